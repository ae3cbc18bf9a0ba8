/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: writes an XML node to a stream with the JDK's transformer. */
package com.dassault_systemes.xmlparser.xmlutils;

import java.io.ByteArrayOutputStream;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Node;

public class XMLWriter {
	private final ByteArrayOutputStream out;

	public XMLWriter(ByteArrayOutputStream out) {
		this.out = out;
	}

	public void print(Node node) {
		try {
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(node), new StreamResult(out));
		} catch (TransformerException e) {
			throw new IllegalStateException(e);
		}
	}
}
