/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the table of the conditions of a search: a row per
 * condition, its key the condition's index; the selected condition is the one of the table's selected key. */
package com.dassault_systemes.pprjnavigatorcommonui.pprncuicomponents.search.criteria.model;

import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.query.PPRCriteriaCondition;
import com.dassault_systemes.catjdialog.CATKeyTableModel;
import com.dassault_systemes.catjdialog.CATTable;

public class PPRCriteriaTableModel extends CATKeyTableModel {
	private final CATTable table;
	private PPRCriteria criteria = new PPRCriteria(10);

	public PPRCriteriaTableModel(CATTable table) {
		this.table = table;
		table.setKeyModel(this);
	}

	public void addCondition(String attribute, String operator, String operand) {
		criteria.addCondition(new PPRCriteriaCondition(attribute, operator, operand));
	}

	public PPRCriteria getCriteria() {
		return criteria;
	}

	public PPRCriteriaCondition getSelectedCondition() {
		String[] keys = table.getSelectedKeys();
		return keys.length == 0 ? null : criteria.getConditionAt(Integer.parseInt(keys[0]));
	}

	public void removeAllConditions() {
		criteria = new PPRCriteria(10);
	}

	/** Replaces the selected condition, or adds one where none is selected. */
	public void updateCondition(String attribute, String operator, String operand) {
		String[] keys = table.getSelectedKeys();
		if (keys.length > 0) {
			criteria.removeConditionAt(Integer.parseInt(keys[0]));
		}
		addCondition(attribute, operator, operand);
	}

	public int getKeyCount() {
		return criteria.getNumConditions();
	}

	public void getKeys(int from, String[] keys) {
		for (int i = 0; i < keys.length; i++) {
			keys[i] = String.valueOf(from + i);
		}
	}

	public int getColumnCount() {
		return 3;
	}

	public String getCell(String key, int column) {
		PPRCriteriaCondition c = criteria.getConditionAt(Integer.parseInt(key));
		return column == 0 ? c.getAttributeName() : column == 1 ? c.getOperator() : c.getOperand();
	}
}
