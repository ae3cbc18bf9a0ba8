/*
 * Checks GalConstant.getPropertyValue: a key present in the configuration XML gives its value, and
 * a missing key gives an empty string rather than null.
 */
package ca.quavivex.epd.xml;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GalConstantTest {

	@Test
	public void valueIsReadFromConfigXml() {
		assertEquals("FMC", new GalConstant().getPropertyValue("WF_CONFIGURATION"));
	}

	@Test
	public void missingKeyGivesAnEmptyValue() {
		assertEquals("", new GalConstant().getPropertyValue("NO_SUCH_KEY"));
	}
}
