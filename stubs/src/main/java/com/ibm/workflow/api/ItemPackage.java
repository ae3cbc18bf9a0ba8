/* Stand-in for IBM MQSeries Workflow (com.ibm.workflow.api), written for EPM: the states, kinds and assignment reasons of work items and notifications (value() = API numbering). */
package com.ibm.workflow.api;

public final class ItemPackage {
	public enum ExecutionState {
		UNDEFINED, READY, RUNNING, FINISHED, TERMINATED, SUSPENDED, DISABLED, CHECKED_OUT, IN_ERROR, EXECUTED, PLANNING, FORCE_FINISHED, DELETED, TERMINATING, SUSPENDING, EXPIRED;
		public int value() { return ordinal(); }
	}
	public enum ItemType {
		UNKNOWN, WORK_ITEM, PROCESS_INSTANCE_NOTIFICATION, FIRST_ACTIVITY_INSTANCE_NOTIFICATION, SECOND_ACTIVITY_INSTANCE_NOTIFICATION;
		public int value() { return ordinal(); }
	}
	public enum AssignReason {
		NOT_SPECIFIED, NORMAL, SUBSTITUTE, PROCESS_ADMINISTRATOR, SYSTEM_ADMINISTRATOR, BY_TRANSFER;
		public int value() { return ordinal(); }
	}
	private ItemPackage() { }
}
