/*
 * Turns audit rows read through AuditConnection into report output for workflow processes,
 * activities, events and user workloads. The output takes several forms: typed report beans,
 * ENOVIDataObject arrays, CSV text, HTML pages and applet markup. Most entry points first call
 * initUom, which fills the shared static fields factor, unit and uom; the convertToUom helpers
 * then divide raw seconds by factor and append unit, so initUom has to run before any conversion.
 * SQL is assembled as text, with an Oracle dialect or an alternate one chosen from
 * IDBConstant.DB_DRIVER_NAME, and caller values placed inside quotes go through escapeSql. Most
 * query methods catch exceptions, log them and return null instead of throwing.
 */
package ca.quavivex.reporting;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * @name Reporter
 *
 * This class declare methods used to retrieve and format Audit reports.
 */
public class Reporter {
	/**
	 * Trace channel passed to WSTraceMgr.startMethod by every traced method in this class, so
	 * their entries and errors are grouped under one name.
	 */
	private static final String TRACE_NAME = "GalTrace.Reporting" ;

  //the global variable uom holds the time unit that is
  //used to display Reports.
  //the factor varialbes holds the conversion factor to display
  //time unit
  public static int factor = 1;
  /**
   * Localized label written after every converted time value. It stays empty until initUom has
   * run, so a conversion made before that prints only the number and a trailing space.
   */
  public static String unit = "";
  /**
   * One upper-cased unit code. D, H, N, M and Y are recognized and any other letter means seconds.
   * Both N and the seconds fallback make convertToUomString and convertToUom round to whole units
   * instead of two decimals.
   */
  public static char uom = 'D';


  /**
   * Reads the configured unit, sets factor to the number of seconds in one such unit, and sets
   * unit to the unit's localized label. These are static fields shared by all callers and they
   * keep their values between calls, which is why the report methods call this again before
   * converting. An empty GAL_UOM makes charAt(0) throw StringIndexOutOfBoundsException.
   */
  public static void initUom ()
  {
    // Only the first letter counts, so a setting of "hours" selects H and "months" selects M.
    // Minutes therefore need N, because M is already taken by months.
    uom = IDBConstant.GAL_UOM.toUpperCase().charAt(0);
    //get log token for nls calls
    ENOVILogonToken token = getLogonToken();

    switch (uom)
    {
      // Days: 86400 seconds per unit, so a raw 172800 seconds converts to 2.00 Days.
      case 'D' :
                 factor = 86400;
                 unit =  GalWFUtil.getNLSValue(token, "UomDays", "Days");
                 break;
      // Hours: 3600 seconds per unit, so 5400 seconds becomes 1.50.
      case 'H' :
                 factor = 3600;
                 unit =  GalWFUtil.getNLSValue(token, "UomHours", "Hours");
                 break;
      // Minutes: with factor 60, 150 seconds gives 2.5, which the whole-unit rounding in
      // convertToUomString then turns into 2 (half-even).
      case 'N' :
                 factor = 60;
                 unit =  GalWFUtil.getNLSValue(token, "UomMins", "Mins");
                 break;
      // A month is counted as 30 days: 30 × 86400 = 2592000 seconds.
      case 'M' :
                 factor = 30 * 86400;
                 unit =  GalWFUtil.getNLSValue(token, "UomMonths", "Months");
                 break;
      // A year is counted as 365.25 days: 365.25 × 86400 = 31557600 seconds.
      case 'Y' :
                 factor = 31557600;
                 unit =  GalWFUtil.getNLSValue(token, "UomYears", "Years");
                 break;
      default  : //set to seconds
                 // With factor 1 the values stay in seconds, and the factor == 1 test in the
                 // converters applies whole-number rounding to them.
                 factor = 1;
                 unit =  GalWFUtil.getNLSValue(token, "UomSecs", "Secs");
                 break;
    }
  }

  /**
   * Rounds to two decimals through BigDecimal. The BigDecimal is built from the binary double, so
   * 2.675, which is stored as slightly less than that, comes out as 2.67. NaN or an infinite value
   * makes the BigDecimal constructor throw NumberFormatException.
   */
  private static double getFormattedDouble (double doubleVal)
  {
    BigDecimal bDecimal = new BigDecimal(doubleVal);
    // HALF_EVEN sends exact ties to the even last digit: 1.125 becomes 1.12 and 1.375 becomes
    // 1.38.
    bDecimal = bDecimal.setScale(2, BigDecimal.ROUND_HALF_EVEN);

    return bDecimal.doubleValue();
  }
  /**
   * fillGalActivityReportObject
   *
   * Convert ActivityRow objects to GalActivityReport object
   *
   * @param  aRow
   * @return GalActivityReport
   *
  */
  public static GalActivityReport fillGalActivityReportObject(ActivityRow aRow)
  {
    // Copies the identity fields, dates and owner straight from the row. The three time fields are
    // rendered by convertToUomStringCSV, which divides by factor without the BigDecimal rounding
    // step. The caller must have run initUom first, or the values and the label are wrong.
    GalActivityReport aReport = new GalActivityReport();

    // The uuid and oid are copied as they are; the oid becomes the bean's persistent OID.
    aReport.setUuid(aRow.getUuid());
    aReport.setPersistantOID(aRow.getOid());
    aReport.setActivityName(aRow.getActivityName());
    // the process instance is not resolved here
    aReport.setProcessInstance("TBD");
    aReport.setStartDate(aRow.getStartDate());
    aReport.setEndDate(aRow.getEndDate());
    aReport.setOwner(aRow.getOwner());
    // Wrapping in new String and calling toString yields an equal string. Under H, 5400 seconds
    // becomes "1.50 Hours".
    aReport.setWorkTime(new String(convertToUomStringCSV(aRow.getWorkTime())).toString());
    aReport.setWaitTime(new String(convertToUomStringCSV(aRow.getWaitTime())).toString());
    aReport.setDuration(new String(convertToUomStringCSV(aRow.getDuration())).toString());
    // The primitive active flag is boxed, because the bean takes a Boolean.
    aReport.setIsActive(new Boolean(aRow.isActive()));

      return (aReport);
  }

  /**
   * fillGalProcessReportObject
   *
   * Convert ProcessRow objets to GalProcessReport object
   *
   * @param  pRow
   * @return GalProcessReport
   */
  public static GalProcessReport fillGalProcessReportObject(ProcessRow pRow)
  {
    // Maps one process row onto the report bean. Elapsed time and duration are both filled from
    // the same getDuration value through convertToUomString, so the two fields always match and
    // follow the current unit's rounding.
    GalProcessReport pReport = new GalProcessReport();

    pReport.setUuid(pRow.getUuid());
    pReport.setPersistantOID(pRow.getOid());
    pReport.setProcessTemplate(pRow.getTemplate());
    // The row's rfc number, not its oid, becomes the process-instance field.
    pReport.setProcessInstance(pRow.getRfcNo());
    pReport.setIsActive(new Boolean(pRow.isActive()));
    pReport.setStartDate(pRow.getStartDate());
    pReport.setEndDate(pRow.getEndDate());
    pReport.setElapsedTime(new String( convertToUomString(pRow.getDuration())).toString());
    // The reject count is stored as its decimal text, for example "3".
    pReport.setRejects(Integer.toString(pRow.getNum_of_reject()));
    pReport.setDuration(new String( convertToUomString(pRow.getDuration())).toString());

    return (pReport);
  }

  /**
   * convertToUomString
   *
   * Convert seconds to the selected time measurement unit.
   *
   * @param  sec
   * @return String
  */
  public static String convertToUomString (double sec)
  {
    // Divides raw seconds by the current factor, then rounds: to whole units for minutes or
    // seconds, to two decimals otherwise. For example, 5400 s under H gives 1.5 and prints as
    // "1.50 Hours". 150 s under N gives 2.5, which rounds half-even to 2 and prints as "2.00
    // Mins".
    double convertedSec = sec / factor;
    double rSec = 0.0;

    //UOM is minutes or secs
    if ((uom == 'N') || (factor == 1))
    {
      rSec = getFormattedMinSecDouble(convertedSec);
    }
    else
    {
      rSec = getFormattedDouble(convertedSec);
    }

    // The pattern always prints two decimals but has no mandatory integer digit, so 0.5 prints as
    // ".50". The decimal separator follows the default locale, which is why the CSV and HTML
    // builders later change commas to dots.
    DecimalFormat df = new DecimalFormat("#########.00");
    // The result is the number, one space, then the unit label, for example ".50 Days".
    return (new StringBuffer()
                .append(df.format(rSec))
                .append(" ")
                .append(unit)
                .toString());
  }

  /**
   * convertToUom
   *
   * Convert seconds to the selected time measurement unit, as a number.
   *
   * @param  sec
   * @return double
  */
  public static double convertToUom (double sec)
  {
    // Numeric twin of convertToUomString: the same division and the same choice between whole-unit
    // and two-decimal rounding, but no label. getPrintableProcesscomparison uses it to write plain
    // numbers into applet parameters.
    double convertedSec = sec / factor;
    double rSec = 0.0;

    //UOM is minutes or secs
    if ((uom == 'N') || (factor == 1))
    {
      rSec = getFormattedMinSecDouble(convertedSec);
    }
    else
    {
      rSec = getFormattedDouble(convertedSec);
    }

    return (rSec);
  }

  /**
   * convertToUomStringCSV
   *
   * Convert seconds to the selected time measurement unit.
   * To be used with printing of comma separated values (CSV).
   *
   * @param  sec
   * @return String
  */
  private static String convertToUomStringCSV (double sec)
  {
    // No BigDecimal rounding happens here. Only DecimalFormat's own default half-even rounding
    // trims the value to two decimals, even for minutes and seconds. So 150 s under N prints "2.50
    // Mins" here, while convertToUomString prints "2.00 Mins".
    double convertedSec = sec / factor;

    // Same locale-dependent pattern as convertToUomString; a value below one again prints without
    // a leading zero.
    DecimalFormat df = new DecimalFormat("#########.00");
    return (new StringBuffer()
                .append(df.format(convertedSec))
                .append(" ")
                .append(unit)
                .toString());
  }

  /**
   * getFormattedMinSecDouble
   *
   * Retrieved a Double having a precision of 0 to avoid fractional seconds
   *
   * @param  doubleVal
   * @return double
  */
  private static double getFormattedMinSecDouble (double doubleVal)
  {
    // Scale 0 with half-even rounding: 2.5 becomes 2, 3.5 becomes 4, and 2.51 becomes 3. This
    // keeps minute and second reports free of fractions.
    BigDecimal bDecimal = new BigDecimal(doubleVal);
    bDecimal = bDecimal.setScale(0, BigDecimal.ROUND_HALF_EVEN);

    return bDecimal.doubleValue();
  }

  // doubles single quotes so the value can be placed inside an SQL string literal
  private static String escapeSql (String value)
  {
    // Null stays null, and StringBuffer.append and string concatenation then insert the four
    // letters "null". A value such as it's becomes it''s, so the quote stays inside the SQL
    // literal.
    return (value == null) ? null : value.replace("'", "''");
  }

  // replaces markup characters so the value is shown as text in a generated page
  private static String escapeHtml (String value)
  {
    // A null value stays null.
    if (value == null) return null;
    // The ampersand is replaced first, so the entities added by the later replacements are not
    // escaped a second time. For example, a<b & c becomes a&lt;b &amp; c.
    return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
  }

  /**
   * queryProcessReports
   *
   * Retrieves process reports from the database using the AuditConnection
   *
   * @return GalProcessReport[]
   *
  */
  public static GalProcessReport[] queryProcessReports()
  {
    // Builds a process query through AuditSqlBuilder, runs it and maps each ProcessRow to a
    // GalProcessReport. Any exception is written to the trace and becomes a null return. The
    // finally block closes the trace method on every path.
    WSTrace trace = WSTraceMgr.startMethod(
        TRACE_NAME, "Reporter::queryProcessReports"
    );
     try{
    //set unit of measure
    initUom();

    //create an auditconnection object to connect
    //to the database. Methods are defined in the AuditConnection classes
    AuditConnection aConnection = new AuditConnection();
    String theSQL = "";
    AuditSqlBuilder sqlBuilder = new AuditSqlBuilder();
    // The SQL wildcard "%" fills each pattern slot, and the two boolean flags are passed as true.
    theSQL = sqlBuilder.getProcessSQL("%","%",true, true, "%","%","%","%");

    // The last 18 characters of the built statement are cut off before it runs, so this call
    // depends on the exact text AuditSqlBuilder puts at the end. A statement shorter than 18
    // characters throws here, and the method returns null.
    Vector pResults = aConnection.getProcessResult(theSQL.substring(0,theSQL.length()-18), null, null, null, null);

    //fill Galaxia process report array
    GalProcessReport[] pReport = new GalProcessReport[pResults.size()];
    // The array is sized from the result vector, so an empty result gives an empty array. A null
    // vector throws at size() and the catch returns null.
    for (int i=0; i<pResults.size(); i++)
    {
      pReport[i] = Reporter.fillGalProcessReportObject((ProcessRow) (pResults.get(i)));
    }

    return pReport;
    }catch (Exception ex){
	trace.printError("Exception in GalProcessReport: " + ex.getMessage());
      // The message goes to the trace channel and the caller gets null, not an empty array.
      return null;
    }
    finally{
      trace.endMethod();
    }

  }

  /**
   * queryActivityReports
   *
   * Retrieves activity reports from the database using the AuditConnection
   *
   * @return GalActivityReport[]
   *
  */
  public static GalActivityReport[] queryActivityReports()
  {
	  // Same pattern as queryProcessReports, applied to activities: builder SQL, one query, and
	  // one GalActivityReport per ActivityRow. It returns null on any exception.
	  WSTrace trace = WSTraceMgr.startMethod(
              TRACE_NAME, "Reporter::queryActivityReports"
          );

    try {
    //set unit of measure
    initUom();

    //create an auditconnection object to connect
    //to the database. Methods are defined in the AuditConnection classes
    AuditConnection aConnection = new AuditConnection();
    AuditSqlBuilder sqlBuilder = new AuditSqlBuilder();
    String theSQL = "" ;

    theSQL = sqlBuilder.getActivitySQL("%","%","0","","","","","","");

    // Only the SQL and a null second argument are passed to getActivityResult.
    Vector aResults = aConnection.getActivityResult(theSQL, null);

    //fill Galaxia activity report array
    GalActivityReport[] aReport = new GalActivityReport[aResults.size()];
    // Each element of the vector is cast to ActivityRow; any other element type throws
    // ClassCastException and the method returns null.
    for (int i=0; i<aResults.size(); i++)
    {
      aReport[i] = fillGalActivityReportObject((ActivityRow) (aResults.get(i)));
    }

    return aReport;
    }catch (Exception ex){
	trace.printError("Exception in GalActivityReport: " + ex.getMessage());
      return null;
    }
    finally{
      trace.endMethod();
    }
  }

  /**
   * queryActivityReports
   *
   * Retrieves the activity reports of one process from the database
   *
   * @param  processInstance
   * @return GalActivityReport[]
   *
  */
  public static GalActivityReport[] queryActivityReports(String processInstance)
  {
	  // Selects the activities of one process straight from portal.activities with hand-written
	  // SQL, matching the process value exactly. getProcessData and getPrintableProcessData call
	  // it with an id taken from their ids array.
	  WSTrace trace = WSTraceMgr.startMethod(
              TRACE_NAME, "Reporter::queryActivityReports"
          );

    try {
    //set unit of measure
    initUom();

    //create an auditconnection object to connect
    //to the database. Methods are defined in the AuditConnection classes
    AuditConnection aConnection = new AuditConnection();

    // The leading space in each appended piece keeps the keywords separated when the pieces are
    // joined.
    StringBuffer theSql = new StringBuffer("select ") ;
    theSql.append(" uuid, oid, activity_name, process, template, startdate, enddate, duration, owner, active, waittime, worktime ") ;
    theSql.append(" from portal.activities") ;
    theSql.append( " where process = '") ;
    // The value is wrapped in single quotes, and escapeSql doubles any quote inside it. A null
    // argument is written as the text null and matches only a process with that name.
    theSql.append( escapeSql(processInstance)).append("'");

    Vector aResults = aConnection.getActivityResult(theSql.toString(), null) ;

    //fill Galaxia activity report array
    GalActivityReport[] aReport = new GalActivityReport[aResults.size()];
    // An empty result gives an empty array; callers loop over its length without a null check.
    for (int i=0; i<aResults.size(); i++)
    {
      aReport[i] = fillGalActivityReportObject((ActivityRow) (aResults.get(i)));
    }

    return aReport;
    }catch (Exception e){
	trace.printError("Exception in GalActivityReport: " + e.getMessage());
      return null;
    }
    finally{
      trace.endMethod();
    }
  }

  /**
   * fillGalUserWorkLoadObject
   *
   * convert UserActivityRow object to GalUserWorkLoad
   *
   * @param  userRow
   * @return GalUserWorkLoad
  */
  public static GalUserWorkLoad fillGalUserWorkLoadObject(UserActivityRow userRow)
  {
    // Unlike fillGalActivityReportObject, the time fields here go through convertToUomString, so
    // minute and second values are whole numbers. The row's oid is stored as the process instance,
    // and its owner as the user id.
    GalUserWorkLoad userLoad = new GalUserWorkLoad();

    userLoad.setUuid(userRow.getUuid());
    userLoad.setProcessTemplate(userRow.getTemplate());
    userLoad.setActivityName(userRow.getActivityName());
    userLoad.setProcessInstance(userRow.getOid());
    userLoad.setStartDate(userRow.getStartDate());
    userLoad.setEndDate((userRow.getEndDate()));
    userLoad.setUserID(userRow.getOwner());
    userLoad.setWorkTime(new String (convertToUomString(userRow.getWorkTime())).toString());
    userLoad.setWaitTime(new String (convertToUomString(userRow.getWaitTime())).toString());
    userLoad.setDuration(new String(convertToUomString(userRow.getDuration())).toString());
    userLoad.setIsActive(new Boolean(userRow.isActive()));

    return userLoad;
  }

