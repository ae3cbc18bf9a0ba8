/*
 * Resolves the objects linked to a given data object into session data objects. Attachments,
 * activity reports and related ECRs are found by persistantOID through GalAttachmentManager, and
 * each returned UID is loaded through the current CATSession. getRealObject instead reloads an
 * object from the part of its id after the first colon. Each lookup catches its own exceptions,
 * prints them and returns null, so callers must tell null (failure) apart from an empty array
 * (nothing linked).
 */
package ca.quavivex.content;

import ca.quavivex.reporting.Reporter;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;

import java.util.ArrayList;

public class GalAttachmentRelHandler {
    private static final String TRACE_NAME = "GalTrace.Workflow";

    public GalAttachmentRelHandler() {
    }

    /**
     * Returns a one-element array holding the object loaded from the id text after the first
     * colon. With "ab:12" the index is 2 and "12" is loaded. Without a colon, indexOf gives -1, so
     * the whole id is used. logonToken is not used.
     */
    public static ENOVIDataObject[] getRealObject(ENOVIDataObject object, ENOVILogonToken logonToken) {
        ENOVIDataObject[] objects = null;
        try {
            objects = new ENOVIDataObject[1];
            CATSession session = CATSession.getCurrentSession();
            int index = object.getAttrString("id").indexOf(":");
            String id = object.getAttrString("id").substring(index + 1, object.getAttrString("id").length());
            ENOVIDataObject dataObject = LCAJDialogUtils.getDataObject(session, id);
            objects[0] = dataObject;
        } catch (Exception e) {
            System.out.println("Exception in getRealObject: " + e.getMessage());
            return null;
        }
        return objects;
    }

    public static ENOVIDataObject[] getAttachments(ENOVIDataObject object, ENOVILogonToken logonToken) {
        WSTrace trace = WSTraceMgr.startMethod("GalTrace.Workflow", "GalAttachmentRelHandler.getAttachments");
        ENOVIDataObject[] objects = null;
        try {
            String id = object.getAttrString("persistantOID");
            String[] uids = GalAttachmentManager.getAttachedDocuments(id);
            ArrayList list = new ArrayList();

            CATSession session = CATSession.getCurrentSession();
            // UIDs whose object cannot be loaded are skipped, so the result can be shorter than
            // uids. A null or empty uids gives an empty array.
            if ((uids != null) && (uids.length > 0)) {
                for (int i = 0; i < uids.length; i++) {
                    ENOVIDataObject dataObject = LCAJDialogUtils.getDataObject(session, uids[i]);
                    if (dataObject == null) {
                        System.out.println("Error : object might have been deleted!");
                        continue;
                    }
                    list.add(dataObject);
                }
            }
            // The raw ArrayList holds untyped elements, so they are copied into a typed array.
            objects = new ENOVIDataObject[list.size()];
            for (int i = 0; i < list.size(); i++) {
                objects[i] = ((ENOVIDataObject) list.get(i));
            }

            return objects;
        } catch (Exception e) {
            System.out.println("Exception in getAttachments: " + e.getMessage());
            objects = null;
        } finally {
            // The trace is closed on every path, both after the early return and after an
            // exception.
            trace.endMethod();
        }
        return objects;
    }

    /**
     * Returns a single space, not an empty string, for null, for empty input, or for the literal
     * text "null". Any other string is returned unchanged.
     */
    public static String null2Empty(String str) {
        String newStr = " ";

        if ((str != null) && !"null".equals(str) && (str.length() != 0)) {
            newStr = str;
        }
        return newStr;
    }

    /**
     * Returns one activity report per attached activity UUID, taking the first element of each
     * report lookup. Unlike the other lookups nothing is skipped, so the array length matches the
     * UUID count.
     */
    public static ENOVIDataObject[] getActivities(ENOVIDataObject object, ENOVILogonToken logonToken) {
        ENOVIDataObject[] objects = null;
        try {
            int length = 0;
            String id = object.getAttrString("persistantOID");
            String[] uids = GalAttachmentManager.getAttachedActivitiesUUIDs(id);
            if ((uids != null) && (uids.length > 0))
                length = uids.length;
            // When no UUIDs are found, the empty array is returned.
            objects = new ENOVIDataObject[length];
            // The report type is resolved once with read access and reused for every UUID.
            ENOVIType type = ENOVTypeFactory.getTypeEngine(logonToken).getType("GWFActivityReport", ENOVTypeMask.READ_MASK);
            System.out.println("GalAttachmentRelHandler::getActivities,  ENOVIType type: " + type);

            if ((uids != null) && (uids.length > 0)) {
                for (int i = 0; i < uids.length; i++) {
                    objects[i] = Reporter.getActivitiesReports(uids[i], type, logonToken)[0];
                }

                return objects;
            }
            return objects;
        } catch (Exception e) {
            System.out.println("Exception in getActivities: " + e.getMessage());
            objects = null;
        }
        return objects;
    }

    /**
     * Loads the ECRs related to the object's persistantOID and skips any that cannot be loaded. It
     * follows the same result rules as getAttachments.
     */
    public static ENOVIDataObject[] getLCAECR(ENOVIDataObject object, ENOVILogonToken logonToken) {
        ENOVIDataObject[] objects = null;
        try {
            ArrayList list = new ArrayList();
            String id = object.getAttrString("persistantOID");
            String[] uids = GalAttachmentManager.getRelatedECR(id);
            CATSession session = CATSession.getCurrentSession();
            if ((uids != null) && (uids.length > 0)) {
                for (int i = 0; i < uids.length; i++) {
                    ENOVIDataObject dataObject = LCAJDialogUtils.getDataObject(session, uids[i]);
                    if (dataObject == null) {
                        System.out.println("Error : object might have been deleted!");
                        continue;
                    }
                    list.add(dataObject);
                }
            }
            objects = new ENOVIDataObject[list.size()];
            for (int i = 0; i < list.size(); i++) {
                objects[i] = ((ENOVIDataObject) list.get(i));
            }
            return objects;
        } catch (Exception e) {
            System.out.println("Exception in getLCAECR: " + e.getMessage());
            objects = null;
        }
        return objects;
    }

    /**
     * Works the same as the other getLCAECR, but takes the identifier directly, with no data
     * object or logon token.
     */
    public static ENOVIDataObject[] getLCAECR(String newId) {
        ENOVIDataObject[] objects = null;
        try {
            String id = newId;
            String[] uids = GalAttachmentManager.getRelatedECR(id);
            ArrayList list = new ArrayList();
            CATSession session = CATSession.getCurrentSession();
            if ((uids != null) && (uids.length > 0)) {
                for (int i = 0; i < uids.length; i++) {
                    ENOVIDataObject dataObject = LCAJDialogUtils.getDataObject(session, uids[i]);
                    if (dataObject == null) {
                        System.out.println("Error : object might have been deleted!");
                        continue;
                    }
                    list.add(dataObject);
                }
            }
            objects = new ENOVIDataObject[list.size()];
            for (int i = 0; i < list.size(); i++) {
                objects[i] = ((ENOVIDataObject) list.get(i));
            }
            return objects;
        } catch (Exception e) {
            System.out.println("Exception in getLCAECR: " + e.getMessage());
            objects = null;
        }
        return objects;
    }
}
