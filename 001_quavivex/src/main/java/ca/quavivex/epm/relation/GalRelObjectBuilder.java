/*
 * Builds paged arrays of ENOVIDataObject views over workflow attachments, child actions and
 * prerequisite input/output records of a process or activity. Rows come from the GWFATTACHMENT
 * table through this class's static query helpers, or from GalIORelCore. Each row's UUID is looked
 * up as a data object through LCAJDialogUtils on the current CATSession, and the row's fields,
 * plus that object's name or V_ID, are copied as attributes onto a new GalBase* object. Every
 * getter that returns an ENOVIDataObject array catches all exceptions, traces them, and returns
 * null or an empty array instead of throwing, while the query helpers let GalException propagate.
 */
package ca.quavivex.epm.relation;

import ca.quavivex.DBConnect;
import ca.quavivex.ENOVObjects.GalBaseAttachment;
import ca.quavivex.ENOVObjects.GalBaseChildAction;
import ca.quavivex.ENOVObjects.GalBaseIOObject;
import ca.quavivex.GalDateFormatter;
import ca.quavivex.GalException;
import ca.quavivex.epm.relation.wrappers.GalAttachment;
import ca.quavivex.epm.relation.wrappers.GalChildAction;
import ca.quavivex.epm.relation.wrappers.GalPreReqIO;
import ca.quavivex.reporting.GalHelperHistory;
import ca.quavivex.reporting.IDBConstant;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Instances hold no fields, so one instance can serve any number of calls; the static helpers
 * below build and run the attachment queries without needing an instance.
 */
public class GalRelObjectBuilder {

	/**
	 * Trace category handed to WSTraceMgr.startMethod; several methods repeat the same text as a
	 * literal instead of using this constant, so renaming the category means changing those
	 * literals as well.
	 */
	private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEpm.GalRelObjectBuilder";


    public GalRelObjectBuilder() {
    }


    /**
     * Returns one page of the non-child-action attachments of a process or activity, each
     * converted by the single-attachment overload further down. parentType decides whether
     * objectUUID is matched against processUID or activityUID. A pageSize of 0 means everything
     * from startWith to the end of the list. Any exception makes the whole result null.
     */
    public ENOVIDataObject[] getGWFAttachments(final java.lang.String objectUUID, final java.lang.String parentType, final ENOVIType type, final ENOVILogonToken logonToken, final int startWith, int pageSize) {

        // The trace opened here is closed in the finally block, so every exit path, including the
        // catch, ends it.
        final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalRelObjectBuilder::getGWFAttachments");        
        // Kept as an empty array unless a page is built here or the catch replaces it with null.
        ENOVIDataObject[] attachObjects = new ENOVIDataObject[0];

        try {
            // Retrieve the attachment(s) of the process/activity from the database
            final GalAttachment[] attachments = getGalAttachmentsFromDBWithUID(objectUUID, parentType);

            // Take the ENOVIDataObject(s) from database and load them into the corresponding object(s).
            if (null != attachments) {
                // Example: startWith 10 and pageSize 5 give endWith 15 and a five-slot result;
                // with pageSize 0 and 18 attachments, endWith becomes 18 and the result has eight
                // slots.
                int endWith = startWith + pageSize;
                if (0 == pageSize) {
                    endWith = attachments.length;
                }
                // The result length is endWith - startWith; slots are filled in order through
                // count, not through i.
                attachObjects = new ENOVIDataObject[endWith - startWith];
                int count = 0;
                // The loop starts at 0 but never processes rows before startWith, because the skip
                // branch below moves i forward on the first pass.
                for (int i = 0; i < attachments.length; ++i) {
                    if (i < startWith) {
                        // Sets i to startWith - 1 so the loop increment lands exactly on
                        // startWith: with startWith 10 the second pass uses i = 10. With startWith
                        // 0 this branch never runs.
                        i = startWith - 1;
                    } else if (i >= endWith) {
                        // Stops once i passes the last index of the requested page.
                        break;
                    } else {
                        // The overload returns a one-element array, or null when its own
                        // conversion failed; a null there raises a NullPointerException here,
                        // which the catch below turns into a null result for the whole page.
                        attachObjects[count] = getGWFAttachments(attachments[i], type, logonToken)[0];
                        ++count;
                    }
                }
            }
        } catch (final java.lang.Exception e) {
        	// The full exception is traced as an error, and the caller then receives null rather
        	// than a partial page.
        	trace.printError(e);
            // Callers must treat null as failure and an empty array as no matching attachments.
            attachObjects = null;
        } finally {
            trace.endMethod();
        }

        return attachObjects;

    }


