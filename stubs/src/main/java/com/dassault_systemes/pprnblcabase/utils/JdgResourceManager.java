/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: NLS texts of a catalog; a missing key gives the default,
 * or the key where no default is given. */
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjsystem.CATSession;

public class JdgResourceManager {
	public static String getStringValue(CATSession session, String catalog, String key, String defaultValue) {
		return new CATSession.MessageCatalog().getCatalog(catalog).getProperty(key, defaultValue == null ? key : defaultValue);
	}

	public static String getStringValue(CATDialog dialog, String catalog, String key, String defaultValue) {
		return getStringValue(dialog.getSession(), catalog, key, defaultValue);
	}
}
