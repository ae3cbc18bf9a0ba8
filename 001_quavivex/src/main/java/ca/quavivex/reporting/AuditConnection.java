/*
 * Reads workflow process and activity records through a DataSource found by JNDI, and turns each
 * result row into an ActivityRow, ProcessRow or UserActivityRow. For rows whose end date is null,
 * it computes a live duration or wait time in seconds. The single-row lookups pick an Oracle or
 * non-Oracle SQL dialect from IDBConstant.DB_DRIVER_NAME, escape their key with escapeSql and pass
 * the text to one of three result readers: getActivityResult, getProcessResult or
 * getUserWIActivityResult. Each reader and each getTotal method looks up its own DataSource, opens
 * its own connection and closes it in a finally block, so calls share no JDBC state. A naming
 * failure becomes GalException E1003, an SQLException becomes E1001 and any other exception
 * becomes E1000.
 */
package ca.quavivex.reporting;

import ca.quavivex.DBConnect;
import ca.quavivex.GalDateFormatter;
import ca.quavivex.GalException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Collection of method that read from portal Process and Activity table.
 * The table contains all informations.
 */
public class AuditConnection {

	/**
	 * The class has no fields and every method obtains its own connection, so one instance can
	 * serve any number of sequential calls.
	 */
	public AuditConnection() {
		super();
	}

