/*
 * Turns workflow engine objects into GalBaseObject data objects whose attributes are named strings
 * or dates. The objects covered are process instances, process templates, activity instances, work
 * items, both kinds of notification, worklists, user settings and container elements. The list
 * methods follow one path: they run a SearchEngine query built from a GalCriteria, drop every
 * result whose process template is not in the set GalWFUtil.getAllowedTemplates returns for the
 * logon token, and pass the rest to a Converter. The Converter applies the offset and limit and
 * calls the matching single-object method for each element. The single-object methods for
 * processes, templates, activities, work items and persons return a one-element array on success
 * and an empty array on failure, and the converters read index zero of that array. Engine
 * enumeration values become localized text from the GalWorkflowStates message catalog of the
 * current CATSession, and state values also get a fixed upper-case code.
 */
package ca.quavivex.workflow;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.GalCriteria;
import ca.quavivex.GalCriteriaEntry;
import ca.quavivex.GalWFUtil;
import ca.quavivex.epm.core.search.ActivityInstanceNotificationSearch;
import ca.quavivex.epm.core.search.ActivitySearch;
import ca.quavivex.epm.core.search.ProcessInstanceNotificationSearch;
import ca.quavivex.epm.core.search.ProcessSearch;
import ca.quavivex.epm.core.search.SearchEngine;
import ca.quavivex.epm.core.search.TemplateSearch;
import ca.quavivex.epm.core.search.WorkItemSearch;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.ActivityInstanceNotification;
import com.ibm.workflow.api.ActivityInstancePackage.Escalation;
import com.ibm.workflow.api.ActivityInstancePackage.Type;
import com.ibm.workflow.api.Container;
import com.ibm.workflow.api.ContainerElement;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcError;
import com.ibm.workflow.api.FmcException;
import com.ibm.workflow.api.Item;
import com.ibm.workflow.api.ItemPackage.AssignReason;
import com.ibm.workflow.api.ItemPackage.ItemType;
import com.ibm.workflow.api.Person;
import com.ibm.workflow.api.ProcessInstance;
import com.ibm.workflow.api.ProcessInstanceNotification;
import com.ibm.workflow.api.ProcessInstancePackage.ExecutionState;
import com.ibm.workflow.api.ProcessTemplate;
import com.ibm.workflow.api.ProcessTemplatePackage.AuditSetting;
import com.ibm.workflow.api.WorkItem;
import com.ibm.workflow.api.WorkList;

