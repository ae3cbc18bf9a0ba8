/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: ENOVBaseDataObject. */
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import java.util.Enumeration;

public class ENOVBaseDataObject implements ENOVIDataObject {
	public ENOVBaseDataObject(String a0, ENOVIType a1, ENOVILogonToken a2) {
	}

	public ENOVIAttribute getAttribute(String a0) {
		return null;
	}

	public String getObjectType() {
		return null;
	}

	public ENOVWebType getWebType() {
		return null;
	}

	public void postCreateInit() {
	}

	public String valueToString(String[] a0) {
		return null;
	}

	public String getAdHocAttrString(String a0) {
		return null;
	}

	public String getAttrString(String a0) {
		return null;
	}

	public String getAttrString(ENOVIAttribute a0) {
		return null;
	}

	public Object getAttrValue(ENOVIAttribute a0) {
		return null;
	}

	public Object getAttrValue(String a0) {
		return null;
	}

	public Enumeration getAttributes() {
		return null;
	}

	public Object getInterface(Class a0) {
		return null;
	}

	public String getObjectName() {
		return null;
	}

	public String getObjectUUID() {
		return null;
	}

	public ENOVIDataObject[] getRelatedObjects(String a0) {
		return null;
	}

	public ENOVIType getType() {
		return null;
	}

	public boolean setAttrValue(String a0, Object a1) {
		return false;
	}

	public boolean setAttrValue(ENOVIAttribute a0, Object a1) {
		return false;
	}
}
