/*
 * Handles the epmforcerestart command for a work item. It reads the item's persistent OID and
 * stacks the epmforcerestart dialog with that OID as its only parameter, passing false as the
 * error-message flag.
 */
package ca.quavivex.command.epmforcerestart;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.ibm.workflow.api.ExecutionService;

public class GWFWorkItem extends GalCommand 
{

	public void coreExecute( CATSession session, ExecutionService grfexecutionservice, GalBaseObject galbaseobject, WSTrace wstrace ) throws Exception
	{
		wstrace.println ( "GWFWorkItem.epmforcerestart::" + "coreExecute" ) ;
		String sWiOID = galbaseobject.getAttrString ( "persistantOID" ) ;
		wstrace.println ( "Inside "+"epmforcerestart"+" to a workitem" + sWiOID ) ;
		// For an OID of abc, the dialog receives OID=abc.
		stackSingleObjectDialog(session, "epmforcerestart", "OID" + "="  + sWiOID, false);
	}
	
}
