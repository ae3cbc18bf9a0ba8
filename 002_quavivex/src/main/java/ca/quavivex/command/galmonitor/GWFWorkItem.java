/*
 * Opens the process monitor for the workflow object that the selected item resolves to, but only
 * when that object is a work item. In that case the OID and name of the work item's owning process
 * instance go into session properties, a GalMonitorHandler is created on that session, and the
 * showMonitor dialog is activated. Activity instances and both kinds of notification are refused
 * with an error message and a failed status. An object of any other type, or null, matches no
 * branch, and the method returns without showing anything.
 */
package ca.quavivex.command.galmonitor;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.GalWFUtil;
import ca.quavivex.command.GalCommand;
import ca.quavivex.monitor.GalMonitorHandler;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.ActivityInstanceNotification;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.ProcessInstanceNotification;
import com.ibm.workflow.api.WorkItem;

/**
 * Opens the Process Monitor dialog for the process of the selected WorkItem
 *
 */
public class GWFWorkItem extends GalCommand {
	
	public void coreExecute(CATSession pSession, ExecutionService theExecutionService,
			GalBaseObject business, WSTrace tracing) throws Exception  {	
		
		boolean isUnique = false;
		
//		Getting the workflow object id
		String taskID = business.getAttrString("persistantOID");
		
		String instanceID = "";
		// The selected item's persistantOID is resolved to a live workflow object, and that
		// object's runtime type decides which branch below runs.
		Object instance = GalWFUtil.getWorkflowObject(taskID);
		if(instance instanceof WorkItem){
			// The monitor is keyed on the process instance that owns the work item, not on the
			// work item's own OID.
			instanceID = ((WorkItem)instance).persistentOidOfProcessInstance();
		
//			Filling the properties
			pSession.setProperty("id", instanceID);
			pSession.setProperty("type", "New");
			pSession.setProperty("command", "showMonitor");
			pSession.setProperty("instanceName", ((WorkItem)instance).processInstanceName());
			new GalMonitorHandler( pSession );
	

	   	// Activate dialog.
			activateMultiObjectDialog( pSession,  "showMonitor" ,null, isUnique);
		}

		else if(instance instanceof ActivityInstance){
			tracing.printError("Message :Cannot Show Monitor for an Automatic Activity");
			MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.ShowMonitor.AutomaticActivity", pSession);
			showStatusMessage(pSession, false);
		}
		
		else if(instance instanceof ActivityInstanceNotification){
			tracing.printError("Message :Show Monitor is not a valid command for Notifications");
			MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.ShowMonitor.Notification", pSession);
			showStatusMessage(pSession, false);
		}
		
		else if(instance instanceof ProcessInstanceNotification){
			// This uses the same message key as the activity notification branch, so both kinds of
			// notification give the user the same error.
			tracing.printError("Message :Show Monitor is not a valid command for Notifications");
			MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.ShowMonitor.Notification", pSession);
			showStatusMessage(pSession, false);
		}
		
	}
}
