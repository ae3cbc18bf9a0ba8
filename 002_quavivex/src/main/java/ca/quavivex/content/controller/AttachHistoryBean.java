package ca.quavivex.content.controller;

/**
 * Holds the fields of one attach history entry as plain strings, the date included. Setters do no
 * checking, and unset fields stay null.
 */
public class AttachHistoryBean {

	private String operation;
	private String userid;
	private String activityname;
	private String description;
	private String activitydate;
	
	/**
	 * @return the activitydate
	 */
	public String getActivitydate() {
		return activitydate;
	}
	/**
	 * @return the activityname
	 */
	public String getActivityname() {
		return activityname;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @return the operation
	 */
	public String getOperation() {
		return operation;
	}
	/**
	 * @return the userid
	 */
	public String getUserid() {
		return userid;
	}
	/**
	 * @param activitydate the activitydate to set
	 */
	public void setActivitydate(String activitydate) {
		this.activitydate = activitydate;
	}
	/**
	 * @param activityname the activityname to set
	 */
	public void setActivityname(String activityname) {
		this.activityname = activityname;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @param operation the operation to set
	 */
	public void setOperation(String operation) {
		this.operation = operation;
	}
	/**
	 * @param userid the userid to set
	 */
	public void setUserid(String userid) {
		this.userid = userid;
	}

	
	
}
