/*
 * Serves process-monitoring pages, CSV/HTML reports and monitor images through the CATServlet
 * request entry point. request() splits the incoming path into a command, a '|'-separated oid list
 * and a type. Report commands go straight to Reporter, and any other command is passed to
 * handleCommand after the type and id are stored in the session. The monitor flow relies on the
 * session as shared state: createHTML records monitorFileName and emits an img tag whose
 * getTempImage URL later reads that same session key to stream the file. So createHTML must run in
 * a session before its image request.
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

/**
 * Servlet for process monitor generation
 * 
 */

public class GalMonitorServlet extends CATServlet
{
    /**
     * Trace name root used for flow debug traces
     */
    private static final String TRACE_NAME = "GalTrace.Workflow";

    /**
     * Catia (LoadBalancer) request method. Parse the request to pass a command
     * to the application.
     * 
     * @param path
     *                Path requested to the LoadBalancer, to be parsed
     * @param session
     *                Current session
     * @param servletRequest
     *                Servlet request to the LoadBalancer
     * @throws IOException
     *                 An IO error has occured
     */
    public void request(String path, CATSession session, CATServletRequest servletRequest) throws IOException
    {
        // The trace opened here is closed in the finally block, so it ends on every exit path,
        // including exceptions thrown by Reporter or the writer.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalMonitorServlet::request");
        String commandName = "";
        String strOids = "";
        String type = "";
        // The query stored under "reportsQuery" is passed as the result set to the process and
        // activity reports.
        String resultSet = (String) session.getProperty( "reportsQuery" );

        // A missing value or one shorter than five characters is treated as no query, e.g. "abcd"
        // becomes "".
        if ( resultSet == null || resultSet.length() < 5 )
        {
            resultSet = "";
        }
        try
        {
            // With an empty path every parsed value stays "", so no report branch matches and
            // handleCommand is called with an empty command. Example:
            // "/command=exportP/id=A|B/type=Process" yields command "exportP", oids "A|B" and type
            // "Process".
            if (path.length() > 0)
            {
                commandName = searchCmd( path );
                strOids = searchOID( path );
                type = searchType(path);

                trace.println( "oid is :" + strOids );
                trace.println( "command invoked : " + commandName );
                trace.println( "type is :" + type );
            }

            // Command names are compared case-insensitively here, but handleCommand compares its
            // commands case-sensitively.
            if (commandName.equalsIgnoreCase( "exportP" ))
            {
                servletRequest.setContentType( "text/csv" );
                servletRequest.setHeader( "Content-disposition", "attachment; filename=statistics.csv" );
                PrintWriter printer = servletRequest.getWriter();

                String header = null;

                // For process reports an empty oid list becomes the literal token "null", so
                // parseoids returns the one-element array {"null"} instead of an empty one.
                if (strOids.equalsIgnoreCase( "" ))
                {
                    strOids = new String( "null" );
                }

                // The CSV text from Reporter is written as the whole response body, which the
                // Content-disposition header turns into a download named statistics.csv.
                header = Reporter.getProcessData( resultSet, parseoids( strOids ) );

                printer.print( header );
                printer.close();
            }
            else if (commandName.equalsIgnoreCase( "printP" ))
            {
                servletRequest.setContentType( "text/html" );
                PrintWriter printer = servletRequest.getWriter();
                String header = null;

                if (strOids.equalsIgnoreCase( "" ))
                {
                    strOids = new String( "null" );
                }

                header = Reporter.getPrintableProcessData( resultSet, parseoids( strOids ) );
                printer.print( header );
                printer.close();
            }
            else if (commandName.equalsIgnoreCase( "exportA" ))
            {
                servletRequest.setContentType( "text/csv" );
                servletRequest.setHeader( "Content-disposition", "attachment; filename=statistics.csv" );
                PrintWriter printer = servletRequest.getWriter();
                String header = new String( "" );
                String[] parsedOids = null;
                // Unlike the process reports, an empty oid list here selects the Reporter overload
                // that takes only the result set.
                if (strOids.equalsIgnoreCase( "" ))
                {
                    header = Reporter.getActivityData( resultSet );
                }
                else
                {
                    header = Reporter.getActivityData( resultSet, parseoids( strOids ) );
                }
                printer.print( header );
                printer.close();
            }
            else if (commandName.equalsIgnoreCase( "printA" ))
            {
                servletRequest.setContentType( "text/html" );
                PrintWriter printer = servletRequest.getWriter();
                String header = new String( "" );
                String[] parsedOids = null;
                if (strOids.equalsIgnoreCase( "" ))
                {
                    header = Reporter.getPrintableActivityData( resultSet );
                }
                else
                {
                    header = Reporter.getPrintableActivityData( resultSet, parseoids( strOids ) );
                }
                printer.print( header );
                printer.close();
            }
            else if (commandName.equalsIgnoreCase( "printPS" ))
            {
                servletRequest.setContentType( "text/html" );
                PrintWriter printer = servletRequest.getWriter();
                // The template name is the rest of the path after "/template=", or "" if that
                // marker is absent.
                String realTemplate = searchTemplate( path );
                String generatedHTML = Reporter.getPrintableProcessStatisticsData( realTemplate );

                printer.print( generatedHTML );
                printer.close();
            }
            else if (commandName.equalsIgnoreCase( "printPC" ))
            {
                servletRequest.setContentType( "text/html" );
                PrintWriter printer = servletRequest.getWriter();
                // The two codebase values are cut from consecutive segments, so both are found
                // only when "/codebase=" comes before "/codebase1=" in the path.
                String realcodebaseString = searchCodebase( path );
                String realcodebase1String = searchCodebase1( path );
                String[] parsedOids = null;
                String generatedHTML = Reporter.getPrintableProcesscomparison( realcodebaseString, realcodebase1String, parseoids(strOids) );
                printer.print( generatedHTML );
                printer.close();
            }
            else if (commandName.equalsIgnoreCase( "exportU" ))
            {
                servletRequest.setContentType( "text/csv" );
                servletRequest.setHeader( "Content-disposition", "attachment; filename=statistics.csv" );
                PrintWriter printer = servletRequest.getWriter();
                String[] parsedOids = null;
                // An empty oid string reaches parseoids unchanged here and produces a zero-length
                // array.
                String generatedHTML = Reporter.getUserWorkloadData( parseoids( strOids ) );

                printer.print( generatedHTML );
                printer.close();
            }
            else if (commandName.equalsIgnoreCase( "printU" ))
            {
                servletRequest.setContentType( "text/html" );
                PrintWriter printer = servletRequest.getWriter();
                String[] parsedOids = null;
                String generatedHTML = Reporter.getPrintableUserWorkloadData( parseoids( strOids ) );

                printer.print( generatedHTML );
                printer.close();
            }
            else
            {
                // Type and id are written only when non-empty, so a request without them leaves
                // the values stored by an earlier request in place for handleCommand. The boolean
                // handleCommand returns is ignored.
                if (type.length() != 0)
                    session.setProperty( "type", type );
                if (strOids.length() != 0)
                    session.setProperty( "id", strOids );
                handleCommand( session, commandName, servletRequest );
            }
        }
        finally
        {
            trace.endMethod();
        }
    }

