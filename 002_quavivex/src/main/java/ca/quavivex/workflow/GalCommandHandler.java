/*
 * Carries out workflow commands against an IBM workflow ExecutionService: force restarting and
 * finishing, checking work items in and out, transferring items and notifications, creating,
 * starting, suspending, resuming, terminating and deleting process instances, and deleting
 * templates and work lists. Most commands load the target by persistent oid, return false or null
 * when its name is empty, and compare its state strings with GalObjectBuilder lookups in
 * GalWorkflowStates before checking the caller's rights. Commands that carry data first pass a
 * Hashtable through updateOutContainer, which writes its values into the item's container, and
 * then hand that container to the workflow API. Checking in also needs every related action
 * completed, and fills the container's ENOIO structure through populateOutContainer and
 * getENOIOElement. The command methods open a WSTrace scope and close it in finally.
 */
package ca.quavivex.workflow;

import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.epm.relation.GalIORelCore;
import ca.quavivex.epm.relation.GalRelationManager;
import ca.quavivex.epm.relation.type.IOObject;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.ActivityInstanceNotification;
import com.ibm.workflow.api.ActivityInstancePackage.Type;
import com.ibm.workflow.api.ContainerElement;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;
import com.ibm.workflow.api.ItemPackage.ExecutionState;
import com.ibm.workflow.api.PersistentListPackage.TypeOfList;
import com.ibm.workflow.api.ProcessInstance;
import com.ibm.workflow.api.ProcessInstanceNotification;
import com.ibm.workflow.api.ProcessTemplate;
import com.ibm.workflow.api.ReadWriteContainer;
import com.ibm.workflow.api.WorkItem;
import com.ibm.workflow.api.WorkList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/*
 * This class handles many of the commands for the Workflow Mgmt(Workbench).
 */
public class GalCommandHandler
{
    /**
     * Shared object handed out by getInstance; it is created on first request and never reset.
     */
    private static GalCommandHandler INSTANCE = null;
    /**
     * Set only by the CATSession constructor; the shared object built by getInstance leaves it
     * null.
     */
    protected CATSession session = null;
    private static final String TRACE_NAME = "LCAJGalProcessMgmt."
            + "LCAJGalEpm.GalCommandHandler";

    // ------------------------------------------
    // Singleton implementation
    // ------------------------------------------
    protected GalCommandHandler()
    {
    }

    /**
     * Builds a separate object bound to a session, independent of the shared INSTANCE returned by
     * getInstance.
     */
    public GalCommandHandler(CATSession s)
    {
        this.session = s;
    }

    /**
     * Creates the shared object on the first call through the protected no-argument constructor,
     * so its session stays null; later calls return that same object.
     */
    public static GalCommandHandler getInstance()
    {
        if (null == INSTANCE)
            INSTANCE = new GalCommandHandler();

        return INSTANCE;
    }

    // ------------------------------------------
    // helper methods with implementation
    // ------------------------------------------

    public static ReadWriteContainer updateOutContainer(
            ReadWriteContainer outContainer, Hashtable hashElement)
            throws FmcException, Exception
    {

        // Copies values from hashElement into the matching elements of outContainer and returns
        // that same container. Hash keys are matched against each element name after
        // GalWFUtil.getLCAFormat, so callers must key the table in that converted form. Restart,
        // start, check-in, create-and-start and finish commands all route their data through here
        // before passing the container to the workflow API.
        String eltName = "";
        String eltTypeString = "";
        String eltValue = "";
        int eltType = 0;
        Object ceo = null;
        StringBuffer BOIDs = new StringBuffer(1024);
        ArrayList list = new ArrayList();
        ContainerElement[] containerElement = outContainer.structMembers();
        GalWFUtil wfUtil = new GalWFUtil();

        // GalObjectBuilder.getContainerData turns the container's members into ContainerData
        // entries that carry each element's name, type string and current value, and these entries
        // drive the loop below.
        ArrayList containerDataList = GalObjectBuilder
                .getContainerData(list, BOIDs, "IN", "", containerElement,
                        outContainer);
        // Getting Value For Each Element
        for (int i = 0; i < containerDataList.size(); i++)
        {
            ContainerData containerData = (ContainerData) containerDataList
                    .get(i);
            eltName = containerData.getElementName();
            //LCA Format conversion
            String lcaName = GalWFUtil.getLCAFormat(eltName);
            eltTypeString = containerData.getElementType();
            // value starts as the empty string, so an element whose key is absent from the hash
            // and whose current value is null gets "" written into it below. Example: key missing
            // and value null, value stays "" and is set.
            String value = "";
            // Elements missing from the hash are skipped when they already have a value
            if (hashElement.containsKey(lcaName))
            {
                value = (String) hashElement.get(lcaName);
            }
            else if (null != containerData.getElementValue())
            {
                continue;
            }

            System.out.println("Container Element : "
                    + containerData.getElementName());
            System.out.println("Modified container element : " + lcaName);
            System.out.println("Value from Hash : " + value);
            // If value is null don't process it
            if (null != value)
            {
                // The whole hash is dumped once for every processed element, so output grows with
                // elements times keys; all of it goes to standard output, not to the WSTrace used
                // elsewhere.
                Enumeration en = hashElement.keys();
                while (en.hasMoreElements())
                {
                    String key = (String) en.nextElement();
                    System.out.println("Hash Key : " + key);
                    System.out.println("Hash Value : "
                            + (String) hashElement.get(key));
                }
                try

                {
                    // Maps the container type string to the numeric code that setContainerElement
                    // takes: LONG gives 1, FLOAT gives 2, STRING gives 0.
                    if ("LONG".equals(eltTypeString))
                        eltType = 1;
                    else if ("FLOAT".equals(eltTypeString))
                        eltType = 2;
                    else if ("STRING".equals(eltTypeString))
                        eltType = 0;
                    System.out.println("The element type : "
                            + eltTypeString);
                    System.out.println("The etype  : " + eltType);
                    System.out.println("The eltName  : " + eltName);
                    System.out.println("The value  : " + value);

                    // The write addresses the element by its name as the container reports it;
                    // lcaName served only as the key into the hash.
                    wfUtil.setContainerElement(outContainer, eltName,
                            value, eltType);
                }

                catch (FmcException e)
                {
                    // An FmcException with return code 112 is swallowed and the loop moves on to
                    // the next element; any other code is printed and rethrown, leaving elements
                    // written earlier in place.
                    if (e.rc != 112)
                    {

                        e.printStackTrace();
                        throw e;
                    }
                }

                catch (Exception e)
                {

                    // Any other failure is printed and rethrown unchanged, so the remaining
                    // elements are not processed.
                    e.printStackTrace();

                    throw e;

                }
            }
        }
        // update the container only if the key exists,meaning the user has
        // updated that value.No default implementation checked in
        if ((hashElement.containsKey("_RC")))
        {

            // _RC is written only for the strings "0" and "1"; any other text under the _RC key
            // leaves the container's _RC untouched. Example: "2" is ignored.
            String rc = (String) hashElement.get("_RC");
            if ("0".equals(rc))
            {
                outContainer.setLong("_RC", 0);
            }
            else if ("1".equals(rc))
            {
                outContainer.setLong("_RC", 1);
            }
        }

        // Returns the container that was passed in, now carrying the updated values.
        return outContainer;
    }

