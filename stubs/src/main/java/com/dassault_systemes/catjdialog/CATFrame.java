/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: CATFrame. */
package com.dassault_systemes.catjdialog;

public class CATFrame extends CATDialog {
	public void requestDestruction() {
	}

	public void setColumnResizable(int a0, int a1) {
	}

	public void setConstraints(CATDialog a0, GC a1) {
	}

	public void setVisibility(boolean a0) {
	}
}
