/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: hands out method traces (see WSTrace). */
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

public class WSTraceMgr {
	public static WSTrace startMethod(String traceName, String method) {
		WSTrace trace = new WSTrace(traceName + " " + method);
		trace.println("start");
		return trace;
	}

	public static void printError(Exception e) {
		System.err.println("ERROR " + e);
	}
}
