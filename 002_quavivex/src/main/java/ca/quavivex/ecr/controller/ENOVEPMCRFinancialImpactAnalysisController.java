/*
 * Drives a workflow dialog where a user enters a change proposal budget on a work item. onCreate
 * prepares the base dialog and then fills the form from the work item's data elements, looked up
 * by the OID dialog parameter. onOK and onSave each take their container from updateContainer,
 * which copies the budget field text under the budget key; onOK then checks the work item in and
 * closes the dialog. onCancel cancels a checkout only for ordinary work items and reports an error
 * for every other workflow type. Each handler gets the execution service from GalWFUtil when it
 * runs.
 */
package ca.quavivex.ecr.controller;

import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.controller.EPMBaseDialogController;
import ca.quavivex.workflow.GalCommandHandler;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATButton;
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
import java.util.List;

public class ENOVEPMCRFinancialImpactAnalysisController extends EPMBaseDialogController
{
 
    /**
     * updateContainer reads this field on each OK or save and stores its text under a key equal to
     * this field's name.
     */
    public CATTextField ChangeProposalDS$budget;
	
    public CATButton _saveButton, _okButton;
	
    /**
     * Trace channel shared by the constructor, onCreate, onSave and initDialogForm.
     */
    private static final String TRACE_NAME = "GalTrace.Workflow";
    
    /**
     * Message file that onSave passes to MessageStack and showStatusMessage; onCancel passes the
     * same name as a literal.
     */
    private static final String MSG_FILE = "GalErrorMessages";
    
	public ENOVEPMCRFinancialImpactAnalysisController()
	{
			WSTraceMgr.startMethod(TRACE_NAME, "ENOVEPMCRFinancialImpactAnalysisController::ENOVEPMCRFinancialImpactAnalysisController").endMethod();
	}

	/**
	 * Runs init, the base onCreate and initDialogForm in that order. An exception in any of them
	 * is only traced and skips the later steps, so a failing init leaves the form unpopulated.
	 */
	public void onCreate(CATDialog dialog, CATNotification nodeClicked, Object clientData)
	{
		WSTrace                 trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVEPMCRFinancialImpactAnalysisController::onCreate");
            try
            {
                init(dialog, nodeClicked, clientData);
                super.onCreate(dialog, nodeClicked, clientData);
                initDialogForm(dialog);
            }
            catch (Exception e)
            {
                trace.println(e.getMessage());
            }
            finally
            {
                trace.endMethod();
            }
	}
	
        /*
         * override the onOK()
         */ 

        public void  onOK(CATDialog dialog, CATNotification nodeClicked, Object clientData) 

        {
            try
            {
                // With no data object only a console line is printed, so nothing is checked in and
                // the dialog stays open.
                ENOVIDataObject	objDataOjb	= getDataObject(_document);
                if (objDataOjb == null){
                    	System.out.println("No objects");
                	}
                else{
                    System.out.println("In onOk...");                    
                    ExecutionService ds = GalWFUtil.getServiceFromHash();
                    String userId = ds.userID();
                    Hashtable hash = new Hashtable();
                    // If the budget text is null, updateContainer throws a NullPointerException,
                    // which ends in the catch below without a check-in.
                    hash=updateContainer(hash);
                    boolean checkedIn = false;
                    // The work item is identified by its persistantOID attribute; the name
                    // attribute is used only in messages.
                    String strWorkItemOid = objDataOjb.getAttrString("persistantOID");
                    String name = objDataOjb.getAttrString("name");
                    checkedIn = GalCommandHandler.getInstance().checkinWorkItem(ds, strWorkItemOid,hash, userId);
                    if (checkedIn){
                        System.out.println("WorkItem " + name +" successfully Checkedin");
                        // unstack is called on both outcomes before the status message, so the
                        // dialog closes whether check-in succeeded or failed.
                        unstack();                
                        showStatusMessage(new Message ("WorkItem " + name +" successfully Checkedin",3));
                    }
                    else{
                        unstack();
                        System.out.println("Cannot checkin workitem");
                        showStatusMessage("Error.GWFWorkItem.CheckIn",false);
                    }
                }
            }	
            catch(Exception  ex)
            {
                // An exception from the lookups, updateContainer or the check-in shows the error
                // status but skips unstack, so the dialog stays open.
                System.out.println(ex);
                showStatusMessage("Error.GWFWorkItem.CheckIn",false);
            }
	
        }
	
