package ca.quavivex.epm.crypt;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Reads the passwords kept in the EPM settings (app.properties). A password
 * is kept as the Base64 form of its UTF-8 bytes, so that it is not written
 * in clear; for example <code>printf %s 'secret' | base64</code> makes it.
 */
public class EpmCryptLogic {

	private EpmCryptLogic() {
		// do nothing
	}

	/**
	 * @param encrypted the password as kept in the settings, or null
	 * @return the clear password, or null when none is given
	 */
	public static String decrypt(String encrypted) {
		if (null == encrypted)
			return null;
		return new String(Base64.getDecoder().decode(encrypted.trim()), StandardCharsets.UTF_8);
	}
}
