/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a command run on the LCA server (see
 * ENOVCommandFactory). */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

public interface ENOVIClientCommand {
	boolean execute();

	ENOVIDataObject getObjectResult(String name);

	Object getStringResult(String name);

	String[] getStringResults(String name);

	void setParameter(String name, ENOVIDataObject value);

	void setParameter(String name, String value);

	void setParameter(String name, ENOVIDataObject[] value);

	void setParameter(String name, boolean value);

	void setParameter(String name, ENOVIDataObject value, boolean inOut);

	void setUUIDParameter(String name, String[] uuids);
}
