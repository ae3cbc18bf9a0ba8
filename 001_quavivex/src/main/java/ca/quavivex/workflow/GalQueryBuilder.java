/*
 * Builds the text of a report filter from a Hashtable that maps criterion names to Vectors of
 * GalCriteriaEntry operator and operand pairs. Each get...ReportCriteria method checks its known
 * keys in a fixed order and passes each Vector it finds to a helper for text, boolean, date or
 * duration values; addStateCriteria handles state values from a supplied list. Every helper
 * appends one term, or one OR group, per entry followed by the connector, and returns the longer
 * string, so a non-empty result ends with the connector. Duration values are scaled by the shared
 * static factor, which initUom sets from IDBConstant.GAL_UOM before each conversion. wildParser
 * and wildParserList filter candidate strings by a leading, trailing or surrounding % pattern, and
 * the check methods reject bad duration operands by throwing IllegalStateException.
 */
package ca.quavivex.workflow;

import ca.quavivex.GalCriteriaEntry;
import ca.quavivex.reporting.IDBConstant;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * Holds only static helpers; an instance carries no state of its own.
 */
public class GalQueryBuilder {
    public GalQueryBuilder() {
        super();
    }



     /**
      * Builds the process report filter over template, instance id, dates, elapsed time, reject
      * count and active flag. Example: processTemplate holding one entry "=" and "Ord%", connector
      * "AND" and cs true gives " (TEMPLATE LIKE 'Ord%')  AND". Absent keys are skipped, so an
      * empty table yields "". Each value is cast to Vector, so a value of any other type throws
      * ClassCastException.
      */
     public static String getProcessReportCriteria( Hashtable htable, String connector, boolean cs)
     {
        Vector states = new Vector();

        String pFilterCriteria = "";


        if (htable.get("processTemplate") != null) {
           pFilterCriteria = GalQueryBuilder.addCasensitiveCriteria(
                   (Vector) htable.get("processTemplate"),
                   pFilterCriteria, "template", connector, cs);
        }

        if (htable.get("processInstance") != null) {
           Vector vInstances = (Vector)htable.get("processInstance");
           pFilterCriteria = GalQueryBuilder.addCasensitiveCriteria(vInstances,
                   pFilterCriteria, "rfcno", connector, cs);
        }

        // Both processInstance and persistantOID filter the RFCNO column, so when both are present
        // their terms are simply chained with the connector.
        if (htable.get("persistantOID") != null) {
           Vector vInstances = (Vector)htable.get("persistantOID");
           pFilterCriteria = GalQueryBuilder.addCasensitiveCriteria(vInstances,
                   pFilterCriteria, "rfcno", connector, cs);
        }

        if (htable.get("startDate") != null) {
           pFilterCriteria = GalQueryBuilder.addDateCriteria(
                   (Vector)htable.get("startDate"),
                   pFilterCriteria, "startDate", connector);
        }

        if (htable.get("endDate") != null) {
            pFilterCriteria = GalQueryBuilder.addDateCriteria(
                    (Vector)htable.get("endDate"),
                    pFilterCriteria, "endDate", connector);
        }

        // Elapsed time is scaled to seconds through addDurationCriteria and compared as a number,
        // not as quoted text.
        if (htable.get("elapsedTime") != null) {
           pFilterCriteria = GalQueryBuilder.addDurationCriteria(
                   (Vector) htable.get("elapsedTime"),
                   pFilterCriteria, "duration", connector);
        }

        // The reject count is matched as quoted text under the same LIKE and case rules as names.
        if (htable.get("rejects") != null) {
           pFilterCriteria = GalQueryBuilder.addCasensitiveCriteria(
                   (Vector) htable.get("rejects"),
                   pFilterCriteria, "NUM_OF_REJECT", connector, cs);
        }


        if (htable.get("isActive") != null) {
           pFilterCriteria    = GalQueryBuilder.addBooleanCriteria(
                                   (Vector)htable.get("isActive"),
                                   pFilterCriteria, "active", connector);
        }


        return pFilterCriteria;
     }


