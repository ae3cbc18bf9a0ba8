/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a settings repository that cannot be read or written. */
package com.dassault_systemes.catjsystem.catjsysetting;

public class CATSettingException extends Exception {
	public CATSettingException(String message) {
		super(message);
	}
}
