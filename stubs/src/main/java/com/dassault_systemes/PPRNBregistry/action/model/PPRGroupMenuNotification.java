/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: PPRGroupMenuNotification. */
package com.dassault_systemes.PPRNBregistry.action.model;

import com.dassault_systemes.catjdialog.CATNotification;

public class PPRGroupMenuNotification extends CATNotification {
	public String getCommand() {
		return null;
	}
}
