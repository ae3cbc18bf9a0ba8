/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: HTMLWriter. */
package com.dassault_systemes.PPRNBJdialog.component;

import com.dassault_systemes.catjdialog.CATDialog;

public class HTMLWriter extends CATDialog {
	public HTMLWriter(CATDialog a0) {
	}
}
