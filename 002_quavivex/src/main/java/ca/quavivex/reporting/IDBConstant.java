/*
 * Loads the application's settings once, when the class is first initialized, from an
 * app.properties resource at the classpath root, and exposes each setting as a public static final
 * field. The static block reads the whole file into one Properties object, then calls one private
 * getter per setting; each getter reads a single key and applies its own default, trimming,
 * upper-casing, slash suffix, integer parse or decryption. Schema-qualified table names are built
 * by concatenation, so SCHEMA and DB_AUDIT_SCHEMA are assigned before the names that use them. Any
 * exception thrown while loading or converting aborts class initialization, after which the class
 * cannot be used. SQL column lists, a date expression and event-code lists are fixed constants not
 * read from the file.
 */
package ca.quavivex.reporting;

import ca.quavivex.epm.crypt.EpmCryptLogic;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Internal Database and application configuration.
 * 
 * This does not validate any parameter therefore it is up to the developper
 * to know which value are valid in which format.
 */
public class IDBConstant {

	// remove default constructor to prevent accidental instanciation
	private IDBConstant() {
	}

	/**
	 * Database Parameters.
	 *  Parameters are read from an "app.properties" in your classpath
	 *  sample values :
	 * DB_TABLE_PROCESS=GWFPROCESSEVENT
	 * DB_LOG_LASTPASS=/usr/local/nvup/logs/
	 * DB_UID = 
	 * DB_PASSWORD =
	 */
	public static final String DB_URL;
	/**
	 * Read as written, with no default, so it is null when the key is absent from the file.
	 */
	public static final String DB_UID;   	// db account name
	/**
	 * Holds the value returned by EpmCryptLogic.decrypt for the DB_PASSWORD entry, not the text
	 * stored in the file.
	 */
	public static final String DB_PASSWORD;	// db account password

	public static final String DB_DRIVER_NAME;

	/**
	 * GWF and internal tables.
	 *  Parameters are read from an "app.properties" in your classpath
	 *  sample values :
	 * DB_TABLE_PROCESS_REPORT_VIEW=PROCESS_REPORT_NVUP
	 * DB_TABLE_ACTIVITY_REPORT_VIEW=ACTIVITY_REPORT_NVUP
	 * DB_TABLE_PROCESS_EVENT_REPORT_VIEW=PROC_EVENT_REPORT_NVUP
	 * DB_TABLE_ACTIVITY_EVENT_REPORT_VIEW=ACT_EVENT_REPORT_NVUP
	 * DB_TABLE_ACTIVITY=GWFACTIVITYEVENT
	 * DB_TABLE_AUDIT=GAL_AUDITLOG
	 * DB_AUDIT_SCHEMA=DEMO
	 * DB_TABLE_PERSON=PERSON
	 * INVALID_ACTIVITIES=LCA_EXE_REDLINE_Creator,LCA_EXE_COMPUTER_ID,LCA_EXE_REDLINE_Review
	 * TIME_OUT_DELAY=180000
	 * DB_CLEAN_TABLES=false
	 * SCHEMA=DEMO
	 */
	public static final String DB_TABLE_PROCESS;
	/**
	 * Like DB_TABLE_PROCESS, each of these names is stored already qualified as SCHEMA + "." +
	 * configured name; for example SCHEMA=DEMO and PROCESS_REPORT_NVUP give
	 * DEMO.PROCESS_REPORT_NVUP.
	 */
	public static final String DB_TABLE_PROCESS_REPORT_VIEW;
	public static final String DB_TABLE_ACTIVITY_REPORT_VIEW;
	public static final String DB_TABLE_PROCESS_EVENT_REPORT_VIEW;
	public static final String DB_TABLE_ACTIVITY_EVENT_REPORT_VIEW;
	public static final String DB_TABLE_ACTIVITY;

	/**
	 * Qualified with DB_AUDIT_SCHEMA rather than SCHEMA, as is DB_TABLE_PERSON, so these two
	 * tables can be placed in a different schema from the others.
	 */
	public static final String DB_TABLE_AUDIT;
	public static final String DB_AUDIT_SCHEMA;
	public static final String DB_TABLE_PERSON;

	/**
	 * Directory path that ends with '/' once loaded; ensureEndsWithSlash adds it when the
	 * configured value lacks it.
	 */
	public static final String DB_LOG_LASTPASS;
	/**
	 * Built by splitting the INVALID_ACTIVITIES value on commas; entries keep any surrounding
	 * spaces, so "A, B" yields "A" and " B".
	 */
	public static final String[] INVALID_ACTIVITIES;

	/**
	 * Parsed from TIME_OUT_DELAY, falling back to 180000 when the key is absent.
	 */
	public static final int TIME_OUT_DELAY;

