/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a user's logon to the LCA server. */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

import java.util.Locale;

public interface ENOVILogonToken {
	ENOVILogonToken.CacheManager getCacheManager();

	Locale getLocale();

	String getLogonRole();

	ENOVISettings getSettings();

	String getUserId();

	void setSettings(ENOVISettings settings);

	/** The server's object cache; the stand-in keeps none, so there is nothing to clear. */
	class CacheManager {
		public void clear() {
		}
	}
}
