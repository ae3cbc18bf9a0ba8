/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: CATDialogBox. */
package com.dassault_systemes.catjdialog;

public class CATDialogBox {
	public void setTitle(String a0) {
	}
}