    /**
     * @param service
     * @param persistentOid
     * @param hashElement
     * @return true if the work item was restarted
     * @throws Exception
     */
    public static boolean forceRestartWorkItem(ExecutionService service,
            String persistentOid, Hashtable hashElement) throws Exception
    {
        // Restarts a work item's activity by force after checking the process state and the
        // activity state, writing hashElement into the work item's output container first. Returns
        // false with no action when the work item name is empty, and throws GalException when a
        // state check fails.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "GalCommandHandler::forceRestartWorkItem");
        try
        {
            WorkItem witem = service.persistentWorkItem(persistentOid);
            // Kind and state are read up front; states are compared as strings from
            // GalObjectBuilder against getValue lookups rather than against API enum constants.
            Type aiKind = witem.activityInstance().kind();
            String forcedState = GalObjectBuilder
                    .getAIStringForState(witem.activityInstance().state());
            if (witem.name().length() > 0)
            {
                String forcedStatePI = GalObjectBuilder
                        .getPIStringForState(witem.processInstance().state());
                // The owning process must be Running, Suspending or Suspended, each resolved
                // through the GalWorkflowStates table; any other process state rejects the
                // restart.
                if (!forcedStatePI
                        .equals(GalObjectBuilder
                                .getValue("GalWorkflowStates", "Running"))
                        && !forcedStatePI
                                .equals(GalObjectBuilder
                                        .getValue("GalWorkflowStates",
                                                "Suspending"))
                        && !forcedStatePI
                                .equals(GalObjectBuilder
                                        .getValue("GalWorkflowStates",
                                                "Suspended")))
                {
                    throw new GalException(
                            "Error.GWFWorkItem.ForceRestart.AssociatedProcess");
                }
                // Allowed activity states depend on the kind value: kind 2 accepts Ready, Running,
                // CheckedOut, Terminating, Executed, InError and Terminated, while kind 1 accepts
                // only Ready, Executed, InError and Terminated. Any other kind value passes with
                // no activity-state check.
                if (aiKind.value() == 2)
                {
                    if (!forcedState
                            .equals(GalObjectBuilder
                                    .getValue("GalWorkflowStates", "Ready"))
                            && !forcedState
                                    .equals(GalObjectBuilder
                                            .getValue("GalWorkflowStates",
                                                    "Running"))
                            && !forcedState
                                    .equals(GalObjectBuilder
                                            .getValue("GalWorkflowStates",
                                                    "CheckedOut"))
                            && !forcedState
                                    .equals(GalObjectBuilder
                                            .getValue("GalWorkflowStates",
                                                    "Terminating"))
                            && !forcedState
                                    .equals(GalObjectBuilder
                                            .getValue("GalWorkflowStates",
                                                    "Executed"))
                            && !forcedState
                                    .equals(GalObjectBuilder
                                            .getValue("GalWorkflowStates",
                                                    "InError"))
                            && !forcedState
                                    .equals(GalObjectBuilder
                                            .getValue("GalWorkflowStates",
                                                    "Terminated")))
                    {
                        throw new GalException(
                                "Error.GWFWorkItem.ForceRestart.ActivityInstanceState");
                    }
                }
                else if (aiKind.value() == 1)
                {
                    if (!forcedState
                            .equals(GalObjectBuilder
                                    .getValue("GalWorkflowStates", "Ready"))
                            && !forcedState
                                    .equals(GalObjectBuilder
                                            .getValue("GalWorkflowStates",
                                                    "Executed"))
                            && !forcedState
                                    .equals(GalObjectBuilder
                                            .getValue("GalWorkflowStates",
                                                    "InError"))
                            && !forcedState
                                    .equals(GalObjectBuilder
                                            .getValue("GalWorkflowStates",
                                                    "Terminated")))
                    {
                        throw new GalException(
                                "Error.GWFWorkItem.ForceRestart.ActivityInstanceState");
                    }
                }

                // Values are merged into the output container only after all checks pass; a
                // failure inside updateOutContainer propagates before forceRestart2 is called.
                ReadWriteContainer rwc = updateOutContainer(
                        witem.outContainer(), hashElement);
                witem.forceRestart2(rwc);
                return true;
            }

            return false;
        }
        catch (GalException e)
        {
            // GalException is rethrown without printing, while workflow and other exceptions get a
            // stack trace first; all three paths propagate to the caller.
            throw e;
        }
        catch (FmcException e)
        {
            e.printStackTrace();
            throw e;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            // Ends the trace scope on every path, including returns and rethrows.
            trace.endMethod();
        }
    }

    /**
     * @param service
     * @param persistentOid
     * @param hashElement
     * @return true if the activity instance was restarted
     * @throws Exception
     */
    public static boolean forceRestartActivityInstance(ExecutionService service,
            String persistentOid, Hashtable hashElement) throws Exception
    {
        // Runs the same checks and restart as forceRestartWorkItem, but loads the ActivityInstance
        // directly by oid and reads the process state through processInstanceState instead of
        // through a work item; refusals use the GWFActivityInstance error keys.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "GalCommandHandler::forceRestartWorkItem");
        try
        {
            ActivityInstance instance = service.persistentActivityInstance(persistentOid);
            
            Type aiKind = instance.kind();
            String forcedState = GalObjectBuilder
                    .getAIStringForState(instance.state());
            if (instance.name().length() > 0)
            {
                String forcedStatePI = GalObjectBuilder
                        .getPIStringForState(instance.processInstanceState());
                if (!forcedStatePI
                        .equals(GalObjectBuilder
                                .getValue("GalWorkflowStates", "Running"))
                        && !forcedStatePI
                                .equals(GalObjectBuilder
                                        .getValue("GalWorkflowStates",
                                                "Suspending"))
                        && !forcedStatePI
                                .equals(GalObjectBuilder
                                        .getValue("GalWorkflowStates",
                                                "Suspended")))
                {
                    throw new GalException(
                            "Error.GWFActivityInstance.ForceRestart.AssociatedProcess");
                }
                if (aiKind.value() == 2)
                {
                    if (!forcedState
                            .equals(GalObjectBuilder
                                    .getValue("GalWorkflowStates", "Ready"))
                            && !forcedState
                                    .equals(GalObjectBuilder
                                            .getValue("GalWorkflowStates",
                                                    "Running"))
                            && !forcedState
                                    .equals(GalObjectBuilder
                                            .getValue("GalWorkflowStates",
                                                    "CheckedOut"))
                            && !forcedState
                                    .equals(GalObjectBuilder
                                            .getValue("GalWorkflowStates",
                                                    "Terminating"))
                            && !forcedState
                                    .equals(GalObjectBuilder
                                            .getValue("GalWorkflowStates",
                                                    "Executed"))
                            && !forcedState
                                    .equals(GalObjectBuilder
                                            .getValue("GalWorkflowStates",
                                                    "InError"))
                            && !forcedState
                                    .equals(GalObjectBuilder
                                            .getValue("GalWorkflowStates",
                                                    "Terminated")))
                    {
                        throw new GalException(
                                "Error.GWFActivityInstance.ForceRestart.ActivityInstanceState");
                    }
                }
                else if (aiKind.value() == 1)
                {
                    if (!forcedState
                            .equals(GalObjectBuilder
                                    .getValue("GalWorkflowStates", "Ready"))
                            && !forcedState
                                    .equals(GalObjectBuilder
                                            .getValue("GalWorkflowStates",
                                                    "Executed"))
                            && !forcedState
                                    .equals(GalObjectBuilder
                                            .getValue("GalWorkflowStates",
                                                    "InError"))
                            && !forcedState
                                    .equals(GalObjectBuilder
                                            .getValue("GalWorkflowStates",
                                                    "Terminated")))
                    {
                        throw new GalException(
                                "Error.GWFActivityInstance.ForceRestart.ActivityInstanceState");
                    }
                }

                // asReadWriteContainer turns the activity's output container into the writable
                // form that updateOutContainer fills and forceRestart2 takes.
                ReadWriteContainer rwc = updateOutContainer(
                        instance.outContainer().asReadWriteContainer(), hashElement);

                instance.forceRestart2(rwc);
                return true;
            }

            return false;
        }
        catch (GalException e)
        {
            throw e;
        }
        catch (FmcException e)
        {
            e.printStackTrace();
            throw e;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            trace.endMethod();
        }
    }