	public static final String DS_DATASOURCE_NAME;
	public static final String DS_INITIAL_CONTEXT_FACTORY;

	/**
	 * Both flags are true only when the value is exactly the lower-case text true; any other
	 * spelling, such as TRUE, gives false.
	 */
	public static final boolean DB_CLEAN_TABLES;
	public static final boolean GMT_USED;

	/**
	 * Prefix for the DB_TABLE_* names and the fixed GWF table names below; it does not prefix the
	 * audit and person tables.
	 */
	public static final String SCHEMA;

	
	/**
	 * PROCAUTO parameters.
	 *  Parameters are read from an "app.properties" in your classpath
	 *  sample values :
	 * DLG_PATH=$ NVUP_BIN
	 * GAL_UOM=US
	 * EMT_REPOSITORY=$ TOMCAT_INSTALL/webapps/npu/email/
	 * SEND_DEFAULT_EMAIL=false
	 * SMTP_SERVER=192.168.0.20
	 * MQ_USERNAME=mqm
	 * MQ_PASSWORD=<password>
	 * LCA_NAV_SERVER_PORT=80 or 7001
	 * LCA_NAV_SERVLET_CONTEXT=nvup or lpg_nvup
	 * AUTOMATIQUEACTIVITYSEARCH=true or false
	 */
	public static final String DLG_PATH;
	public static final String GAL_UOM;
	/**
	 * Read as written, with no default and no trimming.
	 */
	public static final String SMTP_SERVER;
	/**
	 * Ends with '/' once loaded, the same way as DLG_PATH and DB_LOG_LASTPASS.
	 */
	public static final String EMT_REPOSITORY;
	/**
	 * Upper-cased at load, so mqm in the file becomes MQM here.
	 */
	public static final String MQ_USERNAME;
	/**
	 * Returned as written in the file; unlike DB_PASSWORD it does not pass through
	 * EpmCryptLogic.decrypt.
	 */
	public static final String MQ_PASSWORD;
	/**
	 * Read from the key LCA_NAV_SERVER_NAME, whose spelling differs from the field name; the port
	 * and servlet context keys follow the same LCA_NAV_ pattern.
	 */
	public static final String LCANAV_SERVER_NAME;
	/**
	 * Parsed as one integer with no default, so the key must hold a single number such as 80.
	 */
	public static final int LCANAV_SERVER_PORT;
	public static final String LCANAV_SERVLET_CONTEXT;
	/**
	 * ADMIN_EMAIL and ADMIN_NAME are trimmed at load, so the keys must be present for the call to
	 * succeed.
	 */
	public static final String ADMIN_EMAIL;
	public static final String ADMIN_NAME;
	/**
	 * Kept as trimmed text rather than a boolean, so callers compare the string themselves.
	 */
	public static final String SEND_DEFAULT_EMAIL;
	/**
	 * Kept as raw text, neither trimmed nor converted to a boolean.
	 */
	public static final String AUTOMATIQUEACTIVITYSEARCH;
	
	// Added for ang num support
	
	/**
	 * RENAMING Parameters.
	 *  Parameters are read from an "app.properties" in your classpath
	 *  sample values :
	 * ANG_CLASS_NAME=ca.quavivex.renaming.Renaming4PCM
	 * ANG_PATH=$ NVUP_BIN
	 * DB_SEQ_NAME=ANGSEQ
	 * ANG_DIGITS=6
	 */
	public static final String ANG_CLASS_NAME;
	/**
	 * Read as written; unlike DLG_PATH no trailing '/' is added.
	 */
	public static final String ANG_PATH;
	public static final String DB_SEQ_NAME;
	/**
	 * Parsed with no default, so ANG_DIGITS must be present and numeric.
	 */
	public static final int ANG_DIGITS;
	
	// Added for ang num support - END	
	
	/*
	 * RLS settings
	 * FMC = Forma generic user
	 * FMCGRP = Forma generic group
	 * FMCSYS = Forma system user
	 */
	public static final String FMC;
	/**
	 * Each of the three RLS names falls back to its own key name when the key is absent.
	 */
	public static final String FMCGRP;
	public static final String FMCSYS;

