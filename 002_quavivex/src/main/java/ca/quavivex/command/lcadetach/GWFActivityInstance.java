package ca.quavivex.command.lcadetach;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.ibm.workflow.api.ExecutionService;

/**
 * Command called from GWFActivityInstance object when using the
 * lcadetach, you can detach a relation from an activity.
 *  
 */
public class GWFActivityInstance extends GalCommand
{

    /**
     * Opens galDetach with only the OID. No state check is made, unlike the process instance
     * detach.
     */
    public void coreExecute(CATSession session, ExecutionService service,
            GalBaseObject baseObject, WSTrace trace) throws Exception {
        
        System.err.println("GWFActivityInstance,  detach command");
        String persistantOID = baseObject.getAttrString("persistantOID");
        
        stackSingleObjectDialog(session,"galDetach","OID="+persistantOID,false);    
    }
}
