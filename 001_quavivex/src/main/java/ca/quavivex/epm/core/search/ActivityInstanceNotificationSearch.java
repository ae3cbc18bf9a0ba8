/*
 * Searches activity instance notifications through the generic flow inherited from ItemSearch.
 * This class supplies the order in which criteria handlers are tried and the workflow call that
 * runs the final query. A single shared instance is reached through getInstance.
 */
package ca.quavivex.epm.core.search;

import ca.quavivex.GalCriteriaEntry;

import com.ibm.workflow.api.ActivityInstanceNotification;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;

import java.util.Collection;

public class ActivityInstanceNotificationSearch extends ItemSearch 
{
  /**
   * Created once when the class loads; the protected constructor still allows subclasses.
   */
  private static ActivityInstanceNotificationSearch INSTANCE = new ActivityInstanceNotificationSearch();

  protected ActivityInstanceNotificationSearch() {
  }

  /**
   * Passes null as the maximum to the six-argument form.
   */
  public ActivityInstanceNotification[] getActivityInstanceNotifications(ExecutionService service,  Collection active, String criterion, 
                                                                String order, String security) throws FmcException
  {
    return getActivityInstanceNotifications(service, active, criterion, order, security, null);
  }

  public ActivityInstanceNotification[] getActivityInstanceNotifications(ExecutionService service,  Collection active, String criterion, 
                                                                String order, String security, Integer maximum) throws FmcException
  {
    // The cast holds only when search returns the array built by query below.
    return (ActivityInstanceNotification[]) search(service, active, criterion, order, security, maximum);
  }

  /**
   * Handlers are tried in this fixed order, and the first one that returns true claims the entry,
   * so later handlers never see it. An entry no handler accepts is logged and reported as false.
   */
  protected boolean handleITPredicate(GalCriteriaEntry entry, StringBuffer criterion) {

    boolean processed = false;

    if ((processed = handleITOwner(entry, criterion))                  == true) return processed; 
    if ((processed = handleITString(entry, criterion))                 == true) return processed; 
    if ((processed = handleITTimestamp(entry, criterion))              == true) return processed; 
    if ((processed = handleITPriority(entry, criterion))               == true) return processed; 

    
    if ((processed = handleITActivityType(entry, criterion))               == true) return processed;
  
    if ((processed = handleITState(entry, criterion))               == true) return processed; 
    if ((processed = handleITProcessState(entry, criterion))           == true) return processed; 
    if ((processed = handleITGlobalContainerMember(entry, criterion))  == true) return processed; 



    System.err.println("ActivityInstanceNotificationSearch::handleITPredicate() -> Unable to do something with " + entry);
    return processed;
  }

  /**
   * Forwards the built where clause, order and limit to the workflow service unchanged.
   */
  protected Object[] query(ExecutionService service, String where, String row, Integer maximum) throws FmcException
  {
    return service.queryActivityInstanceNotifications(where, row, maximum);
  }

  public static ActivityInstanceNotificationSearch getInstance() 
  {
    return INSTANCE;
  }

    
}
