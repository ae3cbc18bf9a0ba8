/*
 * Dialog controller that opens the galAttach dialog for the current document once the user
 * confirms, and stores the activity name in the session for that dialog. onCreate runs init before
 * the base class setup, and any error there is only traced. Cancel removes the session property
 * again.
 */
package ca.quavivex.content.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;

@SuppressWarnings("serial")
public class GalInitAttachController extends LCABaseDialogController {
  private static final String TRACE_NAME="GalTrace.Workflow";
  private static final String MSG_FILE ="GalErrorMessages";

  public GalInitAttachController() {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalInitAttachController::GalInitAttachController");
    trace.endMethod();
  }

  public void onCreate(CATDialog iDialog, CATNotification iEvent, Object iDate) {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalInitAttachController::onCreate");
    try { 
      init(iDialog, iEvent, iDate);
      super.onCreate(iDialog, iEvent, iDate);
    }
    catch (Exception e) {
      trace.printError(e.getMessage());
      
    }
    finally {
      trace.endMethod();
    }
  } 
  
  public void onOK(CATDialog iDialog, CATNotification iEvent, Object iDate) {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalCreateECRController.onOK");
    try { 
      // Without a data object for the document, the dialog stays open and nothing is stacked.
      if(getDataObject(this._document) == null) {
        trace.println("No objects");
        return;
      }
  
      // The property is set before stacking so the galAttach dialog can read it. unstack closes
      // this dialog first so that the new one replaces it.
      this._session.setProperty("actName", "Process Creation") ; 
      unstack() ;
      stack("galAttach", this._document) ;
      
    }
    finally {
      trace.endMethod();
    }
  
  } 
  
  public void onCancel(CATDialog iDialog, CATNotification iEvent, Object iDate) {
    super.onCancel(iDialog, iEvent, iDate);
    // Removing actName keeps a later dialog from seeing a value left behind by an abandoned
    // creation.
    this._session.removeProperty("actName");
  }
    
}
