/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: CATToolbarCommandNotification. */
package com.dassault_systemes.catjdialog;

public class CATToolbarCommandNotification extends CATNotification {
	public String getCommand() {
		return null;
	}
}
