/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a dialog box, whose OK button may be hidden. */
package com.dassault_systemes.catjdialog;

public class CATDialogBox extends CATDialog {
	public boolean okButtonVisible = true;

	public CATDialogBox(CATDialog parent, String name) {
		super(parent, name);
	}
}
