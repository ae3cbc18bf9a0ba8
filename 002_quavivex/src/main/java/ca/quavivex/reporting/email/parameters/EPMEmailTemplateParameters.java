package ca.quavivex.reporting.email.parameters;

import ca.quavivex.epm.log.Logger;
import ca.quavivex.reporting.IDBConstant;
import ca.quavivex.reporting.email.EmailTemplateParameters;

import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.ActivityInstanceNotification;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.ItemPackage.ItemType;
import com.ibm.workflow.api.Person;
import com.ibm.workflow.api.WorkItem;

import java.net.URL;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Set;

/**
 * Extension of <code>EmailTemplateParameters</code> to meet E-PM needs.
 *
 * @see EmailTemplateParameters
 */
public abstract class EPMEmailTemplateParameters extends EmailTemplateParameters {

   /**
    * <code>ExecutionService</code> used to generate content. 
    */
   private ExecutionService service;

   /**
    * Builds a <code>EPMEmailTemplateParameters</code> subclass with
    * <code>service</code>.
    *
    * @param service <code>ExecutionService</code> to use for the WS.
    */
   protected EPMEmailTemplateParameters(ExecutionService service) {
      setService(service);
   }

   /**
    * Defines <code>service</code> value.
    *
    * @param service effective <code>ExecutionService</code> to use.
    */
   protected void setService(ExecutionService service) {
      this.service = service;
   }

   /**
    * Retrieves the current service.
    *
    * @return effective value of <code>service</code>.
    */
   protected ExecutionService getService() {
      return this.service;
   }

   /**
    * Processes the <code>input</code> to create a valid
    * <code>EmailTemplateParameters</code>.
    *
    * @param input <code>ResultSet</code> value of <code>ASSOCIATED_OBJECT</code>.
    * @exception Exception any I/O or server error.
    */
   protected abstract void coreGatherParameters(Object input)
      throws Exception;

   /**
    * {@inheritDoc}
    *
    * @see #coreGatherParameters(Object)
    */
   public void gatherParameters(Object input) throws Exception {
      // This delegates directly to the subclass, with no step before or after it.
      coreGatherParameters(input);
   }

   /**
    * Returns the OID associated with <code>rs</code>.
    * 
    * @param rs result set need to get oid 
    * @return the value of the <code>ASSOCIATED_OBJECT</code> column
    * @throws Exception
    */
   protected String getOid(ResultSet rs) throws Exception {
      return rs.getString("ASSOCIATED_OBJECT");
   }  

   /**
    * Returns the <code>WorkItem</code> associated with <code>rs</code>.
    * <p>
    * This is equivalent to
    * <pre>
    * <code>
    * WorkItem work = null;
    * String oid = rs.getString("ASSOCIATED_OBJECT");
    * work = service().persistentWorkItem(oid);
    * </code>
    * </pre>
    *
    * @param rs <code>ResultSet</code> to parse.
    * @return the effective associated <code>WorkItem</code>.
    * @exception Exception any I/O or server error.
    */
   protected WorkItem getWorkItem(ResultSet rs) throws Exception {

   	// ASSOCIATED_OBJECT is read as a work item OID here, but as an activity instance OID in
   	// getActivity. The row must hold whichever one the calling subclass asks for.
   	return getService().persistentWorkItem(getOid(rs));

   }

   /**
    * Returns the activity associated with <code>rs</code>.
    *
    * @param rs <code>ResultSet</code> to parse.
    * @return the activity.
    * @exception Exception any I/O or server error.
    */
   protected ActivityInstance getActivity(ResultSet rs) throws Exception {

      return getService().persistentActivityInstance(getOid(rs));
   }

   /**
    * Returns the <i>Process Template Name</i> associated with <code>rs</code>.
    *
    * @param rs result set need to get process template name
    * @return the value of the <code>PROC_TEMPL_NAME</code> column.
    * @throws Exception
    */
   protected String getTemplateName(ResultSet rs) throws Exception {
      return rs.getString("PROC_TEMPL_NAME");
   }

