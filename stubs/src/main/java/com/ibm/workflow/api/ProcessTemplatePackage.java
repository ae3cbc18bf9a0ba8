/* Stand-in for IBM MQSeries Workflow (com.ibm.workflow.api), written for EPM: the audit settings of templates. */
package com.ibm.workflow.api;

public final class ProcessTemplatePackage {
	public enum AuditSetting {
		NOT_SET, NO_AUDIT, CONDENSED, FULL, FILTER;
		public int value() { return ordinal(); }
	}
	private ProcessTemplatePackage() { }
}
