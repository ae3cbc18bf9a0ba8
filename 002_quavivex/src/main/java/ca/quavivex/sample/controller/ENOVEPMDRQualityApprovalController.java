/*
 * Runs a dialog for one workflow workitem with eight comment text fields. On creation it reads the
 * workitem's workflow data elements and copies each value into the public field whose converted
 * name matches. On OK it checks the workitem in with a quality approval flag and the four current
 * comment fields. On Cancel it cancels the checkout only when the object's type is the configured
 * workitem type, and reports an error otherwise. The workitem comes from the controller's document
 * through getDataObject and is addressed by its "persistantOID" attribute. The execution service
 * comes from GalWFUtil.getServiceFromHash, and checkin and cancel go through the GalCommandHandler
 * singleton.
 */
package ca.quavivex.sample.controller;

import ca.quavivex.GalWFUtil;
import ca.quavivex.workflow.GalCommandHandler;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDateEditor;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjsystem.CATDate;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ibm.workflow.api.ExecutionService;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Hashtable;

/**
 * Dialog controller that checks in the quality approval workitem.
 */

public class ENOVEPMDRQualityApprovalController extends LCABaseDialogController {
	/**
	 * populateDialog finds these public fields by reflection and matches them by name: each name
	 * containing '$' is converted with GalWFUtil.getWFFormat into a data-element key, so renaming
	 * a field changes which value it shows.
	 */
	public CATTextField DocDS$techcomments;
	public CATTextField DocDS$designcomments;
	public CATTextField DocDS$mfgcomments;
	public CATTextField DocDS$qualitycomments;
	/**
	 * The four "prev" fields are only filled on creation; onOk reads back just the four fields
	 * above.
	 */
	public CATTextField DocDS$techprevcomments;
	public CATTextField DocDS$designprevcomments;
	public CATTextField DocDS$mfgprevcomments;
	public CATTextField DocDS$qualityprevcomments;

	/**
	 * One trace channel is shared by every trace entry this controller starts.
	 */
	private final static String TRACE_NAME = "GalTrace.Workflow";

	public ENOVEPMDRQualityApprovalController() {
		super();
		WSTrace trace = WSTraceMgr
			.startMethod(TRACE_NAME, "ENOVApprovalController::ENOVApprovalController");
		trace.endMethod();
	}

	/**
	 * Init and creation of the Dialog ...
	 */
	public void onCreate(CATDialog iDialog, CATNotification iNotification, Object iUserData) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVApprovalController::onCreate");

