/*
 * Turns a collection of criteria entries into an MQ Workflow filter string and a sort order, then
 * hands both to a subclass query against an ExecutionService. search calls buildFilter, which asks
 * the subclass handlePredictate to render each entry into a buffer; TemplateSearch, for one, does
 * this by delegating to handleString or handleTimestamp with parallel alias and column arrays. The
 * rendered conditions are parenthesised and joined by the connector. buildSortOrder and query are
 * left to subclasses too, with extractAliasForOrdering and assembleSortOrder as helpers. The
 * nested AttributeType constants write operands per type, and a shared static pattern formats
 * timestamp bounds.
 */
package ca.quavivex.epm.core.search;

import ca.quavivex.GalCriteriaEntry;
import ca.quavivex.GalException;

import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * Subclasses supply handlePredictate, buildSortOrder and query, and search fixes the order in
 * which they run: filter first, then sort order, then the query.
 */
public
abstract
class SearchEngine {
  protected SearchEngine() {
  }

  /**
   * Must append one rendered condition for the entry to the buffer and return true, or return
   * false, in which case buildFilter rejects the whole search.
   */
  protected abstract
  boolean handlePredictate(GalCriteriaEntry    _entry
			  ,StringBuffer _buffer
			  )
  ;

  /**
   * Receives the caller's order and direction as given; its result, null included, goes straight
   * to query as the sort order.
   */
  protected abstract
  String buildSortOrder(String _order
		       ,String _direction
		       )
  ;

  /**
   * The limit may be null, because the five-argument search passes null.
   */
  protected abstract
  Object[] query(ExecutionService _es
		,String           _filter
		,String           _order
		,Integer          _limit
		)
    throws FmcException
  ;

  /**
   * Throws IllegalArgumentException naming both strings when the order does not begin with the
   * prefix.
   */
  protected
  void checkMagic(String _magic
		 ,String _order
		 )
  {
    if(false == _order.startsWith(_magic)) {
      StringBuffer sb = new StringBuffer();

      sb.append("The order string \"");
      sb.append(_order);
      sb.append("\" does not begin with \"");
      sb.append(_magic);
      sb.append("\"");

      throw new IllegalArgumentException(sb.toString());
    }
  }

  /**
   * Expects the order to read prefix, type, end marker. For "ENOVIA_GWFTemplate@name" with prefix
   * "ENOVIA_" (7 chars), the first "@" is at index 18, so the type is the text from 7 to 18,
   * "GWFTemplate", which must equal the expected type.
   */
  protected
  void checkType(String _gwf_type
		,String _magic
		,String _end_magic
		,String _order
		)
  {
    final int  magic_len = _magic.length();
    final int  have_type_end = _order.indexOf(_end_magic);
    // The marker must come strictly after the prefix, so an empty type, or a marker that only
    // appears inside the prefix, is rejected.
    final boolean  have_end = have_type_end > magic_len;
    if(false == have_end) {
      StringBuffer sb = new StringBuffer();

      sb.append("The ending sequence \"");
      sb.append(_end_magic);
      sb.append("\" is nowhere to be found in \"");
      sb.append(_order);
      sb.append("\"");

      throw new IllegalArgumentException(sb.toString());
    }

    final String type = _order.substring(magic_len, have_type_end);
    final boolean is_right_type = _gwf_type.equals(type);
    if(false == is_right_type) {
      StringBuffer sb = new StringBuffer();

      sb.append("Expected type \"");
      sb.append(_gwf_type);
      sb.append("\" but got \"");
      sb.append(type);
      sb.append("\"");

      throw new IllegalArgumentException(sb.toString());
    }
  }

  /**
   * Yields the text after the first "@" when the order passes both checks, e.g. "name" from
   * "ENOVIA_GWFTemplate@name". Null, empty or mismatched input yields an empty string rather than
   * an exception.
   */
  protected
  String extractAliasForOrdering(String _order
				,String _gwf_type
				)
  {
    String alias = "";

    if(null == _order || "".equals(_order))
      return alias;

    final String magic = "ENOVIA_";
    final String end = "@";
    try {
      checkMagic(magic, _order);
      checkType(_gwf_type, magic, end, _order);
    } catch(IllegalArgumentException e) {
      // The failure is printed and swallowed, so callers only ever see the empty alias.
      e.printStackTrace();
      return alias;
    }

    alias = _order.substring(1 + _order.indexOf(end));
    return alias;
  }

