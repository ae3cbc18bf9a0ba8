/* Stand-in for the XML interface of the IBM MQSeries Workflow server, written for EPM. It reads the XML requests on
 * the server's input queue FMCQM/EXEXMLINPUTQ (through the IBM MQ stand-in) and carries them out on the workflow
 * stand-in (com.ibm.workflow.api, the shared state of -Dmqwf.state), as the user id of the message:
 * - ProcessTemplateCreateAndStartInstance: creates and starts an instance of ProcTemplName named ProcInstName, its
 *   input container filled from ProcInstInputData; the answer holds ProcInstID, ProcInstName and ProcInstState.
 * - ActivityImplInvokeResponse: the program of an activity has ended. Its ActImplCorrelID is the full name of the
 *   activity (<process instance name>.<activity name>); the output container is filled from ProgramOutputData
 *   (with _RC) and the activity finishes when its exit condition holds, else it is ready again. No answer.
 * Container members are the elements under the data element (a first element named after the container's structure
 * is stepped into); the n-th element of an array member is its [n-1]; members the container lacks are left out.
 * Answers and errors (<Exception> with Rc and MessageText) go to the message's ReplyTo queue with CorrelId = the
 * request's MsgId. Usage: XmlServer [seconds]: handles the messages on the queue, waiting up to that many seconds
 * (default 0) for each next one, then ends. */
package com.ibm.workflow.xml;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.ibm.mq.MQC;
import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.Agent;
import com.ibm.workflow.api.ContainerElement;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;
import com.ibm.workflow.api.ItemPackage;
import com.ibm.workflow.api.ProcessInstance;
import com.ibm.workflow.api.ProcessTemplate;
import com.ibm.workflow.api.ReadWriteContainer;
import com.ibm.workflow.api.ServicePackage.AbsenceIndicator;
import com.ibm.workflow.api.ServicePackage.SessionMode;
import com.ibm.workflow.api.WorkItem;

public class XmlServer {

	public static void main(String[] args) throws Exception {
		MQQueueManager qm = new MQQueueManager("FMCQM");
		MQQueue input = qm.accessQueue("EXEXMLINPUTQ", MQC.MQOO_INPUT_AS_Q_DEF, null, null, null);
		MQGetMessageOptions gmo = new MQGetMessageOptions();
		gmo.options = MQC.MQGMO_WAIT;
		gmo.waitInterval = args.length > 0 ? Integer.parseInt(args[0]) * 1000 : 0;
		while (true) {
			MQMessage request = new MQMessage();
			try {
				input.get(request, gmo);
			} catch (MQException e) {
				if (e.reasonCode == MQException.MQRC_NO_MSG_AVAILABLE) {
					break;
				}
				throw e;
			}
			byte[] body = new byte[request.getMessageLength()];
			request.readFully(body);
			String answer = answer(new String(body, StandardCharsets.UTF_8), request.userId);
			if (answer != null && request.replyToQueueName.trim().length() > 0) {
				MQMessage reply = new MQMessage();
				reply.messageType = MQC.MQMT_REPLY;
				reply.format = MQC.MQFMT_STRING;
				reply.correlationId = request.messageId;
				reply.writeString(answer);
				qm.accessQueue(request.replyToQueueName.trim(), MQC.MQOO_OUTPUT, request.replyToQueueManagerName.trim(),
					null, null).put(reply, new MQPutMessageOptions());
				System.out.println("Answer to " + request.replyToQueueName.trim() + ": " + answer);
			}
		}
		qm.disconnect();
	}

	/** Carries out one request; returns its answer, null when it has none. */
	static String answer(String xml, String user) {
		try {
			Element message = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement();
			Element request = null;
			for (Node n = message.getFirstChild(); n != null && request == null; n = n.getNextSibling()) {
				if (n instanceof Element && !n.getNodeName().equals("WfMessageHeader")) {
					request = (Element) n;
				}
			}
			String kind = request == null ? "" : request.getTagName();
			System.out.println("Request " + kind + " of " + user);
			ExecutionService service = new Agent().locate("", "");
			service.logon2(user, "", SessionMode.DEFAULT, AbsenceIndicator.NOT_SET);
			if (kind.equals("ProcessTemplateCreateAndStartInstance")) {
				return createAndStart(service, request);
			}
			if (kind.equals("ActivityImplInvokeResponse")) {
				finish(service, request);
				return null;
			}
			throw new Exception("Unknown request " + kind);
		} catch (Exception e) {
			System.out.println("Error: " + e.getMessage());
			return "<WfMessage><Exception><Rc>" + (e instanceof FmcException ? ((FmcException) e).rc : 1)
				+ "</Rc><MessageText>" + escape(e.getMessage()) + "</MessageText></Exception></WfMessage>";
		}
	}

