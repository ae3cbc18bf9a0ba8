/*
 * Drives a workflow approval dialog. On creation it reads the workitem whose OID is passed as a
 * dialog parameter, fetches that workitem's data elements and copies them by reflection into the
 * matching public form fields. On OK it checks the approval flag and the four current comment
 * fields in to the workflow through GalCommandHandler. On Cancel it cancels the checkout, but only
 * for plain workitems; other workitem types get an error message instead. Both handlers pop the
 * dialog with unstack when they finish without an exception, and report the outcome on the status
 * bar.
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

public class ENOVEPMDRDesignApprovalController extends LCABaseDialogController
{
	/**
	 * Public so populateDialog can find them through getDeclaredFields and read them with
	 * Field.get; the part after '$' names the data element, and onOk sends the text back under the
	 * same '$' key.
	 */
	public CATTextField DocDS$techcomments; //	DocDS.techcomments
	public CATTextField DocDS$designcomments; //	DocDS.designcomments
	public CATTextField DocDS$mfgcomments; //	DocDS.mfgcomments
	public CATTextField DocDS$qualitycomments; //	DocDS.qualitycomments

	/**
	 * Previous-comment fields are only filled from the workitem's data by populateDialog; onOk
	 * does not send them back.
	 */
	public CATTextField DocDS$techprevcomments; //	DocDS.techprevcomments
	public CATTextField DocDS$designprevcomments; //	DocDS.designprevcomments
	public CATTextField DocDS$mfgprevcomments; //	DocDS.mfgprevcomments
	public CATTextField DocDS$qualityprevcomments; //	DocDS.qualityprevcomments

	/**
	 * Category shared by every trace opened in this controller.
	 */
	private static final String TRACE_NAME =  "GalTrace.Workflow";

	/**
	 * constructor
	 */
	public ENOVEPMDRDesignApprovalController()
	{
		WSTrace trace =  WSTraceMgr.startMethod(  TRACE_NAME,
			"ENOVDesignApprovalController::ENOVDesignApprovalController");
		trace.endMethod();

	}

	public void onCreate(CATDialog iDialog, CATNotification iNotification, Object iCmdContext)
	{
		WSTrace trace = WSTraceMgr.startMethod( TRACE_NAME,
				"ENOVDesignApprovalController::onCreate");

		try 
		{
		
			// init runs before the base onCreate, and initDialogForm runs last, after the base
			// setup. An exception in any of the three steps is only traced and not rethrown.
			init(iDialog, iNotification, iCmdContext);
			super.onCreate(iDialog, iNotification, iCmdContext);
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

	public void onCancel(CATDialog iDialog, CATNotification iNotification, Object iCmdContext)
	{
		try 
		{
			System.out.println("GWFWorkItem.cancelcheckout::execute");

			// Unlike onOk there is no null check here, so a missing data object throws and lands
			// in the catch, which shows the failure message.
			ENOVIDataObject idobjMonosite =  getDataObject(_document);
			String lworkitemOID = idobjMonosite.getAttrString("persistantOID");
			String lprogname = idobjMonosite.getAttrString("implementation");

			System.out.println("workitem OID is "+lworkitemOID+" ** progname is "+lprogname);

			String lworkItemType  = idobjMonosite.getAttrString("gwftype");

			CATSession lsession = _session;
			String lcontext = GalWFUtil.getServiceFromHash().userID() ;
			boolean lstatus = false;

			// Each type string is looked up in the GalWorkflowStates resource and compared in
			// order. Only the plain workitem branch calls the command handler and can set lstatus
			// to true; every other type pushes an error onto the MessageStack and leaves lstatus
			// false.
			if (lworkItemType.equals(GalObjectBuilder.getValue("GalWorkflowStates","TypeWorkitem")))
			{
				lstatus = GalCommandHandler.getInstance().cancelCheckoutWorkItem(lworkitemOID,lcontext);
			}
			else if (lworkItemType.equals(GalObjectBuilder.getValue("GalWorkflowStates","ActivityNotification")))
			{
				MessageStack.pushErrorMessage(
						"GalErrorMessages",
						"Error.GWFWorkItem.Cancelcheckout.Notification",
						lsession);

				showStatusMessage("ChechOut is Unsuccesfull",false);

			}
			else if (lworkItemType.equals(GalObjectBuilder.getValue("GalWorkflowStates","ProcessNotification")))
			{

				MessageStack.pushErrorMessage(
						"GalErrorMessages",
						"Error.GWFWorkItem.Cancelcheckout.Notification",
						lsession);

				showStatusMessage("ChechOut is Unsuccesfull" ,false);

			}
			else if (lworkItemType.equals(GalObjectBuilder.getValue("GalWorkflowStates","TypeProcess")))
			{

				MessageStack.pushErrorMessage(
						"GalErrorMessages",
						"Error.GWFWorkItem.Cancelcheckout.ProcessActivity",
						lsession);

				showStatusMessage("ChechOut is Unsuccesfull" ,false);

			}
			else // for automatic activity
			{

				MessageStack.pushErrorMessage(
						"GalErrorMessages",
						"Error.GWFWorkItem.Cancelcheckout.AutomaticActivity",
						lsession);

				showStatusMessage("ChechOut is Unsuccesfull" ,false);

			}

			// Reached only after a successful cancel. The object-updated notification lets the
			// open properties view show the workitem's new state.
			if(lstatus)
			{
				MessageStack.pushInfoMessage(
						"GalNotifMessages",
						"Notification.galNotifMessages.WorkitemSuccCancelCheckedOut",
						null,
						lsession);
				showStatusMessage(true);
				//refresh the properties dialog : Workitem is now cancel checked out
				raiseObjectUpdatedNotification(idobjMonosite);

			}

			// Runs after every branch, success or not, but is skipped when an exception jumps to
			// the catch.
			unstack();

		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
			showStatusMessage("ChechOut is Unsuccesfull",false);
		}
	}

	public void onOk(CATDialog iDialog, CATNotification iNotification, Object iCmdContext)
	{
		try
		{

			ENOVIDataObject idobjMonosite = getDataObject(_document);
			if( idobjMonosite == null) {
				System.out.println("No objects");
				return;
			}

			System.out.println("In onOk...");

			ExecutionService ls = GalWFUtil.getServiceFromHash();
			String lcontext = ls.userID();

			// Keys keep the '$' form of the field names. The approval flag is always "true",
			// because OK in this dialog means approve.
			Hashtable hash = new Hashtable();
			
			hash.put("DocDS$designapproval", "true");
			hash.put("DocDS$techcomments", DocDS$techcomments.getText());
			hash.put("DocDS$designcomments", DocDS$designcomments.getText());
			hash.put("DocDS$mfgcomments", DocDS$mfgcomments.getText());
			hash.put("DocDS$qualitycomments", DocDS$qualitycomments.getText());

			String lworkitemOID = idobjMonosite.getAttrString("persistantOID");
			String lworkitemName = idobjMonosite.getAttrString("name");
			
			// Sends the workitem's persistent OID, the data hash and the current user id through
			// the shared execution service; the returned flag decides which status message
			// follows.
			boolean lstatus = GalCommandHandler.getInstance().checkinWorkItem(ls,lworkitemOID,hash,lcontext);
			if(lstatus)
			{
				System.out.println("WorkItem "+lworkitemName+" successfully Checkedin");
				unstack();
				showStatusMessage(new Message("WorkItem "+lworkitemName+" successfully Checkedin",3));
			}
			else
			{
				// The dialog is popped whether or not the checkin succeeded, so the user is not
				// left in the form after a failed checkin.
				unstack();
				System.out.println("Cannot checkin workitem");
				showStatusMessage("Error.GWFWorkItem.CheckIn" ,false);
			}
		}
		catch(Exception e)
		{
			System.out.println(e);
			 showStatusMessage("Error.GWFWorkItem.CheckIn" ,false);
		}
	}

	/**
	 * Populate the form with the workitem data values
	 * Specific values are then updated by the user
	 * @param lhashDataValues
	 */
	private void populateDialog(Hashtable lhashDataValues)
	{
		//Declare trace
		WSTrace aTrace = WSTraceMgr.startMethod(TRACE_NAME,
					"GalE10AddDocumentsController::populateDialog");

		try
		{
			// getDeclaredFields also returns the private TRACE_NAME constant. It has no '$', and
			// its name is only looked up as a key, so it is skipped unless the hash holds that
			// key.
			Field onFields[] = getClass().getDeclaredFields(); //get the list of all the fields
			for(int i =0; i<onFields.length; i++) {   //get each field
				Field onField = onFields[i];
				String lformfield = onField.getName(); //get the name of the field
				System.err.println("fname is "+lformfield);
				// A name such as DocDS$techcomments is turned into the workflow key form before
				// the lookup, which is how form fields line up with data element names.
				if(lformfield.indexOf('$')!= -1) //DocDS$name -> DocDS.name
					lformfield = GalWFUtil.getWFFormat(lformfield);

				// The widget type is matched by exact class name, so a subclass of one of these
				// widgets is not filled. A field that is null, or a value that is not a String,
				// throws; the single catch then ends the whole loop and leaves later fields
				// untouched.
				if(lhashDataValues.get(lformfield) != null
					&& onField.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATTextField"))
				{
					String ldataKey = (String) lhashDataValues.get(lformfield);  //valid
					((CATTextField)onField.get(this)).setText(ldataKey);
					}
				else if(lhashDataValues.get(lformfield) != null
					&& onField.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATDateEditor"))
				{
					String ldataKey = (String) lhashDataValues.get(lformfield);  //valid

					// Date elements must arrive as month/day/four-digit year text; a parse failure
					// also ends the loop through the catch.
					SimpleDateFormat formatter = new SimpleDateFormat ("MM/dd/yyyy");
					CATDate lCATDate = new CATDate(formatter.parse(ldataKey));

					((CATDateEditor)onField.get(this)).setDate(lCATDate);
				}
				else if(lhashDataValues.get(lformfield) != null
					&& onField.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATComboBox"))
				{
					String ldataKey = (String) lhashDataValues.get(lformfield);  //valid
					((CATComboBox)onField.get(this)).setSelection(ldataKey);
				}
			}	 
		}
		catch(Exception e)
		{
		   aTrace.printError(e.getMessage());
		}
		finally
		{
			aTrace.endMethod();
		}

	}

	/**
	 * Initialize the form  w/ default values
	 * @param iDialog
	 */
	private void initDialogForm(CATDialog iDialog)
	{

		WSTrace trace = WSTraceMgr.startMethod(  TRACE_NAME,
		   	"TransferController::initDialogForm");
		String workitemName = "";
		String processInstName = "";
		String workitemDescription = "";
		String sOID = "";
		try
		{
			// The OID parameter identifies the workitem being approved; the service is refreshed
			// before the workitem is read.
			sOID = (String) getParameter("OID");

			ExecutionService service = GalWFUtil.getServiceFromHash();
			service.refresh();

			processInstName = service.persistentWorkItem(sOID).persistentOidOfProcessInstance();
			workitemName = service.persistentWorkItem(sOID).name();

			trace.println("in onCreate: wOID is  " + (String)getParameter("OID"));

			GalWFUtil galWorkflow = new GalWFUtil();


			// The empty second argument is passed through as is. The returned table is keyed by
			// the '.' form of the element names, which populateDialog matches against converted
			// field names.
			Hashtable dataElements = galWorkflow.getDataElements((String)getParameter("OID"),"");

			populateDialog(dataElements);
		}
		catch (Exception e)
		{
			// On failure the form keeps its default values and the exception is only traced.
			trace.println("Exception " + e.getMessage());
		}



		trace.endMethod();

	}


}
