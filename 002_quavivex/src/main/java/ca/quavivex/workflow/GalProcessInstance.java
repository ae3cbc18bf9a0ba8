/*
 * Defines the attribute keywords of a process instance as string constants, each holding its own
 * field name as text. The first group lists keywords shared with the other keyword classes, and
 * the second those proper to process instances, including internal_state, which activity instances
 * and work items also define.
 */
package ca.quavivex.workflow;

/**
 * Classe des mots clés relatifs à l'instance de processus
 * 
 *
 */
public class GalProcessInstance{
	//commun
	public final static String auditMode = "auditMode";
	public final static String category = "category";
	public final static String description = "description";
	public final static String name = "name";
	public final static String persistantOID = "persistantOID";
	public final static String processAdministrator = "processAdministrator";
	//uniques
	public final static String creationTime = "creationTime";
	public final static String documentation = "documentation";
	public final static String endTime = "endTime";
	public final static String inputDataStructure = "inputDataStructure";
	public final static String notification = "notification";
	public final static String organization = "organization";
	public final static String outputDataStructure = "outputDataStructure";
	public final static String parentName = "parentName";
	public final static String role = "role";
	public final static String startTime = "startTime";
	public final static String templateName = "templateName";
	public final static String topLevelProcess = "topLevelProcess";
	public final static String starter = "starter";
	public final static String state = "state";
	public final static String suspensionTime = "suspensionTime";
	public final static String suspensionExpirationTime = "suspensionExpirationTime";
	/**
	 * The keyword is all lower case, so it must be matched as changetypeto, not in camel case.
	 */
	public final static String changetypeto = "changetypeto";
	public final static String internal_state = "internal_state";
}
