/* Stand-in for IBM MQ (com.ibm.mq), written for EPM: the constants the code names. Only their use by name
   matters; the numbers are those of IBM MQ where known. */
package com.ibm.mq;

public interface MQC {

	int MQOO_INPUT_AS_Q_DEF = 1;
	int MQOO_INPUT_EXCLUSIVE = 4;
	int MQOO_BROWSE = 8;
	int MQOO_OUTPUT = 16;
	int MQOO_INQUIRE = 32;
	int MQOO_SET_IDENTITY_CONTEXT = 1024;

	int MQGMO_WAIT = 1;
	int MQGMO_SYNCPOINT = 2;
	int MQPMO_SYNCPOINT = 2;
	int MQPMO_SET_IDENTITY_CONTEXT = 2048;

	int MQMO_MATCH_MSG_ID = 1;
	int MQMO_MATCH_CORREL_ID = 2;

	int MQMT_REQUEST = 1;
	int MQMT_REPLY = 2;
	int MQMT_DATAGRAM = 8;

	int MQPER_PERSISTENT = 1;
	int MQRO_NONE = 0;
	int MQFB_NONE = 0;
	String MQFMT_STRING = "MQSTR";
	byte[] MQMI_NONE = new byte[24];

	String TRANSPORT_PROPERTY = "transport";
	String TRANSPORT_MQSERIES = "MQSeries";
}
