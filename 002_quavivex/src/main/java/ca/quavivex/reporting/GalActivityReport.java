/*
 * Extends the shared Gal report attributes with an activity's wait, work and duration times as
 * strings. It redeclares persistantOID, activityName and owner and overrides their accessors, so
 * through this class those values live in its own fields and the base class's fields of the same
 * names stay unset.
 */
package ca.quavivex.reporting;

public class GalActivityReport extends GalReportGenericAttributs {

	public final static String _persistantOID = "persistantOID";
	public final static String _activityName = "activityName";
	public final static String _owner = "owner";
	public final static String _waitTime = "waitTime";
	public final static String _workTime = "workTime";
	public final static String _duration = "duration";
	private String persistantOID;
	private String activityName;
	private String owner;
	/**
	 * These times are strings, unlike the base class's Date start and end.
	 */
	private String waitTime;
	private String workTime;
	private String duration;

	public String getActivityName() {
		return activityName;
	}

	public String getDuration() {
		return duration;
	}

	public String getOwner() {
		return owner;
	}

	public String getPersistantOID() {
		return persistantOID;
	}

	public String getWaitTime() {
		return waitTime;
	}

	public String getWorkTime() {
		return workTime;
	}

	public void setActivityName(String in) {
		activityName = in;
	}

	public void setDuration(String in) {
		duration = in;
	}

	public void setOwner(String in) {
		owner = in;
	}

	public void setPersistantOID(String in) {
		persistantOID = in;
	}

	public void setWaitTime(String in) {
		waitTime = in;
	}

	public void setWorkTime(String in) {
		workTime = in;
	}
}
