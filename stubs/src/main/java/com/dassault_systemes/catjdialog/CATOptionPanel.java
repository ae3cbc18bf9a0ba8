/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: CATOptionPanel. */
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATSetting;

public class CATOptionPanel extends CATDialog {
	public Object getChild(String a0) {
		return null;
	}

	public CATSetting getSetting() {
		return null;
	}

	public void registerToBeforeSubmit(String a0, Object a1, String a2, Object a3) {
	}
}
