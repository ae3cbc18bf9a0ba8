/*
 * Dialog controller that starts a workflow process from the selected data object, building its
 * form from that object's data structure in buildUI. A person table feeds up to three private
 * group text fields: Insert prepends the selected users to each group whose checkbox is ticked. On
 * OK, the text, combo and date fields declared here are gathered into a table keyed by field name.
 * The sample template is then created and started with those values, while any other object is
 * looked up as an existing process instance and started.
 */
package ca.quavivex.st.controller;

import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.controller.GalPersonController;
import ca.quavivex.workflow.GalCommandHandler;

import com.dassault_systemes.catjdialog.CATCheckBox;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDateEditor;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjsystem.CATDate;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;
import com.ibm.workflow.api.ProcessInstance;

import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The GalSTCreateAndStartController class.
 * 
 * Dialog controller that creates and starts a workflow process instance.
 */

public class GalSTCreateAndStartController extends GalPersonController {

  /**
   * Field names double as the keys of the values sent on OK, so renaming a field changes the data
   * handed to the workflow.
   */
  public CATTextField CR_Number;
  public CATDateEditor CR_StartDate;
  public CATDateEditor CR_EndDate;
  public CATComboBox CR_Type;
  public CATTextField CR_Comment;
  
  /**
   * Each checkbox decides whether Insert writes into the group text field with the same index.
   */
  public CATCheckBox _cbPrivateGroup0;
  public CATCheckBox _cbPrivateGroup1;
  public CATCheckBox _cbPrivateGroup2;
  
  /**
   * Sent on OK under their field names like the CR_ fields; each user ID that onInsert adds is
   * followed by a semicolon, newest first.
   */
  public CATTextField ENOGroup__0__$privategroup;
  public CATTextField ENOGroup__1__$privategroup;
  public CATTextField ENOGroup__2__$privategroup;

   
  /**
   * Constructor for the GalSTCreateAndStartController class.
   */
  public GalSTCreateAndStartController() {
    super();
    WSTraceMgr.startMethod("GalTrace.Workflow", "GalSTCreateAndStartController::GalCreateAndStartController").endMethod();
  }

  /**
   * Called when Insert button is selected.
   * 
   * @param source Dialog where button exists
   * @param arg Notification 
   * @param userData user data
   */
  public void onInsert( CATDialog source, CATNotification arg, Object userData ) {
    // For each selected user ID, every ticked group gets the ID plus a semicolon prepended to its
    // current text. Selecting u1 then u2 into an empty field gives u2;u1;. IDs already present are
    // added again.
    String[] selectedRowExample = getSelectedRow( _personTable );
    for (int i = 0; i < selectedRowExample.length; i++) {
        if (_cbPrivateGroup0.getState()) {
            ENOGroup__0__$privategroup.setText(selectedRowExample[i]+";"+ENOGroup__0__$privategroup.getText());
        }
        if (_cbPrivateGroup1.getState()) {
            ENOGroup__1__$privategroup.setText(selectedRowExample[i]+";"+ENOGroup__1__$privategroup.getText());
        }
        if (_cbPrivateGroup2.getState()) {
            ENOGroup__2__$privategroup.setText(selectedRowExample[i]+";"+ENOGroup__2__$privategroup.getText());
        }
    }
  }
  
  /**
   * This method is called on creation of the dialog box to perform some object initializations. It is called before the
   * dialog box will fill its fields with data description ones.
   * 
   * @param source The dialog box source of the notification.
   * @param arg Object The notification detailing the event.
   * @param userData Object Callback and dialog initialization data.
   */
  public void onCreate(CATDialog source, CATNotification arg, Object userData) {
    WSTrace trace = WSTraceMgr.startMethod("GalTrace.Workflow", "GalSTCreateAndStartController::onCreate");

    // This call sits outside the try, so an exception from it propagates without reaching the
    // finally below.
    super.onCreate(source, arg, userData);
    
    try {
        ENOVIDataObject pdataobject = getDataObject(_document);
        if (null != pdataobject) {
          // Appends the object's process attribute, so a title Start with process P becomes "Start
          // : P".
          _labelObject.setTitle(_labelObject.getTitle() + " : " + pdataobject.getAttrString("process"));
  
          init(source, arg, userData);
          
            String[] tableColumnName = { 
                  "UserID",
                  "First Name",
                  "Last Name"};
          
          // The person table starts with three headers and no rows; getSelectedRow later reads
          // column 0 of each row, under the UserID header.
          makeTable(_personTable, tableColumnName, new SimpleDataObject[0]);
          
          CR_Number.setExpectedFormat("[0-999]");
  
        } else {
          // Without a data object, the title, table and number format are left unchanged.
          trace.println( "No objects" );
        }

    } catch (Exception exc) {
      trace.println(exc.getMessage());
    } finally {
            trace.endMethod();  
    }
  }
  
