package ca.quavivex.epm.core.search;

import ca.quavivex.GalCriteriaEntry;

import com.ibm.workflow.api.Container;
import com.ibm.workflow.api.ContainerElement;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;
import com.ibm.workflow.api.ProcessInstance;
import com.ibm.workflow.api.ProcessTemplate;
import com.ibm.workflow.api.ReadOnlyContainer;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Allows one to search for processes in the WIM.
 * They can be searched on one or several criteria, 
 * that can be both descriptive metadata and attributes inside some container(s).
 * This class acts as a translator between the search criteria
 * and their implementation in MQWF.
 */
public class ProcessSearch extends SearchEngine {
    /**
     * This coupling between an attribute (a pair (name, type)) describes an attribute 
     * as it appears (referenced) in a search clause, as opposed to what 
     * <code>ContainerElement</code> describes the same attribute less one piece of information
     * (the template). When we want to search on a value of an attribute, we need the concepts
     * held together by this class.
     */
    static public class AttributeNameTypePair {
        /**
         * Holds the assembled "<template>:<attribute>:<suffix>" alias. The type field holds the
         * raw type of the container element, not the suffix.
         */
        private String name;
        private String type;

        /**
         * Creates the pair from the two given arguments.
         * @param name the name of the attribute: "<template name>:<attribute name>:<type suffix>".
         * @param type its type   
         */
        public AttributeNameTypePair(String name, String type) {
            setName(name);
            setType(type);
        }

        /**
         * Gives back the name of this attribute.
         * @return the name.
         */
        public String getName() {
            return name;
        }

        /**
         * Gives back the type of this attribute.
         * @return the type.
         */
        public String getType() {
            return type;
        }

        /**
         * Sets the name of this attribute.
         * @param name the configured name.
         */
        protected void setName(String name) {
            this.name = name;
        }

        /**
         * Sets the type of this attribute.
         * @param type the configured type.
         */
        protected void setType(String type) {
            this.type = type;
        }
    }

    /**
     * This class describes the different statuses we can get back
     * when we try to acquire a list of attributes that will be used
     * before passing it to <code>getProcessInstances</code>.
     */
    static public class AttributesStatus {
        private String status;

        /**
         * Creates an attribute status with the holding status as symbol.
         * @param status the symbolical value of this object.
         */
        private AttributesStatus(String status) {
            // The constructor is private, so the five constants below are the only instances and
            // statuses can be compared with ==.
            setStatus(status);
        }

        /**
         * Sets the status related to this object.
         * @param status the status to use. 
         */
        protected void setStatus(String status) {
            this.status = status;
        }

        /**
         * Gives back the status related to this object.
         * @return the status used. 
         */
        protected String getStatus() {
            return status;
        }

        /**
         * Gives back the symbolical description of the value.
         * @return a textual description of this value. 
         */
        public String toString() {
            return this.getStatus();
        }
    }

    /** We got a list of attributes that we can use in the search. */
    public static final AttributesStatus IN_LIST = new AttributesStatus("IN_LIST");
    /** We couldn't retrieve the global container of the process instance. */
    public static final AttributesStatus NO_GLOBAL_CONTAINER = new AttributesStatus(
            "NO_GLOBAL_CONTAINER");
    /** No process instances are of the process template. */
    public static final AttributesStatus NO_PROCESS_INSTANCE = new AttributesStatus(
            "NO_PROCESS_INSTANCE");
    /** The string representing the process template doesn't correspond to a real process template. */
    public static final AttributesStatus NO_SUCH_TEMPLATE = new AttributesStatus("NO_SUCH_TEMPLATE");
    /** Something unexpected happened. We didn't get to do anything. */
    public static final AttributesStatus UNEXPECTED = new AttributesStatus("UNEXPECTED");
    private static Map by_attribute_suffix;
    static {
        // Static blocks run in textual order, so this map is filled before INSTANCE is built. A
        // duplicate suffix would keep only the type put last. Only these four types can ever be
        // resolved by valueOfSuffix.
        by_attribute_suffix = new HashMap();
        by_attribute_suffix.put(BINARY.getSuffix(), BINARY);
        by_attribute_suffix.put(FLOAT.getSuffix(), FLOAT);
        by_attribute_suffix.put(LONG.getSuffix(), LONG);
        by_attribute_suffix.put(STRING.getSuffix(), STRING);
    }
    private static ProcessSearch INSTANCE;
    static {
        // Built once at class load. The constructor is protected, so subclasses can still create
        // other instances besides this one.
        INSTANCE = new ProcessSearch();
    }

