/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: XMLWriter. */
package com.dassault_systemes.xmlparser.xmlutils;

import java.io.ByteArrayOutputStream;
import org.w3c.dom.Node;

public class XMLWriter {
	public XMLWriter(ByteArrayOutputStream a0) {
	}

	public void print(Node a0) {
	}
}
