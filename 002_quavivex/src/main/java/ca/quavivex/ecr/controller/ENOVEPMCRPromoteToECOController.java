/*
 * Drives the dialog for a work item that promotes a change request to a change order, then checks
 * the item in. onCreate loads the item's data elements into _inputList and fills the text, date
 * and combo fields by reflection. onOK reads two object ids from _inputList, runs the
 * ECRPromoteToECOCmd client command on them, and checks the item in only if the promotion
 * succeeded. onSave and onCancel follow the same save and cancel-checkout handling as the
 * manufacturing notification dialog. updateContainer adds no data, so saves and check-ins here
 * send an empty table. _inputList is filled only during onCreate, so onOK depends on that step
 * having completed.
 */
package ca.quavivex.ecr.controller;

import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.controller.EPMBaseDialogController;
import ca.quavivex.workflow.GalCommandHandler;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDateEditor;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjsystem.CATDate;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Hashtable;

public class ENOVEPMCRPromoteToECOController extends EPMBaseDialogController
{
//	Input text fields are declared
	public CATTextField ChangeProposalDS$V_description;
	/**
	 * populateDialog finds these public fields by reflection, so each name must match a
	 * data-element name after GalWFUtil.getWFFormat converts it. Renaming a field stops it from
	 * being filled.
	 */
	public CATTextField ChangeProposalDS$MfgNotifictionComments;
	public CATTextField ChangeProposalDS$EnggNotifictionComments;
	public CATTextField ChangeProposalDS$budget;
	public CATButton	_saveButton;
	public CATButton _okButton;

    //  Workflow data elements of the work item
	private Hashtable _inputList = new Hashtable();
	// Static variables
	private static final String TRACE_NAME = "GalTrace.Workflow";
	/**
	 * Message file used for error keys pushed in onSave and onCancel.
	 */
	private static final String MSG_FILE = "GalErrorMessages";

