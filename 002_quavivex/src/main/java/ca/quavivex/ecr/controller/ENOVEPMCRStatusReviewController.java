package ca.quavivex.ecr.controller;

import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.controller.EPMBaseDialogController;
import ca.quavivex.workflow.GalCommandHandler;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATButton;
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
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;
import com.ibm.workflow.api.ProcessInstance;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Hashtable;

/**
 * <html> <pre>
 * 
 * This class is resposible for checking in the work item of the
 * change request status review.
 * The dialog fields are filled from the data elements of the work item.
 * On OK it prepares the container and checks in the work item.
 * 
 * </pre> </html>
 */
public class  ENOVEPMCRStatusReviewController extends EPMBaseDialogController
{

	/** Extra field  */

   public CATTextField  ChangeProposalDS$V_description;
   public CATTextField  ChangeProposalDS$MfgNotifictionComments;
   public CATTextField  ChangeProposalDS$EnggNotifictionComments;
   public CATTextField  ChangeProposalDS$budget;

    public CATButton _saveButton;
	public CATButton  _okButton;
	
	private static final String MSG_FILE = "GalErrorMessages";
	private static final String TRACE_NAME = "GalTrace.Workflow";

    /**
     * Constructor
     */
    public ENOVEPMCRStatusReviewController()
    {
        WSTraceMgr.startMethod(TRACE_NAME,
		"GalDocumentReviewController::GalDocumentReviewController")
				.endMethod();
    }