  protected
  boolean isAlias(String   _alias
		 ,String[] _aliases
	    )
  {
    return isValueInSet(_alias, _aliases);
  }

  protected
  boolean isEnumeration(String    _value
		       ,String[] _values
	    )
  {
    return isValueInSet(_value, _values);
  }

  /**
   * Relies on the two arrays being parallel: the column for the alias at index 1 is values[1].
   */
  protected
  String fromAliasToValue(String _alias
			 ,String[] _aliases
			 ,String[] _values
	    )
  {
    final int pos = indexOf(_alias, _aliases);
    String ret = _values[pos];

    return ret;
  }

  /**
   * Linear scan with equals that stops at the first match; returns -1 when the value is absent,
   * which isValueInSet turns into false.
   */
  protected
  int indexOf(Object o, Object [] set)
  {
    boolean found = false;
    int pos = -1;
    final int set_size = set.length;

    for(int i = 0; false == found && i < set_size; i++) {
      if(set[i].equals(o)) {
	pos = i;
	found = true;
      }
    }

    return pos;
  }

  protected
  boolean isValueInSet(Object o, Object [] set)
  {
    boolean is_in = false;
    final int pos = indexOf(o, set);

    is_in = -1 == pos ? false: true;
    return is_in;
  }

  protected
  String[] getBasicPredicateSet()
  {
    // LIKE is not in this set; handlers that accept it test isLikePredicate separately.
    return new String[]{ "="
					,">"
					,">="

					,"<"
					,"<="
					,"<>"
    };
  }

  protected
  boolean isBasicPredicate(String _pred)
  {
    final boolean is_pred = isValueInSet(_pred, getBasicPredicateSet());
    return is_pred;
  }

  protected
  boolean isLikePredicate(String _pred)
  {
    // The comparison is case-sensitive, so "like" is not recognised.
    final boolean is_like = "LIKE".equals(_pred);
    return is_like;
  }

  /**
   * Returns the value unchanged here. handleString calls it with the mapped column name before
   * quoting, so an override can rewrite values per column.
   */
  protected
  String specialStringTreatment(String _name
			       ,String _value
			       )
  {
    return _value;
  }

  /**
   * Looks for the SQL-style wildcard '%' first, then '_'; either one alone is enough.
   */
  protected
  boolean valueContainsWildcards(String _value)
  {
    boolean contains_wc = false;

    char    wrong_wc = '%';
    int     pos      = _value.indexOf(wrong_wc);
    contains_wc = -1 == pos ? false: true;
    if(contains_wc)
      return contains_wc;

    wrong_wc = '_';
    pos      = _value.indexOf(wrong_wc);
    contains_wc = -1 == pos ? false: true;

    return contains_wc;
  }

  /**
   * Maps every '%' to '*' and every '_' to '?', so "ab%_" becomes "ab*?".
   */
  protected
  String fromSQLWildcardsToMQWorkflowWildcards(String _value)
  {
    final String right = _value.replace('%', '*').replace('_', '?');
    return right;
  }

