/*
 * Static JDBC helpers for process history and I/O control bookkeeping, each working on a
 * connection the caller supplies. They read the latest status of a process, take the oldest
 * state-history row for a process and delete it, look up a work item in the audit table, and
 * delete attachment and prerequisite rows. removeControllerIOFromDB reads an object's ordered list
 * of processes through getWhereUsedByTable, deletes the controller row, then passes control to the
 * next process through updateObjectController.
 */
package ca.quavivex.reporting;

import ca.quavivex.GalDateFormatter;
import ca.quavivex.reporting.IOObject.GalIOResolveHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

public class GalHelperHistory {
	
	
	
//	 get the initial status of the process 
    public static String getInitialStatus(Connection con, String process) throws SQLException {
        PreparedStatement stmt=null;
        String status="";
        // The subquery finds the newest DATECREATED for the process, and the outer filter on the
        // same PROCESSUID keeps other processes that share that timestamp out of the result; if
        // several rows tie, only the first one returned is read.
        String sql=  "SELECT STATUS" +
        " FROM " + IDBConstant.TABLE_GWFPROCESSHISTORY +
        " WHERE DATECREATED=" +
        "(SELECT MAX(DATECREATED)" +
        " FROM " + IDBConstant.TABLE_GWFPROCESSHISTORY +
        " WHERE PROCESSUID=?)" +
        " AND PROCESSUID=?";
        stmt=con.prepareStatement(sql);
        stmt.setString(1, process);
        stmt.setString(2, process);
        ResultSet rs=stmt.executeQuery();
        // With no history rows the method returns the empty string, not null.
        if(rs.next()){
            status=rs.getString("STATUS");
        }
        if(rs!=null) rs.close();
        if(stmt!=null)	stmt.close();
        return status;
    }

	/**
	 * @param con
	 * @param processName
	 * @return java.lang.String
	 * @throws java.lang.Exception
	 */
	public static String getFinalStatusProcess(Connection con, String processName) throws Exception {
			PreparedStatement ps = null;
		 	ResultSet rs = null;
			String status = "";
			Timestamp created = null;
			int state;
						
			// Ascending order puts the oldest state row first, and that is the only row this
			// method reads.
			ps = con.prepareStatement("SELECT CREATED, STATE" + 
									" FROM " + IDBConstant.TABLE_PROC_STATE_HIST + 
									" WHERE PROCESS_NAME = ?"
									+ " ORDER BY CREATED ASC");
			try {
			ps.setString(1, processName);
			rs = ps.executeQuery();
			// Each call reads the oldest row and deletes it, so repeated calls walk the history
			// one entry at a time and return "" once none remain.
			if (rs.next()){
				state = rs.getInt("STATE");
				status = String.valueOf(getValueState(state));					
				String createdstr = rs.getString("CREATED");
								
				// Index 10 is where a date part of the form yyyy-mm-dd ends; a '-' there marks the
				// other stored format, which AuditListener parses, while anything else is parsed
				// as JDBC escape format. A value shorter than 11 characters throws here.
				if (createdstr.charAt(10) == '-') {											
					created = AuditListener.getTimeStampfromStringValue(createdstr);
				} else {
					created = Timestamp.valueOf(createdstr);
				}				
				
				// Matching on timestamp, state and name removes the row just read, together with
				// any exact duplicates of it.
				String sql = "DELETE FROM " + IDBConstant.TABLE_PROC_STATE_HIST + 
							" WHERE CREATED = ?" +
							" AND STATE = ?" + 
							" AND PROCESS_NAME = ? ";
				PreparedStatement psDelete = con.prepareStatement(sql);
				psDelete.setTimestamp(1, created);
				psDelete.setInt(2, state);
				psDelete.setString(3, processName);
				psDelete.execute();
				psDelete.close();
			}
			} finally {
			if (rs != null) rs.close();
			ps.close();
			}

		return status;
	}


	/**
	 * @param state
	 * @return int
	 */
	public static int getValueState(int state) {
		// Halves state while it is above 2 and counts the steps starting from 2, e.g. 8 becomes 4
		// (res 3), then 2 (res 4), so 4 is returned; 3 becomes 1 with res 3, so 3 is returned.
		int res = 2;
		while (state > 2){
	    	state = state / 2;
			res = res + 1;
		}
		// res is above 2 only if the loop ran, so inputs of 2 or less, including zero and
		// negatives, come back unchanged.
		if (res > 2){
	    	return res;
		}
		else return state;
	}

