/*
 * Drives instance, work list and template commands through its own Navigator and helpers. Each
 * test asserts the last message a sequence of steps showed and the state the instance list reports
 * afterwards. Instances get a nanoTime name, so tests do not collide. Logging another user on
 * replaces nav, and every later step or lookup runs as that user. Expected texts come from the
 * session's message catalogs, so they follow the catalog wording.
 */
package ca.quavivex.jobs;

import static org.junit.Assert.assertEquals;

import ca.quavivex.GalWFUtil;
import ca.quavivex.workflow.GalCommandHandler;

import com.dassault_systemes.lcanavigator.Navigator;

import java.text.MessageFormat;
import java.util.List;

import org.junit.Assume;
import org.junit.Test;

/**
 * Suspend, resume, terminate and delete, as the Navigator runs them (galsuspend, galresume, galterminate,
 * galdelete; the dialogs suspendInstance and deleteGalObject). On the sample data, in the category EPM of
 * DocumentReview, only ADMIN (the administrator and process administrator) may suspend, resume and terminate what
 * USER1 created; USER1 may do it on what it created. In no category (OpenReview), anyone may suspend. Only ADMIN may delete a template: RetiredReview, which a new workflow
 * state holds again.
 */
public class SuspendResumeTerminateDeleteJobTest {

	/**
	 * Replaced on each logon, and every helper reads the current one, so who acts depends on the
	 * last logon.
	 */
	private Navigator nav;

	/** Logs the user on and creates and starts a DocumentReview instance of a new name. */
	private String started(String user) throws Exception {
		return started(user, "DocumentReview");
	}

	private String started(String user, String template) throws Exception {
		nav = Navigator.logon(user, null);
		String name = "Job5 " + System.nanoTime();
		nav.run("galcreateandstartinstance", "GWFTemplate", new String[] { template });
		nav.set("$instanceID$", name);
		// Pressing onOK creates and starts the instance. The name is returned so later criteria
		// can find it.
		nav.press("onOK");
		return name;
	}