  /**
   * queryUserReports
   *
   * Retrieves user reports from the database using the AuditConnection
   *
   * @return GalUserWorkLoad[]
   *
  */
  public static GalUserWorkLoad[] queryUserReports()
  {
	  // Joins portal.process and portal.userworklist on oid to attach the template and rfc number
	  // to each work item, orders the rows by template, and maps each row through
	  // fillGalUserWorkLoadObject. On any exception the trace gets the message and the caller gets
	  // null.
	  WSTrace trace = WSTraceMgr.startMethod(
              TRACE_NAME, "Reporter::queryUserReports"
          );
      try
      {
      //set unit of measure
      initUom();

      AuditConnection aConnection = new AuditConnection();
      // Each column is qualified by its table name, because both tables have an oid column, which
      // the join compares.
      StringBuffer theSql = new StringBuffer("select ") ;
      theSql.append("portal.userworklist").append(".uuid").append(",");
      theSql.append("portal.userworklist").append(".owner").append(",");
      theSql.append("portal.userworklist").append(".oid").append(", ");
      theSql.append("portal.process").append(".template").append(", ");
      theSql.append("portal.process").append(".rfcno").append(", ");
      theSql.append("portal.userworklist").append(".activity_name").append(", ");
      theSql.append("portal.userworklist").append(".waittime").append(", ");
      theSql.append("portal.userworklist").append(".worktime").append(", ");
      theSql.append("portal.userworklist").append(".active").append(",");
      theSql.append("portal.userworklist").append(".startdate").append(",");
      theSql.append("portal.userworklist").append(".enddate").append(",");
      theSql.append("portal.userworklist").append(".duration") ;
      theSql.append(" from ").append("portal.process").append(",") ;
      theSql.append("portal.userworklist").append(" where ") ;
      theSql.append("portal.process").append(".oid = ") ;
      // The join condition and the sort order are appended together; the sort uses the unqualified
      // template column, which only portal.process provides.
      theSql.append("portal.userworklist").append(".oid order by template") ;

      // The rows come back as an ArrayList of UserActivityRow; a null result throws at size() and
      // ends in the catch.
      ArrayList aResults = aConnection.getUserWIActivityResult(theSql.toString());

      //fill UserWorkLoad report array
      GalUserWorkLoad[] uReport = new GalUserWorkLoad[aResults.size()];
      for (int i=0; i<aResults.size(); i++)
      {
        uReport[i] = fillGalUserWorkLoadObject((UserActivityRow)aResults.get(i));
      }

      return uReport;
    }
    catch (Exception e){
	trace.printError("Exception in GalUserWorkLoad: " + e.getMessage());
      return null;
    }
    finally{
      trace.endMethod();
    }
  }

  /**
   * getProcessStatistics
   *
   * Retrieve process statistics
   *
   * @param template
   * @return String []
   *
  */
  public static String[] getProcessStatistics(String template)
  {
	  // Computes per-template statistics. It builds a query that returns every process of the
	  // template, with a duration computed from the current time for processes that are still
	  // open, and passes the rows to StatRfc. The figures go into a fixed 30-slot string array
	  // that callers read by position. Slots 0-4 hold completed instances, 5-9 in-progress ones,
	  // 10-14 the count-weighted totals, and 15-29 the Brut figures in the same three groups.
	  // Within each group of five the order is count, rejects, wait, work, duration.
	  WSTrace trace = WSTraceMgr.startMethod(
              TRACE_NAME, "Reporter::getProcessStatistics"
          );
      // Thirty slots in the same layout as getProcessStats. Any change to the positions has to be
      // matched wherever the array is read by index.
      String dataArray[] = new String[30];
      try{

        //create an auditconnection object to connect
        //to the database. Methods are defined in the AuditConnection classes
        String theSQL = "";
        initUom();
        AuditConnection aConnection = new AuditConnection();

        // A driver name containing "Oracle" selects the Oracle SQL; every other driver gets the
        // dialect that uses DAYS and MIDNIGHT_SECONDS.
        if (IDBConstant.DB_DRIVER_NAME.indexOf("Oracle") > -1) {
        // For a process with no enddate, the duration is computed live. The formula is: the
        // difference of Julian day numbers × 86400, plus the difference of seconds past midnight,
        // minus the database time-zone hours × 3600. Example: a process started at 23:00:00
        // yesterday, with now at 01:00:00, gives 86400 + (3600 − 82800) = 7200 seconds before the
        // offset. startdate is parsed from its first 19 characters in the form
        // yyyy-mm-dd-hh24.mi.ss.
        theSQL = new StringBuffer()
                     .append(" SELECT   uuid, oid, template, rfcno, startdate, enddate, duration, num_of_reject, active")
                     .append("   FROM ")
                     .append(" ( SELECT ")
                     .append(" ")
                     .append("portal.process")
                     .append(".uuid as uuid,")
                     .append(" ")
                     .append("portal.process")
                     .append(".oid as oid,")
                     .append(" ")
                     .append("portal.process")
                     .append(".template as template,")
                     .append(" ")
                     .append("portal.process")
                     .append(".rfcno as rfcno,")
                     .append(" ")
                     .append("portal.process")
                     .append(".startdate as startdate,")
                     .append(" ")
                     .append("portal.process")
                     .append(".enddate as enddate, ")
                     .append(" ( CASE")
                     .append(" WHEN enddate IS NULL")
                     .append("      THEN")
                     .append(" (((TO_NUMBER(TO_CHAR(SYSDATE, 'J')) - TO_NUMBER(TO_CHAR(to_date(substr (startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'J')))*86400)")
                     .append(" +(TO_NUMBER(TO_CHAR(SYSDATE, 'SSSSS')) - TO_NUMBER(TO_CHAR(to_date(substr (startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'SSSSS')) - to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 )) ")
                     .append("    ELSE ")
                     .append("  ")
                     .append("portal.process")
                     .append(".duration ")
                     .append("  END )   ")
                     .append(" as duration, num_of_reject, active FROM ")
                     .append("portal.process")
                     .append(" where template = '")
                     .append(escapeSql(template))
                     .append("') pp ")
                     .toString() ;
        } else {
    // The same live-duration rule in the other dialect: whole days between now and startdate ×
    // 86400, plus the difference of seconds past midnight. Now is first shifted by the current
    // time zone before it is compared.
    theSQL = new StringBuffer("SELECT ")
        .append(" *")
	.append("  FROM (")
	.append("SELECT ")
	.append(" ")
        .append("uuid,")
        .append("oid,")
        .append("template,")
	.append("rfcno,")
        .append("startdate,")
        .append("enddate,")
	.append("(CASE WHEN enddate IS NULL")
	.append(" THEN (DAYS((current timestamp - current timezone)) - DAYS(startdate)) * 86400 + (MIDNIGHT_SECONDS(current timestamp - current timezone) ")
        .append("- MIDNIGHT_SECONDS(startdate)) ")
        .append(" ELSE ")
        .append(" duration")
	.append(" END ) ")
        .append(" as duration,")
	.append("num_of_reject,")
        .append("active ")
        .append("  FROM ")
        .append("portal.process")
        .append(" where")
        .append(" template = '")
        .append(escapeSql(template))
        .append("') pp ")
        .toString();
      } //end if else block

      // This is the single-argument getProcessResult overload, unlike the five-argument one used
      // by the other queries.
      Vector processStats = aConnection.getProcessResult(theSQL.toString());

      // StatRfc is constructed before the null and empty check below. If its constructor throws on
      // such input, the catch also ends in null, so an empty result gives null either way.
      StatRfc sRfc = new StatRfc(processStats) ;

      // A template with no processes yields null, not an array of zeros.
      if((processStats == null) || (processStats.size() == 0))
      {
        return null;
      }

      //completed instances
      dataArray[0] = Integer.toString(sRfc.getNumOfCompleted());
      // The average reject count is written as a plain double rounded to two decimals, with no
      // unit.
      dataArray[1] = Double.toString(getFormattedDouble(sRfc.getAvCompletedReject()));
      // The average is rounded to two decimals here, then convertToUomString divides it by factor
      // and rounds it again for the current unit.
      dataArray[2] = convertToUomString(getFormattedDouble(sRfc.getAvCompletedWait()));
      dataArray[3] = convertToUomString(getFormattedDouble(sRfc.getAvCompletedWork()));
      dataArray[4] = convertToUomString(getFormattedDouble(sRfc.getAvCompletedDuration()));

      //in progress
      dataArray[5] = Integer.toString(sRfc.getNumOfInProgress());
      dataArray[6] = Double.toString(getFormattedDouble(sRfc.getAvProgressReject()));
      dataArray[7] = convertToUomString(getFormattedDouble(sRfc.getAvProgressWait()));
      dataArray[8] = convertToUomString(getFormattedDouble(sRfc.getAvProgressWork()));
      dataArray[9] = convertToUomString(getFormattedDouble(sRfc.getAvProgressDuration()));

      //total instances
      dataArray[10] = Integer.toString(sRfc.getNumOfCompleted() + sRfc.getNumOfInProgress());
      // The totals weight the two averages by their counts. With 3 completed processes averaging 2
      // rejects and 1 in-progress process averaging 0, the result is (2×3 + 0×1) / 4 = 1.5.
      dataArray[11] = Double.toString((getFormattedDouble((sRfc.getAvCompletedReject() * sRfc.getNumOfCompleted()
                                                                            + sRfc.getAvProgressReject() * sRfc.getNumOfInProgress())
                                                                            / (sRfc.getNumOfCompleted() + sRfc.getNumOfInProgress()))));
      // Wait, work and duration totals use the same weighted mean, then pass through
      // convertToUomString.
      dataArray[12] = convertToUomString((getFormattedDouble((sRfc.getAvCompletedWait() * sRfc.getNumOfCompleted()
                                                                            + sRfc.getAvProgressWait() * sRfc.getNumOfInProgress())
                                                                            / (sRfc.getNumOfCompleted() + sRfc.getNumOfInProgress()))));
      dataArray[13] = convertToUomString((getFormattedDouble((sRfc.getAvCompletedWork() * sRfc.getNumOfCompleted()
                                                                            + sRfc.getAvProgressWork() * sRfc.getNumOfInProgress())
                                                                            / (sRfc.getNumOfCompleted() + sRfc.getNumOfInProgress()))));
      dataArray[14] = convertToUomString((getFormattedDouble((sRfc.getAvCompletedDuration() * sRfc.getNumOfCompleted()
                                                                            + sRfc.getAvProgressDuration() * sRfc.getNumOfInProgress())
                                                                            / (sRfc.getNumOfCompleted() + sRfc.getNumOfInProgress()))));

       //brut completed process
      dataArray[15] = Integer.toString(sRfc.getNumOfCompleted());
      // Brut reject figures skip getFormattedDouble, so they keep their full double text, for
      // example "3.0".
      dataArray[16] = Double.toString(sRfc.getBrutCompletedReject());
      dataArray[17] = convertToUomString(getFormattedDouble(sRfc.getBrutCompletedWait()));
      dataArray[18] = convertToUomString(getFormattedDouble(sRfc.getBrutCompletedWork()));
      dataArray[19] = convertToUomString(getFormattedDouble(sRfc.getBrutCompletedDuration()));

      //brut in progress
      dataArray[20] = Integer.toString(sRfc.getNumOfInProgress());
      dataArray[21] = Double.toString(sRfc.getBrutProgressReject());
      dataArray[22] = convertToUomString(getFormattedDouble(sRfc.getBrutProgressWait()));
      dataArray[23] = convertToUomString(getFormattedDouble(sRfc.getBrutProgressWork()));
      dataArray[24] = convertToUomString(getFormattedDouble(sRfc.getBrutProgressDuration()));

      // Total
      dataArray[25] = Integer.toString(sRfc.getNumOfCompleted() + sRfc.getNumOfInProgress());
      // The cumulative group is the plain sum of the completed and in-progress Brut values, not a
      // weighted mean.
      dataArray[26] = Double.toString(sRfc.getBrutCompletedReject() + sRfc.getBrutProgressReject());
      dataArray[27] = convertToUomString(getFormattedDouble(sRfc.getBrutCompletedWait() + sRfc.getBrutProgressWait()));
      dataArray[28] = convertToUomString(getFormattedDouble(sRfc.getBrutCompletedWork() + sRfc.getBrutProgressWork()));
      dataArray[29] = convertToUomString(getFormattedDouble(sRfc.getBrutCompletedDuration() + sRfc.getBrutProgressDuration()));

      }catch(Exception e){
        // The error is printed as a stack trace and also sent to the trace channel. The finally
        // block still closes the trace method before null is returned.
        e.printStackTrace();
	trace.printError(e);
        return null;
      }
		  finally{
		      trace.endMethod();
		    }
      return dataArray;
  }
  /**
   * getProcessStats
   *
   * Retrieve process statistics from the process report view
   *
   * @param template
   * @return String []
   *
  */
  public static String[] getProcessStats(String template)
  {
	// Uses the same 30-slot layout and StatRfc arithmetic as getProcessStatistics. The rows come
	// from the view named by IDBConstant.DB_TABLE_PROCESS_REPORT_VIEW, filtered by exact template
	// name, instead of being computed from portal.process. getPrintableProcessStatisticsData reads
	// this array by index.
	WSTrace trace = WSTraceMgr.startMethod(
		TRACE_NAME, "Reporter::getProcessStats"
	);
    String dataArray[] = new String[30];
    try{
      //create an auditconnection object to connect
      //to the database. Methods are defined in the AuditConnection classes
      String theSQL = "";
      initUom();
      AuditConnection aConnection = new AuditConnection();

      // The view already supplies ElapsedTime, WorkTime, WaitTime and WastedTime as columns, so
      // one SQL text serves every driver without date arithmetic.
      theSQL = new StringBuffer("SELECT ")
	.append(" ProcessOid, ")
	.append("ProcessContext, ")
	.append("ProcessName, ")
	.append("TopLvlProcName, ")
	.append("TopLvlProcOid, ")
  	.append("ParentProcName, ")
  	.append("ParentProcOid, ")
	.append("ProcTemplName, ")
	.append("StartDate, ")
	.append("EndDate, ")
        .append("ElapsedTime, ")
        .append("WorkTime, ")
        .append("WaitTime, ")
        .append("WastedTime ")
        .append(" FROM ")
	.append(IDBConstant.DB_TABLE_PROCESS_REPORT_VIEW)
        .append(" WHERE ")
        .append("ProcTemplName")
        .append(" ='")
        .append(escapeSql(template))
        .append("'")
        .toString();

      Vector processStats = aConnection.getProcessResult(theSQL.toString());

      StatRfc sRfc = new StatRfc(processStats) ;

      // An unknown template yields null, which getPrintableProcessStatisticsData turns into an
      // empty page.
      if((processStats == null) || (processStats.size() == 0))
      {
        return null;
      }

      //completed instances
      dataArray[0] = Integer.toString(sRfc.getNumOfCompleted());
      dataArray[1] = Double.toString(getFormattedDouble(sRfc.getAvCompletedReject()));
      dataArray[2] = convertToUomString(getFormattedDouble(sRfc.getAvCompletedWait()));
      dataArray[3] = convertToUomString(getFormattedDouble(sRfc.getAvCompletedWork()));
      dataArray[4] = convertToUomString(getFormattedDouble(sRfc.getAvCompletedDuration()));

      //in progress
      dataArray[5] = Integer.toString(sRfc.getNumOfInProgress());
      dataArray[6] = Double.toString(getFormattedDouble(sRfc.getAvProgressReject()));
      dataArray[7] = convertToUomString(getFormattedDouble(sRfc.getAvProgressWait()));
      dataArray[8] = convertToUomString(getFormattedDouble(sRfc.getAvProgressWork()));
      dataArray[9] = convertToUomString(getFormattedDouble(sRfc.getAvProgressDuration()));

      //total instances
      dataArray[10] = Integer.toString(sRfc.getNumOfCompleted() + sRfc.getNumOfInProgress());
      // Same count-weighted mean as in getProcessStatistics: (completed average × completed count
      // + in-progress average × in-progress count) / total count.
      dataArray[11] = Double.toString((getFormattedDouble((sRfc.getAvCompletedReject() * sRfc.getNumOfCompleted()
                                                                            + sRfc.getAvProgressReject() * sRfc.getNumOfInProgress())
                                                                            / (sRfc.getNumOfCompleted() + sRfc.getNumOfInProgress()))));
      dataArray[12] = convertToUomString((getFormattedDouble((sRfc.getAvCompletedWait() * sRfc.getNumOfCompleted()
                                                                            + sRfc.getAvProgressWait() * sRfc.getNumOfInProgress())
                                                                            / (sRfc.getNumOfCompleted() + sRfc.getNumOfInProgress()))));
      dataArray[13] = convertToUomString((getFormattedDouble((sRfc.getAvCompletedWork() * sRfc.getNumOfCompleted()
                                                                            + sRfc.getAvProgressWork() * sRfc.getNumOfInProgress())
                                                                            / (sRfc.getNumOfCompleted() + sRfc.getNumOfInProgress()))));
      dataArray[14] = convertToUomString((getFormattedDouble((sRfc.getAvCompletedDuration() * sRfc.getNumOfCompleted()
                                                                            + sRfc.getAvProgressDuration() * sRfc.getNumOfInProgress())
                                                                            / (sRfc.getNumOfCompleted() + sRfc.getNumOfInProgress()))));

       //brut completed process
      dataArray[15] = Integer.toString(sRfc.getNumOfCompleted());
      dataArray[16] = Double.toString(sRfc.getBrutCompletedReject());
      dataArray[17] = convertToUomString(getFormattedDouble(sRfc.getBrutCompletedWait()));
      dataArray[18] = convertToUomString(getFormattedDouble(sRfc.getBrutCompletedWork()));
      dataArray[19] = convertToUomString(getFormattedDouble(sRfc.getBrutCompletedDuration()));

      //brut in progress
      dataArray[20] = Integer.toString(sRfc.getNumOfInProgress());
      dataArray[21] = Double.toString(sRfc.getBrutProgressReject());
      dataArray[22] = convertToUomString(getFormattedDouble(sRfc.getBrutProgressWait()));
      dataArray[23] = convertToUomString(getFormattedDouble(sRfc.getBrutProgressWork()));
      dataArray[24] = convertToUomString(getFormattedDouble(sRfc.getBrutProgressDuration()));

      // Total
      dataArray[25] = Integer.toString(sRfc.getNumOfCompleted() + sRfc.getNumOfInProgress());
      // Slot 26 holds the unformatted Brut reject sum. The printable statistics page never reads
      // slots 1, 6, 11, 16, 21 or 26, so reject figures do not appear there.
      dataArray[26] = Double.toString(sRfc.getBrutCompletedReject() + sRfc.getBrutProgressReject());
      dataArray[27] = convertToUomString(getFormattedDouble(sRfc.getBrutCompletedWait() + sRfc.getBrutProgressWait()));
      dataArray[28] = convertToUomString(getFormattedDouble(sRfc.getBrutCompletedWork() + sRfc.getBrutProgressWork()));
      dataArray[29] = convertToUomString(getFormattedDouble(sRfc.getBrutCompletedDuration() + sRfc.getBrutProgressDuration()));

    }catch(Exception e){
      e.printStackTrace();
      trace.printError(e);
      return null;
    }
		finally{
		      trace.endMethod();
		    }
    return dataArray;
  }

