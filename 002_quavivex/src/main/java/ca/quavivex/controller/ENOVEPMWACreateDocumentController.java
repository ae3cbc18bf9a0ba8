/*
 * Drives a workflow dialog where a user fills in a document's name, description, owner, owner
 * context, public routing slip and public review team, then saves or completes the work item.
 * Search buttons run PPR queries for published routing slips and review teams, a user lookup for
 * owners, and a context lookup for the chosen owner. Results go into single-selection tables
 * backed by SimpleKeyTableModel, whose keys are hex row indexes. Picking a row copies its first
 * cell, or a ".org.project" string for contexts, into a text field. updateContainer gathers the
 * field values into the hashtable that onOK and onSave hand to the base controller, and onOK first
 * checks required fields and the work document's check-in state.
 */
package ca.quavivex.controller;

import ca.quavivex.GalException;
import ca.quavivex.GalUserBean;
import ca.quavivex.GalWFUtil;
import ca.quavivex.workflow.ContainerData;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryResultModelIF;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.query.PPRCriteriaCondition;
import com.dassault_systemes.PPRNBbase.uid.PortalUIDServices;
import com.dassault_systemes.PPRNBregistry.services.query.PPRQueryServices;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATKeyTableModel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.dassault_systemes.pprnblcabase.view.AttributesView;
import com.ds.lcajappbase.lcajpnoservices.Context;
import com.ds.lcajappbase.lcajpnoservices.VpmRscManager;
import com.ibm.workflow.api.FmcException;
import com.ibm.workflow.api.ReadWriteContainer;
import com.ibm.workflow.api.WorkItem;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Takes the session, container hashtables, command name, error key and the
 * onCreate/onOK/onSave/onCancel steps it delegates to from EPMBaseDialogController.
 */
public class ENOVEPMWACreateDocumentController extends EPMBaseDialogController {
	boolean workflowCheckIn = false;

	protected ENOVIType _type;

	/**
	 * User ID taken from the first column of the owner table; doContextSearch looks up contexts
	 * for it, and it is reset to "" by onOwnerSelected and clearOwnerTableSelection.
	 */
	protected String _docOwnerSelected;

	/**
	 * Raw list from the last owner search; builtFromPersons casts each element to GalUserBean.
	 */
	protected ArrayList ownersList;

	protected AttributesView _attrView;

	protected ENOVIClientCommand _cmd;

	protected Hashtable widgets = new Hashtable();

	String activityName = "";
	/**
	 * Trace channel name shared by every startMethod call in this class.
	 */
	private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEPM.GalECOApproverReviewController";
	/**
	 * Message resource used with MessageStack and showStatusMessage for error keys.
	 */
	private static final String MSG_FILE = "GalErrorMessages";
	/**
	 * Resource read by disableButtonsAndTextFields for the preview dialog title and OK button
	 * title.
	 */
	private static final String CATNLS_FILE = "defineapproverswa";

