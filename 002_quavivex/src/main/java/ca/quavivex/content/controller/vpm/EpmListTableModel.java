/*
 * Supplies a read-only, one-column table of strings, with one row for each entry in the id array.
 * Each row's cell is the string at that index, and the column title comes from the name array by
 * index.
 */
package ca.quavivex.content.controller.vpm;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.pprnblcabase.model.TableModelBase;

public class EpmListTableModel extends TableModelBase {

    private String[] _ids;

	private String[] _columnName;
		
	public EpmListTableModel(CATDialog dialog, String[] ids, String[] columnName) {
		this._ids = ids;
		this._columnName = columnName;
	}
	
	public int getRowCount() {
		// A null id array gives an empty table rather than an error.
		return (_ids == null) ? 0 : _ids.length;
	}

	public String getCell(int row, int column) {
		return _ids[row];
	}

	public int getColumnCount() {
		return 1;
	}

    public String getColumnTitle(int column) {
        String result = "";
        // A missing name array, or a column index past its end, gives an empty title.
        if(_columnName == null || _columnName.length <= column)
        	result = "";
		else
			result =_columnName[column];
        
		return result;
    }
	
	public EpmListTableModel getModelData() {
		return this;
	}
   
}
