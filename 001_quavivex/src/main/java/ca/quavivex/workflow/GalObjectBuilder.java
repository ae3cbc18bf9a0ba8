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
import com.ibm.workflow.api.PersistentList;
import com.ibm.workflow.api.Person;
import com.ibm.workflow.api.ProcessInstance;
import com.ibm.workflow.api.ProcessInstanceNotification;
import com.ibm.workflow.api.ProcessInstancePackage.ExecutionState;
import com.ibm.workflow.api.ProcessTemplate;
import com.ibm.workflow.api.ProcessTemplatePackage.AuditSetting;
import com.ibm.workflow.api.Service;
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
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * The instances of this class are capable of creating GalBaseObject along with
 * their Attributes given specific ActiveViz classes of Workflow Objects.
 *
 */

public class GalObjectBuilder {

    /**
     * Class that will be responsible of creating a GalBaseObject for every
     * Workflow object is given a workflow object class (i.e.
     * ProcessInstance, Process Template etc).
     *
     * Implements the Class Adapter pattern.
     *
     */
    public static abstract class Converter {

	/**
	 * Constructor.
	 */
	protected Converter() {}

	/**
	 * Converts the given and from the given workflow object create the
	 * corresponding ActiveViz structured object.
	 * This method must be implemented by subclass since it is the one
	 * responsible of knowing how to convert.
	 *
	 * @param builder the GalObjectBuilder to use to do the object
	 * creation.
	 * @param object The Workflow object to convert.
	 * @param type The AtiveViz WebType to use to build the GalBaseObject.
	 * @param token The User token.
	 *
	 * @return A ENOVIDataObject object that represent the given
	 * Workflow object.
	 */
	protected abstract ENOVIDataObject convertOneObject(GalObjectBuilder builder, Object object,
	    ENOVIType type, ENOVILogonToken token);

	/**
	 * Converts to the corresponding ActiveViz objects the given workflow
	 * object given in the array.
	 *
	 * @param builder The builder used to build each object.
	 * @param object an array of workflow object to convert.
	 * @param startIndex The index in the array to start
	 * converting object from.
	 * @param count The number of object to convert starting at index
	 * <code>startIndex</code>.
         * Using the value 0 as count is equivalent to passing the value
         * <code>object.length</code>.
	 * @param type The WebType to set to each ENOVIDataObject.
	 * @param token The user's token.
	 *
	 * @return An array of ENOVIDataObjects
	 */
	public ENOVIDataObject[] convertAllObjects(GalObjectBuilder builder, Object[] object,
	    int startIndex, int count, ENOVIType type, ENOVILogonToken token) {

	    // end is exclusive. With 10 objects, startIndex 8 and count 5, end is 13 and is cut back
	    // to 10, so only indices 8 and 9 are converted. A count of 0 always runs to the end of the
	    // array.
	    int end = startIndex + count;

	    if(0 == count || object.length < end) {
		// We don't want an exception to happen. If we are here it
		// means that the given count was too large for us.
		end = object.length;
	    }

	    List objectWeGotAlready = new LinkedList();

	    // A startIndex at or past end converts nothing and yields an empty array.
	    for(int i=startIndex; i<end; i++) {
		// A failure on one object is printed and that object is skipped. The result can then be
		// shorter than end - startIndex, and its positions no longer match the source array.
		try {
		    objectWeGotAlready.add(convertOneObject(builder,object[i], type, token));
		} catch(Exception ex) {
		    ex.printStackTrace();
		}
	    }

	    return (ENOVIDataObject[]) objectWeGotAlready.
		toArray(new ENOVIDataObject[0]);
	}
    }

    /**
     * A converter from an IBMWorflow API ProcessInstance to an GalBaseObject.
     *
     * @return The converter that will be in charge to create the ActiveViz
     * object.
     */
    protected Converter getNewProcessInstanceConverter() {
	return new Converter() {
		protected ENOVIDataObject convertOneObject(GalObjectBuilder builder, Object object,
		    ENOVIType type, ENOVILogonToken token) {
		    // The single-object builders return an empty array when conversion fails. Indexing it
		    // then throws, and convertAllObjects catches that and drops the object.
		    return(builder.getProcessInstances((ProcessInstance)object, type, token)[0]);
		};
	    };
    }

    /**
     * A converter from an IBMWorflow API ProcessTemplate to an ENOVIDataObject.
     *
     * @return The converter that will be in charge to create the
     * ActiveViz object.
     */
    protected Converter getNewProcessTemplateConverter() {
	return new Converter() {
		protected ENOVIDataObject convertOneObject(GalObjectBuilder builder, Object object,
		    ENOVIType type, ENOVILogonToken token) {
		    return(builder.getProcessTemplates((ProcessTemplate)object, type, token)[0]);
		};
	    };
    }

    /**
     * A converter from an IBMWorflow API ActivityInstance to an ENOVIDataObject.
     */
    protected Converter getNewActivityInstanceConverter() {
	return new Converter() {
		protected ENOVIDataObject convertOneObject(GalObjectBuilder builder, Object object,
		    ENOVIType type, ENOVILogonToken token) {
		    return(builder.getActivityInstances((ActivityInstance)object, type, token)[0]);
		};
	    };
    }

    /**
     * A converter from an IBMWorflow API Item (WorkItem, ActivityInstanceNotification
     * or ProcessInstanceNotification) to an ENOVIDataObject.
     */
    protected Converter getNewItemConverter() {
	return new Converter() {
		protected ENOVIDataObject convertOneObject(GalObjectBuilder builder, Object object,
		    ENOVIType type, ENOVILogonToken token) {

		    Item item = (Item)object;

		    // The order of the instanceof tests picks the getWorkItems overload. These are the
		    // three kinds that getWorkItems(ExecutionService, ...) gathers. Any other Item raises
		    // IllegalArgumentException, which convertAllObjects catches and skips.
		    if(item instanceof WorkItem) {
			return(builder.getWorkItems((WorkItem)item, type, token)[0]);
		    } else if(item instanceof ActivityInstanceNotification) {
			return(builder.getWorkItems((ActivityInstanceNotification)item,
				type, token)[0]);
		    } else if(item instanceof ProcessInstanceNotification) {
			return(builder.getWorkItems((ProcessInstanceNotification)item,
				type, token)[0]);
		    } else {
			String message = new StringBuffer().
			    append("Item class \"").
			    append(item.getClass()).
			    append("\" is not a subclass of WorkItem, ActivityInstanceNotification or ProcessInstanceNotification").
			    toString();
			throw new IllegalArgumentException(message);
		    }
		};
	    };
    }

    /**
     * Creates and initializes a new GalBaseObject of the given type name
     * using the read type matching the given ENOVIType.
     */
    protected GalBaseObject getNewGalBaseObject(String typeName,
	ENOVIType type, ENOVILogonToken token) {

	// The data object is built on the READ_MASK type looked up by the web type name, not on the
	// type instance passed in.
	ENOVIType enovType = ENOVTypeFactory.getTypeEngine(token).
	    getType(type.getWebTypeName(),  ENOVTypeMask.READ_MASK);
	GalBaseObject data = new GalBaseObject(typeName, enovType, token);
	// Initialization runs here, so every caller only has to set attributes.
	data.postCreateInit();

	return data;
    }

    /**
     * Given the criteria map of a GalCriteria this method returns a Collection
     * that contains all the GalCriteriaEntry stored in it.
     *
     * @param criteria The criterion to flatten.
     *
     * @return A not <code>null</code> Collection. Can be empty.
     */
    protected Collection flattenCriteria(Map criteria) {
        List flatten = new LinkedList();
        // Every value of the map must be a List of entries; any other value raises
        // ClassCastException. Entries come out in the map's iteration order, and an empty map
        // gives an empty list.
        Iterator i = criteria.values().iterator();

        while(i.hasNext()) {
            flatten.addAll((List)i.next());
        }

        return flatten;
    }

    /**
     * In some cases, Workflow API doesn't do checks on its input.
     * and let the Catalog fails. This method simply check if the given
     * String is not null if it is not, returns the given String,
     * if it is, returns an empty String.
     *
     * @param s the String instance to check if it is null or not.
     *
     * @return a String that is either the given String or an empty String.
     */
    protected String ensureNotNull(String s) {
	return(GalWFUtil.null2Empty(s));
    }

    /**
     * In some cases, Workflow API doesn't do checks on its input.
     * and let the Catalog fails. This method simply check if the given
     * Calendar is not null if it is not, returns a Date built from the given
     * Calendar, if it is, returns <code>null</code>.
     *
     * @param cal the Calendar instance to check if it is null or not.
     *
     * @return the Date of the given Calendar or <code>null</code>.
     */
    protected Date ensureNotNull(Calendar cal) {
	// Unlike the String overload, a missing Calendar maps to null, so date attributes can be left
	// null.
	if(null == cal) {
	    return(null);
	} else {
	    return(cal.getTime());
	}
    }

    /**
     * Given a GalCriteria, an ExecutionService and a SearchEngine
     * launches the search using the given SearchEngine and returns
     * the result.
     *
     * @exception FmcException If the search fails.
     */
    protected Object[] search(ExecutionService exeService,
	GalCriteria criteria, SearchEngine engine)
	throws FmcException {

        // getOrder() true sorts ascending, false descending.
        return(engine.search(exeService, flattenCriteria(criteria.getCriteria()),
		criteria.getOperator(),
		criteria.getOrderBy(),
		criteria.getOrder() ? "ASC" : "DESC"));
    }

    /**
     * Given a GalCriteria, an ExecutionService return
     * all the ProcessInstances.
     *
     * @param exeService the ExecutionService to use to do the Search.
     * @param criteria A GalCriteria that give informations about
     * what kind of ProcessInstance must be looked for.
     *
     * @return A not <code>null</code> Array of ProcessInstance.
     *
     * @exception FmcException is the search fails.
     */
    protected ProcessInstance[] getAllProcessInstance(ExecutionService exeService,
	GalCriteria criteria) throws FmcException {

        // The cast requires the engine to return an array whose runtime type is ProcessInstance[].
        // An Object[] would raise ClassCastException here, and the same holds for the other typed
        // searches below.
        return(((ProcessInstance[])search(exeService, criteria, ProcessSearch.getInstance())));
    }