 /**
  * getProcessReports
  *
  * @param oid
  * @return
*/
 public static ENOVIDataObject[] getProcessReports(String oid, ENOVIType type, ENOVILogonToken token)
 {
	 // Looks up one process report row and wraps it as a single GWFProcessReport object, with its
	 // four time values converted to the current unit. A key starting with "PR" is looked up as a
	 // uuid, any other key as an oid. A missing row gives null.
	 WSTrace trace = WSTraceMgr.startMethod(
             TRACE_NAME, "Reporter::getProcessReports"
         );
 ENOVIDataObject[] dataObj = null;
 try{
      //set unit of measure
     initUom();

     //create an auditconnection object to connect
     //to the database. Methods are defined in the AuditConnection classes
     AuditConnection aConnection = new AuditConnection();

   // retrieve process data
     ProcessReportRow prpro =  null;
	 // Each time starts at 0.0 and is replaced only when the row holds non-empty text. A missing
	 // time therefore prints as ".00" followed by the unit.
	 Double    elapsedTime = new Double(0.0);
	 Double    work_Time = new Double(0.0);
	 Double    wait_Time = new Double(0.0);
	 Double    wasted_Time = new Double(0.0);

	 // For example, "PR123" goes to the uuid lookup and "123" to the oid lookup. A null oid throws
	 // on startsWith, and the catch returns null.
	 if(oid.startsWith("PR"))
 	{
   	 prpro = aConnection.getProcessReportRowByUuid(oid);
 	}
	else
 	{
   	 prpro = aConnection.getProcessReportRowByoid(oid);
 	}

     // No matching row ends the method with null before any object is created.
     if (prpro == null){ return null; }

     dataObj = new ENOVIDataObject[1];
     // The object type name and the caller's type and token are given to the GalBaseObject
     // constructor.
     GalBaseObject ancestorObject = new GalBaseObject("GWFProcessReport", type, token);
     // postCreateInit runs before any attribute is set; every builder in this class follows that
     // order.
     ancestorObject.postCreateInit();

     //set the value
     ancestorObject.setAttrValue("UUID", prpro.getUuid());
     ancestorObject.setAttrValue("ProcessOid", prpro.getOid());
     ancestorObject.setAttrValue("ProcessContext", prpro.getContext());
     ancestorObject.setAttrValue("ProcessName", prpro.getProcessName());
     ancestorObject.setAttrValue("TopLvlProcName", prpro.getTopLvlProcessName());
     ancestorObject.setAttrValue("TopLvlProcOid", prpro.getTopLvlProcOid());
     ancestorObject.setAttrValue("ParentProcName", prpro.getParentProcessName());
     ancestorObject.setAttrValue("ParentProcOid", prpro.getParentProcOid());
     ancestorObject.setAttrValue("ProcTemplName", prpro.getProcTemplName());
     ancestorObject.setAttrValue("StartDate", prpro.getStartDate());
     ancestorObject.setAttrValue("EndDate", prpro.getEndDate());

     // Times arrive from the row as text. new Double throws NumberFormatException on non-numeric
     // text, which ends in the catch and a null result.
     String elapsedTimeStr = prpro.getElapsedTime();
     if((null != elapsedTimeStr) && !"".equals(elapsedTimeStr))
    	 elapsedTime = new Double(elapsedTimeStr);

     // The elapsed time is written already converted, for example "2.00 Hours" for "7200" under H.
     ancestorObject.setAttrValue("ElapsedTime", convertToUomString(elapsedTime.doubleValue()));
     String work_TimeStr = prpro.getWorkTime();
     if((null != work_TimeStr) && !"".equals(work_TimeStr))
    	 work_Time = new Double(work_TimeStr);
     ancestorObject.setAttrValue("WorkTime", convertToUomString(work_Time.doubleValue()));
     String wait_TimeStr = prpro.getWaitTime();
     if((null != wait_TimeStr) && !"".equals(wait_TimeStr))
    	 wait_Time = new Double(wait_TimeStr);
     ancestorObject.setAttrValue("WaitTime", convertToUomString(wait_Time.doubleValue()));
     // WastedTime is converted the same way as the other three times; only the process report
     // carries it.
     String wasted_TimeStr = prpro.getWastedTime();
     if((null != wasted_TimeStr) && !"".equals(wasted_TimeStr))
    	 wasted_Time = new Double(wasted_TimeStr);
     ancestorObject.setAttrValue("WastedTime", convertToUomString(wasted_Time.doubleValue()));

     dataObj[0] = (ENOVIDataObject )ancestorObject ;

   }catch(Exception e){
       trace.printError(e.getMessage());
       e.printStackTrace();

       return null;
 	}
	  finally{
	      trace.endMethod();
	    }
  return dataObj;
 }




 /**
  * getActivitiesReports
  *
  * @param uuid
  * @return
*/
 public static ENOVIDataObject[] getActivitiesReports(String uuid, ENOVIType type, ENOVILogonToken token)
 {
	 // Single-activity counterpart of getProcessReports, keyed by the activity report uuid. It
	 // produces one GWFActivityReport with elapsed, work and wait times converted and the user id
	 // attached. Its catch prints the stack trace only, so nothing reaches the trace channel.
	 WSTrace trace = WSTraceMgr.startMethod(
             TRACE_NAME, "Reporter::getActivitiesReports"
         );
 ENOVIDataObject[] dataObj = null;
 try{

      //set unit of measure
     initUom();

     //create an auditconnection object to connect
     //to the database. Methods are defined in the AuditConnection classes
     AuditConnection aConnection = new AuditConnection();

     // retrieve process data
	 ActivityReportRow aRow =  null;
	 Double    elapsedTime = new Double(0.0);
 	 Double    work_Time = new Double(0.0);
 	 Double    wait_Time = new Double(0.0);

     // Only the uuid lookup exists here; there is no prefix switch as in getProcessReports.
     aRow=aConnection.getActivityReportRowByUuid(uuid);

     if (aRow == null)
     {
    	 return null;
     }

     dataObj = new ENOVIDataObject[1];
     GalBaseObject ancestorObject = new GalBaseObject("GWFActivityReport", type, token);
     ancestorObject.postCreateInit();

     //set the value
     ancestorObject.setAttrValue("UUID", aRow.getUuid());
     ancestorObject.setAttrValue("ProcessOid", aRow.getOid());
     ancestorObject.setAttrValue("ProcessName", aRow.getProcessName());
     ancestorObject.setAttrValue("ProcTemplName", aRow.getProcTemplName());
     ancestorObject.setAttrValue("ActivityName", aRow.getActivityName());
     ancestorObject.setAttrValue("ActivityOid", aRow.getActivityOid());
     ancestorObject.setAttrValue("StartDate", aRow.getStartDate());
     ancestorObject.setAttrValue("EndDate", aRow.getEndDate());

     // Null or empty text keeps the 0.0 default; other text must parse as a double or the method
     // returns null.
     String elapsedTimeStr = aRow.getElapsedTime();
     if((null != elapsedTimeStr) && !"".equals(elapsedTimeStr))
    	 elapsedTime = new Double(elapsedTimeStr);
     ancestorObject.setAttrValue("ElapsedTime", convertToUomString(elapsedTime.doubleValue()));

     String work_TimeStr = aRow.getWorkTime();
     if((null != work_TimeStr) && !"".equals(work_TimeStr))
    	 work_Time = new Double(work_TimeStr);
     ancestorObject.setAttrValue("WorkTime", convertToUomString(work_Time.doubleValue()));

     String wait_TimeStr = aRow.getWaitTime();
     if((null != wait_TimeStr) && !"".equals(wait_TimeStr))
    	 wait_Time = new Double(wait_TimeStr);
     ancestorObject.setAttrValue("WaitTime", convertToUomString(wait_Time.doubleValue()));

     // The user id is copied as it is, with no conversion.
     ancestorObject.setAttrValue("UserId", aRow.getUserId());

     dataObj[0] = (ENOVIDataObject )ancestorObject ;

   }catch(Exception e){
 	  e.printStackTrace();
       return null;
   }
	  finally{
	      trace.endMethod();
	    }
  return dataObj;
 }


 /**
  * getActivitiesReports
  *
  * @param activityName
  * @param processName
  * @return
*/
 public static ENOVIDataObject[] getActivitiesReports(String activityName, String processName, ENOVIType type, ENOVILogonToken token)
 {
	 // Produces the same single GWFActivityReport as the uuid overload, but finds the row by
	 // activity name and process name together. getActivityReportRowBynames returns one row, so
	 // when several activities share both names only that one is reported.
	 WSTrace trace = WSTraceMgr.startMethod(
             TRACE_NAME, "Reporter::getActivitiesReports"
         );
 ENOVIDataObject[] dataObj = null;
 try{

      //set unit of measure
     initUom();

     //create an auditconnection object to connect
     //to the database. Methods are defined in the AuditConnection classes
     AuditConnection aConnection = new AuditConnection();

     // retrieve process data
	 ActivityReportRow aRow =  null;
	 Double    elapsedTime = new Double(0.0);
 	 Double    work_Time = new Double(0.0);
 	 Double    wait_Time = new Double(0.0);

     // Both names are passed as given; a missing pair gives a null row and a null result.
     aRow=aConnection.getActivityReportRowBynames(activityName, processName);

     if (aRow == null)
     {
    	 return null;
     }

     dataObj = new ENOVIDataObject[1];
     GalBaseObject ancestorObject = new GalBaseObject("GWFActivityReport", type, token);
     ancestorObject.postCreateInit();

     //set the value
     ancestorObject.setAttrValue("UUID", aRow.getUuid());
     ancestorObject.setAttrValue("ProcessOid", aRow.getOid());
     ancestorObject.setAttrValue("ProcessName", aRow.getProcessName());
     ancestorObject.setAttrValue("ProcTemplName", aRow.getProcTemplName());
     ancestorObject.setAttrValue("ActivityName", aRow.getActivityName());
     ancestorObject.setAttrValue("ActivityOid", aRow.getActivityOid());
     ancestorObject.setAttrValue("StartDate", aRow.getStartDate());
     ancestorObject.setAttrValue("EndDate", aRow.getEndDate());

     String elapsedTimeStr = aRow.getElapsedTime();
     if((null != elapsedTimeStr) && !"".equals(elapsedTimeStr))
    	 elapsedTime = new Double(elapsedTimeStr);
     ancestorObject.setAttrValue("ElapsedTime", convertToUomString(elapsedTime.doubleValue()));

     String work_TimeStr = aRow.getWorkTime();
     if((null != work_TimeStr) && !"".equals(work_TimeStr))
    	 work_Time = new Double(work_TimeStr);
     ancestorObject.setAttrValue("WorkTime", convertToUomString(work_Time.doubleValue()));

     String wait_TimeStr = aRow.getWaitTime();
     if((null != wait_TimeStr) && !"".equals(wait_TimeStr))
    	 wait_Time = new Double(wait_TimeStr);
     ancestorObject.setAttrValue("WaitTime", convertToUomString(wait_Time.doubleValue()));

     ancestorObject.setAttrValue("UserId", aRow.getUserId());

     dataObj[0] = (ENOVIDataObject )ancestorObject ;

   }catch(Exception e){
 	  e.printStackTrace();
       return null;
   }
	  finally{
	      trace.endMethod();
	    }
  return dataObj;
 }

 /**
  * getActivityReportsUsingProcOid
  *
  * @param uuid
  * @return
*/
 public static ENOVIDataObject[] getActivityReportsUsingProcOid(String uuid, ENOVIType type, ENOVILogonToken token)
 {
	 // Builds one GWFActivityReport for each activity of a process. The key's "GAL-PR" or "PR"
	 // prefix is removed first, so "GAL-PR42" and "PR42" both look up "42". A null array from
	 // AuditConnection gives null; an empty array gives an empty result.
	 WSTrace trace = WSTraceMgr.startMethod(
             TRACE_NAME, "Reporter::getActivityReportsUsingProcOid"
         );
 ENOVIDataObject[] dataObj = null;
 try{

      //set unit of measure
     initUom();

     //create an auditconnection object to connect
     //to the database. Methods are defined in the AuditConnection classes
     AuditConnection aConnection = new AuditConnection();

     // retrieve process data
	 ActivityReportRow[] activityRows =  null;
 	 Double    elapsedTime = new Double(0.0);
 	 Double    work_Time = new Double(0.0);
 	 Double    wait_Time = new Double(0.0);
 	 System.out.println("uuid=" + uuid);
 	 // substring(6) and substring(2) drop exactly the "GAL-PR" and "PR" prefixes. Keys with
 	 // neither prefix pass through unchanged. A null uuid throws and ends in the catch.
 	 if (uuid.startsWith("GAL-PR")) {
 	 	uuid = uuid.substring(6);
 	 } else if (uuid.startsWith("PR")) {
 	 	uuid = uuid.substring(2);
 	 }
 	 System.out.println("uuid after stripping=" + uuid);
     activityRows=aConnection.getActivityReportsUsingProcOid(uuid);

     if (activityRows == null) {
    	 return null;
     }
	 // The result has exactly one slot per activity row, filled in row order by the loop.
	 dataObj = new ENOVIDataObject[activityRows.length];


	 for(int i = 0; i < activityRows.length; i++)
		{
    	 // A new GalBaseObject is made for every row and initialized before its attributes are
    	 // set.
    	 GalBaseObject ancestorObject = new GalBaseObject("GWFActivityReport", type, token);
    	 ancestorObject.postCreateInit();

    	 ActivityReportRow aRow=activityRows[i];
    	 // The same attribute names and converters are used as in getActivitiesReports, so single
    	 // and per-process lookups produce objects with the same shape.
    	 ancestorObject.setAttrValue("UUID", aRow.getUuid());
         ancestorObject.setAttrValue("ProcessOid", aRow.getOid());
         ancestorObject.setAttrValue("ProcessName", aRow.getProcessName());
         ancestorObject.setAttrValue("ProcTemplName", aRow.getProcTemplName());
         ancestorObject.setAttrValue("ActivityName", aRow.getActivityName());
         ancestorObject.setAttrValue("ActivityOid", aRow.getActivityOid());
         ancestorObject.setAttrValue("StartDate", aRow.getStartDate());
         ancestorObject.setAttrValue("EndDate", aRow.getEndDate());

         String elapsedTimeStr = aRow.getElapsedTime();
         if((null != elapsedTimeStr) && !"".equals(elapsedTimeStr))
        	 elapsedTime = new Double(elapsedTimeStr);
         ancestorObject.setAttrValue("ElapsedTime", convertToUomString(elapsedTime.doubleValue()));

         String work_TimeStr = aRow.getWorkTime();
         if((null != work_TimeStr) && !"".equals(work_TimeStr))
        	 work_Time = new Double(work_TimeStr);
         ancestorObject.setAttrValue("WorkTime", convertToUomString(work_Time.doubleValue()));

         String wait_TimeStr = aRow.getWaitTime();
         if((null != wait_TimeStr) && !"".equals(wait_TimeStr))
        	 wait_Time = new Double(wait_TimeStr);
         ancestorObject.setAttrValue("WaitTime", convertToUomString(wait_Time.doubleValue()));

         ancestorObject.setAttrValue("UserId", aRow.getUserId());

	    dataObj[i] =  ancestorObject ;

}

   }catch(Exception e){
 	  e.printStackTrace();
       return null;
   }
	  finally{
	      trace.endMethod();
	    }
  return dataObj;
 }


 /**
  * getProcessEventReports
  *
  * @param oid
  * @return
*/
 public static ENOVIDataObject[] getProcessEventReports(String oid, ENOVIType type, ENOVILogonToken token)
 {
	 // Returns every event of one process as GWFProcessEventReport objects. As in
	 // getProcessReports, a "PR" prefix selects lookup by process report uuid, and any other key
	 // lookup by oid. A null array gives null. No time fields are converted, so the initUom call
	 // does not affect the result.
	 WSTrace trace = WSTraceMgr.startMethod(
			 TRACE_NAME, "Reporter::getProcessEventReports"
         );
 ENOVIDataObject[] dataObj = null;
 try{

	 //set unit of measure
     initUom();

     //create an auditconnection object to connect
     //to the database. Methods are defined in the AuditConnection classes
     AuditConnection aConnection = new AuditConnection();

   	// retrieve process data
     ProcessEventReportRow[] aGalArray = new ProcessEventReportRow[1];

	 // Both branches assign the array, so the one-element array allocated above is always replaced
	 // by the lookup result.
	 if(oid.startsWith("PR"))
 		aGalArray = aConnection.getProcEventRptObjectsUsingProcRptUuid(oid);
	 else
		aGalArray = aConnection.getProcEventRptObjectsUsingProcRptOid(oid);

     if (aGalArray == null)
     { return null; }

	 // One output slot per event row, in the order AuditConnection returns them.
	 dataObj = new ENOVIDataObject[aGalArray.length];


	 for(int i = 0; i < aGalArray.length; i++)
		{
       	GalBaseObject ancestorObject = new GalBaseObject("GWFProcessEventReport", type, token);
       	ancestorObject.postCreateInit();

       	// Event rows carry no times, only identifiers, names, the event date, type and context.
       	ProcessEventReportRow bRow = aGalArray[i];
       	//set the value
       	ancestorObject.setAttrValue("UUID", bRow.getUuid());
        ancestorObject.setAttrValue("EventDate", bRow.getEventDate());
        ancestorObject.setAttrValue("EventType", bRow.getEventType());
        ancestorObject.setAttrValue("EventName", bRow.getEventName());
        ancestorObject.setAttrValue("ProcessName", bRow.getProcessName());
        ancestorObject.setAttrValue("ProcessOid", bRow.getOid());
        ancestorObject.setAttrValue("TopLvlProcName", bRow.getTopLvlProcessName());
        ancestorObject.setAttrValue("TopLvlProcOid", bRow.getTopLvlProcOid());
        ancestorObject.setAttrValue("ParentProcName", bRow.getParentProcessName());
        ancestorObject.setAttrValue("ParentProcOid", bRow.getParentProcOid());
        ancestorObject.setAttrValue("ProcTemplName", bRow.getProcTemplName());
        ancestorObject.setAttrValue("UserId", bRow.getUserId());
        ancestorObject.setAttrValue("ProcessContext", bRow.getContext());

        dataObj[i] = (ENOVIDataObject )ancestorObject ;
   }

   }catch(Exception e){
 	  trace.printError(e.getMessage());
 	  e.printStackTrace();
       return null;
   }
	  finally{
	      trace.endMethod();
	    }
  return dataObj;
 }

/**
  * getProcEventRptUsingItsUuid
  *
  * @param uuid
  * @return
	*/
 public static ENOVIDataObject[] getProcEventRptUsingItsUuid(String uuid, ENOVIType type, ENOVILogonToken token)
 {
	 // Fetches a single process event by the event's own uuid and wraps it in a one-element
	 // GWFProcessEventReport array. The attributes match those set by getProcessEventReports. A
	 // missing row gives null.
	 WSTrace trace = WSTraceMgr.startMethod(
             TRACE_NAME, "Reporter::getProcEventRptUsingItsUuid"
         );
 ENOVIDataObject[] dataObj = null;
 ProcessEventReportRow aRow=null;
 try{

 	//set unit of measure
     initUom();
     //create an auditconnection object to connect
     //to the database. Methods are defined in the AuditConnection classes
     AuditConnection aConnection = new AuditConnection();

  // retrieve process data
	aRow = aConnection.getProcEventRptObjectUsingItsUuid(uuid);

    if (aRow == null)
    { return null; }

    dataObj = new ENOVIDataObject[1];
    GalBaseObject ancestorObject = new GalBaseObject("GWFProcessEventReport", type, token);
    ancestorObject.postCreateInit();

    //set the value:
    ancestorObject.setAttrValue("UUID", aRow.getUuid());
    ancestorObject.setAttrValue("EventDate", aRow.getEventDate());
    ancestorObject.setAttrValue("EventType", aRow.getEventType());
    ancestorObject.setAttrValue("EventName", aRow.getEventName());
    ancestorObject.setAttrValue("ProcessName", aRow.getProcessName());
    ancestorObject.setAttrValue("ProcessOid", aRow.getOid());
    ancestorObject.setAttrValue("TopLvlProcName", aRow.getTopLvlProcessName());
    ancestorObject.setAttrValue("TopLvlProcOid", aRow.getTopLvlProcOid());
    ancestorObject.setAttrValue("ParentProcName", aRow.getParentProcessName());
    ancestorObject.setAttrValue("ParentProcOid", aRow.getParentProcOid());
    ancestorObject.setAttrValue("ProcTemplName", aRow.getProcTemplName());
    ancestorObject.setAttrValue("UserId", aRow.getUserId());
    ancestorObject.setAttrValue("ProcessContext", aRow.getContext());

    dataObj[0] = (ENOVIDataObject )ancestorObject ;

  }catch(Exception e){
 	  trace.printError(e.getMessage());
 	  e.printStackTrace();
       return null;
  }
  finally{
      trace.endMethod();
    }

  return dataObj;
 }


