/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the toolbar of an access dialog, holding the criteria
 * the user built (its access widget's). */
package com.dassault_systemes.pprjnavigatorcommonui.pprncuicomponents.access;

import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBregistry.interfaces.PPRAccessWidgetIF;
import com.dassault_systemes.catjdialog.CATDialog;

public class PPRAccessControllerToolbarModel {
	private final PPRCriteria criteria;

	public PPRAccessControllerToolbarModel(PPRCriteria criteria) {
		this.criteria = criteria;
	}

	/** The toolbar's other commands change only the drawing, which the stand-in has not. */
	public void fireCommand(CATDialog dialog, String command) {
	}

	public PPRAccessWidgetIF getAccessWidget() {
		return () -> criteria;
	}
}
