/* Stand-in for IBM MQSeries Workflow (com.ibm.workflow.api), written for EPM: a notification about an overdue process. This
 * engine has no deadlines, so none exists: every one read by OID is empty. */
package com.ibm.workflow.api;

public class ProcessInstanceNotification extends Item {

	ProcessInstanceNotification(ExecutionService service, String oid) {
		super(service, oid, "PN");
	}

	public ProcessInstancePackage.ExecutionState processInstanceState() throws FmcException {
		return processInstance().state();
	}
}
