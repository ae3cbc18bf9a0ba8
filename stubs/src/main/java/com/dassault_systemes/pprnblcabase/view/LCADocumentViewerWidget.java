/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a widget showing a document from its URL. */
package com.dassault_systemes.pprnblcabase.view;

import com.dassault_systemes.catjdialog.CATDialog;

public class LCADocumentViewerWidget extends CATDialog {
	public String url;

	public LCADocumentViewerWidget(CATDialog parent, String name) {
		super(parent, name);
	}

	public void setURL(String url) {
		this.url = url;
	}
}
