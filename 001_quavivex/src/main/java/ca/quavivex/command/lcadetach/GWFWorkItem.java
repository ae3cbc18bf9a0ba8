/*
 * Opens the galDetach dialog for a work item keyed by its persistent OID, after writing a line to
 * standard error.
 */
package ca.quavivex.command.lcadetach;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.ibm.workflow.api.ExecutionService;

public class GWFWorkItem extends GalCommand {
	public void coreExecute(CATSession session, ExecutionService es, GalBaseObject dialog,WSTrace trace) throws Exception
	{

		System.err.println ("GWFWorkItem,  detach command");

		String strID = dialog.getAttrString("persistantOID");

		// resolve the work item before opening the detach dialog
		es.persistentWorkItem(strID);

		// This line is reached only if the persistentWorkItem lookup returns normally; any
		// exception it throws propagates and no dialog is stacked.
		stackSingleObjectDialog(session, "galDetach", "OID="+strID, false);

	}
}
