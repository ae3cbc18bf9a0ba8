/*
 * Defines the attribute keywords of an activity instance as string constants, so callers name each
 * attribute through a field instead of a literal. The first group repeats keywords shared with the
 * other keyword classes, and the second holds those specific to activity instances. Most constants
 * hold their own field name as text.
 */
package ca.quavivex.workflow;

/**
 * Classe des mots clés relatifs à l'instance d'activité
 * 
 *
 */
public class GalActivityInstance{
	//commun
	public final static String category = "category";
	public final static String description = "description";
	public final static String name = "name";
	public final static String persistantOID = "persistantOID";
	public final static String processAdministrator = "processAdministrator";
	//uniques
        public final static String documentation = "documentation";
	public final static String endTime  = "endTime";
	public final static String errorReason  = "errorReason";
	public final static String expirationTime  = "expirationTime";
	public final static String firstNotification  = "firstNotification";
	public final static String firstNotifiedPersons  = "firstNotifiedPersons";
	public final static String implementation  = "implementation";
	public final static String inputDataStructure  = "inputDataStructure";
	public final static String lastModificationTime  = "lastModificationTime";
	public final static String lastStateChangeTime  = "lastStateChangeTime";
	public final static String manualExitMode  = "manualExitMode";
	public final static String manualStartMode  = "manualStartMode";
	public final static String outputDataStructure  = "outputDataStructure";
	public final static String priority  = "priority";
	public final static String process  = "process";
	public final static String secondNotification  = "secondNotification";
	public final static String staff  = "staff";
	public final static String startCondition  = "startCondition";
	public final static String startTime  = "startTime";
	public final static String starter  = "starter";
	public final static String state  = "state";
	public final static String stateOfNotification  = "stateOfNotification";
	/**
	 * The type keyword is the text gwftype, not type, the same value GalWorkItem and GalWorkList
	 * give their type constant.
	 */
	public final static String type  = "gwftype";
	/**
	 * This keyword uses an underscore, unlike the camel-case ones around it, and the same constant
	 * exists in GalProcessInstance and GalWorkItem.
	 */
	public final static String internal_state = "internal_state";
	public final static String exitCondition  = "exitCondition";
	
}
