/*
 * Carries one child action record and resolves two of its names on demand from the workflow
 * engine. The stored process and activity identifiers are looked up through
 * GalWFUtil.getWorkflowObject, and the returned instance's name is cached in the process or parent
 * field. ID, activityUID and processUID are write-once through their setters, so these lookups
 * keep resolving against the first non-null identifiers given.
 */
package ca.quavivex.epm.relation.wrappers;

import ca.quavivex.GalWFUtil;

import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.FmcException;
import com.ibm.workflow.api.ProcessInstance;

import java.util.Date;

public class GalChildAction {
	
	/**
	 * Starts child as an empty string while every other field stays null.
	 */
	public GalChildAction() {
		super();
		this.child = "";
	}

	/**
	 * Takes the child-action and control flags as strings rather than Booleans, and leaves process
	 * and parent null so the getters resolve them later; child stays null here, unlike in the
	 * no-argument constructor.
	 */
	public GalChildAction(String id, String activityUID, String processUID,
			String objectUUID, String objectType, String description,
			String creator, Date dateCreated, Date dateModified,String isChildAction,String checkLifecycle,String  controller,String isControlled) {
		super();
		ID = id;
		this.activityUID = activityUID;
		this.processUID = processUID;
		this.objectUUID = objectUUID;
		this.objectType = objectType;		
		this.description = description;
		this.creator = creator;
		this.dateCreated = dateCreated;
		this.dateModified = dateModified;
		this.IsChildAction = isChildAction;
		this.checkLifecycle = checkLifecycle;
		this.controller = controller;
		this.isControlled = isControlled;
	}

	private String ID = null ;
	private String activityUID = null ;
	private String processUID = null ;
	private String objectUUID = null ;
	private String process = null ;
	private String parent = null ;
	private String child = null ;	
	private String objectType = null;
	private String description = null ;
	private String creator = null ;
	private Date   dateCreated  = null;
	private Date   dateModified = null;	
	private String IsChildAction = null;

	private String checkLifecycle =null ;
	private String controller =null ;
	private String isControlled =null ;
	
	
	public String getActivityUID() {
		return activityUID;
	}

	public String getObjectType() {
		return objectType;
	}

	public String getObjectUUID() {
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
	
	public String getIsChildAction(){
		return this.IsChildAction;
	}
	
	public String getProcessUID() {
		return processUID;
	}


	public String getCheckLifecycle() {
		return checkLifecycle;
	}

	public String getController() {
		return controller;
	}
	
	public String getIsControlled() {
		return isControlled;
	}
	
	public String getProces(){
		
		// A non-null cached name is returned without calling the engine again.
		if(process!=null) return process;
		ProcessInstance pinst= (ProcessInstance)GalWFUtil.getWorkflowObject(this.processUID);
		// When name() throws FmcException, the trace is printed and null is returned; since
		// nothing is cached, the next call queries the engine again.
		try {
			this.process=pinst.name();
		} catch (FmcException e) {
			e.printStackTrace();
		}
		return this.process;
	}
	
	public String getParent(){
			
		if(parent!=null) return parent;
		// The activity UID is resolved and cast to ActivityInstance, and its name becomes the
		// parent value; an object of any other type fails with ClassCastException.
		ActivityInstance pinst= (ActivityInstance)GalWFUtil.getWorkflowObject(this.activityUID);
		try {
			this.parent=pinst.name();
		} catch (FmcException e) {
			e.printStackTrace();
			}
		return this.parent;
		}	

	public void setActivityUID(String activityUID) {
		if(this.activityUID==null) this.activityUID = activityUID;
	}
	
	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}
	
	public void setObjectUUID(String objectUUID) {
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
	
	public void setIsChildAction(String isChildAction){
		this.IsChildAction = isChildAction;
	}

	public void setProcessUID(String processUID) {
		// Write-once like setID and setActivityUID, so the name resolved by getProces refers to
		// the first non-null process UID.
		if(this.processUID==null) this.processUID = processUID;
	}
	
	public void setCheckLifecycle(String checkLifecycle) {
		this.checkLifecycle = checkLifecycle;
	}
	
	public void setController(String controller) {
		this.controller = controller;
	}
	
	public void setIsControlled(String isControlled) {
		this.isControlled = isControlled;
	}
	
}
