/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the identifier of an object of any adapter, written
 * UID:<adapter>:<environment>:<type>:<id>, optionally followed by ?<parameters> (a=b;/c=d). */
package com.dassault_systemes.PPRNBbase.uid;

import com.dassault_systemes.PPRNBbase.utils.ParametersServices;
import java.util.Hashtable;

public class PortalUID {
	private final String adapter;
	private final String environment;
	private final String type;
	private final String id;
	private final String parameters;

	public PortalUID(String adapter, String environment, String type, String id, String parameters) {
		this.adapter = adapter;
		this.environment = environment;
		this.type = type;
		this.id = id;
		this.parameters = parameters;
	}

	public static boolean isUIDFormat(String text) {
		return text != null && text.startsWith("UID:") && text.split(":", 5).length == 5;
	}

	public static PortalUID getPortalUID(String text) {
		if (!isUIDFormat(text)) {
			return null;
		}
		int q = text.indexOf('?');
		String[] parts = (q < 0 ? text : text.substring(0, q)).split(":", 5);
		return new PortalUID(parts[1], parts[2], parts[3], parts[4], q < 0 ? null : text.substring(q + 1));
	}

	public static PortalUID getPortalUID(String adapter, String environment, String id, String type) {
		return new PortalUID(adapter, environment, type, id, null);
	}

	public Hashtable extractParameters() {
		return ParametersServices.extractParameters(parameters, '/', '=');
	}

	public String getAdapter() {
		return adapter;
	}

	public String getEnvironment() {
		return environment;
	}

	public String getID() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String toStringWithoutParameters() {
		return "UID:" + adapter + ":" + environment + ":" + type + ":" + id;
	}

	public String toString() {
		return toStringWithoutParameters() + (parameters == null ? "" : "?" + parameters);
	}
}
