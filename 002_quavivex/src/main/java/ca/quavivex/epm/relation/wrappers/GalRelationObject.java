/*
 * Plain mutable holder for a relation name plus the portal UID and type of the related object; it
 * has only the default constructor, so all three fields start null until set.
 */
package ca.quavivex.epm.relation.wrappers;

public class GalRelationObject {	
	private String relationName;
	private String objectPortalUID;
	private String objectType;
	
	public String getObjectPortalUID() {
		return objectPortalUID;
	}
	
	public String getObjectType() {
		return objectType;
	}
	
	public String getRelationName() {
		return relationName;
	}
	
	public void setObjectPortalUID(String objectUID) {
		this.objectPortalUID = objectUID;
	}
	
	public void setObjectType(String type) {
		this.objectType = type;
	}
	
	public void setRelationName(String relationName) {
		this.relationName = relationName;
	}
 
}
