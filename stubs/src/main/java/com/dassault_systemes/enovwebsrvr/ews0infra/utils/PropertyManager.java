/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the server's property files, read from the
 * classpath (resource /<file>.properties). */
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertyManager {
	public static String getStringValue(String file, String key, Object defaultValue) {
		Properties p = new Properties();
		try (InputStream in = PropertyManager.class.getResourceAsStream("/" + file + ".properties")) {
			if (in != null) {
				p.load(in);
			}
		} catch (IOException e) {
			System.err.println("Cannot read " + file + ": " + e);
		}
		return p.getProperty(key, defaultValue == null ? null : defaultValue.toString());
	}
}
