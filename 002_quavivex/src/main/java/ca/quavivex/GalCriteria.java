package ca.quavivex;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * The conditions of a search on workflow or report objects: the entries
 * grouped by attribute name, the logical operator joining them ("AND " or
 * "OR  "), the case sensitivity and the attribute and direction of the sort.
 */
public class GalCriteria {

	private Hashtable _criteria = new Hashtable();
	private String _operator = "AND ";
	private String _orderBy = "";
	private boolean _order = true;
	private boolean _caseSensitive = false;

	/**
	 * Adds an entry to the entries of its attribute; a null entry is ignored.
	 */
	public void addCriteriaEntry(GalCriteriaEntry entry) {
		if (null == entry) {
			return;
		}
		Vector entries = (Vector) _criteria.get(entry.getAttribute());
		if (null == entries) {
			entries = new Vector();
			_criteria.put(entry.getAttribute(), entries);
		}
		entries.addElement(entry);
	}

	public boolean containsEntries() {
		return !_criteria.isEmpty();
	}

	/**
	 * @return the number of entries, all attributes together
	 */
	public int entriesCount() {
		int count = 0;
		for (Iterator it = _criteria.values().iterator(); it.hasNext();) {
			count += ((Vector) it.next()).size();
		}
		return count;
	}

	/**
	 * @return for each attribute name, the Vector of its GalCriteriaEntry
	 */
	public Hashtable getCriteria() {
		return _criteria;
	}

	/**
	 * Removes every entry and puts back the operator, sort and case sensitivity
	 * of a new criteria.
	 */
	public void reset() {
		_criteria.clear();
		_operator = "AND ";
		_orderBy = "";
		_order = true;
		_caseSensitive = false;
	}

	public String getOperator() {
		return _operator;
	}

	public void setOperator(String operator) {
		_operator = operator;
	}

	/**
	 * @return the attribute to sort on, "" when none
	 */
	public String getOrderBy() {
		return _orderBy;
	}

	public void setOrderBy(String orderBy) {
		_orderBy = orderBy;
	}

	/**
	 * @return true for an ascending sort
	 */
	public boolean getOrder() {
		return _order;
	}

	public void setOrder(boolean ascending) {
		_order = ascending;
	}

	public boolean isCaseSensitive() {
		return _caseSensitive;
	}

	public void setSensitive(boolean caseSensitive) {
		_caseSensitive = caseSensitive;
	}
}