	public ENOVEPMCRPromoteToECOController()
	{
		// debug trace.
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"GalDocumentReviewController::GalDocumentReviewController");
		trace.endMethod();

	}
	
	public void onCreate(CATDialog iDialog, CATNotification iNotify, Object iData)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"GalDocumentReviewController::onCreate");
		try
		{
			init(iDialog, iNotify, iData);
			super.onCreate(iDialog, iNotify, iData);
			// Runs only if init and the base onCreate succeed. An exception there skips it and
			// leaves _inputList as its initial empty table.
			initDialogForm(iDialog);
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
		// Stays false unless both the promotion and the check-in succeed. A failed promotion
		// therefore ends with the check-in error status.
		boolean completed = false;
		try
		{
			ENOVIDataObject ao = getDataObject(_document);
			if (ao == null)
			{
				System.out.println("No objects");

				return;
			}
			System.out.println("In onOk...");
			String ecrOid = ""; 
			String ecoOid = ""; 
			// The keys come out as "LCAMessage[0].ENOIO.ENOValue[0]" for the change request and
			// "LCAMessage[1].ENOIO.ENOValue[0]" for the change order. A key absent from _inputList
			// gives null.
			ecrOid = (String)_inputList.get("LCAMessage[0]" + "." + "ENOIO" + "." + "ENOValue[0]");
			ecoOid = (String)_inputList.get("LCAMessage[1]" + "." + "ENOIO" + "." + "ENOValue[0]");
			
			
			// Argument order matters: the first object is set as the command's "ecr" parameter and
			// the second as "eco".
			boolean isPromoted = PromoteECRtoECO(getDataObject(ecrOid),getDataObject(ecoOid));
			String workItemName = "";
			if (isPromoted)
			{
				System.out.println("ECR has been promoted to ECO");

				ExecutionService execService = GalWFUtil
						.getServiceFromHash();
				String user_id = execService.userID();
				// An empty table means the check-in carries no data-element values from this
				// dialog.
				Hashtable hash = new Hashtable();
				String workItemOid = ao
						.getAttrString("persistantOID");
				workItemName = ao.getAttrString("name");

				completed = GalCommandHandler.getInstance().checkinWorkItem(execService, workItemOid,
						hash,user_id);

			}
			else
			{
				System.out.println("ECR could not be promoted to ECO");
			}
			
			if (completed)
			{
				System.out.println("WorkItem " + workItemName
						+ " successfully Checkedin");
				// unstack runs in both branches before the status message.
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
			// Exceptions from the promotion command or the check-in end here with the generic
			// check-in error, without calling unstack.
			showStatusMessage("Error.GWFWorkItem.CheckIn", false);
		}
	}

	public void onCancel(CATDialog iDialog, CATNotification iNotify,
			Object iData)
	{
		try
		{
			System.out.println("GWFWorkItem.cancelcheckout::execute");
			// No null check here: a null data object reaches the catch and shows the failure
			// status.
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
			// Only the TypeWorkitem value from GalWorkflowStates leads to a cancel call. Each
			// other type pushes its own error key, and unknown types get the automatic-activity
			// key.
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
			else if (type.equals(GalObjectBuilder.getValue(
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
			// True only after the first branch succeeds, so the info message and update
			// notification appear only then.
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

	public void onSave(CATDialog iDialog, CATNotification iNotify, Object iData)
	{
		
		
		WSTrace trace = WSTraceMgr.startMethod( TRACE_NAME, "ENOVEPMWAAssignWorkDocController.onSave" );
		
		try
		{
			// updateContainer(null) returns a new empty table, so the base save gets no field
			// values from this dialog.
			super.onSave(iDialog,iNotify,iData,updateContainer(null));
		}

		catch ( GalException e )
		{
			// The GalException message is used as the message key. The FmcException and generic
			// handlers show the fixed CheckIn key instead.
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

	/**
	 * Walks every field declared on this class, including the private ones, and fills each widget
	 * whose value is a CATTextField, CATDateEditor or CATComboBox. Class names are compared
	 * exactly, so subclasses are not matched. A field whose value is null throws from getClass,
	 * and the catch then stops the loop, leaving later fields unfilled.
	 */
	public void populateDialog(Hashtable fieldValues)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalE10AddDocumentsController::populateDialog");
		try
	 {
			Field[] fields = this.getClass().getDeclaredFields();
			for (int fcount = 0; fcount < fields.length; fcount++)
			{
				Field fld = fields[fcount];
				String fname = fld.getName();
				System.err.println("fname is " + fname);
				//	Field names containing $ are converted with GalWFUtil
				// to get the proper workflow data element names.
				if (fname.indexOf('$') != -1)
					fname = GalWFUtil.getWFFormat(fname);
				// A text field with a non-empty value shows that value; a missing or empty value
				// shows "NA" instead.
				if (fieldValues.get(fname) != null
						&& !fieldValues.get(fname).equals("")
						&& fld
								.get(this)
								.getClass()
								.getName()
								.equals(
										"com.dassault_systemes.catjdialog.CATTextField"))
				{

					String value = (String) fieldValues.get(fname);

					((CATTextField) fld.get(this)).setText(value);
				}
				else if ((fieldValues.get(fname) == null || fieldValues
						.get(fname).equals(""))
						&& fld
								.get(this)
								.getClass()
								.getName()
								.equals(
										"com.dassault_systemes.catjdialog.CATTextField"))
				{
					String value = (String) fieldValues.get(fname);
					((CATTextField) fld.get(this)).setText("NA");
				}

				else if (fieldValues.get(fname) != null
						&& !fieldValues.get(fname).equals(
								"")
						&& fld
								.get(this)
								.getClass()
								.getName()
								.equals(
										"com.dassault_systemes.catjdialog.CATDateEditor"))
				{
					// Dates must parse with the month/day/year pattern. A parse failure throws
					// ParseException, which also ends the loop at the catch.
					String dval = (String) fieldValues.get(fname);
					SimpleDateFormat dateFormat = new SimpleDateFormat(
							"MM/dd/yyyy");
					java.util.Date javaDate = dateFormat.parse(dval);
					CATDate catDate = new CATDate(javaDate);
					((CATDateEditor) fld.get(this)).setDate(catDate);
				}
				else if (fieldValues.get(fname) != null
						&& !fieldValues.get(fname).equals(
								"")
						&& fld
								.get(this)
								.getClass()
								.getName()
								.equals(
										"com.dassault_systemes.catjdialog.CATComboBox"))
				{
					// Date and combo widgets with a missing or empty value are left untouched.
					String value = (String) fieldValues.get(fname);
					((CATComboBox) fld.get(this)).setSelection(value);
				}

			}

		}
		catch (Exception ex)
		{
			trace.printError( ex.getMessage());
		}
		finally
		{
			trace.endMethod();
		}
	}
	/**
	 * Fetches the data elements for the work item named by the "OID" parameter and keeps them in
	 * _inputList for onOK, then shows them. An exception before the assignment leaves _inputList
	 * unchanged and the form empty.
	 */
	private void initDialogForm(CATDialog iDialog)
	{

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"TransferController::initDialogForm");
		String persOid = "";
		String processOid = null;
		String processName = "";
		String workItemName = "";
		try
		{
			String sOID = (String) getParameter("OID");
			ExecutionService execService = GalWFUtil
					.getServiceFromHash();
			execService.refresh();
			processOid = execService.persistentWorkItem(sOID)
					.persistentOidOfProcessInstance();
			processName = execService.persistentWorkItem(sOID).name();

			trace.println("in onCreate: wOID is  "
					+ (String) getParameter("OID"));
			GalWFUtil galadapter = new GalWFUtil();
			Hashtable dataElements = galadapter.getDataElements(
					(String) getParameter("OID"), "");
			// Replaces the initial empty table, so onOK later reads the ids loaded here.
			this._inputList = dataElements;

			populateDialog(dataElements);

		}
		catch (Exception e)
		{
			trace.println("Exception " + e.getMessage());
		}

		trace.endMethod();

	}
	/**
	 * Creates the client command with the logon token and runs it. The command's messages are
	 * pushed onto the session stack whether or not it succeeded, and the execute result is
	 * returned. Exceptions propagate to onOK's catch.
	 */
	private boolean PromoteECRtoECO(ENOVIDataObject ecr, ENOVIDataObject eco)
	{

		ENOVIClientCommand promoteCommand = ENOVCommandFactory.createClientCommand("ECRPromoteToECOCmd",
						getLogonToken());

			promoteCommand.setParameter("ecr",ecr);
			promoteCommand.setParameter("eco",eco);

			boolean retValue = promoteCommand.execute();
			MessageStack.pushMessages(promoteCommand, _session);

			return retValue;

	}



	/**
	 * Returns the given table unchanged, or a new empty one for null. This keeps the same contract
	 * that onSave relies on.
	 */
	public Hashtable updateContainer(Hashtable ht)
	{
		if (null==ht) ht = new Hashtable();
		
		return ht;
	}
}
