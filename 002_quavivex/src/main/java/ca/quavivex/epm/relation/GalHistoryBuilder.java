/*
 * Records and reads workflow history for process and activity objects. On the read side, history
 * rows fetched through the shared handler `ghh` are paged, copied into new ENOVIA data objects,
 * and their operation, status and description codes are turned into display text through
 * `GalObjectBuilder.getValue` lookup tables. On the write side, each `logHistory` overload first
 * looks up the parent object in the current `CATSession` by prefix plus ID. It then picks process
 * or activity history from the parent's object type and builds a record with
 * `doProcessHistoryObjectToInsert` or `doActivityHistoryObjectToInsert`, which read the live
 * workflow state through `GalWFUtil`. The record is then stored through `ghh`. Failures on the
 * write side surface as `GalException` with the key "Error.HistoryFailed", while the read side
 * logs errors and returns an empty array.
 */
package ca.quavivex.epm.relation;

import ca.quavivex.ENOVObjects.GalBaseActivityHistory;
import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.ENOVObjects.GalBaseProcessHistory;
import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.UUIDGenerator;
import ca.quavivex.epm.relation.wrappers.GalActivityHistory;
import ca.quavivex.epm.relation.wrappers.GalPreReqIO;
import ca.quavivex.epm.relation.wrappers.GalProcessHistory;
import ca.quavivex.reporting.GalHelperHistory;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.ItemPackage.ExecutionState;
import com.ibm.workflow.api.ProcessInstance;
import com.ibm.workflow.api.WorkItem;

/**
 * Instances are stateful only through `ghh`, so one builder can serve both reads and writes for a
 * caller.
 */
public class GalHistoryBuilder {

  private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEPM.GalHistoryBuilder";
  /**
   * Single handler created with the builder and used by every read (`get...FromDB`) and every
   * write (`add...InDB`) in this class.
   */
  private GalHistoryHandler ghh = new GalHistoryHandler();

  /**
   * Holds no setup beyond the field initializer; the constructor only opens and closes a trace
   * entry.
   */
  public GalHistoryBuilder() {
    WSTrace trace = WSTraceMgr.startMethod("LCAJGalProcessMgmt.LCAJGalEPM.GalHistoryBuilder", "GalHistoryBuilder::GalHistoryBuilder");
    trace.endMethod();
  }

  /**
   * Returns one page of activity history for the activity UID `selectedObjectUid`, starting at
   * `firstResultIndex` and holding at most `numberOfResults` entries. A null result from the
   * handler yields an empty array. Any exception, including a bad index, is traced and also ends
   * in an empty array, so callers never receive null.
   */
  public ENOVIDataObject[] getGWFActivityHistory(String selectedObjectUid, ENOVIType hisType, ENOVILogonToken cervicesToken, int firstResultIndex, int numberOfResults) {
    WSTrace trace = WSTraceMgr.startMethod("LCAJGalProcessMgmt.LCAJGalEPM.GalHistoryBuilder", "GalHistoryBuilder::getGWFActivityHistory");
    ENOVIDataObject[] hists = new ENOVIDataObject[0];
    try {
      // Asks the handler for rows whose "activityUID" column matches the selected object; the
      // handler's ordering decides which rows fall on which page.
      GalActivityHistory[] histsFromDB = ghh.getActivityHistoryFromDB("activityUID", selectedObjectUid);
      if (histsFromDB == null) {
        return hists;
      } else {
        // Clips the page to the rows that remain. Example: 10 rows, `firstResultIndex` 8,
        // `numberOfResults` 5 gives 10 - 8 = 2, so only rows 8 and 9 are returned. If
        // `firstResultIndex` exceeds the row count, the size turns negative, array creation
        // throws, and the catch returns an empty array.
        if (numberOfResults > histsFromDB.length - firstResultIndex) {
          numberOfResults = histsFromDB.length - firstResultIndex;
        }
        // Exclusive end index of the window walked by `j`.
        int total = firstResultIndex + numberOfResults;
        hists = new ENOVIDataObject[numberOfResults];
        // `i` fills the output from 0 while `j` walks the source window, so output slot 0 holds
        // source row `firstResultIndex`.
        int i = 0;
        for (int j = firstResultIndex; j < total; j++) {
          // A new web object is built per row; `postCreateInit` must run before any `setAttrValue`
          // so the object is initialised when its attributes are filled.
          GalBaseActivityHistory hist = new GalBaseActivityHistory("GWFActivityHistory", hisType, cervicesToken);
          hist.postCreateInit();
          hist.setAttrValue("ID", histsFromDB[j].getID());
          hist.setAttrValue("activityUID", histsFromDB[j].getActivityUID());
          // The stored operation is a code; the displayed value comes from the
          // "GalHistoryOperation" table.
          hist.setAttrValue("operation", GalObjectBuilder.getValue("GalHistoryOperation", histsFromDB[j].getOperation()));
          // Copied untranslated here, whereas `getOneGWFActivityHistory` runs the history type
          // through "GalHistoryType".
          hist.setAttrValue("historyType", histsFromDB[j].getHistorytype());
          hist.setAttrValue("user", histsFromDB[j].getUser());
          // Status is translated through the activity state table, keyed by the numbers produced
          // by `getActivityStatusNumber` or by raw state values.
          hist.setAttrValue("status", GalObjectBuilder.getValue("GalActivityStatesNumber", histsFromDB[j].getStatus()));
          System.out.println("|==> Activity History Status=" + histsFromDB[j].getStatus());
          System.out.println("|==> NLS value of Activity History Status=" + GalObjectBuilder.getValue("GalActivityStatesNumber", histsFromDB[j].getStatus()));
          hist.setAttrValue("objectID1", histsFromDB[j].getObjectID1());
          hist.setAttrValue("objectID2", histsFromDB[j].getObjectID2());
          // Comment and transfer entries carry free text (a transfer written by the state-change
          // `logHistory` holds text such as "open->running"), so their description is kept as
          // entered. Every other operation stores a key that is translated through
          // "GalHistoryDesc".
          if (("galaddcomment".equalsIgnoreCase(histsFromDB[j].getOperation())) || ("galtransfer".equalsIgnoreCase(histsFromDB[j].getOperation()))) {
            hist.setAttrValue("description", histsFromDB[j].getDescription());
            System.out.println("|==> Activity History Description for galaddcomment =" + histsFromDB[j].getDescription());
          } else {
            hist.setAttrValue("description", GalObjectBuilder.getValue("GalHistoryDesc", histsFromDB[j].getDescription()));
            System.out.println("|==> Activity History Description=" + histsFromDB[j].getDescription());
            System.out.println("|==> NLS value of Activity History Description=" + GalObjectBuilder.getValue("GalHistoryDesc", histsFromDB[j].getDescription()));
          }
          // Dates are passed on as stored, with no GMT-to-local conversion, unlike the
          // single-record builders.
          hist.setAttrValue("dateCreated", histsFromDB[j].getDateCreated());
          hist.setAttrValue("dateModified", histsFromDB[j].getDateModified());

          hists[i] = hist;
          i++;
        }
        return hists;
      }
    } catch (Exception ex) {
      trace.printError(ex.getMessage());
    } finally {
      trace.endMethod();
    }
    // Reached only after the catch block, so a failed page always comes back as an empty array
    // rather than a partial one.
    return (new ENOVIDataObject[0]);
  }

