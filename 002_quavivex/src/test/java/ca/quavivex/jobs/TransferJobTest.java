package ca.quavivex.jobs;

import static org.hamcrest.CoreMatchers.hasItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import ca.quavivex.controller.EPMTaskOwnerTransfer;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.lcanavigator.Navigator;

import java.text.MessageFormat;
import java.util.List;

import org.junit.Test;

/**
 * Job 9, transfer work items and notifications, as the Navigator runs them (galtransfer and its dialog galTransfer).
 * In ReviewNotice, the work item of CheckDocument goes to USER1, its activity notification to USER2 and the process
 * notification to USER1. USER1 may transfer to USER2 and USER2 to USER1; neither to ADMIN. The owner of an LCA object
 * is transferred in the dialog epmTaskOwnerTransfer (EPMTaskOwnerTransfer), which the host opens on the object.
 */
public class TransferJobTest {

	private Navigator nav;

	/** USER1 creates and starts an instance of the template, of a new name. */
	private String started(String template) throws Exception {
		nav = Navigator.logon("USER1", null);
		String name = "Job9 " + System.nanoTime();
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

	/** Transfers the item of the instance, of the type, to the user; gives the messages shown. */
	private List<String> transfer(String process, String type, String to) throws Exception {
		return steps("run", "galtransfer|GWFWorkItem|" + item(process, type).getObjectUUID(), "set", "_selectedPerson=" + to,
				"press", "onOK");
	}

	@Test
	public void transferAWorkItemAndBothKindsOfNotification() throws Exception {
		String name = started("ReviewNotice");
		assertThat(transfer(name, "TypeWorkitem", "USER2"),
				hasItem(text("GalNotifMessages", "Notification.galNotifMessages.WorkitemSuccTransfered", "CheckDocument")));
		assertThat(transfer(name, "ProcessNotification", "USER2"),
				hasItem(text("GalNotifMessages", "Notification.galNotifMessages.WorkitemSuccTransfered", name)));
		nav = Navigator.logon("USER2", null);
		assertEquals("USER2", item(name, "ProcessNotification").getAttrString("owner"));
		assertEquals("USER2", item(name, "TypeWorkitem").getAttrString("owner"));
		assertThat(transfer(name, "ActivityNotification", "USER1"),
				hasItem(text("GalNotifMessages", "Notification.galNotifMessages.WorkitemSuccTransfered", "CheckDocument")));
		nav = Navigator.logon("USER1", null);
		assertEquals("USER1", item(name, "ActivityNotification").getAttrString("owner"));
	}

	@Test
	public void transferRefusedWithoutAUserAndToAUserNotAuthorised() throws Exception {
		String name = started("ReviewNotice");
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
		assertEquals("USER1", ownerTransfer("DOC-0001", "USER2"));
		steps("set", "_commentValue=Please review", "press", "onOK");
		assertEquals("USER2", ownerTransfer("DOC-0001", "USER1"));
		steps("press", "onOK");
		assertEquals("USER1", ownerTransfer("DOC-0001", "USER1"));
	}

	@Test
	public void ownerTransferRefusedWithoutAPersonAndToTheSameOwner() throws Exception {
		nav = Navigator.logon("USER1", null);
		ownerTransfer("DOC-0003", "");
		assertThat(steps("press", "onOK"), hasItem("[ERROR] " + text("lcaTransfer", "PersonIsRequired")));
		assertThat(steps("set", "_newPersonValue=ADMIN", "press", "onOK"),
				hasItem("[ERROR] " + text("lcaTransfer", "CannotTransferToTheSameOwner")));
		assertEquals("ADMIN", ownerTransfer("DOC-0003", "USER1"));
	}
}
