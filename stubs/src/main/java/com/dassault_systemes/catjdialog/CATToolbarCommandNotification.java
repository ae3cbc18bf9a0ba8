/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the press of a toolbar command. */
package com.dassault_systemes.catjdialog;

public class CATToolbarCommandNotification extends CATNotification {
	private final String command;

	public CATToolbarCommandNotification(String command) {
		this.command = command;
	}

	public String getCommand() {
		return command;
	}
}
