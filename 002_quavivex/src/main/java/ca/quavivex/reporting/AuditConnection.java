/*
 * Reads workflow audit data for reporting and returns it as row objects. Each reader method finds
 * a DataSource through JNDI, using the context factory and data source name held by DBConnect,
 * runs one SQL string, and copies each result row into an activity, process, event or user
 * worklist row. The lookup methods build SELECT text from IDBConstant table names and
 * quote-escaped keys. They pass it to a reader and return the first element, an array, or the
 * whole collection. For work that has started but not ended, elapsed and wait seconds are derived
 * from the current time: in SQL (an Oracle form when the driver name contains "Oracle", a
 * DAYS/MIDNIGHT_SECONDS form otherwise) or in Java. Report uuids carry a two-character prefix (AR,
 * PR, PE, AE) that the ByUuid methods remove with substring(2) to recover the key.
 */
package ca.quavivex.reporting;

import ca.quavivex.DBConnect;
import ca.quavivex.GalDateFormatter;
import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;

import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Holds no instance fields besides a constant, so methods can be called in any order on any
 * instance; each reader call performs its own JNDI lookup and opens and closes its own connection,
 * statement and result set.
 */
public class AuditConnection {
	
	/**
	 * Channel name given to WSTraceMgr.startMethod by the event-report methods; every trace opened
	 * with it is ended with endMethod in a finally block.
	 */
	private static final String TRACE_NAME = "GalTrace.Workflow"; 
	/** 
	 * getActivityResult 
	 *
	 * @param sql 
	 * @return Vector  
	 */
	public Vector getActivityResult(String sql) throws GalException {

		// Reads activity report view rows into ActivityReportRow objects. Every column is read by
		// name, so the SQL must return ActivityOid, ProcessOid, ProcessName, ProcTemplName,
		// ActivityName, StartDate, EndDate, ElapsedTime, WorkTime, WaitTime and UserId, or
		// getString raises SQLException. No rows gives an empty Vector, never null.
		Vector vResult = new Vector();
	
		DataSource dataSource = null;
		Connection dbInstance = null;
		Statement sqlStmt = null;
		ResultSet rs = null;
		Hashtable environment = null;
		// DBConnect only supplies two strings here: the JNDI initial context factory class and the
		// name under which the DataSource is bound.
		DBConnect dbc = new DBConnect();
		String sfactory = dbc.contextFactory;
		String sdataSource = dbc.dataSource;
		InitialContext cntx = null;
		
		try {
			environment = new Hashtable();
			// The environment holds just the factory entry; any other JNDI properties come from
			// the platform defaults.
			environment.put(Context.INITIAL_CONTEXT_FACTORY, sfactory);
			cntx = new InitialContext(environment);
			// A NamingException from building the context or from the lookup becomes GalException
			// E1003 before any connection exists, so this path has nothing to close.
			dataSource = (DataSource)cntx.lookup(sdataSource);
		}
		catch (NamingException ne) {
			throw new GalException("E1003",ne.getMessage());
		}
		
		try {
			
			// The connection is obtained only after the lookup succeeded; from here on every
			// resource is released in the finally block.
			dbInstance = dataSource.getConnection();

			sqlStmt = dbInstance.createStatement();

			// The SQL runs exactly as given; callers in this class splice keys in only after
			// quote-escaping them with escapeSql.
			rs = sqlStmt.executeQuery(sql);
			
			while(rs.next()){
				ActivityReportRow row = new ActivityReportRow();
				String actOid = rs.getString("ActivityOid");
				StringBuffer uuidSB = new StringBuffer();
				// The uuid is "AR" followed by the activity oid, e.g. ActivityOid 4711 gives
				// AR4711; getActivityReportRowByUuid drops those two characters to find the row
				// again.
				uuidSB.append("AR");
				uuidSB.append(actOid);
				row.setUuid(uuidSB.toString());
				row.setOid(rs.getString("ProcessOid"));
				row.setProcessName(rs.getString("ProcessName"));
				row.setProcTemplName(rs.getString("ProcTemplName"));
				row.setActivityName(rs.getString("ActivityName"));
				row.setActivityOid(rs.getString("ActivityOid"));
				String startDate = rs.getString("StartDate");
				// Both dates are read as strings and handed to GalDateFormatter unchanged,
				// including a null EndDate, and the returned Date is stored as is.
				Date formattedStartDate = GalDateFormatter.formatReportingDateLocalAsDate(startDate);
				row.setStartDate(formattedStartDate);
				String endDate = rs.getString("EndDate");
				Date formattedEndDate = GalDateFormatter.formatReportingDateLocalAsDate(endDate);
				row.setEndDate(formattedEndDate);
				// Elapsed, work and wait times stay as the strings the view returns; no arithmetic
				// is done on them in this reader.
				row.setElapsedTime(rs.getString("ElapsedTime"));
				row.setWorkTime(rs.getString("WorkTime"));
				row.setWaitTime(rs.getString("WaitTime"));
				row.setUserId(rs.getString("UserId"));
				vResult.addElement(row);
			}
			
		} catch (SQLException e) {
			// SQLException is printed and rethrown as E1001 with the driver message appended; any
			// other Exception raised while reading rows becomes E1000.
			e.printStackTrace();
			throw new GalException("E1001","Unable to get Activity Result " + "SQLException in AuditConnection::getActivityResult(String sql) " + e.getMessage());
		} catch (Exception de){
			throw new GalException("E1000","Unable to get Activity Result " + "Exception in AuditConnection::getActivityResult(String sql) " + de.getMessage());
		} finally {
			// Closes run from result set to statement to connection, the reverse of creation;
			// failures are swallowed so they cannot replace the returned Vector or an exception
			// already on its way out.
			try{ 
			if (rs != null){
				rs.close();
				rs = null;
			}
			if (sqlStmt != null){
				sqlStmt.close();
				sqlStmt = null;						
			}
			if (dbInstance != null) {
				dbInstance.close();
				dbInstance = null;
			}
			} catch(Exception e) {}
		}
		return vResult; 	
	}
	
	public Vector getActivityResult(String sql, String IpdtRcDataSQL) throws GalException {

		// Reads activity table rows into ActivityRow objects. When the IPDTFilter built from
		// IpdtRcDataSQL is active, only rows whose process RFC number it accepts are kept. For
		// activities that started but have no end date, the duration and, if active, the wait time
		// are brought up to the current clock.
		Vector vResult = new Vector();
		// Holds the RFC number of the current row's process, fetched only when filtering applies.
		String srfcNo = new String();
		Vector rfcNoVec = new Vector();
		DataSource dataSource = null;
		Connection dbInstance = null;
		Statement sqlStmt = null;
		ResultSet rs = null;
		Hashtable environment = null;
		// waitTime and duration are reassigned from each row before use, so values from a previous
		// row never leak into the next.
		long waitTime = 0L;
		long duration = 0L;
		int offset = 0;
		boolean active = false;
		DBConnect dbc = new DBConnect();
		String sfactory = dbc.contextFactory;
		String sdataSource = dbc.dataSource;
		InitialContext cntx = null;
		try {
			environment = new Hashtable();
			environment.put(Context.INITIAL_CONTEXT_FACTORY, sfactory);
			cntx = new InitialContext(environment);
			dataSource = (DataSource)cntx.lookup(sdataSource);
		}
		catch (NamingException ne) {
			throw new GalException("E1003",ne.getMessage());
		}
		
		try {
			
			dbInstance = dataSource.getConnection();

			// The filter is evaluated once, before the main query; getRfcs gives the accepted RFC
			// numbers and isIpdtCriteria says whether filtering applies at all.
			IPDTFilter filter = new IPDTFilter();
			filter.filterRcData(IpdtRcDataSQL);
			rfcNoVec = filter.getRfcs();

			sqlStmt = dbInstance.createStatement();
			
			// Expected columns: oid, duration, endDate, startDate, waittime, active,
			// activity_name, process, owner, worktime; the ByUuid, Byoid, Bynames and
			// getActivityRow queries produce exactly these.
			rs = sqlStmt.executeQuery(sql);
			
			while(rs.next()){
				ActivityRow row = new ActivityRow();
				
				// with an IPDT criterion, only rows whose RFC passes the filter are kept
				if (filter.isIpdtCriteria) {
					// Each filtered row costs one getProcessRow call, which runs its own query on
					// a separate connection while this one stays open; a missing process yields an
					// empty ProcessRow, not null, so getRfcNo has an object to read.
					srfcNo = getProcessRow(rs.getString("oid")).getRfcNo();
					// An empty accepted list drops every row, so an IPDT criterion that matches no
					// RFC gives an empty Vector even when activities exist.
					if (rfcNoVec.isEmpty() || !rfcNoVec.contains(srfcNo)) {
						continue;
					}
				}
				// The stored values are the defaults; they are only overwritten below for an
				// activity that has started but not ended.
				duration = rs.getLong("duration");
				String endDate = rs.getString("endDate");
				String startDate = rs.getString("startDate");
				waitTime = rs.getLong("waittime");
				active = rs.getBoolean("active");
				
				long startmillis = -1;
				// The start is converted for every row, but the value is only used in the
				// open-activity branch.
				startmillis = GalDateFormatter.formatReportingDateLocalAsLong(startDate);
				
				// Open activity: duration becomes whole seconds from start to now, e.g.
				// startmillis 1,000,000 and now 1,600,000 give 600,000 / 1000 = 600; integer
				// division drops the partial second.
				if(endDate == null && startDate != null){

					DateParser dateParser = new DateParser(startDate);
					long endmillis = System.currentTimeMillis();
					if (IDBConstant.GMT_USED){
						Calendar cal = Calendar.getInstance();
						offset = cal.get(Calendar.ZONE_OFFSET);
					}
					duration = (endmillis - startmillis) / 1000;
					
					// Only active open rows get live wait added: a stored waittime of 300 plus the
					// same 600 elapsed seconds reports 900, while an inactive open row keeps 300.
					if(active){
						waitTime =  waitTime +  (endmillis - startmillis)/1000;
					}
				}
				
				row.setActive(active);
				row.setActivityName(rs.getString("activity_name"));
				row.setDuration(duration);
				// get the date
				Date formattedEndDate = GalDateFormatter.formatReportingDateLocalAsDate(endDate);
				row.setEndDate(formattedEndDate);
				
				Date formattedStartDate = GalDateFormatter.formatReportingDateLocalAsDate(startDate);
				row.setStartDate(formattedStartDate);
				
				row.setOid(rs.getString("oid"));
				row.setProcess(rs.getString("process"));
				row.setOwner(rs.getString("owner"));
				row.setWaitTime(waitTime);
				
				// Work time is copied as stored, with no live adjustment even for open activities.
				row.setWorkTime(rs.getLong("worktime"));
	
				vResult.addElement(row);
			}
			
		} catch (SQLException e) {
			// Same error mapping as the one-argument reader, E1001 for SQLException and E1000
			// otherwise, but without printing a stack trace.
			throw new GalException("E1001","Unable to get Activity Result " + "SQLException in AuditConnection::getActivityResult(String sql, String IpdtRcDataSQL) " + e.getMessage());
		} catch (Exception de){
			throw new GalException("E1000","Unable to get Activity Result " + "Exception in AuditConnection::getActivityResult(String sql, String IpdtRcDataSQL) " + de.getMessage());
		} finally {
			try{ 
			if (rs != null){
				rs.close();
				rs = null;
			}
			if (sqlStmt != null){
				sqlStmt.close();
				sqlStmt = null;						
			}
			if (dbInstance != null) {
				dbInstance.close();
				dbInstance = null;
			}
			} catch(Exception e) {}
		}
		return vResult; 	
	}
	
