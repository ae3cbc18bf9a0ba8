/*
 * Pairs each search-engine type string with an ENOV attribute type and translates in both
 * directions. The four constants are the only instances, built through the private constructor.
 * Two static maps index the constants by each side's value. fromMQWorkflow and fromLCA look up a
 * constant, and the two fromXToY methods chain such a lookup with the other side's getter.
 */
package ca.quavivex.epm.lcanav.search;

import ca.quavivex.epm.core.search.SearchEngine;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVAttributeType;

import java.util.HashMap;
import java.util.Map;

public final class MQWorkflowAttributeType {

    /**
     * These constants must stay declared above the maps and the static block: static initializers
     * run in text order, so moving them lower would put null entries in the maps.
     */
    public static final MQWorkflowAttributeType BINARY = new MQWorkflowAttributeType(SearchEngine.BINARY.getType(), ENOVAttributeType.BINARY_TYPE);
    public static final MQWorkflowAttributeType FLOAT  = new MQWorkflowAttributeType(SearchEngine.FLOAT.getType(), ENOVAttributeType.FLOAT_TYPE);
    /**
     * LONG on the MQ side corresponds to INTEGER_TYPE on the LCA side.
     */
    public static final MQWorkflowAttributeType LONG   = new MQWorkflowAttributeType(SearchEngine.LONG.getType(), ENOVAttributeType.INTEGER_TYPE);
    public static final MQWorkflowAttributeType STRING = new MQWorkflowAttributeType(SearchEngine.STRING.getType(), ENOVAttributeType.STRING_TYPE);

    private static Map from_mq = new HashMap();

    private static Map from_lca;

    static {
        from_mq.put(BINARY.getMQValue(), BINARY);
        from_mq.put(FLOAT.getMQValue(), FLOAT);
        from_mq.put(LONG.getMQValue(), LONG);
        from_mq.put(STRING.getMQValue(), STRING);

        from_lca = new HashMap();
        from_lca.put(BINARY.getLCAValue(), BINARY);
        from_lca.put(FLOAT.getLCAValue(), FLOAT);
        from_lca.put(LONG.getLCAValue(), LONG);
        from_lca.put(STRING.getLCAValue(), STRING);
    }

    private String         mq_value;
    private ENOVAttributeType lca_value;

    private MQWorkflowAttributeType(String mq_Value, ENOVAttributeType lca_value) {
        this.setMQValue(mq_Value);
        this.setLCAValue(lca_value);
    }

    private void setMQValue(String mq_value) {
        this.mq_value = mq_value;
    }

    private void setLCAValue(ENOVAttributeType lca_value) {
        this.lca_value = lca_value;
    }

    public String getMQValue() {
        return this.mq_value;
    }

    public ENOVAttributeType getLCAValue() {
        return this.lca_value;
    }

    public String toString() {
        return new StringBuffer().append("[MQ=").append(this.getMQValue()).append(",LCA=").append(this.getLCAValue()).append("]").toString();
    }

    private static Map fromMQMap() {
        return from_mq;
    }

    private static Map fromLCAMap() {
        return from_lca;
    }

    /**
     * Throws IllegalArgumentException for any string not among the four MQ values instead of
     * returning null, so callers need no null check.
     */
    public static MQWorkflowAttributeType fromMQWorkflow(String mqWorkflowType) {
        Map map = fromMQMap();
        if (!map.containsKey(mqWorkflowType)) {
            throw new IllegalArgumentException(new StringBuffer().append("Could not translate MQ Workflow type ").append(mqWorkflowType).toString());
        }
        return (MQWorkflowAttributeType)map.get(mqWorkflowType);
    }

    public static MQWorkflowAttributeType fromLCA(ENOVAttributeType lcaType) {
        Map map = fromLCAMap();
        if (!map.containsKey(lcaType)) {
            throw new IllegalArgumentException(new StringBuffer().append("Could not translate LCA type ").append(lcaType).toString());
        }
        return (MQWorkflowAttributeType)map.get(lcaType);
    }

    public static ENOVAttributeType fromMQWorkflowToLCA(String mqWorkflowType) {
        MQWorkflowAttributeType att_type = fromMQWorkflow(mqWorkflowType);
        return att_type.getLCAValue();
    }

    public static String fromLCAToMQWorkflow(ENOVAttributeType lcaType) {
        MQWorkflowAttributeType att_type = fromLCA(lcaType);
        return att_type.getMQValue();
    }
}