    /**
     * Hidden constructor of this singleton.
     */
    protected ProcessSearch() {
        super();
    }

    /**
     * Indicates if a process template whose name is as given does or doesn't exist.
     * @param svc the <code>ExecutionService</code> used for hosting the search.
     * @param templateName the name of the template to search for.
     * @return <code>true</code> when the process template is in the WIM,
     * <code>false</code> otherwise.
     * @throws FmcException 
     */
    protected boolean doesTheTemplateExist(ExecutionService svc, String templateName)
            throws FmcException {
        GalCriteriaEntry galEntry = new GalCriteriaEntry("name", "=", templateName);
        List criteria = Arrays.asList(new GalCriteriaEntry[] { galEntry });
        String sortOrder = null;
        String sortedAlias = null;
        String customFilter = null;
        // One row is enough to prove existence. A null result counts as no template.
        Integer how_many = new Integer(1);
        ProcessTemplate[] template = TemplateSearch.getInstance().getTemplates(svc, criteria,
                sortOrder, sortedAlias, customFilter, how_many);
        int nb_templates = (null != template ? template.length : 0);
        boolean templateIsListed = (0 != nb_templates);
        return templateIsListed;
    }

    /**
     * Gets a process instance of the named process template.
     * This method makes no promise about which process instance of this template is returned.
     * @param svc the <code>ExecutionService</code> used for hosting the search.
     * @param templateName the name of the template of the found process.
     * @return <code>null</code> when no process exists,
     * otherwise a process instance of this template.
     * @throws FmcException
     */
    protected ProcessInstance getFirstEncounteredProcessOfTemplate(ExecutionService svc,
            String templateName) throws FmcException {
        // "templateName" is the string alias at the same position as PROCESS_TEMPLATE_NAME. With
        // no sort order, which instance comes back is unspecified.
        GalCriteriaEntry galEntry = new GalCriteriaEntry("templateName", "=", templateName);
        List criteria = Arrays.asList(new GalCriteriaEntry[] { galEntry });
        String sortOrder = null;
        String sortedAlias = null;
        String customFilter = null;
        Integer how_many = new Integer(1);
        ProcessInstance[] process = getProcessInstances(svc, criteria, sortOrder, sortedAlias,
                customFilter, how_many);
        int nb_process = (null != process ? process.length : 0);
        boolean aProcessIsFound = (0 != nb_process);
        ProcessInstance theProcess = aProcessIsFound ? process[0] : null;
        return theProcess;
    }

    /**
     * Describes the pairs (name, type) found in a given container.
     * @param templateName the name of the process template the container describes.
     * @param c the container to inspect.
     * @param list the list in which we concatenate the found pairs.
     * @throws FmcException 
     */
    protected void fillListWithAttributes(String templateName, Container c, List list)
            throws FmcException {
        // Pairs are appended and the list is never cleared, so calling this twice adds every
        // member again. Each type goes through valueOfType when the alias is assembled.
        for (ContainerElement ce : c.structMembers()) {
            String attributeName = ce.name();
            String attributeType = ce.type();
            String alias = assembleTemplateAndAttribute(templateName, attributeName, attributeType);
            list.add(new AttributeNameTypePair(alias, attributeType));
        }
    }

