/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the user's date format, the pattern of the system
 * property epm.lca.dateformat (default MM/dd/yyyy). */
package com.dassault_systemes.PPRNBregistry.admin;

import com.dassault_systemes.catjsystem.CATSession;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class PPRInfoFormatPrefs {
	public static DateFormat getDateFormat(CATSession session) {
		return new SimpleDateFormat(getDateFormatPattern(session));
	}

	public static String getDateFormatPattern(CATSession session) {
		return System.getProperty("epm.lca.dateformat", "MM/dd/yyyy");
	}
}
