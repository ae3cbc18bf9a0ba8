package ca.quavivex.ENOVObjects;

import ca.quavivex.IConstants;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;

/**
 * This class implements the base object for the ProcessHistory. 
 */
public class GalBaseProcessHistory extends GalBaseObject {
	/**
	 * Constructor for the class.
	 * @param inObjectType - type definition for the object.
	 * @param proxyENOVIType - proxy ENOVIType representing the type.
	 * @param proxyLoginToken - login token for the current user.
	 */
	public GalBaseProcessHistory( String inObjectType, ENOVIType proxyENOVIType,
			ENOVILogonToken proxyLoginToken) {
		super(inObjectType, proxyENOVIType, proxyLoginToken);
		objectType = inObjectType;
	}
	
	/**
	 * Utility method used to create a unique identifier string for
	 * the process history instances. The pattern for the unique identifier is:
	 * 	GAL-PH<ID>
	 * @return The unique ID for the process history instance.
	 */
	public String getObjectUUID() {
		// A missing ID attribute becomes the text "null" after the prefix.
		String uuid = IConstants.GAL_UUID_PREFIX_PROCESS_HISTORY + getAttrString("ID");
		return uuid;
	}
	
	/**
	 * Utility method used to return the display name
	 * for the object.
	 * @return display name String.
	 */
	public String getObjectName() {
		String objName = null;
		// Types other than process history get null instead of the name attribute the base class
		// would use; a null objectType throws.
		if( objectType.equalsIgnoreCase(IConstants.GWFProcessHistory) ){
			objName = objectType;
		}
		return objName;
	}

}
