package ca.quavivex.jobs;

import static org.hamcrest.CoreMatchers.hasItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import ca.quavivex.controller.EPMTaskOwnerTransfer;

import com.dassault_systemes.lcanavigator.Navigator;

import java.util.List;

import org.junit.Test;

/**
 * Transfer work items and notifications, as the Navigator runs them (galtransfer and its dialog galTransfer).
 * In ReviewNotice, the work item of CheckDocument goes to USER1, its activity notification to USER2 and the process
 * notification to USER1; what is transferred leaves the list of its previous owner. USER1 may transfer to USER2 and
 * USER2 to USER1; neither to ADMIN. The owner of an LCA object is transferred in the dialog epmTaskOwnerTransfer
 * (EPMTaskOwnerTransfer), which the host opens on the object.
 */
public class TransferJobTest extends NavigatorSteps {

	/** Transfers the item of the instance, of the type, to the user; gives the messages shown. */
	private List<String> transfer(String process, String type, String to) throws Exception {
		// The dialog is run on the work item's UUID, the person is set before OK is pressed, and
		// the messages of those steps are returned.
		return steps("run", "galtransfer|GWFWorkItem|" + item(process, type).getObjectUUID(), "set", "_selectedPerson=" + to,
				"press", "onOK");
	}

	@Test
	public void transferAWorkItemAndBothKindsOfNotification() throws Exception {
		String name = started("Job9", "ReviewNotice");
		assertThat(transfer(name, "TypeWorkitem", "USER2"),
				hasItem(text("GalNotifMessages", "Notification.galNotifMessages.WorkitemSuccTransfered", "CheckDocument")));
		// The process notification is USER1's, so USER1 transfers it in the same session.
		assertThat(transfer(name, "ProcessNotification", "USER2"),
				hasItem(text("GalNotifMessages", "Notification.galNotifMessages.WorkitemSuccTransfered", name)));
		// Nothing of this instance is left in USER1's list once both items are transferred away.
		assertEquals(0, nav.list("GWFWorkItem", new String[] { "process=" + name }).length);
		// The activity notification is USER2's, so from here on the session is USER2's.
		nav = Navigator.logon("USER2", null);
		assertEquals("USER2", item(name, "ProcessNotification").getAttrString("owner"));
		assertEquals("USER2", item(name, "TypeWorkitem").getAttrString("owner"));
		assertThat(transfer(name, "ActivityNotification", "USER1"),
				hasItem(text("GalNotifMessages", "Notification.galNotifMessages.WorkitemSuccTransfered", "CheckDocument")));
		// Back as USER1 to read the activity notification USER2 has just handed over.
		nav = Navigator.logon("USER1", null);
		assertEquals("USER1", item(name, "ActivityNotification").getAttrString("owner"));
	}

	@Test
	public void transferRefusedWithoutAUserAndToAUserNotAuthorised() throws Exception {
		String name = started("Job9", "ReviewNotice");
		// An empty person and ADMIN get the same error, and the item stays with USER1.
		assertThat(transfer(name, "TypeWorkitem", ""), hasItem(error("Error.GWFWorkItem.Transfer")));
		assertThat(transfer(name, "TypeWorkitem", "ADMIN"), hasItem(error("Error.GWFWorkItem.Transfer")));
		assertEquals("USER1", item(name, "TypeWorkitem").getAttrString("owner"));
	}

	/** Opens the owner transfer on the LCA document, proposing the new owner; gives the old owner shown. */
	private String ownerTransfer(String document, String owner) throws Exception {
		steps("open", "epmTaskOwnerTransfer|ENOVIA_VPMDocFile|" + document + "|oid=" + document + ";/owner=" + owner);
		return ((EPMTaskOwnerTransfer) nav.controller)._oldPersonValue.getText();
	}

	@Test
	public void transferTheOwnerOfAnLCAObject() throws Exception {
		nav = Navigator.logon("USER1", null);
		// The returned value is the old owner. DOC-0001 goes to USER2 with a comment and then back
		// to USER1 without one, so it ends as it started and the test can be run again.
		assertEquals("USER1", ownerTransfer("DOC-0001", "USER2"));
		steps("set", "_commentValue=Please review", "press", "onOK");
		assertEquals("USER2", ownerTransfer("DOC-0001", "USER1"));
		steps("press", "onOK");
		assertEquals("USER1", ownerTransfer("DOC-0001", "USER1"));
	}

	@Test
	public void ownerTransferRefusedWithoutAPersonAndToTheSameOwner() throws Exception {
		nav = Navigator.logon("USER1", null);
		// Opened with no proposed person, so OK gives PersonIsRequired.
		ownerTransfer("DOC-0003", "");
		assertThat(steps("press", "onOK"), hasItem("[ERROR] " + text("lcaTransfer", "PersonIsRequired")));
		// ADMIN owns DOC-0003, so naming ADMIN is refused as the same owner. The last line shows
		// the owner unchanged.
		assertThat(steps("set", "_newPersonValue=ADMIN", "press", "onOK"),
				hasItem("[ERROR] " + text("lcaTransfer", "CannotTransferToTheSameOwner")));
		assertEquals("ADMIN", ownerTransfer("DOC-0003", "USER1"));
	}
}
