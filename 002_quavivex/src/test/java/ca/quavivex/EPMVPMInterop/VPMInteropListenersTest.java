/*
 * Tests both listener mains against queues, the GWFREQUESTINFO table and the workflow's activity
 * states. Each test first gets a process: startProcess starts a DocumentReview instance on the XML
 * interface, and requestSaved writes a request row directly. The test then puts a message file on
 * a queue, runs a listener main once and checks the converted message, the saved row or the
 * activity's state. The failure test runs the VPM-to-EPM listener in a child JVM and checks
 * afterwards that both message files are still in the queue directory.
 */
package ca.quavivex.EPMVPMInterop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ca.quavivex.lcalistener.GalQueueManager;
import ca.quavivex.mq.MessageFiles;

import com.ibm.workflow.api.ActivityInstancePackage.ExecutionState;
import com.ibm.workflow.api.Agent;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.ServicePackage.AbsenceIndicator;
import com.ibm.workflow.api.ServicePackage.SessionMode;
import com.ibm.workflow.xml.XmlServer;

import java.io.File;
import java.lang.ProcessBuilder.Redirect;

import org.junit.Test;

/**
 * The two VPM listeners through their mains, on the README's example messages (data/mq), for a process of their
 * own started on the workflow's XML interface.
 */
public class VPMInteropListenersTest {

	/**
	 * String.format puts the column to read (ACTIMPLCORRELID, VPMACTIONPORTALUUID or
	 * VPMACTIONSTATE) in place of %s. The activity id is passed on its own for the ? placeholder.
	 */
	private static final String REQUEST_INFO = "SELECT %s FROM PORTAL.GWFREQUESTINFO WHERE ACTIVITYID = ?";

	@Test
	public void workflowRequestBecomesVPMRequest() throws Exception {
		String process = startProcess();
		// The returned id is passed as bytes to getString below, so the read targets the message
		// produced for this request and not another one left on VPM.IN.QUEUE.
		String id = MessageFiles.put("FMCQM/UPSE3QUEUE", "vpm-invoke.msg", "DR000001", process);
		EPMVPMInteropListener.main(new String[0]);
		String vpm = new GalQueueManager("EPMQM").getString("VPM.IN.QUEUE", id.getBytes(), 0);
		// EPMToVPMMsg builds the activity id as process name, a dot and activity name, so the XPDL
		// must carry this test's own process and its first activity, CreateDocument.
		assertTrue(vpm.contains("<Activity Id=\"" + process + ".CreateDocument\""));
		assertEquals(process + ".CreateDocument",
			MessageFiles.select(String.format(REQUEST_INFO, "ACTIMPLCORRELID"), process + ".CreateDocument"));
	}

	@Test
	public void terminateProgramIsNotConverted() throws Exception {
		// The root element is rewritten to hold TerminateProgram, which is not a program execution
		// request. The assertion expects that nothing was sent to VPM.IN.QUEUE under its id.
		String id = MessageFiles.put("FMCQM/UPSE3QUEUE", "vpm-invoke.msg", "<WfMessage>", "<WfMessage><TerminateProgram></TerminateProgram>");
		EPMVPMInteropListener.main(new String[0]);
		assertNull(new GalQueueManager("EPMQM").getString("VPM.IN.QUEUE", id.getBytes(), 0));
	}

	@Test
	public void completedActionFinishesTheActivity() throws Exception {
		String activity = requestSaved(startProcess());
		// The text before the first dot is the process name: for example, VPM123.CreateDocument
		// gives VPM123, which replaces DR000001 in the example answer.
		MessageFiles.put("EPMQM/RECEIVER.EPM", "vpm-answer.msg", "DR000001", activity.substring(0, activity.indexOf('.')));
		VPMEPMInteropListener.main(new String[0]);
		assertEquals("VPM-ACTION-0001", MessageFiles.select(String.format(REQUEST_INFO, "VPMACTIONPORTALUUID"), activity));
		// FINISHED is expected because a Complete status makes the response carry _RC 0 and
		// VPMLoopExit 1.
		XmlServer.main(new String[0]);
		assertEquals(ExecutionState.FINISHED, state(activity));
	}