  public void onOK(CATDialog source, CATNotification arg, Object userData) {
    WSTrace trace = WSTraceMgr.startMethod("GalTrace.Workflow", "GalSTCreateAndStartController.onOK");
    try{
        ENOVIDataObject object = getDataObject(_document);
        // With no data object, OK returns quietly and the dialog stays open.
        if (object == null) {
            trace.println( "No objects" );
            return;
        }

        // Hashtable refuses null values, so a null text or combo selection throws here and ends in
        // the create-instance error.
        Hashtable hash = new Hashtable();
        // Only fields declared on this runtime class are seen, and widgets are matched by exact
        // class name. Checkboxes are skipped, so the values sent are the CR_ fields and the three
        // group text fields.
        Field[] fld = this.getClass().getDeclaredFields();
        for (int i = 0; i < fld.length; i++) {
          Field field = fld[i];
        	trace.println(">>>>>> GalSTCreateAndStartController::onOk, field: " + field.get(this));
          String varname = null;
          String value = null;
          
          if ( null != field.get(this)) {
  
            if ("com.dassault_systemes.catjdialog.CATTextField".equals(field.get(this).getClass().getName())) {
              CATTextField text = (CATTextField) field.get(this);
           		varname = field.getName();
              value = text.getText();
              trace.println(">>>>>> GalSTCreateAndStartController::onOk, varname: " + varname);
              trace.println(">>>>>> GalSTCreateAndStartController::onOk, value:   " + value);
  
              		hash.put(varname, value);
  
            } else if ("com.dassault_systemes.catjdialog.CATComboBox".equals(field.get(this).getClass().getName())) {
              CATComboBox combo = (CATComboBox) field.get(this);
              String fldValue = combo.getSelection();
              hash.put(field.getName(), fldValue);
  
            } else if ("com.dassault_systemes.catjdialog.CATDateEditor".equals(field.get(this).getClass().getName())) {
              CATDateEditor date = (CATDateEditor) field.get(this);
              CATDate fdate = date.getDate();
              // An unset date aborts OK before anything is created and is reported through the
              // GalException handler.
              if (null == fdate) {
                throw new GalException("Error.GWFProcessInstance.Create.Date");
              }        
              // Same month/day/year text as the base controller: the month is zero-based and the
              // year is counted from 1900.
              int year = 1900 + fdate.getYear();
              value = (fdate.getMonth() + 1) + "/" + fdate.getDate() + "/" + year;
              hash.put(field.getName(), value);
            }
          }  
        }
        trace.println(">>>>>> GalSTCreateAndStartController::onOk, hash: " + hash);
        
        ExecutionService es= GalWFUtil.getServiceFromHash();
        // This OID is used only by the branch that starts an existing instance.
        String oid = object.getAttrString("persistantOID");
        Enumeration object_enum = object.getAttributes();
        Enumeration widgets_enum = widgets.keys();
        // Attributes are enumerated only for tracing; widgets_enum is traced as the Enumeration
        // object itself, not its keys.
        if (trace.isEnabled()){
          while (object_enum.hasMoreElements()) {
            trace.println(">>>>>> GalSTCreateAndStartController::onOk, object_enum: " + object_enum.nextElement().toString());
          }
        }
        
        String templatename = object.getAttrString("name");
        
        trace.println(">>>>>> GalSTCreateAndStartController::onOk, oid: " + oid);
        trace.println(">>>>>> GalSTCreateAndStartController::onOk, widgets_enum: " + widgets_enum);
        trace.println(">>>>>> GalSTCreateAndStartController::onOk, object.getAttrString(GalProcessTemplate.name): " + templatename);
        
        ProcessInstance pi = null;
        String wpid = null;
        // Default message, kept if creation returns no process instance; the start branch and a
        // successful creation replace it.
        String strMessage="Error on creation other on start...";
        
        // The sample template is created and started; any other object is an existing instance that is only started
        if ("SampleTemplate".equals(templatename)) {
            GalCommandHandler gch = GalCommandHandler.getInstance();
            // The collected hash is used only here; the other branch starts the existing instance
            // without any of the dialog's values.
            pi = gch.createAndStartInstance(es, object.getAttrString("name"), CR_Number.getText(), hash);
            wpid = null != pi ? pi.persistentOid() : null;
        } else {
            // wpid stays null in this branch, so the start message set below is the one shown.
            pi= es.persistentProcessInstance(oid);
            pi.start();
            strMessage="Start success full !";
        }
        
        trace.println(">>>>>> GalSTCreateAndStartController::onOk, pi: " + pi);
        trace.println(">>>>>> GalSTCreateAndStartController::onOk, wOID: " + wpid);
        
        
        if (null != wpid){
            strMessage = " successfully created and started";
            trace.println("Workitem successfully checked in Instance "+CR_Number.getText()+strMessage);
        }
        
        // The dialog closes and the message is shown whichever branch ran, including when creation
        // returned no instance.
        unstack();
        showStatusMessage(new Message(strMessage, 3));
    } catch(GalException ex){
        trace.printError(ex);
        showStatusMessage("GalErrorMessages","Error.GWFTemplate.Createinstance", false);
        
    } catch(FmcException ex){
        trace.printError(ex);
        showStatusMessage("GalErrorMessages","Error.GWFTemplate.Createinstance", false);
        
    } catch (Exception exc) {
        trace.printError(exc);
        showStatusMessage("GalErrorMessages","Error.GWFTemplate.Createinstance", false);

    }   finally{
        trace.endMethod();
    }
  }
  
