/*
 * Links workflow objects (work items, activity instances and process instances) to the data
 * objects attached to them, and stores those links. Lookups get the execution service from
 * GalWFUtil.getServiceFromHash(), take an ENOVIType from the token's type engine, and let
 * GalObjectBuilder or GalRelObjectBuilder turn workflow objects or stored rows into
 * ENOVIDataObject arrays. Attachments and child actions are rows of the GWFATTACHMENT table. The
 * add and persist methods insert them through DBConnect.push, with each text value passed through
 * escapeLiteral; reads and deletes use JDBC prepared statements. Stored UUID strings are turned
 * back into live objects by evaluateObjectUIDString. Most static lookups trace or print an
 * exception and then return null or an empty array instead of throwing it.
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

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils;
import com.dassault_systemes.pprnblcabase.utils.pprobject.ENOVPortalUIDDataObject;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.ActivityInstancePackage.Type;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.ProcessInstance;
import com.ibm.workflow.api.WorkItem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class GalRelationManager {
	/**
	 * Component name passed to every WSTraceMgr.startMethod call in this class, so all trace
	 * output from here is grouped under one name.
	 */
	private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEpm.GalRelationManager";
	/**
	 * Parent-kind value compared case-insensitively in addAttachments and persistAttachments;
	 * getRealObject picks it when an attachment row holds a process UID.
	 */
	public static final String PROCESS_TYPE= "PROCESS";
	/**
	 * Parent-kind value for attachments made on an activity; getRealObject picks it only when the
	 * row has no process UID but does have an activity UID.
	 */
	public static final String ACTIVITY_TYPE= "ACTIVITY";
	public static ENOVIType _type;

	/**
	 * Created on the first call to getInstance() and reused afterwards; this shared instance has
	 * no session.
	 */
	private static GalRelationManager INSTANCE = null;

	/**
	 * Used by getInstance(); the session field stays null.
	 */
	protected GalRelationManager() {

	}

	/**
	 * Each call to getInstance(CATSession) builds a new object through this constructor, so the
	 * session stored here is never shared through INSTANCE.
	 */
	public GalRelationManager(CATSession session) {

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalRelationManager::GalAttachmentManager");
		this.session = session;
		trace.endMethod();
	}

	/**
	 * Works only for work items: it loads the work item, takes its activity instance and builds
	 * data objects of type GWFActivityInstance from it. Any other input type, or any failure,
	 * gives the empty array created at the start.
	 */
	public static ENOVIDataObject[] getOneActivity(ENOVIDataObject product, ENOVILogonToken logontoken)
    {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "getOneActivity(ENOVIDataObject, ENOVILogonToken)");
		ENOVIDataObject activityObjects[] = new ENOVIDataObject[0];
		ActivityInstance activity = null;

		try
		{
			String webType = product.getObjectType();

			// workitem
			if ("GWFWorkItem".equals(webType))
			{
				// The first four characters of the object UUID are dropped before the execution
				// service looks up the persistent work item.
				WorkItem wk = GalWFUtil.getServiceFromHash().persistentWorkItem(product.getObjectUUID().substring(4));
				//receive activityInstance from workflow
				activity = wk.activityInstance();
				ENOVIType type = ENOVTypeFactory.getTypeEngine(logontoken).getType("GWFActivityInstance",ENOVTypeMask.QUERY_MASK);
				//build the dataobject
				activityObjects = GalObjectBuilder.getInstance().getActivityInstances(activity, type, logontoken);
			}
		}
		catch (Exception e)
		{
			trace.printError(e);
		}finally
		{
			trace.endMethod();
		}
		return activityObjects;
	}

	/**
	 * Lazily creates the shared, session-less instance; getRealObject uses it to reach
	 * persistAttachments.
	 */
	public static GalRelationManager getInstance(){
		if(null == INSTANCE){
			INSTANCE = new GalRelationManager();
		}
	    return INSTANCE;
	}

	/**
	 * Returns a fresh object on each call and does not touch INSTANCE.
	 */
	public static GalRelationManager getInstance(CATSession session){
	    return new GalRelationManager(session);
	}

	/**
	 * Set only by the CATSession constructor; for the shared instance from getInstance() it stays
	 * null.
	 */
	protected CATSession session = null;

	/**
	 * doubles the apostrophes of a value placed between quotes in an SQL statement
	 */
	private static String escapeLiteral(String value)
	{
		// Example: O'Brien becomes O''Brien, which is read back as O'Brien inside '...'. A null
		// stays null, and StringBuffer.append or string concatenation then writes it as the four
		// letters null.
		return null != value ? GalWFUtil.replace(value, "'", "''") : null;
	}


	/**
	 * returns the process instance that the given work item or activity belongs to
	 * @param product work item or activity
	 * @param token
	 * @return the process instance, or null on error
	 */
	public static ENOVIDataObject[] getProcess(ENOVIDataObject product, ENOVILogonToken token)
	{
		// A work item gives its process instance directly. Any other input is cast to
		// ActivityInstance, and its process is found by name through the execution service. A
		// failed cast, a failed lookup or an empty query result is caught, and null is returned.
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalRelationManager.getProcess");
		String relationType = "";
		try
		{
			//initialize
			ProcessInstance processInstance = null;
			ExecutionService wizzart = GalWFUtil.getServiceFromHash();
			GalObjectBuilder builder = GalObjectBuilder.getInstance();
			ENOVIDataObject[] dataObjects = new ENOVIDataObject[0];

			String webType = product.getObjectType();
			// This local _type shadows the static field of the same name; only the local is used
			// below.
			ENOVIType _type = ENOVTypeFactory.getTypeEngine(token).getType("GWFProcessInstance", ENOVTypeMask.QUERY_MASK);

			// workitem
			if ("GWFWorkItem".equals(webType))
			{
				// The first four characters of the UUID are removed before the workflow object is
				// loaded.
				WorkItem wk = (WorkItem) GalWFUtil.getWorkflowObject(product.getObjectUUID().substring(4));
				//receive processInstance from workflow
				processInstance = wk.processInstance();
				dataObjects = builder.getProcessInstances(processInstance, _type, token);
			}
			else
			{
				ActivityInstance activity = (ActivityInstance)GalWFUtil.getWorkflowObject(product.getObjectUUID().substring(4));
				//else (activity) create search query thru ProcessInstances
		        ProcessInstance processInstances[] = wizzart.queryProcessInstances("(NAME LIKE '" + activity.processInstanceName() +"')", null, null);
		        dataObjects = builder.getProcessInstances(processInstances[0], _type, token);
			}
			return dataObjects;

		}catch (Exception e)
		{
			System.out.println("Exception in getProcess: "+e.getMessage());
			trace.printError(e);
		} finally
		{
			trace.endMethod();
		}
		return null;
	}




	/**
	 * this method returns the GalAttachments for any given Product that exists within the context of
	 * a process
	 * @param product
	 * @param token
	 * @return
	 */
	public static ENOVIDataObject[] getAttachments(ENOVIDataObject product, ENOVILogonToken token)
	{
		// The caller's original type is kept in the session, the input is mapped to an activity
		// OID where possible, and the rows are read in one of two ways. Portal-UID objects go to
		// getRealAttachments, which queries the table itself and resolves each row to the real
		// object. Other objects go to GalRelObjectBuilder with the mapped id and type. Null is
		// returned on any exception.
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalRelationManager.getAttachments");
		WorkItem workItem = null;
		ActivityInstance activity = null;
		String relationType = "";
		try{
			//initialize
			String rid = "";
			String webType = product.getObjectType();
			
			// Stored before webType is remapped below, so the session property holds the type the
			// caller passed in.
			CATSession.getCurrentSession().setProperty("webType", webType);
			String objectUID = product.getObjectUUID();
			// "GAL-" is removed from the UUID; a null UUID becomes the empty string, so rid is
			// never null here.
			objectUID = null!=objectUID ? GalWFUtil.replace(objectUID,"GAL-",""): "";
			rid = objectUID;

			// workitem
			if ("GWFWorkItem".equals(webType))
			{
				// For a work item, attachments are looked up on its activity instance, so both the
				// id and the type are switched to the activity's.
				workItem = (WorkItem) GalWFUtil.getWorkflowObject(objectUID);
				//receive activityInstance from workflow
				rid = workItem.activityInstance().persistentOid();
				webType = "GWFActivityInstance";
			}
			else if ("GWFActivityInstance".equals(webType))
			{
				activity = (ActivityInstance) GalWFUtil.getWorkflowObject(objectUID);
				rid = activity.persistentOid();
				webType = "GWFActivityInstance";
			}

			ENOVIType _type = ENOVTypeFactory.getTypeEngine(token).getType("GWFAttachment", ENOVTypeMask.QUERY_MASK);

			ENOVIDataObject relatedObjetcts[] = null;

	    	// getRealAttachments works out its own id and WHERE column from product, so the rid
	    	// and webType computed above are not used on this branch.
	    	if (product instanceof ENOVPortalUIDDataObject)
	    	{
	    		trace.println("Navigating the Input Object relationship using Relationship Navigator graph");
	    		//resolve the attachments stored for the parent process or activity
	    		relatedObjetcts = getRealAttachments(product, token);
	    	}
	    	else
	    	{
	    		GalRelObjectBuilder builder = new GalRelObjectBuilder();
	    		// The last two arguments are 0, 0 here, whereas the child-action lookups pass 0,
	    		// Integer.MAX_VALUE.
	    		relatedObjetcts = builder.getGWFAttachments(rid, webType, _type, token, 0, 0);
	    	}

			return relatedObjetcts;
		}catch (Exception e){
			System.out.println("Exception in getAttachments: "+e.getMessage());
	        trace.printError(e);
		}finally{
			trace.endMethod();
		}
		return null;
	}

	/**
	 *
	 * @param product, Any process that is not a top level process
	 * @param token
	 * @return
	 */
	public static ENOVIDataObject[] getSubProcesses(ENOVIDataObject product, ENOVILogonToken token)
	{
		// Lists the activities of the input process with getActivities, loads each as an activity
		// instance, and keeps those whose kind is Type.PROCESS, taking the sub-process instance of
		// each. The result holds the first data object built for each such activity. It is null,
		// not empty, when no activity is a sub-process, and also null on any exception.
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalRelationManager.getSubProcesses");
		try
		{
			//Retrieve the sub processes of an input process
			//Returns sub processes based on the primary activity in the input process

			//initialize
			ENOVIDataObject subProcessObjects[] = null;

			ExecutionService wizzart = GalWFUtil.getServiceFromHash();

			// getActivities returns null on failure, which the check below treats as "no
			// activities".
			ENOVIDataObject[] activityObjects = getActivities(product,token);
			ArrayList tmpProcessInstance = null;
			boolean bFoundSubProcess = false;
			//retrieve the sub processes associated with the activities in the input process
			if (activityObjects != null)
			{
				ActivityInstance activityInstance = null;
				for (int index=0; index<activityObjects.length; index++)
				{
					trace.println("GalRelationManager.getSubProcesses:Activity found for process");
					String subActivityUUID = activityObjects[index].getObjectUUID();
					trace.println("GalRelationManager.getSubProcesses:Activity instance "+index+"without truncate OID="+subActivityUUID);
					// Drops the first four characters of the UUID so it can be passed to
					// persistentActivityInstance.
					subActivityUUID = subActivityUUID.substring(4);
					trace.println("GalRelationManager.getSubProcesses:Activity instance "+index+" OID="+subActivityUUID);
					activityInstance = wizzart.persistentActivityInstance(subActivityUUID);
					trace.println("GalRelationManager.getSubProcesses:Type of activity is "+activityInstance.kind().value());
					trace.println("GalRelationManager.getSubProcesses:SubProcess value is "+Type.PROCESS.value());
					// Kinds are compared by their int value; only activities that start a
					// sub-process pass.
					if (activityInstance.kind().value() == Type.PROCESS.value())
					{
						if (!bFoundSubProcess)
						{
							// The list is created only when the first sub-process is found, so
							// subProcessObjects can stay null when there are none.
							tmpProcessInstance = new ArrayList();
							bFoundSubProcess = true;
						}
						trace.println("GalRelationManager.getSubProcesses: sub-process found"+Type.PROCESS.value());
						ENOVIType type = ENOVTypeFactory.getTypeEngine(token).getType("GWFProcessInstance", ENOVTypeMask.QUERY_MASK);
				        GalObjectBuilder builder = GalObjectBuilder.getInstance();
				        // Each list entry is the whole array returned by the builder; the loop
				        // below keeps only element 0 of each.
				        tmpProcessInstance.add(builder.getProcessInstances(activityInstance.subProcessInstance(), type, token));
				        trace.println("GalRelationManager.getSubProcesses:sub-process returned successfully");
					}
				}
			}

			if (bFoundSubProcess)
			{
				subProcessObjects = new ENOVIDataObject[tmpProcessInstance.size()];
				for (int index=0; index<tmpProcessInstance.size(); index++)
				{
					ENOVIDataObject[] dataArray = new ENOVIDataObject[1];
					dataArray = (ENOVIDataObject[])tmpProcessInstance.get(index);
					// An empty array from the builder would throw here, and the catch would make
					// the method return null.
					subProcessObjects[index] = dataArray[0];
				}
			}
			return subProcessObjects;
		}
		catch (Exception e)
		{
			System.out.println("Exception in getAttachments: "+e.getMessage());
	        trace.printError(e);
		}
		finally
		{
			trace.endMethod();
		}
		return null;
	}

	/**
	 * returns the activities of the process the given object belongs to
	 * @param process work item or process
	 * @param token
	 * @return the activity instances, or null on error
	 */
	public static ENOVIDataObject[] getActivities(ENOVIDataObject process, ENOVILogonToken token)
	{
		// The process name comes from the "process" attribute for a work item and from "name" for
		// anything else, which is taken to be the process itself. Activities are matched with
		// process LIKE that name. Exceptions are only printed, with no trace error, and null is
		// returned.
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "getActivities(ENOVIDataObject, ENOVILogonToken)");
		String relationType = "";
		try
		{
			String sProcess = "";
			String webType = process.getObjectType();

			if ("GWFWorkItem".equals(webType))
			{
				sProcess = process.getAttrString("process");
			}
			else
			{
				sProcess = process.getAttrString("name");
			}
			
			GalCriteria criteria = new GalCriteria();
			GalCriteriaEntry entryP = new GalCriteriaEntry();
			entryP.setAttribute("process");
			entryP.setOperand(sProcess);
			entryP.setOperator("LIKE");
			criteria.addCriteriaEntry(entryP);
			// The operator and order are set on the criteria as a whole; with these values the
			// same form is used by getWorkItems for non-activity input.
			criteria.setOperator("OR  ");
			criteria.setOrder(true);

			//initialize
			ENOVIType _type = ENOVTypeFactory.getTypeEngine(token).getType("GWFActivityInstance",ENOVTypeMask.QUERY_MASK);
			// Passes 0, 0 as the two numeric arguments, as getAttachments does for its attachment
			// query.
			return GalObjectBuilder.getInstance().getActivityInstances(GalWFUtil.getServiceFromHash(), _type, token, 0, 0, criteria);

		}catch (Exception e){
			System.out.println("Exception in getActivities: "+e.getMessage());
		}finally{
			trace.endMethod();
		}
		return null;
	}

	/**
	 * return the workItems associated with the input object (activity or process)
	 * @param process (activity or process)
	 * @param token
	 * @return
	 */
	public static ENOVIDataObject[] getWorkItems(ENOVIDataObject process, ENOVILogonToken token)
	{
		// The filter depends on the input type. An activity instance gives work items with process
		// = its process AND name = its name (both exact). A work item gives process LIKE its
		// "process" attribute, and any other object gives process LIKE its own name. Null is
		// returned on exception.
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "getWorkItems(ENOVIDataObject, ENOVILogonToken)");
		String relationType = "";
		try
		{
			String sProcess = "";
			String webType = process.getObjectType();
			String activityName = "";

			boolean bActivity = false;

			if ("GWFWorkItem".equals(webType))
			{
				sProcess = process.getAttrString("process");
			}
			else if ("GWFActivityInstance".equals(webType))
			{
				sProcess = process.getAttrString("process");
				bActivity = true;
			}
			else
			{
				sProcess = process.getAttrString("name");
			}

			GalCriteria criteria = new GalCriteria();
			GalCriteriaEntry entryP = new GalCriteriaEntry();

			if (bActivity)
			{
				entryP.setAttribute("process");
				entryP.setOperand(sProcess);
				entryP.setOperator("=");
				criteria.addCriteriaEntry(entryP);
				GalCriteriaEntry entryP_2 = new GalCriteriaEntry();
				// The "AND  " operator joins the process entry and the activity-name entry, so
				// both must match.
				criteria.setOperator("AND  ");
				activityName = process.getAttrString("name");
				entryP_2.setAttribute("name");
				entryP_2.setOperand(activityName);
				entryP_2.setOperator("=");
				criteria.addCriteriaEntry(entryP_2);
			}
			else
			{
				entryP.setAttribute("process");
				entryP.setOperand(sProcess);
				entryP.setOperator("LIKE");
				criteria.addCriteriaEntry(entryP);
				criteria.setOperator("OR  ");
				criteria.setOrder(true);
			}
			//initialize
			ENOVIType _type = ENOVTypeFactory.getTypeEngine(token).getType("GWFWorkItem",ENOVTypeMask.QUERY_MASK);
			ENOVIDataObject[] workItemObjects = GalObjectBuilder.getInstance().getWorkItems(GalWFUtil.getServiceFromHash(), _type, token, 0, 0, criteria);

			// Only a trace message is chosen here; the array is returned unchanged whatever its
			// length.
			if (workItemObjects.length ==0 && bActivity)
			{
				trace.println("getWorkItems: No workItems found for ActivityInstance "+process.getAttrString("name"));
			}
			else
			{
				trace.println("getWorkItems: No workItems found for ProcessInstance ");
			}

			return workItemObjects;
		}
		catch (Exception e)
		{
			System.out.println("Exception in getWorkitems: "+e.getMessage());
		}
		finally
		{
			trace.endMethod();
		}
		return null;
	}
	
	/**
	 * return the workItems of the given process, activity and owner
	 * @param processName
	 * @param activityName
	 * @param owner
	 * @param token
	 * @return the matching work items
	 * @throws Exception if no work item is found or the query fails
	 */
	public static ENOVIDataObject[] getWorkItemByName(String processName, String activityName,  String owner, ENOVILogonToken token) throws Exception
	{
		// Builds three exact-match entries (process, activity name, owner) only when processName
		// is non-null; with a null processName the criteria stay empty and activityName and owner
		// are ignored. An empty result throws GalException "Error.GWFWorkItem.NotFound". Unlike
		// the other lookups, every exception is printed and then rethrown to the caller.
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "getWorkItems(ENOVIDataObject, ENOVILogonToken)");
		try
		{
			boolean bActivity = false;

			GalCriteria criteria = new GalCriteria();
			GalCriteriaEntry entryP = new GalCriteriaEntry();

			if (processName != null)
			{
				entryP.setAttribute("process");
				entryP.setOperand(processName);
				entryP.setOperator("=");
				criteria.addCriteriaEntry(entryP);
				GalCriteriaEntry entryP_2 = new GalCriteriaEntry();
				criteria.setOperator("AND  ");
				entryP_2.setAttribute("name");
				entryP_2.setOperand(activityName);
				entryP_2.setOperator("=");
				criteria.addCriteriaEntry(entryP_2);
				
				GalCriteriaEntry entryP_3 = new GalCriteriaEntry();
				entryP_3.setOperator("AND ");
				entryP_3.setAttribute("owner");
				entryP_3.setOperand(owner);
				entryP_3.setOperator("=");
				criteria.addCriteriaEntry(entryP_3);
			}
			
			//initialize
			ENOVIType _type = ENOVTypeFactory.getTypeEngine(token).getType("GWFWorkItem",ENOVTypeMask.QUERY_MASK);

			ENOVIDataObject[] workItemObjects = GalObjectBuilder.getInstance().getWorkItems(GalWFUtil.getServiceFromHash(), _type, token, 0, 0, criteria);

			if (workItemObjects.length ==0 )
			{
				trace.println("getWorkItems: No workItems found for Process "+processName);
				// This GalException also passes through the catch below, which prints it and
				// rethrows it unchanged.
				throw new GalException("Error.GWFWorkItem.NotFound");
			}
			

			return workItemObjects;
		}
		catch (Exception e)
		{
			System.out.println("Exception in getWorkitems: "+e.getMessage());
			e.printStackTrace();
			throw e;
		}
		finally
		{
			trace.endMethod();
		}
		
	}

	/**
	 * query child actions
	 * @param product, @param token
	 * @return
	 */
	public static ENOVIDataObject[] getChildActions(ENOVIDataObject product, ENOVILogonToken token)
	{
		// The id comes from the "persistantOID" attribute (spelled as stored): for a work item it
		// is its activity instance's OID, and for an activity or process it is the attribute
		// itself. Any other type keeps an empty id but is still passed to the builder. The result
		// is never null: a null from the builder or any exception gives an empty array.
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalRelationManager::getChildActions");
		WorkItem workItem = null;
		ProcessInstance process = null;

		ENOVIDataObject[] relatedObjetcts;
		try {
			String webType = product.getObjectType();
			String objectUID = "";
			String rid = "";

			if ("GWFWorkItem".equals(webType)) {
				workItem = (WorkItem) GalWFUtil.getWorkflowObject(product
						.getAttrString("persistantOID"));
				rid = workItem.persistentOidOfActivityInstance();
			} else if ("GWFActivityInstance".equals(webType)) {
                rid = product.getAttrString("persistantOID");
            } else if ("GWFProcessInstance".equals(webType))
            {
                rid = product.getAttrString("persistantOID");
            }
            ENOVIType _type = ENOVTypeFactory.getTypeEngine(token).getType("GWFChildAction", ENOVTypeMask.QUERY_MASK);
            GalRelObjectBuilder builder = new GalRelObjectBuilder();
            // Passes 0 and Integer.MAX_VALUE as the last two arguments; getRealChildAction uses
            // the same values.
            relatedObjetcts = builder.getGWFChildActions(rid, webType, _type, token, 0, Integer.MAX_VALUE);	      
            if (relatedObjetcts == null) {
            	relatedObjetcts = new ENOVIDataObject[0];
            }
		} catch (Exception e) {
			relatedObjetcts = new ENOVIDataObject[0];
			trace.printError(e.getMessage());
		} finally {
			trace.endMethod();
		}
		return relatedObjetcts;
	}


	/**
	 * query for real 3dex type & rest of attach
	 * @param product, @param token
	 * @return
	 */
	public static ENOVIDataObject[] getRealObject(ENOVIDataObject attach, ENOVILogonToken token)
	{
		// Resolves one attachment row object to the object it points at. Normally the "objectUUID"
		// attribute is used. When the adapter is not "ENOVIA" and objectUUID is empty, the stored
		// "nonEnoviaPortalUID" is resolved instead, and a new attachment row linking the resolved
		// object to the same parent is written. The result has one element, or is empty when
		// resolving fails.
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalRelationManager::getRealObject");
		ENOVIDataObject[] relatedObjetcts = null;
		try
		{
			// need to overide the object with real object
			relatedObjetcts = new ENOVIDataObject[1];
			CATSession session = CATSession.getCurrentSession();
			String[] objUUID = new String[1];

			objUUID[0] = attach.getAttrString("objectUUID");
			String adapter = attach.getAttrString("adapter");
			boolean nonEnovia = false;
			//A non-ENOVIA attachment without an object UUID is resolved through its stored portal UID
			if (!"ENOVIA".equals(adapter))
			{
				// Both conditions must hold: an "ENOVIA" adapter, or any adapter with a non-empty
				// objectUUID, keeps the direct path.
				if (null == objUUID[0] || "".equals(objUUID[0]))
				{
					nonEnovia = true;
				}
			}

			if (nonEnovia)
			{
				objUUID[0] = attach.getAttrString("nonEnoviaPortalUID");
				System.out.println("Non-Enovia object attached: " + objUUID[0]);
			}

			// evaluateObjectUIDString accepts either a portal UID string or a plain object UUID.
			relatedObjetcts[0] = evaluateObjectUIDString(session, objUUID[0]);

			// When nothing was resolved, this dereference throws, and the catch turns the result
			// into an empty array.
			System.out.println("My resolved object is " + relatedObjetcts[0].getObjectName() + " " + relatedObjetcts[0].getObjectType());
			
			if (nonEnovia)
			{
				//record the resolved document against the parent process or activity
				ENOVIDataObject dataObject = relatedObjetcts[0];
				String objUUIDString = dataObject.getObjectUUID();

				// Builds a portal UID for the resolved object with adapter "ENOVIA" and "default";
				// its string without parameters becomes the objectUUID column of the new row.
				PortalUID portalUID = PortalUID.getPortalUID("ENOVIA", "default", objUUIDString, dataObject.getObjectType());
				PortalUID[] documentIds = new PortalUID[1];
				documentIds[0] = portalUID;
				System.out.println("PortalUID of document object created for Non-Enovia object attached: " + portalUID.toString());

				PortalUID nonEnoviaObject = PortalUID.getPortalUID(objUUID[0]);
				PortalUID[] nonEnoviaUids = new PortalUID[1];
				nonEnoviaUids[0] = nonEnoviaObject;

				// The attachment's "ID" attribute is passed on as the workflow OID, and
				// persistAttachments loads it as the parent workflow object.
				String workflowOID = attach.getAttrString("ID");
				String parentType = "";
				String processUID = attach.getAttrString("processUID");
				String activityUID = attach.getAttrString("activityUID");
				// A process UID takes precedence. When neither UID is set, parentType stays empty;
				// persistAttachments then matches no branch, hits a null process and returns
				// false.
				if (null != processUID && !"".equals(processUID))
				{
					parentType = PROCESS_TYPE;
				}
				else if (null != activityUID && !"".equals(activityUID))
				{
					parentType = ACTIVITY_TYPE;
				}

				getInstance().persistAttachments(workflowOID, documentIds, nonEnoviaUids, token, parentType);
				// The in-memory attachment gets the resolved UUID whatever persistAttachments
				// returned, so a later call on this same object takes the direct path.
				attach.setAttrValue("objectUUID", objUUIDString);
			}

			if (relatedObjetcts[0] == null) {
				relatedObjetcts = new ENOVIDataObject[0];
			}
		} catch (Exception e) {
			relatedObjetcts = new ENOVIDataObject[0];
			trace.printError(e.getMessage());
		} finally {
			trace.endMethod();
		}
		return relatedObjetcts;
	}


	public static ENOVIDataObject[] getRealAttachments(ENOVIDataObject product, ENOVILogonToken token)
	{
		// Reads non-child-action rows of PORTAL.GWFATTACHMENT for the input's parent and resolves
		// each row's objectUUID to a live object. The result has one slot per row. A slot stays
		// null when the row has no UUID or the UUID does not resolve, unlike getRealChildAction,
		// which drops such entries. On exception it returns whatever was filled so far.
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalRelationManager.getRealAttachments");
		ActivityInstance activity = null;
		String relationType = "";
		ENOVIDataObject[] dataObjectArray = new ENOVIDataObject[0];
		try{
			//initialize
			String rid = "";
			String webType = product.getObjectType();
			CATSession session = CATSession.getCurrentSession();
			String objectUID = product.getObjectUUID();
			String objectUIDPure = null!=objectUID ? GalWFUtil.replace(objectUID,"GAL-",""): "";
			rid = objectUIDPure;

			// Rows are matched on activityUID unless the input is a process instance. Example: a
			// GWFProcessInstance with UUID GAL-123 gives rid 123 and the filter processUID='123'.
			String WHERE_CLAUSE_ID = "activityUID";

			// workitem
			if ("GWFWorkItem".equals(webType)) {
				WorkItem workItem = (WorkItem) GalWFUtil.getWorkflowObject(objectUIDPure);
				rid = workItem.activityInstance().persistentOid();
			}
			else if ("GWFActivityInstance".equals(webType))
			{
				activity = (ActivityInstance) GalWFUtil.getWorkflowObject(objectUIDPure);
				rid = activity.persistentOid();
			}

			if ("GWFProcessInstance".equals(webType))
			{
				WHERE_CLAUSE_ID = "processUID";
			}

			// "GAL-" is removed again because the OIDs taken from the work item or activity have
			// not been through the earlier replace.
			rid = null!=rid ? GalWFUtil.replace(rid,"GAL-",""): "";

			StringBuffer selectStmt = new StringBuffer("SELECT ");
	    	selectStmt.append(" ID, activityUID, processUID, objectUUID, NONENOVIAPORTALUID, ADAPTER, attachObjType, description, creator, datecreated, datemodified, checkLifecycle, isChildAction, controller, isControlled, PROCESSNAME, ACTIVITYNAME");
	    	selectStmt.append(" FROM PORTAL.GWFATTACHMENT");
	    	selectStmt.append(" WHERE ");
	    	selectStmt.append(WHERE_CLAUSE_ID);
	    	selectStmt.append("='");
	    	// rid is the only value put into this statement, so it is escaped to keep its
	    	// apostrophes inside the literal.
	    	selectStmt.append(escapeLiteral(rid));
	    	selectStmt.append("'");
	    	selectStmt.append("AND isChildAction='false'");

			// The SQL text is handed to GalRelObjectBuilder, which runs it and maps each row to a
			// GalAttachment.
			GalAttachment[] attachments = GalRelObjectBuilder.getGalAttachments(selectStmt.toString());
			dataObjectArray = new ENOVIDataObject[attachments.length];

			for (int j = 0; j < attachments.length ; j++)
			{
				String objectUUIDLocal = attachments[j].getAttachObjUUID();
				trace.println("Attach UUID : " + objectUUIDLocal);
				String attachObjectType = attachments[j].getAttachObjectType();
				trace.println("Attach Type : " + attachObjectType);
				if (null != objectUUIDLocal)
				{
					// need to overide the object with real object
					ENOVIDataObject relatedObject = evaluateObjectUIDString(session, objectUUIDLocal);

					if (null != relatedObject)
					{
						System.out.println("My resolved object is " + relatedObject.getObjectName() + " " + relatedObject.getObjectType());
						dataObjectArray[j] = relatedObject;
					}
				}
			}
		}
		catch (Exception e)
		{
			System.out.println("Exception in getRealAttachments: "+e.getMessage());
	        trace.printError(e);
		}
		finally
		{
			trace.endMethod();
		}

		return dataObjectArray;
	}




	/**
	 * query for real 3dex childAction type & rest of childAction
	 * @param product, @param token
	 * @return
	 */
	public static ENOVIDataObject[] getRealChildAction(ENOVIDataObject childAction, ENOVILogonToken token)
	{
		// For a work item, the UUID (minus its first four characters) loads the work item, and the
		// child actions are taken from its activity instance. For an activity or process, the
		// trimmed UUID is used as the id. Any other type returns an empty array at once. Each
		// child-action row's objectUUID is resolved through LCAJDialogUtils, and unresolved
		// entries are skipped, so the result can be shorter than the row count. Exceptions give an
		// empty array.
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalRelationManager::getRealChildAction");
		ENOVIDataObject[] dataObjectArray = new ENOVIDataObject[0];
		CATSession session = CATSession.getCurrentSession();

		try
		{
			String webType = childAction.getObjectType();
			String rid = "";

			if ("GWFWorkItem".equals(webType))
			{
				WorkItem workItem = (WorkItem) GalWFUtil.getWorkflowObject(childAction.getObjectUUID().substring(4));
				rid = workItem.persistentOidOfActivityInstance();
			}
			else if ("GWFActivityInstance".equals(webType))
			{
				rid = childAction.getObjectUUID().substring(4);
			}
			else if ("GWFProcessInstance".equals(webType))
			{
				rid = childAction.getObjectUUID().substring(4);
			}
			else
			{
				// Returning here still runs the finally block, so the trace is ended.
				return new ENOVIDataObject[0];
			}

		    ENOVIType _type = ENOVTypeFactory.getTypeEngine(token).getType("GWFChildAction", ENOVTypeMask.QUERY_MASK);
		    GalRelObjectBuilder builder = new GalRelObjectBuilder();
		    ENOVIDataObject[] relatedObjetcts = builder.getGWFChildActions(rid, webType, _type, token, 0, Integer.MAX_VALUE);
            if(relatedObjetcts == null)
                relatedObjetcts = new ENOVIDataObject[0];
			List childActions = new LinkedList();
		    for(int j = 0; j < relatedObjetcts.length; j++)
		    {
		        String objectUUID = relatedObjetcts[j].getAttrString("objectUUID");
		        ENOVIDataObject relatedObject = LCAJDialogUtils.getDataObject(session, objectUUID);
		        if(relatedObject != null)
		            childActions.add(relatedObject);
			}
			dataObjectArray = (ENOVIDataObject[])childActions.toArray(new ENOVIDataObject[childActions.size()]);
		}
		catch (Exception e) {
			dataObjectArray = new ENOVIDataObject[0];
			trace.printError(e.getMessage());
		}
		finally {
			trace.endMethod();
		}
		return dataObjectArray;
	}





	/**
	 * attaches LCA objects to a process or to the activity of a work item
	 * @param kindOf OID of the process instance or of the work item
	 * @param cadObjectsUUID the objects to attach
	 * @param token
	 * @param attachObjType PROCESS_TYPE or ACTIVITY_TYPE
	 * @return true when the attachments are recorded
	 */
	public boolean addAttachments(String kindOf, ENOVIDataObject[] cadObjectsUUID, ENOVILogonToken token, String attachObjType){
		// Inserts one GWFATTACHMENT row per object. For PROCESS_TYPE, kindOf is a process OID. For
		// ACTIVITY_TYPE it must be a work item OID, and the activity and process OIDs are taken
		// from the work item. Any other kind leaves both UIDs and the description empty but still
		// inserts rows. The result is true only when the push returns non-null; it is false for an
		// empty array and on any exception.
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


			// the database's current time in GMT, in the dialect of the driver (as in persistAttachments)
			String currentDate = IDBConstant.DB_DRIVER_NAME.indexOf("DB2") > -1 ? "CURRENT TIMESTAMP - CURRENT TIMEZONE" : "CAST(SYS_EXTRACT_UTC(CURRENT_TIMESTAMP)as DATE)";

			if(PROCESS_TYPE.equalsIgnoreCase(attachObjType)){
				processUID = kindOf;
				ProcessInstance pi = (ProcessInstance)GalWFUtil.getWorkflowObject(kindOf);
				activityUID = "";

				if(null != pi)
					description = "Attachment made in Process : " + pi.name();
				else
					description = "The Process was not found";
			}else if(ACTIVITY_TYPE.equalsIgnoreCase(attachObjType)){
				// The cast fails for an OID that is not a work item, and the catch then makes the
				// method return false.
				WorkItem workItem = (WorkItem)GalWFUtil.getWorkflowObject(kindOf);
				activityUID = workItem.persistentOidOfActivityInstance();
				processUID = workItem.persistentOidOfProcessInstance();
				ActivityInstance acti = workItem.activityInstance();

				if(null != acti)
					description = "Attachment made in Activity : " + acti.name();
				else
					description = "The Activity was not found";
			}


			// Each row gets a new id from UUIDGenerator, so adding the same object twice creates
			// two rows.
			for(int i = 0; i < cadObjectsUUID.length; i++) {
				String objectUUID = cadObjectsUUID[i].getObjectUUID();
				String type = cadObjectsUUID[i].getObjectType();
				String uniqueID = UUIDGenerator.getUUID();
				ltrace.println("WEBTYPE IS : " + type);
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

				// The column list names 13 columns, in the same order as the values built above.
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

	public boolean persistAttachments(String workflowOid, PortalUID[] documentIds, PortalUID[] nonEnoviaUids, ENOVILogonToken token, String parentType)
    {
		// Inserts one attachment row per document, with columns for the portal UID, adapter,
		// process name and activity name. documentIds and nonEnoviaUids are parallel arrays: entry
		// i of each describes the same attachment, so nonEnoviaUids must be at least as long. The
		// parent is chosen by parentType, as in addAttachments, but an activity parent may be
		// either a work item or an activity instance. The result is true only when the push
		// returns non-null, and false on any exception.
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalRelationManager::persistAttachments");
		try{
			//initialize
			boolean bResult = false;
			DBConnect DBConn = new DBConnect();
		 	Vector vVals = new Vector();

			String cols 	= "";
			String table 	= "";
			String schema 	= "";

			String actOid="";
			String procOid="";
			String process_Name = "";
			String activity_Name = "";
			String description 		= "";

			String user = token.getUserId();
			// Plain attachments are stored with all three flags false; addChildActions writes the
			// same columns with all three true.
			String chkLifecycle 	= "false";
			String isChildAction	= "false";
			String isControlled = "false";
			String controller = procOid;

			ActivityInstance act=null;
			ProcessInstance proc = null;

			if (PROCESS_TYPE.equalsIgnoreCase(parentType))
			{
				procOid=workflowOid;
				proc = (ProcessInstance) GalWFUtil.getWorkflowObject(workflowOid);
				actOid="";
				// Message texts are looked up with the session's logon token, not the token
				// parameter; the third argument is the default text.
				String descriptionText = GalWFUtil.getNLSValue(getLogonToken(), "ProcAttachMsg1", "Attachment made in Process : ");
				String errorText = GalWFUtil.getNLSValue(getLogonToken(), "ProcAttachMsg2", "The Process was not found");
				description 		= null != proc ? descriptionText+"  "+proc.name() : errorText;
			}
			else if (ACTIVITY_TYPE.equalsIgnoreCase(parentType))
			{
				Object attachObject = (Object) GalWFUtil.getWorkflowObject(workflowOid);
				if (attachObject instanceof WorkItem)
				{
					actOid = ((WorkItem) attachObject).persistentOidOfActivityInstance();
					procOid = ((WorkItem) attachObject).persistentOidOfProcessInstance();
					act = ((WorkItem) attachObject).activityInstance();
					proc = ((WorkItem) attachObject).processInstance();
				}
				else if (attachObject instanceof ActivityInstance)
				{
					actOid = ((ActivityInstance) attachObject).persistentOid();
					//Get the ProcessObject
					String processInstanceName = ((ActivityInstance) attachObject).processInstanceName();
		        	ExecutionService wizzart = GalWFUtil.getServiceFromHash();
		        	// An activity instance only knows its process by name, so the process is found
		        	// by a NAME query, and the first match supplies both the OID and the process
		        	// object.
		        	ProcessInstance[] processInstances = wizzart.queryProcessInstances("(NAME LIKE '" + processInstanceName +"')", null, null);
					procOid = processInstances[0].persistentOid();
					act = (ActivityInstance) attachObject;
					proc = processInstances[0];
				}
				// act must be set here; a parent that is neither a work item nor an activity
				// instance throws, and the method returns false.
				activity_Name = act.fullName();

				String descriptionText = GalWFUtil.getNLSValue(getLogonToken(), "ActAttachMsg1", "Attachment made in Activity : ");
				String errorText = GalWFUtil.getNLSValue(getLogonToken(), "ActAttachMsg2", "The Activity was not found");
				description 		= null != act ? descriptionText+"  "+activity_Name : errorText;
			}
			// proc must be non-null here; a process OID that resolves to nothing throws, and the
			// method returns false.
			process_Name = proc.name();

		 	// the creation and modification dates are set by the database's current timestamp
    		System.out.println("|==>inside GalRelationManager::persistAttachments");
    		System.out.println("|==>About to set the timestamp value..");
    		String db_driver = IDBConstant.DB_DRIVER_NAME;
    		System.out.println("|==>db_driver="+db_driver);
    		String timeStampStr = "";

    		// Same choice of timestamp expression as in addAttachments: the DB2 form when the
    		// driver name contains "DB2", otherwise the SYS_EXTRACT_UTC form. Either is inserted
    		// unquoted.
    		if (db_driver.indexOf("DB2")>-1)
    		{
    			System.out.println("inside db_driver=DB2");
    			timeStampStr="CURRENT TIMESTAMP - CURRENT TIMEZONE";
    		}
    		else
    		{
    			System.out.println("inside db_driver=ORACLE");
    			timeStampStr="CAST(SYS_EXTRACT_UTC(CURRENT_TIMESTAMP)as DATE)";
    		}

    		System.out.println("|==>timestampStr="+timeStampStr);

			for (int i = 0; i < documentIds.length; i++)
			{
				// The document UID is stored without its parameters as objectUUID. The paired
				// non-document UID is stored in full, and its adapter goes into the ADAPTER
				// column.
				String oid = documentIds[i].toStringWithoutParameters();
				String attach_Obj = documentIds[i].getType();
				String id = UUIDGenerator.getUUID();
				String nonEnovia = nonEnoviaUids[i].getAdapter();
				String nonEnoviaPortalUID = nonEnoviaUids[i].toString();
				trace.println("WEBTYPE IS : "+attach_Obj);

				StringBuffer valBuffer = new StringBuffer();
		    	valBuffer.append("('");
		    	valBuffer.append(escapeLiteral(id));
		    	valBuffer.append("','");
		    	valBuffer.append(escapeLiteral(actOid));
		    	valBuffer.append("','");
		    	valBuffer.append(escapeLiteral(procOid));
		    	valBuffer.append("','");
		    	valBuffer.append(escapeLiteral(oid));
		    	valBuffer.append("','");
		    	valBuffer.append(escapeLiteral(nonEnoviaPortalUID));
		    	valBuffer.append("','");
		    	valBuffer.append(escapeLiteral(nonEnovia));
		    	valBuffer.append("','");
		    	valBuffer.append(escapeLiteral(attach_Obj));
		    	valBuffer.append("','");
		    	valBuffer.append(escapeLiteral(description));
		    	valBuffer.append("','");
		    	valBuffer.append(escapeLiteral(user));
		    	valBuffer.append("',");
		    	valBuffer.append(timeStampStr);
		    	valBuffer.append(",");
		    	valBuffer.append(timeStampStr);
		    	valBuffer.append(",'");
		    	valBuffer.append(escapeLiteral(chkLifecycle));
		    	valBuffer.append("','");
		    	valBuffer.append(escapeLiteral(isChildAction));
		    	valBuffer.append("','");
		    	valBuffer.append(escapeLiteral(controller));
		    	valBuffer.append("','");
		    	valBuffer.append(escapeLiteral(isControlled));
		    	valBuffer.append("','");
		    	valBuffer.append(escapeLiteral(process_Name));
		    	valBuffer.append("','");
		    	valBuffer.append(escapeLiteral(activity_Name));
		    	valBuffer.append("')");
		    	vVals.add(valBuffer.toString());
			}

			trace.println(new StringBuffer().append("Vals: ").append(vVals).toString());

			//Push the Attachment details to the relationship table only if the vector vVals is not empty.
			if(vVals.size()!=0)
			{
				// The 17 columns match, in order, the values appended to valBuffer above.
				cols = new StringBuffer("".concat("").concat("( ID, activityUID, processUID, objectUUID, NONENOVIAPORTALUID, ADAPTER, attachObjType, description, creator, datecreated, datemodified, checkLifecycle, isChildAction, controller, isControlled, PROCESSNAME, ACTIVITYNAME)")).toString();
				trace.println(new StringBuffer().append("cols: ").append(cols).toString());
				table = "GWFATTACHMENT";
				schema =  IDBConstant.SCHEMA;

				// Nothing is pushed when documentIds is empty, so the result stays false.
				if( DBConn.push(schema, table, cols, vVals) != null ) {
					bResult = true;
				}
				else
				{
					bResult = false;
				}
			}
			return bResult;
		}
		catch (Exception ex)
		{
			trace.printError(ex);
			String errorText = new StringBuffer("Exception in addAttachments: ").append(ex.getMessage()).toString();
			trace.printError(errorText);
			return false;
		}
		finally
		{
			trace.endMethod();
		}
    }	
	
	/**
	 * Returns the current session's logon token, or null when there is no session, no token, or an
	 * exception. persistAttachments uses it only for message lookups.
	 */
	private ENOVILogonToken getLogonToken() 
	{
		
    	System.out.println("|==>GalRelationManager::getLogonToken");
		ENOVILogonToken tokenToReturn = null;
		try {
			
		    CATSession session = CATSession.getCurrentSession();
		    
			if(null != session ){
		    	tokenToReturn = LCAJDialogUtils.getLogonToken(session);
		    	if(tokenToReturn == null){
		    		System.out.println("ERROR: token is null !!");
		    		return null;
		    	}
		    }
	    	else{
	    		System.out.println("ERROR: session is null !!");
	    		return null;
	    	}
		}catch(Exception e){
			e.printStackTrace();
		}
		return tokenToReturn;
	}
	

	public boolean addChildActions(String workflowOid,ENOVIDataObject[] childActions, ENOVILogonToken token)
    {
		// workflowOid must be a work item: the activity and process OIDs, the names and the
		// description all come from it. Rows are written with all three flags true, adapter
		// "ENOVIA", and the process OID as controller. The portal UID list from LCAJPortalUtils is
		// read by the same index as childActions. Each row is pushed on its own, and the result
		// depends only on the status returned by the last push. An empty array gives false, and
		// any exception gives false.
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalRelationManager::addChildActions");
		try{
			//initialize
			boolean bResult = false;
			DBConnect DBConn = new DBConnect();
		 	Vector vVals = new Vector();

			String cols 	= "";
			String table 	= "";
			String schema 	= "";

			String actOid="";
			String procOid="";
			String process_Name = "";
			String activity_Name = "";
			String description 		= "";

			String user = token.getUserId();
			String chkLifecycle 	= "true";
			String isChildAction	= "true";
			String isControlled = "true";
			String controller = "";
			String adapter ="ENOVIA";
			WorkItem workItem = null;
			workItem = (WorkItem) GalWFUtil.getWorkflowObject(workflowOid);

			actOid= workItem.persistentOidOfActivityInstance();
			procOid= workItem.persistentOidOfProcessInstance();
			activity_Name = workItem.activityInstance().name();
			process_Name = workItem.processInstanceName();

			// The controller column holds the process OID, which marks the child action as
			// controlled by its process.
			controller = procOid;
			String descriptionText = "Child Action created in Activity : ";
			description 		= descriptionText+workItem.name();

			// portalUids[i] is taken to describe childActions[i]; a shorter array would throw in
			// the loop and make the method return false.
			PortalUID[] portalUids = LCAJPortalUtils.getPortalUIDs(CATSession.getCurrentSession(), childActions);

		 	// the creation and modification dates are set by the database's current timestamp
    		System.out.println("|==>inside GalRelationManager::addChildActions");
    		System.out.println("|==>About to set the timestamp value..");
    		String db_driver = IDBConstant.DB_DRIVER_NAME;
    		System.out.println("|==>db_driver="+db_driver);
    		String timeStampStr = "";

    		if (db_driver.indexOf("DB2")>-1)
    		{
    			System.out.println("inside db_driver=DB2");
    			timeStampStr="CURRENT TIMESTAMP - CURRENT TIMEZONE";
    		}
    		else
    		{
    			System.out.println("inside db_driver=ORACLE");
    			timeStampStr="CAST(SYS_EXTRACT_UTC(CURRENT_TIMESTAMP)as DATE)";
    		}

    		System.out.println("|==>timestampStr="+timeStampStr);

			for (int i = 0; i < childActions.length; i++)
			{
				System.out.println("WEBTYPE IS :"+childActions[i].getObjectType());
	            String oid = childActions[i].getObjectUUID();
				String attach_Obj = childActions[i].getObjectType();
				String id = UUIDGenerator.getUUID();
				String nonEnoviaPortalUID = portalUids[i].toString();

				StringBuffer valBuffer = new StringBuffer();
		    	valBuffer.append("('");
		    	valBuffer.append(escapeLiteral(id));
		    	valBuffer.append("','");
		    	valBuffer.append(escapeLiteral(actOid));
		    	valBuffer.append("','");
		    	valBuffer.append(escapeLiteral(procOid));
		    	valBuffer.append("','");
		    	valBuffer.append(escapeLiteral(oid));
		    	valBuffer.append("','");
		    	valBuffer.append(escapeLiteral(nonEnoviaPortalUID));
		    	valBuffer.append("','");
		    	valBuffer.append(escapeLiteral(adapter));
		    	valBuffer.append("','");
		    	valBuffer.append(escapeLiteral(attach_Obj));
		    	valBuffer.append("','");
		    	valBuffer.append(escapeLiteral(description));
		    	valBuffer.append("','");
		    	valBuffer.append(escapeLiteral(user));
		    	valBuffer.append("',");
		    	valBuffer.append(timeStampStr);
		    	valBuffer.append(",");
		    	valBuffer.append(timeStampStr);
		    	valBuffer.append(",'");
		    	valBuffer.append(escapeLiteral(chkLifecycle));
		    	valBuffer.append("','");
		    	valBuffer.append(escapeLiteral(isChildAction));
		    	valBuffer.append("','");
		    	valBuffer.append(escapeLiteral(controller));
		    	valBuffer.append("','");
		    	valBuffer.append(escapeLiteral(isControlled));
		    	valBuffer.append("','");
		    	valBuffer.append(escapeLiteral(process_Name));
		    	valBuffer.append("','");
		    	valBuffer.append(escapeLiteral(activity_Name));
		    	valBuffer.append("')");
		    	vVals.add(valBuffer.toString());
			}

			if(childActions.length!=0)
			{
				cols = new StringBuffer("".concat("").concat("( ID, activityUID, processUID, objectUUID, NONENOVIAPORTALUID, ADAPTER, attachObjType, description, creator, datecreated, datemodified, checkLifecycle, isChildAction, controller, isControlled, PROCESSNAME, ACTIVITYNAME)")).toString();
				trace.println(new StringBuffer().append("cols: ").append(cols).toString());
				table = "GWFATTACHMENT";
				schema =  IDBConstant.SCHEMA;

				//Build the values for push
				
				String pushStatus = "";
				
				for(int i = 0; i<vVals.size(); i++)
				{
					// The single-row form of push is used; each call overwrites pushStatus, so
					// only the last row's status is tested below.
					pushStatus = (String)DBConn.push(schema, table, cols, (String)vVals.elementAt(i));
				}
				if( "OK" != pushStatus)
				{
					bResult = false;
					return bResult;
				}
				else{
					bResult = true;
					return bResult;
				}
			}
			
			return bResult;
		}catch (Exception ex)
		{
			trace.printError(ex.getMessage());
			return false;
		}
		finally
		{
			trace.endMethod();
		}
    }

	public int removeChildActionFromDB(String whereClause1, String actionUID)
	{
		// Deletes every attachment row whose column whereClause1 equals actionUID and returns how
		// many rows went. whereClause1 is placed into the SQL as a column name; only actionUID is
		// bound as a parameter. Errors are printed, and the count stays 0.
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalRelationManager::removeChildActionFromDB");
		StringBuffer deleteStmt = new StringBuffer("DELETE FROM ");
		deleteStmt.append(IDBConstant.TABLE_GWFATTACHMENT);
		deleteStmt.append(" WHERE ");
		deleteStmt.append(whereClause1);
		deleteStmt.append("=?");

		int countDeleted = 0;
		Connection con = null;
		PreparedStatement stmt = null;

		try
		{
			DBConnect connection = new DBConnect();
			con = connection.getConnection();
			stmt = con.prepareStatement(deleteStmt.toString());
			stmt.setString(1, actionUID);
			countDeleted = stmt.executeUpdate();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally
		{
			trace.endMethod();
			try
			{
				if (stmt != null)
				{
					// The statement is closed before its connection, and each only when it was
					// actually created.
					stmt.close();
				}
				if (con != null)
				{
					con.close();
				}
			}
			catch (Exception ex)
			{
				trace.printError(ex.getMessage());
			}
			finally
			{
				trace.endMethod();
			}
		}
	 	return countDeleted;
	}


	/******************** LIFECYCLE OPERATIONS ****************************************/

	/**
	 * FOR LIFECYCLE: the following methods retrieve dataobjects based on the checkLifecycle flag = true
	 */
	//LCA SPECIFIC METHOD
	public Vector getLCAActionsLifeCycleFromActivityID(String activityID) throws GalException
	{
		// Returns the lifecycle-checked child actions of an activity as live objects; the
		// GalException from getLCAActionsFromID reaches the caller.
		return getLCAActionsFromID(getActionUIDLifeCycle(activityID));
	}

	// Returns the UUIDs of the lifecycle-checked child actions of an activity
	public Vector getActionUIDLifeCycle(String activityID)
	{
		// Only rows with both isChildAction and checkLifecycle equal to 'true' are read, which are
		// the rows addChildActions writes. A query error is printed, and the UUIDs read so far are
		// returned. Errors while closing are ignored.
		Vector vActions = new Vector();

		StringBuffer backLogStmt = new StringBuffer("SELECT objectUUID");
		backLogStmt.append(" FROM ");
		backLogStmt.append(IDBConstant.TABLE_GWFATTACHMENT);
		backLogStmt.append(" WHERE ");
		backLogStmt.append("activityUID" + "=? AND isChildAction='true' AND checkLifecycle='true'");

		Connection con = null;
		PreparedStatement stmt = null;
	    ResultSet rs = null;

		try
		{
			DBConnect connection = new DBConnect();
			con = connection.getConnection();
			stmt = con.prepareStatement(backLogStmt.toString());
			stmt.setString(1, activityID);
			rs = stmt.executeQuery();

	    	while(rs.next())
	        {
	        	String actionId = rs.getString("objectUUID");
	        	vActions.add(actionId);
	        }
	    }
	    catch (Exception ex) {
	        ex.printStackTrace();
	    }
		finally
		{
	        try
	        {
		        if (rs != null)
		        {
		          rs.close();
		        }
		        if (stmt != null)
		        {
		          stmt.close();
		        }
		        if (con != null)
		        {
		          con.close();
		        }
	        }
		    catch (SQLException sqle)
		    {
	        }
	    }
		return vActions;
	}

	public Vector getLCAActionsFromID(Vector vActionUIDs) throws GalException
	{
		// Resolves each UUID with the current session, in input order. The first one that does not
		// resolve throws GalException "Error.GWFWorkItem.CheckIn.ActionNotAvailable", and no
		// partial result is returned. An empty input gives an empty Vector.
		Vector vActions = new Vector();
		CATSession session = CATSession.getCurrentSession();
		for(int j = 0; j < vActionUIDs.size() ; j++)
		{
			ENOVIDataObject checkinObject = null;

			String oid = (String)vActionUIDs.get(j);
			checkinObject = (ENOVIDataObject)LCAJDialogUtils.getDataObject(session, oid);
			if(checkinObject == null)
			{
				throw new GalException("Error.GWFWorkItem.CheckIn.ActionNotAvailable");
			}
			vActions.add(checkinObject);
		}
		return vActions;
	}

	/**
	 * This method returns the ActivityUID associated to a particular ChildAction
	 * This way, from the attachment's dataobject, the activity is retrieved.
	 */
	public static String getActivityUID(String ID)
	{
		//define select stmt
		StringBuffer selectStmt = new StringBuffer("SELECT * FROM ");
		selectStmt.append(IDBConstant.TABLE_GWFATTACHMENT);
		selectStmt.append(" WHERE ");
		selectStmt.append("ID");
		selectStmt.append("=?");
		System.out.println(selectStmt.toString());
		//initialize
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		String activityUID = null;

		try
		{
			//get connection
			DBConnect connection = new DBConnect();
			conn = connection.getConnection();
			stmt = conn.prepareStatement(selectStmt.toString());
			stmt.setString(1, ID);
			rs = stmt.executeQuery();
	    	if(rs.next())
	        {
	        	activityUID = rs.getString("activityUID");
	        }

		}
		catch (Exception ex) {
				ex.printStackTrace();
		}
		finally
		{
				try
				{
					if(rs != null)
					{
						rs.close();
					}
					if(stmt != null)
					{
						stmt.close();
					}
					if(conn != null)
					{
						conn.close();
					}
				}
				catch(SQLException sqle)
				{
					sqle.printStackTrace();
				}
		}
		return activityUID;
	}


		/**
		 * Retrieval of the parents associated with the given object
		 */

		public ENOVIDataObject[] whereUsed(String objectUUID, CATSession session)
		{
			// Delegates to the GalIORelCore singleton with the caller's session; this class adds
			// no filtering.
			return GalIORelCore.getInstance().whereUsed(objectUUID, session);
		}


		public ENOVIDataObject[] whereUsedControlled(String objectUUID, CATSession session)
		{
			// Same delegation as whereUsed, through GalIORelCore's controlled variant.
			return GalIORelCore.getInstance().whereUsedControlled(objectUUID, session);
		}

	    public static ENOVIDataObject evaluateObjectUIDString(CATSession session, String objectUIDString)
	    {
	    	// A one-element array holding the result, which is returned alone.
	    	ENOVIDataObject[] objectsToReturn = new ENOVIDataObject[1];
	    	boolean uidFormat = PortalUID.isUIDFormat(objectUIDString);
	    	System.out.println("objectIDString is " + objectUIDString);
	        // A portal UID string with adapter "ENOVIA" (compared case-insensitively) is loaded by
	        // the ID inside it. A portal UID with any other adapter is converted through
	        // LCAJPortalUtils. Any other string is treated as a plain object UUID. The result may
	        // be null when the object is not found.
	        if(uidFormat)
	        {
	        	//Check if the UID is the one intended for Enovia adapter
	        	PortalUID portalUID = (PortalUID)PortalUID.getPortalUID(objectUIDString);

	        	if(portalUID.getAdapter().equalsIgnoreCase("ENOVIA"))
	        	{
	        		String objectUIDStringForENOVIA =  (String) portalUID.getID();
	        		System.out.println("objectIDString ID is " + objectUIDStringForENOVIA);
	        		objectsToReturn[0] = LCAJDialogUtils.getDataObject(session, objectUIDStringForENOVIA);
	        	}
	        	else
	        	{
	        		objectsToReturn[0] = LCAJPortalUtils.convertPortalUIDtoENOVIDataObject(session, portalUID, null);
	        	}
	        }
	        else
	        {
	        	objectsToReturn[0] = LCAJDialogUtils.getDataObject(session, objectUIDString);
	        }
	        return objectsToReturn[0];
	    }

}
