/*
 * Resolves the input and output objects of workflow activity instances, either from an ENOIO
 * structure in an activity's container or from "ENOIO" terms in its exit condition, and turns them
 * into IOObject lists. Those lists become SQL fragments that insertIOObjectsToDB and
 * updateIOObjectsToDB run as JDBC batches against the prerequisite IO table, with getIOObjectLists
 * choosing which objects need an insert and which an update. While fragments are built,
 * manageIOObjectInsert records in the IO controller table which process controls each object.
 * manageProcessEvents and manageRealObjectRemove pass that control to another process. The held
 * ExecutionService serves instance lookups and process state checks, so it must be set before any
 * method that reaches it.
 */
package ca.quavivex.reporting.IOObject;

import ca.quavivex.DBConnect;
import ca.quavivex.GalException;
import ca.quavivex.IConstants;
import ca.quavivex.UUIDGenerator;
import ca.quavivex.epm.relation.type.IOObject;
import ca.quavivex.reporting.AuditListener;
import ca.quavivex.reporting.IDBConstant;

import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.Container;
import com.ibm.workflow.api.ContainerElement;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;
import com.ibm.workflow.api.ProcessInstance;
import com.ibm.workflow.api.ProcessInstancePackage.ExecutionState;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

public class GalIOResolveHelper implements IConstants {
    /**
     * Workflow service used for instance lookups and state checks; it stays null after the
     * no-argument constructor until setService is called. getActivityInstance and
     * getProcessInstance always read it, while createIOColsValueArray and manageIOObjectInsert
     * read it only on some paths.
     */
    private ExecutionService service;

    public GalIOResolveHelper(final ExecutionService ess) {
        setService(ess);
    }

    public GalIOResolveHelper() {
        super();
    }

    /**
     * @param service
     *            The service to set.
     */
    public void setService(final ExecutionService service) {
        this.service = service;
    }

    /**
     * @return Returns the service.
     */
    public ExecutionService getService() {
        return service;
    }

    /**
     * Refreshes the service before the lookup by persistent id; with no service set this throws
     * NullPointerException.
     */
    public ActivityInstance getActivityInstance(final String actUid) throws Exception {
        ActivityInstance actInst = null;

        ExecutionService ecs = getService();
        ecs.refresh();
        actInst = ecs.persistentActivityInstance(actUid);
        return actInst;
    }

    /**
     * Same refresh-then-lookup sequence as getActivityInstance, for a process instance.
     */
    public ProcessInstance getProcessInstance(final String procUid) throws Exception {
        ProcessInstance procInst = null;

        ExecutionService ecs = getService();
        ecs.refresh();
        procInst = ecs.persistentProcessInstance(procUid);
        return procInst;
    }

    /**
     * Retrieves the list of output objects of an activity instance from the ENOIO element of its output container.
     * 
     * @param actInfoObj
     * @return
     * @throws Exception
     */
    public ArrayList getOutputObjectsToUpdate(final Object actInfoObj) throws Exception {
        ArrayList alist = new ArrayList();
        IOObject ioObj = null;
        Container vOutContainer = null;

        // Only an ActivityInstance supplies the output container; the container is dereferenced
        // below, so callers must pass one.
        if (actInfoObj instanceof ActivityInstance) {
            ActivityInstance actInst = (ActivityInstance) actInfoObj;
            vOutContainer = actInst.outContainer();
        }

        ContainerElement enoioElem = null;

        // A failure to list the container's members is printed and leaves enoioElem null, which
        // getIOObjectsFromContainerElements turns into an empty list rather than an error.
        try {
            enoioElem = getENOIOElement(vOutContainer.structMembers());
        } catch (FmcException e) {
            System.out.println("Element Not Found in Container : " + e.getMessage());
        }
        alist = getIOObjectsFromContainerElements(enoioElem);

        return alist;
    }

    /**
     * Resolves the IO objects of an activity instance: for "IN" from the ENOIO element of its input container, for
     * "OUT" from its exit condition.
     * 
     * @param actInfoObj
     * @param ioType
     * @return
     * @throws Exception
     */
    public ArrayList resolveIOObjectType(final Object actInfoObj, final String ioType) throws Exception {
        ArrayList alist = new ArrayList();
        IOObject ioObj = null;
        Container inCntr = null;

        // "IN" takes the ENOIO structure from the input container and falls through to the shared
        // resolution below; "OUT" never touches a container, it parses the exit condition and
        // returns early.
        if (actInfoObj instanceof ActivityInstance) {
            if ("IN".equals(ioType)) {
                ActivityInstance actInst = (ActivityInstance) actInfoObj;
                inCntr = actInst.inContainer();
            } else {
                if ("OUT".equals(ioType)) {
                    ActivityInstance actInst = (ActivityInstance) actInfoObj;
                    String exitCondition = actInst.exitCondition();
                    System.out.println("EXitCondition : " + exitCondition);
                    // An activity with no exit condition has no output objects, so the empty list
                    // is returned.
                    if (null == exitCondition || "".equals(exitCondition))
                        return alist;

                    // Objects built from the exit condition carry a name, a type and an index but
                    // an empty value; see parseExitCondition.
                    alist = parseExitCondition(exitCondition);
                    return alist;
                }
            }
        }

        // resolve container
        ContainerElement enoioElem = null;

        // As in getOutputObjectsToUpdate, a failed member listing leaves the element null and
        // yields an empty list.
        try {
            enoioElem = getENOIOElement(inCntr.structMembers());
        } catch (FmcException e) {
            System.out.println("Element Not Found in Container : " + e.getMessage());
        }
        alist = getIOObjectsFromContainerElements(enoioElem);

        return alist;
    }

    /**
     * @param contElems
     * @return
     */
    public ContainerElement getENOIOElement(final ContainerElement[] contElems) {
        // Depth-first search: an element's own name is checked before its struct members are
        // searched, so the first "ENOIO" in document order wins, e.g. members [A containing ENOIO,
        // ENOIO] return the one inside A. An FmcException at this level ends this level's search
        // with null, while one inside a nested call only makes that branch return null and the
        // loop goes on. No match also returns null.
        try {
            for (int n = 0; n < contElems.length; n++) {
                ContainerElement contElem = contElems[n];

                String enoioName = contElem.name();
                System.out.println("Investigating container element named " + enoioName);

                if ("ENOIO".equals(enoioName)) {
                    return contElem;
                }

                // Look for the ENOIO element in the child elements.
                ContainerElement[] structMembers = contElem.structMembers();
                ContainerElement result = getENOIOElement(structMembers);
                if (null != result)
                    return result;
            }
        } catch (FmcException e) {
            System.err.println(e);
        }
        return null;
    }

    /**
     * @param enoioElem
     * @return
     * @throws Exception
     */
    public ArrayList getIOObjectsFromContainerElements(final ContainerElement enoioElem) throws Exception {
        // Expects the ENOIO element to have two struct members: member 0 an array of type tags and
        // member 1 a parallel array of values, paired by position. A null element gives an empty
        // list.
        ArrayList alist = new ArrayList();
        IOObject ioObj = null;

        if (null != enoioElem) {
            ContainerElement childCE[] = enoioElem.structMembers();
            ContainerElement typeCP[] = childCE[0].arrayElements();
            ContainerElement valueCP[] = childCE[1].arrayElements();
            // Each position j becomes at most one IOObject whose ndx is j itself, so indices keep
            // their container position when earlier entries are skipped; e.g. type tags "A", blank
            // and "C" give objects with ndx "0" and "2".
            for (int j = 0; j < typeCP.length; j++) {
                System.out.println(((typeCP[j]).fullName()));
                if ((typeCP[j]).isEmpty()) {
                    System.out.println(typeCP[j].fullName() + " : NOT SET");
                } else {
                    System.out.println(typeCP[j].fullName() + " :  SET");

                    // A failure reading the type tag only skips this position; the loop continues.
                    try {
                        String ioTypeTag = typeCP[j].getString();
                        System.out.println("IO Type Tag " + ioTypeTag);
                        String ioValueTag = "";
                        // The value is read only for a non-blank type tag; if it cannot be read
                        // the value stays "" and the object is still added.
                        try {
                            if (!(ioTypeTag.trim()).equals("")) {
                                ioValueTag = valueCP[j].getString();
                            }
                        } catch (Exception e1) {
                            System.out.println("IO Value Tag  is not set");
                        }
                        if (!ioTypeTag.trim().equals("")) {
                            ioObj = new IOObject();
                            ioObj.setObjectType(ioTypeTag);
                            ioObj.setObjectValue(ioValueTag);
                            ioObj.setNdx(String.valueOf(j));

                            alist.add(ioObj);
                        }
                    } catch (Exception e) {
                        System.out.println("TypeTagValue is not set");
                    }
                }
                System.out.println("SIZE $$$$$ " + alist.size());
            }
        }

        return alist;
    }