    /**
     * Creates a unique representation, in terms of a string, that encodes both a process template and one of its attributes,
     * and a type of attributes (with respect to the MQWF representation). 
     * This representation can be used as a key in a map indexed by this field, 
     * and the three pieces of information returned back in an object <code>AttributeNameTypePair</code>.
     * 
     * @param templateName the process template name.
     * @param attributeName the container element name.
     * @param attributeType the type of the container element.
     * @return "<template name>:<attribute name>:<type suffix>".
     */
    public String assembleTemplateAndAttribute(String templateName, String attributeName,
            String attributeType) {
        // Example: template "Loan" and attribute "amount" give "Loan:amount:" followed by the
        // type's suffix. isGlobalContainerAlias accepts the result only when that suffix is one
        // character long. The extract methods split on the first and last colon, so a colon in the
        // template name breaks the round trip.
        AttributeType at = valueOfType(attributeType);
        String suffix = at.getSuffix();
        StringBuffer sb = new StringBuffer();
        sb.append(templateName).append(":").append(attributeName).append(":").append(suffix);
        return sb.toString();
    }

    /**
     * Decomposes a string encoding a process template and an attribute (as per <code>assembleTemplateAndAttribute</code>).
     * This method only decomposes the given string into its parts.
     * @param templateAndAttribute the string encoding a process template and an attribute. This requires you to avoid using a colon.
     * @return a string representing the template associated to this attribute.
     */
    public String extractTemplateName(String templateAndAttribute) {
        // Throws StringIndexOutOfBoundsException when there is no colon, since indexOf then gives
        // -1. The template name ends at the first colon, so it can never contain one.
        int firstColon = templateAndAttribute.indexOf(':');
        String firstItem = templateAndAttribute.substring(0, firstColon);
        return firstItem;
    }

    /**
     * Decomposes a string encoding a process template and an attribute (as per <code>assembleTemplateAndAttribute</code>).
     * This method only decomposes the given string into its parts.
     * @param templateAndAttribute the string encoding a process template and an attribute. This requires you to avoid using a colon.
     * @return a string representing the (MQWF) name of this attribute.
     */
    public String extractAttributeName(String templateAndAttribute) {
        // Everything between the first and last colon is the attribute name, so "T:a:b:x" yields
        // "a:b". With a single colon, the end index falls below the start and substring throws
        // StringIndexOutOfBoundsException.
        int firstColon = templateAndAttribute.indexOf(':');
        int lastColon = templateAndAttribute.lastIndexOf(':');
        String secondItem = templateAndAttribute.substring(firstColon + 1, lastColon);
        return secondItem;
    }

    /**
     * Decomposes a string encoding a process template and an attribute (as per <code>assembleTemplateAndAttribute</code>).
     * This method only decomposes the given string into its parts.
     * @param templateAndAttribute the string encoding a process template and an attribute. This requires you to avoid using a colon.
     * @return a string representing the type suffix of this attribute.
     */
    public String extractAttributeType(String templateAndAttribute) {
        // With no colon, lastIndexOf gives -1 and the whole string is returned as the suffix.
        int lastColon = templateAndAttribute.lastIndexOf(':');
        String thirdItem = templateAndAttribute.substring(lastColon + 1);
        return thirdItem;
    }

    /**
     * Fills the given list with the names of all available global container attributes 
     * for the process instances of the given template.
     * The criteria engine can then use this information.
     * The global container of the first process instance found for that template is used.
     * @param svc the <code>ExecutionService</code> used for hosting the search.
     * @param templateName the named template we use to search information in.
     * If no such template exists, this method will return an error status. 
     * @param list the list in which we will append pairs (name, type) describing global container attributes.
     * @return a <code>AttributesStatus</code> indicating if this template has a global container
     * and processes, and if they could or could not be used (for instance, to get the global container, 
     * and use it).
     */
    public AttributesStatus getGlobalContainerAttributes(ExecutionService svc, String templateName,
            List list) {
        // Stays UNEXPECTED when an FmcException escapes below: the trace is printed and nothing is
        // thrown. If fillListWithAttributes fails partway, the list may already hold some pairs
        // even though the status is UNEXPECTED.
        AttributesStatus status = UNEXPECTED;
        try {
            //We need to avoid the case when the template doesn't exist.
            boolean templateExists = doesTheTemplateExist(svc, templateName);
            if (false == templateExists) {
                status = NO_SUCH_TEMPLATE;
                return status;
            }
            //Otherwise, we look at the global container of the first instance we find of this template.
            ProcessInstance pi = getFirstEncounteredProcessOfTemplate(svc, templateName);
            // Reached only when the template exists, so null here means the template has no
            // instance at all.
            boolean piExists = (null != pi);
            if (false == piExists) {
                status = NO_PROCESS_INSTANCE;
                return status;
            }

            //Any failure while getting the global container is reported as its own status.
            ReadOnlyContainer rc = null;
            try {
                // Catching Exception also catches FmcException, which would otherwise reach the
                // outer catch and give UNEXPECTED.
                rc = pi.globalContainer();
            } catch(Exception e) {
                status = NO_GLOBAL_CONTAINER;
                return status;
            }
            fillListWithAttributes(templateName, rc, list);
            status = IN_LIST;
        } catch (FmcException e) {
            e.printStackTrace();
        }
        return status;
    }

