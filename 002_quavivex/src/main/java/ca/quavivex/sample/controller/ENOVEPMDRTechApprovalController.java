/*
 * Controls a technical-approval dialog for a workflow work item. onCreate runs the base init and
 * create steps. Then initDialogForm fetches the item's data elements using the "OID" parameter,
 * and populateDialog copies them into widget fields by reflection, matching each field's name once
 * GalWFUtil.getWFFormat has rewritten any name containing '$'. onOk sends an approval flag and the
 * four current comment fields back through GalCommandHandler.checkinWorkItem, and onCancel
 * releases the checkout only for the work-item type. Each handler catches its own exceptions and
 * reports them through trace, console or a status message instead of rethrowing.
 */
package ca.quavivex.sample.controller;

import ca.quavivex.GalWFUtil;
import ca.quavivex.workflow.GalCommandHandler;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDateEditor;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjsystem.CATDate;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ibm.workflow.api.ExecutionService;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Hashtable;

public class ENOVEPMDRTechApprovalController extends LCABaseDialogController {
	/**
	 * Field names double as data element keys: populateDialog matches them against the loaded
	 * hash, and onOk writes the four current comments under these same names.
	 */
	public CATTextField  DocDS$techcomments; //mapped field
	public CATTextField  DocDS$designcomments; //mapped field
	public CATTextField  DocDS$mfgcomments;//mapped field
	public CATTextField  DocDS$qualitycomments;//mapped field
	
	/**
	 * The previous-comment fields are filled only by populateDialog's reflective match; onOk does
	 * not send them back.
	 */
	public CATTextField  DocDS$techprevcomments; //mapped field
	public CATTextField  DocDS$designprevcomments; //mapped field
	public CATTextField  DocDS$mfgprevcomments;//mapped field
	public CATTextField  DocDS$qualityprevcomments;//mapped field
	
	/**
	 * Trace category used by every trace this class starts.
	 */
	private static final String TRACE_NAME =
		"GalTrace.Workflow";

	public ENOVEPMDRTechApprovalController() 
	{
		WSTraceMgr.startMethod(TRACE_NAME,
		"GalDocumentReviewController::GalDocumentReviewController").endMethod();
	}
	/**
	 * Called when the dialog object is created.
	 * Called after init and before the
	 * updateDialogFromDataSource method.
	 */

