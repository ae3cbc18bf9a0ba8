/*
 * Maps user-facing aliases such as category, state or priority onto activity instance column names
 * and keywords, then searches activity instances on an ExecutionService. handleAIPredicate offers
 * each predicate to a fixed chain of handlers, and the first handler that returns true ends the
 * chain. buildSortOrder turns an ordering alias into a sort attribute by checking the same alias
 * tables. getActivityInstances delegates to the inherited search and casts its result, and query
 * runs queryActivityInstances after refreshing the service.
 */
package ca.quavivex.epm.core.search;

import ca.quavivex.GalCriteriaEntry;

import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;

import java.util.Collection;

public class ActivitySearch
	extends SearchEngine
{
	/**
	 * Single shared instance, created at class load and returned by getInstance; the class
	 * declares no other fields.
	 */
	private static ActivitySearch INSTANCE=new ActivitySearch();
	
	protected ActivitySearch()
	{
	}

	/**
	 * Each alias sits at the same index as its column in getAIStringSet: category pairs with
	 * PROCESS_CATEGORY, description with DESCRIPTION, process with PROCESS_NAME and name with
	 * NAME. Reordering one array without the other breaks the pairing.
	 */
	protected String[] getAIStringAliasSet()
	{
		return(new String[]{"category", "description", "process", "name"});
	}
	
	protected String[] getAIStringSet()
	{
		return new String[]{"PROCESS_CATEGORY", "DESCRIPTION", "PROCESS_NAME", "NAME"};
	}
	
	protected String[] getAIStateAliasSet()
	{
		return(new String[]{"state"});
	}
	
	/**
	 * The state and type kinds each pass one keyword and a list of allowed values, not a parallel
	 * column array like the string, timestamp and priority kinds.
	 */
	protected String[] getAIStateValueSet()
	{
		return new String[]{"READY", "RUNNING", "FINISHED", "TERMINATED", "SUSPENDED", "DISABLED", "CHECKED_OUT", "IN_ERROR", "EXECUTED", "PLANNING", "FORCE_FINISHED", "TERMINATING", "SUSPENDING", "EXPIRED"};
	}
	
	protected String getAIStateKeyword()
	{
		return("STATE");
	}
	
	protected String[] getAITimestampAliasSet()
	{
		return(new String[]{"startTime"});
	}
	
	protected String[] getAITimestampSet()
	{
		return new String[]{"START_TIME"};
	}
	
	protected String[] getAIPriorityAliasSet()
	{
		return(new String[]{"priority"});
	}
	
	protected String[] getAIPrioritySet()
	{
		return new String[]{"PRIORITY"};
	}
	
	protected String[] getAITypeAliasSet()
	{
		return(new String[]{"gwftype"});
	}
	
	protected String[] getAITypeValueSet()
	{
		return new String[]{"PROGRAM_ACTIVITY", "PROCESS_ACTIVITY", "BLOCK_ACTIVITY"};
	}
	
	protected String getAITypeKeyword()
	{
		return("TYPE");
	}
	
	/**
	 * Always returns false, so handleAIPredicate moves straight on; handlePIState and
	 * handleAIGlobalContainerMember behave the same way.
	 */
	protected boolean handleAIStarter(GalCriteriaEntry predicate, StringBuffer buffer)
	{
		boolean value=false;
		return(value);
	}

	protected boolean handleAIString(GalCriteriaEntry predicate, StringBuffer buffer)
	{
		boolean value=false;
		value=handleString(predicate, buffer, getAIStringAliasSet(),  getAIStringSet());
		return(value);
	}

	protected boolean handleAITimestamp(GalCriteriaEntry predicate, StringBuffer buffer)
	{
		boolean value=false;
		value=handleTimestamp(predicate, buffer, getAITimestampAliasSet(), getAITimestampSet());
		return(value);
	}

	protected boolean handleAIPriority(GalCriteriaEntry predicate, StringBuffer buffer)
	{
		boolean value=false;
		value=handleInteger(predicate, buffer, getAIPriorityAliasSet(), getAIPrioritySet());
		return(value);
	}
	
	protected boolean handleAIState(GalCriteriaEntry predicate, StringBuffer buffer)
	{
		boolean value=false;
		value=handleEnumeration(predicate, buffer, getAIStateKeyword(), getAIStateAliasSet(),  getAIStateValueSet());
		return(value);
	}
	
	protected boolean handlePIState(GalCriteriaEntry predicate, StringBuffer buffer)
	{
		boolean value=false;
		return(value);
	}
	
	protected boolean handleAIType(GalCriteriaEntry predicate, StringBuffer buffer)
	{
		boolean value=false;
		value=handleEnumeration(predicate, buffer, getAITypeKeyword(), getAITypeAliasSet(),  getAITypeValueSet());
		return(value);
	}
	
	protected boolean handleAIGlobalContainerMember(GalCriteriaEntry predicate, StringBuffer buffer)
	{
		boolean value=false;
		return(value);
	}
	
	protected boolean handleAIPredicate(GalCriteriaEntry predicate, StringBuffer buffer)
	{
		boolean value=false;
		// The first handler to return true ends the chain. If none does, a message naming the
		// predicate goes to standard error and false is returned.
		if(!value) {value=handleAIStarter(predicate, buffer);}
		if(!value) {value=handleAIString(predicate, buffer);}
		if(!value) {value=handleAITimestamp(predicate, buffer);}
		if(!value) {value=handleAIPriority(predicate, buffer);}
		if(!value) {value=handleAIState(predicate, buffer);}
		if(!value) {value=handlePIState(predicate, buffer);}
		if(!value) {value=handleAIType(predicate, buffer);}
		if(!value) {value=handleAIGlobalContainerMember(predicate, buffer);}
		if(!value) {System.err.println("Unable to do something with "+predicate);}
		return(value);
	}
	
	public ActivityInstance[] getActivityInstances(ExecutionService command, Collection ids, String extraFilter, String sortDirection, String sortBy)
			throws FmcException
	{
		return getActivityInstances(command, ids, extraFilter, sortDirection, sortBy, null);
	}

	public ActivityInstance[] getActivityInstances(ExecutionService command, Collection ids, String extraFilter, String sortDirection, String sortBy, Integer maxRow)
			throws FmcException
	{
		// The cast holds only if the inherited search returns an array whose runtime type is
		// ActivityInstance[]; otherwise it throws ClassCastException.
		return (ActivityInstance[])super.search(command, ids, extraFilter, sortDirection, sortBy, maxRow);
	}

	protected Object[] query(ExecutionService command, String filterCriterion, String sortBy, Integer maxRow)
			throws FmcException
	{
		// refresh is called on the service before every activity query; the notification searches
		// in this package query without it.
		command.refresh();
		return command.queryActivityInstances(filterCriterion, sortBy, maxRow);
	}

	protected boolean handlePredictate(GalCriteriaEntry predicate, StringBuffer buffer)
	{
		return(handleAIPredicate(predicate, buffer));
	}
	
	protected String buildSortOrder(String orderBy, String orderDirection)
	{
		// Before matching, orderBy is replaced by whatever extractAliasForOrdering returns for the
		// GWFActivityInstance name.
		orderBy=extractAliasForOrdering(orderBy, "GWFActivityInstance");
		String[] category=getAIStringAliasSet();
		String[] timestamp=getAITimestampAliasSet();
		String[] state=getAIStateAliasSet();
		String[] priority=getAIPriorityAliasSet();
		String[] aiType=getAITypeAliasSet();
		String searchAttribute=null;
		// The string aliases are checked first. For example, process is at index 2 of the string
		// aliases and maps to PROCESS_NAME, while state and gwftype map straight to the STATE and
		// TYPE keywords. An alias found in no table leaves searchAttribute null when it is passed
		// to assembleSortOrder.
		if(isValueInSet(orderBy, category)){searchAttribute=fromAliasToValue(orderBy, category, getAIStringSet());}
		else if(isValueInSet(orderBy, timestamp)){searchAttribute=fromAliasToValue(orderBy, timestamp, getAITimestampSet());}
		else if(isValueInSet(orderBy, state)){searchAttribute=getAIStateKeyword();}
		else if(isValueInSet(orderBy, priority)){searchAttribute=fromAliasToValue(orderBy, priority, getAIPrioritySet());}
		else if(isValueInSet(orderBy, aiType)){searchAttribute=getAITypeKeyword();}
		return assembleSortOrder(searchAttribute, orderDirection);
	}

	public static ActivitySearch getInstance()
	{
		return(INSTANCE);
	}
}
