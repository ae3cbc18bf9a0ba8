/*
 * Holds one activity report row: a process and an activity identified by name and oid, the
 * template name and user, start and end Dates, and elapsed, work and wait times kept as text.
 * Setters store each value as passed and getters return it unchanged, so rows are filled and read
 * field by field. printStringRep writes a labelled dump to standard output between banner lines,
 * using getVal to print NULL for null Strings.
 */
package ca.quavivex.reporting;

import java.util.Date;

public class ActivityReportRow {

    private String UUID;
    private String ProcessOid;
    private String ProcessName;
    private String ProcTemplName;
    private String ActivityName;
    private String ActivityOid;
    private Date StartDate = null;
    private Date EndDate = null;
    /**
     * The three time fields are Strings, so no arithmetic or unit conversion happens here; they
     * carry whatever text the caller formatted.
     */
    private String ElapsedTime;
    private String WorkTime;
    private String WaitTime;
    private String UserId;	
		
///////////////////////////////////////////////
//////////// PUBLIC UTILITY METHODS ///////////
///////////////////////////////////////////////		


    /**
     * Method printStringRep.
     *  
     */
    public void printStringRep() {

	System.out.println("================== BEGIN DUMP =======================");
	System.out.println("UUID=" + this.getVal(UUID));
	System.out.println("ProcessOid=" + this.getVal(ProcessOid));
	System.out.println("ProcessName=" + this.getVal(ProcessName));
	System.out.println("ProcTemplName=" + this.getVal(ProcTemplName));
	System.out.println("ActivityName=" + this.getVal(ActivityName));
	System.out.println("ActivityOid=" + this.getVal(ActivityOid));
	// StartDate is converted to text only when non-null, since calling toString on a null Date
	// would throw a NullPointerException.
	System.out.println("StartDate="+ this.getVal(StartDate == null ? null : StartDate.toString()));
	System.out.println("ElapsedTime=" + this.getVal(ElapsedTime));
	System.out.println("WorkTime=" + this.getVal(WorkTime));
	System.out.println("WaitTime=" + this.getVal(WaitTime));
	System.out.println("UserId=" + this.getVal(UserId));
	System.out.println("==================  END DUMP =======================");

    }
	    
    /**
     * Maps null to the literal NULL and passes any other String through unchanged, including an
     * empty one.
     */
    private String getVal(String val) {
	String result = "NULL";
	if (val != null) {
	    result = val;
	}
	return result;
    }
			
	
///////////////////////////////////////////////
/////////////// GETTER METHODS ////////////////
///////////////////////////////////////////////		

   public String getUuid() {
       return this.UUID;
   }
   
   /**
    * getOid returns ProcessOid; the activity's own oid comes from getActivityOid.
    */
   public String getOid() {
       return this.ProcessOid;
   }
   
   public String getProcessName() {
       return this.ProcessName;
   }

   public String getProcTemplName() {
       return this.ProcTemplName;
   }
   
   public String getActivityName() {
       return this.ActivityName;
   }
   
   public String getActivityOid() {
       return this.ActivityOid;
   }
   
   public Date getStartDate() {
       return this.StartDate;
   }

   public Date getEndDate() {
       return this.EndDate;
   }
   
   public String getElapsedTime() {
       return this.ElapsedTime;
   }

   public String getWorkTime() {
       return this.WorkTime;
   }

   public String getWaitTime() {
       return this.WaitTime;
   }
   
   public String getUserId() {
       return this.UserId;
   }
   


///////////////////////////////////////////////
/////////////// SETTER METHODS ////////////////
///////////////////////////////////////////////		


   public void setUuid(String val) {
       this.UUID = val;
   }
   
   public void setOid(String val) {
       this.ProcessOid = val;
   }
   
   public void setProcessName(String val) {
       this.ProcessName = val;
   }

   public void setProcTemplName(String val) {
       this.ProcTemplName = val;
   }
   
   public void setActivityName(String val) {
       this.ActivityName = val;
   }
   
   public void setActivityOid(String val) {
       this.ActivityOid = val;
   }
   
   public void setStartDate(Date val) {
       this.StartDate = val;
   }
   
   /**
    * Dates are stored by reference, so later changes the caller makes to the same Date object show
    * through the row.
    */
   public void setEndDate(Date val) {
       this.EndDate = val;
   }

   public void setElapsedTime(String val) {
       this.ElapsedTime = val;
   }

   public void setWorkTime(String val) {
       this.WorkTime = val;
   }

   public void setWaitTime(String val) {
       this.WaitTime = val;
   }
   
   /**
    * None of the setters validate input; null is accepted for every field.
    */
   public void setUserId(String val) {
       this.UserId = val;
   }
   

}
