/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: one condition of a query: attribute, operator, operand. */
package com.dassault_systemes.PPRNBbase.query;

public class PPRCriteriaCondition {
	private final String attribute;
	private final String operator;
	private final String operand;

	public PPRCriteriaCondition(String attribute, String operator, String operand) {
		this.attribute = attribute;
		this.operator = operator;
		this.operand = operand;
	}

	public String getAttributeName() {
		return attribute;
	}

	public String getOperand() {
		return operand;
	}

	public String getOperator() {
		return operator;
	}
}
