/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a toolbar holding its command model. */
package com.dassault_systemes.catjdialog;

public class CATToolbar extends CATDialog {
	public CATMenuModel model;

	public CATToolbar(CATDialog parent, String name) {
		super(parent, name);
	}

	public String getName() {
		return name;
	}

	public void setModel(CATMenuModel model) {
		this.model = model;
	}
}