    /**
     * Request Parameter
     */
	public static final String REQ_INPUT_QUEUE;
	/**
	 * Every queue and queue-manager setting in this group has a built-in default that applies when
	 * its key is missing from the file.
	 */
	public static final String REQ_REPLY_QUEUE;
	public static final String REQ_WF_QUEUE;
	public static final String REQ_OUTPUT_QUEUE;
	public static final String REQ_ERROR_QUEUE;
	public static final String INPUT_QUEUE_MANAGER;
	public static final String WF_QUEUE_MANAGER;
	public static final String WFUSER;
	public static final String VPM_REQ_INPUT_QUEUE;
	public static final String VPM_REQ_OUTPUT_QUEUE;
	public static final String VPM_REQ_ERROR_QUEUE;
	public static final String VPM_REQ_QUEUE_MANAGER;
	public static final String QUEUE_MANAGER_MQWF;
	/**
	 * Kept as a String with default "4"; it is not parsed here, so a non-numeric value is only
	 * detected by whatever code converts it.
	 */
	public static final String VPM_MESSAGE_COUNT;
	public static final String RESP_INPUT_QUEUE;
	public static final String RESP_OUTPUT_QUEUE;
	public static final String MQWF_ERROR_QUEUE;
	public static final String MQWFUSER;

	/**
	 * Report Parameter
	 */
	public static final String TABLE_PORTAL_PROCESS_FIELDS_LIST = " uuid, oid, template, rfcno, startdate, enddate, duration, num_of_reject, active ";
	/**
	 * Column lists carry leading and trailing spaces so they can be concatenated directly between
	 * SQL keywords.
	 */
	public static final String TABLE_PORTAL_ACTIVITIES_FIELDS_LIST = " uuid, oid, activity_name, process, template, startdate, enddate, duration, owner, active, waittime, worktime "; 
	public static final String TABLE_PORTAL_USERWORKLIST_FIELDS_LIST = " uuid, oid, activity_name, startdate, enddate, duration, owner, active, waittime, worktime ";
	public static final String TABLE_PORTAL_GWFATTACHMENT_FIELDS_LIST = " ID, activityUID, processUID, objectUUID, NONENOVIAPORTALUID, ADAPTER, attachObjType, description, creator, datecreated, datemodified, checkLifecycle, isChildAction, controller, isControlled, PROCESSNAME, ACTIVITYNAME";
	/**
	 * Unlike the other lists, this one is wrapped in parentheses, in the form of a parenthesized
	 * column list.
	 */
	public static final String TABLE_PORTAL_PREREQIO_FIELDS_LIST = "( ID, activityUID, processUID, objectUUID, NONENOVIAPORTALUID, ADAPTER, type, username, isEvaluated, description, datecreated, Isinput, Isoutput, ndx, isControlled)";
	/**
	 * Oracle SQL expression for the seconds elapsed since the startdate column: the Julian-day
	 * difference ('J') times 86400, plus the seconds-past-midnight difference ('SSSSS'), minus the
	 * hour part of DBTIMEZONE times 3600. Only the first 19 characters of startdate are parsed
	 * with the yyyy-mm-dd-hh24.mi.ss pattern. Example: a start one day earlier at the same time
	 * with DBTIMEZONE -05:00 gives 86400 + 0 - (-5 * 3600) = 104400.
	 */
	public static final String DATE_FORMULE = "(((TO_NUMBER(TO_CHAR(SYSDATE, 'J')) - TO_NUMBER(TO_CHAR(to_date(substr (startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'J')))*86400) +(TO_NUMBER(TO_CHAR(SYSDATE, 'SSSSS')) - TO_NUMBER(TO_CHAR(to_date(substr (startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'SSSSS')) - to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 ))";
	public static final String TABLE_PORTAL_PROCESS_REPORT_FIELDS_LIST = " ProcessOid, ProcessContext, ProcessName, TopLvlProcName, TopLvlProcOid, ParentProcName, ParentProcOid, ProcTemplName, StartDate, EndDate, ElapsedTime, WorkTime, WaitTime, WastedTime ";
	public static final String TABLE_PORTAL_ACTIVITY_REPORT_FIELDS_LIST = " ProcessOid, ProcessName, ProcTemplName, ActivityName, ActivityOid, StartDate, EndDate, ElapsedTime, WorkTime, WaitTime, UserId ";
	public static final String TABLE_PORTAL_PROCESS_EVENT_REPORT_FIELDS_LIST = " EventDate, EventType, ProcessName, ProcessOid, TopLvlProcName, TopLvlProcOid, ParentProcName, ParentProcOid , ProcTemplName, UserId, ProcessContext ";
	public static final String TABLE_PORTAL_ACTIVITY_EVENT_REPORT_FIELDS_LIST = " EventDate, EventType, ProcessName, ProcessOid, TopLvlProcName, TopLvlProcOid, ParentProcName, ParentProcOid , ProcTemplName, UserId, SecondUserId, ProcessContext, ActivityName, ActivityType,ActivityState, AssociatedObject,ObjectDescription ";
	public static final String TABLE_PORTAL_PROCESS_CHART_FIELDS_LIST = " ActivityName, ElapsedTime ";
	/**
	 * Code lists are written as parenthesized comma-separated values so they can follow an SQL IN
	 * keyword as they stand.
	 */
	public static final String TABLE_PORTAL_PROCESS_EVENTS_LIST = "(21000,21001,21002,21003,21004,21005,21017,21018,21019,21020,21056)";
	public static final String TABLE_PORTAL_ACTIVITY_EVENTS_LIST = "(21006,21007,21008,21009,21011,21012,21013,21021,21022,21023,21024,21027,21032,21041,21080,21081)";

