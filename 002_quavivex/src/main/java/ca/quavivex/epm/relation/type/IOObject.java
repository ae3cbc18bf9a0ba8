package ca.quavivex.epm.relation.type;

/**
 * Plain holder for an object's type, value and name, plus an index kept as a String. The
 * no-argument constructor leaves all four fields null.
 */
public class IOObject
{
	private String objectType;
	private String objectValue;
	private String objectName;
	private String ndx;
	
	public IOObject()
	{
		
	}
	
	/**
	 * ndx is not set here. It stays null until setNdx is called.
	 */
	public IOObject(String objectType, String objectValue, String objectName)
	{
		this.objectType = objectType;
		this.objectValue = objectValue;
		this.objectName = objectName;
	}
	/**
	 * @return the objectType
	 */
	public String getObjectType() {
		return objectType;
	}
	/**
	 * @return the objectValue
	 */
	public String getObjectValue() {
		return objectValue;
	}
	/**
	 * @param objectType the objectType to set
	 */
	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}
	/**
	 * @param objectValue the objectValue to set
	 */
	public void setObjectValue(String objectValue) {
		this.objectValue = objectValue;
	}

	/**
	 * @return the objectName
	 */
	public String getObjectName() {
		return objectName;
	}

	/**
	 * @param objectName the objectName to set
	 */
	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}
	/**
	 * @return the ndx
	 */
	public String getNdx() {
		return ndx;
	}

	/**
	 * @param ndx the ndx to set
	 */
	public void setNdx(String ndx) {
		this.ndx = ndx;
	}
}
