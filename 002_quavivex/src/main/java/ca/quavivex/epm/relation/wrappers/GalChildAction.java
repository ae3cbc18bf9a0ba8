package ca.quavivex.epm.relation.wrappers;

import ca.quavivex.GalWFUtil;

import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.FmcException;
import com.ibm.workflow.api.ProcessInstance;

import java.util.Date;

/**
 * Value holder for a child action relationship. Unlike GalAttachment, it keeps IsChildAction,
 * checkLifecycle and isControlled as Strings, not Booleans. process and parent are not constructor
 * arguments; getProces and getParent fill them lazily from the workflow.
 */
public class GalChildAction {
	private String ID;

	private String activityUID;

	private String processUID;

	private String objectUUID;

	private String process;

	private String parent;

	private String child;

	private String objectType;

	private String description;

	private String creator;

	private Date dateCreated;

	private Date dateModified;

	private String IsChildAction;

	private String checkLifecycle;

	private String controller;

	private String isControlled;

	private String nonEnoviaPortalUID;
	
	private String adapter;
	
	private String processName;
	private String activityName;


	public GalChildAction() {
		this.child = "";
	}

	
	/**
	 * isChildCall is stored in IsChildAction. Every argument after the two dates is a String, so a
	 * swapped order still compiles.
	 */
	public GalChildAction(String iD, String activityUID, String processUID,
			String objectUUID, String objectType, String description,
			String creator, Date dateCreated, Date dateModified,
			String isChildCall, String checkLifecycle, String controller,
			String isControlled,String nonEnoviaPortalUID,String adapter,String processName
			, String activityName) {

		super();
		ID = iD;
		this.activityUID = activityUID;
		this.processUID = processUID;
		this.objectUUID = objectUUID;
		this.objectType = objectType;
		this.description = description;
		this.creator = creator;
		this.dateCreated = dateCreated;
		this.dateModified = dateModified;
		
		this.IsChildAction = isChildCall;
		this.checkLifecycle = checkLifecycle;
		
		this.controller = controller;
		this.isControlled = isControlled;
		this.nonEnoviaPortalUID = nonEnoviaPortalUID;
		this.adapter =adapter;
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
	 * @return the objectType
	 */
	public String getObjectType() {
		return objectType;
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
	public String getIsChildAction() {
		return IsChildAction;
	}

	/**
	 * @return the processUID
	 */
	public String getProcessUID() {
		return processUID;
	}

	/**
	 * @return the checkLifecycle
	 */
	public String getCheckLifecycle() {
		return checkLifecycle;
	}

	/**
	 * @return the controller
	 */
	public String getController() {
		return controller;
	}

	/**
	 * @return the isControlled
	 */
	public String getIsControlled() {
		return isControlled;
	}

	/**
	 * @return the process
	 */
	public String getProces() {
		// A cached name is returned without a workflow call. A null result is never cached, so
		// after a failure each call queries again.
		if (process != null) {
			return process;
		}
		// The cast assumes processUID identifies a ProcessInstance. Any other object type throws
		// ClassCastException.
		ProcessInstance mqlProc = (ProcessInstance) GalWFUtil
				.getWorkflowObject(processUID);
		try {
			this.process = mqlProc.name();
		} catch (FmcException e) {
			e.printStackTrace();
		}
		return process;
	}

	/**
	 * @return the parent
	 */
	public String getParent() {
		// Same lazy lookup as getProces, but it uses activityUID and an ActivityInstance. The
		// null-caching and exception behaviour are the same.
		if (parent != null) {
			return parent;
		}
		ActivityInstance wfActi = (ActivityInstance) GalWFUtil
				.getWorkflowObject(activityUID);
		try {
			this.parent = wfActi.name();
		} catch (FmcException e) {
			e.printStackTrace();
		}
		return parent;

	}

	/**
	 * @param activityUID
	 *            the activityUID to set
	 */
	public void setActivityUID(String activityUID) {
		// Write-once: ignored once activityUID is set. setID and setProcessUID behave the same
		// way; all other setters overwrite.
		if (this.activityUID == null) {
			this.activityUID = activityUID;
		}
	}

	/**
	 * @param objectType
	 *            the objectType to set
	 */
	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}
	
	/**
	 * @param objectUUID
	 *            the objectUUID to set
	 */
	public void setObjectUUID(String objectUUID) {
		this.objectUUID = objectUUID;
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
		if (ID == null) {
			ID = iD;
		}
	}

	/**
	 * @param isChildAction
	 *            the isChildAction to set
	 */
	public void setIsChildAction(String isChildAction) {
		IsChildAction = isChildAction;
	}

	/**
	 * @param processUID
	 *            the processUID to set
	 */
	public void setProcessUID(String processUID) {
		if (this.processUID == null) {
			this.processUID = processUID;
		}
	}

	/**
	 * @param checkLifecycle
	 *            the checkLifecycle to set
	 */
	public void setCheckLifecycle(String checkLifecycle) {
		this.checkLifecycle = checkLifecycle;
	}

	/**
	 * @param controller
	 *            the controller to set
	 */
	public void setController(String controller) {
		this.controller = controller;
	}

	/**
	 * @param isControlled
	 *            the isControlled to set
	 */
	public void setIsControlled(String isControlled) {
		this.isControlled = isControlled;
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
