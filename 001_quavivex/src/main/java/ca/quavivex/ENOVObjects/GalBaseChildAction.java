package ca.quavivex.ENOVObjects;

import ca.quavivex.IConstants;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;

/**
 * This class implements the base object for the Child Action.
 */
public class GalBaseChildAction extends GalBaseObject {
	/**
	 * Constructor for the class.
	 * @param inObjectType - type definition for the object.
	 * @param proxyENOVIType - proxy ENOVIType representing the type.
	 * @param proxyLoginToken - login token for the current user.
	 */
	public GalBaseChildAction( String inObjectType, ENOVIType proxyENOVIType,
			ENOVILogonToken proxyLoginToken) {
		super(inObjectType, proxyENOVIType, proxyLoginToken);
		objectType = inObjectType;
	}
	
	/**
	 * Utility method used to create a unique identifier string for
	 * the child action instances. The pattern for the unique identifier is:
	 * 	GAL-CA<ID>
	 * @return The unique ID for the child action instance.
	 */
	public String getObjectUUID() {
		// A missing ID attribute leaves getAttrString null, which concatenation renders as the
		// text "null" after the prefix.
		String uuid = IConstants.GAL_UUID_PREFIX_CHILD_ACTION + getAttrString("ID");
		return uuid;
	}
	
	/**
	 * Utility method used to return the display name
	 * for the object.
	 * @return display name String.
	 */
	public String getObjectName() {
		String objName = null;
		// Matches a literal type name, ignoring case; other types get null, and a null objectType
		// throws.
		if( objectType.equalsIgnoreCase("GWFChildAction") ){
			objName = objectType;
		}
		return objName;
	}

}
