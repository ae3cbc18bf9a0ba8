/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: CATServletRequest. */
package com.dassault_systemes.catjsystem;

import java.io.OutputStream;
import java.io.PrintWriter;

public class CATServletRequest {
	public OutputStream getOutput() {
		return null;
	}

	public PrintWriter getWriter() {
		return null;
	}

	public void sendFullRedirect(String a0) {
	}

	public void setContentType(String a0) {
	}

	public void setHeader(String a0, String a1) {
	}
}
