/* Stand-in for IBM MQSeries Workflow (com.ibm.workflow.api), written for EPM: an activity of a process instance: INACTIVE, READY
 * when reached, CHECKED_OUT, then FINISHED, FORCE_FINISHED, SKIPPED (dead path) or TERMINATED. Its attributes are
 * those of its definition in the template (name, kind, staff, implementation, exitCondition, containers, x, y). */
package com.ibm.workflow.api;

import java.util.Calendar;
import java.util.HashMap;

import com.ibm.workflow.api.ActivityInstancePackage.Escalation;
import com.ibm.workflow.api.ActivityInstancePackage.ExecutionState;
import com.ibm.workflow.api.ActivityInstancePackage.Type;

public class ActivityInstance extends Obj {

	ActivityInstance(ExecutionService service, String oid) {
		super(service, oid, "AI");
	}

	public String name() throws FmcException { return s("name"); }
	public String persistentOid() throws FmcException { return oid; }
	public String category() throws FmcException { return sOrNull("category"); }
	public String description() throws FmcException { return s("description"); }
	public String documentation() throws FmcException { return s("documentation"); }
	public String exitCondition() throws FmcException { return s("exitCondition"); }
	public String icon() throws FmcException { return s("icon"); }
	public String implementation() throws FmcException { return s("implementation"); }
	public String inContainerName() throws FmcException { return s("inContainerName"); }
	public String outContainerName() throws FmcException { return s("outContainerName"); }
	public String processAdmin() throws FmcException { return s("processAdmin"); }
	public String processInstanceName() throws FmcException { return s("processInstanceName"); }
	public String startCondition() throws FmcException { return s("startCondition"); }
	public String starter() throws FmcException { return s("starter"); }
	public String[] staff() throws FmcException { return list("staff"); }
	public String[] firstNotifiedPersons() throws FmcException { return list("notify"); }
	public int priority() throws FmcException { return r().i("priority"); }
	public boolean manualExitMode() throws FmcException { return b("manualExitMode"); }
	public boolean manualStartMode() throws FmcException { return b("manualStartMode"); }
	public Calendar endTime() throws FmcException { return cal("endTime"); }
	public Calendar expirationTime() throws FmcException { return cal("expirationTime"); }
	public Calendar firstNotificationTime() throws FmcException { return cal("firstNotificationTime"); }
	public Calendar lastModificationTime() throws FmcException { return cal("lastModificationTime"); }
	public Calendar lastStateChangeTime() throws FmcException { return cal("lastStateChangeTime"); }
	public Calendar secondNotificationTime() throws FmcException { return cal("secondNotificationTime"); }
	public Calendar startTime() throws FmcException { return cal("startTime"); }
	public Type kind() throws FmcException { return Engine.kind(r()); }
	/**
	 * This stub always gives NO_NOTIFICATION, whereas MQ Workflow reports the activity's actual
	 * notification state once notifications have been sent.
	 */
	public Escalation stateOfNotification() throws FmcException { return Escalation.NO_NOTIFICATION; }
	public FmcError errorReason() throws FmcException { return new FmcError(); }
	/**
	 * This stub always gives null, unlike MQ Workflow, which gives the process instance started by
	 * a process activity.
	 */
	public ProcessInstance subProcessInstance() throws FmcException { return null; }

	public String fullName() throws FmcException {
		return r().oid.length() == 0 ? "" : s("processInstanceName") + "." + s("name");
	}

	public ExecutionState state() throws FmcException {
		return ExecutionState.values()[Engine.state(r())];
	}

	public ProcessInstancePackage.ExecutionState processInstanceState() throws FmcException {
		return new ProcessInstance(service, s("process")).state();
	}

	public ReadOnlyContainer inContainer() throws FmcException {
		return new ReadOnlyContainer(s("inContainerName"), r().in);
	}

	public ReadOnlyContainer outContainer() throws FmcException {
		return new ReadOnlyContainer(s("outContainerName"), r().out);
	}

	public SymbolLayout symbolLayout() throws FmcException {
		SymbolLayout l = new SymbolLayout();
		l.xPosition = r().i("x");
		l.yPosition = r().i("y");
		l.xPositionOfName = l.xPosition;
		l.yPositionOfName = l.yPosition + 40;
		return l;
	}

	public ProcessMonitor obtainProcessMonitor(boolean flag) throws FmcException {
		return monitor();
	}

	public void forceFinish2(ReadWriteContainer output) throws FmcException {
		Engine.ONE.forceFinish(oid, new HashMap<String, String>(output.values));
	}

	public void forceRestart2(ReadWriteContainer output) throws FmcException {
		Engine.ONE.forceRestart(oid, new HashMap<String, String>(output.values));
	}
}
