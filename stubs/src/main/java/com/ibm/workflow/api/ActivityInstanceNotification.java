/* Stand-in for IBM MQSeries Workflow (com.ibm.workflow.api), written for EPM: a notification about an activity, sent to the
 * user named by notify="USER" in the definitions (this engine has no deadlines). */
package com.ibm.workflow.api;

import java.util.Calendar;

import com.ibm.workflow.api.ItemPackage.ExecutionState;

public class ActivityInstanceNotification extends Item {

	ActivityInstanceNotification(ExecutionService service, String oid) {
		super(service, oid, "AN");
	}

	public String exitCondition() throws FmcException { return s("exitCondition"); }
	public String implementation() throws FmcException { return s("implementation"); }
	public String startCondition() throws FmcException { return s("startCondition"); }
	public String persistentOidOfActivityInstance() throws FmcException { return s("activity"); }
	public String[] staff() throws FmcException { return list("staff"); }
	public int priority() throws FmcException { return r().i("priority"); }
	public boolean manualExitMode() throws FmcException { return b("manualExitMode"); }
	public boolean manualStartMode() throws FmcException { return b("manualStartMode"); }
	public Calendar firstNotificationTime() throws FmcException { return cal("firstNotificationTime"); }
	public Calendar secondNotificationTime() throws FmcException { return cal("secondNotificationTime"); }

	public ExecutionState state() throws FmcException {
		return ExecutionState.values()[r().i("state")];
	}
}
