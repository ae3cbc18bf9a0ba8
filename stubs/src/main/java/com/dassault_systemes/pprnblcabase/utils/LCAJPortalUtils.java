/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: between data objects and portal identifiers (PortalUID).
 * An object of the store is UID:ENOVIA:default:<type>:<UUID>; an identifier of another adapter gives an
 * ENOVPortalUIDDataObject. */
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.utils.pprobject.ENOVPortalUIDDataObject;

public class LCAJPortalUtils {
	public static ENOVIDataObject convertPortalUIDtoENOVIDataObject(CATSession session, PortalUID uid, String recipient) {
		if ("ENOVIA".equals(uid.getAdapter())) {
			return LCAJDialogUtils.getDataObject(session, uid.getID());
		}
		return new ENOVPortalUIDDataObject(uid);
	}

	public static PortalUID getPortalUID(CATSession session, ENOVIDataObject object) {
		if (object instanceof ENOVPortalUIDDataObject) {
			return PortalUID.getPortalUID(object.getObjectUUID());
		}
		return PortalUID.getPortalUID("ENOVIA", "default", object.getObjectUUID(), object.getObjectType());
	}

	public static PortalUID[] getPortalUIDs(CATSession session, ENOVIDataObject[] objects) {
		PortalUID[] uids = new PortalUID[objects.length];
		for (int i = 0; i < objects.length; i++) {
			uids[i] = getPortalUID(session, objects[i]);
		}
		return uids;
	}

	public static ENOVIDataObject getUIDObject(CATSession session, String uid) {
		if (PortalUID.isUIDFormat(uid)) {
			return convertPortalUIDtoENOVIDataObject(session, PortalUID.getPortalUID(uid), null);
		}
		return LCAJDialogUtils.getDataObject(session, uid);
	}
}
