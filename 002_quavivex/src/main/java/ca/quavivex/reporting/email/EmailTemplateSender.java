/*
 * Singleton that owns one JavaMail session, configured at construction with the SMTP host from
 * IDBConstant and relaxed address parsing. For each EmailTemplate it builds a MimeMessage, copies
 * in the sender, the TO, CC and BCC addresses, the subject and the body assembled from the
 * template, and then delivers it with Transport.send. Any address that InternetAddress rejects,
 * and any delivery failure, reaches the caller as an exception.
 */
package ca.quavivex.reporting.email;

import ca.quavivex.reporting.IDBConstant;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class EmailTemplateSender
{

  /**
   * Created eagerly, so the session is set up when the class is first used, and the host value is
   * read at that moment.
   */
  private static final EmailTemplateSender INSTANCE = new EmailTemplateSender();

  /* a single mail session shared by all messages */
  private Session session = null;


  protected EmailTemplateSender ()
  {
    setUpSession();
  }



  protected void setSession ( Session session )
  {
    this.session = session;
  }


  protected Session getSession ()
  {
    return this.session;
  }


  protected void setUpSession ()
  {
    /* create JavaMail set of properties with SMTP host name */
    String smtp_host = IDBConstant.SMTP_SERVER;
    // This is the JVM's own system property set, so both entries written below become visible to
    // the whole process.
    Properties properties = System.getProperties();
    properties.put( "mail.smtp.host", smtp_host );

    /* turn off strict address checking */
    properties.put( "mail.mime.address.strict", "false" );

    /* create the JavaMail session */
    setSession( Session.getDefaultInstance( properties, null ) );
  }



  protected void fillSender ( EmailTemplate template, Message message ) throws Exception
  {
    String sender = template.getSender();
    message.setFrom( new InternetAddress( sender ) );
  }


  /**
   * @parameter all - a List containing the recipients
   * @parameter type - one of RecipientType.TO, RecipientType.CC, RecipientType.BCC
   */
  protected void fillRecipient ( Message message, List all, Message.RecipientType type ) throws Exception
  {
    // Each address is parsed and added separately; an empty list adds nothing, and a bad entry
    // throws before the entries after it are added.
    for( Iterator i = all.iterator(); i.hasNext(); )
    {
      String recipient = (String) i.next();
      message.addRecipient( type, new InternetAddress( recipient ) );
    }
  }



  protected void fillTORecipients ( EmailTemplate template, Message message ) throws Exception
  {
    List recipients = template.getTORecipientList();
    fillRecipient( message, recipients, Message.RecipientType.TO );
  }


  protected void fillCCRecipients ( EmailTemplate template, Message message ) throws Exception
  {
    List recipients = template.getCCRecipientList();
    fillRecipient( message, recipients, Message.RecipientType.CC );
  }



  protected void fillBCCRecipients ( EmailTemplate template, Message message ) throws Exception
  {
    List recipients = template.getBCCRecipientList();
    fillRecipient( message, recipients, Message.RecipientType.BCC );
  }



  protected void fillSubject ( EmailTemplate template, Message message ) throws Exception
  {
    String subject = template.getSubject();
    message.setSubject( subject );
  }



  protected void fillBody ( EmailTemplate template, Message message ) throws Exception
  {
    String content = template.getMessageBody();
    message.setText( content );
  }



  protected void fill ( EmailTemplate template, Message message ) throws Exception
  {
    /* push the email sender into the message */
    fillSender( template, message );
    // Every step can throw, and because fill runs before Transport.send, a failure at any step
    // means no message goes out.
    fillTORecipients( template, message );
    fillCCRecipients( template, message );
    fillBCCRecipients( template, message );
    fillSubject( template, message );
    fillBody( template, message );
  }



  public void send( EmailTemplate template ) throws Exception
  {
    /* Construct the message and send it */
    MimeMessage message = new MimeMessage( this.session  );  // Use the session created in setUpSession
    fill( template, message );
    // The static Transport.send uses the session attached to the message, which is the shared one.
    Transport.send( message );
  }




  /*
   * Facade methods
   */
  public static EmailTemplateSender getInstance ()
  {
    return INSTANCE;
  }


}
