/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the toolbar of an access dialog, holding its access
 * widget (where the user built the criteria). */
package com.dassault_systemes.pprjnavigatorcommonui.pprncuicomponents.access;

import com.dassault_systemes.PPRNBregistry.interfaces.PPRAccessWidgetIF;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATMenuModel;

public class PPRAccessControllerToolbarModel implements CATMenuModel {
	private final PPRAccessWidgetIF accessWidget;

	public PPRAccessControllerToolbarModel(PPRAccessWidgetIF accessWidget) {
		this.accessWidget = accessWidget;
	}

	/** The toolbar's other commands change only the drawing, which the stand-in has not. */
	public void fireCommand(CATDialog dialog, String command) {
	}

	public PPRAccessWidgetIF getAccessWidget() {
		return accessWidget;
	}
}