	public void onCreate(CATDialog iDialog,
			CATNotification iNotif, Object iUserData) {
		
		
	    WSTrace trace =
	       WSTraceMgr.startMethod(TRACE_NAME, "GalDocumentReviewController::onCreate" );
	     
	   
	    try
	    {
	            // The order is init, then the base onCreate, then form loading. An exception from
	            // any step skips the rest and is only traced, so the dialog can open with empty
	            // fields.
	            init(iDialog,iNotif,iUserData);			    
			    super.onCreate(iDialog, iNotif, iUserData);
			    initDialogForm(iDialog);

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

	 /**
	  * Cancels the checkout only when the item's gwftype equals the configured TypeWorkitem value;
	  * every other type gets an error message and a failure status instead. A null gwftype throws
	  * at the first equals and lands in the catch block, which skips unstack.
	  */
	 public void onCancel(CATDialog iDialog, CATNotification iNotify, Object iObject)
     {
         
         try{
             System.out.println("GWFWorkItem.cancelcheckout::execute") ;		 
              ENOVIDataObject dO=getDataObject(_document);
              String oID= dO.getAttrString( "persistantOID");              
              String progname=dO.getAttrString( "implementation");
      
              System.out.println("workitem OID is " + oID + " ** " + "progname is " + progname);
              String wiType = dO.getAttrString( "gwftype");
              boolean performedActionStatus=false;
              
              CATSession session =_session;            
              
              // The user id comes from the workflow execution service, not from the dialog
              // session.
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
              // Stays false for every non-work-item type and also when cancelCheckoutWorkItem
              // returns false; in that second case no message is shown and the dialog is only
              // unstacked.
              if(performedActionStatus){
			    MessageStack.pushInfoMessage("GalNotifMessages","Notification.galNotifMessages.WorkitemSuccCancelCheckedOut",null,session);              
                showStatusMessage(true);
                raiseObjectUpdatedNotification(dO);             
              }
              // Runs on every path that does not throw; the catch block only shows the failure
              // status.
              unstack();
         }
         catch (Exception ce)
         {
             System.out.println(ce.getMessage());
             showStatusMessage("ChechOut is Unsuccesfull", false);
         }
     }
	
	public void onOk(CATDialog iDialog, CATNotification iNotify, Object iObject){
		
		try
		{
			// Returns quietly, with no check-in, when no data object is bound to the document.
			ENOVIDataObject dataObjects = getDataObject(_document);
			
			if (dataObjects==null){
			    System.out.println("No objects");
			    
				return;
			}
    		System.out.println("In onOk...");
    		ExecutionService service = GalWFUtil.getServiceFromHash();
    		
    		String userName=service.userID();
    		
    		// Hashtable rejects null values, so a null getText result throws here and ends in the
    		// check-in error status. The approval flag is always the string "true".
    		Hashtable hash = new Hashtable();		
    		hash.put("DocDS$techapproval","true");
    		hash.put("DocDS$techcomments", DocDS$techcomments.getText());
    		hash.put("DocDS$designcomments", DocDS$designcomments.getText());
    		hash.put("DocDS$mfgcomments", DocDS$mfgcomments.getText());
    		hash.put("DocDS$qualitycomments", DocDS$qualitycomments.getText());
    		
    		// Check-in targets the data object's persistantOID attribute, while the user comes
    		// from the execution service.
    		String persistenceOid = dataObjects.getAttrString( "persistantOID");
			String actName = dataObjects.getAttrString( "name");
			
			boolean checkinWorkItem =GalCommandHandler.getInstance().checkinWorkItem(service, persistenceOid, hash, userName);
	          
            // Both outcomes unstack before the status message is shown; a failure reports the
            // Error.GWFWorkItem.CheckIn key.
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
	 * Walks every declared field of the runtime class, including non-widget ones such as
	 * TRACE_NAME. A field is filled only when the hash has a value for its name and the field's
	 * object is exactly one of three widget classes.
	 */
	private void populateDialog(Hashtable hash)
	{
	    WSTrace trace =
	       WSTraceMgr.startMethod(TRACE_NAME, "GalE10AddDocumentsController::populateDialog" );
	   
	    try
	    {
	        //Loop through the fields
	        Class objClass = this.getClass();
	        String fname="";
	        
	        Field[] flds = objClass.getDeclaredFields();
	      
	        for (int ncount=0; ncount < flds.length; ncount++){
	            fname=(flds[ncount].getName());
	            System.err.println("fname is " + fname);
	            // Names containing '$' are rewritten by GalWFUtil.getWFFormat before lookup; all
	            // other names are looked up unchanged.
	            if( fname.indexOf('$')!=-1)
	            {
	                fname=GalWFUtil.getWFFormat(fname);
	            }
	            // The class-name check is exact, so widget subclasses are skipped. A null widget
	            // field with a matching key throws, and the catch ends the whole loop, leaving
	            // later fields unset.
	            if( (hash.get(fname))!=null && ((flds[ncount].get(this).getClass()).getName()).equals("com.dassault_systemes.catjdialog.CATTextField") ){
	                String value = (String) hash.get(fname);                        
	                ((CATTextField) flds[ncount].get(this)).setText(value);
	            }
	            else if ( (hash.get(fname))!=null && 
	                      ((flds[ncount].get(this).getClass()).getName()).equals("com.dassault_systemes.catjdialog.CATDateEditor"))
	            {
	                String value = (String) hash.get(fname);
	            
	                // Date values must be text in MM/dd/yyyy order; a parse failure also stops the
	                // whole loop.
	                SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");                     
	                java.util.Date d=formatter.parse(value);
	                CATDate aDate = new CATDate(d);
	            
	                ((CATDateEditor) flds[ncount].get(this)).setDate(aDate);
	            }
	            //If the field is a combobox then select the stored value
	            else if ((hash.get(fname))!=null && 
	                     ((flds[ncount].get(this).getClass()).getName()).equals("com.dassault_systemes.catjdialog.CATComboBox"))
	            {
	                String value = (String) hash.get(fname);
	                ((CATComboBox) flds[ncount].get(this)).setSelection(value);
	            }
	        }
	    }
	    catch (Exception e)
	    {
	         trace.printError(e.getMessage());
	    }
	    finally
	    {
	        trace.endMethod();                    
	    }
	}
	
	
	
	//Method to load the workitem data and populate the fields
	 private void initDialogForm(CATDialog iDialog)
	    {
	    WSTrace trace =
	       WSTraceMgr.startMethod(TRACE_NAME, "TransferController::initDialogForm" );

		String wiOID="";
		ExecutionService  service  = null;
		String processInstancePOID="";
		String actName="";

	    try
        {
	    		wiOID=(String) getParameter("OID");
			service = GalWFUtil.getServiceFromHash();
			service.refresh();
			processInstancePOID = service.persistentWorkItem(wiOID).persistentOidOfProcessInstance();
				actName = service.persistentWorkItem(wiOID).name();
				trace.println("in onCreate: wOID is  " + (String) getParameter("OID"));
				GalWFUtil gwu=new GalWFUtil();
			
			
				// Data elements come from getDataElements with an empty second argument. Any
				// exception is traced and leaves the form unpopulated.
				Hashtable hash = gwu.getDataElements((String)getParameter("OID"),"");
				populateDialog(hash);
	    }
        catch (Exception e)
        {
               trace.println("Exception " + e.getMessage());
        }	//end try-catch
	   // endMethod sits outside a finally block, but the catch covers Exception, so it still runs
	   // unless an Error escapes.
	   trace.endMethod();
	   
	}




}
