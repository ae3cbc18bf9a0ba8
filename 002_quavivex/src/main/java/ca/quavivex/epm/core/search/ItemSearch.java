/*
 * Base for the item-style searches. It holds alias-to-column tables for description, name,
 * category, process, owner, priority and state. Each kind has a handler that passes its tables to
 * the inherited handleString, handleTimestamp, handleInteger or handleEnumeration. Subclasses
 * implement handleITPredicate to choose which handlers run and in what order, and handlePredictate
 * sends every predicate there. Subclasses can also override table getters or handlers to narrow
 * what they accept, and buildSortOrder resolves an ordering alias through the same tables.
 */
package ca.quavivex.epm.core.search;

import ca.quavivex.GalCriteriaEntry;

public abstract class ItemSearch
	extends SearchEngine
{
	protected ItemSearch()
	{
	}

	protected abstract boolean handleITPredicate(GalCriteriaEntry predicate, StringBuffer buffer);

	/**
	 * Indices pair with getITStringSet, so process at index 3 maps to PROCESS_NAME. The order
	 * differs from the table in ActivitySearch, which holds only while both arrays of a pair
	 * change together.
	 */
	protected String[] getITStringAliasSet()
	{
		return(new String[]{"description", "name", "category", "process"});
	}
	
	protected String[] getITStringSet()
	{
		return new String[]{"DESCRIPTION", "NAME", "PROCESS_CATEGORY", "PROCESS_NAME"};
	}
	
	protected String[] getITStateAliasSet()
	{
		return(new String[]{"state"});
	}
	
	protected String[] getITStateValueSet()
	{
		return new String[]{"READY", "RUNNING", "FINISHED", "TERMINATED", "SUSPENDED", "DISABLED", "CHECKED_OUT", "IN_ERROR", "EXECUTED", "PLANNING", "FORCE_FINISHED", "TERMINATING", "SUSPENDING", "EXPIRED"};
	}
	
	protected String getITStateKeyword()
	{
		return("STATE");
	}
	
	protected String[] getITOwnerAliasSet()
	{
		return(new String[]{"owner"});
	}
	
	protected String[] getITOwnerSet()
	{
		return new String[]{"OWNER"};
	}
	
	/**
	 * Both timestamp tables are empty, so no timestamp alias is offered here; a subclass must
	 * override both getters to add one.
	 */
	protected String[] getITTimestampAliasSet()
	{
		return(new String[]{});
	}
	
	protected String[] getITTimestampSet()
	{
		return new String[]{};
	}
	
	protected String[] getITPriorityAliasSet()
	{
		return(new String[]{"priority"});
	}
	
	protected String[] getITPrioritySet()
	{
		return new String[]{"PRIORITY"};
	}
	
	protected boolean handleITOwner(GalCriteriaEntry predicate, StringBuffer buffer)
	{
		boolean value=false;
		value=handleString(predicate, buffer, getITOwnerAliasSet(),  getITOwnerSet());
		return(value);
	}
	
	protected boolean handleITString(GalCriteriaEntry predicate, StringBuffer buffer)
	{
		boolean value=false;
		value=handleString(predicate, buffer, getITStringAliasSet(),  getITStringSet());
		return(value);
	}
	
	protected boolean handleITTimestamp(GalCriteriaEntry predicate, StringBuffer buffer)
	{
		boolean value=false;
		value=handleTimestamp(predicate, buffer, getITTimestampAliasSet(), getITTimestampSet());
		return(value);
	}
	
	protected boolean handleITPriority(GalCriteriaEntry predicate, StringBuffer buffer)
	{
		boolean value=false;
		value=handleInteger(predicate, buffer, getITPriorityAliasSet(), getITPrioritySet());
		return(value);
	}
	
	/**
	 * These handlers return false without reading a table, so a predicate falls through to the
	 * next handler in a subclass chain.
	 */
	protected boolean handleITActivityType(GalCriteriaEntry predicate, StringBuffer buffer)
	{
		boolean value=false;
		return(value);
	}

	protected boolean handleITState(GalCriteriaEntry predicate, StringBuffer buffer)
	{
		boolean value=false;
		value=handleEnumeration(predicate, buffer, getITStateKeyword(), getITStateAliasSet(),  getITStateValueSet());
		return(value);
	}
	
	protected boolean handleITProcessState(GalCriteriaEntry predicate, StringBuffer buffer)
	{
		boolean value=false;
		return(value);
	}
	
	protected boolean handleITGlobalContainerMember(GalCriteriaEntry predicate, StringBuffer buffer)
	{
		return(false);
	}
	
	protected String specialStringTreatment(String field, String value)
	{
		String fieldValue=value;
		// field is checked against the column names, such as OWNER, not against the aliases. If
		// field matches and value is null, toUpperCase throws NullPointerException.
		if(isValueInSet(field, getITOwnerSet()))
		{
			//Owner values are compared in upper case
			fieldValue = fieldValue.toUpperCase();
		}
		return fieldValue;
	}
	
	protected boolean handlePredictate(GalCriteriaEntry predicate, StringBuffer buffer)
	{
		return(handleITPredicate(predicate, buffer));
	}
	
	protected String buildSortOrder(String orderBy, String orderDirection)
	{
		// For example, owner misses the string table and the empty timestamp table, then maps to
		// OWNER, and state maps to the STATE keyword. An unmatched alias gives assembleSortOrder a
		// null attribute.
		orderBy=extractAliasForOrdering(orderBy, "GWFWorkItem");
		String[] category=getITStringAliasSet();
		String[] timestamp=getITTimestampAliasSet();
		String[] owner=getITOwnerAliasSet();
		String[] priority=getITPriorityAliasSet();
		String[] state=getITStateAliasSet();
		String searchAttribute=null;
		if(isValueInSet(orderBy, category)){searchAttribute=fromAliasToValue(orderBy, category, getITStringSet());}
		else if(isValueInSet(orderBy, timestamp)){searchAttribute=fromAliasToValue(orderBy, timestamp, getITTimestampSet());}
		else if(isValueInSet(orderBy, owner)){searchAttribute=fromAliasToValue(orderBy, owner, getITOwnerSet());}
		else if(isValueInSet(orderBy, priority)){searchAttribute=fromAliasToValue(orderBy, priority, getITPrioritySet());}
		else if(isValueInSet(orderBy, state)){searchAttribute=getITStateKeyword();}
		return assembleSortOrder(searchAttribute, orderDirection);
	}
}
