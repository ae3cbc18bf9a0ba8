/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a trace monitor (see CATMonitorManager). */
package com.dassault_systemes.catjsystem.catjsymonitor;

public interface CATIMonitor {
	boolean isTracing(int level);

	void traceText(String text);
}
