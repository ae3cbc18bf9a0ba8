/*
 * Opens the galDetach dialog for a linked input or output object. It forwards the entry ID,
 * direction, objectUUID, controller UID and process UID as ";/"-separated parameters. A session
 * whose webType is GWFProcessInstance is refused with an error message and a failed status before
 * any attribute is read.
 */
package ca.quavivex.command.lcadetach;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ibm.workflow.api.ExecutionService;

/**
 * Delete a linked object both from the workflow and this objects
 * 
 * 
 */

public class GWFPreReqIO extends GalCommand {

	public void coreExecute(CATSession session, ExecutionService es, GalBaseObject dialog,WSTrace trace) throws Exception
	{
		String strWebType=(String)session.getProperty("webType");

		if("GWFProcessInstance".equalsIgnoreCase(strWebType))
        {
			
    		MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFPreReqIO.RemoveRealObject.NotAllowed", session);

       		showStatusMessage(session, false);
       		return;
        }

		String strID = dialog.getAttrString("ID");		
		String isPrimary = dialog.getAttrString("isInput");
		String objectUUID = dialog.getAttrString("objectUUID");
		String controllerUID = dialog.getAttrString("controllerUID");
		String processUID = dialog.getAttrString("processUID");		

		String strIND = "IN";
		
		// The literal is compared first, so a null isInput or any value other than "true"
		// (ignoring case) gives OUT; the initial IN remains only for "true".
		if("true".equalsIgnoreCase(isPrimary))
			strIND = "IN";
		else
			strIND = "OUT";
				
		stackSingleObjectDialog(session, "galDetach", "OID="+strID+";/"+"type="+"GWFPreReqIO"+";/"+
				"inOut="+strIND+";/"+"objectUUID="+objectUUID+";/"+"controller="+controllerUID+";/"+
				"processUID="+processUID, false);
	}
}
