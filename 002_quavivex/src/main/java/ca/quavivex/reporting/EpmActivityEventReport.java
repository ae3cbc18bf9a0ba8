/*
 * Holds the same nineteen activity-event values as ActivityEventReportRow, with matching getters,
 * setters and dump, in a subclass of EpmReportGenericAttributs. Public String constants give each
 * column's name. Setters store values as passed and getters return them unchanged; printStringRep
 * writes one name=value line per field between banner lines, printing NULL for absent values
 * through getVal.
 */
package ca.quavivex.reporting;

import java.util.Date;

/**
 * printStringRep and every accessor below touch only the private fields declared in this class.
 */
public class EpmActivityEventReport extends EpmReportGenericAttributs
{

        // Static variables.
	public static final String _UUID               = "UUID";
	/**
	 * Each constant's text equals the name of an instance field and the label printStringRep
	 * prints for it, so _EventDate is EventDate and the dump line reads EventDate=; keep constant,
	 * field and label in step when renaming.
	 */
	public static final String _EventDate          = "EventDate";
	public static final String _EventType          = "EventType";
	public static final String _EventName          = "EventName";
	public static final String _ProcessName        = "ProcessName";
	public static final String _ProcessOid         = "ProcessOid";
	public static final String _TopLvlProcName     = "TopLvlProcName";
	public static final String _TopLvlProcOid      = "TopLvlProcOid";
	public static final String _ParentProcName     = "ParentProcName";		
	public static final String _ParentProcOid      = "ParentProcOid";
	public static final String _ProcTemplName      = "ProcTemplName";
	public static final String _UserId             = "UserId";
	public static final String _SecondUserId       = "SecondUserId";
	public static final String _ProcessContext     = "ProcessContext";
	public static final String _ActivityName       = "ActivityName";
	public static final String _ActivityType       = "ActivityType";
	public static final String _ActivityState      = "ActivityState";
	public static final String _AssociatedObject   = "AssociatedObject";
	public static final String _ObjectDescription  = "ObjectDescription";

	// Instance variables.
	private String     UUID; 
	/**
	 * No initializer is given, but Java defaults the field to null, so it starts out the same as
	 * in ActivityEventReportRow.
	 */
	private Date       EventDate ;
	private String     EventType;
	private String     EventName;
	private String     ProcessName;
	private String     ProcessOid;
	private String     TopLvlProcName;
	private String     TopLvlProcOid;
	private String     ParentProcName;
	private String     ParentProcOid;
	private String     ProcTemplName;
	private String     UserId;
	private String     SecondUserId; 
	private String     ProcessContext;
	private String     ActivityName;
	private String     ActivityType;
	private String     ActivityState;
	private String     AssociatedObject;
	private String     ObjectDescription;
	
    	
//=================== PUBLIC UTILITY METHOD(S) ==========================//
	    

	/**
	 * Dump utility
	 */	    
	public void printStringRep() {

	    System.out.println("================== BEGIN DUMP =======================");
	    System.out.println("UUID=" + this.getVal(UUID));
	    // The ternary keeps a null EventDate from reaching toString, which would throw a
	    // NullPointerException.
	    System.out.println("EventDate="+ this.getVal(EventDate == null ? null : EventDate.toString()));
	    System.out.println("EventType="+ this.getVal(EventType));
	    System.out.println("EventName="+ this.getVal(EventName));
	    System.out.println("ProcessName="+ this.getVal(ProcessName));
	    System.out.println("ProcessOid="+ this.getVal(ProcessOid));
	    System.out.println("TopLvlProcName="+ this.getVal(TopLvlProcName));
	    System.out.println("TopLvlProcOid="+ this.getVal(TopLvlProcOid));
	    System.out.println("ParentProcName="+ this.getVal(ParentProcName));
	    System.out.println("ParentProcOid="+ this.getVal(ParentProcOid));
	    System.out.println("ProcTemplName="+ this.getVal(ProcTemplName));
	    System.out.println("UserId="+ this.getVal(UserId));
	    System.out.println("SecondUserId="+ this.getVal(SecondUserId));
	    System.out.println("ProcessContext="+ this.getVal(ProcessContext));		
	    System.out.println("ActivityName="+ this.getVal(ActivityName));
	    System.out.println("ActivityType="+ this.getVal(ActivityType));
	    System.out.println("ActivityState="+ this.getVal(ActivityState));
	    System.out.println("AssociatedObject="+ this.getVal(AssociatedObject));
	    System.out.println("ObjectDescription="+ this.getVal(ObjectDescription));
	    System.out.println("==================  END DUMP =======================");

	}

