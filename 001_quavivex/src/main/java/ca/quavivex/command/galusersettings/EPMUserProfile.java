/*
 * Writes a trace line, then opens the userSettings dialog on the session with no object parameters
 * and update mode false; nothing is read from the dialog object or the execution service.
 */
package ca.quavivex.command.galusersettings;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.ibm.workflow.api.ExecutionService;

/**
 * Command responsible for launching the user settings dialog
 *
 *
 */


public class EPMUserProfile extends GalCommand {


	public void coreExecute(CATSession session, ExecutionService es, GalBaseObject dialog, WSTrace trace) throws Exception
	{

		trace.println("Inside UserProfile usersettings command");
		stackSingleObjectDialog(session,"userSettings", false);

	}
}
