/*
 * Opens the process monitor for the process instance that owns a selected work item, and reports
 * an error instead for automatic activity instances and for notifications. The object is looked up
 * by its persistent OID, and its runtime class picks the branch. For a work item, four session
 * properties are set before the monitor dialog is activated. An object of any other class is left
 * with no action and no message.
 */
package ca.quavivex.command.galmonitor;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.GalWFUtil;
import ca.quavivex.command.GalCommand;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.ActivityInstanceNotification;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.ProcessInstanceNotification;
import com.ibm.workflow.api.WorkItem;

public class GWFWorkItem extends GalCommand {

    /**
     * show the monitor of the process instance owning the workItem.
     */
    public void coreExecute(CATSession p_catSession,
                            ExecutionService p_executionService,
                            GalBaseObject p_wfObject,
                            WSTrace pProgress) throws Exception {

        boolean exit = false;

        // The "persistantOID" attribute is resolved to the live workflow object; its Java class,
        // not a stored type string, drives the branches below.
        Object obj = GalWFUtil.getWorkflowObject(p_wfObject.getAttrString("persistantOID"));
        String btn = "";
        if (obj instanceof WorkItem) {
          // The id is the owning process instance's OID, not the work item's own, so the monitor
          // shows the whole process.
          p_catSession.setProperty("id", ((WorkItem)obj).persistentOidOfProcessInstance());

         p_catSession.setProperty("type", "New");
         p_catSession.setProperty("command", "showMonitor");
         p_catSession.setProperty("instanceName", ((WorkItem)obj).processInstanceName());
          // This runs only after all four properties are set, since the monitor dialog is launched
          // from these session values.
          this.activateMultiObjectDialog(p_catSession, "showMonitor", null, exit);

        } else if (obj instanceof ActivityInstance) {
            pProgress.printError("Message :Cannot Show Monitor for an Automatic Activity");
            MessageStack.pushErrorMessage("GalErrorMessages",
                                          "Error.GWFWorkItem.ShowMonitor.AutomaticActivity",
                                          p_catSession);
            showStatusMessage(p_catSession, false);
        } else if (obj instanceof ActivityInstanceNotification) {
            pProgress.printError("Message :Show Monitor is not a valid command for Notifications");
            // Both notification kinds push the same error key.
            MessageStack.pushErrorMessage("GalErrorMessages",
                                          "Error.GWFWorkItem.ShowMonitor.Notification",
                                          p_catSession);
            showStatusMessage(p_catSession, false);
        } else if (obj instanceof ProcessInstanceNotification) {
            pProgress.printError("Message :Show Monitor is not a valid command for Notifications");
            MessageStack.pushErrorMessage("GalErrorMessages",
                                          "Error.GWFWorkItem.ShowMonitor.Notification",
                                          p_catSession);
            showStatusMessage(p_catSession, false);
        }

    }

}
