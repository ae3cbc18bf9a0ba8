/*
 * Holds one activity's reporting values as plain strings, read and written through paired
 * accessors that do no checks or conversion, so any value, null included, is stored as given. Each
 * public constant holds the name of the field it matches. The class redeclares UUID and overrides
 * getUuid and setUuid, so the identifier lives in this class's own field rather than the one
 * inherited from EpmReportGenericAttributs.
 */
package ca.quavivex.reporting;

public class EpmActivityReport extends EpmReportGenericAttributs  {

	public final static String _UUID = "UUID";
	public final static String _ProcessOid = "ProcessOid";
	public final static String _ProcessName = "ProcessName";
	public final static String _ProcTemplName = "ProcTemplName";
	public final static String _ActivityName= "ActivityName";
	public final static String _ActivityOid = "ActivityOid";
	public final static String _StartDate = "StartDate";
	public final static String _EndDate = "EndDate";
	/**
	 * Elapsed, work and wait times are separate strings, and nothing here computes one from the
	 * others, so nothing ties their values together.
	 */
	public final static String _ElapsedTime = "ElapsedTime";
	public final static String _WorkTime = "WorkTime";
	public final static String _WaitTime = "WaitTime";
	public final static String _UserId = "UserId";
	
	private String UUID;
	private String ProcessOid;
	private String ProcessName;
	private String ProcTemplName;
	private String ActivityName;
	private String ActivityOid;
	private String StartDate;
	private String EndDate;
	private String ElapsedTime;
	private String WorkTime;
	private String WaitTime;
	private String UserId;

	public String getUuid() {
		return UUID;
	}

	/**
	 * Returns the process's object id, not the activity's; the activity's id comes from
	 * getActivityOid.
	 */
	public String getOid() {
		return ProcessOid;
	}

	public String getProcessName() {
		return ProcessName;
	}

	public String getProcTemplName() {
		return ProcTemplName;
	}

	public String getActivityName() {
		return ActivityName;
	}

	public String getActivityOid() {
		return ActivityOid;
	}

	/**
	 * Dates are strings here, unlike the Date fields of the Gal report classes, so their format is
	 * whatever the caller stored.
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
	
	public String getUserId() {
		return UserId;
	}
	
	public void setUuid(String in) {
		UUID = in;
	}
	
	public void setOid(String in) {
		ProcessOid = in;
	}

	public void setProcessName(String in) {
		ProcessName = in;
	}
	
	public void setProcTemplName(String in) {
		ProcTemplName = in;
	}
	
	public void setActivityName(String in) {
		ActivityName = in;
	}
	
	public void setActivityOid(String in) {
		ActivityOid = in;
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
	
	public void setUserId(String in) {
		UserId = in;
	}
}
