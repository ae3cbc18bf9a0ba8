/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a push button (the host's part presses it by calling the
 * controller method the dialog names). */
package com.dassault_systemes.catjdialog;

public class CATButton extends CATDialog {
	public CATButton(CATDialog parent, String name) {
		super(parent, name);
	}
}
