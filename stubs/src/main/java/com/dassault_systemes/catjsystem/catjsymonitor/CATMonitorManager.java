/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: CATMonitorManager. */
package com.dassault_systemes.catjsystem.catjsymonitor;

public class CATMonitorManager {
	public static CATIMonitor get(String a0) {
		return null;
	}
}
