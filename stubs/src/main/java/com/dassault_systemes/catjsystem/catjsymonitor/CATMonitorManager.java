/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: monitors whose trace lines, like WSTrace's, are
 * silent unless the system property epm.trace is true. */
package com.dassault_systemes.catjsystem.catjsymonitor;

public class CATMonitorManager {
	public static CATIMonitor get(final String name) {
		return new CATIMonitor() {
			public boolean isTracing(int level) {
				return Boolean.getBoolean("epm.trace");
			}

			public void traceText(String text) {
				if (isTracing(0)) {
					System.out.println("[" + name + "] " + text);
				}
			}
		};
	}
}
