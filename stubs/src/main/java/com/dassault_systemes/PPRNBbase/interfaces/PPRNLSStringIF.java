/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a text with an internal name and a name shown to the user. */
package com.dassault_systemes.PPRNBbase.interfaces;

import com.dassault_systemes.catjsystem.CATSession;

public interface PPRNLSStringIF {
	String getInternalName();

	String getNLSName(CATSession session);
}
