/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: LCADocumentViewerWidget. */
package com.dassault_systemes.pprnblcabase.view;

public class LCADocumentViewerWidget {
	public void setURL(String a0) {
	}
}
