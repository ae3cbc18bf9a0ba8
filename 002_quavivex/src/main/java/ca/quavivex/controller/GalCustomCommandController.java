/*
 * Controls a dialog with an ID field and a description field. onCreate sets an expected input
 * format on the ID field after the base setup. onOK traces the typed ID and the logon user id and
 * role, then stacks the "galtest1" dialog. The description field is never read.
 */
package ca.quavivex.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;

public class GalCustomCommandController
  extends LCABaseDialogController
{
  public CATTextField _IDTxtFld1;
  public CATTextField _DescTxtFld;
  private static final String TRACE_NAME = "GalTrace.Workflow";
  private static final String MSG_FILE = "GalErrorMessages";

  public GalCustomCommandController()
  {
    WSTraceMgr.startMethod("GalTrace.Workflow", "GalCustomCommandController::GalCustomCommandController").endMethod();
  }

  public void onCreate(CATDialog dialog, CATNotification notification, Object data)
  {
    WSTrace trace = WSTraceMgr.startMethod("GalTrace.Workflow", "DocumentCreateFormatController::onCreate");
    try {
      init(dialog, notification, data);

      super.onCreate(dialog, notification, data);

      // The format is applied after super.onCreate, once the base controller has run its own
      // setup.
      _IDTxtFld1.setExpectedFormat("[1-999]");
    } finally {
      trace.endMethod();
    }
  }

  public void onOK(CATDialog dialog, CATNotification notification, Object data)
  {
    WSTrace trace = WSTraceMgr.startMethod("GalTrace.Workflow", "DocumentConvertToMltSheetController.onOK");
    try
    {
      // With no data object the method returns before anything is traced or stacked.
      if (getDataObject(_document) == null)
      {
        trace.println("No objects");
        return;
      }

      String text = _IDTxtFld1.getText();
      trace.println("[onOK] you've typed " + text);

      ENOVILogonToken logonToken = getLogonToken();
      trace.println("[token] userID " + logonToken.getUserId());
      trace.println("[token] role " + logonToken.getLogonRole());

      // Neither method catches anything, so an exception propagates to the caller after the
      // finally block ends the trace.
      stack("galtest1");
    } finally {
      trace.endMethod();
    }
  }

  public void onCancel(CATDialog dialog, CATNotification notification, Object data)
  {
    super.onCancel(dialog, notification, data);
  }
}
