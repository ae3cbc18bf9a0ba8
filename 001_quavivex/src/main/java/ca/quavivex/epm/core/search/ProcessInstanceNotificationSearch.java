/*
 * Searches process instance notifications through the generic ItemSearch flow. It switches off the
 * state, activity type and priority criteria that apply to work items, so entries are matched only
 * on owner, string, timestamp, process state or container members. Sorting accepts only string,
 * timestamp and owner aliases, labelled against "GWFWorkItem". A single shared instance is reached
 * through getInstance.
 */
package ca.quavivex.epm.core.search;

import ca.quavivex.GalCriteriaEntry;

import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;
import com.ibm.workflow.api.ProcessInstanceNotification;

import java.util.Collection;

public class ProcessInstanceNotificationSearch extends ItemSearch 
{
  /**
   * Created once when the class loads; the protected constructor still allows subclasses.
   */
  private static ProcessInstanceNotificationSearch INSTANCE = new ProcessInstanceNotificationSearch();

  protected ProcessInstanceNotificationSearch() {
  }

  /**
   * Passes null as the maximum to the six-argument form.
   */
  public ProcessInstanceNotification[] getProcessInstanceNotificationInstanceNotifications(ExecutionService service,  Collection active, String criterion, 
                                                                String order, String security) throws FmcException
  {
    return getProcessInstanceNotificationInstanceNotifications(service, active, criterion, order, security, null);
  }

  public ProcessInstanceNotification[] getProcessInstanceNotificationInstanceNotifications(ExecutionService service,  Collection active, String criterion, 
                                                                String order, String security, Integer maximum) throws FmcException
  {
    // The cast holds only when search returns the array built by query below.
    return (ProcessInstanceNotification[]) search(service, active, criterion, order, security, maximum);
  }


  /**
   * Any caller of these state sets gets UnsupportedOperationException; handleITState below returns
   * false without reading them.
   */
  protected String[] getITStateAliasSet() {
    throw new UnsupportedOperationException();
  }

  protected String[] getITStateValueSet() 
  {
    throw new UnsupportedOperationException();
  }

  /**
   * State and activity type entries are always declined, so they fall through the chain.
   */
  protected boolean handleITState(GalCriteriaEntry entry, StringBuffer criterion) {return false;}
  protected boolean handleITActivityType(GalCriteriaEntry entry, StringBuffer criterion){return false;}
  /**
   * The priority sets also throw, and the overridden handleITPriority below never reads them.
   */
  protected String[] getITPriorityAliasSet(){throw new UnsupportedOperationException();}
  protected String[] getITPrioritySet(){throw new UnsupportedOperationException();}

  protected boolean handleITPriority(GalCriteriaEntry entry, StringBuffer criterion)
  {
    return false;
  }

  /**
   * Only string, timestamp and owner aliases get a column; any other alias leaves mappedLabel null
   * when it reaches assembleSortOrder.
   */
  protected String buildSortOrder(String order, String ascending) {
    String masterLabel    = "GWFWorkItem";
    String alias         = extractAliasForOrdering(order, masterLabel);
    String mappedLabel   = null;

    String[] itStringAlias    = getITStringAliasSet();
    String[] itTimestampAlias = getITTimestampAliasSet();
    String[] itOwnerAlias     = getITOwnerAliasSet();

    if      (isValueInSet(alias, itStringAlias))    mappedLabel = fromAliasToValue(alias, itStringAlias, getITStringSet());
    else if (isValueInSet(alias, itTimestampAlias)) mappedLabel = fromAliasToValue(alias, itTimestampAlias, getITTimestampSet());
    else if (isValueInSet(alias, itOwnerAlias))     mappedLabel = fromAliasToValue(alias, itOwnerAlias, getITOwnerSet());
   
    return assembleSortOrder(mappedLabel, ascending);
  }

  /**
   * Same first-match chain as for activity notifications, but without the state, priority and
   * activity type steps; an unclaimed entry is logged and false is returned.
   */
  protected boolean handleITPredicate(GalCriteriaEntry entry, StringBuffer criterion) {

    boolean processed = false;


    if ((processed = handleITOwner(entry, criterion)) == true) 
      return processed; 

    if ((processed = handleITString(entry, criterion)) == true) 
      return processed; 

    if ((processed = handleITTimestamp(entry, criterion)) == true) 
      return processed; 

    if ((processed = handleITProcessState(entry, criterion)) == true) 
      return processed; 

    if ((processed = handleITGlobalContainerMember(entry, criterion)) == true) 
    return processed; 


    System.err.println("ProcessInstanceNotificationSearch::handleITPredicate() -> Unable to do something with " + entry);
    return processed;
  }

  /**
   * Forwards the where clause, order and limit to the workflow service unchanged.
   */
  protected Object[] query(ExecutionService service, String where, String row, Integer maximum) throws FmcException {

    return service.queryProcessInstanceNotifications(where, row, maximum);
  }

  public static ProcessInstanceNotificationSearch getInstance()     {
    return INSTANCE;
  }

    
}
