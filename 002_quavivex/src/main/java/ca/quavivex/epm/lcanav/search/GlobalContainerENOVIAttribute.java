package ca.quavivex.epm.lcanav.search;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;

/**
 * Minimal attribute built from a name and a type only. The name serves as ID, alias and name. Only
 * type, identity, value lists, translatability and maximum length are supported.
 */
public class GlobalContainerENOVIAttribute
implements ENOVIAttribute {
    private String name;
    private ENOVAttributeType type;

    /**
     * Constructor.
     *
     * @param name String
     * @param type ENOVAttributeType
     */
    public GlobalContainerENOVIAttribute(String name, ENOVAttributeType type) {
        setGlobalContainerAttributeName(name);
        setGlobalContainerAttributeType(type);
    }

    /**
     * Set the name of the attribute (as stored in the global container).
     *
     * @param name String
     */
    protected void setGlobalContainerAttributeName(String name) {
        this.name = name;
    }

    /**
     * Return the name of the attribute (as stored in the global container).
     *
     * @return String
     */
    protected String getGlobalContainerAttributeName() {
        return this.name;
    }

    /**
     * Set the type of the attribute (as stored in the global container).
     *
     * @param type ENOVAttributeType
     */
    protected void setGlobalContainerAttributeType(ENOVAttributeType type) {
        this.type = type;
    }

    /**
     * Return the type of the attribute (as stored in the global container).
     *
     * @return ENOVAttributeType
     */
    protected ENOVAttributeType getGlobalContainerAttributeType() {
        return this.type;
    }

    /**
     * Return the type of this attribute.
     *
     * return ENOVAttributeType
     */
    public ENOVAttributeType getType() {
        return getGlobalContainerAttributeType();
    }

    /**
     * Is this attribute value translatable to another value ?
     *
     * return boolean
     */
    public boolean valueTranslatable() {
        return false;
    }

    /**
     * Return the list of help values for this attribute (if any).
     *
     * return String[]
     */
    public String[] getHelpValues() {
        // Null for every value list, so toStringArray in the container returns null for help and
        // authorized values.
        return null;
    }

    /**
     * Return the internal list of help values for this attribute (if any).
     *
     * return String[]
     */
    public String[] getInternalHelpValues() {
        return null;
    }

    /**
     * Return the list of authorized values for this attribute (if any).
     *
     * return String[]
     */
    public String[] getAuthorizedValues() {
        return null;
    }

    /**
     * Return the internal list of authorized values for this attribute (if any).
     *
     * return String[]
     */
    public String[] getInternalAuthorizedValues() {
        return null;
    }

    /**
     * Return the ID of this attribute.
     *
     * @return String
     */
    public String getID() {
        return getGlobalContainerAttributeName();
    }

    /**
     * Return the alias of this attribute.
     *
     * @return String
     */
    public String getAlias() {
        return getGlobalContainerAttributeName();
    }

    /**
     * Return the maximum length of the string if the attribute is a string
     * attribute.
     *
     * @return short
     */
    public short getMaxLength() {
        // No length limit of its own beyond the largest short value, 32767.
        return Short.MAX_VALUE;
    }

    /**
     * Return the name of this attribute.
     *
     * @return String
     */
    public String getName() {
        return getGlobalContainerAttributeName();
    }

    /**
     * Is this attribute queriable ?
     *
     * return boolean
     */
    public boolean isQueriable() {
        // This method and all the ones below always throw UnsupportedOperationException. Callers
        // must not ask these attributes for flags, value conversions or defaults.
        throw new UnsupportedOperationException("GlobalContainerENOVIAttribute::isQueriable()");
    }

    /**
     * Is this attribute visible ?
     *
     * return boolean
     */
    public boolean isVisible() {
        throw new UnsupportedOperationException("GlobalContainerENOVIAttribute::isVisible()");
    }

    /**
     * Is this attribute visible in a list ?
     *
     * return boolean
     */
    public boolean isListVisible() {
        throw new UnsupportedOperationException("GlobalContainerENOVIAttribute::isListVisible()");
    }

    /**
     * Is this attribute editable ?
     *
     * return boolean
     */
    public boolean isEditable() {
        throw new UnsupportedOperationException("GlobalContainerENOVIAttribute::isEditable()");
    }

    /**
     * Is this attribute required ?
     *
     * return boolean
     */
    public boolean isRequired() {
        throw new UnsupportedOperationException("GlobalContainerENOVIAttribute::isRequired()");
    }

    /**
     * Get the external value corresponding to the internal value 'value'.
     *
     * @param value String
     *
     * @return String
     */
    public String getExternalValue(String value) {
        // The value is included in the message to show which lookup was attempted.
        throw new UnsupportedOperationException("GlobalContainerENOVIAttribute::getExternalValue(" + value + ")");
    }

    /**
     * Get the internal value corresponding to the external value 'value'.
     *
     * @param value String
     * @return String
     */
    public String getInternalValue(String value) {
        throw new UnsupportedOperationException("GlobalContainerENOVIAttribute::getInternalValue(" + value + ")");
    }

    /**
     * Returns the external values corresponding to an array of internal values.
     *
     * @param internal_values String[]
     *
     * @return String[]
     */
    public String[] getExternalValues(String[] internal_values) {
        throw new UnsupportedOperationException("GlobalContainerENOVIAttribute::getExternalValues()");
    }

    /**
     * Returns the internal values corresponding to an array of external values.
     *
     * @param external_values String[]
     *
     * @return String[]
     */
    public String[] getInternalValues(String[] external_values) {
        throw new UnsupportedOperationException("GlobalContainerENOVIAttribute::getInternalValues()");
    }

    /**
     * Returns the default internal value associated with this attribute or null
     * depending on the implementation.
     *
     * @return Object
     */
    public Object getDefaultInternalValue() {
        throw new UnsupportedOperationException("GlobalContainerENOVIAttribute::getDefaultInternalValue()");
    }

    /**
     * Returns the default external value associated with this attribute or null
     * depending on the implementation.
     *
     * @return Object
     */
    public Object getDefaultExternalValue() {
        throw new UnsupportedOperationException("GlobalContainerENOVIAttribute::getDefaultExternalValue()");
    }
}