    //
    // Methods to support process-instance-specific items.
    //   
    //
    /**
     * Gives the aliases used to describe in readable English terms string attributes of a process instance.
     * Each alias corresponds to the same position in the array given by <code>getPIStringSet</code>
     * that describes the corresponding attribute in MQWorkflow terms.
     * @return an array of aliases of the string attributes of a process instance;
     * each string in the array corresponds to the same position in the array returned
     * by <code>getPIStringSet</code>.
     * @see getPIStringSet
     */
    protected String[] getPIStringAliasSet() {
        // Parallel to getPIStringSet: alias i maps to value i, so both arrays must keep the same
        // length and order. A new array is built on each call, so callers may change it freely.
        String[] aliases = { "processAdministrator", "category", "description", "name",
                "parentName", "templateName", "topLevelProcess", };
        return aliases;
    }

    /**
     * Gives the names used in MQSeries to describe string attributes of a process instance.
     * @return an array of MQSeries process instance attribute names.
     */
    protected String[] getPIStringSet() {
        // Must stay aligned position by position with getPIStringAliasSet.
        String[] values = { "ADMINISTRATOR", "CATEGORY", "DESCRIPTION", "NAME",
                "PARENT_PROCESS_NAME", "PROCESS_TEMPLATE_NAME", "TOP_LEVEL_PROCESS_NAME", };
        return values;
    }

    /**
     * Gives the aliases used to describe in readable English terms the timestamp attributes of a process instance.
     * Each alias corresponds to the same position in the array given by <code>getPITimestampSet</code>
     * that describes the corresponding attribute in MQWorkflow terms.
     * @return an array of aliases of the timestamp attributes of a process instance;
     * each string in the array corresponds to the same position in the array returned
     * by <code>getPITimestampSet</code>.
     * @see getPITimestampSet
     */
    protected String[] getPITimestampAliasSet() {
        // Aligned by position with getPITimestampSet.
        String[] aliases = { "startTime", };
        return aliases;
    }

    /**
     * Gives the names used in MQSeries to describe timestamp attributes of a process instance.
     * @return an array of MQSeries process instance attribute names.
     */
    protected String[] getPITimestampSet() {
        String[] values = { "START_TIME", };
        return values;
    }

    /**
     * Gives the aliases used to describe in readable English terms the state attributes of a process instance.
     * The values of these attributes are given by <code>getPIStateValueSet</code>.
     * @return an array of aliases of the state attributes of a process instance.
     * @see getPIStateValueSet
     */
    protected String[] getPIStateAliasSet() {
        String[] aliases = { "state", };
        return aliases;
    }

    /**
     * Gives the names used in MQSeries to describe the possible values of state attributes of a process instance.
     * @return an array of MQSeries process instance state values.
     */
    protected String[] getPIStateValueSet() {
        // These are the allowed state values, not aliases. handleEnumeration receives them
        // together with the STATE keyword.
        String[] values = { "READY", "RUNNING", "FINISHED", "TERMINATED", "SUSPENDED",
                "TERMINATING", "SUSPENDING" };
        return values;
    }

