/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: CATServlet. */
package com.dassault_systemes.catjsystem;

public class CATServlet {
	public CATServlet() {
	}
}