  /**
   * Returns false without touching the buffer when the attribute is not a known alias, or when the
   * operator is neither basic nor LIKE. This lets the caller try the next handler.
   */
  protected
  boolean handleString(GalCriteriaEntry _entry
		      ,StringBuffer     _buffer
		      ,String[]         _aliases
		      ,String[]         _values
		      )
  {
    boolean worked = true;

    String name  = _entry.getAttribute();
    String pred  = _entry.getOperator();
    String value = _entry.getOperand();

    {
      final boolean is_alias = isAlias(name, _aliases);
      if(false == is_alias)
	return false;
    }

    {
      final boolean is_pred = isBasicPredicate(pred);
      final boolean is_like = isLikePredicate(pred);
      if(false == is_pred && false == is_like)
	return false;
    }

    name = fromAliasToValue(name, _aliases, _values);
    value = specialStringTreatment(name, value);
    // Quoting happens before the wildcard test, so quotes and backslashes are already doubled by
    // the time '%' and '_' are converted.
    value = STRING.toMQWorkflowOperand(value);

    String expr = "";
    {
      final boolean has_wildcards = valueContainsWildcards(value);
      // Without wildcards the operator is kept as given: alias name, mapped to column NAME, with =
      // abc becomes NAME = 'abc'.
      if(false == has_wildcards) {
	StringBuffer sb = new StringBuffer();

	sb.append(name);
	sb.append(" ");
	sb.append(pred);
	sb.append(" ");
	sb.append(value);

	expr = sb.toString();
      } else {
	value = fromSQLWildcardsToMQWorkflowWildcards(value);

	final boolean is_eq = "=".equals(pred);
	final boolean is_ne = "<>".equals(pred);
	// With wildcards, = and LIKE both become LIKE: name = ab% gives NAME LIKE 'ab*'.
	if(is_eq || isLikePredicate(pred)) {
	  StringBuffer sb = new StringBuffer();
  
	  sb.append(name);
	  sb.append(" ");
	  sb.append("LIKE");
	  sb.append(" ");
	  sb.append(value);
  
	  expr = sb.toString();
	} else if(is_ne) {
	  StringBuffer sb = new StringBuffer();

          sb.append(name);
          sb.append(" ");
          sb.append("IS NULL");
          sb.append(" ");
          sb.append("OR");
          sb.append(" ");
          sb.append(name);
          sb.append(" ");
          sb.append("NOT");
          sb.append(" ");
          sb.append("LIKE");
          sb.append(" ");
          sb.append(value);

	  expr = sb.toString();
	} else {
	  StringBuffer sb = new StringBuffer();

	  sb.append("Unable to do something with ");
	  sb.append(_entry);
	  System.err.println(sb.toString());

	  worked = false;
	}
      }
    }

    _buffer.append(expr);

    return worked;
  }

  protected
  DateFormat getMQWorkflowDateFormat()
  {
    // DateFormat instances are not synchronized, so each caller gets its own clone of the shared
    // yyyy-MM-dd HH:mm:ss pattern.
    return (DateFormat)format.clone();
  }

  protected
  String formatDate(Date _d)
  {
    final DateFormat df = getMQWorkflowDateFormat();
    final String dt = df.format(_d);

    return dt;
  }

  /**
   * Treats equality as a one-day window that starts at the given instant itself: NAME >= 'T' AND
   * NAME < 'T plus one day'. It advances the caller's Calendar by a day as a side effect.
   */
  protected
  String handleEqualDatePredicate(String   _name
				 ,Calendar _cal
				 )
  {
    String expr = "";

    final Date min = _cal.getTime();
    _cal.add(Calendar.DATE, 1);
    final Date max = _cal.getTime();
    {
      // In MessageFormat a doubled quote prints one literal quote, so each formatted date ends up
      // in single quotes.
      final String format = "{0} >= ''{1}'' AND {0} < ''{2}''";
      final MessageFormat mf = new MessageFormat(format);
      final Object[] args = {
	 _name
	,formatDate(min)
	,formatDate(max)
      };

      expr = mf.format(args);
    }

    return expr;
  }

  /**
   * Negates the equality window, so it matches times before T or at least one day after T; the
   * Calendar is advanced as well.
   */
  protected
  String handleNotEqualDatePredicate(String   _name
				    ,Calendar _cal
				    )
  {
    final String eq = handleEqualDatePredicate(_name, _cal);
    final StringBuffer sb = new StringBuffer();

    sb.append("NOT");
    sb.append(" (");
    sb.append(eq);
    sb.append(")");

    final String expr = sb.toString();
    return expr;
  }

  /**
   * Strict comparison against the instant itself; unlike the other date handlers, it leaves the
   * Calendar unchanged.
   */
  protected
  String handleLesserThanDatePredicate(String   _name
				      ,Calendar _cal
				      )
  {
    String expr = "";

    final Date min = _cal.getTime();
    {
      final String format = "{0} < ''{1}''";
      final MessageFormat mf = new MessageFormat(format);
      final Object[] args = {
	 _name
	,formatDate(min)
      };

      expr = mf.format(args);
    }

    return expr;
  }

