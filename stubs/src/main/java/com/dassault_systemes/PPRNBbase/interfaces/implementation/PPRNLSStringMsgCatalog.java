/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: PPRNLSStringMsgCatalog. */
package com.dassault_systemes.PPRNBbase.interfaces.implementation;

import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;

public class PPRNLSStringMsgCatalog implements PPRNLSStringIF {
	public PPRNLSStringMsgCatalog(String a0, String a1) {
	}

	public String getInternalName() {
		return null;
	}
}
