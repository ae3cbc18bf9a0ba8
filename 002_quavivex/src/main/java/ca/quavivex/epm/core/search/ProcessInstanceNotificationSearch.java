/*
 * Searches process instance notifications on an ExecutionService using ItemSearch, with priority,
 * state and activity type switched off. The getters for the priority and state tables throw
 * UnsupportedOperationException, and their handlers return false. handleITPredicate and
 * buildSortOrder here skip those kinds, so none of this class's own paths calls the throwing
 * getters. Callers use getInstance and then getProcessInstanceNotificationInstanceNotifications,
 * which casts what the inherited search returns.
 */
package ca.quavivex.epm.core.search;

import ca.quavivex.GalCriteriaEntry;

import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;
import com.ibm.workflow.api.ProcessInstanceNotification;

import java.util.Collection;

public class ProcessInstanceNotificationSearch
	extends ItemSearch
{
	/**
	 * Single shared instance, created at class load and returned by getInstance.
	 */
	private static ProcessInstanceNotificationSearch INSTANCE=new ProcessInstanceNotificationSearch();
	
	protected ProcessInstanceNotificationSearch()
	{
	}

	public ProcessInstanceNotification[] getProcessInstanceNotificationInstanceNotifications(ExecutionService command, Collection ids, String extraFilter, String sortDirection, String sortBy)
			throws FmcException
	{
		return getProcessInstanceNotificationInstanceNotifications(command, ids, extraFilter, sortDirection, sortBy, null);
	}

	public ProcessInstanceNotification[] getProcessInstanceNotificationInstanceNotifications(ExecutionService command, Collection ids, String extraFilter, String sortDirection, String sortBy, Integer maxRow)
			throws FmcException
	{
		// The cast holds only if search returns an array whose runtime type is
		// ProcessInstanceNotification[]; otherwise it throws ClassCastException.
		return (ProcessInstanceNotification[])super.search(command, ids, extraFilter, sortDirection, sortBy, maxRow);
	}

	protected Object[] query(ExecutionService command, String filterCriterion, String sortBy, Integer maxRow) throws FmcException
	{
		return command.queryProcessInstanceNotifications(filterCriterion, sortBy, maxRow);
	}

	protected String[] getITStateAliasSet()
	{
		// Throws instead of returning a table. The ItemSearch buildSortOrder calls this getter and
		// the priority alias getter, so buildSortOrder is replaced below by a version that calls
		// neither.
		throw new UnsupportedOperationException();
	}
	
	protected String[] getITStateValueSet()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns false without reading any table, because the ItemSearch version would call the
	 * throwing state getters.
	 */
	protected boolean handleITState(GalCriteriaEntry predicate, StringBuffer buffer)
	{
		return(false);
	}
	
	protected boolean handleITActivityType(GalCriteriaEntry predicate, StringBuffer buffer)
	{
		return(false);
	}
	
	protected String[] getITPriorityAliasSet()
	{
		throw new UnsupportedOperationException();
	}
	
	protected String[] getITPrioritySet()
	{
		throw new UnsupportedOperationException();
	}
	
	protected boolean handleITPriority(GalCriteriaEntry predicate, StringBuffer buffer)
	{
		return(false);
	}
	
	/**
	 * Matches the ItemSearch version minus the priority and state branches, so an orderBy of
	 * priority or state ends with a null attribute.
	 */
	protected String buildSortOrder(String orderBy, String orderDirection)
	{
		orderBy=extractAliasForOrdering(orderBy, "GWFWorkItem");
		String[] category=getITStringAliasSet();
		String[] timestamp=getITTimestampAliasSet();
		String[] owner=getITOwnerAliasSet();
		String searchAttribute=null;
		if(isValueInSet(orderBy, category)){searchAttribute=fromAliasToValue(orderBy, category, getITStringSet());}
		else if(isValueInSet(orderBy, timestamp)){searchAttribute=fromAliasToValue(orderBy, timestamp, getITTimestampSet());}
		else if(isValueInSet(orderBy, owner)){searchAttribute=fromAliasToValue(orderBy, owner, getITOwnerSet());}
		return assembleSortOrder(searchAttribute, orderDirection);
	}
	
	protected boolean handleITPredicate(GalCriteriaEntry predicate, StringBuffer buffer)
	{
		boolean value=false;
		// The chain has five handlers: owner, string, timestamp, process state and global
		// container member. The first one to return true wins, and a predicate that no handler
		// accepts is reported on standard error.
		if(!value) {value=handleITOwner(predicate, buffer);}
		if(!value) {value=handleITString(predicate, buffer);}
		if(!value) {value=handleITTimestamp(predicate, buffer);}
		if(!value) {value=handleITProcessState(predicate, buffer);}
		if(!value) {value=handleITGlobalContainerMember(predicate, buffer);}
		if(!value) {System.err.println("ProcessInstanceNotificationSearch::handleITPredicate() -> Unable to do something with "+predicate);}
		return(value);
	}

	public static ProcessInstanceNotificationSearch getInstance()
	{
		return(INSTANCE);
	}
}