    /**
     * Gives the keyword used in MQSeries to describe the state attributes of a process instance.
     * @return the state keyword of the MQSeries process instance attribute.
     */
    protected String getPIStateKeyword() {
        String keyword = "STATE";
        return keyword;
    }

    /**
     * Indicates if a criterion entry is about a global container attribute.
     * @param attribute the attribute name of the criterion entry.
     * @return <code>true</code> if the attribute has the form
     * "<template name>:<attribute name>:<one-character suffix>", <code>false</code> otherwise.
     */
    public boolean isGlobalContainerAlias(String attribute) {
        int firstColon = attribute.indexOf(':');
        int lastColon = attribute.lastIndexOf(':');
        //The template name must not be empty, the attribute name must not be empty,
        //and exactly one character must follow the last colon.
        boolean indexesNotFound = (-1 == firstColon || -1 == lastColon);
        // The existing rules with numbers: "T:a:x" has length 5, firstColon 1 and lastColon 3, so
        // length - 2 equals lastColon and the gap is 2, which is accepted. "T::x" fails on a gap
        // of 1, ":a:x" on the empty template, and "T:a:xy" on the two-character suffix. A single
        // colon fails because both indexes are then equal and the gap is 0. The attribute part may
        // itself hold colons: "T:a:b:x" is accepted.
        if (indexesNotFound) {
            return false;
        } else if (1 > firstColon) {
            return false;
        } else if (attribute.length() - 2 != lastColon) {
            return false;
        } else if (2 > lastColon - firstColon) {
            return false;
        }

        return true;
    }

    /**
     * Builds the name of this attribute to recognize in the search engine.
     * This method extracts from its all-encompassing identification the information
     * for describing a global container member in MQWorkflow terms.
     * @param attribute attribute name known to the criterion.
     * @return a string to use in the MQWorkflow filter string
     * to designate this attribute.
     */
    protected String toGlobalContainerMember(String attribute) {
        //extract the template name
        String templateName = extractTemplateName(attribute);
        String attributeName = extractAttributeName(attribute);

        //transform it into what we can use
        AttributeType type = STRING;
        // Both names are formatted as string operands, whatever the attribute's type. The type
        // only affects the right operand, in toGlobalContainerOperand.
        String mqWorkflowPIAttribute = type.toMQWorkflowOperand(templateName);
        String mqWorkflowGCAttribute = type.toMQWorkflowOperand(attributeName);

        //Paste the stuff after having created an MQWF global container member.
        StringBuffer sb = new StringBuffer();
        sb.append(mqWorkflowPIAttribute).append(":").append(mqWorkflowGCAttribute);

        return sb.toString();
    }

    /**
     * Builds the right operand to use in the MQWorkflow filter string for this combination of
     * attribute and operand.
     * @param attribute global container attribute name (template name, attribute, and its specific type inclusive).
     * @param operand the operand of the criterion entry.
     * @return the MQWorkflow operand to use.
     */
    protected String toGlobalContainerOperand(String attribute, String operand) {
        String type = extractAttributeType(attribute);
        AttributeType at = valueOfSuffix(type);
        String mqWorkflowOperand = at.toMQWorkflowOperand(operand);
        return mqWorkflowOperand;
    }

    /**
     * Creates the string to use for the MQWorkflow.
     * Selection criteria entry when its attribute was identified.
     * For information on the returned status,
     * please refer to <code>createOneCriterionEntry</code>.
     * @param entry the criterion entry to use.
     * @param buffer the cumulated string for the filter.
     * @return the <code>boolean</code> returned when the criterion entry was successfully
     * transformed (without its first operand; a result of <code>false</code> indicates that the criterion entry was
     * not processed for this right reason only).
     * @see createOneCriterionEntry
     */
    protected boolean handlePIString(GalCriteriaEntry entry, StringBuffer buffer) {
        boolean status = handleString(entry, buffer, getPIStringAliasSet(), getPIStringSet());
        return status;
    }

