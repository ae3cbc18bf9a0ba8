/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: PPRAttributesDefinitionIF. */
package com.dassault_systemes.PPRNBbase.interfaces;

public interface PPRAttributesDefinitionIF {
	PPRNLSStringArrayIF getAttributeAuthorizedValues(int a0);

	PPRNLSStringIF getAttributeDefaultOperator(int a0);

	PPRNLSStringArrayIF getAttributeHelpValues(int a0);

	String getAttributeInternalName(int a0);

	PPRNLSStringIF getAttributeName(int a0);

	PPRNLSStringArrayIF getAttributeOperators(int a0);

	int getAttributeType(int a0);

	int getAttributesCount();

	boolean isAttributeValueTranslatable(int a0);
}
