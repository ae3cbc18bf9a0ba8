/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: CATIMonitor. */
package com.dassault_systemes.catjsystem.catjsymonitor;

public interface CATIMonitor {
	boolean isTracing(int a0);

	void traceText(String a0);
}
