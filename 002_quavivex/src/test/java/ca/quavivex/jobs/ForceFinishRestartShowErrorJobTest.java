package ca.quavivex.jobs;

import static org.hamcrest.CoreMatchers.hasItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import ca.quavivex.controller.EPMShowErrorController;

import com.dassault_systemes.lcanavigator.Navigator;


import org.junit.Test;

/**
 * Force finish, force restart and show error, as the Navigator runs them (galforcefinish, epmforcerestart,
 * epmshowerror; the dialogs forcefinish, epmforcerestart and epmshowerror). Only an administrator (of the system, of
 * the category as administrator, or of the process) may force an activity; a work item also only when it owns it.
 * ReviewNotice has one activity, CheckDocument, staffed with USER1; ADMIN is its process administrator.
 */
public class ForceFinishRestartShowErrorJobTest extends NavigatorSteps {

	/**
	 * USER1 starts the instance, then ADMIN, its process administrator, logs on, because only an
	 * administrator may show the error or force the activity.
	 */
	@Test
	public void showErrorForceRestartAndForceFinishAnActivity() throws Exception {
		String name = started("Job8", "ReviewNotice");
		nav = Navigator.logon("ADMIN", null);
		String on = "GWFActivityInstance|process=" + name;
		steps("run", "epmshowerror|" + on);
		// The reason is matched by its start only, so anything shown after the catalog text does
		// not matter.
		assertTrue(((EPMShowErrorController) nav.controller).ErrorReason.getText().startsWith(text("GalErrorMessages", "Error.ErrorReason")));
		steps("press", "onOK");
		// Each call gets only the messages of its own steps, so the restart notice cannot satisfy
		// the finish assertion.
		assertThat(steps("run", "epmforcerestart|" + on, "press", "onOK"),
				hasItem(text("GalNotifMessages", "Notification.galNotifMessages.ActivitySuccForceRestarted", "CheckDocument")));
		assertThat(steps("run", "galforcefinish|" + on, "press", "onOK"),
				hasItem(text("GalNotifMessages", "Notification.galNotifMessages.ActivitySuccForceFinished", "CheckDocument")));
		assertEquals(text("GalWorkflowStates", "ForceFinished"),
				nav.list("GWFActivityInstance", new String[] { "process=" + name })[0].getAttrString("state"));
	}

	@Test
	public void forceFinishAndRestartOfAWorkItemRefusedToAUserNotAdministrator() throws Exception {
		// started leaves USER1 logged on; it is staffed on the work item but no administrator, so
		// both commands are refused.
		String on = "GWFWorkItem|" + item(started("Job8", "ReviewNotice"), "TypeWorkitem").getObjectUUID();
		assertThat(steps("run", "galforcefinish|" + on), hasItem(error("Error.GWFWorkItem.ForceFinish.NotAuthorized")));
		// The restart refusal comes only after onOK; the finish refusal already comes at run.
		assertThat(steps("run", "epmforcerestart|" + on, "press", "onOK"), hasItem(error("Error.GWFWorkItem.ForceRestart.NotAuthorized")));
	}

	@Test
	public void forceFinishRefusedOnceTheProcessIsTerminated() throws Exception {
		String name = started("Job8", "ReviewNotice");
		nav = Navigator.logon("ADMIN", null);
		// With the process terminated, ADMIN's force finish is refused because of the process, not
		// because of who ADMIN is.
		steps("run", "galterminate|GWFProcessInstance|name=" + name);
		assertThat(steps("run", "galforcefinish|GWFActivityInstance|process=" + name), hasItem(error("Error.ForceFinish.AssociatedProcess")));
	}
}
