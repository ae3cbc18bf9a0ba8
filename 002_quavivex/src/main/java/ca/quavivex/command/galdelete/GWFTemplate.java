/*
 * Prepares deletion of a workflow template. It reads the template's web type noun, name and OID,
 * and calls the command handler's deleteTemplate with the current user's id. It then stacks the
 * shared deleteGalObject dialog with those three values in its context string.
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
 * <code><b>ca.quavivex.command.galdelete.GWFTemplate</b></code>.
 * <br><br><b>Description: </b><br>
 * This class allows user to delete a GWFTemplate object
 * 
 */
public class GWFTemplate extends GalCommand {

	public void coreExecute(CATSession session, ExecutionService executionService,
			GalBaseObject currentObject, WSTrace dbgTrace) throws Exception {
		dbgTrace.println("GWFTemplate.delete::execute");

		//Get values
		String type = currentObject.getWebType().getNoun();
		String sOldName = currentObject.getAttrString("name");
		String persistentOID = currentObject.getAttrString("persistantOID");

        dbgTrace.println("Template name is "+sOldName);


		GalCommandHandler.getInstance().deleteTemplate(executionService,persistentOID, this.getLogonToken(session).getUserId(),	true);
		// Fields are joined with ";/", so an OID of A1 and a name of T1 give
		// "OID=A1;/tName=T1;/type=" followed by the noun. The process instance and work list
		// deletes use the same layout.
		String contextInfo = "OID=" + persistentOID + 
		";/" + "tName=" + sOldName +
		";/" + "type=" + type;

		// Open the dialog box to delete the template
		stackSingleObjectDialog(session, "deleteGalObject", contextInfo, false);

	}
	
}
