package ca.quavivex.epd.lcautil;

/**
 * One criterion of an LCA search: an attribute and the value (may hold '*')
 * it must match.
 */
public class GalCriteriaBean {

	private String attribute;
	private String value;

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
