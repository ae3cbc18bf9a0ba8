/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: PPRQueryObjectsIF. */
package com.dassault_systemes.PPRNBbase.interfaces;

public interface PPRQueryObjectsIF {
	String getObjectID(int a0);
}
