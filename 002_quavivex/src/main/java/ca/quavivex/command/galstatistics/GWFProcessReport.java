/*
 * Opens the "showProcessStatistics" dialog with the edit flag false; only the session is used, and
 * the execution service, context object and trace go unread.
 */
package ca.quavivex.command.galstatistics;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.ibm.workflow.api.ExecutionService;

public class GWFProcessReport extends GalCommand {
	
	public void coreExecute (CATSession session,ExecutionService execService, GalBaseObject contextObject, WSTrace trace) throws Exception{
	
		boolean bEditMode         = false;		
		stackSingleObjectDialog(session,"showProcessStatistics",bEditMode);		      			 
	}
}
