package ca.quavivex.command.lcadetach;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.ProcessInstance;

/**
 * Command called from the GWFProcessInstance object when using the
 * lcadetach, you can detach a relation from a process instance.
 *  
 */
public class GWFProcessInstance extends GalCommand
{

    /**
     * Looks the instance up directly through the passed service, unlike the attach command, which
     * goes through GalWFUtil.
     */
    public void coreExecute(CATSession session, ExecutionService service,
            GalBaseObject baseObject, WSTrace trace) throws Exception {

        String persistantOID = baseObject.getAttrString("persistantOID");
        
        ProcessInstance procInstance = service.persistentProcessInstance(persistantOID);
        
        // only a running process instance allows detaching
        if (procInstance.name().length() > 0 && procInstance.state().value() != 2) {
        	MessageStack.pushErrorMessage("GalErrorMessages","Error.GWFProcessInstance.Suspend.NotRunning",session);
            showStatusMessage(session,false);
            return;
        }
        
        stackSingleObjectDialog(session,"galDetach","OID="+persistantOID,false);    
    }
}
