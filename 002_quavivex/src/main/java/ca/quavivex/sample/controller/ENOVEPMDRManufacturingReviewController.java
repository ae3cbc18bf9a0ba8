/*
 * Lets a user add a manufacturing review comment to a workflow work item, then check the item in
 * or cancel its checkout. onOK stamps the new comment with the formatted current date and the user
 * ID. It then re-reads the work item's data elements through initDialogForm, puts the stamped
 * comment in front of the stored history, and sends both to GalCommandHandler.checkinWorkItem.
 * onCancel cancels the checkout only when the item's gwftype is a work item.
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

public class ENOVEPMDRManufacturingReviewController extends LCABaseDialogController
{


	/**
	 * The field name is the data element key that onOK writes the stamped comment under.
	 */
	public CATTextField DocDS$mfgcomments;

   	public CATLabel _lblDocDS$mfgcomments;


    private static final String  TRACE_NAME  =   "GalTrace.Workflow";



	public ENOVEPMDRManufacturingReviewController()
	{
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"ENOVManufacturingReviewController::ENOVManufacturingReviewController");

        trace.endMethod();
	}
	public void onCreate(CATDialog activeDialog, CATNotification cn, Object o)
    {
        // Unlike the approval dialog, creation only runs init and the base onCreate: no data
        // elements are loaded into the form here. The history is fetched later, when OK is
        // pressed.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"ENOVManufacturingReviewController::onCreate");
        try {
			init(activeDialog,cn,o);
        	super.onCreate(activeDialog,cn,o);

         } catch (Exception e) {
         	trace.println(e.getMessage());
            return;
        }finally{
			trace.endMethod();
		}

    }





	public void onOK(CATDialog activeDialog, CATNotification cn, Object o)
{
	try{
        ENOVIDataObject doj = this.getDataObject(_document);
				if (doj == null){
					System.out.println("No objects");
					return;
				}
				System.out.println("In onOk...");
				ExecutionService service = GalWFUtil.getServiceFromHash();
				String userName = service.userID();
				boolean b = false;
				final Hashtable hash = new Hashtable();


				// A non-null entry is prefixed with date and author. For example, text "ok" from
				// user u on formatted date D becomes "comment on D by u:ok".
				String comment = (String)this.DocDS$mfgcomments.getText();
				if(null != comment){
					Calendar cal = Calendar.getInstance();
					String date = GalDateFormatter.formatWorkflowDate(this._session, cal);
					comment = "comment on "+date+" by "+userName+":"+comment;
				}
				String optionalappraver ="";
				// initDialogForm is called at OK time to read the stored data elements, and the
				// history is looked up under the dotted key "DocDS.mfgprevcomments".
				String prevcomments= (String)this.initDialogForm(activeDialog).get("DocDS.mfgprevcomments");

				// New comment goes in front of the earlier ones
				if(null != comment && null != prevcomments){

					prevcomments = comment+"     "+prevcomments;
				}else if(null != comment){
					prevcomments = comment;
				}
				// The combined history is written back under the '$' key, the same form used for
				// every key this class sends to the check-in.
				hash.put("DocDS$mfgprevcomments",prevcomments);
				// A null comment is sent as an empty string, so the data element is always
				// included in the check-in.
				if(null != comment){
						hash.put("DocDS$mfgcomments",comment);
				}else{
						hash.put("DocDS$mfgcomments","");

				}
				System.out.println("nrcTrace:hash.put");
				String attrOID = doj.getAttrString("persistantOID");
				String  winame= doj.getAttrString("name");
				// The check-in takes the execution service, the work item OID, the table holding
				// both comment elements and the current user ID. Its boolean result chooses the
				// success or error status, and the dialog is unstacked in both cases.
				b = GalCommandHandler.getInstance().checkinWorkItem(service,attrOID,hash,userName);
				System.out.println("nrcTrace:checkinworkItem");
				if(b){
					System.out.println("WorkItem " + winame + " successfully Checkedin");
					unstack();
					showStatusMessage(new Message("WorkItem "+winame+" successfully Checkedin",3));
				}
				else{
					unstack();
					System.out.println("Cannot checkin workitem");
					showStatusMessage("Error.GWFWorkItem.CheckIn",false);
				}
		}catch(Exception e){
			System.out.println(e);
			showStatusMessage("Error.GWFWorkItem.CheckIn",false);
		}
}



	public void onCancel(CATDialog activeDialog, CATNotification cn, Object o)
    {
		try{
		   System.out.println("GWFWorkItem.cancelcheckout::execute");


	       // The document data object supplies the OID and the gwftype that decides whether a
	       // cancel checkout is attempted.
	       ENOVIDataObject doj = this.getDataObject(_document);

	       String attrOID = doj.getAttrString("persistantOID");
	       String implem = doj.getAttrString("implementation");

	       System.out.println("workitem OID is " + attrOID+" ** progname is "+implem);


	       String gwftype= doj.getAttrString("gwftype");

			CATSession session = this._session;
			String userid = GalWFUtil.getServiceFromHash().userID();
			boolean status = false;
			// Only the configured TypeWorkitem value is cancelled. Notifications, processes and
			// any other type push a type-specific error key and leave status false.
			if(gwftype.equals(GalObjectBuilder.getValue("GalWorkflowStates", "TypeWorkitem"))){
				 status = GalCommandHandler.getInstance().cancelCheckoutWorkItem(attrOID,userid);
			}
			else {
				if(gwftype.equals(GalObjectBuilder.getValue("GalWorkflowStates", "ActivityNotification"))){
					MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.Cancelcheckout.Notification", session);
						this.showStatusMessage("ChechOut is Unsuccesfull",false);
				}else if(gwftype.equals(GalObjectBuilder.getValue("GalWorkflowStates","ProcessNotification"))){
					MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.Cancelcheckout.Notification", session);
					this.showStatusMessage("ChechOut is Unsuccesfull",false);
				}else  if(gwftype.equals(GalObjectBuilder.getValue("GalWorkflowStates", "TypeProcess"))){
					MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.Cancelcheckout.ProcessActivity", session);
					this.showStatusMessage("ChechOut is Unsuccesfull",false);
				}else{
					MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.Cancelcheckout.AutomaticActivity", session);
						this.showStatusMessage("ChechOut is Unsuccesfull",false);
				}

			}
			// The success info message is pushed before showStatusMessage(true), and the
			// updated-object notification is raised. unstack then runs whether or not the cancel
			// succeeded.
			if(status){
				MessageStack.pushInfoMessage("GalNotifMessages", "Notification.galNotifMessages.WorkitemSuccCancelCheckedOut", null, session);
						this.showStatusMessage(true);
						this.raiseObjectUpdatedNotification(doj);
			}
					this.unstack();


		}catch(Exception e){
			System.out.println(e.getMessage());
			showStatusMessage("ChechOut is Unsuccesfull",false);
		}

        return;
    }

	/**
	 * Returns the data element table for the dialog's "OID" parameter. The table is assigned only
	 * on the last step, so the method returns null if anything before it throws.
	 */
	private Hashtable initDialogForm(CATDialog activeDialog){
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "TransferController::initDialogForm");
		String msg = "";
		Message message = null;
		String wname = "";
		String wOID = "";
		Hashtable hash = null;
		try{
			wOID = (String)this.getParameter("OID");
			ExecutionService service = GalWFUtil.getServiceFromHash();
			// The refresh comes before the persistent work item queries so they read current
			// server state.
			service.refresh();
			String pifOID = service.persistentWorkItem(wOID).persistentOidOfProcessInstance();
			String procName = service.persistentWorkItem(wOID).name();
			trace.println("in onCreate: wOID is  "+this.getParameter("OID"));
			hash = new GalWFUtil().getDataElements((String)this.getParameter("OID"), "");
		}catch(Exception e){
			trace.println("Exception "+e.getMessage());
		}

		trace.endMethod();
		return hash;
	}
}