    /**
     * Returns one page of the prerequisite inputs of a process or activity as GWFPreReqIO objects.
     * Unlike the attachment pager, pageSize is clamped to the rows left after startWith, so a
     * pageSize of 0 yields an empty array. The description has a leading digit code expanded to a
     * tag label, and gets the referenced object's name appended when that object is found. Any
     * exception makes the result null.
     */
    public ENOVIDataObject[] getGWFInputObject(final java.lang.String objectUUID, final java.lang.String parentType, final ENOVIType type, final ENOVILogonToken logonToken, final int startWith, int pageSize) {

        final WSTrace trace = WSTraceMgr.startMethod("LCAJGalProcessMgmt.LCAJGalEpm.GalRelObjectBuilder", "GalRelObjectBuilder::getGWFInputObject");
        ENOVIDataObject[] ioObjects = new ENOVIDataObject[0];

        try {

            // A fresh GalIORelCore is created per call; nothing from it is kept after the method
            // returns.
            final GalIORelCore ioRelCore = new GalIORelCore();

            // The direction string "IN" selects input rows; getOutputObject passes "OUT" to the
            // same query.
            final GalPreReqIO[] preReqIO = ioRelCore.getIOObjectFromDB(objectUUID, parentType, "IN");

            // Clamp example: with 7 rows, startWith 5 and pageSize 10, only 2 rows remain, so
            // pageSize becomes 2 and endWith 7. With startWith 9 the remainder is negative and
            // Math.max makes it 0.
            if (pageSize > preReqIO.length - startWith) {
                // With pageSize forced to 0, endWith equals startWith, the loop body never builds
                // an object and an empty array comes back.
                pageSize = Math.max(0, preReqIO.length - startWith);
            }

            // After the clamp, endWith never exceeds preReqIO.length, so every index the loop
            // reads exists.
            int endWith = startWith + pageSize;            
            ioObjects = new ENOVIDataObject[pageSize];
            int count = 0;
            // str keeps the name of the most recent data object found, but it is only read when
            // the current row's own data object was found, so a name from an earlier row is never
            // appended.
            String str = "";
            ENOVIDataObject dataObject = null;
            final CATSession session = CATSession.getCurrentSession();
            // Same skip trick as the attachment pager: the first pass jumps i to startWith - 1,
            // and the increment then starts the page at startWith.
            for (int i = 0; i < endWith; ++i) {
                if (i < startWith) {
                    i = startWith - 1;
                } else {     
                    // get dataObject by using DM API
                    dataObject = LCAJDialogUtils.getDataObject(session, preReqIO[i].getObjectUUID());
                    if (null != dataObject) {
                        str = dataObject.getObjectName();
                    }
                    // Each row gets its own new GWFPreReqIO object bound to the caller's type and
                    // logon token.
                    final GalBaseIOObject preReqObject = new GalBaseIOObject("GWFPreReqIO", type, logonToken);
                    preReqObject.setAttrValue("ID", preReqIO[i].getID());
                    preReqObject.setAttrValue("activityUID", preReqIO[i].getActivityUID());
                    preReqObject.setAttrValue("processUID", preReqIO[i].getProcessUID());
                    preReqObject.setAttrValue("objectUUID", preReqIO[i].getObjectUUID());
                    preReqObject.setAttrValue("gwftype", preReqIO[i].getType());
                    preReqObject.setAttrValue("user", preReqIO[i].getUser());
                    // A description whose first character is "0" or "1" and that has at least one
                    // more character gets that digit replaced by its GWFPreReqIOTags label.
                    String formatDescription = preReqIO[i].getDescription();
                    if (null != formatDescription && formatDescription.length() > 1) {
                        // Example: "0Spec" becomes the GWFPreReqIOTags value for key "0" followed
                        // by "Spec"; a lone "0", a null and any other first character are kept
                        // unchanged.
                        if (formatDescription.startsWith("0")) {                            
                            formatDescription = new StringBuffer().append(GalObjectBuilder.getValue("GWFPreReqIOTags", "0")).append(formatDescription.substring(1)).toString();
                        } else if (formatDescription.startsWith("1")) {                            
                            formatDescription = new StringBuffer().append(GalObjectBuilder.getValue("GWFPreReqIOTags", "1")).append(formatDescription.substring(1)).toString();
                        }
                    }                    
                    // With a data object the stored description is "<formatted> | <object name>";
                    // without one it is only the formatted text.
                    if (null != dataObject) {
                        preReqObject.setAttrValue("description", new StringBuffer().append(formatDescription).append(" | ").append(str).toString());
                    } else {
                        preReqObject.setAttrValue("description", formatDescription);
                    }
                    preReqObject.setAttrValue("isEvaluated", preReqIO[i].getIsEvaluated());
                    preReqObject.setAttrValue("datecreated", preReqIO[i].getDatecreated());
                    preReqObject.setAttrValue("isInput", preReqIO[i].getIsinput());
                    preReqObject.setAttrValue("isOutput", preReqIO[i].getIsoutput());
                    preReqObject.setAttrValue("controllerUID", preReqIO[i].getControllerUID());
                    preReqObject.setAttrValue("isControlled", preReqIO[i].getIsControlled());

                    // count always equals i - startWith, so the page fills from slot 0 with no
                    // gaps.
                    ioObjects[count] = preReqObject;
                    ++count;
                }
            }
            
        } catch (final java.lang.Exception e) {            
        	// The exception is traced and the caller then gets null, losing any rows already
        	// built.
        	trace.printError(e);
            ioObjects = null;
        } finally {
            trace.endMethod();
        }

        return ioObjects;

    }


