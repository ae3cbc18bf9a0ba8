/* Stand-in for IBM MQSeries Workflow (com.ibm.workflow.api), written for EPM: a container of a template, process, activity or
 * work item: the data structure named in the definition file and the values of its leaves, kept by qualified name
 * (a.b, a.b[2]). The predefined member _RC (LONG) is in every container. */
package com.ibm.workflow.api;

import java.util.HashMap;
import java.util.List;

public class Container {
	final String struct;
	final HashMap<String, String> values;

	Container(String struct, HashMap<String, String> values) {
		this.struct = struct;
		this.values = values;
	}

	/** The definition {name, type, array length} of a qualified member name, null when there is none. */
	static String[] member(String struct, String name) {
		if (name == null || Engine.ONE.st == null) {
			return null;
		}
		if (name.equals("_RC")) {
			return new String[] {"_RC", "LONG", ""};
		}
		String[] def = null;
		String type = struct;
		for (String seg : name.split("\\.", -1)) {
			int b = seg.indexOf('[');
			String n = b < 0 ? seg : seg.substring(0, b);
			List<String[]> members = Engine.ONE.st.structs.get(type);
			def = null;
			for (int i = 0; members != null && i < members.size(); i++) {
				def = members.get(i)[0].equals(n) ? members.get(i) : def;
			}
			if (def == null || (b >= 0 && (def[2].length() == 0 || !seg.endsWith("]")))) {
				return null;
			}
			if (b >= 0) {
				int index;
				try {
					index = Integer.parseInt(seg.substring(b + 1, seg.length() - 1));
				} catch (NumberFormatException e) {
					return null;
				}
				if (index < 0 || index >= Integer.parseInt(def[2])) {
					return null;
				}
				def = new String[] {def[0], def[1], ""};
			}
			type = def[1];
		}
		return def;
	}

	public ContainerElement getElement(String qualifiedName) throws FmcException {
		String[] def = member(struct, qualifiedName);
		return def == null ? null : new ContainerElement(this, qualifiedName, def);
	}

	public ContainerElement[] structMembers() throws FmcException {
		return ContainerElement.members(this, struct, "");
	}
}
