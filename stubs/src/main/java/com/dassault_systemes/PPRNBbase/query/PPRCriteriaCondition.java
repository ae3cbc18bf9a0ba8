/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: PPRCriteriaCondition. */
package com.dassault_systemes.PPRNBbase.query;

public class PPRCriteriaCondition {
	public PPRCriteriaCondition(String a0, String a1, String a2) {
	}

	public String getAttributeName() {
		return null;
	}

	public String getOperand() {
		return null;
	}

	public String getOperator() {
		return null;
	}
}
