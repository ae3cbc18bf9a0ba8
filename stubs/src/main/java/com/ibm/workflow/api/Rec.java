/* Stand-in for IBM MQSeries Workflow (com.ibm.workflow.api), written for EPM: one stored object of the engine (template, process,
 * activity, work item, work list or person). Its attributes are kept under the names of the API accessors that
 * read them (description, processAdmin, ...); times as milliseconds, states as API values, lists comma-separated. */
package com.ibm.workflow.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

final class Rec implements Serializable {
	private static final long serialVersionUID = 1L;
	final String kind;
	final String oid;
	final HashMap<String, String> a = new HashMap<String, String>();
	/** Container values by qualified leaf name (a.b, a.b[2]): in and out. */
	HashMap<String, String> in = new HashMap<String, String>();
	HashMap<String, String> out = new HashMap<String, String>();
	/** Of a template or process: the activity and connector definitions. */
	final ArrayList<Rec> kids = new ArrayList<Rec>();

	Rec(String kind, String oid) {
		this.kind = kind;
		this.oid = oid;
	}

	String s(String key) {
		String v = a.get(key);
		return v == null ? "" : v;
	}

	int i(String key) {
		String v = a.get(key);
		return v == null || v.length() == 0 ? 0 : Integer.parseInt(v);
	}

	void put(String key, Object value) {
		a.put(key, String.valueOf(value));
	}
}