  /**
   * >= T is written as NOT (NAME < 'T').
   */
  protected
  String handleGreaterThanOrEqualDatePredicate(String   _name
					      ,Calendar _cal
					      )
  {
    final String eq = handleLesserThanDatePredicate(_name, _cal);
    final StringBuffer sb = new StringBuffer();

    sb.append("NOT");
    sb.append(" (");
    sb.append(eq);
    sb.append(")");

    final String expr = sb.toString();
    return expr;
  }

  /**
   * > T means at or after one day later, because equality covers the whole day that starts at T.
   * The passed Calendar is advanced by a day.
   */
  protected
  String handleGreaterThanDatePredicate(String   _name
				       ,Calendar _cal
				       )
  {
    String expr = "";

    _cal.add(Calendar.DATE, 1);
    final Date max = _cal.getTime();
    {
      final String format = "{0} >= ''{1}''";
      final MessageFormat mf = new MessageFormat(format);
      final Object[] args = {
	 _name
	,formatDate(max)
      };

      expr = mf.format(args);
    }

    return expr;
  }

  /**
   * <= T is the negation of the greater-than form, i.e. before T plus one day, which matches the
   * end of the equality window.
   */
  protected
  String handleLesserThanOrEqualPredicate(String   _name
					 ,Calendar _cal
					 )
  {
    final String gt = handleGreaterThanDatePredicate(_name, _cal);
    final StringBuffer sb = new StringBuffer();

    sb.append("NOT");
    sb.append(" (");
    sb.append(gt);
    sb.append(")");

    final String expr = sb.toString();
    return expr;
  }

  /**
   * Accepts only the six basic operators, not LIKE. A non-numeric operand returns false so that
   * the next handler can try the entry.
   */
  protected
  boolean handleTimestamp(GalCriteriaEntry _entry
		   ,StringBuffer     _buffer
		   ,String[]         _aliases
		   ,String[]         _values
		   )
  {
    boolean worked = true;

    String name  = _entry.getAttribute();
    String pred  = _entry.getOperator();
    String value = _entry.getOperand();

    {
      final boolean is_alias = isAlias(name, _aliases);
      if(false == is_alias)
	return false;
    }

    {
      final boolean is_pred = isBasicPredicate(pred);
      if(false == is_pred)
	return false;
    }

    name = fromAliasToValue(name, _aliases, _values);

    Date date;
    try {
      // the operand is given in seconds since the epoch
      final long epoch   = Long.parseLong(value);
      // For example, an operand of 60 gives 60000 ms after the epoch.
      final long millis  = 1000 * epoch;
      date = new Date(millis);
    } catch(Exception e) {
      return false;
    }

    // A Calendar in the default time zone carries the instant into the date handlers, some of
    // which advance it.
    Calendar cal = Calendar.getInstance();
    cal.setTime(date);

    String expr;
    if("=".equals(pred)) {
      expr = handleEqualDatePredicate(name, cal);
    } else if("<>".equals(pred)) {
      expr = handleNotEqualDatePredicate(name, cal);
    } else if(">".equals(pred)) {
      expr = handleGreaterThanDatePredicate(name, cal);
    } else if(">=".equals(pred)) {
      expr = handleGreaterThanOrEqualDatePredicate(name, cal);
    } else if("<".equals(pred)) {
      expr = handleLesserThanDatePredicate(name, cal);
    } else if("<=".equals(pred)) {
      expr = handleLesserThanOrEqualPredicate(name, cal);
    } else {
      StringBuffer sb = new StringBuffer();

      sb.append("Cannot work with basic predicate ");
      sb.append(pred);
      System.err.println(sb.toString());

      worked = false;
      return worked;
    }

    _buffer.append(expr);

    return worked;
  }

