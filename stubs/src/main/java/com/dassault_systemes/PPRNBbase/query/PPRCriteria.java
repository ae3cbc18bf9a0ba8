/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: PPRCriteria. */
package com.dassault_systemes.PPRNBbase.query;

public class PPRCriteria {
	public PPRCriteria(int a0) {
	}

	public void addCondition(PPRCriteriaCondition a0) {
	}

	public Object getAdapter() {
		return null;
	}

	public PPRCriteriaCondition getConditionAt(int a0) {
		return null;
	}

	public String getConditionAttributeAt(int a0) {
		return null;
	}

	public Object getEnvironment() {
		return null;
	}

	public int getNumConditions() {
		return 0;
	}

	public Object getTypeName() {
		return null;
	}

	public void removeConditionAt(int a0) {
	}

	public void setEnvironment(String a0) {
	}

	public void setTypeName(String a0) {
	}
}