    /**
     * @param service
     * @param templateName
     * @param instanceName
     * @param hashElement
     */
    public ProcessInstance createAndStartInstance(ExecutionService service,
            String templateName, String instanceName, Hashtable hashElement)
            throws Exception
    {

        // Creates and starts a process instance from the template named templateName, seeding its
        // input from hashElement. Returns the started instance, or null when no template carries
        // that name; throws GalException when an instance already matches instanceName.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "GalCommandHandler::createAndStartInstance");
        ProcessInstance processInstance = null;

        String eltName = "";
        String eltTypeString = "";
        String eltValue = "";
        int eltType = 0;
        GalWFUtil wfUtil = new GalWFUtil();
        String boid = "";

        try
        {
            // check if the instance name already exists

            ProcessInstance[] piArray = service.queryProcessInstances(
                    "NAME LIKE'" + (instanceName == null ? null : instanceName.replace("'", "''")) + "'",
                    null, null);
            // The query text doubles every single quote so the name stays one literal: a'b becomes
            // 'a''b'. A null name puts the text null into the filter. A single hit is enough to
            // reject the request.
            if (piArray != null && piArray.length > 0)
                throw new GalException("Error.GWFTemplate.Createinstance.Duplicate");
            // All templates are fetched and scanned for an exact, case-sensitive name match; the
            // first match wins and ends the loop by returning.
            ProcessTemplate[] processTemplate = service.queryProcessTemplates(
                    null, null, null);
            for (int i = 0; i < processTemplate.length; i++)
            {
                if (processTemplate[i].name().equals(templateName))
                {
                    // The template's initialInContainer is filled from hashElement and passed,
                    // with the new instance name, to createAndStartInstance2.
                    ReadWriteContainer rwc = updateOutContainer(
                            processTemplate[i].initialInContainer(), hashElement);
                    return processTemplate[i].createAndStartInstance2(
                            instanceName, null, null, rwc, false);
                }
            }

            // Reached only when no template matched, so processInstance is still null.
            return processInstance;
        }
        catch (FmcException e)
        {
            // Errors are logged through the trace rather than printed, then rethrown unchanged.
            trace.printError(e);
            throw e;
        }
        catch (Exception e)
        {
            trace.printError(e);
            throw e;
        }
        finally
        {
            trace.endMethod();
        }
    }

    /**
     * @param service
     * @param persistentOid
     * @param userID
     * @return true if the instance was terminated
     * @throws Exception
     */
    public boolean terminateInstance(ExecutionService service,
            String persistentOid, String userID) throws Exception
    {

        // Terminates the process instance with this oid when it is Running, Suspended or
        // Suspending and userID may act on it; an empty instance name returns false. An
        // uncategorized instance needs a system administrator, its process administrator or its
        // creator, while a categorized one also accepts an administrator of its category.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "GalCommandHandler::terminateInstance");
        try
        {
            ProcessInstance instance = service.persistentProcessInstance(persistentOid);
            String forcedState = GalObjectBuilder
                    .getPIStringForState(instance.state());

            String categ;

            // categ becomes the category text, or empty when there is none; a category that reads
            // "null" in any letter case is handled like no category by the test below.
            String catalogName = "";
            if (instance.category() != null)
            {
                catalogName = catalogName + instance.category();
                categ = catalogName;
            }
            else
                categ = "";

            // Uncategorized path, taken for a missing or empty category or one spelled "null"; for
            // example a category "NULL" lands here.
            if (categ.equalsIgnoreCase("null") || categ == "")
            {
                if (instance.name().length() > 0)
                {   
                    trace.println("The state of PI is "+forcedState);
                    if (!forcedState.equals(GalObjectBuilder.getValue("GalWorkflowStates", "Running"))
                            && !forcedState.equals(GalObjectBuilder.getValue("GalWorkflowStates", "Suspended"))
                            && !forcedState.equals(GalObjectBuilder.getValue("GalWorkflowStates", "Suspending")))
                        throw new GalException("Error.GWFProcessInstance.Terminate.InstanceState");
                    // userID is compared with processAdmin and creator ignoring case; failing the
                    // administrator test and both comparisons throws NotAuthorized.
                    if (!service.userSettings().isAdministrator() && !userID.equalsIgnoreCase(instance.processAdmin())
                            && !userID.equalsIgnoreCase(instance.creator()))
                    {
						throw new GalException("Error.GWFProcessInstance.Terminate.NotAuthorized");
                    }
                    else
                    {
                        instance.terminate();
                        return true;
                    }

                 }  
                return false;
            }
            else
            {
                // Categorized path: the same state rule applies, and isAdminForCategory(categ) is
                // a fourth way to be authorized.
                if (instance.name().length() > 0)
                {
					trace.println("The state of PI is "+forcedState);
					if (!forcedState.equals(GalObjectBuilder.getValue("GalWorkflowStates", "Running"))
						&& !forcedState.equals(GalObjectBuilder.getValue("GalWorkflowStates", "Suspended"))
						&& !forcedState.equals(GalObjectBuilder.getValue("GalWorkflowStates", "Suspending")))
					{	
						throw new GalException("Error.GWFProcessInstance.Terminate.InstanceState");
					}
					if (!service.userSettings().isAdministrator() && !userID.equalsIgnoreCase(instance.processAdmin())
						&& !userID.equalsIgnoreCase(instance.creator())
						&& !service.userSettings().isAdminForCategory(categ))
					{
						throw new GalException("Error.GWFProcessInstance.Terminate.NotAuthorized");
					}
					instance.terminate();
					return true;
                }
                return false;
            }
        }
        catch (GalException e)
        {
            // All three catch clauses rethrow unchanged, so callers see the original exception
            // while finally still ends the trace.
            throw e;
        }
        catch (FmcException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw e;
        }
        finally
        {
            trace.endMethod();
        }

    }

    /**
     * @param service
     * @param persistentOid
     * @param userID
     * @param skipDelete
     * @return true if the instance may be (or was) deleted
     * @throws Exception
     */
    public boolean deleteInstance(ExecutionService service,
            String persistentOid, String userID, boolean skipDelete)
            throws Exception
    {
        // Deletes the process instance when it is Ready, Finished or Terminated and the user is a
        // system administrator, its process administrator, its creator or an administrator of its
        // category. With skipDelete true the same checks run but nothing is deleted, so true then
        // only reports that deletion would be allowed.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "GalCommandHandler::deleteInstance");
        try
        {

            ProcessInstance instance = service.persistentProcessInstance(persistentOid);
            // A null category is replaced by the empty string before isAdminForCategory is
            // consulted.
            String categ = "";
            if (instance.category() != null)
                categ = instance.category();
            if (instance.name().length() > 0)
            {
                String forcedState = GalObjectBuilder
                        .getPIStringForState(instance.state());
                trace.println("The state of PI is "+forcedState);
                if (!forcedState
                        .equals(GalObjectBuilder
                                .getValue("GalWorkflowStates", "Ready"))
                        && !forcedState
                                .equals(GalObjectBuilder
                                        .getValue("GalWorkflowStates",
                                                "Finished"))
                        && !forcedState
                                .equals(GalObjectBuilder
                                        .getValue("GalWorkflowStates",
                                                "Terminated")))
                {
                    throw new GalException(
                            "Error.GWFProcessInstance.Delete.InstanceState");
                }

                // Any one of the four grants is enough; evaluation stops at the first that holds.
                if (!service.userSettings().isAdministrator()
                        && !userID.equalsIgnoreCase(instance.processAdmin())
                        && !userID.equalsIgnoreCase(instance.creator())
                        && !service.userSettings().isAdminForCategory(categ))
                {
                    throw new GalException(
                            "Error.GWFProcessInstance.Delete.NotAuthorized");
                }
                else
                {
                    if (!skipDelete)
                        instance.delete();

                    return true;
                }

            }

            // An instance with an empty name returns false without state or permission checks.
            return false;


        }
        catch (GalException e)
        {
            throw e;
        }
        catch (FmcException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw e;
        }
        finally
        {
            trace.endMethod();
        }
    }

