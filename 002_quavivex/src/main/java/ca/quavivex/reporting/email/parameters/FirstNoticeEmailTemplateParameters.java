package ca.quavivex.reporting.email.parameters;

import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.ExecutionService;

import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Date;

/**
 * <code>EmailTemplateParameters</code> for task first notification.
 *
 */
public class FirstNoticeEmailTemplateParameters extends EPMEmailTemplateParameters {

   /**
    * Builds <code>FirstNoticeEmailTemplateParameters</code> with
    * <code>service</code>.
    *
    * @param service <code>ExecutionService</code> to use for the WS.
    */
   public FirstNoticeEmailTemplateParameters(ExecutionService service) {
      super(service);
   }

   /**
    * Returns <i>subject</i> of the first notification to print in the
    * <code>Mail</code> .
    *
    * @return effective <i>subject</i>.
    * @param procName Process Name
    * @param actName Activity Name
    */
   protected String getFirstNoticeSubject(final String procName, final String actName) {
      return "[E-PM First Notification] - "+procName+"::"+actName;
   }

   /**
    * Builds a mail as follows.
    * <ul>
    *    <li>sender is the process administrator or .env, never the person.</li>
    *    <li>all E-Mail addresses are taken from <i>SecondPhone</i>.</li>
    *    <li>subject is <code>getFirstNoticeSubject(procName,actName)</code>.</li>
    *    <li>the <code>URL</code> is build with
    *        <code>buildURL(server,port,context,uuid)</code>.</li>
    * </ul>
    *
    * @param input <code>ResultSet</code> retrieved with specific <code>Statement</code>.
    * @exception Exception any I/O or server error.
    * @see #getFirstNoticeSubject(String, String)
    * @see EmailTemplateParameters#gatherParameters(Object)
    * @see EPMEmailTemplateParameters#getActivity(ResultSet)
    * @see EPMEmailTemplateParameters#findSubstitute(Person)
    * @see ca.quavivex.reporting.email.EmailTemplate
    */
   protected void coreGatherParameters(Object input) throws Exception {

      // Get the ResultSet
      ResultSet rs = (ResultSet)input;

      // Get the ActivityInstance..
      ActivityInstance act = getActivity(rs);
      // ... and descriptions.
      String procTemplate = getTemplateName(rs);
      String procName = getProcessName(rs);
      String actName = act.name();
      System.out.println("Process Template :"+procTemplate);
      System.out.println("Process Name :"+procName);
      System.out.println("Activity Name :"+actName);

      setTemplate(procTemplate);
      setProcessName(procName);
      setActivityName(actName);

      // Compute the subject.
      String subject = getFirstNoticeSubject(procName, actName);
      setSubject(subject);
      System.out.println("Subject :"+subject);

      // Compute the date due.
      Calendar cal = act.secondNotificationTime();
      // The due date of the first notice is the time of the second notification. A null time
      // leaves the due date null.
      Date dateDue = (null != cal) ? cal.getTime() : null;
      setDateDue(dateDue);
      System.out.println("Second Notification Time :"+dateDue);

      // Now compute all mails.
      // Get persistent owner(s) (aka recipient(s))
      String[] owners = act.staff();
      // Each staff entry becomes its own main recipient, after substitute resolution.
      for (int i=0; i< owners.length; i++) {
      	addMainRecipient(fromUserIdToRFC821EmailAddress(owners[i]));
      }
      // The greeting lists the same staff strings that were resolved as user IDs above, not the
      // resolved names.
      setMainRecipientName(buildGreeting(owners));


// First notification recipients (as cc:)
      String[] cc = act.firstNotifiedPersons();
      // Each first-notified person is added as a cc recipient, resolved the same way as the
      // owners.
      for (int i=0; i< cc.length; i++) {
           addSecondaryRecipients(fromUserIdToRFC821EmailAddress(cc[i]));
      }

      // Get the sender
      fillSender(act);

      // Get the URL.
      fillURLForFirstNotification(act);
   }
}
