/*
 * Backs a workflow dialog for proposing a penetration. On creation it fills the name and
 * description fields from the current work item's process instance and activity, and fills the
 * PenID field from the inherited containerLeaves map. OK and Save both write the checkbox state as
 * "1" or "0" into the inherited containerHash, then add the PenID text through updateContainer
 * before calling the base handler. Save also copies every public text, combo and date field into
 * the hash by field name using reflection. Handler errors are traced and shown as status messages
 * rather than thrown, except in onViewProperties, which rethrows.
 */
package ca.quavivex.penetration.controller;

import ca.quavivex.GalException;
import ca.quavivex.controller.EPMBaseDialogController;

import com.dassault_systemes.catjdialog.CATCheckBox;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDateEditor;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATRadioButtonGroup;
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

public class PenProposeController extends EPMBaseDialogController {

	 /**
	  * Public so that onSave's reflection, which uses getFields, finds these fields and stores
	  * their text under the keys "V_name" and "V_Description".
	  */
	 public CATTextField V_name; 
	 public CATTextField V_Description; 
	  protected ENOVIClientCommand _cmd;
	  protected Hashtable widgets = new Hashtable();
	 /**
	  * Set from the activity instance's name in initDialogForm.
	  */
	 String activityName="";
	  private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEPMDPSample.PenProposeController";
	  private static final String MSG_FILE = "GalErrorMessages";
	/**
	 * Also public, so onSave stores its text twice: under "_penID" by reflection and under "PenID"
	 * through updateContainer.
	 */
	public CATTextField _penID;
	/**
	 * Public, but onSave has no branch for the radio group class, so its value is never copied
	 * into the hash.
	 */
	public CATRadioButtonGroup buttonGrp = new CATRadioButtonGroup();
	/**
	 * Saved as "1" when checked and "0" otherwise, under the key "NotAValidPenetrationCandidate",
	 * by both onOK and onSave.
	 */
	public CATCheckBox _NotAValidPenetrationCandidate;

	public void onCreate(CATDialog paramCATDialog, CATNotification paramCATNotification, Object paramObject) {
			   WSTrace trace=WSTraceMgr.startMethod(TRACE_NAME,"PenProposeController::onCreate");
			    try {
			      super.onCreate(paramCATDialog, paramCATNotification, paramObject);
			      // Runs after the base onCreate. An exception from either call is only traced and
			      // is not rethrown.
			      initDialogForm(paramCATDialog,containerLeaves);
			    }
			    catch (Exception localException) {
				      trace.println(localException.getMessage());	         		         
			    }
			    finally{
			         trace.endMethod();
			    }
	}

	private void initDialogForm(CATDialog paramCATDialog,
					Hashtable<String,String> containerLeaves) {
		String	processName	=	"" ;         
		String	description	=	"";
        WSTrace trace=WSTraceMgr.startMethod(TRACE_NAME,"PenProposeController::initDialogForm");

        try
        {
          // The work item is looked up by the inherited _oid twice: once here for the process name
          // and once below for the activity.
          processName = _service.persistentWorkItem(_oid).processInstanceName();         
          
     

		ActivityInstance as =_service.persistentWorkItem(_oid).activityInstance();
         activityName=as.name();	
         description=as.description();
		// All three fields, including PenID, are filled only when a process name is returned; on
		// null they stay empty.
		if(null != processName)
		{
			V_name.setText(processName);
			V_Description.setText(description);
			
		      _penID.setText(containerLeaves.get("PenID"));
		      System.out.println("##############" + containerLeaves.get("PenID")+"##############");

		}
        }
        catch (Exception localException) {
          trace.println("Exception " + localException.getMessage());
        }
        trace.endMethod();		
	}

	public void onApprove(CATDialog paramCATDialog,
			CATNotification paramCATNotification, Object paramObject) {
	}

	public void onReject(CATDialog paramCATDialog,
			CATNotification paramCATNotification, Object paramObject) {
	}
	
	public void onOK(CATDialog paramCATDialog,
			CATNotification paramCATNotification, Object paramObject) {
	
	    WSTrace trace =  WSTraceMgr.startMethod(TRACE_NAME,"PenProposeController.onOK");

	    try
	    {
	    	
	    	//Stores the check box state as "1" or "0"
			if (_NotAValidPenetrationCandidate.getState() == true)
			{
				containerHash.put("NotAValidPenetrationCandidate", "1");
				
			}
			else{
				containerHash.put("NotAValidPenetrationCandidate", "0");
				
			}

	      // updateContainer changes the same table and returns it, so the reassignment keeps the
	      // reference. The base onOK runs only after both the checkbox key and "PenID" are in
	      // containerHash.
	      containerHash = updateContainer(containerHash);
	      super.onOK(paramCATDialog, paramCATNotification, paramObject);
	    }
	    catch(Exception e)
	    {
	      trace.printError("Message :" + e.getMessage());
	      // The exception message is used as the key in the message file, and it is also shown as
	      // the status text.
	      MessageStack.pushErrorMessage(MSG_FILE,e.getMessage(), this._session);
	      showStatusMessage(MSG_FILE, e.getMessage(), false); 
	    }
	    finally
	    {
	     trace.endMethod();
	    }
	}
	public void onCancel(CATDialog paramCATDialog,
		CATNotification paramCATNotification, Object paramObject) {
		WSTrace wstrace=WSTraceMgr.startMethod(TRACE_NAME,"PenProposeController.onCancel");
		try{
			super.onCancel(paramCATDialog, paramCATNotification, paramObject);
		}
		finally{
			wstrace.endMethod();
		}

	}

