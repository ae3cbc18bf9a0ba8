/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: helpers of dialogs and commands. A data object is found
 * by UUID among the session's selected objects, then in the object store, then through the registered data
 * resolution objects. */
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVQueryFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVBaseDataResolutionObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

public class LCAJDialogUtils {
	/** Adds name=value to a parameter string (a=b;/c=d). */
	public static void addParameter(CATSession session, String name, Object value, StringBuffer parameters, boolean encode) {
		parameters.append(parameters.length() > 0 ? ";/" : "").append(name).append('=').append(value);
	}

	public static String getCurrentUser() {
		return CATSession.getCurrentSession().getLogonToken().getUserId();
	}

	public static ENOVIDataObject getDataObject(CATSession session, String uuid) {
		for (ENOVIDataObject o : session.getSelectedObjects()) {
			if (uuid != null && uuid.equals(o.getObjectUUID())) {
				return o;
			}
		}
		ENOVIDataObject o = ENOVQueryFactory.find(uuid);
		for (ENOVBaseDataResolutionObject r : ENOVBaseDataResolutionObject.resolvers.values()) {
			try {
				o = o != null ? o : r.resolve(new String[] { uuid }, ENOVTypeMask.READ_MASK)[0];
			} catch (RuntimeException e) {
				System.err.println("Cannot resolve " + uuid + ": " + e);
			}
		}
		return o;
	}

	public static ENOVILogonToken getLogonToken(CATSession session) {
		return session.getLogonToken();
	}

	public static ENOVILogonToken getLogonToken(CATDialog dialog) {
		return dialog.getSession().getLogonToken();
	}

	/** The name of the dialog on top of the document stack. */
	public static String getXMLDlgName(CATDialog dialog) {
		return CATDocumentManager.top() == null ? null : CATDocumentManager.top().name;
	}

	public static void hideOKButton(CATDialogBox box) {
		box.okButtonVisible = false;
	}

	public static void removeAllKids(CATDialog dialog) {
		dialog.children.clear();
	}

	public static void showStatusMessage(CATDialog dialog, String catalog, String key, boolean ok) {
		CATSession session = dialog.getSession();
		session.addMessage((ok ? "[INFO] " : "[ERROR] ") + session.getMessageCatalog().get(catalog, key));
	}
}
