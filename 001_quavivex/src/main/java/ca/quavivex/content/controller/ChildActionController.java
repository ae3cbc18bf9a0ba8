/*
 * Creates a child action through the generic create dialog, then ties it to the instance given by
 * the OID parameter and records the creation in that instance's history. createInstance lets the
 * superclass create the object and passes it to persistenceAndHistory. That method adds the
 * GWFChildAction relation through GalRelationManager and only then logs history. If the relation
 * cannot be added, the new object is deleted again with its type's delete command.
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
 * 
 * Overide of the standard LCAJAppBase Create controller Overrides created for handling Galaxia specific requirements
 * 
 */
public class ChildActionController extends GenericCreateController
{

	/** Logging identifier **/
	private static final String	TRACE_NAME	= "LCAJGalProcessMgmt.LCAJGalEPM.ChildActionController";

	/**
	 * Public constructor
	 */
	public ChildActionController()
	{
		WSTrace oTrace = WSTraceMgr.startMethod(TRACE_NAME, "ChildActionController::ChildActionController");
		oTrace.endMethod();
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.ds.lcajappbase.lcajappcmds.controller.GenericCreateController#createInstance()
	 */
	protected boolean createInstance()
	{
		boolean result = false;
		WSTrace oTrace = WSTraceMgr.startMethod(TRACE_NAME, "ChildActionController::createInstance");
		// The superclass call sits outside the try, so an exception it throws is neither caught
		// nor turned into a message here.
		result = super.createInstance();
		try
		{
			if (result)
			{
				ENOVIDataObject[] iObjects = new ENOVIDataObject[1];
				iObjects[0] = getCreatedInstance();
				// A successful create that yields no created instance is treated as failure, and
				// nothing is linked.
				if (iObjects[0] != null)
				{
					result = persistenceAndHistory(iObjects);
					if (!result)
					{
						// Only a false return triggers the delete; a GalException from history
						// logging skips it and goes straight to the catch.
						removeRealObject(iObjects[0]);
					}
					unstack();
				}
				else
				{
					oTrace.printError("No results from create command");
					result = false;
				}
			}
		}
		catch (GalException ex)
		{
			oTrace.printError(ex.getMessage());
			// Every GalException caught here is reported as a history failure, whatever its own
			// message says.
			MessageStack.pushErrorMessage("GalErrorMessages", "Error.HistoryFailed",
					_session);
		}

		finally
		{
			oTrace.endMethod();
		}
		return result;

	}

	/**
	 * Method linking child action to current instance + history insertion
	 * 
	 * @param iObjects
	 * @throws GalException
	 */
	private boolean persistenceAndHistory(ENOVIDataObject[] iObjects) throws GalException
	{
		boolean success = false;
		WSTrace oTrace = WSTraceMgr.startMethod(TRACE_NAME, "ChildActionController::persistenceAndHistory");

		// Retrieve initial document id
		String oidInstance = (String) getParameter("OID");

		// History is written only after the relation was added, so a failed link leaves no history
		// entry.
		success = persistentObject(oidInstance, iObjects);
		if (success)
		{
			new GalHistoryBuilder().logHistory(oidInstance, "GAL-", iObjects, null,
					"galcreatechildaction", "Userentered", "", new boolean[] {true});
		}
		else
		{
			oTrace.printError("Insert object GWFChildAction failed");
		}

		return success;
	}

	/**
	 * Adds the GWFChildAction relationship between the given objects and the instance
	 * 
	 * @param iInstanceOID
	 * @param iObjectTo
	 */
	private boolean persistentObject(String iInstanceOID, ENOVIDataObject[] iObjectTo)
	{
		int res = 0;
		boolean success = GalRelationManager.getInstance().addChildActions(iInstanceOID,iObjectTo, getLogonToken());
		return success;
	}
	
	private void removeRealObject(ENOVIDataObject iChildAction) 
	{
		WSTrace oTrace = WSTraceMgr.startMethod(TRACE_NAME, "ChildActionController::removeRealObject");
		// The delete command name comes from the object's own web type, and the execute result is
		// only traced, so a failed delete is not reported to the user.
		ENOVIClientCommand deleteLCAActionCmd = ENOVCommandFactory.createClientCommand(
				iChildAction.getWebType().getDeleteCommand(), getLogonToken());
		deleteLCAActionCmd.setParameter("object", iChildAction);
		boolean success = deleteLCAActionCmd.execute();

		oTrace.println("removeLCA Action: " + success);
	}
}