	/**
	 * Adds the current PenID field text and returns the table it was given, so callers may ignore
	 * the return value.
	 */
	public Hashtable updateContainer(Hashtable containerHash)
	{
		containerHash.put("PenID", _penID.getText());
		return containerHash;

	}

	public void onSave(CATDialog paramCATDialog, CATNotification paramCATNotification, Object paramObject)
	{

	    WSTrace trace=WSTraceMgr.startMethod(TRACE_NAME,"PenProposeController.onSave");  
	    try
	    {
	    	
	      Class cs = this.getClass();
	      // getFields returns public fields only, including inherited public ones, so private or
	      // protected widgets are never saved.
	      Field[] fl = cs.getFields();
	      for (int i = 0; i < fl.length; i++)
	      {
	        Field f = fl[i];
	        System.out.println("FieldName"+f.getName());

		        String value = "";
		        
		        // The class name must match exactly, so widget subclasses are skipped. A null
		        // public field makes f.get(this) null and throws, which ends the loop in the
		        // generic catch and shows the check-in error.
		        if (f.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATTextField"))
		        {
		          value = ((CATTextField)f.get(this)).getText();
		          containerHash.put(f.getName(), value);
		          trace.println("field.getName() " + f.getName());
		          trace.println("value " + value);
		        }
		        if (f.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATComboBox"))
		        {
		          value = ((CATComboBox)f.get(this)).getSelection();
		          containerHash.put(f.getName(), value);
		        }

		        if (f.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATDateEditor"))
		        {
		          CATDate date = ((CATDateEditor)f.get(this)).getDate();

		          // The year is stored as an offset from 1900 and the month is zero-based. The
		          // result is M/D/YYYY with no zero padding: month index 2 and day 7 give "3/7/"
		          // followed by the four-digit year.
		          int year = date.getYear() + 1900;
		          String hhmm = (date.getMonth() + 1) + "/" + date.getDate() + "/" + year;
		          containerHash.put(f.getName(), hhmm);
		        }




	      }
	      trace.println("field.getName() " + containerHash.keys().toString());
	      //Stores the check box state as "1" or "0"
	      containerHash.put("NotAValidPenetrationCandidate", _NotAValidPenetrationCandidate.getState() ? "1" : "0");
	      // Runs after the reflection loop and the checkbox put, so "PenID" always reflects the
	      // field's current text when the base onSave receives the hash.
	      containerHash = updateContainer(containerHash);
	      super.onSave(paramCATDialog, paramCATNotification, paramObject, containerHash);
	    }
	    catch (GalException e) {
	      trace.printError("Message :" + e.getMessage());
	      MessageStack.pushErrorMessage(MSG_FILE,e.getMessage(), this._session);
	      showStatusMessage(MSG_FILE, e.getMessage(), false); 
	    }
	    catch (FmcException fe) {
	      // FmcException carries its text in the messageText field; the status bar shows the fixed
	      // check-in error key instead of that text.
	      trace.printError("Message :" + fe.messageText);
	      MessageStack.pushErrorMessage(MSG_FILE, fe.messageText, this._session);
	      showStatusMessage(MSG_FILE, "Error.GWFWorkItem.CheckIn", false); 
	    }
	    catch (Exception e) {
	      trace.printError("Message :" + e.getMessage());
	      MessageStack.pushErrorMessage(MSG_FILE, e.getMessage(), this._session);
	      showStatusMessage(MSG_FILE, "Error.GWFWorkItem.CheckIn", false);
	    }
	    finally
	    {
	     trace.endMethod();
	    }
	}
	public void onViewProperties(CATDialog paramCATDialog, CATNotification paramCATNotification, Object paramObject)throws GalException,FmcException,Exception {
		 WSTrace wstrace=WSTraceMgr.startMethod(TRACE_NAME,"PenProposeController.onViewProperties");
		try{
			super.onViewProperties(paramCATDialog, paramCATNotification, paramObject);
		}
		catch(Exception e){
			// Marks the inherited check-in flag false before rethrowing, so the caller sees the
			// original exception.
			workflowCheckIn = false;
			wstrace.printError("Message :" + e.getMessage());
			throw e;
		}
		finally{
			wstrace.endMethod();
		}
	}
	public void onEPMCancel(CATDialog paramCATDialog, CATNotification paramCATNotification, Object paramObject){
	    WSTrace wstrace=WSTraceMgr.startMethod(TRACE_NAME,"PenProposeController.onEPMCancel");
		try{
			super.onEPMCancel(paramCATDialog, paramCATNotification, paramObject);
		}
		catch(Exception e){
			wstrace.printError("Message :" + e.getMessage());
			// The status shown uses the inherited _errorKey, not the exception message.
			showStatusMessage(MSG_FILE, _errorKey, false);
		}
		finally{
			wstrace.endMethod();
		}
	}

}
