/*
 * Builds workflow definition (FDL) text, deploys it through a command-line tool or a remote
 * message queue, and reports the outcome in dialogs; it also lists deployed users and roles over
 * JDBC. Deploy methods write a temporary FDL file that starts with the codePage and release lines.
 * Locally, deployFile runs fmcibie for RT or fmcbcimp for BT, and translateLogFile converts the
 * tool's log with native2ascii and reads it back. For a remote RT instance, the text goes as XML
 * to EPD.REQUEST and the log comes back in the reply. checkForErrors then turns the log into a
 * result code that picks the dialog text from the resource bundle. All state is static and shared
 * by every caller, and succesNumber must be set before checkForErrors counts success words.
 */
package ca.quavivex.epd;

import ca.quavivex.epd.model.GalLCAObject;
import ca.quavivex.epd.model.GalLCAObjectAttribute;
import ca.quavivex.epd.model.GalModel;
import ca.quavivex.epd.model.GalWFPerson;
import ca.quavivex.epd.mq.GalQueueManager;
import ca.quavivex.epd.mq.MQEPDXml;
import ca.quavivex.epd.xml.GalConstant;

import java.awt.Frame;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.xml.sax.SAXException;

/**
 * This class contains the general methods needed by various clients, it
 * interacts with the back ends as well.
 * 
 */
public class GalEPDUtil {

    /**
     * Release header line, written after codePage at the top of each FDL text that delete,
     * importModel and importObjects build.
     */
    private static String release = "FM_RELEASE V3R6 0\n";

    /**
     * Code page header line, written first in each generated FDL text, before the release line.
     */
    private static String codePage = "CODEPAGE 1252\n";

    /**
     * Fixed path of the temporary FDL file; importModel and importObjects both write, deploy and
     * then delete this same file.
     */
    private static String fdlFile = "c://RECYCLER//tempFile.fdl";

    /**
     * Number of success words a log must hold, read by checkForErrors when checkForAllSuccess is
     * true; delete, importModel and importObjects set it before checking, and being static it
     * keeps its last value between calls.
     */
    private static int succesNumber = 0;

    /**
     * Last reply read from the reply queue by the remote paths of delete and deploy; each remote
     * request overwrites it.
     */
    private static String replyMsg = "";

    /**
     * Queue the remote replies are read from; it is also set as the reply-to queue on each
     * request.
     */
    private static String repQueue = "EPD.REPLY";

    /**
     * Queue the XML deploy and delete requests are put on.
     */
    private static String senQueue = "EPD.REQUEST";

    /**
     * Queue manager name, used both to open the GalQueueManager and as the reply-to queue manager.
     */
    private static String qMgr = "EPMQM";

    /**
     * Message bundle for dialog texts, reloaded from GalEPD.getEpdBundle at the start of each
     * deploying method and in displayErrorDeployMsg.
     */
    private static ResourceBundle bundle = null;

    /**
     * Shows a message in a GalMessageBox owned by an untitled Frame created only to serve as its
     * owner; the box is disposed as soon as its constructor returns.
     */
    public static void displayInteractiveMessage(String message) {

        // display a message and destroy the container
        Frame standby = new Frame("");
        new GalMessageBox(standby, message, false).dispose();
    }

    /**
     * Shows msg together with the log text deployInfo in a GalErrorDeployBox titled from
     * criticalMsgBox.title; it loads the bundle itself, so it does not rely on a caller having set
     * it.
     */
    public static void displayErrorDeployMsg(String msg, String deployInfo) {

        bundle = GalEPD.getEpdBundle();
        Frame standby = new Frame("");
        new GalErrorDeployBox(standby, msg, deployInfo, bundle
                .getString("criticalMsgBox.title")).dispose();
    }

