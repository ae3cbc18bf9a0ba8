/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the widget where the user builds search criteria. */
package com.dassault_systemes.PPRNBregistry.interfaces;

import com.dassault_systemes.PPRNBbase.query.PPRCriteria;

public interface PPRAccessWidgetIF {
	PPRCriteria getCriteria();
}
