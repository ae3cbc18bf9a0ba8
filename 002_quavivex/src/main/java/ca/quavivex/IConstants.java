/*
 * Holds constants shared by the workflow and reporting code: a navigation message, numeric error
 * types and subtypes, string error codes, message resource names, prefixes for generated
 * identifiers, workflow type names and the operator lists for exit condition parsing. As interface
 * fields these are implicitly public, static and final, and any implementing class can use them
 * without qualification.
 */
package ca.quavivex;

public interface IConstants{
	
	/**
	 * The concatenation puts two spaces between the two sentences.
	 */
	public static final String NAVIGATION_ERROR_MESSAGE =   "In certain circumstances the use of the back button can make it difficult for our system to understand what you are doing." +
	"  "+
	"To avoid possible system errors please click on the link below to restart your navigation. You have not lost any data related to this transaction.";
	
	// error types
	public static final int SYSTEM_ERROR = 1;
	/**
	 * Error types run from 1 to 4, and every default subtype is also 1, so a subtype value only
	 * has meaning together with its type.
	 */
	public static final int SQL_ERROR = 2;
	public static final int SECURITY_ERROR = 3;
	public static final int DATA_ENTRY_ERROR = 4;
	
	//error subtypes
	public static final int SYSTEM_ERROR_SUBTYPE_DEFAULT = 1;
	
	public static final int SQL_ERROR_SUBTYPE_DEFAULT = 1;
	/**
	 * This is the only negative subtype, which keeps it apart from the defaults of 1.
	 */
	public static final int SQL_ERROR_SUBTYPE_DUP_VAL_ON_INDEX = -1;
	
	public static final int SECURITY_ERROR_SUBTYPE_DEFAULT = 1;

	public static final int DATA_ENTRY_ERROR_SUBTYPE_DEFAULT = 1;

	// error codes
	public static final String EXCEPTION = "E1000";
	/**
	 * The codes group by leading digits: E1xxx for general exceptions, E2xxx for reporting and
	 * E3xxx for workflow.
	 */
	public static final String SQL_EXCEPTION = "E1001";
	public static final String IO_EXCEPTION = "E1002";
	public static final String NAMING_EXCEPTION = "E1003";
	public static final String FILE_NOT_FOUND_EXCEPTION = "E1004";
	public static final String REPORTING_EXCEPTION = "E2000";
	public static final String REPORTING_COMPUTE_EXCEPTION =  "E2001";
	public static final String WORKFLOW_CREATE_EXCEPTION =  "E3000";
	public static final String WORKFLOW_CHECKIN_EXCEPTION = "E3001";
	
	// message file names
	public static final String MSG_FILE = "GalErrorMessages";
	public static final String NOTIF_FILE = "GalNotifMessages";
	/**
	 * GalDateFormatter passes this same resource name as a literal when it looks up the NA value.
	 */
	public static final String STATE_FILE = "GalWorkflowStates";
	public static final String ACT_STATE_FILE = "GalActivityStatesNumber";
	public static final String PRC_STATE_FILE = "GalProcessStatesNumber";

	// Generate UUID parameters
	
	public static final String GAL_UUID_PREFIX = "GAL-";
	/**
	 * Every prefix below starts with GAL_UUID_PREFIX, so a startsWith test on it matches
	 * identifiers of all these kinds.
	 */
	public static final String GAL_UUID_PREFIX_USER_PROFILE = "GAL-UP->";
	public static final String GAL_UUID_PREFIX_USER_REPORT = "GAL-SR";
	public static final String GAL_UUID_PREFIX_ACTIVITY_REPORT = "GAL-AR";
	public static final String GAL_UUID_PREFIX_PROCESS_REPORT = "GAL-PR";
	public static final String GAL_UUID_PREFIX_CHILD_ACTION = "GAL-CA";
	public static final String GAL_UUID_PREFIX_ACTIVITY_HISTORY = "GAL-AH";
	public static final String GAL_UUID_PREFIX_PROCESS_HISTORY = "GAL-PH";
	public static final String GAL_UUID_PREFIX_IO_OBJECT = "GAL-IO";
	
	public final static String ENOVIA = "ENOVIA_";
    /**
     * From here through GWFNotAutorizeProcessInstance, each value equals its field name.
     */
    public final static String GWFTemplate = "GWFTemplate";
	public final static String GWFProcessInstance = "GWFProcessInstance";
	public final static String GWFWorkItem = "GWFWorkItem";
	public final static String GWFActivityInstance = "GWFActivityInstance";
	public final static String GWFWorkList = "GWFWorkList";
	public final static String GWFProcessReport = "GWFProcessReport";
	public final static String GWFActivityReport = "GWFActivityReport";
	public final static String GWFUserWorkLoad = "GWFUserWorkLoad";
	public final static String EPMUserProfile = "EPMUserProfile";
	public final static String GWFAttachment = "GWFAttachment";
	public final static String GWFChildAction = "GWFChildAction";
	public final static String GWFPreReqIO = "GWFPreReqIO";
	public final static String GWFProcessHistory = "GWFProcessHistory";
	public final static String GWFActivityHistory = "GWFActivityHistory";
	public final static String GWFNotAutorizeProcessInstance = "GWFNotAutorizeProcessInstance";
	/**
	 * These are more message resource names, alongside MSG_FILE and the others.
	 */
	public final static String OP_FILE = "GalHistoryOperation";
	public final static String HTYPE_FILE = "GalHistoryType";
	public final static String DESC_FILE = "GalHistoryDesc";
	public final static String GWFPreReqIOTags = "GWFPreReqIOTags";

	// exit condition parsing: the logical operators joining the conditions (EPMExitConditionAnalyzer
	// applies each through its method of the same name), and the one it skips
	public static final String[] exitConditionOperators = {"AND", "OR"};
	/**
	 * final fixes only the array references, so code can still replace the elements, and every
	 * reader would see the change.
	 */
	public static final String[] unsupportedBooleanOperators = {"NOT"};
	
}