     /**
      * Builds the activity report filter. Here duration, waitTime and workTime go through
      * addCasensitiveCriteria, so they are compared as quoted text with no unit scaling, and
      * processInstance maps to the PROCESS column rather than RFCNO.
      */
     public static String getActivityReportCriteria(Hashtable htable,
        String connector, boolean cs)
     {
        Vector states = new Vector();


        String pFilterCriteria = "";
        if (htable.get("activityName") != null)
        {
           pFilterCriteria = GalQueryBuilder.addCasensitiveCriteria(
                              (Vector)htable.get("activityName"),
              pFilterCriteria, "ACTIVITY_NAME", connector,cs);
        }


        if (htable.get("processTemplate") != null)
        {
           pFilterCriteria    = GalQueryBuilder.addCasensitiveCriteria(
                                   (Vector)htable.get("processTemplate"),
                                   pFilterCriteria, "template", connector, cs);
        }

        if (htable.get("processInstance") != null)
        {
           pFilterCriteria    = GalQueryBuilder.addCasensitiveCriteria(
                                   (Vector)htable.get("processInstance"),
                                   pFilterCriteria, "process", connector, cs);
        }

        if (htable.get("duration") != null)
        {
           pFilterCriteria    = GalQueryBuilder.addCasensitiveCriteria(
                                   (Vector)htable.get("duration"),
                                   pFilterCriteria, "duration", connector, cs);
        }

        if (htable.get("owner") != null)
        {
           pFilterCriteria    = GalQueryBuilder.addCasensitiveCriteria(
                                   (Vector)htable.get("owner"),
                                   pFilterCriteria, "owner", connector, cs);
        }

        if (htable.get("waitTime") != null)
        {
           pFilterCriteria    = GalQueryBuilder.addCasensitiveCriteria(
                                   (Vector)htable.get("waitTime"),
                                   pFilterCriteria, "waitTime", connector, cs);
        }

        if (htable.get("workTime") != null)
        {
           pFilterCriteria    = GalQueryBuilder.addCasensitiveCriteria(
                                   (Vector)htable.get("workTime"),
                                   pFilterCriteria, "workTime", connector, cs);
        }


        // The attribute keeps its surrounding spaces and comes out as " ACTIVE ";
        // addBooleanCriteria adds no parentheses around the term.
        if (htable.get("isActive") != null)
        {
           pFilterCriteria    = GalQueryBuilder.addBooleanCriteria(
                                   (Vector)htable.get("isActive"),
                                   pFilterCriteria, " active ", connector);
        }

        if (htable.get("startDate") != null)
        {
           pFilterCriteria    = GalQueryBuilder.addDateCriteria(
                                   (Vector)htable.get("startDate"),
                                   pFilterCriteria, "startDate", connector);
        }


        if (htable.get("endDate") != null)
        {
           pFilterCriteria = GalQueryBuilder.addDateCriteria(
                                   (Vector)htable.get("endDate"),
                                   pFilterCriteria, "endDate", connector);
        }

        return pFilterCriteria;
    }


