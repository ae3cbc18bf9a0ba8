/*
 * Opens the empty createWorkList dialog without needing a selected object or any parameters.
 */
package ca.quavivex.command.galcreate;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;

public class GWFWorkList extends LCABaseCommand 
{
	private static final String TRACE_NAME="GalTrace.Workflow";
	private static final String MSG_FILE="GalErrorMessages";

	 public GWFWorkList()
	 {
	 }

	 public void execute(CATSession session) 
	 {
	 	
		// The trace method is started before the try block and ended in finally. This keeps the
		// trace balanced even when stacking the dialog throws.
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GWFWorkList.create::execute") ;
		try
		{
			trace.println( "Inside create worklist command" );
			
			stackSingleObjectDialog
			( 
					session
					, "createWorkList"
					, null
					,false
			);

		}
		finally
		{
				trace.endMethod();
		}
	 }

}
