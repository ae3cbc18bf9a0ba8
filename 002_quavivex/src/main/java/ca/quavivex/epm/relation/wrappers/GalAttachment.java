package ca.quavivex.epm.relation.wrappers;

import java.util.Date;

/**
 * This is a wrapper for all Objects that get attached 
 * to an Activity.
 *
 */
public class GalAttachment 
{
	private String ID;

	private String activityUID;

	private String processUID;

	private String objectUUID;

	private String attachObjectType;

	private String description;

	private String creator;

	private Date dateCreated;

	private Date dateModified;

	/**
	 * This is a boxed Boolean, so null means not set. Unboxing it where a boolean is expected
	 * throws NullPointerException.
	 */
	private Boolean IsChildAction;

	private String nonEnoviaPortalUID;
	
	private String adapter;
	private String processName;
	private String activityName;

	public GalAttachment() {
		
	}

	

	/**
	 * The argument order differs from the field order: nonEnoviaPortalUID and adapter follow
	 * isChildAction, and processName and activityName come last. Most parameters are Strings, so a
	 * swapped order still compiles, and callers must keep this order.
	 */
	public GalAttachment(String iD, String activityUID, String processUID,
			String objectUUID, String attachObjectType, String description,
			String creator, Date dateCreated, Date dateModified,
			Boolean isChildAction,String nonEnoviaPortalUID,String adapter,String processName
			, String activityName) {
		super();
		ID = iD;
		this.activityUID = activityUID;
		this.processUID = processUID;
		this.objectUUID = objectUUID;
		this.attachObjectType = attachObjectType;
		this.description = description;
		this.creator = creator;
		this.dateCreated = dateCreated;
		this.dateModified = dateModified;
		IsChildAction = isChildAction;
		this.nonEnoviaPortalUID =nonEnoviaPortalUID;
		this.adapter= adapter;
		this.processName = processName;
		this.activityName = activityName;
	}



	/**
	 * @return the activityUID
	 */
	public String getActivityUID() {
		return activityUID;
	}


	/**
	 * @return the attachObjectType
	 */
	public String getAttachObjectType() {
		return attachObjectType;
	}

	/**
	 * @return the attachObjUUID
	 */
	public String getAttachObjUUID() {
		// The getter name says attachObjUUID but returns objectUUID. setAttachObjUUID writes the
		// same field.
		return objectUUID;
	}

	/**
	 * @return the creator
	 */
	public String getCreator() {
		return creator;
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
	 * @return the iD
	 */
	public String getID() {
		return ID;
	}

	/**
	 * @return the isChildAction
	 */
	public Boolean getIsChildAction() {
		return IsChildAction;
	}

	/**
	 * @return the processUID
	 */
	public String getProcessUID() {
		return processUID;
	}
	
	/**
	 * @return the nonEnoviaPortalUID
	 */
	public String getNonEnoviaPortalUID() {
		return nonEnoviaPortalUID;
	}
	/**
	 * @return the adapter
	 */
	public String getAdapter() {
		return adapter;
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
		// Write-once: ignored once activityUID is non-null.
		if (this.activityUID == null) {
		this.activityUID = activityUID;
		}
	}

	
	/**
	 * @param attachObjectType
	 *            the attachObjectType to set
	 */
	public void setAttachObjectType(String attachObjectType) {
		this.attachObjectType = attachObjectType;
	}
	/**
	 * @param uuid
	 *            the attachObjUUID to set
	 */
	public void setAttachObjUUID(String uuid) {
		this.objectUUID = uuid;
	}
	/**
	 * @param creator
	 *            the creator to set
	 */
	public void setCreator(String creator) {
		this.creator = creator;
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
	 * @param iD
	 *            the iD to set
	 */
	public void setID(String iD) {
		// Write-once. The unqualified ID is the field and iD is the argument.
		if (ID == null) {
		ID = iD;
		}
	}
	/**
	 * @param isChildAction
	 *            the isChildAction to set
	 */
	public void setIsChildAction(Boolean isChildAction) {
		IsChildAction = isChildAction;
	}

	/**
	 * @param processUID
	 *            the processUID to set
	 */
	public void setProcessUID(String processUID) {
		// Write-once, like setActivityUID and setID. All other setters here overwrite.
		if (this.processUID == null) {
		this.processUID = processUID;
		}
	}


	
	/**
	 * @param uid
	 *            the nonEnoviaPortalUID to set
	 */
	public void setNonEnoviaPortalUID(String uid) {
		this.nonEnoviaPortalUID = uid;
	}
	
	/**
	 * @param adapter
	 *            the adapter to set
	 */
	public void setAdapter(String adapter) {
		this.adapter = adapter;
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