   /**
    * Returns the <i>Top Level Process Name</i> associated with <code>rs</code>.
    *
    * @param rs result set need to get process name
    * @return value of the <code>TOP_LVL_PROC_NAME</code> column.
    * @throws Exception
    */
   protected String getProcessName(ResultSet rs) throws Exception {
      return rs.getString("TOP_LVL_PROC_NAME");
   }

   /**
    * Reads <code>names</code> and returns a formatted <code>String</code>
    * like <code>Name1, Name2</code>.
    *
    * @param names <code>String[]</code> of person names to process.
    * @return a <code>String</code> representation of <code>names</code>.
    */
   protected String buildGreeting(String[] names) {
   	// {"A","B","C"} gives "A, B, C", and an empty array gives "". A null array throws
   	// NullPointerException, and a null element is appended as "null".
   	StringBuffer sb = new StringBuffer();
   	int n = names.length;
   	for (int i=0; i<n; i++) {
   		sb.append(names[i]);
   		if (i < n-1) {
   			sb.append(", ");
   		}
   	}
   	return sb.toString();
   }

   /**
    * Retrieves the effective person to send an E-PM message. This follows
    * recursive pattern and uses <code>visited</code> to detect where to stop.
    * <p>
    * In more details, <code>visited</code> check if an element was fetched
    * more than once and stop processing.<br>
    * Then if <code>person</code> is <code>isAbsent()</code>, then fetch its
    * <i>substitute</i> Person.
    *
    * @param person <code>Person</code> to check for substitution.
    * @param visited <code>Set</code> of retrieved <code>Person</code>. Set
    *                should be cleared if this returns <code>null</code>.
    * @return a non <code>isAbsent()</code> <code>Person</code>, i.e. the
    *         effective substitute for <code>person</code> or
    *         <code>null</code> if a loop was detected or
    *         <code>persistentPerson(String oid)</code> returned
    *         <code>null</code>; it is recommended to clear the
    *         <code>visited</code> set after processing the root call (of this
    *         method).
    * @exception Exception any I/O or server error.
    */
   protected Person findSubstitute0(Person person, Set visited)
         throws Exception {

      // End of tree.
      if (false == person.isAbsent()) {
         // A person who is not absent is returned as is, even on the first call, so no substitute
         // lookup happens.
         return person;
      }
      // Loop detected.
      if (visited.contains(person)) {
         // For A absent → B absent → A, both are added to visited and the second visit to A
         // returns null. Membership relies on Person's equals and hashCode.
         return null;
      }
      // Make sure we don't visit this guy again.
      visited.add(person);
      // Fetch next person.
      String oid = person.substitute();
      // If the substitute OID does not resolve to a Person, the chain ends with null rather than
      // with the last absent person.
      Person next = getService().persistentPerson(oid);
      if (null == next) {
         return null;    

      } else {
         // Each step in the substitute chain adds one stack frame.
         return findSubstitute0(next, visited);
      }
   }

   /**
    * Wrapper of <code>findSubstitute0(Person, Set)</code> with a new
    * initialized <code>Set</code>.
    *
    * @param person root <code>Person</code> to check for
    *               substitution.
    * @return a substitute for <code>person</code> or <code>person</code>
    *         after calling <code>findSubstitute0(Person, Set)</code>.
    * @exception Exception any I/O or server error.
    */
   protected Person findSubstitute(Person person) throws Exception {

      Set visited = new HashSet();
      Person rootSubstitute = findSubstitute0(person, visited);
      // On a loop or a broken chain, the original person is used even though isAbsent() is true.
      if (null == rootSubstitute) {
         // Loop detected or no substitute found... Take original one...
         rootSubstitute = person;
      }
      visited.clear();
      return rootSubstitute;
   }

