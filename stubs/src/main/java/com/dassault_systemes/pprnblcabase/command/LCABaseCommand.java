/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: LCABaseCommand. */
package com.dassault_systemes.pprnblcabase.command;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRCommand;
import com.dassault_systemes.pprnblcabase.utils.Message;

public class LCABaseCommand {
	public LCABaseCommand() {
	}

	public void activateMultiObjectDialog(CATSession a0, String a1, Object a2, boolean a3) {
	}

	public PPRCommand getCommand() {
		return null;
	}

	public ENOVILogonToken getLogonToken(CATSession a0) {
		return null;
	}

	public ENOVIDataObject[] getObjects(CATSession a0) {
		return null;
	}

	public Object getPortalUIDs(CATSession a0) {
		return null;
	}

	public String getSingleObjectUUID(CATSession a0) {
		return null;
	}

	public void raiseObjectUpdatedNotification(CATSession a0, ENOVIDataObject a1) {
	}

	public void showStatusMessage(CATSession a0, boolean a1) {
	}

	public void showStatusMessage(CATSession a0, Message a1) {
	}

	public void showStatusMessage(CATSession a0, String a1, String a2, boolean a3) {
	}

	public void stackDialog(CATSession a0, String a1, String a2, boolean a3) {
	}

	public void stackMultiObjectDialog(CATSession a0, String a1, String a2, boolean a3) {
	}

	public void stackSingleObjectDialog(CATSession a0, String a1, boolean a2) {
	}

	public void stackSingleObjectDialog(CATSession a0, String a1, String a2, boolean a3) {
	}

	public void execute(CATSession a0) {
	}
}
