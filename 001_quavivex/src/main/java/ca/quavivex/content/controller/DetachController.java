/*
 * Detaches selected objects from an instance, or from a GWFPreReqIO input/output object, and logs
 * the detach in the instance history. runCommand first resolves each selected object to the V_ID
 * of a related object for the history entry. It then falls back to the dialog document for the
 * instance id when needed, picks the removal path from the type parameter, and logs history only
 * when removal succeeded. Errors end as a false result shown through showStatusMessage, and a
 * message is pushed only for history failures.
 */
package ca.quavivex.content.controller;

import ca.quavivex.GalException;
import ca.quavivex.content.GalAttachmentManager;
import ca.quavivex.epm.relation.GalHistoryBuilder;
import ca.quavivex.epm.relation.GalIORelCore;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

/**
 * Controller for detaching objects from a Galaxia instance or from a GWFPreReqIO object
 */
public class DetachController extends com.ds.lcajappbase.lcajappcmds.controller.DetachController
{

	/** Logging identifier **/
	private static final String	TRACE_NAME	= "LCAJGalProcessMgmt.LCAJGalEPM.DetachController";

	/**
	 * Detaches the selected objects, either from the GWFPreReqIO object or from the instance attachments, and logs the
	 * history
	 */
	protected boolean runCommand(ENOVIDataObject[] iObjectFrom)
	{
		WSTrace oTrace = WSTraceMgr.startMethod(TRACE_NAME, "GalaxiaDetachController::runCommand");
		boolean success = false;
		String detachHistory = "";
		String prefix = "";
		try
		{
			ENOVILogonToken token = getLogonToken();
			String oid = (String) getParameter("OID");
			// Unlike the other inputs, the relation name is read from a session property rather
			// than a dialog parameter, and it is passed on to detachAttachments.
			String actionRelName = (String) _session.getProperty("actName");

			// Sized to the selection so each slot matches the object at the same index; a slot
			// stays null when either lookup below returns nothing.
			String[] oidsRel = new String[iObjectFrom.length];
			oTrace.println("iObjects.length = " + iObjectFrom.length);
			oTrace.println("Instance OID is " + oid);
			oTrace.println("actName is " + actionRelName);

			for (int i = 0; i < iObjectFrom.length; i++)
			{
				oTrace.println("Object UUID is " + iObjectFrom[i].getObjectUUID());
				System.err.print(iObjectFrom[i].getAttrString("objectUUID"));
				CATSession session = CATSession.getCurrentSession();
				ENOVIDataObject oBjDO = LCAJDialogUtils.getDataObject(session, iObjectFrom[i].getObjectUUID());
				if (null != oBjDO)
				{
					// link between galaxia Process and the target object
					oBjDO = LCAJDialogUtils.getDataObject(session, oBjDO.getAttrString("objectUUID"));
					if (null != oBjDO)
					{
						oidsRel[i] = oBjDO.getAttrString("V_ID");
					}
				}
			}

			if (oid == null)
			{
				// Without an OID parameter, the id is the dialog document name with its first four
				// characters dropped; a name shorter than four characters throws and ends in the
				// generic catch with a false result.
				oid = _document.substring(4, _document.length());
			}
			if (oid != null)
			{
				// This type check ignores case, and the IO path removes by the inOut, controller,
				// processUID and objectUUID parameters rather than by the selected objects.
				if ("GWFPreReqIO".equalsIgnoreCase((String) getParameter("type")))
				{
					String inOut = (String) getParameter("inOut");
					String processUID = (String) getParameter("processUID");
					String objectUUID = (String) getParameter("objectUUID");
					String controller = (String) getParameter("controller");
					// Remove object relationship based on current info regarding process and object
					success = GalIORelCore.getInstance().removeIOObject(oid, inOut, controller, processUID, objectUUID);
					oTrace.println("DetachController::runCommand, removeRealObject success?: " + success);
					prefix = "GAL-IO";
					// Only the exact value IN selects the input history key; any other value,
					// including null, logs as an output detach.
					if ("IN".equals(inOut))
					{
						detachHistory = "lcadetachI";
					}
					else
					{
						detachHistory = "lcadetachO";
					}
				}
				else
				{
					GalAttachmentManager attachmentManager = new GalAttachmentManager(_session);
					if (null != iObjectFrom && 0 < iObjectFrom.length)
					{
						success = attachmentManager.detachAttachments(oid, iObjectFrom, token, actionRelName);
						prefix = "GAL-";
						detachHistory = "lcadetach";
					}
				}

				if (success)
				{
					// This overload logs the V_ID strings gathered above rather than the data
					// objects.
					new GalHistoryBuilder().logHistory(oid, prefix, oidsRel, detachHistory, "Userentered", "");
				}
			}

		}
		// Catch Galaxia exceptions and respond with proper message
		catch (GalException ex)
		{
			// If exception is due to history insertion failure
			oTrace.printError(ex.getMessage());
			// Other GalExceptions are only traced, so the user sees just the failure status.
			if ("Error.HistoryFailed".equalsIgnoreCase(ex.getMessage()))
			{
				MessageStack.pushErrorMessage("GalErrorMessages", "Error.HistoryFailed",
						_session);
			}
		}
		catch (Exception e)
		{
			oTrace.printError(e.getMessage());
		}

		finally
		{
			oTrace.endMethod();
		}
		showStatusMessage(success);
		return success;
	}

	/**
	 * Logs the creation and delegates to the superclass
	 */
	public void onCreate(CATDialog iSource, CATNotification iEvent, Object iData)
	{
		System.out.println("in oncreate of ca.quavivex.content.controller.DetachController");
		super.onCreate(iSource, iEvent, iData);

	}

	public static void main(String[] args)
	{
	}

}