  /**
   * Wraps one already-loaded activity history record in a one-element array; a null record gives
   * an empty array. Unlike the paged reader, it translates the history type, keeps the description
   * untranslated for every operation, and converts both dates from GMT to local time.
   */
  public ENOVIDataObject[] getOneGWFActivityHistory(GalActivityHistory ho, ENOVIType hisType, ENOVILogonToken cervicesToken) {
    WSTrace trace = WSTraceMgr.startMethod("LCAJGalProcessMgmt.LCAJGalEPM.GalHistoryBuilder", "GalHistoryBuilder::getOneGWFActivityHistory");
    ENOVIDataObject[] empty = new ENOVIDataObject[0];
    try {
      if (ho == null) {
        return empty;
      }//end if
      ENOVIDataObject[] hists = new ENOVIDataObject[1];
      GalBaseActivityHistory hist = new GalBaseActivityHistory("GWFActivityHistory", hisType, cervicesToken);
      hist.postCreateInit();
      hist.setAttrValue("ID", ho.getID());
      hist.setAttrValue("activityUID", ho.getActivityUID());
      hist.setAttrValue("operation", GalObjectBuilder.getValue("GalHistoryOperation", ho.getOperation()));
      // History type goes through the "GalHistoryType" table here, not copied raw.
      hist.setAttrValue("historyType", GalObjectBuilder.getValue("GalHistoryType", ho.getHistorytype()));
      hist.setAttrValue("user", ho.getUser());
      hist.setAttrValue("status", GalObjectBuilder.getValue("GalActivityStatesNumber", ho.getStatus()));
      hist.setAttrValue("objectID1", ho.getObjectID1());
      hist.setAttrValue("objectID2", ho.getObjectID2());
      // The description is never translated in this method, whatever the operation.
      hist.setAttrValue("description", ho.getDescription());
      // Helper used only for the timezone conversion of the two dates below.
      GalHelperHistory ghasAdj = new GalHelperHistory(); //timezone adjust
      // The date is cast to `java.sql.Timestamp`; any other runtime type throws
      // `ClassCastException`, which the catch turns into an empty array.
      hist.setAttrValue("dateCreated", ghasAdj.formatDateFromGmtToLocal((java.sql.Timestamp) ho.getDateCreated()));
      hist.setAttrValue("dateModified", ghasAdj.formatDateFromGmtToLocal((java.sql.Timestamp) ho.getDateModified()));

      hists[0] = hist;
      return hists;
    } catch (Exception ex) {
      trace.printError(ex.getMessage());
    } finally {
      trace.endMethod();
    }
    return (new ENOVIDataObject[0]);
  }

  /**
   * Paged reader for process history, keyed on the "processUID" column, with the same clipping and
   * error rules as `getGWFActivityHistory`. Example: 3 rows, `firstResultIndex` 0,
   * `numberOfResults` 50 returns 3 objects.
   */
  public ENOVIDataObject[] getGWFProcessHistory(String selectedObjectUid, ENOVIType hisType, ENOVILogonToken cervicesToken, int firstResultIndex, int numberOfResults) {
    WSTrace trace = WSTraceMgr.startMethod("LCAJGalProcessMgmt.LCAJGalEPM.GalHistoryBuilder", "GalHistoryBuilder::getGWFProcessHistory");
    ENOVIDataObject[] hists = new ENOVIDataObject[0];
    try {
      GalProcessHistory[] histsFromDB = ghh.getProcessHistoryFromDB("processUID", selectedObjectUid);
      if (histsFromDB == null) {
        return hists;
      } else {
        // Same clipping rule: the page never runs past the last row, and a start beyond the end
        // leads to the empty-array result.
        if (numberOfResults > histsFromDB.length - firstResultIndex) {
          numberOfResults = histsFromDB.length - firstResultIndex;
        }
        int total = firstResultIndex + numberOfResults;
        hists = new ENOVIDataObject[numberOfResults];
        int i = 0;
        for (int j = firstResultIndex; j < total; j++) {
          GalBaseProcessHistory hist = new GalBaseProcessHistory("GWFProcessHistory", hisType, cervicesToken);
          hist.postCreateInit();
          hist.setAttrValue("ID", histsFromDB[j].getID());
          hist.setAttrValue("processUID", histsFromDB[j].getProcessUID());
          hist.setAttrValue("operation", GalObjectBuilder.getValue("GalHistoryOperation", histsFromDB[j].getOperation()));
          hist.setAttrValue("historyType", histsFromDB[j].getHistorytype());
          hist.setAttrValue("user", histsFromDB[j].getUser());
          // Process states use their own table, "GalProcessStatesNumber", distinct from the
          // activity one.
          hist.setAttrValue("status", GalObjectBuilder.getValue("GalProcessStatesNumber", histsFromDB[j].getStatus()));
          System.out.println("|==> Process History Status=" + histsFromDB[j].getStatus());
          System.out.println("|==> NLS value of Process History Status=" + GalObjectBuilder.getValue("GalProcessStatesNumber", histsFromDB[j].getStatus()));
          hist.setAttrValue("objectID1", histsFromDB[j].getObjectID1());
          hist.setAttrValue("objectID2", histsFromDB[j].getObjectID2());
          // Only "galaddcomment" keeps its raw text here; a "galtransfer" description is
          // translated like any other key, which differs from the activity reader.
          if ("galaddcomment".equalsIgnoreCase(histsFromDB[j].getOperation())) {
            hist.setAttrValue("description", histsFromDB[j].getDescription());
            System.out.println("|==> Process History Description for galaddcomment=" + histsFromDB[j].getDescription());
          } else {
            hist.setAttrValue("description", GalObjectBuilder.getValue("GalHistoryDesc", histsFromDB[j].getDescription()));
            System.out.println("|==> Process History Description=" + histsFromDB[j].getDescription());
            System.out.println("|==> NLS value of Process History Description=" + GalObjectBuilder.getValue("GalHistoryDesc", histsFromDB[j].getDescription()));

          }//end if
          // Dates are copied as stored, without timezone conversion.
          hist.setAttrValue("dateCreated", histsFromDB[j].getDateCreated());
          hist.setAttrValue("dateModified", histsFromDB[j].getDateModified());

          hists[i] = hist;
          i++;
        }
        return hists;
      }
    } catch (Exception ex) {
      trace.printError(ex.getMessage());
    } finally {
      trace.endMethod();
    }
    return (new ENOVIDataObject[0]);
  }