  /**
   * Validation uses Integer.parseInt, so an operand outside int range such as 3000000000 is
   * rejected, even though LONG passes operands through unchanged.
   */
  protected
  boolean handleInteger(GalCriteriaEntry _entry
		   ,StringBuffer     _buffer
		   ,String[]         _aliases
		   ,String[]         _values
		   )
  {
    boolean worked = true;

    String name  = _entry.getAttribute();
    String pred  = _entry.getOperator();
    String value = _entry.getOperand();

    {
      final boolean is_alias = isAlias(name, _aliases);
      if(false == is_alias)
	return false;
    }

    {
      final boolean is_pred = isBasicPredicate(pred);
      if(false == is_pred)
	return false;
    }

    // only checks that the operand is an integer
    try {
      Integer.parseInt(value);
    } catch(Exception e) {
      return false;
    }

    name = fromAliasToValue(name, _aliases, _values);
    value = LONG.toMQWorkflowOperand(value);

    final StringBuffer sb = new StringBuffer();
    sb.append(name);
    sb.append(" ");
    sb.append(pred);
    sb.append(" ");
    sb.append(value);

    final String expr = sb.toString();
    _buffer.append(expr);

    return worked;
  }

  /**
   * The attribute must be an alias, but the condition is written against _attribute rather than a
   * mapped column, and the operand must itself appear in _values. LIKE is rewritten to =: with
   * _attribute S and value V in _values, LIKE V gives S = V, unquoted.
   */
  protected
  boolean handleEnumeration(GalCriteriaEntry _entry
		   ,StringBuffer     _buffer
		   ,String            _attribute
		   ,String[]         _aliases
		   ,String[]         _values
		   )
  {
    boolean worked = true;

    String name  = _entry.getAttribute();
    String pred  = _entry.getOperator();
    String value = _entry.getOperand();

    {
      final boolean is_alias = isAlias(name, _aliases);
      if(false == is_alias)
	return false;
    }

    {
      final boolean is_pred = isBasicPredicate(pred);
      final boolean is_like = isLikePredicate(pred);
      if(false == is_pred && false == is_like)
	return false;
    }

    {
      final boolean is_enum = isEnumeration(value, _values);
      if(false == is_enum)
	return false;
    }

    if(isLikePredicate(pred))
      pred = "=";

    final StringBuffer sb = new StringBuffer();
    sb.append(_attribute);
    sb.append(" ");
    sb.append(pred);
    sb.append(" ");
    sb.append(value);

    final String expr = sb.toString();
    _buffer.append(expr);

    return worked;
  }

  /**
   * Any entry the subclass cannot render aborts the search with INVALID_SEARCH_PREDICATE. Each
   * condition is wrapped in parentheses and joined with the connector text as given: A = 1 and B =
   * 2 with AND give (A = 1) AND (B = 2). No criteria gives an empty filter.
   */
  protected
  String buildFilter(Collection    _criteria
		    ,String        _connector
		    ) throws GalException
  {
    final LinkedList predicates = new LinkedList();

    {
      final Iterator it = _criteria.iterator();
      while(it.hasNext()) {
	final GalCriteriaEntry entry = (GalCriteriaEntry)it.next();

	System.err.print("SearchEngine");
	System.err.print("::buildFilter() -> ");
	System.err.print("condition is ");
	System.err.println(entry);

	// A fresh buffer for each entry keeps one condition's text apart from the next.
	final StringBuffer sb = new StringBuffer();
	final boolean ok = handlePredictate(entry, sb);
	if(ok)
	  predicates.add(sb.toString());
	else
	  throw new GalException("INVALID_SEARCH_PREDICATE"
				,"Invalid search predicate"
				);
      }
    }
    
    final StringBuffer filter = new StringBuffer();

    // The connector is checked only when it is actually used, so a single condition passes even
    // with a null connector.
    if(predicates.size() > 1 && false == isConnector(_connector))
      throw new GalException("INVALID_SEARCH_CONNECTOR"
			    ,"Invalid search connector"
			    );

    {
      final Iterator it = predicates.iterator();
      while(it.hasNext()) {
	final String pred = (String)it.next();
	filter.append("(").append(pred).append(")");
	if(it.hasNext())
	  filter.append(" ").append(_connector).append(" ");
      }
    }

    return filter.toString();
  }

