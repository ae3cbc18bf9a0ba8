/*
 * Work-item dialog declaring five widgets, CR_Number through CR_Comment. The inherited
 * GalSTController fills them from the item's data elements by field name on create and checks
 * their values in on OK. The String constructor sets the name shown in traces.
 */
package ca.quavivex.st.controller;

import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDateEditor;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;

public class GalSTCreateChangeRequest extends GalSTController {

	public CATTextField CR_Number;
	public CATDateEditor CR_StartDate;
	public CATDateEditor CR_EndDate;
	public CATComboBox CR_Type;
	public CATTextField CR_Comment;

	public GalSTCreateChangeRequest() {
        super("GalSTCreateChangeRequest");
        WSTraceMgr.startMethod(TRACE_NAME, "GalSTCreateChangeRequest::GalSTCreateChangeRequest()").endMethod();
    }

    public GalSTCreateChangeRequest(String controllerName) {
        super(controllerName);
        WSTraceMgr.startMethod(TRACE_NAME, "GalSTCreateChangeRequest::GalSTCreateChangeRequest(String)").endMethod();
    }

}