    /**
     * Creates the string to use for the timestamp
     * Selection criteria entry when its attribute was identified.
     * For information on the returned status,
     * please refer to <code>createOneCriterionEntry</code>.
     * @param entry the criterion entry to use.
     * @param buffer the cumulated string for the filter.
     * @return the <code>boolean</code> returned when the criterion entry was successfully
     * transformed (without its first operand; a result of <code>false</code> indicates that the criterion entry was
     * not processed for this right reason only).
     * @see createOneCriterionEntry
     */
    protected boolean handlePITimestamp(GalCriteriaEntry entry, StringBuffer buffer) {
        boolean status = handleTimestamp(entry, buffer, getPITimestampAliasSet(),
                getPITimestampSet());
        return status;
    }

    /**
     * Creates the string to use for a state
     * Selection criteria entry when its attribute was identified.
     * For information on the returned status,
     * please refer to <code>createOneCriterionEntry</code>.
     * @param entry the criterion entry to use.
     * @param buffer the cumulated string for the filter.
     * @return the <code>boolean</code> returned when the criterion entry was successfully
     * transformed (without its first operand; a result of <code>false</code> indicates that the criterion entry was
     * not processed for this right reason only).
     * @see createOneCriterionEntry
     */
    protected boolean handlePIState(GalCriteriaEntry entry, StringBuffer buffer) {
        String keyword = getPIStateKeyword();
        boolean status = handleEnumeration(entry, buffer, keyword, getPIStateAliasSet(),
                getPIStateValueSet());
        return status;
    }


    /**
     * Handles the top level process name criterion entry.
     * This is not supported: no criterion entry is ever processed here.
     * @param entry the criterion entry to use.
     * @param buffer the cumulated string for the filter.
     * @return always <code>false</code>.
     */
    protected boolean handlePITopLevelProcessName(GalCriteriaEntry entry, StringBuffer buffer) {
        // Leaves the buffer untouched, so the entry falls through to the global container handler.
        return false;
    }
    
    /**
     * Creates the string to use for the MQWorkflow
     * Selection criteria entry when its attribute was identified.
     * For information on the returned status,
     * please refer to <code>createOneCriterionEntry</code>.
     * @param entry the criterion entry to use.
     * @param buffer the cumulated string for the filter.
     * @return the <code>boolean</code> returned when the criterion entry was successfully
     * transformed (without its first operand; a result of <code>false</code> indicates that the criterion entry was
     * not processed for this right reason only).
     * @see createOneCriterionEntry
     */
    protected boolean handlePIGlobalContainerMember(GalCriteriaEntry entry, StringBuffer buffer) {
        boolean processed = true;

        // Retrieve the data.
        String attribute = entry.getAttribute();
        String operator = entry.getOperator();
        String operand = entry.getOperand();

        // we want an alias specific to this method.
        boolean isGlobalContainerAlias = isGlobalContainerAlias(attribute);
        if (false == isGlobalContainerAlias) {
            return false;
        }

        // Only basic and LIKE predicates are handled.
        boolean isBasicPredicate = isBasicPredicate(operator);
        boolean isLikePredicate = isLikePredicate(operator);
        boolean usablePredicate = isBasicPredicate || isLikePredicate;
        if (false == usablePredicate) {
            return false;
        }

        // Only the template and attribute names reach the member string. The type suffix is
        // dropped here and is used only to convert the operand.
        String templateName_and_attribute_and_type = toGlobalContainerMember(attribute);
        // Throws IllegalArgumentException when the suffix is not one of the four registered types.
        // isGlobalContainerAlias checks only the suffix's length, not its value.
        String operand_in_workflow_terms = toGlobalContainerOperand(attribute, operand);

        String toAppend = "";
        // Wildcards are looked for in the operand after its type conversion, not in the raw
        // operand from the entry.
        boolean wildCardsDetected = valueContainsWildcards(operand_in_workflow_terms);

        if (false == wildCardsDetected) {
            // No wildcard in the search value --> normal search.
            toAppend = templateName_and_attribute_and_type + " " + operator + " "
                    + operand_in_workflow_terms;
        } else {
            String newValue = fromSQLWildcardsToMQWorkflowWildcards(operand_in_workflow_terms);

            // With wildcards, only "=", "<>" and LIKE can be translated.
            boolean isEQ = "=".equals(operator);
            boolean isNEQ = "<>".equals(operator);

            if (isEQ || isLikePredicate) {
                toAppend = templateName_and_attribute_and_type + " LIKE " + newValue;
            } else if (isNEQ) {
                // With wildcards, "<>" becomes two alternatives so that members holding no value
                // are matched as well as those not matching the pattern.
                toAppend = templateName_and_attribute_and_type + " IS NULL OR "
                        + templateName_and_attribute_and_type + " NOT LIKE " + newValue;
            } else {
                // Any other comparison with a wildcard appends only the empty toAppend and returns
                // false. The buffer is unchanged and handlePIPredicate reports the entry as not
                // handled.
                System.err.println("Unable to do something with " + entry.toString());
                processed = false;
            }
        }

        buffer.append(toAppend);

        return processed;
    }

