/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a combo box holding its items and the selected one. */
package com.dassault_systemes.catjdialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CATComboBox extends CATDialog {
	public final List<String> items = new ArrayList<String>();
	public boolean editable;
	private int selection = -1;

	public CATComboBox(CATDialog parent, String name) {
		super(parent, name);
	}

	public void addItem(String item) {
		items.add(item);
	}

	public String getItem(int index) {
		return items.get(index);
	}

	public int getItemCount() {
		return items.size();
	}

	/** The selected item, or null where none is selected. */
	public String getSelection() {
		return selection >= 0 && selection < items.size() ? items.get(selection) : null;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void setItemList(String[] list) {
		setItems(list);
	}

	public void setItems(String[] list) {
		items.clear();
		items.addAll(Arrays.asList(list));
		selection = list.length > 0 ? 0 : -1;
	}

	/** Selects the item of that text; an editable box takes a text it lacks as a new item. */
	public void setSelection(String item) {
		if (!items.contains(item) && editable) {
			items.add(item);
		}
		selection = items.indexOf(item);
	}

	public void setSelection(int index) {
		selection = index;
	}
}
