/*
 * Starts a fresh DocumentReview instance as USER1 before each test, then creates, lists and
 * removes child actions of its first work item through Navigator commands and dialog presses. The
 * created, childActions and remove helpers share the item UUID and the process filter set up in
 * startInstance. Removal needs the work item checked out first, and the refusal tests read the
 * last message of the session. The final test runs galremovechildaction in a separate JVM that is
 * given the same state-file properties. It then checks from this JVM that a completed action is
 * still listed.
 */
package ca.quavivex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ca.quavivex.GalWFUtil;
import ca.quavivex.workflow.GalCommandHandler;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.lcanavigator.Navigator;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * Child actions, as the Navigator runs them on the work item CreateDocument (USER1) of a running
 * DocumentReview instance: galcreatechildaction (ChildActionController) and galremovechildaction
 * (GalRemoveChildActionController), the work item's child actions read through GalRelationManager.getChildActions.
 */
public class ChildActionJobTest extends NavigatorSteps {

	/**
	 * Shared by every test instance. Appended after the millisecond time, so two instances started
	 * in the same millisecond still get different names, e.g. J12N<millis>N1 and J12N<millis>N2.
	 */
	private static int count;
	/**
	 * UUID of the instance's first work item. Its first four characters are stripped with
	 * substring(4) wherever the command handler needs the bare id.
	 */
	private String item;
	/**
	 * One "process=<name>" filter, used both to list the work item and to target the commands.
	 */
	private String[] process;

	@Before
	public void startInstance() throws Exception {
		nav = Navigator.logon("USER1", null);
		String name = "J12N" + System.currentTimeMillis() + "N" + (++count);
		GalCommandHandler.getInstance().createAndStartInstance(GalWFUtil.getServiceFromHash(), "DocumentReview", name,
				new Hashtable());
		process = new String[] { "process=" + name };
		// Takes the first listed work item, the CreateDocument one, as the target of every helper.
		item = nav.list("GWFWorkItem", process)[0].getObjectUUID();
	}

	/** USER1 creates a child action of the work item, completed or not, and gives it (a GWFChildAction). */
	private ENOVIDataObject created(String completed) throws Exception {
		nav.run("galcreatechildaction", "GWFWorkItem", process);
		nav.set("V_name", "Check the bolts");
		nav.set("C508_isCompleted", completed);
		nav.press("onOK");
		ENOVIDataObject[] actions = childActions();
		// Asserting exactly one also checks that the fresh instance held no child action before
		// this one.
		assertEquals(1, actions.length);
		return actions[0];
	}

	private ENOVIDataObject[] childActions() throws Exception {
		nav.step("relation", new String[] { "ca.quavivex.epm.relation.GalRelationManager.getChildActions", "GWFWorkItem", item });
		// The relation step leaves its result in nav.listed, which is read right after it.
		return nav.listed;
	}

	/** Checks the work item out, runs galremovechildaction on the action and gives the last message shown. */
	private String remove(ENOVIDataObject action) throws Exception {
		// The check-out must succeed before removal, because galremovechildaction refuses a work
		// item that is not checked out.
		assertTrue(GalCommandHandler.getInstance().checkoutWorkItem(item.substring(4), "USER1"));
		nav.run("galremovechildaction", "GWFWorkItem", process);
		nav.set("_table", action.getObjectUUID());
		nav.press("onOK");
		List<String> messages = nav.session.getMessages();
		// Throws IndexOutOfBoundsException if the session holds no message at all.
		return messages.get(messages.size() - 1);
	}

	@Test
	public void childActionIsCreatedThenRemoved() throws Exception {
		ENOVIDataObject action = created("false");
		// The action is looked up by its objectUUID attribute, and its object name must be the
		// V_name entered in created.
		assertEquals("Check the bolts", nav.select("Action", new String[] { action.getAttrString("objectUUID") }).getObjectName());
		remove(action);
		assertEquals(0, childActions().length);
	}

	@Test
	public void createNeedsTheOwner() throws Exception {
		Navigator other = Navigator.logon("USER2", null);
		// USER2 does not own the work item, so the command is refused before any dialog is filled
		// in.
		other.run("galcreatechildaction", "GWFWorkItem", new String[] { item });
		List<String> messages = other.session.getMessages();
		assertEquals(error("Error.GWFWorkItem.Createchildaction.UserNotOwner"), messages.get(messages.size() - 1));
	}

	@Test
	public void removeNeedsTheWorkItemCheckedOut() throws Exception {
		nav.run("galremovechildaction", "GWFWorkItem", process);
		List<String> messages = nav.session.getMessages();
		assertEquals(error("Error.GWFWorkItem.Removechildaction.NotCheckedOut"), messages.get(messages.size() - 1));
	}

	@Test
	public void completedActionIsNotRemovedByTheNextProgramRun() throws Exception {
		ENOVIDataObject action = created("true");
		assertTrue(GalCommandHandler.getInstance().checkoutWorkItem(item.substring(4), "USER1"));
		// the next program run: a new Navigator on the stand-ins' state files (the LCA store's: epm.lca.state)
		List<String> next = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path")));
		// Passes the four properties on, so the child Navigator reads the same definitions and
		// state as this JVM.
		for (String p : new String[] { "mqwf.definitions", "mqwf.state", "epm.lca.data", "epm.lca.state" }) {
			next.add("-D" + p + "=" + System.getProperty(p));
		}
		next.addAll(Arrays.asList(Navigator.class.getName(), "-u", "USER1", "run", "galremovechildaction", "GWFWorkItem", process[0],
				"set", "_table=" + action.getObjectUUID(), "press", "onOK"));
		File shown = new File("target/epm/next-navigator.log");
		// Stderr is merged into the log file, and waitFor blocks until the child exits. The exit
		// code is not checked.
		new ProcessBuilder(next).redirectErrorStream(true).redirectOutput(shown).start().waitFor();
		String output = new String(Files.readAllBytes(shown.toPath()), "UTF-8");
		// The child's whole log is the failure message, so a failing run shows what the child
		// printed.
		assertTrue(output, output.contains(error("Error.GWFWorkItem.Removechildaction.Status")));
		// Read from this JVM after the child has exited, so the completed action must still be
		// there.
		assertEquals(1, childActions().length);
	}
}
