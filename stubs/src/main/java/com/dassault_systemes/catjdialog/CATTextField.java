/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: CATTextField. */
package com.dassault_systemes.catjdialog;

public class CATTextField extends CATDialog {
	public CATTextField(CATFrame a0, String a1) {
	}

	public String getText() {
		return null;
	}

	public void setEnable(boolean a0) {
	}

	public void setExpectedFormat(String a0) {
	}

	public void setText(String a0) {
	}

	public void setTooltip(String a0) {
	}

	public void setVisibility(boolean a0) {
	}
}
