/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: CATRadioButton. */
package com.dassault_systemes.catjdialog;

public class CATRadioButton {
	public boolean getState() {
		return false;
	}

	public void setGroup(CATRadioButtonGroup a0) {
	}
}
