/* Stand-in for IBM MQSeries Workflow (com.ibm.workflow.api), written for EPM: the graph of a process instance: its activities and
 * connectors. There are no blocks here, so obtainBlockMonitor gives null. */
package com.ibm.workflow.api;

import java.util.List;

public class InstanceMonitor extends Obj {

	InstanceMonitor(ExecutionService service, String processOid) {
		super(service, processOid, "PI");
	}

	public String persistentOid() throws FmcException {
		return oid;
	}

	public ActivityInstance[] activityInstances() throws FmcException {
		List<Rec> acts = Engine.ONE.acts(r());
		ActivityInstance[] r = new ActivityInstance[acts.size()];
		for (int i = 0; i < r.length; i++) {
			r[i] = new ActivityInstance(service, acts.get(i).oid);
		}
		return r;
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
