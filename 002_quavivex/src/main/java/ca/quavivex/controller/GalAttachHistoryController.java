/*
 * Shows a document's attach history as a read-only, five-column table in an ID-card tab.
 * setDataObject must run before onCreate, and _containerTable must already be assigned. onCreate
 * reads the document's persistantOID and attaches an empty key model to _containerTable. It then
 * loads the history beans from GalAttachmentManager and swaps the model's rows for one row per
 * bean. Each row's key is its array index written in hexadecimal, and getCell and getSelectedRow
 * parse that key back into an index into the same row array that the controller and the model
 * share.
 */
package ca.quavivex.controller;

import ca.quavivex.content.GalAttachmentManager;
import ca.quavivex.content.controller.AttachHistoryBean;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATKeyTableModel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseController;
import com.dassault_systemes.pprnblcabase.view.IDCardTabRendererIF;

import java.util.ArrayList;

public class GalAttachHistoryController extends LCABaseController implements IDCardTabRendererIF {

	
	/**
	 * Class name used as the trace category for every WSTrace started here.
	 */
	private static final String TRACE_NAME = GalAttachHistoryController.class.getName();
	// The Data Object
	private ENOVIDataObject _doc;
	// The container table
	public CATTable _containerTable;
	
	/**
	 * AttachHistoryBean list filled by onCreate; while it is null, builtFromAHList yields no rows
	 * and the table shows empty.
	 */
	private ArrayList attachHistoryList = null;
	/**
	 * @see com.dassault_systemes.pprnblcabase.view.IDCardTabRendererIF#setDataObject(com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject)
	 */
	public void setDataObject(ENOVIDataObject doc) {
		_doc = doc;
	}

	/**
	 * @see com.dassault_systemes.pprnblcabase.view.IDCardTabRendererIF#getGC()
	 */
	public GC getGC() {
		return new GC(0, 0, 1, 1, 0, 3);
	}

	/**
	 * @see com.dassault_systemes.catjdialog.CreateListener#onCreate(com.dassault_systemes.catjdialog.CATDialog, com.dassault_systemes.catjdialog.CATNotification, java.lang.Object)
	 */
	public void onCreate(CATDialog iDialog, CATNotification iNotification, Object iData) {
		// Create the table for the document's attach history
		String[] columnsTitle = {  GalObjectBuilder.getValue("AttachHistory","Operation") ,  GalObjectBuilder.getValue("AttachHistory","User") ,  GalObjectBuilder.getValue("AttachHistory","Activity") ,  GalObjectBuilder.getValue("AttachHistory","Description") ,  GalObjectBuilder.getValue("AttachHistory","CreationDate")   };
		// Reads the document set by setDataObject; a null _doc throws NullPointerException here.
		String currDocOID = _doc.getAttrString("persistantOID");
		SimpleDataObject[] currRows = new SimpleDataObject[0];
		// The model is attached before loading so that validateTable and getSelectedRow can cast
		// getKeyModel() to SimpleKeyTableModel.
		makeTable(_containerTable, columnsTitle, currRows);	
		attachHistoryList = GalAttachmentManager.getAttachHistoryBeans(currDocOID);
		handleAttachHistory();
	}

	/**
	 * Returns the cell strings of the first selected row, or null when nothing is selected, the
	 * key is not hexadecimal, or the index is past the last row.
	 */
	private String[] getSelectedRow(CATTable iTable) {
		WSTrace aTrace = WSTraceMgr.startMethod(TRACE_NAME, "GalAttachHistoryController::getSelectedRow");

		// Get the selected table row
		String[] selectedKeys = iTable.getSelectedKeys();
		int selectedRow = -1;

		if (selectedKeys != null && selectedKeys.length > 0) {
			aTrace.println("Number of rows selected: " + selectedKeys.length);
			aTrace.println("First selected row: " + selectedKeys[0]);

			try {
				// Keys come from getKeys in base 16, so for example key "a" parses to row 10,
				// which is returned only if the model holds at least 11 rows.
				selectedRow = Integer.parseInt(selectedKeys[0], 16);
			} catch (NumberFormatException e) {
				aTrace.printError(e);
			}
		}

		SimpleDataObject[] rows =
			((SimpleKeyTableModel) iTable.getKeyModel()).getData();
		String[] currentRow = null;
		if (selectedRow >= 0 && rows != null && rows.length > selectedRow)
			currentRow = rows[selectedRow].getData();

		aTrace.endMethod();
		return currentRow;
	}
		
