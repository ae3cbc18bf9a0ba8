/*
 * Builds the rows of workflow audit reports (processes, process events, activity events,
 * activities and per-user workload) as GalBaseObject data objects. Each public report method
 * assembles a SQL SELECT over a report view, or for workload a subquery over the worklist and
 * process tables, adds a WHERE fragment from GalQueryBuilder and an ORDER BY mapped from the
 * criteria's sort attribute, stores the final SQL in the CATSession property "reportsQuery" and
 * runs it through AuditConnection. The rows then pass the allowed-template filter and, except for
 * workload, authFilter, are cut to the requested page and copied attribute by attribute into new
 * data objects. Time values are rendered by convertToUomString from static unit fields, so initUom
 * must run before any conversion, and its setting is shared by every instance.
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
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.ProcessInstance;
import com.ibm.workflow.api.ProcessTemplate;
import com.ibm.workflow.api.ProcessTemplateList;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/** Creates Object from the Audit trail table */
public class GalReportingObjectBuilder {
    /**
     * Trace channel name passed to WSTraceMgr.startMethod by every report method; each method
     * closes its trace in a finally block, so the trace ends even when the query or the object
     * building throws.
     */
    private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEpm.GalReportingObjectBuilder";
    
    /** Creates a new object. */
    protected GalBaseObject getNewGalBaseObject(String strObjectType, ENOVIType type, ENOVILogonToken token ) {
                
        // The type is resolved again through the token's type engine with READ_MASK from the
        // caller's web type name, so each built object carries a type fetched for this token
        // rather than the instance passed in; this runs once per row in the report loops.
        ENOVIType itype = ENOVTypeFactory.getTypeEngine(token).getType(type.getWebTypeName() , ENOVTypeMask.READ_MASK);
        GalBaseObject dobj = new GalBaseObject( strObjectType, itype, token );
        // postCreateInit runs before the object is returned, so the report loops can set
        // attributes on it straight away.
        dobj.postCreateInit();
        return dobj;
    }
    
    /** Return true if the set of allowed templates is not empty and does not contain 'ALL'
     */
    protected boolean mustFilter(Set templates) {
        // Filtering applies only when the set names at least one template and has neither the
        // exact string "ALL" nor "all"; an empty set therefore means no restriction, and a
        // mixed-case spelling such as "All" is treated as an ordinary template name.
        boolean result = false;
        if(!templates.isEmpty() && !templates.contains("ALL") && !templates.contains("all") ) {
            result = true;
        }
        
        return result;
    }
    
    /** Filters out entries that are not allowed to see/export 
     */
    protected ProcessRow[] filter(ProcessRow[] rows, Set templates) {
        // When no restriction applies, the same array instance comes back untouched; otherwise a
        // new array keeps the surviving rows in their query order, compared by exact membership of
        // the row's template name in the set.
        if(mustFilter(templates)) {
            List result = new LinkedList();
            // N caches the length once; the loop only reads the input array, which is never
            // modified.
            for(int i = 0, N = rows.length; i < N; i++) {    
                ProcessRow row = rows[i];
                // ProcessRow and ActivityRow expose the template through getTemplate, while the
                // report row types use getProcTemplName; a row whose template is not in the set is
                // dropped. For example, with the set {"A","B"}, rows with templates A, C and B
                // reduce to A and B.
                if(templates.contains(row.getTemplate())) {
                    result.add(row);
                }
            }
            // The typed array passed to toArray gives the correct runtime element type, so the
            // cast succeeds; an untyped toArray would fail this cast.
            rows =(ProcessRow[]) result.toArray(new ProcessRow[result.size()]);
        }
        return rows;
    }
    
    /** Filters out entries that are not allowed to see/export 
     */
    protected ActivityRow[] filter(ActivityRow[] rows, Set templates) {
        // Same rule as the ProcessRow overload: an unrestricted set returns the input array, and
        // otherwise only rows whose getTemplate value is in the set survive, in their original
        // order.
        if(mustFilter(templates)) {
            List result = new LinkedList();
            for(int i = 0, N = rows.length; i < N; i++) {    
                ActivityRow row = rows[i];
                // A row with a null template is kept only if the set itself contains null.
                if(templates.contains(row.getTemplate())) {
                    result.add(row);
                }
            }
            rows =(ActivityRow[]) result.toArray(new ActivityRow[result.size()]);
        }
        return rows;
    }
    
    /** Filters out entries that are not allowed to see/export 
     */
    protected ProcessReportRow[] filter(ProcessReportRow[] rows, Set templates) {
        // Used by getProcessReports after the audit query; matching is on the process template
        // name from the report view row.
        if(mustFilter(templates)) {
            List result = new LinkedList();
            for(int i = 0, N = rows.length; i < N; i++) {    
                ProcessReportRow row = rows[i];
                // Membership test is exact, so template names must match character for character
                // the strings held in the allowed set.
                if(templates.contains(row.getProcTemplName())) {
                    result.add(row);
                }
            }
            rows =(ProcessReportRow[]) result.toArray(new ProcessReportRow[result.size()]);
        }
        return rows;
    }
    
    /** Filters out entries that are not allowed to see/export 
     */
    protected ProcessEventReportRow[] filter(ProcessEventReportRow[] rows, Set templates) {
        // Used by getProcessEventReports; one process can produce many event rows, and each is
        // kept or dropped on its own template name.
        if(mustFilter(templates)) {
            List result = new LinkedList();
            for(int i = 0, N = rows.length; i < N; i++) {    
                ProcessEventReportRow row = rows[i];
                if(templates.contains(row.getProcTemplName())) {
                    result.add(row);
                }
            }
            rows =(ProcessEventReportRow[]) result.toArray(new ProcessEventReportRow[result.size()]);
        }
        return rows;
    }
    
    /** Filters out entries that are not allowed to see/export 
     */
    protected ActivityEventReportRow[] filter(ActivityEventReportRow[] rows, Set templates) {
        // Used by getActivityEventReports, again keyed on the process template name carried by
        // each event row rather than on the activity.
        if(mustFilter(templates)) {
            List result = new LinkedList();
            for(int i = 0, N = rows.length; i < N; i++) {    
                ActivityEventReportRow row = rows[i];
                if(templates.contains(row.getProcTemplName())) {
                    result.add(row);
                }
            }
            rows =(ActivityEventReportRow[]) result.toArray(new ActivityEventReportRow[result.size()]);
        }
        return rows;
    }
    
    /** Filters out entries that are not allowed to see/export 
     */
    protected ActivityReportRow[] filter(ActivityReportRow[] rows,Set templates) {
        // Used by getActivityReports; activity rows are matched by the template of their owning
        // process.
        if(mustFilter(templates)) {
            List result = new LinkedList();
            for(int i = 0, N = rows.length; i < N; i++) {    
                ActivityReportRow row = rows[i];
                if(templates.contains(row.getProcTemplName())) {
                    result.add(row);
                }
            }
            rows =(ActivityReportRow[]) result.toArray(new ActivityReportRow[result.size()]);
        }
        return rows;
    }
    