    /**
     * Given a GalCriteria, an ExecutionService return
     * all the WorkItems.
     *
     * @param exeService the ExecutionService to use to do the Search.
     * @param criteria A GalCriteria that give informations about
     * what kind of WorkItem must be looked for.
     *
     * @return A not <code>null</code> Array of WorkItem.
     *
     * @exception FmcException is the search fails.
     */
    protected WorkItem[] getAllWorkItems(ExecutionService exeService,
	GalCriteria criteria) throws FmcException {

        return(((WorkItem[])search(exeService, criteria, WorkItemSearch.getInstance())));
    }

    /**
     * Given a GalCriteria, an ExecutionService return
     * all the ActivityInstanceNotification.
     *
     * @param exeService the ExecutionService to use to do the Search.
     * @param criteria A GalCriteria that give informations about
     * what kind of ActivityInstanceNotification must be looked for.
     *
     * @return A not <code>null</code> Array of ActivityInstanceNotification.
     *
     * @exception FmcException is the search fails.
     */
    protected ActivityInstanceNotification[] getAllActivityInstanceNotifications(ExecutionService exeService,
	GalCriteria criteria) throws FmcException {

        return(((ActivityInstanceNotification[])search(exeService, criteria,
		    ActivityInstanceNotificationSearch.getInstance())));
    }

    /**
     * Given a GalCriteria, an ExecutionService return
     * all the ProcessInstanceNotification.
     *
     * @param exeService the ExecutionService to use to do the Search.
     * @param criteria A GalCriteria that give informations about
     * what kind of ProcessInstanceNotification must be looked for.
     *
     * @return A not <code>null</code> Array of ProcessInstanceNotification.
     *
     * @exception FmcException is the search fails.
     */
    protected ProcessInstanceNotification[] getAllProcessInstanceNotifications(ExecutionService exeService,
	GalCriteria criteria) throws FmcException {

        return(((ProcessInstanceNotification[])search(exeService, criteria, ProcessInstanceNotificationSearch.getInstance())));
    }

    /**
     * Given a GalCriteria, an ExecutionService return
     * all the ProcessTemplate.
     *
     * @param exeService the ExecutionService to use to do the Search.
     * @param criteria A GalCriteria that give informations about
     * what kind of ProcessTemplate must be looked for.
     *
     * @return A not <code>null</code> Array of ProcessTemplate.
     *
     * @exception FmcException is the search fails.
     */
    protected ProcessTemplate[] getAllProcessTemplates(ExecutionService exeService,
	GalCriteria criteria) throws FmcException {

	return(((ProcessTemplate[])search(exeService, criteria,
	        TemplateSearch.getInstance())));
    }

    /**
     * Given a GalCriteria, an ExecutionService return
     * all the ActivityInstance.
     *
     * @param exeService the ExecutionService to use to do the Search.
     * @param criteria A GalCriteria that give informations about
     * what kind of ActicityInstance must be looked for.
     *
     * @return A not <code>null</code> Array of ActivityInstance.
     *
     * @exception FmcException is the search fails.
     */
    protected ActivityInstance[] getAllActivityInstances(ExecutionService exeService,
	GalCriteria criteria) throws FmcException {

	return(((ActivityInstance[])search(exeService, criteria,
	        ActivitySearch.getInstance())));
    }

    /**
     * Check if the set of allowed Templates means that we must filter.
     *
     * @param allowedTemplate the Set of allowed Template.
     *
     * @return <code>true</code> if we must filter objetcs based on their
     * templateNames or <code>false</code> otherwise.
     */
    protected boolean mustFilter(Set allowedTemplate) {
	boolean result = false;

	// An empty set, or one holding "ALL" or "all", lets everything through. Any other spelling,
	// such as "All", is treated as a template name.
	if(!allowedTemplate.isEmpty() && !allowedTemplate.contains("ALL")
	    && !allowedTemplate.contains("all")) {

	    result = true;
	}

	return(result);
    }

    /**
     * Filter the given array of ProcessInstance based on the user's
     * allowed Template.
     *
     * @param processInstances an array of ProcessInstance to filter.
     * @param allowedTemplates The templates the current user can see.
     *
     * @return Array of ProcessInstance only containing the ones allowed
     * for the current user.
     * @throws FmcException an IBM Workflow Fundation in some case.
     */
    protected ProcessInstance[] filter(ProcessInstance[] processInstances,
	Set allowedTemplates) throws FmcException {

	// When no filtering applies, the same array instance is returned, not a copy. When filtering
	// applies, kept entries stay in their original order.
	ProcessInstance[] filteredResult = processInstances;

	if(mustFilter(allowedTemplates)) {
	    List filtered = new LinkedList();
	    int length = processInstances.length;
	    ProcessInstance pi = null;

	    for(int i=0; i<length; i++) {
		pi = processInstances[i];

		if(allowedTemplates.contains(pi.processTemplateName())) {
		    filtered.add(pi);
		}
	    }

	    filteredResult = (ProcessInstance[])filtered.toArray(new ProcessInstance[filtered.size()]);
	}

	return(filteredResult);
    }

    /**
     * A simple method that creates an array of the same class that the
     * one given but of the given size.
     *
     * @param objects The object to use to make an array of same class
     * instance.
     * @param size the size to give to the array.
     *
     * @return An Object array of the size requested.
     */
    protected Object[] similarArrayOfSize(Object[] objects, int size) {
	Class arrayClass = objects.getClass().getComponentType();

	return((Object[])Array.newInstance(arrayClass, size));
    }

    /**
     * Filter the given array of Item based on the user's
     * allowed Template.
     *
     * @param items an array of Item to filter.
     * @param allowedTemplates The templates the current user can see.
     *
     * @return Array of Item only containing the ones allowed
     * for the current user.
     *
     * @throws FmcException an IBM Workflow Fundation in some case.
     */
    protected Item[] filter(Item[] items, Set allowedTemplates) throws FmcException {
	Item[] filteredResult = items;

	if(mustFilter(allowedTemplates)) {
	    List filtered = new LinkedList();
	    int length = items.length;
	    Item item = null;

	    for(int i=0; i<length; i++) {
		item = items[i];

		// Each item costs a processInstance() call to reach its template name, and an FmcException
		// there aborts the whole filter.
		if(allowedTemplates.contains(item.processInstance().processTemplateName())) {
		    filtered.add(item);
		}
	    }

	    // The result keeps the runtime component type of items, so a WorkItem[] passed in comes
	    // back as a WorkItem[]. getWorkItems casts the result back to the concrete array type, and
	    // an Item[] would fail that cast.
	    filteredResult = (Item[])filtered.toArray(similarArrayOfSize(items, filtered.size()));
	}

	return(filteredResult);
    }

    /**
     * Filter the given array of ProcessTemplate based on the user's
     * allowed Template.
     *
     * @param processTemplates an array of ProcessTemplate to filter.
     * @param allowedTemplates The templates the current user can see.
     *
     * @return Array of ProcessTemplate only containing the ones allowed
     * for the current user.
     *
     * @throws FmcException an IBM Workflow Fundation in some case.
     */
    protected ProcessTemplate[] filter(ProcessTemplate[] processTemplates,
	Set allowedTemplates) throws FmcException {

	ProcessTemplate[] filteredResult = processTemplates;

	if(mustFilter(allowedTemplates)) {
	    List filtered = new LinkedList();
	    int length = processTemplates.length;
	    ProcessTemplate pt = null;

	    for(int i=0; i<length; i++) {
		pt = processTemplates[i];

		// Templates are matched on their own name; instances and items are matched on
		// processTemplateName().
		if(allowedTemplates.contains(pt.name())) {
		    filtered.add(pt);
		}
	    }

	    filteredResult = (ProcessTemplate[])filtered.toArray(new ProcessTemplate[filtered.size()]);
	}

	return(filteredResult);
    }

    /**
     * Simple implementation detail.
     *
     * @param allowedTemplates We are searching is this list
     *
     * @return The process instance names of the instances that have
     * for template one of those contained in <code>allowedTemplate</code>.
     */
    protected Set getAllProcessInstanceToFilterActivityInstances(ExecutionService exeService,
	Set allowedTemplates) throws FmcException {

	final WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME,
	    "getAllProcessInstanceToFilterActivityInstances()");
	Set allProcessInstances = new HashSet();

