/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: PPRAttributes. */
package com.dassault_systemes.PPRNBbase.attributes;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;

public class PPRAttributes {
	public static int getAttributeIndex(PPRAttributesDefinitionIF a0, String a1) {
		return 0;
	}
}
