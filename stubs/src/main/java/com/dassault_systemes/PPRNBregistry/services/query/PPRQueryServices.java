/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: PPRQueryServices. */
package com.dassault_systemes.PPRNBregistry.services.query;

import com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryResultModelIF;
import com.dassault_systemes.catjsystem.CATSession;

public class PPRQueryServices {
	public static PPRQueryResultModelIF getQueryResultModel(CATSession a0, String a1) throws CATPPRAccessError {
		return null;
	}
}
