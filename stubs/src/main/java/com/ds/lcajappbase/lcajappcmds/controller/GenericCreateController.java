/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: GenericCreateController. */
package com.ds.lcajappbase.lcajappcmds.controller;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

public class GenericCreateController {
	protected CATSession _session;

	public GenericCreateController() {
	}

	protected boolean createInstance() {
		return false;
	}

	public ENOVIDataObject getCreatedInstance() {
		return null;
	}

	public ENOVILogonToken getLogonToken() {
		return null;
	}

	public Object getParameter(String a0) {
		return null;
	}

	public void unstack() {
	}
}
