/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a widget of a dialog. Widgets draw nothing: they
 * hold their name, parent, children, title, visibility and enabled state, and the values of their kind. The NLS
 * catalog of a dialog is named after its root widget (the dialog's name). */
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATSession;
import java.util.ArrayList;
import java.util.List;

public class CATDialog {
	public final String name;
	public final CATDialog parent;
	public final List<CATDialog> children = new ArrayList<CATDialog>();
	public String title;
	public boolean visible = true;
	public boolean enabled = true;

	public CATDialog(CATDialog parent, String name) {
		this.parent = parent;
		this.name = name;
		if (parent != null) {
			parent.children.add(this);
		}
	}

	/** The child of that name, searched through the whole tree, or null. */
	public CATDialog find(String childName) {
		for (CATDialog c : children) {
			CATDialog found = childName.equals(c.name) ? c : c.find(childName);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public String getNLS(String key, String defaultValue) {
		CATDialog root = this;
		while (root.parent != null) {
			root = root.parent;
		}
		return getSession().getMessageCatalog().getCatalog(root.name).getProperty(key, defaultValue);
	}

	public CATSession getSession() {
		return CATSession.getCurrentSession();
	}

	public void show() {
		visible = true;
	}

	public void requestDestruction() {
		if (parent != null) {
			parent.children.remove(this);
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVisibility(boolean visible) {
		this.visible = visible;
	}

	public void setEnable(boolean enabled) {
		this.enabled = enabled;
	}
}
