/*
 * Handles the cancel-checkout command for a selected workflow item. It reads the item's OID and
 * type. Only when the type matches the workitem type from the GalWorkflowStates values does it ask
 * GalCommandHandler to cancel the checkout for the current user. Notifications, process activities
 * and every other type push a type-specific error message and show a failure status. After a
 * successful cancel it pushes an info message and shows success. It then reloads the workitem from
 * the ExecutionService and raises an object-updated notification on the live object that
 * GalObjectBuilder builds from it.
 */
package ca.quavivex.command.galcancelcheckout;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;
import ca.quavivex.workflow.GalCommandHandler;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.WorkItem;

/**
 * Cancel Check out of a Workitem
 * 
 */
public class GWFWorkItem extends GalCommand {

	/**
	 * Cancel Check out of a Workitem
	 */
	public void coreExecute(CATSession session, ExecutionService executionService, GalBaseObject obj, WSTrace trace)
	throws Exception {
     
		trace.println("GWFWorkItem.cancelcheckout::execute");
		String oid = obj.getAttrString("persistantOID");
		String progname = obj.getAttrString("implementation");
		trace.println("workitem OID is " + oid + " ** progname is " + progname);
		String gwfType = obj.getAttrString("gwftype");
		
		// Stays false on every branch except the workitem one, so the success block below runs
		// only when the handler reports that the cancel succeeded.
		boolean cancel = false;
		// Checking for the type of Object.
		if (gwfType.equals(GalObjectBuilder.getValue("GalWorkflowStates", "TypeWorkitem"))) {
			// The checkout is cancelled for the logged-on user's id, and the returned boolean
			// alone decides whether the success notification follows.
			cancel = GalCommandHandler.getInstance().cancelCheckoutWorkItem(oid, getLogonToken(session).getUserId());
		}else if(gwfType.equals(GalObjectBuilder.getValue("GalWorkflowStates", "ActivityNotification"))) {
			trace.printError("Message :Cancelcheckout is not a valid command for Notifications");
			MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.Cancelcheckout.Notification", session);
			showStatusMessage(session, false);
		}else if(gwfType.equals(GalObjectBuilder.getValue("GalWorkflowStates", "ProcessNotification"))) {
			trace.printError("Message :Cancelcheckout is not a valid command for Notifications");
			MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.Cancelcheckout.Notification", session);
			showStatusMessage(session, false);
		}else if(gwfType.equals(GalObjectBuilder.getValue("GalWorkflowStates", "TypeProcess"))) {
			// Process-type items get their own error key, separate from the notification and
			// automatic-activity keys.
			trace.printError("Message :Cannot Cancelcheckout for an Process Activity");
			MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.Cancelcheckout.ProcessActivity", session);
			showStatusMessage(session, false);
		}else {
			// Any type not matched above, including an unrecognised value, is reported as an
			// automatic activity.
			trace.printError("Message :Cannot Cancelcheckout for an Automatic Activity");
			MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.Cancelcheckout.AutomaticActivity", session);
			showStatusMessage(session, false);
		}
		
		// If the check out was successfully cancelled, report it and refresh the workitem
		if (cancel) {
			MessageStack.pushInfoMessage("GalNotifMessages", "Notification.galNotifMessages.WorkitemSuccCancelCheckedOut", null, session);
			showStatusMessage(session, true);
			trace.println("Workitem successfully cancelled checked out");
			/**
			 * Notify about a modification to a workitem
			 */
			ENOVILogonToken lToken = LCAJDialogUtils.getLogonToken(session);
			// The GWFWorkItem type, looked up with the query mask, is what GalObjectBuilder needs
			// to turn the engine WorkItem back into a live object.
			ENOVIType itfType = ENOVTypeFactory.getTypeEngine(lToken).getType("GWFWorkItem",ENOVTypeMask.QUERY_MASK);
			WorkItem wi = executionService.persistentWorkItem(oid);
			// Only the first object built from the workitem is passed to the notification.
			raiseObjectUpdatedNotification(session, GalObjectBuilder.getInstance().getWorkItems(wi, itfType,lToken)[0]);
		}
	}
}
