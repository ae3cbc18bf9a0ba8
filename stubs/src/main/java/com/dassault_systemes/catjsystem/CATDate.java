/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a calendar date (year since 1900, month 1-12, day). */
package com.dassault_systemes.catjsystem;

import java.util.Calendar;
import java.util.Date;

public class CATDate {
	private final Calendar cal = Calendar.getInstance();

	public CATDate(Date date) {
		cal.setTime(date);
	}

	public int getDate() {
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	public int getMonth() {
		return cal.get(Calendar.MONTH) + 1;
	}

	public int getYear() {
		return cal.get(Calendar.YEAR) - 1900;
	}
}
