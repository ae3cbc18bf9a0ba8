/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: PropertyManager. */
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

public class PropertyManager {
	public static String getStringValue(String a0, String a1, Object a2) {
		return null;
	}
}
