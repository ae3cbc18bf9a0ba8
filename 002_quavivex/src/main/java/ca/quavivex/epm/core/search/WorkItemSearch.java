/*
 * Searches MQ Workflow work items on top of ItemSearch. getWorkItems runs the inherited search and
 * casts the non-empty result to WorkItem[]. query refreshes the service and then asks it for work
 * items with the filter, sort order and limit. handleITPredicate tries handlers for owner,
 * strings, timestamps, priority, activity type, state, process state and global container members
 * in that order, returning true at the first that accepts the entry. getInstance returns one
 * shared instance.
 */
package ca.quavivex.epm.core.search;

import ca.quavivex.GalCriteriaEntry;

import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;
import com.ibm.workflow.api.WorkItem;

import java.util.Collection;

public
class WorkItemSearch extends ItemSearch {
  protected WorkItemSearch() {
  }

  public
  WorkItem[] getWorkItems(ExecutionService _es
			 ,Collection        _criteria
			 ,String            _connector
			 ,String            _order
			 ,String            _direction
			 ) throws FmcException
  {
    return getWorkItems(_es, _criteria, _connector, _order, _direction, null);
  }

  public
  WorkItem[] getWorkItems(ExecutionService _es
			 ,Collection        _criteria
			 ,String            _connector
			 ,String            _order
			 ,String            _direction
			 ,Integer           _limit
			 ) throws FmcException
  {
    WorkItem[] ret = new WorkItem[]{ };

    final Object[] found = search(_es
			    ,_criteria
			    ,_connector
			    ,_order
			    ,_direction
			    ,_limit
			    );

    // an empty result may be a plain Object[] that cannot be cast
    if(null == found || 0 != found.length)
      ret = (WorkItem[])found;

    return ret;
  }

  /**
   * The first handler that accepts the entry wins, so reordering these calls changes which
   * rendering an entry gets when several could take it. If none accepts, a stderr note is written
   * and false is returned.
   */
  protected
  boolean handleITPredicate(GalCriteriaEntry _entry
			   ,StringBuffer     _buffer
			   )
  {
    boolean ok, ret;

    ok = handleITOwner(_entry, _buffer);
    if(ok) {
      ret = ok;
      return ret;
    }

    ok = handleITString(_entry, _buffer);
    if(ok) {
      ret = ok;
      return ret;
    }

    ok = handleITTimestamp(_entry, _buffer);
    if(ok) {
      ret = ok;
      return ret;
    }

    ok = handleITPriority(_entry, _buffer);
    if(ok) {
      ret = ok;
      return ret;
    }

    ok = handleITActivityType(_entry, _buffer);
    if(ok) {
      ret = ok;
      return ret;
    }

    ok = handleITState(_entry, _buffer);
    if(ok) {
      ret = ok;
      return ret;
    }

    ok = handleITProcessState(_entry, _buffer);
    if(ok) {
      ret = ok;
      return ret;
    }

    ok = handleITGlobalContainerMember(_entry, _buffer);
    if(ok) {
      ret = ok;
      return ret;
    }

    {
      StringBuffer sb = new StringBuffer();
      sb.append("WorkItemSearch");
      sb.append("::");
      sb.append("handleITPredicate()");
      sb.append(" -> ");
      sb.append("Unable to do something with ");
      sb.append(_entry);
      System.err.println(sb.toString());
    }

    return false;
  }

  protected
  Object[] query(ExecutionService _es
		 ,String           _filter
		 ,String           _order
		 ,Integer          _limit
		 )
  throws FmcException
  {
    Object[] o;
    // The service is refreshed before each work item query.
    _es.refresh();
    o = _es.queryWorkItems(_filter, _order, _limit);

    return o;
  }

  public static
  WorkItemSearch getInstance()
  {
    return INSTANCE;
  }

  /**
   * Created eagerly at class initialisation and shared by every caller of getInstance.
   */
  private static
  WorkItemSearch INSTANCE = new WorkItemSearch();
}
