/* Stand-in for IBM MQSeries Workflow (com.ibm.workflow.api), written for EPM: the checked exception of every call, with the
 * return code callers test (112 unknown member, 113 member without value, 503 check-out refused, 802 suspension date
 * not in the future; the others are this stand-in's own, see Engine) and the message shown to users. */
package com.ibm.workflow.api;

public class FmcException extends Exception {
	private static final long serialVersionUID = 1L;
	public int rc;
	public String messageText;

	public FmcException() {
		this(0, "");
	}

	FmcException(int rc, String messageText) {
		super(messageText);
		this.rc = rc;
		this.messageText = messageText;
	}

	public String getMessage() {
		return messageText;
	}
}
