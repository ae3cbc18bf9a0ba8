package ca.quavivex.dynamicprocess.controller;

import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.controller.EPMBaseDialogController;

import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDateEditor;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjsystem.CATDate;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.FmcException;

import java.lang.reflect.Field;
import java.util.Hashtable;

/**
 * Controller for a workflow work item dialog with only a name, a description and a required
 * comment. There is no response or next-step selection.
 */
public class FYIWorkItemController extends EPMBaseDialogController 
{
	/**
	 * The widget fields are public because onSave copies them into containerHash by field name
	 * through getFields. A widget made non-public drops out of that copy.
	 */
	public CATTextField V_name;
	public CATTextField V_Description;
	public CATTextField V_Comment; 
    protected ENOVIClientCommand _cmd;
    protected Hashtable widgets = new Hashtable();
    String activityName = "";
    
    /*=============================*/
    /* Logger method specification */
    /*=============================*/   
 	
    private static final String TRACE_NAME  ="LCAJGalProcessMgmt.LCAJGalEPM.FYIWorkItemController";
    private static final String MSG_FILE="GalErrorMessages" ;
  

	public FYIWorkItemController (){
		super();
	}
	
	   /**
     * This method is automatically called after construction
     * of the dialog. It is used to initialize its content. 
     * It is called once the dialog is displayed
     * @param parent The Dialog on whose context we are working
     * @param creationNotification The post-creation notification
     * @param data   The optional data for the creation notification
     */ 
	public void onCreate(
	        CATDialog parent,
			CATNotification creationNotification,
			Object data) 
	{
			WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FYIWorkItemController::onCreate");
	
			try
			{
				// initDialogForm runs after super.onCreate and reads containerLeaves, _service and
				// _oid. Any exception here, including one from super.onCreate, is only traced and
				// not rethrown.
				super.onCreate(parent,creationNotification, data);
				initDialogForm(parent,containerLeaves);
				V_Comment.setExpectedFormat(".");
			}
		
			catch (Exception e)
			{
				trace.println(e.getMessage());
			}
			finally {
				trace.endMethod();
			}
	}

	/**
	 * This method initialize the components with default values
	 * 
	 * @param dialog Dialog
	 * @param leaves  Hashtable which contains key value pair
	 */
	 private void initDialogForm(		
	        final CATDialog  dialog,
	        final Hashtable leaves) 
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FYIWorkItemController::initDialogForm");
		try
		{				
			
				String strObjName = _service.persistentWorkItem(_oid).processInstanceName();
				ActivityInstance activity =  _service.persistentWorkItem(_oid).activityInstance();
				activityName = activity.name();
				
				String strDescription = activity.description();
				
				// With no process instance name the form stays unfilled. A missing V_Description
				// leaf leaves that field unchanged.
				if (null != strObjName)
				{
					V_name.setText(strObjName);
					String Description = (String)leaves.get("V_Description") ;
					trace.println("V_Description : "+Description);
					if(null != Description)
						V_Description.setText(Description);				
				}
				
		}
		catch (Exception e)
		{
			trace.println("Exception "+e.getMessage());
		}

