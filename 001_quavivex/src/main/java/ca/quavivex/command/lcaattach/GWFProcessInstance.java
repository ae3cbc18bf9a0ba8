/*
 * Opens the galAttach dialog for a process instance, passing its persistent OID with type PROCESS,
 * after fetching the instance through GalWFUtil. An instance with a non-empty name that is not in
 * the running state aborts the command with an exception whose message is an error key. An
 * instance with an empty name skips the state check.
 */
package ca.quavivex.command.lcaattach;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.GalWFUtil;
import ca.quavivex.command.GalCommand;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.ProcessInstance;

/**
 * connect content to the process instance
 * 
 *
 */


public class GWFProcessInstance extends GalCommand {




	public void coreExecute(CATSession session, ExecutionService es, GalBaseObject dialog,WSTrace trace) throws Exception
	{
		
		String strID = dialog.getAttrString("persistantOID");		

        ProcessInstance pi = (ProcessInstance) GalWFUtil.getWorkflowObject(strID);
		
		if(pi.name().length() > 0)
		{			
			// state value 2 is the running state
			if (pi.state().value() != 2)
			{
				throw new Exception("Error.GWFProcessInstance.NotRunning");
			}
		}
		
		trace.println("Inside attachcontent");

      	stackSingleObjectDialog(session, "galAttach", "OID="+strID+";/"+"type="+"PROCESS", false);
      	
	}
}
