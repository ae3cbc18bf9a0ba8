/*
 * Prepares deletion of a process instance. It reads the selected object's OID, name and web type
 * noun, loads the process instance, and calls the handler's deleteInstance with the current user's
 * id. It then stacks the shared deleteGalObject dialog with OID, tName and type in the context.
 * Instances without a category go straight to the dialog. A categorized instance with a non-empty
 * name must be Ready, Finished or Terminated, otherwise a GalException is thrown and no dialog is
 * stacked.
 */
package ca.quavivex.command.galdelete;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.GalException;
import ca.quavivex.command.GalCommand;
import ca.quavivex.workflow.GalCommandHandler;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.ProcessInstance;

/**
 * 
 * <code>ca.quavivex.command.galdelete.GWFProcessInstance</code>.
 * <br><br><b>Description: </b><br>
 * This command allows user to invoke delete dialog for ProcessInstance objects.
 * 
 */
public class GWFProcessInstance extends GalCommand {

	public void coreExecute(CATSession session, ExecutionService executionService,
			GalBaseObject currentObject, WSTrace dbgTrace) throws Exception {
		
		dbgTrace.println("GWFProcessInstance.delete::execute");
		String type = currentObject.getWebType().getNoun();

		String persistentOID = currentObject.getAttrString("persistantOID");
		String name = currentObject.getAttrString("name");
		ProcessInstance pi = executionService.persistentProcessInstance(persistentOID);
		// Category stays "" when category() returns null. The "" + concatenation turns any other
		// value into its string form, so the check below treats both a missing category and one
		// whose text is "null" as uncategorized.
		String category = "";
		if (null != pi.category())
			category = "" + pi.category();
		GalCommandHandler.getInstance().deleteInstance(executionService,persistentOID, this.getLogonToken(session).getUserId(),	true);

		if("null".equalsIgnoreCase(category) || "".equals(category)) {
			String contextInfo = "OID=" + persistentOID + 
			";/" + "tName=" + name +
			";/" + "type=" + type;
			stackSingleObjectDialog(session, "deleteGalObject", contextInfo, false);			
		} else {
			// An instance with an empty name skips the state check and reaches the dialog whatever
			// its state.
			if(0 < pi.name().length()) {
				String state = GalObjectBuilder.getPIStringForState(pi.state());
				dbgTrace.println("The state of PI is " + state);
				if(!state.equals(GalObjectBuilder.getValue("GalWorkflowStates", "Ready")) &&
						!state.equals(GalObjectBuilder.getValue("GalWorkflowStates", "Finished")) && 
						!state.equals(GalObjectBuilder.getValue("GalWorkflowStates", "Terminated")))
				{	
					throw new GalException("Error.GWFProcessInstance.Delete.InstanceState");
				}
			}
			String contextInfo = "OID=" + persistentOID + 
			";/" + "tName=" + name +
			";/" + "type=" + type;

			stackSingleObjectDialog(session, "deleteGalObject", contextInfo, false);
		}
	}
}
