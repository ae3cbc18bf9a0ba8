/*
 * Writes one trace line and opens the "userSettings" dialog with the edit flag false; the
 * execution service and context object are not used.
 */
package ca.quavivex.command.galusersettings;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.ibm.workflow.api.ExecutionService;

public class EPMUserProfile extends GalCommand{
	public EPMUserProfile (){

	}
	public void coreExecute (CATSession session,ExecutionService execService, GalBaseObject contextObject, WSTrace trace) throws Exception { 
		
		trace.println("Inside UserProfile usersettings command");
		stackSingleObjectDialog(session,"userSettings",false);
		
	}
}