  /**
   * Returns the first-column value of each selected row, in the order the keys are reported. Keys
   * are hexadecimal row indexes into the model's data, so key 1a reads row 26. With no selection
   * the result is an empty array; if the model has no data, the array holds one null per selected
   * key.
   */
  public String[] getSelectedRow(CATTable table) {
      WSTrace t = WSTraceMgr.startMethod("GalTrace.Workflow", "GalSTCreateAndStartController::getSelectedRow");
      String selitems[] = table.getSelectedKeys();
      int row = -1;
      if( selitems != null && selitems.length > 0 ) {
          t.println("Number of rows selected: " + selitems.length);
          t.println("First selected row: " + selitems[0]);
          row = Integer.parseInt(selitems[0], 16);
      }
      

      // The cast holds for tables set up by makeTable, which installs a SimpleKeyTableModel.
      SimpleDataObject selecteddata[] = ((SimpleKeyTableModel) table.getKeyModel()).getData();
      String selectedRow[] = null != selitems? new String[selitems.length] : new String[0];;
      if( selecteddata != null  && null != selitems) {
          t.println("Number of Selected Row: " + selecteddata.length);
          for( int l = 0; l < selitems.length; l++){
        	  selectedRow[l]=(selecteddata[Integer.parseInt(selitems[l], 16)].getData())[0];
          }
      }
      t.endMethod();
      return selectedRow;
  }  
  

  /**
   * Renders the form for the selected object's data structure under parent in instance mode and
   * keeps the returned map in widgets, which onOK traces. There is no catch here, so a missing
   * data object fails with NullPointerException that propagates to the caller.
   */
  protected void buildUI(CATFrame parent, Object userData) {
    
    WSTrace trace = WSTraceMgr.startMethod("GalTrace.Workflow", "GalSTCreateAndStartController::buildUI");
    
    try {    
        ENOVIDataObject object = getDataObject(_document);
        String oid = object.getAttrString("persistantOID");
        GalWFUtil util = new GalWFUtil();
        widgets = util.renderDataStructure(parent, oid, "instance");
    } finally {
        trace.endMethod();  
    }
    
  }
  
  
   /**
    * Installs a new SimpleKeyTableModel with the given headers and rows. It enables multiple
    * selection so that onInsert can add several users at once, and clears any earlier selection.
    */
   public void makeTable(CATTable comptable, String[] entete, SimpleDataObject[] contenu) {
       comptable.setSelectionMode(1);
       comptable.setMultipleSelection(true);
       comptable.setKeyModel(new SimpleKeyTableModel(this,entete, contenu) );
       clearTableSelection(comptable);
   }
   
    /**
     * Only defers to the inherited cancel; no checkout is released and no session property is
     * cleared here.
     */
    public void onCancel(CATDialog source, CATNotification arg, Object userData) {
        super.onCancel(source, arg, userData);
    }
    
    /**
     * Selecting a person does nothing; the selection is read only when Insert is pressed.
     */
    public void onPersonSelected(CATDialog source, CATNotification arg, Object userData) {
        return;
    }

}
