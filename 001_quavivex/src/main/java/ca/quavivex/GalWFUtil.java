/*
 * Wraps an MQ Workflow ExecutionService for an ENOVIA client. It logs on once per session logon
 * token and caches the service, then queries work items, process and activity instances and
 * notifications, and reads or writes the data containers behind them. Container contents are
 * flattened into ContainerData lists by GalObjectBuilder, then turned into name/value tables,
 * plain lists, or a two-column form of labels and text fields on a CATFrame. Element names move
 * between the workflow's dotted, bracketed form and a form using "$" and "__" through getWFFormat
 * and getLCAFormat. The static services map and the instance field actList are the shared state,
 * and most lookups swallow errors and return null or an empty result.
 */
package ca.quavivex;

import ca.quavivex.reporting.IDBConstant;
import ca.quavivex.workflow.ContainerData;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.ActivityInstanceNotification;
import com.ibm.workflow.api.ActivityInstancePackage.Type;
import com.ibm.workflow.api.Agent;
import com.ibm.workflow.api.Container;
import com.ibm.workflow.api.ContainerElement;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;
import com.ibm.workflow.api.InstanceMonitor;
import com.ibm.workflow.api.Item;
import com.ibm.workflow.api.PersistentList;
import com.ibm.workflow.api.ProcessInstance;
import com.ibm.workflow.api.ProcessInstanceNotification;
import com.ibm.workflow.api.ProcessTemplate;
import com.ibm.workflow.api.ReadWriteContainer;
import com.ibm.workflow.api.ServicePackage.AbsenceIndicator;
import com.ibm.workflow.api.ServicePackage.SessionMode;
import com.ibm.workflow.api.WorkItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

public class GalWFUtil
{
	private static final String TRACE_NAME  = "LCAJGalProcessMgmt.LCAJGalEpm.GalWFUtil";

	// Shared by all callers, one service per logon token
	static public Map services = new HashMap();

	/**
	 * Ends a workflow session; a null service is ignored and an FmcException from logoff is
	 * dropped, so callers can use it in error paths without further handling.
	 */
	private static void logoff(ExecutionService serv)
	    {
	        if (null != serv)
	        {
	            try
	            {
	                serv.logoff();
	            }
	            catch (FmcException fmce)
	            {
	            }
	        }
	    }
	    
	    
	    /**
	     * Builds an Agent from the IDBConstant configuration, locates the service, sets its
	     * timeout and logs on as the token's user; returns null whenever logon fails or anything
	     * throws.
	     */
	    private static ExecutionService logonToWF(ENOVILogonToken token)
	    {
	        WSTrace tr = WSTraceMgr.startMethod(TRACE_NAME, "GalWFUtil::logonToWF");
	        ExecutionService service = null;
	        try
	        {
	            // Name of this calling agent
	            tr.println("Creating MQ Workflow Agent named MQWFAGENT");   
	            // The agent must get its configuration ID and name before locate is called on it.
	            Agent thisAgent = new Agent();

	            // Get information about configuration
	            tr.println("Creating ExecutionService from the agent");
	            String mqwfFMC = IDBConstant.FMC; 
	            tr.println("FMC: " + mqwfFMC);
	            thisAgent.setConfigurationID(mqwfFMC);
	            thisAgent.setName("MQWFAGENT");

	            String mqwfFMCGRP = IDBConstant.FMCGRP;
	            String mqwfFMCSYS = IDBConstant.FMCSYS;
	            tr.println("FMCGRP: " + mqwfFMCGRP);
	            tr.println("FMCSYS: " + mqwfFMCSYS);

	            service = thisAgent.locate(mqwfFMCGRP, mqwfFMCSYS);

	            // Set the time out delay
	            int timeout = IDBConstant.TIME_OUT_DELAY;
	            tr.println("Setting the time out delay to " + timeout + " milliseconds");
	            ((com.ibm.workflow.api.Service)service).setTimeout(timeout);

	            //Log in and get the safe service
	            tr.println("Loging in to MQ Workflow");
	            String user_name = token.getUserId();

	            // The token's user id is passed both as bytes and as a plain string;
	            // SessionMode.DEFAULT and AbsenceIndicator.RESET are fixed for every logon.
	            service.logon4(user_name.getBytes(),
	                    SessionMode.DEFAULT,
	                    AbsenceIndicator.RESET,
	                    user_name);
	            // logon4 can return without throwing and still leave the session logged off, so
	            // the state is checked explicitly.
	            if(((com.ibm.workflow.api.Service)service).isLoggedOn())
	            {
	                tr.println("Now logged to E-PM");
	            }
	            else
	            {
	                // A half-opened service is logged off before returning null, so no session is
	                // left behind.
	                logoff(service);
	                service = null;
	                tr.println("Not logged to E-PM");
	            }
	        }
	        catch (Exception excep)
	        {
	            logoff(service);
	            service = null;
	            tr.println("Logon to EPM unsuccessful due to an exception");
	            tr.printError(excep);
	        }
	        finally
	        {
	            tr.println("service is " + service);
	            tr.endMethod();
	        }
	        return service;
	    }
	    
	    
	    /**
	     * Returns the service cached for the current CATSession's logon token, logging on and
	     * caching on first use; different tokens get separate services.
	     */
	    public static ExecutionService getServiceFromHash()
	    {
	        WSTrace tr = WSTraceMgr.startMethod( TRACE_NAME, "GalWFUtil::getServiceFromHash" );
	        ExecutionService service = null;
	        try
	        {
	            //Log in and get the safe service
		        ENOVILogonToken context = null;
		        CATSession mSession = CATSession.getCurrentSession();
				context = LCAJDialogUtils.getLogonToken(mSession);
	            // The token object itself is the map key, so lookups rely on its equals and
	            // hashCode.
	            service = (ExecutionService)services.get(context);
	            tr.println("Got the service for " + context + ", it is " + service);
	            boolean serviceCreated = null != service?true:false;
	            if (!serviceCreated)
	            {
	                service = logonToWF(context);
	                // A null result from a failed logon is stored too; because a null value reads
	                // as missing, the next call tries to log on again.
	                services.put(context, service);
	                tr.println("Created a new service for token "+context);
	            }
	        }
	        finally
	        {
	            tr.endMethod();
	        }
	        return service;
	    }

