/*
 * Holds one process's reporting values as strings: its ids and context, the names of the process,
 * its parent, its top-level process and its template, its start and end dates, and its elapsed,
 * work, wait and wasted times. Each setter stores its argument as given and each getter returns
 * it, with no parsing or checks, so null and empty values pass through. The public constants spell
 * out each field's name.
 */
package ca.quavivex.reporting;

public class EpmProcessReport extends EpmReportGenericAttributs {

	public final static String _UUID = "UUID";
	public final static String _ProcessOid = "ProcessOid";
	public final static String _ProcessContext = "ProcessContext";
	public final static String _ProcessName = "ProcessName";
	public final static String _TopLvlProcName = "TopLvlProcName";
	public final static String _TopLvlProcOid = "TopLvlProcOid";
	public final static String _ParentProcName = "ParentProcName";
	public final static String _ParentProcOid = "ParentProcOid";
	public final static String _ProcTemplName = "ProcTemplName";
	public final static String _StartDate = "StartDate";
	public final static String _EndDate = "EndDate";
	public final static String _ElapsedTime = "ElapsedTime";
	public final static String _WorkTime = "WorkTime";
	public final static String _WaitTime = "WaitTime";
	public final static String _WastedTime = "WastedTime";

	/**
	 * UUID shadows the base class's private field, and the getUuid and setUuid overrides here read
	 * and write this one.
	 */
	private String UUID;
	private String ProcessOid;
	private String ProcessContext;
	private String ProcessName;
	private String TopLvlProcName;
	private String TopLvlProcOid;
	private String ParentProcName;
	private String ParentProcOid;
	private String ProcTemplName;
	private String StartDate;
	private String EndDate;
	private String ElapsedTime;
	private String WorkTime;
	private String WaitTime;
	private String WastedTime;

	public String getUuid() {
		return UUID;
	}

	/**
	 * getOid and setOid work on ProcessOid; the top-level and parent process ids have their own
	 * accessors.
	 */
	public String getOid() {
		return ProcessOid;
	}

	public String getContext() {
		return ProcessContext;
	}

	public String getProcessName() {
		return ProcessName;
	}

	public String getTopLvlProcessName() {
		return TopLvlProcName;
	}

	public String getTopLvlProcOid() {
		return TopLvlProcOid;
	}

	public String getParentProcessName() {
		return ParentProcName;
	}

	public String getParentProcOid() {
		return ParentProcOid;
	}

	public String getProcTemplName() {
		return ProcTemplName;
	}

	/**
	 * The upper-case date accessors hold StartDate and EndDate as strings, in whatever format the
	 * caller supplied.
	 */
	public String getSTARTDATE() {
		return StartDate;
	}

	public String getENDDATE() {
		return EndDate;
	}

	public String getElapsedTime() {
		return ElapsedTime;
	}

	public String getWorkTime() {
		return WorkTime;
	}

	public String getWaitTime() {
		return WaitTime;
	}

	/**
	 * WastedTime is stored on its own; nothing here computes it from the elapsed, work or wait
	 * times.
	 */
	public String getWastedTime() {
		return WastedTime;
	}

	public void setUuid(String in) {
		UUID = in;
	}

	public void setOid(String in) {
		ProcessOid = in;
	}

	public void setContext(String in) {
		ProcessContext = in;
	}

	public void setProcessName(String in) {
		ProcessName = in;
	}

	public void setTopLvlProcessName(String in) {
		TopLvlProcName = in;
	}

	public void setTopLvlProcOid(String in) {
		TopLvlProcOid = in;
	}

	public void setParentProcessName(String in) {
		ParentProcName = in;
	}

	public void setParentProcOid(String in) {
		ParentProcOid = in;
	}

	public void setProcTemplName(String in) {
		ProcTemplName = in;
	}

	public void setSTARTDATE(String in) {
		StartDate = in;
	}

	public void setENDDATE(String in) {
		EndDate = in;
	}

	public void setElapsedTime(String in) {
		ElapsedTime = in;
	}

	public void setWorkTime(String in) {
		WorkTime = in;
	}

	public void setWaitTime(String in) {
		WaitTime = in;
	}

	public void setWastedTime(String in) {
		WastedTime = in;
	}
}// EpmProcessReport