 /**
  * getActivityEventReports
  *
  * @param oid
  * @return
	*/
 public static ENOVIDataObject[] getActivityEventReports(String oid, ENOVIType type, ENOVILogonToken token)
 {
	 // Activity counterpart of getProcessEventReports. Each ActivityEventReportRow becomes a
	 // GWFActivityEventReport that carries the process fields plus the second user id, activity
	 // name, type, state, associated object and object description.
	 WSTrace trace = WSTraceMgr.startMethod(
             TRACE_NAME, "Reporter::getActivityEventReports"
         );
 ENOVIDataObject[] dataObj = null;
 try{

 	//set unit of measure
     initUom();

     //create an auditconnection object to connect
     //to the database. Methods are defined in the AuditConnection classes
     AuditConnection aConnection = new AuditConnection();

   // retrieve process data
    ActivityEventReportRow[] aGalArray = new ActivityEventReportRow[1];

	 // "AR12" uses the activity-report uuid lookup and "12" the oid lookup. A null key throws and
	 // ends in the catch with null.
	 if(oid.startsWith("AR"))
 		aGalArray = aConnection.getActEventRptObjectsUsingActRptUuid(oid);
	 else
		aGalArray = aConnection.getActEventRptObjectsUsingActRptOid(oid);

     if (aGalArray == null)
     { return null; }

     dataObj = new ENOVIDataObject[aGalArray.length];


	 for(int i = 0; i < aGalArray.length; i++)
		{
        GalBaseObject ancestorObject = new GalBaseObject("GWFActivityEventReport", type, token);
        ancestorObject.postCreateInit();

        ActivityEventReportRow bRow = aGalArray[i];

        //set the value
        ancestorObject.setAttrValue("UUID", bRow.getUuid());
        ancestorObject.setAttrValue("EventDate", bRow.getEventDate());
        ancestorObject.setAttrValue("EventType", bRow.getEventType());
        ancestorObject.setAttrValue("EventName", bRow.getEventName());
        ancestorObject.setAttrValue("ProcessName", bRow.getProcessName());
        ancestorObject.setAttrValue("ProcessOid", bRow.getOid());
        ancestorObject.setAttrValue("TopLvlProcName", bRow.getTopLvlProcessName());
        ancestorObject.setAttrValue("TopLvlProcOid", bRow.getTopLvlProcOid());
        ancestorObject.setAttrValue("ParentProcName", bRow.getParentProcessName());
        ancestorObject.setAttrValue("ParentProcOid", bRow.getParentProcOid());
        ancestorObject.setAttrValue("ProcTemplName", bRow.getProcTemplName());
        ancestorObject.setAttrValue("UserId", bRow.getUserId());
        // SecondUserId and the activity fields exist only on activity events, not on process
        // events.
        ancestorObject.setAttrValue("SecondUserId", bRow.getSecondUserId());
        ancestorObject.setAttrValue("ProcessContext", bRow.getContext());
        ancestorObject.setAttrValue("ActivityName", bRow.getActivityName());
        ancestorObject.setAttrValue("ActivityType", bRow.getActivityType());
        ancestorObject.setAttrValue("ActivityState", bRow.getActivityState());
        ancestorObject.setAttrValue("AssociatedObject", bRow.getAssociatedObject());
        ancestorObject.setAttrValue("ObjectDescription", bRow.getObjectDescription());

	    dataObj[i] = (ENOVIDataObject )ancestorObject ;



   }

  }catch(Exception e){
 	  trace.printError(e.getMessage());
 	  e.printStackTrace();
       return null;
  }
  finally{
      trace.endMethod();
    }

  return dataObj;
 }


/**
  * getActEventRptUsingItsUuid
  *
  * @param uuid
  * @return
	*/
 public static ENOVIDataObject[] getActEventRptUsingItsUuid(String uuid, ENOVIType type, ENOVILogonToken token)
 {
	 // Single-event version of getActivityEventReports, keyed by the event's own uuid, with the
	 // same attribute set. A missing row gives null.
	 WSTrace trace = WSTraceMgr.startMethod(
             TRACE_NAME, "Reporter::getActEventRptUsingItsUuid"
         );
 ENOVIDataObject[] dataObj = null;
 ActivityEventReportRow aRow=null;
 try{

 	//set unit of measure
     initUom();

     //create an auditconnection object to connect
     //to the database. Methods are defined in the AuditConnection classes
     AuditConnection aConnection = new AuditConnection();

  // retrieve process data
	aRow = aConnection.getActEventRptObjectUsingItsUuid(uuid);

    if (aRow == null)
    { return null; }

   dataObj = new ENOVIDataObject[1];
   GalBaseObject ancestorObject = new GalBaseObject("GWFActivityEventReport", type, token);
   ancestorObject.postCreateInit();

   //set the value:
   ancestorObject.setAttrValue("UUID", aRow.getUuid());
   ancestorObject.setAttrValue("EventDate", aRow.getEventDate());
   ancestorObject.setAttrValue("EventType", aRow.getEventType());
   ancestorObject.setAttrValue("EventName", aRow.getEventName());
   ancestorObject.setAttrValue("ProcessName", aRow.getProcessName());
   ancestorObject.setAttrValue("ProcessOid", aRow.getOid());
   ancestorObject.setAttrValue("TopLvlProcName", aRow.getTopLvlProcessName());
   ancestorObject.setAttrValue("TopLvlProcOid", aRow.getTopLvlProcOid());
   ancestorObject.setAttrValue("ParentProcName", aRow.getParentProcessName());
   ancestorObject.setAttrValue("ParentProcOid", aRow.getParentProcOid());
   ancestorObject.setAttrValue("ProcTemplName", aRow.getProcTemplName());
   ancestorObject.setAttrValue("UserId", aRow.getUserId());
   ancestorObject.setAttrValue("SecondUserId", aRow.getSecondUserId());
   ancestorObject.setAttrValue("ProcessContext", aRow.getContext());
   ancestorObject.setAttrValue("ActivityName", aRow.getActivityName());
   ancestorObject.setAttrValue("ActivityType", aRow.getActivityType());
   ancestorObject.setAttrValue("ActivityState", aRow.getActivityState());
   ancestorObject.setAttrValue("AssociatedObject", aRow.getAssociatedObject());
   ancestorObject.setAttrValue("ObjectDescription", aRow.getObjectDescription());

   dataObj[0] = (ENOVIDataObject )ancestorObject ;

 }catch(Exception e){
	  trace.printError(e.getMessage());
	  e.printStackTrace();
      return null;
  }
  finally{
      trace.endMethod();
    }

  return dataObj;
 }

/**
  * getUserReports
  *
  * @param uuid
  * @return
	*/
 public static ENOVIDataObject[] getUserReports(String uuid, ENOVIType type, ENOVILogonToken token)
 {
	 // Wraps one user work item, looked up by uuid, as a GWFUserWorkLoad object. The attributes
	 // are set in two passes with partly different names. The first pass writes persistantOID and
	 // owner among others. The second adds userID and writes the shared names again with the same
	 // values.
	 WSTrace trace = WSTraceMgr.startMethod(
             TRACE_NAME, "Reporter::getUserReports"
         );
	 UserActivityRow userRow=null;
     ENOVIDataObject[] dataObj = null;
 try{

 	//set unit of measure
     initUom();
     // Marks entry into the method on the trace channel.
     trace.println ("Reporter::getUserReports vle") ;

     //create an auditconnection object to connect
     //to the database. Methods are defined in the AuditConnection classes
     AuditConnection aConnection = new AuditConnection();

  // retrieve process data
	 userRow = aConnection.getUserRowByUuid(uuid);

    // No work item for the uuid gives null before any object is created.
    if (userRow == null)
    { return null; }

    dataObj = new ENOVIDataObject[1];
    GalBaseObject ancestorObject = new GalBaseObject("GWFUserWorkLoad", type, token);
    ancestorObject.postCreateInit();

    //set the value:
    ancestorObject.setAttrValue("UUID", userRow.getUuid());
    ancestorObject.setAttrValue("persistantOID", userRow.getOid());
    ancestorObject.setAttrValue("activityName", userRow.getActivityName());
    // The rfc number, not the oid, is stored as processInstance here; fillGalUserWorkLoadObject
    // stores the oid instead.
    ancestorObject.setAttrValue("processInstance", userRow.getRfcno());
    ancestorObject.setAttrValue("processTemplate", userRow.getTemplate());
    ancestorObject.setAttrValue("startDate", userRow.getStartDate());
    ancestorObject.setAttrValue("endDate", userRow.getEndDate());
    ancestorObject.setAttrValue("owner", userRow.getOwner());
    ancestorObject.setAttrValue("workTime", new String (convertToUomString(userRow.getWorkTime())).toString());
    ancestorObject.setAttrValue("waitTime", new String (convertToUomString(userRow.getWaitTime())).toString());
    // The boolean text is upper-cased, so the attribute holds TRUE or FALSE rather than true or
    // false.
    ancestorObject.setAttrValue("isActive", new Boolean(userRow.isActive()).toString().toUpperCase());
    ancestorObject.setAttrValue("duration", new String(convertToUomString(userRow.getDuration())).toString());

    //Set Attribute Value to GWFUserWorkLoad
    ancestorObject.setAttrValue("UUID", userRow.getUuid());
    ancestorObject.setAttrValue("userID", userRow.getOwner());
    ancestorObject.setAttrValue("processTemplate", userRow.getTemplate());
    ancestorObject.setAttrValue("activityName", userRow.getActivityName());
    ancestorObject.setAttrValue("processInstance", userRow.getRfcno());
    ancestorObject.setAttrValue("startDate", userRow.getStartDate());
    ancestorObject.setAttrValue("endDate", userRow.getEndDate());
    ancestorObject.setAttrValue("workTime", new String (convertToUomString(userRow.getWorkTime())).toString());
    ancestorObject.setAttrValue("waitTime", new String (convertToUomString(userRow.getWaitTime())).toString());
    ancestorObject.setAttrValue("isActive", new Boolean(userRow.isActive()).toString().toUpperCase());
    ancestorObject.setAttrValue("duration", new String(convertToUomString(userRow.getDuration())).toString());

    dataObj[0] = (ENOVIDataObject )ancestorObject ;

  }catch(Exception e){
	  e.printStackTrace();
	  trace.printError(e.getMessage());

      return null;
  }
  finally{
      trace.endMethod();
    }

  return dataObj;
 }

  /**
   * getActivityData
   *
   * @param activitySql
   * @param uuids
   * @return CSV document
   *
  */
  public static String getActivityData (String activitySql, String []uuids) {

    // Builds a CSV export with one line for each uuid that resolves to an activity. Each line has
    // eleven columns matching the header. Uuids without a row are skipped. A GalException for any
    // uuid makes the whole export return null.
    String dataArray[] = new String[11]; //export this activity data
    String theSql = "";
	// The header ends with CRLF, the same line ending that each data row gets.
	String header  =
        new StringBuffer("Activity Name      , ")
            .append("Process Name        ,")
            .append("Process Active?      ,")
            .append("Reject Number       ,")
            .append("Start Date          ,")
            .append("End Date            ,")
            .append("Owner\t,")
            .append("Activity Active?        ,")
            .append("Work Time            ,")
            .append("Wait Time        ,")
            .append("Duration")
            .append("\r\n")
            .toString();

  String csvString = header;

  // initUom and a new AuditConnection are set up again for every uuid inside the loop.
  for (int i = 0; i < uuids.length; ++ i)
  {
    try
    {
      //set unit of measure
      initUom();

      //create an auditconnection object to connect
      //to the database. Methods are defined in the AuditConnection classes
      AuditConnection aConnection = new AuditConnection();
      System.out.println("Reporter::getPrintableActivityData theSql:"+theSql);
      // A null row skips this uuid without writing a line.
      ActivityRow aRow = aConnection.getActivityRowByUuid(uuids[i]);
      if (aRow != null)
      {
        //get information from the Activity Table
        dataArray[0] = aRow.getActivityName() ;
        dataArray[1] = aRow.getProcess() ;
        // Null dates become empty cells instead of the text null.
        dataArray[4] = (null == aRow.getStartDate()) ? "" : aRow.getStartDate().toString() ;
        dataArray[5] = (null == aRow.getEndDate()) ? "" : aRow.getEndDate().toString() ;
        dataArray[6] = aRow.getOwner();
        // The activity's active flag is written as TRUE or FALSE.
        dataArray[7] = new Boolean(aRow.isActive()).toString().toUpperCase();
        dataArray[8] = new String(convertToUomStringCSV(aRow.getWorkTime())).toString() ;
        dataArray[9] = new String(convertToUomStringCSV(aRow.getWaitTime())).toString() ;
        dataArray[10] = new String(convertToUomStringCSV(aRow.getDuration())).toString() ;
        //get Process Active and Reject Number from ProcessRow Table
        //used OID from the previos query.
        String pOid = aRow.getOid();
        // The activity's oid keys a second lookup, which supplies columns 2 and 3. Those two cells
        // therefore describe the parent process, not the activity.
        ProcessRow pRow = aConnection.getProcessRow(pOid);
        dataArray[2] = new Boolean(pRow.isActive()).toString().toUpperCase();
        dataArray[3] = new Integer(pRow.getNum_of_reject()).toString();

        // Commas inside values are changed to dots so they cannot split a cell; for example, "1,50
        // Days" from a comma-decimal locale becomes "1.50 Days". Cells are joined with commas, and
        // the last cell gets none.
        for (int j=0; j<dataArray.length; j++)
        {
          if (dataArray[j] != null && dataArray[j] != "")
            dataArray[j] = dataArray[j].replace(',', '.');
          if(j < dataArray.length-1) csvString = new StringBuffer(csvString).append(dataArray[j]).append(",").toString();
          else csvString = new StringBuffer(csvString).append(dataArray[j]).toString();
        }
        // CRLF closes each data line, matching the header.
        csvString = new StringBuffer(csvString).append("\r\n").toString();
      }
    }catch(GalException e){
      e.printStackTrace();
      // A GalException for one uuid discards the lines already built, and the method returns null.
      return null;
    }
  }
  return csvString;
}// getActivityData(String activitySql, String []uuids)


  /**
   * getActivityData
   *
   * @param activitySql
   * @return CSV document
   *
  */
 public static String getActivityData (String activitySql) {

    // Builds the same eleven-column CSV as the uuid overload, but the activities to export are the
    // ones returned by activitySql. It loads every process, then every activity of each process,
    // and writes only activities whose uuid appeared in the activitySql result. Lines therefore
    // come out grouped by process, in process query order. An empty activitySql selects nothing
    // and returns just the header. A null activitySql throws NullPointerException out of the
    // method, since only GalException is caught.
    String dataArray[] = new String[11]; //export this activity data
    Vector activityRows = null;
    Vector queryRows    = null;
    Vector table = new Vector();
    // Used as a set: every value is "X" and only key presence is tested, so duplicate uuids from
    // activitySql collapse into one entry.
    Hashtable activityUuids = new Hashtable();

  String header  =
        new StringBuffer("Activity Name      , ")
            .append("Process Name        ,")
            .append("Process Active?      ,")
            .append("Reject Number       ,")
            .append("Start Date          ,")
            .append("End Date            ,")
            .append("Owner\t,")
            .append("Activity Active?        ,")
            .append("Work Time            ,")
            .append("Wait Time        ,")
            .append("Duration")
            .append("\r\n")
            .toString();

  String csvString = header;


    try
    {
      //set unit of measure
      initUom();

      //create an auditconnection object to connect
      //to the database. Methods are defined in the AuditConnection classes
      AuditConnection aConnection = new AuditConnection();


      //Get every process so that its activities can be matched
      //against the activitySql query.
      String theSql = "select  uuid, oid, template, rfcno, startdate, enddate, duration, num_of_reject, active  from PORTAL.process where template like '%'";

      // Same five-argument getProcessResult call as queryProcessReports, with nulls after the SQL.
      queryRows = aConnection.getProcessResult(theSql, null, null, null, null);

      //If exist a query String (activitySql), fill Orders whith associated Process
      if(!activitySql.equals(""))
      {
        // The caller's SQL runs exactly as given; only the uuid of each returned row is kept.
        Vector activityRows0 = aConnection.getActivityResult(activitySql, null);

        if (activityRows0 != null)
        {
          for (int y = 0; y < activityRows0.size(); y++)
          {
            //get ActivityUuid from theActivity Row
            String aUuid = ((ActivityRow) activityRows0.get(y)).getUuid();
            activityUuids.put(aUuid, "X"); //Add to the hashTable
          }
        }
      }

      if (queryRows != null)
      {
        //Get activity information with respect to those process ....
        //Loop thru Process.
        for (int x = 0; x < queryRows.size(); x++)
        {
          ProcessRow pRow = (ProcessRow)queryRows.elementAt(x);

          String pOid = pRow.getOid();
          // One more query per process. Activities outside the activitySql result are fetched and
          // then dropped by the test below.
          activityRows = aConnection.getActivityRow(pOid);
          for (int j = 0; j < activityRows.size(); j++)
          {
            ActivityRow aRow = (ActivityRow)activityRows.elementAt(j);
            String aUuid = aRow.getUuid();
            if (activityUuids.get(aUuid) != null)
            {
              //get information from the Activity Table
              dataArray[0] = aRow.getActivityName() ;
              // Columns 1 to 3 come from the process row already in hand, so no per-activity
              // process lookup is needed. Column 1 is the process's rfc number.
              dataArray[1] = pRow.getRfcNo() ;
              dataArray[2] = new Boolean(pRow.isActive()).toString().toUpperCase();
              dataArray[3] = new Integer(pRow.getNum_of_reject()).toString();
              dataArray[4] = (null == aRow.getStartDate()) ? "" : aRow.getStartDate().toString() ;
              dataArray[5] = (null == aRow.getEndDate()) ? "" : aRow.getEndDate().toString() ;
              dataArray[6] = aRow.getOwner();
              dataArray[7] = new Boolean(aRow.isActive()).toString().toUpperCase();
              // The CSV converter keeps two decimals for every unit.
              dataArray[8] = new String(convertToUomStringCSV(aRow.getWorkTime())).toString() ;
              dataArray[9] = new String(convertToUomStringCSV(aRow.getWaitTime())).toString() ;
              dataArray[10] = new String(convertToUomStringCSV(aRow.getDuration())).toString() ;
              
              for (int k=0; k<dataArray.length; k++)
              {
                // Commas become dots here as well, for the same cell-splitting reason as in the
                // uuid overload.
                if (dataArray[k] != null && dataArray[k] != "")
                  dataArray[k] = dataArray[k].replace(',', '.');
                if(k < dataArray.length-1) csvString = new StringBuffer(csvString).append(dataArray[k]).append(",").toString();
                else csvString = new StringBuffer(csvString).append(dataArray[k]).toString();
              }
              // CRLF ends each matching activity's line.
              csvString = new StringBuffer(csvString).append("\r\n").toString();
            }//if
          }//for j
        } //for x
      } //if null
    }catch(GalException e){
      e.printStackTrace();
      return null;
    }

    return csvString;
} // getActivityData(String activitySql)