	/**
	 * A command that gets all ENOVIA_EPMTemplateAccess(s) associated to this user.
	 * @param aToken
	 * @return a list of allowed template name for the user associated with this context.
	 */
	public static Set getAllowedTemplates(ENOVILogonToken aToken)
	{
        // Traces
        WSTrace comTrace = WSTraceMgr.startMethod( TRACE_NAME, "GalWFUtil::getAllowedTemplates" );

		// Init cmd template_search on access templates
		ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand( "TemplateSearchCmd", aToken );
		cmd.setParameter( "Entity",    "ENOVIA_EPMTemplateAccess"); // Always this metadata.
		cmd.setParameter( "Attribute", "allowed_templates");        // Always this metadata.

		// Default case
		Set allowedTemplates   = new HashSet();

		// Results are read even when execute reports failure; the status and a non-null array must
		// both hold for the list to be used.
		boolean cmdStatus      = cmd.execute();
		String[] cmdResultList = cmd.getStringResults("Result");

        // Case cmd ok
        String msg;
		if( cmdStatus && cmdResultList!=null )
        {
            int nb                = cmdResultList.length;
            // Trace
            msg                   = nb+" allowed template(s) for user "+aToken.getUserId();
            comTrace.println( msg );

            for( int index=0; index<nb; index++)
    		{
    			String eTemplateName = cmdResultList[index];
    			// The HashSet collapses duplicate template names, so the logged count can exceed
    			// the set size.
    			allowedTemplates.add( eTemplateName );
    			// Trace
    			msg = (index+1)+") template : "+eTemplateName;
    			comTrace.println( msg );
    		}
        }
		else
        {
            // Trace
            msg = "Unable to get the template list, no template will be available";
            comTrace.println( msg ); 
        }
		
        // Never null; an empty set means the command failed or returned nothing.
        return allowedTemplates;
	}

	
	/**
	 * Leaf activities collected by getActivityInstances; it only grows, so callers must replace it
	 * before each collection, as getAutomaticActivities does per process instance.
	 */
	public ArrayList actList = new ArrayList();
	
	/**
	 * Maps null to "" and returns any other string unchanged, so callers always get a non-null
	 * value.
	 */
	public static String null2Empty(String s) {
		return (s == null || s.length() == 0) ? "" : s;
	}
	
	/**
	 * Returns its argument as given, null included.
	 */
	public static Date null2Empty(Date s) {
		return (s != null ) ? s : null;
	}
	
	
	/**
	 * Returns the display alias for an element name, or null when the properties hold none;
	 * renderDataStructure falls back to the raw name on null.
	 */
	public String getDSNameAlias(String elementName, Properties props)
	{
		String objectCode = "";
		return props.getProperty(elementName);
	}

	/**
	 * Finds the work item whose persistent OID equals ElementOID and maps each flattened
	 * input-container element name to its value; returns an empty table when nothing matches or an
	 * error occurs.
	 */
	public Hashtable getDataElements(String ElementOID, String obj)
	{
		Hashtable datasets = new Hashtable();		

		String DSColumnText = "";
		String DSStringValue = "";
		int val=0;
		
		try{
			ExecutionService mqwf = getServiceFromHash();
		
			// All work items visible to the session are fetched and scanned linearly, so cost
			// grows with the work list size.
			WorkItem[] wis = mqwf.queryWorkItems(null, null, null);
			for (int i=0;i<wis.length;i++) {
				if(wis[i].persistentOid().equals(ElementOID)) {
					WorkItem wi=wis[i];
					Container inc=wi.inContainer();
					ContainerElement[] ceList = inc.structMembers();
					String inputDS = wi.inContainerName();
					StringBuffer sb = new StringBuffer(1024);

					ArrayList elmtVector = new ArrayList();
					ArrayList containerVector = new ArrayList();

					// Flattens the input container into ContainerData entries; the loop below
					// reads as many entries as the container reports leaves and so relies on that
					// count matching.
					containerVector = GalObjectBuilder.getContainerData(elmtVector, sb,
											"IN", "",
											inc.structMembers() ,inc);
					int eltLeafCount = inc.leafCount();
					String elemName;
					int elemType;
					
					for(int k=0; k < eltLeafCount; k++)
					{
		                ContainerData containerdata = (ContainerData)containerVector.get(k);
		                elemName = containerdata.getElementName();
		                elemType = containerdata.getElementType();
		                try
			                {
			                // Hashtable rejects null values, so the value goes through null2Empty;
			                // an element that still fails, for example one with a null name, is
			                // skipped silently.
			                datasets.put(elemName,null2Empty(containerdata.getElementValue()));
			                }
			                catch (Exception e){}
					}
				}
			}
		}catch(Exception e) {
			// Failures are only printed, and the table holds whatever was added before the error.
			System.out.println("Exception in getDataElements: " + e.getMessage());
		}	
		return datasets;
	
	}

