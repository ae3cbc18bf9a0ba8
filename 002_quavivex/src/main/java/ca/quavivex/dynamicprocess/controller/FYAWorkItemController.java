/*
 * Drives the form dialog for a single workflow work item. On create, it fills the name and
 * description fields from the work item's process instance and from the containerLeaves table. On
 * OK, it copies those fields and the current user ID into containerHash before the base handler
 * runs. On save, it reads every public widget field by reflection into containerHash and passes
 * the table to the base save. Each handler opens a trace and ends it before returning, and most
 * failures are reported rather than thrown.
 */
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

public class FYAWorkItemController extends EPMBaseDialogController{

    /**
     * Public so that onSave can find them: getFields returns only public fields, and each field's
     * name becomes its key in containerHash.
     */
    public CATTextField V_name; 
    public CATTextField V_Description; 
	

    protected Hashtable widgets = new Hashtable();

    protected ENOVIClientCommand _cmd;
	/**
	 * Set from the activity instance name in initDialogForm; it stays empty if that lookup fails.
	 */
	String activityName = "";
	
	private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEPM.FYAWorkItemController";
	/**
	 * Message file name passed to both MessageStack and showStatusMessage when an error is
	 * reported.
	 */
	private static final String MSG_FILE = "GalErrorMessages";

    public void onCreate(CATDialog win, CATNotification evt, Object cmp)
    {
    	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME ,"FYAWorkItemController::onCreate");
	 	
        try
        {
            // The base set-up runs before the form is filled; an exception from either step is
            // only traced, so the dialog still opens with whatever fields were already set.
            super.onCreate(win,evt,cmp);
            
            initDialogForm(win, containerLeaves); 
        }
        
