package ca.quavivex.ENOVObjects;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVBaseDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.util.Hashtable;

/**
 * Keeps attribute values in a local Hashtable keyed by name; objectType picks the identity and
 * name rules.
 */
public class GalBaseObject extends ENOVBaseDataObject
{
	protected Hashtable attributeHash = new Hashtable();
	protected String objectType;
	private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEpm.GalBaseObject";
	
	public GalBaseObject(String objType, ENOVIType type, ENOVILogonToken token)
	{
		super(objType, type, token);
		objectType = objType;
	}
	
	/**
	 * The key after "GAL-" depends on the type; a missing key yields "GAL-null".
	 */
	public String getObjectUUID()
	{
	    String strRetVal = "GAL-";
	    if ("GWFProcessReport".equalsIgnoreCase(objectType) ||
	    	"GWFProcessEventReport".equalsIgnoreCase(objectType) ||
			"GWFActivityEventReport".equalsIgnoreCase(objectType) ||
			"GWFActivityReport".equalsIgnoreCase(objectType) ||
			"GWFUserWorkLoad".equalsIgnoreCase(objectType) )
	    {			
	    	strRetVal = strRetVal + getAttrStringValue("UUID");
	    }
	    else //Data structures are identified by their name
	    if ("WIDataStruct".equalsIgnoreCase(objectType) ||
	    	"PIDataStruct".equalsIgnoreCase(objectType) ||
	    	"WODataStruct".equalsIgnoreCase(objectType) ||
	    	"PODataStruct".equalsIgnoreCase(objectType) )
	    {
	    	strRetVal = strRetVal + getAttrString("name");
	    }
	    // User profiles are identified by their user id
	    else if (objectType.equalsIgnoreCase("EPMUserProfile"))
	    {
	    	strRetVal = strRetVal + getAttrStringValue("userid");
	    }
	    // Input/output objects use their ID with an "IO" suffix
	    else if (objectType.equalsIgnoreCase("GWFPreReqIO"))
	    {
	      // The ID comes before the suffix: ID "7" gives "GAL-7IO".
	      return new StringBuffer().append("GAL-").append(getAttrString("ID")).append("IO").toString();
	    }
	    else
	    {
	    	strRetVal = strRetVal + getAttrStringValue("persistantOID");
	    }

	    return strRetVal;
	}

	/**
	 *	Returns attribute's value as <code>String</code>.
	 *
	 *	@param	attributeName the name of the attribute.
	 *	@return	the value of the attribute.
	 *
	 *	@see	com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVBaseDataObject#getAttrString(java.lang.String)
	 */
	public String getAttrString (String attributeName) 
	{
		String strReturnValue = null;

		// Known attributes are read through getAttrStrings, any other name from the local attribute table
	    ENOVIAttribute attribute = getAttribute(attributeName);

	    if(null != attribute)
	    {
	    	String[] astrings = getAttrStrings(attribute);

	    	// One value is returned as is, several are joined by valueToString, and a null or
	    	// empty array leaves null.
	    	if(null != astrings && 1 == astrings.length)
	    	{
	    		strReturnValue = ((String)astrings[0]);
	    	}
	    	else if(null != astrings && 1 < astrings.length)
	    	{
	    		strReturnValue = valueToString(astrings);
	    	}
	    }
	    else
	    {
	    	strReturnValue = getAttrStringValue(attributeName);
	    }

		return(strReturnValue);
  }

	/**
	 *	Returns value of specified attribute.
	 *
	 *	@param	attributeName	name of the attribute to read.
	 *	@return	value of the specified attribute if attribute exists, null otherwise.
	 */
	public String getAttrStringValue (String attributeName) 
	{
		String strReturnValue = null;

		// Hashtable never holds a null value, so null here always means the name is absent.
		Object objectValue = attributeHash.get(attributeName);

		if(null != objectValue)
		{
			strReturnValue = objectValue.toString();
		}

		return(strReturnValue);
  	}

	/**
	 * A null name or value makes put throw; that exception is caught, printed and reported as
	 * false.
	 */
	public boolean setAttrValue(String attributeName, Object value)
	{
		try
		{
			attributeHash.put(attributeName, value);
			return true;
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
		}
	
		return false;
	}


