/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: LCABaseController. */
package com.dassault_systemes.pprnblcabase.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.pprnblcabase.utils.Message;

public class LCABaseController {
	protected CATSession _session;

	public LCABaseController() {
	}

	public Object getParameter(String a0) {
		return null;
	}

	public void onCreate(CATDialog a0, CATNotification a1, Object a2) {
	}

	public void showStatusMessage(Message a0) {
	}

	public void showStatusMessage(String a0, String a1, boolean a2) {
	}

	public void unstack() {
	}
}
