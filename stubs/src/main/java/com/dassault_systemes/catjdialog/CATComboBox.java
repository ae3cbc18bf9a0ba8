/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: CATComboBox. */
package com.dassault_systemes.catjdialog;

public class CATComboBox extends CATDialog {
	public void addItem(String a0) {
	}

	public String getItem(int a0) {
		return null;
	}

	public int getItemCount() {
		return 0;
	}

	public String getSelection() {
		return null;
	}

	public void setEditable(boolean a0) {
	}

	public void setEnable(boolean a0) {
	}

	public void setItemList(String[] a0) {
	}

	public void setItems(String[] a0) {
	}

	public void setSelection(String a0) {
	}

	public void setSelection(int a0) {
	}

	public void setVisibility(boolean a0) {
	}
}
