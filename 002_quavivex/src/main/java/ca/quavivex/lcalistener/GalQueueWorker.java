/*
 * Drains one batch of messages from an input queue and answers each one on output and error
 * queues. run reads the queue depth and pulls that many messages into parallel arrays indexed by
 * message number. For a bypass message it terminates and deletes the named workflow process
 * instance; for any other message it builds a where-used response through processMessage. Replies
 * then go out in three passes that share the same message, correlation and group ID arrays, and
 * only after that is the queue session committed and disconnected. The workflow ExecutionService
 * is logged on in the constructor, and getService logs on again when the session has dropped.
 */
package ca.quavivex.lcalistener;

import ca.quavivex.reporting.IDBConstant;

import com.ibm.workflow.api.Agent;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;
import com.ibm.workflow.api.ProcessInstance;
import com.ibm.workflow.api.ServicePackage.AbsenceIndicator;
import com.ibm.workflow.api.ServicePackage.SessionMode;

import java.io.IOException;
import java.util.Properties;

import org.xml.sax.SAXException;

public class GalQueueWorker {
	String inputQ;
	String outputQ;
	String errorQueue;
	String queueManager;
	/**
	 * Workflow session shared by run and getService; setUpExecutionService sets it through
	 * setService and replaces it on every new logon.
	 */
	private ExecutionService service;

	public GalQueueWorker(String inQ, String outQ, String queuError,
			String queueMgr) throws Exception {
		this.inputQ = inQ;
		this.outputQ = outQ;
		this.errorQueue = queuError;
		this.queueManager = queueMgr;
		// Logs on before any message is read, so a failed logon makes the constructor throw and no
		// worker is created.
		setUpExecutionService();
	}

	/**
	 * Synchronized, so two callers on one worker cannot interleave batches; each call opens its
	 * own queue manager connection.
	 */
	public synchronized void run() {
		GalQueueManager queueManager = new GalQueueManager(this.queueManager);
		// When the depth is zero, nothing is read, sent or committed.
		long noMess = queueManager.depth(this.inputQ);
		if (noMess > 0L) {
			// The depth is narrowed to int to size the arrays, and every array has one slot per
			// message, so slot i in each array refers to the same message.
			int messages = (int) noMess;
			byte[][] mesIds = new byte[messages][];

			String[] tmpRequests = new String[messages];
			String[] tmpCorelids = new String[messages];
			String[] tmpGroupIDs = new String[messages];
			String[] respMsgs = new String[messages];
			String[] errMsgs = new String[messages];
			// The loop and the three reply passes read the request, message ID, correlation ID and
			// group ID arrays passed here; the returned array is later sent to the error queue as
			// it is.
			String[] remove1Messages = queueManager.getArrayString(
					this.inputQ, tmpRequests, mesIds, tmpCorelids, tmpGroupIDs);

			for (int msgNo = 0; msgNo < tmpRequests.length; msgNo++) {
				// Empty requests are skipped, so respMsgs and errMsgs stay null at that index.
				if ("".equals(tmpRequests[msgNo])) {
					continue;
				}

				// One-slot out parameter: processMessage writes the error XML into slot 0, or an
				// empty string on success.
				String[] objectUUIDs = new String[1];
				System.out
						.println("Incoming Request Message : \n\n "
								+ tmpRequests[msgNo]);

				MQCommXML pxml = new MQCommXML();
				try {
					// Bypass messages contain an EPMTaskByPassMessage element and get no response
					// or error entry, so their slots in respMsgs and errMsgs stay null.
					if (pxml.isBypassMessage(tmpRequests[msgNo])) {
						String processInstanceName = pxml
								.getProcessInstanceUUID(tmpRequests[msgNo]);
						System.out.println("@@@@@@@@@@@@@@@@@@");
						getService().refresh();
						System.out.println("$$$$$$$$$$$$$$$$$4");
						// The quoted name keeps the NAME filter a single string literal even when
						// the name contains quotes.
						ProcessInstance[] instances = service
								.queryProcessInstances(
										"NAME ='" + quoteFilterLiteral(processInstanceName) + "'",
										null, null);
						System.out.println("####################");
						System.out.println("No of Instances : "
								+ instances.length);
						// Only an exact single match is terminated and deleted; several matches or
						// none are only logged.
						if (instances != null && instances.length > 1)
							System.out
									.println("Error - Searching for "
											+ processInstanceName
											+ ". Found multiple objects.");
						else if (instances.length == 1) {
							System.out.println("Process UID : \n "
									+ processInstanceName);
							ProcessInstance processInst = instances[0];
							System.out
									.println("Process Instance Name : "
											+ instances[0].name());
							// Terminate runs before delete; a delete failure is caught on its own,
							// so the instance stays terminated and the loop goes on.
							processInst.terminate();
							System.out
									.println("Process : \n\n "
											+ processInstanceName
											+ "is terminated. ");

							try {
								processInst.delete();
								System.out.println("Process : \n\n "
										+ processInstanceName
										+ "is deleted. ");
							} catch (FmcException fmce) {
								System.out.println("FMCException : "
										+ fmce.getMessage());
							}
						} else {
							System.out.println("Error - Searching for "
									+ processInstanceName
									+ ". No instances found.");
						}
					} else {
						respMsgs[msgNo] = processMessage(tmpRequests[msgNo],
								objectUUIDs);
						System.out.println("Response Message to LCA : \n\n"
								+ respMsgs[msgNo]);
						// Gets the error text from processMessage, an empty string when processing
						// succeeded.
						errMsgs[msgNo] = objectUUIDs[0];
						System.out.println("Error Message to LCA : \n\n"
								+ errMsgs[msgNo]);
					}
				} catch (IOException e) {
					// Any failure is only logged; the message's reply slots keep whatever they
					// held, and the loop moves to the next message.
					System.out.println("ERROR parseXML IO:" + e.getMessage());
				} catch (SAXException e) {
					System.out.println("SAXException in parseXML :"
							+ e.getLocalizedMessage());
				} catch (Exception e) {
					System.out.println("GalException in parseXML :"
							+ e.getLocalizedMessage());
				}
			}
			// Replies are sent only after every message has been handled; each pass gets the whole
			// arrays, so entries line up with the original message IDs by index.
			queueManager.replyStringArray(this.outputQ, respMsgs, mesIds,
					tmpCorelids, tmpGroupIDs);
			queueManager.replyStringArray(this.errorQueue, errMsgs, mesIds,
					tmpCorelids, tmpGroupIDs);
			queueManager.replyStringArray(this.errorQueue, remove1Messages,
					mesIds, tmpCorelids, tmpGroupIDs);
			// Commit is the last queue step, after all three reply passes.
			queueManager.commit();
			queueManager.disconnect();
		}
	}

