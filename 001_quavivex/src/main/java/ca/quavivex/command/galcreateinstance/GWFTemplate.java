/*
 * Opens the galcreateinstance dialog for a template, with no parameters. The template name is read
 * only for the trace.
 */
package ca.quavivex.command.galcreateinstance;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.ibm.workflow.api.ExecutionService;

public class GWFTemplate extends GalCommand {

	public void coreExecute(CATSession session, ExecutionService es, GalBaseObject gbo, WSTrace trace) 
	{

		trace.println( "GWFTemplate.CreateInstance::execute" );
		boolean refresh=false;

		 String strTemplName = gbo.getAttrString("name");
	     trace.println(("template name is " + strTemplName));
	     
			// A fixed dialog name is used here. Unlike the create-and-start command, no
			// per-template file lookup is done.
			stackSingleObjectDialog
			( 
					session
					, "galcreateinstance"
					, null
					,refresh
			);
	}
}
