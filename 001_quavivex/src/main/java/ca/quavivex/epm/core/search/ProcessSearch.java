package ca.quavivex.epm.core.search;

import ca.quavivex.GalCriteriaEntry;

import com.ibm.workflow.api.Container;
import com.ibm.workflow.api.ContainerElement;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;
import com.ibm.workflow.api.ProcessInstance;
import com.ibm.workflow.api.ProcessTemplate;
import com.ibm.workflow.api.ReadOnlyContainer;
import com.ibm.workflow.api.Service;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Allows to search for processes, based on their process instance alias
 * (public keywords), their global container. For the global container,
 * the terminology used is: template name, attribute name and type name.
 */
public
class ProcessSearch extends SearchEngine {

    /**
     * Type-safe status values. The private constructor means the five constants below are the only
     * instances, so they can be compared with ==.
     */
    public
    static
    class AttributesStatus {

        private
        String status;

        private
        AttributesStatus(String l) {
            setStatus(l);
        }

        protected
        void setStatus(String s) {
            this.status = s;
        }

        protected
        String getStatus() {
            return status;
        }

        public
        String toString() {
            return getStatus();
        }

    } // end class AttributesStatus

    public static final AttributesStatus IN_LIST                    = new AttributesStatus("IN_LIST");
    public static final AttributesStatus NO_GLOBAL_CONTAINER        = new AttributesStatus("NO_GLOBAL_CONTAINER");
    public static final AttributesStatus NO_PROCESS_INSTANCE        = new AttributesStatus("NO_PROCESS_INSTANCE");
    public static final AttributesStatus NO_SUCH_TEMPLATE           = new AttributesStatus("NO_SUCH_TEMPLATE");
    public static final AttributesStatus UNEXPECTED                 = new AttributesStatus("UNEXPECTED");

    private
    static
    Map by_attribute_suffix;

    private
    static
    ProcessSearch INSTANCE;

    static {
        // Reverse lookup from each type's suffix back to the type, used by valueOfSuffix. If two
        // types shared a suffix, the later put would silently replace the earlier one.
        by_attribute_suffix = new HashMap();
        by_attribute_suffix.put(BINARY.getSuffix(), BINARY);
        by_attribute_suffix.put(FLOAT.getSuffix(), FLOAT);
        by_attribute_suffix.put(LONG.getSuffix(), LONG);
        by_attribute_suffix.put(STRING.getSuffix(), STRING);

        // Created after the map is filled, so the static state is complete before the instance is
        // published.
        INSTANCE = new ProcessSearch();
    }

    /**
     * Use getInstance for the shared instance; the constructor stays protected so subclasses can
     * still extend the class.
     */
    protected
    ProcessSearch() {
    }

    /**
     * @param  ministrator A reference to the collection of business objects.
     * @throws FmcException If there is an error in MQSeries Workflow.
     */
    protected
    boolean doesTheTemplateExist(ExecutionService ministrator, String templateName) throws FmcException {
        GalCriteriaEntry e = new GalCriteriaEntry("name", "=", templateName);

        List criteria = Arrays.asList(new GalCriteriaEntry[]{e});

        String sortBy = null;
        String sortOrder = null;
        String searchExtras = null;
        // One row is enough to prove the template exists.
        Integer maxNumberOfItems = new Integer(1);

        ProcessTemplate templates[] = TemplateSearch.getInstance().getTemplates(ministrator, criteria, sortBy, sortOrder, searchExtras, maxNumberOfItems);

        // A null array and an empty array both count as not found.
        return ((null != templates ? templates.length : 0) != 0);
    }