		try {
			// initDialogForm runs after both base-class setup calls. An exception from any of the
			// three is only written to the trace and is not rethrown.
			init(iDialog, iNotification, iUserData);
			super.onCreate(iDialog, iNotification, iUserData);
			initDialogForm(iDialog);

		} catch (Exception e) {
			trace.println(e.getMessage());
		} finally {
			trace.endMethod();
		}

	}

	/**
	 * Checks in the workitem with the quality approval set.
	 */
	public void onOk(CATDialog iDialog, CATNotification iNotification, Object iUserData) {

		try {

			ENOVIDataObject dObject = getDataObject(_document);

			// With no data object the method returns without checking in and without showing a
			// status message.
			if (dObject == null) {
				System.out.println("No objects");
				return;
			}

			System.out.println("In onOk...");

			// The user id sent with the checkin comes from the same execution service that
			// performs it.
			ExecutionService service = GalWFUtil.getServiceFromHash();

			String userId = service.userID();
			Hashtable hash = new Hashtable();

			// The approval flag is always the string "true". Keys use the same '$' form as the
			// dialog field names.
			hash.put("DocDS$qualityapproval", "true"); //Set Attribute.
			// Each getText result goes straight into the Hashtable, which throws
			// NullPointerException on a null value; the catch below turns that into the checkin
			// error message.
			hash.put("DocDS$techcomments", DocDS$techcomments.getText());
			hash.put("DocDS$designcomments", DocDS$designcomments.getText());
			hash.put("DocDS$mfgcomments", DocDS$mfgcomments.getText());
			hash.put("DocDS$qualitycomments", DocDS$qualitycomments.getText());

			// call the communicator handler here
			String m_wid = dObject.getAttrString("persistantOID");
			String name = dObject.getAttrString("name");

			// checkinWorkItem gets the service, the workitem's "persistantOID", the attribute hash
			// and the user id, and returns true on success.
			GalCommandHandler commandHandler = GalCommandHandler.getInstance();
			if (commandHandler.checkinWorkItem(service, m_wid, hash, userId) == true) {
				System.out
					.println(
						new StringBuffer()
							.append("WorkItem ")
							.append(name)
							.append(" successfully Checkedin")
							.toString());

				// unstack runs before the status message in both outcomes.
				unstack();

				// The status bar gets the same success text that was printed, passed with the
				// level 3 that the Message constructor takes.
				Message m1 =
					new Message(
						new StringBuffer()
							.append("WorkItem ")
							.append(name)
							.append(" successfully Checkedin")
							.toString(),
						3);
				showStatusMessage(m1);
			} else {
				unstack();
				System.out.println("Cannot checkin workitem");
				showStatusMessage("Error.GWFWorkItem.CheckIn", false);
			}
		} catch (Exception e) {
			// Any exception in the steps above ends here with the checkin error key, without
			// calling unstack.
			System.out.println(e);
			showStatusMessage("Error.GWFWorkItem.CheckIn", false);
		}
	}

	/**
	 * Cancels the checkout of the workitem.
	 */
	public void onCancel(CATDialog iDialog, CATNotification iNotification, Object iUserData) {
		try {
			System.out.println("GWFWorkItem.cancelcheckout::execute");

			ENOVIDataObject dObject = getDataObject(_document);

			String m_wid = dObject.getAttrString("persistantOID");
			String m_pid = dObject.getAttrString("implementation");

			System.out.println("workitem OID is " + m_wid + " ** progname is " + m_pid);

			// gwftype selects the branch. Only a value equal to the "TypeWorkitem" entry of
			// "GalWorkflowStates" attempts a cancel; both notification types, the process type and
			// every other value push a resource-bundle error key and report failure.
			String gwftype = dObject.getAttrString("gwftype");

			CATSession session = _session;
			ExecutionService service = GalWFUtil.getServiceFromHash();
			String userId = service.userID();

			// The flag stays false in each non-workitem branch, so the success steps below only
			// follow a cancel that returned true.
			boolean flagCheckoutCommitDone = false;

			if (gwftype.equals(GalObjectBuilder.getValue("GalWorkflowStates", "TypeWorkitem"))) {
				GalCommandHandler ch = GalCommandHandler.getInstance();
				flagCheckoutCommitDone =
					((GalCommandHandler) ch).cancelCheckoutWorkItem(m_wid, userId);
			} else if (
				gwftype.equals(
					GalObjectBuilder.getValue("GalWorkflowStates", "ActivityNotification"))) {
				MessageStack.pushErrorMessage(
					"GalErrorMessages",
					"Error.GWFWorkItem.Cancelcheckout.Notification" /*
											 * this
											 * string
											 * resides
											 * in
											 * the
											 * error
											 * message
											 * resource
											 * bundle
											 */,
					session);
				showStatusMessage("ChechOut is Unsuccesfull", false);
			} else if (
				gwftype.equals(
					GalObjectBuilder.getValue("GalWorkflowStates", "ProcessNotification"))) {
				MessageStack.pushErrorMessage(
					"GalErrorMessages",
					"Error.GWFWorkItem.Cancelcheckout.Notification" /*
											 * this
											 * string
											 * resides
											 * in
											 * the
											 * error
											 * message
											 * resource
											 * bundle
											 */,
					session);
				showStatusMessage("ChechOut is Unsuccesfull", false);
			} else if (gwftype.equals(GalObjectBuilder.getValue("GalWorkflowStates", "TypeProcess"))) {
				MessageStack.pushErrorMessage(
					"GalErrorMessages",
					"Error.GWFWorkItem.Cancelcheckout.ProcessActivity" /*
											 * this
											 * string
											 * resides
											 * in
											 * the
											 * error
											 * message
											 * resource
											 * bundle
											 */,
					session);
				showStatusMessage("ChechOut is Unsuccesfull", false);
			} else {
				MessageStack.pushErrorMessage(
					"GalErrorMessages",
					"Error.GWFWorkItem.Cancelcheckout.AutomaticActivity" /*
												 * this
												 * string
												 * resides
												 * in
												 * the
												 * error
												 * message
												 * resource
												 * bundle
												 */,
					session);
				showStatusMessage("ChechOut is Unsuccesfull", false);
			}

			// On success an info message is pushed, the stacked status is shown, and listeners are
			// told that dObject changed.
			if (flagCheckoutCommitDone == true) //If Commit is Successful, PUSH "Commit Done" Message & DO SHOWSTATUS IN RIGHT PLACE
				{
				MessageStack.pushInfoMessage(
					"GalNotifMessages",
					"Notification.galNotifMessages.WorkitemSuccCancelCheckedOut",
					null,
					session);
				showStatusMessage(true);

				raiseObjectUpdatedNotification(dObject);
			}

			// unstack runs on every path that does not throw, after the branch has set its status.
			unstack();

		} catch (Exception e) {
			System.out.println(e.getMessage());
			showStatusMessage("ChechOut is Unsuccesfull", false);
		}

	}

	/**
	 * Fills the dialog fields named after workflow data elements with their values.
	 */
	private void populateDialog(Hashtable hash) {
		WSTrace trace =
			WSTraceMgr.startMethod(TRACE_NAME, "GalE10AddDocumentsController::populateDialog");

		try {

			// Only fields declared directly on the runtime class are scanned, not inherited ones.
			Field fields[] = this.getClass().getDeclaredFields();
			for (int k = 0; k < fields.length; k++) {
				Field fd = (Field) fields[k];
				String fname = fd.getName();
				System.err.println("fname is " + fname);
				if (fname.indexOf('$') != -1) {
					fname = GalWFUtil.getWFFormat(fname);
				}

				// Field types are matched by exact runtime class name, so a subclass of a dialog
				// class is not filled. The hash lookup runs first, so fields without a matching
				// key, such as TRACE_NAME, are skipped before their value is read.
				if (hash.get(fname) != null
					&& fd
						.get(this)
						.getClass()
						.getName()
						.equals("com.dassault_systemes.catjdialog.CATTextField")) {
					String strVal = (String) hash.get(fname);
					((CATTextField) fd.get(this)).setText(strVal);
				} else if (
					hash.get(fname) != null
						&& fd
							.get(this)
							.getClass()
							.getName()
							.equals("com.dassault_systemes.catjdialog.CATDateEditor")) {
					String strVal = (String) hash.get(fname);
					// Date values must be in month/day/year text form. A ParseException is caught
					// below and stops the loop, so later fields stay unfilled.
					SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
					CATDate dt = new CATDate(format.parse(strVal));

					((CATDateEditor) fd.get(this)).setDate(dt);
				} else if (
					hash.get(fname) != null
						&& fd
							.get(this)
							.getClass()
							.getName()
							.equals("com.dassault_systemes.catjdialog.CATComboBox")) {
					// A combo box is given the stored string as its selection.
					String strVal = (String) hash.get(fname);

					((CATComboBox) fd.get(this)).setSelection(strVal);

				}

			}

		} catch (Exception e) {
			// Any exception ends the whole loop; it is only traced.
			trace.printError(e.getMessage());
		} finally {
			trace.endMethod();
		}
	}

	private void initDialogForm(CATDialog iDialog) {
		WSTrace trace =
			WSTraceMgr.startMethod(TRACE_NAME, "TransferController::initDialogForm");

		String WOName = "";
		Object att = null;
		String process = "";
		String wName = "";

		try {

			// The "OID" dialog parameter identifies the workitem. The service is refreshed before
			// the persistent workitem is read.
			String wOID = (String) getParameter("OID");
			ExecutionService service = GalWFUtil.getServiceFromHash();
			service.refresh();
			String pOID = service.persistentWorkItem(wOID).persistentOidOfProcessInstance();
			WOName = service.persistentWorkItem(wOID).name();

			trace.println("in onCreate: wOID is  " + (String) getParameter("OID"));

			GalWFUtil report = new GalWFUtil();
			Hashtable hash = null;

			// Data elements are read for the same OID with an empty second argument. A null result
			// makes populateDialog fail on its first lookup, which it traces.
			hash = report.getDataElements((String) getParameter("OID"), "");

			populateDialog(hash);

		} catch (Exception e) {
			// If the service lookup or refresh throws, populateDialog is never reached and the
			// fields keep their defaults.
			trace.println("Exception " + e.getMessage());
		}
		trace.endMethod();
	}
}
