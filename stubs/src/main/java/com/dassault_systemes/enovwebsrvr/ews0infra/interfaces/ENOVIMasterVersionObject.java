/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: ENOVIMasterVersionObject. */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

public interface ENOVIMasterVersionObject {
	String getVersionOwner(ENOVIDataObject a0);
}
