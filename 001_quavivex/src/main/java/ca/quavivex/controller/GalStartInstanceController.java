/*
 * Dialog that starts a workflow instance from the template object in the current document.
 * onCreate calls buildUI, which renders one text field per input attribute of the template and
 * keeps them in the widgets table. onOK reads the non-empty field values back out of that table
 * and passes them, with the template OID and the document's name, to
 * GalCommandHandler.startInstance. Any failure in onOK shows the same start-instance error
 * message.
 */
package ca.quavivex.controller;

import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.workflow.GalCommandHandler;

import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.pprnblcabase.view.AttributesView;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;

public class GalStartInstanceController extends LCABaseDialogController {
	public CATDialogBox _dialogBox;
	public CATComboBox _typeList;
	public CATFrame _mainFrame, _attrFrame;
	public CATWebPartFrame _attrWebPart;
	protected ENOVIType _type;
	protected AttributesView _attrView;
	protected ENOVIClientCommand _cmd;
	public CATFrame _attrFrameContainer;
	/**
	 * Maps a string key to its CATTextField; it is replaced by buildUI and read in onOK, so onOK
	 * relies on onCreate having run first.
	 */
	Hashtable widgets = new Hashtable();
	private static final String TRACE_NAME = "GalTrace.Workflow";

	public GalStartInstanceController() {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalStartInstanceController::GalStartInstanceController");

		trace.endMethod();
	}

	public void onCreate(CATDialog dialog, CATNotification notif, Object data) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalStartInstanceController::onCreate");
		try {
			super.onCreate(dialog, notif, data);
			// Renders into _attrFrame; the data argument is passed on but buildUI reads the
			// document instead.
			buildUI(this._attrFrame, data);
		} finally {
			trace.endMethod();
		}
	}

	public void onOK(CATDialog dialog, CATNotification notif, Object data) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalStartInstanceController.onOK");
		try {
			ENOVIDataObject dataObj = getDataObject(this._document);
			if (dataObj != null) {
				Hashtable attr = new Hashtable();
				Enumeration e = this.widgets.keys();
				while (e.hasMoreElements()) {
					String key = (String) e.nextElement();
					CATTextField text = (CATTextField) this.widgets.get(key);
					// Blank fields are left out, so an attribute is only passed when the user
					// typed something into it.
					if (!"".equals(text.getText())) {
						attr.put(key, text.getText());
					}
				}
				// The workflow execution service comes from a shared lookup in GalWFUtil rather
				// than this dialog's session.
				ExecutionService _service = GalWFUtil.getServiceFromHash();
				String templateOid = dataObj.getAttrString("persistantOID");
				// The instance is named after the document object's "name" attribute.
				String instanceName = dataObj.getAttrString("name");
				trace.println("Before start INstance : OID --" + templateOid + " instanceName : --" + instanceName);
				// Start the instance

				boolean status = GalCommandHandler.getInstance().startInstance(_service, templateOid, "", instanceName,
						attr);
				trace.println("After start INstance : OID --" + templateOid + " instanceName : --" + instanceName);
				if (status) {
					trace.println("Instance " + instanceName + " successfully started");
					// The dialog is unstacked only when startInstance reports success; on false it
					// stays open and no message is shown.
					unstack();
					String message = this._session.getMessageCatalog().get("GalNotifMessages",
							"Notification.galNotifMessages.InstanceSuccStarted");
					if (message != null) {
						String msgText = null;
						if (message != null) {
							// The catalog text is a MessageFormat pattern whose {0} placeholder
							// receives the instance name.
							msgText = MessageFormat.format(message, new Object[] { instanceName });
						}

						Message thisMessage = new Message(msgText, 3);

						showStatusMessage(thisMessage);
					}
				}
			} else {
				trace.println("No objects");
			}
		} catch (GalException ge) {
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

	public void onCancel(CATDialog dialog, CATNotification notif, Object data) {
		super.onCancel(dialog, notif, data);
	}

	protected void buildUI(CATFrame _containerAttrFrame, Object obj) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ForceFinishController::buildUI");
		try {
			ENOVIDataObject obj_in = getDataObject(this._document);
			String templateOid = obj_in.getAttrString("persistantOID");

			System.err.println(" OID : " + templateOid);
			GalWFUtil util = new GalWFUtil();
			// The renderer builds the input fields in the given frame from the template's data
			// structure and returns the table of fields that onOK reads back.
			this.widgets = util.renderDataStructure(_containerAttrFrame, templateOid, "");
		} finally {
			trace.endMethod();
		}
	}
}
