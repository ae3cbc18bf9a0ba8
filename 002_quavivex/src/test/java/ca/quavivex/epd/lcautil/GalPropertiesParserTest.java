/*
 * Checks GalPropertiesParser: the default logon settings give host localhost, and a missing
 * settings file shows an error box and leaves host unset.
 */
package ca.quavivex.epd.lcautil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ca.quavivex.epd.ShownBox;

import java.util.concurrent.FutureTask;

import org.junit.Test;

public class GalPropertiesParserTest {

	@Test
	public void hostIsReadFromTheLogonSettings() throws Exception {
		assertEquals("localhost", new GalPropertiesParser().getStringProperty("host"));
	}

	@Test
	public void missingSettingsFileGivesNoValue() throws Exception {
		// Built inside a FutureTask so ShownBox can run it on a thread of its own while the test
		// can still fetch the instance afterwards.
		FutureTask<GalPropertiesParser> parser = new FutureTask<>(() -> new GalPropertiesParser("/NoSuchLogon.properties"));
		// Nothing needs doing while waiting; the box's text must carry the exception.
		assertTrue(ShownBox.readAndClose(parser, () -> null).contains("Exception: "));
		assertNull(parser.get().getStringProperty("host"));
	}
}
