/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: ENOVBaseDataResolutionObject. */
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

public class ENOVBaseDataResolutionObject {
	public ENOVILogonToken _token;

	public ENOVBaseDataResolutionObject(ENOVILogonToken a0) {
	}
}
