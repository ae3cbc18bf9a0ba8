/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a group of radio buttons holding the selected one. */
package com.dassault_systemes.catjdialog;

public class CATRadioButtonGroup {
	private CATRadioButton selection;

	public CATRadioButton getSelection() {
		return selection;
	}

	public void setSelection(CATRadioButton button) {
		selection = button;
	}
}