	/**
	 * OnCreate e.g. initialize attributes and populate values on appearance of dialog        
	 * box.
	 * @param iSrcDialog The cmd or dialog that issues the event
	 * @param iEvent    Key Event
	 * @param iProxy  The data or the receiver,may be null
	 */	
	public void onCreate(CATDialog iSrcDialog,CATNotification iEvent,Object iProxy)
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "GalDocumentReviewController::onCreate");
        try
        {
		   // init must run before super.onCreate, and initDialogForm after both, because
		   // initDialogForm reads the "OID" parameter and the session service. Any exception here
		   // is only traced, so the dialog still opens with unfilled fields.
		   init(iSrcDialog, iEvent, iProxy);
           super.onCreate(iSrcDialog, iEvent, iProxy);
		   initDialogForm(iSrcDialog);

		} catch(Exception ex) {
			  trace.println(ex.getMessage());	
		} finally {
			trace.endMethod();
		}

    }

	/**
	 * OnOK will checkin the work item.
	 * @param iSrcDialog The cmd or dialog that issues the event
	 * @param iEvent    Key Event
	 * @param iProxy  The data or the receiver,may be null
	 */	
	public void onOK(CATDialog iSrcDialog, CATNotification iEvent, Object iProxy)
    {
		try {
			ENOVIDataObject pObj = getDataObject(_document);

			// With no data object the method returns without a status message and leaves the
			// dialog stacked.
			if (pObj == null) {
				System.out.println("No objects");
				return;
			}	

			System.out.println("In onOk...");
			// Get the session service from hash
			ExecutionService session = GalWFUtil.getServiceFromHash();

			// The check-in is done under the user ID of the session service.
			String ownerName = session.userID();

			// create a v_container
			Hashtable pcontainer = new Hashtable();

			// updateContainer returns the same table it was given, once the fixed keys have been
			// added.
			pcontainer = updateContainer(pcontainer);


			String wiOID= pObj.getAttrString("persistantOID");
			String wiName = pObj.getAttrString("name");
			
			if (GalCommandHandler.getInstance().checkinWorkItem(
						session,
						wiOID,
						pcontainer,
						ownerName
	       		) == true) {
				System.out.println("WorkItem "+ wiName +" successfully Checkedin");
				// unstack runs before the status message on both outcomes. After an exception it
				// is not called, so the dialog stays open.
				unstack();
				// 3 is the severity of the message
				showStatusMessage(new Message("WorkItem "+ wiName +" successfully Checkedin",3));
			} else {
				unstack();
				System.out.println("Cannot checkin workitem");
				showStatusMessage("Error.GWFWorkItem.CheckIn", false);
			}
			
		} catch (Exception ex) {
			System.out.println(ex);
			showStatusMessage("Error.GWFWorkItem.CheckIn", false);			
			
		}
		
	}


	/**
	 * On Save will save the information entered on the dialog into back end tables.
	 * @param iSrcDialog The cmd or dialog that issues the event
	 * @param iEvent    Key Event
	 * @param iProxy  The data or the receiver,may be null
	 */	
	public void onSave(CATDialog iSrcDialog, CATNotification iEvent, Object iProxy)
			
	{
		WSTrace trace = WSTraceMgr.startMethod("GalTrace.Workflow", "ENOVEPMWAAssignWorkDocController.onSave");
		try {
	    	super.onSave(iSrcDialog, iEvent, iProxy, updateContainer(null));
	    } catch (GalException gex) {
	    	// The GalException message is used as the message key. For other exceptions the raw
	    	// text is pushed but the generic check-in key is shown.
	    	trace.printError("Message :" + gex.getMessage());
	    	MessageStack.pushErrorMessage(MSG_FILE, gex.getMessage(), _session);
	    	showStatusMessage(MSG_FILE, gex.getMessage(), false);
	    } catch (FmcException fme) {
	    	trace.printError("Message :" + fme.messageText);
	    	MessageStack.pushErrorMessage(MSG_FILE, fme.messageText, _session);
	    	showStatusMessage(MSG_FILE, "Error.GWFWorkItem.CheckIn", false);
	    } catch (Exception ex) {
	    	trace.printError("Message :" + ex.getMessage());
	    	MessageStack.pushErrorMessage(MSG_FILE, ex.getMessage(), _session);
	    	showStatusMessage(MSG_FILE, "Error.GWFWorkItem.CheckIn", false);
	    } finally {
	    	trace.endMethod();
	    }
	    
	}

	/**
	 * OnCancel will cancel checkout done related to this work item.
	 * @param iSrcDialog The cmd or dialog that issues the event
	 * @param iEvent    Key Event
	 * @param iProxy  The data or the receiver,may be null
	 */	
	public void onCancel(CATDialog iSrcDialog, CATNotification iEvent,Object iProxy)
	{
		try {
			System.out.println("GWFWorkItem.cancelcheckout::execute");
			ENOVIDataObject pObj = getDataObject(_document);
	
			String wiOID= pObj.getAttrString("persistantOID");
			String progName = pObj.getAttrString("implementation");
			System.out.println("workitem OID is "+wiOID+" ** progname is "+progName);
			// A null gwftype makes equals throw, which falls through to the generic failure
			// message without unstack.
			String typeWI = pObj.getAttrString("gwftype");
			CATSession _session1 = _session;
			String ownerName = GalWFUtil.getServiceFromHash().userID();
			boolean flag = false;
			// Only a plain work item can set flag; every other type pushes an error and leaves
			// flag false.
			if (typeWI.equals(GalObjectBuilder.getValue("GalWorkflowStates", "TypeWorkitem"))) {			
				flag = GalCommandHandler.getInstance().cancelCheckoutWorkItem(wiOID,ownerName);
				}
			else if (typeWI.equals(GalObjectBuilder.getValue("GalWorkflowStates", "ActivityNotification"))) {
				MessageStack.pushErrorMessage(MSG_FILE,"Error.GWFWorkItem.Cancelcheckout.Notification", _session1);
				showStatusMessage("ChechOut is Unsuccesfull", false);						
				}		
			else if (typeWI.equals(GalObjectBuilder.getValue("GalWorkflowStates", "ProcessNotification"))){
				MessageStack.pushErrorMessage(MSG_FILE, "Error.GWFWorkItem.Cancelcheckout.Notification", _session1);
				showStatusMessage("ChechOut is Unsuccesfull", false);							
				}	   		
			else if (typeWI.equals(GalObjectBuilder.getValue("GalWorkflowStates", "TypeProcess"))){
				MessageStack.pushErrorMessage(MSG_FILE,   "Error.GWFWorkItem.Cancelcheckout.ProcessActivity", _session1);
				showStatusMessage("ChechOut is Unsuccesfull", false);
			}
			else{
				//everything else are automatic and hence no cancel Checkout is allowed
				MessageStack.pushErrorMessage(MSG_FILE,   "Error.GWFWorkItem.Cancelcheckout.AutomaticActivity", _session1);
				showStatusMessage("ChechOut is Unsuccesfull", false);
			}
			
			// The object-updated notification is raised only after a successful cancel checkout.
			if(flag)
			{
				MessageStack.pushInfoMessage("GalNotifMessages",   "Notification.galNotifMessages.WorkitemSuccCancelCheckedOut", null, _session1);
				showStatusMessage(true);
				
				raiseObjectUpdatedNotification(pObj);
			}
			unstack();
		} catch (Exception e) {
			System.out.println(e.getMessage());
			showStatusMessage("ChechOut is Unsuccesfull", false);
		}

	}



	/**
	 * populate Dialog will populate the value of fields on the res dialog
	 * @param v_container Hashtable will container map of name value pairs of the 
	 * fields on dialog.
	 */	
	public void populateDialog (Hashtable v_container)
	{
		WSTrace trace = WSTraceMgr.startMethod("GalTrace.Workflow", "GalE10AddDocumentsController::populateDialog");		        
		try {
		  // getClass() gives the runtime class, so in a subclass only that subclass's own declared
		  // fields are scanned.
		  Class c = getClass();
		  Field[] fields= c.getDeclaredFields();
		
		  // The loop runs inside a single try, so an exception on one field, such as a field
		  // holding null, leaves every later field unfilled.
		  for (int i = 0; i < fields.length; i++) {
			Field aField = fields[i];
			 String fname = aField.getName();
			System.err.println("fname is "+fname);
			// Names such as ChangeProposalDS$budget are converted by getWFFormat into the key used
			// in the data element container.
			if (fname.indexOf('$')!= -1)
				 fname = GalWFUtil.getWFFormat(fname);
			
			// Matching is on the exact runtime class name, so a subclass of CATTextField,
			// CATDateEditor or CATComboBox is skipped.
			if((v_container.get(fname)!=null) && (!v_container.get(fname).equals(""))&& (aField.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATTextField"))){
				String str = (String)v_container.get(fname);
				((CATTextField) aField.get(this)).setText(str);				
			}else if (((v_container.get(fname)==null) || (v_container.get(fname).equals(""))) && (aField.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATTextField"))){
				String str = (String)v_container.get(fname);
				((CATTextField) aField.get(this)).setText("NA");											
			} else if((v_container.get(fname)!=null) && (!v_container.get(fname).equals(""))&& (aField.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATDateEditor"))){
				String str = (String)v_container.get(fname);
				// Date values must be in MM/dd/yyyy form; a value that does not parse throws and
				// ends the whole loop.
				CATDate cdate = new CATDate (new SimpleDateFormat("MM/dd/yyyy").parse(str));
				((CATDateEditor) aField.get(this)).setDate(cdate);					
			} else if((v_container.get(fname)!=null) && (!v_container.get(fname).equals(""))&& (aField.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATComboBox"))){
				String str = (String)v_container.get(fname);
				((CATComboBox) aField.get(this)).setSelection(str);					
			}				
		}
	} catch (Exception ex) {
		trace.printError(ex.getMessage());		
	} finally {
		trace.endMethod();
		}
	
	}

   
	/**
	 * private method initDialogForm will get called from onCreate methods.
	 * This will get called before bringing the dialog on appearance. After having initDialogForm,
	 * the fields will be getting populated with values.
	 * @param iSrcDialog The cmd or dialog that issues the event
	 */	

	private void initDialogForm(CATDialog iSrcDialog)
	{		
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,  "TransferController::initDialogForm");		

		Hashtable pcontainer;	
		ProcessInstance v_proc =null;
		String procName = "";
		String procDesc = "";
		String variableName = "";		
		try {

			String wOID= (String)getParameter("OID");
	   	    ExecutionService session = GalWFUtil.getServiceFromHash();
			// The session is refreshed before the work item is looked up by its OID.
			session.refresh();
			String procOID = session.persistentWorkItem(wOID).persistentOidOfProcessInstance();
			procName = session.persistentWorkItem(wOID).name();
			trace.println("in onCreate: wOID is  "+(String)getParameter("OID"));

			GalWFUtil gpg =  new GalWFUtil();
			// The container is keyed by the same names that populateDialog derives from the field
			// names.
			pcontainer	= gpg.getDataElements((String)getParameter("OID"),"");
			populateDialog(pcontainer);

		} catch(Exception ex) {
			trace.println("Exception "+ex.getMessage());
		}
			
		trace.endMethod();
	}

	public Hashtable updateContainer (Hashtable v_container) {
		// A null container is replaced by a new one, so onSave receives a table holding only these
		// keys.
		if ( null == v_container ) {
			v_container = new Hashtable();
		}

		// These keys overwrite any values already in the container, so callers cannot supply their
		// own values for them.
		v_container.put("LCAMessage__1__$LCACommand", "CreateObject");
		v_container.put("LCAMessage__1__$ENOCreateObject$ENOCOObject$ENOObjectType", "ENOVIA_ECO");
		v_container.put("LCAMessage__1__$ENOCOObject$ENOCOObjectName", "ECOObject");
		v_container.put("LCAMessage__1__$ENOCOObject$ENOCOFlagString", "");

		return v_container;
	}

}
