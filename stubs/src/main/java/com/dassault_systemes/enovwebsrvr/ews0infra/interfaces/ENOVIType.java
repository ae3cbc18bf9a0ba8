/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a type of data object, known by name (see ENOVTypeFactory). */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

public interface ENOVIType {
	String getName();

	String getWebTypeName();
}
