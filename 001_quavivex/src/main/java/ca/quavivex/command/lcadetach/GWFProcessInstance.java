/*
 * Opens the galDetach dialog for a process instance, which is resolved through the execution
 * service from its persistent OID. A named instance that is not in the running state aborts the
 * command with an exception carrying an error key. An unnamed instance skips the state check.
 */
package ca.quavivex.command.lcadetach;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.ProcessInstance;

public class GWFProcessInstance extends GalCommand {

	public void coreExecute(CATSession session, ExecutionService es, GalBaseObject dialog,WSTrace trace) throws Exception
	{
		String strPID = dialog.getAttrString("persistantOID");

		ProcessInstance pi = es.persistentProcessInstance(strPID);

		if(pi.name().length() > 0)
		{
			// state value 2 is the running state
			if (pi.state().value() != 2)
			{
				throw new Exception("Error.GWFProcessInstance.NotRunning");
			}
		}

		stackSingleObjectDialog(session, "galDetach", "OID="+strPID, false);
	}
}
