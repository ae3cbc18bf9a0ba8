/* Stand-in for IBM MQ (com.ibm.mq), written for EPM: the options of a put; the put sets the resolved
   names to the queue the message went to. */
package com.ibm.mq;

public class MQPutMessageOptions {

	public int options;
	public String resolvedQueueName;
	public String resolvedQueueManagerName;
}
