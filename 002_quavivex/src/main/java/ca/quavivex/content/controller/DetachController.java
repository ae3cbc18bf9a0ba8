/*
 * Extends the base detach controller so that detaching objects from a parent instance also updates
 * this package's relations and writes a history entry. runCommand first resolves a V_ID for each
 * selected object. It then removes an IO link through GalIORelCore for GWFPreReqIO, identified by
 * request parameters, or detaches documents through GalAttachmentManager for other types. History
 * is logged only when that removal succeeded, and a successful IO removal raises an object-updated
 * notification.
 */
package ca.quavivex.content.controller;

import ca.quavivex.GalException;
import ca.quavivex.content.GalAttachmentManager;
import ca.quavivex.epm.relation.GalHistoryBuilder;
import ca.quavivex.epm.relation.GalIORelCore;
import ca.quavivex.epm.relation.GalRelationManager;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

	/**
	 *  Detaches documents or input/output objects from a process instance and logs the operation in the history.
	 */
public class DetachController extends com.ds.lcajappbase.lcajappcmds.controller.DetachController
{
	private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEPM.DetachController";

	public static void main(String[] args)
	{

	}

	protected boolean runCommand( ENOVIDataObject[] iObjects )
	{

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"GalaxiaDetachController::runCommand");

		boolean status = false;
		String action = "";
		String description = "";
		String type = "";
		ENOVILogonToken logonToken = getLogonToken();
		String parentObjectUUID = null;
		String strType = (String) getParameter( "type" );

		try
		{
			parentObjectUUID = (String) getParameter( "OID" );

			// activityName returned by the session
			String activityName = (String) _session.getProperty( "actName" );

			// One slot per selected object, passed to logHistory as the list of detached items.
			String[] vIDs = new String[iObjects.length];
			trace.println("iObjects.length = "+iObjects.length);

			trace.println("Instance OID is " +parentObjectUUID);
			trace.println("actName is "+activityName );
			
			
			// Resolve the V_ID of each selected object
			for (int j = 0; j < iObjects.length; j++)
			{
				trace.println("Object UUID is " +iObjects[j].getObjectUUID());
				
				System.err.print(iObjects[j].getAttrString("objectUUID"));
				
	            CATSession session =   CATSession.getCurrentSession();
	            
	            // Lookup the object
				ENOVIDataObject obj =  GalRelationManager.evaluateObjectUIDString( session, iObjects[j].getObjectUUID() );
				ENOVIDataObject objTwo = null;
				
				if(obj != null){
					objTwo =  GalRelationManager.evaluateObjectUIDString( session, obj.getAttrString("objectUUID"));
				}
				if(objTwo != null){
					vIDs[j] = objTwo.getAttrString("V_ID");
				}
				
				
				trace.println("Instance OID is " +vIDs[j]);
			}
			
			if(parentObjectUUID == null) 
				parentObjectUUID = _document.substring(4, _document.length());
			if(parentObjectUUID != null) {
				// The match here ignores case, while the notification check in finally is
				// case-sensitive.
				if ("GWFPreReqIO".equalsIgnoreCase(strType)){

					String strInOut = (String)getParameter("inOut");
					// The IO link to remove is identified by the inOut, controller, processUID and
					// objectUUID parameters, not by iObjects.
					String ioUUID = (String) getParameter("controller");
					String ioPUID = (String)getParameter("processUID");
					String ioOUUID = (String)getParameter("objectUUID");
					GalIORelCore instance = GalIORelCore.getInstance();
					status = instance.removeIOObject (parentObjectUUID,strInOut,
							ioUUID, ioPUID, ioOUUID);
					trace.println("DetachController::runCommand, removeRealObject success?: " + status);
					type = "GAL-IO";
					if("IN".equals(strInOut))
						action = "lcadetachI";
					else
						action = "lcadetachO";


				}else {

					GalAttachmentManager attachmentMgr = new GalAttachmentManager(_session);
					 // With no selected objects the detach is skipped, status stays false, and no
					 // history is written.
					 if (null != iObjects && 0 < iObjects.length) {
						 status = attachmentMgr.detachAttachments(parentObjectUUID, iObjects, logonToken, activityName);	
	                        type = "GAL-";
	                        action = "lcadetach";
	                    }

				}
				if (status) {
					GalHistoryBuilder builder = new GalHistoryBuilder();

	                // The description is always empty, and the V_IDs from the loop identify the
	                // detached items.
	                builder.logHistory(parentObjectUUID,
	                		type, vIDs,
	                		action, "Userentered",
	                		description);
				}
			}
		}
		catch (GalException e)
		{
			trace.printError(e.getMessage());

			/* report a failed history insert */
			if ( "Error.HistoryFailed".equalsIgnoreCase(e.getMessage()) )
				MessageStack.pushErrorMessage( "GalErrorMessages","Error.HistoryFailed",	 _session );
		}
		catch (Exception e)
		{
			trace.printError(e.getMessage());
		}
		finally
		{
			// After a successful GWFPreReqIO removal, the first IO object under the parent is
			// reloaded and an object-updated notification is raised for it.
			if(true == status && "GWFPreReqIO".equals(strType)) {
				ENOVIType gwfPreReqIOType = ENOVTypeFactory.getTypeEngine((ENOVILogonToken)logonToken).getType(strType, ENOVTypeMask.READ_MASK);
				String select = null;
				ENOVIDataObject ioObject = GalIORelCore.getOneIOObject((String)parentObjectUUID, gwfPreReqIOType, logonToken)[0];
				raiseObjectUpdatedNotification(ioObject);
			}
			trace.endMethod();
		}
		// Reached after the finally block on every path that does not throw out of it, including
		// the caught ones.
		showStatusMessage(status);
		return status;
	}


	public void onCreate(CATDialog          iDialog,
			CATNotification    iNotification,
			Object             iUnknownData)
	{

		// Only traces and delegates to the base onCreate; unlike attach, the type combo is not
		// preselected.
		System.out.println("in oncreate of ca.quavivex.content.controller.DetachController");


		super.onCreate(iDialog,iNotification,iUnknownData);
	}
}