  /**
   * Single-record process counterpart of `getOneGWFActivityHistory`: a null record gives an empty
   * array, and it translates operation, history type and status and converts both dates to local
   * time.
   */
  public ENOVIDataObject[] getOneGWFProcessHistory(GalProcessHistory ho, ENOVIType hisType, ENOVILogonToken cervicesToken) {
    WSTrace trace = WSTraceMgr.startMethod("LCAJGalProcessMgmt.LCAJGalEPM.GalHistoryBuilder", "GalHistoryBuilder::getOneGWFProcessHistory");
    ENOVIDataObject[] empty = new ENOVIDataObject[0];
    try {
      if (ho == null) {
        return empty;
      }//end if
      ENOVIDataObject[] hists = new ENOVIDataObject[1];
      GalBaseProcessHistory hist = new GalBaseProcessHistory("GWFProcessHistory", hisType, cervicesToken);
      hist.postCreateInit();
      hist.setAttrValue("ID", ho.getID());
      hist.setAttrValue("processUID", ho.getProcessUID());
      hist.setAttrValue("operation", GalObjectBuilder.getValue("GalHistoryOperation", ho.getOperation()));
      hist.setAttrValue("historyType", GalObjectBuilder.getValue("GalHistoryType", ho.getHistorytype()));
      hist.setAttrValue("user", ho.getUser());
      hist.setAttrValue("status", GalObjectBuilder.getValue("GalProcessStatesNumber", ho.getStatus()));
      hist.setAttrValue("objectID1", ho.getObjectID1());
      hist.setAttrValue("objectID2", ho.getObjectID2());
      // The description is left untranslated only for comments, because a comment is user text
      // rather than a "GalHistoryDesc" key.
      if ("galaddcomment".equalsIgnoreCase(ho.getOperation())) {hist.setAttrValue("description", ho.getDescription());} else {
        hist.setAttrValue("description", GalObjectBuilder.getValue("GalHistoryDesc", ho.getDescription()));
      }//endif //do not nls the comment
      GalHelperHistory ghasAdj = new GalHelperHistory(); //timezone adjust
      // Casts to `java.sql.Timestamp` as the activity version does; a mismatch is caught and
      // yields an empty array.
      hist.setAttrValue("dateCreated", ghasAdj.formatDateFromGmtToLocal((java.sql.Timestamp) ho.getDateCreated()));
      hist.setAttrValue("dateModified", ghasAdj.formatDateFromGmtToLocal((java.sql.Timestamp) ho.getDateModified()));

      hists[0] = hist;
      return hists;
    } catch (Exception ex) {
      trace.printError(ex.getMessage());
    } finally {
      trace.endMethod();
    }
    return (new ENOVIDataObject[0]);
  }

  // maps the workflow execution state to the status number used in the history
  public static int getActivityStatusNumber(ExecutionState state) {
    // Stays 0 for any state value without a case (for example 6, 10 or anything above 15), so
    // callers get "0" as the status for unmapped states.
    int stateNumber = 0;
    // Switches on the numeric `ExecutionState` value. Example: value 4 maps to 21205 and value 7
    // maps to 21203. The codes are not in the same order as the state values.
    switch (state.value()) {
      case 1:
        stateNumber = 21200;
        break;
      case 2:
        stateNumber = 21201;
        break;
      case 3:
        stateNumber = 21202;
        break;
      case 4:
        stateNumber = 21205;
        break;
      case 5:
        stateNumber = 21206;
        break;
      case 7:
        stateNumber = 21203;
        break;
      case 8:
        stateNumber = 21207;
        break;
      case 9:
        stateNumber = 21208;
        break;
      case 11:
        stateNumber = 21204;
        break;
      case 12:
        stateNumber = 21210;
        break;
      case 13:
        stateNumber = 21212;
        break;
      case 14:
        stateNumber = 21211;
        break;
      case 15:
        stateNumber = 21213;
        break;
      default:
        break;
    }//end switch
    return stateNumber;
  }//end getActivityStatusNumber

