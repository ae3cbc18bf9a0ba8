/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: CATButton. */
package com.dassault_systemes.catjdialog;

public class CATButton {
	public void setEnable(boolean a0) {
	}

	public void setTitle(String a0) {
	}
}
