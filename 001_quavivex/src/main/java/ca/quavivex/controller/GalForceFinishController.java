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
import com.dassault_systemes.pprnblcabase.controller.LCABaseController;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.pprnblcabase.view.AttributesView;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;

public class GalForceFinishController extends LCABaseDialogController
{
  private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEpm.GalForceFinishController";
  public CATDialogBox _dialogBox;
  public CATComboBox _typeList;
  public CATFrame _mainFrame;
  public CATFrame _attrFrame;
  public CATWebPartFrame _attrWebPart;
  protected ENOVIType _type;
  protected AttributesView _attrView;
  protected ENOVIClientCommand _cmd;
  Hashtable widgets = new Hashtable();
  public CATFrame _attrFrameContainer;
  public CATCheckBox _cbAddToRelNav;

  public GalForceFinishController() {
    WSTraceMgr.startMethod("LCAJGalProcessMgmt.LCAJGalEpm.GalForceFinishController", "GalForceFinishController::GalForceFinishController").endMethod();
  }

  public void onCreate(CATDialog dialog, CATNotification notification, Object data)
  {
    WSTrace trace = WSTraceMgr.startMethod("LCAJGalProcessMgmt.LCAJGalEpm.GalForceFinishController", "GalForceFinishController::onCreate");
    try {
      // The base controller is set up before the data structure fields are rendered into the
      // attribute frame; the trace is closed even if rendering throws.
      super.onCreate(dialog, notification, data);

      buildUI(this._attrFrame, data);
    } finally {
      trace.endMethod();
    }
  }

  public void onAdd(CATDialog dialog, CATNotification notification, Object data)
  {
  }

  public void onOK(CATDialog dialog, CATNotification notification, Object data) {
    WSTrace trace = WSTraceMgr.startMethod("LCAJGalProcessMgmt.LCAJGalEpm.GalForceFinishController", "onOK()");
    try {
      ENOVIDataObject dataObject = getDataObject(this._document);
      if (null == dataObject) {
        trace.println("No object found to force finish");
        return;
      }
      // Collect the non-empty values entered in the data structure fields
      Hashtable values = new Hashtable();
      for (Enumeration keys = this.widgets.keys(); keys.hasMoreElements(); )
      {
        String key = (String)keys.nextElement();
        // Every widget must be a CATTextField, or this cast throws.
        CATTextField field = (CATTextField)this.widgets.get(key);
        // Blank fields are omitted from the map rather than passed as empty strings.
        if (!"".equals(field.getText())) {
          values.put(key, field.getText());
        }
      }

      // The OID comes from the command parameter, not from the document's data object.
      String oid = (String)getParameter("OID");
      String objectType = dataObject.getObjectType();
      ExecutionService service = GalWFUtil.getServiceFromHash();

      ActivityInstance instance = null;
      String workItemOid = "";

      if ("GWFWorkItem".equals(objectType)) {
        trace.println(new StringBuffer().append("Object type  is \"").append(objectType).append("\" and its OID is ").append(oid).toString());
        // The work-item OID is kept only in this branch. For an activity instance it stays empty,
        // and the check-in command receives that empty value.
        workItemOid = oid;
        instance = service.persistentWorkItem(oid).activityInstance();
      } else {
        if (!"GWFActivityInstance".equals(objectType)) {
          trace.println(new StringBuffer().append("Object type \"").append(objectType).append("\" is not either \"").append("GWFWorkItem").append("\" or \"").append("GWFActivityInstance").append("\" and cannot be force finished").toString());

          return;
        }

        trace.println(new StringBuffer().append("Object type  is \"").append(objectType).append("\" and its OID is ").append(oid).toString());

        instance = service.persistentActivityInstance(oid);
      }

      if (null == instance) {
        trace.println("No activity instance were found");
        showStatusMessage("GalErrorMessages", "Error.GWFActivityInstance.CanNotBeFound", false);

        return;
      }

      String message = "";
      int messageType = 0;

      String command = (String)getParameter("command");
      String activityName = instance.name();

      GalCommandHandler handler = GalCommandHandler.getInstance();

      if ("galforcefinish".equals(command))
        if (handler.finishActivityInstance(service, instance, values, getLogonToken().getUserId()))
        {
          // The dialog is unstacked only on success; on failure it stays open with an error
          // message.
          unstack();
          if ("GWFWorkItem".equals(objectType))
            message = GalObjectBuilder.getValue("GalNotifMessages", "Notification.galNotifMessages.WorkitemSuccForceFinished");
          else
            message = GalObjectBuilder.getValue("GalNotifMessages", "Notification.galNotifMessages.ActivitySuccForceFinished");
          messageType = 3;
        }
        else
        {
          message = GalObjectBuilder.getValue("GalErrorMessages", "Error.GWFActivityInstance.Forcefinish");

          messageType = 4;
        }
      else if ("galcheckout".equals(command))
        if (handler.checkinWorkItem(service, workItemOid, values, getLogonToken().getUserId()))
        {
          unstack();
          message = GalObjectBuilder.getValue("GalNotifMessages", "Notification.galNotifMessages.WorkitemSuccCheckedIn");
          messageType = 3;
        }
        else
        {
          message = GalObjectBuilder.getValue("GalErrorMessages", "Error.GWFWorkItem.CheckIn");

          messageType = 4;
        }
      if (null != message) {
        // The message may contain {0}, which is replaced by the activity name, for example
        // "Activity {0} done" with "Review" gives "Activity Review done". A literal apostrophe in
        // the message text must be doubled.
        String text = MessageFormat.format(message, new Object[] { activityName });
        showStatusMessage(new Message(text, messageType));
      }
    } catch (GalException e) {
      trace.printError(e);
      // The exception's message is used as a key into the error message file, not shown as text.
      showStatusMessage("GalErrorMessages", e.getMessage(), false);
    } catch (Exception e) {
      trace.printError(e);
      showStatusMessage("GalErrorMessages", "Error.General.Command.Failure", false);
    } finally {
      trace.endMethod();
    }
  }