    /** Filters out entries that are not allowed to see/export 
     */
    protected Object authFilter(Object rows) {
        // Accepts any of the four report-row array types and returns an array of the same runtime
        // type, so callers can cast the result back; for any other array type, or if the service
        // lookup or template query throws, it returns null.
        try {	
            ExecutionService service = GalWFUtil.getServiceFromHash();
            // A user authorised for all categories skips the per-row checks entirely and gets the
            // input array back unchanged.
            if (service.userSettings().isAuthorizedForAllCategories() == true) {
                return rows;
            }
            else{
                // Collects the names of every process template reachable through the service's
                // template lists into one list; null lists, null template arrays and null names
                // are skipped. The list is then used as the fallback test for rows whose instance
                // cannot be resolved or has no name.
                ProcessTemplateList[] ptls = service.queryProcessTemplateLists();
                List proctempls = new LinkedList();
                if(ptls!=null){
                    for(int i=0;i<ptls.length;i++){
                        ProcessTemplate[] pts = ptls[i].queryProcessTemplates();
                        if(pts!=null){
                            for(int j=0;j<pts.length;j++){
                                // Only non-null names are added, so a row whose template name is
                                // null never matches this list.
                                if(pts[j].name()!=null)
                                    proctempls.add(pts[j].name());
                            }
                        }
                    }
                }

                // Each branch below follows one rule per row: look up the persistent process
                // instance by the row's oid; if the lookup throws, keep the row only when its
                // template is in the collected list; otherwise keep it when the instance has a
                // non-empty name, or when the name is null or empty and the template is in the
                // list.
                if(rows instanceof ProcessReportRow[]){
                    List resultList = new LinkedList();
                    ProcessReportRow[] prrs = (ProcessReportRow[])rows;
                    ProcessInstance pi = null;
                    for(int i=0;i<prrs.length;i++){
                        ProcessReportRow prr = prrs[i];				
                        try {
                            // pi is reassigned on every successful lookup; a failed lookup reaches
                            // continue before pi is read, so a value left from an earlier row is
                            // never used for this one.
                            pi = service.persistentProcessInstance(prr.getOid());
                        } catch(Exception e) {
                            e.printStackTrace();
                            // The fallback on a failed lookup keeps the row only if its template
                            // is among those the service returned to this user.
                            if(proctempls.contains(prr.getProcTemplName()))
                                resultList.add(prr);
                            continue;
                        }
                        System.out.println(pi.name());
                        // Example: an instance named "Order 12" keeps the row whatever its
                        // template; an instance with an empty name keeps it only when its template
                        // appears in proctempls.
                        if(pi.name()!=null && !pi.name().equals(""))
                        {
                            resultList.add(prr);
                        }
                        else if((pi.name()==null || pi.name().equals("")) && proctempls.contains(prr.getProcTemplName()))
                        {
                            resultList.add(prr);
                        }
                    }

                    // Each row costs one persistentProcessInstance call, so the time spent here
                    // grows with the number of rows that survived the template filter.
                    return resultList.toArray(new ProcessReportRow[resultList.size()]);
                }
                else if(rows instanceof ActivityReportRow[]){
                    List resultList = new LinkedList();
                    ActivityReportRow[] apr = (ActivityReportRow[])rows;
                    ProcessInstance pi = null;
                    for(int i=0;i<apr.length;i++){
                        ActivityReportRow apcr = apr[i];
                        try {
                            // Same per-row rule as the process branch, applied to activity report
                            // rows through the oid of their process.
                            pi = service.persistentProcessInstance(apcr.getOid());
                        } catch(Exception e) {
                            e.printStackTrace();
                            // On a failed lookup the row survives only through the template list.
                            if(proctempls.contains(apcr.getProcTemplName()))
                                resultList.add(apcr);
                            continue;
                        }
                        // A named instance keeps the activity row without consulting the template
                        // list.
                        if(pi.name()!=null && !pi.name().equals(""))
                        {
                            resultList.add(apcr);
                        }
                        else if((pi.name()==null || pi.name().equals("")) && proctempls.contains(apcr.getProcTemplName()))
                        {
                            resultList.add(apcr);
                        }
                    }
                    // Returned as ActivityReportRow[] so getActivityReports can cast the Object
                    // result back.
                    return resultList.toArray(new ActivityReportRow[resultList.size()]);
                }
                else if(rows instanceof ProcessEventReportRow[]){
                    List resultList = new LinkedList();
                    ProcessEventReportRow[] perr = (ProcessEventReportRow[])rows;
                    ProcessInstance pi = null;
                    for(int i=0;i<perr.length;i++){
                        ProcessEventReportRow perrear = perr[i];
                        try {
                            // Process event rows are checked one by one, so several events of the
                            // same process each trigger their own instance lookup.
                            pi = service.persistentProcessInstance(perrear.getOid());
                        } catch(Exception e) {
                            e.printStackTrace();
                            if(proctempls.contains(perrear.getProcTemplName()))
                                resultList.add(perrear);
                            continue;
                        }
                        if(pi.name()!=null && !pi.name().equals(""))
                        {
                            resultList.add(perrear);
                        }
                        else if((pi.name()==null || pi.name().equals("")) && proctempls.contains(perrear.getProcTemplName()))
                        {
                            resultList.add(perrear);
                        }
                    }
                    // Typed result for the cast in getProcessEventReports.
                    return resultList.toArray(new ProcessEventReportRow[resultList.size()]);
                }
                else if(rows instanceof ActivityEventReportRow[]){
                    List resultList = new LinkedList();
                    ActivityEventReportRow[] aperr = (ActivityEventReportRow[])rows;
                    ProcessInstance pi = null;
                    for(int i=0;i<aperr.length;i++){
                        ActivityEventReportRow aperrear = aperr[i];			
                        try {
                            // Activity event rows use the same oid lookup and template fallback as
                            // the other branches.
                            pi = service.persistentProcessInstance(aperrear.getOid());
                        } catch(Exception e) {
                            e.printStackTrace();
                            if(proctempls.contains(aperrear.getProcTemplName()))
                                resultList.add(aperrear);
                            continue;
                        }
                        if(pi.name()!=null && !pi.name().equals(""))	
                        {
                            resultList.add(aperrear);
                        }
                        else if((pi.name()==null || pi.name().equals("")) && proctempls.contains(aperrear.getProcTemplName()))
                        {
                            resultList.add(aperrear);
                        }
                    }
                    // Typed result for the cast in getActivityEventReports.
                    return resultList.toArray(new ActivityEventReportRow[resultList.size()]);
                }

            }
        }catch(Exception e) {
            e.printStackTrace();
            // Any exception outside the per-row lookups, such as a failure getting the service or
            // querying template lists, abandons the whole filter and yields null.
            return null;
        }
        // Reached only when rows is none of the four handled array types.
        return null;
    }
    
    
    
