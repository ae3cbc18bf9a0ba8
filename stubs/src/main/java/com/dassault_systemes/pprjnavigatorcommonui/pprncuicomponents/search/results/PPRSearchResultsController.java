/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: PPRSearchResultsController. */
package com.dassault_systemes.pprjnavigatorcommonui.pprncuicomponents.search.results;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;

public class PPRSearchResultsController {
	public PortalUID[] getSelectedPortalUID() {
		return null;
	}
}
