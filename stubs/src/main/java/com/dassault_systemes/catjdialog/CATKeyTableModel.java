/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: CATKeyTableModel. */
package com.dassault_systemes.catjdialog;

public class CATKeyTableModel {
	public CATKeyTableModel() {
	}

	public void refreshContent() {
	}
}
