/* Stand-in for IBM MQSeries Workflow (com.ibm.workflow.api), written for EPM: a process template of the definition file. */
package com.ibm.workflow.api;

import java.util.Calendar;
import java.util.HashMap;

import com.ibm.workflow.api.ProcessTemplatePackage.AuditSetting;

public class ProcessTemplate extends Obj {

	ProcessTemplate(ExecutionService service, String oid) {
		super(service, oid, "PT");
	}

	public String name() throws FmcException { return s("name"); }
	public String persistentOid() throws FmcException { return oid; }
	public String category() throws FmcException { return sOrNull("category"); }
	public String description() throws FmcException { return s("description"); }
	public String documentation() throws FmcException { return s("documentation"); }
	public String inContainerName() throws FmcException { return s("inContainerName"); }
	public String outContainerName() throws FmcException { return s("outContainerName"); }
	public String organizationName() throws FmcException { return s("organizationName"); }
	public String processAdmin() throws FmcException { return s("processAdmin"); }
	public String roleName() throws FmcException { return s("roleName"); }
	public Calendar creationTime() throws FmcException { return cal("creationTime"); }
	public Calendar lastModificationTime() throws FmcException { return cal("lastModificationTime"); }

	public AuditSetting auditMode() throws FmcException {
		return s("auditMode").length() == 0 ? AuditSetting.NOT_SET : AuditSetting.valueOf(s("auditMode"));
	}

	/** A copy of the template's initial input, to fill and pass to createAndStartInstance2. */
	public ReadWriteContainer initialInContainer() throws FmcException {
		return new ReadWriteContainer(s("inContainerName"), new HashMap<String, String>(r().in));
	}

	public ProcessInstance createInstance(String instanceName, String arg2, String arg3, boolean arg4)
			throws FmcException {
		return new ProcessInstance(service, Engine.ONE.create(oid, instanceName, user(), null, false));
	}

	public ProcessInstance createAndStartInstance2(String instanceName, String arg2, String arg3,
			ReadWriteContainer input, boolean arg5) throws FmcException {
		return new ProcessInstance(service, Engine.ONE.create(oid, instanceName, user(), input.values, true));
	}

	public void delete() throws FmcException {
		Engine.ONE.delete(oid);
	}
}
