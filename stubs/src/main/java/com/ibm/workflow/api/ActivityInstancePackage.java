/* Stand-in for IBM MQSeries Workflow (com.ibm.workflow.api), written for EPM: the states, kinds and notification levels of activity instances (value() = API numbering). */
package com.ibm.workflow.api;

public final class ActivityInstancePackage {
	public enum ExecutionState {
		UNDEFINED, READY, RUNNING, FINISHED, TERMINATED, SUSPENDED, INACTIVE, CHECKED_OUT, IN_ERROR, EXECUTED, PLANNING, FORCE_FINISHED, SKIPPED, DELETED, TERMINATING, SUSPENDING, EXPIRED;
		public int value() { return ordinal(); }
	}
	public enum Type {
		NOT_SET, PROCESS, PROGRAM, BLOCK;
		public int value() { return ordinal(); }
		public static Type from_int(int value) { return values()[value]; }
	}
	public enum Escalation {
		NOT_SPECIFIED, NO_NOTIFICATION, FIRST_NOTIFICATION, SECOND_NOTIFICATION;
		public int value() { return ordinal(); }
	}
	private ActivityInstancePackage() { }
}
