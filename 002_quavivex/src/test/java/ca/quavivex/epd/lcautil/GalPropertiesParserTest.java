package ca.quavivex.epd.lcautil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class GalPropertiesParserTest {

	@Test
	public void hostIsReadFromTheLogonSettings() throws Exception {
		assertEquals("localhost", new GalPropertiesParser().getStringProperty("host"));
	}

	@Test
	public void missingSettingsFileGivesNoValue() throws Exception {
		System.setProperty("java.awt.headless", "true");
		assertNull(new GalPropertiesParser("/NoSuchLogon.properties").getStringProperty("host"));
	}
}
