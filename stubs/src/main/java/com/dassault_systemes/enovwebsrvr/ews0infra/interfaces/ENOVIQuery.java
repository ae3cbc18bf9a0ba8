/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: ENOVIQuery. */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebException;

public interface ENOVIQuery {
	boolean addCriteria(String a0, String a1);

	boolean addCriteria(ENOVIAttribute a0, String a1);

	ENOVIDataObject[] getQueryResults() throws ENOVWebException;

	void setCaseSensitive(boolean a0);
}
