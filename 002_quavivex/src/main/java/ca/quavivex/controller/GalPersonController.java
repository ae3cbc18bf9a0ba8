/*
 * Abstract base for workflow dialogs that let a user search users and pick one from a table.
 * onSearch turns the typed name into a pattern, fetches matching users through GalWFUtil into the
 * shared persons list, and handlePersonResult converts them to user ID, first name and last name
 * rows, loads them into the person table's SimpleKeyTableModel and shows the result frames.
 * Subclasses supply that model through makeTable, which must have run on _personTable before any
 * search, and they handle insertion, selection and reading the selected row. onClear empties the
 * text fields, hides the selection frame and clears the table selection together with
 * _personSelected.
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
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCASingleObjectDialogController;
import com.dassault_systemes.pprnblcabase.view.AttributesView;

import java.util.ArrayList;
import java.util.Hashtable;

public abstract class GalPersonController extends LCASingleObjectDialogController {
	
	
	// define all the gui components
	public CATTextField _oldPersonValue;
	public CATTextField _newPersonValue;
	public CATTextField _selectedPerson;
	public CATTable _personTable;
	public CATWebPartFrame _personWebPartFrame;
	public CATFrame _poSelectionFrame;
  
	/**
	 * Reset to empty whenever the person table's selection is cleared, including after each new
	 * search result.
	 */
	protected String _personSelected;
	
	// a table for widgets i.e. attr widgets
	protected java.util.Hashtable widgets = new java.util.Hashtable();	  
	   
	// result of the last user search
	protected java.util.ArrayList persons;
	 	
	protected static final String TRACE_NAME = "GalTrace.Workflow";
	
	protected ENOVIType _type;
	protected AttributesView _attrView;
	protected ENOVIClientCommand _cmd;
	public CATFrame _attrFrameContainer;
	  
	
	public abstract void onInsert(CATDialog dialog, CATNotification callbackName, Object objectData); 
	 
	/**
	 * Creates the model of the given table with the given column titles and rows.
	 */
	public abstract void makeTable(CATTable table, String[] titles, SimpleDataObject[] typesObjects);
	
	/**
	 * The event is called when a user selects a person in the person table.
	 */
	public abstract void onPersonSelected(CATDialog dialog, CATNotification callbackName, Object objectData);

	/**
	 * Returns the selected row of the given table.
	 */
	public abstract String[] getSelectedRow(CATTable wstable);
	  
	 /**
	 * Clears persons selected
	 */
	public void onClear(CATDialog dialog, CATNotification callbackName, Object objectData) {
	  	if(null != _newPersonValue)
	  		_newPersonValue.setText("");
		if(null != _selectedPerson)
			_selectedPerson.setText("");
		 // _poSelectionFrame must be bound before onClear runs, since, unlike the text fields, it
		 // is used without a null check.
		 _poSelectionFrame.setVisibility(false); 
		 clearSelectionForAllTables();
	}
	 
	/**
	 * Searches the users matching the entered name ('*' as wildcard)
	 * and displays them in the person table.
	 */
	public void onSearch(CATDialog dialog, CATNotification callbackName, Object objectData) {
		WSTrace methodTrace = WSTraceMgr.startMethod( TRACE_NAME,   "GalSTCreateAndStartController::onSearch" );
		try{			
			// An empty field searches with * for every user; other input is uppercased, then each
			// * becomes %, so jo*n searches JO%N.
			persons = GalWFUtil.getUsersList(starsToPercents("".equals(_newPersonValue.getText()) ? "*" : _newPersonValue.getText().toUpperCase()));		
			handlePersonResult();
		} 
		catch(GalException e ){
			
			// Failures from the user lookup or from validateTable are only traced, and the frames
			// are not made visible by this search.
			methodTrace.printError(e);
		}
		finally {
			methodTrace.endMethod();
		}
	}
	
	 
	protected void clearSelectionForAllTables() {
		clearTableSelection(_personTable);
	}  
	  
	protected void clearTableSelection(CATTable table) {
	  	// Only the person table owns _personSelected, so clearing another table leaves it
	  	// unchanged.
	  	if (table == _personTable)
	  		_personSelected = "";
	  	table.setSelectedKeys(new String [0]);
	  }
	  
	  
	protected void handlePersonResult() throws GalException {   
		SimpleDataObject[] simpleDataObject = builtFromPersons();
		validateTable(_personTable, simpleDataObject);
		// Reached only when the rows loaded without a GalException.
		_personWebPartFrame.setVisibility(true);
		_poSelectionFrame.setVisibility(true);
	}   
	  
	protected void validateTable(CATTable table, SimpleDataObject[] persons) throws GalException {   	    
	    if (persons  == null) {
	       	persons = new SimpleDataObject[0];
	    }
	    // The model must be a SimpleKeyTableModel installed by a subclass makeTable; with no
	    // model, a GalException is thrown instead of loading rows.
	    if(null != table.getKeyModel()) {
			((SimpleKeyTableModel) table.getKeyModel()).setData(persons);
			// Selection is cleared because the old keys refer to rows of the previous result.
			clearTableSelection(table);
	    } else {
	       	throw new GalException("-- The make table function is not found. --");
	    }
	}
  
			
	protected SimpleDataObject[] builtFromPersons () {     
		WSTrace methodTrace = WSTraceMgr.startMethod(TRACE_NAME, "GalSTCreateAndStartController.builtFromPersons");		
		SimpleDataObject[] simpleDataObject = null;		 
		// Null persons yields null, which validateTable turns into an empty table; each entry must
		// be a GalUserBean and becomes user ID, first name, last name.
		if (null != persons) {
		    simpleDataObject = new SimpleDataObject[persons.size()];
		    for (int i = 0; i < simpleDataObject.length; i++) {
		    	methodTrace.println("Person "+i+": "+persons.get(i).toString());
		        GalUserBean person = new GalUserBean ();
		        person = (GalUserBean) persons.get(i);
		        simpleDataObject[i] = new SimpleDataObject(new String[] {person.getUserID(), person.getFirstName(),  person.getLastName()});
		    }
		}		
		methodTrace.endMethod();	     
		return simpleDataObject;
	}
	
	  
	protected String starsToPercents(String value){
		String result = value;
		int index = -1;
		StringBuffer newStr = null;
			
		// Each search starts one past the last hit, and the buffer is created only at the first
		// star, so input without stars is returned unchanged; A*B* hits indexes 1 and 3 and gives
		// A%B%.
		while ((index = value.indexOf('*', index + 1)) != -1){
			if (newStr == null){
				newStr = new StringBuffer(value);
			}
			newStr.setCharAt(index, '%');
		}
		if (newStr != null){		
			result = newStr.toString();
		}
		return result;
	}
   
	
	protected class SimpleDataObject {
		private String [] _data;
	
		public SimpleDataObject(String [] data) {
			_data = data;
		}
	
		public String [] getData() {
			return _data;
		}
	}
  
	protected static class SimpleKeyTableModel extends CATKeyTableModel {
		private SimpleDataObject[] _rows;
	    private String [] _columnTitles;
		private final GalPersonController controller;
	
		public SimpleKeyTableModel(
				GalPersonController controller,	String [] colTitles) {
			this(controller, colTitles, new SimpleDataObject[0]);
		}
	
		public SimpleKeyTableModel(
				GalPersonController controller,	String [] colTitles, SimpleDataObject[] data) {
			this.controller = controller;
			_rows = data;
			_columnTitles = colTitles;
		}
		public void setData(SimpleDataObject[] data) {
			_rows = data;
		}
	
		public  SimpleDataObject[] getData() {
			return _rows;
		}
	
		public boolean isColumnSortable(int col) {
			return false;
		}
	
		/**
		 * Row keys are hexadecimal indexes, read back by getCell.
		 */
		public void getKeys(int start, String[] keys) {
			for (int i = 0; i < keys.length; i++)
				keys[i] = Integer.toHexString(start + i);
		}
	
		public int getKeyCount() {
			return _rows.length;
		}
	
		public int getColumnCount() {
			return _columnTitles.length;
		}
	
		public String getColumnTitle(int col) {
			return _columnTitles[col];
		}
	
		public String getCell(String key, int col) {
            int row = -1;
            
            // keys are hexadecimal row indexes
            try {
                row = Integer.parseInt(key, 16);
            } catch (NumberFormatException e) {
            }             
            
			// Unparseable keys and out-of-range rows or columns give an empty cell.
			if (row < 0 || row >= getKeyCount() || col < 0
					|| col >= getColumnCount())
				return "";
			else
				return _rows[row].getData()[col];
		}
	}
}
