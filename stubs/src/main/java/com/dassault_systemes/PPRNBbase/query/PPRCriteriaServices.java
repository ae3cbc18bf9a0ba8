/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: helpers on criteria. */
package com.dassault_systemes.PPRNBbase.query;

public class PPRCriteriaServices {
	public static String convertAttributeValueToString(Object value) {
		return value == null ? "" : value.toString();
	}

	public static boolean existsCondition(PPRCriteria criteria) {
		return criteria != null && criteria.getNumConditions() > 0;
	}
}
