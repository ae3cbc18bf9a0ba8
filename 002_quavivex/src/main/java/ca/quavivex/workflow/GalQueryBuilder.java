/*
 * Builds the text of SQL-style filter clauses for workflow reports from a Hashtable that maps
 * attribute names to Vectors of GalCriteriaEntry, each entry read through getOperator and
 * getOperand. The get*ReportCriteria methods look up a fixed list of keys in a fixed order. Each
 * present Vector, together with the string built so far, goes to an add*Criteria helper that
 * appends clauses for every entry, and each entry's text ends with the caller's logical operator.
 * addStartAndEndDateCriteria reads operands as epoch seconds and turns them into formatted
 * timestamp literals, while the time and duration helpers scale numbers by the static factor that
 * initUom derives from IDBConstant.GAL_UOM. wildParser and wildParserList match strings against
 * patterns with a leading or trailing '%'.
 */
package ca.quavivex.workflow;

import ca.quavivex.GalCriteriaEntry;
import ca.quavivex.GalDateFormatter;
import ca.quavivex.GalWFUtil;
import ca.quavivex.reporting.IDBConstant;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * Holds only static members; the one piece of shared state is the public static factor, which
 * initUom overwrites and which convertFromUom and the time-clause builder read.
 */
public class GalQueryBuilder
{

  /*
   * Each key of the criteria map is an attribute name; its value is a Vector
   * of GalCriteriaEntry used to filter that attribute.
   */
       
public static String getProcessReportCriteria( Hashtable criteriaMap,String operator,boolean Casesens)
{


	// pCriteria starts empty and is threaded through every helper call. If no listed key is
	// present the result stays empty; otherwise clauses appear in the order of these checks, not
	// the map's order. Keys outside this list are ignored.
	String pCriteria="";
	
	if(criteriaMap.get("UUID")!=null){
		
	   pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("UUID"),pCriteria,"UUID",operator,Casesens);
	}
            
	if(criteriaMap.get("ProcessOid") !=null){
		
	   pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("ProcessOid"),pCriteria,"ProcessOid",operator,Casesens);
	}
	
	if(criteriaMap.get("ProcessName") !=null){
				
	  pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("ProcessName"),pCriteria,"ProcessName",operator,Casesens);
	}
	
	if(criteriaMap.get("TopLvlProcName") !=null){
		
      pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("TopLvlProcName"),pCriteria,"TopLvlProcName",operator,Casesens);
	}
	
	if(criteriaMap.get("ParentProcName") !=null){
		
       pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("ParentProcName"),pCriteria,"ParentProcName",operator,Casesens);
	}
	
	if(criteriaMap.get("ParentProcOid") !=null){
		
       pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("ParentProcOid"),pCriteria,"ParentProcOid",operator,Casesens);
	}
	
	if( criteriaMap.get("ProcTemplName") !=null){
		
      pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("ProcTemplName"),pCriteria,"ProcTemplName",operator,Casesens);
	}
	
	// StartDate and EndDate operands must be whole epoch seconds: getCalendarValue parses them
	// with Long.parseLong, so a NumberFormatException from a value like "12.5" or "abc" propagates
	// out of this method.
	if(criteriaMap.get("StartDate") !=null){
		
      pCriteria=addStartAndEndDateCriteria((Vector)criteriaMap.get("StartDate"),pCriteria,"StartDate",operator);
	}
	
	if(criteriaMap.get("EndDate")!=null){
		
        pCriteria=addStartAndEndDateCriteria((Vector)criteriaMap.get("EndDate"),pCriteria,"EndDate",operator);
	}
	
	// These duration-like keys go through addTimeCriteria, which calls initUom first, so operands
	// are scaled by the unit configured in IDBConstant.GAL_UOM at the time of the call.
	if(criteriaMap.get("ElapsedTime") !=null){
		
        pCriteria=addTimeCriteria((Vector)criteriaMap.get("ElapsedTime"),pCriteria,"ElapsedTime",operator);
	}
	
	if( criteriaMap.get("WorkTime") !=null){
		
        pCriteria=addTimeCriteria((Vector)criteriaMap.get("WorkTime"),pCriteria,"WorkTime",operator);
	}
	
    if(criteriaMap.get("WaitTime")!=null){
		
        pCriteria=addTimeCriteria((Vector)criteriaMap.get("WaitTime"),pCriteria,"WaitTime",operator);
	}
    
   
    if(criteriaMap.get("WastedTime")!=null){
	
	pCriteria=addTimeCriteria((Vector)criteriaMap.get("WastedTime"),pCriteria,"WastedTime",operator);
     }
    
    return pCriteria;
}

/**
 * Uses the same threading of pCriteria as getProcessReportCriteria, but dates come from the single
 * EventDate key and events can be filtered both by a fixed code set and by event name.
 */
