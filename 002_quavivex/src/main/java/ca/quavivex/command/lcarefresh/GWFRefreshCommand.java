/*
 * Base class for the refresh commands. execute gets the logon token and selected UUID, asks the
 * subclass to resolve a workflow or database object, builds the data object of the subclass's
 * type, and raises an object-updated notification with it. Subclasses supply the three abstract
 * steps, and the getters feed them a shared builder and the current service. Any exception in the
 * chain is traced and ends in a failed status message instead of propagating.
 */
package ca.quavivex.command.lcarefresh;

import ca.quavivex.GalWFUtil;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.ibm.workflow.api.ExecutionService;

public abstract class GWFRefreshCommand extends LCABaseCommand
{
	private static final String TRACE_NAME = "GalTrace.Workflow";
	/**
	 * A single builder is fetched when the class loads and is shared by every subclass and every
	 * call.
	 */
	private static final GalObjectBuilder GOB = GalObjectBuilder.getInstance();

	protected GWFRefreshCommand() {}

	/**
	 * 
	 * @return GalObjectBuilder 
	 */
	protected GalObjectBuilder getGalObjectBuilder(){
		return GOB;
	}

	/**
	 * 
	 * @return ExecutionService 
	 */
	protected ExecutionService getService(){
		// Each call asks GalWFUtil for the service again; nothing is cached in this class.
		return GalWFUtil.getServiceFromHash();
	}

	/**
	 * May return null when the subclass needs no lookup. The result is passed unchanged as the
	 * object argument of fetchENOVIDataObject.
	 */
	protected abstract Object getWorkflowObject(String uuid, ExecutionService service) throws Exception;

	protected abstract ENOVIType getType(ENOVILogonToken conn);

	protected abstract ENOVIDataObject fetchENOVIDataObject(GalObjectBuilder b, Object o, ENOVIType t, ENOVILogonToken l, String s);

	/**
	 * @see com.dassault_systemes.pprnblcabase.command.LCABaseCommand#execute(com.dassault_systemes.catjsystem.CATSession)
	 */
	public void execute(CATSession session)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "RefreshCommand::execute");
		try
		{
			ENOVILogonToken logonToken = LCAJDialogUtils.getLogonToken(session);
			String objectID = getSingleObjectUUID(session);

			// The lookup runs before the type and data object are built, so a failed lookup skips
			// both and goes straight to the catch.
			Object workflowObject = getWorkflowObject(objectID, getService());
			ENOVIDataObject enoviObject = fetchENOVIDataObject(getGalObjectBuilder(), workflowObject, getType(logonToken), logonToken, objectID);
			raiseObjectUpdatedNotification(session, enoviObject);

		} catch (Exception e) {
			trace.printError(e);
			showStatusMessage(session,false);
		}
		finally
		{
			// Runs on both success and failure, so the trace started above is always ended.
			trace.endMethod();
		}
	}
}
