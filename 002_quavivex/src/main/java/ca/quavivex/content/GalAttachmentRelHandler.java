/*
 * Resolves the objects linked to a given data object, for use under a logon token: attached
 * documents and related ECRs through GalAttachmentManager, workflow process instances and
 * activities through GalDataResolutionObject, and report objects through Reporter or
 * GalReportingObjectBuilder. Each lookup method reads an identifying attribute from the reference
 * object (id, persistantOID, UUID, ProcessOid or ActivityOid), reshapes it into a lookup key, and
 * resolves it in the current CATSession or through the type engine. Every method except null2Empty
 * catches any exception, prints or traces its message, and returns null, so a caller must tell
 * null (failure) apart from an empty array (nothing found). Methods that open a WSTrace close it
 * in a finally block, so the trace ends on both success and failure.
 */
package ca.quavivex.content;

import ca.quavivex.GalCriteria;
import ca.quavivex.GalCriteriaEntry;
import ca.quavivex.drivers.GalDataResolutionObject;
import ca.quavivex.reporting.GalReportingObjectBuilder;
import ca.quavivex.reporting.Reporter;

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

import java.util.ArrayList;

/**
 * Attachments handler
 */
public class GalAttachmentRelHandler 
{
	/**
	 * Trace channel passed to every WSTraceMgr.startMethod call, so all traced lookups in this
	 * class log to one channel.
	 */
	private static final String TRACE_NAME = "GalTrace.Workflow"; 

	/**
	 * Gets real object from UUID
	 * @param pVPMReference
	 * @param pObjectInfo
	 * @return ENOVIDataObject[]
	 */
	public static ENOVIDataObject[] getRealObject(ENOVIDataObject pVPMReference, ENOVILogonToken pObjectInfo)
	{
		try
			{
				ENOVIDataObject[] anArrayOfDataObject = new ENOVIDataObject[1];
				CATSession aSession = CATSession.getCurrentSession();
				String uuid = "";
				int first=0;
				String theOid = pVPMReference.getAttrString("id");
				// Only the text after the first colon is used as the UUID, e.g. "abc:123" gives
				// indexOf 3 and substring from 4, so "123"; with no colon indexOf is -1, the start
				// index becomes 0 and the whole id is kept.
				first = theOid.indexOf(":");
				uuid = pVPMReference.getAttrString("id").substring(first+1,pVPMReference.getAttrString("id").length());
				// The array always has length 1, so a failed session lookup returns a one-element
				// array that holds null rather than an empty array.
				anArrayOfDataObject[0] = LCAJDialogUtils.getDataObject(aSession,uuid);
				return anArrayOfDataObject;
			}
			catch (Exception e)
			{
				System.out.println("Exception in getRealObject: " + e.getMessage());
			}
			return null;
	}
	
