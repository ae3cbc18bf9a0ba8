/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: base of simple table models. */
package com.dassault_systemes.pprnblcabase.model;

import com.dassault_systemes.catjdialog.CATKeyTableModel;

public class TableModelBase extends CATKeyTableModel {
}
