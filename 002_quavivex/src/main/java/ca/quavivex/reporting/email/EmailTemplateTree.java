package ca.quavivex.reporting.email;

import ca.quavivex.epm.log.Logger;
import ca.quavivex.reporting.IDBConstant;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * @see EmailTemplate
 */
public class EmailTemplateTree {

   /**
    * Represents a default <code>EmailTemplate</code> physical file.
    */
   protected static class DefaultTemplateFile {

      /**
       * File name.
       */
      private String name;

      /**
       * Constructs a <code>DefaultTemplateFile</code>.
       *
       * @param name file name.
       */
      public DefaultTemplateFile(String name) {
         setName(name);
      }

      /**
       * Sets the <code>name</code>.
       *
       * @param name file name.
       */
      protected void setName(String name) {
         this.name = name;
      }

      /**
       * Returns file name.
       *
       * @return effective <code>name</code>.
       */
      public String getName() {
         return this.name;
      }
   }

   /**
    * <code>DefaultTemplateFile</code> for activity ready.
    */
   public final static DefaultTemplateFile DEFAULT_ACTIVITY_READY_FILE
      = new DefaultTemplateFile("default_activity_ready.emt");

   /**
    * <code>DefaultTemplateFile</code> for transfer.
    */
   public final static DefaultTemplateFile DEFAULT_TRANSFER_FILE
      = new DefaultTemplateFile("default_transfer.emt");

   /**
    * <code>DefaultTemplateFile</code> for first notice.
    */
   public final static DefaultTemplateFile DEFAULT_FIRST_NOTICE_FILE
      = new DefaultTemplateFile("default_first_notice.emt");

   /**
    * <code>DefaultTemplateFile</code> for second notice.
    */
   public final static DefaultTemplateFile DEFAULT_SECOND_NOTICE_FILE
      = new DefaultTemplateFile("default_second_notice.emt");

/**
 * Logger.
 */
private Logger logger = Logger.getInstance("AuditListener");

   /**
    * Represents a full set of <code>EmailTemplate</code>s for an activity.
    */
   public static class Activity {

      /**
       * Name of the activity.
       */
      private String name;

      /**
       * <code>EmailTemplate</code> info for EMail.
       * <p>
       * Format:<br>
       * <code>[/]path and file name[.emt]</code>
       * @see Activity#getEmailEMT()
       */
      private String email_emt = null;

      /**
       * <code>EmailTemplate</code> info for transfer E-mail.
       * <p>
       * Format:<br>
       * <code>[/]path and file name[.emt]</code>
       * @see Activity#getTransferEMT()
       */
      private String transfer_emt = null;

      /**
       * <code>EmailTemplate</code> info for first notice E-mail.
       * <p>
       * Format:<br>
       * <code>[/]path and file name[.emt]</code>
       * @see Activity#getNotice1EMT()
       */
      private String notice1_emt = null;

      /**
       * <code>EmailTemplate</code> info for second (final) notice E-mail.
       * <p>
       * Format:<br>
       * <code>[/]path and file name[.emt]</code>
       * @see Activity#getNotice2EMT()
       */
      private String notice2_emt = null;

      /**
       * Builds a <code>Activity</code> for <code>name</code> activity.
       *
       * @param name name of the Activity.
       */
      public Activity(String name) {
         setName(name);
      }

      /**
       * Retrieves activity name.
       *
       * @return effective value of <code>name</code>.
       */
      public String getName() {
         return name;
      }

      /**
       * Defines <code>name</code> value.
       *
       * @param name name of the Activity.
       */
      protected void setName(String name) {
         this.name = name;
      }

      /**
       * Retrieves E-Mail <code>EmailTemplate</code>.
       *
       * @return effective value of <code>email_emt</code>.
       */
      public String getEmailEMT() {
         return email_emt;
      }

      /**
       * Sets new value for <code>email_emt</code>.
       *
       * @param emt <code>EmailTemplate</code> file info.
       * @see Activity#email_emt
       */
      public void setEmailEMT(String emt) {
         this.email_emt = emt;
      }

