/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the criteria of a query: the adapter, environment and type
 * of the objects and a list of conditions. */
package com.dassault_systemes.PPRNBbase.query;

import java.util.ArrayList;
import java.util.List;

public class PPRCriteria {
	private final List<PPRCriteriaCondition> conditions = new ArrayList<PPRCriteriaCondition>();
	private String environment;
	private String typeName;

	public PPRCriteria(int capacity) {
	}

	public void addCondition(PPRCriteriaCondition condition) {
		conditions.add(condition);
	}

	/** The stand-in's one adapter, the LCA object store. */
	public Object getAdapter() {
		return "ENOVIA";
	}

	public PPRCriteriaCondition getConditionAt(int index) {
		return conditions.get(index);
	}

	public String getConditionAttributeAt(int index) {
		return conditions.get(index).getAttributeName();
	}

	public Object getEnvironment() {
		return environment;
	}

	public int getNumConditions() {
		return conditions.size();
	}

	public Object getTypeName() {
		return typeName;
	}

	public void removeConditionAt(int index) {
		conditions.remove(index);
	}

	public void setEnvironment(String environment) {
		this.environment = environment;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
