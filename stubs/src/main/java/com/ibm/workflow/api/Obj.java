/* Stand-in for IBM MQSeries Workflow (com.ibm.workflow.api), written for EPM: the base of the objects handed out by OID. An
 * object reads its record on each call, so that an unknown OID, one of another kind or a deleted object reads as
 * empty: name() "" and the state of value 0, which callers read to tell whether it exists (GalWFUtil.getWorkflowObject
 * tries each kind in turn). The other values of an OID that names no object of any kind fail with an FmcException, as
 * the server answers for an object it does not hold. */
package com.ibm.workflow.api;

import java.util.Calendar;

abstract class Obj {
	final ExecutionService service;
	final String oid;
	final String recKind;

	Obj(ExecutionService service, String oid, String kind) {
		this.service = service;
		this.oid = oid;
		this.recKind = kind;
	}

	Rec r() {
		Rec r = Engine.ONE.get(oid, recKind);
		return r == null ? new Rec(recKind, "") : r;
	}

	String s(String key) throws FmcException {
		if (!"name".equals(key) && !Engine.ONE.holds(oid)) {
			throw new FmcException(Engine.NOT_FOUND, "The object " + oid + " does not exist");
		}
		return r().s(key);
	}

	/** The value, null when the object has none (category() of an object in no category). */
	String sOrNull(String key) throws FmcException {
		String v = s(key);
		return v.length() == 0 ? null : v;
	}

	boolean b(String key) throws FmcException {
		return Boolean.parseBoolean(s(key));
	}

	String[] list(String key) throws FmcException {
		String v = s(key);
		return v.length() == 0 ? new String[0] : v.split(" *, *");
	}

	Calendar cal(String key) throws FmcException {
		String v = s(key);
		if (v.length() == 0) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(Long.parseLong(v));
		return c;
	}

	String user() {
		return service.user;
	}

	ProcessMonitor monitor() throws FmcException {
		return new ProcessMonitor(service, s("process"));
	}
}