      /**
       * Retrieves transfer E-Mail <code>EmailTemplate</code>.
       *
       * @return effective value of <code>transfer_emt</code>.
       */
      public String getTransferEMT() {
         return transfer_emt;
      }

      /**
       * Sets new value for <code>transfer_emt</code>.
       *
       * @param emt <code>EmailTemplate</code> file info.
       * @see Activity#transfer_emt
       */
      public void setTransferEMT(String emt) {
         this.transfer_emt = emt;
      }

      /**
       * Retrieves first notice E-Mail <code>EmailTemplate</code>.
       *
       * @return effective value of <code>notice1_emt</code>.
       */
      public String getNotice1EMT() {
         return notice1_emt;
      }

      /**
       * Sets new value for <code>notice1_emt</code>.
       *
       * @param emt <code>EmailTemplate</code> file info.
       * @see Activity#notice1_emt
       */
      public void setNotice1EMT(String emt) {
         this.notice1_emt = emt;
      }

      /**
       * Retrieves second (final) notice E-Mail <code>EmailTemplate</code>.
       *
       * @return effective value of <code>notice2_emt</code>.
       */
      public String getNotice2EMT() {
         return notice2_emt;
      }

      /**
       * Sets new value for <code>notice2_emt</code>.
       *
       * @param emt <code>EmailTemplate</code> file info.
       * @see Activity#notice2_emt
       */
      public void setNotice2EMT(String emt) {
         this.notice2_emt = emt;
      }

      /**
       * Stores <code>value</code> for <code>category</code>.
       *
       * @param category value of either <code>"email"</code>,
       *                 <code>"transfer"</code>, <code>"notice1"</code> or
       *                 <code>"notice2"</code>.
       * @param value <code>EmailTemplate</code> file info.
       * @exception IllegalArgumentException if <code>category</code> is not
       *                                     recognized.
       */
      public void set(String category, String value) {
         // Matching is exact and case-sensitive, so "Email" or " email" throws. A key such as
         // "a.b.c" reaches here with category "b.c" and is rejected too.
         if ("email".equals(category)) {
            setEmailEMT(value);
         } else if ("transfer".equals(category)) {
            setTransferEMT(value);
         } else if ("notice1".equals(category)) {
            setNotice1EMT(value);
         } else if ("notice2".equals(category)) {
            setNotice2EMT(value);
         } else {
            throw new IllegalArgumentException("Unknown category : "+category);
         }
      }

      /**
       * Returns <code>String</code> representation of this.
       *
       * @return a <code>String</code> representation of this.
       * @see java.lang.Object#toString()
       */
      public String toString() {
         // Unset templates print as "null", because StringBuffer.append writes null that way.
         StringBuffer str = new StringBuffer();
         str.append("   Activity[\n")
            .append("      name=").append(getName()).append("\n")
            .append("      email=").append(getEmailEMT()).append("\n")
            .append("      transfer=").append(getTransferEMT()).append("\n")
            .append("      notice1=").append(getNotice1EMT()).append("\n")
            .append("      notice2=").append(getNotice2EMT()).append("\n")
            .append("      ]");
         return str.toString();
      }
   }

   /**
    * Name of this tree.
    */
   private String name;

   /**
    * Full set of <code>Activity</code> keyed by activity name.
    */
   private Map activities = new HashMap();

   /**
    * Builds an empty <code>EmailTemplateTree</code>. 
    */
   public EmailTemplateTree() {
      // Pass
   }

   /**
    * Duplicates <code>tree</code>.
    *
    * @param tree <code>EmailTemplateTree</code> to duplicate.
    */
   protected EmailTemplateTree(EmailTemplateTree tree) {
      // putAll copies only the references, so both trees share the same Activity objects. A setter
      // called through one tree is seen by the other.
      setName(tree.getName());
      getActivities().putAll(tree.getActivities());
   }

   /**
    * Defines <code>name</code> value.
    *
    * @param name name of current instance.
    */
   public void setName(String name) {
      this.name = name;
   }

