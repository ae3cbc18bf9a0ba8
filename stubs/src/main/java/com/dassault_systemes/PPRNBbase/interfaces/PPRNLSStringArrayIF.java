/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a list of NLS texts. */
package com.dassault_systemes.PPRNBbase.interfaces;

public interface PPRNLSStringArrayIF {
	PPRNLSStringIF[] toArray();
}
