/*
 * Resolves workflow relations for ENOVIA data objects and records attachments and child actions.
 * Static lookups take a work item, activity instance or process instance and return its process,
 * its activities, or its attachment and child-action rows, either as workflow-typed results or as
 * the real data objects found by UUID in the current CATSession. Instance methods insert, read and
 * delete rows in the GWFATTACHMENT table. Attachments and child actions share that table and are
 * told apart by the isChildAction and checkLifecycle flags. On failure the methods log and return
 * null, an empty array, zero or false depending on the method, so callers must handle both null
 * and empty results.
 */
package ca.quavivex.epm.relation;

import ca.quavivex.DBConnect;
import ca.quavivex.GalCriteria;
import ca.quavivex.GalCriteriaEntry;
import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.UUIDGenerator;
import ca.quavivex.epm.relation.wrappers.GalAttachment;
import ca.quavivex.reporting.IDBConstant;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.ProcessInstance;
import com.ibm.workflow.api.WorkItem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class GalRelationManager {

	/**
	 * Shared instance handed out by getInstance(); it is built with the protected no-argument
	 * constructor, so its session stays null.
	 */
	private static GalRelationManager INSTANCE  = null;

	/** TRACE NAME***/
	private static final String TRACE_NAME 	 = "LCAJGalProcessMgmt.LCAJGalEpm.GalRelationManager";

	/**
	 * PROCESS_TYPE and ACTIVITY_TYPE are matched case-insensitively against addAttachments'
	 * attachObjType to decide whether kindOf is a process OID or a work item OID.
	 */
	public static final String PROCESS_TYPE = "PROCESS";
	public static final String ACTIVITY_TYPE = "ACTIVITY";

    // Type last resolved by the static relation queries
    public static ENOVIType _type = null;
	
    /**
     * Used by getInstance() to build the shared instance without a session.
     */
    protected GalRelationManager() {};

    /**
     * Keeps the given session in the session field of this instance, for callers that need a
     * session-bound manager rather than the shared one.
     */
    public GalRelationManager(CATSession p_session)
    {
    	WSTrace ltrace = WSTraceMgr.startMethod(TRACE_NAME,"GalRelationManager::GalAttachmentManager");
        session = p_session;
        ltrace.endMethod();
    }
	
    
	/**
	 * Only a GWFWorkItem yields a result; any other type returns an empty array. The object UUID
	 * loses its first four characters to become the workflow persistent OID (for example
	 * "GAL-1234" becomes "1234"). A UUID shorter than four characters throws, and the exception is
	 * logged so the method returns the empty array.
	 */
	public static ENOVIDataObject[] getOneActivity(ENOVIDataObject p_activity, ENOVILogonToken token ){
		WSTrace ltrace = WSTraceMgr.startMethod(TRACE_NAME,"getOneActivity(ENOVIDataObject, ENOVILogonToken)");
		ENOVIDataObject[] result = null;
        result = new ENOVIDataObject[0];
		try{
			if ("GWFWorkItem".equals(p_activity.getObjectType())){
				// The execution service comes from GalWFUtil, and the work item is fetched by
				// persistent OID before moving to its activity instance.
				ActivityInstance activityIns = GalWFUtil.getServiceFromHash().persistentWorkItem(p_activity.getObjectUUID().substring(4)).activityInstance();
                ENOVIType relObjectType = ENOVTypeFactory.getTypeEngine(token).getType("GWFActivityInstance", ENOVTypeMask.QUERY_MASK);
				result = GalObjectBuilder.getInstance().getActivityInstances(activityIns, relObjectType, token);
			}
		}catch(Exception e){
			ltrace.printError(e);
		}finally{
			ltrace.endMethod();
		}

		return result;
	}

	
	 public static GalRelationManager getInstance()
	    {
	    	// Created on first call only; later calls return the same object.
	    	if (null== INSTANCE) {
	    		INSTANCE= new  GalRelationManager();
	    	}
	    	return INSTANCE;
	    }
	 
	    /**
	     * Unlike the no-argument overload, this one builds a new manager on every call.
	     */
	    public static GalRelationManager getInstance(CATSession p_session)
	    {
	        return new GalRelationManager(p_session);
	    }

		/** Global Session**/
		protected CATSession session = null;
	
	 /**
	  * A work item leads straight to its process instance. Any other type is cast to an activity
	  * instance, and its process is found by a name query. Any exception returns null rather than
	  * an empty array, including a failed cast or a name query with no hits, because indexing [0]
	  * into an empty result throws.
	  */
	 public static ENOVIDataObject [] getProcess(ENOVIDataObject p_activity, ENOVILogonToken  token)
	    {
	        WSTrace ltrace = WSTraceMgr.startMethod (TRACE_NAME,"GalRelationManager.getProcess");
	        
	        ENOVIDataObject []  globalResultArray= new ENOVIDataObject[0];
	        try{
				String actPersistantOID = "";
				ExecutionService service = GalWFUtil.getServiceFromHash();
				GalObjectBuilder ob = GalObjectBuilder.getInstance();

				ENOVIDataObject relatedObjects[] = new ENOVIDataObject[0];
                // Besides the local, this also writes the static _type field, so the last resolved
                // process type is visible to every caller of the class.
                ENOVIType procType = _type = ENOVTypeFactory.getTypeEngine(token).getType("GWFProcessInstance", ENOVTypeMask.QUERY_MASK);

				if ("GWFWorkItem".equals(p_activity.getObjectType())){
					
					WorkItem workItem = (WorkItem)GalWFUtil.getWorkflowObject(p_activity.getObjectUUID().substring(4));
					ProcessInstance pi = workItem.processInstance();
					globalResultArray = ob.getProcessInstances(
							pi,
							procType ,
							token);
	
				}else{
					ActivityInstance acti = (ActivityInstance)GalWFUtil.getWorkflowObject(p_activity.getObjectUUID().substring(4));
					// Builds a filter such as (NAME LIKE 'P1') from the activity's process
					// instance name. Only the first process instance returned by the query is
					// converted.
					StringBuffer query = new StringBuffer().append("(NAME LIKE '").append(acti.processInstanceName()).append("')");
				    globalResultArray = ob.getProcessInstances(
				    															service.
				    															queryProcessInstances(query.toString(),null, null)[0],
				    															procType,
				    															token); 
				}

			}catch(Exception e){

				System.out.println("Exception in getProcess: " + e.getMessage());
				ltrace.printError(e);
				return null;
			} //Fin du Catch Global
			finally{
				ltrace.endMethod();
			}
			
			
	        return globalResultArray;
	    }
	 
	 
	 	 /**
	 	  * Unlike getOneActivity, this reads the "persistantOID" attribute rather than slicing the
	 	  * UUID. For a work item, the OID is replaced by the OID of its activity instance. The
	 	  * object type is passed through so the builder can pick the matching key, and the two
	 	  * trailing zeros are handed to the builder as its range arguments. Any exception returns
	 	  * null.
	 	  */
	 	 public static ENOVIDataObject[] getAttachments(ENOVIDataObject p_activity, ENOVILogonToken token){
	 		WSTrace ltrace = WSTraceMgr.startMethod(TRACE_NAME,"GalRelationManager.getAttachments");
	 		ENOVIDataObject[] resultArray = null;
	 		try{
	 			String actPersistantOID = "";
	 			if ("GWFWorkItem".equals(p_activity.getObjectType())){
					WorkItem workItem = (WorkItem)GalWFUtil.getWorkflowObject(p_activity.getAttrString("persistantOID"));
					ActivityInstance acti = workItem.activityInstance();
					actPersistantOID = acti.persistentOid();
				}else{
					actPersistantOID = p_activity.getAttrString("persistantOID");
				}
	
                // This local _type shadows the static field, so the static value set by getProcess
                // is left unchanged.
                ENOVIType _type = ENOVTypeFactory.getTypeEngine(token).getType("GWFAttachment", ENOVTypeMask.QUERY_MASK);
	 			GalRelObjectBuilder ob = new GalRelObjectBuilder();
	 			resultArray = ob.getGWFAttachments(actPersistantOID, p_activity.getObjectType(), _type,token,0,0);

	 		}catch(Exception e){
	 			System.out.println("Exception in getAttachments: " + e.getMessage());
	 			ltrace.printError(e);
	 			return null;
	 		}finally{
	 			ltrace.endMethod();
	 		}
	 		return resultArray;
	 	}

	 /**
	  * Finds every activity instance whose process attribute matches a process name. A work item
	  * carries that name in its "process" attribute; any other object uses its own "name", so a
	  * process instance yields its own activities. Any exception returns null and is printed to
	  * standard output only, not to the trace.
	  */
	 public static ENOVIDataObject [] getActivities(ENOVIDataObject p_activity, ENOVILogonToken  token)
	 {
	        WSTrace ltrace = WSTraceMgr.startMethod (TRACE_NAME,"getActivities(ENOVIDataObject, ENOVILogonToken)");
	        ENOVIDataObject [] resultArray = null;
	        try
	        {
				String processName = "";
				
				if ("GWFWorkItem".equals(p_activity.getObjectType()))
					processName = p_activity.getAttrString("process");
				else
					processName = p_activity.getAttrString("name");
					
				// The criteria holds a single entry, process LIKE processName, so the OR operator
				// has nothing else to join.
				GalCriteria myquery = new GalCriteria();
				GalCriteriaEntry entry = new GalCriteriaEntry();
				
				entry.setAttribute("process");
				entry.setOperand(processName);
				entry.setOperator("LIKE");
				myquery.addCriteriaEntry(entry);
				myquery.setOperator("OR  ");
				myquery.setOrder(true);
	
	                        
                ENOVIType _type = ENOVTypeFactory.getTypeEngine(token).getType("GWFActivityInstance", ENOVTypeMask.QUERY_MASK);
				resultArray = GalObjectBuilder.getInstance().getActivityInstances(GalWFUtil.getServiceFromHash(), _type, token,0,0,myquery);	
			}
			catch(Exception e)
			{
				System.out.println("Exception in getActivities: " +  e.getMessage());
				return null;
			}
			finally
			{
				ltrace.endMethod();
			}
	        return resultArray;
	 }

		/**
		 * Returns the child-action records of a work item, activity instance or process instance,
		 * and an empty array, never null, on failure. A work item is resolved to its activity
		 * instance OID. For any other type the OID stays "", and the query still runs with that
		 * empty key.
		 */
		public static ENOVIDataObject [] getChildActions(ENOVIDataObject p_activity, ENOVILogonToken  token)
		{
			WSTrace ltrace = WSTraceMgr.startMethod (TRACE_NAME,"GalRelationManager::getChildActions");
		    ENOVIDataObject [] resultArray = null;
		    try{
		    	GalRelObjectBuilder ob = new GalRelObjectBuilder();
		    	String actPersistantOID = "";
		        String objectType = p_activity.getObjectType();
				String objectUUID = "";
				if ("GWFWorkItem".equals(p_activity.getObjectType())){
					WorkItem workItem = (WorkItem)GalWFUtil.getWorkflowObject(p_activity.getAttrString("persistantOID"));
					actPersistantOID = workItem.persistentOidOfActivityInstance();
				}else if ("GWFActivityInstance".equals(p_activity.getObjectType())){
					actPersistantOID = p_activity.getAttrString("persistantOID");
				}else if("GWFProcessInstance".equals(p_activity.getObjectType())){
					actPersistantOID = p_activity.getAttrString("persistantOID");
				}
	
                ENOVIType _type = ENOVTypeFactory.getTypeEngine(token).getType("GWFChildAction", ENOVTypeMask.QUERY_MASK);
                // The range 0 to Integer.MAX_VALUE asks the builder for every matching row.
                ENOVIDataObject alldata[] = ob.getGWFChildActions(actPersistantOID, objectType,
                                                                  _type, token,
                                                                  0,Integer.MAX_VALUE);
		         // The builder may return null; it is normalised to an empty array so callers can
		         // always take the length.
		         if(alldata == null) {
		        	 alldata = new ENOVIDataObject[0];
		         }
		         resultArray = alldata;
			}
			catch(Exception e)
			{
				resultArray = new ENOVIDataObject[0];
		        ltrace.printError(e.getMessage());
				return resultArray;
			}
			finally{
				ltrace.endMethod();
			}
		
		    return resultArray;
		 }
		
		
	 /**
	  * Looks up the object named by the "objectUUID" attribute in the current CATSession. The
	  * result has one element when the object is found and none when it is not or when the lookup
	  * throws.
	  */
	 public static ENOVIDataObject[] getRealObject(ENOVIDataObject p_activity, ENOVILogonToken token)
	    {
	        ENOVIDataObject[] resultArray = null;    
	        
	        WSTrace ltrace = WSTraceMgr.startMethod (TRACE_NAME,"GalRelationManager::getRealObject");
	        try{

	            String uuid[] = new String[1];
	            ENOVIDataObject alldata[] = new ENOVIDataObject[1];
	            ENOVIDataObject realObject = null;
				CATSession localSession = CATSession.getCurrentSession();


                uuid[0] = p_activity.getAttrString("objectUUID");

	            realObject = LCAJDialogUtils.getDataObject(localSession, uuid[0]);
	            
	            if(null !=realObject)
	            {
	            	alldata[0] = realObject;
	            }
	            else
	            {
	            	alldata = new ENOVIDataObject[0];
	            }
	            resultArray = alldata;

				}
				catch(Exception e)
				{
		            resultArray = new ENOVIDataObject[0];
					ltrace.printError(e.getMessage());
				}
				finally{
					ltrace.endMethod();
				}
	        return resultArray;
	    }
	

	 
	 /**
	  * Returns the real data objects attached to an activity or process, excluding child actions.
	  * The result array has one slot per GWFATTACHMENT row, and slots whose object cannot be found
	  * stay null. getRealChildAction works differently and drops such slots.
	  */
	 public static ENOVIDataObject[] getRealAttachments(ENOVIDataObject p_activity, ENOVILogonToken   token)
	    {
	        ENOVIDataObject[] resultArray = null;    
	        
	        WSTrace ltrace = WSTraceMgr.startMethod (TRACE_NAME,"GalRelationManager.getRealAttachments");
	        resultArray = new ENOVIDataObject[0];
	        try{
	        	String creator = "";
	        	String actPersistantOID = "";
	        	ENOVIDataObject[] realObjectsArray = null;
	        	String objectType = p_activity.getObjectType();
	        	CATSession localSession = CATSession.getCurrentSession();
	           	if ("GWFWorkItem".equals(p_activity.getObjectType())){
					WorkItem workItem = (WorkItem)GalWFUtil.getWorkflowObject(p_activity.getAttrString("persistantOID"));
					actPersistantOID = workItem.activityInstance().persistentOid();
	           	}else if ("GWFProcessInstance".equals(p_activity.getObjectType())){
	           		// A process instance uses its object UUID, prefix included. The prefix is
	           		// stripped a few lines below, so it ends up in the same form as the
	           		// persistantOID values.
	           		actPersistantOID = p_activity.getObjectUUID();
	           	}else{
					actPersistantOID = p_activity.getAttrString("persistantOID");
				}
	
				   // The key column depends on the owner type: processUID for a process instance,
				   // activityUID for anything else.
				   String acttype = "activityUID";
				   if ("GWFProcessInstance".equals(p_activity.getObjectType()))
					   acttype = "processUID";
				   // Strips "GAL-" with GalWFUtil.replace. A null OID becomes "", so the query
				   // then matches rows whose key column is empty.
				   if (null != actPersistantOID)
					   actPersistantOID = GalWFUtil.replace(actPersistantOID, "GAL-", "");
				   else 
					   actPersistantOID = "";
		 			 // The key is embedded as a literal after escapeLiteral doubles its quotes,
		 			 // for example O'Neil becomes O''Neil. The closing quote lets "AND" follow it
		 			 // directly.
		 			 StringBuffer query = new StringBuffer().append("SELECT "+
			                                           " ID, "+
			                                           "activityUID, "+
			                                           "processUID, "+
			                                           "objectUUID, "+
			                                           "attachObjType, "+
			                                           "description, "+
			                                           "creator, "+
			                                           "datecreated, "+
			                                           "datemodified "+
			                                           " FROM PORTAL.GWFATTACHMENT WHERE ").append(acttype).append("='").append(escapeLiteral(actPersistantOID)).append("'")
			                                              .append("AND isChildAction='false'");
		 			 
		 			 GalAttachment lattachs[] = GalRelObjectBuilder.getGalAttachments(query.toString());
		 			 // The array is published to resultArray before the loop, so if a lookup
		 			 // throws, the caller gets the partly filled array instead of an empty one.
		 			 realObjectsArray = new ENOVIDataObject[lattachs.length];
		 			 resultArray = realObjectsArray;
		 			 								
	       		for(int i=0; i<lattachs.length; i++){
	       			
	       				String uid = lattachs[i].getAttachObjUUID();
						ltrace.println("Attach UUID : " + uid);
						String ltype = lattachs[i].getAttachObjectType();	
						ltrace.println("Attach Type : " + ltype);
						
						if (null != uid){
							ENOVIDataObject realObject  = LCAJDialogUtils.getDataObject(localSession, uid);
							if (null != realObject)
								realObjectsArray[i] = realObject;
						}
				}
	            
				}
				catch(Exception e)
				{
					System.out.println("Exception in getRealAttachments: " + e.getMessage());
					ltrace.printError(e);
				}
				finally{
					ltrace.endMethod();
				}
	        return resultArray;
	    }
	
	 /**
	  * Resolves the child actions of a work item, activity instance or process instance to real
	  * data objects. The OID comes from the UUID with its first four characters removed, and any
	  * other type returns an empty array at once. Children whose objects are not found are left
	  * out, so the result can be shorter than the number of child-action rows.
	  */
	 public static ENOVIDataObject[] getRealChildAction(ENOVIDataObject p_activity, ENOVILogonToken token)
	    {
	        ENOVIDataObject[] resultArray = null;    
	        
	        WSTrace ltrace = WSTraceMgr.startMethod (TRACE_NAME,"GalRelationManager::getRealChildAction");
	        CATSession localSession = CATSession.getCurrentSession();
	        try{
	        	GalRelObjectBuilder ob = new GalRelObjectBuilder();
	        	String actPersistantOID = "";
	        	String objectType = p_activity.getObjectType();
	
				if ("GWFWorkItem".equals(p_activity.getObjectType())){
					WorkItem workItem = (WorkItem)GalWFUtil.getWorkflowObject(p_activity.getObjectUUID().substring(4));
					actPersistantOID = workItem.persistentOidOfActivityInstance();
				}else if("GWFActivityInstance".equals(p_activity.getObjectType())){
					actPersistantOID = p_activity.getObjectUUID().substring(4);
				}else if("GWFProcessInstance".equals(p_activity.getObjectType())){
					actPersistantOID = p_activity.getObjectUUID().substring(4);
				}else{
					return new ENOVIDataObject[0];
				}
				
                ENOVIType relObjectType = ENOVTypeFactory.getTypeEngine(token).getType("GWFChildAction", ENOVTypeMask.QUERY_MASK);
                ENOVIDataObject alldata[] = ob.getGWFChildActions(actPersistantOID,
                                                                  objectType,
                                                                  relObjectType,
                                                                  token,
                                                                  0,Integer.MAX_VALUE);
	            if(alldata == null) {
		            	 alldata = new ENOVIDataObject[0];
	            } 

	            // Only objects that are actually found are collected, so the result array holds no
	            // null slots.
	            List reals = new LinkedList();
	            int len = alldata.length;
	            for(int i=0; i<len; ++i) {
	            	String uuid = alldata[i].getAttrString("objectUUID");
	        		ENOVIDataObject realObject  = LCAJDialogUtils.getDataObject(localSession, uuid);
	        		if (null != realObject)
	        			reals.add(realObject);
	            }
	            
	            resultArray = (ENOVIDataObject[])reals.toArray(new ENOVIDataObject[reals.size()]);
	           
				}
				catch(Exception e)
				{
	                resultArray = new ENOVIDataObject[0];
	                ltrace.printError(e.getMessage());
				}
				finally{
					ltrace.endMethod();
				}
	        return resultArray;
	    }
	
	 
	 
 	/**
 	 * Inserts one GWFATTACHMENT row per given object, all flagged checkLifecycle='false',
 	 * isChildAction='false', isControlled='false' with an empty controller. With attachObjType
 	 * PROCESS, kindOf is the process OID. With ACTIVITY, kindOf is a work item OID, and both the
 	 * activity and process OIDs are taken from that work item. Any other attachObjType still
 	 * inserts rows, with empty UIDs and description. Returns true only when push returns a
 	 * non-null result. An empty array returns false without touching the database.
 	 */
 	public boolean addAttachments(String kindOf, ENOVIDataObject[] cadObjectsUUID, ENOVILogonToken token, String attachObjType){
           WSTrace ltrace = WSTraceMgr.startMethod(TRACE_NAME,"GalRelationManager::addAttachments");
		  try{
             boolean isOk = false;
             DBConnect dbconn = new DBConnect();
             Vector vals = new Vector();

             String id = ""; // unique id
			 String lastModified = "";
             String activityUID = "";
             String processUID = "";
			 String description = "";
             String creatorID = token.getUserId();


             // This DB2 expression yields the current timestamp shifted to UTC. It is spliced
             // unquoted so the database evaluates it for both date columns.
             String currentDate = "CURRENT TIMESTAMP - CURRENT TIMEZONE";

             if(PROCESS_TYPE.equalsIgnoreCase(attachObjType)){
                 processUID = kindOf;
                 ProcessInstance pi = (ProcessInstance)GalWFUtil.getWorkflowObject(kindOf);
                 activityUID = "";

                 if(null != pi)
                     description = "Attachment made in Process : " + pi.name();
                 else
                     description = "The Process was not found";
             }else if(ACTIVITY_TYPE.equalsIgnoreCase(attachObjType)){
                 // If no work item is found, the next call throws, and the catch block turns that
                 // into false.
                 WorkItem workItem = (WorkItem)GalWFUtil.getWorkflowObject(kindOf);
                 activityUID = workItem.persistentOidOfActivityInstance();
                 processUID = workItem.persistentOidOfProcessInstance();
                 ActivityInstance acti = workItem.activityInstance();

                 if(null != acti)
                     description = "Attachment made in Activity : " + acti.name();
                 else
                     description = "The Activity was not found";
             }


             for(int i = 0; i < cadObjectsUUID.length; i++) {
				 String objectUUID = cadObjectsUUID[i].getObjectUUID();
				 String type = cadObjectsUUID[i].getObjectType();
				 // Each row gets a fresh generated ID, so attaching the same object twice produces
				 // two rows.
				 String uniqueID = UUIDGenerator.getUUID();
				 ltrace.println("WEBTYPE IS : " + type);
                 // Values are quoted through escapeLiteral. A null value concatenates as the text
                 // null, for example 'null'.
                 vals.add("('"+uniqueID+"','"+
                                                       escapeLiteral(activityUID)+"','"+
                                                       escapeLiteral(processUID)+"','"+
                                                       escapeLiteral(objectUUID)+"','"+
                                                       escapeLiteral(type)+"','"+
                                                       escapeLiteral(description)+"','"+
                                                       escapeLiteral(creatorID)+"',"+
                                                       currentDate+","+
				                               currentDate+
				                               ",'false','false','','false"+"')");
			 }

			 ltrace.println("Vals: "+vals);

			 if(vals.size() != 0){
                 String cols = "( ID, activityUID, processUID, objectUUID, attachObjType, description, creator, datecreated, datemodified , checkLifecycle, isChildAction, controller, isControlled)";
                 ltrace.println("cols: "+cols);

                 // Rows are passed as a Vector here, whereas addChildActions joins them into one
                 // comma-separated string before calling push.
                 Object result = dbconn.push(IDBConstant.SCHEMA, "GWFATTACHMENT",cols,vals);
			 	if(null != result)
					isOk = true;
			 }

			 return isOk;
		 }catch(Exception e){
		    ltrace.printError(e);
		
		ltrace.printError("Exception in addAttachments: " + e.getMessage());
		return false;
		 }finally{
		     ltrace.endMethod();
		 }
	}	

    
    /**
     * Records each given object as a child action of the work item's activity. Rows are flagged
     * checkLifecycle='true', isChildAction='true' and isControlled='true', with the process OID as
     * controller. These are the rows getActionUIDLifeCycle later selects. Returns false for an
     * empty array, an unknown work item or any exception. Otherwise it returns true when push's
     * result is the "OK" string.
     */
    public boolean addChildActions(String workItemPersOID, ENOVIDataObject[] cadObjectsUUID, ENOVILogonToken token){
    	WSTrace ltrace = WSTraceMgr.startMethod(TRACE_NAME,"GalRelationManager::addChildActions");
    	try{
		  DBConnect dbconn = new DBConnect();
		  Vector vals = new Vector();
		  
		  String id = ""; // unique id
		  String activityUID = "";
		  String processUID = "";
		  String objectUUID = "";
		  String objectType = "";
		  String description = "";
		  String lastModified = "";
		  String creator = token.getUserId();
		  String checkLifecycle = "true";
		  String isChildAction = "true";
		  String controller = "";
		  String isControlled = "true";
		  WorkItem workItem = null;
		  
		  
		  workItem = (WorkItem)GalWFUtil.getWorkflowObject(workItemPersOID);
		  activityUID = workItem.persistentOidOfActivityInstance();
		  processUID = workItem.persistentOidOfProcessInstance();
		  description = "Child Action created in Activity : " + workItem.name();
		  controller = processUID;	// PersOID of Process
		  
		  String currentDate = "CURRENT TIMESTAMP - CURRENT TIMEZONE";
		  
		  for(int i = 0; i < cadObjectsUUID.length; i++){
			  System.out.println("WEBTYPE IS :" + cadObjectsUUID[i].getObjectType());
			  objectUUID = cadObjectsUUID[i].getObjectUUID();
			  objectType = cadObjectsUUID[i].getObjectType();
			  System.out.println("1111");
			  String uniqueID = UUIDGenerator.getUUID();
			  System.out.println("2222");
			  vals.add("('"+uniqueID+"','"+
                                                       escapeLiteral(activityUID)+"','"+
                                                       escapeLiteral(processUID)+"','"+
                                                       escapeLiteral(objectUUID)+"','"+
                                                       escapeLiteral(objectType)+"','"+
                                                       escapeLiteral(description)+"','"+
                                                       escapeLiteral(creator)+"',"+
                                                       currentDate+","+
			                                           currentDate+",'"+
			                                           checkLifecycle+"','"+
			                                           isChildAction+"','"+
			                                           escapeLiteral(controller)+"','"+
			                                           isControlled+"')");
			 
		  }
		  if(vals.size() != 0){
			  String cols = "(ID,activityUID,processUID,objectUUID,attachObjType,description,creator,datecreated,datemodified,checkLifecycle,isChildAction,controller,isControlled)";
			  // Joins the row tuples with commas, for example two rows give "(...),(...)", to form
			  // one multi-row VALUES list.
			  String vals2 = "";
			  for (int i=0;i<vals.size();i++)
				 vals2 += (i > 0 ? "," : "") + (String)vals.elementAt(i);
			  
			  if (("OK" == dbconn.push(IDBConstant.SCHEMA, "GWFATTACHMENT",cols,vals2)))
				   return true;
		     else
					return false;
		  } else
			  return false;
	    }catch(Exception e){
	    	ltrace.printError(e.getMessage());
  			return false;
	    }finally{
	    	ltrace.endMethod();
	    }
     }	
    
    /**
     * Deletes every GWFATTACHMENT row whose column keyWord equals keyValue and returns the number
     * of rows removed, or 0 on error. Nothing limits the delete to child actions. keyWord is
     * concatenated into the SQL as a column name, while keyValue is bound as a parameter.
     */
    public int removeChildActionFromDB(String keyWord, String keyValue)
    {
     	WSTrace ltrace = WSTraceMgr.startMethod(TRACE_NAME,"GalRelationManager::removeChildActionFromDB");
     	int rows = 0;
     	final String sqlStmt =
		     new StringBuffer().append("DELETE FROM ").
     		append(IDBConstant.TABLE_GWFATTACHMENT).
		     append(" WHERE ").
		     append(keyWord).
		     append("=?").
		     toString();
		   Connection con = null;
		   PreparedStatement stmt = null;
		   try {
		      // Establish the connection....
		      con = new DBConnect().getConnection();
		      stmt = con.prepareStatement(sqlStmt);
		      stmt.setString(1, keyValue);
		      rows = stmt.executeUpdate();
		   } catch (Exception ex) {
		       ex.printStackTrace();
		   } finally {
		      ltrace.endMethod();
		      try {
		         if (stmt != null)
		            stmt.close();
		         if (con != null)
		            con.close();
		      } catch (Exception ex) {
		    	  ltrace.printError(ex.getMessage());
		      } finally {
		    	  ltrace.endMethod();
		      }
		   }
		   return rows;
    }
    
    
    
	 
	 /**
	  * Chains the two steps: first collect the lifecycle-checked child-action UUIDs for the
	  * activity OID, then resolve each one to its real object. Resolution throws GalException if
	  * any object is missing.
	  */
	 public Vector getLCAActionsLifeCycleFromActivityID(String kindOf)throws GalException{
		  Vector vActions = getLCAActionsFromID(getActionUIDLifeCycle(kindOf));
	
		  return vActions;
	}

	/**
	 * Returns the objectUUID of every child-action row of the given activity that has
	 * checkLifecycle='true'. A query error is printed, and whatever was read before it is
	 * returned. Errors while closing are ignored.
	 */
	public Vector getActionUIDLifeCycle(String kindOf)
    {
     Vector vals = new Vector();
     final String sqlStmt = new StringBuffer().append("SELECT objectUUID FROM ").
     append(IDBConstant.TABLE_GWFATTACHMENT).append(" WHERE activityUID=?").
     append(" AND isChildAction='true' AND checkLifecycle='true'").toString();


        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;

        try{


              con = new DBConnect().getConnection();
              stmt = con.prepareStatement(sqlStmt);
              stmt.setString(1, kindOf);
              rset = stmt.executeQuery();
              while(rset.next()){
                 String objectUUID = rset.getString("objectUUID");
                 vals.add(objectUUID);

              }
            }catch(Exception e){
            	e.printStackTrace();
            }finally{
              try{
                 if(rset != null){ rset.close(); }

                 if (stmt != null){ stmt.close(); }

                 if (con != null){ con.close(); }

               }catch (SQLException sqle){
             }
           }

         return vals;
       }
	
	 
	
	/**
	 * Resolves each UUID in the current CATSession and keeps their order. The first missing object
	 * aborts with a GalException carrying the message key, so no partial list is returned. An
	 * empty input gives an empty Vector.
	 */
	public Vector getLCAActionsFromID(Vector lca)throws GalException{
		  Vector returnValue = new Vector();
		  CATSession localSession4Action = CATSession.getCurrentSession();
		   for(int i=0; i<lca.size(); i++){
			   String objectUUID = (String)lca.get(i);
			   ENOVIDataObject realObject = LCAJDialogUtils.getDataObject(localSession4Action, objectUUID);
			   if(null == realObject)
				   throw new GalException("Error.GWFWorkItem.CheckIn.ActionNotAvailable");
			   else
				   returnValue.add(realObject);
		   }


	    return returnValue;
	}
	
	 /**
	  * Returns the activityUID of the GWFATTACHMENT row with the given ID. It returns null when no
	  * row matches or the query fails, and only the first row is read.
	  */
	 public static String getActivityUID(String p_actionID){
	  String actUID = null;
	    String query = new StringBuffer().append("SELECT * FROM ").append(IDBConstant.TABLE_GWFATTACHMENT).append(" WHERE ID=?").toString();
	    System.out.println(query);
	
	    Connection conn = null;
	    PreparedStatement stmt = null;
	    ResultSet rs = null;
	
	    try{
	      conn = new DBConnect().getConnection();
	      stmt = conn.prepareStatement(query);
	      stmt.setString(1, p_actionID);
	      rs = stmt.executeQuery();
	
	      if(rs.next())
	        actUID = rs.getString("activityUID");
	    }catch(Exception e2){
	      e2.printStackTrace();
	    } finally{
	        try{
	          if(rs!=null){rs.close();}
	
	          if(stmt!=null){stmt.close();}
	
	          if(conn!=null){conn.close();}
	
	        }catch(SQLException e3){
	          e3.printStackTrace();
          }
        }
	
	                  return actUID;
	}

	/**
	 * Doubles single quotes so a value can sit inside a quoted SQL literal, for example it's
	 * becomes it''s. Null passes through unchanged.
	 */
	private static String escapeLiteral(String s){
		return s == null ? null : s.replaceAll("'", "''");
	}

	/**
	 * Delegates to the GalIORelCore singleton with the caller's session, not this instance's
	 * session field.
	 */
	public ENOVIDataObject[] whereUsed(String id,CATSession session){
		return  GalIORelCore.getInstance().whereUsed(id,session);
	}
	
	/**
	 * Same delegation as whereUsed, but to GalIORelCore's controlled variant.
	 */
	public ENOVIDataObject[] whereUsedControlled(String id,CATSession session){
		return  GalIORelCore.getInstance().whereUsedControlled(id,session);
	}

}