     /**
      * Builds the user report filter over columns qualified with "result.". The text helpers
      * upper-case the column name, while addDateCriteria and addDurationCriteria keep
      * "result.startdate" and "result.duration" exactly as written.
      */
     public static String getUserReportCriteria(Hashtable htable,
                                               String connector, boolean cs)
     {
        Vector states = new Vector();


        String pFilterCriteria = "";
        if (htable.get("userID") != null)
        {
           pFilterCriteria = GalQueryBuilder.addCasensitiveCriteria((Vector)htable.get("userID"),pFilterCriteria, "result.owner",connector,cs);
        }

        if (htable.get("processTemplate") != null)
        {
           pFilterCriteria    = GalQueryBuilder.addCasensitiveCriteria(
                                   (Vector)htable.get("processTemplate"),
                                   pFilterCriteria, "result.template", connector, cs);
        }

        if (htable.get("activityName") != null)
        {
           pFilterCriteria    = GalQueryBuilder.addCasensitiveCriteria(
                                   (Vector)htable.get("activityName"),
                                   pFilterCriteria, "result.activity_name", connector, cs);
        }

        if (htable.get("isActive") != null)
        {
           pFilterCriteria    = GalQueryBuilder.addBooleanCriteria(
                                   (Vector)htable.get("isActive"),
                                   pFilterCriteria, "active", connector);
        }

        if (htable.get("startDate") != null)
        {
           pFilterCriteria    = GalQueryBuilder.addDateCriteria(
                                   (Vector)htable.get("startDate"),
                                   pFilterCriteria, "result.startdate", connector);
        }


        // Unlike the activity report, user duration is scaled by the configured unit before
        // comparison.
        if (htable.get("duration") != null)
        {
           pFilterCriteria = GalQueryBuilder.addDurationCriteria(
                                              (Vector)htable.get("duration"),
                                                pFilterCriteria, "result.duration", connector);
        }

        return pFilterCriteria;
    }

    /**
     * Number of seconds in one unit of the configured duration unit, written by initUom and read
     * by convertFromUom. It is static and shared by all callers and stays 1 until initUom first
     * runs.
     */
    public static int factor = 1;

    public static void initUom() {

        // Only the first letter of IDBConstant.GAL_UOM, upper-cased, picks the unit, so "hours"
        // and "H" behave alike; an empty value makes charAt(0) throw
        // StringIndexOutOfBoundsException.
        switch (IDBConstant.GAL_UOM.toUpperCase().charAt(0)) {

            // A year counts 365.25 days: 365.25 × 86400 = 31557600 seconds.
            case 'Y':
                factor = 31557600;
                break;

            // A month is a fixed 30 days, 2592000 seconds.
            case 'M':
                factor = 60 * 60 * 24 * 30;
                break;

            case 'D':
                factor = 60 * 60 * 24;
                break;

            case 'H':
                factor = 60 * 60;
                break;

            // 'N' gives 60 seconds per unit, since 'M' already selects the 30-day unit.
            case 'N':
                factor = 60;
                break;

            // Any other letter, including 'S', leaves values unscaled.
            default:
                factor = 1;
        }
    }

    /**
     * Multiplies by factor and rounds to the nearest whole number; Math.round returns a long that
     * is widened back to double. Example: factor 3600 turns 1.5 into 5400.0, and 0.0001 into 0.36,
     * which rounds to 0.
     */
    private static double convertFromUom(double ptrValueToConvert) {

        return (Math.round(ptrValueToConvert * factor));
    }

