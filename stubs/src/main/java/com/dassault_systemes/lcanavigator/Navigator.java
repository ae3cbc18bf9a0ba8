/* Stand-in for ENOVIA LCA Navigator (Dassault Systemes), written for EPM: an example of the host program that loads
 * the EPM plug-in. It does the host's part only and holds no project logic: it reaches the plug-in by class names, as
 * the host does, through the host types (ENOVBaseDataResolutionObject, ENOVIQuery, LCABaseCommand, the controller
 * bases, CATDocumentManager.stack, IDCardTabRendererIF, LCACommandRulePredicate, CATServlet). */
package com.dassault_systemes.lcanavigator;

import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBuilder;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATToolbar;
import com.dassault_systemes.catjdialog.CATToolbarCommandNotification;
import com.dassault_systemes.catjsystem.CATServletRequest;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVAuthenticationFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVQueryFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIQuery;
import com.dassault_systemes.pprjnavigatorcommonui.pprncuicomponents.search.criteria.model.PPRCriteriaTableModel;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRObjectContext;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRRuleContext;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.view.IDCardTabRendererIF;
import com.ds.lcajappbase.lcajappbase.rules.LCACommandRulePredicate;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Navigator: logs a user on, then does the steps of its command line in order, printing the objects found, the
 * status messages and the dialogs opened. Run it from the repository root:
 * <pre>
 * ./run.sh com.dassault_systemes.lcanavigator.Navigator -u USER [-p PASSWORD] step...
 *   list WEBTYPE [attr=value...]        lists the objects of a web type (GWFTemplate, GWFProcessInstance, GWFWorkItem,
 *                                       GWFActivityInstance, GWFWorkList, ...) through the plug-in's query, one line each:
 *                                       UUID | name | state | a few attributes; no criteria lists name=*; * is a wildcard
 *   search WEBTYPE [template=T] [attr=value...]
 *                                       searches through the advanced process search form (EPMAdvancedProcessSearch.XMLDlg):
 *                                       the form is opened, its template chosen, the conditions put in its table, then run
 *                                       as a list; a value may start with an operator: state=RUNNING, name=<>DR000001
 *   run COMMAND WEBTYPE [OBJECT]        selects the object and runs ca.quavivex.command.COMMAND.WEBTYPE on it; a dialog the
 *                                       command stacks opens: its controller (from DLG_PATH/NAME.XMLDlg) is made with its widgets,
 *                                       onCreate then onDocumentChanged called; the host's own dialog lcaIDCardOpen shows the
 *                                       object's ID card
 *   set widget=value...                 fills widgets of the open dialog (the controller's fields): the text of a text field, the
 *                                       item of a combo box, true/false of a check box, yyyy-MM-dd of a date, keys a,b of a table
 *   press BUTTON                        calls BUTTON (onOK, onSave, onApply, onCancel, ...) of the open dialog, then opens the
 *                                       dialog then on top of the stack, if another; a BUTTON the controller lacks is a command
 *                                       of the dialog's toolbar (GetRes of a search form), passed to onToolbarCommandNotification
 *   show                                prints the widgets of the open dialog (the HTML of those writing their own)
 *   tab CLASS WEBTYPE [OBJECT]          opens an ID card tab (an IDCardTabRendererIF) on the object
 *   rule CLASS WEBTYPE [OBJECT]         evaluates a command rule (LCACommandRulePredicate) on the object
 *   servlet CLASS QUERY                 calls a servlet's request(QUERY, session, request), printing its answer
 *   relation CLASS.METHOD WEBTYPE [OBJECT]  expands a relation of the object as the host's ID card does: calls the
 *                                       plug-in's METHOD(ENOVIDataObject, ENOVILogonToken), listing what it gives
 *   choose [TYPE attr=value...]         the host's object chooser: the objects of the LCA data of that type matching the
 *                                       criteria (without a type, the objects listed last) become the data of the next press
 *   open DIALOG WEBTYPE OBJECT [a=b;/c=d]
 *                                       opens a dialog of the host's own commands on the object, with its parameters, as
 *                                       the host does when the plug-in supplies its controller (epmTaskOwnerTransfer)
 * OBJECT is a UUID, a name, or attr=value criteria (the first object found); without it, the first object listed last;
 * a last '*' selects all the objects found (all of the web type after no criteria), for the commands on several objects.
 * The criteria are the search attributes of epm/core/search (name, state, templateName, process, owner, ...); states are
 * written as MQ Workflow's (READY, RUNNING, SUSPENDED, ...). A step that fails ends the run with exit code 1.
 * </pre>
 * Example: {@code -u ADMIN list GWFProcessInstance name=DR* run galsuspend GWFProcessInstance DR000001 press onOK}
 */
public class Navigator {
	private static final List<String> STEPS = Arrays.asList("list", "search", "run", "open", "set", "press", "show", "tab", "rule", "servlet",
			"relation", "choose");
	private static final String PLUGIN = "ca.quavivex.";

	/** The session of the user logged on. */
	public final CATSession session;
	/** The objects of the last list or selection. */
	public ENOVIDataObject[] listed = new ENOVIDataObject[0];
	/** The objects chosen for the next pressed button (its data), or null. */
	public ENOVIDataObject[] chosen;
	/** The controller of the open dialog, and the dialog's root widget. */
	public Object controller;
	public CATDialog dialog;
	private CATDocumentManager.Document opened;

	/** Logs the user on: the user must be a Person of the LCA data; null where the logon is refused. */
	public static Navigator logon(String user, String password) throws Exception {
		ENOVILogonToken token = ENOVAuthenticationFactory.getAuthenticationEngine().simpleAuthenticate(user, password, null);
		if (token == null) {
			System.out.println("[ERROR] Logon refused for " + user);
			return null;
		}
		return new Navigator(new CATSession(token));
	}

	Navigator(CATSession session) throws Exception {
		this.session = session;
		CATDocumentManager.stack.clear();
		Class.forName(PLUGIN + "drivers.GalDataResolutionObject").getConstructor(ENOVILogonToken.class).newInstance(session.getLogonToken());
	}

	public static void main(String[] args) throws Exception {
		String user = null;
		String password = null;
		int i = 0;
		for (; i + 1 < args.length && args[i].startsWith("-"); i += 2) {
			if ("-u".equals(args[i])) {
				user = args[i + 1];
			} else if ("-p".equals(args[i])) {
				password = args[i + 1];
			}
		}
		Navigator nav = user == null ? null : logon(user, password);
		if (nav == null) {
			System.err.println("Usage: Navigator -u USER [-p PASSWORD] step... (see the class comment)");
			System.exit(2);
		}
		while (i < args.length) {
			int end = i + 1;
			while (end < args.length && !STEPS.contains(args[end])) {
				end++;
			}
			try {
				nav.step(args[i], Arrays.copyOfRange(args, i + 1, end));
			} catch (Exception e) {
				System.out.println("[ERROR] " + args[i] + " failed: " + (e instanceof ClassNotFoundException ? "no class " + e.getMessage() : e.toString()));
				System.exit(1);
			}
			i = end;
		}
		System.exit(0);
	}

	/** Does one step of the command line with its arguments. */
	public void step(String step, String[] a) throws Exception {
		if ("list".equals(step)) {
			list(a[0], Arrays.copyOfRange(a, 1, a.length));
		} else if ("search".equals(step)) {
			search(a[0], Arrays.copyOfRange(a, 1, a.length));
		} else if ("run".equals(step)) {
			run(a[0], a[1], Arrays.copyOfRange(a, 2, a.length));
		} else if ("open".equals(step)) {
			ENOVIDataObject o = select(a[1], new String[] { a[2] });
			CATDocumentManager.push(a[0], a.length > 3 ? a[3] : null, "single", o == null ? null : o.getObjectUUID());
			openStacked();
		} else if ("set".equals(step)) {
			for (String s : a) {
				set(s.substring(0, s.indexOf('=')), s.substring(s.indexOf('=') + 1));
			}
		} else if ("press".equals(step)) {
			press(a[0]);
		} else if ("show".equals(step)) {
			show(dialog, "");
		} else if ("tab".equals(step)) {
			ENOVIDataObject o = select(a[1], Arrays.copyOfRange(a, 2, a.length));
			IDCardTabRendererIF tab = (IDCardTabRendererIF) Class.forName(a[0]).newInstance();
			tab.setDataObject(o);
			open(tab, a[0].substring(a[0].lastIndexOf('.') + 1));
		} else if ("rule".equals(step)) {
			ENOVIDataObject o = select(a[1], Arrays.copyOfRange(a, 2, a.length));
			LCACommandRulePredicate rule = (LCACommandRulePredicate) Class.forName(a[0]).newInstance();
			System.out.println("rule " + a[0] + ": " + rule.evaluate(o, new PPRRuleContext(), new PPRObjectContext()));
		} else if ("servlet".equals(step)) {
			Object servlet = Class.forName(a[0]).newInstance();
			CATServletRequest request = new CATServletRequest(System.out);
			servlet.getClass().getMethod("request", String.class, CATSession.class, CATServletRequest.class)
					.invoke(servlet, a.length > 1 ? a[1] : "", session, request);
			request.getWriter().flush();
			System.out.println("servlet headers " + request.headers + (request.redirect == null ? "" : " redirect " + request.redirect));
		} else if ("relation".equals(step)) {
			ENOVIDataObject o = select(a[1], Arrays.copyOfRange(a, 2, a.length));
			Class<?> c = Class.forName(a[0].substring(0, a[0].lastIndexOf('.')));
			Method m = c.getMethod(a[0].substring(a[0].lastIndexOf('.') + 1), ENOVIDataObject.class, ENOVILogonToken.class);
			ENOVIDataObject[] found = (ENOVIDataObject[]) m.invoke(Modifier.isStatic(m.getModifiers()) ? null : c.newInstance(), o,
					session.getLogonToken());
			listed = found == null ? new ENOVIDataObject[0] : found;
			System.out.println(listed.length + " " + a[0] + " found");
			for (ENOVIDataObject r : listed) {
				System.out.println(line(r));
			}
		} else if ("choose".equals(step)) {
			Map<String, String> criteria = new HashMap<String, String>();
			for (int j = 1; j < a.length; j++) {
				criteria.put(a[j].substring(0, a[j].indexOf('=')), a[j].substring(a[j].indexOf('=') + 1));
			}
			chosen = a.length == 0 ? listed : ENOVQueryFactory.query(a[0], criteria, true).toArray(new ENOVIDataObject[0]);
			for (ENOVIDataObject o : chosen) {
				System.out.println("chosen " + o.getObjectType() + " " + o.getObjectUUID() + " " + o.getObjectName());
			}
		} else {
			throw new IllegalArgumentException("Unknown step " + step);
		}
	}

	/** Lists the objects of a web type matching the criteria (attr=value) through the plug-in's query. */
	public ENOVIDataObject[] list(String webType, String[] criteria) throws Exception {
		ENOVIQuery query = (ENOVIQuery) Class.forName(PLUGIN + "workflow.GalQuery").getConstructor(ENOVILogonToken.class)
				.newInstance(session.getLogonToken());
		Class<?> c = query.getClass();
		c.getMethod("initialize", String.class).invoke(query, webType);
		Method add = c.getMethod("addCriteria", String.class, String.class, int.class);
		for (String s : criteria.length == 0 ? new String[] { "name=*" } : criteria) {
			add.invoke(query, s.substring(0, s.indexOf('=')), s.substring(s.indexOf('=') + 1), 0);
		}
		ENOVIDataObject[] found = query.getQueryResults();
		listed = found == null ? new ENOVIDataObject[0] : found;
		System.out.println(listed.length + " " + webType + " found");
		for (ENOVIDataObject o : listed) {
			System.out.println(line(o));
		}
		return listed;
	}

	/** One line of an object: UUID | name | state | a few attributes. */
	public static String line(ENOVIDataObject o) {
		StringBuilder line = new StringBuilder(o.getObjectUUID() + " | " + o.getObjectName() + " | " + o.getAttrString("state"));
		for (String attr : new String[] { "templateName", "process", "owner", "receivedAs", "gwftype", "objectUUID", "operation", "description" }) {
			if (o.getAttrString(attr) != null) {
				line.append(" | ").append(attr).append('=').append(o.getAttrString(attr));
			}
		}
		return line.toString();
	}

	/** Searches through the advanced search form: template=T chooses the form's template, the other criteria are its
	 * conditions; the host then runs the form's conditions as a query. */
	public ENOVIDataObject[] search(String webType, String[] criteria) throws Exception {
		openDialog("EPMAdvancedProcessSearch");
		controller.getClass().getMethod("onAfterInitAdaptersOK", String[].class).invoke(controller, (Object) new String[] { "ENOVIA" });
		PPRCriteriaTableModel table = (PPRCriteriaTableModel) controller.getClass().getMethod("getTableModel").invoke(controller);
		for (String c : criteria) {
			String name = c.substring(0, c.indexOf('='));
			String value = c.substring(c.indexOf('=') + 1);
			if ("template".equals(name)) {
				set("_cbTemplates", value);
				controller.getClass().getMethod("onTemplateChanged", CATDialog.class, CATNotification.class, Object.class)
						.invoke(controller, dialog.find("_cbTemplates"), new CATNotification(), null);
			} else {
				table.addCondition(name, value.indexOf('*') < 0 ? "EQ" : "LIKE", value);
			}
		}
		PPRCriteria conditions = table.getCriteria();
		List<String> run = new ArrayList<String>();
		for (int i = 0; i < conditions.getNumConditions(); i++) {
			run.add(conditions.getConditionAttributeAt(i) + "=" + conditions.getConditionAt(i).getOperand());
		}
		return list(webType, run.toArray(new String[run.size()]));
	}

	/** The object given by UUID, name or criteria (or the first listed last), made the session's selection. */
	public ENOVIDataObject select(String webType, String[] target) throws Exception {
		boolean all = target.length > 0 && "*".equals(target[target.length - 1]);
		if (all && target.length > 1) {
			target = Arrays.copyOf(target, target.length - 1);
		}
		ENOVIDataObject o = null;
		if (target.length == 1 && target[0].indexOf('=') < 0) {
			o = LCAJDialogUtils.getDataObject(session, target[0]);
			target = o == null ? new String[] { "name=" + target[0] } : new String[0];
		}
		if (target.length > 0) {
			ENOVIDataObject[] found = list(webType, target);
			o = found.length == 0 ? null : found[0];
		} else if (o == null && listed.length > 0) {
			o = listed[0];
		}
		session.setSelectedObjects(all ? listed : o == null ? new ENOVIDataObject[0] : new ENOVIDataObject[] { o });
		System.out.println("selected " + (all ? listed.length + " objects" : o == null ? "nothing" : o.getObjectUUID() + " " + o.getObjectName()));
		return o;
	}

	/** Runs a command on the selected object, as the host maps it: class ca.quavivex.command.COMMAND.WEBTYPE; gives the
	 * object shown after it (the updated one where the command raised it). */
	public ENOVIDataObject run(String command, String webType, String[] target) throws Exception {
		ENOVIDataObject o = select(webType, target);
		LCABaseCommand cmd = (LCABaseCommand) Class.forName(PLUGIN + "command." + command + "." + webType).newInstance();
		cmd.execute(session);
		ENOVIDataObject[] shown = session.getSelectedObjects();
		if (shown.length > 0 && shown[0] != o && shown[0] != null) {
			System.out.println("updated " + line(shown[0]));
		}
		openStacked();
		return shown.length > 0 ? shown[0] : null;
	}

	/** Opens the dialog on top of the document stack, if it is not the open one. */
	void openStacked() throws Exception {
		CATDocumentManager.Document top = CATDocumentManager.top();
		if (top == opened) {
			return;
		}
		if (opened != null && !CATDocumentManager.stack.contains(opened)) {
			System.out.println("closed " + opened.name);
		}
		opened = top;
		controller = null;
		dialog = null;
		if (top == null) {
			return;
		}
		System.out.println("stacked " + top);
		if ("lcaIDCardOpen".equals(top.name)) {
			idCard(LCAJDialogUtils.getDataObject(session, top.parameters.substring(top.parameters.indexOf('=') + 1)));
			return;
		}
		File file = CATDialogBuilder.file(top.name);
		if (!file.exists()) {
			System.out.println("no dialog file " + file);
			return;
		}
		openDialog(top.name);
		if (hasCallback("onDocumentChanged")) {
			call("onDocumentChanged", new CATNotification(), null);
		}
	}

	/** Opens a dialog: its controller is named by DLG_PATH/NAME.XMLDlg, which lists the items of its combo boxes. */
	void openDialog(String name) throws Exception {
		CATDialog root = new CATDialog(null, name);
		opened(CATDialogBuilder.build(name, root), root);
	}

	/** Shows the host's ID card of an object: its attributes. */
	public void idCard(ENOVIDataObject o) {
		System.out.println("ID card of " + (o == null ? "an unknown object" : o.getObjectType() + " " + line(o)));
		for (Enumeration<?> e = o == null ? null : o.getAttributes(); e != null && e.hasMoreElements();) {
			ENOVIAttribute a = (ENOVIAttribute) e.nextElement();
			System.out.println("  " + a.getName() + " = " + o.getAttrString(a));
		}
	}

	/** Makes the widgets the controller declares (its null fields of widget types) and calls its onCreate. */
	void open(Object ctrl, String name) throws Exception {
		CATDialog root = new CATDialog(null, name);
		CATDialogBuilder.makeWidgets(ctrl, root, null);
		opened(ctrl, root);
	}

	private void opened(Object ctrl, CATDialog root) throws Exception {
		controller = ctrl;
		dialog = root;
		System.out.println("open " + root.name + " (" + ctrl.getClass().getName() + ")");
		if (hasCallback("onCreate")) {
			call("onCreate", new CATNotification(), null);
		}
	}

	/** Fills a widget of the open dialog: a field of the controller, or a widget of that name in the dialog. */
	public void set(String name, String value) throws Exception {
		CATDialog w = dialog.find(name);
		for (Class<?> c = controller.getClass(); w == null && c != Object.class; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				w = (CATDialog) f.get(controller);
			} catch (NoSuchFieldException e) {
				// in a superclass
			}
		}
		if (w == null) {
			throw new IllegalArgumentException("No widget " + name + " in " + dialog.name);
		}
		for (String[] setter : new String[][] { { "setText", "" }, { "setSelection", "" }, { "setState", "b" }, { "setDate", "d" },
				{ "setSelectedKeys", "k" } }) {
			for (Method m : w.getClass().getMethods()) {
				if (m.getName().equals(setter[0]) && m.getParameterTypes().length == 1
						&& (m.getParameterTypes()[0] == String.class || setter[1].length() > 0)) {
					Object arg = "b".equals(setter[1]) ? (Object) Boolean.valueOf(value)
							: "k".equals(setter[1]) ? (Object) value.split(",")
							: "d".equals(setter[1]) ? new com.dassault_systemes.catjsystem.CATDate(new java.text.SimpleDateFormat("yyyy-MM-dd").parse(value))
							: value;
					m.invoke(w, arg);
					return;
				}
			}
		}
		throw new IllegalArgumentException("Cannot fill " + name);
	}

	/** Presses a button of the open dialog: calls the controller's callback of that name; a command of the dialog's
	 * toolbar (an access dialog's GetRes) goes to its onToolbarCommandNotification with the toolbar's model. */
	public void press(String button) throws Exception {
		if (controller == null) {
			throw new IllegalStateException("No dialog is open");
		}
		if (!hasCallback(button) && dialog.find("toolbar") instanceof CATToolbar) {
			call("onToolbarCommandNotification", new CATToolbarCommandNotification(button), ((CATToolbar) dialog.find("toolbar")).model);
		} else {
			call(button, new CATNotification(), chosen);
		}
		chosen = null;
		openStacked();
	}

	private boolean hasCallback(String callback) {
		try {
			controller.getClass().getMethod(callback, CATDialog.class, CATNotification.class, Object.class);
			return true;
		} catch (NoSuchMethodException e) {
			return false;
		}
	}

	private void call(String callback, CATNotification notification, Object data) throws Exception {
		Method m = controller.getClass().getMethod(callback, CATDialog.class, CATNotification.class, Object.class);
		try {
			m.invoke(controller, dialog, notification, data);
		} catch (java.lang.reflect.InvocationTargetException e) {
			System.out.println("[ERROR] " + callback + " failed: " + e.getCause());
			e.getCause().printStackTrace();
		}
	}

	/** Prints the widgets of a dialog with their values. */
	void show(CATDialog w, String indent) throws Exception {
		if (w == null) {
			System.out.println("no dialog is open");
			return;
		}
		try {
			java.io.StringWriter html = new java.io.StringWriter();
			w.getClass().getMethod("writeHTML", java.io.Writer.class).invoke(w, html);
			System.out.println(indent + "html: " + html);
		} catch (NoSuchMethodException e) {
			// a widget without HTML of its own
		}
		for (String getter : new String[] { "getText", "getSelection", "getState", "getRows" }) {
			try {
				Object v = w.getClass().getMethod(getter).invoke(w);
				System.out.println(indent + w.name + " = " + (v instanceof List ? rows((List<?>) v) : v));
				break;
			} catch (NoSuchMethodException e) {
				// another kind of widget
			}
		}
		for (CATDialog c : w.children) {
			show(c, indent + "  ");
		}
	}

	private static String rows(List<?> rows) {
		List<String> out = new ArrayList<String>();
		for (Object r : rows) {
			out.add(Arrays.toString((Object[]) r));
		}
		return out.toString();
	}
}
