/*
 * Checks the diagnostics tab on a process and on an activity. The tab lists containers when ADMIN
 * is logged on and is refused with one error to the user logged on when the test starts. It also
 * opens galtest and presses onOK to move between the custom and test dialogs, checking
 * nav.controller after each step. Instances come from started, and a user change is made by
 * replacing nav with a new logon. inputListed scans the _incontainerTable of the dialog currently
 * open.
 */
package ca.quavivex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ca.quavivex.controller.GalCustomCommandController;
import ca.quavivex.controller.GalTestCommandController;

import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.lcanavigator.Navigator;

import java.util.Arrays;

import org.junit.Test;

/**
 * From the Navigator: the diagnostics ID card tab (GalDiagnosticsController) shows the containers of a process
 * to an administrator; the custom and test dialogs (galtest, galtest1, opened from the host's menus) open each other.
 */
public class DiagnosticsJobTest extends NavigatorSteps {

	@Test
	public void diagnosticsShowTheContainersToAnAdministrator() throws Exception {
		String name = started("Diagnostics", "DocumentReview");
		nav = Navigator.logon("ADMIN", null);
		// The instance is addressed by its bare name here, with no "name=" filter.
		nav.step("tab", new String[] { "ca.quavivex.controller.GalDiagnosticsController", "GWFProcessInstance", name });
		assertTrue(inputListed("ENOIO.ENOType[0]"));
		// An empty message list shows the administrator was not refused.
		assertTrue(nav.session.getMessages().isEmpty());
	}

	/**
	 * True when any cell in any row of _incontainerTable equals the member. All rows are scanned
	 * even after a match.
	 */
	private boolean inputListed(String member) {
		boolean listed = false;
		for (String[] row : ((CATTable) nav.dialog.find("_incontainerTable")).getRows()) {
			listed |= Arrays.asList(row).contains(member);
		}
		return listed;
	}

	@Test
	public void diagnosticsAreRefusedToOtherUsers() throws Exception {
		String name = started("Diagnostics", "DocumentReview");
		// The whole message list must be exactly this one error.
		assertEquals(Arrays.asList(error("Error.UserNotAuthorized.Diagnostics")),
				steps("tab", "ca.quavivex.controller.GalDiagnosticsController|GWFProcessInstance|" + name));
	}

	/** On an activity the tab shows the activity's containers to an administrator, and is refused to other users. */
	@Test
	public void diagnosticsOfAnActivityShowItsContainersToAnAdministrator() throws Exception {
		String name = started("Diagnostics", "DocumentReview");
		// Before ADMIN logs on, the user who started the instance is refused on the activity too.
		assertEquals(Arrays.asList(error("Error.UserNotAuthorized.Diagnostics")),
				steps("tab", "ca.quavivex.controller.GalDiagnosticsController|GWFActivityInstance|process=" + name));
		nav = Navigator.logon("ADMIN", null);
		// ADMIN gets no messages at all, and the activity's DocDS container is then listed.
		assertEquals(Arrays.asList(), steps("tab", "ca.quavivex.controller.GalDiagnosticsController|GWFActivityInstance|process=" + name));
		assertTrue(inputListed("DocDS.d_name"));
	}

	@Test
	public void theCustomAndTestDialogsOpenEachOther() throws Exception {
		nav = Navigator.logon("USER1", null);
		nav.step("open", new String[] { "galtest", "GWFTemplate", "DocumentReview" });
		assertTrue(nav.controller instanceof GalCustomCommandController);
		// The field is set through a step, before onOK moves to the test dialog.
		nav.step("set", new String[] { "_IDTxtFld1=12" });
		nav.step("press", new String[] { "onOK" });
		assertTrue(nav.controller instanceof GalTestCommandController);
		// A second onOK from the test dialog returns to a custom controller.
		nav.step("press", new String[] { "onOK" });
		assertTrue(nav.controller instanceof GalCustomCommandController);
	}

	@Test
	public void theCustomDialogWithoutObjectOpensNothing() throws Exception {
		nav = Navigator.logon("USER1", null);
		nav.step("open", new String[] { "galtest", "GWFTemplate", "name=NoSuchTemplate" });
		Object custom = nav.controller;
		nav.step("press", new String[] { "onOK" });
		// With no such template, onOK must leave the very same controller in place.
		assertEquals(custom, nav.controller);
	}
}