	/**
	 * 
	 * @param timestamp to manipulate
	 * @return timestamp manipulated from GMT to Local
	 */
    public Timestamp formatDateFromGmtToLocal(Timestamp timestamp) {
        long time = timestamp.getTime() + timestamp.getNanos()/1000000L;
        Date copyDate = new Date(time);
        // The Calendar starts as the current time and is then reset to the given instant;
        // GalDateFormatter does the actual conversion and returns epoch milliseconds.
        Calendar cLocalTime = Calendar.getInstance();
        cLocalTime.setTime((Date) copyDate);
        long localTime = GalDateFormatter.formatDateFromGMTToLocal(cLocalTime);
        return new java.sql.Timestamp(localTime);
    }
	
    
    // this will get work item uid based on activity name, process id, event. 
    public static String getWorkItemUID(Connection con, 
    									String processID, 
    									String activityName, 
    									int event) 
    throws SQLException {
        PreparedStatement stmt=null;
        String workItemuid = "";
        // Only the first matching audit row is used, and "" is returned when none match.
        String sql=  "SELECT ASSOCIATED_OBJECT" +
        " FROM " + IDBConstant.DB_TABLE_AUDIT +
        " WHERE PROCESS_ID=?" +
        " AND ACTIVITY_NAME=?" +
        " AND EVENT=?";
        stmt=con.prepareStatement(sql);
        stmt.setString(1, processID);
        stmt.setString(2, activityName);
        stmt.setInt(3, event);
        ResultSet rs=stmt.executeQuery();
        if(rs.next()){
            workItemuid = rs.getString("ASSOCIATED_OBJECT");
        }
        if(rs!=null) rs.close();
        if(stmt!=null)	stmt.close();
        return workItemuid;
    }    

    /**
     * this will delete the references objects into DB to delete mandatory fields for delete Process
     */
    public static void removeReferencesFromDB(Connection con, String columnName, String uuid) throws SQLException {
        PreparedStatement stmt = null;
        PreparedStatement stmt2 = null;
        // columnName goes into the SQL text as it is, and only uuid is bound, so columnName must
        // name a column that exists in both tables.
        String deleteAttachment = "DELETE FROM " + IDBConstant.TABLE_GWFATTACHMENT + " WHERE " + columnName + "=?";
        String deletePrereqIO = "DELETE FROM " + IDBConstant.TABLE_GWFPREREQIO + " WHERE " + columnName + "=?";
        stmt = con.prepareStatement(deleteAttachment);
        stmt.setString(1, uuid);
        stmt2 = con.prepareStatement(deletePrereqIO);
        stmt2.setString(1, uuid);
        // Both statements are prepared before either runs, so an error while preparing the second
        // one leaves both tables untouched.
        stmt.executeUpdate();
        stmt2.executeUpdate();
        if (stmt != null) stmt.close();
        if (stmt2 != null) stmt2.close();
    }
    
    
    /**
     * this will delete the references object into DB to delete mandatory fields for delete entry on GWFIOCONTROLLER
     */
    public static void removeControllerIOFromDB(Connection con, String columnName, String uuid) throws SQLException {
        PreparedStatement stmt = null;
        PreparedStatement stmtDelete = null;
        Hashtable oldPo = new Hashtable();
        String delete = null;
        String objectuuid = null;
        try{
	        // The object is looked up by PROCESSUID whatever columnName is, and only the first
	        // controller row found is used.
	        stmt = con.prepareStatement("SELECT OBJECTUUID FROM " + IDBConstant.TABLE_GWFIOCONTROLLER + " WHERE PROCESSUID=?");
	        stmt.setString(1, uuid);
	        ResultSet rs=stmt.executeQuery();
	        if (rs.next()) {
	        	objectuuid = rs.getString("OBJECTUUID");
				System.out.println("objectuuid is : " + objectuuid);
   				// The process list is ordered by DATECREATED ascending and keyed 0, 1, 2 and so
   				// on, which lets the loop below find the successor by index.
   				oldPo = getWhereUsedByTable(con, objectuuid, IDBConstant.TABLE_GWFPREREQIO, "DATECREATED");
	        }
	    	
        	delete = "DELETE FROM " + IDBConstant.TABLE_GWFIOCONTROLLER + " WHERE " + columnName + "=?"; 
        	System.out.println("delete sql is : " + delete);
        	stmtDelete = con.prepareStatement(delete);
        	stmtDelete.setString(1, uuid);
        	stmtDelete.execute();
			String newpo = "";
			// the controller passes to the process that follows the deleted one
			for (int i =0; i < oldPo.size(); i++){
				if (uuid.equals((String)oldPo.get(new Integer(i))) && oldPo.size() > i + 1){
					newpo = (String)oldPo.get(new Integer(i + 1));
					break;
				}
			}
			System.out.println("newProcessUID is : " + newpo);
		    updateObjectController(con, newpo, objectuuid);   
        }catch(SQLException e){
        	throw e;
        }catch(Exception e){
        	e.printStackTrace();
        	throw new SQLException(e.toString(), e);
        }finally{
        if (stmtDelete != null) stmtDelete.close();
        if (stmt != null) stmt.close();
        }
    }