    /**
     * For ids starting with "UID" the adapter is the text between the first and second '/', e.g.
     * "UID/A/k.v" gives "A". For "PortalUID" ids two characters after the first '/' are skipped
     * and then one more segment, e.g. "PortalUID//h/A/k.v" gives "A". Any other prefix returns "".
     * If no '/' closes the adapter segment, substring throws StringIndexOutOfBoundsException.
     */
    private String getAdapter(final String btId) {
        String adapt = "";

        if (btId.startsWith("PortalUID")) {
            String temp = btId.substring(btId.indexOf('/') + 2);
            String temp1 = temp.substring(temp.indexOf('/') + 1);
            adapt = temp1.substring(0, temp1.indexOf('/'));
        } else if (btId.startsWith("UID")) {
            String temp = btId.substring(btId.indexOf('/') + 1);
            adapt = temp.substring(0, temp.indexOf('/'));
        }

        return adapt;
    }

    /**
     * Walks one segment past the adapter and returns the final segment without its last extension:
     * "UID/A/B/k.v" and "PortalUID//h/A/B/k.v" both give "k". Only the last '.' is cut, so "k.x.v"
     * gives "k.x". Other prefixes return "". A final segment without '.' makes substring throw
     * StringIndexOutOfBoundsException.
     */
    private String getUUIDForEnoviaObject(final String portUuid) {
        String adapt = "";

        if (portUuid.startsWith("PortalUID")) {
            String temp = portUuid.substring(portUuid.indexOf('/') + 2);
            String temp1 = temp.substring(temp.indexOf('/') + 1);
            String temp2 = temp1.substring(temp1.indexOf('/') + 1);
            String temp3 = temp2.substring(temp2.indexOf('/') + 1);
            adapt = temp3.substring(0, temp3.lastIndexOf('.'));
        } else if (portUuid.startsWith("UID")) {
            String temp = portUuid.substring(portUuid.indexOf('/') + 1);
            String temp1 = temp.substring(temp.indexOf('/') + 1);
            String temp2 = temp1.substring(temp1.indexOf('/') + 1);
            adapt = temp2.substring(0, temp2.lastIndexOf('.'));
        }

        return adapt;
    }