	/**
	 * GWF OBJECT ACCESS Part
	 */

	public static final String TABLE_PROC_STATE_HIST;
	/**
	 * Table names in this group are fixed; only the schema prefix comes from the file.
	 */
	public static final String TABLE_GWFATTACHMENT;
	public static final String TABLE_GWFPREREQIO;
	public static final String TABLE_GWFIOCONTROLLER;
	public static final String TABLE_GWFPROCESSHISTORY;
	public static final String TABLE_GWFACTIVITYHISTORY;
	public static final String TABLE_USERWORKLIST;

	/**
	 * Parameters for Where Used
	 */
	public static final String WHEREUSED_REQ_INPUT_QUEUE;
	public static final String WHEREUSED_REQ_OUTPUT_QUEUE;
	public static final String WHEREUSED_ERROR_QUEUE;
	public static final String WHEREUSED_QUEUE_MANAGER;
	/**
	 * Kept as a String with default "2000"; it is not parsed at load.
	 */
	public static final String LOOP_INTERVAL;

	/**
	 * Caches the Class used to locate app.properties; its initializer runs before the static
	 * block, so the lookup in that block always goes through classForName.
	 */
	static Class idbConstantClass = null;
	
	static {
		// Local to the static block; only the derived field values outlive class initialization.
		Properties prop = new Properties();
		// The leading '/' makes getResourceAsStream resolve the name from the classpath root
		// instead of this class's package directory.
		String propertyResource = "/app.properties";
		InputStream inputStream = null;
		try {
			// Assigns the cache and uses it in one expression, then opens the resource through
			// that Class.
			inputStream = (idbConstantClass != null ? idbConstantClass
					: (idbConstantClass = classForName("ca.quavivex.reporting.IDBConstant")))
					.getResourceAsStream(propertyResource);
			// Loads every key at once; the getters below only read from this in-memory set.
			prop.load(inputStream);
		} catch (IOException e) {
			// Prints a hint to standard error before initialization is aborted, since the wrapping
			// error alone does not say where the file is expected.
			System.err.println(new StringBuffer("the resource ").append(
					propertyResource).append(
					" has not been found, check that it is in the root of a $CLASSPATH entry").toString());
			// Rethrown as ExceptionInInitializerError, which leaves the class unusable: later
			// accesses fail with NoClassDefFoundError.
			throw new ExceptionInInitializerError(e);
		} finally {
			// The stream is closed whether or not loading succeeded; a failure to close is ignored
			// because the properties are already in memory.
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (IOException e1) {
				}
			}
		}
		
		// now populate fields
		
		/**
		 * Database Parameters
		 */
		DB_URL = getURL(prop);
		DB_UID = getUID(prop);
		// Decryption happens here during class initialization, so an exception from
		// EpmCryptLogic.decrypt aborts loading of the whole class.
		DB_PASSWORD = getPassword(prop);

		DB_DRIVER_NAME = getDriverName(prop);

		/**
		 * GWF and internal tables
		 */
		SCHEMA = getSchema(prop);
		
		// SCHEMA is assigned just above, before these concatenations use it; if the SCHEMA key is
		// absent, StringBuffer.append writes the text null, giving names such as
		// null.GWFPROCESSEVENT.
		DB_TABLE_PROCESS = new StringBuffer().append(SCHEMA).append(".").append(getTableProcess(prop)).toString();
		DB_TABLE_PROCESS_REPORT_VIEW = new StringBuffer().append(SCHEMA).append(".").append(getTableProcessReportView(prop)).toString();
		DB_TABLE_ACTIVITY_REPORT_VIEW = new StringBuffer().append(SCHEMA).append(".").append(getTableActivityReportView(prop)).toString();
		DB_TABLE_PROCESS_EVENT_REPORT_VIEW = new StringBuffer().append(SCHEMA).append(".").append(getTableProcessEventReportView(prop)).toString();
		DB_TABLE_ACTIVITY_EVENT_REPORT_VIEW = new StringBuffer().append(SCHEMA).append(".").append(getTableActivityEventReportView(prop)).toString();
		DB_TABLE_ACTIVITY = new StringBuffer().append(SCHEMA).append(".").append(getTableActivity(prop)).toString();
		// DB_AUDIT_SCHEMA must be set before the two lines that prefix table names with it.
		DB_AUDIT_SCHEMA = getAuditSchema(prop);
		DB_TABLE_AUDIT = new StringBuffer().append(DB_AUDIT_SCHEMA).append(".").append(getTableAudit(prop)).toString();
		DB_TABLE_PERSON = new StringBuffer().append(DB_AUDIT_SCHEMA).append(".").append(getTablePerson(prop)).toString();

