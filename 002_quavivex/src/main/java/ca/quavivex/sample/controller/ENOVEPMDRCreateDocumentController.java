/*
 * Drives a work-item dialog that collects a document name and description. After base setup,
 * onCreate looks up the work item by the dialog's "OID" parameter, fetches its data elements and
 * copies the matching ones into the form. It does this through reflection over the controller's
 * own declared fields. onOK sends the two text values, plus fixed LCAMessage entries requesting an
 * "ApplyTransition" with transition "Promote", when it checks the work item in. onCancel follows
 * the same rules as the review coordinator's cancel: only a gwftype equal to the "TypeWorkitem"
 * state value has its checkout cancelled. The data object from _document and the inherited
 * _session are shared by the handlers.
 */
package ca.quavivex.sample.controller;

import ca.quavivex.GalWFUtil;
import ca.quavivex.workflow.GalCommandHandler;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDateEditor;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATLabel;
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
import java.util.Date;
import java.util.Hashtable;

public class ENOVEPMDRCreateDocumentController extends LCABaseDialogController
{
  /**
   * These field names, after '$' handling in populateDialog, are the data-element keys used to
   * prefill the form, and onOK sends them back under the same raw names.
   */
  public CATTextField DocDS$d_name;
  public CATTextField DocDS$d_description;
  public CATLabel _lblDescription;
  private static final String TRACE_NAME = "GalTrace.Workflow";

  public ENOVEPMDRCreateDocumentController()
  {
    WSTraceMgr.startMethod("GalTrace.Workflow", "GalDocumentReviewController::GalDocumentReviewController").endMethod();
  }

  public void onCreate(CATDialog dialog, CATNotification notification, Object validate) {
    WSTrace trace = WSTraceMgr.startMethod("GalTrace.Workflow", "GalDocumentReviewController::onCreate");
    try {
      init(dialog, notification, validate);
      super.onCreate(dialog, notification, validate);
      // The form is prefilled only after init and the base onCreate succeed; if either throws, the
      // fields stay empty and the error is only traced.
      initDialogForm(dialog);
    }
    catch (Exception e)
    {
      trace.println(e.getMessage());
    } finally {
      trace.endMethod();
    }
  }

  public void onOK(CATDialog dialog, CATNotification notification, Object data) {
    try {
      ENOVIDataObject ido = getDataObject(_document);
      if (ido == null) {
        System.out.println("No objects");
        return;
      }
      System.out.println("In onOk...");
      ExecutionService service = GalWFUtil.getServiceFromHash();
      String user = service.userID();
      Hashtable hash = new Hashtable();

      // getText values are sent as they are, so an empty field is checked in as an empty string.
      hash.put("DocDS$d_name", this.DocDS$d_name.getText());
      hash.put("DocDS$d_description", this.DocDS$d_description.getText());
      // These fixed entries travel with the form values and ask for an "ApplyTransition" using
      // transition "Promote", with comment "Promote" and an empty status.
      hash.put("LCAMessage$LCACommand", "ApplyTransition");
      hash.put("LCAMessage$ENOApplyTransition$ENOATTransition", "Promote");
      hash.put("LCAMessage$ENOApplyTransition$ENOATComment", "Promote");
      hash.put("LCAMessage$ENOApplyTransition$ENOATStatus", "");

      String workitemOID = ido.getAttrString("persistantOID");
      String workitemName = ido.getAttrString("name");
      // Check-in needs both the persistent OID from the data object and the user from the same
      // service.
      boolean isCheckedIn = GalCommandHandler.getInstance().checkinWorkItem(service, workitemOID, hash, user);

      if (isCheckedIn) {
        System.out.println("WorkItem " + workitemName + " successfully Checkedin");
        // In both outcomes, unstack runs before the status message is shown.
        unstack();
        showStatusMessage(new Message("WorkItem " + workitemName + " successfully Checkedin", 3));
      } else {
        unstack();
        System.out.println("Cannot checkin workitem");
        showStatusMessage("Error.GWFWorkItem.CheckIn", false);
      }
    } catch (Exception e) {
      System.out.println(e);
      showStatusMessage("Error.GWFWorkItem.CheckIn", false);
    }
  }

