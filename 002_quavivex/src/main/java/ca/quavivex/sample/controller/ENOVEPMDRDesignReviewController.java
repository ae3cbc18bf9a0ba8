/*
 * Drives a workflow design review dialog that collects one design comment and adds it to a running
 * comment history. On OK it stamps the new comment with the current date and user, reads the
 * workitem's data elements again to get the previous history, and places the new comment in front
 * of it. It then checks both values in through GalCommandHandler and pops the dialog. Cancel
 * cancels the checkout for plain workitems and reports an error for every other workitem type.
 * Unlike the approval dialog, nothing is copied into the form on creation.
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

public class ENOVEPMDRDesignReviewController extends LCABaseDialogController
{
	/**
	 * Public and named with '$' so the field name matches the data element key that onOK writes
	 * back.
	 */
	public CATTextField DocDS$designcomments; //	DocDS.designcomments
	public CATLabel _lblDocDS$designcomments;

    /**
     * Category shared by every trace opened in this controller.
     */
    private static final String TRACE_NAME =  "GalTrace.Workflow";

	/**
	 * Controller Constructor
	 */
	public ENOVEPMDRDesignReviewController()
	{

		WSTrace trace =  WSTraceMgr.startMethod(  TRACE_NAME,
				"ENOVDesignReviewController::ENOVDesignReviewController");
		trace.endMethod();

	}

	/**
	 * onCreate call-back Called when the frame is onCreate
	 */
	public void onCreate(CATDialog iDialog, CATNotification iNotification, Object iCmdContext)
	{
		WSTrace trace = WSTraceMgr.startMethod( TRACE_NAME,
				"ENOVDesignReviewController::onCreate");

		try
		{
			// Only the base dialog setup runs here; previous comments are read on OK instead of at
			// creation.
			init(iDialog, iNotification, iCmdContext);
			super.onCreate(iDialog, iNotification, iCmdContext);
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

	public void onOK(CATDialog iDialog, CATNotification iNotification,Object iCmdContext)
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


			Hashtable hash = new Hashtable();

			// getText returning an empty string still counts as non-null, so an empty field is
			// still stamped with the date and user.
			String ltempdesigncomments = DocDS$designcomments.getText();
			if(null!=ltempdesigncomments)
			{
				Calendar now = Calendar.getInstance();
				String date = GalDateFormatter.formatWorkflowDate(_session , now);
				// With user u1 and text "ok" this yields "comment on <date> by u1:ok", where the
				// date text comes from GalDateFormatter for this session.
				ltempdesigncomments = "comment on "+date+" by "+lcontext+":"+ltempdesigncomments;
			}

			String lprevComments = "";
			// The history is read fresh from the workflow at OK time under the '.' key form. If
			// initDialogForm returned null, the get throws and the catch shows the checkin error
			// without checking anything in.
			Hashtable prevHash = initDialogForm(iDialog);
			lprevComments = (String)prevHash.get("DocDS.designprevcomments");

			// prepend the new comment to the previous ones
			if(null != ltempdesigncomments && null != lprevComments)
			{
				// Newest comment first, separated by five spaces: "comment on <date> by u1:ok"
				// plus an older "comment on <date> by u2:fine" becomes "comment on <date> by u1:ok
				// comment on <date> by u2:fine". With no previous history, the new comment alone
				// is stored.
				lprevComments = ltempdesigncomments+"     "+lprevComments;
			}
			else if ( null != ltempdesigncomments)
			{
				lprevComments = ltempdesigncomments;
			}

			hash.put("DocDS$designprevcomments", lprevComments ) ;


			// An empty string is sent instead of null, so the hash never receives a null value.
			if(null != ltempdesigncomments)
				hash.put("DocDS$designcomments", ltempdesigncomments);
			else
				hash.put("DocDS$designcomments", "");

			System.out.println("nrcTrace:hash.put");


				String lworkitemOID = idobjMonosite.getAttrString("persistantOID");
				String lworkitemName = idobjMonosite.getAttrString("name");

				// Sends the workitem's persistent OID, both comment values and the current user id
				// through the shared execution service.
				boolean lstatus = GalCommandHandler.getInstance().checkinWorkItem(ls,lworkitemOID,hash,lcontext);

				System.out.println("nrcTrace:checkinworkItem");

				if(lstatus)
				{
					System.out.println("WorkItem "+lworkitemName+" successfully Checkedin");
					unstack();
					showStatusMessage(new Message("WorkItem "+lworkitemName+" successfully Checkedin",3));
				}
				else
				{
					// The dialog is popped on both outcomes of the checkin.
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

	public void onCancel(CATDialog iDialog, CATNotification iNotification, Object iCmdContext)
	{
		try
		{
			System.out.println("GWFWorkItem.cancelcheckout::execute");

			ENOVIDataObject idobjMonosite =  getDataObject(_document);
			String lworkitemOID = idobjMonosite.getAttrString("persistantOID");
			String lprogname = idobjMonosite.getAttrString("implementation");

			System.out.println("workitem OID is "+lworkitemOID+" ** progname is "+lprogname);

			String lworkItemType  = idobjMonosite.getAttrString("gwftype");

			CATSession lsession = _session;
			String lcontext = GalWFUtil.getServiceFromHash().userID() ;
			boolean lstatus = false;

			// Each type string is looked up in the GalWorkflowStates resource and compared in
			// order. Only the plain workitem branch can make lstatus true; the others only push an
			// error message.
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

			// Reached only after a successful cancel; the notification refreshes the properties
			// view of the workitem.
			if(lstatus)
			{
				MessageStack.pushInfoMessage(
						"GalNotifMessages",
						"Notification.galNotifMessages.WorkitemSuccCancelCheckedOut",
						null,
						lsession);
				showStatusMessage(true);
				//refresh Property Dialog after Cancel Check out
				raiseObjectUpdatedNotification(idobjMonosite);

			}

			// Skipped only when an exception reaches the catch, for example when the data object
			// is null.
			unstack();

		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
			showStatusMessage("ChechOut is Unsuccesfull",false);
		}

	}

	/**
	 * Reads the data elements of the current workitem
	 */
	private Hashtable initDialogForm(CATDialog iDialog)
	{

		// Returns the data elements of the workitem named by the OID parameter after refreshing
		// the service, or null when any step throws.
		WSTrace trace = WSTraceMgr.startMethod(  TRACE_NAME,
		"TransferController::initDialogForm");
		String workitemName = "";
		String processInstName = "";
		String workitemDescription = "";
		String sOID = "";
		Hashtable dataElements = null;
		try
		{
			sOID = (String) getParameter("OID");

			ExecutionService service = GalWFUtil.getServiceFromHash();
			service.refresh();

			processInstName = service.persistentWorkItem(sOID).persistentOidOfProcessInstance();
			workitemName = service.persistentWorkItem(sOID).name();

			trace.println("in onCreate: wOID is  " + (String)getParameter("OID"));

			GalWFUtil galWorkflow = new GalWFUtil();
			dataElements = galWorkflow.getDataElements((String)getParameter("OID"),"");
		}
		catch (Exception e)
		{
			trace.println("Exception " + e.getMessage());
		}

		trace.endMethod();
		// Callers must handle null; onOK does not check it and relies on its own catch.
		return dataElements;
	}

}
