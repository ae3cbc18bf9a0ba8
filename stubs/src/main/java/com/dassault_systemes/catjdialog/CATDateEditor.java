/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: CATDateEditor. */
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATDate;

public class CATDateEditor {
	public CATDate getDate() {
		return null;
	}

	public void setDate(CATDate a0) {
	}

	public void setEnable(boolean a0) {
	}
}
