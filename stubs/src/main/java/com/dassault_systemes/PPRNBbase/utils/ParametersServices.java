/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: ParametersServices. */
package com.dassault_systemes.PPRNBbase.utils;

import java.util.Hashtable;

public class ParametersServices {
	public static String convertToString(Hashtable a0, char a1, char a2) {
		return null;
	}

	public static Hashtable extractParameters(String a0, char a1, char a2) {
		return null;
	}
}
