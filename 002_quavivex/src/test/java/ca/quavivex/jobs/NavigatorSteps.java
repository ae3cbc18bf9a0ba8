package ca.quavivex.jobs;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.lcanavigator.Navigator;

import java.text.MessageFormat;
import java.util.List;

/**
 * What the job tests share: the Navigator of the user logged on, its steps as on its command line, and
 * the messages of the catalogs.
 */
abstract class NavigatorSteps {

	/**
	 * Every helper acts on this Navigator; started and the tests replace it on each logon.
	 */
	protected Navigator nav;

	/** USER1 creates and starts an instance of the template, of a new name starting with the prefix. */
	protected String started(String prefix, String template) throws Exception {
		nav = Navigator.logon("USER1", null);
		// The nanoTime suffix gives each run a fresh instance name, so instances left in the data
		// by earlier runs never clash.
		String name = prefix + " " + System.nanoTime();
		nav.run("galcreateandstartinstance", "GWFTemplate", new String[] { template });
		nav.set("$instanceID$", name);
		nav.press("onOK");
		return name;
	}

	/** Runs the steps (as on the Navigator's command line) and gives the messages they showed. */
	protected List<String> steps(String... args) throws Exception {
		// The result is a view over the session's message list; read it before any later step adds
		// messages.
		List<String> messages = nav.session.getMessages();
		int before = messages.size();
		// Arguments come in pairs, an action and its "|"-joined arguments: "run",
		// "galterminate|GWFProcessInstance|name=x" becomes step("run", ["galterminate",
		// "GWFProcessInstance", "name=x"]). An odd count throws on the last pair.
		for (int i = 0; i < args.length; i += 2) {
			nav.step(args[i], args[i + 1].split("\\|"));
		}
		return messages.subList(before, messages.size());
	}

	/** Presses onOK and gives the last message it showed. */
	protected String ok() throws Exception {
		List<String> messages = nav.session.getMessages();
		int before = messages.size();
		nav.press("onOK");
		// null when onOK showed nothing.
		return messages.size() > before ? messages.get(messages.size() - 1) : null;
	}

	protected String text(String catalog, String key, Object... args) {
		// The catalog entry is a MessageFormat pattern, so its {0} takes the first of args.
		return MessageFormat.format(nav.session.getMessageCatalog().get(catalog, key), args);
	}

	protected String error(String key) {
		// Errors are shown as the catalog text after "[ERROR] ".
		return "[ERROR] " + text("GalErrorMessages", key);
	}

	/** The item of the instance, of the type (a GalWorkflowStates key), in the work list of the user logged on. */
	protected ENOVIDataObject item(String process, String type) throws Exception {
		// The type is matched by its catalog text against gwftype; the first match wins.
		for (ENOVIDataObject o : nav.list("GWFWorkItem", new String[] { "process=" + process })) {
			if (text("GalWorkflowStates", type).equals(o.getAttrString("gwftype"))) {
				return o;
			}
		}
		throw new AssertionError("No " + type + " of " + process);
	}
}
