/*
 * A workflow dialog controller in which the user looks up project/organization/role contexts and
 * users, picks one of each, and writes the picks plus any comments into the shared containerHash.
 * onCreate runs the parent setup and then initDialogForm, which fills the process name and
 * description from the persistent work item, moves comments, and builds two single-selection
 * tables. Searching replaces a table's rows from VpmRscManager.getContexts or
 * GalWFUtil.getUsersList, and a row-selection handler copies the chosen values into the text
 * fields. onOK requires both chosen values before calling updateContainer and the parent's onOK,
 * while onSave copies public widget values by reflection.
 */
package ca.quavivex.eco.controller;

import ca.quavivex.GalDateFormatter;
import ca.quavivex.GalException;
import ca.quavivex.GalUserBean;
import ca.quavivex.GalWFUtil;
import ca.quavivex.controller.EPMBaseDialogController;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDateEditor;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATKeyTableModel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjsystem.CATDate;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.dassault_systemes.pprnblcabase.view.AttributesView;
import com.ds.lcajappbase.lcajpnoservices.Context;
import com.ds.lcajappbase.lcajpnoservices.VpmRscManager;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.FmcException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

/**
 * Shares its state between handlers: contexts and leadsList hold the latest search results, and
 * the _*Selected strings hold the current picks, which clearTableSelection and
 * clearLeadTableSelection reset.
 */
public class GalECOResolveApproverLeadController extends EPMBaseDialogController{

    /**
     * Public CATTextField fields are read by reflection in onSave and stored in containerHash
     * under their own field names, so renaming one changes the stored key.
     */
    public CATTextField LCAMessage$ENOResolveContext$POContext1; //Persistent Obj
    
	/**
	 * These three fields are the search criteria, and onContextSelected overwrites them with the
	 * chosen row; updateContainer stores them under their field names.
	 */
	public CATTextField LCAMessage$ENOGetPersonAssignments$ENOGPAOrg; //Persistent Obj
	public CATTextField LCAMessage$ENOGetPersonAssignments$ENOGPAProj; //Persistent Obj
	public CATTextField LCAMessage$ENOGetPersonAssignments$ENOGPARole; //Persistent Obj
	/**
	 * Holds the user ID from the first column of the chosen lead row; onOK refuses to continue
	 * while it is empty.
	 */
	public CATTextField ECOLead; //Persistent Obj
	public CATTextField V_name; //Persistent Obj
	public CATTextField V_description; //Persistent Obj
	
    /**
     * Its rows come from SimpleKeyTableModel, whose keys are hexadecimal row indices.
     */
    public CATTable _contextTable;
    public CATFrame _poSelectionFrame;
    public CATWebPartFrame _contextWebPartFrame;
    
	public CATTable _LeadTable; 
	public CATFrame _LeadSelectionFrame; 
	public CATWebPartFrame _LeadWebPartFrame; 
	
	/**
	 * Upper-cased and passed through starsToPercents before the user lookup.
	 */
	public CATTextField LeadCriteria;
	 
	public CATTextField currentComments; //Persistent Obj
    public CATTextField previousComments; //Persistent Obj
		
    /**
     * Null until doSearch succeeds; builtFromContexts turns null into no rows.
     */
    private Context[] contexts;    
    private String _projSelected;
	private String _roleSelected;
	private String _orgSelected;
	
	boolean workflowCheckIn = false;
	protected ENOVIType _type;
	protected String _ECOLeadSelected;
	/**
	 * Raw list whose elements builtFromPersons casts to GalUserBean.
	 */
	protected ArrayList leadsList;
	
    protected AttributesView _attrView;
    protected ENOVIClientCommand _cmd;
    protected Hashtable widgets = new Hashtable(); 
    
    /**
     * Filled in initDialogForm and used in the comment header; stays empty if the work item lookup
     * fails.
     */
    String activityName = "";

    private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEPM.GalECOApproverReviewController"; //$NON-NLS-1$
    private static final String MSG_FILE = "GalErrorMessages"; 