	/**
	 * Despite the parameter name, actOwner is compared with work item persistent OIDs; the user is
	 * authorized when their id matches any staff entry of that item, ignoring case.
	 */
	public boolean isOwner(String userId, String actOwner)
	{
		try{
			ExecutionService mqwf = getServiceFromHash();
		
			WorkItem[] wis = mqwf.queryWorkItems(null, null, null);
			for (int i=0;i<wis.length;i++) {
				if(wis[i].persistentOid().equals(actOwner)) {
					String[] staffs = wis[i].staff();
					for (int j=0;j<staffs.length;j++) {
						// The first case-insensitive match returns true at once; any exception
						// yields false.
						if(staffs[j].equalsIgnoreCase(userId))
						{System.out.println("Authorized user "+userId);
						return true;
						}
					}
				}
			}

		}catch(Exception e) {
			System.out.println("Exception in isOwner: " + e.getMessage());
			return false;
		}		
		System.out.println("Unauthorized user "+userId);
		return false;
	}
	
	/**
	 * Copies the array into a new LinkedList in the same order; a null array throws
	 * NullPointerException.
	 */
	public List arrayToList(Object[] objAry)
	{
		List myList = new LinkedList();
		for(int i=0; i<objAry.length; i++) {
			myList.add(objAry[i]);
		}
		return myList;
	}
	
	/**
	 * Returns the names from fmc.person as produced by DBConnect.getData with one field per row.
	 */
	public static Vector getUsersList() throws GalException
	{
		Vector v = null;  
		Vector personsList = new Vector();
		try
		{
			DBConnect db = new DBConnect();
			String query="select name from fmc.person asc";
			int nfields=1;
			personsList = db.getData(query,nfields);
		}
		catch (GalException ge){
			// Any database failure is rethrown with code "E1001" and the original message
			// appended.
			throw new GalException("E1001", "Error in getting the users list " + ge.getMessage()); 
		}
		return personsList;
	}
	
	/**
	 * Replaces every occurrence of one with another in a single left-to-right pass;
	 * replace("a-b-c", "-", "+") finds "-" at 1, appends "a+", resumes at 2, finds "-" at 3,
	 * appends "b+", then appends "c" to give "a+b+c".
	 */
	public static String replace(String s, String one, String another) {
		// In a string replace one substring with another.
		if (one.length() == 0) return s;
		String res = "";
		int i = 0;
		for (;;) {
			// Searching from i, just past the last match, keeps replaced text from being matched
			// again, so another may safely contain one.
			int j = s.indexOf(one, i);
			if (j >= 0) {
				if (j > i)
					res += s.substring(i, j);
				res += another;
				i = j + one.length();
			} else {
				res += s.substring(i, s.length());
			}
			// Exits only after the tail from i to the end was appended in the else branch.
			if (j <= -1) {
				break;
			} //~ end if
		} //~ end for loop
		return res;
	}
	
	
	
	
	
	/**
	 * Scans the activity instances of every process instance for the given persistent OID and
	 * returns the first match; returns null when none matches or any call throws.
	 */
	public ActivityInstance getActivityInstance(ExecutionService service, String actOid)
	{
		try{
			ProcessInstance[] PIs = service.queryProcessInstances(null, null, null);
			for (int i=0;i<PIs.length;i++){
				// Only the top-level activities of each monitor are checked, so activities nested
				// inside blocks are not found here.
				ActivityInstance[] ActIs=PIs[i].obtainProcessMonitor(true).activityInstances();
				for(int j=0;j<ActIs.length;j++){
					if(ActIs[j].persistentOid().equals(actOid)){
					return ActIs[j];
					}
				}
			}
			
		}catch(Exception e) {
          System.out.println("Exception in getActivityInstance: " + e.getMessage());
          return null;
		}
		return null;
	}

