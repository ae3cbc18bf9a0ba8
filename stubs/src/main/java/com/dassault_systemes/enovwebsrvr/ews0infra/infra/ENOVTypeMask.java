/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: ENOVTypeMask. */
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

public class ENOVTypeMask {
	public static ENOVTypeMask LIST_MASK;
	public static ENOVTypeMask QUERY_MASK;
	public static ENOVTypeMask READ_MASK;
}