public static String getProcessEventReportCriteria(Hashtable criteriaMap,String operator,boolean Casesens){
	
   String pCriteria="";
	
    if(criteriaMap.get("UUID")!=null)
      pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("UUID"),pCriteria,"UUID",operator,Casesens);
    
    if(criteriaMap.get("EventDate")!=null)
     pCriteria=addStartAndEndDateCriteria((Vector)criteriaMap.get("EventDate"),pCriteria,"EventDate",operator);
	
   // The EventType entries' operators and operands are not used in the output:
   // addEventTypeCriteria writes a fixed IN list chosen by the "EpmProcessEventReport" label, once
   // per entry.
   if(criteriaMap.get("EventType")!=null)
	  pCriteria=addEventTypeCriteria((Vector)criteriaMap.get("EventType"),pCriteria,"EventType",operator,"EpmProcessEventReport");

    // EventName entries are written against the EventType column.
    // handleRelationalOperatorsForMapping turns each name into a code via
    // GalWFUtil.getEventTypeFromName, so both the EventType and EventName keys can add clauses on
    // the same column.
    if(criteriaMap.get("EventName")!=null)
      pCriteria=addMappedValueCriteria((Vector)criteriaMap.get("EventName"),pCriteria,"EventType",operator);
    	
    if(criteriaMap.get("ProcessName")!=null)
       pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("ProcessName"),pCriteria,"ProcessName",operator,Casesens);
    	
    if(criteriaMap.get("ProcessOid")!=null)
       pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("ProcessOid"),pCriteria,"ProcessOid",operator,Casesens);
    
    if(criteriaMap.get("TopLvlProcName")!=null)
	   pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("TopLvlProcName"),pCriteria,"TopLvlProcName",operator,Casesens);
   
    if(criteriaMap.get("TopLvlProcOid")!=null)
        pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("TopLvlProcOid"),pCriteria,"TopLvlProcOid",operator,Casesens);
    	
    if(criteriaMap.get("ParentProcName")!=null)
        pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("ParentProcName"),pCriteria,"ParentProcName",operator,Casesens);
    	if(criteriaMap.get("ParentProcOid")!=null)
    	  pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("ParentProcOid"),pCriteria,"ParentProcOid",operator,Casesens);
    	
    	if(criteriaMap.get("ProcTemplName")!=null)
    	  pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("ProcTemplName"),pCriteria,"ProcTemplName",operator,Casesens);
    	
    	if(criteriaMap.get("UserId")!=null)
          pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("UserId"),pCriteria,"UserId",operator,Casesens);
    	
    	if(criteriaMap.get("ProcessContext")!=null)
         pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("ProcessContext"),pCriteria,"ProcessContext",operator,Casesens);
      
    	return pCriteria;
}

/**
 * Activity-event counterpart of getProcessEventReportCriteria. It uses the
 * "EpmActivityEventReport" code list, has no ProcessContext key, and adds second-user, activity
 * and associated-object filters.
 */
public static String getActivityEventReportCriteria(Hashtable criteriaMap,String operator,boolean Casesens){
	
   String pCriteria="";
	
    if(criteriaMap.get("UUID")!=null)
      pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("UUID"),pCriteria,"UUID",operator,Casesens);
    
    if(criteriaMap.get("EventDate")!=null)
      pCriteria=addStartAndEndDateCriteria((Vector)criteriaMap.get("EventDate"),pCriteria,"EventDate",operator);
    
    if(criteriaMap.get("EventType")!=null)
	  pCriteria=addEventTypeCriteria((Vector)criteriaMap.get("EventType"),pCriteria,"EventType",operator,"EpmActivityEventReport");
    
    if(criteriaMap.get("EventName")!=null)
      pCriteria=addMappedValueCriteria((Vector)criteriaMap.get("EventName"),pCriteria,"EventType",operator);
    
    if(criteriaMap.get("ProcessName")!=null)
       pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("ProcessName"),pCriteria,"ProcessName",operator,Casesens);
    
    if(criteriaMap.get("ProcessOid")!=null)
       pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("ProcessOid"),pCriteria,"ProcessOid",operator,Casesens);
    
    if(criteriaMap.get("TopLvlProcName")!=null)
	   pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("TopLvlProcName"),pCriteria,"TopLvlProcName",operator,Casesens);
   
    if(criteriaMap.get("TopLvlProcOid")!=null)
        pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("TopLvlProcOid"),pCriteria,"TopLvlProcOid",operator,Casesens);
    
    if(criteriaMap.get("ParentProcName")!=null)
        pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("ParentProcName"),pCriteria,"ParentProcName",operator,Casesens);
    	
    if(criteriaMap.get("ParentProcOid")!=null)
    	  pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("ParentProcOid"),pCriteria,"ParentProcOid",operator,Casesens);
    
    if(criteriaMap.get("ProcTemplName")!=null)
    	  pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("ProcTemplName"),pCriteria,"ProcTemplName",operator,Casesens);
    
    if(criteriaMap.get("UserId")!=null)
          pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("UserId"),pCriteria,"UserId",operator,Casesens);
    
    if(criteriaMap.get("SecondUserId")!=null)
          pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("SecondUserId"),pCriteria,"SecondUserId",operator,Casesens);
    
    if(criteriaMap.get("ActivityName")!=null)
         pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("ActivityName"),pCriteria,"ActivityName",operator,Casesens);
    
    // ActivityType and ActivityState operands are names that GalWFUtil translates to numbers
    // (getActivityTypeNumber, getActivityStateNumber). Those numbers are then compared unquoted.
    if(criteriaMap.get("ActivityType")!=null)
         pCriteria=addMappedValueCriteria((Vector)criteriaMap.get("ActivityType"),pCriteria,"ActivityType",operator);
    
    if(criteriaMap.get("ActivityState")!=null)
          pCriteria=addMappedValueCriteria((Vector)criteriaMap.get("ActivityState"),pCriteria,"ActivityState",operator);
    
    if(criteriaMap.get("AssociatedObject")!=null)
         pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("AssociatedObject"),pCriteria,"AssociatedObject",operator,Casesens);
    
    if(criteriaMap.get("ObjectDescription")!=null)
          pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("ObjectDescription"),pCriteria,"ObjectDescription",operator,Casesens);
    
    	return pCriteria;
}

/**
 * Unlike getProcessReportCriteria there are no top-level, parent or WastedTime keys here, while
 * ActivityName, ActivityOid and UserId are added.
 */