    /**
     * Collects activities whose state and kind enum values both equal 2 across all process
     * instances, walking into blocks; uncategorized processes are always scanned, categorized ones
     * only for a category admin or administrator.
     */
    public ActivityInstance[] getAutomaticActivities( ExecutionService service )
    {
        WSTrace tr = WSTraceMgr.startMethod( TRACE_NAME, "GalWFUtil::getAutomaticActivities" );

		ActivityInstance[] ActIs =new ActivityInstance[0];
		try
		{
			tr.println("GalWFUtil::getAutomaticActivities, Getting all the process Instances to get all automatic Activities. ");
			ProcessInstance[] PIs = service.queryProcessInstances(null, null, null);
			String category;
			ProcessInstance PI;
			ArrayList auto=new ArrayList();
		
			for (int i=0;i<PIs.length;i++)
			{
				PI=PIs[i];
				category=PI.category();
				// actList is replaced for each process instance so getActivityInstances fills a
				// fresh list and earlier instances' activities are not checked twice.
				actList=new ArrayList();
				if(null == category)
				{
					getActivityInstances(PI.obtainProcessMonitor(false));
					for(int j=0;j<actList.size();j++)
					{
						// Both numbers are compared through value() on the enum objects; an
						// activity must match on state and kind together.
						if( ( (ActivityInstance)actList.get(j) ).state().value()==2 && ( (ActivityInstance)actList.get(j) ).kind().value()==2 )
						{
							auto.add( (ActivityInstance)actList.get(j) );
                            tr.println( "GalWFUtil::getAutomaticActivities: "+((ActivityInstance) actList.get(j)).name() );
						}
					}
				}
				else
				{       
					// Categorized processes are only visible to their category admins or administrators
					if(((com.ibm.workflow.api.Service)service).userSettings().isAdminForCategory(category) || ((com.ibm.workflow.api.Service)service).userSettings().isAdministrator()) 
					{ 
					    getActivityInstances(PI.obtainProcessMonitor( false));
                		for(int j=0;j<actList.size();j++)
							{
								if( ( (ActivityInstance)actList.get(j) ).state().value()==2 && ( (ActivityInstance)actList.get(j) ).kind().value()==2 ) 
					            {
									auto.add( (ActivityInstance)actList.get(j) );
									tr.println( "GalWFUtil::getAutomaticActivities: "+((ActivityInstance)actList.get(j)).name() );
                               	}
               				}
					}
				}
			}
			// The list is copied into a typed array; if an exception stops the scan before this
			// point, the empty array from the start is returned.
			ActIs=new ActivityInstance[auto.size()];
			for (int i=0;i<auto.size();i++)
			{
				ActIs[i]=(ActivityInstance)auto.get(i);
			}
			tr.println("GalWFUtil::getAutomaticActivities,  activities.length:"+ActIs.length);
		}
		catch(Exception e)
		{
			tr.printError(e);
		}
		finally
		{		
			tr.endMethod();
		}
		return ActIs;		
	}

	/**
	 * Walks a monitor's activities, descending into each block's own monitor and adding every
	 * non-block activity to actList; the returned array holds this level only, blocks included.
	 */
	public ActivityInstance[] getActivityInstances(InstanceMonitor im)
	{
        WSTrace tr = WSTraceMgr.startMethod( TRACE_NAME, "GalWFUtil::getActivityInstances" );

		ActivityInstance[] ActIs= new ActivityInstance[0];		
		try
		{
			ActIs=im.activityInstances();
			for(int i=0;i<ActIs.length;i++)
			{
				// Block activities contain further activities and are never added themselves; the
				// recursion goes as deep as the blocks nest.
				if(ActIs[i].kind()==Type.BLOCK)
				{
					getActivityInstances(ActIs[i].obtainProcessMonitor(false).obtainBlockMonitor(ActIs[i]));
				}
				else
				{
					// Results accumulate in the shared actList instead of the return value, so the
					// caller reads actList after the call.
					actList.add(ActIs[i]);
					tr.println(ActIs[i].name());
				}
			}
		}
		catch(Exception e)
		{
			tr.printError(e);
		}
		finally
		{
			tr.endMethod();
		}
		// On an exception the array read so far is returned and actList keeps what was added
		// before the failure.
		return ActIs;
	}


	/**
	 * Returns all activity instance notifications visible to the service, or an empty array when
	 * the query throws.
	 */
	public ActivityInstanceNotification[] getActivitiesNotifications(ExecutionService service)
	{
		ActivityInstanceNotification[] aINs=new ActivityInstanceNotification[0];
		try
		{
			aINs = service.queryActivityInstanceNotifications(null, null, null);
			return aINs;
		}catch(Exception e) {
          System.out.println("Exception in getActivitiesNotifications: " + e.getMessage());
          return aINs;
		}
	}
	
	/**
	 * Returns all process instance notifications visible to the service, or an empty array when
	 * the query throws.
	 */
	public ProcessInstanceNotification[] getProcessNotifications(ExecutionService service)
	{
		ProcessInstanceNotification[] pINs=new ProcessInstanceNotification[0];
		try
		{
			pINs = service.queryProcessInstanceNotifications(null, null, null);
			return pINs;
		}catch(Exception e) {
          System.out.println("Exception in getProcessNotifications: " + e.getMessage());
          return pINs;
		}
	}
	
	/**
	 * Resolves an OID by trying each persistent type in turn and returning the first object whose
	 * name is non-empty; the order work item, template, process instance, process and activity
	 * notifications, activity instance, work list decides which kind wins.
	 */
	public static Object getWorkflowObject(String oid)
	{
		try{
			ExecutionService service = getServiceFromHash();

			Item item;
			PersistentList itemList;
		
		    // A null or blank OID returns null, though the service has already been fetched or
		    // logged on above.
		    if(oid == null || "".equals(oid.trim()))  return null; 
			// An FmcException from any lookup ends the whole chain and the method returns null
			// without trying the remaining types.
			item = service.persistentWorkItem(oid);
			if (item.name().length() > 0) return item;
			ProcessTemplate template = service.persistentProcessTemplate(oid);
			if (template.name().length() > 0) return template;
			ProcessInstance instance = service.persistentProcessInstance(oid);
			if (instance.name().length() > 0) return instance;
			item = service.persistentProcessInstanceNotification(oid);
			if (item.name().length() > 0) return item;
			item = service.persistentActivityInstanceNotification(oid);
			if (item.name().length() > 0) return item;
			ActivityInstance activity = service.persistentActivityInstance(oid);
			if (activity.name().length() >0) return activity;
			itemList = service.persistentWorkList(oid);
			if (itemList.name().length() > 0) return itemList;

		}catch(FmcException e) {
          System.out.println("Exception in getWorkflowObject: " + e.getMessage());
		}
		return null;
	}
	
