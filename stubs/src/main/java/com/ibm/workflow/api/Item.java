/* Stand-in for IBM MQSeries Workflow (com.ibm.workflow.api), written for EPM: what work items and notifications share. */
package com.ibm.workflow.api;

import java.util.Calendar;

import com.ibm.workflow.api.ItemPackage.AssignReason;
import com.ibm.workflow.api.ItemPackage.ItemType;

public class Item extends Obj {

	Item(ExecutionService service, String oid, String kind) {
		super(service, oid, kind);
	}

	public String name() throws FmcException { return s("name"); }
	public String persistentOid() throws FmcException { return oid; }
	public String category() throws FmcException { return sOrNull("category"); }
	public String description() throws FmcException { return s("description"); }
	public String documentation() throws FmcException { return s("documentation"); }
	public String inContainerName() throws FmcException { return s("inContainerName"); }
	public String outContainerName() throws FmcException { return s("outContainerName"); }
	public String owner() throws FmcException { return s("owner"); }
	public String processAdmin() throws FmcException { return s("processAdmin"); }
	public String processInstanceName() throws FmcException { return s("processInstanceName"); }
	public Calendar endTime() throws FmcException { return cal("endTime"); }

	/** Work item, process notification or (first) activity notification. */
	public ItemType kind() throws FmcException {
		return r().oid.length() == 0 ? ItemType.UNKNOWN : recKind.equals("PN") ? ItemType.PROCESS_INSTANCE_NOTIFICATION
				: recKind.equals("AN") ? ItemType.FIRST_ACTIVITY_INSTANCE_NOTIFICATION : ItemType.WORK_ITEM;
	}

	public AssignReason receivedAs() throws FmcException {
		return AssignReason.values()[r().i("receivedAs")];
	}

	public ProcessInstance processInstance() throws FmcException {
		return new ProcessInstance(service, s("process"));
	}

	public void transfer(String userID) throws FmcException {
		Engine.ONE.transfer(oid, recKind, userID);
	}
}
