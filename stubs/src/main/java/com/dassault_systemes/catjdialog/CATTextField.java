/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a text field holding its text. */
package com.dassault_systemes.catjdialog;

public class CATTextField extends CATDialog {
	public String text = "";
	public String expectedFormat;
	public String tooltip;

	public CATTextField(CATDialog parent, String name) {
		super(parent, name);
	}

	public CATTextField(CATFrame parent, String name) {
		super(parent, name);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setExpectedFormat(String format) {
		expectedFormat = format;
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}
}
