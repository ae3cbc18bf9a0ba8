/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: PPRAccessSearchResultsController. */
package com.dassault_systemes.pprjnavigatorcommonui.pprncuicomponents.access.search;

import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;

public class PPRAccessSearchResultsController {
	protected CATFrame _dialogFrame;
	protected Object _searchResults;

	public PPRAccessSearchResultsController() {
	}

	public PPRAccessSearchResultsController(CATDialog a0, String a1) {
	}

	public void activate() {
	}

	public PPRCriteria getCriteria() {
		return null;
	}

	public void onDestroy(CATDialog a0, CATNotification a1, Object a2) {
	}

	public void onDocumentChanged(CATDialog a0, CATNotification a1, Object a2) {
	}

	public void setAdapter(String a0) {
	}

	public void setCriteria(PPRCriteria a0) {
	}

	public void setEnvironment(String a0) {
	}

	public void setType(String a0) {
	}
}
