/*
 * Carries out user commands against a workflow engine's ExecutionService: creating, starting,
 * suspending, resuming, terminating and deleting process instances, checking work items out and
 * in, forcing them to restart or finish, transferring work items and notifications, and creating
 * or deleting work lists and templates. Most commands fetch a persistent object by OID, do nothing
 * when its name is empty, compare its state with strings from GalObjectBuilder.getValue under
 * GalWorkflowStates, check the caller's rights, call the engine and return true. A refused command
 * throws a GalException carrying a message key. Caller values reach engine containers through
 * updateOutContainer, and check-in also fills the ENOIO element through populateOutContainer.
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
import com.ibm.workflow.api.Container;
import com.ibm.workflow.api.ContainerElement;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;
import com.ibm.workflow.api.Item;
import com.ibm.workflow.api.ItemPackage.ExecutionState;
import com.ibm.workflow.api.PersistentListPackage.TypeOfList;
import com.ibm.workflow.api.ProcessInstance;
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

/**
 * Apart from the shared INSTANCE and the optional session, every method works only on its
 * arguments and on objects fetched from the ExecutionService.
 */
public class GalCommandHandler {

    /**
     * Stays null until the first getInstance call fills it.
     */
    private static GalCommandHandler INSTANCE = null;
    /**
     * Component name passed to every WSTraceMgr.startMethod in this class, so every trace entry
     * opened here carries the same name.
     */
    private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEpm.GalCommandHandler";
    /**
     * Set only by the one-argument constructor; the handler from getInstance leaves it null.
     */
    protected CATSession session = null;

    protected GalCommandHandler() {
    }

    /**
     * Builds a separate handler bound to the given session; it is not stored in INSTANCE, so
     * getInstance still returns its own handler.
     */
    public GalCommandHandler(CATSession session1) {
        session = session1;
    }

