/*
 * Controls a dialog for collating document review results. On creation it reads the workflow data
 * elements of the work item named by the "OID" parameter and fills the DocDS$ comment fields by
 * reflection. onOK and onRework each check in the current work item through GalCommandHandler with
 * a table of DocDS$ flags. The rework table marks rework as true and adds LCAMessage$ entries that
 * request an ApplyTransition named "Demote". onCancel cancels the checkout only when the item's
 * gwftype equals the configured work item type; otherwise it pushes an error specific to that
 * type. Each handler reports its outcome through status messages instead of throwing.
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

public class ENOVEPMDRCollateReviewController extends LCABaseDialogController
{
    /**
     * The '$' in these names matters: populateDialog passes any declared field name containing '$'
     * through GalWFUtil.getWFFormat before using it as a lookup key in the data element table.
     */
    public CATTextField DocDS$techcomments;  
    public CATTextField DocDS$designcomments;
    public CATTextField DocDS$mfgcomments;
    public CATTextField DocDS$qualitycomments;
    public CATTextField DocDS$techprevcomments;  
    public CATTextField DocDS$designprevcomments;
    public CATTextField DocDS$mfgprevcomments;
    public CATTextField DocDS$qualityprevcomments;

    /**
     * Shared by every trace in this class, although the method labels passed with it name other
     * controllers.
     */
    private static final String TRACE_NAME = "GalTrace.Workflow";
   
    public ENOVEPMDRCollateReviewController()
    {
        WSTrace wstrace = WSTraceMgr.startMethod(TRACE_NAME,"GalDocumentReviewController::GalDocumentReviewController");
        wstrace.endMethod();
    }

    
    public void onCreate(CATDialog paramCATDialog, CATNotification paramCATNotification, Object paramObject)
    {
         WSTrace trace=WSTraceMgr.startMethod(TRACE_NAME,"GalDocumentReviewController::onCreate");
         try
         {
            // init runs first, then the base onCreate, then the form fill. Any exception among
            // them is only traced.
            init(paramCATDialog, paramCATNotification, paramObject);
            super.onCreate( paramCATDialog, paramCATNotification, paramObject);
            initDialogForm( paramCATDialog);
         }
         catch(Exception e)
         {
             trace.println(e.getMessage());
         }
         finally
         {
             trace.endMethod();
         }
    }
    public void onOK(CATDialog paramCATDialog, CATNotification paramCATNotification, Object paramObject)
    {
        try
        {
         		// With no data object the handler returns with no status message and without
         		// calling unstack.
         		ENOVIDataObject dataObject = getDataObject( _document);         
                if (dataObject == null)
                {
                    System.out.println("No objects");                   
                    return;
                }
                System.out.println("In onOk...");
                ExecutionService es = GalWFUtil.getServiceFromHash();
                String userId = es.userID();
                Hashtable hashtable = new Hashtable();
                
                // Finishing the review sets both completion flags to "true" and rework to "false",
                // as strings, in the table sent with the check-in.
                hashtable.put("DocDS$isReviewComplete", "true");
                hashtable.put("DocDS$isReviewReworkComplete", "true");
                hashtable.put("DocDS$rework", "false");

                GalCommandHandler handler = GalCommandHandler.getInstance();                
                String oid = dataObject.getAttrString("persistantOID");
                String workName =  dataObject.getAttrString("name");
                // checkinWorkItem reports success as a boolean. Both outcomes call unstack before
                // showing status, but the exception path below only shows the error.
                boolean checkedin =  handler.checkinWorkItem(es,oid,hashtable,userId);
                if(checkedin)
                {
                    System.out.println("WorkItem "+workName+" successfully Checkedin");
                    unstack();
                    showStatusMessage(new Message("WorkItem "+workName+" successfully Checkedin", 3));
                }
                else
                {
                    unstack();
                    System.out.println("Cannot checkin workitem");
                    showStatusMessage("Error.GWFWorkItem.CheckIn", false);
                }
        }
        catch(Exception e)
        {
            System.out.println(e);
            showStatusMessage("Error.GWFWorkItem.CheckIn", false);
        }

    }

    public void onRework(CATDialog paramCATDialog, CATNotification paramCATNotification, Object paramObject)
    {
        try
        {
         		ENOVIDataObject dataObject = getDataObject( _document);         
                if (dataObject == null)
                {
                    System.out.println("No objects");                   
                    return;
                }
                System.out.println("In OnRework...");
                ExecutionService es = GalWFUtil.getServiceFromHash();
                String userId = es.userID();
                Hashtable hashtable = new Hashtable();
                
                // Unlike onOK, the rework path leaves DocDS$isReviewReworkComplete unset and adds
                // the LCAMessage$ command entries, which ask for a "Demote" transition with the
                // comment "Demote".
                hashtable.put("DocDS$isReviewComplete", "true");
                hashtable.put("DocDS$rework", "true");
                
                hashtable.put("LCAMessage$LCACommand", "ApplyTransition");
                hashtable.put("LCAMessage$ENOApplyTransition$ENOATTransition", "Demote");
                hashtable.put("LCAMessage$ENOApplyTransition$ENOATComment", "Demote");
                
                GalCommandHandler handler = GalCommandHandler.getInstance();                
                String oid = dataObject.getAttrString("persistantOID");
                String workName =  dataObject.getAttrString("name");
                boolean checkedin =  handler.checkinWorkItem(es,oid,hashtable,userId);
                if(checkedin)
                {
                    System.out.println("WorkItem "+workName+" successfully Checkedin");
                    unstack();
                    showStatusMessage(new Message("WorkItem "+workName+" successfully Checkedin", 3));
                }
                else
                {
                    unstack();
                    System.out.println("Cannot checkin workitem");
                    showStatusMessage("Error.GWFWorkItem.CheckIn", false);
                }
        }
        catch(Exception e)
        {
            System.out.println(e);
            showStatusMessage("Error.GWFWorkItem.CheckIn", false);
        }

    }
    public void onCancel(CATDialog paramCATDialog, CATNotification paramCATNotification, Object paramObject)
    {
    	
        try
        {
        	System.out.println("GWFWorkItem.cancelcheckout::execute");
            // There is no null check here: a null data object or a null gwftype throws, and the
            // catch shows the unsuccessful-checkout status.
            ENOVIDataObject dataObject = getDataObject( _document);
            String oid = dataObject.getAttrString("persistantOID");        //workitem OID
            String progName = dataObject.getAttrString("implementation");  // Name of the checkedOut workitem
            System.out.println("workitem OID is "+oid+" ** progname is "+progName);
            String objType = dataObject.getAttrString("gwftype");          // workitem type
            CATSession session = _session;

            ExecutionService execservice = GalWFUtil.getServiceFromHash();
            String userName = execservice.userID();

            boolean exceptionHandled = false;

            // Only the type configured under TypeWorkitem in GalWorkflowStates actually cancels
            // the checkout. The two notification types share one error key, and the process type
            // and any other type each have their own key.
            if(objType.equals(GalObjectBuilder.getValue("GalWorkflowStates", "TypeWorkitem")))
            {
                // Becomes true only when the handler reports a successful cancel, which is the
                // only case that posts the success notification and the object-updated event.
                exceptionHandled = GalCommandHandler.getInstance().cancelCheckoutWorkItem(oid,userName);   //WorkItem
            }
            else if(objType.equals(GalObjectBuilder.getValue("GalWorkflowStates", "ActivityNotification")))
            {
                MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.Cancelcheckout.Notification",session);
                showStatusMessage("ChechOut is Unsuccesfull",false);
            }
            else if(objType.equals(GalObjectBuilder.getValue("GalWorkflowStates", "ProcessNotification")))
            {
                MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.Cancelcheckout.Notification",session);
                showStatusMessage("ChechOut is Unsuccesfull",false);
            }
            else if(objType.equals(GalObjectBuilder.getValue("GalWorkflowStates", "TypeProcess")))
            {
                MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.Cancelcheckout.ProcessActivity",session);
                showStatusMessage("ChechOut is Unsuccesfull",false);
            }
            else{
                MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.Cancelcheckout.AutomaticActivity",session);
                showStatusMessage("ChechOut is Unsuccesfull",false);
            }

            if(exceptionHandled)
            {
                MessageStack.pushInfoMessage("GalNotifMessages", "Notification.galNotifMessages.WorkitemSuccCancelCheckedOut",null, session);
                showStatusMessage(true);
                raiseObjectUpdatedNotification(dataObject);
            }
            // Called after every branch that did not throw, whether the cancel succeeded or
            // failed.
            unstack();
        }
        catch(Exception e)
        {
            System.out.println(e.getMessage());
            showStatusMessage("ChechOut is Unsuccesfull",false);
        }
    }
   
   /**
    * Fills the dialog from a map of data element names to values. It walks getDeclaredFields, so
    * only fields declared in this class are visited. The static TRACE_NAME is visited too, but it
    * matches no branch because it is not a widget.
    */
   private void populateDialog(Hashtable eValues)
   {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"GalE10AddDocumentsController::populateDialog");
    try
    {
    	  
    	  Class cs=this.getClass();
    	  Field[] fl=cs.getDeclaredFields();   	  
    	  for(int i=0; i<fl.length; i++) 
          {
           Field f=fl[i];
           String name=f.getName();
           System.err.println("fname is "+name);
           int lindex=name.indexOf('$');
           if(lindex!=-1)
               name=GalWFUtil.getWFFormat(name);
           // The branches cover four cases. A non-empty value in a text field is copied in, and a
           // missing or empty value writes "NA". A non-empty value in a date editor is parsed as
           // MM/dd/yyyy, and a non-empty value in a combo box is selected. Date and combo fields
           // with an empty value are left unchanged.
           if((eValues.get(name)!=null) && (!eValues.get(name).equals(""))  && f.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATTextField"))
           {
               String value=(String)eValues.get(name);
               ((CATTextField)f.get(this)).setText(value);                        
           }
           else if(((eValues.get(name)==null) || (eValues.get(name).equals(""))) && (f.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATTextField")))
           {
               String value=(String)eValues.get(name);
               ((CATTextField)f.get(this)).setText("NA");                        
           }
           else if((eValues.get(name)!=null) && (!eValues.get(name).equals("")) && f.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATDateEditor"))
           {	
                        String dateStr=(String)eValues.get(name);
                        // A string that does not parse throws, and because the try wraps the whole
                        // loop, the remaining fields are not populated.
                        java.text.SimpleDateFormat  sdf =new java.text.SimpleDateFormat("MM/dd/yyyy");                            
                        java.util.Date  utilDate=    sdf.parse(dateStr) ;
                        CATDate CATDate = new CATDate(utilDate);
                        ((CATDateEditor)f.get(this)).setDate(CATDate);
           }
           else if((eValues.get(name)!=null) && (!eValues.get(name).equals(""))  && f.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATComboBox"))
           {
                        String newstateresult=(String)eValues.get(name);
                        ((CATComboBox) f.get(this)).setSelection(newstateresult);
           }
          }
   }

    catch(Exception e)
    {
         trace.printError(e.getMessage());
    }
    finally
    {
         trace.endMethod();
    }
}
    /**
     * Reads the "OID" dialog parameter, refreshes the execution service, looks up the work item,
     * and passes its data elements to populateDialog.
     */
    private void initDialogForm(CATDialog paramCATDialog)
    {
       String processName = "";
       ExecutionService es=null;
       Object o = null;
       String value = "";
       String wOID = "";
       WSTrace trace=WSTraceMgr.startMethod(TRACE_NAME,"TransferController::initDialogForm");
      try
      {
      	

          String wid = (String) getParameter("OID");

          es = GalWFUtil.getServiceFromHash();
          // The refresh comes before the work item lookups.
          es.refresh();
          String i = es.persistentWorkItem(wid).persistentOidOfProcessInstance();
      	  processName = es.persistentWorkItem(wid).name();
      	  
      	  trace.println("in onCreate: wOID is  " + (String) getParameter("OID"));
      	  GalWFUtil wfu = new GalWFUtil();
      	  // The "OID" parameter is read again here rather than reusing wid. Any failure in this
      	  // method is traced, and the form is left as it was.
      	  Hashtable da            =  wfu.getDataElements((String) getParameter("OID"),"");
      	  
          // Runs only if every lookup above succeeded.
          populateDialog(da);
     }
     catch(Exception e)
     {
        trace.println("Exception "+e.getMessage());
     }
     trace.endMethod();
   }
}