  /**
   * Builds, but does not store, an activity history record for a work item, activity instance or
   * prerequisite IO web object, taking its UID and status from the live workflow object. It
   * returns null when the web type or the fetched workflow object does not fit. Any exception in
   * the lookups is rethrown as `GalException` "Error.HistoryFailed".
   */
  public GalActivityHistory doActivityHistoryObjectToInsert(ENOVIDataObject lcaObject, String operation, String historyType, String user, String objectKind1, String objectKind2, String description) throws GalException {
    WSTrace trace = WSTraceMgr.startMethod("LCAJGalProcessMgmt.LCAJGalEPM.GalHistoryBuilder", "GalHistoryBuilder::doActivityHistoryObjectToInsert");
    GalActivityHistory goActivityHis = null;
    // A fresh UUID is drawn on every call, so each logged entry gets its own ID even when all
    // other fields repeat.
    String ID = UUIDGenerator.getUUID();
    String objectUid = "";
    // Read before the try block, so a failure here propagates directly instead of becoming
    // `GalException`.
    String objectType = lcaObject.getObjectType();
    String objectID = "";
    String status = "";
    String ws = "";
    Object activityInstance = null;
    try {
      // A work item's "persistantOID" attribute is the key used to fetch the underlying workflow
      // object.
      if ("GWFWorkItem".equals(objectType)) {
        ws = lcaObject.getAttrString("persistantOID");
        activityInstance = GalWFUtil.getWorkflowObject(ws);
        // For a real `WorkItem`, the history is filed under its owning activity instance's OID,
        // and the status is the mapped code. Example: state value 1 becomes "21200".
        if (activityInstance instanceof WorkItem) {
          WorkItem workItem = (WorkItem) activityInstance;
          objectUid = workItem.persistentOidOfActivityInstance();
          status = String.valueOf(getActivityStatusNumber(workItem.state()));
        }//end if
        else if (activityInstance instanceof ActivityInstance) {
          objectUid = ws;
          ActivityInstance actInst = (ActivityInstance) activityInstance;
          status = String.valueOf(actInst.state().value());
        }//end if
        else {
          trace.printError("the type should be WorkItem or ActivityInstance");
          return goActivityHis;
        }//end else
      }//end if
      else if ("GWFActivityInstance".equals(objectType) || "GWFPreReqIO".equals(objectType)) {
        if ("GWFActivityInstance".equals(objectType)) {
          ws = lcaObject.getAttrString("persistantOID");
        }//end if
        else { // It is a GalPreReqIO object
          ws = lcaObject.getAttrString("activityUID");
        }//end else
        activityInstance = GalWFUtil.getWorkflowObject(ws);
        // Either accepted kind is then fetched again and read as an `ActivityInstance` for its
        // state. The status is the raw state value, and any exception here goes to the catch
        // block.
        if ((activityInstance instanceof ActivityInstance) || (activityInstance instanceof GalPreReqIO)) {
          objectUid = ws;
          ActivityInstance actInst = (ActivityInstance) GalWFUtil.getWorkflowObject(ws);
          status = String.valueOf(actInst.state().value());
        }//end if
        else {
          trace.printError("the type should be WorkItem or ActivityInstance");
          return goActivityHis;
        }//end else
      }//end if
      else {
        trace.printError("it is not the appropriate web type: GWFWorkItem or GWFActivityInstance");
        return goActivityHis;
      }//end else
      // Argument order matters here: ID, object UID, operation, history type, user, status, then
      // the two object kinds and the description.
      goActivityHis = new GalActivityHistory(ID,
        objectUid,
        operation,
        historyType,
        user,
        status,
        objectKind1,
        objectKind2,
        description);
    } catch (Exception ex) {
      // The original exception is not passed on; callers see only the "Error.HistoryFailed" key.
      trace.printError("Error.HistoryFailed");
      throw new GalException("Error.HistoryFailed");
    }//end try-catch block
    finally {
      trace.endMethod();
    }//end finally block
    return goActivityHis;
  }

  /**
   * Builds, but does not store, a process history record. Only "GWFProcessInstance" web objects
   * whose OID resolves to a `ProcessInstance` are accepted; anything else returns null. Status is
   * the raw process state value, and lookup failures become `GalException`.
   */
  public GalProcessHistory doProcessHistoryObjectToInsert(ENOVIDataObject lcaObject, String operation, String historyType, String user, String objectKind1, String objectKind2, String description) throws GalException {
    WSTrace trace = WSTraceMgr.startMethod("LCAJGalProcessMgmt.LCAJGalEPM.GalHistoryBuilder", "GalHistoryBuilder::doProcessHistoryObjectToInsert");
    GalProcessHistory goProcessHis = null;
    String ID = UUIDGenerator.getUUID();
    String objectUid = "";
    String objectType = lcaObject.getObjectType();
    String objectID = "";
    String status = "";
    String ws = "";
    Object processInstance = null;
    try {
      if ("GWFProcessInstance".equals(objectType)) {
        ws = lcaObject.getAttrString("persistantOID");
        processInstance = GalWFUtil.getWorkflowObject(ws);
        // The OID itself becomes the history UID, since process history is keyed by the process
        // instance.
        if (processInstance instanceof ProcessInstance) {
          objectUid = ws;
          ProcessInstance processInst = (ProcessInstance) GalWFUtil.getWorkflowObject(ws);
          status = String.valueOf(processInst.state().value());
        }//end if
        else {
          trace.printError("the type should be ProcessInstance");
          return goProcessHis;
        }//end else
      }//end if
      else {
        trace.printError("it is not the appropriate web type: GWFProcessInstance");
        return goProcessHis;
      }//end else
      // Same field order as the activity record, with the process OID in the UID slot.
      goProcessHis = new GalProcessHistory(ID,
        objectUid,
        operation,
        historyType,
        user,
        status,
        objectKind1,
        objectKind2,
        description);
    } catch (Exception ex) {
      trace.printError("Error.HistoryFailed");
      throw new GalException("Error.HistoryFailed");
    }//end try-catch block
    finally {
      trace.endMethod();
    }//end finally block
    return goProcessHis;
  }

