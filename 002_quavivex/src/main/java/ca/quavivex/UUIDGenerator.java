package ca.quavivex;

import java.util.UUID;

/**
 * Makes the unique identifiers of the rows and messages the EPM code writes.
 */
public class UUIDGenerator {

	private UUIDGenerator() {
		// do nothing
	}

	/**
	 * @return a new unique identifier, 32 upper-case hexadecimal digits
	 */
	public static String getUUID() {
		return UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
	}
}
