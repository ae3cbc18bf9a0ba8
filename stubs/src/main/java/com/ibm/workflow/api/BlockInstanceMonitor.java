/* Stand-in for IBM MQSeries Workflow (com.ibm.workflow.api), written for EPM: the monitor of a block; here only the graph of a
 * process instance (there are no blocks, so obtainBlockInstanceMonitor gives null). */
package com.ibm.workflow.api;

public class BlockInstanceMonitor extends InstanceMonitor {

	BlockInstanceMonitor(ExecutionService service, String processOid) {
		super(service, processOid);
	}

	public BlockInstanceMonitor obtainBlockInstanceMonitor(ActivityInstance blockActivity) throws FmcException {
		return null;
	}
}