  public void onCancel(CATDialog dialog, CATNotification notification, Object data)
  {
    // A cancelled check-out is released before the dialog closes; force finish only unstacks.
    WSTrace trace = WSTraceMgr.startMethod("LCAJGalProcessMgmt.LCAJGalEpm.GalForceFinishController", "GalECRApproveCreationController.onOK");

    String command = (String)getParameter("command");
    boolean checkedIn = false;
    try {
      if ("galcheckout".equals(command)) {
        checkedIn = GalCommandHandler.getInstance().cancelCheckoutWorkItem((String)getParameter("OID"), getLogonToken().getUserId());
        unstack();
      } else if ("galforcefinish".equals(command)) {
        unstack();
      }

      // checkedIn can be true only on the check-out path, after the release succeeded.
      if (checkedIn) {
        trace.println(new StringBuffer().append("Workitem ").append((String)getParameter("OID")).append(" successfully checked in using cancel checkout.").toString());
      }

      super.onCancel(dialog, notification, data);
    } catch (GalException e) {
      trace.printError(new StringBuffer().append("Message :").append(e.getMessage()).toString());
      showStatusMessage("GalErrorMessages", "Error.GWFWorkItem.CheckIn", false);
    } catch (FmcException e) {
      trace.printError(new StringBuffer().append("Message :").append(e.messageText).toString());

      showStatusMessage("GalErrorMessages", "Error.GWFWorkItem.CheckIn", false);
    } catch (Exception e) {
      trace.printError(new StringBuffer().append("Message :").append(e.getMessage()).toString());

      showStatusMessage("GalErrorMessages", "Error.GWFWorkItem.CheckIn", false);
    } finally {
      trace.endMethod();
    }
  }

  protected void buildUI(CATFrame frame, Object data) {
    WSTrace trace = WSTraceMgr.startMethod("LCAJGalProcessMgmt.LCAJGalEpm.GalForceFinishController", "GalForceFinishController::buildUI");
    // Replaces the widget map with one text field per data-structure element of the document's
    // object; onOK reads values back from this map.
    try {
      String oid = getDataObject(this._document).getAttrString("persistantOID");
      GalWFUtil util = new GalWFUtil();
      this.widgets = util.renderDataStructure(frame, oid, "");
    } finally {
      trace.endMethod();
    }
  }
}
