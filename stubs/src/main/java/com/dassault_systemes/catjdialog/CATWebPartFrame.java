/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a frame showing a web part (a dialog of its own) and
 * holding its properties. The web part is made as the host makes a dialog (CATDialogBuilder): the controller its
 * dialog file names, with its widgets, on the document on top of the stack; then its onCreate is called. */
package com.dassault_systemes.catjdialog;

import java.util.HashMap;
import java.util.Map;

public class CATWebPartFrame extends CATDialog {
	public final Map<String, String> properties = new HashMap<String, String>();
	/** The controller of the web part shown, or null. */
	public Object controller;

	public CATWebPartFrame(CATDialog parent, String name) {
		super(parent, name);
	}

	/** Makes the web part of that dialog name inside the frame: the dialog of its dialog file, with its controller. */
	public CATDialog instanciate(String dialog) throws Exception {
		children.clear();
		CATDialog part = new CATDialog(this, dialog);
		controller = CATDialogBuilder.build(dialog, part);
		controller.getClass().getMethod("onCreate", CATDialog.class, CATNotification.class, Object.class).invoke(controller, part,
				new CATNotification(), null);
		return part;
	}

	public void setProperty(String name, String value) {
		properties.put(name, value);
	}
}
