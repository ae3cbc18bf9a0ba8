/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: ENOVILogonToken. */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

import java.util.Locale;

public interface ENOVILogonToken {
	ENOVILogonToken.CacheManager getCacheManager();

	Locale getLocale();

	String getLogonRole();

	ENOVISettings getSettings();

	String getUserId();

	void setSettings(ENOVISettings a0);

	public static class CacheManager {
		public void clear() {
		}
	}
}