	/**
	* Doubles single quotes so that a value can be embedded in a quoted SQL literal.
	*/
	private static String escapeSql(String value) {
		// Single quotes are doubled, so a'b becomes a''b and stays one literal inside '...'. A
		// null input returns null, and string concatenation then writes the text null between the
		// quotes.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	* From sql statement for all activity info
	* Return a vector of ActivityRow
	*/
	public Vector getActivityResult( String sql)
	throws GalException {
		// Reads the columns DURATION, ENDDATE, STARTDATE, WAITTIME, UUID, ACTIVE, ACTIVITY_NAME,
		// OID, OWNER, PROCESS, TEMPLATE and WORKTIME, so any query passed in must supply all
		// twelve or the read fails as E1001. Rows are added in result-set order, and an empty
		// result returns an empty Vector rather than null.
		Vector v = new Vector();
		ActivityRow row = null;
		ResultSet rs = null;
		java.sql.Connection connect = null;
		Statement statement = null;
		InitialContext ctx = null;
		DataSource ds;
		ProcessRow rowProcess = null;

		long elapsedTime = 0L;
		long workTime =0L;
		int numReject = 0;
		long waitTime =0L;
		String activityName = "";
		int i=0;
		UserActivityRow userRow = null;
		DBConnect dbConnect = new DBConnect();


		// The DataSource is resolved on every call from the factory class and name held by a fresh
		// DBConnect. A NamingException here is reported as E1003 before any connection is opened.
		ds = null;
		String contextFactory = dbConnect.contextFactory;
		String dataSourceName = dbConnect.dataSource;

		try	{
			Hashtable env = new Hashtable();
			env.put(Context.INITIAL_CONTEXT_FACTORY, contextFactory);
			ctx = new InitialContext(env);
			ds = (DataSource) ctx.lookup(dataSourceName);
		}catch(NamingException ee){
			throw new GalException("E1003",ee.getMessage());
		}
		try {
			connect = ds.getConnection();
			statement = connect.createStatement();
			rs = statement.executeQuery (sql);
			while(rs.next()) {
				row = new ActivityRow();
				elapsedTime = rs.getLong("DURATION");

				String actualEndDate = rs.getString("ENDDATE");
				String actualStartDate = rs.getString("STARTDATE");

				// Parsed for every row, but only the open-row branch below reads it.
				long startDateMillis =
					GalDateFormatter.formatReportingDateLocalAsLong(actualStartDate);

				// The stored wait time is the default, and is overwritten only when the row has a
				// start date but no end date.
				waitTime = rs.getLong("WAITTIME");

				String uuid = rs.getString("UUID");
				boolean active = rs.getBoolean("ACTIVE");

				// Still open: measure from the start date up to now
				if (actualEndDate == null && actualStartDate != null) {

					DateParser dateParser = new DateParser(actualStartDate);
					long timeSpanEnd = System.currentTimeMillis();

					if (IDBConstant.GMT_USED) {
						Calendar.getInstance().get(Calendar.ZONE_OFFSET);
					}

					// For an open row, both duration and wait time become whole seconds since the
					// start, and the stored DURATION and WAITTIME are dropped. A start 90,500 ms
					// before now gives 90 for both, because the long division truncates.
					elapsedTime = (timeSpanEnd - startDateMillis) / 1000L;
					waitTime = (timeSpanEnd - startDateMillis) / 1000L;
				}

				row.setActive(active);
				row.setUuid(uuid);

				activityName = rs.getString("ACTIVITY_NAME");
				row.setActivityName(activityName);
				// Get the elapsed time in sec
				row.setDuration(elapsedTime);
				// Both dates go through the same formatter; for an open row the end date passed in
				// is null.
				row.setEndDate(GalDateFormatter.
					formatReportingDateLocalAsDate(actualEndDate));
				row.setStartDate(GalDateFormatter.
					formatReportingDateLocalAsDate(actualStartDate));
				row.setOid(rs.getString("OID"));
				row.setOwner(rs.getString("OWNER"));

				row.setProcess(rs.getString("PROCESS"));
				row.setTemplate(rs.getString("TEMPLATE"));
				row.setWaitTime(waitTime);
				row.setWorkTime(rs.getLong("WORKTIME"));
				v.addElement(row);
			}
		}catch(SQLException e) {
			// The stack trace is printed and the message names this overload. Any non-SQL failure,
			// such as one raised by the date formatter, falls to the next catch as E1000.
			e.printStackTrace();
			throw new GalException("E1001","Unable to get Activity Result SQLException in "
				+ "AuditConnection::getActivityResult(String sql) "+e.getMessage());
		} catch (Exception e) {
			throw  new GalException("E1000",
					"Unable to get Activity Result Exception in "
					+ "AuditConnection::getActivityResult(String sql) " + e.getMessage());
		} finally {
			// close all jdbc resources
			try {
				// Resources are closed in the reverse order of opening. An exception while closing
				// is swallowed, so it never replaces the returned Vector or a GalException already
				// being thrown.
				if (rs != null) {
					rs.close();
					rs = null;
				}
				if (statement != null) {
					statement.close();
					statement = null;
				}
				if (connect != null) {
					connect.close();
					connect = null;
				}
			} catch (Exception ex) {
			}
		}
		return v;
	}


	/**
	 * Maps rows like the one-argument form, but keeps only activities whose parent process RFC
	 * number is in the set that IPDTFilter builds from IpdtRcDataSQL. It reads lowercase column
	 * names, which JDBC matches case-insensitively, and it sets no uuid, process or template on
	 * the rows.
	 */
	public Vector getActivityResult( String sql, String IpdtRcDataSQL)
	throws GalException {
		Vector v = new Vector();
		ActivityRow row = null;
		ResultSet rs = null;
		java.sql.Connection connect = null;
		Statement statement = null;
		InitialContext ctx = null;
		DataSource ds;
		ProcessRow rowProcess = null;

		long elapsedTime = 0L;
		long workTime =0L;
		int numReject = 0;
		long waitTime =0L;
		String activityName = "";
		String rfcNo = "";
		int i=0;
		UserActivityRow userRow = null;
		DBConnect dbConnect = new DBConnect();
		boolean add = false;
		ds = null;
		String contextFactory = dbConnect.contextFactory;
		String dataSourceName = dbConnect.dataSource;
		Vector rfcs = new Vector();

		try	{
			Hashtable env = new Hashtable();
			env.put(Context.INITIAL_CONTEXT_FACTORY, contextFactory);
			ctx = new InitialContext(env);
			ds = (DataSource) ctx.lookup(dataSourceName);
		}catch(NamingException ee){
			throw new GalException("E1003",ee.getMessage());
		}
		try {
			connect = ds.getConnection();
			// The filter runs before the main query. If its RFC set comes back empty, every row is
			// skipped and an empty Vector is returned.
			IPDTFilter filter = new IPDTFilter();
			filter.filterRcData(IpdtRcDataSQL);
			rfcs = filter.getRfcs();

			statement = connect.createStatement();
			rs = statement.executeQuery (sql);
			while(rs.next()) {
				row = new ActivityRow();

				// Each row costs a separate getProcessRow call, which opens its own connection and
				// runs its own query. getProcessRow returns an empty row rather than null for an
				// unknown oid, so getRfcNo is never called on null here.
				ProcessRow processRow = getProcessRow(rs.getString("oid"));
				rfcNo = processRow.getRfcNo();

				// A row survives only when the set is non-empty and holds this process's RFC
				// number.
				if( rfcs.isEmpty() || !rfcs.contains(rfcNo)){
					continue;
				}
				elapsedTime = rs.getLong("duration");

				String actualEndDate = rs.getString("endDate");
				String actualStartDate = rs.getString("startDate");

				long startMillis =
					GalDateFormatter.formatReportingDateLocalAsLong(actualStartDate);

				waitTime = rs.getLong("waittime");
				boolean active = rs.getBoolean("active");

				if (actualEndDate == null && actualStartDate != null) {

					DateParser dateParser = new DateParser(actualStartDate);
					long timeSpan = System.currentTimeMillis();

					if (IDBConstant.GMT_USED) {
						Calendar.getInstance().get(Calendar.ZONE_OFFSET);
					}

					// For an open row, duration becomes seconds since the start. The wait time is
					// extended only when the row is active, by adding the live span to the stored
					// value. Example: stored wait 100, started 50,000 ms ago and active gives 150;
					// if inactive it stays 100.
					elapsedTime =(timeSpan - startMillis)/1000L;

					if (active) {
						waitTime += (timeSpan - startMillis) / 1000L;
					}

				}

				row.setActive(active);

				activityName = rs.getString("activity_name");
				row.setActivityName(activityName);
				row.setDuration(elapsedTime);
				row.setEndDate(GalDateFormatter.
					formatReportingDateLocalAsDate(actualEndDate));
				row.setStartDate(GalDateFormatter.
					formatReportingDateLocalAsDate(actualStartDate));
				row.setOid(rs.getString("oid"));
				row.setOwner(rs.getString("owner"));
				row.setWaitTime(waitTime);
				row.setWorkTime(rs.getLong("worktime"));
				v.addElement(row);

			}
		}catch(SQLException e) {
			// This overload prints no stack trace before wrapping the SQLException.
			throw new GalException("E1001","Unable to get Activity Result SQLException in "
				+ "AuditConnection::getActivityResult(String sql, String IpdtRcDataSQL) "+e.getMessage());
		} catch (Exception e) {
			throw  new GalException("E1000",
					"Unable to get Activity Result Exception in "
					+ "AuditConnection::getActivityResult(String sql, String IpdtRcDataSQL) " + e.getMessage());
		} finally {
			// close all jdbc resources
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
				if (statement != null) {
					statement.close();
					statement = null;
				}
				if (connect != null) {
					connect.close();
					connect = null;
				}
			} catch (Exception ex) {
			}
		}
		return v;
	}
	/**
	* From sql statement for the activity info of a process oid
	* Return a vector of ActivityRow
	*/
	public Vector getActivityRow( String oid)
	throws GalException {
		try	{
			String sql = "";
			// Any driver name containing Oracle selects the Oracle dialect; every other driver
			// gets the DAYS and MIDNIGHT_SECONDS form.
			if( IDBConstant.DB_DRIVER_NAME.indexOf("Oracle")> -1){

				StringBuffer buf = new StringBuffer();
				// The outer select fixes the column list and order that getActivityResult reads.
				// The inner select replaces duration and waittime for open rows and keeps the
				// other columns unchanged.
				buf.append("SELECT  uuid, oid, activity_name, process, template, startdate, enddate, duration, owner, active, waittime, worktime  FROM ");
				buf.append("(SELECT  uuid, oid, activity_name, process, template, startdate, enddate,");
				buf.append("  (CASE WHEN enddate IS NULL ");
				buf.append("      THEN ");
				// For a null enddate, the elapsed seconds are the Julian-day difference times
				// 86400, plus the difference in seconds since midnight, minus the hour part of
				// DBTIMEZONE times 3600. startdate must hold yyyy-mm-dd-hh24.mi.ss in its first 19
				// characters. Example: start two days back at 10:00:00, now 09:00:00, DBTIMEZONE
				// +00:00 gives 172800 + (32400 - 36000) = 169200.
				buf.append("          (((TO_NUMBER(TO_CHAR(SYSDATE, 'J')) - TO_NUMBER(TO_CHAR(to_date(substr (startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'J')))*86400) +(TO_NUMBER(TO_CHAR(SYSDATE, 'SSSSS')) - TO_NUMBER(TO_CHAR(to_date(substr (startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'SSSSS')) - to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 ))  ");
				buf.append("      ELSE  duration ");
				buf.append("  END )  ");
				buf.append("  as duration, owner, active,");
				// A null waittime falls back to the same elapsed-seconds expression, measured from
				// the activity's startdate.
				buf.append("  (CASE WHEN portal.activities.waittime IS NULL ");
				buf.append("      THEN ");
				buf.append("          (((TO_NUMBER(TO_CHAR(SYSDATE, 'J')) - TO_NUMBER(TO_CHAR(to_date(substr (portal.activities.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'J')))*86400) +(TO_NUMBER(TO_CHAR(SYSDATE, 'SSSSS')) - TO_NUMBER(TO_CHAR(to_date(substr (portal.activities.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'SSSSS')) - to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 ))  ");
				buf.append("      ELSE  portal.activities.waittime ");
				buf.append("  END )  ");
				buf.append("  as waittime, worktime FROM portal.activities where oid='");
				// The oid is quoted and escaped, and the rows are ordered by start date, so the
				// Vector lists the activities of the process from earliest to latest.
				buf.append(escapeSql(oid));
				buf.append("' order by startdate) pp");
				sql = buf.toString();
			}else{
				// Applies the same rules in the other dialect. It takes whole days between the
				// shifted current timestamp and startdate times 86400, then adds the difference in
				// MIDNIGHT_SECONDS. Example: one day apart with now at 3600 and start at 7200
				// seconds past midnight gives 86400 - 3600 = 82800.
				sql = "SELECT  *  FROM (SELECT  uuid,oid,activity_name,process,template,startdate,enddate,(CASE WHEN enddate IS NULL THEN (DAYS((current timestamp - current timezone)) - DAYS(startdate)) * 86400 + (MIDNIGHT_SECONDS(current timestamp - current timezone) - MIDNIGHT_SECONDS(startdate))  ELSE  duration END )  as duration,owner,active,(CASE WHEN portal.activities.waittime IS NULL THEN (DAYS((current timestamp - current timezone)) - DAYS(portal.activities.startdate)) * 86400 + (MIDNIGHT_SECONDS(current timestamp - current timezone) - MIDNIGHT_SECONDS(portal.activities.startdate))  ELSE  portal.activities.waittime END )  as waittime,worktime "
					+ "  FROM portal.activities where oid='"+escapeSql(oid) +"' order by startdate) pp ";

			}
			// The generated SQL is printed to standard output on every call.
			System.out.println("AuditConnection::getActivityRow, sql =" +sql);
			// Passing the SQL to getActivityResult means a second, Java-side recomputation of
			// duration and wait time still applies to rows with a null enddate.
			return getActivityResult(sql);
		}catch(GalException e) {
			throw e;
		}
	}