  /**
   * getPrintableActivityData
   *
   * @param activitySql
   * @return activity data str
   *
  */
  public static String getPrintableActivityData (String activitySql)
{
    // HTML counterpart of getActivityData(String). It runs the same process-by-process scan
    // filtered by the uuids that activitySql returns, but each match becomes a table row. It never
    // calls initUom, so times use whatever factor and unit an earlier call left in the static
    // fields.
    String dataArray[] = new String[11]; //export this activity data
    Vector activityRows = null;
    Vector queryRows    = null;
    Vector table = new Vector();
    Hashtable activityUuids = new Hashtable();

  // Default-locale calendar. Its current time is appended as a Date, which prints in Date.toString
  // form.
  Calendar today=Calendar.getInstance();

 String header =
         new StringBuffer("<title>Activities Report</title>")
           .append("<P align='center'><B><FONT size='4' color='#0000a0' face='Arial'>")
           .append("Activities Report</FONT></B><BR></P>")
           .append("<B> <U>Generated on:</U></B>&nbsp;&nbsp;")
           .append(today.getTime())
 	   .append("<BR>")
           .toString();

  // The header row sits inside a th element wrapping a tr; the table is closed only when the
  // method returns.
  String returnValue = new StringBuffer(header).append("<table border='1'>")
                         .append("<th><tr bgcolor='000080' align='center'><td><b><font FACE='Arial' COLOR='white'>Activity Name</font></b></td>")
                         .append("<td><b><font FACE='Arial' COLOR='white'>Process Name</font></b></td>")
                         .append("<td><b><font FACE='Arial' COLOR='white'>Process is Active?</font></b></td>")
                         .append("<td><b><font FACE='Arial' COLOR='white'>Reject Number</font></b></td>")
                         .append("<td><b><font FACE='Arial' COLOR='white'>Start Date</font></b></td>")
                         .append("<td><b><font FACE='Arial' COLOR='white'>End Date</font></b></td>")
                         .append("<td><b><font FACE='Arial' COLOR='white'>Owner</font></b></td>")
                         .append("<td><b><font FACE='Arial' COLOR='white'>Activity is Active?</font></b></td>")
                         .append("<td><b><font FACE='Arial' COLOR='white'>Work Time</font></b></td>")
                         .append("<td><b><font FACE='Arial' COLOR='white'>Wait Time</font></b></td>")
                         .append("<td><b><font FACE='Arial' COLOR='white'>Duration</font></b></td>")
                         .append("</tr></th>")
                         .toString();

    try
    {
      AuditConnection aConnection = new AuditConnection();

      String theSql = "select  uuid, oid, template, rfcno, startdate, enddate, duration, num_of_reject, active  from PORTAL.process where template like '%'";

      queryRows = aConnection.getProcessResult(theSql, null, null, null, null);

      //if exist a query String (activitySql), fill Orders whith associated Process
      if(!activitySql.equals(""))
      {
        // As in the CSV version, only the uuids of the returned rows are kept.
        Vector activityRows0 = aConnection.getActivityResult(activitySql, null);

        if (activityRows0 != null)
        {
          for (int y = 0; y < activityRows0.size(); y++)
          {
            //get ActivityUuid from theActivity Row
            String aUuid = ((ActivityRow) activityRows0.get(y)).getUuid();
            activityUuids.put(aUuid, "X"); //Add to the hashTable
          }
        }
      }

      if (queryRows != null)
      {
        //Get activity information with respect to those process ....
        //Loop thru Process.
        for (int x = 0; x < queryRows.size(); x++)
        {
          ProcessRow pRow = (ProcessRow)queryRows.elementAt(x);
          String pOid = pRow.getOid();
          // The activities are fetched by the process oid, one query for each process.
          activityRows = aConnection.getActivityRow(pOid);
          for (int j = 0; j < activityRows.size(); j++)
          {
            ActivityRow aRow = (ActivityRow)activityRows.elementAt(j);
            String aUuid = aRow.getUuid();
            if (activityUuids.get(aUuid) != null)
            {
              //get information from the Activity Table
              dataArray[0] = aRow.getActivityName() ;
              dataArray[1] = pRow.getRfcNo() ;
              dataArray[2] = new Boolean(pRow.isActive()).toString().toUpperCase();
              dataArray[3] = new Integer(pRow.getNum_of_reject()).toString();
              dataArray[4] = (null == aRow.getStartDate()) ? "" : aRow.getStartDate().toString() ;
              dataArray[5] = (null == aRow.getEndDate()) ? "" : aRow.getEndDate().toString() ;
              dataArray[6] = aRow.getOwner();
              dataArray[7] = new Boolean(aRow.isActive()).toString().toUpperCase();
              // The CSV converter is used for the printable view too, so minute and second values
              // keep two decimals here.
              dataArray[8] = new String(convertToUomStringCSV(aRow.getWorkTime())).toString() ;
              dataArray[9] = new String(convertToUomStringCSV(aRow.getWaitTime())).toString() ;
              dataArray[10] = new String(convertToUomStringCSV(aRow.getDuration())).toString() ;

              String customData = "";
              for (int k=0; k<dataArray.length; k++)
              {
                // Commas are changed to dots even in HTML cells, so the values match the CSV
                // output.
                if (dataArray[k] != null && dataArray[k] != "")
                  dataArray[k] = dataArray[k].replace(',', '.');
                customData = new StringBuffer(customData).
                 append("<td> <font size='1' face='Arial'>").append(dataArray[k])
                 .append("</font></td>").toString();
              }
              // Each activity becomes one tr, followed by a newline.
              returnValue =  new StringBuffer(returnValue).append("<tr>").append(customData).append("</tr>\n").toString();
            } //if
          } //for j
        }//for x
     } //if null
   }catch(GalException ex){
      ex.printStackTrace();
      // A GalException drops the partly built page and returns null.
      return null;
    }

   // The table is closed once, after all rows.
   return new StringBuffer(returnValue).append("</table>").toString();
} // getPrintableActivityData (String activitySql)



 /**
   * getPrintableActivityData
   *
   * @param activitySql
   * @param uuids
   * @return activity data str
   *
   */
  public static String getPrintableActivityData (String activitySql, String []uuids)
{
    // HTML version of the uuid-driven CSV export: one row for each uuid that resolves to an
    // activity, with the parent process supplying the active flag and reject count. Times go
    // through convertToUomString, so minutes and seconds show as whole numbers, unlike the other
    // activity exports.
    String dataArray[] = new String[11]; //export this activity data
    String theSql = "";

  Calendar today=Calendar.getInstance();

     String header =
         new StringBuffer("<title>Activities Report</title>")
           .append("<P align='center'><B><FONT size='4' color='#0000a0' face='Arial'>")
           .append("Activities Report</FONT></B><BR></P>")
           .append("<B> <U>Generated on:</U></B>&nbsp;&nbsp;")
           .append(today.getTime())
 	   .append("<BR>")
           .toString();

  String returnValue = new StringBuffer(header).append("<table border='1'>")
                         .append("<th><tr bgcolor='000080' align='center'><td><b><font FACE='Arial' COLOR='white'>Activity Name</font></b></td>")
                         .append("<td><b><font FACE='Arial' COLOR='white'>Process Name</font></b></td>")
                         .append("<td><b><font FACE='Arial' COLOR='white'>Process is Active?</font></b></td>")
                         .append("<td><b><font FACE='Arial' COLOR='white'>Reject Number</font></b></td>")
                         .append("<td><b><font FACE='Arial' COLOR='white'>Start Date</font></b></td>")
                         .append("<td><b><font FACE='Arial' COLOR='white'>End Date</font></b></td>")
                         .append("<td><b><font FACE='Arial' COLOR='white'>Owner</font></b></td>")
                         .append("<td><b><font FACE='Arial' COLOR='white'>Activity is Active?</font></b></td>")
                         .append("<td><b><font FACE='Arial' COLOR='white'>Work Time</font></b></td>")
                         .append("<td><b><font FACE='Arial' COLOR='white'>Wait Time</font></b></td>")
                         .append("<td><b><font FACE='Arial' COLOR='white'>Duration</font></b></td>")
                         .append("</tr></th>")
                         .toString();



  // initUom and a new connection are set up for every uuid. A GalException for any uuid discards
  // the whole page.
  for (int i = 0; i < uuids.length; ++ i)
   {
     try
     {
      //set unit of measure
      initUom();

      //create an auditconnection object to connect
      //to the database. Methods are defined in the AuditConnection classes
      AuditConnection aConnection = new AuditConnection();
      System.out.println("Reporter::getPrintableActivityData theSql:"+theSql);
      ActivityRow aRow = aConnection.getActivityRowByUuid(uuids[i]);

       // Uuids without an activity row add no table row.
       if (aRow != null)
       {
        //get information from the Activity Table
        dataArray[0] = aRow.getActivityName() ;
        dataArray[1] = aRow.getProcess() ;
        dataArray[4] = (null == aRow.getStartDate()) ? "" : aRow.getStartDate().toString() ;
        dataArray[5] = (null == aRow.getEndDate()) ? "" : aRow.getEndDate().toString() ;
        dataArray[6] = aRow.getOwner();
        dataArray[7] = new Boolean(aRow.isActive()).toString().toUpperCase();
        dataArray[8] = new String(convertToUomString(aRow.getWorkTime())).toString() ;
        dataArray[9] = new String(convertToUomString(aRow.getWaitTime())).toString() ;
        dataArray[10] = new String(convertToUomString(aRow.getDuration())).toString() ;
        //get Process Active and Reject Number from ProcessRow Table
        //used OID from the previos query.
        String pOid = aRow.getOid();
        // The process row is looked up by the activity's oid to fill cells 2 and 3.
        ProcessRow pRow = aConnection.getProcessRow(pOid);
        dataArray[2] = new Boolean(pRow.isActive()).toString().toUpperCase();
        dataArray[3] = new Integer(pRow.getNum_of_reject()).toString();

        String customData = "";
        for (int j=0; j<dataArray.length; j++)
        {
          if (dataArray[j] != null && dataArray[j] != "")
             dataArray[j] = dataArray[j].replace(',', '.');
          customData = new StringBuffer(customData).
                   append("<td> <font size='1' face='Arial'>").append(dataArray[j])
                   .append("</font></td>").toString();
        }
        returnValue = new StringBuffer(returnValue).append("<tr>").append(customData).append("</tr>\n").toString();
       }//if
    }catch(GalException e){
      e.printStackTrace();
      return null;
    }
  }//for i

  // The table is closed and two line breaks are added.
  return new StringBuffer(returnValue).append("</table><BR><BR>").toString();
} //getPrintableActivityData (String activitySql, String uuids[])


  /**
   * getProcessData
   *
   * @param activitySql
   * @param ids[]
   * @return CSV format
   *
   */
  public static String getProcessData (String activitySql, String ids[]) {

      // Produces process CSV in two modes, chosen by ids[0]. When it is the text "null", all
      // processes are written one per line, or only those selected by activitySql when it is
      // non-empty. Otherwise each id is an rfc-number pattern: its processes are written, then its
      // activities, under a wider header. An empty ids array throws at ids[0].
      String csvString;
      // The comparison is with the four-letter text "null", not a null reference, so a null ids[0]
      // goes to the per-id branch.
      if ("null".equals(ids[0]))
       {
         String dataArray[] = new String[7]; //export this kind of data
          Object processRows[] = null;

          String header  =
              new StringBuffer("Process Name      , ")
              .append("Template        ,")
              .append("Start Date          ,")
              .append("End Date            ,")
              .append("Elapsed Time     ,")
              .append("Rejects        ,")
              .append("Active ?")
              .append("\r\n")
              .toString();

          csvString = header;

          try
          {
            //set unit of measure
            initUom();
            AuditConnection aConnection = new AuditConnection();
            String sql = "";
              // Default query: all processes, ordered by rfcno, with a live duration for
              // unfinished ones, computed as in getProcessStatistics.
              if (IDBConstant.DB_DRIVER_NAME.indexOf("Oracle") > -1) {
                   sql =  new StringBuffer()
                     .append(" SELECT   uuid, oid, template, rfcno, startdate, enddate, duration, num_of_reject, active  ")
                     .append(" FROM ")
                     .append(" ( SELECT ")
                     .append(" uuid, oid, template, rfcno, startdate, enddate, ")
                     .append(" ( CASE")
                     .append(" WHEN enddate IS NULL")
                     .append("      THEN ")
                     .append(" (((TO_NUMBER(TO_CHAR(SYSDATE , 'J')) - TO_NUMBER(TO_CHAR(to_date(substr (startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss') , 'J')))*86400)")
                     .append("+(TO_NUMBER(TO_CHAR(SYSDATE , 'SSSSS')) - TO_NUMBER(TO_CHAR(to_date(substr (startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss') , 'SSSSS')) - to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 ))")
                     .append("      ELSE ")
                     .append("  duration")
                     .append("   END )  ")
                     .append("  as duration, num_of_reject, active FROM ")
                     .append("portal.process")
                     .append(" where template like '%' order by rfcno) pp ")
                     .toString() ;
                      } else {
                          // The same default query in the other dialect, built by concatenation.
                          sql = "SELECT ";
                          sql += " *";
                          sql += "  FROM (SELECT ";
                          sql += " uuid";
                          sql += "," + "oid";
                          sql += "," + "template";
                          sql += "," + "rfcno";
                          sql += "," + "startdate";
                          sql += "," + "enddate";
                          sql += "," + "(CASE WHEN enddate IS NULL";
                          sql += " THEN (DAYS((current timestamp - current timezone)) - DAYS(startdate)) * 86400 + (MIDNIGHT_SECONDS(current timestamp - current timezone) ";
                          sql += "- MIDNIGHT_SECONDS(startdate)) ";
                          sql += " ELSE ";
                          sql += " duration";
                          sql += " END ) ";
                          sql += " as duration";//end subquery
                          sql += "," + "num_of_reject";
                          sql += "," + "active";
                          sql += "   FROM";
                          sql += " portal.process";
                          sql += " where template like '%' order by rfcno";
                          sql += ") pp ";
                      } //end if else block

              // With an empty activitySql the default query runs; otherwise the caller's SQL runs
              // as given, and the default text is only printed.
              if(activitySql.equals(""))
              {
                activitySql= sql;
              }
              System.out.println("getProcessData >>>>>>>> sql:"+sql);
              // The five-argument getProcessResult overload is used, with nulls after the SQL.
              Vector processRows0 = aConnection.getProcessResult(activitySql, null, null, null, null);
              if (processRows0 != null)
              {
                for (int i=0; i<processRows0.size(); i++)
                {
                  ProcessRow pRow = (ProcessRow)processRows0.elementAt(i);
                  dataArray[0] = pRow.getRfcNo();
                  dataArray[1] = pRow.getTemplate();
                  dataArray[2] = (null == pRow.getStartDate()) ? "" : pRow.getStartDate().toString() ;
                  dataArray[3] = (null == pRow.getEndDate()) ? "" : pRow.getEndDate().toString() ;
                  // The duration uses the CSV converter, which keeps two decimals in any unit.
                  dataArray[4] = new String(convertToUomStringCSV(pRow.getDuration())).toString() ;
                  dataArray[5] = new Integer(pRow.getNum_of_reject()).toString();
                  dataArray[6] = new Boolean(pRow.isActive()).toString().toUpperCase();

                  for (int k=0; k<dataArray.length; k++)
                  {
                    if (dataArray[k] != null && dataArray[k] != "")
                      dataArray[k] = dataArray[k].replace(',', '.');
                    // Cells are joined with commas; the last cell gets none, and CRLF follows.
                    if(k < dataArray.length-1) csvString = new StringBuffer(csvString).append(dataArray[k]).append(",").toString();
                    else csvString = new StringBuffer(csvString).append(dataArray[k]).toString();
                  }
             csvString = new StringBuffer(csvString).append("\r\n").toString();
            }//for
          }//if

          }catch(GalException e){
            // In this mode a GalException is printed, and the header plus the lines built so far
            // are returned. The per-id mode returns null instead.
            e.printStackTrace();
          }
      }
        else
        {
            String dataArray[] = new String[7]; //export this kind of data
            ProcessRow aRow = null;
            String theSql = "";
            String sql = "";

          // The header lists the seven process columns, then the ten activity columns that the
          // per-id loop appends to the same lines.
          String header  =
                new StringBuffer("Process Name      , ")
                    .append("Template        ,")
                    .append("Start Date          ,")
                    .append("End Date            ,")
                    .append("Elapsed Time     ,")
                    .append("Rejects        ,")
                    .append("Active ?,")
                    .append("Activity Name, ")
                    .append("Process Name, ")
                    .append("Process is Active?, ")
                    .append("Reject Number, ")
                    .append("Start Date, ")
                    .append("End Date, ")
                    .append("Owner, ")
                    .append("Activity is Active?, ")
                    .append("Work Time, ")
                    .append("Wait Time")
                    .append("\r\n")
                    .toString();

          csvString = header;

          // Each id gets its own initUom call, connection and query.
          for (int i = 0; i < ids.length; ++ i)
          {
            try
            {
              //set unit of measure
              initUom();
              AuditConnection aConnection = new AuditConnection();
              if (IDBConstant.DB_DRIVER_NAME.indexOf("Oracle") > -1) {
                  // A null or "null" id falls back to activitySql. Any other id is used as a LIKE
                  // pattern, because escapeSql leaves % alone; for example "RFC%" matches every
                  // rfc number with that prefix.
                  if (ids[i] != null && !ids[i].equals("null")) {
                  sql = new StringBuffer()
                      .append(" SELECT   uuid, oid, template, rfcno, startdate, enddate, duration, num_of_reject, active   ")
                      .append(" FROM ")
                      .append(" ( SELECT ")
                      .append(" uuid, oid, template, rfcno, startdate, enddate, ")
                      .append(" ( CASE")
                      .append(" WHEN enddate IS NULL")
                      .append("      THEN ")
                      .append(" (((TO_NUMBER(TO_CHAR(SYSDATE , 'J')) - TO_NUMBER(TO_CHAR(to_date(substr (startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss') , 'J')))*86400)")
                      .append("+(TO_NUMBER(TO_CHAR(SYSDATE , 'SSSSS')) - TO_NUMBER(TO_CHAR(to_date(substr (startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss') , 'SSSSS')) - to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 ))")
                      .append("      ELSE ")
                      .append("  duration")
                      .append("   END )  ")
                      .append("  as duration, num_of_reject, active FROM ")
                      .append("portal.process")
                      .append(" where rfcno like '")
                      .append(escapeSql(ids[i]))
                      .append("' order by rfcno ) pp ")
                      .toString() ;
                  } else sql = activitySql;
              } else {
                // Same id handling in the other dialect; the where clause is built separately and
                // placed before the order by.
                if (ids[i] != null && !ids[i].equals("null")) {
                    String where = " where";
                    where += " rfcno";
                    where += " like '";
                    where += escapeSql(ids[i]);
                    where += "'";
                    
                    sql = "SELECT ";
                    sql += " *";
                    sql += "  FROM (SELECT ";
                    sql += " uuid";
                    sql += "," + "oid";
                    sql += "," + "template";
                    sql += "," + "rfcno";
                    sql += "," + "startdate";
                    sql += "," + "enddate";
                    sql += "," + "(CASE WHEN enddate IS NULL";
                    sql += " THEN (DAYS((current timestamp - current timezone)) - DAYS(startdate)) * 86400 + (MIDNIGHT_SECONDS(current timestamp - current timezone) ";
                    sql += "- MIDNIGHT_SECONDS(startdate)) ";
                    sql += " ELSE ";
                    sql += " duration";
                    sql += " END ) ";
                    sql += " as duration";//end subquery
                    sql += "," + "num_of_reject";
                    sql += "," + "active";
                    sql += "   FROM";
                    sql += " portal.process";
                    sql += where;
                    sql += " order by rfcno";
                    sql += " ) pp ";
                  } else sql = activitySql;
              }
              System.out.println("Reporter::getPrintableProcessData theSql:"+sql);
              // Processes matching the id, or the rows of activitySql for a "null" id.
              Vector processRows0 = aConnection.getProcessResult(sql, null, null, null, null);
              if (processRows0 != null)
              {
                // aRow keeps the last matched process after this loop. The activity cells below
                // read their active flag and reject count from it.
                for (int j=0; j<processRows0.size(); j++)
                {
                  aRow = (ProcessRow)processRows0.elementAt(j);
                  dataArray[0] = aRow.getRfcNo();
                  dataArray[1] = aRow.getTemplate();
                  dataArray[2] = (null == aRow.getStartDate()) ? "" : aRow.getStartDate().toString() ;
                  dataArray[3] = (null == aRow.getEndDate()) ? "" : aRow.getEndDate().toString() ;
                  dataArray[4] = new String(convertToUomStringCSV(aRow.getDuration())).toString() ;
                  dataArray[5] = new Integer(aRow.getNum_of_reject()).toString();
                  dataArray[6] = new Boolean(aRow.isActive()).toString().toUpperCase();

                  String customData = "";
                  for (int k=0; k<dataArray.length; k++)
                  {
                    if (dataArray[k] != null && dataArray[k] != "")
                        dataArray[k] = dataArray[k].replace(',', '.');
                    // Every process cell, including the last, is followed by a comma, and no line
                    // break is added. The first activity cell therefore continues the same line.
                    customData = new StringBuffer(customData).append(dataArray[k]).append(",").toString();
                  }
                  csvString = new StringBuffer(csvString).append(customData).toString();
                }//for
              }//if

              // Activities come from queryActivityReports, which matches the process value exactly
              // rather than as a pattern. Their times are already converted.
              if (ids[i] != null && !ids[i].equals("null")) {
                GalActivityReport[] aQueryRows = queryActivityReports(ids[i]);
                for (int j=0; j<aQueryRows.length; j++)
                {
                  // From the second activity on, seven empty cells fill the process columns, so
                  // the activity values stay under their headers.
                  if(j!=0){
                    csvString = new StringBuffer(csvString).append(",,,,,,,").toString();
                  }
                  // Each activity line ends with a comma before CRLF.
                  csvString = new StringBuffer(csvString).append(aQueryRows[j].getActivityName()).append(",")
                                                         .append(ids[i]).append(",")
                                                         .append(aRow == null ? "" : String.valueOf(aRow.isActive())).append(",")
                                                         .append(aRow == null ? "" : String.valueOf(aRow.getNum_of_reject())).append(",")
                                                         .append(aQueryRows[j].getStartDate()).append(",")
                                                         .append(aQueryRows[j].getEndDate()).append(",")
                                                         .append(aQueryRows[j].getOwner()).append(",")
                                                         .append(aQueryRows[j].getIsActive()).append(",")
                                                         .append(aQueryRows[j].getWorkTime()).append(",")
                                                         .append(aQueryRows[j].getWaitTime()).append(",")
                                                         .append("\r\n").toString();
                }

                // A process with no activities gets ten more commas and a line break to close its
                // line.
                if(aQueryRows.length == 0)
                  csvString = new StringBuffer(csvString).append(",,,,,,,,,,\r\n").toString();
              } //if ids != null
            }catch(GalException e){
              e.printStackTrace();
              // In per-id mode, a GalException for any id drops all output and returns null.
              return null;
            }
          }//for i

        return csvString;

       }//if
      return csvString;
  } //getProcessData (String activitySql, String ids[])


