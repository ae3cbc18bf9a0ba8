/*
 * Holds the string keys for a prerequisite, input or output record's properties; several values
 * differ from their constant names, so compare against the value, not the name.
 */
package ca.quavivex.epm.relation.type;

public class GWFPreReqIO 
{
	public static final String ID = "ID";
	public static final String activityUID = "activityUID";
	public static final String processUID = "processUID";
	public static final String objectUUID = "objectUUID";
	public static final String nonEnoviaPortalUID = "nonEnoviaPortalUID";	
	public static final String adapter = "adapter";
	/**
	 * The constant type holds the key string gwftype.
	 */
	public static final String type = "gwftype";
	public static final String user = "user";
	public static final String description = "description";
	public static final String isEvaluated = "isEvaluated";
	/**
	 * Both the constant and its key are all lower case here, unlike dateCreated in the other key
	 * classes.
	 */
	public static final String datecreated = "datecreated";
	/**
	 * isinput and isoutput are lower case as constants, but their values are camel-cased isInput
	 * and isOutput.
	 */
	public static final String isinput = "isInput";
	public static final String isoutput = "isOutput";
	
	public static final String controllerUID = "controllerUID";
	public static final String isControlled = "isControlled";
	public static final String processName = "processName";
	public static final String activityName = "activityName";
}
