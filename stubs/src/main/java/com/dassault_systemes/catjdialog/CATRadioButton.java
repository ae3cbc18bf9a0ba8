/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a radio button; it is on where its group selects it. */
package com.dassault_systemes.catjdialog;

public class CATRadioButton extends CATDialog {
	private CATRadioButtonGroup group;

	public CATRadioButton(CATDialog parent, String name) {
		super(parent, name);
	}

	public boolean getState() {
		return group != null && group.getSelection() == this;
	}

	/** Turns the button on (its group selects it) or off. */
	public void setState(boolean on) {
		if (group != null && (on || getState())) {
			group.setSelection(on ? this : null);
		}
	}

	public void setGroup(CATRadioButtonGroup group) {
		this.group = group;
	}
}
