/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: PortalUID. */
package com.dassault_systemes.PPRNBbase.uid;

import java.util.Hashtable;

public class PortalUID {
	public Hashtable extractParameters() {
		return null;
	}

	public String getAdapter() {
		return null;
	}

	public String getEnvironment() {
		return null;
	}

	public String getID() {
		return null;
	}

	public static PortalUID getPortalUID(String a0) {
		return null;
	}

	public static PortalUID getPortalUID(String a0, String a1, String a2, String a3) {
		return null;
	}

	public String getType() {
		return null;
	}

	public static boolean isUIDFormat(String a0) {
		return false;
	}

	public String toStringWithoutParameters() {
		return null;
	}
}
