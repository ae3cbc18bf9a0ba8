/*
 * Base for the Gal report classes, holding the attributes they share: identifiers, activity and
 * process names, owner, an active flag, and start and end dates. Accessors store and return values
 * unchanged; the dates are Date objects held by reference, so callers share them with the report.
 * Subclasses that redeclare a field keep the value in their own field and leave this one unset.
 */
package ca.quavivex.reporting;

public class GalReportGenericAttributs {

	public final static String _UUID = "UUID";
	public final static String _persistantOID = "persistantOID";
	public final static String _activityName = "activityName";
	public final static String _processInstance = "processInstance";
	public final static String _processTemplate = "processTemplate";
	public final static String _isActive = "isActive";
	public final static String _startDate = "startDate";
	public final static String _endDate = "endDate";
	public final static String _owner = "owner";

	private String UUID;
	
	private String persistantOID;
	private String activityName;
	private String processInstance;
	private String processTemplate;
	/**
	 * A Boolean rather than a boolean, so it is null until set, and getIsActive then returns null;
	 * unboxing that result into a boolean throws NullPointerException.
	 */
	private Boolean isActive;
	private java.util.Date startDate;
	private java.util.Date endDate;
	private String owner;

	public String getActivityName() {
		return activityName;
	}

	public java.util.Date getEndDate() {
		return endDate;
	}

	public Boolean getIsActive() {
		return isActive;
	}

	public java.util.Date getStartDate() {
		return startDate;
	}

	public String getOwner() {
		return owner;
	}

	public String getPersistantOID() {
		return persistantOID;
	}

	public String getProcessInstance() {
		return processInstance;
	}

	public void setActivityName(String in) {
		activityName = in;
	}

	public void setEndDate(java.util.Date in) {
		endDate = in;
	}

	public void setIsActive(Boolean in) {
		isActive = in;
	}

	public void setOwner(String in) {
		owner = in;
	}

	public void setPersistantOID(String in) {
		persistantOID = in;
	}

	public void setProcessInstance(String in) {
		processInstance = in;
	}

	public void setStartDate(java.util.Date in) {
		startDate = in;
	}

	public String getUuid() {
		return UUID;
	}

	public void setUuid(String in) {
		UUID = in;	
	}

	public String getProcessTemplate() {
		return processTemplate;
	}

	public void setProcessTemplate(String in) {
		processTemplate = in;
	}
}
