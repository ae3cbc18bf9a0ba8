/*
 * Carries one prerequisite, input or output record as a plain bean with tri-state Boolean flags.
 * Unlike the attachment and child-action wrappers, every setter here overwrites its field
 * unconditionally, including the one for ID.
 */
package ca.quavivex.epm.relation.wrappers;

import java.util.Date;

public class GalPreReqIO {

	/**
	 * Parameters are positional and several neighbours share a type, so swapping isinput and
	 * isoutput, or type and user, still compiles; isEvaluated comes before description here, not
	 * after it as in the key list.
	 */
	public GalPreReqIO(String id, String activityUID, String processUID,
			String objectUUID, String type, String user, Boolean isEvaluated,
			String description, Date datecreated, Boolean isinput,
			Boolean isoutput, String controllerUID, Boolean isControlled) {
		super();
		ID = id;
		this.activityUID = activityUID;
		this.processUID = processUID;
		this.objectUUID = objectUUID;
		this.type = type;
		this.user = user;
		this.isEvaluated = isEvaluated;
		this.description = description;
		this.datecreated = datecreated;
		this.isinput = isinput;
		this.isoutput = isoutput;
		this.controllerUID = controllerUID;
		this.isControlled = isControlled;
	}

	/**
	 * Leaves every field null, so each getter returns null until its setter is called.
	 */
	public GalPreReqIO() {
		super();
	}

	private String ID = null;	
	private String activityUID = null;	
	private String processUID =null;	
	private String objectUUID =null;	
	private String type =null;	
	private String user =null;	
	/**
	 * The flags are Boolean objects, so null means not set; unboxing a null into a boolean throws
	 * NullPointerException.
	 */
	private Boolean isEvaluated=null;	
	private String description =null;	
	private Date datecreated = null;	
	private Boolean isinput=null;	
	private Boolean isoutput=null;	
	private String controllerUID =null;	
	private Boolean isControlled=null;
	
	public String getActivityUID() {
		return activityUID;
	}
	public String getControllerUID() {
		return controllerUID;
	}
	public Date getDatecreated() {
		return datecreated;
	}
	public String getDescription() {
		return description;
	}
	public String getID() {
		return ID;
	}
	public Boolean getIsControlled() {
		return isControlled;
	}
	public Boolean getIsEvaluated() {
		return isEvaluated;
	}
	public Boolean getIsinput() {
		return isinput;
	}
	public Boolean getIsoutput() {
		return isoutput;
	}
	public String getObjectUUID() {
		return objectUUID;
	}
	public String getProcessUID() {
		return processUID;
	}
	public String getType() {
		return type;
	}
	public String getUser() {
		return user;
	}
	
	public void setActivityUID(String activityUID) {
		this.activityUID = activityUID;
	}
	
	public void setControllerUID(String controllerUID) {
		this.controllerUID = controllerUID;
	}
	
	public void setDatecreated(Date datecreated) {
		this.datecreated = datecreated;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * Replaces any existing ID, so a record can be re-identified after construction.
	 */
	public void setID(String ID) {
		this.ID = ID;
	}
	
	public void setIsControlled(Boolean isControlled) {
		this.isControlled = isControlled;
	}
	
	public void setIsEvaluated(Boolean isEvaluated) {
		this.isEvaluated = isEvaluated;
	}
	
	public void setIsinput(Boolean isinput) {
		this.isinput = isinput;
	}
	
	public void setIsoutput(Boolean isoutput) {
		this.isoutput = isoutput;
	}
	
	public void setObjectUUID(String objectUUID) {
		this.objectUUID = objectUUID;
	}
	
	public void setProcessUID(String processUID) {
		this.processUID = processUID;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public void setUser(String user) {
		this.user = user;
	}
}