   /**
    * To get the list of Where Used from a Table
    * @param con is Datatbase connection
    * @param uuid1 is Object UID primary key in GWFPREREQIO Table to search
    * @param tableName is the name of the table
    * @param orderByColumn is column to order by
    * @return Hashtable of PROCESSUID
    */	
   public static Hashtable getWhereUsedByTable(Connection con, String uuid1, String tableName, String orderByColumn) {
   	PreparedStatement statement = null;
   	try {
   		// Null is returned both for a null uuid1 and on any failure, while a query with no rows
   		// gives an empty table, so callers have to tell these two apart.
   		if (uuid1 == null) {
   			return null;
   		}
   		String from = "";
   		from += tableName + " WHERE OBJECTUUID =?";
   		String order = "";
   		String sql = "";
   		// DISTINCT covers the whole selected row, so when orderByColumn is given a process appears
   		// once for each distinct value of that column.
   		sql = " SELECT DISTINCT(PROCESSUID)";
   		if (null != orderByColumn) {
   			sql += ", " + orderByColumn;
   		}
   		sql += " FROM " + from;
   		if (null != orderByColumn) {
   			order = " ORDER BY " + orderByColumn + " ASC";
   			sql += order;
   		}
   		statement = con.prepareStatement(sql);
   		statement.setString(1, uuid1);
   		ResultSet rSet = statement.executeQuery();
   		Hashtable table = new Hashtable();
   		int counter = 0;
   		while (rSet.next()) {
   			// Integer keys from 0 follow the result order, so callers read the table like a list;
   			// the order column is fetched but not stored.
   			table.put(new Integer(counter), rSet.getString(1));
   			counter++;
   		}
   		return table;
   	} catch (SQLException s) {
   		s.printStackTrace();
   		return null;
   	} catch (Exception m) {
   		return null;
   	} finally {
   		if (statement != null) {
   			try {
   				statement.close();
   			} catch (Exception f) {
   				f.printStackTrace();
   			}
   		}
   	}
   }
    
    public static boolean updateObjectController(Connection con, String processUid, String objectUid) throws Exception{
    	String 		 sql = null;
   		PreparedStatement st = null;
    	sql = " UPDATE " + 
    		IDBConstant.TABLE_GWFPREREQIO + " SET ISCONTROLLED='TRUE'";
   		try {
   			st = con.prepareStatement(
   				sql + " WHERE OBJECTUUID =?" + " AND PROCESSUID =?");
   			// The statement is prepared before this null check, and a null argument returns false
   			// without running the update.
   			if (null == processUid || null == objectUid) {
   				return false;
   			}
   			st.setString(1, objectUid);
   			st.setString(2, processUid);
   			int resultSet = st.executeUpdate();
   			// Only when at least one prerequisite row changed is the controlling process recorded
   			// through GalIOResolveHelper.
   			if (resultSet > 0) {
   				//control must have changed so update controller table
   				GalIOResolveHelper ioh = new GalIOResolveHelper();
   				ioh.insertControllingProcess(con, objectUid, processUid);
   				return true;
   			} else {
   				return false;
   			}
   		} catch (SQLException s) {
   			s.printStackTrace();
   			throw s;
   		} catch (Exception m) {
   			m.printStackTrace();
   			throw m;
   		} finally {
   			if (st != null) {
   				try {
   					st.close();
   				} catch (Exception f) {
   					f.printStackTrace();
   				}
   			}
   		}
    }
    
}
