/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: CATToolbar. */
package com.dassault_systemes.catjdialog;

public class CATToolbar {
	public String getName() {
		return null;
	}

	public void setModel(CATMenuModel a0) {
	}
}