    /**
     * Returns the first instance of the corresponding template name. If
     * the reference is null then none existed with that template name.
     *
     * @param  ministrator A reference to the collection of business objects.
     * @param  templateName The name of the template to look for.
     * @throws FmcException If there is an error in MQSeries Workflow.
     */
    protected
    ProcessInstance getFirstEncounteredProcessOfTemplate(ExecutionService ministrator, String templateName) throws FmcException {
        GalCriteriaEntry e = new GalCriteriaEntry("templateName", "=", templateName);
        List criteria = Arrays.asList(new GalCriteriaEntry[] {e});
        String sortBy = null;
        String sortOrder = null;
        String searchExtras = null;
        // Only the first match is needed, so the query is limited to one row.
        Integer max = new Integer(1);

        ProcessInstance[] instances = getProcessInstances(ministrator,
                                                          criteria,
                                                          sortBy,
                                                          sortOrder,
                                                          searchExtras,
                                                          max);

        // A null or empty result maps to a null return.
        boolean success = (null != instances ? instances.length : 0) != 0;

        return (success ? instances[0] : null);

    }


    /**
     * @param  template_name The name of the template we want to add the container to.
     * @param  c The container to use to append the attributes.
     * @param  list The list to add the attributes to. The attributes are reported
     *              as <code>template_name + ":" + attribute_name + ":" + type_name</code>.
     *              The method <code>assembleTemplateAndAttribute()</code> performs this
     *              operation.
     * @throws FmcException If there is an error in MQSeries Workflow.
     */
    protected
    void fillListWithAttributes(String template_name, Container c, List list) throws FmcException {

        for (ContainerElement ce : c.structMembers()) {
            String attribute_name = ce.name();
            String type_name = ce.type();
            // The key uses the one-character suffix from valueOfType, while the pair keeps the
            // full type name.
            String key = assembleTemplateAndAttribute(template_name, attribute_name, type_name);

            // The pair's name is the qualified key, not the bare attribute name.
            AttributeNameTypePair pair = new AttributeNameTypePair(key, type_name);

            list.add(pair);
        }
    }

    /**
     * @param  template_name The name of the template to add to the entry.
     * @param  attribute_name The name of the attribute whose type we want.
     * @param  type_name The name of type of the attribute.
     * @return The string that we can see for the selection of the global container attributes.
     */
    public
    String assembleTemplateAndAttribute(String template_name,
                                        String attribute_name,
                                        String type_name) {
        String suffix = valueOfType(type_name).getSuffix();
        StringBuffer b = new StringBuffer();
        b.append(template_name);
        b.append(":");
        b.append(attribute_name);
        b.append(":");
        b.append(suffix);
        return b.toString();
    }

    /**
     * @param  qualified_name Out of a global container attribute entry, extracts
     *                        the template name.
     * @return The template name present in the entry.
     * @see    #assembleTemplateAndAttribute
     */
    public
    String extractTemplateName(String qualified_name) {
        // Throws StringIndexOutOfBoundsException when there is no colon.
        // handlePIGlobalContainerMember calls this only after isGlobalContainerAlias has accepted
        // the name.
        return qualified_name.substring(0, qualified_name.indexOf(':'));
    }

    /**
     * @param  qualified_name Out of a global container attribute entry, extracts
     *                        the attribute name.
     * @return The attribute name present in the entry.
     * @see    #assembleTemplateAndAttribute
     */
    public
    String extractAttributeName(String qualified_name) {
        // Everything between the first and the last colon is taken, so an attribute name may
        // itself contain colons. A template name may not, because extractTemplateName stops at the
        // first colon.
        return qualified_name.substring(qualified_name.indexOf(':') + 1, qualified_name.lastIndexOf(':'));
    }

    /**
     * @param  qualified_name Out of a global container attribute entry, extracts
     *                        the type name.
     * @return The type name present in the entry.
     * @see    #assembleTemplateAndAttribute
     */
    public
    String extractAttributeType(String qualified_name) {
        // The suffix is whatever follows the last colon, so it must never contain a colon.
        return qualified_name.substring(qualified_name.lastIndexOf(':') + 1);
    }


