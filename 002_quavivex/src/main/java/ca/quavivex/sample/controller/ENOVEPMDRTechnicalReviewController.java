/*
 * Controls a technical-review dialog that appends a dated, signed comment to a running comment
 * history on a workflow work item. onOK reloads the item's data elements through initDialogForm to
 * get the stored history. It prefixes the new text with the current date and user, puts it in
 * front of that history, and checks both values in through GalCommandHandler. onCancel releases
 * the checkout only for the work-item type. onCreate runs just the base init and create steps, so
 * no stored values are copied into the text field.
 */
package ca.quavivex.sample.controller;

import ca.quavivex.GalDateFormatter;
import ca.quavivex.GalWFUtil;
import ca.quavivex.workflow.GalCommandHandler;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ibm.workflow.api.ExecutionService;

import java.util.Calendar;
import java.util.Hashtable;

public class ENOVEPMDRTechnicalReviewController extends LCABaseDialogController {
	/**
	 * Its text is read in onOK and checked in, with a date and user prefix, both under
	 * DocDS$techcomments and at the head of the history.
	 */
	public CATTextField  DocDS$techcomments; //mapped field
	public CATLabel              _lblDocDS$techcomments;
	private static final String TRACE_NAME =
		"GalTrace.Workflow";
	private static String prevComments = "";

	public ENOVEPMDRTechnicalReviewController() 
	{
		WSTraceMgr.startMethod(TRACE_NAME,
		"ENOVTechnicalReviewController::ENOVTechnicalReviewController").endMethod();
	}
	/**
	 * Called when the dialog object is created.
	 * Called after init and before the
	 * updateDialogFromDataSource method.
	 */