    /**
     * Output counterpart of getGWFInputObject: it reads "OUT" rows and builds GWFPreReqIO objects
     * with the same paging and clamping. The description is not tag-expanded and always ends with
     * the " | " separator. Any exception makes the result null.
     */
    public ENOVIDataObject[] getOutputObject(final java.lang.String objectUUID, final java.lang.String parentType, final ENOVIType type, final ENOVILogonToken logonToken, final int startWith, int pageSize) {

        final WSTrace trace = WSTraceMgr.startMethod("LCAJGalProcessMgmt.LCAJGalEpm.GalRelObjectBuilder", "GalRelObjectBuilder::getOutputObject");
        ENOVIDataObject[] ioObjects = new ENOVIDataObject[0];

        try {

            final GalIORelCore ioRelCore = new GalIORelCore();

            // Same query as the input getter; only the direction string differs.
            final GalPreReqIO[] preReqIO = ioRelCore.getIOObjectFromDB(objectUUID, parentType, "OUT");

            // Clamps pageSize to the rows left after startWith, never below 0, exactly as in the
            // input getter.
            if (pageSize > preReqIO.length - startWith) {
                pageSize = Math.max(0, preReqIO.length - startWith);
            }

            int endWith = startWith + pageSize;            
            ioObjects = new ENOVIDataObject[pageSize];            
            int count = 0;
            String str = "";
            ENOVIDataObject dataObject = null;
            final CATSession session = CATSession.getCurrentSession();
            // The loop is bounded by the clamped endWith, and the first pass jumps straight to
            // startWith.
            for (int i = 0; i < endWith; ++i) {
                if (i < startWith) {
                    i = startWith - 1;
                } else {
                    // get dataObject by using DM API
                    dataObject = LCAJDialogUtils.getDataObject(session, preReqIO[i].getObjectUUID());

                    if (null != dataObject) {
                        str = dataObject.getObjectName();
                    }
                    final GalBaseIOObject preReqObject = new GalBaseIOObject("GWFPreReqIO", type, logonToken);
                    // postCreateInit runs on the new object before any attribute is written.
                    preReqObject.postCreateInit();
                    preReqObject.setAttrValue("ID", preReqIO[i].getID());
                    preReqObject.setAttrValue("activityUID", preReqIO[i].getActivityUID());
                    preReqObject.setAttrValue("processUID", preReqIO[i].getProcessUID());
                    preReqObject.setAttrValue("objectUUID", preReqIO[i].getObjectUUID());
                    preReqObject.setAttrValue("gwftype", preReqIO[i].getType());
                    preReqObject.setAttrValue("user", preReqIO[i].getUser());
                    // With a data object the description is "<description> | <name>"; without one
                    // it is "<description> | ", keeping the separator with nothing after it.
                    if (null != dataObject) {
                        preReqObject.setAttrValue("description", new StringBuffer().append(preReqIO[i].getDescription()).append(" | ").append(str).toString());
                    } else {
                        preReqObject.setAttrValue("description", new StringBuffer().append(preReqIO[i].getDescription()).append(" | ").toString());
                    }
                    preReqObject.setAttrValue("isEvaluated", preReqIO[i].getIsEvaluated());
                    preReqObject.setAttrValue("datecreated", preReqIO[i].getDatecreated());
                    preReqObject.setAttrValue("isInput", preReqIO[i].getIsinput());
                    preReqObject.setAttrValue("isOutput", preReqIO[i].getIsoutput());
                    preReqObject.setAttrValue("controllerUID", preReqIO[i].getControllerUID());
                    preReqObject.setAttrValue("isControlled", preReqIO[i].getIsControlled());

                    ioObjects[count] = preReqObject;
                    ++count;
                }
            }
        } catch (final java.lang.Exception e) {            
        	trace.printError(e);
            ioObjects = null;
        } finally {
            trace.endMethod();
        }

        return ioObjects;

    }


    /**
     * Returns one page of the work-item inputs of a process, fetched by processUID alone through
     * getWIInputObjectFromDB. It uses the same clamping, skip jump and GWFPreReqIO attribute
     * mapping as getOutputObject. When no data object is found, the raw description is stored with
     * no separator. Any exception makes the result null.
     */
    public ENOVIDataObject[] getWIInputObject(final java.lang.String processUID, final ENOVIType type, final ENOVILogonToken logonToken, final int startWith, int pageSize) {

        final WSTrace trace = WSTraceMgr.startMethod("LCAJGalProcessMgmt.LCAJGalEpm.GalRelObjectBuilder", "GalRelObjectBuilder::getProcessInputObject");
        ENOVIDataObject[] ioObjects = new ENOVIDataObject[0];

        try {

            final GalIORelCore ioRelCore = new GalIORelCore();
            // Selection is by process only; there is no parentType or direction argument here.
            final GalPreReqIO[] preReqIO = ioRelCore.getWIInputObjectFromDB(processUID);

            // Example: 3 rows, startWith 0 and pageSize 50 clamp to pageSize 3.
            if (pageSize > preReqIO.length - startWith) {
                pageSize = Math.max(0, preReqIO.length - startWith);
            }

            int endWith = startWith + pageSize;            
            ioObjects = new ENOVIDataObject[pageSize];            
            int count = 0;
            String str = "";
            ENOVIDataObject dataObject = null;
            final CATSession session = CATSession.getCurrentSession();
            for (int i = 0; i < endWith; ++i) {
                if (i < startWith) {
                    i = startWith - 1;
                } else {
                    // get dataObject by using DM API
                    dataObject = LCAJDialogUtils.getDataObject(session, preReqIO[i].getObjectUUID());

                    if (null != dataObject) {
                        str = dataObject.getObjectName();
                    }
                    final GalBaseIOObject preReqObject = new GalBaseIOObject("GWFPreReqIO", type, logonToken);
                    preReqObject.postCreateInit();
                    preReqObject.setAttrValue("ID", preReqIO[i].getID());
                    preReqObject.setAttrValue("activityUID", preReqIO[i].getActivityUID());
                    preReqObject.setAttrValue("processUID", preReqIO[i].getProcessUID());
                    preReqObject.setAttrValue("objectUUID", preReqIO[i].getObjectUUID());
                    preReqObject.setAttrValue("gwftype", preReqIO[i].getType());
                    preReqObject.setAttrValue("user", preReqIO[i].getUser());
                    // The name suffix " | <name>" is added only when the session found the
                    // referenced object.
                    if (null != dataObject) {
                        preReqObject.setAttrValue("description", new StringBuffer().append(preReqIO[i].getDescription()).append(" | ").append(str).toString());
                    } else {
                        preReqObject.setAttrValue("description", preReqIO[i].getDescription());
                    }
                    preReqObject.setAttrValue("isEvaluated", preReqIO[i].getIsEvaluated());
                    preReqObject.setAttrValue("datecreated", preReqIO[i].getDatecreated());
                    preReqObject.setAttrValue("isInput", preReqIO[i].getIsinput());
                    preReqObject.setAttrValue("isOutput", preReqIO[i].getIsoutput());
                    preReqObject.setAttrValue("controllerUID", preReqIO[i].getControllerUID());
                    preReqObject.setAttrValue("isControlled", preReqIO[i].getIsControlled());

                    ioObjects[count] = preReqObject;
                    ++count;
                }
            }
        } catch (final java.lang.Exception e) {            
        	trace.printError(e);
            ioObjects = null;
        } finally {
            trace.endMethod();
        }

        return ioObjects;

    }