public static String getActivityReportCriteria(Hashtable criteriaMap,String operator,boolean Casesens){
	
    String pCriteria="";
	
	
	
	if(criteriaMap.get("UUID")!=null)
	  pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("UUID"),pCriteria,"UUID",operator,Casesens);
	
	
	if(criteriaMap.get("ProcessOid")!=null)
        pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("ProcessOid"),pCriteria,"ProcessOid",operator,Casesens);
	
	
	if(criteriaMap.get("ProcessName")!=null)
       pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("ProcessName"),pCriteria,"ProcessName",operator,Casesens);
	
	
	
	if(criteriaMap.get("ProcTemplName")!=null)
          pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("ProcTemplName"),pCriteria,"ProcTemplName",operator,Casesens);
	
	if(criteriaMap.get("ActivityName")!=null)
        pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("ActivityName"),pCriteria,"ActivityName",operator,Casesens);
	
	
	if(criteriaMap.get("ActivityOid")!=null)
        pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("ActivityOid"),pCriteria,"ActivityOid",operator,Casesens);
	
	
	if(criteriaMap.get("StartDate")!=null)
          pCriteria=addStartAndEndDateCriteria((Vector)criteriaMap.get("StartDate"),pCriteria,"StartDate",operator);
	
	
	
	if(criteriaMap.get("EndDate")!=null)
              pCriteria=addStartAndEndDateCriteria((Vector)criteriaMap.get("EndDate"),pCriteria,"EndDate",operator);

	if(criteriaMap.get("ElapsedTime")!=null)
             pCriteria=addTimeCriteria((Vector)criteriaMap.get("ElapsedTime"),pCriteria,"ElapsedTime",operator);
	
	if(criteriaMap.get("WorkTime")!=null)
            pCriteria=addTimeCriteria((Vector)criteriaMap.get("WorkTime"),pCriteria,"WorkTime",operator);
	
	if(criteriaMap.get("WaitTime")!=null)
           pCriteria=addTimeCriteria((Vector)criteriaMap.get("WaitTime"),pCriteria,"WaitTime",operator);
	
	
	
	if(criteriaMap.get("UserId")!=null)
           pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("UserId"),pCriteria,"UserId",operator,Casesens);
	    
    
	
 return pCriteria;
	
	
}


/**
 * Map keys here are lower camel case and are renamed to the column passed as key: most carry a
 * "result." prefix, and isActive maps to "active". Dates go through addDateCriteria instead of the
 * epoch-second helper, and durations go through addDurationCriteria.
 */
public static String getUserReportCriteria(Hashtable criteriaMap,String operator,boolean Casesens){
	
    String pCriteria="";
	
	
	
	if(criteriaMap.get("userID")!=null)
	  pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("userID"),pCriteria,"result.owner",operator,Casesens);
	
	
	if(criteriaMap.get("processTemplate")!=null)
        pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("processTemplate"),pCriteria,"result.template",operator,Casesens);
	
	
	if(criteriaMap.get("activityName")!=null)
       pCriteria=addCasensitiveCriteria((Vector)criteriaMap.get("activityName"),pCriteria,"result.activity_name",operator,Casesens);
	
	// addBooleanCriteria checks whether each isActive operand is exactly "TRUE" and compares the
	// column, upper-cased to ACTIVE, with '1' or '0'.
	if(criteriaMap.get("isActive")!=null)
        pCriteria=addBooleanCriteria((Vector)criteriaMap.get("isActive"),pCriteria,"active",operator);
	
	
	
	// startDate goes through addDateCriteria, so its operand is compared as a quoted date string
	// rather than parsed as epoch seconds the way StartDate is in the other reports.
	if(criteriaMap.get("startDate")!=null)
          pCriteria=addDateCriteria((Vector)criteriaMap.get("startDate"),pCriteria,"result.startdate",operator);
          
	if(criteriaMap.get("duration")!=null)
             pCriteria=addDurationCriteria((Vector)criteriaMap.get("duration"),pCriteria,"result.duration",operator);
	
    
	
 return pCriteria;
	
	
}

 /**
  * Multiplier applied to time and duration operands; it starts at 1 and holds whatever the most
  * recent initUom call wrote, shared by every caller.
  */
 public static int factor = 1;
 
 // Number of seconds in the configured unit of measure
 public static void initUom(){
	 
     // Only the first character of GAL_UOM, upper-cased, selects the multiplier, so any value
     // starting with "d" or "D" gives 86400.
     switch(IDBConstant.GAL_UOM.toUpperCase().charAt(0)){
       case 'M': 
            // 2592000 is 30 × 86400, that is 30 days of seconds.
            factor = 2592000;       
       
       break;
       
       case 'D': 
                factor = 86400;       
           
       break;
       
       case 'H': 
                factor = 3600;       
           
       break;
       
       case 'Y': 
                // 31557600 is 365.25 × 86400.
                factor = 31557600;       
           
       break;
       
       case 'N': 
                factor = 60;       
           
       break;
         
       // Any other first letter, including 'S', leaves operands unscaled.
       default: 
                factor = 1;       
           
       break;
      }
     
  }
 
 /**
  * Math.round returns the nearest long, widened back to double, so 1.5 with factor 3600 gives
  * 5400.0 and 0.0004 with factor 1 gives 0.0.
  */
 private static double convertFromUom (double time){
   
   return  Math.round( time * factor);
 }
 
 
  /**
   * Case-sensitive filter over an array: "%x%" keeps elements containing x, "%x" those ending with
   * x, "x%" those starting with x, and "%" alone returns the same array object. An input with no
   * '%' at either end matches none of the branches, and the method returns null. A non-null result
   * from a branch is a new array in the original order.
   */
  public static String[] wildParser(String[] attribute,String input){
    ArrayList ar = new ArrayList();
    String[] attribut =null;
    // The length check keeps a lone "%" out of this branch so that it reaches the equals("%") case
    // at the end.
    if(input.startsWith("%") && input.endsWith("%") && input.length() > 1){
      // input is reassigned here, so the later if statements test the new value rather than the
      // original pattern.
      input = GalWFUtil.replace(input,"%","");
      
      for(int i=0;i< attribute.length;i++){
        if(attribute[i].indexOf(input) != -1)
            ar.add(attribute[i]);
        
      }
      
      attribut = new String[ar.size()];
      for(int i = 0 ; i < ar.size() ; i++)
           attribut[i] =(String)ar.get(i);
    }
    if(input.startsWith("%")&& !input.endsWith("%")){
       input = GalWFUtil.replace(input,"%","");
      
      for(int i=0;i< attribute.length;i++){
        if(attribute[i].endsWith(input))
          ar.add(attribute[i]);
        
      }
      
      attribut = new String[ar.size()];
      for(int i = 0 ; i < ar.size() ; i++)
           attribut[i] =(String)ar.get(i);
    }
    if(!input.startsWith("%") && input.endsWith("%")){
     input = GalWFUtil.replace(input,"%","");
      
      for(int i=0;i< attribute.length;i++){
        if(attribute[i].startsWith(input))
          ar.add(attribute[i]);
        
      }
      
      attribut = new String[ar.size()];
      for(int i = 0 ; i < ar.size() ; i++)
           attribut[i] =(String)ar.get(i);
    }
    // "%" is the only input that skips every branch above and still yields a non-null result.
    if(input.equals("%"))
        attribut = attribute;
    
    return attribut;
 }

 
 /**Parce  un list de chaine pour trouver les elements ayant le criteres soumis 
 */
 public static List wildParserList( List list , String input){
     // Unlike wildParser this uses an else-if chain and returns a new list every time, including a
     // copy for "%". It gives an empty list, not null, when the input has no '%' at either end.
     // Elements must be Strings, or the cast throws ClassCastException.
     List res = new LinkedList();
     if(input.equals("%"))
         res = new LinkedList( list );
     else {
        if( input.startsWith("%") && input.endsWith("%") && input.length() > 1 ){
            input = GalWFUtil.replace( input,"%","" );
              Iterator it = list.iterator();
              while(it.hasNext()){
                   String attribute = (String) it.next();
                   if(attribute.indexOf(input) != -1)
                       res.add(attribute);
                 }     
          }else if( input.startsWith("%")&& !input.endsWith("%") ){
              input  = GalWFUtil.replace( input, "%", "" );
              Iterator it = list.iterator();
              
              while( it.hasNext() ){
                 String attribute = (String) it.next();
                   if( attribute.endsWith(input) )
                     res.add(attribute);                
              }
               
           }else if( !input.startsWith("%") && input.endsWith("%") ) {
               input = GalWFUtil.replace(input,"%","");
               Iterator it = list.iterator();
               while(it.hasNext()){
                     String attribute = (String) it.next();
                     if(attribute.startsWith(input)) 
                     res.add(attribute);
                 }
           } 
      }
    return res;
 } 
 