    /**
     * @param  ministrator A reference to the collection of business objects.
     * @param  template_name The name of the template to get the global container from.
     * @param  list The list containing the reported global container attributes.
     * @return The status telling whether the attributes were put in the list.
     */
    public
    AttributesStatus getGlobalContainerAttributes(ExecutionService ministrator,
                                                  String template_name,
                                                  List list) {
        // Stays UNEXPECTED when an FmcException is thrown at any step, after the trace is printed.
        // If the failure happens inside fillListWithAttributes, the list may already hold some
        // pairs.
        AttributesStatus status = UNEXPECTED;

        try {
            boolean e = doesTheTemplateExist(ministrator, template_name);

            if (!e) {
                status = NO_SUCH_TEMPLATE;
            } else {

                // Only one running instance is sampled. The template check comes first so
                // NO_SUCH_TEMPLATE can be told apart from NO_PROCESS_INSTANCE.
                ProcessInstance instance = getFirstEncounteredProcessOfTemplate(ministrator, template_name);

                boolean h = (null != instance);

                if (!h) {
                    status = NO_PROCESS_INSTANCE;
                } else {

                    ReadOnlyContainer c = null;
                    // Any failure reading the global container returns at once, before the list is
                    // touched.
                    try {
                        c = instance.globalContainer();
                    } catch (Exception ee) {
                        return NO_GLOBAL_CONTAINER;
                    }

                    fillListWithAttributes(template_name, c, list);

                    status = IN_LIST;

                }

            }

        } catch (FmcException exception) {
            exception.printStackTrace();
        }

        return status;
    }

    /**
     * @return A list of the PI String keywords as seen be the end-user.
     */
    protected
    String[] getPIStringAliasSet() {
        return new String[] {
            "processAdministrator",
            "category",
            "description",
            "name",
            "parentName",
            "templateName",
            "topLevelProcess"};
    } // getPIStringAliasSet()

    /**
     * @return A list of the equivalent of the PI String keywords as seen be the end-user.
     * @see    #getPIStringAliasSet()
     */
    protected
    String[] getPIStringSet() {
        // Listed in the same order and length as getPIStringAliasSet, so each alias sits at the
        // same index as its column name. For example, "templateName" and "PROCESS_TEMPLATE_NAME"
        // are both at index 5. Add new keywords to both arrays at the same position.
        return new String[] {
            "ADMINISTRATOR",
            "CATEGORY",
            "DESCRIPTION",
            "NAME",
            "PARENT_PROCESS_NAME",
            "PROCESS_TEMPLATE_NAME",
            "TOP_LEVEL_PROCESS_NAME"};
    } // getPIStringSet()

    /**
     * @return A list of the PI Timestamp keywords as seen be the end-user.
     */
    protected
    String[] getPITimestampAliasSet() {
        return new String[] {"startTime"};
    } // getPITimestampAliasSet()

    /**
     * @return A list of the equivalent of the PI Timestamp keywords as seen be the end-user.
     * @see    #getPITimestampAliasSet()
     */
    protected
    String[] getPITimestampSet() {
        // Parallel to getPITimestampAliasSet, index for index.
        return new String[] {"START_TIME"};
    } // getPITimestampSet()

    /**
     * @return A list of the special single keyword to get such a state as seen be the end-user.
     */
    protected
    String[] getPIStateAliasSet() {
        return new String[] {"state"};
    } // getPIStateAliasSet()

    /**
     * @return A list of the equivalent of the state.
     */
    protected
    String[] getPIStateValueSet() {
        return new String[] {"READY", "RUNNING", "FINISHED",
                             "TERMINATED", "SUSPENDED",
                             "TERMINATING", "SUSPENDING"};
    } // getPIStateValueSet()

    /**
     * @return The keyword state for Workflow.
     */
    protected
    String getPIStateKeyword() {
        return "STATE";
    }