  /**
   * Accepts AND or OR, ignoring case and surrounding blanks. buildFilter still appends the
   * untrimmed text.
   */
  private
  boolean isConnector(String _connector)
  {
    if(null == _connector)
      return false;

    final String c = _connector.trim();
    return "AND".equalsIgnoreCase(c) || "OR".equalsIgnoreCase(c);
  }

  /**
   * Returns null unless both parts are non-empty; NAME and ASC give NAME ASC.
   */
  protected
  String assembleSortOrder(String _name
			  ,String _direction
			  )
  {
    String sort_order = null;

    final boolean has_name = null != _name && false == "".equals(_name);
    final boolean has_direction = null != _direction && false == "".equals(_direction);
    if(has_name && has_direction) {
      final StringBuffer sb = new StringBuffer();

      sb.append(_name);
      sb.append(" ");
      sb.append(_direction);

      sort_order = sb.toString();
    }

    return sort_order;
  }

  public
  Object[] search(ExecutionService _es
		 ,Collection        _criteria
		 ,String            _connector
		 ,String            _order
		 ,String            _direction
		 ) throws FmcException
  {
    return search(_es, _criteria, _connector, _order, _direction, null);
  }

  /**
   * When buildFilter throws GalException, the method returns an empty Object[]; an FmcException
   * from query propagates. class_id is the simple class name and only tags the stderr trace.
   */
  public
  Object[] search(ExecutionService _es
		 ,Collection        _criteria
		 ,String            _connector
		 ,String            _order
		 ,String            _direction
		 ,Integer           _limit
		 ) throws FmcException
  {
    Object[] ret = new Object[]{ };

    final StringBuffer sb1 = new StringBuffer();
    {
      final String class_name = getClass().getName();
      final int pos = class_name.lastIndexOf('.');
      final String sub_name = class_name.substring(1 + pos);
      sb1.append(sub_name);
    }
    final String class_id = sb1.toString();

    final String connector = _connector;
    {
      final StringBuffer sb = new StringBuffer();
      sb.append(class_id);
      sb.append("::search() -> ");
      sb.append("operator is |");
      sb.append(connector);
      sb.append('|');
      System.err.println(sb.toString());
    }

    try {
      final String filter = buildFilter(_criteria, connector);
      {
	final StringBuffer sb = new StringBuffer();
        sb.append(class_id);
        sb.append("::search() -> ");
        sb.append("filter is |");
        sb.append(filter);
        sb.append('|');
	System.err.println(sb.toString());
      }

      final String order = _order;
      final String direction = _direction;
      {
	final StringBuffer sb = new StringBuffer();
        sb.append(class_id);
        sb.append("::search() -> ");
	sb.append("order is |");
	sb.append(order);
	sb.append("| and direction is |");
	sb.append(direction);
	sb.append('|');
	System.err.println(sb.toString());
      }

      final String sort_order = buildSortOrder(order, direction);
      {
	final StringBuffer sb = new StringBuffer();
        sb.append(class_id);
        sb.append("::search() -> ");
        sb.append("sort_order is |");
        sb.append(sort_order);
        sb.append('|');
	System.err.println(sb.toString());
      }

      ret = query(_es, filter, sort_order, _limit);
    } catch(GalException ge) {
      // an invalid predicate yields no results
    }

    return ret;
  }

  /**
   * Pairs a type name and a suffix with a rule for writing an operand in filter syntax. The four
   * constants below are registered by type name for valueOfType.
   */
  public
  static abstract
  class AttributeType {
    protected AttributeType(String type	
			   ,String suffix	
			   )
    {
      setType(type);
      setSuffix(suffix);
    }

    protected
    void setType(String type)
    {
      this.type = type;
    }

    public
    String getType()
    {
      return type;
    }

    protected
    void setSuffix(String suffix)
    {
      this.suffix = suffix;
    }

    public
    String getSuffix()
    {
      return suffix;
    }

    public
    abstract
    String toMQWorkflowOperand(String value)
    ;

    private String type	
		  ,suffix	
    ;
  }

