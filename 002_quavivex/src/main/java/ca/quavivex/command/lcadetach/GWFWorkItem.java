package ca.quavivex.command.lcadetach;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.ibm.workflow.api.ExecutionService;

/**
 * Command called from GWFWorkItem object when using the
 * lcadetach, you can detach a relation from an activity.
 *  
 */
public class GWFWorkItem extends GalCommand
{

    public void coreExecute(CATSession session, ExecutionService service,
            GalBaseObject baseObject, WSTrace trace) throws Exception {
        
        System.err.println("GWFWorkItem,  detach command");
        String persistantOID = baseObject.getAttrString("persistantOID");
        
        // The returned work item is not used. If the lookup throws, the dialog is never opened.
        service.persistentWorkItem(persistantOID);
        
        stackSingleObjectDialog(session,"galDetach","OID="+persistantOID,false);    
    }
}
