/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: finds a file under a list of folders. */
package com.dassault_systemes.catjsystem;

import java.io.File;

public class CATUtilities {
	/** The first existing file of that relative path under the folders of path (path-separator list). */
	public static File searchFile(Object path, String name) {
		if (path != null) {
			for (String dir : path.toString().split(File.pathSeparator)) {
				File f = new File(dir, name);
				if (f.exists()) {
					return f;
				}
			}
		}
		return new File(name);
	}
}
