package ca.quavivex.epm.relation.wrappers;

import java.util.Date;

/**
 * This the  a wrapper Object for all the Pre-Requsits are inputs
 * for an activity..
 */
public class GalPreReqIO 
{
	private String ID;

	private String activityUID;

	private String processUID;

	private String objectUUID;

	/**
	 * This field pairs with the key constant GWFPreReqIO.type, whose string is "gwftype".
	 */
	private String type;

	private String user;

	/**
	 * isEvaluated, isinput, isoutput and isControlled are boxed Booleans, so null means not set.
	 * Unboxing a null one throws NullPointerException.
	 */
	private Boolean isEvaluated;

	private String adapter;

	private String description;

	private Date datecreated;

	private Boolean isinput;

	private Boolean isoutput;

	private String controllerUID;

	private Boolean isControlled;

	private String nonEnoviaPortalUID;
	
	private String processName;
	private String activityName;
	

	/**
	 * The arguments end with nonEnoviaPortalUID and then adapter. Both are Strings, so swapping
	 * them compiles silently and stores each value in the other field.
	 */
	public GalPreReqIO(String iD, String activityUID, String processUID,
			String objectUUID, String type, String user, Boolean isEvaluated,
			String description, Date datecreated, Boolean isinput,
			Boolean isoutput, String controllerUID, Boolean isControlled, String nonEnoviaPortalUID,
			String adapter) {
		
		super();
		ID = iD;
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
		this.nonEnoviaPortalUID = nonEnoviaPortalUID;
		this.adapter = adapter;
	}
	
	public GalPreReqIO() {
		
	}

	/**
	 * @return the activityUID
	 */
	public String getActivityUID() {
		return activityUID;
	}

	/**
	 * @return the controllerUID
	 */
	public String getControllerUID() {
		return controllerUID;
	}

	/**
	 * @return the datecreated
	 */
	public Date getDatecreated() {
		return datecreated;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the iD
	 */
	public String getID() {
		return ID;
	}

	/**
	 * @return the isControlled
	 */
	public Boolean getIsControlled() {
		return isControlled;
	}

	/**
	 * @return the isEvaluated
	 */
	public Boolean getIsEvaluated() {
		return isEvaluated;
	}

	/**
	 * @return the adapter
	 */
	public String getAdapter() {
		return adapter;
	}

	/**
	 * @return the isinput
	 */
	public Boolean getIsinput() {
		return isinput;
	}

	/**
	 * @return the isoutput
	 */
	public Boolean getIsoutput() {
		return isoutput;
	}

	/**
	 * @return the objectUUID
	 */
	public String getObjectUUID() {
		return objectUUID;
	}

	/**
	 * @return the nonEnoviaPortalUID
	 */
	public String getNonEnoviaPortalUID() {
		return nonEnoviaPortalUID;
	}
	
	/**
	 * @return the processUID
	 */
	public String getProcessUID() {
		return processUID;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return the user
	 */
	public String getUser() {
		return user;
	}

	/**
	 * @return the processName
	 */
	public String getProcessName() {
	   return processName;
	 }
	
	/**
	 * @return the activityName
	 */
	public String getActivityName() {
	return activityName;
	}	
	/**
	 * @param activityUID
	 *            the activityUID to set
	 */
	public void setActivityUID(String activityUID) {
		// Unlike the other wrappers, setActivityUID, setID and setProcessUID here always overwrite
		// an existing value.
		this.activityUID = activityUID;
	}
	
	/**
	 * @param controllerUID
	 *            the controllerUID to set
	 */
	public void setControllerUID(String controllerUID) {
		this.controllerUID = controllerUID;
	}
	
	/**
	 * @param datecreated
	 *            the datecreated to set
	 */
	public void setDatecreated(Date datecreated) {
		this.datecreated = datecreated;
	}
	
	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * @param iD
	 *            the iD to set
	 */
	public void setID(String iD) {
		ID = iD;
	}
	
	/**
	 * @param isControlled
	 *            the isControlled to set
	 */
	public void setIsControlled(Boolean isControlled) {
		this.isControlled = isControlled;
	}

	/**
	 * @param adapter
	 *            the adapter to set
	 */
	public void setAdapter(String adapter) {
		this.adapter = adapter;
	}
	
	/**
	 * @param isEvaluated
	 *            the isEvaluated to set
	 */
	public void setIsEvaluated(Boolean isEvaluated) {
		this.isEvaluated = isEvaluated;
	}
	
	/**
	 * @param isinput
	 *            the isinput to set
	 */
	public void setIsinput(Boolean isinput) {
		this.isinput = isinput;
	}
	
	/**
	 * @param isoutput
	 *            the isoutput to set
	 */
	public void setIsoutput(Boolean isoutput) {
		this.isoutput = isoutput;
	}
	
	/**
	 * @param objectUUID
	 *            the objectUUID to set
	 */
	public void setObjectUUID(String objectUUID) {
		this.objectUUID = objectUUID;
	}
	
	/**
	 * @param uid
	 *            the nonEnoviaPortalUID to set
	 */
	public void setNonEnoviaPortalUID(String uid) {
		this.nonEnoviaPortalUID = uid;
	}
	
	/**
	 * @param processUID
	 *            the processUID to set
	 */
	public void setProcessUID(String processUID) {
		this.processUID = processUID;
	}
	
	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * @param user
	 *            the user to set
	 */
	public void setUser(String user) {
		this.user = user;
	}
	

	/**
	 * @param processName
	 *            the processName to set
	 */
	public void setProcessName(String processName) {
		this.processName = processName;
	}
	
	/**
	 * @param activityName
	 *            the activityName to set
	 */
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
	
}
