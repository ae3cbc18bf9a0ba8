/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: ENOVWebType. */
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

public class ENOVWebType {
	public String getCreateCommand() {
		return null;
	}

	public String[] getCreateTypeList() {
		return null;
	}

	public String getDeleteCommand() {
		return null;
	}

	public String getNoun() {
		return null;
	}

	public String getTransferCommand() {
		return null;
	}

	public static ENOVWebType getWebType(String a0) {
		return null;
	}
}
