/*
 * Lets a user record manufacturing-approval comments on a workflow work item and either check the
 * item back in or cancel its checkout. onCreate initialises the base controller and then runs
 * initDialogForm. initDialogForm reads the work item's data elements through GalWFUtil, and
 * populateDialog copies them into the matching widgets by reflection. onOk sends the approval flag
 * and the four current comment fields to GalCommandHandler.checkinWorkItem. onCancel cancels the
 * checkout only when the item's gwftype is a work item.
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
import java.util.Date;
import java.util.Hashtable;

public class ENOVEPMDRManufacturingApprovalController extends LCABaseDialogController{

	
	/**
	 * The field name doubles as the workflow data element key: onOk stores this widget's text
	 * under the same string, and populateDialog finds the widget by reflecting over declared field
	 * names.
	 */
	public CATTextField DocDS$techcomments;


	public CATTextField DocDS$designcomments;

	public CATTextField DocDS$mfgcomments;

	public CATTextField DocDS$qualitycomments;

	/**
	 * The four "prev" fields are only filled by populateDialog. onOk does not send them back, so
	 * they act as read-only history on this form.
	 */
	public CATTextField DocDS$techprevcomments;

	public CATTextField DocDS$designprevcomments;

	public CATTextField DocDS$mfgprevcomments;

	public CATTextField DocDS$qualityprevcomments;

    /**
     * Shared by every WSTrace started in this class, so all trace output lands in one workflow
     * trace channel.
     */
    private static final String  TRACE_NAME  =   "GalTrace.Workflow";



	public ENOVEPMDRManufacturingApprovalController()
	{
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"ENOVManufacturingApprovalController::ENOVManufacturingApprovalController");

        trace.endMethod();
	}
	public void onCreate(CATDialog activeDialog, CATNotification cn, Object o)
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"ENOVManufacturingApprovalController::onCreate");
        try {
			// init and super.onCreate must both complete before the form is filled: an exception
			// in either is only traced, and initDialogForm is then skipped, leaving the widgets
			// empty.
			init(activeDialog,cn,o);
        	super.onCreate(activeDialog,cn,o);

				initDialogForm(activeDialog);

         } catch (Exception e) {
         	trace.println(e.getMessage());
            return;
        }finally{
			trace.endMethod();
		}

    }




	public void onCancel(CATDialog activeDialog, CATNotification cn, Object o)
    {
		try{
		   System.out.println("GWFWorkItem.cancelcheckout::execute");


	       // The dialog's document data object supplies the work item OID and its gwftype. The
	       // gwftype decides whether a cancel checkout is even attempted.
	       ENOVIDataObject doj = this.getDataObject(_document);

	       String attrOID = doj.getAttrString("persistantOID");
	       String implem = doj.getAttrString("implementation");

	       System.out.println("workitem OID is " + attrOID+" ** progname is "+implem);


	       String gwftype= doj.getAttrString("gwftype");

			CATSession session = this._session;
			String userid = GalWFUtil.getServiceFromHash().userID();
			boolean status = false;
			// Only a gwftype equal to the configured TypeWorkitem value reaches
			// cancelCheckoutWorkItem. Each other kind pushes its own error key and leaves status
			// false, so no success notification follows.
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
			// On success, the info message is pushed before showStatusMessage(true) so the status
			// display has it to show, and raiseObjectUpdatedNotification lets other views refresh
			// this data object.
			if(status){
				MessageStack.pushInfoMessage("GalNotifMessages", "Notification.galNotifMessages.WorkitemSuccCancelCheckedOut", null, session);
						this.showStatusMessage(true);
						this.raiseObjectUpdatedNotification(doj);
			}
					// unstack runs on every path that does not throw, whether the cancel succeeded
					// or was refused.
					this.unstack();


		}catch(Exception e){
			System.out.println(e.getMessage());
			showStatusMessage("ChechOut is Unsuccesfull",false);
		}

        return;
    }



	public void onOk(CATDialog activeDialog, CATNotification cn, Object o)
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
					// Keys must match the workflow data element names. mfgapproval is always sent
					// as the string "true", so pressing OK always records approval along with the
					// four current comment texts.
					final Hashtable hash = new Hashtable();

					hash.put("DocDS$mfgapproval", "true");
					hash.put("DocDS$techcomments", DocDS$techcomments.getText());
					hash.put("DocDS$designcomments", DocDS$designcomments.getText());
					hash.put("DocDS$mfgcomments", DocDS$mfgcomments.getText());
					hash.put("DocDS$qualitycomments", DocDS$qualitycomments.getText());

					String attrOID = doj.getAttrString("persistantOID");
					String  winame= doj.getAttrString("name");
					// The check-in takes the execution service, the work item OID from the
					// document, the data element table and the current user ID. Its boolean result
					// chooses the success or error status.
					b = GalCommandHandler.getInstance().checkinWorkItem(service,attrOID,hash,userName);
					if(b){
						System.out.println("WorkItem " + winame + " successfully Checkedin");
						// The dialog is unstacked in both outcomes before the status is shown, so
						// the message appears after the form has closed.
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


    private void populateDialog(Hashtable hash)
    {
    	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalE10AddDocumentsController::populateDialog");
		try{
			// Fill each dialog widget whose field name matches a workflow data element
			Field[] fld = this.getClass().getDeclaredFields();
			for(int i=0; i<fld.length;i++){
				Field fl = fld[i];
				String fname = fl.getName();
				System.err.println("fname is "+fname);
				if(fname.indexOf('$')!=-1){
					fname = GalWFUtil.getWFFormat(fname);
				}
				if(hash.get(fname)!=null){
					// Widget type is matched on the exact runtime class name. A text field gets
					// the raw string, a date editor a parsed date, and a combo box the string as
					// its selection; any other widget type is left untouched.
					if(fl.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATTextField")){
						String val = (String)hash.get(fname);
		    			CATTextField txt= (CATTextField)fl.get(this);
		    			txt.setText(val);
		   			}else if(fl.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATDateEditor")){
		   				String val = (String)hash.get(fname);
				  		// The value must be month/day/four-digit year. A value in another form
				  		// makes parse throw, which ends the whole loop in the catch, so fields
				  		// visited later stay unfilled.
				  		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		   			 	Date date;
				  		date = sdf.parse(val);
				  		CATDate cdate = new CATDate(date);
				  		CATDateEditor dt = (CATDateEditor)fl.get(this);
				  		dt.setDate(cdate);
			  		} else if(fl.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATComboBox")){
			  			String val = (String)hash.get(fname);
	    			CATComboBox cmbo = (CATComboBox)fl.get(this);
	    			cmbo.setSelection(val);
		   			}
				}
			}
		}catch(Exception e){
			trace.printError(e.getMessage());
		}finally{
			trace.endMethod();
		}
    }


	private void initDialogForm(CATDialog activeDialog){
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "TransferController::initDialogForm");
		String msg = "";
		Message message = null;
		String wname = "";
		String wOID = "";
		try{
			// The work item OID comes from the dialog parameter "OID". The same parameter keys the
			// data element lookup below.
			wOID = (String)this.getParameter("OID");
			ExecutionService service = GalWFUtil.getServiceFromHash();
			// The service is refreshed before the work item is read, so the persistent work item
			// queries use current server state.
			service.refresh();
			String pifOID = service.persistentWorkItem(wOID).persistentOidOfProcessInstance();
			String procName = service.persistentWorkItem(wOID).name();
			trace.println("in onCreate: wOID is  "+this.getParameter("OID"));
			// Any exception before this point is traced and populateDialog is never called, so the
			// form opens with empty widgets.
			Hashtable hash = new GalWFUtil().getDataElements((String)this.getParameter("OID"), "");
			populateDialog(hash);
		}catch(Exception e){
			trace.println("Exception "+e.getMessage());
		}

		trace.endMethod();
	}



}
