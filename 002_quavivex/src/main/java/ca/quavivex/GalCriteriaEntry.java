package ca.quavivex;

/**
 * One condition of a search: an attribute, the operator comparing it
 * (=, <>, <, <=, >, >=, LIKE) and the operand it is compared with.
 */
public class GalCriteriaEntry {

	private String _attribute = null;
	private String _operator = null;
	private String _operand = null;

	public GalCriteriaEntry() {
		super();
	}

	public GalCriteriaEntry(String attribute, String operator, String operand) {
		_attribute = attribute;
		_operator = operator;
		_operand = operand;
	}

	public String getAttribute() {
		return _attribute;
	}

	public void setAttribute(String attribute) {
		_attribute = attribute;
	}

	public String getOperator() {
		return _operator;
	}

	public void setOperator(String operator) {
		_operator = operator;
	}

	public String getOperand() {
		return _operand;
	}

	public void setOperand(String operand) {
		_operand = operand;
	}

	/**
	 * @return the value the attribute is compared with, that is the operand
	 */
	public String getValue() {
		return _operand;
	}

	/**
	 * @return the condition as it reads, e.g. <code>name LIKE ECR*</code>
	 */
	public String toString() {
		return _attribute + " " + _operator + " " + _operand;
	}
}
