/*
 * Carries one attachment record as a plain bean, filled either all at once through the full
 * constructor or piece by piece through setters. The identity fields ID, activityUID and
 * processUID are write-once through their setters, while every other field can be overwritten
 * freely.
 */
package ca.quavivex.epm.relation.wrappers;

import java.util.Date;

public class GalAttachment {

	public GalAttachment() { }

	/**
	 * Assigns every field directly, so identity values given here are already fixed, and later
	 * calls to the write-once setters are ignored unless a null was passed.
	 */
	public GalAttachment(String id, String activityUID, String processUID,
			String objectUUID, String attachObjectType, String description,
			String creator, Date dateCreated, Date dateModified,Boolean isChildAction) {
		super();
		ID = id;
		this.activityUID = activityUID;
		this.processUID = processUID;
		this.objectUUID = objectUUID;
		this.attachObjectType = attachObjectType;
		this.description = description;
		this.creator = creator;
		this.dateCreated = dateCreated;
		this.dateModified = dateModified;
		this.IsChildAction = isChildAction;		
	}
	
	private String ID = null ;
	private String activityUID = null ;
	private String processUID = null ;
	private String objectUUID = null ;	
	private String attachObjectType = null ;
	private String description = null ;
	private String creator = null ;
	private Date dateCreated  = null;
	private Date dateModified = null;
	private Boolean IsChildAction = null; // indicates whether this attachment comes from a child action

	public String getActivityUID() {
		return activityUID;
	}
	public String getAttachObjectType() {
		return attachObjectType;
	}
	/**
	 * The getter and setter are named AttachObjUUID, but they read and write the objectUUID field.
	 */
	public String getAttachObjUUID() {
		return objectUUID;
	}
	public String getCreator() {
		return creator;
	}
	public Date getDateCreated() {
		return dateCreated;
	}

	public Date getDateModified() {
		return dateModified;
	}	
	
	public String getDescription() {
		return description;
	}
	
	public String getID() {
		return ID;
	}
	
	public Boolean getIsChildAction(){
		return this.IsChildAction;
	}
	
	public String getProcessUID() {
		return processUID;
	}
	
	public void setActivityUID(String activityUID) {
		// Only the first non-null value sticks: after setActivityUID("A"), a call with "B" leaves
		// "A", while a call with null on an empty field leaves it open for a later value.
		if(this.activityUID==null) this.activityUID = activityUID;
	}
	public void setAttachObjectType(String attachObjectType) {
		this.attachObjectType = attachObjectType;
	}
	public void setAttachObjUUID(String objectUUID) {
		this.objectUUID = objectUUID;
	}
	public void setCreator(String creator) {
		this.creator = creator;
	}
	public void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}
	public void setDateModified(Date dateModified) {
		this.dateModified = dateModified;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setID(String ID) {
		if(this.ID==null) this.ID = ID;
	}
	
	public void setIsChildAction(Boolean isChildAction){
		this.IsChildAction = isChildAction;
	}
	
	public void setProcessUID(String processUID) {
		if(this.processUID==null) this.processUID = processUID;
	}
}
