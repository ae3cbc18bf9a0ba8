/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a portal query over an adapter. */
package com.dassault_systemes.PPRNBbase.interfaces;

import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.catjsystem.CATSession;

public interface PPRQueryResultModelIF {
	PPRQueryObjectsIF getQueryObjects(CATSession session, PPRCriteria criteria, int from, int to);

	int getQueryObjectsCount(CATSession session, PPRCriteria criteria);
}