/**
 * Each entry becomes a parenthesised clause on the upper-cased key, with '%' in the operand
 * written as '*' and single quotes doubled. Example: key "name", entry ("=", "ab%"), operator
 * "AND" gives "(NAME LIKE 'ab*')  AND"; with "<>" it gives "(NAME IS NULL OR NAME NOT LIKE 'ab*')
 * AND".
 */
public static String addCriteria(Vector _criteriaEntryList,String pCriteria,
                    String key,String operator)
{
    String _key = "";
    
    String _approximateDBField = "LIKE";
    GalCriteriaEntry criteriaEntry;
     
    for (int i=0; i<_criteriaEntryList.size(); i++)
    {
        
          _key = "=";
        
        criteriaEntry = (GalCriteriaEntry) _criteriaEntryList.get(i);
        String pOperator = criteriaEntry.getOperator();
        String pValue = criteriaEntry.getOperand();
        // Only an operand holding '%' switches "=" and "<>" to pattern forms; other operators such
        // as "<" or "LIKE" pass through as given.
        if (-1 != pValue.indexOf("%"))
        {
            if ("=".equals(pOperator))
            {
                pOperator = _approximateDBField;
            }
          if ("<>".equals(pOperator))
          {

              pOperator= "IS NULL OR "+key.toUpperCase()+" NOT LIKE";

          }
          
        }
        // The surrounding parentheses keep the OR from the "<>" form inside this clause when it is
        // joined to others with the caller's operator.
        pCriteria = pCriteria + "(" + key.toUpperCase()+ " "+ 
                        pOperator + " '" + pValue.replace('%', '*').replace("'", "''") + 
                         "')  "+operator;
            

    }
   
    
  
    return pCriteria;
}



/**
 * Any operand other than the exact, case-sensitive "TRUE" is written as '0', and the entry's
 * operator is used as given. Example: key "active", entry ("=", "TRUE"), operator "AND" gives
 * "ACTIVE = '1'  AND".
 */
public static String addBooleanCriteria(Vector _criteriaEntryList,String pCriteria,
        String key,String operator)
{
String _key = "";

String _approximateDBField = "=";
GalCriteriaEntry criteriaEntry;

for (int i=0; i<_criteriaEntryList.size(); i++)
{
criteriaEntry = (GalCriteriaEntry) _criteriaEntryList.get(i);
String pOperator = criteriaEntry.getOperator();
String pValue = criteriaEntry.getOperand();

pValue=("TRUE".equals(pValue))?"1":"0";  


pCriteria = pCriteria + key.toUpperCase()+ " "+ 
pOperator + " '" + pValue  + 
"'  "+operator;



}



return pCriteria;
}



/**
 * Case-aware variant of addCriteria: '%' is kept in the literal, only single quotes are doubled,
 * and a space precedes each clause. Example: key "ProcessName", ("=", "ab"), case-sensitive, "AND"
 * gives " PROCESSNAME = 'ab'  AND". With ("<>", "ab%") and case-insensitive, the result is "
 * (UCASE( PROCESSNAME ) IS NULL OR PROCESSNAME NOT LIKE 'AB%')  AND".
 */
public static String addCasensitiveCriteria (Vector _criteriaEntryList,String pCriteria,
        String key,String operator, boolean _caseSensitive)
{
String _key = "";

String _approximateDBField = "LIKE";
GalCriteriaEntry criteriaEntry;

for (int i=0; i<_criteriaEntryList.size(); i++)
{

_key = "=";

criteriaEntry = (GalCriteriaEntry) _criteriaEntryList.get(i);
String pOperator = criteriaEntry.getOperator();
String pValue = criteriaEntry.getOperand();
// As in addCriteria, '%' turns "=" into LIKE and "<>" into the IS NULL OR ... NOT LIKE form.
if (-1 != pValue.indexOf("%",0))
{
if ("=".equals(pOperator))
{
pOperator = _approximateDBField;
}
if ("<>".equals(pOperator))
{

pOperator= "IS NULL OR "+key.toUpperCase()+" NOT LIKE";

}

}
String _startOn = "";
String _endOn = "";
String _open = "";
String _close = "";
// This test reads the entry's original operator because pOperator has already been rewritten
// above. The parentheses are added only for the rewritten "<>" form, whose OR must stay inside
// this clause.
if (-1 != pValue.indexOf("%",0) && "<>".equals(criteriaEntry.getOperator())){
_open = "(";
_close = ")";
}
// In case-insensitive mode both sides are upper-cased, the column through UCASE and the operand
// through toUpperCase, so 'ab%' is compared as 'AB%'.
if(!_caseSensitive){
_startOn = "UCASE( ";            
pValue = pValue.toUpperCase();
_endOn = " )";
}

pCriteria = pCriteria +" "+ _open + _startOn + key.toUpperCase()+ _endOn +" "+
pOperator + " '" + pValue.replace("'", "''") + 
"'"+ _close +"  "+operator;



}



return pCriteria;
}
/**
 * Builds clauses on the fixed STATE column from operands that are upper-cased first, and any
 * operator other than "<>" becomes "=". An operand without '%' or '*' gives "STATE = 'X'   AND".
 * An operand with a wildcard is expanded against stateList through wildParserList into an OR chain
 * of unquoted "STATE = value" terms.
 */
