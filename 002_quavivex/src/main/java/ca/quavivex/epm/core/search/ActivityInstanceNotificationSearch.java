/*
 * Searches activity instance notifications on an ExecutionService, reusing the alias tables and
 * handlers from ItemSearch. A caller takes the shared instance and calls
 * getActivityInstanceNotifications, which hands its arguments to the inherited search and casts
 * what comes back. query runs queryActivityInstanceNotifications with the filter text, sort text
 * and row limit. handleITPredicate tries one handler after another until one of them accepts the
 * predicate.
 */
package ca.quavivex.epm.core.search;

import ca.quavivex.GalCriteriaEntry;

import com.ibm.workflow.api.ActivityInstanceNotification;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;

import java.util.Collection;

public class ActivityInstanceNotificationSearch
	extends ItemSearch
{
	/**
	 * Single shared instance, created when the class loads; the class declares no other fields, so
	 * every caller uses this one object.
	 */
	private static ActivityInstanceNotificationSearch INSTANCE=new ActivityInstanceNotificationSearch();
	
	protected ActivityInstanceNotificationSearch()
	{
	}

	public ActivityInstanceNotification[] getActivityInstanceNotifications(ExecutionService command, Collection ids, String extraFilter, String sortDirection, String sortBy)
			throws FmcException
	{
		return getActivityInstanceNotifications(command, ids, extraFilter, sortDirection, sortBy, null);
	}

	public ActivityInstanceNotification[] getActivityInstanceNotifications(ExecutionService command, Collection ids, String extraFilter, String sortDirection, String sortBy, Integer maxRow)
			throws FmcException
	{
		// The cast succeeds only if search returns an array whose runtime type is
		// ActivityInstanceNotification[]; a plain Object[] would throw ClassCastException here.
		return (ActivityInstanceNotification[])super.search(command, ids, extraFilter, sortDirection, sortBy, maxRow);
	}

	protected Object[] query(ExecutionService command, String filterCriterion, String sortBy, Integer maxRow) throws FmcException
	{
		return command.queryActivityInstanceNotifications(filterCriterion, sortBy, maxRow);
	}

	protected boolean handleITPredicate(GalCriteriaEntry predicate, StringBuffer buffer)
	{
		boolean value=false;
		// Handlers run in this order, and the first one that returns true stops the chain. The
		// activity type, process state and global container member handlers are left in ItemSearch
		// as plain false returns, so they only pass the predicate on.
		if(!value) {value=handleITOwner(predicate, buffer);}
		if(!value) {value=handleITString(predicate, buffer);}
		if(!value) {value=handleITTimestamp(predicate, buffer);}
		if(!value) {value=handleITPriority(predicate, buffer);}
		if(!value) {value=handleITActivityType(predicate, buffer);}
		if(!value) {value=handleITState(predicate, buffer);}
		if(!value) {value=handleITProcessState(predicate, buffer);}
		if(!value) {value=handleITGlobalContainerMember(predicate, buffer);}
		if(!value) {System.err.println("ActivityInstanceNotificationSearch::handleITPredicate() -> Unable to do something with "+predicate);}
		return(value);
	}

	public static ActivityInstanceNotificationSearch getInstance()
	{
		return(INSTANCE);
	}
}
