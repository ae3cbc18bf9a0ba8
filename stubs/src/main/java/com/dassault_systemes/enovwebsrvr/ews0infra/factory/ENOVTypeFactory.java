/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: types made by name; an instance of a type gets a new
 * UUID and the attributes the objects of that type hold in the store. */
package com.dassault_systemes.enovwebsrvr.ews0infra.factory;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVBaseDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import java.util.Enumeration;
import java.util.UUID;

public class ENOVTypeFactory {
	public static ENOVIType getType(ENOVILogonToken token, String name, ENOVTypeMask mask) {
		return new Type(name);
	}

	public static ENOVTypeFactory.TypeEngine getTypeEngine(ENOVILogonToken token) {
		return new TypeEngine(token);
	}

	public static class TypeEngine {
		private final ENOVILogonToken token;

		TypeEngine(ENOVILogonToken token) {
			this.token = token;
		}

		public ENOVIType getType(String name, ENOVTypeMask mask) {
			return new Type(name);
		}

		public ENOVIDataObject createInstance(String type) {
			ENOVIDataObject o = new ENOVBaseDataObject(type, new Type(type), token);
			for (ENOVIDataObject s : ENOVQueryFactory.getStore()) {
				if (type.equals(s.getObjectType())) {
					for (Enumeration e = s.getAttributes(); e.hasMoreElements();) {
						o.setAttrValue((ENOVIAttribute) e.nextElement(), "");
					}
				}
			}
			o.setAttrValue("UUID", UUID.randomUUID().toString());
			return o;
		}
	}

	/** A type known by its web type name; its server name has the adapter's prefix ENOVIA_ (ENOVIA_GWFWorkItem). */
	public static class Type implements ENOVIType {
		private final String name;

		public Type(String name) {
			this.name = name;
		}

		public String getName() {
			return name.startsWith("ENOVIA_") ? name : "ENOVIA_" + name;
		}

		public String getWebTypeName() {
			return name;
		}
	}
}
