/*
 * Drives the dialog for a workflow work item that records a manufacturing notification comment,
 * then checks the item in, saves it or cancels its checkout. updateContainer reads the comment
 * field and stamps it with the formatted current date and the workflow user id. onOK passes that
 * table to the check-in, and onSave passes it to the base-class save. onCancel cancels the
 * checkout only when the item's gwftype equals the configured work-item type; any other type
 * pushes a type-specific error key instead.
 */
package ca.quavivex.ecr.controller;

import ca.quavivex.GalDateFormatter;
import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.controller.EPMBaseDialogController;
import ca.quavivex.workflow.GalCommandHandler;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;

import java.util.Calendar;
import java.util.Hashtable;

public class ENOVEPMCRManufacturingNotificationController extends
		EPMBaseDialogController
{

	/**
	 * The text of this field becomes the stamped comment that updateContainer stores under the key
	 * spelled exactly like this field name.
	 */
	public CATTextField						ChangeProposalDS$MfgNotifictionComments;
	public CATButton						_saveButton;
	public CATButton						_okButton;

	// Static variables
	private static final String TRACE_NAME = "GalTrace.Workflow";
	/**
	 * Message file used for error keys that onSave and onCancel push onto the session message
	 * stack.
	 */
	private static final String MSG_FILE = "GalErrorMessages";

	public ENOVEPMCRManufacturingNotificationController()
	{
		// debug trace.
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"ENOVManufacturingReviewController::ENOVManufacturingReviewController");
		trace.endMethod();
	}

	public void onCreate(CATDialog iDialog, CATNotification iNotify, Object iData)
	{

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"ENOVManufacturingReviewController::onCreate");

		try
		{
			// Exceptions from init or the base onCreate are only traced, so the dialog still opens
			// and the user gets no status message.
			init(iDialog, iNotify, iData);
			super.onCreate(iDialog, iNotify, iData);

		}
		catch (Exception ex)
		{
			trace.println(ex.getMessage());
		}
		finally
		{
			trace.endMethod();
		}
	}

	public void onOK(CATDialog iDialog, CATNotification iNotify, Object iData)
	{
		try
		{
			ENOVIDataObject ao = getDataObject(_document);
			// With no data object the method returns silently: nothing is checked in and no status
			// message is shown.
			if (ao == null)
			{
				System.out.println("No objects");

				return;
			}
			System.out.println("In onOk...");
			ExecutionService execService = GalWFUtil
					.getServiceFromHash();
			String user_id = execService.userID();
			// A null field text leaves this table empty. An empty string still yields a stamped
			// entry that ends with the colon.
			Hashtable hash = updateContainer(new Hashtable());
			System.out.println("nrcTrace:hash.put");
			String workItemOid = ao
					.getAttrString("persistantOID");
			String workItemName = ao.getAttrString("name");
			// The boolean result alone picks the status message. unstack runs in both branches
			// before the message is shown.
			boolean isCheckedin = GalCommandHandler.getInstance().checkinWorkItem(execService,
					workItemOid,hash,user_id);
			System.out.println("nrcTrace:checkinworkItem");
			if (isCheckedin)
			{
				System.out.println("WorkItem " + workItemName
						+ " successfully Checkedin");
				unstack();
				showStatusMessage(new Message("WorkItem " + workItemName
						+ " successfully Checkedin", 3));
			}
			else
			{
				unstack();
				System.out.println("Cannot checkin workitem");
				showStatusMessage("Error.GWFWorkItem.CheckIn", false);
			}

		}
		catch (Exception e)
		{
			System.out.println(e);
			// Any exception, including one from the service lookup or the check-in, ends here with
			// the generic check-in error. unstack is not called on this path.
			showStatusMessage("Error.GWFWorkItem.CheckIn", false);
		}
	}

	public void onSave(CATDialog iDialog, CATNotification iNotify, Object iData)
	{
		
		
		WSTrace trace = WSTraceMgr.startMethod( TRACE_NAME, "ENOVEPMWAAssignWorkDocController.onSave" );
		
		try
		{
			// updateContainer(null) creates a fresh table, so the base save receives only the
			// stamped comment entry.
			super.onSave(iDialog,iNotify,iData,updateContainer(null));
		}

		catch ( GalException e )
		{
			// For GalException the exception message itself serves as the message key, both on the
			// stack and in the status line. The other two handlers show the fixed CheckIn key.
			trace.printError( "Message :" + e.getMessage() );

			// try to push a message on the stack
			MessageStack.pushErrorMessage( MSG_FILE, e.getMessage(), _session );

			// set a status message in the dialog
			showStatusMessage( MSG_FILE, e.getMessage(), false );
		
		}
		catch ( FmcException ex )
		{
			trace.printError( "Message :" + ex.messageText );

			// try to push a message on the stack
			MessageStack.pushErrorMessage( MSG_FILE, ex.messageText, _session );

			// set a status message in the dialog
			showStatusMessage( MSG_FILE, "Error.GWFWorkItem.CheckIn", false );

		}
		catch ( Exception ex )
		{
			trace.printError( "Message :" + ex.getMessage() );

			// try to push a message on the stack
			MessageStack.pushErrorMessage( MSG_FILE, ex.getMessage(), _session );

			// set a status message in the dialog
			showStatusMessage( MSG_FILE, "Error.GWFWorkItem.CheckIn", false );
		}
		finally
		{  
			trace.endMethod(); 
		 }
	}
	public void onCancel(CATDialog iDialog, CATNotification iNotify,
			Object iData)
	{
		try
		{
			System.out.println("GWFWorkItem.cancelcheckout::execute");
			// Unlike onOK there is no null check here. A null data object reaches the catch block
			// and shows the failure status.
			ENOVIDataObject ao = getDataObject(_document);
			String workItemOid = ao
					.getAttrString("persistantOID");
			String progName = ao.getAttrString("implementation");
			System.out.println("workitem OID is " + workItemOid
					+ " ** progname is " + progName);
			String type = ao.getAttrString("gwftype");
			CATSession nrcSession = _session;
			ExecutionService execService = GalWFUtil
					.getServiceFromHash();
			String user_id = execService.userID();
			boolean isCancelCheckedout=false;
			// Each type is compared with a value looked up in GalWorkflowStates. Only TypeWorkitem
			// leads to a cancel call, and unknown types fall to the automatic-activity error. A
			// null gwftype throws into the catch.
			if (type
					.equals(GalObjectBuilder.getValue(
							"GalWorkflowStates", "TypeWorkitem")))
			{
				isCancelCheckedout = GalCommandHandler.getInstance().cancelCheckoutWorkItem(workItemOid,user_id);								
			}
			else if (type.equals(GalObjectBuilder.getValue(
							"GalWorkflowStates", "ActivityNotification")))
			{
				// push Error message: cannot check out an activity notification
				MessageStack.pushErrorMessage(MSG_FILE,
						 "Error.GWFWorkItem.Cancelcheckout.Notification",
						nrcSession);
				showStatusMessage("ChechOut is Unsuccesfull", false);
			}
			else if (type.equals(GalObjectBuilder.getValue(
							"GalWorkflowStates", "ProcessNotification")))
			{
				MessageStack.pushErrorMessage(MSG_FILE,
						"Error.GWFWorkItem.Cancelcheckout.Notification",
						nrcSession);
				showStatusMessage("ChechOut is Unsuccesfull", false);

			}
			else if (type
					.equals(GalObjectBuilder.getValue(
							"GalWorkflowStates", "TypeProcess")))
			{
				MessageStack.pushErrorMessage(MSG_FILE,
						"Error.GWFWorkItem.Cancelcheckout.ProcessActivity",
						nrcSession);
				showStatusMessage("ChechOut is Unsuccesfull", false);
			}
			else
			{
				MessageStack.pushErrorMessage(MSG_FILE,
						"Error.GWFWorkItem.Cancelcheckout.AutomaticActivity",
						nrcSession);
				showStatusMessage("ChechOut is Unsuccesfull", false);
			}
			// The flag stays false on every branch except the first, so the info message and
			// update notification follow only a successful cancel.
			if (isCancelCheckedout)
			{
				MessageStack.pushInfoMessage(
						"GalNotifMessages",
						"Notification.galNotifMessages.WorkitemSuccCancelCheckedOut",
						null,
						nrcSession);
				showStatusMessage(true);
				raiseObjectUpdatedNotification(ao);
			}
			unstack();
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
			showStatusMessage("ChechOut is Unsuccesfull", false);
		}
	}
	/**
	 * Returns the given table, or a new one when null, with the comment added. Example: user u1
	 * typing "OK" stores "comment on " + the formatted date + " by u1:OK". Exceptions are printed
	 * and the table is returned without the comment.
	 */
	public Hashtable updateContainer(Hashtable ht)
	{
		try
		{
			if (null==ht)
				ht = new Hashtable();
			ExecutionService execService = GalWFUtil
					.getServiceFromHash();
			String user_id = execService.userID();

			String changeDescription = ChangeProposalDS$MfgNotifictionComments
					.getText();

			if (null != changeDescription)
			{
				Calendar now = Calendar.getInstance();
				String formattedDate = GalDateFormatter
						.formatWorkflowDate(_session, now);
				
				changeDescription = "comment on " + formattedDate
						+ " by " + user_id + ":" + changeDescription;
			}

			// The null check keeps a missing text out of the table, since Hashtable.put rejects a
			// null value with NullPointerException.
			if (null!=changeDescription)ht.put("ChangeProposalDS$MfgNotifictionComments",changeDescription);

		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
		}

		return ht;

	}

}
