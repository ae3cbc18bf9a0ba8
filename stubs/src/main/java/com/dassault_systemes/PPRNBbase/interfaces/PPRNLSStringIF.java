/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: PPRNLSStringIF. */
package com.dassault_systemes.PPRNBbase.interfaces;

public interface PPRNLSStringIF {
	String getInternalName();
}
