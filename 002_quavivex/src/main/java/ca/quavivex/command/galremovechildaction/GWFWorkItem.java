/*
 * Opens the galremovechildaction dialog for one selected work item after two checks. First, the
 * item's gwftype and state must equal the configured work item type and checked-out state. Second,
 * the logged-on user must be the item's owner. Each failed check pushes its own error message and
 * a failed status, and no dialog is stacked. Passing both checks stacks a single-object dialog
 * carrying OID=<persistantOID>.
 */
package ca.quavivex.command.galremovechildaction;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ibm.workflow.api.ExecutionService;

public class GWFWorkItem extends GalCommand {
	
	public void coreExecute(CATSession pSession, ExecutionService theExecutionService,
			GalBaseObject business, WSTrace tracing) throws Exception  {
	
		tracing.println("Inside createchildaction command");
		
		boolean isUnique = false;
			
//		Persistent OID of the business object
		String taskID = business.getAttrString("persistantOID");
		
//		Workflow Type of the object
		String wfType = business.getAttrString("gwftype");
		String sState = business.getAttrString("state");
		boolean stateValidationOk=false;
		
		// equals is called on the configured values, so a null gwftype or state fails this check
		// instead of throwing.
		if((GalObjectBuilder.getValue("GalWorkflowStates", "TypeWorkitem")).equals(wfType) && (GalObjectBuilder.getValue("GalWorkflowStates", "CheckedOut")).equals(sState)){
			stateValidationOk=true;
		}
		else{
			tracing.printError("Message :createchildaction is not a valid command for workitems in state notReady");
			MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.Removechildaction.NotCheckedOut", pSession);
			showStatusMessage(pSession, false);
		}
		
		if(stateValidationOk){
			
			// Verifies if the current user is the owner
			String sOwner = "";
			sOwner = business.getAttrString("owner");
			String currentUser = LCAJDialogUtils.getLogonToken(pSession).getUserId();
			boolean checkWRule12=false;
			// Case is ignored, so owner USER1 matches logon user user1; a null owner fails the
			// match.
			if(currentUser.equalsIgnoreCase(sOwner)){
				checkWRule12=true;
			}	
			else{
				tracing.printError("Child Action cannot be removed." +
						"The current user is not the owner of this Work Item");
				MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.Removechildaction.UserNotOwner", pSession);
				showStatusMessage(pSession, false);
			}
			if(checkWRule12){
				stackSingleObjectDialog( pSession, "galremovechildaction", "OID="  + taskID , isUnique);	

				
			}
		}		
	}
}
