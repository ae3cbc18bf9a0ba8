/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: ENOVAttributeType. */
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

public class ENOVAttributeType {
	public static ENOVAttributeType BINARY_TYPE;
	public static ENOVAttributeType FLOAT_TYPE;
	public static ENOVAttributeType INTEGER_TYPE;
	public static ENOVAttributeType STRING_TYPE;
}
