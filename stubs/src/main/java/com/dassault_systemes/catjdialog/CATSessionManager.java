/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: CATSessionManager. */
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATSession;

public class CATSessionManager {
	public void activate(String a0, String a1) {
	}

	public static CATSessionManager getSessionManager(CATSession a0) {
		return null;
	}

	public CATSessionManager newCommandWindow(Object a0, boolean a1) {
		return null;
	}
}
