/*
 * Runs a quality review dialog that keeps a running history of quality comments. On OK it stamps
 * the typed comment with a formatted date and the user id. It then re-reads the workflow data
 * elements to get the stored previous comments, puts the new comment in front of them, and checks
 * the workitem in with both values through the GalCommandHandler singleton. Creating the dialog
 * does not fill any fields. Cancel cancels the checkout only for the configured workitem type, and
 * pushes a resource-bundle error for every other gwftype. The execution service and user id come
 * from GalWFUtil.getServiceFromHash in each handler.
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

/**
 * Dialog controller that checks in the quality review workitem with the quality comments.
 */
public class ENOVEPMDRQualityReviewController extends LCABaseDialogController
{
       /**
        * This is the only field read back; the label is not used by the code here.
        */
       public CATTextField DocDS$qualitycomments;
        public CATLabel _lblDocDS$qualitycomments;

        private final static String TRACE_NAME = "GalTrace.Workflow";

    public ENOVEPMDRQualityReviewController() {
		super();
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVQualityReviewController::ENOVQualityReviewController");
		trace.endMethod();
	}

    /**
     * Init and creation of the Dialog ...
     */
    public void onCreate(CATDialog iDialog, CATNotification iNotification, Object iUserData) {


		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVQualityReviewController::onCreate");
		try {
			// Only base-class setup runs here, so the comment field starts empty rather than
			// showing stored values.
			init( iDialog, iNotification, iUserData );
 			super.onCreate( iDialog, iNotification, iUserData);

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
     * Checks in the workitem, prepending the dated new comment to the previous comments.
     */
    public void onOK(CATDialog iDialog, CATNotification iNotification, Object iUserData) {
        try {
            ENOVIDataObject dObject = getDataObject(_document);

            // With no data object the method returns without checking in or showing any status.
            if ( dObject == null )
            {
                System.out.println("No objects");
                return;
            }


                System.out.println("In onOk...");

                ExecutionService service = GalWFUtil.getServiceFromHash();
				String userId = service.userID();
                Hashtable hash = new Hashtable();

                String strVal =null;
                // A null text skips the stamp below, and an empty comment is then sent.
                strVal  = DocDS$qualitycomments.getText();

		if(null !=	strVal)
		  {
			// For user "u1" typing "ok", strVal becomes "comment on <date> by u1:ok". The date
			// text comes from GalDateFormatter using the session and the current time.
			Calendar calender = Calendar.getInstance();
			String strFormattedDate=GalDateFormatter.formatWorkflowDate((CATSession)_session,calender);
			strVal = "comment on "+strFormattedDate+" by "+userId+":" + strVal;
		    }
		String prevComments = "";
		// The stored history is read again on each OK, using the dot form of the key. If
		// initDialogForm returns null, this get throws NullPointerException and the catch reports
		// a checkin error.
		prevComments = (String)initDialogForm(iDialog).get("DocDS.qualityprevcomments");
		// The newest comment goes first with five spaces as separator: previous "A" and new "B"
		// give "B     A". With no stored history only the new comment is kept.
		if(null!= strVal && null !=prevComments)
		  {
		    prevComments=strVal+"     "+prevComments;

		  }
		else if(null!= strVal)
		     {
	 		prevComments=strVal;
		     }
		hash.put("DocDS$qualityprevcomments",prevComments);

		      // The current comment slot gets the stamped text, or an empty string when the field
		      // returned null.
		      if(null != strVal)
		    {
		    hash.put("DocDS$qualitycomments",strVal);
		    }
		else
		    {

		    hash.put("DocDS$qualitycomments","");

		    }

                System.out.println("nrcTrace:hash.put");

                 // call the communicator handler here
                String m_wid = dObject.getAttrString("persistantOID");
                String name = dObject.getAttrString("name");

                GalCommandHandler commandHandler = GalCommandHandler.getInstance();
                // The boolean result chooses between the success and failure status. unstack runs
                // before the message in both outcomes.
                boolean bflg = commandHandler.checkinWorkItem( service, m_wid, hash,userId);
                System.out.println("nrcTrace:checkinworkItem");
                if (bflg == true)
                {
                        System.out.println(
											new StringBuffer().append("WorkItem ")
												.append(name)
												.append(" successfully Checkedin")
												.toString());

                        unstack();

                        Message m1=new Message (
												new StringBuffer().append("WorkItem ")
												.append(name)
												.append(" successfully Checkedin")
												.toString(),3);
                        showStatusMessage(m1);
                }   else
                    {

                        unstack();
                        System.out.println("Cannot checkin workitem");
                        showStatusMessage("Error.GWFWorkItem.CheckIn",false);
                  }
            }   catch (Exception e)
            {
                // Any exception above, including a failed service lookup, shows the checkin error
                // key without calling unstack.
                System.out.println(e);
			 showStatusMessage("Error.GWFWorkItem.CheckIn",false);

            }

    }

    /**
     * Cancels the checkout of the workitem.
     */
    public void onCancel(CATDialog iDialog, CATNotification iNotification, Object iUserData) {
        try {
			     System.out.println("GWFWorkItem.cancelcheckout::execute");

		        ENOVIDataObject dObject = getDataObject(_document);

                String m_wid = dObject.getAttrString("persistantOID");
		        String m_pid = dObject.getAttrString("implementation");

			    System.out.println("workitem OID is " + m_wid + " ** progname is " + m_pid);

                String gwftype = dObject.getAttrString("gwftype");

				CATSession session = _session;
		        ExecutionService service = GalWFUtil.getServiceFromHash();
		       String userId = service.userID();

				boolean flagCheckoutCommitDone = false;

				// Only the configured "TypeWorkitem" value attempts a cancel; the other branches
				// push an error key from "GalErrorMessages" and show a failure status.
				if(gwftype.equals(GalObjectBuilder.getValue("GalWorkflowStates", "TypeWorkitem")))
				{
					GalCommandHandler ch = GalCommandHandler.getInstance();
					flagCheckoutCommitDone = ((GalCommandHandler)ch).cancelCheckoutWorkItem(m_wid,userId);
				}

				else if (gwftype.equals(GalObjectBuilder.getValue("GalWorkflowStates", "ActivityNotification")))
				{
		     		    MessageStack.pushErrorMessage ("GalErrorMessages", "Error.GWFWorkItem.Cancelcheckout.Notification", session);
		     		    showStatusMessage("ChechOut is Unsuccesfull",false);



				}

				else  if (gwftype.equals(GalObjectBuilder.getValue("GalWorkflowStates", "ProcessNotification")))

				{
				     		MessageStack.pushErrorMessage ("GalErrorMessages", "Error.GWFWorkItem.Cancelcheckout.Notification", session);
		     		    showStatusMessage("ChechOut is Unsuccesfull",false);

				}
				else
				if (gwftype.equals(GalObjectBuilder.getValue("GalWorkflowStates", "TypeProcess")))
				{
							MessageStack.pushErrorMessage ("GalErrorMessages", "Error.GWFWorkItem.Cancelcheckout.ProcessActivity", session);
		     		    showStatusMessage("ChechOut is Unsuccesfull",false);

				}
				else
				{
					      MessageStack.pushErrorMessage ("GalErrorMessages", "Error.GWFWorkItem.Cancelcheckout.AutomaticActivity", session);
		     		    showStatusMessage("ChechOut is Unsuccesfull",false);

			    }

				// The info message and object-updated notification follow only a cancel that
				// returned true.
				if (flagCheckoutCommitDone == true)    // If Commit is Successful, PUSH "Commit Done" Message & DO SHOWSTATUS IN RIGHT PLACE
				{
				 
				   MessageStack.pushInfoMessage ("GalNotifMessages", "Notification.galNotifMessages.WorkitemSuccCancelCheckedOut", null, session);
		           showStatusMessage(true);

				   raiseObjectUpdatedNotification(dObject);
				}
										
				// unstack runs after whichever branch ran, unless an exception was thrown.
				unstack();

        } catch (Exception e) {
            System.out.println(e.getMessage());
            showStatusMessage("ChechOut is Unsuccesfull",false);
        }

    }

	/**
	 * Reads the workflow data elements of the workitem; null if they can't be read.
	 */
	private Hashtable initDialogForm(CATDialog iDialog) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"TransferController::initDialogForm");

		String WOName = "";
		Object att = null;
		String process = "";
		String wName = "";

		// The hash stays null if any step below throws, and onOK's lookup depends on this.
		Hashtable hash = null;

		try {

			String wOID = (String) getParameter("OID");
			ExecutionService service = GalWFUtil.getServiceFromHash();
			// The service is refreshed before the persistent workitem is read by the "OID" dialog
			// parameter.
			service.refresh();
			String pOID = service.persistentWorkItem(wOID).persistentOidOfProcessInstance();
			WOName = service.persistentWorkItem(wOID).name();

			trace.println(
					"in onCreate: wOID is  " + (String) getParameter("OID"));

			GalWFUtil report = new GalWFUtil();
		    // The second argument is always an empty string here.
		    hash = report.getDataElements((String) getParameter("OID"), "");

		} catch (Exception e) {
			trace.println("Exception " + e.getMessage());
		}
		trace.endMethod();
		return hash;
	}

}
