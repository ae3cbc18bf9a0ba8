/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: LCABaseDialogController. */
package com.dassault_systemes.pprnblcabase.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.pprnblcabase.utils.Message;

public class LCABaseDialogController {
	public String _document;
	public CATSession _session;

	public LCABaseDialogController() {
	}

	public void addToRelationshipNavigator(ENOVIDataObject a0) {
	}

	public ENOVIDataObject getDataObject(String a0) {
		return null;
	}

	public ENOVILogonToken getLogonToken() {
		return null;
	}

	public String getObjectUUID() {
		return null;
	}

	public Object getParameter(String a0) {
		return null;
	}

	public Object getStringValue(String a0, String a1) {
		return null;
	}

	public void init(CATDialog a0, CATNotification a1, Object a2) {
	}

	public void onCancel(CATDialog a0, CATNotification a1, Object a2) {
	}

	public void onCreate(CATDialog a0, CATNotification a1, Object a2) {
	}

	public void onDocumentChanged(CATDialog a0, CATNotification a1, Object a2) {
	}

	public void raiseObjectUpdatedNotification(ENOVIDataObject a0) {
	}

	public void setupObjectIdentityLabel(CATLabel a0, ENOVIDataObject a1) {
	}

	public void showStatusMessage(Message a0) {
	}

	public void showStatusMessage(boolean a0) {
	}

	public void showStatusMessage(String a0, boolean a1) {
	}

	public void showStatusMessage(String a0, String a1, boolean a2) {
	}

	public void showURL(CATSession a0, String a1) {
	}

	public void stack(String a0) {
	}

	public void stack(String a0, String a1) {
	}

	public void unstack() {
	}
}