    /**
     * @param service
     * @param persistentOid
     * @param hashElement
     * @param userID
     * @return true if the work item was checked in
     * @throws Exception
     */
    public boolean checkinWorkItem(ExecutionService service,
            String persistentOid, Hashtable hashElement, String userID)
            throws Exception
    {
        // Checks in a work item after validating the item state, the process state and the
        // caller's rights, merging hashElement into its output container. Returns true when
        // checkIn runs, and false for an empty name or when ENOIO population reports failure;
        // refusals throw GalException.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "GalCommandHandler::checkinWorkItem");
        try
        {
            WorkItem witem = service.persistentWorkItem(persistentOid);

            trace.println("workitem name " + witem.name());

            if (witem.name().length() > 0)
            {

                // The item must be CHECKED_OUT, IN_ERROR or DISABLED, compared as ExecutionState
                // constants rather than as mapped strings.
                if (!witem.state().equals(ExecutionState.CHECKED_OUT)
                        && !witem.state().equals(ExecutionState.IN_ERROR)
                        && !witem.state().equals(ExecutionState.DISABLED))
                {
                    throw new GalException("Error.GWFWorkItem.CheckIn.ItemState");
                }

                String forcedStatePI = GalObjectBuilder
                        .getPIStringForState(witem.processInstance().state());
                // Unlike the restart commands, a Suspended process is not accepted here; only
                // Running or Suspending.
                if (!forcedStatePI
                        .equals(GalObjectBuilder
                                .getValue("GalWorkflowStates", "Running"))
                        && !forcedStatePI
                                .equals(GalObjectBuilder
                                        .getValue("GalWorkflowStates",
                                                "Suspending")))
                {
                    throw new GalException(
                            "Error.GWFWorkItem.CheckIn.InstanceState");
                }
                boolean catalogPermitted = false;
                System.out.println(witem.owner());
                // The owner match ignores case; system administrators and administrators of the
                // work item's category also pass.
                if (userID.equalsIgnoreCase(witem.owner())
                        || service.userSettings().isAdministrator()
                        || service.userSettings().isAdminForCategory(
                                witem.category()))
                {
                    catalogPermitted = true;
                }

                if (!catalogPermitted)
                {

                    throw new GalException(
                            "Error.GWFWorkItem.CheckIn.NotAuthorized");
                }
                // The output container is filled before _RC is read, so an _RC of "0" or "1" sent
                // in hashElement decides the branch below.
                ReadWriteContainer rwc = updateOutContainer(
                        witem.outContainer(), hashElement);
                ContainerElement rcElement = rwc.getElement("_RC");
                // rc defaults to 0, so an _RC element whose getLong fails takes the zero path that
                // requires completed actions.
                long rc = 0;
                if (null != rcElement)
                {
                    try
                    {
                        rc = rcElement.getLong();
                    }
                    catch (FmcException fme)
                    {
                        System.out.println("FMCException : " + fme.getMessage());
                    }
                    // a non-zero _RC is checked in directly
                    if (rc != 0L)
                    {
                        System.out.println("_RC element is "
                                + rcElement.getLong());
                        witem.checkIn(rwc, 0);
                        return true;
                    }
                    else
                    {
                        trace.println("witem state b4 checkin is: "
                                + witem.state().toString());

                        // With a zero return code every related action must report completion;
                        // otherwise check-in is refused with ActionUnpromoted.
                        String activityOid = witem.persistentOidOfActivityInstance();
                        boolean isChildPromoted = isChildActionLifeCyclePromoted(activityOid);
                        if (isChildPromoted)
                        {
                            GalIORelCore ioCore = new GalIORelCore();
                            // Input and output objects are both resolved and written into the
                            // ENOIO structure; both calls run before the test, and when either
                            // returns false the method falls through to return false without
                            // checking in.
                            boolean status = populateOutContainer(
                                    ioCore.checkInputObjectsResolution(activityOid,"IN"),
                                    rwc);
                            boolean outStatus = populateOutContainer(
                                    ioCore.checkOutputObjectsResolution(activityOid,"OUT"),
                                    rwc);
                            if (status && outStatus)
                            {
                                // Check in once input and output containers are populated
                                witem.checkIn(rwc, 0);
                                return true;
                            }
                        }
                        else
                        {
                            throw new GalException(
                                    "Error.GWFWorkItem.CheckIn.ActionUnpromoted");
                        }
                    }
                }
                else
                {
                    // No _RC element in the container: the same completion check and ENOIO
                    // population as a zero return code.
                    trace.println("witem state b4 checkin is: "
                            + witem.state().toString());

                    String activityOid = witem.persistentOidOfActivityInstance();
                    boolean isChildPromoted = isChildActionLifeCyclePromoted(activityOid);
                    if (isChildPromoted)
                    {
                        GalIORelCore ioCore = new GalIORelCore();
                        boolean status = populateOutContainer(
                                ioCore.checkInputObjectsResolution(activityOid,"IN"),
                                rwc);
                        boolean outStatus = populateOutContainer(
                                ioCore.checkOutputObjectsResolution(activityOid,"OUT"),
                                rwc);
                        if (status && outStatus)
                        {
                            // Check in once input and output containers are populated
                            witem.checkIn(rwc, 0);
                            return true;
                        }
                    }
                    else
                    {
                        throw new GalException(
                                "Error.GWFWorkItem.CheckIn.ActionUnpromoted");
                    }
                }
            }

            // Reached for an empty work item name, or when either ENOIO population returned false.
            return false;
        }

        catch (Exception e)
        {
            // Every failure, GalException refusals included, is printed before being rethrown.
            e.printStackTrace();
            throw e;
        }
        finally
        {

            trace.endMethod();

        }
    }

    /**
     * @param service
     * @param persistentOid
     * @param hashElement
     * @param userID
     * @return true if the work item was force-finished
     * @throws Exception
     */
    public boolean forceFinishWorkItem(ExecutionService service,
            String persistentOid, Hashtable hashElement, String userID)
            throws Exception
    {
        // Force-finishes the activity behind a work item after writing hashElement into the work
        // item's output container. The only precondition tested is the process state, which must
        // be Running, Suspending, Suspended or Terminating; an empty work item name returns false.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "GalCommandHandler::forceFinishWorkItem");
        try
        {
            WorkItem witem = service.persistentWorkItem(persistentOid);
            if (witem.name().length() > 0)
            {
                  String forcedStatePI = GalObjectBuilder
				.getPIStringForState(witem.processInstance().state());
			  if (!forcedStatePI
					.equals(GalObjectBuilder
						.getValue("GalWorkflowStates", "Running"))
					&& !forcedStatePI
						.equals(GalObjectBuilder
						.getValue("GalWorkflowStates", "Suspending"))
					&& !forcedStatePI
						.equals(GalObjectBuilder
						.getValue("GalWorkflowStates", "Suspended"))
					&& !forcedStatePI
						.equals(GalObjectBuilder
						.getValue("GalWorkflowStates", "Terminating")))
					{
						throw new GalException("Error.GWFWorkItem.Forcefinish");
					}

                trace.println(witem.owner());

                trace.println(new Boolean(witem.state().equals(ExecutionState.DISABLED)).toString());

                ReadWriteContainer rwc = updateOutContainer(
                        witem.outContainer(), hashElement);

                trace.println("witem state b4 forcefinish is: "
                        + witem.state().toString());


                // The finish is issued on the work item's activity instance, using the container
                // filled from the work item's output container.
                witem.activityInstance().forceFinish2(rwc);


                return true;
            }

            return false;
        }
        catch (GalException e)
        {
            throw e;
        }
        catch (FmcException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw e;
        }
        finally
        {
            trace.endMethod();
        }
    }