   /**
    * Returns the <i>SecondPhone</i> of
    * <code>service.persistentPerson(userID)</code> in RFC821 format, i.e. it
    * returns the <code>String</code>
    * <code>first middle last &lt;Email@server.com&gt;</code>.
    * <p>
    * First, it fetches the service if <code>userID</code> and process
    * substitute-user if <code>isAbsent()</code>.
    *
    * @param userID user ID abbreviation.
    * @return the <code>String</code> representation of the person using
    *         <code>userID</code> in RFC821.
    * @exception Exception any I/O or server error.
    * @see #findSubstitute(Person)
    */
   protected String fromUserIdToRFC821EmailAddress(String userID)
         throws Exception {

	Logger logger = Logger.getInstance("AuditListener");
      Person rot = getService().persistentPerson(userID);
      // Replace by RootSubstitute
      Person person = findSubstitute(rot);
      String firstName = person.firstName();
      String middleName = person.middleName();
      String lastName = person.lastName();
      // The address is read from secondPhone. Any non-null value counts as an address.
      String url = person.secondPhone();
      // HOT: the E-Mail is currently persisted in SecondPhone...
      if (null == url) {
	// This branch replaces the person's own address with the admin's. With ADMIN_NAME "Admin" it
	// gives "Admin  <admin@host>", with two spaces, because trim only strips the ends.
	String email = IDBConstant.ADMIN_EMAIL;
	String senderTxt = "";
	senderTxt = senderTxt + IDBConstant.ADMIN_NAME+" "+" <"+email+">";
	logger.log("No email address mentioned in the template. Sending the mail from "+senderTxt);	
	return senderTxt.trim();
      } else {
         String fn = (null != firstName) ? firstName : "";
         String mn = (null != middleName) ? middleName : "";
         String ln = (null != lastName) ? lastName : "";
         // First "F", no middle name and last "L" give "F  L <x@host>". The missing middle name
         // leaves a double space inside, which trim does not remove.
         String str = fn+" "+mn+" "+ln+" <"+url+">";
         return str.trim();
      }
   }

   /**
    * Fills the <code>sender</code> value of <code>Mail</code> for
    * <code>act</code>.
    *
    * @param act <code>ActivityInstance</code> associated with current
    *            <code>rs</code>.
    * @exception Exception any I/O or server error.
    * @see Mail#setSender(String)
    * @see #fromUserIdToRFC821EmailAddress(String)
    */
   protected void fillSender(ActivityInstance act) throws Exception {
      String processAdmin = act.processAdmin();
      // Without a process admin, the sender is the bare ADMIN_EMAIL, with no display name.
      String sender = (null != processAdmin) ? fromUserIdToRFC821EmailAddress(processAdmin) : IDBConstant.ADMIN_EMAIL;
      int idx = sender.indexOf("@");
      // setSender is called only when the text holds "@". Otherwise the sender keeps whatever
      // value it had before this call.
      if ((null != sender) && (sender.indexOf("@") != -1)) {
         // Got something
System.out.println("Sending the mail to: "+sender);
         setSender(sender);
      } else {
         // Nope... Still Using .env
System.out.println("Error wrong email id"); 
      }
   }

   /**
    * Returns the <i>server name</i> to use in <code>buildURL</code>.
    *
    * @return effective <code>String</code> for <i>server name</i>.
    */
   protected String getServer() {
      return IDBConstant.LCANAV_SERVER_NAME;
   }

   /**
    * Returns the <i>port</i> to use in <code>buildURL</code>.
    *
    * @return effective <code>int</code> for <i>port</i>.
    */
   protected int getPort() {
      return IDBConstant.LCANAV_SERVER_PORT;
   }

   /**
    * Returns the <i>context</i> to use in <code>buildURL</code>.
    *
    * @return effective <code>String</code> for <i>context</i>.
    */
   protected String getServletContext() {
      return IDBConstant.LCANAV_SERVLET_CONTEXT;
   }

