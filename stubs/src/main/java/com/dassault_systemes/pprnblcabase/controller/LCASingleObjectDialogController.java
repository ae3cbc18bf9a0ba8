/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: base of the controllers of dialogs on the one
 * selected object (_dataObj), with its identity label. */
package com.dassault_systemes.pprnblcabase.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

public class LCASingleObjectDialogController extends LCABaseDialogController {
	protected ENOVIDataObject _dataObj = getDataObject(_document);
	protected CATLabel _labelObject;
	private String currentCommand;

	public String getStringValue(String key, String defaultValue) {
		return (String) super.getStringValue(key, defaultValue);
	}

	public void onCreate(CATDialog dialog, CATNotification notification, Object data) {
		super.onCreate(dialog, notification, data);
		_dataObj = getDataObject(_document);
		if (_labelObject == null) {
			_labelObject = new CATLabel(dialog, "_labelObject");
		}
		if (_dataObj != null) {
			setupObjectIdentityLabel(_labelObject, _dataObj);
		}
	}

	public boolean noCurrentCommand() {
		return currentCommand == null;
	}

	public void setCurrentCommand(String type, String command) {
		currentCommand = type + "/" + command;
	}

	public void showNoSelectionMessage(boolean ok) {
		_session.addMessage("[ERROR] No object is selected.");
	}
}
