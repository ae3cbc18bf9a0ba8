package ca.quavivex.command.galforcefinish;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.command.GalCommand;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVBaseDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.Service;

import java.util.List;

/**
 * Force-finishes a work item or activity instance by opening the forcefinish dialog. Every refusal
 * is thrown as a GalException carrying a message key.
 */
public class GALForceFinishCommand extends GalCommand {

	/**
	 * performe force finish operation for raw view workitems
	 * only if : - Administrator
	 *						or
	 *           - Workflow Administrator of a category with activity in
	 *             it's definition
	 *						or
	 *           - Process administrator
	 *
	 * @param		pCATSession
	 * @param		pExecutionService
	 * @param		pENOVObject
	 * @param		pProgress
	 */
  public void coreExecute(CATSession pCATSession,
                          ExecutionService pExecutionService,
                          GalBaseObject pENOVObject,
                          WSTrace pProgress) throws Exception {

    pProgress.println("GALForceFinishCommand.forcefinish::execute");

    GalWFUtil wGWFUtil = new GalWFUtil();

    boolean exit = false;
		// The object type decides how the two OIDs are found. Only GWFWorkItem and
		// GWFActivityInstance are accepted, and any other type is refused before rights are
		// checked.
		String objtype = ((ENOVBaseDataObject)pENOVObject).getObjectType();

		// Force instance methods on service object to refresh instances
		((Service)pExecutionService).refresh();

		String workitemOid = "";
		String activityOid = "";

		if ("GWFWorkItem".equals(objtype)) {

			pProgress.println("Object type  is " + "\"" + objtype);

			workitemOid = pENOVObject.getAttrString("persistantOID");

			// A work item's staff and category come from the activity instance that owns it.
			activityOid = pExecutionService.persistentWorkItem(workitemOid).activityInstance().persistentOid();

		} else if ("GWFActivityInstance".equals(objtype)) {

			pProgress.println("Object type  is " + "\"" + objtype);

			workitemOid = pENOVObject.getAttrString("persistantOID");

			// For an activity instance both OIDs are the same, so the dialog receives the
			// activity's own OID.
			activityOid = workitemOid;

		} else {

      pProgress.println("Object type " + "\"" + objtype +
                        "\"" + " is not either " +
			  "\"" + "GWFWorkItem" + "\"" + " or " + "\"" + "GWFActivityInstance" + "\"" + " and cannot be force finished");

			throw new GalException("Error.GWFWorkItem.Forcefinish.NotWorkitem");
		}

		// Instance d'activit correspondant au workitem
		ActivityInstance wActivityInstance = pExecutionService.persistentActivityInstance(activityOid);


		String activityName = wActivityInstance.category();

    // code permettant de dterminer si l'utilisateur est un owner du workitem
		List listVParticipants = wGWFUtil.arrayToList(wActivityInstance.staff());

		// The state checked below is the attribute on the selected object, not a value read from
		// the activity instance.
		String wstrActivityInstanceState = pENOVObject.getAttrString("state");

		// Restriction sur les droits qu'un utilisateur doit possder afin de pouvoir
    // forcer un workitem a son chec :
    // administrateur via workbench
    // ou
    // administrateur du RAW View  d'une cat\gorie contenant cette activit
    boolean waIsAdministrator = false;
		boolean waIsCategoryAdmin = false;
		boolean waIsParticipant = false;
		boolean waIsProcessAdmin = false;

		boolean authorizedUser_b = false;

		// On dtermine si l'utilisateur a le r\le Administrateur via workbench
		waIsAdministrator = ((Service)pExecutionService).userSettings().isAdministrator();

		// On dtermine si l'utilisateur est un participant de l'activit
    waIsParticipant = listVParticipants.contains((LCAJDialogUtils.
        getCurrentUser()).toUpperCase());

		// L'activit appartient une cat\gorie
		if (activityName != null && ("").equals(activityName) == false) {

			// On dtermine si l'utilisateur a le r\le Administrateur de la cat\gorie contenant l'activit
			waIsCategoryAdmin = ((Service)pExecutionService).userSettings().isAdminForCategory(activityName);
		}
		// pas de cat\gorie pour cette activit.
		else {
			waIsCategoryAdmin = false;
		}

    // The process administrator match ignores case. A null user id leaves that flag false.
    String currentUser = getLogonToken(pCATSession).getUserId();

    String processAdministrator = pENOVObject.getAttrString("processAdministrator");

    if(null!= currentUser)
    waIsProcessAdmin = currentUser.equalsIgnoreCase(processAdministrator);

    // One of the three admin roles is required in every case. Being a participant is never enough
    // on its own.
    if (!(waIsAdministrator || waIsCategoryAdmin || waIsProcessAdmin)) {

      throw new GalException("Error.GWFWorkItem.Forcefinish.NotAuthorized");
    }

		int popupReturnNo = 0;

    // States in this list go straight to the dialog. Closed states are refused. Any other state
    // also requires the current user, upper-cased, to be in the activity's staff list.
    if (!(GalObjectBuilder.getValue("GalWorkflowStates", "Ready").equals(wstrActivityInstanceState) ||
          GalObjectBuilder.getValue("GalWorkflowStates", "Running").equals(wstrActivityInstanceState) ||
          GalObjectBuilder.getValue("GalWorkflowStates", "Executed").equals(wstrActivityInstanceState) ||
          GalObjectBuilder.getValue("GalWorkflowStates", "CheckedOut").equals(wstrActivityInstanceState) ||
          GalObjectBuilder.getValue("GalWorkflowStates", "InError").equals(wstrActivityInstanceState)	||
          GalObjectBuilder.getValue("GalWorkflowStates", "Terminating").equals(wstrActivityInstanceState) ||
          GalObjectBuilder.getValue("GalWorkflowStates", "Terminated").equals(wstrActivityInstanceState))){

      if (GalObjectBuilder.getValue("GalWorkflowStates", "ForceFinished").equals(wstrActivityInstanceState) ||
          GalObjectBuilder.getValue("GalWorkflowStates", "Finished").equals(wstrActivityInstanceState) ||
          GalObjectBuilder.getValue("GalWorkflowStates", "Deleted").equals(wstrActivityInstanceState) ||
          GalObjectBuilder.getValue("GalWorkflowStates", "Disabled").equals(wstrActivityInstanceState)) {

        throw new GalException("Error.GWFWorkItem.Forcefinish.ActivityState");

      }

      // Si l'activit n'est pas termine et que l'utilisateur n'a pas une des conditions
      // prcdentes vrife alors l'utilisateur doit tre participant sinon il ne peut pas
      // ex\cuter le Forcefinish.
			if(!waIsParticipant) {

				throw new GalException("Error.GWFWorkItem.Forcefinish.NotAuthorized");
			}
			else{

				popupReturnNo = 1;
			}
		}
		else {

			popupReturnNo = 1;
		}
		// Every path that reaches here has set the flag to 1, because the others threw.
		if(popupReturnNo == 1) {

      // The OID sent is the selected object's own, not activityOid.
      stackSingleObjectDialog(pCATSession,
                              "forcefinish",
                              "OID=" + workitemOid + ";" + "/" +
                              "command" + "=galforcefinish",
                              exit);
		}
	}

}