	public void onCreate(CATDialog iDialog,
			CATNotification iNotif, Object iUserData) {
		WSTrace trace =
	        WSTraceMgr.startMethod(TRACE_NAME, "ENOVTechnicalReviewController::onCreate" );

	    try
	    {
			// Any exception from init or the base onCreate is traced and swallowed.
			init(iDialog,iNotif,iUserData);				
		    super.onCreate(iDialog, iNotif, iUserData);

			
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

	public void onOK(CATDialog iDialog,
			CATNotification iNotif, Object iUserData){
		try
		{
			// Returns without check-in when no data object is bound to the document.
			ENOVIDataObject dataObjects = getDataObject(_document);
			
			if (dataObjects==null){
			    System.out.println("No objects");
			    
				return;
			}
    		System.out.println("nrcTrace:ENOVTechnicalReviewController In onOk...");
    		ExecutionService service = GalWFUtil.getServiceFromHash();
    		
    		String userName=service.userID();
    		
    		
    		Hashtable hash = new Hashtable();	
    				
			
    		String currentcomment = DocDS$techcomments.getText();
			
    		// The history is reloaded from the workflow at OK time rather than kept from dialog
    		// creation. If initDialogForm failed, it returns null, the get below throws, and the
    		// method ends with the check-in error status.
    		Hashtable previousHash = this.initDialogForm(iDialog);
    		// The history is read under this dotted key but written back under the "$" form
    		// further down.
    		String hashkey   = "DocDS.techprevcomments";
    		String prevComment = (String)previousHash.get(hashkey);    		
			    			
			if (null != currentcomment) {
				Calendar aDate = Calendar.getInstance();				
				// Example: user u1 entering "ok" yields "comment on <date> by u1:ok", where the
				// date text comes from GalDateFormatter for this session.
				String formattedDate = GalDateFormatter.formatWorkflowDate(
							_session, aDate);
				currentcomment = "comment on " + formattedDate + " by "+userName +":" +currentcomment;
			}
			
			// newest comment goes first, followed by the earlier ones
			if (null != currentcomment && null != prevComment) {
				// Example: with the history "comment on A by u2:fine", the result is "comment on B
				// by u1:ok     comment on A by u2:fine", joined by five spaces.
				prevComment = currentcomment + "     " + prevComment;
			} else if (null != currentcomment) {
				prevComment = currentcomment;
			}
			
			// Hashtable rejects null values, so a null history here (no current comment and none
			// stored) throws and reports the check-in error.
			hash.put("DocDS$techprevcomments",prevComment);
			
			
			// Both branches store the same value, so the prefixed current comment is always stored
			// under DocDS$techcomments; a null comment would throw here.
			if (null!=currentcomment) 		  
				hash.put("DocDS$techcomments",currentcomment);
			else
				hash.put("DocDS$techcomments",currentcomment);
    		System.out.println("nrcTrace:hash.put");
    		
    		String persistenceOid = dataObjects.getAttrString( "persistantOID");
			String actName = dataObjects.getAttrString( "name");
			
			// Check-in uses the data object's persistantOID and the execution service's user id.
			boolean checkinWorkItem =GalCommandHandler.getInstance().checkinWorkItem(service, persistenceOid, hash, userName);
			System.out.println("nrcTrace:checkinworkItem");
            if(checkinWorkItem)
            {
                System.out.println("WorkItem " + actName + " successfully Checkedin");
				
                unstack();                
			    showStatusMessage(new Message("WorkItem " + actName + " successfully Checkedin",3));		        
            }
            else
            {
                  unstack();                
				  System.out.println("Cannot checkin workitem");
				  showStatusMessage("Error.GWFWorkItem.CheckIn", false);
            }			
	    }
		catch (Exception err)
		{
		    System.out.println(err);
			showStatusMessage("Error.GWFWorkItem.CheckIn", false);
		}			
		
	}
	
			
		
	
	/**
	 * Uses the same type dispatch as the approval controller's onCancel: only the TypeWorkitem
	 * type attempts the cancel, and every other type pushes an error message and shows a failure
	 * status.
	 */
	public void onCancel(CATDialog iDialog, CATNotification iNotify, Object iObject)
     {
        try
	    {
            System.out.println("GWFWorkItem.cancelcheckout::execute") ;		 
             ENOVIDataObject dO=getDataObject(_document);
             String oID= dO.getAttrString( "persistantOID");               
             String progname=dO.getAttrString( "implementation");
     
             System.out.println("workitem OID is " + oID + " ** " + "progname is " + progname);
             String wiType = dO.getAttrString( "gwftype");
             boolean performedActionStatus=false;
             
             CATSession session =_session;            
             
             String userId=GalWFUtil.getServiceFromHash().userID();
             if(wiType.equals(GalObjectBuilder.getValue("GalWorkflowStates","TypeWorkitem")))
             {
                 		performedActionStatus = GalCommandHandler.getInstance().cancelCheckoutWorkItem(oID,userId);                 
             }
             else if (wiType.equals(GalObjectBuilder.getValue("GalWorkflowStates","ActivityNotification")))
             {
                MessageStack.pushErrorMessage("GalErrorMessages","Error.GWFWorkItem.Cancelcheckout.Notification",session);              
                showStatusMessage("ChechOut is Unsuccesfull", false);
             }
             else if ( wiType.equals(GalObjectBuilder.getValue("GalWorkflowStates","ProcessNotification")))
             {
                MessageStack.pushErrorMessage("GalErrorMessages","Error.GWFWorkItem.Cancelcheckout.Notification",session);              
                showStatusMessage("ChechOut is Unsuccesfull", false);
             }
             else if (wiType.equals(GalObjectBuilder.getValue("GalWorkflowStates","TypeProcess")))              
             {
                 MessageStack.pushErrorMessage("GalErrorMessages","Error.GWFWorkItem.Cancelcheckout.ProcessActivity",session);              
                 showStatusMessage("ChechOut is Unsuccesfull", false);
             }
             else
             {
                 MessageStack.pushErrorMessage("GalErrorMessages","Error.GWFWorkItem.Cancelcheckout.AutomaticActivity",session);              
                 showStatusMessage("ChechOut is Unsuccesfull", false);
             }
            // False both for other types and for a failed cancel; only a success queues the info
            // message and raises the update notification.
            if(performedActionStatus){
			    MessageStack.pushInfoMessage("GalNotifMessages","Notification.galNotifMessages.WorkitemSuccCancelCheckedOut",null, session);              
                showStatusMessage(true);
                raiseObjectUpdatedNotification(dO);             
              }
              // Reached on every path that does not throw; the catch only shows the failure
              // status.
              unstack();
         }
         catch (Exception ce)
         {
             System.out.println(ce.getMessage());
             showStatusMessage("ChechOut is Unsuccesfull", false);
         }
     }
	//Method to load the workitem data elements
	 private Hashtable initDialogForm(CATDialog iDialog) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"TransferController::initDialogForm");

		String wiOID = "";
		ExecutionService service = null;
		String processInstancePOID = "";
		String actName = "";
		Hashtable hash = null;
		
		try {
			wiOID = (String) getParameter("OID");
			service = GalWFUtil.getServiceFromHash();
			service.refresh();
			processInstancePOID = service.persistentWorkItem(wiOID)
					.persistentOidOfProcessInstance();
			actName = service.persistentWorkItem(wiOID).name();
			trace.println("in onCreate: wOID is  "
					+ (String) getParameter("OID"));
			GalWFUtil gwu = new GalWFUtil();
			hash
					= gwu.getDataElements(
							(String) getParameter("OID"), "");
			
			
		} catch (Exception e) {
			trace.println("Exception " + e.getMessage());
		} //end try-catch
		trace.endMethod();
		
		return hash;
	}
		 
}
