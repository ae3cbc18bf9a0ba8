/*
 * Attaches a document file to the first selected object by reading its ID, isInput, gwftype and
 * objectUUID attributes. If objectUUID still resolves to a data object in the session, the attach
 * is rejected as a duplicate. If it no longer resolves, the stale link is removed through
 * GalIORelCore and a history entry is logged. After that a revision is created, and only an
 * ENOVIA_VPMDocFile object gets the epmDocFileAttach dialog, with DocRev, wOID, type and inOut as
 * parameters.
 */
package ca.quavivex.command.epmdocfileinpobj;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.epm.relation.GalHistoryBuilder;
import ca.quavivex.epm.relation.GalIORelCore;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.JdgResourceManager;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ds.lcajappbase.lcajappcmds.command.lcadocfileattach.Generic;

public class GWFPreReqIO extends Generic {
    
    private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEPM.GWFPreReqIO";
    
    /**
     * This is a callback method for menu command creation. This rejects a duplicate
     * real object, cleans up a stale one and checks that the object is a document file.
     */
	public void execute( CATSession session ){
	    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GWFPreReqIO::execute");
	    
		ENOVIDataObject[] objects = getObjects( session );
		if( objects == null || objects.length == 0 ) {
			trace.println( "ERROR:No objects to execute" );
			return;
		}
			
        // Only objects[0] is used, and any other selected objects are ignored.
        GalBaseObject obj = (GalBaseObject)objects[0];
        
        String wOID = obj.getAttrString("ID");
        String objType = (String) session.getProperty("webType");
        String isInput = obj.getAttrString("isInput");
        
        // Only "true", in any letter case, gives IN. Any other value, null included, gives OUT.
        // For example, "TRUE" gives IN and "false" gives OUT.
        String inOut = "true".equalsIgnoreCase(isInput)?"IN":"OUT";
        
        String atttype = obj.getAttrString("gwftype");
        
        trace.println("wOID="+wOID); 
        trace.println("objType="+objType); 
        trace.println("isInput="+isInput);
        trace.println("inOut="+inOut); 
        trace.println("atttype="+atttype); 
        
        // check duplicate PreReqIO
        boolean isDuplicate = false;
        
        String uuid = obj.getAttrString("objectUUID");
		// A null or empty objectUUID skips both the duplicate check and the cleanup.
		if (uuid !=null && uuid.length()>0 ) {
	         if ( LCAJDialogUtils.getDataObject(session, uuid) !=null ) {
	             isDuplicate = true;
	         } else 
             // The real dataobject does NOT exist any more, clean up the fake one
	         {
	             try {
	                 // The search direction and the detach history tag default to output and
	                 // switch to input together, following the same isInput test as inOut.
	                 String searchper="OUT";
	                 String assocpper="lcadetachO";
	             	 String isIn = obj.getAttrString("isInput");
	             	 if ("true".equalsIgnoreCase(isIn)){
	                 	searchper="IN";
	                 	assocpper="lcadetachI";
	             	}
	                String newcontroller = obj.getAttrString("controllerUID");
	                String processUID = obj.getAttrString("processUID");
                    // History is logged only when the removal reports success. An exception during
                    // cleanup is traced and dropped, so the command still goes on.
                    if (GalIORelCore.getInstance().removeIOObject(wOID, searchper, newcontroller, processUID, uuid)) {
                       	 String desc = JdgResourceManager.getStringValue(session, "GalHistoryDesc", "12001", null);
                         new GalHistoryBuilder().logHistory(wOID, "GAL-IO",null,null, assocpper , "Systemgenerated",desc);
                    }
	             } catch (Exception ex) {
	            	 trace.printError(ex.getMessage());
	             }
	         }
		}
		
		// A duplicate stops the command before any revision is created.
		if (isDuplicate ) {
			MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFPreReqIO.AddRealObject.Exists", session);
			
			this.showStatusMessage(session, false);
			
			return;
		}
		// Create the revision, then check the type of the doc
		
		if( super.createRevision( session ) ) {
		    trace.println( "CreateRevision is successful" );
		} else {
		    trace.println( "CreateRevision failed" );
		    
		    showStatusMessage( session, false );
		    
		    return;
		}
		
		boolean isCommit = false;
		StringBuffer params = new StringBuffer();
		
		LCAJDialogUtils.addParameter( session, "DocRev", _docRev, params, false );
		LCAJDialogUtils.addParameter( session, "wOID", wOID, params, false );
		LCAJDialogUtils.addParameter( session, "type", "GWFPreReqIO", params, false );   
		LCAJDialogUtils.addParameter( session, "inOut", inOut, params, false );
		
		trace.println("atttype="+atttype); 
		// The type is checked only after createRevision has already run, so a wrong type is
		// reported after the revision step.
		if(atttype.equals("ENOVIA_VPMDocFile")){
			stackSingleObjectDialog( session, "epmDocFileAttach", params.toString() , isCommit );
		}
		else {
			MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFPreReqIO.AddRealObject.InvalidType", session);
			
			this.showStatusMessage(session, false);
			
			System.out.println("wrong type !!");
			
			return;
		}
		trace.endMethod();
	}//Execute
	
	public String getAttachRelation() {
    	return "";
    }
	public String getAttachRelationType() {
    	return "";
    }  
}
