/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: CATWebPartFrame. */
package com.dassault_systemes.catjdialog;

public class CATWebPartFrame extends CATDialog {
	public CATDialog instanciate(String a0) {
		return null;
	}

	public void setProperty(String a0, String a1) {
	}

	public void setTitle(String a0) {
	}

	public void setVisibility(boolean a0) {
	}
}