		DB_LOG_LASTPASS = getLastPass(prop);
		// Throws if INVALID_ACTIVITIES is absent, since StringTokenizer does not accept a null
		// string.
		INVALID_ACTIVITIES = getInvalidActivities(prop);
		TIME_OUT_DELAY = getTimeOutDelay(prop);
		DS_DATASOURCE_NAME = getDatasourceName(prop);
		DS_INITIAL_CONTEXT_FACTORY = getInitialContextFactory(prop);
		DB_CLEAN_TABLES = getCleanTables(prop);
		GMT_USED = getUseGMT(prop);
		
		/**
		 * PROCAUTO Parameters
		 */
		DLG_PATH = getDLG_PATH(prop);
		GAL_UOM = getGAL_UOM(prop);
		SMTP_SERVER = getSMTPServer(prop);
		EMT_REPOSITORY = getEMTRepository(prop);
		ADMIN_EMAIL = getAdminEmail(prop);
		ADMIN_NAME = getAdminName(prop);
		SEND_DEFAULT_EMAIL = getDefaultSendingOption(prop);
		MQ_USERNAME = getMQUsername(prop);
		MQ_PASSWORD = getMQPassword(prop);
		LCANAV_SERVER_NAME = getLCANavServerName(prop);
		// A missing or non-numeric port makes Integer.parseInt throw and stops class
		// initialization.
		LCANAV_SERVER_PORT = getLCANavServerPort(prop);
		LCANAV_SERVLET_CONTEXT = getLCANavServletContext(prop);
		
		
		// Added for ang num support
		ANG_CLASS_NAME = getANGClassName(prop);
		AUTOMATIQUEACTIVITYSEARCH = getAutomatiqueActivity(prop);
		ANG_PATH = getANGPathXML(prop);
		DB_SEQ_NAME = getANGSequence(prop);
		// Same rule as the port: ANG_DIGITS must parse as an integer or initialization fails.
		ANG_DIGITS = getANGDigits(prop);
		// Added for ang num support - END
		
		/* RLS Settings */
		FMC = getFMC(prop);
		FMCGRP = getFMCGRP(prop);
		FMCSYS = getFMCSYS(prop);

		/**
		 * Request Parameters
		 */
		REQ_INPUT_QUEUE = getREQ_INPUT_QUEUE(prop);
		REQ_REPLY_QUEUE = getREQ_REPLY_QUEUE(prop);
		REQ_WF_QUEUE = getREQ_WF_QUEUE(prop);
		REQ_OUTPUT_QUEUE = getREQ_OUTPUT_QUEUE(prop);
		REQ_ERROR_QUEUE = getREQ_ERROR_QUEUE(prop);
		INPUT_QUEUE_MANAGER = getINPUT_QUEUE_MANAGER(prop);
		WF_QUEUE_MANAGER = getWF_QUEUE_MANAGER(prop);
		WFUSER = getWFUSER(prop);
		VPM_REQ_INPUT_QUEUE = getVPM_REQ_INPUT_QUEUE(prop);
		VPM_REQ_OUTPUT_QUEUE = getVPM_REQ_OUTPUT_QUEUE(prop);
		VPM_REQ_ERROR_QUEUE = getVPM_REQ_ERROR_QUEUE(prop);
		VPM_REQ_QUEUE_MANAGER = getVPM_REQ_QUEUE_MANAGER(prop);
		QUEUE_MANAGER_MQWF = getQUEUE_MANAGER_MQWF(prop);
		VPM_MESSAGE_COUNT = getVPM_MESSAGE_COUNT(prop);
		RESP_INPUT_QUEUE = getRESP_INPUT_QUEUE(prop);
		RESP_OUTPUT_QUEUE = getRESP_OUTPUT_QUEUE(prop);
		MQWF_ERROR_QUEUE = getMQWF_ERROR_QUEUE(prop);
		MQWFUSER = getMQWFUSER(prop);

