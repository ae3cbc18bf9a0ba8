/*
 * Drives the dialog in which an approver reviews a change-order work item. onCreate loads the work
 * item's process name and activity description and moves any pending comment into the comment
 * history. The OK, Reject, Rework and Save handlers each build a Hashtable of workflow values and
 * pass it on: OK goes to the base promote path, Reject to the base reject path, Rework is checked
 * in directly, and Save reflects over the public widget fields. The comment stamp uses
 * activityName, which only initDialogForm sets, so onCreate must run before these handlers. Errors
 * are traced and shown in the status bar; only onViewProperties rethrows them.
 */
package ca.quavivex.eco.controller;

import ca.quavivex.GalDateFormatter;
import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.controller.EPMBaseDialogController;
import ca.quavivex.workflow.GalCommandHandler;

import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDateEditor;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjsystem.CATDate;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.dassault_systemes.pprnblcabase.view.AttributesView;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.FmcException;

import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Hashtable;

/**
 * The GalECOApproverReviewController Controller Class
 */
public class GalECOApproverReviewController extends
		EPMBaseDialogController {
	/**
	 * These widgets must stay public: onSave finds them through getClass().getFields(), which
	 * returns only public fields, and stores each value under the field's name.
	 */
	public CATTextField V_name, V_description, currentComments,
			previousComments;
	/**
	 * Set in onCreate from the "OID" parameter and used by initDialogForm to look up the
	 * persistent work item.
	 */
	private String oid;
	private String pOID;
	protected ENOVIType _type;
	protected AttributesView _attrView;
	protected ENOVIClientCommand _cmd;
	protected Hashtable widgets = new Hashtable();
	/**
	 * Catalog name paired with exception messages, which act as message keys when errors are
	 * shown.
	 */
	private static final String MSG_FILE = "GalErrorMessages";
	private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEPM.GalECOApproverReviewController";
	/**
	 * Catalog that holds the success notice shown after a Rework check-in.
	 */
	private static final String NOTIF_FILE = "GalNotifMessages";

	/**
	 * Stays empty if initDialogForm fails before reading the activity instance, so comment stamps
	 * then end in a bare space.
	 */
	public String activityName = "";

	/**
	 * Called on the creation of the Controller.
	 */
	public void onCreate(CATDialog dialog, CATNotification eventMsg,
			Object initValue) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"GalECOApproverReviewController::onCreate");
		try {
			// The base setup runs before the OID is read and the form is filled, because
			// initDialogForm reads inherited state such as _service and containerLeaves.
			super.onCreate(dialog, eventMsg, initValue);
			oid = (String) getParameter("OID");
			initDialogForm(dialog, containerLeaves);
			currentComments.setExpectedFormat(".");
		} catch (Exception e) {
			trace.println(e.getMessage());
		} finally {
			trace.endMethod();
		}

	}

	/**
	 * Populating the fields for the EPM View using the Hashtable
	 */
	private void initDialogForm(CATDialog dialog, Hashtable iHashtable) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"GalECOApproverReviewController::initDialogForm");
		try {
			// The name comes from the process instance, while the description shown beside it
			// comes from the activity instance.
			String processInstanceName = _service.persistentWorkItem(oid)
					.processInstanceName();
			ActivityInstance activityInstance = _service.persistentWorkItem(
					oid).activityInstance();

			activityName = activityInstance.name();

			String processInstanceDescription = activityInstance.description();
			// The description is written only when a process name exists, so both fields stay as
			// they were if the name is null.
			if (null != processInstanceName) {
				V_name.setText(processInstanceName);
				V_description.setText(processInstanceDescription);
			}
		} catch (Exception e1) {
			trace.println("Exception " + e1.getMessage());
		}

		String currentCommentsText = currentComments.getText();
		String previousCommentText = previousComments.getText();
		if (previousCommentText == null)
			previousCommentText = "";
		// When the current-comments field already holds text, the stamped comment stored under
		// "currentComments" in the passed table (not the field text) is appended to the history,
		// and the field is cleared for a new entry.
		if (currentCommentsText != null && !currentCommentsText.equals("")) {
			String previousCurrentComment = (String) iHashtable
					.get("currentComments");
			previousComments.setText(previousCommentText
					+ previousCurrentComment);
			currentComments.setText("");// set the current comments to empty string
		}

		trace.endMethod();
	}

	/**
	 * Implements logic when the workitem is checked
	 */
	public void onOK(CATDialog dialog, CATNotification eventMsg,
			Object initValue) {

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"GalECOApproverReviewController.onOK");

		try {
			
			//Retrieve the Object connected to selected EPMDocument
			if (getDataObject(_document) == null) {
				trace.println("No objects");
				return;
			}

			// Adds the promote transition and review flags to the inherited containerHash before
			// the base class submits it.
			containerHash = updateContainer(containerHash);
			super.onOK(dialog, eventMsg, initValue);

		} catch (Exception exception) {
			trace.printError("Message :" + exception.getMessage());
			MessageStack.pushErrorMessage(MSG_FILE, exception.getMessage(),
					_session);
			showStatusMessage(MSG_FILE, exception.getMessage(), false);
		} finally {
			trace.endMethod();
		}

	}

	/**
	 * No catch here, so an exception from the base cancel reaches the caller once the trace is
	 * closed.
	 */
	public void onCancel(CATDialog dialog, CATNotification eventMsg,
			Object initValue) {

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"GalECOCreatorReviewController.onCancel");
		try {
			super.onCancel(dialog, eventMsg, initValue);
		} finally {
			trace.endMethod();
		}
	}

	public void onRework(CATDialog dialog, CATNotification eventMsg,
			Object initValue) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"GalECOApproverReviewController.onReject");
		try {

			// Starts from a fresh table holding the four text fields rather than from
			// containerHash.
			Hashtable hashtable = new Hashtable();
			hashtable.put("V_name", V_name.getText());
			hashtable.put("V_description", V_description.getText());
			hashtable.put("currentComments", currentComments.getText());
			hashtable.put("previousComments", previousComments.getText());

			// Sets isApproverReview to "No" and isReject to "False" and adds no transition keys,
			// unlike onReject.
			hashtable = updateContainer(hashtable, "No", "False");

			hashtable.put("_RC", "0");
			// The inherited workflowCheckIn flag records the outcome; only when it is true is the
			// dialog unstacked and the success notice shown.
			workflowCheckIn = GalCommandHandler.getInstance().checkinWorkItem(
					_service, (String) getParameter("OID"), hashtable,
					getLogonToken().getUserId());

			if (workflowCheckIn) {

				unstack();

				String infoMessage = _session
						.getMessageCatalog()
						.get(NOTIF_FILE,
								"Notification.galNotifMessages.WorkitemSuccCheckedIn");
				// If the catalog has no entry for the key, nothing is shown; otherwise {0} in the
				// text is filled with _workitemName.
				if (null != infoMessage) {
					String msg = MessageFormat.format(infoMessage,
							_workitemName);
					showStatusMessage(new Message(msg, 3));
				}
			}

		} catch (GalException galException) {
			workflowCheckIn = false;
			trace.printError("Message :" + galException.getMessage());
			MessageStack.pushErrorMessage(MSG_FILE, galException.getMessage(),
					_session);
			showStatusMessage(MSG_FILE, galException.getMessage(), false);
		} catch (FmcException fmcException) {
			workflowCheckIn = false;
			trace.printError("Message :" + fmcException.messageText);
			MessageStack.pushErrorMessage(MSG_FILE, fmcException.getMessage(),
					_session);
			showStatusMessage(MSG_FILE, "Error.GWFWorkItem.CheckIn", false);
		} catch (Exception excep) {

			workflowCheckIn = false;
			trace.printError("Message :" + excep.getMessage());
			MessageStack.pushErrorMessage(MSG_FILE, excep.getMessage(),
					_session);
			showStatusMessage(MSG_FILE, "Error.GWFWorkItem.CheckIn", false);

		} finally {
			trace.endMethod();
		}
	}

	public void onReject(CATDialog dialog, CATNotification eventMsg,
			Object initValue) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"GalECOApproverReviewController.onReject");
		try {

			Hashtable hashtable = new Hashtable();
			hashtable.put("V_name", V_name.getText());
			hashtable.put("V_description", V_description.getText());
			hashtable.put("currentComments", currentComments.getText());
			hashtable.put("previousComments", previousComments.getText());

			// Flags the item as approver-reviewed and rejected, then the next two entries ask the
			// base class to apply the "Reject" transition.
			hashtable = updateContainer(hashtable, "Yes", "True");

			hashtable.put("LCAMessage$LCACommand", "ApplyTransition");

			hashtable.put("LCAMessage$ENOApplyTransition$ENOATTransition",
					"Reject");

			super.onReject(dialog, eventMsg, initValue, hashtable);

		} catch (GalException galException) {
			workflowCheckIn = false;
			trace.printError("Message :" + galException.getMessage());
			MessageStack.pushErrorMessage(MSG_FILE, galException.getMessage(),
					_session);
			showStatusMessage(MSG_FILE, galException.getMessage(), false);
		} catch (FmcException fmcException) {
			workflowCheckIn = false;
			trace.printError("Message :" + fmcException.messageText);
			MessageStack.pushErrorMessage(MSG_FILE, fmcException.getMessage(),
					_session);
			showStatusMessage(MSG_FILE, "Error.GWFWorkItem.CheckIn", false);
		} catch (Exception excep) {

			workflowCheckIn = false;
			trace.printError("Message :" + excep.getMessage());
			MessageStack.pushErrorMessage(MSG_FILE, excep.getMessage(),
					_session);
			showStatusMessage(MSG_FILE, "Error.GWFWorkItem.CheckIn", false);

		} finally {
			trace.endMethod();
		}
	}

	/**
	 * Used by onOK. Writes the flags under raw key names and requests the "Promote" transition. A
	 * stamp is built only when the history field is non-blank: with _user "approver1",
	 * activityName "Review" and current text "ok " the entry becomes "approver1 <formatted date>
	 * Review : ok\n", since the text is trimmed.
	 */
	public Hashtable updateContainer(Hashtable hashtable) {
		hashtable.put("isApproverReview", "Yes");

		hashtable.put("isReject", "False");
		hashtable.put("LCAMessage$LCACommand", "ApplyTransition");
		hashtable.put("LCAMessage$ENOApplyTransition$ENOATTransition",
				"Promote");

		GalWFUtil.getServiceFromHash();
		String userName = _user;

		if (!(previousComments.getText().trim()).equals("")) {
			Calendar calendar = Calendar.getInstance();
			String date = GalDateFormatter.formatWorkflowDate(_session,
					calendar);
			date = userName + " " + date + " " + activityName;
			hashtable.put("currentComments", date + " : "
					+ currentComments.getText().trim() + "\n");
			hashtable.put("previousComments", previousComments.getText());
		}

		return hashtable;
	}

	/**
	 * Used by onRework and onReject. Flag keys are passed through GalWFUtil.getWFFormat, and no
	 * transition is set here, so callers add one if they need it. Stamping follows the same rule
	 * as the one-argument form.
	 */
	public Hashtable updateContainer(Hashtable hashtable,
			String isApproverReview, String isRejectFlag) {
		hashtable.put(GalWFUtil.getWFFormat("isApproverReview"),
				isApproverReview);
		hashtable.put(GalWFUtil.getWFFormat("isReject"), isRejectFlag);

		GalWFUtil.getServiceFromHash();
		String userName = _user;

		if (!(previousComments.getText().trim()).equals("")) {
			Calendar calendar = Calendar.getInstance();
			String date = GalDateFormatter.formatWorkflowDate(_session,
					calendar);

			date = userName + " " + date + " " + activityName;
			hashtable.put("currentComments", date + " : "
					+ currentComments.getText().trim() + "\n");
			hashtable.put("previousComments", previousComments.getText());
		}

		return hashtable;
	}

	public void onSave(CATDialog dialog, CATNotification eventMsg,
			Object initValue) {

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"GalECOApproverReviewController.onSave");
		try {
			// getFields also returns public fields inherited from superclasses. A value is stored
			// only when its runtime class name matches one of the three widget types exactly, so
			// subclasses of them are skipped.
			Field[] fields = this.getClass().getFields();
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				System.out.println("FieldName" + field.getName());
				if (field.get(this).getClass().getName()
						.equals("com.dassault_systemes.catjdialog.CATTextField")) {

					String value = ((CATTextField) field.get(this)).getText();
					containerHash.put(field.getName(), value);
					trace.println("field.getName() " + field.getName());
					trace.println("value " + value);

				}

				if (field.get(this).getClass().getName()
						.equals("com.dassault_systemes.catjdialog.CATComboBox")) {
					String value = ((CATComboBox) field.get(this))
							.getSelection();
					containerHash.put(field.getName(), value);

				}

				if (field.get(this).getClass().getName()
						.equals("com.dassault_systemes.catjdialog.CATDateEditor")) {

					CATDate dat = ((CATDateEditor) field.get(this)).getDate();

					// Adding 1900 and 1 shows the date parts are offset like java.util.Date: a
					// year value of 100 becomes 2000 and a month value of 0 becomes 1, giving an
					// M/D/YYYY string without leading zeros.
					int year = 1900 + dat.getYear();
					int month = dat.getMonth() + 1;
					int day = dat.getDate();
					String date = month + "/" + day + "/" + year;
					containerHash.put(field.getName(), date);

				}

			}
			trace.println("field.getName() " + containerHash.keys().toString());

			String userName = _user;

			// Unlike updateContainer, the stamp here depends on non-blank current comments, and
			// the history value gets an extra trailing newline.
			if (!(currentComments.getText().trim()).equals("")) {
				Calendar calendar = Calendar.getInstance();
				String date = GalDateFormatter.formatWorkflowDate(_session,
						calendar);
				date = userName + " " + date + " " + activityName;
				containerHash.put("currentComments", date + " : "
						+ currentComments.getText().trim() + "\n");
				containerHash.put("previousComments", previousComments.getText()
						+ "\n");
			}

			// The reflected and stamped containerHash is what the base save receives, so those
			// entries override same-named values already in it.
			super.onSave(dialog, eventMsg, initValue, containerHash);
		} catch (GalException patException) {
			trace.printError("Message :" + patException.getMessage());
			MessageStack.pushErrorMessage(MSG_FILE, patException.getMessage(),
					_session);
			showStatusMessage(MSG_FILE, patException.getMessage(), false);
		} catch (FmcException fmcException) {
			trace.printError("Message :" + fmcException.messageText);
			MessageStack.pushErrorMessage(MSG_FILE, fmcException.getMessage(),
					_session);
			showStatusMessage(MSG_FILE, "Error.GWFWorkItem.CheckIn", false);
		} catch (Exception excep) {
			trace.printError("Message :" + excep.getMessage());
			MessageStack.pushErrorMessage(MSG_FILE, excep.getMessage(),
					_session);
			showStatusMessage(MSG_FILE, "Error.GWFWorkItem.CheckIn", false);

		} finally {
			trace.endMethod();
		}

	}

	/**
	 * Called when the user wants to see properties
	 * 
	 */
	public void onViewProperties(CATDialog dialog, CATNotification eventMsg,
			Object initValue) throws GalException, FmcException, Exception {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"GalECOApproverReviewController.onViewProperties");
		try {
			super.onViewProperties(dialog, eventMsg, initValue);
		} catch (Exception exp) {
			// Clears the check-in flag, then rethrows so the caller sees the failure, which
			// differs from the other handlers.
			workflowCheckIn = false;
			trace.printError("Message :" + exp.getMessage());
			throw exp;
		} finally {
			trace.endMethod();
		}
	}

	/**
	 * Called if the user tries to cancel the ECO Review
	 */
	public void onEPMCancel(CATDialog dialog, CATNotification eventMsg,
			Object initValue) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"GalECOApproverReviewController.onEPMCancel");
		try {
			super.onEPMCancel(dialog, eventMsg, initValue);
		} catch (Exception excep) {
			trace.printError("Message :" + excep.getMessage());
			// Shows the inherited _errorKey rather than the exception message.
			showStatusMessage(MSG_FILE, _errorKey, false);
		} finally {
			trace.endMethod();
		}
	}

}
