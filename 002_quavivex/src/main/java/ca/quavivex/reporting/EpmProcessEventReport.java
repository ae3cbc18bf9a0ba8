/*
 * Holds one process event for reporting: when it happened, its type and name, the process it
 * belongs to with its parent and top-level process, the template, the user and a context string.
 * Setters store values and getters return them unchanged; only the event date is a Date, and every
 * other value is a string. printStringRep writes every field to standard output as name=value
 * lines between two banner lines, using the public constants as labels and getVal to show null as
 * NULL.
 */
package ca.quavivex.reporting;

import java.util.Date;

public class EpmProcessEventReport extends EpmReportGenericAttributs {

	public final static String _UUID = "UUID";
	public final static String _EventDate = "EventDate";
	public final static String _EventType = "EventType";
	public final static String _EventName = "EventName";
	public final static String _ProcessName = "ProcessName";
	public final static String _ProcessOid = "ProcessOid";
	public final static String _TopLvlProcName = "TopLvlProcName";
	public final static String _TopLvlProcOid = "TopLvlProcOid";
	public final static String _ParentProcName = "ParentProcName";
	public final static String _ParentProcOid = "ParentProcOid";
	public final static String _ProcTemplName = "ProcTemplName";
	public final static String _UserId = "UserId";
	public final static String _ProcessContext = "ProcessContext";

	/**
	 * Redeclares UUID, and getUuid and setUuid below override the base ones, so the id is kept in
	 * this field rather than the inherited private one.
	 */
	private String UUID;
	private Date EventDate;
	private String EventType;
	private String EventName;
	private String ProcessName;
	private String ProcessOid;
	private String TopLvlProcName;
	private String TopLvlProcOid;
	private String ParentProcName;
	private String ParentProcOid;
	private String ProcTemplName;
	private String UserId;
	private String ProcessContext;

	/**
	 * Every field stays null until its setter is called.
	 */
	public EpmProcessEventReport() {
	}

	/**
	 * Prints in a fixed order that follows the constants, so a new field needs its own line here
	 * to appear. An event with only EventType set to START prints EventType=START and NULL for
	 * every other field.
	 */
	public void printStringRep() {
		System.out
				.println("================== BEGIN DUMP =======================");
		System.out.println(_UUID + "=" + getVal(UUID));
		// The date goes through Date.toString, which uses the JVM's default time zone, and a null
		// date is passed on as null so getVal prints NULL instead of throwing.
		System.out.println(_EventDate + "=" + getVal(EventDate != null ? EventDate.toString() : null));
		System.out.println(_EventType + "=" + getVal(EventType));
		System.out.println(_EventName + "=" + getVal(EventName));
		System.out.println(_ProcessName + "=" + getVal(ProcessName));
		System.out.println(_ProcessOid + "=" + getVal(ProcessOid));
		System.out.println(_TopLvlProcName + "=" + getVal(TopLvlProcName));
		System.out.println(_TopLvlProcOid + "=" + getVal(TopLvlProcOid));
		System.out.println(_ParentProcName + "=" + getVal(ParentProcName));
		System.out.println(_ParentProcOid + "=" + getVal(ParentProcOid));
		System.out.println(_ProcTemplName + "=" + getVal(ProcTemplName));
		System.out.println(_UserId + "=" + getVal(UserId));
		System.out.println(_ProcessContext + "=" + getVal(ProcessContext));

		System.out
				.println("==================  END DUMP =======================");
	}// printStringRep

	/**
	 * Maps null to the text NULL and returns any other string as is, an empty one included.
	 */
	private String getVal(String in) {
		if (in != null) {
			return in;
		} else {
			return "NULL";
		}
	}// getVal

	public String getUuid() {
		return UUID;
	}// getUuid

	/**
	 * Returns the stored Date object itself, so a caller's changes to it show up in this report.
	 */
	public Date getEventDate() {
		return EventDate;
	}// getEventDate

	public String getEventType() {
		return EventType;
	}// getEventType

	public String getEventName() {
		return EventName;
	}// getEventName

	public String getProcessName() {
		return ProcessName;
	}// getProcessName

	public String getOid() {
		return ProcessOid;
	}// getOid

	public String getTopLvlProcessName() {
		return TopLvlProcName;
	}// getTopLvlProcessName

	public String getTopLvlProcOid() {
		return TopLvlProcOid;
	}// getTopLvlProcOid

	public String getParentProcessName() {
		return ParentProcName;
	}// getParentProcessName

	public String getParentProcOid() {
		return ParentProcOid;
	}// getParentProcOid

	public String getProcTemplName() {
		return ProcTemplName;
	}// getProcTemplName

	public String getUserId() {
		return UserId;
	}// getUserId

	public String getContext() {
		return ProcessContext;
	}// getContext

	public void setUuid(String in) {
		this.UUID = in;
	}

	public void setEventDate(Date in) {
		this.EventDate = in;
	}

	public void setEventType(String in) {
		this.EventType = in;
	}

	/**
	 * Sets EventName, the value that getEventName returns.
	 */
	public void setEvenName(String in) {
		this.EventName = in;
	}

	public void setProcessName(String in) {
		this.ProcessName = in;
	}

	public void setOid(String in) {
		this.ProcessOid = in;
	}

	public void setTopLvlProcessName(String in) {
		this.TopLvlProcName = in;
	}

	public void setTopLvlProcOid(String in) {
		this.TopLvlProcOid = in;
	}

	public void setParentProcessName(String in) {
		this.ParentProcName = in;
	}

	public void setParentProcOid(String in) {
		this.ParentProcOid = in;
	}

	public void setProcTemplName(String in) {
		this.ProcTemplName = in;
	}

	public void setUserId(String in) {
		this.UserId = in;
	}

	public void setContext(String in) {
		this.ProcessContext = in;
	}

}// EpmProcessEventReport
