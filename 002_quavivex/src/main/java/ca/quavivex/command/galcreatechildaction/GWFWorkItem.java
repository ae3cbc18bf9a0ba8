package ca.quavivex.command.galcreatechildaction;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.WorkItem;

/**
 * 
 * <code>ca.quavivex.command.galcreatechildaction.GWFWorkItem</code>.
 * <br><br><b>Description: </b><br>
 * This command allows the user to create an child activity
 * 
 */
public class GWFWorkItem extends GalCommand {


	/**
	 * Stacks the generic create dialog for a child Action. This happens only when the logon user
	 * owns the selected work item. Otherwise an error message is pushed and shown, and no dialog
	 * opens.
	 */
	public void coreExecute(CATSession session, ExecutionService executionService,
			GalBaseObject currentObject, WSTrace dbgTrace) throws Exception {
		boolean freezeScreen = false;
		boolean ownershipOK = true;
		boolean authorized  = false;

		/// Get values of attribute
		String persistentOID = currentObject.getAttrString("persistantOID");
		String type = currentObject.getAttrString("gwftype");

		String internalValue = currentObject.getAttrString("state");

		// AUTHORIZE only for the owner
		if (ownershipOK) {
			WorkItem wi = executionService.persistentWorkItem(persistentOID);
			String userName = wi.owner();
			String currentUserLogon = LCAJDialogUtils.getLogonToken(session).getUserId();
			// Owner and logon user id are compared ignoring case.
			if (currentUserLogon.equalsIgnoreCase(userName)) {
				authorized = true;
			} else {
				// Display an error message in the GUI
				dbgTrace.printError("Message :current user is not the owner");
				MessageStack.pushErrorMessage(
						"GalErrorMessages",
						"Error.GWFWorkItem.Createchildaction.UserNotOwner", session);
				this.showStatusMessage(session, false);
			}
		}
		if (ownershipOK && authorized) {
			// Open a dialog box to create the child Action
			String contextInfo = "OID=" + persistentOID + ";/" +
					"Type=Action";
			this.stackSingleObjectDialog(session, "galGenericCreate", contextInfo, freezeScreen);
		}

	}


}
