/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: PPRInfoFormatPrefs. */
package com.dassault_systemes.PPRNBregistry.admin;

import com.dassault_systemes.catjsystem.CATSession;
import java.text.DateFormat;

public class PPRInfoFormatPrefs {
	public static DateFormat getDateFormat(CATSession a0) {
		return null;
	}

	public static String getDateFormatPattern(CATSession a0) {
		return null;
	}
}