  /**
   * Writes one history row per deleted related object, identified by `PortalUID`. An entry is
   * logged only where `deletedObjects[i]` is true. `deletedObjects` must be at least as long as
   * `lcaObjects1`, or at least one entry long when `lcaObjects1` is null. `lcaObjects2`, when
   * given, must match `lcaObjects1` in length. Each row is inserted separately, and the first
   * failure throws `GalException`.
   */
  public void logHistory(String parentID,
    String parentType,
    PortalUID[] lcaObjects1, PortalUID[] lcaObjects2,
    String operation,
    String historyType,
    String description,
    boolean[] deletedObjects) throws GalException {
    WSTrace trace = WSTraceMgr.startMethod("LCAJGalProcessMgmt.LCAJGalEPM.GalHistoryBuilder", "GalHistoryBuilder::logHistory");
    // The current dialog user is recorded as the author of every row written in this call.
    String user = LCAJDialogUtils.getCurrentUser();
    CATSession session = CATSession.getCurrentSession();
    // The parent is found in the session under the concatenated key. Example: prefix "GAL-" and ID
    // "42" give "GAL-42". A missing parent aborts before anything is written.
    GalBaseObject parentObj = (GalBaseObject) LCAJDialogUtils.getDataObject(session, parentType + parentID);
    if (parentObj == null) {
      trace.printError("the ID = " + parentID + "; " + "the object prefix = " + parentType);
      throw new GalException("Error.HistoryFailed");
    }
    String objectKind1 = "";
    String objectKind2 = "";
    // With no related objects the loop still runs once, logging a single row whose object kinds
    // are empty strings.
    int ObjectNumber = 1;
    if (lcaObjects1 != null) {ObjectNumber = lcaObjects1.length;}
    for (int i = 0; i < ObjectNumber; i++) {
      // Failed deletions are traced and skipped, so the output holds only successful deletions.
      if (deletedObjects[i] == false) {
        //indicate the deletion is not successful       
        trace.printError(" Couldn't delete [" + parentObj.getObjectName() + "]");
      }//end if
      else {
        // Stored object kinds are the related objects' "V_ID" values, resolved through
        // `getObjectName`; an unresolved object gives "".
        if (lcaObjects1 != null) {objectKind1 = getObjectName(session, lcaObjects1[i]);}
        if (lcaObjects2 != null) {
          // The length check is repeated on every successful iteration but fails on the first,
          // before any row is built for that index.
          if (lcaObjects2.length == lcaObjects1.length) {
            objectKind2 = getObjectName(session, lcaObjects2[i]);
          }//end if
          else {
            trace.printError("wrong parameter: lcaObjects2[].length != " + lcaObjects1.length);
            throw new GalException("Error.HistoryFailed");
          }//end else
        }//end if:lcaObjects2
        // Process parents go to the process history table; activity, work item and prerequisite IO
        // parents go to the activity table; any other type is an error.
        if (parentObj.getObjectType().equals("GWFProcessInstance")) {
          // A null result means the parent did not resolve to a process instance in the workflow,
          // which is treated as a failure.
          GalProcessHistory objPrcHis = doProcessHistoryObjectToInsert(parentObj, operation, historyType, user, objectKind1, objectKind2, description);
          if (objPrcHis == null) {
            trace.printError("object GalProcessHistory = null !!!");
            throw new GalException("Error.HistoryFailed");
          }//end if
          // A false return from the handler is also a failure, so the caller never gets a silent
          // partial log from this row.
          boolean histAdded = ghh.addProcessHistoryInDB(objPrcHis);
          if (!histAdded) {
            trace.printError("boolean histAdded = " + histAdded);
            throw new GalException("Error.HistoryFailed");
          }//end if
        }//end if:parentObj.getObjectType().equals("GWFProcessInstance") 
        else if (parentObj.getObjectType().equals("GWFActivityInstance")) {
          // Activity instance parents use the same builder as work items; the builder itself
          // resolves the right workflow OID.
          GalActivityHistory objActHis = doActivityHistoryObjectToInsert(parentObj, operation, historyType, user, objectKind1, objectKind2, description);
          if (objActHis == null) {
            trace.printError("object GalActivityHistory = null !!!");
            throw new GalException("Error.HistoryFailed");
          }//end if
          boolean histAdded = ghh.addActivityHistoryInDB(objActHis);
          if (!histAdded) {
            trace.printError("boolean histAdded = " + histAdded);
            throw new GalException("Error.HistoryFailed");
          }//end if
        }//end else if: parentObj.getObjectType().equals("GWFActivityInstance")
        else if (parentObj.getObjectType().equals("GWFWorkItem") || parentObj.getObjectType().equals("GWFPreReqIO")) {
          // Work items and prerequisite IO objects share this branch; for a work item, the row is
          // filed under its owning activity instance.
          GalActivityHistory objActHis = doActivityHistoryObjectToInsert(parentObj, operation, historyType, user, objectKind1, objectKind2, description);
          if (objActHis == null) {
            trace.printError("object GalActivityHistory = null !!!");
            throw new GalException("Error.HistoryFailed");
          }//end if
          boolean histAdded = ghh.addActivityHistoryInDB(objActHis);
          if (!histAdded) {
            trace.printError("boolean histAdded = " + histAdded);
            throw new GalException("Error.HistoryFailed");
          }//end if
        }//end else if: parentObj.getObjectType().equals("GWFWorkItem")
        else {
          // Reached for any parent type not listed above, including unknown prefixes that still
          // resolved to an object.
          trace.printError("web type is not GWFWorkItem or GWFProcessInstance");
          throw new GalException("Error.HistoryFailed");
        }//end else: parentObj.getObjectType().equals("GWFProcessInstance")
      }//end if: successful deletion     
    }//end for
  }

  /**
   * Same rules as the `PortalUID` overload, but the related objects are web data objects. Their
   * names come from the `ENOVIDataObject` form of `getObjectName`, which follows "objectUUID" for
   * types starting with "GWF".
   */
  public void logHistory(String parentID,
    String parentType,
    ENOVIDataObject[] lcaObjects1, ENOVIDataObject[] lcaObjects2,
    String operation,
    String historyType,
    String description,
    boolean[] deletedObjects) throws GalException {
    WSTrace trace = WSTraceMgr.startMethod("LCAJGalProcessMgmt.LCAJGalEPM.GalHistoryBuilder", "GalHistoryBuilder::logHistory");
    String user = LCAJDialogUtils.getCurrentUser();
    CATSession session = CATSession.getCurrentSession();
    GalBaseObject parentObj = (GalBaseObject) LCAJDialogUtils.getDataObject(session, parentType + parentID);
    if (parentObj == null) {
      trace.printError("the ID = " + parentID + "; " + "the object prefix = " + parentType);
      throw new GalException("Error.HistoryFailed");
    }
    String objectKind1 = "";
    String objectKind2 = "";
    int ObjectNumber = 1;
    // One pass per entry of `lcaObjects1`, or one pass with empty object kinds when it is null.
    if (lcaObjects1 != null) {ObjectNumber = lcaObjects1.length;}
    for (int i = 0; i < ObjectNumber; i++) {
      // Only indices marked as successfully deleted produce rows.
      if (deletedObjects[i] == false) {
        //indicate the deletion is not successful       
        trace.printError(" Couldn't delete [" + parentObj.getObjectName() + "]");
      }//end if
      else {
        // A "GWF" wrapper is resolved to its real object before "V_ID" is read; other objects give
        // their own "V_ID".
        if (lcaObjects1 != null) {objectKind1 = getObjectName(session, lcaObjects1[i]);}
        if (lcaObjects2 != null) {
          // `lcaObjects2` pairs index by index with `lcaObjects1`, so equal lengths are required.
          if (lcaObjects2.length == lcaObjects1.length) {
            objectKind2 = getObjectName(session, lcaObjects2[i]);
          }//end if
          else {
            trace.printError("wrong parameter: lcaObjects2[].length != " + lcaObjects1.length);
            throw new GalException("Error.HistoryFailed");
          }//end else
        }//end if:lcaObjects2
        // Same dispatch on the parent's web type as the other overloads.
        if (parentObj.getObjectType().equals("GWFProcessInstance")) {
          GalProcessHistory objPrcHis = doProcessHistoryObjectToInsert(parentObj, operation, historyType, user, objectKind1, objectKind2, description);
          if (objPrcHis == null) {
            trace.printError("object GalProcessHistory = null !!!");
            throw new GalException("Error.HistoryFailed");
          }//end if
          // A false result from the handler is a failure.
          boolean histAdded = ghh.addProcessHistoryInDB(objPrcHis);
          if (!histAdded) {
            trace.printError("boolean histAdded = " + histAdded);
            throw new GalException("Error.HistoryFailed");
          }//end if
        }//end if:parentObj.getObjectType().equals("GWFProcessInstance") 
        else if (parentObj.getObjectType().equals("GWFActivityInstance")) {
          // Activity instance parent: the row goes to the activity table.
          GalActivityHistory objActHis = doActivityHistoryObjectToInsert(parentObj, operation, historyType, user, objectKind1, objectKind2, description);
          if (objActHis == null) {
            trace.printError("object GalActivityHistory = null !!!");
            throw new GalException("Error.HistoryFailed");
          }//end if
          boolean histAdded = ghh.addActivityHistoryInDB(objActHis);
          if (!histAdded) {
            trace.printError("boolean histAdded = " + histAdded);
            throw new GalException("Error.HistoryFailed");
          }//end if
        }//end else if: parentObj.getObjectType().equals("GWFActivityInstance")
        else if (parentObj.getObjectType().equals("GWFWorkItem") || parentObj.getObjectType().equals("GWFPreReqIO")) {
          // Work item or prerequisite IO parent: the row is also stored as activity history.
          GalActivityHistory objActHis = doActivityHistoryObjectToInsert(parentObj, operation, historyType, user, objectKind1, objectKind2, description);
          if (objActHis == null) {
            trace.printError("object GalActivityHistory = null !!!");
            throw new GalException("Error.HistoryFailed");
          }//end if
          boolean histAdded = ghh.addActivityHistoryInDB(objActHis);
          if (!histAdded) {
            trace.printError("boolean histAdded = " + histAdded);
            throw new GalException("Error.HistoryFailed");
          }//end if
        }//end else if: parentObj.getObjectType().equals("GWFWorkItem")
        else {
          // Other parent types are rejected with `GalException`.
          trace.printError("web type is not GWFWorkItem or GWFProcessInstance");
          throw new GalException("Error.HistoryFailed");
        }//end else: parentObj.getObjectType().equals("GWFProcessInstance")
      }//end if: successful deletion     
    }//end for
  }

