/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: CATTable. */
package com.dassault_systemes.catjdialog;

public class CATTable extends CATDialog {
	public int[] getAllRowSelected() {
		return null;
	}

	public Object getKeyModel() {
		return null;
	}

	public CATColumnSort getLastSort() {
		return null;
	}

	public String getNLS(String a0, String a1) {
		return null;
	}

	public String[] getSelectedKeys() {
		return null;
	}

	public void setKeyModel(CATKeyTableModel a0) {
	}

	public void setMultipleSelection(boolean a0) {
	}

	public void setSelectedKeys(String[] a0) {
	}

	public void setSelectionMode(int a0) {
	}
}