        catch (Exception e)
        {   
            trace.println(e.getMessage());
        }
        finally{
        	trace.endMethod();
        }
        
        
    } 
    
    private void initDialogForm(CATDialog win, Hashtable containerLeaves) {

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FYAWorkItemController::initDialogForm");
		try {
			/************************************************************************************************
			* Step 1:
			* initialize variables
			************************************************************************************************/
									
			String processInstanceName = _service.persistentWorkItem(_oid).processInstanceName();
			// Each call to persistentWorkItem(_oid) looks up the work item again; a failure in
			// either lookup skips all the field filling below.
			ActivityInstance activityInstance = _service.persistentWorkItem(_oid).activityInstance();
			activityName = activityInstance.name(); 
			String actName =activityInstance.description(); 
			// Both fields are filled only when a process instance name exists; otherwise they keep
			// their initial text.
			if(null!= processInstanceName){
				/************************************************************************************************
	 			* Step 2:
	 			* initialize the form fields
	 			************************************************************************************************/  
				V_name.setText(processInstanceName);					
				// The cast throws if the stored value is not a String; the catch below then only
				// traces it, and the description stays unchanged.
				String descriptionValue = (String) containerLeaves.get("V_Description");
				trace.println("V_Description : " + descriptionValue);					
				if(null!=descriptionValue) V_Description.setText(descriptionValue);
			}		 
		}
		catch(Exception e){
			trace.println("Exception "+e.getMessage());
		}
		trace.endMethod();		
	}
    
    

    public void onOK(CATDialog win, CATNotification evt, Object cmp)
    {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FYAWorkItemController.onOK");
		try {
			// The container is refreshed before delegating, so the base OK handling sees the
			// edited values; exceptions here are not caught and leave onOK after the trace ends.
			containerHash = updateContainer(containerHash);
			super.onOK(win, evt, cmp);
		}
		finally {
        	trace.endMethod();
        }
    }
    
    public void onCancel(CATDialog win, CATNotification evt, Object cmp)
    {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FYAWorkItemController.onCancel");
		try {
			super.onCancel(win,evt,cmp);
		}
		finally {
        	trace.endMethod();
		}    
    } 
    
    /**
	 * Update the data container.
	 * @param containerHash Hashtable
	 * @return Hashtable
	 */    
    public Hashtable updateContainer(Hashtable containerHash)
    {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FYAWorkItemController.updateContainer");	
   	 	containerHash.put("V_name", V_name.getText());
	  	containerHash.put("V_Description", V_Description.getText());
		try
		{
			try
		    {
		    	// If the user ID lookup fails, V_Owner is not written by this call, the error is
		    	// pushed and shown, and the table is still returned, so onOK carries on.
		    	containerHash.put("V_Owner", GalWFUtil.getServiceFromHash().userID());
		    }
		    catch(FmcException fmc)
		    {
		    	// FmcException carries its text in the messageText field rather than through
		    	// getMessage.
		    	trace.printError("Message :" + fmc.messageText);    	
		    	MessageStack.pushErrorMessage(MSG_FILE, fmc.messageText, _session);
		    	showStatusMessage( MSG_FILE, "Error.GWFWorkItem.CheckIn", false); 		    	
		    }
		    catch(Exception e)
		    {
		    	trace.printError("Message :" + e.getMessage());    	
		    	MessageStack.pushErrorMessage(MSG_FILE, e.getMessage(), _session);
		    	showStatusMessage( MSG_FILE, "Error.GWFWorkItem.CheckIn", false); 		    	
		    }
		}
	    catch(Throwable e){}
	    return  containerHash;
    }
    
    
    public void onSave(CATDialog win, CATNotification evt, Object cmp) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FYAWorkItemController.onSave");
		try {
			/************************************************************************************************
			* Step 1:
			* get the list of fields on the form and put the values
			* on corresponding variables in the container table.
			* Note: Possible types of fields are CATTextField, CATComboBox, and CATDateEditor
			************************************************************************************************/
			
			// list of fields (form widgets names)
			Field[] fieldsList = getClass().getFields();
			
			// loop through fields and assign the values to the hashtable			
			for (int i = 0; i < fieldsList.length; i++) {
				Field fld = fieldsList[i];	
				System.out.println("FieldName" + fld.getName());
				// Each public field, inherited ones included, must hold a non-null object, or the
				// loop ends with an exception that the last catch reports and the base save is
				// skipped; the runtime class name must match exactly, so widget subclasses are
				// ignored.
				if (fld.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATTextField")) {
					CATTextField txtfld = (CATTextField) fld.get(this);
					String value = txtfld.getText();
					containerHash.put(fld.getName(), value);
					trace.println("field.getName() "+ fld.getName());
					trace.println("value " + value);
				}
				if (fld.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATComboBox")) {
					CATComboBox cbo = (CATComboBox) fld.get(this);
					// The selected text of the combo box is stored under the field's name.
					String selected= cbo.getSelection();
					containerHash.put(fld.getName(), selected);
				}
				if (fld.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATDateEditor")) {
					// format the date and put it on the container table
					CATDateEditor dateEditor = (CATDateEditor) fld.get(this);
					CATDate xdate = dateEditor.getDate();
						int xyear = xdate
										.getYear()
										+ 1900;
					// The month is stored plus one and the year plus 1900, with no zero padding: a
					// month of 0 and a day of 5 give a value starting with "1/5/".
					String strDatePromised = (xdate.getMonth() + 1) + "/" + xdate.getDate() + "/" + xyear;
					  containerHash.put(fld.getName(), strDatePromised);
				}
			}
			trace.println("field.getName() "+ containerHash.keys().toString());
			/************************************************************************************************
			* Step 2: save the data in the hashtable and return to
			* the main panel
			************************************************************************************************/
			super.onSave(win, evt, cmp, containerHash);
		}
		catch (GalException e) {
			// Unlike the other two handlers, this one uses the exception's own message as the
			// status key instead of the fixed check-in key.
			trace.printError("Message :" + e.getMessage());
			MessageStack.pushErrorMessage(MSG_FILE, e.getMessage(), _session);
			showStatusMessage(MSG_FILE, e.getMessage(), false);
		}
		catch(FmcException fmc) {
			trace.printError("Message :" + fmc.messageText);
			MessageStack.pushErrorMessage(MSG_FILE, fmc.messageText, _session);
			// Workflow errors push the server text onto the stack but show a fixed check-in error
			// key to the user.
			showStatusMessage(MSG_FILE, "Error.GWFWorkItem.CheckIn", false);
		}
		catch(Exception e) {
			trace.printError("Message :" + e.getMessage());
			MessageStack.pushErrorMessage(MSG_FILE, e.getMessage(), _session);
			showStatusMessage(MSG_FILE, "Error.GWFWorkItem.CheckIn", false);
		}
		finally {
			trace.endMethod();
		}
	}

    /**
     * Delegates to the base view-properties handling; on failure resets
     * workflowCheckIn and rethrows the exception.
     */
    public void onViewProperties(CATDialog win, CATNotification evt, Object cmp) throws GalException,FmcException, Exception
    {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FYAWorkItemController.onViewProperties");	
        try
        {
            super.onViewProperties(win,evt,cmp);
        }
        catch(Exception e)
        {
        	workflowCheckIn = false;
        	trace.printError("Message :" + e.getMessage());
        	// The same exception is rethrown, so callers see its original type, and the finally
        	// block still ends the trace.
        	throw e;
        }
		finally{
        	trace.endMethod();
        }
    }

    /**
     * Method onEPMCancel
     */
    public void onEPMCancel(CATDialog win, CATNotification evt, Object cmp)
    {
      
    	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FYAWorkItemController.onEPMCancel");	
    	try
    	{
    		super.onEPMCancel(win,evt,cmp);
    	}
    	catch(Exception e)
        {
        	trace.printError("Message :" + e.getMessage());
        	// The status message uses the inherited _errorKey; the failure is not rethrown, so
        	// cancelling never propagates an exception.
        	showStatusMessage(MSG_FILE, _errorKey, false);
    	}
		finally{
        	trace.endMethod();
        }
    } 
}
