/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a widget that writes its own HTML (its subclasses
 * give writeHTML). */
package com.dassault_systemes.PPRNBJdialog.component;

import com.dassault_systemes.catjdialog.CATDialog;

public class HTMLWriter extends CATDialog {
	public HTMLWriter(CATDialog parent) {
		super(parent, null);
	}
}
