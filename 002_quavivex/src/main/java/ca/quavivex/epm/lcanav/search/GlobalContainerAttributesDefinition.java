package ca.quavivex.epm.lcanav.search;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSStringMsgCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.pprnblcabase.utils.QueryUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds attributes built locally, keyed by consecutive Integer indexes from 0. The name map uses
 * the same keys, so both maps must always have the same size.
 */
public class GlobalContainerAttributesDefinition
implements PPRAttributesDefinitionIF {
    private Map attributes;
    private Map names;

    /**
     * Constructor
     */
    public GlobalContainerAttributesDefinition() {
        this.attributes = new HashMap();
        this.names = new HashMap();
    }

    /**
     * Get the map attributes.
     *
     * @return Map<Integer, ENOVIAttribute>
     */
    protected Map getAttributes() {
        return this.attributes;
    }

    /**
     * Get the map names/values.
     *
     * @return Map<Integer, PPRNLSStringIF>
     */
    protected Map getNames() {
        return this.names;
    }

    /**
     * Get the attribute, depending on the index.
     *
     * @param index int
     *
     * @return ENOVIAttribute
     */
    protected ENOVIAttribute getAttribute(int index) {
        ENOVIAttribute res = null;
        Integer key = new Integer(index);
        Map attributes = getAttributes();

        // Indexes are checked against the map rather than a range, so a negative or too large
        // index throws IndexOutOfBoundsException.
        if(false == attributes.containsKey(key)) {
            throw new IndexOutOfBoundsException("There is no attribute at position " + index);
        }

        res = (ENOVIAttribute)attributes.get(key);
        return res;
    }

    /**
     * Get the NLS name, depending on the index.
     *
     * @param index int
     *
     * @return PPRNLSStringIF
     */
    protected PPRNLSStringIF getName(int index) {
        PPRNLSStringIF res = null;
        Integer key = new Integer(index);
        Map names = getNames();

        if(false == names.containsKey(key)) {
            throw new IndexOutOfBoundsException("There is no name at position " + index);
        }

        res = (PPRNLSStringIF)names.get(key);
        return res;
    }

    /**
     * Convert a list of string into a NLS array.
     *
     * @param internal_values String[]
     * @param values String[]
     *
     * @return PPRNLSStringArrayIF
     */
    protected PPRNLSStringArrayIF toStringArray(String[] internal_values, String[] values) {
        PPRNLSStringArray res = null;

        // Null or empty internal values give null, not an empty array.
        if(null != internal_values && 0 != internal_values.length) {
            // Display values are used only when they pair one to one with the internal ones.
            // Otherwise the internal values are shown, so {"a","b"} with {"x"} displays "a" and
            // "b".
            if(null == values || values.length != internal_values.length) {
                values = internal_values;
            }

            res = new PPRNLSStringArray(internal_values, values, false);
        }

        return res;
    }

    /**
     * Add a new attribute to the global container.
     *
     * @param attribute ENOVIAttribute
     */
    public synchronized void addGlobalContainerAttribute(ENOVIAttribute attribute) {
        Map attributes = getAttributes();
        Map names = getNames();
        // The next key is the current size. This keeps keys dense from 0 only while entries are
        // removed solely by clear().
        int size_att = attributes.size();
        int size_name = names.size();

        // Guards against the two maps having drifted apart before a new pair is added under the
        // same key.
        if(size_att != size_name) {
            throw new IllegalStateException("There are " + size_att + " attributes and " + size_name + " names, both numbers should be the same");
        }

        Integer key = new Integer(size_att);
        attributes.put(key, attribute);
        names.put(key, new AttributeNLSString(attribute));
    }

    /**
     * Add a new attribute to the global container.
     *
     * @param name String
     * @param type String
     */
    public void addGlobalContainerAttribute(String name, String type) {
        // An unknown type makes fromMQWorkflow throw IllegalArgumentException before anything is
        // added.
        MQWorkflowAttributeType mq_workflow_type = MQWorkflowAttributeType.fromMQWorkflow(type);

        // Binary attributes are skipped without error, so they never get an index.
        if(MQWorkflowAttributeType.BINARY == mq_workflow_type) {
            // Binary values are not supported
            return;
        }

        ENOVAttributeType lca_type = mq_workflow_type.getLCAValue();
        ENOVIAttribute attribute = new GlobalContainerENOVIAttribute(name, lca_type);
        addGlobalContainerAttribute(attribute);
    }

    /**
     * Clear all the content of the map of attributes.
     */
    protected void clearAttributeMap() {
        getAttributes().clear();
    }

    /**
     * Clear all the content of the map of names.
     */
    protected void clearNameMap() {
        getNames().clear();
    }

    /**
     * Clear all the attributes and names contained in this container.
     */
    public synchronized void clear() {
        clearAttributeMap();
        clearNameMap();
    }

    /**
     * Does this instance contain an attribute with the given name (internal value) ?
     *
     * @param internal_name String
     *
     * @return boolean
     */
    public boolean containsAttribute(String internal_name) {
        boolean res = false;
        Collection names = getNames().values();
        Iterator it = names.iterator();

        // Linear scan that stops at the first match. It compares attribute IDs, which are what the
        // NLS names return as internal name.
        while(false == res && it.hasNext()) {
            res = ((PPRNLSStringIF)it.next()).getInternalName().equals(internal_name);
        }

        return res;
    }

    /**
     * Return how many attributes/operators are defined in this container.
     *
     * return int
     */
    public int getAttributesCount() {
        return getAttributes().size();
    }

    /**
     * Get the name of the attribute at index.
     *
     * @param index int
     *
     * @return PPRNLSStringIF
     */
    public PPRNLSStringIF getAttributeName(int index) {
        return getName(index);
    }

    /**
     * Get the internal name of the attribute at index.
     *
     * @param index int
     *
     * @return String
     */
    public String getAttributeInternalName(int index) {
        PPRNLSStringIF name = getAttributeName(index);
        return (null == name ? null : name.getInternalName());
    }

    /**
     * Get the type of the attribute at index.
     *
     * @param index int
     *
     * @return int
     */
    public int getAttributeType(int index) {
        return QueryUtils.getPPRAttributeType(getAttribute(index));
    }

    /**
     * Get the operators of the attribute at index.
     *
     * @param index int
     *
     * @return PPRNLSStringArrayIF
     */
    public PPRNLSStringArrayIF getAttributeOperators(int index) {
        return new PPRNLSStringArray(QueryUtils.getQueryOperatorNames(getAttribute(index)), "PPROperators");
    }

    /**
     * Is the value of the attribute at index translatable ?
     *
     * @param index int
     *
     * @return boolean
     */
    public boolean isAttributeValueTranslatable(int index) {
        // Values of these attributes are never translated.
        return false;
    }

    /**
     * Get the list of authorized values for the attribute at index.
     *
     * @param index int
     *
     * @return PPRNLSStringArrayIF
     */
    public PPRNLSStringArrayIF getAttributeAuthorizedValues(int index) {
        ENOVIAttribute attribute = getAttribute(index);
        return toStringArray(attribute.getInternalAuthorizedValues(), attribute.getAuthorizedValues());
    }

    /**
     * Get the list of help values for the attribute at index.
     *
     * @param index int
     *
     * @return PPRNLSStringArrayIF
     */
    public PPRNLSStringArrayIF getAttributeHelpValues(int index) {
        ENOVIAttribute attribute = getAttribute(index);
        return toStringArray(attribute.getInternalHelpValues(), attribute.getHelpValues());
    }

    /**
     * Get the default operator for the attribute at index.
     *
     * @param index int
     *
     * @return PPRNLSStringIF
     */
    public PPRNLSStringIF getAttributeDefaultOperator(int index) {
        PPRNLSStringIF res = null;
        String operator = null;
        int type = getAttributeType(index);

        // Type codes 0, 11 and 16 default to "Like"; every other type code defaults to "=". Both
        // operator names are resolved in the "PPROperators" catalog.
        switch(type) {
            case 0:
            case 11:
            case 16:
                operator = "Like";
                break;

            default:
                operator = "=";
                break;
        }

        res = new PPRNLSStringMsgCatalog(operator, "PPROperators");
        return res;
    }

    /**
     * Helper class that represents an NLS string containing the alias of an attribute.
     */
    protected static class AttributeNLSString
    implements PPRNLSStringIF {
        private ENOVIAttribute attribute;

        /**
         * Constructor
         */
        public AttributeNLSString(ENOVIAttribute attribute) {
            setAttribute(attribute);
        }

        /**
         * Set the attribute object.
         *
         * @param attribute ENOVIAttribute
         */
        protected void setAttribute(ENOVIAttribute attribute) {
            this.attribute = attribute;
        }

        /**
         * Get the attribute object.
         *
         * @return ENOVIAttribute
         */
        protected ENOVIAttribute getAttribute() {
            return this.attribute;
        }

        /**
         * Get the internal name of the attribute
         *
         * @return String
         */
        public String getInternalName() {
            return getAttribute().getID();
        }

        /**
         * Get the NLS name of the attribute
         * @param catsession CATSession
         *
         * @return String
         */
        public String getNLSName(CATSession catsession) {
            // The session is ignored, so the display name is the same for every language.
            return getAttribute().getAlias();
        }
    }
}
