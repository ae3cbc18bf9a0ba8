package ca.quavivex.content.controller;

import ca.quavivex.GalException;
import ca.quavivex.epm.relation.GalHistoryBuilder;
import ca.quavivex.epm.relation.GalIORelCore;
import ca.quavivex.epm.relation.GalRelationManager;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

/**
 * 
 * Overide of the standard LCAJAppBase Attach controller Overrides created for handling Galaxia specific requirements
 * 
 */
public class AttachController extends com.ds.lcajappbase.lcajappcmds.controller.AttachController
{

	/** Logging identifier **/
	private static final String	TRACE_NAME	= "LCAJGalProcessMgmt.LCAJGalEPM.AttachController";

	/**
	 * Attaches the selected objects to the instance, either as the realized object of a GWFPreReqIO or as regular
	 * attachments, and logs the history
	 */
	protected boolean runCommand(ENOVIDataObject[] iObjects, boolean bLinkSameType)
	{
		WSTrace oTrace = WSTraceMgr.startMethod(TRACE_NAME, "GalaxiaAttachController::runCommand");

		boolean result = false;
		String historyAttach = "";
		String prefix = "";
		try
		{
			String oid = (String) getParameter("OID");

			String attType = (String) getParameter("type");
			String inOut = (String) getParameter("inOut");
			
			oTrace.println("AttachController::runCommand iObjects.length = " + iObjects.length);
			oTrace.println("AttachController::runCommand Instance OID : " + oid);

			if (null == oid)
			{
				// Without an OID parameter, the instance id is everything in _document after its
				// first four characters, e.g. "ABCD1234" gives "1234".
				oid = _document.substring(4, _document.length());
			}

			// A null or empty selection attaches nothing. result stays false, so no history is
			// written and the status reports failure.
			if ((null != oid) && (null != iObjects) && (0 != iObjects.length))
			{
				ENOVILogonToken token = getLogonToken();
				oTrace.println("AttachController::runCommand, User: " + token.getUserId());

				if ("GWFPreReqIO".equals(attType))
				{
					// A GWFPreReqIO takes exactly one realized object. A multiple selection only
					// pushes an error and leaves result false.
					if (iObjects.length > 1)
					{
						MessageStack.pushErrorMessage("GalErrorMessages",
								"Error.General.MultipleSelection", _session);
					}
					else
					{
						// Attach the selected IO object relationship to the instance
						result = GalIORelCore.getInstance().addRealObject(oid, iObjects);
						oTrace.println("AttachController::runCommand, addRealObject succes?: " + result);
						prefix = "GAL-IO";
						// Only "IN" picks the input history key. Any other value, including null,
						// is logged as output.
						if ("IN".equals(inOut))
						{
							historyAttach = "lcaattachI";
						}
						else
						{
							historyAttach = "lcaattachO";
						}
					}
				}
				else
				{
					// Attach the selected object relationships to the instance
					result = GalRelationManager.getInstance().addAttachments(oid, iObjects, token, attType);
					oTrace.println("AttachController::runCommand, addAttachments succes?: " + result);
					prefix = "GAL-";
					historyAttach = "lcaattach";
				}

			}

			// History is written only after a successful attach. If logHistory throws, result is
			// already true, so the attach stands and the status shows success next to the pushed
			// error.
			if (result)
			{
				unstack();

				new GalHistoryBuilder().logHistory(oid, prefix, iObjects, null, historyAttach, "Userentered", "");
			}
		}

		// Catch Galaxia exceptions and respond with proper message
		catch (GalException ex)
		{

			// If exception is due to object type not being allowed to be attached as realized realative
			if ("InvalidType".equalsIgnoreCase(ex.getErrorId()))
			{
				MessageStack.pushErrorMessage("GalErrorMessages",
						"Error.GWFPreReqIO.AddRealObject.InvalidType", _session);
			}

			// If exception is due to history insertion failure
			else if ("Error.HistoryFailed".equalsIgnoreCase(ex.getMessage()))
			{
				MessageStack.pushErrorMessage("GalErrorMessages", "Error.HistoryFailed",
						_session);
				oTrace.printError("Insert history failed");
			}

			// Any other error causes this message
			else
			{
				MessageStack.pushErrorMessage("GalErrorMessages",
						"Error.GWFPreReqIO.AddRealObject.Unabletoattach", _session);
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
		showStatusMessage(result);
		return result;
	}

	/**
	 * Override with special handling when controller is called with the GWFPreReqIO type
	 */
	public void onCreate(CATDialog iSource, CATNotification iEvent, Object iData)
	{
		System.out.println("AttachController::onCreate");

		// call super class
		super.onCreate(iSource, iEvent, iData);

		// Preselect and lock the type combo when attaching to a GWFPreReqIO object
		String attType = (String) getParameter("type");
		if ("GWFPreReqIO".equals(attType))
		{
			// Retrieve the right type and set it
			String wantedType = (String) getParameter("atttype");
			if (_comboTypes.getItemCount() > 1)
				System.out.println(_comboTypes.getItem(1).toString());
			String itemToCompare = null;
			for (int i = 0; i < _comboTypes.getItemCount(); i++)
			{
				itemToCompare = (String) _comboTypes.getItem(i);
				// Each combo item is a type name resolved through ENOVTypeFactory. The first one
				// whose name equals "atttype" is selected, and the combo is disabled so it can't
				// be changed. If none matches, the combo keeps its default and stays enabled.
				if (ENOVTypeFactory.getType(getLogonToken(), itemToCompare, ENOVTypeMask.QUERY_MASK).getName()
						.equals(wantedType))
				{
					_comboTypes.setSelection(i);
					_comboTypes.setEnable(false);
					break;
				}
			}

			// Then call selection event to have search fields appear
			try
			{
				// This runs even when no type matched. Its exceptions are ignored so the dialog
				// still opens.
				onTypeSelected(iSource, iEvent, iData);
			}
			catch (Exception localException)
			{
			}
		}
	}
}
