package ca.quavivex.command.galremovechildaction;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ibm.workflow.api.ExecutionService;

/**
* management of remove child action operation
*
*/
public class GWFWorkItem extends GalCommand{

	/**
	* performe workItem "remove child action" operation
	*
	* p_catSession      CATSession object of the current user session
	* p_executionService  ExecutionService object for xml atributes mapping
	*                   and workflow encapsulation
	* p_wfObject        object of the current workitem
	* pProgress         for displaying trace messages as well as err messages
	*/
	public void coreExecute(CATSession p_catSession,
                          ExecutionService p_executionService,
                          GalBaseObject p_wfObject,
                          WSTrace pProgress) throws Exception {

		pProgress.println("Inside createchildaction command");
    boolean exit = false;

		String oid = p_wfObject.getAttrString("persistantOID");

		// Type and state are read from the object's attributes and compared with the
		// GalWorkflowStates values.
		String ngwfType = p_wfObject.getAttrString("gwftype");

		String state = p_wfObject.getAttrString("state");

		boolean isworkitemReady_b = false;

		// On vrifie que l'objet est un workitem à l'tat Ready
    if ((GalObjectBuilder.getValue("GalWorkflowStates", "TypeWorkitem")).
        equals(ngwfType) &&
        (GalObjectBuilder.getValue("GalWorkflowStates", "Ready")).
        equals(state)) {

			isworkitemReady_b = true;
		}

		else {
			// A wrong type and a wrong state both give the same WorkitemNotReady error.
			pProgress.printError("Message :createchildaction is not a valid command for workitems in state notReady");
      MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.Removechildaction.WorkitemNotReady", p_catSession);
			showStatusMessage(p_catSession, false);
		}

		if (isworkitemReady_b) {

			String owner_user = p_wfObject.getAttrString("owner");

			// equalsIgnoreCase is called on this id, so it must not be null.
			String currentUser = LCAJDialogUtils.getLogonToken(p_catSession).getUserId();

			boolean waIsParticipant = false;

			// Only the owner may remove a child action, compared without case. No administrator
			// role overrides this.
			if (currentUser.equalsIgnoreCase(owner_user)) {
				waIsParticipant = true;
			}
			else {

				// L'utilisateur n'est pas participant, alors une erreur est retourne
				pProgress.printError( "Child Action cannot be removed.The current user is not the owner of this Work Item");
        MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.Removechildaction.UserNotOwner", p_catSession);
				showStatusMessage(p_catSession, false);
			}

			if (waIsParticipant) {

        // Refusals above are pushed to the message stack rather than thrown. This dialog opens
        // only for the owner of a Ready work item.
        stackSingleObjectDialog(p_catSession,
                                "galremovechildaction",
		                 			  "OID=" + oid,
                                exit);
      }
    }
  }
}