    /**
     * Filters val by a % pattern: "%x%" keeps elements containing the operand once
     * GalWFUtil.replace has taken out the %, "%x" keeps those ending with it and "x%" keeps those
     * starting with it. A lone "%" returns the caller's own array, not a copy, and an operand with
     * no % reaches no branch, so the result is null rather than an empty array.
     */
    public static String[] wildParser(String[] val, String operand)
    {
        java.util.ArrayList list = new java.util.ArrayList();
        String[] result = null;
        int i = 0;
        // The length test keeps a lone "%" out of this branch, since it both starts and ends with
        // %.
        if ((operand.startsWith("%")) && (operand.endsWith("%")) && (operand.length() > 1))
        {
                operand = ca.quavivex.GalWFUtil.replace(operand,"%","");
                for(i=0;i<val.length;i++)
                {
                        if (val[i].indexOf(operand) != -1)
                        {
                                list.add(val[i]);
                        }
                }
                result = new String[list.size()];
                for(i=0;i<list.size();i++)
                {
                        result[i] = (String)list.get(i);
                }
        }
        if ((operand.startsWith("%")) && (operand.endsWith("%") == false))
        {
                operand = ca.quavivex.GalWFUtil.replace(operand,"%","");
                for(i=0;i<val.length;i++)
                {
                        if (val[i].endsWith(operand))
                        {
                                list.add(val[i]);
                        }
                }
                result = new String[list.size()];
                for(i=0;i<list.size();i++)
                {
                        result[i] = (String)list.get(i);
                }
        }
        if ((operand.startsWith("%") == false) && (operand.endsWith("%")))
        {
                operand = ca.quavivex.GalWFUtil.replace(operand,"%","");
                for(i=0;i<val.length;i++)
                {
                        if (val[i].startsWith(operand))
                        {
                                list.add(val[i]);
                        }
                }
                result = new String[list.size()];
                for(i=0;i<list.size();i++)
                {
                        result[i] = (String)list.get(i);
                }
        }
        // A lone "%" gets here having failed every branch above: the first on length, the other
        // two because they need exactly one end to be %.
        if (operand.equals("%")) result = val;
        return result;
    }
    /**
     * List form of wildParser that always returns a new LinkedList: "%" copies all of val, and an
     * operand with no % gives an empty list instead of null. Elements are cast to String, so any
     * other element type throws ClassCastException.
     */
    public static List wildParserList(List val, String operand)
    {
        List list = new LinkedList();

        if( operand.equals( "%" ) ) {
            list = new LinkedList( val );
        } else {

            if ((operand.startsWith("%")) && (operand.endsWith("%")) && (operand.length() > 1))
            {
                operand = ca.quavivex.GalWFUtil.replace(operand,"%","");
                Iterator it = val.iterator();
                while( it.hasNext() ) {
                    String value = ( String )it.next();
                    if (value.indexOf(operand) != -1)
                    {
                            list.add(value);
                    }
                }
                return list;
            }

            if ((operand.startsWith("%")) && (operand.endsWith("%") == false))
            {
                operand = ca.quavivex.GalWFUtil.replace(operand,"%","");
                Iterator it = val.iterator();
                while( it.hasNext() ) {
                    String value = ( String )it.next();
                    if (value.endsWith(operand))
                    {
                            list.add(value);
                    }
                }
                return list;
            }
            if ((operand.startsWith("%") == false) && (operand.endsWith("%")))
            {
                operand = ca.quavivex.GalWFUtil.replace(operand,"%","");
                Iterator it = val.iterator();
                while( it.hasNext() ) {
                    String value = ( String )it.next();
                    if (value.startsWith(operand))
                    {
                            list.add(value);
                    }
                }
                return list;
            }
        }
        return list;
    }
    /**
     * Case-sensitive text term that also turns each % into * inside the quoted value, with single
     * quotes passed through GalWFUtil.replace. Example: attribute "template", operator "=",
     * operand "ab%" and clause "AND" give "(TEMPLATE LIKE 'ab*')  AND".
     */
    public static String addCriteria(Vector vFilter, String pCriteria,
                                     String pAttributeName, String pClause)
    {

        String leOperator = "";
        String myOperator = "LIKE";

        for (int i = 0; i < vFilter.size(); i++)
        {
            GalCriteriaEntry g = (GalCriteriaEntry) vFilter.elementAt(i);
            String operator = g.getOperator();
            String operand = g.getOperand();

            // Only a % in the operand changes the operator; "=" without % stays an exact match,
            // and other operators such as "<" pass through unchanged.
            if (operand.indexOf("%") >= 0)
            {

                if ("=".equals(operator))
                {
                    operator = myOperator;
                }
                else
                {
                    if ("<>".equals(operator))
                    {
                        // The operator text repeats the column, so the term reads "(COL IS NULL OR
                        // COL NOT LIKE '...')". Under SQL NULL rules a plain NOT LIKE would drop
                        // rows whose column is null.
                        operator = "IS NULL OR " + pAttributeName.toUpperCase()
                                   +
                                   " NOT LIKE";
                    }
                }

            }

            pCriteria = pCriteria + "(" + pAttributeName.toUpperCase() + " " +
                        operator + " '" + ca.quavivex.GalWFUtil.replace(operand.replace('%', '*'), "'", "''") + "')  " +
                        pClause;
        }
        return pCriteria;
    }

