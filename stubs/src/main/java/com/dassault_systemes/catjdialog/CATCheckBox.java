/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a check box holding its state and the callbacks
 * registered on it ({notification, target, method, data}). */
package com.dassault_systemes.catjdialog;

import java.util.ArrayList;
import java.util.List;

public class CATCheckBox extends CATDialog {
	public static final String STATE_CHANGED = "StateChanged";
	public final List<Object[]> callbacks = new ArrayList<Object[]>();
	private boolean state;

	public CATCheckBox(CATDialog parent, String name) {
		super(parent, name);
	}

	public CATCheckBox(CATFrame parent, String name) {
		super(parent, name);
	}

	public void addCallback(Object notification, Object target, String method, Object data) {
		callbacks.add(new Object[] { notification, target, method, data });
	}

	public Object getStateChangedNotification() {
		return STATE_CHANGED;
	}

	public boolean getState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}
}