    /** Returns process report attributes based on from the view
     * @param type the ENOVIType of the object to get (GalBaseObject)
     * @param token the logon token (never null)
     * @param start the start row
     * @param count the number of process reports to return
     * @param criteria the search criteria 
     */
    public ENOVIDataObject[] getProcessReports(ENOVIType type,
            ENOVILogonToken token,int start,int count,GalCriteria criteria) {
        
        // Stays null until the try block either returns the built array or the catch replaces it
        // with an empty array, so callers get an empty array rather than null on failure.
        ENOVIDataObject ret[] = null;
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"getProcessReports(ENOVIType, ENOVILogonToken, int, int, GalCriteria)");
        try{
            String query = "";
            // Sets the static unit fields used by convertToUomString for ElapsedTime, WorkTime,
            // WaitTime and WastedTime below; without it the fields keep whatever an earlier call
            // left, or the defaults.
            initUom();
            StringBuffer buffer = new StringBuffer();
            buffer.append("SELECT ");
            // The selected columns match the attributes copied into each data object in the loop
            // below; the UUID attribute comes from the row object, not from this column list.
            buffer.append(" ProcessOid, ProcessContext, ProcessName, TopLvlProcName, TopLvlProcOid, ParentProcName, ParentProcOid, ProcTemplName, StartDate, EndDate, ElapsedTime, WorkTime, WaitTime, WastedTime ");
            buffer.append(" FROM ");
            buffer.append(IDBConstant.DB_TABLE_PROCESS_REPORT_VIEW);
            String select_from_clause = buffer.toString();
            String where_clause = "";
            String order_by_clause = "";
            trace.println("select_clause=" + select_from_clause);
            // The sort attribute may carry a prefix ending in '@', which is cut off just below:
            // "x@ProcessName" becomes "ProcessName", and a value with no '@' is kept whole because
            // indexOf returns -1 and the substring starts at 0.
            String orderBy = criteria.getOrderBy();
            boolean order = criteria.getOrder();
            //SORTING
            if(orderBy != null ){
                //e.g.  "anyType@Process.TemplateName"
                orderBy= orderBy.substring(orderBy.indexOf('@')+1);
                // Only the known column names are appended, so the ORDER BY text can never contain
                // a caller's free text; an unknown name leaves just the keyword and direction.
                order_by_clause = order_by_clause +" order by ";
                if("ProcessName".equals(orderBy))
                    order_by_clause = order_by_clause + "ProcessName";
                if("TopLvlProcName".equals(orderBy))
                    order_by_clause = order_by_clause + "TopLvlProcName";
                if("ParentProcName".equals(orderBy))
                    order_by_clause = order_by_clause + "ParentProcName";
                if("ProcTemplName".equals(orderBy))
                    order_by_clause = order_by_clause + "ProcTemplName";
                if("StartDate".equals(orderBy))
                    order_by_clause = order_by_clause + "StartDate";
                if("EndDate".equals(orderBy))
                    order_by_clause = order_by_clause + "EndDate";
                if("ElapsedTime".equals(orderBy))
                    order_by_clause = order_by_clause + "ElapsedTime";
                if("WorkTime".equals(orderBy))
                    order_by_clause = order_by_clause + "WorkTime";
                if("WaitTime".equals(orderBy))
                    order_by_clause = order_by_clause + "WaitTime";
                if("WastedTime".equals(orderBy))
                    order_by_clause = order_by_clause + "WastedTime";
                if(order)
                    order_by_clause = order_by_clause + " asc";
                else
                    order_by_clause = order_by_clause + " desc";
                // " order by " is 10 characters, plus " asc" (4) or " desc" (5) gives 14 or 15
                // when no column matched, so a length under 16 means no valid sort column and the
                // clause is dropped; any real column such as "EndDate" yields at least 21.
                if(order_by_clause.length() < 16){
                    order_by_clause="";
                }
            }
            //CRITERIA
            String operator = criteria.getOperator();
            // The criteria hashtable and operator are turned into SQL conditions by
            // GalQueryBuilder; this method adds nothing of its own to the condition text.
            Hashtable query_criteria = criteria.getCriteria();
            where_clause = GalQueryBuilder.getProcessReportCriteria(query_criteria,operator,criteria.isCaseSensitive());
            // An empty fragment means no conditions and no WHERE keyword; otherwise the fragment's
            // last five characters are removed before it is prefixed with " where ".
            if(0 != where_clause.length()){
                where_clause = " where " + where_clause.substring(0,where_clause.length()-5);
            }
            // Clause order is fixed: SELECT ... FROM view, then WHERE, then ORDER BY, which SQL
            // requires.
            query = select_from_clause + where_clause + order_by_clause;
            trace.println("sql query is \""+query+"\"");
            // The exact SQL text is kept on the current CATSession under "reportsQuery" before it
            // runs, so it stays available to other session code even when the query later fails.
            CATSession.getCurrentSession().setProperty("reportsQuery",query);
            AuditConnection ac = new AuditConnection();
            // A new AuditConnection is created per call; getProcessResult returns the rows as
            // ProcessReportRow objects.
            List prlist =  ac.getProcessResult(query);
            // toArray with a zero-length typed array lets the list allocate a correctly typed
            // array, which the cast requires.
            ProcessReportRow[] proc = (ProcessReportRow[])prlist.toArray(new ProcessReportRow[0]);
            trace.println("found " + proc.length + " process report(s)");
            // The list is cleared once copied, since only the array is used from here on.
            prlist.clear();
            
            //filter on the category.
            proc = filter(proc, GalWFUtil.getAllowedTemplates(token));
            trace.println(proc.length  + " process report(s) survived the filter");
            //filter on authorisation
            ProcessReportRow[] whatever = (ProcessReportRow[])authFilter(proc);
            // Rows first pass the allowed-template filter and then authFilter, so the instance
            // lookups in authFilter run only for rows that survived the first filter; a null
            // result from authFilter makes the next line throw, which the catch turns into an
            // empty array.
            proc = whatever;
            trace.println(proc.length  + " process report(s) survived the authfilter");
            // Paging: end starts at start+count and is clamped to the row count, with count 0
            // meaning all remaining rows. Example: 25 rows, start 20, count 10 gives end 30,
            // clamped to 25, so 5 objects are built; a start past the row count builds none.
            int end = start+count;
            if( 0 == count || proc.length < end ){
                //return up to the end of the set if all data are requested or fewer rows remain
                end = proc.length;
            }
            List alist = new LinkedList();
            trace.println("start="+start);
            trace.println("end="+end);
            // Defaults used when a row has no time value; the Double fields are reset per row
            // below so a value never leaks from one row into the next.
            String default_value = "0";
            String elapsetTime = default_value;
            String workTime = default_value;
            String waitTime = default_value;
            String wastedTime = default_value;
            Double elapseTimeDouble=new Double(0);
            Double workTimeDouble=new Double(0);
            Double waitTimeDouble=new Double(0);
            Double wastedTimeDouble=new Double(0);
            // Each data object is a fresh GalBaseObject created through getNewGalBaseObject, so
            // the type is resolved once per row.
            for(int i=start;i<end;i++){
                ENOVIDataObject obj = getNewGalBaseObject("GWFProcessReport",type, token);
                ProcessReportRow proc_report = proc[i];
                // UUID is taken from the row object even though it is not in the SELECT list
                // above.
                obj.setAttrValue("UUID",proc_report.getUuid());
                obj.setAttrValue("ProcessOid" , proc_report.getOid());
                obj.setAttrValue("ProcessContext" , proc_report.getContext());
                obj.setAttrValue("ProcessName", proc_report.getProcessName());
                obj.setAttrValue("TopLvlProcName", proc_report.getTopLvlProcessName());
                obj.setAttrValue("TopLvlProcOid", proc_report.getTopLvlProcOid());
                obj.setAttrValue("ParentProcName",proc_report.getParentProcessName());
                obj.setAttrValue("ParentProcOid",proc_report.getParentProcOid());
                obj.setAttrValue("ProcTemplName",proc_report.getProcTemplName());
                obj.setAttrValue("StartDate",proc_report.getStartDate());
                obj.setAttrValue("EndDate",proc_report.getEndDate());
                elapsetTime = proc_report.getElapsedTime();
                // The four Doubles are reset to 0 at the start of every row, so a null or empty
                // time string yields "0" converted through the unit instead of the previous row's
                // value.
                elapseTimeDouble = new Double(0);
                workTimeDouble = new Double(0);
                waitTimeDouble = new Double(0);
                wastedTimeDouble = new Double(0);
                // The time strings are parsed as doubles in seconds; a non-numeric string throws
                // NumberFormatException, which the outer catch turns into an empty result for the
                // whole report, not just this row.
                if(null != elapsetTime && !"".equals(elapsetTime)){
                    elapseTimeDouble = new Double(elapsetTime);
                }
                // Example with hours selected: "5400" parses to 5400.0, divided by 3600 gives 1.5,
                // shown as "1.50 Hours" with the localised unit label.
                obj.setAttrValue("ElapsedTime",convertToUomString(elapseTimeDouble));
                workTime = proc_report.getWorkTime();
                if(null != workTime && !"".equals(workTime)){
                    workTimeDouble = new Double(workTime);
                }
                obj.setAttrValue("WorkTime",convertToUomString(workTimeDouble));
                waitTime = proc_report.getWaitTime();
                if(null != waitTime && !"".equals(waitTime)){
                    waitTimeDouble = new Double(waitTime);
                }
                obj.setAttrValue("WaitTime",convertToUomString(waitTimeDouble));
                wastedTime = proc_report.getWastedTime();
                if(null != wastedTime && !"".equals(wastedTime)){
                    wastedTimeDouble = new Double(wastedTime);
                }
                obj.setAttrValue("WastedTime",convertToUomString(wastedTimeDouble));
                alist.add(obj);
            }			
            // The list preserves page order, so the returned array follows the SQL ORDER BY or the
            // view's natural order.
            ret = (ENOVIDataObject[]) alist.toArray(new ENOVIDataObject[0]);
            return ret;
        }catch(Exception e ) {
            // Any failure in query building, execution, filtering or object creation results in an
            // empty array, with the exception written to the trace.
            ret = new ENOVIDataObject[0];
            trace.printError(e);
        }finally{
            // Closes the trace whether the method returned normally or failed.
            trace.endMethod();
        }
        return ret;
    }
    
    /** Returns process event report attributes based on from the view
     * @param type the ENOVIType of the object to get (GalBaseObject)
     * @param token the logon token (never null)
     * @param start the start row
     * @param count the number of process event reports to return
     */
    public ENOVIDataObject[] getProcessEventReports(ENOVIType type,
            ENOVILogonToken token,int start,int count,GalCriteria criteria) {
        
        // Follows the same query, filter, page and build steps as getProcessReports but has no
        // time columns, so no unit conversion happens in its loop.
        ENOVIDataObject ret[] = null;
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"getProcessEventReports(ENOVIType, ENOVILogonToken, int, int, GalCriteria)");
        try{
            String query = "";
            initUom();
            StringBuffer buffer = new StringBuffer();
            buffer.append("SELECT ");
            buffer.append(" EventDate, EventType, ProcessName, ProcessOid, TopLvlProcName, TopLvlProcOid, ParentProcName, ParentProcOid , ProcTemplName, UserId, ProcessContext ");
            buffer.append(" FROM ");
            buffer.append(IDBConstant.DB_TABLE_PROCESS_EVENT_REPORT_VIEW);
            String select_from_clause = buffer.toString();
            String where_clause = "";
            String order_by_clause = "";
            trace.println("select_clause=" + select_from_clause);
            // Unlike process and activity reports, the sort attribute is used as given with no '@'
            // prefix stripping, so a prefixed value matches no column and the ORDER BY is dropped
            // by the length check below.
            String orderBy = criteria.getOrderBy();
            boolean order = criteria.getOrder();
            //SORTING
            if(orderBy != null ){
                order_by_clause = order_by_clause +" order by ";
                if("EventDate".equals(orderBy))
                    order_by_clause = order_by_clause + "EventDate";
                if("EventName".equals(orderBy))
                    order_by_clause = order_by_clause + "EventName";
                if("ProcessName".equals(orderBy))
                    order_by_clause = order_by_clause + "ProcessName";
                if("TopLvlProcName".equals(orderBy))
                    order_by_clause = order_by_clause + "TopLvlProcName";
                if("ParentProcName".equals(orderBy))
                    order_by_clause = order_by_clause + "ParentProcName";
                if("ProcTemplName".equals(orderBy))
                    order_by_clause = order_by_clause + "ProcTemplName";
                if("UserId".equals(orderBy))
                    order_by_clause = order_by_clause + "UserId";
                if(order)
                    order_by_clause = order_by_clause + " asc";
                else
                    order_by_clause = order_by_clause + " desc";
                // Same 14/15-character test: with no recognised column only the keyword and
                // direction remain and the clause is discarded.
                if(order_by_clause.length() < 16){
                    order_by_clause="";
                }
            }
            //CRITERIA
            String operator = criteria.getOperator();
            Hashtable query_criteria = criteria.getCriteria();
            // Conditions come from the process-event variant of GalQueryBuilder, and the fragment
            // is trimmed by its last five characters before WHERE is added.
            where_clause = GalQueryBuilder.getProcessEventReportCriteria(query_criteria,operator,criteria.isCaseSensitive());
            if(0 != where_clause.length()){
                where_clause = " where " + where_clause.substring(0,where_clause.length()-5);
            }
            query = select_from_clause + where_clause + order_by_clause;
            trace.println("sql query is \""+query+"\"");
            // The session property is overwritten on every report call, so it holds only the last
            // query run in this session.
            CATSession.getCurrentSession().setProperty("reportsQuery",query);
            AuditConnection ac = new AuditConnection();
            List prlist =  ac.getProcessEventResult(query);
            ProcessEventReportRow[] proc = (ProcessEventReportRow[])prlist.toArray(new ProcessEventReportRow[0]);
            trace.println("found " + proc.length + " process event report(s)");
            prlist.clear();
            
            //filter on the category.
            proc = filter(proc,GalWFUtil.getAllowedTemplates(token));
            trace.println(proc.length  + " process event report(s) survived the filter");
            //filter on authorisation
            ProcessEventReportRow[] whatever = (ProcessEventReportRow[])authFilter(proc);
            // authFilter returns a ProcessEventReportRow[] for this input, making the cast valid.
            proc = whatever;
            trace.println(proc.length  + " process report(s) survived the authfilter");
            // Same paging rule: count 0 or too few rows clamps end to the number of rows left
            // after both filters.
            int end = start+count;
            if( 0 == count || proc.length < end ){
                //return up to the end of the set if all data are requested or fewer rows remain
                end = proc.length;
            }
            List alist = new LinkedList();
            trace.println("start="+start);
            trace.println("end="+end);
            for(int i=start;i<end;i++){
                // Each event row becomes a "GWFProcessEventReport" object built through
                // getNewGalBaseObject.
                ENOVIDataObject obj = getNewGalBaseObject("GWFProcessEventReport",type,  token );
                ProcessEventReportRow proc_report = proc[i];
                obj.setAttrValue("UUID",proc_report.getUuid());
                obj.setAttrValue("EventDate" , proc_report.getEventDate());
                obj.setAttrValue("EventType" , proc_report.getEventType());
                // EventName is read from the row object, although it is not among the SELECT
                // columns above.
                obj.setAttrValue("EventName"  , proc_report.getEventName());
                obj.setAttrValue("ProcessName" , proc_report.getProcessName());
                obj.setAttrValue("ProcessOid" , proc_report.getOid());
                obj.setAttrValue("TopLvlProcName" , proc_report.getTopLvlProcessName());
                obj.setAttrValue("TopLvlProcOid" , proc_report.getTopLvlProcOid());
                obj.setAttrValue("ParentProcName" , proc_report.getParentProcessName());
                obj.setAttrValue("ParentProcOid" , proc_report.getParentProcOid());
                obj.setAttrValue("ProcTemplName" , proc_report.getProcTemplName());		
                obj.setAttrValue("UserId" , proc_report.getUserId());
                obj.setAttrValue("ProcessContext" , proc_report.getContext());
                alist.add(obj);
            }	
            // One data object per row between start and end, in order.
            ret = (ENOVIDataObject[]) alist.toArray(new ENOVIDataObject[0]);
            return ret;
        }catch(Exception e ) {
            // Failure of any step returns an empty array and writes the exception to the trace.
            ret = new ENOVIDataObject[0];
            trace.printError(e);
        }finally{
            trace.endMethod();
        }
        return ret;
    }

    
    /** Returns activity event report attributes based on from the view
     * @param type the ENOVIType of the object to get (GalBaseObject)
     * @param token the logon token (never null)
     * @param start the start row
     * @param count the number of activity event reports to return
     */
    public ENOVIDataObject[] getActivityEventReports(ENOVIType type,
            ENOVILogonToken token,int start,int count,GalCriteria criteria) {     
        
        ENOVIDataObject ret[] = null;
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"getActivityEventReports(ENOVIType, ENOVILogonToken, int, int, GalCriteria)");
        try{
            String query = ""; 
            initUom(); 
            StringBuffer buffer = new StringBuffer();
            buffer.append("SELECT ");
            buffer.append(" EventDate, EventType, ProcessName, ProcessOid, TopLvlProcName, TopLvlProcOid, ParentProcName, ParentProcOid , ProcTemplName, UserId, SecondUserId, ProcessContext, ActivityName, ActivityType,ActivityState, AssociatedObject,ObjectDescription ");
            buffer.append(" FROM ");
            buffer.append(IDBConstant.DB_TABLE_ACTIVITY_EVENT_REPORT_VIEW);
            String select_from_clause = buffer.toString();
            String where_clause = "";
            String order_by_clause = "";
            trace.println("select_clause=" + select_from_clause);
            // As in the process event report, the sort attribute is compared as given, without '@'
            // prefix stripping.
            String orderBy = criteria.getOrderBy();
            boolean order = criteria.getOrder();
            //SORTING
            if(orderBy != null){
                order_by_clause = order_by_clause + " order by ";
                if("EventDate".equals(orderBy))
                    order_by_clause = order_by_clause + "EventDate";
                if("EventName".equals(orderBy))
                    order_by_clause = order_by_clause + "EventName";
                if("ProcessName".equals(orderBy))
                    order_by_clause = order_by_clause + "ProcessName";
                if("TopLvlProcName".equals(orderBy))
                    order_by_clause = order_by_clause + "TopLvlProcName";
                if("ParentProcName".equals(orderBy))
                    order_by_clause = order_by_clause + "ParentProcName";
                if("ProcTemplName".equals(orderBy))
                    order_by_clause = order_by_clause + "ProcTemplName";
                if("UserId".equals(orderBy))
                    order_by_clause = order_by_clause + "UserId";
                if("SecondUserId".equals(orderBy))
                    order_by_clause = order_by_clause + "SecondUserId";
                if("ActivityName".equals(orderBy))
                    order_by_clause = order_by_clause + "ActivityName";
                if("ActivityType".equals(orderBy))
                    order_by_clause = order_by_clause + "ActivityType";
                if("ActivityState".equals(orderBy))
                    order_by_clause = order_by_clause + "ActivityState";
                if("ObjectDescription".equals(orderBy))
                    order_by_clause = order_by_clause + "ObjectDescription";
                if(order){
                    order_by_clause=order_by_clause + " asc";		
                }
                else{
                    order_by_clause=order_by_clause + " desc";	
                }
                // The shortest valid clause here, with "UserId", is 20 characters, so the under-16
                // test removes only a clause whose column did not match.
                if(order_by_clause.length() < 16){
                    order_by_clause="";
                }
            }		
            //CRITERIA
            String operator = criteria.getOperator();
            Hashtable query_criteria = criteria.getCriteria();	
            // The activity-event variant of GalQueryBuilder supplies the conditions; the trailing
            // five characters are removed before " where " is prefixed.
            where_clause = GalQueryBuilder.getActivityEventReportCriteria(query_criteria,operator,criteria.isCaseSensitive());
            if(0 != where_clause.length()){
                where_clause = " where " + where_clause.substring(0,where_clause.length()-5);
            }
            query = select_from_clause + where_clause + order_by_clause;
            trace.println("sql query is \""+query+"\"");
            CATSession.getCurrentSession().setProperty("reportsQuery",query);
            AuditConnection ac = new AuditConnection();
            // getActivityEventResult maps the result set to ActivityEventReportRow objects, one
            // per event.
            List prlist =  ac.getActivityEventResult(query);
            ActivityEventReportRow[] proc = (ActivityEventReportRow[])prlist.toArray(new ActivityEventReportRow[0]);
            trace.println("found " + proc.length + " activity event report(s)");
            prlist.clear();
            //filter on the category
            proc = filter(proc, GalWFUtil.getAllowedTemplates(token));
            trace.println(proc.length  + " activity event report(s) survived the filter");
            //filter on authorisation
            ActivityEventReportRow[] whatever = (ActivityEventReportRow[])authFilter(proc);
            // Template filtering happens before authFilter, so rows of disallowed templates never
            // trigger instance lookups.
            proc = whatever;
            trace.println(proc.length  + " process report(s) survived the authfilter");
            int end = start+count;
            if( 0 == count || proc.length < end ){
                //return up to the end of the set if all data are requested or fewer rows remain
                end = proc.length;
            }
            List alist = new LinkedList();
            trace.println("start="+start);
            trace.println("end="+end);
            // Rows from start up to the clamped end become "GWFActivityEventReport" objects.
            for(int i=start;i<end;i++){
                ENOVIDataObject obj = getNewGalBaseObject("GWFActivityEventReport",type,  token );
                ActivityEventReportRow proc_report = proc[i];
                obj.setAttrValue("UUID",proc_report.getUuid());			
                obj.setAttrValue("EventDate" , proc_report.getEventDate());
                obj.setAttrValue("EventType" , proc_report.getEventType());
                obj.setAttrValue("EventName"  , proc_report.getEventName());
                obj.setAttrValue("ProcessName" , proc_report.getProcessName());
                obj.setAttrValue("ProcessOid" , proc_report.getOid());
                obj.setAttrValue("TopLvlProcName" , proc_report.getTopLvlProcessName());
                obj.setAttrValue("TopLvlProcOid" , proc_report.getTopLvlProcOid());
                obj.setAttrValue("ParentProcName" , proc_report.getParentProcessName());
                obj.setAttrValue("ParentProcOid" , proc_report.getParentProcOid());
                obj.setAttrValue("ProcTemplName" , proc_report.getProcTemplName());		
                obj.setAttrValue("UserId" , proc_report.getUserId());
                // Besides the process fields, each activity event carries the second user,
                // activity name, type and state, and the associated object with its description.
                obj.setAttrValue("SecondUserId" , proc_report.getSecondUserId());
                obj.setAttrValue("ProcessContext" , proc_report.getContext());	
                obj.setAttrValue("ActivityName" , proc_report.getActivityName());
                obj.setAttrValue("ActivityType" , proc_report.getActivityType());
                obj.setAttrValue("ActivityState" , proc_report.getActivityState());
                obj.setAttrValue("AssociatedObject" , proc_report.getAssociatedObject());
                obj.setAttrValue("ObjectDescription" , proc_report.getObjectDescription());
                alist.add(obj);
            }	
            // The returned array preserves the order of the filtered rows.
            ret = (ENOVIDataObject[]) alist.toArray(new ENOVIDataObject[0]);
            return ret;
        }catch(Exception e ) {
            // Any failure results in an empty array, with the exception traced.
            ret = new ENOVIDataObject[0];
            trace.printError(e);
        }finally{
            trace.endMethod();
        }
        return ret;
    }
    
    /** Returns activity report attributes based on from the view
     * @param type the ENOVIType of the object to get (GalBaseObject)
     * @param token the logon token (never null)
     * @param start the start row
     * @param count the number of activity reports to return
     */
    public ENOVIDataObject[] getActivityReports(ENOVIType type,
            ENOVILogonToken token,int start,int count,GalCriteria criteria) {       
        // Builds activity report rows with ElapsedTime, WorkTime and WaitTime converted by unit;
        // it has no wasted-time column, unlike the process report.
        ENOVIDataObject ret[] = null;
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"getActivityReports(ENOVIType, ENOVILogonToken, int, int, GalCriteria)");
        try{
            String query = "";
            initUom();
            // Default values in case a row has no time value; the Doubles are reset at the top of
            // each row below.
            String elapsetTime = "0";
            String workTime = "0";
            String waitTime = "0";
            Double elapseTimeDouble=new Double(0);
            Double workTimeDouble=new Double(0);
            Double waitTimeDouble=new Double(0);
            StringBuffer buffer = new StringBuffer();
            buffer.append("SELECT ");
            buffer.append(" ProcessOid, ProcessName, ProcTemplName, ActivityName, ActivityOid, StartDate, EndDate, ElapsedTime, WorkTime, WaitTime, UserId ");
            buffer.append(" FROM ");
            buffer.append(IDBConstant.DB_TABLE_ACTIVITY_REPORT_VIEW);
            String select_from_clause = buffer.toString();
            String where_clause = "";
            String order_by_clause = "";
            // The sort attribute may carry a prefix up to '@', which is cut off before matching,
            // as in getProcessReports.
            String orderBy = criteria.getOrderBy();
            
			boolean order = criteria.getOrder();
			//SORTING
			if(orderBy != null ){
                orderBy= orderBy.substring(orderBy.indexOf('@')+1);
				order_by_clause = order_by_clause+" order by ";
				if(orderBy.equals("ActivityName"))
					order_by_clause = order_by_clause + "ActivityName";
                if(orderBy.equals("ProcessName"))
					order_by_clause = order_by_clause + "ProcessName";
                if(orderBy.equals("ProcTemplName"))
					order_by_clause = order_by_clause + "ProcTemplName";
                if(orderBy.equals("StartDate"))
					order_by_clause = order_by_clause + "StartDate";
                if(orderBy.equals("EndDate"))
					order_by_clause = order_by_clause + "EndDate";
                if(orderBy.equals("ElapsedTime"))
					order_by_clause = order_by_clause + "ElapsedTime";
                if(orderBy.equals("WorkTime"))
					order_by_clause = order_by_clause + "WorkTime";
                if(orderBy.equals("WaitTime"))
					order_by_clause = order_by_clause + "WaitTime";
                if(orderBy.equals("UserId"))
					order_by_clause = order_by_clause + "UserId";	
				if(order)
	 				order_by_clause=order_by_clause + " asc";
				else
                    order_by_clause=order_by_clause + " desc";
                // Without a matching column the clause is " order by  asc" or " order by  desc",
                // under 16 characters, and is removed.
                if(order_by_clause.length() < 16){
					order_by_clause="";
				}
			}

            //CRITERIA
            String operator = criteria.getOperator();
            Hashtable query_criteria = criteria.getCriteria();
            // Activity report conditions come from GalQueryBuilder and lose their last five
            // characters before WHERE is added.
            where_clause = GalQueryBuilder.getActivityReportCriteria(query_criteria,operator,criteria.isCaseSensitive());
            if(0 != where_clause.length()){
                where_clause = " where " + where_clause.substring(0,where_clause.length()-5);
            }
            query = select_from_clause + where_clause + order_by_clause;
            trace.println("sql query is \"" + query + "\"" );
            CATSession.getCurrentSession().setProperty("reportsQuery",query);
            AuditConnection ac = new AuditConnection();
            // Rows are read through a new AuditConnection and mapped to ActivityReportRow objects.
            List prlist =  ac.getActivityResult(query);
            ActivityReportRow[] proc = (ActivityReportRow[])prlist.toArray(new ActivityReportRow[0]);
            trace.println("found " + proc.length + " activity report(s)");
            prlist.clear();
            //filter on the category.
            proc = filter( proc,  GalWFUtil.getAllowedTemplates(token));
            trace.println(proc.length  + " activity report(s) survived the filter");
            //filter on authorisation
            ActivityReportRow[] whatever = (ActivityReportRow[])authFilter(proc);
            // authFilter returns an ActivityReportRow[] for this input; null would make the next
            // line throw, sending control to the catch and its empty result.
            proc = whatever;
            trace.println(proc.length  + " process report(s) survived the authfilter");
            int end = start+count;
            if( 0 == count || proc.length < end ){
                //return up to the end of the set if all data are requested or fewer rows remain
                end = proc.length;
            }
            List alist = new LinkedList();
            // Unlike the other report methods, no start and end values are traced before this
            // loop.
            for(int i=start;i<end;i++){
                ENOVIDataObject obj = getNewGalBaseObject("GWFActivityReport",type,  token );
                ActivityReportRow proc_report = proc[i];
                obj.setAttrValue("UUID",proc_report.getUuid());
                obj.setAttrValue("ProcessOid" , proc_report.getOid());
                obj.setAttrValue("ProcessName" , proc_report.getProcessName());
                obj.setAttrValue("ProcTemplName" , proc_report.getProcTemplName());
                obj.setAttrValue("ActivityName" , proc_report.getActivityName());
                obj.setAttrValue("ActivityOid" , proc_report.getActivityOid());
                obj.setAttrValue("StartDate",proc_report.getStartDate());
                obj.setAttrValue("EndDate",proc_report.getEndDate());	
                // Resetting per row keeps a missing time value at 0 instead of carrying over the
                // previous row's parsed value.
                elapseTimeDouble = new Double(0);
                workTimeDouble = new Double(0);
                waitTimeDouble = new Double(0);
                elapsetTime = proc_report.getElapsedTime();
                if(null != elapsetTime && !"".equals(elapsetTime)){
                    elapseTimeDouble = new Double(elapsetTime);
                }
                                
                // Each time string is parsed as seconds and converted with the current unit;
                // example with minutes selected: "150" gives 2.5, which half-even rounding to a
                // whole number turns into "2.00 Mins".
                obj.setAttrValue("ElapsedTime",convertToUomString(elapseTimeDouble));
                workTime = proc_report.getWorkTime();
                if(null != workTime && !"".equals(workTime)){
                    workTimeDouble = new Double(workTime);
                }
				obj.setAttrValue("WorkTime",convertToUomString(workTimeDouble));
				waitTime = proc_report.getWaitTime();
				if(null != waitTime && !"".equals(waitTime)){
                    waitTimeDouble = new Double(waitTime);
				}
				obj.setAttrValue("WaitTime",convertToUomString(waitTimeDouble));
                // UserId is the last attribute set before the object joins the page list.
                obj.setAttrValue("UserId" , proc_report.getUserId());			
                alist.add(obj);
            }
            ret = (ENOVIDataObject[]) alist.toArray(new ENOVIDataObject[0]);
            return ret;
        }catch(Exception e ) {
            // Any failure, including a non-numeric time string, returns an empty array for the
            // whole report.
            ret = new ENOVIDataObject[0];
            trace.printError(e);
        }finally{
            trace.endMethod();
        }
        return ret;
    }

    /**
     * Reads a message from the current session's message catalog by bundle and key; a missing key
     * is reported on standard error and null is returned to the caller.
     */
    public static String getValue(String bundleName, String key) {
        CATSession session = CATSession.getCurrentSession();
        // Requires a current CATSession; the catalog lookup depends on the session's message
        // catalog.
        String value = session.getMessageCatalog().get(bundleName, key);
        // A null value is only logged, not replaced, so callers must handle null themselves.
        if (value == null)
        {
            System.err.println("the key "+key+" is missing from file "+bundleName+":: GalObjectBuilder, Key: " + key);
        }
        return value;
    }
    
    /**
     * Maps a boolean to its display text from the "GalWorkflowStates" bundle, using the literal
     * keys "true" and "false".
     */
    public static String getTrueOrFalse(boolean b){
        return getValue("GalWorkflowStates",b?"true":"false");
    }	

	//Unit of measure for time fields
	private static int factor = 1;
	/**
	 * Localised unit label appended after every converted number; static, so it is shared by all
	 * instances and threads and reflects the most recent initUom call.
	 */
	private static String unit = "";
	/**
	 * Unit code letter: 'D' days, 'H' hours, 'M' months, 'N' minutes, 'Y' years, anything else
	 * seconds; convertToUomString also reads it to choose whole-number rounding for minutes.
	 */
	private static char uom = 'D';

	/**
	 * Sets the three static unit fields from IDBConstant.GAL_UOM and fetches the label through
	 * GalWFUtil.getNLSValue with the session's logon token; every report method calls it before
	 * converting any time value.
	 */
	public void initUom() {
		// Only the upper-cased first letter counts, so "hours" and "H" both select hours, while a
		// setting beginning with "M" means months and minutes need one beginning with "N".
		uom = IDBConstant.GAL_UOM.toUpperCase().charAt(0);
		ENOVILogonToken token = getLogonToken(); 
		// factor is the number of seconds in one unit, so a value in seconds divided by factor
		// gives the value in that unit.
		switch (uom) {
			case 'D': //DAYS
				factor = 86400;
				unit = GalWFUtil.getNLSValue(token,"UomDays","Days");
				break;
			case 'H': //HOURS
				factor = 3600;
				unit = GalWFUtil.getNLSValue(token,"UomHours","Hours");				
				break;
			case 'M': //MONTHS
				// Months are fixed at 30 days: 30 × 86400 = 2592000 seconds.
				factor = 2592000; // 30 DAYS
				unit = GalWFUtil.getNLSValue(token,"UomMonths","Months");	
				break; 
			case 'N': //MINUTES
				factor = 60;
				unit = GalWFUtil.getNLSValue(token,"UomMins","Mins");					
				break;
			case 'Y': //YEARS
				// Years are 365.25 days: 365.25 × 86400 = 31557600 seconds.
				factor = 31557600; // 365.25 DAYS
				unit = GalWFUtil.getNLSValue(token,"UomYears","Years");					
				break;
			// Any letter other than the five above, such as 'S', falls back to seconds with factor
			// 1, which also switches convertToUomString to whole-number rounding.
			default: //SECONDS
				factor = 1;
				unit = GalWFUtil.getNLSValue(token,"UomSecs","Secs");		
				break;    	
		}		
	}

    /**
     * Returns the logon token of the current CATSession through LCAJDialogUtils, or null when
     * there is no session, no token, or the lookup throws; the null case is only printed, and the
     * token is then passed as is to getNLSValue.
     */
    private static ENOVILogonToken getLogonToken() 
    {
        System.out.println("|==>Reporter::getLogonToken");
        ENOVILogonToken token = null;
        try
        {
            // get current session
            CATSession session = CATSession.getCurrentSession();
            // check session
            if(session == null) 
            {
                // A missing session stops the lookup early with null.
                System.out.println("ERROR: session is null !!");
                return null;
            }
            // get LOGONTOKEN
            token = LCAJDialogUtils.getLogonToken(session);
            // check token
            if(token != null)
            {
                // A non-null token is returned at once.
                return token;
            }
            else
            {
                System.out.println("ERROR: token is null !!");
                return null;
            }
        }
        catch(Exception e)
        {
            // An exception during lookup is printed and the method falls through to return the
            // token, which is still null unless the lookup had already succeeded.
            e.printStackTrace();
        }
        return token;
    }

    /**
     * Rounds to two decimal places with half-even rounding; example: 1.235 is rounded through its
     * exact binary value, so results can differ from a decimal hand calculation, as 2.675 becomes
     * 2.67.
     */
    private static double getFormattedDouble(double value) 
    {
        double result = value;                    

        BigDecimal bigDecimalValue1 = new BigDecimal (result);
        // new BigDecimal(double) keeps the exact binary expansion of the double, and setScale then
        // rounds that exact value rather than the printed decimal.
        bigDecimalValue1 = bigDecimalValue1.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        result = bigDecimalValue1.doubleValue();

        return result;       
    }

	/**
	 * Converts a value in seconds into the current unit and formats it as text with the unit
	 * label; it relies on factor, uom and unit having been set by initUom.
	 */
	private static String convertToUomString(double value){
		String timeString = null;
		// factor is never zero in the branches of initUom, so this division always has a positive
		// divisor.
		double newValue = value/factor;		
		double result = 0;
		
		// Minutes and seconds are rounded to whole numbers, other units to two decimals. Example:
		// 75.6 seconds rounds to 76 and prints "76.00 Secs"; 9000 seconds in days is 0.104...,
		// rounded to 0.10.
		if ((uom == 'N') || (factor == 1)){		   	
			result = getFormattedMinSecDouble(newValue);
		}
		else {
			result = getFormattedDouble(newValue);
		}
		
		// The pattern "#########.00" gives no minimum integer digits, so 0.10 prints as ".10" and
		// zero as ".00", always with two decimals.
		DecimalFormat df = new DecimalFormat("#########.00");
		StringBuffer str_f = new StringBuffer();
		str_f.append(df.format(result));
		str_f.append(" ");
		// A single space separates the number from the localised label, e.g. "1.50 Hours".
		str_f.append(unit);
		timeString = str_f.toString();
		return timeString;
	}

	/**
	 * Rounds to a whole number with half-even rounding, so exact halves go to the even neighbour:
	 * 2.5 becomes 2 and 3.5 becomes 4.
	 */
	private static double getFormattedMinSecDouble(double value) 
	{
		double result = value;

		BigDecimal bigDecimalValue1 = new BigDecimal (result);
		// Scale 0 removes the fractional part; the result is returned as a double so the caller's
		// two-decimal format still prints ".00".
		bigDecimalValue1 = bigDecimalValue1.setScale(0, BigDecimal.ROUND_HALF_EVEN);
		result = bigDecimalValue1.doubleValue();

		return result;       
	}



    /**
     * Builds one "GWFUserWorkload"-style object per worklist item, with current durations for open
     * items computed in SQL; unlike the other reports it applies only the allowed-template filter,
     * not authFilter, and returns null rather than an empty array on failure.
     */
    public ENOVIDataObject[] getUserWorkload(ENOVIType type,
                                             ENOVILogonToken token,
                                             int start,
                                             int count,
                                             GalCriteria criteria)
    {
        // The trace is opened before the try, so the finally block can always close it.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"GalReportingObjectBuilder::getUserWorkload");
        ENOVIDataObject ret[] = null;
        // Sort, operator and criteria are read before the try, so a failure here is not caught by
        // this method.
        String orderBy = criteria.getOrderBy();
        boolean order = criteria.getOrder();
        String operator = criteria.getOperator();
        Hashtable query_criteria = criteria.getCriteria();

        try
        {
            // Time values in the result rows are converted with the unit set here.
            initUom();
            String smQuery = null;
            String where_clause = "";
            String containString = "";
            String sql1 = null;
            String order_by_clause = "";

            // The database dialect is chosen by whether the configured driver name contains
            // "Oracle"; the other branch uses DB2 date functions (DAYS, MIDNIGHT_SECONDS, current
            // timezone). Both wrap a join of portal.process and portal.userworklist on oid in a
            // subquery named result, so WHERE and ORDER BY below can use the aliased column names.
            if (IDBConstant.DB_DRIVER_NAME.indexOf("Oracle")>-1){
                StringBuffer query = new StringBuffer();
                query.append("select rfcno, template, ");
                query.append(" uuid, oid, activity_name, startdate, enddate, duration, owner, active, waittime, worktime ");
                query.append(" from (select " );
                query.append(" portal.userworklist.uuid as uuid, portal.userworklist.owner as owner, portal.userworklist.oid, portal.process.template as template, portal.process.rfcno as rfcno, portal.userworklist.activity_name as activity_name,");
                query.append("(CASE WHEN portal.userworklist.waittime IS NULL ");
                query.append("THEN ");
                // For an item with no wait time, seconds since the item started are computed as
                // Julian-day difference × 86400 plus the difference in seconds past midnight,
                // minus the database time zone hours × 3600. Example with zero offset: start 23:00
                // on day J, now 01:00 on J+1 gives 86400 + (3600 − 82800) = 7200.
                query.append("(((TO_NUMBER(TO_CHAR(SYSDATE, 'J')) - TO_NUMBER(TO_CHAR(to_date(substr (portal.userworklist.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'J')))*86400) +(TO_NUMBER(TO_CHAR(SYSDATE, 'SSSSS')) - TO_NUMBER(TO_CHAR(to_date(substr (portal.userworklist.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'SSSSS')) - to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 )) ");
                query.append("ELSE  portal.userworklist.waittime ");
                query.append("END )  ");
                query.append("as waittime, portal.userworklist.worktime as worktime, portal.userworklist.active as active, portal.userworklist.startdate as startdate, portal.userworklist.enddate as enddate,");
                query.append("(CASE WHEN portal.userworklist.enddate IS NULL ");
                query.append("THEN ");
                // The same elapsed-seconds expression fills duration when the item has no end
                // date, so open items show time up to now; closed items keep the stored duration.
                query.append("(((TO_NUMBER(TO_CHAR(SYSDATE, 'J')) - TO_NUMBER(TO_CHAR(to_date(substr (portal.userworklist.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'J')))*86400) + (TO_NUMBER(TO_CHAR(SYSDATE, 'SSSSS')) - TO_NUMBER(TO_CHAR(to_date(substr (portal.userworklist.startdate, 1,19), 'yyyy-mm-dd-hh24.mi.ss'), 'SSSSS')) - to_number(substr (DBTIMEZONE, 1, instr (DBTIMEZONE, ':') - 1))*3600 )) ");
                query.append("ELSE  portal.userworklist.duration ");
                query.append("END )  ");
                query.append("as duration " );
                query.append(" from  portal.process   ");
                query.append(",portal.userworklist where portal.process.oid = portal.userworklist.oid ");
                query.append(") result");
                smQuery = query.toString();

            }else{
                //////////////////////////////////////////
                // UP TO DATE INFORMATION for WaitTime and Duration
                /////////////////////////////////////////
                smQuery =
                    "SELECT uuid,owner,oid,template,rfcno,activity_name,waittime,worktime,active,startdate,enddate,duration" +
                    "  from (select  portal.userworklist.uuid " +
                    ",portal.userworklist.owner " +
                    ",portal.userworklist.oid " +
                    ",portal.process.template " +
                    ",portal.process.rfcno " +
                    ",portal.userworklist.activity_name " +
                    ",(CASE WHEN portal.userworklist.waittime IS NULL THEN (DAYS((current timestamp - current timezone)) - DAYS(portal.userworklist.startdate)) * 86400 + (MIDNIGHT_SECONDS(current timestamp - current timezone) - MIDNIGHT_SECONDS(portal.userworklist.startdate))  ELSE  portal.userworklist.waittime END )  as waittime " +
                    ",portal.userworklist.worktime " +
                    ",portal.userworklist.active " +
                    ",portal.userworklist.startdate " +
                    ",portal.userworklist.enddate   " +
                    ",(CASE WHEN portal.userworklist.enddate IS NULL THEN (DAYS((current timestamp - current timezone)) - DAYS(portal.userworklist.startdate)) * 86400 + (MIDNIGHT_SECONDS(current timestamp- current timezone) - MIDNIGHT_SECONDS(portal.userworklist.startdate))   ELSE  portal.userworklist.duration END )  as duration from  portal.process,portal.userworklist where " +
                    "portal.process.oid = portal.userworklist.oid ) as result ";
            }			

            // Conditions come from the user variant of GalQueryBuilder and are applied to the
            // outer query, so they refer to the subquery's column names.
            where_clause = GalQueryBuilder.getUserReportCriteria(query_criteria,operator,criteria.isCaseSensitive());

            // The last five characters are removed and the rest trimmed before " where " is
            // prefixed; containString is empty here, so nothing else is appended.
            if(where_clause.length()!=0)
                where_clause = " where " + where_clause.substring(0,where_clause.length()-5).trim() + containString;

            // Sort attributes use the names of the data object's attributes and are mapped to the
            // subquery's column names; for example "processInstance" sorts by rfcno.
            if(orderBy != null ){
                order_by_clause = " order by ";
                // "userID" maps to the owner column, which is what the userID attribute is set
                // from below.
                if(orderBy.equals("userID"))
                    order_by_clause = order_by_clause + "owner";
                if(orderBy.equals("processTemplate"))
                    order_by_clause = order_by_clause + "template";
                if(orderBy.equals("processInstance"))
                    order_by_clause = order_by_clause + "rfcno";
                if(orderBy.equals("activityName"))
                    order_by_clause = order_by_clause + "activity_name";
                if(orderBy.equals("isActive"))
                    order_by_clause = order_by_clause + "active";
                if(orderBy.equals("startDate"))
                    order_by_clause = order_by_clause + "startdate";
                if(orderBy.equals("endDate"))
                    order_by_clause = order_by_clause + "enddate";
                if(orderBy.equals("duration"))
                    order_by_clause = order_by_clause + "duration";
                if(orderBy.equals("workTime"))
                    order_by_clause = order_by_clause + "worktime";
                if(orderBy.equals("waitTime"))
                    order_by_clause = order_by_clause + "waittime";

                if(order)
                    order_by_clause=order_by_clause + " asc";
                else
                    order_by_clause=order_by_clause + " desc";
                // With no matching attribute only " order by " and the direction remain (14 or 15
                // characters), and the clause is dropped; the shortest real one, " order by owner
                // asc", is 19.
                if(order_by_clause.length() < 16){
                    order_by_clause="";
                }
            }
            else{
                // An empty string replaces null so the equals tests after the query can run
                // without a null check.
                orderBy = "";
            }

            // The assembled SQL is traced and stored in the session under "reportsQuery", as in
            // the other report methods.
            sql1 = smQuery + where_clause + order_by_clause;
            trace.println("GalReportingObjectBuilder::getUserWorkload, sql1 is: " + sql1);
            CATSession.getCurrentSession().setProperty("reportsQuery",sql1);
            AuditConnection ac = new AuditConnection();

            // The audit connection returns an ArrayList of UserActivityRow objects for this query.
            ArrayList activity_results = ac.getUserWIActivityResult(sql1);

            // Unlike mustFilter, a null set or one holding "ALL"/"all" means no restriction, while
            // an empty set leaves every row out because nothing matches.
            Set allowedTemplates = GalWFUtil.getAllowedTemplates(token);
            List result = null;
            // if allowed templates is null or contains ALL, all the content of the view can be accessed by the user
            if (allowedTemplates == null || allowedTemplates.contains("ALL") || allowedTemplates.contains("all"))
            {
                // we can render everything possible
                result  = activity_results;
            }
            else
            {
                // only access specific allowed templates
                result = new LinkedList();
                // Rows whose template is in the allowed set are copied into a new list in query
                // order; the others are dropped.
                for (int i =0; i < activity_results.size(); i++)
                {
                    // get the allowed result row
                    UserActivityRow current = (UserActivityRow)activity_results.get(i);
                    // process template name
                    String current_name = current.getTemplate();
                    // compare the process template name
                    if (allowedTemplates.contains(current_name))
                    {
                        // add to the result list of allowed activities
                        result.add(current);
                    }
                }
            }
            //sort result based on requested sort criteria (if orderBy is from duplicate columns)
            if(orderBy.equals("duration") || orderBy.equals("workTime") || orderBy.equals("waitTime")){
                // For duration, workTime and waitTime the rows are sorted again in memory through
                // Reporter, keyed by the attribute name and in the requested direction, after the
                // SQL ordering.
                if(order)
                    result=Reporter.sortUserResultsAsc(result,orderBy);
                else 
                    result=Reporter.sortUserResultsDesc(result,orderBy);			
            }

            // Paging: count 0 means all rows, and end is clamped to the number of rows. Example:
            // 12 rows, start 10, count 5 gives end 15, clamped to 12, so the array has 2 entries.
            int end = start+count;

            if (count == 0)
                end = result.size();
            if (end > result.size())
                end = result.size();

            // The result array is sized exactly to the page, and each slot is filled at index i −
            // start.
            ret = new ENOVIDataObject[end-start];

            // The type is resolved once before the loop and shared by every object, instead of
            // once per row as getNewGalBaseObject does.
            ENOVIType localENOVIType = ENOVTypeFactory.getTypeEngine(token).getType(type.getWebTypeName(), ENOVTypeMask.READ_MASK);
            for (int i = start; i < end; i++) {
                // Each object needs postCreateInit before its attributes are set, as in
                // getNewGalBaseObject.
                GalBaseObject obj = new GalBaseObject("GWFUserWorkLoad", localENOVIType, token);
                obj.postCreateInit();
                UserActivityRow uar = (UserActivityRow)result.get(i);
                obj.setAttrValue("UUID",uar.getUuid());
                obj.setAttrValue("userID", uar.getOwner());
                obj.setAttrValue("processTemplate", uar.getTemplate());
                obj.setAttrValue("processInstance", uar.getRfcno());
                obj.setAttrValue("activityName", uar.getActivityName());

                // Work, wait and duration values are passed as seconds into convertToUomString, so
                // they follow the unit chosen by initUom.
                obj.setAttrValue("workTime", new String(convertToUomString(uar.getWorkTime())).toString());
                obj.setAttrValue("waitTime", new String(convertToUomString(uar.getWaitTime())).toString());
                obj.setAttrValue("startDate", uar.getStartDate());
                obj.setAttrValue("endDate", uar.getEndDate());
                obj.setAttrValue("duration", new String(convertToUomString(uar.getDuration())).toString());
                // isActive is stored as a Boolean object, while the other attributes are strings
                // or row values.
                obj.setAttrValue("isActive", new Boolean(uar.isActive()));
                // Fills the page array in order, starting at index 0 for row start.
                ret[i-start]= obj;
            }
            return ret;
        }
        catch(Exception e)
        {
            trace.printError(e);
            // On any failure the method returns null, not an empty array as the other report
            // methods do.
            ret=null;
        }
        finally{
            trace.endMethod();
        }
        return ret;
    }



}
