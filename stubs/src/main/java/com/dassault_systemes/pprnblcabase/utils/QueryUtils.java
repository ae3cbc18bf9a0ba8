/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: query helpers for attributes: every attribute of the
 * stand-in is a string (PPR type 0), queried with the operators of PPROperators. */
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;

public class QueryUtils {
	public static int getPPRAttributeType(ENOVIAttribute attribute) {
		ENOVAttributeType t = attribute.getType();
		return t == ENOVAttributeType.INTEGER_TYPE ? 1 : t == ENOVAttributeType.FLOAT_TYPE ? 2 : t == ENOVAttributeType.BINARY_TYPE ? 3 : 0;
	}

	public static Object getQueryOperatorNames(ENOVIAttribute attribute) {
		return getPPRAttributeType(attribute) == 0 ? new String[] { "Like", "=", "!=" } : new String[] { "=", "!=", "<", ">" };
	}
}
