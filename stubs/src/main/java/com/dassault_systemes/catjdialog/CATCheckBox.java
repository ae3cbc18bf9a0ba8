/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: CATCheckBox. */
package com.dassault_systemes.catjdialog;

public class CATCheckBox extends CATDialog {
	public CATCheckBox(CATFrame a0, String a1) {
	}

	public void addCallback(Object a0, Object a1, String a2, Object a3) {
	}

	public boolean getState() {
		return false;
	}

	public Object getStateChangedNotification() {
		return null;
	}

	public void setState(boolean a0) {
	}

	public void setTitle(String a0) {
	}

	public void setVisibility(boolean a0) {
	}
}
