/*
 * Drives workflow work items and activity instances from an abstract dialog controller. onCreate
 * resolves the selected object into workflow handles, names and OIDs, which it keeps in public
 * fields. It then fills the subclass's widget fields from the object's data elements by
 * reflection. onOK, onSave, onReject and onEPMCancel later read those fields to check in,
 * force-finish or cancel a checkout through GalCommandHandler, setting "_RC" in the container
 * passed along, and report the result as a status message built with _workitemName. onCreate must
 * run before the other handlers because they depend on _service, _activityInstance, _commandname
 * and _workitemName.
 */
package ca.quavivex.controller;

import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.epm.relation.GalRelationManager;
import ca.quavivex.workflow.GalCommandHandler;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDateEditor;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjsystem.CATDate;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRCommand;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;
import com.ibm.workflow.api.ProcessInstance;
import com.ibm.workflow.api.WorkItem;

import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Hashtable;

/** Class that implements the workitem actions */

	public abstract class EPMBaseDialogController
		extends
			LCABaseDialogController {

	/**
	 * Container handed to checkinWorkItem and finishActivityInstance in onOK, which adds "_RC"="0"
	 * before check-in; nothing else in this class fills it.
	 */
	public Hashtable containerHash = new Hashtable();

	/**
	 * Data elements keyed by workflow-format names, loaded in onCreate and passed to
	 * populateDialog; stays null when onCreate returns early for an unsupported object type.
	 */
	public Hashtable containerLeaves = null;
	/**
	 * _oid comes from the "persistantOID" attribute and is replaced in onSave when a new work item
	 * is found; _pOID is set only for work items.
	 */
	public String _oid, _pOID, _workitemName;
	/**
	 * Holds the outcome of the most recent check-in made by onSave or onReject.
	 */
	public boolean workflowCheckIn = false;
	public String _user = "";
	/**
	 * Workflow handles set in onCreate; for an activity instance _workitem stays null and only
	 * _activityInstance is filled.
	 */
	public com.ibm.workflow.api.ExecutionService _service = null;
	public com.ibm.workflow.api.WorkItem _workitem = null;
	public com.ibm.workflow.api.ActivityInstance _activityInstance = null;
	/**
	 * Process and activity names are filled only on the work item path; for activity instances
	 * they remain empty strings.
	 */
	public String _processName = "", _activityName = "", _activityFullName ="" ;
	/**
	 * _webType picks the onCreate branch, _commandname picks the action in onOK and onEPMCancel,
	 * and _errorKey names the MSG_FILE entry shown when a GalException is caught; it stays ""
	 * until an action sets it.
	 */
	public String _webType = "", _commandname = "", _errorKey = "";
	/**
	 * Being fields, msgText and msgType keep their values between handler calls; onEPMCancel sets
	 * only msgText and shows it with whatever msgType an earlier onOK left (0 at first).
	 */
	private String msgText = "";
	private int msgType = 0;
	/**
	 * Replaced by the map that renderInputDataStructure returns each time buildInputDataUI runs.
	 */
	Hashtable widgets = new Hashtable();

	/** Overriden onCreate event - queries the attributes 
	 */
	public void onCreate(CATDialog dialog, CATNotification cATNotification, Object command) {

		// The finally block ends this trace on every exit, including the early return for
		// unsupported types.
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "EPMBaseDialogController::onCreate");

		try {
			// Base setup runs first; everything below reads _document and the dialog parameters.
			super.onCreate(dialog, cATNotification, command);

			ENOVIDataObject dataObject = getDataObject(_document);
			_webType = dataObject.getObjectType();
			_service = GalWFUtil.getServiceFromHash();
			_user = _service.userID();
			_oid = dataObject.getAttrString("persistantOID");

			// The command name from the "LCACommandObject" parameter later chooses between
			// check-in, force finish and cancel behaviour.
			_commandname = ((PPRCommand) getParameter("LCACommandObject")).getName();

			if ("GWFWorkItem".equals(_webType)) {
				trace.println("Object type  is \"" + _webType + "\" and its OID is " + _oid);
				_workitem = _service.persistentWorkItem(_oid);
				_activityInstance = _workitem.activityInstance();
				_processName = _workitem.processInstanceName();
				_activityName = _activityInstance.name();
				_activityFullName =  _activityInstance.fullName();
				// Looks the work item up a second time by the same OID only to read its name for
				// later messages.
				_workitemName = _service.persistentWorkItem(_oid).name(); //this is use in notifications
				_pOID = _workitem.persistentOidOfProcessInstance();

			} else if ("GWFActivityInstance".equals(_webType)) {
				trace.println("Object type  is \"" + _webType + "\" and its OID is " + _oid);
				// Activity instances get only the instance handle and its name; the work-item
				// fields keep their previous values.
				_activityInstance = _service.persistentActivityInstance(_oid);
				_workitemName = _activityInstance.name(); //this is use in notifications

			} else {
				// Any other type returns before the data elements are read, so the dialog stays
				// unfilled and containerLeaves stays null.
				trace.println("Object type \"" + _webType + "\" is not either \"" + "GWFWorkItem" + "\" or \"" + "GWFActivityInstance" + "\" and cannot be force finished");
				return;
			}

			// Reads data elements using the "OID" dialog parameter rather than _oid, then copies
			// matching values into the widgets.
			containerLeaves = new GalWFUtil().getDataElements((String) getParameter("OID"), "");
			populateDialog(containerLeaves);

		} catch (FmcException e) {
			// Workflow API failures carry their text in messageText; type 4 is used for failures
			// and 3 for successes throughout this class.
			trace.printError("Message :" + e.messageText);
			showStatusMessage(new Message(e.messageText, 4));
		} catch (Exception e) {
			trace.printError("Message :" + e.getMessage());
			showStatusMessage(new Message(e.getMessage(), 4));
		} finally {
			trace.endMethod();
		}
	}

	/** Fill the dialog with the attribute values 
	 */
	public void populateDialog(Hashtable cont) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "EPMBaseDialogController::populateDialog");
		try {

			// getClass() yields the concrete subclass, so only the fields it declares are scanned,
			// not those of this base class.
			Field[] fields = this.getClass().getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				Field matchAtr = fields[i];
				String attrid = matchAtr.getName();
				trace.println("****Before conversion (in LCAFormat)***" + attrid);
				// The Java field name is converted by getWFFormat into the key format used in the
				// container before lookup.
				attrid = GalWFUtil.getWFFormat(attrid);
				trace.println("****Before conversion (in MQWF format" + attrid);
				//A CATTextField field of the dialog is populated with the matching value
				if ((cont.get(attrid) != null)&&(matchAtr.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATTextField"))) {
					String value = (String) cont.get(attrid);
					CATTextField tf = (CATTextField) matchAtr.get(this);
					tf.setText(value);
					//A CATDateEditor field of the dialog is populated with the matching value
				} else if ((cont.get(attrid) != null)&&(matchAtr.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATDateEditor"))) {
					String value = (String) cont.get(attrid);
					// Date values must follow MM/dd/yyyy; any other text throws, and the single
					// catch below then stops the loop, leaving the remaining fields unfilled.
					CATDate dateObj = new CATDate(new SimpleDateFormat("MM/dd/yyyy").parse(value));
					CATDateEditor dtEdt = (CATDateEditor) matchAtr.get(this);
					dtEdt.setDate(dateObj);
					//A CATComboBox field of the dialog is populated with the matching value
				} else if ((cont.get(attrid) != null)&&(matchAtr.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATComboBox"))) {
					String value = (String) cont.get(attrid);
					CATComboBox cmbBox = (CATComboBox) matchAtr.get(this);
					// The combo box is set to the raw container string as its selection.
					cmbBox.setSelection(value);
				}
			}
		} catch (Exception e) {
			trace.printError(e.getMessage());
		} finally {
			trace.endMethod();
		}
	}

	/** Overriden onOK event.
	 */
	public void onOK(CATDialog d, CATNotification c, Object obj) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "EPMBaseDialogController.onOK");

		try {
			// work item command
			ENOVIDataObject dataObject = getDataObject(_document);
			// With nothing selected, the method returns without showing any message.
			if (dataObject == null) {
				trace.println("No objects");
				return;
			}

			// Both checkout and open-workitem commands finish by checking the work item in with
			// "_RC"="0"; the comparison here ignores case.
			if ("galcheckout".equalsIgnoreCase(_commandname) || "epmopenworkitem".equalsIgnoreCase(_commandname)) {
				_errorKey = "Error.GWFWorkItem.CheckIn";

				String oid = dataObject.getAttrString("persistantOID");
				String name = dataObject.getAttrString("name");

				com.ibm.workflow.api.WorkItem workitem = _service.persistentWorkItem(oid);
				// The activity and process OIDs are captured before check-in so both can be
				// fetched again afterwards.
				String activityOID = workitem.activityInstance().persistentOid();
				String processInstanceOID = workitem.processInstance().persistentOid();

				containerHash.put("_RC", "0");

				boolean bCheckin = GalCommandHandler.getInstance().checkinWorkItem(_service, oid, containerHash, _user);
				if (bCheckin) { // This part of code will update all elements on sidebar.

					trace.println(("WorkItem " + name) + " successfully Checkedin");

					ENOVILogonToken logonToken = LCAJDialogUtils.getLogonToken(_session);

					// Query-mask types for activity and process instances, needed to build data
					// objects for the refresh notifications below.
					ENOVIType activityType = ENOVTypeFactory.getTypeEngine(logonToken).getType("GWFActivityInstance", ENOVTypeMask.QUERY_MASK);
					ENOVIType wiType = ENOVTypeFactory.getTypeEngine(logonToken).getType("GWFProcessInstance", ENOVTypeMask.QUERY_MASK);

					ActivityInstance act = _service.persistentActivityInstance(activityOID);
					ProcessInstance pro = _service.persistentProcessInstance(processInstanceOID);
					//Check-in case-----------------------------------------------------------
					ENOVIDataObject dobjsAct[] = GalObjectBuilder.getInstance().getActivityInstances(act, activityType, logonToken);
					ENOVIDataObject dobjsPro[] = GalObjectBuilder.getInstance().getProcessInstances(pro, wiType, logonToken);

					// The logon token's cache is cleared first; then the work item, its activity
					// and its process each get an update notification, and the dialog is
					// unstacked.
					LCAJDialogUtils.getLogonToken(d).getCacheManager().clear();
					raiseObjectUpdatedNotification(dataObject);
					// Only the first element of each returned array is notified.
					raiseObjectUpdatedNotification(dobjsAct[0]);
					raiseObjectUpdatedNotification(dobjsPro[0]);
					unstack();
					// This fixed text is shown here, and the catalog message set just below is
					// shown afterwards at the end of the try block.
					showStatusMessage(new Message(("WorkItem " + name) + " successfully Checkedin", 3));

					msgText = GalObjectBuilder.getValue(NOTIF_FILE, "Notification.galNotifMessages.WorkitemSuccCheckedIn");
					msgType = 3;
				} else {
					msgText = GalObjectBuilder.getValue(MSG_FILE, "Error.GWFWorkItem.CheckIn");
					msgType = 4;
				}
			} else if ("galforcefinish".equals(_commandname)) {
				_errorKey = "Error.GWFWorkItem.Forcefinish";

				// Uses the _activityInstance from onCreate, so force finish works whether a work
				// item or an activity instance was opened.
				if (GalCommandHandler.getInstance().finishActivityInstance(_service, _activityInstance, containerHash, _user)) {

					unstack();
					// The success text depends on which object type was opened, while failure uses
					// one activity error key.
					if ("GWFWorkItem".equals(_webType)) {
						msgText = GalObjectBuilder.getValue(NOTIF_FILE, "Notification.galNotifMessages.WorkitemSuccForceFinished");
					} else {
						msgText = GalObjectBuilder.getValue(NOTIF_FILE, "Notification.galNotifMessages.ActivitySuccForceFinished");
					}

					msgType = 3;
				} else {
					msgText = GalObjectBuilder.getValue(MSG_FILE, "Error.GWFActivityInstance.Forcefinish");
					msgType = 4;
				}

			}
			// A missing catalog entry yields null and skips the message; MessageFormat fills {0}
			// with _workitemName, e.g. "Item {0} done" with "Review" gives "Item Review done".
			if (null != msgText) {
				msgText = MessageFormat.format(msgText, _workitemName);
				showStatusMessage(new Message(msgText, msgType));
			}

		} catch (GalException e) {

			trace.printError("Message :" + e.getMessage());
			MessageStack.pushErrorMessage(MSG_FILE, e.getMessage(), _session);
			showStatusMessage(MSG_FILE, _errorKey, false);
		} catch (FmcException e) {
			trace.printError("Message :" + e.messageText);
			showStatusMessage(new Message(e.messageText, 4));
		} catch (Exception e) {
			trace.printError("Message :" + e.getMessage());
			showStatusMessage(new Message(e.getMessage(), 4));
		} finally {
			trace.endMethod();
		}
	}

	/**
	 * Subclass hook that turns new input data into a container hashtable; this class never calls
	 * it.
	 */
	public abstract Hashtable updateContainer(Hashtable newData);

	public void onEPMCancel(CATDialog d, CATNotification c, Object obj) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "EPMBaseDialogController.onEPMCancel");
		try {
			boolean bCheckInCancel = false;

			if ("galcheckout".equals(_commandname) || "epmopenworkitem".equals(_commandname)) {
				trace.println("Logged user : " + _user);

				// 7 is the checked-out work item state
				if (_service.persistentWorkItem((String) getParameter("OID")).state().value() == 7) {
					bCheckInCancel = GalCommandHandler.getInstance().cancelCheckoutWorkItem((String) getParameter("OID"), _user);
				}

				if (bCheckInCancel) {
					trace.println("Workitem " + ((String) getParameter("OID")) + " successfully checked in");
					// Only work items get the cancel message; for other types any msgText left
					// from an earlier call is shown instead.
					if ("GWFWorkItem".equals(_webType)) {
						msgText = GalObjectBuilder.getValue(NOTIF_FILE, "Notification.galNotifMessages.WorkitemSuccCancelCheckedOut");
					}
					if (null != msgText) {
						msgText = MessageFormat.format(msgText, _workitemName);
						showStatusMessage(new Message(msgText, msgType));
					}
				}

			} else if ("galforcefinish".equals(_commandname)) {

			}
			// Whatever the command, the "actName" session property is removed and the base
			// onCancel runs, bypassing this class's own onCancel override.
			_session.removeProperty("actName");
			super.onCancel(d, c, obj);
		} catch (GalException e) {

			trace.printError("Message :" + e.getMessage());
			MessageStack.pushErrorMessage(MSG_FILE, e.getMessage(), _session);
			showStatusMessage(MSG_FILE, _errorKey, false);
		} catch (FmcException e) {
			trace.printError("Message :" + e.messageText);
			showStatusMessage(new Message(e.messageText, 4));
		} catch (Exception e) {
			trace.printError("Message :" + e.getMessage());
			showStatusMessage(new Message(e.getMessage(), 4));
		} finally {
			trace.endMethod();
		}
	}

	/** Overriden onSave event.
	 */
	public void onSave(CATDialog notifier, CATNotification notification, Object userData, Hashtable _hashtable) throws GalException, FmcException, Exception {

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "EPMBaseDialogController.onSave");
		try {

			// Exit rule validation:
			String exitCondition = _activityInstance.exitCondition();
			if (exitCondition != null && exitCondition.length() > 0) {
				int index = exitCondition.indexOf("_RC");
				if (index > -1) { // The exit condition has _RC condition
					exitCondition = exitCondition.substring(index, exitCondition.length());
				} else {
					exitCondition = null;
				}

			} else {
				exitCondition = null;
			}
			if (exitCondition == null) {
				_errorKey = "Error.GWFWorkItem.CheckOut.Save";
				throw new GalException("Error.GWFWorkItem.CheckOut.Save.ImproperExitCond");
			}

			// Saving checks in with "_RC"="1", whereas OK and reject use "0".
			_hashtable.put("_RC", "1");
			_activityInstance.persistentOid();
			// The user comes from the logon token here, not from _user as in onOK.
			workflowCheckIn = GalCommandHandler.getInstance().checkinWorkItem(_service, _oid, _hashtable, this.getLogonToken().getUserId());
			if (workflowCheckIn) {

				String message = _session.getMessageCatalog().get(NOTIF_FILE, "Notification.galNotifMessages.WorkitemSuccSaved");
				if (null != message) {
					message = MessageFormat.format(message, _workitemName);
					showStatusMessage(new Message(message, 3));
				}

				// After check-in the work item is looked up again by process and name; if one with
				// a UUID exists, _oid switches to it and it is checked out to the logon user.
				ENOVIDataObject[] newDataObj = GalRelationManager.getWorkItemByName(_processName, _workitemName, _user, this.getLogonToken());
				if (newDataObj[0] != null) { // This part of code will check whether a new object is created or not
					if (newDataObj[0].getObjectUUID() != null) {
						_oid = newDataObj[0].getAttrString("persistantOID");
						GalCommandHandler.getInstance().checkoutWorkItem(_oid , this.getLogonToken().getUserId());
					}
				}
			}

		} catch (GalException e) {

			trace.printError("Message :" + e.getMessage());
			MessageStack.pushErrorMessage(MSG_FILE, e.getMessage(), _session);
			showStatusMessage(MSG_FILE, _errorKey, false);
		} catch (FmcException e) {
			trace.printError("Message :" + e.messageText);
			showStatusMessage(new Message(e.messageText, 4));
		} catch (Exception e) {
			trace.printError("Message :" + e.getMessage());
			showStatusMessage(new Message(e.getMessage(), 4));
		} finally {
			trace.endMethod();
		}

	}

	/* Overriden  onViewProperties event.
	 */
	public void onViewProperties(CATDialog d, CATNotification c, Object obj) throws GalException, FmcException, Exception {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "EPMBaseDialogController.onViewProperties");
		try {
			trace.println("OID is : " + _oid);
			// The card name is "GAL-" followed by the OID, e.g. "GAL-123" for _oid "123", handed
			// to stackReplace with the "lcaIDCardOpen" command.
			String cardName = new StringBuffer("GAL-").append(_oid).toString();
			CATDocumentManager.getDocumentManager(d).stackReplace("lcaIDCardOpen", cardName);

		} catch (Exception e) {

			trace.printError("Message :" + e.getMessage());
			showStatusMessage(new Message(e.getMessage(), 4));
		} finally {
			trace.endMethod();
		}
	}

	public void onReject(CATDialog notifier, CATNotification notification, Object userData, Hashtable _hashtable) throws GalException, FmcException, Exception {

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "EPMBaseDialogController.onReject");
		try {

			// Rejection is a check-in with "_RC"="0" on the "OID" parameter; _errorKey is not set
			// here, so a GalException shows whichever key an earlier action left.
			_hashtable.put("_RC", "0");
			workflowCheckIn = GalCommandHandler.getInstance().checkinWorkItem(_service, (String) getParameter("OID"), _hashtable, this.getLogonToken().getUserId());
			if (workflowCheckIn) {
				unstack();
				String message = _session.getMessageCatalog().get(NOTIF_FILE, "Notification.galNotifMessages.WorkitemSuccReject");
				if (null != message) {
					message = MessageFormat.format(message, _workitemName);
					showStatusMessage(new Message(message, 3));
				}
			}

		} catch (GalException e) {
			trace.printError("Message :" + e.getMessage());
			MessageStack.pushErrorMessage(MSG_FILE, e.getMessage(), _session);
			showStatusMessage(MSG_FILE, _errorKey, false);
		} catch (FmcException e) {
			trace.printError("Message :" + e.messageText);
			showStatusMessage(new Message(e.messageText, 4));
		} catch (Exception e) {
			trace.printError("Message :" + e.getMessage());
			showStatusMessage(new Message(e.getMessage(), 4));
		} finally {
			trace.endMethod();
		}

	}

	/** Overriden onCancel event.
	 */
	public void onCancel(CATDialog notifier, CATNotification notification, Object userData) {
		// Only delegates to the base class.
		super.onCancel(notifier, notification, userData);
	}

	/* Overriden onInputData event
	 */
	public void onInputData(CATDialog notifier, CATNotification notification, Object userData) throws Exception {

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "EPMBaseDialogController.onInputData");
		try {
			trace.println("|==>inside EPMBaseDialogController::onInputData method...");
			buildInputDataUI(_attrFrame, userData);
		} catch (Exception e) {
			trace.printError("Message :" + e.getMessage());
			// Unlike the other handlers, failures are traced and then rethrown to the caller.
			throw e;
		} finally {
			trace.endMethod();
		}
	}

	/** Renders the Input Data widgets 
	 */
	protected void buildInputDataUI(CATFrame attrFrame, Object userData) {

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "EPMBaseDialogController::buildInputDataUI");

		try {
			// No catch here: a missing data object or rendering error propagates to onInputData,
			// and widgets is replaced on each success.
			ENOVIDataObject dataObject = getDataObject(_document);
			String oid = dataObject.getAttrString("persistantOID");
			widgets = new GalWFUtil().renderInputDataStructure(attrFrame, oid, "");

		} finally {
			trace.endMethod();
		}
	}

	/**
	 * Message catalog names and the trace category shared by every method above.
	 */
	private static final String MSG_FILE = "GalErrorMessages";
	private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEPM.EPMBaseDialogController";
	private static final String NOTIF_FILE = "GalNotifMessages";

	/**
	 * Frame into which onInputData renders the input data widgets.
	 */
	public CATFrame _attrFrame;
	public CATButton _saveButton;
	public CATButton _okButton;

}
