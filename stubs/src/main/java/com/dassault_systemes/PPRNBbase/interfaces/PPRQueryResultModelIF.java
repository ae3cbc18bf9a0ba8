/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: PPRQueryResultModelIF. */
package com.dassault_systemes.PPRNBbase.interfaces;

import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.catjsystem.CATSession;

public interface PPRQueryResultModelIF {
	PPRQueryObjectsIF getQueryObjects(CATSession a0, PPRCriteria a1, int a2, int a3);

	int getQueryObjectsCount(CATSession a0, PPRCriteria a1);
}
