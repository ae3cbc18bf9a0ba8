package ca.quavivex.workflow;

/**
 * This class contains the list of all the activity instance attributes.
 * 
 * @see GalObjectBuilder
 * @see com.ibm.workflow.api.ActivityInstance
 * @see com.ibm.workflow.api.espin.EspinActivityInstance
 */
public class GalActivityInstance {

   /** The type attribute of the activity instance objects.*/
   public final static String type = "gwftype";

   /**The category of the activity instance - basic, subprocess, etc. */
   public final static String category = "category";

   /** Activity instance's description. */
   public final static String description = "description";

   /** Activity instance's documentation. */
   public final static String documentation = "documentation";

   /** Activity instance's end time. */
   public final static String endTime = "endTime";

   /**The activity instance's error reason. */
   public final static String errorReason = "errorReason";

   /** The activity instance's expiration time. */
   public final static String expirationTime = "expirationTime";

   /** The first notification of the activity instance. */
   public final static String firstNotification = "firstNotification";

   /** The list of users that were notified by the first notification. */
   public final static String firstNotifiedPersons = "firstNotifiedPersons";

   /** The expression defining how the activity instance is implemented. */
   public final static String implementation = "implementation";

   /** The name of the input data structure. */
   public final static String inputDataStructure = "inputDataStructure";

   /** The last modification time. */
   public final static String lastModificationTime = "lastModificationTime";

   /** The time of the latest state change. */
   public final static String lastStateChangeTime = "lastStateChangeTime";

   /** The flag indicating if the manual exit mode setting was used 
    * to create this activity instance. True or False values. */
   public final static String manualExitMode = "manualExitMode";

   /** The flag indicating if the manual start mode setting was used 
    * to create this activity instance. True or False values. */
   public final static String manualStartMode = "manualStartMode";

   /** The name of the activity instance. */
   public final static String name = "name";

   /**The name of the output data structure. */
   public final static String outputDataStructure = "outputDataStructure";

   /** The persistent object identifier for the activity instance. */
   public final static String persistantOID = "persistantOID";

   /** The activity instance priority number. */
   public final static String priority = "priority";

   /**The name of the process for which this activity is part of. */
   public final static String process = "process";

   /**The identification of the administrator who manages this process. */
   public final static String processAdministrator = "processAdministrator";

   /** The second notification of the activity instance. */
   public final static String secondNotification = "secondNotification";

   /** The identification of the staff assigned to work on this activity 
    * instance. It is either a classification or an actual user identification. */
   public final static String staff = "staff";

   /**The start condition settings application to this activity instance. */
   public final static String startCondition = "startCondition";

   /** The activity instance's start time. */
   public final static String startTime = "startTime";

   /** The identification of the activity instance starter. */
   public final static String starter = "starter";

   /** The identification of the activity instance life cycle state. It is one 
    * of the following type:
    * - Active
    * - Created
    * - Error
    * - Finished
    * - Suspended
    * - Terminated
    * - Man_Suspended.
    * The Suspended state corresponds to timer-based suspension and
    * Man_Suspended corresponds to manually suspended.*/
   public final static String state = "state";

   
   /** The identification of the state of the activity instance's notification. */
   public final static String stateOfNotification = "stateOfNotification";

}
