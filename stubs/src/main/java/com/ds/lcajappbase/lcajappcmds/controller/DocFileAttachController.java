/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the dialog attaching the document revision made by the
 * command (parameter DocRev, its UUID) to the dialog's object when the user presses OK. */
package com.ds.lcajappbase.lcajappcmds.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.controller.LCASingleObjectDialogController;

public class DocFileAttachController extends LCASingleObjectDialogController {
	public ENOVIDataObject getDataObject(ENOVTypeMask mask) {
		return getDataObject(_document);
	}

	public void onOK(CATDialog dialog, CATNotification notification, Object data) {
		if (runCommand(new ENOVIDataObject[] { getDataObject((String) getParameter("DocRev")) })) {
			unstack();
		}
	}

	/** Subclasses attach; the stand-in attaches nothing by itself. */
	protected boolean runCommand(ENOVIDataObject[] documents) {
		return false;
	}
}
