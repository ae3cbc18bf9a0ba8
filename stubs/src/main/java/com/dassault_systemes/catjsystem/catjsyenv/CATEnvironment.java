/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the session's environment, read from the system
 * properties and then the environment variables (e.g. CATInstallPath). */
package com.dassault_systemes.catjsystem.catjsyenv;

public class CATEnvironment {
	public Object getValue(String name, Object defaultValue) {
		String value = System.getProperty(name, System.getenv(name));
		return value != null ? value : defaultValue;
	}
}
