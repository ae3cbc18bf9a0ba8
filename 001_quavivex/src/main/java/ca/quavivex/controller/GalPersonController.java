/*
 * Base for dialogs that search people by name and show them in a one-table picker, while
 * subclasses build the table and react to insertion and row selection. onSearch turns the typed
 * name into a pattern, fetches users through GalWFUtil into the shared persons list, and calls
 * handlePersonResult. That method converts each user into a three-column row, pushes the rows into
 * the table's SimpleKeyTableModel and shows the result frames. The table must already carry a
 * SimpleKeyTableModel, normally installed through makeTable, before any search, or validateTable
 * throws. onClear empties the text fields, hides the selection frame and drops the table
 * selection.
 */
package ca.quavivex.controller;

import ca.quavivex.GalException;
import ca.quavivex.GalUserBean;
import ca.quavivex.GalWFUtil;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATKeyTableModel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCASingleObjectDialogController;
import com.dassault_systemes.pprnblcabase.view.AttributesView;

import java.util.ArrayList;
import java.util.Hashtable;

public abstract class GalPersonController extends LCASingleObjectDialogController {

	/**
	 * =======Components attributes ==============
	 */
	public com.dassault_systemes.catjdialog.CATTextField _oldPersonValue;

	public com.dassault_systemes.catjdialog.CATTextField _newPersonValue;

	public com.dassault_systemes.catjdialog.CATTextField _selectedPerson;

	public com.dassault_systemes.catjdialog.CATTable _personTable;

	public com.dassault_systemes.catjdialog.CATWebPartFrame _personWebPartFrame;

	public com.dassault_systemes.catjdialog.CATFrame _poSelectionFrame;

	/**
	 * Key of the chosen person row; it is reset to empty whenever the person table's selection is
	 * cleared.
	 */
	protected String _personSelected;

	protected Hashtable widgets = new Hashtable();

	protected static final String TRACE_NAME = "GalTrace.Workflow";

	/**
	 * Users returned by the last search, each expected to be a GalUserBean; null until a search
	 * has run.
	 */
	protected ArrayList persons;

	protected ENOVIType _type;

	protected AttributesView _attrView;

	protected ENOVIClientCommand _cmd;

	/**
	 * Attribute viewer widget
	 */
	public CATFrame _attrFrameContainer;

	/**
	 * =======Methods ==================
	 */
	public GalPersonController() {
	}

	/*
	 * Abstract methods
	 */
	public abstract void onInsert(CATDialog catDialog, CATNotification catNotification, Object object);

	/**
	 * Subclasses install the table model here; validateTable later casts the model to
	 * SimpleKeyTableModel, so that is the type to use.
	 */
	public abstract void makeTable(CATTable table, String[] colTitles, SimpleDataObject[] objs);

	public abstract void onPersonSelected(CATDialog catDialog, CATNotification catNotification, Object object);

	public abstract String[] getSelectedRow(CATTable table);

	public void onClear(CATDialog catDialog, CATNotification catNotification, Object object) {

		if (null != _newPersonValue) {
			_newPersonValue.setText("");
		}
		if (null != _selectedPerson) {
			_selectedPerson.setText("");
		}
		// Unlike the two text fields, the selection frame is not null-checked, so it must be bound
		// before clearing.
		_poSelectionFrame.setVisibility(false);

		clearSelectionForAllTables();
	}

