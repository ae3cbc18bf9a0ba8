/*
 * Opens the "galTransfer" dialog for a work item when its gwftype equals one of three values
 * looked up in "GalWorkflowStates": TypeWorkitem, ActivityNotification or ProcessNotification.
 * Each of these passes "OID=" plus the persistent OID. A type equal to the literal "TypeProcess",
 * or any other type, instead logs an error, pushes an error key onto MessageStack and shows a
 * status message. Unlike the other commands, coreExecute declares no checked exception.
 */
package ca.quavivex.command.galtransfer;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ibm.workflow.api.ExecutionService;

public class GWFWorkItem
	extends GalCommand
{
	public GWFWorkItem ()
	{
	}

	public void coreExecute (CATSession plmSession,ExecutionService execService, GalBaseObject contextObject, WSTrace trace) { 
		
		trace.println ("GWFWorkItem.Transfer::execute");
		
		boolean bEditMode         = false;
		
		// get needed parameters from context
		String activityOID = contextObject.getAttrString ("persistantOID");
		// progName is only written to the trace and plays no part in the branching.
		String progName    = contextObject.getAttrString ("implementation");
		String type        = contextObject.getAttrString("gwftype");
		trace.println("workitem OID is "+activityOID +" ** progname is "+progName);
		trace.println("workitem OID is "+activityOID +" ** type is "+type);

		// ie, is a manual activity
		if ( type.equals (GalObjectBuilder.getValue("GalWorkflowStates", "TypeWorkitem"))) {
			
			stackSingleObjectDialog(plmSession, "galTransfer",  "OID=" +activityOID,bEditMode);
			
		} else if ( type.equals (GalObjectBuilder.getValue("GalWorkflowStates", "ActivityNotification"))) {
			
			stackSingleObjectDialog(plmSession, "galTransfer", "OID=" +activityOID,bEditMode);
			
		}
		else if( type.equals (GalObjectBuilder.getValue("GalWorkflowStates", "ProcessNotification"))) {
			
			stackSingleObjectDialog(plmSession, "galTransfer", "OID=" +activityOID,bEditMode);
			
		}
		 else if ( type.equals ( "TypeProcess") ) {
			 // This branch compares against the literal "TypeProcess" rather than a looked-up
			 // value, and pushes the process-specific error key.
			 trace.printError( "Message :"+"Transfer"+ " is not a valid command for Process Activity");
		    MessageStack.pushErrorMessage("GalErrorMessages" , "Error.GWFWorkItem.Transfer.Process",plmSession);
			showStatusMessage( plmSession,false);
	     }
			 else {
			 // Every type that matches none of the above gets the AutomaticActivity error key.
			 trace.printError("Message :"+"Transfer" +" is not a valid command for Process Activity");   
			 MessageStack.pushErrorMessage("GalErrorMessages" , "Error.GWFWorkItem.Transfer.AutomaticActivity",plmSession);
			 showStatusMessage( plmSession,false);			 
			 }       
	}
}
