package ca.quavivex.command.galmonitor;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;
import ca.quavivex.monitor.GalMonitorHandler;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;
import com.ibm.workflow.api.ProcessInstance;

/**
 * Opens the Process Monitor dialog for the selected Process Instance
 *
 */
public class GWFProcessInstance extends GalCommand {
	
@Override
public void coreExecute(CATSession session, ExecutionService theExecutionService,
		GalBaseObject business, WSTrace tracing) throws FmcException {	
	
	tracing.println("GWFProcessInstance::execute");
	boolean isUnique = false;
	
//	Getting the object - can only be a process instance
	String taskID = business.getAttrString("persistantOID");
			
	ProcessInstance pInstance = theExecutionService.persistentProcessInstance(taskID);
	// State value 1 is refused for monitoring
	if(pInstance.state().value()==1){
		MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFProcessInstance.Terminate.InstanceState", session);
		showStatusMessage(session, false);
		// Returning here leaves the session properties unset and the monitor dialog unopened; the
		// error reaches the user only through the status message.
		return;
	}
	
//	Filling the properties
	session.setProperty("id", taskID);
	// These properties must be set before the handler is created and the dialog is activated,
	// since both are given only the session.
	session.setProperty("type", "New");
	session.setProperty("command", "showMonitor");
	session.setProperty("instanceName", pInstance.name());	
		
   	// Create the handler to handle the command.
	new GalMonitorHandler( session );
   
	// Activate dialog.
	activateMultiObjectDialog( session,  "showMonitor" ,null, isUnique);
}
	
}
