/*
 * Records and reads the history of workflow processes and activities. The static getters work out
 * a workflow OID from a data object, either directly, through a work item, or through a report
 * object found by UUID. They ask GalHistoryBuilder for GWFProcessHistory or GWFActivityHistory
 * objects and return an empty array instead of null when the result is null or an exception
 * occurs. The instance methods insert one history row through DBConnect.push, or read matching
 * rows over JDBC into GalProcessHistory or GalActivityHistory arrays. Every method except
 * escapeQuotes opens a WSTrace scope and ends it in a finally block.
 */
package ca.quavivex.epm.relation;

import ca.quavivex.DBConnect;
import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.drivers.GalDataResolutionObject;
import ca.quavivex.epm.relation.wrappers.GalActivityHistory;
import ca.quavivex.epm.relation.wrappers.GalProcessHistory;
import ca.quavivex.reporting.IDBConstant;

import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.WorkItem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class GalHistoryHandler {

	//Declaration of static constants
    public static final String schema = "portal";
    public static final String tableProc = "GWFProcessHistory";
    public static final String tableAct = "GWFActivityHistory";
       /**
        * The eleven columns are listed in the order the add methods build their values list: nine
        * text values, then the creation and modification timestamps.
        */
       public static final String columnsProc = "(ID,processUID,operation,historyType,userName,status,objectID1,objectID2,description,dateCreated,dateModified)";
       public static final String columnsAct = "(ID,activityUID,operation,historyType,userName,status,objectID1,objectID2,description,dateCreated,dateModified)";
    /**
     * Component name passed to each WSTraceMgr.startMethod call in this class.
     */
    private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEPM.GalHistoryHandler";
    public static ENOVIType _type;
    /**
     * Constructor
     */
    public GalHistoryHandler() {
        // Holds no state; the constructor only opens and closes a trace scope.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalHistoryHandler::GalHistoryHandler");
		trace.endMethod();
    }
    
    /**
     * Works out the activity instance OID from the object's type. A GWFWorkItem is looked up as a
     * workflow object and either mapped to its activity instance or used as is. A
     * GWFActivityInstance uses its own persistantOID. Any other type leaves wOID at its initial
     * empty value.
     */
    public static ENOVIDataObject[] getActivityHistory(ENOVIDataObject obj, ENOVILogonToken logonToken) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalHistoryHandler::getActivityHistory");
        try {
        	String wOID = "";
        	String objOID = obj.getAttrString("persistantOID");
            String ot = obj.getObjectType();
//            If the object is a workitem, retreive the OID of its activity instance
    		if ("GWFWorkItem".equals(ot)){
        		String wiOID = obj.getAttrString("persistantOID");
           		Object o = GalWFUtil.getWorkflowObject(wiOID);
    			if (o instanceof WorkItem){
    				// Cast to WorkItem so that the persistent OID of its activity instance can be
    				// read. An object that is neither a WorkItem nor an ActivityInstance leaves
    				// wOID unset.
    				WorkItem aWorkItemHandle = (WorkItem)GalWFUtil.getWorkflowObject(wiOID);
//    				Get the wOID of the activityInstance (in fact Activty)
    				wOID = aWorkItemHandle.persistentOidOfActivityInstance();
    			} else if (o instanceof ActivityInstance){
     				//Object is already an activity instance
    				wOID = wiOID;
    			}
    		} else if ("GWFActivityInstance".equals(ot)) {
    			wOID = objOID;
    		}
            // The type name given here selects activity history entries; the process getters pass
            // GWFProcessHistory instead.
            ENOVIType _type = ENOVTypeFactory.getTypeEngine(logonToken).getType("GWFActivityHistory", ENOVTypeMask.LIST_MASK);
    		ENOVIDataObject dataObjects[] = new GalHistoryBuilder().getGWFActivityHistory(wOID, _type, logonToken, 0, Integer.MAX_VALUE);
    		// A null result from the builder falls through to the empty array at the end, as an
    		// exception does, so callers never receive null.
    		if (dataObjects!=null)
    			return dataObjects;
       	} catch (Exception exception) {
            // The error is only logged and not rethrown. The finally block closes the trace on
            // every path.
            trace.printError(exception.getMessage());
		} finally {
            trace.endMethod();
        }
		return new ENOVIDataObject[0];
    }
    
    /**
     * Uses the object's persistantOID as the process OID directly, with no check of the object
     * type.
     */
    public static ENOVIDataObject[] getProcessHistory(ENOVIDataObject obj, ENOVILogonToken logonToken) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalHistoryHandler::getProcessHistory");
        try {
        	String wOID = obj.getAttrString("persistantOID");
            ENOVIType _type = ENOVTypeFactory.getTypeEngine(logonToken).getType("GWFProcessHistory", ENOVTypeMask.LIST_MASK);
    		ENOVIDataObject dataObjects[] = new GalHistoryBuilder().getGWFProcessHistory(wOID, _type, logonToken, 0, Integer.MAX_VALUE);
    		if (dataObjects!=null)
    			return dataObjects;
       	} catch (Exception exception) {
            trace.printError(exception.getMessage());
		} finally {
            trace.endMethod();
        }
		return new ENOVIDataObject[0];
    }

    /**
     * Finds the report object by its UUID and reads its ProcessOid attribute. The method then
     * strips a leading prefix before querying the history.
     */
    public static ENOVIDataObject[] getProcessHistoryFromProcessReport(ENOVIDataObject obj, ENOVILogonToken logonToken) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalHistoryHandler::getProcessHistoryFromProcessReport");
        try {
    		String objUUID = obj.getAttrString("UUID");
    		System.out.println("|==>objUUID="+objUUID);
    		GalDataResolutionObject dro = new GalDataResolutionObject(logonToken);
			// Any exception during this lookup or the attribute read is caught below and ends in
			// the empty array.
			ENOVIDataObject caseObj = dro.getObjectUsingUUID(objUUID);
	    	String wOID = caseObj.getAttrString("ProcessOid");
    		System.out.println("wOID="+wOID);
    		// "GAL-PR" is six characters long and "PR" is two. For example, "GAL-PR123" and
    		// "PR123" both become "123", and any other value is kept unchanged.
    		if (wOID.startsWith("GAL-PR")) {
    			wOID = wOID.substring(6);
    		} else if (wOID.startsWith("PR")) {
    			wOID = wOID.substring(2);
    		}
    		System.out.println("wOID after stripping="+wOID);
    		
            ENOVIType _type = ENOVTypeFactory.getTypeEngine(logonToken).getType("GWFProcessHistory", ENOVTypeMask.LIST_MASK);
    		ENOVIDataObject dataObjects[] = new GalHistoryBuilder().getGWFProcessHistory(wOID, _type, logonToken, 0, Integer.MAX_VALUE);
    		if (dataObjects!=null)
    			return dataObjects;
       	} catch (Exception exception) {
            trace.printError(exception.getMessage());
		} finally {
            trace.endMethod();
        }
		return new ENOVIDataObject[0];
    }

    /**
     * Works like getProcessHistoryFromProcessReport, but reads the ActivityOid attribute and
     * strips the "GAL-AR" or "AR" prefix.
     */
    public static ENOVIDataObject[] getActivityHistoryFromActivityReport(ENOVIDataObject obj, ENOVILogonToken logonToken) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalHistoryHandler::getActivityHistoryFromActivityReport");
        try {
    		String objUUID = obj.getAttrString("UUID");
    		System.out.println("|==>objUUID="+objUUID);
    		GalDataResolutionObject dro = new GalDataResolutionObject(logonToken);
			ENOVIDataObject caseObj = dro.getObjectUsingUUID(objUUID);
	    	String wOID = caseObj.getAttrString("ActivityOid");
    		System.out.println("wOID="+wOID);
    		// "GAL-AR" is six characters long, so "GAL-AR77" becomes "77", and "AR77" also becomes
    		// "77" through the two-character branch.
    		if (wOID.startsWith("GAL-AR")) {
    			wOID = wOID.substring(6);
    		} else if (wOID.startsWith("AR")) {
    			wOID = wOID.substring(2);
    		}
    		System.out.println("wOID after stripping="+wOID);

            ENOVIType _type = ENOVTypeFactory.getTypeEngine(logonToken).getType("GWFActivityHistory", ENOVTypeMask.LIST_MASK);
    		ENOVIDataObject dataObjects[] = new GalHistoryBuilder().getGWFActivityHistory(wOID, _type, logonToken, 0, Integer.MAX_VALUE);
    		if (dataObjects!=null)
    			return dataObjects;
       	} catch (Exception exception) {
            trace.printError(exception.getMessage());
		} finally {
            trace.endMethod();
        }
		return new ENOVIDataObject[0];
    }

    
           /**
     * adds an entry to the DB
     * @param processHistory
     * @return true if success or false if failure
     */
    public boolean addProcessHistoryInDB(GalProcessHistory processHistory) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalHistoryHandler::addProcessHistoryInDB");
        boolean ret = false;
        DBConnect dbc = null;
        String id = processHistory.getID();
        String processID = processHistory.getProcessUID();
        String operation = processHistory.getOperation();
        String historytype = processHistory.getHistorytype();
        String user = processHistory.getUser();
        String status = processHistory.getStatus();
        String objectID1 = processHistory.getObjectID1();
        String objectID2 = processHistory.getObjectID2();
        String description = processHistory.getDescription();
 
        System.out.println("|==>inside GalHistoryHandler::addProcessHistoryInDB");
        System.out.println("|==>About to set the timestamp value..");
        String dbDriver = IDBConstant.DB_DRIVER_NAME;
        System.out.println("|==>db_driver="+dbDriver);
        String timestamp = "";
        // Any driver name that contains "DB2" gets DB2's UTC expression, which subtracts the
        // current timezone from the current timestamp. Every other driver gets Oracle's
        // SYS_EXTRACT_UTC expression, cast to DATE.
        if (dbDriver.indexOf("DB2")>-1){
        	System.out.println("inside db_driver=DB2");
        	timestamp = "CURRENT TIMESTAMP - CURRENT TIMEZONE";
        } else {
        	System.out.println("inside db_driver=ORACLE");
        	timestamp = "CAST(SYS_EXTRACT_UTC(CURRENT_TIMESTAMP)as DATE)";
        }
    	System.out.println("|==>timestampStr="+timestamp);
  
    	// Builds one parenthesized row in columnsProc order. The nine text values are quoted after
    	// escapeQuotes, and the timestamp expression goes in unquoted twice, so the database
    	// evaluates it for both dateCreated and dateModified. For example, a description of it's
    	// becomes 'it''s'.
    	String values = "('" + escapeQuotes(id) + "','" + escapeQuotes(processID) + "','" + escapeQuotes(operation) + "','" + escapeQuotes(historytype)
		+ "','" + escapeQuotes(user) + "','" + escapeQuotes(status) + "','" + escapeQuotes(objectID1) + "','" + escapeQuotes(objectID2)
		+ "','" + escapeQuotes(description)
		+ "'," + timestamp
		+ "," + timestamp+")";
        try {
            // A new DBConnect is created for each insert. push receives the schema, the table, the
            // column list and the values list.
            dbc = new DBConnect();
            String res = dbc.push(this.schema, this.tableProc, this.columnsProc, values);
            // ret becomes true only for the "OK" result. Any other result is reported on stderr,
            // and a GalException is traced; in both cases false is returned.
            if(res == "OK") {
        		ret = true;
   		        System.err.println("The insert is done");
            }
            else {
            	System.err.println("The insert is not done");
            }
		} catch (GalException e) {
			trace.printError(e.getMessage());
		} finally {
            trace.endMethod();
        }
        return ret;
    }

    /**
     * Works like addProcessHistoryInDB, but writes to the activity history table with the activity
     * UID in the second column.
     */
    public boolean addActivityHistoryInDB(GalActivityHistory activityHistory) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalHistoryHandler::addActivityHistoryInDB");
        boolean ret = false;
        DBConnect dbc = null;
        String id = activityHistory.getID();
        String activityID = activityHistory.getActivityUID();
        String operation = activityHistory.getOperation();
        String historytype = activityHistory.getHistorytype();
        String user = activityHistory.getUser();
        String status = activityHistory.getStatus();
        String objectID1 = activityHistory.getObjectID1();
        String objectID2 = activityHistory.getObjectID2();
        String description = activityHistory.getDescription();
 
        System.out.println("|==>inside GalHistoryHandler::addActivityHistoryInDB");
        System.out.println("|==>About to set the timestamp value..");
        String dbDriver = IDBConstant.DB_DRIVER_NAME;
        System.out.println("|==>db_driver="+dbDriver);
        String timestamp = "";
        // The driver check is the same as in addProcessHistoryInDB, so both tables get timestamps
        // computed the same way.
        if (dbDriver.indexOf("DB2")>-1){
        	System.out.println("inside db_driver=DB2");
        	timestamp = "CURRENT TIMESTAMP - CURRENT TIMEZONE";
        } else {
        	System.out.println("inside db_driver=ORACLE");
        	timestamp = "CAST(SYS_EXTRACT_UTC(CURRENT_TIMESTAMP)as DATE)";
        }
    	System.out.println("|==>timestampStr="+timestamp);			

    	// The value order follows columnsAct, with the activity UID taking the place of the
    	// process UID.
    	String values = "('" + escapeQuotes(id) + "','" + escapeQuotes(activityID) + "','" + escapeQuotes(operation) + "','" + escapeQuotes(historytype)
			+ "','" + escapeQuotes(user) + "','" + escapeQuotes(status) + "','" + escapeQuotes(objectID1) + "','" + escapeQuotes(objectID2)
			+ "','" + escapeQuotes(description)
			+ "'," + timestamp
			+ "," + timestamp+")";
        try {
            dbc = new DBConnect();
            // Only the table name and column list differ from the process insert; the schema is
            // shared.
            String res = dbc.push(this.schema, this.tableAct, this.columnsAct, values);
            if(res == "OK") {
        		ret = true;
   		        System.err.println("The insert is done");
            }
            else {
            	System.err.println("The insert is not done");
            }
		} catch (GalException e) {
			trace.printError(e.getMessage());
		} finally {
            trace.endMethod();
        }
        return ret;
    }

    /**
     * Doubles single quotes so the value can be placed inside an SQL string literal
     * @param value text to place in the literal
     * @return the text with its single quotes doubled
     */
    private static String escapeQuotes(String value) {
        // String.valueOf turns a null value into the four-letter text null, so a null field is
        // stored as that text and never raises an exception. The quote has no special meaning as a
        // regular expression here, so replaceAll matches it literally.
        return String.valueOf(value).replaceAll("'", "''");
    }

    /**
     * Reads the process history entries whose given column matches the given value
     * @param where column name
     * @param attribute value to match
     * @return the matching process history entries
     * @throws GalException
     */
    public GalProcessHistory[] getProcessHistoryFromDB(String where, String attribute) throws GalException {
        // Reads the rows whose named column equals attribute and maps each row to a
        // GalProcessHistory.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalHistoryHandler::getProcessHistoryFromDB");
        Vector v = new Vector();
        GalProcessHistory[] result = null;
        Connection con = null;
        // Only the value is bound as the statement's single parameter. The column name becomes
        // part of the SQL text, so it must name a real column of the process history table.
        String query = "select * from "+IDBConstant.TABLE_GWFPROCESSHISTORY+" where "+where+"=?";
      	// The connection is obtained before the try block, so the finally block below closes it
      	// only after the try has been entered.
      	con = new DBConnect().getConnection();     
        PreparedStatement s = null;
        ResultSet rs = null;
        int c = 0;
		try {
	        s = con.prepareStatement(query);
	        s.setString(1, attribute);
	        rs = s.executeQuery();
	        // Column names follow columnsProc. The two date columns are read with getTimestamp,
	        // and the other columns are read as strings.
	        while(rs.next()){
	        	v.add(new GalProcessHistory(rs.getString("ID"),rs.getString("processUID"),
	                                           rs.getString("operation"),rs.getString("historyType"),
	                                           rs.getString("userName"),rs.getString("status"),
	                                           rs.getString("objectID1"),rs.getString("objectID2"),
	                                           rs.getString("description"),rs.getTimestamp("dateCreated"),
	                                           rs.getTimestamp("dateModified")));
	            c++;
	        }
	    	// Copies the Vector into a typed array. When no rows match, the result is a
	    	// zero-length array, not null.
	    	result = new GalProcessHistory[v.size()];
	        for(int i=0;i<v.size();i++){
	        	result[i] = (GalProcessHistory) v.get(i);
	        }

		} catch (SQLException e) {
			// A query failure is rethrown as a GalException with code E1001 and the SQL message.
			// In that case no partial result is returned.
			throw new GalException("E1001", e.getMessage());
		} finally {
	    	// Resources are closed in reverse order of opening: result set, statement, then
	    	// connection. The inner finally ends the trace even if a close fails.
	    	try {
	    		if (rs != null) {
	    			rs.close();
	    		}	    	
	    		if (s != null) {
	    			s.close();
	    		}
	    	    if (con != null) {
	    	        con.close();
	    	    }
	    	} catch (SQLException exSql) {
				exSql.printStackTrace();
	    	} finally {
				trace.endMethod();
	    	}
		}
		return result;
    }
    /**
     * Reads the activity history entries whose given column matches the given value
     * @param where column name
     * @param attribute value to match
     * @return the matching activity history entries
     * @throws GalException
     */
    public GalActivityHistory[] getActivityHistoryFromDB(String where, String attribute) throws GalException {
        // Works like getProcessHistoryFromDB, but reads the activity history table and maps rows
        // to GalActivityHistory.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalHistoryHandler::getActivityHistoryFromDB");
        Vector v = new Vector();
        GalActivityHistory[] result = null;
        Connection con = null;
        // As in the process query, where becomes part of the SQL text and attribute is bound as
        // the parameter.
        String query = "select * from "+IDBConstant.TABLE_GWFACTIVITYHISTORY+" where "+where+"=?";
      	con = new DBConnect().getConnection();     
        PreparedStatement s = null;
        ResultSet rs = null;
        int c = 0;
		try {
	        s = con.prepareStatement(query);
	        s.setString(1, attribute);
	        rs = s.executeQuery();
	        while(rs.next()){
	        	// The second column read is activityUID, matching columnsAct. The remaining
	        	// columns are mapped as in the process reader.
	        	v.add(new GalActivityHistory(rs.getString("ID"),rs.getString("activityUID"),
	                                           rs.getString("operation"),rs.getString("historyType"),
	                                           rs.getString("userName"),rs.getString("status"),
	                                           rs.getString("objectID1"),rs.getString("objectID2"),
	                                           rs.getString("description"),rs.getTimestamp("dateCreated"),
	                                           rs.getTimestamp("dateModified")));
	            c++;
	        }
	    	// No matching rows gives a zero-length array. An SQLException is rethrown instead, so
	    	// no array is returned.
	    	result = new GalActivityHistory[v.size()];
	        for(int i=0;i<v.size();i++){
	        	result[i] = (GalActivityHistory) v.get(i);
	        }

		} catch (SQLException e) {
			throw new GalException("E1001", e.getMessage());
		} finally {
	    	// The cleanup order is the same as in the process reader, and the trace always ends in
	    	// the inner finally.
	    	try {
	    		if (rs != null) {
	    			rs.close();
	    		}	    	
	    		if (s != null) {
	    			s.close();
	    		}
	    	    if (con != null) {
	    	        con.close();
	    	    }
	    	} catch (SQLException exSql) {
				exSql.printStackTrace();
	    	} finally {
				trace.endMethod();
	    	}
		}
		return result;
    }

}
