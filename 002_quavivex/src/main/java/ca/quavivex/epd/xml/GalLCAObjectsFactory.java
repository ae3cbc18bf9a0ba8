/*
 * Builds a table of LCA object definitions from an XML file in the definitions folder, whose name
 * comes from the LCA_OBJECTS entry in config.xml. Each Object element yields a GalLCAObject with
 * its Id, Name and LateType. The attribute list of that object comes from its first Attributes
 * child. The parsed document lives in a static field that every call overwrites.
 */
package ca.quavivex.epd.xml;

import ca.quavivex.epd.GalEPDUtil;
import ca.quavivex.epd.model.GalLCAObject;
import ca.quavivex.epd.model.GalLCAObjectAttribute;

import com.dassault_systemes.xmlparser.xmlutils.XMLReader;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class GalLCAObjectsFactory
{
	// {{ Attribute
	private static Document doc = null;

	// }}

	// {{ Constructors
	/**
	 * Default constructor
	 */
	public GalLCAObjectsFactory()
	{
		super();
	}

	// }}

	// {{ Methods
	/**
	 * Method to load the LCA object definitions; only objects that have an
	 * "Attributes" element are returned
	 * 
	 * @return Hashtable with the object Id as key
	 */
	@SuppressWarnings("unchecked")
	public static Hashtable getLCAObjects()
	{
		Hashtable ht = new Hashtable();

		//Get the name of the lca objects definitions file
		GalConstant constants = new GalConstant();
		String lcaObjectsDefinitionsFileName = constants.getPropertyValue("LCA_OBJECTS");

		try
		{

			// The file name is taken as given from the configuration, so an empty entry points at
			// the folder itself.
			File inputFile = new File("definitions/" + lcaObjectsDefinitionsFileName);
			FileInputStream fis = new FileInputStream(inputFile);

			XMLReader xreader = new XMLReader();
			xreader.parse(new InputSource(fis));
			doc = xreader.getDocument();
		}
		catch (Exception e)
		{
			System.out.println("[GalLCAObjectsFactory - getLCAObjects] Exception raised - " + e.getMessage());
			GalEPDUtil.displayInteractiveMessage("Exception: " + e.getMessage());
		}

		NodeList nodeList = doc.getElementsByTagName("Object");

		for (int i = 0; i < nodeList.getLength(); i++)
		{
			GalLCAObject curObj = new GalLCAObject();
			curObj.setId(nodeList.item(i).getAttributes().getNamedItem("Id").getNodeValue());
			curObj.setName(nodeList.item(i).getAttributes().getNamedItem("Name").getNodeValue());
			curObj.setLateType(nodeList.item(i).getAttributes().getNamedItem("LateType").getNodeValue());
			NodeList childNodeList = nodeList.item(i).getChildNodes();

			for (int j = 0; j < childNodeList.getLength(); j++)
			{
				if (childNodeList.item(j).getNodeName().equals("Attributes"))
				{
					ArrayList attributes = new ArrayList();
					NodeList attributeChildNodeList = childNodeList.item(j).getChildNodes();

					for (int k = 0; k < attributeChildNodeList.getLength(); k++)
					{
						GalLCAObjectAttribute curObjAttr = new GalLCAObjectAttribute();

						// Child lists also hold non-element nodes such as whitespace text, so only
						// nodes named Attribute are read, and the attribute object made for any
						// other node is dropped.
						if (attributeChildNodeList.item(k).getNodeName().equals("Attribute"))
						{
							curObjAttr.setId(attributeChildNodeList.item(k).getAttributes().getNamedItem("Id").getNodeValue());
							curObjAttr.setName(attributeChildNodeList.item(k).getAttributes().getNamedItem("Name").getNodeValue());
							curObjAttr.setType(attributeChildNodeList.item(k).getAttributes().getNamedItem("Type").getNodeValue());
							attributes.add(curObjAttr);
						}
					}

					curObj.setAttributes(attributes);
					// Entries are keyed by Id, so a later Object with the same Id replaces the
					// earlier one. Objects without an Attributes child are never added.
					ht.put(curObj.getId(), curObj);
					// Only the first Attributes element of an object is used.
					break;
				}
			}
		}

		return ht;
	}

	// }}

	public static void main(String[] args)
	{

	}

}
