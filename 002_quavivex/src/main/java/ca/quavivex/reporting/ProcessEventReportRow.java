package ca.quavivex.reporting;

/**
 * One audited process event as a flat row. Several accessors differ from their field names:
 * getOid/setOid use ProcessOid, getContext/setContext use ProcessContext, and
 * getTopLvlProcessName/setTopLvlProcessName use TopLvlProcName. getUuid/setUuid use UUID.
 */
public class ProcessEventReportRow {

  private String UUID;
  private java.util.Date EventDate=null;
  private String EventType;
  private String EventName;
  private String ProcessName;
  private String ProcessOid;
  private String TopLvlProcName;
  private String TopLvlProcOid;
  private String ParentProcName;
  private String ParentProcOid;
  private String ProcTemplName;
  private String UserId;
  private String ProcessContext;
    
  /**
   * Dumps every field to standard output and prints null strings as "NULL". EventDate is the
   * exception: toString is called on it directly, so it must be set before dumping.
   */
  public void printStringRep() {
    System.out.println( "================== BEGIN DUMP =======================");
    System.out.println( "UUID=" + getVal(this.UUID) );
    System.out.println( "EventDate=" + getVal(this.EventDate.toString()) );
    System.out.println( "EventType=" + getVal(this.EventType) );
    System.out.println( "EventName=" + getVal(this.EventName) );
    System.out.println( "ProcessName=" + getVal(this.ProcessName) );
    System.out.println( "ProcessOid=" + getVal(this.ProcessOid) );
    System.out.println( "TopLvlProcName=" + getVal(this.TopLvlProcName) );
    System.out.println( "TopLvlProcOid=" + getVal(this.TopLvlProcOid) );
    System.out.println( "ParentProcName=" + getVal(this.ParentProcName) );
    System.out.println( "ParentProcOid=" + getVal(this.ParentProcOid) );
    System.out.println( "ProcTemplName=" + getVal(this.ProcTemplName) );
    System.out.println( "UserId=" + getVal(this.UserId) );
    System.out.println( "ProcessContext=" + getVal(this.ProcessContext) );
    System.out.println( "==================  END DUMP =======================");
  }
    
  /**
   * Lets the dump print unset fields visibly instead of failing.
   */
  private String getVal(String stringVal) { 
  	return (stringVal != null) ? stringVal : "NULL";
  }
  
  /** Method to return UUID */
  public String getUuid() {
    return UUID;
  }
    
  /** Method to return EventDate */
  public java.util.Date getEventDate() {
    return EventDate;
  }

  /** Method to return EventType */
  public String getEventType() {
    return EventType;
  }

  /** Method to return EventName */
  public String getEventName() {
    return EventName;
  }

  /** Method to return ProcessName */
  public String getProcessName() {
    return ProcessName;
  }

  /** Method to return ProcessOid */
  public String getOid() {
    return ProcessOid;
  }

  /** Method to return TopLvlProcName */
  public String getTopLvlProcessName() {
    return TopLvlProcName;
  }

  /** Method to return TopLvlProcOid */
  public String getTopLvlProcOid() {
    return TopLvlProcOid;
  }
    
  /** Method to return ParentProcName */
  public String getParentProcessName() {
    return ParentProcName;
  }
    
  /** Method to return ParentProcOid */
  public String getParentProcOid() {
    return ParentProcOid;
  }
    
  /** Method to return ProcTemplName */
  public String getProcTemplName() {
    return ProcTemplName;
  }

  /** Method to return UserId */
  public String getUserId() {
    return UserId;
  }

  /** Method to return ProcessContext */
  public String getContext() {
    return ProcessContext;
  }
    
  /** Method to set UUID */
  public void setUuid(String UUID) {
    this.UUID = UUID;
  }
    
  /** Method to set EventDate */
  public void setEventDate(java.util.Date EventDate) {
    this.EventDate=EventDate;
  }
  
  /** Method to set EventType */
  public void setEventType(String EventType) {
    this.EventType = EventType;
  }

  /** Method to set EventName */
  public void setEventName(String EventName) {
    this.EventName = EventName;
  }

  /** Method to set ProcessName */
  public void setProcessName(String ProcessName) {
    this.ProcessName = ProcessName;
  }

  /** Method to set ProcessOid */
  public void setOid(String ProcessOid) {
    // Stores into ProcessOid, which getOid reads back.
    this.ProcessOid = ProcessOid;
  }

  /** Method to set TopLvlProcName */
  public void setTopLvlProcessName(String TopLvlProcessName) {
    // Stores into TopLvlProcName despite the longer parameter name.
    this.TopLvlProcName = TopLvlProcessName;
  }

  /** Method to set TopLvlProcOid */
  public void setTopLvlProcOid(String TopLvlProcOid) {
    this.TopLvlProcOid = TopLvlProcOid;
  }

  /** Method to set ParentProcName */
  public void setParentProcessName(String ParentProcessName) {
    this.ParentProcName = ParentProcessName;
  }

  /** Method to set ParentProcOid */
  public void setParentProcOid(String ParentProcOid) {
    this.ParentProcOid = ParentProcOid;
  }

  /** Method to set ProcTemplName */
  public void setProcTemplName(String ProcTemplName) {
    this.ProcTemplName = ProcTemplName;
  }

  /** Method to set UserId */
  public void setUserId(String UserId) {
    this.UserId = UserId;
  }
    
  /** Method to set ProcessContext */
  public void setContext(String ProcessContext) { 
    this.ProcessContext = ProcessContext;
  }    
}
