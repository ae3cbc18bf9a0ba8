package ca.quavivex.jobs;

import static org.junit.Assert.assertEquals;

import com.dassault_systemes.catjdialog.CATCheckBox;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.lcanavigator.Navigator;

import org.junit.After;
import org.junit.Test;

/**
 * The user settings from the Navigator: galusersettings opens userSettings on the user's profile; the absence
 * and the substitute are kept as the workflow Person's settings when the settings page is submitted, and the
 * substitute's page shows whom he stands in for; the profile dialog (EPMUserProfilePropDlg, from the host's menus)
 * opens the ID card of the user's profile.
 */
public class UserSettingsJobTest {

	/** USER2's settings page, filled from the workflow. */
	private static Navigator open() throws Exception {
		// The page is read only after onInit has filled it from the workflow.
		Navigator nav = Navigator.logon("USER2", null);
		nav.step("run", new String[] { "galusersettings", "EPMUserProfile", "USER2" });
		nav.step("press", new String[] { "onInit" });
		return nav;
	}

	private static String substitute(Navigator nav) {
		return ((CATTextField) nav.dialog.find("_Substitute")).getText();
	}

	private static boolean absent(Navigator nav) {
		return ((CATCheckBox) nav.dialog.find("_Absent")).getState();
	}

	/** Puts USER2 back present, without a substitute. */
	@After
	public void present() throws Exception {
		// Runs after every test, so each test starts with USER2 present and without a substitute.
		Navigator nav = open();
		nav.step("set", new String[] { "_Absent=false", "_Substitute=" });
		// onAbsentActivate is pressed after _Absent is set and before the submit, in the same
		// order as the tests.
		nav.step("press", new String[] { "onAbsentActivate" });
		nav.step("press", new String[] { "onBeforeSubmit" });
	}

	@Test
	public void absenceAndSubstituteAreKept() throws Exception {
		Navigator nav = open();
		// The substitute is typed in lower case and read back as USER1.
		nav.step("set", new String[] { "_Absent=true", "_Substitute=user1" });
		nav.step("press", new String[] { "onAbsentActivate" });
		nav.step("press", new String[] { "onBeforeSubmit" });
		nav = open();
		assertEquals(true, absent(nav));
		assertEquals("USER1", substitute(nav));
		// USER1's own page shows, in _SubstituteFor, the user he stands in for.
		nav = Navigator.logon("USER1", null);
		nav.step("run", new String[] { "galusersettings", "EPMUserProfile", "USER1" });
		nav.step("press", new String[] { "onInit" });
		assertEquals("USER2", ((CATTextField) nav.dialog.find("_SubstituteFor")).getText());
	}

	@Test
	public void aSubstituteIsKeptOnlyWhenAWorkflowUser() throws Exception {
		Navigator nav = open();
		// NOBODY is not a workflow user, so nothing is kept. ADMIN is kept even though USER2 stays
		// present.
		nav.step("set", new String[] { "_Substitute=NOBODY" });
		nav.step("press", new String[] { "onBeforeSubmit" });
		nav = open();
		assertEquals("", substitute(nav));
		nav.step("set", new String[] { "_Substitute=ADMIN" });
		nav.step("press", new String[] { "onBeforeSubmit" });
		nav = open();
		assertEquals("ADMIN", substitute(nav));
		assertEquals(false, absent(nav));
	}

	@Test
	public void theProfileDialogShowsTheUsersProfile() throws Exception {
		Navigator nav = Navigator.logon("USER2", null);
		nav.step("open", new String[] { "EPMUserProfilePropDlg", "GWFTemplate", "DocumentReview" });
		// The profile dialog opens the ID card of USER2's profile, although it was opened on a
		// GWFTemplate.
		assertEquals("lcaIDCardOpen", CATDocumentManager.top().name);
		assertEquals("GAL-UP->USER2", CATDocumentManager.top().parameters);
	}
}