	/** Runs the steps (as on the Navigator's command line) and gives the last message they showed. */
	private String steps(String... args) throws Exception {
		List<String> messages = nav.session.getMessages();
		int before = messages.size();
		// Arguments come in pairs: a step kind, then |-separated arguments. For example, "run",
		// "galsuspend|GWFProcessInstance|name=X" becomes step run with three arguments. An odd
		// count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < args.length; i += 2) {
			nav.step(args[i], args[i + 1].split("\\|"));
		}
		// Only messages added by these steps count, and the result is null when none was shown.
		return messages.size() > before ? messages.get(messages.size() - 1) : null;
	}

	private String state(String name) throws Exception {
		// Takes the first match. An instance that is not found throws
		// ArrayIndexOutOfBoundsException.
		return nav.list("GWFProcessInstance", new String[] { "name=" + name })[0].getAttrString("state");
	}

	private String text(String catalog, String key, Object... args) {
		// MessageFormat fills {0} onward from args, so the success texts carry the instance name.
		return MessageFormat.format(nav.session.getMessageCatalog().get(catalog, key), args);
	}

	private String error(String key) {
		return "[ERROR] " + text("GalErrorMessages", key);
	}

	@Test
	public void suspendResumeTerminateAndDeleteAnInstance() throws Exception {
		String name = started("ADMIN");
		String on = "GWFProcessInstance|name=" + name;
		assertEquals(text("GalNotifMessages", "Notification.galNotifMessages.InstanceSuccSuspended", name),
				steps("run", "galsuspend|" + on, "set", "_foreverCheckBox=true", "press", "onOK"));
		assertEquals(text("GalWorkflowStates", "Suspended"), state(name));
		assertEquals(text("GalNotifMessages", "Notification.galNotifMessages.InstanceSuccResumed", name), steps("run", "galresume|" + on));
		assertEquals(text("GalWorkflowStates", "Running"), state(name));
		assertEquals(text("GalNotifMessages", "Notification.galNotifMessages.InstanceSuccTerminated", name),
				steps("run", "galterminate|" + on));
		assertEquals(text("GalWorkflowStates", "Terminated"), state(name));
		assertEquals(text("GalNotifMessages", "Notification.galNotifMessages.ObjectSuccDeleted", name),
				steps("run", "galdelete|" + on, "press", "onOK"));
		assertEquals(0, nav.list("GWFProcessInstance", new String[] { "name=" + name }).length);
	}

	@Test
	public void suspendRefusedToAUserNotAllowedAndOnAnInstanceNotRunning() throws Exception {
		String name = started("ADMIN");
		// USER1 now acts on an instance ADMIN created in category EPM.
		nav = Navigator.logon("USER1", null);
		assertEquals(error("Error.GWFProcessInstance.Suspend.NotAuthorized"), steps("run", "galsuspend|GWFProcessInstance|name=" + name));
		// The second instance is created but not started, so it is not running, which suspend
		// refuses.
		nav.run("galcreateinstance", "GWFTemplate", new String[] { "DocumentReview" });
		nav.set("_name", name + " ready");
		nav.press("onOK");
		assertEquals(error("Error.GWFProcessInstance.Suspend.NotRunning"),
				steps("run", "galsuspend|GWFProcessInstance|name=" + name + " ready"));
	}

	@Test
	public void theCreatorSuspendsAnInstanceInNoCategory() throws Exception {
		String name = started("USER1", "OpenReview");
		assertEquals(text("GalNotifMessages", "Notification.galNotifMessages.InstanceSuccSuspended", name),
				steps("run", "galsuspend|GWFProcessInstance|name=" + name, "set", "_foreverCheckBox=true", "press", "onOK"));
	}

	@Test
	public void suspendDialogRefusesNoDurationAndAPastDate() throws Exception {
		String on = "GWFProcessInstance|name=" + started("ADMIN");
		// Ticking forever and unticking it, each followed by onStateChanged, leaves neither a
		// duration nor a date, so onOK refuses with NoCriteria.
		assertEquals(error("Error.GWFProcessInstance.Suspend.NoCriteria"), steps("run", "galsuspend|" + on, "set", "_foreverCheckBox=true",
				"press", "onStateChanged", "set", "_foreverCheckBox=false", "press", "onStateChanged", "press", "onOK"));
		// No run step comes first, so these steps fill the date fields of the dialog still open
		// from the previous call with a past time.
		assertEquals(error("Error.GWFProcessInstance.Suspend.InvalidDate"),
				steps("set", "DateEditor=2001-01-01", "set", "_hour=00", "set", "_min=00", "press", "onOK"));
	}

	@Test
	public void resumeRefusedOnAnInstanceNotSuspendedAndToAUserNotAllowed() throws Exception {
		String on = "GWFProcessInstance|name=" + started("ADMIN", "OpenReview");
		// Resuming an instance that is running is refused as not suspended.
		assertEquals(error("Error.GWFProcessInstance.Suspend.NotSuspended"), steps("run", "galresume|" + on));
		steps("run", "galsuspend|" + on, "set", "_foreverCheckBox=true", "press", "onOK");
		nav = Navigator.logon("USER1", null);
		// ADMIN suspended it, so USER1 may not resume it, even in OpenReview where anyone may
		// suspend.
		assertEquals(error("Error.GWFProcessInstance.Resume.NotAuthorized"), steps("run", "galresume|" + on));
	}

	@Test
	public void inACategoryTheCreatorSuspendsAndAUserNotAllowedCannotResume() throws Exception {
		// USER1 created this instance, so it may suspend it in category EPM.
		String name = started("USER1");
		assertEquals(text("GalNotifMessages", "Notification.galNotifMessages.InstanceSuccSuspended", name),
				steps("run", "galsuspend|GWFProcessInstance|name=" + name, "set", "_foreverCheckBox=true", "press", "onOK"));
		String on = "GWFProcessInstance|name=" + started("ADMIN");
		steps("run", "galsuspend|" + on, "set", "_foreverCheckBox=true", "press", "onOK");
		nav = Navigator.logon("USER1", null);
		assertEquals(error("Error.GWFProcessInstance.Resume.NotAuthorized"), steps("run", "galresume|" + on));
	}

	@Test
	public void terminateRefusedToUsersNotAllowedAndOnAnInstanceNotRunning() throws Exception {
		String on = "galterminate|GWFProcessInstance|name=" + started("ADMIN");
		nav = Navigator.logon("USER1", null);
		assertEquals(error("Error.GWFProcessInstance.Terminate.NotAuthorized"), steps("run", on));
		nav = Navigator.logon("USER2", null);
		// USER2 gets the general command refusal rather than the terminate one.
		assertEquals(error("Error.GWFEPMCommand.CommandNotAuthorised"), steps("run", on));
		// started switches nav to USER1. The unstarted instance only borrows its name with a
		// suffix.
		String name = started("USER1") + " ready";
		steps("run", "galcreateinstance|GWFTemplate|DocumentReview", "set", "_name=" + name, "press", "onOK");
		assertEquals(error("Error.GWFProcessInstance.Terminate.InstanceState"), steps("run", "galterminate|GWFProcessInstance|name=" + name));
	}

	@Test
	public void deleteRefusedOnARunningInstanceAndToUsersNotAllowed() throws Exception {
		String on = "GWFProcessInstance|name=" + started("ADMIN");
		// A running instance must be terminated before it can be deleted.
		assertEquals(error("Error.GWFProcessInstance.Delete.InstanceState"), steps("run", "galdelete|" + on));
		// ADMIN terminates it here, so the next refusal to USER1 concerns authorisation, not
		// state.
		steps("run", "galterminate|" + on);
		nav = Navigator.logon("USER1", null);
		assertEquals(error("Error.GWFProcessInstance.Delete.NotAuthorized"), steps("run", "galdelete|" + on));
		assertEquals(error("Error.GWFTemplate.Delete.NotAuthorized"), steps("run", "galdelete|GWFTemplate|DocumentReview"));
	}

	@Test
	public void deleteAWorkList() throws Exception {
		nav = Navigator.logon("USER1", null);
		String name = "Job5" + System.currentTimeMillis();
		// The work list is created directly for USER1, who then deletes it through the dialog.
		GalCommandHandler.getInstance().createWorkList(GalWFUtil.getServiceFromHash(), name, "", "1", "Private", "USER1");
		assertEquals(text("GalNotifMessages", "Notification.galNotifMessages.ObjectSuccDeleted", name),
				steps("run", "galdelete|GWFWorkList|name=" + name, "press", "onOK"));
		assertEquals(0, nav.list("GWFWorkList", new String[] { "name=" + name }).length);
	}

	@Test
	public void deleteATemplate() throws Exception {
		nav = Navigator.logon("ADMIN", null);
		// The deletion outlasts the run, so a later run skips this test instead of failing when
		// the template is already gone.
		Assume.assumeTrue("RetiredReview was deleted by an earlier run (rm -rf target/epm brings it back)",
				nav.list("GWFTemplate", new String[] { "name=RetiredReview" }).length == 1);
		assertEquals(text("GalNotifMessages", "Notification.galNotifMessages.ObjectSuccDeleted", "RetiredReview"),
				steps("run", "galdelete|GWFTemplate|RetiredReview", "press", "onOK"));
		assertEquals(0, nav.list("GWFTemplate", new String[] { "name=RetiredReview" }).length);
	}
}