    /**
     * Search the codebase1 reservation from a path.
     * 
     * @param path
     *                Path to the command object, given by the LoadBalancer
     */
    private String searchCodebase1(String path)
    {
        // Stripping the leading character removes the path's opening slash before the markers are
        // searched.
        String path2 = "";
        String newpath = path.substring( 1 );
        int index1 = newpath.indexOf( "/codebase1=" );
        int index2;
        // When "/type=" is absent the end index falls back to the string length, so index2 is
        // never -1 and the value runs to the end of the path.
        if (newpath.indexOf( "/type=" ) == -1)
        {
            index2 = newpath.length();
        }
        else
        {
            index2 = newpath.indexOf( "/type=" );
        }
        if (index1 != -1 && index2 != -1)
        {
            // Example: "command=printPC/id=A/codebase=X/codebase1=Y/type=T" gives "Y". If
            // "/codebase1=" is missing the result stays "".
            path2 = newpath.substring( index1 + "/codebase1=".length(), index2 );
        }
        return path2;
    }

    /**
     * Search the codebase reservation from a path.
     * 
     * @param path
     *                Path to the command object, given by the LoadBalancer
     */
    private String searchCodebase(String path)
    {
        String codebase = "";
        String newpath = path.substring( 1 );
        int index1 = newpath.indexOf( "/codebase=" );
        // The codebase value ends where "/codebase1=" starts. If either marker is missing, "" is
        // returned.
        int index2 = newpath.indexOf( "/codebase1=" );
        if (index1 != -1 && index2 != -1)
        {
            codebase = newpath.substring( index1 + "/codebase=".length(), index2 );

        }
        return codebase;
    }

