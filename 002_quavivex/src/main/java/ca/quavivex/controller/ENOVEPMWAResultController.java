/*
 * Drives a workflow dialog in which the user records a result for a work item as a name, a
 * description and an opinion of Approve, Reject or Rework, then checks the item in. onCreate loads
 * the work item's data elements through GalWFUtil into the form via initDialogForm and
 * populateDialog. updateContainer reads the form back into a Hashtable that onSave passes to the
 * base controller and onOK passes to GalCommandHandler.checkinWorkItem. onCancel cancels the
 * checkout only for workitem-type objects, and problems are reported through status messages and
 * the MessageStack.
 */
package ca.quavivex.controller;

import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.workflow.GalCommandHandler;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;

import java.util.Hashtable;

public class ENOVEPMWAResultController extends EPMBaseDialogController
{
	/**
	 * Form controls: populateDialog fills them, and updateContainer reads them under the V_name,
	 * V_description and Opinion keys.
	 */
	public CATTextField				WorkAssignment_DS$V_Name;
	public CATTextField				WorkAssignment_DS$V_Description;
	public CATComboBox				WorkAssignment_DS$Opinion;
	public com.dassault_systemes.catjdialog.CATButton	_saveButton;
	public com.dassault_systemes.catjdialog.CATButton	_okButton;

	/**
	 * Trace channel and error-message catalog shared by the traced handlers below.
	 */
	private static final String TRACE_NAME	= "GalTrace.Workflow";
	private static final String MSG_FILE 	= "GalErrorMessages";	

	/**
	 * Only records a trace entry; setup happens in onCreate.
	 */
	public ENOVEPMWAResultController()
	{
		WSTrace traceObj = WSTraceMgr.startMethod(TRACE_NAME, "ENOVEPMWAResultController::GalDocumentReviewController");
		traceObj.endMethod();
	}

	/**
	 * Runs init, the base onCreate and then initDialogForm, in that order. Exceptions are traced
	 * and swallowed, and no field is disabled here beyond what populateDialog does.
	 */
	public void onCreate(CATDialog dialog, CATNotification info, Object userdata) 
	{
		WSTrace traceObj = WSTraceMgr.startMethod(TRACE_NAME, "ENOVEPMWAResultController::onCreate");
		try 
		{
			init(dialog,info,userdata);	
			super.onCreate(dialog,info,userdata);
			initDialogForm(dialog);
		} 
		catch (Exception e) 
		{
			traceObj.println(e.getMessage());
		} 
		finally 
		{
			traceObj.endMethod();
		}
	}    	
	
	/**
	 * Checks the work item in with the current form values, with no attachment check. A null data
	 * object returns with console output only. Success unstacks and shows a confirmation naming
	 * the item. Failure shows the check-in error key without calling unstack, and any exception
	 * shows the same key.
	 */
	public void onOK(CATDialog dialog, CATNotification info, Object userdata)
	{

		ExecutionService       service = null;

		try
		{

			ENOVIDataObject dataObjs = getDataObject(_document);

			if (dataObjs == null) 
			{
	    		System.out.println("No objects");
	    		return;
	    	} 

			System.out.println("In onOk...");

			service = GalWFUtil.getServiceFromHash();

			String userid     =      service.userID();

			Hashtable attachValue = null;
			attachValue = updateContainer(attachValue);


			// The work item is addressed by its persistantOID attribute; name appears only in the
			// confirmation.
			String wOID    = dataObjs.getAttrString("persistantOID");
			String objName = dataObjs.getAttrString("name");


			GalCommandHandler cmdHndl = GalCommandHandler.getInstance();
			boolean ok = cmdHndl.checkinWorkItem(service,wOID,attachValue,userid);

			if(ok)
			{	
				System.out.println("WorkItem "+objName+" successfully Checkedin");

				unstack();
				showStatusMessage(new Message("WorkItem "+objName+" successfully Checkedin",3));


			}
			else
			{
                showStatusMessage("Error.GWFWorkItem.CheckIn",false);
                System.out.println("Cannot checkin workitem");

			}
		} 
		catch (Exception excep)
		{
			System.out.println(excep);
			showStatusMessage("Error.GWFWorkItem.CheckIn",false);
		}
	}   
	/**
	 * Fills the given table, or a new one when null, with V_description, V_name and Opinion; the
	 * Opinion value is whatever getSelection returns for the combo box. Hashtable rejects null
	 * values, so a null from any control throws NullPointerException to the caller.
	 */
	public Hashtable updateContainer(Hashtable attachValue)
	{
		if( null== attachValue)
		{
			attachValue = new Hashtable();
		}

		String strAttachValue = (String) WorkAssignment_DS$V_Description.getText();
		attachValue.put("V_description", strAttachValue);

		strAttachValue   = "";
		strAttachValue =(String) WorkAssignment_DS$V_Name.getText();
		attachValue.put("V_name", strAttachValue);    	

		attachValue.put("Opinion", WorkAssignment_DS$Opinion.getSelection()); 

        return attachValue;
	}    	

