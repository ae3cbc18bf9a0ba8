/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: CATLabel. */
package com.dassault_systemes.catjdialog;

public class CATLabel extends CATDialog {
	public CATLabel(CATDialog a0, String a1) {
	}

	public CATLabel(CATFrame a0, String a1, int a2) {
	}

	public String getNLS(String a0, String a1) {
		return null;
	}

	public String getTitle() {
		return null;
	}

	public void setTitle(String a0) {
	}

	public void setVisibility(boolean a0) {
	}
}
