/*
 * Holds the string keys for a child action's properties; every value is spelled the same as its
 * constant name.
 */
package ca.quavivex.epm.relation.type;

public class GWFChildAction 
{
	public static final String ID = "ID";
	public static final String activityUID = "activityUID";
	public static final String processUID = "processUID";
	public static final String objectUUID = "objectUUID";
	public static final String nonEnoviaPortalUID = "nonEnoviaPortalUID";
	public static final String adapter = "adapter";
	
	//not an actual relationship property
	public static final String process = "process";
	/**
	 * GalChildAction does not take its parent value from a constructor argument; it derives it
	 * from the name of the workflow activity that activityUID identifies.
	 */
	public static final String parent = "parent";
	public static final String child = "child";
	
	public static final String objectType = "objectType";
	public static final String description = "description";
	public static final String creator = "creator";
	public static final String dateCreated = "dateCreated";
	public static final String dateModified = "dateModified";
	public static final String checkLifecycle = "checkLifecycle";
	/**
	 * This key is lower-case isChildAction, while GWFAttachment uses IsChildAction.
	 */
	public static final String isChildAction = "isChildAction";

	/**
	 * controller sits beside isControlled here, whereas GWFPreReqIO uses controllerUID beside its
	 * isControlled key.
	 */
	public static final String controller = "controller";
	public static final String isControlled = "isControlled";
	public static final String processName = "processName";
	public static final String activityName = "activityName";   	
}