	/**
	 * Returns the cell strings of the first selected row, or null when nothing is selected, the
	 * key is not hex, the table has no model, or the index is past the data. Keys come from
	 * SimpleKeyTableModel.getKeys, so key "a" maps to row 10. The cast assumes the table was set
	 * up by makeTable.
	 */
	public String[] getSelectedRow(CATTable table) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"ENOVEPMWACreateDocumentController::getSelectedRow");
		String[] keys = table.getSelectedKeys();

		SimpleDataObject[] data = null;
		int row = -1;
		if (keys != null && keys.length > 0) {
			trace.println("Number of rows selected: " + keys.length);
			trace.println("First selected row: " + keys[0]);
			try {
				// Only the first key is read; makeTable turns off multiple selection, so there is
				// at most one.
				row = Integer.parseInt(keys[0], 16);
			} catch (NumberFormatException nfe) {
				trace.printError(nfe);
			}
		}

		String[] rowData = null;

		SimpleKeyTableModel model = (SimpleKeyTableModel) table.getKeyModel();

		if (model != null) {
			data = model.getData();
			// Guards against a key that points beyond the current rows, for example after setData
			// has installed a shorter array.
			if (row >= 0 && data != null && data.length > row) {
				rowData = data[row].getData();
			}
		}

		trace.endMethod();
		return rowData;
	}

	/**
	 * Copies the nickname in the selected review-team row into PublicReviewTeam and disables the
	 * field, so its value comes only from the table.
	 */
	public void onPRTSelected(CATDialog sourceDialog, CATNotification grabSize,
			Object pickedObject) {
		System.out.println("onPRTSelected called");
		String[] selectedPRTObj = getSelectedRow(_PRTTable);
		PublicReviewTeam.setText(selectedPRTObj[0]);
		PublicReviewTeam.setEnable(false);
	}

	/**
	 * Same as onPRTSelected, for the routing-slip table and the PublicRoutingSlip field.
	 */
	public void onPRSSelected(CATDialog sourceDialog, CATNotification grabSize,
			Object pickedObject) {
		System.out.println("onPRSSelected called");
		String[] selectedPRSObj = getSelectedRow(_PRSTable);
		PublicRoutingSlip.setText(selectedPRSObj[0]);
		PublicRoutingSlip.setEnable(false);
	}

	public void onClear(CATDialog sourceDialog, CATNotification grabSize,
			Object pickedObject) {

	}

	// Public Routing Slip search
	public void onPRSSearch(CATDialog sourceDialog, CATNotification grabSize,
			Object pickedObject) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"ENOVEPMWACreateDocumentController::onPRSSearch");
		// The table is filled before its frames are shown, so the user never sees the frames with
		// stale rows.
		populatePRS(sourceDialog, grabSize, pickedObject);
		_PRSWebPartFrame.setVisibility(true);
		_PRSSelectionFrame.setVisibility(true);
		trace.endMethod();
	}

	// Public Review Team search
	public void onPRTSearch(CATDialog sourceDialog, CATNotification grabSize,
			Object pickedObject) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"ENOVEPMWACreateDocumentController::onPRTSearch");
		// Same order as onPRSSearch: query first, then reveal the review-team frames.
		populatePRT(sourceDialog, grabSize, pickedObject);
		_PRTWebPartFrame.setVisibility(true);
		_PRTSelectionFrame.setVisibility(true);
		trace.endMethod();
	}

	// Document Owner Context search
	private SimpleDataObject[] getContextsforUser() {
		// Turns docContexts, as set by doContextSearch, into rows of {project, organization,
		// role}, the column order that populateDocOwnerContext sets. Returns null when no lookup
		// has run, which the table setters treat as empty.
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"ENOVEPMWACreateDocumentController::builtFromContexts");

		SimpleDataObject[] data = null;
		if (docContexts != null) {
			data = new SimpleDataObject[docContexts.length];
			for (int i = 0; i < data.length; i++) {
				trace.println("Context " + i + ": "
						+ docContexts[i].toString());
				data[i] = new SimpleDataObject(new String[] {
						docContexts[i].getProject(),
						docContexts[i].getOrganization(),
						docContexts[i].getRole() });
			} // for
		} // if contexts != null

		trace.endMethod();
		return data;
	}

	/**
	 * Swaps the rows of the existing model in place; null becomes an empty array so getKeyCount
	 * reports zero. The current selection is not cleared here.
	 */
	private void validateTable(CATTable t, SimpleDataObject[] data) {
		if (data == null) {
			data = new SimpleDataObject[0];
		}

		((SimpleKeyTableModel) t.getKeyModel()).setData(data);

	}

	/**
	 * Like validateTable, but it also clears the selection so an old hex key cannot point into the
	 * new rows.
	 */
	private void validateOwnerTable(CATTable t, SimpleDataObject[] data) {
		if (data == null) {
			data = new SimpleDataObject[0];
		}

		((SimpleKeyTableModel) t.getKeyModel()).setData(data);
		t.setSelectedKeys(new String[] {});
	}

	/**
	 * Compares tables by identity; for the PRS and PRT tables the remembered selection string is
	 * reset too, while other tables only lose their selection.
	 */
	private void clearTableSelection(CATTable t) {
		if (t == _PRSTable) {
			_prsSelected = "";
		} else if (t == _PRTTable) {
			_prtSelected = "";
		}

		t.setSelectedKeys(new String[] {});
	}

	/**
	 * Needs _docOwnerSelected to be set first, and it stores the result in docContexts for
	 * getContextsforUser to read.
	 */
	private void doContextSearch() {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"ENOVEPMWACreateDocumentController::doContextSearch");
		trace.println("Search only for Contexts");

		System.out.println("docOwner=" + _docOwnerSelected);
		docContexts = VpmRscManager.getContextsByPerson(_docOwnerSelected,
				getLogonToken());
		System.out
				.println("No of contexts = " + docContexts.length);
	}

	// replaces every '*' in the query with the '%' wildcard
	protected String starsToPercents(String query) {
		String newQuery = query;
		StringBuffer queryAsBuffer = null;

		// Each search starts one past the last star, so each '*' is found once. The buffer is made
		// only on the first hit, so a query with no stars comes back as the same String. Example:
		// "AB*C*" becomes "AB%C%".
		int starIndx = -1;
		while ((starIndx = query.indexOf('*', (starIndx + 1))) != -1) {
			if (queryAsBuffer == null)
				queryAsBuffer = new StringBuffer(query);
			queryAsBuffer.setCharAt(starIndx, '%');
		}

		if (queryAsBuffer != null)
			newQuery = queryAsBuffer.toString();

		return newQuery;
	}

	/**
	 * Puts a table into single selection, installs a new model with the given titles and rows,
	 * then clears the selection. A fresh model is used each time, so earlier rows are dropped.
	 */
	private void makeTable(CATTable t, String[] columns, SimpleDataObject[] data) {
		t.setSelectionMode(1);
		t.setMultipleSelection(false);
		t.setKeyModel(new SimpleKeyTableModel(this, columns, data));
		// For the PRS and PRT tables this also resets _prsSelected or _prtSelected.
		clearTableSelection(t);
	}

	/**
	 * One table row: cell strings indexed by column, matching the model's column titles.
	 */
	protected class SimpleDataObject {
		private String[] _data;

		public SimpleDataObject(String[] rowData) {
			_data = rowData;
		}

		public String[] getData() {
			return _data;
		}
	}

	// Populating Public routing slip table.
	public void populatePRS(CATDialog iDlg, CATNotification grabSize,
			Object pickedObject) {
		// Runs the inherited onDocumentChanged before the query is built.
		super.onDocumentChanged(iDlg, grabSize, pickedObject);
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"ENOVEPMWACreateDocumentController::onDocumentChanged");
		trace.println("ENOVEPMWACreateDocumentController::onDocumentChanged");
		PPRQueryObjectsIF queryResult;
		try {

			String type = "Public_Routing_Slip";
			String value = PRSValue.getText();

			// Blank or whitespace-only input is turned into "*" below, so an empty search lists
			// every published routing slip.
			if (value != null && (value.equals("") || value.trim().equals(""))) {
				value = null;
			}

			PPRQueryResultModelIF resultModel = PPRQueryServices
					.getQueryResultModel(this._session, "ENOVIA");
			PPRCriteria pprCriteria = new PPRCriteria(5);
			pprCriteria.setTypeName(type);

			PPRCriteriaCondition condition = null;
			String valueBis = null;

			if (null == value || "".equals(value.trim())) {
				value = "*";
			}

			// Any '*' switches the name condition to Like with the text passed exactly as typed;
			// otherwise the name must match exactly. Example: "ECO*" uses Like, "ECO1" uses "=".
			if (value.indexOf("*") > -1) {
				condition = new PPRCriteriaCondition(
						"ENOVIA_AFLAction@V_name", "Like", value);
			} else {
				condition = new PPRCriteriaCondition(
						"ENOVIA_AFLAction@V_name", "=", value);
			}
			pprCriteria.addCondition(condition);
			// Only objects whose status is Published are returned.
			condition = new PPRCriteriaCondition("ENOVIA_AFLAction@V_status",
					"=", "Published");
			pprCriteria.addCondition(condition);
			// The count is taken first so that one range covers the whole result set and the
			// nickname array can be sized from it; zero hits gives an empty table.
			int resultSetSize = resultModel.getQueryObjectsCount(_session,
					pprCriteria);
			queryResult = resultModel.getQueryObjects(_session,
					pprCriteria, 0, (resultSetSize - 1));

			// collect the nickname of each found object
			String[] nicknameArray = new String[resultSetSize];

			// Each result's object ID is converted to a UID, and its "Nickname" parameter becomes
			// the displayed title.
			for (int i = 0; i < resultSetSize; i++) {
				nicknameArray[i] = (String) PortalUIDServices.convertToUID(
						queryResult.getObjectID(i)).extractParameters().get(
						"Nickname");
			}

			// Build the columns for the table
			String[] columnNames = new String[1];
			columnNames[0] = _PRSTable.getNLS("Title", "");
			SimpleDataObject[] tableData = new SimpleDataObject[nicknameArray.length];

			for (int i = 0; i < tableData.length; i++) {
				trace.println("Public Routing Slip " + i + ": "
						+ nicknameArray[i]);
				tableData[i] = new SimpleDataObject(new String[] {
						nicknameArray[i] });
			}
			// Replaces the table model and clears the selection, so a new search drops any earlier
			// pick.
			makeTable(_PRSTable, columnNames, tableData);
		} catch (CATPPRAccessError e) {
			// On an access error the trace is printed and the table keeps its previous model.
			e.printStackTrace();
		}
		_PRSTable.setMultipleSelection(false);
	}

	// Populating Public review team table
	public void populatePRT(CATDialog iDlg, CATNotification grabSize,
			Object pickedObject) {
		// Same steps as populatePRS, but for published Public_Review_Team objects named in
		// PRTValue, shown in _PRTTable.
		super.onDocumentChanged(iDlg, grabSize, pickedObject);
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"ENOVEPMWACreateDocumentController::populatePRT");
		trace
				.println("ENOVEPMWACreateDocumentController::populatePRT");
		PPRQueryObjectsIF queryResult;
		try {

			String type = "Public_Review_Team";
			String value = PRTValue.getText();

			if (value != null && (value.equals("") || value.trim().equals(""))) {
				value = null;
			}

			PPRQueryResultModelIF resultModel = PPRQueryServices
					.getQueryResultModel(this._session, "ENOVIA");
			PPRCriteria pprCriteria = new PPRCriteria(1);
			pprCriteria.setTypeName(type);

			PPRCriteriaCondition condition = null;
			String valueBis = null;

			// Blank input becomes "*" here as well, which lists every published review team.
			if (null == value || "".equals(value.trim())) {
				value = "*";
			}

			if (value.indexOf("*") > -1) {
				condition = new PPRCriteriaCondition(
						"ENOVIA_AFLAction@V_name", "Like", value);
			} else {
				condition = new PPRCriteriaCondition(
						"ENOVIA_AFLAction@V_name", "=", value);
			}
			pprCriteria.addCondition(condition);
			condition = new PPRCriteriaCondition("ENOVIA_AFLAction@V_status",
					"=", "Published");
			pprCriteria.addCondition(condition);
			int resultSetSize = resultModel.getQueryObjectsCount(_session,
					pprCriteria);
			queryResult = resultModel.getQueryObjects(_session,
					pprCriteria, 0, (resultSetSize - 1));

			// collect the nickname of each found object
			String[] nicknameArray = new String[resultSetSize];

			// Nicknames are read from each result's UID parameters, as in populatePRS.
			for (int i = 0; i < resultSetSize; i++) {
				nicknameArray[i] = (String) PortalUIDServices.convertToUID(
						queryResult.getObjectID(i)).extractParameters().get(
						"Nickname");
			}

			// Build the columns for the table
			String[] columnNames = new String[1];
			columnNames[0] = _PRTTable.getNLS("Title", "");
			SimpleDataObject[] tableData = new SimpleDataObject[nicknameArray.length];

			for (int i = 0; i < tableData.length; i++) {
				trace.println("Public Review Team " + i + ": "
						+ nicknameArray[i]);
				tableData[i] = new SimpleDataObject(new String[] {
						nicknameArray[i] });
			}
			makeTable(_PRTTable, columnNames, tableData);
		} catch (CATPPRAccessError e) {
			e.printStackTrace();
		}
		_PRTTable.setMultipleSelection(false);
	}

	/**
	 * Read-only, unsortable table model over SimpleDataObject rows; a row's key is its index in
	 * hex, and row order is the order of the array passed in.
	 */
	protected static class SimpleKeyTableModel extends CATKeyTableModel {
		private String[] _columnTitles;

		private SimpleDataObject[] _rows;

		private final ENOVEPMWACreateDocumentController controller;

		public SimpleKeyTableModel(ENOVEPMWACreateDocumentController controller,
				String[] columnTitles) {
			this(controller, columnTitles, new SimpleDataObject[0]);
		}

		public SimpleKeyTableModel(ENOVEPMWACreateDocumentController controller,
				String[] columnTitles, SimpleDataObject[] data) {
			this.controller = controller;
			// Keeps a reference to the caller's array; callers pass an empty array rather than
			// null so getKeyCount can read its length.
			_rows = data;
			_columnTitles = columnTitles;
		}

		public void setData(SimpleDataObject[] data) {
			_rows = data;
		}

		// return the data
		public SimpleDataObject[] getData() {
			return _rows;
		}

		public boolean isColumnSortable(int column) {
			return false;
		}

		// The keys are the row indexes written in hex.
		public void getKeys(int firstKeyIndex, String[] outputKeys) {
			for (int i = 0; i < outputKeys.length; i++)
				outputKeys[i] = Integer.toHexString(firstKeyIndex + i);
		}

		// Return the key count.
		public int getKeyCount() {
			// Row count is the array length, so setData changes what the table shows.
			return _rows.length;
		}

		// Return the table column count.
		public int getColumnCount() {
			return _columnTitles.length;
		}

		// Return the titles of a column.
		public String getCell(String key, int column) {
			String value = "";
			int row = -1;
			try {
				// Turns a hex key back into a row index, e.g. "1f" becomes 31; a key that is not
				// hex leaves row at -1, which yields an empty cell.
				row = Integer.parseInt(key, 16);
			} catch (NumberFormatException nfe) {
			}

			// Negative rows and columns outside the title count give an empty string instead of a
			// cell.
			if (row >= 0 && row <= getKeyCount() && column >= 0
					&& column < getColumnCount()) {
				value = _rows[row].getData()[column];
			} // fi row in bounds
			return value;
		}

		// Return the titles of a column.
		public String getColumnTitle(int columnIndex) {
			return _columnTitles[columnIndex];
		}

	}

	public void onCreate(CATDialog iDlg, CATNotification grabSize,
			Object pickedObject) {
		WSTrace _Trace = WSTraceMgr.startMethod(TRACE_NAME,
				"ENOVEPMWACreateDocumentController::onCreate");
		try {
			// The base onCreate runs first; initDialogForm then reads the inherited
			// containerLeaves to prime the form.
			super.onCreate(iDlg, grabSize, pickedObject);

			initDialogForm(iDlg, containerLeaves);

			_parentDialog = iDlg;

			_Trace.println("|==>super._commandname=" + super._commandname);
			// The "epmpreview" command opens the dialog read-only by disabling every input.
			if (super._commandname.equalsIgnoreCase("epmpreview")) {

				System.out
						.println("|==>inside OnCreate..epmpreview command .. ");
				disableButtonsAndTextFields();
			}

			DocumentOwner.setExpectedFormat(".");

		} catch (Exception e) {

			_Trace.println(e.getMessage());

		} finally {
			_Trace.endMethod();
		}

	} // onCreate

	public void onInputData(CATDialog iDlg, CATNotification grabSize,
			Object pickedObject) {
		WSTrace _Trace = WSTraceMgr.startMethod(TRACE_NAME,
				"ENOVEPMWACreateDocumentController.onInputData");
		try {
			// Passes the "epmviewinputdata" command to the inherited stack method; failures are
			// only logged.
			stack("epmviewinputdata");

		} catch (Exception e) {
			_Trace.printError("Message :" + e.getMessage());
		} finally {
			_Trace.endMethod();
		}
	}

	/**
	 * Retitles the dialog and OK button from CATNLS_FILE, then disables the save, OK, search and
	 * clear buttons and every entry field. Each widget is null-checked before use.
	 */
	private void disableButtonsAndTextFields() {
		System.out
				.println("|==>inside ENOVEPMWACreateDocumentController::disableButtonsAndTextFields");

		if (_dialogBox != null) {
			_dialogBox.setTitle(GalObjectBuilder.getValue(
					CATNLS_FILE, "PreviewTitle"));
		}

		if (_saveButton != null) {
			_saveButton.setEnable(false);
		}

		if (_okButton != null) {
			_okButton.setTitle(GalObjectBuilder
					.getValue(
							CATNLS_FILE,
							"MainFrame.ToolFrame.ControlDetails.ControlFrame1.okButton.Title"));
			_okButton.setEnable(false);
		}

		// search buttons
		if (_PRSSearchButton != null) {
			_PRSSearchButton.setEnable(false);
		}
		if (_PRTSearchButton != null) {
			_PRTSearchButton.setEnable(false);
		}
		if (_OwnersearchButton != null) {
			_OwnersearchButton.setEnable(false);
		}
		if (_OwnerclearButton != null) {
			_OwnerclearButton.setEnable(false);
		}
		// disable text fields
		if (PRSValue != null)
			PRSValue.setEnable(false);
		if (PRTValue != null)
			PRTValue.setEnable(false);
		if (DocumentOwner != null)
			DocumentOwner.setEnable(false);
		if (V_name != null)
			V_name.setEnable(false);
		if (V_description != null)
			V_description.setEnable(false);
		if (PublicRoutingSlip != null)
			PublicRoutingSlip.setEnable(false);
		if (PublicReviewTeam != null)
			PublicReviewTeam.setEnable(false);
		if (DocOwnerCriteria != null)
			DocOwnerCriteria.setEnable(false);
		if (_docOwnerCtxtSelected != null) {
			_docOwnerCtxtSelected.setEnable(false);
		}

	}

	/**
	 * Each chosen-value field is disabled so it can only be filled by table selection, and it is
	 * shown with its search frames only when containerLeaves holds a non-blank value for it.
	 */
	private void initDialogForm(CATDialog iDlg, Hashtable dataFields) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"ENOVEPMWACreateDocumentController::initDialogForm");

		// Public Routing Slip
		PublicRoutingSlip.setEnable(false);

		String prsAttrVal = (String) containerLeaves
				.get("PublicRoutingSlip");
		if (null != prsAttrVal && !"".equals(prsAttrVal.trim())) {
			PublicRoutingSlip.setVisibility(true);
			_PRSWebPartFrame.setVisibility(true);
			_PRSSelectionFrame.setVisibility(true);
		}

		// Public Review Team
		PublicReviewTeam.setEnable(false);

		String prtAttrVal = (String) containerLeaves
				.get("PublicReviewTeam");
		if (null != prtAttrVal && !"".equals(prtAttrVal.trim())) {
			PublicReviewTeam.setVisibility(true);
			_PRTWebPartFrame.setVisibility(true);
			_PRTSelectionFrame.setVisibility(true);
		}

		// DocumentOwner
		DocumentOwner.setEnable(false);

		String docOwnerAttrVal = (String) containerLeaves
				.get("DocumentOwner");
		if (null != docOwnerAttrVal && !"".equals(docOwnerAttrVal.trim())) {
			DocumentOwner.setVisibility(true);
		}

		String docOwnerProject = (String) containerLeaves
				.get("DocumentOwner_proj");
		String docOwnerOrg = (String) containerLeaves
				.get("DocumentOwner_org");
		// When both the project and the organization are stored, this rebuilds the ".org.project"
		// text that getSelectedContext parses. Example: org "ENG" and project "P1" give ".ENG.P1".
		if (null != docOwnerProject && !"".equals(docOwnerProject.trim())
				&& null != docOwnerOrg && !"".equals(docOwnerOrg.trim())) {
			String oContext = "." + docOwnerOrg + "." + docOwnerProject;

			_docOwnerCtxtSelected.setText(oContext);
			_docOwnerCtxtSelected.setVisibility(true);

		}

		String[] columns = {
				GalObjectBuilder.getValue("galTransfer", "UserID"),
				GalObjectBuilder.getValue("galTransfer", "FirstName"),
				GalObjectBuilder.getValue("galTransfer", "LastName") };

		// The owner table starts with empty rows under the user ID, first name and last name
		// titles until a search fills it.
		makeTable(_OwnerTable, columns, new SimpleDataObject[0]);

		trace.endMethod();
	} // initDialogForm

	/**
	 * Queries all work items through the workflow service and keeps the one whose persistentOid
	 * equals owid. Its output container is flattened by GalObjectBuilder.getContainerData into
	 * ContainerData leaves, which are mapped from element name to value, with null values stored
	 * as "". When no item matches or the query fails, the result is an empty table.
	 */
	public Hashtable getOutputDataElements(String owid, String targetObject) {
		Hashtable dataElements = new Hashtable();
		String dataElementsName = "";
		String dataElementsValue = "";
		int ndx = 0;
		try {
			WorkItem[] wis = GalWFUtil.getServiceFromHash().queryWorkItems(
					null, null, null);
			for (int i = 0; i < wis.length; i++) {
				if (wis[i].persistentOid().equals(owid)) {
					WorkItem wiTarget = wis[i];
					ReadWriteContainer rwc = wiTarget.outContainer();
					rwc.structMembers();
					String containerName = wiTarget.outContainerName();
					ArrayList conDataM = new ArrayList();
					ArrayList outStructDataSet = new ArrayList();
					StringBuffer prefix = new StringBuffer(1024);

					ArrayList containerData = GalObjectBuilder
							.getContainerData(conDataM, prefix, "OUT",
									"", rwc.structMembers(), rwc);

					int containerLeafCount = rwc.leafCount();
					// Reads leafCount entries from the flattened list, expecting one ContainerData
					// per leaf.
					for (int j = 0; j < containerLeafCount; j++) {
						ContainerData cd = (ContainerData) containerData.get(j);
						String elementName = cd.getElementName();
						String elementType = cd.getElementType();
						try {
							String elementValue = GalWFUtil.null2Empty(cd
									.getElementValue());
							dataElements.put(elementName, elementValue);
						} catch (Exception e) {

						}
					}
				}
			}
			
		} catch (Exception e) {
			System.out.println("Exception in getDataElements: "
					+ e.getMessage());
		}
		return dataElements;
	} // end getOutputDataElements

	public void onOK(CATDialog iDlg, CATNotification grabSize, Object pickedObj) {
		WSTrace _Trace = WSTraceMgr.startMethod(TRACE_NAME,
				"ENOVEPMWACreateDocumentController.onOK");
		try {

			// validate
			String doctOwner = DocumentOwner.getText();
			String[] ctxSelected = getSelectedContext();
			String prs = PublicReviewTeam.getText();
			String prt = PublicRoutingSlip.getText();
			// Required fields: owner text, a context with non-empty project and organization, and
			// both the review-team and routing-slip fields. A gap pushes an error and throws, and
			// the catch below reports it again.
			if (doctOwner == null || doctOwner.length() < 1
					|| ctxSelected == null || ctxSelected[0] == null
					|| ctxSelected[0].length() < 1 || ctxSelected[1] == null
					|| ctxSelected[1].length() < 1 || prs == null
					|| prs.length() < 1 || prt == null
					|| prt.length() < 1) {
				MessageStack.pushErrorMessage(MSG_FILE,
						"Error.General.RequiredField", _session);
				super.showStatusMessage("Error.General.RequiredField", false);
				throw new GalException("Error.General.RequiredField");
			}

			// check that the work document is checked in

			String owid = (String) getParameter("OID");

			Hashtable dataElements = getOutputDataElements(owid, "");

			// get current session
			CATSession session = CATSession.getCurrentSession();

			// This output-container element holds the work document ID. When it is present and the
			// document's V_IsCheckedIn reads "False", a status message is shown and the method
			// returns without completing.
			String strWorkdocId = (String) dataElements.get("ENOIO.ENOValue[0]");
			if (strWorkdocId != null && !strWorkdocId.trim().equals("")) {
				ENOVIDataObject dataObj = LCAJDialogUtils.getDataObject(
						session, strWorkdocId);
				if (null != dataObj) {
					String checkedIn = dataObj.getAttrString("V_IsCheckedIn");
					if (checkedIn.equals("False")) {
						System.out.println("Work Document not checked in");
						super.showStatusMessage(
								"Error.waassignworkdocs.DocRevNotCheckedIn",
								false);
						return;
					}
				}
			}

			// The container is refreshed from the fields before the base onOK runs, so it carries
			// the values now on screen.
			containerHash = updateContainer(containerHash);

			super.onOK(iDlg, grabSize, pickedObj);

		} catch (GalException e) {

			// Only GalException is handled here; the message key is pushed and shown from
			// MSG_FILE.
			_Trace.printError("Message :" + e.getMessage());
			MessageStack.pushErrorMessage(MSG_FILE, e.getMessage(), _session);
			super.showStatusMessage(MSG_FILE, e.getMessage(), false);
		} finally {
			_Trace.endMethod();
		}
	}

	public void onCancel(CATDialog iDlg, CATNotification grabSize,
			Object pickedObject) {
		WSTrace _Trace = WSTraceMgr.startMethod(TRACE_NAME,
				"ENOVEPMWACreateDocumentController.onCancel");
		try {
			// Pure delegation; the finally block closes the trace even if the base method throws.
			super.onCancel(iDlg, grabSize, pickedObject);

		} finally {
			_Trace.endMethod();
		}
	}

	public void onContextSelected(CATDialog fromDialog,
			CATNotification fromNotify, Object fromData) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"ENOVEPMWACreateDocumentController.onContextSelected");
		// The field is cleared first, so when nothing is selected it stays empty and
		// getSelectedContext returns null.
		_docOwnerCtxtSelected.setText("");
		String[] selectedCtxObj = getSelectedRow(_ctxTable);

		// Rows are {project, organization, role}, and this builds ".organization.project" from
		// them. Example: {"P1","ENG","Designer"} gives ".ENG.P1".
		if (null != selectedCtxObj && 2 < selectedCtxObj.length) {
			String oContext = "." + selectedCtxObj[1] + "."
					+ selectedCtxObj[0];

			_docOwnerCtxtSelected.setText(oContext);

		}

		trace.endMethod();
	}

	public void onOwnerSelected(CATDialog sourceDialog,
			CATNotification grabSize, Object pickedObject) {
		WSTrace trace = WSTraceMgr
				.startMethod(TRACE_NAME,
						"ENOVEPMWACreateDocumentController::onLeadSelected");
		// Reset first, so with no selection the owner stays "" and neither DocumentOwner nor the
		// context table is changed.
		_docOwnerSelected = "";
		String[] selectedOwnerObj = getSelectedRow(_OwnerTable);
		if (null != selectedOwnerObj && 0 < selectedOwnerObj.length) {
			_docOwnerSelected = selectedOwnerObj[0];
			DocumentOwner.setText(_docOwnerSelected);
			// The context table is loaded only after a concrete owner ID is set, because the
			// lookup uses it.
			populateDocOwnerContext();
		}

		trace.endMethod();
	}

	/**
	 * Installs an empty three-column model, runs the context lookup for the chosen owner, loads
	 * its rows with the selection cleared, then shows the context frames. The lookup must run
	 * before getContextsforUser reads docContexts.
	 */
	private void populateDocOwnerContext() {
		String[] columns = { "project", "organization", "role" };
		makeTable(_ctxTable, columns, new SimpleDataObject[0]);

		doContextSearch();
		SimpleDataObject[] tableData = getContextsforUser();

		validateOwnerTable(_ctxTable, tableData);
		_ctxSelectionFrame.setVisibility(true);
		_ctxWebPartFrame.setVisibility(true);
	}

	public void onOwnerSearch(CATDialog sourceDialog, CATNotification grabSize,
			Object pickedObject) {
		WSTrace trace = WSTraceMgr
				.startMethod(TRACE_NAME,
						"ENOVEPMWACreateDocumentController::onOwnerSearch");
		try {
			// The criteria are uppercased and stars become percent wildcards before the user
			// lookup, e.g. "smi*" becomes "SMI%".
			ownersList = GalWFUtil.getUsersList(starsToPercents(DocOwnerCriteria
					.getText().toUpperCase()));
			handlePersonResult();
		} catch (GalException galErr) {
			trace.printError(galErr);
		}
		trace.endMethod();
	}

	/**
	 * Loads the owner rows without clearing the current selection, then shows the owner frames.
	 */
	protected void handlePersonResult() throws GalException {
		SimpleDataObject[] tableData = builtFromPersons();
		validateTable(_OwnerTable, tableData);
		_OwnerWebPartFrame.setVisibility(true);
		_OwnerSelectionFrame.setVisibility(true);
	}

	/**
	 * Each GalUserBean becomes {userID, firstName, lastName}, matching the owner columns set in
	 * initDialogForm; it returns null when no search has run.
	 */
	protected SimpleDataObject[] builtFromPersons() {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"GalSTCreateAndStartController.builtFromPersons");

		SimpleDataObject[] data = null;
		if (null != ownersList) {
			data = new SimpleDataObject[ownersList.size()];

			for (int i = 0; i < data.length; i++) {

				trace.println("Person " + i + ": "
						+ ownersList.get(i).toString());
				GalUserBean ub = new GalUserBean();
				ub = (GalUserBean) (ownersList.get(i));
				data[i] = new SimpleDataObject(new String[] {
						ub.getUserID(), ub.getFirstName(), ub.getLastName() });

			} // for
		} // if persons != null

		trace.endMethod();
		return data;
	}

	/**
	 * Empties the search criteria and the chosen owner and clears the owner table selection; the
	 * context field and context table are left as they are.
	 */
	public void onOwnerClear(CATDialog sourceDialog, CATNotification grabSize,
			Object pickedObject) {
		if (null != DocOwnerCriteria) {
			DocOwnerCriteria.setText("");
		}

		if (null != DocumentOwner) {
			DocumentOwner.setText("");
		}

		clearSelectionForAllTables();
	}

	protected void clearSelectionForAllTables() {
		clearOwnerTableSelection(_OwnerTable);
	}

	protected void clearOwnerTableSelection(CATTable t) {
		if (t == _OwnerTable) {
			_docOwnerSelected = "";
		}
		t.setSelectedKeys(new String[] {});
	}

	/**
	 * Writes the current field values under the container keys that initDialogForm reads back. A
	 * null hash starts a new table, which is how onSave calls it.
	 */
	public Hashtable updateContainer(Hashtable hash) {
		if (null == hash) {
			hash = new Hashtable();
		}
		// adding data to hashmap

		hash.put("DocumentOwner", DocumentOwner.getText());
		hash.put("V_name", V_name.getText());
		hash.put("V_description", V_description.getText());

		// The context is split into project and organization; with no context both are stored as
		// "". Example: ".ENG.P1" stores proj "P1" and org "ENG".
		String[] docOwnerContext = getSelectedContext();
		if (null == docOwnerContext) {
			docOwnerContext = new String[] { "", "" };
		}
		hash.put("DocumentOwner_proj", docOwnerContext[0]);
		hash.put("DocumentOwner_org", docOwnerContext[1]);

		// add data to hashmap for req fields
		String prt = PublicReviewTeam.getText();
		hash.put("PublicReviewTeam", prt);

		String prs = PublicRoutingSlip.getText();
		hash.put("PublicRoutingSlip", prs);

		System.out.println(DocumentOwner.getText());
		System.out.println(V_name.getText());
		System.out.println(V_description.getText());

		System.out.println(docOwnerContext[0]);
		System.out.println(docOwnerContext[1]);

		System.out.println(prt);
		System.out.println(prs);

		return hash;
	}

	// Splits ".org.project" into { project, org }; null when no context is set
	private String[] getSelectedContext() {
		String selectedCtxString = _docOwnerCtxtSelected.getText();
		// Drops everything up to and including the first '.', so ".ENG.P1" becomes "ENG.P1" and
		// then splits at the next '.'. Empty text gives "" and returns null, and a project that
		// contains dots stays whole, e.g. ".ENG.P1.X" gives project "P1.X".
		String sub = selectedCtxString.substring(selectedCtxString.indexOf('.') + 1);
		int firstPeriodIndex = sub.indexOf(".");
		if (firstPeriodIndex < 0) {
			return null;
		}
		String org = sub.substring(0, firstPeriodIndex);
		String project = sub.substring(firstPeriodIndex + 1);

		String[] selectedCtx = { project, org };
		return selectedCtx;
	}

	public void onSave(CATDialog iDlg, CATNotification grabSize,
			Object pickedObject) {
		WSTrace _Trace = WSTraceMgr.startMethod(TRACE_NAME,
				"ENOVEPMWACreateDocumentController.onSave");
		try {
			// The base save gets a new table built from the current fields, not containerHash.
			super.onSave(iDlg, grabSize, pickedObject, updateContainer(null));
		} catch (GalException e) {

			_Trace.printError("Message :" + e.getMessage());
			MessageStack.pushErrorMessage(MSG_FILE, e.getMessage(), _session);

			super.showStatusMessage(MSG_FILE, e.getMessage(), false);
		} catch (FmcException e) {

			_Trace.printError("Message :" + e.messageText);

			MessageStack
					.pushErrorMessage(MSG_FILE, e.messageText, _session);

			super.showStatusMessage(MSG_FILE, "Error.GWFWorkItem.CheckIn",
					false);
			return;
		} catch (Exception e) {

			_Trace.printError("Message :" + e.getMessage());
			MessageStack.pushErrorMessage(MSG_FILE, e.getMessage(), _session);

			super.showStatusMessage(MSG_FILE, "Error.GWFWorkItem.CheckIn",
					false);
			return;
		} finally {
			_Trace.endMethod();
		}
	}

	public void onViewProperties(CATDialog iDlg, CATNotification grabSize,
			Object pickedObject) throws GalException, FmcException, Exception {
		WSTrace _Trace = WSTraceMgr.startMethod(TRACE_NAME,
				"ENOVEPMWACreateDocumentController.onViewProperties");
		try {
			// On failure workflowCheckIn is set back to false, and the exception is logged and
			// rethrown to the caller.
			super.onViewProperties(iDlg, grabSize, pickedObject);
		} catch (Exception e) {
			workflowCheckIn = false;
			_Trace.printError("Message :" + e.getMessage());
			throw e;
		} finally {
			_Trace.endMethod();
		}

	}

	public void onEPMCancel(CATDialog iDlg, CATNotification grabSize,
			Object pickedObject) {
		WSTrace _Trace = WSTraceMgr.startMethod(TRACE_NAME,
				"ENOVEPMWACreateDocumentController.onEPMCancel");
		try {
			// On failure the status shows the inherited _errorKey from MSG_FILE rather than the
			// exception text.
			super.onEPMCancel(iDlg, grabSize, pickedObject);

		} catch (Exception e) {

			_Trace.printError("Message :" + e.getMessage());

			super.showStatusMessage(MSG_FILE, _errorKey, false);
			return;
		} finally {
			_Trace.endMethod();
		}
	}

	// Here is the declaration of the variables

	public CATTextField LCAMessage$ENOResolveContext$POContext1;

	/**
	 * Routing-slip search text; blank lists every published slip, and '*' switches to a Like
	 * match.
	 */
	public CATTextField PRSValue;

	public CATTextField PRTValue;

	/**
	 * User ID of the chosen owner, filled from the owner table and read by onOK and
	 * updateContainer.
	 */
	public CATTextField DocumentOwner;

	public CATTextField V_name;

	public CATTextField V_description;

	/**
	 * Nickname copied from the routing-slip table; disabled so only selection sets it.
	 */
	public CATTextField PublicRoutingSlip;

	public CATTextField PublicReviewTeam;

	/**
	 * Owner search criteria, uppercased and wildcard-converted before the lookup.
	 */
	public CATTextField DocOwnerCriteria;

	public CATTable _PRSTable;

	public CATFrame _PRSSelectionFrame;

	public CATWebPartFrame _PRSWebPartFrame;

	public CATTable _PRTTable;

	public CATFrame _PRTSelectionFrame;

	public CATWebPartFrame _PRTWebPartFrame;

	public CATTable _OwnerTable;

	public CATFrame _OwnerSelectionFrame;

	public CATWebPartFrame _OwnerWebPartFrame;

	/**
	 * Context rows are {project, organization, role} for the chosen owner.
	 */
	public CATTable _ctxTable;
	public CATFrame _ctxSelectionFrame;
	public CATWebPartFrame _ctxWebPartFrame;

	/**
	 * Holds the ".org.project" text that getSelectedContext splits.
	 */
	public CATTextField _docOwnerCtxtSelected;

	public CATDialogBox _dialogBox;

	public CATButton _saveButton;

	public CATButton _okButton;

	public CATButton _PRSSearchButton;

	public CATButton _PRTSearchButton;

	public CATButton _OwnersearchButton;

	public CATButton _OwnerclearButton;

	private CATDialog _parentDialog;
	
	private Context[] contexts;
	
	/**
	 * Contexts from the last lookup for _docOwnerSelected, read by getContextsforUser.
	 */
	private Context[] docContexts;
	
	/**
	 * Reset to "" whenever clearTableSelection runs on the routing-slip table.
	 */
	private String _prsSelected;
	
	private String _prtSelected;

	public ENOVEPMWACreateDocumentController() {

	}

	public CATTextField ApproverCriteria;

	public CATTextField Approvers;

	public CATFrame _ApproverSelectionFrame;

	public CATWebPartFrame _ApproverWebPartFrame;

	public CATTable _ApproverTable;

}
