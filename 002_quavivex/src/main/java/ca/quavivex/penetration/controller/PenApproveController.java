/*
 * Drives an approval detail page for one workflow work item. onCreate fills the read-only workflow
 * fields and the PenID box from the base class's containerLeaves, then joins the approve and
 * reject radios into one group. onOK turns the chosen radio into an "isPenApproved" value of "1"
 * or "0", copies PenID into containerHash and hands off to the base onOK. onSave instead gathers
 * every public text, combo and date widget by reflection into containerHash and passes it to the
 * base onSave. Errors are traced and shown through MSG_FILE rather than propagated, except in
 * onViewProperties.
 */
package ca.quavivex.penetration.controller;

import ca.quavivex.GalException;
import ca.quavivex.controller.EPMBaseDialogController;

import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDateEditor;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATRadioButton;
import com.dassault_systemes.catjdialog.CATRadioButtonGroup;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjsystem.CATDate;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.FmcException;

import java.lang.reflect.Field;
import java.util.Hashtable;

/**
 * User Controller for the "PenApprove" Detail Page in
 * the Process Detail section. The role of this controller
 * is to initialize the "PenApprove" Detail Page.
 */
public class PenApproveController extends EPMBaseDialogController {
    /**
     * ============
     * WorkFlow Information.
     * ============
     */
    public CATTextField V_name;
    /**
     * These widgets are public because onSave finds them through getFields, which sees only public
     * members; making one non-public drops it from the saved container.
     */
    public CATTextField V_Description;
    //Reference to the used command
    protected ENOVIClientCommand _cmd;

    protected Hashtable widgets = new Hashtable();
    /**
     * The activity name.
     */
    String activityName = "";
    /**
     * Label given to WSTraceMgr so this class's trace entries can be told apart.
     */
    private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEPMDPSample.PenApproveController";
    /**
     * Message file name passed alongside each error key to MessageStack and showStatusMessage.
     */
    private static final String MSG_FILE = "GalErrorMessages";
    /**
     * Widget corresponding to containerHash field "PenID"
     */
    public CATTextField _penID;
    /**
     * onCreate puts both radios into buttonGrp so they act as one choice, and onOK reads their
     * states to set isPenApproved.
     */
    public CATRadioButton _approveRadio;
    public CATRadioButton _rejectRadio;
    /**
     * Stays null until onCreate builds the group.
     */
    public CATRadioButtonGroup buttonGrp = null;

    /**
     * Method getting called just before the dialog is opened
     */
    public void onCreate(CATDialog iDialog, CATNotification iNotification, Object iData) {
        // Each handler opens a trace scope and closes it in finally, so the scope ends even when
        // the body throws.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PenApproveController::onCreate");
        try {
            // The base onCreate runs first; initDialogForm reads _service, _oid and
            // containerLeaves, none of which this class assigns.
            super.onCreate(iDialog, iNotification, iData);
            // Initialize the dialog
            initDialogForm(iDialog, containerLeaves);
            // initDialogForm swallows its own errors, so a failure there still reaches the
            // grouping; an exception from super.onCreate jumps to the catch and leaves the radios
            // ungrouped.
            buttonGrp = new CATRadioButtonGroup();
            _approveRadio.setGroup(buttonGrp);
            _rejectRadio.setGroup(buttonGrp);
        } catch (Exception e) {
            trace.println(e.getMessage());
        } finally {
            trace.endMethod();
        }
    }

