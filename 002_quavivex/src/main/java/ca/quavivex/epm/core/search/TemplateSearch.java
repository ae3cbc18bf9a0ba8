/*
 * Searches MQ Workflow process templates through the SearchEngine pipeline. Criteria on category,
 * description or name become string conditions, and criteria on lastModificationTime become
 * timestamp conditions; each alias maps to its column by position in parallel arrays. Sort orders
 * of the form ENOVIA_GWFTemplate@alias are mapped the same way. query refreshes the service before
 * asking it for templates, getTemplates casts the non-empty result, and one shared instance is
 * reached through getInstance.
 */
package ca.quavivex.epm.core.search;

import ca.quavivex.GalCriteriaEntry;

import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;
import com.ibm.workflow.api.ProcessTemplate;

import java.util.Collection;

public
class TemplateSearch extends SearchEngine {
  /**
   * Protected, so code outside the package and its subclasses goes through getInstance.
   */
  protected TemplateSearch() {
  }

  /**
   * Must stay index-aligned with getPTStringSet, because fromAliasToValue maps an alias to a
   * column by position.
   */
  protected
  String[] getPTStringAliasSet()
  {
    return new String[]{ "category"
				  ,"description"
				  ,"name"
    };
  }

  protected
  String[] getPTStringSet()
  {
    return new String[]{ "CATEGORY"
				  ,"DESCRIPTION"
				  ,"NAME"
    };
  }

  protected
  String[] getPTTimestampAliasSet()
  {
    return new String[]{ "lastModificationTime"
    };
  }

  protected
  String[] getPTTimestampSet()
  {
    return new String[]{ "LAST_MODIFICATION_TIME"
    };
  }

  protected
  boolean handlePTString(GalCriteriaEntry _entry
		      ,StringBuffer     _buffer
		      )
  {
    return handleString(_entry
		       ,_buffer
		       ,getPTStringAliasSet()
		       ,getPTStringSet()
		       );
  }

  protected
  boolean handlePTTimestamp(GalCriteriaEntry _entry
		      ,StringBuffer     _buffer
		      )
  {
    return handleTimestamp(_entry
			  ,_buffer
			  ,getPTTimestampAliasSet()
			  ,getPTTimestampSet()
			  );
  }

  /**
   * Strings are tried first, then timestamps. The two alias sets do not overlap, so at most one
   * handler accepts a given attribute. If neither accepts, the entry is logged and false makes
   * buildFilter reject the search.
   */
  protected
  boolean handlePTPredicate(GalCriteriaEntry _entry
			   ,StringBuffer     _buffer
			   )
  {
    boolean ok, ret;

    ok = handlePTString(_entry, _buffer);
    if(ok) {
      ret = ok;
      return ret;
    }

    ok = handlePTTimestamp(_entry, _buffer);
    if(ok) {
      ret = ok;
      return ret;
    }

    {
      StringBuffer sb = new StringBuffer();
      sb.append("TemplateSearch");
      sb.append("::");
      sb.append("handlePTPredicate()");
      sb.append(" -> ");
      sb.append("Unable to do something with ");
      sb.append(_entry);
      System.err.println(sb.toString());
    }

    return false;
  }

  public
  ProcessTemplate[] getTemplates(ExecutionService _es
				,Collection        _criteria
				,String            _connector
				,String            _order
				,String            _direction
			        ) throws FmcException
  {
    return getTemplates(_es, _criteria, _connector, _order, _direction, null);
  }

  public
  ProcessTemplate[] getTemplates(ExecutionService _es
				,Collection        _criteria
				,String            _connector
				,String            _order
				,String            _direction
				,Integer           _limit
			        ) throws FmcException
  {
    ProcessTemplate[] ret = new ProcessTemplate[]{ };

    final Object[] found = search(_es
				   ,_criteria
				   ,_connector
				   ,_order
				   ,_direction
				   ,_limit
				   );

    // an empty result may be a plain Object[] that cannot be cast
    if(null == found || 0 != found.length)
      ret = (ProcessTemplate[])found;

    return ret;
  }

  protected
  boolean handlePredictate(GalCriteriaEntry _entry
			   ,StringBuffer     _buffer
			   )
  {
    final boolean ok = handlePTPredicate(_entry, _buffer);
    return ok;
  }

  /**
   * An order that fails the ENOVIA_GWFTemplate@ checks, or names an unknown alias, leaves name
   * null, and assembleSortOrder then returns null. "ENOVIA_GWFTemplate@name" with ASC gives NAME
   * ASC.
   */
  protected
  String buildSortOrder(String _order
			,String _direction
			)
  {
    String order = extractAliasForOrdering(_order, "GWFTemplate");

    final String[] pt_string_aliases    = getPTStringAliasSet();
    final String[] pt_timestamp_aliases = getPTTimestampAliasSet();

    String name = null;
    if(isValueInSet(order, pt_string_aliases))
      name = fromAliasToValue(order, pt_string_aliases, getPTStringSet());
    else if(isValueInSet(order, pt_timestamp_aliases))
      name = fromAliasToValue(order, pt_timestamp_aliases, getPTTimestampSet());

    final String sort_order = assembleSortOrder(name, _direction);
    return sort_order;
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
    // The service is refreshed before each template query.
    _es.refresh();
    o = _es.queryProcessTemplates(_filter, _order, _limit);

    return o;
  }

  public static
  TemplateSearch getInstance()
  {
    return INSTANCE;
  }

  /**
   * Created eagerly when the class is initialised, and shared by every caller of getInstance.
   */
  private static
  TemplateSearch INSTANCE = new TemplateSearch();
}