	/**
	 * Transfers an activity notification, a work item or a process
	 * notification, whichever the oid refers to.
	 * 
	 * @param persistentOid
	 * @param toUser
	 * @param userId
	 * @return the name of the transferred item, or null
	 * @throws Exception
	 */
	public String transferWorkItem(String persistentOid, String toUser,
		String userId) throws Exception
    {
        // gal transfer workitem
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalCommandHandler::transferWorkItem");
        // The service comes from GalWFUtil.getServiceFromHash rather than from a parameter, and is
        // obtained before the try block.
        ExecutionService service = GalWFUtil.getServiceFromHash();

        try
        {
		// The oid is tried first as an activity notification, used only when found with a non-zero
		// state value; otherwise it is tried as a work item, and then as a process notification.
		ActivityInstanceNotification aNotification = service.persistentActivityInstanceNotification(persistentOid);
            if ((aNotification != null) && (aNotification.state().value() != 0))
		{
		if (aNotification.name().length() > 0)
			{
				try
				{
                    // checkTransfertAut returns true or throws GalException, so a refused user
                    // surfaces as an exception rather than as a null result.
                    if (checkTransfertAut(persistentOid, toUser, userId, service))
					{ 				
					aNotification.transfer(toUser);
					trace.println("activityNotification transferred successfully to user " + toUser);
					return aNotification.name();
				}
			}
				catch (GalException ex)
				{
					throw ex;
				}
			}
		// Reached when the activity notification has an empty name.
		return null;
		}
		else
		{
			WorkItem witem = service.persistentWorkItem(persistentOid);

		// A work item is used only with a non-empty name and a non-zero state value; anything else
		// falls through to the process-notification lookup.
		if (witem.name().length() > 0 && witem.state().value() != 0)
			{
			// The item must be READY, IN_ERROR, EXECUTED, SUSPENDING, SUSPENDED or TERMINATED, and
			// its process Running, Suspending or Suspended, before rights are checked.
			if (!witem.state().equals(ExecutionState.READY) &&
				!witem.state().equals(ExecutionState.IN_ERROR) &&
				!witem.state().equals(ExecutionState.EXECUTED) &&
				!witem.state().equals(ExecutionState.SUSPENDING) &&
				!witem.state().equals(ExecutionState.SUSPENDED) &&
				!witem.state().equals(ExecutionState.TERMINATED))
				throw new GalException("Error.GWFWorkItem.Transfer.ItemState");

			String forcedStatePI = GalObjectBuilder.getPIStringForState(witem.processInstance().state());

			if (!forcedStatePI.equals(
				GalObjectBuilder.getValue("GalWorkflowStates", "Running")) &&
				!forcedStatePI.equals(
					GalObjectBuilder.getValue("GalWorkflowStates", "Suspending")) &&
				!forcedStatePI.equals(
					GalObjectBuilder.getValue("GalWorkflowStates", "Suspended")))
				throw new GalException("Error.GWFWorkItem.Transfer.InstanceState");

            if(checkTransfertAut(persistentOid, toUser, userId,service) )
				{

				witem.transfer(toUser);
				trace.println("witem transferred successfully to user " + toUser);
				return witem.name();
			}
			}
			else
			{
				ProcessInstanceNotification pNotification = service.persistentProcessInstanceNotification(persistentOid);
				
				// A process notification is recognized by a non-zero processInstanceState value.
				if ((pNotification != null) && (pNotification.processInstanceState().value() != 0))
				{
					if (pNotification.name().length() > 0)
					{
						try
						{
								if (checkTransfertAut(persistentOid, toUser, userId, service))
					{
						pNotification.transfer(toUser);
						trace.println("ProcessNotification transferred successfully to user " + toUser);
						return pNotification.name();
					}
				}
					catch (GalException ex)
				{
					throw ex;
				}
			}
			// Null here means the process notification exists but has an empty name.
			return null;
		}				

		}			
		// Null when the oid matched none of the three kinds.
		return null;
		}
    }
        catch (GalException e)
        {
            throw e;
        }
        catch (FmcException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw e;
        }
        finally
        {
            trace.endMethod();
        }
     
    }

	/**
	 * 
	 * @param persistentOid
	 * @param newOwner
	 * @param currentUser
	 * @return the notification name, or null
	 * @throws Exception
	 */
	public String transferActNotification(String persistentOid, 
									   String newOwner,
									   String currentUser)	throws Exception
	{
		// Transfers an activity notification from currentUser to newOwner. Unlike
		// checkTransfertAut, only system administrators skip the person check, and names are
		// compared case-sensitively. Returns the notification name, throws GalException when
		// either user is not covered, and returns null for an empty notification name.
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"GalCommandHandler::transferActNotification");
		ExecutionService service = GalWFUtil.getServiceFromHash();
		
