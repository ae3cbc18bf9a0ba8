/*
 * Represents an activity-history record on GalBaseObject: its UUID is a fixed prefix plus the ID
 * attribute, and its display name is the type name only for the activity-history type.
 */
package ca.quavivex.ENOVObjects;

import ca.quavivex.IConstants;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;

public class GalBaseActivityHistory extends GalBaseObject {

	public GalBaseActivityHistory(String name, ENOVIType inENOVIType, ENOVILogonToken inToken) {
		super(name, inENOVIType, inToken);
		this.objectType = name;
	}
	
	public String getObjectUUID() {
		String uuid = IConstants.GAL_UUID_PREFIX_ACTIVITY_HISTORY + getAttrString("ID");
		return uuid;
	}
	
	public String getObjectName() {
		String objName = null;
		// Any other type yields null.
		if(IConstants.GWFActivityHistory.equalsIgnoreCase(objectType) ){
			objName = objectType;
		}
		return objName;
	}
}
