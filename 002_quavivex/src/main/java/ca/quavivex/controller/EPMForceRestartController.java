/*
 * Force-restarts a workflow work item or activity instance taken from the displayed object, and
 * passes along any data-structure values the user typed. onCreate renders entry widgets into
 * _attrFrame and keeps them in the widgets table, which onOK later reads, so onCreate must run
 * first. onOK resolves the activity instance through the shared execution service and checks the
 * user's admin rights; a work item also needs the user to be its owner. It then runs the matching
 * restart command and reports the outcome as a status message. onInputData stacks the input-data
 * view, and onCancel unstacks this dialog.
 */
package ca.quavivex.controller;

import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.workflow.GalCommandHandler;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATCheckBox;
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
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.pprnblcabase.view.AttributesView;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.WorkItem;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;

public class EPMForceRestartController extends EPMBaseDialogController {

	/**
	 * Name under which each method's entry and exit are traced.
	 */
	private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEpm.EPMForceRestartController";
	private static final String CATNLS_FILE = "forcefinish";
	public CATDialogBox			_dialogBox;
	public CATComboBox			_typeList;
	public CATFrame				_mainFrame;
	/**
	 * Frame that onCreate passes to buildUI to hold the data-structure entry widgets.
	 */
	public CATFrame				_attrFrame;
	public CATWebPartFrame		_attrWebPart;

	protected ENOVIType			_type;
	protected AttributesView	_attrView;
	protected ENOVIClientCommand _cmd;
	/**
	 * Maps each data-structure key to its entry widget; buildUI replaces the whole table, and onOK
	 * casts every value to CATTextField.
	 */
	Hashtable widgets = new Hashtable();

	public CATFrame _attrFrameContainer;
	public CATCheckBox _cbAddToRelNav;

	/**
	 * Builds a ForceRestartController.
	 */
	public EPMForceRestartController()
	{
		// The constructor only traces; all set-up happens in onCreate.
		WSTrace _trace = WSTraceMgr.startMethod(TRACE_NAME, "EPMForceRestartController::EPMForceRestartController");
		_trace.endMethod();
	}

	/**
	 * Iniatilize UI for the view of an attribute collaborator.
	 */
	public void onCreate(CATDialog iDocument, CATNotification iNotification, Object iData)
	{
		WSTrace _trace = WSTraceMgr.startMethod(TRACE_NAME, "EPMForceRestartController::onCreate");

		try {
			// Base set-up runs first so that buildUI can read the displayed object.
			super.onCreate(iDocument, iNotification, iData);
			// The widgets created here are the ones whose text onOK collects.
			buildUI(_attrFrame, iData);

		} finally {
			_trace.endMethod();
		}
	}
	
	/**
	 * Opens the input data view.
	 */
	public void onInputData(CATDialog iDocument, CATNotification iNotification, Object iData)
	{
		WSTrace _trace = WSTraceMgr.startMethod(TRACE_NAME, "EPMForceRestartController::onInputData");

		try {
			// Pushes the input-data view on top of this dialog.
			stack("epmviewinputdata");
		}
		catch (Exception e) {
			// A failure is only traced; the dialog stays as it is.
			_trace.printError("Message :" + e.getMessage());
			return;
		} finally {
			_trace.endMethod();
		}
	}
	
