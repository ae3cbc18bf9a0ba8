/* Stand-in for IBM MQSeries Workflow (com.ibm.workflow.api), written for EPM: a notification about a process, sent to the
 * user named by notify="USER" in the definitions (this engine has no deadlines). */
package com.ibm.workflow.api;

public class ProcessInstanceNotification extends Item {

	ProcessInstanceNotification(ExecutionService service, String oid) {
		super(service, oid, "PN");
	}

	public ProcessInstancePackage.ExecutionState processInstanceState() throws FmcException {
		return processInstance().state();
	}
}