    /**
     * Work-item output counterpart of getWIInputObject, reading rows through
     * getWIOutputObjectFromDB and building each entry the same way, including storing the bare
     * description when no data object is found.
     */
    public ENOVIDataObject[] getWIOutputObject(final java.lang.String processUID, final ENOVIType type, final ENOVILogonToken logonToken, final int startWith, int pageSize) {

        final WSTrace trace = WSTraceMgr.startMethod("LCAJGalProcessMgmt.LCAJGalEpm.GalRelObjectBuilder", "GalRelObjectBuilder::getProcessInputObject");
        ENOVIDataObject[] ioObjects = new ENOVIDataObject[0];

        try {

            final GalIORelCore ioRelCore = new GalIORelCore();
            final GalPreReqIO[] preReqIO = ioRelCore.getWIOutputObjectFromDB(processUID);

            // Same clamp as the other I/O getters: pageSize never exceeds the rows left after
            // startWith and never drops below 0.
            if (pageSize > preReqIO.length - startWith) {
                pageSize = Math.max(0, preReqIO.length - startWith);
            }
                        
            int endWith = startWith + pageSize;            
            ioObjects = new ENOVIDataObject[pageSize];            
            int count = 0;            
            ENOVIDataObject dataObject = null;
            final CATSession session = CATSession.getCurrentSession();
            for (int i = 0; i < endWith; ++i) {                
                if (i < startWith) {
                    i = startWith - 1;
                } else {
                    // get dataObject by using DM API
                    dataObject = LCAJDialogUtils.getDataObject(session, preReqIO[i].getObjectUUID());

                    // str is reset on every row here, so a row whose object is missing starts from
                    // an empty name.
                    String str = "";
                    if (null != dataObject) {
                        str = dataObject.getObjectName();
                    }

                    final GalBaseIOObject preReqObject = new GalBaseIOObject("GWFPreReqIO", type, logonToken);
                    preReqObject.postCreateInit();
                    preReqObject.setAttrValue("ID", preReqIO[i].getID());
                    preReqObject.setAttrValue("activityUID", preReqIO[i].getActivityUID());
                    preReqObject.setAttrValue("processUID", preReqIO[i].getProcessUID());
                    preReqObject.setAttrValue("objectUUID", preReqIO[i].getObjectUUID());
                    preReqObject.setAttrValue("gwftype", preReqIO[i].getType());
                    preReqObject.setAttrValue("user", preReqIO[i].getUser());
                    if (null != dataObject) {
                        preReqObject.setAttrValue("description", new StringBuffer().append(preReqIO[i].getDescription()).append(" | ").append(str).toString());
                    } else {
                        preReqObject.setAttrValue("description", preReqIO[i].getDescription());
                    }
                    preReqObject.setAttrValue("isEvaluated", preReqIO[i].getIsEvaluated());
                    preReqObject.setAttrValue("datecreated", preReqIO[i].getDatecreated());
                    preReqObject.setAttrValue("isInput", preReqIO[i].getIsinput());
                    preReqObject.setAttrValue("isOutput", preReqIO[i].getIsoutput());
                    preReqObject.setAttrValue("controllerUID", preReqIO[i].getControllerUID());
                    preReqObject.setAttrValue("isControlled", preReqIO[i].getIsControlled());

                    ioObjects[count] = preReqObject;
                    ++count;
                }
            }
        } catch (final java.lang.Exception e) {            
        	trace.printError(e);
            ioObjects = null;
        } finally {
            trace.endMethod();
        }

        return ioObjects;

    }