    /**
     * This method will translate the fmcibie log into an ASCII file
     * 
     * @param logFileName
     * @return String
     */
    private static String translateLogFile(String logFileName,
            boolean fileSeparator) {

        // Converts logFileName with native2ascii into ascii.tmp, under log\ when
        // RTDB_LOCAL_INSTANCE is Yes and in java.io.tmpdir otherwise, then returns readLog of that
        // file; fileSeparator is passed on and picks the line ending readLog appends.
        StringBuffer seperator = new StringBuffer();
        GalConstant gc = new GalConstant();

        if (gc.getPropertyValue("RTDB_LOCAL_INSTANCE").equalsIgnoreCase("Yes")) {
            seperator.append("log\\"); // get the appropriate separator
        } else {
            seperator.append(System.getProperty("java.io.tmpdir") + "/"); // get the appropriate separator
        }

        seperator.append("ascii.tmp"); // gives a name to the ascii

        // separate the files
        String[] cmd = { "native2ascii", logFileName, seperator.toString() };
        // Removing an earlier ascii.tmp first means that, if native2ascii fails or cannot start,
        // readLog cannot pick up output left from a previous run.
        new File(seperator.toString()).delete();

        try {
            Process proc = java.lang.Runtime.getRuntime().exec(cmd);
            try {
                // Waiting for the converter makes sure the output file is finished before it is
                // read; an interrupt or a start failure is only printed, and reading goes ahead
                // anyway.
                proc.waitFor();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (java.io.IOException exect) {
            exect.printStackTrace();
        }

        return readLog(seperator.toString(), fileSeparator);
    }

    /**
     * This method will check if there is any error in the last FMC24560I
     * log line.
     * 
     * @param logInfo
     * @return integer
     */
    public static int checkForErrors(String logInfo, String runMode,
            boolean checkForAllSuccess) {

        // Returns an error count or a status: in RT mode, the number printed just before the error
        // word on the last FMC24560I line; otherwise, with checkForAllSuccess, 0 when the log
        // holds at least succesNumber success words and -1 when it holds fewer; in every other
        // case -1.
        int mark = -1;

        String checkErrorStr = "err";
        String checkSuccessStr = "succ";

        // determines the language of the system on which we run
        String lang = System.getProperties().getProperty("user.language");
        if (lang.equalsIgnoreCase("ja")) {
            checkErrorStr = "エラー";
            checkSuccessStr = "成功";
        }

        if (runMode.equalsIgnoreCase("RT")) {

            // find the last FMC24560I summary line of the log
            mark = logInfo.lastIndexOf("FMC24560I");
            // The log must contain FMC24560I followed later by a newline; if either is missing, an
            // index is -1 and substring throws StringIndexOutOfBoundsException.
            String lastLine = logInfo.substring(mark, logInfo.indexOf("\n",
                    mark));

            // the error count is the token just before the error word
            StringTokenizer breakUp = new StringTokenizer(lastLine);
            String errorNumStr = "";
            String token = "";
            // The loop keeps the previous token in errorNumStr until a token starts with the error
            // word; for a line such as "FMC24560I ... 2 errors" it stops at errors with
            // errorNumStr "2". If no token starts with the error word, nextToken throws
            // NoSuchElementException, and a non-numeric token before it makes valueOf throw
            // NumberFormatException.
            while (!token.startsWith(checkErrorStr)) {
                errorNumStr = token;
                token = breakUp.nextToken();
            }

            return Integer.valueOf(errorNumStr).intValue();

        }

        if (checkForAllSuccess) {
            // check if all success are 'there'
            mark = logInfo.indexOf(checkSuccessStr, 0);
            int count = 0;
            // Each pass moves mark to the next occurrence, so the loop ends with count equal to
            // the smaller of succesNumber and the number of occurrences. With succesNumber 2 and
            // two occurrences, mark goes first, second, then -1 while count reaches 2, so 0 is
            // returned; a single occurrence stops at count 1 and returns -1. With succesNumber 0
            // the result is 0 whatever the log holds.
            while (count < succesNumber && mark != -1) {
                mark = logInfo.indexOf(checkSuccessStr, mark + 1);
                count++;
            }
            if (count == succesNumber)
                return 0;
            else
                return -1; // if we don't find as many success as we want
        }

        // Reached only outside RT with counting off, so a BT caller that passes false always gets
        // -1.
        return -1;
    }

    /**
     * This method will create appropriate log file name
     * 
     * @return String
     */
    public static String generateLogFileName() {
        // Builds a log path from the current local date and time, without zero padding, under log\
        // when RTDB_LOCAL_INSTANCE is Yes and in java.io.tmpdir otherwise; at 14:07:09 on 5 March
        // the local form is log\D5M3-H14M7S9.log. The year is not part of the name, and two calls
        // in the same second give the same name.
        Date d = new Date();
        StringBuffer logFileName = new StringBuffer();
        StringBuffer seperator = new StringBuffer();
        GalConstant gc = new GalConstant();

        if (gc.getPropertyValue("RTDB_LOCAL_INSTANCE").equalsIgnoreCase("Yes")) {
            seperator.append("log\\"); // get the appropriate separator
        } else {
            seperator.append(System.getProperty("java.io.tmpdir") + "/"); // get the appropriate separator
        }
        logFileName.append(seperator);
        logFileName.append("D");
        logFileName.append(Integer.toString(d.getDate()));
        logFileName.append("M");
        // getMonth counts from zero, so one is added to give 1 to 12.
        logFileName.append(Integer.toString(d.getMonth() + 1));
        logFileName.append("-");
        logFileName.append("H");
        logFileName.append(Integer.toString(d.getHours()));
        logFileName.append("M");
        logFileName.append(Integer.toString(d.getMinutes()));
        logFileName.append("S");
        logFileName.append(Integer.toString(d.getSeconds()));
        logFileName.append(".log");

        return logFileName.toString();
    }

    /**
     * This method will read the log file generated by fmcibie
     * 
     * @param logName
     * @return String
     */
    public static String readLog(String logName, boolean fileSeparator) {

        // Reads the file line by line while the stream reports bytes available, adding the marker
        // 7777777 after each line when fileSeparator is false and a newline when it is true; the
        // remote paths of delete and deploy turn that same marker back into newlines. Any
        // exception, such as a missing file, is printed to standard error and yields null.
        try {
            FileInputStream fis = new FileInputStream(logName);
            DataInputStream dis = new DataInputStream(fis);
            StringBuffer logBuffer = new StringBuffer();

            while (dis.available() != 0) {
                if (!fileSeparator)
                    logBuffer.append(dis.readLine() + "7777777");
                else
                    logBuffer.append(dis.readLine() + "\n");

            }
            dis.close();
            return logBuffer.toString();
        } catch (Exception e) {
            System.err.println("File input error" + e.getMessage());
            return null;
        }
    }

    /**
     * This method will generate the line to call fmcibie and launch it
     * 
     * @param fdl
     * @param user
     * @param password
     */
    private static void deployFile(String fdl, String user, String password,
            String config, String logFileName, String runMode) {
        // Runs fmcibie for RT or fmcbcimp for BT with -i and the fdl path, -u and -p with the
        // credentials, -t for RT only, then -o, -y with the configuration and -l with the log file
        // name that callers later pass to translateLogFile. For any other mode no program name is
        // added, and the list starts with the bare fdl path.
        ArrayList cmd = new ArrayList();
        String inputArg = fdl;

        if (runMode.equalsIgnoreCase("RT")) {
            cmd.add("fmcibie");
            inputArg = "-i" + fdl;
        }

        if (runMode.equalsIgnoreCase("BT")) {
            cmd.add("fmcbcimp");
            inputArg = "-i" + fdl;
        }

        cmd.add(inputArg);
        cmd.add("-u" + user);
        cmd.add("-p" + password);

        // the -t option is only used for RT
        if (runMode.equalsIgnoreCase("RT")) {
            cmd.add("-t");
        }

        cmd.add("-o");
        cmd.add("-y" + config);
        cmd.add("-l" + logFileName);

        try {
            // java.lang.Runtime.getRuntime().traceInstructions(true); (removed from the JDK in Java 13; it had no effect)
            Process proc = java.lang.Runtime.getRuntime().exec(
                    (String[]) cmd.toArray(new String[cmd.size()]));

            try {
                // Close the process streams
                InputStream in = proc.getInputStream();
                InputStream err = proc.getErrorStream();

                // The child's output and error streams are closed without being read; waitFor then
                // blocks until the tool exits, so callers do not read its log while it is still
                // running.
                in.close();
                err.close();

                proc.waitFor();
                System.out.println("Done...");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (IOException exec) {
            // A failure to start the tool is only printed; callers go on to read and check the log
            // as usual.
            exec.printStackTrace();
        }
    }

    /**
     * This method will delete an object from the data base
     * 
     * @param user
     * @param password
     * @param objects
     * @param typeObject
     */
    public static void delete(String user, String password, String[] objects,
            String typeObject, String runMode) {
        // Deletes every named object of typeObject through one FDL text and then shows a success
        // or error dialog; a null array does nothing. The text holds the two header lines followed
        // by one line per object, e.g. DELETE person 'USER1'.
        try {
            if (objects != null) {

                bundle = GalEPD.getEpdBundle();
                GalConstant gc = new GalConstant();

                StringBuffer content = new StringBuffer();
                content.append(codePage);
                content.append(release);

                // get the appropriate configuration
                String config = gc.getPropertyValue("WF_CONFIGURATION");

                // get a file name for logging purposes
                String logFileName = GalEPDUtil.generateLogFileName();

                // The FDL goes to delete.fdl in java.io.tmpdir, replacing any earlier file of that
                // name, and is left there afterwards.
                String temporaryFile = System.getProperty("java.io.tmpdir") + "/delete.fdl";
                File tempDelFile = new File(temporaryFile);
                FileWriter outputStream = new FileWriter(tempDelFile);

                for (int i = 0; i < objects.length; i++) {
                    content.append("\nDELETE " + typeObject + " '" + objects[i]
                            + "'");
                }

                // One success word is expected per object for the BT check; in RT, checkForErrors
                // reads the error count instead, so this value does not matter there.
                succesNumber = objects.length;
                outputStream.write(content.toString());
                outputStream.close();

                String logInfo = "";
                int errorNumber = 0;

                // Only RT with RTDB_LOCAL_INSTANCE set to No uses the remote instance over MQ; BT
                // always runs the local tool, whatever that setting says.
                if (gc.getPropertyValue("RTDB_LOCAL_INSTANCE")
                        .equalsIgnoreCase("No") && runMode.equalsIgnoreCase("RT")) {

                    // To use the remote EPD instance
                    GalQueueManager qm = new GalQueueManager(qMgr);
                    MQEPDXml mqEPD = new MQEPDXml();
                    // MQEPDXml wraps the FDL text, the credentials and the configuration into one
                    // XML request.
                    String xmlRequest = mqEPD.buildXML(content.toString(), user,
                            password, config);

                    qm.setReplyToQueueManager(qMgr);
                    qm.setReplyToQueueName(repQueue);
                    // The request goes to EPD.REQUEST with EPD.REPLY on the same queue manager as
                    // reply-to; the returned message id is then passed to getString along with
                    // 30000 to read the reply, and a commit follows both the put and the get.
                    byte[] msgId = qm.putString(senQueue, xmlRequest,
                            (short) 1, null);
                    qm.commit();

                    // Get the deploy result
                    replyMsg = qm.getString(repQueue, msgId, 30000);
                    qm.commit();

                    try {
                        mqEPD.parseResponseXML(replyMsg);
                        logInfo = mqEPD.getLogVal();
                        // Replacing each 7777777 marker with a newline restores line ends, which
                        // checkForErrors needs to cut out the summary line.
                        logInfo = replaceString(logInfo, "7777777", "\n");
                        errorNumber = GalEPDUtil.checkForErrors(logInfo,
                                runMode, true);
                    } catch (SAXException se) {
                        // A parse failure only prints the trace and leaves errorNumber at 0, which
                        // leads into the success branch below.
                        se.printStackTrace();
                    }
                } else {
                    // To use the local EPD instance
                    deployFile(temporaryFile, user, password, config,
                            logFileName, runMode);
                    // The tool's log is converted with native2ascii and read back with newline
                    // line ends before it is checked.
                    logInfo = GalEPDUtil.translateLogFile(logFileName, true);
                    errorNumber = GalEPDUtil.checkForErrors(logInfo, runMode,
                            true);
                }

                // check for errors
                if (errorNumber != 0) {

                    // A value of -1 comes from the BT success count falling short; any other
                    // non-zero value is the RT error count, which is put into the message. Only
                    // person and role have messages, so other types show nothing here.
                    if (errorNumber == -1) {
                        if (typeObject.equalsIgnoreCase("person")) {
                            GalEPDUtil.displayErrorDeployMsg(bundle
                                    .getString("error.009")
                                    + bundle.getString("error.005"), logInfo); // user
                        }
                        if (typeObject.equalsIgnoreCase("role")) {
                            GalEPDUtil.displayErrorDeployMsg(bundle
                                    .getString("error.010")
                                    + bundle.getString("error.005"), logInfo); // role
                        }
                    } else {
                        if (typeObject.equalsIgnoreCase("person")) {
                            GalEPDUtil.displayErrorDeployMsg(bundle
                                    .getString("error.001")
                                    + errorNumber
                                    + bundle.getString("error.009")
                                    + "\n"
                                    + bundle.getString("error.005"), logInfo); // user
                        }
                        if (typeObject.equalsIgnoreCase("role")) {
                            GalEPDUtil.displayErrorDeployMsg(bundle
                                    .getString("error.001")
                                    + errorNumber
                                    + bundle.getString("error.010")
                                    + "\n"
                                    + bundle.getString("error.005"), logInfo); // role
                        }
                    }
                } else {
                    // Success dialogs exist only for person and role; any other type finishes
                    // without a dialog.
                    if (typeObject.equalsIgnoreCase("person"))
                        GalEPDUtil
                                .displayInteractiveMessage(bundle
                                        .getString("succes.001")); // user
                    if (typeObject.equalsIgnoreCase("role"))
                        GalEPDUtil
                                .displayInteractiveMessage(bundle
                                        .getString("succes.002")); // role

                }
            }
        } catch (Exception e) {
            // Any exception, such as a file or queue failure, is printed and shown in a dialog
            // instead of reaching the caller.
            System.out
                    .println("[GalEPDUtil::delete]" + e.toString());
            GalEPDUtil.displayInteractiveMessage("Exception: " + e.getMessage());
        }
    }

    /**
     * This method will deploy the model into the data base
     * 
     * @param user
     * @param password
     * @param model
     */
    public static void importModel(String user, String password,
            GalModel model, String runMode, int succesNumbers,
            String modelType) {
        // Writes the model's FDL to the shared fdlFile path, runs the local tool in the given
        // mode, checks the log against succesNumbers, deletes the file and shows a dialog chosen
        // by modelType user, role or org. This method never uses the remote queue, whatever
        // RTDB_LOCAL_INSTANCE says.
        try {
            bundle = GalEPD.getEpdBundle();

            // get the appropriate configuration
            String config = new GalConstant().getPropertyValue("WF_CONFIGURATION");

            // get a file name for logging purposes
            String logFileName = GalEPDUtil.generateLogFileName();

            // create a temporary file where to dump the info
            File tempModel = new File(fdlFile);
            FileWriter outputStream = new FileWriter(tempModel);

            // grab the model and dump the stuff into the file
            if (model != null) {
                // With a null model nothing is written, so the tool runs on an empty file.
                outputStream.write(codePage + release + model.buildModels());
            }
            outputStream.close();

            // Set up the success number
            GalEPDUtil.succesNumber = succesNumbers;

            // apply the updates
            int errorNumber = 0;

            // The static success count has just been set so that checkForErrors below can use it
            // in BT; the FDL file is removed only after the log has been read and checked.
            deployFile(fdlFile, user, password, config, logFileName, runMode);

            String logInfo = GalEPDUtil.translateLogFile(logFileName, true);
            errorNumber = GalEPDUtil.checkForErrors(logInfo, runMode, true);

            // delete the temp file
            tempModel.delete();

            // check for errors
            if (errorNumber != 0) {

                // As in delete, -1 means the BT success count fell short and another non-zero
                // value is the RT error count; a modelType other than user, role or org shows no
                // dialog.
                if (errorNumber == -1) {
                    if (modelType.equalsIgnoreCase("user")) {
                        GalEPDUtil.displayErrorDeployMsg(bundle
                                .getString("error.006")
                                + bundle.getString("error.005"), logInfo); // user
                    }
                    if (modelType.equalsIgnoreCase("role")) {
                        GalEPDUtil.displayErrorDeployMsg(bundle
                                .getString("error.007")
                                + bundle.getString("error.005"), logInfo); // role
                    }
                    if (modelType.equalsIgnoreCase("org")) {
                        GalEPDUtil.displayErrorDeployMsg(bundle
                                .getString("error.008")
                                + bundle.getString("error.005"), logInfo); // organization
                    }
                } else {
                    if (modelType.equalsIgnoreCase("user")) {
                        GalEPDUtil.displayErrorDeployMsg(bundle
                                .getString("error.001")
                                + errorNumber
                                + bundle.getString("error.006")
                                + "\n"
                                + bundle.getString("error.005"), logInfo); // user
                    }
                    if (modelType.equalsIgnoreCase("role")) {
                        GalEPDUtil.displayErrorDeployMsg(bundle
                                .getString("error.001")
                                + errorNumber
                                + bundle.getString("error.007")
                                + "\n"
                                + bundle.getString("error.005"), logInfo); // role
                    }
                    if (modelType.equalsIgnoreCase("org")) {
                        GalEPDUtil.displayErrorDeployMsg(bundle
                                .getString("error.001")
                                + errorNumber
                                + bundle.getString("error.008")
                                + "\n"
                                + bundle.getString("error.005"), logInfo); // organization
                    }
                }
            } else {
                // Each known model type has its own success text; any other modelType finishes
                // without a dialog.
                if (modelType.equalsIgnoreCase("user"))
                    GalEPDUtil
                            .displayInteractiveMessage(bundle
                                    .getString("succes.004")); // user

                if (modelType.equalsIgnoreCase("role"))
                    GalEPDUtil
                            .displayInteractiveMessage(bundle
                                    .getString("succes.005")); // role

                if (modelType.equalsIgnoreCase("org"))
                    GalEPDUtil
                            .displayInteractiveMessage(bundle
                                    .getString("succes.006")); // org
            }
        } catch (Exception e) {
            // Any exception is printed and shown in a dialog; if it comes before the delete call,
            // the temporary FDL file stays on disk.
            System.out
                    .println("[GalEPDUtil::importModel]" + e.getMessage());
            GalEPDUtil.displayInteractiveMessage("Exception: " + e.getMessage());
        }
    }

    /**
     * Get user list from RT data base
     * 
     * @param user
     * @param password
     */
    public static Hashtable getDeployedUsersRT(String user, String password,
            String filter) {

        // Returns the RT persons whose name matches filter, keyed by name, each as a GalWFPerson
        // whose email is set from the SECOND_PHONE column; a later row with the same name replaces
        // an earlier one. On an error it shows a dialog and returns what was collected up to that
        // point, which may be empty.
        Hashtable usersInfo = new Hashtable();
        String qString = "select name,first_name,last_name,SECOND_PHONE from fmc.person "
                + "where name like ? order by name asc";
        // The asterisk is turned into the SQL wildcard and the pattern is upper-cased, so "ab*"
        // becomes "AB%"; it is bound as a parameter of the LIKE clause, not pasted into the SQL
        // text.
        String pattern = filter.replace('*', '%').toUpperCase();
        Connection connection = null;
        ResultSet rs = null;

        PreparedStatement statement = null;

        try {
            GalConstant gc = new GalConstant();
            String jdbcDriver = null;

            // Both branches read DB_DRIVER; only the URL key, RT_DB_URL, ties this query to the RT
            // database.
            if (gc.getPropertyValue("RTDB_LOCAL_INSTANCE").equalsIgnoreCase(
                    "yes")) {
                jdbcDriver = gc.getPropertyValue("DB_DRIVER");
            } else {
                jdbcDriver = gc.getPropertyValue("DB_DRIVER");
            }

            String dbUrl = gc.getPropertyValue("RT_DB_URL");
            // Loading the driver class by name lets DriverManager find a driver for the URL on the
            // next line.
            Class.forName(jdbcDriver);
            connection = DriverManager.getConnection(dbUrl, user, password);

            statement = connection.prepareStatement(qString);
            statement.setString(1, pattern);
            rs = statement.executeQuery();
            while (rs.next()) {
                GalWFPerson newPerson = new GalWFPerson();
                newPerson.setUserID(rs.getString("name"));
                newPerson.setFirstName(rs.getString("first_name"));
                newPerson.setLastName(rs.getString("last_name"));
                newPerson.setEmail(rs.getString("SECOND_PHONE"));
                usersInfo.put(rs.getString("name"), newPerson);
            }
        } catch (Exception e) {
            System.out
                    .println("[getDeployedUsersRT] Exception: "
                            + e.getMessage());
            e.printStackTrace();
            GalEPDUtil.displayInteractiveMessage("Exception: " + e.getMessage());
        } finally {
            // Runs on success and on failure; any error while closing is only printed.
            try {
                rs.close();
                connection.close();
            } catch (Exception e) {
                System.out
                        .println("[getDeployedUsersRT] Exception: "
                                + e.getMessage());
            }
        }

        return usersInfo;
    }

    /**
     * Get a list of deployed users in BT
     * 
     * @return Hashtable of users keyed by user id
     */
    public static Hashtable getDeployedUsersBT(String user, String password,
            String filter) {

        // Same as getDeployedUsersRT but against fmbt.person, keyed by userid, leaving out rows
        // whose checked_out equals 4.
        Hashtable usersInfo = new Hashtable();
        String qString = "select userid,firstname,lastname,SECONDPHONE from fmbt.person "
                + "where userid like ? and checked_out <> 4 order by userid asc";
        // Same wildcard mapping as the RT query: "ab*" becomes "AB%".
        String pattern = filter.replace('*', '%').toUpperCase();
        Connection connection = null;
        ResultSet rs = null;

        PreparedStatement statement = null;

        try {
            GalConstant gc = new GalConstant();
            String jdbcDriver = gc.getPropertyValue("DB_DRIVER");

            // BT_DB_URL selects the BT database; the driver comes from the same DB_DRIVER property
            // as the RT queries.
            String dbUrl = gc.getPropertyValue("BT_DB_URL");
            Class.forName(jdbcDriver);
            connection = DriverManager.getConnection(dbUrl, user, password);

            statement = connection.prepareStatement(qString);
            statement.setString(1, pattern);
            rs = statement.executeQuery();
            while (rs.next()) {
                GalWFPerson itemName = new GalWFPerson();
                itemName.setUserID(rs.getString("userid"));
                itemName.setFirstName(rs.getString("firstname"));
                itemName.setLastName(rs.getString("lastname"));
                itemName.setEmail(rs.getString("SECONDPHONE"));
                usersInfo.put(rs.getString("userid"), itemName);
            }
        } catch (Exception e) {
            System.out
                    .println("[getDeployedUsersBT] Exception: "
                            + e.getMessage());
            GalEPDUtil.displayInteractiveMessage("Exception: " + e.getMessage());
        } finally {
            // Closes the result set and connection on every path; close errors are only printed.
            try {
                rs.close();
                connection.close();
            } catch (Exception e) {
                System.out
                        .println("[getDeployedUsersBT] Exception: "
                                + e.getMessage());
            }
        }

        return usersInfo;
    }

    /**
     * Get a list of deployed roles in RT
     * 
     * @return String[][] of role names
     */
    public static String[][] getDeployedRolesRT(String user, String password,
            String filter) {

        // Starting from a zero-length array means callers get an empty array, not null, when the
        // query fails or matches nothing.
        String[][] roleName = new String[0][2];
        String qString = "select name from fmc.role "
                + "where name like ?  order by name";
        // The asterisk becomes the SQL wildcard and the pattern is upper-cased, e.g. "cl*" becomes
        // "CL%".
        String pattern = filter.replace('*', '%').toUpperCase();
        Connection connection = null;
        ResultSet rs = null;

        PreparedStatement statement = null;

        try {
            GalConstant gc = new GalConstant();
            String jdbcDriver = null;

            if (gc.getPropertyValue("RTDB_LOCAL_INSTANCE").equalsIgnoreCase(
                    "yes")) {
                jdbcDriver = gc.getPropertyValue("DB_DRIVER");
            } else {
                jdbcDriver = gc.getPropertyValue("DB_DRIVER");
            }

            String dbUrl = gc.getPropertyValue("RT_DB_URL");
            Class.forName(jdbcDriver);
            connection = DriverManager.getConnection(dbUrl, user, password);

            statement = connection.prepareStatement(qString);
            statement.setString(1, pattern);
            rs = statement.executeQuery();
            ArrayList list = new ArrayList();
            // Names arrive sorted by the query; each result row pairs a name with the fixed label
            // Role, e.g. {"CLERK", "Role"}.
            while (rs.next())
                list.add(rs.getString("name"));

            roleName = new String[list.size()][2];
            for (int i = 0; i < list.size(); i++) {
                roleName[i][0] = (String) list.get(i);
                roleName[i][1] = "Role";
            }
        } catch (Exception e) {
            System.out
                    .println("[getDeployedRolesRT] Exception: "
                            + e.getMessage());
            GalEPDUtil.displayInteractiveMessage("Exception: " + e.getMessage());
        } finally {
            // Closes on both success and failure; close errors are only printed.
            try {
                rs.close();
                connection.close();
            } catch (Exception e) {
                System.out
                        .println("[getDeployedUsersRT] Exception: "
                                + e.getMessage());
            }
        }

        return roleName;
    }

    /**
     * Get a list of deployed roles in BT
     * 
     * @return String[][] of role names
     */
    public static String[][] getDeployedRolesBT(String user, String password,
            String filter) {

        // Same as getDeployedRolesRT against fmbt.role on BT_DB_URL, leaving out rows whose
        // checked_out equals 4.
        String[][] roleName = new String[0][2];
        String qString = "select name from fmbt.role "
                + "where name like ? and checked_out <> 4 order by name";
        String pattern = filter.replace('*', '%').toUpperCase();
        Connection connection = null;
        ResultSet rs = null;

        PreparedStatement statement = null;

        try {
            GalConstant gc = new GalConstant();
            String jdbcDriver = gc.getPropertyValue("DB_DRIVER");

            String dbUrl = gc.getPropertyValue("BT_DB_URL");
            Class.forName(jdbcDriver);
            connection = DriverManager.getConnection(dbUrl, user, password);

            statement = connection.prepareStatement(qString);
            statement.setString(1, pattern);
            rs = statement.executeQuery();
            ArrayList list = new ArrayList();
            while (rs.next())
                list.add(rs.getString("name"));

            // Each row pairs a role name with the fixed label Role, in the order the query sorted
            // them.
            roleName = new String[list.size()][2];
            for (int i = 0; i < list.size(); i++) {
                roleName[i][0] = (String) list.get(i);
                roleName[i][1] = "Role";
            }
        } catch (Exception e) {
            System.out
                    .println("[getDeployedRolesBT] Exception: "
                            + e.getMessage());
            GalEPDUtil.displayInteractiveMessage("Exception: " + e.getMessage());
        } finally {
            try {
                // Closes on both success and failure; close errors are only printed.
                rs.close();
                connection.close();
            } catch (Exception e) {
                System.out
                        .println("[getDeployedUsersBT] Exception: "
                                + e.getMessage());
            }
        }

        return roleName;
    }

    /**
     * This method will segment and perform the deploy
     * 
     * @param filePath
     *            File pathname to deploy
     * @param user
     *            User Id
     * @param password
     *            User Password
     * @param runMode
     *            RT or BT
     * @return false if an exception occurred, true otherwise
     */
    public static boolean deploy(String filePath, String user,
            String password, String runMode) {

        // Deploys the FDL file at filePath and shows the outcome; it returns true once the steps
        // run without an exception, even when the log reports errors, and false otherwise.
        boolean status = false;

        try {
            bundle = GalEPD.getEpdBundle();

            // create the necessary object
            GalConstant gc = new GalConstant();

            // get the appropriate configuration
            String config = gc.getPropertyValue("WF_CONFIGURATION");

            // get a file name for logging purposes
            String logFileName = GalEPDUtil.generateLogFileName();

            // apply the updates
            String logInfo = "";
            int errorNumber = 0;

            if (gc.getPropertyValue("RTDB_LOCAL_INSTANCE").equalsIgnoreCase(
                    "No")
                    && runMode.equalsIgnoreCase("RT")) {

                // To use the remote EPD instance
                System.out
                        .println("Sending Request to the Remote RunTime Data Base ...");
                // Here translateLogFile is applied to the input FDL itself: filePath is converted
                // with native2ascii and read back with newline line ends, and that text becomes
                // the request content.
                String content = GalEPDUtil.translateLogFile(filePath, true);

                GalQueueManager qm = new GalQueueManager(qMgr);
                MQEPDXml mqEPD = new MQEPDXml();
                String xmlRequest = mqEPD.buildXML(content, user,
                        password, config);

                qm.setReplyToQueueManager(qMgr);
                qm.setReplyToQueueName(repQueue);
                // Same request and reply exchange as in delete: put on EPD.REQUEST with EPD.REPLY
                // as reply-to, commit, then read the reply using the message id and 30000.
                byte[] msgId = qm.putString(senQueue, xmlRequest,
                        (short) 1, null);
                qm.commit();

                // Get the deploy result
                replyMsg = qm.getString(repQueue, msgId, 30000);
                qm.commit();

                try {
                    mqEPD.parseResponseXML(replyMsg);
                    logInfo = mqEPD.getLogVal();
                    // The reply log separates lines with 7777777; newlines are restored before the
                    // summary line is searched.
                    logInfo = replaceString(logInfo, "7777777", "\n");
                    // checkForAllSuccess is false, so only the RT summary line decides the result
                    // and succesNumber plays no part.
                    errorNumber = GalEPDUtil.checkForErrors(logInfo, runMode,
                            false);
                } catch (SAXException se) {
                    se.printStackTrace();
                }
            } else {
                // To use the local EPD instance
                deployFile(filePath, user, password, config, logFileName,
                        runMode);
                logInfo = GalEPDUtil.translateLogFile(logFileName, true);
                // In BT, checkForErrors with false returns -1, so the branch below shows the
                // bptDeployed text together with the log.
                errorNumber = GalEPDUtil.checkForErrors(logInfo, runMode, false);
            }

            // check for errors
            if (errorNumber != 0) {

                // -1 shows the bptDeployed text with error.005 and the log; any other non-zero
                // value puts the error count into the message.
                if (errorNumber == -1)
                    GalEPDUtil.displayErrorDeployMsg(bundle
                            .getString("message.common.bptDeployed")
                            + bundle.getString("error.005"), logInfo); // data
                // base
                else
                    GalEPDUtil.displayErrorDeployMsg(bundle
                            .getString("error.001")
                            + errorNumber
                            + bundle.getString("error.004")
                            + "\n"
                            + bundle.getString("error.005"), logInfo);
            } else {
                // The success dialog appears only in RT; since BT results here are always -1, BT
                // never reaches this branch.
                if (runMode.equalsIgnoreCase("RT"))
                    GalEPDUtil
                            .displayInteractiveMessage(bundle
                                    .getString("succes.003")); // xml
                // file

            }
            // Reached only when no exception was thrown above, whatever the log said.
            status = true;
        } catch (Exception e) {
            e.printStackTrace();
            GalEPDUtil.displayInteractiveMessage("Exception: " + e.getMessage());
        }

        return status;
    }

    /**
     * This method will import a LCA model in BT
     * 
     * @param user
     * @param password
     * @param objects
     */
    public static void importObjects(String user, String password,
            ArrayList objects) {

        // Builds one FDL STRUCTURE per GalLCAObject, imports them with the BT tool and shows a
        // dialog; the log name is generated before the null check, so both branches have one.
        try {
            bundle = GalEPD.getEpdBundle();
            String logFileName = GalEPDUtil.generateLogFileName();

            if (objects != null) {

                // get the appropriate configuration
                String config = new GalConstant().getPropertyValue("WF_CONFIGURATION");

                File tempModel = new File(fdlFile);
                FileWriter outputStream = new FileWriter(tempModel);

                String content = "";

                // Generated the content of the FDL file
                for (int i = 0; i < objects.size(); i++) {

                    GalLCAObject anObject = (GalLCAObject) objects.get(i);
                    // Each structure opens with its quoted name and a DESCRIPTION holding the
                    // object's id and type on two lines; an object Order with id 7 and type T
                    // gives STRUCTURE 'Order', then DESCRIPTION "Object ID = 7 on one line and
                    // Object Type = T" on the next.
                    content = content + "\nSTRUCTURE '" + anObject.getName()
                            + "'\n" + "  DESCRIPTION " + "\"Object ID = "
                            + anObject.getId() + "\n" + "Object Type = "
                            + anObject.getLateType() + "\"" + "\n";

                    ArrayList objectAttributes = anObject.getAttributes();

                    for (int j = 0; j < objectAttributes.size(); j++) {
                        GalLCAObjectAttribute attribute = (GalLCAObjectAttribute) objectAttributes
                                .get(j);

                        // Attribute types are matched case-insensitively: integer maps to LONG,
                        // float to FLOAT, and string, boolean and any other type to STRING; an
                        // integer attribute qty becomes 'qty': LONG;.
                        if (attribute.getType().equalsIgnoreCase("integer"))
                            content = content + "'" + attribute.getName()
                                    + "': LONG;\n";
                        else if (attribute.getType().equalsIgnoreCase("string"))
                            content = content + "'" + attribute.getName()
                                    + "': STRING;\n";
                        else if (attribute.getType().equalsIgnoreCase("boolean"))
                            content = content + "'" + attribute.getName()
                                    + "': STRING;\n";
                        else if (attribute.getType().equalsIgnoreCase("float"))
                            content = content + "'" + attribute.getName()
                                    + "': FLOAT;\n";
                        else
                            content = content + "'" + attribute.getName()
                                    + "': STRING;\n";
                    }

                    // END repeats the quoted object name to close the structure.
                    content = content + "END '" + anObject.getName() + "'\n";
                }

                // create the content of the file
                outputStream.write(codePage + release + content);
                outputStream.close();

                // apply the updates
                deployFile(fdlFile, user, password, config, logFileName, "BT");
                // The FDL file is removed right after the tool exits, before its log is read.
                tempModel.delete();

                // One success word is expected per object; the count is set before checkForErrors,
                // which in BT returns 0 only when the log holds at least that many.
                succesNumber = objects.size();
                String logInfo = GalEPDUtil.translateLogFile(logFileName, true);
                // Any non-zero result shows the noobjectDeployed text with the log; 0 shows the
                // objectDeployed text.
                if (GalEPDUtil.checkForErrors(logInfo, "BT", true) != 0)
                    GalEPDUtil.displayErrorDeployMsg(bundle
                            .getString("message.common.noobjectDeployed")
                            + bundle.getString("error.005"), logInfo);
                else
                    GalEPDUtil
                            .displayInteractiveMessage(bundle
                                    .getString("message.common.objectDeployed"));
            } else {
                // no update, no error we need to know what's happening anyway
                String logInfo = GalEPDUtil.translateLogFile(logFileName, true);
                // With no objects, no tool runs; translateLogFile is still called on the newly
                // generated name, and its result is shown with the noobjectDeployed text.
                GalEPDUtil.displayErrorDeployMsg(bundle
                        .getString("message.common.noobjectDeployed")
                        + bundle.getString("error.005"), logInfo);
            }
        } catch (Exception e) {
            // Any exception is printed and shown in a dialog rather than reaching the caller.
            System.out.println("[GalEPDUtil::importObjects]"
                    + e.getMessage());
            GalEPDUtil.displayInteractiveMessage("Exception: " + e.getMessage());
        }
    }

    /**
     * Get a list of users from back tracer
     * 
     * @param user
     * @param password
     * @return Hashtable with user information
     */
    protected static Hashtable getBTUsers(String user, String password) {
        // Returns every userid in fmbt.person as a key mapped to an empty string, since Hashtable
        // rejects null values; only the keys carry information. Unlike getDeployedUsersBT there is
        // no filter, and checked-out rows are not left out.
        Hashtable usersInfo = new Hashtable();
        String qString = "select userid from fmbt.person";
        Connection connection = null;
        ResultSet rs = null;

        Statement statement = null;

        try {
            GalConstant gc = new GalConstant();
            String jdbcDriver = null;

            // Both branches read DB_DRIVER; BT_DB_URL below picks the database.
            if (gc.getPropertyValue("RTDB_LOCAL_INSTANCE").equalsIgnoreCase(
                    "yes")) {
                jdbcDriver = gc.getPropertyValue("DB_DRIVER");
            } else {
                jdbcDriver = gc.getPropertyValue("DB_DRIVER");
            }

            String dbUrl = gc.getPropertyValue("BT_DB_URL");
            Class.forName(jdbcDriver);
            connection = DriverManager.getConnection(dbUrl, user, password);

            // A plain Statement is enough because the query takes no parameters.
            statement = connection.createStatement();
            rs = statement.executeQuery(qString);
            while (rs.next()) {
                usersInfo.put(rs.getString("userid"), "");
            }
        } catch (Exception e) {
            System.out.println("[getBTUsers] Exception: " + e.getMessage());
            GalEPDUtil.displayInteractiveMessage("Exception: " + e.getMessage());
        } finally {
            try {
                // Closes on both success and failure; close errors are only printed.
                rs.close();
                connection.close();
            } catch (Exception e) {
                System.out.println("[getBTUsers] Exception: " + e.getMessage());
            }
        }

        return usersInfo;
    }

    /**
     * Utility method to replace a pattern from a string with another one
     * 
     * @param source
     * @param pattern
     * @param replacement
     * @return String
     */
    public static String replaceString(String source, String pattern,
            String replacement) {

        // Check if the pattern is there
        int index = source.indexOf(pattern);

        // If pattern not there just return the input
        if (index == -1)
            return source;

        // Replaces each non-overlapping match from left to right without regular expressions:
        // "a7777777b7777777" with pattern 7777777 and replacement "\n" gives "a\nb\n". The search
        // resumes after each match, so "aaa" with pattern "aa" and replacement "x" gives "xa".
        int patLength = pattern.length();
        char[] chars = source.toCharArray();

        StringBuffer result = new StringBuffer();
        int oldIndex = 0;
        while (index != -1) {
            // Copies the text between the previous match end and this match, then the replacement,
            // then resumes the search just past the match.
            result.append(chars, oldIndex, index - oldIndex);
            result.append(replacement);
            oldIndex = index + patLength;
            index = source.indexOf(pattern, oldIndex);
        }
        // Adds whatever follows the last match; when the source ends with a match this appends
        // nothing.
        result.append(chars, oldIndex, chars.length - oldIndex);

        return result.toString();
    }
}