   /**
    * Builds the <code>URL</code> for the LCANav IDCard of <i>WorkItem</i>
    * identified with <code>uuid</code>.
    * <p>
    * Fixed values are used for <i>protocol</i>.
    *
    * @param server server name.
    * @param port port number.
    * @param context URL context.
    * @param uuid uuid of the <i>WorkItem</i> to view (on the IDCard).
    * @return new instance of <code>URL</code> with concatenated <i>UUID</i>.
    * @exception Exception any I/O or server error.
    */
   protected URL buildURL(String server, int port, String context, String uuid)
         throws Exception {

      String protocol = "http";
      String id = "GAL-"+uuid;
      // The context and uuid are inserted as given, with no URL encoding.
      String file = "/"+context+"/LCA?Command=lcaIDCardOpen&UUID="+id;
      // A port of -1 makes java.net.URL use the protocol's default port.
      URL u = new URL(protocol,server,port,file);
      return u;
   }

   /**
    * Fills the <i>URL</i> for current (given <i>WorkItem</i>-based) parameters.
    * <p>
    * This utilizes <code>getServer()</code>, <code>getPort()</code>,
    * <code>getServletContext()</code> and <code>uuid</code> to
    * compute <code>URL</code>.
    *
    * @param uuid uuid of the <i>WorkItem</i> to open.
    * @exception Exception any I/O or server error.
    * @see #buildURL(String, int, String, String)
    */
   protected void fillURL(String uuid) throws Exception {

      URL u = buildURL(getServer(), getPort(),
            getServletContext(), uuid);
      setUrl(u);
   }

  /**
    * Utility that fills URL
    * @param work the work item which holds the uuid
    * @exception Exception any I/O or server error
    * @see #fillURL(String)
    */
   protected void fillURL(WorkItem work) throws Exception {
      // For a work item, the link carries the work item's own OID.
      fillURL(work.persistentOid());
   }


   /**
    * Returns the query matching all notifications.
    *
    * @return default query for <code>queryActivityInstanceNotifications(String,String,String)</code>.
    */
   protected String getAllNotificationsQuery() {
      String attrQuery = "OWNER";
      String oper = "LIKE";
      String quote = "*";
      // This builds "OWNER LIKE *", which matches every notification. The narrowing to one
      // activity and kind happens in findNotification.
      String query = attrQuery+" "+oper+" "+quote;
      return query;
   }

   /**
    * Returns all notifications matching <code>getAllNotificationsQuery()</code>.
    *
    * @return <code>ActivityInstanceNotification[]</code> returned with
    *         <code>queryActivityInstanceNotifications(...)</code>.
    * @exception Exception any I/O or server error.
    * @see #getAllNotificationsQuery()
    */
   protected ActivityInstanceNotification[] getAllNotifications()
         throws Exception {

      String query = getAllNotificationsQuery();
      return getService().queryActivityInstanceNotifications(query,null,null);
   }

   /**
    * Checks validity of <code>notif</code> for <code>kind</code> of
    * notification and <code>act</code>.
    *
    * @param notif <code>ActivityInstanceNotification</code> found.
    * @param act <code>ActivityInstance</code> to check for.
    * @param kind an <code>ItemType.*_NOTIFICATION</code> value.
    * @return <code>true</code> if both kinds match and
    *         <code>act.persistentOid()</code> equals
    *         <code>notif.persistentOidOfActivityInstance()</code>.
    * @exception Exception any I/O or server error.
    * @see com.ibm.workflow.api.ItemPackage.ItemType
    * @see com.ibm.workflow.api.ItemPackage.ItemType#FIRST_ACTIVITY_INSTANCE_NOTIFICATION
    * @see com.ibm.workflow.api.ItemPackage.ItemType#SECOND_ACTIVITY_INSTANCE_NOTIFICATION
    */
   protected boolean isAcceptableNotification(final
         ActivityInstanceNotification notif, final ActivityInstance act,
         final ItemType kind) throws Exception {

      // The kinds are compared with ==, by identity, not with equals.
      boolean valid = (kind == notif.kind());
      String aiOid = act.persistentOid();
      String notifOid = notif.persistentOidOfActivityInstance();

      // A null notifOid makes this false. A null aiOid throws NullPointerException.
      return (valid && aiOid.equals(notifOid));
   }