	try {
	    // Activity instances carry only a process instance name. So every process instance is
	    // fetched with name LIKE "*" and filtered by template, to learn which instance names are
	    // allowed.
	    GalCriteriaEntry criteriaEntry = new GalCriteriaEntry("name", "LIKE", "*");
	    GalCriteria criteria = new GalCriteria();
	    criteria.addCriteriaEntry(criteriaEntry);
	    ProcessInstance[] allInstances = (filter(getAllProcessInstance(exeService,criteria),
		    allowedTemplates));
	    String pi = null;

	    for(int i=0, length=allInstances.length; i<length; i++) {
		pi = allInstances[i].name();
		allProcessInstances.add(pi);
		tracer.println(new StringBuffer().
		    append(i+1).
		    append(") process : ").
		    append(pi).
		    toString());
	    }
	    
	    return(allProcessInstances);
	} finally {
	    tracer.endMethod();
	}
    }

    /**
     * Filter the given array of ActivityInstance based on the user's
     * allowed Template.
     *
     * @param activityInstances an array of ActivityInstance to filter.
     * @param allowedTemplates The templates the current user can see.
     *
     * @return Array of ActivityInstance only containing the ones allowed
     * for the current user.
     * @throws FmcException an IBM Workflow Fundation in some case.
     */
    protected ActivityInstance[] filter(ActivityInstance[] activityInstances,
	Set allowedTemplates, ExecutionService exeService) throws FmcException {

	ActivityInstance[] filteredResult = activityInstances;

	if(mustFilter(allowedTemplates)) {
	    // This runs a full process instance search on every call that has to filter.
	    Set processInstances = getAllProcessInstanceToFilterActivityInstances(exeService, allowedTemplates);
	    List filtered = new LinkedList();
	    int length = activityInstances.length;
	    ActivityInstance ai = null;

	    for(int i=0; i<length; i++) {
		ai = activityInstances[i];

		// An activity is kept when its process instance name is among the allowed instance names.
		if(processInstances.contains(ai.processInstanceName())) {
		    filtered.add(ai);
		}
	    }

	    filteredResult = (ActivityInstance[])filtered.toArray(new ActivityInstance[filtered.size()]);
	}

	return(filteredResult);
    }

    /**
     * Returns a ProcessInstance based on the given criteria
     *
     * @param type The ENOVIType in with ProcessInstance must
     * appear to the ENOVManager.
     * @param token The user's ENOVILogonToken
     * @param startIndex The index to start to get the ENOVIDataObject.
     * Value of 0 means the first ENOVIDataObject available.
     * @param count The number of ENOVIDataObject to retrieve starting
     * at index <code>startIndex</code>.
     * As a special case, if this value is 0, it will try to get
     * all the objects starting at the given index.
     * @param criteria The criteria used to filter the list of
     * ENOVIDataObject to return.
     *
     * @return A not <code>null</code> List of ENOVIDataObject, may be empty.
     */
    public ENOVIDataObject[] getProcessInstances(ExecutionService exeService,
	ENOVIType type, ENOVILogonToken token, int startIndex, int count,
	GalCriteria criteria) {

	final WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME,
	    "getProcessInstances(ExecutionService, ENOVIType, ENOVILogonToken, int, int, GalCriteria)");
	ProcessInstance[] rawProcessInstances = null;

	try {
	    rawProcessInstances = getAllProcessInstance(exeService, criteria);
	    tracer.println(new StringBuffer().
		append("There are ").
		append(rawProcessInstances.length).
		append(" process(es) before the filter").toString());
	    // Filtering happens before paging, so startIndex and count refer to positions in the
	    // filtered list.
	    rawProcessInstances = filter(rawProcessInstances,
	        GalWFUtil.getAllowedTemplates(token));
	    tracer.println(new StringBuffer().
		append("There are ").
		append(rawProcessInstances.length).
		append(" process(es) after the filter").toString());

	    return(getNewProcessInstanceConverter().convertAllObjects(this,
		rawProcessInstances, startIndex, count, type, token));
	} catch(Exception ex) {
	    // Any failure, including a failing search, yields an empty array, never null.
	    tracer.printError(ex);
	    return(new ENOVIDataObject[0]);
	} finally {
	    tracer.endMethod();
	}
    }

    /**
     * Returns the localized text for the audit mode of a ProcessInstance.
     */
    protected String getStringForProcessInstanceAuditMode(AuditSetting mode) {
	return(getStringForAuditMode(mode));
    }

    /**
     * Returns the localized text for the state of a ProcessInstance.
     */
    protected String getStringForProcessInstanceState(ExecutionState state) {
	return(getPIStringForState(state));
    }

    /**
     * Creates one ENOVIDataObject for the given ProcessInstance.
     *
     * @param process The ProcessInstance instance to base the creation
     * of the corresponding ENOVIDataObject on.
     * @param type The ENOVIType that must be used to create the
     * ENOVIDataObject instance.
     * @param token The ENOVIToken representing this user.
     *
     * @return An array containing one ENOVIDataObject representing the given
     * ProcessInstance. If some exception occur, the array will be empty.
     */
    public ENOVIDataObject[] getProcessInstances(ProcessInstance process,
	ENOVIType type, ENOVILogonToken token) {

	final WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME,
	    "getProcessInstances(ProcessInstance, ENOVIType, ENOVILogonToken)");
	GalBaseObject processData = null;

	try {
	    // An exception on any attribute discards the whole object, and the method returns an empty
	    // array.
	    processData = getNewGalBaseObject("GWFProcessInstance", type, token);

	    processData.setAttrValue("auditMode", ensureNotNull(getStringForProcessInstanceAuditMode(process.auditMode())));
	    processData.setAttrValue("category", ensureNotNull(process.category()));
	    processData.setAttrValue("creationTime", ensureNotNull(process.creationTime()));
	    processData.setAttrValue("description", ensureNotNull(process.description()));
	    processData.setAttrValue("documentation", ensureNotNull(process.documentation()));
	    processData.setAttrValue("endTime", ensureNotNull(process.endTime()));
	    processData.setAttrValue("inputDataStructure", ensureNotNull(process.inContainerName()));
	    processData.setAttrValue("name", ensureNotNull(process.name()));
	    processData.setAttrValue("notification", ensureNotNull(process.notificationTime()));
	    processData.setAttrValue("organization", ensureNotNull(process.organizationName()));
	    processData.setAttrValue("outputDataStructure", ensureNotNull(process.outContainerName()));
	    processData.setAttrValue("parentName", ensureNotNull(process.parentName()));
	    processData.setAttrValue("persistantOID", ensureNotNull(process.persistentOid()));
	    processData.setAttrValue("processAdministrator", ensureNotNull(process.processAdmin()));
	    processData.setAttrValue("role", ensureNotNull(process.roleName()));
	    processData.setAttrValue("startTime", ensureNotNull(process.startTime()));
	    processData.setAttrValue("starter", ensureNotNull(process.starter()));
	    processData.setAttrValue("state", ensureNotNull(getStringForProcessInstanceState(process.state())));
	    processData.setAttrValue("suspensionExpirationTime", ensureNotNull(process.suspensionExpirationTime()));
	    processData.setAttrValue("suspensionTime", ensureNotNull(process.suspensionTime()));
	    processData.setAttrValue("templateName", ensureNotNull(process.processTemplateName()));
	    processData.setAttrValue("topLevelProcess", ensureNotNull(process.topLevelName()));

	    return(new ENOVIDataObject[]{processData});
	} catch(Exception ex) {
	    tracer.printError(ex);
	    return(new ENOVIDataObject[0]);
	} finally {
	    tracer.endMethod();
	}
    }

    /**
     * Returns a ProcessTemplate based on the given criteria
     *
     * @param type The ENOVIType in with ProcessTemplate must
     * appear to the ENOVManager.
     * @param token The user's ENOVILogonToken
     * @param startIndex The index to start to get the ENOVIDataObject.
     * Value of 0 means the first ENOVIDataObject available.
     * @param count The number of ENOVIDataObject to retrieve starting
     * at index <code>startIndex</code>.
     * As a special case, if this value is 0, it will try to get
     * all the objects starting at the given index.
     * @param criteria The criteria used to filter the list of
     * ENOVIDataObject to return.
     *
     * @return A not <code>null</code> List of ENOVIDataObject, may be empty.
     */
    public ENOVIDataObject[] getProcessTemplates(ExecutionService exeService,
	ENOVIType type, ENOVILogonToken token, int startIndex, int count, GalCriteria criteria) {

	final WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME,
	    "getProcessTemplates(ExecutionService, ENOVIType, ENOVILogonToken, int, int, GalCriteria)");
	ProcessTemplate[] rawProcessTemplates = null;

	try {
	    rawProcessTemplates = getAllProcessTemplates(exeService, criteria);
	    tracer.println(new StringBuffer().
		append("There are ").
		append(rawProcessTemplates.length).
		append(" template(s) before the filter").toString());
	    rawProcessTemplates = filter(rawProcessTemplates, GalWFUtil.getAllowedTemplates(token));
	    tracer.println(new StringBuffer().
		append("There are ").
		append(rawProcessTemplates.length).
		append(" template(s) after the filter").toString());

	    return(getNewProcessTemplateConverter().convertAllObjects(this,
		rawProcessTemplates, startIndex, count, type, token));
	} catch(Exception ex) {
	    tracer.printError(ex);
	    return(new ENOVIDataObject[0]);
	} finally {
	    tracer.endMethod();
	}
    }

    /**
     * Returns the localized text for the audit mode of a ProcessTemplate.
     */
    protected String getStringForProcessTemplateAuditMode(AuditSetting processTemplateAuditSetting) {
	return(getStringForAuditMode(processTemplateAuditSetting));
    }

    /**
     * Create one ENOVIDataObject for the given ProcessTemplate.
     *
     * @param process The ProcessTemplate instance to base the creation
     * of the corresponding ENOVIDataObject on.
     * @param type The ENOVIType that must be used to create the
     * ENOVIDataObject instance.
     * @param token The ENOVIToken representing this user.
     *
     * @return An array containing one ENOVIDataObject representing the given
     * ProcessTemplate. If some exception occur, the array will be empty.
     */
    public ENOVIDataObject[] getProcessTemplates(ProcessTemplate process,
	ENOVIType type, ENOVILogonToken token) {

	final WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME,
	    "getProcessTemplates(ProcessTemplate, ENOVIType, ENOVILogonToken)");
	GalBaseObject processData = null;

	try {
	    processData = getNewGalBaseObject("GWFTemplate", type, token);

	    processData.setAttrValue("auditMode", ensureNotNull(getStringForProcessTemplateAuditMode(process.auditMode())));
	    processData.setAttrValue("category", ensureNotNull(process.category()));
	    processData.setAttrValue("creationTime", ensureNotNull(process.creationTime()));
	    processData.setAttrValue("description", ensureNotNull(process.description()));
	    processData.setAttrValue("documentation", ensureNotNull(process.documentation()));
	    processData.setAttrValue("inputDataStructure", ensureNotNull(process.inContainerName()));
	    processData.setAttrValue("lastModificationTime", ensureNotNull(process.lastModificationTime()));
	    processData.setAttrValue("name", ensureNotNull(process.name()));
	    processData.setAttrValue("organization", ensureNotNull(process.organizationName()));
	    processData.setAttrValue("outputDataStructure", ensureNotNull(process.outContainerName()));
	    processData.setAttrValue("persistantOID", ensureNotNull(process.persistentOid()));
	    processData.setAttrValue("processAdministrator", ensureNotNull(process.processAdmin()));
	    processData.setAttrValue("role", ensureNotNull(process.roleName()));

	    return(new ENOVIDataObject[]{processData});
	} catch(Exception ex) {
	    tracer.printError(ex);
	    return(new ENOVIDataObject[0]);
	} finally {
	    tracer.endMethod();
	}
    }

    /**
     * Returns a ActivityInstance based on the given criteria
     *
     * @param exeService The ExecutionService to look for ActivityInstance
     * were asked for.
     * @param type The ENOVIType in with ActivityInstance must
     * appear to the ENOVManager.
     * @param token The user's ENOVILogonToken
     * @param startIndex The index to start to get the ENOVIDataObject.
     * Value of 0 means the first ENOVIDataObject available.
     * @param count The number of ENOVIDataObject to retrieve starting
     * at index <code>startIndex</code>.
     * As a special case, if this value is 0, it will try to get
     * all the objects starting at the given index.
     * @param criteria The criteria used to filter the list of
     * ENOVIDataObject to return.
     *
     * @return A not <code>null</code> List of ENOVIDataObject, may be empty.
     */
    public ENOVIDataObject[] getActivityInstances(ExecutionService exeService,
	ENOVIType type, ENOVILogonToken token, int startIndex, int count, GalCriteria criteria) {

	final WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME,
	    "getActivityInstance(ExecutionService, ENOVIType, ENOVILogonToken, int, int, GalCriteria)");
	ActivityInstance[] rawActivityInstances = null;

	try {
	    rawActivityInstances = getAllActivityInstances(exeService, criteria);
	    tracer.println(new StringBuffer().
		append("There are ").
		append(rawActivityInstances.length).
		append(" activity instance(s) before the filter").toString());
	    rawActivityInstances = filter(rawActivityInstances,
		GalWFUtil.getAllowedTemplates(token), exeService);
	    tracer.println(new StringBuffer().
		append("There are ").
		append(rawActivityInstances.length).
		append(" activity instance(s) after the filter").toString());

	    return(getNewActivityInstanceConverter().convertAllObjects(this,
		rawActivityInstances, startIndex, count, type, token));
	} catch(Exception ex) {
	    tracer.printError(ex);
	    return(new ENOVIDataObject[0]);
	} finally {
	    tracer.endMethod();
	}
    }

    /**
     * Since IBM might return null for the ErrorReason of a ActivityInstance, we need to avoid
     * any potential null being returned by the IBM API.
     *
     * @param reason The FmcError to avoid its potential null values.
     *
     * @return A String representation of the given FmcError but will
     * perform needed checks to return a non <code>null</code> String.
     */
    protected String formatErrorReason(FmcError reason) {
	// A missing reason gives a single space, not an empty string.
	String value = " ";

	if(null != reason) {
	    // messageText is a MessageFormat pattern: with "Step {0} failed" and parameters {"X"}, the
	    // text is "Step X failed". A single quote in the pattern is taken as MessageFormat
	    // quoting.
	    value = MessageFormat.format(reason.messageText, reason.parameters);
	}

	return(value);
    }

    /**
     * Since IBM might return null for the staff of a ActivityInstance, we need to avoid
     * any potential null being returned by the IBM API.
     *
     * @param staff The staffs where the ActivityInstance is available.
     *
     * @return A String representation of the given staffs but will
     * perform needed checks to return a non <code>null</code> String.
     */
    protected String formatActivityStaff(String[] staff) {
	return(formatStringArray(staff, ", "));
    }

    /**
     * Returns the localized text for the notification state of an ActivityInstance.
     */
    protected String getStringForActivityEscalation(Escalation escalation) {
	return(getAIStringForEscalation(escalation));
    }

    /**
     * Returns the localized text for the state of an ActivityInstance.
     */
    protected String getStringForActivityState(com.ibm.workflow.api.ActivityInstancePackage.ExecutionState state) {
	return(getAIStringForState(state));
    }

    /**
     * Returns the localized text for the kind of an ActivityInstance.
     */
    protected String getStringForActivityType(Type type) {
	return(getActivityType(type));
    }

    /**
     * Returns the localized text for a manual start or exit mode of an ActivityInstance.
     */
    protected String getStringForActivityManualMode(boolean manualMode) {
	return(getManualMode(manualMode));
    }

    /**
     * Creates the ENOVIDataObject corresponding to the given ActivityInstance.
     *
     * @param activity The ActivityInstance to get the ENOVIDataObject for.
     * @param type The ENOVIType started to create ENOVIDataObject.
     * @param token The ENOVILogonToken giving informations about
     * the current user.
     *
     * @return An array containing one ENOVIDataObject representing the given
     * ActivityInstance. If some exception occur, the array will be empty.
     */
    public ENOVIDataObject[] getActivityInstances(ActivityInstance activity,
	ENOVIType type, ENOVILogonToken token) {

	final WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME,
	    "getActivityInstance(ActivityInstance, ENOVIType, ENOVILogonToken)");
	GalBaseObject activityData = null;

	try {
	    activityData = getNewGalBaseObject("GWFActivityInstance", type, token);

	    activityData.setAttrValue("category", ensureNotNull(activity.category()));
	    activityData.setAttrValue("description", ensureNotNull(activity.description()));
	    activityData.setAttrValue("documentation", ensureNotNull(activity.documentation()));
	    activityData.setAttrValue("endTime", ensureNotNull(activity.endTime()));
	    activityData.setAttrValue("errorReason", formatErrorReason(activity.errorReason()));
	    activityData.setAttrValue("expirationTime", ensureNotNull(activity.expirationTime()));
	    activityData.setAttrValue("firstNotification", ensureNotNull(activity.firstNotificationTime()));
	    activityData.setAttrValue("firstNotifiedPersons", formatActivityStaff(activity.firstNotifiedPersons()));
	    activityData.setAttrValue("implementation", ensureNotNull(activity.implementation()));
	    activityData.setAttrValue("inputDataStructure", ensureNotNull(activity.inContainerName()));
	    activityData.setAttrValue("lastModificationTime", ensureNotNull(activity.lastModificationTime()));
	    activityData.setAttrValue("lastStateChangeTime", ensureNotNull(activity.lastStateChangeTime()));
	    activityData.setAttrValue("manualExitMode", ensureNotNull(getStringForActivityManualMode(activity.manualExitMode())));
	    activityData.setAttrValue("manualStartMode", ensureNotNull(getStringForActivityManualMode(activity.manualStartMode())));
	    activityData.setAttrValue("name", ensureNotNull(activity.name()));
	    activityData.setAttrValue("outputDataStructure", ensureNotNull(activity.outContainerName()));
	    activityData.setAttrValue("persistantOID", ensureNotNull(activity.persistentOid()));
	    activityData.setAttrValue("priority", formatNumber(activity.priority()));
	    activityData.setAttrValue("process", ensureNotNull(activity.processInstanceName()));
	    activityData.setAttrValue("processAdministrator", ensureNotNull(activity.processAdmin()));
	    activityData.setAttrValue("secondNotification", ensureNotNull(activity.secondNotificationTime()));
	    activityData.setAttrValue("staff", formatActivityStaff(activity.staff()));
	    activityData.setAttrValue("startCondition", ensureNotNull(activity.startCondition()));
	    activityData.setAttrValue("startTime", ensureNotNull(activity.startTime()));
	    activityData.setAttrValue("state", ensureNotNull(getStringForActivityState(activity.state())));
	    activityData.setAttrValue("stateOfNotification", ensureNotNull(getStringForActivityEscalation(activity.stateOfNotification())));
	    activityData.setAttrValue("gwftype", ensureNotNull(getStringForActivityType(activity.kind())));
	    // The starter may not be available; fall back to "NA".
	    try {
		// Only the starter is isolated: its failure costs one attribute, while a failure in any
		// earlier attribute drops the whole object.
		activityData.setAttrValue("starter", ensureNotNull(activity.starter()));
	    } catch(Exception ex) {
		activityData.setAttrValue("starter", getStateValue("NA"));
	    }

	    return(new ENOVIDataObject[]{activityData});
	} catch(Exception ex) {
	    tracer.printError(ex);
	    return(new ENOVIDataObject[0]);
	} finally {
	    tracer.endMethod();
	}
    }

    /**
     * Returns the work items, activity instance notifications and process
     * instance notifications matching the given criteria.
     *
     * @param exeService The ExecutionService to use to ask for informations
     * on workitems.
     * @param type The ENOVIType in with the items must
     * appear to the ENOVManager.
     * @param token The user's ENOVILogonToken
     * @param startIndex The index to start to get the ENOVIDataObject.
     * Value of 0 means the first ENOVIDataObject available.
     * @param count The number of ENOVIDataObject to retrieve starting
     * at index <code>startIndex</code>.
     * As a special case, if this value is 0, it will try to get
     * all the objects starting at the given index.
     * @param criteria The criteria used to filter the list of
     * ENOVIDataObject to return.
     *
     * @return A not <code>null</code> List of ENOVIDataObject, may be empty.
     */
    public ENOVIDataObject[] getWorkItems(ExecutionService exeService,
	ENOVIType type, ENOVILogonToken token, int startIndex, int count,
	GalCriteria criteria) {

	final WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME,
	    "getWorkItems(ExecutionService, ENOVIType, ENOVILogonToken, int, int, GalCriteria)");

	try {
	    // The allowed templates are read once and shared by the three filters below.
	    Set allowedTemplate = GalWFUtil.getAllowedTemplates(token);
	    WorkItem[] rawWorkItems = null;

	    // Each of the three searches has its own try. A failure in one kind leaves that kind
	    // empty, and the other kinds are still returned.
	    try {
		rawWorkItems = getAllWorkItems(exeService, criteria);
		tracer.println(new StringBuffer().
		    append("There are ").
		    append(rawWorkItems.length).
		    append(" workitem(s) before the filter").toString());
		// This cast relies on filter keeping the WorkItem[] runtime type, both when it filters and
		// when it returns the array untouched.
		rawWorkItems = (WorkItem[])filter(rawWorkItems, allowedTemplate);
		tracer.println(new StringBuffer().
		    append("There are ").
		    append(rawWorkItems.length).
		    append(" workitem(s) after the filter").toString());
	    } catch(Exception ex) {
		tracer.printError(ex);
		rawWorkItems = new WorkItem[0];
	    }

	    ActivityInstanceNotification[] rawAINotif = null;

	    try {
		rawAINotif = getAllActivityInstanceNotifications(exeService, criteria);
		tracer.println(new StringBuffer().
		    append("There are ").
		    append(rawAINotif.length).
		    append(" activity instance notification(s) before the filter").
		    toString());
		rawAINotif = (ActivityInstanceNotification[])filter(rawAINotif, allowedTemplate);
		tracer.println(new StringBuffer().
		    append("There are ").
		    append(rawAINotif.length).
		    append(" activity instance notification(s) after the filter").
		    toString());
	    } catch(Exception ex) {
		tracer.printError(ex);
		rawAINotif = new ActivityInstanceNotification[0];
	    }

	    ProcessInstanceNotification[] rawPINotif = new ProcessInstanceNotification[0];

	    try {
		rawPINotif = getAllProcessInstanceNotifications(exeService, criteria);
		tracer.println(new StringBuffer().
		    append("There are ").
		    append(rawPINotif.length).
		    append(" process instance notification(s) before the filter").
		    toString());
		rawPINotif = (ProcessInstanceNotification[])filter(rawPINotif, allowedTemplate);
		tracer.println(new StringBuffer().
		    append("There are ").
		    append(rawPINotif.length).
		    append(" process instance notification(s) after the filter").
		    toString());
	    } catch(Exception ex) {
		tracer.printError(ex);
		rawPINotif = new ProcessInstanceNotification[0];
	    }

	    // Paging applies to the concatenated list: work items first, then activity notifications,
	    // then process notifications. With 3, 2 and 1 of each, startIndex 4 and count 2 return the
	    // second activity notification and the process notification.
	    int length = rawWorkItems.length + rawAINotif.length + rawPINotif.length;
	    List allWorkItems = new ArrayList(length);
	    // We leave the ordering to the list of workitem gave to us by the IBM API!
	    allWorkItems.addAll(Arrays.asList((Object[])rawWorkItems));
	    allWorkItems.addAll(Arrays.asList((Object[])rawAINotif));
	    allWorkItems.addAll(Arrays.asList((Object[])rawPINotif));

	    // The target array is exactly the list size, so toArray fills it and returns it.
	    return(getNewItemConverter().convertAllObjects(this,
		(Item[])allWorkItems.toArray(new Item[length]), startIndex, count,
		type, token));
	} catch(Exception ex) {
	    tracer.printError(ex);
	    return(new ENOVIDataObject[0]);
	} finally {
	    tracer.endMethod();
	}
    }

    /**
     * Since IBM might return null for the staff of a WorkItem, we need to avoid
     * any potential null being returned by the IBM API.
     *
     * @param staff The staffs where the WorkItem is available.
     *
     * @return A String representation of the given staffs but will
     * perform needed checks to return a non <code>null</code> String.
     */
    protected String formatWorkItemStaff(String[] staff) {
	return(formatStringArray(staff, ", "));
    }

    /**
     * Returns the localized text for a manual start or exit mode of a WorkItem.
     */
    protected String getStringForWorkItemManualMode(boolean startMode) {
	return(getManualMode(startMode));
    }

    /**
     * Returns the localized text for the reason an Item was received.
     */
    protected String getStringForWorkItemAssignReason(AssignReason reason) {
	return(getAssignReason(reason));
    }

    /**
     * Returns the localized text for the state of an Item.
     */
    protected String getStringForWorkItemState(com.ibm.workflow.api.ItemPackage.ExecutionState state) {
	return(getITStringForState(state));
    }

    /**
     * Returns the localized text for the kind of an Item.
     */
    protected String getStringForItemType(ItemType type) {
	return(getItemType(type));
    }

    /**
     * Creates one ENOVIDataObject for the given WorkItem.
     *
     * @param workitem The WorkItem instance to base the creation
     * of the corresponding ENOVIDataObject on.
     * @param type The ENOVIType that must be used to create the
     * ENOVIDataObject instance.
     * @param token The ENOVIToken representing this user.
     *
     * @return An array containing one ENOVIDataObject representing the given
     * WorkItem. If some exception occur, the array will be empty.
     */
    public ENOVIDataObject[] getWorkItems(WorkItem workitem, ENOVIType type,
	ENOVILogonToken token) {

	final WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME,
	    "getWorkItems(WorkItem, ENOVIType, ENOVILogonToken)");
	GalBaseObject workItemData = null;

	try {
	    workItemData = getNewGalBaseObject("GWFWorkItem", type, token);

	    workItemData.setAttrValue("category", ensureNotNull(((Item)workitem).category()));
	    workItemData.setAttrValue("description", ensureNotNull(((Item)workitem).description()));
	    workItemData.setAttrValue("documentation", ensureNotNull(((Item)workitem).documentation()));
	    workItemData.setAttrValue("endTime", ensureNotNull(((Item)workitem).endTime()));
	    workItemData.setAttrValue("exitCondition", ensureNotNull(workitem.exitCondition()));
	    workItemData.setAttrValue("firstNotification", ensureNotNull(workitem.firstNotificationTime()));
	    workItemData.setAttrValue("implementation", ensureNotNull(workitem.implementation()));
	    workItemData.setAttrValue("inputDataStructure", ensureNotNull(((Item)workitem).inContainerName()));
	    workItemData.setAttrValue("manualExitMode", ensureNotNull(getStringForWorkItemManualMode(workitem.manualExitMode())));
	    workItemData.setAttrValue("manualStartMode", ensureNotNull(getStringForWorkItemManualMode(workitem.manualStartMode())));
	    workItemData.setAttrValue("name", ensureNotNull(((Item)workitem).name()));
	    workItemData.setAttrValue("onWorkListOf", formatWorkItemStaff(workitem.staff()));
	    workItemData.setAttrValue("outputDataStructure", ensureNotNull(((Item)workitem).outContainerName()));
	    workItemData.setAttrValue("owner", ensureNotNull(((Item)workitem).owner()));
	    workItemData.setAttrValue("persistantOID", ensureNotNull(((Item)workitem).persistentOid()));
	    workItemData.setAttrValue("priority", formatNumber(workitem.priority()));
	    workItemData.setAttrValue("process", ensureNotNull(((Item)workitem).processInstanceName()));
	    workItemData.setAttrValue("processAdministrator", ensureNotNull(((Item)workitem).processAdmin()));
	    workItemData.setAttrValue("receivedAs", ensureNotNull(getStringForWorkItemAssignReason(((Item)workitem).receivedAs())));
	    workItemData.setAttrValue("secondNotification", ensureNotNull(workitem.secondNotificationTime()));
	    workItemData.setAttrValue("startCondition", ensureNotNull(workitem.startCondition()));
	    workItemData.setAttrValue("state", ensureNotNull(getStringForWorkItemState(workitem.state())));
	    // The template is read through the owning process instance; if that fails, the whole item
	    // is dropped.
	    workItemData.setAttrValue("templateName", ensureNotNull(((Item)workitem).processInstance().processTemplateName()));
	    // A work item on a process activity is labelled with the TypeProcess text instead of its
	    // item kind.
	    if(Type.PROCESS == workitem.activityKind()) {
		workItemData.setAttrValue("gwftype", ensureNotNull(getStateValue("TypeProcess")));
	    } else {
		workItemData.setAttrValue("gwftype", ensureNotNull(getStringForItemType(((Item)workitem).kind())));
	    }

	    return(new ENOVIDataObject[]{workItemData});
	} catch(Exception ex) {
	    tracer.printError(ex);
	    return(new ENOVIDataObject[0]);
	} finally {
	    tracer.endMethod();
	}
    }

    /**
     * Creates one ENOVIDataObject for the given ActivityInstanceNotification.
     *
     * @param notification The ActivityInstanceNotification instance to base the creation
     * of the corresponding ENOVIDataObject on.
     * @param type The ENOVIType that must be used to create the
     * ENOVIDataObject instance.
     * @param token The ENOVIToken representing this user.
     *
     * @return An array containing one ENOVIDataObject representing the given
     * ActivityInstanceNotification. If some exception occur, the array will be empty.
     */
    public ENOVIDataObject[] getWorkItems(ActivityInstanceNotification notification,
	ENOVIType type, ENOVILogonToken token) {

	final WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME,
	    "getWorkItems(ActivityInstanceNotification, ENOVIType, ENOVILogonToken)");
	GalBaseObject notificationData = null;

	try {
	    // Notifications use the same GWFWorkItem type as work items, so all three kinds appear in
	    // one list.
	    notificationData = (GalBaseObject)getNewGalBaseObject("GWFWorkItem", type, token);

	    notificationData.setAttrValue("category", ensureNotNull(((Item)notification).category()));
	    notificationData.setAttrValue("description", ensureNotNull(((Item)notification).description()));
	    notificationData.setAttrValue("documentation", ensureNotNull(((Item)notification).documentation()));
	    notificationData.setAttrValue("endTime", ensureNotNull(((Item)notification).endTime()));
	    notificationData.setAttrValue("exitCondition", ensureNotNull(notification.exitCondition()));
	    notificationData.setAttrValue("firstNotification", ensureNotNull(notification.firstNotificationTime()));
	    notificationData.setAttrValue("implementation", ensureNotNull(notification.implementation()));
	    notificationData.setAttrValue("inputDataStructure", ensureNotNull(((Item)notification).inContainerName()));
	    notificationData.setAttrValue("manualExitMode", ensureNotNull(getStringForWorkItemManualMode(notification.manualExitMode())));
	    notificationData.setAttrValue("manualStartMode", ensureNotNull(getStringForWorkItemManualMode(notification.manualStartMode())));
	    notificationData.setAttrValue("name", ensureNotNull(((Item)notification).name()));
	    notificationData.setAttrValue("onWorkListOf", formatWorkItemStaff(notification.staff()));
	    notificationData.setAttrValue("outputDataStructure", ensureNotNull(((Item)notification).outContainerName()));
	    notificationData.setAttrValue("owner", ensureNotNull(((Item)notification).owner()));
	    notificationData.setAttrValue("persistantOID", ensureNotNull(((Item)notification).persistentOid()));
	    notificationData.setAttrValue("priority", formatNumber(notification.priority()));
	    notificationData.setAttrValue("process", ensureNotNull(((Item)notification).processInstanceName()));
	    notificationData.setAttrValue("processAdministrator", ensureNotNull(((Item)notification).processAdmin()));
	    notificationData.setAttrValue("receivedAs", ensureNotNull(getStringForWorkItemAssignReason(((Item)notification).receivedAs())));
	    notificationData.setAttrValue("secondNotification", ensureNotNull(notification.secondNotificationTime()));
	    notificationData.setAttrValue("startCondition", ensureNotNull(notification.startCondition()));
	    notificationData.setAttrValue("state", ensureNotNull(getStringForWorkItemState(notification.state())));
	    notificationData.setAttrValue("templateName", ensureNotNull(((Item)notification).processInstance().processTemplateName()));
	    notificationData.setAttrValue("gwftype", ensureNotNull(getStringForItemType(((Item)notification).kind())));

	    return(new ENOVIDataObject[]{notificationData});
	} catch(Exception ex) {
	    tracer.printError(ex);
	    return(new ENOVIDataObject[0]);
	} finally {
	    tracer.endMethod();
	}
    }

    /**
     * Returns the localized String for "not applicable" (NA).
     *
     * @return The localized String for NA.
     */
    protected String getStringForNotApplicable() {
	return(getStateValue("NA"));
    }

    /**
     * Creates one ENOVIDataObject for the given ProcessInstanceNotification.
     *
     * @param notification The ProcessInstanceNotification instance to base the creation
     * of the corresponding ENOVIDataObject on.
     * @param type The ENOVIType that must be used to create the
     * ENOVIDataObject instance.
     * @param token The ENOVIToken representing this user.
     *
     * @return An array containing one ENOVIDataObject representing the given
     * ProcessInstanceNotification. If some exception occur, the array will be empty.
     */
    public ENOVIDataObject[] getWorkItems(ProcessInstanceNotification notification,
	ENOVIType type, ENOVILogonToken token) {

	final WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME,
	    "getWorkItems(ActivityInstanceNotification, ENOVIType, ENOVILogonToken)");
	GalBaseObject notificationData = null;

	try {
	    notificationData = getNewGalBaseObject("GWFWorkItem", type, token);

	    // Activity related attributes are not applicable to a process
	    // instance notification and are set to NA.
	    notificationData.setAttrValue("category", ensureNotNull(((Item)notification).category()));
	    notificationData.setAttrValue("description", ensureNotNull(((Item)notification).description()));
	    notificationData.setAttrValue("documentation", ensureNotNull(((Item)notification).documentation()));
	    notificationData.setAttrValue("endTime", ensureNotNull(((Item)notification).endTime()));
	    // ensureNotNull still wraps the NA text because getValue returns null when the NA key is
	    // missing.
	    notificationData.setAttrValue("exitCondition", ensureNotNull(getStringForNotApplicable()));
	    notificationData.setAttrValue("firstNotification", ensureNotNull(getStringForNotApplicable()));
	    notificationData.setAttrValue("implementation", ensureNotNull(getStringForNotApplicable()));
	    notificationData.setAttrValue("inputDataStructure", ensureNotNull(((Item)notification).inContainerName()));
	    notificationData.setAttrValue("manualExitMode", ensureNotNull(getStringForNotApplicable()));
	    notificationData.setAttrValue("manualStartMode", ensureNotNull(getStringForNotApplicable()));
	    notificationData.setAttrValue("name", ensureNotNull(((Item)notification).name()));
	    notificationData.setAttrValue("onWorkListOf", ensureNotNull(getStringForNotApplicable()));
	    notificationData.setAttrValue("outputDataStructure", ensureNotNull(((Item)notification).outContainerName()));
	    notificationData.setAttrValue("owner", ensureNotNull(((Item)notification).owner()));
	    notificationData.setAttrValue("persistantOID", ensureNotNull(((Item)notification).persistentOid()));
	    notificationData.setAttrValue("priority", ensureNotNull(getStringForNotApplicable()));
	    notificationData.setAttrValue("process", ensureNotNull(((Item)notification).processInstanceName()));
	    notificationData.setAttrValue("processAdministrator", ensureNotNull(((Item)notification).processAdmin()));
	    // receivedAs, owner and the template name still come from the notification itself.
	    notificationData.setAttrValue("receivedAs", ensureNotNull(getStringForWorkItemAssignReason(((Item)notification).receivedAs())));
	    notificationData.setAttrValue("secondNotification", ensureNotNull(getStringForNotApplicable()));
	    notificationData.setAttrValue("startCondition", ensureNotNull(getStringForNotApplicable()));
	    notificationData.setAttrValue("state", ensureNotNull(getStringForNotApplicable()));
	    notificationData.setAttrValue("templateName", ensureNotNull(((Item)notification).processInstance().processTemplateName()));
	    notificationData.setAttrValue("gwftype", ensureNotNull(getStringForItemType(((Item)notification).kind())));

	    return(new ENOVIDataObject[]{notificationData});
	} catch(Exception ex) {
	    tracer.printError(ex);
	    return(new ENOVIDataObject[0]);
	} finally {
	    tracer.endMethod();
	}
    }

    /**
     * Returns the current user workflow person if possible
     *
     * @param exeService The ExecutionService of the current user.
     * @param type The ENOVIType in with the profile must
     * appear to the ENOVManager.
     * @param token The user's ENOVILogonToken
     *
     * @return A not <code>null</code> array of ENOVIDataObject, may be empty.
     */
    public ENOVIDataObject[] getCurrentWFUserProfile(ExecutionService exeService,
	ENOVIType type, ENOVILogonToken token) {

	final WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME,
	    "getCurrentWFUserProfile(ExecutionService, ENOVIType, ENOVILogonToken)");

	try {
	    // The ExecutionService must also be a Service to reach userSettings(). Otherwise the
	    // ClassCastException is caught and an empty array is returned.
	    return(getPersons(((Service)exeService).userSettings(), type, token));
	} catch(Exception ex) {
	    tracer.printError(ex);
	    return(new ENOVIDataObject[0]);
	} finally {
	    tracer.endMethod();
	}
    }

    /**
     * Method that knows how to create a one or many ENOVIDataObject given a Person.
     *
     * @param person The person to create ENOVIDataObject for.
     * @param type The ENOVIType to build the ENOVIDataObject from.
     * @param token The token for the current user.
     */
    public ENOVIDataObject[] getPersons(Person person, ENOVIType type, ENOVILogonToken token) {
	final WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME,
	    "getPerson(Person, ENOVIType, ENOVILogonToken)");
	GalBaseObject personData = null;

	try {
	    personData = getNewGalBaseObject("EPMUserProfile", type, token);

	    String firstName = ensureNotNull(person.firstName());
	    String lastName = ensureNotNull(person.lastName());
	    personData.setAttrValue("firstName", firstName);
	    personData.setAttrValue("lastName", lastName);
	    // Missing names become empty strings, so with both missing the name is a single space.
	    personData.setAttrValue("name", new StringBuffer().append(firstName).append(" ").append(lastName).toString());
	    // The user id gets the "UP->" prefix: a userID of "ABC" is stored as "UP->ABC".
	    personData.setAttrValue("userid", new StringBuffer().append("UP->").append(ensureNotNull(person.userID())).toString());

	    return(new ENOVIDataObject[]{personData});
	} catch(Exception ex) {
	    tracer.printError(ex);
	    return(new ENOVIDataObject[0]);
	} finally {
	    tracer.endMethod();
	}
    }

    // ------------------------ static stuff -------------------------------------
    /**
     * Utility method that delegate to
     * <code>CATSession.getCurrentSession().getMessageCatalog().get()</code>
     * and reports missing keys on the standard error stream.
     *
     * @return The catalog value, or <code>null</code> if the key is missing.
     */
    public static String getValue(String file, String key) {
	String catValue = CATSession.getCurrentSession().getMessageCatalog().get(file, key);

	// A missing key is reported on standard error and null is returned. Most callers pass the
	// result through ensureNotNull.
	if(null == catValue) {
	    System.err.println(new StringBuffer().
		append("the key ").
		append(key).
		append(" is missing from file ").
		append(file).
		append(":: GalObjectBuilder, Key: ").
		append(key).toString());
	}

	return(catValue);
    }

    /**
     * Utility method that delegate to
     * <code>getValue("GalWorkflowStates", key)</code>.
     */
    protected static String getStateValue(String key) {
	return(getValue("GalWorkflowStates", key));
    }

    /**
     * Returns the localized text for the given Item execution state.
     */
    public static String getITStringForState(com.ibm.workflow.api.ItemPackage.ExecutionState state) {

	String stateText = null;

	// The codes follow the Item ExecutionState values and differ from the activity and process
	// instance tables. For example, 6 is Disabled here, Inactive for activities and Terminating
	// for process instances.
	switch(state.value()) {
	    case 0 :
		stateText = getStateValue("Undefined"); break;
	    case 1 :
		stateText = getStateValue("Ready"); break;
	    case 2 :
		stateText = getStateValue("Running"); break;
	    case 3 :
		stateText = getStateValue("Finished"); break;
	    case 4 :
		stateText = getStateValue("Terminated"); break;
	    case 5 :
		stateText = getStateValue("Suspended"); break;
	    case 6 :
		stateText = getStateValue("Disabled"); break;
	    case 7 :
		stateText = getStateValue("CheckedOut"); break;
	    case 8 :
		stateText = getStateValue("InError"); break;
	    case 9 :
		stateText = getStateValue("Executed"); break;
	    case 10 :
		stateText = getStateValue("Planning"); break;
	    case 11 :
		stateText = getStateValue("ForceFinished"); break;
	    case 12 :
		stateText = getStateValue("Deleted"); break;
	    case 13 :
		stateText = getStateValue("Terminating"); break;
	    case 14 :
		stateText = getStateValue("Suspending"); break;
	    case 15 :
		stateText = getStateValue("Expired"); break;
	    // Should never get here
	    default :
		// An unknown code is shown as its number rather than failing. The other tables below do
		// the same.
		stateText = Integer.toString(state.value());
	}

	return(stateText);
    }

    /**
     * Returns the localized text for the given ActivityInstance execution state.
     */
    public static String getAIStringForState(com.ibm.workflow.api.ActivityInstancePackage.ExecutionState state) {
	String stateText = null;

	// Activity states add Skipped at 12, so Deleted, Terminating, Suspending and Expired sit one
	// code higher than in the item table.
	switch(state.value()) {
	    case 0 :
		stateText = getStateValue("Undefined"); break;
	    case 1 :
		stateText = getStateValue("Ready"); break;
	    case 2 :
		stateText = getStateValue("Running"); break;
	    case 3 :
		stateText = getStateValue("Finished"); break;
	    case 4 :
		stateText = getStateValue("Terminated"); break;
	    case 5 :
		stateText = getStateValue("Suspended"); break;
	    case 6 :
		stateText = getStateValue("Inactive"); break;
	    case 7 :
		stateText = getStateValue("CheckedOut"); break;
	    case 8 :
		stateText = getStateValue("InError"); break;
	    case 9 :
		stateText = getStateValue("Executed"); break;
	    case 10 :
		stateText = getStateValue("Planning"); break;
	    case 11 :
		stateText = getStateValue("ForceFinished"); break;
	    case 12 :
		stateText = getStateValue("Skipped"); break;
	    case 13 :
		stateText = getStateValue("Deleted"); break;
	    case 14 :
		stateText = getStateValue("Terminating"); break;
	    case 15 :
		stateText = getStateValue("Suspending"); break;
	    case 16 :
		stateText = getStateValue("Expired"); break;
	    // Should never get here
	    default :
		stateText = Integer.toString(state.value());
	}

	return(stateText);
    }

    /**
     * Returns the localized text for the given ProcessInstance execution state.
     */
    public static String getPIStringForState(ExecutionState state) {
	String actualState = null;

	// Process instance states stop at 8, and codes from 6 on do not match the item or activity
	// tables.
	switch(state.value()) {
	case 0 :
	    actualState = getStateValue("Undefined"); break;
	case 1 :
	    actualState = getStateValue("Ready"); break;
	case 2 :
	    actualState = getStateValue("Running"); break;
	case 3 :
	    actualState = getStateValue("Finished"); break;
	case 4 :
	    actualState = getStateValue("Terminated"); break;
	case 5 :
	    actualState = getStateValue("Suspended"); break;
	case 6 :
	    actualState = getStateValue("Terminating"); break;
	case 7 :
	    actualState = getStateValue("Suspending"); break;
	case 8 :
	    actualState = getStateValue("Deleted"); break;
	// Should never get here
	default :
	    actualState = Integer.toString(state.value());
	}

	return(actualState);
    }

    /**
     * Returns the localized text for the given AuditSetting.
     */
    public static String getStringForAuditMode(AuditSetting mode) {
	String modeText = null;

	switch(mode.value()) {
	    case 0 :
		modeText = getStateValue("NotSet"); break;
	    case 1 :
		modeText = getStateValue("NoAudit"); break;
	    case 2 :
		modeText = getStateValue("Condensed"); break;
	    case 3 :
		modeText = getStateValue("Full"); break;
	    case 4 :
		modeText = getStateValue("Filter"); break;
	    // Should never get here
	    default :
		modeText = Integer.toString(mode.value());
	}

	return(modeText);
    }

    /**
     * Returns the localized text for the given activity Type.
     */
    public static String getActivityType(Type type) {
	String typeAI = null;

	switch(type.value()) {
	    case 0 :
		typeAI = getStateValue("NotSetActivityType"); break;
	    case 1 :
		typeAI = getStateValue("ProcessActivityType"); break;
	    case 2 :
		typeAI = getStateValue("ProgramActivityType"); break;
	    case 3 :
		typeAI = getStateValue("BlockActivityType"); break;
	    // Should never get here
	    default :
		typeAI = Integer.toString(type.value());
	}

	return(typeAI);
    }

    /**
     * Returns the localized text for the given Escalation.
     */
    public static String getAIStringForEscalation(Escalation escalation) {
	String escalationText = null;

	// Codes 2 and 3 use the same catalog keys as item types 3 and 4, so an escalation and an item
	// kind can show the same text.
	switch(escalation.value()) {
	    case 0 :
		escalationText = getStateValue("NotSpecified"); break;
	    case 1 :
		escalationText = getStateValue("NoNotification"); break;
	    case 2 :
		escalationText = getStateValue("FirstNotification"); break;
	    case 3 :
		escalationText = getStateValue("SecondNotification"); break;
	    // Should never get here
	    default :
		escalationText = Integer.toString(escalation.value());
	}

	return(escalationText);
    }

    /**
     * Returns the localized text for the given AssignReason.
     */
    public static String getAssignReason(AssignReason reason) {
	String reasonText = null;

	// NotSpecified is the same catalog key used for escalation code 0.
	switch(reason.value()) {
	    case 0 :
		reasonText = getStateValue("NotSpecified"); break;
	    case 1 :
		reasonText = getStateValue("Normal"); break;
	    case 2 :
		reasonText = getStateValue("Substitute"); break;
	    case 3 :
		reasonText = getStateValue("ProcessAdministrator"); break;
	    case 4 :
		reasonText = getStateValue("SystemAdministrator"); break;
	    case 5 :
		reasonText = getStateValue("ByTransfer"); break;
	    // Should never get here
	    default :
		reasonText = Integer.toString(reason.value());
	}

	return(reasonText);
    }

    /**
     * Returns the localized text for the given ItemType.
     */
    public static String getItemType(ItemType type) {
	String typeText = null;

	switch(type.value()) {
	    case 0 :
		typeText = getStateValue("Unknown"); break;
	    case 1 :
		typeText = getStateValue("TypeWorkitem"); break;
	    case 2 :
		typeText = getStateValue("ProcessNotification"); break;
	    case 3 :
		typeText = getStateValue("FirstNotification"); break;
	    case 4 :
		typeText = getStateValue("SecondNotification"); break;
	    // Should never get here
	    default :
		typeText = Integer.toString(type.value());
	}

	return(typeText);
    }

    /**
     * Given a String array, this method return a String
     * with all the String from the given array catenated or
     * separated by the given separator String.
     *
     * @param array The array to get each String value from.
     * @param separator Use to separate the data from each
     * String value.
     *
     * @return A String representing the given array where each
     * string value are catenated or separated by the given separator
     * String.
     */
    public static String formatStringArray(String[] array, String separator) {
	StringBuffer buffer = new StringBuffer();
	// A null array gives an empty string. The separator goes only between elements: {"a","b","c"}
	// with ", " gives "a, b, c". A null element is appended as "null" by StringBuffer.
	int tempLength = null != array ? array.length : 0;

	for(int i=0; i<tempLength; i++) {
	    buffer.append(array[i]);

	    if(i<(tempLength-1)) {
		buffer.append(separator);
	    }
	}

	return(buffer.toString());
    }

    /**
     * Returns a String representation (in the user locale)
     * that translate the given boolean as follows:
     * <ul>
     *   <li><code>true</code> is translate to "Manual"</li>
     *   <li><code>false</code> is translate to "Automatic"</li>
     * </ul>
     */
    public static String getManualMode(boolean value) {
	return(getStateValue(value ? "Manual" : "Automatic"));
    }

    /**
     * Return the String representation of the given Number or if it is null
     * a single space char String.
     *
     * @param n The <code>Number</code> to get the String representation
     * of. May be <code>null</code>.
     *
     * @return A String representation of the given Number.
     */
    public static String formatNumber(Number n) {
	// Null gives a single space, matching formatErrorReason.
	return(null != n ? n.toString() : " ");
    }

    /**
     * Return the String representation of the given long value.
     *
     * @param l The long value to use.
     *
     * @return A String representation of the given long.
     */
    public static String formatNumber(long l) {
	return(Long.toString(l));
    }
    // ------------------------ Sigleton stuff ---------------------------------------------------------------------

    /**
     * The shared instance returned by {@link #getInstance()}.
     */
    private static GalObjectBuilder INSTANCE = null;

    /**
     * The trace name used by the methods of this class.
     */
    private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEpm.GalObjectBuilder";

    /**
     * Return the instance of this Singleton.
     *
     * @return The single instance, will create it if needed.
     */
    public static GalObjectBuilder getInstance() {
	// The instance is created on the first call. The class holds no instance fields, so its
	// methods depend only on their arguments.
	if(null == INSTANCE) {
	    INSTANCE = new GalObjectBuilder();
	}

	return(INSTANCE);
    }

    /**
     * Returns a List of ENOVIDataObject based on the given criteria
     * These ENOVIDataObject represent all WorkList objects available
     * for this user and match the given Criteria.
     *
     * @param exeService The ExecutionService connection
     * @param type The ENOVIType in with WorkList must
     * appear to the ENOVManager.
     * @param token The user's ENOVILogonToken.
     * @param startIndex The index to start to get the ENOVIDataObject.
     * Value of 0 means the first ENOVIDataObject available.
     * @param count The number of ENOVIDataObject to retrieve starting
     * at index <code>startIndex</code>.
     * As a special case, if this value is 0, it will try to get
     * all the objects starting at the given index.
     * @param criteria The criteria used to filter the list of
     * ENOVIDataObject to return.
     *
     * @return An array of ENOVIDataObject, or <code>null</code> if the
     * work lists could not be retrieved.
     */
    public ENOVIDataObject[] getWorkLists(ExecutionService exeService,
	    ENOVIType type, ENOVILogonToken token, int startIndex, int count,
	    GalCriteria criteria) {
         String orderBy = criteria.getOrderBy();
	 boolean order = criteria.getOrder();
         Hashtable cri = criteria.getCriteria();
         WorkList[] workLists =(WorkList[]) null;
         try {
            workLists = exeService.queryWorkLists();
	    // The query filter runs only when criteria has entries. Otherwise the order from
	    // queryWorkLists is kept and orderBy is not applied.
	    if ((cri != null) && (cri.size() > 0)){
		workLists = (WorkList[])QueryFilter.filter(workLists,cri,orderBy,order);
            }
            // Unlike the other list methods, this one returns null, not an empty array, when there
            // is nothing to list or a step fails.
            if(workLists==null) 
               return null;
            // Same paging rules as convertAllObjects: count 0 runs to the end, and end is cut back
            // to the list length. A startIndex equal to the length gives an empty array. A
            // startIndex past the end makes the array size negative; the exception is caught and
            // null is returned.
            int end = startIndex + count;
            if(count==0) end = workLists.length;
            if(end>workLists.length) end = workLists.length;
            ENOVIDataObject[] result= new ENOVIDataObject[end-startIndex];
            int wli=0;
	    // The type is looked up once for all work lists.
	    ENOVIType enovType = ENOVTypeFactory.getTypeEngine(token).getType(type.getWebTypeName(), ENOVTypeMask.READ_MASK);
            for(int i=0;i<workLists.length;i++) {
                 // Indices below startIndex jump straight to startIndex - 1, so the next pass of
                 // the loop starts at startIndex.
                 if(i<startIndex)   {
                    i=startIndex-1;
                    continue;
                 }
                 if(i>=end) break;
                 GalBaseObject workListData = new GalBaseObject("GWFWorkList", enovType, token);
                 workListData.postCreateInit();
	         workListData.setAttrValue("name", ((PersistentList)workLists[i]).name());
	         workListData.setAttrValue("description", ((PersistentList)workLists[i]).description());
	         if (String.valueOf(((PersistentList)workLists[i]).threshold()) == "null")
	             workListData.setAttrValue("threshold", " ");
                 else 
                     workListData.setAttrValue("threshold", String.valueOf(((PersistentList)workLists[i]).threshold()));
	         workListData.setAttrValue("persistantOID", GalWFUtil.null2Empty(((PersistentList)workLists[i]).persistentOid()));
		String sGal = "";
		// Only type codes 0 to 2 have a text; any other code leaves gwftype empty.
		int dType = ((PersistentList)workLists[i]).type().value();
	        if(dType == 0) {
		    sGal = getValue("GalWorkflowStates","Not Set");  
		} else if(dType == 1) {
		    sGal = getValue("GalWorkflowStates","Public");  
		} else if(dType == 2) {
		    sGal = getValue("GalWorkflowStates","Private");  
		}
	        workListData.setAttrValue("gwftype", GalWFUtil.null2Empty(sGal)); 
	        workListData.setAttrValue("owner", GalWFUtil.null2Empty(((PersistentList)workLists[i]).ownerOfList()));
		// Each listed work list costs two extra queries, one for its work items and one for its
		// process instance notifications.
		workListData.setAttrValue("NbWorkitems", Integer.toString(workLists[i].queryWorkItems().length));
		workListData.setAttrValue("NbNotifications",Integer.toString(workLists[i].queryProcessInstanceNotifications().length)); 
                 result[wli++]=workListData;
                 
	    }
            return result;
	} catch(Exception ex) {
            ex.printStackTrace();
            return null;
       }  
    }

    // Utility methods to get the Message Catalog.
    public static Properties getCatalog(String catalogName) {
	return (CATSession.getCurrentSession().getMessageCatalog().getCatalog(catalogName));
    }


    public static ArrayList getContainerData(ArrayList list, StringBuffer buffer,String direction,String fullName,ContainerElement ces[],Container container) {
	try {
	// A null ces is treated as empty. fullName must not be null; pass "" at the top level. The
	// same list is filled and returned.
	for (int i=0;ces!=null&&i<ces.length;i++) {
		ContainerElement c=ces[i];
		String name=c.name();
		// Nested names are dotted paths: member b of struct A becomes "A.b", and the elements of
		// array b become "A.b[0]", "A.b[1]" and so on.
		if (fullName.length()>0)
			name=fullName+"."+name;
		if (!c.isArray()) {
			ContainerData cdata=getElementData(list,buffer,direction,name,c,container);
                        // Struct elements come back from getElementData with no name set, because
                        // their members were already added to list by the recursive call. This
                        // check drops any holder whose name is blank.
                        if( !cdata.getElementName().trim().equals("") )
			   list.add(cdata);
		} else {
			ContainerElement c1[]=c.arrayElements();
			for (int j=0;c1!=null&&j<c1.length;j++) {
				ContainerData cdata=getElementData(list,buffer,direction,name+"["+j+"]",c1[j],container);
			        if( !cdata.getElementName().trim().equals("") )
			           list.add(cdata);
			}
		}
	}
	return list;
	} catch (FmcException fmce) {
		// An FmcException stops the walk, and the list is returned with the entries added so far.
		return list;
	}
  }

    public static ContainerData getElementData(ArrayList list, StringBuffer buffer,String direction,String name,ContainerElement c,Container container) {
	ContainerData cdata=new ContainerData();
        try {
	if (c.isStruct()) {
	        // Struct members are added to the list directly.
	        getContainerData(list,buffer,direction,name,c.structMembers(),container);
	} else if (direction.equals("OUT")) {
	       cdata.setElementName(name);
	       cdata.setElementType(c.type());
	       boolean isset=false;
	       // The element's own value is the default. A value found in container under the same
	       // full name replaces it.
	       String vdata = getMemberValue(c,"");

	// An FmcException from the container lookup is ignored, and the default value is used.
	try {
        	if (container!=null&&container.getElement(name)!=null) {
        		cdata.setElementValue(toHTMLText(getMemberValue(container.getElement(name),vdata)));
        		isset=true;
        	}
	} catch(FmcException e) {
        } finally {
		if (!isset)
	        	cdata.setElementValue(toHTMLText(vdata));
        }
	} else {
	       cdata.setElementName(name);
	       cdata.setElementType(c.type());
	       boolean isset=false;
	       String vdata = getMemberValue(c,"");
       try {
        	if (container!=null&&container.getElement(name)!=null) {
        		cdata.setElementValue(toHTMLText(getMemberValue(container.getElement(name),vdata)));
        		isset=true;
        	}	
        } catch(FmcException e) {
        } finally {
            if (!isset)
               cdata.setElementValue(toHTMLText(vdata));
        }
	
	}
	return cdata;
        } catch (FmcException fmce) {
            return cdata;
        }
    }


  public static String getMemberValue(ContainerElement c, String DEF) throws FmcException	{
	try {
	if (c==null)
		return (DEF);
	else if (c.type().equals("STRING")) {
		return(c.getString());
	} else if (c.type().equals("LONG")) {
		return((new Integer(c.getLong())).toString());
	} else if (c.type().equals("FLOAT")) { 
		return((new Double(c.getDouble())).toString());
	} else if (c.type().equals("BINARY")) { 
		// Binary elements are not rendered; the default value is returned.
	}
	} catch(FmcException fmce) {
		// Error code 113 yields the default value, others are rethrown.
		if (fmce.rc!=113)
			throw fmce;
	}
	return DEF;
  }

  public static String toHTMLText(String s) {
	// s must not be null.
	StringBuffer db=new StringBuffer(s.length());
	
        // Line breaks and tabs are dropped; markup and non-ASCII characters are escaped.
        for (int i=0;i<s.length();i++) {
            char c=s.charAt(i);
            // Example: "a<b\tc&d" becomes "a&lt;bc&amp;d".
            switch(c) {
                case '\r':
                case '\n':
                case '\t':
                    break;

                case '<':
                    db.append("&lt;");
                    break;

                case '>':
                    db.append("&gt;");
                    break;

                case '&':
                    db.append("&amp;");
                    break;

                case '"':
                     db.append("&quot;");
                     break;
                default:
                    // Control characters other than CR, LF and tab, and every char above 0x7F,
                    // become decimal references: "é" becomes "&#233;". A character outside the
                    // basic plane is two UTF-16 halves and gets two references. 0x7F itself and
                    // single quotes are copied as they are.
                    if (c<0x20||c>0x7F)
                        db.append("&#").append(String.valueOf((int)c)).append(";");
                    else
                        db.append(c);
            }
        }
        return db.toString();
  }


  public String toString(Calendar dt,ENOVILogonToken token) {
          String dtObj="";
	 if (dt!=null) {
            Calendar now = Calendar.getInstance();
            // Date.getTimezoneOffset() gives UTC minus local time in minutes, the opposite sign of
            // ZONE_OFFSET + DST_OFFSET, so the sum is 0 when both agree. In a zone two hours ahead
            // of UTC it is -120 + 120 = 0.
            int utc_diff= new Date().getTimezoneOffset() + (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET))/ 60000;
 	    if (utc_diff!=0){
		// The shift is made on a clone, so the caller's Calendar is left untouched. Leniency lets
		// the minute field go out of range and carry into hours and days.
		dt = (Calendar)dt.clone();
		dt.setLenient(true);
	        dt.set(Calendar.MINUTE,dt.get(Calendar.MINUTE)-utc_diff);
            }	
             	Date d=dt.getTime();
            // The pattern gives the full month name, a two-digit day, the year padded to five
            // digits, a 12-hour clock and the AM/PM marker. It uses the token's locale and the JVM
            // default time zone. A null Calendar gives an empty string.
            SimpleDateFormat sdf = new SimpleDateFormat("MMMMM.dd.yyyyy hh:mm aaa",token.getLocale());

     	     dtObj=sdf.format(d);	
	}
	return dtObj;
  }

   /**
     * Creates one ENOVIDataObject for the given WorkList.
     *
     * @param worklist The WorkList instance to base the creation
     * of the corresponding ENOVIDataObject on.
     * @param type The ENOVIType that must be used to create the
     * ENOVIDataObject instance.
     * @param token The ENOVIToken representing this user.
     *
     * @return An array containing one ENOVIDataObject representing the given
     * WorkList. If some exception occur, <code>null</code> is returned.
     */
    public ENOVIDataObject[] getWorkLists(WorkList worklist, ENOVIType type,
	ENOVILogonToken token) {
        try{
          ENOVIDataObject result[]=new ENOVIDataObject[1];
	  // Same mapping as the work list loop above. Any failure prints only the exception message
	  // and returns null.
	  ENOVIType enovType = ENOVTypeFactory.getTypeEngine(token).getType(type.getWebTypeName(), ENOVTypeMask.READ_MASK);
           GalBaseObject workListData = new GalBaseObject("GWFWorkList", enovType, token);
          workListData.postCreateInit();
	  workListData.setAttrValue("name", ((PersistentList)worklist).name());
	  workListData.setAttrValue("description", ((PersistentList)worklist).description());
	  if (String.valueOf(((PersistentList)worklist).threshold()) == "null")
		workListData.setAttrValue("threshold", " ");
          else 
                workListData.setAttrValue("threshold", String.valueOf(((PersistentList)worklist).threshold()));
	  workListData.setAttrValue("persistantOID", GalWFUtil.null2Empty(((PersistentList)worklist).persistentOid()));
       	  String sGal = "";
	  int dType = ((PersistentList)worklist).type().value();
	  if(dType == 0) {
		sGal = getValue("GalWorkflowStates","Not Set");  
	  } else if(dType == 1) {
		sGal = getValue("GalWorkflowStates","Public");  
	  } else if(dType == 2) {
		sGal = getValue("GalWorkflowStates","Private");  
	  }
	  workListData.setAttrValue("gwftype", GalWFUtil.null2Empty(sGal)); 
    	  workListData.setAttrValue("owner", GalWFUtil.null2Empty(((PersistentList)worklist).ownerOfList()));
	  workListData.setAttrValue("NbWorkitems", Integer.toString(worklist.queryWorkItems().length));
	  workListData.setAttrValue("NbNotifications",Integer.toString(worklist.queryProcessInstanceNotifications().length)); 
          result[0]=workListData;
	        return result;
	} catch(Exception ex) {
            System.out.println(ex.getMessage());
	    return null;
	}
    }


}
