package ca.quavivex.command.galcompare;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.ibm.workflow.api.ExecutionService;

public class GWFProcessReport extends GalCommand {
	
	public GWFProcessReport() {
		super();
	}


	/** Opens the compare dialog for the selected process reports.
	 * @param session A CATSession 
	 * @param executionService The ExecutionService that manages the execution of processes and activities
	 * @param obj The selected live Object upon which the command has been run.
	 * @param trace A debugging trace
	 */
	public void coreExecute(CATSession session, ExecutionService executionService,GalBaseObject obj, WSTrace trace) {
		trace.println("GWFProcessReport.resume::execute") ;
			// The parameters carry only the web type, not an OID, because the selection is handled
			// as multiple objects.
			stackMultiObjectDialog(session,
					"galcompare",
					"WebType=GWFProcessReport",
					false);
		return;
	}
	
	/**
	 * Returning true selects the one-dialog mode for a multi-object selection.
	 */
	protected boolean stackMultiObjectOneDialog(){
		return true ;
	}
}