    /**
     * Saves through the base onSave with a fresh container from updateContainer(null), then maps
     * each failure kind to a pushed error and a status message.
     */
    public void onSave(CATDialog dialog, CATNotification nodeNotified, Object clientData)
    {
        WSTrace                 		trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVEPMWAAssignWorkDocController.onSave");

        try
        {
            // A null budget text makes updateContainer throw before the base save runs, and the
            // general catch below handles it.
            super.onSave(dialog , nodeNotified , clientData, updateContainer(null));
        }
        catch(GalException e)
        {
                // The GalException message serves both as the pushed error text and as the status
                // key.
                trace.printError("Message :" + e.getMessage());
                MessageStack.pushErrorMessage(MSG_FILE, e.getMessage(), _session);
        showStatusMessage(MSG_FILE, e.getMessage(), false);
        }
        catch(FmcException fe)
        {
                // For workflow errors the pushed text comes from the messageText field, while the
                // status shows the generic check-in error key.
                trace.printError("Message :" + fe.messageText);
                MessageStack.pushErrorMessage(MSG_FILE, fe.messageText, _session);
        showStatusMessage(MSG_FILE, "Error.GWFWorkItem.CheckIn", false);
        }
        catch(Exception e)
        {
                trace.printError("Message :" + e.getMessage());
                MessageStack.pushErrorMessage(MSG_FILE, e.getMessage(), _session);
        showStatusMessage(MSG_FILE, "Error.GWFWorkItem.CheckIn", false);
        }
        finally
        {
                trace.endMethod();
        }
    }
	
    /**
     * Fills the dialog from the data elements of the work item named by the OID parameter, after
     * refreshing the execution service so the work item lookups run against it.
     */
    private void initDialogForm(CATDialog dialog)
    {
        WSTrace	trace = WSTraceMgr.startMethod(TRACE_NAME, "TransferController::initDialogForm");

        String value="";
        List list =null;
        String profile="";
        String target="";
        try{
            String strWorkitemOID = (String)getParameter("OID");
            ExecutionService exService = GalWFUtil.getServiceFromHash();
            exService.refresh();
            String strOIDProcessInstance = (String) exService.persistentWorkItem(strWorkitemOID).persistentOidOfProcessInstance();
            String processInstanceName = (String) exService.persistentWorkItem(strWorkitemOID).name();
            trace.println("in onCreate: wOID is  " + getParameter("OID"));
            GalWFUtil gdataele = new GalWFUtil();
            // getDataElements is called with an empty second argument, and the table it returns is
            // passed unchanged to populateDialog.
            Hashtable hash =gdataele.getDataElements((String)getParameter("OID"),"");
            populateDialog(hash);
        }
        catch(Exception ex){
            // Failures are only traced, leaving the fields at whatever values they had before.
            trace.println("Exception "+ex.getMessage());

        }
        // Every Exception is caught above, so endMethod is reached on those paths as well.
        trace.endMethod();
    }
	
