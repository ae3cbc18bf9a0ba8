/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the dialog detaching objects from the dialog's object:
 * the objects the user chose come as the data of onOK and are detached by runCommand, which subclasses give. */
package com.ds.lcajappbase.lcajappcmds.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.controller.LCASingleObjectDialogController;

public class DetachController extends LCASingleObjectDialogController {
	/** Detaches the objects the user chose (data: ENOVIDataObject[]) and closes the dialog where that worked. */
	public void onOK(CATDialog dialog, CATNotification notification, Object chosen) {
		if (runCommand((ENOVIDataObject[]) chosen)) {
			unstack();
		}
	}

	/** Subclasses detach; the stand-in detaches nothing by itself. */
	protected boolean runCommand(ENOVIDataObject[] objects) {
		return false;
	}
}
