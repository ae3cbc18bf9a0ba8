/*
 * Runs a document rework dialog for one workflow workitem. On creation it reads the workitem's
 * workflow data elements and fills the eight public comment text fields by reflection, showing
 * "NA" in text fields that have no value. Both buttons check the workitem in through the
 * GalCommandHandler singleton with two review flags. OK sends rework not complete, while Cancel
 * sends rework complete instead of cancelling the checkout. Each handler gets the data object from
 * the controller's document, the execution service from GalWFUtil.getServiceFromHash, and the
 * workitem id from the "persistantOID" attribute.
 */
package ca.quavivex.sample.controller;

import ca.quavivex.GalWFUtil;
import ca.quavivex.workflow.GalCommandHandler;

import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDateEditor;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjsystem.CATDate;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.ibm.workflow.api.ExecutionService;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Hashtable;

/**
 * Dialog controller that checks in the document rework workitem.
 */
public class ENOVEPMDRReworkDocumenttController extends LCABaseDialogController
{

/**
 * populateDialog matches these fields by name: each '$' name is converted with
 * GalWFUtil.getWFFormat into a data-element key. Neither button reads them back.
 */
public CATTextField DocDS$techcomments;
	public CATTextField DocDS$designcomments;
	public CATTextField DocDS$mfgcomments;
	public CATTextField DocDS$qualitycomments;
	public CATTextField DocDS$techprevcomments;
	public CATTextField DocDS$designprevcomments;
	public CATTextField DocDS$mfgprevcomments;
	public CATTextField DocDS$qualityprevcomments;

	
	
    private final static String TRACE_NAME = "GalTrace.Workflow";

    /**
     * Constructor  
     */
    public ENOVEPMDRReworkDocumenttController() {
		super();
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalDocumentReviewController::GalDocumentReviewController");
		trace.endMethod();
	}

