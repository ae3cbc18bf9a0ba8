package ca.quavivex.epd;

import java.util.ResourceBundle;

/**
 * The EPD tool (deploy of process definitions, users, roles and
 * organizations into MQSeries Workflow): gives its message texts.
 */
public class GalEPD {

	private static final String BUNDLE_NAME = "ca.quavivex.epd.GalEPDMessages";

	/**
	 * @return the messages of the EPD tool in the default locale
	 */
	public static ResourceBundle getEpdBundle() {
		return ResourceBundle.getBundle(BUNDLE_NAME);
	}
}
