/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a key of an NLS catalog (the key itself where the catalog
 * lacks it). */
package com.dassault_systemes.PPRNBbase.interfaces.implementation;

import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.catjsystem.CATSession;

public class PPRNLSStringMsgCatalog implements PPRNLSStringIF {
	private final String key;
	private final String catalog;

	public PPRNLSStringMsgCatalog(String key, String catalog) {
		this.key = key;
		this.catalog = catalog;
	}

	public String getInternalName() {
		return key;
	}

	public String getNLSName(CATSession session) {
		return new CATSession.MessageCatalog().get(catalog, key);
	}
}