	private static String createAndStart(ExecutionService service, Element request) throws Exception {
		String template = text(request, "ProcTemplName");
		ProcessTemplate[] templates = service.queryProcessTemplates("NAME = '" + template + "'", null, null);
		if (templates.length == 0) {
			throw new Exception("The process template " + template + " does not exist");
		}
		ReadWriteContainer input = templates[0].initialInContainer();
		fill(input, templates[0].inContainerName(), request.getElementsByTagName("ProcInstInputData").item(0));
		ProcessInstance instance = templates[0].createAndStartInstance2(text(request, "ProcInstName"), "", "", input, false);
		String state = instance.state().name();
		System.out.println("Process instance " + instance.name() + " created and started");
		return "<WfMessage><ProcessTemplateCreateAndStartInstanceResponse><ProcessInstance><ProcInstID>"
			+ instance.persistentOid() + "</ProcInstID><ProcInstName>" + escape(instance.name()) + "</ProcInstName>"
			+ "<ProcTemplName>" + escape(template) + "</ProcTemplName><ProcInstState>" + state.charAt(0)
			+ state.substring(1).toLowerCase() + "</ProcInstState></ProcessInstance>"
			+ "</ProcessTemplateCreateAndStartInstanceResponse></WfMessage>";
	}

	private static void finish(ExecutionService service, Element response) throws Exception {
		String activity = text(response, "ActImplCorrelID");
		int dot = activity.lastIndexOf('.');
		WorkItem[] items = service.queryWorkItems("PROCESS_NAME = '" + activity.substring(0, Math.max(dot, 0))
			+ "' AND NAME = '" + activity.substring(dot + 1) + "'", null, null);
		if (items.length == 0) {
			throw new Exception("No activity " + activity + " waits for its program");
		}
		if (items[0].state() == ItemPackage.ExecutionState.READY) {
			items[0].start();
		}
		ReadWriteContainer output = items[0].outContainer();
		fill(output, items[0].outContainerName(), response.getElementsByTagName("ProgramOutputData").item(0));
		ActivityInstance instance = items[0].activityInstance();
		items[0].checkIn(output, 0);
		System.out.println("Activity " + activity + " is " + instance.state());
	}

	/** Sets the container members found under the data element. */
	private static void fill(ReadWriteContainer container, String structure, Node data) throws FmcException {
		Map<String, Integer> counts = new HashMap<String, Integer>();
		NodeList elements = data == null ? null : ((Element) data).getElementsByTagName("*");
		for (int i = 0; elements != null && i < elements.getLength(); i++) {
			Element e = (Element) elements.item(i);
			if (e.getElementsByTagName("*").getLength() > 0) {
				continue;
			}
			String path = e.getTagName();
			for (Node n = e.getParentNode(); n != data; n = n.getParentNode()) {
				path = n.getNodeName() + "." + path;
			}
			path = path.startsWith(structure + ".") ? path.substring(structure.length() + 1) : path;
			ContainerElement member = container.getElement(path);
			if (member != null && member.isArray()) {
				int n = counts.containsKey(path) ? counts.get(path) : 0;
				counts.put(path, n + 1);
				path = path + "[" + n + "]";
				member = container.getElement(path);
			}
			if (member != null && !member.isStruct()) {
				container.setString(path, e.getTextContent().trim());
			}
		}
	}

	private static String text(Element scope, String name) {
		Node node = scope.getElementsByTagName(name).item(0);
		return node == null ? "" : node.getTextContent().trim();
	}

	private static String escape(String value) {
		return value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
