/*
 * Builds SQL SELECT statements as plain strings for reporting over an activity table and a process
 * table; nothing here runs them. Each builder method doubles the single quotes in its quoted text
 * filters through escapeSql, opens a trace with WSTraceMgr.startMethod, appends clauses for the
 * non-empty filters in a fixed order, logs the finished string and closes the trace in a finally
 * block. A local firstClause flag records whether a where has been written yet, so the first
 * clause opens it and later ones are joined to it. Operator-based variants join clauses with and
 * or or as normalized by logicalOperator; the rest always join with and.
 */
package ca.quavivex.reporting;

import ca.quavivex.GalException;

import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;

/**
 * Has no instance fields, so one instance can be reused for any number of calls and the result
 * depends only on the arguments; the builders differ in the table they read, the filters they
 * accept and how clauses are joined.
 */
public class AuditSqlBuilder {

    /**
     * Trace channel name passed to every WSTraceMgr.startMethod call below, so all of these
     * builders log under one channel.
     */
    private static final String TRACE_NAME = "GalTrace.Reporting";

    /**
     * Does no work, but declares GalException, so callers must still handle or rethrow it when
     * creating a builder.
     */
    public AuditSqlBuilder() throws GalException {
    }

    /**
     * Filters the activity table, joining every clause after the first with the caller's operator;
     * the first clause always opens with where, so the operator only ever appears between clauses.
     */
    public String getActivitySQLOperatorBased(String activityName, String template,
            String process, String duration, String owner, String waitTime, String workTime,
            String state, String startDate, String endDate, String operator) {
        // Quoting is normalized before anything is appended, so a value such as it's reaches the
        // SQL as it''s; null stays null, which keeps the null checks below working.
        activityName = escapeSql(activityName);
        template = escapeSql(template);
        process = escapeSql(process);
        owner = escapeSql(owner);
        startDate = escapeSql(startDate);
        endDate = escapeSql(endDate);
        // Any operator text other than and or or, including null, becomes " and ", so the joins
        // below always see a padded keyword.
        operator = logicalOperator(operator);
        // Started only after the arguments are normalized; the matching endMethod sits in the
        // finally block, so the trace is closed even if building throws.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "AuditSqlBuilder::getActivitySQL");
        try {
            // No where yet; the first non-empty filter below adds it and flips firstClause.
            String sql = "select * from " + IDBConstant.DB_TABLE_ACTIVITY;
            // True until some clause has written where; each later clause checks it to choose
            // between where and the join operator.
            boolean firstClause = true;
            // Activity name is checked first, so it can always open the where without a join; like
            // lets the caller pass % wildcards, which escapeSql leaves untouched.
            if (activityName != null && !activityName.equals("")) {
                sql = sql + " where activity_name like '" + activityName + "' ";
                firstClause = false;
            }
            // Same pattern as every clause below: where if nothing was written yet, otherwise the
            // chosen operator followed by the condition.
            if (process != null && !process.equals("")) {
                if (firstClause) {
                    sql = sql + " where process like '" + process + "' ";
                    firstClause = false;
                } else {
                    sql = sql + operator + " process like '" + process + "' ";
                }
            }
            if (template != null && !template.equals("")) {
                if (firstClause) {
                    sql = sql + " where template like '" + template + "' ";
                    firstClause = false;
                } else {
                    sql = sql + operator + " template like '" + template + "' ";
                }
            }
            // State ON maps to 0 and OFF to 1; any other non-empty text keeps 0 and still adds the
            // clause, and an empty state adds nothing.
            int active = 0;
            if (state != null && !state.equals("")) {
                if (state.equals("ON")) {
                    active = 0;
                } else if (state.equals("OFF")) {
                    active = 1;
                }
                // Restricts activities to those whose OID appears among the process rows with the
                // chosen active flag, using a subquery rather than a join.
                if (firstClause) {
                    sql = sql + " where OID in (select oid from "
                            + IDBConstant.DB_TABLE_PROCESS + " where "
                            + "active like '" + active + "') ";
                    firstClause = false;
                } else {
                    sql = sql + operator + " OID in (select oid from "
                            + IDBConstant.DB_TABLE_PROCESS + " where "
                            + "active like '" + active + "') ";
                }
            }
            // The three date branches are exclusive: both bounds, start only, or end only; when
            // both are empty no date clause is added.
            if (startDate != null && !startDate.equals("") && endDate != null
                    && !endDate.equals("")) {
                // The suffix turns a date-only end bound into the last instant of that day, so
                // endDate D becomes endDate<='D-23.59.59.000000' and rows ending any time on D
                // still match.
                if (firstClause) {
                    sql = sql + " where startDate >='" + startDate + "' and endDate<='" + endDate
                            + "-23.59.59.000000' ";
                    firstClause = false;
                } else {
                    sql = sql + operator + " startDate >='" + startDate + "' and endDate<='"
                            + endDate + "-23.59.59.000000' ";
                }
            } else if (startDate != null && !startDate.equals("") && (endDate == null || endDate.equals(""))) {
                // Start only: an open-ended range with no upper bound.
                if (firstClause) {
                    sql = sql + " where startDate >='" + startDate + "' ";
                    firstClause = false;
                } else {
                    sql = sql + operator + " startDate >='" + startDate + "' ";
                }
            } else if ((startDate == null || startDate.equals("")) && endDate != null && !endDate.equals("")) {
                // End only: a fixed early lower bound stands in for the missing start so the
                // clause keeps the same two-sided shape.
                if (firstClause) {
                    sql = sql + " where startDate >='2000-01-01' and endDate<='" + endDate
                            + "-23.59.59.000000' ";
                    firstClause = false;
                } else {
                    sql = sql + operator + " startDate >='2000-01-01' and endDate<='" + endDate
                            + "-23.59.59.000000' ";
                }
            }
            // Duration is appended unquoted after >=, so it is compared as a number; an input of
            // 30 yields duration >=30.
            if (duration != null && !duration.equals("")) {
                if (firstClause) {
                    sql = sql + " where duration >=" + duration;
                    firstClause = false;
                } else {
                    sql = sql + operator + " duration >=" + duration;
                }
            }
            // Owner uses exact equality rather than like, so % in the owner value is compared
            // literally.
            if (owner != null && !owner.equals("")) {
                if (firstClause) {
                    sql = sql + " where owner='" + owner + "' ";
                    firstClause = false;
                } else {
                    sql = sql + operator + " owner='" + owner + "' ";
                }
            }
            if (waitTime != null && !waitTime.equals("")) {
                if (firstClause) {
                    sql = sql + " where waitTime" + waitTime + "' ";
                    firstClause = false;
                } else {
                    sql = sql + operator + " waitTime" + waitTime + "' ";
                }

            }
            // Last possible clause, so firstClause is not updated afterwards.
            if (workTime != null && !workTime.equals("")) {
                if (firstClause) {
                    sql = sql + " where workTime" + workTime + "' ";
                } else {
                    sql = sql + operator + " workTime" + workTime + "' ";
                }
            }
            // The complete statement is logged before returning, which is the quickest way to see
            // what a given set of filters produced.
            trace.println("Activity SQL:" + sql);
            return sql;
        } finally {
            trace.endMethod();
        }
    }

