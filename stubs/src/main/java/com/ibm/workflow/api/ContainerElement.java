/* Stand-in for IBM MQSeries Workflow (com.ibm.workflow.api), written for EPM: one member of a container (a leaf, an array or a
 * structure); reading a leaf without a value gives rc 113. */
package com.ibm.workflow.api;

import java.util.List;

/**
 * Each element takes its definition {name, type, array length} from the engine's structures and
 * its value from the container's flat map under its qualified path; getLong truncates a parsed
 * double, so "3.9" gives 3.
 */
public class ContainerElement {
	private final Container c;
	private final String path;
	private final String[] def;

	ContainerElement(Container c, String path, String[] def) {
		this.c = c;
		this.path = path;
		this.def = def;
	}

	static ContainerElement[] members(Container c, String struct, String prefix) {
		List<String[]> members = Engine.ONE.st == null ? null : Engine.ONE.st.structs.get(struct);
		ContainerElement[] r = new ContainerElement[members == null ? 0 : members.size()];
		for (int i = 0; i < r.length; i++) {
			r[i] = new ContainerElement(c, prefix + members.get(i)[0], members.get(i));
		}
		return r;
	}

	public String name() {
		return def[0];
	}

	public String fullName() {
		return path;
	}

	public String type() {
		return def[1];
	}

	public boolean isArray() {
		return def[2].length() > 0;
	}

	public boolean isStruct() throws FmcException {
		return !isArray() && Engine.ONE.st.structs.containsKey(def[1]);
	}

	public boolean isEmpty() throws FmcException {
		for (String k : c.values.keySet()) {
			if (k.equals(path) || k.startsWith(path + ".") || k.startsWith(path + "[")) {
				return false;
			}
		}
		return true;
	}

	public ContainerElement[] structMembers() throws FmcException {
		return members(c, def[1], path + ".");
	}

	public ContainerElement[] arrayElements() throws FmcException {
		ContainerElement[] r = new ContainerElement[isArray() ? Integer.parseInt(def[2]) : 0];
		for (int i = 0; i < r.length; i++) {
			r[i] = new ContainerElement(c, path + "[" + i + "]", new String[] {def[0], def[1], ""});
		}
		return r;
	}

	public String getString() throws FmcException {
		String v = c.values.get(path);
		if (v == null) {
			throw new FmcException(113, "The member " + path + " has no value");
		}
		return v;
	}

	public int getLong() throws FmcException {
		return (int) Double.parseDouble(getString());
	}

	public double getDouble() throws FmcException {
		return Double.parseDouble(getString());
	}
}