    /**
     * Cancels the checkout only when gwftype equals the TypeWorkitem value from GalWorkflowStates.
     * Notifications, processes and any other type get an error message and keep their checkout.
     * The dialog is unstacked after any branch that does not throw.
     */
    public void onCancel(CATDialog dialog, CATNotification nodeClicked, Object clientData)
    {
        try {
           
            System.out.println("GWFWorkItem.cancelcheckout::execute");
            String strWorkItemOID, strProgBranch;
            // A null data object makes the next line throw, which lands in the catch below and
            // shows the failure status without unstacking.
            ENOVIDataObject	objDataOjb	= getDataObject(_document);
            strWorkItemOID = (String)objDataOjb.getAttrString("persistantOID");
            strProgBranch = (String)objDataOjb.getAttrString("implementation");
            System.out.println("workitem OID is "+strWorkItemOID + " ** progname is "+ strProgBranch);
            String strWorkItemName = (String)objDataOjb.getAttrString("gwftype");
            CATSession wbSession = _session;
            ExecutionService ds = GalWFUtil.getServiceFromHash();
            String userId = ds.userID();
            boolean checkedOut = false;
            // Each comparison looks up its expected type in GalWorkflowStates; a null gwftype
            // throws here and ends in the catch.
            if(strWorkItemName.equals(GalObjectBuilder.getValue("GalWorkflowStates","TypeWorkitem"))){
                checkedOut = GalCommandHandler.getInstance().
                    cancelCheckoutWorkItem(strWorkItemOID, userId);
            }
            else if(strWorkItemName.equals(GalObjectBuilder.getValue("GalWorkflowStates","ActivityNotification"))){
                // Activity and process notifications both report the same Notification error key.
                MessageStack.pushErrorMessage(
                    "GalErrorMessages"
                    ,"Error.GWFWorkItem.Cancelcheckout.Notification"
                    ,wbSession);
                showStatusMessage("ChechOut is Unsuccesfull",false);
            }
            else if(strWorkItemName.equals(GalObjectBuilder.getValue("GalWorkflowStates","ProcessNotification"))){
                MessageStack.pushErrorMessage(
                    "GalErrorMessages"
                    ,"Error.GWFWorkItem.Cancelcheckout.Notification"
                    ,wbSession);
                showStatusMessage("ChechOut is Unsuccesfull",false);
            }
            else if(strWorkItemName.equals(GalObjectBuilder.getValue("GalWorkflowStates","TypeProcess"))){
                MessageStack.pushErrorMessage(
                    "GalErrorMessages"
                    ,"Error.GWFWorkItem.Cancelcheckout.ProcessActivity"
                    ,wbSession);
                showStatusMessage("ChechOut is Unsuccesfull",false);
            }
            else{
                // Any gwftype not matched above is reported as an automatic activity.
                MessageStack.pushErrorMessage(
                    "GalErrorMessages"
                    ,"Error.GWFWorkItem.Cancelcheckout.AutomaticActivity"
                    ,wbSession);
                showStatusMessage("ChechOut is Unsuccesfull",false);
            }
            
            
            //Successfully cancelled Checkout of the work item.
            if(checkedOut){
                // Only the TypeWorkitem branch can set checkedOut, and only when the cancel call
                // returns true. In that case an info message is pushed, success is shown and an
                // update notification is raised for the data object.
                MessageStack.pushInfoMessage(
                "GalNotifMessages"
                ,"Notification.galNotifMessages.WorkitemSuccCancelCheckedOut"
                ,null, wbSession);                
                showStatusMessage(true);
                raiseObjectUpdatedNotification(objDataOjb);
            }
            // Reached after every branch, successful or not, so the dialog closes unless an
            // exception was thrown.
            unstack();
        }
        catch(Exception ex){
            System.out.println(ex.getMessage());
            showStatusMessage("ChechOut is Unsuccesfull",false);
        }
        
    }
    /**
     * Puts the budget field text into hash, or into a new table when hash is null, and returns it.
     * Hashtable does not accept null values, so a null getText throws a NullPointerException to
     * the caller, whose catch reports the check-in error. An empty string is stored as it is, with
     * no date or user added.
     */
    public Hashtable updateContainer(Hashtable hash)
    {
        if(null == hash){	
            hash = new Hashtable();
        }
        hash.put("ChangeProposalDS$budget",this.ChangeProposalDS$budget.getText());
        return hash;
    }
}
