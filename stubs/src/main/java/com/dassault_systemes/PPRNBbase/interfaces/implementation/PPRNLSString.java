/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a text shown as it is. */
package com.dassault_systemes.PPRNBbase.interfaces.implementation;

import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.catjsystem.CATSession;

public class PPRNLSString implements PPRNLSStringIF {
	private final String text;

	public PPRNLSString(String text) {
		this.text = text;
	}

	public String getInternalName() {
		return text;
	}

	public String getNLSName(CATSession session) {
		return text;
	}
}
