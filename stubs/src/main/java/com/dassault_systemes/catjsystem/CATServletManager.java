/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the address of a Navigator servlet. */
package com.dassault_systemes.catjsystem;

public class CATServletManager {
	public static String getURI(CATSession session, String servlet) {
		return "/" + servlet;
	}
}