  private void populateDialog(Hashtable hash)
  {
    WSTrace trace = WSTraceMgr.startMethod("GalTrace.Workflow", "GalE10AddDocumentsController::populateDialog");
    try
    {
      // getDeclaredFields returns every field declared here, including the label and the static
      // trace name. Only those whose runtime class exactly matches one of the three widget classes
      // below receive a value.
      Field[] fields = getClass().getDeclaredFields();
      for (int i = 0; i < fields.length; i++)
      {
        Field field = fields[i];
        String fname = field.getName();
        System.err.println("fname is " + fname);
        // Names containing '$' are converted by getWFFormat before lookup; other names are used
        // unchanged as hash keys.
        if (fname.indexOf('$') != -1)
          fname = GalWFUtil.getWFFormat(fname);
        String value;
        // The hash lookup comes first, so field.get is called only when a value exists for that
        // key. A subclass of a widget class does not match, because the class name must be equal.
        if ((hash.get(fname) != null) && (field.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATTextField"))) {
          value = (String)hash.get(fname);
          CATTextField text = (CATTextField)field.get(this);
          text.setText(value);
        } else if ((hash.get(fname) != null) && (field.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATDateEditor"))) {
          value = (String)hash.get(fname);
          // The value must be month/day/four-digit-year text. A value that fails to parse throws,
          // which stops the loop, so later fields stay unfilled.
          SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
          Date date = formatter.parse(value);
          CATDate catdate = new CATDate(date);
          CATDateEditor dateedit = (CATDateEditor)field.get(this);
          dateedit.setDate(catdate);
        } else if ((hash.get(fname) != null) && (field.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATComboBox"))) {
          value = (String)hash.get(fname);
          CATComboBox combo = (CATComboBox)field.get(this);
          // The stored string is passed directly as the combo's selection.
          combo.setSelection(value);
        }
      }
    }
    catch (Exception e) {
      // Any exception ends the whole fill at that field and is only traced.
      trace.printError(e.getMessage());
    } finally {
      trace.endMethod(); }
  }

  private void initDialogForm(CATDialog dialog) {
    WSTrace trace = WSTraceMgr.startMethod("GalTrace.Workflow", "TransferController::initDialogForm");
    String status = "";
    Object object = null;
    String keyName = "";
    String keyValues = "";
    try {
      // The work item is identified by the dialog's "OID" parameter.
      String wOID = (String)getParameter("OID");
      ExecutionService service = GalWFUtil.getServiceFromHash();
      service.refresh();
      String pIntOID = service.persistentWorkItem(wOID).persistentOidOfProcessInstance();
      String wName = service.persistentWorkItem(wOID).name();
      trace.println("in onCreate: wOID is  " + getParameter("OID"));
      GalWFUtil util = new GalWFUtil();
      // The same OID, with an empty second argument, yields the data-element hash that
      // populateDialog maps onto the form.
      Hashtable hash = util.getDataElements((String)getParameter("OID"), "");
      populateDialog(hash);
    } catch (Exception e) {
      // A failed lookup leaves the form empty and is only traced.
      trace.println("Exception " + e.getMessage());
    }
    // endMethod sits after the catch, so it is still reached when an Exception is caught.
    trace.endMethod();
  }

  public void onCancel(CATDialog iNotifySrc, CATNotification iNotifyData, Object iUserData) {
    try {
      System.out.println("GWFWorkItem.cancelcheckout::execute");
      ENOVIDataObject ido = getDataObject(_document);
      String workitemOID = ido.getAttrString("persistantOID");
      String progname = ido.getAttrString("implementation");
      System.out.println("workitem OID is " + workitemOID + " ** progname is " + progname);
      String type = ido.getAttrString("gwftype");

      CATSession session = _session;
      String user = GalWFUtil.getServiceFromHash().userID();

      // As in the review coordinator, only the work-item branch can set this flag to true. Every
      // other type pushes an error and shows the failure status.
      boolean isCheckedIn = false;

      if (type.equals(GalObjectBuilder.getValue("GalWorkflowStates", "TypeWorkitem")))
        isCheckedIn = GalCommandHandler.getInstance().cancelCheckoutWorkItem(workitemOID, user);
      else if (type.equals(GalObjectBuilder.getValue("GalWorkflowStates", "ActivityNotification"))) {
        MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.Cancelcheckout.Notification", session);
        showStatusMessage("ChechOut is Unsuccesfull", false);
      }
      else if (type.equals(GalObjectBuilder.getValue("GalWorkflowStates", "ProcessNotification"))) {
        MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.Cancelcheckout.Notification", session);
        showStatusMessage("ChechOut is Unsuccesfull", false);
      } else if (type.equals(GalObjectBuilder.getValue("GalWorkflowStates", "TypeProcess"))) {
        MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.Cancelcheckout.ProcessActivity", session);
        showStatusMessage("ChechOut is Unsuccesfull", false);
      } else {
        MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.Cancelcheckout.AutomaticActivity", session);
        showStatusMessage("ChechOut is Unsuccesfull", false);
      }

      if (isCheckedIn) {
        MessageStack.pushInfoMessage("GalNotifMessages", "Notification.galNotifMessages.WorkitemSuccCancelCheckedOut", null, session);
        showStatusMessage(true);
        raiseObjectUpdatedNotification(ido);
      }
      // unstack runs after both success and failure, but is skipped when an exception is thrown.
      unstack();
    }
    catch (Exception e)
    {
      // A null data object or a null gwftype surfaces here as the failure status.
      System.out.println(e.getMessage());
      showStatusMessage("ChechOut is Unsuccesfull", false);
    }
  }
}
