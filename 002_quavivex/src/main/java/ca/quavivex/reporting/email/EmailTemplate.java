/*
 * Holds the text of one email with ${...} placeholders, plus its sender, subject, TO/CC/BCC
 * address lists and a map of placeholder values. The typed setters store each value in that map
 * under the placeholder text itself. getMessageBody later reads those values back and replaces
 * every occurrence of each of the six markers with the value's toString, or with nothing when the
 * value is null. Instances come from the constructor, from the nested fallback with built-in text,
 * or from the factory methods that read a whole Reader, File or path into the template.
 */
package ca.quavivex.reporting.email;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.URL;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * EMT : E-Mail Template
 */
public class EmailTemplate
{

  /* the characters used to indicate place holders in the message template */
  public static final String NAME_PLACEHOLDER = "${name}";
  public static final String PREVIOUS_PLACEHOLDER = "${previous}";
  public static final String PROCESS_PLACEHOLDER = "${process}";
  public static final String ACTIVITY_PLACEHOLDER = "${activity}";
  public static final String DATE_PLACEHOLDER = "${date}";
  public static final String URL_PLACEHOLDER = "${url}";


  /*
   * fallback template used when the normal message content files are not found
   */
  public static class Default extends EmailTemplate
  {
    /**
     * Uses five of the six markers; ${previous} is absent, so a previous-owner value set on this
     * template has nothing to replace.
     */
    public static final String DEFAULT_TEMPLATE =
      "NOTE : The content of this email was generated because the normal message\n" +
      "       content files were not found.\n" +
      "       Please contact the application administrator to inform him of this\n" +
      "       issue.\n\n" +
      "Hello ${name},\n" +
      "Workflow activity ${activity} in process ${process} is ready for your action.\n" +
      "It is to be completed by ${date}. You can access it at:\n\n   ${url}\n\n" +
      "Best regards, The Workflow Team\n";

    /**
     * Passes the fixed text straight to the parent constructor, so no file is read and this
     * template can always be built.
     */
    public Default() { super(DEFAULT_TEMPLATE); }

  }



  /**
   * Sender and subject start as empty strings rather than null, so a template that is never filled
   * still returns non-null values from their getters.
   */
  private String sender = "";
  private String subject = "";
  private List to_recipients = new LinkedList();
  private List cc_recipients = new LinkedList();
  private List bcc_recipients = new LinkedList();
  /**
   * Keys are the placeholder strings such as "${name}"; the typed setters and assembleBody
   * exchange values only through this map.
   */
  private Map variables = new HashMap();
  /**
   * Must hold text before getMessageBody runs, since substitution calls indexOf on it.
   */
  private String template = null;



  /*
   * CLASS cONSTRUCTOR
   */
  public EmailTemplate( String template_content )
  {
    setTemplate( template_content );
  }



  /*
   * PROPERTIES implementation
   */
  protected String getTemplate()
  {
    return this.template;
  }

  protected void setTemplate( String template_content )
  {
    this.template = template_content;
  }

  public String getSender() { return this.sender; }
  public void setSender( String s ) { this.sender = s; }

  public String getSubject() { return this.subject; }
  public void setSubject( String s ) { this.subject = s; }

  /**
   * These return the live lists; the public getters further down wrap them in read-only views, and
   * the add methods are the public way to change them.
   */
  protected List getTORecipients() { return to_recipients; }
  protected List getCCRecipients() { return cc_recipients; }
  protected List getBCCRecipients() { return bcc_recipients; }

  protected Map getVariables() { return variables; }

  public void setMainRecipientName( String recipient )
  {
    putIntoVariables( NAME_PLACEHOLDER, recipient );
  }

  public void setPreviousOwnerName( String owner_name )
  {
    putIntoVariables( PREVIOUS_PLACEHOLDER, owner_name );
  }

  public void setProcessName( String name )
  {
    putIntoVariables( PROCESS_PLACEHOLDER, name );
  }

  public void setActivityName( String name )
  {
    putIntoVariables( ACTIVITY_PLACEHOLDER, name );
  }

  public void setDateDue( Date due_date )
  {
    putIntoVariables( DATE_PLACEHOLDER, due_date );
  }

  public void setURL( URL url )
  {
    putIntoVariables( URL_PLACEHOLDER, url );
  }

  public String getMainRecipientName()
  {
    // The cast assumes the value under this key was stored by the matching setter; a subclass that
    // stores another type through putIntoVariables would make it throw ClassCastException.
    return (String) getFromVariables( NAME_PLACEHOLDER );
  }

  public String getPreviousOwnerName()
  {
    return (String) getFromVariables( PREVIOUS_PLACEHOLDER );
  }

  public String getProcessName()
  {
    return (String) getFromVariables( PROCESS_PLACEHOLDER );
  }

  public String getActivityName()
  {
    return (String) getFromVariables( ACTIVITY_PLACEHOLDER );
  }

  public Date getDateDue()
  {
    return (Date) getFromVariables( DATE_PLACEHOLDER );
  }

  public URL getURL()
  {
    return (URL) getFromVariables( URL_PLACEHOLDER );
  }

  protected void putIntoVariables( String key, Object value )
  {
    getVariables().put( key, value );
  }

  protected Object getFromVariables( String key )
  {
    return getVariables().get( key );
  }



