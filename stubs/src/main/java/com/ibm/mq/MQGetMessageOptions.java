/* Stand-in for IBM MQ (com.ibm.mq), written for EPM: the options of a get. By default a get matches the
   message id and the correlation id of the message it is given, where these are set. */
package com.ibm.mq;

public class MQGetMessageOptions {

	public int options;
	public int waitInterval;
	public int matchOptions = MQC.MQMO_MATCH_MSG_ID | MQC.MQMO_MATCH_CORREL_ID;
}
