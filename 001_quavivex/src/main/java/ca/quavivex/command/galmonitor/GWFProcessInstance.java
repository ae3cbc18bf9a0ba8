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
 * Opens the monitor for one process instance, refusing instances in the state checked below.
 */
public class GWFProcessInstance extends GalCommand {

	public void coreExecute(CATSession pCATSession,
                          ExecutionService pExecutionService,
                          GalBaseObject pENOVObject, WSTrace prog) throws FmcException {

		prog.println("GWFProcessInstance::execute");

		boolean exit = false;

		String wstrProcessInstanceOid = pENOVObject.getAttrString("persistantOID");

		// Instance de CATIWorkFlowProcessInstance  partir de l'ID
		ProcessInstance wProcessInstance =
			pExecutionService.persistentProcessInstance(wstrProcessInstanceOid);

		// Une activit au statut ENDED doit retourner une erreur car une action sur
    // un processus au statut ENDED n'est pas possible
    if (wProcessInstance.state().value() == 1) {
      // The error goes to the message stack and the method returns normally, so no monitor opens.
      MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFProcessInstance.Terminate.InstanceState",
                                    pCATSession);
      showStatusMessage(pCATSession, false);
      return;
    }

    // To use GalMonitorHandler construction at launch time, we need to set
    // session properties ...
    pCATSession.setProperty("id", wstrProcessInstanceOid);
    pCATSession.setProperty("type", "New");
    pCATSession.setProperty("command", "showMonitor");
    pCATSession.setProperty("instanceName", wProcessInstance.name());
    // The handler is not kept. It is built only after the four session properties above are set.
    new GalMonitorHandler(pCATSession);
    activateMultiObjectDialog(pCATSession, "showMonitor", null, exit);
	}
}
