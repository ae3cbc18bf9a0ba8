package ca.quavivex.workflow;

/**
 * This class contains the list of all the process instance attributes.
 * 
 * @see GalObjectBuilder
 * @see com.ibm.workflow.api.ProcessInstance
 * @see com.ibm.workflow.api.espin.EspinProcessInstance
 */
public class GalProcessInstance {

   /**The audit mode of the process. */
   public final static String auditMode = "auditMode";

   /**The category of the process instance - main, sub-process, etc. */
   public final static String category = "category";

   /** The epoque time incidating when the process has been created. */
   public final static String creationTime = "creationTime";

   /** The process description - user defined. */
   public final static String description = "description";

   /** The process documentation - user defined. */
   public final static String documentation = "documentation";

   /** The epoque time indicating when the process ended. */
   public final static String endTime = "endTime";

   /** The name of the input variable, for processes of type sub-process. */
   public final static String inputDataStructure = "inputDataStructure";

   /** The name of the process instance. */
   public final static String name = "name";

   /** The notification of the process instance. */
   public final static String notification = "notification";

   /** The organization information. */
   public final static String organization = "organization";

   /** The role information. */
   public final static String role = "role";

   /** The name of the output variable, for processes of type sub-process. */
   public final static String outputDataStructure = "outputDataStructure";

   /** The GWF/CPI persistent object identifier. */
   public final static String persistantOID = "persistantOID";

   /**The parent name, for subprocesses. */
   public final static String parentName = "parentName";

   /** The id of the user who is responsible to manage the process. */
   public final static String processAdministrator = "processAdministrator";

   /** The epoque time when the process has been started. */
   public final static String startTime = "startTime";

   /** The id of the process starter. */
   public final static String starter = "starter";

   /** The current state of the process instance. It is one of:
    * - Terminated
    * - Suspended
    * - Error
    * - Created
    * - Finished
    * - Running
    * - Man_Suspended
    * 
    * The Suspended state corresponds to timer-based suspension and
    * Man_Suspended corresponds to manually suspended. */
   public final static String state = "state";

   /** The epoque time indicating when the suspension time of this process ends. */
   public final static String suspensionExpirationTime = "suspensionExpirationTime";

   /** The epoque time indicating when this process has been suspended. */
   public final static String suspensionTime = "suspensionTime";

   /** The name of the process template this process is derived from. */
   public final static String templateName = "templateName";

   /** The top level process. */
   public final static String topLevelProcess = "topLevelProcess";
   
   /** The change type attribute. */
   public final static String changetypeto = "changetypeto";
}
