package ca.quavivex.jobs;

import static org.hamcrest.CoreMatchers.hasItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import ca.quavivex.controller.EPMShowErrorController;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.lcanavigator.Navigator;

import java.text.MessageFormat;
import java.util.List;

import org.junit.Test;

/**
 * Job 8, force finish, force restart and show error, as the Navigator runs them (galforcefinish, epmforcerestart,
 * epmshowerror; the dialogs forcefinish, epmforcerestart and epmshowerror). Only an administrator (of the system, of
 * the category as administrator, or of the process) may force an activity; a work item also only when it owns it.
 * ReviewNotice has one activity, CheckDocument, staffed with USER1; ADMIN is its process administrator.
 */
public class ForceFinishRestartShowErrorJobTest {

	private Navigator nav;

	/** USER1 creates and starts an instance of the template, of a new name. */
	private String started(String template) throws Exception {
		nav = Navigator.logon("USER1", null);
		String name = "Job8 " + System.nanoTime();
		nav.run("galcreateandstartinstance", "GWFTemplate", new String[] { template });
		nav.set("$instanceID$", name);
		nav.press("onOK");
		return name;
	}

	/** Runs the steps (as on the Navigator's command line) and gives the messages they showed. */
	private List<String> steps(String... args) throws Exception {
		List<String> messages = nav.session.getMessages();
		int before = messages.size();
		for (int i = 0; i < args.length; i += 2) {
			nav.step(args[i], args[i + 1].split("\\|"));
		}
		return messages.subList(before, messages.size());
	}

	private String text(String catalog, String key, Object... args) {
		return MessageFormat.format(nav.session.getMessageCatalog().get(catalog, key), args);
	}

	private String error(String key) {
		return "[ERROR] " + text("GalErrorMessages", key);
	}

	/** The item of the instance, of the type (a GalWorkflowStates key), in the work list of the user logged on. */
	private ENOVIDataObject item(String process, String type) throws Exception {
		for (ENOVIDataObject o : nav.list("GWFWorkItem", new String[] { "process=" + process })) {
			if (text("GalWorkflowStates", type).equals(o.getAttrString("gwftype"))) {
				return o;
			}
		}
		throw new AssertionError("No " + type + " of " + process);
	}

	@Test
	public void showErrorForceRestartAndForceFinishAnActivity() throws Exception {
		String name = started("ReviewNotice");
		nav = Navigator.logon("ADMIN", null);
		String on = "GWFActivityInstance|process=" + name;
		steps("run", "epmshowerror|" + on);
		assertTrue(((EPMShowErrorController) nav.controller).ErrorReason.getText().startsWith(text("GalErrorMessages", "Error.ErrorReason")));
		steps("press", "onOK");
		assertThat(steps("run", "epmforcerestart|" + on, "press", "onOK"),
				hasItem(text("GalNotifMessages", "Notification.galNotifMessages.ActivitySuccForceRestarted", "CheckDocument")));
		assertThat(steps("run", "galforcefinish|" + on, "press", "onOK"),
				hasItem(text("GalNotifMessages", "Notification.galNotifMessages.ActivitySuccForceFinished", "CheckDocument")));
		assertEquals(text("GalWorkflowStates", "ForceFinished"),
				nav.list("GWFActivityInstance", new String[] { "process=" + name })[0].getAttrString("state"));
	}

	@Test
	public void forceFinishAndRestartOfAWorkItemRefusedToAUserNotAdministrator() throws Exception {
		String on = "GWFWorkItem|" + item(started("ReviewNotice"), "TypeWorkitem").getObjectUUID();
		assertThat(steps("run", "galforcefinish|" + on), hasItem(error("Error.GWFWorkItem.ForceFinish.NotAuthorized")));
		assertThat(steps("run", "epmforcerestart|" + on, "press", "onOK"), hasItem(error("Error.GWFWorkItem.ForceRestart.NotAuthorized")));
	}

	@Test
	public void forceFinishRefusedOnceTheProcessIsTerminated() throws Exception {
		String name = started("ReviewNotice");
		nav = Navigator.logon("ADMIN", null);
		steps("run", "galterminate|GWFProcessInstance|name=" + name);
		assertThat(steps("run", "galforcefinish|GWFActivityInstance|process=" + name), hasItem(error("Error.ForceFinish.AssociatedProcess")));
	}
}
