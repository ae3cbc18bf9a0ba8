/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: base of the controllers of dialogs on one object. The
 * objects added to the relationship navigator are kept in relationshipNavigator. */
package com.dassault_systemes.pprnblcabase.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import java.util.ArrayList;
import java.util.List;

public class LCABaseDialogController extends LCABaseController {
	public static final List<ENOVIDataObject> relationshipNavigator = new ArrayList<ENOVIDataObject>();

	public void addToRelationshipNavigator(ENOVIDataObject object) {
		relationshipNavigator.add(object);
	}

	/** The object of that UUID; for a null UUID, the first object the user selected. */
	public ENOVIDataObject getDataObject(String uuid) {
		ENOVIDataObject[] selected = _session.getSelectedObjects();
		if (uuid == null) {
			return selected.length == 0 ? null : selected[0];
		}
		return LCAJDialogUtils.getDataObject(_session, uuid);
	}

	public ENOVILogonToken getLogonToken() {
		return _session.getLogonToken();
	}

	public String getObjectUUID() {
		ENOVIDataObject o = getDataObject(_document);
		return o == null ? null : o.getObjectUUID();
	}

	/** The text of a key of the dialog's NLS catalog, or the default. */
	public Object getStringValue(String key, String defaultValue) {
		return _session.getMessageCatalog().getCatalog(String.valueOf(dialogName)).getProperty(key, defaultValue);
	}

	public void init(CATDialog dialog, CATNotification notification, Object data) {
		_session = dialog.getSession();
	}

	public void onCancel(CATDialog dialog, CATNotification notification, Object data) {
		unstack();
	}

	public void onDocumentChanged(CATDialog dialog, CATNotification notification, Object data) {
		_session = dialog.getSession();
	}

	/** The stand-in's views read the objects when shown, so there is nothing to refresh. */
	public void raiseObjectUpdatedNotification(ENOVIDataObject object) {
	}

	public void setupObjectIdentityLabel(CATLabel label, ENOVIDataObject object) {
		label.setTitle(object.getObjectType() + " " + object.getObjectName());
	}

	/** The messages pushed on the stack were shown already. */
	public void showStatusMessage(boolean ok) {
	}

	public void showStatusMessage(String key, boolean ok) {
		_session.addMessage((ok ? "[INFO] " : "[ERROR] ") + getStringValue(key, key));
	}

	/** Opens a URL: pushes it on the document stack. */
	public void showURL(CATSession session, String url) {
		CATDocumentManager.push(url, null, "url", null);
	}

	public void stack(String dialog) {
		stack(dialog, null);
	}

	public void stack(String dialog, String parameters) {
		CATDocumentManager.push(dialog, parameters, "dialog", _document);
	}
}
