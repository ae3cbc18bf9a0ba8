/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the choice of a command in a group menu. */
package com.dassault_systemes.PPRNBregistry.action.model;

import com.dassault_systemes.catjdialog.CATNotification;

public class PPRGroupMenuNotification extends CATNotification {
	private final String command;

	public PPRGroupMenuNotification(String command) {
		this.command = command;
	}

	public String getCommand() {
		return command;
	}
}