	/**
	 * Returns the argument, or NULL when it is null; a stored value of NULL looks the same in the
	 * dump as an unset field.
	 */
	private String getVal(String val) {
	    String result = "NULL";
	    if (val != null) {
		result = val;
	    }
	    return result;
	}


//=================== PUBLIC GETTER METHOD(S) ==========================//


	   public String getUuid() {
	       return this.UUID;
	   }
	   

	   public Date getEventDate() {
	       return this.EventDate;
	   }
	   

	   public String getEventType() {
	       return this.EventType;
	   }

	   
	   public String getEventName() {
	       return this.EventName;
	   }

	   public String getProcessName() {
	       return this.ProcessName;
	   }
   
	   
	   /**
	    * getOid returns ProcessOid, not the top-level or parent oid.
	    */
	   public String getOid() {
	       return this.ProcessOid;
	   }
	 
	   /**
	    * Name accessors spell out ProcessName where the fields use ProcName, while
	    * getTopLvlProcOid and getParentProcOid keep the field spelling.
	    */
	   public String getTopLvlProcessName() {
	       return this.TopLvlProcName;
	   }

	   
           public String getTopLvlProcOid() {
	       return this.TopLvlProcOid;
	   }

	   public String getParentProcessName() {
	       return this.ParentProcName;
	   }
   
           public String getParentProcOid() {
	       return this.ParentProcOid;
	   }

	   public String getProcTemplName() {
	       return this.ProcTemplName;
	   }

	   public String getUserId() {
	       return this.UserId;
	   }

	   public String getSecondUserId() {
	       return this.SecondUserId;
	   }

	   /**
	    * getContext reads ProcessContext.
	    */
	   public String getContext() {
	       return this.ProcessContext;
	   }

	   public String getActivityName() {
	       return this.ActivityName;
	   }

   	   public String getActivityType() {
	       return this.ActivityType;
	   }

   	   public String getActivityState() {
	       return this.ActivityState;
	   }

   	   public String getAssociatedObject() {
	       return this.AssociatedObject;
	   }

   	   public String getObjectDescription() {
	       return this.ObjectDescription;
	   }

//=================== PUBLIC SETTER METHOD(S) ==========================//

	   public void setUuid(String data) {
	       this.UUID = data;
	   }
	   

	   /**
	    * Stores the caller's Date reference, so later changes to that object show in this
	    * instance.
	    */
	   public void setEventDate(Date data) {
	       this.EventDate = data;
	   }
	   

	   public void setEventType(String data) {
	       this.EventType = data;
	   }

	   
	   public void setEventName(String data) {
	       this.EventName = data;
	   }

	   public void setProcessName(String data) {
	       this.ProcessName = data;
	   }
   
	   
	   /**
	    * setOid writes ProcessOid, the value getOid returns.
	    */
	   public void setOid(String data) {
	       this.ProcessOid = data;
	   }
	 
	   public void setTopLvlProcessName(String data) {
	       this.TopLvlProcName = data;
	   }

	   
           public void setTopLvlProcOid(String data) {
	       this.TopLvlProcOid = data;
	   }


	   public void setParentProcessName(String data) {
	       this.ParentProcName = data;
	   }
   
           public void setParentProcOid(String data) {
	       this.ParentProcOid = data;
	   }

	   public void setProcTemplName(String data) {
	       this.ProcTemplName = data;
	   }

	   public void setUserId(String data) {
	       this.UserId = data;
	   }

	   /**
	    * setContext writes ProcessContext.
	    */
	   public void setContext(String data) {
	       this.ProcessContext = data;
	   }

	   public void setSecondUserId(String data) {
	       this.SecondUserId = data;
	   }

           public void setActivityName(String data) {
	       this.ActivityName = data;
	   }

           public void setActivityType(String data) {
	       this.ActivityType = data;
	   }


   	   public void setActivityState(String data) {
	       this.ActivityState = data;
	   }

   	   public void setAssociatedObject(String data) {
	       this.AssociatedObject = data;
	   }

   	   /**
   	    * No setter validates its argument; null is accepted for every field and prints as NULL.
   	    */
   	   public void setObjectDescription(String data) {
	       this.ObjectDescription = data;
	   }

}