	/**
	 * onOK Method.
	 * Handles the click on OK button.
	 * @param iDocument CATDialog: Currently displayed document
	 * @param iNotification CATNotification: Currently triggered notification
	 * @param iData Object: additionnal data holder
	 */
	public void onOK(CATDialog iDocument, CATNotification iNotification, Object iData)
	{		
        WSTrace _trace = WSTraceMgr.startMethod(TRACE_NAME, "onOK()");

        // Stays empty for activity instances, since only the work-item branch reads an owner.
        String owner = "";

        boolean bRetVal = false;
        String instanceName = "";
        String processInsName = "";
        ActivityInstance instance = null;
        String parameter = (String)getParameter("command");
        // The same OID is read as a work item id or as an activity instance id, depending on the
        // object type.
        String oid = (String)getParameter("OID");

        ExecutionService service = GalWFUtil.getServiceFromHash();
		
		// Receives only the keys whose fields are non-empty, so a blank field is not passed to the
		// restart command.
		Hashtable stuffToChange = new Hashtable();

        try {
                ENOVIDataObject _obj = getDataObject(_document);
                // With no object the method returns without a status message; the finally block
                // still ends the trace.
                if (null == _obj) {
					_trace.println("No object found to forcerestart");
					return;
				}
				
				// Collect the non-empty values entered in the data structure fields
				Enumeration Keys = widgets.keys();
				while(Keys.hasMoreElements())
				{
					String key = (String)Keys.nextElement();
					CATTextField widget = (CATTextField)widgets.get(key);
					// For example, fields {A:"5", B:""} put only A=5 into stuffToChange.
					if(!"".equals(widget.getText()))
						stuffToChange.put(key, widget.getText());
				}
				
				String sType = _obj.getObjectType();
                // A work item is resolved to its activity instance, and its owner is kept for the
                // ownership check below.
                if ("GWFWorkItem".equals(sType)) {
                    _trace.println("Object type  is \"" + sType + "\" and its OID is " + oid);
                    WorkItem workItem    = service.persistentWorkItem(oid);
                    instance        = workItem.activityInstance();
                    instanceName    = oid;
                    owner           = workItem.owner();
                } else if ("GWFActivityInstance".equals(sType)) {
                    _trace.println("Object type  is \"" + sType + "\" and its OID is " + oid);
                    // An activity instance is fetched directly, and owner stays empty.
                    instance = service.persistentActivityInstance(oid);
                } else {
                    // Any other type is refused with a trace line only, and no message is shown to
                    // the user.
                    _trace.println("Object type \"" + sType + "\" is not either \""
                                   + "GWFWorkItem" + "\" or \""
                                   + "GWFActivityInstance" + "\" and cannot be forcerestarted");
                    return;
                }

                if (null == instance) {
					_trace.println("No activity instance were found");
					showStatusMessage("GalErrorMessages", "Error.GWFActivityInstance.CanNotBeFound", false);
					return;
				}
				
				// The instance name replaces any earlier value and is later put into the result
				// message.
				instanceName   = instance.name();
				String userName = getLogonToken().getUserId();
                GalWFUtil wfUtil = new GalWFUtil();

                boolean bIsProcAdmin = wfUtil.isProcessAdmin(instance, userName);
                boolean isSystemAdmin = wfUtil.isSystemAdmin(service);
                boolean adminAuth = wfUtil.hasAdminAuth(service, instance);
                // Case-insensitive, so "ADMIN" and "admin" match; for an activity instance owner
                // is empty, so this is false but unused.
                boolean bIsOwner = userName.equalsIgnoreCase(owner);

                if ("GWFWorkItem".equals(sType)) {
                    // A work item needs at least one of the three admin rights and also ownership
                    // by the user.
                    if ((isSystemAdmin || adminAuth || bIsProcAdmin) && bIsOwner) {
                        bRetVal = GalCommandHandler.forceRestartWorkItem(service, oid, stuffToChange);
                    } else {
                        //Only an administrator who owns this work item can force restart it.
                        throw (new GalException("Error.GWFWorkItem.ForceRestart.NotAuthorized"));
                    }
				} else if ("GWFActivityInstance".equals(sType)){
                    // An activity instance needs only one of the admin rights; ownership is not
                    // checked.
                    if (isSystemAdmin || adminAuth || bIsProcAdmin) {
                        bRetVal = GalCommandHandler.forceRestartActivityInstance(service, oid, stuffToChange);
                    } else {
                        //Only the administrator of the current context can force restart this activity.
                        throw(new GalException("Error.GWFActivityInstance.ForceRestart.NotAuthorized"));
                    }
                }

                String message = null;
                int msgCode = 0;

                if (bRetVal) {
                    // The dialog closes only on success, so after a failure it stays open.
                    unstack();
                    if ("GWFWorkItem".equals(sType)) {
                        message = GalObjectBuilder.getValue("GalNotifMessages", "Notification.galNotifMessages.WorkitemSuccForceRestarted");
                    } else {
                        message = GalObjectBuilder.getValue("GalNotifMessages", "Notification.galNotifMessages.ActivitySuccForceRestarted");
                    }
                    // status message
                    msgCode = 3;
                } else {
                    message = GalObjectBuilder.getValue("GalErrorMessages", "Error.ForceRestart");
                    // error message
                    msgCode = 4;
                }

                // When the lookup gives null, no status message is shown.
                if (null != message) {
                    // The message pattern's placeholder is filled with instanceName.
                    message = MessageFormat.format(message, new Object[] { instanceName });
                    showStatusMessage(new Message(message, msgCode));
                }
        }
        catch (GalException e) {
            // The GalException message is used as a key into GalErrorMessages, so the user sees
            // the matching text.
            _trace.printError(e);
            showStatusMessage("GalErrorMessages", e.getMessage(), false);
            return;
        } catch (Exception e) {
            // Any other failure, including errors from the workflow calls, shows the general
            // command-failure message.
            _trace.printError(e);
            showStatusMessage("GalErrorMessages", "Error.General.Command.Failure", false);
        } finally {
                _trace.endMethod();
        }
	}

	
	/**
	 * onCancel Method.
	 * Handles the click on Cancel button.
	 * @param iDocument CATDialog: Currently displayed document
	 * @param iNotification CATNotification: Currently triggered notification
	 * @param iData Object: additionnal data holder
	 */
	public void onCancel(CATDialog iDocument, CATNotification iNotification, Object iData)
	{
		WSTrace _trace = WSTraceMgr.startMethod(TRACE_NAME, "EPMForceRestartController.onCancel");

		String parameter = (String)getParameter("command");
		int inv_ccMode = 0;

		try
		{
			// This dialog is unstacked before the base cancel handling runs.
			unstack();
			super.onCancel(iDocument, iNotification, iData);

		} catch (Exception e) {
			_trace.printError("Message :" + e.getMessage());
			showStatusMessage("GalErrorMessages", "Error.General.Command.Failure\t", false );
		} finally {
			_trace.endMethod();
		}
	}

	
	/**
	 * Render UI.
	 * @param iFrame CATFrame: Frame for the view
	 * @param iData Object: data holder
	 */
	protected void buildUI(CATFrame iFrame, Object iData)
	{
		WSTrace _trace = WSTraceMgr.startMethod(TRACE_NAME, "EPMForceRestartController::buildUI");

		try
		{
			ENOVIDataObject _obj = getDataObject(_document);
			// Reads the persistantOID attribute of the displayed object, which is the key used to
			// render its data structure.
			String oid = _obj.getAttrString("persistantOID");
			
			GalWFUtil genrate = new GalWFUtil();
			// Replaces the widgets table with the one returned, so onOK reads the widgets just
			// rendered.
			widgets = genrate.renderDataStructure(iFrame, oid, "");
		}
		finally
		{
			_trace.endMethod();
		}
	}

	/**
	 * Updates the Hashtable that contains container info.
	 */
	public Hashtable updateContainer(Hashtable contHash) {
		// Stores the given table in the inherited containerHash and returns that same table.
		containerHash = contHash;
		return containerHash;
	} // updateContainer
}
