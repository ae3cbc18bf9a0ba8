/*
 * Opens the galaddcomment dialog for the selected process instance, passing its persistantOID as
 * the OID parameter. Unlike the work item variant it makes no type or state check, so it runs
 * whenever GalCommand has granted access.
 */
package ca.quavivex.command.galaddcomment;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.ibm.workflow.api.ExecutionService;

public class GWFProcessInstance extends GalCommand {

	public void coreExecute(CATSession cats, ExecutionService theWFServiceObj, GalBaseObject clcaobj, WSTrace _trace) throws Exception{

		_trace.println("GWFProcessInstance.galaddcomment::corexecute");

		String	sOID = clcaobj.getAttrString("persistantOID");

		StringBuffer dialogParams = new StringBuffer();
		dialogParams.append("OID=").append(sOID);
		stackSingleObjectDialog(cats, "galaddcomment", dialogParams.toString(), false);
	}

}
