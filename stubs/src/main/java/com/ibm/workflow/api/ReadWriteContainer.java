/* Stand-in for IBM MQSeries Workflow (com.ibm.workflow.api), written for EPM: a container whose leaves are written; an unknown
 * member gives rc 112. The values are kept by checkIn, forceFinish2, forceRestart2, start2 and
 * createAndStartInstance2. */
package com.ibm.workflow.api;

import java.util.HashMap;

public class ReadWriteContainer extends ReadOnlyContainer {

	ReadWriteContainer(String struct, HashMap<String, String> values) {
		super(struct, values);
	}

	public ReadOnlyContainer asReadOnlyContainer() throws FmcException {
		return new ReadOnlyContainer(struct, values);
	}

	private void set(String name, Object value) throws FmcException {
		String[] def = member(struct, name);
		if (def == null || def[2].length() > 0 || Engine.ONE.st.structs.containsKey(def[1])) {
			throw new FmcException(112, "The container has no member " + name);
		}
		values.put(name, String.valueOf(value));
	}

	public void setString(String qualifiedName, String value) throws FmcException {
		set(qualifiedName, value);
	}

	public void setString2(String qualifiedName, int index, String value) throws FmcException {
		set(qualifiedName + "[" + index + "]", value);
	}

	public void setLong(String qualifiedName, int value) throws FmcException {
		set(qualifiedName, value);
	}

	public void setLong2(String qualifiedName, int index, int value) throws FmcException {
		set(qualifiedName + "[" + index + "]", value);
	}

	public void setDouble(String qualifiedName, double value) throws FmcException {
		set(qualifiedName, value);
	}

	public void setDouble2(String qualifiedName, int index, double value) throws FmcException {
		set(qualifiedName + "[" + index + "]", value);
	}
}
