/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the settings of a logon, which know the CATSession. */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

import com.dassault_systemes.catjsystem.CATSession;

public interface ENOVISettings {
	CATSession getCATSessionObject();
}