  /**
   * Same rules as the other deletion-logging overloads, except the object kinds are taken verbatim
   * from the given ID strings, with no session lookup.
   */
  public void logHistory(String parentID,
    String parentType,
    String[] lcaObjectIds1, String[] lcaObjectIds2,
    String operation,
    String historyType,
    String description,
    boolean[] deletedObjects) throws GalException {
    WSTrace trace = WSTraceMgr.startMethod("LCAJGalProcessMgmt.LCAJGalEPM.GalHistoryBuilder", "GalHistoryBuilder::logHistory");
    String user = LCAJDialogUtils.getCurrentUser();
    CATSession session = CATSession.getCurrentSession();
    GalBaseObject parentObj = (GalBaseObject) LCAJDialogUtils.getDataObject(session, parentType + parentID);
    if (parentObj == null) {
      trace.printError("the ID = " + parentID + "; " + "the object prefix = " + parentType);
      throw new GalException("Error.HistoryFailed");
    }
    String objectKind1 = "";
    String objectKind2 = "";
    int ObjectNumber = 1;
    // With `lcaObjectIds1` null, a single row with empty object kinds is written if
    // `deletedObjects[0]` is true.
    if (lcaObjectIds1 != null) {ObjectNumber = lcaObjectIds1.length;}
    for (int i = 0; i < ObjectNumber; i++) {
      if (deletedObjects[i] == false) {
        //indicate the deletion is not successful       
        trace.printError(" Couldn't delete [" + parentObj.getObjectName() + "]");
      }//end if
      else {
        // The caller's string is stored as is, so it must already be the value wanted in the
        // history.
        if (lcaObjectIds1 != null) {objectKind1 = lcaObjectIds1[i];}
        if (lcaObjectIds2 != null) {
          // Index-wise pairing requires `lcaObjectIds2` to match `lcaObjectIds1` in length.
          if (lcaObjectIds2.length == lcaObjectIds1.length) {
            objectKind2 = lcaObjectIds2[i];
          }//end if
          else {
            trace.printError("wrong parameter: lcaObjectIds2[].length != " + lcaObjectIds1.length);
            throw new GalException("Error.HistoryFailed");
          }//end else
        }//end if:lcaObjectIds2
        // Dispatch to the process or activity table by the parent's web type.
        if (parentObj.getObjectType().equals("GWFProcessInstance")) {
          GalProcessHistory objPrcHis = doProcessHistoryObjectToInsert(parentObj, operation, historyType, user, objectKind1, objectKind2, description);
          if (objPrcHis == null) {
            trace.printError("object GalProcessHistory = null !!!");
            throw new GalException("Error.HistoryFailed");
          }//end if
          boolean histAdded = ghh.addProcessHistoryInDB(objPrcHis);
          if (!histAdded) {
            trace.printError("boolean histAdded = " + histAdded);
            throw new GalException("Error.HistoryFailed");
          }//end if
        }//end if:parentObj.getObjectType().equals("GWFProcessInstance") 
        else if (parentObj.getObjectType().equals("GWFActivityInstance")) {
          // Activity instance parent goes to the activity table.
          GalActivityHistory objActHis = doActivityHistoryObjectToInsert(parentObj, operation, historyType, user, objectKind1, objectKind2, description);
          if (objActHis == null) {
            trace.printError("object GalActivityHistory = null !!!");
            throw new GalException("Error.HistoryFailed");
          }//end if
          boolean histAdded = ghh.addActivityHistoryInDB(objActHis);
          if (!histAdded) {
            trace.printError("boolean histAdded = " + histAdded);
            throw new GalException("Error.HistoryFailed");
          }//end if
        }//end else if: parentObj.getObjectType().equals("GWFActivityInstance")
        else if (parentObj.getObjectType().equals("GWFWorkItem") || parentObj.getObjectType().equals("GWFPreReqIO")) {
          // Work item and prerequisite IO parents go to the activity table.
          GalActivityHistory objActHis = doActivityHistoryObjectToInsert(parentObj, operation, historyType, user, objectKind1, objectKind2, description);
          if (objActHis == null) {
            trace.printError("object GalActivityHistory = null !!!");
            throw new GalException("Error.HistoryFailed");
          }//end if
          boolean histAdded = ghh.addActivityHistoryInDB(objActHis);
          if (!histAdded) {
            trace.printError("boolean histAdded = " + histAdded);
            throw new GalException("Error.HistoryFailed");
          }//end if
        }//end else if: parentObj.getObjectType().equals("GWFWorkItem")
        else {
          // Any other type ends the call with `GalException`.
          trace.printError("web type is not GWFWorkItem or GWFProcessInstance");
          throw new GalException("Error.HistoryFailed");
        }//end else: parentObj.getObjectType().equals("GWFProcessInstance")
      }//end if: 
    }//end for
  }