	@Test
	public void actionNotCompleteLeavesTheActivityReady() throws Exception {
		String activity = requestSaved(startProcess());
		// Swapping the status to InWork makes the response carry _RC 1 and VPMLoopExit 0, so the
		// activity is expected to stay READY.
		MessageFiles.put("EPMQM/RECEIVER.EPM", "vpm-answer.msg", "DR000001", activity.substring(0, activity.indexOf('.')),
			"<status>Complete</status>", "<status>InWork</status>");
		VPMEPMInteropListener.main(new String[0]);
		assertEquals("InWork", MessageFiles.select(String.format(REQUEST_INFO, "VPMACTIONSTATE"), activity));
		XmlServer.main(new String[0]);
		assertEquals(ExecutionState.READY, state(activity));
	}

	/** An answer for which no request was saved stops the program, which leaves its whole batch on the queue */
	@Test
	public void batchThatFailsStaysOnTheQueue() throws Exception {
		// This process is never started. Its row exists only so that the second message of the
		// batch has a saved request, while the first does not.
		String activity = requestSaved("VPM" + System.currentTimeMillis());
		File queue = new File(System.getProperty("mq.root"), "EPMQM/RECEIVER.EPM");
		// Each path is the id returned by put plus .msg, under the queue's directory below
		// mq.root. The first answer names VPMNONE, for which nothing was saved.
		File[] batch = { new File(queue, MessageFiles.put("EPMQM/RECEIVER.EPM", "vpm-answer.msg", "DR000001", "VPMNONE") + ".msg"),
			new File(queue, MessageFiles.put("EPMQM/RECEIVER.EPM", "vpm-answer.msg", "DR000001",
				activity.substring(0, activity.indexOf('.'))) + ".msg") };
		// The child JVM gets the same class path and mq.root. waitFor blocks until it ends, and
		// all of its output is appended to target/epm/vpm-listener.log.
		new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
			"-Dmq.root=" + System.getProperty("mq.root"), VPMEPMInteropListener.class.getName()).redirectErrorStream(true)
			.redirectOutput(Redirect.appendTo(new File("target/epm/vpm-listener.log"))).start().waitFor();
		try {
			assertTrue(batch[0].isFile() && batch[1].isFile());
		} finally {
			// Deleting in finally keeps a failed assertion from leaving both files for later
			// listener runs.
			batch[0].delete();
			batch[1].delete();
		}
	}

	/** Starts a DocumentReview process of a name of its own on the workflow's XML interface */
	private static String startProcess() throws Exception {
		// The current time makes the instance name differ between runs.
		String process = "VPM" + System.currentTimeMillis();
		GalQueueManager qm = new GalQueueManager("FMCQM");
		qm.setReplyToQueueName("EPM.INSTANTIATEQ.REPLY");
		// The returned message id is used below as the key for reading the create-and-start reply
		// from EPM.INSTANTIATEQ.REPLY.
		byte[] id = qm.putStringXML("EXEXMLINPUTQ", "<WfMessage><ProcessTemplateCreateAndStartInstance><ProcTemplName>"
			+ "DocumentReview</ProcTemplName><ProcInstName>" + process + "</ProcInstName><ProcInstInputData><EPMReviewData/>"
			+ "</ProcInstInputData></ProcessTemplateCreateAndStartInstance></WfMessage>", 0, null, "ADMIN");
		// The commit comes before XmlServer.main runs, so the server can see the request.
		qm.commit();
		XmlServer.main(new String[0]);
		assertTrue(new GalQueueManager("FMCQM").getString("EPM.INSTANTIATEQ.REPLY", id, 0).contains(process));
		return process;
	}

	/** Saves the request of the workflow for the first activity, as the EPM to VPM listener does */
	private static String requestSaved(String process) throws Exception {
		String activity = process + ".CreateDocument";
		new VPMDBHelper().SaveRequestInfo("CreateDocument", activity, process, process, activity, "");
		return activity;
	}

	private static ExecutionState state(String activity) throws Exception {
		ExecutionService service = new Agent().locate("", "");
		service.logon2("ADMIN", "", SessionMode.DEFAULT, AbsenceIndicator.NOT_SET);
		// split on the dot assumes the process name holds no dot. names[0] is the process, and
		// names[1] is the activity.
		String[] names = activity.split("\\.");
		// [0] takes the first matching instance. This throws if the query finds none.
		return service.queryActivityInstances("PROCESS_NAME = '" + names[0] + "' AND NAME = '" + names[1] + "'", null, null)[0]
			.state();
	}
}
