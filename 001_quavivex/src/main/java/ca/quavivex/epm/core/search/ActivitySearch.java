/*
 * Turns criteria entries about activity instances into workflow query predicates and sort orders.
 * Each alias array lines up position by position with a column-name array, so "process" maps to
 * "PROCESS_NAME". State and gwftype are enumerations checked against a keyword and a list of
 * allowed values. handlePredictate sends each entry through a fixed chain of handlers.
 * buildSortOrder maps an ordering alias to a column, and query refreshes the service before asking
 * it for activity instances.
 */
package ca.quavivex.epm.core.search;

import ca.quavivex.GalCriteriaEntry;

import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;
import com.ibm.workflow.api.Service;

import java.util.Collection;

public class ActivitySearch extends SearchEngine {
  
 

   // Descriptive reference data used to bind property aliases with
   // underlying workflow subjects, property names and value sets.  Thanks
   // to these reference data a rather generic and parameterized
   // programming is enabled.  These lines also codify the whole set of
   // rules from which criteria are built.

   private static ActivitySearch INSTANCE = new ActivitySearch();
   
   /**
    * Protected so that only subclasses and the shared INSTANCE create objects.
    */
   protected ActivitySearch() {}
   // Activity Instance reference data

   protected String[] getAIStringAliasSet()     { return new      String[] {"category", "description",  "process",     "name"}; }
   /**
    * Must stay in the same order as getAIStringAliasSet: index 0 "category" maps to
    * PROCESS_CATEGORY, and reordering either array breaks the mapping.
    */
   protected String[] getAIStringSet()          { return new      String[] {"PROCESS_CATEGORY", "DESCRIPTION", "PROCESS_NAME", "NAME"}; }
   protected String[] getAIStateAliasSet()      { return new      String[] {"state"}; }
   /**
    * Only these state names are accepted as values for the "state" alias.
    */
   protected String[] getAIStateValueSet()      { return new      String[] {"READY", "RUNNING", "FINISHED", "TERMINATED",
                                                                        "SUSPENDED", "DISABLED", "CHECKED_OUT", "IN_ERROR",
                                                                        "EXECUTED", "PLANNING", "FORCE_FINISHED",
                                                                        "TERMINATING", "SUSPENDING", "EXPIRED"}; }
   /**
    * Used both as the column in state predicates and as the sort label for the state alias.
    */
   protected String   getAIStateKeyword()       { return "STATE"; }
   protected String[] getAITimestampAliasSet()  { return new String[] {"startTime"}; }
   protected String[] getAITimestampSet()       { return new String[] {"START_TIME"}; }
   protected String[] getAIPriorityAliasSet()   { return new String[] {"priority"}; }
   protected String[] getAIPrioritySet()        { return new String[] {"PRIORITY"}; }
   protected String[] getAITypeAliasSet()       { return new String[] {"gwftype"}; }
   protected String[] getAITypeValueSet()       { return new String[] {"PROGRAM_ACTIVITY", "PROCESS_ACTIVITY", "BLOCK_ACTIVITY"}; }
   protected String   getAITypeKeyword()        { return "TYPE"; }

   // Activity Instance predicate processor

   protected boolean handleAIStarter(GalCriteriaEntry entry, StringBuffer criterion) {
      // Starter criteria are not handled for activities; returning false passes the entry on to
      // the next handler.
      return false;
   }

   protected boolean handleAIString(GalCriteriaEntry entry, StringBuffer criterion) {
      return handleString(entry, criterion, getAIStringAliasSet(), getAIStringSet());
   }

   protected boolean handleAITimestamp(GalCriteriaEntry entry, StringBuffer criterion) {
      return handleTimestamp(entry, criterion, getAITimestampAliasSet(), getAITimestampSet());
   }

   protected boolean handleAIPriority(GalCriteriaEntry entry, StringBuffer criterion) {
      // Priority values are handled as integers, not strings.
      return handleInteger(entry, criterion, getAIPriorityAliasSet(), getAIPrioritySet());
   }

   protected boolean handleAIState(GalCriteriaEntry entry, StringBuffer criterion) {
      return handleEnumeration(entry, criterion, getAIStateKeyword(), getAIStateAliasSet(), getAIStateValueSet());
   }

