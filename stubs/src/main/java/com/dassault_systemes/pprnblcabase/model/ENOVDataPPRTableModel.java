/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: ENOVDataPPRTableModel. */
package com.dassault_systemes.pprnblcabase.model;

import com.dassault_systemes.catjdialog.CATKeyTableModel;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

public class ENOVDataPPRTableModel extends CATKeyTableModel {
	public ENOVDataPPRTableModel(CATTable a0, String a1, ENOVIDataObject[] a2, ENOVILogonToken a3) {
	}
}
