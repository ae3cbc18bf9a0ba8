/* Stand-in for IBM MQSeries Workflow (com.ibm.workflow.api), written for EPM: the types of work lists. */
package com.ibm.workflow.api;

public final class PersistentListPackage {
	public enum TypeOfList {
		NOT_SET, PUBLIC, PRIVATE;
		public int value() { return ordinal(); }
	}
	private PersistentListPackage() { }
}