   /**
    * Process state is not a criterion here, so such entries fall through.
    */
   protected boolean handlePIState(GalCriteriaEntry entry, StringBuffer criterion) {
      return false;
   }

   protected boolean handleAIType(GalCriteriaEntry entry, StringBuffer criterion) {
      return handleEnumeration(entry, criterion, getAITypeKeyword(), getAITypeAliasSet(), getAITypeValueSet());
   }

   /**
    * Global container members are not searchable for activities, so such entries stay unclaimed.
    */
   protected boolean handleAIGlobalContainerMember(GalCriteriaEntry entry, StringBuffer criterion) {
     return false;
   }

   /**
    * The first handler that returns true wins, so an alias found in two sets is handled by the
    * earlier one. Entries no handler accepts are logged and return false.
    */
   protected boolean handleAIPredicate(GalCriteriaEntry entry, StringBuffer criterion) {

      boolean processed = false;

      if ((processed = handleAIStarter(entry, criterion)) == true) return processed;

      if ((processed = handleAIString(entry, criterion))    == true) return processed; 
      if ((processed = handleAITimestamp(entry, criterion)) == true) return processed;
      if ((processed = handleAIPriority(entry, criterion)) == true) return processed;
      if ((processed = handleAIState(entry, criterion))    == true) return processed;
      if ((processed = handlePIState(entry, criterion))     == true) return processed;
      if ((processed = handleAIType(entry, criterion))      == true) return processed;

      if ((processed = handleAIGlobalContainerMember(entry, criterion)) == true) return processed;

      if (!processed) System.err.println("Unable to do something with " + entry);
      return processed;
   }


   /**
    * Passes null as the maximum to the six-argument form.
    */
   public ActivityInstance[] getActivityInstances(ExecutionService gwf, Collection states, String criterion, String order, String security) throws FmcException
   {
      return getActivityInstances(gwf, states, criterion, order, security, null);
   }
  
   public ActivityInstance[] getActivityInstances(ExecutionService gwf, Collection states, String criterion, String order, String security, Integer maximum) throws FmcException
   {
      return (ActivityInstance[]) search(gwf, states, criterion, order, security, maximum);
   }


   /**
    * Routes the generic predicate hook to the activity-instance handler chain.
    */
   protected boolean handlePredictate(GalCriteriaEntry entry, StringBuffer criterion) { return handleAIPredicate(entry, criterion); }

   /**
    * Maps the alias taken from order to a column using the first set that contains it; for
    * example, "priority" becomes "PRIORITY", while state and gwftype use their keywords. An
    * unknown alias leaves mappedLabel null when it is handed to assembleSortOrder.
    */
   protected String buildSortOrder(String order, String ascending) {
      String masterLabel    = "GWFActivityInstance";
      String alias         = extractAliasForOrdering(order, masterLabel);
      String mappedLabel   = null;

      // activity instance attributes

      String[] aiStringAlias    = getAIStringAliasSet();
      String[] aiTimestampAlias = getAITimestampAliasSet();
      String[] aiStateAlias     = getAIStateAliasSet();
      String[] aiPriorityAlias  = getAIPriorityAliasSet();
      String[] aiTypeAlias      = getAITypeAliasSet();

      // select the correct mapping between alias and structure name

      if      (isValueInSet(alias, aiStringAlias))    mappedLabel = fromAliasToValue(alias, aiStringAlias, getAIStringSet());
      else if (isValueInSet(alias, aiTimestampAlias)) mappedLabel = fromAliasToValue(alias, aiTimestampAlias, getAITimestampSet());
      else if (isValueInSet(alias, aiStateAlias))     mappedLabel = getAIStateKeyword();
      else if (isValueInSet(alias, aiPriorityAlias))  mappedLabel = fromAliasToValue(alias, aiPriorityAlias, getAIPrioritySet());
      else if (isValueInSet(alias, aiTypeAlias))      mappedLabel = getAITypeKeyword();
     
      return assembleSortOrder(mappedLabel, ascending);
   }

   /**
    * Refreshes the service object before each query; the cast requires the passed object to also
    * be a Service.
    */
   protected Object[] query(ExecutionService gwf, String where, String order, Integer maximum) throws FmcException
   {
      ((Service) gwf).refresh();
      return gwf.queryActivityInstances(where, order, maximum);
   }


   public static ActivitySearch getInstance() 
   {
      return INSTANCE;
   }

   
}
