/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a data object standing for an object of another adapter,
 * known by its portal identifier (its UUID) and carrying the identifier's parameters as attributes. */
package com.dassault_systemes.pprnblcabase.utils.pprobject;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVBaseDataObject;
import java.util.Map;

public class ENOVPortalUIDDataObject extends ENOVBaseDataObject {
	public ENOVPortalUIDDataObject(PortalUID uid) {
		super(uid.getType(), new ENOVTypeFactory.Type(uid.getType()), null);
		for (Object o : uid.extractParameters().entrySet()) {
			Map.Entry e = (Map.Entry) o;
			setAttrValue((String) e.getKey(), e.getValue());
		}
		setAttrValue("UUID", uid.toStringWithoutParameters());
	}
}
