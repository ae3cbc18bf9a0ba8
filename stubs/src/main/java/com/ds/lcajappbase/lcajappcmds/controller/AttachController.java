/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the dialog attaching objects to the dialog's object.
 * The types of the object store fill _comboTypes; the objects the user chose (the host's chooser) come as the data
 * of onOK (nothing chosen: none) and are attached by runCommand, which subclasses give. */
package com.ds.lcajappbase.lcajappcmds.controller;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVQueryFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.controller.LCASingleObjectDialogController;
import com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils;
import java.util.LinkedHashSet;
import java.util.Set;

public class AttachController extends LCASingleObjectDialogController {
	protected CATComboBox _comboTypes;

	public void onCreate(CATDialog dialog, CATNotification notification, Object data) {
		super.onCreate(dialog, notification, data);
		if (_comboTypes == null) {
			_comboTypes = new CATComboBox(dialog, "comboTypes");
		}
		Set<String> types = new LinkedHashSet<String>();
		for (ENOVIDataObject o : ENOVQueryFactory.getStore()) {
			types.add(o.getObjectType());
		}
		_comboTypes.setItems(types.toArray(new String[types.size()]));
	}

	/** The host's chooser lists the objects of the selected type; the controller has nothing to do. */
	public void onTypeSelected(CATDialog dialog, CATNotification notification, Object data) {
	}

	/** Attaches the objects the user chose (data: ENOVIDataObject[]; none chosen: null, an empty choice). */
	public void onOK(CATDialog dialog, CATNotification notification, Object chosen) {
		runCommand(LCAJPortalUtils.getPortalUIDs(_session, chosen == null ? new ENOVIDataObject[0] : (ENOVIDataObject[]) chosen));
	}

	protected void runCommand(PortalUID[] uids) {
		ENOVIDataObject[] objects = new ENOVIDataObject[uids.length];
		for (int i = 0; i < uids.length; i++) {
			objects[i] = LCAJPortalUtils.convertPortalUIDtoENOVIDataObject(_session, uids[i], null);
		}
		runCommand(objects);
	}

	protected void runCommand(ENOVIDataObject[] objects) {
		runCommand(objects, true);
	}

	/** Subclasses attach; the stand-in attaches nothing by itself. */
	protected boolean runCommand(ENOVIDataObject[] objects, boolean addInHistory) {
		return false;
	}
}
