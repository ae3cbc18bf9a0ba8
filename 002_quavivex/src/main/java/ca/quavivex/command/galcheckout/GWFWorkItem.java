/*
 * Handles the checkout command for a selected workflow item and then opens a dialog chosen from
 * the item's implementation program name. The dialog name is the program name lowercased and run
 * through GalWFUtil.replace. It falls back to forcefinish when no matching .XMLDlg file exists
 * under IDBConstant.DLG_PATH. Only workitem-type objects are checked out through GalCommandHandler
 * for the current user; notifications, process activities and any other type get an error message
 * and a failure status. On success it reports the workitem name and stacks the dialog with the OID
 * and command name as arguments.
 */
package ca.quavivex.command.galcheckout;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.GalWFUtil;
import ca.quavivex.command.GalCommand;
import ca.quavivex.reporting.IDBConstant;
import ca.quavivex.workflow.GalCommandHandler;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.WorkItem;

import java.io.File;

/**
 * CheckOut of a Workitem - Calls XML dialog thats mapped to the progName
 * 
 */
public class GWFWorkItem extends GalCommand {

	/**
	 * CheckOut of a Workitem - Calls XML dialog thats mapped to the progName
	 */
	public void coreExecute(CATSession session, ExecutionService executionService, GalBaseObject obj, WSTrace trace)
	throws Exception {
		trace.println("GWFWorkItem.CheckOut::execute");
		boolean cancelDialog = false;
		String oid = obj.getAttrString("persistantOID");
		String progname = obj.getAttrString("implementation");
		trace.println("workitem OID is " + oid + " ** progname is " + progname);
		String gwfType = obj.getAttrString("gwftype");
		trace.println("workitem OID is " + oid + " ** type is " + gwfType);
		// The program name is lowercased before the underscore replacement, so the dialog file
		// name is looked up in lowercase.
		String dlgName = progname.toLowerCase();
		dlgName = GalWFUtil.replace(dlgName,"_","");        
		String xmlPath = IDBConstant.DLG_PATH;
		File dialogFile = new File(xmlPath + dlgName + ".XMLDlg");
		System.err.println("workitem OID is " + oid + " ** progname is " + dlgName + " ** type is " + gwfType +  "XML Dlg :" + xmlPath+dlgName+".XMLDlg");
		
		// Fall back to the generic dialog when no dialog exists for the progName
		if ((dialogFile != null) && !(dialogFile.exists())) {
			dlgName = "forcefinish";
		}
		// Set only in the workitem branch, so the dialog opens only after the handler reports a
		// successful checkout; the dialog name is chosen above regardless of type.
		boolean check = false;
		// Checking for the type of Object.
		if (gwfType.equals(GalObjectBuilder.getValue("GalWorkflowStates", "TypeWorkitem"))) {
			// The checkout is made for the logged-on user's id, and its boolean result gates the
			// success message and the dialog.
			check = GalCommandHandler.getInstance().checkoutWorkItem(oid, getLogonToken(session).getUserId());
		}else if(gwfType.equals(GalObjectBuilder.getValue("GalWorkflowStates", "ActivityNotification"))) {
			trace.printError("Message :CheckOut is not a valid command for Notifications");
			MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.CheckOut.Notification", session);
			showStatusMessage(session, false);
		}else if(gwfType.equals(GalObjectBuilder.getValue("GalWorkflowStates", "ProcessNotification"))) {
			trace.printError("Message :CheckOut is not a valid command for Notifications");
			MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.CheckOut.Notification", session);
			showStatusMessage(session, false);
		}else if(gwfType.equals(GalObjectBuilder.getValue("GalWorkflowStates", "TypeProcess"))) {
			trace.printError("Message :CheckOut is not a valid command for Process Activity");
			MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.CheckOut.Process", session);
			showStatusMessage(session, false);
		}else {
			// Any type not matched above falls here and is reported as an automatic activity.
			trace.printError("Message :Cannot CheckOut for an Automatic Activity");
			MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.CheckOut.AutomaticActivity", session);
			showStatusMessage(session, false);
		}
		
		// If its successfully checked out call custom dialog
		if (check) {
			String args[] = new String[1];
			WorkItem wItem = executionService.persistentWorkItem(oid);
			// The workitem is reloaded by OID so its name, wrapped in double quotes, can be the
			// single argument of the success message.
			args[0] = "\"" + wItem.name() + "\"";
			MessageStack.pushInfoMessage("GalNotifMessages", "Notification.galNotifMessages.WorkitemSuccCheckedOut", args, session);
			showStatusMessage(session, true);
			// The dialog receives its arguments as OID=<oid>;/command=galcheckout, so it gets both
			// the workitem and the command that opened it.
			stackSingleObjectDialog(session,
					dlgName,
					"OID=" + oid + ";/" + "command=" + "galcheckout",
					cancelDialog);	
		}
	}
}
