/* Stand-in for IBM MQSeries Workflow (com.ibm.workflow.api), written for EPM: connector kinds, and connector states (0 not evaluated, 1 true, 2 false). */
package com.ibm.workflow.api;

public final class ControlConnectorInstancePackage {
	public enum Type {
		NOT_SET, NORMAL, OTHERWISE
	}
	public enum ExecutionState {
		NOT_EVALUATED, TRUE, FALSE, STATE_3;
		public int value() { return ordinal(); }
	}
	private ControlConnectorInstancePackage() { }
}
