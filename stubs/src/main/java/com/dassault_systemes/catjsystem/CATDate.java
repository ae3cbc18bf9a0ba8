/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a calendar date, counted as java.util.Date counts it
 * (year since 1900, month 0-11, day 1-31), as the suspend and st controllers read it. */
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
		return cal.get(Calendar.MONTH);
	}

	public int getYear() {
		return cal.get(Calendar.YEAR) - 1900;
	}
}
