/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: LCASingleObjectDialogController. */
package com.dassault_systemes.pprnblcabase.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.pprnblcabase.utils.Message;

public class LCASingleObjectDialogController {
	protected ENOVIDataObject _dataObj;
	public String _document;
	protected CATLabel _labelObject;
	public CATSession _session;

	public LCASingleObjectDialogController() {
	}

	public ENOVIDataObject getDataObject(String a0) {
		return null;
	}

	public ENOVILogonToken getLogonToken() {
		return null;
	}

	public Object getParameter(String a0) {
		return null;
	}

	public String getStringValue(String a0, String a1) {
		return null;
	}

	public void init(CATDialog a0, CATNotification a1, Object a2) {
	}

	public boolean noCurrentCommand() {
		return false;
	}

	public void onCancel(CATDialog a0, CATNotification a1, Object a2) {
	}

	public void onCreate(CATDialog a0, CATNotification a1, Object a2) {
	}

	public void raiseObjectUpdatedNotification(ENOVIDataObject a0) {
	}

	public void setCurrentCommand(String a0, String a1) {
	}

	public void showNoSelectionMessage(boolean a0) {
	}

	public void showStatusMessage(Message a0) {
	}

	public void showStatusMessage(boolean a0) {
	}

	public void showStatusMessage(String a0, String a1, boolean a2) {
	}

	public void showURL(CATSession a0, String a1) {
	}

	public void unstack() {
	}
}
