/*
 * A mutable row of reporting values for one activity: identifiers, owner, activity name, template,
 * wait and work times, an active flag, start and end dates and a duration. Every accessor simply
 * stores or returns its field, except that setOid also raises a counter, and length() reports that
 * counter rather than any string length.
 */
package ca.quavivex.reporting;

import java.util.Date;

public class UserActivityRow  {
	private String uuid;
	private String oid;
	private String owner;
	private String activityName;
	private String template;
	private String rfcno;
	private long waitTime;
	private long workTime;
	/**
	 * Starts at zero and is raised only by setOid, so it counts calls to that setter.
	 */
	private int count = 0;
	private boolean active;
	private Date startDate;
	private Date endDate;
	private long duration;

	public String getActivityName() {
		return activityName;
	}
	public String getRfcno() {
		return rfcno;
	}
	public String getOid() {
		return oid;
	}
	public String getTemplate() {
		return template;
	}
	public long getWaitTime() {
		return waitTime;
	}
	public long getWorkTime() {
		return workTime;
	}
	public boolean isActive() {
		return active;
	}
	/**
	 * Returns how many times setOid has been called on this row. For example, two calls give 2,
	 * whatever the length of the ids.
	 */
	public int length() {
		return count;
	}
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
	public void setRfcno(String rfcno) {
		this.rfcno = rfcno;
	}
	public void setOid(String oid) {
		this.oid = oid;
		// Raised on every call, including repeated or null ids.
		count++;
	}
	public void setTemplate(String template) {
		this.template = template;
	}
	public void setWaitTime(long waitTime) {
		this.waitTime = waitTime;
	}
	public void setWorkTime(long workTime) {
		this.workTime = workTime;
	}
	public void setActive(boolean active) {
		this.active = active;
	}
	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	/**
	 * @return the uuid
	 */
	public String getUuid() {
		return uuid;
	}
	/**
	 * @param uuid the uuid to set
	 */
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public long getDuration() {
		return duration;
	}
	public Date getEndDate() {
		return endDate;
	}
	public Date getStartDate() {
		return startDate;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
}
