/* Stand-in for IBM MQSeries Workflow (com.ibm.workflow.api), written for EPM: a work item: READY, CHECKED_OUT by its owner, and
 * gone once its activity finishes (check-in with the exit condition true, or force finish). At check-in the return code
 * given is the output's _RC where the caller left _RC without a value. */
package com.ibm.workflow.api;

import java.util.Calendar;
import java.util.HashMap;

import com.ibm.workflow.api.ItemPackage.ExecutionState;

public class WorkItem extends Item {

	WorkItem(ExecutionService service, String oid) {
		super(service, oid, "WI");
	}

	public String exitCondition() throws FmcException { return s("exitCondition"); }
	public String implementation() throws FmcException { return s("implementation"); }
	public String startCondition() throws FmcException { return s("startCondition"); }
	public String persistentOidOfActivityInstance() throws FmcException { return s("activity"); }
	public String persistentOidOfProcessInstance() throws FmcException { return s("process"); }
	public String[] staff() throws FmcException { return list("staff"); }
	public int priority() throws FmcException { return r().i("priority"); }
	public boolean manualExitMode() throws FmcException { return b("manualExitMode"); }
	public boolean manualStartMode() throws FmcException { return b("manualStartMode"); }
	public Calendar firstNotificationTime() throws FmcException { return cal("firstNotificationTime"); }
	public Calendar secondNotificationTime() throws FmcException { return cal("secondNotificationTime"); }
	public ActivityInstancePackage.Type activityKind() throws FmcException { return Engine.kind(r()); }
	public ActivityInstance activityInstance() throws FmcException { return new ActivityInstance(service, s("activity")); }
	public FmcError errorReason() throws FmcException { return new FmcError(); }

	public ExecutionState state() throws FmcException {
		return ExecutionState.values()[Engine.state(r())];
	}

	private Rec activity() throws FmcException {
		Rec a = Engine.ONE.get(s("activity"), "AI");
		return a == null ? new Rec("AI", "") : a;
	}

	public ReadOnlyContainer inContainer() throws FmcException {
		return new ReadOnlyContainer(s("inContainerName"), activity().in);
	}

	/** The live output of the activity: what is written here is kept. */
	public ReadWriteContainer outContainer() throws FmcException {
		return new ReadWriteContainer(s("outContainerName"), activity().out);
	}

	public ProcessMonitor obtainProcessMonitor(boolean flag) throws FmcException {
		return monitor();
	}

	public void checkOut() throws FmcException {
		Engine.ONE.checkOut(oid, user());
	}

	public void start() throws FmcException {
		Engine.ONE.startItem(oid);
	}

	public void cancelCheckOut() throws FmcException {
		Engine.ONE.cancelCheckOut(oid);
	}

	public void checkIn(ReadWriteContainer output, int rc) throws FmcException {
		HashMap<String, String> out = new HashMap<String, String>(output.values);
		if (!out.containsKey("_RC")) {
			out.put("_RC", String.valueOf(rc));
		}
		Engine.ONE.checkIn(oid, out);
	}

	public void forceRestart2(ReadWriteContainer output) throws FmcException {
		Engine.ONE.forceRestart(s("activity"), new HashMap<String, String>(output.values));
	}
}
