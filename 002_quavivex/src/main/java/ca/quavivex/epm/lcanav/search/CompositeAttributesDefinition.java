package ca.quavivex.epm.lcanav.search;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Presents several attribute definitions as one, numbering their attributes in one run in the
 * order the definitions were added. For example, with definitions holding 3 and 2 attributes,
 * index 4 is attribute 1 of the second definition.
 */
public class CompositeAttributesDefinition
implements PPRAttributesDefinitionIF {
    /**
     * Reads one property of a single attribute from a wrapped definition, boxing primitives so one
     * lookup routine serves every getter.
     */
    public abstract static class AttributesDefinitionExtractor {
        public abstract Object extract(PPRAttributesDefinitionIF def, int index);
    }

    public static final AttributesDefinitionExtractor GET_ATTRIBUTE_NAME = new AttributesDefinitionExtractor() {
        public Object extract(PPRAttributesDefinitionIF def, int index) {
            return def.getAttributeName(index);
        }
    };
    public static final AttributesDefinitionExtractor GET_ATTRIBUTE_INTERNAL_NAME = new AttributesDefinitionExtractor() {
        public Object extract(PPRAttributesDefinitionIF def, int index) {
            return def.getAttributeInternalName(index);
        }
    };
    /**
     * Boxed here and unboxed in getAttributeType, because extractors must return Object.
     */
    public static final AttributesDefinitionExtractor GET_ATTRIBUTE_TYPE = new AttributesDefinitionExtractor() {
        public Object extract(PPRAttributesDefinitionIF def, int index) {
            int type = def.getAttributeType(index);
            return new Integer(type);
        }
    };
    public static final AttributesDefinitionExtractor GET_ATTRIBUTE_OPERATORS = new AttributesDefinitionExtractor() {
        public Object extract(PPRAttributesDefinitionIF def, int index) {
            return def.getAttributeOperators(index);
        }
    };
    public static final AttributesDefinitionExtractor IS_ATTRIBUTE_VALUE_TRANSLATABLE = new AttributesDefinitionExtractor() {
        public Object extract(PPRAttributesDefinitionIF def, int index) {
            return (def.isAttributeValueTranslatable(index) ? Boolean.TRUE : Boolean.FALSE);
        }
    };
    public static final AttributesDefinitionExtractor GET_ATTRIBUTE_AUTHORIZED_VALUES = new AttributesDefinitionExtractor() {
        public Object extract(PPRAttributesDefinitionIF def, int index) {
            return def.getAttributeAuthorizedValues(index);
        }
    };
    public static final AttributesDefinitionExtractor GET_ATTRIBUTE_HELP_VALUES = new AttributesDefinitionExtractor() {
        public Object extract(PPRAttributesDefinitionIF def, int index) {
            return def.getAttributeHelpValues(index);
        }
    };
    public static final AttributesDefinitionExtractor GET_ATTRIBUTE_DEFAULT_OPERATOR = new AttributesDefinitionExtractor() {
        public Object extract(PPRAttributesDefinitionIF def, int index) {
            return def.getAttributeDefaultOperator(index);
        }
    };

    private List wrapped_definitions;

    /**
     * Constructor
     */
    public CompositeAttributesDefinition() {
        // A list keeps insertion order, and that order fixes the global index of every attribute.
        this.wrapped_definitions = new LinkedList();
    }

    /**
     * Constructor
     *
     * param definitions PPRAttributesDefinitionIF objects
     */
    public CompositeAttributesDefinition(Collection definitions) {
        this();
        addAll(definitions);
    }

    /**
     * Return the definitions contained in this object.
     *
     * return List
     */
    protected List getWrappedDefinitions() {
        return this.wrapped_definitions;
    }

    /**
     * Add an element in this definition.
     *
     * @param definition PPRAttributesDefinitionIF
     */
    public void add(PPRAttributesDefinitionIF definition) {
        // Null definitions are dropped, so every element of the list can be asked for its count.
        if(null != definition) {
            getWrappedDefinitions().add(definition);
        }
    }

    /**
     * Add a collection of elements to this container.
     *
     * @param definitions Collection
     */
    public void addAll(Collection definitions) {
        // Every element must be a PPRAttributesDefinitionIF or the cast throws ClassCastException;
        // null elements are skipped by add.
        Iterator it = definitions.iterator();

        while(it.hasNext()) {
            add((PPRAttributesDefinitionIF)it.next());
        }
    }

    /**
     * Extract the specified information from the wrapped definition holding the attribute at index.
     *
     * @param index int
     * @param extractor AttributesDefinitionExtractor
     *
     * @return Object
     */
    protected Object extractFromDefinition(int index, AttributesDefinitionExtractor extractor) {
        // Walks the definitions and keeps a running total of their counts. The first definition
        // whose running total passes index holds the attribute. Definitions with no attributes
        // never match.
        Object result = null;
        int current_def = 0;
        boolean found = false;
        Iterator it = getWrappedDefinitions().iterator();

        while(false == found && it.hasNext()) {
            PPRAttributesDefinitionIF def = (PPRAttributesDefinitionIF)it.next();
            int previous_def = current_def;
            current_def += def.getAttributesCount();

            if(index < current_def) {
                // We found it
                found = true;
                // Converts the global index to a local one by subtracting the count of all earlier
                // definitions. For example, totals 3 then 5 and index 4 give local index 1.
                result = extractor.extract(def, index - previous_def);
            } // if
        } // while

        // Also reached when the list is empty or index is at or past the total count.
        if(false == found) {
            throw new IndexOutOfBoundsException("There is no attribute at position " + index);
        }

        return result;
    }

    /**
     * Return how many attributes/operators are defined in this container.
     *
     * return int
     */
    public int getAttributesCount() {
        // Recomputed on every call, so it follows changes in the wrapped definitions and in the
        // list.
        int res = 0;
        List definitions = getWrappedDefinitions();
        Iterator it = definitions.iterator();

        while(it.hasNext()) {
            res += ((PPRAttributesDefinitionIF)it.next()).getAttributesCount();
        }

        return res;
    }

    /**
     * Get the name of the attribute at index.
     *
     * @param index int
     *
     * @return PPRNLSStringIF
     */
    public PPRNLSStringIF getAttributeName(int index) {
        return (PPRNLSStringIF)extractFromDefinition(index, GET_ATTRIBUTE_NAME);
    }

    /**
     * Get the internal name of the attribute at index.
     *
     * @param index int
     *
     * @return String
     */
    public String getAttributeInternalName(int index) {
        return (String)extractFromDefinition(index, GET_ATTRIBUTE_INTERNAL_NAME);
    }

    /**
     * Get the type of the attribute at index.
     *
     * @param index int
     *
     * @return int
     */
    public int getAttributeType(int index) {
        return ((Integer)extractFromDefinition(index, GET_ATTRIBUTE_TYPE)).intValue();
    }

    /**
     * Get the operators of the attribute at index.
     *
     * @param index int
     *
     * @return PPRNLSStringArrayIF
     */
    public PPRNLSStringArrayIF getAttributeOperators(int index) {
        return (PPRNLSStringArrayIF)extractFromDefinition(index, GET_ATTRIBUTE_OPERATORS);
    }

    /**
     * Is the value of the attribute at index translatable ?
     *
     * @param index int
     *
     * @return boolean
     */
    public boolean isAttributeValueTranslatable(int index) {
        return ((Boolean)extractFromDefinition(index, IS_ATTRIBUTE_VALUE_TRANSLATABLE)).booleanValue();
    }

    /**
     * Get the list of authorized values for the attribute at index.
     *
     * @param index int
     *
     * @return PPRNLSStringArrayIF
     */
    public PPRNLSStringArrayIF getAttributeAuthorizedValues(int index) {
        return (PPRNLSStringArrayIF)extractFromDefinition(index, GET_ATTRIBUTE_AUTHORIZED_VALUES);
    }

    /**
     * Get the list of help values for the attribute at index.
     *
     * @param index int
     *
     * @return PPRNLSStringArrayIF
     */
    public PPRNLSStringArrayIF getAttributeHelpValues(int index) {
        return (PPRNLSStringArrayIF)extractFromDefinition(index, GET_ATTRIBUTE_HELP_VALUES);
    }

    /**
     * Get the default operator for the attribute at index.
     *
     * @param index int
     *
     * @return PPRNLSStringIF
     */
    public PPRNLSStringIF getAttributeDefaultOperator(int index) {
        return (PPRNLSStringIF)extractFromDefinition(index, GET_ATTRIBUTE_DEFAULT_OPERATOR);
    }
}
