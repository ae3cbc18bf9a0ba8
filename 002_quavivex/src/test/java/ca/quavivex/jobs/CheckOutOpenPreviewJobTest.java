package ca.quavivex.jobs;

import static org.hamcrest.CoreMatchers.hasItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.lcanavigator.Navigator;

import java.text.MessageFormat;
import java.util.List;

import org.junit.Test;

/**
 * Job 6, check out, cancel check-out, open and preview a work item, as the Navigator runs them (galcheckout,
 * galcancelcheckout, epmopenworkitem, epmpreview). The dialog opened is named after the activity's program
 * (DR_CreateDocument of DocumentReview: drcreatedocument). The activity of ReviewNotice notifies USER2, and its
 * instances notify USER1.
 */
public class CheckOutOpenPreviewJobTest {

	private Navigator nav;

	/** USER1 creates and starts an instance of the template, of a new name. */
	private String started(String template) throws Exception {
		nav = Navigator.logon("USER1", null);
		String name = "Job6 " + System.nanoTime();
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
	public void checkOutCancelOpenAndPreviewAWorkItem() throws Exception {
		String name = started("DocumentReview");
		String on = "GWFWorkItem|" + item(name, "TypeWorkitem").getObjectUUID();
		assertThat(steps("run", "galcheckout|" + on),
				hasItem("[INFO] " + text("GalNotifMessages", "Notification.galNotifMessages.WorkitemSuccCheckedOut", "\"CreateDocument\"")));
		assertEquals("drcreatedocument", CATDocumentManager.top().name);
		assertEquals(text("GalWorkflowStates", "CheckedOut"), item(name, "TypeWorkitem").getAttrString("state"));
		steps("run", "galcancelcheckout|" + on);
		assertEquals(text("GalWorkflowStates", "Ready"), item(name, "TypeWorkitem").getAttrString("state"));
		assertThat(steps("run", "epmopenworkitem|" + on),
				hasItem("[INFO] " + text("GalNotifMessages", "Notification.galNotifMessages.WorkitemSuccOpened", "\"CreateDocument\"")));
		assertEquals("drcreatedocument", CATDocumentManager.top().name);
		steps("run", "epmpreview|GWFActivityInstance|name=CreateDocument|process=" + name);
		assertEquals("drcreatedocument", CATDocumentManager.top().name);
		assertTrue(CATDocumentManager.top().parameters.endsWith("command=epmpreview"));
	}

	@Test
	public void checkOutRefusedForNotificationsAndToAUserNotInTheStaff() throws Exception {
		String name = started("ReviewNotice");
		String item = item(name, "TypeWorkitem").getObjectUUID();
		assertThat(steps("run", "galcheckout|GWFWorkItem|" + item(name, "ProcessNotification").getObjectUUID()),
				hasItem(error("Error.GWFWorkItem.CheckOut.Notification")));
		nav = Navigator.logon("USER2", null);
		assertThat(steps("run", "galcheckout|GWFWorkItem|" + item(name, "ActivityNotification").getObjectUUID()),
				hasItem(error("Error.GWFWorkItem.CheckOut.Notification")));
		nav = Navigator.logon("ADMIN", null);
		assertThat(steps("run", "galcheckout|GWFWorkItem|" + item), hasItem(error("Error.GWFWorkItem.CheckOut.NotAuthorized")));
	}

	@Test
	public void openAndCancelCheckOutRefusedToAUserNotTheOwner() throws Exception {
		String name = started("DocumentReview");
		String on = "GWFWorkItem|" + item(name, "TypeWorkitem").getObjectUUID();
		steps("run", "galcheckout|" + on);
		nav = Navigator.logon("USER2", null);
		assertThat(steps("run", "epmopenworkitem|" + on), hasItem(error("Error.GWFWorkItem.OpenWorkitem.NotAuthorized")));
		assertThat(steps("run", "galcancelcheckout|" + on), hasItem(error("Error.GWFWorkItem.Cancelcheckout.NotAuthorized")));
	}
}
