/*
 * Extends the generic create flow so that a newly created action is linked as a child of the
 * object named by the OID parameter and recorded in history. createInstance lets the superclass
 * create the object and takes the created instance. persistenceAndHistory links it through
 * GalRelationManager.addChildActions and, on success, writes a "galcreatechildaction" history
 * entry. When linking returns false, removeRealObject deletes the new object through its type's
 * delete command.
 */
package ca.quavivex.content.controller;

import ca.quavivex.GalException;
import ca.quavivex.epm.relation.GalHistoryBuilder;
import ca.quavivex.epm.relation.GalRelationManager;

import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ds.lcajappbase.lcajappcmds.controller.GenericCreateController;

/**
 * Creates a child action, links it to the parent object and logs it in the history.
 * The created action is deleted again if linking it fails.
 *
 */
public class ChildActionController extends GenericCreateController
{
    private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEPM.ChildActionController";

    public ChildActionController()
    {
        WSTrace wst = WSTraceMgr.startMethod(TRACE_NAME,"ChildActionController::ChildActionController");
        wst.endMethod();
    }

    protected boolean createInstance()
    {
        WSTrace wst = WSTraceMgr.startMethod(TRACE_NAME, "ChildActionController::createInstance");

        // A failed base creation is returned at once; nothing is linked or logged.
        boolean result = super.createInstance();

        try
        {
            if (!result)
                return result;

            // A one-element array is used because the linking and history calls take arrays.
            ENOVIDataObject objs[] = new ENOVIDataObject[1];
           
            objs[0] = getCreatedInstance();
            if (objs[0] != null){
              result = persistenceAndHistory(objs);
              
              // A failed link is rolled back by deleting the object just created.
              if(!result){
            	  removeRealObject(objs[0]);
              }
              // Runs after both the success path and the rollback path.
              unstack();

            }else{
            	wst.printError("No results from create command");
            	result = false;
            }

           
        } 
        catch ( GalException exception )
        {
        	// A history failure throws out of persistenceAndHistory before result is reassigned,
        	// so result keeps the true from creation, the object is kept and not removed, and
        	// HistoryFailed is shown.
        	wst.printError(exception.getMessage());
        	 

                MessageStack.pushErrorMessage("GalErrorMessages", "Error.HistoryFailed",  _session );

        }finally
        {
        	wst.endMethod();
        }
        return result;
    }
    
    private boolean persistenceAndHistory(ENOVIDataObject objs[]) 
    					throws GalException{
    	WSTrace wst = WSTraceMgr.startMethod(TRACE_NAME, "ChildActionController::persistenceAndHistory");
        int counter =0;
        boolean result;
        
        // The parent is taken only from the OID parameter, with no fallback to _document.
        String rootOID = (String) getParameter( "OID" );
        
        result = persistentObject(rootOID,objs);
        
        if(result){
        	/* Log it in the history */
        	new GalHistoryBuilder().logHistory(rootOID, "GAL-", objs, null, 
        		 "galcreatechildaction",  "Userentered",   "", new boolean[]{true} );
        }else{
        	wst.printError("Insert object GWFChildAction failed");
        }
        return result;
    }
    
    private boolean persistentObject(String rootOID, ENOVIDataObject objs[]){
		return GalRelationManager.getInstance().addChildActions(rootOID,objs, getLogonToken());

     }
    
    /**
     * Builds a client command from the object's own delete command and executes it; the result is
     * only traced and never reaches the caller.
     */
    private void removeRealObject(ENOVIDataObject obj){
    	WSTrace wst = WSTraceMgr.startMethod(TRACE_NAME, "ChildActionController::removeRealObject");
   	
    	ENOVIClientCommand command = ENOVCommandFactory.createClientCommand( 
    					obj.getWebType().getDeleteCommand(), getLogonToken() );
    	command.setParameter( "object", obj );
    	boolean executed = command.execute();
    	wst.println("removeLCA Action: "+executed);
    	
    }    

}
