/*
 * Drives the work-list create and delete commands as Navigator steps and checks both the
 * notification or error texts they show and the GWFWorkList objects stored. Names carry
 * System.nanoTime, so a query by name sees only the list made in this run.
 */
package ca.quavivex.jobs;

import static org.hamcrest.CoreMatchers.hasItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.lcanavigator.Navigator;


import org.junit.Test;

/**
 * Create and delete work lists, as the Navigator runs them (galcreate on a work list, here the public work
 * list AllWork of the sample definitions, with its dialog createWorkList; galdelete with deleteGalObject). A user who
 * is not an administrator creates private work lists only.
 */
public class WorkListJobTest extends NavigatorSteps {

	private ENOVIDataObject[] lists(String name) throws Exception {
		// The refused-create test passes the name followed by "*" to count every list starting
		// with that name.
		return nav.list("GWFWorkList", new String[] { "name=" + name });
	}

	@Test
	public void createAndDeleteAWorkList() throws Exception {
		nav = Navigator.logon("USER1", null);
		String name = "Job10x" + System.nanoTime();
		assertThat(steps("run", "galcreate|GWFWorkList|AllWork", "set", "_name=" + name + "|_description=Mine|_threshold=5",
				"press", "onOK"), hasItem(text("GalNotifMessages", "Notification.galNotifMessages.WorklistSuccCreated", name)));
		ENOVIDataObject list = lists(name)[0];
		// Compared with the resource text rather than a literal, so the check follows the message
		// bundle.
		assertEquals(text("GalWorkflowStates", "Private"), list.getAttrString("gwftype"));
		assertEquals("USER1", list.getAttrString("owner"));
		assertEquals("5", list.getAttrString("threshold"));
		assertThat(steps("run", "galdelete|GWFWorkList|name=" + name, "press", "onOK"),
				hasItem(text("GalNotifMessages", "Notification.galNotifMessages.ObjectSuccDeleted", name)));
		assertEquals(0, lists(name).length);
	}

	@Test
	public void createRefusedForABlankOrInvalidNameOrThreshold() throws Exception {
		nav = Navigator.logon("USER1", null);
		String name = "Job10x" + System.nanoTime();
		// Each of the three refusals below is expected to show this same create error with the
		// "[ERROR] " prefix.
		String refused = "[ERROR] " + text("GalErrorMessages", "Error.GWFWorkList.Create");
		// The dialog is opened once and reused: first the name is left blank, then "_1" is
		// appended to it, then the threshold becomes "five", each followed by onOK.
		steps("run", "galcreate|GWFWorkList|AllWork", "set", "_threshold=5");
		assertThat(steps("press", "onOK"), hasItem(refused));
		assertThat(steps("set", "_name=" + name + "_1", "press", "onOK"), hasItem(refused));
		assertThat(steps("set", "_name=" + name + "|_threshold=five", "press", "onOK"), hasItem(refused));
		// The wildcard covers both the plain name and the "_1" name, so none of the three attempts
		// may have stored a list.
		assertEquals(0, lists(name + "*").length);
	}

	@Test
	public void deleteOfTheLastPublicWorkListRefused() throws Exception {
		nav = Navigator.logon("USER1", null);
		assertThat(steps("run", "galdelete|GWFWorkList|AllWork"),
				hasItem("[ERROR] " + text("GalErrorMessages", "Error.GWFWorkList.Delete.LastWorkList")));
		// AllWork must still exist after the refused delete.
		assertEquals(1, lists("AllWork").length);
	}
}
