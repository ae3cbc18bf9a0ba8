/*
 * Singleton that sends the four kinds of workflow notice. Each public method takes the template
 * name and activity name from the parameters and asks the factory for the matching template. When
 * none is found it logs the miss; otherwise it fills the template from the same parameters and
 * passes it to the sender. A missing template therefore ends in a log entry and no email, not an
 * exception, while factory and sender failures propagate to the caller.
 */
package ca.quavivex.reporting.email;

import ca.quavivex.epm.log.Logger;

public class EmailTemplateController
{

  private static final EmailTemplateController INSTANCE = new EmailTemplateController();



  protected EmailTemplateController()
  {
    /* empty */
  }



  /**
   * Protected hooks, so a subclass can supply a different factory or sender; by default they
   * return the shared singletons.
   */
  protected EmailTemplateFactory getEmailTemplateFactory()
  {
    return EmailTemplateFactory.getInstance();
  }



  protected EmailTemplateSender getEmailTemplateSender()
  {
    return EmailTemplateSender.getInstance();
  }



  protected void sendEmail( EmailTemplate et, EmailTemplateParameters params ) throws Exception
  {
    if( null != et )
    {
      // Filling must come before sending, because the sender reads addresses, subject and
      // placeholder values from the template.
      params.fillTemplate( et );
      getEmailTemplateSender().send( et );
    }
  }



  public void sendActivityEmail( EmailTemplateParameters params ) throws Exception
  {
    String template_name = params.getTemplate();
    String activity_name = params.getActivityName();

    EmailTemplate template = null;
    template = getEmailTemplateFactory().getActivityEmailTemplate( template_name, activity_name );
    // Logging happens before sendEmail, which quietly skips a null template, so the log line is
    // the only trace of the miss.
    logTemplateNotFound( template, params );

    sendEmail( template, params );
  }



  public void sendTransferEmail( EmailTemplateParameters params ) throws Exception
  {
    String template_name = params.getTemplate();
    String activity_name = params.getActivityName();

    EmailTemplate template = null;
    template = getEmailTemplateFactory().getTransferEmailTemplate( template_name, activity_name );
    logTemplateNotFound( template, params );

    sendEmail( template, params );
  }



  public void sendFirstNoticeEmail( EmailTemplateParameters params ) throws Exception
  {
    String template_name = params.getTemplate();
    String activity_name = params.getActivityName();

    EmailTemplate firstNoticeTemplate = null;
    firstNoticeTemplate = getEmailTemplateFactory().getFirstNoticeEmailTemplate( template_name, activity_name );
    logTemplateNotFound( firstNoticeTemplate, params );

    sendEmail( firstNoticeTemplate, params );
  }



  public void sendSecondNoticeEmail( EmailTemplateParameters params ) throws Exception
  {
    String template_name = params.getTemplate();
    String activity_name = params.getActivityName();

    EmailTemplate secondNoticeTemplate = null;
    secondNoticeTemplate = getEmailTemplateFactory().getSecondNoticeEmailTemplate( template_name, activity_name );
    logTemplateNotFound( secondNoticeTemplate, params );

    sendEmail( secondNoticeTemplate, params );
  }



  protected void logTemplateNotFound( EmailTemplate template, EmailTemplateParameters params )
  {
    if( null == template )
    {
      String parameters_subject = params.getSubject();

      StringBuffer error = new StringBuffer();
      // StringBuffer appends a null subject as the text "null".
      error.append( "No email template found for " ).append( parameters_subject );
      Logger.getInstance( "AuditListener" ).log( error.toString() );
    }
  }




  public static EmailTemplateController getInstance()
  {
    return INSTANCE;
  }


}