    /**
     * @param  qualified_name The keyword that refers to the special key.
     * @return <code>true</code> if the alias really represents a global container attribute.
     */
    public
    boolean isGlobalContainerAlias(String qualified_name) {
        // A qualified name looks like "T:attr:S". In that example the first colon is at 1 and the
        // last at 6, which is length 8 minus 2, so the name is accepted. A name with a single
        // colon has first_colon equal to last_colon and is rejected by the attribute-name check.
        int first_colon = qualified_name.indexOf(':');
        int last_colon = qualified_name.lastIndexOf(':');

        if (-1 == first_colon || -1 == last_colon) {
            return false;
        }

        // A colon at index 0 means the template part is empty.
        if (1 > first_colon) { // the template name must not be empty
            return false;
        }

        int length = qualified_name.length();

        if (length - 1 - 1 != last_colon) { // the type suffix is a single character
            return false;
        }

        if (2 > last_colon - first_colon) { // the attribute name must not be empty
            return false;
        }

        return true;
    }

    protected
    String toGlobalContainerMember(String qualified_name) {
        String template_name = extractTemplateName(qualified_name);
        String attribute_name = extractAttributeName(qualified_name);

        // attribute names are made of keys: just define all them as STRING
        AttributeType type = STRING;

        // The template and attribute names are always quoted as STRING operands. Only the compared
        // operand uses the type named by the suffix.
        String template = type.toMQWorkflowOperand(template_name);
        String attribute = type.toMQWorkflowOperand(attribute_name);

        StringBuffer b = new StringBuffer();
        b.append(template);
        b.append(":");
        b.append(attribute);

        return b.toString();
    }

    protected
    String toGlobalContainerOperand(String qualified_name,
                                    String operand) {
        String suffix = extractAttributeType(qualified_name);
        // A one-character suffix can pass isGlobalContainerAlias and still be absent from
        // by_attribute_suffix. valueOfSuffix then throws IllegalArgumentException, and it
        // propagates out of handlePIGlobalContainerMember.
        AttributeType type = valueOfSuffix(suffix);
        return type.toMQWorkflowOperand(operand);
    }

    protected
    boolean handlePIString(GalCriteriaEntry entry,
                           StringBuffer buffer) {
        String[] valid_aliases = getPIStringAliasSet();
        String[] valid_values = getPIStringSet();
        return handleString(entry, buffer, valid_aliases, valid_values);
    }

    protected
    boolean handlePITimestamp(GalCriteriaEntry entry,
                              StringBuffer buffer) {
        String[] valid_aliases = getPITimestampAliasSet();
        String[] valid_values = getPITimestampSet();
        return handleTimestamp(entry, buffer, valid_aliases, valid_values);
    }

    protected
    boolean handlePIState(GalCriteriaEntry entry,
                          StringBuffer buffer) {
        String keyword = getPIStateKeyword();
        String aliases[] = getPIStateAliasSet();
        String values[] = getPIStateValueSet();

        return handleEnumeration(entry, buffer, keyword, aliases, values);
    }

    protected
    boolean handlePITopLevelProcessName(GalCriteriaEntry entry,
                                        StringBuffer buffer) {
        // Always declines. "topLevelProcess" is already handled as a string alias mapped to
        // TOP_LEVEL_PROCESS_NAME.
        return false;
    }

