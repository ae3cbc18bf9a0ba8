/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: base of the dialog controllers. A controller is made
 * by the host for the document on top of the document stack (CATDocumentManager): _session is the current session,
 * _document the UUID of the object the dialog works on, and getParameter reads the document's parameters
 * (a=b;/c=d) and, as LCACommandObject, the command that stacked it. The NLS catalog of the controller is named after the dialog. */
package com.dassault_systemes.pprnblcabase.controller;

import com.dassault_systemes.PPRNBbase.utils.ParametersServices;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.pprnblcabase.utils.Message;
import java.util.Hashtable;

public class LCABaseController {
	public CATSession _session = CATSession.getCurrentSession();
	public String _document;
	String dialogName;
	private Hashtable parameters = new Hashtable();

	public LCABaseController() {
		CATDocumentManager.Document d = CATDocumentManager.top();
		if (d != null) {
			dialogName = d.name;
			_document = d.objectUUID;
			parameters = ParametersServices.extractParameters(d.parameters, '/', '=');
			if (d.command != null) {
				parameters.put("LCACommandObject", d.command);
			}
		}
	}

	public Object getParameter(String name) {
		return parameters.get(name);
	}

	public void onCreate(CATDialog dialog, CATNotification notification, Object data) {
		_session = dialog.getSession();
	}

	public void showStatusMessage(Message message) {
		_session.addMessage(message.text);
	}

	public void showStatusMessage(String catalog, String key, boolean ok) {
		_session.addMessage((ok ? "[INFO] " : "[ERROR] ") + _session.getMessageCatalog().get(catalog, key));
	}

	/** Closes the dialog: takes its document off the stack. */
	public void unstack() {
		CATDocumentManager.getDocumentManager(null).unstack();
	}
}
