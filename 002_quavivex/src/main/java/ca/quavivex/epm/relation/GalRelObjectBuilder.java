package ca.quavivex.epm.relation;

import ca.quavivex.DBConnect;
import ca.quavivex.ENOVObjects.GalBaseAttachment;
import ca.quavivex.ENOVObjects.GalBaseChildAction;
import ca.quavivex.ENOVObjects.GalBaseIOObject;
import ca.quavivex.GalDateFormatter;
import ca.quavivex.GalException;
import ca.quavivex.epm.relation.wrappers.GalAttachment;
import ca.quavivex.epm.relation.wrappers.GalChildAction;
import ca.quavivex.epm.relation.wrappers.GalPreReqIO;
import ca.quavivex.reporting.GalHelperHistory;
import ca.quavivex.reporting.IDBConstant;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

/**
 * Builds the data objects that expand relations return for a GWFActivityInstance or
 * GWFProcessInstance. These are attachments, input and output objects, and child actions, read
 * from the GWFATTACHMENT table or through GalIORelCore.
 */
public class GalRelObjectBuilder {
    private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEpm.GalRelObjectBuilder" ;
    /**
     * This method is used by expand relation to return the set of attachment wrapper object attached to the given GWFActivityInstance or GWFProcessInstance
     *
     *  @param id           UUID of the owner (GWFActivityInstance or GWFProcessInstance)
     *  @param type         type of the owner (GWFActivityInstance or GWFProcessInstance)
     *  @param filterType   type of the created objects
     *  @param ctx          logon token
     *  @param startIndex   start index of the paging
     *  @param pageCount    number of object to be fectch in the current request, if 0, returns all
     *
     * @return  An array of ENOVIDataObject
     **/
    public ENOVIDataObject[] getGWFAttachments(String id, String type, ENOVIType filterType, ENOVILogonToken ctx, int startIndex, int pageCount) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalRelObjectBuilder::getGWFAttachments");
						
		ENOVIDataObject[] result = new ENOVIDataObject[0];

		try
		{
			GalAttachment [] dataArray = getGalAttachmentsFromDBWithUID(id, type);
			if( null != dataArray )
			{
				// A pageCount of 0 means the whole list. Here max is not limited to the list
				// length, so result keeps pageCount slots and those past the last attachment stay
				// null. With 10 rows, startIndex 8 and pageCount 5, there are 5 slots and the last
				// 3 are null.
				int max = startIndex + pageCount;
				if ( 0 == pageCount )
				{
					max = dataArray.length;
				}
				// With pageCount 0 and startIndex past the end of the list, this size is negative.
				// The exception is caught below and null is returned.
				result = new ENOVIDataObject[max - startIndex];
				
				int j = 0;
				for (int i = 0; i < dataArray.length; i++, j++)
				{
					if ( i < startIndex )
					{
						// Jump ahead once. The continue then increments both counters, so i lands
						// on startIndex and j on 0. With startIndex 3, the first pass sets i to 2
						// and j to -1, and the next pass fills result[0] from dataArray[3].
						i = startIndex -1;
						j = -1;
						continue;	// don't include the first ones yet
					}
					else if ( i >= max )
					{
						break;	// as soon as page size is reached, return
					}
				
					// create GWFAttachment object
					ENOVIDataObject[] doArray = getGWFAttachments(dataArray[i], filterType, ctx);
					// A failed build returns null, so indexing it throws and the whole page
					// becomes null.
					result[j] = doArray[0];
				}
			}
		}
		catch(Exception ex)
		{
			trace.printError(ex);
			return null;
		}
		finally
		{
			trace.endMethod();
		}
		
