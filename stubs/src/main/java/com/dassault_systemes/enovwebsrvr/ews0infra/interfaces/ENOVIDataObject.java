/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: ENOVIDataObject. */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import java.util.Enumeration;

public interface ENOVIDataObject {
	String getAdHocAttrString(String a0);

	String getAttrString(String a0);

	String getAttrString(ENOVIAttribute a0);

	Object getAttrValue(ENOVIAttribute a0);

	Object getAttrValue(String a0);

	Enumeration getAttributes();

	Object getInterface(Class a0);

	String getObjectName();

	String getObjectType();

	String getObjectUUID();

	ENOVIDataObject[] getRelatedObjects(String a0);

	ENOVIType getType();

	ENOVWebType getWebType();

	boolean setAttrValue(String a0, Object a1);

	boolean setAttrValue(ENOVIAttribute a0, Object a1);
}
