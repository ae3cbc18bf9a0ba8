/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: IDCardTabRendererIF. */
package com.dassault_systemes.pprnblcabase.view;

import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

public interface IDCardTabRendererIF {
	void setDataObject(ENOVIDataObject a0);

	GC getGC();
}
