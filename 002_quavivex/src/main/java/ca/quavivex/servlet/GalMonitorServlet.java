/*
 * Servlet that serves report and process-monitor commands encoded in a path-like query string such
 * as "?command=exportP/id=a|b/type=T". request pulls the command, id and type out with the search
 * helpers. Export and print commands stream CSV or HTML reports from Reporter, using the session's
 * "reportsQuery". Any other command stores type and id in the session and goes to handleCommand.
 * The monitor flow depends on call order: showMonitor redirects to createHTML, which saves
 * "monitorFileName" in the session and emits an img whose URL is a getTempImage command that later
 * streams that file.
 */
package ca.quavivex.servlet;

import ca.quavivex.monitor.GalMonitorHandler;
import ca.quavivex.monitor.MonitorRemover;
import ca.quavivex.reporting.Reporter;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjsystem.CATServlet;
import com.dassault_systemes.catjsystem.CATServletManager;
import com.dassault_systemes.catjsystem.CATServletRequest;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class GalMonitorServlet extends CATServlet {

	/**
	 * One trace category shared by request and handleCommand.
	 */
	private static final String TRACE_NAME = "GalTrace.Workflow";

	public void request(String queryString, CATSession theSession,
			CATServletRequest theRequest) throws IOException {

		String oid = "";
		String commandName = "";
		String type = "";

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"GalMonitorServlet::request");

		String query = (String) theSession.getProperty("reportsQuery");
		// A stored query shorter than five characters is treated as no query.
		if (query == null || (query.length() < 5)) {
			query = "";
		}

		try {
			// The guard matters because every search helper calls substring(1), which throws on an
			// empty string; with no query the empty command falls through to handleCommand.
			if (queryString.length() > 0) {
				commandName = searchCmd(queryString);
				oid = searchOID(queryString);
				type = searchType(queryString);

				trace.println("oid is :" + oid);
				trace.println("command invoked : " + commandName);
				trace.println("type is :" + type);

			}

			// Report commands match case-insensitively here, while handleCommand compares its
			// commands exactly.
			if (commandName.equalsIgnoreCase("exportP")) {
				String report = "";
				theRequest.setContentType("text/csv");
				theRequest.setHeader("Content-disposition",
						"attachment; filename=statistics.csv");
				PrintWriter out = theRequest.getWriter();
				PrintWriter _out = null;
				// With no id, the literal "null" is passed as the only id, so parseoids returns
				// {"null"}.
				if (oid.equalsIgnoreCase("")) {
					oid = "null";
				}
				report = Reporter.getProcessData(query, parseoids(oid));
				out.print(report);
				out.close();
			} else if (commandName.equalsIgnoreCase("printP")) {
				theRequest.setContentType("text/html");
				PrintWriter out = theRequest.getWriter();
				PrintWriter _out = null;
				if (oid.equalsIgnoreCase("")) {
					oid = "null";
				}
				out.print(Reporter.getPrintableProcessData(query,
						parseoids(oid)));

				out.close();
			}

			else if (commandName.equalsIgnoreCase("exportA")) {
				String report = "";
				theRequest.setContentType("text/csv");
				theRequest.setHeader("Content-disposition",
						"attachment; filename=statistics.csv");
				PrintWriter out = theRequest.getWriter();
				String activityID = "";
				PrintWriter _out = null;

				// Activity reports choose the Reporter overload without ids when no id is given,
				// instead of the "null" placeholder.
				if (oid.equalsIgnoreCase("")) {
					report = Reporter.getActivityData(query);
				} else {
					report = Reporter.getActivityData(query, parseoids(oid));
				}
				out.print(report);

				out.close();
			} else if (commandName.equalsIgnoreCase("printA")) {
				String report = "";
				theRequest.setContentType("text/html");
				PrintWriter out = theRequest.getWriter();
				String activityID = "";

				PrintWriter _out = null;
				if (oid.equalsIgnoreCase("")) {
					report = Reporter.getPrintableActivityData(query);
				} else {
					report = Reporter.getPrintableActivityData(query,
							parseoids(oid));
				}
				out.print(report);

				out.close();
			}

			else if (commandName.equalsIgnoreCase("printPS")) {
				theRequest.setContentType("text/html");
				PrintWriter out = theRequest.getWriter();
				String templateName = searchTemplate(queryString);
				String report = "";
				report = Reporter.getPrintableProcessStatisticsData(templateName);
				out.print(report);
				out.close();
			} else if (commandName.equalsIgnoreCase("printPC")) {
				theRequest.setContentType("text/html");
				PrintWriter out = theRequest.getWriter();
				// The codebase segment is passed as the first template; the second is always
				// empty, and an empty oid gives a zero-length id array.
				String templateName = searchCodebase(queryString);
				String templateName1 = "";

				out.print(Reporter.getPrintableProcesscomparison(templateName,
						templateName1, parseoids(oid)));
				out.close();
			} else if (commandName.equalsIgnoreCase("exportU")) {
				theRequest.setContentType("text/csv");
				theRequest.setHeader("Content-disposition",
						"attachment; filename=statistics.csv");
				PrintWriter out = theRequest.getWriter();
				String types = "";
				// User workload commands pass the oid straight to parseoids, so a missing id gives
				// an empty array rather than "null".
				out.print(Reporter.getUserWorkloadData(parseoids(oid)));
				out.close();
			} else if (commandName.equalsIgnoreCase("printU")) {
				theRequest.setContentType("text/html");
				PrintWriter out = theRequest.getWriter();
				String types = "";

				out.print(Reporter.getPrintableUserWorkloadData(parseoids(oid)));
				out.close();
			} else {
				// Only non-empty values overwrite the session, so a request without type or id
				// reuses whatever an earlier request stored.
				if (type.length() != 0) {
					theSession.setProperty("type", type);
				}
				if (oid.length() != 0) {
					theSession.setProperty("id", oid);
				}
				handleCommand(theSession, commandName, theRequest);
			}
		} finally {
			trace.endMethod();
		}
	}

	/**
	 * Returns the text after "/codebase=" (10 characters) up to "/type=" or the end. For
	 * "?command=printPC/codebase=abc/type=T" it returns "abc". If "/type=" appears before
	 * "/codebase=", substring throws StringIndexOutOfBoundsException.
	 */
	private String searchCodebase(String queryString) {
		String templateName = "";
		String cmdquery = queryString.substring(1);
		int indexBeginoid = cmdquery.indexOf("/codebase=");
		int indexEndoid = -1;

		if (cmdquery.indexOf("/type=") == -1) {
			indexEndoid = cmdquery.length();
		} else {
			indexEndoid = cmdquery.indexOf("/type=");
		}

		if (indexBeginoid != -1 && indexEndoid != -1) {
			templateName = cmdquery.substring((indexBeginoid + 10),
					indexEndoid);
		}
		return templateName;
	}

	/**
	 * Splits on "|" and keeps only the first of any ids that match case-insensitively. The array
	 * is sized by token count, so duplicates leave trailing null slots: "a|B|b" keeps "a" and "B",
	 * skips "b" because it matches "B", and returns {"a","B",null}. An empty string gives an empty
	 * array.
	 */
	private String[] parseoids(String oid) {
		String s;
		int i, j;
		StringTokenizer st = new StringTokenizer(oid, "|");

		i = j = 0;
		System.out.println("number of tokens = " + st.countTokens());
		String oids[] = new String[st.countTokens()];

		while (st.hasMoreTokens()) {
			s = st.nextToken();
			// keep only the first occurrence of each id (case-insensitive)
			for (j = 0; (j < i) && !s.equalsIgnoreCase(oids[j]); j++)
				;
			if (j == i) {
				oids[i] = s;
				i = i + 1;
			}
		}
		return oids;
	}

	/**
	 * The whole table is stored under "Command.Home.Parms", but only when it has a "Command"
	 * entry.
	 */
	protected void setCommandParameters(CATSession theSession, Hashtable parms) {
		String commandString = (String) parms.get("Command");
		if (commandString != null) {
			theSession.setProperty("Command.Home.Parms", parms);
		}
	}

	/**
	 * After the leading character, the query must start with "command=", otherwise the result is
	 * empty. The name ends at the larger index of "/id=" and "/template=", so a missing marker's
	 * -1 is ignored. "?command=exportP/id=1/type=X" yields "exportP". With neither marker the rest
	 * is returned, so "?command=x/type=Y" yields "x/type=Y".
	 */
	protected String searchCmd(String queryString) {
		String commandName = "";
		String cmdquery = queryString.substring(1);

		if (cmdquery.startsWith("command=")) {
			int indexCommand = Math.max(cmdquery.indexOf("/id="), cmdquery
					.indexOf("/template="));
			if (indexCommand == -1) {
				return cmdquery.substring(8);
			} else {
				commandName = cmdquery.substring(8, indexCommand);
				return commandName;
			}
		}
		return commandName;
	}

	/**
	 * The id runs from after "/id=" to "/codebase=" if present, else to "/type=". For
	 * "command=exportP/id=a|b/type=T" it is "a|b". Without either end marker the result is empty.
	 */
	protected String searchOID(String queryString) {
		String oid = "";
		String cmdquery = queryString.substring(1);
		int indexBeginoid = cmdquery.indexOf("/id=");
		int indexEndoid = -1;

		if (cmdquery.indexOf("/codebase=") != -1) {
			indexEndoid = cmdquery.indexOf("/codebase=");
		} else {
			indexEndoid = cmdquery.indexOf("/type=");
		}

		if (indexBeginoid != -1 && indexEndoid != -1) {
			oid = cmdquery.substring((indexBeginoid + 4), indexEndoid);
		}
		return oid;
	}

	/**
	 * Everything after "/type=" up to the end of the query.
	 */
	protected String searchType(String queryString) {
		String oid = "";
		String cmdquery = queryString.substring(1);

		int indexBeginoid = cmdquery.indexOf("/type=");

		if (indexBeginoid != -1) {
			oid = cmdquery.substring((indexBeginoid + 6));
		}
		return oid;
	}

	/**
	 * Replaces the five HTML-special characters with entities so session names can go into element
	 * text and quoted attributes; null stays null.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Everything after "/template=" (10 characters) to the end, so printPS needs the template to
	 * be the last segment.
	 */
	private String searchTemplate(String queryString) {
		String templateName = "";
		String cmdquery = queryString.substring(1);
		int indexTemplate = cmdquery.indexOf("/template=");

		if (indexTemplate != -1) {
			templateName = cmdquery.substring((indexTemplate + 10));
		}
		return templateName;
	}

	/**
	 * Returns false when an exception is caught and true otherwise, including for commands that
	 * match no branch.
	 */
	protected boolean handleCommand(CATSession theSession, String theCommand,
			CATServletRequest theRequest) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"GalMonitorServlet::handleCommand");
		try {
			
			// type must already be in the session for createHTML or refresh, otherwise type.equals
			// throws and the outer catch returns false.
			String mapcontent = (String) theSession.getProperty("MonitorViewer.ImageMap");
			String name = (String) theSession.getProperty("instanceName");
			String type = (String) theSession.getProperty("type");
			
			if (theCommand.equals("showMonitorImage"))
			{
				theSession.setProperty("command", "showMonitorImage");
				GalMonitorHandler mh = new GalMonitorHandler(theSession);
				try {
					mh.showMonitorImage();
				} catch (Exception e) {
					trace.printError("GalMonitorServlet " + e.getMessage());
					return false;
				}
			}
			else if (theCommand.equals("createHTML") || theCommand.equals("refresh"))
			{
				// Slashes and backslashes in the id become '$' so the id can serve as a file name
				// and as the suffix of the image command.
				String id = ((String) theSession.getProperty("id")).replace('/', '$').replace('\\', '$');
				String commandName = "getTempImage" + id;
				String tempFileName = id + "monitor.jpg";
				
				// Block and Sub monitors use their own file suffixes; the command name is the same
				// for every type.
				if (type.equals("Block"))
				{
					tempFileName = id + "bmonitor.jpg";
					commandName = "getTempImage" + id;
				}
				else if (type.equals("Sub"))
				{
					tempFileName = id + "submonitor.jpg";
					commandName = "getTempImage" + id;
				}
				
				
				String uri = CATServletManager.getURI(theSession, "GAL");
				
				
				// getTempImage reads this property back, so createHTML must run earlier in the
				// same session.
				theSession.setProperty("monitorFileName", tempFileName);
	
				try {
					theRequest.setContentType("text/html");
					PrintWriter out = theRequest.getWriter();

					out.print("<html>");
					out.print("<head>");
					out.print("<title>Process Monitor</title>");
					out.print("</head>");

					out.print("<body>");
					out.print("<div class=\"header\">"); 

					out.print("<B><FONT face=\"Verdana\" size=\"2\" color=\"#800000\">&nbsp;&nbsp;&nbsp;    "+ GalObjectBuilder.getValue("GalWorkflowStates","ShowMonitor")+" :" + escapeHtml(name));
					
					System.err.println("------> monitor ---->" + GalObjectBuilder.getValue("GalWorkflowStates","ShowMonitor"));

					out.print("</FONT></B></div>");

					// The stored map is written without escaping; the img below uses usemap
					// "#Map", so that map must be named Map.
					out.print(mapcontent);

					out
							.print("<table border=\"2\" bordercolordark=\"#000000\" bordercolorlight=\"#FFFFFF\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">");
					out.print(" <tr><td>");
					// An inactive session gets a login message in place of the image tag.
					if (theSession.isActive()) {
						out.print("<img src=\"" + uri + "/command="
								+ escapeHtml(commandName)
								+ "\" usemap=\"#Map\" border=\"0\" alt=\"Monitor for Process "
								+ escapeHtml(name) + " \">");
					}
					else
					{
						out.print("<b>User Session Not Valid! Please Login!!</b>");
					}
					out.print("</td>");
					out.print("</tr></table>");

					out.print("</body>");
					out.print("</html>");
					out.close();
				} catch (Exception e) {
					trace.printError("GALMonitorServlet :" + e.getMessage());
					return false;
				}
			}  else if (theCommand.equals("showMonitor")) {
				theSession.setProperty("command", "showMonitor");
				try {
					theRequest.sendFullRedirect(CATServletManager.getURI(
							theSession, "GAL")
							+ "/command=" + "createHTML");
				} catch (Exception e) {
					trace.printError("GALMonitorServlet :" + e.getMessage());
					return false;
				}
			} 
			else if (theCommand.startsWith("getTempImage")) 
			{
				// The file is looked up under java.io.tmpdir in a subdirectory named after the
				// session's "galuser" property.
				String tempFileName = (String) theSession.getProperty("monitorFileName");
				
				File imgFile = new File(System.getProperty("java.io.tmpdir") + "/" + theSession.getProperty("galuser"), tempFileName);
				
				// A missing file is only logged here; if it is served anyway, getTempFile throws
				// FileNotFoundException and the outer catch returns false.
				if (!imgFile.exists())
				{
					System.out.println("File '" + imgFile.getAbsolutePath() + "' does not exist");
				}
				
				boolean isMonitorImage = false;
				
				// The image is streamed only when the session's MonitorRemover lists this session
				// id; otherwise the method just logs and returns true.
				MonitorRemover remover = (MonitorRemover)theSession.getProperty("MonitorRemover");
				if (remover != null)
				{
					isMonitorImage = remover.isSessionIDInRemover(theSession.getID());
				}
				
				if(isMonitorImage)
				{
					getTempFile(imgFile, theRequest);
				}
				else
				{
					System.out.println("Monitor not found");
				}
			}
		} catch (Exception e) {
			trace.printError(e.getMessage());
			return false;
		}

		finally {
			trace.endMethod();

		}
		return true;
	}
	
	/**
	 * Sets headers, then copies the file to the response output in 1024-byte chunks. The
	 * Content-Type header receives the file name itself, such as "42monitor.jpg".
	 */
	public static void getTempFile(File file,
			CATServletRequest theRequest)
			 throws IOException,
			FileNotFoundException {
		// Throws before any header is written, so a missing file leaves the response untouched.
		if (!file.exists()) {
			throw (new FileNotFoundException(file.getAbsolutePath()));
		} else {
			String root = file.getName();

			BufferedInputStream fis = new BufferedInputStream(
					new FileInputStream(file));

			if (root != null) {
				theRequest.setHeader("Content-Type", root);
			}
			theRequest.setHeader("Content-Length", String.valueOf(file
					.length()));
			theRequest.setHeader("Last-Modified", new SimpleDateFormat(
					"EEE, dd MMM yyyy HH:mm:ss z")
					.format(new Date(file.lastModified())));

			BufferedOutputStream fos = new BufferedOutputStream(theRequest
					.getOutput());
			byte[] buf = new byte[1024];
			boolean done = false;
			int readBytes;
			// read returns -1 at end of file; each chunk is written with its real length, so a
			// short last read copies no stale bytes.
			do {
				readBytes = fis.read(buf);
				if (readBytes == -1) {
					done = true;
				} else {
					fos.write(buf, 0, readBytes);
				}
			} while (!done);

			// Flushes buffered bytes to the response output before both streams are closed.
			fos.flush();

			fis.close();
			fos.close();
		}
	}

}