   /**
    * Retrieves current name.
    *
    * @return effective value of <code>name</code>.
    */
   public String getName() {
      return this.name;
   }

   /**
    * Retrieves internal <code>Map</code> of <code>Activity</code>.
    * <p>
    * <b>Be careful!</b> - Should be used with caution!
    *
    * @return current value of <code>activities</code>.
    * @see EmailTemplateTree#activities
    */
   protected Map getActivities() {
      return this.activities;
   }

   /**
    * Adds an activity. An activity with the same name replaces the
    * previous one.
    *
    * @param activity activity to add.
    * @see Activity#getName()
    * @see EmailTemplateTree#getActivity(String)
    */
   public void addActivity(Activity activity) {
      // The name is the map key. A second Activity with an equal name replaces the first, and a
      // null name is accepted as a key.
      String name = activity.getName();
      getActivities().put(name, activity);
   }

   /**
    * Retrieves <code>Activity</code> identified by <code>activityName</code>.
    *
    * @param activityName name of the activity.
    * @return <code>Activity</code> identified by <code>activityName</code> or
    *         <code>null</code> if not found.
    */
   protected Activity getActivity(String activityName) {
      Map activities = getActivities();
System.out.println("activities   :"+activities);
System.out.println("Activity   :"+activityName);
      // Lookup is exact on the stored key. The public getters replace spaces with underscores
      // before calling this, so stored names must use underscores.
      return (Activity)activities.get(activityName);
   }

   /**
    * Retrieves default <code>EmailTemplate</code>.
    *
    * @param directory prefix of the file path.
    * @param fileInfo <code>DefaultTemplateFile</code> representing the
    *                 default.
    * @return effective <code>EmailTemplate</code> or a <code>Default</code>
    *         instance if not found.
    * @see EmailTemplate.Default
    */
   protected EmailTemplate getDefaultEMT(String directory,
         DefaultTemplateFile fileInfo) {

      // The directory is joined to the file name with no separator, so it must already end with
      // one: "/emt/" + "default_transfer.emt" gives "/emt/default_transfer.emt".
      EmailTemplate emt = null;
      try {
         // Only an IOException switches to EmailTemplate.Default. Any other exception from loading
         // propagates.
         emt = getEMTFromPath(directory+fileInfo.getName());
      } catch (IOException e) {
         // Ignore...
         emt = new EmailTemplate.Default();
      }
      return emt;
   }

   /**
    * Retrieves an <i>EMT</i> from <code>path</code> containing an URI.
    * <p>
    * This enables simpler testing.
    *
    * @param path <code>EmailTemplate</code> file retrievable with this URI.
    * @exception IOException any I/O error.
    * @see EmailTemplate#getInstanceFromEMT(String)
    */
   protected EmailTemplate getEMTFromPath(String path) throws IOException {
      // This is the single point where templates are loaded. Subclasses can override it to supply
      // templates from somewhere other than a path.
      return EmailTemplate.getInstanceFromEMT(path);
   }

   /**
    * Retrieves <i>EMT</i> related to Activity <code>email</code>.
    *
    * @param directory prefix of the file path.
    * @param activity short name of the <code>Activity</code>.
    * @return <code>EmailTemplate</code> for <code>email</code> of
    *         <code>activity</code>.
    * @see Activity#getEmailEMT()
    * @see EmailTemplateTree#DEFAULT_ACTIVITY_READY_FILE
    */
   public EmailTemplate getActivityEMT(String directory,
         String activity) {

      EmailTemplate emt = null;
      // Keys in a properties file cannot hold a plain space, so "Review Claim" is looked up as
      // "Review_Claim".
      String activityName = activity.replace(' ', '_');
      Activity act0 = getActivity(activityName);
      if (null != act0) {
         String emtURI = act0.getEmailEMT();
         String path = directory+emtURI;

System.out.println("Path : "+path);
         try {
            emt = getEMTFromPath(path);
         } catch (IOException e) {
            // A configured file that fails to load falls back to the default file here without
            // consulting SEND_DEFAULT_EMAIL.
            emt = getDefaultEMT(directory, DEFAULT_ACTIVITY_READY_FILE);
         }
      }

      // This is reached when no Activity is registered under the name, or when loading returned
      // null. In this case the default depends on the flag and may stay null.
      if (null == emt) {
         emt = getDefaultTemplate(directory, activityName, DEFAULT_ACTIVITY_READY_FILE);
      }
      return emt;
   }

