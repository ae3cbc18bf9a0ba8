/*
 * Opens the generic create dialog for a child Action. It does so only when the selected object is
 * a work item in the Ready state and the current user owns it. Each failed check pushes its own
 * error message and shows a failed status. Both checks must pass before the dialog is stacked.
 */
package ca.quavivex.command.galcreatechildaction;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.Item;

public class GWFWorkItem extends GalCommand
{

	public void coreExecute(CATSession session, ExecutionService es, GalBaseObject gbo, WSTrace trace) throws Exception
	{
		boolean refresh=false;

		 String strOID =  gbo.getAttrString("persistantOID");
		 String strType = gbo.getAttrString("gwftype");
		 String strState = gbo.getAttrString("state");

		 boolean bWorkItemReady=false;
 
				 // The constants are placed on the left, so a null type or state makes the check
				 // false rather than throwing.
				 if( GalObjectBuilder.getValue("GalWorkflowStates", "TypeWorkitem").equals(strType) && 
					 GalObjectBuilder.getValue("GalWorkflowStates", "Ready").equals(strState))
				 {
						bWorkItemReady = true;
				 }
				 else 
				 {
						trace.printError("Message :createchildaction is not a valid command for workitems in state notReady");
						com.dassault_systemes.pprnblcabase.utils.MessageStack.pushErrorMessage("GalErrorMessages","Error.GWFWorkItem.Createchildaction.WorkitemNotReady",session);
						showStatusMessage(session,false);
				 }		
				 
				 boolean bUserIsOwner=false;

				 if (bWorkItemReady)
				 { 
					 String currentUserId = LCAJDialogUtils.getLogonToken(session).getUserId();
					 // The owner is read from the live work item through the ExecutionService.
					 // This lookup happens only after the Ready check has passed.
					 Item wi = (Item) es.persistentWorkItem(strOID);
					 String ownerName = wi.owner(); 
					 // The user id and owner name are compared without regard to case. For
					 // example, "JDOE" matches "jdoe".
					 if (currentUserId.equalsIgnoreCase(ownerName)) 
					 {
						 bUserIsOwner=true;
					 }
					 else 
					 {
						trace.printError("Message :current user is not the owner");
							com.dassault_systemes.pprnblcabase.utils.MessageStack.pushErrorMessage("GalErrorMessages","Error.GWFWorkItem.Createchildaction.UserNotOwner",session);
							showStatusMessage(session,false);
							
					 }
				 
				 }

					
				 // The dialog receives "OID=<oid>;/Type=Action" and the refresh flag, which stays
				 // false.
				 if(bWorkItemReady && bUserIsOwner)
				 {
						stackSingleObjectDialog			( 
								  session
								, "galGenericCreate"
								, "OID=" + strOID 
								+";/"
								+ "Type=Action"
								, refresh
								);
				 }

	  
	}
}
