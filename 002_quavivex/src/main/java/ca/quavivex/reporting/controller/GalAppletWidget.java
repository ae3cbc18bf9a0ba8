/*
 * Exposes a GalAppletWriter as an HTMLWriter component of a CATDialog: writeHTML hands the page
 * writer to the wrapped writer's writeAppletHtml.
 */
package ca.quavivex.reporting.controller;

import com.dassault_systemes.PPRNBJdialog.component.HTMLWriter;
import com.dassault_systemes.catjdialog.CATDialog;

import java.io.Writer;

public class GalAppletWidget extends HTMLWriter {
	private final static String TRACE_NAME = "ca.quavivex.reporting.GalAppletWidget";
	private GalAppletWriter _appWriter;
	private String _start;

	public GalAppletWidget(CATDialog parent, GalAppletWriter appWriter) {
		super(parent);
		_appWriter = appWriter;
	}

	public void setStart() {
	}

	public void writeHTML(Writer writer){
		// With no writer supplied, nothing is written.
		if(null==_appWriter) return; 
		_appWriter.writeAppletHtml(writer);
	}
}
