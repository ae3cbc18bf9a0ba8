/*
 * Starts instances, runs galmonitor on a process or a work item, and checks the image file it
 * writes and the HTML and image that GalMonitorServlet returns in the current session. The servlet
 * helper sends a query with nav.session and collects the bytes written. The refusal tests compare
 * the exact message list for an instance that was created but not started, and for a notification.
 * The graph test captures System.out while the dialog is shown, then searches the printed XML.
 */
package ca.quavivex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ca.quavivex.controller.GalShowMonitorController;
import ca.quavivex.servlet.GalMonitorServlet;

import com.dassault_systemes.catjsystem.CATServletRequest;
import com.dassault_systemes.lcanavigator.Navigator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * The process monitor, from the Navigator: galmonitor draws the monitor of a process (a JPEG file under
 * java.io.tmpdir/USER) and opens the showMonitor dialog; GalMonitorServlet answers its HTML page and the image.
 * showepmprocessgraphcmd opens the dialog showing the process graph as XML (EPMProcessMonitorModel).
 */
public class MonitorJobTest extends NavigatorSteps {

	/** GalMonitorServlet's answer to the query, in the session of the user logged on. */
	private byte[] servlet(String query) throws Exception {
		// The answer is written into memory through CATServletRequest, so nothing goes over the
		// network.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The same nav.session is used, so the answer depends on what has run in that session.
		new GalMonitorServlet().request(query, nav.session, new CATServletRequest(out));
		return out.toByteArray();
	}

	@Test
	public void galmonitorDrawsTheProcessAndTheServletShowsIt() throws Exception {
		String name = started("Monitor", "DocumentReview");
		steps("run", "galmonitor|GWFProcessInstance|" + name);
		assertTrue(nav.controller instanceof GalShowMonitorController);
		// The object id without its first four characters names the image file, e.g.
		// <oid>monitor.jpg under tmpdir/USER1.
		String oid = nav.listed[0].getObjectUUID().substring(4);
		File image = new File(System.getProperty("java.io.tmpdir") + File.separator + "USER1", oid + "monitor.jpg");
		// ImageIO.read gives null when no reader can decode the file, so this checks for a
		// readable image, not just an existing file.
		assertNotNull(ImageIO.read(image));

		// The query names no process, so the page describes the process monitored last in this
		// session.
		String html = new String(servlet("/command=createHTML"), "UTF-8");
		assertTrue(html, html.contains("Process Monitor :" + name) && html.contains("<area shape=\"polygon\"")
				&& html.contains("/command=getTempImage" + oid));
		// The image link from the page is requested directly and must decode as an image.
		assertNotNull(ImageIO.read(new ByteArrayInputStream(servlet("/command=getTempImage" + oid))));
	}

	@Test
	public void galmonitorOnAWorkItemDrawsItsProcess() throws Exception {
		String name = started("Monitor", "DocumentReview");
		// Given a work item, the page must name the process that owns it.
		steps("run", "galmonitor|GWFWorkItem|" + item(name, "TypeWorkitem").getObjectUUID());
		String html = new String(servlet("/command=createHTML"), "UTF-8");
		assertTrue(html, html.contains("Process Monitor :" + name) && html.contains("<map name=\"Map\">"));
	}

	@Test
	public void galmonitorRefusesAnInstanceNotStarted() throws Exception {
		nav = Navigator.logon("USER1", null);
		String name = "Monitor " + System.nanoTime();
		nav.run("galcreateinstance", "GWFTemplate", new String[] { "DocumentReview" });
		nav.set("_name", name);
		// galcreateinstance leaves the instance created but not started.
		nav.press("onOK");
		assertEquals(Arrays.asList(error("Error.GWFProcessInstance.Terminate.InstanceState")),
				steps("run", "galmonitor|GWFProcessInstance|" + name));
	}

	@Test
	public void galmonitorRefusesANotification() throws Exception {
		String name = started("Monitor", "ReviewNotice");
		assertEquals(Arrays.asList(error("Error.GWFWorkItem.ShowMonitor.Notification")),
				steps("run", "galmonitor|GWFWorkItem|" + item(name, "ProcessNotification").getObjectUUID()));
	}

	@Test
	public void showepmprocessgraphcmdShowsTheNodesAndTransitionsWithTheirStates() throws Exception {
		String name = started("Graph", "DocumentReview");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Printed output is captured as UTF-8 and decoded with the same charset below.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			steps("run", "showepmprocessgraphcmd|GWFProcessInstance|" + name, "show", "");
		} finally {
			// Restored in finally, so a failing step does not leave later tests writing into the
			// buffer.
			System.setOut(stdout);
		}
		String shown = out.toString("UTF-8");
		// Node names are cut to ten characters plus "..", e.g. CreateDocument becomes
		// CreateDocu.., and the expected type and status values are matched as they appear in the
		// XML.
		assertTrue(shown, shown.contains("<tooltip>" + name + ".CreateDocument|USER1/_RC = 0</tooltip>")
				&& shown.contains("<name>CreateDocu..</name>\n<type>2</type>\n<status>1</status>")
				&& shown.contains("<name>DocumentRe..</name>\n<type>2</type>\n<status>6</status>")
				&& shown.contains("<transitions>\n<transition>"));
	}
}
