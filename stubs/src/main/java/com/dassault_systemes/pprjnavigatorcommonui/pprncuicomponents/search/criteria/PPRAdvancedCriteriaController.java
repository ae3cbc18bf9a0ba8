/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: PPRAdvancedCriteriaController. */
package com.dassault_systemes.pprjnavigatorcommonui.pprncuicomponents.search.criteria;

import com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.catjdialog.CATCheckBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.pprjnavigatorcommonui.pprncuicomponents.search.criteria.model.PPRCriteriaTableModel;

public class PPRAdvancedCriteriaController {
	protected CATCheckBox _cbCaseSensitive;
	protected CATFrame _frame;
	protected CATWebPartFrame _wpfCount;

	public PPRAdvancedCriteriaController() {
	}

	public PPRAdvancedCriteriaController(CATDialog a0, String a1, String a2) {
	}

	protected PPRAttributesDefinitionIF getAttributesDefinition() throws CATPPRAccessError {
		return null;
	}

	public PPRCriteriaTableModel getTableModel() {
		return null;
	}

	public void onActionOnCondition(CATDialog a0, CATNotification a1, Object a2) {
	}

	public void onAfterInitAdaptersOK(String[] a0) {
	}

	public void setCriteria(PPRCriteria a0) {
	}
}
