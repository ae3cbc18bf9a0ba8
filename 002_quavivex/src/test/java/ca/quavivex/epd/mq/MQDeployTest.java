/*
 * Checks that MQDeploy.aixProcess, run on an empty EPD.RECEIVER queue, puts no reply on
 * EPD.REPLYER.
 */
package ca.quavivex.epd.mq;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MQDeployTest {

	@Test
	public void emptyDeployQueueGetsNoReply() throws Exception {
		GalQueueManager qm = new GalQueueManager("FMCQM");
		// Takes and commits requests until getMessage returns null, so the run finds the queue
		// empty.
		while (qm.getMessage("EPD.RECEIVER", 0) != null) {
			qm.commit(); // requests left by earlier tries
		}
		// The reply depth is read before the run, so replies left from earlier runs don't count.
		long replies = qm.depth("EPD.REPLYER");
		qm.disconnect();
		new MQDeploy().aixProcess();
		qm = new GalQueueManager("FMCQM");
		assertEquals(replies, qm.depth("EPD.REPLYER"));
		qm.disconnect();
	}
}
