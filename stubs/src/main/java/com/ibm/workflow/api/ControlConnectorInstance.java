/* Stand-in for IBM MQSeries Workflow (com.ibm.workflow.api), written for EPM: a connector of a process instance, with its
 * transition condition and state (0 not evaluated, 1 true, 2 false). */
package com.ibm.workflow.api;

public class ControlConnectorInstance extends Obj {
	private final int index;

	ControlConnectorInstance(ExecutionService service, String processOid, int index) {
		super(service, processOid, "PI");
		this.index = index;
	}

	private Rec def() {
		return r().kids.get(index);
	}

	private String end(String which) {
		Rec a = Engine.ONE.act(r(), def().s(which));
		return a == null ? "" : a.oid;
	}

	public String persistentOidOfSourceActivity() throws FmcException {
		return end("from");
	}

	public String persistentOidOfTargetActivity() throws FmcException {
		return end("to");
	}

	public String transitionCondition() throws FmcException {
		return def().s("transitionCondition");
	}

	public ControlConnectorInstancePackage.Type kind() throws FmcException {
		return Boolean.parseBoolean(def().s("otherwise")) ? ControlConnectorInstancePackage.Type.OTHERWISE
				: ControlConnectorInstancePackage.Type.NORMAL;
	}

	public ControlConnectorInstancePackage.ExecutionState state() throws FmcException {
		return ControlConnectorInstancePackage.ExecutionState.values()[r().i("conn." + index)];
	}

	/**
	 * This stub always gives an empty array, whereas MQ Workflow returns the connector's bend
	 * points from the process model.
	 */
	public Point[] bendPoints() throws FmcException {
		return new Point[0];
	}
}
