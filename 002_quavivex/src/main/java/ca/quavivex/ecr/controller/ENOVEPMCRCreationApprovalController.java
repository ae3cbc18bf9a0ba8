/*
 * Drives a workflow dialog in which a user approves creation of a change request and ticks three
 * impact check boxes. On create it initialises through the base controller, then reads the data
 * elements of the work item named by the "OID" parameter and sets each box from a stored "true" or
 * "false". OK and Save both turn the box states into a Hashtable of data-element values, and each
 * checked manufacturing or engineering box also adds a pair of numbered create-object and
 * add-to-action command entries. OK checks the work item in with that table, Save hands it to the
 * base save, and Cancel releases the checkout only for plain work items and reports an error for
 * every other item type.
 */
package ca.quavivex.ecr.controller;

import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.controller.EPMBaseDialogController;
import ca.quavivex.workflow.GalCommandHandler;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATCheckBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;

import java.util.Hashtable;

public class ENOVEPMCRCreationApprovalController extends EPMBaseDialogController {
	/**
	 * The impact boxes are set in initDialogForm and read with getState in onOK and
	 * updateContainer; each is written under the ChangeProposalDS key that matches its field name.
	 */
	public CATCheckBox ChangeProposalDS$doMfgImpact;
	public CATCheckBox ChangeProposalDS$doEnggImpact;
	public CATCheckBox ChangeProposalDS$doFinancialImpact;
    public CATButton    _saveButton;
	public CATButton    _okButton;
	/**
	 * Trace category shared by every traced method in this controller.
	 */
	private final static String TRACE_NAME = "GalTrace.Workflow";
    	/**
    	 * Message file whose error keys onSave and onCancel push onto the session message stack.
    	 */
    	private final static String MSG_FILE   = "GalErrorMessages";
		public ENOVEPMCRCreationApprovalController() {
			WSTrace trc = WSTraceMgr.startMethod ( TRACE_NAME,
								"ENOVEPMCRCreationApprovalController::ENOVEPMCRCreationApprovalController");
			trc.endMethod( );
   	       }
	

	/**
	 * init receives the dialog arguments before the base onCreate runs, and the form is filled
	 * last so the boxes show stored values after the base setup; any exception is only traced and
	 * leaves the boxes as they were.
	 */
	public void onCreate(CATDialog dialog, CATNotification notification, Object clientData)
        {
		final String method = "ENOVEPMCRCreationApprovalController::onCreate";
		WSTrace trc = WSTraceMgr.startMethod ( TRACE_NAME, method );
		
	try
        {
		init(dialog, notification, clientData);
		
		super.onCreate(dialog, notification, clientData);

		
				initDialogForm(dialog);

		}catch(Exception e)
		{
			trc.println( e.getMessage());
		}
		finally
		{
			trc.endMethod( );
		}
	}

