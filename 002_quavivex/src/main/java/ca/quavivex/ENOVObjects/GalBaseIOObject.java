/*
 * Wraps an input/output object, identified as "GAL-IO" plus its ID attribute. Its name is the type
 * string it was built with.
 */
package ca.quavivex.ENOVObjects;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;

public class GalBaseIOObject extends GalBaseObject {
	
	public GalBaseIOObject(
			String objType, 
			ENOVIType type, 
			ENOVILogonToken token) 
	{
		super(objType, type, token);
		objectType = objType;
	}
	public String getObjectUUID()
	{
	    // The ID comes through the inherited getAttrString, so an ID of 3 gives "GAL-IO3".
	    return new StringBuffer().append("GAL-IO").append(getAttrString("ID")).toString();
	}

	public String getObjectName() {
		if (objectType.equalsIgnoreCase(objectType))
			return objectType; 
		return null;
	}
}
