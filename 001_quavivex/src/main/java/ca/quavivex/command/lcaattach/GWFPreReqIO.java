/*
 * Starts attaching a real object to a workflow input or output entry by opening the galAttach
 * dialog, after two guards. A session whose webType is GWFProcessInstance is refused with an error
 * message. If the entry already names an objectUUID, the object is looked up. A live object blocks
 * the attach. A missing one has its stale link removed through GalIORelCore and a detach history
 * record written, and then the dialog opens.
 */
package ca.quavivex.command.lcaattach;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;
import ca.quavivex.epm.relation.GalHistoryBuilder;
import ca.quavivex.epm.relation.GalIORelCore;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.pprnblcabase.utils.JdgResourceManager;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ibm.workflow.api.ExecutionService;

/**
 * attach associated objects to the input/output attributes
 * 
 * 
 */


public class GWFPreReqIO extends GalCommand {



	public void coreExecute(CATSession session, ExecutionService es, GalBaseObject dialog,WSTrace trace) throws Exception
	{
		trace.println("GWFPreReqIO::coreExecute (lcaattach)");

		String strID = dialog.getAttrString("ID");

		String strWebType=(String)session.getProperty("webType");

		if("GWFProcessInstance".equalsIgnoreCase(strWebType))
        {
			
    		MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFPreReqIO.AddRealObject.NotAllowed", session);

       		showStatusMessage(session, false);
       		return;
        }

		boolean boolExists = false;
		
		String objectUUID = dialog.getAttrString("objectUUID");
		
		// An absent or empty objectUUID skips the lookup and leaves boolExists false, so the
		// dialog opens directly.
		if(objectUUID != null && objectUUID.length() > 0)
		{
			//check if the object is still exists
			if(LCAJDialogUtils.getDataObject(session, objectUUID) != null)
				boolExists = true;
			else
			{
				//has gone, remove this link and the history
				
				try
				{
					// Direction and history type default to the output pair; an isInput value of
					// "true" in any letter case switches both to the input pair, so "TRUE" gives
					// IN and lcadetachI.
					String strIND = "OUT";
					String strHistoryType = "lcadetachO"; //lcadetachO, lcadetachI
					String strIsPrimary = dialog.getAttrString("isInput");
					if("true".equalsIgnoreCase(strIsPrimary))
					{
						strIND = "IN";
						strHistoryType = "lcadetachI";
					}
					
					String controllerUID = dialog.getAttrString("controllerUID");
					String processUID = dialog.getAttrString("processUID");
					
					boolean boolSuccess = GalIORelCore.getInstance().removeIOObject(strID, strIND, controllerUID, processUID, objectUUID);
					// History is written only when GalIORelCore reports that the link was removed;
					// a false result leaves no record.
					if(boolSuccess)
					{
						String strHistoryDesc = JdgResourceManager.getStringValue(session, "GalHistoryDesc", "12001", null);
						new GalHistoryBuilder().logHistory(strID, "GAL-IO", null, null, strHistoryType, "Systemgenerated", strHistoryDesc);
					}
				}
				catch(Exception e)
				{
					// Cleanup failures are only traced, so the attach dialog still opens
					// afterwards.
					trace.printError(e.getMessage());
				}
				
			}
			
		}
		
		if(boolExists)
		{
    		MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFPreReqIO.AddRealObject.Exists", session);

       		showStatusMessage(session, false);
       		return;
		}
		
		String strIsPrimary = dialog.getAttrString("isInput");
		String isInputOut = "OUT";
		
		if("true".equalsIgnoreCase(strIsPrimary))
			isInputOut = "IN";
		
		String strType = dialog.getAttrString("gwftype");

      	// Parameters are key=value pairs separated by ";/". For example, ID 42 as an input gives
      	// OID=42;/type=GWFPreReqIO;/atttype=<gwftype>;/inOut=IN.
      	stackSingleObjectDialog(session, "galAttach", "OID="+strID+";/"+"type="+"GWFPreReqIO"+";/"+"atttype="+strType+";/"+"inOut="+isInputOut, false);
	}


}
