package ca.quavivex.epm.lcanav.search;

import ca.quavivex.epm.core.search.ProcessSearch;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVAttributeType;

import java.util.HashMap;
import java.util.Map;

/**
 * Closed set of four instances pairing a process search type with an ENOV attribute type. The
 * constructor is private, so comparing instances with == is valid.
 */
public final class MQWorkflowAttributeType {
    /**
     * These fields are initialized in source order before the static block runs, so the maps below
     * always see all four instances.
     */
    public static final MQWorkflowAttributeType BINARY = new MQWorkflowAttributeType(ProcessSearch.BINARY.getType(), ENOVAttributeType.BINARY_TYPE);
    public static final MQWorkflowAttributeType FLOAT = new MQWorkflowAttributeType(ProcessSearch.FLOAT.getType(), ENOVAttributeType.FLOAT_TYPE);
    /**
     * LONG is paired with the ENOV integer type.
     */
    public static final MQWorkflowAttributeType LONG = new MQWorkflowAttributeType(ProcessSearch.LONG.getType(), ENOVAttributeType.INTEGER_TYPE);
    public static final MQWorkflowAttributeType STRING = new MQWorkflowAttributeType(ProcessSearch.STRING.getType(), ENOVAttributeType.STRING_TYPE);

    private static Map from_mq;
    private static Map from_lca;

    private String mq_value;
    private ENOVAttributeType lca_value;

    /**
     * Static block. Use to initialize the static maps.
     */
    static {
        // from_mq Map:
        from_mq = new HashMap();
        // Each map needs distinct keys. If two constants shared a key, the later put would
        // silently replace the earlier one.
        from_mq.put(BINARY.getMQValue(),
                    BINARY);
			from_mq.put(FLOAT.getMQValue(),
						FLOAT);
			from_mq.put(LONG.getMQValue(),
						LONG);
			from_mq.put(STRING.getMQValue(),
						STRING);

			// from_lca Map:
			from_lca = new HashMap();
			from_lca.put(BINARY.getLCAValue(),
						 BINARY);
			from_lca.put(FLOAT.getLCAValue(),
						 FLOAT);
			from_lca.put(LONG.getLCAValue(),
						 LONG);
			from_lca.put(STRING.getLCAValue(),
						 STRING);
	}

	/**
	 * Constructor.
	 *
	 * @param mq_value String      MQ Workflow representation
	 * @param lca_value ENOVAttributeType ENOV representation
	 */
	private MQWorkflowAttributeType(String mq_value, ENOVAttributeType lca_value) {
		setMQValue(mq_value);
		setLCAValue(lca_value);
	}

	/**
	 * Set the MQ Workflow representation.
	 *
	 * @param mq_value String MQ Workflow representation
	 */
	private void setMQValue(String mq_value) {
		this.mq_value = mq_value;
	}

	/**
	 * Set the ENOV representation.
	 *
	 * @param lca_value ENOVAttributeType ENOV value
	 */
	private void setLCAValue(ENOVAttributeType lca_value) {
		this.lca_value = lca_value;
	}

	/**
	 * Getter for mq_value.
	 *
	 * @return String
	 */
	public String getMQValue() {
		return this.mq_value;
	}

	/**
	 * Getter for lca_value.
	 *
	 * @return ENOVAttributeType
	 */
	public ENOVAttributeType getLCAValue() {
		return this.lca_value;
	}

	/**
	 * Get the string value of this object
	 *
	 * @return String
	 */
	public String toString() {
		return "[MQ=" + getMQValue() + ",LCA=" + getLCAValue() + "]";
	}

	/**
	 * Getter for from_mq.
	 *
	 * return Map
	 */
	private static Map fromMQMap() {
		return from_mq;
	}

	/**
	 * Getter for from_lca.
	 *
	 * return Map
	 */
	private static Map fromLCAMap() {
		return from_lca;
	}

	/**
	 * Returns the MQWorkflowAttributeType associated with the MQ Workflow value.
	 *
	 * @param mq_value String
	 *
	 * return MQWorkflowAttributeType
	 */
	public static MQWorkflowAttributeType fromMQWorkflow(String mq_value) {
		Map map = fromMQMap();

		// Unknown values, including null, throw IllegalArgumentException instead of returning
		// null.
		if(!map.containsKey(mq_value)) {
			throw new IllegalArgumentException("Could not translate MQ Workflow type " + mq_value);
		}

		return (MQWorkflowAttributeType)map.get(mq_value);
	}

	/**
	 *
	 * Returns the MQWorkflowAttributeType associated with the ENOV value.
	 *
	 * @param lca_value ENOVAttributeType
	 *
	 * return MQWorkflowAttributeType
	 */
	public static MQWorkflowAttributeType fromLCA(ENOVAttributeType lca_value) {
		Map map = fromLCAMap();

		// Only the four ENOV types above are accepted; any other throws IllegalArgumentException.
		if(!map.containsKey(lca_value)) {
			throw new IllegalArgumentException("Could not translate LCA type " + lca_value);
		}

		return (MQWorkflowAttributeType)map.get(lca_value);
	}

	/**
	 * Returns the ENOV value associated with the MQ Workflow value.
	 *
	 * @param mq_value String
	 *
	 * return ENOVAttributeType
	 */
	public static ENOVAttributeType fromMQWorkflowToLCA(String mq_value) {
		// Throws IllegalArgumentException for an unknown value, as fromMQWorkflow does.
		return fromMQWorkflow(mq_value).getLCAValue();
	}

	/**
	 * Returns the MQ Workflow value associated with the ENOV value.
	 *
	 * @param lca_value ENOVAttributeType ENOV value
	 *
	 * return String
	 */
	public static String fromLCAToMQWorkflow(ENOVAttributeType lca_value) {
		return fromLCA(lca_value).getMQValue();
	}
}