    /**
     * Returns oids unique list based on a parsed string (delimited with '|')
     * 
     * @param strOids
     *                parsing String, cut the delimiter('|')
     */
    private String[] parseoids(String strOids)
    {
        // size counts the distinct oids stored so far. Entries from index 0 to size-1 are filled,
        // and any later slots stay null.
        int index = 0;
        int size = 0;
        StringTokenizer parser = new StringTokenizer( strOids, "|" );
        System.out.println( "number of tokens = " + parser.countTokens() );
        // The array is sized to the raw token count, duplicates included. Example: "A|a|B" has
        // three tokens and yields {"A", "B", null}. An empty string yields a zero-length array.
        String tempOids[] = new String[parser.countTokens()];
        while (parser.hasMoreTokens())
        {
            // get the next oid
            String token = parser.nextToken();
            // The linear scan compares case-insensitively, so "a" counts as a duplicate of "A" and
            // only the first spelling is kept.
            index = 0;
            // Check if this oid already exists in the list
            while ((index < size) && !(token.equalsIgnoreCase( tempOids[index] )))
                index++;
            // if the oids is not in the list (at end)
            if (index == size)
            {
                // add it to the list
                tempOids[size] = token;
                size += 1;
            }
        }

        return tempOids;
    }

    /**
     * Register the Hastable of parameter from a monitor request or check command
     * 
     * @param session
     *                Current session
     * @param paramHashtable
     *                Hash table of the command parameters
     */
    protected void setCommandParameters(CATSession session, Hashtable paramHashtable)
    {
        // The whole table is stored under "Command.Home.Parms" only when it holds a "Command"
        // entry. Otherwise the session is left untouched.
        String command = (String) paramHashtable.get( "Command" );
        if (command != null)
        {
            session.setProperty( "Command.Home.Parms", paramHashtable );
        }
    }

    /**
     * Search the command name from a path.
     * 
     * @param path
     *                Path to the command object, given by the LoadBalancer
     */
    protected String searchCmd(String path)
    {
        String commandName = "";
        String newpath = path.substring( 1 );
        // Paths not starting with "command=" (after the slash) yield "", which matches no branch
        // in request or handleCommand.
        if (newpath.startsWith( "command=" ))
        {
            // cmd can contains instance ou template ones or both
            int indexID = newpath.indexOf( "/id=" );
            int indexTemplate = newpath.indexOf( "/template=" );
            // The name ends at the later of the "/id=" and "/template=" markers. With only one
            // present, max picks it because the absent one is -1; with neither, the name runs to
            // the end.
            int higherIndex = Math.max( indexID, indexTemplate );
            if (higherIndex == -1)
            {
                commandName = newpath.substring( "command=".length() );
            }
            else
            {
                commandName = newpath.substring( "command=".length(), higherIndex );
            }
        }
        return commandName;
    }

    /**
     * Search the oid from a path.
     * 
     * @param path
     *                Path to the command object, given by the LoadBalancer
     */
    protected String searchOID(String path)
    {
        String oid = "";
        String newpath = path.substring( 1 );
        int index1 = newpath.indexOf( "/id=" );
        int index2;
        // The oid list ends at "/codebase=" if present, otherwise at "/type=". If neither follows
        // "/id=", the result is "" even though "/id=" exists.
        if (newpath.indexOf( "/codebase=" ) != -1)
        {
            index2 = newpath.indexOf( "/codebase=" );
        }
        else
        {
            index2 = newpath.indexOf( "/type=" );
        }
        if (index1 != -1 && index2 != -1)
        {
            oid = newpath.substring( index1 + ( "/id=" ).length(), index2 );

        }
        return oid;
    }

    /**
     * Search the type from a path.
     * 
     * @param path
     *                Path to the command object, given by the LoadBalancer
     */
    protected String searchType(String path)
    {

        String type = "";
        String newpath = path.substring( 1 );
        int index1 = newpath.indexOf( "/type=" );
        if (index1 != -1)
        {
            // The type is everything after "/type=", so it must be the last segment of the path.
            type = newpath.substring( index1 + ( "/type=" ).length() );
        }
        return type;
    }

    /**
     * Search the template name from a path.
     * 
     * @param path
     *                Path to the command object, given by the LoadBalancer
     */
    private String searchTemplate(String path)
    {
        String rightTemplate = "";
        String newpath = path.substring( 1 );
        int index = newpath.indexOf( "/template=" );
        if (index != -1)
        {
            // Like the type, the template is taken to the end of the path, so any segment after it
            // becomes part of the name.
            rightTemplate = newpath.substring( index + ( "/template=" ).length() );
        }

        return rightTemplate;
    }