   /**
    * Retrieves <i>EMT</i> related to Activity <code>transfer</code>.
    *
    * @param directory prefix of the file path.
    * @param activity short name of the <code>Activity</code>.
    * @return <code>EmailTemplate</code> for <code>transfer</code> of
    *         <code>activity</code>.
    * @see Activity#getTransferEMT()
    * @see EmailTemplateTree#DEFAULT_TRANSFER_FILE
    */
   public EmailTemplate getTransferEMT(String directory,
         String activity) {

      EmailTemplate emt = null;
      String activityName = activity.replace(' ', '_');
      Activity act0 = getActivity(activityName);
      if (null != act0) {
         String emtURI = act0.getTransferEMT();
         String path = directory+emtURI;
         try {
            emt = getEMTFromPath(path);
         } catch (IOException e) {
            // As with the email template, a transfer file that fails to load goes straight to the
            // default transfer file.
            emt = getDefaultEMT(directory, DEFAULT_TRANSFER_FILE);
         }
      }

      // The result may be null when SEND_DEFAULT_EMAIL does not parse as true.
      if (null == emt) {
      	emt = getDefaultTemplate(directory, activityName, DEFAULT_TRANSFER_FILE);
      }
      return emt;
   }

   /**
    * Retrieves <i>EMT</i> related to Activity <code>notice1</code>.
    *
    * @param directory prefix of the file path.
    * @param activity short name of the <code>Activity</code>.
    * @return <code>EmailTemplate</code> for <code>notice1</code> of
    *         <code>activity</code>.
    * @see Activity#getNotice1EMT()
    * @see EmailTemplateTree#DEFAULT_FIRST_NOTICE_FILE
    */
   public EmailTemplate getFirstNoticeEMT(String directory, String activity) {

      EmailTemplate emt = null;
      String activityName = activity.replace(' ', '_');
      Activity act0 = getActivity(activityName);
      if (null != act0) {
         String emtURI = act0.getNotice1EMT();
         String path = directory+emtURI;
         try {
            emt = getEMTFromPath(path);
         } catch (IOException e) {
            // A failed first-notice file falls back to the default first-notice file, regardless
            // of the flag.
            emt = getDefaultEMT(directory, DEFAULT_FIRST_NOTICE_FILE);
         }
      }

      if (null == emt) {
      	emt = getDefaultTemplate(directory, activityName, DEFAULT_FIRST_NOTICE_FILE);
      }

      return emt;
   }

   /**
    * Retrieves <i>EMT</i> related to Activity <code>notice2</code>.
    *
    * @param directory prefix of the file path.
    * @param activity short name of the <code>Activity</code>.
    * @return <code>EmailTemplate</code> for <code>notice2</code> of
    *         <code>activity</code>.
    * @see Activity#getNotice2EMT()
    * @see EmailTemplateTree#DEFAULT_SECOND_NOTICE_FILE
    */
   public EmailTemplate getSecondNoticeEMT(String directory, String activity) {

      EmailTemplate emt = null;
      String activityName = activity.replace(' ', '_');
      Activity act0 = getActivity(activityName);
      if (null != act0) {
         String emtURI = act0.getNotice2EMT();
         String path = directory+emtURI;
         try {
            emt = getEMTFromPath(path);
         } catch (IOException e) {
            // A failed second-notice file falls back to the default second-notice file, regardless
            // of the flag.
            emt = getDefaultEMT(directory, DEFAULT_SECOND_NOTICE_FILE);
         }
      }

      if (null == emt) {
      	emt = getDefaultTemplate(directory, activityName, DEFAULT_SECOND_NOTICE_FILE);
      }

      return emt;
   }

