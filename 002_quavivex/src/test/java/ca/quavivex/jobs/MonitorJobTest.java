package ca.quavivex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ca.quavivex.controller.GalShowMonitorController;
import ca.quavivex.servlet.GalMonitorServlet;

import com.dassault_systemes.catjsystem.CATServletRequest;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.lcanavigator.Navigator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * Job 14, the process monitor, from the Navigator: galmonitor draws the monitor of a process (a JPEG file under
 * java.io.tmpdir/USER) and opens the showMonitor dialog; GalMonitorServlet answers its HTML page and the image.
 */
public class MonitorJobTest {

	/** The name of the instance of DocumentReview the user made with the command (and its dialog's OK). */
	static String instance(Navigator nav, String command) throws Exception {
		return instance(nav, command, "DocumentReview");
	}

	/** The name of the instance of the template the user made with the command (and its dialog's OK). */
	static String instance(Navigator nav, String command, String template) throws Exception {
		nav.step("run", new String[] { command, "GWFTemplate", template });
		nav.step("press", new String[] { "onOK" });
		List<String> messages = nav.session.getMessages();
		String last = messages.get(messages.size() - 1);
		assertTrue(last, last.startsWith("Process instance "));
		return last.split(" ")[2];
	}

	/** The last message pushed for the user. */
	static String lastMessage(Navigator nav) {
		List<String> messages = nav.session.getMessages();
		return messages.isEmpty() ? "" : messages.get(messages.size() - 1);
	}

	@Test
	public void galmonitorDrawsTheProcessAndTheServletShowsIt() throws Exception {
		Navigator nav = Navigator.logon("USER1", null);
		String name = instance(nav, "galcreateandstartinstance");
		nav.step("run", new String[] { "galmonitor", "GWFProcessInstance", name });
		assertTrue(nav.controller instanceof GalShowMonitorController);
		String oid = nav.listed[0].getObjectUUID().substring(4);
		File image = new File(System.getProperty("java.io.tmpdir") + File.separator + "USER1", oid + "monitor.jpg");
		assertNotNull(ImageIO.read(image));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new GalMonitorServlet().request("/command=createHTML", nav.session, new CATServletRequest(out));
		String html = out.toString("UTF-8");
		assertTrue(html, html.contains("Process Monitor :" + name) && html.contains("<area shape=\"polygon\"")
				&& html.contains("/command=getTempImage" + oid));
		out.reset();
		new GalMonitorServlet().request("/command=getTempImage" + oid, nav.session, new CATServletRequest(out));
		assertNotNull(ImageIO.read(new ByteArrayInputStream(out.toByteArray())));
	}

	@Test
	public void galmonitorOnAWorkItemDrawsItsProcess() throws Exception {
		Navigator nav = Navigator.logon("USER1", null);
		String name = instance(nav, "galcreateandstartinstance");
		nav.step("run", new String[] { "galmonitor", "GWFWorkItem", "process=" + name });
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new GalMonitorServlet().request("/command=createHTML", nav.session, new CATServletRequest(out));
		String html = out.toString("UTF-8");
		assertTrue(html, html.contains("Process Monitor :" + name) && html.contains("<map name=\"Map\">"));
	}

	@Test
	public void galmonitorRefusesAnInstanceNotStarted() throws Exception {
		Navigator nav = Navigator.logon("USER1", null);
		String name = instance(nav, "galcreateinstance");
		nav.step("run", new String[] { "galmonitor", "GWFProcessInstance", name });
		assertEquals("[ERROR] The process instance cannot be terminated in its current state.", lastMessage(nav));
	}

	@Test
	public void galmonitorRefusesANotification() throws Exception {
		Navigator nav = Navigator.logon("USER1", null);
		String name = instance(nav, "galcreateandstartinstance", "ReviewNotice");
		String notification = null;
		for (ENOVIDataObject o : nav.list("GWFWorkItem", new String[] { "process=" + name })) {
			notification = "Process Notification".equals(o.getAttrString("gwftype")) ? o.getObjectUUID() : notification;
		}
		nav.step("run", new String[] { "galmonitor", "GWFWorkItem", notification });
		assertEquals("[ERROR] The monitor cannot be shown for a notification.", lastMessage(nav));
	}
}
