/*
 * Loads config.xml from the working directory once per instance and answers lookups of parameter
 * elements by their name attribute. The constructor has to finish loading before getPropertyValue
 * is used. Load errors are printed and shown to the user rather than thrown.
 */
package ca.quavivex.epd.xml;

import ca.quavivex.epd.GalEPDUtil;

import com.dassault_systemes.xmlparser.xmlutils.XMLReader;

import java.io.File;
import java.io.FileInputStream;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class GalConstant
{
	private final String XmlFile = "config.xml";
	private Document doc = null;

	/**
	 * Constructor Loads the XML configuration file into a document
	 */
	public GalConstant()
	{
		try
		{
			File inputFile = new File(this.XmlFile);
			FileInputStream fis = new FileInputStream(inputFile);

			XMLReader xreader = new XMLReader();
			xreader.parse(new InputSource(fis));

			this.doc = xreader.getDocument();
		}
		catch (Exception e)
		{
			System.out.println("[XMLParser - Constructor] Exception raised - " + e.getMessage());
			GalEPDUtil.displayInteractiveMessage("Exception: " + e.getMessage());
		}

	}

	/**
	 * Method to return "value" for correcsponding "key"
	 * 
	 * @param name
	 * @return property
	 */
	public String getPropertyValue(String name)
	{
		String ret = "";
		NodeList nodeList = this.doc.getElementsByTagName("parameter");
		for (int i = 0; i < nodeList.getLength(); i++)
		{
			String val = nodeList.item(i).getAttributes().getNamedItem("name").getNodeValue();
			// Names match ignoring case, and the first matching parameter wins. A lookup of
			// lca_objects finds a parameter named LCA_OBJECTS, and a lookup that matches nothing
			// returns the empty string set above.
			if (val.equalsIgnoreCase(name))
			{
				ret = nodeList.item(i).getAttributes().getNamedItem("value").getNodeValue();
				break;
			}
		}
		return ret;
	}

	public static void main(String[] args)
	{
		new GalConstant();
	}
}
