/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: logs a user on. The user must be a Person of the
 * object store (attribute V_user); where the person has a "password" attribute, the password must equal it. */
package com.dassault_systemes.enovwebsrvr.ews0infra.factory;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVISettings;
import java.util.Collections;
import java.util.Locale;

public class ENOVAuthenticationFactory {
	public static ENOVAuthenticationFactory.AuthenticationEngine getAuthenticationEngine() {
		return new AuthenticationEngine();
	}

	public static class AuthenticationEngine {
		/** The token of the user, or null where the store does not know the user or the password differs. */
		public ENOVILogonToken simpleAuthenticate(String user, String password, Object settings) {
			for (ENOVIDataObject p : ENOVQueryFactory.query("Person", Collections.singletonMap("V_user", user), true)) {
				String expected = p.getAttrString("password");
				if (expected == null || expected.equals(password)) {
					return new LogonToken(user, p.getAttrString("V_role"));
				}
			}
			return null;
		}
	}

	/** The logon of one user: the user id, the role, the locale of the JVM and the settings. */
	public static class LogonToken implements ENOVILogonToken {
		private final String userId;
		private final String role;
		private ENOVISettings settings;

		public LogonToken(String userId, String role) {
			this.userId = userId;
			this.role = role;
		}

		public ENOVILogonToken.CacheManager getCacheManager() {
			return new ENOVILogonToken.CacheManager();
		}

		public Locale getLocale() {
			return Locale.getDefault();
		}

		public String getLogonRole() {
			return role;
		}

		public ENOVISettings getSettings() {
			return settings;
		}

		public String getUserId() {
			return userId;
		}

		public void setSettings(ENOVISettings settings) {
			this.settings = settings;
		}
	}
}
