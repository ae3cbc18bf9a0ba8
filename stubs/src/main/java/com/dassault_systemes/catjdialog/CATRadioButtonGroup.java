/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: CATRadioButtonGroup. */
package com.dassault_systemes.catjdialog;

public class CATRadioButtonGroup {
	public CATRadioButtonGroup() {
	}

	public CATRadioButton getSelection() {
		return null;
	}

	public void setSelection(CATRadioButton a0) {
	}
}
