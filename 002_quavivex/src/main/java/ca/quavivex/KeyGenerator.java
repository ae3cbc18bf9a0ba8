package ca.quavivex;

/**
 * Makes the authorization numbers kept in TBLRCDATA.RC_AUTHNUMBER (CHAR(7)):
 * a number of six digits followed by the letter of the document type,
 * e.g. 000042Q.
 */
public class KeyGenerator {

	private static final int NUMBER_LENGTH = 6;

	/**
	 * @param lastKey the last number given for a type, as DBConnect.getLastObject
	 *                returns it (000000 and the type letter when there is none yet)
	 * @return the next number of the same type
	 * @throws GalException when lastKey is not such a number, or is the last one
	 */
	public String getNextKey(String lastKey) throws GalException {
		if (null == lastKey || NUMBER_LENGTH + 1 != lastKey.length()) {
			throw new GalException(IConstants.EXCEPTION, "Not an authorization number: " + lastKey);
		}
		String digits = lastKey.substring(0, NUMBER_LENGTH);
		for (int i = 0; i < NUMBER_LENGTH; i++) {
			if (!Character.isDigit(digits.charAt(i))) {
				throw new GalException(IConstants.EXCEPTION, "Not an authorization number: " + lastKey);
			}
		}
		int next = Integer.parseInt(digits) + 1;
		String nextDigits = new KeyFormat().format(next, NUMBER_LENGTH);
		if (NUMBER_LENGTH < nextDigits.length()) {
			throw new GalException(IConstants.EXCEPTION, "No authorization number left after " + lastKey);
		}
		return nextDigits + lastKey.charAt(NUMBER_LENGTH);
	}
}
