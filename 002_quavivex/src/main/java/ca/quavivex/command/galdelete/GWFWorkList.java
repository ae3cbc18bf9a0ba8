/*
 * Prepares deletion of a work list the same way as the other delete commands, with two
 * differences. It calls deleteWorkList without a user id, and it stacks the deleteGalObject dialog
 * through stackMultiObjectDialog rather than the single-object variant.
 */
package ca.quavivex.command.galdelete;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;
import ca.quavivex.workflow.GalCommandHandler;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.ibm.workflow.api.ExecutionService;

/**
 * 
 * <code><b>ca.quavivex.command.galdelete.GWFWorkList</b></code>.
 * <br><br><b>Description: </b><br>
 * This class allows user to delete a GWFWorkList object
 * 
 */
public class GWFWorkList extends GalCommand {

	public void coreExecute(CATSession session, ExecutionService executionService,
			GalBaseObject currentObject, WSTrace dbgTrace) throws Exception {
		
		dbgTrace.println("GWFWorkList.delete::execute");

		// Get values		
		String type = currentObject.getWebType().getNoun();
		String persistentOID = currentObject.getAttrString("persistantOID");
		String name = currentObject.getAttrString("name");

		// The OID/tName/type layout with ";/" separators matches the template and process instance
		// deletes, so all three hand the shared dialog the same fields.
		String contextInfo = 
			"OID=" + persistentOID + 
			";/" + "tName=" + name +
			";/" + "type=" + type;

		GalCommandHandler.getInstance().deleteWorkList(executionService, persistentOID, true);
		
		// Open the dialog box to delete the work list
		stackMultiObjectDialog(session, "deleteGalObject", contextInfo, false);
		
	}
	
}
