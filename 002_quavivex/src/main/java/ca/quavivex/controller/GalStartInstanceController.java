package ca.quavivex.controller;

import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.workflow.GalCommandHandler;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.pprnblcabase.view.AttributesView;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;
import com.ibm.workflow.api.ProcessInstance;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class is used to manage the user actions executed on the extended dialog
 * that starts a process instance.
 */
public class GalStartInstanceController extends LCABaseDialogController {

	public CATDialogBox _dialogBox;

	public CATComboBox _typeList;

	public CATFrame _mainFrame;

	public CATFrame _attrFrame;

	public CATWebPartFrame _attrWebPart;

	protected ENOVIType _type;

	protected AttributesView _attrView;

	protected ENOVIClientCommand _cmd;

	public CATFrame _attrFrameContainer;

	/**
	 * Maps field name to CATTextField, and buildUI replaces the whole map. onOK casts every value
	 * to CATTextField, so any other widget type makes it fail into the generic catch.
	 */
	Hashtable widgets = new Hashtable();

	/**
	 * Constant representing the Name of the trace utility for this Class.
	 */
	private static final String TRACE_NAME = "GalTrace.Workflow";

	/**
	 * Constructor of the controller.
	 */
	public GalStartInstanceController() {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalStartInstanceController::GalStartInstanceController");
		trace.endMethod();
	}

	/**
	 * Called when the dialog is created. Builds the input fields for the data
	 * structure of the selected template.
	 * 
	 * @param dialog The CATDialog on which this controller behavior is attached to.
	 * @param evtDat The CATNotification notification associated to the command
	 *               action.
	 * @param data   The CATCommand object containing the current AIA component.
	 */
	public void onCreate(CATDialog dialog, CATNotification evtDat, Object data) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalStartInstanceController::onCreate");

		try {
			super.onCreate(dialog, evtDat, data);

			// onCreate has no catch, so an exception from buildUI propagates to the caller after
			// the trace ends.
			buildUI(_attrFrame, data);

		} finally {
			trace.endMethod();
		}
	}

	/**
	 * Called when the end-user press the OK button.
	 * 
	 * @param dialog The CATDialog on which this controller behavior is attached to.
	 * @param evtDat The CATNotification notification associated to the command
	 *               action.
	 * @param data   The CATCommand object containing the current AIA component.
	 */
	public void onOK(CATDialog dialog, CATNotification evtDat, Object data) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalStartInstanceController.onOK");

		try {
			ENOVIDataObject workTemplateDsObj = getDataObject(_document);
			if (workTemplateDsObj == null) {
				trace.println("No objects");
				return;
			}

			// Only fields with text go into the map. Empty fields are left out entirely instead of
			// being passed as "".
			Hashtable tempHash = new Hashtable();

			// get all the textfields in the large widgets hash
			Enumeration keys = widgets.keys();
			while (keys.hasMoreElements()) {
				String fieldName = (String) keys.nextElement();
				CATTextField field = (CATTextField) widgets.get(fieldName);

				// If the field is text, it may not be an empty String
				if (field.getText() == null || field.getText().equals("")) {
					continue;
				} else {
					tempHash.put(fieldName, field.getText());
				}
			}
			ExecutionService service = GalWFUtil.getServiceFromHash();

			String strTemplateOID = workTemplateDsObj.getAttrString("persistantOID");
			String strProcessInstanceName = workTemplateDsObj.getAttrString("name");

			trace.println("Before start INstance : OID --" + strTemplateOID + " instanceName : --"
					+ strProcessInstanceName);
			// The new instance takes the template's "name" attribute as its name.
			boolean blnRc = GalCommandHandler.getInstance().startInstance(service, strTemplateOID, "",
					strProcessInstanceName, tempHash);
			trace.println("After start INstance : OID --" + strTemplateOID + " instanceName : --"
					+ strProcessInstanceName);

			// On a false return nothing is shown to the user, and the dialog stays stacked.
			if (blnRc == true) {

				trace.println("Instance " + strProcessInstanceName + " successfully started");

				unstack();

				String strMessage = _session.getMessageCatalog().get("GalNotifMessages",
						"Notification.galNotifMessages.InstanceSuccStarted");

				if (strMessage != null) {
					// Format the message that is going to be displayed
					String msg = null;
					if (strMessage != null) {
						msg = MessageFormat.format(strMessage, strProcessInstanceName);
					}

					showStatusMessage(new Message(msg, 3));
				}

				ENOVILogonToken ENOVILtoken = LCAJDialogUtils.getLogonToken(_session);
				ENOVIType outType = ENOVTypeFactory.getTypeEngine(ENOVILtoken).getType("GWFProcessInstance",
						ENOVTypeMask.QUERY_MASK);

				ProcessInstance[] inInst0 = new ProcessInstance[1];
				inInst0[0] = service.persistentProcessInstance(strTemplateOID);

				// The instance has already started by this point. A failure here, or an empty
				// result at index 0, still shows the start-failure message.
				ENOVIDataObject[] inDataObj = GalObjectBuilder.getInstance().getProcessInstances(inInst0[0], outType, ENOVILtoken);

				raiseObjectUpdatedNotification(inDataObj[0]);
			}
		} catch (GalException ge) {
			// All three catches show the same message. They differ only in what gets traced.
			trace.printError(ge);
			showStatusMessage("GalErrorMessages", "Error.GWFTemplate.StartInstance", false);
		} catch (FmcException fe) {
			trace.printError(fe);

			showStatusMessage("GalErrorMessages", "Error.GWFTemplate.StartInstance", false);
		} catch (Exception e) {
			trace.printError(e);

			showStatusMessage("GalErrorMessages", "Error.GWFTemplate.StartInstance", false);
		} finally {
			trace.endMethod();
		}
	}

	/**
	 * Called when the end-user press the Cancel button.
	 * 
	 * @param dialog the CATDialog on which this controller behaviour is attached
	 *               to.
	 * @param evtDat the CATNotification notification associated to the command
	 *               action.
	 * @param data   the CATCommand object containing the current AIA component.
	 */
	public void onCancel(CATDialog dialog, CATNotification evtDat, Object data) {
		super.onCancel(dialog, evtDat, data);
	}

	protected void buildUI(CATFrame attrFrame, Object data) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ForceFinishController::buildUI");
		try {

			ENOVIDataObject workTemplateDsObj = getDataObject(_document);

			// There is no null check here. A missing data object throws out of onCreate.
			String strOID = workTemplateDsObj.getAttrString("persistantOID");

			System.err.println(" OID : " + strOID);
			GalWFUtil util = new GalWFUtil();
			
			widgets = util.renderDataStructure(attrFrame, strOID, "");

		} finally {
			trace.endMethod();
		}
	}
}
