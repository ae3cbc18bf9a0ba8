/*
 * Drives the Navigator through check-out, cancel check-out, open and preview of one work item, and
 * checks three things after each command: the messages the command leaves, the dialog on top of
 * CATDocumentManager, and the work item's state attribute. Each test starts its own instance with
 * started, finds the work item with item, and passes the target to steps as one pipe-separated
 * "command|class|uuid" string. The refusal tests change user by assigning a new Navigator logon to
 * the inherited nav, so every later step runs as that user and the order of logons decides each
 * outcome.
 */
package ca.quavivex.jobs;

import static org.hamcrest.CoreMatchers.hasItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.lcanavigator.Navigator;


import org.junit.Test;

/**
 * Check out, cancel check-out, open and preview a work item, as the Navigator runs them (galcheckout,
 * galcancelcheckout, epmopenworkitem, epmpreview). The dialog opened is named after the activity's program
 * (DR_CreateDocument of DocumentReview: drcreatedocument). The activity of ReviewNotice notifies USER2, and its
 * instances notify USER1.
 */
public class CheckOutOpenPreviewJobTest extends NavigatorSteps {

	@Test
	public void checkOutCancelOpenAndPreviewAWorkItem() throws Exception {
		String name = started("Job6", "DocumentReview");
		// Built once so that every command in the sequence acts on the same work item UUID.
		String on = "GWFWorkItem|" + item(name, "TypeWorkitem").getObjectUUID();
		// steps gives back the messages of the run, and hasItem passes if any one of them matches,
		// so other messages may be shown alongside. The notice quotes the activity name.
		assertThat(steps("run", "galcheckout|" + on),
				hasItem("[INFO] " + text("GalNotifMessages", "Notification.galNotifMessages.WorkitemSuccCheckedOut", "\"CreateDocument\"")));
		assertEquals("drcreatedocument", CATDocumentManager.top().name);
		// item is called again after the command, so the state compared is the one at this point
		// of the sequence, not the one read on the line above.
		assertEquals(text("GalWorkflowStates", "CheckedOut"), item(name, "TypeWorkitem").getAttrString("state"));
		assertThat(steps("run", "galcancelcheckout|" + on),
				hasItem("[INFO] " + text("GalNotifMessages", "Notification.galNotifMessages.WorkitemSuccCancelCheckedOut")));
		// Cancel must bring the work item back to Ready before epmopenworkitem runs on it.
		assertEquals(text("GalWorkflowStates", "Ready"), item(name, "TypeWorkitem").getAttrString("state"));
		assertThat(steps("run", "epmopenworkitem|" + on),
				hasItem("[INFO] " + text("GalNotifMessages", "Notification.galNotifMessages.WorkitemSuccOpened", "\"CreateDocument\"")));
		assertEquals("drcreatedocument", CATDocumentManager.top().name);
		// Preview is addressed to the activity instance by its name and process filter, not by the
		// work item UUID.
		steps("run", "epmpreview|GWFActivityInstance|name=CreateDocument|process=" + name);
		assertEquals("drcreatedocument", CATDocumentManager.top().name);
		// Preview opens the same dialog as open, so only the end of its parameters tells the two
		// commands apart.
		assertTrue(CATDocumentManager.top().parameters.endsWith("command=epmpreview"));
	}

	@Test
	public void checkOutRefusedForNotificationsAndToAUserNotInTheStaff() throws Exception {
		String name = started("Job6", "ReviewNotice");
		String item = item(name, "TypeWorkitem").getObjectUUID();
		// The process notification is refused check-out for the user logged on when the test
		// starts.
		assertThat(steps("run", "galcheckout|GWFWorkItem|" + item(name, "ProcessNotification").getObjectUUID()),
				hasItem(error("Error.GWFWorkItem.CheckOut.Notification")));
		nav = Navigator.logon("USER2", null);
		// USER2 receives the activity's notification, and check-out of that is refused too.
		assertThat(steps("run", "galcheckout|GWFWorkItem|" + item(name, "ActivityNotification").getObjectUUID()),
				hasItem(error("Error.GWFWorkItem.CheckOut.Notification")));
		nav = Navigator.logon("ADMIN", null);
		// ADMIN is not in the activity's staff, so the real work item gets NotAuthorized rather
		// than the notification error.
		assertThat(steps("run", "galcheckout|GWFWorkItem|" + item), hasItem(error("Error.GWFWorkItem.CheckOut.NotAuthorized")));
	}

	@Test
	public void openAndCancelCheckOutRefusedToAUserNotTheOwner() throws Exception {
		String name = started("Job6", "DocumentReview");
		String on = "GWFWorkItem|" + item(name, "TypeWorkitem").getObjectUUID();
		// Checked out by the user logged on at the start, which makes USER2 below a user who is
		// not the owner.
		steps("run", "galcheckout|" + on);
		nav = Navigator.logon("USER2", null);
		assertThat(steps("run", "epmopenworkitem|" + on), hasItem(error("Error.GWFWorkItem.OpenWorkitem.NotAuthorized")));
		assertThat(steps("run", "galcancelcheckout|" + on), hasItem(error("Error.GWFWorkItem.Cancelcheckout.NotAuthorized")));
	}
}
