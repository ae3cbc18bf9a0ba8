/*
 * Opens the galAttach dialog for an activity instance. It reads the object's persistantOID
 * attribute and sends it, tagged as type ACTIVITY, as the dialog's parameter string.
 */
package ca.quavivex.command.lcaattach;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.ibm.workflow.api.ExecutionService;

public class GWFActivityInstance extends GalCommand
{
	public void coreExecute(CATSession session, ExecutionService service,
			GalBaseObject baseObject, WSTrace trace) throws Exception {
		
		trace.println("GWFActivityInstance.lcaattach::coreExecute");
		String persistantOID = baseObject.getAttrString("persistantOID");
		trace.println("Inside attachcontent to a workitem");
        // For an OID of X the parameter string is "OID=X;/type=ACTIVITY".
        stackSingleObjectDialog(session,"galAttach","OID="+persistantOID+";/"+"type=ACTIVITY",false);		
	}
}
