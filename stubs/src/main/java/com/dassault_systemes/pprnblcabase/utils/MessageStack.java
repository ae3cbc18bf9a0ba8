/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: pushes messages for the user: the text of a key of an
 * NLS catalog (the key itself where the catalog lacks it), its arguments put in for /P1, /P2, ...; each message is
 * printed and kept by the session (CATSession.getMessages). */
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;

public class MessageStack {
	public static void pushErrorMessage(String catalog, String key, CATSession session) {
		session.addMessage("[ERROR] " + session.getMessageCatalog().get(catalog, key));
	}

	public static void pushInfoMessage(String catalog, String key, String[] args, CATSession session) {
		String text = session.getMessageCatalog().get(catalog, key);
		for (int i = 0; args != null && i < args.length; i++) {
			text = text.replace("/P" + (i + 1), args[i]);
		}
		session.addMessage("[INFO] " + text);
	}

	public static void pushMessages(ENOVIClientCommand command, CATSession session) {
		for (String m : ((ENOVCommandFactory.ClientCommand) command).messages) {
			session.addMessage("[INFO] " + m);
		}
	}
}
