/*
 * Keeps an attachment's attributes in a table local to this class. Reads by name, reads by
 * attribute object, the identifier and the name all use this table. The ad hoc accessors and
 * setting through an attribute object only print a message.
 */
package ca.quavivex.ENOVObjects;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;

import java.util.Hashtable;

public class GalBaseAttachment extends GalBaseObject 
{
	/**
	 * These fields are declared again here, so they hide the inherited ones. Values stored through
	 * this class's setters are not seen by the inherited getAttrStringValue.
	 */
	protected String objectType;

	public GalBaseAttachment(
			String objType, 
			ENOVIType type, 
			ENOVILogonToken token) 
		{
    		super(objType, type, token);
    		objectType = objType;
		}

	protected Hashtable attributeHash = new Hashtable();
	public String getObjectUUID() {
		// With ID "A5" this gives "GAL-A5". With no ID it gives "GAL-null".
		return new StringBuffer().append("GAL-").append(getAttrString("ID")).toString();
	}

	public String getAttrString(String attributeName) {
		// Casts the stored value, so a value that is not a String throws ClassCastException.
		return ((String) attributeHash.get(attributeName));
	}

	public boolean setAttrValue(
			String attributeName, 
			Object value) {
		// Hashtable rejects a null name or value. The exception's message is printed and false is
		// returned.
		try {
			attributeHash.put(attributeName, value);
			return(true);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return(false);
	}

	/**
	 * Nothing is read from the table. The result is always null.
	 */
	public Object getAdHocAttrValue(
			String attributeName, 
			ENOVAttributeType attributeType) {
		System.out.println("getAdHocAttrValue called ");
		return(null);
	}

	public void setAdHocAttrValue(
			String attributeName, 
			Object value) {
		System.out.println("setAdHocAttrValue called ");
	}

	protected ENOVIDataObject[] getAttributeObjects(
			String attributename, 
			String objectType) {
		System.out.println("getAttributeObjects called ");
		return(null);
	}

	public String getObjectName() {
		// The GWFAttachment type, in any case, is named "Attachment". Every other type is named by
		// its ID.
		if (objectType.equalsIgnoreCase("GWFAttachment"))
			  return("Attachment");
		else
			return (getAttrString("ID"));
	}

	public String[] getAttrStrings(ENOVIAttribute attribute) {
	    String astrings[] = new String[1];
	    astrings[0] = getAttrString(attribute.getName());
	    System.out.println(new StringBuffer().append("getAttrStrings called - return ").append(astrings[0]).toString());
	    return(astrings);
	}

	  public Object getAttrValue(ENOVIAttribute attribute)
	  {
	      Object value;
	      value = attributeHash.get(attribute.getName());
	      return value;
	  }

	public boolean setAttrValue(
			ENOVIAttribute attribute, 
			Object newValue) {
		// The value is not stored.
		System.out.println("setAttrValue called ");
		return false;
	}

}
