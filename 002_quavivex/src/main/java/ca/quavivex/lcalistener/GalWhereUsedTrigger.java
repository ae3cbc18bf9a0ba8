/*
 * Command-line entry point that runs one GalQueueWorker batch over the where-used queues. The
 * constructor copies queue names from IDBConstant into static fields that main then reads. An MQ
 * connection pool token is held for the whole run and removed in finally, even when logon or
 * processing throws.
 */
package ca.quavivex.lcalistener;

import ca.quavivex.reporting.IDBConstant;

import com.ibm.mq.MQEnvironment;
import com.ibm.mq.MQPoolToken;

public class GalWhereUsedTrigger {
	private static String inputQ;
	private static String outputQ;
	private static String errorQ;
	private static String queueManager;

	public GalWhereUsedTrigger() {
		this.inputQ = IDBConstant.WHEREUSED_REQ_INPUT_QUEUE;
		this.outputQ = IDBConstant.WHEREUSED_REQ_OUTPUT_QUEUE;
		this.errorQ = IDBConstant.WHEREUSED_ERROR_QUEUE;
		this.queueManager = IDBConstant.WHEREUSED_QUEUE_MANAGER;
		System.out.println("output queue is " + this.outputQ);
	}

	public static void main(String[] args) {
		// Created only to fill the static queue fields; without this call they would be null
		// below.
		new GalWhereUsedTrigger();
		MQPoolToken mqPoolToken = null;
		try {
			mqPoolToken = MQEnvironment.addConnectionPoolToken();

			System.out.println("Starting the process...");
			System.out.println("InputQ : " + inputQ);
			System.out.println("OutputQ : " + outputQ);
			System.out.println("ErrorQ : " + errorQ);
			System.out.println("Queue Manager : " + queueManager);

			GalQueueWorker worker = new GalQueueWorker(inputQ, outputQ, errorQ,
					queueManager);
			worker.run();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			MQEnvironment.removeConnectionPoolToken(mqPoolToken);
		}
	}
}