		try
		{
			ActivityInstanceNotification activityNotification = service.persistentActivityInstanceNotification(persistentOid);
			if (activityNotification.name().length() > 0)
			{
				
				boolean isNewOwnerAuthorized = false;
				boolean isCurrentUserAuthorized = false;
				
				String connectedUser = service.userSettings().userID();
				//	Verify behavior of the User for persons he can Transfer Work Items to
				String[] personsAutorized = (service.persistentPerson(connectedUser)).personsAuthorizedFor();
				

				if ( !service.userSettings().isAdministrator())
				{
					// For a non-administrator, newOwner passes when it is listed or equals the
					// connected user. The test sits inside the loop, so with an empty list nobody
					// passes, not even the connected user. Example: connected A, list [B];
					// newOwner B passes, newOwner C fails.
					for ( int i =0; i < personsAutorized.length; i++)
					{
						if (newOwner.equals(personsAutorized[i]) || 
							newOwner.equals(connectedUser)) 
						{
							isNewOwnerAuthorized = true;
							break;
						}
					}			
				}	
				else
					isNewOwnerAuthorized = true;

				// The same rule is applied to currentUser, so both ends of the transfer must be
				// covered.
				if ( !service.userSettings().isAdministrator())
				{
					for ( int i =0; i < personsAutorized.length; i++)
					{
						if (currentUser.equals(personsAutorized[i])||
							currentUser.equals(connectedUser)) 
						{
							isCurrentUserAuthorized = true;
							break;
						}
					}
				}
				else
					isCurrentUserAuthorized = true;
				
				if ( !isNewOwnerAuthorized || !isCurrentUserAuthorized)
				{
					throw new GalException("Error.GWFWorkItem.Transfer.ActNotification");
				}
				else
				{
					activityNotification.transfer(newOwner);
					trace.println("Activity Notification transferred successfully to user " + newOwner);
					return activityNotification.name();
				}			
			}
		}
		catch (GalException e)
		{
			throw e;
		}
		catch (FmcException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw e;
		}
		finally
		{
			trace.endMethod();
		}
		// Reached only for an empty notification name; every other path returns or throws inside
		// the try.
		return null;
	}
	
	/**
	 * 
	 * @param persistentOid
	 * @param newOwner
	 * @param currentUser
	 * @return the notification name, or null
	 * @throws Exception
	 */
	public String transferProcNotification(String persistentOid, 
									   String newOwner,
									   String currentUser)	throws Exception
	{
		// Applies the checks of transferActNotification to a process notification loaded by oid; a
		// refusal uses the ProcessNotification error key.
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"GalCommandHandler::transferProcNotification");
		ExecutionService service = GalWFUtil.getServiceFromHash();
		
		try
		{
			ProcessInstanceNotification processNotification = service.persistentProcessInstanceNotification(persistentOid);
			if (processNotification.name().length() > 0)
			{
				
				boolean isNewOwnerAuthorized = false;
				boolean isCurrentUserAuthorized = false;
				
				String connectedUser = service.userSettings().userID();
				//	Verify behavior of the User for persons he can Transfer Work Items to
				String[] personsAutorized = (service.persistentPerson(connectedUser)).personsAuthorizedFor();
				

				// The administrator bypass and the in-loop test behave as in
				// transferActNotification, including refusal when the authorized list is empty.
				if ( !service.userSettings().isAdministrator())
				{
					for ( int i =0; i < personsAutorized.length; i++)
					{
						if (newOwner.equals(personsAutorized[i]) || 
							newOwner.equals(connectedUser)) 
						{
							isNewOwnerAuthorized = true;
							break;
						}
					}			
				}	
				else
					isNewOwnerAuthorized = true;

				if ( !service.userSettings().isAdministrator())
				{
					for ( int i =0; i < personsAutorized.length; i++)
					{
						if (currentUser.equals(personsAutorized[i])||
							currentUser.equals(connectedUser)) 
						{
							isCurrentUserAuthorized = true;
							break;
						}
					}
				}
				else
					isCurrentUserAuthorized = true;
				
				if ( !isNewOwnerAuthorized || !isCurrentUserAuthorized)
				{
					throw new GalException("Error.GWFWorkItem.Transfer.ProcessNotification");
				}
				else
				{
					processNotification.transfer(newOwner);
					trace.println("Process Notification transferred successfully to user " + newOwner);
					return processNotification.name();
				}			
			}
		}
		catch (GalException e)
		{
			throw e;
		}
		catch (FmcException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw e;
		}
		finally
		{
			trace.endMethod();
		}
		// Null only for an empty notification name.
		return null;
	}
    /**
     * @param persistentOid
     * @param userID
     * @return true if the work item was checked out
     * @throws Exception
     */
    public boolean checkoutWorkItem(String persistentOid, String userID)
            throws Exception
    {

        // Checks out a READY work item for a user listed in its staff while its process is
        // Running. Returns true after checkOut; a 503 return code from the workflow API leads to
        // starting the work item instead.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "GalCommandHandler::checkoutWorkItem");

        // kept outside the try so the FmcException handler can start it
        WorkItem myWorkItem = null;

        ExecutionService service = GalWFUtil.getServiceFromHash();
        System.err.println("Service: "+ service);
        System.err.println("oid: "+ persistentOid);
        try
        {
            service.refresh();

            WorkItem witem = service.persistentWorkItem(persistentOid);
            myWorkItem = witem;

            String name = witem.name();
            trace.println("Workitem name : " + name);
            if (null != witem)
            {
                String itWorkItemState = GalObjectBuilder
                        .getITStringForState(witem.state());
                trace.println("State of WI is :" + itWorkItemState);
                trace.println("State of Instance is :" + GalObjectBuilder
                        .getPIStringForState(witem.processInstance().state()));
                if (!witem.state().equals(ExecutionState.READY))
                {
                    throw new GalException(
                            "Error.GWFWorkItem.CheckOut.ItemState");
                }
                // The process state string is compared with Running ignoring case, so Suspending
                // or Suspended processes reject the checkout.
                if (!GalObjectBuilder
                        .getPIStringForState(witem.processInstance().state())
                        .equalsIgnoreCase(
                                GalObjectBuilder
                                        .getValue("GalWorkflowStates",
                                                "Running")))
                {
                    throw new GalException(
                            "Error.GWFWorkItem.CheckOut.InstanceState");
                }
                boolean isStaffPermitted = false;
                String[] staff = witem.staff();
                // Staff ids are matched ignoring case and the first match ends the scan; an empty
                // staff array leaves the user unauthorized.
                for (int i = 0; i < staff.length; i++)
                {
                    if (userID.equalsIgnoreCase(staff[i]))
                    {
                        isStaffPermitted = true;
                        break;
                    }
                }
                if (!isStaffPermitted)
                {
                    throw new GalException(
                            "Error.GWFWorkItem.CheckOut.NotAuthorized");
                }
                witem.checkOut();
                trace.println("witem successfully checked out");

                return true;
            }

            return false;
        }
        catch (GalException e)
        {
            e.printStackTrace();
            throw e;
        }
        catch (FmcException fme)
        {
            // on return code 503 the work item is started instead
            if (fme.rc != 503)
            {
                fme.printStackTrace();
                throw fme;
            }
            else
                try
                {

                    myWorkItem.start();
                }
                catch (FmcException fme2)
                {
                	fme2.printStackTrace();
                    throw fme2;
                }

        }

        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            trace.endMethod();
        }
        // Reached after a 503 was handled by starting the item, so a successful start still
        // reports false.
        return false;
    }

    /**
     * @param persistentOid
     * @param userID
     * @return true if the check-out was cancelled
     * @throws Exception
     */
    public boolean cancelCheckoutWorkItem(String persistentOid, String userID)
            throws Exception
    {

        // Cancels a checkout when userID matches the work item owner ignoring case; no state or
        // administrator checks are made, and the result is true or an exception.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "GalCommandHandler::cancelCheckoutWorkItem");

        ExecutionService service = GalWFUtil.getServiceFromHash();

        try
        {
            service.refresh();
            WorkItem witem = service.persistentWorkItem(persistentOid);
            trace.println("Workitem owner : " + witem.owner());


            boolean isWitemOwner = false;

            if (userID.equalsIgnoreCase(witem.owner()))
            {
                isWitemOwner = true;
            }

            if (!isWitemOwner)
            {
                throw new GalException(
                        "Error.GWFWorkItem.Cancelcheckout.NotAuthorized");
            }
            witem.cancelCheckOut();
            trace.println("witem successfully canceled checked out");

            return true;

        }
        catch (GalException e)
        {
            throw e;
        }
        catch (FmcException fme)
        {
            throw fme;
        }
        catch (Exception e)
        {
            throw e;
        }
        finally
        {
            trace.endMethod();
        }
    }

    /**
     * @param service
     * @param persistentOid
     * @param userID
     * @param skipDelete
     * @return true if the template may be (or was) deleted
     * @throws Exception
     */
    public boolean deleteTemplate(ExecutionService service,
            String persistentOid, String userID, boolean skipDelete)
            throws Exception
    {
        // Deletes a process template when the caller is a system administrator or userID holds any
        // of five definition or administration authorizations. As with deleteInstance, skipDelete
        // true checks rights only and still returns true.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "GalCommandHandler::deleteTemplate");
        try
        {
            ProcessTemplate pt = service.persistentProcessTemplate(persistentOid);
            if (pt.name().length() > 0)
            {
                boolean isAdmin = false;

                // isAdministrator comes from the service's user settings, the others from a fresh
                // persistentPerson(userID) lookup each; the chain stops at the first granted
                // right.
                if (service.userSettings().isAdministrator()
                        || (service.persistentPerson(userID)).isAuthorizedForAuthorizationDefinition()
                        || (service.persistentPerson(userID)).isAuthorizedForOperationAdministration()
                        || (service.persistentPerson(userID)).isAuthorizedForProcessDefinition()
                        || (service.persistentPerson(userID)).isAuthorizedForStaffDefinition()
                        || (service.persistentPerson(userID)).isAuthorizedForTopologyDefinition())
                {
                    isAdmin = true;
                }


                if (!isAdmin)
                {
                    throw new GalException(
                            "Error.GWFTemplate.Delete.NotAuthorized");
                }
                else
                {
                    if (!skipDelete)
                        pt.delete();
                    return true;
                }
            }

            // An empty template name: nothing is checked and false is returned.
            return false;

        }
        catch (GalException e)
        {
            throw e;
        }
        catch (FmcException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw e;
        }
        finally
        {
            trace.endMethod();

        }
    }

    /**
     * @param service
     * @param templateName
     * @param instanceName
     * @param description
     */
    public boolean createInstance(ExecutionService service,
            String templateName, String instanceName, String description)
            throws Exception
    {

        // Creates, without starting, a process instance from the named template and sets its
        // description when one is given. Returns true once created and false when no template
        // matches; the duplicate-name check and quote doubling match createAndStartInstance. No
        // catch clauses exist, so every exception propagates and finally only ends the trace.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "GalCommandHandler::createInstance");
        boolean flag = false;
        ProcessInstance processInstance;
        try
        {
            // check if the instance name already exists

            ProcessInstance[] instanceArray = service.queryProcessInstances(
                    "NAME LIKE'" + (instanceName == null ? null : instanceName.replace("'", "''")) + "'",
                    null, null);
            if (instanceArray != null && instanceArray.length > 0)
                throw new GalException(
                        "Error.GWFTemplate.Createinstance.Duplicate");
            ProcessTemplate[] processTemplate = service.queryProcessTemplates(
                    null, null, null);
            for (int i = 0; i < processTemplate.length; i++)
            {
                if (processTemplate[i].name().equals(templateName))
                {
                    // createInstance receives no input container, unlike createAndStartInstance.
                    processInstance = processTemplate[i].createInstance(
                            instanceName, null, null, false);

                    if (null != description && !"".equals(description.trim()))
                    {
                        // Only a non-blank description is set
                        processInstance.setDescription(description);
                    }
                    return true;
                }
            }

            // false here means no template matched.
            return flag;
        }
        finally
        {
            trace.endMethod();

        }

    }

    /**
     * @param service
     * @param templateName
     * @param instanceName
     * @param description
     * @return ProcessInstance
     * @throws Exception
     */
    public ProcessInstance createInstance1(ExecutionService service,
            String templateName, String instanceName, String description)
            throws Exception
    {

        // Runs the same steps as createInstance but returns the created ProcessInstance, or null
        // when no template has that name.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "GalCommandHandler::createInstance");
        ProcessInstance processInstance = null;
        try
        {
            // check if the instance name already exists

            ProcessInstance[] instanceArray = service.queryProcessInstances(
                    "NAME LIKE'" + (instanceName == null ? null : instanceName.replace("'", "''")) + "'",
                    null, null);
            if (instanceArray != null && instanceArray.length > 0)
                throw new GalException(
                        "Error.GWFTemplate.Createinstance.Duplicate");
            ProcessTemplate[] processTemplate = service.queryProcessTemplates(
                    null, null, null);
            for (int i = 0; i < processTemplate.length; i++)
            {
                if (processTemplate[i].name().equals(templateName))
                {
                    processInstance = processTemplate[i].createInstance(
                            instanceName, null, null, false);

                    if (null != description && !"".equals(description.trim()))
                    {
                        // Only a non-blank description is set
                        processInstance.setDescription(description);
                    }
                    return processInstance;
                }
            }

            return processInstance;
        }
        finally
        {
            trace.endMethod();

        }

    }

    /**
     * @param service
     * @param persistentOid
     * @param date
     * @param block
     * @return true if the instance was suspended
     * @throws Exception
     */
    public boolean suspendInstance(ExecutionService service,
            String persistentOid, Calendar date, boolean block)
            throws Exception
    {

        // Suspends a process instance loaded by oid, passing block to the API; an empty instance
        // name returns false.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "GalCommandHandler::suspendInstance");

        try
        {
            ProcessInstance pinstance = service.persistentProcessInstance(persistentOid);
            if (pinstance.name().length() > 0)
            {

                // Only state value 2 may be suspended; the GalException here carries a plain
                // English message instead of a resource key.
                if (pinstance.state().value() != 2)
                    throw new GalException(
                            "A non-running Instance cannot be Suspended !");
                // Each diagnostic print has its own empty catch, so a failure while reading or
                // printing the suspension time never stops the suspend.
                try
                {

                    System.err.println("GalCommandHandler::suspendInstance Now "
                            + new Date());

                }
                catch (Exception e)
                {
                }
                try
                {

                    System.err.println("GalCommandHandler::suspendInstance Before suspending "
                            + pinstance.suspensionTime().getTime());

                }
                catch (Exception e)
                {
                }
                // date chooses the call: null uses suspend(block), while a Calendar uses
                // suspend2(date, block).
                if (date == null)
                    pinstance.suspend(block);
                else
                    pinstance.suspend2(date, block);
                try
                {

                    System.err.println("GalCommandHandler::suspendInstance After suspending "
                            + pinstance.suspensionTime().getTime());

                }
                catch (Exception e)
                {
                }
                return true;
            }

            return false;
        }
        catch (GalException e)
        {
            throw e;
        }
        catch (FmcException fme)
        {
            throw fme;
        }
        catch (Exception e)
        {
            throw e;
        }
        finally
        {
            trace.endMethod();
        }

    }

    /**
     * @param pinstance
     * @return true if the instance was resumed
     * @throws Exception
     */
    public boolean resumeInstance(ProcessInstance pinstance) throws Exception
    {
        // Resumes an instance the caller already holds, passing true to resume; an empty name
        // returns false.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "GalCommandHandler::resumeInstance");

        try
        {
            if (pinstance.name().length() > 0)
            {
                // State value 5 is required; any other value throws with a plain message rather
                // than a resource key.
                if (pinstance.state().value() != 5)
                    throw new GalException("Instance is not Suspended !");

                pinstance.resume(true);
                return true;
            }

            return false;
        }
        catch (GalException e)
        {
            throw e;
        }
        catch (FmcException fme)
        {
            throw fme;
        }
        catch (Exception e)
        {
            throw e;
        }
        finally
        {
            trace.endMethod();
        }
    }

    /**
     * @param service
     * @param persistentOid
     * @param inInput
     * @param inValue
     * @param hashElement
     * @return true if the instance was started
     * @throws Exception
     */
    public boolean startInstance(ExecutionService service,
            String persistentOid, String inInput, String inValue,
            Hashtable hashElement) throws Exception
    {

        // Starts an instance loaded by oid only when its state value is 1, filling its inContainer
        // from hashElement and passing it to start2. Any other state logs and returns false rather
        // than throwing; API exceptions propagate with only the trace closed.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "GalCommandHandler::startInstance");
        try
        {
            ProcessInstance pinstance = service.persistentProcessInstance(persistentOid);
            if (pinstance.name().length() > 0)
            {
                if (pinstance.state().value() == 1)
                {
                    ReadWriteContainer rwc = updateOutContainer(
                            pinstance.inContainer(), hashElement);
                    pinstance.start2(rwc);
                    return true;
                }
                else
                {
                    trace.println("Unable to Start Instance !");
                    return false;
                }
            }
            else
            {
                return false;
            }
        }
        finally
        {
            trace.endMethod();
        }
    }

    /**
     * @param service
     * @param name
     * @param description
     * @param priority
     * @param listType
     * @param user
     * @return true if the work list was created
     * @throws Exception
     */
    public boolean createWorkList(ExecutionService service, String name,
            String description, String priority, String listType, String user)
            throws Exception
    {

        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "GalCommandHandler::createWorkList");
        try
        {
            try
            {
                // An unparsable priority becomes 0 with no error: "7" yields 7, while "high" or
                // null yields 0.
                int p = 0;
                try
                {
                    p = Integer.parseInt(priority);
                }
                catch (Exception e)
                {

                }
                WorkList wlList = null;

                // listType is matched ignoring case against the Public and Private values of
                // GalWorkflowStates; anything else, such as an empty string, creates the list with
                // TypeOfList.NOT_SET. A null listType throws before any list is created.
                if (listType.equalsIgnoreCase(GalObjectBuilder
                        .getValue("GalWorkflowStates", "Public")))
                    wlList = service.createWorkList(name,
                            TypeOfList.PUBLIC, user, description, null, null,
                            new Integer(p));
                else if (listType.equalsIgnoreCase(GalObjectBuilder
                        .getValue("GalWorkflowStates", "Private")))
                    wlList = service.createWorkList(name,
                            TypeOfList.PRIVATE, user, description, null, null,
                            new Integer(p));
                else
                    wlList = service.createWorkList(name,
                            TypeOfList.NOT_SET, user, description, null, null,
                            new Integer(p));
                // Success means only that the service returned a list object.
                if (wlList != null)
                    return true;

                return false;
            }
            catch (FmcException fme)
            {
                throw fme;
            }
            catch (Exception e)
            {
                throw e;
            }

        }
        finally
        {
            trace.endMethod();
        }
    }

    /**
     * @param service
     * @param persistentOid
     * @param skipDelete
     * @return true if the work list may be (or was) deleted
     * @throws Exception
     */
    public boolean deleteWorkList(ExecutionService service,
            String persistentOid, boolean skipDelete) throws Exception
    {

        // Finds the work list with this oid among all lists the service returns and deletes it,
        // unless that would remove the last list of type value 1. skipDelete true checks only and
        // returns true; no matching oid gives false.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "GalCommandHandler::deleteWorkList");

        try
        {
            WorkList[] wlArray = service.queryWorkLists();

            for (int i = 0; i < wlArray.length; i++)
            {
                if ((wlArray[i]).persistentOid().equals(persistentOid))
                {
                    // The count covers every queried list. Example: types [1, 2, 2] give a count
                    // of 1, so deleting the type-1 list throws LastWorkList while deleting either
                    // type-2 list proceeds.
                    int noPubWList = countPubWorkList(wlArray);
                    // the last public work list (type 1) cannot be deleted
                    if (noPubWList == 1
                            && ((wlArray[i]).type().value() == 1))
                    {
                        throw new GalException(
                                "Error.GWFWorkList.Delete.LastWorkList");
                    }
                    else
                    {
                        if (!skipDelete)
                            (wlArray[i]).delete();
                        return true;
                    }

                }
            }

            return false;
        }
        catch (GalException e)
        {
            throw e;
        }
        catch (FmcException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw e;
        }
        finally
        {
            trace.endMethod();
        }
    }

    /**
     * @param service
     * @param activity instance
     * @param hashElement
     * @param uuid
     */
    public boolean finishActivityInstance(ExecutionService service,
            ActivityInstance activity, Hashtable hashElement, String uuid)
            throws Exception
    {
        // Force-finishes an activity instance the caller already holds, after writing hashElement
        // into its output container. The activity must be READY, RUNNING, EXECUTED, CHECKED_OUT,
        // IN_ERROR, TERMINATING or TERMINATED; any other state throws GalException. Returns true
        // whenever forceFinish2 completes.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "GalCommandHandler::finishActivityInstance");
        try
        {
            if (activity.state().equals(
                    com.ibm.workflow.api.ActivityInstancePackage.ExecutionState.READY)
                    || activity.state()
                            .equals(
                                    com.ibm.workflow.api.ActivityInstancePackage.ExecutionState.RUNNING)
                    || activity.state()
                            .equals(
                                    com.ibm.workflow.api.ActivityInstancePackage.ExecutionState.EXECUTED)
                    || activity.state()
                            .equals(
                                    com.ibm.workflow.api.ActivityInstancePackage.ExecutionState.CHECKED_OUT)
                    || activity.state()
                            .equals(
                                    com.ibm.workflow.api.ActivityInstancePackage.ExecutionState.IN_ERROR)
                    || activity.state()
                            .equals(
                                    com.ibm.workflow.api.ActivityInstancePackage.ExecutionState.TERMINATING)
                    || activity.state()
                            .equals(
                                    com.ibm.workflow.api.ActivityInstancePackage.ExecutionState.TERMINATED))
            {
                // asReadWriteContainer gives the writable form of the output container that
                // updateOutContainer and forceFinish2 take.
                ReadWriteContainer rwc = updateOutContainer(
                        activity.outContainer().asReadWriteContainer(), hashElement);
                trace.println("GalCommandHandler::finishActivityInstance, Automatic activity state before check-in is: "
                        + activity.name()
                        + " -- state is "
                        + activity.state().value());

                activity.forceFinish2(rwc);
            }
            else
                throw new GalException(
                        "Error.GWFWorkItem.Forcefinish.ActivityState");
            return true;

        }
        finally
        {
            trace.endMethod();
        }

    }

    /**
     * @param persistentOid
     * @param newOwner
     * @param currentUser
     * @param service
     * @return true if both users are authorized, otherwise throws
     * @throws Exception
     */
	
    public boolean checkTransfertAut(String persistentOid,String newOwner,String currentUser, ExecutionService service) throws Exception
    
	{
	// Decides whether the connected user may move an item from currentUser to newOwner, returning
	// true or throwing GalException, never false. Users authorized for all persons, system
	// administrators and users authorized for all categories as administrator skip the list;
	// anyone else needs both names listed in personsAuthorizedFor or equal to the connected user,
	// compared case-sensitively.
	boolean isNewOwnerAuthorized = false;
	boolean isCurrentUserAuthorized = false;
	
	String connectedUser = service.userSettings().userID();
	//	Verify behavior of the User for persons he can Transfer Work Items to
	String[] personsAutorized = (service.persistentPerson(connectedUser))
		.personsAuthorizedFor();
	
    if (!(service.userSettings().isAuthorizedForAllPersons() || service.userSettings().isAdministrator()||
		service.userSettings().isAuthorizedForAllCategoriesAsAdmin()))
	{
		// The match test runs inside the loop, so an empty authorized list fails both users even
		// when one of them is the connected user. Example: connected A, list [B], currentUser A
		// and newOwner B both pass.
		for ( int i =0; i < personsAutorized.length; i++)
		{
			if (newOwner.equals(personsAutorized[i]) || newOwner.equals(connectedUser)) 
					{
			isNewOwnerAuthorized = true;
			break;
			}
				}					
		}	
	else
		isNewOwnerAuthorized = true;

    if (!(service.userSettings().isAuthorizedForAllPersons() || service.userSettings().isAdministrator() ||	
		service.userSettings().isAuthorizedForAllCategoriesAsAdmin()))
	{
		for ( int i =0; i < personsAutorized.length; i++)
	{
				if (currentUser.equals(personsAutorized[i])|| currentUser.equals(connectedUser)) 
	{
			isCurrentUserAuthorized = true;
			break;
				}
			}
		}
	else
		isCurrentUserAuthorized = true;
	
	// Both flags must hold; a single failure throws NotAuthorized.
	if (isNewOwnerAuthorized && isCurrentUserAuthorized)
	{
		return true;
	}
	else throw new GalException("Error.GWFWorkItem.Transfer.NotAuthorized");

	}

