/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: CATDialog. */
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATSession;

public class CATDialog {
	public String getNLS(String a0, String a1) {
		return null;
	}

	public CATSession getSession() {
		return null;
	}

	public void show() {
	}
}
