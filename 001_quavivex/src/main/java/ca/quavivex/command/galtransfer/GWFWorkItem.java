/*
 * Routes a transfer request for a workflow item to the shared galTransfer dialog, choosing by the
 * item's gwftype attribute. Work item, activity notification and process notification types are
 * each looked up through GalObjectBuilder in GalWorkflowStates, and all three open the same dialog
 * keyed by the persistent OID. A process type or any other type pushes an error message and shows
 * a failed status instead.
 */
package ca.quavivex.command.galtransfer;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ibm.workflow.api.ExecutionService;

public class GWFWorkItem extends GalCommand {
	public void coreExecute(CATSession session, ExecutionService es, GalBaseObject dialog, WSTrace trace) {
		trace.println("GWFWorkItem.Transfer::execute");
		int mode = 0;
		// mode is fixed at 0 here, so updateMode is false for every dialog this command stacks.
		boolean updateMode=(mode==1?true:false);
		String strOID 	= 	dialog.getAttrString("persistantOID");
		String strState = 	dialog.getAttrString("implementation");
		String type = dialog.getAttrString("gwftype");
		trace.println("workitem OID is "+strOID+ " ** progname is "+strState);
		trace.println("workitem OID is "+strOID+ " ** type is "+type);
		if (type.equals(GalObjectBuilder.getValue("GalWorkflowStates", "TypeWorkitem"))){
			stackSingleObjectDialog(session,"galTransfer","OID="+strOID,updateMode);
		}
		else if (type.equals(GalObjectBuilder.getValue("GalWorkflowStates", "ActivityNotification"))){
			stackSingleObjectDialog(session,"galTransfer","OID="+strOID,updateMode);
		}
		else if (type.equals(GalObjectBuilder.getValue("GalWorkflowStates", "ProcessNotification"))){
			stackSingleObjectDialog(session,"galTransfer","OID="+strOID,updateMode);
		}
		else if (type.equals("TypeProcess")){
			trace.printError("Message :Transfer is not a valid command for Process Activity");
			MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.Transfer.Process", session);
			showStatusMessage(session, false);
		}
		else {
			trace.printError("Message :Transfer is not a valid command for Process Activity");
			MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.Transfer.AutomaticActivity", session);
			showStatusMessage(session, false);
		}
	}
}
