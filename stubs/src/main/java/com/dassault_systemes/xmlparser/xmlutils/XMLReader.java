/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: XMLReader. */
package com.dassault_systemes.xmlparser.xmlutils;

import java.io.IOException;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLReader {
	public XMLReader() {
	}

	public Document getDocument() {
		return null;
	}

	public void parse(InputSource a0) throws IOException, SAXException {
	}
}
