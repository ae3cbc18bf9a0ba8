/*
 * Lets a user remove child actions from a work item. onCreate resolves the work item from the OID
 * parameter or the document id, loads its child actions into a multi-select table, and shows one
 * fixed relation choice in a disabled combo. onOK turns the selected keys into data objects,
 * checks all of them with userIsAuthorized, deletes each from the database by ID, and then logs
 * one history entry carrying the per-row results. The dialog is closed before history is written,
 * and the status shown is true only if every row was deleted.
 */
package ca.quavivex.content.controller;

import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.epm.relation.GalHistoryBuilder;
import ca.quavivex.epm.relation.GalRelationManager;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCASingleObjectDialogController;
import com.dassault_systemes.pprnblcabase.model.ENOVDataPPRTableModel;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

@SuppressWarnings("serial")

public class GalRemoveChildActionController extends LCASingleObjectDialogController {

	public CATDialogBox _dialogBox;
	public CATComboBox _comboRelSelect;
	public CATTable _table;

	public CATWebPartFrame _borderRelObjects;
	public CATWebPartFrame _optionFrm;
	public CATComboBox _comboDetachOptions;

	public String wOID;

	protected ENOVIDataObject witem = null;
	protected ENOVDataPPRTableModel _model;

	private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEPM.GalRemoveChildActionController";

	public void onCreate(CATDialog iDialog, CATNotification iEvent, Object iDate) {
		super.onCreate(iDialog, iEvent, iDate);
		// The detach options frame is hidden and the combo holds a single disabled entry, so the
		// relation cannot be changed.
		_optionFrm.setVisibility(false);
		_comboRelSelect.addItem(GalObjectBuilder.getValue("galRemoveChildAction", "childaction"));
		_comboRelSelect.setEnable(false);

		wOID = (String) getParameter("OID");

		// Without an OID parameter, the first four characters of the document id are dropped. The
		// GAL- prefix is added back when the work item is looked up.
		if (wOID == null) {
			wOID = this._document.substring(4, this._document.length());
		}

		witem = LCAJDialogUtils.getDataObject(this._session, "GAL-" + wOID);
		// first get the objects
		ENOVIDataObject[] dataobject = GalRelationManager.getChildActions(witem,
				LCAJDialogUtils.getLogonToken(this._session));
		_model = new ENOVDataPPRTableModel(_table, "GWFChildAction", dataobject,
				LCAJDialogUtils.getLogonToken(this._session));

		_table.setKeyModel(_model);

		// Multiple selection lets onOK remove several child actions in one pass.
		_table.setMultipleSelection(true);
	}

	public void onOK(CATDialog iDialog, CATNotification iEvent, Object iDate) {

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalRemoveChildActionController::runCommand");

		boolean[] results = null;

		try {
			String[] selectedUUIDs = _table.getSelectedKeys();
			// Returning here skips the status message at the end, but the finally block still
			// closes the trace.
			if (selectedUUIDs == null || selectedUUIDs.length == 0) {
				trace.println("No rows selected before performing command");
				showNoSelectionMessage(false);
				return;
			}
			results = new boolean[selectedUUIDs.length];
			trace.println("The number of selected rows= " + selectedUUIDs.length);
			ENOVIDataObject[] iObjects = new ENOVIDataObject[selectedUUIDs.length];
			for (int i = 0; i < selectedUUIDs.length; i++) {
				iObjects[i] = LCAJPortalUtils.getUIDObject(this._session, selectedUUIDs[i]);
			}

			// Authorization is all or nothing. If any selected object fails, nothing is deleted,
			// the error has already been pushed, and no history is written.
			if (userIsAuthorized(iObjects)) {
				GalRelationManager relMngr = GalRelationManager.getInstance();

				for (int i = 0; i < selectedUUIDs.length; i++) {

					// The object UUID goes through GalWFUtil.replace with GAL-CA and an empty
					// string, and the result is used as the ID key, so GAL-CA42 would become 42.
					String ID = GalWFUtil.replace(iObjects[i].getObjectUUID(), "GAL-CA", "");

					// A positive count marks the row as removed. Zero or less marks it false for
					// the history and for the final status.
					int rc = relMngr.removeChildActionFromDB("ID", ID);

					if (rc > 0)
						results[i] = true;
					else
						results[i] = false;

				}

				// The dialog is closed before the history call, so it is closed even if logging
				// throws.
				unstack();

				GalHistoryBuilder hb = new GalHistoryBuilder();
				hb.logHistory(wOID, "GAL-", iObjects, null, "galremovechildaction",
						"Userentered", "", results);

				// Failures are only traced here; the user sees them through the status message.
				if (!allOk(results)) {
					trace.printError("Couldn't remove all the objects, [" + countFalses(results)
							+ "] were not deleted ! See traces ");
				}
			}

		} catch (GalException e) {
			// Any GalException from this block is reported to the user as a history failure.
			trace.printError(e.getMessage());
			MessageStack.pushErrorMessage("GalErrorMessages", "Error.HistoryFailed", this._session);
		} catch (Exception exc) {
			trace.printError(exc.getMessage());
		} finally {
			trace.endMethod();
		}
		showStatusMessage(allOk(results));
	}

	/**
	 * Checks each object in order and stops at the first one that is already completed or was
	 * created by someone else, pushing the matching error. The result is true only if every object
	 * passed, and false for an empty array.
	 */
	private boolean userIsAuthorized(ENOVIDataObject[] iObjects) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalRemoveChildActionController::userIsAuthorized");

		boolean isOK = false;
		String currentUser = LCAJDialogUtils.getCurrentUser();
		// loop on each selected child action. Create has to be the Current
		// login user. If any other user then nothing is done.
		String id;

		for (int i = 0; i < iObjects.length; i++) {
			isOK = false;
			id = iObjects[i].getAttrString("objectUUID");
			ENOVIDataObject[] obj = new ENOVIDataObject[1];
			obj[0] = LCAJDialogUtils.getDataObject(this._session, id);
			// An object that is not in the session has no completion state to check.
			if (obj[0] != null && GalObjectBuilder.getValue("GalWorkflowStates", "true")
					.equalsIgnoreCase(obj[0].getAttrString("C508_isCompleted"))) {
				trace.printError("the object has been promoted");
				MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.Removechildaction.Status", this._session);
				return isOK;
			}
			String creator = iObjects[i].getAttrString("creator");
			// The creator must match the current user exactly, including case.
			if (!currentUser.equals(creator)) {
				trace.printError("current user is not the creator for " + iObjects[i].getObjectName());
				MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.Removechildaction.UserNotCreator",
						this._session);
				return isOK;
			}
			isOK = true;
		}

		return isOK;
	}

	/**
	 * An empty array counts as all ok.
	 */
	private boolean allOk(boolean[] results) {
		for (int i = 0; i < results.length; i++) {
			if (results[i] == false) {
				return false;
			}
		}
		return true;
	}

	private int countFalses(boolean[] results) {
		int count = 0;
		for (int i = 0; i < results.length; i++) {
			if (results[i] == false) {
				count++;
			}
		}
		return count;
	}

}