  /**
   * getPrintableProcessData
   *
   * @param activitySql
   * @param ids[]
   * @return report with printable format
   *
   */
  public static String getPrintableProcessData (String activitySql, String ids[]) {
      // Builds an HTML report section for each id. An id is an rfc-number pattern; a null or
      // "null" id uses activitySql as given. Each section has a process table and, for real ids,
      // an activities table. returnValue is rebuilt from html at the start of each id, and html is
      // then replaced by the finished text, so each pass extends the page built by the earlier
      // ones.
      String dataArray[] = new String[7]; //export this kind of data
      ProcessRow aRow = null;
      String theSql = "";
      String sql = "";
      String returnValue="";

      Calendar today=Calendar.getInstance();

      String html = new StringBuffer("<title>Process Reports</title>").
      append("<P align='center'><B><FONT size='6' color='#0000a0' face='Arial'>").
      append("Process Reports</FONT></B><BR></P>").
      append("<B> <U>Generated on:</U></B>&nbsp;&nbsp;").
      append(today.getTime()).
      append("<BR>").
      toString();

      for (int i = 0; i < ids.length; ++ i)
      {
              // html already holds everything produced for earlier ids; a new "Process Report"
              // heading starts this id's section.
              returnValue = new StringBuffer(html).append("<P align='center'><B><FONT size='4' color='#0000a0' face='Arial'>").
                            append("Process Report").
                            append("</FONT></B><BR></P>").toString();

              returnValue = new StringBuffer(returnValue).append("<table border='1'>")
                             .append("<th><tr bgcolor='000080' align='center'><td><b><font FACE='Arial' COLOR='white'>Process Name</font></b></td>")
                             .append("<td><b><font FACE='Arial' COLOR='white'>Template</font></b></td>")
                             .append("<td><b><font FACE='Arial' COLOR='white'>Start Date</font></b></td>")
                             .append("<td><b><font FACE='Arial' COLOR='white'>End Date</font></b></td>")
                             .append("<td><b><font FACE='Arial' COLOR='white'>Elapsed Time</font></b></td>")
                             .append("<td><b><font FACE='Arial' COLOR='white'>Reject Number</font></b></td>")
                             .append("<td><b><font FACE='Arial' COLOR='white'>Process is Active?</font></b></td></tr></th>").toString();
            try
            {
              //set unit of measure
              initUom();
              AuditConnection aConnection = new AuditConnection();
              // Same id handling and live-duration SQL as getProcessData.
              if (IDBConstant.DB_DRIVER_NAME.indexOf("Oracle") > -1) {
                  if (ids[i] != null && !ids[i].equals("null")) {
                  sql = new StringBuffer()
                      .append(" SELECT   uuid, oid, template, rfcno, startdate, enddate, duration, num_of_reject, active   ")
                      .append(" FROM ")
                      .append(" ( SELECT ")
                      .append(" uuid, oid, template, rfcno, startdate, enddate, ")
                      .append(" ( CASE")
                      .append(" WHEN enddate IS NULL")
                      .append("      THEN ")
                      .append(" (((TO_NUMBER(TO_CHAR(SYSDATE , 'J')) - TO_NUMBER(TO_CHAR(to_date(substr (startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss') , 'J')))*86400)")
                      .append("+(TO_NUMBER(TO_CHAR(SYSDATE , 'SSSSS')) - TO_NUMBER(TO_CHAR(to_date(substr (startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss') , 'SSSSS')) - to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 ))")
                      .append("      ELSE ")
                      .append("  duration")
                      .append("   END )  ")
                      .append("  as duration, num_of_reject, active FROM ")
                      .append("portal.process")
                      .append(" where rfcno like '")
                      .append(escapeSql(ids[i]))
                      .append("' order by rfcno ) pp ")
                      .toString() ;
                  } else sql = activitySql;
              } else {
                  if (ids[i] != null && !ids[i].equals("null")) {
                      String where = " where";
                      where += " rfcno";
                      where += " like '";
                      where += escapeSql(ids[i]);
                      where += "'";
                      
                      sql = "SELECT ";
                      sql += " *";
                      sql += "  FROM (SELECT ";
                      sql += " uuid";
                      sql += "," + "oid";
                      sql += "," + "template";
                      sql += "," + "rfcno";
                      sql += "," + "startdate";
                      sql += "," + "enddate";
                      sql += "," + "(CASE WHEN enddate IS NULL";
                      sql += " THEN (DAYS((current timestamp - current timezone)) - DAYS(startdate)) * 86400 + (MIDNIGHT_SECONDS(current timestamp - current timezone) ";
                      sql += "- MIDNIGHT_SECONDS(startdate)) ";
                      sql += " ELSE ";
                      sql += " duration";
                      sql += " END ) ";
                      sql += " as duration";//end subquery
                      sql += "," + "num_of_reject";
                      sql += "," + "active";
                      sql += "   FROM";
                      sql += " portal.process";
                      sql += where;
                      sql += " order by rfcno";
                      sql += " ) pp ";
                  } else sql = activitySql;
              } //end if else block
              System.out.println("Reporter::getPrintableProcessData theSql:"+sql);
              // Processes matching this id, or the rows of activitySql for a "null" id.
              Vector processRows0 = aConnection.getProcessResult(sql, null, null, null, null);
              if (processRows0 != null)
              {
                for (int j=0; j<processRows0.size(); j++)
                {
                  aRow = (ProcessRow)processRows0.elementAt(j);
                  dataArray[0] = aRow.getRfcNo();
                  dataArray[1] = aRow.getTemplate();
                  dataArray[2] = (null == aRow.getStartDate()) ? "" : aRow.getStartDate().toString() ;
                  dataArray[3] = (null == aRow.getEndDate()) ? "" : aRow.getEndDate().toString() ;
                  // The duration here uses convertToUomString, so minutes and seconds show as
                  // whole numbers; getProcessData uses the CSV converter instead.
                  dataArray[4] = new String(convertToUomString(aRow.getDuration())).toString() ;
                  dataArray[5] = new Integer(aRow.getNum_of_reject()).toString();
                  dataArray[6] = new Boolean(aRow.isActive()).toString().toUpperCase();

                  String customData = "";
                  for (int k=0; k<dataArray.length; k++)
                  {
                    if (dataArray[k] != null && dataArray[k] != "")
                        dataArray[k] = dataArray[k].replace(',', '.');
                    customData = new StringBuffer(customData).
                                            append("<td> <font size='1' face='Arial'>").append(dataArray[k])
                                            .append("</font></td>").toString();
                  }
                  returnValue = new StringBuffer(returnValue).append("<tr>").append(customData).append("</tr>\n").toString();
                }//for
              }//if

              // The process table is closed before the activities table opens. For real ids, the
              // closing tag appended when html is rebuilt closes the activities table.
              returnValue = new StringBuffer(returnValue).append("</table>").toString();

              if (ids[i] != null && !ids[i].equals("null")) {
                // Activities are matched exactly on the id text, as in getProcessData.
                GalActivityReport[] aQueryRows = queryActivityReports(ids[i]);

                returnValue = new StringBuffer(returnValue).append("<P align='center'><B><FONT size='4' color='#0000a0' face='Arial'>").
                                      append("Activities Details").
                                      append("</FONT></B><BR></P>\n").toString();

                returnValue = new StringBuffer(returnValue).append("<table border='1'>")
                             .append("<th><tr bgcolor='000080' align='center'><td><b><font FACE='Arial' COLOR='white'>Activity Name</font></b></td>")
                             .append("<td><b><font FACE='Arial' COLOR='white'>Process Name</font></b></td>")
                             .append("<td><b><font FACE='Arial' COLOR='white'>Process is Active?</font></b></td>")
                             .append("<td><b><font FACE='Arial' COLOR='white'>Reject Number</font></b></td>")
                             .append("<td><b><font FACE='Arial' COLOR='white'>Start Date</font></b></td>")
                             .append("<td><b><font FACE='Arial' COLOR='white'>End Date</font></b></td>")
                             .append("<td><b><font FACE='Arial' COLOR='white'>Owner</font></b></td>")
                             .append("<td><b><font FACE='Arial' COLOR='white'>Activity is Active?</font></b></td>")
                             .append("<td><b><font FACE='Arial' COLOR='white'>Work Time</font></b></td>")
                             .append("<td><b><font FACE='Arial' COLOR='white'>Wait Time</font></b></td>")
                             .append("</tr></th>\n").toString();

                for (int j=0; j<aQueryRows.length; j++)
                {
                  returnValue = new StringBuffer(returnValue).append("<tr><td><font size='1' face='Arial'>").append(aQueryRows[j].getActivityName()).append("</font></td>")
                                                         .append("<td><font size='1' face='Arial'>").append(ids[i]).append("</font></td>")
                                                         .append("<td><font size='1' face='Arial'>").append(aRow == null ? "" : String.valueOf(aRow.isActive())).append("</font></td>")
                                                         .append("<td><font size='1' face='Arial'>").append(aRow == null ? "" : String.valueOf(aRow.getNum_of_reject())).append("</font></td>")
                                                         .append("<td><font size='1' face='Arial'>").append(aQueryRows[j].getStartDate()).append("</font></td>")
                                                         .append("<td><font size='1' face='Arial'>").append(aQueryRows[j].getEndDate()).append("</font></td>")
                                                         .append("<td><font size='1' face='Arial'>").append(aQueryRows[j].getOwner()).append("</font></td>")
                                                         .append("<td><font size='1' face='Arial'>").append(aQueryRows[j].getIsActive()).append("</font></td>")
                                                         .append("<td><font size='1' face='Arial'>").append(aQueryRows[j].getWorkTime()).append("</font></td>")
                                                         .append("<td><font size='1' face='Arial'>").append(aQueryRows[j].getWaitTime()).append("</font></td>")
                                                         .append("</tr>\n").toString();
                }//for

              } //if ids != null
          }catch(GalException e){
              // A GalException for any id discards every section and returns null.
              e.printStackTrace();
              return null;
        }//try
        // The finished section becomes the new html, which the next id builds on.
        html = new StringBuffer(returnValue).append("</table><BR><BR>").toString();

  }//for i

  // An empty ids array returns only the title and generation-date header.
  return html;
} //getPrintableProcessData (String activitySql, String ids[])


  /**
   * getPrintableProcessStatisticsData
   *
   * @param processName
   * @return Statistics process report with  printable format
   *
   */
  public static String getPrintableProcessStatisticsData(String processName)
  {
     // Renders the statistics from getProcessStats as two HTML tables with localized labels. The
     // averages table uses slots 0-14 and the cumulative table slots 15-29. An unknown template or
     // a failed query yields an empty string rather than null.
     String returnValue = "";
     String dataArray[] = getProcessStats(processName);
     if (dataArray == null) return returnValue;

    // Requires a current session: the token's locale sets the calendar, and a null token makes
    // token.getLocale() throw out of the method.
    ENOVILogonToken token = getLogonToken();
    Calendar today=Calendar.getInstance(token.getLocale());

    // Each label is looked up by key through GalWFUtil.getNLSValue, with the token and an English
    // text passed along.
    String title1 = GalWFUtil.getNLSValue(token,"StatsTitle1","Process Statistics");
    String title2 = GalWFUtil.getNLSValue(token,"StatsTitle2","Process Statistics Report for");
    String title3 = GalWFUtil.getNLSValue(token,"StatsTitle3","Template");
    String title4 = GalWFUtil.getNLSValue(token,"StatsTime","Template");
    String title5 = GalWFUtil.getNLSValue(token,"StatsAvg","AVERAGES");
    String title6 = GalWFUtil.getNLSValue(token,"StatsCum","CUMULATIVE");
    String title7 = GalWFUtil.getNLSValue(token,"StatsNumber","Number");
    String title8 = GalWFUtil.getNLSValue(token,"WaitTime","Wait Time");
    String title9 = GalWFUtil.getNLSValue(token,"WorkTime","Work Time");
    String title10 = GalWFUtil.getNLSValue(token,"ElapsedTime","Elapsed Time");
    String title11 = GalWFUtil.getNLSValue(token,"StatsCompleted","Completed");
    String title12 = GalWFUtil.getNLSValue(token,"StatsInProgress","In Progress");
    String title13 = GalWFUtil.getNLSValue(token,"StatsTotal","Total");

    // Only the caller's template name goes through escapeHtml; labels and figures are inserted as
    // they are.
    String html = new StringBuffer("<title>")
    .append(title1)
    .append("</title><P align='center'><B><FONT size='4' color='#0000a0' face='Arial'>")
    .append(title2)
    .append(" ")
    .append(escapeHtml(processName))
    .append(" ")
    .append(title3)
    .append("</FONT></B><BR></P><B> <U>")
    .append(title4)
    .append(":</U></B>&nbsp;&nbsp;")
    .append(today.getTime())
	.append("<BR>").toString();

  // The columns are Number, Wait Time, Work Time and Elapsed Time. For each row the slots used are
  // count, wait, work and duration; the completed row, for example, uses 0, 2, 3 and 4, so reject
  // slots are never shown.
  returnValue = new StringBuffer(html).append("<BODY><P></P><P><B><FONT size='4' color='#0000a0' face='Arial'>")
                .append(title5)
		.append("</FONT></B></P><TABLE border='1'>")
	        .append("<TBODY><TR><TD></TD><TD bgcolor='#0000a0'><B><FONT size='3' color='white' face='Arial'>")
		.append(title7)
                .append("</FONT></B></TD>")
		.append("<TD bgcolor='#0000a0'><B><FONT size='3' color='white' face='Arial'>")
		.append(title8)
                .append("</FONT></B></TD>")
		.append("<TD bgcolor='#0000a0'><B><FONT size='3' color='white' face='Arial'>")
		.append(title9)
                .append("</FONT></B></TD>")
		.append("<TD bgcolor='#0000a0'><B><FONT size='3' color='white' face='Arial'>")
		.append(title10)
                .append("</FONT></B></TD>")
		.append("</TR><TR><TD><FONT face='Arial'><B>")
		.append(title11)
                .append("</B></FONT></TD><TD>")
		.append(dataArray[0])
		.append("</TD>")
		.append("<TD>")
		.append(dataArray[2])
		.append("</TD><TD>")
		.append(dataArray[3])
		.append("</TD><TD>")
		.append(dataArray[4])
		.append("</TD></TR><TR>")
		.append("<TD><FONT face='Arial'><B>")
		.append(title12)
                .append("</B></FONT></TD><TD>")
		.append(dataArray[5])
		.append("</TD>")
		.append("<TD>")
		.append(dataArray[7])
		.append("</TD><TD>")
		.append(dataArray[8])
		.append("</TD><TD>")
		.append(dataArray[9])
		.append("</TD></TR><TR>")
		.append("<TD><FONT face='Arial'><B>")
		.append(title13)
                .append("</B></FONT></TD>")
		.append("<TD>")
		.append(dataArray[10])
		.append("</TD><TD>")
		.append(dataArray[12])
		.append("</TD><TD>")
		.append(dataArray[13])
		.append("</TD><TD>")
		.append(dataArray[14])
		.append("</TD></TR></TBODY></TABLE><P><BR></P>")
		.append("<P><B><FONT size='4' color='#0000a0' face='Arial'>")
	        .append(title6)
		.append("</FONT></B></P><TABLE border='1'><TBODY><TR><TD></TD>")
		.append("<TD bgcolor='#0000a0'><B><FONT size='3' color='#ffffff' face='Arial'>")
		.append(title7)
                .append("</FONT></B></TD>")
		.append("<TD bgcolor='#0000a0'><B><FONT size='3' color='#ffffff' face='Arial'>")
		.append(title8)
                .append("</FONT></B></TD>")
		.append("<TD bgcolor='#0000a0'><B><FONT size='3' color='#ffffff' face='Arial'>")
		.append(title9)
                .append("</FONT></B></TD>")
		.append("<TD bgcolor='#0000a0'><B><FONT size='3' color='#ffffff' face='Arial'>")
		.append(title10)
                .append("</FONT></B></TD>")
		.append("</TR><TR><TD><FONT face='Arial'><B>")
		.append(title11)
                .append("</B></FONT></TD><TD>")
		.append(dataArray[15])
		.append("</TD>")
		.append("<TD>")
		.append(dataArray[17])
		.append("</TD><TD>")
		.append(dataArray[18])
		.append("</TD><TD>")
		.append(dataArray[19])
		.append("</TD></TR><TR>")
		.append("<TD><FONT face='Arial'><B>")
		.append(title12)
                .append("</B></FONT></TD><TD>")
		.append(dataArray[20])
		.append("</TD>")
		.append("<TD>")
		.append(dataArray[22])
		.append("</TD><TD>")
		.append(dataArray[23])
		.append("</TD><TD>")
		.append(dataArray[24])
		.append("</TD></TR><TR><TD><FONT face='Arial'><B>")
		.append(title13)
                .append("</B></FONT></TD>")
		.append("<TD>")
		.append(dataArray[25])
		.append("</TD><TD>")
		.append(dataArray[27])
		.append("</TD><TD>")
		.append(dataArray[28])
		.append("</TD><TD>")
		.append(dataArray[29])
		.append("</TD>")
		.append("</TR></TBODY></TABLE><P></P></BODY>")
        .toString();

     return returnValue;

    } //getPrintableProcessStatisticsData


