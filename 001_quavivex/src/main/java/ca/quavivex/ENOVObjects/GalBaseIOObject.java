package ca.quavivex.ENOVObjects;

import ca.quavivex.IConstants;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;

public class GalBaseIOObject extends GalBaseObject {

	public GalBaseIOObject(String inType, ENOVIType inENOVIType,
			ENOVILogonToken inToken) {
		super(inType, inENOVIType, inToken);
		this.objectType = inType;
	}
	
	/**
	 * Utility method used to create a unique identifier string for
	 * this object instances. The pattern for the unique identifier is:
	 * 	GAL-IO<ID>
	 * @return The unique ID.
	 */
	public String getObjectUUID() {
		// A missing ID attribute appends the text "null" to the prefix.
		String uuid = IConstants.GAL_UUID_PREFIX_IO_OBJECT + getAttrString("ID");
		return uuid;
	}

	
	public String getObjectName() {
		String objName = null;
		// The type is compared with itself, so any non-null type is returned as the name; a null
		// type throws.
		if( objectType.equalsIgnoreCase(this.objectType) ){
			objName = objectType;
		}
		return objName;
	}

}
