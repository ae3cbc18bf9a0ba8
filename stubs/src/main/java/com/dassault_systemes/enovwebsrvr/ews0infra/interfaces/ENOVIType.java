/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: ENOVIType. */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

public interface ENOVIType {
	String getName();

	String getWebTypeName();
}
