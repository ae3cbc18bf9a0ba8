/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: PPRCriteriaTableModel. */
package com.dassault_systemes.pprjnavigatorcommonui.pprncuicomponents.search.criteria.model;

import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.query.PPRCriteriaCondition;
import com.dassault_systemes.catjdialog.CATKeyTableModel;

public class PPRCriteriaTableModel extends CATKeyTableModel {
	public void addCondition(String a0, String a1, String a2) {
	}

	public PPRCriteria getCriteria() {
		return null;
	}

	public PPRCriteriaCondition getSelectedCondition() {
		return null;
	}

	public void refreshContent() {
	}

	public void removeAllConditions() {
	}

	public void updateCondition(String a0, String a1, String a2) {
	}
}
