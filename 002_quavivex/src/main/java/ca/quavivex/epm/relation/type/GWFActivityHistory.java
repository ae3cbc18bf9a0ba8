/*
 * Holds the string keys for an activity history record's properties; every constant's value is
 * spelled exactly as its name.
 */
package ca.quavivex.epm.relation.type;

public class GWFActivityHistory
{
	public static final String ID = "ID";
	public static final String activityUID = "activityUID";
	public static final String operation = "operation";
	/**
	 * The key is camel-cased historyType, while GalActivityHistory names its matching field
	 * historytype.
	 */
	public static final String historyType = "historyType";
	public static final String  user = "user";
	public static final String status = "status";
	public static final String objectID1 = "objectID1";
	public static final String objectID2 = "objectID2";
	public static final String description = "description";
	public static final String dateCreated = "dateCreated";
	public static final String dateModified = "dateModified";
}
