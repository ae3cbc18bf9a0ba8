/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: PPRCriteriaServices. */
package com.dassault_systemes.PPRNBbase.query;

public class PPRCriteriaServices {
	public static String convertAttributeValueToString(Object a0) {
		return null;
	}

	public static boolean existsCondition(PPRCriteria a0) {
		return false;
	}
}
