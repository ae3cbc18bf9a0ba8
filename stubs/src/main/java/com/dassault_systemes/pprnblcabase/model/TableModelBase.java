/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: base of simple table models, whose rows are known by
 * their index: the keys of the table are the row numbers. Subclasses give the row count and the cells. */
package com.dassault_systemes.pprnblcabase.model;

import com.dassault_systemes.catjdialog.CATKeyTableModel;

public class TableModelBase extends CATKeyTableModel {
	public int getRowCount() {
		return 0;
	}

	public String getCell(int row, int column) {
		return null;
	}

	public int getKeyCount() {
		return getRowCount();
	}

	public void getKeys(int from, String[] keys) {
		for (int i = 0; i < keys.length; i++) {
			keys[i] = String.valueOf(from + i);
		}
	}

	public String getCell(String key, int column) {
		return getCell(Integer.parseInt(key), column);
	}
}
