/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: EncryptionUtilities. */
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

public class EncryptionUtilities {
	public static String decrypt(String a0) {
		return null;
	}
}
