/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: DocFileAttachController. */
package com.ds.lcajappbase.lcajappcmds.controller;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

public class DocFileAttachController {
	protected CATSession _session;

	public DocFileAttachController() {
	}

	public ENOVIDataObject getDataObject(ENOVTypeMask a0) {
		return null;
	}

	public ENOVILogonToken getLogonToken() {
		return null;
	}

	public Object getParameter(String a0) {
		return null;
	}

	public void showStatusMessage(boolean a0) {
	}
}
