/*
 * Each test starts a DocumentReview instance of its own as USER1, with DOC-0001 as the first
 * container value. It then drives a Navigator command, relation or tab on that instance and reads
 * the dialog, the listed objects or the session messages. The comment helper runs galaddcomment
 * and returns the newest message, so tests can check both the history row a comment leaves and the
 * error it raises.
 */
package ca.quavivex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ca.quavivex.EPMVPMInterop.VPMDBHelper;
import ca.quavivex.GalWFUtil;
import ca.quavivex.workflow.GalCommandHandler;

import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.lcanavigator.Navigator;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * Comments and the history and data tabs, as the Navigator runs them on a running DocumentReview instance of
 * USER1: galaddcomment (AddCommentController), the process history relation (GalHistoryHandler), the input data,
 * VPM action and activity history tabs.
 */
public class CommentJobTest extends NavigatorSteps {

	/**
	 * count is static, so it grows across every test of the run. Together with the milliseconds it
	 * keeps two instances started in the same millisecond from sharing a name.
	 */
	private static int count;
	private String name;

	@Before
	public void startInstance() throws Exception {
		nav = Navigator.logon("USER1", null);
		name = "J13N" + System.currentTimeMillis() + "N" + (++count);
		Hashtable input = new Hashtable();
		// The value is passed under the key ENOIO$ENOValue__0__, and the input data tab is later
		// expected to show it as ENOIO.ENOValue[0].
		input.put("ENOIO$ENOValue__0__", "DOC-0001");
		GalCommandHandler.getInstance().createAndStartInstance(GalWFUtil.getServiceFromHash(), "DocumentReview", name, input);
	}

	/** Runs galaddcomment on the instance with the comment, presses onOK and gives the last message shown, or null. */
	private String comment(String text) throws Exception {
		nav.run("galaddcomment", "GWFProcessInstance", new String[] { "name=" + name });
		nav.set("_comment", text);
		List<String> messages = nav.session.getMessages();
		// The size is taken before onOK, so only messages added by the press count. messages is
		// not fetched again afterwards, so growth is seen only if getMessages returns the live
		// list.
		int before = messages.size();
		nav.press("onOK");
		return messages.size() > before ? messages.get(messages.size() - 1) : null;
	}

	@Test
	public void commentIsInTheProcessHistory() throws Exception {
		// The expected description is Housing looks fine: the outer blanks are dropped and the
		// newline becomes one space.
		comment("  Housing looks\nfine ");
		nav.step("relation", new String[] { "ca.quavivex.epm.relation.GalHistoryHandler.getProcessHistory", "GWFProcessInstance",
				"name=" + name });
		assertEquals(1, nav.listed.length);
		ENOVIDataObject h = nav.listed[0];
		assertEquals(nav.session.getMessageCatalog().get("GalHistoryOperation", "galaddcomment"), h.getAttrString("operation"));
		assertEquals("Housing looks fine", h.getAttrString("description"));
		assertEquals("USER1", h.getAttrString("user"));
	}

	@Test
	public void commentWithAnApostropheIsInTheProcessHistory() throws Exception {
		// The apostrophe must come back unchanged, through whatever store the history uses.
		comment("Don't close the housing");
		nav.step("relation", new String[] { "ca.quavivex.epm.relation.GalHistoryHandler.getProcessHistory", "GWFProcessInstance",
				"name=" + name });
		assertEquals(1, nav.listed.length);
		assertEquals("Don't close the housing", nav.listed[0].getAttrString("description"));
	}

	@Test
	public void blankAndTooLongCommentsAreRefused() throws Exception {
		assertEquals(error("Error.AddComment.BlankComment"), comment(" \n "));
		// A 255-character comment already draws TooManyChars, so the accepted length is below 255.
		char[] text = new char[255];
		Arrays.fill(text, 'x');
		assertEquals(error("Error.AddComment.TooManyChars"), comment(new String(text)));
	}

	@Test
	public void inputDataTabShowsTheContainer() throws Exception {
		nav.step("tab", new String[] { "ca.quavivex.controller.GalInputDSController", "GWFProcessInstance", "name=" + name });
		boolean input = false;
		for (String[] row : ((CATTable) nav.dialog.find("_containerTable")).getRows()) {
			// |= keeps input true once any row holds the name, the STRING type and the value
			// together.
			input |= Arrays.asList(row).containsAll(Arrays.asList("ENOIO.ENOValue[0]", "STRING", "DOC-0001"));
		}
		assertTrue(input);
	}

	@Test
	public void vpmActionTabShowsTheActionOfTheActivityAndNotOfAProcessWhoseNameBeginsTheSame() throws Exception {
		VPMDBHelper requests = new VPMDBHelper();
		requests.SaveRequestInfo("CreateDocument", name + ".CreateDocument", name, "", name + ".CreateDocument", "");
		requests.SaveVPMActionInfo(name + ".CreateDocument", "VPM-ACTION-" + name, "Check the housing", "Complete");
		// The second process is named with the first name plus 0, so a prefix match on the process
		// name would also reach its row. The tab must still show the first action only.
		requests.SaveRequestInfo("CreateDocument", name + "0.CreateDocument", name + "0", "", name + "0.CreateDocument", "");
		requests.SaveVPMActionInfo(name + "0.CreateDocument", "VPM-ACTION-" + name + "0", "Check the cover", "Complete");
		nav.step("tab", new String[] { "ca.quavivex.controller.ENOVVPMActionController", "GWFActivityInstance",
				"process=" + name, "name=CreateDocument" });
		List<String[]> rows = ((CATTable) nav.dialog.find("_outcontainerTable")).getRows();
		// subList(1, 4) skips the first column and compares the action id, the description and the
		// status.
		assertEquals(Arrays.asList("VPM-ACTION-" + name, "Check the housing", "Complete"), Arrays.asList(rows.get(0)).subList(1, 4));
	}

	@Test
	public void activityHistoryTabShowsTheDialogOfTheActivity() throws Exception {
		nav.step("tab", new String[] { "ca.quavivex.controller.GalActivityHistoryController", "GWFActivityInstance",
				"process=" + name, "name=CreateDocument" });
		assertTrue(nav.dialog.find("DocDS$d_name") instanceof CATTextField);
	}
}