    /**
     * Returns one page of the child actions of a process or activity, read from GWFATTACHMENT rows
     * flagged isChildAction='true'. pageSize is clamped as in the I/O getters, but the loop starts
     * directly at startWith instead of skipping forward. The child attribute holds the referenced
     * object's V_ID, or the GalWorkflowStates "notavailable" label when the object is not found.
     * Failures are traced by message only, and the method returns an empty array, never null.
     */
    public ENOVIDataObject[] getGWFChildActions(final java.lang.String objectUUID, final java.lang.String parentType, final ENOVIType type, final ENOVILogonToken logonToken, final int startWith, int pageSize) {

        final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalRelObjectBuilder::getGWFChildActions");
        final CATSession session = CATSession.getCurrentSession();        
        final ENOVIDataObject[] dataObject = null;        
        final ENOVIDataObject dataObject2[] = null;
        ENOVIDataObject[] childActionObjects = null;

        try {
            // Retrieve the child action(s) of the process/activity from the database
            GalChildAction[] childAction;
            // Only the exact value "GWFProcessInstance" filters on processUID; any other
            // parentType, null included, filters on activityUID.
            if ("GWFProcessInstance".equals(parentType)) {
                childAction = getChildActionsFromDB("processUID", objectUUID);
            } else {
                childAction = getChildActionsFromDB("activityUID", objectUUID);
            }
            // Take the ENOVIDataObject(s) from database and load them into the corresponding object(s).
            if (null != childAction) {
                // Example: 12 child actions, startWith 10 and pageSize 5 give pageSize 2, endWith
                // 12 and a two-slot result.
                if (pageSize > childAction.length - startWith) {
                    pageSize = Math.max(0, childAction.length - startWith);
                }                
                final int endWith = startWith + pageSize;
                int count = 0;
                childActionObjects = new ENOVIDataObject[pageSize];
                // i and count advance together, so slot count always holds row startWith + count.
                for (int i = startWith; i < endWith; ++i, ++count) {
                    // get dataObject by using DM API
                    final ENOVIDataObject[] childDataObject = new ENOVIDataObject[1];
                    // Each lookup uses the session obtained once at method entry.
                    childDataObject[0] = LCAJDialogUtils.getDataObject(session, childAction[i].getObjectUUID());
                    final GalBaseChildAction galChildAction = new GalBaseChildAction("GWFChildAction", type, logonToken);
                    galChildAction.postCreateInit();
                    galChildAction.setAttrValue("ID", childAction[i].getID());
                    galChildAction.setAttrValue("activityUID", childAction[i].getActivityUID());
                    galChildAction.setAttrValue("processUID", childAction[i].getProcessUID());
                    galChildAction.setAttrValue("objectUUID", childAction[i].getObjectUUID());
                    // A missing object still yields an entry; only its child attribute switches to
                    // the not-available label.
                    if (null == childDataObject[0]) {
                        // child object not found
                        galChildAction.setAttrValue("child", GalObjectBuilder.getValue("GalWorkflowStates", "notavailable"));
                    } else {
                        galChildAction.setAttrValue("child", childDataObject[0].getAttrString("V_ID"));
                    }
                    // The remaining values, dates and flags included, are copied as read from the
                    // row, with no local-time formatting or label lookup; getOneGWFChildAction is
                    // the variant that formats them.
                    galChildAction.setAttrValue("process", childAction[i].getProces());
                    galChildAction.setAttrValue("parent", childAction[i].getParent());
                    galChildAction.setAttrValue("objectType", childAction[i].getObjectType());
                    galChildAction.setAttrValue("description", childAction[i].getDescription());
                    galChildAction.setAttrValue("creator", childAction[i].getCreator());
                    galChildAction.setAttrValue("dateCreated", childAction[i].getDateCreated());
                    galChildAction.setAttrValue("dateModified", childAction[i].getDateModified());
                    galChildAction.setAttrValue("checkLifecycle", childAction[i].getCheckLifecycle());
                    galChildAction.setAttrValue("isChildAction", childAction[i].getIsChildAction());
                    galChildAction.setAttrValue("controller", childAction[i].getController());
                    galChildAction.setAttrValue("isControlled", childAction[i].getIsControlled());

                    childActionObjects[count] = galChildAction;
                }
            } else {
                childActionObjects = new ENOVIDataObject[0];
            }
        } catch (final java.lang.Exception e) {
        	// Only the message is traced, not the stack; the caller cannot tell a failure from an
        	// empty result.
        	trace.printError(e.getMessage());
            childActionObjects = new ENOVIDataObject[0];
        } finally {
            trace.endMethod();
        }

        return childActionObjects;

    }


