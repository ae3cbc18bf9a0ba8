/*
 * Collects generic attribute keywords as string constants, each equal to its field name and each
 * also defined in at least one of the other keyword classes.
 */
package ca.quavivex.workflow;

public class GalGenericAttributs{
	public final static String category = "category";
	public final static String description = "description";
	public final static String name = "name";
	public final static String persistantOID = "persistantOID";
	public final static String processAdministrator = "processAdministrator";
	public final static String auditMode = "auditMode";
	public final static String templateName = "templateName";
	public final static String role = "role";
	public final static String organization = "organization";
}
