/*
 * Dialog controller that searches project, organization and role contexts, shows them in a
 * single-selection table, and starts or checks in a workflow item for the dialog's object. A
 * search reads the three filter fields, turns '*' into '%', queries VpmRscManager, stores the
 * result in contexts and rebuilds the table rows from it. Selecting a row copies its values back
 * into the filter fields and writes them, joined with dots, into ENOResolveContext$POContext1. OK
 * sends that text as a process variable, then starts a process instance or checks in a work item,
 * depending on the command name. Table rows are keyed by their index written in hexadecimal, and
 * getSelectedRow and getCell both parse keys this way.
 */
package ca.quavivex.sample.controller;

import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.epm.core.ang.AutoNameGenerator;
import ca.quavivex.workflow.GalCommandHandler;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATKeyTableModel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCASingleObjectDialogController;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRCommand;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.dassault_systemes.pprnblcabase.view.AttributesView;
import com.ds.lcajappbase.lcajpnoservices.Context;
import com.ds.lcajappbase.lcajpnoservices.VpmRscManager;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;

import java.util.Hashtable;

public class GalContextSearchController extends LCASingleObjectDialogController {
	
	/**
	 * Its text is put into the process variables in onOK under a key equal to this field's own
	 * name.
	 */
	public CATTextField ENOResolveContext$POContext1;
	public CATTextField _newOrgValue;
	public CATTextField _newProjValue;
	public CATTextField _newRoleValue;
	public CATTable _contextTable;
	public CATFrame _poSelectionFrame;
	public CATWebPartFrame _contextWebPartFrame;
	
	/**
	 * Result of the last doSearch. onSearch sets it to null first, so a failed query leaves no old
	 * rows behind.
	 */
	private Context[] contexts;
    /**
     * The three selected values are reset to "" whenever the context table's selection is cleared.
     */
    private String _projSelected;
    private String _roleSelected;
    private String _orgSelected;
    boolean workflowCheckIn = false;
    protected ENOVIType _type;
    protected AttributesView _attrView;
    protected ENOVIClientCommand _cmd;
    public CATFrame _attrFrameContainer;
    protected Hashtable widgets = new Hashtable();
    protected static final String TRACE_NAME = "GalTrace.Workflow";
    private static final String MSG_FILE = "GalErrorMessages";
    
	public String[] getSelectedRow(CATTable aTable) {
		
		// Only the first selected key is used. An unparsable key leaves index at -1, so the method
		// returns null.
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME ,"GalContextSearchController::getSelectedRow");
		String[] selectedRows = aTable.getSelectedKeys();
		String[] selectedRow = null;
		
		int index = -1;
		
		if (selectedRows != null && selectedRows.length > 0) {
			
			trace.println("Number of rows selected: " + selectedRows.length);
			
			trace.println("First selected row: " + selectedRows[0]);
			
			try  { 
				 // Keys come from SimpleKeyTableModel.getKeys, so key "a" gives row 10.
				 index = Integer.parseInt(selectedRows[0], 16); 
			}  catch (NumberFormatException ae) { 
				trace.printError(ae);
			}
		}
	 
	    SimpleDataObject[] rows = ((SimpleKeyTableModel)aTable.getKeyModel()).getData();
	
	   	
	    // The bounds check also guards against a key left over from rows that have since been
	    // replaced.
	    if (index >=0 && rows != null && rows.length > index)  {
	    	selectedRow = rows[index].getData();
	    }
	   
	    trace.endMethod();
	