	/**
	 * Builds label and text field pairs on the frame for the input container of the object the OID
	 * resolves to, and returns a table from element name to its CATTextField so callers can read
	 * edited values back.
	 */
	public Hashtable renderDataStructure(CATFrame frame, String arg_wfobjoid, String arg_wfobjtype)
	{
		int x=0;int val=0;
		String DSColumnText = "";
		String DSStringValue = "";
		Hashtable fields = new Hashtable();
		Container c=null;
		StringBuffer sb = new StringBuffer(1024);
		ExecutionService service = getServiceFromHash();
		String AssociatedDataSetName="";
		String elemType="";
		try
		{
			ExecutionService service1 = getServiceFromHash();
			// Each check calls getWorkflowObject again, so the OID is resolved up to four times;
			// if none of the types match, c stays null and the NullPointerException below is
			// caught, leaving an empty form.
			if ((getWorkflowObject(arg_wfobjoid) instanceof ProcessInstance))
			{
				c = service1.persistentProcessInstance(arg_wfobjoid).inContainer();
				AssociatedDataSetName=service1.persistentProcessInstance(arg_wfobjoid).inContainerName();
			}
			if( (getWorkflowObject(arg_wfobjoid) instanceof ActivityInstance) )
			{
				c = service1.persistentActivityInstance(arg_wfobjoid).inContainer().asReadWriteContainer();
				AssociatedDataSetName=service1.persistentActivityInstance(arg_wfobjoid).inContainerName();
			}
			if ( (getWorkflowObject(arg_wfobjoid) instanceof WorkItem) )
			{
				c = service1.persistentWorkItem(arg_wfobjoid).inContainer().asReadWriteContainer();
				AssociatedDataSetName=(((Item)service1.persistentWorkItem(arg_wfobjoid))).inContainerName();
			}
			if (getWorkflowObject(arg_wfobjoid) instanceof ProcessTemplate)
			{
				c = service1.persistentProcessTemplate(arg_wfobjoid).initialInContainer();
				AssociatedDataSetName=service1.persistentProcessTemplate(arg_wfobjoid).inContainerName();
			}//end
				

			Properties aliasProps = new Properties();	
			
			// Display aliases come from a classpath resource named after the container's data
			// structure, for example /epmmask/Order.properties for a structure named Order; a
			// missing resource leaves the properties empty and raw names are shown.
			InputStream pi_fis=getClass().getResourceAsStream("/epmmask/"+AssociatedDataSetName+".properties");
			if (pi_fis!=null)	aliasProps.load(pi_fis);

			ArrayList elmtVector = new ArrayList();
			ArrayList containerVector = new ArrayList();

			// Produces the flattened ContainerData list whose entries each become one form row
			// below.
			containerVector = GalObjectBuilder.getContainerData(elmtVector, sb,
				"IN", "", c.structMembers() ,c);

			CATTextField dsValue = null;
	      	CATLabel label;
			String elemName,name,labelName,dsNameAlias;
			// For "instance" objects an extra "Instance Name:" field, keyed by "$instanceID$", is
			// placed first and starts empty.
			if (arg_wfobjtype.equalsIgnoreCase("instance"))
			{
				elemName = "$instanceID$";
				String name2 =replace(elemName ,"_","");
				labelName="Label"+ Integer.toString(val);

			    label=new CATLabel(frame,labelName,3);
				// The grid holds two pairs per row: row is val/2+1 and columns are 2x+1 and 2x+2;
				// val 0 with x 0 gives row 1, columns 1 and 2; val 1 with x 1 gives row 1, columns
				// 3 and 4; val 2 with x 0 gives row 2.
				int y1=val/2+1;
				frame.setConstraints(label, new GC(2*x+1,y1,1,1,1,0));
				label.setTitle("Instance Name:");
				dsValue = null;
				dsValue=new CATTextField(frame,name2);
				dsValue.setText("");
				fields.put(elemName, dsValue);
				frame.setConstraints(dsValue, new GC(2*x+2,y1,1,1,1,1));
				// The instance name takes a whole row
				x=0;val=2;
			}
			// All entries are shown here, not just the leaf count used in getDataElements.
			for(int k=0; k < containerVector.size(); k++)
			{
				ContainerData containerdata = (ContainerData)containerVector.get(k);
				elemName = containerdata.getElementName();
				System.out.println("Container element " + elemName);
				
				if(elemName!=" " || !elemName.equals(" "))
				{
					// Names are converted to the "$" and "__" form before lookup and storage, so
					// the alias file and the returned table use that form too.
					elemName=getLCAFormat(elemName);
		      		name="CATTextField"+ Integer.toString(val);
					labelName="Label"+ Integer.toString(val);
					label=new CATLabel(frame,labelName,3);
					int y2=val/2+1;
					frame.setConstraints(label, new GC(2*x+1,y2,1,1,1,0));
	                // The alias is looked up under the converted name, so alias keys must use "$"
	                // and "__" as well.
	                dsNameAlias = getDSNameAlias(elemName,aliasProps);
		            if(dsNameAlias != null)
				       {
					    label.setTitle(dsNameAlias+":");
				       }
					else
					{
					    label.setTitle(elemName+ ":");
					}
					
					dsValue = null;
					dsValue=new CATTextField(frame,name);		
					dsValue.setText(containerdata.getElementValue());
					fields.put(elemName, dsValue);	
		            frame.setConstraints(dsValue, new GC(2*x+2,y2,1,1,1,1));
					// val advances one per field and x alternates 0,1,0,... so fields fill left
					// then right before moving down a row.
					val++;x=(x+1)%2;
	            }
			}
	
			// Columns 2 and 4 are where the text fields sit in this layout, so only those widen
			// when the frame is resized.
			frame.setColumnResizable(2,1);
			frame.setColumnResizable(4,1);
		}
		catch(Exception ge){
			// Errors are printed only; the fields created before the failure stay on the frame and
			// in the returned table.
			ge.printStackTrace();
		}
		return fields;
	}
	
