/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a tab of an object's ID card. */
package com.dassault_systemes.pprnblcabase.view;

import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

public interface IDCardTabRendererIF {
	void setDataObject(ENOVIDataObject object);

	GC getGC();
}