  /**
   * Doubles single quotes, then doubles backslashes, then wraps the result in single quotes, so
   * it's becomes 'it''s'.
   */
  public static final AttributeType   STRING = new AttributeType("STRING", "s") {
    private
    String escape(char oc, char nc, String value)
    {
      final boolean needs = -1 != value.indexOf(oc);

      if(needs) {
	StringBuffer sb = new StringBuffer();
	final int max = value.length();

	for(int i = 0; i < max; i++) {
	  final char c = value.charAt(i);
	  // Only the first append is guarded; the character itself is always appended, so each match
	  // ends up doubled.
	  if(oc == c) sb.append(nc); sb.append(c);
	}

	value = sb.toString();
      }

      return value;
    }

    private
    String escapeSingleQuotes(String value)
    {
      value = escape('\'', '\'', value);
      return value;
    }

    private
    String escapeBackslashes(String value)
    {
      value = escape('\\', '\\', value);
      return value;
    }

    public
    String toMQWorkflowOperand(String _value)
    {
      _value = escapeSingleQuotes(_value);
      _value = escapeBackslashes(_value);

      StringBuffer sb = new StringBuffer();
      {
	sb.append("'");
	sb.append(_value);
	sb.append("'");
      }

      _value = sb.toString();
      return _value;
    }
  }  ;

  /**
   * Returns the text unchanged, with no validation here.
   */
  public static final AttributeType     LONG = new AttributeType("LONG",    "l") {
    public
    String toMQWorkflowOperand(String _value)
    {
      return _value;
    }
  };

  /**
   * Adds .0 when there is no decimal point, so 3 becomes 3.0 while 2.5 stays as it is.
   */
  public static final AttributeType    FLOAT = new AttributeType("FLOAT",   "f") {
    public
    String toMQWorkflowOperand(String _value)
    {
      final boolean has_decimals = -1 != _value.indexOf('.');
      if(false == has_decimals) {
	final StringBuffer sb = new StringBuffer();
	sb.append(_value);
	sb.append(".").append("0");
	_value = sb.toString();
      }

      return _value;
    }
  };

  /**
   * Writes 0x followed by two hex digits per char, taken from its low eight bits, so "A" (65)
   * gives 0x41.
   */
  public static final AttributeType   BINARY = new AttributeType("BINARY",  "b") {
    public
    String toMQWorkflowOperand(String _value)
    {
      final char digits[] = new char[]{ '0', '1', '2', '3'
					   ,'4', '5', '6', '7'
					   ,'8', '9', 'a', 'b'
					   ,'c', 'd', 'e', 'f'
					    };
      final int max = _value.length();
      final StringBuffer sb = new StringBuffer(2 + 2 * max);

      sb.append("0x");
      for(int i = 0; i < max; i++) {
	final char ch = _value.charAt(i);
	final int  hi = 0x0f & (ch >> 0x04);
	final int  lo = 0x0f & (ch >> 0x00);

	sb.append(digits[hi]);
	sb.append(digits[lo]);
      }

      _value = sb.toString();
      return _value;
    }
  };

  /**
   * Filled by the static block below. The four constants are initialised earlier in textual order,
   * so no entry is null.
   */
  private static Map by_attribute_types = new HashMap();
  static {
    by_attribute_types.put(BINARY.getType(),  BINARY);
    by_attribute_types.put(FLOAT.getType(),   FLOAT);
    by_attribute_types.put(LONG.getType(),    LONG);
    by_attribute_types.put(STRING.getType(),  STRING);
  }

  private static
  Map byTypeMap()
  {
    return by_attribute_types;
  }

  /**
   * Lookup is by exact, case-sensitive type name; any other name throws IllegalArgumentException.
   */
  public static
  AttributeType valueOfType(String t)
  {
    Map m = byTypeMap();

    if(false == m.containsKey(t)) {
      StringBuffer sb = new StringBuffer();
      sb.append("Could not translate type ");
      sb.append(t);

      throw new IllegalArgumentException(sb.toString());
    }

    AttributeType a = (AttributeType)m.get(t);
    return a;
  }

  /**
   * Used only through clones from getMQWorkflowDateFormat. The local strings named format in the
   * date handlers shadow this field.
   */
  private
  static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
}
