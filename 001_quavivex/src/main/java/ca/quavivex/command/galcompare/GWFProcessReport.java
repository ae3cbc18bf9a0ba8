/*
 * Opens the galCompare dialog over the selected objects, passing WebType=GWFProcessReport, and
 * does not refresh.
 */
package ca.quavivex.command.galcompare;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.ibm.workflow.api.ExecutionService;

public class GWFProcessReport extends GalCommand {

	 public GWFProcessReport()
	 {
	 }

		public void coreExecute(CATSession session, ExecutionService executionService, GalBaseObject gbo, WSTrace trace) {
			trace.println( "GWFProcessReport.resume::execute" );
			stackMultiObjectDialog
			(
					session,
					"galCompare",
					"WebType=GWFProcessReport",
					false
			);
		}
		
		/**
		 * Overrides the base-class hook and returns true. The base class uses it when the
		 * multi-object dialog is stacked.
		 */
		protected boolean stackMultiObjectOneDialog()
		{
			return true;
		}
}
