/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: base of the advanced search dialogs: its frame, case
 * check box, count frame and table of conditions. Subclasses give the attributes definition. */
package com.dassault_systemes.pprjnavigatorcommonui.pprncuicomponents.search.criteria;

import com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.catjdialog.CATCheckBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.pprjnavigatorcommonui.pprncuicomponents.search.criteria.model.PPRCriteriaTableModel;

public class PPRAdvancedCriteriaController {
	protected CATFrame _frame;
	protected CATCheckBox _cbCaseSensitive;
	protected CATWebPartFrame _wpfCount;
	private final PPRCriteriaTableModel model;

	public PPRAdvancedCriteriaController() {
		this(null, null, null);
	}

	public PPRAdvancedCriteriaController(CATDialog dialog, String panel, String adapter) {
		_frame = new CATFrame(dialog, panel);
		_cbCaseSensitive = new CATCheckBox(_frame, "caseSensitive");
		_wpfCount = new CATWebPartFrame(_frame, "count");
		model = new PPRCriteriaTableModel(new CATTable(_frame, "conditions"));
	}

	protected PPRAttributesDefinitionIF getAttributesDefinition() throws CATPPRAccessError {
		return null;
	}

	public PPRCriteriaTableModel getTableModel() {
		return model;
	}

	/** Subclasses act on the condition; the base has nothing to do. */
	public void onActionOnCondition(CATDialog dialog, CATNotification notification, Object data) {
	}

	/** Subclasses fill their widgets once the adapters are known; the base has nothing to do. */
	public void onAfterInitAdaptersOK(String[] adapters) {
	}

	public void setCriteria(PPRCriteria criteria) {
		model.removeAllConditions();
		for (int i = 0; i < criteria.getNumConditions(); i++) {
			model.getCriteria().addCondition(criteria.getConditionAt(i));
		}
	}
}
