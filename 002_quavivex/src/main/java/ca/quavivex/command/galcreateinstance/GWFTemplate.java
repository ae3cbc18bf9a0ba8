/*
 * Stacks the fixed galcreateinstance dialog for the selected template with no context info. The
 * template name is read only to write it to the debug trace and is not passed to the dialog, so
 * every template opens the same dialog.
 */
package ca.quavivex.command.galcreateinstance;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.ibm.workflow.api.ExecutionService;

/**
 * 
 * <code><b>ca.quavivex.command.galcreateinstance.GWFTemplate</b></code>.
 * <br><br><b>Description: </b><br>
 * This command stacks the "galcreateinstance" dialog for the currently selected
 * template.
 * 
 */
public class GWFTemplate extends GalCommand {

	public void coreExecute(CATSession session,
			ExecutionService executionService, GalBaseObject currentObject, WSTrace dbgTrace){
		dbgTrace.println("GWFTemplate.CreateInstance::execute");
		boolean freezeScreen = false;
		String sTemplateName=currentObject.getAttrString("name");
		dbgTrace.println("template name is "+sTemplateName);
		stackSingleObjectDialog(session, "galcreateinstance", null, freezeScreen);

	}

}
