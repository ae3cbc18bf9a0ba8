package ca.quavivex.epm.relation.wrappers;

import java.util.Date;

/**
 * Value holder for one activity history entry. ID and activityUID are write-once through their
 * setters; every other field can be overwritten.
 */
public class GalActivityHistory {
	private String ID;
	private String activityUID;
	private String operation;
	private String historytype;
	private String user;
	private String status;
	private String objectID1;
	private String objectID2;
	private String description;
	private Date dateCreated;
	private Date dateModified;

	public GalActivityHistory() {

	}

	public GalActivityHistory(String ID, String activityUID, String operation,
			String historytype, String user, String status, String objectID1,
			String objectID2, String description, Date dateCreated,
			Date dateModified) {
		super();
		this.ID = ID;
		this.activityUID = activityUID;
		this.operation = operation;
		this.historytype = historytype;
		this.user = user;
		this.status = status;
		this.objectID1 = objectID1;
		this.objectID2 = objectID2;
		this.description = description;
		this.dateCreated = dateCreated;
		this.dateModified = dateModified;
	}

	/**
	 * Same as the full constructor, but dateCreated and dateModified stay null.
	 */
	public GalActivityHistory(String ID, String activityUID, String operation,
			String historytype, String user, String status, String objectID1,
			String objectID2, String description) {
		super();
		this.ID = ID;
		this.activityUID = activityUID;
		this.operation = operation;
		this.historytype = historytype;
		this.user = user;
		this.status = status;
		this.objectID1 = objectID1;
		this.objectID2 = objectID2;
		this.description = description;
	}

	/**
	 * @return the activityUID
	 */
	public String getActivityUID() {
		return activityUID;
	}

	/**
	 * @return the dateCreated
	 */
	public Date getDateCreated() {
		return dateCreated;
	}

	/**
	 * @return the dateModified
	 */
	public Date getDateModified() {
		return dateModified;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the historytype
	 */
	public String getHistorytype() {
		return historytype;
	}

	/**
	 * @return the iD
	 */
	public String getID() {
		return ID;
	}

	/**
	 * @return the objectID1
	 */
	public String getObjectID1() {
		return objectID1;
	}

	/**
	 * @return the objectID2
	 */
	public String getObjectID2() {
		return objectID2;
	}

	/**
	 * @return the operation
	 */
	public String getOperation() {
		return operation;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @return the user
	 */
	public String getUser() {
		return user;
	}

	/**
	 * @param activityUID
	 *            the activityUID to set
	 */
	public void setActivityUID(String activityUID) {
		// Write-once: this takes effect only while activityUID is still null, so later calls are
		// silently ignored. A first call with null leaves the field open for a later value.
		if (this.activityUID == null) {
			this.activityUID = activityUID;
		}
	}

	/**
	 * @param dateCreated
	 *            the dateCreated to set
	 */
	public void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}

	/**
	 * @param dateModified
	 *            the dateModified to set
	 */
	public void setDateModified(Date dateModified) {
		this.dateModified = dateModified;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param historytype
	 *            the historytype to set
	 */
	public void setHistorytype(String historytype) {
		this.historytype = historytype;
	}

	/**
	 * @param iD
	 *            the iD to set
	 */
	public void setID(String iD) {
		// The parameter iD differs from the field ID only in case, so the unqualified ID here is
		// the field. It is write-once, like setActivityUID.
		if (ID == null) {
			ID = iD;
		}
	}

	/**
	 * @param objectID1
	 *            the objectID1 to set
	 */
	public void setObjectID1(String objectID1) {
		this.objectID1 = objectID1;
	}

	/**
	 * @param objectID2
	 *            the objectID2 to set
	 */
	public void setObjectID2(String objectID2) {
		this.objectID2 = objectID2;
	}

	/**
	 * @param operation
	 *            the operation to set
	 */
	public void setOperation(String operation) {
		this.operation = operation;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @param user
	 *            the user to set
	 */
	public void setUser(String user) {
		this.user = user;
	}

}
