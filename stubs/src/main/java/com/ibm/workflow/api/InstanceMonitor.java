/* Stand-in for IBM MQSeries Workflow (com.ibm.workflow.api), written for EPM: the graph of a process instance: its activities and
 * connectors. There are no blocks here, so obtainBlockMonitor gives null. */
package com.ibm.workflow.api;


public class InstanceMonitor extends Obj {

	InstanceMonitor(ExecutionService service, String processOid) {
		super(service, processOid, "PI");
	}

	public String persistentOid() throws FmcException {
		return oid;
	}

	public ActivityInstance[] activityInstances() throws FmcException {
		return ExecutionService.objects(Engine.ONE.acts(r()), new ActivityInstance[0],
				oid -> new ActivityInstance(service, oid));
	}

	public ControlConnectorInstance[] controlConnectorInstances() throws FmcException {
		ControlConnectorInstance[] r = new ControlConnectorInstance[r().kids.size()];
		for (int i = 0; i < r.length; i++) {
			r[i] = new ControlConnectorInstance(service, oid, i);
		}
		return r;
	}

	public BlockInstanceMonitor obtainBlockMonitor(ActivityInstance blockActivity) throws FmcException {
		return null;
	}
}
