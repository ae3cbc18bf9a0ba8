package ca.quavivex;

/**
 * Checks the text typed in the EPM dialogs before it is given to the
 * workflow server: instance names, work list names and numbers.
 */
public class GalInputValidator {

	/**
	 * Characters an instance name must not hold: the workflow filters that look
	 * instances up by name (NAME LIKE '...') end their literal at a quote, escape
	 * with a backslash and read * and ? as wildcards.
	 */
	private static final String INVALID_NAME_CHARACTERS = "'\\*?";

	private GalInputValidator() {
		// do nothing
	}

	/**
	 * @return true when the name is not blank and holds none of the characters
	 *         that the workflow filters give a meaning to (' \ * ?)
	 */
	public static boolean isValidName(String name) {
		if (null == name || 0 == name.trim().length()) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			if (INVALID_NAME_CHARACTERS.indexOf(name.charAt(i)) >= 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return true when the text is made of letters and digits only, at least one
	 */
	public static boolean isAlphaNumeric(String text) {
		if (null == text || 0 == text.length()) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			if (!Character.isLetterOrDigit(text.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return true when the text is made of digits only, at least one
	 */
	public static boolean isNumeric(String text) {
		if (null == text || 0 == text.length()) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			if (!Character.isDigit(text.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
