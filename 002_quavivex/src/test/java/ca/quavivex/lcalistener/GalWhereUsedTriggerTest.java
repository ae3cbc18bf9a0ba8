/*
 * Runs the where-used trigger end to end: a message is put on its input queue, its main runs once
 * in this thread, and the answer is read from the output or error queue by the message id of the
 * request. Rows pushed beforehand into the PORTAL and FMC tables decide which processes the reply
 * names. A bypass message is checked against the instance list of the workflow server instead.
 * Each test uses a fresh UUID, so rows and messages of earlier runs do not match.
 */
package ca.quavivex.lcalistener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ca.quavivex.DBConnect;
import ca.quavivex.UUIDGenerator;
import ca.quavivex.reporting.IDBConstant;

import com.ibm.workflow.api.Agent;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.ProcessTemplate;
import com.ibm.workflow.api.ServicePackage.AbsenceIndicator;
import com.ibm.workflow.api.ServicePackage.SessionMode;

import org.junit.Test;

public class GalWhereUsedTriggerTest {

	@Test
	public void replyNamesTheProcessesThatUseTheObjectAndItsController() throws Exception {
		String object = UUIDGenerator.getUUID();
		DBConnect db = new DBConnect();
		// The object is linked to the using process "P"+uuid and, in the next row, to the
		// controlling process "C"+uuid; the audit row gives that controller the name Controller,
		// which the reply must carry.
		db.push("PORTAL", "GWFPREREQIO", "(ID, PROCESSUID, OBJECTUUID)", "('" + object + "', 'P" + object + "', '" + object + "')");
		db.push("PORTAL", "GWFIOCONTROLLER", "(OBJECTUUID, PROCESSUID)", "('" + object + "', 'C" + object + "')");
		db.push("FMC", "AUDIT_TRAIL", "(CREATED, EVENT, PROCESS_NAME, PROCESS_ID)",
				"(CURRENT_TIMESTAMP, 21007, 'Controller', 'C" + object + "')");
		String reply = reply(IDBConstant.WHEREUSED_REQ_OUTPUT_QUEUE, handle(request("<UUID>" + object + "</UUID>")));
		// With a process using the object, the status-change flag is expected to be False.
		assertTrue(reply, reply.contains("<ProcessInstance><ProcInstID>P" + object + "</ProcInstID></ProcessInstance>"
				+ "<ProcessInstanceControlling>C" + object + "</ProcessInstanceControlling>"
				+ "<ControllingProcessInstanceName>Controller</ControllingProcessInstanceName>"
				+ "<StatusChangeFlag>False</StatusChangeFlag>"));
	}

	@Test
	public void objectThatNoProcessUsesMayChangeStatus() throws Exception {
		// A fresh UUID has no rows, so every element of the reply is expected to be empty and the
		// flag True.
		String reply = reply(IDBConstant.WHEREUSED_REQ_OUTPUT_QUEUE,
				handle(request("<UUID>" + UUIDGenerator.getUUID() + "</UUID>")));
		assertTrue(reply, reply.contains("<ProcessInstance/><ProcessInstanceControlling/>"
				+ "<ControllingProcessInstanceName/><StatusChangeFlag>True</StatusChangeFlag>"));
	}

	@Test
	public void requestWithoutObjectIsAnsweredOnTheErrorQueue() throws Exception {
		// An empty argument gives an ObjectWhereUsed without a UUID element, which must be
		// answered on the error queue instead of the output queue.
		String reply = reply(IDBConstant.WHEREUSED_ERROR_QUEUE, handle(request("")));
		assertTrue(reply, reply.contains("<ObjectWhereUsed><Exception><MessageText>"));
	}

	@Test
	public void bypassMessageTerminatesAndDeletesTheInstance() throws Exception {
		String name = "WU" + UUIDGenerator.getUUID();
		// Logs on to the workflow server directly to start an instance whose name is the only
		// content of the bypass message.
		ExecutionService service = new Agent().locate("", "");
		service.logon2(IDBConstant.MQ_USERNAME, IDBConstant.MQ_PASSWORD, SessionMode.PRESENT_HERE, AbsenceIndicator.LEAVE);
		ProcessTemplate template = service.queryProcessTemplates("NAME = 'DocumentReview'", null, null)[0];
		template.createAndStartInstance2(name, "", "", template.initialInContainer(), false);
		// No reply is read for the bypass, so the returned id is ignored.
		handle("<EPMMessage><EPMTaskByPassMessage><ProcessInstanceUUID>" + name
				+ "</ProcessInstanceUUID></EPMTaskByPassMessage></EPMMessage>");
		service.refresh();
		assertEquals(0, service.queryProcessInstances("NAME = '" + name + "'", null, null).length);
	}

	private static String request(String object) {
		// Every request asks for a response and names the Delete command; only the object part
		// varies.
		return "<EPMMessage><EPMMessageHeader><ResponseRequired>Yes</ResponseRequired></EPMMessageHeader>"
				+ "<ObjectWhereUsed>" + object + "<LCACommandName>Delete</LCACommandName></ObjectWhereUsed></EPMMessage>";
	}

	/** Puts the message on the trigger's input queue and runs the trigger; returns the message's id */
	private static byte[] handle(String message) {
		// A separate connection is opened and closed around the put, so the trigger run next reads
		// the message from the queue on its own.
		GalQueueManager qm = new GalQueueManager(IDBConstant.WHEREUSED_QUEUE_MANAGER);
		byte[] id = qm.putString(IDBConstant.WHEREUSED_REQ_INPUT_QUEUE, message, (short) 1, null);
		qm.disconnect();
		// Runs synchronously; the reply is read only after main returns.
		GalWhereUsedTrigger.main(new String[0]);
		return id;
	}

	/** The reply to the message of that id on the queue */
	private static String reply(String queue, byte[] id) {
		// Opened per read and disconnected before returning the text.
		GalQueueManager qm = new GalQueueManager(IDBConstant.WHEREUSED_QUEUE_MANAGER);
		String reply = qm.getString(queue, id, 0);
		qm.disconnect();
		return reply;
	}
}
