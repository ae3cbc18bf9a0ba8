/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: AttachController. */
package com.ds.lcajappbase.lcajappcmds.controller;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

public class AttachController {
	protected CATComboBox _comboTypes;
	public String _document;
	public CATSession _session;

	public AttachController() {
	}

	public ENOVILogonToken getLogonToken() {
		return null;
	}

	public Object getParameter(String a0) {
		return null;
	}

	public void onCreate(CATDialog a0, CATNotification a1, Object a2) {
	}

	public void onTypeSelected(CATDialog a0, CATNotification a1, Object a2) {
	}

	public void raiseObjectUpdatedNotification(ENOVIDataObject a0) {
	}

	protected void runCommand(ENOVIDataObject[] a0) {
	}

	protected void runCommand(PortalUID[] a0) {
	}

	public void showStatusMessage(boolean a0) {
	}

	public void unstack() {
	}
}
