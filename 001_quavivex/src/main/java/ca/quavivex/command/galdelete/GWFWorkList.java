/*
 * Deletes a work list through the command handler and then opens deleteGalObject as a multi-object
 * dialog. The dialog gets the list's oid, name and web-type noun.
 */
package ca.quavivex.command.galdelete;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;
import ca.quavivex.workflow.GalCommandHandler;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVBaseDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.ibm.workflow.api.ExecutionService;

public class GWFWorkList extends GalCommand
{

	public void coreExecute(CATSession session, ExecutionService es, GalBaseObject gbo, WSTrace trace) throws Exception
	{
		trace.println( "GWFWorkList.delete::execute" );

		String noun = ((ENOVBaseDataObject) gbo).getWebType().getNoun();
		String oid = gbo.getAttrString("persistantOID");
		String strID = gbo.getAttrString("name");
 

		
		// Unlike the template and instance deletes, this call passes no user id.
		GalCommandHandler.getInstance().deleteWorkList(es, oid, true);
		
 

		 // This uses the multi-object form, while the other delete commands stack a single-object
		 // dialog. The parameters follow the same "OID=...;tName=...;type=..." layout.
		 stackMultiObjectDialog
		 ( 
					session
					, "deleteGalObject"
					, "OID=" + oid 
					+";tName=" + strID
					+";type="+ noun
					, false
		 );

		 
	}
}
