package ca.quavivex.reporting;

import java.util.Date;

/**
 * Activity row with durations held as longs and an Oid counter used by length().
 */
public class ActivityRow {

	private String uuid;
	private String oid;
	private String activityName;
	private Date   startDate;
	private Date   endDate;
	private long   duration;
	private String owner;
	private String process;
	private String template;
	private long   waitTime;
	private long   workTime;
    private boolean  active;

    private int count = 0;
	
	/**
	 * @return Returns the activityName.
	 */
	public String getActivityName() {
		return activityName;
	}

	/**
	 * @return Returns the duration.
	 */
	public long getDuration() {
		return duration;
	}

	/**
	 * @return Returns the endDate.
	 */
	public Date getEndDate() {
		return endDate;
	}

	/**
	 * @return Returns the oid.
	 */
	public String getOid() {
		return oid;
	}

	/**
	 * @return Returns the owner.
	 */
	public String getOwner() {
		return owner;
	}

	/**
	 * @return Returns the startDate.
	 */
	public Date getStartDate() {
		return startDate;
	}

	/**
	 * @return Returns the waitTime.
	 */
	public long getWaitTime() {
		return waitTime;
	}

	/**
	 * @return Returns the workTime.
	 */
	public long getWorkTime() {
		return workTime;
	}

	/**
	 * @return Returns the active.
	 */
	public boolean isActive() {
		return active;
	}

	/**
	 * Returns how many times setOid has been called on this row, not the length of any string.
	 */
	public int length() {
		return count;
	}
	
	/**
	 * @param active The active to set.
	 */
	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * @param activityName The activityName to set.
	 */
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	/**
	 * @param duration The duration to set.
	 */
	public void setDuration(long duration) {
		this.duration = duration;
	}

	/**
	 * @param endDate The endDate to set.
	 */
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	/**
	 * @param oid The oid to set.
	 */
	public void setOid(String oid) {
		this.oid = oid;
		count += 1;
	}

	/**
	 * @param owner The owner to set.
	 */
	public void setOwner(String owner) {
		this.owner = owner;
	}

	/**
	 * @param startDate The startDate to set.
	 */
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	/**
	 * @param waitTime The waitTime to set.
	 */
	public void setWaitTime(long waitTime) {
		this.waitTime = waitTime;
	}

	/**
	 * @param workTime The workTime to set.
	 */
	public void setWorkTime(long workTime) {
		this.workTime = workTime;
	}

	/**
	 * @return Returns the uuid.
	 */
	public String getUuid() {
		return uuid;
	}
	/**
	 * @param uuid The uuid to set.
	 */
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
    /**
	 * @return Returns the process.
	 */
	public String getProcess() {
		return process;
	}
	/**
	 * @return Returns the template.
	 */
	public String getTemplate() {
		return template;
	}
	/**
	 * @param process The process to set.
	 */
	public void setProcess(String process) {
		this.process = process;
	}
	/**
	 * @param template The template to set.
	 */
	public void setTemplate(String template) {
		this.template = template;
	}
}