public static String addStateCriteria(Vector _criteriaEntryList,String pCriteria,
         List stateList, String operator)
{
    String _key = "";
    
    String _approximateDBField = "=";
    GalCriteriaEntry criteriaEntry;
     
    for (int i=0; i<_criteriaEntryList.size(); i++)
    {
    
        _key = "=";
        
        criteriaEntry = (GalCriteriaEntry) _criteriaEntryList.get(i);
        String pOperator = criteriaEntry.getOperator();
        if(!"<>".equals(pOperator))
        	pOperator="=";
        String pValue = criteriaEntry.getOperand().toUpperCase();
        System.out.println("--------> value = " + pValue );
        
        if( pValue.indexOf("%")==-1 && pValue.indexOf("*")==-1 ) { 
           pCriteria = pCriteria + "STATE " + 
             pOperator + " '"  + pValue.toUpperCase().replace('%', '*').replace("'", "''") + 
             "'   "+operator;
           System.out.println("--------> Finalvalue = " + pValue );
        } else{
            // wildParserList recognises only '%', so a pattern with '*' but no '%' at either end
            // yields an empty list here. Matching is case-sensitive against the upper-cased
            // pattern.
            List results = GalQueryBuilder.wildParserList (stateList, pValue);
            // For "<>" the matching states are removed from a copy of stateList, so the OR chain
            // lists the states that do not match. Example: stateList [OPEN, OPENED, CLOSED] and
            // pattern "OPEN%" match OPEN and OPENED, so "<>" keeps only CLOSED.
            if("<>".equals(pOperator)){
               List tempList = new LinkedList( stateList );
               tempList.removeAll(results);
               results = tempList;
            }
            Iterator it = results.iterator();
            while( it.hasNext() ){
                String val = (String ) it.next();
                pCriteria = pCriteria+ "STATE = "+val+"  OR " ;
            }
            System.out.println("--------> pCriteria = " + pCriteria );
            if( results.size() >0 ) {
                // Cutting three characters removes the "OR " of the last "  OR " term, leaving two
                // spaces before the three spaces and operator appended next. Example: results [A,
                // B] and "AND" give "STATE = A  OR STATE = B     AND".
                pCriteria = pCriteria.substring( 0 , pCriteria.length() - 3 );
                pCriteria = pCriteria +"   "+operator;
            }else {
                // When nothing matches, the clause falls back to a quoted literal with '%' turned
                // into '*', for example "STATE = 'AB*'   AND" for pattern "AB%".
                pCriteria = pCriteria+"STATE "+pOperator+" '"+ pValue.replace( '%', '*' ).toUpperCase().replace("'", "''") +"'   "+operator;
            }
                      
        }
    }
    
    
    
    return pCriteria;
}


/**
 * Plain date clauses for the user report: the key keeps its case, the operand has '/' turned into
 * '-' and quotes doubled, and it is compared as a quoted string.
 */
public static String addDateCriteria(Vector _criteriaEntryList,String pCriteria,
        String key,String operator)
{
    String _key = "";
    
    for (int i=0; i<_criteriaEntryList.size(); i++)
    {
        
        _key = "=";
        
        GalCriteriaEntry criteriaEntry = (GalCriteriaEntry) _criteriaEntryList.get(i);
        String pOperator = criteriaEntry.getOperator();
        String pValue = criteriaEntry.getOperand().replace('/','-').replace("'", "''");
        String _approximateDBField = "LIKE";
     
        
       
        String _cheating = "";
     
       // For "<=" a prefix LIKE is OR'ed in front, so values that merely start with the operand
       // also match. Example: key "d", ("<=", "a/b"), "AND" gives "d like 'a-b%' or  d <= 'a-b'
       // AND".
       if ("<=".equals(pOperator))
        {
         _cheating = _cheating + key + " like '" + pValue + "%' or " ;
       
        }
       else if(">".equals(pOperator))
       {
           // For ">" an "X" is appended to the literal. In a character-code comparison, a stored
           // value equal to the operand, or one extending it with characters that sort before 'X'
           // such as digits, '-' or '.', is not greater. The continue skips the generic append
           // below, so the clause is written once.
           pCriteria=pCriteria + _cheating +" "+ key + " "+
                pOperator + " '" + pValue +"X"+
               "'  "+operator;
           
           continue;
           
       }
        pCriteria = pCriteria + _cheating +" "+ key + " "+
                        pOperator + " '" + pValue +
                         "'  "+operator;
            

    }
   
    
  
    return pCriteria;
}

/**
 * Hands each entry to handleRelationalOperatorsForDateAttributes and appends what it returns; that
 * text starts directly with the key, with no leading space.
 */
private static String addStartAndEndDateCriteria(Vector _criteriaEntryList,String pCriteria,
        String key, String operator)
{
	System.out.println("|==>GalQueryBuilder::addStartAndEndDateCriteria");
    String _key = "";
    
	   String _approximateDBField = "LIKE";
    
    for (int i=0; i<_criteriaEntryList.size(); i++)
    {
        
        _key = "";
        
        GalCriteriaEntry criteriaEntry = (GalCriteriaEntry) _criteriaEntryList.get(i);
        System.out.println("|==>Criteria entry="+criteriaEntry.toString() );
        String pOperator = criteriaEntry.getOperator();
        String pValue = criteriaEntry.getOperand();
         
        
        String _cheating = "";
        _cheating=handleRelationalOperatorsForDateAttributes(pOperator,pValue,key,operator);
        
        
      pCriteria =pCriteria+_cheating;
        System.out.println("|==>pCriteria="+pCriteria) ;
            

    }
   
    
  
    return pCriteria;
}


