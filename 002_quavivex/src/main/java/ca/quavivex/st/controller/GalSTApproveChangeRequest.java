/*
 * Work-item dialog whose only own widget is the CR_CommentAppChReq text field; the inherited
 * controller fills it by name on create and checks it in on OK.
 */
package ca.quavivex.st.controller;

import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;

public class GalSTApproveChangeRequest extends GalSTController {

    public CATTextField CR_CommentAppChReq;

    public GalSTApproveChangeRequest() {
        super("GalSTApproveChangeRequest");
        WSTraceMgr.startMethod("GalTrace.Workflow", "GalSTApproveChangeRequest::GalSTApproveChangeRequest()").endMethod();
    }    
}
