/* Stand-in for IBM MQSeries Workflow (com.ibm.workflow.api), written for EPM: the logon modes (only passed to logon2/logon4). */
package com.ibm.workflow.api;

public final class ServicePackage {
	public enum SessionMode {
		DEFAULT, PRESENT_HERE
	}
	public enum AbsenceIndicator {
		NOT_SET, LEAVE, RESET
	}
	private ServicePackage() { }
}