/**
 * @param wList
 * @return the number of public (type 1) work lists
 * @throws FmcException
 */
public int countPubWorkList(WorkList[] wList) throws FmcException
{
    // Counts entries whose type value is 1; an empty array gives 0.
    int noOfPubWLists = 0;
    for (int i = 0; i < wList.length; i++)
    {
        if (wList[i].type().value() == 1)
            noOfPubWLists++;
    }
    return noOfPubWLists;
}

/**
 * @param activityID
 * @return boolean
 */
public boolean isChildActionLifeCyclePromoted(String activityID)
        throws GalException
{

    // Reports whether every action life cycle linked to the activity is completed, comparing each
    // object's C508_isCompleted attribute, ignoring case, with the true value of
    // GalWorkflowStates. The flag is cleared before each test, set back only on a match, and the
    // first mismatch breaks out. Example: [true, true, false] gives false at the third entry; an
    // empty vector gives true.
    Vector v = GalRelationManager.getInstance()
            .getLCAActionsLifeCycleFromActivityID(activityID);
    boolean isAllPromoted = true;
    for (int i = 0; i < v.size(); i++)
    {
        isAllPromoted = false;
        if (GalObjectBuilder
                .getValue("GalWorkflowStates", "true")
                .equalsIgnoreCase(
                        ((ENOVIDataObject) v.get(i)).getAttrString("C508_isCompleted")))
            isAllPromoted = true;
        else
            break;
    }

    return isAllPromoted;
}

