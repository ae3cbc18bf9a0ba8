/*
 * Holds the string keys for an attachment's properties, one constant per property; most values
 * equal the constant name, and the exceptions are marked below.
 */
package ca.quavivex.epm.relation.type;

public class GWFAttachment 
{
	public static final String ID = "ID";
	public static final String activityUID = "activityUID";
	public static final String processUID = "processUID";
	public static final String objectUUID = "objectUUID";
	public static final String nonEnoviaPortalUID = "nonEnoviaPortalUID";
	public static final String adapter = "adapter";
	/**
	 * The constant is attachObjectType, but the key string it holds is objectType.
	 */
	public static final String attachObjectType = "objectType";
	public static final String description = "description";
	public static final String creator = "creator";
	public static final String dateCreated = "dateCreated";
	public static final String dateModified = "dateModified";
	/**
	 * This value starts with a capital I, unlike the isChildAction key string in GWFChildAction.
	 */
	public static final String isChildAction = "IsChildAction";
	public static final String processName = "processName";
	public static final String activityName = "activityName";
}
