/*
 * Shows three parallel string arrays (project, organization, role) as rows of a three-column
 * table, with row count taken from the project array and each row key being the decimal text of
 * its position. When the table reports a column sort, the model builds a map from displayed
 * position to original array index, and getCell reads every cell through that map before
 * refreshing. The arrays are never reordered; only the map changes between sorts.
 */
package ca.quavivex.workflow.model;

import com.dassault_systemes.catjdialog.CATColumnSort;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATKeyTableModel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Table model for UserTable
 */
public class UserTableModel extends CATKeyTableModel {
	/**
	 * Column indices shared by getColumnTitle, getCell and sort; any other value gets an empty
	 * title or cell.
	 */
	public static final int        PRJ_COL     = 0;
	public static final int        ORG_COL     = 1;
	public static final int        ROLE_COL    = 2;

	private CATDialog              _dialog;
	private String[]               _prjList;
	private String[]               _orgList;
	private String[]               _roleList;
	/**
	 * Maps displayed row position (Integer) to the original array index (Integer); null means rows
	 * show in array order.
	 */
	private Hashtable              _indexMap;

	/**
	 * Constructor
	 * @param dialog
	 * @param prjList
	 * @param orgList
	 * @param roleList
	 */
	public UserTableModel(CATDialog dialog, String[] prjList,
			String[] orgList, String[] roleList) {
		_dialog = dialog;
		_prjList = prjList;
		_orgList = orgList;
		_roleList = roleList;
	}

	/**
	 * Keys are positions counted from "from", e.g. from=5 with three slots gives "5", "6", "7";
	 * getCell parses them back to ints.
	 */
	public void getKeys(int from, String[] keys) {
		for (int i=0; i<keys.length; i++) {
			keys[i] = String.valueOf(i+from);
		}
	}

	/**
	 * @see com.dassault_systemes.catjdialog.CATTableModel#getColumnTitle(int)
	 */
	public String getColumnTitle(int col) {
		if (col == PRJ_COL) {
			return _dialog.getNLS("Project", "Project");
		} else if (col == ORG_COL) {
			return _dialog.getNLS("Organization", "Organization");
		} else if (col == ROLE_COL) {
			return _dialog.getNLS("Role", "Role");
		}
		return "";
	}

	/**
	 * @see com.dassault_systemes.catjdialog.CATTableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return 3;
	}

	/**
	 * @see com.dassault_systemes.catjdialog.CATKeyTableModel#getKeyCount()
	 */
	public int getKeyCount() {
		// Only the project array sets the row count, so the organization and role arrays must be
		// at least as long.
		return _prjList.length;
	}

	/**
	 * @see com.dassault_systemes.catjdialog.CATKeyTableModel#getCell(
	 *                        java.lang.String,int)
	 */
	public String getCell(String key, int col) {
		int keyId = Integer.parseInt(key);
		if (_indexMap != null) {
			// Positions missing from the map, or any position while no sort has been done, index
			// the arrays directly.
			Integer indexId = (Integer)_indexMap.get(new Integer(keyId));
			if (indexId != null) keyId = indexId.intValue();
		}
		if (col == PRJ_COL) {
			return _prjList[keyId];
		} else if (col == ORG_COL) {
			return _orgList[keyId];
		} else if (col == ROLE_COL) {
			return _roleList[keyId];
		}
		return "";
	}

	/**
	 * @see com.dassault_systemes.catjdialog.CATKeyTableModel#isColumnSortable(int)
	 */
	public boolean isColumnSortable(int col) {
		return true;
	}

	/**
	 * @see com.dassault_systemes.catjdialog.CATKeyTableModel#onColumnSort(
	 *                 com.dassault_systemes.catjdialog.CATDialog,
	 *                 com.dassault_systemes.catjdialog.CATNotification,
	 *                 java.lang.Object)
	 */
	public void onColumnSort(CATDialog table, CATNotification notif, Object val) {
		// The sorted column and direction come from the table's last recorded sort, not from the
		// notification or value.
		if (table instanceof CATTable) {
			CATColumnSort sort = ((CATTable)table).getLastSort();
			sort(sort._col, sort._ascending);
		}
	}

	/**
	 * Sort request
	 * @param col
	 * @param asc
	 */
	private void sort(int col, boolean asc) {
		// An unknown column leaves values null, so the map stays null and the original order comes
		// back.
		_indexMap = null;
		String[] values = null;
		if (col == PRJ_COL) {
			values = _prjList;
		} else if (col == ORG_COL) {
			values = _orgList;
		} else if (col == ROLE_COL) {
			values = _roleList;
		}
		_indexMap = createSortMap(values, asc);
		// Makes the table fetch cells again, which now go through the new map.
		refreshContent();
	}

	/**
	 * Sort values and fill map.
	 * @param values
	 * @param asc
	 */
	private static Hashtable createSortMap(String[] values, boolean asc) {
		// A null result means unsorted order, as getCell treats a null map.
		if ((values == null) || (values.length < 1)) return null;

		// Create empty list
		Vector sortList = new Vector(values.length);
		Vector indexList = new Vector(values.length);

		// Fill list
		sortList.addElement(values[0]);
		indexList.addElement(new Integer(0));
		// Insertion sort keeping original indices in step, e.g. ascending {"b","a","c"} yields
		// sorted ["a","b","c"] and indices [1,0,2].
		for (int i=1; i<values.length; i++) {
			boolean isSet = false;
			int sortSize = sortList.size();
			for (int j=0; (j<sortSize) && (!isSet); j++) {
				String value = (String)sortList.elementAt(j);
				int order = value.compareTo(values[i]);
				if (asc) {
					// Inserting before the first element that compares equal or larger puts later
					// rows ahead of earlier rows with equal values; descending uses equal or
					// smaller.
					if (order >= 0) {
						sortList.insertElementAt(values[i], j);
						indexList.insertElementAt(new Integer(i), j);
						isSet = true;
					}
				} else {
					if (order <= 0) {
						sortList.insertElementAt(values[i], j);
						indexList.insertElementAt(new Integer(i), j);
						isSet = true;
					}
				}
			} // for j
			// Nothing in the list belongs after the new value, so it goes at the end.
			if (!isSet) {
				sortList.addElement(values[i]);
				indexList.addElement(new Integer(i));
			}
		} // for i

		// Build IndexMap
		Hashtable indexMap = new Hashtable();
		// For the example above this gives 0→1, 1→0, 2→2.
		for (int i=0; i<values.length; i++) {
			Integer oldId = (Integer)indexList.elementAt(i);
			indexMap.put(new Integer(i), oldId);
		}
		return indexMap;
	}
}
