/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a date editor holding its date (today at first). */
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATDate;
import java.util.Date;

public class CATDateEditor extends CATDialog {
	private CATDate date = new CATDate(new Date());

	public CATDateEditor(CATDialog parent, String name) {
		super(parent, name);
	}

	public CATDate getDate() {
		return date;
	}

	public void setDate(CATDate date) {
		this.date = date;
	}
}