		/**
		 * GWF Table Parameters
		 */
		TABLE_PROC_STATE_HIST = new StringBuffer().append(SCHEMA).append(".").append("PROCESS_HIST").toString();
		// Concatenated the same way as the DB_TABLE_* names, but with fixed table names instead of
		// configured ones.
		TABLE_GWFATTACHMENT = new StringBuffer().append(SCHEMA).append(".").append("GWFATTACHMENT").toString();
		TABLE_GWFPREREQIO = new StringBuffer().append(SCHEMA).append(".").append("GWFPREREQIO").toString();
		TABLE_GWFIOCONTROLLER = new StringBuffer().append(SCHEMA).append(".").append("GWFIOCONTROLLER").toString();
		TABLE_GWFPROCESSHISTORY = new StringBuffer().append(SCHEMA).append(".").append("GWFPROCESSHISTORY").toString();
		TABLE_GWFACTIVITYHISTORY = new StringBuffer().append(SCHEMA).append(".").append("GWFACTIVITYHISTORY").toString();
		TABLE_USERWORKLIST = new StringBuffer().append(SCHEMA).append(".").append("USERWORKLIST").toString();

		// These five settings all come with built-in defaults, so none of them can fail the load.
		WHEREUSED_REQ_INPUT_QUEUE = getWHEREUSED_REQ_INPUT_QUEUE(prop);
		WHEREUSED_REQ_OUTPUT_QUEUE = getWHEREUSED_REQ_OUTPUT_QUEUE(prop);
		WHEREUSED_ERROR_QUEUE = getWHEREUSED_ERROR_QUEUE(prop);
		WHEREUSED_QUEUE_MANAGER = getWHEREUSED_QUEUE_MANAGER(prop);
		LOOP_INTERVAL = getLOOP_INTERVAL(prop);
	}

	/**
	 * Ensure that inPath ends with '/', if not it appends '/'.
	 * 
	 * @param inPath
	 *            the original path.
	 * @return the corrected path.
	 */
	private static String ensureEndsWithSlash(String inPath) {
		// Appends '/' only when it is missing: /usr/local/nvup/logs becomes /usr/local/nvup/logs/,
		// while a value already ending in '/' comes back unchanged. The input must not be null.
		String path = inPath;
		if (false == path.endsWith("/")) {
			path = (new StringBuffer().append(path).append("/")).toString();
		}
		return path;
	}

	private static String getAuditSchema(Properties prop) {
		return prop.getProperty("DB_AUDIT_SCHEMA");
	}

	private static boolean getCleanTables(Properties prop) {
		// Comparing with the literal first means a missing key yields false rather than an
		// exception.
		return "true".equals(prop.getProperty("DB_CLEAN_TABLES"));
			 
	}

	private static String getDatasourceName(Properties prop) {
		return prop.getProperty("DS_DATASOURCE_NAME");
	}

	private static String getDriverName(Properties prop) {
		return prop.getProperty("DB_DRIVER_NAME");
	}

	private static String getInitialContextFactory(Properties prop) {
		return prop.getProperty("DS_INITIAL_CONTEXT_FACTORY");
	}

	/**
	 * Gets the list of invalid activity.
	 * 
	 * @param inProp
	 * 
	 * @return Array of String, cannot be null.
	 */
	private static String[] getInvalidActivities(Properties inProp) {
		// Tokens are collected in order and then copied into an array; an empty value yields no
		// tokens and so an empty array, and consecutive commas produce no empty entries.
		List invActList = new LinkedList();
		String invActs = inProp.getProperty("INVALID_ACTIVITIES");
		StringTokenizer tokListInvAct = new StringTokenizer(invActs, ",");
		while (tokListInvAct.hasMoreTokens()) {
			String invAct = tokListInvAct.nextToken();
			invActList.add(invAct);
		}
		return (String[]) invActList.toArray(new String[invActList.size()]);
	}

	private static String getSchema(Properties prop) {
		return prop.getProperty("SCHEMA");
	}

	private static String getLastPass(Properties prop) {
		// The key is required: a null value reaches endsWith in ensureEndsWithSlash and throws.
		String lastPass = prop.getProperty("DB_LOG_LASTPASS");
		lastPass = ensureEndsWithSlash(lastPass);
		return lastPass;
	}

	/**
	 * Gets the Database password.
	 * 
	 * @param prop
	 * @return the decrypted password.
	 */
	private static String getPassword(Properties prop) {
		// The configured value is passed to EpmCryptLogic.decrypt and only its result is returned.
		String pass = prop.getProperty("DB_PASSWORD");
		String decPass = EpmCryptLogic.decrypt(pass);
		return decPass;
	}

	private static String getTableActivity(Properties prop) {
		return prop.getProperty("DB_TABLE_ACTIVITY");
	}

	private static String getTableAudit(Properties prop) {
		return prop.getProperty("DB_TABLE_AUDIT");
	}

	private static String getTablePerson(Properties prop) {
		return prop.getProperty("DB_TABLE_PERSON");
	}

	private static String getTableProcess(Properties prop) {
		return prop.getProperty("DB_TABLE_PROCESS");
	}

	private static String getTableProcessReportView(Properties prop) {
		return prop.getProperty("DB_TABLE_PROCESS_REPORT_VIEW");
	}

	private static String getTableActivityReportView(Properties prop) {
		return prop.getProperty("DB_TABLE_ACTIVITY_REPORT_VIEW");
	}

	private static String getTableProcessEventReportView(Properties prop) {
		return prop.getProperty("DB_TABLE_PROCESS_EVENT_REPORT_VIEW");
	}

	private static String getTableActivityEventReportView(Properties prop) {
		return prop.getProperty("DB_TABLE_ACTIVITY_EVENT_REPORT_VIEW");
	}

	private static int getTimeOutDelay(Properties prop) {
		// The default is given as text and goes through the same parse as a configured value; a
		// non-numeric entry throws NumberFormatException.
		int delay = Integer.parseInt(prop.getProperty("TIME_OUT_DELAY",
				"180000"));
		return delay;
	}

	private static String getUID(Properties prop) {
		return prop.getProperty("DB_UID");
	}

	/**
	 * Gets the URL of the database.
	 * 
	 * @param prop
	 * @return the DB URL.
	 */
	private static String getURL(Properties prop) {
		return prop.getProperty("DB_URL");
	}

	private static boolean getUseGMT(Properties prop) {
		
		// With the default of false, a missing key gives false, and only exactly true gives true.
		return "true".equals(prop.getProperty("GMT_USED",
				"false"));

	}

	private static String getDLG_PATH(Properties prop) {
		String path = prop.getProperty("DLG_PATH");
		// Like DB_LOG_LASTPASS, DLG_PATH is required because ensureEndsWithSlash needs a non-null
		// string.
		path = ensureEndsWithSlash(path);
		return path;
	}
	
	private static String getGAL_UOM(Properties prop) {
		return prop.getProperty("GAL_UOM");
	}

	private static String getEMTRepository(Properties prop) {
		String path = prop.getProperty("EMT_REPOSITORY");
		path = ensureEndsWithSlash(path);
		return path;
	}

	private static String getAdminEmail(Properties prop) {
		// Trimming removes trailing spaces that Properties.load keeps in values; the key must be
		// present.
		return prop.getProperty("ADMIN_EMAIL").trim();
	}

	private static String getAdminName(Properties prop) {
		return prop.getProperty("ADMIN_NAME").trim();
	}

	private static String getDefaultSendingOption(Properties prop) {
		return prop.getProperty("SEND_DEFAULT_EMAIL").trim();
	}

	private static String getSMTPServer(Properties prop) {
		return prop.getProperty("SMTP_SERVER");
	}

	private static String getMQUsername(Properties prop) {
		// Uses the default locale for upper-casing; the key must be present.
		return prop.getProperty("MQ_USERNAME").toUpperCase();
	}

	private static String getMQPassword(Properties prop) {
		return prop.getProperty("MQ_PASSWORD");
	}

	private static String getLCANavServerName(Properties prop) {
		return prop.getProperty("LCA_NAV_SERVER_NAME");
	}

	private static int getLCANavServerPort(Properties prop) {
		
		// No default is supplied, so a missing key passes null to parseInt and fails.
		return Integer.parseInt(prop.getProperty("LCA_NAV_SERVER_PORT"));
	}

	private static String getLCANavServletContext(Properties prop) {
		return prop.getProperty("LCA_NAV_SERVLET_CONTEXT");
	}
	
	// Added for ang num support
	private static String getANGClassName(Properties prop) {
		return prop.getProperty("ANG_CLASS_NAME");
	}

	private static String getAutomatiqueActivity(Properties prop) {
		return prop.getProperty("AUTOMATIQUEACTIVITYSEARCH");
	}
	
	private static String getANGPathXML(Properties prop) {
		return prop.getProperty("ANG_PATH");
	}

	private static int getANGDigits(Properties prop) {
		return Integer.parseInt(prop.getProperty("ANG_DIGITS"));
	}
	
	private static String getANGSequence(Properties prop) {
		return prop.getProperty("DB_SEQ_NAME");
	}
	
	private static String getFMC(Properties prop) {
		// When FMC is absent its own key name is used as the value.
		return prop.getProperty("FMC", "FMC");
	}
	private static String getFMCGRP(Properties prop) {
		return prop.getProperty("FMCGRP", "FMCGRP");
	}
	private static String getFMCSYS(Properties prop) {
		return prop.getProperty("FMCSYS", "FMCSYS");
	}
	
	private static String getREQ_INPUT_QUEUE(Properties prop) {
		// Each default is returned as a literal only when the key is absent; an empty value in the
		// file is returned as the empty string.
		return prop.getProperty("REQ_INPUT_QUEUE", "EPM.INSTANTIATEQ");
	}
	private static String getREQ_REPLY_QUEUE(Properties prop) {
		return prop.getProperty("REQ_REPLY_QUEUE", "EPM.INSTANTIATEQ.REPLY");
	}
	private static String getREQ_WF_QUEUE(Properties prop) {
		return prop.getProperty("REQ_WF_QUEUE", "EXEXMLINPUTQ");
	}
	private static String getREQ_OUTPUT_QUEUE(Properties prop) {
		return prop.getProperty("REQ_OUTPUT_QUEUE", "EPM.INSTANTIATEQ.RESPONSE");
	}
	private static String getREQ_ERROR_QUEUE(Properties prop) {
		return prop.getProperty("REQ_ERROR_QUEUE", "EPM.INSTANTIATE.ERROR");
	}
	private static String getINPUT_QUEUE_MANAGER(Properties prop) {
		return prop.getProperty("INPUT_QUEUE_MANAGER", "EPMQM");
	}
	private static String getWF_QUEUE_MANAGER(Properties prop) {
		return prop.getProperty("WF_QUEUE_MANAGER", "FMCQM");
	}
	private static String getWFUSER(Properties prop) {
		return prop.getProperty("WFUSER", "ADMIN");
	}
	private static String getVPM_REQ_INPUT_QUEUE(Properties prop) {
		return prop.getProperty("VPM_REQ_INPUT_QUEUE", "UPSE3QUEUE");
	}
	private static String getVPM_REQ_OUTPUT_QUEUE(Properties prop) {
		return prop.getProperty("VPM_REQ_OUTPUT_QUEUE", "VPM.IN.QUEUE");
	}
	private static String getVPM_REQ_ERROR_QUEUE(Properties prop) {
		return prop.getProperty("VPM_REQ_ERROR_QUEUE", "EPMQM.VPM.ERROR");
	}
	private static String getVPM_REQ_QUEUE_MANAGER(Properties prop) {
		return prop.getProperty("VPM_REQ_QUEUE_MANAGER", "EPMQM");
	}
	private static String getQUEUE_MANAGER_MQWF(Properties prop) {
		return prop.getProperty("QUEUE_MANAGER_MQWF", "FMCQM");
	}
	private static String getVPM_MESSAGE_COUNT(Properties prop) {
		// Returned as text; conversion to a number is left to the caller.
		return prop.getProperty("VPM_MESSAGE_COUNT", "4");
	}
	private static String getRESP_INPUT_QUEUE(Properties prop) {
		return prop.getProperty("RESP_INPUT_QUEUE", "RECEIVER.EPM");
	}
	private static String getRESP_OUTPUT_QUEUE(Properties prop) {
		return prop.getProperty("RESP_OUTPUT_QUEUE", "EXEXMLINPUTQ");
	}		
	private static String getMQWF_ERROR_QUEUE(Properties prop) {
		return prop.getProperty("MQWF_ERROR_QUEUE", "FMCQM.VPM.ERROR");
	}
	private static String getMQWFUSER(Properties prop) {
		return prop.getProperty("MQWFUSER", "WFADMIN");
	}

	private static String getWHEREUSED_REQ_INPUT_QUEUE(Properties prop) {
		return prop.getProperty("WHEREUSED_REQ_INPUT_QUEUE", "RECEIVER.WHEREUSED");
	}
	private static String getWHEREUSED_REQ_OUTPUT_QUEUE(Properties prop) {
		return prop.getProperty("WHEREUSED_REQ_OUTPUT_QUEUE", "LCAQM.WHEREUSED");
	}
	private static String getWHEREUSED_ERROR_QUEUE(Properties prop) {
		return prop.getProperty("WHEREUSED_ERROR_QUEUE", "EPM.WHEREUSED.BACKOUT");
	}
	private static String getWHEREUSED_QUEUE_MANAGER(Properties prop) {
		return prop.getProperty("WHEREUSED_QUEUE_MANAGER", "EPMQM");
	}
	private static String getLOOP_INTERVAL(Properties prop) {
		// Returned as text with a default of "2000"; conversion is left to the caller.
		return prop.getProperty("LOOP_INTERVAL", "2000");
	}

	static Class classForName(String name) {
		try {
			// Converts the checked ClassNotFoundException into NoClassDefFoundError, which can be
			// thrown from a static initializer.
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

}
