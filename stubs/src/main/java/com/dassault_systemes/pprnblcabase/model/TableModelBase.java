/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: TableModelBase. */
package com.dassault_systemes.pprnblcabase.model;

import com.dassault_systemes.catjdialog.CATKeyTableModel;

public class TableModelBase extends CATKeyTableModel {
	public TableModelBase() {
	}
}
