/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: ENOVAuthenticationFactory. */
package com.dassault_systemes.enovwebsrvr.ews0infra.factory;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

public class ENOVAuthenticationFactory {
	public static ENOVAuthenticationFactory.AuthenticationEngine getAuthenticationEngine() {
		return null;
	}

	public static class AuthenticationEngine {
		public ENOVILogonToken simpleAuthenticate(String user, String password, Object settings) {
			return null;
		}
	}
}
