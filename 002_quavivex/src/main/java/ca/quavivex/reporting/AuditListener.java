/*
 * Polls the workflow audit trail table over one JDBC connection and turns each new row into
 * reporting work: history rows, input and output object records, attachment rows and notification
 * emails. main sets the starting timestamp, startListening connects and repeats doAPass with a
 * sleep, and each pass selects rows created after the last seen timestamp through
 * SpecialAuditTrailResultSet, which skips rows later than the current time and records the newest
 * time it let through. processResultSet wraps each row in a DatabaseEvent and hands it to every
 * registered DatabaseListener, which filters on the event code and calls the matching do or send
 * method. The connection field conn and the workflow session field service are shared by all
 * handlers, so connect and setUpExecutionService must have run before any pass, and lastPassDate
 * carries the resume point between passes and is also written through AuditDebug.
 */
package ca.quavivex.reporting;

import ca.quavivex.GalException;
import ca.quavivex.GalUniqueIdentifier;
import ca.quavivex.UUIDGenerator;
import ca.quavivex.epm.log.Logger;
import ca.quavivex.epm.relation.wrappers.GalRelationObject;
import ca.quavivex.reporting.IOObject.GalIOResolveHelper;
import ca.quavivex.reporting.email.EmailTemplateController;
import ca.quavivex.reporting.email.EmailTemplateParameters;
import ca.quavivex.reporting.email.parameters.ActivityReadyEmailTemplateParameters;
import ca.quavivex.reporting.email.parameters.FirstNoticeEmailTemplateParameters;
import ca.quavivex.reporting.email.parameters.SecondNoticeEmailTemplateParameters;
import ca.quavivex.reporting.email.parameters.TransferEmailTemplateParameters;
import ca.quavivex.workflow.ContainerData;

