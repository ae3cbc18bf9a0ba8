/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: base of the dialogs choosing objects of an adapter
 * (its adapter and type combos and its frame). */
package com.dassault_systemes.pprjnavigatorcommonui.pprncuicomponents.access;

import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;

public class PPRAccessController {
	protected CATComboBox _cbAdapter;
	protected CATComboBox _cbType;
	protected CATFrame _dialogFrame;

	public void onCreate(CATDialog dialog, CATNotification notification, Object data) {
		_dialogFrame = new CATFrame(dialog, "dialogFrame");
		_cbAdapter = new CATComboBox(_dialogFrame, "adapter");
		_cbAdapter.setItems(new String[] { "ENOVIA" });
		_cbType = new CATComboBox(_dialogFrame, "type");
	}

	public void onDestroy(CATDialog dialog, CATNotification notification, Object data) {
		_dialogFrame.requestDestruction();
	}

	/** The dialog reads its document itself; the base has nothing to do. */
	public void onDocumentChanged(CATDialog dialog, CATNotification notification, Object data) {
	}
}