    /**
     * Initialize the dialog based on data passed into this function
     * @param hash the Hashtable.
     */
    private void initDialogForm(CATDialog iDialog, Hashtable hash) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PenApproveController::initDialogForm");
        try {
            // The persistent work item is fetched twice, once for the process instance name and
            // once for its activity, whose name goes into activityName.
            String processName = _service.persistentWorkItem(_oid).processInstanceName();
            ActivityInstance activityInstance = _service.persistentWorkItem(_oid).activityInstance();
            activityName = activityInstance.name();
            String desc = activityInstance.description();
            // With no process name none of the three widgets is filled.
            if (null != processName) {
                V_name.setText(processName);
                V_Description.setText(desc);
                // The value comes from the hash passed in; Hashtable.get yields null if "PenID" is
                // absent.
                _penID.setText((String) hash.get("PenID"));
                System.out.println("##############" + (String) hash.get("PenID") + "##############");
            }
        } catch (Exception ex) {
            // A lookup failure is only traced; widgets set before it keep their values.
            trace.println("Exception " + ex.getMessage());
        }
        trace.endMethod();
    }

    /**
     * Custo the OK button in the Process detail panel
     */
    public void onOK(CATDialog iDialog, CATNotification iNotification, Object iData) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PenApproveController.onOK");
        try {
            // The selected radio maps to "1" for approve or "0" for reject under the key
            // isPenApproved.
            if (_approveRadio.getState() == true) {
                containerHash.put("isPenApproved", "1");
            }
            if (_rejectRadio.getState() == true) {
                containerHash.put("isPenApproved", "0");
            }
            // With neither radio selected, the thrown GalException skips updateContainer and
            // super.onOK and lands in the catch below, so nothing is passed on to the base class.
            if (_approveRadio.getState() == false && _rejectRadio.getState() == false) {
                com.dassault_systemes.pprnblcabase.utils.MessageStack.pushErrorMessage(MSG_FILE,
                        "Error.General.RequiredField", _session);
                showStatusMessage("Error.General.RequiredField", false);
                throw new GalException("Error.General.RequiredField");
            }
            // PenID is added after isPenApproved, so both reach the base onOK through the shared
            // containerHash field.
            containerHash = updateContainer(containerHash);
            super.onOK(iDialog, iNotification, iData);
        } catch (GalException ex) {
            // Only GalException is handled here; any other exception from super.onOK propagates
            // once the trace scope closes.
            trace.printError("Message :" + ex.getMessage());
            com.dassault_systemes.pprnblcabase.utils.MessageStack.pushErrorMessage(MSG_FILE, ex.getMessage(),
                    _session);
            showStatusMessage(MSG_FILE, ex.getMessage(), false);
        } finally {
            trace.endMethod();
        }
    }

    /**
     * Custo the Cancel button in the Process detail panel
     */
    public void onCancel(CATDialog iDialog, CATNotification iNotification, Object iData) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PenApproveController.onCancel");
        try {
            super.onCancel(iDialog, iNotification, iData);
        } finally {
            trace.endMethod();
        }
    }

    /**
     * Approve the iDialog.
     */
    public void onApprove(CATDialog iDialog, CATNotification iNotify, Object iData) {
    }

    /**
     * Reject the iDialog.
     */
    public void onReject(CATDialog iDialog, CATNotification iNotify, Object iData) {
    }

    /**
     * Update the container Hash table.
     */
    public Hashtable updateContainer(Hashtable containerHash) {
        // Mutates the table it is given and returns that same object, so onOK's reassignment
        // leaves containerHash unchanged in identity.
        containerHash.put("PenID", _penID.getText());
        return containerHash;
    }

    /**
     * Custo the Save button in the Process detail panel
     */
    public void onSave(CATDialog iDialog, CATNotification iNotification, Object iData) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PenApproveController.onSave");
        try {
            // getFields includes public fields inherited from EPMBaseDialogController, so
            // inherited public widgets are collected too.
            Class cls1 = this.getClass();
            Field arrayField[] = cls1.getFields();
            for (int i = 0; i < arrayField.length; i++) {
                Field field = arrayField[i];
                System.out.println("FieldName" + field.getName());
                // Matching is by exact class name, so subclasses of these widget types are
                // skipped; each match is stored under its Java field name, so the PenID box lands
                // under "_penID", not "PenID".
                if (field.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATTextField")) {
                    String value = ((CATTextField) field.get(this)).getText();
                    containerHash.put(field.getName(), value);
                    trace.println("field.getName() " + field.getName());
                    trace.println("value " + value);
                }
                if (field.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATComboBox")) {
                    String value = ((CATComboBox) field.get(this)).getSelection();
                    containerHash.put(field.getName(), value);
                }
                if (field.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATDateEditor")) {
                    CATDate date = ((CATDateEditor) field.get(this)).getDate();
                    // The +1900 and +1 treat getYear as years since 1900 and getMonth as
                    // zero-based; the result is month/day/year without padding, so month index 2
                    // and day 7 start the string with "3/7/".
                    int year = date.getYear() + 1900;
                    int month = date.getMonth() + 1;
                    int day = date.getDate();
                    String dateStr = month + "/" + day + "/" + year;
                    containerHash.put(field.getName(), dateStr);
                }
            }
            trace.println("field.getName() " + containerHash.keys().toString());
            // The collected table is passed explicitly to the base onSave, whereas onOK relies on
            // the field.
            super.onSave(iDialog, iNotification, iData, containerHash);
        } catch (GalException ex) {
            trace.printError("Message :" + ex.getMessage());
            com.dassault_systemes.pprnblcabase.utils.MessageStack.pushErrorMessage(MSG_FILE, ex.getMessage(),
                    _session);
            showStatusMessage(MSG_FILE, ex.getMessage(), false);
        } catch (FmcException ex) {
            trace.printError("Message :" + ex.messageText);
            com.dassault_systemes.pprnblcabase.utils.MessageStack.pushErrorMessage(MSG_FILE, ex.messageText,
                    _session);
            showStatusMessage(MSG_FILE, "Error.GWFWorkItem.CheckIn", false);
        } catch (Exception ex) {
            trace.printError("Message :" + ex.getMessage());
            com.dassault_systemes.pprnblcabase.utils.MessageStack.pushErrorMessage(MSG_FILE, ex.getMessage(),
                    _session);
            showStatusMessage(MSG_FILE, "Error.GWFWorkItem.CheckIn", false);
        } finally {
            trace.endMethod();
        }
    }

    /**
     * Launch the command to display the properties CATDialog.
     */
    public void onViewProperties(CATDialog iDialog, CATNotification iNotify, Object iData)
            throws GalException, FmcException, Exception {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PenApproveController.onViewProperties");
        try {
            super.onViewProperties(iDialog, iNotify, iData);
        } catch (Exception ex) {
            // On failure the inherited workflowCheckIn flag is cleared and the exception is
            // rethrown, unlike the other handlers, which swallow errors.
            workflowCheckIn = false;
            trace.printError("Message :" + ex.getMessage());
            throw ex;
        } finally {
            trace.endMethod();
        }
    }

    /**
     * This Method  is called when the user presses the Cancel Action button in the EPM Tree Viewer.
     */
    public void onEPMCancel(CATDialog iDialog, CATNotification iNotification, Object iData) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PenApproveController.onEPMCancel");
        try {
            super.onEPMCancel(iDialog, iNotification, iData);
        } catch (Exception ex) {
            trace.printError("Message :" + ex.getMessage());
            // The status line shows whatever key the base class left in _errorKey, not the
            // exception's message.
            showStatusMessage(MSG_FILE, _errorKey, false);
        } finally {
            trace.endMethod();
        }
    }
}