/**
 * Treats the operand as epoch seconds: Long.parseLong rejects decimals such as "12.5" with
 * NumberFormatException, and the value is multiplied by 1000 for Date's milliseconds. The long
 * returned by GalDateFormatter.formatDateFromLocalToGMT is then taken as a millisecond time, and
 * the returned Calendar is set to it. The formatted string in pValue is only printed.
 */
private static Calendar getCalendarValue(String pValue){
	
	System.out.println("|==>GalQueryBuilder::getCalendarValue");
	System.out.println("|==>value before formatting= "+pValue );
	
	long time = Long.parseLong(pValue);
	

    // The value is in seconds since the epoch
    Calendar cal = Calendar.getInstance();
    
    cal.setTime( new Date(time*1000));
    
    time = GalDateFormatter.formatDateFromLocalToGMT(cal);
    
    
    Date dateObj=new Date(time);
    System.out.println("|==>str value of dateObj=" +dateObj.toString() );
    SimpleDateFormat formatter =new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss.SSSSSS");
    
  pValue=formatter.format(dateObj);
  System.out.println("|==>value after formatting= "+pValue );  
  cal.setTime( dateObj);
  
  return cal;
	
}

private static String handleRelationalOperatorsForDateAttributes(String relationalOperator,String inpVal,
                                         String type,String operator){
	
	System.out.println("|==>GalQueryBuilder::handleRelationalOperatorsForDateAttributes");
	System.out.println("|==>------ Begin Printing Arguments");
	System.out.println("|==>relationalOperator is:"+relationalOperator);
	System.out.println("|==>inpVal is:"+inpVal);
	System.out.println("|==>type is:"+type);
	System.out.println("|==>logicalOperator is:"+operator);
	System.out.println("|==>------ End Printing Arguments");
	
    
    
    String returnVal="";
 
   String seperator = " ";
  
   String oneDay="";
     
    // before is the converted instant and after is the same clock time one calendar day later via
    // Calendar.add, which handles month and year rollover.
    Calendar cal = getCalendarValue( inpVal );
    
     
    
    Date dateObj=cal.getTime(); 
         
    // In SimpleDateFormat 'S' is milliseconds, so the six-letter field pads them to six digits: 45
    // ms prints as 000045.
    SimpleDateFormat formatter2 =new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss.SSSSSS");
    
  String before = formatter2.format( dateObj );
    System.out.println("|==>value of before= "+before );
    
    
    cal.add(Calendar.DATE,1);
    String after =formatter2.format(cal.getTime());
    System.out.println("|==>value of after= "+after );
    String pattern="";
    Object[] argList=null;
    
    // An equality matches the whole day starting at the given time
    if(relationalOperator.equals("=")){
    	
    	 // In MessageFormat a doubled quote '' prints one quote, so {1} and {2} come out quoted.
    	 // Example: type "EventDate", "=", operator "AND" gives "EventDate >= 'before' AND
    	 // EventDate < 'after'  AND", which covers up to the same time the next day.
    	 pattern= "{0} >= ''{1}'' AND {0} < ''{2}''" ;
    	
       argList = new Object[]{ type,before,after};
    }
    else{
    	
    	 // Any other operator is pasted into the pattern as written and compared with the start
    	 // instant only, e.g. "EventDate < 'before'  OR". A quote or brace in it would be read as
    	 // MessageFormat syntax.
    	 pattern="{0} "+relationalOperator+" ''{1}''" ;
       
        argList = new Object[]{ type,before};
    	
    }
     
	  returnVal=MessageFormat.format(pattern, argList) +"  "+operator ;
	  
	System.out.println("|==>value of returnVal= "+returnVal );
	  
	  return returnVal;
}

/**
 * Time counterpart of addStartAndEndDateCriteria; initUom runs once before the loop, so every
 * entry in the call uses the same factor.
 */
private static String addTimeCriteria(Vector _criteriaEntryList,String pCriteria,
        String key,String operator)
{
    
	System.out.println("|==>GalQueryBuilder::addTimeCriteria");
    String _key = "";
    
   
    
    String _approximateDBField = "=";
    
    initUom();
    
for (int i=0; i<_criteriaEntryList.size(); i++)
{

GalCriteriaEntry criteriaEntry = (GalCriteriaEntry) _criteriaEntryList.get(i);
System.out.println("|==>Criteria entry is:"+criteriaEntry.toString());
String pOperator = criteriaEntry.getOperator();
String pValue = criteriaEntry.getOperand();

String _cheating = "";
_cheating=handleRelationalOperatorsForTimeAttributes(pOperator,pValue,key,operator);


pCriteria =pCriteria+_cheating;
System.out.println("|==>pCriteria="+pCriteria) ;



}




return pCriteria;
}