    /**
     * Same filter order as the operator-based version minus the template filter, but every clause
     * after the first is joined with and.
     */
    public String getActivitySQL(String activityName, String process, String duration,
            String owner, String waitTime, String workTime, String state, String startDate,
            String endDate) {
        activityName = escapeSql(activityName);
        process = escapeSql(process);
        owner = escapeSql(owner);
        startDate = escapeSql(startDate);
        endDate = escapeSql(endDate);
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "AuditSqlBuilder::getActivitySQL");
        try {
            String sql = "select * from " + IDBConstant.DB_TABLE_ACTIVITY;
            boolean firstClause = true;
            if (activityName != null && !activityName.equals("")) {
                sql = sql + " where activity_name like '" + activityName + "' ";
                firstClause = false;
            }
            if (process != null && !process.equals("")) {
                if (firstClause) {
                    sql = sql + " where process like '" + process + "' ";
                    firstClause = false;
                } else {
                    sql = sql + " and process like '" + process + "' ";
                }
            }
            // Same state mapping as above: ON gives 0, OFF gives 1, any other non-empty value
            // leaves 0.
            int active = 0;
            if (state != null && !state.equals("")) {
                if (state.equals("ON")) {
                    active = 0;
                } else if (state.equals("OFF")) {
                    active = 1;
                }
                if (firstClause) {
                    sql = sql + " where OID in (select oid from "
                            + IDBConstant.DB_TABLE_PROCESS + " where "
                            + "active like '" + active + "') ";
                    firstClause = false;
                } else {
                    sql = sql + "and OID in (select oid from "
                            + IDBConstant.DB_TABLE_PROCESS + " where "
                            + "active like '" + active + "') ";
                }
            }
            // Same date rules as the operator-based version, joined with and.
            if (startDate != null && !startDate.equals("") && endDate != null
                    && !endDate.equals("")) {
                if (firstClause) {
                    sql = sql + " where startDate >='" + startDate + "' and endDate<='" + endDate
                            + "-23.59.59.000000' ";
                    firstClause = false;
                } else {
                    sql = sql + " and startDate >='" + startDate + "' and endDate<='" + endDate
                            + "-23.59.59.000000' ";
                }
            } else if (startDate != null && !startDate.equals("") && (endDate == null || endDate.equals(""))) {
                if (firstClause) {
                    sql = sql + " where startDate >='" + startDate + "' ";
                    firstClause = false;
                } else {
                    sql = sql + " and startDate >='" + startDate + "' ";
                }
            } else if ((startDate == null || startDate.equals("")) && endDate != null && !endDate.equals("")) {
                if (firstClause) {
                    sql = sql + " where startDate >='2000-01-01' and endDate<='" + endDate
                            + "-23.59.59.000000' ";
                    firstClause = false;
                } else {
                    sql = sql + " and startDate >='2000-01-01' and endDate<='" + endDate
                            + "-23.59.59.000000' ";
                }
            }
            // Numeric comparison with a fixed >=, as in the operator-based version.
            if (duration != null && !duration.equals("")) {
                if (firstClause) {
                    sql = sql + " where duration >=" + duration;
                    firstClause = false;
                } else {
                    sql = sql + " and duration >=" + duration;
                }
            }
            if (owner != null && !owner.equals("")) {
                if (firstClause) {
                    sql = sql + " where owner='" + owner + "' ";
                    firstClause = false;
                } else {
                    sql = sql + " and owner='" + owner + "' ";
                }
            }
            if (waitTime != null && !waitTime.equals("")) {
                if (firstClause) {
                    sql = sql + " where waitTime" + waitTime + "' ";
                    firstClause = false;
                } else {
                    sql = sql + " and waitTime" + waitTime + "' ";
                }

            }
            // Final clause, so the flag is left as it is.
            if (workTime != null && !workTime.equals("")) {
                if (firstClause) {
                    sql = sql + " where workTime" + workTime + "' ";
                } else {
                    sql = sql + " and workTime" + workTime + "' ";
                }
            }
            trace.println("Activity SQL:" + sql);
            return sql;
        } finally {
            trace.endMethod();
        }
    }

    /**
     * Narrower activity query: exact activity name, and either an active-process filter or a date
     * range, never both; the remaining filters take caller-supplied comparison text.
     */
    public String getActivitySQL(String activityName, String duration, String owner, String waitTime,
            String workTime, boolean withProcessActive, String startDate, String endDate) {
        activityName = escapeSql(activityName);
        owner = escapeSql(owner);
        startDate = escapeSql(startDate);
        endDate = escapeSql(endDate);
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "AuditSqlBuilder::getActivitySQL");
        try {
            String sql = "select * from " + IDBConstant.DB_TABLE_ACTIVITY;
            boolean firstClause = true;
            if (activityName != null && !activityName.equals("")) {
                // Equality instead of like here, so % in the name is matched literally.
                sql = sql + " where activity_name='" + activityName + "'";
                firstClause = false;
            }
            int active = 0;
            // When set, only activities whose OID belongs to a process with active '0' are kept;
            // active is always 0 on this path.
            if (withProcessActive) {
                active = 0;
                if (firstClause) {
                    sql = sql + " where OID in (select oid from "
                            + IDBConstant.DB_TABLE_PROCESS + " where "
                            + "active ='" + active + "') ";
                    firstClause = false;
                } else {
                    sql = sql + "and OID in (select oid from "
                            + IDBConstant.DB_TABLE_PROCESS + " where "
                            + "active ='" + active + "') ";
                }
            } else {
                // The date range is considered only when withProcessActive is false; otherwise
                // startDate and endDate are ignored.
                if (startDate != null && !startDate.equals("") && endDate != null
                        && !endDate.equals("")) {
                    if (firstClause) {
                        sql = sql + " where startDate >='" + startDate + "' and endDate<='"
                                + endDate + "-23.59.59.000000'";
                        firstClause = false;
                    } else {
                        sql = sql + " and startDate >='" + startDate + "' and endDate<='" + endDate
                                + "-23.59.59.000000'";
                    }
                } else if (startDate != null && !startDate.equals("") && (endDate == null || endDate.equals(""))) {
                    if (firstClause) {
                        sql = sql + " where startDate >='" + startDate + "'";
                        firstClause = false;
                    } else {
                        sql = sql + " and startDate >='" + startDate + "'";
                    }
                } else if ((startDate == null || startDate.equals("")) && endDate != null && !endDate.equals("")) {
                    if (firstClause) {
                        sql = sql + " where startDate >='2000-01-01' and endDate<='" + endDate
                                + "-23.59.59.000000'";
                        firstClause = false;
                    } else {
                        sql = sql + " and startDate >='2000-01-01' and endDate<='" + endDate
                                + "-23.59.59.000000'";
                    }
                }
            }
            // The caller supplies both the comparison and the value, so ">=30" yields
            // duration>=30; the text is appended as given.
            if (duration != null && !duration.equals("")) {
                if (firstClause) {
                    sql = sql + " where duration" + duration;
                    firstClause = false;
                } else {
                    sql = sql + " and duration" + duration;
                }
            }
            if (owner != null && !owner.equals("")) {
                if (firstClause) {
                    sql = sql + " where owner='" + owner + "'";
                    firstClause = false;
                } else {
                    sql = sql + " and owner='" + owner + "'";
                }
            }
            // Same caller-supplied comparison form as duration, e.g. "<10" becomes waitTime<10.
            if (waitTime != null && !waitTime.equals("")) {
                if (firstClause) {
                    sql = sql + " where waitTime" + waitTime;
                    firstClause = false;
                } else {
                    sql = sql + " and waitTime" + waitTime;
                }

            }
            // Last clause, so firstClause is not cleared after it.
            if (workTime != null && !workTime.equals("")) {
                if (firstClause) {
                    sql = sql + " where workTime" + workTime;
                } else {
                    sql = sql + " and workTime" + workTime;
                }
            }
            // The trace label differs from the other activity builders so this overload's output
            // can be told apart in the log.
            trace.println("Activity SQL (with boolean) : " + sql);
            return sql;
        } finally {
            trace.endMethod();
        }
    }

    /**
     * Produces a process query of the same shape as the eight-argument getProcessSQL; the template
     * clause is always present, so every added clause is joined with and.
     */
    public String getProcessObjectSQL(String template, String rfcNo, boolean wantInactive,
            boolean wantActive, String startDate, String endDate, String duration,
            String numOfReject, String model) throws GalException {
        template = escapeSql(template);
        rfcNo = escapeSql(rfcNo);
        startDate = escapeSql(startDate);
        endDate = escapeSql(endDate);
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "AuditSqlBuilder::getProcessObjectSQL");
        try {
            boolean firstClause = true;
            // An empty or missing template becomes %, which with like matches any non-null
            // template, so the query keeps a where even with no filters.
            if (template == null || template.equals("")) {
                template = "%";
            }
            // The where opens here with the template clause, so firstClause only tracks whether
            // later clauses exist; both of its branches append the same text.
            String sql = "select * from " + IDBConstant.DB_TABLE_PROCESS
                    + " where  template like '" + template + "'";
            // A non-empty rfcNo replaces the whole statement with a template-plus-rfcNo lookup,
            // and the active, date, duration and reject filters are then ignored.
            if (rfcNo != null && !rfcNo.equals("")) {
                sql = "select * from " + IDBConstant.DB_TABLE_PROCESS
                        + " where template like '" + template + "' and rfcNo like '" + rfcNo + "'";
            } else {
                // wantInactive is tested first and maps to active='0', wantActive to active='1';
                // when both are true only the inactive filter is applied.
                if (wantInactive) {
                    sql = sql + " and active='0'";
                    firstClause = false;
                } else if (wantActive) {
                    sql = sql + " and active='1'";
                    firstClause = false;
                }
                // Nulls become empty strings here, which lets the date tests below call equals
                // before their null checks without throwing.
                if (startDate == null) {
                    startDate = "";
                }
                if (endDate == null) {
                    endDate = "";
                }
                // Both bounds given: a closed range whose end is stretched to the last instant of
                // the end date.
                if (!startDate.equals("") && startDate != null && endDate != null
                        && !endDate.equals("")) {
                    if (firstClause) {
                        sql = sql + " and startDate >='" + startDate + "' and endDate<='" + endDate
                                + "-23.59.59.000000'";
                        firstClause = false;
                    } else {
                        sql = sql + " and startDate >='" + startDate + "' and endDate<='" + endDate
                                + "-23.59.59.000000'";
                    }
                } else if (startDate != null && !startDate.equals("") && (endDate == null || endDate.equals(""))) {
                    if (firstClause) {
                        sql = sql + " and startDate >='" + startDate + "'";
                        firstClause = false;
                    } else {
                        sql = sql + " and startDate >='" + startDate + "'";
                    }
                } else if ((startDate == null || startDate.equals("")) && endDate != null
                        && !endDate.equals("")) {
                    // End bound only; unlike the activity builders no default lower bound is
                    // added.
                    if (firstClause) {
                        sql = sql + " and  endDate<='" + endDate + "-23.59.59.000000'";
                        firstClause = false;
                    } else {
                        sql = sql + " and endDate<='" + endDate + "-23.59.59.000000'";
                    }
                }
                // Comparison text comes from the caller, e.g. ">=5" gives duration>=5.
                if (duration != null && !duration.equals("")) {
                    if (firstClause) {
                        sql = sql + " and duration" + duration;
                        firstClause = false;
                    } else {
                        sql = sql + " and duration" + duration;
                    }
                }
                // Same caller-supplied comparison form for the reject count, e.g. "=0" gives
                // num_of_reject=0.
                if (numOfReject != null && !numOfReject.equals("")) {
                    if (firstClause) {
                        sql = sql + " and num_of_reject" + numOfReject;
                        firstClause = false;
                    } else {
                        sql = sql + " and num_of_reject" + numOfReject;
                    }
                }
            }
            // The generated statement is logged under the shared trace channel before returning.
            trace.println("SQL generated:" + sql);
            return sql;
        } finally {
            trace.endMethod();
        }
    }

    /**
     * Process query filtered by template, then either rfcNo alone or the active flag, dates,
     * duration and reject count, all joined with and.
     */
    public String getProcessSQL(String template, String rfcNo, boolean wantInactive,
            boolean wantActive, String startDate, String endDate, String duration,
            String numOfReject) {
        template = escapeSql(template);
        rfcNo = escapeSql(rfcNo);
        startDate = escapeSql(startDate);
        endDate = escapeSql(endDate);
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "AuditSqlBuilder::getProcessSQL");
        try {
            boolean firstClause = true;
            if (template == null || template.equals("")) {
                template = "%";
            }
            String sql = "select * from " + IDBConstant.DB_TABLE_PROCESS
                    + " where template like '" + template + "'";
            if (rfcNo != null && !rfcNo.equals("")) {
                sql = "select * from " + IDBConstant.DB_TABLE_PROCESS
                        + " where template like '" + template + "' and rfcNo like '" + rfcNo + "'";
            } else {
                if (wantInactive) {
                    sql = sql + " and active='0'";
                    firstClause = false;
                } else if (wantActive) {
                    sql = sql + " and active='1'";
                    firstClause = false;
                }
                if (startDate == null) {
                    startDate = "";
                }
                if (endDate == null) {
                    endDate = "";
                }
                if (!startDate.equals("") && startDate != null && endDate != null
                        && !endDate.equals("")) {
                    if (firstClause) {
                        sql = sql + " and startDate >='" + startDate + "' and endDate<='" + endDate
                                + "-23.59.59.000000'";
                        firstClause = false;
                    } else {
                        sql = sql + " and startDate >='" + startDate + "' and endDate<='" + endDate
                                + "-23.59.59.000000'";
                    }
                } else if (startDate != null && !startDate.equals("") && (endDate == null || endDate.equals(""))) {
                    if (firstClause) {
                        sql = sql + " and startDate >='" + startDate + "'";
                        firstClause = false;
                    } else {
                        sql = sql + " and startDate >='" + startDate + "'";
                    }
                } else if ((startDate == null || startDate.equals("")) && endDate != null
                        && !endDate.equals("")) {
                    if (firstClause) {
                        sql = sql + " and  endDate<='" + endDate + "-23.59.59.000000'";
                        firstClause = false;
                    } else {
                        sql = sql + " and endDate<='" + endDate + "-23.59.59.000000'";
                    }
                }
                if (duration != null && !duration.equals("")) {
                    if (firstClause) {
                        sql = sql + " and duration" + duration;
                        firstClause = false;
                    } else {
                        sql = sql + " and duration" + duration;
                    }
                }
                if (numOfReject != null && !numOfReject.equals("")) {
                    if (firstClause) {
                        // Last clause, so firstClause is left unchanged.
                        sql = sql + " and num_of_reject" + numOfReject;
                    } else {
                        sql = sql + " and num_of_reject" + numOfReject;
                    }
                }
            }
            trace.println("SQL generated:" + sql);
            return sql;
        } finally {
            trace.endMethod();
        }
    }

    /**
     * Like getProcessSQL, but every clause after the template is joined with the caller's and or
     * or, including the two halves of a date range, so with or either date bound alone is enough
     * for a row to match.
     */
    public String getProcessSQLOperatorBased(String template, String rfcNo,
            boolean wantInactive, boolean wantActive, String startDate, String endDate,
            String duration, String numOfReject, String operator) {
        // Captured before escaping and defaulting, so it records whether the caller gave no
        // template at all; the % default below would otherwise hide that.
        boolean anyTemplate = template == null || template.equals("");
        template = escapeSql(template);
        rfcNo = escapeSql(rfcNo);
        startDate = escapeSql(startDate);
        endDate = escapeSql(endDate);
        // Normalized before use, so a null or unknown operator joins with " and ".
        operator = logicalOperator(operator);
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "AuditSqlBuilder::getProcessSQL");
        try {
            boolean firstClause = true;
            if (template == null || template.equals("")) {
                template = "%";
            }
            String sql = "select * from " + IDBConstant.DB_TABLE_PROCESS
                    + " where template like '" + template + "'";
            // The rfcNo lookup is joined to the template clause with the caller's operator as
            // well.
            if (rfcNo != null && !rfcNo.equals("")) {
                sql = "select * from " + IDBConstant.DB_TABLE_PROCESS
                        + " where template like '" + template + "' " + operator + " rfcNo like '"
                        + rfcNo + "'";
            } else {
                // Inactive takes precedence over active when both flags are set, as in the other
                // process builders.
                if (wantInactive) {
                    sql = sql + operator + " active='0'";
                    firstClause = false;
                } else if (wantActive) {
                    sql = sql + operator + " active='1'";
                    firstClause = false;
                }
                if (startDate == null) {
                    startDate = "";
                }
                if (endDate == null) {
                    endDate = "";
                }
                if (!startDate.equals("") && startDate != null && endDate != null
                        && !endDate.equals("")) {
                    if (firstClause) {
                        // The operator is placed between the start and end bounds too, not only
                        // between filters.
                        sql = sql + operator + " startDate >='" + startDate + "' " + operator + " endDate<='" + endDate
                                + "-23.59.59.000000'";
                        firstClause = false;
                    } else {
                        sql = sql + operator + " startDate >='" + startDate + "' " + operator + " endDate<='" + endDate
                                + "-23.59.59.000000'";
                    }
                } else if (startDate != null && !startDate.equals("") && (endDate == null || endDate.equals(""))) {
                    if (firstClause) {
                        sql = sql + operator + " startDate >='" + startDate + "'";
                        firstClause = false;
                    } else {
                        sql = sql + operator + " startDate >='" + startDate + "'";
                    }
                } else if ((startDate == null || startDate.equals("")) && endDate != null
                        && !endDate.equals("")) {
                    if (firstClause) {
                        sql = sql + operator + " endDate<='" + endDate + "-23.59.59.000000'";
                        firstClause = false;
                    } else {
                        sql = sql + operator + " endDate<='" + endDate + "-23.59.59.000000'";
                    }
                }
                // Caller-supplied comparison text, joined with the chosen operator.
                if (duration != null && !duration.equals("")) {
                    if (firstClause) {
                        sql = sql + operator + " duration" + duration;
                        firstClause = false;
                    } else {
                        sql = sql + operator + " duration" + duration;
                    }
                }
                if (numOfReject != null && !numOfReject.equals("")) {
                    if (firstClause) {
                        sql = sql + operator + " num_of_reject" + numOfReject;
                    } else {
                        sql = sql + operator + " num_of_reject" + numOfReject;
                    }
                }
            }
            // With or, the default template like '%' would match every non-null template and swamp
            // the other conditions, so when the caller gave no template and at least one further
            // clause was added, that wildcard is neutralized; if nothing was added the statement
            // still ends with the wildcard and is left to return all rows.
            if (anyTemplate && operator.trim().equalsIgnoreCase("or")
                    && !sql.endsWith("template like '%'")) {
                // For example, with no template, operator or and wantInactive set, …where template
                // like '%' or active='0' becomes …where 1=0 or active='0'; the pattern has no
                // regex metacharacters, so replaceFirst matches it literally.
                sql = sql.replaceFirst("template like '%'", "1=0");
            }
            trace.println("SQL generated:" + sql);
            return sql;
        } finally {
            trace.endMethod();
        }
    }

    /**
     * Process query joined with a caller-named table in the objects schema on modsum_number =
     * portal.process.rfcno, adding exact-match filters on status, model_affected, revision, title,
     * change_class and initiating_authority.
     */
    public String getProcessSQL(String template, String rfcNo, boolean wantInactive,
            boolean wantActive, String startDate, String endDate, String duration,
            String numOfReject, String objectsName, String status, String modelAffected,
            String revision, String title, String changeClass, String initiatingAuthority) {
        // The table name is built into the statement unquoted, so every character outside letters,
        // digits, _, @, # and $ is stripped; my-table.x becomes mytablex.
        objectsName = objectsName == null ? null : objectsName.replaceAll("[^A-Za-z0-9_@#$]", "");
        template = escapeSql(template);
        rfcNo = escapeSql(rfcNo);
        startDate = escapeSql(startDate);
        endDate = escapeSql(endDate);
        status = escapeSql(status);
        modelAffected = escapeSql(modelAffected);
        revision = escapeSql(revision);
        title = escapeSql(title);
        changeClass = escapeSql(changeClass);
        initiatingAuthority = escapeSql(initiatingAuthority);
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "AuditSqlBuilder::getProcessSQL");
        try {
            boolean firstClause = true;
            if (template == null || template.equals("")) {
                template = "%";
            }
            // The join condition and the template clause open the where together, so every later
            // clause is joined with and.
            String sql = "select * from " + IDBConstant.DB_TABLE_PROCESS + ", objects."
                    + objectsName + " where objects." + objectsName + ".modsum_number = portal.process.rfcno"
                    + " and template like '" + template + "'";

            // A non-empty rfcNo keeps the join but replaces all the remaining filters with an
            // rfcNo match.
            if (rfcNo != null && !rfcNo.equals("")) {
                sql = "select * from " + IDBConstant.DB_TABLE_PROCESS + ", objects."
                        + objectsName + " where objects." + objectsName
                        + ".modsum_number = portal.process.rfcno and template like '" + template
                        + "' and rfcNo like '" + rfcNo + "'";
            } else {
                if (wantInactive) {
                    sql = sql + " and active='0'";
                    firstClause = false;
                } else if (wantActive) {
                    sql = sql + " and active='1'";
                    firstClause = false;
                }

                if (startDate == null) {
                    startDate = "";
                }
                if (endDate == null) {
                    endDate = "";
                }
                if (!startDate.equals("") && startDate != null && endDate != null
                        && !endDate.equals("")) {
                    if (firstClause) {
                        sql = sql + " and startDate >='" + startDate + "' and endDate<='" + endDate
                                + "-23.59.59.000000'";
                        firstClause = false;
                    } else {
                        sql = sql + " and startDate >='" + startDate + "' and endDate<='" + endDate
                                + "-23.59.59.000000'";
                    }
                } else if (startDate != null && !startDate.equals("") && (endDate == null || endDate.equals(""))) {
                    if (firstClause) {
                        sql = sql + " and startDate >='" + startDate + "'";
                        firstClause = false;
                    } else {
                        sql = sql + " and startDate >='" + startDate + "'";
                    }
                } else if ((startDate == null || startDate.equals("")) && endDate != null
                        && !endDate.equals("")) {
                    if (firstClause) {
                        sql = sql + " and  endDate<='" + endDate + "-23.59.59.000000'";
                        firstClause = false;
                    } else {
                        sql = sql + " and endDate<='" + endDate + "-23.59.59.000000'";
                    }
                }
                if (duration != null && !duration.equals("")) {
                    if (firstClause) {
                        sql = sql + " and duration" + duration;
                        firstClause = false;
                    } else {
                        sql = sql + " and duration" + duration;
                    }
                }
                if (numOfReject != null && !numOfReject.equals("")) {
                    if (firstClause) {
                        sql = sql + " and num_of_reject" + numOfReject;
                        firstClause = false;
                    } else {

                        sql = sql + " and num_of_reject" + numOfReject;
                    }
                }
                // From here on each descriptive field adds an exact equality test when non-empty;
                // the values were quote-escaped at entry.
                if (status != null && !status.equals("")) {
                    if (firstClause) {
                        sql = sql + " and status = '" + status + "'";
                        firstClause = false;
                    } else {
                        sql = sql + " and status = '" + status + "'";

                    }
                }
                // The two branches differ only in a space before =, which does not change the SQL.
                if (modelAffected != null && !modelAffected.equals("")) {
                    if (firstClause) {
                        sql = sql + " and model_affected = '" + modelAffected + "'";
                        firstClause = false;
                    } else {
                        sql = sql + " and model_affected= '" + modelAffected + "'";

                    }
                }
                if (revision != null && !revision.equals("")) {
                    if (firstClause) {
                        sql = sql + " and revision= '" + revision + "'";
                        firstClause = false;
                    } else {
                        sql = sql + " and revision= '" + revision + "'";

                    }
                }
                if (title != null && !title.equals("")) {
                    if (firstClause) {
                        sql = sql + " and title= '" + title + "'";
                        firstClause = false;
                    } else {
                        sql = sql + " and title= '" + title + "'";

                    }
                }
                if (changeClass != null && !changeClass.equals("")) {
                    if (firstClause) {
                        sql = sql + " and change_class= '" + changeClass + "'";
                        firstClause = false;
                    } else {
                        sql = sql + " and change_class= '" + changeClass + "'";

                    }
                }
                if (initiatingAuthority != null && !initiatingAuthority.equals("")) {
                    if (firstClause) {
                        sql = sql + " and initiating_authority= '" + initiatingAuthority + "'";
                        firstClause = false;
                    } else {
                        sql = sql + " and initiating_authority= '" + initiatingAuthority + "'";
                    }
                }
            }
            trace.println("SQL generated:" + sql);
            return sql;
        } finally {
            trace.endMethod();
        }
    }

    /**
     * Process query with no template filter, so here the first clause must open the where itself
     * and firstClause really chooses between where and and.
     */
    public String getProcessSQL(String rfcNo, boolean wantInactive, boolean wantActive,
            String startDate, String endDate, String duration, String numOfReject) {
        rfcNo = escapeSql(rfcNo);
        startDate = escapeSql(startDate);
        endDate = escapeSql(endDate);
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "AuditSqlBuilder::getProcessSQL");
        try {
            // With every filter empty the statement stays an unfiltered select of the whole
            // process table.
            String sql = "select * from " + IDBConstant.DB_TABLE_PROCESS;
            boolean firstClause = true;
            // A non-empty rfcNo makes it the only condition; the flags, dates, duration and reject
            // count are then ignored.
            if (rfcNo != null && !rfcNo.equals("")) {
                sql = "select * from " + IDBConstant.DB_TABLE_PROCESS
                        + " where rfcNo like '" + rfcNo + "'";
            } else {
                // The active flag, if requested, opens the where; inactive wins when both flags
                // are set.
                if (wantInactive) {
                    sql = sql + " where active='0'";
                    firstClause = false;
                } else if (wantActive) {
                    sql = sql + " where active='1'";
                    firstClause = false;
                }
                if (startDate == null) {
                    startDate = "";
                }
                if (endDate == null) {
                    endDate = "";
                }
                if (!startDate.equals("") && startDate != null && endDate != null
                        && !endDate.equals("")) {
                    if (firstClause) {
                        sql = sql + " where startDate >='" + startDate + "' and endDate<='" + endDate
                                + "-23.59.59.000000'";
                        firstClause = false;
                    } else {
                        sql = sql + " and startDate >='" + startDate + "' and endDate<='" + endDate
                                + "-23.59.59.000000'";
                    }
                } else if (startDate != null && !startDate.equals("") && (endDate == null || endDate.equals(""))) {
                    if (firstClause) {
                        sql = sql + " where startDate >='" + startDate + "'";
                        firstClause = false;
                    } else {
                        sql = sql + " and startDate >='" + startDate + "'";
                    }
                } else if ((startDate == null || startDate.equals("")) && endDate != null
                        && !endDate.equals("")) {
                    if (firstClause) {
                        sql = sql + " where  endDate<='" + endDate + "-23.59.59.000000'";
                        firstClause = false;
                    } else {
                        sql = sql + " and endDate<='" + endDate + "-23.59.59.000000'";
                    }
                }
                if (duration != null && !duration.equals("")) {
                    if (firstClause) {
                        // Caller-supplied comparison text, so ">=5" gives duration>=5, opening the
                        // where if nothing came before.
                        sql = sql + " where duration" + duration;
                        firstClause = false;
                    } else {
                        sql = sql + " and duration" + duration;
                    }
                }
                if (numOfReject != null && !numOfReject.equals("")) {
                    if (firstClause) {
                        // Last clause, so firstClause is not cleared after it.
                        sql = sql + " where num_of_reject" + numOfReject;
                    } else {
                        sql = sql + " and num_of_reject" + numOfReject;
                    }
                }
            }
            // The trace line carries the class and method name in its text, unlike the other
            // builders' log lines.
            trace.println("[AuditSqlBuilder:getprocessSql] SQL generated:" + sql);
            return sql;
        } finally {
            trace.endMethod();
        }
    }

    /**
     * Doubles each single quote so a value stays inside its quoted literal: a'b becomes a''b; null
     * is returned as null so callers' null checks still hold.
     */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Maps free-form operator text to a padded SQL keyword, keeping the caller's case: " OR "
     * becomes " OR ", while null, empty or "xor" become " and ".
     */
    private static String logicalOperator(String operator) {
        if (operator != null) {
            String trimmed = operator.trim();
            // Only the two words are accepted, compared without regard to case after trimming
            // surrounding spaces.
            if (trimmed.equalsIgnoreCase("and") || trimmed.equalsIgnoreCase("or")) {
                return " " + trimmed + " ";
            }
        }
        // The default is and, so an unrecognized operator narrows the result rather than widening
        // it.
        return " and ";
    }

    /**
     * Empty entry point; running the class on its own does nothing.
     */
    public static void main(String[] argv) {
    }
}
