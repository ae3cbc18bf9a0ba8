/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: ENOVIClientCommand. */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

public interface ENOVIClientCommand {
	boolean execute();

	ENOVIDataObject getObjectResult(String a0);

	Object getStringResult(String a0);

	String[] getStringResults(String a0);

	void setParameter(String a0, ENOVIDataObject a1);

	void setParameter(String a0, String a1);

	void setParameter(String a0, ENOVIDataObject[] a1);

	void setParameter(String a0, boolean a1);

	void setParameter(String a0, ENOVIDataObject a1, boolean a2);

	void setUUIDParameter(String a0, String[] a1);
}
