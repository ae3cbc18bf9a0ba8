/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: PPRCommand. */
package com.dassault_systemes.pprnblcabase.pprcommand;

public class PPRCommand {
	public String getName() {
		return null;
	}
}
