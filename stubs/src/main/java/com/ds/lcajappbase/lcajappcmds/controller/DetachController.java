/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: DetachController. */
package com.ds.lcajappbase.lcajappcmds.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

public class DetachController {
	protected String _document;
	protected CATSession _session;

	public DetachController() {
	}

	public ENOVILogonToken getLogonToken() {
		return null;
	}

	public Object getParameter(String a0) {
		return null;
	}

	public void onCreate(CATDialog a0, CATNotification a1, Object a2) {
	}

	public void raiseObjectUpdatedNotification(ENOVIDataObject a0) {
	}

	public void showStatusMessage(boolean a0) {
	}
}
