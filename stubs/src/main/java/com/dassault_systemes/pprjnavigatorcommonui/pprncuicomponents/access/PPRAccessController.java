/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: base of the dialogs choosing objects of an adapter: its
 * adapter and type combos and its frame, the simple search form (its access widget: the text field V_name, the name
 * searched, * a wildcard) and the toolbar whose model hands the form's criteria to the command pressed (the host
 * calls the controller's onToolbarCommandNotification with it). The document's AttachType and Environment give the
 * type and environment searched. */
package com.dassault_systemes.pprjnavigatorcommonui.pprncuicomponents.access;

import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.query.PPRCriteriaCondition;
import com.dassault_systemes.PPRNBbase.utils.ParametersServices;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATToolbar;
import java.util.Hashtable;

public class PPRAccessController {
	protected CATComboBox _cbAdapter;
	protected CATComboBox _cbType;
	protected CATFrame _dialogFrame;
	private CATTextField name;
	private String environment;

	public void onCreate(CATDialog dialog, CATNotification notification, Object data) {
		_dialogFrame = new CATFrame(dialog, "dialogFrame");
		_cbAdapter = new CATComboBox(_dialogFrame, "adapter");
		_cbAdapter.setItems(new String[] { "ENOVIA" });
		_cbType = new CATComboBox(_dialogFrame, "type");
		name = new CATTextField(_dialogFrame, "V_name");
		new CATToolbar(_dialogFrame, "toolbar").setModel(new PPRAccessControllerToolbarModel(this::getCriteria));
	}

	public void onDestroy(CATDialog dialog, CATNotification notification, Object data) {
		_dialogFrame.requestDestruction();
	}

	/** The type and environment searched are those of the document. */
	public void onDocumentChanged(CATDialog dialog, CATNotification notification, Object data) {
		Hashtable parameters = ParametersServices.extractParameters(CATDocumentManager.getDocument(dialog), '/', '=');
		_cbType.setItems(new String[] { (String) parameters.get("AttachType") });
		environment = (String) parameters.get("Environment");
	}

	/** The criteria of the form: the type and environment searched, and the name where one is given. */
	private PPRCriteria getCriteria() {
		PPRCriteria criteria = new PPRCriteria(1);
		criteria.setTypeName(_cbType.getSelection());
		criteria.setEnvironment(environment);
		if (name.getText().length() > 0) {
			criteria.addCondition(new PPRCriteriaCondition("V_name", name.getText().indexOf('*') < 0 ? "EQ" : "LIKE", name.getText()));
		}
		return criteria;
	}
}