	/**
	 * Gets Attachements for an object
	 * @param pVPMReference
	 * @param pObjectInfo
	 * @return ENOVIDataObject[]
	 */
	public static ENOVIDataObject[] getAttachments(ENOVIDataObject pVPMReference, ENOVILogonToken pObjectInfo)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalAttachmentRelHandler.getAttachments");			
		try
		{
			String persistantOID = "";
			persistantOID = pVPMReference.getAttrString("persistantOID");
			// The persistent OID identifies the owner, and the manager returns the identifiers
			// that are then resolved one by one in the current session.
			String [] attachedDocs = GalAttachmentManager.getAttachedDocuments(persistantOID);			
			ArrayList objectsList = new ArrayList();
			CATSession session = CATSession.getCurrentSession();
			// A null or empty identifier list skips the loop and yields an empty array, not null.
			if (attachedDocs !=null && attachedDocs.length>0)
			{
				for (int i=0; i<attachedDocs.length;i++)
				{
					ENOVIDataObject tempObject = LCAJDialogUtils.getDataObject(session,attachedDocs[i]);
					// Identifiers that no longer resolve are skipped, so the result can be shorter
					// than attachedDocs but never contains null entries.
					if(tempObject==null)
					{
						System.out.println("Error : object might have been deleted!");
						continue;
					}
					else objectsList.add(tempObject);
				}
			}
			
			// The untyped list is copied element by element into a typed array, which is the
			// return type callers expect.
			ENOVIDataObject[] objects = new ENOVIDataObject[objectsList.size()];
			for(int i=0;i<objectsList.size();i++)			
				objects[i] = (ENOVIDataObject) objectsList.get(i);
			
			return objects;
		}
		catch (Exception e)
		{
			System.out.println("Exception in getAttachments: " + e.getMessage());
		}
		finally
		{
			trace.endMethod();
		}	
		return null;

	}
	
	// Maps null, "null" or empty strings to a single space.
	public static String null2Empty(String c)
	{
	  return (((c==null) || "null".equals(c) || (c.length()==0))?" ":c);
	}
		
    /**
	 * Gel les procces instances portant l’UUID du workflow
	 * @param pVPMReference
	 * @param pObjectInfo
	 * @return ENOVIDataObject[]
	 */
	public static ENOVIDataObject[] getProcessInstanceObjects(ENOVIDataObject pVPMReference, ENOVILogonToken pObjectInfo)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalAttachmentRelHandler::getProcessInstanceObjects");
		ENOVIDataObject[] anArrayOfDataObject = new ENOVIDataObject[1];			
		try
		{	
			// The object UUID is trimmed and its first six characters are dropped; a UUID shorter
			// than six characters makes substring throw, which the catch turns into a null result.
			String wOID = pVPMReference.getObjectUUID();
			if(wOID!=null)
				wOID = wOID.trim().substring(6);
			else if(wOID==null)
			wOID = pVPMReference.getAttrString("ProcessOid");
						
			trace.println("wOID=" + wOID);
			GalDataResolutionObject 		theGetUIDObject = new GalDataResolutionObject(pObjectInfo);
			anArrayOfDataObject[0] = theGetUIDObject.getObjectUsingUUID(wOID);			
			// A key that resolves to nothing gives an empty array instead of a one-element array
			// that holds null.
			if(anArrayOfDataObject[0]==null)
			{
				trace.println("Error : object might have been deleted!");
				anArrayOfDataObject = new ENOVIDataObject[0];
			}
			return anArrayOfDataObject;
		}
		catch (Exception e)
		{
			trace.println("Exception in getProcessInstanceObject: " + e.getMessage());
		}
		finally
		{
			trace.endMethod();
		}
		
		return null;
	}
	
	
	/**
	 * Gel les tâches portant l’UUID du workflow
	 * @param pVPMReference
	 * @param pObjectInfo
	 * @return ENOVIDataObject[]
	 */
	public static ENOVIDataObject[] getActivityObjects(ENOVIDataObject pVPMReference, ENOVILogonToken pObjectInfo)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalAttachmentRelHandler::getProcessInstanceObjects");
		ENOVIDataObject[] anArrayOfDataObject = new ENOVIDataObject[1];			
		try
		{	
			// Same key rule as for process instances: trim, then drop the first six characters,
			// falling back to the ActivityOid attribute only when there is no UUID.
			String wOID = pVPMReference.getObjectUUID();
			if(wOID!=null)
				wOID = wOID.trim().substring(6);
			else if(wOID==null)
				wOID = pVPMReference.getAttrString("ActivityOid");			
			trace.println("wOID=" + wOID);
			GalDataResolutionObject 		theGetUIDObject = new 
 			GalDataResolutionObject(pObjectInfo);
			anArrayOfDataObject[0] = theGetUIDObject.getObjectUsingUUID(wOID);			
			// An unresolved activity gives an empty array, so callers can iterate without a null
			// check on the element.
			if(anArrayOfDataObject[0]==null)
			{
				trace.println("Error : object might have been deleted!");
				anArrayOfDataObject = new ENOVIDataObject[0];
			}
			return anArrayOfDataObject;
		}
		catch (Exception e)
		{
			trace.println("Exception in getActivityObjects: " + e.getMessage());
		}
		finally
		{
			trace.endMethod();
		}
		
		return null;
	}
	
	/**
	 * Gets ProcessEvent ReportObjects for an object
	 * @param pVPMReference
	 * @param pObjectInfo
	 * @return ENOVIDataObject[]
	 */
	public static ENOVIDataObject[] getProcessEventReportObjects(ENOVIDataObject pVPMReference, ENOVILogonToken pObjectInfo)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalAttachmentRelHandler::getProcessEventReportObjects");			
		int Result=0;
		ENOVIDataObject[] eventsArray = null;
		try
		{
			trace.println("GalAttachmentRelHandler::getProcessEventReportObjects");
			String wOID = pVPMReference.getAttrString("UUID");
			trace.println("wOID=" + wOID);				
			// The report type is resolved with READ_MASK before Reporter is asked for the event
			// reports that belong to this UUID.
			ENOVIType type = ENOVTypeFactory.getTypeEngine(pObjectInfo).getType("GWFProcessEventReport", ENOVTypeMask.READ_MASK);				
			trace.println("type=" + type);
			eventsArray = new ENOVIDataObject[1];
			// The Reporter result becomes the return value as is, so it may be null or empty
			// depending on what Reporter returns.
			eventsArray = Reporter.getProcessEventReports(wOID, type, pObjectInfo);				
		}
		catch (Exception e)
		{
			System.out.println("Exception in getProcessEventReportObjects: " + e.getMessage());
			// Any failure, including a missing type or a failed report query, makes the method
			// return null.
			eventsArray = null;
		}
		finally
		{
			trace.endMethod();
		}		
		return eventsArray;		
	}
	
	/**
	 * Gets ActivityEvent ReportObjects for an object
	 * @param pVPMReference
	 * @param pObjectInfo
	 * @return ENOVIDataObject[]
	 */
	public static ENOVIDataObject[] getActivityEventReportObjects(ENOVIDataObject pVPMReference, ENOVILogonToken pObjectInfo)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalAttachmentRelHandler::getActivityEventReportObjects");			
		int Result=0;
		ENOVIDataObject[] eventsArray = null;
		try
		{
			trace.println("GalAttachmentRelHandler::getActivityEventReportObjects");
			String wOID = pVPMReference.getAttrString("UUID");
			trace.println("wOID=" + wOID);			
			// Same pattern as the process event reports, but against the GWFActivityEventReport
			// type.
			ENOVIType type = ENOVTypeFactory.getTypeEngine(pObjectInfo).getType("GWFActivityEventReport", ENOVTypeMask.READ_MASK);	
			trace.println("type=" + type);
			eventsArray = new ENOVIDataObject[1];
			eventsArray = Reporter.getActivityEventReports(wOID, type, pObjectInfo);			
		}
		catch (Exception e)
		{
			System.out.println("Exception in getActivityEventReportObjects: " + e.getMessage());
			eventsArray = null;
		}
		finally
		{
			trace.endMethod();
		}		
		return eventsArray;		
	}
	
	/**
	 * Gets Activity ReportObjects for an object
	 * @param pVPMReference
	 * @param pObjectInfo
	 * @return ENOVIDataObject[]
	 */
	public static ENOVIDataObject[] getActivityReportObjects(ENOVIDataObject pVPMReference, ENOVILogonToken pObjectInfo)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalAttachmentRelHandler::getActivityReportObjects");			
		int Result=0;
		ENOVIDataObject[] activityArray = null;
		try
		{
			trace.println("GalAttachmentRelHandler::getActivityReportObjects");

			String objUUID = pVPMReference.getAttrString("UUID");
			System.out.println("|==>objUUID="+objUUID);
			// Two steps are needed: the reference's UUID is first resolved to the stored object,
			// whose ProcessOid then keys the activity report query; if resolution returns null,
			// the getAttrString call throws and the method returns null.
			ENOVIDataObject pDataObject = (new GalDataResolutionObject(pObjectInfo)).getObjectUsingUUID(objUUID);			
			String wOID = pDataObject.getAttrString("ProcessOid");			
			trace.println("wOID=" + wOID);			
			ENOVIType type = ENOVTypeFactory.getTypeEngine(pObjectInfo).getType("GWFActivityReport", ENOVTypeMask.READ_MASK);				
			trace.println("type=" + type);

			activityArray = new ENOVIDataObject[1];			
			// Activity reports are matched by process OID, not by the reference's own UUID.
			activityArray = Reporter.getActivityReportsUsingProcOid(wOID, type, pObjectInfo);
		}
		catch (Exception e)
		{
			System.out.println("Exception in getActivityReportObjects: " + e.getMessage());
			activityArray = null;
		}
		finally
		{
			trace.endMethod();
		}		
		return activityArray;		
	}
	
	/**
	 * Gets Subprocess ReportObjects for an object
	 * @param pVPMReference
	 * @param pObjectInfo
	 * @return ENOVIDataObject[]
	 */
	public static ENOVIDataObject[] getSubProcessReportObjects(ENOVIDataObject pVPMReference, ENOVILogonToken pObjectInfo)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalAttachmentRelHandler::getSubProcessReportObjects");
		int Result=0;
		ENOVIDataObject[] eventsArray = null;
		try
		{
			trace.println("GalAttachmentRelHandler::getSubProcessReportObjects");
			String wOID = pVPMReference.getAttrString("UUID");
			trace.println("wOID=" + wOID);			
			ENOVIType type = ENOVTypeFactory.getTypeEngine(pObjectInfo).getType("GWFProcessReport", ENOVTypeMask.READ_MASK);				
			trace.println("type=" + type);

			eventsArray = new ENOVIDataObject[1];
			// A missing or empty UUID returns early with a one-element array holding null, unlike
			// other failures, which return null.
			if(wOID==null || wOID.length()==0) 
				return eventsArray;
			// A leading "PR" is removed before querying, e.g. "PR1234" becomes "1234", so the key
			// matches how the parent process OID is compared.
			if(wOID.startsWith("PR"))
				wOID = wOID.substring(2);			
			// The criteria hold a single entry, ParentProcOid LIKE key, so the query returns
			// process reports whose parent process matches this one.
			GalCriteria theCriterias = new GalCriteria();
			GalCriteriaEntry theCriteriaEntry = null;
			theCriteriaEntry = new GalCriteriaEntry();
			theCriteriaEntry.setAttribute("ParentProcOid");
			theCriteriaEntry.setOperand(wOID);
			theCriteriaEntry.setOperator("LIKE");
			theCriterias.addCriteriaEntry(theCriteriaEntry);
			theCriterias.setOperator("OR  ");
			theCriterias.setOrder(true);
			// The type is fetched again with QUERY_MASK for the query itself; the READ_MASK type
			// fetched above is only traced.
			type = ENOVTypeFactory.getTypeEngine(pObjectInfo).getType("GWFProcessReport", ENOVTypeMask.QUERY_MASK);								
			eventsArray = (new GalReportingObjectBuilder()).getProcessReports(type, pObjectInfo, 0, 0, theCriterias);
						
		}
		catch (Exception e)
		{
			System.out.println("Exception in getSubProcessReportObjects: " + e.getMessage());
			eventsArray = null;
		}
		finally
		{
			trace.endMethod();
		}		
		return eventsArray;		
	}
	
	/**
	 * Gets LCAECR for an object
	 * @param pVPMReference
	 * @param pObjectInfo
	 * @return ENOVIDataObject[]
	 */
	public static ENOVIDataObject[] getLCAECR(ENOVIDataObject pVPMReference, ENOVILogonToken pObjectInfo)
	{
		try
		{
			String persistantOID = "";
			persistantOID = pVPMReference.getAttrString("persistantOID");
			// ECR identifiers related to the owner's persistent OID; each one is converted to an
			// object UUID before it is resolved in the session.
			String [] attachedECR = GalAttachmentManager.getRelatedECR(persistantOID);			
			ArrayList objectsList = new ArrayList();

			CATSession session = CATSession.getCurrentSession();
			if (attachedECR !=null && attachedECR.length>0)
			{
				
				
				for (int i=0; i<attachedECR.length;i++)
				{
					// The converted UUID overwrites the entry in attachedECR in place; if
					// getUIDObject returns null this line throws, the whole loop is abandoned, and
					// the method returns null instead of a partial list.
					attachedECR[i] = LCAJPortalUtils.getUIDObject(session,attachedECR[i]).getObjectUUID();
					ENOVIDataObject tempObject = LCAJDialogUtils.getDataObject(session,attachedECR[i]);
					// ECRs whose UUID no longer resolves are skipped, so the returned array holds
					// only live objects.
					if(tempObject==null)
					{
						System.out.println("Error : object might have been deleted!");
						continue;
					}
					else objectsList.add(tempObject); 
				}
			}
			

			ENOVIDataObject[] objects = new ENOVIDataObject[objectsList.size()];
			for(int i=0;i<objectsList.size();i++)
				objects[i] = (ENOVIDataObject) objectsList.get(i);					
			return objects;
		}
		catch (Exception e)
		{
			System.out.println("Exception in getLCAECR: " + e.getMessage());
		}
		return null;

	}		
	
	/**
	 * Gets LCAECR for an object OID
	 * @param oid
	 * @return ENOVIDataObject[]
	 */
	public static ENOVIDataObject[] getLCAECR(String oid)
	{
		try
		{
		
			// The given OID is used directly as the persistent OID, so this overload does the same
			// as the one above without needing a data object to read it from.
			String[] attachedECR = GalAttachmentManager.getRelatedECR(oid);
			ArrayList objectsList = new ArrayList();
			CATSession session = CATSession.getCurrentSession();
			if (attachedECR !=null && attachedECR.length>0)
			{
				for (int i=0; i<attachedECR.length;i++)
				{
					// Same in-place conversion as the other overload; one identifier that fails to
					// convert makes the whole call return null.
					attachedECR[i] = LCAJPortalUtils.getUIDObject(session,attachedECR[i]).getObjectUUID();
					ENOVIDataObject tempObject = LCAJDialogUtils.getDataObject(session,attachedECR[i]);
					if(tempObject==null)
					{
						System.out.println("Error : object might have been deleted!");
						continue;
					}
					else objectsList.add(tempObject); 
				}
			}
			// When the manager returns nothing, the list stays empty and an empty array is
			// returned rather than null.
			ENOVIDataObject[] objects = new ENOVIDataObject[objectsList.size()];
			for(int i=0;i<objectsList.size();i++)
				objects[i] = (ENOVIDataObject) objectsList.get(i);					
			return objects;
		}
		catch (Exception e)
		{
			System.out.println("Exception in getLCAECR: " + e.getMessage());
		}
		return null;

	}
	
}
