/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the editor of the value of a condition: a text field in
 * the frame, named after the attribute's internal name. */
package com.dassault_systemes.pprjnavigatorcommonui.pprncuicomponents.search.criteria;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATTextField;

public class PPRAttributesCriteriaView {
	public Object getEditedAttributeValue(CATFrame frame, PPRAttributesDefinitionIF definition, int index) {
		CATDialog field = frame.find(definition.getAttributeInternalName(index));
		return field instanceof CATTextField ? ((CATTextField) field).getText() : null;
	}

	public void renderInFrame(CATFrame frame, PPRAttributesDefinitionIF definition, int index, String value) {
		frame.children.clear();
		new CATTextField(frame, definition.getAttributeInternalName(index)).setText(value == null ? "" : value);
	}
}
