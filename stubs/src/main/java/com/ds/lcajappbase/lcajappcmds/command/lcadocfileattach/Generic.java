/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: Generic. */
package com.ds.lcajappbase.lcajappcmds.command.lcadocfileattach;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

public class Generic {
	protected Object _docRev;

	public Generic() {
	}

	public boolean createRevision(CATSession a0) {
		return false;
	}

	public ENOVIDataObject[] getObjects(CATSession a0) {
		return null;
	}

	public void showStatusMessage(CATSession a0, boolean a1) {
	}

	public void stackSingleObjectDialog(CATSession a0, String a1, String a2, boolean a3) {
	}
}
