package ca.quavivex.command.galcreate;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;

public class GWFWorkList extends LCABaseCommand {
    // Debugging Constants
	private static final String TRACE_NAME = "GalTrace.Workflow";
	private static final String MSG_FILE = "GalErrorMessages";
	

    /**
     * This method is called when the command is executed.
     * 
     * @param session A CATSession object
     */
    public void execute(CATSession session) {
     	
	   // Initialize tracing
    	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GWFWorkList.create::execute");	
    	
		// The finally block ends the trace method even if stacking the dialog throws.
		try {

		    trace.println("Inside create worklist command");
		    
		    // Start XML Dialog
		    stackSingleObjectDialog(session,
		            "createWorkList",
		            null,
		            false);    
		    
		    
		} finally {
		    trace.endMethod();
		}
	}
}
