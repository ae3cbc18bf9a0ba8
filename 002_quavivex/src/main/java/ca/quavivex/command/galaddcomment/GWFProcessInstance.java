package ca.quavivex.command.galaddcomment;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.ibm.workflow.api.ExecutionService;

public class GWFProcessInstance extends GalCommand {
	
	public GWFProcessInstance() {
		super();
	}


	/** Opens the add-comment dialog for the selected process instance.
	 * @param session A CATSession 
	 * @param executionService The ExecutionService that manages the execution of processes and activities
	 * @param obj The selected live Object upon which the command has been run.
	 * @param trace A debugging trace
	 * @throws Exception Whenever a problem occurs during method execution
	 */
	public void coreExecute(CATSession session, ExecutionService executionService,GalBaseObject obj, WSTrace trace) throws Exception {
		trace.println("GWFProcessInstance.galaddcomment::corexecute") ;
		String oid = obj.getAttrString("persistantOID");
		// Any process instance state is accepted, unlike the workitem variant, which checks the
		// state first. The dialog gets the object's persistent OID as "OID=<oid>".
		stackSingleObjectDialog(session,
				"galaddcomment",
				"OID=" + oid,
				false);
	}
}
