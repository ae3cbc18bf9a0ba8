/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a label showing its title. */
package com.dassault_systemes.catjdialog;

public class CATLabel extends CATDialog {
	public CATLabel(CATDialog parent, String name) {
		super(parent, name);
	}

	public CATLabel(CATFrame parent, String name, int style) {
		super(parent, name);
	}
}
