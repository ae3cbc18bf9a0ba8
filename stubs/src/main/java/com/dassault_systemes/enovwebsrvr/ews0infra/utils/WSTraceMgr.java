/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: WSTraceMgr. */
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

public class WSTraceMgr {
	public static void printError(Exception a0) {
	}

	public static WSTrace startMethod(String a0, String a1) {
		return null;
	}
}
