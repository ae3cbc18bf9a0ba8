/* Stand-in for IBM MQ (com.ibm.mq), written for EPM: the connection settings. Every connection of the
   stand-in is local (bindings mode), so host, port, channel and properties are kept and not used. */
package com.ibm.mq;

import java.util.Hashtable;

public class MQEnvironment {

	public static String hostname;
	public static int port;
	public static String channel;
	public static Hashtable<String, Object> properties = new Hashtable<String, Object>();

	/**
	 * Unlike IBM MQ, registers no token.
	 */
	public static MQPoolToken addConnectionPoolToken() {
		return new MQPoolToken();
	}

	public static void removeConnectionPoolToken(MQPoolToken token) {
	}
}
