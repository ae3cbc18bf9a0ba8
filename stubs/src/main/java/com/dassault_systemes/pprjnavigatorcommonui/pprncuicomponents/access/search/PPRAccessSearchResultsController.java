/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the dialog listing the objects found by criteria (the
 * criteria stored in the session under Criteria<CriteriaUUID>, CriteriaUUID a parameter of the document):
 * activate runs the query (PPRQueryServices, with the type and environment set) into _searchResults, where the
 * user selects. The host shows the panel in the dialog and activates it once its document is read. */
package com.dassault_systemes.pprjnavigatorcommonui.pprncuicomponents.access.search;

import com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryResultModelIF;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBbase.utils.ParametersServices;
import com.dassault_systemes.PPRNBregistry.services.query.PPRQueryServices;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.pprjnavigatorcommonui.pprncuicomponents.search.results.PPRSearchResultsController;

public class PPRAccessSearchResultsController {
	protected CATFrame _dialogFrame;
	protected Object _searchResults;
	private PPRCriteria criteria;
	private String adapter = "ENOVIA";
	private String environment;
	private String type;

	public PPRAccessSearchResultsController() {
		this(null, null);
	}

	public PPRAccessSearchResultsController(CATDialog dialog, String panel) {
		_dialogFrame = new CATFrame(dialog, panel);
		_searchResults = new PPRSearchResultsController(_dialogFrame, "searchResults");
	}

	public void activate() {
		PPRSearchResultsController results = (PPRSearchResultsController) _searchResults;
		if (type != null) {
			criteria.setTypeName(type);
		}
		criteria.setEnvironment(environment);
		try {
			CATSession session = CATSession.getCurrentSession();
			PPRQueryResultModelIF model = PPRQueryServices.getQueryResultModel(session, adapter);
			int count = model.getQueryObjectsCount(session, criteria);
			PPRQueryObjectsIF found = model.getQueryObjects(session, criteria, 0, count - 1);
			results.results = new PortalUID[count];
			for (int i = 0; i < count; i++) {
				results.results[i] = PortalUID.getPortalUID(found.getObjectID(i));
			}
		} catch (CATPPRAccessError e) {
			results.results = new PortalUID[0];
		}
	}

	public PPRCriteria getCriteria() {
		return criteria;
	}

	public void onDestroy(CATDialog dialog, CATNotification notification, Object data) {
		_dialogFrame.requestDestruction();
	}

	public void onDocumentChanged(CATDialog dialog, CATNotification notification, Object data) {
		Object uuid = ParametersServices.extractParameters(CATDocumentManager.getDocument(dialog), '/', '=').get("CriteriaUUID");
		criteria = (PPRCriteria) dialog.getSession().getProperty("Criteria" + uuid);
		if (_dialogFrame.parent == null) {
			dialog.children.add(_dialogFrame);
		}
		activate();
	}

	public void setAdapter(String adapter) {
		this.adapter = adapter;
	}

	public void setCriteria(PPRCriteria criteria) {
		this.criteria = criteria;
	}

	public void setEnvironment(String environment) {
		this.environment = environment;
	}

	public void setType(String type) {
		this.type = type;
	}
}
