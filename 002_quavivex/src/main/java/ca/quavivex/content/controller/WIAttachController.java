/*
 * Attaches the selected objects to a workflow instance given by the OID parameter, or by the
 * document id without its first four characters. runCommand passes the type parameter straight to
 * a relation manager created for this session. It shows a success message only when the attach
 * succeeded, and closes the dialog whenever the try block runs to its end. Exceptions are not
 * caught here; they propagate after the trace is closed.
 */
package ca.quavivex.content.controller;

import ca.quavivex.epm.relation.GalRelationManager;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;

@SuppressWarnings("serial")

public class WIAttachController extends com.ds.lcajappbase.lcajappcmds.controller.AttachController
{
  private static final String TRACE_NAME = WIAttachController.class.getName();
  
  public static void main(String[] args)
  {
    
  }
  
  @SuppressWarnings("deprecation")

  protected boolean runCommand(ENOVIDataObject[] iObjects, boolean iMSL) {
	  WSTrace trace;
	  
    trace = WSTraceMgr.startMethod(TRACE_NAME, "WIAttachController::runCommand");
    boolean lStatus = false;
    String lID = "";
    try {
      int lCount = iObjects.length;
      trace.println("iObjects.length = " + lCount);
      
      lID = (String) getParameter("OID");
      System.out.println("Instance OID is " + lID);
      
      
      // type may be null if the parameter is absent, and it is passed on unchanged as the parent
      // type.
      String type = (String) getParameter("type");
      if (lID == null) {
          // strip the GAL- prefix from the document id
          lID = this._document.substring(4, this._document.length());
        }

        for (int i=0; i < iObjects.length; i++) {
        	System.out.println("Object UUID is " + iObjects[i].getObjectUUID());
        }
        // The attach runs only with a non-empty selection; otherwise lStatus stays false.
        if ((lID != null) && (iObjects != null) && (iObjects.length != 0))
        {
            // The relation manager is built on this controller's session rather than taken from
            // getInstance.
            GalRelationManager RelMngr = new GalRelationManager(this._session);
          ENOVILogonToken logonToken = getLogonToken();
          System.out.println("AttachController::runCommand, User:" + logonToken.getUserId());
          lStatus = RelMngr.addAttachments(lID, iObjects, logonToken, type);
          System.out.println("AttachController::runCommand, addAttachments success?: " + lStatus);
        }
      

      // A failed attach shows no message, but the dialog is still closed below.
      if(lStatus) {
        // show a status info that the attachment is done
        showStatusMessage(true);
      }
     
      //close dialog
      unstack();
    }
    finally {
      trace.endMethod();
    }
    return lStatus;
  }
  
  @SuppressWarnings("deprecation")

  public void onCreate(CATDialog iDialog, CATNotification iEvent, Object iDate) {
    System.out.println("in oncreate of ca.quavivex.content.controller.AttachController");
    super.onCreate(iDialog, iEvent, iDate) ;
  }
    
}