    /**
     * Creates the shared handler on first use with the no-argument constructor and returns that
     * same object on later calls.
     */
    public static GalCommandHandler getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new GalCommandHandler();
        }

        return INSTANCE;
    }

    /**
     * Writes caller values into an engine container and returns the same container object it was
     * given. The container is flattened by GalObjectBuilder.getContainerData, each element name is
     * mapped by GalWFUtil.getLCAFormat, and the mapped name is the key looked up in
     * htContainerElements. Static, so forceRestartWorkItem can use it without a handler.
     */
    public static ReadWriteContainer updateOutContainer(ReadWriteContainer theContainer, Hashtable htContainerElements)
            throws FmcException {
        String elementName = "";
        String elementValue = "";
        String elementType = "";
        int elementCount = 0;
        ContainerElement containerElement = null;
        StringBuffer buffer = new StringBuffer(1024);
        ArrayList listContainerData = new ArrayList();
        // Top-level members are read through the Container view of the same object and handed to
        // the flattening call.
        ContainerElement elementAry[] = ((Container) theContainer).structMembers();
        // One helper instance performs the typed write for every element.
        GalWFUtil util = new GalWFUtil();
        // The returned list replaces the empty one created above; each entry carries the element's
        // name, type and current value as read below.
        listContainerData = GalObjectBuilder.getContainerData(listContainerData, buffer, "IN", "", elementAry,
                theContainer);
        for (int i = 0; i < listContainerData.size(); i++) {
            ContainerData containerData = (ContainerData) listContainerData.get(i);
            elementName = containerData.getElementName();
            // Only the mapped name is used as a table key; the unmapped elementName is still the
            // name written to the container.
            String sLCAElementName = GalWFUtil.getLCAFormat(elementName);
            elementType = containerData.getElementType();
            // Three cases: table value, empty string for an element whose value is null, or skip.
            // Example: table {K: 5} and elements whose mapped names are K (value 3), M (null) and
            // N (value 7): K becomes 5, M becomes empty, N stays 7.
            if (htContainerElements.containsKey(sLCAElementName)) {
                elementValue = (String) htContainerElements.get(sLCAElementName);
            } else if (null == containerData.getElementValue()) {
                elementValue = "";
            } else {
                continue;
            }
            // Diagnostics go to standard output for every element that is about to be written.
            System.out.println("Container Element : " + elementName);
            System.out.println("Modified container element : " + sLCAElementName);
            System.out.println("Value from Hash : " + elementValue);
            if (null == elementValue) {
                continue;
            }
            // The whole table is printed once per written element, so output grows with element
            // count times table size.
            for (Enumeration enumContainerElements = htContainerElements.keys(); enumContainerElements
                     .hasMoreElements();) {
                String key = (String) enumContainerElements.nextElement();
                System.out.println("Hash Key : " + key);
                System.out.println("Hash Value : " + (String) htContainerElements.get(key));
            }

            try {
                // 0 = string, 1 = long, 2 = float
                int elementCategory = 0;
                // Any type other than LONG or FLOAT, a null type included, is written as a string;
                // calling equals on the constant keeps a null type from throwing.
                if ("LONG".equals(elementType)) {
                    elementCategory = 1;
                } else if ("FLOAT".equals(elementType)) {
                    elementCategory = 2;
                }
                // Conversion of elementValue to the chosen category happens inside
                // setContainerElement; an empty string reaches it unchanged for elements that had
                // no value.
                util.setContainerElement(theContainer, elementName, elementValue, elementCategory);
            } catch (FmcException fmce) {
                // An FmcException with return code 112 is ignored and the next element is
                // processed; every other code aborts the whole update, leaving earlier elements
                // already written.
                if (fmce.rc != 112) {
                    throw fmce;
                }
            }
        }

        // Returning the object passed in lets callers hand the result straight to forceRestart2,
        // checkIn, forceFinish2 or start2.
        return theContainer;
    }

    /**
     * Restarts a work item with updated output data while its process instance is Running,
     * Suspending or Suspended. An empty work item name makes it return false without touching the
     * item; any other instance state throws ForceRestart.
     */
    public static boolean forceRestartWorkItem(ExecutionService es, String theWorkItemOID, Hashtable htContainerElements)
            throws Exception {
        WSTrace wsTrace = WSTraceMgr.startMethod(TRACE_NAME, "GalCommandHandler::forceRestartWorkItem");
        boolean canForceRestart = false;
        try {
            WorkItem witem = es.persistentWorkItem(theWorkItemOID);
            if (witem.name().length() > 0) {
                // getPIStringForState turns the engine state into a string so it can be compared
                // with the GalWorkflowStates entries.
                String currentPIState = GalObjectBuilder.getPIStringForState(witem.processInstance().state());
                if (currentPIState.equals(GalObjectBuilder.getValue("GalWorkflowStates", "Running"))
                        || currentPIState.equals(GalObjectBuilder.getValue("GalWorkflowStates", "Suspending"))
                        || currentPIState.equals(GalObjectBuilder.getValue("GalWorkflowStates", "Suspended"))) {
                    // The out container is filled from htContainerElements first; if that fill
                    // throws, forceRestart2 is never called.
                    witem.forceRestart2(updateOutContainer(witem.outContainer(), htContainerElements));
                    canForceRestart = true;
                } else
                    throw new GalException("Error.GWFWorkItem.ForceRestart");
            }
        } catch (GalException ge) {
            canForceRestart = false;
            throw ge;
        } catch (FmcException fe) {
            canForceRestart = false;
            throw fe;
        } catch (Exception e) {
            canForceRestart = false;
            throw e;
        } finally {
            // Runs on every path, so the startMethod above is always matched by endMethod;
            // failures caught above reach the caller unchanged.
            wsTrace.endMethod();
        }
        return canForceRestart;
    }

    /**
     * Creates and starts a process instance named instance from the template whose name equals
     * template. It rejects a name that already matches an existing instance, fills the template's
     * initial input container by the same rules as updateOutContainer, and returns what
     * createAndStartInstance2 returns. When no template has that name, it returns null.
     */
    public ProcessInstance createAndStartInstance(ExecutionService es, String template, String instance,
            Hashtable htContainerElements) throws Exception {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalCommandHandler::createAndStartInstance");
        ProcessInstance instance_return = null;
        String elementName = "";
        String elementValue = "";
        String elementType = "";
        int elementCount = 0;
        GalWFUtil util = new GalWFUtil();
        String errorCode = "";
        try {
            // The name is placed verbatim inside a LIKE filter, so any existing instance the
            // engine matches against it makes the call throw Duplicate.
            ProcessInstance instanceEx[] = es.queryProcessInstances("NAME LIKE'" + instance + "'", null, null);
            if (instanceEx != null && instanceEx.length > 0) {
                throw new GalException("Error.GWFTemplate.Createinstance.Duplicate");
            } else {
                // All templates are fetched unfiltered and searched here; the first exact,
                // case-sensitive name match is used.
                ProcessTemplate ptemplates[] = es.queryProcessTemplates(null, null, null);
                for (int i = 0; i < ptemplates.length; i++)
                    if (ptemplates[i].name().equals(template)) {
                        // The template's initial input container is the one filled and given to
                        // the new instance.
                        ReadWriteContainer theContainer = ptemplates[i].initialInContainer();
                        ContainerElement elementAry[] = ((Container) theContainer).structMembers();
                        ArrayList listContainerData = new ArrayList();
                        StringBuffer buffer = new StringBuffer(1024);
                        listContainerData = GalObjectBuilder.getContainerData(listContainerData, buffer, "IN", "",
                                elementAry, theContainer);
                        for (int j = 0; j < listContainerData.size(); j++) {
                            ContainerData containerData = (ContainerData) listContainerData.get(j);
                            elementName = containerData.getElementName();
                            elementType = containerData.getElementType();
                            String sLCAElementName = GalWFUtil.getLCAFormat(elementName);
                            String actionType = (String) htContainerElements.get(sLCAElementName);
                            // Same three-way choice as in updateOutContainer, without its
                            // diagnostic printing.
                            if (htContainerElements.containsKey(sLCAElementName)) {
                                elementValue = (String) htContainerElements.get(sLCAElementName);
                            } else if (null == containerData.getElementValue()) {
                                elementValue = "";
                            } else {
                                continue;
                            }
                            try {
                                int elementCategory = 0;
                                if ("LONG".equals(elementType)) {
                                    elementCategory = 1;
                                } else if ("FLOAT".equals(elementType)) {
                                    elementCategory = 2;
                                }
                                util.setContainerElement(theContainer, elementName, elementValue, elementCategory);
                            } catch (FmcException fmce) {
                                // Return code 112 is tolerated here too, so that element alone is
                                // left as it was and creation goes on.
                                if (fmce.rc != 112) {
                                    throw fmce;
                                }
                            }
                        }

                        // Returning leaves the loop at the first matching template; the finally
                        // block still ends the trace.
                        return ptemplates[i].createAndStartInstance2(instance, null, null, theContainer, false);
                    }

            }
        } catch (FmcException fe) {
            // Unlike most commands here, failures are also written to the trace with printError
            // before being rethrown.
            trace.printError(fe);
            throw fe;
        } catch (Exception e) {
            trace.printError(e);
            throw e;
        } finally {
            trace.endMethod();
        }
        return instance_return;
    }

    /**
     * Terminates a process instance that is Running, Suspended or Suspending when the caller is a
     * system administrator or, ignoring case, its process admin or creator; when the instance has
     * a category, administrators of that category are also allowed. An empty instance name returns
     * false; a wrong state or missing right throws a GalException.
     */
    public boolean terminateInstance(ExecutionService es, String theProcessInstanceOID, String userName)
            throws Exception {
        WSTrace wsTrace = WSTraceMgr.startMethod(TRACE_NAME, "GalCommandHandler::terminateInstance");
        boolean canTerminateInstance = false;
        try {
            ProcessInstance piEx = es.persistentProcessInstance(theProcessInstanceOID);
            // The state is read once before the branches, used by both and written to the trace.
            String currentState = GalObjectBuilder.getPIStringForState(piEx.state());
            String pCategory = "";
            // A null category leaves pCategory as the empty literal; otherwise it is the category
            // text.
            if (piEx.category() != null)
                pCategory = "" + piEx.category();
            // This branch, taken for an instance with a category other than the text null, adds
            // category administrators to the allowed callers; the else branch has the same state
            // test without that right.
            if (!pCategory.equalsIgnoreCase("null") && pCategory != "") {
                if (piEx.name().length() > 0) {
                    wsTrace.println("The state of PI is " + currentState);
                    if (currentState.equals(GalObjectBuilder.getValue("GalWorkflowStates", "Running"))
                            || currentState.equals(GalObjectBuilder.getValue("GalWorkflowStates", "Suspended"))
                            || currentState.equals(GalObjectBuilder.getValue("GalWorkflowStates", "Suspending"))) {
                        boolean bUserCan = false;
                        // The tests short-circuit: a system administrator never reaches the name
                        // comparisons, so a null userName only throws for callers who are not
                        // administrators.
                        if (es.userSettings().isAdministrator() || userName.equalsIgnoreCase(piEx.processAdmin())
                                || userName.equalsIgnoreCase(piEx.creator())
                                || es.userSettings().isAdminForCategory(pCategory))
                            bUserCan = true;
                        if (bUserCan) {
                            piEx.terminate();
                            canTerminateInstance = true;
                        } else
                            throw new GalException("Error.GWFProcessInstance.Terminate.NotAuthorized");
                    } else
                        throw new GalException("Error.GWFProcessInstance.Terminate.InstanceState");
                }
            } else if (piEx.name().length() > 0) {
                wsTrace.println("The state of PI is " + currentState);
                if (currentState.equals(GalObjectBuilder.getValue("GalWorkflowStates", "Running"))
                        || currentState.equals(GalObjectBuilder.getValue("GalWorkflowStates", "Suspended"))
                        || currentState.equals(GalObjectBuilder.getValue("GalWorkflowStates", "Suspending"))) {
                    boolean bUserCan = false;
                    if (es.userSettings().isAdministrator() || userName.equalsIgnoreCase(piEx.processAdmin())
                            || userName.equalsIgnoreCase(piEx.creator()))
                        bUserCan = true;
                    if (bUserCan) {
                        piEx.terminate();
                        canTerminateInstance = true;
                    } else
                        throw new GalException("Error.GWFProcessInstance.Terminate.NotAuthorized");
                } else
                    throw new GalException("Error.GWFProcessInstance.Terminate.InstanceState");
            }
        } catch (GalException galExp) {
            canTerminateInstance = false;
            throw galExp;
        } catch (FmcException fe) {
            canTerminateInstance = false;
            throw fe;
        } catch (Exception e) {
            canTerminateInstance = false;
            throw e;
        } finally {
            wsTrace.endMethod();
        }
        return canTerminateInstance;
    }

    /**
     * Deletes a process instance in the Ready, Finished or Terminated state for a system
     * administrator, its process admin or creator, or an administrator of its category. With
     * bConfig set every check still runs and true is returned, but delete is not called, so the
     * result reports only whether deletion is allowed.
     */
    public boolean deleteInstance(ExecutionService es, String theProcessInstanceOID, String userName, boolean bConfig)
            throws Exception {
        WSTrace wsTrace = WSTraceMgr.startMethod(TRACE_NAME, "GalCommandHandler::deleteInstance");
        boolean canDeleteInstance = false;
        try {
            ProcessInstance piEx = es.persistentProcessInstance(theProcessInstanceOID);
            String pCategory = "";
            // pCategory stays empty when the instance has no category, and that empty string is
            // what isAdminForCategory receives.
            if (piEx.category() != null)
                pCategory = piEx.category();
            if (piEx.name().length() > 0) {
                String currentState = GalObjectBuilder.getPIStringForState(piEx.state());
                wsTrace.println("The state of PI is " + currentState);
                // None of these three states is one that terminateInstance accepts.
                if (currentState.equals(GalObjectBuilder.getValue("GalWorkflowStates", "Ready"))
                        || currentState.equals(GalObjectBuilder.getValue("GalWorkflowStates", "Finished"))
                        || currentState.equals(GalObjectBuilder.getValue("GalWorkflowStates", "Terminated"))) {
                    boolean bUserCan = false;
                    if (es.userSettings().isAdministrator() || userName.equalsIgnoreCase(piEx.processAdmin())
                            || userName.equalsIgnoreCase(piEx.creator())
                            || es.userSettings().isAdminForCategory(pCategory))
                        bUserCan = true;
                    if (bUserCan) {
                        if (!bConfig)
                            piEx.delete();
                        canDeleteInstance = true;
                    } else
                        throw new GalException("Error.GWFProcessInstance.Delete.NotAuthorized");
                } else
                    throw new GalException("Error.GWFProcessInstance.Delete.InstanceState");
            }
        } catch (GalException galExp) {
            canDeleteInstance = false;
            throw galExp;
        } catch (FmcException fe) {
            canDeleteInstance = false;
            throw fe;
        } catch (Exception e) {
            canDeleteInstance = false;
            throw e;
        } finally {
            wsTrace.endMethod();
        }
        return canDeleteInstance;
    }

    /**
     * Checks a work item back in with updated output data. The item must be checked out, in error
     * or disabled, its process instance Running or Suspending, and the caller its owner or an
     * administrator; then the child actions must be promoted and the IN and OUT IO objects must
     * fit into the ENOIO element before checkIn runs. An empty item name returns false.
     */
    public boolean checkinWorkItem(ExecutionService es, String theWorkItemOID, Hashtable htContainerElements,
            String owner) throws Exception {
        WSTrace wsTrace = WSTraceMgr.startMethod(TRACE_NAME, "GalCommandHandler::checkinWorkItem");
        boolean canCheckInWorkItem = false;
        try {
            WorkItem witem = es.persistentWorkItem(theWorkItemOID);
            wsTrace.println("workitem name " + witem.name());
            if (witem.name().length() > 0) {
                // Item state is tested with engine enum constants directly, while the process
                // instance state is tested through its string form.
                if (witem.state().equals(ExecutionState.CHECKED_OUT) || witem.state().equals(ExecutionState.IN_ERROR)
                        || witem.state().equals(ExecutionState.DISABLED)) {
                    String currentPIState = GalObjectBuilder.getPIStringForState(witem.processInstance().state());
                    if (currentPIState.equals(GalObjectBuilder.getValue("GalWorkflowStates", "Running"))
                            || currentPIState.equals(GalObjectBuilder.getValue("GalWorkflowStates", "Suspending"))) {
                        boolean bUserCan = false;
                        System.out.println(witem.owner());

                        // owner is compared ignoring case with the item's owner; category rights
                        // are checked against the item's own category.
                        if (owner.equalsIgnoreCase(witem.owner()) || es.userSettings().isAdministrator()
                                || es.userSettings().isAdminForCategory(witem.category()))
                            bUserCan = true;
                        if (bUserCan) {
                            // The container is filled before the promotion check, so a refused
                            // promotion throws after values were written into outCont but before
                            // any check-in.
                            ReadWriteContainer outCont = updateOutContainer(witem.outContainer(), htContainerElements);
                            wsTrace.println("witem state b4 checkin is: " + witem.state().toString());
                            // The activity instance OID links the work item to its child actions
                            // and IO objects.
                            String iaOID = witem.persistentOidOfActivityInstance();
                            // One action whose completion flag does not match is enough for
                            // ActionUnpromoted; see isChildActionLifeCyclePromoted.
                            if (!isChildActionLifeCyclePromoted(iaOID))
                                throw new GalException("Error.GWFWorkItem.CheckIn.ActionUnpromoted");
                            GalIORelCore ioCore = new GalIORelCore();
                            // Both lists are written into the same ENOIO arrays of outCont, IN
                            // first, so an OUT entry with the same index replaces an IN entry.
                            // Both calls always run, because each result is stored before either
                            // is tested.
                            boolean processedInputContainer = populateOutContainer(
                                    ioCore.checkInputObjectsResolution(iaOID, "IN"), outCont);
                            boolean processedOutputContainer = populateOutContainer(
                                    ioCore.checkInputObjectsResolution(iaOID, "OUT"), outCont);
                            if (processedInputContainer && processedOutputContainer) {
                                // checkIn runs only when both writes returned true; otherwise the
                                // method returns false without checking the item in and without an
                                // exception.
                                witem.checkIn(outCont, 0);
                                canCheckInWorkItem = true;
                            }
                        } else
                            throw new GalException("Error.GWFWorkItem.CheckIn.NotAuthorized");
                    } else
                        throw new GalException("Error.GWFWorkItem.CheckIn.InstanceState");
                } else
                    throw new GalException("Error.GWFWorkItem.CheckIn.ItemState");
            }
        } catch (GalException galExp) {
            canCheckInWorkItem = false;
            throw galExp;
        } catch (FmcException fe) {
            canCheckInWorkItem = false;
            throw fe;
        } catch (Exception e) {
            canCheckInWorkItem = false;
            throw e;
        } finally {
            wsTrace.endMethod();
        }
        return canCheckInWorkItem;
    }

    /**
     * Force-finishes the activity instance behind a work item, with updated output data, while the
     * process instance is Running, Suspending, Suspended or Terminating; no other work item
     * command here accepts Terminating. An empty item name returns false; any other instance state
     * throws Forcefinish.
     */
    public boolean forceFinishWorkItem(ExecutionService es, String theWorkItemOID, Hashtable htContainerElements,
            String owner) throws Exception {
        WSTrace wsTrace = WSTraceMgr.startMethod(TRACE_NAME, "GalCommandHandler::forceFinishWorkItem");
        boolean canForceFinishWorkItem = false;
        try {
            WorkItem witem = es.persistentWorkItem(theWorkItemOID);
            if (witem.name().length() > 0) {
                String currentPIState = GalObjectBuilder.getPIStringForState(witem.processInstance().state());
                if (currentPIState.equals(GalObjectBuilder.getValue("GalWorkflowStates", "Running"))
                        || currentPIState.equals(GalObjectBuilder.getValue("GalWorkflowStates", "Suspending"))
                        || currentPIState.equals(GalObjectBuilder.getValue("GalWorkflowStates", "Suspended"))
                        || currentPIState.equals(GalObjectBuilder.getValue("GalWorkflowStates", "Terminating"))) {
                    // The owner and whether the item is disabled are only traced; neither affects
                    // the outcome.
                    wsTrace.println(witem.owner());
                    wsTrace.println((new Boolean(witem.state().equals(ExecutionState.DISABLED))).toString());
                    ReadWriteContainer outCont = updateOutContainer(witem.outContainer(), htContainerElements);
                    wsTrace.println("witem state b4 forcefinish is: " + witem.state().toString());
                    // The finish is applied to the activity instance, not the work item, using the
                    // container read from the work item.
                    witem.activityInstance().forceFinish2(outCont);
                    canForceFinishWorkItem = true;
                } else
                    throw new GalException("Error.GWFWorkItem.Forcefinish");
            }
        } catch (GalException galExp) {
            canForceFinishWorkItem = false;
            throw galExp;
        } catch (FmcException fe) {
            canForceFinishWorkItem = false;
            throw fe;
        } catch (Exception e) {
            canForceFinishWorkItem = false;
            throw e;
        } finally {
            wsTrace.endMethod();
        }
        return canForceFinishWorkItem;
    }

    /**
     * Transfers the object with OID theWorkItemOID to user and returns the name of what was
     * transferred. The OID is tried first as an activity notification, then as a work item, then
     * as a process notification, and each path calls checkTransfertAut before transferring.
     * Returns null when no lookup fits or the matching notification has an empty name.
     */
    public String transferWorkItem(String theWorkItemOID, String user, String authUser) throws Exception {
        WSTrace wsTrace = WSTraceMgr.startMethod(TRACE_NAME, "GalCommandHandler::transferWorkItem");
        // The service comes from GalWFUtil.getServiceFromHash rather than from a parameter.
        ExecutionService es = GalWFUtil.getServiceFromHash();
        String ret = null;
        try {
            // The OID may denote an activity notification, a work item or a process notification
            ActivityInstanceNotification aiNotification = es.persistentActivityInstanceNotification(theWorkItemOID);
            // A null result or a state value of 0 sends the OID on to the work item lookup; a
            // notification with an empty name ends in a null return without trying the other
            // kinds.
            if (null != aiNotification && aiNotification.state().value() != 0) {
                if (aiNotification.name().length() > 0)
                    try {
                        // checkTransfertAut either returns true or throws, so the transfer runs
                        // whenever it does not throw.
                        if (checkTransfertAut(theWorkItemOID, user, authUser, es)) {
                            aiNotification.transfer(user);
                            wsTrace.println("activityNotification transferred successfully to user " + user);
                            return aiNotification.name();
                        }
                    } catch (GalException galExp) {
                        throw galExp;
                    }
            } else {
                WorkItem witem = es.persistentWorkItem(theWorkItemOID);
                // An empty name or a state value of 0 sends the OID to the process notification
                // lookup; a named item with a nonzero state must then pass the state tests or
                // throw.
                if (witem.name().length() > 0 && witem.state().value() != 0) {
                    ExecutionState witemState = witem.state();
                    // Allowed item states are READY, IN_ERROR, EXECUTED, SUSPENDING, SUSPENDED and
                    // TERMINATED; a checked-out item, for example, throws ItemState.
                    if (witemState.equals(ExecutionState.READY) || witemState.equals(ExecutionState.IN_ERROR)
                            || witemState.equals(ExecutionState.EXECUTED) || witemState.equals(ExecutionState.SUSPENDING)
                            || witemState.equals(ExecutionState.SUSPENDED) || witemState.equals(ExecutionState.TERMINATED)) {
                        String currentPIState = GalObjectBuilder
                                .getPIStringForState(witem.processInstance().state());
                        if (currentPIState.equals(GalObjectBuilder.getValue("GalWorkflowStates", "Running"))
                                || currentPIState.equals(GalObjectBuilder.getValue("GalWorkflowStates", "Suspending"))
                                || currentPIState.equals(GalObjectBuilder.getValue("GalWorkflowStates", "Suspended"))) {
                            if (checkTransfertAut(theWorkItemOID, user, authUser, es)) {
                                witem.transfer(user);
                                wsTrace.println("witem transferred successfully to user " + user);
                                return witem.name();
                            }
                        } else
                            throw new GalException("Error.GWFWorkItem.Transfer.InstanceState");
                    } else
                        throw new GalException("Error.GWFWorkItem.Transfer.ItemState");
                } else {
                    Item item = es.persistentProcessInstanceNotification(theWorkItemOID);
                    // A failed lookup on this last path is not an error: null goes back to the
                    // caller.
                    if (null == item || item.processInstanceState().value() == 0 || item.name().length() <= 0)
                        return null;
                    try {
                        if (checkTransfertAut(theWorkItemOID, user, authUser, es)) {
                            item.transfer(user);
                            wsTrace.println("ProcessNotification transferred successfully to user " + user);
                            return item.name();
                        }
                    } catch (GalException galExp) {
                        throw galExp;
                    }
                }
            }
        } catch (GalException galExp) {
            throw galExp;
        } catch (FmcException fe) {
            throw fe;
        } catch (Exception e) {
            throw e;
        } finally {
            wsTrace.endMethod();
        }
        return ret;
    }

    /**
     * Transfers an activity notification from authUser to user. Unless the caller is a system
     * administrator, both user and authUser must equal the caller's own user ID or appear in the
     * list of persons the caller is authorized for. Example: caller u1 authorized for u2 may move
     * a notification from u2 to u1, but one from u4 throws Transfer.ActNotification. An empty
     * notification name returns null.
     */
    public String transferActNotification(String theActNOID, String user, String authUser) throws Exception {
        WSTrace wsTrace = WSTraceMgr.startMethod(TRACE_NAME, "GalCommandHandler::transferActNotification");
        ExecutionService es = GalWFUtil.getServiceFromHash();
        String ret = null;
        try {
            Item witem = es.persistentActivityInstanceNotification(theActNOID);
            if (witem.name().length() > 0) {
                boolean canUserTransfer_fromUser = false;
                boolean canUserTransfer_toUser = false;
                String userOID = es.userSettings().userID();
                // The list is read even for administrators, who then skip the loops that use it.
                String authorizedList[] = es.persistentPerson(userOID).personsAuthorizedFor();
                if (!es.userSettings().isAdministrator()) {
                    for (int i = 0; i < authorizedList.length; i++)
                        if (user.equals(authorizedList[i]) || user.equals(userOID)) {
                            canUserTransfer_toUser = true;
                            break;
                        }

                } else {
                    canUserTransfer_toUser = true;
                }
                if (!es.userSettings().isAdministrator()) {
                    for (int i = 0; i < authorizedList.length; i++) {
                        if (authUser.equals(authorizedList[i]) || authUser.equals(userOID)) {
                            canUserTransfer_fromUser = true;
                            break;
                        }
                    }

                } else {
                    canUserTransfer_fromUser = true;
                }
                // Unlike checkTransfertAut, this check ignores the all-persons and all-categories
                // flags; only isAdministrator bypasses the list.
                if (canUserTransfer_fromUser && canUserTransfer_toUser) {

                    witem.transfer(user);
                    wsTrace.println("Activity Notification transferred successfully to user " + user);
                    return witem.name();
                }
                throw new GalException("Error.GWFWorkItem.Transfer.ActNotification");
            }
        } catch (GalException galExp) {
            throw galExp;

        } catch (FmcException fe) {
            throw fe;
        } catch (Exception e) {
            throw e;
        } finally {
            wsTrace.endMethod();
        }
        return ret;
    }

    /**
     * Same rules as transferActNotification, applied to the process instance notification with OID
     * theActNOID; a refusal throws Transfer.ProcessNotification and an empty name returns null.
     */
    public String transferProcNotification(String theActNOID, String user, String authUser) throws Exception {
        WSTrace wsTrace = WSTraceMgr.startMethod(TRACE_NAME, "GalCommandHandler::transferProcNotification");
        ExecutionService es = GalWFUtil.getServiceFromHash();
        String ret = null;
        try {
            Item witem = es.persistentProcessInstanceNotification(theActNOID);
            if (witem.name().length() > 0) {
                boolean canUserTransfer_fromUser = false;
                boolean canUserTransfer_toUser = false;
                String userOID = es.userSettings().userID();
                String authorizedList[] = es.persistentPerson(userOID).personsAuthorizedFor();
                if (!es.userSettings().isAdministrator()) {
                    for (int i = 0; i < authorizedList.length; i++)
                        if (user.equals(authorizedList[i]) || user.equals(userOID)) {
                            canUserTransfer_toUser = true;
                            break;
                        }

                } else {
                    canUserTransfer_toUser = true;
                }
                if (!es.userSettings().isAdministrator()) {
                    for (int i = 0; i < authorizedList.length; i++)
                        if (authUser.equals(authorizedList[i]) || authUser.equals(userOID)) {
                            canUserTransfer_fromUser = true;
                            break;
                        }

                } else {
                    canUserTransfer_fromUser = true;
                }
                if (canUserTransfer_fromUser && canUserTransfer_toUser) {
                    witem.transfer(user);
                    wsTrace.println("Process Notification transferred successfully to user " + user);
                    return witem.name();
                }
                throw new GalException("Error.GWFWorkItem.Transfer.ProcessNotification");
            }
        } catch (GalException galExp) {
            throw galExp;
        } catch (FmcException fe) {
            throw fe;
        } catch (Exception e) {
            throw e;
        } finally {
            wsTrace.endMethod();
        }
        return ret;
    }

    /**
     * Checks out a READY work item of a Running process instance for owner, who must appear in the
     * item's staff list, compared ignoring case. An empty item name returns false; a wrong item
     * state, instance state or missing staff entry throws the matching CheckOut key.
     */
    public boolean checkoutWorkItem(String theWorkItemOID, String owner) throws Exception {
        WSTrace wsTrace = WSTraceMgr.startMethod(TRACE_NAME, "GalCommandHandler::checkoutWorkItem");
        ExecutionService es = GalWFUtil.getServiceFromHash();
        boolean canCheckOutWorkItem = false;
        // The service and OID are printed to standard error before any lookup.
        System.err.println("Service: " + es);
        System.err.println("oid: " + theWorkItemOID);
        try {
            WorkItem witem = es.persistentWorkItem(theWorkItemOID);
            if (witem.name().length() > 0) {
                wsTrace.println("State of WI is :" + GalObjectBuilder.getITStringForState(witem.state()));
                wsTrace.println("State of Instance is :"
                        + GalObjectBuilder.getPIStringForState(witem.processInstance().state()));
                if (witem.state().equals(ExecutionState.READY)) {
                    // Unlike the other process state tests, this comparison ignores case, and only
                    // Running is accepted.
                    if (GalObjectBuilder.getPIStringForState(witem.processInstance().state())
                            .equalsIgnoreCase(GalObjectBuilder.getValue("GalWorkflowStates", "Running"))) {
                        String[] staffArray = witem.staff();
                        boolean bFound = false;
                        // An empty staff array leaves bFound false, so the call throws
                        // NotAuthorized.
                        for (int i = 0; i < staffArray.length; i++)
                            if (owner.equalsIgnoreCase(staffArray[i])) {
                                bFound = true;
                                break;
                            }

                        if (bFound) {
                            witem.checkOut();
                            canCheckOutWorkItem = true;
                            wsTrace.println("witem successfully checked out");
                        } else
                            throw new GalException("Error.GWFWorkItem.CheckOut.NotAuthorized");
                    } else
                        throw new GalException("Error.GWFWorkItem.CheckOut.InstanceState");
                } else
                    throw new GalException("Error.GWFWorkItem.CheckOut.ItemState");
            }
        } catch (GalException galExp) {
            canCheckOutWorkItem = false;
            throw galExp;
        } catch (FmcException fe) {
            canCheckOutWorkItem = false;
            throw fe;
        } catch (Exception e) {
            canCheckOutWorkItem = false;
            throw e;
        } finally {
            wsTrace.endMethod();
        }
        return canCheckOutWorkItem;
    }

    /**
     * Cancels a checkout when owner equals the item's owner, ignoring case. It makes no name or
     * state test of its own; any refusal comes from cancelCheckOut and reaches the caller
     * unchanged.
     */
    public boolean cancelCheckoutWorkItem(String theWorkItemOID, String owner) throws Exception {
        WSTrace wsTrace = WSTraceMgr.startMethod(TRACE_NAME, "GalCommandHandler::cancelCheckoutWorkItem");
        ExecutionService es = GalWFUtil.getServiceFromHash();
        boolean canCancelCheckOutWorkItem = false;
        try {
            WorkItem witem = es.persistentWorkItem(theWorkItemOID);
            boolean bUserCan = false;
            if (owner.equalsIgnoreCase(witem.owner()))
                bUserCan = true;
            if (bUserCan) {
                witem.cancelCheckOut();
                canCancelCheckOutWorkItem = true;
                wsTrace.println("witem successfully canceled checked out");
            } else
                throw new GalException("Error.GWFWorkItem.Cancelcheckout.NotAuthorized");
        } catch (GalException galExp) {
            canCancelCheckOutWorkItem = false;
            throw galExp;
        } catch (FmcException fe) {
            canCancelCheckOutWorkItem = false;
            throw fe;
        } catch (Exception e) {
            canCancelCheckOutWorkItem = false;
            throw e;
        } finally {
            wsTrace.endMethod();
        }
        return canCancelCheckOutWorkItem;
    }

    /**
     * Deletes a process template for a system administrator or for the person looked up by
     * userName who holds any of five definition or administration authorizations. With bConfig set
     * the checks run and true is returned without deleting. An empty template name returns false.
     */
    public boolean deleteTemplate(ExecutionService es, String theProcessTemplateOID, String userName, boolean bConfig)
            throws Exception {
        WSTrace wsTrace = WSTraceMgr.startMethod(TRACE_NAME, "GalCommandHandler::deleteTemplate");
        boolean canDeleteTemplate = false;
        try {
            ProcessTemplate ptEx = es.persistentProcessTemplate(theProcessTemplateOID);
            if (ptEx.name().length() > 0) {
                boolean bUserCan = false;
                // The caller's administrator flag is tested first; each person test looks up
                // userName again, and evaluation stops at the first true one.
                if (es.userSettings().isAdministrator()
                        || es.persistentPerson(userName).isAuthorizedForAuthorizationDefinition()
                        || es.persistentPerson(userName).isAuthorizedForOperationAdministration()
                        || es.persistentPerson(userName).isAuthorizedForProcessDefinition()
                        || es.persistentPerson(userName).isAuthorizedForStaffDefinition()
                        || es.persistentPerson(userName).isAuthorizedForTopologyDefinition())
                    bUserCan = true;
                if (bUserCan) {
                    if (!bConfig)
                        ptEx.delete();
                    canDeleteTemplate = true;
                } else
                    throw new GalException("Error.GWFTemplate.Delete.NotAuthorized");
            }
        } catch (GalException galExp) {
            canDeleteTemplate = false;
            throw galExp;
        } catch (FmcException fe) {
            canDeleteTemplate = false;
            throw fe;
        } catch (Exception e) {
            canDeleteTemplate = false;
            throw e;
        } finally {
            wsTrace.endMethod();
        }
        return canDeleteTemplate;
    }

    /**
     * Creates a process instance named instance from the template named template without starting
     * it, and sets its description when one is given. Returns true once created, false when no
     * template has that name, and throws Duplicate when the name already matches an instance.
     * Failures pass straight to the caller without printError.
     */
    public boolean createInstance(ExecutionService es, String template, String instance, String description)
            throws Exception {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalCommandHandler::createInstance");
        boolean createdInstance = false;
        try {
            ProcessInstance instanceEx[] = es.queryProcessInstances("NAME LIKE'" + instance + "'", null, null);
            if (instanceEx != null && instanceEx.length > 0) {
                throw new GalException("Error.GWFTemplate.Createinstance.Duplicate");
            } else {
                ProcessTemplate ptemplates[] = es.queryProcessTemplates(null, null, null);
                for (int i = 0; i < ptemplates.length; i++)
                    if (ptemplates[i].name().equals(template)) {
                        ProcessInstance processInst = ptemplates[i].createInstance(instance, null, null, false);
                        // A null, empty or whitespace-only description is not set; a non-blank one
                        // is stored as given, untrimmed.
                        if (null != description && !"".equals(description.trim()))
                            processInst.setDescription(description);
                        return true;
                    }

            }
        } finally {
            trace.endMethod();
        }
        return createdInstance;
    }

    /**
     * Suspends a process instance whose state value is 2, either with suspend or until revivalTime
     * with suspend2; hasActiveActivities is passed to either call unchanged. Any other state value
     * throws a GalException, and an empty name returns false.
     */
    public boolean suspendInstance(ExecutionService es, String theProcessInstanceOID, Calendar revivalTime,
            boolean hasActiveActivities) throws Exception {
        WSTrace wsTrace = WSTraceMgr.startMethod(TRACE_NAME, "GalCommandHandler::suspendInstance");
        boolean canSuspendInstance = false;
        try {
            ProcessInstance piEx = es.persistentProcessInstance(theProcessInstanceOID);
            if (piEx.name().length() > 0)
                if (piEx.state().value() == 2) {
                    // Each diagnostic print sits in its own empty catch, so a failure there, such
                    // as a missing suspension time, cannot stop the suspension.
                    try {
                        System.err.println("GalCommandHandler::suspendInstance Now " + (new Date()));
                    } catch (Exception e) {
                    }
                    try {
                        System.err.println("GalCommandHandler::suspendInstance Before suspending "
                                + piEx.suspensionTime().getTime());
                    } catch (Exception e) {
                    }
                    // A null revivalTime selects the call without a time.
                    if (revivalTime == null)
                        piEx.suspend(hasActiveActivities);
                    else
                        piEx.suspend2(revivalTime, hasActiveActivities);
                    try {
                        System.err.println("GalCommandHandler::suspendInstance After suspending "
                                + piEx.suspensionTime().getTime());
                    } catch (Exception e) {
                    }
                    canSuspendInstance = true;
                } else
                    throw new GalException("A non-running Instance cannot be Suspended !");
        } catch (GalException galExp) {
            canSuspendInstance = false;
            throw galExp;
        } catch (FmcException fe) {
            canSuspendInstance = false;
            throw fe;
        } catch (Exception e) {
            canSuspendInstance = false;
            throw e;
        } finally {
            wsTrace.endMethod();
        }
        return canSuspendInstance;
    }

    /**
     * Resumes a given process instance whose state value is 5 by calling resume(true); any other
     * value throws, and an empty name returns false. It receives the instance itself, so no lookup
     * is made here.
     */
    public boolean resumeInstance(ProcessInstance piEx) throws Exception {
        WSTrace wsTrace = WSTraceMgr.startMethod(TRACE_NAME, "GalCommandHandler::resumeInstance");
        boolean canResumeInstance = false;
        try {
            if (piEx.name().length() > 0)
                if (piEx.state().value() == 5) {
                    piEx.resume(true);
                    canResumeInstance = true;
                } else
                    throw new GalException("Instance is not Suspended !");
        } catch (GalException galExp) {
            canResumeInstance = false;
            throw galExp;
        } catch (FmcException fe) {
            canResumeInstance = false;
            throw fe;
        } catch (Exception e) {
            canResumeInstance = false;
            throw e;
        } finally {
            wsTrace.endMethod();
        }
        return canResumeInstance;
    }

    /**
     * Starts a process instance whose state value is 1 after filling its input container from
     * htContainerElements with updateOutContainer. Any other state returns false after a trace
     * line instead of throwing; an empty name also returns false.
     */
    public boolean startInstance(ExecutionService es, String theProcessInstanceOID, String owner, String param2,
            Hashtable htContainerElements) throws Exception {
        WSTrace wsTrace = WSTraceMgr.startMethod(TRACE_NAME, "GalCommandHandler::startInstance");
        boolean startInstance = false;
        try {
            ProcessInstance piEx = es.persistentProcessInstance(theProcessInstanceOID);
            if (piEx.name().length() > 0)
                if (piEx.state().value() == 1) {
                    // updateOutContainer works on any ReadWriteContainer, so it serves the input
                    // side here as well.
                    piEx.start2(updateOutContainer(piEx.inContainer(), htContainerElements));
                    startInstance = true;
                } else {
                    wsTrace.println("Unable to Start Instance !");
                    return false;
                }
        } finally {
            wsTrace.endMethod();
        }
        return startInstance;
    }

    /**
     * Creates a work list for userName with a list type chosen from privilage and a resource
     * number parsed from resourceOID. Returns true when the engine returns a work list object.
     */
    public boolean createWorkList(ExecutionService es, String workListName, String workListDesc, String resourceOID,
            String privilage, String userName) throws Exception {
        WSTrace wsTrace = WSTraceMgr.startMethod(TRACE_NAME, "GalCommandHandler::createWorkList");
        boolean createWorkList = false;
        try {
            int res = 0;
            // A null or non-numeric resourceOID is ignored and 0 is used; for example "42" gives
            // 42 and "abc" gives 0.
            try {
                res = Integer.parseInt(resourceOID);
            } catch (Exception e) {
            }
            WorkList worklist = null;
            // privilage is matched ignoring case against the Public and Private entries; any other
            // text gives TypeOfList.NOT_SET. A null privilage throws before any list is created.
            if (privilage.equalsIgnoreCase(GalObjectBuilder.getValue("GalWorkflowStates", "Public")))
                worklist = es.createWorkList(workListName, TypeOfList.PUBLIC, userName, workListDesc, null, null,
                        new Integer(res));
            else if (privilage.equalsIgnoreCase(GalObjectBuilder.getValue("GalWorkflowStates", "Private")))
                worklist = es.createWorkList(workListName, TypeOfList.PRIVATE, userName, workListDesc, null, null,
                        new Integer(res));
            else
                worklist = es.createWorkList(workListName, TypeOfList.NOT_SET, userName, workListDesc, null, null,
                        new Integer(res));
            if (worklist != null)
                createWorkList = true;
        } finally {
            wsTrace.endMethod();
        }
        return createWorkList;
    }

    /**
     * Deletes the work list whose persistent OID equals worklistName, so that parameter is
     * compared as an OID. Returns false when no list matches. With bConfig set the checks run and
     * true is returned without deleting.
     */
    public boolean deleteWorkList(ExecutionService es, String worklistName, boolean bConfig) throws Exception {
        WSTrace wsTrace = WSTraceMgr.startMethod(TRACE_NAME, "GalCommandHandler::deleteWorkList");
        boolean deleteWorkList = false;
        try {
            WorkList list[] = es.queryWorkLists();
            // Example: with lists of type values 1, 2, 2, deleting the type-1 list throws
            // LastWorkList; with 1, 1, 2 either type-1 list may go. Lists of other type values are
            // never blocked.
            for (int i = 0; i < list.length; i++)
                if (list[i].persistentOid().equals(worklistName)) {
                    // the last public work list must not be deleted
                    if (countPubWorkList(list) == 1 && list[i].type().value() == 1)
                        throw new GalException("Error.GWFWorkList.Delete.LastWorkList");
                    if (!bConfig)
                        list[i].delete();
                    deleteWorkList = true;
                    break;
                }

        } catch (GalException galExp) {
            deleteWorkList = false;
            throw galExp;
        } catch (FmcException fe) {
            deleteWorkList = false;
            throw fe;
        } catch (Exception e) {
            deleteWorkList = false;
            throw e;
        } finally {
            wsTrace.endMethod();
        }
        return deleteWorkList;
    }

    /**
     * Force-finishes a given activity instance with updated output data when it is READY, RUNNING,
     * EXECUTED, CHECKED_OUT, IN_ERROR, TERMINATING or TERMINATED; any other state throws
     * Forcefinish.ActivityState. There is no name test, so every call either finishes or throws.
     */
    public boolean finishActivityInstance(ExecutionService es, ActivityInstance theActivityInstanceEx,
            Hashtable htContainerElements, String owner) throws Exception {
        WSTrace wsTrace = WSTraceMgr.startMethod(TRACE_NAME, "GalCommandHandler::finishActivityInstance");
        boolean canForceFinishActivityInstance = false;
        try {
            // The activity state constants are fully qualified because the imported simple name
            // ExecutionState already refers to the work item enum.
            if (theActivityInstanceEx.state().equals(
                    com.ibm.workflow.api.ActivityInstancePackage.ExecutionState.READY)
                    || theActivityInstanceEx.state().equals(
                            com.ibm.workflow.api.ActivityInstancePackage.ExecutionState.RUNNING)
                    || theActivityInstanceEx.state().equals(
                            com.ibm.workflow.api.ActivityInstancePackage.ExecutionState.EXECUTED)
                    || theActivityInstanceEx.state().equals(
                            com.ibm.workflow.api.ActivityInstancePackage.ExecutionState.CHECKED_OUT)
                    || theActivityInstanceEx.state().equals(
                            com.ibm.workflow.api.ActivityInstancePackage.ExecutionState.IN_ERROR)
                    || theActivityInstanceEx.state().equals(
                            com.ibm.workflow.api.ActivityInstancePackage.ExecutionState.TERMINATING)
                    || theActivityInstanceEx
                            .state()
                            .equals(com.ibm.workflow.api.ActivityInstancePackage.ExecutionState.TERMINATED)) {
                // The activity's output container is turned into a ReadWriteContainer so
                // updateOutContainer can write to it.
                ReadWriteContainer outCont = updateOutContainer(theActivityInstanceEx.outContainer()
                        .asReadWriteContainer(), htContainerElements);
                wsTrace.println("GalCommandHandler::finishActivityInstance, Automatic activity state before check-in is: "
                        + theActivityInstanceEx.name()
                        + " -- state is "
                        + theActivityInstanceEx.state().value());
                theActivityInstanceEx.forceFinish2(outCont);
                canForceFinishActivityInstance = true;
            } else
                throw new GalException("Error.GWFWorkItem.Forcefinish.ActivityState");
        } catch (GalException galExp) {
            canForceFinishActivityInstance = false;
            throw galExp;
        } catch (FmcException fe) {
            canForceFinishActivityInstance = false;
            throw fe;
        } catch (Exception e) {
            canForceFinishActivityInstance = false;
            throw e;
        } finally {
            wsTrace.endMethod();
        }
        return canForceFinishActivityInstance;
    }

    /**
     * Decides whether the current user may move something from authUser to user. The lists are
     * bypassed when the user is authorized for all persons, is a system administrator or is
     * authorized for all categories as admin; otherwise both names must equal the current user's
     * ID or appear in that user's personsAuthorizedFor list. It returns true or throws
     * Transfer.NotAuthorized.
     */
    public boolean checkTransfertAut(String theWorkItemOID, String user, String authUser, ExecutionService es)
            throws Exception {
        boolean canUserTransfer_fromUser = false;
        boolean canUserTransfer_toUser = false;
        String userOID = es.userSettings().userID();
        // Fetched before the bypass test, so it is read for privileged users too.
        String authorizedList[] = es.persistentPerson(userOID).personsAuthorizedFor();
        if (!es.userSettings().isAuthorizedForAllPersons() && !es.userSettings().isAdministrator()
                && !es.userSettings().isAuthorizedForAllCategoriesAsAdmin()) {
            for (int i = 0; i < authorizedList.length; i++)
                if (user.equals(authorizedList[i]) || user.equals(userOID)) {
                    canUserTransfer_toUser = true;
                    break;
                }

        } else {
            canUserTransfer_toUser = true;
        }
        if (!es.userSettings().isAuthorizedForAllPersons() && !es.userSettings().isAdministrator()
                && !es.userSettings().isAuthorizedForAllCategoriesAsAdmin()) {
            for (int i = 0; i < authorizedList.length; i++)
                if (authUser.equals(authorizedList[i]) || authUser.equals(userOID)) {
                    canUserTransfer_fromUser = true;
                    break;
                }

        } else {
            canUserTransfer_fromUser = true;
        }
        if (canUserTransfer_fromUser && canUserTransfer_toUser)
            return true;
        throw new GalException("Error.GWFWorkItem.Transfer.NotAuthorized");
    }

    /**
     * Counts entries whose type value is 1; an empty array gives 0. deleteWorkList uses the count
     * to keep the last such list.
     */
    public int countPubWorkList(WorkList list[]) throws FmcException {
        int pubWorkListCount = 0;
        for (int i = 0; i < list.length; i++)
            if (list[i].type().value() == 1)
                pubWorkListCount++;

        return pubWorkListCount;
    }

    /**
     * Returns true only when every action GalRelationManager returns for the activity has
     * C508_isCompleted equal, ignoring case, to the string GalObjectBuilder.getValue gives for
     * true. An activity with no actions yields true, because the flag starts true.
     */
    public boolean isChildActionLifeCyclePromoted(String theActivityID) throws GalException {
        GalRelationManager relMgr = GalRelationManager.getInstance();
        Vector actionsVector = relMgr.getLCAActionsLifeCycleFromActivityID(theActivityID);
        boolean isLifeCyclePromoted = true;
        for (int i = 0; i < actionsVector.size(); i++) {
            // Clearing the flag before each test leaves it false when the loop breaks. Example:
            // flags true, false, true stop at the second and return false.
            isLifeCyclePromoted = false;
            // A null attribute compares unequal under equalsIgnoreCase, so a missing flag counts
            // as not completed.
            if (GalObjectBuilder.getValue("GalWorkflowStates", "true").equalsIgnoreCase(
                    ((ENOVIDataObject) actionsVector.get(i)).getAttrString("C508_isCompleted"))) {
                isLifeCyclePromoted = true;
            } else {
                break;
            }
        }

        return isLifeCyclePromoted;
    }

    /**
     * Writes IO object types and values into the ENOIO element of roContainer, with each
     * IOObject's ndx selecting one slot in the two ENOIO arrays. Returns true when ENOIO is absent
     * or every entry was written, false when an index exceeds the type array length, and turns any
     * exception into IOObjectContainerUpdate.
     */
    public boolean populateOutContainer(ArrayList listChildObjectDetails, ReadWriteContainer roContainer)
            throws Exception {
        ContainerElement roENOIOContainerElement = null;
        ContainerElement enoioSubElements[] = null;
        // The search covers nested structures, so ENOIO need not be a top-level member.
        roENOIOContainerElement = getENOIOElement(((Container) roContainer).structMembers());
        System.out.println("Element fullname is : "
                + (roENOIOContainerElement != null ? roENOIOContainerElement.fullName() : "<null>"));
        System.out.println("Element name is : "
                + (roENOIOContainerElement != null ? roENOIOContainerElement.name() : "<null>"));
        ContainerElement enoioSubElements_type[] = null;
        ContainerElement enoioSubElements_value[] = null;
        try {
            // A container without ENOIO has nowhere to put IO objects, so success is reported and
            // nothing is written.
            if (null != roENOIOContainerElement) {
                enoioSubElements = roENOIOContainerElement.structMembers();
            } else {
                System.out.println("Element ENOIO for input/ouput Not Found in Container.");
                return true;
            }
            int intNdx = 0;
            for (int i = 0; i < listChildObjectDetails.size(); i++) {
                IOObject ioObject = (IOObject) listChildObjectDetails.get(i);
                String ndx = ioObject.getNdx();
                String objType = ioObject.getObjectType();
                String objValue = ioObject.getObjectValue();
                // A non-numeric ndx throws NumberFormatException, which the catch below turns into
                // a GalException.
                intNdx = Integer.parseInt(ndx);
                // first ENOIO member holds the object types, second one the object values
                enoioSubElements_type = enoioSubElements[0].arrayElements();
                enoioSubElements_value = enoioSubElements[1].arrayElements();
                // An ndx above the array length stops the loop and returns false; entries written
                // before it stay in the container. Example: with four type slots, ndx 2 is written
                // and ndx 5 returns false.
                if (Integer.parseInt(ndx) <= enoioSubElements_type.length) {
                    // A null type or value leaves that slot as it was, so one entry may set only
                    // one of the two.
                    if (null != objType) {

                        System.out.println(enoioSubElements_type[intNdx].fullName());
                        roContainer.setString(enoioSubElements_type[intNdx].fullName(), objType);
                    }

                    if (null != objValue) {

                        System.out.println(enoioSubElements_value[intNdx].fullName());
                        roContainer.setString(enoioSubElements_value[intNdx].fullName(), objValue);
                    }
                } else {
                    return false;
                }
            }

        } catch (Exception generalException) {
            // The exception that was caught is not attached; callers see only the message key.
            throw new GalException("Error.GWFWorkItem.CheckIn.IOObjectContainerUpdate");
        }
        return true;
    }

    /**
     * Searches the container elements recursively for the element named ENOIO.
     */
    public ContainerElement getENOIOElement(ContainerElement containerElements[]) {
        // Each recursive call opens and ends its own trace entry.
        WSTrace wsTrace = WSTraceMgr.startMethod(TRACE_NAME, "getENOIOElement(ContainerElement[])");
        ContainerElement roENOIOElement = null;
        boolean found = false;
        try {
            for (int i = 0; i < containerElements.length; i++) {
                ContainerElement currentElement = containerElements[i];
                // Names are compared exactly, so a differently cased ENOIO is not found.
                String name = currentElement.name();
                wsTrace.println("Investigating container element named " + name);
                if ("ENOIO".equals(name)) {
                    found = true;
                    roENOIOElement = currentElement;
                    break;
                }
                // Each element's members are searched before its next sibling, so the first ENOIO
                // met in this depth-first order is returned.
                ContainerElement result = getENOIOElement(currentElement.structMembers());
                if (null != result) {
                    found = true;
                    roENOIOElement = result;
                    break;
                }
            }

        } catch (FmcException e) {
            // An FmcException while reading names or members is traced and ends the search at this
            // level with null; a calling level then goes on with its next element.
            wsTrace.printError(e);
        } finally {
            wsTrace.endMethod();
        }
        if (found)
            return roENOIOElement;
        else
            return null;
    }

}
