/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: what a type is asked for (list, query, read). */
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

public class ENOVTypeMask {
	public static final ENOVTypeMask LIST_MASK = new ENOVTypeMask();
	public static final ENOVTypeMask QUERY_MASK = new ENOVTypeMask();
	public static final ENOVTypeMask READ_MASK = new ENOVTypeMask();
}