    /**
     * @param  entry The criteria entry.
     * @param  buffer The string buffer when a valid entry needs to be added to.
     * @return <code>true</code> if the entry is actually handled by the current search engine.
     */
    protected
    boolean handlePIGlobalContainerMember(GalCriteriaEntry entry,
                                          StringBuffer buffer) {
        String attr = entry.getAttribute();
        String operator = entry.getOperator();
        String operand = entry.getOperand();

        String special_attr = attr;

        if (!isGlobalContainerAlias(special_attr)) {
            return false;
        }

        // Only basic comparison and LIKE operators can be applied to a global container member.
        boolean is_basic_predicate = isBasicPredicate(operator);
        boolean is_like_predicate = isLikePredicate(operator);

        if (!is_basic_predicate && !is_like_predicate) {
            return false;
        }

        String container_attr = toGlobalContainerMember(special_attr);
        String special_operand = toGlobalContainerOperand(special_attr, operand);

        boolean success = true;
        String expression = "";

        // Without wildcards the operator is copied verbatim. With wildcards only equality,
        // inequality and LIKE can be expressed. Any other operator yields an empty expression and
        // false.
        if (!valueContainsWildcards(special_operand)) {
            StringBuffer b = new StringBuffer();

            b.append(container_attr);
            b.append(" ");
            b.append(operator);
            b.append(" ");
            b.append(special_operand);

            expression = b.toString();
        } else {
            String mqwf_operand = fromSQLWildcardsToMQWorkflowWildcards(special_operand);

            boolean is_equal_operator = "=".equals(operator);
            boolean is_different_operator = "<>".equals(operator);

            // "=" with a wildcard operand becomes LIKE, since plain equality would compare the
            // wildcard characters literally.
            if (is_equal_operator || is_like_predicate) {
                StringBuffer b = new StringBuffer();

                b.append(container_attr);
                b.append(" ");
                b.append("LIKE");
                b.append(" ");
                b.append(mqwf_operand);

                expression = b.toString();
            } else if (is_different_operator) {
                StringBuffer b = new StringBuffer();

                b.append(container_attr);
                b.append(" ");
                // Inequality against a wildcard pattern becomes "IS NULL OR ... NOT LIKE", so a
                // member with no value also counts as different.
                b.append("IS NULL");
                b.append(" ");
                b.append("OR");
                b.append(" ");
                b.append(container_attr);
                b.append(" ");
                b.append("NOT");
                b.append(" ");
                b.append("LIKE");
                b.append(" ");
                b.append(mqwf_operand);

                expression = b.toString();
            } else {
                System.err.println("Unable to do something with " + entry);
                success = false;
            }

        }

        // On failure the expression is still the empty string, so the buffer is left as it was.
        buffer.append(expression);

        return success;
    }

    /**
     * Tries each kind of process instance alias in turn on the entry.
     *
     * @see    #handlePredictate
     */
    protected
    boolean handlePIPredicate(GalCriteriaEntry entry,
                              StringBuffer buffer) {
        // First try with the String...
        boolean success = handlePIString(entry, buffer);

        if (success) {
            return success;
        }

        // Second try with the Timestamp...
        success = handlePITimestamp(entry, buffer);

        if (success) {
            return success;
        }

        // Third try with the state of the Process...
        success = handlePIState(entry, buffer);

        if (success) {
            return success;
        }

        // Fourth try with the top-level process name...
        success = handlePITopLevelProcessName(entry, buffer);

        if (success) {
            return success;
        }

        // Fifth try with the entry in the global container...
        success = handlePIGlobalContainerMember(entry, buffer);

        if (success) {
            return success;
        }

        System.err.println("Unable to do something with " + entry);
        return false;
    } // handlePIPredicate()

    public
    ProcessInstance[] getProcessInstances(ExecutionService ministrator,
                                          Collection criteria,
                                          String sort_by,
                                          String sort_order,
                                          String search_extras) throws FmcException {
        Integer max = null;
        return getProcessInstances(ministrator, criteria, sort_by, sort_order, search_extras, max);
    }

    /**
     * @param  ministrator A reference to the collection of business objects.
     * @param  criteria The collection of restrictions to add to the query.
     * @param  max The maximum number of process instances to return.
     * @throws FmcException If there is an error in MQSeries Workflow.
     * @return The series of process instances. Can be <code>null</code>
     */
    public
    ProcessInstance[] getProcessInstances(ExecutionService ministrator,
                                          Collection criteria,
                                          String sort_by,
                                          String sort_order,
                                          String search_extras,
                                          Integer max) throws FmcException {

        Object[] objects = search(ministrator,
                                  criteria,
                                  sort_by,
                                  sort_order,
                                  search_extras,
                                  max);

        // The cast checks the runtime type of the array, not its elements. A null result from
        // search passes through as null.
        return (ProcessInstance[]) objects;
    } // getProcessInstances()

