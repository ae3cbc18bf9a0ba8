/*
 * Opens the epmgraphautomaticactivitycnfgview dialog for a process template, identified by the
 * template's persistent OID.
 */
package ca.quavivex.command.epmgraphautomaticactivitycnfgview;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.ibm.workflow.api.ExecutionService;

public class GWFTemplate extends GalCommand
{

	public void coreExecute( CATSession session, ExecutionService grfExecutionService, GalBaseObject processTemplateBaseObj, WSTrace wstrace ) throws Exception
	{
		// Any exception from reading the OID or stacking the dialog is printed and swallowed here.
		// Despite the throws clause, such failures never reach the caller.
		try
		{
			wstrace.println ( "GWFTemplate.galaddcomment::" + "corexecute" ) ;

			String oid = processTemplateBaseObj.getAttrString ( "persistantOID" ) ;

			stackSingleObjectDialog(session,  "epmgraphautomaticactivitycnfgview" , "OID" + "=" + oid, false);
		}

		catch ( Exception e )
		{
			e.printStackTrace() ;
		}

	}

}
