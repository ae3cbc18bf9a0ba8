/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: PortalUIDServices. */
package com.dassault_systemes.PPRNBbase.uid;

public class PortalUIDServices {
	public static PortalUID convertToUID(String a0) {
		return null;
	}
}
