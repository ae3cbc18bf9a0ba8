/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: CATDate. */
package com.dassault_systemes.catjsystem;

import java.util.Date;

public class CATDate {
	public CATDate(Date a0) {
	}

	public int getDate() {
		return 0;
	}

	public int getMonth() {
		return 0;
	}

	public int getYear() {
		return 0;
	}
}
