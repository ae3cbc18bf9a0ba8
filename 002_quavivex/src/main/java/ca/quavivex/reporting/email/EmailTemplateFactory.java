package ca.quavivex.reporting.email;

import ca.quavivex.epm.log.Logger;
import ca.quavivex.reporting.IDBConstant;

/**
 * This is the factory for EmailTemplate
 * All subclasses of EmailTemplate should have a corrsponding subclass factory
 * of this class
 */
public class EmailTemplateFactory
{

  private static final EmailTemplateFactory INSTANCE = new EmailTemplateFactory();


  protected EmailTemplateFactory()
  {
    /* empty */
  }




  /**
   * Return the path to the email templates repository, always ending with "/".
   */
  protected String getEmailTemplateRepository()
  {
    // Example: "templates" becomes "templates/". The constant is re-read on every call.
    String repository = IDBConstant.EMT_REPOSITORY;
    if( ! repository.endsWith( "/" ) )
    {
      StringBuffer buf = new StringBuffer();
      repository = buf.append( repository ).append( "/" ).toString();
    }
    return repository;
  }



  /**
   * Return the filename of the properties file for a specific sender.
   */
  protected String findPropertiesFile( String path_to_repository, String email_template_sender )
  {
    StringBuffer name = new StringBuffer();
    // Example: "templates/" and "hr" give "templates/hr.properties". The sender name is used
    // verbatim, with no escaping.
    name.append( path_to_repository ).append( email_template_sender ).append( ".properties" );
    return name.toString();
  }



  /**
   * @return An EmailTemplateTree object based on predefined filename, or an empty
   *         tree named after the sender if the file could not be loaded
   */
  protected EmailTemplateTree getEmailTemplateTree( String email_template_sender ) throws Exception
  {
    /* get the properties file for this sender */
    String path_to_repository = getEmailTemplateRepository();
    String properties_file = findPropertiesFile( path_to_repository, email_template_sender );

    EmailTemplateTree emett = null;
    // Any failure while loading, not only a missing file, is logged and replaced by an empty tree
    // named after the sender. Callers therefore always get a tree, and the template lookup on it
    // decides the result.
    try
    {
      emett = EmailTemplateTree.getInstanceFromProperties( properties_file, email_template_sender );
    }
    catch( Exception ex )
    {
      StringBuffer error = new StringBuffer();
      error.append( "No configuration file found for template " ).append( email_template_sender );
      error.append( " (" ).append( properties_file ).append( ")" );
      Logger.getInstance( "AuditListener" ).log( error.toString() );
      emett = new EmailTemplateTree();
      emett.setName( email_template_sender );
    }

    return emett;
  }



  /**
   * @param email_template_sender The name of the template configuration to use.
   * @return An EmailTemplate object which represents the content information of an
   *        email message for an activity level notification (about activity status).
   */
  public EmailTemplate getActivityEmailTemplate( String email_template_sender, String activity_name ) throws Exception
  {
    // Each request reloads the tree from its file; nothing is cached between calls.
    EmailTemplateTree emett = getEmailTemplateTree( email_template_sender );
    String path_to_repository = getEmailTemplateRepository();

    // Only the activity lookup echoes the repository path to standard output.
    System.out.println( "Reading from  :" + path_to_repository );
    EmailTemplate result = emett.getActivityEMT( path_to_repository, activity_name );

    return result;
  }



  public EmailTemplate getTransferEmailTemplate( String email_template_sender, String activity_name ) throws Exception
  {
    EmailTemplateTree emett = getEmailTemplateTree( email_template_sender );
    String path_to_repository = getEmailTemplateRepository();

    EmailTemplate result = emett.getTransferEMT( path_to_repository, activity_name );

    return result;
  }



  public EmailTemplate getFirstNoticeEmailTemplate( String email_template_sender, String activity_name ) throws Exception
  {
    EmailTemplateTree emett = getEmailTemplateTree( email_template_sender );
    String path_to_repository = getEmailTemplateRepository();

    EmailTemplate result = emett.getFirstNoticeEMT( path_to_repository, activity_name );

    return result;
  }



  public EmailTemplate getSecondNoticeEmailTemplate( String email_template_sender, String activity_name ) throws Exception
  {
    EmailTemplateTree emett = getEmailTemplateTree( email_template_sender );
    String path_to_repository = getEmailTemplateRepository();

    EmailTemplate result = emett.getSecondNoticeEMT( path_to_repository, activity_name );

    return result;
  }



  public static EmailTemplateFactory getInstance()
  {
    return INSTANCE;
  }



}
