/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: CATSession. */
package com.dassault_systemes.catjsystem;

import com.dassault_systemes.catjsystem.catjsyenv.CATEnvironment;
import java.util.Properties;

public class CATSession {
	public void addSessionListener(CATISessionListener a0) {
	}

	public static CATSession getCurrentSession() {
		return null;
	}

	public CATEnvironment getEnv() {
		return null;
	}

	public String getID() {
		return null;
	}

	public String getLocale() {
		return null;
	}

	public CATSession.MessageCatalog getMessageCatalog() {
		return null;
	}

	public Object getProperty(String a0) {
		return null;
	}

	public boolean isActive() {
		return false;
	}

	public void removeProperty(String a0) {
	}

	public void setProperty(String a0, Object a1) {
	}

	public void setVolatileProperty(String a0, Object a1) {
	}

	public static class MessageCatalog {
		public String get(String catalog, String key) {
			return null;
		}

		public Properties getCatalog(String catalog) {
			return null;
		}
	}
}
