/*
 * Keeps a last-pass marker and a report log on disk. getLastPass reads the first line of the
 * last-pass file and, when the file is missing or that line is empty, writes a fresh timestamp
 * there and returns it instead; logLastPass overwrites the same file, so the next getLastPass
 * returns what it wrote. log appends entries to a separate report.log opened by relative path, and
 * printMessages echoes to standard output. The file methods print an error and rethrow failures as
 * GalException, E1002 for IOException and E1000 for anything else.
 */
package ca.quavivex.reporting;

import ca.quavivex.GalDateFormatter;
import ca.quavivex.GalException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

public class AuditDebug {

    /**
     * Constructor for AuditDebug.
     */
    public AuditDebug() throws GalException {
        super();
    }

    public String getLastPass() throws GalException {
        String date = new String();
        try {

            //see if the report log exists
            File f;

            // The prefix is joined to report.log without adding a separator, so any directory
            // separator must already end the prefix.
            f = new File(IDBConstant.DB_LOG_LASTPASS + "report.log");

            // if the file exists, read it
            boolean bFileExist = false;
            if (f.exists()) {

                // Read the Data in the file
                BufferedReader in =
                    new BufferedReader(
                        new FileReader(IDBConstant.DB_LOG_LASTPASS + "report.log"));
                // Only the first line is read; readLine drops the CR LF that logLastPass appends.
                date = in.readLine();

                // An empty file gives null and a blank first line gives an empty String; both
                // count as no last pass.
                if (date != null && date.length() != 0) {
                    bFileExist = true;
                }
                in.close();
            }

            // no usable last pass: record the current time in GMT
            if (!bFileExist) {
                // createNewFile does nothing when the file already exists, and FileWriter then
                // truncates it, so a blank last-pass file is replaced, not appended to.
                f.createNewFile();
                BufferedWriter out = new BufferedWriter(new FileWriter(f));

                Date currentDate = new Date();
                Calendar currentCalendar = Calendar.getInstance();
                currentCalendar.setTime(currentDate);
                long currDateGMTTimeInMilli =
                    GalDateFormatter.formatDateFromLocalToGMT(currentCalendar);
                // The same Timestamp text is written with no line end and returned, so a later
                // getLastPass reads back the identical value.
                Timestamp ts = new Timestamp(currDateGMTTimeInMilli);
                out.write(ts.toString());
                out.close();
                date = ts.toString();

            }

            return date;
        } catch (IOException ioe) {
            System.out.println("Error writing to log:" + ioe.getMessage());
            throw new GalException("E1002", ioe.getMessage());
        } catch (Exception e) {
            System.out.println("Error writing to log:" + e.getMessage());
            throw new GalException("E1000", e.getMessage());
        }

    }

    //	write to logfile
    public void log(boolean logToFile, String logEntry) throws GalException {
        try {
            if (logToFile) {
                // The relative name resolves against the working directory and the stream appends,
                // so this is a different file from the last-pass file unless the two paths
                // coincide.
                FileOutputStream logfile =
                    new FileOutputStream("report.log", true);
                char[] ac = logEntry.toCharArray();
                byte[] logBytes = new byte[ac.length];
                for (int i = 0; i < ac.length; i++) {
                    // Each char is narrowed to its low 8 bits, so the bytes match the text only
                    // for characters below 256.
                    logBytes[i] = (byte) ac[i];
                }
                // CR LF is written before the entry, so the log starts with an empty line and its
                // last entry has no line end.
                logfile.write(13);
                logfile.write(10);
                logfile.write(logBytes);
                logfile.close();
            }

        } 
		
            catch (IOException ioe) {
            System.out.println(
                "Error writing to log:" + ioe.getMessage());
            throw new GalException("E1002", ioe.getMessage());
        }
        
		
        catch (Exception e) {
            System.out.println(
                "Error writing to log:" + e.getMessage());
            throw new GalException("E1000", e.getMessage());
        }
    }

    //	write to last pass file

    public void logLastPass(String logEntry) throws GalException {
        try {
            System.out.println("Logging last pass: " + logEntry);
            // Opening with append set to false truncates the file, so it only ever holds the
            // latest entry.
            FileOutputStream logfile =
                new FileOutputStream(
                    IDBConstant.DB_LOG_LASTPASS + "report.log",
                    false);
            char[] ac = logEntry.toCharArray();
            byte[] logBytes = new byte[ac.length];
            for (int i = 0; i < ac.length; i++) {
                logBytes[i] = (byte) ac[i];
            }
            logfile.write(logBytes);
            logfile.write(13);
            logfile.write(10);
            logfile.close();

        } catch (IOException ioe) {
            System.out.println("Error writing to log:" + ioe.getMessage());
            throw new GalException("E1002", ioe.getMessage());
        } catch (Exception e) {
            System.out.println("Error writing to log:" + e.getMessage());
            throw new GalException("E1000", e.getMessage());
        }

    }

    //////////////////////////////////////////////
    ////////////// MAIN INVOCATION ROUTINE ///////
    //////////////////////////////////////////////	

    /**
     * Method main.
     * @param args
     */
    public static void main(String[] args) {

    }

    public void printMessages(boolean logToScreen, String message) {
        // Messages are dropped silently when logToScreen is false.
        if (logToScreen) {
            System.out.println(message);
        }
    }

}
