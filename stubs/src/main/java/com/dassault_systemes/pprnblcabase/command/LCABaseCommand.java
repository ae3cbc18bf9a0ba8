/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: base of the commands. The host runs a command with
 * execute(session) on the objects the user selected in the session; its name is the last part of the command
 * class's package (ca.quavivex.command.<command>.<WebType>). A stacked dialog is pushed on the document stack
 * (CATDocumentManager.stack) with its name, its parameters, the UUID of the first selected object and the command. */
package com.dassault_systemes.pprnblcabase.command;

import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRCommand;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;

public class LCABaseCommand {
	public void execute(CATSession session) {
	}

	public PPRCommand getCommand() {
		String p = getClass().getPackage().getName();
		return new PPRCommand(p.substring(p.lastIndexOf('.') + 1));
	}

	public ENOVILogonToken getLogonToken(CATSession session) {
		return session.getLogonToken();
	}

	public ENOVIDataObject[] getObjects(CATSession session) {
		return session.getSelectedObjects();
	}

	public Object getPortalUIDs(CATSession session) {
		return LCAJPortalUtils.getPortalUIDs(session, session.getSelectedObjects());
	}

	public String getSingleObjectUUID(CATSession session) {
		ENOVIDataObject[] objects = session.getSelectedObjects();
		return objects.length == 0 ? null : objects[0].getObjectUUID();
	}

	/** The host shows the updated object in place of the selected one. */
	public void raiseObjectUpdatedNotification(CATSession session, ENOVIDataObject object) {
		session.setSelectedObjects(new ENOVIDataObject[] { object });
	}

	/** The messages pushed on the stack were shown already. */
	public void showStatusMessage(CATSession session, boolean ok) {
	}

	public void showStatusMessage(CATSession session, Message message) {
		session.addMessage(message.text);
	}

	public void showStatusMessage(CATSession session, String catalog, String key, boolean ok) {
		session.addMessage((ok ? "[INFO] " : "[ERROR] ") + session.getMessageCatalog().get(catalog, key));
	}

	private void stack(CATSession session, String dialog, Object parameters, String kind) {
		CATDocumentManager.push(dialog, parameters == null ? null : parameters.toString(), kind, getSingleObjectUUID(session));
		CATDocumentManager.top().command = getCommand();
	}

	public void activateMultiObjectDialog(CATSession session, String dialog, Object parameters, boolean unique) {
		stack(session, dialog, parameters, "activate");
	}

	public void stackDialog(CATSession session, String dialog, String parameters, boolean commit) {
		stack(session, dialog, parameters, "dialog");
	}

	public void stackMultiObjectDialog(CATSession session, String dialog, String parameters, boolean commit) {
		stack(session, dialog, parameters, "multi");
	}

	public void stackSingleObjectDialog(CATSession session, String dialog, boolean commit) {
		stack(session, dialog, null, "single");
	}

	public void stackSingleObjectDialog(CATSession session, String dialog, String parameters, boolean commit) {
		stack(session, dialog, parameters, "single");
	}
}
