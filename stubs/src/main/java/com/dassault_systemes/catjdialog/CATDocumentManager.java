/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the stack of documents (dialogs) of the session.
 * Commands and controllers stack a dialog by its name (the host opens the controller that <DLG_PATH><name>.XMLDlg
 * names) with its parameters, in the form a=b;/c=d, and the object it works on. The stack is public: the host's part reads the top to open the
 * dialog, and every dialog shows the top document. */
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.PPRNBbase.exception.CATPPRWidgetError;
import com.dassault_systemes.catjsystem.CATSession;
import java.util.ArrayList;
import java.util.List;

public class CATDocumentManager {
	public static final List<Document> stack = new ArrayList<Document>();

	/** A stacked document: the dialog's name, its parameters, how it was stacked (single, multi, dialog, activate,
	 * replace, window, url) and the UUID of the object it works on. */
	public static class Document {
		public final String name;
		public final String parameters;
		public final String kind;
		public final String objectUUID;
		/** The command that stacked it, which the host hands to the controller as its parameter LCACommandObject. */
		public Object command;

		Document(String name, String parameters, String kind, String objectUUID) {
			this.name = name;
			this.parameters = parameters;
			this.kind = kind;
			this.objectUUID = objectUUID;
		}

		public String toString() {
			return kind + " " + name + (parameters == null ? "" : "?" + parameters) + (objectUUID == null ? "" : " on " + objectUUID);
		}
	}

	/** Stacks a document; a dialog that a dialog stacks goes on with the command of the one under it. */
	public static void push(String name, String parameters, String kind, String objectUUID) {
		Document d = new Document(name, parameters, kind, objectUUID);
		d.command = top() == null ? null : top().command;
		stack.add(d);
	}

	/** The top document, or null where the stack is empty. */
	public static Document top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	public static String getDocument(CATDialog dialog) {
		return top() == null ? null : top().parameters;
	}

	public static CATDocumentManager getDocumentManager(CATDialog dialog) {
		return new CATDocumentManager();
	}

	public void errorBox(CATPPRWidgetError error, String title, int type) {
		CATSession.getCurrentSession().addMessage("[ERROR] " + title + ": " + error.getMessage());
	}

	public void stackReplace(String name, String parameters) {
		String uuid = top() == null ? null : top().objectUUID;
		unstack();
		push(name, parameters, "replace", uuid);
	}

	public void unstack() {
		if (!stack.isEmpty()) {
			stack.remove(stack.size() - 1);
		}
	}
}
