/* Stand-in for IBM MQ (com.ibm.mq), written for EPM: an MQ call that failed, with its reason code. */
package com.ibm.mq;

public class MQException extends Exception {

	public static final int MQRC_NO_MSG_AVAILABLE = 2033;
	public static final int MQRC_Q_MGR_NOT_AVAILABLE = 2059;
	public static final int MQRC_TRUNCATED_MSG_ACCEPTED = 2079;
	public static final int MQRC_UNEXPECTED_ERROR = 2195;

	public int reasonCode;

	public MQException(int reasonCode, String text) {
		super("MQ reason code " + reasonCode + ": " + text);
		this.reasonCode = reasonCode;
	}
}
