/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the objects a search found (results) and those the
 * user selected among them (selected). */
package com.dassault_systemes.pprjnavigatorcommonui.pprncuicomponents.search.results;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;

public class PPRSearchResultsController {
	public PortalUID[] results = new PortalUID[0];
	public PortalUID[] selected = new PortalUID[0];

	public PortalUID[] getSelectedPortalUID() {
		return selected;
	}
}
