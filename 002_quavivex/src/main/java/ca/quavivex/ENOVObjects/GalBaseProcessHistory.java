/*
 * Wraps a process history record, identified as "GAL-PH" plus its ID attribute. It reports its
 * type as its name only for GWFProcessHistory.
 */
package ca.quavivex.ENOVObjects;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;

public class GalBaseProcessHistory extends GalBaseObject {
	public GalBaseProcessHistory(
			String objType, 
			ENOVIType type, 
			ENOVILogonToken token) 
		{
    		super(objType, type, token);
    		objectType = objType;
		}

	public String getObjectUUID()
	{
	    // With an ID of 42 this gives "GAL-PH42". A missing ID appends "null".
	    return new StringBuffer().append("GAL-PH").append(getAttrString("ID")).toString();
	}

	public String getObjectName()
	{
      // Matching ignores case, and any other type returns null.
      if (objectType.equalsIgnoreCase("GWFProcessHistory"))
    	  return objectType;
      return null;
	 }
}
