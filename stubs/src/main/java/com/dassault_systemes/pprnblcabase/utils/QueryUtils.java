/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: QueryUtils. */
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;

public class QueryUtils {
	public static int getPPRAttributeType(ENOVIAttribute a0) {
		return 0;
	}

	public static Object getQueryOperatorNames(ENOVIAttribute a0) {
		return null;
	}
}
