package ca.quavivex.drivers;

import ca.quavivex.GalWFUtil;
import ca.quavivex.epm.relation.GalHistoryBuilder;
import ca.quavivex.epm.relation.GalHistoryHandler;
import ca.quavivex.epm.relation.GalIORelCore;
import ca.quavivex.epm.relation.GalRelObjectBuilder;
import ca.quavivex.epm.relation.wrappers.GalActivityHistory;
import ca.quavivex.epm.relation.wrappers.GalAttachment;
import ca.quavivex.epm.relation.wrappers.GalChildAction;
import ca.quavivex.epm.relation.wrappers.GalProcessHistory;
import ca.quavivex.reporting.Reporter;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVBaseDataResolutionObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.ActivityInstanceNotification;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.Person;
import com.ibm.workflow.api.ProcessInstance;
import com.ibm.workflow.api.ProcessInstanceNotification;
import com.ibm.workflow.api.ProcessTemplate;
import com.ibm.workflow.api.WorkItem;

import java.text.MessageFormat;

/**
 * Resolves a UUID to an ENOVIDataObject by trying each object kind in a fixed order. Workflow
 * objects come first, then relations, then reports and IO objects, then the user profile. The
 * first kind that yields an object wins.
 */
public class GalDataResolutionObject extends ENOVBaseDataResolutionObject {

  private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEpm.GalDataResolutionObject";

  /* Member variables.*/
  private GalRelObjectBuilder relation_builder;

  private GalHistoryHandler   history_handler;

  private GalHistoryBuilder   history_builder;

  /**
   * The three helpers are created once per instance and shared by every resolve call on this
   * object.
   */
  public GalDataResolutionObject(ENOVILogonToken p_token) {
    super(p_token);
    this.relation_builder = new GalRelObjectBuilder();
    this.history_handler = new GalHistoryHandler();
    this.history_builder = new GalHistoryBuilder();
  }

  /**
   * An accessor method that returns the logon token.
   * 
   * @return An ENOVILogonToken.
   */
  protected ENOVILogonToken getLogonToken() {
    return this._token;
  }

  /**
   * An accessor method that returns the galaxia builder object of relations between IBM objects and
   * notIBM objects.
   * 
   * @return A GalRelObjectBuilder.
   */
  protected GalRelObjectBuilder getRelationObjectBuilder() {
    return this.relation_builder;
  }

  /**
   * An accessor method for history handler.
   * 
   * @return The history handler.
   */
  protected GalHistoryHandler getHistoryHandler() {
    return this.history_handler;
  }

  /**
   * An accessor method for history builder.
   * 
   * @return The history builder.
   */
  protected GalHistoryBuilder getHistoryBuilder() {
    return this.history_builder;
  }

  /**
   * An accessor method that returns the MQ Workflow service.
   * 
   * @return An ExecutionService.
   */
  protected ExecutionService getExecutionService() {
    // Looked up again on every call; resolve calls it once per UUID.
    return GalWFUtil.getServiceFromHash();
  }

  /**
   * An accessor method that returns the galaxia builder object of links between IBM objects and
   * not-IBM objects.
   * 
   * @return A GalObjectBuilder.
   */
  protected GalObjectBuilder getWorkflowObjectBuilder() {
    return GalObjectBuilder.getInstance();
  }

  /**
   * An helper method that returns the ENOVIType described by the passed type name.
   * 
   * @return An ENOVIType.
   */
  protected ENOVIType getENOVIType(ENOVILogonToken p_token, String p_type_name) {
    // Always requests the type with READ_MASK, whatever mask the caller of getObjects passed.
    return ENOVTypeFactory.getTypeEngine(p_token).getType(p_type_name, ENOVTypeMask.READ_MASK);
  }

  /**
   * An helper method that handles errors in an object array. An error is generated if the size of
   * the array is greater than 1.
   * 
   * @param p_string_array
   *          An array of objects.
   * @param p_error_message
   *          The error message to throw if the array size is greater than 1.
   * @param p_uuid
   *          The UUID in processing.
   * 
   * @return The only element of the array, or null if the array is null or empty.
   */
  protected Object extractFirstOrBlowIfMoreThanOne(Object[] p_string_array, String p_error_message,
      String p_uuid) {
    // A null array is treated like an empty one, so both return null rather than throwing.
    final int size = null != p_string_array ? p_string_array.length : 0;

    Object return_value = null;

    if (0 == size) {
      /* Nothing to do. */
    }

    else if (1 == size) {
      return_value = p_string_array[0];
    }

    else {
      // {0} is the element count and {1} the UUID. For example, 3 rows for "77" with the child
      // action pattern gives: 3 child actions have been found with UUID = "77".
      p_error_message = MessageFormat.format(p_error_message, Integer.toString(size), p_uuid);
      throw new IllegalStateException(p_error_message);
    }

    return return_value;
  }

  /**
   * This method prepares the UUID for workflow processing.
   * 
   * @param p_uuid
   *          The UUID to prepare.
   * 
   * @return The prepared UUID.
   */
  protected String prepUUIDForMQWorkflow(String p_uuid) {
    // Strips the "GAL-" marker and then surrounding whitespace, so "GAL-123 " becomes "123" before
    // it is handed to the workflow service.
    String return_value = GalWFUtil.replaceString(p_uuid, "GAL-", "");
    return_value = return_value.trim();
    return return_value;
  }

  /**
   * Try to resolve the UUID as a process instance.
   * 
   * @param p_uuid
   *          The UUID to resolve.
   * @param p_service
   *          The MQ Workflow service.
   * @param p_builder
   *          The galaxia object builder to use if the UUID is resolved.
   * 
   * @return An ENOVIDataObject.
   */
  protected ENOVIDataObject resolveAsProcessInstance(String p_uuid, ExecutionService p_service,
      GalObjectBuilder p_builder) throws Exception {
    // endMethod sits in finally so every startMethod is closed, even when a lookup throws.
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
        "resolveAsProcessInstance(String, ExecutionService, GalObjectBuilder)");
    ENOVIDataObject return_value = null;

