/* Stand-in for IBM MQSeries Workflow (com.ibm.workflow.api), written for EPM: the states of process instances (value() = API numbering). */
package com.ibm.workflow.api;

public final class ProcessInstancePackage {
	public enum ExecutionState {
		UNDEFINED, READY, RUNNING, FINISHED, TERMINATED, SUSPENDED, TERMINATING, SUSPENDING, DELETED;
		public int value() { return ordinal(); }
	}
	private ProcessInstancePackage() { }
}
