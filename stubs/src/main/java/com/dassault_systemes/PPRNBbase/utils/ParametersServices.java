/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: parameter strings such as a=b;/c=d (pairs split at the
 * separator, a ';' before it left out, name and value split at the first equals sign). */
package com.dassault_systemes.PPRNBbase.utils;

import java.util.Hashtable;
import java.util.Map;

public class ParametersServices {
	public static String convertToString(Hashtable parameters, char separator, char equals) {
		StringBuilder s = new StringBuilder();
		for (Object o : parameters.entrySet()) {
			Map.Entry e = (Map.Entry) o;
			s.append(s.length() > 0 ? ";" + separator : "").append(e.getKey()).append(equals).append(e.getValue());
		}
		return s.toString();
	}

	public static Hashtable extractParameters(String text, char separator, char equals) {
		Hashtable<String, String> parameters = new Hashtable<String, String>();
		if (text != null) {
			for (String pair : text.split(String.valueOf(separator))) {
				if (pair.endsWith(";")) {
					pair = pair.substring(0, pair.length() - 1);
				}
				int i = pair.indexOf(equals);
				if (i > 0) {
					parameters.put(pair.substring(0, i), pair.substring(i + 1));
				}
			}
		}
		return parameters;
	}
}