  /**
   * getLogonToken
   *
   * @return ENOVILogonToken
   *
   */
  private static ENOVILogonToken getLogonToken()
  {
    // Gets the logon token from the current CATSession through LCAJDialogUtils. A missing session
    // or token prints a message and returns null. An exception from either call is printed and
    // also gives null, since token is still null at that point.
    System.out.println("|==>Reporter::getLogonToken");
    ENOVILogonToken token = null;
    try
    {
    CATSession session = CATSession.getCurrentSession();
    if (session == null)
    {
      System.out.println("ERROR: session is null !!");
      return null;
    }

    // get tokenValue from session
    token = LCAJDialogUtils.getLogonToken(session);
    if (token == null)
    {
    	System.out.println("ERROR: token is null !!");
		  return null;
    }
    }catch(Exception e) {e.printStackTrace();}

    return token;
  }

  /**
   * getUserWorkloadData
   *
   * @param owner
   * @return userWorkLoad data in CSV format
   *
   */
  public static String getUserWorkloadData(String owner[])
  {
    // Writes CSV of work items for each owner pattern, one line per item. Each line holds the
    // owner text, template, rfc number, activity, work, wait and duration times, and a completion
    // flag. The SQL joins portal.process and portal.userworklist on oid and filters owner with
    // LIKE. Wait time and duration are computed from the current time when they are still null. A
    // GalException for one owner is printed, and the loop goes on with the next owner.
    String dataArray[] = new String[7]; //export this activity data
    String theSql = "";

    String header  =
        new StringBuffer("User ID\t, ")
            .append("Process Template      , ")
            .append("Process        , ")
            .append("Activity        ,")
            .append("Work Time          ,")
            .append("Wait Time            ,")
            .append("Duration,")
            .append("Completed ?")
            .append("\r\n")
            .toString();

  String csvString = header;

  for (int i = 0; i < owner.length; ++ i)
  {
    try
    {
      //set unit of measure
      initUom();

      //create an auditconnection object to connect
      //to the database. Methods are defined in the AuditConnection classes
      AuditConnection aConnection = new AuditConnection();
      ArrayList result;

      // The Oracle branch computes a missing wait time or duration with the Julian-day and
      // seconds-past-midnight formula used for process durations, minus the database time-zone
      // hours.
      if (IDBConstant.DB_DRIVER_NAME.indexOf("Oracle") > -1) {
        StringBuffer query = new StringBuffer();
        query.append("select ");
        query.append(" uuid, oid, activity_name, startdate, enddate, duration, owner, active, waittime, worktime ");
        query.append(" ,template, rfcno from (") ;
        query.append("select  ");
        query.append("portal.userworklist.uuid as uuid, ");
        query.append("portal.userworklist.owner as owner, ");
        query.append("portal.userworklist.oid, ");
        query.append("portal.process.template as template, ");
        query.append("portal.process.rfcno as rfcno, ");
        query.append("portal.userworklist.activity_name as activity_name,");
        query.append("(CASE WHEN portal.userworklist.waittime IS NULL ");
        query.append("THEN ");
        query.append("(((TO_NUMBER(TO_CHAR(SYSDATE, 'J'))");
        query.append(" - TO_NUMBER(TO_CHAR(to_date(substr (");
        query.append("portal.userworklist.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'J')))*86400)");
        query.append(" +(TO_NUMBER(TO_CHAR(SYSDATE, 'SSSSS'))");
        query.append(" - TO_NUMBER(TO_CHAR(to_date(substr (");
        query.append("portal.userworklist.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'SSSSS'))");
        query.append(" - to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 )) ");
        query.append("ELSE  portal.userworklist.waittime ");
        query.append("END )  ");
        query.append("as waittime, portal.userworklist.worktime as worktime, ");
        query.append("portal.userworklist.active as active, ");
        query.append("portal.userworklist.startdate as startdate, portal.userworklist.enddate as enddate,");
        query.append("(CASE WHEN portal.userworklist.enddate IS NULL ");
        query.append("THEN ");
        query.append("(((TO_NUMBER(TO_CHAR(SYSDATE, 'J'))");
        query.append(" - TO_NUMBER(TO_CHAR(to_date(substr (");
        query.append("portal.userworklist.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'J')))*86400) + ");
        query.append("(TO_NUMBER(TO_CHAR(SYSDATE, 'SSSSS'))");
        query.append(" - TO_NUMBER(TO_CHAR(to_date(substr (");
        query.append("portal.userworklist.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'SSSSS'))");
        query.append(" - to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 )) ");
        query.append("ELSE  portal.userworklist.duration ");
        query.append("END )  ");
        query.append("as duration  from  ");
        query.append("portal.process");
        query.append("   ,").append("portal.userworklist");
        query.append(" where ");
        query.append("portal.process.oid = ");
        query.append("portal.userworklist.oid and ");
        // LIKE lets the owner act as a pattern, so "j%" takes every owner starting with j. The
        // caller's text, not the matched owner, is written in the first CSV cell.
        query.append("portal.userworklist.owner like '");
        query.append(escapeSql(owner[i]))
             .append("'");
        query.append(" order by ");
        query.append("portal.userworklist.oid ) result");
        theSql = query.toString();
      } else {
      // The other dialect selects the same columns. A null wait time or end date is replaced by
      // the seconds since startdate, computed with DAYS and MIDNIGHT_SECONDS.
      theSql = "SELECT";
      theSql += " uuid";
      theSql += "," + "owner";
      theSql += "," + "oid";
      theSql += "," + "template";
      theSql += "," + "rfcno";
      theSql += "," + "activity_name";
      theSql += "," + "waittime";
      theSql += "," + "worktime";
      theSql += "," + "active";
      theSql += "," + "startdate";
      theSql += "," + "enddate";
      theSql += "," + "duration";
//First, WaitTime calculation
      theSql += " from (select ";
      theSql += " portal.userworklist.uuid";
      theSql += " ,portal.userworklist.owner";
      theSql += " ,portal.userworklist.oid";
      theSql += " ,portal.process.template";
      theSql += " ,portal.process.rfcno";
      theSql += " ,portal.userworklist.activity_name";
      theSql += " ," + "(CASE WHEN ";
      theSql += "portal.userworklist.waittime IS NULL THEN ";
      theSql += "(DAYS((current timestamp - current timezone)) - DAYS(portal.userworklist.startdate)) *";
      theSql += " 86400 + ";
      theSql += "(MIDNIGHT_SECONDS(current timestamp - current timezone) - ";
      theSql += "MIDNIGHT_SECONDS(portal.userworklist.startdate))";
      theSql += "ELSE  portal.userworklist.waittime END ) ";
      theSql += " as waittime";
//Now, WorkTime
      theSql += " ,portal.userworklist.worktime";
      theSql += " ,portal.userworklist.active";
      theSql += " ,portal.userworklist.startdate";
      theSql += " ,portal.userworklist.enddate";
//Now, Duration
      theSql += " \t,(CASE WHEN portal.userworklist.enddate IS NULL THEN ";
      theSql += "(DAYS((current timestamp - current timezone)) - DAYS(portal.userworklist.startdate)) *";
      theSql += " 86400 + ";
      theSql += "(MIDNIGHT_SECONDS(current timestamp - current timezone) - ";
      theSql += "MIDNIGHT_SECONDS(portal.userworklist.startdate))";
      theSql += "ELSE  portal.userworklist.duration END ) ";
      theSql += " as duration";
//Now, from
      theSql += " from  portal.process,portal.userworklist";
//The Where clause
      theSql += " where portal.process.oid = portal.userworklist.oid";
      // The owner pattern is quoted after escapeSql, as in the Oracle branch.
      theSql += " and portal.userworklist.owner like '" + escapeSql(owner[i]) + "'";
      theSql += " order by oid) as result ";
      	}
  	   System.out.println("Reporter::getUserWorkloadData, sql =" + theSql);

      // One query per owner; a null result writes nothing for that owner.
      result = aConnection.getUserWIActivityResult(theSql);
      if (result != null)
      {
        for (int j = 0; j < result.size(); j++)
        {
          // The completion flag is the negation of active, so an active item prints FALSE and a
          // finished one TRUE. Times use the CSV converter, with two decimals in every unit.
          UserActivityRow aRow = (UserActivityRow) result.get(j);
          // for the TEMPLATE TAG
          dataArray[0] = aRow.getTemplate();
          // for the PROCESS TAG
          dataArray[1] = aRow.getRfcno();
          // for the ACTIVITY TAG
          dataArray[2] = aRow.getActivityName();
          // for the WORKTIME TAG
          dataArray[3] = new String(convertToUomStringCSV(aRow.getWorkTime())).toString() ;
          // for the WAITTIME TAG
          dataArray[4] = new String(convertToUomStringCSV(aRow.getWaitTime())).toString() ;
          // for the DURATION TAG
          dataArray[5] = new String(convertToUomStringCSV(aRow.getDuration())).toString() ;
          // for the ISACTIVE TAG
          dataArray[6] = new Boolean(!aRow.isActive()).toString().toUpperCase();


          // The owner cell comes first, then the seven values; the last value gets no trailing
          // comma, and CRLF follows.
          csvString = new StringBuffer(csvString).append(owner[i]).append(",").toString();

          for (int k=0; k<dataArray.length; k++)
          {
            if (dataArray[k] != null && dataArray[k] != "")
              dataArray[k] = dataArray[k].replace(',', '.');
            if(k < dataArray.length-1) csvString = new StringBuffer(csvString).append(dataArray[k]).append(",").toString();
            else csvString = new StringBuffer(csvString).append(dataArray[k]).toString();
          }
          csvString = new StringBuffer(csvString).append("\r\n").toString();
        }//for j
      } //if null
    }catch(GalException e){
      e.printStackTrace();
    }
  } //for i

   return csvString;
  } //getUserWorkloadData(String owner[])