		trace.endMethod();
	}
	    
	
	/**
	 * Treatment to be done when the user clicks OK. 
	 * This overrides the CATDlgDialog#onOK method.
	 * @param dialog 	The Dialog
	 * @param notification 	The ok notification
	 * @param data 		The optional data associated to
	 * 					the ok notification
	 */
	 public void onOK(
			 CATDialog dialog,
			 CATNotification notification, 
			 Object data)
	 {
	    	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FYIWorkItemController.onOK");

				try{ 
					
		    		// Only an empty comment is rejected. A comment of spaces passes.
		    		if(V_Comment.getText().length()<1)
		    		{
		    			String errorKey = "Error.General.RequiredField";
		    			MessageStack.pushErrorMessage(MSG_FILE,errorKey,_session);
		    			showStatusMessage(errorKey,false);
		      			
		      			// Thrown so that the catch below reports the key, and updateContainer and
		      			// super.onOK are skipped.
		      			throw new GalException(errorKey) ;
		    		}
		    		
		    		// Filled first, so containerHash holds the form values by the time super.onOK
		    		// is called.
		    		containerHash = updateContainer(containerHash);
		    		super.onOK(dialog,notification,data);
				}
	    	
		    		catch (GalException aGEL)
					{
						trace.printError("Message :"+aGEL.getMessage());
						MessageStack.pushErrorMessage(MSG_FILE,aGEL.getMessage(),_session);
						String errorKey=aGEL.getMessage();
		    			showStatusMessage(MSG_FILE,errorKey,false);
		    			
					}
				
	    			finally {
				   			trace.endMethod();
	    			}

	    }
	 
	 /**
		 * Treatment to be done when the user clicks Cancel. 
		 * This overrides the CATDlgDialog#onCancel method.  
		 * @param dialog 	The Dialog
		 * @param notification 	The cancel notification
		 * @param data 		The optional data associated to
		 * 					the cancel notification
		 */
		public void onCancel(
				CATDialog dialog,
				CATNotification notification, 
				Object data)
		{
			WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FYIWorkItemController.onCancel");
			try {    
				super.onCancel(dialog,notification,data);
			}
			finally {
				trace.endMethod();
			}
		}
		
		/**
		 * This method maps the TextBoxes values to Hashtable key element
		 * @param hashTable
		 * @return Hashtable
		 */
		public Hashtable updateContainer(Hashtable hashTable){
			
			WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FYIWorkItemController.updateContainer");
			
				hashTable.put("V_name",V_name.getText());
				hashTable.put("V_Description",V_Description.getText());
				hashTable.put("V_Comment",V_Comment.getText());
			
			try{
				// If the user ID cannot be read, the error is reported and the table comes back
				// without a new V_Owner.
				hashTable.put("V_Owner",GalWFUtil.getServiceFromHash().userID());
			} catch (FmcException aFmcEx) {
				trace.printError("Message :"+aFmcEx.messageText);
				MessageStack.pushErrorMessage(MSG_FILE,aFmcEx.messageText,_session);
				String errorKey="Error.GWFWorkItem.CheckIn"; 
				showStatusMessage(MSG_FILE,errorKey,false);
      			
			}
			catch (Exception e)
			{
				trace.printError("Message :"+e.getMessage());
				MessageStack.pushErrorMessage(MSG_FILE,e.getMessage(),_session);
				String errorKey="Error.GWFWorkItem.CheckIn"; 
				showStatusMessage(MSG_FILE,errorKey,false);
			}
			finally
			{
				// the container is always handed back, whatever was thrown
				return hashTable;
			}
		}
		
		
	    
	    
	    /**
		 * This method overrides the BaseDialogController onSave method
		 * @param parent  Dialog
		 * @param aNotification CATNotification
		 * @param aSaveData Object 
		 */

	  public void onSave( CATDialog parent,
	            			CATNotification aNotification,
			            	Object aSaveData)
	    {
		    
	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"FYIWorkItemController.onSave");
	
	try {
	    	 // getFields lists public fields only, inherited ones included. Each is matched by its
	    	 // exact class name, so a subclass of a widget type is not copied. A public field
	    	 // holding null throws at getClass, which lands in the Exception catch and skips
	    	 // super.onSave.
	    	 Field [] myFields=this.getClass().getFields();
	    	 	 
				for(int i = 0; i < myFields.length; i++)
				{
					Field myField = myFields[i];
					 System.out.println("FieldName"+myField.getName());
					 
					 if (myField.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATTextField"))
		    		 {
		    			 CATTextField aGALTxt = (CATTextField)myField.get(this);
		    			 String value = aGALTxt.getText();
		    			 containerHash.put(myField.getName(),value);
		    			 trace.println("field.getName() " +myField.getName() );
		    			 trace.println("value " + value);
		    		 } 
					 if (myField.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATComboBox"))
		    		 {
						 CATComboBox aGALTxt = (CATComboBox)myField.get(this);
						 String value = aGALTxt.getSelection();
		    			 containerHash.put(myField.getName(),value);
		    		 } 
					 if (myField.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATDateEditor"))
		    		 {
						 CATDateEditor aGALDate = (CATDateEditor)myField.get(this);
						 
						 CATDate value = aGALDate.getDate();
						 // The year is an offset from 1900 and the month counts from 0, so both
						 // are shifted. The value is written month/day/year with no zero padding:
						 // a month index of 0 and a day of 5 give "1/5/" followed by the full
						 // year.
						 int year =value.getYear()+1900;
						 String dateval=(value.getMonth()+1)+"/"+(value.getDate())+"/"+year;
						
		    			 containerHash.put(myField.getName(),dateval);
		    		 } 
					
				}
			

			trace.println("field.getName() " +containerHash.keys().toString() );
				super.onSave(parent,aNotification,aSaveData,containerHash);
		}
		
		catch (GalException aGEL)
		{
			trace.printError("Message :"+aGEL.getMessage());
			MessageStack.pushErrorMessage(MSG_FILE,aGEL.getMessage(),_session);
			String errorKey=aGEL.getMessage();
			showStatusMessage(MSG_FILE,errorKey,false);
			
		}
		catch (FmcException aFmcEx) {
			trace.printError("Message :"+aFmcEx.messageText);
			MessageStack.pushErrorMessage(MSG_FILE,aFmcEx.messageText,_session);
			String errorKey="Error.GWFWorkItem.CheckIn"; 
			showStatusMessage(MSG_FILE,errorKey,false);
			
		}
		catch (Exception e)
			{
			trace.printError("Message :"+e.getMessage());
			MessageStack.pushErrorMessage(MSG_FILE,e.getMessage(),_session);
			String errorKey="Error.GWFWorkItem.CheckIn"; 
			showStatusMessage(MSG_FILE,errorKey,false);
			
			}
		finally {
   			trace.endMethod();

			}
 }

  /**
     * Treatment to be done when the user clicks VIewProperties.
     * This overrides the CATDlgDialog#onViewProperties method.
     * @param parent    The top cell of the container dialog panel
     * @param obs       The dialog observable
     * @param arg       The optionnal argument list
     */
  	public void onViewProperties(CATDialog parent, CATNotification obs, Object arg) throws GalException,FmcException,Exception
  	{
  		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"FYIWorkItemController.onViewProperties");
		
			try {
				super.onViewProperties(parent,obs,arg);
			}
			catch (Exception e)
			{
				// workflowCheckIn is cleared before the rethrow, so a failed view leaves it false.
				workflowCheckIn = false;
				trace.printError("Message :"+e.getMessage());
				throw  e;
			}

			finally {
		   			trace.endMethod();					
			}
  	}
  	
  	 /**
     * Treatment to be done when the user clicks Cancel.
     * This overrides the CATDlgDialog#onEPMCancel method.
     * @param   parent    The top cell of the container dialog panel
     * @param   obs       The CATNotification associated to
     *                  the OK notification
     * @param   arg       The optional data associated to the notification
     */
    public void onEPMCancel(CATDialog parent, CATNotification obs, Object arg)
    {
      	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"FYIWorkItemController.onEPMCancel");
		try {
			super.onEPMCancel(parent,obs,arg);
		}
		catch (Exception e)
		{
			trace.printError("Message :"+e.getMessage());
			// _errorKey comes from the base class. The exception's own message is only traced.
			showStatusMessage(MSG_FILE,_errorKey,false);  
			      			
		}

		finally {
	   			trace.endMethod();
		}
    
    }
    
    

}