	/**************************************************************************
	 * Callback method of the Search Button of the Table Selection
	 */
	public void onSearch(CATDialog catDialog, CATNotification catNotification, Object object) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalSTCreateAndStartController::onSearch");
		try {
			String strattr;
			String searchNameValue;

			// An empty field means search everyone, and the lone star becomes a single percent
			// pattern. Typed text is upper-cased first, so "sm*th" is sent as "SM%TH".
			if (!"".equals(_newPersonValue.getText())) {

				searchNameValue = _newPersonValue.getText().toUpperCase();
			} else {
				searchNameValue = "*";
			}

			strattr = starsToPercents(searchNameValue);
			// Replaces the shared list that builtFromPersons reads next.
			persons = GalWFUtil.getUsersList(strattr);
			handlePersonResult();
		} catch (GalException ex) {
			trace.printError(ex);
		} finally {
			trace.endMethod();

		}

	}

	protected void clearSelectionForAllTables() {
		clearTableSelection(_personTable);
	}

	/**************************************************************************
	 * Clears the Table Selection
	 * 
	 * @param table
	 */
	protected void clearTableSelection(CATTable table) {

		// Only the person table tracks a selected key, so other tables just lose their highlight.
		if (table == _personTable) {
			_personSelected = "";
		}

		// An empty key array deselects every row.
		table.setSelectedKeys(new String[0]);
	}

	protected void handlePersonResult() throws GalException {

		SimpleDataObject[] sdo = null;

		sdo = builtFromPersons();

		// A null result becomes an empty table rather than an error.
		validateTable(_personTable, sdo);

		// The frames are shown only after the data is set, so a search that throws before this
		// point leaves them as they were.
		_personWebPartFrame.setVisibility(true);

		_poSelectionFrame.setVisibility(true);

	}

	protected void validateTable(CATTable table, SimpleDataObject[] sdo) throws GalException {

		if (sdo == null) {

			sdo = new SimpleDataObject[0];

		}

		if (null != table.getKeyModel()) {
			((SimpleKeyTableModel) table.getKeyModel()).setData(sdo);

			// Keys are row indexes, so after new rows are set an old selected key would point at a
			// different person; clearing prevents that.
			clearTableSelection(table);
		} else {
			throw new GalException("-- The make table function is not found. --");
		}

	}

	protected SimpleDataObject[] builtFromPersons() {

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalSTCreateAndStartController.builtFromPersons");

		SimpleDataObject[] sdoResults = null;

		// With no search yet, null is returned and validateTable shows an empty table.
		if (null != persons) {

			sdoResults = new SimpleDataObject[persons.size()];

			String[] colData;

			for (int i = 0; i < sdoResults.length; i++) {

				trace.println("Person " + i + ": " + persons.get(i).toString());
				GalUserBean user = new GalUserBean();
				user = (GalUserBean) persons.get(i);
				// Column order ID, first name, last name must match the titles the subclass gives
				// the table.
				colData = new String[3];
				colData[0] = user.getUserID();
				colData[1] = user.getFirstName();
				colData[2] = user.getLastName();

				sdoResults[i] = new SimpleDataObject(colData);
			}
		}
		trace.endMethod();
		return sdoResults;
	}

	/**
	 * Swaps every '*' for '%' and keeps other characters, so "*" becomes "%" and "A*B*" becomes
	 * "A%B%". The buffer is only built on the first star, so a string with none comes back as the
	 * same instance.
	 */
	protected String starsToPercents(final String wcStr) {
		String result = wcStr;
		StringBuffer sb = null;
		int wcIndex = -1;
		// Each search starts one past the previous hit; wcIndex starts at -1 so the first search
		// begins at index 0.
		while ((wcIndex = wcStr.indexOf('*', wcIndex + 1)) != -1) {
			if (sb == null) {
				sb = new StringBuffer(wcStr);
			}
			sb.setCharAt(wcIndex, '%');
		}
		if (sb != null)
			result = sb.toString();
		return result;
	}

	/*
	 * ------------------------------------------------------------------------
	 * Class hierarchy
	 * --------------------------------------------------------
	 * -----------------
	 */
	protected class SimpleDataObject {

		/**
		 * One display value per column, indexed by column number.
		 */
		private String[] _data;

		/**
		 * Constructor for the class SimpleDataObject
		 * 
		 * @param data
		 *            String[] The data
		 */
		public SimpleDataObject(final String[] data) {

			_data = data;
		}

		/**
		 * Gets the _data attribute of the SimpleDataObject object
		 * 
		 * @return String[] The _data attribute
		 */
		public String[] getData() {

			return _data;
		}
	}

	/**
	 * Table model whose keys are row positions written in hexadecimal, which getCell parses back
	 * to a row; columns cannot be sorted.
	 */
	protected class SimpleKeyTableModel extends CATKeyTableModel {

		private String[] _columnTitles;

		private SimpleDataObject[] _rows;

		/**
		 * Constructor for the SimpleKeyTableModel object
		 * 
		 * @param columnTitles
		 *            String[] The string of the titles
		 */
		public SimpleKeyTableModel(final String[] columnTitles) {

			this(columnTitles, new SimpleDataObject[0]);
		}

		/**
		 * Constructor for the SimpleKeyTableModel object
		 * 
		 * @param columnTitles
		 *            String[] The string of the titles
		 */
		public SimpleKeyTableModel(final String[] columnTitles, final SimpleDataObject[] rows) {
			_rows = rows;
			_columnTitles = columnTitles;

		}

		public void setData(final SimpleDataObject[] rows) {

			_rows = rows;
		}

		public SimpleDataObject[] getData() {

			return _rows;
		}

		public boolean isColumnSortable(final int column) {
			return false;
		}

		public void getKeys(final int startIndex, final String[] keys) {

			String key = null;

			for (int i = 0; i < keys.length; i++) {

				// With startIndex 10 and three slots, the keys are "a", "b" and "c".
				key = Integer.toHexString(startIndex + i);
				keys[i] = key;
			}
		}

		public int getKeyCount() {

			return _rows.length;
		}

		public int getColumnCount() {

			return _columnTitles.length;
		}

		public String getColumnTitle(final int column) {

			return _columnTitles[column];
		}

		public String getCell(final String key, final int column) {

			int row = -1;

			try {

				// A key that is not hex leaves row at -1, which the range check below turns into
				// an empty cell.
				row = Integer.parseInt(key, 16);
			}

			catch (NumberFormatException e) {
			}
			;

			// Any out-of-range row or column yields an empty string instead of an exception.
			if (row < 0 || row >= getKeyCount() || column < 0 || column >= getColumnCount()) {

				return "";
			}

			else {
				return _rows[row].getData()[column];
			}
		}
	}

}
