/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: CATDocumentManager. */
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.PPRNBbase.exception.CATPPRWidgetError;

public class CATDocumentManager {
	public void errorBox(CATPPRWidgetError a0, String a1, int a2) {
	}

	public static String getDocument(CATDialog a0) {
		return null;
	}

	public static CATDocumentManager getDocumentManager(CATDialog a0) {
		return null;
	}

	public void stackReplace(String a0, String a1) {
	}

	public void unstack() {
	}
}
