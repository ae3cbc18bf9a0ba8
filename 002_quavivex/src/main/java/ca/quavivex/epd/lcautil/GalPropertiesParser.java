/*
 * Loads a properties resource from the classpath at construction and answers lookups by key. The
 * no-argument constructor reads a fixed resource and the other reads a caller-given path. A failed
 * load is printed, shown through GalEPDUtil.displayInteractiveMessage, and the object is still
 * built, so keys never read return null.
 */
package ca.quavivex.epd.lcautil;

import ca.quavivex.epd.GalEPDUtil;

import java.io.InputStream;
import java.util.Properties;

public class GalPropertiesParser {

	private static String propsFile = "/ENOVWebLogon.properties";

	Properties props = new Properties();

	public GalPropertiesParser() throws Exception {
		try {
			// The leading slash makes the lookup start at the classpath root, not this class's
			// package.
			InputStream in = this.getClass().getResourceAsStream(propsFile);
			props.load(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			GalEPDUtil.displayInteractiveMessage("Exception: " + e.getMessage());
		}
	}

	public GalPropertiesParser(String filePath) throws Exception {
		try {
			// A path without a leading slash is resolved relative to this class's package.
			InputStream in = this.getClass().getResourceAsStream(filePath);
			props.load(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			GalEPDUtil.displayInteractiveMessage("Exception: " + e.getMessage());
		}
	}

	public String getStringProperty(java.lang.String key) {
		// Returns null when the key is absent.
		return props.getProperty(key);
	}

	public static void main(String[] args) {
		try {
			GalPropertiesParser ec = new GalPropertiesParser();
			System.out.println(ec.getStringProperty("host"));
		} catch (Exception e) {
			e.printStackTrace();
			GalEPDUtil.displayInteractiveMessage("Exception: " + e.getMessage());
		}
	}

}