/**
 * Populates the type and value arrays of the ENOIO element of the container.
 * 
 * @param boidList
 * @param newContainer
 * @return boolean
 */
public boolean populateOutContainer(ArrayList boidList,
        ReadWriteContainer newContainer) throws Exception
{
    // Writes the type and value of each IOObject in boidList into the ENOIO structure of
    // newContainer, at the array slot given by the object's index. Returns true when all objects
    // were written or the container has no ENOIO element, false when an index reaches the type
    // array length, and wraps any other failure in GalException.
    ContainerElement enoioElt = null;
    boolean isUpdated = true;

    Object GMCailbox = null;

    ContainerElement[] enoioElts = newContainer.structMembers();
    enoioElt = getENOIOElement(enoioElts);

    System.out.println("Element fullname is : "
            + ((null != enoioElt) ? enoioElt.fullName() : "<null>"));
    System.out.println("Element name is : "
            + ((null != enoioElt) ? enoioElt.name() : "<null>"));
    GMCailbox = null;

    try
    {
        if (null == enoioElt)
        {
            System.out.println("Element ENOIO for input/ouput Not Found in Container.");

        }
        else
        {
            // The first member of ENOIO is read as the type array and the second as the value
            // array.
            ContainerElement[] enoioSubElts = enoioElt.structMembers();
            for (int k = 0; k < boidList.size(); k++)
            {
                IOObject ioObj = (IOObject) boidList.get(k);
                String index = ioObj.getNdx();
                String type = ioObj.getObjectType();
                String data = ioObj.getObjectValue();
                // The index text must parse as an integer; a NumberFormatException or a negative
                // index ends in the GalException below. Example: type array length 3, index "2"
                // writes slot 2, index "3" returns false.
                int ndx = Integer.parseInt(index);
                ContainerElement[] typeArray = enoioSubElts[0].arrayElements();
                ContainerElement[] dataArray = enoioSubElts[1].arrayElements();

                // Returning false leaves the values written for earlier objects in the container,
                // and the return leaves the try without reaching the catch.
                if (Integer.parseInt(index) >= typeArray.length)
                {
                    return false;
                }
                // A null type or value is skipped, so that slot keeps whatever it already held.
                if (null != type)
                {
                    System.out.println(typeArray[ndx].fullName());
                    newContainer.setString(typeArray[ndx].fullName(), type);
                }
                if (null != data)
                {
                    System.out.println(dataArray[ndx].fullName());
                    newContainer.setString(dataArray[ndx].fullName(), data);
                }
            }
        }
    }
    catch (Exception e)
    {
        // The original exception is replaced, not chained, by the check-in error key.
        throw new GalException(
                "Error.GWFWorkItem.CheckIn.IOObjectContainerUpdate");
    }

    return isUpdated;
}

public ContainerElement getENOIOElement(ContainerElement[] elements)
{
    // Searches the container tree depth-first for the first element named exactly ENOIO, testing
    // each element before descending into its struct members; returns null when none is found.
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
            "getENOIOElement(ContainerElement[])");
    String name = null;
    try
    {
        for (ContainerElement containerElement : elements)
        {
            name = containerElement.name();
            trace.println("Investigating container element named " + name);
            if ("ENOIO".equals(name))
            {
                return containerElement;
            }
            // Each nested call opens its own trace scope; an FmcException inside a nested call
            // yields null there and the search moves on to the next sibling, while one raised by
            // structMembers at this level abandons the remaining siblings here.
            ContainerElement elt = getENOIOElement(containerElement.structMembers());
            if (null != elt)
            {
                return elt;
            }
        }
        return null;
    }
    catch (FmcException fme)
    {
        // The FmcException is logged and turned into null, so callers cannot tell a read failure
        // from a missing element.
        trace.printError(fme);
        return null;
    }
    finally
    {
        trace.endMethod();
    }
}

}
