/*
 * Drives a workflow dialog that shows change-proposal text fields for a rejected change request.
 * onCreate initialises through the base controller, then initDialogForm loads the data elements of
 * the work item named by the "OID" parameter, and populateDialog copies them into the declared
 * widget fields by reflection. onOK checks the work item in with an empty data table, so no field
 * values are sent with it. onCancel releases the checkout for plain work items and reports an
 * error for other item types.
 */
package ca.quavivex.ecr.controller;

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

public class ENOVEPMCRCreationRejectController extends LCABaseDialogController {
	/**
	 * Each text field's name, passed through getWFFormat because it contains '$', is the
	 * data-element key populateDialog looks up for it.
	 */
	public CATTextField ChangeProposalDS$V_description;
    public CATTextField ChangeProposalDS$MfgNotifictionComments;
    public CATTextField ChangeProposalDS$EnggNotifictionComments;
    public CATTextField ChangeProposalDS$budget;
    
	private final static String TRACE_NAME = "GalTrace.Workflow";
    
	public ENOVEPMCRCreationRejectController() {
	    WSTrace trc = WSTraceMgr.startMethod(TRACE_NAME,
	            "GalDocumentReviewController::GalDocumentReviewController");
	    trc.endMethod();
	}
	
	/**
	 * init runs before the base onCreate and the form is filled last; any exception is only
	 * traced.
	 */
	public void onCreate(CATDialog dialog, CATNotification notification,
	        Object clientData) {
	    final String method = "GalDocumentReviewController::onCreate";
	    WSTrace trc = WSTraceMgr.startMethod(TRACE_NAME, method);
	    
	    try {
	        init(dialog, notification, clientData);
	        super.onCreate(dialog, notification, clientData);
	        
	        initDialogForm(dialog);
	    } catch (Exception e) {
	        trc.println(e.getMessage());
	    } finally {
	        trc.endMethod();
	    }
	}
	
	/**
	 * A null data object ends the call with console output only. Check-in gets a new empty
	 * Hashtable, and unstack runs in both branches before the status line is shown.
	 */
	public void onOK(CATDialog dialog, CATNotification notification,
	        Object clientData) {
	    try {
			ENOVIDataObject dataObject = getDataObject(_document);
	        if(dataObject == null)
			{
				System.out.println( "No objects");
				return;
			}
			System.out.println( "In onOk...");
	        ExecutionService service = GalWFUtil.getServiceFromHash();
	        String userName = service.userID();
	
	        Hashtable dataTable = new Hashtable();
	        String oid = dataObject.getAttrString( "persistantOID" );
			String name = dataObject.getAttrString( "name" );
			if(GalCommandHandler.getInstance().checkinWorkItem( service, oid, dataTable, userName ))
			{
				System.out.println( "WorkItem " + name + " successfully Checkedin");
				unstack();
				Message msg = new Message( "WorkItem " + name + " successfully Checkedin", 3 );
				showStatusMessage(msg);
			}
			else
			{
				unstack();
				System.out.println( "Cannot checkin workitem");
				showStatusMessage( "Error.GWFWorkItem.CheckIn", false );
			}

		}
		catch(Exception e)
		{ 
			System.out.println(e);
			showStatusMessage( "Error.GWFWorkItem.CheckIn", false );

		}

	}
    /**
     * The "gwftype" attribute picks the path: only a match with the TypeWorkitem entry of
     * GalWorkflowStates calls cancelCheckoutWorkItem. Every other value pushes a GalErrorMessages
     * key and shows the failure text with status left false.
     */
    public void onCancel( CATDialog dialog, CATNotification notification,Object clientData )
	{
		try
		{
			System.out.println( "GWFWorkItem.cancelcheckout::execute" );
			ENOVIDataObject dataObject = getDataObject( _document );
			String oid = dataObject.getAttrString( "persistantOID" );
			String implementation = dataObject.getAttrString( "implementation" );
			System.out.println( "workitem OID is " + oid + " ** progname is " + implementation );
			String gwftypeFromDWSTForm = dataObject.getAttrString( "gwftype" );
			CATSession session = _session;
			ExecutionService service = GalWFUtil.getServiceFromHash( );
			String userName = service.userID( );
			boolean status=false;
			if( gwftypeFromDWSTForm.equals( GalObjectBuilder.getValue( "GalWorkflowStates", "TypeWorkitem" ) ))
			{
				status = GalCommandHandler.getInstance()
					.cancelCheckoutWorkItem( oid, userName );
			}
			else if( gwftypeFromDWSTForm.equals( GalObjectBuilder.getValue( "GalWorkflowStates", "ActivityNotification" ) ))
			{
				MessageStack.pushErrorMessage( "GalErrorMessages",
					"Error.GWFWorkItem.Cancelcheckout.Notification", session );
				showStatusMessage( "ChechOut is Unsuccesfull", false );
			}
			else if( gwftypeFromDWSTForm.equals( GalObjectBuilder.getValue( "GalWorkflowStates", "ProcessNotification" ) ))
			{
				MessageStack.pushErrorMessage( "GalErrorMessages",
					"Error.GWFWorkItem.Cancelcheckout.Notification", session );
				showStatusMessage( "ChechOut is Unsuccesfull", false );
			}
			else if( gwftypeFromDWSTForm.equals( GalObjectBuilder.getValue( "GalWorkflowStates", "TypeProcess" ) ))
			{
				MessageStack.pushErrorMessage( "GalErrorMessages",
					"Error.GWFWorkItem.Cancelcheckout.ProcessActivity", session );
				showStatusMessage( "ChechOut is Unsuccesfull", false );
			}
			else
			{
				MessageStack.pushErrorMessage( "GalErrorMessages",
					"Error.GWFWorkItem.Cancelcheckout.AutomaticActivity", session );
				showStatusMessage( "ChechOut is Unsuccesfull", false );
			}
			// Success pushes an info message, shows the status and raises an object-updated
			// notification; an exception skips unstack and only shows the failure text.
			if(status)
			{
				MessageStack.pushInfoMessage( "GalNotifMessages", 
				"Notification.galNotifMessages.WorkitemSuccCancelCheckedOut",null, session );
				showStatusMessage( true );
				raiseObjectUpdatedNotification(dataObject);
			}
			  unstack( );		
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
			showStatusMessage( "ChechOut is Unsuccesfull", false );
		}
	}

