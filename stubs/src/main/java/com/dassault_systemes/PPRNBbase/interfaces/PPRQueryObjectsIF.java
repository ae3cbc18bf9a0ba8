/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the objects a portal query found, named by portal identifiers. */
package com.dassault_systemes.PPRNBbase.interfaces;

public interface PPRQueryObjectsIF {
	String getObjectID(int index);
}
