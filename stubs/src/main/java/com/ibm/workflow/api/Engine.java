/* Stand-in for IBM MQSeries Workflow (com.ibm.workflow.api), written for EPM: the one workflow server of a program, behind every
 * ExecutionService. A new server reads its templates, data structures and persons from the XML definition file
 * named by -Dmqwf.definitions. With -Dmqwf.state=<file> the whole state is written to that file after each change
 * and read again on logon, refresh() and before each change, so that separate programs see one workflow server;
 * a state made from another content of the definition file is dropped and the server starts anew. Without it the
 * state lives in memory only. Process instance names are unique. Every activity is manual; there are no blocks,
 * subprocesses or deadlines. In place of deadlines, a notification goes to the user named by notify="USER" of a
 * template (process notification, when the process starts) or of an activity (first activity notification, when it
 * becomes ready). */
package com.ibm.workflow.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

final class Engine {
	/** Return codes of this stand-in's own; the API's own ones callers test are 112, 113, 503 and 802. */
	static final int NOT_FOUND = 1, WRONG_STATE = 2, NOT_AUTHORIZED = 3, UNKNOWN_USER = 4, BAD_EXPRESSION = 5,
			BAD_DEFINITION = 6, BAD_NAME = 7, NOT_UNIQUE = 8;
	static final Engine ONE = new Engine();
	/** Activity states in which the process is not finished yet. */
	private static final String ACTIVE = ",1,2,5,7,8,9,";

	static final class State implements Serializable {
		private static final long serialVersionUID = 1L;
		long seq = System.currentTimeMillis();
		final LinkedHashMap<String, Rec> recs = new LinkedHashMap<String, Rec>();
		final HashMap<String, Rec> persons = new HashMap<String, Rec>();
		/** Data structures: name to members {name, type (STRING, LONG, FLOAT, BINARY or a structure), array length}. */
		final HashMap<String, List<String[]>> structs = new HashMap<String, List<String[]>>();
		/** The definition file's content the state was made from: a changed file starts a new server. */
		int definitions;
	}

	State st;
	private long stamp;

	private Engine() {
	}

	// ---- persistence and definitions

	private static File file() {
		String name = System.getProperty("mqwf.state");
		return name == null || name.length() == 0 ? null : new File(name);
	}

	synchronized void refresh() throws FmcException {
		File f = file();
		try {
			if (f != null && f.exists() && f.lastModified() != stamp) {
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
				try {
					st = (State) in.readObject();
				} finally {
					in.close();
				}
				stamp = f.lastModified();
			}
			if (st == null || st.definitions != definitions()) {
				st = new State();
				define(System.getProperty("mqwf.definitions"));
				st.definitions = definitions();
				save();
			}
		} catch (FmcException e) {
			throw e;
		} catch (Exception e) {
			throw new FmcException(BAD_DEFINITION, "Cannot read the workflow state " + f + ": " + e);
		}
	}