	/**
	 * Saves the form values through the base onSave without checking in. A GalException's message
	 * is used directly as the status key. FmcException's messageText and other exceptions'
	 * messages go to the MessageStack, and the generic check-in key is shown.
	 */
	public void onSave(CATDialog dialog, CATNotification info, Object userdata) 
	{
		WSTrace traceObj = WSTraceMgr.startMethod(TRACE_NAME, "ENOVEPMWAAssignWorkDocController.onSave");
		try 
		{
			Hashtable attachValue = null;
			attachValue = updateContainer(attachValue);
			super.onSave(dialog, info, userdata,attachValue);
		}
		catch(GalException excep)
		{
			traceObj.printError("Message :" + excep.getMessage());
			MessageStack.pushErrorMessage(MSG_FILE, excep.getMessage(), _session);
			showStatusMessage(MSG_FILE,excep.getMessage(),false);
		}
		catch(FmcException excep)
		{
			traceObj.printError("Message :" + excep.messageText);
			MessageStack.pushErrorMessage(MSG_FILE, excep.messageText, _session);
			showStatusMessage(MSG_FILE,"Error.GWFWorkItem.CheckIn",false);
		}
		catch(Exception  excep)
		{
			traceObj.printError("Message :" + excep.getMessage());
			MessageStack.pushErrorMessage(MSG_FILE, excep.getMessage(), _session);
			showStatusMessage(MSG_FILE,"Error.GWFWorkItem.CheckIn",false);
		}
		finally 
		{
			traceObj.endMethod();
		}    	
	}

	/**
	 * Delegates unchanged to the base cancel handling.
	 */
	public void onEPMCancel(CATDialog dialog, CATNotification info, Object userdata)
	{
		super.onEPMCancel(dialog,info,userdata);
	}    	

	/**
	 * Opens the base properties view; every Exception is reported with the same three tiers as
	 * onSave instead of propagating.
	 */
	public void onViewProperties(CATDialog dialog, CATNotification info, Object userdata) throws GalException, FmcException, Exception 
	{            
		WSTrace traceObj = WSTraceMgr.startMethod(TRACE_NAME, "ENOVEPMWAAssignWorkDocController.onViewProperties");
		try 
		{
			super.onViewProperties(dialog,info,userdata);
		}
		catch(GalException excep)
		{
			traceObj.printError("Message :" + excep.getMessage());
			MessageStack.pushErrorMessage(MSG_FILE, excep.getMessage(), _session);
			showStatusMessage(MSG_FILE,excep.getMessage(),false);
		}
		catch(FmcException excep)
		{
			traceObj.printError("Message :" + excep.messageText);
			MessageStack.pushErrorMessage(MSG_FILE, excep.messageText, _session);
			showStatusMessage(MSG_FILE,"Error.GWFWorkItem.CheckIn",false);
		}
		catch(Exception  excep)
		{
			traceObj.printError("Message :" + excep.getMessage());
			MessageStack.pushErrorMessage(MSG_FILE, excep.getMessage(), _session);
			showStatusMessage(MSG_FILE,"Error.GWFWorkItem.CheckIn",false);
		}
		finally 
		{
			traceObj.endMethod();
		}  
	}        


    /**
     * Copies V_name and V_description into the form when present, locking the name and enabling
     * the description, then loads the opinion choices. Any exception, such as one from a null
     * table, is traced and swallowed, and it also skips the opinion list.
     */
    public void populateDialog(Hashtable attribs) 
	{
		WSTrace traceObj = WSTraceMgr.startMethod(TRACE_NAME, "GalE10AddDocumentsController::populateDialog");
		try 
		{
			String strValue = (String) attribs.get("V_name");
			if(strValue != null)
			{
                WorkAssignment_DS$V_Name.setText(strValue);
			    WorkAssignment_DS$V_Name.setEnable(false);
			}

			strValue = (String) attribs.get("V_description");
			if(strValue != null)
			{
                WorkAssignment_DS$V_Description.setText(strValue);
			    WorkAssignment_DS$V_Description.setEnable(true);
			}

			// The choice list is fixed in code, not read from data elements: index 0 is Approve, 1
			// is Reject and 2 is Rework.
			String values[] = {"Approve","Reject","Rework"};
			WorkAssignment_DS$Opinion.setItemList(values);
			WorkAssignment_DS$Opinion.setEnable(true);

		} 
		catch (Exception e) 
		{
			traceObj.printError(e.getMessage());
		} 
		finally 
		{
			traceObj.endMethod();
		}
	} 


