package ca.quavivex.reporting.email.parameters;

import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.ExecutionService;

import java.sql.ResultSet;

/**
 * <code>EmailTemplateParameters</code> for task second (i.e. last) notification.
 *
 */
public class SecondNoticeEmailTemplateParameters extends EPMEmailTemplateParameters {

   /**
    * Builds <code>SecondNoticeEmailTemplateParameters</code> with
    * <code>service</code>.
    *
    * @param service <code>ExecutionService</code> to use for the WS.
    */
   public SecondNoticeEmailTemplateParameters(ExecutionService service) {
      super(service);
   }

   /**
    * Returns <i>subject</i> of the second (i.e. last) notification to
    * print in the <code>Mail</code> .
    *
    * @param procName Process Name
    * @param actName Activity Name
    * @return effective <i>subject</i>.
    */
   protected String getSecondNoticeSubject(final String procName, final String actName) {
      return "[E-PM Second Notification] - "+procName+"::"+actName;
   }

   /**
    * Builds a mail as follows.
    * <ul>
    *    <li>sender is the process administrator or .env, never the person.</li>
    *    <li>all E-Mail addresses are taken from <i>SecondPhone</i>.</li>
    *    <li>subject is <code>getSecondNoticeSubject(procName,actName)</code>.</li>
    *    <li>the <code>URL</code> is build with
    *        <code>buildURL(server,port,context,uuid)</code>.</li>
    * </ul>
    *
    * @param input <code>ResultSet</code> retrieved with specific <code>Statement</code>.
    * @exception Exception any I/O or server error.
    * @see #getSecondNoticeSubject(String, String)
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
      // No due date is set for the second notice.
      setProcessName(procName);
      setActivityName(actName);
      // Compute the subject.
      String subject = getSecondNoticeSubject(procName, actName);
      setSubject(subject);
      System.out.println("Subject :"+subject);

      String[] owners = act.staff();
      for (int i=0; i< owners.length; i++) {
      	// Each staff entry becomes a main recipient, after substitute resolution.
      	addMainRecipient(fromUserIdToRFC821EmailAddress(owners[i]));
      }
      setMainRecipientName(buildGreeting(owners));


// first notification recipients (as cc:)
      String[] cc = act.firstNotifiedPersons();
      // First-notified persons are cc'd here as well. After this loop the process admin is cc'd
      // too, and is also resolved as the sender.
      for (int i=0; i< cc.length; i++) {
           addSecondaryRecipients(fromUserIdToRFC821EmailAddress(cc[i]));
      }
	// the admin as cc:
	addSecondaryRecipients(fromUserIdToRFC821EmailAddress(act.processAdmin()));

      // Get the sender
      fillSender(act);

      // Get the URL.
      fillURLForSecondNotification(act);
   }
}