  	/**
  	 * Walks every field declared on the runtime class, TRACE_NAME included, and acts on widgets by
  	 * exact class name, so a subclass of a widget type matches no branch. Names with '$' go
  	 * through getWFFormat and others are used unchanged; TRACE_NAME holds a String, so it matches
  	 * no widget branch.
  	 */
  	private void populateDialog( Hashtable dTable )
	{
		final String method = "GalE10AddDocumentsController::populateDialog";

		WSTrace trc = WSTraceMgr.startMethod( TRACE_NAME, method );

		try 
		{
			Field[] myFields = this.getClass().getDeclaredFields();

			for( int i = 0; i < myFields.length; i++ )
			{
				Field fld = myFields[i];
				String fname = fld.getName();
				System.err.println("fname is "+fname);
				if( fname.indexOf( '$' ) != -1 )
				{
					fname = GalWFUtil.getWFFormat( fname );
				}
				// A missing or empty value changes only text fields, which get "NA"; date editors
				// and combo boxes keep their content.
				if (dTable.get( fname ) == null || dTable.get(fname).equals("")){
					// empty text fields are shown as "NA"
					if (fld.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATTextField")){
						String value ="";
						value = (String)dTable.get(fname);
						if ((value == null) || value.equals("")) value = "NA";
						((CATTextField) fld.get(this))
								.setText(value);
					}
				}else{
					// A non-empty value goes into text fields as is, is parsed for date editors
					// and is selected in combo boxes.
					if (((dTable.get( fname ) != null)&&
						 !(dTable.get(fname).equals("")))){
						{
							if (fld.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATTextField")){
								String str = (String)dTable.get(fname);
								((CATTextField)fld.get(this))
										.setText(str);
							}
							if (fld.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATDateEditor")){
								String str = (String)dTable.get(fname);
								// The value must read as month/day/four-digit year or parse
								// throws; because the try wraps the whole loop, that or any other
								// exception stops filling the fields after it and is only traced.
								CATDate date = new CATDate(new SimpleDateFormat(  "MM/dd/yyyy" ).parse(str));
								((CATDateEditor)fld.get(this)).setDate(date);

							}
							if (fld.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATComboBox")){
								String str = (String)dTable.get(fname);
								((CATComboBox)fld.get(this)).setSelection(str);
							}
						}
						
					
				}
			}
			}
		} 
		catch( Exception ex )
		{
			trc.printError( ex.getMessage() );
		}
		finally
		{
			trc.endMethod();
		}
	}
	/**
	 * Refreshes the service and reads the work item for the "OID" parameter before loading its
	 * data elements into the form. Exceptions are traced, and endMethod sits outside the try, so
	 * it runs on both paths.
	 */
	private void initDialogForm( CATDialog dialog )
	{
		final String method = "TransferController::initDialogForm";
		WSTrace trc = WSTraceMgr.startMethod( TRACE_NAME, method );
		String pOID="";
		Object workDoc=null;
		String pName="";
		String tempVal="";
		try
		{
					String wOID= (String)getParameter("OID");
			ExecutionService service = GalWFUtil.getServiceFromHash();
					service.refresh();
					pOID = service.persistentWorkItem( wOID ).persistentOidOfProcessInstance();
					pName = service.persistentWorkItem( wOID ).name();
			trc.println("in onCreate: wOID is  "+getParameter("OID"));
			Hashtable dataTable = new GalWFUtil().getDataElements((String)getParameter("OID"),"");
			populateDialog( dataTable );
			

		}
		catch(Exception e)
		{
			trc.println("Exception "+e.getMessage());
		}
		trc.endMethod();
	}

}