    /**
     * Converts one child action record into a one-element GWFChildAction array for display.
     * Compared with the paged getter, it reads the referenced object with ENOVTypeMask.READ_MASK,
     * converts both dates from GMT to local time through GalHelperHistory, and replaces the
     * checkLifecycle, isChildAction and isControlled values with their GalWorkflowStates labels. A
     * null record or any failure yields an empty array.
     */
    public ENOVIDataObject[] getOneGWFChildAction(final GalChildAction childAction, final ENOVIType type, final ENOVILogonToken logonToken) {

        final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalRelObjectBuilder::getOneGWFChildAction");
        final CATSession session = CATSession.getCurrentSession();        
        final ENOVIDataObject[] dataObject = new ENOVIDataObject[1];
        ENOVIDataObject[] childActionObjects = null;

        try {
            if (null != childAction) {
                // get dataObject by using DM API
                dataObject[0] = LCAJDialogUtils.getDataObject(session, childAction.getObjectUUID(), ENOVTypeMask.READ_MASK);

                final ENOVIDataObject[] childDataObject = new ENOVIDataObject[1];
                final GalBaseChildAction galChildAction = new GalBaseChildAction("GWFChildAction", type, logonToken);
                galChildAction.postCreateInit();
                galChildAction.setAttrValue("ID", childAction.getID());
                galChildAction.setAttrValue("activityUID", childAction.getActivityUID());
                galChildAction.setAttrValue("processUID", childAction.getProcessUID());
                galChildAction.setAttrValue("objectUUID", childAction.getObjectUUID());
                galChildAction.setAttrValue("process", childAction.getProces());
                galChildAction.setAttrValue("parent", childAction.getParent());
                // As in the paged getter, the child attribute shows V_ID when found, or the
                // "notavailable" label otherwise.
                if (null == dataObject[0]) {
                    // child object not found
                    galChildAction.setAttrValue("child", GalObjectBuilder.getValue("GalWorkflowStates", "notavailable"));
                } else {
                    galChildAction.setAttrValue("child", dataObject[0].getAttrString("V_ID"));
                }
                galChildAction.setAttrValue("objectType", childAction.getObjectType());
                galChildAction.setAttrValue("description", childAction.getDescription());
                galChildAction.setAttrValue("creator", childAction.getCreator());
                GalHelperHistory historyHelper=new GalHelperHistory();
                // The casts require the record's dates to be Timestamps, as getChildActionsFromDB
                // produces them; any other type throws ClassCastException, and the catch returns
                // an empty array.
                galChildAction.setAttrValue("dateCreated", historyHelper.formatDateFromGmtToLocal((Timestamp) childAction.getDateCreated()));
                galChildAction.setAttrValue("dateModified", historyHelper.formatDateFromGmtToLocal((Timestamp) childAction.getDateModified()));
                // The record's flag strings are used as GalWorkflowStates keys, so a stored value
                // is shown as the label under that same key rather than as raw text.
                galChildAction.setAttrValue("checkLifecycle", GalObjectBuilder.getValue("GalWorkflowStates", childAction.getCheckLifecycle()));
                galChildAction.setAttrValue("isChildAction", GalObjectBuilder.getValue("GalWorkflowStates", childAction.getIsChildAction()));
                galChildAction.setAttrValue("controller", childAction.getController());
                galChildAction.setAttrValue("isControlled", GalObjectBuilder.getValue("GalWorkflowStates", childAction.getIsControlled()));
                childDataObject[0] = galChildAction;
                // Only a fully built object reaches the result; a failure before this point leaves
                // childActionObjects null, and the catch then replaces it with an empty array.
                childActionObjects = childDataObject;
            } else {
                childActionObjects = new ENOVIDataObject[0];
            }
        } catch (final java.lang.Exception e) {
        	trace.printError(e.getMessage());
            childActionObjects = new ENOVIDataObject[0];
        } finally {
            trace.endMethod();
        }

        return childActionObjects;

    }


    /**
     * Converts one attachment record into a one-element GWFAttachment array, adding the attached
     * object's name when the session finds it. On any failure it returns null instead of an array
     * and only prints the message to the trace. The paged getter above relies on this exact shape
     * and takes element 0.
     */
    public ENOVIDataObject[] getGWFAttachments(final GalAttachment attachment, final ENOVIType type, final ENOVILogonToken logonToken) {

        final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalRelObjectBuilder::getGWFAttachments");
        ENOVIDataObject[] attachObjects = null;

        try {

            attachObjects = new ENOVIDataObject[1];
            // get dataObject by using DM API
            final CATSession session = CATSession.getCurrentSession();
            String str = "";
            // A null attachment record fails here with a NullPointerException, and the catch turns
            // that into a null result.
            final ENOVIDataObject dataObject = LCAJDialogUtils.getDataObject(session, attachment.getAttachObjUUID());
            if (null != dataObject) {
                str = dataObject.getObjectName();
            }
            final GalBaseAttachment attachmentBaseObj = new GalBaseAttachment("GWFAttachment", type, logonToken);
            attachmentBaseObj.postCreateInit();
            attachmentBaseObj.setAttrValue("ID", attachment.getID());
            attachmentBaseObj.setAttrValue("activityUID", attachment.getActivityUID());
            attachmentBaseObj.setAttrValue("processUID", attachment.getProcessUID());
            attachmentBaseObj.setAttrValue("objectUUID", attachment.getAttachObjUUID());
            attachmentBaseObj.setAttrValue("objectType", attachment.getAttachObjectType());
            // The separator here is "|  ", a pipe followed by two spaces, so descriptions read
            // "<description>|  <name>", unlike the " | " used by the I/O getters.
            if (null != dataObject) {
                attachmentBaseObj.setAttrValue("description", new StringBuffer().append(attachment.getDescription()).append("|  ").append(str).toString());
            } else {
                attachmentBaseObj.setAttrValue("description", attachment.getDescription());
            }

            attachmentBaseObj.setAttrValue("creator", attachment.getCreator());
            attachmentBaseObj.setAttrValue("dateCreated", attachment.getDateCreated());
            attachmentBaseObj.setAttrValue("dateModified", attachment.getDateModified());
            // Records built by getGalAttachments always carry Boolean.FALSE here.
            attachmentBaseObj.setAttrValue("IsChildAction", attachment.getIsChildAction());
            attachObjects[0] = attachmentBaseObj;
        } catch (final java.lang.Exception e) {
            // The message is printed with println, not printError, so failures appear as ordinary
            // trace lines.
            trace.println(e.getMessage());
            attachObjects = null;
        } finally {
            trace.endMethod();
        }

        return attachObjects;

    }


