/*
 * Tests the instantiate trigger on file-backed queues under the mq.root folder. An example request
 * is put on the EPM input queue and the trigger runs in a thread while the test waits for the
 * forwarded request to reach the workflow server's input folder. The server's main then handles it
 * and the trigger thread is joined. The response or error message is then read by the request's
 * id, and the started instance, its input container and the PORTAL rows are checked. The input
 * queue is emptied before each test because the trigger takes the first message it finds.
 */
package ca.quavivex.mq.lcaepmcomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ca.quavivex.lcalistener.GalQueueManager;
import ca.quavivex.mq.MessageFiles;
import ca.quavivex.workflow.GalCommandHandler;

import com.ibm.workflow.api.Agent;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.ProcessInstancePackage.ExecutionState;
import com.ibm.workflow.api.ServicePackage.AbsenceIndicator;
import com.ibm.workflow.api.ServicePackage.SessionMode;
import com.ibm.workflow.xml.XmlServer;

import java.io.File;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

public class GalCreateAndStartInstanceTriggerTest {

	/**
	 * The workflow server's XML input folder, polled to learn when the trigger has forwarded the
	 * request.
	 */
	private static final File WORKFLOW_QUEUE = new File(System.getProperty("mq.root"), "FMCQM/EXEXMLINPUTQ");

	/** The trigger handles the first message of its queue: none is left from an earlier run */
	@Before
	public void emptyTheInputQueue() {
		// listFiles gives null when the folder does not exist yet; the loop condition then ends at
		// once.
		File[] left = new File(System.getProperty("mq.root"), "EPMQM/EPM.INSTANTIATEQ").listFiles();
		for (int i = 0; left != null && i < left.length; i++) {
			left[i].delete();
		}
	}

	/** Puts the example request, runs the trigger and the workflow server on it; returns the request's id */
	private static String triggered() throws Exception {
		String id = MessageFiles.put("EPMQM/EPM.INSTANTIATEQ", "instantiate-request.msg");
		// Runs in its own thread so this thread can start the workflow server once the request is
		// forwarded; it is joined only after the server has run.
		Thread trigger = new Thread(() -> GalCreateAndStartInstanceTrigger.main(new String[0]));
		trigger.start();
		// the workflow server answers once the request has reached its queue
		for (int i = 0; i < 200 && !hasMessage(WORKFLOW_QUEUE); i++) {
			// At most 200 waits of 100 ms, about 20 seconds; if no message shows up, the server is
			// started anyway.
			Thread.sleep(100);
		}
		XmlServer.main(new String[0]);
		trigger.join();
		return id;
	}

	@Test
	public void requestStartsTheProcessAndGetsItsResponse() throws Exception {
		String id = triggered();

		// Looked up by the id that MessageFiles.put wrote as both message and correlation id.
		String response = new GalQueueManager("EPMQM").getString("EPM.INSTANTIATEQ.RESPONSE", id.getBytes(), 0);
		assertNotNull(response);
		// The process instance id in the response is the key for the instance and PORTAL checks
		// below.
		Matcher oid = Pattern.compile("<ProcInstID>(.*)</ProcInstID>").matcher(response);
		assertTrue(oid.find());
		ExecutionService service = new Agent().locate("", "");
		service.logon2("ADMIN", "", SessionMode.DEFAULT, AbsenceIndicator.NOT_SET);
		assertEquals(ExecutionState.RUNNING, service.persistentProcessInstance(oid.group(1)).state());
		assertEquals("DOC-0001", service.persistentProcessInstance(oid.group(1)).inContainer().getString("ENOIO.ENOValue[0]"));
		assertEquals("ECR-0001", MessageFiles.select("SELECT OBJECTUUID FROM PORTAL.GWFATTACHMENT WHERE PROCESSUID = ?", oid.group(1)));
		assertEquals("lcaattach", MessageFiles.select("SELECT OPERATION FROM PORTAL.GWFPROCESSHISTORY WHERE PROCESSUID = ?", oid.group(1)));
	}

	/** The trigger names the instance after the next number of DocumentReview's sequence: an instance has that name. */
	@Test
	public void requestNamedAsAnInstanceThatExistsGoesToTheErrorQueue() throws Exception {
		// %06d pads the sequence's base value to six digits, so a base value of 42 gives DR000042.
		String name = String.format("DR%06d", Long.parseLong(MessageFiles.select("SELECT BASE_VALUE FROM"
				+ " INFORMATION_SCHEMA.SEQUENCES WHERE SEQUENCE_SCHEMA = 'PORTAL' AND SEQUENCE_NAME = ?", "DRSEQ")));
		ExecutionService service = new Agent().locate("", "");
		service.logon2("ADMIN", "", SessionMode.DEFAULT, AbsenceIndicator.NOT_SET);
		// Making the instance first means the trigger's own create meets a name already in use.
		GalCommandHandler.getInstance().createAndStartInstance(service, "DocumentReview", name, new Hashtable());
		String id = triggered();

		assertNotNull(new GalQueueManager("EPMQM").getString("EPM.INSTANTIATE.ERROR", id.getBytes(), 0));
		// Only the instance made by the test may carry that name.
		assertEquals(1, service.queryProcessInstances("NAME = '" + name + "'", null, null).length);
	}

	@Test
	public void badRequestGoesToTheErrorQueue() throws Exception {
		// Replacing "<WfMessage>" with "<WfMessage" leaves the XML malformed; main is run directly
		// because no answer from the workflow server is awaited.
		String id = MessageFiles.put("EPMQM/EPM.INSTANTIATEQ", "instantiate-request.msg", "<WfMessage>", "<WfMessage");
		GalCreateAndStartInstanceTrigger.main(new String[0]);
		assertNotNull(new GalQueueManager("EPMQM").getString("EPM.INSTANTIATE.ERROR", id.getBytes(), 0));
	}

	private static boolean hasMessage(File queue) {
		String[] files = queue.list();
		for (int i = 0; files != null && i < files.length; i++) {
			// Only .msg files that do not start with a dot count as an arrived message.
			if (files[i].endsWith(".msg") && !files[i].startsWith(".")) {
				return true;
			}
		}
		return false;
	}
}
