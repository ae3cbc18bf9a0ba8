/*
 * Handles the epmshowerror command for an activity instance. It reads the instance's persistent
 * OID and stacks the epmshowerror dialog with only that OID as its parameter.
 */
package ca.quavivex.command.epmshowerror;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.ibm.workflow.api.ExecutionService;

public class GWFActivityInstance extends GalCommand {

	public void coreExecute( CATSession session, ExecutionService grfexecutionservice, GalBaseObject galbaseobject, WSTrace wstrace ) throws Exception
	{
		wstrace.println ( "GWFActivityInstance.epmshowerror::" + "coreExecute" ) ;
		String sAiOID = galbaseobject.getAttrString ( "persistantOID" ) ;
		wstrace.println ( "Inside "+"epmshowerror"+" to a activity instance " + sAiOID ) ;
		// For an OID of abc, the parameter string is OID=abc, and the error-message flag is false.
		stackSingleObjectDialog(session, "epmshowerror", "OID" + "="  + sAiOID, false);

	}
}
