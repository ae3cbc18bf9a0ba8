/*
 * Turns workflow process, activity and user work-item rows read through AuditConnection into
 * report output: typed report beans, single data objects, CSV text, HTML pages, a statistics table
 * and an applet page for a comparison chart. Durations arrive in seconds and are divided by a
 * shared static unit factor that initUom sets from IDBConstant.GAL_UOM, so initUom must run before
 * the converters for the configured unit to show. Most query methods build their own SQL text,
 * picking one of two dialects by testing DB_DRIVER_NAME, hand it to AuditConnection, and map each
 * row through the fill methods or a reused fields array. Failures are mostly caught, printed or
 * traced, and reported as a null result.
 */
package ca.quavivex.reporting;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.GalException;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class Reporter
{
    /**
     * Trace channel name passed to WSTraceMgr.startMethod by every traced method below, so their
     * entries and errors all appear under one name.
     */
    private static final String TRACE_NAME = "GalTrace.Reporting";

    /**
     * Seconds per reporting unit; each converter divides a seconds value by it. It starts at 1, so
     * before initUom runs values pass through unscaled and convertToUomString rounds them to whole
     * numbers.
     */
    private static int factor = 1;
    /**
     * Label appended after each converted number, such as "Days"; it stays empty until initUom
     * runs.
     */
    private static String unit = "";
    /**
     * Upper-cased first letter of GAL_UOM; convertToUomString tests it for 'N' to round minute
     * values to whole numbers.
     */
    private static char uom = 'D';

    /**
     * This member is used to get the unit of measure info
     * as defined in the IDBConstant java file in use
     * as in GAL_UOM='D' a unit of day has to be used.
     */
    public static void initUom()
    {
        // GAL_UOM must be non-null and non-empty. Only its first character is read, upper-cased,
        // so "days" and "D" both select the day unit.
        uom = IDBConstant.GAL_UOM.toUpperCase().charAt( 0 );

        // Each case stores seconds per unit. Years use 365.25 days (365.25 × 86400 = 31557600) and
        // months a flat 30 days; any letter other than Y, M, D, H or N falls back to seconds with
        // factor 1.
        switch( uom )
        {
            case 'Y': factor = 31557600;
                      unit = "Years";
                      break;
            case 'M': factor = 30 * 86400;
                      unit = "Months";
                      break;
            case 'D': factor = 86400;
                      unit = "Days";
                      break;
            case 'H': factor = 3600;
                      unit = "Hours";
                      break;
            case 'N': factor = 60;
                      unit = "Mins";
                      break;
            default : factor = 1;
                      unit = "Secs";
        }
    }

    /**
     * Worked ties: 2.125 gives 2.12 and 2.375 gives 2.38, because a tie keeps the even last digit.
     * BigDecimal(double) takes the exact binary value, so a decimal that is not exactly
     * representable may sit just off the tie and round the other way.
     */
    private static double getFormattedDouble(double number)
    {
        // rounds to two decimals, half-even
        BigDecimal bd_number = new BigDecimal( number );
        bd_number = bd_number.setScale( 2, bd_number.ROUND_HALF_EVEN );
        double d_number = bd_number.doubleValue();
        return( d_number );
    }

    /**
     * Copies one activity row into a GalActivityReport bean. Times go through the CSV converter,
     * so they carry no thousands grouping and no extra pre-rounding; e.g. 90000 seconds with the
     * day unit gives "1.04 Days". The process instance is always the literal "TBD". The unit comes
     * from the static state, so a caller should have run initUom first.
     */
    public static GalActivityReport fillGalActivityReportObject(ActivityRow ard)
    {
        GalActivityReport report = new GalActivityReport();
        report.setUuid( ard.getUuid() );
        report.setPersistantOID( ard.getOid() );
        report.setActivityName( ard.getActivityName() );
        report.setProcessInstance( "TBD" );
        report.setStartDate( ard.getStartDate() );
        report.setEndDate( ard.getEndDate() );
        report.setOwner( ard.getOwner() );
        report.setWorkTime( new String( convertToUomStringCSV(ard.getWorkTime())).toString() );
        report.setWaitTime( new String( convertToUomStringCSV(ard.getWaitTime())).toString() );
        report.setDuration( new String( convertToUomStringCSV(ard.getDuration())).toString() );
        report.setIsActive( new Boolean(ard.isActive()) );
        return report;
    }

    /**
     * Copies one process row into a GalProcessReport bean. Elapsed time and duration both come
     * from the same getDuration value through the grouped converter, so they are always equal
     * strings. The process instance is the getRfcNo value and the reject count becomes a decimal
     * string.
     */
    public static GalProcessReport fillGalProcessReportObject(ProcessRow prd)
    {
        GalProcessReport report = new GalProcessReport();
        report.setUuid( prd.getUuid() );
        report.setPersistantOID( prd.getOid() );
        report.setProcessTemplate( prd.getTemplate() );
        report.setProcessInstance( prd.getRfcNo() );
        report.setIsActive( new Boolean(prd.isActive()) );
        report.setStartDate( prd.getStartDate() );
        report.setEndDate( prd.getEndDate() );
        report.setElapsedTime( new String( convertToUomString(prd.getDuration())).toString() );
        report.setRejects( Integer.toString(prd.getNum_of_reject()) );
        report.setDuration( new String( convertToUomString(prd.getDuration())).toString() );
        return report;
    }

    /**
     * Scales seconds to the configured unit and formats them with thousands grouping and exactly
     * two decimals. Minutes and plain seconds are first rounded to whole numbers, half-even; other
     * units are rounded to two decimals. Example: with minutes, 150 seconds is 2.5, rounds to 2
     * and prints "2.00 Mins"; with days, 129600 seconds prints "1.50 Days".
     */
    private static String convertToUomString(double fvalue)
    {
      double f = fvalue / factor;

      if ( uom == 'N' || factor == 1 )
        f = getFormattedMinSecDouble( f );
      else
        f = getFormattedDouble( f );

      // DecimalFormat uses the default locale's symbols, so grouping and decimal marks may be
      // commas. The pattern has no zero before the point, so values below one print without a
      // leading digit, e.g. 0.5 as ".50".
      NumberFormat format = new DecimalFormat("###,###,###.00");
      String sss = "" + format.format(f) + " " + unit;
      return sss;
    }

    /**
     * CSV variant: divides by the factor and formats with no grouping and two decimals, leaving
     * rounding to DecimalFormat, whose default mode is half-even. There is no whole-number step
     * for minutes, so 150 seconds with minutes prints "2.50 Mins" here but "2.00 Mins" from
     * convertToUomString.
     */
    private static String convertToUomStringCSV(double fvalue)
    {
      double f = fvalue / factor;
      NumberFormat format = new DecimalFormat("#########.00");
      String sss = "" + format.format(f) + " " + unit;
      return sss;
    }

    /**
     * Rounds to a whole number with ties to even: 2.5 gives 2.0 and 3.5 gives 4.0. Only
     * convertToUomString calls it, for the minute and second units.
     */
    private static double getFormattedMinSecDouble(double number)
    {
        BigDecimal bd_number = new BigDecimal( number );
        bd_number = bd_number.setScale( 0, bd_number.ROUND_HALF_EVEN );
        double d_number = bd_number.doubleValue();
        return( d_number );
    }

    // doubles single quotes so the value can be embedded in a quoted SQL literal
    private static String quoteSql(String value)
    {
        // A null value stays null, and string concatenation then writes the four letters null
        // between the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    // replaces markup characters so the value is shown as text in a generated page
    private static String escapeHtml(String value)
    {
        if (value == null) return null;
        // Ampersands are replaced first. If that step came later, it would rewrite the ampersands
        // of the entities just produced, so < would end as &amp;lt;.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /**
     * Loads all processes through AuditSqlBuilder and maps each row to a bean. Returns an empty
     * array when no rows come back and null when anything throws; the finally block closes the
     * trace on both paths.
     */
    public static GalProcessReport[] queryProcessReports()
    {
        WSTrace t = WSTraceMgr.startMethod(TRACE_NAME, "Reporter::queryProcessReports");
        GalProcessReport     reports[] = null;

        try
        {
            Reporter.initUom();
            AuditConnection con = new AuditConnection();

            AuditSqlBuilder sqlb = new AuditSqlBuilder();
            String theSql = sqlb.getProcessSQL( "%","%", true,true,"%","%","%","%" );
            // drop the last 18 characters of the generated statement
            theSql = theSql.substring( 0 , theSql.length() - 18 );

            // The elements of this Vector are cast to ProcessRow in the loop, so the reader must
            // return process rows for this statement.
            Vector prd = con.getProcessResult( theSql );

            reports = new GalProcessReport[prd.size()];

            for ( int i = 0; i < prd.size(); i++ )
            {
                // The fill method converts with the unit that initUom set at the top of this try
                // block.
                reports[i] = fillGalProcessReportObject((ProcessRow)prd.get(i));
            }

        }
        catch(Exception e)
        {
            t.printError("Exception in GalProcessReport: "+e.getMessage());
            return null;
        }
        finally
        {
            t.endMethod();
        }

        return reports;
    }

    /**
     * Same flow as queryProcessReports for activities. getActivitySQL builds the statement, rows
     * become GalActivityReport beans with CSV-formatted times, and any exception gives null
     * instead of a partial array.
     */
    public static GalActivityReport[] queryActivityReports()
    {
        WSTrace t = WSTraceMgr.startMethod(TRACE_NAME, "Reporter::queryActivityReports");
        GalActivityReport    reports[] = null;

        try
        {
            Reporter.initUom();
            AuditConnection con = new AuditConnection();
            AuditSqlBuilder sqlb = new AuditSqlBuilder();
            String theSql = sqlb.getActivitySQL( "%","%","0","","","","","","" );

            Vector prd = con.getActivityResult( theSql );

            reports = new GalActivityReport[prd.size()];

            for ( int i = 0; i < prd.size(); i++ )
            {
                reports[i] = fillGalActivityReportObject((ActivityRow)prd.get(i));
            }

        }
        catch(Exception e)
        {
            t.printError("Exception in GalActivityReport: "+e.getMessage());
            return null;
        }
        finally
        {
            t.endMethod();
        }

        return reports;
    }

    /**
     * Loads every activity whose process column equals processName exactly. The name passes
     * through quoteSql so a single quote in it stays inside the literal. getProcessData and
     * getPrintableProcessData call this once per selected process name and loop over the returned
     * array.
     */
    public static GalActivityReport[] queryActivityReports(String processName)
    {
        WSTrace t = WSTraceMgr.startMethod(TRACE_NAME, "Reporter::queryActivityReports");
        GalActivityReport    reports[] = null;

        try
        {
            Reporter.initUom();
            AuditConnection con = new AuditConnection();
            String theSql = "select  uuid, oid, activity_name, process, template, startdate, enddate, duration, owner, active, "
                           +"waittime, worktime  from portal.activities where process = '"+quoteSql(processName)+"'";
            // Rows from this hand-written select go through the same getActivityResult reader as
            // the builder-generated statement in the overload above.
            Vector prd = con.getActivityResult( theSql );

            reports = new GalActivityReport[prd.size()];

            for ( int i = 0; i < prd.size(); i++ )
            {
                reports[i] = fillGalActivityReportObject((ActivityRow)prd.get(i));
            }

        }
        catch(Exception e)
        {
            t.printError("Exception in GalActivityReport: "+e.getMessage());
            return null;
        }
        finally
        {
            t.endMethod();
        }

        return reports;
    }

    /**
     * Copies a user work-item row into a GalUserWorkLoad bean. Unlike the activity bean, times use
     * the grouped converter, the process instance is the row's oid and the owner becomes the user
     * ID.
     */
    public static GalUserWorkLoad fillGalUserWorkLoadObject(UserActivityRow rUA)
    {
        GalUserWorkLoad load = new GalUserWorkLoad();
        load.setUuid( rUA.getUuid() );
        load.setProcessTemplate( rUA.getTemplate() );
        load.setActivityName( rUA.getActivityName() );
        load.setProcessInstance( rUA.getOid() );
        load.setStartDate( rUA.getStartDate() );
        load.setEndDate( rUA.getEndDate() );
        load.setUserID( rUA.getOwner() );
        load.setWorkTime( new String( convertToUomString(rUA.getWorkTime())).toString() );
        load.setWaitTime( new String( convertToUomString(rUA.getWaitTime())).toString() );
        load.setDuration( new String( convertToUomString(rUA.getDuration())).toString() );
        load.setIsActive( new Boolean(rUA.isActive()) );
        return load;
    }

    /**
     * Loads every user work item joined to its process and maps each one to a bean. Returns null
     * on any exception and an empty array when nothing joins.
     */
    public static GalUserWorkLoad[] queryUserReports()
    {
        WSTrace t = WSTraceMgr.startMethod(TRACE_NAME, "Reporter::queryUserReports");
        GalUserWorkLoad[] reports = null;

        try
        {
            Reporter.initUom();
            AuditConnection con = new AuditConnection();

            // The inner join on oid keeps only work items that have a matching process row;
            // template and rfcno come from that process, and rows are ordered by template.
            String theSql = "select portal.userworklist.uuid," +
                                   "portal.userworklist.owner," +
                                   "portal.userworklist.oid, " +
                                   "portal.process.template, " +
                                   "portal.process.rfcno, " +
                                   "portal.userworklist.activity_name, " +
                                   "portal.userworklist.waittime, " +
                                   "portal.userworklist.worktime, " +
                                   "portal.userworklist.active," +
                                   "portal.userworklist.startdate," +
                                   "portal.userworklist.enddate," +
                                   "portal.userworklist.duration " +
                                   "from portal.process,portal.userworklist " +
                                   "where portal.process.oid = portal.userworklist.oid " +
                                   "order by template";

            // This reader returns an ArrayList of UserActivityRow, unlike the process and activity
            // readers, which return Vectors.
            ArrayList lResults = con.getUserWIActivityResult( theSql );

            reports = new GalUserWorkLoad[lResults.size()];

            for ( int i = 0; i < lResults.size(); i++ )
            {
               reports[i] = fillGalUserWorkLoadObject( (UserActivityRow)lResults.get( i ));
            }

        }
        catch(Exception e)
        {
            t.printError("Exception in GalUserWorkLoad: "+e.getMessage());
            return null;
        }
        finally
        {
            t.endMethod();
        }

       return reports;
   }

   /**
    * Computes 30 display strings for one template: counts, averages and totals of rejects, wait,
    * work and elapsed time, split into completed and in-progress processes plus a combined row.
    * Returns null if no process matches or anything throws; getPrintableProcessStatisticsData then
    * shows blank cells.
    */
   public static String[] getProcessStatistics(String template)
   {
       WSTrace t = WSTraceMgr.startMethod(TRACE_NAME, "Reporter::getProcessStatistics");

       // 0-14: averages (completed, in progress, total); 15-29: raw totals (completed, in progress, total)
       String[] statistics = new String[30];
       Vector prd;
       StatRfc stat_rfc;

       try {
           Reporter.initUom();
           AuditConnection con = new AuditConnection();
           String theSql = "";

           // Two SQL dialects, chosen by whether DB_DRIVER_NAME contains the tested text. Both
           // return the stored duration for a finished process and, when enddate is null, the
           // seconds elapsed so far.
           if (IDBConstant.DB_DRIVER_NAME.indexOf("Oracle") > -1){
               // Elapsed seconds for a running process: the difference of Julian day numbers times
               // 86400, plus the difference in seconds past midnight, minus the hour part of
               // DBTIMEZONE times 3600. Only the first 19 characters of startdate are parsed.
               // Example: start 10:00 yesterday, now 09:00 gives 1 × 86400 + (32400 − 36000) =
               // 82800 before the zone shift.
               theSql = " SELECT   uuid, oid, template, rfcno, startdate, enddate, duration, num_of_reject, active " +
                               "  FROM  ( SELECT  portal.process.uuid as uuid, portal.process.oid as oid, portal.process.template as template," +
                               " portal.process.rfcno as rfcno, portal.process.startdate as startdate, portal.process.enddate as enddate, " +
                               " ( CASE WHEN enddate IS NULL " +
                               "     THEN " +
                               "(((TO_NUMBER(TO_CHAR(SYSDATE, 'J')) - " +
                               "TO_NUMBER(TO_CHAR(to_date(substr (startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'J')))*86400) " +
                               "+" +
                               "(TO_NUMBER(TO_CHAR(SYSDATE, 'SSSSS')) - " +
                               "TO_NUMBER(TO_CHAR(to_date(substr (startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'SSSSS')) " +
                               "- to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 )) " +
                               "    ELSE   portal.process.duration   END )" +
                               "    as duration, num_of_reject, active " +
                               "FROM portal.process where template = '"+quoteSql(template)+"') pp ";
           }
           else{
               // Same computation with DAYS and MIDNIGHT_SECONDS. The current timestamp is shifted
               // by the current timezone offset before it is compared with startdate. The template
               // is embedded through quoteSql.
               theSql = "SELECT  * " +
                               " FROM (SELECT  uuid,oid,template,rfcno,startdate,enddate," +
                               "(CASE WHEN enddate IS NULL THEN (DAYS((current timestamp - current timezone)) - DAYS(startdate)) * 86400 + " +
                               "(MIDNIGHT_SECONDS(current timestamp - current timezone) - MIDNIGHT_SECONDS(startdate))  ELSE  duration END )  " +
                               "as duration,num_of_reject,active  " +
                               " FROM portal.process where template = '"+quoteSql(template)+"') pp ";
           }

           prd = con.getProcessResult(theSql);
           // The Av getters of StatRfc feed slots 0-14 and the Brut getters feed slots 15-29.
           stat_rfc = new StatRfc( prd );

           // When no process matches, the method returns null rather than an array of blanks.
           if (prd == null || prd.size() == 0)
              return null;

            // Slots 0-4 hold the completed count, the average rejects as a plain double string
            // (e.g. "1.5"), then average wait, work and duration as unit strings.
            statistics[0] = Integer.toString(stat_rfc.getNumOfCompleted());

            statistics[1]  = Double.toString(getFormattedDouble(stat_rfc.getAvCompletedReject()));
            // Times are rounded to two decimals in seconds first; convertToUomString then scales
            // and rounds them again.
            statistics[2]  = convertToUomString(getFormattedDouble(stat_rfc.getAvCompletedWait()));
            statistics[3]  = convertToUomString(getFormattedDouble(stat_rfc.getAvCompletedWork()));
            statistics[4]  = convertToUomString(getFormattedDouble(stat_rfc.getAvCompletedDuration()));

            statistics[5]  = Integer.toString(stat_rfc.getNumOfInProgress());
            statistics[6]  = Double.toString(getFormattedDouble(stat_rfc.getAvProgressReject()));
            statistics[7]  = convertToUomString(getFormattedDouble(stat_rfc.getAvProgressWait()));
            statistics[8]  = convertToUomString(getFormattedDouble(stat_rfc.getAvProgressWork()));
            statistics[9]  = convertToUomString(getFormattedDouble(stat_rfc.getAvProgressDuration()));

            // Slot 10 is the combined count. Slots 11-14 weight each group's average by its count;
            // e.g. 2 completed processes averaging 3 rejects and 1 in progress averaging 0 give
            // (3×2 + 0×1) / 3 = 2.0.
            statistics[10] = Integer.toString(stat_rfc.getNumOfCompleted() + stat_rfc.getNumOfInProgress());
            statistics[11] = Double.toString(getFormattedDouble((stat_rfc.getAvCompletedReject() * stat_rfc.getNumOfCompleted() + stat_rfc.getAvProgressReject() * stat_rfc.getNumOfInProgress()) / (stat_rfc.getNumOfCompleted() + stat_rfc.getNumOfInProgress())));
            statistics[12] = convertToUomString(getFormattedDouble((stat_rfc.getAvCompletedWait() * stat_rfc.getNumOfCompleted() + stat_rfc.getAvProgressWait() * stat_rfc.getNumOfInProgress()) / (stat_rfc.getNumOfCompleted() + stat_rfc.getNumOfInProgress())));
            statistics[13] = convertToUomString(getFormattedDouble((stat_rfc.getAvCompletedWork() * stat_rfc.getNumOfCompleted() + stat_rfc.getAvProgressWork() * stat_rfc.getNumOfInProgress()) / (stat_rfc.getNumOfCompleted() + stat_rfc.getNumOfInProgress())));
            statistics[14] = convertToUomString(getFormattedDouble((stat_rfc.getAvCompletedDuration() * stat_rfc.getNumOfCompleted() + stat_rfc.getAvProgressDuration() * stat_rfc.getNumOfInProgress()) / (stat_rfc.getNumOfCompleted() + stat_rfc.getNumOfInProgress())));

            // Slots 15-24 repeat the completed and in-progress layout with totals; the reject
            // totals are turned into strings without rounding.
            statistics[15] = Integer.toString(stat_rfc.getNumOfCompleted());
            statistics[16] = Double.toString(stat_rfc.getBrutCompletedReject());
            statistics[17] = convertToUomString(getFormattedDouble(stat_rfc.getBrutCompletedWait()));
            statistics[18] = convertToUomString(getFormattedDouble(stat_rfc.getBrutCompletedWork()));
            statistics[19] = convertToUomString(getFormattedDouble(stat_rfc.getBrutCompletedDuration()));

            statistics[20] = Integer.toString(stat_rfc.getNumOfInProgress());
            statistics[21] = Double.toString(stat_rfc.getBrutProgressReject());
            statistics[22] = convertToUomString(getFormattedDouble(stat_rfc.getBrutProgressWait()));
            statistics[23] = convertToUomString(getFormattedDouble(stat_rfc.getBrutProgressWork()));
            statistics[24] = convertToUomString(getFormattedDouble(stat_rfc.getBrutProgressDuration()));

            // Slots 25-29 add the completed and in-progress totals; e.g. reject totals of 4 and 1
            // print as "5.0".
            statistics[25] = Integer.toString(stat_rfc.getNumOfCompleted() + stat_rfc.getNumOfInProgress());
            statistics[26] = Double.toString((stat_rfc.getBrutCompletedReject() + stat_rfc.getBrutProgressReject()));
            statistics[27] = convertToUomString(getFormattedDouble((stat_rfc.getBrutCompletedWait() + stat_rfc.getBrutProgressWait())));
            statistics[28] = convertToUomString(getFormattedDouble((stat_rfc.getBrutCompletedWork() + stat_rfc.getBrutProgressWork())));
            statistics[29] = convertToUomString(getFormattedDouble((stat_rfc.getBrutCompletedDuration() + stat_rfc.getBrutProgressDuration())));
        }
       catch(Exception gaex) {
           gaex.printStackTrace();
           t.printError(gaex);
           return null;
       }
       finally {
           t.endMethod();
       }

       return statistics;
  }

    /**
     * Looks up one process and wraps it in a single GWFProcessReport data object. An id starting
     * with "PR" is looked up as a UUID and any other id as a persistent oid, so "PR123" takes the
     * UUID lookup. Returns null when no row is found or anything throws, including a null id.
     */
    public static ENOVIDataObject[] getProcessReports(String oid,ENOVIType type, ENOVILogonToken token)
    {
        WSTrace t = WSTraceMgr.startMethod(TRACE_NAME, "Reporter::getProcessReports");
        ENOVIDataObject dataObjs[] = null;

        try
        {
            Reporter.initUom();
            AuditConnection con = new AuditConnection();
            ProcessRow prd=null;

            if (oid.startsWith("PR"))  prd = con.getProcessRowByUuid(oid);
            else prd = con.getProcessRowByoid(oid);

            if ( prd == null) {
                return null;
            }

            dataObjs = new ENOVIDataObject[1];

            GalBaseObject dataObject = new GalBaseObject( "GWFProcessReport", type, token) ;
            dataObject.postCreateInit();

            dataObject.setAttrValue( "UUID",            prd.getUuid());
            dataObject.setAttrValue( "persistantOID",   prd.getOid());
            dataObject.setAttrValue( "processTemplate", prd.getTemplate());
            dataObject.setAttrValue( "processInstance", prd.getRfcNo());
            // Booleans are stored as upper-case text, "TRUE" or "FALSE", here and in the other
            // data-object builders.
            dataObject.setAttrValue( "isActive",        (new Boolean(prd.isActive())).toString().toUpperCase());
            dataObject.setAttrValue( "startDate",       prd.getStartDate());
            dataObject.setAttrValue( "endDate",         prd.getEndDate());
            // elapsedTime and duration both receive the converted getDuration value.
            dataObject.setAttrValue( "elapsedTime",     new String( convertToUomString(prd.getDuration())).toString());
            dataObject.setAttrValue( "rejects",         Integer.toString(prd.getNum_of_reject()));
            dataObject.setAttrValue( "duration",        new String( convertToUomString(prd.getDuration())).toString());

            dataObjs[0]=dataObject;
        }
        catch(Exception e)
        {
            t.printError(e.getMessage());
            e.printStackTrace();
            return null;
        }
        finally
        {
            t.endMethod();
        }

        return dataObjs;
    }

    /**
     * Wraps one activity, looked up by UUID, in a GWFActivityReport object with grouped,
     * pre-rounded times. Any exception prints its stack trace and the method returns null.
     */
    public static ENOVIDataObject[] getActivitiesReports(String oid,ENOVIType type, ENOVILogonToken token)
    {
        WSTrace t = WSTraceMgr.startMethod(TRACE_NAME, "Reporter::getActivitiesReports");
        ENOVIDataObject dataObjs[] = null;

        try
        {
            Reporter.initUom();
            AuditConnection con = new AuditConnection();

            ActivityRow ard = con.getActivityRowByUuid(oid);

            if ( ard == null) {
                return null;
            }

            dataObjs = new ENOVIDataObject[1];
            GalBaseObject dataObject = new GalBaseObject("GWFActivityReport",type,token);
            dataObject.postCreateInit();

            dataObject.setAttrValue( "UUID",            ard.getUuid());
            dataObject.setAttrValue( "persistantOID",   ard.getOid());
            dataObject.setAttrValue( "activityName",    ard.getActivityName());
            dataObject.setAttrValue( "processInstance", ard.getProcess());
            dataObject.setAttrValue( "processTemplate", ard.getTemplate());
            dataObject.setAttrValue( "startDate",       ard.getStartDate());
            dataObject.setAttrValue( "endDate",         ard.getEndDate());
            dataObject.setAttrValue( "owner",           ard.getOwner());
            dataObject.setAttrValue( "workTime",        new String( convertToUomString(ard.getWorkTime())).toString());
            dataObject.setAttrValue( "waitTime",        new String( convertToUomString(ard.getWaitTime())).toString());
            dataObject.setAttrValue( "isActive",        (new Boolean(ard.isActive())).toString().toUpperCase());
            dataObject.setAttrValue( "duration",        new String( convertToUomString(ard.getDuration())).toString());

            dataObjs[0]=dataObject;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return null;
        }
        finally
        {
            t.endMethod();
        }

        return dataObjs;
    }

    /**
     * Finds one activity by activity name and process name instead of by UUID, then fills the same
     * GWFActivityReport attributes as the UUID overload.
     */
    public static ENOVIDataObject[] getActivitiesReports(String activityName,String processName,ENOVIType type, ENOVILogonToken token)
    {
        WSTrace t = WSTraceMgr.startMethod(TRACE_NAME, "Reporter::getActivitiesReports");
        ENOVIDataObject dataObjs[] = null;

        try
        {
            Reporter.initUom();
            AuditConnection con = new AuditConnection();

            ActivityRow ard = con.getActivityRowBynames(activityName,processName);

            if ( ard == null) {
                return null;
            }

            dataObjs = new ENOVIDataObject[1];
            GalBaseObject dataObject = new GalBaseObject("GWFActivityReport",type,token);
            dataObject.postCreateInit();

            dataObject.setAttrValue( "UUID",            ard.getUuid());
            dataObject.setAttrValue( "persistantOID",   ard.getOid());
            dataObject.setAttrValue( "activityName",    ard.getActivityName());
            dataObject.setAttrValue( "processInstance", ard.getProcess());
            dataObject.setAttrValue( "processTemplate", ard.getTemplate());
            dataObject.setAttrValue( "startDate",       ard.getStartDate());
            dataObject.setAttrValue( "endDate",         ard.getEndDate());
            dataObject.setAttrValue( "owner",           ard.getOwner());
            dataObject.setAttrValue( "workTime",        new String( convertToUomString(ard.getWorkTime())).toString());
            dataObject.setAttrValue( "waitTime",        new String( convertToUomString(ard.getWaitTime())).toString());
            dataObject.setAttrValue( "isActive",        (new Boolean(ard.isActive())).toString().toUpperCase());
            dataObject.setAttrValue( "duration",        new String( convertToUomString(ard.getDuration())).toString());

            dataObjs[0]=dataObject;
        }
        catch(Exception e)
        {
           e.printStackTrace();
           return null;
        }
        finally
        {
            t.endMethod();
        }

        return dataObjs;
    }

    /**
     * Wraps one user work item, looked up by UUID, in a GWFUserWorkLoad object. Returns null when
     * the lookup finds nothing or anything throws.
     */
    public static ENOVIDataObject[] getUserReports( String sOid, ENOVIType type, ENOVILogonToken token)
    {
        WSTrace t = WSTraceMgr.startMethod(TRACE_NAME, "Reporter::getUserReports");
        ENOVIDataObject dataObjs[] = null;

        try
        {
            Reporter.initUom();
            t.println("Reporter::getUserReports vle");
            AuditConnection con = new AuditConnection();

            UserActivityRow rUA = con.getUserRowByUuid( sOid );

            if ( rUA == null) {
                return null;
            }

            dataObjs = new ENOVIDataObject[1];

            GalBaseObject dataObjectUWL = new GalBaseObject("GWFUserWorkLoad", type, token) ;
            dataObjectUWL.postCreateInit();

            dataObjectUWL.setAttrValue( "UUID", rUA.getUuid());
            dataObjectUWL.setAttrValue( "persistantOID", rUA.getOid());
            dataObjectUWL.setAttrValue( "activityName", rUA.getActivityName());
            // processInstance here is the row's getRfcno value, while fillGalUserWorkLoadObject
            // puts getOid into the bean's process instance.
            dataObjectUWL.setAttrValue( "processInstance", rUA.getRfcno());
            dataObjectUWL.setAttrValue( "processTemplate", rUA.getTemplate());
            dataObjectUWL.setAttrValue( "startDate", rUA.getStartDate());
            dataObjectUWL.setAttrValue( "endDate", rUA.getEndDate());
            dataObjectUWL.setAttrValue( "owner", rUA.getOwner());
            dataObjectUWL.setAttrValue( "workTime", new String( convertToUomString(rUA.getWorkTime())).toString());
            dataObjectUWL.setAttrValue( "waitTime", new String( convertToUomString(rUA.getWaitTime())).toString());
            dataObjectUWL.setAttrValue( "isActive", (new Boolean(rUA.isActive())).toString().toUpperCase());
            dataObjectUWL.setAttrValue( "duration", new String( convertToUomString(rUA.getDuration())).toString());

            // user workload attributes, set on the same object
            dataObjectUWL.setAttrValue( "UUID", rUA.getUuid());
            // Only userID is new in this block; the other attributes receive the same values
            // again, so the object ends with the owner under both owner and userID.
            dataObjectUWL.setAttrValue( "userID", rUA.getOwner());
            dataObjectUWL.setAttrValue( "processTemplate", rUA.getTemplate());
            dataObjectUWL.setAttrValue( "activityName", rUA.getActivityName());
            dataObjectUWL.setAttrValue( "processInstance", rUA.getRfcno());
            dataObjectUWL.setAttrValue( "startDate", rUA.getStartDate());
            dataObjectUWL.setAttrValue( "endDate", rUA.getEndDate());
            dataObjectUWL.setAttrValue( "workTime", new String( convertToUomString(rUA.getWorkTime())).toString());
            dataObjectUWL.setAttrValue( "waitTime", new String( convertToUomString(rUA.getWaitTime())).toString());
            dataObjectUWL.setAttrValue( "isActive", (new Boolean(rUA.isActive())).toString().toUpperCase());
            dataObjectUWL.setAttrValue( "duration", new String( convertToUomString(rUA.getDuration())).toString());

            dataObjs[0] = dataObjectUWL;

        }
        catch(Exception e)
        {
            e.printStackTrace();
            t.printError( e.getMessage() );
            return null;
        }
        finally
        {
             t.endMethod();
        }

        return dataObjs;
    }

    /**
     * Get activity data into a String in CSV format.
     * @param activityQueries the string array containing activity UUIDs.
      */
     public static String getActivityData(String query , String[] activityQueries)
     {
       // One slot per CSV column, in header order. Every slot is rewritten for each row, so no
       // value carries over from a previous row.
       String fields[] = new String[11];
       String theSql="";
       // Header of 11 comma-separated columns. The padding spaces are part of the column names,
       // and Owner is followed by a tab.
       String data="Activity Name      , Process Name        ,Process Active?      ,Reject Number       ,Start Date          ,End Date            ,Owner	,Activity Active?        ,Work Time            ,Wait Time        ,Duration\r\n";

       // Each UUID gets its own connection and lookup. A UUID with no row adds nothing, so the
       // output can have fewer lines than the array has entries.
       for ( int i = 0; i < activityQueries.length; i++ )
       {
           try
           {
               Reporter.initUom();
               AuditConnection con = new AuditConnection();

               System.out.println("Reporter::getPrintableActivityData theSql:"+theSql);
               ActivityRow ard = con.getActivityRowByUuid(activityQueries[i]);

               if ( ard != null)
               {
                   fields[0] = ard.getActivityName();
                   fields[1] = ard.getProcess();
                   fields[4] = (null!=ard.getStartDate()?ard.getStartDate().toString():"");
                   fields[5] = (null!=ard.getEndDate()?ard.getEndDate().toString():"");
                   fields[6] = ard.getOwner();
                   fields[7] = (new Boolean(ard.isActive())).toString().toUpperCase();
                   fields[8] = (new String( convertToUomStringCSV(ard.getWorkTime()) )).toString();
                   fields[9] = (new String( convertToUomStringCSV(ard.getWaitTime()) )).toString();
                   fields[10] = (new String( convertToUomStringCSV(ard.getDuration()) )).toString();

                   // Columns 2 and 3 come from the parent process, which is looked up by the
                   // activity's oid.
                   ProcessRow prd=con.getProcessRow(ard.getOid());
                   fields[2]=(new Boolean(prd.isActive())).toString().toUpperCase();
                   fields[3]=(new Integer(prd.getNum_of_reject())).toString();
                   for (int j=0;j<fields.length;j++)
                   {
                      // Commas inside values become dots so a value cannot split into extra
                      // columns; e.g. "1,50 Days" under a locale with a decimal comma becomes
                      // "1.50 Days". A null field is written as the text null.
                      if (fields[j]!=null && fields[j]!="") fields[j] = fields[j].replace(',','.');
                      // Commas go only between columns, with none after the last, and each row
                      // ends with CRLF.
                      if (j<fields.length-1) data=data+fields[j]+",";
                      else data=data+fields[j];
                   }
                   data=data+"\r\n";

               }
           }
           catch(GalException ge)
           {
              // A GalException ends the whole export with null and discards the rows already
              // built.
              ge.printStackTrace();
              return null;
           }
       }
      return data;
    }

    /**
     * Get activity data into a String in CSV format according to a query.
     * @param query the string containing query.
      */
    public static String getActivityData(String query)
    {
      // Same CSV columns as the UUID overload, but the activities come from running query. Rows
      // are written from a loop over all processes, so columns 1-3 come from the enclosing process
      // row.
      String fields[] = new String[11];
      Vector rd = new Vector();
      Hashtable ht=new Hashtable(); //uuids of the activities selected by the query
      ActivityRow ard = null;
      String data="Activity Name      , Process Name        ,Process Active?      ,Reject Number       ,Start Date          ,End Date            ,Owner	,Activity Active?        ,Work Time            ,Wait Time        ,Duration\r\n";

       try
       {
           Reporter.initUom();
           AuditConnection con = new AuditConnection();

           //Get all processes
           Vector prdTemp = con.getProcessResult("select  uuid, oid, template, rfcno, startdate, enddate, duration, num_of_reject, active "
                                                       + " from PORTAL.process where template like '%'");

            // An empty query leaves the UUID set empty, so the output is only the header line.
            if(!query.equals(""))
            { //Get activities according to query

               // query is run as complete SQL text. Its rows serve only to mark UUIDs, and "X" is
               // just a presence marker.
               rd = con.getActivityResult(query);

               if (rd!=null)
               {
                  for (int i=0;i<rd.size();i++)
                    ht.put(((ActivityRow)rd.get(i)).getUuid(),"X");
               }

            }

            if (prdTemp != null)
            {

               // Rows follow process order, then the order in which getActivityRow returns each
               // process's activities, not the order of query's result.
               for (int i=0;i<prdTemp.size();i++)
               {
                 ProcessRow prd1 = (ProcessRow) prdTemp.elementAt(i);

                 rd = con.getActivityRow(prd1.getOid());
                 for (int j=0;j<rd.size();j++)
                 {
                    //only activities selected by the query are written
                    ard = (ActivityRow) rd.elementAt(j);
                    // A non-null lookup means the UUID was marked, so activities outside the
                    // query's result are skipped.
                    if ((String)ht.get(ard.getUuid())!=null)
                    {
                      fields[0] = ard.getActivityName();
                      // The process name column is the process's getRfcNo value, whereas the UUID
                      // overload uses the activity's getProcess value.
                      fields[1] = prd1.getRfcNo();
                      fields[2]=(new Boolean(prd1.isActive())).toString().toUpperCase();
                      fields[3]=(new Integer(prd1.getNum_of_reject())).toString();
                      fields[4] = (null!=ard.getStartDate()?ard.getStartDate().toString():"");
                      fields[5] = (null!=ard.getEndDate()?ard.getEndDate().toString():"");
                      fields[6] = ard.getOwner();
                      fields[7] = (new Boolean(ard.isActive())).toString().toUpperCase();
                      fields[8] = (new String( convertToUomStringCSV(ard.getWorkTime()) )).toString();
                      fields[9] = (new String( convertToUomStringCSV(ard.getWaitTime()) )).toString();
                      fields[10] = (new String( convertToUomStringCSV(ard.getDuration()) )).toString();
                      for (int k=0;k<fields.length;k++)
                      {
                        if (fields[k]!=null && fields[k]!="") fields[k] = fields[k].replace(',','.');
                        if (k<fields.length-1) data=data+fields[k]+",";
                        else data=data+fields[k];
                      }
                      data=data+"\r\n";
                    }
                 }
              }

            }

       }
       catch(GalException ge)
       {
          ge.printStackTrace();
          return null;
       }

       return data;
    }


    /**
     * Get activity data into a String in HTML format according to a query.
     * @param query the string containing query.
      */
     public static String getPrintableActivityData(String query)
     {
      // HTML counterpart of getActivityData(String): the same selection by query UUIDs and the
      // same field order, written as table cells under a heading that shows the generation time.
      String fields[] = new String[11];
      Vector rd = new Vector();
      Hashtable  ht =new Hashtable (); //uuids of the activities selected by the query
      ActivityRow ard = null;
       // The generation time is printed through Date.toString.
       Calendar now = Calendar.getInstance();
      String data="<title>Activities Report</title><P align='center'><B><FONT size='4' color='#0000a0' face='Arial'>Activities Report</FONT></B><BR></P>";
       data= data + "<B> <U>Generated on:</U></B>&nbsp;&nbsp;" + now.getTime() + "<BR>";
       data=data+"<table border='1'><th><tr bgcolor='000080' align='center'><td><b><font FACE='Arial' COLOR='white'>Activity Name</font></b></td><td><b><font FACE='Arial' COLOR='white'>Process Name</font></b></td><td><b><font FACE='Arial' COLOR='white'>Process is Active?</font></b></td><td><b><font FACE='Arial' COLOR='white'>Reject Number</font></b></td><td><b><font FACE='Arial' COLOR='white'>Start Date</font></b></td><td><b><font FACE='Arial' COLOR='white'>End Date</font></b></td><td><b><font FACE='Arial' COLOR='white'>Owner</font></b></td><td><b><font FACE='Arial' COLOR='white'>Activity is Active?</font></b></td><td><b><font FACE='Arial' COLOR='white'>Work Time</font></b></td><td><b><font FACE='Arial' COLOR='white'>Wait Time</font></b></td><td><b><font FACE='Arial' COLOR='white'>Duration</font></b></td></tr></th>";

       try
       {
           AuditConnection con = new AuditConnection();

           //Get all processes
           Vector prdTemp = con.getProcessResult("select  uuid, oid, template, rfcno, startdate, enddate, duration, num_of_reject, active "
                                                       + " from PORTAL.process where template like '%'");

              if(!query.equals(""))
              { //Get activities according to query
               rd = con.getActivityResult(query);
               if (rd!=null)
               {
                  for (int i=0;i<rd.size();i++)
                    ht.put(((ActivityRow)rd.get(i)).getUuid(),"X");
               }

              }
            if (prdTemp != null)
            {
               for (int i=0;i<prdTemp.size();i++)
               {
                 ProcessRow prd1 = (ProcessRow) prdTemp.elementAt(i);
                 rd = con.getActivityRow(prd1.getOid());
                 for (int j=0;j<rd.size();j++)
                 {
                    //only activities selected by the query are written
                    ard = (ActivityRow) rd.elementAt(j);
                    // Only activities whose UUID appeared in query's result produce a table row.
                    if ((String)ht.get(ard.getUuid())!=null)
                    {
                      fields[0] = ard.getActivityName();
                      fields[1] = prd1.getRfcNo();
                      fields[2]=(new Boolean(prd1.isActive())).toString().toUpperCase();
                      fields[3]=(new Integer(prd1.getNum_of_reject())).toString();
                      fields[4] = (null!=ard.getStartDate()?ard.getStartDate().toString():"");
                      fields[5] = (null!=ard.getEndDate()?ard.getEndDate().toString():"");
                      fields[6] = ard.getOwner();
                      fields[7] = (new Boolean(ard.isActive())).toString().toUpperCase();
                      // Times here go through the CSV converter, so they show without thousands
                      // grouping.
                      fields[8] = (new String( convertToUomStringCSV(ard.getWorkTime()) )).toString();
                      fields[9] = (new String( convertToUomStringCSV(ard.getWaitTime()) )).toString();
                      fields[10] = (new String( convertToUomStringCSV(ard.getDuration()) )).toString();
                      String data1 ="";
                      for (int k=0;k<fields.length;k++)
                      {
                        if (fields[k]!=null && fields[k]!="") fields[k].replace(',','.');
                        data1=data1+"<td> <font size='1' face='Arial'>"+fields[k]+"</font></td>";
                      }
                      data=data+"<tr>"+data1+"</tr>\n";
                    }
                 }
              }
            }

       }
       catch(GalException ge)
       {
           ge.printStackTrace();
          return null;
       }
       // The table is closed after all rows; a GalException returns null before this point.
       data=data+"</table>";

       return data;
    }

    /**
     * Get activity data into a String in HTML format.
     * @param query the string containing activity query.
     * @param activityQueries the string array containing activity UUIDs.
      */
     public static String getPrintableActivityData(String query,String[] activityQueries)
     {
       // HTML counterpart of the UUID overload of getActivityData: one row per UUID that resolves,
       // with grouped, pre-rounded times from convertToUomString.
       String fields[] = new String[11];
        Calendar now = Calendar.getInstance();
       String theSql="";
        String data="<title>Activities Report</title><P align='center'><B><FONT size='4' color='#0000a0' face='Arial'>Activities Report</FONT></B><BR></P>";
       data= data + "<B> <U>Generated on:</U></B>&nbsp;&nbsp;" + now.getTime() + "<BR>";
      data=data+"<table border='1'><th><tr bgcolor='000080' align='center'><td><b><font FACE='Arial' COLOR='white'>Activity Name</font></b></td><td><b><font FACE='Arial' COLOR='white'>Process Name</font></b></td><td><b><font FACE='Arial' COLOR='white'>Process is Active?</font></b></td><td><b><font FACE='Arial' COLOR='white'>Reject Number</font></b></td><td><b><font FACE='Arial' COLOR='white'>Start Date</font></b></td><td><b><font FACE='Arial' COLOR='white'>End Date</font></b></td><td><b><font FACE='Arial' COLOR='white'>Owner</font></b></td><td><b><font FACE='Arial' COLOR='white'>Activity is Active?</font></b></td><td><b><font FACE='Arial' COLOR='white'>Work Time</font></b></td><td><b><font FACE='Arial' COLOR='white'>Wait Time</font></b></td><td><b><font FACE='Arial' COLOR='white'>Duration</font></b></td></tr></th>";

       for ( int i = 0; i < activityQueries.length; i++ )
       {
           try
           {
               Reporter.initUom();
               AuditConnection con = new AuditConnection();

               System.out.println("Reporter::getPrintableActivityData theSql:"+theSql);
               ActivityRow ard = con.getActivityRowByUuid(activityQueries[i]);

               if ( ard != null)
               {
                   fields[0] = ard.getActivityName();
                   fields[1] = ard.getProcess();
                   fields[4] = null!=ard.getStartDate()?ard.getStartDate().toString():"";
                   fields[5] = null!=ard.getEndDate()?ard.getEndDate().toString():"";
                   fields[6] = ard.getOwner();
                   fields[7] = (new Boolean(ard.isActive())).toString().toUpperCase();
                   fields[8] = (new String( convertToUomString(ard.getWorkTime()) )).toString();
                   fields[9] = (new String( convertToUomString(ard.getWaitTime()) )).toString();
                   fields[10] = (new String( convertToUomString(ard.getDuration()) )).toString();
                   // The process active flag and reject count again come from the parent process
                   // found by the activity's oid.
                   ProcessRow prd=con.getProcessRow(ard.getOid());
                   fields[2]=(new Boolean(prd.isActive())).toString().toUpperCase();
                   fields[3]=(new Integer(prd.getNum_of_reject())).toString();
                   String data1 ="";
                   for (int j=0;j<fields.length;j++)
                   {
                      if (fields[j]!=null && fields[j]!="") fields[j].replace(',','.');
                      data1 = data1 +"<td> <font size='1' face='Arial'>"+fields[j]+"</font></td>";
                   }
                   data=data+"<tr>"+data1+"</tr>\n";
               }
           }
           catch(GalException ge)
           {
              ge.printStackTrace();
              // One failed lookup discards the whole page.
              return null;
           }
       }

       data=data+"</table><BR><BR>";

      return data;
    }

    /**
     * Get process data into a String in CSV format.
     * @param query the string containing process query.
     * @param rfcNos the string array containing process names.
      */
    public static String getProcessData(String query,String[] rfcNos)
    {
       // Returns CSV for the selected process names, or for all processes when the first entry is
       // the text "null". rfcNos needs at least one entry, because its first element is read
       // before any output.
       String data="";
      if (!"null".equals(rfcNos[0])) //specific processes were selected
        {

          String fields[] = new String[7];
          Vector prd = null;
          String theSql="";
          ProcessRow pr = null;
          // Header with 7 process columns followed by 10 activity columns. Each process line
          // continues with its activities on the same line.
          data="Process Name      , Template        ,Start Date          ,End Date            ,Elapsed Time     ,Rejects        ,Active ?,Activity Name, Process Name, Process is Active?, Reject Number, Start Date, End Date, Owner, Activity is Active?, Work Time, Wait Time\r\n";

         for ( int i = 0; i < rfcNos.length; i++ )
         {
           try
           {
              Reporter.initUom();
              AuditConnection con = new AuditConnection();

              if (IDBConstant.DB_DRIVER_NAME.indexOf("Oracle") > -1){
                  // A real name is matched with like, so % and _ in it act as SQL wildcards. A
                  // null or "null" entry runs the caller's query instead.
                  if (rfcNos[i] !=null && !rfcNos[i].equals("null")){
                      theSql   = " SELECT   uuid, oid, template, rfcno, startdate, enddate, duration, num_of_reject, active " +
                               "   FROM  ( SELECT  uuid, oid, template," +
                               " rfcno, startdate, enddate, " +
                               " ( CASE WHEN enddate IS NULL " +
                               "     THEN  (((TO_NUMBER(TO_CHAR(SYSDATE , 'J')) - " +
                               "TO_NUMBER(TO_CHAR(to_date(substr (startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss') , 'J')))*86400)" +
                               "+(TO_NUMBER(TO_CHAR(SYSDATE , 'SSSSS')) - " +
                               "TO_NUMBER(TO_CHAR(to_date(substr (startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss') , 'SSSSS')) " +
                               "- to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 ))" +
                               "      ELSE   duration " +
                               "  END )" +
                               "    as duration, num_of_reject, active FROM portal.process where rfcno like '"+quoteSql(rfcNos[i])+"' order by rfcno ) pp ";
                  }
                  else{ //Get all process from query
                     theSql = query;
                  }
              }
              else{
                 if (rfcNos[i] !=null && !rfcNos[i].equals("null")){
                     String whereClause= " where rfcno like '" + quoteSql(rfcNos[i])+ "'";
                     theSql = "SELECT  * " +
                                   " FROM (SELECT  uuid,oid,template,rfcno,startdate,enddate," +
                                   "(CASE WHEN enddate IS NULL THEN (DAYS((current timestamp - current timezone)) - DAYS(startdate)) * 86400 + " +
                                   "(MIDNIGHT_SECONDS(current timestamp - current timezone) - MIDNIGHT_SECONDS(startdate))  ELSE  duration END )  " +
                                   "as duration,num_of_reject,active  " +
                                   " FROM portal.process" + whereClause+" order by rfcno ) pp ";
                 }
                 else{ //Get all process from query
                   theSql = query;
                 }
              }

               System.out.println("Reporter::getPrintableProcessData theSql:"+theSql);
               prd = con.getProcessResult(theSql);

                 if (prd != null)
                 {
                   for (int j=0;j<prd.size();j++)
                   {
                     pr = (ProcessRow) prd.elementAt(j);
                     fields[0] = pr.getRfcNo();
                     fields[1] = pr.getTemplate();
                     fields[2] = (null!=pr.getStartDate()?pr.getStartDate().toString():"");
                     fields[3] = (null!=pr.getEndDate()?pr.getEndDate().toString():"");
                     fields[4] = (new String( convertToUomStringCSV(pr.getDuration()) )).toString();
                     fields[5]=(new Integer(pr.getNum_of_reject())).toString();
                     fields[6]=(new Boolean(pr.isActive())).toString().toUpperCase();
                     String data2="";
                    // Each of the 7 process fields is followed by a comma, so the first activity's
                    // columns continue straight after them.
                    for (int k=0;k<fields.length;k++)
                    {
                      if (fields[k]!=null && fields[k]!="") fields[k] = fields[k].replace(',','.');
                      data2=data2+fields[k]+",";
                    }
                    data=data+data2;

                   }
                }
            // Activities are listed only for a real name. queryActivityReports matches the process
            // exactly, while the process query used like.
            if (rfcNos[i]!=null && !rfcNos[i].equals("null")) //if we have a rfc
            {
               GalActivityReport acrd[] = queryActivityReports(rfcNos[i]);
               // The first activity continues the process line; later ones start with seven empty
               // columns so they sit under the activity headers. Example: two activities give the
               // process fields plus A1 on one line, then seven commas plus A2 on the next.
               for (int k=0;k<acrd.length;k++)
               {
                  if (k!=0) data=data+",,,,,,,";
                  // The process active flag and reject count come from pr, the last process row
                  // read in this method, and are written through String.valueOf, giving lower-case
                  // true or false. Work and wait times are the bean's CSV-formatted strings.
                  data=data+acrd[k].getActivityName()+","+rfcNos[i]+","+(pr == null ? "" : String.valueOf(pr.isActive()))+","+(pr == null ? "" : String.valueOf(pr.getNum_of_reject()))+","+acrd[k].getStartDate()+
                   ","+acrd[k].getEndDate()+","+acrd[k].getOwner()+","+acrd[k].getIsActive()+
                   ","+acrd[k].getWorkTime()+","+acrd[k].getWaitTime()+","+"\r\n";
               }
               // With no activities, ten empty columns close the line so it still ends with CRLF.
               if (acrd.length==0) data=data+",,,,,,,,,,\r\n";
            }
          }
          catch(GalException ge)
          {
             // A GalException for any name abandons the export and returns null.
             ge.printStackTrace();
             return null;
          }

        }

     }
     else
     {
          // All-process branch: the same 7 process columns with no activity part.
          String fields[] = new String[7];
          Vector prd = null;
          String theSql="";
          ProcessRow pr = null;
          data="Process Name      , Template        ,Start Date          ,End Date            ,Elapsed Time     ,Rejects        ,Active ?\r\n";
           try
           {
              Reporter.initUom();
              AuditConnection con = new AuditConnection();
              if (IDBConstant.DB_DRIVER_NAME.indexOf("Oracle") > -1){
                 theSql   = " SELECT   uuid, oid, template, rfcno, startdate, enddate, duration, num_of_reject, active " +
                               "  FROM  ( SELECT  uuid, oid, template," +
                               " rfcno, startdate, enddate, " +
                               " ( CASE WHEN enddate IS NULL " +
                               "     THEN  (((TO_NUMBER(TO_CHAR(SYSDATE , 'J')) - " +
                               "TO_NUMBER(TO_CHAR(to_date(substr (startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss') , 'J')))*86400)" +
                               "+(TO_NUMBER(TO_CHAR(SYSDATE , 'SSSSS')) - " +
                               "TO_NUMBER(TO_CHAR(to_date(substr (startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss') , 'SSSSS')) " +
                               "- to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 ))" +
                               "      ELSE   duration " +
                               "  END )" +
                               "    as duration, num_of_reject, active FROM portal.process where template like '%' order by rfcno) pp ";
              }
              else{
                  theSql = "SELECT  * " +
                                " FROM (SELECT  uuid,oid,template,rfcno,startdate,enddate," +
                                "(CASE WHEN enddate IS NULL THEN (DAYS((current timestamp - current timezone)) - DAYS(startdate)) * 86400 + " +
                                "(MIDNIGHT_SECONDS(current timestamp - current timezone) - MIDNIGHT_SECONDS(startdate))  ELSE  duration END )  " +
                                "as duration,num_of_reject,active  " +
                                " FROM portal.process where template like '%' order by rfcno) pp ";
              }

            // A non-empty query from the caller replaces the built statement; the built one is
            // only the default.
            if (query.equals("")) query=theSql;

           System.out.println("getProcessData >>>>>>>> sql:"+theSql);
           prd = con.getProcessResult(query);

           if (prd != null)
           {
              for (int i=0;i<prd.size();i++)
              {

                pr = (ProcessRow) prd.elementAt(i);
                fields[0] = pr.getRfcNo();
                fields[1] = pr.getTemplate();
                fields[2] = (null!=pr.getStartDate()?pr.getStartDate().toString():"");
                fields[3] = (null!=pr.getEndDate()?pr.getEndDate().toString():"");
                fields[4] = (new String( convertToUomStringCSV(pr.getDuration()) )).toString();
                fields[5] =(new Integer(pr.getNum_of_reject())).toString();
                fields[6] =(new Boolean(pr.isActive())).toString().toUpperCase();

                 for (int j=0;j<fields.length ;j++)
                {
                  if (fields[j]!=null && fields[j]!="") fields[j] = fields[j].replace(',','.');
                  if (j<fields.length-1) data=data+fields[j]+",";
                  else data=data+fields[j];
                }

                data=data+"\r\n";

             }
           }
          }
          catch(GalException ge)
          {
             // In this branch a GalException is only printed, and the text built so far is
             // returned.
             ge.printStackTrace();
          }
       }

    return data;
}

    /**
     * Get process data into a String in HTML format.
     * @param query the string containing process query.
     * @param rfcNos the string array containing process names.
      */
     public static String getPrintableProcessData(String query, String[] rfcNos)
     {
      // HTML version of the per-name CSV: for each entry, a process table and, for a real name, an
      // activities table. Every entry gets its own heading, including entries that run the
      // caller's query.
      String fields[] = new String[7];
      Vector prd = null;
      String theSql="";
      ProcessRow pr = null;
       Calendar now = Calendar.getInstance();
       String data="<title>Process Reports</title><P align='center'><B><FONT size='6' color='#0000a0' face='Arial'>Process Reports</FONT></B><BR></P>";
       data= data + "<B> <U>Generated on:</U></B>&nbsp;&nbsp;" + now.getTime() + "<BR>";

       for ( int i = 0; i < rfcNos.length; i++ )
       {
       data=data+"<P align='center'><B><FONT size='4' color='#0000a0' face='Arial'>Process Report</FONT></B><BR></P>";

       data = data + "<table border='1'><th><tr bgcolor='000080' align='center'><td><b><font FACE='Arial' COLOR='white'>Process Name</font></b></td><td><b><font FACE='Arial' COLOR='white'>Template</font></b></td><td><b><font FACE='Arial' COLOR='white'>Start Date</font></b></td><td><b><font FACE='Arial' COLOR='white'>End Date</font></b></td><td><b><font FACE='Arial' COLOR='white'>Elapsed Time</font></b></td><td><b><font FACE='Arial' COLOR='white'>Reject Number</font></b></td><td><b><font FACE='Arial' COLOR='white'>Process is Active?</font></b></td></tr></th>";

           try
           {
              Reporter.initUom();
              AuditConnection con = new AuditConnection();

              if (IDBConstant.DB_DRIVER_NAME.indexOf("Oracle") > -1){
                 // Same SQL choice as getProcessData: like on rfcno for a real name, and the
                 // caller's query for a null or "null" entry.
                 if (rfcNos[i] !=null && !rfcNos[i].equals("null")){
                      theSql   = " SELECT   uuid, oid, template, rfcno, startdate, enddate, duration, num_of_reject, active " +
                               "   FROM  ( SELECT  uuid, oid, template," +
                               " rfcno, startdate, enddate, " +
                               " ( CASE WHEN enddate IS NULL " +
                               "     THEN  (((TO_NUMBER(TO_CHAR(SYSDATE , 'J')) - " +
                               "TO_NUMBER(TO_CHAR(to_date(substr (startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss') , 'J')))*86400)" +
                               "+(TO_NUMBER(TO_CHAR(SYSDATE , 'SSSSS')) - " +
                               "TO_NUMBER(TO_CHAR(to_date(substr (startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss') , 'SSSSS')) " +
                               "- to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 ))" +
                               "      ELSE   duration " +
                               "  END )" +
                               "    as duration, num_of_reject, active FROM portal.process where rfcno like '"+quoteSql(rfcNos[i])+"' order by rfcno ) pp ";
                  }
                  else{ //Get all process from query
                     theSql = query;
                  }
              }
              else{
                 if (rfcNos[i] !=null && !rfcNos[i].equals("null")){
                     String whereClause= " where rfcno like '" + quoteSql(rfcNos[i])+ "'";
                     theSql = "SELECT  * " +
                                   " FROM (SELECT  uuid,oid,template,rfcno,startdate,enddate," +
                                   "(CASE WHEN enddate IS NULL THEN (DAYS((current timestamp - current timezone)) - DAYS(startdate)) * 86400 + " +
                                   "(MIDNIGHT_SECONDS(current timestamp - current timezone) - MIDNIGHT_SECONDS(startdate))  ELSE  duration END )  " +
                                   "as duration,num_of_reject,active  " +
                                   " FROM portal.process" + whereClause+" order by rfcno ) pp ";
                 }
                 else{ //Get all process from query
                   theSql = query;
                 }
              }

               System.out.println("Reporter::getPrintableProcessData theSql:"+theSql);
               prd = con.getProcessResult(theSql);

                 if (prd != null)
                 {
                   for (int j=0;j<prd.size();j++)
                   {
                     pr = (ProcessRow) prd.elementAt(j);
                     fields[0] = pr.getRfcNo();
                     fields[1] = pr.getTemplate();
                     fields[2] = null!=pr.getStartDate()?pr.getStartDate().toString():"";
                     fields[3] = null!=pr.getEndDate()?pr.getEndDate().toString():"";
                     // Elapsed time uses the grouped converter, unlike the CSV export.
                     fields[4] = (new String( convertToUomString(pr.getDuration()) )).toString();
                     fields[5]=(new Integer(pr.getNum_of_reject())).toString();
                     fields[6]=(new Boolean(pr.isActive())).toString().toUpperCase();
                  String data1 ="";
                  for (int k=0;k<fields.length ;k++)
                  {
                    if (fields[k]!=null && fields[k]!="") fields[k].replace(',','.');
                    data1 = data1 + "<td> <font size='1' face='Arial'>"+fields[k]+"</font></td>";

                  }
                  data=data+"<tr>"+data1+"</tr>\n";

               }
            }
            // Closes the process table; an activities table that follows is closed by the tag
            // appended after the try block.
            data=data+"</table>";
            if (rfcNos[i]!=null && !rfcNos[i].equals("null")) //if we have a rfc
            {
               // Activity rows reuse pr, the last process row read, for the active flag and reject
               // count cells.
               GalActivityReport acrd[] = queryActivityReports(rfcNos[i]);
               data =data+ "<P align='center'><B><FONT size='4' color='#0000a0' face='Arial'>Activities Details</FONT></B><BR></P>\n";
               data=data+"<table border='1'><th><tr bgcolor='000080' align='center'><td><b><font FACE='Arial' COLOR='white'>Activity Name</font></b></td><td><b><font FACE='Arial' COLOR='white'>Process Name</font></b></td><td><b><font FACE='Arial' COLOR='white'>Process is Active?</font></b></td><td><b><font FACE='Arial' COLOR='white'>Reject Number</font></b></td><td><b><font FACE='Arial' COLOR='white'>Start Date</font></b></td><td><b><font FACE='Arial' COLOR='white'>End Date</font></b></td><td><b><font FACE='Arial' COLOR='white'>Owner</font></b></td><td><b><font FACE='Arial' COLOR='white'>Activity is Active?</font></b></td><td><b><font FACE='Arial' COLOR='white'>Work Time</font></b></td><td><b><font FACE='Arial' COLOR='white'>Wait Time</font></b></td></tr></th>\n";
               for (int k=0;k<acrd.length;k++)
               {
                  data=data+"<tr><td><font size='1' face='Arial'>"+acrd[k].getActivityName()+"</font></td>"+
                  "<td><font size='1' face='Arial'>"+rfcNos[i]+"</font></td>"+
                  "<td><font size='1' face='Arial'>"+(pr == null ? "" : String.valueOf(pr.isActive()))+"</font></td>"+
                  "<td><font size='1' face='Arial'>"+(pr == null ? "" : String.valueOf(pr.getNum_of_reject()))+"</font></td>"+
                  "<td><font size='1' face='Arial'>"+acrd[k].getStartDate()+"</font></td>"+
                  "<td><font size='1' face='Arial'>"+acrd[k].getEndDate()+"</font></td>"+
                  "<td><font size='1' face='Arial'>"+acrd[k].getOwner()+"</font></td>"+
                  "<td><font size='1' face='Arial'>"+acrd[k].getIsActive()+"</font></td>"+
                  "<td><font size='1' face='Arial'>"+acrd[k].getWorkTime()+"</font></td>"+
                  "<td><font size='1' face='Arial'>"+acrd[k].getWaitTime()+"</font></td>"+
                   "</tr>\n";

               }
            }
          }
          catch(GalException ge)
          {
             ge.printStackTrace();
             return null;
          }
          data=data+"</table><BR><BR>";
       }
          return data;


}

    /**
     * Get process statistics data into a String in HTML graph format.
     * @param template the string containing template.
      */
     public static String getPrintableProcessStatisticsData(String template)
     {
        String data="";
      // Builds an HTML page with two tables of three rows and five values each, averages first and
      // totals second, from the 30 slots of getProcessStatistics.
      String[] stats = getProcessStatistics(template);
      if (stats == null)
      {
          // With no statistics, every slot becomes an empty string so the page still renders, with
          // blank cells.
          stats = new String[30];
          Arrays.fill(stats, "");
      }
      Calendar now = Calendar.getInstance();
      // The template goes through escapeHtml so markup characters in it are shown as text in the
      // heading.
      data="<title>Process Statistics</title>"+
                    "<P align='center'><B><FONT size='4' color='#0000a0' face='Arial'>Process Statistics Report for "+escapeHtml(template)+
                    " Template </FONT></B><BR></P>";
       data= data + "<B> <U>Generated on:</U></B>&nbsp;&nbsp;" + now.getTime() + "<BR>";
      // Rows take the slots in order: Completed 0-4, In Progress 5-9 and Total 10-14 in the first
      // table, then 15-19, 20-24 and 25-29 in the second. Each row reads count, rejects, wait,
      // work, elapsed.
      data=data+
      "<BODY><P></P>" +
      "<P><B><FONT size='4' color='#0000a0' face='Arial'>AVERAGES</FONT></B></P>" +
        "<TABLE border='1'><TBODY><TR><TD></TD>" +
          "<TD bgcolor='#0000a0'><B><FONT size='3' color='white' face='Arial'>Number</FONT></B></TD>" +
          "<TD bgcolor='#0000a0'><B><FONT size='3' color='white' face='Arial'>Rejects</FONT></B></TD>" +
          "<TD bgcolor='#0000a0'><B><FONT size='3' color='white' face='Arial'>Wait Time</FONT></B></TD>" +
          "<TD bgcolor='#0000a0'><B><FONT size='3' color='white' face='Arial'>Work Time</FONT></B></TD>" +
          "<TD bgcolor='#0000a0'><B><FONT size='3' color='white' face='Arial'>Elapsed Time</FONT></B></TD>" +
        "</TR><TR>" +
          "<TD><FONT face='Arial'><B>Completed</B></FONT></TD>" +
          "<TD>"+stats[0]+"</TD>" +
          "<TD>"+stats[1]+"</TD>" +
          "<TD>"+stats[2]+"</TD>" +
          "<TD>"+stats[3]+"</TD>" +
          "<TD>"+stats[4]+"</TD>" +
        "</TR><TR>" +
           "<TD><FONT face='Arial'><B>In&nbsp;Progress</B></FONT></TD>" +
          "<TD>"+stats[5]+"</TD>" +
          "<TD>"+stats[6]+"</TD>" +
          "<TD>"+stats[7]+"</TD>" +
          "<TD>"+stats[8]+"</TD>" +
          "<TD>"+stats[9]+"</TD>" +
        "</TR><TR>" +
          "<TD><FONT face='Arial'><B>Total</B></FONT></TD>" +
          "<TD>"+stats[10]+"</TD>" +
          "<TD>"+stats[11]+"</TD>" +
          "<TD>"+stats[12]+"</TD>" +
          "<TD>"+stats[13]+"</TD>" +
          "<TD>"+stats[14]+"</TD>" +
        "</TR></TBODY></TABLE>" +
        "<P><BR></P>" +
        "<P><B><FONT size='4' color='#0000a0' face='Arial'>RAW</FONT></B></P>" +
        "<TABLE border='1'><TBODY><TR><TD></TD>" +
          "<TD bgcolor='#0000a0'><B><FONT size='3' color='#ffffff' face='Arial'>Number</FONT></B></TD>" +
          "<TD bgcolor='#0000a0'><B><FONT size='3' color='#ffffff' face='Arial'>Rejects</FONT></B></TD>" +
          "<TD bgcolor='#0000a0'><B><FONT size='3' color='#ffffff' face='Arial'>Wait Time</FONT></B></TD>" +
          "<TD bgcolor='#0000a0'><B><FONT size='3' color='#ffffff' face='Arial'>Work Time</FONT></B></TD>" +
          "<TD bgcolor='#0000a0'><B><FONT size='3' color='#ffffff' face='Arial'>Elapsed Time</FONT></B></TD>" +
        "</TR><TR>" +
          "<TD><FONT face='Arial'><B>Completed</B></FONT></TD>" +
          "<TD>"+stats[15]+"</TD>" +
          "<TD>"+stats[16]+"</TD>" +
          "<TD>"+stats[17]+"</TD>" +
          "<TD>"+stats[18]+"</TD>" +
          "<TD>"+stats[19]+"</TD>" +
        "</TR><TR>" +
          "<TD><FONT face='Arial'><B>In&nbsp;Progress</B></FONT></TD>" +
          "<TD>"+stats[20]+"</TD>" +
          "<TD>"+stats[21]+"</TD>" +
          "<TD>"+stats[22]+"</TD>" +
          "<TD>"+stats[23]+"</TD>" +
          "<TD>"+stats[24]+"</TD>" +
        "</TR><TR><TD><FONT face='Arial'><B>Total</B></FONT></TD>" +
          "<TD>"+stats[25]+"</TD>" +
          "<TD>"+stats[26]+"</TD>" +
          "<TD>"+stats[27]+"</TD>" +
          "<TD>"+stats[28]+"</TD>" +
          "<TD>"+stats[29]+"</TD>" +
        "</TR></TBODY></TABLE><P></P>" +
      "</BODY>";

      return data;


    }

     /**
      * Get userworkload data into a String in CSV format.
      * @param userQueries the string array containing User Ids.
      */
     public static String getUserWorkloadData(String[] userQueries)
     {
       // Seven slots per row: template, process rfcno, activity, work, wait, duration and a
       // completed flag. The user column is written separately before them.
       String fields[] = new String[7];
       String theSql="";
       String data="User ID	, Process Template      , Process        , Activity        ,Work Time          ,Wait Time            ,Duration,Completed ?\r\n";


       // Each entry is matched with like against owner, so % in it can select several owners.
       // Every matching row still carries the entry text in the user column.
       for ( int i = 0; i < userQueries.length; i++ )
       {
           try
           {
               Reporter.initUom();
               AuditConnection con = new AuditConnection();

               // Both dialects join each work item to its process on oid, filter by owner and
               // order by oid. They use the same day-and-seconds elapsed arithmetic as
               // getProcessStatistics.
               if (IDBConstant.DB_DRIVER_NAME.indexOf("Oracle") > -1) {
                   StringBuffer sb = new StringBuffer();
                   sb.append("select ");
                   sb.append(" uuid, oid, activity_name, startdate, enddate, duration, owner, active, waittime, worktime ");
                   sb.append(" ,template, rfcno from (select  portal.userworklist.uuid as uuid, portal.userworklist.owner as owner, portal.userworklist.oid, ");
                   sb.append("portal.process.template as template, portal.process.rfcno as rfcno, ");
                   sb.append("portal.userworklist.activity_name as activity_name,");
                   // When waittime is null, the seconds elapsed since startdate are reported in
                   // its place.
                   sb.append("(CASE WHEN portal.userworklist.waittime IS NULL ");
                   sb.append("THEN ");
                   sb.append("(((TO_NUMBER(TO_CHAR(SYSDATE, 'J')) - " +
                           "TO_NUMBER(TO_CHAR(to_date(substr (portal.userworklist.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'J')))*86400) " +
                           "+" +
                           "(TO_NUMBER(TO_CHAR(SYSDATE, 'SSSSS')) - " +
                           "TO_NUMBER(TO_CHAR(to_date(substr (portal.userworklist.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'SSSSS')) " +
                           "- to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 )) ");
                   sb.append("ELSE  portal.userworklist.waittime ");
                   sb.append("END )  ");
                   sb.append("as waittime, portal.userworklist.worktime as worktime, portal.userworklist.active as active, portal.userworklist.startdate as startdate, portal.userworklist.enddate as enddate,");
                   // In the same way, a null enddate reports the elapsed seconds instead of the
                   // stored duration.
                   sb.append("(CASE WHEN portal.userworklist.enddate IS NULL ");
                   sb.append("THEN ");
                   sb.append("(((TO_NUMBER(TO_CHAR(SYSDATE, 'J')) - " +
                                  "TO_NUMBER(TO_CHAR(to_date(substr (portal.userworklist.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'J')))*86400) " +
                                  "+ (TO_NUMBER(TO_CHAR(SYSDATE, 'SSSSS')) - " +
                                  "TO_NUMBER(TO_CHAR(to_date(substr (portal.userworklist.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'SSSSS')) " +
                                  "- to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 )) ");
                   sb.append("ELSE  portal.userworklist.duration ");
                   sb.append("END )  ");
                   sb.append("as duration  from  portal.process   ,portal.userworklist where portal.process.oid = portal.userworklist.oid and portal.userworklist.owner like '"+quoteSql(userQueries[i])+"' order by portal.userworklist.oid ) result");
                   theSql = sb.toString();
               }
               else{
                   theSql = "SELECT uuid,owner,oid,template,rfcno,activity_name,waittime,worktime,active,startdate,enddate,duration " +
                                   "from (select  portal.userworklist.uuid ,portal.userworklist.owner ,portal.userworklist.oid ,portal.process.template ,portal.process.rfcno ," +
                                   "portal.userworklist.activity_name " +
                                   ",(CASE WHEN portal.userworklist.waittime IS NULL THEN (DAYS((current timestamp - current timezone)) - DAYS(portal.userworklist.startdate)) * 86400 + " +
                                   "(MIDNIGHT_SECONDS(current timestamp - current timezone) - MIDNIGHT_SECONDS(portal.userworklist.startdate))  ELSE  portal.userworklist.waittime END )  " +
                                   "as waittime " +
                                   ",portal.userworklist.worktime ,portal.userworklist.active ,portal.userworklist.startdate ,portal.userworklist.enddate " +
                                   "	,(CASE WHEN portal.userworklist.enddate IS NULL THEN (DAYS((current timestamp - current timezone)) - DAYS(portal.userworklist.startdate)) * 86400 + " +
                                   "(MIDNIGHT_SECONDS(current timestamp - current timezone) - MIDNIGHT_SECONDS(portal.userworklist.startdate))  ELSE  portal.userworklist.duration END )  " +
                                   "as duration " +
                                   "from  portal.process,portal.userworklist " +
                                   "where portal.process.oid = portal.userworklist.oid and portal.userworklist.owner like '"+quoteSql(userQueries[i])+"' " +
                                   "order by oid) as result ";
               }

               System.out.println("Reporter::getUserWorkloadData, sql ="+theSql);
               ArrayList lResults = con.getUserWIActivityResult( theSql );

                  if ( lResults != null)
                  {
                      for (int j=0;j<lResults.size();j++)
                      {
                        UserActivityRow   ard = (UserActivityRow) lResults.get(j);
                        fields[0] = ard.getTemplate();
                            fields[1] = ard.getRfcno();
                              fields[2] = ard.getActivityName();
                              fields[3] = (new String( convertToUomStringCSV(ard.getWorkTime()) )).toString();
                              fields[4] = (new String( convertToUomStringCSV(ard.getWaitTime()) )).toString();
                              fields[5] = (new String( convertToUomStringCSV(ard.getDuration()) )).toString();
                              // Completed ? is the negation of isActive, so an active item prints
                              // FALSE.
                              fields[6] = (new Boolean(!ard.isActive())).toString().toUpperCase();


                        // The user column comes before the field loop, so each row has 8 columns,
                        // matching the header.
                        data = data + userQueries[i]+",";

                      for (int k=0;k<fields.length;k++)
                      {

                        if (fields[k]!=null && fields[k]!="") fields[k] = fields[k].replace(',','.');
                        if (k<fields.length-1) data=data+fields[k]+",";
                        else data=data+fields[k];
                      }
                      data=data+"\r\n";
                   }


               }
           }
           catch(GalException ge)
           {
             // A GalException for one user is printed and skipped; the remaining users are still
             // exported.
             ge.printStackTrace();
           }
         }

      return data;
    }

   /**
    * Get userworkload data into a String in HTML format.
    * @param userQueries the string array containing User Ids.
     */
  public static String getPrintableUserWorkloadData(String[] userQueries)
  {
    // HTML version of getUserWorkloadData: one headed table per entry, with grouped, pre-rounded
    // times from convertToUomString.
    String fields[] = new String[7];
    String theSql="";
        Calendar now = Calendar.getInstance();
    String data="<title>UserWorkload Reports</title><P align='center'><B><FONT size='6' color='#0000a0' face='Arial'>UserWorkload Reports</FONT></B><BR></P>";
       data= data + "<B> <U>Generated on:</U></B>&nbsp;&nbsp;" + now.getTime() + "<BR><BR>";

    for ( int i = 0; i < userQueries.length; i++ )
    {
        try
        {
          if (userQueries[i] !=null && userQueries[i]!="null" && userQueries[i]!="" )
          {
            // The user entry goes through escapeHtml before it is placed in the heading.
            data = data + "<B> <U>User:</U></B>&nbsp;&nbsp;" + escapeHtml(userQueries[i]) + "<BR>";
                    data =  data +"<table border='1'><th><tr bgcolor='000080' align='center'><td><b><font FACE='Arial' COLOR='white'>Process Template</font></b></td><td><b><font FACE='Arial' COLOR='white'>Process Name</font></b></td><td><b><font FACE='Arial' COLOR='white'>Activity Name</font></b></td><td><b><font FACE='Arial' COLOR='white'>Work Time</font></b></td><td><b><font FACE='Arial' COLOR='white'>Wait Time</font></b></td><td><b><font FACE='Arial' COLOR='white'>Duration</font></b></td><td><b><font FACE='Arial' COLOR='white'>Completed ?</font></b></td></tr></th>";

            AuditConnection con = new AuditConnection();

            if (IDBConstant.DB_DRIVER_NAME.indexOf("Oracle") > -1) {
                StringBuffer sb = new StringBuffer();
                sb.append(" select ");
                sb.append(" uuid, oid, activity_name, startdate, enddate, duration, owner, active, waittime, worktime ");
                sb.append(" , template, rfcno from");
                // Unlike the CSV version, the inner select names owner, template, rfcno and
                // activity_name without table prefixes.
                sb.append(" (select  portal.userworklist.uuid, owner, portal.userworklist.oid, template, rfcno, activity_name,");
                sb.append(" (CASE WHEN portal.userworklist.waittime IS NULL ");
                sb.append("     THEN ");
                sb.append("         (((TO_NUMBER(TO_CHAR(SYSDATE, 'J')) - " +
                        "TO_NUMBER(TO_CHAR(to_date(substr (portal.userworklist.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'J')))*86400) " +
                        "+" +
                        "(TO_NUMBER(TO_CHAR(SYSDATE, 'SSSSS')) - " +
                        "TO_NUMBER(TO_CHAR(to_date(substr (portal.userworklist.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'SSSSS')) " +
                        "- to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 ))  ");
                sb.append("     ELSE  portal.userworklist.waittime ");
                sb.append(" END )  ");
                sb.append(" as waittime, portal.userworklist.worktime as worktime, portal.userworklist.active as active, portal.userworklist.startdate as startdate, portal.userworklist.enddate as enddate, ");
                sb.append(" (CASE WHEN portal.userworklist.enddate IS NULL ");
                sb.append("     THEN ");
                sb.append("         (((TO_NUMBER(TO_CHAR(SYSDATE, 'J')) - " +
                                "TO_NUMBER(TO_CHAR(to_date(substr (portal.userworklist.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'J')))*86400) " +
                                "+ (TO_NUMBER(TO_CHAR(SYSDATE, 'SSSSS')) - " +
                                "TO_NUMBER(TO_CHAR(to_date(substr (portal.userworklist.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'SSSSS')) " +
                                "- to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 )) ");
                sb.append("     ELSE  portal.userworklist.duration ");
                sb.append(" END )  ");
                sb.append(" as duration  from  portal.process, portal.userworklist where portal.process.oid = portal.userworklist.oid  and portal.userworklist.owner like '"+quoteSql(userQueries[i])+"' order by portal.userworklist.oid ) result");
                theSql = sb.toString();
            }
            else{
            theSql = "SELECT  uuid, oid, activity_name, startdate, enddate, duration, owner, active, waittime, worktime " +
                            " ,template ,rfcno from (select  portal.userworklist.uuid ,portal.userworklist.owner ,portal.userworklist.oid ,portal.process.template ," +
                            "portal.process.rfcno ,portal.userworklist.activity_name" +
                            " ,(CASE WHEN portal.userworklist.waittime IS NULL THEN (DAYS((current timestamp - current timezone)) - DAYS(portal.userworklist.startdate)) * 86400 + " +
                            "(MIDNIGHT_SECONDS(current timestamp - current timezone) - MIDNIGHT_SECONDS(portal.userworklist.startdate))  ELSE  portal.userworklist.waittime END )  " +
                            "as waittime ,portal.userworklist.worktime ,portal.userworklist.active ,portal.userworklist.startdate " +
                            ",portal.userworklist.enddate " +
                            "	,(CASE WHEN portal.userworklist.enddate IS NULL THEN (DAYS((current timestamp - current timezone)) - DAYS(portal.userworklist.startdate)) * 86400 + " +
                            "(MIDNIGHT_SECONDS(current timestamp - current timezone) - MIDNIGHT_SECONDS(portal.userworklist.startdate))  ELSE  portal.userworklist.duration END )  " +
                            "as duration " +
                            "from  portal.process,portal.userworklist " +
                            "where portal.process.oid = portal.userworklist.oid and portal.userworklist.owner like '"+quoteSql(userQueries[i])+"' " +
                            "order by oid) as result ";
            }

            System.out.println("Reporter::getPrintableUserWorkloadData, sql =" + theSql );

            ArrayList   lResults = con.getUserWIActivityResult( theSql );

            if ( lResults != null)
            {
                for (int j=0;j<lResults.size();j++)
                {
                  UserActivityRow   ard = (UserActivityRow) lResults.get(j);
                  fields[0] = ard.getTemplate();
                      fields[1] = ard.getRfcno();
                        fields[2] = ard.getActivityName();
                        fields[3] = (new String( convertToUomString(ard.getWorkTime()) )).toString();
                        fields[4] = (new String( convertToUomString(ard.getWaitTime()) )).toString();
                        fields[5] = (new String( convertToUomString(ard.getDuration()) )).toString();
                        // As in the CSV version, the completed column is the negation of isActive.
                        fields[6] = (new Boolean(!ard.isActive())).toString().toUpperCase();

               String data1 ="";
                for (int k=0;k<fields.length;k++)
                {
                  if (fields[k]!=null && fields[k]!="") fields[k].replace(',','.');
                      data1 = data1 + "<td> <font size='1' face='Arial'>"+fields[k]+"</font></td>";
                }
                data =  data + ("<tr>"+data1+"</tr>\n");

                }

             }
          }
        }
        catch(GalException ge)
        {
          // Here a GalException abandons the whole page with null, unlike the CSV export, which
          // continues with the next user.
          ge.printStackTrace();
        return null;
        }

        data=data+("</table><BR><BR>");
    }

    return data;
  }

  public static void main(String[] args) {

  }

  /**
   * Sorts a list of process rows by duration in ascending order.
   * @param prd List with process rows; emptied by the sort.
   * @return Vector.
   */
 public static Vector sortProcessResultsAsc(List prd)
 {
    // Selection sort by duration: each pass scans the remaining rows for the smallest value and
    // moves it to the result, so the input list ends empty. The strict < keeps the earliest of
    // equal durations, so [5, 2, 2, 7] yields the first 2, the second 2, then 5 and 7. The list
    // must be non-empty, since get(0) is read before the loop.
    Vector prdSorted = new Vector();
    String attval = String.valueOf(((ProcessRow)prd.get(0)).getDuration());
    ProcessRow min = null;

    while(prd.size()>0)
    {
        min = (ProcessRow) prd.get(0);
        attval = String.valueOf(min.getDuration());

        // The duration goes through String.valueOf and parseDouble, which gives back the same
        // numeric value for the comparison.
        double dbl_tmp_min = Double.parseDouble(attval);
        int minpos = 0;

        for (int i=0;i<prd.size();i++)
        {
          ProcessRow prd_temp = (ProcessRow) prd.get(i);

          attval = String.valueOf(prd_temp.getDuration());

          double dbl_tmp_prd = Double.parseDouble(attval);

          if (dbl_tmp_prd<dbl_tmp_min)
          {
            dbl_tmp_min = dbl_tmp_prd;
                  minpos = i;
          }
        }
          // Removing the chosen row shifts later rows left, and the next pass rescans from index
          // 0.
          prdSorted.add(prd.get(minpos));
          prd.remove(minpos);
    }

    return prdSorted;
 }

  /**
   * Sorts a list of process rows by duration in descending order.
   * @param prd List with process rows; emptied by the sort.
   * @return Vector.
   */
  public static Vector sortProcessResultsDesc(List prd)
  {
      // Mirror of the ascending sort using strict >, so the first of equal maximums is taken
      // first; e.g. [5, 2, 7, 7] yields the first 7, the second 7, then 5 and 2.
      Vector prdSorted = new Vector();
      String attval = String.valueOf(((ProcessRow)prd.get(0)).getDuration());
      ProcessRow max = null;

      while(prd.size()>0)
      {
        max = (ProcessRow) prd.get(0);
        attval = String.valueOf(max.getDuration());

          double dbl_tmp_max = Double.parseDouble(attval);
        int maxpos = 0;

        for (int i=0;i<prd.size();i++)
        {
          ProcessRow prd_temp = (ProcessRow) prd.get(i);

          attval = String.valueOf(prd_temp.getDuration());

          double dbl_tmp_prd = Double.parseDouble(attval);

          if (dbl_tmp_prd>dbl_tmp_max)
          {
            dbl_tmp_max = dbl_tmp_prd;
                  maxpos = i;
          }
        }

        prdSorted.add(prd.get(maxpos));
        prd.remove(maxpos);

      }
    return prdSorted;
  }

  /**
   * Sorts a list of user activity rows in ascending order.
   * @param ard List with user activity rows; emptied by the sort.
   * @param attributeToSort "duration", "workTime" or "waitTime".
   * @return ArrayList.
   */
  public static ArrayList sortUserResultsAsc(List ard,String attributeToSort)
  {
      // Selection sort on duration, workTime or waitTime, named case-sensitively by
      // attributeToSort; the input list is emptied into the result. Only these three names are
      // handled: with any other, attval is never set from a row and parseDouble rejects it with
      // NumberFormatException.
      ArrayList ardSorted = new ArrayList();
    String attval = "";
    if (attributeToSort.equals("duration")) attval = String.valueOf(((UserActivityRow)ard.get(0)).getDuration());
        if (attributeToSort.equals("workTime")) attval = String.valueOf(((UserActivityRow)ard.get(0)).getWorkTime());
        if (attributeToSort.equals("waitTime")) attval = String.valueOf(((UserActivityRow)ard.get(0)).getWaitTime());
        double dbl_tmp_min = 0;
        int minpos = 0;
        while(ard.size()>0)
        {
                 // Each pass takes the first remaining row's value as the current minimum.
                 if (attributeToSort.equals("duration")) dbl_tmp_min = Double.parseDouble(String.valueOf(((UserActivityRow)ard.get(0)).getDuration()));
                 if (attributeToSort.equals("workTime")) dbl_tmp_min = Double.parseDouble(String.valueOf(((UserActivityRow)ard.get(0)).getWorkTime()));
                 if (attributeToSort.equals("waitTime")) dbl_tmp_min = Double.parseDouble(String.valueOf(((UserActivityRow)ard.get(0)).getWaitTime()));
                minpos = 0;

                for (int i=0;i<ard.size();i++)
                {
                    UserActivityRow ard_temp = (UserActivityRow) ard.get(i);

                    if (attributeToSort.equals("duration")) attval = String.valueOf(ard_temp.getDuration());
                        if (attributeToSort.equals("workTime")) attval = String.valueOf(ard_temp.getWorkTime());
                        if (attributeToSort.equals("waitTime")) attval = String.valueOf(ard_temp.getWaitTime());
                        double dbl_tmp_ard = Double.parseDouble(attval);

                        if (dbl_tmp_ard < dbl_tmp_min)
                        {
                                dbl_tmp_min = dbl_tmp_ard;
                                minpos = i;
                        }
                }
                ardSorted.add(ard.get(minpos));
                ard.remove(minpos);

        }

    return ardSorted;
  }

  /**
   * Sorts a list of user activity rows in descending order.
   * @param ard List with user activity rows; emptied by the sort.
   * @param attributeToSort "duration", "workTime" or "waitTime".
   * @return ArrayList.
   */
  public static ArrayList sortUserResultsDesc(List ard,String attributeToSort)
  {
      // Descending mirror with the same attribute choice; the strict > means equal values keep
      // their input order.
      ArrayList ardSorted = new ArrayList();
    String attval = "";
    if (attributeToSort.equals("duration")) attval = String.valueOf(((UserActivityRow)ard.get(0)).getDuration());
        if (attributeToSort.equals("workTime")) attval = String.valueOf(((UserActivityRow)ard.get(0)).getWorkTime());
        if (attributeToSort.equals("waitTime")) attval = String.valueOf(((UserActivityRow)ard.get(0)).getWaitTime());

        double dbl_tmp_max = 0;
        int maxpos = 0;

        while(ard.size()>0)
        {
                 if (attributeToSort.equals("duration")) dbl_tmp_max = Double.parseDouble(String.valueOf(((UserActivityRow)ard.get(0)).getDuration()));
                 if (attributeToSort.equals("workTime")) dbl_tmp_max = Double.parseDouble(String.valueOf(((UserActivityRow)ard.get(0)).getWorkTime()));
                 if (attributeToSort.equals("waitTime")) dbl_tmp_max = Double.parseDouble(String.valueOf(((UserActivityRow)ard.get(0)).getWaitTime()));
                maxpos = 0;

                for (int i=0;i<ard.size();i++)
                {
                    UserActivityRow ard_temp = (UserActivityRow) ard.get(i);

                    if (attributeToSort.equals("duration")) attval = String.valueOf(ard_temp.getDuration());
                        if (attributeToSort.equals("workTime")) attval = String.valueOf(ard_temp.getWorkTime());
                        if (attributeToSort.equals("waitTime")) attval = String.valueOf(ard_temp.getWaitTime());
                        double dbl_tmp_ard = Double.parseDouble(attval);

                        if (dbl_tmp_ard > dbl_tmp_max)
                        {
                            dbl_tmp_max = dbl_tmp_ard;
                            maxpos = i;
                        }
                }

                ardSorted.add(ard.get(maxpos));
                ard.remove(maxpos);

        }

    return ardSorted;
  }

  /**
   * Get process comparison data into a HTML File.
   * @param serverName prefix of the chart library archives.
   * @param realName prefix of the application archives, also used as applet codebase.
   * @param processOids the string array containing process oids.
   */
    public static String getPrintableProcesscomparison(String serverName,String realName,String[] processOids)
    {
        // Builds an HTML page holding an applet for the process comparison chart. It writes one
        // group of parameters per oid (duration, wait and work in seconds, plus a label), followed
        // by the session locale, the oid count and the configured unit. Returns null if anything
        // throws.
        try {
            String data="";
            Calendar now = Calendar.getInstance();
            data="<title>Process Reports Comparison</title><P align='center'><B><FONT size='4' color='#0000a0' face='Arial'>"+
                          "Process Reports Comparison" +
                          "</FONT></B><BR></P><B> <U>Generated on:</U></B>&nbsp;&nbsp;" + now.getTime() + "<BR>";
            data=data+"<BODY><P></P>";

            String dbName = "";

              // Comma-separated archive list: two chart archives prefixed with serverName, then a
              // driver archive and two application archives prefixed with realName.
              String archive =  serverName+ "jviewschart65.jar, "
                                        + "jviewsframework65.jar, ";

              // Only the driver archive differs between the branches; the two application archives
              // are the same.
              if (IDBConstant.DB_DRIVER_NAME.indexOf("Oracle") > -1) //for Oracle
              {
                  dbName = "classes12.jar";
                  archive =  archive + realName + dbName + ",";
                  dbName = "LCAJGalEpm.jar";
                  archive =  archive + realName + dbName + ",";
                  dbName = "LCAJGalEpmGraphApplets.jar";
                  archive =  archive + realName + dbName;

              }
              else  //for DB2
              {
                  dbName = "db2java.zip";
                  archive =  archive + realName + dbName + ",";
                  dbName = "LCAJGalEpm.jar";
                  archive =  archive + realName + dbName + ",";
                  dbName = "LCAJGalEpmGraphApplets.jar";
                  archive =  archive + realName + dbName;
              }

              AuditConnection dbManager = new AuditConnection();
              // Parallel arrays indexed like processOids; entry j of each array feeds the
              // parameters with suffix j.
              double[] wait=new double[processOids.length];
              double[] work=new double[processOids.length];
              double[] duration=new double[processOids.length];
              String[] label= new String[processOids.length];
              for (int j=0;j<processOids.length;j++)
              {

                  ProcessRow pr = dbManager.getProcessRow(processOids[j]);
                  label[j]=pr.getRfcNo();
                  duration[j] = pr.getDuration();
                  // An active process takes its wait and work totals from the in-progress figures,
                  // a finished one from the completed figures.
                  if (pr.isActive())
                  {
                      wait[j] = dbManager.getTotalWaitProgress(processOids[j]);
                      work[j] = dbManager.getTotalWorkProgress(processOids[j]);
                  }
                  else
                  {
                      wait[j] = dbManager.getTotalWaitCompleted(processOids[j]);
                      work[j] = dbManager.getTotalWorkCompleted(processOids[j]);
                  }
              }

                  // The session locale string is passed to the applet as its language parameter.
                  String sValue = CATSession.getCurrentSession().getLocale();
          String uomVal=IDBConstant.GAL_UOM;
              data=data+("<APPLET ARCHIVE= '"+archive+"' CODE = 'ca.quavivex.reporting.charts.GalCompareChart'"+"CODEBASE = '"+realName+"' HEIGHT=300 WIDTH=800>");
              for (int j=0;j<processOids.length;j++)
              {
                  // The long cast drops fractions, so 3599.9 seconds is sent as 3599. Values stay
                  // in raw seconds, and the UOM parameter carries the unconverted GAL_UOM setting.
                  data=data+("<PARAM NAME='duration."+j+"' VALUE='"+Long.toString((long)duration[j])+"'>");
              data=data+("<PARAM NAME='wait."+j+"' VALUE='"+Long.toString((long)wait[j])+"'>");
              data=data+("<PARAM NAME='work."+j+"' VALUE='"+Long.toString((long)work[j])+"'>");
              data=data+("<PARAM NAME='label."+j+"' VALUE='"+label[j]+"'>");
              }
          data=data+("<PARAM NAME='language' VALUE='"+sValue+"'>");
              // histogram.size equals the number of oids, the count of indexed parameter groups
              // written above.
              data=data+("<PARAM NAME='histogram.size' VALUE='"+processOids.length+"'>");
          data=data+("<PARAM NAME='UOM' VALUE='"+uomVal+"'>");
              data=data+("</APPLET>");

            data=data+("<P></P></BODY>");

            return data;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.out.println(e.toString());
        }

        return null;
    }
}
