/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: ENOVISettings. */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

import com.dassault_systemes.catjsystem.CATSession;

public interface ENOVISettings {
	CATSession getCATSessionObject();
}