	/**
	 * Resolves the work item from the OID parameter after refreshing the execution service, then
	 * populates the form from its data elements. Errors are only traced, leaving the form
	 * unfilled.
	 */
	private void initDialogForm(CATDialog dialog) 
	{
		WSTrace traceObj = WSTraceMgr.startMethod(TRACE_NAME, "TransferController::initDialogForm");
		String activityName  = "";
		String processInstOID= null;
		com.dassault_systemes.catjsystem.CATSession    session = null;
		String 	TrContainerOid 	= "";
		String	TrWiOid	= "";


		try 
		{
			String wOID =  (String) getParameter("OID");
			ExecutionService service = GalWFUtil.getServiceFromHash();
			service.refresh();
			processInstOID = service.persistentWorkItem(wOID).persistentOidOfProcessInstance();
			activityName = service.persistentWorkItem(wOID).name();
			traceObj.println("in onCreate: wOID is  " + getParameter("OID"));
			GalWFUtil util = new GalWFUtil();

			Hashtable dataElementInfo = util.getDataElements((String) getParameter("OID"),"");
			populateDialog(dataElementInfo);

		} 
		catch (Exception e) 
		{
			traceObj.println("Exception " + e.getMessage());
		}

		traceObj.endMethod();
	}    


	/**
	 * Cancels the checkout by gwftype: only the workitem type calls cancelCheckoutWorkItem, while
	 * the notification, process and any other types push their own error key and show a failure
	 * status. unstack runs on every path that does not throw, and a null data object or gwftype
	 * throws into the catch, which only shows the failure status.
	 */
	public void onCancel(CATDialog dialog, CATNotification info,Object userdata)
	{
		try
		{
			System.out.println("GWFWorkItem.cancelcheckout::execute");

			ENOVIDataObject dataObjs = getDataObject(_document);
			String wOID     = dataObjs.getAttrString("persistantOID");
			String progname = dataObjs.getAttrString("implementation");
			System.out.println("workitem OID is " + wOID + " ** progname is "+progname);

			String type     = dataObjs.getAttrString("gwftype");

			CATSession session = _session;
			ExecutionService service = GalWFUtil.getServiceFromHash();
			String userid          = service.userID();

			boolean succesful = false;

			// Each comparison reads the expected type name from the GalWorkflowStates resource.
			if(type.equals(GalObjectBuilder.getValue("GalWorkflowStates","TypeWorkitem")))
			{
				succesful = GalCommandHandler.getInstance().cancelCheckoutWorkItem(wOID,userid);
			}
			else if( type.equals( GalObjectBuilder.getValue("GalWorkflowStates","ActivityNotification")))
			{
				MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.Cancelcheckout.Notification", session);
				showStatusMessage("ChechOut is Unsuccesfull",false);
			}
			else if( type.equals(GalObjectBuilder.getValue("GalWorkflowStates","ProcessNotification")) )
			{
				MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.Cancelcheckout.Notification", session);
				showStatusMessage("ChechOut is Unsuccesfull",false);
			}

			else if( type.equals(GalObjectBuilder.getValue("GalWorkflowStates","TypeProcess")))
			{
				MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.Cancelcheckout.ProcessActivity", session);
				showStatusMessage("ChechOut is Unsuccesfull",false);
			}
			else
			{
				MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.Cancelcheckout.AutomaticActivity", session);
				showStatusMessage("ChechOut is Unsuccesfull",false);
			}

			// On success an info notification is pushed, a positive status is shown and an
			// object-updated notification is raised for dataObjs.
			if(succesful)
			{
				MessageStack.pushInfoMessage("GalNotifMessages", "Notification.galNotifMessages.WorkitemSuccCancelCheckedOut", null, session);
				showStatusMessage(true);
				// raise Object updated notification
				raiseObjectUpdatedNotification(dataObjs);
			}

			unstack();

		}
		catch(Exception ex)
		{
			System.out.println(ex.getMessage());
			showStatusMessage("ChechOut is Unsuccesfull",false);
		}
	}	 

}
