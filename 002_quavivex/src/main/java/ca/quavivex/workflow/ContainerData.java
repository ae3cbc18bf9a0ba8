/*
 * Mutable holder for one element's name, type and value strings, set and read through plain
 * accessors and rendered by toString as one labelled line.
 */
package ca.quavivex.workflow;

/**
 * Holds the name, type and value of a container element.
 */
public class ContainerData{
	/**
	 * Each field starts as a single space rather than null, so an untouched instance prints spaces
	 * after its labels.
	 */
	private String elementName = " ";
	private String elementType = " ";
	private String elementValue = " ";

	public String getElementName(){
		return elementName;
	}
	public String getElementType(){
		return elementType;
	}
	public String getElementValue(){
		return elementValue;
	}
	
	public void setElementName(String str){
		elementName = str;
	}
	public void setElementType(String str){
		elementType = str;
	}
	public void setElementValue(String str){
		elementValue = str;
	}
	public String toString(){
		return new StringBuffer("[Element Name] ").append(this.elementName)
												.append(" [Element Type] ")
												.append(this.elementType)
												.append(" [Element Value] ")
												.append(this.elementValue).toString();
}
}
