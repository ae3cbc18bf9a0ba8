/*
 * Refreshes one selected workflow object. execute gets the logon token and the selected object's
 * UUID, has a subclass load the workflow object through the execution service, then has it build
 * the refreshed data object. It then raises an object-updated notification. Subclasses supply the
 * loading, the type and the conversion, and this class supplies the shared builder and service.
 * Any failure is traced and shown as a failed status instead of being thrown.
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

public abstract class GWFRefreshCommand extends LCABaseCommand {
    private static final String TRACE_NAME = "GalTrace.Workflow";
    /**
     * One builder instance is created when the class loads and is handed to every subclass through
     * getGalObjectBuilder.
     */
    private static final GalObjectBuilder GOB = GalObjectBuilder.getInstance();

    protected GWFRefreshCommand() {
    }

    protected GalObjectBuilder getGalObjectBuilder() {
        return GOB;
    }

    protected ExecutionService getService() {
        return GalWFUtil.getServiceFromHash();
    }

    protected abstract Object getWorkflowObject(String objectUUID, ExecutionService service)
            throws Exception;

    protected abstract ENOVIType getType(ENOVILogonToken logonToken);

    /**
     * fallbackObjectUUID is the same UUID that was used to load workflowObject in execute.
     */
    protected abstract ENOVIDataObject fetchENOVIDataObject(GalObjectBuilder gob, Object workflowObject,
                                                            ENOVIType type, ENOVILogonToken logonToken,
                                                            String fallbackObjectUUID);

    public void execute(CATSession session) {
        WSTrace trace = WSTraceMgr.startMethod("GalTrace.Workflow", "RefreshCommand::execute");
        try {
            ENOVILogonToken logonToken = LCAJDialogUtils.getLogonToken(session);
            // The command works on one selected object, and this UUID is also passed below as the
            // fallback argument.
            String singleObjectUUID = getSingleObjectUUID(session);
            // The workflow object has to be loaded first because fetchENOVIDataObject takes it as
            // input.
            Object workflowObject = getWorkflowObject(singleObjectUUID, getService());
            ENOVIDataObject refreshedObject = fetchENOVIDataObject(getGalObjectBuilder(),
                                                                  workflowObject,
                                                                  getType(logonToken),
                                                                  logonToken,
                                                                  singleObjectUUID);
            raiseObjectUpdatedNotification(session, refreshedObject);
        } catch (Exception e) {
            // Any exception from the steps above, including subclass ones, ends up here. It is
            // traced and a failed status is shown, so no update notification is raised.
            trace.printError(e);
            showStatusMessage(session, false);
        } finally {
            trace.endMethod();
        }
    }
}
