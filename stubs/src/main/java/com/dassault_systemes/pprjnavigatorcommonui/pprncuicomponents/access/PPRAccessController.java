/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: PPRAccessController. */
package com.dassault_systemes.pprjnavigatorcommonui.pprncuicomponents.access;

import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;

public class PPRAccessController {
	protected CATComboBox _cbAdapter;
	protected CATComboBox _cbType;
	protected CATFrame _dialogFrame;

	public PPRAccessController() {
	}

	public void onCreate(CATDialog a0, CATNotification a1, Object a2) {
	}

	public void onDestroy(CATDialog a0, CATNotification a1, Object a2) {
	}

	public void onDocumentChanged(CATDialog a0, CATNotification a1, Object a2) {
	}
}
