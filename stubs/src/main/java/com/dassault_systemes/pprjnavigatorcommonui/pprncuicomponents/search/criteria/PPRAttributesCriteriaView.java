/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: PPRAttributesCriteriaView. */
package com.dassault_systemes.pprjnavigatorcommonui.pprncuicomponents.search.criteria;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.catjdialog.CATFrame;

public class PPRAttributesCriteriaView {
	public PPRAttributesCriteriaView() {
	}

	public Object getEditedAttributeValue(CATFrame a0, PPRAttributesDefinitionIF a1, int a2) {
		return null;
	}

	public void renderInFrame(CATFrame a0, PPRAttributesDefinitionIF a1, int a2, String a3) {
	}
}
