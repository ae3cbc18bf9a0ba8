/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the list of the objects a search found (results), one
 * row each (its id, type and nickname), and those the user selected among them (selected), chosen by their ids. */
package com.dassault_systemes.pprjnavigatorcommonui.pprncuicomponents.search.results;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATDialog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PPRSearchResultsController extends CATDialog {
	public PortalUID[] results = new PortalUID[0];
	public PortalUID[] selected = new PortalUID[0];

	public PPRSearchResultsController(CATDialog parent, String name) {
		super(parent, name);
	}

	public List<String[]> getRows() {
		List<String[]> rows = new ArrayList<String[]>();
		for (PortalUID r : results) {
			rows.add(new String[] { r.getID(), r.getType(), (String) r.extractParameters().get("Nickname") });
		}
		return rows;
	}

	public PortalUID[] getSelectedPortalUID() {
		return selected;
	}

	/** Selects the results of those ids. */
	public void setSelectedKeys(String[] ids) {
		List<PortalUID> chosen = new ArrayList<PortalUID>();
		for (PortalUID r : results) {
			if (Arrays.asList(ids).contains(r.getID())) {
				chosen.add(r);
			}
		}
		selected = chosen.toArray(new PortalUID[chosen.size()]);
	}
}
