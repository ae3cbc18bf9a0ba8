/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a panel of user settings: its settings repository
 * and the callbacks registered to run before it is submitted ({name, target, method, data}). */
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATSetting;
import java.util.ArrayList;
import java.util.List;

public class CATOptionPanel extends CATDialog {
	public final List<Object[]> beforeSubmit = new ArrayList<Object[]>();
	private final CATSetting setting = new CATSetting(null, false);

	public CATOptionPanel(CATDialog parent, String name) {
		super(parent, name);
	}

	public Object getChild(String childName) {
		return find(childName);
	}

	public CATSetting getSetting() {
		return setting;
	}

	public void registerToBeforeSubmit(String name, Object target, String method, Object data) {
		beforeSubmit.add(new Object[] { name, target, method, data });
	}
}
