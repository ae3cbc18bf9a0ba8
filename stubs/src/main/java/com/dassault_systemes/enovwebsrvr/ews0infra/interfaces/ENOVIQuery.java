/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a query engine (see ENOVQueryFactory). */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebException;

public interface ENOVIQuery {
	boolean addCriteria(String attribute, String value);

	ENOVIDataObject[] getQueryResults() throws ENOVWebException;

	void setCaseSensitive(boolean caseSensitive);
}
