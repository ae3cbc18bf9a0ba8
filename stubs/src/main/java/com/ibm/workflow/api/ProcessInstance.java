/* Stand-in for IBM MQSeries Workflow (com.ibm.workflow.api), written for EPM: a process instance: READY when created, RUNNING when
 * started, SUSPENDED and RUNNING again, TERMINATED, or FINISHED when navigation leaves nothing active. */
package com.ibm.workflow.api;

import java.util.Calendar;

import com.ibm.workflow.api.ProcessInstancePackage.ExecutionState;
import com.ibm.workflow.api.ProcessTemplatePackage.AuditSetting;

public class ProcessInstance extends Obj {

	ProcessInstance(ExecutionService service, String oid) {
		super(service, oid, "PI");
	}

	public String name() throws FmcException { return s("name"); }
	public String persistentOid() throws FmcException { return oid; }
	public String category() throws FmcException { return sOrNull("category"); }
	public String creator() throws FmcException { return s("creator"); }
	public String description() throws FmcException { return s("description"); }
	public String documentation() throws FmcException { return s("documentation"); }
	public String inContainerName() throws FmcException { return s("inContainerName"); }
	public String outContainerName() throws FmcException { return s("outContainerName"); }
	public String organizationName() throws FmcException { return s("organizationName"); }
	public String parentName() throws FmcException { return s("parentName"); }
	public String processAdmin() throws FmcException { return s("processAdmin"); }
	public String processTemplateName() throws FmcException { return s("processTemplateName"); }
	public String roleName() throws FmcException { return s("roleName"); }
	public String starter() throws FmcException { return s("starter"); }
	public String topLevelName() throws FmcException { return s("topLevelName"); }
	public Calendar creationTime() throws FmcException { return cal("creationTime"); }
	public Calendar endTime() throws FmcException { return cal("endTime"); }
	public Calendar notificationTime() throws FmcException { return cal("notificationTime"); }
	public Calendar startTime() throws FmcException { return cal("startTime"); }
	public Calendar suspensionExpirationTime() throws FmcException { return cal("suspensionExpirationTime"); }
	public Calendar suspensionTime() throws FmcException { return cal("suspensionTime"); }

	public AuditSetting auditMode() throws FmcException {
		return s("auditMode").length() == 0 ? AuditSetting.NOT_SET : AuditSetting.valueOf(s("auditMode"));
	}

	public ExecutionState state() throws FmcException {
		return ExecutionState.values()[Engine.state(r())];
	}

	public ReadWriteContainer inContainer() throws FmcException {
		return new ReadWriteContainer(s("inContainerName"), r().in);
	}

	public ReadOnlyContainer outContainer() throws FmcException {
		return new ReadOnlyContainer(s("outContainerName"), r().out);
	}

	/** Templates here have no global container. */
	public ReadOnlyContainer globalContainer() throws FmcException {
		// This always fails in this stub, whereas the real API returns the global container of the
		// process instance.
		throw new FmcException(Engine.NOT_FOUND, "The process " + name() + " has no global container");
	}

	public ProcessMonitor obtainProcessMonitor(boolean flag) throws FmcException {
		return new ProcessMonitor(service, oid);
	}

	public BlockInstanceMonitor obtainMonitor(boolean flag) throws FmcException {
		return new BlockInstanceMonitor(service, oid);
	}

	public void setDescription(String description) throws FmcException {
		Engine.ONE.set(oid, "PI", "description", description);
	}

	public void start() throws FmcException {
		Engine.ONE.start(oid, user(), null);
	}

	public void start2(ReadWriteContainer input) throws FmcException {
		Engine.ONE.start(oid, user(), input.values);
	}

	/**
	 * The block flag is ignored here, whereas in the real API true also suspends the subprocesses
	 * of this instance.
	 */
	public void suspend(boolean block) throws FmcException {
		Engine.ONE.suspend(oid, null);
	}

	public void suspend2(Calendar date, boolean block) throws FmcException {
		Engine.ONE.suspend(oid, date);
	}

	/**
	 * The flag is ignored here, whereas in the real API true also resumes the suspended
	 * subprocesses of this instance.
	 */
	public void resume(boolean flag) throws FmcException {
		Engine.ONE.resume(oid);
	}

	public void terminate() throws FmcException {
		Engine.ONE.terminate(oid);
	}

	public void delete() throws FmcException {
		Engine.ONE.delete(oid);
	}
}
