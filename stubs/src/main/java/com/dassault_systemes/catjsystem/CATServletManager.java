/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: CATServletManager. */
package com.dassault_systemes.catjsystem;

public class CATServletManager {
	public static String getURI(CATSession a0, String a1) {
		return null;
	}
}