	/**
	 * Returns the row data of the first selected row of the CATTable, or null if none is selected.
	 * 
	 * @param table
	 * @return
	 */
	public String[] getSelectedRow(CATTable table) {
		// Only the first selected key is used, parsed as hex, so key "a" gives row 10; an
		// unparseable key leaves row at -1 and the method returns null.
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalECOResolveApproverLeadController::getSelectedRow");

		String[] keys = table.getSelectedKeys();
		int row = -1;
		if (keys != null && keys.length > 0) {
			trace.println("Number of rows selected: " + keys.length);
			trace.println("First selected row: " + keys[0]);
			try {
				row = Integer.parseInt(keys[0], 16);
			} catch (NumberFormatException e) {
				trace.printError(e);
			}
		}
		// The cast only holds for tables set up through makeTable.
		SimpleKeyTableModel model = (SimpleKeyTableModel)table.getKeyModel();
		SimpleDataObject[] data = model.getData();

		String[] result = null;
		// The bounds check makes a key that points past the current rows return null rather than
		// throw.
		if (row >= 0 && data != null && data.length > row) {
			result = data[row].getData();
		}

		trace.endMethod();
		return result;
	}


	/**
	 * Empties the chosen context and hides its frame but leaves the three search criteria as
	 * typed.
	 */
	public void onClear(CATDialog dialog, CATNotification cn, Object arg2) {
		
		LCAMessage$ENOResolveContext$POContext1.setText("");
		this._poSelectionFrame.setVisibility(false);
		clearTableSelection(_contextTable);
	}
	
	public void onSearch(CATDialog dialog, CATNotification cn, Object arg2) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalECOResolveApproverLeadController::onSearch");

		// Emptying the results and the table first means old rows are not kept if the new search
		// returns nothing.
		contexts = null;
		validateTable( _contextTable, null );
		doSearch();
		handleContextResult();