    /**
     * Overrides the original method to convert the value given for
     * the administrator to upper case.
     *
     * @see    ca.quavivex.epm.core.search.SearchEngine#specialStringTreatment
     */
    protected
    String specialStringTreatment(String attribute, String value) {
        String new_value = value;

        // Matches the column name from getPIStringSet, not the alias "processAdministrator". A
        // null value would throw NullPointerException here.
        if ("ADMINISTRATOR".equals(attribute)) {
            new_value = new_value.toUpperCase();
        }

        return new_value;
    }

    /**
     * @see    #handlePIPredicate
     */
    protected
    boolean handlePredictate(GalCriteriaEntry entry, StringBuffer query_string) {
        return handlePIPredicate(entry, query_string);
    }

    /**
     * Overridden version of the method to handle an alias for the new
     * sort parameters, i.e., the keywords are specially handled here.
     *
     * @param  criteria The key on which the sorting must be done in the "special" choices.
     * @param  order The order of the sorting.
     */
    protected
    String buildSortOrder(String criteria, String order) {
        String table_name = "GWFProcessInstance";

        String entry = extractAliasForOrdering(criteria, table_name);

        String valid_aliases_string[] = getPIStringAliasSet();

        String valid_aliases_long[] = getPITimestampAliasSet();

        String valid_aliases_state[] = getPIStateAliasSet();

        String real_value = null;

        // Aliases are checked as strings first, then timestamps, then state. If none matches,
        // real_value stays null when passed to assembleSortOrder.
        if (isValueInSet(entry, valid_aliases_string)) {
            real_value = fromAliasToValue(entry, valid_aliases_string, getPIStringSet());
        } else if (isValueInSet(entry, valid_aliases_long)) {
            real_value = fromAliasToValue(entry, valid_aliases_long, getPITimestampSet());
        } else if (isValueInSet(entry, valid_aliases_state)) {
            // The state alias has no parallel value array; it always sorts on the single STATE
            // keyword.
            real_value = getPIStateKeyword();
        }

        String sort_order = assembleSortOrder(real_value, order);

        return sort_order;
    } // buildSortOrder()

    // Refreshes the service before querying the process instances.
    protected
    Object[] query(ExecutionService ministrator,
                   String query_string,
                   String order_by_string,
                   Integer max) throws FmcException {
        ((Service) ministrator).refresh();

        Object objects[] = ministrator.queryProcessInstances(query_string,
                                                             order_by_string,
                                                             max);

        return objects;
    }

    public
    static
    ProcessSearch getInstance() {
        return INSTANCE;
    }

    private
    static
    Map bySuffixMap() {
        return by_attribute_suffix;
    }

    /**
     * @param  suffix
     * @return The translation of the suffix, i.e., the corresponding attribute type.
     * @throws IllegalArgumentException If the att. type doesn't exist.
     */
    public
    static
    AttributeType valueOfSuffix(String suffix) {
        // Unknown suffixes fail loudly instead of returning null, so callers never receive a null
        // AttributeType.
        Map m = bySuffixMap();

        if (!m.containsKey(suffix)) {
            StringBuffer b = new StringBuffer();
            b.append("Could not translate type ");
            b.append(suffix);
            throw new IllegalArgumentException(b.toString());
        }

        return (AttributeType) m.get(suffix);
    }

    /**
     * Holds a qualified global container key and the unabbreviated type name of that attribute.
     */
    public
    static class AttributeNameTypePair {
        private
        String name;

        private
        String type;

        public
        AttributeNameTypePair(String l, String t) {
            setName(l);
            setType(t);
        } // AttributeNameTypePair()

        public
        String getName() {
            return name;
        }

        public
        String getType() {
            return type;
        }

        protected
        void setName(String l) {
            this.name = l;
        }

        protected
        void setType(String s) {
            this.type = s;
        }

    } // end class AttributeNameTypePair

}
