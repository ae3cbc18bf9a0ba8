/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: ResourceManager. */
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

import java.util.Locale;

public class ResourceManager {
	public static String getStringValue(Locale a0, String a1, String a2, String a3) {
		return null;
	}
}