	/**
	* From sql statement for process info
	* Return a vector of ProcessRow
	*/
	public Vector getProcessResult( String sql)
	throws GalException {
		// Reads active, duration, endDate, startDate, uuid, num_of_reject, oid, template and
		// rfcNo. The lookups are case-insensitive under JDBC, so the rfcno and enddate spellings
		// in the process queries still match.
		Vector v = new Vector();
		ProcessRow row = null;
		ResultSet rs = null;
		java.sql.Connection connect = null;
		Statement statement = null;
		InitialContext ctx = null;
		DataSource ds;


		long elapsedTime = 0L;
		long workTime =0L;
		int numReject = 0;
		long waitTime =0L;
		String activityName = "";
		int i=0;
		UserActivityRow userRow = null;
		String rfcNo ="";

		DBConnect dbConnect = new DBConnect();


		ds = null;
		String contextFactory = dbConnect.contextFactory;
		String dataSourceName = dbConnect.dataSource;

		try	{
			Hashtable env = new Hashtable();
			env.put(Context.INITIAL_CONTEXT_FACTORY, contextFactory);
			ctx = new InitialContext(env);
			ds = (DataSource) ctx.lookup(dataSourceName);
		}catch(Exception ee){
			throw new GalException("E1003",ee.getMessage());
		}
		try {
			connect = ds.getConnection();
			// Every executed query is logged to standard output before it runs.
			System.out.println("AuditConnection::getProcessResult(String) sql:" + sql);
			statement = connect.createStatement();
			rs = statement.executeQuery (sql);
			while(rs.next()) {
				row = new ProcessRow();

				row.setActive(rs.getBoolean("active"));

				elapsedTime = rs.getLong("duration");

				String actualEndDate = rs.getString("endDate");
				String actualStartDate = rs.getString("startDate");

				if (actualEndDate == null && actualStartDate != null) {

					DateParser dateParser = new DateParser(actualStartDate);
					long timeSpan = System.currentTimeMillis();

					// When GMT_USED is set, the JVM's raw zone offset (ZONE_OFFSET, without
					// daylight saving) is subtracted from the current time before the start is
					// taken off. Example: now 10,000,000 ms, offset 3,600,000 and start 1,000,000
					// give (10,000,000 - 3,600,000 - 1,000,000) / 1000 = 5400 seconds.
					if (IDBConstant.GMT_USED) {
						int offset = Calendar.getInstance().get(Calendar.ZONE_OFFSET);
						timeSpan -= offset;
					}
					elapsedTime = (timeSpan-dateParser.getMillis())/1000L;

				}
				row.setUuid(rs.getString("uuid"));
				row.setDuration(elapsedTime);
				row.setEndDate(GalDateFormatter.
						formatReportingDateLocalAsDate(actualEndDate));
				row.setStartDate(GalDateFormatter.
						formatReportingDateLocalAsDate(actualStartDate));
				// num_of_reject is read as an int, so a SQL NULL there becomes 0, as JDBC getInt
				// specifies.
				row.setNum_of_reject(rs.getInt("num_of_reject"));
				row.setOid(rs.getString("oid"));
				row.setTemplate(rs.getString("template"));
				row.setRfcNo(rs.getString("rfcNo"));
				v.addElement(row);

			}
		}catch(SQLException e) {
			throw new GalException("E1001","Unable to get Process Result "+e.getMessage());
		} catch (Exception e) {
			throw new GalException("E1000",
					"Unable to get Process Result " + e.getMessage());
		} finally {
			// close all jdbc resources
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
				if (statement != null) {
					statement.close();
					statement = null;
				}
				if (connect != null) {
					connect.close();
					connect = null;
				}
			} catch (Exception ex) {
			}
		}
		return v;
	}
	/**
	* From sql statement for process info, filtered by the IPDT criteria
	* Return a vector of ProcessRow
	*/
	public Vector getProcessResult( String sql, String rcNo, String size, String grade, String rcType)
	throws GalException {

		// Runs the caller's query and keeps only rows whose rfcNo is in the set IPDTFilter builds
		// from the four criteria. When the filter reports that no IPDT criteria apply, every row
		// is kept. Kept rows carry no uuid or template.
		boolean add = false;
		Vector v = new Vector();
		ProcessRow row = null;
		ResultSet rs = null;
		java.sql.Connection connect = null;
		Statement statement = null;
		InitialContext ctx = null;
		DataSource ds;

		String rfcNo = null;

		long elapsedTime = 0L;
		long workTime =0L;
		int numReject = 0;
		long waitTime =0L;
		String activityName = "";
		Vector rfcs = new Vector();
		UserActivityRow userRow = null;
		IPDTFilter filter = new IPDTFilter();

		DBConnect dbConnect = new DBConnect();

		ds = null;
		String contextFactory = dbConnect.contextFactory;
		String dataSourceName = dbConnect.dataSource;

		try	{
			Hashtable env = new Hashtable();
			env.put(Context.INITIAL_CONTEXT_FACTORY, contextFactory);
			ctx = new InitialContext(env);
			ds = (DataSource) ctx.lookup(dataSourceName);
		}catch(NamingException ee){
			throw new GalException("E1003",ee.getMessage());
		}
		try {
			connect = ds.getConnection();
			// filterRfcs must be called before the loop, because isIpdtCriteria and getRfcs below
			// both read the state it leaves in the filter.
			filter.filterRfcs(rcNo, size, grade, rcType);

			statement = connect.createStatement();
			rs = statement.executeQuery (sql);
			long timeSpan;
			// Declared outside the loop. It stays 0 unless GMT_USED is set, in which case each
			// open row takes the same raw zone offset.
			int offset = 0;
			while(rs.next()) {
				add = false;
				row = new ProcessRow();

				if ( filter.isIpdtCriteria) {
					rfcs = filter.getRfcs();
					// With criteria present, an empty RFC set drops every row, and so does a null
					// rfcNo unless the set itself holds null.
					if ( !rfcs.isEmpty() && rfcs.contains(rs.getString("rfcNo")))
						add = true;
				} else {
					add = true;
				}
				if ( add ) {
					row.setActive(rs.getBoolean("active"));

					elapsedTime = rs.getLong("duration");

					String actualEndDate = rs.getString("endDate");
					String actualStartDate = rs.getString("startDate");

					if (actualEndDate == null && actualStartDate != null) {

						DateParser dateParser = new DateParser(actualStartDate);
						timeSpan = System.currentTimeMillis();

						if (IDBConstant.GMT_USED) {
							offset = Calendar.getInstance().get(Calendar.ZONE_OFFSET);
						}

						// Example: now 10,000,000 ms, offset 3,600,000 and start 1,000,000 give
						// 5400 seconds, the same arithmetic as the unfiltered reader. With
						// GMT_USED off the offset is 0, and the same inputs give 9000.
						elapsedTime = (timeSpan - offset - dateParser.getMillis())/1000L;
					}

					row.setDuration(elapsedTime);
					row.setEndDate(GalDateFormatter.
							formatReportingDateLocalAsDate(actualEndDate));
					row.setStartDate(GalDateFormatter.
							formatReportingDateLocalAsDate(actualStartDate));
					row.setNum_of_reject(rs.getInt("num_of_reject"));
					row.setOid(rs.getString("oid"));
					row.setRfcNo(rs.getString("rfcNo"));
					v.addElement(row);
					// add is reset at the top of every iteration anyway, so the next row starts
					// unfiltered either way.
					add = false;
				}

			}
		}catch(SQLException e) {
			throw new GalException("E1001","Unable to get Process Result "+e.getMessage());
		} catch (Exception e) {
			throw new GalException("E1000",
					"Unable to get Process Result " + e.getMessage());
		} finally {
			// close all jdbc resources
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
				if (statement != null) {
					statement.close();
					statement = null;
				}
				if (connect != null) {
					connect.close();
					connect = null;
				}
			} catch (Exception ex) {
			}
		}
		return v;
	}
	/**
	* Return the ProcessRow of the given oid, or an empty row if there is none
	*/
	public ProcessRow getProcessRow( String oid)
	throws GalException {
		try	{
			// Selects one process by oid from IDBConstant.DB_TABLE_PROCESS through
			// getProcessResult, so an open process gets its live duration computed there.
			String sql = "select "
				+ " uuid, oid, template, rfcno, startdate, enddate, duration, num_of_reject, active "
				+ " from "
				+ IDBConstant.DB_TABLE_PROCESS+" where oid='"+escapeSql(oid)+"'";

			ProcessRow row = new ProcessRow();
			Vector v = null;

			v = getProcessResult(sql);
			// Only the first matching row is used. If no row matches, the new empty ProcessRow is
			// returned instead of null, and the filtered getActivityResult depends on that when it
			// calls getRfcNo without a check.
			if( v!= null && !v.isEmpty()){
				row =(ProcessRow)v.elementAt(0);

			}

			return row;
		} catch(GalException e) {
			throw e;
		}
	}

	public ProcessRow getProcessRowByUuid( String uuid)
	throws GalException {
		try	{
			// Same column list as the oid lookup, keyed on uuid.
			String sql = "select "
				+ " uuid, oid, template, rfcno, startdate, enddate, duration, num_of_reject, active "
				+ " from "
				+ IDBConstant.DB_TABLE_PROCESS+" where uuid='"+escapeSql(uuid)+"'";

			ProcessRow row = new ProcessRow();
			Vector v = null;

			v = getProcessResult(sql);
			if( v!= null && !v.isEmpty()){
				row =(ProcessRow)v.elementAt(0);

			}else{
				// Unlike getProcessRow, a missing uuid yields null, so callers must test the
				// result.
				row =null;
			}
			return row;
		} catch(GalException e) {
			throw e;
		}
	}

	public ProcessRow getProcessRowByoid( String oid)
	throws GalException {
		try	{
			// Runs the same SQL as getProcessRow; the only difference is below, where no match
			// returns null.
			String sql = "select "
				+ " uuid, oid, template, rfcno, startdate, enddate, duration, num_of_reject, active "
				+ " from "
				+ IDBConstant.DB_TABLE_PROCESS+" where oid='"+escapeSql(oid)+"'";

			ProcessRow row = new ProcessRow();
			Vector v = null;

			v = getProcessResult(sql);
			if( v!= null && !v.isEmpty()){
				row =(ProcessRow)v.elementAt(0);

			}else{
				row =null;
			}
			return row;
		} catch(GalException e) {
			throw e;
		}
	}

	public UserActivityRow getUserRowByUuid( String uuid)
	throws GalException {
		try	{
			String sql = "";


			// Joins portal.process to portal.userworklist on oid for one work-item uuid, so the
			// row carries the process template and rfcno. A work item whose oid has no process row
			// is not returned.
			if( IDBConstant.DB_DRIVER_NAME.indexOf("Oracle")> -1){
				StringBuffer buf = new StringBuffer();
				buf.append("select template, rfcno, ");
				buf.append(" uuid, oid, activity_name, startdate, enddate, duration, owner, active, waittime, worktime ");
				buf.append(" from (select  portal.userworklist.uuid as uuid, portal.userworklist.owner as owner, portal.userworklist.oid, portal.process.template as template, portal.process.rfcno as rfcno, portal.userworklist.activity_name as activity_name,");
				buf.append("(CASE WHEN portal.userworklist.waittime IS NULL ");

				buf.append("THEN ");

				// A null waittime falls back to the seconds from the work item's start to SYSDATE,
				// corrected by the DBTIMEZONE hour as in the activity queries.
				buf.append("(((TO_NUMBER(TO_CHAR(SYSDATE, 'J')) - TO_NUMBER(TO_CHAR(to_date(substr (portal.userworklist.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'J')))*86400) +(TO_NUMBER(TO_CHAR(SYSDATE, 'SSSSS')) - TO_NUMBER(TO_CHAR(to_date(substr (portal.userworklist.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'SSSSS')) - to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 ))");
				buf.append("ELSE  portal.userworklist.waittime ");
				buf.append("END )  ");
				buf.append("as waittime, portal.userworklist.worktime as worktime, portal.userworklist.active as active, portal.userworklist.startdate as startdate, portal.userworklist.enddate as enddate,");

				buf.append("(CASE WHEN portal.userworklist.enddate IS NULL ");

				buf.append("THEN ");
				// A null enddate turns duration into the same live elapsed-seconds value;
				// otherwise the stored duration is kept.
				buf.append("(((TO_NUMBER(TO_CHAR(SYSDATE, 'J')) - TO_NUMBER(TO_CHAR(to_date(substr (portal.userworklist.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'J')))*86400) + (TO_NUMBER(TO_CHAR(SYSDATE, 'SSSSS')) - TO_NUMBER(TO_CHAR(to_date(substr (portal.userworklist.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'SSSSS')) - to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 ))");
				buf.append("ELSE  portal.userworklist.duration ");
				buf.append("END )  ");
				buf.append("as duration  from  portal.process   ,portal.userworklist where portal.process.oid = portal.userworklist.oid and portal.userworklist.uuid='");
				buf.append(escapeSql(uuid));
				// The Oracle form gives the derived table an alias without AS, and the non-Oracle
				// form below uses AS. Both produce the same columns that getUserWIActivityResult
				// reads.
				buf.append("') result");
				sql = buf.toString();
			}else{
				// The non-Oracle dialect uses the current timestamp minus current timezone for
				// both waittime and duration. Example: start one day back at 7200 seconds past
				// midnight, now at 3600, gives 86400 - 3600 = 82800.
				sql = "SELECT uuid,owner,oid,template,rfcno,activity_name,waittime,worktime,active,startdate,enddate,duration from (select  portal.userworklist.uuid "
					+ ",portal.userworklist.owner "
					+ ",portal.userworklist.oid "
					+ ",portal.process.template "
					+ ",portal.process.rfcno "
					+ ",portal.userworklist.activity_name "
					+ ",(CASE WHEN portal.userworklist.waittime IS NULL THEN (DAYS((current timestamp - current timezone)) - DAYS(portal.userworklist.startdate)) * 86400 + (MIDNIGHT_SECONDS(current timestamp - current timezone) - MIDNIGHT_SECONDS(portal.userworklist.startdate))  ELSE  portal.userworklist.waittime END )  as waittime "
					+ ",portal.userworklist.worktime "
					+ ",portal.userworklist.active "
					+ ",portal.userworklist.startdate "
					+ ",portal.userworklist.enddate "
					+ "\t,(CASE WHEN portal.userworklist.enddate IS NULL THEN (DAYS((current timestamp - current timezone)) - DAYS(portal.userworklist.startdate)) * 86400 + (MIDNIGHT_SECONDS(current timestamp - current timezone) - MIDNIGHT_SECONDS(portal.userworklist.startdate))  ELSE  portal.userworklist.duration END )  as duration "
					+ "from  portal.process,portal.userworklist where portal.process.oid = portal.userworklist.oid and portal.userworklist.uuid='"+escapeSql(uuid)+"' ) as result ";
			}
			System.out.println("AuditConnection::getUserRowByUuid, sql =" +sql);
			UserActivityRow row = new UserActivityRow();
			ArrayList list = null;

			// Only the first mapped row is returned; an empty list gives null.
			list = getUserWIActivityResult(sql);
			if( list!= null && !list.isEmpty()){
				row =(UserActivityRow)list.get(0);

			}else{
				row =null;
			}
			return row;
		} catch(GalException e) {
			throw e;
		}
	}

	public ActivityRow getActivityRowBynames ( String activityName, String process)
	throws GalException {
		try	{
			// This plain select is always replaced by one of the two dialect queries below before
			// it is executed.
			String sql = "select * from " +IDBConstant.DB_TABLE_ACTIVITY+
				" where activity_name='"+escapeSql(activityName)+"' and process='"+ escapeSql(process)+"'" ;

			if( IDBConstant.DB_DRIVER_NAME.indexOf("Oracle")> -1){
				StringBuffer buf = new StringBuffer();
				buf.append("SELECT  uuid, oid, activity_name, process, template, startdate, enddate, duration, owner, active, waittime, worktime  FROM ");
				buf.append("(SELECT  uuid, oid, activity_name, process, template, startdate, enddate,");
				buf.append("    (CASE WHEN enddate IS NULL");
				buf.append("        THEN ");
				buf.append("            (((TO_NUMBER(TO_CHAR(SYSDATE, 'J')) - TO_NUMBER(TO_CHAR(to_date(substr (startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'J')))*86400) +(TO_NUMBER(TO_CHAR(SYSDATE, 'SSSSS')) - TO_NUMBER(TO_CHAR(to_date(substr (startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'SSSSS')) - to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 ))");
				buf.append("        ELSE  duration");
				buf.append("    END )  ");
				buf.append("    as duration, owner, active,");
				buf.append("    (CASE WHEN portal.activities.waittime IS NULL");
				buf.append("        THEN ");
				buf.append("            (((TO_NUMBER(TO_CHAR(SYSDATE, 'J')) - TO_NUMBER(TO_CHAR(to_date(substr (portal.activities.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'J')))*86400) +(TO_NUMBER(TO_CHAR(SYSDATE, 'SSSSS')) - TO_NUMBER(TO_CHAR(to_date(substr (portal.activities.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'SSSSS')) - to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 ))");
				buf.append("        ELSE  portal.activities.waittime");
				buf.append("    END )  ");
				// Matches on both activity_name and process. There is no ORDER BY, so when several
				// activities match, which one is first depends on the database.
				buf.append("as waittime, worktime FROM portal.activities where activity_name='");
				buf.append(escapeSql(activityName));
				buf.append("' and process='");
				buf.append(escapeSql(process));
				buf.append("') pp");
				sql = buf.toString();

			}else{
				sql = "SELECT  *  FROM (SELECT  uuid,oid,activity_name,process,template,startdate,enddate,(CASE WHEN enddate IS NULL THEN (DAYS((current timestamp - current timezone)) - DAYS(startdate)) * 86400 + (MIDNIGHT_SECONDS(current timestamp) - MIDNIGHT_SECONDS(startdate))  ELSE  duration END )  as duration,owner,active,(CASE WHEN portal.activities.waittime IS NULL THEN (DAYS((current timestamp - current timezone)) - DAYS(portal.activities.startdate)) * 86400 + (MIDNIGHT_SECONDS(current timestamp - current timezone) - MIDNIGHT_SECONDS(portal.activities.startdate))  ELSE  portal.activities.waittime END )  as waittime,worktime "
					+ "  FROM portal.activities where activity_name='"+ escapeSql(activityName)+"' and process='"+escapeSql(process)+"') pp ";
			}
			System.out.println("AuditConnection::getActivityRowByoid, sql =" +sql);
			ActivityRow row = new ActivityRow();
			Vector v = null;

			// The first row of the result becomes the return value, or null when nothing matches.
			v = getActivityResult(sql);
			if( v!= null && !v.isEmpty()){
				row =(ActivityRow)v.elementAt(0);

			}else{
				row =null;
			}
			return row;
		} catch(GalException e) {
			throw e;
		}
	}

	public ActivityRow getActivityRowByUuid(String uuid) throws GalException {
		try {
			String simpleSql = new StringBuffer().append("select * from ").append(IDBConstant.DB_TABLE_ACTIVITY).append(" where uuid='").append(escapeSql(uuid)).append("'").toString();
			String sql = "";
			// Builds the same two-dialect activity query as the other lookups, keyed on the
			// activity's uuid.
			if(IDBConstant.DB_DRIVER_NAME.indexOf("Oracle") > -1) {
				StringBuffer buf = new StringBuffer();
				buf.append("SELECT  uuid, oid, activity_name, process, template, startdate, enddate, duration, owner, active, waittime, worktime  FROM ");
				buf.append("(SELECT  uuid, oid, activity_name, process, template, startdate, enddate,");
				buf.append("    (CASE WHEN enddate IS NULL");
				buf.append("        THEN ");
				buf.append("            (((TO_NUMBER(TO_CHAR(SYSDATE, 'J')) - TO_NUMBER(TO_CHAR(to_date(substr (startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'J')))*86400) +(TO_NUMBER(TO_CHAR(SYSDATE, 'SSSSS')) - TO_NUMBER(TO_CHAR(to_date(substr (startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'SSSSS')) - to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 ))");
				buf.append("        ELSE  duration");
				buf.append("    END )  ");
				buf.append("    as duration, owner, active,");
				buf.append("    (CASE WHEN portal.activities.waittime IS NULL");
				buf.append("        THEN ");
				buf.append("            (((TO_NUMBER(TO_CHAR(SYSDATE, 'J')) - TO_NUMBER(TO_CHAR(to_date(substr (portal.activities.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'J')))*86400) +(TO_NUMBER(TO_CHAR(SYSDATE, 'SSSSS')) - TO_NUMBER(TO_CHAR(to_date(substr (portal.activities.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'SSSSS')) - to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 ))");
				buf.append("        ELSE  portal.activities.waittime");
				buf.append("    END )  ");
				buf.append("as waittime, worktime FROM portal.activities where uuid='");
				buf.append(escapeSql(uuid));
				buf.append("') pp");
				sql = buf.toString();
			} else {
				sql = new StringBuffer().append("SELECT  *  FROM (SELECT  uuid,oid,activity_name,process,template,startdate,enddate,(CASE WHEN enddate IS NULL THEN (DAYS((current timestamp - current timezone)) - DAYS(startdate)) * 86400 + (MIDNIGHT_SECONDS(current timestamp) - MIDNIGHT_SECONDS(startdate))  ELSE  duration END )  as duration,owner,active,(CASE WHEN portal.activities.waittime IS NULL THEN (DAYS((current timestamp - current timezone)) - DAYS(portal.activities.startdate)) * 86400 + (MIDNIGHT_SECONDS(current timestamp - current timezone) - MIDNIGHT_SECONDS(portal.activities.startdate))  ELSE  portal.activities.waittime END )  as waittime,worktime   FROM portal.activities where uuid='").append(escapeSql(uuid)).append("') pp ").toString();
			}
			System.out.println(new StringBuffer().append("AuditConnection::getActivityRowByUuid, sql =").append(sql).toString());
			ActivityRow row = new ActivityRow();
			Vector v = null;
			// Only element 0 is returned; no match gives null.
			v = getActivityResult(sql);
			if(v != null && !v.isEmpty())
				row = (ActivityRow)v.elementAt(0);
			else
				row = null;
			return row;
		}
		catch (GalException e) {
			throw e;
		}
	}


	/**
	 * Returns one activity of a process, or null. Unlike getActivityRow, this query has no ORDER
	 * BY, so which activity comes first depends on the database.
	 */
	public ActivityRow getActivityRowByoid ( String oid)
		throws GalException {
		try	{
			String sql = "";

			if( IDBConstant.DB_DRIVER_NAME.indexOf("Oracle")> -1){
				StringBuffer buf = new StringBuffer();
				buf.append("SELECT  uuid, oid, activity_name, process, template, startdate, enddate, duration, owner, active, waittime, worktime  FROM ");
				buf.append("(SELECT  uuid, oid, activity_name, process, template, startdate, enddate,");
				buf.append("    (CASE WHEN enddate IS NULL");
				buf.append("        THEN ");
				buf.append("            (((TO_NUMBER(TO_CHAR(SYSDATE, 'J')) - TO_NUMBER(TO_CHAR(to_date(substr (startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'J')))*86400) +(TO_NUMBER(TO_CHAR(SYSDATE, 'SSSSS')) - TO_NUMBER(TO_CHAR(to_date(substr (startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'SSSSS')) - to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 ))");
				buf.append("        ELSE  duration");
				buf.append("    END )  ");
				buf.append("    as duration, owner, active,");
				buf.append("    (CASE WHEN portal.activities.waittime IS NULL");
				buf.append("        THEN ");
				buf.append("            (((TO_NUMBER(TO_CHAR(SYSDATE, 'J')) - TO_NUMBER(TO_CHAR(to_date(substr (portal.activities.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'J')))*86400) +(TO_NUMBER(TO_CHAR(SYSDATE, 'SSSSS')) - TO_NUMBER(TO_CHAR(to_date(substr (portal.activities.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'SSSSS')) - to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 ))");
				buf.append("        ELSE  portal.activities.waittime");
				buf.append("    END )  ");
				buf.append("as waittime, worktime FROM portal.activities where oid='");
				buf.append(escapeSql(oid));
				buf.append("') pp");
				sql = buf.toString();

			}else{
				sql = "SELECT  *  FROM (SELECT  uuid,oid,activity_name,process,template,startdate,enddate,(CASE WHEN enddate IS NULL THEN (DAYS((current timestamp - current timezone)) - DAYS(startdate)) * 86400 + (MIDNIGHT_SECONDS(current timestamp) - MIDNIGHT_SECONDS(startdate))  ELSE  duration END )  as duration,owner,active,(CASE WHEN portal.activities.waittime IS NULL THEN (DAYS((current timestamp - current timezone)) - DAYS(portal.activities.startdate)) * 86400 + (MIDNIGHT_SECONDS(current timestamp - current timezone) - MIDNIGHT_SECONDS(portal.activities.startdate))  ELSE  portal.activities.waittime END )  as waittime,worktime "
					+ "  FROM portal.activities where oid='"+escapeSql(oid) +"') pp ";
			}
			System.out.println("AuditConnection::getActivityRowByoid, sql =" +sql);
			ActivityRow row = new ActivityRow();
			Vector v = null;

			v = getActivityResult(sql);
			if( v!= null && !v.isEmpty()){
				row =(ActivityRow)v.elementAt(0);

			}else{
				row =null;
			}
			return row;
		} catch(GalException e) {
			throw e;
		}
	}

	public long getTotalWaitCompleted( String oid)
	throws GalException {
		// Returns seconds: the summed stored waittime of the process's inactive activities, plus,
		// if an activity has a null enddate, the span from its start to the process end date.
		ResultSet rs = null;
		ResultSet updateRs = null;
		java.sql.Connection connect = null;
		Statement statement = null;
		InitialContext ctx = null;
		DataSource ds;

		String sql = "";
		long totalWaitTime = 0;

		DBConnect dbConnect = new DBConnect();

		ds = null;
		String contextFactory = dbConnect.contextFactory;
		String dataSourceName = dbConnect.dataSource;

		try	{
			Hashtable env = new Hashtable();
			env.put(Context.INITIAL_CONTEXT_FACTORY, contextFactory);
			ctx = new InitialContext(env);

			ds = (DataSource) ctx.lookup(dataSourceName);
		}catch(NamingException ee){
			ee.printStackTrace();
			throw new GalException("E1003",ee.getMessage());
		}
		try {
			connect = ds.getConnection();
			// active is compared with the string '0', so the column must accept a character
			// comparison in both dialects.
			sql = "select sum(waittime) as waitCount "
				+"from "
				+ IDBConstant.DB_TABLE_ACTIVITY
				+" where active='0' and oid='"+escapeSql(oid)+"'";
			statement = connect.createStatement();

			rs = statement.executeQuery (sql);
			String actualEndDate = null;
			String actualStartDate = null;

			// An aggregate always yields exactly one row, so next() is not tested. A SUM over no
			// rows is SQL NULL, which getLong reads as 0.
			rs.next();
			totalWaitTime = rs.getLong("waitCount");

			sql = "select startDate "
				+"from "
				+ IDBConstant.DB_TABLE_ACTIVITY
				+" where oid='"+escapeSql(oid)+"'  and enddate IS NULL "
				+"order by startDate desc";

			// Executing again on the same Statement closes the previous ResultSet, as JDBC
			// requires, so only the latest rs needs closing in finally.
			rs = statement.executeQuery (sql);
			actualEndDate = null;
			actualStartDate = null;
			long timeSpan =0;

			// An activity still open: count from its start up to the end of the process
			if( rs.next()) {

				// Because of the descending order, only the most recently started open activity
				// contributes.
				actualStartDate = rs.getString("startDate");
				sql = "select enddate "
					+"from "
					+ IDBConstant.DB_TABLE_PROCESS
					+" where oid='"+escapeSql(oid)+"'";

				updateRs = statement.executeQuery (sql);

				if( updateRs.next()) {
					actualEndDate = updateRs.getString("endDate");
					// Both ends are parsed by DateParser. Example: a process end 7,200,000 ms
					// after the activity start adds 7200 seconds to the total.
					timeSpan = new DateParser(actualEndDate).getMillis() -
						new DateParser(actualStartDate).getMillis();
					totalWaitTime = totalWaitTime + timeSpan/1000;
				}
			}
		}catch(SQLException e) {
			e.printStackTrace();
			throw new GalException("E1001","Unable to get Total wait completed "+e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			throw new GalException("E1000", "Unable to get Total wait completed "+e.getMessage());
		} finally {
			// close all jdbc resources
			try {
				if (updateRs != null) {
					updateRs.close();
					updateRs = null;
				}
				if (rs != null) {
					rs.close();
				}
				if (statement != null) {
					statement.close();
					statement = null;
				}
				if (connect != null) {
					connect.close();
					connect = null;
				}
			} catch (Exception ex) {
			}
		}
		return totalWaitTime;
	}

	public long getTotalWaitProgress( String oid)
	throws GalException {
		// Returns seconds: the same completed-wait sum as getTotalWaitCompleted, plus the live
		// wait of every activity still marked active, measured to the current time.
		ResultSet rs = null;
		java.sql.Connection connect = null;
		Statement statement = null;
		InitialContext ctx = null;
		DataSource ds;

		String sql = "";
		long totalWaitTime = 0;

		DBConnect dbConnect = new DBConnect();

		ds = null;
		String contextFactory = dbConnect.contextFactory;
		String dataSourceName = dbConnect.dataSource;

		try	{
			Hashtable env = new Hashtable();
			env.put(Context.INITIAL_CONTEXT_FACTORY, contextFactory);
			ctx = new InitialContext(env);
			ds = (DataSource) ctx.lookup(dataSourceName);
		}catch(NamingException ee){
			ee.printStackTrace();
			throw new GalException("E1003",ee.getMessage());
		}
		try {
			connect = ds.getConnection();
			sql = "select sum(waittime) as waitCount "
				+"from "
				+ IDBConstant.DB_TABLE_ACTIVITY
				+"   where active='0' and oid='"+escapeSql(oid)+"'";
			statement = connect.createStatement();

			rs = statement.executeQuery (sql);
			String actualEndDate = null;
			String actualStartDate = null;

			// One aggregate row is always returned; with no inactive activities the total starts
			// at 0.
			rs.next();
			totalWaitTime = rs.getLong("waitCount");

			// Every active='1' activity is visited, not only the latest, so two active items each
			// add their own span.
			sql = "select startDate "
				+"from "
				+ IDBConstant.DB_TABLE_ACTIVITY
				+" where oid='"+escapeSql(oid)+"'  and active='1' "
				+"order by startDate desc";

			rs = statement.executeQuery (sql);
			actualEndDate = null;
			actualStartDate = null;
			long timeSpan =0;

			// Add the time each active activity has been waiting up to now
			while(rs.next()) {

				actualStartDate = rs.getString("startDate");

				long timeSpanStart = new DateParser(actualStartDate).getMillis();
				long timeSpanEnd = System.currentTimeMillis();

				int offset = 0;
				if (IDBConstant.GMT_USED) {
					offset = Calendar.getInstance().get(Calendar.ZONE_OFFSET);
				}
				// Example: with GMT_USED off the offset is 0, so an activity started 120,000 ms
				// ago adds 120 seconds.
				timeSpan = (timeSpanEnd -offset - timeSpanStart)/1000L;

				totalWaitTime = totalWaitTime + timeSpan;

			}
		}catch(SQLException e) {
			e.printStackTrace();
			throw new GalException("E1001","Unable to get Total wait in Progress "+e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			throw new GalException("E1000", "Unable to get Total wait in Progress "+e.getMessage());
		} finally {
			// close all jdbc resources
			try {
				if (rs != null) {
					rs.close();
				}
				if (statement != null) {
					statement.close();
					statement = null;
				}
				if (connect != null) {
					connect.close();
					connect = null;
				}
			} catch (Exception ex) {
			}
		}
		return totalWaitTime;
	}

	public long getTotalWorkCompleted( String oid)
	throws GalException {
		// Returns the summed stored worktime of the process's inactive activities, or 0 when there
		// are none, because getLong reads SQL NULL as 0.
		ResultSet rs = null;
		java.sql.Connection connect = null;
		Statement statement = null;
		InitialContext ctx = null;
		DataSource ds;

		String sql = "";
		long totalWorkTime = 0;

		DBConnect dbConnect = new DBConnect();

		ds = null;
		String contextFactory = dbConnect.contextFactory;
		String dataSourceName = dbConnect.dataSource;

		try	{
			Hashtable env = new Hashtable();
			env.put(Context.INITIAL_CONTEXT_FACTORY, contextFactory);
			ctx = new InitialContext(env);
			ds = (DataSource) ctx.lookup(dataSourceName);
		}catch(NamingException ee){
			throw new GalException("E1003",ee.getMessage());
		}
		try {
			connect = ds.getConnection();
			sql = "select sum(worktime) as workCount "
				+"from "
				+ IDBConstant.DB_TABLE_ACTIVITY
				+" where active='0' and oid='"+escapeSql(oid)+"'";
			statement = connect.createStatement();
			rs = statement.executeQuery (sql);

			rs.next();
			// The single aggregate row is read without checking next(), since SUM always produces
			// one row.
			totalWorkTime = rs.getLong("workCount");
		}catch(SQLException e) {
			e.printStackTrace();
			throw new GalException("E1001","Unable to get Total Work Completed"+e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			throw new GalException("E1000", "Unable to get Total Work Completed"+e.getMessage());
		} finally {
			// close all jdbc resources
			try {
				if (rs != null) {
					rs.close();
				}
				if (statement != null) {
					statement.close();
					statement = null;
				}
				if (connect != null) {
					connect.close();
					connect = null;
				}
			} catch (Exception ex) {
			}
		}
		return totalWorkTime;
	}

	public long getTotalWorkProgress( String oid)
	throws GalException {
		// Sums stored worktime over active activities only. No live time is added, so the value
		// changes only when the stored worktime column changes.
		ResultSet rs = null;
		java.sql.Connection connect = null;
		Statement statement = null;
		InitialContext ctx = null;
		DataSource ds;

		String sql = "";
		long totalWorkTime = 0;

		DBConnect dbConnect = new DBConnect();

		ds = null;
		String contextFactory = dbConnect.contextFactory;
		String dataSourceName = dbConnect.dataSource;

		try	{
			Hashtable env = new Hashtable();
			env.put(Context.INITIAL_CONTEXT_FACTORY, contextFactory);
			ctx = new InitialContext(env);
			ds = (DataSource) ctx.lookup(dataSourceName);
		}catch(NamingException ee){
			ee.printStackTrace();
			throw new GalException("E1003",ee.getMessage());
		}
		try {
			connect = ds.getConnection();
			sql = "select sum(worktime) as workCount "
				+"from "
				+ IDBConstant.DB_TABLE_ACTIVITY
				+"  where active='1' and oid='"+escapeSql(oid)+"'";
			statement = connect.createStatement();
			rs = statement.executeQuery (sql);

			rs.next();
			totalWorkTime = rs.getLong("workCount");


		}catch(SQLException e) {
			e.printStackTrace();
			throw new GalException("E1001","Unable to get Total Work Progress "+e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			throw new GalException("E1000", "Unable to get Total Work Progress "+e.getMessage());
		} finally {
			// close all jdbc resources
			try {
				if (rs != null) {
					rs.close();
				}
				if (statement != null) {
					statement.close();
					statement = null;
				}
				if (connect != null) {
					connect.close();
					connect = null;
				}
			} catch (Exception ex) {
			}
		}
		return totalWorkTime;
	}


	public ArrayList getUserWIActivityResult( String sql)
	throws GalException {
		// Maps rows of a user work-list query into UserActivityRow objects in an ArrayList, in
		// result-set order. It expects waittime, worktime, active, endDate, startDate, uuid,
		// activity_name, oid, owner, template, rfcno and duration, which is the column set
		// getUserRowByUuid produces.
		ArrayList list = new ArrayList();
		ResultSet rs = null;
		java.sql.Connection connect = null;
		Statement statement = null;
		InitialContext ctx = null;
		DataSource ds;

		long elapsedTime = 0L;
		long workTime =0L;
		long totalWorkTime =0L;
		long waitTime =0L;
		long totalWaitTime =0L;
		int i=0;

		DBConnect dbConnect = new DBConnect();
		ds = null;

		String contextFactory = dbConnect.contextFactory;
		String dataSourceName = dbConnect.dataSource;

		try	{
			Hashtable env = new Hashtable();
			env.put(Context.INITIAL_CONTEXT_FACTORY, contextFactory);
			ctx = new InitialContext(env);
			ds = (DataSource) ctx.lookup(dataSourceName);
		}catch(NamingException ee){
			ee.printStackTrace();
			throw new GalException("E1003",ee.getMessage());
		}
		try {
			connect = ds.getConnection();
			statement = connect.createStatement();
			System.out.println("getActivityResult::getUserWIActivityResult sql: " +sql);
			rs = statement.executeQuery (sql);
			while(rs.next()) {
				UserActivityRow row = new UserActivityRow();
				waitTime = rs.getLong("waittime");
				workTime = rs.getLong("worktime");
				boolean active = rs.getBoolean("active");

				String actualEndDate = rs.getString("endDate");
				String actualStartDate = rs.getString("startDate");
				// The live wait is computed only for a row that has a start date, has no end date
				// and is active. Example: GMT_USED off and a start 30,000 ms before now gives 30.
				if (rs.getString("endDate") == null && actualStartDate != null) {

					DateParser dateParser = new DateParser(actualStartDate);
					long timeSpan = System.currentTimeMillis();

					if (IDBConstant.GMT_USED) {
						int offset = Calendar.getInstance().get(Calendar.ZONE_OFFSET);
						timeSpan -= offset;
					}
					if (active) {
						waitTime =	(timeSpan-dateParser.getMillis()
						)/1000L;
					}
				}

				row.setUuid(rs.getString("uuid"));
				row.setActivityName(rs.getString("activity_name"));
				row.setOid(rs.getString("oid"));
				row.setOwner(rs.getString("owner"));
				row.setTemplate(rs.getString("template"));
				row.setRfcno(rs.getString("rfcno"));

				row.setWaitTime(rs.getLong("waittime"));
				row.setWorkTime(workTime);
				row.setActive(active);
				row.setStartDate(GalDateFormatter.
							formatReportingDateLocalAsDate(actualStartDate));
				row.setEndDate(GalDateFormatter.
							formatReportingDateLocalAsDate(actualEndDate));
				// duration is taken as the query returns it. With the SQL from getUserRowByUuid,
				// both dialects already replace a null enddate with the live elapsed seconds.
				row.setDuration(rs.getLong("duration"));

				// These running totals accumulate the per-row wait and work seconds across the
				// loop.
				totalWaitTime = totalWaitTime + waitTime;
				totalWorkTime = totalWorkTime + workTime;


				list.add(row);
			}
		}catch(SQLException e) {
			e.printStackTrace();
			throw new GalException("E1001","Unable to get user workload Result "+e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			throw new GalException("E1000", "Unable to get User Activity Result "+e.getMessage());
		} finally {
			// close all jdbc resources
			try {
				if (rs != null) {
					rs.close();
				}
				if (statement != null) {
					statement.close();
					statement = null;
				}
				if (connect != null) {
					connect.close();
					connect = null;
				}
			} catch (Exception ex) {
			}
		}

		// No rows gives an empty list, never null, so callers can test isEmpty directly.
		return list;
	}


}
