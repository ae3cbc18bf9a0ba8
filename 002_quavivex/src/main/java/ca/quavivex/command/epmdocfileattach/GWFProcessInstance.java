/*
 * Creates a document revision through the inherited createRevision and, if that succeeds, opens
 * the epmDocFileAttach dialog without committing, passing _docRev and a fixed type of
 * GWFProcessInstance. If the revision fails, it shows a status message, ends the trace and stops.
 * Both attach relation getters return an empty string.
 */
package ca.quavivex.command.epmdocfileattach;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.ds.lcajappbase.lcajappcmds.command.lcadocfileattach.Generic;

public class GWFProcessInstance extends Generic {
    
    private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEPM.GWFProcessInstance";
    
	public void execute(CATSession session ){
	    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GWFProcessInstance::execute");
	    
		 if( super.createRevision( session ) ) {
            trace.println( "CreateRevision is successful" );
         } else {
            trace.println( "CreateRevision failed" );
            
            showStatusMessage( session, false );
            // The trace has to be ended here because the early return skips the endMethod call at
            // the bottom.
            trace.endMethod();
            return;
         }
		 
		 boolean isCommit = false;
         StringBuffer params = new StringBuffer();
         
         LCAJDialogUtils.addParameter( session, "DocRev", _docRev, params, false );
         // This fixed type value tells the shared epmDocFileAttach dialog that the attachment is
         // for GWFProcessInstance.
         LCAJDialogUtils.addParameter( session, "type", "GWFProcessInstance", params, false );
         stackSingleObjectDialog( session, "epmDocFileAttach", params.toString() , isCommit );     
         
         trace.endMethod();
	}//Execute
	
	public String getAttachRelation() {
    	return "";
    }
	
	public String getAttachRelationType() {
    	return "";
    }
}