	/**
	 * Checks in the current document's work item with the approval flag and the impact choices; a
	 * null data object ends the call with console output only and no status message.
	 */
	public void onOK ( CATDialog dialog, CATNotification notification,	Object clientData )
	{

	    try{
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

	        // The approval flag is always "true" here, whatever the boxes say.
	        dataTable.put( "ChangeProposalDS$isCRCreationApproved", "true" );

            // A checked manufacturing box fills message slots 1 (CreateObject of
            // Mfg_Impact_Action) and 3 (AddObjectsToAction with the attachment relation);
            // engineering uses slots 2 and 4, so both checked gives slots 1 to 4 and only
            // engineering gives 2 and 4. An unchecked box writes just "false" and adds no slot.
            if( ChangeProposalDS$doMfgImpact.getState() )
	        {
			dataTable.put( "ChangeProposalDS$doMfgImpact", "true" );
			dataTable.put( "LCAMessage__1__$LCACommand", "CreateObject" ) ;
			dataTable.put( "LCAMessage__1__$ENOCreateObject$ENOCOObject$ENOObjectType", "ENOVIA_Action_Design" ) ;
			dataTable.put( "LCAMessage__1__$ENOCreateObject$ENOCOObject$ENOCOObjectName", "Mfg_Impact_Action" ) ;
			dataTable.put( "LCAMessage__1__$ENOCreateObject$ENOCOObject$ENOCOFlagString", "" ) ;
			dataTable.put( "LCAMessage__3__$LCACommand", "AddObjectsToAction" ) ;
			dataTable.put( "LCAMessage__3__$ENOAddObjectsToAction$ENOAOARelation", "ENOVIA_AFLAttachement" ) ;

	        }
	        else
	        {
			dataTable.put( "ChangeProposalDS$doMfgImpact", "false" );
	        }
        	if( ChangeProposalDS$doEnggImpact.getState() )
	        {
			dataTable.put( "ChangeProposalDS$doEnggImpact", "true" );
			dataTable.put( "LCAMessage__2__$LCACommand", "CreateObject" );
			dataTable.put( "LCAMessage__2__$ENOCreateObject$ENOCOObject$ENOObjectType", "ENOVIA_Action_Design" ) ;
			dataTable.put( "LCAMessage__2__$ENOCreateObject$ENOCOObject$ENOCOObjectName", "Engg_Impact_Action" ) ;
			dataTable.put( "LCAMessage__2__$ENOCreateObject$ENOCOObject$ENOCOFlagString", "" ) ;
			dataTable.put( "LCAMessage__4__$LCACommand", "AddObjectsToAction" ) ;
			dataTable.put( "LCAMessage__4__$ENOAddObjectsToAction$ENOAOARelation", "ENOVIA_AFLAttachement" ) ;
			}
	        else
	        {
			dataTable.put( "ChangeProposalDS$doEnggImpact", "false" );
	        }
		// Financial impact only records its flag and adds no command entries.
		if( ChangeProposalDS$doFinancialImpact.getState() )
        	{
			dataTable.put( "ChangeProposalDS$doFinancialImpact", "true" );
	        }
		else
		{
			dataTable.put( "ChangeProposalDS$doFinancialImpact", "false" );
		}

	        // The "persistantOID" attribute, spelled as stored, identifies the work item to check
	        // in; the name is used only in messages.
	        String oid = dataObject.getAttrString( "persistantOID" );
		String name = dataObject.getAttrString( "name" );


		// unstack runs in both branches before the status line is shown; any exception from
		// earlier steps goes to the catch, which shows the same check-in error key as a failed
		// check-in.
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
	 * updateContainer(null) is evaluated first and builds a fresh table from the boxes for the
	 * base save. A GalException's own text becomes the status message key, while FmcException and
	 * any other exception show the fixed check-in key; all three trace the text and push it onto
	 * the session message stack.
	 */
	public void onSave ( CATDialog dialog, CATNotification notification,	Object clientData )
	{
		final String method = "ENOVEPMWAAssignWorkDocController.onSave";
		WSTrace trc = WSTraceMgr.startMethod( TRACE_NAME, method );
		try
		{
			super.onSave( dialog, notification, clientData, updateContainer(null));
		}
		catch( GalException gExp )
		{
			trc.printError( "Message :" + gExp.getMessage());
			MessageStack.pushErrorMessage( MSG_FILE, gExp.getMessage(), _session );
			showStatusMessage( MSG_FILE, gExp.getMessage(), false );
		}
		catch( FmcException fExp )
		{
			trc.printError( "Message :" + fExp.messageText );
			MessageStack.pushErrorMessage( MSG_FILE, fExp.messageText, _session );
			showStatusMessage( MSG_FILE, "Error.GWFWorkItem.CheckIn", false );
		}
		catch( Exception exp )
		{
			trc.printError( "Message :" + exp.getMessage());
			MessageStack.pushErrorMessage( MSG_FILE, exp.getMessage(), _session );
			showStatusMessage( MSG_FILE, "Error.GWFWorkItem.CheckIn", false );
		}
		finally
		{
			trc.endMethod();
		}

	}


	/**
	 * Writes the same entries as onOK into the given table, creating one when it is null, and
	 * returns that same table. Entries are only added or overwritten: if a passed table already
	 * holds slot 1 and the manufacturing box is unchecked, the slot 1 entries remain.
	 */
	public Hashtable updateContainer (Hashtable dataTable )
	{
		if(null==dataTable)
			dataTable = new Hashtable();

		dataTable.put( "ChangeProposalDS$isCRCreationApproved", "true" );
		if( ChangeProposalDS$doMfgImpact.getState() )
		{
			dataTable.put( "ChangeProposalDS$doMfgImpact", "true" );
			dataTable.put( "LCAMessage__1__$LCACommand", "CreateObject" ) ;
			dataTable.put( "LCAMessage__1__$ENOCreateObject$ENOCOObject$ENOObjectType", "ENOVIA_Action_Design" ) ;
			dataTable.put( "LCAMessage__1__$ENOCreateObject$ENOCOObject$ENOCOObjectName", "Mfg_Impact_Action" ) ;
			dataTable.put( "LCAMessage__1__$ENOCreateObject$ENOCOObject$ENOCOFlagString", "" ) ;
			dataTable.put( "LCAMessage__3__$LCACommand", "AddObjectsToAction" ) ;
			dataTable.put( "LCAMessage__3__$ENOAddObjectsToAction$ENOAOARelation", "ENOVIA_AFLAttachement" ) ;

		}
		else
		{
			dataTable.put( "ChangeProposalDS$doMfgImpact", "false" );
		}
		if( ChangeProposalDS$doEnggImpact.getState() )
		{
			dataTable.put( "ChangeProposalDS$doEnggImpact", "true" );
			dataTable.put( "LCAMessage__2__$LCACommand", "CreateObject" );
			dataTable.put( "LCAMessage__2__$ENOCreateObject$ENOCOObject$ENOObjectType", "ENOVIA_Action_Design" ) ;
			dataTable.put( "LCAMessage__2__$ENOCreateObject$ENOCOObject$ENOCOObjectName", "Engg_Impact_Action" ) ;
			dataTable.put( "LCAMessage__2__$ENOCreateObject$ENOCOObject$ENOCOFlagString", "" ) ;
			dataTable.put( "LCAMessage__4__$LCACommand", "AddObjectsToAction" ) ;
			dataTable.put( "LCAMessage__4__$ENOAddObjectsToAction$ENOAOARelation", "ENOVIA_AFLAttachement" ) ;
			}
		else
		{
			dataTable.put( "ChangeProposalDS$doEnggImpact", "false" );
		}
		if( ChangeProposalDS$doFinancialImpact.getState() )
		{
			dataTable.put( "ChangeProposalDS$doFinancialImpact", "true" );
		}
		else
		{
			dataTable.put( "ChangeProposalDS$doFinancialImpact", "false" );
		}
		return dataTable;
	}

	       /**
	        * Refreshes the workflow service and reads the work item for the "OID" parameter, then
	        * loads its data elements, fills the form and sets the three boxes.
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
			

			// populate the dialog with the values coming back from database
			populateDialog( dataTable );
			
			// Each box name goes through getWFFormat before lookup because the table is keyed in
			// the workflow format. A value other than "true" or "false" (case ignored) leaves the
			// box unchanged; an absent key makes temp null, the call throws, and the catch skips
			// the boxes after it.
			String prop = "ChangeProposalDS$doMfgImpact";
		prop = GalWFUtil.getWFFormat( prop );
		String temp = (String)dataTable.get(prop);
		if (temp.equalsIgnoreCase("true") )
				this.ChangeProposalDS$doMfgImpact.setState(true);
		else
		if ( temp.equalsIgnoreCase("false"))
				this.ChangeProposalDS$doMfgImpact.setState(false);

		prop = "ChangeProposalDS$doEnggImpact";
		prop = GalWFUtil.getWFFormat( prop );
		temp = (String)dataTable.get(prop);
		if (temp.equalsIgnoreCase("true") )
				this.ChangeProposalDS$doEnggImpact.setState(true);
		else
		if ( temp.equalsIgnoreCase("false"))
				this.ChangeProposalDS$doEnggImpact.setState(false);

		prop = "ChangeProposalDS$doFinancialImpact";
		prop = GalWFUtil.getWFFormat( prop );
		temp = (String)dataTable.get(prop);
		if (temp.equalsIgnoreCase("true") )
				this.ChangeProposalDS$doFinancialImpact.setState(true);
		else
		if ( temp.equalsIgnoreCase("false"))
				this.ChangeProposalDS$doFinancialImpact.setState(false);


		}
		catch(Exception e)
		{

			trc.println("Exception "+e.getMessage());

		}

		// Outside the try, so tracing ends both on success and after a caught exception.
		trc.endMethod();
	}

	/**
	 * The "gwftype" attribute picks the path: only a match with the TypeWorkitem entry of
	 * GalWorkflowStates calls cancelCheckoutWorkItem. Notifications, process types and any other
	 * value push an error key and show the failure text, leaving status false.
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

				MessageStack.pushErrorMessage( MSG_FILE,
					"Error.GWFWorkItem.Cancelcheckout.Notification", session );
				showStatusMessage( "ChechOut is Unsuccesfull", false );

			}
			else if( gwftypeFromDWSTForm.equals( GalObjectBuilder.getValue( "GalWorkflowStates", "ProcessNotification" ) ))
			{
				MessageStack.pushErrorMessage( MSG_FILE,
					"Error.GWFWorkItem.Cancelcheckout.Notification", session );
				showStatusMessage( "ChechOut is Unsuccesfull", false );
			}
			else if( gwftypeFromDWSTForm.equals( GalObjectBuilder.getValue( "GalWorkflowStates", "TypeProcess" ) ))
			{
				MessageStack.pushErrorMessage( MSG_FILE,
					"Error.GWFWorkItem.Cancelcheckout.ProcessActivity", session );
				showStatusMessage( "ChechOut is Unsuccesfull", false );
			}
			else
			{
				MessageStack.pushErrorMessage( MSG_FILE,
					"Error.GWFWorkItem.Cancelcheckout.AutomaticActivity", session );
				showStatusMessage( "ChechOut is Unsuccesfull", false );
			}

			// On success an info message is pushed, the status shown and an object-updated
			// notification raised for the data object. unstack runs on every path that reaches the
			// end of the try; an exception skips it and only shows the failure text.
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
}
