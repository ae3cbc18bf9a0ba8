/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the logon token of a session. */
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

public class LCAJLogonUtils {
	public static ENOVILogonToken getLogonToken(CATSession session) {
		return session.getLogonToken();
	}
}