    /**
     * Parse the the command passed by the LoadBalancer to invoke builders,
     * HTMLBuilder(s)
     * 
     * @param session
     *                Current session
     * @param command
     *                Command name to the application
     * @param request
     *                Request sent by the LoadBalancer after analysis
     */
    protected boolean handleCommand(CATSession session, String command, CATServletRequest request)
    {
        // Returns false when a branch catches an exception and true otherwise, including for a
        // command that matches no branch and writes nothing.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalMonitorServlet::handleCommand");
        try
        {
            // Gets the monitor image map
            String mapInfo = (String) session.getProperty( "MonitorViewer.ImageMap" );

            // Gets required properties from the Session
            String instanceName = (String) session.getProperty( "instanceName" );
            String type = (String) session.getProperty("type");

            // Process Show Monitor
            if (command.equals( "showMonitorImage" ))
            {
                // TO DO - Set correct command
                session.setProperty( "command", "showMonitorImage" );

                // The handler gets the session, so it works from the properties request() and
                // earlier calls stored there.
                GalMonitorHandler monHandler = new GalMonitorHandler(session);
                try
                {
                    monHandler.showMonitorImage();
                }
                catch (Exception ex)
                {
                    trace.printError( "GalMonitorServlet " + ex.getMessage() );
                    return false;
                }
            }
            // Creates the HTML File
            else if (command.equals( "createHTML" )||(command.equals("refresh")))
            {
            	// Slashes and backslashes in the id become '$' so the id can form a single file
            	// name, e.g. "a/b" becomes "a$b". This call needs "id" and "type" already in the
            	// session, or the outer catch returns false.
            	String id = ((String)session.getProperty("id")).replace('/','$').replace('\\','$');
                String commandName = "getTempImage" + id;
                String fileName = id + "monitor.jpg";
                // The file suffix depends on the type: "Block" gives "bmonitor.jpg", "Sub" gives
                // "submonitor.jpg", and anything else gives "monitor.jpg". The command name is the
                // same in every case.
                if (type.equals("Block"))
                {
                    fileName = id + "bmonitor.jpg";
                    commandName = "getTempImage" + id;
                }
                else if (type.equals("Sub"))
                {
                    fileName = id + "submonitor.jpg";
                    commandName = "getTempImage" + id;
                }
                String URI = CATServletManager.getURI( session, "GAL" );
                // The getTempImage branch reads this key back when the browser fetches the image,
                // so this step must come before that request.
                session.setProperty("monitorFileName",fileName);
                try
                {
                    request.setContentType( "text/html" );
                    PrintWriter writer = request.getWriter();
                    writer.print( "<html>" );
                    writer.print( "<head>" );
                    writer.print( "<title>Process Monitor</title>" );
                    writer.print( "</head>" );
                    writer.print( "<body>" );
                    writer.print( "<div class=\"header\">" );
                    writer
                            .print( "<B><FONT face=\"Verdana\" size=\"2\" color=\"#800000\">&nbsp;&nbsp;&nbsp;    " + GalObjectBuilder.getValue("GalWorkflowStates", "ShowMonitor") +" :" + instanceName );
                    System.err.println( "------> monitor ---->" + GalObjectBuilder.getValue("GalWorkflowStates", "ShowMonitor"));
                    writer.print( "</FONT></B></div>" );
                    // The stored image map is written before the image. The img tag's
                    // usemap="#Map" refers to a map with that name.
                    writer.print( mapInfo );
                    writer
                            .print( "<table border=\"2\" bordercolordark=\"#000000\" bordercolorlight=\"#FFFFFF\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">" );
                    writer.print( " <tr><td>" );
                    // The image tag is emitted only for an active session, because the image
                    // request depends on this session's stored file name.
                    if (session.isActive())
                    {
                        // The id suffix in the command name only makes the URL differ per id. The
                        // getTempImage branch matches on the prefix alone and takes the file from
                        // the session.
                        writer.print( "<img src=\"" + URI + "/command=" + escapeHtml( commandName ) + "\" usemap=\"#Map\" border=\"0\" alt=\"Monitor for Process " + instanceName + " \">" );
                    }
                    else
                    {
                        writer.print( "<b>User Session Not Valid! Please Login!!</b>" );
                    }

                    writer.print( "</td>" );
                    writer.print( "</tr></table>" );
                    writer.print( "</body>" );
                    writer.print( "</html>" );
                    writer.close();
                }
                catch (Exception ex)
                {
                    trace.printError( "GALMonitorServlet :" + ex.getMessage() );
                    return false;
                }
            }
            // Shows the HTML File from the Server(to create)
            else if (command.equals( "showMonitor" ))
            {
                // TO DO - Set correct command
                session.setProperty( "command", "showMonitor" );

                try
                {
                    // showMonitor only redirects to createHTML, which builds the page from the
                    // current session properties.
                    request.sendFullRedirect( CATServletManager.getURI( session, "GAL" ) + "/command=createHTML" );
                }
                catch (Exception ex)
                {
                    trace.printError( "GALMonitorServlet :" + ex.getMessage() );
                    return false;
                }
            }
            // Shows the Image File from the Server(to retrieve)
            else if (command.startsWith( "getTempImage" ))
            {
                // The file is looked up under the temp directory, in a folder named after the
                // session's "galuser", using the name saved by createHTML.
                File tempFile = new File( System.getProperty( "java.io.tmpdir" ) + "/" + session.getProperty( "galuser" ), (String) session.getProperty( "monitorFileName" ) );
                if (!tempFile.exists())
                {
                    // A missing file is only logged here. If the remover check passes, getTempFile
                    // then throws FileNotFoundException, which the outer catch turns into false.
                    System.out.println( "File '" + tempFile.getAbsolutePath() + "' does not exist" );
                }

                boolean isInRemover = false;
                MonitorRemover remover = (MonitorRemover)session.getProperty("MonitorRemover");
                // The image is served only when a MonitorRemover is in the session and reports
                // this session's ID. Otherwise nothing is written to the response.
                if (remover != null)
                    isInRemover = remover.isSessionIDInRemover(session.getID());
                if (isInRemover)
                {
                    getTempFile( tempFile, request );
                }
                else
                {
                    System.out.println("Monitor not found");
                }
            }
        }
        catch (Exception ex)
        {
            // Any uncaught failure in a branch, such as a missing "id" property, is traced and
            // reported as false.
            trace.printError( ex.getMessage() );
            return false;
        }
        finally
        {
            trace.endMethod();
        }
        return true;
    }

    /**
     * Escapes HTML special characters for use inside an attribute value
     * 
     * @param s
     *                Text to escape
     */
    private static String escapeHtml(String s)
    {
        // Each character is copied as-is except the five that can break out of a quoted attribute.
        // For example, "a&b" becomes "a&amp;b" and a double quote becomes "&quot;".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt( i );
            switch (c)
            {
                case '&': sb.append( "&amp;" ); break;
                case '<': sb.append( "&lt;" ); break;
                case '>': sb.append( "&gt;" ); break;
                case '"': sb.append( "&quot;" ); break;
                case '\'': sb.append( "&#39;" ); break;
                default: sb.append( c );
            }
        }
        return sb.toString();
    }