		return selectedRow;
	}

	public void onClear(CATDialog arg0, CATNotification arg1, Object arg2) {
		
		ENOResolveContext$POContext1.setText("");
		// Hides the result frame, which handleContextResult shows again after the next search.
		_poSelectionFrame.setVisibility(false);
		clearTableSelection(_contextTable);

	}

	public void onSearch(CATDialog dialog, CATNotification arg1, Object arg2) {
		
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME ,"GalContextSearchController::onSearch");
		contexts = null;
		
		// Empties the table before the query so stale rows are not shown while the search runs.
		validateTable(_contextTable, null);
		doSearch();
		handleContextResult(); 
		
		trace.endMethod();
		
	}
	
	private void createTables(CATDialog dialog) {

		String  orgLabel = getStringValue("Organization", "Organization");
		String  projLabel = getStringValue("Project", "Project");
		String  roleLabel = getStringValue("Role", "Role");
		String[] column_labels  = {projLabel, orgLabel, roleLabel };
		makeTable(_contextTable, column_labels,  new SimpleDataObject[]{});
		
	}

	private void handleContextResult() {
		
		// Returns null when contexts is null. validateTable then shows an empty table, but both
		// frames are still made visible.
		SimpleDataObject[] newContextTableData = builtFromContexts();
		validateTable(_contextTable, newContextTableData);
		_contextWebPartFrame.setVisibility(true);
		_poSelectionFrame.setVisibility(true);
		clearTableSelection(_contextTable);
		
	}

	private SimpleDataObject[] builtFromContexts() {
		
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME ,"GalContextSearchController::builtFromContexts");
		SimpleDataObject[] newContextTable = null;
		if (contexts != null) {
			newContextTable = new SimpleDataObject[contexts.length];
			for (int i=0; i<newContextTable.length; i++) {
				trace.println("Context " + i + ": " + contexts[i].toString());
				// Cell order is project, organization, role, matching the column labels built in
				// createTables.
				newContextTable[i] = new SimpleDataObject(new String[] { contexts[i].getProject(), contexts[i].getOrganization(), contexts[i].getRole() });
			}
		}
		trace.endMethod();
		return newContextTable;
		
	}

	
	private void validateTable(CATTable aTable, SimpleDataObject[] aTableData) {
		// A null array is replaced by an empty one, so getKeyCount never sees null.
		if (aTableData == null)	{
			aTableData = new SimpleDataObject[] {};
		}
		((SimpleKeyTableModel)aTable.getKeyModel()).setData(aTableData);
		clearTableSelection(aTable);
	}
	

	private void clearTableSelection(CATTable aTable) {
		// The stored selection is reset only for the context table. Any other table just loses its
		// selected keys.
		if ( aTable == _contextTable ) {
			_projSelected = "";
			_orgSelected = "";
			_roleSelected = "";
		}
		aTable.setSelectedKeys(new String[] {  }); 
	}
	
	private void doSearch() {
		
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME ,"GalContextSearchController::doSearch");
		
		String projInput = "";
		String orgInput = "";
		String roleInput = "";
		
		projInput = _newOrgValue.getText().toUpperCase();
		orgInput = _newProjValue.getText().toUpperCase();
		roleInput = _newRoleValue.getText().toUpperCase();
 
			
		trace.println("Search only for Contexts");
		
		// Wildcards typed as '*' are passed on as '%'. Any remaining characters are upper-cased
		// before the call.
		contexts = VpmRscManager.getContexts(starsToPercents(orgInput), starsToPercents(projInput), starsToPercents(roleInput), getLogonToken());
	}

	/**
	 * Replaces every '*' with '%'. For example, "AB*C*" becomes "AB%C%". Input with no '*' is
	 * returned as the same String object, and the buffer is created only on the first match.
	 */
	protected String starsToPercents(String input) {
		String result = input;
		StringBuffer buffer = null;
		int index = -1;
		
		// indexOf starts at index+1, so the first pass searches from 0 and each later pass starts
		// after the last match.
		while ( (index = input.indexOf('*', index+1)) != -1 ) {
			if ( buffer == null ) buffer = new StringBuffer(input);
			buffer.setCharAt(index, '%');
		}
		
		if ( buffer != null ) result = buffer.toString();
		
		return result;
	}

	private void makeTable(CATTable aTable, String[] columnLabels, SimpleDataObject[] dataObjects) {
		
		aTable.setSelectionMode(1);
		// Single selection keeps getSelectedRow's use of only the first key consistent with what
		// the user sees.
		aTable.setMultipleSelection(false);
		aTable.setKeyModel(new SimpleKeyTableModel(this,  columnLabels, dataObjects));
		clearTableSelection(aTable);
		
	}
	
	/**
	 * Holds one table row as an array of cell strings. The array is stored and returned as given.
	 */
	protected class SimpleDataObject  {
		private String[] _data;

		public SimpleDataObject(String[] data) {
			_data = data;
		}

		public String[] getData() {
			return _data;
		} 
		
	}

	/**
	 * Static nested table model that serves rows from a SimpleDataObject array. Its row count,
	 * keys and cells all come from that array, so setData replaces the whole content at once.
	 */
	protected static class SimpleKeyTableModel extends CATKeyTableModel { 

        private String[] _columnTitles;
        private SimpleDataObject[] _rows;
        private final GalContextSearchController controller;

		public SimpleKeyTableModel( GalContextSearchController controller, String[] columnTitles) {
			this(controller, columnTitles, new SimpleDataObject[] {});
		}
  
		public SimpleKeyTableModel( GalContextSearchController controller, String[] columnTitles, SimpleDataObject[] data) {
			this.controller = controller;
			_rows = data;
			_columnTitles = columnTitles;
		}
		public void setData(SimpleDataObject[] data) {
			_rows = data; 
		} 

		public SimpleDataObject[] getData() {
			return _rows;
		}
  
		public boolean isColumnSortable(int col) {
			return false;
		}

		// Row keys are the row indices written in hexadecimal
		public void getKeys(int startIndex, String[] keys) { 
			for (int i = 0; i < keys.length; i++) {
				// Starting at startIndex 16 with two slots gives keys "10" and "11".
				keys[i] = Integer.toHexString(i + startIndex);
			}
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

		/**
		 * Returns "" for a non-hex key, an out-of-range row or an out-of-range column, instead of
		 * throwing.
		 */
		public String getCell(String key, int col) {
			int index = -1;
			try  { 
				 index = Integer.parseInt(key, 16); 
			}  catch (NumberFormatException ae) { 
			}
			if (index >= 0 && index < getKeyCount() && col >= 0 && col < getColumnCount()) {
				return _rows[index].getData()[col]; 
			}
			return "";
		}
         
	}
   
	public void onCreate(CATDialog dialog, CATNotification arg1, Object arg2) {	
		
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME ,"GalContextSearchController::onCreate");
		// The superclass setup runs before the form is reset and the table model is installed.
		super.onCreate(dialog, arg1, arg2);
	
		initDialogForm( dialog );
		
		trace.endMethod();
	
	}
    
	private void initDialogForm( CATDialog dialog ) {

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "TransferController::initDialogForm");
		_newOrgValue.setText("");
		_newProjValue.setText("");
		_newRoleValue.setText("");
		// Installs the table model. Until this runs, the getKeyModel casts elsewhere in the class
		// have no SimpleKeyTableModel to act on.
		createTables(dialog);
		
	      
		trace.endMethod();
	}

	public void onOK(CATDialog arg0, CATNotification arg1, Object arg2) {
		
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalContextSearchController.onOK");
		
		 
		try {
			
			ENOVIDataObject applicablePO = getDataObject(_document);
		
			// With no data object, nothing is started and no status message is shown.
			if (applicablePO == null) {
				trace.println("No objects");
				return;
			}
			
		    String itemName = applicablePO.getAttrString("name");
		    itemName = AutoNameGenerator.getAutogeneratedName(itemName,true);
		    GalCommandHandler cmdhandler = GalCommandHandler.getInstance();
		    GalWFUtil wfutil = new GalWFUtil();
		    Hashtable ProcessVars = new Hashtable();
		    Class c = this.getClass();  
		    c.getDeclaredFields();
		    ProcessVars.put("ENOResolveContext$POContext1", ENOResolveContext$POContext1.getText());
		    ExecutionService svc = wfutil.getServiceFromHash();
		    // The service's user ID is passed to checkinWorkItem as the performer.
		    String pa = svc.userID();
		    PPRCommand cmdobj = ((PPRCommand) this.getParameter("LCACommandObject"));
		    String xCommand = cmdobj.getName();
		    String processID = null;
		    // The command name picks the path. After a successful create-and-start or start,
		    // xCommand becomes "galcheckout", so the check-in below runs in the same call. A
		    // command already named galcheckout goes straight to check-in.
		    if ("galcreateandstartinstance".equalsIgnoreCase(xCommand)) {
		    	processID = "DynamicPerformers";
		    	if (null != cmdhandler.createAndStartInstance(svc, processID, itemName, ProcessVars))
		    		xCommand = "galcheckout";
		    } else if ("galstartinstance".equalsIgnoreCase(xCommand)) {
		    	String persistenceOID = null;
		        persistenceOID = applicablePO.getAttrString("persistantOID");
		        itemName = applicablePO.getAttrString("name");
		    	if (false == cmdhandler.startInstance(svc, persistenceOID, "DynamicPerformers", itemName, ProcessVars))
		    	    System.out.println("process unable to start");
		    	else
		    		xCommand = "galcheckout";
		    }	    
		    if ("galcheckout".equalsIgnoreCase(xCommand)) {
		        String persistenceOID = applicablePO.getAttrString("persistantOID");
		        itemName = applicablePO.getAttrString("name");
				// unstack() is called on both outcomes, before the status message is shown.
				if (cmdhandler.checkinWorkItem(svc, persistenceOID, ProcessVars, pa)) {	
					trace.println("WorkItem " + itemName +" successfully Checkedin");
	            	unstack();	            			            	
	    			showStatusMessage(new Message("WorkItem " + itemName +" successfully Checkedin", 3));
				} else {
	            	unstack();	            	
					System.out.println("Cannot checkin workitem");
					showStatusMessage("Error.GWFWorkItem.CheckIn", false);
				} 
		    }
		    
		} catch (GalException gex) {
			workflowCheckIn = false;
			trace.printError("Message :" + gex.getMessage());
	        MessageStack.pushErrorMessage(MSG_FILE,
	                gex.getMessage(), _session);
	        showStatusMessage(MSG_FILE,
					"Error.GWFProcessInstance.CreateAndStartInstance", false);
	        return;
		} catch (FmcException fmc) {
			workflowCheckIn = false;
			trace.printError("Message :" + fmc.messageText);
			showStatusMessage(MSG_FILE,
					"Error.GWFProcessInstance.CreateAndStartInstance", false);
				return;
		} catch (Exception e) {
			workflowCheckIn = false;
			trace.printError("Message :" + e.getMessage());
			showStatusMessage(MSG_FILE,
			  "Error.GWFProcessInstance.CreateAndStartInstance", false);
		      return;
		} finally {
			trace.endMethod();
		}
	}
	
	public void onCancel(CATDialog arg0, CATNotification arg1, Object arg2) {
		
		WSTraceMgr.startMethod(TRACE_NAME ,"GalContextSearchController.onCancel");
		super.onCancel(arg0, arg1, arg2);
	}
	
	public void onContextSelected(CATDialog arg0, CATNotification arg1, Object arg2) {

		WSTraceMgr.startMethod(TRACE_NAME ,"GalContextSearchController.onContextSelected");
		_projSelected = "";
		_orgSelected = "";
		_roleSelected = "";
		// When nothing is selected, all three values stay "", and the context text becomes "..".
		String[] selectedRow = getSelectedRow(_contextTable);
		if (selectedRow != null && selectedRow.length > 1) {
	
			_projSelected = selectedRow[0]; 
			_newProjValue.setText(_projSelected);
			_orgSelected = selectedRow[1]; 
			_newOrgValue.setText(_orgSelected);
			_roleSelected = selectedRow[2];
			_newRoleValue.setText(_roleSelected);
		}
		// Joins the values as project.organization.role. For example, row {"P1","O1","R1"} gives
		// "P1.O1.R1", which onOK later sends as a process variable.
		ENOResolveContext$POContext1.setText(_projSelected+'.'+_orgSelected+'.'+_roleSelected);
	}


}
