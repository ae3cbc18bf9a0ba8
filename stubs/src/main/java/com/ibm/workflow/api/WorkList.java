/* Stand-in for IBM MQSeries Workflow (com.ibm.workflow.api), written for EPM: a work list (name, type, owner, description,
 * threshold); it lists the work items and process notifications of the session user. */
package com.ibm.workflow.api;

import com.ibm.workflow.api.PersistentListPackage.TypeOfList;

public class WorkList extends Obj {

	WorkList(ExecutionService service, String oid) {
		super(service, oid, "WL");
	}

	public String name() throws FmcException { return s("name"); }
	public String persistentOid() throws FmcException { return oid; }
	public String description() throws FmcException { return s("description"); }
	public String ownerOfList() throws FmcException { return s("ownerOfList"); }
	public TypeOfList type() throws FmcException { return TypeOfList.values()[r().i("type")]; }

	public Integer threshold() throws FmcException {
		return s("threshold").length() == 0 ? null : Integer.valueOf(s("threshold"));
	}

	public WorkItem[] queryWorkItems() throws FmcException {
		return service.queryWorkItems(null, null, null);
	}

	public ProcessInstanceNotification[] queryProcessInstanceNotifications() throws FmcException {
		return service.queryProcessInstanceNotifications(null, null, null);
	}

	public void delete() throws FmcException {
		Engine.ONE.delete(oid);
	}
}
