package ca.quavivex.reporting.email.parameters;

import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.WorkItem;

import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Date;

/**
 * <code>EmailTemplateParameters</code> for <code>WorkItem</code>.
 */
public class ActivityReadyEmailTemplateParameters extends EPMEmailTemplateParameters {

   /**
    * Builds <code>ActivityReadyEmailTemplateParameters</code> with
    * <code>service</code>.
    *
    * @param service <code>ExecutionService</code> to use for the WS.
    */
   public ActivityReadyEmailTemplateParameters(ExecutionService service) {
      super(service);
   }

   /**
    * Returns <i>subject</i> of the activity ready mail.
    *
    * @param procName Process Name
    * @param actName Activity Name
    * @return effective <i>subject</i>.
    */
   protected String getActivityEmailSubject(String procName, String actName) {
      return "[E-PM Activity Ready] - "+procName+"::"+actName;
   }

   /**
    * Builds a mail as follows.
    * <ul>
    *    <li>sender is the process administrator or .env, never the person.</li>
    *    <li>all E-Mail addresses are taken from <i>SecondPhone</i>.</li>
    *    <li>subject is <code>getActivityEmailSubject(procName,actName)</code>.</li>
    *    <li>the <code>URL</code> is build with
    *        <code>buildURL(server,port,context,uuid)</code>.</li>
    * </ul>
    *
    * @param input <code>ResultSet</code> retrieved with specific <code>Statement</code>.
    * @exception Exception any I/O or server error.
    * @see #getActivityEmailSubject(String, String)
    * @see EmailTemplateParameters#gatherParameters(Object)
    * @see EPMEmailTemplateParameters#getWorkItem(ResultSet)
    * @see EPMEmailTemplateParameters#findSubstitute(Person)
    * @see ca.quavivex.reporting.email.EmailTemplate
    */
   protected void coreGatherParameters(Object input) throws Exception {

      // Get the ResultSet
      ResultSet rs = (ResultSet)input;

      // Get the WorkItem..
      WorkItem work = getWorkItem(rs);
      // The ActivityInstance supplies the activity name and the process admin used as the sender.
      ActivityInstance act = work.activityInstance();

      // Get the descriptions.
      String procTemplate = getTemplateName(rs);
      System.out.println("Process Template :"+procTemplate);
      String procName = getProcessName(rs);
      System.out.println("Process Name :"+procName);
      String actName = act.name();
      System.out.println("Activity Name :"+actName);

      setTemplate(procTemplate);
      setProcessName(procName);
      setActivityName(actName);

      // ... and the subject.
      String subject = getActivityEmailSubject(procName, actName);
      setSubject(subject);
      System.out.println("Subject Name :"+subject);

      // Compute the date due.
      Calendar cal = work.firstNotificationTime();
      // When the work item has no first notification time, the due date is left null.
      Date dateDue = (null != cal) ? cal.getTime() : null;
      setDateDue(dateDue);
      System.out.println("First Notification Time :"+dateDue);

      // Now compute all mails.
      // Get persistent owner(s)
      String owner = work.owner();
      System.out.println("Owner :"+owner);
      // The owner is resolved through absent-person substitution, so the single main recipient may
      // be a substitute rather than the owner.
      String email = fromUserIdToRFC821EmailAddress(owner);
      addMainRecipient(email);
      System.out.println("Owner email :"+email);
      String[] personsName = work.staff();
      // The greeting comes from the staff list, not the owner, so it can name people other than
      // the recipient. For example, staff {"A","B"} gives "A, B".
      String name = buildGreeting(personsName);
      setMainRecipientName(name);

      // Get the sender
      fillSender(act);

      // Get the URL.
      fillURL(work);
   }
}
