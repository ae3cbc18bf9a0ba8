package ca.quavivex.ENOVObjects;

import ca.quavivex.IConstants;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVBaseDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;

import java.util.Hashtable;

/**
 * This class implements an ENOVIDataObject in which the object type is
 * added and attribute values are kept in a hash table.
 */
public class GalBaseObject extends ENOVBaseDataObject {
	
	protected String objectType;
	/**
	 * Raw Hashtable keyed by attribute name; it accepts neither null keys nor null values.
	 */
	protected Hashtable attributeHash = new Hashtable();
	
	/**
	 * Constructor for the class.
	 * @param inObjectType - type definition for the object.
	 * @param proxyENOVIType - proxy ENOVIType representing the type.
	 * @param proxyLoginToken - login token for the current user.
	 */
	public GalBaseObject(String inObjectType, ENOVIType proxyENOVIType,
			ENOVILogonToken proxyLoginToken) {
		super(inObjectType, proxyENOVIType, proxyLoginToken);
		objectType = inObjectType;
	}

	/**
	 * Utility method used to create a unique identifier string for
	 * this object instances. The pattern for the unique identifier is:
	 * 	GAL-<type dependent key>
	 * @return The unique ID.
	 */
	public String getObjectUUID() {
		// Each branch picks the attribute that identifies that type; a missing attribute appends
		// the text "null".
		String uuid = IConstants.GAL_UUID_PREFIX;
		if( IConstants.GWFProcessReport.equalsIgnoreCase(objectType) ) {
			uuid += getAttrStringValue("UUID");
		} else if( IConstants.GWFActivityReport.equalsIgnoreCase(objectType) ) {
			uuid += getAttrStringValue("UUID");
		} else if( IConstants.GWFUserWorkLoad.equalsIgnoreCase(objectType) ) {
			uuid += getAttrStringValue("UUID");
		} else if("WIDataStruct".equalsIgnoreCase(objectType)
				|| "PIDataStruct".equalsIgnoreCase(objectType)
				|| "WODataStruct".equalsIgnoreCase(objectType)
				|| "PODataStruct".equalsIgnoreCase(objectType) ) {
			uuid += getAttrString("name");
		} else if( objectType.equalsIgnoreCase(IConstants.EPMUserProfile) ) {
			uuid += getAttrStringValue("userid");
		}
		else if(objectType.equalsIgnoreCase(IConstants.GWFPreReqIO) ) {
			// Replaces the shared prefix entirely: the ID sits between "GAL-" and an "IO" suffix,
			// so ID 42 gives GAL-42IO.
			uuid = "GAL-" + getAttrString("ID")+"IO";
		}
		else {
			uuid += getAttrStringValue("persistantOID");
		}

		return uuid;
	}
	/**
	 * Returns the attribute value as a string, falling back to the
	 * locally stored value when the attribute is not defined.
	 */
	public String getAttrString(String AttrName)
	{
		String pReturnStr = null;
		// A defined attribute is read through getAttrStrings; an undefined one falls back to the
		// hash directly.
		ENOVIAttribute perAttribute = getAttribute(AttrName);

		if(perAttribute != null)
		{
			ENOVIAttribute LocalAttribute = perAttribute;
			String[] pStringArr = getAttrStrings(LocalAttribute);
			// This class's getAttrStrings always returns one element, so the multi-value join is
			// reached only through an override.
			if(pStringArr != null && pStringArr.length>0)
			{	if(pStringArr.length == 1)
			pReturnStr = pStringArr[0];
			else
				pReturnStr = valueToString(pStringArr);
			}
		}
		else
		{ 
			String temp = getAttrStringValue(AttrName);
			return temp;
		}
		return pReturnStr;
	}

	public String getAttrStringValue(String aAttrName) {
		String retVal = null;
		// Returns null when the attribute was never set; otherwise the stored value's toString.
		Object value = attributeHash.get(aAttrName);

		if( null != value ) {
			retVal = value.toString();
		}
		return retVal;
	}

	/**
	 * Utility method used to set values for attributes. The
	 * attribute data is stored in a hash table. 
	 * @param attrName - attribute name.
	 * @param value - value for the attribute.
	 * @return true if the value was assigned, false otherwise.
	 */
	public boolean setAttrValue(String attrName, Object value) {
		try {
			// Hashtable rejects a null key or value with NullPointerException, which lands in the
			// catch and returns false.
			attributeHash.put(attrName, value);
			return true;
		} catch(Exception e) {
			System.out.println(e.getMessage());
		}
		return false;
	}
	
	/**
	 * Empty implementation of the method from ENOVBaseDataObject.
	 * @param attrName - Name of the attribute to retrieve.
	 * @param attrType - ENOVAttributeType for the attribute.
	 * @return always null.
	 */
	public Object getAdHocAttrValue(String attrName, ENOVAttributeType attrType) {
		return null;
	}
	
	/**
	 * Empty implementation of the method from ENOVBaseDataObject.
	 * @param attrName - Name of the attribute to set.
	 * @param value - value for the attribute.
	 */
	public void setAdHocAttrValue(String attrName, Object value) {
		
	}
	
	/**
	 * Empty implementation of the method from ENOVBaseDataObject.
	 * @param attrName - Name of the attribute to retrieve.
	 * @param enoviAttrType - type of the attribute.
	 * @return always null.
	 */
	protected ENOVIDataObject[] getAttributeObjects(String attrName, String enoviAttrType) {
		return null;
	}
	
	/**
	 * Utility method used to return the display name
	 * for the object. Uses the name attribute
	 * in the general case.
	 * @return display name String.
	 */
	public String getObjectName() {
		// Report and I/O types get fixed labels; any other type uses the name attribute, which may
		// be null.
		String objName = "";
		if(IConstants.GWFProcessReport.equalsIgnoreCase(objectType)) {
			objName = "Process Report";
		} else if( objectType.equalsIgnoreCase(IConstants.GWFActivityReport) ) {
			objName = "Activity Report";
		} else if( objectType.equalsIgnoreCase(IConstants.GWFUserWorkLoad) ) {
			objName = "User WorkLoad";
		} else if( objectType.equalsIgnoreCase(IConstants.GWFPreReqIO) ) {
			objName = "Input/Output Object";
		} else {
			objName = getAttrStringValue("name"); 
		}
	
		return objName;
	}

	public String[] getAttrStrings(ENOVIAttribute inENOVIAttribute)
	{
		String[] pStringArr = new String[1];
		pStringArr[0] = getAttrStringValue(inENOVIAttribute.getName());
		return pStringArr;
	}

	@Override
	public Object getAttrValue(ENOVIAttribute attribute) {
		// Reads the same hash as getAttrStringValue, keyed by the attribute's name.
		return attributeHash.get(attribute.getName());
	}

	@Override
	public boolean setAttrValue(ENOVIAttribute attribute, Object value) {
		
		// Stores nothing; values enter the hash only through setAttrValue(String, Object).
		return false;
	}

}