    /**
     * Init and creation of the Dialog ...
     */
    public void onCreate(CATDialog iDialog, CATNotification iNotification, Object iUserData) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalDocumentReviewController::onCreate");
		try {
				 init( iDialog, iNotification, iUserData );
		         super.onCreate( iDialog, iNotification, iUserData);
				// initDialogForm runs after both base-class setup calls. Exceptions are only
				// traced and are not rethrown.
				initDialogForm(iDialog);
		}
		catch (Exception e) {
			trace.println(e.getMessage());
		}
		finally
		{
				trace.endMethod();
		}

	 }

    /**
     * Checks in the workitem with the rework not complete.
     */
    public void onOK(CATDialog iDialog, CATNotification iNotification, Object iUserData) {

        try {
                ENOVIDataObject dObject = getDataObject(_document);

                // With no data object nothing is checked in and no status is shown.
                if (dObject == null)
                {
                        System.out.println("No objects");
                        return;
                }

                System.out.println("In onOk...");

                ExecutionService service = GalWFUtil.getServiceFromHash();
                String userId =service.userID();

                Hashtable hash = new Hashtable();
                // Both flags are "false", marking neither the review nor the rework as complete.
                hash.put("DocDS$isReviewComplete","false");
                hash.put("DocDS$isReviewReworkComplete","false");
                 // call the communicator handler here
                String m_wid = dObject.getAttrString("persistantOID");
                String name = dObject.getAttrString("name");

                GalCommandHandler commandHandler = GalCommandHandler.getInstance();
                // The result decides the status; unstack runs before the message in both outcomes.
                boolean bflg = commandHandler.checkinWorkItem(service, m_wid, hash,userId);
                if (bflg == true)
                {
                        System.out.println(
											new StringBuffer().append("WorkItem ")
												.append(name)
												.append(" successfully Checkedin")
					.toString());

			unstack();
			Message m1=new Message (new StringBuffer().append("WorkItem ").append(name).append(" successfully Checkedin").toString(),3);

			
        	   
                showStatusMessage(m1);	
                }       
	        else
                    {
                        unstack();
                        System.out.println("Cannot checkin workitem");
                        showStatusMessage("Error.GWFWorkItem.CheckIn",false);
                  }
            }   catch (Exception e)
            {
                // Any exception shows the checkin error key without calling unstack.
                System.out.println(e);
			 showStatusMessage("Error.GWFWorkItem.CheckIn",false);

            }


    }

    /**
     * Checks in the workitem with the rework marked complete.
     */
    public void onCancel(CATDialog iDialog, CATNotification iNotification, Object iUserData) {
             try {
                ENOVIDataObject dObject = getDataObject(_document);

                if (dObject == null)
                {
                        System.out.println("No objects");
                        return;
                }

                System.out.println("In onCancel...");

                ExecutionService service = GalWFUtil.getServiceFromHash();
                String userId = service.userID();
                Hashtable hash = new Hashtable();

		// Cancel still checks the workitem in rather than cancelling the checkout. It differs from
		// OK only in setting isReviewReworkComplete to "true".
		hash.put("DocDS$isReviewComplete","false");
		hash.put("DocDS$isReviewReworkComplete","true");
                 // call the communicator handler here
                String m_wid = dObject.getAttrString("persistantOID");
                String name = dObject.getAttrString("name");

                GalCommandHandler commandHandler = GalCommandHandler.getInstance();
                boolean bflg = commandHandler.checkinWorkItem( service, m_wid, hash,userId);

                // Success and failure handling are the same as in onOK.
                if (bflg == true)
                {
                        System.out.println(
											new StringBuffer().append("WorkItem ")
																	.append(name)
																	.append(" successfully Checkedin")
																	.toString());

                        unstack();
	
			Message m1=new Message (new StringBuffer().append("WorkItem ").append(name).append(" successfully Checkedin").toString(),3);

			
        	   
                showStatusMessage(m1 );	
                }
                    else
                    {

                        unstack();
                        System.out.println("Cannot checkin workitem");
                        showStatusMessage("Error.GWFWorkItem.CheckIn",false);
                  }
		  
            }   catch (Exception e)
            {
                System.out.println(e);
		 showStatusMessage("Error.GWFWorkItem.CheckIn",false);
            }

    }

    /**
     * populateDialog(Hashtable hash) to populate the dialog with the values.
     * Text fields without a value show "NA".
     */
    private void populateDialog(Hashtable hash) {
        WSTrace trace =
            WSTraceMgr.startMethod(TRACE_NAME, "GalE10AddDocumentsController::populateDialog");

        try {

		// Only fields declared directly on the runtime class are scanned, not inherited ones.
		Field fields[] = this.getClass().getDeclaredFields();
		for(int k=0;k<fields.length;k++)
		{
			Field fd = (Field)fields[k];
			String fname = fd.getName();
			System.err.println("fname is "+fname);
			if(fname.indexOf('$')!=-1)
			{
				fname = GalWFUtil.getWFFormat(fname);
			}

		// Empty strings count as missing values here. A text field with a non-empty value shows
		// it, and types are matched by exact runtime class name.
		if(hash.get(fname)!=null && !hash.get(fname).equals("") && fd.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATTextField"))
		{
			String strVal = (String) hash.get(fname);
			((CATTextField)fd.get(this)).setText(strVal);
			
		}else if((hash.get(fname)==null || hash.get(fname).equals("")) && fd.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATTextField") ) {
				String strVal = (String) hash.get(fname);
				((CATTextField)fd.get(this)).setText("NA");
		

		   }
		else if(hash.get(fname)!=null && !hash.get(fname).equals("") && fd.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATDateEditor"))
		{
			String strVal = (String) hash.get(fname);
			// Dates must be in month/day/year text form. A parse failure is caught below and ends
			// the loop for all later fields.
			SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");		
			CATDate dt = new CATDate(format.parse(strVal));

			((CATDateEditor)fd.get(this)).setDate(dt);
		}
		else if(hash.get(fname)!=null && !hash.get(fname).equals("") && fd.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATComboBox"))
		{
			String strVal = (String) hash.get(fname);

			((CATComboBox)fd.get(this)).setSelection(strVal);

		}

		}

        } catch (Exception e) {
            // Any exception stops the remaining fields and is only traced.
            trace.printError(e.getMessage());
        } finally {
            trace.endMethod();
        }
}

    /**
     * initDialogForm(CATDialog iDialog) - retrieve all the values from the document.
     */

    private void initDialogForm(CATDialog iDialog) {
        WSTrace trace =
            WSTraceMgr.startMethod(TRACE_NAME, "TransferController::initDialogForm");

        String WOName = "";
        Object att = null;
        String process = "";
        String wName = "";

        try {

            // The "OID" dialog parameter identifies the workitem. The service is refreshed before
            // the persistent workitem is read.
            String wOID = (String) getParameter("OID");
            ExecutionService service = GalWFUtil.getServiceFromHash();
            service.refresh();
            String pOID = service.persistentWorkItem(wOID).persistentOidOfProcessInstance();
            WOName = service.persistentWorkItem(wOID).name();

            trace.println(
                "in onCreate: wOID is  " + (String) getParameter("OID"));

            GalWFUtil report = new GalWFUtil();
            Hashtable hash = null;

            // A null result makes populateDialog fail on its first lookup, which it traces.
            hash =
                report.getDataElements(
                    (String) getParameter("OID"),
                    "");

            
            populateDialog(hash);

       } catch (Exception e) {
            // If the service steps throw, populateDialog is not reached, so the text fields do not
            // show "NA".
            trace.println("Exception " + e.getMessage());
       }
      trace.endMethod();
  }

}
