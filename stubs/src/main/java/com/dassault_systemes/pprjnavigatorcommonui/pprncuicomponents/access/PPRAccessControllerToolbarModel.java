/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: PPRAccessControllerToolbarModel. */
package com.dassault_systemes.pprjnavigatorcommonui.pprncuicomponents.access;

import com.dassault_systemes.PPRNBregistry.interfaces.PPRAccessWidgetIF;
import com.dassault_systemes.catjdialog.CATDialog;

public class PPRAccessControllerToolbarModel {
	public void fireCommand(CATDialog a0, String a1) {
	}

	public PPRAccessWidgetIF getAccessWidget() {
		return null;
	}
}
