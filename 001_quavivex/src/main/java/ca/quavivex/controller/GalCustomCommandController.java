/*
 * Backs a dialog with an ID field and a description field. onCreate initializes the controller and
 * the parent dialog, then sets an expected format on the ID field. onOK traces the typed ID and
 * the logon user id and role, then calls stack with "galtest1". Each handler ends its trace in a
 * finally block, and neither catches exceptions, so any failure propagates to the caller.
 */
package ca.quavivex.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;

public class GalCustomCommandController extends LCABaseDialogController {
  public CATTextField _IDTxtFld1;
  public CATTextField _DescTxtFld;
  private static final String TRACE_NAME = "GalTrace.Workflow"; // Trace name
  // error message file name
  private static final String MSG_FILE = "GalErrorMessages";

  public GalCustomCommandController() {
    super();
    WSTrace traceMethod = WSTraceMgr.startMethod(TRACE_NAME,
        "GalCustomCommandController::GalCustomCommandController");
    traceMethod.endMethod();

  }

  /**
   * Called when the dialog is displayed.
   */
  public void onCreate(CATDialog dialog, CATNotification nofif, Object data) {
    WSTrace traceMethod = WSTraceMgr.startMethod(TRACE_NAME,
        "DocumentCreateFormatController::onCreate");

    try {
      init(dialog, nofif, data);
      super.onCreate(dialog, nofif, data);
	  // The expected format is applied only after init and the parent's onCreate have both run.
	  _IDTxtFld1.setExpectedFormat("[1-999]");
    } finally {
      traceMethod.endMethod();
    }
  }

  public void onOK(CATDialog dialog, CATNotification nofif, Object data) {
    WSTrace traceMethod = WSTraceMgr.startMethod(TRACE_NAME,
        "DocumentConvertToMltSheetController.onOK");
    try {
      // Get the active document
      ENOVIDataObject dataObj = getDataObject(_document);
      // When the document has no data object, the method returns early and skips the tracing and
      // the stack call; the finally block still ends the trace.
      if (dataObj == null) {
        traceMethod.println("No objects");
        return;
      }

      String ID = _IDTxtFld1.getText();
      traceMethod.println("[onOK] you've typed " + ID);

      // The logon token supplies the user id and role traced here. Neither these values nor the
      // typed ID is passed to stack.
      ENOVILogonToken ltoken = this.getLogonToken();
      traceMethod.println("[token] userID " + ltoken.getUserId());
      traceMethod.println("[token] role " + ltoken.getLogonRole());

      stack("galtest1");

      
    }
    finally {
      traceMethod.endMethod();
    }
  }

  public void onCancel(CATDialog dialog, CATNotification nofif, Object data) {
    super.onCancel(dialog, nofif, data);
    return;
  }
}