   /**
    * This returns null unless SEND_DEFAULT_EMAIL is set. When it is, the template for fileInfo
    * comes from getDefaultEMT.
    */
   private EmailTemplate getDefaultTemplate(String directory, String activityName, DefaultTemplateFile fileInfo) {

      EmailTemplate emt = null;

      logger.log(activityName+" template not found. Checking SEND_DEFAULT_EMAIL flag ...");

      // Check the SEND_DEFAULT_EMAIL flag
      String sendEmail = IDBConstant.SEND_DEFAULT_EMAIL;
      // new Boolean(String) is true only for "true" in any letter case. "yes", "1" or "on" all
      // count as false.
      if (null != sendEmail && new Boolean(sendEmail).booleanValue()) {

         logger.log("Getting the default template...");

         emt = getDefaultEMT(directory, fileInfo);
         if (null == emt) {
            logger.log("Cannot send default E-mail.Default template not found.");
         }

      } else {
         logger.log("Cannot send default E-mail. Set SEND_DEFAULT_MAIL to true.");
      }
      return emt;
   }

   /**
    * Returns <code>String</code> representation of this.
    *
    * @return a <code>String</code> representation of this.
    */
   public String toString() {

      StringBuffer str = new StringBuffer();
      str.append("EmailTemplateTree[\n")
         .append("   name=").append(getName()).append("\n");

      // HashMap iteration order is unspecified, so activities print in no fixed order.
      Iterator it = getActivities().values().iterator();
      while (it.hasNext()) {
         Activity act = (Activity)it.next();
         str.append(act).append("\n");
      }
      str.append("   ]");
      return str.toString();
   }

   /**
    * Builds a new <code>EmailTemplateTree</code> from <code>input</code>.
    *
    * @param input <i>properties</i> file.
    * @param name name of the tree to create.
    * @return new instance of a <code>EmailTemplateTree</code> with
    *          <code>name</code>.
    * @exception Exception any I/O error.
    */
   public static EmailTemplateTree getInstanceFromProperties(InputStream
         input, String name) throws Exception {

      // The caller owns input and must close it. The parser reads the stream but never closes it.
      return EmailTemplateTreePropertiesParser.getInstance().getNewTree(input,
            name);
   }

   /**
    * Builds a new <code>EmailTemplateTree</code> from the file.
    *
    * @param file <i>properties</i> file containing the source to parse.
    * @param name name of the tree to create.
    * @return new instance of a <code>EmailTemplateTree</code> with
    *          <code>name</code>.
    * @exception Exception any I/O error.
    */
   public static EmailTemplateTree getInstanceFromProperties(File file,
         String name) throws Exception {

      InputStream istream = null;
System.out.println("Getting tree from : "+file+ " for : "+name);
      try {
         // The finally block closes the stream even when parsing throws. Properties.load has read
         // the whole stream before the tree is returned.
         istream = new BufferedInputStream(new FileInputStream(file));
         return getInstanceFromProperties(istream, name);
      } finally {
         if (null != istream) {
            istream.close();
         }
      }
   }

   /**
    * Builds a new <code>EmailTemplateTree</code> from the file.
    *
    * @param filepath path of the file containing the source.
    * @param name name of the tree to create.
    * @return new instance of a <code>EmailTemplateTree</code> with
    *          <code>name</code>.
    * @exception Exception any I/O error.
    */
   public static EmailTemplateTree getInstanceFromProperties(String filepath,
         String name) throws Exception {

      // A relative filepath is resolved against the JVM working directory, as java.io.File does.
      return getInstanceFromProperties(new File(filepath), name);
   }

   /**
    * Utility used to parse a <i>properties</i> file for tree emails.
    */
   protected static class EmailTemplateTreePropertiesParser {

      /**
       * Singleton of <code>EmailTemplateTreePropertiesParser</code>.
       */
      private final static EmailTemplateTreePropertiesParser INSTANCE
         = new EmailTemplateTreePropertiesParser();

      /**
       * Constructs the <code>EmailTemplateTreePropertiesParser</code>
       * singleton.
       */
      private EmailTemplateTreePropertiesParser() {
         // Pass
      }