    /**
     * Gets the Monitor image from the server
     * 
     * @param source
     *                Source file to render
     * @param request
     *                HTTP request
     * @throws FileNotFoundException
     *                 File not found
     * @throws IOException
     *                 Error reading/writing to IO streams
     */
    public static void getTempFile(File source, CATServletRequest request) throws IOException, FileNotFoundException
    {
        // The file is checked before any header is set, so a missing file leaves the response
        // untouched.
        if (!source.exists())
        {
            throw new FileNotFoundException( source.getAbsolutePath() );
        }
        String encoding = null;

        encoding = source.getName();

        BufferedInputStream input = new BufferedInputStream( new FileInputStream( source ) );

        if (encoding != null)
        {
            request.setHeader( "Content-Type", encoding );
        }

        // Headers are set before getOutput is called, so they are in place before any body bytes
        // are written.
        request.setHeader( "Content-Length", String.valueOf( source.length() ) );
        // The date is formatted with the JVM's default locale and time zone, following the
        // SimpleDateFormat pattern given.
        request.setHeader( "Last-Modified", new SimpleDateFormat( "EEE, dd MMM yyyy HH:mm:ss z" ).format( new Date( source.lastModified() ) ) );

        BufferedOutputStream output = new BufferedOutputStream( request.getOutput() );

        byte[] buffer = new byte[1024];
        boolean terminated = false;

        // The file is copied in chunks of up to 1024 bytes until read returns -1. Only the count
        // actually read is written, so a short final chunk is not padded.
        while (!terminated)
        {
            int count;
            count = input.read( buffer );
            if (count == -1)
            {
                terminated = true;
            }
            else
            {
                output.write( buffer, 0, count );
            }
        }

        // Flushing pushes out any bytes still held in the buffered stream before both streams are
        // closed.
        output.flush();
        input.close();
        output.close();
    }
}