    /**
     * Builds the attachment query for one process or activity and returns its rows as
     * GalAttachment records. Only rows with isChildAction='false' are selected, so child actions
     * never appear here. The uid is embedded as a quoted literal after escapeSqlValue, and a
     * GalException from getGalAttachments propagates to the caller.
     */
    public static GalAttachment[] getGalAttachmentsFromDBWithUID(final java.lang.String uid, final java.lang.String parentType) throws GalException {

        // Same column rule as getGWFChildActions: processUID only for "GWFProcessInstance",
        // activityUID for anything else.
        String queryColumn = "activityUID";
        if ("GWFProcessInstance".equals(parentType)) {
            queryColumn = "processUID";
        }

        final StringBuffer selectAllQuery = new StringBuffer("SELECT  ");        
        // These nine columns, in this order, must match the nine-per-row offsets that
        // getGalAttachments reads.
        selectAllQuery.append("ID, activityUID, processUID, objectUUID, attachObjType, description, creator, datecreated, datemodified ");
        selectAllQuery.append(" FROM PORTAL.GWFATTACHMENT").append(" WHERE ");
        // Example: the uid a'b is written into the query as 'a''b'.
        selectAllQuery.append(queryColumn).append("='").append(escapeSqlValue(uid)).append("'");
        selectAllQuery.append("AND isChildAction").append("='false'");

        final GalAttachment[] galAttachment = getGalAttachments(selectAllQuery.toString());
        return galAttachment;

    }


    /**
     * Looks attachments up by ID without any isChildAction filter, so a child action row can come
     * back too, still marked FALSE by getGalAttachments.
     */
    public static GalAttachment[] getGalAttachmentsFromDBWithID(final java.lang.String id) throws GalException {

        final StringBuffer selectAllQuery = new StringBuffer("SELECT  ");        
        selectAllQuery.append("ID, activityUID, processUID, objectUUID, attachObjType, description, creator, datecreated, datemodified ");
        selectAllQuery.append(" FROM PORTAL.GWFATTACHMENT").append(" WHERE ");
        // The ID is quoted and escaped the same way as the uid in the previous query.
        selectAllQuery.append("ID").append("='").append(escapeSqlValue(id)).append("'");

        final GalAttachment[] galAttachment = getGalAttachments(selectAllQuery.toString());

        return galAttachment;

    }


    /**
     * Returns every row of the attachment table, child actions included, each marked FALSE by
     * getGalAttachments.
     */
    public static GalAttachment[] getGalAttachmentsFromDB() throws GalException {
        final StringBuffer selectAllQuery = new StringBuffer("SELECT  ");        
        selectAllQuery.append("ID, activityUID, processUID, objectUUID, attachObjType, description, creator, datecreated, datemodified ");
        selectAllQuery.append(" FROM PORTAL.GWFATTACHMENT");

        final GalAttachment[] galAttachment = getGalAttachments(selectAllQuery.toString());

        return galAttachment;

    }


    /**
     * Runs a nine-column attachment query through DBConnect.getDataList and rebuilds records from
     * the flat result list. The list is read as consecutive groups of nine values, one group per
     * row, in the order of the select list. Example: the row at index 2 starts at list index 18,
     * and its description sits at 23. Exceptions are not caught here; only the trace is ended.
     */
    public static GalAttachment[] getGalAttachments(final java.lang.String sqlQuery) throws GalException {

        final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalRelObjectBuilder::getGalAttachments");
        GalAttachment[] galAttachment = null;
        
        try {
            // The full SQL text is written to the trace on every call.
            trace.println("GalRelObjectBuilder::getGalAttachments, sqlquery: " + sqlQuery);

            final ArrayList objAttList = new DBConnect().getDataList(sqlQuery, 9);
            // A null or empty list produces an empty array, never null.
            if (null != objAttList && 0 < objAttList.size()) {
                // Integer division: 20 values give 2 records, and the last two values are not
                // read.
                final int attachCount = objAttList.size() / 9;
                galAttachment = new GalAttachment[attachCount];
                GalAttachment tempGalAttachment = null;
                for (int i = 0; i < attachCount; ++i) {                                        
                    final String poctat_oid = (String) objAttList.get(9 * i + 0);
                    final String activityUID = (String) objAttList.get(9 * i + 1);
                    final String processUID = (String) objAttList.get(9 * i + 2);
                    final String poctat_mo_oid = (String) objAttList.get(9 * i + 3);
                    final String poctat_type = (String) objAttList.get(9 * i + 4);
                    final String poctat_description = (String) objAttList.get(9 * i + 5);
                    final String poctat_creator = (String) objAttList.get(9 * i + 6);
                    final String str1 = (String) objAttList.get(9 * i + 7);                    
                    // Both date columns arrive as strings and are parsed by
                    // GalDateFormatter.formatReportingDateLocalAsDate before the record is built.
                    final java.util.Date poctat_cre_date = GalDateFormatter.formatReportingDateLocalAsDate(str1);
                    final String str2 = (String) objAttList.get(9 * i + 8);
                    final java.util.Date poctat_cre_date1 = GalDateFormatter.formatReportingDateLocalAsDate(str2);
                                        
                    // Every record is marked as not a child action, whatever the row holds,
                    // because that column is not selected.
                    tempGalAttachment = new GalAttachment(poctat_oid, activityUID, processUID, poctat_mo_oid, poctat_type, poctat_description, poctat_creator, poctat_cre_date, poctat_cre_date1, 
                    		java.lang.Boolean.FALSE);// poctat_ischild:true=child action.false=no
                    galAttachment[i] = tempGalAttachment;
                }
            } else {
                galAttachment = new GalAttachment[0];
            }
        } finally {
            trace.endMethod();
        }

        return galAttachment;

    }