  // logs a state change of the activity with the given ID
  public void logHistory(String parentID, String state1, String state2) throws GalException {
    // The parent is always looked up with the "GAL-" prefix and is always logged as activity
    // history, whatever its type; the builder returns null for unsupported types, which is
    // reported as a failure.
    WSTrace trace = WSTraceMgr.startMethod("LCAJGalProcessMgmt.LCAJGalEPM.GalHistoryBuilder", "GalHistoryBuilder::logHistory");
    String user = LCAJDialogUtils.getCurrentUser();
    // Logged as "galtransfer", which the activity reader shows as raw text rather than a
    // translated key.
    String operation = "galtransfer";
    int historyType = 21009;
    String parentType = "GAL-";
    // This string, not the integer above, is what is passed as the history type.
    String historyKind = "Userentered";
    String object1 = "";
    String object2 = "";
    // Both states are lower-cased and joined with an arrow. Example: "Ready" and "Running" give
    // "ready->running".
    String description = state1.toLowerCase() + "->" + state2.toLowerCase();
    CATSession session = CATSession.getCurrentSession();
    GalBaseObject parentObj = (GalBaseObject) LCAJDialogUtils.getDataObject(session, parentType + parentID);
    GalActivityHistory histObj = doActivityHistoryObjectToInsert(parentObj, operation, historyKind, user, object1,
      object2, description);
    // A null record means the parent was not a usable activity, work item or prerequisite IO, and
    // this is reported as a failure.
    if (histObj != null) {
      boolean histAdded = ghh.addActivityHistoryInDB(histObj);
      if (!histAdded) {
        trace.printError("boolean histAdded = " + histAdded);
        throw new GalException("Error.HistoryFailed");
      }
    }//end if
    else {
      trace.printError("object GalProcessHistory = null !!!");
      throw new GalException("Error.HistoryFailed");
    }
  }

  /**
   * Logs one row per related `PortalUID` with no deletion filter: every entry of `lcaObjects1`
   * produces a row, or a single row with empty object kinds when it is null. `lcaObjects2`, when
   * given, must match `lcaObjects1` in length.
   */
  public void logHistory(String parentID,
    String parentType,
    PortalUID[] lcaObjects1, PortalUID[] lcaObjects2,
    String operation,
    String historyType,
    String description) throws GalException {
    WSTrace trace = WSTraceMgr.startMethod("LCAJGalProcessMgmt.LCAJGalEPM.GalHistoryBuilder", "GalHistoryBuilder::logHistory");
    String user = LCAJDialogUtils.getCurrentUser();

    CATSession session = CATSession.getCurrentSession();
    GalBaseObject parentObj = (GalBaseObject) LCAJDialogUtils.getDataObject(session, parentType + parentID);
    if (parentObj == null) {
      trace.printError("the ID = " + parentID + "; " + "the object prefix = " + parentType);
      throw new GalException("Error.HistoryFailed");
    }
    String objectKind1 = "";
    String objectKind2 = "";
    int ObjectNumber = 1;
    // The row count follows `lcaObjects1`, or is 1 when it is null.
    if (lcaObjects1 != null) {ObjectNumber = lcaObjects1.length;}
    for (int i = 0; i < ObjectNumber; i++) {
      // Each related object is stored by its resolved "V_ID".
      if (lcaObjects1 != null) {objectKind1 = getObjectName(session, lcaObjects1[i]);}
      if (lcaObjects2 != null) {
        // Pairing is index by index, so a length mismatch aborts with `GalException`.
        if (lcaObjects2.length == lcaObjects1.length) {
          objectKind2 = getObjectName(session, lcaObjects2[i]);
        }//end if
        else {
          trace.printError("wrong parameter: lcaObjects2[].length != " + lcaObjects1.length);
          throw new GalException("Error.HistoryFailed");
        }//end else
      }//end if:lcaObjects2
      // Process parents write to the process table.
      if (parentObj.getObjectType().equals("GWFProcessInstance")) {
        GalProcessHistory objPrcHis = doProcessHistoryObjectToInsert(parentObj, operation, historyType, user, objectKind1, objectKind2, description);
        if (objPrcHis == null) {
          trace.printError("object GalProcessHistory = null !!!");
          throw new GalException("Error.HistoryFailed");
        }//end if
        boolean histAdded = ghh.addProcessHistoryInDB(objPrcHis);
        if (!histAdded) {
          trace.printError("boolean histAdded = " + histAdded);
          throw new GalException("Error.HistoryFailed");
        }//end if
      }//end if:parentObj.getObjectType().equals("GWFProcessInstance") 
      else if (parentObj.getObjectType().equals("GWFActivityInstance")) {
        // Activity instance parents write to the activity table.
        GalActivityHistory objActHis = doActivityHistoryObjectToInsert(parentObj, operation, historyType, user, objectKind1, objectKind2, description);
        if (objActHis == null) {
          trace.printError("object GalActivityHistory = null !!!");
          throw new GalException("Error.HistoryFailed");
        }//end if
        boolean histAdded = ghh.addActivityHistoryInDB(objActHis);
        if (!histAdded) {
          trace.printError("boolean histAdded = " + histAdded);
          throw new GalException("Error.HistoryFailed");
        }//end if
      }//end else if: parentObj.getObjectType().equals("GWFActivityInstance")
      else if (parentObj.getObjectType().equals("GWFWorkItem") || parentObj.getObjectType().equals("GWFPreReqIO")) {
        // Work item and prerequisite IO parents write to the activity table as well.
        GalActivityHistory objActHis = doActivityHistoryObjectToInsert(parentObj, operation, historyType, user, objectKind1, objectKind2, description);
        if (objActHis == null) {
          trace.printError("object GalActivityHistory = null !!!");
          throw new GalException("Error.HistoryFailed");
        }//end if
        boolean histAdded = ghh.addActivityHistoryInDB(objActHis);
        if (!histAdded) {
          trace.printError("boolean histAdded = " + histAdded);
          throw new GalException("Error.HistoryFailed");
        }//end if
      }//end else if: parentObj.getObjectType().equals("GWFWorkItem")
      else {
        // Unsupported parent types abort the call.
        trace.printError("web type is not GWFWorkItem or GWFProcessInstance");
        throw new GalException("Error.HistoryFailed");
      }//end else: parentObj.getObjectType().equals("GWFProcessInstance")
    }//end for   
  }//end logHistory