	/**
	 * Returns GalUserBean objects for fmc.person rows whose name matches the SQL LIKE mask, sorted
	 * by name; the caller supplies any wildcards in the mask.
	 */
	public static ArrayList getUsersList(String aUserMask) throws GalException
	{
		Vector v = null;  
		ArrayList personsList = new ArrayList();
		ArrayList newPersonsList = new ArrayList();
		try
		{
			DBConnect db = new DBConnect();
			// Quotes are doubled so the mask stays inside the SQL literal
			String safeMask = aUserMask == null ? null : aUserMask.replace("'", "''");
			// The mask sits inside single quotes in the SQL text, so it must have its quotes
			// doubled first, as done just above.
			String query="select name, first_name, last_name from fmc.person where name like '"+safeMask+"' order by name";
			int nfields=3;
			personsList = db.getDataList(query,nfields);
	
			
			// getDataList returns one flat list with three values per row, so the step of 3
			// regroups them; ["id1","first1","last1","id2","first2","last2"] becomes two beans.
			for (int i=0; i < personsList.size(); i=i+3)
			{
				GalUserBean newUser = new GalUserBean();
				newUser.setUserID( (String)personsList.get(i));
				newUser.setFirstName( (String)personsList.get(i+1));
				newUser.setLastName( (String)personsList.get(i+2));
				newPersonsList.add(newUser);
			}
			
			
		}
		catch (GalException ge){
			ge.printStackTrace();
			throw new GalException("E1001", "Error in getting the users list1 " + ge.getMessage()); 
		}
		
		return newPersonsList;
	}		
			
			/**
			 * Returns the flattened input-container entries of the object named by objOID,
			 * choosing the lookup by the ENOVIA type name; unknown types and FmcExceptions give an
			 * empty list.
			 */
			public static ArrayList getProcessInputDS(ExecutionService service, String objOID, String objectType) 
			{ 
				
				ArrayList processInputDSList = new ArrayList();
				Container c=null;
				ArrayList containerVector = new ArrayList();
				StringBuffer sb = new StringBuffer(1024);
				
				try
				{
				
				// Report types use the same lookups as their instance types, and type names match
				// ignoring case.
				if (objectType.equalsIgnoreCase("ENOVIA_GWFProcessInstance") )
					c = service.persistentProcessInstance(objOID).inContainer().asReadOnlyContainer();
				else if (objectType.equalsIgnoreCase("ENOVIA_GWFActivityInstance") )
					c = service.persistentActivityInstance(objOID).inContainer();
				else if (objectType.equalsIgnoreCase("ENOVIA_GWFWorkItem") )
					c = service.persistentWorkItem(objOID).inContainer();
				else if (objectType.equalsIgnoreCase("ENOVIA_GWFActivityReport") )
					c = service.persistentActivityInstance(objOID).inContainer();
				else if (objectType.equalsIgnoreCase("ENOVIA_GWFProcessReport") )
					c = service.persistentProcessInstance(objOID).inContainer().asReadOnlyContainer();
				else
					return new ArrayList();
	
				  // The same list is passed in and taken back as the result.
				  containerVector = GalObjectBuilder.getContainerData(containerVector, sb,
						  "IN", "",
						  c.structMembers() ,c);
			
					int count = 0;
				int eltLeafCount = c.leafCount();
				// Copies the first leafCount entries in order; count always equals k.
				for(int k=0; k < eltLeafCount; k++)
				{
					ContainerData obj = (ContainerData)containerVector.get(count);
					processInputDSList.add(obj);
					count = count + 1;
				}
			
				}
				catch (FmcException ge){
					// Any workflow failure yields an empty list, so callers cannot tell it from an
					// empty container.
					return new ArrayList();
				}
				return processInputDSList;
			}
			
			
			
