/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the trace of one method. Its lines are silent
 * unless the system property epm.trace is true; errors always go to stderr. */
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

public class WSTrace {
	private final String name;

	WSTrace(String name) {
		this.name = name;
	}

	public boolean isEnabled() {
		return Boolean.getBoolean("epm.trace");
	}

	public void println(String line) {
		if (isEnabled()) {
			System.out.println("[" + name + "] " + line);
		}
	}

	public void printError(Object error) {
		System.err.println("[" + name + "] ERROR " + error);
	}

	public void endMethod() {
		println("end");
	}
}
