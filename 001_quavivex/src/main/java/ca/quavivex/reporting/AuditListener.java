/*
 * Polls an audit trail table on a fixed delay and turns each new row into reporting rows, history
 * rows, IO-object records and notification emails. startListening opens one JDBC connection held
 * in conn, may empty the reporting tables, then calls doAPass forever. Each pass selects rows
 * created after lastPassDate and wraps the cursor in SpecialAuditTrailResultSet, which drops
 * future-dated rows and tracks the newest timestamp. processResultSet then offers each row, as a
 * DatabaseEvent, to every registered listener in registration order, and each listener tests the
 * event code before calling do* or send* methods that read the same cursor row. The newest
 * timestamp becomes lastPassDate and is saved through AuditDebug, and the workflow
 * ExecutionService is logged on in the constructor and again by getService whenever its session
 * has dropped.
 */
package ca.quavivex.reporting;

import ca.quavivex.GalUniqueIdentifier;
import ca.quavivex.UUIDGenerator;
import ca.quavivex.epm.log.Logger;
import ca.quavivex.reporting.IOObject.GalIOResolveHelper;
import ca.quavivex.reporting.email.EmailTemplateController;
import ca.quavivex.reporting.email.EmailTemplateParameters;
import ca.quavivex.reporting.email.parameters.ActivityReadyEmailTemplateParameters;
import ca.quavivex.reporting.email.parameters.FirstNoticeEmailTemplateParameters;
import ca.quavivex.reporting.email.parameters.SecondNoticeEmailTemplateParameters;
import ca.quavivex.reporting.email.parameters.TransferEmailTemplateParameters;

import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.Agent;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.ProcessInstance;
import com.ibm.workflow.api.Service;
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
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * One instance owns the shared connection, the listener list and the workflow service; every
 * handler reads the row under the same cursor and writes through the same conn, so rows are
 * handled one at a time inside the pass loop.
 */
public class AuditListener {

    /**
     * Connection to the Database
     */
    private Connection conn;

    /**
     * List of Database listeners
     */
    private List listeners = new LinkedList();

    /**
     * Message Queue Service Provider
     */
    private ExecutionService service;

    /**
     * Date of the last audit trail pass
     */
    private String lastPassDate;

    /**
     * AuditListener Logger
     */
    private static final Logger logger = Logger
	    .getInstance("AuditListener");

    /**
     * Logger name (same as class simple name) for the Logging
     */
    public static final String LOGGER_NAME = "AuditListener";

    /**
     * Default constructor
     */
    public AuditListener() throws Exception {

	// registers database listeners
	registerListeners();

	// set up execution service
	setUpExecutionService();
    }

    /**
     * Returns the Database listeners.
     * 
     * @return the Database listeners.
     */
    protected List getListeners() {
	// The live list is returned, not a copy, so addDatabaseListener and processResultSet both act
	// on this same LinkedList, and listeners run in the order they were added.
	return listeners;
    }

    /**
     * Set the Message Queue service provider
     * 
     * @param service
     *            MQ service provider to set
     */
    protected void setService(ExecutionService service) {
	this.service = service;
    }

    /**
     * Returns the Message Queue service provider
     * 
     * @return Message Queue service provider
     */
    protected ExecutionService getService() {
	// Before handing out the service it logs on again when the session reports it is logged off.
	// Any failure, whether from the Service cast, the status calls or setUpExecutionService, is
	// only logged, so the caller still receives whatever service is currently stored, possibly a
	// logged-off one.
	try {
	    if (!((Service) service).isLoggedOn()) {
		setUpExecutionService();

	    }
	    // Re-reads the logon state after a possible reconnect so the log shows the state the
	    // caller will actually get.
	    String isLoggedOn = "isLoggedOn : "
		    + ((Service) service).isLoggedOn();
	    log(isLoggedOn);

	    String userID = "UserID : " + ((Service) service).userID();
	    log(userID);
	} catch (Exception e) {
	    log("Unable to logon to MQWF server");
	}

	return service;
    }

    /**
     * Closes the statement, ignoring any error
     * 
     * @param statement
     */
    private void closeStatement(Statement statement) {
	// Null-safe and silent so finally blocks can pass whatever is still open; methods that close a
	// statement early set their local to null so this does not touch it again.
	try {
	    if (null != statement) {
		statement.close();
	    }
	} catch (SQLException e) {
	}
    }

    /**
     * Closes the result set, ignoring any error
     * 
     * @param resultSet
     */
    private void closeResultSet(ResultSet resultSet) {
	// Same contract as closeStatement, for cursors: null is skipped and close errors are
	// swallowed.
	try {
	    if (null != resultSet) {
		resultSet.close();
	    }
	} catch (SQLException e) {
	}
    }

    private boolean isOracle() {
	// True when the configured driver class name contains "Oracle", case-sensitive. It selects
	// between the query forms that compare the text of as_string(created) and the forms that
	// compare the created column directly, in doAPass, doActivityUpdate and doUserActivityUpdate.
	return -1 < IDBConstant.DB_DRIVER_NAME.indexOf("Oracle");
    }

    /**
     * Adds a database lister to this instance of the class
     * 
     * @param listener
     */
    public void addDatabaseListener(DatabaseListener listener) {
	// Appends without checking for duplicates, so a listener added twice runs twice for every row.
	getListeners().add(listener);
    }

    /**
     * Registration order is dispatch order for each row. For example an event 21006 row reaches
     * OnActivityReady, and so the activity insert, before IOObjectResolver, and an event 21010 row
     * reaches OnWorkItemCreated before ActivityStartNotification. All listeners share the cursor,
     * so none may advance it.
     */
    private void registerListeners() {
	// process created
	addDatabaseListener(new OnProcessCreate());

	// process ended
	addDatabaseListener(new OnProcessEnd());

	// when an activity becomes ready
	addDatabaseListener(new OnActivityReady());

	// when an activity completes
	addDatabaseListener(new OnActivityEnd());

	// WorkItem created
	addDatabaseListener(new OnWorkItemCreated());

	// History 
	addDatabaseListener(new ActivityHistoryEvent());
	addDatabaseListener(new ProcessHistoryEvent());

	// The IO resolver and the four notification listeners come after the reporting and history
	// listeners, so their work for a row runs last.
	addDatabaseListener(new IOObjectResolver());
	addDatabaseListener(new ActivityStartNotification());
	addDatabaseListener(new TransferNotification());
	addDatabaseListener(new FirstNoticeNotification());
	addDatabaseListener(new SecondNoticeNotification());
    }

    /**
     * Method that sets up the ExecutionService (MQ service provider)
     * @throws Exception 
     */
    protected void setUpExecutionService() throws Exception {
	// Builds an Agent with an empty context array and empty Properties, named after LOGGER_NAME,
	// locates a service and logs on with the configured credentials. The field is replaced only
	// after logon2 returns, so a failed logon keeps the previous service and the exception goes to
	// the caller: the constructor at startup, or getService, which logs it.
	Agent agent = new Agent();
	agent.setContext(new String[0], new Properties());
	agent.setLocator(4);
	agent.setName(LOGGER_NAME);

	ExecutionService service = agent.locate("", "");
	service.logon2(IDBConstant.MQ_USERNAME, IDBConstant.MQ_PASSWORD,
		SessionMode.PRESENT_HERE, AbsenceIndicator.LEAVE);
	setService(service);
    }

    protected EmailTemplateController getEmailTemplateController() {
	// Returns the shared controller instance; kept as a protected method so a subclass can supply
	// a different controller to the send methods.
	return EmailTemplateController.getInstance();
    }

    /**
     * Each factory fetches the service through getService, so a dropped session is re-established
     * before the parameters object that holds it is built.
     */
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
     * Fills the parameters from the current cursor row and sends. Every exception is logged and
     * swallowed, so a mail failure never stops processResultSet from moving on to the next
     * listener or row.
     */
    protected void sendActivityReadyEmail(ResultSet resultSet) {
	try {
	    EmailTemplateParameters parameters = getNewActivityReadyEmailTemplateParameters();
	    parameters.gatherParameters(resultSet);
	    getEmailTemplateController().sendActivityEmail(parameters);
	} catch (Exception e) {
	    log("could not send activity ready email");
	    log(e);
	}
    }

    /**
     * Same gather-then-send pattern, for transfer mail; failures are logged and swallowed.
     */
    protected void sendTransferEmail(ResultSet resultSet) {
	try {
	    EmailTemplateParameters parameters = getNewTransferEmailTemplateParameters();
	    parameters.gatherParameters(resultSet);
	    getEmailTemplateController().sendTransferEmail(parameters);
	} catch (Exception e) {
	    log("could not send transfer email");
	    log(e);
	}
    }

    /**
     * Same gather-then-send pattern, for first-notice mail; failures are logged and swallowed.
     */
    protected void sendFirstNoticeEmail(ResultSet resultSet) {
	try {
	    EmailTemplateParameters parameters = getNewFirstNoticeEmailTemplateParameters();
	    parameters.gatherParameters(resultSet);
	    getEmailTemplateController().sendFirstNoticeEmail(parameters);
	} catch (Exception e) {
	    log("could not send first notice email");
	    log(e);
	}
    }

    /**
     * Same gather-then-send pattern, for second-notice mail; failures are logged and swallowed.
     */
    protected void sendSecondNoticeEmail(ResultSet resultSet) {
	try {
	    EmailTemplateParameters parameters = getNewSecondNoticeEmailTemplateParameters();
	    parameters.gatherParameters(resultSet);
	    getEmailTemplateController().sendSecondNoticeEmail(parameters);
	} catch (Exception e) {
	    log("could not send second notice email");
	    log(e);
	}
    }

    /**
     * Returns the AuditListener Logger
     * 
     * @return AuditListener Logger
     */
    protected Logger getLogger() {
	return logger;
    }

    /**
     * Logger method that will log the message specified
     * 
     * @param message
     */
    protected void log(String message) {
	// All logging in the instance goes through getLogger, so overriding that one method redirects
	// both log overloads.
	getLogger().log(message);
    }

    /**
     * Logger method that will log the throwable specified
     * 
     * @param throwable
     */
    protected void log(Throwable throwable) {
	getLogger().log(throwable);
    }

