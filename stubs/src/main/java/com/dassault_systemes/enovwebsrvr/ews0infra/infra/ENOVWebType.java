/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a web type (noun) and the names of its server
 * commands, which ENOVCommandFactory runs on the object store. */
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

public class ENOVWebType {
	private final String noun;

	private ENOVWebType(String noun) {
		this.noun = noun;
	}

	public static ENOVWebType getWebType(String noun) {
		return new ENOVWebType(noun);
	}

	public String getNoun() {
		return noun;
	}

	public String[] getCreateTypeList() {
		return new String[] { noun };
	}

	public String getCreateCommand() {
		return "CreateCmd";
	}

	public String getDeleteCommand() {
		return "DeleteCmd";
	}

	public String getTransferCommand() {
		return "TransferCmd";
	}
}
