/*
 * Looks up where-used results for a data object by passing its UUID and the CAT session taken from
 * the logon token to a GalRelationManager. The two public methods follow the same path: start a
 * trace, read the UUID and session, query the manager, end the trace in finally, and return the
 * array. A RuntimeException in any step is printed and the method returns null, since the result
 * variable is only assigned by the final call.
 */
package ca.quavivex.lcajgalprocessmgmt.lcajgalwhereused;

import ca.quavivex.epm.relation.GalRelationManager;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;

public class ENOVGalWhereUsedHandler {
    
	/**
	 * Both methods use this trace category and pass their own method label to startMethod.
	 */
	private static final String TRACE_NAME = "lcajgalprocessmgmt.lcajgalwhereused.ENOVGalWhereUsedHandler";

    /**
     * Builds the manager with the session and also passes that session to whereUsed.
     */
    public ENOVIDataObject[] WhereUsedInEPM(ENOVIDataObject iProductio, ENOVILogonToken iToken) 
    {
        WSTrace mtrace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVGalWhereUsedHandler::WhereUsedInEPM");
        
        
    	String vObjectUuid = null;
    	
    	CATSession vCatSessionObject = null;
    	
    	GalRelationManager vGalRelationManager = null;

    	 ENOVIDataObject[] vDataObjectWhereUesd = null;
    	try
        {
    		// A null iProductio or iToken throws NullPointerException here or below, which is
    		// caught, so callers get null rather than an exception.
    		vObjectUuid = iProductio.getObjectUUID();
    		       		
    		vCatSessionObject = iToken.getSettings().getCATSessionObject();
    		
    		vGalRelationManager = new GalRelationManager(vCatSessionObject);
    		
    		 vDataObjectWhereUesd = vGalRelationManager.whereUsed(vObjectUuid,vCatSessionObject);
             
    		
        }
        catch(RuntimeException e){
            e.printStackTrace();             
        }
        
        finally {        
        	 mtrace.endMethod();
        	 // returning here also swallows any other Throwable
        	 return vDataObjectWhereUesd;
         }          
    }
    
    
    /**
     * Follows the same flow but queries whereUsedControlled.
     */
    public ENOVIDataObject[] WhereUsedInEPMControlling(ENOVIDataObject iProductio, ENOVILogonToken iToken) 
    {
        WSTrace mtrace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVGalWhereUsedHandler::WhereUsedInEPMControlling");
        
        
    	String vObjectUuid = null;
    	
    	CATSession vCatSessionObject = null;
    	
    	GalRelationManager vGalRelationManager = null;

    	 ENOVIDataObject[] vDataObjectWhereUesd = null;
    	try
        {
    		vObjectUuid = iProductio.getObjectUUID();
    		
    		// Unlike WhereUsedInEPM, the manager gets null here and the session reaches it only as
    		// an argument to whereUsedControlled.
    		vGalRelationManager = new GalRelationManager(null);
    		       		
    		vCatSessionObject = iToken.getSettings().getCATSessionObject();
    		
    		 vDataObjectWhereUesd = vGalRelationManager.whereUsedControlled(vObjectUuid,vCatSessionObject);
             
    		
        }
        catch(RuntimeException e){
            e.printStackTrace();             
        }
        
        finally {        
        	 // Running endMethod in finally closes the trace opened by startMethod on both the
        	 // success and failure paths.
        	 mtrace.endMethod();
        	 // returning here also swallows any other Throwable
        	 return vDataObjectWhereUesd;
         }          
    }
    
}
