/*
 * Extends the base attach controller so that attaching objects to a parent instance also persists
 * the link through this package's managers and writes a history entry. runCommand(PortalUID[])
 * stores the UIDs in _portalUIDs before delegating to the superclass, and
 * runCommand(ENOVIDataObject[]) forwards to the two-argument form with history enabled. That form
 * uses GalIORelCore for the GWFPreReqIO type, which accepts a single object, and
 * GalRelationManager for every other type. It logs history only when persistence succeeded.
 * onCreate preselects and locks the type combo for GWFPreReqIO.
 */
package ca.quavivex.content.controller;

import ca.quavivex.GalException;
import ca.quavivex.epm.relation.GalHistoryBuilder;
import ca.quavivex.epm.relation.GalIORelCore;
import ca.quavivex.epm.relation.GalRelationManager;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

/**
 *  Attaches documents or input/output objects to a process instance and logs the operation in the history.
 */
public class AttachController extends com.ds.lcajappbase.lcajappcmds.controller.AttachController
{
    private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEPM.AttachController";
    /**
     * Set by runCommand(PortalUID[]) and passed to both persist calls. The non-IO branch fills it
     * from the converted UIDs when it is still null, and the value then stays on this instance for
     * later calls.
     */
    private PortalUID[] _portalUIDs = null;
    