			/**
			 * Mirrors getProcessInputDS for the output container, flattening it with "OUT" instead
			 * of "IN".
			 */
			public static ArrayList getProcessOutputDS(ExecutionService service, String objOID, String objectType)
			{
				
				ArrayList processOutputDSList = new ArrayList();
						Container c=null;
						ArrayList containerVector = new ArrayList();
						StringBuffer sb = new StringBuffer(1024);
						
							try
							{
								
								// Only the work item branch asks for a read-only view here.
								if (objectType.equalsIgnoreCase("ENOVIA_GWFProcessInstance") )
									c = service.persistentProcessInstance(objOID).outContainer();
								else if (objectType.equalsIgnoreCase("ENOVIA_GWFActivityInstance") )
									c = service.persistentActivityInstance(objOID).outContainer();
								else if (objectType.equalsIgnoreCase("ENOVIA_GWFWorkItem") )
									c = service.persistentWorkItem(objOID).outContainer().asReadOnlyContainer();
								else if (objectType.equalsIgnoreCase("ENOVIA_GWFActivityReport") )
									c = service.persistentActivityInstance(objOID).outContainer();
								else if (objectType.equalsIgnoreCase("ENOVIA_GWFProcessReport") )
									c = service.persistentProcessInstance(objOID).outContainer();
								else
									return new ArrayList();										
								
								// Entries come back as ContainerData; only the first leafCount are
								// copied below.
								containerVector = GalObjectBuilder.getContainerData(containerVector, sb,
										"OUT", "",
										c.structMembers() ,c);
				
								int count = 0;
		
								int eltLeafCount = c.leafCount();
								// Assumes the flattened list holds at least leafCount entries, as
								// in the input version.
								for(int k=0; k < eltLeafCount; k++)
			{
										ContainerData obj = (ContainerData)containerVector.get(count);
										processOutputDSList.add(obj);
										count = count + 1;
									}
								}
								catch (FmcException ge){
									return new ArrayList();
								}
				
								
								return processOutputDSList;
							}
	

	 
	
	/**
	 * Turns the "$" and "__" form back into the workflow form: "a$b__2__" becomes "a.b__2__", then
	 * the first "__" becomes "[" and the next "]", giving "a.b[2]".
	 */
	public static String getWFFormat(String elemName)
	{
		String wfElemname = replaceString(elemName,"$",".");
		
		// Each "__" that opens an index must be followed by another "__"; otherwise replaceFirst
		// gets index -1 and substring throws.
		int index = wfElemname.indexOf("__");
		// The loop runs only while a "__" is found after position 0, so one at the very start is
		// left as it is.
		while(index > 0)
		{
			 wfElemname = replaceFirst(wfElemname,"__","[");
			 wfElemname = replaceFirst(wfElemname,"__","]");
			 index = wfElemname.indexOf("__"); 
		}
		
		return wfElemname;
	}
	
	/**
	 * Inverse of getWFFormat: "a.b[2]" becomes "a$b[2]" and then "a$b__2__", a form used as field
	 * keys and alias keys.
	 */
	public static String getLCAFormat(String elemName)
	{
		String lcaElemname = replaceString(elemName,".","$");
		int index = lcaElemname.indexOf("[");
		// Like getWFFormat, brackets are rewritten in pairs and only while "[" is found after
		// position 0; each "[" needs a matching "]" later.
		while(index > 0)
		{
			 lcaElemname = replaceFirst(lcaElemname,"[","__");
			 lcaElemname = replaceFirst(lcaElemname,"]","__");
			 index = lcaElemname.indexOf("[");
		}
		
		
		return lcaElemname;
	}
	
	/**
	 * Replaces the first occurrence of proto; precondition: proto must occur in str, since index
	 * -1 makes substring throw.
	 */
	public static String replaceFirst(String str, String proto, String replacement)
	{
		int index = str.indexOf(proto);
		
		return new StringBuffer(str.substring(0,index)).
			append(replacement).
			append(str.substring(index + proto.length())).toString();
	}
	
	/**
	 * Replaces every occurrence of os with s; returns ts itself when os is empty or absent, so
	 * replaceString("a.b.c", ".", "$") gives "a$b$c".
	 */
	public static String replaceString(String ts, String os, String s)
	{
		int oindex = ts.indexOf(os);
		String out;
		// The empty-pattern check matters because indexOf("") is 0 and the loop would never
		// advance.
		if(oindex == -1 || os.length() == 0)
		{
			return  ts;
		}
		int offset = os.length();
		char s1[] = ts.toCharArray();
		StringBuffer sb = new StringBuffer();
		int index;
		out = null;
		int prev = 0;
		index = oindex;
		// prev moves past each match, so the next search starts after the replaced text and s is
		// never rescanned.
		for(; index != -1; index = ts.indexOf(os, prev))
		{
			sb.append(s1, prev, index - prev);
			sb.append(s);
			prev = index + offset;
		}
	
		// Appends the tail after the last match.
		sb.append(s1, prev, s1.length - prev);
		out = sb.toString();
		return out;
		
	}
	
	/**
	 * Replaces every occurrence of proto at or after startPos with value.toString(), or "" for a
	 * null value; searchAndReplace("x=$v$;y=$v$", "$v$", 5) gives "x=5;y=5".
	 */
	public static String searchAndReplace(String sbuf,String proto, Object value, int startPos){
		
		int index = sbuf.indexOf( proto, startPos );
		// Recursion goes one level per occurrence, so strings with very many matches deepen the
		// stack.
		if (-1 != index){
			int endPos = index + proto.length();
			//Now replace the string between index and endPos with value
			String realValue; 
			if (null != value){
				realValue =value.toString();
			}else{
				realValue = "";
			}
			String tmpbuf = new StringBuffer(sbuf).replace(index, endPos, realValue).toString();
			// Resuming after the inserted text keeps a value that contains proto from being
			// replaced again.
			sbuf = searchAndReplace(tmpbuf, proto, value, index + realValue.length() );
		}
		return sbuf;
	}

