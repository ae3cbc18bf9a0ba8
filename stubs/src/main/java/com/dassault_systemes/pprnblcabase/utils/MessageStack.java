/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: MessageStack. */
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;

public class MessageStack {
	public static void pushErrorMessage(String a0, String a1, CATSession a2) {
	}

	public static void pushInfoMessage(String a0, String a1, String[] a2, CATSession a3) {
	}

	public static void pushMessages(ENOVIClientCommand a0, CATSession a1) {
	}
}
