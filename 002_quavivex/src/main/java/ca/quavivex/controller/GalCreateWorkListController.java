/*
 * Drives the dialog that creates a workflow work list. onCreate fills the type combo with the
 * public and private state labels, and for a non-administrator it fixes the combo on private and
 * disables it. onOK checks the name and threshold fields, then passes all four field values and
 * the upper-cased logon user id to the command handler. On success it closes the dialog with
 * unstack and shows a success notification; any exception is traced and shown as one generic
 * create-failure status message.
 */
package ca.quavivex.controller;

import ca.quavivex.GalException;
import ca.quavivex.GalInputValidator;
import ca.quavivex.GalWFUtil;
import ca.quavivex.workflow.GalCommandHandler;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;

import java.text.MessageFormat;

public class GalCreateWorkListController
  extends LCABaseDialogController
{
  public CATTextField _name;
  public CATTextField _description;
  public CATTextField _threshold;
  public CATComboBox _type;
  private static final String TRACE_NAME = "GalTrace.Workflow";

  public GalCreateWorkListController()
  {
    WSTraceMgr.startMethod("GalTrace.Workflow", "GalCreateWorkListController::GalCreateWorkListController").endMethod();
  }

  public void onCreate(CATDialog dialog, CATNotification notification, Object data)
  {
    WSTrace trace = WSTraceMgr.startMethod("GalTrace.Workflow", "GalCreateWorkListController::onCreate");
    String[] states = null;
    try
    {
      init(dialog, notification, data);
      // Both labels are read from the GalWorkflowStates resource; the private label is looked up
      // again below with the same key, so the selection string matches the combo item exactly.
      states = new String[] { GalObjectBuilder.getValue("GalWorkflowStates", "Public"), 
                                              GalObjectBuilder.getValue("GalWorkflowStates", "Private") };
      _type.setItems(states);
      super.onCreate(dialog, notification, data);
 
      // Non-administrators may only create private work lists
      if (!GalWFUtil.getServiceFromHash().userSettings().isAdministrator())
      {
        _type.setSelection(GalObjectBuilder.getValue("GalWorkflowStates", "Private"));
        _type.setEnable(false);
      }
    }
    catch (Exception e)
    {
      // A failure here is only traced, and the dialog keeps whatever setup was reached; for
      // example, if the administrator check throws, the combo already has its items but stays
      // enabled.
      trace.println(e.getMessage());
      return;
    }
    finally {
      trace.endMethod();
    }
  }

  public void onOK(CATDialog dialog, CATNotification notification, Object data)
  {
    WSTrace trace = WSTraceMgr.startMethod("GalTrace.Workflow", "GalCreateWorkListController.onOK");
    try
    {
      // Without a data object for the document the method returns with no status message, so the
      // dialog stays open.
      if (getDataObject(_document) == null)
      {
        trace.println("No objects");
        return;
      }

      ExecutionService service = GalWFUtil.getServiceFromHash();

      // The id is upper-cased before it reaches createWorkList, so "jdoe" and "JDOE" are passed
      // the same way.
      String userId = getLogonToken().getUserId().toUpperCase();

      // The checks run in order: name required, name alphanumeric, threshold required, threshold
      // numeric. The first failure throws, and the GalException handler below shows the generic
      // create error rather than the specific key; a threshold of "  " trims to empty and fails as
      // RequiredField.
      if ((_name.getText() == null) || (_name.getText().trim().equals("")))
        throw new GalException("Error.General.RequiredField");
      if (!GalInputValidator.isAlphaNumeric(_name.getText()))
        throw new GalException("Error.General.NonAlphaNumeric");
      if ((_threshold.getText() == null) || (_threshold.getText().trim().equals("")))
        throw new GalException("Error.General.RequiredField");
      if (!GalInputValidator.isNumeric(_threshold.getText()))
        throw new GalException("Error.General.NonNumeric");

      // When this returns false nothing is shown and the dialog stays open for another try.
      if (GalCommandHandler.getInstance().createWorkList(service, _name.getText(), _description.getText(), _threshold.getText(), _type.getSelection(), userId))
      {
        trace.printError("WorkList" + _name.getText() + " successfully created");
        // The dialog is closed before the notification is built, so the message shows after the
        // dialog is gone.
        unstack();

        String msg = GalObjectBuilder.getValue("GalNotifMessages", "Notification.galNotifMessages.WorklistSuccCreated");

        if (msg != null) {
          Object message = null;
          if (msg != null) {
            // MessageFormat replaces the {0} placeholder with the work list name; a template "Work
            // list {0} created" with name LIST1 gives "Work list LIST1 created".
            message = MessageFormat.format(msg, new Object[] { _name.getText() });
          }
          showStatusMessage(new Message((String)message, 3));
        }
      }
    }
    catch (GalException ge)
    {
      trace.printError("Message :" + ge.getMessage());
      showStatusMessage("GalErrorMessages", "Error.GWFWorkList.Create", false);
    }
    catch (FmcException fe)
    {
      // FmcException carries its text in the messageText field, which is traced here.
      trace.printError("Message :" + fe.messageText);
      showStatusMessage("GalErrorMessages", "Error.GWFWorkList.Create", false);
    }
    catch (Exception e) {
      trace.printError("Message :" + e.getMessage());
      showStatusMessage("GalErrorMessages", "Error.GWFWorkList.Create", false);
    }
    finally
    {
      trace.endMethod();
    }
  }

  public void onCancel(CATDialog dialog, CATNotification notification, Object data)
  {
    super.onCancel(dialog, notification, data);
  }
}
