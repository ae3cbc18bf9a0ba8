/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: PPRNLSString. */
package com.dassault_systemes.PPRNBbase.interfaces.implementation;

import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;

public class PPRNLSString implements PPRNLSStringIF {
	public PPRNLSString(String a0) {
	}

	public String getInternalName() {
		return null;
	}
}
