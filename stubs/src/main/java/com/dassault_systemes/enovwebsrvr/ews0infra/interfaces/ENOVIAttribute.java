/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: an attribute of a type. */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVAttributeType;

public interface ENOVIAttribute {
	String getAlias();

	String[] getAuthorizedValues();

	String[] getHelpValues();

	String getID();

	String[] getInternalAuthorizedValues();

	String[] getInternalHelpValues();

	String getName();

	ENOVAttributeType getType();
}