	private void save() throws FmcException {
		File f = file();
		if (f == null) {
			return;
		}
		try {
			File tmp = new File(f.getPath() + ".tmp");
			if (f.getAbsoluteFile().getParentFile() != null) {
				f.getAbsoluteFile().getParentFile().mkdirs();
			}
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp));
			try {
				out.writeObject(st);
			} finally {
				out.close();
			}
			Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
			stamp = f.lastModified();
		} catch (Exception e) {
			throw new FmcException(BAD_DEFINITION, "Cannot write the workflow state " + f + ": " + e);
		}
	}

	private static int definitions() throws Exception {
		String path = System.getProperty("mqwf.definitions");
		return path == null || path.length() == 0 ? 0 : Arrays.hashCode(Files.readAllBytes(new File(path).toPath()));
	}

	/** Reads structures, persons, work lists and templates (with their activities and connectors) from the definition file. */
	private void define(String path) throws Exception {
		if (path == null || path.length() == 0) {
			return;
		}
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getDocumentElement();
		NodeList list = root.getElementsByTagName("structure");
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			List<String[]> members = new ArrayList<String[]>();
			NodeList ms = e.getElementsByTagName("member");
			for (int j = 0; j < ms.getLength(); j++) {
				Element m = (Element) ms.item(j);
				members.add(new String[] {m.getAttribute("name"), m.getAttribute("type"), m.getAttribute("array")});
			}
			st.structs.put(e.getAttribute("name"), members);
		}
		list = root.getElementsByTagName("person");
		for (int i = 0; i < list.getLength(); i++) {
			Rec p = attributes(new Rec("PE", ""), (Element) list.item(i));
			st.persons.put(p.s("userID").toUpperCase(), p);
		}
		list = root.getElementsByTagName("worklist");
		for (int i = 0; i < list.getLength(); i++) {
			Rec l = attributes(new Rec("WL", oid()), (Element) list.item(i));
			st.recs.put(l.oid, l);
		}
		list = root.getElementsByTagName("template");
		for (int i = 0; i < list.getLength(); i++) {
			Rec t = attributes(new Rec("PT", oid()), (Element) list.item(i));
			t.put("creationTime", System.currentTimeMillis());
			t.put("lastModificationTime", System.currentTimeMillis());
			NodeList kids = ((Element) list.item(i)).getElementsByTagName("*");
			for (int j = 0; j < kids.getLength(); j++) {
				Element k = (Element) kids.item(j);
				if (k.getTagName().equals("value")) {
					t.in.put(k.getAttribute("name"), k.getTextContent());
				} else {
					t.kids.add(attributes(new Rec(k.getTagName().equals("connector") ? "CD" : "AD", ""), k));
				}
			}
			st.recs.put(t.oid, t);
		}
	}

	private static Rec attributes(Rec r, Element e) {
		NamedNodeMap at = e.getAttributes();
		for (int i = 0; i < at.getLength(); i++) {
			r.a.put(at.item(i).getNodeName(), at.item(i).getNodeValue());
		}
		return r;
	}

	// ---- lookups

	private String oid() {
		return String.format("%016X", ++st.seq);
	}

	synchronized Rec get(String oid, String kind) {
		Rec r = oid == null || st == null ? null : "PE".equals(kind) ? st.persons.get(oid.toUpperCase()) : st.recs.get(oid);
		return r != null && r.kind.equals(kind) ? r : null;
	}

	/** Whether the server holds an object of this OID, of any kind. */
	synchronized boolean holds(String oid) {
		return oid != null && st != null && (st.recs.containsKey(oid) || st.persons.containsKey(oid.toUpperCase()));
	}

	private Rec must(String oid, String kind) throws FmcException {
		Rec r = get(oid, kind);
		if (r == null) {
			throw new FmcException(NOT_FOUND, "The object " + oid + " does not exist");
		}
		return r;
	}

	synchronized List<Rec> persons() {
		return new ArrayList<Rec>(st.persons.values());
	}

	synchronized List<Rec> all(String kind) {
		List<Rec> l = new ArrayList<Rec>();
		for (Rec r : st.recs.values()) {
			if (r.kind.equals(kind)) {
				l.add(r);
			}
		}
		return l;
	}

	List<Rec> acts(Rec p) {
		List<Rec> l = new ArrayList<Rec>();
		for (String oid : p.s("acts").split(",")) {
			if (st.recs.containsKey(oid)) {
				l.add(st.recs.get(oid));
			}
		}
		return l;
	}

	Rec act(Rec p, String name) {
		for (Rec a : acts(p)) {
			if (a.s("name").equals(name)) {
				return a;
			}
		}
		return null;
	}

	private List<Rec> items(Rec ai) {
		List<Rec> l = new ArrayList<Rec>();
		for (Rec r : all("WI")) {
			if (r.s("activity").equals(ai.oid)) {
				l.add(r);
			}
		}
		return l;
	}

	private static void expect(Rec r, String what, String states) throws FmcException {
		if (("," + states + ",").indexOf("," + r.s("state") + ",") < 0) {
			throw new FmcException(WRONG_STATE, "The " + what + " " + r.s("name") + " is in state " + r.s("state"));
		}
	}

	static boolean among(String list, String user) {
		for (String s : list.split(",")) {
			if (s.trim().length() > 0 && s.trim().equalsIgnoreCase(user)) {
				return true;
			}
		}
		return false;
	}

	/** The value of a member in a container, "" when it has none, null when the container has no such member. */
	static Function<String, String> members(final String struct, final Map<String, String> values) {
		return new Function<String, String>() {
			public String apply(String name) {
				return Container.member(struct, name) == null ? null : values.containsKey(name) ? values.get(name) : "";
			}
		};
	}

	private static final String[][] FILTER_NAMES = {{"NAME", "name"}, {"DESCRIPTION", "description"},
		{"CATEGORY", "category"}, {"PROCESS_CATEGORY", "category"}, {"PROCESS_NAME", "processInstanceName"},
		{"PRIORITY", "priority"}, {"PARENT_PROCESS_NAME", "parentName"}, {"TOP_LEVEL_PROCESS_NAME", "topLevelName"},
		{"PROCESS_TEMPLATE_NAME", "processTemplateName"}, {"OWNER", "owner"}, {"ADMINISTRATOR", "processAdmin"},
		{"START_TIME", "startTime"}, {"LAST_MODIFICATION_TIME", "lastModificationTime"}};

	/** The value of a filter attribute (NAME, STATE, OWNER, ...) of an object, null for an unknown attribute. */
	static String filterValue(Rec r, String name) {
		if (name.equals("STATE")) {
			int s = state(r);
			return r.kind.equals("PI") ? ProcessInstancePackage.ExecutionState.values()[s].name() : r.kind.equals("AI")
					? ActivityInstancePackage.ExecutionState.values()[s].name() : ItemPackage.ExecutionState.values()[s].name();
		}
		if (name.equals("TYPE")) {
			return kind(r).name() + "_ACTIVITY";
		}
		for (String[] n : FILTER_NAMES) {
			if (n[0].equals(name)) {
				String v = r.s(n[1]);
				return name.endsWith("_TIME") && v.length() > 0
						? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(v)) : name.startsWith("OWNER")
						|| name.startsWith("ADMIN") ? v.toUpperCase() : v;
			}
		}
		return null;
	}

	/** The state as callers see it: ready items and activities of a suspended process are suspended. */
	static int state(Rec r) {
		int s = r.i("state");
		Rec p = r.kind.equals("PI") ? null : ONE.get(r.s("process"), "PI");
		return s == 1 && p != null && p.i("state") == 5 ? 5 : s;
	}

	static ActivityInstancePackage.Type kind(Rec r) {
		return r.s("kind").length() == 0 ? ActivityInstancePackage.Type.PROGRAM : ActivityInstancePackage.Type.valueOf(r.s("kind"));
	}

	// ---- process instances

	synchronized String create(String tOid, String name, String user, Map<String, String> in, boolean start)
			throws FmcException {
		refresh();
		Rec t = must(tOid, "PT");
		if (name == null || name.trim().length() == 0) {
			throw new FmcException(BAD_NAME, "The process instance name is blank");
		}
		for (Rec o : all("PI")) {
			if (o.s("name").equals(name)) {
				throw new FmcException(NOT_UNIQUE, "A process instance named " + name + " exists already");
			}
		}
		Rec p = new Rec("PI", oid());
		for (String k : new String[] {"category", "description", "documentation", "processAdmin", "organizationName",
			"roleName", "inContainerName", "outContainerName", "auditMode", "notify"}) {
			p.a.put(k, t.s(k));
		}
		p.put("name", name);
		p.put("topLevelName", name);
		p.put("processTemplateName", t.s("name"));
		p.put("creator", user);
		p.put("state", 1);
		p.put("creationTime", System.currentTimeMillis());
		p.in.putAll(in == null ? t.in : in);
		st.recs.put(p.oid, p);
		StringBuilder acts = new StringBuilder();
		for (Rec d : t.kids) {
			if (d.kind.equals("CD")) {
				p.kids.add(d);
			} else {
				Rec a = new Rec("AI", oid());
				a.a.putAll(d.a);
				for (String k : new String[] {"category", "processAdmin"}) {
					a.a.put(k, p.s(k));
				}
				a.put("process", p.oid);
				a.put("processInstanceName", name);
				a.put("state", 6);
				st.recs.put(a.oid, a);
				acts.append(a.oid).append(',');
			}
		}
		p.put("acts", acts);
		if (start) {
			start(p, user);
		}
		save();
		return p.oid;
	}

	synchronized void start(String pOid, String user, Map<String, String> in) throws FmcException {
		refresh();
		Rec p = must(pOid, "PI");
		expect(p, "process", "1");
		if (in != null) {
			p.in = new HashMap<String, String>(in);
		}
		start(p, user);
		save();
	}

	private void start(Rec p, String user) throws FmcException {
		p.put("state", 2);
		p.put("starter", user);
		p.put("startTime", System.currentTimeMillis());
		notify(p, "PN", p);
		for (Rec a : acts(p)) {
			boolean first = true;
			for (Rec c : p.kids) {
				first &= !c.s("to").equals(a.s("name"));
			}
			if (first) {
				activate(p, a);
			}
		}
		finishIfDone(p, p.in);
	}

	synchronized void suspend(String pOid, Calendar until) throws FmcException {
		refresh();
		Rec p = must(pOid, "PI");
		expect(p, "process", "2");
		if (until != null && !until.after(Calendar.getInstance())) {
			throw new FmcException(802, "The suspension date is not in the future");
		}
		p.put("state", 5);
		p.put("suspensionTime", System.currentTimeMillis());
		if (until != null) {
			p.put("suspensionExpirationTime", until.getTimeInMillis());
		}
		save();
	}

	synchronized void resume(String pOid) throws FmcException {
		refresh();
		Rec p = must(pOid, "PI");
		expect(p, "process", "5");
		p.put("state", 2);
		p.a.remove("suspensionExpirationTime");
		save();
	}

	synchronized void terminate(String pOid) throws FmcException {
		refresh();
		Rec p = must(pOid, "PI");
		expect(p, "process", "2,5,7");
		p.put("state", 4);
		p.put("endTime", System.currentTimeMillis());
		for (Rec a : acts(p)) {
			if (ACTIVE.indexOf("," + a.s("state") + ",") >= 0) {
				a.put("state", 4);
				for (Rec w : items(a)) {
					w.put("state", 4);
				}
			}
		}
		save();
	}

	/** Deletes a template, a work list or a process instance (with its activities and work items). */
	synchronized void delete(String oid) throws FmcException {
		refresh();
		Rec r = st.recs.get(oid);
		if (r != null && r.kind.equals("PI")) {
			expect(r, "process", "1,3,4");
			for (Rec a : acts(r)) {
				for (Rec w : items(a)) {
					st.recs.remove(w.oid);
				}
				st.recs.remove(a.oid);
			}
			st.recs.values().removeIf(n -> (n.kind.equals("AN") || n.kind.equals("PN")) && n.s("process").equals(oid));
		}
		st.recs.remove(oid);
		save();
	}

	synchronized void set(String oid, String kind, String key, String value) throws FmcException {
		refresh();
		must(oid, kind).a.put(key, value);
		save();
	}

	synchronized String createWorkList(String name, int type, String user, String description, Integer threshold)
			throws FmcException {
		refresh();
		Rec l = new Rec("WL", oid());
		l.put("name", name);
		l.put("type", type);
		l.put("ownerOfList", user);
		l.put("description", description);
		if (threshold != null) {
			l.put("threshold", threshold);
		}
		st.recs.put(l.oid, l);
		save();
		return l.oid;
	}

	// ---- activities and work items

	/** An activity becomes ready: its input is the process input and its predecessors' output, and one work item
	 * for its staff (owned by the first of them) is put on the work lists. */
	private void activate(Rec p, Rec a) {
		a.in = new HashMap<String, String>(p.in);
		for (Rec c : p.kids) {
			if (c.s("to").equals(a.s("name"))) {
				a.in.putAll(act(p, c.s("from")).out);
			}
		}
		a.in.remove("_RC");
		a.out = new HashMap<String, String>(a.in);
		a.put("state", 1);
		newItem(p, a);
		notify(p, "AN", a);
	}

	/** A notification (AN about an activity, PN about the process) for the user its definition names in notify. */
	private void notify(Rec p, String kind, Rec about) {
		String user = about.s("notify");
		if (user.length() > 0) {
			Rec n = new Rec(kind, oid());
			n.a.putAll(about.a);
			n.put("activity", kind.equals("AN") ? about.oid : "");
			n.put("process", p.oid);
			n.put("processInstanceName", p.s("name"));
			n.put("owner", user);
			n.put("staff", user);
			n.put("state", 1);
			n.put("receivedAs", 1);
			n.put("firstNotificationTime", System.currentTimeMillis());
			st.recs.put(n.oid, n);
		}
	}

	private void newItem(Rec p, Rec a) {
		Rec w = new Rec("WI", oid());
		w.a.putAll(a.a);
		w.put("activity", a.oid);
		w.put("owner", a.s("staff").length() > 0 ? a.s("staff").split(",")[0].trim() : p.s("processAdmin"));
		w.put("receivedAs", 1);
		w.put("creationTime", System.currentTimeMillis());
		st.recs.put(w.oid, w);
	}

	synchronized void checkOut(String wOid, String user) throws FmcException {
		refresh();
		Rec w = must(wOid, "WI");
		Rec a = must(w.s("activity"), "AI");
		expect(must(w.s("process"), "PI"), "process", "2");
		expect(w, "work item", "1");
		if (!among(w.s("staff"), user) && !user.equalsIgnoreCase(w.s("owner"))) {
			throw new FmcException(NOT_AUTHORIZED, user + " is not in the staff of " + w.s("name"));
		}
		for (Rec r : new Rec[] {w, a}) {
			r.put("state", 7);
			r.put("owner", user);
		}
		a.put("starter", user);
		a.put("startTime", System.currentTimeMillis());
		save();
	}

	/** Starts a work item without check-out (item and activity running). */
	synchronized void startItem(String wOid) throws FmcException {
		refresh();
		Rec w = must(wOid, "WI");
		expect(w, "work item", "1");
		w.put("state", 2);
		must(w.s("activity"), "AI").put("state", 2);
		save();
	}

	synchronized void cancelCheckOut(String wOid) throws FmcException {
		refresh();
		Rec w = must(wOid, "WI");
		expect(w, "work item", "7");
		w.put("state", 1);
		must(w.s("activity"), "AI").put("state", 1);
		save();
	}

	/** Check-in: the activity finishes when its exit condition holds on the output, else it is ready again. */
	synchronized void checkIn(String wOid, Map<String, String> out) throws FmcException {
		refresh();
		Rec w = must(wOid, "WI");
		Rec a = must(w.s("activity"), "AI");
		expect(w, "work item", "2,6,7,8");
		a.out = new HashMap<String, String>(out);
		if (Expr.holds(a.s("exitCondition"), members(a.s("outContainerName"), a.out))) {
			finish(a, 3);
		} else {
			w.put("state", 1);
			a.put("state", 1);
		}
		save();
	}

	synchronized void forceFinish(String aOid, Map<String, String> out) throws FmcException {
		refresh();
		Rec a = must(aOid, "AI");
		expect(a, "activity", "1,2,4,7,8,9,14");
		if (out != null) {
			a.out = new HashMap<String, String>(out);
		}
		finish(a, 11);
		save();
	}

	synchronized void forceRestart(String aOid, Map<String, String> out) throws FmcException {
		refresh();
		Rec a = must(aOid, "AI");
		expect(a, "activity", "1,2,4,7,8,9,14");
		if (out != null) {
			a.out = new HashMap<String, String>(out);
		}
		a.put("state", 1);
		List<Rec> ws = items(a);
		for (Rec w : ws) {
			w.put("state", 1);
		}
		if (ws.isEmpty()) {
			newItem(must(a.s("process"), "PI"), a);
		}
		save();
	}

	synchronized void transfer(String iOid, String kind, String user) throws FmcException {
		refresh();
		Rec w = must(iOid, kind);
		if (get(user, "PE") == null) {
			throw new FmcException(UNKNOWN_USER, "The user " + user + " is not known");
		}
		w.put("owner", user);
		w.put("receivedAs", 5);
		w.put("staff", user);
		save();
	}

	/** The activity ends in the given state; its work items go; navigation goes on along its connectors. */
	private void finish(Rec a, int state) throws FmcException {
		a.put("state", state);
		a.put("endTime", System.currentTimeMillis());
		for (Rec w : items(a)) {
			st.recs.remove(w.oid);
		}
		Rec p = must(a.s("process"), "PI");
		if (p.i("state") == 2 || p.i("state") == 5) {
			leave(p, a, true);
			finishIfDone(p, a.out);
		}
	}

	/** Evaluates the connectors leaving an activity (all false on a dead path) and reaches their targets. */
	private void leave(Rec p, Rec a, boolean alive) throws FmcException {
		boolean any = false;
		for (int pass = 0; pass < 2; pass++) {
			for (int i = 0; i < p.kids.size(); i++) {
				Rec c = p.kids.get(i);
				boolean otherwise = Boolean.parseBoolean(c.s("otherwise"));
				if (c.s("from").equals(a.s("name")) && otherwise == (pass == 1)) {
					boolean t = alive && (otherwise ? !any
							: Expr.holds(c.s("transitionCondition"), members(a.s("outContainerName"), a.out)));
					p.put("conn." + i, t ? 1 : 2);
					any |= t;
				}
			}
		}
		for (Rec c : p.kids) {
			if (c.s("from").equals(a.s("name"))) {
				reach(p, act(p, c.s("to")));
			}
		}
	}

	/** A target becomes ready once all its incoming connectors are evaluated and one is true, else it is skipped. */
	private void reach(Rec p, Rec t) throws FmcException {
		if (t == null || t.i("state") != 6) {
			return;
		}
		boolean any = false;
		for (int i = 0; i < p.kids.size(); i++) {
			if (p.kids.get(i).s("to").equals(t.s("name"))) {
				if (p.i("conn." + i) == 0) {
					return;
				}
				any |= p.i("conn." + i) == 1;
			}
		}
		if (any) {
			activate(p, t);
		} else {
			t.put("state", 12);
			leave(p, t, false);
		}
	}

	private void finishIfDone(Rec p, Map<String, String> out) {
		for (Rec a : acts(p)) {
			if (ACTIVE.indexOf("," + a.s("state") + ",") >= 0) {
				return;
			}
		}
		p.put("state", 3);
		p.put("endTime", System.currentTimeMillis());
		p.out = new HashMap<String, String>(out);
	}
}
