/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a data object, that is a type and a map of
 * attribute values. The UUID is the attribute "UUID", the name the attribute "V_name", the owner "V_user"; the ad hoc
 * attributes of a plug-in's object are the pairs of its attribute "PortalUIDParms", or its attributes;
 * related objects are named by an attribute holding their UUIDs, separated by commas, or, where the LCA data declares
 * the relation for the object's type, given by the relation's handler (ENOVQueryFactory.getRelationHandler). */
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVQueryFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIMasterVersionObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ENOVBaseDataObject implements ENOVIDataObject {
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private final String objectType;
	private final ENOVIType type;
	private final ENOVILogonToken token;

	public ENOVBaseDataObject(String objectType, ENOVIType type, ENOVILogonToken token) {
		this.objectType = objectType;
		this.type = type;
		this.token = token;
	}

	/** The attribute of that name where the object holds a value for it, else null. */
	public ENOVIAttribute getAttribute(String name) {
		return values.containsKey(name) ? new Attribute(name) : null;
	}

	public String getObjectType() {
		return objectType;
	}

	public ENOVWebType getWebType() {
		return ENOVWebType.getWebType(objectType);
	}

	public void postCreateInit() {
	}

	public String valueToString(String[] strings) {
		return String.join(",", strings);
	}

	/** An ad hoc attribute: the value paired with that name in the pairs (name, value, name, value, ...) of the attribute
	 * PortalUIDParms, else the attribute of that name. */
	public String getAdHocAttrString(String name) {
		Object parms = getAttrValue("PortalUIDParms");
		if (parms instanceof String[]) {
			String[] pairs = (String[]) parms;
			for (int i = 0; i + 1 < pairs.length; i += 2) {
				if (name.equals(pairs[i])) {
					return pairs[i + 1];
				}
			}
		}
		return getAttrString(name);
	}

	public String getAttrString(String name) {
		Object value = getAttrValue(name);
		return value == null ? null : value.toString();
	}

	public String getAttrString(ENOVIAttribute attribute) {
		return getAttrString(attribute.getName());
	}

	public Object getAttrValue(ENOVIAttribute attribute) {
		return values.get(attribute.getName());
	}

	/** The value of the attribute of that name, read as the attribute (where subclasses keep their values). */
	public Object getAttrValue(String name) {
		return getAttrValue(new Attribute(name));
	}

	public Enumeration getAttributes() {
		List<ENOVIAttribute> attributes = new ArrayList<ENOVIAttribute>();
		for (String name : values.keySet()) {
			attributes.add(new Attribute(name));
		}
		return Collections.enumeration(attributes);
	}

	public Object getInterface(Class c) {
		if (c == ENOVIMasterVersionObject.class) {
			return (ENOVIMasterVersionObject) o -> o.getAttrString("V_user");
		}
		return c.isInstance(this) ? this : null;
	}

	public String getObjectName() {
		return getAttrString("V_name");
	}

	public String getObjectUUID() {
		return getAttrString("UUID");
	}

	public ENOVIDataObject[] getRelatedObjects(String relation) {
		String handler = ENOVQueryFactory.getRelationHandler(objectType, relation);
		if (handler != null) {
			try {
				Class<?> c = Class.forName(handler.substring(0, handler.lastIndexOf('.')));
				Method m = c.getMethod(handler.substring(handler.lastIndexOf('.') + 1), ENOVIDataObject.class, ENOVILogonToken.class);
				ENOVIDataObject[] found = (ENOVIDataObject[]) m.invoke(Modifier.isStatic(m.getModifiers()) ? null : c.newInstance(), this, token);
				return found == null ? new ENOVIDataObject[0] : found;
			} catch (Exception e) {
				throw new IllegalStateException("Relation " + relation + " of " + objectType + " failed: " + e, e);
			}
		}
		List<ENOVIDataObject> related = new ArrayList<ENOVIDataObject>();
		String uuids = getAttrString(relation);
		if (uuids != null) {
			for (String uuid : uuids.split(",")) {
				ENOVIDataObject o = ENOVQueryFactory.find(uuid.trim());
				if (o != null) {
					related.add(o);
				}
			}
		}
		return related.toArray(new ENOVIDataObject[related.size()]);
	}

	public ENOVIType getType() {
		return type;
	}

	public boolean setAttrValue(String name, Object value) {
		values.put(name, value);
		return true;
	}

	public boolean setAttrValue(ENOVIAttribute attribute, Object value) {
		return setAttrValue(attribute.getName(), value);
	}

	/** A string attribute known by its name. */
	public static class Attribute implements ENOVIAttribute {
		private final String name;

		public Attribute(String name) {
			this.name = name;
		}

		public String getAlias() {
			return name;
		}

		public String[] getAuthorizedValues() {
			return new String[0];
		}

		public String[] getHelpValues() {
			return new String[0];
		}

		public String getID() {
			return name;
		}

		public String[] getInternalAuthorizedValues() {
			return new String[0];
		}

		public String[] getInternalHelpValues() {
			return new String[0];
		}

		public String getName() {
			return name;
		}

		public ENOVAttributeType getType() {
			return ENOVAttributeType.STRING_TYPE;
		}
	}
}
