/*
 * Deletes a workflow template through the command handler and then opens the deleteGalObject
 * dialog. The dialog gets the template's oid, name and web-type noun.
 */
package ca.quavivex.command.galdelete;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;
import ca.quavivex.workflow.GalCommandHandler;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVBaseDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.ibm.workflow.api.ExecutionService;

public class GWFTemplate extends GalCommand {

	public void coreExecute(CATSession session, ExecutionService es, GalBaseObject gbo, WSTrace trace) throws Exception {
		trace.println("GWFTemplate.delete::execute");

		String noun = ((ENOVBaseDataObject) gbo).getWebType().getNoun();
		String strTitle = gbo.getAttrString("name");
		String oid = gbo.getAttrString("persistantOID");

		trace.println(("Template name is " + strTitle));

		
		// The delete runs under the logon user id. Any exception it throws propagates, so the
		// dialog below is not stacked.
		GalCommandHandler.getInstance().deleteTemplate(es, oid, getLogonToken(session).getUserId(), true);

		// The parameters are joined as "OID=<oid>;tName=<name>;type=<noun>", and refresh is false.
		stackSingleObjectDialog(session, "deleteGalObject", "OID=" + oid + ";tName=" + strTitle + ";type=" + noun,
				false);

	}
}