	/**
	 * The attribute type is ignored; the stored object is returned unconverted, or null when
	 * absent.
	 */
	public Object getAdHocAttrValue (String attributeName, ENOVAttributeType enovattributetype) 
	{

		// endMethod sits in finally so the trace is closed even if the lookup throws.
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalBaseObject::getAdHocAttrValue");	

		Object objectValue = null;

		try {

			objectValue = attributeHash.get(attributeName);
			String strObjectValue = null;

			if(null != objectValue)
			{
				strObjectValue = objectValue.toString();
			}

			trace.println("GalBaseObject::getAdHocAttrValue "+strObjectValue);

		} finally {
			trace.endMethod();
		}

		return(objectValue);
	}


	/**
	 * A null name or value makes put throw; the exception leaves the method after the trace is
	 * closed.
	 */
	public void setAdHocAttrValue (String attributeName, Object value)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalBaseObject::setAdHocAttrValue");

		try
		{
			attributeHash.put(attributeName, value);
			trace.println("GalBaseObject::getAdHocAttrValue : attributeName is "+attributeName+" Value is "+value);
		}
		finally
		{
			trace.endMethod();

		}
	}

	protected ENOVIDataObject[] getAttributeObjects(String attributename, String objectType)
	{
		return(null);
	}


  /**
   * Composite names join parts with "-": ProcessName "Build" and ActivityName "Review" give
   * "Build-Review". A missing part appears as "null". objectType must be non-null.
   */
  public String getObjectName()
  {
      String strObjName = "";
      if ("GWFProcessReport".equalsIgnoreCase(objectType))
      {
    	  strObjName = getAttrStringValue("ProcessName");
      }
      else if (objectType.equalsIgnoreCase("GWFActivityReport"))
      {
    	  strObjName = new StringBuffer().append(getAttrStringValue("ProcessName")).append("-").append(getAttrStringValue("ActivityName")).toString();
      }
      else if (objectType.equalsIgnoreCase("GWFProcessEventReport"))
      {
    	  strObjName = new StringBuffer().append(getAttrStringValue("ProcessName")).append("-").append(getAttrStringValue("EventName")).toString();
      }    
      else if (objectType.equalsIgnoreCase("GWFActivityEventReport"))
      {
      	  strObjName = new StringBuffer().append(getAttrStringValue("ActivityName")).append("-").append(getAttrStringValue("EventName")).toString();
      }
      else if ( objectType.equalsIgnoreCase("GWFPreReqIO") )
      {
		  strObjName = "Input/Output Object";
      }
      else if ( objectType.equalsIgnoreCase("GWFWorkItem") )
      {				
		  strObjName = new StringBuffer().append(getAttrStringValue("name")).append("-").append(getAttrStringValue("owner")).append("-").append(getAttrStringValue("process")).toString();  
      }
      else
      {
    	  // Any other type falls back to the plain name, which may be null.
    	  strObjName = getAttrStringValue("name");
      }
      
      
      return strObjName;
  }

  /**
	 *	Get a list of strings representing values for the specified attribute.
	 *
	 *	@param	attribute	ENOVIAttribute to get as string.
	 *	@return	String array representing the values of the specified attribute.
	 *
	 *	@see	com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVBaseDataObject#getAttrStrings(com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVAttribute)
	 */
	public String[] getAttrStrings(ENOVIAttribute attribute) 
	{
	    // Always one element, null when absent, so getAttrString takes its single-value branch.
	    String astrings[] = new String[1];
	    astrings[0] = getAttrStringValue (attribute.getName());

	    return (astrings);
	}

  /**
   *	Get the value of the specified ENOVAttribute object.
   *
   *	@param	attribute	ENOVIAttribute object whose value is required.
   *	@return Value of the specified attribute.
   *
   *	@see com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVBaseDataObject#getAttrValue(com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVAttribute)
   */
  public Object getAttrValue(ENOVIAttribute attribute)
  {
      return (attributeHash.get(attribute.getName()));
  }

  /**
   *	Setting a value through an ENOVIAttribute object is not supported.
   *
   *	@param	attribute	ENOVIAttribute object to set value of.
   *	@param  newValue 	Value to set.
   *	@return 	always false
   *
   *	@see com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVBaseDataObject#setAttrValue(com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVBaseAttribute, java.lang.Object)
   */
  public boolean setAttrValue(ENOVIAttribute attribute, Object newValue)
  {
      boolean status = false;
      return (status);
  }


}
