/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a command known by its name. */
package com.dassault_systemes.pprnblcabase.pprcommand;

public class PPRCommand {
	private final String name;

	public PPRCommand(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