	/**
	 * getActivityRow
	 *
	 * @param oid 
	 * @return Vector
	 */
	public Vector getActivityRow(String oid) throws GalException {

		// Returns every activity row whose oid equals the argument, ordered by start date, as
		// ActivityRow objects. In the SQL, a NULL enddate makes duration the seconds elapsed since
		// startdate and a NULL waittime makes waittime those same seconds. The outer SELECT only
		// re-projects the derived table pp.
		String sql = "";
		Vector vResult;
	
		try {

                        // The SQL dialect is chosen from the driver name: any name containing
                        // "Oracle" gets the SYSDATE/TO_CHAR form, every other driver the
                        // DAYS/MIDNIGHT_SECONDS form.
                        if (IDBConstant.DB_DRIVER_NAME.indexOf("Oracle") > -1){

                                StringBuffer defSB = new StringBuffer();

                                defSB.append("SELECT ");
                                defSB.append(" uuid, oid, activity_name, process, template, startdate, enddate, duration, owner, active, waittime, worktime ");
                                defSB.append(" FROM ");

                                defSB.append("(SELECT ");
                                defSB.append(" uuid, oid, activity_name, process, template, startdate, enddate,");

                                defSB.append("  (CASE WHEN enddate IS NULL ");
                                defSB.append("      THEN ");
                                // Elapsed seconds = (Julian day now - Julian day of start) * 86400
                                // + (seconds past midnight now - at start) - DBTIMEZONE hours *
                                // 3600, with startdate cut to 19 characters and parsed as
                                // yyyy-mm-dd-hh24.mi.ss. E.g. start 23:00 (82800) on day J, now
                                // 01:00 (3600) on J+1 gives 86400 - 79200 = 7200.
                                defSB.append("          (((TO_NUMBER(TO_CHAR(SYSDATE, 'J')) - TO_NUMBER(TO_CHAR(to_date(substr (startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'J')))*86400) +(TO_NUMBER(TO_CHAR(SYSDATE, 'SSSSS')) - TO_NUMBER(TO_CHAR(to_date(substr (startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'SSSSS')) - to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 ))  ");
                                defSB.append("      ELSE  duration ");
                                defSB.append("  END )  ");
                                defSB.append("  as duration, owner, active,");

                                defSB.append("  (CASE WHEN portal.activities.waittime IS NULL ");
                                defSB.append("      THEN ");
                                // Same elapsed-seconds expression used for a NULL waittime; the
                                // hour term is the text before the first colon of DBTIMEZONE, so
                                // "-05:00" gives -5 and adds 18000 seconds.
                                defSB.append("          (((TO_NUMBER(TO_CHAR(SYSDATE, 'J')) - TO_NUMBER(TO_CHAR(to_date(substr (portal.activities.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'J')))*86400) +(TO_NUMBER(TO_CHAR(SYSDATE, 'SSSSS')) - TO_NUMBER(TO_CHAR(to_date(substr (portal.activities.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'SSSSS')) - to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 ))  ");
                                defSB.append("      ELSE  portal.activities.waittime ");
                                defSB.append("  END )  ");
                                defSB.append("  as waittime, worktime FROM portal.activities where oid='");
                                // The oid is quote-escaped before being placed between the single
                                // quotes of the literal.
                                defSB.append(escapeSql(oid));
                                // Ordering inside the derived table is what callers see, since the
                                // outer SELECT adds none of its own.
                                defSB.append("' order by startdate) pp");

                                sql = defSB.toString();

                        }
                        else{

				StringBuffer defSB = new StringBuffer();

			 	defSB.append("SELECT ");
			 	// SELECT * works here because the derived table already exposes exactly the column
			 	// names getActivityResult reads.
			 	defSB.append(" * ");
			 	defSB.append(" FROM (SELECT ");
			 	defSB.append(" uuid,");
					defSB.append("oid,");
					defSB.append("activity_name,");
					defSB.append("process,");
					defSB.append("template,");
					defSB.append("startdate,");
					defSB.append("enddate,(CASE WHEN enddate IS NULL ");
					// DAYS gives a day number and MIDNIGHT_SECONDS the seconds since midnight,
					// combined as day difference * 86400 plus the seconds difference, with the
					// current timestamp shifted by the current timezone register.
					defSB.append("THEN (DAYS((current timestamp - current timezone)) - DAYS(startdate)) * 86400 + ");
					defSB.append("(MIDNIGHT_SECONDS(current timestamp - current timezone) - MIDNIGHT_SECONDS(startdate)) ");
					defSB.append(" ELSE  duration END ) " );

					defSB.append(" as duration,");
					defSB.append("owner,");
					defSB.append("active,(CASE WHEN portal.activities.waittime IS NULL ");
					defSB.append("THEN (DAYS((current timestamp - current timezone)) - DAYS(portal.activities.startdate)) * 86400 + ");
					defSB.append("(MIDNIGHT_SECONDS(current timestamp - current timezone) - MIDNIGHT_SECONDS(portal.activities.startdate)) ");
					defSB.append(" ELSE  portal.activities.waittime END ) " );

					defSB.append(" as waittime,");
					defSB.append("worktime  ");
				defSB.append(" FROM portal.activities");
				defSB.append(" where oid='");
				defSB.append(escapeSql(oid));
				defSB.append("' order by startdate) pp ");
				
				sql = defSB.toString();
			}

			// The generated SQL is printed to standard output on every call.
			System.out.println("AuditConnection::getActivityRow, sql =" + sql);
			// A null IPDT string is handed to IPDTFilter.filterRcData; whether rows are then
			// filtered depends on that filter's isIpdtCriteria.
			vResult = getActivityResult(sql, null);
			
		} catch (GalException ge) {
			// The catch only rethrows, so a GalException from the reader reaches the caller
			// unchanged.
			throw ge;
		}

		return vResult; 	
	}

	/**
	 * getProcessResult
	 *
	 * @param sql
	 * @return Vector
	 */
	 public Vector getProcessResult(String sql) throws GalException {
		// Reads process report view rows into ProcessReportRow objects; the SQL must return
		// ProcessOid, ProcessContext, ProcessName, TopLvlProcName, TopLvlProcOid, ParentProcName,
		// ParentProcOid, ProcTemplName, StartDate, EndDate, ElapsedTime, WorkTime, WaitTime and
		// WastedTime.
		Vector vResult = new Vector();
	 	
		DataSource dataSource = null;
		Connection dbInstance = null;
		Statement sqlStmt = null;
		ResultSet rs = null;
		Hashtable environment = null;
		DBConnect dbc = new DBConnect();
		String sfactory = dbc.contextFactory;
		String sdataSource = dbc.dataSource;
		InitialContext cntx = null;
		try {
			environment = new Hashtable();
			environment.put(Context.INITIAL_CONTEXT_FACTORY, sfactory);
			cntx = new InitialContext(environment);
			dataSource = (DataSource)cntx.lookup(sdataSource);
		}
		catch (Exception ne) {
			throw new GalException("E1003", ne.getMessage());
		}

		try {	
			dbInstance = dataSource.getConnection();

			// The SQL is printed to standard output before it runs.
			System.out.println("AuditConnection::getProcessResult(String) sql:" + sql);
			sqlStmt = dbInstance.createStatement();
			rs = sqlStmt.executeQuery(sql);

	 		while(rs.next()){
	 			ProcessReportRow row = new ProcessReportRow();
	 			String procOid = rs.getString("ProcessOid");
	 			StringBuffer uuidSB = new StringBuffer();
	 			// The uuid is "PR" plus the process oid, e.g. P9 gives PRP9, which
	 			// getProcessReportRowByUuid reverses with substring(2).
	 			uuidSB.append("PR");
	 			uuidSB.append(procOid);
	 			row.setUuid(uuidSB.toString());
	 			row.setOid(rs.getString("ProcessOid"));
	 			row.setContext(rs.getString("ProcessContext"));
	 			row.setProcessName(rs.getString("ProcessName"));
	 			row.setTopLvlProcessName(rs.getString("TopLvlProcName"));
	 			row.setTopLvlProcOid(rs.getString("TopLvlProcOid"));
	 			row.setParentProcessName(rs.getString("ParentProcName"));
	 			row.setParentProcOid(rs.getString("ParentProcOid"));
	 			row.setProcTemplName(rs.getString("ProcTemplName"));
	 			String startDate = rs.getString("StartDate");
				Date formattedStartDate = GalDateFormatter.formatReportingDateLocalAsDate(startDate);
				row.setStartDate(formattedStartDate);
				String endDate = rs.getString("EndDate");
				Date formattedEndDate = GalDateFormatter.formatReportingDateLocalAsDate(endDate);
				row.setEndDate(formattedEndDate);
	 			// Time fields are passed on as the view's strings, with no derivation here.
	 			row.setElapsedTime(rs.getString("ElapsedTime"));
	 			row.setWorkTime(rs.getString("WorkTime"));
	 			row.setWaitTime(rs.getString("WaitTime"));
				row.setWastedTime(rs.getString("WastedTime"));	
	 			vResult.addElement(row);
	 		}
	 		 
		} catch (SQLException e) {
			// Errors become E1001 for SQLException and E1000 otherwise, without a stack trace.
			throw new GalException("E1001","Unable to get Process Result " + e.getMessage());
		} catch (Exception de){
			throw new GalException("E1000","Unable to get Process Result " + de.getMessage());
		} finally {
			try{
			if (rs != null){
				rs.close();
				rs = null;
			}
			if (sqlStmt != null){
				sqlStmt.close();
				sqlStmt = null;						
			}
			if (dbInstance != null) {
				dbInstance.close();
				dbInstance = null;
			}
			} catch(Exception e) {}
		}
		return vResult;	
	}

	/**
	 * getProcessEventResult
	 *
	 * @param sql
	 * @return Vector
	 */
	 public Vector getProcessEventResult(String sql) throws GalException {
	    // Opens a trace session for this call; it is ended inside the finally block after the
	    // closes.
	    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "AuditConnection::getProcessEventResult");
		// Reads process event view rows into ProcessEventReportRow objects, giving each a uuid
		// built from process oid, event type and raw event date, and a display name for the event
		// type.
		Vector vResult = new Vector();
	 	
		DataSource dataSource = null;
		Connection dbInstance = null;
		Statement sqlStmt = null;
		ResultSet rs = null;
		Hashtable environment = null;
		DBConnect dbc = new DBConnect();
		String sfactory = dbc.contextFactory;
		String sdataSource = dbc.dataSource;
		InitialContext cntx = null;
		try {
			environment = new Hashtable();
			environment.put(Context.INITIAL_CONTEXT_FACTORY, sfactory);
			cntx = new InitialContext(environment);
			dataSource = (DataSource)cntx.lookup(sdataSource);
		}
		catch (Exception ne) {
			throw new GalException("E1003", ne.getMessage());
		}