    /**
     * Creates the string to use for the SQL fragment representing a criterion entry.
     * For information on the returned status,
     * please refer to <code>createOneCriterionEntry</code>.
     * @param entry the criterion entry to use.
     * @param buffer the cumulated string for the filter.
     * @return the <code>boolean</code> returned when the criterion entry was successfully
     * transformed (without its first operand; a result of <code>false</code> indicates that the criterion entry was
     * not processed for this right reason only).
     * @see createOneCriterionEntry
     */
    protected boolean handlePIPredicate(GalCriteriaEntry entry, StringBuffer buffer) {
        // We shall test whether it's a String.
        boolean matched = handlePIString(entry, buffer);
        // The handlers are tried in this order and the first to return true wins. The fixed
        // aliases contain no colon, so none of them can pass isGlobalContainerAlias and reach the
        // last handler by mistake.
        if (matched) {
            return matched;
        }

        matched = handlePITimestamp(entry, buffer);
        if (matched) {
            return matched;
        }

        matched = handlePIState(entry, buffer);
        if (matched) {
            return matched;
        }

        matched = handlePITopLevelProcessName(entry, buffer);
        if (matched) {
            return matched;
        }
        
        matched = handlePIGlobalContainerMember(entry, buffer);
        if (matched) {
            return matched;
        }
        
        System.err.println("Unable to do something with " + entry.toString());
        return false;
    }

    /**
     * Returns an array of process instances that correspond to the selection criteria and sort order specification.
     * @param svc the <code>ExecutionService</code> used for hosting this search.
     * @param criteria specifies the selection criteria to satisfy.
     * @param sortOrder specifies the sort order.
     * @param sortedAlias specifies the sorted key. It can be represented using one of the following values:
     * <ul>
     * <li>processAdministrator</li>
     * <li>category</li>
     * <li>description</li>
     * <li>name</li>
     * <li>parentName</li>
     * <li>startTime</li>
     * <li>state</li>
     * <li>templateName</li>
     * <li>topLevelProcess</li>
     * </ul>
     * or from the aliases given by the specialized implementation of this method's search paradigm.
     * @param customFilter specifies a user defined filter condition for the returned <code>ProcessInstance</code>.
     * @return an array of ProcessInstance, satisfying the criteria and sort order specification.
     * @throws FmcException
     * 
     */
    public ProcessInstance[] getProcessInstances(ExecutionService svc, Collection criteria,
            String sortOrder, String sortedAlias, String customFilter) throws FmcException {
        // A null count means no limit on the number of instances returned.
        Integer how_many = null;
        Object[] results = getProcessInstances(svc, criteria, sortOrder, sortedAlias,
                customFilter, how_many);
        // The cast succeeds only when search returns a ProcessInstance[] at runtime, or null; a
        // plain Object[] would throw ClassCastException.
        return (ProcessInstance[]) results;
    }

