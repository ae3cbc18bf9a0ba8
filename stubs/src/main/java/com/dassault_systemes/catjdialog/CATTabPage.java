/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a tab container holding the titles of its tabs and the
 * selected tab. */
package com.dassault_systemes.catjdialog;

import java.util.LinkedHashMap;
import java.util.Map;

public class CATTabPage extends CATDialog {
	public final Map<String, String> tabTitles = new LinkedHashMap<String, String>();
	public String selection;

	public CATTabPage(CATDialog parent, String name) {
		super(parent, name);
	}

	public String getSelection() {
		return selection;
	}

	public void setTabTitle(String tab, String title) {
		tabTitles.put(tab, title);
	}
}
