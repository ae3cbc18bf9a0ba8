/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: CATUtilities. */
package com.dassault_systemes.catjsystem;

import java.io.File;

public class CATUtilities {
	public static File searchFile(Object a0, String a1) {
		return null;
	}
}