private static String handleRelationalOperatorsForTimeAttributes(String relationalOperator,
                              String inpVal, String type,String operator ){
	
    System.out.println("|==>GalQueryBuilder::handleRelationalOperatorsForTimeAttributes");
    System.out.println("|==>------ Begin Printing Arguments");
	System.out.println("|==>relationalOperator is:"+relationalOperator);
	System.out.println("|==>inpVal is:"+inpVal);
	System.out.println("|==>type is:"+type);
	System.out.println("|==>logicalOperator is:"+operator);
	System.out.println("|==>------ End Printing Arguments");
	
    
    
    String returnVal="";
 
   String seperator = " ";
  
   String oneDay="";
   
   // Pattern-style operators and "=" all become ">", so a time criterion entered as equality
   // matches anything strictly longer.
   if(relationalOperator.equalsIgnoreCase("Like")
       ||relationalOperator.equalsIgnoreCase("Starts With")
       ||relationalOperator.equalsIgnoreCase("Ends With")
       ||relationalOperator.equalsIgnoreCase("Contains") 
       || relationalOperator.equals("=") ){
	   
	   relationalOperator=">";
	   
	   System.out.println("|==>relationalOperator converted to:"+relationalOperator) ;
   }
	
    System.out.println("|==>inpVal before trimming:"+inpVal) ;
   // Only the text before the first space counts, so "5 h" reads as 5. Then '%' marks become
   // spaces and are trimmed, so "%5%" also reads as 5.
   int indexOfSpace = inpVal.indexOf( seperator ) ;
   if ( indexOfSpace > -1 ) 
	 inpVal = inpVal.substring( 0, indexOfSpace  );
	
    inpVal=inpVal.replace('%',' ').trim();
    System.out.println("|==>inpVal after trimming:"+inpVal) ;
    
    // new Double throws NumberFormatException on non-numeric text, and this method does not catch
    // it. The text "NaN" parses but leaves doubleToLong at 0.
    Double handle=new Double(inpVal);
    
 
    long doubleToLong=0;
    if(!handle.isNaN()){    
          try{
              // longValue truncates toward zero before scaling, so "1.5" with factor 3600 gives
              // 3600, whereas addDurationCriteria scales first and gives 5400.0.
              doubleToLong=handle.longValue();
             
          }catch(Exception e){
              e.printStackTrace();
          }
    }
   

    System.out.println("|==>long value of time="+doubleToLong)   ;
    // Example: "5" with factor 86400, "=" and "AND" gives "WorkTime > 432000  AND".
    doubleToLong = doubleToLong*(long)factor;
    System.out.println("|==>UOM multiplied long value of time="+doubleToLong) ;
    
    String pattern=  "{0} "+relationalOperator+" {1}" ;
    // Passing the number as a String keeps MessageFormat from applying the locale digit grouping
    // it would use for a Long argument.
    Object[] argList = new Object[]{type,new Long(doubleToLong).toString()};
    
  
    
	  returnVal=MessageFormat.format(pattern, argList) +"  "+operator ;
	  
	System.out.println("|==>value of returnVal= "+returnVal );
	  
	  return returnVal;	
}


/**
 * Same per-entry loop as addTimeCriteria, but without unit scaling; each operand is a name that
 * the handler below translates into a code.
 */
private static String addMappedValueCriteria(Vector _criteriaEntryList,String pCriteria,
        String key,String operator)
{
    
	System.out.println("|==>GalQueryBuilder::addMappedValueCriteria");
    String _key = "";
    
   
    
    String _approximateDBField = "=";
    
    
    
for (int i=0; i<_criteriaEntryList.size(); i++)
{

GalCriteriaEntry criteriaEntry = (GalCriteriaEntry) _criteriaEntryList.get(i);
System.out.println("|==>Criteria entry is:"+criteriaEntry.toString());
String pOperator = criteriaEntry.getOperator();
String pValue = criteriaEntry.getOperand();

String _cheating = "";
_cheating=handleRelationalOperatorsForMapping(pOperator,pValue,key,operator);


pCriteria =pCriteria+_cheating;
System.out.println("|==>pCriteria="+pCriteria) ;



}




return pCriteria;
}



private static String handleRelationalOperatorsForMapping(String relationalOperator,
                           String inpVal, String type,String operator){
	
	System.out.println("|==>GalQueryBuilder::handleRelationalOperatorsForMapping");
	System.out.println("|==>------ Begin Printing Arguments");
	System.out.println("|==>relationalOperator is:"+relationalOperator);
	System.out.println("|==>inpVal is:"+inpVal);
	System.out.println("|==>type is:"+type);
	System.out.println("|==>logicalOperator is:"+operator);
	System.out.println("|==>------ End Printing Arguments");
	
    
    
    String returnVal="";
 
   String seperator = " ";
  
   String oneDay="";
   
   // Pattern-style operators become "=", while "=" itself and other operators such as "<>" pass
   // through unchanged.
   if(relationalOperator.equalsIgnoreCase("Like")
       ||relationalOperator.equalsIgnoreCase("Starts With")
       ||relationalOperator.equalsIgnoreCase("Ends With")
       ||relationalOperator.equalsIgnoreCase("Contains")){
	   
	   relationalOperator="=";
	   
	   System.out.println("|==>relationalOperator converted to:"+relationalOperator) ;
   }
	
    System.out.println("|==>inpVal before trimming:"+inpVal) ;
   
   
    // '%' marks are turned into spaces and trimmed, so "%Started%" is looked up as "Started";
    // spaces inside the name remain.
    inpVal=inpVal.replace('%',' ').trim();
    System.out.println("|==>inpVal after trimming:"+inpVal) ;
    
    //translating the input name to corrsesponding values.
    
    GalWFUtil util = new GalWFUtil();
    
    String inpVal_type="";
    
    // The translating GalWFUtil method is picked by the column name; any other key leaves
    // inpVal_type at its initial value.
    if(type.equals("EventType")){
    	System.out.println("|==>type equals EventType condition");
    	inpVal_type = util.getEventTypeFromName(inpVal);
    }
    else if(type.equals("ActivityType")){
    	System.out.println("|==>type equals ActivityType condition");
        inpVal_type=util.getActivityTypeNumber(inpVal);	
    }
    else if(type.equals("ActivityState")){
    	System.out.println("|==>type equals ActivityState condition");
        inpVal_type=util.getActivityStateNumber(inpVal);	
    }
    
    System.out.println("|==>inpVal_type="+inpVal_type);
    
  
    // The code is written unquoted: for example, "ActivityState = 3  AND" if the lookup returned
    // "3".
    String pattern=  "{0} "+relationalOperator+" {1}" ;
    Object[] argList = new Object[]{type,inpVal_type};
    
    
	  returnVal=MessageFormat.format(pattern, argList) +"  "+operator ;
	  
	System.out.println("|==>value of returnVal= "+returnVal );
	  
	  return returnVal;	
}

/**
 * Each entry adds the same "key  IN  (list)" clause. The entries' contents are read only for
 * printing, so several entries just repeat the clause.
 */