	/**
	 * Returns an empty string for null and otherwise doubles each single quote, so "ab'c" becomes
	 * "ab''c".
	 */
	private static String quoteFilterLiteral(String value) {
		if (value == null)
			return "";
		return value.replace("'", "''");
	}

	/**
	 * Parses the request, looks up the where-used references and the controlling process for its
	 * UUID, and returns the response XML. On any failure it returns null and puts XML built by
	 * buildXMLErrorMsg into respMsgs[0] instead.
	 */
	private String processMessage(String xmlMessage, String[] respMsgs) {
		MQCommXML pxml = new MQCommXML();
		DBHelper4WhereUsedListener dbHelper = new DBHelper4WhereUsedListener();
		String response = null;
		try {
			pxml.parseXML(xmlMessage);
			String[] whereUsedRefs = dbHelper.whereUsedOnPreReq(pxml.getId());
			String userContext = pxml.getRespReq();
			String controllingProcUUID = dbHelper.getProcessController(pxml
					.getId());
			// Always True here; buildXML receives it as responseReq.
			String responseFlag = "True";
			// Null becomes an empty string, so buildXML gets an empty controller id.
			if (controllingProcUUID == null
					|| "".equals(controllingProcUUID))
				controllingProcUUID = "";
			response = pxml.buildXML(whereUsedRefs, userContext,
					controllingProcUUID, responseFlag);
			// An empty entry marks success for the caller's error queue slot.
			respMsgs[0] = "";
		} catch (IOException e) {
			respMsgs[0] = pxml.buildXMLErrorMsg(e.getMessage());
			System.out.println("ERROR parseXML IO:" + respMsgs[0]);
		} catch (SAXException e) {
			System.out.println("SAXException in parseXML :"
					+ e.getLocalizedMessage());
			respMsgs[0] = pxml.buildXMLErrorMsg(e.getMessage());
			System.out.println("ERROR SAX parseXML :" + respMsgs[0]);
		} catch (Exception e) {
			System.out.println("GalException in parseXML :"
					+ e.getLocalizedMessage());
			respMsgs[0] = pxml.buildXMLErrorMsg(e.getMessage());
			System.out.println("ERROR in the message format parseXML :"
					+ respMsgs[0]);
		}
		return response;
	}

	/**
	 * Creates an Agent with an empty context, locator 4 and the name GalQueueWorker, locates the
	 * execution service with empty arguments, then logs on in present-here mode with the user name
	 * and password from IDBConstant.
	 */
	protected void setUpExecutionService() throws Exception {
		Agent agent = new Agent();
		agent.setContext(new String[0], new Properties());
		agent.setLocator(4);
		agent.setName("GalQueueWorker");
		ExecutionService execServ = agent.locate("", "");
		execServ.logon2(IDBConstant.MQ_USERNAME,
				IDBConstant.MQ_PASSWORD, 
				SessionMode.PRESENT_HERE,
				AbsenceIndicator.LEAVE);
		setService(execServ);
	}

	protected void setService(ExecutionService execServ) {
		this.service = execServ;
	}

	/**
	 * Runs the full logon again when the session has dropped; if that throws, the failure is
	 * logged and the existing service is still returned, so later calls on it may fail.
	 */
	protected ExecutionService getService() {
		try {
			if (!this.service.isLoggedOn())
				setUpExecutionService();
			System.out.println("isLoggedOn : " + this.service.isLoggedOn());
			System.out.println("UserID : " + this.service.userID());
		} catch (Exception e) {
			System.out.println("Unable to logon to MQWF server");
			return this.service;
		}
		return this.service;
	}
}
