/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the version view of a data object: the owner of a version. */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

public interface ENOVIMasterVersionObject {
	String getVersionOwner(ENOVIDataObject object);
}
