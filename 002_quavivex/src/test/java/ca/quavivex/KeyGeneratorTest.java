/*
 * Checks KeyGenerator.getNextKey, which adds one to the six digits of a key and keeps its trailing
 * letter, refusing a key without six digits and the key 999999.
 */
package ca.quavivex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class KeyGeneratorTest {

	@Test
	public void nextKeyCountsOnAndKeepsTheTypeLetter() throws GalException {
		assertEquals("000042Q", new KeyGenerator().getNextKey("000041Q"));
	}

	@Test(expected = GalException.class)
	public void keyWithoutSixDigitsIsRefused() throws GalException {
		new KeyGenerator().getNextKey("00-041Q");
	}

	@Test(expected = GalException.class)
	public void lastKeyOfATypeHasNoNext() throws GalException {
		new KeyGenerator().getNextKey("999999Q");
	}
}