    /**
     * Same as the search above, limited to at most <code>how_many</code> process instances.
     * @param how_many the number of process instances to retrieve; <code>null</code> for no limit.
     */
    public ProcessInstance[] getProcessInstances(ExecutionService svc, Collection criteria,
            String sortOrder, String sortedAlias, String customFilter, Integer how_many)
            throws FmcException {
        Object[] results = search(svc, criteria, sortOrder, sortedAlias, customFilter, how_many);
        // Same cast rule as above. With a count of 1, at most one instance is asked for, as in the
        // template and instance lookups.
        return (ProcessInstance[]) results;
    }

    protected String specialStringTreatment(String attribute, String operand) {
        String augmentedOperand = operand;

        if ("ADMINISTRATOR".equals(attribute)) {
            // Only administrator operands are upper-cased, and all others pass unchanged. A null
            // operand throws NullPointerException here.
            augmentedOperand = operand.toUpperCase();
        }

        return augmentedOperand;
    }

    /**
     * Creates the string to use for the MQWorkflow
     * Selection criteria entry when its attribute was identified.
     * For information on the returned status,
     * please refer to <code>createOneCriterionEntry</code>.
     * @param entry the criterion entry to use.
     * @param buffer the cumulated string for the filter.
     * @return the <code>boolean</code> returned when the criterion entry was successfully
     * transformed (without its first operand; a result of <code>false</code> indicates that the criterion entry was
     * not processed for this right reason only).
     * @see createOneCriterionEntry
     */
    protected boolean handlePredictate(GalCriteriaEntry entry, StringBuffer buffer) {
        boolean passed = handlePIPredicate(entry, buffer);
        return passed;
    }
    
    /**
     * Builds the string to use to reference an alias when using <code>queryProcessInstances</code>.
     * @param alias alias for which we build a representation.
     * @param direction the sort direction.
     * @return the string to use for this alias.
     */
    protected String buildSortOrder(String alias, String direction) {
        String sortField = null;

        // Only the fixed string, timestamp and state aliases can be sorted on; a global container
        // alias leaves sortField null. State sorts on the STATE keyword itself.
        alias = extractAliasForOrdering(alias, "GWFProcessInstance");
        String[] piStringAliases = getPIStringAliasSet();
        String[] piTimestampAliases = getPITimestampAliasSet();
        String[] piStateAliases = getPIStateAliasSet();
        if (isValueInSet(alias, piStringAliases)) {
            sortField = fromAliasToValue(alias, piStringAliases, getPIStringSet());
        } else if (isValueInSet(alias, piTimestampAliases)) {
            sortField = fromAliasToValue(alias, piTimestampAliases, getPITimestampSet());
        } else if (isValueInSet(alias, piStateAliases)) {
            sortField = getPIStateKeyword();
        }

        // May be null when the alias isn't recognized.
        return assembleSortOrder(sortField, direction);
    }

    /**
     * Queries elements from this domain.
     * @param svc the <code>ExecutionService</code> used for hosting this search.
     * @param filter the string used to respect a certain set of requirements.
     * @param sort the string used to indicate how the elements should be ordered.
     * @param how_many the number of elements to retrieve.
     * @throws FmcException
     *
     */
    protected Object[] query(ExecutionService svc, String filter, String sort, Integer how_many)
            throws FmcException {

        svc.refresh();
        Object[] processes = svc.queryProcessInstances(filter, sort, how_many);

        return processes;
    }

    /**
     * Gives back this singleton.
     * @return the instance of this engine.
     */
    public static ProcessSearch getInstance() {
        return INSTANCE;
    }

    private static Map bySuffixMap() {
        return by_attribute_suffix;
    }

    /**
     * Indicates the type of the attribute related to the given short-hand.
     * @param suffix the short-hand representing the attribute type.
     * @return the symbol related to this shorthand in this toolbox.
     */
    public static AttributeType valueOfSuffix(String suffix) {
        Map map = bySuffixMap();
        // A null suffix, or any suffix outside the four registered, throws
        // IllegalArgumentException here rather than returning null.
        if (false == map.containsKey(suffix)) {
            StringBuffer sb = new StringBuffer();
            sb.append("Could not translate type ").append(suffix);
            throw new IllegalArgumentException(sb.toString());
        }
        return (AttributeType) map.get(suffix);
    }
}
