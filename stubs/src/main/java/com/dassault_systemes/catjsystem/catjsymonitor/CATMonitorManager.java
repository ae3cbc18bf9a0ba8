/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: monitors that trace like WSTrace (system property
 * epm.trace). */
package com.dassault_systemes.catjsystem.catjsymonitor;

import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;

public class CATMonitorManager {
	public static CATIMonitor get(final String name) {
		return new CATIMonitor() {
			public boolean isTracing(int level) {
				return Boolean.getBoolean("epm.trace");
			}

			public void traceText(String text) {
				WSTraceMgr.startMethod(name, text);
			}
		};
	}
}