    protected void logIOObjectResolver(int event) {
	// Each of these helpers writes a fixed label followed by the event code; they are separate
	// protected methods, so one kind of trace can be overridden alone.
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
     * Open the default connection
     * @throws Exception 
     */
    private void connect() throws Exception {
	// Loads the driver class before asking DriverManager for a connection. A failure in either
	// step is logged and rethrown, so startListening never enters the pass loop without a
	// connection.
	log("Starting the connection");
	try {
	    String name = IDBConstant.DB_DRIVER_NAME;
	    log("loading driver class : " + name);
	    // Class.forName runs the driver class's static initialiser; newInstance then creates an
	    // instance whose only use here is the log line.
	    Class c = Class.forName(IDBConstant.DB_DRIVER_NAME);
	    log("loaded class : " + c.getName());
	    Object o = c.newInstance();
	    log("loaded driver : " + o);
	} catch (Exception exception) {
	    log("could not instanciate the JDBC driver ("
		    + IDBConstant.DB_DRIVER_NAME + ")");
	    log(exception);
	    throw exception;
	}

	try {
	    log("URL:" + IDBConstant.DB_URL);
	    log("UID:" + IDBConstant.DB_UID);

	    // The connection is stored in conn, which every query and update in the class uses; in the
	    // code here it is opened once, from startListening, and never reopened.
	    conn = DriverManager.getConnection(IDBConstant.DB_URL,
		    IDBConstant.DB_UID, IDBConstant.DB_PASSWORD);
	} catch (SQLException exception) {
	    log("Unable to connect to the DB, please check the driver, the url and the user password");
	    log(exception);
	    throw exception;
	}
    }

    /**
     * Cleaning PROCESS, ACTIVITY and userworklist tables
     * @throws SQLException 
     */
    private void cleanTables() throws SQLException {
	// Deletes every row from the process table, the activity table and the user worklist table, in
	// that order, and stops at the first failure, which is logged and rethrown to startListening.
	// History tables are not touched.
	PreparedStatement preparedStatement = null;
	ResultSet resultSet = null;

	try {
	    String deleteSQL = "delete from " + IDBConstant.DB_TABLE_PROCESS;
	    preparedStatement = conn.prepareStatement(deleteSQL);
	    preparedStatement.executeUpdate();

	    deleteSQL = "delete from " + IDBConstant.DB_TABLE_ACTIVITY;
	    preparedStatement = conn.prepareStatement(deleteSQL);
	    preparedStatement.executeUpdate();

	    deleteSQL = "delete from " + IDBConstant.SCHEMA + ".userworklist";
	    preparedStatement = conn.prepareStatement(deleteSQL);
	    preparedStatement.executeUpdate();

	} catch (SQLException exception) {
	    log("Problem during tables cleaning");
	    log(exception);
	    throw exception;
	} finally {
	    closeResultSet(resultSet);
	    closeStatement(preparedStatement);
	}

    }

    /**
     * Inserts into the PROCESS table
     * @param resultSet
     * @throws SQLException 
     */
    protected void doProcessInsert(ResultSet resultSet) throws SQLException {
	// Inserts one active process row for the row under the cursor. It counts the audit rows with
	// event 21056 for the same process_id into num_of_reject, makes a "PR" id, and stores
	// process_name as rfcNo and the row's oracle_created text as startDate. An SQLException with
	// error code -803 is logged and swallowed so the pass goes on; any other is rethrown to the
	// listener.
	PreparedStatement preparedStatement = null;
	String templateName = null;
	String pID = null;
	String processName = null;
	String startDate = null;
	int numOfReject = 0;
	String sqlInsert = null;
	Statement statement = null;
	ResultSet rs = null;
	try {
	    templateName = resultSet.getString("proc_templ_name");
	    pID = resultSet.getString("process_id");
	    processName = resultSet.getString("process_name");
	    startDate = resultSet.getString("oracle_created");

	    // count() returns exactly one row, so the loop below runs once and numOfReject is 0 when
	    // no such event exists.
	    String sqlCount = "select count(process_id) as reject_count from "
		    + IDBConstant.DB_TABLE_AUDIT + " where event=21056"
		    + " and process_id=?";

	    PreparedStatement countStatement = conn.prepareStatement(sqlCount);
	    statement = countStatement;
	    countStatement.setString(1, pID);
	    rs = countStatement.executeQuery();

	    while (rs.next()) {
		numOfReject = rs.getInt("reject_count");
	    }
	    // Closed early and set to null so the finally block skips them and the same variables can
	    // hold the insert later.
	    rs.close();
	    statement.close();
	    rs = null;
	    statement = null;
	    String uuid = GalUniqueIdentifier.getUniqueID("PR");

	    // active is written as the literal '1' in the SQL text, while the other six columns are
	    // bound.
	    sqlInsert = "insert into "
		    + IDBConstant.DB_TABLE_PROCESS
		    + " (uuid,oid, template, rfcNo, startDate, num_of_reject, active) values (?,?,?,?,?,?,'1')";
	    log("sqlInsert into process tbl:" + sqlInsert);
	    preparedStatement = conn.prepareStatement(sqlInsert);
	    preparedStatement.setString(1, uuid);
	    preparedStatement.setString(2, pID);
	    preparedStatement.setString(3, templateName);
	    preparedStatement.setString(4, processName);
	    preparedStatement.setString(5, startDate);
	    preparedStatement.setInt(6, numOfReject);
	    preparedStatement.executeUpdate();
	    preparedStatement.close();
	    preparedStatement = null;
	    log("Process Insert Done.");

	} catch (SQLException exception) {
	    log("Problem during Process Insert");
	    log("SQL statement executed is: " + sqlInsert);
	    log(exception);

	    if (-803 == exception.getErrorCode()) {
		log("<<<<<<<<ByPassing the Process insert>>>>>>>>>>>");
	    } else {
		throw exception;
	    }

	} finally {
	    closeResultSet(rs);
	    closeStatement(statement);
	    closeStatement(preparedStatement);

	}
    }

    /**
     * Closes the active rows of the ACTIVITY table for the process
     * @param pID
     * @param endDate
     * @throws Exception 
     */
    private void updateActivities(String pID, String endDate)
	    throws Exception {
	// Called only from doProcessUpdate when a process ends. For each activity row of the process
	// still active='1', it takes the seconds between that row's startdate and the process end
	// date, raises negatives to 0, and writes endDate, the same value to duration and waittime,
	// and active='0'. Example: start 10:00:00, end 10:05:30 on the same day gives 330. Failures
	// are logged and rethrown.
	String startDate = null;
	String sqlupdate = null;
	Statement statement = null;
	ResultSet rs = null;
	ResultSet rsStart = null;
	String selectSQL = null;
	long tmpDuration = 0;

	try {
	    selectSQL = "select uuid,startdate from "
		    + IDBConstant.DB_TABLE_ACTIVITY + " WHERE oid=?"
		    + " AND active='1'";

	    log("sqlupdate1 " + sqlupdate);
	    PreparedStatement selectStatement = conn.prepareStatement(selectSQL);
	    statement = selectStatement;
	    selectStatement.setString(1, pID);
	    rs = selectStatement.executeQuery();

	    while (rs.next()) {
		String auid = rs.getString("uuid");
		startDate = rs.getString("startdate");

		if ((null == startDate) || (null == endDate)) {
		    tmpDuration = 0;
		}
		DateParser parser1 = new DateParser(endDate);
		DateParser parser2 = new DateParser(startDate);
		long endDateMillis = parser1.getMillis();
		long startDateMillis = parser2.getMillis();

		// Integer division truncates toward zero, so sub-second parts are dropped: a difference of
		// 1999 ms stores 1.
		tmpDuration = (endDateMillis - startDateMillis) / 1000;

		if (tmpDuration < 0) {
		    tmpDuration = 0;
		}

		// The seconds value is concatenated into the SQL text while endDate and uuid are bound, so
		// a new statement is prepared for every row.
		sqlupdate = "update " + IDBConstant.DB_TABLE_ACTIVITY + " set endDate=?,"
			+ " duration=" + tmpDuration
			+ ", waittime=" + tmpDuration + ","
			+ " active='0'" + " where uuid=?";
		log("sqlupdate2 " + sqlupdate);
		PreparedStatement updateStatement = conn.prepareStatement(sqlupdate);
		statement = updateStatement;
		updateStatement.setString(1, endDate);
		updateStatement.setString(2, auid);
		updateStatement.executeUpdate();

	    }
	    log("Activity Update Done.");

	} catch (Exception exception) {
	    log("Problem during Activity update <terminate/delete event>");
	    log("SQL statement executed is: " + sqlupdate);
	    log(exception);
	    throw exception;
	} finally {
	    closeResultSet(rs);
	    closeResultSet(rsStart);
	    closeStatement(statement);
	}
    }

    /**
     * Closes the active rows of the user worklist for the process
     * @param pID
     * @param startDate
     * @throws Exception 
     */
    private void updateUserworklist(String pID, String startDate)
	    throws Exception {
	// Same pattern as updateActivities, for the user worklist rows of the process. The startDate
	// argument receives the process end date from doProcessUpdate and is written as each row's
	// endDate, while processStrDate, read from the row, is the earlier time.
	String processStrDate = null;
	String sqlupdate = null;
	Statement statement = null;
	ResultSet rs = null;
	ResultSet rsStart = null;
	String selectSQL = null;
	long tmpDuration = 0;
	try {
	    // The table is named by a fixed schema and name in the SQL text, not through IDBConstant,
	    // so changing the configured worklist table does not affect this query or the update
	    // below.
	    selectSQL = "select uuid,startdate from portal.userworklist WHERE oid=?"
		    + " AND active='1'";

	    PreparedStatement selectStatement = conn.prepareStatement(selectSQL);
	    statement = selectStatement;
	    selectStatement.setString(1, pID);
	    rs = selectStatement.executeQuery();

	    while (rs.next()) {
		String auid = rs.getString("uuid");
		processStrDate = rs.getString("startdate");

		if ((null == processStrDate) || (null == startDate)) {
		    tmpDuration = 0;
		}

		DateParser parser1 = new DateParser(startDate);
		DateParser parser2 = new DateParser(processStrDate);

		long endDateMillis = parser1.getMillis();
		long startDateMillis = parser2.getMillis();

		tmpDuration = (endDateMillis - startDateMillis) / 1000;

		if (tmpDuration < 0) {
		    tmpDuration = 0;
		}

		sqlupdate = "update portal.userworklist set endDate=?,"
			+ "duration=" + tmpDuration
			+ ", waittime=" + tmpDuration + ","
			+ " active='0'" + " where uuid=?";

		PreparedStatement updateStatement = conn.prepareStatement(sqlupdate);
		statement = updateStatement;
		updateStatement.setString(1, startDate);
		updateStatement.setString(2, auid);
		updateStatement.executeUpdate();

	    }
	    log("UserWorkList Update Done.");

	} catch (Exception exception) {
	    log("Problem during UserWorkList update <terminate/delete event>");
	    log("SQL statement executed is: " + sqlupdate);
	    log(exception);
	    throw exception;
	} finally {
	    closeResultSet(rs);
	    closeResultSet(rsStart);
	    closeStatement(statement);
	}
    }

    /**
     * Updates the PROCESS table
     * @param resultSet
     * @param terminate
     * @throws Exception 
     */
    protected void doProcessUpdate(ResultSet resultSet, boolean terminate)
	    throws Exception {
	// Refreshes the process row for the audit row's process_id. It recounts event 21056 rows,
	// reads the stored startDate from the process table and derives the duration in seconds up to
	// the row's oracle_created. With terminate true (from OnActivityEnd) it keeps active='1' and
	// sets only num_of_reject and duration. With terminate false (from OnProcessEnd) it also
	// writes endDate, sets active='0' and first closes the open child rows.
	String pID = null;
	String startDate = null;
	String endDate = null;
	int numOfReject = 0;
	String local_str = null;
	String sqlupdate = null;
	Statement statement = null;
	ResultSet rs = null;
	ResultSet rsStart = null;
	long tmpDuration = 0;

	try {
	    pID = resultSet.getString("process_id");
	    endDate = resultSet.getString("oracle_created");

	    local_str = "select count(process_id) as reject_count from "
		    + IDBConstant.DB_TABLE_AUDIT + " WHERE process_id=?"
		    + " AND event=21056";

	    PreparedStatement countStatement = conn.prepareStatement(local_str);
	    statement = countStatement;
	    countStatement.setString(1, pID);
	    rs = countStatement.executeQuery();

	    while (rs.next()) {
		numOfReject = rs.getInt("reject_count");
	    }

	    rs.close();
	    statement.close();
	    rs = null;
	    statement = null;

	    // If several process rows share the oid, the last one read wins. With no row at all,
	    // startDate stays null and the method returns below without writing anything.
	    String selectSQL = "select startDate  from "
		    + IDBConstant.DB_TABLE_PROCESS + " where oid=?";

	    PreparedStatement dateStatement = conn.prepareStatement(selectSQL);
	    statement = dateStatement;
	    dateStatement.setString(1, pID);
	    rs = dateStatement.executeQuery();

	    while (rs.next()) {
		startDate = rs.getString("startDate");
	    }

	    // nothing is updated without both dates
	    if ((null == startDate) || (null == endDate)) {
		// The finally block still closes the date query's cursor and statement on this early
		// return; a minimal process row inserted by doActivityInsert has no startDate and always
		// ends here.
		return;
	    }

	    DateParser parser1 = new DateParser(endDate);
	    DateParser parser2 = new DateParser(startDate);

	    long endDateMillis = parser1.getMillis();
	    long startDateMillis = parser2.getMillis();

	    // Example: start 08:00:00 and end 09:30:00 on the same day give 5400 seconds; an end
	    // earlier than the start is stored as 0.
	    tmpDuration = (endDateMillis - startDateMillis) / 1000;

	    if (tmpDuration < 0) {
		tmpDuration = 0;
	    }

	    rs.close();
	    statement.close();
	    rs = null;
	    statement = null;

	    if (terminate) {
		sqlupdate = "update " + IDBConstant.DB_TABLE_PROCESS + " set active='1',"
			+ " num_of_reject="
			+ numOfReject
			+ ""
			+ ", duration="
			+ tmpDuration
			+ " where oid=?";

	    } else {
		sqlupdate = "update " + IDBConstant.DB_TABLE_PROCESS + " set endDate=?,"
			+ " active='0',"
			+ " num_of_reject="
			+ numOfReject + "," + " duration=" + tmpDuration
			+ " where oid=?";
		
		// Activity and worklist rows are closed before the process row is written. An exception
		// from either is rethrown, so the process update below is then skipped for this row.
		updateActivities(pID, endDate);
		updateUserworklist(pID, endDate);
	    }

	    PreparedStatement updateStatement = conn.prepareStatement(sqlupdate);
	    statement = updateStatement;
	    // Parameter positions depend on terminate: the closing SQL binds endDate at 1 and oid at
	    // 2, the terminate SQL binds only oid at 1.
	    int index = 1;
	    if (!terminate) {
		updateStatement.setString(index++, endDate);
	    }
	    updateStatement.setString(index, pID);
	    updateStatement.executeUpdate();
	    log("Process Update Done.");
	} catch (Exception exception) {
	    log("Problem during Process update 2");
	    log("SQL statement executed is: " + sqlupdate);
	    log(exception);
	    throw exception;

	} finally {
	    closeResultSet(rs);
	    closeResultSet(rsStart);
	    closeStatement(statement);
	}
    }

    private boolean isValidActivityForReport(String activityName) {
	// Returns false when the name matches any INVALID_ACTIVITIES entry, ignoring case. A null name
	// matches nothing and so counts as valid. Every activity handler uses this check to skip rows
	// without logging.
	boolean ret = true;

	for (int i = 0; i < IDBConstant.INVALID_ACTIVITIES.length; i++) {
	    if (IDBConstant.INVALID_ACTIVITIES[i].equalsIgnoreCase(activityName)) {
		ret = false;
		break;
	    }
	}
	return ret;
    }

    /**
     * Inserts into the ACTIVITY table, and into the PROCESS table when the
     * process is missing
     * 
     * @param resultSet
     * @throws SQLException 
     */
    protected void doActivityInsert(ResultSet resultSet) throws SQLException {
	// For a valid activity name, inserts an active activity row with an "AR" id, the row's
	// process, template, start time and user_name, or a fixed placeholder text when user_name is
	// null. It then makes sure a process row exists for the same oid and inserts a minimal active
	// one with zero rejects when none is found. Error code -803 is logged and swallowed; when it
	// comes from the activity insert, the process check is skipped too.
	PreparedStatement preparedStatement = null;
	String processID = null;
	String activityName = null;
	String startDate = null;
	String userName = null;
	String processName = null;
	String templateName = null;
	ResultSet rsTmp1 = null, rsTmp2 = null;
	Statement statement = null;
	String sql = "";
	try {
	    processID = resultSet.getString("process_id");
	    activityName = resultSet.getString("activity_name");
	    processName = resultSet.getString("process_name");
	    templateName = resultSet.getString("proc_templ_name");

	    if (isValidActivityForReport(activityName)) {
		startDate = resultSet.getString("oracle_created");
		userName = resultSet.getString("user_name");
		if (null == userName) {
		    userName = "Unassigned or Work In Progress";
		}
		String uuid = GalUniqueIdentifier.getUniqueID("AR");
		log("Activity Insert with oid:" + processID + " actName: "
			+ activityName + " startDate:" + startDate + " owner: "
			+ userName + " template:" + templateName + " process: "
			+ processName);
		String insertSQL = "insert into "
			+ IDBConstant.DB_TABLE_ACTIVITY
			+ " (oid, activity_name, startDate, active, owner,uuid,process,template) values (?,?,?,?,?,?,?,?)";

		preparedStatement = conn.prepareStatement(insertSQL);
		preparedStatement.setString(1, processID);
		preparedStatement.setString(2, activityName);
		preparedStatement.setString(3, startDate);
		preparedStatement.setBoolean(4, true);
		preparedStatement.setString(5, userName);
		preparedStatement.setString(6, uuid);
		preparedStatement.setString(7, processName);
		preparedStatement.setString(8, templateName);

		preparedStatement.executeUpdate();

		log("Activity Insert Done.");

		PreparedStatement processQuery = conn.prepareStatement("select * from "
			+ IDBConstant.DB_TABLE_PROCESS + " where oid=?");
		statement = processQuery;
		processQuery.setString(1, processID);

		rsTmp1 = processQuery.executeQuery();

		// Only whether some row exists matters; no column of it is read.
		if (rsTmp1.next()) {
		    rsTmp1.close();
		    statement.close();
		    rsTmp1 = null;
		    statement = null;
		} else {
		    log("should do a Process Insert Done.");
		    rsTmp1.close();
		    rsTmp1 = null;
		    // The minimal process row sets only uuid, oid, rfcNo, num_of_reject and active,
		    // leaving template and startDate unset.
		    uuid = GalUniqueIdentifier.getUniqueID("PR");
		    sql = "insert into "
			    + IDBConstant.DB_TABLE_PROCESS
			    + " (uuid,oid, rfcNo, num_of_reject, active) values (?,?,?,0,'1')";

		    statement.close();
		    PreparedStatement processInsert = conn.prepareStatement(sql);
		    statement = processInsert;
		    processInsert.setString(1, uuid);
		    processInsert.setString(2, processID);
		    processInsert.setString(3, processName);
		    processInsert.executeUpdate();
		    log("in do Activity Insert, Process Insert Done.");
		    statement.close();
		    statement = null;
		}
	    }
	} catch (SQLException exception) {
	    log("Problem during Activity Insert");
	    // sql holds text only when the fallback process insert was reached; otherwise an empty
	    // string is logged here.
	    log("SQL statement executed is: " + sql);
	    log(exception);

	    if (-803 == exception.getErrorCode()) {
		log("<<<<<<<<ByPassing the activity insert>>>>>>>>>>>");
	    } else {
		throw exception;
	    }

	} finally {
	    closeStatement(statement);
	    closeResultSet(rsTmp1);
	    closeResultSet(rsTmp2);
	    closeStatement(preparedStatement);
	}
    }

    /**
     * Returns "first last" name of the given user, or the user name itself
     * when the person is not found
     * 
     * @param wiowner
     * @return
     * @throws SQLException 
     */
    private String getFirstLastName(String wiowner) throws SQLException {
	// Looks up the person table by exact name and returns "first last" from the last matching row
	// when both parts are non-null; first_name X and last_name Y give "X Y". Otherwise the input
	// comes back unchanged, null included. SQL errors are logged and rethrown.
	PreparedStatement psFirstLastName = null;

	String sqlGetFirstLastName = null;
	ResultSet rsFirstLastName = null;
	String firstName = null;
	String lastName = null;
	String returnValue = wiowner;

	try {
	    sqlGetFirstLastName =
		    "select name, person_id, first_name, last_name from "
			    + IDBConstant.DB_TABLE_PERSON + " where name=?";

	    psFirstLastName = conn.prepareStatement(sqlGetFirstLastName);
	    psFirstLastName.setString(1, wiowner);
	    rsFirstLastName = psFirstLastName.executeQuery();

	    while (rsFirstLastName.next()) {
		firstName = rsFirstLastName.getString("first_name");
		lastName = rsFirstLastName.getString("last_name");

	    }

	    if ((firstName != null) && (lastName != null)) {
		returnValue = firstName + " " + lastName;
	    }

	} catch (SQLException e) {
	    log("Problem during get first name last name.");
	    throw e;
	} finally {
	    closeResultSet(rsFirstLastName);
	    closeStatement(psFirstLastName);
	}
	return returnValue;
    }

    /**
     * Closes the ACTIVITY row of a completed activity
     * 
     * @param resultSet
     * @throws Exception 
     */
    protected void doActivityUpdate(ResultSet resultSet) throws Exception {
	// Closes the newest activity row for this process and activity when OnActivityEnd passes a
	// 21011 or 21012 row. It finds the start time, replays the audit events between start and end
	// to add up waitTime and workTime in seconds, derives duration, turns the owner into a full
	// name and writes all of them with active='0'. Any exception is logged and rethrown, which
	// stops OnActivityEnd before its other two updates for this row.
	PreparedStatement preparedStatement = null;
	boolean firstTime = true;
	boolean foundStartTime = true;
	String startDate = null;
	String checkOutDate = null;
	String cancelCheckoutDate = null;
	String workItemDate = null;
	String transferDate = null;
	boolean pendingTransfer = false;
	String processID = null;
	String activityName = null;
	String endDate = null;
	String owner = null;
	long duration = 0;
	long waitTime = 0;
	long workTime = 0;
	ResultSet rs = null;
	ResultSet rsStart = null;
	String sqlupdate = null;
	Statement statement = null;

	try {
	    processID = resultSet.getString("process_id");
	    activityName = resultSet.getString("activity_name");

	    if (isValidActivityForReport(activityName)) {
		endDate = resultSet.getString("oracle_created");
		owner = resultSet.getString("user_name");

		String sqlGetStartDate = null;

		// The start time is the newest event 21006 row for this process and activity at or before
		// the end time. The Oracle form compares the text of as_string(created) with the bound end
		// string; the other form compares the created column with it directly.
		if (isOracle()) {
		    sqlGetStartDate = "select "
			    + IDBConstant.DB_AUDIT_SCHEMA
			    + ".timestamp_wf.as_string(created) as oracle_created from "
			    + IDBConstant.DB_TABLE_AUDIT
			    + " where process_id=? "
			    + "and event=21006"
			    + " and activity_name=?"
			    + " and "
			    + IDBConstant.DB_AUDIT_SCHEMA + ".timestamp_wf.as_string(created)<=?"
			    + " order by created desc";

		} else {
		    sqlGetStartDate = "select created as oracle_created from "
			    + IDBConstant.DB_TABLE_AUDIT
			    + " where process_id=? "
			    + "and event=21006"
			    + " and activity_name=?"
			    + " and created<=?"
			    + " order by created desc";

		}

		log("Query to get startRS: sqlGetStartDate: " + sqlGetStartDate);
		PreparedStatement startStatement = conn.prepareStatement(sqlGetStartDate);
		statement = startStatement;
		startStatement.setString(1, processID);
		startStatement.setString(2, activityName);
		startStatement.setString(3, endDate);

		rsStart = startStatement.executeQuery();

		if (rsStart.next()) {
		    startDate = rsStart.getString("oracle_created");
		} else {
		    rsStart.close();
		    statement.close();
		    rsStart = null;
		    statement = null;

		    // When the audit trail has no such row, it falls back to the latest startDate already
		    // stored in the activity table for the same oid and activity name.
		    sqlGetStartDate = "select startdate from "
			    + IDBConstant.DB_TABLE_ACTIVITY
			    + " where " + "activity_name=?"
			    + " and startDate in ( select max(startDate) from "
			    + IDBConstant.DB_TABLE_ACTIVITY + " where oid=?"
			    + " and activity_name=?)";

		    PreparedStatement fallbackStatement = conn.prepareStatement(sqlGetStartDate);
		    statement = fallbackStatement;
		    fallbackStatement.setString(1, activityName);
		    fallbackStatement.setString(2, processID);
		    fallbackStatement.setString(3, activityName);
		    rsStart = fallbackStatement.executeQuery();

		    if (rsStart.next()) {
			startDate = rsStart.getString("startdate");
		    } else {
			log("Start Date doesn't exist in activity table neither in audit_trail.");
			// With no start in either place, a fixed early placeholder start is used, so the event
			// window below still reaches back far enough. foundStartTime=false later forces
			// duration to 0, while wait and work times are still computed and written.
			startDate = "2001-01-01-00.00.00.000000";
			foundStartTime = false;
		    }
		}

		rsStart.close();
		statement.close();
		rsStart = null;
		statement = null;
		String sqlGetEventsAudit = null;

		if (isOracle()) {
		    sqlGetEventsAudit = "select "
			    + IDBConstant.DB_AUDIT_SCHEMA
			    + ".timestamp_wf.as_string(created) as oracle_created, event from "
			    + IDBConstant.DB_TABLE_AUDIT + " where process_id"
			    + " = ?"
			    + " and activity_name" + " = ?"
			    + " and ( " + IDBConstant.DB_AUDIT_SCHEMA + ".timestamp_wf.as_string(created) between ?"
			    + " AND ?"
			    + ") order by created";
		} else {
		    sqlGetEventsAudit = "select created as oracle_created, event from "
			    + IDBConstant.DB_TABLE_AUDIT + " where process_id"
			    + " = ?"
			    + " and activity_name" + " = ?"
			    + " and ( created" + " between ?"
			    + " AND ?"
			    + ") order by created";
		}

		log("Before executing eventRS:" + sqlGetEventsAudit);
		PreparedStatement eventsStatement = conn.prepareStatement(sqlGetEventsAudit);
		statement = eventsStatement;
		eventsStatement.setString(1, processID);
		eventsStatement.setString(2, activityName);
		eventsStatement.setString(3, startDate);
		eventsStatement.setString(4, endDate);
		rsStart = eventsStatement.executeQuery();

		while (rsStart.next()) {
		    int eventAudit = rsStart.getInt("event");
		    String created = rsStart.getString("oracle_created");

		    log("Event occured: " + eventAudit);
		    log("Event Date: " + created);

		    // Events replay in created order: 21010 records the work item time, 21022 starts a
		    // checkout, 21021 and 21023 end one, and 21041 marks a transfer. Example: work item
		    // 10:00, checkout 10:04, cancel 10:10, checkout 10:15, event 21023 at 10:30. Wait time
		    // is 240 plus 300, so 540; work time is 360 plus 900, so 1260.
		    switch (eventAudit) {
		    case 21010:
			workItemDate = created;
			break;

		    case 21021:
			cancelCheckoutDate = created;

			// Work time is added only when a checkout has been seen; a cancel before any checkout
			// just records its time for the next checkout's wait.
			if (checkOutDate != null) {
			    DateParser parser1 = new DateParser(
				    cancelCheckoutDate);
			    DateParser parser2 = new DateParser(checkOutDate);
			    workTime += ((parser1.getMillis() - parser2
				    .getMillis()) / 1000);
			}
			break;

		    case 21022:
			checkOutDate = created;

			// The first checkout adds the gap from the work item time to waitTime. firstTime is
			// cleared only when a work item time exists, so without one a later checkout can still
			// claim this branch.
			if (firstTime) {
			    if (workItemDate != null) {
				DateParser parser1 = new DateParser(checkOutDate);
				DateParser parser2 = new DateParser(workItemDate);

				waitTime += ((parser1.getMillis() - parser2.getMillis()) / 1000);
				firstTime = false;
			    }
			} else if (pendingTransfer) {
			    DateParser parser1 = new DateParser(checkOutDate);
			    DateParser parser2 = new DateParser(transferDate);

			    workTime += ((parser1.getMillis() - parser2.getMillis()) / 1000);
			    pendingTransfer = false;
			} else {
			    // Otherwise a checkout after an earlier cancel adds the gap since the most recent
			    // cancel to waitTime.
			    if (cancelCheckoutDate != null) {
				DateParser parser1 = new DateParser(checkOutDate);
				DateParser parser2 = new DateParser(
					cancelCheckoutDate);

				waitTime += (parser1.getMillis() - parser2.getMillis()) / 1000;
			    }
			}

			break;

		    // Adds the seconds from the latest checkout to this event to workTime: a checkout at
		    // 10:04:00 and this row at 10:10:30 add 390.
		    case 21023:
			DateParser parser1 = new DateParser(created);
			DateParser parser2 = new DateParser(checkOutDate);

			workTime += ((parser1.getMillis() - parser2.getMillis()) / 1000);
			break;

		    // Only the latest transfer time is kept; it is used by the next checkout.
		    case 21041:
			pendingTransfer = true;
			transferDate = created;
			break;

		    default:
		    }
		}

		rsStart.close();
		statement.close();
		rsStart = null;
		statement = null;

		// Total duration is the end time minus the start time found above, in whole seconds.
		if ((startDate != null) && (endDate != null)) {
		    DateParser parser1 = new DateParser(endDate);
		    DateParser parser2 = new DateParser(startDate);

		    duration = ((parser1.getMillis() - parser2.getMillis()) / 1000);
		}
		owner = getFirstLastName(owner);

		// A placeholder start would give a meaningless span, so duration is stored as 0 in that
		// case.
		if (!foundStartTime) {
		    duration = 0;
		}

		// Targets only the row or rows whose startDate is the maximum for this oid and activity
		// name, so when an activity ran several times, its newest run is closed.
		sqlupdate = "update "
			+ IDBConstant.DB_TABLE_ACTIVITY
			+ " set endDate=?,"
			+ " waitTime=" + waitTime + "," + " workTime="
			+ workTime + "," + " active='0'" + "," + " duration="
			+ duration + "," + " owner=?"
			+ " where oid=?"
			+ " and activity_name=?"
			+ " and startDate in ( select max(startDate) from "
			+ IDBConstant.DB_TABLE_ACTIVITY + " where oid=?"
			+ " and activity_name=?)";

		log("Activity Update query: " + sqlupdate);

		// the owner name is bound as a parameter; a missing name is stored as "null"
		preparedStatement = conn.prepareStatement(sqlupdate);
		preparedStatement.setString(1, endDate);
		preparedStatement.setString(2, String.valueOf(owner));
		preparedStatement.setString(3, processID);
		preparedStatement.setString(4, activityName);
		preparedStatement.setString(5, processID);
		preparedStatement.setString(6, activityName);

		preparedStatement.executeUpdate();

		preparedStatement.close();
		preparedStatement = null;

		log("Activity Update Done.");
	    }
	} catch (Exception exception) {
	    log("Problem during Activity update");
	    log("SQL statement executed is: " + sqlupdate);
	    log(exception);
	    throw exception;
	} finally {
	    closeResultSet(rs);
	    closeResultSet(rsStart);
	    closeStatement(statement);
	    closeStatement(preparedStatement);
	}
    }

    /**
     * Closes the user worklist row of a completed activity
     * 
     * @param resultSet
     * @throws Exception 
     */
    protected void doUserActivityUpdate(ResultSet resultSet) throws Exception {
	// Mirrors doActivityUpdate for the user worklist. The start comes from the newest event 21010
	// row instead of 21006, the fallback reads the user worklist, and the same event replay fills
	// waitTimeinSec and workTimeinSec. owner is resolved through getFirstLastName, but the update
	// below leaves the owner column untouched.
	boolean firstTime = true;
	boolean foundStartTime = true;

	String checkoutDate = null;
	String cancelcheckoutDate = null;
	String wiDate = null;
	String transferDate = null;
	boolean transfered = false;

	String processID = null;
	String activityName = null;
	String endDate = null;
	String owner = null;

	String startDate = null;
	long duration = 0;
	long waitTimeinSec = 0;
	long workTimeinSec = 0;

	ResultSet rs = null;
	ResultSet rsStart = null;
	String sqlupdate = null;
	Statement statement = null;

	try {
	    processID = resultSet.getString("process_id");
	    activityName = resultSet.getString("activity_name");

	    if (isValidActivityForReport(activityName)) {
		endDate = resultSet.getString("oracle_created");
		owner = resultSet.getString("user_name");

		String sqlGetStartDate = null;

		// Same two query forms as in doActivityUpdate, keyed on event 21010; the end time bound at
		// position 3 caps the search.
		if (isOracle()) {

		    sqlGetStartDate = "select "
			    + IDBConstant.DB_AUDIT_SCHEMA
			    + ".timestamp_wf.as_string(created) as oracle_created from "
			    + IDBConstant.DB_TABLE_AUDIT
			    + " where process_id=? "
			    + "and event=21010"
			    + " and activity_name=?"
			    + " and "
			    + IDBConstant.DB_AUDIT_SCHEMA + ".timestamp_wf.as_string(created)<=?"
			    + " order by created desc";
		} else {
		    sqlGetStartDate = "select created as oracle_created from "
			    + IDBConstant.DB_TABLE_AUDIT
			    + " where process_id=? "
			    + "and event=21010"
			    + " and activity_name=?"
			    + " and created<=?"
			    + " order by created desc";

		}

		log("Query to get startRS: sqlGetStartDate: " + sqlGetStartDate);
		PreparedStatement startStatement = conn.prepareStatement(sqlGetStartDate);
		statement = startStatement;
		startStatement.setString(1, processID);
		startStatement.setString(2, activityName);
		startStatement.setString(3, endDate);

		rsStart = startStatement.executeQuery();

		if (rsStart.next()) {
		    startDate = rsStart.getString("oracle_created");
		} else {

		    rsStart.close();
		    statement.close();
		    rsStart = null;
		    statement = null;

		    // The fallback uses the fixed user worklist table name, like the update at the end of
		    // this method.
		    sqlGetStartDate = "select startdate from portal.userworklist"
			    + " where " + "activity_name=?"
			    + " and startDate in ( select max(startDate) from "
			    + "portal.userworklist" + " where oid=?"
			    + " and activity_name=?)";

		    PreparedStatement fallbackStatement = conn.prepareStatement(sqlGetStartDate);
		    statement = fallbackStatement;
		    fallbackStatement.setString(1, activityName);
		    fallbackStatement.setString(2, processID);
		    fallbackStatement.setString(3, activityName);

		    rsStart = fallbackStatement.executeQuery();

		    if (rsStart.next()) {
			startDate = rsStart.getString("startdate");
		    } else {
			log("Start Date doesn't exist in userworklist table neither in audit_trail.");
			// Same placeholder handling as in doActivityUpdate: duration becomes 0 later, while
			// wait and work times are still written.
			startDate = "2001-01-01-00.00.00.000000";
			foundStartTime = false;
		    }
		}

		rsStart.close();
		statement.close();
		rsStart = null;
		statement = null;
		String sqlGetEventsAudit = null;

		if (isOracle()) {
		    sqlGetEventsAudit = "select "
			    + IDBConstant.DB_AUDIT_SCHEMA
			    + ".timestamp_wf.as_string(created) as oracle_created, event from "
			    + IDBConstant.DB_TABLE_AUDIT + " where process_id"
			    + " = ?"
			    + " and activity_name" + " = ?"
			    + " and ( " + IDBConstant.DB_AUDIT_SCHEMA + ".timestamp_wf.as_string(created) between ?"
			    + " AND ?"
			    + ") order by created";

		} else {
		    sqlGetEventsAudit = "select created as oracle_created, event from "
			    + IDBConstant.DB_TABLE_AUDIT + " where process_id"
			    + " = ?"
			    + " and activity_name" + " = ?"
			    + " and ( created" + " between ?"
			    + " AND ?"
			    + ") order by created";

		}

		log("Before executing eventRS:" + sqlGetEventsAudit);
		PreparedStatement eventsStatement = conn.prepareStatement(sqlGetEventsAudit);
		statement = eventsStatement;
		eventsStatement.setString(1, processID);
		eventsStatement.setString(2, activityName);
		eventsStatement.setString(3, startDate);
		eventsStatement.setString(4, endDate);

		rsStart = eventsStatement.executeQuery();

		while (rsStart.next()) {
		    int eventAudit = rsStart.getInt("event");
		    String created = rsStart.getString("oracle_created");

		    log("Event occured: " + eventAudit);
		    log("Event Date: " + created);

		    // The transitions match doActivityUpdate's switch, so the worked trace there gives the
		    // same wait and work seconds here.
		    switch (eventAudit) {
		    case 21010:
			wiDate = created;
			break;

		    case 21021:
			cancelcheckoutDate = created;

			if (checkoutDate != null) {
			    DateParser parser1 = new DateParser(
				    cancelcheckoutDate);
			    DateParser parser2 = new DateParser(checkoutDate);
			    workTimeinSec += ((parser1.getMillis() - parser2
				    .getMillis()) / 1000);
			}
			break;

		    case 21022:
			checkoutDate = created;

			if (firstTime) {
			    if (wiDate != null) {
				DateParser parser1 = new DateParser(checkoutDate);
				DateParser parser2 = new DateParser(wiDate);

				waitTimeinSec += ((parser1.getMillis() - parser2
					.getMillis()) / 1000);
				firstTime = false;
			    }
			} else if (transfered) {
			    DateParser parser1 = new DateParser(checkoutDate);
			    DateParser parser2 = new DateParser(transferDate);

			    workTimeinSec += ((parser1.getMillis() - parser2
				    .getMillis()) / 1000);
			    transfered = false;
			} else {
			    if (cancelcheckoutDate != null) {
				DateParser parser1 = new DateParser(checkoutDate);
				DateParser parser2 = new DateParser(
					cancelcheckoutDate);

				waitTimeinSec += (parser1.getMillis() - parser2
					.getMillis()) / 1000;
			    }
			}

			break;

		    case 21023:
			DateParser parser1 = new DateParser(created);
			DateParser parser2 = new DateParser(checkoutDate);

			workTimeinSec += ((parser1.getMillis() - parser2.getMillis()) / 1000);
			break;

		    case 21041:
			transfered = true;
			transferDate = created;
			break;

		    default:
		    }
		}

		rsStart.close();
		statement.close();
		rsStart = null;
		statement = null;

		if ((startDate != null) && (endDate != null)) {
		    DateParser parser1 = new DateParser(endDate);
		    DateParser parser2 = new DateParser(startDate);

		    duration = ((parser1.getMillis() - parser2.getMillis()) / 1000);
		}
		owner = getFirstLastName(owner);

		if (!foundStartTime) {
		    duration = 0;
		}

		// Same newest-startDate targeting as the activity update, with five bound parameters
		// because owner is not set here.
		sqlupdate = "update portal.userworklist"
			+ " set endDate=?,"
			+ " waitTime="
			+ waitTimeinSec
			+ ","
			+ " workTime="
			+ workTimeinSec
			+ ","
			+ " active='0'" + ","
			+ " duration=" + duration
			+ " where oid=?" + " and activity_name=?"
			+ " and startDate in ( select max(startDate) from "
			+ "portal.userworklist" + " where oid=?"
			+ " and activity_name=?)";

		log("Activity Update query: " + sqlupdate);

		PreparedStatement updateStatement = conn.prepareStatement(sqlupdate);
		statement = updateStatement;
		updateStatement.setString(1, endDate);
		updateStatement.setString(2, processID);
		updateStatement.setString(3, activityName);
		updateStatement.setString(4, processID);
		updateStatement.setString(5, activityName);

		updateStatement.executeUpdate();

		statement.close();
		statement = null;

		log("User worklist Update Done.");
	    }
	} catch (Exception exception) {
	    log("Problem during Activity update");
	    log("SQL statement executed is: " + sqlupdate);
	    log(exception);
	    throw exception;
	} finally {
	    closeResultSet(rs);
	    closeResultSet(rsStart);
	    closeStatement(statement);
	}

    }

    /**
     * Inserts into the user worklist table
     * 
     * @param resultSet
     * @throws SQLException 
     */
    protected void doUserActivityInsert(ResultSet resultSet)
	    throws SQLException {
	// For a valid activity, inserts an active user worklist row with an "SR" id. Owner is
	// user_name, or second_user_name when user_name is null; unlike doActivityInsert there is no
	// placeholder text, so owner can stay null. Error code -803 is logged and swallowed; any other
	// SQLException is rethrown.
	PreparedStatement preparedStatement = null;
	String processID = null;
	String activityName = null;
	String startDate = null;
	String owner = null;
	String wiowner = null;
	String processName = null;
	String sql = "";
	try {
	    processID = resultSet.getString("process_id");
	    activityName = resultSet.getString("activity_name");
	    processName = resultSet.getString("process_name");
	    if (isValidActivityForReport(activityName)) {
		startDate = resultSet.getString("oracle_created");
		owner = resultSet.getString("user_name");
		wiowner = resultSet.getString("second_user_name");
		log("For instance " + processName + " wiowner : " + wiowner
			+ " owner " + owner);
		// second_user_name is used only when user_name is missing, so it never overrides an
		// existing user_name.
		if ((null == owner) && (null != wiowner)) {
		    owner = wiowner;
		}
		String uuid = GalUniqueIdentifier.getUniqueID("SR");
		log("User Worklist Insert with oid:" + processID + " actName: "
			+ activityName + " startDate:" + startDate + " owner: "
			+ owner);
		String insertSQL = "insert into "
			+ IDBConstant.TABLE_USERWORKLIST
			+ " (oid, activity_name, startDate, active, owner, uuid) values (?,?,?,?,?,?)";

		preparedStatement = conn.prepareStatement(insertSQL);
		preparedStatement.setString(1, processID);
		preparedStatement.setString(2, activityName);
		preparedStatement.setString(3, startDate);
		preparedStatement.setBoolean(4, true);
		preparedStatement.setString(5, owner);
		preparedStatement.setString(6, uuid);
		preparedStatement.executeUpdate();

		log("UserWorklist Insert Done.");
	    }
	} catch (SQLException exception) {
	    log("Problem during UserActivity Insert");
	    log("SQL statement executed is: " + sql);
	    log(exception);

	    if (exception.getErrorCode() == -803) {
		log("<<<<<<<<ByPassing the user insert>>>>>>>>>>>");
	    } else {
		throw exception;
	    }
	} finally {
	    closeStatement(preparedStatement);
	}

    }

    /**
     * Writes one activity history row for events 21022, 21021, 21023, 21009, 21012 and 21011,
     * mapping each to an operation label; any other code gives an empty label. EVENT is read
     * before the try, so an error there propagates, while SQLExceptions inside are only logged.
     */
    protected void doGWFActivityHistoryInsert(ResultSet resultSet)
	    throws SQLException {
	PreparedStatement preparedStatement = null;

	int eventAudit = resultSet.getInt("EVENT");

	try {
	    String id = UUIDGenerator.getUUID();

	    String activityUID = resultSet.getString("associated_object");
	    String status = resultSet.getString("activity_state");

	    // A transfer is recorded only when the row's object is the work item uid found for event
	    // 21010, and the row is then keyed by the uid found for event 21006 with the same process
	    // and activity name.
	    if(eventAudit == 21009)
	    {
		status = "21200";
		String processId = resultSet.getString("process_id");
		String activityName = resultSet.getString("activity_name");

		String wiUid = GalHelperHistory.getWorkItemUID(conn,processId, activityName, 21010);
		// other work items are not recorded
		if(!activityUID.equals(wiUid)){
		    return;
		}
		activityUID = GalHelperHistory.getWorkItemUID(conn,processId, activityName, 21006);
	    }
	    String operation = "";
	    // Mapping from event code to the operation text stored in the OPERATION column; 21011 is
	    // the only code given the plain label "complete".
	    if (eventAudit == 21022) {
		operation = "galcheckout";
	    } else if (eventAudit == 21021) {
		operation = "galcancelcheckout"; 
	    } else if (eventAudit == 21023) {
		operation = "galcheckin";
	    } else if (eventAudit == 21009) {
		operation = "galtransfer";
	    } else if (eventAudit == 21012) {
		operation = "galforcefinish";
	    } else if (eventAudit == 21011) {
		operation = "complete";
	    }

	    // Historectype possible values:
	    // Processgenerated, Systemgenerated, UserEntered
	    String historyType = "Userentered";

	    String username = resultSet.getString("user_name");
	    if (username != null) {
		username = username.toLowerCase();
	    } else {
		username = "";
	    }

	    // Owner is empty when event is completed
	    if (eventAudit == 21011) {
		username="";
		historyType = "Systemgenerated";
	    }

	    String ssusername = resultSet.getString("second_user_name");
	    if (ssusername != null){
		ssusername = ssusername.toLowerCase();
	    }

	    String objectID1 = "";
	    String objectID2 = "";
	    String description = "";

	    // For a transfer the description reads "previous -> new" from the lower-cased
	    // second_user_name and user_name, and USERNAME is stored empty; a null second_user_name
	    // appears as "null" in the text.
	    if (eventAudit == 21009) {
		description = ssusername + " -> " + username;
		username = "";
	    }

	    Timestamp dateCreated = null;
	    Timestamp dateModified = null;
	    String date = resultSet.getString("oracle_created");
	    // Character 10 tells the two timestamp text forms apart. A dash there, as in
	    // yyyy-mm-dd-hh.mm.ss.ffffff, goes through getTimeStampfromStringValue; a space, as in
	    // yyyy-mm-dd hh:mm:ss.ffffff, goes straight to Timestamp.valueOf. The modified time is set
	    // to the same value.
	    if (date.charAt(10) == '-') { // db2
		dateCreated = getTimeStampfromStringValue(date);
		dateModified = dateCreated;
	    } else {// oracle
		dateCreated = Timestamp.valueOf(date);
		dateModified = dateCreated;
	    }

	    String sql = "INSERT INTO " + IDBConstant.TABLE_GWFACTIVITYHISTORY
	    		+ " (ID,ACTIVITYUID,OPERATION,HISTORYTYPE,USERNAME,STATUS,OBJECTID1,OBJECTID2,DESCRIPTION,DATECREATED,DATEMODIFIED) " 
	    		+ "VALUES (?,?,?,?,?,?,?,?,?,?,?)";

	    preparedStatement = conn.prepareStatement(sql);
	    preparedStatement.setString(1, id);
	    preparedStatement.setString(2, activityUID);
	    preparedStatement.setString(3, operation);
	    preparedStatement.setString(4, historyType);
	    preparedStatement.setString(5, username);
	    preparedStatement.setString(6, status);
	    preparedStatement.setString(7, objectID1);
	    preparedStatement.setString(8, objectID2);
	    preparedStatement.setString(9, description);
	    preparedStatement.setTimestamp(10, dateCreated);
	    preparedStatement.setTimestamp(11, dateModified);

	    preparedStatement.executeUpdate();
	} catch (SQLException exception) {
	    log(exception);
	} finally {
	    closeStatement(preparedStatement);
	}
    }

    /**
     * Inserts into the process history table
     * 
     * @param resultSet
     */
    protected void doGWFProcessHistoryInsert(ResultSet resultSet)
	    throws Exception {
	// Writes one process history row with the operation "changeofstatus". STATUS holds the final
	// status looked up by process name, OBJECTID1 and OBJECTID2 both hold process_name, and
	// DESCRIPTION is the initial status text followed by the final status text. After the insert,
	// some events also delete stored data for the process, as shown below; SQLExceptions are
	// logged, not rethrown.
	PreparedStatement preparedStatement = null;

	int eventAudit = resultSet.getInt("EVENT");

	try {
	    String id = UUIDGenerator.getUUID();
	    String username = resultSet.getString("user_name");
	    String processUID = resultSet.getString("PROCESS_ID");
	    String operation = "changeofstatus";

	    // Historectype possible values:
	    // Processgenerated, Systemgenerated, UserEntered
	    String historyType = "Userentered";

	    String processName = resultSet.getString("PROCESS_NAME");
	    String processDescription = resultSet.getString("PROCESS_NAME");

	    String date = resultSet.getString("oracle_created");
	    Timestamp dateCreated = null;
	    Timestamp dateModified = null;
	    // Same character-10 test as in doGWFActivityHistoryInsert selects the parser.
	    if (date.charAt(10) == '-') { // db2
		dateCreated = getTimeStampfromStringValue(date);
		dateModified = dateCreated;
	    } else {// oracle
		dateCreated = Timestamp.valueOf(date);
		dateModified = dateCreated;
	    }

	    // Only these three codes are marked system generated; every other process event stays user
	    // entered.
	    if (eventAudit == 21004
		    || eventAudit == 21025
		    || eventAudit == 21026) {
		historyType = "Systemgenerated";
	    }
	    if (username != null) {
		username = username.toLowerCase();
	    } else {
		username = "";
	    }
	    String processInitialStatus=GalHelperHistory.getInitialStatus(conn,processUID);
	    // An empty initial status is stored as "0" in the description prefix.
	    if(processInitialStatus.equals("")||processInitialStatus.equals(null)){
		processInitialStatus="0";
	    }
	    String processFinalStatus = GalHelperHistory.getFinalStatusProcess(conn,
		    processName);
	    if((21018 == eventAudit  && "1".equals(processFinalStatus))||
	       ("6").equals(processFinalStatus)||("7").equals(processFinalStatus))
	    {
	    	processFinalStatus = GalHelperHistory.getFinalStatusProcess(conn,
	    			processName);	
	    }
	    // The description is built before the empty-final-status default below, so an empty final
	    // status adds nothing to it while STATUS receives "0". Example: initial "2" and final "5"
	    // give "25".
	    String historyDescription=processInitialStatus+processFinalStatus;
	    if(processFinalStatus.equals("")||processFinalStatus.equals(null)){
		processFinalStatus="0";
	    }
	    String sql = "INSERT INTO " + IDBConstant.TABLE_GWFPROCESSHISTORY
	    		+ " (ID,PROCESSUID,OPERATION,HISTORYTYPE,USERNAME,STATUS,OBJECTID1,OBJECTID2,DESCRIPTION,DATECREATED,DATEMODIFIED) " 
	    		+ "VALUES (?,?,?,?,?,?,?,?,?,?,?)";
	    preparedStatement = conn.prepareStatement(sql);
	    preparedStatement.setString(1, id);
	    preparedStatement.setString(2, processUID);
	    preparedStatement.setString(3, operation);
	    preparedStatement.setString(4, historyType);
	    preparedStatement.setString(5, username);
	    preparedStatement.setString(6,processFinalStatus);
	    preparedStatement.setString(7, processName);
	    preparedStatement.setString(8, processDescription);
	    preparedStatement.setString(9, historyDescription);
	    preparedStatement.setTimestamp(10, dateCreated);
	    preparedStatement.setTimestamp(11, dateModified);
	    preparedStatement.executeUpdate();

	    // removes the stored references and controller IO of the process
	    if (21020 == eventAudit
	    		|| 21025 == eventAudit
	    		|| 21026 == eventAudit) {
	    	// Events 21020, 21025 and 21026 delete both the stored references and the controller
	    	// IO of the process, and only after the history row is inserted.
	    	GalHelperHistory.removeReferencesFromDB(conn,
	    			"processUID", processUID);
	    	GalHelperHistory.removeControllerIOFromDB(conn,
	    			"processUID", processUID);
	    }
	    // removes the controller IO of the process
	    if (21004 == eventAudit
	    		|| 21005 == eventAudit) {
	    	// Events 21004 and 21005 delete only the controller IO and keep the references.
	    	log("Removing controller reference");
	    	GalHelperHistory.removeControllerIOFromDB(conn,
	    			"processUID", processUID);
	    }

	} catch (SQLException exception) {
	    log(exception);
	} finally {
	    closeStatement(preparedStatement);
	}
    }

    /**
     * Resolves the IO objects of a ready activity or a created process
     *
     * @param resultSet
     */
    protected void doIOObjectResolve(ResultSet resultSet) throws Exception {

	// For event 21006 it loads the activity instance named by ASSOCIATED_OBJECT and writes its IN
	// objects, then its OUT objects; for event 21017 it loads the process instance and writes only
	// its IN objects. The user is the instance's starter, or its process admin when there is none.
	// A null instance skips the work, and every exception inside the try is printed to standard
	// error and swallowed.
	int eventAudit = resultSet.getInt("EVENT");
	try {
	    String processUID = resultSet.getString("process_id");

	    // A new helper is built for each row, with the service from getService, which may log on
	    // again first.
	    GalIOResolveHelper helper = new GalIOResolveHelper(getService());

	    if (21006 == eventAudit) {
		log("$$$$$$$$$$$$$$$$$$$$$$$$" + eventAudit + "$$$$$$$$$$$$$$$$$$$$$$");
		ActivityInstance activityInstance = helper.getActivityInstance
				(resultSet.getString("ASSOCIATED_OBJECT"));

		if (null != activityInstance) {
		    String user = activityInstance.starter();
		    
		    if (null == user) {
			user = activityInstance.processAdmin();
		    }
		    log("User is : " + user);
		    //creates IN IO objects
		    ArrayList ioTmpObject = helper.resolveIOObjectType(activityInstance, "IN");

		    // Column values are prepared from the resolved IN types and then written through the
		    // shared connection; the OUT pass below repeats the same two steps.
		    ArrayList ioList = helper.createIOColsValueArray(conn,ioTmpObject,
			    activityInstance,
			    processUID,
			    user,
			    "IN");

		    //creates and updates IN IO_Object tables
		    helper.updateIOObjectsToDB(conn,ioList);

		    //creates OUT IO objects
		    ArrayList ioTmpObject3 = helper.resolveIOObjectType(activityInstance, "OUT");
		    ArrayList ioList3 = helper.createIOColsValueArray(conn,ioTmpObject3,
			    activityInstance,
			    processUID,
			    user,
			    "OUT");

		    //creates and updates OUT IO_Object tables
		    helper.updateIOObjectsToDB(conn,ioList3);
		}
	    } else if (21017 == eventAudit) {
		log("$$$$$$$$$$$$$$$$$$$$$$$$" + eventAudit + "$$$$$$$$$$$$$$$$$$$$$$");
		ProcessInstance processInstance = helper.getProcessInstance(processUID);

		if (null != processInstance) {

		    String user = processInstance.starter();

		    if (null == user) {
			user = processInstance.processAdmin();
		    }
		    log("User is " + user);
		    ArrayList ioTmpObject2 = helper.resolveIOObjectType(processInstance, "IN");
		    ArrayList ioList = helper.createIOColsValueArray(conn,ioTmpObject2,
			    processInstance,
			    processUID,
			    user,
			    "IN");

		    //creates and updates IN IO_Object tables
		    helper.updateIOObjectsToDB(conn,ioList);

		}
	    }

	} catch (SQLException sqlexception) {
	    sqlexception.printStackTrace();
	} catch (Exception exception) {
	    exception.printStackTrace();
	}
    }

    /**
     * Number of passes done
     */
    private static int noPass = 0;

    /**
     * Processes the specified resultset to notify the matching listeners
     * 
     * @param resultSet
     * @throws SQLException 
     */
    protected void processResultSet(ResultSet resultSet) throws SQLException {
	// Advances the cursor once per row and offers the row to each listener. An exception from a
	// listener is printed and swallowed, so one failing handler stops neither the others nor later
	// rows. Only an SQLException from next() or the EVENT read ends the loop; it is logged and
	// rethrown to doAPass.
	try {
	    while (resultSet.next()) {
		int event = resultSet.getInt("EVENT");
		// The event holds the live cursor, not a copy, so listeners must read their columns before
		// this loop calls next() again.
		DatabaseEvent dbEvent = new DatabaseEvent(event, resultSet);

		Iterator it = getListeners().iterator();

		while (it.hasNext()) {
		    try {
			((DatabaseListener) (it.next())).eventOccured(dbEvent);

		    } catch (Exception e) {
			e.printStackTrace();
		    }
		}
	    }
	} catch (SQLException exception) {
	    log("Problem during processing the ResultSet");
	    log(exception);
	    throw exception;
	}
    }

    /**
     * Reads the audit trail events newer than the last pass and notifies the
     * listeners
     * 
     * @throws Exception 
     */
    private void doAPass() throws Exception {
	// Queries the audit rows created strictly after the last pass, feeds them through
	// SpecialAuditTrailResultSet, then moves lastPassDate to the youngest accepted timestamp,
	// padded to 26 characters, and saves it through AuditDebug. When no row was accepted, the
	// previous value is kept and saved again.
	Statement statement = null;
	ResultSet resultSet1 = null;
	Statement statement2 = null;
	ResultSet resultSet2 = null;

	try {
	    AuditDebug report = new AuditDebug();

	    // A 10-character date-only value, such as a yyyy-mm-dd argument, is extended to midnight
	    // with six fractional digits.
	    if (null != lastPassDate && lastPassDate.length() == 10) {
		lastPassDate = lastPassDate + " 00:00:00.000000";
	    }
	    // retrieving last pass from properties
	    String lastPass = lastPassDate;

	    // lastPass falls back to the value stored by AuditDebug. It feeds the log line and, when
	    // no rows are accepted, the value saved for the next pass, while the query itself is bound
	    // from lastPassDate.
	    if ((null == lastPass) || "".equals(lastPass.trim())) {
		lastPass = report.getLastPass();
	    }

	    log("");
	    log("***** DO A PASS : " + lastPass + " *****");

	    // One column list serves both query forms; only the created expression and the comparison
	    // differ between them.
	    String sql = "EVENT, "
		    + "TEMPL_VALID_FROM, "
		    + "ACTIVITY_TYPE, "
		    + "ACTIVITY_STATE, "
		    + "ACTIVITY_RC,"
		    + "CONTAINER_CONTENT, "
		    + "PROCESS_NAME, "
		    + "PROCESS_ID, "
		    + "TOP_LVL_PROC_NAME,"
		    + "TOP_LVL_PROC_ID, "
		    + "PARENT_PROC_NAME, "
		    + "PARENT_PROC_ID, "
		    + "PROC_TEMPL_NAME,"
		    + "BLOCK_NAMES, "
		    + "USER_NAME, "
		    + "SECOND_USER_NAME, "
		    + "ACTIVITY_NAME, "
		    + "SECOND_ACT_NAME,"
		    + "COMMAND_PARAMETERS, "
		    + "ASSOCIATED_OBJECT, "
		    + "OBJECT_DESCRIPTION, "
		    + "PROGRAM_NAME,"
		    + "EXTERNAL_CONTEXT";

	    String passDate = lastPassDate;

	    if (isOracle()) {

		sql = "select "
			+ IDBConstant.DB_AUDIT_SCHEMA
			+ ".timestamp_wf.as_string(created) as oracle_created, "
			+ sql + " " + "from " + IDBConstant.DB_TABLE_AUDIT
			+ " " + "where "
			+ IDBConstant.DB_AUDIT_SCHEMA
			+ ".timestamp_wf.as_string(created)> ? "
			+ "order by created";
		// The Oracle form compares the text of as_string(created), so the bound value is reshaped
		// from yyyy-mm-dd hh:mm:ss.ffffff into yyyy-mm-dd-hh.mm.ss.ffffff.
		passDate = getOracleTimeStampfromStringValue(lastPassDate);
	    } else {

		// This form compares created with the bound string as it stands, with no reshaping.
		sql = "select created as oracle_created, " + sql + " "
			+ "from " + IDBConstant.DB_TABLE_AUDIT + " "
			+ "where created> ? "
			+ "order by created";
	    }
	    PreparedStatement passStatement = conn.prepareStatement(sql);
	    statement = passStatement;
	    passStatement.setString(1, passDate);
	   
	    resultSet1 = passStatement.executeQuery();

	    SpecialAuditTrailResultSet adjusted = new SpecialAuditTrailResultSet(
		    resultSet1);
	    // noPass is static, so it counts passes made by all instances in the JVM.
	    noPass++;
	    
	    processResultSet(adjusted);

	    closeResultSet(resultSet1);
	    resultSet1 = null;
	    closeStatement(statement);
	    statement = null;

	    Timestamp youngest = adjusted.getYoungest();

	    if (null != youngest) {
		// Timestamp.toString drops trailing zeros of the fraction, for example .49 rather than
		// .490000, and writes .0 for whole seconds; the loop below pads back to the fixed
		// 26-character form.
		lastPass = youngest.toString();
	    }

	    // completing the date to have a fixed length

	    while (lastPass.length() < 26) {
		lastPass = lastPass + "0";
	    }

	    log("Next Pass will be for: " + lastPass);

	    // The new value is saved before the field is updated, so the value held in memory never
	    // runs ahead of the saved one.
	    report.logLastPass(lastPass);

	    lastPassDate = lastPass;
	} catch (Exception exception) {
	    log("Problem during a pass");
	    log(exception);
	    throw exception;
	} finally {
	    closeStatement(statement);
	    closeResultSet(resultSet1);
	    closeStatement(statement2);
	    closeResultSet(resultSet2);
	}
    }

    /**
     * Connects to the database and runs the passes until an error occurs
     * 
     * @throws Exception 
     */
    public void startListening() throws Exception {
	// Connects, may wipe the reporting tables, then runs doAPass and sleeps TIME_OUT_DELAY
	// milliseconds in an endless loop. The only way out is an exception from any step, which is
	// logged and rethrown to the caller.
	try {
	    connect();
	    log("Connected...");

	    log("EPM Listener Running - (Type Ctrl-C to stop)");

	    // The wipe runs once, before the first pass, so the reporting tables are then refilled
	    // only from events after the starting date.
	    if (IDBConstant.DB_CLEAN_TABLES) {
		log("Warning! Tables will be Cleaned");
		cleanTables();
		log("Tables Cleaned");
	    } else {
		log("Tables Cleaner function is disabled");
	    }

	    while (true) {
		doAPass();
		// wait before the next pass
		Thread.sleep(IDBConstant.TIME_OUT_DELAY);
	    }

	} catch (Exception exception) {
	    log("Problem during listening");
	    log(exception);
	    throw exception;
	}
    }

    /**
     * <pre>
     * For DB2
     * Returns a timestamp from the given string value.
     * The string value input must look like this:
     *          2005-10-05-10.02.08.490000
     * Note that there is no 'T' and 'Z' at the end in DB2
     * </pre>
     * 
     * @param val
     *            the input string value
     * @return timestamp value
     */
    public static Timestamp getTimeStampfromStringValue(String val) {
	// Takes characters 0-9 as the date, 11-12 as the hour, 14-15 as the minute, 17-18 as the
	// second and 20 onward as the fraction; the separators at 10, 13, 16 and 19 are not checked.
	// The pieces are reassembled as yyyy-mm-dd hh:mm:ss.fraction for Timestamp.valueOf, and a
	// string shorter than 20 characters throws StringIndexOutOfBoundsException.
	String date = val.substring(0, 10);
	String hour = val.substring(11, 13);
	String minute = val.substring(14, 16);
	String second = val.substring(17, 19);
	String microseconds = val.substring(20);

	return java.sql.Timestamp.valueOf(date + " " + hour + ':' + minute
		+ ':' + second + '.' + microseconds);
    }

    /**
     * <pre>
     *  For Oracle
     *  2005-10-05 10:02:08.490000 to
     *  2005-10-05-10.02.08.490000
     * </pre>
     * 
     * @param val
     *            the input string value
     * @return converted string value
     */
    public static String getOracleTimeStampfromStringValue(String val) {
	// Cuts at the same positions as getTimeStampfromStringValue, reading the space-and-colon form,
	// and joins the pieces with a dash after the date and dots between the time fields, so only
	// separators change and digits are copied as they are.
	String date = val.substring(0, 10);
	String hour = val.substring(11, 13);
	String minute = val.substring(14, 16);
	String second = val.substring(17, 19);
	String microseconds = val.substring(20);

	return (date + '-' + hour + '.' + minute + '.' + second + '.' + microseconds);
    }

    /**
     * The listener is built first, so a failed workflow logon ends main before any date is
     * checked. With no arguments, the start date is the stored last pass and the program exits
     * with status 0 when none is stored; otherwise args[0] is used as given and further arguments
     * are ignored. Any exception, including the one that ends startListening, is logged, and main
     * returns.
     */
    public static void main(String[] args) {
	try {
	    logger.log("Starting E-PM Listener...");

	    AuditListener listener = new AuditListener();
	    AuditDebug report = new AuditDebug();

	    if (0 == args.length) {

		String lastPass = report.getLastPass();
		logger.log("Date for the actual Pass:" + lastPass);

		boolean passOK = true;

		if ((null == lastPass) || "".equals(lastPass)) {
		    passOK = false;
		}

		if (passOK) {
		    // main sits inside the class, so it can set the private field directly; doAPass pads a
		    // date-only value on its first pass.
		    listener.lastPassDate = lastPass;
		    listener.startListening();
		} else {

		    logger.log("Cannot get the Date for last Pass from report.log");
		    logger
			    .log("Usage: java AuditListener <date> \n "
				    + "Where <date> is the date to start listening on "
				    + "AUDIT_TRAIL table. \n <date>"
				    + " format: 'yyyy-mm-dd'");
		    System.exit(0);
		}
	    } else {

		listener.lastPassDate = args[0];
		listener.startListening();
	    }

	} catch (Exception ee) {

	    logger.log(ee);
	}

    }

    /**
     * An audit trail event with its resultset
     */
    public static class DatabaseEvent {

	/**
	 * Database event
	 */
	private int event;

	/**
	 * Database resultset
	 */
	private ResultSet result_set;

	/**
	 * Pairs the event code with the live cursor, not with a copy of the row, so the row's values
	 * stay valid only until the cursor advances.
	 */
	public DatabaseEvent(int event, ResultSet result_set) {

	    // setting the event and resultset
	    setEvent(event);
	    setResultSet(result_set);
	}

	/**
	 * Returns the database event
	 * 
	 * @return database event
	 */
	public int getEvent() {
	    return event;
	}

	/**
	 * Returns the database resultset
	 * 
	 * @return database resultset
	 */
	public ResultSet getResultSet() {
	    return result_set;
	}

	/**
	 * Sets the database event
	 * 
	 * @param event
	 *            database event
	 */
	protected void setEvent(int event) {
	    this.event = event;
	}

	/**
	 * Sets the database resultset
	 * 
	 * @param result_set
	 *            database resultset
	 */
	protected void setResultSet(ResultSet result_set) {
	    this.result_set = result_set;
	}
    }

    /**
     * <pre>
     * The Database Listener Interface.
     * A Database Listener can be registered via <code>AuditListener.addDatabaseListener</code>.
     * </pre>
     */
    public static interface DatabaseListener {

	/**
	 * Method called when any event is fired in the database
	 * 
	 * @param event
	 *            DatabaseEvent having the event type and the audit trail resultset
	 *            as parameters
	 * @throws java.lang.Exception
	 */
	public void eventOccured(DatabaseEvent event) throws Exception;
    }

    /**
     * Process Create Database Listener
     */
    private class OnProcessCreate implements DatabaseListener {

	/**
	 * Events 21017 and 21018 both insert a process row through doProcessInsert; the same rows then
	 * reach ProcessHistoryEvent later in the chain.
	 */
	public void eventOccured(DatabaseEvent event) throws Exception {
	    int iEvent = event.getEvent();

	    if (21017 == iEvent
		    || 21018 == iEvent) {
		logOnProcessCreate(iEvent);
		ResultSet resultSet = event.getResultSet();
		doProcessInsert(resultSet);
	    }
	}
    }

    /**
     * Process End Database Listener
     */
    private class OnProcessEnd implements DatabaseListener {

	/**
	 * Events 21025, 21026 and 21005 close the process row with terminate=false, which also closes
	 * its open activity and worklist rows.
	 */
	public void eventOccured(DatabaseEvent event) throws Exception {
	    int iEvent = event.getEvent();

	    if (21025 == iEvent
		    || 21026 == iEvent
		    || 21005 == iEvent) {
		logOnProcessEnd(iEvent);
		ResultSet resultSet = event.getResultSet();
		doProcessUpdate(resultSet, false);
	    }
	}
    }

    /**
     * When an activity becomes ready Database Listener
     */
    private class OnActivityReady implements DatabaseListener {

	/**
	 * Event 21006 inserts the activity row; IOObjectResolver handles the same row later in the
	 * chain.
	 */
	public void eventOccured(DatabaseEvent event) throws Exception {
	    int iEvent = event.getEvent();

	    if (21006 == iEvent) {
		logOnActivityReady(iEvent);
		ResultSet resultSet = event.getResultSet();
		doActivityInsert(resultSet);
	    }
	}
    }

    /**
     * When an activity completes Database Listener
     */
    private class OnActivityEnd implements DatabaseListener {

	/**
	 * Order matters: the activity row is closed, then the process duration is refreshed without
	 * closing the process (terminate=true), then the worklist row is closed. An exception from an
	 * earlier call skips the later ones for this row.
	 */
	public void eventOccured(DatabaseEvent event) throws Exception {
	    int iEvent = event.getEvent();

	    ResultSet resultSet = event.getResultSet();

	    if ((21011 == iEvent)
		    || (21012 == iEvent)) {
		logOnActivityEnd(iEvent);
		doActivityUpdate(resultSet);
		doProcessUpdate(resultSet, true);
		doUserActivityUpdate(resultSet);
	    }

	}
    }

    /**
     * WorkItem Created Database Listener
     */
    private class OnWorkItemCreated implements DatabaseListener {

	/**
	 * Event 21010 inserts the worklist row before ActivityStartNotification sends mail for the
	 * same row.
	 */
	public void eventOccured(DatabaseEvent event) throws Exception {
	    int iEvent = event.getEvent();

	    if (21010 == iEvent) {
		logOnWorkItemCreated(iEvent);
		ResultSet resultSet = event.getResultSet();
		doUserActivityInsert(resultSet);
	    }
	}

    }

    /**
     * ActivityStartNotification Database Listener
     */
    private class ActivityStartNotification implements DatabaseListener {

	/**
	 * Also keyed on 21010; the mail parameters are read from the same cursor row that the worklist
	 * insert has just read.
	 */
	public void eventOccured(DatabaseEvent event) throws Exception {
	    int iEvent = event.getEvent();
	    if (21010 == iEvent) {
		logActivityStartNotification(iEvent);
		ResultSet resultSet = event.getResultSet();
		sendActivityReadyEmail(resultSet);
	    }
	}

    }

    /**
     * TransferNotification Database Listener
     */
    private class TransferNotification implements DatabaseListener {

	/**
	 * Event 21009 sends transfer mail; ActivityHistoryEvent has already recorded the same row by
	 * the time this listener runs.
	 */
	public void eventOccured(DatabaseEvent event) throws Exception {
	    int iEvent = event.getEvent();

	    if (21009 == iEvent) {
		logTransferNotification(iEvent);
		ResultSet resultSet = event.getResultSet();
		sendTransferEmail(resultSet);
	    }
	}

    }

    /**
     * FirstNoticeNotification Database Listener
     */
    private class FirstNoticeNotification implements DatabaseListener {

	/**
	 * Event 21008 goes only to this listener among those registered, so its rows produce mail and
	 * nothing else.
	 */
	public void eventOccured(DatabaseEvent event) throws Exception {
	    int iEvent = event.getEvent();

	    if (21008 == iEvent) {
		logFirstNoticeNotification(iEvent);
		ResultSet resultSet = event.getResultSet();
		sendFirstNoticeEmail(resultSet);
	    }
	}

    }

    /**
     * SecondNoticeNotification Database Listener
     */
    private class SecondNoticeNotification implements DatabaseListener {

	/**
	 * Event 21024 likewise reaches only this listener.
	 */
	public void eventOccured(DatabaseEvent event) throws Exception {
	    int iEvent = event.getEvent();

	    if (21024 == iEvent) {
		logSecondNoticeNotification(iEvent);
		ResultSet resultSet = event.getResultSet();
		sendSecondNoticeEmail(resultSet);
	    }
	}
    }
    
    
    /**
     * ActivityHistoryEvent Database Listener
     */
    private class ActivityHistoryEvent implements DatabaseListener {

	/**
	 * Every code listed here gets an operation label in doGWFActivityHistoryInsert; 21011 and
	 * 21012 reach OnActivityEnd earlier in the chain.
	 */
	public void eventOccured(DatabaseEvent event) throws Exception {
	    int iEvent = event.getEvent();

	    if (21022 == iEvent ||
		    21021 == iEvent ||
		    21023 == iEvent ||
		    21009 == iEvent ||
		    21012 == iEvent ||
		    21011 == iEvent) {
		logActivityHistoryEvent(iEvent);
		ResultSet resultSet = event.getResultSet();
		doGWFActivityHistoryInsert(resultSet);
	    }
	}
    }

    /**
     * ProcessHistoryEvent Database Listener
     */
    private class ProcessHistoryEvent implements DatabaseListener {

    	/**
    	 * Events 21017, 21018, 21005, 21025 and 21026 were already handled by OnProcessCreate or
    	 * OnProcessEnd earlier in the chain, so the process row is written before its history row.
    	 */
    	public void eventOccured(DatabaseEvent event) throws Exception {
    		int iEvent = event.getEvent();

    		if (21017 == iEvent ||
    				21000 == iEvent ||
    				21018 == iEvent ||
    				21001 == iEvent ||
    				21002 == iEvent ||
    				21005 == iEvent ||
    				21020 == iEvent ||
    				21004 == iEvent ||
    				21025 == iEvent ||
    				21026 == iEvent) {
	    logProcessHistoryEvent(iEvent);
	    ResultSet resultSet = event.getResultSet();
	    doGWFProcessHistoryInsert(resultSet);

	}
    }
    }

    private class IOObjectResolver implements DatabaseListener{
	/**
	 * Only event 21006 is dispatched here, so of doIOObjectResolve's branches only the activity
	 * branch runs from this listener.
	 */
	public void eventOccured(DatabaseEvent event) throws Exception{
	    int iEvent = event.getEvent();

	    if (21006 == iEvent) {
		logIOObjectResolver(iEvent);
		ResultSet resultSet = event.getResultSet();
		doIOObjectResolve(resultSet);
	    }
	}
    }

    /**
     * ResultSet wrapper that skips events dated in the future and tracks the
     * youngest event read
     */
    private class SpecialAuditTrailResultSet implements ResultSet {

	/**
	 * The wrapped cursor; doAPass closes it through its own reference to it, not through this
	 * wrapper.
	 */
	private ResultSet result_set;
	/**
	 * Fixed once at construction. Rows stamped after it are skipped in this pass, and because
	 * lastPassDate only moves up to the youngest accepted row, a later pass selects them again.
	 */
	private Timestamp now_in_gmt;
	/**
	 * Stays null until a row is accepted; doAPass then keeps the previous last-pass value.
	 */
	private Timestamp youngest = null;

	public SpecialAuditTrailResultSet(ResultSet resultSet) {

	    // setting the result set and up now
	    this.result_set = resultSet;
	    setUpNow();
	}

	/**
	 * Subtracts the zone and daylight offsets from the current millis, so the stored Timestamp
	 * prints as GMT wall time. Example: with a zone offset of one hour and no daylight saving, a
	 * local 14:00 is stored as 13:00.
	 */
	protected void setUpNow() {
	    Calendar calendar = Calendar.getInstance();
	    int timeZoneOffset = calendar.get(Calendar.ZONE_OFFSET);
	    int daylightOffset = calendar.get(Calendar.DST_OFFSET);
	    long javaDate = calendar.getTime().getTime();
	    long timeTime = javaDate - timeZoneOffset - daylightOffset;

	    now_in_gmt = new Timestamp(timeTime);
	}

	public Timestamp getYoungest() {
	    return youngest;
	}

	/**
	 * Orders by getTime() millis, with null counting as 0, and on equal millis by the difference
	 * of nanos; callers use only the sign. Example: equal millis with nanos 490000100 against
	 * 490000000 gives 100, so the first is later.
	 */
	protected int compare(Timestamp timestamp1, Timestamp timestamp2) {
	    int returnValue = 0;
	    long a = (null != timestamp1) ? timestamp1.getTime() : 0;
	    long b = (null != timestamp2) ? timestamp2.getTime() : 0;
	    long diff = a - b;

	    if (0L > diff)
		returnValue = -1;
	    if (0L < diff)
		returnValue = 1;

	    if (0 == returnValue) {
		a = ((null != timestamp1) ? timestamp1.getNanos() : 0);
		b = ((null != timestamp2) ? timestamp2.getNanos() : 0);
		diff = a - b;

		returnValue = (int) diff;
	    }

	    return returnValue;
	}

	/**
	 * Advances the wrapped cursor and parses the new row's oracle_created with the same
	 * character-10 test as the history inserts. A row later than now_in_gmt is logged, printed to
	 * standard error and skipped by calling next() again, one call level per skipped row. An
	 * accepted row raises youngest when it is later. Returns false once the rows run out.
	 */
	public boolean next() throws SQLException {
	    boolean returnValue = result_set.next();

	    if (returnValue) {
		Timestamp timestamp = null;
		String created = getString("oracle_created");
		if (created.charAt(10) == '-') { // db2
		    timestamp = getTimeStampfromStringValue(created);
		} else {// oracle
		    timestamp = Timestamp.valueOf(created);
		}
		if (0 > compare(now_in_gmt, timestamp)) {
		    String event = getString("event");
		    String processName = getString("process_name");
		    String processID = getString("process_id");
		    String templateName = getString("proc_templ_name");
		    String activityName = getString("activity_name");
		    String activityType = getString("activity_type");
		    String activityState = getString("activity_state");
		    String userName = getString("user_name");
		    String message = "Event #" + event + " occured in the future ("
			    + timestamp + " - now is " + now_in_gmt + ") "
			    + "process name is \"" + processName + "\" (id=\""
			    + processID + "\") of template \"" + templateName
			    + "\" " + "activity name is \"" + activityName
			    + "\" of type \"" + activityType + "\" in state \""
			    + activityState + "\" " + "by user " + userName;

		    log(message);
		    System.err.println(message);

		    // The recursive call returns the result for the first row that is not in the future,
		    // or false at the end of the cursor.
		    returnValue = next();
		} else {

		    if ((null == youngest) || (0 > compare(youngest, timestamp))) {
			youngest = timestamp;
		    }
		}
	    }

	    return returnValue;
	}

	/**
	 * Every other cursor method forwards unchanged, so only next() filters: moving with absolute,
	 * first, last, relative or previous bypasses the future-row check and the youngest tracking.
	 */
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
	 * equals compares the argument with the wrapped cursor, not with this wrapper; hashCode and
	 * toString also report the wrapped cursor's values.
	 */
	public boolean equals(Object obj) {
	    return result_set.equals(obj);
	}

	public int findColumn(String columnLabel) throws SQLException {
	    return result_set.findColumn(columnLabel);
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

	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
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

	public InputStream getBinaryStream(int columnIndex) throws SQLException {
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

	public Date getDate(String columnName, Calendar cal) throws SQLException {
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

	public Object getObject(int i) throws SQLException {
	    return result_set.getObject(i);
	}

	public Object getObject(int i, Map map) throws SQLException {
	    return result_set.getObject(i, map);
	}

	public Object getObject(String colName) throws SQLException {
	    return result_set.getObject(colName);
	}

	public Object getObject(String colName, Map map) throws SQLException {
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

	/**
	 * All column reads by the handlers land here and are resolved by name by the wrapped driver.
	 */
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

	public Time getTime(String columnName, Calendar cal) throws SQLException {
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

	public void updateAsciiStream(int columnIndex,
		InputStream x, int length) throws SQLException {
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

	public void updateCharacterStream(int columnIndex, Reader x,
		int length) throws SQLException {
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

	public void updateDouble(int columnIndex, double x) throws SQLException {
	    result_set.updateDouble(columnIndex, x);
	}

	public void updateDouble(String columnName, double x)
		throws SQLException {
	    result_set.updateDouble(columnName, x);
	}

	public void updateFloat(int columnIndex, float x) throws SQLException {
	    result_set.updateFloat(columnIndex, x);
	}

	public void updateFloat(String columnName, float x) throws SQLException {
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

	/**
	 * Reports on the wrapped cursor's last read; right after next() accepts a row, that is its
	 * read of oracle_created.
	 */
	public boolean wasNull() throws SQLException {
	    return result_set.wasNull();
	}

	public void updateArray(String columnName, Array x)
		throws SQLException {
	}

	public void updateArray(int columnIndex, Array x) throws SQLException {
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

	public URL getURL(String columnName) throws SQLException {
	    return null;
	}

	public URL getURL(int columnIndex) throws SQLException {
	    return null;
	}
    }
}
