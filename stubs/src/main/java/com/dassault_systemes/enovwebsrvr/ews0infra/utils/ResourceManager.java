/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the server's NLS labels, read from the NLS catalogs
 * (see CATSession.MessageCatalog); a missing key gives the default. */
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

import com.dassault_systemes.catjsystem.CATSession;
import java.util.Locale;

public class ResourceManager {
	public static String getStringValue(Locale locale, String catalog, String key, String defaultValue) {
		return new CATSession.MessageCatalog().getCatalog(catalog).getProperty(key, defaultValue);
	}
}
