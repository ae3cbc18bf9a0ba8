package ca.quavivex.reporting;

/**
 * One audited process with its timing figures. StatRfc treats a row with a non-null EndDate as
 * completed and any other row as in progress. It then reads ElapsedTime and WaitTime with
 * Double.parseDouble, so both must hold numeric text, such as "120" and "30". Accessors getOid,
 * getContext and getTopLvlProcessName read ProcessOid, ProcessContext and TopLvlProcName.
 */
public class ProcessReportRow {

  private String UUID;
  private String ProcessOid;
  private String ProcessContext;
  private String ProcessName;
  private String TopLvlProcName;
  private String TopLvlProcOid;
  private String ParentProcName;
  private String ParentProcOid;
  private String ProcTemplName;
  private java.util.Date StartDate=null;
  private java.util.Date EndDate=null;
  private String ElapsedTime;
  private String WorkTime;
  private String WaitTime;
  private String WastedTime;
    
  /**
   * Dumps fields to standard output and prints null strings as "NULL". EndDate is not printed.
   * StartDate is converted with toString directly, so it must be set before dumping.
   */
  public void printStringRep() {
    System.out.println( "================== BEGIN DUMP =======================");
    System.out.println( "UUID=" + getVal(this.UUID) );
    System.out.println( "ProcessOid=" + getVal(this.ProcessOid) );
    System.out.println( "ProcessContext=" + getVal(this.ProcessContext) );
    System.out.println( "ProcessName=" + getVal(this.ProcessName) );
    System.out.println( "TopLvlProcName=" + getVal(this.TopLvlProcName) );
    System.out.println( "TopLvlProcOid=" + getVal(this.TopLvlProcOid) );
    System.out.println( "ParentProcName=" + getVal(this.ParentProcName) );
    System.out.println( "ParentProcOid=" + getVal(this.ParentProcOid) );
    System.out.println( "ProcTemplName=" + getVal(this.ProcTemplName) );
    System.out.println( "StartDate=" + getVal(this.StartDate.toString()) );
    System.out.println( "ElapsedTime="  + getVal(this.ElapsedTime) );
    System.out.println( "WorkTime=" + getVal(this.WorkTime) );
    System.out.println( "WaitTime=" + getVal(this.WaitTime) );
    System.out.println( "WastedTime=" + getVal(this.WastedTime) );
    System.out.println( "==================  END DUMP =======================");
  }
    
  /**
   * Lets the dump show unset string fields as "NULL".
   */
  private String getVal(String stringVal) { 
  	return (stringVal != null) ? stringVal : "NULL";
  }
  
  /** Method to return UUID */
  public String getUuid() {
    return UUID;
  }
    
  /** Method to return ProcessOid */
  public String getOid() {
    return ProcessOid;
  }

  /** Method to return ProcessContext */
  public String getContext() {
    return ProcessContext;
  }

  /** Method to return ProcessName */
  public String getProcessName() {
    return ProcessName;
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

  /** Method to return StartDate */
  public java.util.Date getStartDate() {
    return StartDate;
  }
    
  /** Method to return EndDate */
  public java.util.Date getEndDate() {
    return EndDate;
  }
    
  /** Method to return ElapsedTime */
  public String getElapsedTime() {
    return ElapsedTime;
  }

  /** Method to return WorkTime */
  public String getWorkTime() {
    return WorkTime;
  }

  /** Method to return WaitTime */
  public String getWaitTime() {
    return WaitTime;
  }
  
  /** Method to return WastedTime */
  public String getWastedTime() {
    return WastedTime;
  }
  
  /** Method to set UUID */
  public void setUuid(String UUID) {
    this.UUID = UUID;
  }
    
  /** Method to set ProcessOid */
  public void setOid(String ProcessOid) {
    this.ProcessOid = ProcessOid;
  }

  /** Method to set ProcessContext */
  public void setContext(String ProcessContext) {
    this.ProcessContext = ProcessContext;
  }

  /** Method to set ProcessName */
  public void setProcessName(String ProcessName) {
    this.ProcessName = ProcessName;
  }

  /** Method to set TopLvlProcName */
  public void setTopLvlProcessName(String TopLvlProcessName) {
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

  /** Method to set StartDate */
  public void setStartDate(java.util.Date StartDate) {
    this.StartDate=StartDate;
  }
  
  /** Method to set EndDate */
  public void setEndDate(java.util.Date EndDate) {
    this.EndDate=EndDate;
  }
  
  /** Method to set ElapsedTime */
  public void setElapsedTime(String ElapsedTime) { 
    this.ElapsedTime = ElapsedTime;
  }    

  /** Method to set WorkTime */
  public void setWorkTime(String WorkTime) { 
    this.WorkTime = WorkTime;
  }    

  /** Method to set WaitTime */
  public void setWaitTime(String WaitTime) { 
    this.WaitTime = WaitTime;
  }    

  /** Method to set WastedTime */
  public void setWastedTime(String WastedTime) { 
    this.WastedTime = WastedTime;
  }
}