  /**
   * Logs one row per string ID, each stored verbatim as the first object kind; the second object
   * kind is always the empty string. There is no deletion filter.
   */
  public void logHistory(String parentID,
    String parentType,
    String[] lcaObjIds,
    String operation,
    String historyType,
    String description) throws GalException {
    WSTrace trace = WSTraceMgr.startMethod("LCAJGalProcessMgmt.LCAJGalEPM.GalHistoryBuilder", "GalHistoryBuilder::logHistory");
    String user = LCAJDialogUtils.getCurrentUser();

    CATSession session = CATSession.getCurrentSession();
    GalBaseObject parentObj = (GalBaseObject) LCAJDialogUtils.getDataObject(session, parentType + parentID);
    if (parentObj == null) {
      trace.printError("the ID = " + parentID + "; " + "the object prefix = " + parentType);
      throw new GalException("Error.HistoryFailed");
    }//end if
    String objectKind1 = "";
    String objectKind2 = "";
    int ObjectNumber = 1;
    // When `lcaObjIds` is non-null, one row is written per ID.
    if (lcaObjIds != null) {ObjectNumber = lcaObjIds.length;}
    for (int i = 0; i < ObjectNumber; i++) {
      // The ID is used directly, with no session lookup.
      objectKind1 = lcaObjIds[i];
      // Same dispatch to the process or activity table as the other overloads.
      if (parentObj.getObjectType().equals("GWFProcessInstance")) {
        GalProcessHistory objPrcHis = doProcessHistoryObjectToInsert(parentObj, operation, historyType, user, objectKind1, objectKind2, description);
        if (objPrcHis == null) {
          trace.printError("object GalProcessHistory = null !!!");
          throw new GalException("Error.HistoryFailed");
        }//end if
        boolean histAdded = ghh.addProcessHistoryInDB(objPrcHis);
        if (!histAdded) {
          trace.printError("boolean histAdded = " + histAdded);
          throw new GalException("Error.HistoryFailed");
        }//end if
      }//end if:parentObj.getObjectType().equals("GWFProcessInstance") 
      else if (parentObj.getObjectType().equals("GWFActivityInstance")) {
        // Activity instance parents write activity history.
        GalActivityHistory objActHis = doActivityHistoryObjectToInsert(parentObj, operation, historyType, user, objectKind1, objectKind2, description);
        if (objActHis == null) {
          trace.printError("object GalActivityHistory = null !!!");
          throw new GalException("Error.HistoryFailed");
        }//end if
        boolean histAdded = ghh.addActivityHistoryInDB(objActHis);
        if (!histAdded) {
          trace.printError("boolean histAdded = " + histAdded);
          throw new GalException("Error.HistoryFailed");
        }//end if
      }//end else if: parentObj.getObjectType().equals("GWFActivityInstance")
      else if (parentObj.getObjectType().equals("GWFWorkItem") || parentObj.getObjectType().equals("GWFPreReqIO")) {
        // Work item and prerequisite IO parents also write activity history.
        GalActivityHistory objActHis = doActivityHistoryObjectToInsert(parentObj, operation, historyType, user, objectKind1, objectKind2, description);
        if (objActHis == null) {
          trace.printError("object GalActivityHistory = null !!!");
          throw new GalException("Error.HistoryFailed");
        }//end if
        boolean histAdded = ghh.addActivityHistoryInDB(objActHis);
        if (!histAdded) {
          trace.printError("boolean histAdded = " + histAdded);
          throw new GalException("Error.HistoryFailed");
        }//end if
      }//end else if: parentObj.getObjectType().equals("GWFWorkItem")
      else {
        // Any other parent type is rejected.
        trace.printError("web type is not GWFWorkItem or GWFProcessInstance");
        throw new GalException("Error.HistoryFailed");
      }//end else: parentObj.getObjectType().equals("GWFProcessInstance")
    }//end for   
  }//end logHistory

  /**
   * Resolves a `PortalUID` to the "V_ID" attribute of the object it names, using the UID string
   * without its parameters. It returns "" when the UID does not resolve, and throws `GalException`
   * when the UID has no type.
   */
  private String getObjectName(CATSession session, PortalUID uid) throws GalException {
    WSTrace trace = WSTraceMgr.startMethod("LCAJGalProcessMgmt.LCAJGalEPM.GalHistoryBuilder", "GalHistoryBuilder::getObjectName");
    String objectKind = "";
    String objectID = "";
    String type = uid.getType();
    ENOVIDataObject tempObj = null;
    if (type != null) {
      // Parameters are stripped so only the UID proper is used for the lookup.
      tempObj = GalRelationManager.evaluateObjectUIDString(session, uid.toStringWithoutParameters());
      if (tempObj != null) {objectID = tempObj.getAttrString("V_ID");}
    }//end if
    else {
      trace.printError("type = " + type);
      throw new GalException("Error.HistoryFailed");
    }//end if
    return objectID;
  }//end getObjectName

  /**
   * Returns the "V_ID" of a web data object. For types starting with "GWF", the object is first
   * swapped for the session object named by its "objectUUID" attribute, and an unresolved UUID
   * gives "". A null type throws `GalException`.
   */
  private String getObjectName(CATSession session, ENOVIDataObject lcaObjects) throws GalException {
    WSTrace trace = WSTraceMgr.startMethod("LCAJGalProcessMgmt.LCAJGalEPM.GalHistoryBuilder", "GalHistoryBuilder::getObjectName");
    String objectKind = "";
    String objectID = "";
    String type = lcaObjects.getObjectType();
    ENOVIDataObject tempObj = null;
    if (type != null) {
      // Only the first three characters are compared, so any "GWF..." type is treated as a wrapper
      // around another object.
      if (type.substring(0, 3).equals("GWF")) {
        String activityInstanceUUID = lcaObjects.getAttrString("objectUUID");
        trace.println("The UUID of the object = " + activityInstanceUUID);
        // The UUID is used directly as the session lookup key, with no prefix.
        tempObj = LCAJDialogUtils.getDataObject(session, activityInstanceUUID);
        if (tempObj != null) {objectID = tempObj.getAttrString("V_ID");}
      }//end if
      else {objectID = lcaObjects.getAttrString("V_ID");}
    }//end if
    else {
      trace.printError("type = " + type);
      throw new GalException("Error.HistoryFailed");
    }//end if
    return objectID;
  }//end getObjectName
}//end of class
