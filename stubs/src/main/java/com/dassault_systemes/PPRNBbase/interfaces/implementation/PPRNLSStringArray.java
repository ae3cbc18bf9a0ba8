/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: PPRNLSStringArray. */
package com.dassault_systemes.PPRNBbase.interfaces.implementation;

import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringArrayIF;

public class PPRNLSStringArray implements PPRNLSStringArrayIF {
	public PPRNLSStringArray(Object a0, String a1) {
	}

	public PPRNLSStringArray(String[] a0, String[] a1, boolean a2) {
	}
}
