/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: opens command windows; each window activated is
 * recorded on the document stack (CATDocumentManager) as a document of kind "window". */
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATSession;

public class CATSessionManager {
	public static CATSessionManager getSessionManager(CATSession session) {
		return new CATSessionManager();
	}

	public CATSessionManager newCommandWindow(Object parent, boolean modal) {
		return this;
	}

	public void activate(String command, String parameters) {
		CATDocumentManager.push(command, parameters, "window", null);
	}
}