    try {
      p_uuid = this.prepUUIDForMQWorkflow(p_uuid);
      // The UUID is already stripped of "GAL-" and trimmed at this point, so the traces show the
      // prepared value.
      trace.println("UUID " + p_uuid + " maps to a process instance");
      final ProcessInstance pi = p_service.persistentProcessInstance(p_uuid);
      // An empty name is the only "not found" signal used here. "".equals(null) is false, so a
      // null name counts as found.
      final boolean status = false == "".equals(pi.name());

      if (status) {
        final ENOVILogonToken token = this.getLogonToken();
        final ENOVIType type = this.getENOVIType(token, "GWFProcessInstance");
        // Only the first element of the builder's array is used.
        return_value = p_builder.getProcessInstances(pi, type, token)[0];
        trace.println("UUID " + p_uuid + " maps to a process instance");
      }

      else {
        trace.println("UUID " + p_uuid + " does not map to a process instance");
      }

    } finally {
      trace.endMethod();
    }

    return return_value;
  }

  /**
   * Try to resolve the UUID as a process template.
   * 
   * @param p_uuid
   *          The UUID to resolve.
   * @param p_service
   *          The MQ Workflow service.
   * @param p_builder
   *          The galaxia object builder to use if the UUID is resolved.
   * 
   * @return An ENOVIDataObject.
   */
  protected ENOVIDataObject resolveAsProcessTemplate(String p_uuid, ExecutionService p_service,
      GalObjectBuilder p_builder) throws Exception {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
        "resolveAsProcessTemplate(String, ExecutionService, GalObjectBuilder)");
    ENOVIDataObject return_value = null;

    try {
      p_uuid = this.prepUUIDForMQWorkflow(p_uuid);
      final ProcessTemplate pt = p_service.persistentProcessTemplate(p_uuid);
      // Same rule as for process instances: an empty name means not found.
      final boolean status = false == "".equals(pt.name());

      if (status) {
        final ENOVILogonToken token = this.getLogonToken();
        final ENOVIType type = this.getENOVIType(token, "GWFTemplate");
        return_value = p_builder.getProcessTemplates(pt, type, token)[0];
        trace.println("UUID " + p_uuid + " maps to a process template");
      }

      else {
        trace.println("UUID " + p_uuid + " does not map to a process template");
      }

    } finally {
      trace.endMethod();
    }

    return return_value;
  }

  /**
   * Try to resolve the UUID as a work item.
   * 
   * @param p_uuid
   *          The UUID to resolve.
   * @param p_service
   *          The MQ Workflow service.
   * @param p_builder
   *          The galaxia object builder to use if the UUID is resolved.
   * 
   * @return An ENOVIDataObject.
   */
  protected ENOVIDataObject resolveAsWorkItem(String p_uuid, ExecutionService p_service,
      GalObjectBuilder p_builder) throws Exception {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
        "resolveAsWorkItem(String, ExecutionService, GalObjectBuilder)");
    ENOVIDataObject return_value = null;

    try {
      p_uuid = this.prepUUIDForMQWorkflow(p_uuid);
      final WorkItem wi = p_service.persistentWorkItem(p_uuid);
      // Same rule as for process instances: an empty name means not found.
      final boolean status = false == "".equals(wi.name());

      if (status) {
        final ENOVILogonToken token = this.getLogonToken();
        final ENOVIType type = this.getENOVIType(token, "GWFWorkItem");
        return_value = p_builder.getWorkItems(wi, type, token)[0];
        trace.println("UUID " + p_uuid + " maps to a work item");
      }

      else {
        trace.println("UUID " + p_uuid + " does not map to a work item");
      }

    } finally {
      trace.endMethod();
    }

    return return_value;
  }

  /**
   * Try to resolve the UUID as an activity instance.
   * 
   * @param p_uuid
   *          The UUID to resolve.
   * @param p_service
   *          The MQ Workflow service.
   * @param p_builder
   *          The galaxia object builder to use if the UUID is resolved.
   * 
   * @return An ENOVIDataObject.
   */
  protected ENOVIDataObject resolveAsActivityInstance(String p_uuid, ExecutionService p_service,
      GalObjectBuilder p_builder) throws Exception {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
        "resolveAsActivityInstance(String, ExecutionService, GalObjectBuilder)");
    ENOVIDataObject return_value = null;

    try {
      p_uuid = this.prepUUIDForMQWorkflow(p_uuid);
      final ActivityInstance ai = p_service.persistentActivityInstance(p_uuid);
      // Same rule as for process instances: an empty name means not found.
      final boolean status = false == "".equals(ai.name());

      if (status) {
        final ENOVILogonToken token = this.getLogonToken();
        final ENOVIType type = this.getENOVIType(token, "GWFActivityInstance");
        return_value = p_builder.getActivityInstances(ai, type, token)[0];
        trace.println("UUID " + p_uuid + " maps to an activity instance");
      }

      else {
        trace.println("UUID " + p_uuid + " does not map to an activity instance");
      }

    } finally {
      trace.endMethod();
    }

    return return_value;
  }

  /**
   * Try to resolve the UUID as an activity instance notification.
   * 
   * @param p_uuid
   *          The UUID to resolve.
   * @param p_service
   *          The MQ Workflow service.
   * @param p_builder
   *          The galaxia object builder to use if the UUID is resolved.
   * 
   * @return An ENOVIDataObject.
   */
  protected ENOVIDataObject resolveAsActivityInstanceNotification(String p_uuid,
      ExecutionService p_service, GalObjectBuilder p_builder) throws Exception {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
        "resolveAsActivityInstanceNotification(String, ExecutionService, GalObjectBuilder)");
    ENOVIDataObject return_value = null;

    try {
      p_uuid = this.prepUUIDForMQWorkflow(p_uuid);
      final ActivityInstanceNotification ain = p_service
          .persistentActivityInstanceNotification(p_uuid);
      final boolean status = false == "".equals(ain.name());

      if (status) {
        final ENOVILogonToken token = this.getLogonToken();
        // Activity instance notifications are exposed as the GWFWorkItem type and built with
        // getWorkItems.
        final ENOVIType type = this.getENOVIType(token, "GWFWorkItem");
        return_value = p_builder.getWorkItems(ain, type, token)[0];
        trace.println("UUID " + p_uuid + " maps to an activity instance notification");
      }

      else {
        trace.println("UUID " + p_uuid + " does not map to an activity instance notification");
      }

    } finally {
      trace.endMethod();
    }

    return return_value;
  }

  /**
   * Try to resolve the UUID as a process instance notification.
   * 
   * @param p_uuid
   *          The UUID to resolve.
   * @param p_service
   *          The MQ Workflow service.
   * @param p_builder
   *          The galaxia object builder to use if the UUID is resolved.
   * 
   * @return An ENOVIDataObject.
   */
  protected ENOVIDataObject resolveAsProcessInstanceNotification(String p_uuid,
      ExecutionService p_service, GalObjectBuilder p_builder) throws Exception {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
        "resolveAsProcessInstanceNotification(String, ExecutionService, GalObjectBuilder)");
    ENOVIDataObject return_value = null;

    try {
      p_uuid = this.prepUUIDForMQWorkflow(p_uuid);
      final ProcessInstanceNotification pin = p_service
          .persistentProcessInstanceNotification(p_uuid);
      final boolean status = false == "".equals(pin.name());

      if (status) {
        final ENOVILogonToken token = this.getLogonToken();
        // Process instance notifications are also exposed as GWFWorkItem and built with
        // getWorkItems.
        final ENOVIType type = this.getENOVIType(token, "GWFWorkItem");
        return_value = p_builder.getWorkItems(pin, type, token)[0];
        trace.println("UUID " + p_uuid + " maps to a process instance notification");
      }

      else {
        trace.println("UUID " + p_uuid + " does not map to a process instance notification");
      }

    } finally {
      trace.endMethod();
    }

    return return_value;
  }

  /**
   * This method prepares the UUID for resolution.
   * 
   * @param p_uuid
   *          The UUID to prepare.
   * 
   * @return The prepared UUID.
   */
  protected String prepUUIDForAttachments(String p_uuid) {
    String return_value = p_uuid;
    // Unlike prepUUIDForMQWorkflow, surrounding whitespace is kept here.
    return_value = GalWFUtil.replaceString(p_uuid, "GAL-", "");
    return return_value;
  }

  /**
   * Try to find in the database an attachment corresponding to the passed UUID.
   * 
   * @param p_uuid
   *          The UUID to resolve.
   * 
   * @return A GalAttachment.
   */
  protected GalAttachment findAttachmentWithUUID(String p_uuid) throws Exception {
    /* Use the galaxia attachment relation helper method to retrieve the attachments. */
    final GalAttachment[] attachments = GalRelObjectBuilder
        .getGalAttachmentsFromDBWithID(p_uuid);
    // The pattern takes the count as {0} and the UUID as {1}, which is what
    // extractFirstOrBlowIfMoreThanOne supplies.
    String error_message = "{0} attachements have been found with UUID = \"{1}\"";
    return (GalAttachment) this.extractFirstOrBlowIfMoreThanOne(attachments, error_message, p_uuid);
  }

  /**
   * Try to resolve the UUID as an attachment relation.
   * 
   * @param p_uuid
   *          The UUID to resolve.
   * @param p_builder
   *          The galaxia relation object builder.
   * 
   * @return An ENOVIDataObject.
   */
  protected ENOVIDataObject resolveAsAttachment(String p_uuid, GalRelObjectBuilder p_builder)
      throws Exception {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
        "resolveAsAttachment(String, GalRelObjectBuilder)");
    ENOVIDataObject return_value = null;

    try {
      /* Prepares the UUID. */
      p_uuid = this.prepUUIDForAttachments(p_uuid);

      /* Try to find the attachment corresponding to the UUID. */
      final GalAttachment attachments = this.findAttachmentWithUUID(p_uuid);
      // Null means no attachment matched. More than one match has already thrown in
      // findAttachmentWithUUID.
      final boolean status = null != attachments;

      if (status) {
        /* Use the returned attachment to create an ENOVIDataObject. */
        final ENOVILogonToken token = this.getLogonToken();
        final ENOVIType type = this.getENOVIType(token, "GWFAttachment");
        // Only the first element of the builder's array is used.
        return_value = p_builder.getGWFAttachments(attachments, type, token)[0];
        trace.println("UUID " + p_uuid + " maps to an attachment");
      }

      else {
        trace.println("UUID " + p_uuid + " does not map to an attachment");
      }

    } finally {
      trace.endMethod();
    }

    return return_value;
  }

  /**
   * This method tests the passed UUID to see if it has the signature of a child action UUID.
   * 
   * @param p_uuid
   *          The UUID to test.
   * 
   * @return TRUE if the UUID is a child action, FALSE otherwise.
   */
  protected boolean isChildActionUUID(String p_uuid) {
    // Receives the UUID with "GAL-" already added by getObjectUsingUUID. A null UUID throws a
    // NullPointerException.
    return p_uuid.startsWith("GAL-CA");
  }

  /**
   * This method prepares the UUID for resolution.
   * 
   * @param p_uuid
   *          The UUID to prepare.
   * 
   * @return The prepared UUID.
   */
  protected String prepUUIDForChildAction(String p_uuid) {
    // Drops both "GAL-" and the two-letter tag: "GAL-CA77" gives "77". It is only called after
    // isChildActionUUID, so the string always has at least 6 characters.
    final String return_value = p_uuid.substring(6);
    return return_value;
  }

  /**
   * Try to find in the database a child action corresponding to the passed UUID. The child UUID
   * MUST be prepared.
   * 
   * @param p_uuid
   *          The UUID to resolve.
   * @param p_builder
   *          The galaxia relation object builder.
   * 
   * @return A GalChildAction.
   */
  protected GalChildAction findChildActionWithUUID(String p_uuid, GalRelObjectBuilder p_builder)
      throws Exception {
    /* Use the galaxia child action helper method to retrieve the child action. */
    final GalChildAction[] child_actions = p_builder.getChildActionsFromDB("ID", p_uuid);
    String error_message = "{0} child actions have been found with UUID = \"{1}\"";
    // More than one child action with the same ID throws, and resolve then abandons the whole
    // chain.
    return (GalChildAction) this.extractFirstOrBlowIfMoreThanOne(child_actions, error_message, p_uuid);
  }

  /**
   * Try to resolve the UUID as a child action.
   * 
   * @param p_uuid
   *          The UUID to resolve.
   * @param p_builder
   *          The galaxia relation object builder.
   * 
   * @return An ENOVIDataObject.
   */
  protected ENOVIDataObject resolveAsChildAction(String p_uuid, GalRelObjectBuilder p_builder)
      throws Exception {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
        "resolveAsChildAction(String, GalRelObjectBuilder)");
    ENOVIDataObject return_value = null;

    try {
      /* Is the UUID a child action UUID? */

      if (this.isChildActionUUID(p_uuid)) {
        /* Prepares the UUID. */
        p_uuid = this.prepUUIDForChildAction(p_uuid);

        /* Try to find the child action corresponding to the UUID. */
        final GalChildAction child_action = this.findChildActionWithUUID(p_uuid, p_builder);
        final boolean status = null != child_action;

        if (status) {
          /* Use the returned child action to create an ENOVIDataObject. */
          final ENOVILogonToken token = this.getLogonToken();
          final ENOVIType type = this.getENOVIType(token, "GWFChildAction");
          // Only the first element of the builder's array is used.
          return_value = p_builder.getOneGWFChildAction(child_action, type, token)[0];
        }
      }

      // If the tag matched, the trace shows the stripped ID; otherwise it shows the full UUID.
      if (null != return_value) {
        trace.println("UUID " + p_uuid + " maps to a child action");
      }

      else {
        trace.println("UUID " + p_uuid + " does not map to a child action");
      }

    } finally {
      trace.endMethod();
    }

    return return_value;
  }

  /**
   * This method tests the passed UUID to see if it has the signature of an activity history UUID.
   * 
   * @param p_uuid
   *          The UUID to test.
   * 
   * @return TRUE if the UUID is an activity history, FALSE otherwise.
   */
  protected boolean isActivityHistoryUUID(String p_uuid) {
    return p_uuid.startsWith("GAL-AH");
  }

  /**
   * This method prepares the UUID for resolution.
   * 
   * @param p_uuid
   *          The UUID to prepare.
   * 
   * @return The prepared UUID.
   */
  protected String prepUUIDForActivityHistory(String p_uuid) {
    // Same six-character strip as for child actions: "GAL-AH5" gives "5".
    final String return_value = p_uuid.substring(6);
    return return_value;
  }

  /**
   * Try to find in the database an activity history corresponding to the passed UUID.
   * 
   * @param p_uuid
   *          The UUID to resolve.
   * @param p_handler
   *          The galaxia object to handle the old relation.
   * 
   * @return A GalActivityHistory.
   */
  protected GalActivityHistory findActivityHistoryWithUUID(String p_uuid,
      GalHistoryHandler p_handler) throws Exception {
    /* Use the galaxia history handler to retrieve the activity history. */
    final GalActivityHistory[] histories = p_handler.getActivityHistoryFromDB("ID", p_uuid);
    String error_message = "{0} activity histories have been found with UUID = \"{1}\"";
    // More than one activity history with the same ID throws, and resolve then returns null.
    return (GalActivityHistory) this.extractFirstOrBlowIfMoreThanOne(histories, error_message,
        p_uuid);
  }

  /**
   * Try to resolve the UUID as an activity history.
   * 
   * @param p_uuid
   *          The UUID to resolve.
   * @param p_handler
   *          The galaxia object to handle the old relation.
   * @param p_builder
   *          The galaxia object builder from the history object.
   * 
   * @return An ENOVIDataObject.
   */
  protected ENOVIDataObject resolveAsActivityHistory(String p_uuid, GalHistoryHandler p_handler,
      GalHistoryBuilder p_builder) throws Exception {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
        "resolveAsActivityHistory(String, GalHistoryHandler, GalHistoryBuilder)");
    ENOVIDataObject return_value = null;

    try {
      /* Is the UUID an activity history UUID? */

      if (this.isActivityHistoryUUID(p_uuid)) {
        /* Prepares the UUID. */
        p_uuid = this.prepUUIDForActivityHistory(p_uuid);

        /* Try to find the activity history corresponding to the UUID. */
        final GalActivityHistory activity_history = this.findActivityHistoryWithUUID(p_uuid,
            p_handler);
        final boolean status = null != activity_history;

        if (status) {
          /* Use the returned activity history to create an ENOVIDataObject. */
          final ENOVILogonToken token = this.getLogonToken();
          final ENOVIType type = this.getENOVIType(token, "GWFActivityHistory");
          // Only the first element of the builder's array is used.
          return_value = p_builder.getOneGWFActivityHistory(activity_history, type, token)[0];
        }
      }

      if (null != return_value) {
        trace.println("UUID " + p_uuid + " maps to an activity history");
      }

      else {
        trace.println("UUID " + p_uuid + " does not map to an activity history");
      }

    } finally {
      trace.endMethod();
    }

    return return_value;
  }

  /**
   * This method tests the passed UUID to see if it has the signature of a process history UUID.
   * 
   * @param p_uuid
   *          The UUID to test.
   * 
   * @return TRUE if the UUID is a process history, FALSE otherwise.
   */
  protected boolean isProcessHistoryUUID(String p_uuid) {
    return p_uuid.startsWith("GAL-PH");
  }

  /**
   * This method prepares the UUID for resolution.
   * 
   * @param p_uuid
   *          The UUID to prepare.
   * 
   * @return The prepared UUID.
   */
  protected String prepUUIDForProcessHistory(String p_uuid) {
    // Same six-character strip: "GAL-PH5" gives "5".
    final String return_value = p_uuid.substring(6);
    return return_value;
  }

  /**
   * Try to find in the database a process history corresponding to the passed UUID.
   * 
   * @param p_uuid
   *          The UUID to resolve.
   * @param p_handler
   *          The galaxia object to handle the old relation.
   * 
   * @return A GalProcessHistory.
   */
  protected GalProcessHistory findProcessHistoryWithUUID(String p_uuid, GalHistoryHandler p_handler)
      throws Exception {
    /* Use the galaxia history handler to retrieve the process history. */
    final GalProcessHistory[] histories = p_handler.getProcessHistoryFromDB("ID", p_uuid);
    String error_message = "{0} activity histories have been found with UUID = \"{1}\"";
    return (GalProcessHistory) this.extractFirstOrBlowIfMoreThanOne(histories, error_message,
        p_uuid);
  }

  /**
   * Try to resolve the UUID as a process history.
   * 
   * @param p_uuid
   *          The UUID to resolve.
   * @param p_handler
   *          The galaxia object to handle the old relation.
   * @param p_builder
   *          The galaxia object builder from the history object.
   * 
   * @return An ENOVIDataObject.
   */
  protected ENOVIDataObject resolveAsProcessHistory(String p_uuid, GalHistoryHandler p_handler,
      GalHistoryBuilder p_builder) throws Exception {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
        "resolveAsProcessHistory(String, GalHistoryHandler, GalHistoryBuilder)");
    ENOVIDataObject return_value = null;

    try {
      /* Is the UUID a process history UUID? */

      if (this.isProcessHistoryUUID(p_uuid)) {
        /* Prepares the UUID. */
        p_uuid = this.prepUUIDForProcessHistory(p_uuid);

        /* Try to find the process history corresponding to the UUID. */
        final GalProcessHistory process_history = this.findProcessHistoryWithUUID(p_uuid, p_handler);
        final boolean status = null != process_history;

        if (status) {
          /* Use the returned process history to create an ENOVIDataObject. */
          final ENOVILogonToken token = this.getLogonToken();
          final ENOVIType type = this.getENOVIType(token, "GWFProcessHistory");
          // Only the first element of the builder's array is used.
          return_value = p_builder.getOneGWFProcessHistory(process_history, type, token)[0];
        }
      }

      if (null != return_value) {
        trace.println("UUID " + p_uuid + " maps to a process history");
      }

      else {
        trace.println("UUID " + p_uuid + " does not map to a process history");
      }

    } finally {
      trace.endMethod();
    }

    return return_value;
  }

  /**
   * This method test the UUID to see if t is a process report UUID.
   * 
   * @param p_uuid
   *          The UUID to test.
   * 
   * @return TRUE if the UUID is indeed a process report, FALSE otherwise.
   */
  protected boolean isProcessReportUUID(String p_uuid) {
    return p_uuid.startsWith("GAL-PR");
  }

  /**
   * This method test the UUID to see if t is a process event report UUID.
   * 
   * @param p_uuid
   *          The UUID to test.
   * 
   * @return TRUE if the UUID is indeed a process event report, FALSE otherwise.
   */
  protected boolean isProcessEventReportUUID(String p_uuid) {
    return p_uuid.startsWith("GAL-PE");
  }

  /**
   * This method test the UUID to see if t is an activity event report UUID.
   * 
   * @param p_uuid
   *          The UUID to test.
   * 
   * @return TRUE if the UUID is indeed an activity event report, FALSE otherwise.
   */
  protected boolean isActivityEventReportUUID(String p_uuid) {
    return p_uuid.startsWith("GAL-AE");
  }

  /**
   * This method test the UUID to see if t is an IO object UUID.
   * 
   * @param p_uuid
   *          The UUID to test.
   * 
   * @return TRUE if the UUID is indeed an IO object, FALSE otherwise.
   */
  protected boolean isIOObjectUUID(String p_uuid) {
    return p_uuid.startsWith("GAL-IO");
  }

  /**
   * ENOVBaseDataResolutionObject: This method is used to return an ENOVIDataObject given its UUID.
   * 
   * @param p_uuid
   *          The uniqueID of the searched object.
   * 
   * @return An object implementing ENOVIDataObject corresponding to the passed uniqueID.
   */

  public ENOVIDataObject getObjectUsingUUID(String p_uuid) {
    System.out.println("|==>GalDataResolutionObject::getObjectUsingUUID");

    // Every UUID that reaches resolve carries the "GAL-" prefix, so "CA1" and "GAL-CA1" both
    // become "GAL-CA1". The tag tests below depend on this, since they match on "GAL-CA", "GAL-PR"
    // and so on. A null UUID throws a NullPointerException here, before any tracing starts.
    if (!p_uuid.startsWith("GAL-")) {
      p_uuid = "GAL-" + p_uuid;
    }

    return this.resolve(p_uuid);
  }

  /**
   * This method prepares the UUID for processing.
   * 
   * @param p_uuid
   *          The UUID to prepare.
   * 
   * @return The prepared UUID.
   */
  protected String prepUUIDForProcessReport(String p_uuid) {
    /* Removes the "GAL-" at the beginning of the UUID. */
    final String return_value = p_uuid.substring(4);
    // Keeps the tag and removes only "GAL-": "GAL-PR9" gives "PR9". The reporter is therefore
    // queried with the tagged ID, unlike the history and child action lookups.
    return return_value;
  }

  /**
   * This method prepares the UUID for processing.
   * 
   * @param p_uuid
   *          The UUID to prepare.
   * 
   * @return The prepared UUID.
   */
  protected String prepUUIDForProcessEventReport(String p_uuid) {
    /* Removes the "GAL-" at the beginning of the UUID. */
    final String return_value = p_uuid.substring(4);
    // Keeps the tag: "GAL-PE9" gives "PE9".
    return return_value;
  }

  /**
   * This method prepares the UUID for processing.
   * 
   * @param p_uuid
   *          The UUID to prepare.
   * 
   * @return The prepared UUID.
   */
  protected String prepUUIDForActivityEventReport(String p_uuid) {
    /* Removes the "GAL-" at the beginning of the UUID. */
    final String return_value = p_uuid.substring(4);
    // Keeps the tag: "GAL-AE9" gives "AE9".
    return return_value;
  }

  /**
   * Try to find in the database a process report corresponding to the passed UUID.
   * 
   * @param p_uuid
   *          The UUID to resolve.
   * 
   * @return An ENOVIDataObject.
   */
  protected ENOVIDataObject findProcessReportWithUUID(String p_uuid, ENOVIType p_type,
      ENOVILogonToken p_token) throws Exception {
    /* Use the galaxia reporter to retrieve the process report. */
    final ENOVIDataObject[] reports = Reporter.getProcessReports(p_uuid, p_type, p_token);
    String error_message = "{0} process reports have been found with UUID = \"{1}\"";
    // The reporter builds the data objects itself, so the single match is returned as is, with no
    // builder step.
    return (ENOVIDataObject) this.extractFirstOrBlowIfMoreThanOne(reports, error_message, p_uuid);
  }

  /**
   * Try to find in the database a process event report corresponding to the passed UUID.
   * 
   * @param p_uuid
   *          The UUID to resolve.
   * 
   * @return An ENOVIDataObject.
   */
  protected ENOVIDataObject findProcessEventReportWithUUID(String p_uuid, ENOVIType p_type,
      ENOVILogonToken p_token) throws Exception {
    /* Use the galaxia reporter to retrieve the process event report. */
    final ENOVIDataObject[] reports = Reporter.getProcEventRptUsingItsUuid(p_uuid, p_type, p_token);
    String error_message = "{0} process event reports have been found with UUID = \"{1}\"";
    return (ENOVIDataObject) this.extractFirstOrBlowIfMoreThanOne(reports, error_message, p_uuid);
  }

  /**
   * Try to find in the database an activity event report corresponding to the passed UUID.
   * 
   * @param p_uuid
   *          The UUID to resolve.
   * 
   * @return An ENOVIDataObject.
   */
  protected ENOVIDataObject findActivityEventReportWithUUID(String p_uuid, ENOVIType p_type,
      ENOVILogonToken p_token) throws Exception {
    /* Use the galaxia reporter to retrieve the activity event report. */
    final ENOVIDataObject[] reports = Reporter.getActEventRptUsingItsUuid(p_uuid, p_type, p_token);
    String error_message = "{0} Activity event reports have been found with UUID = \"{1}\"";
    return (ENOVIDataObject) this.extractFirstOrBlowIfMoreThanOne(reports, error_message, p_uuid);
  }

  /**
   * Try to resolve the UUID as a process report.
   * 
   * @param p_uuid
   *          The UUID to resolve.
   * 
   * @return An ENOVIDataObject.
   */
  protected ENOVIDataObject resolveAsProcessReport(String p_uuid) throws Exception {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "resolveAsProcessReport(String)");
    ENOVIDataObject return_value = null;

    try {
      /* Is the UUID a process report UUID? */

      if (this.isProcessReportUUID(p_uuid)) {
        /* Prepares the UUID. */
        p_uuid = this.prepUUIDForProcessReport(p_uuid);

        /* Try to find the process report corresponding to the UUID. */
        final ENOVILogonToken token = this.getLogonToken();
        final ENOVIType type = this.getENOVIType(token, "GWFProcessReport");
        return_value = this.findProcessReportWithUUID(p_uuid, type, token);
      }

      // Null here means either the tag did not match or no report was found. Two or more reports
      // have already thrown.
      if (null != return_value) {
        trace.println("UUID " + p_uuid + " maps to a process report");
      }

      else {
        trace.println("UUID " + p_uuid + " does not map to a process report");
      }

    } finally {
      trace.endMethod();
    }

    return return_value;
  }

  /**
   * Try to resolve the UUID as a process event report.
   * 
   * @param p_uuid
   *          The UUID to resolve.
   * 
   * @return An ENOVIDataObject.
   */
  protected ENOVIDataObject resolveAsProcessEventReport(String p_uuid) throws Exception {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "resolveAsProcessEventReport(String)");
    ENOVIDataObject return_value = null;

    try {
      /* Is the UUID a process event report UUID? */

      if (this.isProcessEventReportUUID(p_uuid)) {
        /* Prepares the UUID. */
        p_uuid = this.prepUUIDForProcessEventReport(p_uuid);

        /* Try to find the process event report corresponding to the UUID. */
        final ENOVILogonToken token = this.getLogonToken();
        final ENOVIType type = this.getENOVIType(token, "GWFProcessEventReport");
        return_value = this.findProcessEventReportWithUUID(p_uuid, type, token);
      }

      if (null != return_value) {
        trace.println("UUID " + p_uuid + " maps to a process event report");
      }

      else {
        trace.println("UUID " + p_uuid + " does not map to a process event report");
      }

    } finally {
      trace.endMethod();
    }

    return return_value;
  }

  /**
   * Try to resolve the UUID as an activity event report.
   * 
   * @param p_uuid
   *          The UUID to resolve.
   * 
   * @return An ENOVIDataObject.
   */
  protected ENOVIDataObject resolveAsActivityEventReport(String p_uuid) throws Exception {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "resolveAsActivityEventReport(String)");
    ENOVIDataObject return_value = null;

    try {
      /* Is the UUID an activity event report UUID? */

      if (this.isActivityEventReportUUID(p_uuid)) {
        /* Prepares the UUID. */
        p_uuid = this.prepUUIDForActivityEventReport(p_uuid);

        /* Try to find the activity event report corresponding to the UUID. */
        final ENOVILogonToken token = this.getLogonToken();
        final ENOVIType type = this.getENOVIType(token, "GWFActivityEventReport");
        return_value = this.findActivityEventReportWithUUID(p_uuid, type, token);
      }

      if (null != return_value) {
        trace.println("UUID " + p_uuid + " maps to a activity event report");
      }

      else {
        trace.println("UUID " + p_uuid + " does not map to a activity event report");
      }

    } finally {
      trace.endMethod();
    }

    return return_value;
  }

  /**
   * This method test the UUID to see if t is an activity report UUID.
   * 
   * @param p_uuid
   *          The UUID to test.
   * 
   * @return TRUE if the UUID is indeed an activity report, FALSE otherwise.
   */
  protected boolean isActivityReportUUID(String p_uuid) {
    return p_uuid.startsWith("GAL-AR");
  }

  /**
   * This method prepares the UUID for processing.
   * 
   * @param p_uuid
   *          The UUID to prepare.
   * 
   * @return The prepared UUID.
   */
  protected String prepUUIDForActivityReport(String p_uuid) {
    /* Removes the "GAL-" at the beginning of the UUID. */
    final String return_value = p_uuid.substring(4);
    // Keeps the tag: "GAL-AR9" gives "AR9".
    return return_value;
  }

  /**
   * Try to find in the database a activity report corresponding to the passed UUID.
   * 
   * @param p_uuid
   *          The UUID to resolve.
   * 
   * @return An ENOVIDataObject.
   */
  protected ENOVIDataObject findActivityReportWithUUID(String p_uuid, ENOVIType p_type,
      ENOVILogonToken p_token) throws Exception {
    /* Use the galaxia reporter to retrieve the activity report. */
    final ENOVIDataObject[] reports = Reporter.getActivitiesReports(p_uuid, p_type, p_token);
    String error_message = "{0} activity reports have been found with UUID = \"{1}\"";
    return (ENOVIDataObject) this.extractFirstOrBlowIfMoreThanOne(reports, error_message, p_uuid);
  }

  /**
   * Try to resolve the UUID as an activity report.
   * 
   * @param p_uuid
   *          The UUID to resolve.
   * 
   * @return An ENOVIDataObject.
   */
  protected ENOVIDataObject resolveAsActivityReport(String p_uuid) throws Exception {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "resolveAsActivityReport(String)");
    ENOVIDataObject return_value = null;

    try {
      /* Is the UUID an activity report UUID? */

      if (this.isActivityReportUUID(p_uuid)) {
        /* Prepares the UUID. */
        p_uuid = this.prepUUIDForActivityReport(p_uuid);

        /* Try to find the activity report corresponding to the UUID. */
        final ENOVILogonToken token = this.getLogonToken();
        final ENOVIType type = this.getENOVIType(token, "GWFActivityReport");
        return_value = this.findActivityReportWithUUID(p_uuid, type, token);
      }

      if (null != return_value) {
        trace.println("UUID " + p_uuid + " maps to an activity report");
      }

      else {
        trace.println("UUID " + p_uuid + " does not map to an activity report");
      }

    } finally {
      trace.endMethod();
    }

    return return_value;
  }

  /**
   * This method test the UUID to see if t is an user report UUID.
   * 
   * @param p_uuid
   *          The UUID to test.
   * 
   * @return TRUE if the UUID is indeed an user report, FALSE otherwise.
   */
  protected boolean isUserReportUUID(String p_uuid) {
    // User reports are recognised by the "SR" tag, not "UR".
    return p_uuid.startsWith("GAL-SR");
  }

  /**
   * This method prepares the UUID for processing.
   * 
   * @param p_uuid
   *          The UUID to prepare.
   * 
   * @return The prepared UUID.
   */
  protected String prepUUIDForUserReport(String p_uuid) {
    /* Removes the "GAL-" at the beginning of the UUID. */
    final String return_value = p_uuid.substring(4);
    // Keeps the tag: "GAL-SR9" gives "SR9".
    return return_value;
  }

  /**
   * Try to find in the database a user report corresponding to the passed UUID.
   * 
   * @param p_uuid
   *          The UUID to resolve.
   * 
   * @return An ENOVIDataObject.
   */
  protected ENOVIDataObject findUserReportWithUUID(String p_uuid, ENOVIType p_type,
      ENOVILogonToken p_token) throws Exception {
    /* Use the galaxia reporter to retrieve the user report. */
    final ENOVIDataObject[] reports = Reporter.getUserReports(p_uuid, p_type, p_token);
    String error_message = "{0} user reports have been found with UUID = \"{1}\"";
    return (ENOVIDataObject) this.extractFirstOrBlowIfMoreThanOne(reports, error_message, p_uuid);
  }

  /**
   * Try to resolve the UUID as an user report.
   * 
   * @param p_uuid
   *          The UUID to resolve.
   * 
   * @return An ENOVIDataObject.
   */
  protected ENOVIDataObject resolveAsUserReport(String p_uuid) throws Exception {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "resolveAsUserReport(String)");
    ENOVIDataObject return_value = null;

    try {
      /* Is the UUID a user report UUID? */

      if (this.isUserReportUUID(p_uuid)) {
        /* Prepares the UUID. */
        p_uuid = this.prepUUIDForUserReport(p_uuid);

        /* Try to find the user report corresponding to the UUID. */
        final ENOVILogonToken token = this.getLogonToken();
        // User reports are exposed as the GWFUserWorkLoad type.
        final ENOVIType type = this.getENOVIType(token, "GWFUserWorkLoad");
        return_value = this.findUserReportWithUUID(p_uuid, type, token);
      }

      if (null != return_value) {
        trace.println("UUID " + p_uuid + " maps to a user report");
      }

      else {
        trace.println("UUID " + p_uuid + " does not map to a user report");
      }

    } finally {
      trace.endMethod();
    }

    return return_value;
  }

  /**
   * This method prepares the UUID for processing.
   * 
   * @param p_uuid
   *          The UUID to prepare.
   * 
   * @return The prepared UUID.
   */
  protected String prepUUIDForIOObject(String p_uuid) {
    /* Removes the "GAL-IO" at the beginning of the UUID. */
    final String return_value = p_uuid.substring(6);
    // Removes the tag as well: "GAL-IO9" gives "9".
    return return_value;
  }

  /**
   * Try to find in the database an IO object corresponding to the passed UUID.
   * 
   * @param p_uuid
   *          The UUID to resolve.
   * 
   * @return An ENOVIDataObject.
   */
  protected ENOVIDataObject findIOObjectWithUUID(String p_uuid, ENOVIType p_type,
      ENOVILogonToken p_token) throws Exception {
    /* Use the galaxia IO relation helper method to retrieve the IO object. */
    final ENOVIDataObject[] reports = GalIORelCore.getOneIOObject(p_uuid, p_type, p_token);
    String error_message = "{0} IO objects have been found with UUID = \"{1}\"";
    return (ENOVIDataObject) this.extractFirstOrBlowIfMoreThanOne(reports, error_message, p_uuid);
  }

  /**
   * Try to resolve the UUID as an IO object.
   * 
   * @param p_uuid
   *          The UUID to resolve.
   * 
   * @return An ENOVIDataObject.
   */
  protected ENOVIDataObject resolveAsIOObject(String p_uuid) throws Exception {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "resolveAsIOObject(String)");
    ENOVIDataObject return_value = null;

    try {
      /* Is the UUID an IO object UUID? */

      if (this.isIOObjectUUID(p_uuid)) {
        /* Prepares the UUID. */
        p_uuid = this.prepUUIDForIOObject(p_uuid);

        /* Try to find the IO object corresponding to the UUID. */
        final ENOVILogonToken token = this.getLogonToken();
        // IO objects are exposed as the GWFPreReqIO type.
        final ENOVIType type = this.getENOVIType(token, "GWFPreReqIO");
        return_value = this.findIOObjectWithUUID(p_uuid, type, token);
      }

      if (null != return_value) {
        trace.println("UUID " + p_uuid + " maps to an IO object");
      }

      else {
        trace.println("UUID " + p_uuid + " does not map to an IO object");
      }

    } finally {
      trace.endMethod();
    }

    return return_value;
  }

  /**
   * This method test the UUID to see if t is an user profile UUID.
   * 
   * @param p_uuid
   *          The UUID to test.
   * 
   * @return TRUE if the UUID is indeed an user profile, FALSE otherwise.
   */
  protected boolean isUserProfileUUID(String p_uuid) {
    // The tag includes "->", so "GAL-UP" alone does not match.
    return p_uuid.startsWith("GAL-UP->");
  }

  /**
   * Try to resolve the UUID as a user profile relation.
   * 
   * @param p_uuid
   *          The UUID to resolve.
   * @param p_service
   *          The MQ Workflow service.
   * @param p_builder
   *          The galaxia object builder to use if the UUID is resolved.
   * 
   * @return An ENOVIDataObject.
   */
  protected ENOVIDataObject resolveAsUserProfile(String p_uuid, ExecutionService p_service,
      GalObjectBuilder p_builder) throws Exception {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
        "resolveAsUserProfile(String, ExecutionService, GalObjectBuilder)");
    ENOVIDataObject return_value = null;

    try {
      if (this.isUserProfileUUID(p_uuid)) {
        // The profile comes from the service's own user settings, not from the UUID. Any
        // "GAL-UP->" UUID therefore resolves to the same person for a given service.
        final Person up = p_service.userSettings();
        final ENOVILogonToken token = this.getLogonToken();
        final ENOVIType type = this.getENOVIType(token, "EPMUserProfile");
        // Only the first element of the builder's array is used.
        return_value = p_builder.getPersons(up, type, token)[0];
        trace.println("UUID " + p_uuid + " maps to a user profile");
      }

      else {
        trace.println("UUID " + p_uuid + " does not map to a user profile");
      }

    } finally {
      trace.endMethod();
    }

    return return_value;
  }

  /**
   * This method is used to return an ENOVIDataObject given its uniqueID.
   * 
   * @param p_uuid
   *          The uniqueID of the searched object.
   * 
   * @return An object implementing ENOVIDataObject corresponding to the passed uniqueID.
   */
  protected ENOVIDataObject resolve(String p_uuid) {
    // The trace is closed in finally, so it is ended even when the catch swallows an error.
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "resolve(String)");
    ENOVIDataObject return_value = null;

    try {
      /* Retrieves the MQ Workflow service. */
      final ExecutionService service = this.getExecutionService();
      final GalObjectBuilder builder = this.getWorkflowObjectBuilder();
      final GalRelObjectBuilder rel_builder = this.getRelationObjectBuilder();
      final GalHistoryHandler handler = this.getHistoryHandler();
      final GalHistoryBuilder hist_builder = this.getHistoryBuilder();

      /* Tries to resolve the UUID using the MQ Workflow shadow objects. */
      if (null == return_value) {
        // Order matters: each step runs only while nothing has been found, so an earlier kind
        // shadows a later one for the same UUID. The workflow lookups get every UUID, tagged or
        // not, with "GAL-" removed first; "GAL-CA77" reaches the workflow service as "CA77".
        return_value = this.resolveAsProcessInstance(p_uuid, service, builder);
      }

      if (null == return_value) {
        return_value = this.resolveAsProcessTemplate(p_uuid, service, builder);
      }

      if (null == return_value) {
        return_value = this.resolveAsWorkItem(p_uuid, service, builder);
      }

      if (null == return_value) {
        return_value = this.resolveAsActivityInstance(p_uuid, service, builder);
      }

      if (null == return_value) {
        return_value = this.resolveAsActivityInstanceNotification(p_uuid, service, builder);
      }

      if (null == return_value) {
        return_value = this.resolveAsProcessInstanceNotification(p_uuid, service, builder);
      }

      /* Tries to resolve the UUID as a relation using the galaxia API. */
      if (null == return_value) {
        // The attachment lookup has no tag test. Every UUID that no workflow object matched
        // therefore goes through a database query here, including tagged ones such as "GAL-PR...".
        return_value = this.resolveAsAttachment(p_uuid, rel_builder);
      }

      if (null == return_value) {
        return_value = this.resolveAsChildAction(p_uuid, rel_builder);
      }

      if (null == return_value) {
        return_value = this.resolveAsActivityHistory(p_uuid, handler, hist_builder);
      }

      if (null == return_value) {
        return_value = this.resolveAsProcessHistory(p_uuid, handler, hist_builder);
      }

      /* Tries to resolve the UUID using communication structure objects. */
      if (null == return_value) {
        return_value = this.resolveAsProcessReport(p_uuid);
      }

      if (null == return_value) {
        return_value = this.resolveAsProcessEventReport(p_uuid);
      }

      if (null == return_value) {
        return_value = this.resolveAsActivityEventReport(p_uuid);
      }

      if (null == return_value) {
        return_value = this.resolveAsActivityReport(p_uuid);
      }

      if (null == return_value) {
        return_value = this.resolveAsUserReport(p_uuid);
      }

      if (null == return_value) {
        return_value = this.resolveAsIOObject(p_uuid);
      }

      if (null == return_value) {
        // Tried last. It only checks the "GAL-UP->" tag and never uses the rest of the UUID.
        return_value = this.resolveAsUserProfile(p_uuid, service, builder);
      }

    } catch (final Exception e) {
      // An exception from any step ends the whole chain, so later kinds are never tried and null
      // is returned. That includes the IllegalStateException raised when more than one row
      // matches. Callers see the same null for "not found" and for "failed".
      trace.printError(e);
    }

    finally {
      trace.endMethod();
    }

    return return_value;
  }

  /**
   * ENOVBaseDataResolutionObject: This method is used to return an array of ENOVIDataObject given
   * their UUID.
   * 
   * @param p_uuids
   *          An array of uniqueID of the objects to resolve.
   * @param p_type_mask
   *          The type of class to return: This may be of type STRUCT_DATA_MASK or READ_MASK.
   * 
   * @return An array of object implementing ENOVIDataObject corresponding to the passed uniqueID.
   *         The size of the returned array is the same as the size of the uniqueID array. The
   *         object at position i is the object model that resolve the uniqueID at position i.
   * 
   *         Note that if an object cannot be resolve the array will have a null entry at the same
   *         position.
   */

  protected ENOVIDataObject[] getObjects(String[] p_uuids, ENOVTypeMask p_type_mask) {
    /* Retrieves the number of UUIDs to resolve. */
    final int size = null != p_uuids ? p_uuids.length : 0;

    /* Prepares the array of resolved objects. */
    final ENOVIDataObject[] return_value = new ENOVIDataObject[size];

    /* Resolves the UUIDs. */
    for (int i = 0; i < size; i++) {
      // Each UUID is resolved on its own. A failure or a miss leaves null at that index only, and
      // the later UUIDs are still resolved.
      return_value[i] = this.resolve(p_uuids[i]);
    }

    /* Let the caller decide what to do with the nulls. */
    return return_value;
  }

}
