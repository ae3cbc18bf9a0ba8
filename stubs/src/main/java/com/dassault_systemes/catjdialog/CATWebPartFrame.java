/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a frame showing a web part (a dialog of its own) and
 * holding its properties. */
package com.dassault_systemes.catjdialog;

import java.util.HashMap;
import java.util.Map;

public class CATWebPartFrame extends CATDialog {
	public final Map<String, String> properties = new HashMap<String, String>();

	public CATWebPartFrame(CATDialog parent, String name) {
		super(parent, name);
	}

	/** Makes the web part of that dialog name inside the frame. */
	public CATDialog instanciate(String dialog) {
		children.clear();
		return new CATDialog(this, dialog);
	}

	public void setProperty(String name, String value) {
		properties.put(name, value);
	}
}