import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.Agent;
import com.ibm.workflow.api.Container;
import com.ibm.workflow.api.ContainerElement;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;
import com.ibm.workflow.api.ReadOnlyContainer;
import com.ibm.workflow.api.ServicePackage.AbsenceIndicator;
import com.ibm.workflow.api.ServicePackage.SessionMode;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class AuditListener {
	public static final String LOGGER_NAME = "AuditListener";
	/**
	 * Shared by every instance and by main; getLogger returns it, so every log call can be
	 * redirected by overriding getLogger.
	 */
	public static final Logger logger = Logger.getInstance(LOGGER_NAME);
	/**
	 * Single JDBC connection opened by connect and closed when startListening exits; every query
	 * and update in this class, including those made by listeners during a pass, runs on it, with
	 * statements prepared per call.
	 */
	private Connection conn;
	/**
	 * Resume point for doAPass: only rows created strictly after this value are read. main sets it
	 * from the argument or AuditDebug, and each successful pass replaces it with the newest
	 * accepted row time padded to 26 characters.
	 */
	private String lastPassDate;
	/**
	 * Listeners in registration order; processResultSet calls all of them for each audit row, so
	 * this order is the order in which handlers run on the same row.
	 */
	private List listeners = new LinkedList();
	/**
	 * Workflow session used for activity and process lookups and replaced by
	 * setUpExecutionService. Several handlers read this field directly rather than through
	 * getService, so those reads do not trigger the re-logon check.
	 */
	private ExecutionService service;
	/**
	 * Set to the generated process uuid when doActivityInsert has to create a process row that did
	 * not exist.
	 */
	private String _Actuid;
	
	/**
	 * Listeners are registered before logging on, and a failing locate or logon propagates out of
	 * the constructor, so an instance only exists with a session that logged on at least once.
	 */
	public AuditListener() throws Exception {
		registerListeners();

		setUpExecutionService();
	}

	protected List getListeners() {
		return listeners;
	}

	protected void setService(ExecutionService service) {
		this.service = service;
	}

	/**
	 * Re-runs setUpExecutionService when the session reports it is no longer logged on. A failed
	 * re-logon, or a failure in the log calls, is only logged, so callers can still receive a
	 * session that is not logged on.
	 */
	protected ExecutionService getService() {
		try {
			if (!service.isLoggedOn())
				setUpExecutionService();
			log("isLoggedOn : "+service.isLoggedOn());
			log("UserID : "+ service.userID());
		} catch (Exception ex) {
			log("Unable to logon to MQWF server");
		}
		return service;
	}

	/**
	 * Close helpers accept null and swallow SQLException, so finally blocks can call them on
	 * handles that were already closed and nulled, or never opened, without replacing the
	 * exception already in flight.
	 */
	private void closeStatement(Statement Statement) {
		try {
			if (null != Statement) {
				Statement.close();
			}
		} catch (SQLException sqle) {
		}
	}

	private void closeResultSet(ResultSet resultSet) {
		try {
			if (null != resultSet) {
				resultSet.close();
			}
		} catch (SQLException sqle) {
		}
	}

	/**
	 * Chooses the SQL dialect for every audit query: a driver class name containing Oracle selects
	 * the timestamp_wf.as_string form of created, anything else the plain created column. The
	 * match is case-sensitive.
	 */
	private boolean isOracle(){
		return (-1 < IDBConstant.DB_DRIVER_NAME.indexOf("Oracle"));
	}

	public void addDatabaseListener(DatabaseListener listener) {
		getListeners().add(listener);
	}

	/**
	 * Every listener receives every row and several share a code, so order matters: 21006 reaches
	 * OnActivityReady before IOObjectResolver, 21009 reaches ActivityHistoryEvent before
	 * TransferNotification, and 21010 reaches OnWorkItemCreated before ActivityStartNotification.
	 */
	private void registerListeners() {
		addDatabaseListener(new OnProcessCreate());
		addDatabaseListener(new OnProcessEnd());
		addDatabaseListener(new OnActivityReady());
		addDatabaseListener(new OnActivityEnd());
		addDatabaseListener(new OnWorkItemCreated());
		addDatabaseListener(new ActivityHistoryEvent());
		addDatabaseListener(new ProcessHistoryEvent());
		addDatabaseListener(new IOObjectResolver());
		addDatabaseListener(new ActivityStartNotification());
		addDatabaseListener(new TransferNotification());
		addDatabaseListener(new FirstNoticeNotification());
		addDatabaseListener(new SecondNoticeNotification());
	}

	/**
	 * Locates the execution service through an Agent using the group and system names from
	 * IDBConstant and logs on with the configured credentials before storing it, so a failed
	 * locate or logon leaves the previous service in place and propagates the exception.
	 */
	protected void setUpExecutionService() throws Exception {

		Agent agent = new Agent();
		agent.setContext(new String[] {}, new Properties());
		agent.setLocator(4);
		agent.setName("AuditListener");

		ExecutionService bean_service = agent.locate(IDBConstant.FMCGRP, IDBConstant.FMCSYS);

		bean_service.logon2(IDBConstant.MQ_USERNAME, IDBConstant.MQ_PASSWORD, SessionMode.PRESENT_HERE,
				AbsenceIndicator.LEAVE);

		setService(bean_service);
	}

	/**
	 * Factory hooks: each send method gets its parameters object and controller through these, and
	 * the parameter factories pass the session from getService, so a re-logon happens before
	 * template parameters are gathered from the row.
	 */
	protected EmailTemplateController getEmailTemplateController() {
		return EmailTemplateController.getInstance();
	}

	protected EmailTemplateParameters getNewActivityReadyEmailTemplateParameters() {
		ExecutionService service = getService();
		return new ActivityReadyEmailTemplateParameters(service);
	}
	
	protected EmailTemplateParameters getNewTransferEmailTemplateParameters() {
		ExecutionService service = getService();
		return new TransferEmailTemplateParameters(service);
	}
	
	protected EmailTemplateParameters getNewFirstNoticeEmailTemplateParameters() {
		ExecutionService service = getService();
		return new FirstNoticeEmailTemplateParameters(service);
	}
	
	protected EmailTemplateParameters getNewSecondNoticeEmailTemplateParameters() {
		ExecutionService service = getService();
		return new SecondNoticeEmailTemplateParameters(service);
	}

	/**
	 * Gathers template parameters from the current audit row and hands them to the controller; any
	 * failure, including one while gathering, is logged and swallowed, so a mail problem never
	 * stops the other listeners or the pass.
	 */
	protected void sendActivityReadyEmail(ResultSet resultSet) {
		try {
			EmailTemplateParameters parameters = getNewActivityReadyEmailTemplateParameters();
			parameters.gatherParameters(resultSet);
			EmailTemplateController controller = getEmailTemplateController();
			controller.sendActivityEmail(parameters);
		} catch (Exception ex) {
			log("could not send activity ready email");
			log(ex);
		}
	}
	
	/**
	 * Same flow as sendActivityReadyEmail, using transfer parameters and the controller's transfer
	 * mail; errors are logged and swallowed the same way.
	 */
	protected void sendTransferEmail(ResultSet resultSet) {
		try {
			EmailTemplateParameters parameters = getNewTransferEmailTemplateParameters();
			parameters.gatherParameters(resultSet);
			EmailTemplateController controller = getEmailTemplateController();
			controller.sendTransferEmail(parameters);
		} catch (Exception ex) {
			log("could not send transfer email");
			log(ex);
		}
	}
	
	/**
	 * Same flow for the first notice mail; called only by FirstNoticeNotification on code 21008.
	 */
	protected void sendFirstNoticeEmail(ResultSet resultSet) {
		try {
			EmailTemplateParameters parameters = getNewFirstNoticeEmailTemplateParameters();
			parameters.gatherParameters(resultSet);
			EmailTemplateController controller = getEmailTemplateController();
			controller.sendFirstNoticeEmail(parameters);
		} catch (Exception ex) {
			log("could not send first notice email");
			log(ex);
		}
	}
	
	/**
	 * Same flow for the second notice mail; called only by SecondNoticeNotification on code 21024.
	 */
	protected void sendSecondNoticeEmail(ResultSet resultSet) {
		try {
			EmailTemplateParameters parameters = getNewSecondNoticeEmailTemplateParameters();
			parameters.gatherParameters(resultSet);
			EmailTemplateController controller = getEmailTemplateController();
			controller.sendSecondNoticeEmail(parameters);
		} catch (Exception ex) {
			log("could not send second notice email");
			log(ex);
		}
	}

	protected Logger getLogger() {
		return logger;
	}

	/**
	 * All logging goes through getLogger, so a subclass that overrides it redirects every message,
	 * including those from the per-event log methods below.
	 */
	protected void log(String message) {
		getLogger().log(message);
	}

	protected void log(Throwable thr) {
		getLogger().log(thr);
	}
	
	/**
	 * Per-event log hooks called by the listeners before they act; each writes one line carrying
	 * the event code and nothing else.
	 */
	protected void logIOObjectResolver(int event) {
		log("IO Object Resolver occured on event #" + event);
	}

	protected void logOnProcessCreate(int event) {
		log("Process Created occured on event #" + event);
	}

	protected void logOnProcessEnd(int event) {
		log("Process End occured on event #" + event);
	}

	protected void logOnActivityReady(int event) {
		log("Activity Ready occured on event #" + event);
	}

	protected void logOnActivityEnd(int event) {
		log("Activity End occured on event #" + event);
	}

	protected void logOnWorkItemCreated(int event) {
		log("Workitem Created occured on event #" + event);
	}

	protected void logActivityStartNotification(int event) {
		log("Sending WorkItem Ready Notification on event #" + event);
	}
	
	protected void logTransferNotification(int event) {
		log("Sending Workitem Transfer Notification on event #" + event);
	}
	
	protected void logFirstNoticeNotification(int event) {	
		log("Sending First Notification on event #" + event);
	}
	
	protected void logSecondNoticeNotification(int event) {	
		log("Sending Second Notification on event #" + event);
	}

	protected void logActivityHistoryEvent(int event) {
		log("Activity History Event occured on event #" + event);
	}

	protected void logProcessHistoryEvent(int event) {
		log("Process History Event occured on event #" + event);
	}

	/**
	 * Loads and instantiates the driver class named in IDBConstant so DriverManager can find it,
	 * then opens conn. Each stage logs and rethrows its failure, so startListening never enters
	 * the polling loop without a connection.
	 */
	private void connect() throws Exception {
		log("Starting the connection");
		try {
			String classname = IDBConstant.DB_DRIVER_NAME;
			log("loading driver class : " + classname);
			Class classobj = Class.forName(IDBConstant.DB_DRIVER_NAME);
			log("loaded class : "+ classobj.getName());
			Object instance = classobj.newInstance();
			log("loaded driver : "+  instance);
		} catch (Exception e) {
			log("could not instanciate the JDBC driver ("+IDBConstant.DB_DRIVER_NAME+")");
			log(e);
			throw e;
		}

		try {
			log("URL:"+IDBConstant.DB_URL);
			log("UID:" + IDBConstant.DB_UID);
			conn = DriverManager.getConnection(IDBConstant.DB_URL, IDBConstant.DB_UID, IDBConstant.DB_PASSWORD);
		} catch (SQLException e) {
			log("Unable to connect to the DB, please check the driver, the url and the user password");
			log(e);
			throw e;
		}
	}

	/**
	 * Deletes every row of the process, activity and userworklist tables; startListening runs it
	 * once before the first pass and only when DB_CLEAN_TABLES is set. The first SQL error is
	 * logged and rethrown, leaving the later tables untouched.
	 */
	private void cleanTables() throws SQLException {
		String sql = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			sql = "delete from " + IDBConstant.DB_TABLE_PROCESS;

			pstmt = conn.prepareStatement(sql);
			pstmt.executeUpdate();

			sql = "delete from " + IDBConstant.DB_TABLE_ACTIVITY;

			pstmt = conn.prepareStatement(sql);
			pstmt.executeUpdate();

			sql = "delete from " + IDBConstant.SCHEMA + ".userworklist";

			pstmt = conn.prepareStatement(sql);
			pstmt.executeUpdate();
			
		} catch (SQLException ex1) {
			log("Problem during tables cleaning");
			log(ex1);
			throw ex1;
		} finally {
			closeResultSet(rs);
			closeStatement(pstmt);
		}
	}

	/**
	 * Writes one process row for an audit row: counts the audit rows of this process with event
	 * 21056, generates a PR-prefixed id, and inserts template, process name as rfcNo, creation
	 * time as start date and that count, with active set to 1.
	 */
	protected void doProcessInsert(ResultSet rs) throws SQLException {
		PreparedStatement pstmt = null;
		String cnt = "";
		String t1 = null;
		String t2 = null;
		int rejectCount = 0;
		ResultSet rset = null;
		String sqlInsert = null;
		Statement Statement = null;
		ResultSet resultSet = null;

		try {
			// Construction of the Insert query
			String procTemplate = rs.getString("proc_templ_name");
			String oid = rs.getString("process_id");
			String instanceName = rs.getString("process_name");
			String dtStart = rs.getString("oracle_created");

			// Get the number of rejects
			String sqlreject = "select count(process_id) as reject_count from "
				+ IDBConstant.DB_TABLE_AUDIT
				+ " where event=21056"
				+ " and process_id=?";
			PreparedStatement rejectStmt = conn.prepareStatement(sqlreject);
			Statement = rejectStmt;
			rejectStmt.setString(1, oid);
			resultSet = rejectStmt.executeQuery();
			// count yields a single row, so the loop runs once; rejectCount keeps its initial 0
			// only if the query returns no row at all.
			while (resultSet.next()) {
				rejectCount = resultSet.getInt("reject_count");
			}
			// The count statement is closed and nulled here so finally does not close it a second
			// time and the same variables can be reused.
			resultSet.close();
			Statement.close();
			resultSet = null;
			Statement = null;

			// insert a row
			String uid = GalUniqueIdentifier.getUniqueID("PR");
			sqlInsert = "insert into " + IDBConstant.DB_TABLE_PROCESS
				+ " (uuid,oid, template, rfcNo, startDate, num_of_reject,"
				+ " active"
				+ ") values (?,?,?,?,?,?,'1')";
			log("sqlInsert into process tbl:" +sqlInsert);
			pstmt = conn.prepareStatement(sqlInsert);
			pstmt.setString(1, uid);
			pstmt.setString(2, oid);
			pstmt.setString(3, procTemplate);
			pstmt.setString(4, instanceName);
			pstmt.setString(5, dtStart);
			pstmt.setInt(6, rejectCount);
			pstmt.executeUpdate();
			pstmt.close();
			pstmt = null;

			log("Process Insert Done.");

		} catch (SQLException ex1) {
			log("Problem during Process Insert");
			log("SQL statement executed is: " + sqlInsert);
			log(ex1);
			// Error code -803 from the insert is logged and the method returns normally instead of
			// failing the event; any other SQL error is rethrown to the caller.
			if (-803 == ex1.getErrorCode())
			{
				log("<<<<<<<<ByPassing the Process insert>>>>>>>>>>>");
				return;
			}
			throw ex1;
		} finally {
			closeResultSet(resultSet);
			closeStatement(Statement);
			closeStatement(pstmt);
		}
	}

	/**
	 * Closes every active activity row of the process: each row's duration in seconds runs from
	 * its own startdate to dtTerminate, clamped at 0, and is written both as duration and as
	 * waittime with active set to 0. Called from doProcessUpdate only on the inactive path, before
	 * the process row is updated.
	 */
	private void updateActivities(String oid, String dtTerminate)
		throws Exception {
		String sqlupdate = null;
		String uuid = null;
		String startDate = null;
		Statement Statement = null;
		ResultSet resultSet = null;
		ResultSet rset = null;
		long duration = 0;

		try {
			String sqlselect = "select uuid,startdate from "
				+ IDBConstant.DB_TABLE_ACTIVITY
				+ " WHERE oid=? AND active='1'";
			log("sqlupdate1 " + sqlselect);

			PreparedStatement selectStmt = conn.prepareStatement(sqlselect);
			Statement = selectStmt;
			selectStmt.setString(1, oid);
			resultSet = selectStmt.executeQuery();
			while (resultSet.next()) {

				uuid = resultSet.getString("uuid");
				startDate = resultSet.getString("startdate");

				// Worked example: a startdate 90 seconds before dtTerminate gives 90; a startdate
				// after it gives a negative difference that the next check turns into 0; a null
				// date on either side gives 0.
				duration = ((null == startDate) || (null == dtTerminate)) ? 0
					: (new DateParser(dtTerminate).getMillis() - new DateParser(startDate)
							.getMillis()) / 1000;

				if (duration < 0)
					duration = 0;

				sqlupdate = "update "
					+ IDBConstant.DB_TABLE_ACTIVITY
					+ " set endDate=?"
					+ ", duration=?"
					+ ", waittime=?"
					+ ", active='0'"
					+ " where uuid=?";
				
				log("sqlupdate2 " + sqlupdate);

				// A fresh update statement per row, closed in its own finally, while the select
				// cursor stays open on the same connection.
				PreparedStatement updateStmt = conn.prepareStatement(sqlupdate);
				try {
					updateStmt.setString(1, dtTerminate);
					updateStmt.setLong(2, duration);
					updateStmt.setLong(3, duration);
					updateStmt.setString(4, uuid);
					updateStmt.executeUpdate();
				} finally {
					closeStatement(updateStmt);
				}

			}

			log("Activity Update Done.");

		} catch (Exception ex) {
			log("Problem during Activity update <terminate/delete event>");
			log("SQL statement executed is: " + sqlupdate);
			log(ex);
			throw ex;
		} finally {
			closeResultSet(resultSet);
			closeResultSet(rset);
			closeStatement(Statement);
		}
	}

	//Update UserWorkList with Terminate Date and Duration (from start of selected activity to Terminate Date)
	private void updateUserworklist(String oid, String dtTerminate)
		throws Exception {
		String sqlupdate = null;
		String uuid = null;
		String startDate = null;
		Statement Statement = null;
		ResultSet resultSet = null;
		ResultSet rset = null;
		long duration = 0;

		try {
			// Same steps as updateActivities, but against the table named literally
			// portal.userworklist rather than one built from IDBConstant; cleanTables clears the
			// userworklist table under IDBConstant.SCHEMA instead.
			String sqlselect = "select uuid,startdate from "
				+"portal.userworklist"
				+" WHERE oid=? AND active='1'";
			PreparedStatement selectStmt = conn.prepareStatement(sqlselect);
			Statement = selectStmt;
			selectStmt.setString(1, oid);
			resultSet = selectStmt.executeQuery();
			while (resultSet.next()) {
				uuid = resultSet.getString("uuid");
				startDate = resultSet.getString("startdate");
				if(startDate == null || dtTerminate == null)
					duration = 0;
				else
					duration = (new DateParser(dtTerminate).getMillis() - new DateParser(startDate)
							.getMillis()) / 1000;
				if (duration < 0)
					duration = 0;

				sqlupdate = "update "+ "portal.userworklist"	+ " set endDate=?," +
				"duration=?, waittime=?, active='0'" +	" where uuid=?";
				PreparedStatement updateStmt = conn.prepareStatement(sqlupdate);
				try {
					updateStmt.setString(1, dtTerminate);
					updateStmt.setLong(2, duration);
					updateStmt.setLong(3, duration);
					updateStmt.setString(4, uuid);
					updateStmt.executeUpdate();
				} finally {
					closeStatement(updateStmt);
				}
			}
			log("UserWorkList Update Done.");
		} catch (Exception ex) {
			log("Problem during UserWorkList update <terminate/delete event>");
			log("SQL statement executed is: " + sqlupdate);
			log(ex);
			throw ex;
		} finally {
			closeResultSet(resultSet);
			closeResultSet(rset);
			closeStatement(Statement);
		}
	}

	/**
	 * Recomputes a process row from an audit row: the reject count from rows with event 21056, and
	 * the duration in seconds from the stored startDate to this row's creation time. With active
	 * true it sets the row active with the new count and duration; with active false it also sets
	 * endDate, marks it inactive and first closes the process's activity and userworklist rows.
	 */
	protected void doProcessUpdate(ResultSet rs, boolean active) throws Exception {
		String cnt = null;
		String t1 = null;
		String startDate = null;
		String t2 = null;
		int rejectCount = 0;
		ResultSet rset = null;
		String sqlupdate = null;
		Statement Statement = null;
		ResultSet resultSet = null;
		long duration = 0;

		try {
			String oid = rs.getString("process_id");
			String dtTerminate = rs.getString("oracle_created");
			// Get number of rejection count
			String sqlreject = "select count(process_id) as reject_count from "
					+ IDBConstant.DB_TABLE_AUDIT
					+ " WHERE process_id=? AND event=21056";

			PreparedStatement rejectStmt = conn.prepareStatement(sqlreject);
			Statement = rejectStmt;
			rejectStmt.setString(1, oid);
			resultSet = rejectStmt.executeQuery();
			while (resultSet.next()) {
				rejectCount = resultSet.getInt("reject_count");
			}
			resultSet.close();
			Statement.close();
			resultSet = null;
			Statement = null;
			
			// Get the process start date to compute the duration
			String sqlStart  = "select startDate  from " + IDBConstant.DB_TABLE_PROCESS+ " where oid=?";

			PreparedStatement startStmt = conn.prepareStatement(sqlStart);
			Statement = startStmt;
			startStmt.setString(1, oid);
			resultSet = startStmt.executeQuery();
			// If several process rows share the oid, the start date of the last one read is used.
			while (resultSet.next()) {
				startDate = resultSet.getString("startDate");
			}
			// Without a stored start date or a creation time the method returns before either
			// branch below, so no endDate is written and the activity and userworklist rows stay
			// active.
			if(null == startDate || null == dtTerminate)
				return;
			duration = (new DateParser(dtTerminate).getMillis() - new DateParser(startDate).getMillis()) / 1000;

			if (duration < 0)
				duration = 0;

			// update row
			resultSet.close();
			Statement.close();
			resultSet = null;
			Statement = null;
			// The two statements differ only in their leading endDate parameter, which is why the
			// binding below advances a running index.
			if (active) {
				sqlupdate = "update " + IDBConstant.DB_TABLE_PROCESS
				+ " set active='1'" + ", num_of_reject=?" + ", duration=?"
				+ " where oid=?";
			}
			else {
				sqlupdate = "update " + IDBConstant.DB_TABLE_PROCESS
				+ " set endDate=?"
				+ ", active='0'" + ", num_of_reject=?"
				+ ", duration=?"
				+ " where oid=?";
				// updateActivities only when deleting or terminating the process
				updateActivities(oid, dtTerminate);
				// Updating UserWorkList with Terminating date.
				updateUserworklist(oid, dtTerminate);
			}

			PreparedStatement updateStmt = conn.prepareStatement(sqlupdate);
			Statement = updateStmt;
			// Binding trace: for active false the parameters are endDate 1, num_of_reject 2,
			// duration 3, oid 4; for active true the endDate slot is skipped and they are 1, 2 and
			// 3.
			int index = 1;
			if (!active)
				updateStmt.setString(index++, dtTerminate);
			updateStmt.setInt(index++, rejectCount);
			updateStmt.setLong(index++, duration);
			updateStmt.setString(index, oid);
			updateStmt.executeUpdate();

			log("Process Update Done.");

		} catch (Exception ex1) {
			log("Problem during Process update 2");
			log("SQL statement executed is: " + sqlupdate);
			log(ex1);
			throw ex1;
		} finally {
			closeResultSet(resultSet);
			closeResultSet(rset);
			closeStatement(Statement);
		}
	}
	/**
	 * Returns false when the name equals, ignoring case, any entry of
	 * IDBConstant.INVALID_ACTIVITIES, and true otherwise, including for a null name or an empty
	 * list; the local flag holds the returned value, true meaning the activity is reported.
	 */
	private boolean isValidActivityForReport(String activityName)
	{
		boolean  isInvalidActivity = true;
		for(int i=0;i<IDBConstant.INVALID_ACTIVITIES.length;i++)
		{
			if ((IDBConstant.INVALID_ACTIVITIES[i].equalsIgnoreCase(activityName)))
			{
				isInvalidActivity = false;
				break;
			}
		}
		return isInvalidActivity;

	}
	/**
	 * For a reportable activity, inserts an active activity row with an AR-prefixed id, the audit
	 * row's creation time as start and the user name, then makes sure a process row exists for the
	 * oid, inserting a minimal active one with zero rejects when it does not. Activities rejected
	 * by isValidActivityForReport write nothing.
	 */
	protected void doActivityInsert(ResultSet rs) throws SQLException {
		PreparedStatement pstmt = null;
		String UserName = null;
		PreparedStatement pstmt1 = null;
		String activityName = null;
		String processName = null;
		String templateName = null;
		String startDate = null;
		ResultSet resultSet1 = null;
		String sqlInsert = null;
		String sqlProcess = "";
		Statement Statement2 = null;
		ResultSet resultSet2 = null;
		try {
			String oid = rs.getString("process_id");
			activityName = rs.getString("activity_name");
			processName = rs.getString("process_name");
			templateName = rs.getString("proc_templ_name");

			if(isValidActivityForReport(activityName)) {
				startDate = rs.getString("oracle_created");

				UserName = rs.getString("user_name");

				// A null user is stored as a readable placeholder text, so the owner column of
				// rows inserted here is never null.
				if(null==UserName) {
					UserName="Unassigned or Work In Progress";
				}
				
				String unique_no = GalUniqueIdentifier.getUniqueID("AR");

				log("****************************Activity Insert with oid:" + oid + " actName: "
						+ activityName + " startDate:" +startDate
						+ " owner: "+UserName
						+ " template:" + templateName + " process: " + processName);
				
				sqlInsert = "insert into " + IDBConstant.DB_TABLE_ACTIVITY
					+ " (oid, activity_name, startDate, active, owner,uuid,process,template) values (?,?,?,?,?,?,?,?)";

				pstmt1 = conn.prepareStatement(sqlInsert);
				pstmt1.setString(1, oid);
				pstmt1.setString(2, activityName);
				pstmt1.setString(3, startDate);
				pstmt1.setBoolean(4, true);
				pstmt1.setString(5, UserName);
				pstmt1.setString(6, unique_no);
				pstmt1.setString(7, processName);
				pstmt1.setString(8, templateName);
				pstmt1.executeUpdate();

				log("Activity Insert Done.");

				PreparedStatement processStmt = conn.prepareStatement("select * from " + IDBConstant.DB_TABLE_PROCESS
					+ " where oid=?");
				Statement2 = processStmt;
				/*
				 * select the process instance and if not found then create the entry
				 */
				processStmt.setString(1, oid);
				resultSet2 = processStmt.executeQuery();
				// A process row already exists, so both handles are closed and nulled here to keep
				// finally from closing them again.
				if (resultSet2.next()) {
					resultSet2.close();
					Statement2.close();
					resultSet2 = null;
					Statement2 = null;
				} else {
					log("should do a Process Insert Done.");
					resultSet2.close();
					resultSet2 = null;
					// The process row created here has no template and no startDate, and
					// doProcessUpdate returns without updating any row whose startDate is null.
					String processUid = GalUniqueIdentifier.getUniqueID("PR");
					_Actuid = processUid;
					sqlProcess = "insert into " + IDBConstant.DB_TABLE_PROCESS
						+ " (uuid,oid, rfcNo, num_of_reject,"
						+ " active"
						+ ") values (?,?,?,0,'1')";
					pstmt = conn.prepareStatement(sqlProcess);
					pstmt.setString(1, processUid);
					pstmt.setString(2, oid);
					pstmt.setString(3, processName);
					pstmt.executeUpdate();

					log("in do Activity Insert, Process Insert Done.");
					Statement2.close();
					Statement2 = null;
				}
			}
		} catch (SQLException ex1) {
			log("Problem during Activity Insert");
			log("SQL statement executed is: " + sqlProcess);
			log(ex1);
			// As in doProcessInsert, error code -803 ends the method normally; other SQL errors
			// propagate to the caller.
			if (-803 == ex1.getErrorCode())
			{
				log("<<<<<<<<ByPassing the activity insert>>>>>>>>>>>");
				return;
			}
			throw ex1;
		} finally {
			closeStatement(Statement2);
			closeResultSet(resultSet2);
			closeResultSet(resultSet1);
			closeStatement(pstmt1);
			closeStatement(pstmt);
		}
	}

	/**
	 * Looks the user name up in the person table and returns first and last name joined by a
	 * space; with no matching row, or either part null, the user name comes back unchanged. With
	 * several matching rows the last one read supplies both parts.
	 */
	private String getFirstLastName(String UserName) throws SQLException {
		String sql = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		String firstName = null;
		String lastName = null;
		String fullName = UserName;

		try {
			// Retrieve the name from the person table based on the user name
			sql = "select name, person_id, first_name, last_name from "
				+ IDBConstant.DB_TABLE_PERSON + " where name=?";

			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, UserName);
			resultSet = pstmt.executeQuery();
			while (resultSet.next()) {
				firstName = resultSet.getString("first_name");
				lastName = resultSet.getString("last_name");
			}

			if (firstName != null && lastName != null) {
				fullName = firstName + " " + lastName;
			}

		} catch (SQLException ex1) {
			log("Problem during get first name last name.");
			throw ex1;
		} finally {
			closeResultSet(resultSet);
			closeStatement(pstmt);
		}
		return fullName;
	}
 
	
	/**
	 * Closes the latest activity row for this process and activity name, using the audit row's
	 * creation time as end date. It finds the matching start, replays the activity's audit rows
	 * between start and end to split the interval into waiting and working seconds, and writes
	 * both with the total duration and the owner's full name.
	 */
	protected void doActivityUpdate(ResultSet rs) throws Exception {
		String endDate = null;
		boolean isFirstAct = true;
		boolean startDateFound = true;
		String checkOutDate = null;
		String cancelCheckOutDate = null;
		String pendingDate = null;
		String restartDate = null;
		boolean isRestarting = false;
		String sqlupdate = null;
		PreparedStatement pstmt = null;
		String owner = null;
		String startDate = null;
		String cnt = null;
		long duration = 0;
		long durationPend = 0;
		long durationWork = 0;
		int event = 0;
		Statement Statement = null;
		ResultSet resultSet = null;

		try {
			String oid = rs.getString("process_id");
			String activityName = rs.getString("activity_name");
			String sqlGetStartDate = null;
			String sqlActReady = null;
			String sqlEvents = null;
			if(isValidActivityForReport(activityName)){
				endDate = rs.getString("oracle_created");
				owner = rs.getString("user_name");
				// get the start date matching the end date (the latest 21006 event before it)
				if(isOracle())
					sqlGetStartDate = "select " + IDBConstant.DB_AUDIT_SCHEMA + ".timestamp_wf.as_string(created) as oracle_created from "
						+ IDBConstant.DB_TABLE_AUDIT
						+ " where process_id=?"
						+" and event=21006"
						+" and activity_name=?"
						+" and "+IDBConstant.DB_AUDIT_SCHEMA+".timestamp_wf.as_string(created)<=?"
						+" order by created desc";
				else//is DB2
					sqlGetStartDate = "select created as oracle_created from "
							+ IDBConstant.DB_TABLE_AUDIT
							+ " where process_id=?"
							+" and event=21006"
							+" and activity_name=?"
							+" and created<=?"
							+" order by created desc";
				log("Query to get startRS: sqlGetStartDate: " + sqlGetStartDate);
	  
				// The end date is bound as a string and compared with the formatted created value
				// on Oracle or with the created column otherwise; ordering by created descending
				// makes the first row the closest 21006 at or before the end.
				PreparedStatement startStmt = conn.prepareStatement(sqlGetStartDate);
				Statement = startStmt;
				startStmt.setString(1, oid);
				startStmt.setString(2, activityName);
				startStmt.setString(3, endDate);
				resultSet = startStmt.executeQuery();
				// Only the first row is used. When the audit table has no such row, the activity
				// table's row with the largest startDate for this oid and name supplies the start
				// instead.
				if (resultSet.next()) {
					startDate = resultSet.getString("oracle_created");
				}else{
					resultSet.close();
					Statement.close();
					resultSet = null;
					Statement = null;
					sqlActReady = "select startdate from " + IDBConstant.DB_TABLE_ACTIVITY
							+ " where activity_name=?"
							+ " and startDate in ( select max(startDate) from "
							+ IDBConstant.DB_TABLE_ACTIVITY
							+ " where oid=?"
							+ " and activity_name=?)";
					PreparedStatement readyStmt = conn.prepareStatement(sqlActReady);
					Statement = readyStmt;
					readyStmt.setString(1, activityName);
					readyStmt.setString(2, oid);
					readyStmt.setString(3, activityName);
					resultSet = readyStmt.executeQuery();
					if (resultSet.next()) {
						startDate = resultSet.getString("startdate");
					}
					//failed to retrieve the activity's start date
					else {
						log("Start Date doesn't exist in activity table neither in audit_trail.");
						// When neither source has a start, a fixed early value is used so the
						// event query below still has a lower bound, and clearing startDateFound
						// forces the final duration to 0.
						startDate = "2001-01-01-00.00.00.000000";
						startDateFound = false;
					}
				}

				resultSet.close();
				Statement.close();
				resultSet = null;
				Statement = null;
				// sum the waiting and working times from the events between the start and the end date
				if(isOracle())
					sqlEvents = "select " + IDBConstant.DB_AUDIT_SCHEMA + ".timestamp_wf.as_string(created) as oracle_created, event from "
						+ IDBConstant.DB_TABLE_AUDIT
						+ " where process_id = ?"
						+ " and activity_name = ?"
						+" and ( "+IDBConstant.DB_AUDIT_SCHEMA+".timestamp_wf.as_string(created) between ? AND ?) order by created";
				else//is DB2
					sqlEvents = "select created as oracle_created, event from "
						+ IDBConstant.DB_TABLE_AUDIT
						+ " where process_id = ?"
						+ " and activity_name = ?"
						+" and ( created between ? AND ?) order by created";

				log("Before executing eventRS:" + sqlEvents);
				// Events are read in creation order between start and end inclusive; the switch
				// below relies on that order to pair each time with the event before it.
				PreparedStatement eventsStmt = conn.prepareStatement(sqlEvents);
				Statement = eventsStmt;
				eventsStmt.setString(1, oid);
				eventsStmt.setString(2, activityName);
				eventsStmt.setString(3, startDate);
				eventsStmt.setString(4, endDate);
				resultSet = eventsStmt.executeQuery();

				while (resultSet.next()) {
					event = resultSet.getInt("event");
					cnt = resultSet.getString("oracle_created");
					log("Event occured: " + event);
					log("Event Date: " + cnt);
					// Worked example in seconds from the start: 21010 at 0, 21022 at 60, 21021 at
					// 100, 21022 at 160 and 21023 at 200 give waiting 60 plus 60 = 120 and working
					// 40 plus 40 = 80. Codes other than the five handled are ignored.
					switch (event) {
						case 21010:
							pendingDate = cnt;
						break;
						
						case 21021:
							cancelCheckOutDate = cnt;
							if(null != checkOutDate) {
								durationWork = durationWork + (new DateParser(cancelCheckOutDate).getMillis() - new DateParser(checkOutDate).getMillis())
								/ 1000;
							}
						break;
						case 21022:
							checkOutDate = cnt;
							// The first 21022 counts waiting time from the latest 21010; if no
							// 21010 has been seen yet, isFirstAct stays true and the next 21022 is
							// treated as the first again.
							if (isFirstAct) {
								if (null != pendingDate) {
									durationPend = durationPend + (new DateParser(checkOutDate).getMillis() - new DateParser(pendingDate).getMillis())
										/1000;
									isFirstAct = false;
								}
							}
							else if (isRestarting) {
								durationWork = durationWork + (new DateParser(checkOutDate).getMillis() - new DateParser(restartDate).getMillis())
									/1000;
								isRestarting = false;
							}
							else if (null != cancelCheckOutDate) {
								durationPend = durationPend + (new DateParser(checkOutDate).getMillis() - new DateParser(cancelCheckOutDate)
								.getMillis())
									/1000;
							}
						break;
						case 21023:
							durationWork = durationWork + (new DateParser(cnt).getMillis() - new DateParser(checkOutDate).getMillis())
							/1000;
						break;
						case 21041:
							isRestarting = true;
							restartDate = cnt;
						break;
						default:
						break;
					}
				}
	
				resultSet.close();
				Statement.close();
				resultSet = null;
				Statement = null;
	
				// Total duration is end minus start in seconds, independent of the waiting and
				// working sums; it is overwritten with 0 below when no start date was found.
				duration = ((null == startDate) || (null == endDate)) ? 0
					: (new DateParser(endDate).getMillis() - new DateParser(startDate)
							.getMillis()) / 1000;
	
				// Resolved before the update so the owner column receives the full name when the
				// person table has one, else the user name from the row.
				String firstLastName = getFirstLastName(owner);

				if(!startDateFound)
					duration=0;
    
				// The subquery limits the update to the row with the newest startDate for this oid
				// and activity name, so earlier runs of the same activity keep their values; rows
				// sharing that newest startDate are all updated.
				sqlupdate = "update "
					+ IDBConstant.DB_TABLE_ACTIVITY
					+ " set endDate=?"
					+ ", waitTime=?"
					+ ", workTime=?"
					+ ", active='0'"
					+ ", duration=?"
					+ ", owner=?"
					+ " where oid=?"
					+ " and activity_name=?"
					+ " and startDate in ( select max(startDate) from "
					+ IDBConstant.DB_TABLE_ACTIVITY
					+ " where oid=?"
					+ " and activity_name=?)";
	
				log("Activity Update query: " + sqlupdate);
	
				pstmt = conn.prepareStatement(sqlupdate);
				pstmt.setString(1, endDate);
				pstmt.setLong(2, durationPend);
				pstmt.setLong(3, durationWork);
				pstmt.setLong(4, duration);
				pstmt.setString(5, firstLastName);
				pstmt.setString(6, oid);
				pstmt.setString(7, activityName);
				pstmt.setString(8, oid);
				pstmt.setString(9, activityName);
				pstmt.executeUpdate();
	
				pstmt.close();
				pstmt = null;
				log("Activity Update Done.");
			}

		} catch (Exception ex) {
			log("Problem during Activity update");
			log("SQL statement executed is: " + sqlupdate);
			log(ex);
			throw ex;
		} finally {
			closeResultSet(resultSet);
			closeStatement(Statement);
			closeStatement(pstmt);
		}
	}

	/**
	 * Writes one activity history row for a user action on a work item, mapping the event code to
	 * an operation name; 21011 is stored as system generated with an empty user. SQL errors inside
	 * the try are logged and swallowed so other listeners still run, while a failure reading EVENT
	 * happens before the try and propagates.
	 */
	protected void doGWFActivityHistoryInsert(ResultSet rs) throws SQLException {
		PreparedStatement pstmt = null;
   
		int event = rs.getInt("EVENT");
		try {
			String uid = UUIDGenerator.getUUID();
			String activityuid = rs.getString("associated_object");
			String activityState = rs.getString("activity_state");
            
			// a transfer is recorded only for the current work item, under the id of the ready activity
			if(event == 21009){
				activityState = "21200";
				String oid = rs.getString("process_id");
				String activityName = rs.getString("activity_name");
            
				// Only the work item whose id GalHelperHistory returns for 21010 is recorded; any
				// other associated object returns without writing. The stored activity id is then
				// swapped for the one returned for 21006, and the status was set to 21200 above.
				if(!activityuid.equals(GalHelperHistory.getWorkItemUID(conn,oid,activityName,21010)))
					return;
				activityuid = GalHelperHistory.getWorkItemUID(conn,oid,activityName,21006);
			}
			// Codes without a mapping leave the operation empty; ActivityHistoryEvent only passes
			// the six mapped codes.
			String operation = "";
			if (event == 21022)
				operation = "galcheckout";
			else if (event == 21021)
				operation = "galcancelcheckout";
			else if (event == 21023)
				operation = "galcheckin";
			else if (event == 21009)
				operation = "galtransfer";
			else if (event == 21012)
				operation = "galforcefinish";
			else if (event == 21011)
				operation = "complete";

			String historyType = "Userentered";
			String user = rs.getString("user_name");
			if(user != null ) {
				user = user.toLowerCase();
			}
			else 
				user = "";
			// Overrides the user read above, so for 21011 the user column is empty even when the
			// audit row names one.
			if (event == 21011) {
				user = "";
				historyType = "Systemgenerated";
			}

			String secondUserName = rs.getString("second_user_name");
			if(secondUserName != null) {
				secondUserName = secondUserName.toLowerCase();
			}
			String referenceObjectGalUUID1 = "";
			String referenceObjectGalUUID2 = "";
			String description = "";
			// For 21009 the description runs from the second user to the user, both lower-cased; a
			// null second user appears as the text null through string concatenation.
			if(event == 21009)
				description = secondUserName + " -> " + user;
			String oracleCreated = rs.getString("oracle_created");
		
			Timestamp ts;
			// Two creation time formats are accepted: a dash at index 10 marks the
			// yyyy-mm-dd-hh.mm.ss.ffffff form, converted by getTimeStampfromStringValue, and
			// anything else goes to Timestamp.valueOf, which expects yyyy-mm-dd
			// hh:mm:ss.fffffffff.
			if(oracleCreated.charAt(10) == '-')
				ts= getTimeStampfromStringValue(oracleCreated);
			else
				ts = Timestamp.valueOf(oracleCreated);
			
			Timestamp dateCreated =  ts;
			Timestamp dateModified =  ts;

			String sql = "INSERT INTO "
				+ IDBConstant.TABLE_GWFACTIVITYHISTORY
				+ " (ID,ACTIVITYUID,OPERATION,HISTORYTYPE,USERNAME,STATUS,OBJECTID1,OBJECTID2,DESCRIPTION,DATECREATED,DATEMODIFIED) "
				+ "VALUES (" + "?,?,?,?,?,?,?,?,?,?,?)";
				
			pstmt = conn.prepareStatement(sql);
                
			pstmt.setString(1, uid);
			pstmt.setString(2, activityuid);
			pstmt.setString(3, operation);
			pstmt.setString(4, historyType);
			pstmt.setString(5, user);
			pstmt.setString(6, activityState);
			pstmt.setString(7, referenceObjectGalUUID1);
			pstmt.setString(8, referenceObjectGalUUID2);
			pstmt.setString(9, description);
			pstmt.setTimestamp(10, dateCreated);
			pstmt.setTimestamp(11, dateModified);
			pstmt.executeUpdate();
		} catch (SQLException sqlexc) {
			log(sqlexc);
		} finally {
			closeStatement(pstmt);
		}
	}


	/**
	 * Writes one process history row for a process state change, with the process name as both
	 * object ids and a final status from GalHelperHistory, then hands the event to
	 * GalIOResolveHelper.manageProcessEvents on the shared connection and session. 21004, 21025
	 * and 21026 are stored as system generated. SQL errors are logged and swallowed, which also
	 * skips manageProcessEvents.
	 */
	protected void doGWFProcessHistoryInsert (ResultSet rs) throws Exception {

		PreparedStatement pstmt = null;
   
		int event = rs.getInt("EVENT");
		try {
			String uid = UUIDGenerator.getUUID();
			String user = rs.getString("user_name");
			String oid = rs.getString("PROCESS_ID");

			String operation = "changeofstatus";
			
			String historyType = "Userentered";

			String instanceUid =  rs.getString("PROCESS_NAME");
			String instancenumber = rs.getString("PROCESS_NAME");
			String description = ""; 
			String oracleCreated = rs.getString("oracle_created");
		
			Timestamp ts;
			if(oracleCreated.charAt(10) == '-')
				ts= getTimeStampfromStringValue(oracleCreated);
			else
				ts = Timestamp.valueOf(oracleCreated);
			
			Timestamp dateCreated =  ts;
			Timestamp dateModified =  ts;

			if((21004 == event) || (21025 == event) || (21026 == event))
				historyType = "Systemgenerated";

			// For 21005 the user comes from the process's 21038 audit row instead of this row;
			// only the first such row is read, and the query text is printed to standard output.
			if(event == 21005)
			{
				// take the user name from the 21038 event of the process
				String sqlUserName = "SELECT user_name from "
					+ IDBConstant.DB_TABLE_AUDIT
					+ " where PROCESS_ID = ? AND event=21038";
				System.out.println(sqlUserName);
				PreparedStatement Statement = null;
				ResultSet rset = null;
				Statement = conn.prepareStatement(sqlUserName);
				Statement.setString(1, oid);
				rset = Statement.executeQuery();
				if(rset != null)
				{		
					rset.next();
					user = rset.getString("user_name");
					System.out.println("Got the User Name from Event log of 21038 as "+user);
					rset.close();
					rset = null;
				}
				Statement.close();
				Statement = null;
			}
			if(user != null ) {
				user = user.toLowerCase();
			}
			else 
				user = "";

			// An empty initial status becomes 0 before the description is built from it.
			String initialStatus = GalHelperHistory.getInitialStatus(conn,oid);
			if(initialStatus.equals("") || initialStatus.equals(null)) 
				initialStatus = "0";
			String finalStatus = GalHelperHistory.getFinalStatusProcess(conn, instanceUid);
			if(21018 == event && "1".equals(finalStatus) || "6".equals(finalStatus) || "7".equals(finalStatus))
			{
				finalStatus = GalHelperHistory.getFinalStatusProcess(conn, instanceUid);
			}
			// The description joins initial and final status with no separator and is built before
			// an empty final status becomes 0: initial 2 with an empty final status gives
			// description 2 and status 0.
			description = initialStatus+finalStatus;
								
			if(finalStatus.equals("") || finalStatus.equals(null)) 
				finalStatus = "0";	
			String sql = "INSERT INTO "
				+ IDBConstant.TABLE_GWFPROCESSHISTORY
				+ " (ID,PROCESSUID,OPERATION,HISTORYTYPE,USERNAME,STATUS,OBJECTID1,OBJECTID2,DESCRIPTION,DATECREATED,DATEMODIFIED) "
				+ "VALUES (" + "?,?,?,?,?,?,?,?,?,?,?)";
				
			pstmt = conn.prepareStatement(sql);
                
			pstmt.setString(1, uid);
			pstmt.setString(2, oid);
			pstmt.setString(3, operation);
			pstmt.setString(4, historyType);
			pstmt.setString(5, user);
			pstmt.setString(6, finalStatus);
			pstmt.setString(7, instanceUid);
			pstmt.setString(8, instancenumber);
			pstmt.setString(9, description);
			pstmt.setTimestamp(10, dateCreated);
			pstmt.setTimestamp(11, dateModified);
			pstmt.executeUpdate();
			// Runs only after the history insert succeeded, since a SQL failure above jumps
			// straight to the catch.
			new GalIOResolveHelper().manageProcessEvents(conn,service,event,oid);
		} catch (SQLException sqlexc) {
			log(sqlexc);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Records an activity's input and output objects through GalIOResolveHelper: on 21006 it
	 * inserts both directions, on 21011 and 21012 it re-reads the outputs, inserts those not yet
	 * stored and updates the rest. The acting user is the activity starter or, when that is null,
	 * the process administrator. Every exception in the body is printed to standard error and
	 * swallowed.
	 */
	protected void doIOObjectResolve (ResultSet rs) throws Exception {
		int event = rs.getInt("EVENT");
		try {
			String oid = rs.getString("process_id");
			String ioObjectY = "";
			String ioObjectN = "";
			GalIOResolveHelper resolverObj = new GalIOResolveHelper(getService());
			// insert the input and output objects of the ready activity
			if (21006 == event)
			{
				log("$$$$$$$$$$$$$$$$$$$$$$$$"+event+"$$$$$$$$$$$$$$$$$$$$$$");
				String actuuid = rs.getString("ASSOCIATED_OBJECT");
				ActivityInstance activityInst = resolverObj.getActivityInstance(actuuid);
				// A null activity instance skips all inserts for this event without any log line.
				if (null != activityInst) {
					String user = activityInst.starter();
					if (null == user)
						user = activityInst.processAdmin();
					log("User is : "+user);
					ArrayList inputObjs = null;
					ArrayList inputObjArrayList = null;
					ArrayList outputObjs = null;
					ArrayList outputObjArrayList = null;
					//Get List of Input objects
					inputObjs = resolverObj.resolveIOObjectType(activityInst,"IN");
					//Get ColList of Input objects
					inputObjArrayList = resolverObj.createIOColsValueArray(conn,inputObjs,activityInst,oid,user,"IN");
					//insert Input objects to db
					resolverObj.insertIOObjectsToDB(conn,inputObjArrayList);
					//Get List of Output objects
					outputObjs = resolverObj.resolveIOObjectType(activityInst,"OUT");
					//Get ColList of Output objects
					outputObjArrayList = resolverObj.createIOColsValueArray(conn,outputObjs,activityInst,oid,user,"OUT");
					//insert Output objects to db
					resolverObj.insertIOObjectsToDB(conn,outputObjArrayList);
				}
			}
			//This code handles the update of output objects
			else if (21011 == event ||
				21012 == event)
			{
				ArrayList colListInsert = null;
				ArrayList colListUpdate = null;
				ArrayList OutputObjectList = null;
				HashMap returnU1 = null;
				ActivityInstance activityInstance = null;
				log("$$$$$$$$$$$$$$$$$$$$$$$$"+event+"$$$$$$$$$$$$$$$$$$$$$$");
				String actuuid = rs.getString("ASSOCIATED_OBJECT");
				activityInstance = resolverObj.getActivityInstance(actuuid);
				if (null != activityInstance)
				{
					String user = activityInstance.starter();
					if (null == user)
						user = activityInstance.processAdmin();
					log("User is : "+user);
					//Get List of output objects
					log("Start : Get List of output objects : ");
					OutputObjectList = resolverObj.getOutputObjectsToUpdate(activityInstance);
					log("End : Get List of output objects : "+OutputObjectList);
					// getIOObjectLists returns a map whose insert and update entries split the
					// outputs; each list is then expanded into column values before being written.
					returnU1 = resolverObj.getIOObjectLists(conn,OutputObjectList,oid,actuuid);
					colListInsert = (ArrayList)returnU1.get("insert");
					log("Get List of output objects to insert : "+colListInsert);
					//Get ColList of output objects
					colListInsert = resolverObj.createIOColsValueArray(conn,colListInsert,activityInstance,oid,user,"OUT");
					log("Get ColList of output objects to insert : "+colListInsert);
					//insert output objects to db
					resolverObj.insertIOObjectsToDB(conn,colListInsert);
					for(int i=0; i<colListInsert.size();i++)
						log("Inserting...."+colListInsert.get(i) +"");
					colListUpdate = (ArrayList)returnU1.get("update");
					log("Get List of output objects to update : "+colListUpdate);
					//Get ColList of output objects
					colListUpdate = resolverObj.createUpdateIOColsValueArray(conn,colListUpdate,activityInstance,oid,user,"OUT");
					log("Get ColList of output objects to update : "+colListUpdate);
					for(int i=0; i<colListUpdate.size();i++)
						log("Updating...."+colListUpdate.get(i) +"");
					//update output objects to db
					resolverObj.updateIOObjectsToDB(conn,colListUpdate);
				}
			}
		}
		catch (SQLException sqlexc){
			sqlexc.printStackTrace();
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Counts passes across all instances; doAPass increments it once per pass just before the rows
	 * are dispatched.
	 */
	private static int noPass = 0;

	/**
	 * Advances the wrapped cursor and dispatches each row to every listener in order. The
	 * DatabaseEvent carries the live result set, so listeners must read the current row during the
	 * call and not move the cursor. A listener's exception is printed and the next listener still
	 * runs; only cursor errors end the pass.
	 */
	protected void processResultSet(ResultSet resultSet) throws SQLException {
		try {
			while (resultSet.next()) {
				int eventType = resultSet.getInt("EVENT");
				DatabaseEvent event = new DatabaseEvent(eventType, resultSet);
				Iterator iterator = getListeners().iterator();
				while (iterator.hasNext()) {
					try {
						((DatabaseListener) iterator.next()).eventOccured(event);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		} catch (SQLException sqle) {
			log("Problem during processing the ResultSet");
			log(sqle);
			throw sqle;
		}
	}

	/**
	 * One polling cycle: pick the resume timestamp, select audit rows created after it in creation
	 * order using the dialect's timestamp form, dispatch them, then move the resume point to the
	 * newest accepted row and persist it through AuditDebug. If no row was accepted the old value
	 * is kept, so the next pass repeats the same query.
	 */
	private void doAPass() throws Exception {
		String sql = "";

		Statement Statement = null;
		ResultSet resultSet = null;
		Statement Statement2 = null;
		ResultSet resultSet2 = null;

		try {

			AuditDebug audit_debug = new AuditDebug();

			String lastPassDate = this.lastPassDate;
			// The field wins; AuditDebug is consulted only when it is null or blank. A
			// 10-character yyyy-mm-dd date is widened to midnight with six fraction digits, giving
			// the 26-character form used elsewhere.
			if ((null == lastPassDate) || ("".equals(lastPassDate.trim())))
				lastPassDate = audit_debug.getLastPass();
			if (lastPassDate.length() == 10)
				lastPassDate = lastPassDate + " 00:00:00.000000";
			log("");
			log("***** DO A PASS : " + lastPassDate + " *****");

			String columns = "EVENT, TEMPL_VALID_FROM, ACTIVITY_TYPE, ACTIVITY_STATE, ACTIVITY_RC,CONTAINER_CONTENT, PROCESS_NAME, PROCESS_ID, TOP_LVL_PROC_NAME,TOP_LVL_PROC_ID, PARENT_PROC_NAME, PARENT_PROC_ID, PROC_TEMPL_NAME,BLOCK_NAMES, USER_NAME, SECOND_USER_NAME, ACTIVITY_NAME, SECOND_ACT_NAME,COMMAND_PARAMETERS, ASSOCIATED_OBJECT, OBJECT_DESCRIPTION, PROGRAM_NAME,EXTERNAL_CONTEXT";
			if(isOracle())
				sql = "select "+IDBConstant.DB_AUDIT_SCHEMA+".timestamp_wf.as_string(created) as oracle_created, "
						+ columns
						+ " "
						+ "from "
						+ IDBConstant.DB_TABLE_AUDIT
						+ " "
						+ "where "
						+ IDBConstant.DB_AUDIT_SCHEMA+".timestamp_wf.as_string(created)> ? "
						+ "order by created";
			else//is DB2
				sql = "select created as oracle_created, " + columns + " "
				+ "from "+ IDBConstant.DB_TABLE_AUDIT
				+ " where created> ? order by created";
				
			PreparedStatement passStmt = conn.prepareStatement(sql);
			Statement = passStmt;
			// On Oracle the parameter is rewritten to yyyy-mm-dd-hh.mm.ss.ffffff to match the
			// string form of created, so the comparison is textual; otherwise it is bound as
			// given.
			passStmt.setString(1, isOracle() ? getOracleTimeStampfromStringValue(lastPassDate) : lastPassDate);
			resultSet = passStmt.executeQuery();
			// The wrapper filters rows later than now and remembers the newest created time it let
			// through; it must be the set that is dispatched so that getYoungest reflects exactly
			// the rows handed to listeners.
			SpecialAuditTrailResultSet instance = new SpecialAuditTrailResultSet(
					resultSet);
			noPass++;
			processResultSet(instance);

			closeResultSet(resultSet);
			resultSet = null;
			closeStatement(Statement);
			Statement = null;
			// Rows skipped as future are newer than youngest and so lie after the new resume
			// point, which means a later pass reads them again once they are no longer in the
			// future.
			Timestamp youngest = instance.getYoungest();
			if (null != youngest)
				lastPassDate = youngest.toString();

			// Timestamp.toString drops trailing zero fraction digits, so a value ending in .5
			// becomes .500000 after padding to 26 characters, keeping the textual comparison used
			// on Oracle consistent.
			while (lastPassDate.length() < 26)
				lastPassDate = lastPassDate + "0";
			log("Next Pass will be for: " + lastPassDate);
			// An exception earlier in the pass skips both the persisted value and the field
			// update, and it also ends the loop in startListening, so the previous resume point
			// stays in effect.
			audit_debug.logLastPass(lastPassDate);
			this.lastPassDate = lastPassDate;
		} catch (Exception ex) {
			log("Problem during a pass");
			log(ex);
			throw ex;
		} finally {
			closeStatement(Statement);
			closeResultSet(resultSet);
			closeStatement(Statement2);
			closeResultSet(resultSet2);
		}
	}

	/**
	 * Runs until an exception: connect, optionally clear the reporting tables, then alternate
	 * doAPass with a sleep of TIME_OUT_DELAY. Any failure, including one from a single pass, is
	 * logged and rethrown, ending the loop, and the connection is closed in finally.
	 */
	public void startListening() throws Exception {
		try {
			connect();
			log("Connected...");

			log("EPM Listener Running - (Type Ctrl-C to stop)");

			if (IDBConstant.DB_CLEAN_TABLES) {
				log("Warning! Tables will be Cleaned");
				cleanTables();
				log("Tables Cleaned");
			} else {
				log("Tables Cleaner function is disabled");
			}

			while (true) {
				doAPass();
				Thread.sleep(IDBConstant.TIME_OUT_DELAY);
			}
		} catch (Exception e) {
			log("Problem during listening");
			log(e);
			throw e;
		} finally {
			log("Closing connection : ");
			conn.close();
		}
	}

  /**
   * Converts yyyy-mm-dd-hh.mm.ss.ffffff into the yyyy-mm-dd hh:mm:ss.ffffff form Timestamp.valueOf
   * accepts by slicing fixed positions: date 0 to 9, hours 11 and 12, minutes 14 and 15, seconds
   * 17 and 18, fraction from 20. Input shorter than 20 characters makes substring throw.
   */
  public static Timestamp getTimeStampfromStringValue( String oracleCreated)
  {
    String yyyy = oracleCreated.substring(0,10);
    String hh   = oracleCreated.substring(11,13);
    String mm   = oracleCreated.substring(14,16);
    String ss   = oracleCreated.substring(17,19);
    String ssssss   = oracleCreated.substring(20);
    String fullDate = yyyy + " " +hh + ":" + mm + ":" + ss + "." +ssssss;
    return Timestamp.valueOf(fullDate);
  }

  /**
   * Reverse conversion for the query parameter: reads the same fixed positions, discards the
   * characters at indices 10, 13, 16 and 19, and rebuilds the value as yyyy-mm-dd-hh.mm.ss.ffffff.
   */
  public static String getOracleTimeStampfromStringValue( String oracleCreated)
  {
    String yyyy = oracleCreated.substring(0,10);
    String hh   = oracleCreated.substring(11,13);
    String mm   = oracleCreated.substring(14,16);
    String ss   = oracleCreated.substring(17,19);
    String ssssss   = oracleCreated.substring(20);
    String fullDate = yyyy + "-" +hh + "." + mm + "." + ss + "." +ssssss;
    return fullDate;
  }

  /**
   * A command-line argument, when present, is taken as the starting timestamp as given; otherwise
   * the value from AuditDebug is used, and without one the program prints usage and exits with
   * status 0. Exceptions, including the one that ends startListening, are logged and main returns.
   */
  public static void main(String[] args) {
		try {
			logger.log("Starting E-PM Listener...");
			AuditListener listener = new AuditListener();

			AuditDebug audit_debug = new AuditDebug();

			// if no args specified, check report.log
			if (0 == args.length) {
				String lastPassDate = audit_debug.getLastPass();
				logger.log("Date for the actual Pass:"+lastPassDate );
				boolean bHaveDate = ((null != lastPassDate)
					&& (false == "".equals(lastPassDate)));
				if (bHaveDate) {
					listener.lastPassDate = lastPassDate;
					listener.startListening();
				} else {
					logger.log("Cannot get the Date for last Pass from report.log");
					logger.log("Usage: java AuditListener <date> \n Where <date> is the date to start listening on AUDIT_TRAIL table. \n <date> format: 'yyyy-mm-dd'");
					System.exit(0);
				}
			} else {
				listener.lastPassDate = args[0];
				listener.startListening();
			}
		} catch (Exception ex) {
			logger.log(ex);
		}
	}

	/**
	 * Pairs an audit event code with the result set positioned on that row; the result set is the
	 * shared cursor, so an event is meaningful only while processResultSet is dispatching it.
	 */
	public static class DatabaseEvent {
		private int event;

		private ResultSet result_set;

		public DatabaseEvent(int event, ResultSet resultSet) {
			setEvent(event);
			setResultSet(resultSet);
		}

		public int getEvent() {
			return event;
		}

		public ResultSet getResultSet() {
			return result_set;
		}

		protected void setEvent(int event) {
			this.event = event;
		}

		protected void setResultSet(ResultSet resultSet) {
			result_set = resultSet;
		}
	}

	/**
	 * Called once per audit row with every code, so implementations filter on getEvent themselves;
	 * exceptions thrown here are printed by processResultSet and do not stop other listeners.
	 */
	public interface DatabaseListener {
		public void eventOccured(DatabaseEvent event) throws Exception;
	}

	/**
	 * Only logs 21017 and 21018; ProcessHistoryEvent writes the history rows for those codes.
	 */
	private class OnProcessCreate implements DatabaseListener {
		public void eventOccured(DatabaseEvent e) throws Exception {
			int event = e.getEvent();
			if ((21017 == event)||(21018 == event)) {
				logOnProcessCreate(event);
				ResultSet rset = e.getResultSet();
			}
		}
	}

	/**
	 * Only logs 21025, 21026 and 21005; ProcessHistoryEvent handles their history rows.
	 */
	private class OnProcessEnd implements DatabaseListener {
		public void eventOccured(DatabaseEvent e) throws Exception {
			int event = e.getEvent();
			if ((21025 == event)
				|| (21026 == event)||(21005 == event)) {
				logOnProcessEnd(event);
				ResultSet rset = e.getResultSet();
			}
		}
	}
	
	/**
	 * On 21006, looks up the process template name through the session; for the five listed
	 * template names it copies attachments from the creating process, then, if the activity's name
	 * is UpdateRoutingSlip ignoring case, attaches the routing slip action found in its input
	 * container.
	 */
	private class OnActivityReady implements DatabaseListener {
		/**
		 * Same logger name as the outer class; these fields shadow the outer logger fields inside
		 * this listener.
		 */
		private final String LOGGER_NAME = "AuditListener";
		private final Logger logger = Logger.getInstance(LOGGER_NAME);
		public void eventOccured(DatabaseEvent e) throws Exception {
			
			int event = e.getEvent();
			ResultSet rset = e.getResultSet();

			if (21006 == event) {
				System.out.println("IN Activity event*******Version1.0***********" +event);
				logOnActivityReady(event);
				String process_name = rset.getString("process_name");
				String oid = rset.getString("process_id");
				// getService may log on again first; the later calls use the service field
				// directly, which by then holds the session getService returned.
				String templName = ((getService().persistentProcessInstance(oid)).processTemplateName());
				if(templName.equalsIgnoreCase("fya") || templName.equalsIgnoreCase("fyi") || templName.equalsIgnoreCase("fyo")
						|| templName.equalsIgnoreCase("fyd") || templName.equalsIgnoreCase("fyr"))
					{
					doAttachmentInsertInTask(rset);
					}
				String actuuid = rset.getString("ASSOCIATED_OBJECT");
				
				System.out.println(" ASSOCIATED_OBJECT "+actuuid);
				logger.log(" ASSOCIATED_OBJECT "+actuuid);
				System.out.println(" service "+service);
				logger.log(" service "+service);
				service.refresh();
				if("UpdateRoutingSlip".equalsIgnoreCase((service.persistentActivityInstance(actuuid)).name())){
					System.out.println("doActivityAttachmentInsert to insert RS as Child Action******************" +event);
					logger.log("doActivityAttachmentInsert to insert RS as Child Action******************" +event);
					doActivityAttachmentInsert(rset);//Inserting Relation Info in the portal.GWFAttachment table.
				}
			}
		}
	}

	/**
	 * Only logs 21011 and 21012; output objects for those codes are handled by IOObjectResolver.
	 */
	private class OnActivityEnd implements DatabaseListener {
		public void eventOccured(DatabaseEvent e) throws Exception {
			int event = e.getEvent();
			ResultSet rset = e.getResultSet();

			if ((21011 == event)
				|| (21012 == event)) {
				logOnActivityEnd(event);
			}
		}
	}

	/**
	 * Only logs 21010; the ready email for the same row is sent afterwards by
	 * ActivityStartNotification.
	 */
	private class OnWorkItemCreated implements DatabaseListener {
		public void eventOccured(DatabaseEvent e) throws Exception {
			int event = e.getEvent();

			if (21010 == event) {
				logOnWorkItemCreated(event);
				ResultSet rset = e.getResultSet();
			}
		}
	}

	/**
	 * Mail listeners each react to one code and call the matching send method, whose errors are
	 * already swallowed; this one sends the activity ready mail on 21010.
	 */
	private class ActivityStartNotification implements DatabaseListener {
		public void eventOccured(DatabaseEvent e) throws Exception {
			int event = e.getEvent();
			
			if(21010 == event){
				logActivityStartNotification(event);
				ResultSet rset = e.getResultSet();
				sendActivityReadyEmail(rset);
				}
		}
	}
	
	/**
	 * Sends the transfer mail on 21009, after ActivityHistoryEvent has written the history row for
	 * the same row.
	 */
	private class TransferNotification implements DatabaseListener {
		public void eventOccured(DatabaseEvent e) throws Exception {
			int event = e.getEvent();
			
			if(21009 == event){
				logTransferNotification(event);
				ResultSet rset = e.getResultSet();
				sendTransferEmail(rset);
				}
		}
	}
	
	private class FirstNoticeNotification implements DatabaseListener {
		public void eventOccured(DatabaseEvent e) throws Exception {
			int event = e.getEvent();
			
			if(21008 == event){
				logFirstNoticeNotification(event);
				ResultSet rset = e.getResultSet();
				sendFirstNoticeEmail(rset);
				}
		}
	}
	
	private class SecondNoticeNotification implements DatabaseListener {
		public void eventOccured(DatabaseEvent e) throws Exception {
			int event = e.getEvent();
			
			if(21024 == event){
				logSecondNoticeNotification(event);
				ResultSet rset = e.getResultSet();
				sendSecondNoticeEmail(rset);
				}
		}
	}
	
	/**
	 * Routes the six user-action codes that doGWFActivityHistoryInsert maps to operation names.
	 */
	private class ActivityHistoryEvent implements DatabaseListener {
		public void eventOccured(DatabaseEvent e) throws Exception {
			int event = e.getEvent();

			if ((21022 == event)
				|| (21021 == event)
				|| (21023 == event)
				|| (21009 == event)
				|| (21012 == event)
				|| (21011 == event) )
				{
				logActivityHistoryEvent(event);
				ResultSet rset = e.getResultSet();
				doGWFActivityHistoryInsert(rset);
				}
		}
	}

	/**
	 * Routes ten process codes to doGWFProcessHistoryInsert, which also forwards each to
	 * GalIOResolveHelper.manageProcessEvents after the history insert.
	 */
	private class ProcessHistoryEvent implements DatabaseListener {
		public void eventOccured(DatabaseEvent e) throws Exception {
			int event = e.getEvent();

			if ((21017 == event)
				|| (21000 == event)
				|| (21018 == event)
				|| (21001 == event)
				|| (21002 == event)
				|| (21005 == event)
				|| (21020 == event)
				|| (21004 == event)
				|| (21025 == event)
				|| (21026 == event))
				{
				logProcessHistoryEvent(event);
				ResultSet rset = e.getResultSet();
				doGWFProcessHistoryInsert(rset);
				}
		}
	}

	/**
	 * Routes the codes doIOObjectResolve handles: 21006 for the inputs and outputs of a ready
	 * activity, 21011 and 21012 for output updates.
	 */
	private class IOObjectResolver implements DatabaseListener {
		public void eventOccured(DatabaseEvent e) throws Exception {
			int event = e.getEvent();

			if ((21006 == event)
				|| (21011 == event)
				|| (21012 == event)){
				logIOObjectResolver(event);
				ResultSet rset = e.getResultSet();
				doIOObjectResolve(rset);
			}
		}
	}

	/**
	 * Delegating ResultSet that changes only next: rows created after the current time, fixed when
	 * the wrapper is built, are logged and skipped, and the latest accepted created time is kept
	 * for doAPass. Every other method forwards to the wrapped set except the stubs at the end.
	 */
	private class SpecialAuditTrailResultSet implements ResultSet {
		private ResultSet result_set;

		/**
		 * Captured once in the constructor, so rows that become past during a long pass are still
		 * treated as future within it.
		 */
		private Timestamp now_in_gmt;

		private Timestamp youngest = null;

		public SpecialAuditTrailResultSet(ResultSet result_set) {
			this.result_set = result_set;
			setUpNow();
		}

		/**
		 * Shifts the current instant by the local zone and daylight offsets. With a total offset
		 * of minus five hours, tzo is -18000000 ms and the stored instant moves five hours later,
		 * so its local-time reading equals the UTC wall clock time.
		 */
		protected void setUpNow() {
			Calendar calendar = Calendar.getInstance();
			long tzo = calendar.get(Calendar.ZONE_OFFSET)
				+ calendar.get(Calendar.DST_OFFSET);
			long timeAsGMT = calendar.getTime().getTime();
			timeAsGMT -= tzo;
			now_in_gmt = new Timestamp(timeAsGMT);

		}

		public Timestamp getYoungest() {
			return youngest;
		}

		/**
		 * Orders by milliseconds first, then by nanoseconds, with a null counting as time 0 and 0
		 * nanos. Returns -1 or 1 on a millisecond difference and otherwise the raw nanosecond
		 * difference, so only the sign is meaningful.
		 */
		protected int compare(Timestamp first, Timestamp second) {
			int rc = 0;

			long millisecondsDiff = (null != first ? first.getTime() : 0)
				- (null != second ? second.getTime() : 0);
			if (0 > millisecondsDiff)
				rc = -1;
			if (0 < millisecondsDiff)
				rc = 1;

			if (0 != rc)
				return rc;

			rc = (null != first ? first.getNanos() : 0)
				- (null != second ? second.getNanos() : 0);
			return rc;
		}

		/**
		 * Reads each row's creation time in either format; future rows are skipped by calling next
		 * again, once more for each consecutive future row, and accepted rows raise youngest when
		 * their time is strictly newer.
		 */
		public boolean next() throws SQLException {
			boolean rc = result_set.next();
			if (rc) {
				String oracleCreated = getString("oracle_created");
				Timestamp created;
				if(oracleCreated.charAt(10) == '-')
					created = getTimeStampfromStringValue(oracleCreated);
				else
					created = Timestamp.valueOf(oracleCreated);

				// compare(now, created) below 0 means created is later than now; a row exactly at
				// now is accepted.
				boolean later = 0 > compare(now_in_gmt, created);
				if (later) {

					// log what this event in the future is about
					String c = getString("event");
                  
					String pn = getString("process_name");
					String pid = getString("process_id");
					String pl = getString("proc_templ_name");
                  
					String an = getString("activity_name");
					String at = getString("activity_type");
					String as = getString("activity_state");
                  
					String uid = getString("user_name");

					String message = "Event #" + c;
					message += " occured in the future (";
					message += created;
					message += " - now is ";
					message += now_in_gmt;
					message += ") ";
					message += "process name is \"" + pn + "\" (id=\"" + pid
						+ "\") of template \"" + pl + "\" ";
					message += "activity name is \"" + an
						+ "\" of type \"" + at + "\" in state \"" + as + "\" ";
					message += "by user " + uid;
					log(message);
					System.err.println(message);

					// this record does not count as it is in the future
					rc = next();
				} else {
					// True when no youngest is set yet or created is strictly newer; an equal time
					// leaves the stored instance unchanged.
					boolean bYoungest = ((null != youngest) && (0 <= compare(
						youngest, created)) ? false : true);
					if (bYoungest)
						youngest = created;
				}
			}
			return rc;
		}

		public boolean absolute(int row) throws SQLException {
			return result_set.absolute(row);
		}

		public void afterLast() throws SQLException {
			result_set.afterLast();
		}

		public void beforeFirst() throws SQLException {
			result_set.beforeFirst();
		}

		public void cancelRowUpdates() throws SQLException {
			result_set.cancelRowUpdates();
		}

		public void clearWarnings() throws SQLException {
			result_set.clearWarnings();
		}

		public void close() throws SQLException {
			result_set.close();
		}

		public void deleteRow() throws SQLException {
			result_set.deleteRow();
		}

		/**
		 * equals, hashCode and toString delegate as well, so in these calls the wrapper answers as
		 * the wrapped set would.
		 */
		public boolean equals(Object o) {
			return result_set.equals(o);
		}

		public int findColumn(String columnName) throws SQLException {
			return result_set.findColumn(columnName);
		}

		public boolean first() throws SQLException {
			return result_set.first();
		}

		public Array getArray(int i) throws SQLException {
			return result_set.getArray(i);
		}

		public Array getArray(String colName) throws SQLException {
			return result_set.getArray(colName);
		}

		public InputStream getAsciiStream(int columnIndex) throws SQLException {
			return result_set.getAsciiStream(columnIndex);
		}

		public InputStream getAsciiStream(String columnName)
			throws SQLException {
			return result_set.getAsciiStream(columnName);
		}

		public BigDecimal getBigDecimal(int columnIndex)
			throws SQLException {
			return result_set.getBigDecimal(columnIndex);
		}

		public BigDecimal getBigDecimal(int columnIndex, int scale)
			throws SQLException {
			return result_set.getBigDecimal(columnIndex, scale);
		}

		public BigDecimal getBigDecimal(String columnName)
			throws SQLException {
			return result_set.getBigDecimal(columnName);
		}

		public BigDecimal getBigDecimal(String columnName, int scale)
			throws SQLException {
			return result_set.getBigDecimal(columnName, scale);
		}

		public InputStream getBinaryStream(int columnIndex)
			throws SQLException {
			return result_set.getBinaryStream(columnIndex);
		}

		public InputStream getBinaryStream(String columnName)
			throws SQLException {
			return result_set.getBinaryStream(columnName);
		}

		public Blob getBlob(int i) throws SQLException {
			return result_set.getBlob(i);
		}

		public Blob getBlob(String colName) throws SQLException {
			return result_set.getBlob(colName);
		}

		public boolean getBoolean(int columnIndex) throws SQLException {
			return result_set.getBoolean(columnIndex);
		}

		public boolean getBoolean(String columnName) throws SQLException {
			return result_set.getBoolean(columnName);
		}

		public byte getByte(int columnIndex) throws SQLException {
			return result_set.getByte(columnIndex);
		}

		public byte getByte(String columnName) throws SQLException {
			return result_set.getByte(columnName);
		}

		public byte[] getBytes(int columnIndex) throws SQLException {
			return result_set.getBytes(columnIndex);
		}

		public byte[] getBytes(String columnName) throws SQLException {
			return result_set.getBytes(columnName);
		}

		public Reader getCharacterStream(int columnIndex) throws SQLException {
			return result_set.getCharacterStream(columnIndex);
		}

		public Reader getCharacterStream(String columnName)
			throws SQLException {
			return result_set.getCharacterStream(columnName);
		}

		public Clob getClob(int i) throws SQLException {
			return result_set.getClob(i);
		}

		public Clob getClob(String colName) throws SQLException {
			return result_set.getClob(colName);
		}

		public int getConcurrency() throws SQLException {
			return result_set.getConcurrency();
		}

		public String getCursorName() throws SQLException {
			return result_set.getCursorName();
		}

		public Date getDate(int columnIndex) throws SQLException {
			return result_set.getDate(columnIndex);
		}

		public Date getDate(int columnIndex, Calendar cal) throws SQLException {
			return result_set.getDate(columnIndex, cal);
		}

		public Date getDate(String columnName) throws SQLException {
			return result_set.getDate(columnName);
		}

		public Date getDate(String columnName, Calendar cal)
			throws SQLException {
			return result_set.getDate(columnName, cal);
		}

		public double getDouble(int columnIndex) throws SQLException {
			return result_set.getDouble(columnIndex);
		}

		public double getDouble(String columnName) throws SQLException {
			return result_set.getDouble(columnName);
		}

		public int getFetchDirection() throws SQLException {
			return result_set.getFetchDirection();
		}

		public int getFetchSize() throws SQLException {
			return result_set.getFetchSize();
		}

		public float getFloat(int columnIndex) throws SQLException {
			return result_set.getFloat(columnIndex);
		}

		public float getFloat(String columnName) throws SQLException {
			return result_set.getFloat(columnName);
		}

		public int getInt(int columnIndex) throws SQLException {
			return result_set.getInt(columnIndex);
		}

		public int getInt(String columnName) throws SQLException {
			return result_set.getInt(columnName);
		}

		public long getLong(int columnIndex) throws SQLException {
			return result_set.getLong(columnIndex);
		}

		public long getLong(String columnName) throws SQLException {
			return result_set.getLong(columnName);
		}

		public ResultSetMetaData getMetaData() throws SQLException {
			return result_set.getMetaData();
		}

		public Object getObject(int columnIndex) throws SQLException {
			return result_set.getObject(columnIndex);
		}

		public Object getObject(int i, Map map) throws SQLException {
			return result_set.getObject(i, map);
		}

		public Object getObject(String columnName) throws SQLException {
			return result_set.getObject(columnName);
		}

		public Object getObject(String colName, Map map)
			throws SQLException {
			return result_set.getObject(colName, map);
		}
  
		public Ref getRef(int i) throws SQLException {
			return result_set.getRef(i);
		}

		public Ref getRef(String colName) throws SQLException {
			return result_set.getRef(colName);
		}

		public int getRow() throws SQLException {
			return result_set.getRow();
		}

		public short getShort(int columnIndex) throws SQLException {
			return result_set.getShort(columnIndex);
		}

		public short getShort(String columnName) throws SQLException {
			return result_set.getShort(columnName);
		}

		public Statement getStatement() throws SQLException {
			return result_set.getStatement();
		}

		public String getString(int columnIndex) throws SQLException {
			return result_set.getString(columnIndex);
		}

		public String getString(String columnName) throws SQLException {
			return result_set.getString(columnName);
		}

		public Time getTime(int columnIndex) throws SQLException {
			return result_set.getTime(columnIndex);
		}

		public Time getTime(int columnIndex, Calendar cal) throws SQLException {
			return result_set.getTime(columnIndex, cal);
		}

		public Time getTime(String columnName) throws SQLException {
			return result_set.getTime(columnName);
		}

		public Time getTime(String columnName, Calendar cal)
			throws SQLException {
			return result_set.getTime(columnName, cal);
		}

		public Timestamp getTimestamp(int columnIndex) throws SQLException {
			return result_set.getTimestamp(columnIndex);
		}

		public Timestamp getTimestamp(int columnIndex, Calendar cal)
			throws SQLException {
			return result_set.getTimestamp(columnIndex, cal);
		}

		public Timestamp getTimestamp(String columnName) throws SQLException {
			return result_set.getTimestamp(columnName);
		}

		public Timestamp getTimestamp(String columnName, Calendar cal)
			throws SQLException {
			return result_set.getTimestamp(columnName, cal);
		}

		public int getType() throws SQLException {
			return result_set.getType();
		}

		public InputStream getUnicodeStream(int columnIndex)
			throws SQLException {
			return result_set.getUnicodeStream(columnIndex);
		}

		public InputStream getUnicodeStream(String columnName)
			throws SQLException {
			return result_set.getUnicodeStream(columnName);
		}

		public SQLWarning getWarnings() throws SQLException {
			return result_set.getWarnings();
		}

		public int hashCode() {
			return result_set.hashCode();
		}

		public void insertRow() throws SQLException {
			result_set.insertRow();
		}

		public boolean isAfterLast() throws SQLException {
			return result_set.isAfterLast();
		}

		public boolean isBeforeFirst() throws SQLException {
			return result_set.isBeforeFirst();
		}

		public boolean isFirst() throws SQLException {
			return result_set.isFirst();
		}

		public boolean isLast() throws SQLException {
			return result_set.isLast();
		}

		public boolean last() throws SQLException {
			return result_set.last();
		}

		public void moveToCurrentRow() throws SQLException {
			result_set.moveToCurrentRow();
		}

		public void moveToInsertRow() throws SQLException {
			result_set.moveToInsertRow();
		}

		public boolean previous() throws SQLException {
			return result_set.previous();
		}

		public void refreshRow() throws SQLException {
			result_set.refreshRow();
		}

		public boolean relative(int rows) throws SQLException {
			return result_set.relative(rows);
		}

		public boolean rowDeleted() throws SQLException {
			return result_set.rowDeleted();
		}

		public boolean rowInserted() throws SQLException {
			return result_set.rowInserted();
		}

		public boolean rowUpdated() throws SQLException {
			return result_set.rowUpdated();
		}

		public void setFetchDirection(int direction) throws SQLException {
			result_set.setFetchDirection(direction);
		}

		public void setFetchSize(int rows) throws SQLException {
			result_set.setFetchSize(rows);
		}

		public String toString() {
			return result_set.toString();
		}

		public void updateAsciiStream(int columnIndex, InputStream x, int length)
			throws SQLException {
			result_set.updateAsciiStream(columnIndex, x, length);
		}

		public void updateAsciiStream(String columnName, InputStream x,
			int length) throws SQLException {
			result_set.updateAsciiStream(columnName, x, length);
		}

		public void updateBigDecimal(int columnIndex, BigDecimal x)
			throws SQLException {
			result_set.updateBigDecimal(columnIndex, x);
		}

		public void updateBigDecimal(String columnName, BigDecimal x)
			throws SQLException {
			result_set.updateBigDecimal(columnName, x);
		}

		public void updateBinaryStream(int columnIndex, InputStream x,
			int length) throws SQLException {
			result_set.updateBinaryStream(columnIndex, x, length);
		}

		public void updateBinaryStream(String columnName, InputStream x,
			int length) throws SQLException {
			result_set.updateBinaryStream(columnName, x, length);
		}

		public void updateBoolean(int columnIndex, boolean x)
			throws SQLException {
			result_set.updateBoolean(columnIndex, x);
		}

		public void updateBoolean(String columnName, boolean x)
			throws SQLException {
			result_set.updateBoolean(columnName, x);
		}

		public void updateByte(int columnIndex, byte x) throws SQLException {
			result_set.updateByte(columnIndex, x);
		}

		public void updateByte(String columnName, byte x) throws SQLException {
			result_set.updateByte(columnName, x);
		}

		public void updateBytes(int columnIndex, byte[] x) throws SQLException {
			result_set.updateBytes(columnIndex, x);
		}

		public void updateBytes(String columnName, byte[] x)
			throws SQLException {
			result_set.updateBytes(columnName, x);
		}

		public void updateCharacterStream(int columnIndex, Reader x, int length)
			throws SQLException {
			result_set.updateCharacterStream(columnIndex, x, length);
		}

		public void updateCharacterStream(String columnName, Reader reader,
			int length) throws SQLException {
			result_set.updateCharacterStream(columnName, reader, length);
		}

		public void updateDate(int columnIndex, Date x) throws SQLException {
			result_set.updateDate(columnIndex, x);
		}

		public void updateDate(String columnName, Date x) throws SQLException {
			result_set.updateDate(columnName, x);
		}

		public void updateDouble(int columnIndex, double x)
			throws SQLException {
			result_set.updateDouble(columnIndex, x);
		}

		public void updateDouble(String columnName, double x)
			throws SQLException {
			result_set.updateDouble(columnName, x);
		}

		public void updateFloat(int columnIndex, float x) throws SQLException {
			result_set.updateFloat(columnIndex, x);
		}

		public void updateFloat(String columnName, float x)
			throws SQLException {
			result_set.updateFloat(columnName, x);
		}

		public void updateInt(int columnIndex, int x) throws SQLException {
			result_set.updateInt(columnIndex, x);
		}

		public void updateInt(String columnName, int x) throws SQLException {
			result_set.updateInt(columnName, x);
		}

		public void updateLong(int columnIndex, long x) throws SQLException {
			result_set.updateLong(columnIndex, x);
		}

		public void updateLong(String columnName, long x) throws SQLException {
			result_set.updateLong(columnName, x);
		}

		public void updateNull(int columnIndex) throws SQLException {
			result_set.updateNull(columnIndex);
		}

		public void updateNull(String columnName) throws SQLException {
			result_set.updateNull(columnName);
		}

		public void updateObject(int columnIndex, Object x)
			throws SQLException {
			result_set.updateObject(columnIndex, x);
		}

		public void updateObject(int columnIndex, Object x, int scale)
			throws SQLException {
			result_set.updateObject(columnIndex, x, scale);
		}

		public void updateObject(String columnName, Object x)
			throws SQLException {
			result_set.updateObject(columnName, x);
		}

		public void updateObject(String columnName, Object x, int scale)
			throws SQLException {
			result_set.updateObject(columnName, x, scale);
		}

		public void updateRow() throws SQLException {
			result_set.updateRow();
		}

		public void updateShort(int columnIndex, short x) throws SQLException {
			result_set.updateShort(columnIndex, x);
		}

		public void updateShort(String columnName, short x)
			throws SQLException {
			result_set.updateShort(columnName, x);
		}

		public void updateString(int columnIndex, String x)
			throws SQLException {
			result_set.updateString(columnIndex, x);
		}

		public void updateString(String columnName, String x)
			throws SQLException {
			result_set.updateString(columnName, x);
		}

		public void updateTime(int columnIndex, Time x) throws SQLException {
			result_set.updateTime(columnIndex, x);
		}

		public void updateTime(String columnName, Time x) throws SQLException {
			result_set.updateTime(columnName, x);
		}

		public void updateTimestamp(int columnIndex, Timestamp x)
			throws SQLException {
			result_set.updateTimestamp(columnIndex, x);
		}

		public void updateTimestamp(String columnName, Timestamp x)
			throws SQLException {
			result_set.updateTimestamp(columnName, x);
		}

		public boolean wasNull() throws SQLException {
			return result_set.wasNull();
		}

		/**
		 * These update methods for array, clob, blob and ref columns do nothing and are not
		 * forwarded to the wrapped set.
		 */
		public void updateArray(String columnName, Array x)
			throws SQLException {
		}

		public void updateArray(int columnIndex, Array x)
			throws SQLException {
		}

		public void updateClob(String columnName, Clob x) throws SQLException {
		}

		public void updateClob(int columnIndex, Clob x) throws SQLException {
		}

		public void updateBlob(String columnName, Blob x) throws SQLException {
		}

		public void updateBlob(int columnIndex, Blob x) throws SQLException {
		}

		public void updateRef(String columnName, Ref x) throws SQLException {
		}

		public void updateRef(int columnIndex, Ref x) throws SQLException {
		}

		/**
		 * getURL returns null without consulting the wrapped set.
		 */
		public URL getURL(String columnName) throws SQLException {
			return null;
		}

		public URL getURL(int columnIndex) throws SQLException {
			return null;
		}

		// JDBC 4 methods (Java 6 and 7), not supported either
		public java.sql.RowId getRowId(int columnIndex) throws SQLException { return null; }
		/**
		 * These members are not forwarded either: getters return null, getHoldability 0, isClosed
		 * and isWrapperFor false, and updaters do nothing, so isClosed reports false even after
		 * close.
		 */
		public java.sql.RowId getRowId(String columnName) throws SQLException { return null; }
		public void updateRowId(int columnIndex, java.sql.RowId x) throws SQLException { }
		public void updateRowId(String columnName, java.sql.RowId x) throws SQLException { }
		public int getHoldability() throws SQLException { return 0; }
		public boolean isClosed() throws SQLException { return false; }
		public void updateNString(int columnIndex, String x) throws SQLException { }
		public void updateNString(String columnName, String x) throws SQLException { }
		public void updateNClob(int columnIndex, java.sql.NClob x) throws SQLException { }
		public void updateNClob(String columnName, java.sql.NClob x) throws SQLException { }
		public java.sql.NClob getNClob(int columnIndex) throws SQLException { return null; }
		public java.sql.NClob getNClob(String columnName) throws SQLException { return null; }
		public java.sql.SQLXML getSQLXML(int columnIndex) throws SQLException { return null; }
		public java.sql.SQLXML getSQLXML(String columnName) throws SQLException { return null; }
		public void updateSQLXML(int columnIndex, java.sql.SQLXML x) throws SQLException { }
		public void updateSQLXML(String columnName, java.sql.SQLXML x) throws SQLException { }
		public String getNString(int columnIndex) throws SQLException { return null; }
		public String getNString(String columnName) throws SQLException { return null; }
		public Reader getNCharacterStream(int columnIndex) throws SQLException { return null; }
		public Reader getNCharacterStream(String columnName) throws SQLException { return null; }
		public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException { }
		public void updateNCharacterStream(String columnName, Reader x, long length) throws SQLException { }
		public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException { }
		public void updateAsciiStream(String columnName, InputStream x, long length) throws SQLException { }
		public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException { }
		public void updateBinaryStream(String columnName, InputStream x, long length) throws SQLException { }
		public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException { }
		public void updateCharacterStream(String columnName, Reader x, long length) throws SQLException { }
		public void updateBlob(int columnIndex, InputStream x, long length) throws SQLException { }
		public void updateBlob(String columnName, InputStream x, long length) throws SQLException { }
		public void updateClob(int columnIndex, Reader x, long length) throws SQLException { }
		public void updateClob(String columnName, Reader x, long length) throws SQLException { }
		public void updateNClob(int columnIndex, Reader x, long length) throws SQLException { }
		public void updateNClob(String columnName, Reader x, long length) throws SQLException { }
		public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException { }
		public void updateNCharacterStream(String columnName, Reader x) throws SQLException { }
		public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException { }
		public void updateAsciiStream(String columnName, InputStream x) throws SQLException { }
		public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException { }
		public void updateBinaryStream(String columnName, InputStream x) throws SQLException { }
		public void updateCharacterStream(int columnIndex, Reader x) throws SQLException { }
		public void updateCharacterStream(String columnName, Reader x) throws SQLException { }
		public void updateBlob(int columnIndex, InputStream x) throws SQLException { }
		public void updateBlob(String columnName, InputStream x) throws SQLException { }
		public void updateClob(int columnIndex, Reader x) throws SQLException { }
		public void updateClob(String columnName, Reader x) throws SQLException { }
		public void updateNClob(int columnIndex, Reader x) throws SQLException { }
		public void updateNClob(String columnName, Reader x) throws SQLException { }
		public <T> T getObject(int columnIndex, Class<T> type) throws SQLException { return null; }
		public <T> T getObject(String columnName, Class<T> type) throws SQLException { return null; }
		public <T> T unwrap(Class<T> iface) throws SQLException { return null; }
		public boolean isWrapperFor(Class<?> iface) throws SQLException { return false; }
	}

	private String getAdapter(String endpoint) {

		if (endpoint.startsWith("PortalUID")) {
			endpoint = endpoint.substring(endpoint.indexOf('/') + 2);
			endpoint = endpoint.substring(endpoint.indexOf('/') + 1);
			return endpoint.substring(0, endpoint.indexOf('/'));
		}
		if (endpoint.startsWith("UID")) {
			endpoint = endpoint.substring(endpoint.indexOf('/') + 1);
			return endpoint.substring(0, endpoint.indexOf('/'));
		}
		return "";
	}

	/**
	 * Inserts one GWFATTACHMENT row per relation named Attachment, ignoring case, as a single
	 * batch; with no such relation nothing is written and false is returned. The creator is the
	 * session's user id and both date columns use the database's current UTC time expression,
	 * chosen by whether the driver name contains DB2. Any failure is rethrown as GalException.
	 */
	public boolean populateAttachments(String processUID, GalRelationObject[] rels, String processName, String activityUID, String activityName, boolean isChildAction) throws Exception {
		try {
			boolean retVal = false;
			Vector allQueryVals = new Vector();
			GalRelationObject tempGalRel = null;
			String objectPortalUID	= "";
			String objectUUID		= "";
			String objectType		= "";
			String controlledBy     = service.userID();
			String description = null != processName
				? "Attachment made in Process : " + processName
				: "The Process Name was not found";
			System.out.println("|==>inside AuditListener::populateAttachments");
			System.out.println("|==>About to set the timestamp value..");
			String db_driver = IDBConstant.DB_DRIVER_NAME;
			System.out.println("|==>db_driver="+db_driver);
			String timestampStr="";
			if(db_driver.indexOf("DB2") > -1){
				System.out.println("inside db_driver=DB2");
				timestampStr = "CURRENT TIMESTAMP - CURRENT TIMEZONE";
			}
			else{
				System.out.println("inside db_driver=ORACLE");
				timestampStr = "CAST(SYS_EXTRACT_UTC(CURRENT_TIMESTAMP)as DATE)";
			}
			System.out.println("|==>timestampStr="+timestampStr);
			for(int i=0; i<rels.length; i++)
			{
				if(rels[i].getRelationName().equalsIgnoreCase("Attachment"))	{
					tempGalRel = rels[i];
					objectPortalUID = tempGalRel.getObjectPortalUID();
					objectType = tempGalRel.getObjectType();
					objectUUID = UUIDGenerator.getUUID();
					// The objectUUID column keeps the portal uid only for the one adapter name
					// compared below and is emptied for all others; every row keeps the full uid
					// in the column after objectUUID.
					String adapter = getAdapter(objectPortalUID);
					String tempportal = objectPortalUID;
					
					// only ENOVIA objects keep their portal uid as object UUID
					if(!adapter.equals("ENOVIA"))
						objectPortalUID = "";

					log("The activity uid "+activityUID);

					// Fifteen values in column order for the fifteen placeholders: id,
					// activityUID, processUID, objectUUID, the full uid, adapter, type,
					// description, creator, then checkLifecycle false, isChildAction, an empty
					// controller, isControlled false, process and activity names; the two date
					// columns take SQL expressions and no parameter.
					allQueryVals.add(new String[] { objectUUID, activityUID, processUID, objectPortalUID, tempportal,
						adapter, objectType, description, controlledBy, "false", String.valueOf(isChildAction), "",
						"false", processName, activityName });
				}
			}

			if(allQueryVals.size() !=0)
			{
				String query = "INSERT INTO " + IDBConstant.SCHEMA +".GWFATTACHMENT"
				+ " ( ID, activityUID, processUID, objectUUID, NONENOVIAPORTALUID, ADAPTER, attachObjType, description, creator, datecreated, datemodified, " +
				"checkLifecycle, isChildAction, controller, isControlled, PROCESSNAME, ACTIVITYNAME)"			
				+ " VALUES (?,?,?,?,?,?,?,?,?," + timestampStr + "," + timestampStr + ",?,?,?,?,?,?)";
				try
				{
					PreparedStatement s = conn.prepareStatement(query);
					// one insert per attachment
					for(int i = 0 ; i<allQueryVals.size() ; i++){
						String[] values = (String[]) allQueryVals.elementAt(i);
						// String.valueOf turns a null entry into the text null, so a null process
						// name is stored as that text.
						for(int j = 0; j < values.length; j++)
							s.setString(j + 1, String.valueOf(values[j]));
						s.addBatch();
						System.out.println("Values to be inserted : " +query+Arrays.asList(values));
						log("Values to be inserted : " +query+Arrays.asList(values));
					}
					int[] aResults = s.executeBatch();
					s.close();
					// Success is judged only by executeBatch returning an array; the per-row
					// counts inside it are not examined.
					if(null!=aResults)
					{
						retVal = true;
					}
					else
					{
						retVal = false;
					}
				}
				catch (SQLException e)
				{
					// Prefers the chained next exception, when present, as the message of the
					// GalException.
					SQLException cause = null != e.getNextException() ? e.getNextException() : e;
					cause.printStackTrace();
					throw new GalException("E1001",cause.getMessage());
				}
				catch(Exception fe)
				{
					throw new GalException(fe.getMessage());
				}
			}

			return retVal;
		}catch(Exception e){
			System.out.println("[GalCreateAndStartInstanceTrigger]Exception in populateAttachments: "+e.getMessage());
			throw new GalException(e.getMessage());
		}
	}

	/**
	 * Reads the activity's input container, flattens it with getContainerData and returns a list
	 * with the value of the first element whose dotted name contains key, or an empty list when
	 * none matches or any exception occurs.
	 */
	private ArrayList getattachmentUUID(String actUUID,String key){
		ActivityInstance actInstance = null;
		ReadOnlyContainer inContainer = null;
		int leafCount = 0;
		String innerData = null;
		ArrayList data = null;
		String containerElName=null;
		String elementValue =null;
		ArrayList attchRSActionUUID = new ArrayList();

		try
		{
			//get the activity instance
			actInstance = service.persistentActivityInstance(actUUID);
			inContainer = actInstance.inContainer();
			inContainer.structMembers();
			actInstance.inContainerName();
			data = new ArrayList();
			new ArrayList();
			// The flattened list is indexed from 0 up to the container's leafCount, which assumes
			// one entry per leaf in container order.
			ArrayList inCD_list = getContainerData(data,new StringBuffer(1024),"IN","",inContainer.structMembers(),inContainer);
			leafCount = inContainer.leafCount();
			innerData = "";
			for(int i=0;i<leafCount;i++){
				ContainerData inCD = (ContainerData)inCD_list.get(i);
				containerElName = inCD.getElementName();
				System.out.println("Element Name :"+containerElName);
				if(containerElName.lastIndexOf(key)>-1){
					System.out.println("Element Name and key :"+containerElName+" : "+key);
					elementValue = inCD.getElementValue();
					System.out.println("Element Value :"+elementValue);
					if(null==(elementValue.trim()) && ""==(elementValue.trim()))
						return attchRSActionUUID;
					attchRSActionUUID.add(elementValue);
					return attchRSActionUUID;
				}
			}
			return attchRSActionUUID;
		}catch(Exception e){
			e.printStackTrace();
			return attchRSActionUUID;
		}
	}

	/**
	 * Attaches the routing slip action id stored in the activity's input container to this
	 * activity as a child-action attachment of type Action_Design. The call passes the process id
	 * as processUID, the ASSOCIATED_OBJECT id as activityUID and the activity's full name as
	 * activityName. Every exception is swallowed without a log line.
	 */
	protected void doActivityAttachmentInsert(ResultSet rs){
		try{
			String oid = rs.getString("process_id");
			String processName = rs.getString("process_name");
			String actName = rs.getString("ASSOCIATED_OBJECT");
			System.out.println("[doActivityAttachmentInsert] activityUID :"+actName);
			log("[doActivityAttachmentInsert] activityUID :"+actName);
			String processUUID = (service.persistentActivityInstance(actName)).fullName();
			ArrayList attachedObjects = getattachmentUUID(actName,"ENORoutingSlipActionUUID");
			System.out.println("attachmentUUID :"+attachedObjects);
			log("attachmentUUID :"+attachedObjects);
			String attachmentUUID = "";
			for(int i=0;i<attachedObjects.size();i++){
				attachmentUUID = (String)attachedObjects.get(i);
				if(null != attachmentUUID  && !attachmentUUID.equals("")){
					GalRelationObject rel = new GalRelationObject();
					rel.setObjectPortalUID(attachmentUUID);
					rel.setObjectType("Action_Design");
					rel.setRelationName("Attachment");
					GalRelationObject[] rels = new GalRelationObject[]{rel};
					//Attach the Routing Slip Action UUID with the Activity UID.
					populateAttachments(oid,rels,processName,actName,processUUID,true);
				}
			}
		}catch(Exception e){
		}
	 }

	/**
	 * Walks container elements recursively and appends one ContainerData per leaf to data, naming
	 * leaves by dotted paths with array indexes, so member 2 of array field b inside struct A is
	 * named A.b[2]. Struct elements add their leaves through getElementData's recursive call; an
	 * FmcException stops the walk and returns what was collected.
	 */
	private ArrayList getContainerData(ArrayList data,StringBuffer buffer,String direction, String prefix, ContainerElement[] elements,Container innerContainer)
	{
		try
		{
			for(int index = 0; elements != null && index < elements.length ; index++)
			{
				ContainerElement element = elements[index];
				String elementName = element.name() ;
				if(prefix.length() > 0)
				{
					elementName = prefix + "." + elementName;
				}
				if(element.isArray()==false)
				{
					ContainerData elementObj = getElementData(data,buffer,direction,elementName,element,innerContainer);
					// The holder is added only if it has a non-blank name; for a struct element
					// nothing sets a name on it.
					if(!elementObj.getElementName().trim().equals(""))
						data.add(elementObj);
				}
				else
				{
					ContainerElement[] members = element.arrayElements();
					for(int i=0; members != null && i < members.length; i++)
					{
						ContainerData elementObj = getElementData(data,buffer,direction,elementName + "[" + i + "]",members[i],innerContainer);
						if(!elementObj.getElementName().trim().equals(""))
							data.add(elementObj);
					}
				}
			}
			return data;
		}catch(FmcException e)
		{
			return data;
		}
	}

	/**
	 * Fills a holder for a leaf with name, type and a value escaped by toHTMLText, while struct
	 * elements are expanded into data and return an unnamed holder. Both direction branches
	 * perform the same steps, and the value is set whether or not innerContainer has an element of
	 * that name, either in the try or in finally.
	 */
	private ContainerData getElementData(ArrayList data,StringBuffer buffer,String direction,String elementName,ContainerElement element,Container innerContainer)
	{
		ContainerData elementObj = new ContainerData();
		try
		{
			if(element.isStruct())
			{
				getContainerData(data,buffer,direction,elementName,element.structMembers(),innerContainer);
			}
			else
			{
				if(direction.equals("OUT"))
				{
					elementObj.setElementName(elementName);
					elementObj.setElementType(element.type());
					String elementValue = getMemberValue(element, "");
					boolean notinIn = true;
					try
					{
						if(innerContainer != null)
						{
							if(innerContainer.getElement(elementName) != null)
							{
								elementObj.setElementValue(toHTMLText(elementValue));
								notinIn = false;
							}
						}
					}catch(FmcException e)
					{
					}
					finally
					{
						if(notinIn == true)
						{
							elementObj.setElementValue(toHTMLText(elementValue));
						}
					}
				}
				else
				{
					elementObj.setElementName(elementName);
					elementObj.setElementType(element.type());

					String elementValue = getMemberValue(element, "");
					boolean notinIn = true;
					try
					{
						if(innerContainer != null)
						{
							if(innerContainer.getElement(elementName) != null)
							{
								elementObj.setElementValue(toHTMLText(elementValue));
								notinIn = false;
							}
						}
					}catch(FmcException e)
					{
					}
					finally
					{
						if(notinIn == true)
						{
							elementObj.setElementValue(toHTMLText(elementValue));
						}
					}
				}
			}
		}
		catch(FmcException e)
		{
		}
		return elementObj;
	}

	/**
	 * Drops tabs, line feeds and carriage returns, escapes less-than, greater-than, ampersand and
	 * double quote as entities, keeps other characters from space through code 127, and writes the
	 * rest as decimal references, so code 233 becomes &#233; and code 31 becomes &#31;.
	 */
	private String toHTMLText(String text)
	{
		StringBuffer buffer = new StringBuffer(text.length());
		for(int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '\t' :
				case '\n' :
				case '\r' :
				break;
				case '<' : // '<'
					buffer.append("&lt;");
				break;
				case '>' : // '>'
					buffer.append("&gt;");
				break;
				case '&' : // '&'
					buffer.append("&amp;");
				break;
				case '"' : // '"'
					buffer.append("&quot;");
				break;
				default:
					if(c >= ' ' && c <= '\177')
					{
						buffer.append(c);
					}
					else
					{
						buffer.append("&#");
						buffer.append(String.valueOf((int) c));
						buffer.append(";");
					}
				break;
			}
		}
		return buffer.toString();
	}

	/**
	 * Returns the element's value as text for STRING, LONG and FLOAT types, and defaultValue for a
	 * null element, BINARY or any other type. An FmcException with rc 113 also yields
	 * defaultValue; other FmcExceptions propagate.
	 */
	private String getMemberValue(ContainerElement element, String defaultValue) throws FmcException
	{
		try
		{
			if(element == null)
			{
				return defaultValue;
			}
			if(element.type().equals("STRING"))
			{
				return element.getString();
			}
			if(element.type().equals("LONG"))
			{
				// LONG values print as plain integers, while FLOAT values print in Double form, so
				// a float value of 1 becomes 1.0.
				return (new Integer(element.getLong())).toString();
			}
			if(element.type().equals("FLOAT"))
			{
				return (new Double(element.getDouble())).toString();
			}
			if(element.type().equals("BINARY"))
			{
				return defaultValue;
			}
		}
		catch(FmcException e)
		{
			if(e.rc != 113)
			{
				throw e;
			}
		}
		return defaultValue;
	}

	/**
	 * Copies attachments from another process: reads the EPMProcessCreatorProcessName value from
	 * the activity's input container, loads every GWFATTACHMENT row whose PROCESSNAME equals it,
	 * and inserts them for this process and activity as non-child attachments. Exceptions are
	 * printed and swallowed.
	 */
	protected void doAttachmentInsertInTask(ResultSet rs) {
		String processID = "PROCESSNAME";
		String activityID = "ACTIVITYNAME";
		try {
			String oid = rs.getString("process_id");
			String processName = rs.getString("process_name");
			String actName = rs.getString("ASSOCIATED_OBJECT");
			String processUUID = (service.persistentActivityInstance(actName)).fullName();
			ArrayList creatorProcessIdList = getattachmentUUID(actName,"EPMProcessCreatorProcessName");
			System.out.println("The creatorProcessIdList : "+creatorProcessIdList);
			if(creatorProcessIdList.size()>0){
				System.out.println("The Main Process : "+(String)creatorProcessIdList.get(0));
				// processID holds the column name PROCESSNAME concatenated into the WHERE clause
				// while the value itself is bound as a parameter; only the first matching
				// container value is used.
				GalRelationObject[] rels = getGalAttachments("SELECT  ID, activityUID, processUID, objectUUID, NONENOVIAPORTALUID, ADAPTER, attachObjType, description, creator, datecreated, datemodified, checkLifecycle, isChildAction, controller, isControlled, PROCESSNAME, ACTIVITYNAME FROM PORTAL.GWFATTACHMENT WHERE "+processID+"=?", (String)creatorProcessIdList.get(0));
				populateAttachments(oid,rels,processName,actName,processUUID,false);	
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs the query with one bound string and turns each row's objectUUID and attachObjType into
	 * an Attachment relation, keeping row order. No rows gives an empty array; any exception is
	 * swallowed and leaves the result null.
	 */
	private GalRelationObject[] getGalAttachments(String sqlQuery, String value) throws GalException{
		ResultSet rs = null;
		PreparedStatement sqlStmt = null;
		GalRelationObject[] relationObjects = null;
		try{
			sqlStmt = conn.prepareStatement(sqlQuery);
			System.out.println("The sqlquery : "+sqlQuery);
	        Vector tempUUID = new Vector();
	        Vector tempType = new Vector();
			sqlStmt.setString(1, value);
			rs = sqlStmt.executeQuery();
	        while(rs.next()){
	        	tempUUID.add(rs.getString("objectUUID"));
	        	System.out.println("objectUUID"+rs.getString("objectUUID"));
	        	tempType.add(rs.getString("attachObjType"));
	        	System.out.println("attachObjType"+rs.getString("attachObjType"));
	        }
	        
	        int count = tempUUID.size();
	        System.out.println("No of RelatedObjects"+count);
	        relationObjects = new GalRelationObject[count];
	        for(int i=0;i<count;i++){
	        	GalRelationObject robj = new GalRelationObject();
	        	robj.setObjectPortalUID((String)tempUUID.elementAt(i));
	        	robj.setObjectType((String)tempType.elementAt(i));
	        	robj.setRelationName("Attachment");
	        	relationObjects[i] = robj;
	        }
			tempUUID.clear();
			tempType.clear();
	        closeResultSet(rs);
		}catch(Exception e){
		}finally{
			closeStatement(sqlStmt);
		}	
		return relationObjects;
	}

}
