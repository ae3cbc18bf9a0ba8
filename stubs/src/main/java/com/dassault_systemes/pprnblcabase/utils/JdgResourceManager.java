/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: JdgResourceManager. */
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjsystem.CATSession;

public class JdgResourceManager {
	public static String getStringValue(CATSession a0, String a1, String a2, String a3) {
		return null;
	}

	public static String getStringValue(CATDialog a0, String a1, String a2, String a3) {
		return null;
	}
}
