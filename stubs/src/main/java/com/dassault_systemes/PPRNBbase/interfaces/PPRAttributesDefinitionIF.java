/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the attributes a search can use (implemented by the project). */
package com.dassault_systemes.PPRNBbase.interfaces;

public interface PPRAttributesDefinitionIF {
	PPRNLSStringArrayIF getAttributeAuthorizedValues(int index);

	PPRNLSStringIF getAttributeDefaultOperator(int index);

	PPRNLSStringArrayIF getAttributeHelpValues(int index);

	String getAttributeInternalName(int index);

	PPRNLSStringIF getAttributeName(int index);

	PPRNLSStringArrayIF getAttributeOperators(int index);

	int getAttributeType(int index);

	int getAttributesCount();

	boolean isAttributeValueTranslatable(int index);
}
