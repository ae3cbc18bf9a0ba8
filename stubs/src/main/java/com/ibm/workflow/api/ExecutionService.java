/* Stand-in for IBM MQSeries Workflow (com.ibm.workflow.api), written for EPM: a user's session with the workflow server. Logon
 * needs a person of the definition file (no password check). Queries take the filter and sort forms the project
 * builds (see Expr); a user sees the work items he owns or is staff of, an administrator sees all. */
package com.ibm.workflow.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

import com.ibm.workflow.api.PersistentListPackage.TypeOfList;
import com.ibm.workflow.api.ServicePackage.AbsenceIndicator;
import com.ibm.workflow.api.ServicePackage.SessionMode;

public class ExecutionService {
	String user;

	ExecutionService() {
	}

	private void logon(String userID) throws FmcException {
		Engine.ONE.refresh();
		Rec p = Engine.ONE.get(userID, "PE");
		if (p == null) {
			throw new FmcException(Engine.UNKNOWN_USER, "The user " + userID + " is not known");
		}
		user = p.s("userID");
	}

	/**
	 * Besides the password, this stub ignores the session mode and absence indicator, which MQ
	 * Workflow applies to the session and to the user's absence setting.
	 */
	public void logon2(String user, String password, SessionMode mode, AbsenceIndicator absence) throws FmcException {
		logon(user);
	}

	public void logon4(byte[] userIdBytes, SessionMode mode, AbsenceIndicator absence, String userId) throws FmcException {
		logon(userId);
	}

	public void logoff() throws FmcException {
		user = null;
	}

	public boolean isLoggedOn() throws FmcException {
		return user != null;
	}

	/**
	 * This stub ignores the timeout, whereas MQ Workflow uses it as the time limit for its calls
	 * to the server.
	 */
	public void setTimeout(int millis) throws FmcException {
	}

	public void refresh() throws FmcException {
		Engine.ONE.refresh();
	}

	public String userID() throws FmcException {
		return user;
	}

	public Person userSettings() throws FmcException {
		return new Person(this, user);
	}

	public Person persistentPerson(String userID) throws FmcException {
		return new Person(this, userID);
	}

	public ActivityInstance persistentActivityInstance(String oid) throws FmcException {
		return new ActivityInstance(this, oid);
	}

	public ActivityInstanceNotification persistentActivityInstanceNotification(String oid) throws FmcException {
		return new ActivityInstanceNotification(this, oid);
	}

	public ProcessInstance persistentProcessInstance(String oid) throws FmcException {
		return new ProcessInstance(this, oid);
	}

	public ProcessInstanceNotification persistentProcessInstanceNotification(String oid) throws FmcException {
		return new ProcessInstanceNotification(this, oid);
	}

	public ProcessTemplate persistentProcessTemplate(String oid) throws FmcException {
		return new ProcessTemplate(this, oid);
	}

	public WorkItem persistentWorkItem(String oid) throws FmcException {
		return new WorkItem(this, oid);
	}

	public WorkList persistentWorkList(String oid) throws FmcException {
		return new WorkList(this, oid);
	}

	/** The objects of a kind the user may see that pass the filter, sorted by "ATTRIBUTE [ASC|DESC]", at most limit. */
	private List<Rec> query(String kind, String filter, String order, Integer limit) throws FmcException {
		List<Rec> found = new ArrayList<Rec>();
		boolean all = userSettings().isAdministrator();
		for (final Rec r : Engine.ONE.all(kind)) {
			if ((all || ",WI,AN,PN,".indexOf("," + kind + ",") < 0 || user.equalsIgnoreCase(r.s("owner")) || Engine.among(r.s("staff"), user))
					&& Expr.holds(filter, n -> Engine.filterValue(r, n))) {
				found.add(r);
			}
		}
		if (order != null && order.trim().length() > 0) {
			final String[] o = order.trim().split("\\s+");
			final int sign = o.length > 1 && o[1].equalsIgnoreCase("DESC") ? -1 : 1;
			Collections.sort(found, new Comparator<Rec>() {
				public int compare(Rec a, Rec b) {
					return sign * Expr.compare(key(a), key(b));
				}

				private String key(Rec r) {
					return o[0].equals("STATE") ? r.s("state") : String.valueOf(Engine.filterValue(r, o[0]));
				}
			});
		}
		return limit != null && found.size() > limit.intValue() ? found.subList(0, limit.intValue()) : found;
	}

	public ActivityInstance[] queryActivityInstances(String filter, String order, Integer limit) throws FmcException {
		return objects(query("AI", filter, order, limit), new ActivityInstance[0], oid -> new ActivityInstance(this, oid));
	}

	public ProcessInstance[] queryProcessInstances(String filter, String order, Integer limit) throws FmcException {
		return objects(query("PI", filter, order, limit), new ProcessInstance[0], oid -> new ProcessInstance(this, oid));
	}

	public ProcessTemplate[] queryProcessTemplates(String filter, String order, Integer limit) throws FmcException {
		return objects(query("PT", filter, order, limit), new ProcessTemplate[0], oid -> new ProcessTemplate(this, oid));
	}

	public WorkItem[] queryWorkItems(String filter, String order, Integer limit) throws FmcException {
		return objects(query("WI", filter, order, limit), new WorkItem[0], oid -> new WorkItem(this, oid));
	}

	public ActivityInstanceNotification[] queryActivityInstanceNotifications(String filter, String order, Integer limit)
			throws FmcException {
		return objects(query("AN", filter, order, limit), new ActivityInstanceNotification[0],
				oid -> new ActivityInstanceNotification(this, oid));
	}

	public ProcessInstanceNotification[] queryProcessInstanceNotifications(String filter, String order, Integer limit)
			throws FmcException {
		return objects(query("PN", filter, order, limit), new ProcessInstanceNotification[0],
				oid -> new ProcessInstanceNotification(this, oid));
	}

	/** The objects of the records found, as an array of the exact type. */
	static <T> T[] objects(List<Rec> found, T[] none, Function<String, T> make) {
		T[] r = Arrays.copyOf(none, found.size());
		for (int i = 0; i < r.length; i++) {
			r[i] = make.apply(found.get(i).oid);
		}
		return r;
	}

	public ProcessTemplateList[] queryProcessTemplateLists() throws FmcException {
		return new ProcessTemplateList[] {new ProcessTemplateList(this)};
	}

	/** The public work lists and the user's own. */
	public WorkList[] queryWorkLists() throws FmcException {
		List<WorkList> l = new ArrayList<WorkList>();
		for (Rec r : Engine.ONE.all("WL")) {
			if (r.i("type") != TypeOfList.PRIVATE.value() || user.equalsIgnoreCase(r.s("ownerOfList"))) {
				l.add(new WorkList(this, r.oid));
			}
		}
		return l.toArray(new WorkList[l.size()]);
	}

	public WorkList createWorkList(String name, TypeOfList type, String user, String description, String arg5,
			String arg6, Integer threshold) throws FmcException {
		return new WorkList(this, Engine.ONE.createWorkList(name, type.value(), user, description, threshold));
	}
}
