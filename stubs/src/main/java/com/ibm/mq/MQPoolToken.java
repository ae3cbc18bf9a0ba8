/* Stand-in for IBM MQ (com.ibm.mq), written for EPM: the token of a connection pool; the stand-in pools
   nothing. */
package com.ibm.mq;

public class MQPoolToken {
}
