package ca.quavivex.command.galaddcomment;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ibm.workflow.api.ExecutionService;

public class GWFWorkItem extends GalCommand {
	
	public GWFWorkItem() {
		super();
	}


	/** Opens the add-comment dialog for the selected workitem if its state allows it.
	 * @param session A CATSession 
	 * @param executionService The ExecutionService that manages the execution of processes and activities
	 * @param obj The selected live Object upon which the command has been run.
	 * @param trace A debugging trace
	 * @throws Exception Whenever a problem occurs during method execution
	 */
	public void coreExecute(CATSession session, ExecutionService executionService,GalBaseObject obj, WSTrace trace) throws Exception {
		trace.println("GWFWorkItem.galaddcomment::corexecute") ;
		String oid = obj.getAttrString("persistantOID");
		String gwfType = obj.getAttrString("gwftype");
		String internalState = obj.getAttrString("internal_state");
		
		boolean cancelDialog = false;
		boolean okToWork = false;
		
		// Only RUNNING, READY and CHECKED_OUT allow a comment. Calling equals on the literals
		// means a missing or null state goes to the error branch instead of throwing.
		if ("RUNNING".equals(internalState) || "READY".equals(internalState) || "CHECKED_OUT".equals(internalState)) {
			okToWork = true; 
		} else {
			// Error messages
			trace.printError("galaddcomment is not a valid command for " + gwfType + " in state " + internalState);
			MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.AddComment", session);
			showStatusMessage(session, false);
		}
		
		// Because okToWork is set only in the accepted branch, a rejected state shows the error
		// and never opens the dialog.
		if (okToWork) {
			stackSingleObjectDialog(session,
					"galaddcomment",
					"OID=" + oid,
					cancelDialog);
		}
	}

}