  /*
   * METHOD implementation
   */
  public void addTORecipientList( String to_add ) { getTORecipients().add( to_add ); }
  public void addCCRecipientList( String cc_add ) { getCCRecipients().add( cc_add ); }
  public void addBCCRecipientList( String bcc_add ) { getBCCRecipients().add( bcc_add ); }

  /**
   * The view is backed by the list, so addresses added later still show through it, but callers
   * cannot add or remove entries through it.
   */
  public List getTORecipientList() { return Collections.unmodifiableList( getTORecipients() ); }
  public List getCCRecipientList() { return Collections.unmodifiableList( getCCRecipients() ); }
  public List getBCCRecipientList() { return Collections.unmodifiableList( getBCCRecipients() ); }

  /**
   * The body is rebuilt on each call from the current template and values, so changing a value
   * after one call changes the next result.
   */
  public String getMessageBody() { return assembleBody(); }




  /**
   * Internally used to apply (recursively) the place holders
   */
  protected String searchAndReplace0( String content, String what, Object replace_with, int offset )
  {
    /* search for the place holder and replace it */
    int whereis = content.indexOf( what, offset );
    // Each search starts at offset, which lies just past the previous replacement, so text
    // inserted by a replacement is never searched again, even if it contains the placeholder
    // itself. Example: "Hi ${name}, ${name}" with "Al" matches at index 3, ends at 10 and gives
    // "Hi Al, ${name}", resuming at 5. The next match at 7 gives "Hi Al, Al", and the search from
    // 9 finds nothing, so that string is returned.
    if( -1 != whereis )
    {
      int place_holder_length = what.length();
      int place_holder_index_start = whereis;
      int place_holder_index_end = place_holder_index_start + place_holder_length;

      // A null value becomes the empty string, so the marker is removed rather than printed as
      // "null"; a Date appears in its toString form.
      String replacement_string = null != replace_with ? replace_with.toString() : "";
      StringBuffer buf = new StringBuffer( content );
      buf.replace( place_holder_index_start, place_holder_index_end, replacement_string );

      // and submit that string to the next search
      content = searchAndReplace0( buf.toString(), what, replace_with, place_holder_index_start + replacement_string.length() );
    }

    return content;
  }



  /**
   * Search within the text of this template and replace all instances of
   * 'what' string with the string form of 'replace_with'
   *
   * @parameter what - the place holder to search for - one of NAME_PLACEHOLDER, DATE_PLACEHOLDER, ...
   * @parameter replace_with - the value to put in its place (null gives an empty string)
   */
  protected String searchAndReplace( String content, String what, Object replace_with )
  {
    // Starts at offset 0 so every occurrence in the whole text is replaced.
    return searchAndReplace0( content, what, replace_with, 0 );
  }



  /**
   * Assemble the content of this email message by substituting place holders with their
   * proper value.
   *
   * @return [String] The content of the email message
   */
  protected String assembleBody()
  {
    /* first of all, get the important stuff */
    String recipient = getMainRecipientName();
    // Values are read once up front; keys that were never set come back null and so erase their
    // markers.
    String previous = getPreviousOwnerName();
    String process = getProcessName();
    String activity = getActivityName();
    Date date = getDateDue();
    URL url = getURL();


    /* iterate through the list of place holders to replace them with their value */
    String content = getTemplate();
    // Markers are replaced one kind at a time in this order, so a value holding a later marker,
    // such as a name containing "${url}", is itself replaced by the later pass.
    content = searchAndReplace( content, NAME_PLACEHOLDER, recipient );
    content = searchAndReplace( content, PREVIOUS_PLACEHOLDER, previous );
    content = searchAndReplace( content, PROCESS_PLACEHOLDER, process );
    content = searchAndReplace( content, ACTIVITY_PLACEHOLDER, activity );
    content = searchAndReplace( content, DATE_PLACEHOLDER, date );
    content = searchAndReplace( content, URL_PLACEHOLDER, url );


    return content;
  }




  /*
   * FACTORY methods
   */
  public static EmailTemplate getInstanceFromEMT( Reader reader ) throws IOException
  {
    // The whole stream is copied into memory in 4096-character chunks until read returns -1; a
    // read of 0 characters just loops again. This overload does not close the reader; the File
    // overload closes the one it opens.
    StringBuffer buf = new StringBuffer();
    char[] c = new char[4096];

    int read = reader.read( c );
    while( -1 < read )
    {
      buf.append( c, 0, read );
      read = reader.read( c );
    }

    String the_template = buf.toString();
    EmailTemplate result = new EmailTemplate( the_template );
    return result;
  }

  public static EmailTemplate getInstanceFromEMT( File emt_file ) throws IOException
  {
    Reader r = null;
    try
    {
      r = new BufferedReader( new FileReader( emt_file ) );
      return getInstanceFromEMT( r );
    }
    finally
    {
      // Closing happens in finally whether reading succeeded or threw; a failure while closing is
      // ignored, so it cannot replace the returned template or the original exception.
      try
      { if( null != r ) r.close(); }
      catch (IOException _ex) { }
    }
  }

  public static EmailTemplate getInstanceFromEMT( String file_name ) throws IOException
  {
    // A relative name is resolved against the process's working directory.
    File f = new File( file_name );
    return getInstanceFromEMT( f );
  }




}