      /**
       * Builds a <code>Properties</code> from <i>properties</i> file
       * <code>in</code>.
       *
       * @param in <i>properties</i> file.
       * @exception IOException any I/O error.
       */
      protected Properties getProperties(InputStream in) throws IOException {
         // Properties.load(InputStream) decodes as ISO 8859-1. If a key appears twice, the later
         // line overwrites the earlier one.
         Properties props = new Properties();
         props.load(in);
         return props;
      }

      /**
       * Extracts activity name from <code>key</code>.
       *
       * @param key property key in format <code>"activity.category"</code>.
       * @return name of the activity.
       */
      protected String extractActivity(String key) {

         String activity;
         // The key splits at the first dot: "Review_Claim.notice1" gives "Review_Claim", and
         // "a.b.c" gives "a". A key with no dot is used whole.
         int idx0 = key.indexOf('.');
         if (-1 != idx0) {
            // Found
            activity = key.substring(0, idx0);

         } else {
            // Not found
            activity = key;

         }
         return activity;
      }

      /**
       * Extracts category name from <code>key</code>.
       *
       * @param key property key in format <code>"activity.category"</code>.
       * @return name of the category.
       */
      protected String extractCategory(String key) {

         String category;
         int idx0 = key.indexOf('.');
         // "a.b.c" gives "b.c". Both "x" and "x." give "", which addToTree treats as no category.
         if (-1 != idx0) {
            // Found
            category = key.substring(idx0+1);

         } else {
            // Not found
            category = "";

         }
         return category;
      }

      /**
       * Adds <code>activity,value</code> for <code>category</code> to
       * <code>tree</code> if necessary.
       *
       * @param activity name of the activity.
       * @param category name of the category.
       * @param value generated by <code>activity.category</code> property key.
       * @param tree <code>EmailTemplateTree</code> to feed.
       */
      protected void addToTree(String activity, String category, String value,
            EmailTemplateTree tree) {

         // The Activity is registered before the category is checked. A key with no category still
         // creates an Activity whose templates all stay null.
         Activity act = tree.getActivity(activity);
         if (null == act) {
            act = new Activity(activity);
            tree.addActivity(act);
         }
         // An empty category only registers the activity. An unknown non-empty category throws
         // IllegalArgumentException and aborts the whole parse.
         if (false == "".equals(category)) {
            act.set(category, value);
         }
      }

      /**
       * Adds activities for <code>props</code> to <code>tree</code>.
       *
       * @param props <code>Properties</code> root source.
       * @param tree <code>EmailTemplateTree</code> to feed.
       */
      protected void fillActivities(Properties props, EmailTemplateTree tree) {

         // Property order is unspecified. That does not matter, because each distinct key sets one
         // field of one Activity.
         Set keys = props.keySet();
System.out.println("Keys :"+keys);
         Iterator it = keys.iterator();
         while (it.hasNext()) {
            // Properties.load stores only String keys, so this cast holds for trees parsed from a
            // stream.
            String key = (String)it.next();
            String act = extractActivity(key);
            String cat = extractCategory(key);
            String value = props.getProperty(key);
            addToTree(act, cat, value, tree);
         }
      }

      /**
       * Parses the <i>properties</i> file <code>in</code>.
       *
       * @param in <i>properties</i> file to parse.
       * @param name name of the tree to return.
       * @return a new <code>EmailTemplateTree</code> with <code>name</code>.
       * @exception Exception any I/O error.
       */
      public EmailTemplateTree getNewTree(InputStream in, String name)
            throws Exception {

         // Every call builds a fresh tree, so trees from separate parses share no Activity
         // objects.
         EmailTemplateTree tree = new EmailTemplateTree();
System.out.println("Name : "+name);
         tree.setName(name);
         fillActivities(getProperties(in), tree);
         return tree;
      }

      /**
       * Returns the singleton of <code>EmailTemplateTreePropertiesParser</code>.
       *
       * @return effective <code>INSTANCE</code>.
       */
      public static EmailTemplateTreePropertiesParser getInstance() {
         return INSTANCE;
      }
   }
}
