/*
 * Cancels the checkout of a work item through the GalCommandHandler singleton on behalf of the
 * logged-on user, and rejects every other workflow type with a type-specific error message.
 * Success is reported by a notification message, a positive status and an object-updated
 * notification for the selected object.
 */
package ca.quavivex.command.galcancelcheckout;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;
import ca.quavivex.workflow.GalCommandHandler;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ibm.workflow.api.ExecutionService;

public class GWFWorkItem extends GalCommand{

	public GWFWorkItem() {
		super();
	}

	public void coreExecute(CATSession cats, ExecutionService theWFServiceObj,
			GalBaseObject clcaobj, WSTrace _trace) throws Exception{

		_trace.println("GWFWorkItem.cancelcheckout::execute");
		String sOID = clcaobj.getAttrString("persistantOID");		
		String progName = clcaobj.getAttrString("implementation");
		
		_trace.println ("workitem OID is " + sOID + " ** progname is " + progName);
		String gwfType = clcaobj.getAttrString("gwftype");
		boolean retval = false;
		// gwfType is dereferenced here, so a missing gwftype throws NullPointerException, which
		// GalCommand.execute catches and reports.
		if (gwfType.equals(GalObjectBuilder.getValue("GalWorkflowStates","TypeWorkitem")))
		{
			retval = GalCommandHandler.getInstance().cancelCheckoutWorkItem(sOID, getLogonToken(cats).getUserId());
		}
		else if (gwfType.equals(GalObjectBuilder.getValue("GalWorkflowStates","ActivityNotification")))
		{
			_trace.printError("Message :Cancelcheckout is not a valid command for Notifications");
			MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.Cancelcheckout.Notification",cats );
			showStatusMessage(cats,false);		  
		}
		else if (gwfType.equals(GalObjectBuilder.getValue("GalWorkflowStates","ProcessNotification")))
		{
			// Process notifications share the activity notification message key.
			_trace.printError("Message :Cancelcheckout is not a valid command for Notifications");	
			MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.Cancelcheckout.Notification",cats );
			showStatusMessage(cats,false);		    
		}	
		else if (gwfType.equals(GalObjectBuilder.getValue("GalWorkflowStates","TypeProcess")))
		{
			_trace.printError("Message :Cannot Cancelcheckout for an Process Activity");	
			MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.Cancelcheckout.ProcessActivity",cats );
			showStatusMessage(cats,false);		    
		}
		else
		{
			// Any type not matched above, not only automatic activities, ends here with the
			// automatic activity message.
			_trace.printError("Message :Cannot Cancelcheckout for an Automatic Activity");	
			MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.Cancelcheckout.AutomaticActivity",cats );
			showStatusMessage(cats,false);		    
		}
		
		// retval is set only by the work item branch, so rejected types never reach this block. A
		// false result from the handler also skips it, with no further message.
		if (retval == true)
		{
			MessageStack.pushErrorMessage("GalNotifMessages", "Notification.galNotifMessages.WorkitemSuccCancelCheckedOut",cats );
			showStatusMessage(cats,true);	
			_trace.println("Workitem successfully cancelled checked out");
			// Signals that the selected object has changed, after the success message is shown.
			raiseObjectUpdatedNotification(cats, clcaobj);
		}

	}

}