import java.lang.reflect.Array;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class GalObjectBuilder {
    /**
     * Holds the shared builder. getInstance creates it on its first call and returns the same
     * object on every later call.
     */
    private static GalObjectBuilder INSTANCE = null;
    /**
     * Component name that every traced method passes to WSTraceMgr.startMethod, so all trace
     * output of this class is grouped under one name.
     */
    private final static String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEpm.GalObjectBuilder";
    
    /**
     * implements an object conversion (for types here)
     * 
     */
    public static abstract class Converter {
        /**
         * Converts one engine object into a data object. Subclasses cast o to the type they
         * expect, so an element of the wrong type raises a ClassCastException, which
         * convertAllObjects swallows like any other failure.
         */
        protected abstract ENOVIDataObject convertOneObject(
            GalObjectBuilder gob, Object o, ENOVIType t, ENOVILogonToken tok);

        protected Converter() {}
        
        public ENOVIDataObject[] convertAllObjects(GalObjectBuilder gob, 
            Object[] oo, int iOffset, int iLimit, ENOVIType t, ENOVILogonToken tok) {
            
            // The window runs from iOffset up to but not including iOffset + iLimit, clipped to
            // the array length, and an iLimit of zero means everything from iOffset on. With 10
            // elements: offset 3 and limit 4 gives indices 3 to 6; offset 8 and limit 5 is clipped
            // to 8 and 9; offset 3 and limit 0 gives 3 to 9. An offset at or past the length gives
            // an empty result.
            int max = iOffset + iLimit;
            if ((0==iLimit) || (oo.length < max)) {
                max = oo.length;
            }
            List lst = new LinkedList();
            for (int i = iOffset; i < max; ++i) {
                // Each element is converted on its own, and an exception drops only that element,
                // so the result can be shorter than the window. This also covers the case where a
                // single-object method failed and returned an empty array, because the converters'
                // index zero then throws.
                try {
                    ENOVIDataObject dobj = this.convertOneObject(gob, oo[i], t, tok);
                    lst.add(dobj);
                } catch (Exception ex) {
                    // swallow the exception
                    ex.printStackTrace();
                }
            } 
            // The list keeps conversion order, so the output follows the input order within the
            // window.
            return (ENOVIDataObject[]) lst.toArray(new ENOVIDataObject[0]);
        }
    };
    
    /**
     * Builds a fresh anonymous Converter on each call. Because the method is protected and not
     * final, a subclass can override it to change how process instances are converted in
     * getProcessInstances.
     */
    protected Converter getNewProcessInstanceConverter() {
        return new Converter() {
            protected ENOVIDataObject convertOneObject(
                GalObjectBuilder gob, Object o, ENOVIType t, ENOVILogonToken tok) {
                
                // Takes the only element of the single-instance result. An empty array from a
                // failed build makes this index throw, and the caller then skips the element.
                return gob.getProcessInstances((ProcessInstance) o, t, tok)[0];
            }
        };
    }
    
    /**
     * Converter used by getProcessTemplates. It follows the same pattern as the process-instance
     * converter, with a ProcessTemplate cast.
     */
    protected Converter getNewProcessTemplateConverter() {
        return new Converter() {
            protected ENOVIDataObject convertOneObject(
                GalObjectBuilder gob, Object o, ENOVIType t, ENOVILogonToken tok) {
                
                return gob.getProcessTemplates((ProcessTemplate) o, t, tok)[0];
            }
        };
    }
    
    /**
     * Converter used by getActivityInstances. Each element must be an ActivityInstance and is
     * built through the single-activity method.
     */
    protected Converter getNewActivityInstanceConverter() {
        return new Converter() {
            protected ENOVIDataObject convertOneObject(
                GalObjectBuilder gob, Object o, ENOVIType t, ENOVILogonToken tok) {
                
                return gob.getActivityInstances((ActivityInstance) o, t, tok)[0];
            }
        };
    }
    
    /**
     * Converter for the merged Item array built by getWorkItems, which holds WorkItem,
     * ActivityInstanceNotification and ProcessInstanceNotification objects side by side. It picks
     * the builder overload from each element's runtime class, since all three builders share the
     * name getWorkItems.
     */
    protected Converter getNewItemConverter() {
        return new Converter() {
            protected ENOVIDataObject convertOneObject(
                GalObjectBuilder gob, Object o, ENOVIType t, ENOVILogonToken tok) {
                
                ENOVIDataObject dobj = null;
                Item item = (Item) o;
                
                // following the sort order...
                if (item instanceof WorkItem) {
                    // Work items and both notification kinds all come out as GWFWorkItem objects,
                    // so one list can show them together.
                    dobj = gob.getWorkItems((WorkItem) item, t, tok)[0];
                    
                } else if (item instanceof ActivityInstanceNotification) {
                    dobj = gob.getWorkItems((ActivityInstanceNotification) item, t, tok)[0];
                    
                } else if (item instanceof ProcessInstanceNotification) {
                    dobj = gob.getWorkItems((ProcessInstanceNotification) item, t, tok)[0];
                    
                } else {
                    // Any other Item subtype is rejected. convertAllObjects catches the exception,
                    // prints it and leaves that element out, so the rest of the page is still
                    // built.
                    String msg = new StringBuffer("Item class \"").append(item.getClass()).
                        append("\" is not a subclass of WorkItem, ").
                        append("ActivityInstanceNotification or ").
                        append("ProcessInstanceNotification").toString();
                    
                    throw new IllegalArgumentException(msg);
                }
                
                return dobj;
            }
        };
    }
    
    /**
     * Resolves the type again by its web type name, with the read mask, from the type engine of
     * the logon token. It then creates the object under the internal name s, such as GWFWorkItem.
     * Every single-object builder except the worklist ones goes through here, so they all use the
     * type the engine returns for this token rather than t itself.
     */
    protected GalBaseObject getNewGalBaseObject(String s, ENOVIType t, ENOVILogonToken tok) {
        ENOVIType theDerivedType = ENOVTypeFactory.getTypeEngine(tok).getType(t.getWebTypeName(), ENOVTypeMask.READ_MASK);
        GalBaseObject result = new GalBaseObject(s, theDerivedType, tok);
        return result;
    }
    
    /**
     * flattens a Hashtable of Criteria to a flat Collection of CriteraEntry
     * 
     * @param m a Map (from GalCriteria)
     * @return flat collection containing all elements in map
     */
    protected Collection flattenCriteria(Map m) {
        // Every map value must be a List of entries, and any other value type throws
        // ClassCastException. Lists are appended in the map's iteration order with no
        // de-duplication: values holding 2 and 3 entries give one collection of 5.
        List result = new LinkedList();
        Collection cl = m.values();
        Iterator it = cl.iterator();
        while (it.hasNext()) {
            List l = (List) it.next();
            result.addAll(l);
        }    
        return result;
    }

    /** Replaces null references with empty strings
     * 
     * @param s  String parameter to clean up 
     * @return empty string if arg was null, otherwise arg itself
     */    
    protected String ensureNotNull(String s) {
        // Delegates to GalWFUtil so that string attributes of every builder are normalized by the
        // same rule.
        return GalWFUtil.null2Empty(s);
    }

    /**
     * Unlike the string overload, this keeps null as null. A non-null calendar becomes the Date of
     * its instant, and that Date is what each date attribute is set to.
     */
    protected Date ensureNotNull(Calendar c) {
        Date result = null;
        if (null == c) {
           result = null;
        } else {
           result = c.getTime();
        }
        return result;
    }
        
    /** 
     * Abstract the Search operation
     * 
     * @param es       The engine object
     * @param c        GalCriteria object
     * @param se       SearchEngine Singleton specific
     * @return         Array of result objects
     * @exception FmcException 
     */
    protected Object[] search(ExecutionService es, GalCriteria c, SearchEngine se) throws FmcException {
        // Flattens the criteria map and passes it with the GalCriteria operator and sort column.
        // The boolean order becomes the direction text: true gives "ASC" and false gives "DESC".
        return se.search(es, flattenCriteria(c.getCriteria()), c.getOperator(), c.getOrderBy(), c.getOrder() ? "ASC" : "DESC");
    }
    
    /**
     * Get all process instances matching the specified criteria
     * @param es The workflow engine
     * @throws FmcException in case something goes wrong from workflow
     */
    protected ProcessInstance[] getAllProcessInstance(ExecutionService es, GalCriteria c) throws FmcException {
        // The cast needs the search engine to return an array whose runtime type is
        // ProcessInstance[]; an Object[] would throw ClassCastException here. The same holds for
        // every getAll method below, each with its own array type.
        return (ProcessInstance [])search(es, c, ProcessSearch.getInstance());
    }
    
    /**
     * Get all the workitems matching the specified criteria
     * @param es The workflow engine
     * @throws FmcException In case something goes wrong with the engine
     */
    protected WorkItem[] getAllWorkItems(ExecutionService es, GalCriteria c) throws FmcException {
        // Work items come from their own singleton engine. Their notifications are searched
        // separately by the two methods that follow, using the same criteria.
        return (WorkItem [])search(es, c, WorkItemSearch.getInstance());
    }
    
    /**
     * Get all the activity instance notifications matching the specified criteria
     * @param es The workflow engine
     * @throws FmcException In case something goes wrong
     */
    protected ActivityInstanceNotification[] getAllActivityInstanceNotifications(ExecutionService es, GalCriteria c) throws FmcException {
        return (ActivityInstanceNotification [])search(es, c, ActivityInstanceNotificationSearch.getInstance());
    }
    
    /**
     * Get all the process instance notifications matching the specified criteria
     * @param es The workflow engine
     * @throws FmcException In case something goes wrong
     */
    protected ProcessInstanceNotification[] getAllProcessInstanceNotifications(ExecutionService es, GalCriteria c) throws FmcException {
        return (ProcessInstanceNotification [])search(es, c, ProcessInstanceNotificationSearch.getInstance());
    }
    
    /**
     * Get all the process template matching the specified criteria
     * @param es The workflow engine
     * @throws FmcException in case something goes wrong from workflow
     */
    protected ProcessTemplate[] getAllProcessTemplates(ExecutionService es, GalCriteria c) throws FmcException {
        // Templates use the template search engine. Their allowed-template filter later compares
        // each template's own name.
        return (ProcessTemplate [])search(es, c, TemplateSearch.getInstance());
    }
    
    /**
     * Get all the ActivityInstance matching the specified criteria
     * @param es The workflow engine
     * @throws FmcException in case something goes wrong from workflow
     */
    protected ActivityInstance[] getAllActivityInstances(ExecutionService es, GalCriteria c) throws FmcException {
        // Activity instances are searched here. Their template filtering needs the extra process
        // search in getAllProcessInstanceToFilterActivityInstances.
        return (ActivityInstance [])search(es, c, ActivitySearch.getInstance());
    }
    
    /**
     * Check if we must filter or not
     * @param set The allowed template
     * @return True or False depending if we must filter on template name
     */
    protected boolean mustFilter(Set set) {
        // Filtering is skipped when the set is empty or holds the literal "ALL" or "all". Any
        // other spelling, such as "All", counts as a template name. For example, {"T1"} filters,
        // while {"T1", "ALL"} does not.
        boolean must_filter = false;
        if (!set.isEmpty() && !set.contains("ALL") && !set.contains("all")) {
            must_filter = true;
        }   
        return must_filter;
    }
    
    /**
     * Filter the process instances
     * @param instances The instances to filter
     * @param set The allowed templates
     * @return The array of filtered instance
     * @throws FmcException If some error occurs
     */
    protected ProcessInstance[] filter(ProcessInstance[] instances, Set set) 
        throws FmcException {
        // Keeps the instances whose template name is in the set, in their original order. When no
        // filtering applies, the input array itself is returned rather than a copy.
        if (mustFilter(set)) {
            List filtered = new LinkedList();
            for (int i = 0, size = instances.length; i < size ; ++i) {
                ProcessInstance pi = instances[i];
                if (set.contains(pi.processTemplateName())) {
                    filtered.add(pi);
                }
            }
            instances = (ProcessInstance[])filtered.toArray(
                new ProcessInstance[filtered.size()]);
        }
        return instances;
    }
    
    /**
     * Uses reflection to create an array with the same component type as oo, so a WorkItem[] input
     * gives a WorkItem[] of the requested length. toArray fills that array in place when its size
     * matches the list.
     */
    protected Object[] similarArrayOfSize(Object[] oo, int length) {
        return (Object [])Array.newInstance(oo.getClass().getComponentType(), length);
    }
    
    /**
     * Filter the items
     * @param instances The instances you want to filter
     * @param set The allowed templates
     * @return The filtered items
     * @throws FmcException in case of problem
     */ 
    protected Item[] filter(Item[] instances, Set set) throws FmcException {
        // Each item is matched on the template name of its own process instance. An FmcException
        // from any item aborts the whole filter and propagates to the caller.
        if (mustFilter(set)) {
            List filtered = new LinkedList();
            for (int i = 0, size = instances.length; i < size ; ++i) {
                Item item = instances[i];
                if (set.contains(item.processInstance().processTemplateName())) {
                    filtered.add(item);
                }
            }
            // keep the component type of the input array so callers can cast back
            instances = (Item[])filtered.toArray(
                similarArrayOfSize(instances, filtered.size()));
        }
        return instances;
    }
    
    /**
     * Filter the template
     * @param templates The templates you want to filter
     * @param set The allowed templates
     * @return The filtered templates
     * @throws FmcException if some error occurs
     */
    protected ProcessTemplate[] filter(ProcessTemplate[] templates, Set set) throws FmcException {
        // Templates are matched on their own name, not on the template name of a process instance
        // as the other filters do.
        if (mustFilter(set)) {
            List filtered = new LinkedList();
            for (int i = 0, size = templates.length; i < size ; ++i) {
                ProcessTemplate pt = templates[i];
                if (set.contains(pt.name())) {
                    filtered.add(pt);
                }
            }
            templates = (ProcessTemplate[])filtered.toArray(new ProcessTemplate[filtered.size()]);
        }
        return templates;
    }
    
    /**
     * Collects the names of all the process instances created from
     * the templates that are allowed for the user.
     * @param es The workflow engine
     * @param set The allowed templates
     * @throws FmcException
     * @return The names of the allowed process instances.
     */
    protected Set getAllProcessInstanceToFilterActivityInstances(ExecutionService es, Set set) throws FmcException {
        // Returns names rather than instances, so the activity filter can test membership with
        // ai.processInstanceName(). The search asks for every process instance whose name matches
        // the "*" pattern, and only then applies the allowed-template filter.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "getAllProcessInstanceToFilterActivityInstances()");
        Set pstances = new HashSet();
        try {
            // Build a like "*" to get all the processes
            GalCriteriaEntry gce = new GalCriteriaEntry("name", "LIKE", "*");
            GalCriteria gc = new GalCriteria();
            gc.addCriteriaEntry(gce);
            // Search the process using the filter.
            ProcessInstance [] processes = this.filter(getAllProcessInstance(es, gc), set);
            for (int i = 0, size = processes.length; i < size; ++i) {
                final String pname = processes[i].name();
                pstances.add(pname);
                // Trace lines are numbered from 1, not from the array index.
                trace.println( new StringBuffer().append(i+1).append(") process : ").append(pname).toString());
            }
        } finally {
            trace.endMethod();
        }
        return pstances;
    }
    
    /**
     * Filter the activity instance.
     * @param instances The array of activity instance to filter.
     * @param set The allowed templates
     * @return The activity instances.
     * @throws FmcException In case of problem
     */
    protected ActivityInstance[] filter(ActivityInstance[] instances, Set set, ExecutionService es) 
                throws FmcException {
        // Activity instances are matched through their process instance name. This costs one extra
        // search over all process instances per call, which runs only when mustFilter is true.
        if (mustFilter(set)) {
            // Get All the process instance to filter
            Set pstances = getAllProcessInstanceToFilterActivityInstances(es, set);
            // Filter the activity instances
            List filtered = new LinkedList();
            for (int i = 0, size = instances.length; i < size ; ++i) {
                ActivityInstance ai = instances[i];
                if (pstances.contains(ai.processInstanceName())) {
                    filtered.add(ai);
                }
            }
            instances = (ActivityInstance[])filtered.toArray(new ActivityInstance[filtered.size()]);
        }
        return instances;    
    }
    
    /** 
     * Build the array of process instances
     * @param es ExecutionService set by the caller
     * @param t ENOVIType info
     * @param tok ENOVILogonToken info 
     * @param iOffset offset to the array 
     * @param iLimit limit of objects to return
     * @return -The filtered process instances
     */
    public ENOVIDataObject[] getProcessInstances(ExecutionService es, ENOVIType t, ENOVILogonToken tok, int iOffset, int iLimit, GalCriteria c) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "getProcessInstances(ExecutionService, ENOVIType, ENOVILogonToken, int, int, GalCriteria)");
        ENOVIDataObject[] result = null;
        try {
            // Filtering runs before paging, so iOffset and iLimit count only allowed instances.
            // With 8 found, 5 allowed, offset 2 and limit 0, the third to fifth allowed instances
            // are converted.
            ProcessInstance [] instances = getAllProcessInstance(es, c);
            trace.println("There are " + instances.length + " process(es) before the filter");
            instances = filter(instances, GalWFUtil.getAllowedTemplates(tok));
            trace.println("There are " + instances.length + " process(es) after the filter");
            result = getNewProcessInstanceConverter().convertAllObjects(this, instances, iOffset, iLimit, t, tok);
        } catch (Exception e) {
            trace.printError(e);
            // A failure in the search, the filter or the conversion gives an empty array instead
            // of an exception, so the error shows only in the trace.
            result = new ENOVIDataObject[0];
        } finally {
            trace.endMethod();
        }
        return result;
    }
    
    /**
     * Overridable hook. The default uses the same audit-mode mapping as templates.
     */
    protected String getStringForProcessInstanceAuditMode(AuditSetting as) {
        return getStringForAuditMode(as);
    }
    
    /**
     * Overridable hook for the displayed state text. The internal_state code does not go through
     * it.
     */
    protected String getStringForProcessInstanceState(ExecutionState es) {
        return getPIStringForState(es);
    }
    
    /**
     * Get the full informations for the process instance.
     * @param pi The process instance
     * @param t The type information
     * @param tok The logon token information
     * @return The array of data
     */
    public ENOVIDataObject[] getProcessInstances(ProcessInstance pi, ENOVIType t, ENOVILogonToken tok) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "getProcessInstances(ProcessInstance, ENOVIType, ENOVILogonToken)");
        ENOVIDataObject[] result = null;
        GalBaseObject gbo = null;
        String tplName = null;
        String tplDesc = null;
        try {
            tplName = pi.name();
            tplDesc = pi.description();
            
            // The attribute names below are the keys of the GWFProcessInstance object. String
            // values pass through ensureNotNull and so are never null, while Calendar values
            // become a Date or stay null.
            gbo = getNewGalBaseObject("GWFProcessInstance", t, tok);
            gbo.setAttrValue("auditMode", ensureNotNull(getStringForProcessInstanceAuditMode(pi.auditMode())));
            gbo.setAttrValue("category", ensureNotNull(pi.category()));
            gbo.setAttrValue("creationTime", ensureNotNull(pi.creationTime()));
            gbo.setAttrValue("description", ensureNotNull(tplDesc));
            gbo.setAttrValue("documentation", ensureNotNull(pi.documentation()));
            gbo.setAttrValue("endTime", ensureNotNull(pi.endTime()));
            gbo.setAttrValue("inputDataStructure", ensureNotNull(pi.inContainerName()));
            // The state is stored twice: internal_state holds a fixed upper-case code that does
            // not depend on the locale, and state holds the catalog text for display.
            gbo.setAttrValue("internal_state", ensureNotNull(getInternalPIStringForState(pi.state())));
            gbo.setAttrValue("name", ensureNotNull(tplName));
            gbo.setAttrValue("notification", ensureNotNull(pi.notificationTime()));
            gbo.setAttrValue("organization", ensureNotNull(pi.organizationName()));
            gbo.setAttrValue("outputDataStructure", ensureNotNull(pi.outContainerName()));
            gbo.setAttrValue("parentName", ensureNotNull(pi.parentName()));
            gbo.setAttrValue("persistantOID", ensureNotNull(pi.persistentOid()));
            gbo.setAttrValue("processAdministrator", ensureNotNull(pi.processAdmin()));
            gbo.setAttrValue("role", ensureNotNull(pi.roleName()));
            gbo.setAttrValue("startTime", ensureNotNull(pi.startTime()));
            gbo.setAttrValue("starter", ensureNotNull(pi.starter()));
            gbo.setAttrValue("state", ensureNotNull(getStringForProcessInstanceState(pi.state())));
            gbo.setAttrValue("suspensionExpirationTime", ensureNotNull(pi.suspensionExpirationTime()));
            gbo.setAttrValue("suspensionTime", ensureNotNull(pi.suspensionTime()));
            gbo.setAttrValue("templateName", ensureNotNull(pi.processTemplateName()));
            gbo.setAttrValue("topLevelProcess", ensureNotNull(pi.topLevelName()));
            gbo.postCreateInit();
            // A one-element array is the success shape that the process-instance converter relies
            // on when it reads index zero.
            result = new ENOVIDataObject[] {gbo};
        } catch (Exception e) {
            trace.printError(e);
            result = new ENOVIDataObject[0];
            
        } finally {
            trace.endMethod();
        }
        return result;
    }
    
    public boolean checkIfTopLevelProcess(ProcessInstance pi) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "checkIfTopLevelProcess(ProcessInstance)");
        boolean result = false;
        try {
            // Returns true only when the instance is non-null and its name equals its top-level
            // process name. A nested instance has a different top-level name and gives false, and
            // so does any engine exception, which is traced.
            if (null == pi) {
                result = false;
            } else if (!pi.name().equals(pi.topLevelName())) {
                result = false;
            } else {
                result = true;
            }
        } catch (Exception e) {
            trace.printError(e);
            result = false;
        } finally {
            trace.endMethod();
        }
        return result;
    }
    /**
     * Build the array of process templates to be displayed
     * @param es ExecutionService set by the caller
     * @param t ENOVIType info
     * @param tok ENOVILogonToken info 
     * @param iOffset offset to the array 
     * @param iLimit limit of objects to return
     * @return -The filtered process templates
     */
    public ENOVIDataObject[] getProcessTemplates(ExecutionService es, ENOVIType t, ENOVILogonToken tok, int iOffset, int iLimit, GalCriteria c) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "getProcessTemplates(ExecutionService, ENOVIType, ENOVILogonToken, int, int, GalCriteria)");
        ENOVIDataObject[] result = null;
        try {
            // Runs the same search, filter and page pipeline as process instances, and returns an
            // empty array on any failure.
            ProcessTemplate [] templates = (ProcessTemplate [])getAllProcessTemplates(es, c);
            trace.println("There are " + templates.length + " template(s) before the filter");
            templates = (ProcessTemplate [])filter(templates ,GalWFUtil.getAllowedTemplates(tok));
            trace.println("There are " + templates.length + " template(s) after the filter");
            result = getNewProcessTemplateConverter().convertAllObjects(this, templates, iOffset, iLimit, t, tok);
        } catch (Exception e) {
            trace.printError(e);
            result = new ENOVIDataObject[0];
        } finally {
            trace.endMethod();
        }
        return result;
    }
    
    /**
     * Overridable hook. It shares getStringForAuditMode with process instances, so both show the
     * same audit texts.
     */
    protected String getStringForProcessTemplateAuditMode(AuditSetting as) {
        return getStringForAuditMode(as);
    }
    /**
     * Builds a GWFTemplate from the template's attributes. Unlike process instances, it sets no
     * state, start or end values, but it does record lastModificationTime. A failure gives an
     * empty array.
     */
    public ENOVIDataObject[] getProcessTemplates(ProcessTemplate pt, ENOVIType t, ENOVILogonToken tok) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "getProcessTemplates(ProcessTemplate, ENOVIType, ENOVILogonToken)");
        ENOVIDataObject[] result = null;
        try {
            GalBaseObject gbo = getNewGalBaseObject("GWFTemplate", t, tok);
            gbo.setAttrValue("auditMode", ensureNotNull(getStringForProcessTemplateAuditMode(pt.auditMode())));
            gbo.setAttrValue("category", ensureNotNull(pt.category()));
            gbo.setAttrValue("creationTime", ensureNotNull(pt.creationTime()));
            gbo.setAttrValue("description", ensureNotNull(pt.description()));
            gbo.setAttrValue("documentation", ensureNotNull(pt.documentation()));
            gbo.setAttrValue("inputDataStructure", ensureNotNull(pt.inContainerName()));
            gbo.setAttrValue("lastModificationTime", ensureNotNull(pt.lastModificationTime()));
            gbo.setAttrValue("name", ensureNotNull(pt.name()));
            gbo.setAttrValue("organization", ensureNotNull(pt.organizationName()));
            gbo.setAttrValue("outputDataStructure", ensureNotNull(pt.outContainerName()));
            gbo.setAttrValue("persistantOID", ensureNotNull(pt.persistentOid()));
            gbo.setAttrValue("processAdministrator", ensureNotNull(pt.processAdmin()));
            gbo.setAttrValue("role", ensureNotNull(pt.roleName()));
            gbo.postCreateInit();
            result = new ENOVIDataObject[] {gbo};
        } catch (Exception e) {
            trace.printError(e);
            result = new ENOVIDataObject[0];
        } finally {
            trace.endMethod();
        }
        return result;
    }
    
    /** 
     * Build the array of activity instances
     * @param es ExecutionService set by the caller
     * @param t ENOVIType info
     * @param tok ENOVILogonToken info 
     * @param iOffset offset to the array 
     * @param iLimit limit of objects to return
     * @return -The filtered activity instances
     */
    public ENOVIDataObject[] getActivityInstances(ExecutionService es, ENOVIType t, ENOVILogonToken tok, int iOffset, int iLimit, GalCriteria c) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "getActivityInstance(ExecutionService, ENOVIType, ENOVILogonToken, int, int, GalCriteria)"); 
        ENOVIDataObject[] result = null;
        try {
            ActivityInstance [] aiApiArray = getAllActivityInstances(es, c);
            trace.println("There are " + aiApiArray.length + " activity instance(s) before the filter");
            // The activity filter also needs es, because it searches process instances to learn
            // which process names are allowed.
            aiApiArray = (ActivityInstance [])filter(aiApiArray, GalWFUtil.getAllowedTemplates(tok), es);
            trace.println("There are " + aiApiArray.length + " activity instance(s) after the filter");
            result = getNewActivityInstanceConverter().convertAllObjects(this, aiApiArray, iOffset, iLimit, t, tok);
        } catch (Exception e) {
            trace.printError(e);
            result = new ENOVIDataObject[0];
        } finally {
            trace.endMethod();
        }
        return result;
    }
    
    /**
     * Uses the engine error's messageText as a MessageFormat pattern filled with its parameters,
     * so "Program {0} failed" with parameters ["P1"] gives "Program P1 failed". A null error gives
     * a single space, not an empty string.
     */
    public static String formatErrorReason(FmcError err) {
        String errorReason = " ";
        if (null != err) {
            errorReason = MessageFormat.format(err.messageText, err.parameters);
        }
        return errorReason;
    }
    
    /**
     * Staff lists are joined with a comma and a space, and a null array gives an empty string.
     */
    protected String formatActivityStaff(String[] sa) {
        return formatStringArray(sa, ", ");
    }
    
    /**
     * Overridable hook. The default maps notification escalation values through the state catalog.
     */
    protected String getStringForActivityEscalation(Escalation escalation) {
        return getAIStringForEscalation(escalation);
    }
    
    /**
     * Activity instances have their own ExecutionState enumeration, whose numbering differs from
     * the work-item and process enumerations.
     */
    protected String getStringForActivityState(com.ibm.workflow.api.ActivityInstancePackage.ExecutionState es) {
        return getAIStringForState(es);
    }
    
    protected String getStringForActivityType(Type t) {
        return getActivityType(t);
    }
    
    /**
     * Overridable hook that turns the manual or automatic flag into catalog text.
     */
    protected String  getStringForActivityManualMode(boolean b) {
        return getManualMode(b);
    }
    
    /**
     * Get the full informations for a specified activity instance
     * @param ai The activity instance
     * @param t The type information
     * @param tok The logon token informations
     * @return An array of activity instance.
     */
    public ENOVIDataObject[] getActivityInstances(ActivityInstance ai, ENOVIType t, ENOVILogonToken tok) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "getActivityInstance(ActivityInstance, ENOVIType, ENOVILogonToken)"); 
        ENOVIDataObject[] result = null;
        try {
            // Builds a GWFActivityInstance. errorReason, priority and the two person lists skip
            // ensureNotNull because their formatters never return null.
            GalBaseObject gbo = getNewGalBaseObject("GWFActivityInstance", t, tok);
            gbo.setAttrValue("category", ensureNotNull(ai.category()));  
            gbo.setAttrValue("description", ensureNotNull(ai.description()));  
            gbo.setAttrValue("documentation", ensureNotNull(ai.documentation()));  
            gbo.setAttrValue("endTime", ensureNotNull(ai.endTime()));  
            gbo.setAttrValue("errorReason", formatErrorReason(ai.errorReason()));  
            gbo.setAttrValue("exitCondition", ensureNotNull(ai.exitCondition()));  
            gbo.setAttrValue("expirationTime", ensureNotNull(ai.expirationTime()));  
            gbo.setAttrValue("firstNotification", ensureNotNull(ai.firstNotificationTime()));  
            gbo.setAttrValue("firstNotifiedPersons", formatActivityStaff(ai.firstNotifiedPersons()));  
            gbo.setAttrValue("implementation", ensureNotNull(ai.implementation()));  
            gbo.setAttrValue("inputDataStructure", ensureNotNull(ai.inContainerName()));  
            gbo.setAttrValue("internal_state", ensureNotNull(getAIInternalStringForState(ai.state())));
            gbo.setAttrValue("lastModificationTime", ensureNotNull(ai.lastModificationTime()));  
            gbo.setAttrValue("lastStateChangeTime", ensureNotNull(ai.lastStateChangeTime()));  
            gbo.setAttrValue("manualExitMode", ensureNotNull(getStringForActivityManualMode(ai.manualExitMode())));  
            gbo.setAttrValue("manualStartMode", ensureNotNull(getStringForActivityManualMode(ai.manualStartMode())));  
            gbo.setAttrValue("name", ensureNotNull(ai.name()));  
            gbo.setAttrValue("outputDataStructure", ensureNotNull(ai.outContainerName()));  
            gbo.setAttrValue("persistantOID", ensureNotNull(ai.persistentOid()));  
            gbo.setAttrValue("priority", formatNumber(ai.priority()));  
            gbo.setAttrValue("process", ensureNotNull(ai.processInstanceName()));  
            gbo.setAttrValue("processAdministrator", ensureNotNull(ai.processAdmin()));  
            gbo.setAttrValue("secondNotification", ensureNotNull(ai.secondNotificationTime()));  
            gbo.setAttrValue("staff", formatActivityStaff(ai.staff()));  
            gbo.setAttrValue("startCondition", ensureNotNull(ai.startCondition()));  
            gbo.setAttrValue("startTime", ensureNotNull(ai.startTime()));  
            gbo.setAttrValue("state", ensureNotNull(getStringForActivityState(ai.state())));  
            gbo.setAttrValue("stateOfNotification", ensureNotNull(getStringForActivityEscalation(ai.stateOfNotification())));  
            gbo.setAttrValue("gwftype", ensureNotNull(getStringForActivityType(ai.kind())));
            // The starter is read inside its own guard. If the engine throws here, the attribute
            // gets the catalog text for "NA" and the rest of the object is still returned, so the
            // whole activity is not dropped.
            try {
                gbo.setAttrValue("starter", ensureNotNull(ai.starter()));
            } catch (Exception e) {
                gbo.setAttrValue("starter", getStateValue("NA"));
            }
            gbo.postCreateInit();
            result = new ENOVIDataObject[] {gbo};
        } catch (Exception e) {
            trace.printError(e);
            result = new ENOVIDataObject[0];
        } finally {
            trace.endMethod();
        }
        return result;
    }
    
    /** 
     * Build the array of work Item
     * @param es ExecutionService set by the caller
     * @param t ENOVIType info
     * @param tok ENOVILogonToken info 
     * @param iOffset offset to the array 
     * @param iLimit limit of objects to return
     * @return -The filtered work items and notifications
     */
    public ENOVIDataObject[] getWorkItems(ExecutionService es, ENOVIType t, ENOVILogonToken tok, int iOffset, int iLimit, GalCriteria c) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "getWorkItems(ExecutionService, ENOVIType, ENOVILogonToken, int, int, GalCriteria)");
        ENOVIDataObject[] result = null;
        try {
            // The allowed set is read once and shared by all three filters below.
            final Set allowedTemplates = GalWFUtil.getAllowedTemplates(tok);

            final WorkItem[] wiArray;
            {
                // Each of the three searches is guarded on its own. A failure in one kind leaves
                // that kind empty while the other two are still returned.
                WorkItem[] a = null;
                try {
                    a = getAllWorkItems(es, c);
                    trace.println("There are " + a.length + " workitem(s) before the filter");
                    a = (WorkItem[])filter(a, allowedTemplates);
                    trace.println("There are " + a.length + " workitem(s) after the filter");
                } catch (Exception ex) {
                    trace.printError(ex);
                    a = new WorkItem[0];
                }  
                wiArray = a;
            }
        
            final ActivityInstanceNotification[] ainArray;
            {
                ActivityInstanceNotification[] a = null;
                try {
                    a = getAllActivityInstanceNotifications(es, c);
                    trace.println("There are " + a.length + " activity instance notification(s) before the filter");
                    a = (ActivityInstanceNotification[])filter(a, allowedTemplates);
                    trace.println("There are " + a.length + " activity instance notification(s) after the filter");
                } catch (Exception ex) {
                    trace.printError(ex);
                    a = new ActivityInstanceNotification[0];
                }
                ainArray = a;
            }
            
            final ProcessInstanceNotification[] pinArray;
            {
                ProcessInstanceNotification[] a = new ProcessInstanceNotification[0];
                try {
                    a = getAllProcessInstanceNotifications(es, c);
                    trace.println("There are " + a.length + " process instance notification(s) before the filter");   
                    a = (ProcessInstanceNotification[])filter(a, allowedTemplates);
                    trace.println("There are " + a.length + " process instance notification(s) after the filter");   
                } catch (Exception ex) {
                    trace.printError(ex);
                    a = new ProcessInstanceNotification[0];
                }
                pinArray = a;
            }
        
            // The merged order is work items, then activity notifications, then process
            // notifications, and paging applies to this merged list. With 5 work items, 2 activity
            // notifications and 3 process notifications, offset 4 and limit 3 select the last work
            // item and both activity notifications.
            int tot = wiArray.length + ainArray.length + pinArray.length;
            List l = new ArrayList(tot);
            l.addAll(Arrays.asList(wiArray));
            l.addAll(Arrays.asList(ainArray));
            l.addAll(Arrays.asList(pinArray));
            // The Item[] target lets the converter receive all three kinds in one array. It then
            // dispatches on each element's runtime class.
            Item[] logMerge = (Item []) l.toArray(new Item[tot]);
            result = getNewItemConverter().convertAllObjects(this, logMerge, iOffset, iLimit, t, tok);
        } catch (Exception e) {
            trace.printError(e);
            result = new ENOVIDataObject[0];
        } finally {
            trace.endMethod();
        }
        return result;
    }

    /**
     * The protected hooks in this group only forward to the static mappers. Overriding one changes
     * how that field looks for every work item and notification builder that calls it.
     */
    protected String formatWorkItemStaff(String[] sa) {
        return formatStringArray(sa, ", ");
    }
    
    protected String getStringForWorkItemManualMode(boolean b) {
        return getManualMode(b);
    }
    
    protected String getStringForWorkItemAssignReason(AssignReason r) {
        return getAssignReason(r);
    }
    
    /**
     * Uses the item ExecutionState numbering, which work items and both notification kinds share
     * here.
     */
    protected String getStringForWorkItemState(com.ibm.workflow.api.ItemPackage.ExecutionState es) {
        return getITStringForState(es);
    }
    
    protected String getStringForItemType(ItemType it) {
        return getItemType(it);
    }
    /**
     * Get the workflow informations for the work item
     * @param wi The work item
     * @param t The type informations
     * @param tok The logon token informations
     * @return The array of data
     */
    public ENOVIDataObject[] getWorkItems(WorkItem wi, ENOVIType t, ENOVILogonToken tok) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "getWorkItems(WorkItem, ENOVIType, ENOVILogonToken)");
        ENOVIDataObject[] result = null;
        try {
            // Builds a GWFWorkItem. templateName is read through the item's process instance, so
            // an exception there drops the whole work item.
            GalBaseObject gbo = getNewGalBaseObject("GWFWorkItem", t, tok);
            gbo.setAttrValue("category", ensureNotNull(wi.category()));
            gbo.setAttrValue("description", ensureNotNull(wi.description()));
            gbo.setAttrValue("documentation", ensureNotNull(wi.documentation()));
            gbo.setAttrValue("endTime", ensureNotNull(wi.endTime()));
            gbo.setAttrValue("exitCondition", ensureNotNull(wi.exitCondition()));
            gbo.setAttrValue("firstNotification", ensureNotNull(wi.firstNotificationTime()));
            gbo.setAttrValue("implementation", ensureNotNull(wi.implementation()));
            gbo.setAttrValue("inputDataStructure", ensureNotNull(wi.inContainerName()));
            // As for process instances, internal_state holds the fixed code and state holds the
            // catalog text, and both come from the same item state value.
            gbo.setAttrValue("internal_state", ensureNotNull(getInternalITStringForState(wi.state())));
            gbo.setAttrValue("manualExitMode", ensureNotNull(getStringForWorkItemManualMode(wi.manualExitMode())));
            gbo.setAttrValue("manualStartMode", ensureNotNull(getStringForWorkItemManualMode(wi.manualStartMode())));
            gbo.setAttrValue("name", ensureNotNull(wi.name()));
            gbo.setAttrValue("onWorkListOf", formatWorkItemStaff(wi.staff()));
            gbo.setAttrValue("outputDataStructure", ensureNotNull(wi.outContainerName()));
            gbo.setAttrValue("owner", ensureNotNull(wi.owner()));
            gbo.setAttrValue("persistantOID", ensureNotNull(wi.persistentOid()));
            gbo.setAttrValue("priority", formatNumber(wi.priority()));
            gbo.setAttrValue("process", ensureNotNull(wi.processInstanceName()));
            gbo.setAttrValue("processAdministrator", ensureNotNull(wi.processAdmin()));
            gbo.setAttrValue("receivedAs", ensureNotNull(getStringForWorkItemAssignReason(wi.receivedAs())));
            gbo.setAttrValue("secondNotification", ensureNotNull(wi.secondNotificationTime()));
            gbo.setAttrValue("startCondition", ensureNotNull(wi.startCondition()));
            gbo.setAttrValue("state", ensureNotNull(getStringForWorkItemState(wi.state())));
            gbo.setAttrValue("templateName", ensureNotNull(wi.processInstance().processTemplateName()));
            gbo.postCreateInit();
            // A work item whose activity is a process activity gets the catalog text for
            // "TypeProcess" as gwftype; any other work item gets the text for its item kind. This
            // attribute is set after postCreateInit.
            if (Type.PROCESS == wi.activityKind()) {
                gbo.setAttrValue("gwftype", ensureNotNull(getStateValue("TypeProcess")));
            } else {
                gbo.setAttrValue("gwftype", ensureNotNull(getStringForItemType(wi.kind())));
            }
            
            result = new ENOVIDataObject[] {gbo};
        } catch (Exception e) {
            trace.printError(e);
            result = new ENOVIDataObject[0];
        } finally {
            trace.endMethod();
        }
        return result;
    }
    
    /**
     * Get the workflow informations for the notification
     * @param notif The notification
     * @param t The type information
     * @param tok The logon informations
     * @return The array of data
     */
    public ENOVIDataObject[] getWorkItems(ActivityInstanceNotification notif, ENOVIType t, ENOVILogonToken tok) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "getWorkItems(ActivityInstanceNotification, ENOVIType, ENOVILogonToken)");
        ENOVIDataObject[] result = null;
        try {
            // Fills the same GWFWorkItem attribute set as a work item, so notifications line up
            // with work items in one list. gwftype comes from the item kind, for example the first
            // or second notification text.
            GalBaseObject gbo = getNewGalBaseObject("GWFWorkItem", t, tok);
            gbo.setAttrValue("category", ensureNotNull(notif.category()));
            gbo.setAttrValue("description", ensureNotNull(notif.description()));
            gbo.setAttrValue("documentation", ensureNotNull(notif.documentation()));
            gbo.setAttrValue("endTime", ensureNotNull(notif.endTime()));
            gbo.setAttrValue("exitCondition", ensureNotNull(notif.exitCondition()));
            gbo.setAttrValue("firstNotification", ensureNotNull(notif.firstNotificationTime()));
            gbo.setAttrValue("implementation", ensureNotNull(notif.implementation()));
            gbo.setAttrValue("inputDataStructure", ensureNotNull(notif.inContainerName()));
            gbo.setAttrValue("internal_state", ensureNotNull(getInternalITStringForState(notif.state())));
            gbo.setAttrValue("manualExitMode", ensureNotNull(getStringForWorkItemManualMode(notif.manualExitMode())));
            gbo.setAttrValue("manualStartMode", ensureNotNull(getStringForWorkItemManualMode(notif.manualStartMode())));
            gbo.setAttrValue("name", ensureNotNull(notif.name()));
            gbo.setAttrValue("onWorkListOf", formatWorkItemStaff(notif.staff()));
            gbo.setAttrValue("outputDataStructure", ensureNotNull(notif.outContainerName()));
            gbo.setAttrValue("owner", ensureNotNull(notif.owner()));
            gbo.setAttrValue("persistantOID", ensureNotNull(notif.persistentOid()));
            gbo.setAttrValue("priority", formatNumber(notif.priority()));
            gbo.setAttrValue("process", ensureNotNull(notif.processInstanceName()));
            gbo.setAttrValue("processAdministrator", ensureNotNull(notif.processAdmin()));
            gbo.setAttrValue("receivedAs", ensureNotNull(getStringForWorkItemAssignReason(notif.receivedAs())));
            gbo.setAttrValue("secondNotification", ensureNotNull(notif.secondNotificationTime()));
            gbo.setAttrValue("startCondition", ensureNotNull(notif.startCondition()));
            gbo.setAttrValue("state", ensureNotNull(getStringForWorkItemState(notif.state())));
            gbo.setAttrValue("templateName", ensureNotNull(notif.processInstance().processTemplateName()));
            gbo.setAttrValue("gwftype", ensureNotNull(getStringForItemType(notif.kind())));
            gbo.postCreateInit();
            result = new ENOVIDataObject[] {gbo};
        } catch (Exception e) {
            trace.printError(e);
            result = new ENOVIDataObject[0];
        } finally {
            trace.endMethod();
        }
        return result;
    }
    
    /**
     * Catalog text for "NA". It is null if the key is missing, which is why callers still wrap it
     * in ensureNotNull.
     */
    protected String getStringForNotApplicable() {
        return getStateValue("NA");
    }
    
    /**
     * Get the attribute for the process instance notification
     * @param pnotif The process instance notification
     * @param t The type information
     * @param tok The logon informations
     * @return The array of data object
     */
    public ENOVIDataObject[] getWorkItems(ProcessInstanceNotification pnotif, ENOVIType t, ENOVILogonToken tok) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "getWorkItems(ActivityInstanceNotification, ENOVIType, ENOVILogonToken)");
        ENOVIDataObject[] result = null;
        try {
            // Attributes that a process notification does not provide are filled with the
            // not-applicable text, so the object has the same attribute set as a work item.
            // internal_state, state and priority are among these, so these notifications carry no
            // real state code.
            GalBaseObject gbo = getNewGalBaseObject("GWFWorkItem", t, tok);
            gbo.setAttrValue("category", ensureNotNull(pnotif.category())); 
            gbo.setAttrValue("description", ensureNotNull(pnotif.description()));
            gbo.setAttrValue("documentation", ensureNotNull(pnotif.documentation()));
            gbo.setAttrValue("endTime", ensureNotNull(pnotif.endTime()));
            gbo.setAttrValue("exitCondition", ensureNotNull(getStringForNotApplicable()));
            gbo.setAttrValue("firstNotification", ensureNotNull(getStringForNotApplicable()));
            gbo.setAttrValue("implementation", ensureNotNull(getStringForNotApplicable()));
            gbo.setAttrValue("inputDataStructure", ensureNotNull(pnotif.inContainerName()));
            gbo.setAttrValue("internal_state", ensureNotNull(getStringForNotApplicable()));
            gbo.setAttrValue("manualExitMode", ensureNotNull(getStringForNotApplicable()));
            gbo.setAttrValue("manualStartMode", ensureNotNull(getStringForNotApplicable()));
            gbo.setAttrValue("name", ensureNotNull(pnotif.name()));
            gbo.setAttrValue("onWorkListOf", ensureNotNull(getStringForNotApplicable()));
            gbo.setAttrValue("outputDataStructure", ensureNotNull(pnotif.outContainerName()));
            gbo.setAttrValue("owner", ensureNotNull(pnotif.owner()));
            gbo.setAttrValue("persistantOID", ensureNotNull(pnotif.persistentOid()));
            gbo.setAttrValue("priority", ensureNotNull(getStringForNotApplicable()));
            gbo.setAttrValue("process", ensureNotNull(pnotif.processInstanceName()));
            gbo.setAttrValue("processAdministrator", ensureNotNull(pnotif.processAdmin()));
            gbo.setAttrValue("receivedAs", ensureNotNull(getStringForWorkItemAssignReason(pnotif.receivedAs())));
            gbo.setAttrValue("secondNotification", ensureNotNull(getStringForNotApplicable()));
            gbo.setAttrValue("startCondition", ensureNotNull(getStringForNotApplicable()));
            gbo.setAttrValue("state", ensureNotNull(getStringForNotApplicable()));
            gbo.setAttrValue("templateName", ensureNotNull(pnotif.processInstance().processTemplateName()));
            gbo.setAttrValue("gwftype", ensureNotNull(getStringForItemType(pnotif.kind())));
            gbo.postCreateInit();
            result = new ENOVIDataObject[] {gbo};
        } catch (Exception e) {
            trace.printError(e);
            result = new ENOVIDataObject[0];
        } finally {
            trace.endMethod();
        }
        return result;
    }
    
    /** 
     * Build the profile of the current workflow user
     * 
     * @param es      The engine object
     * @param t       An ENOVIType object detailing what is being asked
     * @param tok     Logon token
     * @return        The array holding the user profile, empty on error
     */
    public ENOVIDataObject[] getCurrentWFUserProfile(ExecutionService es, ENOVIType t, ENOVILogonToken tok) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "getCurrentWFUserProfile(ExecutionService, ENOVIType, ENOVILogonToken)");
        ENOVIDataObject[] result = null;
        try {
            // The engine's userSettings describe the user the ExecutionService is logged on as.
            // Conversion is left to getPersons, and its empty array on failure is passed on
            // unchanged.
            Person p = es.userSettings();
            result = getPersons(p, t, tok);
        } catch (Exception e) {
            trace.printError(e);
            result = new ENOVIDataObject[0];
        } finally {
            trace.endMethod();
        }
        return result;
    }
    
    public ENOVIDataObject[] getPersons(Person p, ENOVIType t, ENOVILogonToken tok) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "getPerson(Person, ENOVIType, ENOVILogonToken)");
        ENOVIDataObject[] retArray = null;
        try {
            // Builds an EPMUserProfile. name is the first and last name joined by one space, so
            // two null names give a single space. userid carries the "UP->" prefix, so user ID
            // "u1" becomes "UP->u1".
            GalBaseObject result = getNewGalBaseObject("EPMUserProfile", t, tok); 
            
            String fname = ensureNotNull(p.firstName());
            String lname = ensureNotNull(p.lastName());
            
            result.setAttrValue("firstName", fname);
            result.setAttrValue("lastName", lname);
            result.setAttrValue("name", new StringBuffer().append(fname).append(" ").append(lname).toString());
            String userId = "UP->" + ensureNotNull(p.userID());
            result.setAttrValue("userid", userId);
            result.postCreateInit();
            retArray = new ENOVIDataObject[] { result };
        } catch (Exception e) {
            trace.printError(e);
            retArray = new ENOVIDataObject[0];
        } finally {
            trace.endMethod();
        }  
        return retArray;
    }
    
    /**
     * Looks the key up in the named catalog of the current CATSession message catalog. A missing
     * key is reported on standard error and null is returned, so callers must accept null. It
     * needs CATSession.getCurrentSession() to return a session.
     */
    public static String getValue(String sCatalogName, String sKey) {
        String result = 
            CATSession.getCurrentSession().getMessageCatalog().get(sCatalogName, sKey);
        if (null == result) {
            System.err.println("the key " + sKey + " is missing from file " + 
                sCatalogName + ":: GalObjectBuilder, Key: " + sKey);
        }
        return result;
    }
    
    /**
     * Every enumeration text in this class is read from the GalWorkflowStates catalog.
     */
    protected static String getStateValue(String sKey) {
        String sCatalog = "GalWorkflowStates";
        return getValue(sCatalog, sKey);
    }
    
    /**
     * Maps work-item ExecutionState values 0 to 15 to catalog keys, and any other value is shown
     * as its decimal number. The numbering must match getInternalITStringForState case by case,
     * because the two fill internal_state and state from the same value.
     */
    public static String getITStringForState(com.ibm.workflow.api.ItemPackage.ExecutionState es)
    {
        String res = null;
        switch (es.value()) {
        case 0:
            res = getStateValue("Undefined");
            break;
        case 1:
            res = getStateValue("Ready");
            break;
        case 2:
            res = getStateValue("Running");
            break;
        case 3:
            res = getStateValue("Finished");
            break;
        case 4:
            res = getStateValue("Terminated");
            break;
        case 5:
            res = getStateValue("Suspended");
            break;
        case 6:
            res = getStateValue("Disabled");
            break;
        case 7:
            res = getStateValue("CheckedOut");
            break;
        case 8:
            res = getStateValue("InError");
            break;
        case 9:
            res = getStateValue("Executed");
            break;
        case 10:
            res = getStateValue("Planning");
            break;
        case 11:
            res = getStateValue("ForceFinished");
            break;
        case 12:
            res = getStateValue("Deleted");
            break;
        case 13:
            res = getStateValue("Terminating");
            break;
        case 14:
            res = getStateValue("Suspending");
            break;
        case 15:
            res = getStateValue("Expired");
            break;
        default:
            res = Integer.toString(es.value());
            break;
        } 
        return res;
    }
    
    /**
     * Gives the locale-independent code for the same numbering. Unlike the catalog texts these are
     * fixed strings and never null, and unknown values become the decimal number.
     */
    public static String getInternalITStringForState(com.ibm.workflow.api.ItemPackage.ExecutionState es)
    {
        String res = null;
        switch (es.value()) {
        case 0:
            res = "UNDEFINED";
            break;
        case 1:
            res = "READY";
            break;
        case 2:
            res = "RUNNING";
            break;
        case 3:
            res = "FINISHED";
            break;
        case 4:
            res = "TERMINATED";
            break;
        case 5:
            res = "SUSPENDED";
            break;
        case 6:
            res = "DISABLED";
            break;
        case 7:
            res = "CHECKED_OUT";
            break;
        case 8:
            res = "IN_ERROR";
            break;
        case 9:
            res = "EXECUTED";
            break;
        case 10:
            res = "PLANNING";
            break;
        case 11:
            res = "FORCE_FINISHED";
            break;
        case 12:
            res = "DELETED";
            break;
        case 13:
            res = "TERMINATING";
            break;
        case 14:
            res = "SUSPENDING";
            break;
        case 15:
            res = "EXPIRED";
            break;
        default:
            res = Integer.toString(es.value());
            break;
        } 
        return res;
    }    
   
    /**
     * Activity numbering departs from work items from value 6 on. 6 is Inactive rather than
     * Disabled, and 12 is Skipped, which moves Deleted, Terminating, Suspending and Expired up by
     * one, to 13 through 16.
     */
    public static String getAIStringForState(com.ibm.workflow.api.ActivityInstancePackage.ExecutionState es)
    {
        String res = null;
        switch (es.value()) {
        case 0:
            res = getStateValue("Undefined");
            break;
        case 1:
            res = getStateValue("Ready");
            break;
        case 2:
            res = getStateValue("Running");
            break;
        case 3:
            res = getStateValue("Finished");
            break;
        case 4:
            res = getStateValue("Terminated");
            break;
        case 5:
            res = getStateValue("Suspended");
            break;
        case 6:
            res = getStateValue("Inactive");
            break;
        case 7:
            res = getStateValue("CheckedOut");
            break;
        case 8:
            res = getStateValue("InError");
            break;
        case 9:
            res = getStateValue("Executed");
            break;
        case 10:
            res = getStateValue("Planning");
            break;
        case 11:
            res = getStateValue("ForceFinished");
            break;            
        case 12:
            res = getStateValue("Skipped");
            break;
        case 13:
            res = getStateValue("Deleted");
            break;
        case 14:
            res = getStateValue("Terminating");
            break;
        case 15:
            res = getStateValue("Suspending");
            break;
        case 16:
            res = getStateValue("Expired");
            break;
        default:
            res = Integer.toString(es.value());
            break;
        } 
        return res;
    }    
    /**
     * Internal codes aligned case by case with getAIStringForState, including SKIPPED at 12.
     */
    public static String getAIInternalStringForState(com.ibm.workflow.api.ActivityInstancePackage.ExecutionState es)
    {
        String res = null;
        switch (es.value()) {
        case 0:
            res = "UNDEFINED";
            break;
        case 1:
            res = "READY";
            break;
        case 2:
            res = "RUNNING";
            break;
        case 3:
            res = "FINISHED";
            break;
        case 4:
            res = "TERMINATED";
            break;
        case 5:
            res = "SUSPENDED";
            break;
        case 6:
            res = "INACTIVE";
            break;
        case 7:
            res = "CHECKED_OUT";
            break;
        case 8:
            res = "IN_ERROR";
            break;
        case 9:
            res = "EXECUTED";
            break;
        case 10:
            res = "PLANNING";
            break;
        case 11:
            res = "FORCE_FINISHED";
            break;            
        case 12:
            res = "SKIPPED";
            break;
        case 13:
            res = "DELETED";
            break;
        case 14:
            res = "TERMINATING";
            break;
        case 15:
            res = "SUSPENDING";
            break;
        case 16:
            res = "EXPIRED";
            break;
        default:
            res = Integer.toString(es.value());
            break;
        } 
        return res;
    }    
    
    /**
     * Process instances use only values 0 to 8. Values 6 to 8 are Terminating, Suspending and
     * Deleted, which sit at different numbers in the item and activity enumerations.
     */
    public static String getPIStringForState(ExecutionState es)
    {
        String res = null;
        switch (es.value()) {
        case 0:
            res = getStateValue("Undefined");
            break;
        case 1:
            res = getStateValue("Ready");
            break;
        case 2:
            res = getStateValue("Running");
            break;
        case 3:
            res = getStateValue("Finished");
            break;
        case 4:
            res = getStateValue("Terminated");
            break;
        case 5:
            res = getStateValue("Suspended");
            break;
        case 6:
            res = getStateValue("Terminating");
            break;
        case 7:
            res = getStateValue("Suspending");
            break;
        case 8:
            res = getStateValue("Deleted");
            break;
        default:
            res = Integer.toString(es.value());
            break;
        } 
        return res;
    }    
    
    /**
     * Upper-case codes for the process numbering, case by case the same as getPIStringForState.
     */
    public static String getInternalPIStringForState(ExecutionState es)
    {
        String res = null;
        switch (es.value()) {
        case 0:
            res = "UNDEFINED";
            break;
        case 1:
            res = "READY";
            break;
        case 2:
            res = "RUNNING";
            break;
        case 3:
            res = "FINISHED";
            break;
        case 4:
            res = "TERMINATED";
            break;
        case 5:
            res = "SUSPENDED";
            break;
        case 6:
            res = "TERMINATING";
            break;
        case 7:
            res = "SUSPENDING";
            break;
        case 8:
            res = "DELETED";
            break;
        default:
            res = Integer.toString(es.value());
            break;
        } 
        return res;
    }
    
    /**
     * Maps audit settings 0 to 4 to catalog texts for both processes and templates. Other values
     * show as their number.
     */
    public static String getStringForAuditMode(AuditSetting as)
    {
        String res = null;
        switch (as.value()) {
        case 0:
            res = getStateValue("NotSet");
            break;
        case 1:
            res = getStateValue("NoAudit");
            break;
        case 2:
            res = getStateValue("Condensed");
            break;
        case 3:
            res = getStateValue("Full");
            break;
        case 4:
            res = getStateValue("Filter");
            break;
        default:
            res = Integer.toString(as.value());
            break;
        } 
        return res;
    }
    
    /**
     * Maps activity Type values 0 to 3 to catalog texts. Unknown values become the decimal number,
     * as in the other mappers.
     */
    public static String getActivityType(Type t) {
        String sResult = null;
        switch (t.value()) {
        case 0:
            sResult = getStateValue("NotSetActivityType");
            break;
        case 1:
            sResult = getStateValue("ProcessActivityType");
            break;
        case 2:
            sResult = getStateValue("ProgramActivityType");
            break;
        case 3:
            sResult = getStateValue("BlockActivityType");
            break;
        default:
            sResult = Integer.toString(t.value());
        }
        return sResult;
    }
    
    /**
     * The keys FirstNotification and SecondNotification are also used by getItemType, so both
     * mappers show the same catalog text for them.
     */
    public static String getAIStringForEscalation(Escalation e)
    {
        String res = null;
        switch (e.value()) {
        case 0:
            res = getStateValue("NotSpecified");
            break;
        case 1:
            res = getStateValue("NoNotification");
            break;
        case 2:
            res = getStateValue("FirstNotification");
            break;
        case 3:
            res = getStateValue("SecondNotification");
            break;
        default:
            res = Integer.toString(e.value());
            break;
        } 
        return res;
    }
   
    /**
     * Maps how an item reached the user, values 0 to 5, to catalog texts. Work items and both
     * notification kinds use it for receivedAs.
     */
    public static String getAssignReason(AssignReason ar)
    {
        String res = null;
        switch (ar.value()) {
        case 0:
            res = getStateValue("NotSpecified");
            break;
        case 1:
            res = getStateValue("Normal");
            break;
        case 2:
            res = getStateValue("Substitute");
            break;
        case 3:
            res = getStateValue("ProcessAdministrator");
            break;
        case 4:
            res = getStateValue("SystemAdministrator");
            break;
        case 5:
            res = getStateValue("ByTransfer");
            break;
        default:
            res = Integer.toString(ar.value());
            break;
        } 
        return res;
    }
    
    /**
     * Item kind values 0 to 4 become catalog texts. Work items and notifications are told apart in
     * the gwftype attribute by these texts.
     */
    public static String getItemType(ItemType it)
    {
        String res = null;
        switch (it.value()) {
        case 0:
            res = getStateValue("Unknown");
            break;
        case 1:
            res = getStateValue("TypeWorkitem");
            break;
        case 2:
            res = getStateValue("ProcessNotification");
            break;
        case 3:
            res = getStateValue("FirstNotification");
            break;
        case 4:
            res = getStateValue("SecondNotification");
            break;
        default:
            res = Integer.toString(it.value());
            break;
        }
        return res;
    }
    
    /**
     * Puts the separator between elements but not after the last one, so ["a", "b", "c"] with ", "
     * gives "a, b, c". A null array counts as zero elements and gives "". A null element is
     * appended as the text "null".
     */
    public static String formatStringArray(String[] arrayOfStrings, String sSeparator) {
        StringBuffer sb = new StringBuffer();
        int c = null == arrayOfStrings ? 0 : arrayOfStrings.length;
        for (int i = 0; i < c; ++i) {
            sb.append(arrayOfStrings[i]);
            if (i < c - 1) {
                sb.append(sSeparator);
            }
        }
        return sb.toString();
    }
    
    /**
     * true selects the "Manual" key and false the "Automatic" key. The text may be null when the
     * key is missing, which the callers cover with ensureNotNull.
     */
    public static String getManualMode(boolean bMode) {
        String sKey = bMode ? "Manual" : "Automatic";
        return getStateValue(sKey);            
    }
    
    /**
     * A null number becomes a single space, matching the blank that formatErrorReason returns for
     * a missing error.
     */
    public static String formatNumber(java.lang.Number n) {
        String result = " ";
        if (null != n) {
            result = n.toString();
        }
        return result;
    }
    
    /**
     * A primitive long argument selects this overload without boxing, while a Number reference
     * selects the other overload.
     */
    public static String formatNumber(long l) {
        return Long.toString(l);
    }
    
    /**
     * Creates the builder on its first call and returns the same one afterwards. Its only fields
     * are static, so every caller shares the same behavior and no call data.
     */
    public static GalObjectBuilder getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new GalObjectBuilder();
        }
        return INSTANCE;
    }
  
    /**
     * Unlike the other list builders, this one uses every worklist the engine reports and applies
     * no allowed-template filter. Criteria, sort column and order go to QueryFilter only when the
     * criteria table is not empty; otherwise the engine order is kept. Failures return null rather
     * than an empty array.
     */
    public ENOVIDataObject[] getWorkLists(ExecutionService es, ENOVIType t, ENOVILogonToken tok, int iOffset, int iLimit, GalCriteria c) {
        String strOrderBy = c.getOrderBy();
        boolean blnAscending = c.getOrder();
        Hashtable h = c.getCriteria();
        try {
            final WorkList [] array = es.queryWorkLists();
            WorkList [] retArray = array;
            if ( h != null && h.size() > 0 ) {
                retArray = QueryFilter.filter(array, h, strOrderBy, blnAscending);
            }// if ends
            if ( retArray == null ) {
                return null;
            }
            // The window ends at iOffset + iLimit, where zero means all, clipped to the list
            // length. For example, 7 worklists with offset 2 and limit 3 give endItem 5 and 3
            // objects, for positions 2 to 4.
            int endItem = iOffset + iLimit;
            if ( iLimit == 0 ) { // all
                endItem = retArray.length;
            }
            if ( endItem > retArray.length ) {
                endItem = retArray.length;
            }
            // The result is sized to the window in advance, and j fills it in step with i.
            ENOVIDataObject [] returnArray = new ENOVIDataObject[endItem-iOffset];
            int j = 0;
            ENOVIType theDerivedType = ENOVTypeFactory.getTypeEngine(tok).getType(t.getWebTypeName(), ENOVTypeMask.READ_MASK);
    outerloop:
            for (int i=0; i<retArray.length; i++) {
                // Positions before iOffset are skipped in one step: i is set to iOffset - 1, so
                // the loop increment lands on iOffset.
                if ( i < iOffset ) {
                    i=iOffset-1;
                    continue;
                }
                if ( i >= endItem ) break outerloop;
                // Here postCreateInit is called before the attributes are set, while the
                // single-object builders above call it after.
                GalBaseObject galObject = new GalBaseObject ("GWFWorkList", theDerivedType,tok);
                galObject.postCreateInit();
                galObject.setAttrValue ("name", retArray[i].name());
                galObject.setAttrValue ("description", retArray[i].description());
                if( String.valueOf(retArray[i].threshold()) == "null") {
                    galObject.setAttrValue("threshold", " ");
                } else {
                    galObject.setAttrValue ("threshold", String.valueOf(retArray[i].threshold()));
                }
                galObject.setAttrValue("persistantOID", GalWFUtil.null2Empty(retArray[i].persistentOid()));
                String gwftype = null;
                // Worklist type values 0, 1 and 2 map to the catalog keys "Not Set", "Public" and
                // "Private". Any other value leaves gwftype null, which is stored as an empty
                // string.
                int wltype = retArray[i].type().value();
                if (wltype == 0) {
                    gwftype = GalObjectBuilder.getValue("GalWorkflowStates", "Not Set");
                } else if ( wltype == 1) {
                    gwftype = GalObjectBuilder.getValue("GalWorkflowStates", "Public");
                } else if ( wltype == 2) {
                    gwftype = GalObjectBuilder.getValue("GalWorkflowStates", "Private");
                }
                galObject.setAttrValue("gwftype", GalWFUtil.null2Empty(gwftype));
                galObject.setAttrValue("owner", GalWFUtil.null2Empty(retArray[i].ownerOfList()));
                // The two counts call queryWorkItems and queryProcessInstanceNotifications on each
                // worklist and store only the array lengths, as decimal text.
                galObject.setAttrValue("NbWorkitems", Integer.toString(retArray[i].queryWorkItems().length));
                galObject.setAttrValue("NbNotifications", Integer.toString(retArray[i].queryProcessInstanceNotifications().length));
                returnArray[j++] = galObject;
            }//for ends
             return returnArray;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Get a property from a catalog name
     * @param sCatalog The catalog name
     * @return The properties
     */
    public static Properties getCatalog(String sCatalog) {
        // Returns the whole named catalog of the current session as Properties, rather than a
        // single key as getValue does.
        return CATSession.getCurrentSession().getMessageCatalog().getCatalog(sCatalog);
    }
    
    /**
     * 
     * This function will store in a arraylist, the container data
     * of a given storage order
     * 
     * @param alData      The ArrayList instance, who will get the all container data elements
     * @param sbMatchingValues Passed through to the element lookups
     * @param sOutputOrInput      This will be "IN" or "OUT", depending of the input or 
     *                    output storage unit
     * @param prefix      This argument will be used to save the csv path of every element 
     *                    contained in the storage
     * @param elements    This arrays will contain all the storage elements
     * @param c           This Container object, who's have all previous values 
     * 
     */
    public static ArrayList getContainerData(ArrayList alData, StringBuffer sbMatchingValues, String sOutputOrInput, String prefix, ContainerElement[] elements, Container c) {
        try {
            // Walks the elements depth first and builds dotted paths. With prefix "Order", an
            // element "Id" becomes "Order.Id", and an array "Lines" with two entries becomes
            // "Order.Lines[0]" and "Order.Lines[1]"; struct entries continue below that, as in
            // "Order.Lines[0].Qty". prefix must not be null, and an empty prefix leaves top-level
            // names bare.
            for (int j=0;elements!=null&&j<elements.length;j++) {
                ContainerElement ce = elements[j];
                String name = ce.name();
                if (prefix.length() > 0) {
                    name = new StringBuffer().append(prefix).append(".").append(name).toString();
                }
                if (!ce.isArray()) {
                    ContainerData cd = getElementData(alData,sbMatchingValues,sOutputOrInput,name,ce,c);
                    // getElementData adds struct members to alData itself by recursing. The entry
                    // it returns is kept only when its element name is not blank.
                    if (!cd.getElementName().trim().equals("")) alData.add(cd);
                }
                else {
                    ContainerElement[] acelements = ce.arrayElements();
                    for (int i = 0; acelements != null && i < acelements.length; i++) {
                        ContainerData cd =getElementData(alData,sbMatchingValues,sOutputOrInput,new StringBuffer().append(name).append("[").append(i).append("]").toString(), acelements[i],c);
                        if (!cd.getElementName().trim().equals("")) alData.add(cd);
                    }
                }
            }
        } catch (FmcException fmce) {
            // An FmcException stops the walk and returns whatever was collected so far, so the
            // list can be partial. The same alData passed in is always the one returned.
            return alData;
        }
        return alData;
    }

    /**
     * 
     * This function is responsable of getting the value of an element of the storage vector
     * 
     * @param name This parameter will have the csv path of the ContainerElement ce
     * @param ce   ContainerElement, who system will check
     * @param c    Container, who will be check
     * 
     */
    public static ContainerData getElementData(ArrayList al, StringBuffer sbMatchingValues, String sOutputOrInput, String name,ContainerElement ce, Container c) {
        // A struct element adds nothing of its own: its members go into al through the recursion,
        // with name as their prefix, and the returned ContainerData has no name set by this
        // method.
        ContainerData cd = new ContainerData();
        try {
            if (ce.isStruct()) {
                getContainerData(al, sbMatchingValues, sOutputOrInput, name,ce.structMembers(), c);
            } else {
                if (sOutputOrInput.equals("OUT")) {
                    cd.setElementName(name);
                    cd.setElementType(ce.type());
                    // The value declared on the element is the fallback. The container c is then
                    // asked for the element at the same dotted path, and its value replaces the
                    // fallback when found. Every stored value is HTML-escaped.
                    String tmp = getMemberValue(ce, "");
                    try {
                        if (c!=null) {
                           ContainerElement ceAux = c.getElement( name );
                            if (null != ceAux) {
                              cd.setElementValue(toHTMLText(getMemberValue(ceAux, tmp)));
                            } else {
                              cd.setElementValue(toHTMLText(tmp));
                            }
                        } else {
                          cd.setElementValue(toHTMLText(tmp));  
                        }
                    } catch (FmcException fme) {
                         cd.setElementValue(toHTMLText(tmp));
                    }
                } else {
                    // Any sOutputOrInput other than "OUT" takes this branch, which applies the
                    // same name, type and value steps.
                    cd.setElementName(name);
                    cd.setElementType(ce.type());
                    String tmp = getMemberValue(ce, "");
                    try {
                        if (c!=null) {
                           ContainerElement ceAux = c.getElement( name );
                            if (null != ceAux) {
                              cd.setElementValue(toHTMLText(getMemberValue(ceAux, tmp)));
                            } else {
                           cd.setElementValue(toHTMLText(tmp));
                           }
                        } else {
                           cd.setElementValue(toHTMLText(tmp));
                        }
                    } catch (FmcException fme) {
                        cd.setElementValue(toHTMLText(tmp));
                      }
                  }
            }
        } catch (FmcException fme) {
        } 
        // An FmcException from the outer steps leaves cd with whatever had been set on it before
        // the failure.
        return cd;
    }

    /**
     * 
     * This function is responsable of identifying the type of every element of the input or output
     * container storage.
     * @param cet   Container element, who system will check
     * @param sDefault Value returned when no typed value is available
     */
    public static String getMemberValue(ContainerElement cet, String sDefault) throws FmcException {
        try {
            // STRING, LONG and FLOAT values are read in their own type and turned to text, so a
            // FLOAT of 2.5 gives "2.5". BINARY, any other type name and a null element give
            // sDefault. Type names are compared with equals, so case matters.
            if (null == cet) return sDefault;
            if (cet.type().equals("STRING")) return cet.getString();
            if (cet.type().equals("LONG")) {
                Integer I = new Integer(cet.getLong());
                return I.toString();
            }
            if (cet.type().equals("FLOAT")) {
                Double D = new Double(cet.getDouble());
                return D.toString();
            }
            if (cet.type().equals("BINARY")) {
                return sDefault;
            }
            return sDefault;
        } catch (FmcException f) {
            // An FmcException whose rc is 113 yields sDefault, and any other rc is rethrown to the
            // caller.
            if (f.rc != 113) {
                throw f;
            }
        }
        return sDefault;
    }
   
    /**
     * Escapes the four characters that have entity text in the switch below, drops line feeds,
     * carriage returns and tabs, and keeps every other character. For example, "a<b" followed by a
     * newline becomes "a&lt;b". sRawString must not be null, because its length is read first.
     */
    public static String toHTMLText(String sRawString) {
        int lenght = sRawString.length();
        StringBuffer sb = new StringBuffer(lenght);
        for (int i = 0; i < lenght; i++) {
            char c = sRawString.charAt(i);
            switch (c) {
                case 38: {
                    sb.append("&amp;");
                    break;
                }
                case 60: {
                    sb.append("&lt;");
                    break;
                }
                case 62: {
                    sb.append("&gt;");
                    break;
                }
                case 34: {
                    sb.append("&quot;");
                    break;
                }
                case 10: {
                    break;
                }
                case 13: {
                    break;
                }
                case 9: {
                    break;
                        }
                default:
                    sb.append(c);
                        break;
            }
        }
        return sb.toString();
    }
    
    public String toString(Calendar c, ENOVILogonToken tok) {
        String sDateTime = "";
        if (c != null) {
            Calendar now = Calendar.getInstance();
            // Date.getTimezoneOffset and the zone plus DST offsets of the calendar both describe
            // the JVM default time zone at the current moment, with opposite signs, so the sum is
            // normally zero and the value is left alone. When the sum is not zero, the minute
            // field is moved back by that many minutes; a sum of 60 turns 10:30 into 09:30.
            int iInclineTime = (new Date()).getTimezoneOffset() + ((now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)) / (60 * 1000)) ;
            if(iInclineTime!=0) {
                // Clones before changing it, so the caller's Calendar stays untouched. Leniency
                // lets a negative or overflowing minute roll into the hour and day.
                c = (Calendar)c.clone();
                c.setLenient(true);
                c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) - iInclineTime );
            }
            Date d = c.getTime();
            Locale l = tok.getLocale();
            // The pattern gives the full month name, a two-digit day, a year padded to five digits
            // and a 12-hour time with an AM/PM marker, in the locale of the logon token. A null
            // calendar gives an empty string.
            SimpleDateFormat sdf = new SimpleDateFormat("MMMMM.dd.yyyyy hh:mm aaa", l);
            sDateTime = sdf.format(d);
        }
        return sDateTime;
    }

    /**
     * Builds the same GWFWorkList object as the list version, but for one worklist. It returns a
     * one-element array, or null after printing the exception message on failure.
     */
    public ENOVIDataObject[] getWorkLists(WorkList wl, ENOVIType t, ENOVILogonToken tok) {
        try {
            ENOVIDataObject [] retArray = new ENOVIDataObject[1];
            ENOVIType theDerivedType = ENOVTypeFactory.getTypeEngine(tok).getType(t.getWebTypeName(), ENOVTypeMask.READ_MASK);
            
            GalBaseObject galObject = new GalBaseObject ("GWFWorkList", theDerivedType, tok);
            galObject.postCreateInit();
            galObject.setAttrValue("name", wl.name() );
            galObject.setAttrValue("description", wl.description());
            if(String.valueOf(wl.threshold()) == "null") {
                galObject.setAttrValue("threshold", " ");                
            } else {
                galObject.setAttrValue ("threshold", String.valueOf(wl.threshold()));
            }
            galObject.setAttrValue("persistantOID", GalWFUtil.null2Empty(wl.persistentOid()));
            String gwftype = null;
            int wltype = wl.type().value();
            if (wltype == 0) {
                gwftype = GalObjectBuilder.getValue("GalWorkflowStates", "Not Set");
            } else if ( wltype == 1) {
                gwftype = GalObjectBuilder.getValue("GalWorkflowStates", "Public");
            } else if ( wltype == 2) {
                gwftype = GalObjectBuilder.getValue("GalWorkflowStates", "Private");
            }
            galObject.setAttrValue("gwftype",GalWFUtil.null2Empty(gwftype));
            galObject.setAttrValue("owner",GalWFUtil.null2Empty(wl.ownerOfList()));
            galObject.setAttrValue("NbWorkitems",Integer.toString(wl.queryWorkItems().length));
            galObject.setAttrValue("NbNotifications",Integer.toString(wl.queryProcessInstanceNotifications().length));
            retArray[0] = galObject;
            return retArray;
        } catch(Exception ex) {
            System.out.println(ex.getMessage());
            return null;
        }
    }
}
