/*
 * Runs as a one-shot program. It takes one request message from EPD.RECEIVER on FMCQM, parses its
 * XML for an fdl document and fmc credentials, and writes that document to a temporary file. It
 * then runs the external fmcibie command and waits for it to exit, builds a response from its log,
 * and puts it on EPD.REPLYER correlated with the request's message id.
 */
package ca.quavivex.epd.mq;

import ca.quavivex.epd.GalEPDUtil;

import com.ibm.mq.MQMessage;

import java.io.File;
import java.io.FileWriter;

/**
 * This class is used to deploy fdl files. 
 * 
 **/

public class MQDeploy {

	private String receivedMsg = "";
	private String sentMsg = "";
	private String recQueue = "EPD.RECEIVER";
	private String senQueue = "EPD.REPLYER";
	private String qMgr = "FMCQM";

	public static void main(String[] args) {

		MQDeploy mqdw = new MQDeploy();

		mqdw.aixProcess();
	}

	public void aixProcess() {
		MQMessage requestMsg = null;
		GalQueueManager localQM = new GalQueueManager(qMgr);
		try {
			System.out.println("Getting message...");
			// Waits up to 100 ms. If nothing arrives, getMessage returns null, the next line
			// fails, and the catch block backs out.
			requestMsg = localQM.getMessage(recQueue, 100);
			receivedMsg =
				requestMsg.readString(requestMsg.getMessageLength());
			byte[] corrID = requestMsg.messageId;
			String replyToQueueManagerName = requestMsg.replyToQueueManagerName;
			String replyToQueueName = requestMsg.replyToQueueName;
			// The request is committed before processing, so a later failure and backout cannot
			// put it back on the queue.
			localQM.commit();

			String fdlVal = null;
			String fmcUsr = null;
			String fmcPass = null;
			String fmcCfg = null;

			MQEPDXml epdXml = new MQEPDXml();
			boolean isParsed = epdXml.parseXML(receivedMsg);
			if (isParsed == true) {
				fdlVal = epdXml.getFdlVal();
				fmcUsr = epdXml.getFmcUsr();
				fmcPass = epdXml.getFmcPass();
				fmcCfg = epdXml.getFmcCfg();

			}
			else {
				// A request that does not parse gets no reply. The finally block still
				// disconnects.
				return;
			}

			File partFile = new File(System.getProperty("java.io.tmpdir"), "deploy.fdl");
			partFile.createNewFile();
			FileWriter fw = new FileWriter(partFile);
			fw.write(fdlVal);
			fw.close();

			String fnName = GalEPDUtil.generateLogFileName();
			// Each value is passed as a single argument so message content cannot add options
			Process p =
				Runtime.getRuntime().exec(
					new String[] {
						"fmcibie",
						"-i" + partFile.getPath(),
						"-u" + fmcUsr,
						"-p" + fmcPass,
						"-o",
						"-t",
						"-y" + fmcCfg,
						"-l" + fnName });
			// Waiting for the process to exit means the log is complete before it is read.
			p.waitFor();
			String errorMsg = GalEPDUtil.readLog(fnName, false);

			if (errorMsg != null)
				sentMsg = epdXml.buildResponseXML(errorMsg);
			else
				sentMsg = epdXml.buildResponseXML("ERROR");

			// Create and send the response on the reply queue.

			localQM.setReplyToQueueManager(replyToQueueManagerName);
			localQM.setReplyToQueueName(replyToQueueName);
			// Mode 2 sends a reply whose message and correlation ids are the request's message id.
			// Its reply-to fields come from the two setter calls above it.
			localQM.putString(senQueue, sentMsg, (short) 2, corrID);
			localQM.commit();

		}
		catch (Exception mqe) {
			localQM.backout();
			mqe.printStackTrace();
		}
		finally {
			localQM.disconnect();
		}
	}

}
