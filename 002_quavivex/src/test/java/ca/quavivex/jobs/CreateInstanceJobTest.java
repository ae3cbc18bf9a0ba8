package ca.quavivex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ca.quavivex.epm.core.ang.AutoNameGenerator;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.lcanavigator.Navigator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Create an instance, as the Navigator runs it: USER1 runs galcreateinstance on the template DocumentReview,
 * whose names the ANG (ang/EPMAutoNaming.xml) makes of the prefix DR and the sequence ANGSEQ, and presses onOK of
 * its dialog (GalCreateInstanceController).
 */
public class CreateInstanceJobTest extends NavigatorSteps {

	@Before
	public void openDialog() throws Exception {
		nav = Navigator.logon("USER1", null);
		nav.run("galcreateinstance", "GWFTemplate", new String[] { "DocumentReview" });
	}

	/** A refusal leaves the ANG to take its last number again, which a new database session cannot read. */
	@After
	public void nextNameFromTheSequence() {
		AutoNameGenerator.PrevGeneratedNumber = false;
	}

	@Test
	public void blankNameTakesTheAngNameAndTheInstanceIsReady() throws Exception {
		// Only a description: a blank name is left for the ANG to fill.
		nav.set("_description", "made by the create instance test");
		Matcher m = Pattern.compile(text("GalNotifMessages", "Notification.galNotifMessages.InstanceSuccCreated", "(DR\\d{6})"))
				.matcher(ok());
		assertTrue(m.matches());
		ENOVIDataObject[] found = nav.list("GWFProcessInstance", new String[] { "name=" + m.group(1) });
		assertEquals(1, found.length);
		// Created but not started, so Ready, not Running.
		assertEquals(text("GalWorkflowStates", "Ready"), found[0].getAttrString("state"));
		assertEquals("DocumentReview", found[0].getAttrString("templateName"));
	}

	@Test
	public void invalidNameIsRefused() throws Exception {
		// The trailing "?" is the character refused.
		nav.set("_name", "Job2 " + System.currentTimeMillis() + "?");
		assertEquals("[ERROR] " + text("GalErrorMessages", "Error.GWFTemplate.Createinstance.InvalidCharacter"), ok());
	}

	@Test
	public void nameInUseIsRefused() throws Exception {
		// The clock makes the name new on every run, so the first attempt must succeed.
		String name = "Job2 " + System.currentTimeMillis();
		nav.set("_name", name);
		assertEquals(text("GalNotifMessages", "Notification.galNotifMessages.InstanceSuccCreated", name), ok());
		// A new logon and a fresh dialog for the second attempt.
		openDialog();
		nav.set("_name", name);
		assertEquals("[ERROR] " + text("GalErrorMessages", "Error.GWFTemplate.Createinstance.Duplicate"), ok());
	}
}
