/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a servlet request whose answer goes to a stream;
 * the content type, headers and redirection are kept. Closing the answer flushes it, leaving that stream open. */
package com.dassault_systemes.catjsystem;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class CATServletRequest {
	public final Map<String, String> headers = new LinkedHashMap<String, String>();
	public String redirect;
	private final OutputStream out;
	private PrintWriter writer;

	public CATServletRequest(OutputStream out) {
		this.out = new FilterOutputStream(out) {
			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
			}

			@Override
			public void close() throws IOException {
				flush();
			}
		};
	}

	public OutputStream getOutput() {
		return out;
	}

	public PrintWriter getWriter() {
		if (writer == null) {
			writer = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8), true);
		}
		return writer;
	}

	public void sendFullRedirect(String url) {
		redirect = url;
	}

	public void setContentType(String type) {
		headers.put("Content-Type", type);
	}

	public void setHeader(String name, String value) {
		headers.put(name, value);
	}
}