    /**
     * Loads the child action rows matching one column through a prepared statement and returns
     * them as GalChildAction records in result-set order. gwfColumn is concatenated into the SQL
     * as a column name, while gwfValue is bound as parameter 1, so gwfColumn must be a real column
     * such as the processUID or activityUID the callers pass. Returns an empty array when nothing
     * matches.
     */
    public GalChildAction[] getChildActionsFromDB(final java.lang.String gwfColumn, final java.lang.String gwfValue) throws GalException {

        final Vector objAttList = new Vector();
        GalChildAction tempGalChildAction = null;
        GalChildAction[] galChildAction = null;
        final StringBuffer selectAllQuery = new StringBuffer("SELECT ");        
        selectAllQuery.append("ID,activityUID,processUID,objectUUID,attachObjType,description,creator,datecreated,datemodified,checkLifecycle,isChildAction,controller,isControlled ");
        // The table name comes from IDBConstant, while the attachment helpers above name
        // PORTAL.GWFATTACHMENT directly.
        selectAllQuery.append("FROM ").append(IDBConstant.TABLE_GWFATTACHMENT).append(" WHERE ").append(gwfColumn).append("=? AND isChildAction='true'");
        final String sqlQuery = selectAllQuery.toString();
        // The connection is opened before the try block, and the finally block closes it on every
        // path.
        Connection dbConnection = new DBConnect().getConnection();
        PreparedStatement stmt = null;
        ResultSet rset = null;
        int attCount = 0;

        try {        	
            stmt = dbConnection.prepareStatement(sqlQuery);
            // The value is bound, not concatenated, so quotes in it need no escaping.
            stmt.setString(1, gwfValue);
            rset = stmt.executeQuery();
            String poctat_oid = null;
            String activityUID = null;
            String processUID = null;
            String poctat_mo_oid = null;
            String poctat_type = null;
            String poctat_description = null;
            String poctat_creator = null;
            Timestamp poctat_cre_date = null;
            Timestamp poctat_mod_date = null;
            String poctat_checklifecycle = null;
            String poctat_ischild = null;
            String poctat_controller = null;
            String poctat_iscontrolled = null;

            while (rset.next()) {
                
                // Columns are read by label, and JDBC matches labels without regard to case, so
                // "dateCreated" and "IsChildAction" find the lower-case names in the select list.
                poctat_oid = rset.getString("ID");
                activityUID = rset.getString("activityUID");
                processUID = rset.getString("processUID");
                poctat_mo_oid = rset.getString("objectUUID");
                poctat_type = rset.getString("attachObjType");
                poctat_description = rset.getString("description");
                poctat_creator = rset.getString("creator");
                // Dates are read as Timestamps, which the casts in getOneGWFChildAction depend on.
                poctat_cre_date = rset.getTimestamp("dateCreated");                
                poctat_mod_date = rset.getTimestamp("dateModified");                
                poctat_checklifecycle = rset.getString("checkLifecycle");
                poctat_ischild = rset.getString("IsChildAction");
                poctat_controller = rset.getString("controller");
                poctat_iscontrolled = rset.getString("isControlled");
                tempGalChildAction = new GalChildAction(poctat_oid, activityUID, processUID, poctat_mo_oid, poctat_type, poctat_description, poctat_creator, poctat_cre_date, poctat_mod_date, poctat_ischild, poctat_checklifecycle,
                		poctat_controller, poctat_iscontrolled);
                objAttList.add(tempGalChildAction);
                ++attCount;
            }
            // The collected Vector is copied into a typed array sized to the number of rows read.
            galChildAction = new GalChildAction[objAttList.size()];
            for (int i = 0; i < objAttList.size(); ++i) {
                galChildAction[i] = (GalChildAction) objAttList.get(i);
            }
        } catch (final SQLException e) {
            // The stack trace is printed, then the error is rethrown as GalException with code
            // E1001 and the driver's message.
            e.printStackTrace();
            throw new GalException("E1001", e.getMessage());
        } finally {
            // Closes the result set, the statement and then the connection, skipping any that were
            // never opened; a close error is printed, not thrown.
            try {
                if (rset != null) {
                    rset.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
                if (dbConnection != null) {
                    dbConnection.close();
                }
            } catch (final SQLException e) {
                e.printStackTrace();
            }
        }

        return galChildAction;

    }


    // Doubles single quotes so the value cannot leave its SQL string literal.
    private static String escapeSqlValue(final java.lang.String value) {
        // Example: O'Neil becomes O''Neil. A null is returned as null, which StringBuffer.append
        // then writes into the query as the text null.
        return value == null ? null : value.replace("'", "''");
    }


}
