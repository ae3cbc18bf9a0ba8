package ca.quavivex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ca.quavivex.epm.core.ang.AutoNameGenerator;
import ca.quavivex.st.controller.GalSTCreateAndStartController;

import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.lcanavigator.Navigator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Create and start an instance, as the Navigator runs it: USER1 runs galcreateandstartinstance on the template
 * DocumentReview, which has no dialog of its own, so the command opens createandstartinstance
 * (GalCreateAndStartController): the instance name ($instanceID$) and a field per member of the input container.
 * SampleTemplate has its own dialog, sampletemplate (GalSTCreateAndStartController), DynamicPerformers the context
 * one (GalContextSearchController); the input data tab shows what the instance got.
 */
public class CreateAndStartInstanceJobTest extends NavigatorSteps {

	@Before
	public void openDialog() throws Exception {
		nav = Navigator.logon("USER1", null);
		nav.run("galcreateandstartinstance", "GWFTemplate", new String[] { "DocumentReview" });
	}

	/** A refusal leaves the ANG to take its last number again, which a new database session cannot read. */
	@After
	public void nextNameFromTheSequence() {
		// The flag is static and would otherwise carry into the next test in the same JVM.
		AutoNameGenerator.PrevGeneratedNumber = false;
	}

	/** The rows "member, type, value" of the input data tab of the instance. */
	private List<String> inputData(String instance) throws Exception {
		steps("tab", "ca.quavivex.controller.GalInputDSController|GWFProcessInstance|" + instance);
		List<String> rows = new ArrayList<String>();
		for (String[] row : ((CATTable) nav.dialog.find("_containerTable")).getRows()) {
			// Columns 1 to 3 printed as a list give "[member, type, value]", the form the tests
			// compare against.
			rows.add(Arrays.asList(row).subList(1, 4).toString());
		}
		return rows;
	}

	@Test
	public void blankNameTakesTheAngNameAndTheInstanceRuns() throws Exception {
		// The name goes into the message as a regex group; an ANG name is DR plus six digits, e.g.
		// DR000123.
		Matcher m = Pattern.compile(text("GalNotifMessages", "Notification.galNotifMessages.InstanceSuccStarted", "(DR\\d{6})"))
				.matcher(ok());
		assertTrue(m.matches());
		ENOVIDataObject[] found = nav.list("GWFProcessInstance", new String[] { "name=" + m.group(1) });
		assertEquals(1, found.length);
		assertEquals(text("GalWorkflowStates", "Running"), found[0].getAttrString("state"));
	}

	@Test
	public void nameInUseIsRefused() throws Exception {
		String name = "Job3 " + System.currentTimeMillis();
		// The clock makes the name new on every run, so the first attempt must succeed.
		nav.set("$instanceID$", name);
		assertEquals(text("GalNotifMessages", "Notification.galNotifMessages.InstanceSuccStarted", name), ok());
		// A new logon and a fresh dialog for the second attempt with the same name.
		openDialog();
		nav.set("$instanceID$", name);
		assertEquals("[ERROR] " + text("GalErrorMessages", "Error.GWFTemplate.Createinstance.Duplicate"), ok());
	}

	@Test
	public void templateWithItsOwnDialogIsCreatedAndStartedThroughIt() throws Exception {
		String name = "CR" + System.currentTimeMillis();
		nav.run("galcreateandstartinstance", "GWFTemplate", new String[] { "SampleTemplate" });
		// SampleTemplate opens its own dialog instead of createandstartinstance.
		assertTrue(nav.controller instanceof GalSTCreateAndStartController);
		nav.set("CR_Number", name);
		nav.set("CR_Type", "Manufacturing");
		nav.set("ENOGroup__0__$privategroup", "Reviewers");
		// The success message of this dialog, as expected here, starts with a space and carries no
		// name.
		assertEquals(" successfully created and started", ok());
		ENOVIDataObject[] found = nav.list("GWFProcessInstance", new String[] { "name=" + name });
		assertEquals(text("GalWorkflowStates", "Running"), found[0].getAttrString("state"));
		assertEquals("SampleTemplate", found[0].getAttrString("templateName"));
		assertTrue(inputData(name).contains("[ENOGroup[0].privategroup, STRING, Reviewers]"));
	}

	@Test
	public void contextChosenForDynamicPerformersIsTheInstancesContext() throws Exception {
		// Names are recorded first because nothing returns the new instance's name; the new one is
		// the name missing from this list.
		List<String> before = new ArrayList<String>();
		for (ENOVIDataObject o : nav.list("GWFProcessInstance", new String[] { "templateName=DynamicPerformers" })) {
			before.add(o.getObjectName());
		}
		nav.run("galcreateandstartinstance", "GWFTemplate", new String[] { "DynamicPerformers" });
		nav.set("ENOResolveContext$POContext1", "ORG1.PROJ1");
		nav.press("onOK");
		for (ENOVIDataObject o : nav.list("GWFProcessInstance", new String[] { "templateName=DynamicPerformers" })) {
			if (!before.contains(o.getObjectName())) {
				assertTrue(inputData(o.getObjectName()).contains("[ENOResolveContext.POContext1, STRING, ORG1.PROJ1]"));
				return;
			}
		}
		throw new AssertionError("No DynamicPerformers instance started");
	}
}
