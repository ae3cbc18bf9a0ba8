/*
 * Opens the galAttach dialog for a workflow process instance. It first resolves the instance from
 * persistantOID through GalWFUtil. If the instance has a name and its state value is not 2, it
 * throws a GalException and no dialog is stacked.
 */
package ca.quavivex.command.lcaattach;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.command.GalCommand;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.ProcessInstance;

public class GWFProcessInstance extends GalCommand
{
	public void coreExecute(CATSession session, ExecutionService service,
			GalBaseObject baseObject, WSTrace trace) throws Exception {
		
		String persistantOID = baseObject.getAttrString("persistantOID");
		
		ProcessInstance procInstance = (ProcessInstance)GalWFUtil.getWorkflowObject(persistantOID);
		
		// only a running process instance accepts attachments
		if (procInstance.name().length()>0 && procInstance.state().value()!=2)
        throw new GalException("Error.GWFProcessInstance.NotRunning");
		
		trace.println("Inside attachcontent");
        // For an OID of X the parameter string is "OID=X;/type=PROCESS".
        stackSingleObjectDialog(session,"galAttach","OID="+persistantOID+";/"+"type=PROCESS",false);
	}
}
