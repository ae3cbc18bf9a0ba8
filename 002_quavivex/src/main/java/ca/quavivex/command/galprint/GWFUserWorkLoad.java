package ca.quavivex.command.galprint;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.ibm.workflow.api.ExecutionService;

public class GWFUserWorkLoad extends GalCommand{
	
	/**
	 * This differs from the other galReport print commands only in the WebType value passed to the
	 * dialog.
	 */
	public void coreExecute(CATSession session, ExecutionService theExecutionService,
			GalBaseObject business, WSTrace tracing) throws Exception {	
		
		tracing.println("Inside process userWorkload print/export command");
		
		// Create a list of "session" parameter from selected items and send it to dialog page.
		stackMultiObjectDialog( session, "galReport", "WebType=GWFUserWorkLoad", false);		
		
	}
	
	/**
	 * This always returns true, so the base class never gets false from this command, whatever is
	 * selected.
	 */
	protected boolean stackMultiObjectOneDialog(){
		return true;
	}
	
	
}
