package ca.quavivex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ca.quavivex.st.controller.GalSTCreateAndStartController;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.lcanavigator.Navigator;

import java.util.List;

import org.junit.Test;

/**
 * Start an instance, as the Navigator runs it: USER1 creates a DocumentReview instance (galcreateinstance),
 * then runs galstartinstance on it, which opens startinstance (GalStartInstanceController) with a field per member of
 * the instance's input container; an instance of SampleTemplate opens its template's dialog, sampletemplate.
 */
public class StartInstanceJobTest extends NavigatorSteps {

	/**
	 * Set by createInstance and read by start and the tests.
	 */
	private String name;

	/** USER1 creates an instance of the template, of a new name. */
	private void createInstance(String template) throws Exception {
		nav = Navigator.logon("USER1", null);
		// A fresh name per test keeps instances from earlier runs out of the lookups by name.
		name = "Job4 " + System.nanoTime();
		nav.run("galcreateinstance", "GWFTemplate", new String[] { template });
		nav.set("_name", name);
		nav.press("onOK");
	}

	/** Runs the command on the instance, presses onOK of its dialog if it opened one, and gives the last message. */
	private String start() throws Exception {
		List<String> messages = nav.session.getMessages();
		int before = messages.size();
		nav.run("galstartinstance", "GWFProcessInstance", new String[] { "name=" + name });
		// The controller is null when the command opened no dialog; only then is onOK skipped.
		if (nav.controller != null) {
			nav.press("onOK");
		}
		// null when the command and onOK showed no message.
		return messages.size() > before ? messages.get(messages.size() - 1) : null;
	}

	@Test
	public void readyInstanceStartsRunning() throws Exception {
		createInstance("DocumentReview");
		assertEquals(text("GalNotifMessages", "Notification.galNotifMessages.InstanceSuccStarted", name), start());
		ENOVIDataObject[] found = nav.list("GWFProcessInstance", new String[] { "name=" + name });
		assertEquals(text("GalWorkflowStates", "Running"), found[0].getAttrString("state"));
	}

	@Test
	public void runningInstanceIsNotStartedAgain() throws Exception {
		createInstance("DocumentReview");
		start();
		// The second start finds the instance running and is refused.
		assertEquals("[ERROR] " + text("GalErrorMessages", "Error.GWFProcessInstance.StartInstance"), start());
	}

	@Test
	public void instanceOfATemplateWithItsOwnDialogStartsThroughIt() throws Exception {
		createInstance("SampleTemplate");
		// Run directly rather than through start(), to check the dialog's controller before onOK.
		nav.run("galstartinstance", "GWFProcessInstance", new String[] { "name=" + name });
		assertTrue(nav.controller instanceof GalSTCreateAndStartController);
		nav.press("onOK");
		ENOVIDataObject[] found = nav.list("GWFProcessInstance", new String[] { "name=" + name });
		assertEquals(text("GalWorkflowStates", "Running"), found[0].getAttrString("state"));
	}
}
