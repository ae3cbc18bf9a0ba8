/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the server's password encryption, which here is
 * Base64 (the dots of the encrypted form left out). */
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class EncryptionUtilities {
	public static String decrypt(String text) {
		return new String(Base64.getDecoder().decode(text.replace(".", "")), StandardCharsets.UTF_8);
	}
}