        return result;
    }
    
    /**
     * This method is used by expand relation to return the set of input objects attached to the given GWFActivityInstance or GWFProcessInstance
     *
     *  @param id           UUID of the owner (GWFActivityInstance or GWFProcessInstance)
     *  @param type         type of the owner (GWFActivityInstance or GWFProcessInstance)
     *  @param filterType   type of the created objects
     *  @param ctx          logon token
     *  @param startIndex   start index of the paging
     *  @param pageCount    number of object to be fectch in the current request
     *
     * @return  An array of ENOVIDataObject
     **/
    public ENOVIDataObject[] getGWFInputObject(String id, String type, ENOVIType filterType, ENOVILogonToken ctx, int startIndex, int pageCount)
    {
    WSTrace xTrace
        = WSTraceMgr.startMethod(TRACE_NAME,
                          "GalRelObjectBuilder::getGWFInputObject");

    ENOVIDataObject[] result = null;
    try
        {
        // Get required IO Objects from the database for the workflow object
        GalIORelCore ioCore = new GalIORelCore();
        // IN selects the input objects. getOutputObject reads the same source with OUT.
        GalPreReqIO[] ioObjectArray = ioCore.getIOObjectFromDB(id, type, "IN");

        int max = 0;
        // The page size is the smaller of pageCount and the list length, and the end index is then
        // clamped, so no slot is left empty. With 10 objects, startIndex 8 and pageCount 5, max
        // becomes 10 and two objects are returned. A pageCount of 0 gives an empty array, not the
        // whole list.
        if (pageCount > ioObjectArray.length)
            max = ioObjectArray.length;
        else
            max = pageCount;

        max += startIndex;
        if (max > ioObjectArray.length)
            max = ioObjectArray.length;
        // A startIndex beyond the list length makes this size negative. The exception is caught
        // and null is returned.
        result = new ENOVIDataObject[max - startIndex];

        int j = 0;
        String strName = "";
        ENOVIDataObject workObj = null;
        
        CATSession xCont
            = CATSession.getCurrentSession();
        
        for (int i = 0; i < max; i++, j++)
            {
            if (i < startIndex)
                {
                // This uses the same one-time jump as the attachment paging, so i continues at
                // startIndex and j at 0.
                i = startIndex -1;
                j = -1;
                continue;                           // don't include the first ones yet
                }

            // Add elements to the model from database results
            workObj
                = LCAJDialogUtils.getDataObject(xCont, ioObjectArray[i].getObjectUUID());
                
            // When the object is not found, the description is the local name alone, without a
            // separator.
            if (null != workObj)
                strName = workObj.getObjectName();
            
            GalBaseIOObject baseIOObject
                = new GalBaseIOObject("GWFPreReqIO",
                                      filterType,
                                      ctx);
            
            baseIOObject.setAttrValue("ID",
                                      ioObjectArray[i].getID());
            baseIOObject.setAttrValue("activityUID",
                                      ioObjectArray[i].getActivityUID());
            baseIOObject.setAttrValue("processUID",
                                      ioObjectArray[i].getProcessUID());
            baseIOObject.setAttrValue("objectUUID",
                                      ioObjectArray[i].getObjectUUID());

            // GWFType - in this case it is an input
            baseIOObject.setAttrValue("gwftype",
                                      ioObjectArray[i].getType());
            
            baseIOObject.setAttrValue("user",
                                      ioObjectArray[i].getUser());
            

            String internalName
                = ioObjectArray[i].getDescription();
            
            String localName;
            // A description of two or more characters that starts with 0 or 1 has that character
            // replaced by the localized tag of the same key in GWFPreReqIOTags. So "0xyz" becomes
            // the tag for "0" followed by "xyz". Null and one-character values are kept as they
            // are.
            if ((internalName != null) && (internalName.length() > 1))
                {
                if (internalName.startsWith("0"))
                    {
                    localName
                        = GalObjectBuilder.getValue("GWFPreReqIOTags", "0")
                            + internalName.substring(1);
                    }
                else if (internalName.startsWith("1"))
                    {
                    localName
                        = GalObjectBuilder.getValue("GWFPreReqIOTags", "1")
                            + internalName.substring(1);
                   }
                else
                    {
                    localName = internalName;
                    }
                }
            else
                localName = internalName;

            // strName is only read when workObj was found for this row, so a name left from an
            // earlier row is never appended.
            if (null != workObj) 
                baseIOObject.setAttrValue("description",
                                      new StringBuffer().append(localName).append(" | ").append(strName) .toString());
            else
                baseIOObject.setAttrValue("description",
                                      localName);
            
            baseIOObject.setAttrValue("isEvaluated",
                                      ioObjectArray[i].getIsEvaluated());
            baseIOObject.setAttrValue("datecreated",
                                      ioObjectArray[i].getDatecreated());
            baseIOObject.setAttrValue("isInput",
                                      ioObjectArray[i].getIsinput());
            baseIOObject.setAttrValue("isOutput",
                                      ioObjectArray[i].getIsoutput());
            baseIOObject.setAttrValue("controllerUID",
                                      ioObjectArray[i].getControllerUID());
            baseIOObject.setAttrValue("isControlled",
                                      ioObjectArray[i].getIsControlled());
            baseIOObject.setAttrValue("nonEnoviaPortalUID",
                                      ioObjectArray[i].getNonEnoviaPortalUID());
            
            baseIOObject.setAttrValue("adapter",
                                      ioObjectArray[i].getAdapter());

            baseIOObject.setAttrValue("activityName",
                                      ioObjectArray[i].getActivityName());
            baseIOObject.setAttrValue("processName",
                                      ioObjectArray[i].getProcessName());

			// This pair holds the attribute name and the owner UUID the list was expanded from. It
			// is stored under PortalUIDParms on every row.
			String[] strArray = new String[2];
			strArray[0] = "OriginObjectUUID";
			strArray[1] = id;
            
            baseIOObject.setAdHocAttrValue("PortalUIDParms", strArray);
            

            // Add the data object for the relation
            result[j] = (ENOVIDataObject) baseIOObject;

            } // for...
        } // try
    catch(Exception ex)
        {
        xTrace.printError(ex);
        result = null;
        }
    finally
        {
        xTrace.endMethod();
        }

    return result;
    }

    /**
     * This method is used by expand relation to return the set of output objects attached to the given GWFActivityInstance or GWFProcessInstance
     *
     *  @param id           UUID of the owner (GWFActivityInstance or GWFProcessInstance)
     *  @param type         type of the owner (GWFActivityInstance or GWFProcessInstance)
     *  @param filterType   type of the created objects
     *  @param ctx          logon token
     *  @param startIndex   start index of the paging
     *  @param pageCount    number of object to be fectch in the current request
     *
     * @return  An array of ENOVIDataObject
     **/
    public ENOVIDataObject[] getOutputObject(String id, String type, ENOVIType filterType, ENOVILogonToken ctx, int startIndex, int pageCount) {
        WSTrace xTrace = WSTraceMgr.startMethod(TRACE_NAME, "GalRelObjectBuilder::getOutputObject");

		try
		{
            // Get required IO Objects from the database for the workflow object
            
            GalIORelCore ioCore = new GalIORelCore();
            GalPreReqIO[] ioObjectArray = ioCore.getIOObjectFromDB(id, type, "OUT");
            
            int max = 0;
            if (pageCount > ioObjectArray.length)
                max = ioObjectArray.length;
            else
                max = pageCount;

            // The same clamping as for input objects applies. A pageCount of 0 returns an empty
            // array, and a startIndex past the end leads to null through the catch below.
            max += startIndex;
            if (max > ioObjectArray.length)
                max = ioObjectArray.length;
            ENOVIDataObject[] resultObjectArray = new ENOVIDataObject[max - startIndex];
            
            int j = 0;
            String strName = "";
            
            ENOVIDataObject workObj = null;
            
            CATSession xCont
                = CATSession.getCurrentSession();       

            for (int i = 0; i < max; i++, j++)
                {
                if (i < startIndex)
                    {
                    i = startIndex - 1;
                    j = -1;
                    continue;                           // don't include the first ones yet
                    }
                
                workObj
                    = LCAJDialogUtils.getDataObject(xCont, ioObjectArray[i].getObjectUUID());
                if (null != workObj)
                    strName = workObj.getObjectName();
                else
                    strName = "";
                
                // Add elements to the model from database results
                GalBaseIOObject baseIOObject = new GalBaseIOObject("GWFPreReqIO", filterType, ctx);
                baseIOObject.postCreateInit();
                baseIOObject.setAttrValue("ID", ioObjectArray[i].getID());
                baseIOObject.setAttrValue("activityUID", ioObjectArray[i].getActivityUID());
                baseIOObject.setAttrValue("processUID", ioObjectArray[i].getProcessUID());
                baseIOObject.setAttrValue("objectUUID", ioObjectArray[i].getObjectUUID());
                baseIOObject.setAttrValue("gwftype", ioObjectArray[i].getType());
                baseIOObject.setAttrValue("user", ioObjectArray[i].getUser());
                // Unlike the input list, the description is not translated, and " | " is always
                // appended. When the object cannot be resolved, strName was reset above, so the
                // description ends with the separator alone.
                baseIOObject.setAttrValue("description", new StringBuffer().append(ioObjectArray[i].getDescription()).append(" | ").append(strName) .toString());
                baseIOObject.setAttrValue("isEvaluated", ioObjectArray[i].getIsEvaluated());
                baseIOObject.setAttrValue("datecreated", ioObjectArray[i].getDatecreated());
                baseIOObject.setAttrValue("isInput", ioObjectArray[i].getIsinput());
                baseIOObject.setAttrValue("isOutput", ioObjectArray[i].getIsoutput());
                baseIOObject.setAttrValue("controllerUID", ioObjectArray[i].getControllerUID());
                baseIOObject.setAttrValue("isControlled", ioObjectArray[i].getIsControlled());
                baseIOObject.setAttrValue("nonEnoviaPortalUID", ioObjectArray[i].getNonEnoviaPortalUID());
                
                baseIOObject.setAttrValue("adapter", ioObjectArray[i].getAdapter());

                baseIOObject.setAttrValue("activityName", ioObjectArray[i].getActivityName());
                baseIOObject.setAttrValue("processName", ioObjectArray[i].getProcessName());
                
				String[] strArray = new String[2];
				strArray[0] = "OriginObjectUUID";
				strArray[1] = id;
                
                baseIOObject.setAdHocAttrValue("PortalUIDParms", strArray);
                
                // Add the data object for the relation
                resultObjectArray[j] = (ENOVIDataObject) baseIOObject;
            }

            return resultObjectArray;
		}
		catch(Exception err)
		{
    		xTrace.printError(err);
            return null ;
		}
		finally
		{
    		xTrace.endMethod();
		}
    }

    /**
     * This method is used by expand relation to return the set of child action wrapper object attached to the given GWFActivityInstance or GWFProcessInstance
     *
     *  @param id           UUID of the owner (GWFActivityInstance or GWFProcessInstance)
     *  @param type         type of the owner (GWFActivityInstance or GWFProcessInstance)
     *  @param filterType   type of the created objects
     *  @param ctx          logon token
     *  @param startIndex   start index of the paging
     *  @param pageCount    number of object to be fectch in the current request
     *
     * @return  An array of ENOVIDataObject
     **/
    public ENOVIDataObject[] getGWFChildActions(String id, String type, ENOVIType filterType, ENOVILogonToken ctx, int startIndex, int pageCount) {
        WSTrace xTrace = WSTraceMgr.startMethod(TRACE_NAME, "GalRelObjectBuilder::getGWFChildActions");

        CATSession xCont = CATSession.getCurrentSession();       

		GalChildAction[] dataArray = null;
		ENOVIDataObject[] childObject = null;
		ENOVIDataObject[] resultObjectArray ;
	    try {
	    	// Only GWFProcessInstance is matched on processUID. Every other owner type, including
	    	// null, is matched on activityUID.
	    	if ("GWFProcessInstance".equals(type))
			    dataArray = getChildActionsFromDB("processUID", id);
	    	else
			    dataArray = getChildActionsFromDB("activityUID", id);
	
	    	if (dataArray == null)
	    		return new ENOVIDataObject[0];

	    	int max = 0;
			if (pageCount > dataArray.length)
			    max = dataArray.length;
			else
                max = pageCount;
	
			max = startIndex + max;
			if (max > dataArray.length)
			    max = dataArray.length;
			// The page is clamped as for the IO objects, but the loop below starts at startIndex
			// directly instead of skipping.
			resultObjectArray = new ENOVIDataObject[max - startIndex];
			
			// build Object for each resulting items of dataArray
			int j = 0;
			for (int i = startIndex; i < max; i++, j++) {
				// retrieve the related object for each child action
				childObject = new ENOVIDataObject[1];
				childObject[0] = GalRelationManager.evaluateObjectUIDString(xCont, dataArray[i].getObjectUUID());
				// Add elements to the model from database results
				GalBaseChildAction childAction = new GalBaseChildAction("GWFChildAction", filterType, ctx);
				childAction.postCreateInit();
				// Dates and flags are stored as read from the row. getOneGWFChildAction converts
				// them to local time and localized states instead.
				childAction.setAttrValue("ID", dataArray[i].getID());
				childAction.setAttrValue("activityUID", dataArray[i].getActivityUID());
				childAction.setAttrValue("processUID", dataArray[i].getProcessUID());
				childAction.setAttrValue("objectUUID", dataArray[i].getObjectUUID());
				// The child column shows the V_ID of the resolved object, or the localized
				// notavailable state when the UUID does not resolve.
				if (null == childObject[0])
					childAction.setAttrValue("child", GalObjectBuilder.getValue("GalWorkflowStates", "notavailable"));
				else
					childAction.setAttrValue("child", childObject[0].getAttrString("V_ID"));
				childAction.setAttrValue("process", dataArray[i].getProces());
				childAction.setAttrValue("parent", dataArray[i].getParent());
				childAction.setAttrValue("objectType", dataArray[i].getObjectType());
				childAction.setAttrValue("description", dataArray[i].getDescription());
				childAction.setAttrValue("creator", dataArray[i].getCreator());
				childAction.setAttrValue("dateCreated", dataArray[i].getDateCreated());
				childAction.setAttrValue("dateModified", dataArray[i].getDateModified());
				childAction.setAttrValue("checkLifecycle", dataArray[i].getCheckLifecycle());
				childAction.setAttrValue("isChildAction", dataArray[i].getIsChildAction());
				childAction.setAttrValue("controller", dataArray[i].getController());
				childAction.setAttrValue("isControlled", dataArray[i].getIsControlled());
				childAction.setAttrValue("nonEnoviaPortalUID", dataArray[i].getNonEnoviaPortalUID());
				
                childAction.setAttrValue("adapter", dataArray[i].getAdapter());

                childAction.setAttrValue("activityName", dataArray[i].getActivityName());
                childAction.setAttrValue("processName", dataArray[i].getProcessName());				
				
				// Add the data object for the relation
				resultObjectArray[j] = childAction;
			}
	    } catch (Exception ex) {
			// Errors give an empty array rather than null, so callers cannot tell a failure from
			// an owner without child actions.
			xTrace.printError(ex.getMessage());
			return new ENOVIDataObject[0];
	    } finally {
	        xTrace.endMethod();
	    }
	    return resultObjectArray;
    }
    
    public ENOVIDataObject[] getOneGWFChildAction(GalChildAction action, ENOVIType filterType, ENOVILogonToken ctx) {
    	WSTrace xTrace = WSTraceMgr.startMethod(TRACE_NAME, "GalRelObjectBuilder::getOneGWFChildAction");

    	CATSession xCont = CATSession.getCurrentSession();
		GalHelperHistory helperHistory = null;
		ENOVIDataObject[] childObject = new ENOVIDataObject[1]; 
		ENOVIDataObject[] resultObjectArray = new ENOVIDataObject[0];
	   
	    try {
	    	// A null action gives an empty array.
	    	if (action == null)
	    		return resultObjectArray;
	    	else{
	    		ENOVIDataObject retrievedObject = null;

	    		retrievedObject = GalRelationManager.evaluateObjectUIDString(xCont, action.getObjectUUID());
	    		childObject[0] = retrievedObject;
				GalBaseChildAction childAction = null;
				// initialize helper history class
				helperHistory = new GalHelperHistory();
				childAction = new GalBaseChildAction("GWFChildAction", filterType, ctx);
				childAction.postCreateInit();
				childAction.setAttrValue("ID", action.getID());
				childAction.setAttrValue("activityUID", action.getActivityUID());
				childAction.setAttrValue("processUID", action.getProcessUID());
				childAction.setAttrValue("objectUUID", action.getObjectUUID());
				childAction.setAttrValue("process", action.getProces());
				childAction.setAttrValue("parent", action.getParent());
				if (null == childObject[0])
					childAction.setAttrValue("child", GalObjectBuilder.getValue("GalWorkflowStates", "notavailable"));
				else
					childAction.setAttrValue("child", childObject[0].getAttrString("V_ID"));
				childAction.setAttrValue("objectType", action.getObjectType());
				childAction.setAttrValue("description", action.getDescription());
				childAction.setAttrValue("creator", action.getCreator());
				//convert the database time to client time
				childAction.setAttrValue("dateCreated", helperHistory.formatDateFromGmtToLocal((Timestamp) action.getDateCreated()));
				childAction.setAttrValue("dateModified", helperHistory.formatDateFromGmtToLocal((Timestamp) action.getDateModified()));
				// Unlike the paged list, the flags and names here go through the GalWorkflowStates
				// lookup instead of being stored raw.
				childAction.setAttrValue("checkLifecycle", GalObjectBuilder.getValue("GalWorkflowStates", action.getCheckLifecycle()));
				childAction.setAttrValue("isChildAction", GalObjectBuilder.getValue("GalWorkflowStates", action.getIsChildAction()));
				childAction.setAttrValue("controller", action.getController());
				childAction.setAttrValue("isControlled", GalObjectBuilder.getValue("GalWorkflowStates", action.getIsControlled()));
				childAction.setAttrValue("nonEnoviaPortalUID", GalObjectBuilder.getValue("GalWorkflowStates", action.getNonEnoviaPortalUID()));
				childAction.setAttrValue("adapter", GalObjectBuilder.getValue("GalWorkflowStates", action.getAdapter()));
				childAction.setAttrValue("activityName", GalObjectBuilder.getValue("GalWorkflowStates", action.getActivityName()));
				childAction.setAttrValue("processName", GalObjectBuilder.getValue("GalWorkflowStates", action.getProcessName()));
				// The result array is replaced only after every attribute is set, so any failure
				// above leaves the empty array as the result.
				resultObjectArray = new ENOVIDataObject[1];
				resultObjectArray[0] = childAction;
	    	}
	    } catch (Exception ex) {
			xTrace.printError(ex.getMessage());
	    } finally {
	        xTrace.endMethod();
	    }
	    return resultObjectArray;
    }
    
    /**
     * Builds the attachment wrapper object for one attachment.
     * 
     * @param attachment    the attachment read from the database
     * @param filterType    type of the created object
     * @param ctx           logon token
     * @return              an array holding the wrapper object, or null on error
     */
    public ENOVIDataObject[] getGWFAttachments(GalAttachment attachment, ENOVIType filterType, ENOVILogonToken ctx)
    {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalRelObjectBuilder::getGWFAttachments");
        ENOVIDataObject[] result = null;
        
        try
        {
			result = new ENOVIDataObject[1];
            
            CATSession xCont = CATSession.getCurrentSession();
			
			String strName = "";
			// The attachment object is resolved in the current session. A UUID that does not
			// resolve leaves strName empty and the description unchanged.
			ENOVIDataObject workObj = GalRelationManager.evaluateObjectUIDString(xCont, attachment.getAttachObjUUID());
            if(null != workObj)
            {
			    strName = workObj.getObjectName();
			}

            // create GWFAttachment object
			GalBaseAttachment baseAttachment = new GalBaseAttachment("GWFAttachment", filterType, ctx);
			baseAttachment.postCreateInit();
			baseAttachment.setAttrValue("ID", attachment.getID());
			baseAttachment.setAttrValue("activityUID", attachment.getActivityUID());
			baseAttachment.setAttrValue("processUID", attachment.getProcessUID());
			baseAttachment.setAttrValue("objectUUID", attachment.getAttachObjUUID());
			baseAttachment.setAttrValue("objectType", attachment.getAttachObjectType());
            if (null != workObj) 
			    baseAttachment.setAttrValue("description", new StringBuffer().append(attachment.getDescription()).append("|  ").append(strName).toString());
            else
			    baseAttachment.setAttrValue("description", attachment.getDescription());
			baseAttachment.setAttrValue("creator", attachment.getCreator());
			baseAttachment.setAttrValue("dateCreated", attachment.getDateCreated());
			baseAttachment.setAttrValue("dateModified", attachment.getDateModified());
			baseAttachment.setAttrValue("IsChildAction", attachment.getIsChildAction());
			baseAttachment.setAttrValue("nonEnoviaPortalUID", attachment.getNonEnoviaPortalUID());
            
            baseAttachment.setAttrValue("adapter", attachment.getAdapter());
            
            baseAttachment.setAttrValue("activityName", attachment.getActivityName());
            baseAttachment.setAttrValue("processName", attachment.getProcessName());

			result[0] = baseAttachment;
        }
        catch(Exception e)
        {
			// Only the message is traced, and null is returned.
			trace.println(e.getMessage());
			return null;
        }
		finally
		{
			trace.endMethod();
		}

		return result;
    }
    
    /**
     * Retrieve the attachment of an activity instance or a process instance from DB
     * 
     * @param id            UUID of the owner of the attachment (activity instance or process instance)
     * @param objectType    to know which id is referencing in the DB
     * @return              An array of attachment
     * @throws GalException
     */
    public static GalAttachment[] getGalAttachmentsFromDBWithUID(String id, String objectType) throws GalException
    {
        // Set default column on which we search, this column should be used when objectType is Workflowactivity
        String strColumnName = "activityUID";

        // this column should be used when objectType is GWFProcessInstance
        if ("GWFProcessInstance".equals(objectType))
            strColumnName = "processUID";

        // SQL query                
        String sqlQuery = new StringBuffer().append("SELECT  ID, activityUID, processUID, objectUUID, NONENOVIAPORTALUID, ADAPTER, attachObjType, description,"
                                    + " creator, datecreated, datemodified, checkLifecycle, isChildAction, controller, isControlled, PROCESSNAME, ACTIVITYNAME FROM PORTAL.GWFATTACHMENT WHERE ").append(strColumnName).append("='").append(escapeSql(id)) .append("'")
                                    .append("AND isChildAction='false'") .toString();
                
        // Rows flagged as child actions are left out, since getChildActionsFromDB reads those.
        // Only GWFProcessInstance matches on processUID; every other type matches on activityUID.
        return getGalAttachments(sqlQuery);
    }
    
    /**
     * Retrieve the information of an atachment from DB based on its ID
     *  
     * @param id            ID of the attachment
     * @return              An array of attachment
     * @throws GalException
     */
    public static GalAttachment[] getGalAttachmentsFromDBWithID(String id) throws GalException
    {
        //SQL query                
        String sqlQuery = new StringBuffer().append("SELECT  ID, activityUID, processUID, objectUUID, NONENOVIAPORTALUID, ADAPTER, attachObjType, description,"
                                    + " creator, datecreated, datemodified, checkLifecycle, isChildAction, controller, isControlled, PROCESSNAME, ACTIVITYNAME FROM PORTAL.GWFATTACHMENT WHERE ").append("ID").append("='").append(escapeSql(id)) .append("'") .toString();
                
        // There is no isChildAction filter here, so a row is returned for the ID whatever its
        // flag, and getGalAttachments marks it false.
        return getGalAttachments(sqlQuery);
    }
    
    /**
     * Retrieve the information of GalAttachment from DB based on an SQL query and create an array of GalAttachment objects with information retrieved from database
     *  
     * @param sqlQuery
     * @return
     * @throws GalException
     */
    public static GalAttachment[] getGalAttachments(String sqlQuery) throws GalException
    {

        // Return value
        GalAttachment[] dataArray;

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalRelObjectBuilder::getGalAttachments");

		ArrayList arrayList = null;
		
		try
		{
			trace.println("GalRelObjectBuilder::getGalAttachments, sqlquery: " + sqlQuery);
            // This must equal the number of columns in every SELECT passed here. Each row occupies
            // 17 consecutive entries in select order, so the description of row 2 sits at 17 * 2 +
            // 7 = 41.
            int CNT_ELEMENTS = 17; 

	        // Execute SQL query and get results in the form of an ArrayList
			DBConnect db = new DBConnect();
			// Exceptions from DBConnect are not caught here and reach the caller once the trace
			// has ended. A null or empty list gives an empty array.
			arrayList = db.getDataList(sqlQuery, CNT_ELEMENTS);

            // Return
            // if there is something in the array
            if ((arrayList != null) && (arrayList.size() > 0))
            {
                // The data list is flat, with one entry per column, so the row count is size / 17
                // by integer division and a trailing partial row is dropped. With 40 entries, cnt
                // is 2.
                int cnt = arrayList.size() / CNT_ELEMENTS;

                dataArray = new GalAttachment[cnt];
                
                for (int i = 0; i < cnt; i++)
                {
                    // Retrieve result set one by one
                    String attachID = (String) arrayList.get(CNT_ELEMENTS * i + 0);
                    String actUID = (String) arrayList.get(CNT_ELEMENTS * i + 1);
                    String procUID = (String) arrayList.get(CNT_ELEMENTS * i + 2);
                    String objUUID = (String) arrayList.get(CNT_ELEMENTS * i + 3);
                    String nonEnoviaPortalUID = (String) arrayList.get(CNT_ELEMENTS * i + 4);
                    String adapter = (String) arrayList.get(CNT_ELEMENTS * i + 5);
                    String objType = (String) arrayList.get(CNT_ELEMENTS * i + 6);
                    String desc = (String) arrayList.get(CNT_ELEMENTS * i + 7);
                    String cre = (String) arrayList.get(CNT_ELEMENTS * i + 8);
                    Date dateCre = GalDateFormatter.formatReportingDateLocalAsDate((String) arrayList.get(CNT_ELEMENTS * i + 9));
                    Date dateMod = GalDateFormatter.formatReportingDateLocalAsDate((String) arrayList.get(CNT_ELEMENTS * i + 10));
                    
                    // Offsets 11 to 14 (checkLifecycle, isChildAction, controller, isControlled)
                    // are not read. The wrapper always gets Boolean.FALSE as its child action
                    // flag, whatever the row holds.
                    String processname = (String)arrayList.get(CNT_ELEMENTS * i + 15);
                    String activityname = (String)arrayList.get(CNT_ELEMENTS * i + 16);

                    // Add attachment information into GalAttachment array
                    dataArray[i] = new GalAttachment(attachID,
	                                          actUID,
	                                          procUID,
	                                          objUUID,
	                                          objType,
	                                          desc,
	                                          cre,
	                                          dateCre,
	                                          dateMod,
	                                          Boolean.FALSE,
	                                          nonEnoviaPortalUID,
                        					  adapter,
                        					  processname,
                        					  activityname);
	            }
			}
			else
			{
				// return an empty array if nothing was found
				dataArray = new GalAttachment[0];
			}
		}
		finally
		{
			trace.endMethod();
		}
        
        return dataArray;
    }
    
    /**
     * Get the array of child action from the database.<BR>
     * 
     * @param   column CorrespondIng column to the id : activityUID, processUID ...
     * @param   id
     * @return
     * @throws GalException
     */
    public GalChildAction[] getChildActionsFromDB(String column, String id) throws GalException {
		// INITIALISATIONS
		GalChildAction[] dataArray;
		// Only id is escaped. column goes into the query as given, so it must be a fixed column
		// name such as activityUID or processUID.
		Vector vectList = new Vector();
		DBConnect db = null;
		int uc = 0;
        
		// build SQL string
        String sqlQuery = new StringBuffer().append("SELECT ID,activityUID,processUID,objectUUID,NONENOVIAPORTALUID,ADAPTER,attachObjType,description,creator,datecreated,datemodified,checkLifecycle,isChildAction,controller,isControlled,PROCESSNAME,ACTIVITYNAME" + " FROM "
            + IDBConstant.TABLE_GWFATTACHMENT + " WHERE ").append(column).append("='").append(escapeSql(id)) .append("'")
            .append(" AND isChildAction='true'") .toString();

		Connection conn = null;

		// get a connection to the database
		db = new DBConnect();
		// This runs before the try, so a failure here propagates directly while nothing is open
		// yet.
		conn = db.getConnection();

		// execute SQL query
		Statement statementHere = null;
        ResultSet rs = null;

        try {
            // create the statement
            statementHere = conn.createStatement();
            // Rows come back in database order, with no ORDER BY. Paging in getGWFChildActions
            // indexes into this order.
            rs = statementHere.executeQuery(sqlQuery);

            uc = 0;
            while (rs.next()) {
                GalChildAction attach = new GalChildAction(rs.getString("ID"),
                                                           rs.getString("activityUID"),
                                                           rs.getString("processUID"),
                                                           rs.getString("objectUUID"),
                                                           rs.getString("attachObjType"),
                                                           rs.getString("description"),
                                                           rs.getString("creator"),
                                                           rs.getTimestamp("dateCreated"),
                                                           rs.getTimestamp("dateModified"),
                                                           rs.getString("IsChildAction"),
                                                           rs.getString("checkLifecycle"), 
                                                           rs.getString("controller"), 
                                                           rs.getString("isControlled"),
                                                           rs.getString("NONENOVIAPORTALUID"),
                                                           rs.getString("ADAPTER"),
                                                           rs.getString("PROCESSNAME"),
                                                           rs.getString("ACTIVITYNAME"));
                uc++;
                vectList.add(attach);
            }
            
            // The Vector is copied into a typed array. An empty result set gives a zero-length
            // array, never null.
            dataArray = new GalChildAction[vectList.size()];
            for (int i = 0; i < vectList.size(); i++) {
                dataArray[i] = (GalChildAction) vectList.get(i);
            }

		} catch (SQLException e) {
			e.printStackTrace();
			// SQL errors are rethrown as GalException with code E1001 and the driver message.
			throw new GalException("E1001", e.getMessage());
		} finally {
			// Close failures are printed and not rethrown, so they never replace the result or the
			// E1001 exception.
			try {
				if (rs != null)
					rs.close();
				if (statementHere != null)
					statementHere.close();
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		return dataArray;
    }

    
    /**
     * Query DB table GWFAttachment, if isChildAction = 'false', return all
     * the attachment related to an activity
     * 
     * @param activityName
     * @param processName
     * @return
     * @throws GalException
     */
    public static GalAttachment[] getEPMAttachments(String activityName, String processName) throws GalException
    {
        //SQL query                
        String sqlQuery = new StringBuffer().append(
                "SELECT  ID, activityUID, processUID, objectUUID, NONENOVIAPORTALUID, ADAPTER, attachObjType, description,"
                + " creator, datecreated, datemodified, checkLifecycle, isChildAction, controller, isControlled, PROCESSNAME, ACTIVITYNAME"
                + " FROM PORTAL.GWFATTACHMENT WHERE ").append(
                        "ACTIVITYNAME").append("='").append(
                                escapeSql(activityName)).append("' ")
                                .append("AND ").append(
                                		"PROCESSNAME") .append("='").append( escapeSql(processName)).append("' ").append(
                                          "AND isChildAction='false'") .toString();
    
        // This matches on activity and process names rather than UIDs, and returns only rows not
        // flagged as child actions.
        return getGalAttachments(sqlQuery);
    }

    /**
     * Doubles single quotes so that the value can be embedded in a quoted SQL literal.
     */
    private static String escapeSql(String value)
    {
        // Single quotes are doubled, so it's becomes it''s inside the quoted literal. A null stays
        // null, and StringBuffer.append then writes the text null into the query.
        return (value == null) ? null : value.replace("'", "''");
    }

}