		trace.endMethod();
	} 
	
	private void createTables(CATDialog aCATDialog) {
		String organization = (String)getStringValue("Organization", "Organization");
		String projectL = (String)getStringValue("Project", "Project");
		String role = (String)getStringValue("Role", "Role");
		
		String[] columnTitles = new String[] {
			projectL,
			organization,
			role
		};
		// Column order project, organization, role must match the row order built in
		// builtFromContexts and the indices read in onContextSelected.
		makeTable( _contextTable, columnTitles, new SimpleDataObject[0] );
	}


	private void handleContextResult() {
		
		SimpleDataObject[] data = builtFromContexts();
		validateTable( _contextTable, data );
		this._contextWebPartFrame.setVisibility(true);
		this._poSelectionFrame.setVisibility(true);
		clearTableSelection( _contextTable );
	}
	
	private SimpleDataObject[]  builtFromContexts() {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalECOResolveApproverLeadController::builtFromContexts");

		SimpleDataObject[] data = null;
		if( contexts != null ) {
			data = new SimpleDataObject[contexts.length];

			for( int i = 0; i < data.length; i++ ) {
				trace.println("Context " + i + ": " + contexts[i].toString());

				// Cells follow the column order set in createTables: project, organization, role.
				data[i] = new SimpleDataObject(new String[] { contexts[i].getProject(), contexts[i].getOrganization() , contexts[i].getRole() });
			}
		}

		trace.endMethod();
		return data;
	}	
	
	/**
	 * Null data is replaced by an empty array so the model never holds null. Selection is cleared
	 * because keys are row indices, and an old key would otherwise point at a different row of the
	 * new data.
	 */
	private void validateTable(CATTable table, SimpleDataObject[] data) {
		if( data == null ) {
			data = new SimpleDataObject[0];
		}

		((SimpleKeyTableModel) table.getKeyModel()).setData(data);
		clearTableSelection(table);
	}
	
	private void clearTableSelection(CATTable table) {
		// Only the context table also resets the three selected strings; any other table just
		// loses its selection.
		if (table == _contextTable) {
			_projSelected="";
    		_orgSelected="";
    		_roleSelected="";
		}
		table.setSelectedKeys(new String[0]);
	}
	
	private void doSearch() {   
		
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalECOResolveApproverLeadController::doSearch");

		String role = "";
		String projname = "";
		String orgname = "";

		// Each criterion is upper-cased before wildcard conversion, so "ab*" is sent as "AB%".
		String organizationNameText = LCAMessage$ENOGetPersonAssignments$ENOGPAOrg.getText();
		orgname = organizationNameText.toUpperCase();

		String projectNameText = LCAMessage$ENOGetPersonAssignments$ENOGPAProj.getText();
		projname = projectNameText.toUpperCase();
		
		String roleNameText = LCAMessage$ENOGetPersonAssignments$ENOGPARole.getText();
		role = roleNameText.toUpperCase();

			trace.println("Search only for Contexts");

			// Exceptions from the lookup are not caught here or in onSearch.
			contexts =  VpmRscManager.getContexts(starsToPercents(projname), starsToPercents(orgname), starsToPercents(role), getLogonToken());
			
	}
	
	/**
	 * Replaces each '*' with '%' and leaves other characters alone, e.g. "PRJ*A*" becomes
	 * "PRJ%A%". A copy is made only once a star is found, so input without stars is returned as
	 * the same object.
	 */
	protected String starsToPercents(String in) {
		String result = in;

		// Is this really a convenient behavior?
		StringBuffer buf = null;
		int pos = -1;
		// Starting from pos+1 with pos at -1 makes the first search begin at index 0, and each
		// later search begins after the last star.
		while( (pos = in.indexOf('*', pos+1)) != -1 ) {
			if( buf == null ) {
				buf = new StringBuffer( in );
			}
			buf.setCharAt(pos, '%' );
		}
		if( buf != null ) {
			result = buf.toString();
		}

		return result;
	}

    private void makeTable( CATTable table, String[] names, SimpleDataObject[] data ) {
		// single selection mode
		table.setSelectionMode(1);
		table.setMultipleSelection(false);
		// The new model keeps a reference to this controller and starts with the given rows.
		table.setKeyModel(new SimpleKeyTableModel(this, names, data));
		clearTableSelection(table);
	}
    
    
    /**
     * Stores the given array itself, so later changes to that array show in the table.
     */
    protected class SimpleDataObject {
		private String[] _data;

		public SimpleDataObject( String[] data ) {
			_data = data;
		}

		public String[] getData() {
			return _data;
		}
	}
    
    /**
     * Read-only, unsortable model whose row keys are the row index in hexadecimal, which
     * getSelectedRow and getCell parse back.
     */
    protected static class SimpleKeyTableModel extends CATKeyTableModel {
		private String[] _columnTitles;
		private SimpleDataObject[] _rows;

		private final GalECOResolveApproverLeadController controller;


		public SimpleKeyTableModel( GalECOResolveApproverLeadController controller, String[] columnNames ) {
			this( controller, columnNames, new SimpleDataObject[0] );
		}

		public SimpleKeyTableModel(GalECOResolveApproverLeadController instance, String[] columnNames, SimpleDataObject[] data ) {
			controller = instance;
			_rows = data;
			_columnTitles = columnNames;
		}

		public void setData( SimpleDataObject[] data ) {
			_rows = data;
		}

		public SimpleDataObject[] getData() {
			return _rows;
		}

		public boolean isColumnSortable( int ndx ) {
			return false;
		}

		/**
		 * Fills keys from startRow upward, e.g. startRow 14 with three slots gives "e", "f", "10".
		 */
		public void getKeys(int startRow, String[] keys) {
			for( int i = 0; i < keys.length; i++ ) {
				keys[i] = Integer.toHexString(startRow + i);
			}
		}

		public int getKeyCount() {
			return _rows.length;
		}

		public int getColumnCount() {
			return _columnTitles.length;
		}

		public String getColumnTitle(int which) {
			return _columnTitles[which];
		}

		/**
		 * A key that is not hex or is out of range, or a column out of range, yields an empty cell
		 * instead of an exception.
		 */
		public String getCell(String aKey, int column) {
			int row = -1;
			try {
				row = Integer.parseInt(aKey, 16);
			} catch (NumberFormatException e) {
			}

			if (row >= 0 && row < getKeyCount() && column >= 0 && column < getColumnCount()) {
				return _rows[row].getData()[column];
			}

			return "";
		}
	}
    
    
    /**
     * The parent's onCreate runs before initDialogForm, which reads containerLeaves and the work
     * item. Any exception is only traced, so the dialog can open partly set up.
     */
    public void onCreate(CATDialog dialog, CATNotification aNotification, Object aClientData){
    	
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalECOResolveApproverLeadController::onCreate");
		try {
			// Call the parent class's implementation
			super.onCreate(dialog, aNotification, aClientData);   
			
			// Initialize the dialog with values
			initDialogForm(dialog, containerLeaves);  
			
			ECOLead.setExpectedFormat( "." ); //$NON-NLS-1$
        	LCAMessage$ENOResolveContext$POContext1.setExpectedFormat( "." ); //$NON-NLS-1$
        	currentComments.setExpectedFormat( "." ); //$NON-NLS-1$
        	
		} catch (Exception e) {
			trace.println(e.getMessage());
		} finally {
			trace.endMethod();
		}
		
	}
	
	
	private void initDialogForm(CATDialog dialog, Hashtable ContainerLeaves){
		
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalECOResolveApproverLeadController::initDialogForm");

		try {
			// Failures here are traced and skipped, and the description is only set when the
			// process name is non-null.
			String pName = _service.persistentWorkItem(_oid).processInstanceName();
			
			ActivityInstance actInst = _service.persistentWorkItem(_oid).activityInstance();
			activityName = actInst.name();
			String pDescription = actInst.description();
			if (null != pName) {
				V_name.setText(pName);
				V_description.setText(pDescription);
			}
		}catch(Exception e){
			trace.println("Exception " + e.getMessage());
		}
		String curComments = currentComments.getText();
		String prevComments = previousComments.getText();
		

		if (prevComments == null) {
			prevComments = "";
		}
		
		// When the current comment is non-empty on opening, the "currentComments" container value
		// is appended to the previous comments and the current field is emptied for new input.
		if ((curComments!=null) && (!curComments.equals(""))) {
			
			String tmpString = (String)ContainerLeaves.get("currentComments");
			previousComments.setText(prevComments+ tmpString);
			currentComments.setText("");
		}
		
		// Criteria start empty each time the dialog is set up.
		LCAMessage$ENOGetPersonAssignments$ENOGPAOrg.setText("");
		LCAMessage$ENOGetPersonAssignments$ENOGPAProj.setText("");
		LCAMessage$ENOGetPersonAssignments$ENOGPARole.setText("");
		createTables( dialog );	
		
//		 Ecolead table creation
		String[] names = new String[] {
				GalObjectBuilder.getValue("galTransfer", "UserID"),
				GalObjectBuilder.getValue("galTransfer", "FirstName"),
				GalObjectBuilder.getValue("galTransfer", "LastName")
		};
		// Column order user ID, first name, last name matches builtFromPersons, and onLeadSelected
		// takes column 0.
		makeTable( _LeadTable, names, new SimpleDataObject[0] );
		
		trace.endMethod();
	}


		

	public void onOK(CATDialog dialog, CATNotification aNotification, Object aClientData){
		
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalECOResolveApproverLeadController.onOK");
     
		try{
		
			//Code for validating the necessary inputs
		
			String leadValue = ECOLead.getText();
			String contextValue = LCAMessage$ENOResolveContext$POContext1.getText();
			
			// The thrown GalException is caught below, which shows the message and returns before
			// super.onOK, so the dialog stays open.
			if (leadValue.length() < 1 || contextValue.length() < 1)	{
				MessageStack.pushErrorMessage(MSG_FILE, "Error.General.RequiredField", _session);
				showStatusMessage("Error.General.RequiredField",false);
				throw new GalException("Error.General.RequiredField");
			}
			
			// The container is filled before the parent's onOK so the parent sees the current
			// values.
			containerHash = updateContainer(containerHash);
			super.onOK(dialog, aNotification, aClientData);
		}catch (GalException e){
			trace.printError("Message :" + e.getMessage());
			MessageStack.pushErrorMessage(MSG_FILE, e.getMessage(), _session);
	   		showStatusMessage(MSG_FILE, e.getMessage(),false); 
	   		return;

		}finally{
            trace.endMethod();
		}
	}
	
	public void onCancel(CATDialog dialog, CATNotification aNotification, Object aClientData){
      
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalECOResolveApproverLeadController.onCancel");
		
		try{
			super.onCancel(dialog, aNotification, aClientData);
		}finally{
			trace.endMethod();
 		}
	}
	/**
	 * Resets the picks, then copies columns 0 to 2 of the chosen row into the criteria fields. The
	 * context field becomes the three values joined by dots, e.g. "P1.ORGA.ROLE".
	 */
	public void onContextSelected( CATDialog dialog, CATNotification aNotification, Object aClientData ) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalECOResolveApproverLeadController.onContextSelected");

		_projSelected =  "";
		_orgSelected  =  "";
		_roleSelected =  "";
		String[] who = getSelectedRow(_contextTable);
		if (who != null && who.length > 1) {
			_projSelected =  who[0];
			LCAMessage$ENOGetPersonAssignments$ENOGPAProj.setText(_projSelected);
			
			_orgSelected =  who[1];
			LCAMessage$ENOGetPersonAssignments$ENOGPAOrg.setText(_orgSelected);
			
			_roleSelected = who[2];
			LCAMessage$ENOGetPersonAssignments$ENOGPARole.setText(_roleSelected);
			
		
		}
		LCAMessage$ENOResolveContext$POContext1.setText(_projSelected+"."+_orgSelected+"."+_roleSelected);
	}
	
	public void onLeadSelected( CATDialog dialog, CATNotification aNotification, Object aClientData ) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalECOResolveApproverLeadController::onLeadSelected");

		_ECOLeadSelected =  "";
		
		// Column 0 of a lead row is the user ID.
		String[] lead = getSelectedRow(_LeadTable);
		if (null != lead && 0 < lead.length) {
			_ECOLeadSelected =  lead[0];
			ECOLead.setText(_ECOLeadSelected);
		}
		
		trace.endMethod();
	}
	
	/**
	 * A GalException from the lookup is only traced, and the lead table keeps its previous rows.
	 */
	public void onLeadSearch(CATDialog dialog, CATNotification cn, Object arg2) {
		
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalECOResolveApproverLeadController::onLeadSearch");
		try {
			// E.g. criteria "smi*" is sent as "SMI%".
			leadsList = GalWFUtil.getUsersList(starsToPercents(LeadCriteria.getText().toUpperCase()));
			handlePersonResult();
		} catch (GalException e) {
			trace.printError(e);
		}
		trace.endMethod();
	}
	
	protected void handlePersonResult() throws GalException {
		SimpleDataObject[] data = builtFromPersons();
		validateTable( _LeadTable, data );
		this._LeadWebPartFrame.setVisibility(true);
		this._LeadSelectionFrame.setVisibility(true);
	}
	
	
	/**
	 * A null leadsList returns null, which validateTable turns into an empty table.
	 */
	protected SimpleDataObject[] builtFromPersons() {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalSTCreateAndStartController.builtFromPersons");

		SimpleDataObject[] data = null;
		if( null != leadsList ) {
			data = new SimpleDataObject[leadsList.size()];
			for (int i = 0; i < data.length; i++) {
				trace.println("Person " + i + ": " + leadsList.get(i).toString());
				GalUserBean myUser = new GalUserBean();
				myUser = (GalUserBean)leadsList.get(i);
				
				data[i] = new SimpleDataObject(new String[] { myUser.getUserID(), myUser.getFirstName() , myUser.getLastName() });
			}
		}

		trace.endMethod();
		return data;
	}
	
	/**
	 * Clears the lead criteria and chosen lead, hides the context selection frame and clears the
	 * lead table's selection; the lead table's rows stay.
	 */
	public void onLeadClear(CATDialog dialog, CATNotification cn, Object arg2) {
		
		
		if (null != LeadCriteria)
			LeadCriteria.setText("");
		if (null != ECOLead)
			ECOLead.setText("");
		
		this._poSelectionFrame.setVisibility(false);
		
		clearSelectionForAllTables();
	}
	
	protected void clearSelectionForAllTables() {
		clearLeadTableSelection( _LeadTable );
	}

	/**
	 * Only the lead table also resets _ECOLeadSelected.
	 */
	protected void clearLeadTableSelection(CATTable table) {
		if (table == _LeadTable) {
			_ECOLeadSelected="";
    		
		}
		table.setSelectedKeys(new String[0]);
	}
	
	
	/**
	 * Writes the chosen criteria, lead, name and description, plus fixed command values, into the
	 * given table and returns that same table. Comment entries are added only when
	 * previousComments is non-blank, as user, formatted date and activity name, then " : ", the
	 * trimmed current comment and a newline.
	 */
	public Hashtable updateContainer(Hashtable Leaves){
		Leaves.put("LCAMessage$ENOGetPersonAssignments$ENOGPAProj",LCAMessage$ENOGetPersonAssignments$ENOGPAProj.getText());
		Leaves.put("LCAMessage$ENOGetPersonAssignments$ENOGPAOrg",LCAMessage$ENOGetPersonAssignments$ENOGPAOrg.getText());
		Leaves.put("LCAMessage$ENOGetPersonAssignments$ENOGPARole",LCAMessage$ENOGetPersonAssignments$ENOGPARole.getText());
		Leaves.put("ECOLead", ECOLead.getText());
		Leaves.put("V_name", V_name.getText());
		Leaves.put("V_description", V_description.getText());
			
		Leaves.put("LCAMessage$LCACommand","GetPersonAssignments");
		Leaves.put("LCAMessage$ENONextLCACommand$LCACommand","Transfer");
		
		if (!previousComments.getText().trim().equals("")) {
			Calendar now = Calendar.getInstance();
			String fDate = GalDateFormatter.formatWorkflowDate(_session, now);
			
			String commentHeader = _user+" "+fDate+" "+activityName;
			Leaves.put("currentComments",commentHeader+" : "+currentComments.getText().trim()+"\n");
			Leaves.put("previousComments", previousComments.getText());
		}
		return Leaves;
	}
	
	/**
	 * Copies each public field's value into containerHash under its name: text fields by text,
	 * combo boxes by selection, date editors as month/day/year. A null field makes
	 * attr.get(this).getClass() throw, which the generic catch reports as a check-in error.
	 */
	public void onSave(CATDialog dialog, CATNotification aNotification, Object aClientData){

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalECOResolveApproverLeadController.onSave");

		try{
			Field[] field = this.getClass().getFields();

			for (int i = 0; i < field.length; i++) {
				Field attr = field[i];
				System.out.println("FieldName"+attr.getName());
				//getting component values

				if (attr.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATTextField")) {
					CATTextField fld = (CATTextField)attr.get(this);
					String tmp = fld.getText();
					containerHash.put(attr.getName(), tmp );
					trace.println("field.getName() " + attr.getName());
					trace.println("value " + tmp);
				}
				if (attr.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATComboBox")) {
					CATComboBox fld = (CATComboBox)attr.get(this);
					String tmp = fld.getSelection();
					containerHash.put(attr.getName(), tmp);
				}
				if (attr.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATDateEditor")) {

					CATDateEditor fld = (CATDateEditor)attr.get(this);
					CATDate tmp = fld.getDate();
					// CATDate keeps the year as an offset from 1900 and a zero-based month, so
					// both are shifted; day and month are not zero-padded.
					int year = tmp.getYear()+1900;
					String retDate= (tmp.getMonth()+1)+"/"+tmp.getDate()+"/"+year;

					containerHash.put(attr.getName(), retDate);
				}
			}//for field
			trace.println("field.getName() " + containerHash.keys().toString());
			
			// Unlike updateContainer, this checks the current comment rather than the previous
			// comments, and appends a newline to the previous comments.
			if (!currentComments.getText().trim().equals("")) {
				Calendar now = Calendar.getInstance();
				String fDate = GalDateFormatter.formatWorkflowDate(_session, now);
				
				String commentHeader = _user+" "+fDate+" "+activityName;
				containerHash.put("currentComments",commentHeader+" : "+currentComments.getText().trim()+"\n");
				containerHash.put("previousComments", previousComments.getText()+"\n");
			}
			
			// A GalException shows its own message key; FmcException and other exceptions show the
			// check-in error key.
			super.onSave(dialog, aNotification, aClientData,containerHash);
		}catch (GalException e){
			trace.printError("Message :" + e.getMessage());
			MessageStack.pushErrorMessage(MSG_FILE, e.getMessage(), _session);
	   		showStatusMessage(MSG_FILE, e.getMessage(),false); 
	   		return;
		}catch (FmcException e){
			trace.printError("Message :" + e.messageText);
			MessageStack.pushErrorMessage(MSG_FILE, e.messageText, _session);
	   		showStatusMessage(MSG_FILE, "Error.GWFWorkItem.CheckIn",false); 
	   		return;

		}catch (Exception e){
			trace.printError("Message :" + e.getMessage());
			MessageStack.pushErrorMessage(MSG_FILE, e.getMessage(), _session);
	   		showStatusMessage(MSG_FILE, "Error.GWFWorkItem.CheckIn",false); 
	   		return;

		}finally{
			trace.endMethod();
		}
} 

	/**
	 * On failure the flag is reset and the exception is rethrown to the caller after tracing.
	 */
	public void onViewProperties(CATDialog dialog, CATNotification aNotification, Object aClientData) throws GalException,FmcException ,Exception {
		
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalECOResolveApproverLeadController.onViewProperties");
	  	
		try{
			super.onViewProperties(dialog, aNotification, aClientData);
		}catch ( Exception e ){
			workflowCheckIn = false;
			trace.printError("Message :" + e.getMessage());
			throw e;
		}finally{
			trace.endMethod();
		}
	}
	 /**
	  * A failure in the parent's cancel is traced and shown using _errorKey instead of being
	  * thrown.
	  */
	 public void onEPMCancel(CATDialog dialog, CATNotification aNotification, Object aClientData){
		 	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalECOResolveApproverLeadController.onEPMCancel");
		 	try{
		 		super.onEPMCancel(dialog, aNotification, aClientData);
		 	}catch(Exception e){
		 		trace.printError("Message :"+e.getMessage());
		 		showStatusMessage(MSG_FILE, _errorKey,false); 
				return;
		 	}finally{
		 		trace.endMethod();	
			}
		}

}
