package ca.quavivex.content.controller;

import ca.quavivex.GalException;
import ca.quavivex.epm.relation.GalHistoryBuilder;
import ca.quavivex.epm.relation.GalIORelCore;
import ca.quavivex.epm.relation.GalRelationManager;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ds.lcajappbase.lcajappcmds.controller.DocFileAttachController;

/**
 * Specific DocFileAttachController
 * 
 * Attaches documents either to a real IO task or to a GAL process/activity
 * and records the attachment in history.
 * 
 */
public class EpmDocFileAttachController extends DocFileAttachController 
{
	//Trace name
	private static final String TRACE_NAME = 
		"LCAJGalProcessMgmt.LCAJGalEPM.EpmDocFileAttachController";
	
	/**
	 * Constructor.
	 */
	public EpmDocFileAttachController ()
	{
		// The constructor only records a start/end trace pair.
		WSTraceMgr.startMethod (TRACE_NAME, 
									"EpmDocFileAttachController::EpmDocFileAttachController")
									.endMethod() ;
	}
	
	/**
	 * Overrides runCommand to persist the attachments and log them in history.
	 *  
	 * @param datas the objects to attach
	 * @return true if the command is successful.
	 */
	protected boolean runCommand (ENOVIDataObject[] datas)
	{
		// Persists the selected objects as attachments, then writes one history entry. Returns
		// true only if the persist call reported success. History failures do not reset the
		// result.
		WSTrace theTrace = WSTraceMgr.startMethod (TRACE_NAME, "EpmDocFileAttachController::runCommand");
		boolean bRet = false ;
		
		// ID for any GAL object.
		String wOID = "";
		String strPrefix = "";
		String eventText = "";

		try
		{
			// The same portal UIDs are used for both persisting and the history entry, so they are
			// resolved once before branching.
			PortalUID[] portalUID = LCAJPortalUtils.getPortalUIDs (_session, datas) ;

			String eventNbr = "";
			
			//Get type from parameter
			String attachType = (String) getParameter("type") ;
			
			theTrace.println("objType=" + attachType);
			// For a real IO task the target OID comes from the "wOID" request parameter. Every
			// other type takes it from the current data object's UUID.
			if (attachType.equals("GWFPreReqIO")) //Attach Real IO Task.
			{	
				GalIORelCore ioMgr = GalIORelCore.getInstance() ;
				
				wOID  = (String) getParameter("wOID") ;
				theTrace.println("wOID=" + wOID);
					
				bRet = ioMgr.persistRealIOObject(wOID, portalUID) ;
				theTrace.println("EpmDocFileAttachController::runCommand, " +
								"addRealObject succes?: " + bRet) ;
				
				// The history prefix is "GAL-IO" for IO attachments and "GAL-" for process or
				// activity attachments.
				strPrefix = "GAL-IO";

				String direction = (String) getParameter("inOut"); // "IN" or "OUT"
				theTrace.println("inOut=" + direction);
					
				// Any direction other than "IN" or "OUT" leaves eventNbr empty. History is still
				// written with that empty event when persisting succeeded.
				if (direction.equals("IN")){
					eventNbr = "lcaattachI";
				}
				else if (direction.equals("OUT")) {
					eventNbr = "lcaattachO";
				}
				
			}
			else 
			{
				//Get current DataObject
				ENOVIDataObject currentObject = getDataObject (ENOVTypeMask.READ_MASK);
							
				// WIM OID   
					String tempWOID = currentObject.getObjectUUID();
					theTrace.println("wOID before trimming prefix=" + tempWOID);
					// The OID is whatever follows the first "GAL-", so "GAL-1234" becomes "1234".
					// If "GAL-" is absent, indexOf gives -1 and the first three characters are
					// dropped.
					int prefixIndex = tempWOID.indexOf("GAL-");
					theTrace.println("Index of GAL- prefix" + prefixIndex);
					wOID = tempWOID.substring(prefixIndex + "GAL-".length ());
					theTrace.println("wOID after trimming prefix=" + wOID);			
				
				//Determine if object is a Process or Activity
				String objType = currentObject.getType().getWebTypeName();
				String aTypeID = "";
				
				// Types other than these three leave aTypeID empty, and it is passed on as such.
				if (objType.equals ("GWFProcessInstance"))
				{
					aTypeID = "PROCESS" ;
				}
				else if (objType.equals ("GWFActivityInstance") || 
						objType.equals ("GWFWorkItem"))
				{
					aTypeID = "ACTIVITY" ;
				}
				
				// Start	: To Attach Files/Documents
				if (wOID != null)
				{
					// With no selected objects nothing is persisted, bRet stays false and no
					// history is logged.
					if (datas != null && datas.length != 0)
					{
						//Get User's logon token
						ENOVILogonToken logonToken = getLogonToken();
						theTrace.println("EpmDocFileAttachController::runCommand, " +
											"User: " + logonToken.getUserId());
					
						GalRelationManager relMgr = GalRelationManager.getInstance();
							
						bRet = relMgr.persistAttachments(wOID, portalUID, 
														portalUID, logonToken,
														aTypeID);
															
						theTrace.println("EpmDocFileAttachController::runCommand, " +
											"addAttachments succes?: " + bRet) ;
							
						strPrefix = "GAL-";
						eventNbr = "lcaattach";
					}
				}
				//End: To attach files / Documents
			}

			// Insert in history
			if (bRet) {
				// Insert writable type objects in history.
				GalHistoryBuilder hist = new GalHistoryBuilder();
		
				// History is only written after a successful persist.
				hist.logHistory(wOID,
							strPrefix ,
							portalUID,
							null,
							eventNbr,
							"Userentered",
							"");
			}
			
		}
		catch (GalException ex)
		{
			// Known GalException ids map to specific bundle messages. Anything else is reported as
			// a generic "unable to attach".
			if("InvalidType".equalsIgnoreCase(ex.getErrorId()))
			{
				MessageStack.pushErrorMessage("GalErrorMessages",
						"Error.GWFPreReqIO.AddRealObject.InvalidType", _session);
			
			} else if ("Error.HistoryFailed".equalsIgnoreCase(ex.getMessage())) {
				theTrace.printError("Insert history failed");
				MessageStack.pushErrorMessage("GalErrorMessages",
					"Error.HistoryFailed", _session);
			} else
			{
				MessageStack.pushErrorMessage("GalErrorMessages",
						"Error.GWFPreReqIO.AddRealObject.Unabletoattach", _session);
			}			
		}
		catch (Exception ee)
		{
			// Other exceptions are only traced. bRet keeps the value it had when the exception was
			// raised.
			theTrace.printError(ee.getMessage());
		}
		finally
		{
			theTrace.endMethod();
		}
		
		//Display status message in Portal		
		showStatusMessage(bRet) ;
				
		return bRet ;				
	}
}
