/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the model of a table, whose rows are known by keys.
 * Subclasses give the keys and cells; the table (CATTable.getRows) reads them. */
package com.dassault_systemes.catjdialog;

public class CATKeyTableModel {
	public int getKeyCount() {
		return 0;
	}

	public void getKeys(int from, String[] keys) {
	}

	public int getColumnCount() {
		return 0;
	}

	public String getCell(String key, int column) {
		return null;
	}

	/** The table reads the model when asked, so there is nothing to refresh. */
	public void refreshContent() {
	}
}
