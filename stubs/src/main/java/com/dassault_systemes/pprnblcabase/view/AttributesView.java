/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a view of the attributes of a data object. */
package com.dassault_systemes.pprnblcabase.view;

import com.dassault_systemes.catjdialog.CATDialog;

public class AttributesView extends CATDialog {
	public AttributesView(CATDialog parent, String name) {
		super(parent, name);
	}
}
