/*
 * Drives a review-coordination dialog with four review checkboxes. onCreate runs the controller's
 * init and the base onCreate, then titles each checkbox from the "drcoordinatorreview" values.
 * onOK turns each checkbox state into a "true"/"false" string keyed by the field's own name and
 * checks the work item in for the current workflow user. onCancel cancels the checkout only when
 * the item's gwftype matches the "TypeWorkitem" state value; any other type gets an error message.
 * The data object from _document and the _session inherited from the base controller are the state
 * the handlers share.
 */
package ca.quavivex.sample.controller;

import ca.quavivex.GalWFUtil;
import ca.quavivex.workflow.GalCommandHandler;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATCheckBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ibm.workflow.api.ExecutionService;

import java.util.Hashtable;

public class ENOVEPMDRCoordinatorReviewController extends LCABaseDialogController
{
  /**
   * Each checkbox's field name is also the key onOK writes into the check-in hash, so renaming a
   * field means changing its key string too.
   */
  public CATCheckBox DocDS$to_mfgreview;
  public CATCheckBox DocDS$to_techreview;
  public CATCheckBox DocDS$to_designreview;
  public CATCheckBox DocDS$to_qualityreview;
  private static final String TRACE_NAME = "GalTrace.Workflow";

  public ENOVEPMDRCoordinatorReviewController()
  {
    // The constructor does no setup; it only opens and closes a trace entry.
    WSTraceMgr.startMethod("GalTrace.Workflow", "ENOVCoordinatorReviewController::ENOVCoordinatorReviewController").endMethod();
  }
  public void onCreate(CATDialog dialog, CATNotification notification, Object validate) {
    WSTrace trace = WSTraceMgr.startMethod("GalTrace.Workflow", "ENOVCoordinatorReviewController::onCreate");
    try {
      // The checkboxes are titled only after init and the base onCreate have returned; if either
      // throws, no title is set.
      init(dialog, notification, validate);
      super.onCreate(dialog, notification, validate);

      this.DocDS$to_designreview.setTitle(GalObjectBuilder.getValue("drcoordinatorreview", "DesisgnReviewTitle"));
      this.DocDS$to_mfgreview.setTitle(GalObjectBuilder.getValue("drcoordinatorreview", "MFGReviewTitle"));
      this.DocDS$to_techreview.setTitle(GalObjectBuilder.getValue("drcoordinatorreview", "TechReviewTitle"));
      this.DocDS$to_qualityreview.setTitle(GalObjectBuilder.getValue("drcoordinatorreview", "QualityReviewTitle"));
    } catch (Exception e) {
      // Failures are only traced, so the dialog still opens with whatever titles were set before
      // the exception.
      trace.println(e.getMessage());
    } finally {
      trace.endMethod();
    }
  }
  public void onCancel(CATDialog iNotifySrc, CATNotification iNotifyData, Object iUserData) {
    try {
      System.out.println("GWFWorkItem.cancelcheckout::execute");
      // The work item's persistent OID and its gwftype, which picks the branch below, both come
      // from the document's data object.
      ENOVIDataObject ido = getDataObject(_document);
      String workitemOID = ido.getAttrString("persistantOID");
      String progname = ido.getAttrString("implementation");
      System.out.println("workitem OID is " + workitemOID + " ** progname is " + progname);
      String type = ido.getAttrString("gwftype");

      CATSession session = this._session;
      String user = GalWFUtil.getServiceFromHash().userID();

      // isCheckedIn stays false in every branch except the work-item one, so the success block
      // below runs only when cancelCheckoutWorkItem returns true.
      boolean isCheckedIn = false;

      // Each branch compares gwftype with a value looked up from "GalWorkflowStates"; a null
      // gwftype throws here and lands in the catch below.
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
        // Any type that matches none of the four state values, including unknown ones, is reported
        // with the automatic-activity error.
        MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.Cancelcheckout.AutomaticActivity", session);
        showStatusMessage("ChechOut is Unsuccesfull", false);
      }

      if (isCheckedIn) {
        MessageStack.pushInfoMessage("GalNotifMessages", "Notification.galNotifMessages.WorkitemSuccCancelCheckedOut", null, session);
        showStatusMessage(true);
        // After a successful cancel, the data object is reported as changed so it reflects its new
        // checkout state.
        raiseObjectUpdatedNotification(ido);
      }
      // unstack runs after both success and failure, but is skipped if anything above throws.
      unstack();
    }
    catch (Exception e)
  {
    // Any exception, including a null data object or a null gwftype, ends in the generic failure
    // status.
    System.out.println(e.getMessage());
    showStatusMessage("ChechOut is Unsuccesfull", false);
  }
}
  public void onOK(CATDialog dialog, CATNotification notification, Object data) {
    try {
      ENOVIDataObject ido = getDataObject(this._document);
      // With no data object, onOK returns without showing any status message.
      if (ido == null) {
        System.out.println("No objects");
        return;
      }
      System.out.println("nrcTrace:In onOk...");
      ExecutionService service = GalWFUtil.getServiceFromHash();
      String user = service.userID();
      // Values are the strings "true" and "false", not Booleans. For example, if only tech and
      // quality are ticked, the hash holds to_techreview "true", to_mfgreview "false",
      // to_designreview "false" and to_qualityreview "true".
      Hashtable hash = new Hashtable();

      if (this.DocDS$to_techreview.getState())
        hash.put("DocDS$to_techreview", "true");
      else {
        hash.put("DocDS$to_techreview", "false");
      }
      if (this.DocDS$to_mfgreview.getState())
        hash.put("DocDS$to_mfgreview", "true");
      else {
        hash.put("DocDS$to_mfgreview", "false");
      }
      if (this.DocDS$to_designreview.getState())
        hash.put("DocDS$to_designreview", "true");
      else {
        hash.put("DocDS$to_designreview", "false");
      }
      if (this.DocDS$to_qualityreview.getState())
        hash.put("DocDS$to_qualityreview", "true");
      else {
        hash.put("DocDS$to_qualityreview", "false");
      }
      System.out.println("nrcTrace:hash.put");
      String workitemOID = ido.getAttrString("persistantOID");
      String workitemName = ido.getAttrString("name");
      // The check-in result decides which status message appears. The hash of review choices is
      // handed over together with the service and user read above.
      boolean isCheckedIn = GalCommandHandler.getInstance().checkinWorkItem(service, workitemOID, hash, user);
      System.out.println("nrcTrace:checkinworkItem");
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
      // Exceptions from reading the checkboxes or from check-in end in the same status as a
      // refused check-in.
      System.out.println(e);
      showStatusMessage("Error.GWFWorkItem.CheckIn", false);
    }
  }
}