   /**
    * Retrieves <code>ActivityInstanceNotification</code> for <code>kind</code>
    * from <code>act</code>.
    *
    * @param act <code>ActivityInstance</code> to check for.
    * @param kind an <code>ItemType.*_NOTIFICATION</code> value.
    * @return the <code>ActivityInstanceNotification</code> or <code>null</code>
    *         if not found.
    * @exception Exception any I/O or server error.
    * @see #isAcceptableNotification(ActivityInstanceNotification, ActivityInstance, ItemType)
    * @see #getAllNotifications()
    */
   protected ActivityInstanceNotification findNotification(
      final ActivityInstance act, final ItemType kind
   ) throws Exception {

      ActivityInstanceNotification notif = null;
 
      ActivityInstanceNotification[] notifs = getAllNotifications();
      int n = notifs.length;
      // The first acceptable notification wins, and the loop stops there. Every call fetches the
      // full notification list again.
      for (int i=0; (null == notif) && (i<n); i++) {

         notif = notifs[i];
         if (false == isAcceptableNotification(notif, act, kind)) {
            // Not on current activity, then try again
            notif = null;
         }
      }

      return notif;
   }

   /**
    * Fills the <i>URL</i> for current (given <i>ActivityInstance</i>-based)
    * parameters.
    *
    * @param act <code>ActivityInstance</code> associated with current
    *            <code>rs</code>.
    * @param kind an <code>ItemType.*_NOTIFICATION</code> value to use for
    *             lookup.
    * @exception Exception any I/O or server error.
    * @see #findNotification(ActivityInstance, ItemType)
    * @see #fillURL(String)
    */
   protected void fillURLForNotification(final ActivityInstance act,
         final ItemType kind) throws Exception {

      ActivityInstanceNotification notif = findNotification(act, kind);
      // With no matching notification, the URL is left unset rather than failing.
      if (null == notif) {
         return;
      }
      // The link carries the notification's OID, not the activity instance's OID.
      String uuid = notif.persistentOid();
      fillURL(uuid);
   }

   /**
    * Wrapper for <code>fillURLForNotification(ActivityInstance,ItemType)</code>
    * with <i>first</i> notification.
    *
    * @param act <code>ActivityInstance</code> associated with current
    *            <code>rs</code>.
    * @exception Exception any I/O or server error.
    * @see ItemPackage.ItemType#FIRST_ACTIVITY_INSTANCE_NOTIFICATION
    * @see #fillURLForNotification(ActivityInstance,ItemType)
    */
   protected void fillURLForFirstNotification(ActivityInstance act)
         throws Exception {

      fillURLForNotification(act, ItemType.FIRST_ACTIVITY_INSTANCE_NOTIFICATION);
   }

   /**
    * Wrapper for <code>fillURLForNotification(ActivityInstance,ItemType)</code>
    * with <i>second</i> notification.
    *
    * @param act <code>ActivityInstance</code> associated with current
    *            <code>rs</code>.
    * @exception Exception any I/O or server error.
    * @see ItemPackage.ItemType#SECOND_ACTIVITY_INSTANCE_NOTIFICATION
    * @see #fillURLForNotification(ActivityInstance,ItemType)
    */
   protected void fillURLForSecondNotification(ActivityInstance act)
         throws Exception {

      fillURLForNotification(act, ItemType.SECOND_ACTIVITY_INSTANCE_NOTIFICATION);
   }
}
