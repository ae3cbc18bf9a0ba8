/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: LCAJPortalUtils. */
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

public class LCAJPortalUtils {
	public static ENOVIDataObject convertPortalUIDtoENOVIDataObject(CATSession a0, PortalUID a1, String a2) {
		return null;
	}

	public static PortalUID getPortalUID(CATSession a0, ENOVIDataObject a1) {
		return null;
	}

	public static PortalUID[] getPortalUIDs(CATSession a0, ENOVIDataObject[] a1) {
		return null;
	}

	public static ENOVIDataObject getUIDObject(CATSession a0, String a1) {
		return null;
	}
}