  /**
   * getPrintableUserWorkloadData
   *
   * @param owner
   * @return userWorkLoad data with printable format
   *
   */
  public static String getPrintableUserWorkloadData(String owner[])
  {
    // HTML version of getUserWorkloadData. For each owner it writes a user heading and a table of
    // template, process, activity, times and completion flag, built from the same joined query. It
    // does not call initUom, so times use the factor and unit left by an earlier call, rounded by
    // convertToUomString. Unlike the CSV export, a GalException for any owner returns null.
    String dataArray[] = new String[7]; //export this activity data
    String theSql = "";
    String returnValue = "";

    Calendar today=Calendar.getInstance();

    String html = new StringBuffer("<title>UserWorkload Reports</title>").
    append("<P align='center'><B><FONT size='6' color='#0000a0' face='Arial'>").
    append("UserWorkload Reports</FONT></B><BR></P>").
    append("<B> <U>Generated on:</U></B>&nbsp;&nbsp;").
    append(today.getTime()).
    append("<BR><BR>").
    toString();
    returnValue = html;

     for (int i = 0; i < owner.length; i++)
     {
        try
        {
            // A null owner skips the heading, table header and query for that slot.
            if (owner[i] != null && owner[i] != "null" && owner[i] != "")
            {
                 // The owner is escaped for the heading here and passed through escapeSql for the
                 // query below.
                 returnValue = new StringBuffer(returnValue).append("<B> <U>User:</U></B>&nbsp;&nbsp;").append(escapeHtml(owner[i])).append("<BR>").toString();
                 returnValue = new StringBuffer(returnValue).append("<table border='1'>")
                              .append("<th><tr bgcolor='000080' align='center'><td><b><font FACE='Arial' COLOR='white'>Process Template</font></b></td>")
                              .append("<td><b><font FACE='Arial' COLOR='white'>Process Name</font></b></td>")
                              .append("<td><b><font FACE='Arial' COLOR='white'>Activity Name</font></b></td>")
                              .append("<td><b><font FACE='Arial' COLOR='white'>Work Time</font></b></td>")
                              .append("<td><b><font FACE='Arial' COLOR='white'>Wait Time</font></b></td>")
                              .append("<td><b><font FACE='Arial' COLOR='white'>Duration</font></b></td>")
                              .append("<td><b><font FACE='Arial' COLOR='white'>Completed ?</font></b></td>")
                              .append("</tr></th>").toString();

                 AuditConnection aConnection=new AuditConnection();
                 String customData = "";

     	        // Same query shape as getUserWorkloadData for each dialect, with the owner used as
     	        // a LIKE pattern.
     	        if (IDBConstant.DB_DRIVER_NAME.indexOf("Oracle") > -1) {
                StringBuffer query = new StringBuffer();
                query.append(" select ");
                query.append(" uuid, oid, activity_name, startdate, enddate, duration, owner, active, waittime, worktime ");
                query.append(" , template, rfcno from");
                query.append(" (select  ");
                query.append("portal.userworklist").append(".uuid, owner, ");
                query.append("portal.userworklist").append(".oid, template, rfcno, activity_name,");
                query.append(" (CASE WHEN ")
                .append("portal.userworklist")
                .append(".waittime IS NULL ");
                query.append("     THEN ");
                query.append("         (((TO_NUMBER(TO_CHAR(SYSDATE, 'J'))");
                query.append(" - TO_NUMBER(TO_CHAR(to_date(substr (");
                query.append("portal.userworklist")
                .append(".startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'J')))*86400)");
                query.append(" +(TO_NUMBER(TO_CHAR(SYSDATE, 'SSSSS'))");
                query.append(" - TO_NUMBER(TO_CHAR(to_date(substr (");
                query.append("portal.userworklist")
                .append(".startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'SSSSS'))");
                query.append(" - to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 ))  ");
                query.append("     ELSE  ");
                query.append("portal.userworklist")
                .append(".waittime ");
                query.append(" END )  ");
                query.append(" as waittime, ");
                query.append("portal.userworklist")
                .append(".worktime as worktime, ");
                query.append("portal.userworklist")
                .append(".active as active, ");
                query.append("portal.userworklist")
                .append(".startdate as startdate, ");
                query.append("portal.userworklist")
                .append(".enddate as enddate, ");
                query.append(" (CASE WHEN ")
                .append("portal.userworklist")
                .append(".enddate IS NULL ");
                query.append("     THEN ");
                query.append("         (((TO_NUMBER(TO_CHAR(SYSDATE, 'J'))");
                query.append(" - TO_NUMBER(TO_CHAR(to_date(substr (");
                query.append("portal.userworklist")
                .append(".startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'J')))*86400) + (TO_NUMBER(TO_CHAR(SYSDATE, 'SSSSS'))");
                query.append(" - TO_NUMBER(TO_CHAR(to_date(substr (");
                query.append("portal.userworklist")
                .append(".startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'SSSSS'))");
                query.append(" - to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 )) ");
                query.append("     ELSE  ");
                query.append("portal.userworklist")
                .append(".duration ");
                query.append(" END )  ");
                query.append(" as duration  from  ");
                query.append("portal.process")
                .append(", ");
                query.append("portal.userworklist");
                query.append(" where ");
                query.append("portal.process")
                .append(".oid = ");
                query.append("portal.userworklist");
                query.append(".oid  and ")
                .append("portal.userworklist")
                .append(".owner like '");
                query.append(escapeSql(owner[i]));
                query.append("'");
                query.append(" order by ");
                query.append("portal.userworklist")
                .append(".oid ) result");
                theSql = query.toString();
                } else {
                theSql = "SELECT ";
                theSql += " uuid";
      	    theSql += ", oid";
      	    theSql += ", activity_name";
      	    theSql += ", startdate";
      	    theSql += ", enddate";
      	    theSql += ", duration";
      	    theSql += ", owner";
      	    theSql += ", active";
      	    theSql += ", waittime";
      	    theSql += ", worktime ";

                theSql += " ,template "
				 + ",rfcno from (select ";
                        //First, WaitTime calculation
                theSql += " portal.userworklist.uuid";
                theSql += " ,portal.userworklist.owner";
                theSql += " ,portal.userworklist.oid";
                theSql += " ,portal.process.template";
                theSql += " ,portal.process.rfcno";
                theSql += " ,portal.userworklist.activity_name";
                theSql += " ," + "(CASE WHEN ";
                theSql += "portal.userworklist.waittime IS NULL THEN ";
                theSql += "(DAYS((current timestamp - current timezone)) - DAYS(portal.userworklist.startdate)) *";
                theSql += " 86400 + ";
                theSql += "(MIDNIGHT_SECONDS(current timestamp - current timezone) - ";
                theSql += "MIDNIGHT_SECONDS(portal.userworklist.startdate))";
                theSql += "ELSE  portal.userworklist.waittime END ) ";
                theSql += " as waittime";
                        //Now, WorkTime
                theSql += " ,portal.userworklist.worktime";
                theSql += " ,portal.userworklist.active";
                theSql += " ,portal.userworklist.startdate";
                theSql += " ,portal.userworklist.enddate";
                        //Now, Duration
                theSql += " \t,(CASE WHEN portal.userworklist.enddate IS NULL THEN ";
                theSql += "(DAYS((current timestamp - current timezone)) - DAYS(portal.userworklist.startdate)) *";
                theSql += " 86400 + ";
                theSql += "(MIDNIGHT_SECONDS(current timestamp - current timezone) - ";
                theSql += "MIDNIGHT_SECONDS(portal.userworklist.startdate))";
                theSql += "ELSE  portal.userworklist.duration END ) ";
                theSql += " as duration";
                        //Now, from
                theSql += " from  portal.process,portal.userworklist";
                   //The Where clause
                theSql += " where portal.process.oid = portal.userworklist.oid";
                theSql += " and portal.userworklist.owner like '" + escapeSql(owner[i]) + "'";
                theSql += " order by oid) as result ";
                }
                	    System.out.println("Reporter::getPrintableUserWorkloadData, sql ="+theSql);
                		// A null result leaves the table with only its header row.
                		ArrayList result = aConnection.getUserWIActivityResult(theSql);
          if (result != null)
          {
                            for (int j=0; j<result.size(); j++)
                            {
                                // Cells are filled the same way as in the CSV export, including
                                // the negated active flag as the completion column.
                                UserActivityRow aRow=(UserActivityRow)result.get(j);
                                    // for the TEMPLATE TAG
                                    dataArray[0] = aRow.getTemplate();
                                    // for the PROCESS TAG
                                    dataArray[1] = aRow.getRfcno();
                                    // for the ACTIVITY TAG
                                    dataArray[2] = aRow.getActivityName();
                                    // for the WORKTIME TAG
                                    dataArray[3] = new String(convertToUomString(aRow.getWorkTime())).toString() ;
                                    // for the WAITTIME TAG
                                    dataArray[4] = new String(convertToUomString(aRow.getWaitTime())).toString() ;
                                    // for the DURATION TAG
                                    dataArray[5] = new String(convertToUomString(aRow.getDuration())).toString() ;
                                    // for the ISACTIVE TAG
                                    dataArray[6] = new Boolean(!aRow.isActive()).toString().toUpperCase();

                                    customData = "";
                                    // Commas become dots before each value is wrapped in a td.
                                    for (int k=0; k<dataArray.length; k++)
                                    {
                                        if (dataArray[k] != null && dataArray[k] != "")
                                  dataArray[k] = dataArray[k].replace(',', '.');
                                        customData = new StringBuffer(customData).append("<td> <font size='1' face='Arial'>").append(dataArray[k])
                                                     .append("</font></td>").toString();
                                    }
                                   returnValue = new StringBuffer(returnValue).append("<tr>").append(customData).append("</tr>\n").toString();
                          } //for j
                        }//if null
            }//if
      } catch(GalException e){
        e.printStackTrace();
        return null;
      }

      // The table is closed and two line breaks are added after each owner's block.
      returnValue = new StringBuffer(returnValue).append("</table><BR><BR>").toString();
    }//for i
      return returnValue;

  } //getPrintableUserWorkloadData

  
  
  
  public static void main(String[] args) {
}
  

/**
 * Selection sort by ElapsedTime parsed as a double. Each pass finds the smallest remaining value,
 * moves that row to the result and removes it from the input, so the caller's list ends up empty.
 * Ties keep input order. For elapsed times 5, 2, 2 the rows come out as the first 2, the second 2,
 * then 5. An empty list throws at get(0), and a null or non-numeric elapsed time throws
 * NumberFormatException.
 */
public static Vector sortProcessResultsAsc(List processResults)
{
	Vector sortedVector = new Vector();

	String temp = String.valueOf(((ProcessReportRow)processResults.get(0)).getElapsedTime());
	int i = 0;
	int j = 0;

	while(processResults.size() > 0){
		
	i = 0; 
// Each pass starts with the first remaining row as the candidate.
double curr = Double.parseDouble(String.valueOf(((ProcessReportRow)processResults.get(i)).getElapsedTime()));
		for(j = 0; j < processResults.size(); j++)
			{
				double next =  Double.parseDouble(String.valueOf(((ProcessReportRow)processResults.get(j)).getElapsedTime()));
				
				// Only a strictly smaller value replaces the candidate, which keeps ties in input
				// order.
				if(next < curr)
				{
					i = j;
					curr = next;
				}
			}
		
		sortedVector.add(processResults.get(i));
		// Removing the chosen row shrinks the list, so the outer loop stops once every row has
		// moved.
		processResults.remove(i);
		
	}

    return sortedVector; 
		
}

/**
 * Mirror of sortProcessResultsAsc using a strictly-greater comparison, so the largest elapsed time
 * comes first and ties still keep input order. The input list is emptied, and the same
 * preconditions on list size and numeric text apply.
 */
public static Vector sortProcessResultsDesc(List processResults)
{
	Vector sortedVector = new Vector();

	String temp = String.valueOf(((ProcessReportRow)processResults.get(0)).getElapsedTime());
	int i = 0;
	int j = 0;

	while(processResults.size() > 0){
		
	i = 0; 
double curr = Double.parseDouble(String.valueOf(((ProcessReportRow)processResults.get(i)).getElapsedTime()));
		for(j = 0; j < processResults.size(); j++)
			{
				double next =  Double.parseDouble(String.valueOf(((ProcessReportRow)processResults.get(j)).getElapsedTime()));
				
				// Only a strictly larger value replaces the candidate.
				if(next > curr)
				{
					i = j;
					curr = next;
				}
			}
		sortedVector.add(processResults.get(i));
		processResults.remove(i);
		
	}
    return sortedVector; 
		
}


/**
 * Selection sort of UserActivityRow items by the field named in sortField: "duration", "workTime"
 * or "waitTime". The input list is emptied as rows move to the result. Any other sortField leaves
 * fieldValue as the empty string, so Double.parseDouble throws NumberFormatException on the first
 * comparison.
 */
public static ArrayList sortUserResultsAsc(List userResults, String sortField)
{
	
	ArrayList sortedArray = new ArrayList();	
	String temp= "";
	
	// These reads only set temp, the starting fieldValue; the loop below reads every row again.
	if(sortField.equals("duration")){ temp = String.valueOf(((UserActivityRow)userResults.get(0)).getDuration());}
	if(sortField.equals("workTime")){ temp = String.valueOf(((UserActivityRow)userResults.get(0)).getWorkTime());}
	if(sortField.equals("waitTime")){ temp = String.valueOf(((UserActivityRow)userResults.get(0)).getWaitTime());}
	
	UserActivityRow uRow;
	String fieldValue = temp;
	double cellValue = 0;

	int i = 0;
	int j = 0;
	
	while(userResults.size() > 0){
		
	i = 0; 

	
	// The candidate value restarts from the first remaining row on each pass.
	if(sortField.equals("duration")){ cellValue = Double.parseDouble(String.valueOf(((UserActivityRow)userResults.get(0)).getDuration()));}
	if(sortField.equals("workTime")){ cellValue = Double.parseDouble(String.valueOf(((UserActivityRow)userResults.get(0)).getWorkTime()));}
	if(sortField.equals("waitTime")){ cellValue = Double.parseDouble(String.valueOf(((UserActivityRow)userResults.get(0)).getWaitTime()));}
	
		for(j = 0; j < userResults.size(); j++)
			{
		uRow =	(UserActivityRow)userResults.get(j);
		if(sortField.equals("duration")){ fieldValue = String.valueOf(uRow.getDuration());}
		if(sortField.equals("workTime")){ fieldValue = String.valueOf(uRow.getWorkTime());}
		if(sortField.equals("waitTime")){ fieldValue = String.valueOf(uRow.getWaitTime());}
		
				double next =  Double.parseDouble(fieldValue);
				
				// A strict comparison keeps the earliest of equal values, so ties stay in input
				// order.
				if(next < cellValue)
				{
					i = j;
					cellValue = next;	
				}
			}
		
		sortedArray.add(userResults.get(i));
		userResults.remove(i);

	}
		return sortedArray;
}


/**
 * Descending mirror of sortUserResultsAsc: the largest value of the chosen field comes first, ties
 * keep input order, the input list is emptied, and an unknown sortField throws
 * NumberFormatException.
 */
public static ArrayList sortUserResultsDesc(List userResults, String sortField)
{
	
	ArrayList sortedArray = new ArrayList();	
	String temp= "";
	
	if(sortField.equals("duration")){ temp = String.valueOf(((UserActivityRow)userResults.get(0)).getDuration());}
	if(sortField.equals("workTime")){ temp = String.valueOf(((UserActivityRow)userResults.get(0)).getWorkTime());}
	if(sortField.equals("waitTime")){ temp = String.valueOf(((UserActivityRow)userResults.get(0)).getWaitTime());}
	
	UserActivityRow uRow;
	String fieldValue = temp;
	double cellValue = 0;

	int i = 0;
	int j = 0;
	
	while(userResults.size() > 0){
		
	i = 0; 

	
	if(sortField.equals("duration")){ cellValue = Double.parseDouble(String.valueOf(((UserActivityRow)userResults.get(0)).getDuration()));}
	if(sortField.equals("workTime")){ cellValue = Double.parseDouble(String.valueOf(((UserActivityRow)userResults.get(0)).getWorkTime()));}
	if(sortField.equals("waitTime")){ cellValue = Double.parseDouble(String.valueOf(((UserActivityRow)userResults.get(0)).getWaitTime()));}
	
		for(j = 0; j < userResults.size(); j++)
			{
		uRow =	(UserActivityRow)userResults.get(j);
		if(sortField.equals("duration")){ fieldValue = String.valueOf(uRow.getDuration());}
		if(sortField.equals("workTime")){ fieldValue = String.valueOf(uRow.getWorkTime());}
		if(sortField.equals("waitTime")){ fieldValue = String.valueOf(uRow.getWaitTime());}
		
				double next =  Double.parseDouble(fieldValue);
				
				// Only a strictly larger value replaces the candidate.
				if(next > cellValue)
				{
					i = j;
					cellValue = next;	
				}
			}
		sortedArray.add(userResults.get(i));
		userResults.remove(i);

	}
		return sortedArray;
}
   
  /**
   * getPrintableProcesscomparison
   *
   * @param hostUrl
   * @param hostCodeBase
   * @param procoid
   * @return comparison process publishing with  printable format
   *
   */
public static String getPrintableProcesscomparison(String hostUrl, String hostCodeBase, String procoid[])  
{
  	// Builds an HTML page holding an applet element for
  	// ca.quavivex.reporting.charts.GalCompareChart that compares the processes given by oid. For
  	// each oid it reads the process report row and converts elapsed, wait and work times with
  	// convertToUom. The values are written as indexed PARAM elements, along with labels, the
  	// session language, the unit and the ProcessChart values from GalObjectBuilder. Any exception
  	// is printed and the method returns null.
  	try{
		initUom();
  
  	//create an auditconnection object to connect
  	//to the database. Methods are defined in the AuditConnection classes
  	AuditConnection aConnection = new AuditConnection();
  
  
  	String returnValue = "";
  
  	Calendar today=Calendar.getInstance();
  	String html = "";
  
  	// angle, temp and profl hold the ProcessChart values for waittime, worktime and duration; they
  	// are written to the waittime, worktime and duration parameters below.
  	String angle = GalObjectBuilder.getValue("ProcessChart", "waittime");
  	String temp = GalObjectBuilder.getValue("ProcessChart", "worktime");
  	String profl = GalObjectBuilder.getValue("ProcessChart", "duration");
  
  	html = new StringBuffer("<title>Process Reports Comparison</title>").
  	append("<P align='center'><B><FONT size='4' color='#0000a0' face='Arial'>").
  	append("Process Reports Comparison</FONT></B><BR></P>").
  	append("<B> <U>Generated on:</U></B>&nbsp;&nbsp;").
  	append(today.getTime()).
  	append("<BR>").
  	toString();
  
  	returnValue = new StringBuffer(html).append("<BODY><P></P>").toString();
  
  	String ln = "";
    String temp1="";
    String temp2="";
    
    // ln becomes the ARCHIVE list: comma-separated archive names, each prefixed with hostUrl, with
    // a different set for Oracle drivers. hostUrl is joined to each name directly, so it has to
    // end with a separator for the URLs to resolve.
    ln = hostUrl;
    temp2= hostUrl + "jviewschart65.jar, ";
    
    if (IDBConstant.DB_DRIVER_NAME.indexOf("Oracle") > -1) {
    	temp1=temp2 + hostUrl;
        temp1+="classes12.jar,";
        temp1+=hostUrl;
        temp1+="LCAJGalEpm.jar,";
        temp1+=hostUrl;
        temp1+="LCAJGalEpmGraphApplets.jar,";
        temp1+=hostUrl;
        temp1+="jviewsframework65.jar";
        ln = temp1;
    } else {
    	ln = temp2 + 
        hostUrl + "db2java.zip," +
            hostUrl + "LCAJGalEpm.jar," +
            hostUrl + "LCAJGalEpmGraphApplets.jar," +
            hostUrl + "jviewsframework65.jar";
            
            
    }

  
  	// The number of oids sets the length of every parallel array and the number of indexed
  	// parameter groups.
  	int size = procoid.length;
  	int i = 0;
  	ProcessReportRow aRow;
  	String theOid = "";
  	int j = 0;
  	// Parallel arrays indexed like procoid: entry j of each array describes procoid[j].
  	double waitTime[] = new double[size];
  	double workTime[] = new double[size];
  	double elapsedTime[] = new double[size];
  	String processname[] = new String[size];
  
  	for(j = 0; j < size; ++j)
  	{
  		theOid = procoid[j];
    		// A missing row makes getProcessName throw, which ends in the catch and a null page.
    		aRow = aConnection.getProcessReportRowByoid(theOid);
  
    		processname[j] = aRow.getProcessName();
  
  		// A null time counts as zero, and non-numeric text makes parseDouble throw and the page
  		// null. Values are in the current unit; for example, 7200 s under H becomes 2.0.
  		if(aRow.getElapsedTime() == null)
  		{
  			elapsedTime[j] = convertToUom(Double.parseDouble("0"));
  		}else
  		{
  			elapsedTime[j] = convertToUom(Double.parseDouble(aRow.getElapsedTime()));
  
  		}
  
  		if(aRow.getWaitTime() == null)
  		{
  			waitTime[j] = convertToUom(Double.parseDouble("0"));
  		}else
  		{
  			waitTime[j] = convertToUom(Double.parseDouble(aRow.getWaitTime()));
  		}
  		if(aRow.getWorkTime() == null)
  		{
  			workTime[j] = convertToUom(Double.parseDouble("0"));
  
  		}else
  		{
  			workTime[j] = convertToUom(Double.parseDouble(aRow.getWorkTime()));
  
  		}
  
  
  
  
  		System.out.println("|==>elapsedtime["+j+"]" + "=" + elapsedTime[j]);
  		System.out.println("|==>waittime["+j+"]" + "=" + waitTime[j]);
  		System.out.println("|==>worktime["+j+"]" + "=" + workTime[j]);
  
  	}
  
  	// Requires a current session; its locale string is passed to the applet as the language
  	// parameter.
  	CATSession curSession = CATSession.getCurrentSession();
  	String language = curSession.getLocale();
      String uomLabel = IDBConstant.GAL_UOM;

  	// The applet tag opens with a fixed 800×300 size. Its indexed PARAM names run from 0 to
  	// procoid.length - 1, and histogram.size carries the count.
  	html = new StringBuffer(returnValue).append("<APPLET ARCHIVE= '").append(ln).append("' CODE = 'ca.quavivex.reporting.charts.GalCompareChart'").append("CODEBASE = '").append(hostUrl).append("' HEIGHT=300 WIDTH=800>").toString();
  	for(i = 0; i < procoid.length; ++i)
  	{
  		// For two oids this emits duration.0, wait.0, work.0 and label.0, then the same four names
  		// ending in .1.
  		html = new StringBuffer(html).append("<PARAM NAME='duration.").append(i).append("' VALUE='").append(Double.toString(elapsedTime[i])).append("'>").toString();
  		html = new StringBuffer(html).append("<PARAM NAME='wait.").append(i).append("' VALUE='").append(Double.toString(waitTime[i])).append("'>").toString();
  		html = new StringBuffer(html).append("<PARAM NAME='work.").append(i).append("' VALUE='").append(Double.toString(workTime[i])).append("'>").toString();
  		html = new StringBuffer(html).append("<PARAM NAME='label.").append(i).append("' VALUE='").append(processname[i]).append("'>").toString();
  	}
  
  	html = new StringBuffer(html).append("<PARAM NAME='language' VALUE='").append(language).append("'>").toString();
  	html = new StringBuffer(html).append("<PARAM NAME='histogram.size' VALUE='").append(procoid.length).append("'>").toString();
  	// UOM passes the configured unit text as it is, while the unit parameter below passes the
  	// ProcessChart value looked up with that text as the key.
  	html = new StringBuffer(html).append("<PARAM NAME='UOM' VALUE='").append(uomLabel).append("'>").toString();
  
  	html = new StringBuffer(html).append("<PARAM NAME='worktime' VALUE='").append(temp).append("'>").toString();
  	html = new StringBuffer(html).append("<PARAM NAME='waittime' VALUE='").append(angle).append("'>").toString();
  	html = new StringBuffer(html).append("<PARAM NAME='duration' VALUE='").append(profl).append("'>").toString();
  	html = new StringBuffer(html).append("<PARAM NAME='unit' VALUE='").append(GalObjectBuilder.getValue("ProcessChart", IDBConstant.GAL_UOM)).append("'>").toString();
  
  
  
  
  	html = new StringBuffer(html).append("</APPLET>").toString();
  
  	html = new StringBuffer(html).append("<P></P></BODY>").toString();
  
  
  	returnValue = html;
  
  	return returnValue;
  
  }catch(Exception e)
  {
  	// The stack trace and the exception text are printed, and the caller gets null instead of a
  	// partial page.
  	e.printStackTrace();
    System.out.println(e.toString());
  	return null;
  }
} //getPrintableProcesscomparison
  
   
  

}
