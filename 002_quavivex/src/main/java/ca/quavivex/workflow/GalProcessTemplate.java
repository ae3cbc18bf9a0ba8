/*
 * Defines the attribute keywords of a process template as string constants, each holding its own
 * field name as text. Unlike the instance keyword classes it has no state, start time or end time
 * keywords, only creation and last modification times.
 */
package ca.quavivex.workflow;

/**
 * Classe des mots clés relatifs au modèle de processus
 * 
 *
 */
public class GalProcessTemplate{
	public final static String auditMode = "auditMode";
	public final static String category = "category";
	public final static String creationTime = "creationTime";
	public final static String description = "description";
	public final static String documentation = "documentation";
	public final static String inputDataStructure = "inputDataStructure";
	public final static String lastModificationTime = "lastModificationTime";
	public final static String name = "name";
	public final static String organization = "organization";
	public final static String outputDataStructure = "outputDataStructure";
	public final static String persistantOID = "persistantOID";
	public final static String processAdministrator = "processAdministrator";
	public final static String role = "role";
}