	private void handleAttachHistory()
	{		
		// Build the rows from the attach history list
		SimpleDataObject[] rows = builtFromAHList();
		
		// Validate the table
		validateTable(_containerTable, rows);
	}

	
	/**
	 * Only the row array is replaced; a null array becomes empty so that getKeyCount can read its
	 * length.
	 */
	private void validateTable(CATTable iTable, SimpleDataObject[] iRows) {
		if (iRows == null)
			iRows = new SimpleDataObject[0];
		((SimpleKeyTableModel) iTable.getKeyModel()).setData(iRows);
	}
	
	
	/**
	 * Builds one row per bean with values in the same order as the column titles: operation, user,
	 * activity, description, date.
	 */
	private SimpleDataObject[] builtFromAHList() {
		WSTrace aTrace =
			WSTraceMgr.startMethod(TRACE_NAME, "GalAttachHistoryController.builtFromPersons");

		SimpleDataObject[] rows = null;
		
		
		if (attachHistoryList != null)
		{
			rows = new SimpleDataObject[attachHistoryList.size()];
			for (int index = 0; index < rows.length; index++) {
				AttachHistoryBean personView = new AttachHistoryBean();				
				// The bean is cast from the raw list, so any other element type throws
				// ClassCastException.
				personView = (AttachHistoryBean) attachHistoryList.get(index);
				rows[index] =
					new SimpleDataObject(
						new String[] {						  
						  personView.getOperation(),
						  personView.getUserid(),
						  personView.getActivityname(),
						  personView.getDescription(),
						  personView.getActivitydate()					  
							});
			}
		}

		aTrace.endMethod();
		return rows;
	}

	/**
	 * Creates a CATTable
	 */
	private void makeTable(CATTable iTable, String[] iTitles, SimpleDataObject[] iRows) {
		// Attach the model to the table
		iTable.setSelectionMode(1);
		iTable.setMultipleSelection(false);
		// The model receives this controller and the initial rows; later loads go through setData
		// rather than a new model.
		iTable.setKeyModel(new SimpleKeyTableModel(this, iTitles, iRows));

		// Starting with no selection means getSelectedRow returns null until the user picks a row.
		clearTableSelection(iTable);
	}

	/**
	 * Makes sure nothing is selected in the table.
	 */
	private void clearTableSelection(CATTable iTable) {
		// An empty key array deselects every row.
		iTable.setSelectedKeys(new String[] {
		});
	}


	// Internal class for storing the data in the attach history table
	private class SimpleDataObject {

		private String[] _data;

		/**
		 * Constructor.
		 */
		public SimpleDataObject(String[] iData) {
			_data = iData;
		}

		/**
		 * gets the array of data 
		 */
		public String[] getData() {
			return _data;
		}
	}
	/**
	 * The basic table model which stores the data in the attach history table.
	 */
	private static class SimpleKeyTableModel extends CATKeyTableModel {

		private String[] _columnTitles;
		private SimpleDataObject[] _rows;
			
		private final GalAttachHistoryController controller;

		/**
		 * Constructor,
		 */
		public SimpleKeyTableModel(final GalAttachHistoryController controller, String[] iColumnTitles) {
			// Delegates with an empty row array so the model never starts with null rows.
			this(controller, iColumnTitles, new SimpleDataObject[0]);			
		}

		/**
		 * Constructor
		 */
		public SimpleKeyTableModel(
			final GalAttachHistoryController controller,
			String[] iColumnTitles,
			SimpleDataObject[] iRows) {
				
			this.controller = controller;
			_rows = iRows;
			_columnTitles = iColumnTitles;
		}

		/**
		 * Sets the data in the table
		 */
		public void setData(SimpleDataObject[] iRows) {
			_rows = iRows;
		}

		/**
		 * Returns this table's data
		 */
		public SimpleDataObject[] getData() {
			return _rows;
		}

		/**
		 * @see com.dassault_systemes.catjdialog.CATKeyTableModel#isColumnSortable(int)
		 */
		public boolean isColumnSortable(int iColIndex) {
			return false;
		}

		/**
		 * @see com.dassault_systemes.catjdialog.CATKeyTableModel#getKeys(int, java.lang.String[])
		 */
		public void getKeys(int iRowIndex, String[] ioKeys) {
			// Fills the keys for consecutive rows starting at iRowIndex; for example, iRowIndex 14
			// with three slots gives "e", "f", "10".
			for (int i = 0; i < ioKeys.length; i++)
				ioKeys[i] = Integer.toHexString(iRowIndex + i);
		}

		/**
		 * @see com.dassault_systemes.catjdialog.CATKeyTableModel#getKeyCount()
		 */
		public int getKeyCount() {
			// Row count is the length of the current array, so setData must not pass null.
			return _rows.length;
		}

		/**
		 * @see com.dassault_systemes.catjdialog.CATTableModel#getColumnCount()
		 */
		public int getColumnCount() {
			return _columnTitles.length;
		}

		/**
		 * @see com.dassault_systemes.catjdialog.CATTableModel#getColumnTitle(int)
		 */
		public String getColumnTitle(int iColIndex) {
			return _columnTitles[iColIndex];
		}

		/**
		 * Gets the data at the cell 
		 */
		public String getCell(String iRowKey, int iColIndex) {			
			// Stays at -1 when the key fails to parse, so for example "zz" falls into the
			// empty-string case below.
			int keyRow = -1;
			try {
				keyRow = Integer.parseInt(iRowKey, 16);
			} catch (NumberFormatException e) {
			}

			// Any bad key or column index yields an empty cell instead of an exception.
			if (keyRow < 0 || keyRow >= getKeyCount() || iColIndex < 0 || iColIndex >= getColumnCount())
				return "";

			// Assumes each row holds at least getColumnCount() values, which builtFromAHList
			// satisfies with exactly five.
			String[] row = _rows[keyRow].getData();
			return row[iColIndex];
		}		
	}

}