		try {	
			dbInstance = dataSource.getConnection();

            // The SQL goes to the trace rather than to standard output.
            trace.println("sql="+sql);
			sqlStmt = dbInstance.createStatement();
			rs = sqlStmt.executeQuery(sql);

	 		while(rs.next()){
	 			ProcessEventReportRow row = new ProcessEventReportRow();
	 			
	 			String sEventDate = rs.getString("EventDate");
	 			// reformat the date for the user rdate is temp
	 			Date rdate = GalDateFormatter.formatReportingDateLocalAsDate(sEventDate);
				
                row.setEventDate(rdate);
	 			row.setEventType(rs.getString("EventType"));
				
				String sAOid = rs.getString("ProcessOid");
				String sEventType = rs.getString("EventType");
                trace.println("prefix=PE");
                trace.println("pOid="+sAOid);
                trace.println("eventType="+sEventType);
                trace.println("eventDate="+sEventDate);
				// Format is "PE" + ProcessOid + "|" + EventType + "|" + EventDate, e.g. P7, 5 and
				// date text D give PEP7|5|D. getProcEventRptObjectUsingItsUuid splits this on | to
				// query the row back, so the raw stored date string must be used, not the
				// formatted Date; a null field appears as the text null.
				String genUuid = "PE"+sAOid+"|"+sEventType+"|"+sEventDate;	
                trace.println("genUuid="+genUuid);
				row.setUuid(genUuid); 				
                
                // only get name for the event type
                GalWFUtil galUtil = new GalWFUtil();
                String sEventName = "";
                if(sEventType != null){
                    sEventName = galUtil.getEventNameFromType(sEventType);
                }
	    		row.setEventName(sEventName);

	 			row.setProcessName(rs.getString("ProcessName"));
				// The row's oid is the process oid, the same value that sits between the prefix
				// and the first | of the uuid.
				row.setOid(rs.getString("ProcessOid"));
	 			row.setTopLvlProcessName(rs.getString("TopLvlProcName"));
	 			row.setTopLvlProcOid(rs.getString("TopLvlProcOid"));
	 			row.setParentProcessName(rs.getString("ParentProcName"));
	 			row.setParentProcOid(rs.getString("ParentProcOid"));
	 			row.setProcTemplName(rs.getString("ProcTemplName"));
                row.setUserId(rs.getString("UserId"));
      		    row.setContext(rs.getString("ProcessContext"));
	 			vResult.addElement(row);
	 		}
	 		 
		} catch (SQLException e) {
			throw new GalException("E1001","Unable to get Process Result " + e.getMessage());
		} catch (Exception de){
			throw new GalException("E1000","Unable to get Process Result " + de.getMessage());
		} finally {
			try{
			if (rs != null){
				rs.close();
				rs = null;
			}
			if (sqlStmt != null){
				sqlStmt.close();
				sqlStmt = null;						
			}
			if (dbInstance != null) {
				dbInstance.close();
				dbInstance = null;
			}
			// Ends the trace session opened at the start of the method.
			trace.endMethod();
			} catch(Exception e) {}
		}
		return vResult;	
	}


	/**
	 * getActivityEventResult
	 *
	 * @param sql
	 * @return Vector
	 */
	 public Vector getActivityEventResult(String sql) throws GalException {
	    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "AuditConnection::getActivityEventResult");
		// Reads activity event view rows into ActivityEventReportRow objects. AssociatedObject
		// serves as the activity oid in the uuid, while ProcessOid fills the row's oid.
		Vector vResult = new Vector();
	 	
		DataSource dataSource = null;
		Connection dbInstance = null;
		Statement sqlStmt = null;
		ResultSet rs = null;
		Hashtable environment = null;
		DBConnect dbc = new DBConnect();
		String sfactory = dbc.contextFactory;
		String sdataSource = dbc.dataSource;
		InitialContext cntx = null;
		try {
			environment = new Hashtable();
			environment.put(Context.INITIAL_CONTEXT_FACTORY, sfactory);
			cntx = new InitialContext(environment);
			dataSource = (DataSource)cntx.lookup(sdataSource);
		}
		catch (Exception ne) {
			throw new GalException("E1003", ne.getMessage());
		}

		try {	
			dbInstance = dataSource.getConnection();

			// The SQL is printed to standard output, although the method also traces.
			System.out.println("AuditConnection::getActivityEventResult(String) sql:" + sql);
			sqlStmt = dbInstance.createStatement();
			rs = sqlStmt.executeQuery(sql);

	 		while(rs.next()){
	 			ActivityEventReportRow row = new ActivityEventReportRow();

	 			// set the report date and keep for uuid
	 			String sEventDate = rs.getString("EventDate");
	 			// reformat the date for the user rdate is temp
	 			Date rdate = GalDateFormatter.formatReportingDateLocalAsDate(sEventDate);
                row.setEventDate(rdate);
				
	 			row.setEventType(rs.getString("EventType"));
	 			// get the activity OID and the Event type
				String sAOid = rs.getString("AssociatedObject");
				String sEventType = rs.getString("EventType");
                trace.println("prefix=AE");
                trace.println("actOid="+sAOid);
                trace.println("eventType="+sEventType);
                trace.println("eventDate="+sEventDate);
				// Format is "AE" + AssociatedObject + "|" + EventType + "|" + EventDate with the
				// raw date string; getActEventRptObjectUsingItsUuid splits it back and filters on
				// AssociatedObject, EventType and EventDate.
				String genUuid = "AE"+sAOid+"|"+sEventType+"|"+sEventDate;	
                trace.println("genUuid="+genUuid);
				row.setUuid(genUuid); 
                
                // One GalWFUtil per row serves the event name, activity type and activity state
                // lookups below; here the event name lookup runs even when EventType is null.
                GalWFUtil galUtil = new GalWFUtil();
                String sEventName = galUtil.getEventNameFromType(sEventType);
    			row.setEventName(sEventName);
                
	 			row.setProcessName(rs.getString("ProcessName"));
				row.setOid(rs.getString("ProcessOid"));
	 			row.setTopLvlProcessName(rs.getString("TopLvlProcName"));
	 			row.setTopLvlProcOid(rs.getString("TopLvlProcOid"));
	 			row.setParentProcessName(rs.getString("ParentProcName"));
	 			row.setParentProcOid(rs.getString("ParentProcOid"));
	 			row.setProcTemplName(rs.getString("ProcTemplName"));
                row.setUserId(rs.getString("UserId"));
                row.setSecondUserId(rs.getString("SecondUserId"));
                row.setContext(rs.getString("ProcessContext"));
                row.setActivityName(rs.getString("ActivityName"));
                
                String sActTypeName = "";
                // Type and state codes are translated to names only when present; a null column
                // leaves the empty string on the row.
                if(rs.getString("ActivityType") != null){
                    sActTypeName = galUtil.getActivityTypeName(rs.getString("ActivityType"));
                }
                row.setActivityType(sActTypeName);
                
                String sActStateName = "";
                if(rs.getString("ActivityState") != null){
                    sActStateName = galUtil.getActivityStateName(rs.getString("ActivityState"));
                }
    			row.setActivityState(sActStateName);

                // The raw AssociatedObject value is also kept on the row, alongside its use in the
                // uuid.
                row.setAssociatedObject(rs.getString("AssociatedObject"));
                row.setObjectDescription(rs.getString("ObjectDescription"));

	 			vResult.addElement(row);
	 		}
	 		 
		} catch (SQLException e) {
			throw new GalException("E1001","Unable to get Process Result " + e.getMessage());
		} catch (Exception de){
			throw new GalException("E1000","Unable to get Process Result " + de.getMessage());
		} finally {
			try{
			if (rs != null){
				rs.close();
				rs = null;
			}
			if (sqlStmt != null){
				sqlStmt.close();
				sqlStmt = null;						
			}
			if (dbInstance != null) {
				dbInstance.close();
				dbInstance = null;
			}
			// Ends the trace session whether rows were read or an exception is propagating.
			trace.endMethod();
			} catch(Exception e) {}
		}
		return vResult;	
	}

	
	
	/** 
	 * getProcessResult
	 *
	 * @param sql
	 * @param criteria1
	 * @param criteria2
	 * @param criteria3
	 * @param criteria4
	 * @return Vector
	 */
	public Vector getProcessResult(String sql, String criteria1, String criteria2, String criteria3, String criteria4) throws GalException {
		// Reads process table rows into ProcessRow objects. When the four criteria make the
		// IPDTFilter active, only rows whose rfcNo is in the accepted list are kept. Processes
		// with a start date but no end date get a duration computed up to now.
		Vector vResult = new Vector();
		DataSource dataSource = null;
		Connection dbInstance = null;
		Statement sqlStmt = null;
		ResultSet rs = null;
		Hashtable environment = null;
		long duration = 0L;
		int offset = 0;
		boolean active = false;
		// Decides per row whether the row is kept; it is reset to false after every kept row, so
		// each row starts out rejected until the check passes.
		boolean bAddRecord = false;
		IPDTFilter filter = new IPDTFilter();
		
		DBConnect dbc = new DBConnect();
		String sfactory = dbc.contextFactory;
		String sdataSource = dbc.dataSource;
		InitialContext cntx = null;
		try {
			environment = new Hashtable();
			environment.put(Context.INITIAL_CONTEXT_FACTORY, sfactory);
			cntx = new InitialContext(environment);
			dataSource = (DataSource)cntx.lookup(sdataSource);
		}
		catch (NamingException ne) {
			throw new GalException("E1003",ne.getMessage());
		}

		try {	
			dbInstance = dataSource.getConnection();
			// filterRfcs runs once with the four criteria before the query; getProcessRow and the
			// other process lookups pass four nulls.
			filter.filterRfcs(criteria1, criteria2, criteria3, criteria4);
			sqlStmt = dbInstance.createStatement();
			rs = sqlStmt.executeQuery(sql);

	 		while(rs.next()){
	 			ProcessRow row = new ProcessRow();
				if (filter.isIpdtCriteria) {
					Vector rfcNoVec = filter.getRfcs();
					// With the filter active, a row is kept only if the accepted list is non-empty
					// and contains its rfcNo; without a criterion every row is kept.
					if (!rfcNoVec.isEmpty() && rfcNoVec.contains(rs.getString("rfcNo"))) 
						bAddRecord = true;
				}
				else 
					bAddRecord = true;
      
				if (bAddRecord) {
					active = false;
			
				 	// active is read fresh from each kept row, so the preceding false assignment
				 	// only matters if the read throws.
				 	active = rs.getBoolean("active");
				 	row.setActive(active);
			
					duration = rs.getLong("duration");
			
					String endDate = rs.getString("endDate");
			
					String startDate = rs.getString("startDate");
					if(endDate == null && startDate != null){
		 				DateParser dateParser = new DateParser(startDate);
	 					long endmillis = System.currentTimeMillis();
	 					if (IDBConstant.GMT_USED){
	 						Calendar cal = Calendar.getInstance();
	 						offset = cal.get(Calendar.ZONE_OFFSET);
			     		}
	 					// Open process: duration is (now - offset - start) / 1000, with the start
	 					// from DateParser. offset is 0 unless IDBConstant.GMT_USED, when it is
	 					// Calendar's ZONE_OFFSET in milliseconds, which excludes daylight saving;
	 					// e.g. -18,000,000 adds 18,000 seconds.
	 					duration = (endmillis - offset - dateParser.getMillis()) / 1000L;
	 				}
			
					row.setDuration(duration);
			
					Date formattedEndDate = GalDateFormatter.formatReportingDateLocalAsDate(endDate);
					row.setEndDate(formattedEndDate);

					Date formattedStartDate = GalDateFormatter.formatReportingDateLocalAsDate(startDate);
					row.setStartDate(formattedStartDate);
					row.setNum_of_reject(rs.getInt("num_of_reject"));
					row.setOid(rs.getString("oid"));
					row.setRfcNo(rs.getString("rfcNo"));
					row.setTemplate(rs.getString("template"));
					vResult.addElement(row);
					// Resetting here makes the next row pass the filter check again instead of
					// inheriting this row's result.
					bAddRecord = false;
				}
	 		}
	 		 
		} catch (SQLException e) {
			throw new GalException("E1001","Unable to get Process Result " + e.getMessage());
		} catch (Exception de){
			throw new GalException("E1000","Unable to get Process Result " + de.getMessage());
		} finally {
			try{
			if (rs != null){
				rs.close();
				rs = null;
			}
			if (sqlStmt != null){
				sqlStmt.close();
				sqlStmt = null;						
			}
			if (dbInstance != null) {
				dbInstance.close();
				dbInstance = null;
			}
			} catch(Exception e) {}
		}
		return vResult;	
	}

	/**
	 * getProcessRow
	 *
	 * @param oid
	 * @return ProcessRow
	 */
	public ProcessRow getProcessRow(String oid) throws GalException {
		
		// Looks up one process by oid in IDBConstant.DB_TABLE_PROCESS through the five-argument
		// reader with no filter criteria. A miss returns a new empty ProcessRow, never null, so
		// getActivityResult can call getRfcNo on the result directly; getProcessRowByoid runs the
		// same query but returns null instead.
		String sql = "";
		Vector rVector = new Vector();
		ProcessRow row = new ProcessRow();
		
		try {

			StringBuffer defStringBuf = new StringBuffer();

			defStringBuf.append("select ");
			// These names match exactly what the five-argument getProcessResult reads; the reader
			// uses rfcNo and endDate, which match rfcno and enddate because SQL column labels are
			// case-insensitive.
			defStringBuf.append(" uuid, oid, template, rfcno, startdate, enddate, duration, num_of_reject, active ");
			defStringBuf.append(" from ");
			defStringBuf.append(IDBConstant.DB_TABLE_PROCESS);
			defStringBuf.append(" where oid='");
			defStringBuf.append(escapeSql(oid));
			defStringBuf.append("'");

			sql = defStringBuf.toString();
		
			rVector = getProcessResult(sql, null, null, null, null);
			
			if (rVector != null && !rVector.isEmpty()){
				// Only the first matching row is used; further rows with the same oid are ignored.
				row = (ProcessRow)rVector.elementAt(0);
			}			
		} catch (GalException ge) {
			throw ge;
		}
		return row;	
	}


	/**
	 * getProcessRowByUuid
	 *
	 * @param uuid
	 * @return ProcessRow
	 */
	public ProcessRow getProcessRowByUuid(String uuid) throws GalException {

		// Same query as getProcessRow but keyed on the stored uuid column, used as given with no
		// prefix stripping; no match returns null.
		String sql = "";
		Vector rVector = new Vector();
		ProcessRow row = null;
		
		try {

			StringBuffer defStringBuf = new StringBuffer();

			defStringBuf.append("select ");
			defStringBuf.append(" uuid, oid, template, rfcno, startdate, enddate, duration, num_of_reject, active ");
			defStringBuf.append(" from ");
			defStringBuf.append(IDBConstant.DB_TABLE_PROCESS);
			defStringBuf.append(" where uuid='");
			defStringBuf.append(escapeSql(uuid));
			defStringBuf.append("'");

			sql = defStringBuf.toString();
		
			rVector = getProcessResult(sql, null, null, null, null);
			
			if (rVector != null && !rVector.isEmpty()){
				row = (ProcessRow)rVector.elementAt(0);
			}			
		} catch (GalException ge) {
			throw ge;
		}
		return row;	
	}


	/**
	 * getProcessRowByoid
	 *
	 * @param oid
	 * @return ProcessRow
	 */
	public ProcessRow getProcessRowByoid(String oid) throws GalException {

		// Identical SQL to getProcessRow; the only difference is that no match returns null
		// instead of an empty row.
		String sql = "";
		Vector rVector = new Vector();
		ProcessRow row = null;
		
		try {

			StringBuffer defStringBuf = new StringBuffer();

			defStringBuf.append("select ");
			defStringBuf.append(" uuid, oid, template, rfcno, startdate, enddate, duration, num_of_reject, active ");
			defStringBuf.append(" from ");
			defStringBuf.append(IDBConstant.DB_TABLE_PROCESS);
			defStringBuf.append(" where oid='");
			defStringBuf.append(escapeSql(oid));
			defStringBuf.append("'");

			sql = defStringBuf.toString();
		
			rVector = getProcessResult(sql, null, null, null, null);
			
			if (rVector != null && !rVector.isEmpty()){
				row = (ProcessRow)rVector.elementAt(0);				
			}			
		} catch (GalException ge) {
			throw ge;
		}
		return row;	
	}

	/**
	 * getProcessReportRowByoid
	 *
	 * @param oid
	 * @return ProcessReportRow
	 */
	public ProcessReportRow getProcessReportRowByoid(String oid) throws GalException {

		// Queries the process report view by ProcessOid through the one-argument getProcessResult,
		// so the selected columns must match the names that reader reads; returns the first row or
		// null.
		String sql = "";
		Vector rVector = new Vector();
		ProcessReportRow row = null;
		
		try {

			StringBuffer defStringBuf = new StringBuffer();

			defStringBuf.append("select ");
			defStringBuf.append(" ProcessOid, ProcessContext, ProcessName, TopLvlProcName, TopLvlProcOid, ParentProcName, ParentProcOid, ProcTemplName, StartDate, EndDate, ElapsedTime, WorkTime, WaitTime, WastedTime ");
			defStringBuf.append(" from ");
			defStringBuf.append(IDBConstant.DB_TABLE_PROCESS_REPORT_VIEW);
			defStringBuf.append(" where ");
			defStringBuf.append("ProcessOid");
			defStringBuf.append(" ='");
			defStringBuf.append(escapeSql(oid));
			defStringBuf.append("'");

			sql = defStringBuf.toString();
		
			rVector = getProcessResult(sql);
			
			if (rVector != null && !rVector.isEmpty()){
				row = (ProcessReportRow)rVector.elementAt(0);				
			}			
		} catch (GalException ge) {
			throw ge;
		}
		return row;	
	}


	/**
	 * getProcessReportRowByUuid
	 *
	 * @param uuid
	 * @return ProcessReportRow
	 */
	public ProcessReportRow getProcessReportRowByUuid(String uuid) throws GalException {
		
		try {
			// Drops the two-character prefix added by getProcessResult, so PRP9 queries P9. A null
			// uuid throws NullPointerException and a shorter one StringIndexOutOfBoundsException,
			// and neither is wrapped in GalException.
			String procOid = uuid.substring(2);
			return(getProcessReportRowByoid(procOid));

		} catch (GalException ge) {
			throw ge;
		}
	}


	/**
	 * getProcEventRptObjectsUsingProcRptOid
	 *
	 * @param procOid
	 * @return ProcessEventReportRow[]
	 */
	public ProcessEventReportRow[] getProcEventRptObjectsUsingProcRptOid(String procOid) throws GalException {
	    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "AuditConnection::getProcEventRptObjectsUsingProcRptOid");
		// Returns all events of one process whose type is in a fixed list, as an array in the
		// order the view returns them; no match gives a zero-length array, not null.
		String sql = "";
		Vector rVector = new Vector();
		ProcessEventReportRow[] row;
		
		try {
			StringBuffer defStringBuf = new StringBuffer();
			defStringBuf.append("select ");
			// This column list must stay in step with getProcessEventResult, which reads each of
			// these names.
			defStringBuf.append(" EventDate, EventType, ProcessName, ProcessOid, TopLvlProcName, TopLvlProcOid, ParentProcName, ParentProcOid , ProcTemplName, UserId, ProcessContext ");
			defStringBuf.append(" from ");
			defStringBuf.append(IDBConstant.DB_TABLE_PROCESS_EVENT_REPORT_VIEW);
			sql = defStringBuf.toString();
			
			StringBuffer defStringBuf2 = new StringBuffer();
			defStringBuf2.append(" where ProcessOid");
			defStringBuf2.append(" ='");
			defStringBuf2.append(escapeSql(procOid));
			defStringBuf2.append("'");
			String where1 = defStringBuf2.toString();
			
			// now only get Audit Events
			StringBuffer defStringBuf3 = new StringBuffer();
            defStringBuf3.append( " AND EventType IN(");
            // The type list is a literal with no quoting; a code added here becomes visible
            // through this method only, while the single-event lookup filters on one parsed type.
            defStringBuf3.append("21000,21001,21002,21003,21004,21005,21017,21018,21019,21020,21056");
			defStringBuf3.append(")");
            
			String where2 = defStringBuf3.toString();
		
			// The pieces are joined without separators, which is why where1 starts with a space
			// and where2 with " AND".
			String fullsql = sql + where1 + where2;
			trace.println("sql="+fullsql);
			
			// The reader always returns a Vector, possibly empty, so the array size below needs no
			// null check.
			rVector = getProcessEventResult(fullsql);
			
			// now add to array
			row = new ProcessEventReportRow[rVector.size()];
			
			for (int i = 0; i < rVector.size(); i++){
				row[i] = (ProcessEventReportRow)rVector.elementAt(i);				
			}			
		} catch (GalException ge) {
			throw ge;
		} finally {
            // The trace ends even when the reader throws.
            trace.endMethod();
        }
		return row;	
	}

	/**
	 * getProcEventRptObjectsUsingProcRptUuid
	 *
	 * @param uuid
	 * @return ProcessEventReportRow[]
	 */
	public ProcessEventReportRow[] getProcEventRptObjectsUsingProcRptUuid(String uuid) throws GalException {
	    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "AuditConnection::getProcEventRptObjectsUsingProcRptUuid");
		
		try {
		    // Strips a two-character process report prefix such as PR, e.g. PRP9 gives P9, then
		    // lists that process's events.
		    String procOid = uuid.substring(2);
		    trace.println("uuid after stripping prefix="+procOid);
			return getProcEventRptObjectsUsingProcRptOid(procOid);
		} catch (GalException ge) {
			throw ge;
		} finally {
            trace.endMethod();
        }
	}

	/**
	 * getProcEventRptObjectUsingItsUuid
	 *
	 * @param uuid
	 * @return ProcessEventReportRow
	 */
	public ProcessEventReportRow getProcEventRptObjectUsingItsUuid(String uuid) throws GalException {
	    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "AuditConnection::getProcEventRptObjectUsingItsUuid");
		String sql = "";
		Vector rVector = new Vector();
		ProcessEventReportRow row = null;
		
		try {
            // parse the uuid to get the required ProcessOid, EventType and EventDate

			trace.println("uuid with prefix="+uuid);
            // strip out prefix
		    String uuidToUse = uuid.substring(2);
		    trace.println("uuid after stripping prefix="+uuidToUse);
		    int len = uuidToUse.length();
		    trace.println("length of uuid after stripping prefix="+len);
            String pOid = "";
            String eventType = "";
            String eventDate = "";
			String deLimiter = "|";
			// StringTokenizer skips empty tokens, so an empty field shifts the rest. Each loop
			// pass takes three tokens: a count that is not a multiple of three makes nextToken
			// throw NoSuchElementException, and with six or more tokens the last triple wins.
			StringTokenizer strTok = new StringTokenizer(uuidToUse,deLimiter);
									
			// Token diagnostics go to standard output in addition to the trace.
			System.out.println("|==>deLimiter=" + deLimiter);			
		    System.out.println("|==>countTokens=" + strTok.countTokens());

			while (strTok.hasMoreTokens()) {
											
			        pOid = strTok.nextToken(deLimiter);
			        System.out.println("|==>pOid=" + pOid);		
			        			
				eventType = strTok.nextToken(deLimiter);
				System.out.println("|==>eventType=" + eventType);		
				
				eventDate = strTok.nextToken(deLimiter);
				System.out.println("|==>eventDate=" + eventDate);	      			
			}

            trace.println("pOid="+pOid);
            // Parsing normalises the type, so 05 becomes 5, and ensures only digits and a sign
            // reach the unquoted SQL below. A non-numeric or empty type throws
            // NumberFormatException, which the GalException catch does not intercept.
            eventType = String.valueOf(Long.parseLong(eventType));
            trace.println("eventType="+eventType);
            trace.println("eventDate="+eventDate);

			
			StringBuffer defStringBuf = new StringBuffer();
			defStringBuf.append("select ");
			defStringBuf.append(" EventDate, EventType, ProcessName, ProcessOid, TopLvlProcName, TopLvlProcOid, ParentProcName, ParentProcOid , ProcTemplName, UserId, ProcessContext ");
			defStringBuf.append(" from ");
			defStringBuf.append(IDBConstant.DB_TABLE_PROCESS_EVENT_REPORT_VIEW);
			sql = defStringBuf.toString();
			
			StringBuffer defStringBuf2 = new StringBuffer();
			defStringBuf2.append(" where ProcessOid");
			defStringBuf2.append(" ='");
			// Oid and date are escaped and quoted; the date must equal the stored EventDate text
			// exactly, which is why the uuid carries the raw string.
			defStringBuf2.append(escapeSql(pOid));
			defStringBuf2.append("'");
			String where1 = defStringBuf2.toString();
			
			StringBuffer defStringBuf3 = new StringBuffer();
            defStringBuf3.append( " AND EventType=");
            defStringBuf3.append(eventType);
			String where2 = defStringBuf3.toString();
			
			StringBuffer defStringBuf4 = new StringBuffer();
            defStringBuf4.append( " AND EventDate= '");
            defStringBuf4.append(escapeSql(eventDate));
            defStringBuf4.append("'");
			String where3 = defStringBuf4.toString();
			
			// The three conditions are expected to select the event the uuid came from; only the
			// first match is returned, or null if none.
			String fullsql = sql + where1 + where2 + where3;

			trace.println("sql="+fullsql);
					
			rVector = getProcessEventResult(fullsql);
			
			if (rVector != null && !rVector.isEmpty()){
				row = (ProcessEventReportRow)rVector.elementAt(0);
			}			
		} catch (GalException ge) {
			throw ge;
		} finally {
            trace.endMethod();
        }
		return row;	
	}


	/**
	 * getActEventRptObjectsUsingActRptOid
	 *
	 * @param actOid
	 * @return ActivityEventReportRow[]
	 */
	public ActivityEventReportRow[] getActEventRptObjectsUsingActRptOid(String actOid) throws GalException {
	    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "AuditConnection::getActEventRptObjectsUsingActRptOid");
		String sql = "";
		// Activity-event counterpart of getProcEventRptObjectsUsingProcRptOid. It filters the
		// activity event view by AssociatedObject and a fixed list of event types, and returns the
		// rows as an array, zero-length when none match.
		Vector rVector = new Vector();
		ActivityEventReportRow[] row;
		
		try {

			StringBuffer defStringBuf = new StringBuffer();

            defStringBuf.append("select ");
			// This list must stay in step with the names getActivityEventResult reads, including
			// SecondUserId, ActivityType, ActivityState and ObjectDescription.
			defStringBuf.append(" EventDate, EventType, ProcessName, ProcessOid, TopLvlProcName, TopLvlProcOid, ParentProcName, ParentProcOid , ProcTemplName, UserId, SecondUserId, ProcessContext, ActivityName, ActivityType,ActivityState, AssociatedObject,ObjectDescription ");

			defStringBuf.append(" from ");
			defStringBuf.append(IDBConstant.DB_TABLE_ACTIVITY_EVENT_REPORT_VIEW);
			sql = defStringBuf.toString();

			StringBuffer defStringBuf2 = new StringBuffer();
			defStringBuf2.append(" where AssociatedObject");
			defStringBuf2.append(" ='");
			defStringBuf2.append(escapeSql(actOid));
			defStringBuf2.append("'");
			String where1 = defStringBuf2.toString();

            // now only get Audit Events
			StringBuffer defStringBuf3 = new StringBuffer();
            defStringBuf3.append( " AND EventType IN(");
            // Literal event type list, joined to the query unquoted; it differs from the
            // process-event list, so each view is filtered with its own set.
            defStringBuf3.append("21006,21007,21008,21009,21011,21012,21013,21021,21022,21023,21024,21027,21032,21041,21080,21081");
            defStringBuf3.append(")");
			String where2 = defStringBuf3.toString();
			
			
		
			String fullsql = sql + where1 + where2;
			
			trace.println("sql="+fullsql);
			
			// Rows come back in the view's order, since no ORDER BY is added.
			rVector = getActivityEventResult(fullsql);
			
			
			
			// now add to array
			row = new ActivityEventReportRow[rVector.size()];
			
			for (int i = 0; i < rVector.size(); i++){
				row[i] = (ActivityEventReportRow)rVector.elementAt(i);				
			}			
		} catch (GalException ge) {
			throw ge;
		} finally {
            trace.endMethod();
        }
		return row;	
	}

	/**
	 * getActEventRptObjectsUsingActRptUuid
	 *
	 * @param uuid
	 * @return ActivityEventReportRow[]
	 */
	public ActivityEventReportRow[] getActEventRptObjectsUsingActRptUuid(String uuid) throws GalException {
	    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "AuditConnection::getActEventRptObjectsUsingActRptOid");
	    
		try {
		    // Removes a two-character prefix such as AR, e.g. AR4711 gives 4711, which is then
		    // matched against AssociatedObject.
		    String actOid = uuid.substring(2);
		    trace.println("uuid after stripping prefix="+actOid);
			return getActEventRptObjectsUsingActRptOid(actOid);
		} catch (GalException ge) {
			throw ge;
		} finally {
            trace.endMethod();
        }
	}

	/**
	 * getActEventRptObjectUsingItsUuid
	 *
	 * @param uuid
	 * @return ActivityEventReportRow
	 */
	public ActivityEventReportRow getActEventRptObjectUsingItsUuid(String uuid) throws GalException {
	    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "AuditConnection::getActEventRptObjectUsingItsUuid");
		String sql = "";
		Vector rVector = new Vector();
		ActivityEventReportRow row = null;
		
		try {
			// parse the uuid to get the required activity oid, EventType and EventDate

			trace.println("uuid with prefix="+uuid);
            // strip out prefix
		    String uuidToUse = uuid.substring(2);
		    trace.println("uuid after stripping prefix="+uuidToUse);
		    int len = uuidToUse.length();
		    trace.println("length of uuid after stripping prefix="+len);
            String actOid = "";
            String eventType = "";
            String eventDate = "";
            String deLimiter = "|";
			StringTokenizer strTok = new StringTokenizer(uuidToUse,deLimiter);
									
			System.out.println("|==>deLimiter=" + deLimiter);			
		    System.out.println("|==>countTokens=" + strTok.countTokens());

			while (strTok.hasMoreTokens()) {
											
			    actOid = strTok.nextToken(deLimiter);
			    System.out.println("|==>actOid=" + actOid);		
			        			
				eventType = strTok.nextToken(deLimiter);
				System.out.println("|==>eventType=" + eventType);		
				
				eventDate = strTok.nextToken(deLimiter);
				System.out.println("|==>eventDate=" + eventDate);	      			
			}

            trace.println("actOid="+actOid);
            // Numeric parse as in the process-event lookup: a leading-zero type is normalised, and
            // a non-numeric one escapes as NumberFormatException.
            eventType = String.valueOf(Long.parseLong(eventType));
            trace.println("eventType="+eventType);
            trace.println("eventDate="+eventDate);
			
			StringBuffer defStringBuf = new StringBuffer();
			defStringBuf.append("select ");
			defStringBuf.append(" EventDate, EventType, ProcessName, ProcessOid, TopLvlProcName, TopLvlProcOid, ParentProcName, ParentProcOid , ProcTemplName, UserId, SecondUserId, ProcessContext, ActivityName, ActivityType,ActivityState, AssociatedObject,ObjectDescription ");
			defStringBuf.append(" from ");
			defStringBuf.append(IDBConstant.DB_TABLE_ACTIVITY_EVENT_REPORT_VIEW);
			sql = defStringBuf.toString();
			
			StringBuffer defStringBuf2 = new StringBuffer();
			defStringBuf2.append(" where AssociatedObject");
			defStringBuf2.append(" ='");
			// The activity oid is escaped and quoted; the date below is likewise escaped and must
			// match the stored text exactly.
			defStringBuf2.append(escapeSql(actOid));
			defStringBuf2.append("'");
			String where1 = defStringBuf2.toString();
			
			StringBuffer defStringBuf3 = new StringBuffer();
            defStringBuf3.append( " AND EventType=");
            defStringBuf3.append(eventType);
			String where2 = defStringBuf3.toString();
			
			StringBuffer defStringBuf4 = new StringBuffer();
            defStringBuf4.append( " AND EventDate= '");
            defStringBuf4.append(escapeSql(eventDate));
            defStringBuf4.append("'");
			String where3 = defStringBuf4.toString();
			
			// The three conditions select the event this uuid was built from; the first match is
			// returned, or null if none.
			String fullsql = sql + where1 + where2 + where3;

			trace.println("sql="+fullsql);
					
			rVector = getActivityEventResult(fullsql);
			
			
			
			if (rVector != null && !rVector.isEmpty()){
				row = (ActivityEventReportRow)rVector.elementAt(0);				
			}			
		} catch (GalException ge) {
			throw ge;
		} finally {
            trace.endMethod();
        }
		return row;	
	}



	/**
	 * getUserRowByUuid
	 *
	 * @param uuid
	 * @return user activity row
	 */
	public UserActivityRow getUserRowByUuid(String uuid) throws GalException {
		
		String sql = "";
		UserActivityRow row = null;
		
		try {
                        // Joins the process table and portal.userworklist on oid for one worklist
                        // uuid, adding template and rfcno from the process. A NULL waittime or
                        // enddate is replaced by elapsed seconds since startdate in either
                        // dialect, using the same formulas as getActivityRow.
                        if (IDBConstant.DB_DRIVER_NAME.indexOf("Oracle") > -1){

                                StringBuffer defSB = new StringBuffer();
                                defSB.append("select template, rfcno, ");
                                defSB.append(" uuid, oid, activity_name, startdate, enddate, duration, owner, active, waittime, worktime ");
                                defSB.append(" from");
                                defSB.append(" (select  portal.userworklist.uuid as uuid, portal.userworklist.owner as owner, portal.userworklist.oid, portal.process.template as template, portal.process.rfcno as rfcno, portal.userworklist.activity_name as activity_name,");
                                defSB.append("(CASE WHEN portal.userworklist.waittime IS NULL ");
                                defSB.append("THEN ");
                                // Same Julian-day plus seconds-past-midnight formula, minus
                                // DBTIMEZONE hours, applied to the worklist start date.
                                defSB.append("(((TO_NUMBER(TO_CHAR(SYSDATE, 'J')) - TO_NUMBER(TO_CHAR(to_date(substr (portal.userworklist.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'J')))*86400) +(TO_NUMBER(TO_CHAR(SYSDATE, 'SSSSS')) - TO_NUMBER(TO_CHAR(to_date(substr (portal.userworklist.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'SSSSS')) - to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 ))");
                                defSB.append("ELSE  portal.userworklist.waittime ");
                                defSB.append("END ) " );
                                defSB.append(" as waittime, portal.userworklist.worktime as worktime, portal.userworklist.active as active, portal.userworklist.startdate as startdate, portal.userworklist.enddate as enddate,");
                                defSB.append("(CASE WHEN portal.userworklist.enddate IS NULL ");
                                defSB.append("THEN ");
                                defSB.append("(((TO_NUMBER(TO_CHAR(SYSDATE, 'J')) - TO_NUMBER(TO_CHAR(to_date(substr (portal.userworklist.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'J')))*86400) + (TO_NUMBER(TO_CHAR(SYSDATE, 'SSSSS')) - TO_NUMBER(TO_CHAR(to_date(substr (portal.userworklist.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'SSSSS')) - to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 ))");
                                defSB.append("ELSE  portal.userworklist.duration ");
                                defSB.append("END ) " );
                                defSB.append(" as duration " );
                                // Because this is an inner join, a worklist entry whose oid has no
                                // process row is not returned.
                                defSB.append(" from ").append(" portal.process   ").append(",portal.userworklist").append(" where portal.process.oid = portal.userworklist.oid and portal.userworklist.uuid='");
                                defSB.append(escapeSql(uuid)).append("') result");
                                sql = defSB.toString();

                        }
                        else{

				StringBuffer defSB = new StringBuffer();

				defSB.append("SELECT ");
				defSB.append("uuid,");
				defSB.append("owner,");
				defSB.append("oid,");
				defSB.append("template,");
				defSB.append("rfcno,");
				defSB.append("activity_name,");
				defSB.append("waittime,");
				defSB.append("worktime,");
				defSB.append("active,");
				defSB.append("startdate,");
				defSB.append("enddate,");
				defSB.append("duration ");
				defSB.append("from ");
				defSB.append("(select ");

				defSB.append(" portal.userworklist.uuid ");
				defSB.append(",portal.userworklist.owner ");
				defSB.append(",portal.userworklist.oid ");
				defSB.append(",portal.process.template ");
				defSB.append(",portal.process.rfcno ");
				defSB.append(",portal.userworklist.activity_name ");
				defSB.append(",(CASE WHEN portal.userworklist.waittime IS NULL ");
				defSB.append("THEN ");
				defSB.append("(DAYS((current timestamp - current timezone)) - DAYS(portal.userworklist.startdate)) * 86400 + ");
				defSB.append("(MIDNIGHT_SECONDS(current timestamp - current timezone) - MIDNIGHT_SECONDS(portal.userworklist.startdate))");
				defSB.append("ELSE  portal.userworklist.waittime ");
				defSB.append("END ) " );

				defSB.append(" as waittime ");
				defSB.append(",portal.userworklist.worktime ");
				defSB.append(",portal.userworklist.active ");
				defSB.append(",portal.userworklist.startdate ");
				defSB.append(",portal.userworklist.enddate");

				defSB.append(",(CASE WHEN portal.userworklist.enddate IS NULL ");
				defSB.append("THEN ");
				defSB.append("(DAYS((current timestamp - current timezone)) - DAYS(portal.userworklist.startdate)) * 86400 + ");
				defSB.append("(MIDNIGHT_SECONDS(current timestamp - current timezone) - MIDNIGHT_SECONDS(portal.userworklist.startdate))");
				defSB.append("ELSE  portal.userworklist.duration ");
				defSB.append("END ) " );
				defSB.append(" as duration " );

				defSB.append("from ");
				defSB.append(" portal.process");
				defSB.append(",");
				defSB.append("portal.userworklist");
				defSB.append(" where portal.process.oid = portal.userworklist.oid");
				defSB.append(" and portal.userworklist.uuid='");
				defSB.append(escapeSql(uuid));
				// The derived table is named result; the Oracle branch names it without AS because
				// Oracle does not accept AS before a table alias.
				defSB.append("' ) as result ");

				sql = defSB.toString();
			}

			System.out.println("AuditConnection::getUserRowByUuid, sql =" + sql);
			
			row = new UserActivityRow();
			// getUserWIActivityResult reads exactly the columns selected here; its first element
			// is taken.
			ArrayList userRow = getUserWIActivityResult(sql);
			
			if (userRow != null && !userRow.isEmpty()){
				row = (UserActivityRow)userRow.get(0);
			} else {
				// A miss returns null; the placeholder row created before the call is discarded.
				row = null;
			}				
		} catch (GalException ge) {
			throw ge;
		}
		return row;	
	}

	/**
	 * getActivityRowBynames
	 *
	 * @param actName
	 * @param procName
	 * @return ActivityRow
	 */
	public ActivityRow getActivityRowBynames(String actName, String procName) throws GalException {
		
		String sql = "";
		Vector rVector = new Vector();
		ActivityRow row = null;
		
		try {

			StringBuffer defStringBuf = new StringBuffer();

			defStringBuf.append("select * from ");
			defStringBuf.append(IDBConstant.DB_TABLE_ACTIVITY);
			defStringBuf.append(" where activity_name='");
			defStringBuf.append(actName);
			defStringBuf.append("' and process='");
			defStringBuf.append(procName);
			defStringBuf.append("'");

			sql = defStringBuf.toString();
			
			// Looks up activities by activity name and process name, with the same derived
			// duration and waittime as getActivityRow. There is no ORDER BY, so which matching row
			// comes first depends on the database.
			if (IDBConstant.DB_DRIVER_NAME.indexOf("Oracle") > -1){

                                StringBuffer defSB = new StringBuffer();

                                defSB.append("SELECT ");
                                defSB.append(" uuid, oid, activity_name, process, template, startdate, enddate, duration, owner, active, waittime, worktime ");
                                defSB.append(" FROM ");
                                defSB.append("(SELECT ");
                                defSB.append(" uuid, oid, activity_name, process, template, startdate, enddate,");
                                defSB.append("    (CASE WHEN enddate IS NULL");
                                defSB.append("        THEN ");
                                defSB.append("            (((TO_NUMBER(TO_CHAR(SYSDATE, 'J')) - TO_NUMBER(TO_CHAR(to_date(substr (startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'J')))*86400) +(TO_NUMBER(TO_CHAR(SYSDATE, 'SSSSS')) - TO_NUMBER(TO_CHAR(to_date(substr (startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'SSSSS')) - to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 ))");
                                defSB.append("        ELSE  duration");
                                defSB.append("    END )  ");
                                defSB.append("    as duration, owner, active,");
                                defSB.append("    (CASE WHEN portal.activities.waittime IS NULL");
                                defSB.append("        THEN ");
                                defSB.append("            (((TO_NUMBER(TO_CHAR(SYSDATE, 'J')) - TO_NUMBER(TO_CHAR(to_date(substr (portal.activities.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'J')))*86400) +(TO_NUMBER(TO_CHAR(SYSDATE, 'SSSSS')) - TO_NUMBER(TO_CHAR(to_date(substr (portal.activities.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'SSSSS')) - to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 ))");
                                defSB.append("        ELSE  portal.activities.waittime");
                                defSB.append("    END )  ");
                                defSB.append("as waittime, worktime FROM portal.activities where activity_name='");
                                // Both names are escaped and quoted, and both must match exactly.
                                defSB.append(escapeSql(actName));
                                defSB.append("' and process='");
                                defSB.append(escapeSql(procName));
                                defSB.append("') pp");

                                sql = defSB.toString();

                        }
                        else{

				StringBuffer defSB = new StringBuffer();

				defSB.append("SELECT ");
			 	defSB.append(" * ");
			 	defSB.append(" FROM (SELECT ");
		 		defSB.append(" uuid,");
					defSB.append("oid,");
					defSB.append("activity_name,");
					defSB.append("process,");
					defSB.append("template,");
					defSB.append("startdate,");
					defSB.append("enddate,");

					defSB.append("(CASE WHEN enddate IS NULL ");
					defSB.append("THEN (DAYS((current timestamp - current timezone)) - DAYS(startdate)) * ");
					defSB.append("86400 + (MIDNIGHT_SECONDS(current timestamp) - MIDNIGHT_SECONDS(startdate)) ");
					defSB.append(" ELSE  duration END ) " );

					defSB.append(" as duration,");
					defSB.append("owner,");
					defSB.append("active,");

					defSB.append("(CASE WHEN portal.activities.waittime IS NULL ");
					defSB.append("THEN (DAYS((current timestamp - current timezone)) - DAYS(portal.activities.startdate)) * ");
					defSB.append("86400 + (MIDNIGHT_SECONDS(current timestamp - current timezone) - MIDNIGHT_SECONDS(portal.activities.startdate)) ");
					defSB.append(" ELSE  portal.activities.waittime END ) " );

					defSB.append(" as waittime,");
					defSB.append("worktime  ");
				defSB.append(" FROM portal.activities");
				defSB.append(" where activity_name='");
				defSB.append(escapeSql(actName));
				defSB.append("' and process='");
				defSB.append(escapeSql(procName));
				defSB.append("') pp ");

				sql = defSB.toString();
                                        
			}
			

			System.out.println("AuditConnection::getActivityRowByoid, sql =" + sql);
			
			row = new ActivityRow();
			// Uses the two-argument reader with no filter SQL, so open activities also get the
			// live duration and wait adjustments in Java.
			rVector = getActivityResult(sql, null);
						
			if (rVector != null && !rVector.isEmpty()){
				row = (ActivityRow)rVector.elementAt(0);
			} else {
				// No match returns null instead of the placeholder ActivityRow.
				row = null;
			}				
		} catch (GalException ge) {
			throw ge;
		}
		return row;	
	}

	/**
	 * getActivityRowByUuid
	 *
	 * @param uuid
	 * @return ActivityRow
	 */
	public ActivityRow getActivityRowByUuid(String uuid) throws GalException {
		
		String sql = "";
		Vector rVector = new Vector();
		ActivityRow row = null;
		
		try {

			StringBuffer defStringBuf = new StringBuffer();

			defStringBuf.append("select * from ");
			defStringBuf.append(IDBConstant.DB_TABLE_ACTIVITY);
			defStringBuf.append(" where uuid='");
			defStringBuf.append(escapeSql(uuid));
			defStringBuf.append("'");

			sql = defStringBuf.toString();
			
			// Same derived columns keyed on the stored activity uuid; the uuid is used as given,
			// and the first row or null is returned.
			if (IDBConstant.DB_DRIVER_NAME.indexOf("Oracle") > -1){

                    StringBuffer defSB = new StringBuffer();

                    defSB.append("SELECT ");
                    defSB.append(" uuid, oid, activity_name, process, template, startdate, enddate, duration, owner, active, waittime, worktime ");
                    defSB.append(" FROM ");
                    defSB.append("(SELECT ");
                    defSB.append(" uuid, oid, activity_name, process, template, startdate, enddate,");
                    defSB.append("    (CASE WHEN enddate IS NULL");
                    defSB.append("        THEN ");
                    defSB.append("            (((TO_NUMBER(TO_CHAR(SYSDATE, 'J')) - TO_NUMBER(TO_CHAR(to_date(substr (startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'J')))*86400) +(TO_NUMBER(TO_CHAR(SYSDATE, 'SSSSS')) - TO_NUMBER(TO_CHAR(to_date(substr (startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'SSSSS')) - to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 ))");
                    defSB.append("        ELSE  duration");
                    defSB.append("    END )  ");
                    defSB.append("    as duration, owner, active,");
                    defSB.append("    (CASE WHEN portal.activities.waittime IS NULL");
                    defSB.append("        THEN ");
                    defSB.append("            (((TO_NUMBER(TO_CHAR(SYSDATE, 'J')) - TO_NUMBER(TO_CHAR(to_date(substr (portal.activities.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'J')))*86400) +(TO_NUMBER(TO_CHAR(SYSDATE, 'SSSSS')) - TO_NUMBER(TO_CHAR(to_date(substr (portal.activities.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'SSSSS')) - to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 ))");
                    defSB.append("        ELSE  portal.activities.waittime");
                    defSB.append("    END )  ");
                    defSB.append("as waittime, worktime FROM portal.activities where uuid='");
                    defSB.append(escapeSql(uuid));
                    defSB.append("') pp");

                    sql = defSB.toString();

            }
            else{

				StringBuffer defSB = new StringBuffer();

				defSB.append("SELECT ");
			 	defSB.append(" * ");
			 	defSB.append(" FROM (SELECT ");
		 		defSB.append(" uuid,");
					defSB.append("oid,");
					defSB.append("activity_name,");
					defSB.append("process,");
					defSB.append("template,");
					defSB.append("startdate,");
					defSB.append("enddate,");

					defSB.append("(CASE WHEN enddate IS NULL ");
					defSB.append("THEN (DAYS((current timestamp - current timezone)) - DAYS(startdate)) * ");
					defSB.append("86400 + (MIDNIGHT_SECONDS(current timestamp) - MIDNIGHT_SECONDS(startdate)) ");
					defSB.append(" ELSE  duration END ) " );

					defSB.append(" as duration,");
					defSB.append("owner,");
					defSB.append("active,");

					defSB.append("(CASE WHEN portal.activities.waittime IS NULL ");
					defSB.append("THEN (DAYS((current timestamp - current timezone)) - DAYS(portal.activities.startdate)) * ");
					defSB.append("86400 + (MIDNIGHT_SECONDS(current timestamp - current timezone) - MIDNIGHT_SECONDS(portal.activities.startdate)) ");
					defSB.append(" ELSE  portal.activities.waittime END ) " );

					defSB.append(" as waittime,");
					defSB.append("worktime  ");
				defSB.append(" FROM portal.activities");
				defSB.append(" where uuid='");
				defSB.append(escapeSql(uuid));
				defSB.append("') pp ");

				sql = defSB.toString();
                                        
			}

			System.out.println("AuditConnection::getActivityRowByUuid, sql =" + sql);
			
			row = new ActivityRow();
			// The reader returns a Vector; only its first element is kept.
			rVector = getActivityResult(sql, null);
						
			if (rVector != null && !rVector.isEmpty()){
				row = (ActivityRow)rVector.elementAt(0);
			} else {
				row = null;
			}				
		} catch (GalException ge) {
			throw ge;
		}
		return row;	
	}		

	/**
	 * getActivityRowByoid
	 *
	 * @param oid
	 * @return ActivityRow
	 */
	public ActivityRow getActivityRowByoid(String oid) throws GalException {
		
		String sql = "";
		Vector rVector = new Vector();
		ActivityRow row = null;
		
		try {

			StringBuffer defStringBuf = new StringBuffer();

			defStringBuf.append("select * from ");
			defStringBuf.append(IDBConstant.DB_TABLE_ACTIVITY);
			defStringBuf.append(" where oid='");
			defStringBuf.append(escapeSql(oid));
			defStringBuf.append("'");

			sql = defStringBuf.toString();
			
			// Same query as getActivityRow keyed on oid but without ORDER BY; it returns only one
			// ActivityRow or null, where getActivityRow returns the whole Vector.
			if (IDBConstant.DB_DRIVER_NAME.indexOf("Oracle") > -1){

                    StringBuffer defSB = new StringBuffer();

                    defSB.append("SELECT ");
                    defSB.append(" uuid, oid, activity_name, process, template, startdate, enddate, duration, owner, active, waittime, worktime ");
                    defSB.append(" FROM ");
                    defSB.append("(SELECT ");
                    defSB.append(" uuid, oid, activity_name, process, template, startdate, enddate,");
                    defSB.append("    (CASE WHEN enddate IS NULL");
                    defSB.append("        THEN ");
                    defSB.append("            (((TO_NUMBER(TO_CHAR(SYSDATE, 'J')) - TO_NUMBER(TO_CHAR(to_date(substr (startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'J')))*86400) +(TO_NUMBER(TO_CHAR(SYSDATE, 'SSSSS')) - TO_NUMBER(TO_CHAR(to_date(substr (startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'SSSSS')) - to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 ))");
                    defSB.append("        ELSE  duration");
                    defSB.append("    END )  ");
                    defSB.append("    as duration, owner, active,");
                    defSB.append("    (CASE WHEN portal.activities.waittime IS NULL");
                    defSB.append("        THEN ");
                    defSB.append("            (((TO_NUMBER(TO_CHAR(SYSDATE, 'J')) - TO_NUMBER(TO_CHAR(to_date(substr (portal.activities.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'J')))*86400) +(TO_NUMBER(TO_CHAR(SYSDATE, 'SSSSS')) - TO_NUMBER(TO_CHAR(to_date(substr (portal.activities.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'SSSSS')) - to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 ))");
                    defSB.append("        ELSE  portal.activities.waittime");
                    defSB.append("    END )  ");
                    defSB.append("as waittime, worktime FROM portal.activities where oid='");
                    defSB.append(escapeSql(oid));
                    defSB.append("') pp");

                    sql = defSB.toString();

            }
            else{

				StringBuffer defSB = new StringBuffer();

				defSB.append("SELECT ");
			 	defSB.append(" * ");
			 	defSB.append(" FROM (SELECT ");
		 		defSB.append(" uuid,");
					defSB.append("oid,");
					defSB.append("activity_name,");
					defSB.append("process,");
					defSB.append("template,");
					defSB.append("startdate,");
					defSB.append("enddate,");

					defSB.append("(CASE WHEN enddate IS NULL ");
					defSB.append("THEN (DAYS((current timestamp - current timezone)) - DAYS(startdate)) * ");
					defSB.append("86400 + (MIDNIGHT_SECONDS(current timestamp) - MIDNIGHT_SECONDS(startdate)) ");
					defSB.append(" ELSE  duration END ) " );

					defSB.append(" as duration,");
					defSB.append("owner,");
					defSB.append("active,");

					defSB.append("(CASE WHEN portal.activities.waittime IS NULL ");
					defSB.append("THEN (DAYS((current timestamp - current timezone)) - DAYS(portal.activities.startdate)) * ");
					defSB.append("86400 + (MIDNIGHT_SECONDS(current timestamp - current timezone) - MIDNIGHT_SECONDS(portal.activities.startdate)) ");
					defSB.append(" ELSE  portal.activities.waittime END ) " );

					defSB.append(" as waittime,");
					defSB.append("worktime  ");
				defSB.append(" FROM portal.activities");
				defSB.append(" where oid='");
				defSB.append(escapeSql(oid));
				defSB.append("') pp ");

				sql = defSB.toString();
                                        
			}

			System.out.println("AuditConnection::getActivityRowByoid, sql =" + sql);
			
			row = new ActivityRow();
			// Same reader path as the other activity lookups, so the result includes the Java-side
			// live adjustments.
			rVector = getActivityResult(sql, null);
						
			if (rVector != null && !rVector.isEmpty()){
				row = (ActivityRow)rVector.elementAt(0);
			} else {
				row = null;
			}				
		} catch (GalException ge) {
			throw ge;
		}
		return row;	
	}

	/**
	 * getActivityReportRowBynames
	 *
	 * @param actName
	 * @param procName
	 * @return ActivityReportRow
	 */
	public ActivityReportRow getActivityReportRowBynames(String actName, String procName) throws GalException {
		
		String sql = "";
		Vector rVector = new Vector();
		ActivityReportRow row = null;
		
		try {

			StringBuffer defStringBuf = new StringBuffer();

			// Reads the activity report view by ActivityName and ProcessName through the
			// one-argument getActivityResult; the column list matches the names that reader reads.
			// The first row or null is returned.
			defStringBuf.append("select ");
			defStringBuf.append(" ProcessOid, ProcessName, ProcTemplName, ActivityName, ActivityOid, StartDate, EndDate, ElapsedTime, WorkTime, WaitTime, UserId ");
			defStringBuf.append(" from ");
			defStringBuf.append(IDBConstant.DB_TABLE_ACTIVITY_REPORT_VIEW);
			defStringBuf.append(" where ");
			defStringBuf.append("ActivityName");
			defStringBuf.append(" ='");
			defStringBuf.append(escapeSql(actName));
			defStringBuf.append("' and ");
			defStringBuf.append("ProcessName");
			defStringBuf.append(" ='");
			defStringBuf.append(escapeSql(procName));
			defStringBuf.append("'");

			sql = defStringBuf.toString();

			System.out.println("AuditConnection::getActivityReportRowBynames, sql =" + sql);
			
			row = new ActivityReportRow();
			// Report rows keep the view's time strings; no live adjustment happens on this path.
			rVector = getActivityResult(sql);
						
			if (rVector != null && !rVector.isEmpty()){
				row = (ActivityReportRow)rVector.elementAt(0);
			} else {
				row = null;
			}				
		} catch (GalException ge) {
			throw ge;
		}
		return row;	
	}

	/**
	 * getActivityReportRowByoid
	 *
	 * @param oid
	 * @return ActivityReportRow
	 */
	public ActivityReportRow getActivityReportRowByoid(String oid) throws GalException {
		
		String sql = "";
		Vector rVector = new Vector();
		ActivityReportRow row = null;
		
		try {

			StringBuffer defStringBuf = new StringBuffer();

			// Same report columns keyed on ActivityOid, the value that follows the AR prefix in a
			// report uuid.
			defStringBuf.append("select ");
			defStringBuf.append(" ProcessOid, ProcessName, ProcTemplName, ActivityName, ActivityOid, StartDate, EndDate, ElapsedTime, WorkTime, WaitTime, UserId ");
			defStringBuf.append(" from ");
			defStringBuf.append(IDBConstant.DB_TABLE_ACTIVITY_REPORT_VIEW);
			defStringBuf.append(" where ");
			defStringBuf.append("ActivityOid");
			defStringBuf.append(" ='");
			defStringBuf.append(escapeSql(oid));
			defStringBuf.append("'");


			sql = defStringBuf.toString();

			System.out.println("AuditConnection::getActivityReportRowByoid, sql =" + sql);
			
			row = new ActivityReportRow();
			rVector = getActivityResult(sql);
						
			if (rVector != null && !rVector.isEmpty()){
				row = (ActivityReportRow)rVector.elementAt(0);
			} else {
				row = null;
			}				
		} catch (GalException ge) {
			throw ge;
		}
		return row;	
	}
	
	/**
	 * getActivityReportRowByUuid
	 *
	 * @param uuid
	 * @return ActivityReportRow
	 */
	public ActivityReportRow getActivityReportRowByUuid(String uuid) throws GalException {
		
		try {
			// Removes the prefix added by getActivityResult, e.g. AR4711 queries ActivityOid 4711;
			// null or too-short input throws an unchecked exception.
			String actOid = uuid.substring(2);
			return(getActivityReportRowByoid(actOid));

		} catch (GalException ge) {
			throw ge;
		}
	}

	/**
	 * getActivityReportsUsingProcOid
	 *
	 * @param procOid
	 * @return ActivityReportRow[]
	 */
	public ActivityReportRow[] getActivityReportsUsingProcOid(String procOid) throws GalException {
		
		String sql = "";
		Vector rVector = new Vector();
		ActivityReportRow[] row;
		
		try {

			StringBuffer defStringBuf = new StringBuffer();

			// Returns all activity report rows of one process, in the view's order since no ORDER
			// BY is given; no match gives a zero-length array.
			defStringBuf.append("select ");
			defStringBuf.append(" ProcessOid, ProcessName, ProcTemplName, ActivityName, ActivityOid, StartDate, EndDate, ElapsedTime, WorkTime, WaitTime, UserId ");
			defStringBuf.append(" from ");
			defStringBuf.append(IDBConstant.DB_TABLE_ACTIVITY_REPORT_VIEW);
			defStringBuf.append(" where ");
			defStringBuf.append("ProcessOid");
			defStringBuf.append(" ='");
			defStringBuf.append(escapeSql(procOid));
			defStringBuf.append("'");

			sql = defStringBuf.toString();

			System.out.println("AuditConnection::getActivityReportsUsingProcOid, sql =" + sql);
			
			rVector = getActivityResult(sql);

			row = new ActivityReportRow[rVector.size()];
			
			// The array was sized from the Vector, so every index has an element.
			for (int i = 0; i < row.length; i++){
				row[i] = (ActivityReportRow)rVector.elementAt(i);				
			}			
		} catch (GalException ge) {
			throw ge;
		}
		return row;	
	}
	
	/**
	 * getTotalWaitCompleted
	 *
	 * @param oid 
	 * @return long--  
	 */
	public long getTotalWaitCompleted(String oid) throws GalException {
		String startDate = null;
		String endDate = null;
		// Returns wait seconds for a process oid. It sums the waittime of the process's inactive
		// activities (active='0'). If any activity has no end date, it adds the seconds from the
		// latest such start to the process end date.
		long totalWait = 0L;

		DataSource dataSource = null;
		Connection dbInstance = null;
		Statement sqlStmt = null;
		ResultSet rs = null;
		ResultSet rs2 = null;
		Hashtable environment = null;
		
		DBConnect dbc = new DBConnect();
		String sfactory = dbc.contextFactory;
		String sdataSource = dbc.dataSource;
		InitialContext cntx = null;
		
		try {
			environment = new Hashtable();
			environment.put(Context.INITIAL_CONTEXT_FACTORY, sfactory);
			cntx = new InitialContext(environment);
			dataSource = (DataSource)cntx.lookup(sdataSource);
		}
		catch (NamingException ne) {
			ne.printStackTrace();
			throw new GalException("E1003",ne.getMessage());
		}
		
		try {
			dbInstance = dataSource.getConnection();

			StringBuffer defSB = new StringBuffer();

			// An aggregate with no GROUP BY always returns one row, so next() is not checked; SUM
			// over no rows is SQL NULL, which getLong reads as 0.
			defSB.append("select sum(waittime) as waitCount from ");
			defSB.append(IDBConstant.DB_TABLE_ACTIVITY);
			defSB.append(" where active='0' and oid='");
			defSB.append(escapeSql(oid));
			defSB.append("'");

			String sql = defSB.toString();

			sqlStmt = dbInstance.createStatement();
			rs = sqlStmt.executeQuery(sql);
			rs.next();

			totalWait = rs.getLong("waitCount");

			StringBuffer defSB2 = new StringBuffer();

			defSB2.append("select startDate from ");
			defSB2.append(IDBConstant.DB_TABLE_ACTIVITY);
			defSB2.append(" where oid='");
			defSB2.append(escapeSql(oid));
			defSB2.append("' ");
			// Descending start order makes the first row the most recently started open activity;
			// only that one is counted.
			defSB2.append(" and enddate IS NULL order by startDate desc");

			sql = defSB2.toString();

			// Executing a new query on the same Statement closes the previous ResultSet, as JDBC
			// requires; the sum was already copied into totalWait.
			rs = sqlStmt.executeQuery(sql);

			if(rs.next()){
				startDate = rs.getString("startDate");

				StringBuffer defSB3 = new StringBuffer();

				defSB3.append("select enddate from ");
				defSB3.append(IDBConstant.DB_TABLE_PROCESS);
				defSB3.append(" where oid='");
				defSB3.append(escapeSql(oid));
				defSB3.append("'");

				sql = defSB3.toString();

				// Runs on the same statement, which closes rs; startDate was read into a local
				// first, so nothing is lost.
				rs2 = sqlStmt.executeQuery(sql);

				if (rs2.next()){
					endDate = rs2.getString("endDate");
					long endmillis = new DateParser(endDate).getMillis();
					long startmillis = new DateParser(startDate).getMillis();
					// Example: an open activity started at 1,000,000 ms and a process that ended
					// at 4,600,000 ms add 3600 seconds to the sum.
					totalWait += (endmillis - startmillis) / 1000L;
				}
			}
			 
		} catch (SQLException e) {
			e.printStackTrace();
			throw new GalException("E1001",	"Unable to get Total wait completed " 
				+ e.getMessage());
		} catch (Exception de){
			de.printStackTrace();
			throw new GalException("E1000","Unable to get Total wait completed " 
				+ de.getMessage());
		} finally {
			try{
				// rs2 is closed first as the newest result set, and the connection last;
				// references are cleared whether or not the closes succeed.
				if (rs2 != null){
					rs2.close();
					rs2 = null;
				}
				if (rs != null){
					rs.close();
				}
				if (sqlStmt != null){
					sqlStmt.close();						
				}
				rs = null;
				sqlStmt = null;	
				if (dbInstance != null) {
					dbInstance.close();
				}
				dbInstance = null;
			} catch(Exception e) {}
		}

		return totalWait; 	
	}
	
	/** 
	 * getTotalWaitProgress --
	 *
	 * @param oid
	 * @return long--  
	 */
	public long getTotalWaitProgress(String oid) throws GalException {
		String startDate = null;
		// Returns wait seconds for a running process: the summed waittime of inactive activities,
		// plus, for every active activity (active='1'), the seconds from its start to now minus
		// the zone offset.
		long totalWait = 0L;
		int offset = 0;

		DataSource dataSource = null;
		Connection dbInstance = null;
		Statement sqlStmt = null;
		ResultSet rs = null;
		Hashtable environment = null;
		
		DBConnect dbc = new DBConnect();
		String sfactory = dbc.contextFactory;
		String sdataSource = dbc.dataSource;
		InitialContext cntx = null;
		
		try {
			environment = new Hashtable();
			environment.put(Context.INITIAL_CONTEXT_FACTORY, sfactory);
			cntx = new InitialContext(environment);
			dataSource = (DataSource)cntx.lookup(sdataSource);
		}
		catch (NamingException ne) {
			ne.printStackTrace();
			throw new GalException("E1003",ne.getMessage());
		}
		
		try {
			dbInstance = dataSource.getConnection();

			StringBuffer defSB = new StringBuffer();

			defSB.append("select sum(waittime) as waitCount from ");
			defSB.append(IDBConstant.DB_TABLE_ACTIVITY);
			defSB.append("  ");
			defSB.append(" where active='0' and oid='");
			defSB.append(escapeSql(oid));
			defSB.append("'");

			String sql = defSB.toString();

			sqlStmt = dbInstance.createStatement();
			rs = sqlStmt.executeQuery(sql);

			// The SUM query always yields one row, and a NULL sum reads as 0.
			rs.next();
			totalWait = rs.getLong("waitCount");

			StringBuffer defSB2 = new StringBuffer();

			defSB2.append("select startDate from ");
			defSB2.append(IDBConstant.DB_TABLE_ACTIVITY);
			defSB2.append(" where oid='");
			defSB2.append(escapeSql(oid));
			defSB2.append("' ");
			// Every active activity is counted here, unlike getTotalWaitCompleted, which takes
			// only the latest open one.
			defSB2.append(" and active='1' order by startDate desc");

			sql = defSB2.toString();

			rs = sqlStmt.executeQuery(sql);

			while(rs.next()){
				startDate = rs.getString("startDate");

			 	if (IDBConstant.GMT_USED){
					Calendar cal = Calendar.getInstance();
					offset = cal.get(Calendar.ZONE_OFFSET);
		     		}
				// E.g. offset 0, start 1,000,000 ms and now 1,300,000 ms add 300; with GMT_USED
				// and a ZONE_OFFSET of -18,000,000 the same activity adds 18,300.
				totalWait += (System.currentTimeMillis() - offset - new DateParser(startDate).getMillis()) / 1000L;
			}
			 
		} catch (SQLException e) {
			e.printStackTrace();
			throw new GalException("E1001",	"Unable to get Total wait in Progress " 
				+ e.getMessage());
		} catch (Exception de){
			de.printStackTrace();
			throw new GalException("E1000",	"Unable to get Total wait in Progress " 
				+ de.getMessage());
		} finally {
			try{
			if (rs != null){
				rs.close();
					rs = null;
			}
			if (sqlStmt != null){
				sqlStmt.close();						
			}
				rs = null;
				sqlStmt = null;	
			if (dbInstance != null) {
				dbInstance.close();
			}
			dbInstance = null;
			} catch(Exception e) {}
		}
		
		return totalWait ; 	
	}
	
	/**
	 * getTotalWorkCompleted
	 *
	 * @param oid
	 * @return long--  
	 */
	public long getTotalWorkCompleted(String oid) throws GalException {
		// Returns the summed worktime of the process's inactive activities (active='0'); a process
		// with none returns 0 because a NULL sum reads as 0.
		DataSource dataSource = null;
		Connection dbInstance = null;
		Statement sqlStmt = null;
		ResultSet rs = null;
		Hashtable environment = null;
		
		DBConnect dbc = new DBConnect();
		String sfactory = dbc.contextFactory;
		String sdataSource = dbc.dataSource;
		InitialContext cntx = null;
		
		try {
			environment = new Hashtable();
			environment.put(Context.INITIAL_CONTEXT_FACTORY, sfactory);
			cntx = new InitialContext(environment);
			dataSource = (DataSource)cntx.lookup(sdataSource);
		}
		catch (NamingException ne) {
			throw new GalException("E1003",ne.getMessage());
		}
		
		try {

			dbInstance = dataSource.getConnection();

			StringBuffer defSB = new StringBuffer();
   
			defSB.append("select sum(worktime) as workCount from ");
			defSB.append(IDBConstant.DB_TABLE_ACTIVITY);
			// The active flag is compared as the string '0', the same literal form the wait totals
			// use.
			defSB.append(" where active='0' and oid='");
			defSB.append(escapeSql(oid));
			defSB.append("'");
			 
			String sql = defSB.toString();

			sqlStmt = dbInstance.createStatement();
			rs = sqlStmt.executeQuery(sql);
			rs.next();
			
			// The value is read before finally closes the result set, so the return value is
			// already fixed when the closes run.
			return rs.getLong("workCount");

		} catch (SQLException e) {
			e.printStackTrace();
			throw new GalException("E1001",	"Unable to get Total Work Completed" 
				+ e.getMessage());
		} catch (Exception de){
			de.printStackTrace();
			throw new GalException("E1000", "Unable to get Total Work Completed" 
				+ de.getMessage());
		} finally {
			try{
			if (rs != null){
				rs.close();
					rs = null;
			}
			if (sqlStmt != null){
				sqlStmt.close();						
			}
				rs = null;
				sqlStmt = null;	
			if (dbInstance != null) {
				dbInstance.close();
			}
			dbInstance = null;
			} catch(Exception e) {}
		}
	}
	
	/**
	 * getTotalWorkProgress
	 *
	 * @param oid
	 * @return long--  
	 */	
	public long getTotalWorkProgress(String oid) throws GalException {
		// Same as getTotalWorkCompleted but over active activities (active='1'), using stored
		// worktime only, with no live time added.
		DataSource dataSource = null;
		Connection dbInstance = null;
		Statement sqlStmt = null;
		ResultSet rs = null;
		Hashtable environment = null;
		
		DBConnect dbc = new DBConnect();
		String sfactory = dbc.contextFactory;
		String sdataSource = dbc.dataSource;
		InitialContext cntx = null;
		try {
			environment = new Hashtable();
			environment.put(Context.INITIAL_CONTEXT_FACTORY, sfactory);
			cntx = new InitialContext(environment);
			dataSource = (DataSource)cntx.lookup(sdataSource);
		}
		catch (NamingException ne) {
			ne.printStackTrace();
			throw new GalException("E1003",ne.getMessage());
		}
		
		try {
			dbInstance = dataSource.getConnection();

			StringBuffer defSB = new StringBuffer();
   
			defSB.append("select sum(worktime) as workCount from ");
			defSB.append(IDBConstant.DB_TABLE_ACTIVITY);
			defSB.append(" ");
			// Only active rows are summed here, so adding this total to getTotalWorkCompleted
			// covers each activity once.
			defSB.append(" where active='1' and oid='");
			defSB.append(escapeSql(oid));
			defSB.append("'");
			 
			String sql = defSB.toString();

			sqlStmt = dbInstance.createStatement();
			rs = sqlStmt.executeQuery(sql);
			rs.next();
			
			// Read before the finally closes run, so closing cannot affect the returned value.
			return rs.getLong("workCount");

		} catch (SQLException e) {
			e.printStackTrace();
			throw new GalException("E1001",	"Unable to get Total Work Progress " 
				+ e.getMessage());
		} catch (Exception de){
			de.printStackTrace();
			throw new GalException("E1000","Unable to get Total Work Progress " 
				+ de.getMessage());
		} finally {
			try{
			if (rs != null){
				rs.close();
					rs = null;
			}
			if (sqlStmt != null){
				sqlStmt.close();						
			}
				rs = null;
				sqlStmt = null;	
			if (dbInstance != null) {
				dbInstance.close();
			}
			dbInstance = null;
			} catch(Exception e) {}
		}
	}
	
	
	/** 
	 * getUserWIActivityResult 
	 *
	 * @param sql
	 * @return ArrayList  
	 */
	public ArrayList getUserWIActivityResult(String sql) throws GalException {

		// Reads user worklist rows into UserActivityRow objects and returns them in an ArrayList.
		// It needs columns uuid, activity_name, oid, owner, template, rfcno, waittime, worktime,
		// active, startDate, endDate and duration, which getUserRowByUuid's SQL supplies.
		ArrayList userWIList = new ArrayList();
	
		DataSource dataSource = null;
		Connection dbInstance = null;
		Statement sqlStmt = null;
		ResultSet rs = null;
		Hashtable environment = null;
		long waitTime = 0L;
		long workTime = 0L;
		long totWaitTime = 0L;
		long totWorkTime = 0L;
		int offset = 0;
		boolean active = false;
		DBConnect dbc = new DBConnect();
		String sfactory = dbc.contextFactory;
		String sdataSource = dbc.dataSource;
		InitialContext cntx = null;
		try {
			environment = new Hashtable();
			environment.put(Context.INITIAL_CONTEXT_FACTORY, sfactory);
			cntx = new InitialContext(environment);
			dataSource = (DataSource)cntx.lookup(sdataSource);
		}
		catch (NamingException ne) {
			ne.printStackTrace();
			throw new GalException("E1003",ne.getMessage());
		}
		
		try {
			
			dbInstance = dataSource.getConnection();

			sqlStmt = dbInstance.createStatement();
			
			// The SQL is printed to standard output before execution.
			System.out.println("getActivityResult::getUserWIActivityResult sql: " + sql);
			rs = sqlStmt.executeQuery(sql);
			while(rs.next()){
				UserActivityRow row = new UserActivityRow();
								
				waitTime = rs.getLong("waittime");
				workTime = rs.getLong("worktime");
				active = rs.getBoolean("active");
				String endDate = rs.getString("endDate");
				String startDate = rs.getString("startDate");
				
				// Open active entries get waitTime recomputed as seconds from start to now minus
				// the zone offset, e.g. 600 seconds after start with offset 0 gives 600.
				if(null == rs.getString("endDate") && startDate != null){

					DateParser dateParser = new DateParser(startDate);
	 				long endmillis = System.currentTimeMillis();
	 				if (IDBConstant.GMT_USED){
		 				Calendar cal = Calendar.getInstance();
		 				offset = cal.get(Calendar.ZONE_OFFSET);
	     				}

					if(active){
						waitTime =  (endmillis - offset - dateParser.getMillis())/1000L;
					}
				}
				
				row.setUuid(rs.getString("uuid"));
				row.setActivityName(rs.getString("activity_name"));
				row.setOid(rs.getString("oid"));
				row.setOwner(rs.getString("owner"));
				row.setTemplate(rs.getString("template"));
				row.setRfcno(rs.getString("rfcno"));
				
				// The row's wait time is the waittime column as the query returned it;
				// getUserRowByUuid's SQL already fills it with elapsed seconds when the stored
				// value is NULL.
				row.setWaitTime(rs.getLong("waittime"));

				row.setWorkTime(workTime);

				row.setActive(active);

				Date formattedStartDate = GalDateFormatter.formatReportingDateLocalAsDate(startDate);
				row.setStartDate(formattedStartDate);
				
				Date formattedEndDate = GalDateFormatter.formatReportingDateLocalAsDate(endDate);
				row.setEndDate(formattedEndDate);
				
				// Duration comes from the query, where a NULL enddate was already turned into
				// elapsed seconds.
				row.setDuration(rs.getLong("duration"));				
	
				totWaitTime += waitTime;
				totWorkTime += workTime;
				
				// Rows are appended in result-set order, so callers taking element 0 get the first
				// row the database returned.
				userWIList.add(row);
			}			
		} catch (SQLException e) {
			e.printStackTrace();
			throw new GalException("E1001","Unable to get user workload Result " 
				+ e.getMessage());
		} catch (Exception de){
			de.printStackTrace();		
			throw new GalException("E1000", "Unable to get User Activity Result " 
				+ de.getMessage());
		} finally {
			try{
				if (rs != null){
					rs.close();
					rs = null;
				}
				if (sqlStmt != null){
					sqlStmt.close();
					sqlStmt = null;						
				}
				if (dbInstance != null) {
					dbInstance.close();
					dbInstance = null;
				}
			} catch(Exception e) {}
		}
		
		return userWIList; 	
	}

	/** doubles single quotes so the value stays inside a SQL string literal */
	private static String escapeSql(String value) {
		// Turns a'b into a''b so the value stays one literal between the surrounding quotes. The
		// pattern and replacement hold no regex or group characters, so replaceAll acts literally.
		// null passes through, and StringBuffer.append then writes the text null.
		return value == null ? null : value.replaceAll("'", "''");
	}
}
