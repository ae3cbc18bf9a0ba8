/*
 * Defines public String constants naming work item attributes, so code can refer to these keys
 * without repeating literals. Every value equals its field name, except type.
 */
package ca.quavivex.workflow;


public class GalWorkItem {


  public final static String name = "name";

  public final static String category = "category";

  public final static String description = "description";

  public final static String startCondition = "startCondition";

  public final static String exitCondition = "exitCondition";

  public final static String manualStartMode = "manualStartMode";

  public final static String manualExitMode = "manualExitMode";

  public final static String firstNotification = "firstNotification";

  public final static String secondNotification = "secondNotification";

  public final static String implementation = "implementation";

  public final static String documentation = "documentation";

  public final static String inputDataStructure = "inputDataStructure";

  public final static String outputDataStructure = "outputDataStructure";

  public final static String processAdministrator = "processAdministrator";

  /**
   * The same text as the Hashtable key that getProcessReportCriteria reads.
   */
  public final static String persistantOID= "persistantOID";

  public final static String priority= "priority";

        public final static String owner="owner";

        public final static String receivedAs="receivedAs";

        public final static String templateName="templateName";

        public final static String onWorkListOf="onWorkListOf";

        public final static String process="process";

        public final static String state="state";

  public final static String endTime = "endTime";

  /**
   * The field is named type, but its value is "gwftype", so lookups by this constant use
   * "gwftype".
   */
  public final static String type = "gwftype";

}
