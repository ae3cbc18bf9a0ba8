/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: PPRAccessWidgetIF. */
package com.dassault_systemes.PPRNBregistry.interfaces;

import com.dassault_systemes.PPRNBbase.query.PPRCriteria;

public interface PPRAccessWidgetIF {
	PPRCriteria getCriteria();
}