    /**
     * Doubles single quotes so that a value can be embedded in a quoted SQL literal.
     */
    private static String escapeSql(final String value) {
        // A null value stays null, and StringBuffer.append or string concatenation then writes the
        // text null between the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * @param ioObjList
     * @return
     * @throws Exception
     */
    public ArrayList createIOColsValueArray(
        final Connection connection,
        final ArrayList ioObjList,
        final Object actInfoObj,
        final String procUid,
        final String userId,
        final String ioType) throws Exception {
        ArrayList alist = new ArrayList();
        IOObject ioObj = null;
        String prereqIOInputsColValues = null;
        String actUid = "";
        String parentInfo = "";

        String isInput = "FALSE";
        String isOutput = "FALSE";
        int curCntr = 0;
        int position = 0;

        // Sets the Isinput or Isoutput flag from ioType; any value other than "IN" or "OUT" leaves
        // both "FALSE".
        if ("IN".equals(ioType)) {
            isInput = "TRUE";
        } else if ("OUT".equals(ioType)) {
            isOutput = "TRUE";
        }

        // parentInfo fills the description column: "0 : " plus the process name for a
        // ProcessInstance, "1 : " plus the activity name for an ActivityInstance. Only the
        // activity case also supplies activityUID; for a process it stays "".
        if (actInfoObj instanceof ProcessInstance) {
            ProcessInstance procInst = (ProcessInstance) actInfoObj;
            parentInfo = "0 : " + procInst.name();
        } else {
            if (actInfoObj instanceof ActivityInstance) {
                ActivityInstance actInst = (ActivityInstance) actInfoObj;
                actUid = actInst.persistentOid();
                ProcessInstance procInst = service.persistentProcessInstance(procUid);
                parentInfo = "1 : " + actInst.name();
            }
        }

        System.out.println("|==>inside GalIOResolveHelper::createIOColsValueArray");
        System.out.println("|==>About to set the timestamp value..");
        String timeStp;
        String db_driver = IDBConstant.DB_DRIVER_NAME;
        System.out.println("|==>db_driver=" + db_driver);
        // The timestamp is SQL text inserted unquoted into datecreated so the database evaluates
        // it. Driver names matching the check get CURRENT TIMESTAMP minus CURRENT TIMEZONE, and
        // every other name gets SYS_EXTRACT_UTC of CURRENT_TIMESTAMP cast to DATE; both give the
        // current UTC time.
        if (db_driver.indexOf("DB2") > -1) { // DB2
            System.out.println("inside db_driver=DB2");
            timeStp = "CURRENT TIMESTAMP - CURRENT TIMEZONE";
        } else { // ORACLE
            System.out.println("inside db_driver=ORACLE");
            timeStp = "CAST(SYS_EXTRACT_UTC(CURRENT_TIMESTAMP)as DATE)";
        }

        System.out.println("|==>timestampStr=" + timeStp);

        System.out.println("Number of objects alist " + ioObjList);
        // One VALUES tuple per IOObject, in list order; an empty list gives an empty result.
        for (int i = 0; i < ioObjList.size(); i++) {
            StringBuffer sqlcols = new StringBuffer();
            IOObject ioObj1 = new IOObject();
            ioObj1 = (IOObject) ioObjList.get(i);
            String objectUid = "";

            objectUid = ioObj1.getObjectValue();
            System.out.println("ObjectUid = " + objectUid);
            String index = ioObj1.getNdx();
            String isControlled = "FALSE";
            String isEvaluated = "FALSE";

            String uuid = "";
            String objName = ioObj1.getObjectType();

            String adapt = "ENOVIA";

            // A value starting with "PortalUID" or "UID" is stored whole in the uuid column and
            // its adapter read from it. objectUUID is filled, with the id from
            // getUUIDForEnoviaObject, and control registered only when that adapter equals adapt's
            // initial value; otherwise objectUUID is "". Any other non-empty value is used
            // directly as the object id under the default adapter. Both cases set isEvaluated to
            // "TRUE".
            if (null != objectUid && !"".equals(objectUid)) {
                if (objectUid.startsWith("PortalUID") || objectUid.startsWith("UID")) {
                    uuid = objectUid;
                    adapt = getAdapter(objectUid);
                    objectUid = "";
                    if ("ENOVIA".equals(adapt)) {
                        objectUid = getUUIDForEnoviaObject(uuid);
                        // manageIOObjectInsert may insert or delete controller rows, so building
                        // these fragments already changes the database even if the later batch
                        // fails. isControlled becomes "TRUE" only when this process holds or takes
                        // control of the object.
                        boolean hasControl = manageIOObjectInsert(connection, objectUid, procUid);
                        if (hasControl) {
                            isControlled = "TRUE";
                        }
                    }
                    isEvaluated = "TRUE";
                } else {
                    boolean hasControl = manageIOObjectInsert(connection, objectUid, procUid);
                    if (hasControl) { isControlled = "TRUE"; }

                    isEvaluated = "TRUE";
                    adapt = "ENOVIA";
                }

            } else {
                // An object without a value is not evaluated, and its adapter comes from its type.
                // "%%CONTEXT" maps to a fixed adapter name. A type with '/' after its first
                // character uses the text before the first '/', e.g. "X/Part" gives "X". Anything
                // else, including a leading '/', keeps the default adapter.
                isEvaluated = "FALSE";
                if ("%%CONTEXT".equals(objName)) {
                    adapt = "Classic VPM1";
                } else {
                    int indx = objName.indexOf('/');
                    if (indx > 0) {
                        adapt = objName.substring(0, indx);
                    } else {
                        adapt = "ENOVIA";
                    }
                }
            }
            System.out.println("adapter = " + adapt  );

            ////////////////// STRING BUILDING/////////////
            sqlcols.append("('");

            // The tuple follows the column list in insertIOObjectsToDB: a fresh UUID as ID, then
            // activityUID, processUID, objectUUID, NONENOVIAPORTALUID (uuid), ADAPTER, type,
            // username, isEvaluated, description, datecreated, Isinput, Isoutput, ndx,
            // isControlled. Text values are quoted and escaped, the fixed flags are quoted as they
            // are, and the timestamp is the only bare value.
            sqlcols.append(UUIDGenerator.getUUID());
            sqlcols.append("','"+escapeSql(actUid)+"','");

            sqlcols.append(escapeSql(procUid));
            sqlcols.append("','"+escapeSql(objectUid)+"','");
            sqlcols.append(escapeSql(uuid));
            sqlcols.append("','"+escapeSql(adapt)+"','");
            sqlcols.append(escapeSql(objName));
            sqlcols.append("','");
            sqlcols.append(escapeSql(userId));
            sqlcols.append("','"+isEvaluated+"','"+escapeSql(parentInfo)+"',");
            sqlcols.append(timeStp);
            sqlcols.append(",'");
            sqlcols.append(isInput);
            sqlcols.append("','");
            sqlcols.append(isOutput);
            sqlcols.append("','"+escapeSql(index)+"','");
            sqlcols.append(isControlled);
            sqlcols.append("')");

            alist.add(sqlcols.toString());
        }

        return alist;
    }

    /**
     * @param ioObjList  
     * @return
     * @throws Exception
     */
    public ArrayList createUpdateIOColsValueArray(Connection connection,ArrayList ioObjList, final Object actInfoObj, final String procUid, final String userId, final String ioType)
        throws Exception {
        ArrayList alist = new ArrayList();
        IOObject ioObj = null;
        String prereqIOInputsColValues = null;
        String actUid = "";
        String parentInfo = "";

        String isInput = "FALSE";
        String isOutput = "FALSE";
        int curCntr = 0;
        int position = 0;

        // The ioType flags are computed here, but the fragment below always writes Isoutput as
        // 'TRUE'.
        if ("IN".equals(ioType)) {
            isInput = "TRUE";
        } else if ("OUT".equals(ioType)) {
            isOutput = "TRUE";
        }
        System.out.println("|==>inside GalIOResolveHelper::createUpdateIOColsValueArray");
        System.out.println("|==>About to set the timestamp value..");
        String timeStp;
        String db_driver = IDBConstant.DB_DRIVER_NAME;
        System.out.println("|==>db_driver=" + db_driver);
        if (db_driver.indexOf("DB2") > -1) { // DB2
            System.out.println("inside db_driver=DB2");
            timeStp = "CURRENT TIMESTAMP - CURRENT TIMEZONE";
        } else { // ORACLE
            System.out.println("inside db_driver=ORACLE");
			timeStp = "CAST(SYS_EXTRACT_UTC(CURRENT_TIMESTAMP)as DATE)";
        }
        System.out.println("|==>timestampStr=" + timeStp);
        // activityUID for the WHERE clause comes only from an ActivityInstance; any other argument
        // leaves it "", so the fragment then matches rows whose activityUID is empty.
        if (actInfoObj instanceof ActivityInstance) {
            ActivityInstance actInst = (ActivityInstance) actInfoObj;
            actUid = actInst.persistentOid();
            ProcessInstance procInst = service.persistentProcessInstance(procUid);
            parentInfo = "1 : " + actInst.name();
        }

        System.out.println("Number of objects alist " + ioObjList);
        for (int i = 0; i < ioObjList.size(); i++) {
            StringBuffer sqlcols = new StringBuffer();
            IOObject ioObj1 = new IOObject();
            ioObj1 = (IOObject) ioObjList.get(i);
            String objectUid = "";
            objectUid = ioObj1.getObjectValue();
            String index = ioObj1.getNdx();
            String isControlled = "FALSE";
            String isEvaluated = "FALSE";

            // Unlike createIOColsValueArray, the value is not parsed for an adapter: a "UID..." or
            // "PortalUID..." value is registered and stored as objectUUID as it is.
            if (null != objectUid && !"".equals(objectUid)) {
                boolean hasControl = manageIOObjectInsert(connection, objectUid, procUid);
                if (hasControl) { isControlled = "TRUE"; }
				   	isEvaluated = "TRUE";
            } else {
				isEvaluated = "FALSE";
            }
            			
            // Each fragment is the tail of an UPDATE statement, "set ... where activityUID=... and
            // ndx=...", which updateIOObjectsToDB completes with its "UPDATE table " prefix. Rows
            // are found by activity and index, so ndx must match the value createIOColsValueArray
            // wrote.
            sqlcols.append("set "); 
            sqlcols.append("objectUUID ='"+escapeSql(objectUid)+"',"); 
            sqlcols.append("username ='"+escapeSql(userId)+"',"); 
            sqlcols.append("isEvaluated ='"+isEvaluated+"',"); 
            sqlcols.append("datecreated = "+timeStp+","); 
            sqlcols.append("Isoutput ='TRUE',");//only for activity
            sqlcols.append("isControlled ='"+isControlled+"' where "); 
			sqlcols.append("activityUID='"+escapeSql(actUid)+"' and ndx ='"+escapeSql(index)+"'");
            alist.add(sqlcols.toString());
        }

        return alist;
    }

    /**
     * @param ioObjList  
     * @return
     * @throws Exception
     */
    public ArrayList createInsertIOColsValueArray(Connection connection,ArrayList ioObjList, final Object actInfoObj, final String procUid, final String userId, final String ioType)
        throws Exception {
        ArrayList alist = new ArrayList();
        IOObject ioObj = null;
        String prereqIOInputsColValues = null;
        String actUid = "";
        String parentInfo = "";

        String isInput = "FALSE";
        String isOutput = "FALSE";
        int curCntr = 0;
        int position = 0;

        if ("IN".equals(ioType)) {
            isInput = "TRUE";
        } else if ("OUT".equals(ioType)) {
            isOutput = "TRUE";
        }
        System.out.println("|==>inside GalIOResolveHelper::createInsertIOColsValueArray");
        System.out.println("|==>About to set the timestamp value..");
        String timeStp;
        String db_driver = IDBConstant.DB_DRIVER_NAME;
        System.out.println("|==>db_driver=" + db_driver);
        if (db_driver.indexOf("DB2") > -1) { // DB2
            System.out.println("inside db_driver=DB2");
            timeStp = "CURRENT TIMESTAMP - CURRENT TIMEZONE";
        } else { // ORACLE
            System.out.println("inside db_driver=ORACLE");
			timeStp = "CAST(SYS_EXTRACT_UTC(CURRENT_TIMESTAMP)as DATE)";
        }
        System.out.println("|==>timestampStr=" + timeStp);
        // As in createUpdateIOColsValueArray, activityUID is filled only for an ActivityInstance.
        if (actInfoObj instanceof ActivityInstance) {
            ActivityInstance actInst = (ActivityInstance) actInfoObj;
            actUid = actInst.persistentOid();
            ProcessInstance procInst = service.persistentProcessInstance(procUid);
            parentInfo = "1 : " + actInst.name();
        }

        System.out.println("Number of objects alist " + ioObjList);
        for (int i = 0; i < ioObjList.size(); i++) {
            StringBuffer sqlcols = new StringBuffer();
            IOObject ioObj1 = new IOObject();
            ioObj1 = (IOObject) ioObjList.get(i);
            String objectUid = "";
            objectUid = ioObj1.getObjectValue();
            String index = ioObj1.getNdx();
            String isControlled = "FALSE";
            String isEvaluated = "FALSE";

            // Each object with a value is registered with the controller table through
            // manageIOObjectInsert, which may write to the database.
            if (null != objectUid && !"".equals(objectUid)) {
                boolean hasControl = manageIOObjectInsert(connection, objectUid, procUid);
                if (hasControl) { isControlled = "TRUE"; }
				   	isEvaluated = "TRUE";
            } else {
				isEvaluated = "FALSE";
            }
            			
            // These fragments are UPDATE tails of the same form as createUpdateIOColsValueArray's,
            // so they go to updateIOObjectsToDB; insertIOObjectsToDB expects VALUES tuples
            // instead.
            sqlcols.append("set "); 
            sqlcols.append("objectUUID ='"+escapeSql(objectUid)+"',"); 
            sqlcols.append("username ='"+escapeSql(userId)+"',"); 
            sqlcols.append("isEvaluated ='"+isEvaluated+"',"); 
            sqlcols.append("datecreated = "+timeStp+","); 
            sqlcols.append("Isoutput ='TRUE',");//only for activity
            sqlcols.append("isControlled ='"+isControlled+"' where "); 
			sqlcols.append("activityUID='"+escapeSql(actUid)+"' and ndx ='"+escapeSql(index)+"'");
            alist.add(sqlcols.toString());
        }

        return alist;
    }

    
    /**
     * Runs every fragment as one JDBC batch of "UPDATE table set ..." statements on the caller's
     * connection, which is neither closed nor committed here. An SQLException from the batch or
     * from closing becomes GalException "E1001". An empty list executes an empty batch.
     */
    public void updateIOObjectsToDB(Connection connection, ArrayList vValues) throws Exception {
        Connection con = null;
        Statement stmt = null;
        IDBConstant ddbConstant = null;
        // The trailing space separates the table name from the "set" that starts each fragment.
        String prereqIOSQL = "UPDATE " + IDBConstant.TABLE_GWFPREREQIO + " ";

        try {
            AuditListener.logger.log("UID:" + IDBConstant.DB_UID);

            stmt = connection.createStatement();
            StringBuffer sqlStr = new StringBuffer();

            for (int i = 0; i < vValues.size(); i++) {
                String sqlcols = (String) vValues.get(i);
                stmt.addBatch(prereqIOSQL + sqlcols);
            	AuditListener.logger.log("Updating output objects to database :"+(String) vValues.get(i));
            }

            stmt.executeBatch();
            stmt.close();
        } catch (SQLException e) {
            throw new GalException("E1001", e.getMessage());
        } catch (Exception e) {
            throw e;
        } finally {
            try {
                if (stmt != null)
                    stmt.close();
            } catch (SQLException e) {
                throw new GalException("E1001", e.getMessage());
            }
        }
    }

    /**
     *@param connection
     */
    public void insertIOObjectsToDB(Connection connection, ArrayList vValues) throws Exception {
        // Prefixes each element with the INSERT column list and runs all of them as one batch.
        // Each element must be a parenthesised tuple of 15 values in this column order, as
        // createIOColsValueArray builds it. SQL errors become GalException "E1001", and the
        // connection stays open.
        Connection con = null;
        Statement stmt = null;
        IDBConstant ddbConstant = null;
        String prereqIOSQL =
            "INSERT INTO " + IDBConstant.TABLE_GWFPREREQIO + " ( ID, activityUID, processUID, objectUUID, NONENOVIAPORTALUID, ADAPTER, type, username, isEvaluated, description, datecreated, Isinput, Isoutput, ndx, isControlled)"
                                         + " VALUES ";

        try {
        	System.out.println("UID:" + IDBConstant.DB_UID);
            stmt = connection.createStatement();
            StringBuffer sqlStr = new StringBuffer();

            for (int i = 0; i < vValues.size(); i++) {
                String sqlcols = (String) vValues.get(i);
                stmt.addBatch(prereqIOSQL + sqlcols);
                System.out.println("vValues.elementAt(" + i + "): " +(String) vValues.get(i));
            }

            stmt.executeBatch();
            stmt.close();
        } catch (SQLException e) {
            throw new GalException("E1001", e.getMessage());
        } catch (Exception e) {
            throw e;
        } finally {
            try {
                if (stmt != null)
                    stmt.close();
            } catch (SQLException e) {
                throw new GalException("E1001", e.getMessage());
            }
        }
    }


    
    /**
     * True when at least one controller row exists for the object id; which process holds it is
     * not checked.
     */
    public boolean doesControllerExist(Connection connection, String objectUID) throws Exception {
        ResultSet result = null;
        Statement stmt = null;
        IDBConstant ddbConstant = null;
        boolean doesObjectControllerExist = false;

        String chkObjectControllerQry =
            "SELECT objectUUID FROM " + IDBConstant.TABLE_GWFIOCONTROLLER + " WHERE objectUUID='" + escapeSql(objectUID) + "'";
        try {
            stmt = connection.createStatement();
            result = stmt.executeQuery(chkObjectControllerQry);

            if (result.next())
                doesObjectControllerExist = true;
            stmt.close();
        } catch (SQLException e) {
            throw new GalException("E1001", e.getMessage());
        } catch (Exception e) {
            throw e;
        } finally {
            try {
                if (result != null)
                    result.close();
                if (stmt != null)
                    stmt.close();
            } catch (SQLException e) {
                throw new GalException("E1001", e.getMessage());
            }
        }

        return doesObjectControllerExist;
    }

    /**
     * Reads the processUID of the prerequisite IO row with the given ID. If no row exists, a
     * GalException is thrown and passes unchanged through the generic catch.
     */
    public String getProcessUIDFromIntermediate(Connection connection, String intermediateId) throws Exception {
        ResultSet result = null;
        Statement stmt = null;
        IDBConstant ddbConstant = null;
        String existProcUid = null;

        String getExistProcUIDQry =
            "SELECT processUID FROM portal.GWFPreReqIO WHERE ID='" + escapeSql(intermediateId) + "'";

        try {
            stmt = connection.createStatement();
            result = stmt.executeQuery(getExistProcUIDQry);

            if (!result.next())
                throw new GalException();

            existProcUid = result.getString(1);
            stmt.close();

        } catch (SQLException e) {
            throw new GalException("E1001", e.getMessage());
        } catch (Exception e) {
            throw e;
        } finally {
            try {
                if (result != null)
                    result.close();
                if (stmt != null)
                    stmt.close();
            } catch (SQLException e) {
                throw new GalException("E1001", e.getMessage());
            }
        }

        return existProcUid;
    }

    

    /**
     * Looks up the object's controlling process in the controller table and asks the service for
     * its state. The result is true only for state values 1, 2, 5 or 7, the same set that
     * isProcessInProperState accepts. No controller row gives false, and a null objectUid throws a
     * bare Exception.
     */
    private boolean checkProcessIsActive(Connection con, String objectUid) throws Exception {
        Statement stmt = null;
        ResultSet rs = null;
        boolean procState=false;         
        String exist_ProcUIDQry = " SELECT processUID FROM portal.GWFIOController ";
        
        
        try {
            stmt = con.createStatement();
            String proUid=null;
            
            if (objectUid != null){
            	rs = stmt.executeQuery(exist_ProcUIDQry+ " WHERE objectUUID ='" +escapeSql(objectUid)+"'");
            	if(rs.next()){
            		proUid=rs.getString(1);
                	
            		ExecutionService service = getService();
            	    ProcessInstance procInst=service.persistentProcessInstance(proUid);
            	    ///get state of process               
                    
                    ExecutionState procState1;
                        	procState1 = procInst.state();
                        	if(procState1.value()==1 || procState1.value()==2 || procState1.value()==5 || procState1.value()==7)
                             procState = true;
                       
                }
            }else throw new Exception();
        } catch (GalException e) {
            throw e;
        } catch (SQLException e) {
            throw e;
        } catch (Exception e) {
            throw e;
        } finally {
            closeAllDBStuff(null, stmt, rs);
        }
        return procState; 
    }


    /**
     * Gives control of the object to procUid. Exactly one controller row must change, so a missing
     * row or several rows end in GalException; a null objectUid throws a bare Exception.
     */
    public void updateControllingProcess(Connection con, String objectUid, String procUid) throws Exception {
        Statement stmt = null;
        String update_ProcUIDQry = "UPDATE portal.GWFIOController SET  processUID ='" +escapeSql(procUid) +"'";
        try {
            stmt = con.createStatement();
            
            if (objectUid != null){
            	int rowsUpdated=stmt.executeUpdate(update_ProcUIDQry+ " WHERE objectUUID ='" +escapeSql(objectUid)+"'");
            	if(rowsUpdated != 1)
               		 throw new GalException("Error.GWFPreReqIO.UpdateControllingProcess");
        		 
            			
            }else throw new Exception();
        	 
        } catch (GalException e) {
            throw e;
        } catch (SQLException e) {
            throw e;
        } catch (Exception e) {
            throw e;
        } finally {
            closeAllDBStuff(null, stmt, null);
        }
    }
    
	/**
	 * Counts rows for the process, activity and index triple, the same key the update fragments
	 * use in their WHERE clause, and reports whether the count is above zero.
	 */
	private boolean isIOObjectInDB(Connection connection, String actUid, String procUid, String ndx) throws Exception {
   		Statement stmt = null;
		int rowCount = 0;
		boolean isExist = false;
		ResultSet rs = null;
		String  sql = " SELECT count(*)AS rowcount " +
						" FROM PORTAL.GWFPREREQIO" +
		 				" WHERE  processUID ='"+escapeSql(procUid)+"'" +
						" AND ACTIVITYUID ='"+escapeSql(actUid)+"'" +
						" AND NDX='"+escapeSql(ndx)+"'";
						 
		System.out.println("checking the entry in db : " + sql);
		try	{    			
			stmt = connection.createStatement();
			rs = stmt.executeQuery(sql);
			while(rs.next()) {
				rowCount = rs.getInt("rowcount");
			}
			if(rowCount > 0) isExist = true;
			System.out.println("Checking the entry in db - doesExist?: " + isExist);		
   		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw e;
		} finally {
     		closeAllDBStuff(null, stmt, null);
     		// failures are not propagated; the result found so far is returned
     		return isExist;
     	}
	}

	/**
	 * Same query as isIOObjectInDB, but the count itself is returned so getIOObjectLists can tell
	 * zero, one and several rows apart.
	 */
	private int countObjectsInDB(Connection connection, String actUid, String procUid, String ndx) throws Exception {
   		Statement stmt = null;
		int rowCount = 0;
		ResultSet rs = null;
		String  sql = " SELECT count(*)AS rowcount " +
						" FROM PORTAL.GWFPREREQIO" +
		 				" WHERE  processUID ='"+escapeSql(procUid)+"'" +
						" AND ACTIVITYUID ='"+escapeSql(actUid)+"'" +
						" AND NDX='"+escapeSql(ndx)+"'";
						 
		System.out.println("checking the entry in db : " + sql);
		try	{    			
			stmt = connection.createStatement();
			rs = stmt.executeQuery(sql);
			while(rs.next()) {
				rowCount = rs.getInt("rowcount");
				System.out.println("Checking the entry in db - Count?: " + rowCount );		
			}
			
   		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw e;
		} finally {
     		closeAllDBStuff(null, stmt, null);
     		// failures are not propagated; the count found so far is returned
     		return rowCount;
     	}
	}
    
    /**
     * Splits the IO objects into those to insert (not yet in the database) and those to update (exactly one row in
     * the database); objects with more than one row are left out.
     */
    public HashMap getIOObjectLists(Connection connection, ArrayList ioObjList, String procUid, String actUid)throws Exception{
		ArrayList alInserts = new ArrayList();
		ArrayList alUpdates = new ArrayList();
		HashMap hm = new HashMap();
		try {
 		  	// Objects with a null ndx go into neither list. A count of 0 sends an object to
 		  	// inserts, 1 to updates, and more than 1 to neither; e.g. counts 0, 1 and 3 for three
 		  	// objects give one insert and one update.
 		  	for(int i=0; i < ioObjList.size(); i++) {
				IOObject ioObj = (IOObject) ioObjList.get(i); 
				String ndx = ioObj.getNdx();
				if(null != ndx) {
				  // check if it exist in PrereqIo table
				   	int objectCountInDB = countObjectsInDB(connection, actUid, procUid, ndx);
				   	if(objectCountInDB > 0) {
					   
					   if(objectCountInDB > 1) {//handle wrong case
					    
					   } else {
						alUpdates.add(ioObj);
					   }
					}else {
						alInserts.add(ioObj);
				  	}
				}
			}
			// Callers read the two lists under the keys "insert" and "update".
			hm.put("insert", alInserts);
			hm.put("update", alUpdates);
      	} catch (Exception e) {
			throw e;
      	}finally {
      		// failures are not propagated; the map is always returned
      		return hm;
      	}
    }
    

    /**
     * Returns the processUID recorded for the object, or null if there is none; with several rows
     * only the first one returned is used. A null objectUid throws a bare Exception.
     */
    public String getControllingProcess(Connection con, String objectUid) throws Exception {
        Statement stmt = null;
        ResultSet rs = null;
        String controllingProcess = null;
        String exist_ProcUIDQry = " SELECT processUID FROM portal.GWFIOController ";

        try {
            stmt = con.createStatement();
            String proUid = null;
            if (objectUid != null) {
                rs = stmt.executeQuery(exist_ProcUIDQry + " WHERE objectUUID ='" + escapeSql(objectUid) + "'");
                if (rs.next()) {
                    controllingProcess = rs.getString(1);
                }
            } else
                throw new Exception();
        } catch (GalException e) {
            throw e;
        } catch (SQLException e) {
            throw e;
        } catch (Exception e) {
            throw e;
        } finally {
            closeAllDBStuff(null, stmt, rs);
        }
        return controllingProcess;
    }

    /**
     * Inserts by position, without a column list, so the table's first column receives objectUid
     * and its second procUid. Any result other than one inserted row raises GalException. No
     * existing row is checked here; the callers in this class first look the object up or delete
     * its row.
     */
    public void insertControllingProcess(Connection con, String objectUid, String procUid) throws Exception {
        Statement stmt = null;
        String insert_ProcUIDQry =
            " INSERT into "
                + IDBConstant.TABLE_GWFIOCONTROLLER
                + " values ('"
                + escapeSql(objectUid)
                + "','"
                + escapeSql(procUid)
                + "')";
				System.out.println("Insert sql is : " + insert_ProcUIDQry);

        try {
            stmt = con.createStatement();

            int rowInserted = stmt.executeUpdate(insert_ProcUIDQry);

            if (rowInserted != 1)
                throw new GalException("Error.GWFPreReqIO.InsertControllingProcess");

        } finally {
            closeAllDBStuff(null, stmt, null);
        }
    }


    /************************ EXIT CONDITION PARSING **********************/
    public ArrayList parseExitCondition(String exitCondition) {

        ArrayList ioObjVec = new ArrayList();
        IOObject ioObj = null;

        // Terms between operators, with whitespace removed; see tokenizeExitCondition.
        ArrayList tokens = getExitConditionStringTokens(exitCondition);

        int vSize = tokens.size();

        for (int i = 0; i < vSize; i++) {

            String line = (String) tokens.get(i);

            // Only tokens containing "ENOIO" are kept. Each one is split at '=': the left side is
            // the object name and the source of the index, and the right side, with its first and
            // last characters cut off, is the type. E.g. ENOIO.ENOType[2]="Part" gives ndx "2" and
            // type Part. A token without '=' makes nextToken throw NoSuchElementException.
            if (line.indexOf("ENOIO") > -1)
            {

                StringTokenizer lineTokens = new StringTokenizer(line, "=");
                //objectname is in token1
                String token1 = lineTokens.nextToken("=");
                System.out.println(" token1 " + token1);

                String ndx = getIndex(token1);

                //objectType is in token2
                String token2 = lineTokens.nextToken("=");
                token2 = token2.substring(1, token2.length() - 1).trim();

                // A type left empty after cutting, e.g. from "", produces no object.
                if (token2.length() < 1 || token2 == null)
                    continue;

                System.out.println(" token2 " + token2);

                ioObj = new IOObject();
                ioObj.setObjectName(token1);
                ioObj.setObjectType(token2);
                ioObj.setObjectValue("");
                ioObj.setNdx(ndx);
                ioObjVec.add(ioObj);

            }
        }
        return ioObjVec;
    }

    public ArrayList getExitConditionStringTokens(String exitCondition) {
        // The iterator starts on the first character, which tokenizeExitCondition reads with
        // current().
        StringCharacterIterator exitCondSCI = new StringCharacterIterator(exitCondition);
        return tokenizeExitCondition(exitCondSCI);
    }

    /**
	* Method that tokenizes an exit condition into the strings found between operators,
	* descending into parenthesised sub-expressions.
	*/
    private ArrayList tokenizeExitCondition(StringCharacterIterator sci) {
        int progress = sci.getEndIndex();
        Vector vStrToken = null;
        vStrToken = new Vector();
        // token holds the current piece; vStrToken gathers the whitespace-separated pieces of one
        // operand until an operator or the end of the text joins them into a single string without
        // spaces, e.g. pieces p and q become pq.
        StringBuffer token = new StringBuffer(progress + 1);
        String operator = null;
        ArrayList tokenList = new ArrayList();
        int length;

        char currentChar = sci.current();
        while (currentChar != CharacterIterator.DONE) {
            // Remove whitespace
            if (currentChar <= ' ') {
                // Flush any current token.
                if (token.length() > 0) {
                    vStrToken.add(token.toString());
                    token.delete(0, token.length());
                }
                currentChar = sci.next();
            } else if (currentChar == '(') {
                // Start recursion into sub-clause.
                ArrayList subTokenList = tokenizeExitConditionNested(sci);

                // Add the resulting list to our token list.
                int vSubSize = subTokenList.size();
                for (int i = 0; i < vSubSize; i++) {
                    tokenList.add(subTokenList.get(i));
                }
                subTokenList.clear();

                // Steps past the ')' on which the nested call stopped.
                currentChar = sci.next();
            } else {
                token.append(currentChar);

                // Determine if we reached an operator.
                if (isTokenAnOperator(token)) {
                    // Add the collected operand to the token list.
                    if (null != vStrToken) {
                        length = vStrToken.size();

                        if (length > 0) {
                            String key = new String();
                            for (int i = 0; i < length; i++) {
                                key = key.concat((String) vStrToken.get(i));
                            }

                            tokenList.add(key);
                            vStrToken.clear();
                        }
                    }
                    token.delete(0, token.length());
                }
                currentChar = sci.next();
            }
        }

        // Add the last token, if any.
        if (token.length() > 0) {
            vStrToken.add(token.toString());
            token.delete(0, token.length());
        }

        // Add the collected operand to the token list.
        if (null != vStrToken) {
            length = vStrToken.size();

            if (length > 0) {
                String key = new String();
                for (int i = 0; i < length; i++) {
                    key = key.concat((String) vStrToken.get(i));
                }

                tokenList.add(key);
                vStrToken.clear();
            }
        }

        token.delete(0, token.length());

        return tokenList;
    }

    /**
	* Method that tokenizes a nested expression.
	* 
	* @param sci The StringCharacterIterator object at the current position.
	* @return The ArrayList object when this nested expression is complete.
	*/
    private ArrayList tokenizeExitConditionNested(StringCharacterIterator sci) {
        int progress = sci.getEndIndex();
        Vector vStrToken = null;
        vStrToken = new Vector();
        StringBuffer token = new StringBuffer(progress + 1);
        String operator = null;
        ArrayList tokenList = new ArrayList();
        int length;

        // Starts with next() because the iterator still sits on the '(' the caller saw.
        char currentChar = sci.next();
        while (currentChar != CharacterIterator.DONE) {
            // Remove whitespace
            if (currentChar <= ' ') {
                // Flush any current token.
                if (token.length() > 0) {
                    vStrToken.add(token.toString());
                    token.delete(0, token.length());
                }
                currentChar = sci.next();
            } else if (currentChar == '(') {
                // Start recursion into sub-clause.
                ArrayList subTokenList = tokenizeExitConditionNested(sci);

                // Add the resulting list to our token list.
                int vSubSize = subTokenList.size();
                for (int i = 0; i < vSubSize; i++) {
                    tokenList.add(subTokenList.get(i));
                }
                subTokenList.clear();

                currentChar = sci.next();
            } else if (currentChar == ')') {
                // End of this nested expression.

                // Add the last token if any.
                if (token.length() > 0) {
                    vStrToken.add(token.toString());
                    token.delete(0, token.length());
                }

                // Add the collected operand to the token list.
                if (null != vStrToken) {
                    length = vStrToken.size();
                    if (length > 0) {
                        String key = new String();
                        for (int i = 0; i < length; i++) {
                            key = key.concat((String) vStrToken.get(i));
                        }

                        tokenList.add(key);
                        vStrToken.clear();
                    }
                }
                token.delete(0, token.length());

                return tokenList;
            } else {
                token.append(currentChar);

                // Determine if we reached an operator.
                if (isTokenAnOperator(token)) {
                    // Add the collected operand to the token list.
                    if (null != vStrToken) {
                        length = vStrToken.size();
                        if (length > 0) {
                            String key = new String();
                            for (int i = 0; i < length; i++) {
                                key = key.concat((String) vStrToken.get(i));
                            }

                            tokenList.add(key);
                            vStrToken.clear();
                        }
                    }
                    token.delete(0, token.length());
                }
                currentChar = sci.next();
            }
        }

        // Reached only when the text ends before the matching ')', in which case the caller
        // receives null instead of a list.
        return null;
    }

    /**
	* Method that evaluates whether the current token is an operator.
	* 
	* @param strBuff The current token.
	* @return true if the current token is an operator, false otherwise.
	*/
    private boolean isTokenAnOperator(StringBuffer strBuff) {
        // exitConditionOperators is not declared in this class, so it comes from IConstants; the
        // comparison is an exact, case-sensitive match.
        String token = strBuff.toString();

        int numberOfOperators = exitConditionOperators.length;
        for (int i = 0; i < numberOfOperators; i++) {
            if (exitConditionOperators[i].equals(token)) {
                return true;
            }
        }
        return false;
    }

    /**
 * Counts the number of times str1 appears within the string
 * @param strIn
 * @param str1
 * @return
 */
    private int countWords(String strIn, String str1) {
        // Each search restarts len characters after the previous match, so matches do not overlap:
        // "xaaa" searched for "aa" counts 1.
        int wordCount = 0;
        int index = 0;
        int len = str1.length();
        index = strIn.indexOf(str1);

        if (index < 0)
            return 0;

        while (index > 0) {
            wordCount++;
            index = strIn.indexOf(str1, index + len);
        }
        return wordCount;

    }
	/**
	 * Takes the text between the first '[' after "ENOType" and the next ']', e.g.
	 * "ENOIO.ENOType[3]" gives "3". If "ENOType" is absent, indexOf treats the negative start as 0
	 * and searches from the beginning. When no ']' is found, substring throws, the error is
	 * printed and "" is returned.
	 */
	private String getIndex(String token)
	{
		String curToken = token;
		String ndx = "";
		try	{
			int idxOfEnoType = curToken.indexOf("ENOType");
			int idxOfStartBracket = curToken.indexOf("[", idxOfEnoType);
			int idxOfEndBracket = curToken.indexOf("]", idxOfStartBracket);
			System.out.println(curToken.substring(idxOfStartBracket+1, idxOfEndBracket));
			ndx = 	curToken.substring(idxOfStartBracket+1, idxOfEndBracket);		
		} catch (Exception e){
			System.err.println("Error at setOutputObjectByName :" + e.getMessage());
		}
		return ndx;
	}

    /***
     * Close all database related objects  
     * @param con
     * @param stmt
     * @param rs
     */
    public void closeAllDBStuff(
        Connection con,
        Statement stmt,
        ResultSet rs) {
        // Closes the result set, then the statement, then the connection, each on its own,
        // ignoring SQLException so that one failure does not keep the others open. Any argument
        // may be null, and the null assignments only change the local parameters.
        if(rs!=null) {try {rs.close();rs=null;}catch(SQLException se){/*ignore*/}}
        if(stmt!=null){ try{stmt.close(); stmt=null;}catch(SQLException se1){/*ignore*/}}
        if (con!=null){try{con.close(); con=null;}catch(SQLException se2){/*ignore*/}}
    }
    

        
    /**
     * Deletes the process's attachment rows and prerequisite IO rows in one batch on the caller's
     * connection; controller rows are removed separately through removeControllerReference.
     */
    private void removeProcessReferencesFromDB(Connection con, String procUid) throws SQLException {
        String deleteAttachmentSql = "DELETE FROM " + IDBConstant.TABLE_GWFATTACHMENT + " WHERE PROCESSUID='" + escapeSql(procUid) + "'";
        System.out.println("delete from GWFAttachment sql is : " + deleteAttachmentSql);
    
        String deletePrereqIOSql = "DELETE FROM " + IDBConstant.TABLE_GWFPREREQIO + " WHERE PROCESSUID='" + escapeSql(procUid) + "'";
        System.out.println("delete from GWFPrereqIO sql is : " + deletePrereqIOSql);
    
        Statement stmt = null;
        stmt = con.createStatement();
        stmt.addBatch(deleteAttachmentSql);
        stmt.addBatch(deletePrereqIOSql);
        int[] updateCounts = stmt.executeBatch();
        if(stmt != null) stmt.close();
    }

    /**
     * Runs on the caller's statement and leaves the result set open; under JDBC, closing that
     * statement, as manageProcessEvents does next, also closes the result set.
     */
    private ArrayList getControlledObjects(Statement stmt, String procUid) throws SQLException {
        ResultSet rs;
        String getControlledObjectsSql = "SELECT OBJECTUUID FROM " + IDBConstant.TABLE_GWFIOCONTROLLER + " WHERE PROCESSUID='" + escapeSql(procUid) + "'";
    
        System.out.println("Select from GWFIOController sql is : " + getControlledObjectsSql);
        rs = stmt.executeQuery(getControlledObjectsSql);
        ArrayList alObjectUids=new ArrayList();
        while(rs.next()){
            String objectUuid = rs.getString("OBJECTUUID");
            System.out.println("objectuuid is : " + objectUuid);
            alObjectUids.add(objectUuid);
        }
        return alObjectUids;
    }
    
    /**
     * Asks the given service for the process's current state and accepts state values 1, 2, 5 and
     * 7; lookup failures propagate to the caller.
     */
    private boolean isProcessInProperState(ExecutionService service, String procUid) throws Exception{
        boolean isProperState = false;
		ProcessInstance procInst;
		try {
			procInst = service.persistentProcessInstance(procUid);
			ExecutionState procExecState = procInst.state();
			if(procExecState.value() == 1 || 
			procExecState.value() == 2 || 
			procExecState.value() == 5 || 
			procExecState.value() == 7)
			 isProperState = true;

			} catch (Exception e) {
  				throw e;
			}

        return isProperState;
       
    }
    
        
    private void updateIOObjectController(Connection connection, ExecutionService service, ArrayList alObjects, String excludedProcUid) throws Exception{
        // hand control of each object to the earliest other process still in a proper state
        ResultSet rs = null;
        int sz = alObjects.size();
        if(sz > 0) {
            Statement stmt = null;
            for (int i=0; i < sz; i++) {
				String objectUid = (String) alObjects.get(i);
                // Candidate rows for the object, oldest DATECREATED first. DISTINCT applies to the
                // whole PROCESSUID, ID, DATECREATED triple, so one process can appear in several
                // rows.
                String sql = " SELECT DISTINCT(PROCESSUID), ID, DATECREATED FROM " + IDBConstant.TABLE_GWFPREREQIO +
						" WHERE OBJECTUUID ='" +escapeSql(objectUid)+"'"+
						" ORDER BY DATECREATED ASC";

                System.out.println("update GWFIOController sql is : " + sql);
                
                stmt = connection.createStatement();
                rs = stmt.executeQuery(sql);
                String procUidToControl = null;
                String idToControl = null;
                // The first row whose process is not excludedProcUid and is in a proper state
                // wins; every other row resets procUidToControl, so it ends null when no row
                // qualifies. Each checked row costs a service call. E.g. rows from P1 (excluded),
                // P2 (not proper) and P3 (proper) pick P3 and the ID of its row.
                while(rs.next()) {
                     procUidToControl = rs.getString("PROCESSUID");
                    if(!procUidToControl.equals(excludedProcUid)) {
                        idToControl = rs.getString("ID");
                        if(isProcessInProperState(service, procUidToControl)) break;
                    }
                    procUidToControl = null;
                }
				closeAllDBStuff(null, stmt, rs);
				// The chosen row is flagged as controlling and a controller row is added for its
				// process; an object with no candidate is left without a controller.
				if(null != procUidToControl){
					sql = " UPDATE portal.GWFPREREQIO SET ISCONTROLLED='TRUE' WHERE ID ='"+escapeSql(idToControl)+ "'";
					stmt = connection.createStatement();
					int updRows = stmt.executeUpdate(sql);
                    closeAllDBStuff(null, stmt, null);
                    insertControllingProcess(connection, objectUid, procUidToControl);
                }
            }
        }
    }
    
    /**
     * Same hand-over for one object, except that rows are excluded by row ID rather than by
     * process, so other rows of the same process can still take control; e.g. rows R1 (excluded)
     * and R2 of the same process in a proper state pick R2.
     */
    private void updateIOObjectController(Connection connection, ExecutionService service, String objectUid, String excludedId) throws Exception{
        ResultSet rs = null;
     
            Statement stmt = null;
                String sql = " SELECT DISTINCT(PROCESSUID), ID, DATECREATED FROM " + IDBConstant.TABLE_GWFPREREQIO +
						" WHERE OBJECTUUID ='" +escapeSql(objectUid)+"'"+
						" ORDER BY DATECREATED ASC";
                System.out.println("update GWFIOController sql is : " + sql);
                stmt = connection.createStatement();
                rs = stmt.executeQuery(sql);
                String procUidToControl = null;
                String idToControl = null;
                while(rs.next()) {
                    idToControl = rs.getString("ID");
                    if(!idToControl.equals(excludedId)) {
                         procUidToControl = rs.getString("PROCESSUID");
                         if(isProcessInProperState(service, procUidToControl)) break;
                    }
                    procUidToControl = null;
                    idToControl = null;
                }
				closeAllDBStuff(null, stmt, rs);
				// Here idToControl is the gate, because it is the value reset on every row that
				// does not qualify.
				if(null != idToControl){
					sql = " UPDATE portal.GWFPREREQIO SET ISCONTROLLED='TRUE' WHERE ID ='"+escapeSql(idToControl)+ "'";
					stmt = connection.createStatement();
					int updRows = stmt.executeUpdate(sql);
                    closeAllDBStuff(null, stmt, null);
                    insertControllingProcess(connection, objectUid, procUidToControl);
                }
    }
    
    
    /**
     * fieldName is placed into the SQL as the column name; the callers here pass "OBJECTUUID" or
     * "processUID". Deleting by processUID removes the rows of every object that process controls.
     */
    private void removeControllerReference(Connection con, String fieldName, String fieldVal ) throws SQLException{
        Statement stmt = con.createStatement();
        String sql = "DELETE FROM " + IDBConstant.TABLE_GWFIOCONTROLLER + " WHERE " + fieldName + "='" + escapeSql(fieldVal) + "'";
        System.out.println("delete from GWFIOController sql is : " + sql);
        stmt.executeUpdate(sql);
		closeAllDBStuff(null, stmt, null);
    }

	    
    public void manageRealObjectRemove(Connection connection, ExecutionService service, String id, String objectUid, String procUid, String procUidFromController)  throws Exception {
        Connection con = null;
        boolean needToDisConnect = false;
         
        Statement stmt = null;
        int rowsUpdated = 0;
        try {
            // A connection opened here through DBConnect is closed in the finally block; a
            // connection passed in stays open.
            if (connection == null) {
                DBConnect dbConn = new DBConnect();
                connection = dbConn.getConnection();
                needToDisConnect = true;
            }
            // Control changes only when procUid is the object's controller: its controller row is
            // deleted and the oldest other row in a proper state, excluding the row with this id,
            // takes over. A null controller from the lookup leaves everything unchanged.
            if(procUidFromController==null){
                procUidFromController = getControllingProcess(connection, objectUid);
            }
            
            if(procUid.equals(procUidFromController)){
                removeControllerReference(connection, "OBJECTUUID", objectUid);
			updateIOObjectController(connection, service, objectUid, id);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (needToDisConnect) closeAllDBStuff(connection, null, null);
        } 
        closeAllDBStuff(null, stmt, null);
    }
    
    public boolean manageRealObjectAttach(Connection connection, ExecutionService service, String objectUid, String id) throws Exception{
        Connection con = null;
        // Fixed before the connection is opened, so only a connection opened here is closed
        // afterwards.
        boolean needToDisConnect = connection == null;
         
        Statement stmt = null;
        boolean doAttach = false;
        try {
            if (connection == null) {
                DBConnect dbConn = new DBConnect();
                connection = dbConn.getConnection();
            }
            String procUidFromController = getControllingProcess(connection, objectUid);
            boolean isControllingProcInProgress = true;
            // A controller whose process is not in a proper state loses every controller row it
            // holds, not just this object's, and the object is then treated as free.
            if (procUidFromController != null) {
                isControllingProcInProgress = isProcessInProperState(service,procUidFromController);
                if (!isControllingProcInProgress) removeControllerReference(connection, "processUID", procUidFromController);
            }

            // The record's process comes from its prerequisite IO row; an unknown id throws
            // GalException before any controller row is inserted.
            String procUidFromCurrentBT = getProcessUIDFromIntermediate(connection, id);
            // A free object is claimed for the record's process and true is returned. If that
            // process already controls the object, true is returned without writing. Otherwise
            // another process in a proper state holds it and false is returned.
            if (procUidFromController == null || !isControllingProcInProgress) {
                insertControllingProcess(connection, objectUid, procUidFromCurrentBT);
                doAttach = true;
            } else if (procUidFromCurrentBT.equals(procUidFromController)) {
                doAttach = true;
            } else {
                //procUidFromCurrentBT != procUidFromController
                //object cant be added
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (needToDisConnect) closeAllDBStuff(connection, null, null);
        } 
        closeAllDBStuff(null, stmt, null);
        return doAttach;
    }
    
        
    public void manageProcessEvents(Connection connection, ExecutionService service, int evtType, String procUid)  throws Exception {
        Connection con = null;
        boolean needToDisConnect = false;
        ArrayList alObjectUids = null;
        Statement stmt = null;
        try {
            // Only a connection opened here is closed in the finally block.
            if (connection == null) {
                DBConnect dbConn = new DBConnect();
                connection = dbConn.getConnection();
                needToDisConnect = true;
            }
            stmt = connection.createStatement();
            
            //get list of objects controlled by the current process before removing references to this process in IOController table
            alObjectUids=getControlledObjects(stmt,procUid);       
            stmt.close();
            removeControllerReference(connection, "processUID", procUid);
            // For these three event types the process's attachment and prerequisite IO rows are
            // also deleted; for other event types they remain.
            if( 21020 == evtType || 21025 == evtType || 21026 == evtType) {
                removeProcessReferencesFromDB(connection,procUid);
            }
            
			// Each object the process controlled passes to the oldest other process in a proper
			// state. The ending process is excluded by its processUID, so its remaining rows
			// cannot win.
			updateIOObjectController(connection, service, alObjectUids, procUid);
            
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (needToDisConnect) closeAllDBStuff(connection, null, null);
        } 
        closeAllDBStuff(null, stmt, null);
    }

    
    /**
     * Same decision as manageRealObjectAttach, but the claiming process is given directly and the
     * state check uses the service field, so setService must have been called whenever the object
     * already has a controller. E.g. controller P1 not in a proper state, caller P2: P1's rows are
     * deleted, P2 is inserted and true returned. Controller P1 in a proper state, caller P2:
     * false, nothing written.
     */
    public boolean manageIOObjectInsert(Connection connection, String objectUid, String procUid) throws Exception{
        Connection con = null;
        boolean needToDisConnect = connection == null;
         
        Statement stmt = null;
        boolean doAttach = false;
        try {
            if (connection == null) {
                DBConnect dbConn = new DBConnect();
                connection = dbConn.getConnection();
            }
            String procUidFromController = getControllingProcess(connection, objectUid);
            boolean isControllingProcInProgress = true;
            if (procUidFromController != null) {
                isControllingProcInProgress = isProcessInProperState(service,procUidFromController);
                if (!isControllingProcInProgress) removeControllerReference(connection, "processUID", procUidFromController);
            }

            if (procUidFromController == null || !isControllingProcInProgress) {
                insertControllingProcess(connection, objectUid, procUid);
                doAttach = true;
            } else if (procUid.equals(procUidFromController)) {
                doAttach = true;
            } else {
                //procUid != procUidFromController
                //object cant be added
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (needToDisConnect) closeAllDBStuff(connection, null, null);
        } 
        closeAllDBStuff(null, stmt, null);
        return doAttach;
    }

}
