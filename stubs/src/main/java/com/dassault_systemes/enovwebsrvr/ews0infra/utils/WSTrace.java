/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: WSTrace. */
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

public class WSTrace {
	public void endMethod() {
	}

	public boolean isEnabled() {
		return false;
	}

	public void printError(Object a0) {
	}

	public void println(String a0) {
	}
}