    /**
     * The operand becomes '1' only for the exact text "TRUE"; any other value, including "true" or
     * null, becomes '0'. The operator is used as given, giving for example "ACTIVE = '1'  AND"
     * with no parentheses.
     */
    public static String addBooleanCriteria(Vector vFilter, String pCriteria,
                                     String pAttributeName, String pClause)
    {

        String leOperator = "";
        String myOperator = "=";

        for (int i = 0; i < vFilter.size(); i++)
        {
            GalCriteriaEntry g = (GalCriteriaEntry) vFilter.elementAt(i);
            String operator = g.getOperator();
            String operand = "TRUE".equals( g.getOperand() ) ? "1" : "0";

            pCriteria = pCriteria + pAttributeName.toUpperCase() + " " +
                        operator + " '" + operand + "'  " +
                        pClause;
        }
        return pCriteria;
    }

    /**
     * Text term that keeps % as typed. When cs is false the column is wrapped in UCASE( ) and the
     * operand is upper-cased, so both sides compare in upper case. Example: attribute "owner",
     * operator "=", operand "jo%", cs false and clause "OR" give " (UCASE( OWNER ) LIKE 'JO%')
     * OR".
     */
    public static String addCasensitiveCriteria(Vector vFilter, String pCriteria,
            String pAttributeName, String pClause, boolean cs)
    {

        String leOperator = "";
        String myOperator = "LIKE";

        for (int i = 0; i < vFilter.size(); i++)
        {
            GalCriteriaEntry g = (GalCriteriaEntry) vFilter.elementAt(i);
            String operator = g.getOperator();
            String operand = g.getOperand();

            if (operand.indexOf("%") >= 0)
            {
                if ("=".equals(operator))
                {
                    operator = myOperator;
                }
                else
                {
                    if ("<>".equals(operator))
                    {
                        operator = "IS NULL OR " + pAttributeName.toUpperCase()
                                   +
                                   " NOT LIKE";
                    }
                }
            }
            String ws1 = "";
            String ws2 = "";

            if (cs != true)
            {

                ws1 = "UCASE( " ;
                operand = operand.toUpperCase();
                ws2 = " )";
            }

            pCriteria = pCriteria + " (" + ws1 +
                        pAttributeName.toUpperCase() +
                        ws2 + " " + operator + " '" + ca.quavivex.GalWFUtil.replace(operand, "'", "''") + "')  " +
                        pClause;
        }
        return pCriteria;

    }


