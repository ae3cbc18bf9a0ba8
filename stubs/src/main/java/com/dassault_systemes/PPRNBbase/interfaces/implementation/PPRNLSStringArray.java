/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a list of NLS texts: internal names with their shown
 * names, or keys (a String[]) of an NLS catalog. */
package com.dassault_systemes.PPRNBbase.interfaces.implementation;

import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.catjsystem.CATSession;

public class PPRNLSStringArray implements PPRNLSStringArrayIF {
	private final PPRNLSStringIF[] strings;

	public PPRNLSStringArray(Object keys, String catalog) {
		String[] k = (String[]) keys;
		strings = new PPRNLSStringIF[k.length];
		for (int i = 0; i < k.length; i++) {
			strings[i] = new PPRNLSStringMsgCatalog(k[i], catalog);
		}
	}

	public PPRNLSStringArray(final String[] internalNames, final String[] names, boolean translatable) {
		strings = new PPRNLSStringIF[internalNames.length];
		for (int i = 0; i < internalNames.length; i++) {
			final int n = i;
			strings[i] = new PPRNLSStringIF() {
				public String getInternalName() {
					return internalNames[n];
				}

				public String getNLSName(CATSession session) {
					return names[n];
				}
			};
		}
	}

	public PPRNLSStringIF[] toArray() {
		return strings;
	}
}
