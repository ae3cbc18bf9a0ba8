/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: CATTabPage. */
package com.dassault_systemes.catjdialog;

public class CATTabPage {
	public String getSelection() {
		return null;
	}

	public void setTabTitle(String a0, String a1) {
	}

	public void setVisibility(boolean a0) {
	}
}