    /**
     * Returns whether persistence succeeded; the status message is shown in finally on every path.
     */
    protected boolean runCommand(ENOVIDataObject[] iObjects, boolean iAddInHistory)
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "AttachController::runCommand with ENOVIDataObjects and boolean");


        boolean status = false;
        String action = "";
        String type = "";
        PortalUID[] uids = null;
        ENOVILogonToken logonToken = getLogonToken();
        String parentObjectUUID = null;
        String strType = (String) getParameter( "type" );

        try
        {   
            
        	parentObjectUUID = (String) getParameter( "OID" );
        	String strInOut = (String) getParameter("inOut");
        	trace.println("AttachController::runCommand iObjects.length = "+iObjects.length);
        	
        	trace.println("AttachController::runCommand Instance OID : "+parentObjectUUID); 
        	// Fallback when no OID parameter is given: the first four characters of _document are
        	// dropped, so a 40-character value yields its last 36. A null _document throws into
        	// the generic catch.
        	if(parentObjectUUID == null) 
        		parentObjectUUID = _document.substring(4, _document.length()); 
        	
        	// With an empty selection nothing is persisted, status stays false, and neither
        	// history nor the notification runs.
        	if ((null != parentObjectUUID) && 
        			(null != iObjects) &&
        			(0 != iObjects.length))
        	{

        		trace.println("AttachController::runCommand, User: " + logonToken.getUserId());
        		if("GWFPreReqIO".equals(strType)){
        			// A multi-object selection pushes MultipleSelection and leaves status false.
        			if (iObjects.length > 1){
        				MessageStack.pushErrorMessage( "GalErrorMessages",
        						"Error.General.MultipleSelection",
        						_session );

        			}else{
        				GalIORelCore instance = GalIORelCore.getInstance();
        				status = instance.persistRealIOObject (parentObjectUUID,iObjects,_portalUIDs);
        				trace.println("AttachController::runCommand, addRealObject succes?: " + status);
        				type = "GAL-IO";
        				// Only "IN" gives the input action; any other value, including null, gives
        				// lcaattachO.
        				if("IN".equals(strInOut)){
        					action = "lcaattachI";
        				}
        				else{
        					action = "lcaattachO";
        				}
        			}
        		}else {
        			GalRelationManager instance = GalRelationManager.getInstance();
        			// This branch alone sets uids, so history for GWFPreReqIO receives null in
        			// that position.
        			uids = LCAJPortalUtils.getPortalUIDs(_session, iObjects);
        			if (_portalUIDs == null) _portalUIDs = uids;
        			status = instance.persistAttachments(parentObjectUUID, uids, _portalUIDs, logonToken, strType);
        			trace.println("AttachController::runCommand, addAttachments succes?: " + status);
        			type = "GAL-";
        			action = "lcaattach";
        		}
        	}
        	// History is written only when persistence succeeded and the caller requested it.
        	if ((status) && (iAddInHistory))
        	{
        		// history is in same session - so make sure there are no error messages on stack

        		unstack();
        		new GalHistoryBuilder().logHistory(parentObjectUUID, type, uids, null, action, "Userentered", "");
        	}            
        }
        catch ( GalException e )
        {
        	// The first test reads the error id and the second reads the message; any other
        	// GalException is reported as Unabletoattach.
        	if ( "InvalidType".equalsIgnoreCase(e.getErrorId())){
        		MessageStack.pushErrorMessage( "GalErrorMessages",
        				"Error.GWFPreReqIO.AddRealObject.InvalidType",
        				_session );

        	}else if ( "Error.HistoryFailed".equalsIgnoreCase(e.getMessage()) ){

        		trace.printError("Insert history failed");

        		MessageStack.pushErrorMessage( "GalErrorMessages",
        				"Error.HistoryFailed",
        				_session );

        	}
        	else {

        		MessageStack.pushErrorMessage( "GalErrorMessages",
        				"Error.GWFPreReqIO.AddRealObject.Unabletoattach",
        				_session );

        	}
        }
        catch (Exception e)
        {
        	trace.printError(e.getMessage());
        }
        finally
        {
        	
        	// After a successful GWFPreReqIO attach, the first IO object under the parent is
        	// reloaded and an object-updated notification is raised for it.
        	if(true == status && "GWFPreReqIO".equals(strType)) {
        		
        		ENOVIType gwfPreReqIOType = ENOVTypeFactory.getTypeEngine((ENOVILogonToken)logonToken).getType(strType, ENOVTypeMask.READ_MASK);
        		String select = null;
        		ENOVIDataObject ioObject = GalIORelCore.getOneIOObject((String)parentObjectUUID, gwfPreReqIOType, logonToken)[0];
				raiseObjectUpdatedNotification(ioObject);
        		
        	}
        	trace.endMethod();

        	showStatusMessage(status);
      
        	// Returning from finally means showStatusMessage and this return run on every path,
        	// including the caught ones.
        	return status;
        }
    }
    
    /**
     * Entry point that always asks for a history entry.
     */
    protected void runCommand(ENOVIDataObject[] iObjects)
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "AttachController::runCommand with ENOVIDataObjects");
        trace.println("|==>Calling runCommand with iObjects and true");
        runCommand(iObjects, true);

        trace.endMethod();
    }
    
    protected void runCommand(PortalUID[] iPortalUIDs)
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "AttachController::runCommand with PortalUID Objects");
        // Stored before delegating so that the attach performed afterwards passes these UIDs to
        // the persist calls.
        _portalUIDs = iPortalUIDs;
        super.runCommand(iPortalUIDs);
        trace.endMethod();
    }

	public void onCreate(CATDialog iDialog, 
                         CATNotification iNotification, 
                         Object iUnknownData)
    {
		
		// For the GWFPreReqIO type, preselect the requested type and lock the selection

        System.out.println("AttachController::onCreate");
        super.onCreate(iDialog, iNotification, iUnknownData);
        
        String strType = (String) getParameter( "type" );
        // Only the GWFPreReqIO type preselects the combo; other types keep the base behaviour.
        if("GWFPreReqIO".equals(strType)){
        	String attType = (String)getParameter("atttype");
        	String dispType = null;
        	String adapter = (String)getParameter("adapter");
        	String env = "";
        	if (_comboTypes.getItemCount() > 1)
        		System.out.println(_comboTypes.getItem(1).toString());
        	if (adapter.equals("ENOVIA")){
        		// For this adapter the combo items are type names: each is resolved through
        		// ENOVTypeFactory and matched by getName against atttype, and the first match is
        		// selected.
        		for (int i = 0; i < _comboTypes.getItemCount(); i++) {
        			String item = _comboTypes.getItem(i);
        			ENOVIType type = ENOVTypeFactory.getType(getLogonToken(),item,ENOVTypeMask.QUERY_MASK);
        			if (type.getName().equals(attType)){
        				_comboTypes.setSelection(i);
        				break;
        			}
        		}
        		
        	}else {
        		// Other adapters select a label built as adapter/env/atttype; for example "X",
        		// "PROD" and "Doc" give "X/PROD/Doc". This one adapter value is shown under a
        		// fixed display name instead.
        		if (adapter.equals("Classic+VPM1")){	
        			dispType = "Classic VPM1";
        			env = (String)getParameter("env");
        			dispType = dispType + "/"+env+"/"+attType;
        		}else {
        			env = (String)getParameter("env");
        			dispType = adapter + "/"+env+"/"+attType;
        		}
            _comboTypes.setSelection(dispType);
        	}
        	
            // The combo is locked so the preselected type stays fixed, and onTypeSelected is
            // invoked directly to apply it; any exception it throws is ignored.
            _comboTypes.setEnable(false);
           try {
        	   
        	   onTypeSelected(iDialog,iNotification,iUnknownData);
           }catch (Exception e){
        	   
           }
            
        }
    }

}
