/*
 * Abstract holder of the values for one notice. A subclass fills its fields through
 * gatherParameters from some source object, and fillTemplate copies them into an EmailTemplate.
 * The template name and activity name also steer the controller's choice of template. Main
 * recipients go to the TO list and secondary ones to CC, and nothing here sets BCC. Null fields
 * are copied as they are, so an unset placeholder value erases its marker in the body.
 */
package ca.quavivex.reporting.email;

import java.net.URL;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * These optional parameters will be used to fill up the email template.
 *
 * The use of this object is if you want to override the values found in the tree.
 *
 *  NOTE : These values can not be used universally !!!
 *
 */
public abstract class EmailTemplateParameters
{

  private String sender = null;

  private String subject = null;

  private String main_recipient_name = null;

  private String previous_owner = null;

  private String process_name = null;

  private String activity_name = null;

  private Date date_due = null;

  private URL url = null;

  private String template = null;

  /**
   * No method here removes entries, and adding the same address twice keeps both copies.
   */
  private List main_recipients = new LinkedList();

  private List secondary_recipients = new LinkedList();


  protected EmailTemplateParameters ()
  {
    /* empty */
  }



  /**
   * Subclasses decide what the argument must be and which setters to call; the controller does not
   * call this, so values must already be set when the parameters reach a send method.
   */
  public abstract void gatherParameters( Object object ) throws Exception;


  public String getPreviousOwner ()
  {
    return previous_owner;
  }



  public String getTemplate ()
  {
    return template;
  }



  /**
   * Protected, yet the controller reads it directly; that works because both classes share a
   * package.
   */
  protected String getActivityName ()
  {
    return activity_name;
  }



  protected Date getDateDue ()
  {
    return date_due;
  }



  protected String getMainRecipientName ()
  {
    return main_recipient_name;
  }


  protected List getMainRecipients ()
  {
    return main_recipients;
  }



  protected String getProcessName ()
  {
    return process_name;
  }



  protected List getSecondaryRecipients ()
  {
    return secondary_recipients;
  }


  protected String getSender ()
  {
    return sender;
  }



  /**
   * Also read by the controller for its "no email template found" log line.
   */
  public String getSubject ()
  {
    return subject;
  }



  protected URL getUrl ()
  {
    return url;
  }



  public void setPreviousOwner ( String previous_owner )
  {
    this.previous_owner = previous_owner;
  }



  public void setTemplate ( String template )
  {
    this.template = template;
  }



  public void setActivityName ( String activity_name )
  {
    this.activity_name = activity_name;
  }



  public void setDateDue ( Date date_due )
  {
    this.date_due = date_due;
  }



  public void setMainRecipientName ( String main_recipient )
  {
    this.main_recipient_name = main_recipient;
  }



  public void addMainRecipient ( String recipient )
  {
    getMainRecipients().add( recipient );
  }



  public void setProcessName ( String process_name )
  {
    this.process_name = process_name;
  }



  /**
   * Each call appends one address that fillTemplate later puts on the CC line.
   */
  public void addSecondaryRecipients ( String recipient )
  {
    getSecondaryRecipients().add( recipient );
  }



  public void setSender ( String sender )
  {
    this.sender = sender;
  }



  public void setSubject ( String subject )
  {
    this.subject = subject;
  }



  public void setUrl ( URL url )
  {
    this.url = url;
  }



  // implementation



  protected void fillSender ( EmailTemplate et )
  {
    String sender = getSender();
    et.setSender( sender );
  }


  protected void fillSubject ( EmailTemplate et )
  {
    String subject = getSubject();
    et.setSubject( subject );
  }


  protected void fillMainRecipients ( EmailTemplate et )
  {
    // Addresses are appended to the template, not replaced, so filling the same template twice
    // lists each address twice.
    for( Iterator i = getMainRecipients().iterator(); i.hasNext(); )
    {
      String recipient = (String) i.next();
      et.addTORecipientList( recipient );
    }
  }


  protected void fillSecondaryRecipients ( EmailTemplate et )
  {
    List list = getSecondaryRecipients();
    for( Iterator i = list.iterator(); i.hasNext(); )
    {
      String recipient = (String) i.next();
      et.addCCRecipientList( recipient );
    }
  }


  protected void fillMainRecipientName ( EmailTemplate et )
  {
    String main_recipient_name = getMainRecipientName();
    et.setMainRecipientName( main_recipient_name );
  }



  protected void fillPreviousOwnerName ( EmailTemplate et )
  {
    String previous_owner = getPreviousOwner();
    et.setPreviousOwnerName( previous_owner );
  }


  protected void fillProcessName ( EmailTemplate et )
  {
    String process_name = getProcessName();
    et.setProcessName( process_name );
  }


  protected void fillActivityName ( EmailTemplate et )
  {
    String activity_name = getActivityName();
    et.setActivityName( activity_name );
  }



  protected void fillDateDue ( EmailTemplate et )
  {
    Date date_due = getDateDue();
    et.setDateDue( date_due );
  }


  protected void fillURL ( EmailTemplate et )
  {
    URL url = getUrl();
    et.setURL( url );
  }



  /**
   * The list fills keep insertion order, while each scalar fill overwrites whatever the template
   * held, including with null.
   */
  public void fillTemplate ( EmailTemplate et )
  {
    fillSender( et );
    fillSubject( et );
    fillMainRecipients( et );
    fillSecondaryRecipients( et );

    fillMainRecipientName( et );
    fillPreviousOwnerName( et );

    fillProcessName( et );
    fillActivityName( et );
    fillDateDue( et );

    fillURL( et );
  }


}
