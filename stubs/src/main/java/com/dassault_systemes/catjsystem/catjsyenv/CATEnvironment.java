/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: CATEnvironment. */
package com.dassault_systemes.catjsystem.catjsyenv;

public class CATEnvironment {
	public Object getValue(String a0, Object a1) {
		return null;
	}
}
