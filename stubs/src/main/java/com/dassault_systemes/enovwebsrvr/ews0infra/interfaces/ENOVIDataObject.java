/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a data object of the LCA server (see ENOVBaseDataObject). */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import java.util.Enumeration;

public interface ENOVIDataObject {
	String getAdHocAttrString(String name);

	String getAttrString(String name);

	String getAttrString(ENOVIAttribute attribute);

	Object getAttrValue(ENOVIAttribute attribute);

	Object getAttrValue(String name);

	Enumeration getAttributes();

	Object getInterface(Class type);

	String getObjectName();

	String getObjectType();

	String getObjectUUID();

	ENOVIDataObject[] getRelatedObjects(String relation);

	ENOVIType getType();

	ENOVWebType getWebType();

	boolean setAttrValue(String name, Object value);

	boolean setAttrValue(ENOVIAttribute attribute, Object value);
}
