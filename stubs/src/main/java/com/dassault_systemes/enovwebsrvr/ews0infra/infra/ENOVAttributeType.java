/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the value types of attributes. */
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

public class ENOVAttributeType {
	public static final ENOVAttributeType BINARY_TYPE = new ENOVAttributeType("BINARY");
	public static final ENOVAttributeType FLOAT_TYPE = new ENOVAttributeType("FLOAT");
	public static final ENOVAttributeType INTEGER_TYPE = new ENOVAttributeType("INTEGER");
	public static final ENOVAttributeType STRING_TYPE = new ENOVAttributeType("STRING");
	private final String name;

	private ENOVAttributeType(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
