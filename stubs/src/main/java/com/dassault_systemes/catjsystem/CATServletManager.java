/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the address of a Navigator servlet on the
 * local server (its file servlet serves the install folders). */
package com.dassault_systemes.catjsystem;

public class CATServletManager {
	public static String getURI(CATSession session, String servlet) {
		return "http://localhost/" + servlet;
	}
}