    /**
     * State term in which "<>" is kept and every other operator, LIKE included, becomes "=". The
     * operand is upper-cased. A pattern operand is expanded against the states list into unquoted
     * equalities joined by OR; any other operand yields one quoted term. Each entry also prints
     * trace lines to standard output.
     */
    public static String addStateCriteria(Vector vComparator, String pCriteria,
            List states, String pClause)
    {
        String operand = "";
        String operator = "=";

        for (int i = 0; i < vComparator.size(); i++)
        {

            GalCriteriaEntry g = (GalCriteriaEntry) vComparator.elementAt(i);

            String op = g.getOperator();

            if ("<>".equals(op))
            {
                operator = op;
            }
            else
            {
                operator = "=";
            }

            operand = g.getOperand().toUpperCase();

            System.out.println("--------> value = " + operand);

            // A "*" alone also enters this branch, but wildParserList reacts only to %, so an
            // operand such as "RUN*" matches nothing and ends in the quoted fallback below.
            if ((operand.indexOf("%") != -1) ||
                (operand.indexOf("*") != -1))
            {
                // The operand is already upper-cased, so only states stored in upper case can
                // match it.
                List matched = wildParserList(states, operand);

                // for "<>" keep the states that do not match
                if ("<>".equals(operator))
                {
                    // For "<>" the complement of the matches is used; removeAll removes by equals,
                    // so repeated copies of a matched state are removed as well.
                    List others = new LinkedList(states);
                    others.removeAll(matched);
                    matched = others;
                }

                Iterator itval = matched.iterator();

                while (itval.hasNext() )
                {
                    pCriteria += "STATE = " + (String)itval.next() + "  OR ";
                }

                System.out.println("--------> pCriteria = " + pCriteria);

                // Dropping the last three characters removes the final "OR ". Example: matches
                // READY and RUNNING with "AND" give "STATE = READY  OR STATE = RUNNING     AND".
                if ( matched.size() > 0 )
                {
                   pCriteria = pCriteria.substring(0,pCriteria.length() - 3)
                               + "   " + pClause;
                }
                else
                {
                    // When nothing matched, or the complement is empty, the pattern itself is
                    // written with % turned into *, for example "STATE = 'X*'   AND".
                    pCriteria += "STATE " + operator + " '" +
                                    ca.quavivex.GalWFUtil.replace(operand.replace('%', '*').toUpperCase(), "'", "''") + "'   " +
                                    pClause;
                }
            }
            else
            {
                pCriteria = pCriteria + "STATE " + operator + " '" +
                            ca.quavivex.GalWFUtil.replace(operand.toUpperCase().replace('%', '*'), "'", "''") + "'   " + pClause;

                System.out.println("--------> Finalvalue = " + operand);
            }
        }
        return pCriteria;
    }

    /**
     * Date term; fieldName is used exactly as given, with no upper-casing and no parentheses.
     * Slashes in the operand become dashes before quoting.
     */
    public static String addDateCriteria(Vector vFilter, String pCriteria, String fieldName,
                                         String pClause)
    {

        String operand = "";
        String myOperator = "LIKE";

        for (int i = 0; i < vFilter.size(); i++)
        {
            GalCriteriaEntry g = (GalCriteriaEntry) vFilter.elementAt(i);
            String operator = g.getOperator();

            operand = ca.quavivex.GalWFUtil.replace(g.getOperand().replace('/', '-'), "'", "''");

            String prefix = "";

            // A LIKE prefix makes longer values that begin with the operand match as well, though
            // as text they sort above it. Example: operand "a-b" on startDate with "AND" gives
            // "startDate like 'a-b%' or  startDate <= 'a-b'  AND".
            if ("<=".equals(operator))
            {
                prefix += fieldName + " like '" + operand + "%' or ";
            }
            else
            {
                // Appending X moves the bound so that, compared as text, values that only continue
                // the operand with digits, spaces, '-' or ':' sort below it and are excluded; for
                // example "a-b 1" is less than "a-bX" because ' ' is less than 'X'. continue skips
                // the plain term below.
                if (">".equals(operator))
                {
                    pCriteria = pCriteria + prefix + " " + fieldName + " " +
                                operator + " '" + operand + "X'  " + pClause;
                    continue;
                }
            }
            pCriteria = pCriteria + prefix + " " + fieldName + " " + operator + " '" +
                        operand + "'  " + pClause;
        }

        return pCriteria;
    }
    /**
     * Duration term comparing the attribute, used as given, with an unquoted number of seconds. An
     * operand that fails validation or parsing gives a "< 0000" term, so every entry still adds
     * exactly one term and one connector.
     */
    public static String addDurationCriteria(Vector vFilter, String pCriteria,
                                         String pAttributeName, String pClause)
    {
        String leOperator = "";
        String myOperator = "LIKE";

        for (int i = 0; i < vFilter.size(); i++)
        {
            GalCriteriaEntry g = (GalCriteriaEntry) vFilter.elementAt(i);

            String operator = g.getOperator();
            // A numeric comparison cannot use LIKE, so it becomes "=", which a % may later turn
            // into ">".
            if ("like".equalsIgnoreCase(operator))
            {
                operator = "=";
            }

            String operand = "%";
            String value = "";

            try
            {
                // Each % becomes a space and the result is trimmed, so "%" gives "" and "5%" gives
                // "5"; temp keeps the raw text so the % test below can still see it.
                operand = g.getOperand().replace('%', ' ').trim();
                String temp = g.getOperand();

                // The length passed is the operand's own, so checkLength always passes, and an
                // empty operand passes every check because the loop runs zero times.
                checkMultipleNumericOrDot(operand,operand.length());

                // An empty operand means any duration and becomes "> 0". Any % in the raw text
                // likewise turns "=" into ">", so "5%" means more than 5 units.
                if ( operand.equals("") )
                {
                    operand = "0";
                    if ("=".equals(operator)) operator = ">";
                }
                else if (temp.indexOf('%') >= 0)
                {
                    operand = temp.replace('%', ' ').trim();
                    if ("=".equals(operator)) operator = ">";
                }

                String ws1 = "";
                if (operand.equals("%"))
                {
                    operand = operand;
                }
                else
                {
                    // initUom reads the unit again for every entry. Example: unit H and operand
                    // "2" give 7200.0 and " duration = 7200.0  AND". Double.toString switches to
                    // exponent form at 10^7, so 5 years, 157788000, prints as "1.57788E8".
                    initUom();
                    double number = convertFromUom( Double.parseDouble( operand ) );
                    operand = new Double( number ).toString();
                }

                pCriteria = pCriteria + " " + ws1 + pAttributeName + " " +
                            operator + " " +
                            operand + "  " + pClause;
            }
            catch (IllegalStateException e)
            {
                e.printStackTrace();
                // Raised by the character check, for example "2h", or "5%5", which becomes "5 5"
                // after the % is replaced.
                pCriteria = pCriteria + " " + pAttributeName + " < 0000 " + pClause;
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
                // Raised when the text passes the character check but is not a number, for example
                // "1.2.3" or ".".
                pCriteria = pCriteria + " " + pAttributeName + " < 0000 " + pClause;
            }
        }
        return pCriteria;
    }

