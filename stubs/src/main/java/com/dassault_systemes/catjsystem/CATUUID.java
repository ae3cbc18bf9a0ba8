/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: CATUUID. */
package com.dassault_systemes.catjsystem;

public class CATUUID {
	public CATUUID() {
	}
}
