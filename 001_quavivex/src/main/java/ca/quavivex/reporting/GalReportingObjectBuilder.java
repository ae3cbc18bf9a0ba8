/*
 * Builds report data objects for workflow processes, activities and per-user work items by
 * composing a SQL query, running it through AuditConnection, keeping only the rows whose template
 * the logged-on user may see, and copying one page of them into GalBaseObject instances. Each
 * public report method first calls initUom, which sets static unit-of-measure fields that
 * convertToUomString later reads to render second counts as text, so those calls must come in that
 * order and the state is shared by every instance. The SQL text depends on the database driver: an
 * Oracle branch and another branch each compute, in an inner select, the elapsed seconds of items
 * that have not ended, so that those items can be sorted. The final query string is stored in the
 * current CATSession under "reportsQuery" before it runs. Failures are written to the trace and
 * turned into an empty array, or into null for the workload report.
 */
package ca.quavivex.reporting;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.GalCriteria;
import ca.quavivex.GalWFUtil;
import ca.quavivex.workflow.GalQueryBuilder;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Holds no instance state; the only shared state is the static unit-of-measure fields near
 * initUom, so calls on separate instances still read and write the same factor, unit and uom.
 */
public class GalReportingObjectBuilder {
    
    /**
     * Component name passed to WSTraceMgr.startMethod by the process and activity reports; each
     * report method closes its trace in a finally block.
     */
    private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEpm.GalReportingObjectBuilder";
    
    
    /**
     * Creates one report row object of the given target type; the type is re-read from the logon
     * token's type engine by its web type name with read access, and postCreateInit runs before
     * the object is handed back for setAttrValue calls.
     */
    protected GalBaseObject getNewGalBaseObject(String targetType,ENOVIType type, ENOVILogonToken logonToken) {
        ENOVIType eDOType = ENOVTypeFactory.getTypeEngine(logonToken).getType(type.getWebTypeName(),ENOVTypeMask.READ_MASK);
        GalBaseObject wfControlledObject = new GalBaseObject(targetType, eDOType, logonToken);
        // Initialisation runs here so callers can set attributes straight away; getUserWorkload
        // repeats these steps inline instead of calling this method.
        wfControlledObject.postCreateInit();
        return wfControlledObject;
    }
    
    
    /** 
     * determines if some type of filtering is requested. so far, there
     * is only the filter with a given collection.
     */
    protected boolean mustFilter(Set allowedTypes) {
        
        // Starts false, so an empty set means no filtering and every row is kept.
        boolean useTheFilter = false;
        
        if (false == allowedTypes.isEmpty()) {
            // The wildcard is matched only in the exact spellings "ALL" and "all"; a value such as
            // "All" does not count and turns filtering on. A null set is not checked and throws at
            // isEmpty.
            if (false == allowedTypes.contains("ALL")) {
                if (false == allowedTypes.contains("all")) {
                    useTheFilter = true;
                }
            }
        }
        
        return useTheFilter;
    }
    
    
    /** 
     * filters an array of process row objects based on a set of possible
     * process templates. the input array is left untouched; a new array
     * is returned when filtering applies.
     */      
    protected ProcessRow[] filter(ProcessRow[] rows, Set allowedTypes) {
        
        // Only rows whose template is a member of allowedTypes survive, in their original order;
        // when no filtering applies, the same array reference comes back. Example: rows with
        // templates A, B, A and the set {A} give a two-row array.
        if (mustFilter(allowedTypes)) {
            List filtered = new LinkedList();
            for (int ii = 0, length = rows.length; ii < length; ii++) {
                final ProcessRow processRow = rows[ii];
                // Membership uses the set's own equality, so template names must match exactly,
                // including case.
                if (allowedTypes.contains(processRow.getTemplate())) {
                    filtered.add(processRow);
                }
            }
            // The typed array argument makes toArray return a ProcessRow[], so the cast succeeds;
            // when no row matches, the result is a zero-length array, not null.
            rows = (ProcessRow[]) filtered.toArray(new ProcessRow[filtered.size()]);
        }
        
        return rows;
    }
    
    
    /** 
     * filters an array of activity row objects based on a set of possible
     * templates. the input array is left untouched; a new array
     * is returned when filtering applies.
     */  
    protected ActivityRow[] filter(ActivityRow[] rows, Set allowedTypes) {
        
        // Same rule as the process overload, applied to activity rows.
        if (mustFilter(allowedTypes)) {
            List filtered = new LinkedList();
            for (int ii = 0, length = rows.length; ii < length; ii++) {
                final ActivityRow activityRow = rows[ii];
                if (allowedTypes.contains(activityRow.getTemplate())) {
                    filtered.add(activityRow);
                }
            }
            rows = (ActivityRow[]) filtered.toArray(new ActivityRow[filtered.size()]);
        }
        
        return rows;
    }
    
    
    /** 
     * Returns the process reports found in response to the given criteria.
     */ 
    public ENOVIDataObject[] getProcessReports(ENOVIType type,ENOVILogonToken logonToken,
                                               int fromElement,int nbElements,GalCriteria galCriteria) {
        
        // The trace handle is opened before the try so the finally block can always close it,
        // including after the early return from the catch.
        final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "getProcessReports(ENOVIType, ENOVILogonToken, int, int, GalCriteria)");
        
