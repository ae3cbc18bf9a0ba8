/*
 * Work-item dialog with one comment text field, CR_CommentIngImpact, that the inherited controller
 * fills by name on create and returns on OK.
 */
package ca.quavivex.st.controller;

import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;

public class GalSTEngineeringImpact extends GalSTController {

	public CATTextField CR_CommentIngImpact;

	public GalSTEngineeringImpact() {
	    super("GalSTEngineeringImpact");
        WSTraceMgr.startMethod(TRACE_NAME, "GalSTEngineeringImpact::GalSTEngineeringImpact()").endMethod();
	}
}