	/**
	 * Starts the search at the beginning of the string.
	 */
	public static String searchAndReplace(String sbuf,String proto, Object value ){
		return searchAndReplace( sbuf, proto, value, 0 );
	}
	
	// This method is used to remove null from Object [] to List
      
	public static List removeNullObject(Object[] ao)
	{
		// Keeps the non-null elements in their original order; a null array throws
		// NullPointerException.
		List mylist = new LinkedList();
		for( int i=0; i<ao.length; i++)
		{
			if (null != ao[ i ]) 
				mylist.add(ao[i]);
			}
		return mylist;
		}

	
	
	// Stores the whole element names in the ArrayList, array elements as name[index].
	
	public ArrayList getDottedContainerElements( ArrayList aList,
										String aColName,
										StringBuffer arg_buf,
										ContainerElement elemList[],
										Container arg_c,
										String elementName) {
	 
		// aList is filled in place and also returned; an FmcException stops the walk and leaves
		// the names added so far.
		try
		{
			// A null elemList is treated as empty.
			for(int i=0; elemList != null && i< elemList.length; i++)
			{
				ContainerElement ce = elemList[i];                
				String name = ce.name();
				// A non-empty elementName becomes a prefix, so member "qty" under "order" is
				// stored as "order.qty".
				if (elementName.length()>0)
					name = elementName + "."+name;
				
				if(!ce.isArray())
				{
					aList.add(name);
				}
		
				else
				{
					// Arrays are expanded into one entry per element, "name[0]", "name[1]" and so
					// on; nested structures are not descended into.
					ContainerElement[] arr = ce.arrayElements();
					for(int j=0; arr != null && j < arr.length;j++)
		{
						aList.add(name+"["+j+"]");
			}
	           }
	    	}
		}
	catch(FmcException fe){
	}           
		// Returns the same list that was passed in.
		return aList;
	}


/**
 * Compares the position of the last "]" with the position of the last character: "list[3]" gives 6
 * == 6 and true, "list[3].x" gives false.
 */
public boolean isContainerKeyArray(String key)
{
	int length = key.length() - 1;
	int index = key.lastIndexOf("]");
	boolean flag = false;
	if(index == -1)
		flag = false;
	if(length == index)
		flag = true;
	return flag;
}

/**
 * Parses the text between the last "[" and the last "]" as an int, so "a.b[12]" gives 12;
 * non-numeric text throws NumberFormatException.
 */
public int getIndexOfContainerLeaf(String key)
{
	int index = key.lastIndexOf("]");
	return Integer.parseInt(key.substring(key.lastIndexOf("[") + 1, index));
}

/**
 * Returns everything before the last "[", so "a.b[12]" gives "a.b".
 */
private String getContainerArrayLeafName(String key)
{
	int index = key.lastIndexOf("[");
	return key.substring(0, index);
}

/**
 * Writes one value into the container, using the indexed setters for names ending in "]" and the
 * plain ones otherwise; ElementType 1 writes a long, 2 a double, and 0 or any other value a
 * string.
 */
public void setContainerElement(ReadWriteContainer rwc, String elementName, String elementValue, int ElementType)throws FmcException 
{
	try
	{
		// An array element such as "items[2]" is split into the name "items" and the index 2 for
		// the indexed setters.
		if(isContainerKeyArray(elementName))
		{
			int i = getIndexOfContainerLeaf(elementName);
			String s = getContainerArrayLeafName(elementName);
			switch (ElementType){
				case 0: // string
				default:
					rwc.setString2(s,i,elementValue);
					break;
				case 1: // long
					// Empty strings are skipped for numeric types, leaving the element unchanged;
					// other non-numeric text throws NumberFormatException, which this method does
					// not catch.
					if (!elementValue.equals("")){
						// The text is parsed as a Long and then narrowed with intValue, so values
						// outside the int range wrap.
						rwc.setLong2(s,i,(new Long(elementValue.toString())).intValue());
					}
					break;
				case 2: // double
					if (!elementValue.equals("")){
						rwc.setDouble2(s,i,new Double(elementValue.toString()));
					}
					break;
			}
			
		}else
		{
			System.out.println("Value of eltType is : " + ElementType);
			switch (ElementType){
				case 0: //String
				default:
					rwc.setString(elementName,elementValue);
					break;
				case 1: //Long
					if (!elementValue.equals("")){
						rwc.setLong(elementName,(new Long(elementValue.toString())).intValue());
					}
					break;
				case 2: //Double
					if (!elementValue.equals("")){
						rwc.setDouble(elementName,new Double(elementValue.toString()));
					}
					break;
			}
			
		}
	}
	catch (FmcException fmcexception) {
		// An FmcException with return code 112 is swallowed so the call returns normally; every
		// other code is rethrown to the caller.
		if (fmcexception.rc != 112) {
			throw fmcexception;
		}
	} 

	}	
}
