/* Stand-in for IBM MQSeries Workflow (com.ibm.workflow.api), written for EPM: the monitor of a whole process instance. */
package com.ibm.workflow.api;

public class ProcessMonitor extends InstanceMonitor {

	ProcessMonitor(ExecutionService service, String processOid) {
		super(service, processOid);
	}
}
