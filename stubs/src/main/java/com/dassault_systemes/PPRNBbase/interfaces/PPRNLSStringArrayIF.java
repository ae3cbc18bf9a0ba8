/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: PPRNLSStringArrayIF. */
package com.dassault_systemes.PPRNBbase.interfaces;

public interface PPRNLSStringArrayIF {
}
