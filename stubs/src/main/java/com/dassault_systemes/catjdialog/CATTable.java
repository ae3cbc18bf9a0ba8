/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a table showing the rows of its key model and
 * holding the selected keys. */
package com.dassault_systemes.catjdialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CATTable extends CATDialog {
	public boolean multipleSelection;
	public int selectionMode;
	private CATKeyTableModel model;
	private String[] selectedKeys = new String[0];
	private final CATColumnSort lastSort = new CATColumnSort();

	public CATTable(CATDialog parent, String name) {
		super(parent, name);
	}

	/** The keys of the model, in row order. */
	public String[] getKeys() {
		String[] keys = new String[model == null ? 0 : model.getKeyCount()];
		if (keys.length > 0) {
			model.getKeys(0, keys);
		}
		return keys;
	}

	/** The rows: the key, then the cells. */
	public List<String[]> getRows() {
		List<String[]> rows = new ArrayList<String[]>();
		for (String key : getKeys()) {
			String[] row = new String[model.getColumnCount() + 1];
			row[0] = key;
			for (int c = 1; c < row.length; c++) {
				row[c] = model.getCell(key, c - 1);
			}
			rows.add(row);
		}
		return rows;
	}

	public int[] getAllRowSelected() {
		List<String> keys = Arrays.asList(getKeys());
		int[] rows = new int[selectedKeys.length];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = keys.indexOf(selectedKeys[i]);
		}
		return rows;
	}

	public Object getKeyModel() {
		return model;
	}

	public CATColumnSort getLastSort() {
		return lastSort;
	}

	public String[] getSelectedKeys() {
		return selectedKeys;
	}

	public void setKeyModel(CATKeyTableModel model) {
		this.model = model;
	}

	public void setMultipleSelection(boolean multiple) {
		multipleSelection = multiple;
	}

	public void setSelectedKeys(String[] keys) {
		selectedKeys = keys == null ? new String[0] : keys;
	}

	public void setSelectionMode(int mode) {
		selectionMode = mode;
	}
}
