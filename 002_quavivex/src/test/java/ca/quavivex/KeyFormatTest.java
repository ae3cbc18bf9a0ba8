/*
 * Checks KeyFormat.format: a number shorter than the width is padded on the left with the format
 * character, and a longer one is kept whole.
 */
package ca.quavivex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class KeyFormatTest {

	@Test
	public void shortNumberIsPaddedToTheWidth() {
		KeyFormat kf = new KeyFormat();
		kf.setFormatChar('X');
		// 42 has two digits, so three 'X' fill the width of five.
		assertEquals("XXX42", kf.format(42, 5));
	}

	@Test
	public void longerNumberIsKeptWhole() {
		assertEquals("123456", new KeyFormat().format(123456, 5));
	}
}
