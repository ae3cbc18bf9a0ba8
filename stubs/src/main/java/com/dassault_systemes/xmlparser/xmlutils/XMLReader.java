/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: parses an XML document with the JDK's parser; before
 * a parse it gives a new empty document to build one in. */
package com.dassault_systemes.xmlparser.xmlutils;

import java.io.IOException;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLReader {
	private Document document;

	public Document getDocument() {
		if (document == null) {
			try {
				document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			} catch (ParserConfigurationException e) {
				throw new IllegalStateException(e);
			}
		}
		return document;
	}

	public void parse(InputSource source) throws IOException, SAXException {
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source);
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		}
	}
}