    /**
     * Throws IllegalStateException for a null string, a length that differs from the given count,
     * or any character other than a digit or a dot; "" passes.
     */
    public static void checkMultipleNumericOrDot(String pCaractere, int length) throws IllegalStateException
    {
         checkNotNull(pCaractere);
         checkLength( pCaractere, length );
         for (int i=0;i<length;i++) checkNumericOrDot(pCaractere.charAt(i));
    }

    public static void checkNumericOrDot(char chaine) throws IllegalStateException
    {
        boolean isNumericOrDot = false;


        // Character.isDigit accepts any Unicode decimal digit, not only ASCII 0 to 9.
        isNumericOrDot = java.lang.Character.isDigit(chaine);

        if ( false == isNumericOrDot )
        {
         // A dot is accepted anywhere and any number of times, so "1.2.3" passes this check.
         if (true != isNumericOrDot && '.' == chaine) isNumericOrDot = true;
        }

        if ( false == isNumericOrDot )
        {
          java.lang.String messPrete = "The caractere (" + chaine + ") isn't numeric other a dot";
          throw new java.lang.IllegalStateException( messPrete );
        }
    }

    /**
     * The message ends with the text "null", since the string concatenation prints the null
     * reference.
     */
    public static void checkNotNull(String pString) throws IllegalStateException
    {
        if (null == pString)
        {
            java.lang.String messPrete = "Le code est " + pString;
            throw new java.lang.IllegalStateException(messPrete);
        }
    }
    /**
     * Calls pGWFCode.length(), so it needs a non-null string; checkMultipleNumericOrDot therefore
     * runs checkNotNull first.
     */
    public static void checkLength(String pGWFCode, int pLongTheorique) throws IllegalStateException
    {

        if (pLongTheorique != pGWFCode.length())
        {
            java.lang.String messPrete = "Le code doit être composé de seulement " + pLongTheorique + " caractère(s), il en a " + pGWFCode.length();
            throw new java.lang.IllegalStateException(messPrete);
        }
    }


}