        try {
            
            // initializing the unit of measure used for the duration times.
            
            initUom();
            
            // building the first part of the sql statement.
            
            StringBuffer statement = new StringBuffer();
            
            // an embedded select computes the duration of running processes
            // (enddate is null) so that it can be sorted on.
            
            if (IDBConstant.DB_DRIVER_NAME.indexOf("Oracle") > -1) {
                // Oracle branch: for a running process the inner select turns the start timestamp
                // into elapsed seconds as the difference of Julian day numbers times 86400, plus
                // the difference in seconds past midnight, minus the hour part of DBTIMEZONE times
                // 3600. Example: started yesterday at 23:00:00, now 01:00:00, zero offset: 1*86400
                // + (3600 - 82800) = 7200 seconds. Ended processes keep their stored duration.
                statement.append(" SELECT   uuid, oid, template, rfcno, startdate, enddate, duration, num_of_reject, active   FROM ");
                statement.append(" ( SELECT  uuid, oid, template, rfcno, startdate, enddate, ");
                statement.append(" ( CASE WHEN enddate IS NULL ");
                statement.append("     THEN ");
                // Only the first 19 characters of startdate are parsed, so the stored text must
                // begin in the yyyy-mm-dd-hh24.mi.ss form; anything after those characters is
                // ignored.
                statement.append("(((TO_NUMBER(TO_CHAR(SYSDATE, 'J')) - TO_NUMBER(TO_CHAR(to_date(substr (startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'J')))*86400) +(TO_NUMBER(TO_CHAR(SYSDATE, 'SSSSS')) - TO_NUMBER(TO_CHAR(to_date(substr (startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'SSSSS')) - to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 ))");
                statement.append("     ELSE   duration   END )    ");
                // The inner result is aliased pp, so the where and order by clauses appended later
                // refer to its column names, including the computed duration.
                statement.append("as duration, num_of_reject, active FROM portal.process) pp ");
            } else {
                // Non-Oracle branch: the same seconds arithmetic uses DAYS and MIDNIGHT_SECONDS,
                // with the current timestamp shifted by the current timezone before it is compared
                // with startdate.
                statement.append("SELECT  *  FROM ");
                statement.append("(SELECT  uuid,oid,template,rfcno,startdate,enddate,");
                statement.append("(CASE WHEN enddate IS NULL THEN ");
                statement.append("(DAYS((current timestamp - current timezone)) - DAYS(startdate)) * 86400 + (MIDNIGHT_SECONDS(current timestamp - current timezone) - MIDNIGHT_SECONDS(startdate))  ");
                statement.append("ELSE  duration END )  ");
                statement.append("as duration,num_of_reject,active   FROM portal.process) pp ");
            }
            
            // building the order by clause of the sql 
            
            String orderBy = galCriteria.getOrderBy();
            boolean descending = galCriteria.getOrder();
            String orderByStatement = "";
            if (orderBy != null) {
                // Only the text after the first '@' names the attribute; when there is no '@',
                // indexOf gives -1 and the whole value is used. Example: "x@startDate" sorts on
                // STARTDATE.
                String orderByAttr = orderBy.substring(orderBy.indexOf('@') + 1);
                orderByStatement += " order by ";
                // The checks are independent ifs on distinct names, so at most one column is
                // appended; an unknown attribute appends none.
                if ("persistantOID".equals(orderByAttr)) {
                    orderByStatement += "oid";
                }
                if ("processTemplate".equals(orderByAttr)) {
                    orderByStatement += "template";
                }
                if ("processInstance".equals(orderByAttr)) {
                    orderByStatement += "rfcno";
                }
                if ("isActive".equals(orderByAttr)) {
                    orderByStatement += "active";
                }
                if ("startDate".equals(orderByAttr)) {
                    orderByStatement += "STARTDATE";
                }
                if ("endDate".equals(orderByAttr)) {
                    orderByStatement += "ENDDATE";
                }
                if ("duration".equals(orderByAttr)) {
                    orderByStatement += "DURATION";
                }
                // elapsedTime is filled from the same duration value further down, so both names
                // sort on one column.
                if ("elapsedTime".equals(orderByAttr)) {
                    orderByStatement += "DURATION";
                }
                if ("rejects".equals(orderByAttr)) {
                    orderByStatement += "NUM_OF_REJECT";
                }
                
                // A true getOrder() value appends " asc" and false appends " desc"; the in-memory
                // sort in getUserWorkload follows the same mapping.
                if (descending == true) {
                    orderByStatement += " asc";
                } else {
                    orderByStatement += " desc";
                }
                
                // make sure not to show "order by  asc" 
                // without a column.
                if (orderByStatement.length() < 16) {
                    // The bare prefix " order by " is 10 characters long, so with no column the
                    // text is 14 (" asc") or 15 (" desc") characters and is dropped here, while
                    // the shortest column, oid, already gives 17.
                    orderByStatement = "";
                }
                
            }
            
            String travelStatement = galCriteria.getOperator();
            boolean caseSensitive = galCriteria.isCaseSensitive();
            // GalQueryBuilder turns the criteria table, the operator and the case flag into a
            // condition string; an empty string means no where clause.
            String opStatement = GalQueryBuilder.getProcessReportCriteria(galCriteria.getCriteria(), travelStatement, caseSensitive);
            
            // building the where clause, dropping the trailing five characters of the criteria
            
            String whereClause = "";
            String opStatementTmp = opStatement;
            // A non-empty condition string shorter than five characters makes substring throw, and
            // the catch below turns that into an empty result.
            if ((0 != opStatementTmp.length())) {
                whereClause = " where " +
                        opStatementTmp.substring(0, opStatementTmp.length() - 5);
            }
            
            // The order matters: the where clause filters the aliased inner select pp, and the
            // order by clause must come last.
            String sql = statement.toString() + whereClause + orderByStatement;
            trace.println("sql query is \"" + sql + "\"");
            
            // store the query string for the Table section...
            
            CATSession.getCurrentSession().setProperty("reportsQuery", sql);
            
            // fire off the sql to the database...
            
            List processReports = new AuditConnection().getProcessResult(sql);
            
            // turn the result set into an array... 
            
            ProcessRow[] rows = (ProcessRow[]) processReports.toArray(new ProcessRow[0]);
            // The count is taken before template filtering, so it can be larger than the number of
            // rows finally returned.
            trace.println("found " + rows.length + " process report(s)");
            // The rows are already in the array, so clearing the list only drops its references.
            processReports.clear();
            
            // second pass: throw away the elements whose template are not acceptable...
            
            rows = filter(rows, GalWFUtil.getAllowedTemplates(logonToken));
            trace.println(rows.length + " process report(s) survived the filter");
            
            // obtain the range of process rows starting at the given index ...
            
            final int begin = fromElement;
            // Paging happens in memory after filtering, so fromElement indexes the filtered rows,
            // not database rows, and nbElements of 0 means all rows from begin. Example: 25 rows,
            // fromElement 20, nbElements 10 gives end 30, clamped to 25, so five objects come
            // back; a fromElement at or past the end gives an empty array.
            int end = begin + nbElements;
            // A negative fromElement is not clamped; the first array access then throws, and the
            // catch returns an empty array.
            if (0 == nbElements || rows.length < end) {
                end = rows.length;
            }
            
            // copy from the array the desired number elements starting from the desired position
            
            final List rsp = new LinkedList();
            for (int ii = begin; ii < end; ii++) {
                // A fresh data object is built for each row, and each one re-reads the type
                // through getNewGalBaseObject.
                final ENOVIDataObject row = getNewGalBaseObject("GWFProcessReport", type, logonToken);
                final ProcessRow processRow = rows[ii];                
                row.setAttrValue("UUID", processRow.getUuid());
                row.setAttrValue("persistantOID", processRow.getOid());
                row.setAttrValue("processTemplate", processRow.getTemplate());
                row.setAttrValue("processInstance", processRow.getRfcNo());
                // isActive is stored as the message-catalog text for true or false, which is null
                // when that key is missing.
                row.setAttrValue("isActive", getTrueOrFalse(processRow.isActive()));
                row.setAttrValue("startDate", processRow.getStartDate());
                row.setAttrValue("endDate", processRow.getEndDate());
                
                // elapsedTime and duration are written from the same seconds value, both converted
                // with the unit last set by initUom.
                row.setAttrValue("elapsedTime", convertToUomString(processRow.getDuration()));
                // The reject count is stored as plain decimal text with no unit.
                row.setAttrValue("rejects", Integer.toString(processRow.getNum_of_reject()));
                row.setAttrValue("duration", convertToUomString(processRow.getDuration()));
                
                rsp.add(row);
            }
            
            // return the report data objects...
            
            return (ENOVIDataObject[]) rsp.toArray(new ENOVIDataObject[0]);
            
        } catch (Exception excp) {
            
            // general failure; return an empty array
            
            trace.printError(excp);
            return new ENOVIDataObject[0];
            
        } finally {
            // Closing the trace here pairs with startMethod on every path, including after the
            // catch has returned.
            trace.endMethod();
        }
    }
    
    
    /** 
     * Returns the activity reports found in response to the given criteria.
     */   
    public ENOVIDataObject[] getActivityReports(ENOVIType type,ENOVILogonToken logonToken,
                                                int fromElement,int nbElements,GalCriteria galCriteria) {
        
        final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "getActivityReports(ENOVIType, ENOVILogonToken, int, int, GalCriteria)");
        
        try {
            
            // initializing the unit of measure used for the work, 
            // wait and duration times for activities.  
            
            initUom();
            
            // building the first part of the sql statement.
            
            StringBuffer statement = new StringBuffer();
            
            // an embedded select computes the duration and wait time of running
            // activities so that they can be sorted on.
            
            if (IDBConstant.DB_DRIVER_NAME.indexOf("Oracle") > -1) {
                // Oracle branch: besides duration, waittime is computed as elapsed seconds from
                // startdate when the stored waittime is null, with the same Julian-day arithmetic
                // and DBTIMEZONE offset as the process report; worktime passes through unchanged.
                statement.append("SELECT ");
                statement.append(" uuid, oid, activity_name, process, template, startdate, enddate, duration, owner, active, waittime, worktime ");
                statement.append(" FROM ");
                statement.append(" (SELECT  uuid, oid, activity_name, process, template, owner,  ");
                statement.append("     (CASE WHEN enddate IS NULL       THEN           ");
                statement.append("(((TO_NUMBER(TO_CHAR(SYSDATE, 'J')) - TO_NUMBER(TO_CHAR(to_date(substr (startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'J')))*86400) +(TO_NUMBER(TO_CHAR(SYSDATE, 'SSSSS')) - TO_NUMBER(TO_CHAR(to_date(substr (startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'SSSSS')) - to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 ))");
                statement.append("     ELSE  portal.activities.duration   ");
                statement.append("     END )    ");
                statement.append(" as duration , portal.activities.worktime as worktime, portal.activities.active as active, portal.activities.startdate as startdate, portal.activities.enddate as enddate,");
                statement.append("     (CASE WHEN portal.activities.waittime IS NULL       THEN           (((TO_NUMBER(TO_CHAR(SYSDATE, 'J')) - TO_NUMBER(TO_CHAR(to_date(substr (portal.activities.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'J')))*86400) +(TO_NUMBER(TO_CHAR(SYSDATE, 'SSSSS')) - TO_NUMBER(TO_CHAR(to_date(substr (portal.activities.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'SSSSS')) - to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 ))        ");
                statement.append("     ELSE  portal.activities.waittime   ");
                statement.append("     END )    ");
                statement.append(" as waittime FROM portal.activities ) pp");
            } else {
                // Non-Oracle branch: the same two computed columns, duration keyed on a null
                // enddate and waittime keyed on a null waittime, built with DAYS and
                // MIDNIGHT_SECONDS.
                statement.append("SELECT  *  FROM ");
                statement.append("(SELECT  uuid,oid,activity_name,process,template,startdate,enddate,");
                statement.append("(CASE WHEN enddate IS NULL THEN ");
                statement.append("(DAYS((current timestamp - current timezone)) - DAYS(startdate)) * 86400 + (MIDNIGHT_SECONDS(current timestamp - current timezone) - MIDNIGHT_SECONDS(startdate))  ");
                statement.append("ELSE  duration END )  ");
                statement.append("as duration,owner,active,");
                statement.append("(CASE WHEN portal.activities.waittime IS NULL THEN ");
                statement.append("(DAYS((current timestamp - current timezone)) - DAYS(portal.activities.startdate)) * 86400 + (MIDNIGHT_SECONDS(current timestamp - current timezone) - MIDNIGHT_SECONDS(portal.activities.startdate))  ");
                statement.append("ELSE  portal.activities.waittime END )  ");
                statement.append("as waittime,worktime   FROM portal.activities) pp ");
            }
            
            // building the order by clause of the sql 
            
            String orderBy = galCriteria.getOrderBy();
            boolean descending = galCriteria.getOrder();
            String orderByStatement = "";
            
            if (orderBy != null) {
                // the attribute name follows the '@' of a key@template value
                String orderByAttr = orderBy.substring(orderBy.indexOf('@') + 1);
                orderByStatement += " order by ";
                // At most one column is appended; processInstance maps to the process column here,
                // whereas the process report uses rfcno, and activityName, owner, workTime and
                // waitTime can be sorted on only in this report.
                if (orderByAttr.equals("persistantOID")){
                    orderByStatement += "oid";
                }
                if (orderByAttr.equals("processInstance")){
                    orderByStatement += "process";
                }
                if (orderByAttr.equals("processTemplate")){
                    orderByStatement += "template";
                }
                if (orderByAttr.equals("activityName")){
                    orderByStatement += "ACTIVITY_NAME";
                }
                if (orderByAttr.equals("isActive")){
                    orderByStatement += "active";
                }
                if (orderByAttr.equals("startDate")){
                    orderByStatement += "STARTDATE";
                }
                if (orderByAttr.equals("endDate")){
                    orderByStatement += "ENDDATE";
                }
                if (orderByAttr.equals("owner")){
                    orderByStatement += "owner";
                }
                if (orderByAttr.equals("duration")){
                    orderByStatement += "DURATION";
                }
                if (orderByAttr.equals("workTime")){
                    orderByStatement += "worktime";
                }
                if (orderByAttr.equals("waitTime")){
                    orderByStatement += "waittime";
                }
                
                if (descending == true) {
                    orderByStatement += " asc";
                } else {
                    orderByStatement += " desc";
                }
                // make sure not to show "order by  asc" 
                // without a column.
                if (orderByStatement.length() < 16) {
                    // Same length test as the process report: an unmatched name leaves only the
                    // 10-character prefix and the direction.
                    orderByStatement = "";
                }
            }
            
            String travelStatement = galCriteria.getOperator();
            boolean caseSensitive = galCriteria.isCaseSensitive();
            // As in the process report, the last five characters of this condition string are cut
            // before it is used.
            String opStatement = GalQueryBuilder.getActivityReportCriteria(galCriteria.getCriteria(),travelStatement,caseSensitive);
            
            // building the where clause, dropping the trailing five characters of the criteria
            
            String whereClause = "";
            String opStatementTmp = opStatement;
            if ((0 != opStatementTmp.length())) {
                whereClause = " where " +
                        opStatementTmp.substring(0, opStatementTmp.length() - 5);
            }
            
            String sql = statement.toString() + whereClause + orderByStatement;
            trace.println("sql query is \"" + sql + "\"");
            
            // store the query string for the Table section...
            
            CATSession.getCurrentSession().setProperty("reportsQuery", sql);
            
            // fire off the sql to the database...
            
            final List activityReports = new AuditConnection().getActivityResult(sql);
            
            // turn the result set into an array... 
            
            ActivityRow[] rows = (ActivityRow[]) activityReports.toArray(new ActivityRow[0]);
            // The count comes before template filtering, so it can exceed the number of objects
            // returned.
            trace.println("found " +  rows.length + " activity report(s)");
            activityReports.clear();
            
            // second pass: throw away the elements whose template are not acceptable...
            
            rows = filter(rows, GalWFUtil.getAllowedTemplates(logonToken));
            trace.println(rows.length + " activity report(s) survived the filter");
            
            
            // obtain the range of activity rows starting at the given index ...
            
            final int begin = fromElement;
            // Same in-memory paging as the process report: indexes count filtered rows, and
            // nbElements of 0 takes everything from begin.
            int end = begin + nbElements;
            if (0 == nbElements || rows.length < end) {
                end = rows.length;
            }
            
            // copy from the array the desired number elements starting from the desired position
            
            final List rsp = new LinkedList();
            // fill the elements of ENOVIDataObject
            
            for (int ii = begin; ii < end; ii++) {
                // Activity rows use the GWFActivityReport target type with the same type supplied
                // by the caller.
                ENOVIDataObject row = getNewGalBaseObject("GWFActivityReport", type, logonToken);
                ActivityRow activityRow = rows[ii];                
                row.setAttrValue("UUID", activityRow.getUuid());
                row.setAttrValue("persistantOID", activityRow.getOid());
                row.setAttrValue("activityName", activityRow.getActivityName());
                row.setAttrValue("processInstance", activityRow.getProcess());
                row.setAttrValue("processTemplate", activityRow.getTemplate());
                row.setAttrValue("startDate", activityRow.getStartDate());
                row.setAttrValue("endDate", activityRow.getEndDate());
                row.setAttrValue("owner", activityRow.getOwner());
                
                // workTime, waitTime and duration are all seconds from the query, rendered in the
                // unit picked by initUom; for an activity still waiting, waitTime comes from the
                // computed column.
                row.setAttrValue("workTime", convertToUomString(activityRow.getWorkTime()));
                row.setAttrValue("waitTime", convertToUomString(activityRow.getWaitTime()));
                // As in the process report, isActive is catalog text rather than a boolean.
                row.setAttrValue("isActive", getTrueOrFalse(activityRow.isActive()));
                row.setAttrValue("duration", convertToUomString(activityRow.getDuration()));
                
                rsp.add(row);
            }
            
            // return the report data objects...
            
            return (ENOVIDataObject[]) rsp.toArray(new ENOVIDataObject[0]);
            
        } catch (Exception excp) {
            
            // something went wrong; return an empty array
            
            trace.printError(excp);
            return new ENOVIDataObject[0];
            
        } finally {
            trace.endMethod();
        }        
    }
    
    
    /**
     * gets the value for the given key from the given message catalog; null if it is missing.
     */
    public static String getValue(String bundleName, String key) {
        // The lookup goes through CATSession.getCurrentSession(), so a current session must exist
        // when this runs.
        final String value = CATSession.getCurrentSession().getMessageCatalog().get(bundleName, key);
        if (null == value) {
            // A missing key is only reported on standard error; the null is still returned to the
            // caller.
            System.err.println("the key " + key + " is missing from file " + bundleName + ":: GalObjectBuilder, Key: " + key);
        }
        return value;
    }
    
    
    /** return true or false, in the resource bundle format. */
    public static String getTrueOrFalse(boolean value) {
        // The keys are the literal strings "true" and "false" in the GalWorkflowStates catalog, so
        // the result is whatever text that catalog holds, or null when the key is absent.
        return getValue("GalWorkflowStates", value ? "true" : "false");
    }
    
    
    // unit of measure state, set by initUom.
    private static int factor=1;
    /**
     * unit is the label appended to every converted value; it stays empty until initUom runs.
     */
    private static String unit="";
    /**
     * uom keeps the upper-cased first letter of the configured unit, and 'N' selects whole-number
     * rounding in convertToUomString, as factor 1 does. Its initial 'D' does not match the initial
     * factor of 1, so values converted before any initUom call are shown as whole seconds with no
     * label.
     */
    private static char uom = 'D';
    /**
     * Initialize the unit of measure from the IDBConstant file.
     */
    public void initUom() {
        // Only the first character is read and upper-cased, so "hours" and "H" both select hours;
        // an empty GAL_UOM makes charAt throw.
        uom = IDBConstant.GAL_UOM.toUpperCase().charAt(0);
        
        switch ( uom ) {
                
            // Minutes are selected by 'N'; 'M' is the months case below.
            case 'N': factor = 60;
                unit="Mins";
                     break;
            case 'H': factor = 3600;
                unit="Hours";
                break;
            case 'D': factor = 86400;
                unit="Days";
                break;
            // A month is counted as 30 days: 2592000 / 86400 = 30.
            case 'M': factor = 2592000;
                unit="Months";
                break;
            // A year is counted as 365.25 days: 31557600 / 86400 = 365.25.
            case 'Y': factor = 31557600;
                unit="Years";
                break;
            // Any other letter, including 'S', falls back to plain seconds.
            default: factor = 1;
                unit="Secs";
                break;
        }
    }
    
    /**
     * Format the input double to 2 decimal places.
     *
     * @param dbl the value to round.
     * @return formatedDouble.
     */
    private static double getFormattedDouble(double dbl) {
        // new BigDecimal(double) takes the exact binary value of the double, so a decimal half
        // that binary cannot hold exactly is rounded by its true value; HALF_EVEN sends only exact
        // ties to the even digit.
        java.math.BigDecimal bd = new java.math.BigDecimal(dbl);
        double result = bd.setScale(2, java.math.BigDecimal.ROUND_HALF_EVEN).doubleValue();
        return result;
    }
    
    /** converts a number of seconds to a String in the configured unit of measure */
    private static String convertToUomString(double nbr){
        // Seconds are divided by the static factor, so the result depends on the last initUom call
        // made by any instance. Example with days: 43200 / 86400 = 0.5.
        nbr= nbr /factor;
        
        double newNbr = 0.0;
        // Minutes and seconds are rounded to whole numbers and every other unit to two decimals;
        // the factor == 1 test covers both the default case and the state before any initUom call.
        // Example: 150 seconds in minutes is 2.5, rounded half-even to 2 and shown as "2.00 Mins".
        if ((uom == 'N') || (factor == 1)){
            newNbr=getFormattedMinSecDouble(nbr);
        } else {
            newNbr=getFormattedDouble(nbr);
        }
        // The pattern always prints two decimals with grouping and has no required integer digit,
        // so half a day prints as ".50 Days" and 1234567 seconds prints as "1,234,567.00 Secs".
        java.text.NumberFormat format = new java.text.DecimalFormat("###,###,###.00");
        String asString = format.format(newNbr);
        
        return (asString + " " + unit);
    }
    
    /**
     * Format the input double to a whole number.
     *
     * @param dbl the value to round.
     * @return formatedDouble.
     */
    private static double getFormattedMinSecDouble(double dbl) {
        java.math.BigDecimal bd = new java.math.BigDecimal(dbl);
        // Scale 0 with HALF_EVEN sends exact halves to the even whole number: 2.5 becomes 2 and
        // 3.5 becomes 4.
        double result = bd.setScale(0, java.math.BigDecimal.ROUND_HALF_EVEN).doubleValue();
        return result;
    }
    
    /** 
     * Gets the user workload details for each workitem of each user.
     * The sorting is done by the sql ORDER BY statement, except for the
     * duration, work and wait times which are re-sorted in memory.
     */ 
    public ENOVIDataObject[] getUserWorkload(ENOVIType type,
            ENOVILogonToken logonToken,
            int classs,
            int nbElements,
            GalCriteria galCriteria) {
        
        // Unlike the other report methods, this one reads the criteria before the try, so a null
        // galCriteria throws to the caller instead of being caught.
        final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalReportingObjectBuilder::getUserWorkload");
        
        String orderBy = galCriteria.getOrderBy();
        boolean desc = galCriteria.getOrder();
        
        String travelStatement = galCriteria.getOperator();
        Hashtable constraintsHash = galCriteria.getCriteria();
        
        try {
            
            // initializing the unit of measure used for the work, 
            // wait and duration times for activities.  
            
            initUom();
                
            // building the first part of the sql statement.
            String sql = "";
            String orderByStatement = "";
            
            if (IDBConstant.DB_DRIVER_NAME.indexOf("Oracle") > -1) {
                // Start Oracle
                sql = "";
                // Oracle branch: joins process and userworklist on oid in an inner select named
                // result, takes template and rfcno from the process row, and computes waittime and
                // duration in seconds for open items with the same Julian-day arithmetic and
                // DBTIMEZONE offset as the other reports.
                sql += "select rfcno, template, ";
                sql += " uuid, oid, activity_name, startdate, enddate, duration, owner, active, waittime, worktime ";
                sql += " from ";
                sql += "(select  portal.userworklist.uuid as uuid, portal.userworklist.owner as owner, portal.userworklist.oid, portal.process.template as template, portal.process.rfcno as rfcno, portal.userworklist.activity_name as activity_name,";
                sql += "(CASE WHEN portal.userworklist.waittime IS NULL ";
                sql += "THEN ";
                sql += "(((TO_NUMBER(TO_CHAR(SYSDATE, 'J')) - TO_NUMBER(TO_CHAR(to_date(substr (portal.userworklist.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'J')))*86400) +(TO_NUMBER(TO_CHAR(SYSDATE, 'SSSSS')) - TO_NUMBER(TO_CHAR(to_date(substr (portal.userworklist.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'SSSSS')) - to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 )) ";
                sql += "ELSE  portal.userworklist.waittime ";
                sql += "END )  ";
                sql += "as waittime, portal.userworklist.worktime as worktime, portal.userworklist.active as active, portal.userworklist.startdate as startdate, portal.userworklist.enddate as enddate,";
                sql += "(CASE WHEN portal.userworklist.enddate IS NULL ";
                sql += "THEN ";
                sql += "(((TO_NUMBER(TO_CHAR(SYSDATE, 'J')) - TO_NUMBER(TO_CHAR(to_date(substr (portal.userworklist.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'J')))*86400) + (TO_NUMBER(TO_CHAR(SYSDATE, 'SSSSS')) - TO_NUMBER(TO_CHAR(to_date(substr (portal.userworklist.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'SSSSS')) - to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 )) ";
                sql += "ELSE  portal.userworklist.duration ";
                sql += "END )  ";
                sql += "as duration  ";
                sql += "from  portal.process   ";
                sql += ",portal.userworklist ";
                sql += "where portal.process.oid = portal.userworklist.oid ";
                sql += ") result";
            // Oracle end.
            } else {
                // other databases
                sql += "SELECT uuid,owner,oid,template,rfcno,activity_name,waittime,worktime,active,startdate,enddate,duration ";
                // Non-Oracle branch: the same join and computed columns, with the derived table
                // introduced by "as result" and built with DAYS and MIDNIGHT_SECONDS.
                sql += "from (select  portal.userworklist.uuid ,portal.userworklist.owner ,portal.userworklist.oid ,portal.process.template ,portal.process.rfcno ,portal.userworklist.activity_name ";
                sql += ",(CASE WHEN portal.userworklist.waittime IS NULL THEN ";
                sql += "(DAYS((current timestamp - current timezone)) - DAYS(portal.userworklist.startdate)) * 86400 + (MIDNIGHT_SECONDS(current timestamp - current timezone) - MIDNIGHT_SECONDS(portal.userworklist.startdate))  ";
                sql += "ELSE  portal.userworklist.waittime END )  ";
                sql += "as waittime ,portal.userworklist.worktime ,portal.userworklist.active ,portal.userworklist.startdate ,portal.userworklist.enddate   ";
                sql += ",(CASE WHEN portal.userworklist.enddate IS NULL THEN ";
                sql += "(DAYS((current timestamp - current timezone)) - DAYS(portal.userworklist.startdate)) * 86400 + (MIDNIGHT_SECONDS(current timestamp- current timezone) - MIDNIGHT_SECONDS(portal.userworklist.startdate))  ";
                sql += "ELSE  portal.userworklist.duration END )  ";
                sql += "as duration ";
                sql += "from  portal.process,portal.userworklist where portal.process.oid = portal.userworklist.oid ) as result ";
            }
            
            String whereClause = "";
            
            // build the where clause for the final sql query
            
            String constStrtmp = "";               
            // Criteria come from getUserReportCriteria, using the constraints table that was read
            // from galCriteria before the try.
            constStrtmp += GalQueryBuilder.getUserReportCriteria(constraintsHash,travelStatement,galCriteria.isCaseSensitive());
         
            if (constStrtmp.length() != 0) {
                // The shortened condition is also trimmed here; an empty condition string leaves
                // no where clause.
                whereClause = " where " + constStrtmp.substring(0, constStrtmp.length() - 5).trim() + "";
            }
            
              // orderBy is compared as a whole here, with no '@' prefix stripped as in the other
              // reports, and userID maps to the owner column.
              if (orderBy != null){                                                
                  orderByStatement += " order by ";
                  if (orderBy.equals("userID")){
                      orderByStatement += "owner";
                  }
                  if (orderBy.equals("processTemplate")){
                      orderByStatement += "template";
                  }
                  if (orderBy.equals("processInstance")){
                      orderByStatement += "rfcno";
                  }
                  if (orderBy.equals("activityName")){
                      orderByStatement += "activity_name";
                  }
                  if (orderBy.equals("isActive")){
                      orderByStatement += "active";
                  }
                  if (orderBy.equals("startDate")){
                      orderByStatement += "startdate";
                  }
                  if (orderBy.equals("endDate")){
                      orderByStatement += "enddate";
                  }
                  if (orderBy.equals("duration")){
                      orderByStatement += "duration";
                  }
                  if (orderBy.equals("workTime")){
                      orderByStatement += "worktime";
                  }
                  if (orderBy.equals("waitTime")){
                      orderByStatement += "waittime";
                  }
                
                  // With a true flag the SQL gets " asc", and the same flag later picks
                  // sortUserResultsAsc, so the database order and the in-memory order agree.
                  if (desc == true) {
                      orderByStatement += " asc";
                  } else {
                      orderByStatement += " desc";
                  }
                  // make sure not to show "order by  asc" 
                  // without a column.
                  if (orderByStatement.length() < 16) {
                      // Same length test as the other reports: an unmatched name leaves only the
                      // prefix and the direction, 14 or 15 characters.
                      orderByStatement = "";
                  }
                  
              } else {
                  // An empty string stands for no sort, so the equals checks on orderBy further
                  // down never meet null.
                  orderBy = "";
              }

            // The where clause applies to the outer select over the derived table, so conditions
            // are matched against that table's column names.
            sql += whereClause + orderByStatement;
            trace.println("GalReportingObjectBuilder::getUserWorkload, sql1 is: " + sql);
            
            // store the query string for the Table section...
            
            CATSession.getCurrentSession().setProperty("reportsQuery", sql);
            
            // fire off the sql to the database...
            ArrayList userWorkList = new AuditConnection().getUserWIActivityResult(sql);
            
            // Unlike filter(), this check accepts a null set and treats it as no filtering, while
            // an empty non-null set keeps no rows, because no template is a member of it.
            final Set allowedTemplates = GalWFUtil.getAllowedTemplates(logonToken);
            List filteredWorkList = new LinkedList();
             if (null != allowedTemplates && !allowedTemplates.contains("ALL") && !allowedTemplates.contains("all")) {
                // Filters the response to the only processType (Template) that the user can see.         
                for (int j = 0; j < userWorkList.size(); j++) {
                    UserActivityRow userRow = (UserActivityRow) userWorkList.get(j);
                    if (allowedTemplates.contains(userRow.getTemplate())) {
                        filteredWorkList.add(userRow);
                    }
                }
             } else {
                // Without filtering, the list returned by the query is used as it is.
                filteredWorkList = userWorkList;
             }
             
            // the wait, work and duration times are re-sorted in memory.
            if (orderBy.equals("duration") || orderBy.equals("workTime") || orderBy.equals("waitTime")){
                // The computed duration, work and wait times are sorted again in memory after
                // filtering, on top of the SQL order; other sort columns keep the database order.
                if (desc == true) {
	                filteredWorkList = Reporter.sortUserResultsAsc(filteredWorkList,orderBy);
                } else {
	                filteredWorkList = Reporter.sortUserResultsDesc(filteredWorkList,orderBy);
                }
            }    
          
            // filtering the returned list to the correct nb of elements starting
            // at the requested index.  
            int end = classs + nbElements;
            // nbElements of 0 takes every row from classs on, and any end past the list is
            // clamped. Example: 12 rows, classs 10, nbElements 5 gives end 15, clamped to 12, so
            // two objects.
            if (nbElements == 0) { 
                end = filteredWorkList.size();
            }
            if (end > filteredWorkList.size()) {
                end = filteredWorkList.size();
            }
            // The array is sized end - classs; when classs is past the end of the list this size
            // is negative, the allocation throws, and the catch returns null instead of an empty
            // array.
            ENOVIDataObject[] userActivityList = new ENOVIDataObject[end - classs];
            // The type is resolved once and shared by every row, rather than once per row as
            // getNewGalBaseObject does.
            ENOVIType eDOType = ENOVTypeFactory.getTypeEngine(logonToken).getType(type.getWebTypeName(),ENOVTypeMask.READ_MASK);
            
            for (int i = classs; i < end; i++) {   
                GalBaseObject userActivity = new GalBaseObject("GWFUserWorkLoad", eDOType, logonToken);
                userActivity.postCreateInit();
                UserActivityRow row = (UserActivityRow)filteredWorkList.get(i);	
                userActivity.setAttrValue("UUID",row.getUuid());
                userActivity.setAttrValue("userID",row.getOwner());
                userActivity.setAttrValue("processTemplate",row.getTemplate());
                userActivity.setAttrValue("processInstance",row.getRfcno());
                userActivity.setAttrValue("activityName",row.getActivityName());
                // Wrapping the value in new String(...).toString() yields the same text that
                // convertToUomString returned.
                userActivity.setAttrValue("workTime",new String(convertToUomString(row.getWorkTime())).toString());                
                userActivity.setAttrValue("waitTime",new String(convertToUomString(row.getWaitTime())).toString());
                userActivity.setAttrValue("startDate",row.getStartDate());
                userActivity.setAttrValue("endDate",row.getEndDate());
                userActivity.setAttrValue("duration",new String(convertToUomString(row.getDuration())).toString());
                // isActive is stored as a Boolean object here, whereas the process and activity
                // reports store catalog text.
                userActivity.setAttrValue("isActive",new Boolean(row.isActive()));
                // Slots are filled from index 0 because i is offset by classs.
                userActivityList[i-classs] = userActivity;                
            }
            
            // Return the Object[].
            return userActivityList;                
                            
        } catch (Exception excp) {
            
            // General failure; return null
            
            trace.printError(excp);
            // Callers must handle null on failure, unlike the empty arrays returned by the other
            // two reports.
            return null;
            
        } finally {
            trace.endMethod();
        }
    }
}
