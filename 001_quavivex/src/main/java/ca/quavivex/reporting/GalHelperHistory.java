/*
 * Static JDBC helpers that read and tidy process history, attachment, prerequisite IO and IO
 * controller tables. getFinalStatusProcess consumes the oldest state-history entry by reading it
 * and then deleting it, so repeated calls step through the entries in creation order.
 * removeControllerIOFromDB looks up the object a process controls and lists the processes that use
 * that object, ordered by creation date, through getWhereUsedByTable. It then deletes the
 * controller rows and passes control to the process listed after the current one through
 * updateObjectController. The connection is passed in by the caller and is never closed here.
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
	
	public static String getInitialStatus(Connection con, String processUID) throws SQLException { 
		String initStatus = "";
		// The subquery finds the latest DATECREATED for the process, and the outer PROCESSUID
		// filter keeps only that process's rows at that time. If several rows share that time,
		// only the first one returned is read; with no rows the result stays "".
		String sql = "SELECT STATUS FROM " + IDBConstant.TABLE_GWFPROCESSHISTORY
		+ " WHERE DATECREATED="
		+ "(SELECT MAX(DATECREATED)" + " FROM " + IDBConstant.TABLE_GWFPROCESSHISTORY + " WHERE "
		+ "PROCESSUID" + "=?) AND PROCESSUID=?";
		PreparedStatement stat = con.prepareStatement(sql);
		stat.setString(1, processUID);
		stat.setString(2, processUID);
		ResultSet rs = stat.executeQuery();
		if (rs.next())
			initStatus = rs.getString("STATUS");
		if (rs != null)
			rs.close();
		if (stat != null)
			stat.close();
		return initStatus;
	}
	
	/**
	 * Returns the mapped state of the oldest entry as a string, or "" when the process has no
	 * entries.
	 */
	public static String getFinalStatusProcess(Connection con, String processID) throws Exception{
		String status = "";
		Timestamp timeStampInitialActivity = null;
		String sqlEntryState = new StringBuffer()
								.append("SELECT CREATED, STATE FROM ")
								.append(IDBConstant.TABLE_PROC_STATE_HIST)
								.append(" WHERE PROCESS_NAME = ? ORDER BY CREATED ASC")
								.toString();
		PreparedStatement st = con.prepareStatement(sqlEntryState);
		st.setString(1, processID);
		ResultSet rsEntryState = st.executeQuery();
		int state = -1;
		if (rsEntryState.next()) {
			state = rsEntryState.getInt("STATE");
			status = String.valueOf(getValueState(state));
			String initTime = rsEntryState.getString("CREATED");			
			// Index 10 is the character right after a ten-character date part. When it is '-',
			// AuditListener parses the text; otherwise Timestamp.valueOf requires the JDBC escape
			// form and throws on anything else. Text shorter than 11 characters throws.
			if (initTime.charAt(10) == '-')
				timeStampInitialActivity = AuditListener.getTimeStampfromStringValue(initTime);
			else
				timeStampInitialActivity = Timestamp.valueOf(initTime);
			// Remove the earliest entry once it has been read
			String sqlDeleteEntry = new StringBuffer()
										.append("DELETE FROM ")
										.append(IDBConstant.TABLE_PROC_STATE_HIST)
										.append(" WHERE CREATED = ? AND STATE = ? AND PROCESS_NAME = ? ")
										.toString();	
			PreparedStatement stDelete = con.prepareStatement(sqlDeleteEntry);
			// The delete matches on the parsed time, the state and the process name, so every row
			// sharing all three values is removed, not just one.
			stDelete.setTimestamp(1, timeStampInitialActivity);
			stDelete.setInt(2, state);
			stDelete.setString(3, processID);
			stDelete.execute();
			stDelete.close();
		}

		if (rsEntryState != null)
			rsEntryState.close();
		st.close();
		return status;
	}
	
	/**
	 * Adds one to ret for each integer halving until the value is at most 2. For example, 8
	 * becomes 4 and then 2, so ret reaches 4 and 4 is returned; 16 gives 5, and 6 gives 4 (6, 3,
	 * 1). Inputs of 2 or less, including zero and negatives, come back unchanged.
	 */
	public static int getValueState(int state){
		int ret = 2;
		int aux = state;
		while (aux > 2){
			int val = aux/2;
			aux = val;
			ret++;
		}
		if (ret > 2){
			state = ret;
		} else
			state = aux;
		return state;
	} 
	
	/**
	 * Instance method, unlike the others. A null date throws a NullPointerException. The Calendar
	 * uses the default time zone before GalDateFormatter converts it.
	 */
	public Timestamp formatDateFromGmtToLocal(Timestamp date){
		// First, extract the long value
		long time = date.getTime();
        time += (date.getNanos() / 1000000);
        Date myDate2 = new Date(time);
        Calendar myCalendar = Calendar.getInstance();
        myCalendar.setTime(myDate2);
        // Returning now a timestamp in local time
        return new Timestamp(GalDateFormatter.formatDateFromGMTToLocal(myCalendar));
	} 
	
	/**
	 * Returns ASSOCIATED_OBJECT from the first matching audit row, or "" if there is none. The
	 * event number is written into the SQL text, while the two strings are bound.
	 */
	public static String getWorkItemUID(Connection connection, String processID, String activityName, int event) throws SQLException { 
			String ret = "";
			String sqlWorkItemUID = "SELECT " + "ASSOCIATED_OBJECT"  
							+ " FROM " + IDBConstant.DB_TABLE_AUDIT
							+ " WHERE " + "PROCESS_ID" + "=?"
							+ " AND " + "ACTIVITY_NAME" + "=?" 
							+ " AND " + "EVENT" + "=" + event;
			PreparedStatement stat = connection.prepareStatement(sqlWorkItemUID);
			stat.setString(1, processID);
			stat.setString(2, activityName);
			ResultSet rs = stat.executeQuery();
			if (rs.next())
				ret =  rs.getString("ASSOCIATED_OBJECT");
			if (rs != null)
				rs.close();
			if (stat != null)
				stat.close();
			return ret;
	}
	
	/**
	 * Deletes the attachment and prerequisite IO rows whose given column matches the value.
	 */
	public static void removeReferencesFromDB(Connection connection, String key, String value) throws SQLException {
		// key goes into the SQL text as a column name, so it must name a column present in both
		// tables; only value is bound.
		String sqlAttachment = new StringBuffer()
				.append("DELETE FROM ")
				.append(IDBConstant.TABLE_GWFATTACHMENT)
				.append(" WHERE ")
				.append(key)
				.append("=?")
				.toString();		
		
		String sqlPrereqIO = new StringBuffer()
				.append("DELETE FROM ")
				.append(IDBConstant.TABLE_GWFPREREQIO)
				.append(" WHERE ")
				.append(key)
				.append("=?")
				.toString();	
		PreparedStatement st = null;
		
		// The attachment delete runs first. If it throws, the prerequisite IO delete never runs.
		st = connection.prepareStatement(sqlAttachment);
		st.setString(1, value);
		st.executeUpdate();
		if (st != null)
			st.close();
		
		st = connection.prepareStatement(sqlPrereqIO);
		st.setString(1, value);
		st.executeUpdate();
		
		if (st != null)
			st.close();	      
	}
	
	/**
	 * Deletes the IO controller rows of the process and hands control of the object
	 * to the next process that uses it.
	 */
	public static void removeControllerIOFromDB(Connection conn, String key, String processUID) throws SQLException {
		String sql = null;
		PreparedStatement stat = null;
		PreparedStatement deleteStat = null;
		// Stays empty when the process controls no object, so the hand-over loop is skipped and
		// objectUUID stays null, which makes updateObjectController return false.
		Hashtable whereUsed = new Hashtable();
		String objectUUID = null;
		String processUUID = "";
		try {
			StringBuffer sqlBuf = new StringBuffer();
			sqlBuf.append("SELECT ")
				.append("OBJECTUUID")
				.append(" FROM ")
				.append(IDBConstant.TABLE_GWFIOCONTROLLER)
				.append(" WHERE ")
				.append("PROCESSUID")
				.append("=?");
			stat = conn.prepareStatement(sqlBuf.toString());
			stat.setString(1, processUID);
			ResultSet resultSet = stat.executeQuery();
			if(resultSet.next()) {
				objectUUID = resultSet.getString("OBJECTUUID");
				System.out.println("objectuuid is : " + objectUUID);
				// A null result here makes whereUsed.size() throw below, which reaches the caller
				// wrapped in an SQLException.
				whereUsed = getWhereUsedByTable(conn, objectUUID, IDBConstant.TABLE_GWFPREREQIO , "DATECREATED");
			}

			sqlBuf = new StringBuffer();
			sqlBuf.append("DELETE FROM ")
				.append(IDBConstant.TABLE_GWFIOCONTROLLER)
				.append(" WHERE ")
				.append(key)
				.append("=?");
			sql = sqlBuf.toString();
			System.out.println("delete sql is : " + sql);
			
			deleteStat = conn.prepareStatement(sql);
			// The delete filters on the key column but binds processUID, so key must name a column
			// that holds process UIDs.
			deleteStat.setString(1, processUID);
			deleteStat.execute();
			
			// Takes the entry after processUID in date order. For example, with {0:A, 1:B, 2:C}
			// and B as processUID, C is chosen. If B is last or absent, processUUID stays empty
			// and is still passed on.
			for(int i=0 ; i < whereUsed.size() ; i++) {
				String id = (String) whereUsed.get(new Integer(i));
				if(processUID.equals(id) && whereUsed.size() > i+1) {
					processUUID = (String) whereUsed.get(new Integer(i+1));
					break;
				}
			}
			
			System.out.println("newProcessUID is : " + processUUID);
			
			updateObjectController(conn, processUUID, objectUUID);
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			// Non-SQL failures are rethrown as SQLException with the original as cause, so callers
			// only handle SQLException.
			SQLException sqle = new SQLException(e.toString());
			sqle.initCause(e);
			throw sqle;
		} finally {
		
		if (stat != null)
			stat.close();
		if (deleteStat != null)
			deleteStat.close();
		}

	}
	
	/**
	 * Builds a map from a zero-based position to PROCESSUID in result order. It returns null for a
	 * null objectUUID or any failure. With an order column, DISTINCT applies to the (PROCESSUID,
	 * column) pair, so a process can appear at several positions.
	 */
	public static Hashtable getWhereUsedByTable(Connection conn, String objectUUID,
			String tablename, String orderByColumnName) {

		Hashtable whereUsed = new Hashtable();
		ResultSet set = null;
		PreparedStatement stat = null;
		String sql;
		String version = "";
		try {
			if (objectUUID == null) {
				return null;
			}
			String tableClause = version + tablename + " WHERE " +
					"OBJECTUUID" + " =" + "?";
			if (null != orderByColumnName) {
				String selectWithCol = " SELECT DISTINCT(PROCESSUID), "
						+ orderByColumnName
						+ " FROM "
						+ tableClause;
				sql = selectWithCol + " ORDER BY " + orderByColumnName + " ASC";
			} else {
				sql = " SELECT DISTINCT(PROCESSUID) FROM " + tableClause;
			}
			stat = conn.prepareStatement(sql);
			stat.setString(1, objectUUID);
			set = stat.executeQuery();
			int cnt = 0;

			while (set.next()) {
				// Column 1 is PROCESSUID in both query forms.
				whereUsed.put(new Integer(cnt), set.getString(1));
				cnt++;
			}

		} catch (SQLException sqle) {
			sqle.printStackTrace();
			return null;
		} catch (Exception e) {
			return null;
		} finally {
			if (stat != null) {
				try {
					stat.close();
				} catch (Exception se) {
					se.printStackTrace();
				}

			}
		}
		return whereUsed;
	}
	
	
	/**
	 * Marks the object's rows for the given process as controlled and records the controlling process. 
	 * 
	 * @return true if a row was updated
	 */
	public static boolean updateObjectController(Connection conn, String processUID, String objectUUID) throws Exception{
		PreparedStatement stat = null;
		boolean isControllingInserted = false;
		String sql = null;
		
		StringBuffer sqlBuf = new StringBuffer();
  	    sqlBuf.append(" UPDATE ")
	    .append(IDBConstant.TABLE_GWFPREREQIO)
	    .append(" SET ")
	    .append("ISCONTROLLED") 
	    .append("='TRUE'");
	    try {
           	// If either id is null, the method returns false before any SQL runs.
           	if (null == processUID || objectUUID == null) {
			    return false;
		    }
	    
     		int rowCnt = 0;
    		sqlBuf.append(" WHERE " + "OBJECTUUID" + " =?"
						  + " AND PROCESSUID" + " =?");

    	    sql =   sqlBuf.toString();
       		stat = conn.prepareStatement(sql);
       		stat.setString(1, objectUUID);
       		stat.setString(2, processUID);
	        rowCnt = stat.executeUpdate();
		    if (rowCnt > 0) {
                // The controlling process is inserted once, however many rows the update changed.
                new GalIOResolveHelper().insertControllingProcess(conn, 
						      objectUUID, processUID);
					            isControllingInserted = true;
	        }
        } catch (SQLException sqle) {
    	    sqle.printStackTrace();
    	    throw sqle; //qry exception
    	} catch (Exception e) {
    	    e.printStackTrace();
    	    throw e;
    	} finally {
            if(stat != null) {
                try {
                    stat.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
       }
       return isControllingInserted;
    }
}
