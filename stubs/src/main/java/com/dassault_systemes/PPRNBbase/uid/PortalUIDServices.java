/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: reads portal identifiers (see PortalUID). */
package com.dassault_systemes.PPRNBbase.uid;

public class PortalUIDServices {
	public static PortalUID convertToUID(String text) {
		return PortalUID.getPortalUID(text);
	}
}
