/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: ENOVQueryFactory. */
package com.dassault_systemes.enovwebsrvr.ews0infra.factory;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIQuery;

public class ENOVQueryFactory {
	public static ENOVIQuery getQueryEngine(ENOVILogonToken a0, String a1) {
		return null;
	}
}