private static String addEventTypeCriteria(Vector _criteriaEntryList,String pCriteria,
        String key,String operator,String reportType)
{
    
	System.out.println("|==>GalQueryBuilder::addEventTypeCriteria");
    String _key = "";
    
   
    
    String _approximateDBField = " IN ";
    
    // Only the two report labels tested here select a code list; any other reportType leaves
    // inpVal_type at its initial value.
    String inpVal_type ="";
    
    // Event type codes belonging to each kind of report
    if(reportType.equals("EpmProcessEventReport"))
       inpVal_type = "(21000,21001,21002,21003,21004,21005,21017,21018,21019,21020,21056)"; 
    else if( reportType.equals("EpmActivityEventReport"))
        inpVal_type = "(21006,21007,21008,21009,21011,21012,21013,21021,21022,21023,21024,21027,21032,21041,21080,21081)";
    
    
    
for (int i=0; i<_criteriaEntryList.size(); i++)
{

GalCriteriaEntry criteriaEntry = (GalCriteriaEntry) _criteriaEntryList.get(i);
System.out.println("|==>Criteria entry is:"+criteriaEntry.toString());

    
    // The parenthesised list is substituted as a plain String argument, so its commas are copied
    // as they are.
    String pattern=  "{0} "+_approximateDBField+" {1}" ;
    Object[] argList = new Object[]{key,inpVal_type};
    
    
    
    
pCriteria =pCriteria+ MessageFormat.format(pattern, argList) +"  "+operator;
System.out.println("|==>pCriteria="+pCriteria) ;



}




return pCriteria;
}

/**
 * Creates a criteria sql
 * @param _criteriaEntryList contains the list of criteria entry needed tocreate the sql criteria
 * @param pCriteria contains the sql criteria append to the sql query
 * @param key contains the column name used in the criteria
 * @param operator contains "AND" "OR" criteria to append to the criteria
 * @return 
 */
public static String addDurationCriteria(Vector _criteriaEntryList,String pCriteria,
        String key,String operator)
{
    String _key = "";
       
    String _approximateDBField = "LIKE";
    
    for (int i=0; i<_criteriaEntryList.size(); i++)
    {
        
        GalCriteriaEntry criteriaEntry = (GalCriteriaEntry) _criteriaEntryList.get(i);
        String pOperator = criteriaEntry.getOperator();
        // "like" in any case becomes "=", which the '%' handling below may turn into ">".
        if("like".equalsIgnoreCase(pOperator))
        	pOperator="=";
        String pValue="%";

        String tempVal="";
       
       try{
           // '%' marks become spaces and are trimmed before validation, so "%2%" is checked as
           // "2".
           tempVal= criteriaEntry.getOperand().replace('%',' ').trim();
           String tempPval= criteriaEntry.getOperand();
           // Passing the string's own length makes checkLength pass, so this call rejects any
           // character other than a digit or '.', such as '-' or an inner space, with
           // IllegalStateException.
           checkMultipleNumericOrDot(tempVal, tempVal.length());
           
           // An operand made only of '%' and spaces is treated as 0, with "=" turned into ">".
           // This gives " result.duration > 0.0  AND", which matches any positive duration.
           if(tempVal.equals("")){
               tempVal="0";
              if( "=".equals(pOperator) )
                  pOperator = ">";
           }else{
          // A '%' in a non-empty operand also turns "=" into ">". With factor 86400, ("=", "%2%")
          // gives " result.duration > 172800.0  AND", while ("=", "2") gives " result.duration =
          // 172800.0  AND".
          if(tempPval.indexOf('%')>=0){  
           pValue=tempPval.replace('%',' ').trim();
           if( "=".equals(pOperator) )
                  pOperator = ">";
           }
           }
           
           if(!tempVal.equals("%")){
                // convert uom for value
                initUom();
               
                // The scaled result replaces pValue as Double.toString text. "1.2.3" passes the
                // digit-or-dot check but fails here with NumberFormatException.
                double d = Double.parseDouble(tempVal);
                double s = convertFromUom(d);
                pValue =new Double(s).toString();
           }
           
           pCriteria = pCriteria +" "+ key + " "+
                            pOperator + " "+pValue+ "  "+operator;

       }catch ( IllegalStateException e){

                    e.printStackTrace();
                    // Entries that fail validation or parsing are not dropped. After the stack
                    // trace is printed, they add " key < 0000 operator", with one space before the
                    // operator.
                    pCriteria = pCriteria +" "+ key + " < 0000 "+ operator;

           }
           catch ( NumberFormatException e){
                    e.printStackTrace();
                    pCriteria = pCriteria +" "+ key + " < 0000 "+ operator;
           }
     }
   return pCriteria;
}
   
/**
 * Throws IllegalStateException for a null code, a code whose length differs from length, or any
 * character that is not a digit or '.'; several dots pass. Character.isDigit also accepts
 * non-ASCII digits, which Double.parseDouble later rejects.
 */
public static void checkMultipleNumericOrDot(String code,int length) throws IllegalStateException{
    checkNotNull(code);
    checkLength(code,length);
    int i=0;
    while(i<length){
               checkNumericOrDot(code.charAt(i));
               i++;
      }
} 

public static void checkNumericOrDot(char car) throws IllegalStateException{
    
      // Only Character.isDigit and the literal '.' are accepted, so signs, exponents and commas
      // all throw.
      boolean isNumeric =Character.isDigit(car) ;      
      // Verifie que le caractere est un chiffre ou un point
     if(!isNumeric && '.'!=car)
                    throw new IllegalStateException("The caractere ("+car+") isn't numeric other a dot");
      
    
}

public static void checkNotNull(String code) throws IllegalStateException{
    // The message concatenates the null value, so it reads "Le code est null".
    if (null==code) throw new IllegalStateException("Le code est "+code); 
}

public static void checkLength(String code,int length) throws IllegalStateException{
    // Runs before the character loop, so the loop's index stays within code.
    if (length!=code.length())
                throw new IllegalStateException("Le code doit être composé de seulement "+ length
                                                + " caractère(s), il en a "+code.length());
}



}
