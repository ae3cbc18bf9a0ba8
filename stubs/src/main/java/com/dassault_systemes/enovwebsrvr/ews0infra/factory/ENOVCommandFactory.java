/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: ENOVCommandFactory. */
package com.dassault_systemes.enovwebsrvr.ews0infra.factory;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

public class ENOVCommandFactory {
	public static ENOVIClientCommand createClientCommand(String a0, ENOVILogonToken a1) {
		return null;
	}
}
