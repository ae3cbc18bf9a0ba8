/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: pushes messages for the user: the text of a key of an
 * NLS catalog (the key itself where the catalog lacks it), its arguments put in for {0}, {1}, ... (MessageFormat, the
 * form the project's own callers use too); each message is printed and kept by the session (CATSession.getMessages). */
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import java.text.MessageFormat;

public class MessageStack {
	public static void pushErrorMessage(String catalog, String key, CATSession session) {
		session.addMessage("[ERROR] " + session.getMessageCatalog().get(catalog, key));
	}

	public static void pushInfoMessage(String catalog, String key, String[] args, CATSession session) {
		String text = session.getMessageCatalog().get(catalog, key);
		session.addMessage("[INFO] " + (args == null ? text : MessageFormat.format(text, (Object[]) args)));
	}

	public static void pushMessages(ENOVIClientCommand command, CATSession session) {
		for (String m : ((ENOVCommandFactory.ClientCommand) command).messages) {
			session.addMessage("[INFO] " + m);
		}
	}
}
