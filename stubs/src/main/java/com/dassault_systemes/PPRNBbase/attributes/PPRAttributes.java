/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: finds an attribute of a definition by name. */
package com.dassault_systemes.PPRNBbase.attributes;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.catjsystem.CATSession;

public class PPRAttributes {
	/** The index of the attribute of that internal or shown name, or -1. */
	public static int getAttributeIndex(PPRAttributesDefinitionIF definition, String name) {
		for (int i = 0; i < definition.getAttributesCount(); i++) {
			if (name != null && (name.equals(definition.getAttributeInternalName(i))
					|| name.equals(definition.getAttributeName(i).getNLSName(CATSession.getCurrentSession())))) {
				return i;
			}
		}
		return -1;
	}
}
