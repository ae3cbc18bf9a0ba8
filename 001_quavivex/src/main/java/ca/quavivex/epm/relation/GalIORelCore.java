/*
 * Links workflow prerequisite input/output records to the objects they point at, using three
 * stores: work-item containers of the IBM workflow API (ENODS, ENOIO), the portal tables
 * GWFPreREqIO and GWFIOController, and ENOV data objects fetched by UUID through LCAJDialogUtils
 * on a CATSession. Container methods read and write named elements of a work item. Database
 * methods list, insert, attach, detach and clean up IO rows and keep one controlling process per
 * object UUID. Resolver methods turn stored UUIDs into data objects, and filter marks objects for
 * computeWebType. Most database methods open their own DBConnect connection and release it through
 * closeAllDBStuff in a finally block.
 */
package ca.quavivex.epm.relation;

import ca.quavivex.DBConnect;
import ca.quavivex.ENOVObjects.GalBaseIOObject;
import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.epm.relation.type.IOObject;
import ca.quavivex.epm.relation.wrappers.GalPreReqIO;
import ca.quavivex.reporting.GalHelperHistory;
import ca.quavivex.reporting.IDBConstant;
import ca.quavivex.reporting.IOObject.GalIOResolveHelper;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIWebTypeMapper;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.pprobject.ENOVPortalUIDDataObject;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.Container;
import com.ibm.workflow.api.ContainerElement;
import com.ibm.workflow.api.ControlConnectorInstance;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;
import com.ibm.workflow.api.InstanceMonitor;
import com.ibm.workflow.api.ProcessInstance;
import com.ibm.workflow.api.ReadWriteContainer;
import com.ibm.workflow.api.WorkItem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Implements ENOVIWebTypeMapper so the web layer can call computeWebType for a per-object type
 * override. The class holds no instance state, so separate instances behave the same as the shared
 * one.
 */
public class GalIORelCore implements ENOVIWebTypeMapper {

	/**
	 * Shared instance, created on the first getInstance call. Static methods such as
	 * getRealIOObject and removeProcessIO-style callers still create fresh instances with new,
	 * which works because there are no fields to share.
	 */
	private static GalIORelCore INSTANCE = null;
	/**
	 * Component name passed to WSTraceMgr.startMethod so trace output from the traced methods is
	 * grouped under this class.
	 */
	private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEpm.GalIORelCore";
	private static final String QUOTE = "'";
	private static final String COMQT = "','";

	/**
	 * Prefix of the 13-value insert. The insertObjectIO overloads append thirteen placeholders and
	 * the closing parenthesis, so the value order must match the column order of the table.
	 */
	private static final String INS_PRIO = " INSERT INTO portal.GWFPreREqIO VALUES(" ;
	/**
	 * UPDATE prefix. updateRealInputObject and removeIOObject copy it and append their own SET
	 * list and a WHERE ID=? clause.
	 */
	private static final String UP_OBJECT = " UPDATE portal.GWFPreREqIO SET " ;
	private static final String REM_CONTROLLING_OBJECT = " DELETE FROM portal.GWFIOController WHERE objectUUID ='";
 
	/**
	 * Lazy accessor. The first call creates the instance and every later call returns that same
	 * object.
	 */
	public static GalIORelCore getInstance(){
		if(null == INSTANCE) {
			INSTANCE = new GalIORelCore();
		}
		return INSTANCE;
	}


	/**
	 * Reads the named string from the work item's input container, even though the local variable
	 * is called outContainer. Returns null after logging when the workflow call raises
	 * FmcException.
	 */
	public String getObjectValue(String objectNameWF, WorkItem workItem) {

		try {
			Container outContainer = (Container) workItem.inContainer();
			return outContainer.getString(objectNameWF);

		}
		catch(FmcException e) {
			System.err.println("Error at getObjectValue :" + e.getMessage());		
			return null;
		}
	}



	/**
	 * Check if we need to filter on the allowed types. 
	 *  
	 */
	protected boolean mustFilter(Set allowedTemplates) {

		// Filtering applies only when the set is non-empty and holds neither "ALL" nor "all". For
		// example, {} gives false, {"T1","ALL"} gives false and {"T1"} gives true. A mixed-case
		// entry such as "All" does not turn filtering off.
		return ( !allowedTemplates.isEmpty() && !allowedTemplates.contains("ALL")  && !allowedTemplates.contains("all")) ;
		
	}
	
	/**
	 * Check the templates and change type if required
	 * 
	 */
	protected ENOVIDataObject[] filter(ENOVIDataObject[] possibleIO , Set allowedTemplates){

		// When no filtering applies, the caller's own array is returned unchanged. Otherwise a new
		// array of the same length is built: no object is dropped, but objects with a template
		// outside the set are marked.
		ENOVIDataObject[] newArray = possibleIO;
		if (mustFilter(allowedTemplates)) {
			List<ENOVIDataObject> filteredList = new LinkedList<ENOVIDataObject>();
			// Check authorization while adding the new io
			for (ENOVIDataObject dataObject : newArray) {
				// templateName is compared by exact string equality, so a null or differently
				// cased template counts as not allowed.
				String templateName = (String) dataObject.getAttrValue("templateName");

				if (allowedTemplates.contains(templateName)) {
					filteredList.add(dataObject);
				} else {
					// convert to a non authorized type
					dataObject.setAttrValue("changetypeto","GWFNotAutorizeProcessInstance");
					((GalBaseObject)dataObject).postCreateInit();
					filteredList.add(dataObject);
				}
			}

			// Sizing the target array to the list size means toArray fills it in place, keeping
			// the original order of the input.
			newArray = filteredList
					.toArray(new ENOVIDataObject[filteredList.size()]);
		}

		return newArray;
	}

	/**
	 * Returns the override web type only for objects that filter marked with changetypeto. Every
	 * other object gets null.
	 */
	@Override
	public String computeWebType(ENOVIDataObject objectDO) {
		if("GWFNotAutorizeProcessInstance".equals(objectDO.getAttrString("changetypeto"))) {
			return "GWFNotAutorizeProcessInstance";
		}
	
		return null;
	}
	
	/* Method to get the unset input objects
	 */
	
	public IOObject[] getUnsetInputObjects( String workItemOid , WorkItem workItem) {

		// Walks the ENODS array of the input container. Each array entry is a struct, and each
		// struct member carries an enotype and an enovalue sub-element. Members with a type but no
		// value are collected as IOObject(type, value, fullName). The result is null when ENODS is
		// not an array or a workflow call fails, and an empty array when everything is set.
		Vector vect = new Vector();
		ContainerElement[] divisionArray = null;

		try{
			Container outContainer = (Container) workItem.inContainer();
			// getElement is called on the input container; a missing ENODS element surfaces as
			// FmcException and yields null.
			ContainerElement celement = outContainer.getElement("ENODS");
			
			if(celement.isArray()) {
					divisionArray = celement.arrayElements();
				}
			else 
			{
					// Returning null here, instead of an empty array, lets callers tell a
					// non-array ENODS apart from "no unset inputs".
					return null;
				}
			for(int i=0; i < divisionArray.length ; i++) {

				ContainerElement [] elems =  divisionArray[i].structMembers();
				for(int j=0; j < elems.length;j++) {

					String type = elems[j].getElement("enotype").getString();
					// Members without a type are placeholders and are neither reported nor checked
					// for a value.
					if (null == type || "".equals(type)) {
						continue;
					}
					String value = elems[j].getElement("enovalue").getString();

					String name =  elems[j].fullName();
					// Only unset members are kept, so the IOObject carries a null or empty value
					// together with the member's full container name.
					if(null == value || "".equals(value)){

						IOObject obj = new IOObject(type, value, name);
						vect.add(obj);
					}
				}
			}							
		}
		catch(FmcException e) {
			System.err.println("Error at getUnsetInputObjects :" + e.getMessage());
			return null;
		}


		// The vector holds only IOObject instances here, as vect2IOOArray requires.
		return vect2IOOArray(vect);

	}

	/**
	 * Writes the value under obj's name straight into the output container, with no check that the
	 * name appears in ENODS. Returns false only when the workflow call throws FmcException.
	 */
	public boolean setOutputObjectByName(IOObject obj, WorkItem workItem) {

		try {				

			ReadWriteContainer outContainer = workItem.outContainer();
			outContainer.setString(obj.getObjectName(), obj.getObjectValue());			

			return true;
		}

		catch(FmcException e) {
			System.err.println("FmcException at setOutputObjectByName :" + e.getMessage());
			return false;
		}		
	}

	/**
	 * Searches ENODS members by full name and writes obj's value into the first match. Returns
	 * true on a write, and false when ENODS is not an array, nothing matches, or a workflow call
	 * fails.
	 */
	public boolean setOutputObject(IOObject obj, WorkItem workItem) {

		ContainerElement[] divisionArray = null;

		try {				

			ReadWriteContainer outContainer = workItem.outContainer();

			// The output container is cast to Container to reach getElement, which the
			// ReadWriteContainer reference does not expose here.
			ContainerElement celement = ((Container)outContainer).getElement("ENODS");

			if(celement.isArray()) {

				divisionArray = celement.arrayElements();
			}
			else {

				return false;							
			}


			for(int i=0; i < divisionArray.length ; i++) {

				ContainerElement [] elems =  divisionArray[i].structMembers();

				for(int j=0; j < elems.length;j++) {

					String type = elems[j].getElement("enotype").getString();

					if (null == type || "".equals(type)) {

						continue;
					}

					String name =  elems[j].fullName();

					// Members with an empty name, or a name other than obj's, are skipped; the
					// match must be exact and case-sensitive.
					if(null == name || "".equals(name) || !name.equals(obj.getObjectName())) {

						continue;
					}
					else {

						// Returning right after the first write means a name that appears in
						// several ENODS entries is written only once.
						outContainer.setString(name, obj.getObjectValue());	
						return true;
					}						
				}							
			}	


		}

		catch(FmcException e) {
			System.err.println("Error at setOutputObject :" + e.getMessage());
			return false;
		}

		return false;
	}


	public boolean updateRealInputObject(String wfIOObjectId,String realObjectId) throws Exception {

		// With a null realObjectId no statement runs and false is returned. Otherwise the method
		// either returns true or throws GalException.
		boolean result = false;

		// Local copy because the SET clause is appended per call; the shared constant itself is
		// never changed.
		String TB_UPDATE = UP_OBJECT;
		//DB Connection object
		Connection connection = null;
		PreparedStatement sql = null;
		int iscontrolled = 0;

		try {
			//Getting DB Connection
			connection = new DBConnect().getConnection();

			if (null != realObjectId )
			{
				GalIOResolveHelper helper = new GalIOResolveHelper();

				// A controller row is created only when none exists for the object. In that case
				// the process owning this IO row, looked up from wfIOObjectId, becomes the
				// controller, so the first attaching process controls the object.
				if (helper.doesControllerExist(connection,realObjectId)==false)

				{
					helper.insertControllingProcess(connection, realObjectId, helper.getProcessUIDFromIntermediate(connection, wfIOObjectId));

				}

				// Attaching marks the row both controlled and evaluated and stores the real
				// object's UUID on the row identified by ID.
				TB_UPDATE += "iscontrolled='TRUE', isEvaluated='TRUE', objectUUID=? WHERE ID =?";

				sql = connection.prepareStatement(TB_UPDATE);
				sql.setString(1, realObjectId);
				sql.setString(2, wfIOObjectId);
				iscontrolled = sql.executeUpdate();		
				// Exactly one row must change because ID names a single record. Both 0 rows
				// (unknown ID) and more than one row are reported as failure.
				if (iscontrolled == 1)
				{
					result = true;
				} else
				{
					throw new GalException("Error.GWFPreReqIO.AddRealObject.Unabletoattach");

				}
			}

		}
		catch (GalException e) {

			System.out. println( e.getMessage());
			// The GalException thrown inside the try, including the one on a wrong row count, is
			// caught here, printed and replaced by a new exception with the same message key.
			throw new GalException("Error.GWFPreReqIO.AddRealObject.Unabletoattach");
		}

		catch (SQLException e) {


			System.out. println( e.getMessage());
			// Driver errors are reported to callers under the same key as the row-count failure,
			// so callers see one error for all attach problems.
			throw new GalException("Error.GWFPreReqIO.AddRealObject.Unabletoattach");
		}		
		finally {
			// Releases the connection and the statement whether the update succeeded or threw.
			closeAllDBStuff(connection, sql, null);
		}

		return result;

	}

	/**
	 * 
	 * @param wfIOObjectId         ID of the I/O
	 * @param realObjectId         UUID of the attached element
	 * @param processUID           UID of the handle process
	 * @param receivedProcessUID   UID of the controlling process
	 * @param objectUUID           UUID of the controlled object
	 * @return
	 * @throws Exception
	 */
	public boolean removeIOObject(String wfIOObjectId,String realObjectId, String processUID,String receivedProcessUID,String objectUUID) throws Exception {

		// Detaches a real object from an IO row. When the caller's process is the controlling one,
		// the controller row for objectUUID is deleted first and the IO row gets iscontrolled
		// 'FALSE'; otherwise iscontrolled stays 'TRUE'. The IO row's objectUUID is then cleared
		// and isevaluated reset. A null receivedProcessUID throws NullPointerException, which the
		// catch clauses do not handle.
		String TB_UPDATE = UP_OBJECT;
		String iscontrolled="TRUE";
		//DB Connection object
		Connection connection = null;
		PreparedStatement sql = null;


		try {
			//Getting DB Connection
			connection = new DBConnect().getConnection();

			// Only the controlling process may remove the controller entry. When another process
			// detaches, the controller row is left in place.
			if (receivedProcessUID.equals(processUID))
			{
				String TB_REMOVE = " DELETE FROM portal.GWFIOController WHERE objectUUID =?";
		
					sql = connection.prepareStatement(TB_REMOVE);
					sql.setString(1, objectUUID);
					int iscontrolStatement = sql.executeUpdate();
					// Exactly one controller row is expected per object UUID; any other count
					// aborts before the IO row is touched.
					if (iscontrolStatement!= 1)
					{
						throw new GalException("Error.GWFPreReqIO.GetRealIOObject.UnabletoRemove");					
					} 
					iscontrolled = "FALSE";
					// Closed here because sql is reassigned below, and the finally block closes
					// only the statement held at that point.
					sql.close();
			}

			//To Update the iocontrol relationship as NULL
			if (null == wfIOObjectId || "".equals(wfIOObjectId))
			{
				throw new GalException("Error.GWFPreReqIO.GetRealIOObject.UnabletoRemove");	
			}
			else
			{		
				// objectUUID is set to an empty string, not NULL. getRealIOObject and
				// checkInputObjectsResolution treat both as unresolved.
				TB_UPDATE += "objectUUID='',isevaluated='FALSE', iscontrolled=? WHERE ID =?"; 

				sql = connection.prepareStatement(TB_UPDATE);
				sql.setString(1, iscontrolled);
				sql.setString(2, wfIOObjectId);
				int updatecontrol = sql.executeUpdate();

				if (updatecontrol!= 1)
				{					
					throw new GalException("Error.GWFPreReqIO.GetRealIOObject.UnabletoRemove");					
				}

			}
		} 

		catch (GalException e) {
			// Both exception types are rethrown unchanged, so callers see the original driver
			// message, unlike updateRealInputObject.
			throw e;
		}

		catch (SQLException e) {

			throw e;
		}
		finally {
			closeAllDBStuff(connection, sql, null);
		}

		return true;
	}
	
	
	
	public static ENOVIDataObject[] getRealIOObject(String processInstanceUID, String processType, String direction)
	{
		
		// Every exit goes through the finally block, which ends this trace scope.
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalIORelCore::getRealIOObject");
		ENOVIDataObject[] objectArray = null;
		
		try 
		{
			
			// Without a current session, or with a null processInstanceUID, nothing is looked up
			// and the method returns null.
			CATSession usxSession = CATSession.getCurrentSession();
			
			if (usxSession != null) 
			{

				if (processInstanceUID != null)
				{
					
					GalIORelCore ioRelCore = new GalIORelCore();
					// processType chooses the key column (processUID for GWFProcessInstance,
					// activityUID otherwise) and direction chooses inputs ("OUT" gives outputs).
					GalPreReqIO[] ios = ioRelCore.getIOObjectFromDB(processInstanceUID, processType, direction);
					
					if (null != ios && 0 != ios.length)
					{
						
						// Compacts the non-empty UUIDs to the front of realOIDs. For rows with
						// UUIDs "a", "" and "b", realOIDs becomes [a, b, null] and index ends at
						// 2, so the returned array has length 2.
						int count = ios.length;
						int index = 0;
						String[] realOIDs = new String[count];
						for (int i = 0; i < count; i++)
						{
							
							String objectUUID = ios[i].getObjectUUID();
							
							if (null != objectUUID && objectUUID.length() > 0)
							{
								realOIDs[index++] = objectUUID;
							}
						}
						
						objectArray = new ENOVIDataObject[index];
						for (int i=0; i < index; i++) 
						{
							// Each UUID is resolved on the same session, in the order of the IO
							// rows.
							objectArray[i] = LCAJDialogUtils.getDataObject(usxSession, realOIDs[i]);
						}
					}

				}

			}

		}
		catch(Exception e){
			// Any failure, including the GalException from getIOObjectFromDB, is printed and turns
			// the result into null.
			e.printStackTrace();
		}
		finally
		{
			trace.endMethod();
		}
		return objectArray;
	}
	
	/**
	 * Resolves the single object whose UUID is stored in the objectUUID attribute of wfobject.
	 * Returns a one-element array when it resolves, an empty array when the lookup returns null,
	 * and null when the attribute is empty or anything throws.
	 */
	public static ENOVIDataObject[] getRealIOObject(ENOVIDataObject wfobject, ENOVILogonToken token) throws GalException{

		ENOVIDataObject[] objectArray = null;

		try {
			objectArray = new ENOVIDataObject[1];

			CATSession usxSession = CATSession.getCurrentSession();
			String D_OID = (String)wfobject.getAttrString("objectUUID");


			String[] realOIDs = new String[1];

			realOIDs[0] = D_OID;
			// Both the empty string and null count as "no real object attached" and raise the
			// NoRealObject key, which the catch below turns into a null result.
			if("".equals(realOIDs[0]) || null == realOIDs[0])
			{
				throw new GalException("Error.GWFPreReqIO.GetRealIOObject.NoRealObject");
			}
			objectArray[0] = LCAJDialogUtils.getDataObject(usxSession, realOIDs[0]);


			if(objectArray[0] == null)
			{
				// An empty array marks "stored UUID no longer resolves", which callers can tell
				// apart from the null returned on errors.
				objectArray = new ENOVIDataObject[0]; 
			}

		}catch(GalException e){
			System.out. println( "Exception in GalIORelCore.getRealObject: " + e.getMessage());
			objectArray = null;
		}catch(Exception e){
			System.out. println( "Exception in GalIORelCore.getRealObject: " + e.getMessage());
			objectArray = null;
		}

		return objectArray;
	}


	//method to get RealObject

	public ENOVIDataObject getRealObject( String objectUUID ){

		// Resolves one UUID on the current session. Returns null when resolution throws, after
		// printing the message.
		ENOVIDataObject dataObject = null;
		try {

			CATSession usxSession = CATSession.getCurrentSession();
			dataObject = LCAJDialogUtils.getDataObject(usxSession, objectUUID);	

		} catch(Exception e){
			System.out. println( "Exception in getRealObject: " + e.getMessage());

		}
		return dataObject;
	}


	/**
	 * Copies in vector order. Every element must be an IOObject, otherwise the cast throws
	 * ClassCastException.
	 */
	private IOObject[] vect2IOOArray(Vector vect ) {
		IOObject[] array = new IOObject[vect.size()];

		for(int i=0;i < vect.size();i++) {
			array[i] = (IOObject)vect.elementAt(i);			
		}

		return array;
	}

	private ArrayList queryDataList(String query, String uid, int columns) throws GalException {
		// Runs a query with exactly one placeholder bound to uid and flattens all rows into one
		// list, columns values per row. With 13 columns, row r and column c sit at index 13*r +
		// (c-1), so the objectUUID of the second row is at 13*1+3 = 16.
		ArrayList data = new ArrayList();
		Connection connection = null;
		PreparedStatement sql = null;
		ResultSet result = null;
		try {
			connection = new DBConnect().getConnection();
			sql = connection.prepareStatement(query);
			sql.setString(1, uid);
			result = sql.executeQuery();
			while (result.next()) {
				for (int i = 1; i <= columns; i++) {
					data.add(result.getObject(i));
				}
			}
		}
		catch (SQLException e) {
			// Driver errors become GalException "E1001". A GalException from DBConnect itself
			// propagates unchanged.
			throw new GalException("E1001", e.getMessage());
		}
		finally {
			// Frees the connection, statement and result set the method opened, on success and on
			// failure.
			closeAllDBStuff(connection, sql, result);
		}
		return data;
	}

	private String[] vect2StringArray(Vector vect ) {
		// Copies in vector order. Every element must be a String, otherwise the cast throws
		// ClassCastException.
		String[] array = new String[vect.size()];

		for(int i=0;i < vect.size();i++) {
			array[i] = (String)vect.elementAt(i);			
		}

		return array;
	}

	public GalPreReqIO[] getProcessInputObjectFromDB(String processUID) {

		// Input rows of one process. The controller value comes from the controller column of
		// GWFPreREqIO itself, with no join to GWFIOController.
		String SQL_PRIO = "SELECT ID,activityUID,processUID,objectUUID,type,username,description,isEvaluated,datecreated,isinput,isoutput,controller,isControlled FROM PORTAL.GWFPreREqIO WHERE processUID=" 
			+ "? AND isinput = 'TRUE'";

GalPreReqIO[] objHold = null;
ArrayList dbData = null;
GalPreReqIO ioObj = null;	

//DB Connection object
Connection connection = null;
// These three stay null; queryDataList opens and closes its own resources, so the closeAllDBStuff
// call in finally has nothing to release.
Statement sql = null;
ResultSet result = null;	


try {

	// The 13 passed here must equal the number of selected columns, because each row is unpacked
	// by fixed offsets.
	dbData = queryDataList(SQL_PRIO, processUID, 13);

	//For Each to read the complete Data
	if(dbData!=null && dbData.size()>0)
	{
		// The list size divided by 13 is the row count. For example, 39 values give 3 objects.
		objHold = new GalPreReqIO[dbData.size()/13];
		for( int index = 0; index < (dbData.size()/13) ; index ++)
		{
			ioObj = new GalPreReqIO();
			ioObj.setID((String)dbData.get(13*index+0));
			ioObj.setActivityUID((String)dbData.get(13*index+1));
			ioObj.setProcessUID((String)dbData.get(13*index+2));
			ioObj.setObjectUUID((String)dbData.get(13*index+3));
			ioObj.setType((String)dbData.get(13*index+4));
			ioObj.setUser((String)dbData.get(13*index+5));   	
			ioObj.setDescription((String)dbData.get(13*index+6));
			String isEvaluated=(String)dbData.get(13*index+7);
			// new Boolean(String) is true only for "true" ignoring case. The stored 'TRUE' maps to
			// true, and null or any other text maps to false.
			ioObj.setIsEvaluated(new Boolean(isEvaluated));
			// The cast assumes the driver returns a java.util.Date subtype, such as a Timestamp,
			// for datecreated.
			ioObj.setDatecreated((Date)dbData.get(13*index+8));
			String isInput=(String)dbData.get(13*index+9);
			ioObj.setIsinput(new Boolean(isInput));
			String isOutput=(String)dbData.get(13*index+10);
			ioObj.setIsoutput(new Boolean(isOutput));
			ioObj.setControllerUID((String)dbData.get(13*index+11));
			String isControlled=(String)dbData.get(13*index+12);
			ioObj.setIsControlled(new Boolean(isControlled));

			objHold[index] = ioObj;

		}

	}      

	// Null, not an empty array, when the process has no input rows.
	return objHold;

}
catch (GalException e) {
	// A database failure inside queryDataList also yields null, the same result as "no rows".
	return objHold;
}
finally {
	closeAllDBStuff(connection, sql, result);
}
}
public GalPreReqIO[] getIOObjectFromDB(String processUID,String fcsType, String type)throws Exception {

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalIORelCore::getIOObjectFromDB");
		ArrayList al = new ArrayList();
		String sqlFcsKey = "activityUID";
		// Only two fixed column names can reach the SQL text through sqlFcsKey, so callers choose
		// the key without supplying SQL.
		if ("GWFProcessInstance".equals(fcsType)) {
			sqlFcsKey = "processUID";
		}
		String where = "A.isinput = 'TRUE'";
		// type is dereferenced before the try, so a null type throws NullPointerException
		// unwrapped rather than a GalException.
		if (type.equals("OUT")) {
			where = "A.isoutput = 'TRUE'";
		}
		GalPreReqIO[] objHold = new GalPreReqIO[0];
		//DB Connection object
		String SQL_PRIO;
		PreparedStatement sql = null;
		ResultSet result = null;
		Connection connection = null;
		DBConnect dbConnect;
	
		try {
			//Getting DB
			dbConnect = new DBConnect();
			// The controller alias is taken from GWFIOController.processUID, so only rows whose
			// objectUUID has a controller entry appear in this pass.
			SQL_PRIO = "SELECT A.ID as ID,A.activityUID as activityUID,A.processUID as processUID,A.objectUUID as objectUUID,A.type as type,A.username as username,A.description as description,A.isEvaluated as isEvaluated,A.datecreated as datecreated,A.isinput as isinput,A.isoutput as isoutput,B.processUID as controller,A.isControlled as isControlled" + 		" FROM PORTAL.GWFPreREqIO A , PORTAL.GWFIOController B" + " WHERE A." + sqlFcsKey +" =?" + " AND " + where + " AND A.objectUUID = B.objectUUID";
			// The same filter without the join returns every matching row, including those already
			// read in the first pass.
			String sql_piobjs = "SELECT A.ID as ID,A.activityUID as activityUID ,A.processUID as processUID,A.objectUUID as objectUUID,A.type as type,A.username as username,A.description as description,A.isEvaluated as isEvaluated,A.datecreated as datecreated,A.isinput as isinput,A.isoutput as isoutput, A.isControlled as iscontrolled" + 		" FROM PORTAL.GWFPreREqIO A " + " WHERE A." + sqlFcsKey +" =?" + " AND " + where;
			connection = dbConnect.getConnection();
			int index = 0;
			String temp;
			// Collects the IDs from the first pass so the second pass can skip them. contains is a
			// linear search per row.
			ArrayList al0 = new ArrayList();
			sql = connection.prepareStatement(SQL_PRIO);
			sql.setString(1, processUID);
			result = sql.executeQuery();
			while (result.next()) {
				temp = result.getString("ID");
				al0.add(temp);
				// The GalPreReqIO constructor takes isEvaluated before description, an order
				// unlike the column list.
				al.add(new GalPreReqIO(temp, result.getString("activityUID"), result.getString("processUID"), result.getString("objectUUID"), result.getString("type"), result.getString("username"), new Boolean(result.getString("isEvaluated")), result.getString("description"), result.getTimestamp("dateCreated"), new Boolean(result.getString("isinput")), new Boolean(result.getString("isoutput")), result.getString("controller"), new Boolean(result.getString("isControlled"))));
				index++;
			}
			// Closes only the first statement and result set; the connection stays open for the
			// second query.
			closeAllDBStuff(null, sql, result);
			sql = connection.prepareStatement(sql_piobjs);
			sql.setString(1, processUID);
			result = sql.executeQuery();
			while (result.next()) {
				temp = result.getString("ID");
				// Example: rows X (controlled) and Y (not) match. The first pass yields X and the
				// second yields X and Y, so only Y is appended, with controller "".
				if(!al0.contains(temp))
				{
					// Without ControlledBy Object
					al.add(new GalPreReqIO(temp, result.getString("activityUID"), result.getString("processUID"), result.getString("objectUUID"), result.getString("type"), result.getString("username"), new Boolean(result.getString("isEvaluated")), result.getString("description"), result.getTimestamp("dateCreated"), new Boolean(result.getString("isinput")), new Boolean(result.getString("isoutput")), "", new Boolean(result.getString("isControlled"))));
					index+=1;
				}
			}
			objHold = new GalPreReqIO[al.size()];
			for (int position = 0; position < al.size(); position++) {
				GalPreReqIO uno = ((GalPreReqIO)al.get(position));
				objHold[position] = uno;
			}
			return objHold;
		}
		catch (SQLException e) {
			// SQL errors are wrapped as "E1001"; any other failure, including one from DBConnect,
			// is wrapped as "E1000".
			throw new GalException("E1001", e.getMessage());
		}
		catch (Exception e) {
			throw new GalException("E1000", e.getMessage());
		}
		finally {
			// Ends the trace, then closes the result set, statement and connection in that order.
			// A close failure is printed and not rethrown.
			trace.endMethod();
			try {
				if (null != result) {
					result.close();
				}
				if (null != sql) {
					sql.close();
				}
				if (null != connection) {
					connection.close();
				}
			}
			catch (SQLException e) {
				e.printStackTrace();
			}
		}
}
	public GalPreReqIO[] getOutputObjectFromDB(String processUID) {

		// Output rows of one process. The join keeps only rows whose object has a GWFIOController
		// entry and reads the controller from that table, unlike the input and work-item variants.
		String SQL_PRIO = "SELECT A.ID,A.activityUID,A.processUID,A.objectUUID,A.type,A.username,A.description,A.isEvaluated,A.datecreated,A.isinput,A.isoutput,B.processUID,A.isControlled FROM PORTAL.GWFPreREqIO A , PORTAL.GWFIOController B WHERE A.processUID=" 
			+ "? AND A.isoutput = 'TRUE' AND A.objectUUID = B.objectUUID";

// Returns null when there are no joined rows or when queryDataList fails.
GalPreReqIO[] objHold = null;
ArrayList dbData = null;
GalPreReqIO ioObj = null;	

//DB Connection object
Connection connection = null;
Statement sql = null;
ResultSet result = null;	

try {

	// The 13 must match the selected column count, because the flat list is cut into fixed
	// 13-value rows.
	dbData = queryDataList(SQL_PRIO, processUID, 13);

	//For Each to read the complete Data
	if(dbData!=null && dbData.size()>0)
	{
		// The array size is the row count, for example 26 values give 2 objects.
		objHold = new GalPreReqIO[dbData.size()/13 - 0];
		for( int index = 0; index < (dbData.size()/13) ; index ++)
		{
			ioObj = new GalPreReqIO();

			ioObj.setID((String)dbData.get(13*index 	+ 0));
			ioObj.setActivityUID((String)dbData.get(13*index + 1));
			ioObj.setProcessUID((String)dbData.get(13*index 	+ 2));
			ioObj.setObjectUUID((String)dbData.get(13*index 	+ 3));
			ioObj.setType((String)dbData.get(13*index 	+ 4));
			ioObj.setUser((String)dbData.get(13*index 	+ 5));   	
			ioObj.setDescription((String)dbData.get(13*index	+ 6));
			String isEvaluated=(String)dbData.get(13*index 	+ 7);
			ioObj.setIsEvaluated(new Boolean(isEvaluated));
			ioObj.setDatecreated((Date)dbData.get(13*index 	+ 8));
			String isInput=(String)dbData.get(13*index 	+ 9);
			ioObj.setIsinput(new Boolean(isInput));
			String isOutput=(String)dbData.get(13*index 	+ 10);
			ioObj.setIsoutput(new Boolean(isOutput));
			ioObj.setControllerUID((String)dbData.get(13*index 	+ 11));
			String isControlled=(String)dbData.get(13*index 	+ 12);
			ioObj.setIsControlled(new Boolean(isControlled));

			objHold[index] = ioObj;

		}

	}      

	return objHold;

}
catch (GalException e) {

	return objHold;
}//end of catch
finally{
	closeAllDBStuff(connection, sql, result);	
}

}

public GalPreReqIO[] getWIInputObjectFromDB(String activityUID) {

// Input rows of one activity, with the controller read from GWFPreREqIO's own controller column.
String SQL_PRIO = "SELECT ID,activityUID,processUID,objectUUID,type,username,description,isEvaluated,datecreated,isinput,isoutput,controller,isControlled FROM PORTAL.GWFPreREqIO WHERE activityuid=" 
	+ "? AND isinput = 'TRUE'";

GalPreReqIO[] objHold = null;
ArrayList dbData = null;
GalPreReqIO ioObj = null;	

//DB Connection object
Connection connection = null;
Statement sql = null;
ResultSet result = null;	


try {

	// The same 13-column unpacking as the process variant; null comes back for no rows or a
	// database failure.
	dbData = queryDataList(SQL_PRIO, activityUID, 13);

	//For Each to read the complete Data
	if(dbData!=null && dbData.size()>0)
	{
		objHold = new GalPreReqIO[dbData.size()/13];
		for( int index = 0; index < (dbData.size()/13) ; index ++)
		{
			ioObj = new GalPreReqIO();

			ioObj.setID((String)dbData.get(13*index + 0));
			ioObj.setActivityUID((String)dbData.get(13*index + 1));
			ioObj.setProcessUID((String)dbData.get(13*index + 2));
			ioObj.setObjectUUID((String)dbData.get(13*index + 3));
			ioObj.setType((String)dbData.get(13*index 	+ 4));
			ioObj.setUser((String)dbData.get(13*index 	+ 5));   	 		 		   		
			ioObj.setDescription((String)dbData.get(13*index + 6));
			String isEvaluated=(String)dbData.get(13*index + 7);
			ioObj.setIsEvaluated(new Boolean(isEvaluated));
			ioObj.setDatecreated((Date)dbData.get(13*index 	+ 8));
			String isInput=(String)dbData.get(13*index 	+ 9);
			ioObj.setIsinput(new Boolean(isInput));
			String isOutput=(String)dbData.get(13*index 	+ 10);
			ioObj.setIsoutput(new Boolean(isOutput));
			ioObj.setControllerUID((String)dbData.get(13*index 	+ 11));
			String isControlled=(String)dbData.get(13*index 	+ 12);
			ioObj.setIsControlled(new Boolean(isControlled));

			objHold[index] = ioObj;

		}

	}      

	return objHold;

}//end of try
catch (GalException e) {
	return objHold;
}//end of catch
finally {
	closeAllDBStuff(connection, sql, result);
}//end of finally
}

public GalPreReqIO[] getWIOutputObjectFromDB(String activityUID) {

// Output rows of one activity, unpacked by the same fixed 13-column offsets as the other activity
// and process queries.
String SQL_PRIO = "SELECT ID,activityUID,processUID,objectUUID,type,username,description,isEvaluated,datecreated,isinput,isoutput,controller,isControlled FROM PORTAL.GWFPreREqIO WHERE activityuid=" 
	+ "? AND isoutput = 'TRUE'";

GalPreReqIO[] objHold = null;
ArrayList dbData = null;
GalPreReqIO ioObj = null;	

//DB Connection object
Connection connection = null;
Statement sql = null;
ResultSet result = null;	


try {



	// activityUID is bound to the single placeholder that queryDataList expects.
	dbData = queryDataList(SQL_PRIO, activityUID, 13);

	//For Each to read the complete Data
	if(dbData!=null && dbData.size()>0)
	{
		objHold = new GalPreReqIO[dbData.size()/13];
		for( int index = 0; index < (dbData.size()/13) ; index ++)
		{
			ioObj = new GalPreReqIO();

			ioObj.setID((String)dbData.get(13*index 	+ 0));
			ioObj.setActivityUID((String)dbData.get(13*index 	+ 1));
			ioObj.setProcessUID((String)dbData.get(13*index + 2));
			ioObj.setObjectUUID((String)dbData.get(13*index 	+ 3));
			ioObj.setType((String)dbData.get(13*index 	+ 4));
			ioObj.setUser((String)dbData.get(13*index 	+ 5));   	
			ioObj.setDescription((String)dbData.get(13*index 	+ 6));
			String isEvaluated=(String)dbData.get(13*index 	+ 7);
			ioObj.setIsEvaluated(new Boolean(isEvaluated));
			ioObj.setDatecreated((Date)dbData.get(13*index 	+ 8));
			String isInput=(String)dbData.get(13*index 	+ 9);
			ioObj.setIsinput(new Boolean(isInput));
			String isOutput=(String)dbData.get(13*index 	+ 10);
			ioObj.setIsoutput(new Boolean(isOutput));
			ioObj.setControllerUID((String)dbData.get(13*index 	+ 11));
			String isControlled=(String)dbData.get(13*index 	+ 12);
			ioObj.setIsControlled(new Boolean(isControlled));

			objHold[index] = ioObj;

		}

	}      

	return objHold;

}//end of try
catch (GalException e) {
	return objHold;
}//end of catch
finally {
	closeAllDBStuff(connection, sql, result);
}//end of finally
}
public ENOVIDataObject[] getInputObject(ENOVIDataObject  wfobject,ENOVILogonToken token ) {
	
	// Lists the inputs of a workflow object. The GAL- prefix is stripped from its UUID, and a work
	// item is swapped for its activity instance. Calls coming from the relationship graph
	// (ENOVPortalUIDDataObject) get the attached real objects from getRealIOObject. Other calls
	// get IO records from GalRelObjectBuilder with offset 0 and no practical limit. Any exception
	// yields null.
	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalRelObjectBuilder::getInputObject");
	CATSession usxSession = CATSession.getCurrentSession();
	
	ENOVIDataObject[] objectArray = null;
	
	int offset = 0;
	int limit = Integer.MAX_VALUE;
	
	try {
			String R_OID = "";
			Object connectorObject = null;
			String wsType= wfobject.getObjectType();
			
			// The session property receives the caller's original type, for example GWFWorkItem,
			// before wsType is rewritten below.
			usxSession.setProperty("webType", wsType);
			String strOID = wfobject.getObjectUUID();
			if(null != strOID) {
				// Stored GAL- prefixed UUIDs are reduced to the bare identifier used in the IO
				// tables. getGalRealObject adds the same prefix back.
				strOID = GalWFUtil.replace(strOID, "GAL-","");
			}
			else {
				strOID = "";
			}
					
			// IO rows of a work item are keyed by its activity instance, so the work item is
			// looked up and replaced by that instance's persistent OID.
			if("GWFWorkItem".equals(wsType))
			{
				WorkItem workitem = (WorkItem)GalWFUtil.getWorkflowObject(strOID);					
				strOID = workitem.activityInstance().persistentOid();
				wsType = "GWFActivityInstance";
			}
			
			// Query type handle for GWFPreReqIO, used only by the builder path below.
			ENOVIType type = ENOVTypeFactory.getTypeEngine(token).getType("GWFPreReqIO", ENOVTypeMask.QUERY_MASK);
			
			if (wfobject instanceof ENOVPortalUIDDataObject) {
				trace.println("Navigating the Input Object relationship using Relationship Navigator graph");
				
				objectArray = getRealIOObject(strOID,wsType,"IN");
			} else {
				trace.println("Navigating the Input Object relationship using properties dialog");
				
				GalRelObjectBuilder gwfrobject = new GalRelObjectBuilder();
				objectArray = gwfrobject.getGWFInputObject(strOID,wsType,type,token,offset,limit);
			}
	}catch(Exception e){
				
		System.out. println( "Exception in getInputObject: " + e.getMessage());
		trace.printError(e);
		objectArray = null;
	}finally {
		trace.endMethod();
	}
	
	return objectArray;
}

public ENOVIDataObject[] getOutputObject(ENOVIDataObject  wfobject,ENOVILogonToken token) {
	
	// Output counterpart of getInputObject, with the same prefix stripping, work-item-to-activity
	// swap and choice between graph and dialog paths.
	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalRelObjectBuilder::getOutputObject");
	CATSession usxSession = CATSession.getCurrentSession();
	ENOVIDataObject[] objectArray = null;
	
	int offset = 0;
	int limit = Integer.MAX_VALUE;
		
	
	try {
			String R_OID = "";
			Object connectorObject = null;
			String wsType= wfobject.getObjectType();
			usxSession.setProperty("webType", wsType);
			String strOID = wfobject.getObjectUUID();
					
			if(null != strOID) {
				strOID = GalWFUtil.replace(strOID, "GAL-","");
			}
			else {
				strOID = "";
			}
				
			// Checks the unchanged object type rather than wsType. The result is the same because
			// wsType has not been rewritten yet at this point.
			if("GWFWorkItem".equals(wfobject.getObjectType()))
			{
				WorkItem workitem = (WorkItem)GalWFUtil.getWorkflowObject(strOID);					
				strOID = workitem.activityInstance().persistentOid();	
				wsType = "GWFActivityInstance";
			}
			
			ENOVIType type = ENOVTypeFactory.getTypeEngine(token).getType("GWFPreReqIO", ENOVTypeMask.QUERY_MASK);
			
			
			strOID = (null!= strOID) ? GalWFUtil.replace(strOID, "GAL-","") : "";
	
			// The graph path returns the real objects attached as outputs; the dialog path returns
			// the IO records themselves.
			if (wfobject instanceof ENOVPortalUIDDataObject) {
				trace.println("Navigating the Output Object relationship using Relationship Navigator graph");
				
				/*In case call through Graph Variable - wsType has the Orignal Params as passed GWFProcessInstance,
				 * else GWFWorkItem 
				 */
				objectArray = getRealIOObject(strOID,wsType,"OUT");
				
			} else {
				trace.println("Navigating the Output Object relationship using properties dialog");
				
				GalRelObjectBuilder gwfrobject = new GalRelObjectBuilder();
				objectArray = gwfrobject.getOutputObject(strOID,wsType,type,token,offset,limit);
			}
	}catch(Exception e){								
			System.out. println( "Exception in getOutputObject: " + e.getMessage());
			trace.printError(e);
			
			objectArray = null;
	}
	finally {
		trace.endMethod();
	}
	return objectArray;
}

public ENOVIDataObject[] getAIInputObject(ENOVIDataObject  wfobject,ENOVILogonToken token ) {


	// Asks the builder for a page starting at 0 with limit 10, unlike getInputObject, which passes
	// Integer.MAX_VALUE.
	int offset = 0;
int limit = 10;
	
ENOVIDataObject[] objectArray = null;
try {

		// The activity is identified by the persistantOID attribute, spelled exactly as stored on
		// the data object.
		String persistantOID = wfobject.getAttrString("persistantOID");
		ENOVIType type = ENOVTypeFactory.getTypeEngine(token).getType("GWFPreReqIO", ENOVTypeMask.QUERY_MASK);

		GalRelObjectBuilder gwfrobject = new GalRelObjectBuilder();
		objectArray = gwfrobject.getWIInputObject(persistantOID,type,token,offset,limit);

}finally {
	
}
// Nothing is caught, so any runtime exception from the type engine or the builder reaches the
// caller.
return objectArray;
}

public ENOVIDataObject[] getAIOutputObject(ENOVIDataObject  wfobject,ENOVILogonToken token ) {
	
	// Output counterpart of getAIInputObject, with the same offset 0 and limit 10 page.
	int offset = 0;
	int limit = 10;

	ENOVIDataObject[] objectArray = null;
	try {			

			// The activity is read from the persistantOID attribute; a missing attribute is passed
			// on as whatever getAttrString returns.
			String persistantOID = wfobject.getAttrString("persistantOID");
			ENOVIType type = ENOVTypeFactory.getTypeEngine(token).getType("GWFPreReqIO", ENOVTypeMask.QUERY_MASK);

			GalRelObjectBuilder gwfrobject = new GalRelObjectBuilder();
			objectArray = gwfrobject.getWIOutputObject(persistantOID,type,token,offset,limit);		


	}finally {
			
	}	


	return objectArray;
}



public boolean insertObjectIO( GalPreReqIO ioPojo,Connection qconnection ){

	// Inserts one IO row with thirteen values in table column order. Every value goes through
	// String.valueOf, so null fields are stored as the text "null" and the date as its toString
	// text.
	String TB_INSERT = INS_PRIO + "?,?,?,?,?,?,?,?,?,?,?,?,?)";
	boolean success = false; 
	//DB Connection object
	Connection connection = qconnection;
	PreparedStatement sql = null;

	if(ioPojo!=null){
		try {
				// a new connection is always opened for the insert
				connection = new DBConnect().getConnection();
				sql = connection.prepareStatement(TB_INSERT);
				sql.setString(1, String.valueOf(ioPojo.getID()));
				sql.setString(2, String.valueOf(ioPojo.getActivityUID()));
				sql.setString(3, String.valueOf(ioPojo.getProcessUID()));
				sql.setString(4, String.valueOf(ioPojo.getObjectUUID()));
				sql.setString(5, String.valueOf(ioPojo.getType()));
				sql.setString(6, String.valueOf(ioPojo.getUser()));
				sql.setString(7, String.valueOf(ioPojo.getIsEvaluated()));
				sql.setString(8, String.valueOf(ioPojo.getDescription()));
				sql.setString(9, String.valueOf(ioPojo.getDatecreated()));
				sql.setString(10, String.valueOf(ioPojo.getIsinput()));
				sql.setString(11, String.valueOf(ioPojo.getIsoutput()));
				sql.setString(12, String.valueOf(ioPojo.getControllerUID()));
				sql.setString(13, String.valueOf(ioPojo.getIsControlled()));
				// Reports success when at least one row was inserted. A null pojo, a connection
				// failure or a driver error returns false without rethrowing.
				success = sql.executeUpdate() > 0;
				   

			} catch (GalException e) {					
				success = false;					
			} catch (SQLException e) {
				success = false;					
			}			
			finally{	
				closeAllDBStuff(connection, sql, null);			
			}
		

	}else{
		success = false;
	}
	return success;
}

public boolean insertObjectIO( GalPreReqIO ioPojo  ){

	// Same insert as the overload above, on a connection it opens and closes itself.
	String TB_INSERT = INS_PRIO + "?,?,?,?,?,?,?,?,?,?,?,?,?)";
	boolean success = false; 
	//DB Connection object
	ResultSet result = null;	
	Connection connection = null;
	PreparedStatement sql = null;

	if(ioPojo!=null){
		try {
				connection = new DBConnect().getConnection();
				sql = connection.prepareStatement(TB_INSERT);
				sql.setString(1, String.valueOf(ioPojo.getID()));
				sql.setString(2, String.valueOf(ioPojo.getActivityUID()));
				sql.setString(3, String.valueOf(ioPojo.getProcessUID()));
				sql.setString(4, String.valueOf(ioPojo.getObjectUUID()));
				sql.setString(5, String.valueOf(ioPojo.getType()));
				sql.setString(6, String.valueOf(ioPojo.getUser()));
				sql.setString(7, String.valueOf(ioPojo.getIsEvaluated()));
				sql.setString(8, String.valueOf(ioPojo.getDescription()));
				sql.setString(9, String.valueOf(ioPojo.getDatecreated()));
				sql.setString(10, String.valueOf(ioPojo.getIsinput()));
				sql.setString(11, String.valueOf(ioPojo.getIsoutput()));
				sql.setString(12, String.valueOf(ioPojo.getControllerUID()));
				sql.setString(13, String.valueOf(ioPojo.getIsControlled()));
				// Any GalException or SQLException becomes false; callers get no message text.
				success = sql.executeUpdate() > 0;
				   

			} catch (GalException e) {					
				success = false;					
			} catch (SQLException e) {
				success = false;					
			}			
			finally{	
				closeAllDBStuff(connection, sql, result);			
			}
		

	}else{
		success = false;
	}
	return success;
}



public int insertObjectIO( GalPreReqIO[] ioPojo  ){

	// Inserts all pojos through one prepared statement as a single batch. Returns 1 on success,
	// including an empty array, which runs an empty batch, and -1 for a null array or any database
	// error.
	String TB_INSERT = INS_PRIO + "?,?,?,?,?,?,?,?,?,?,?,?,?)";
	int success = 0; 
	//DB Connection object
	Connection connection = null;
	PreparedStatement sql = null;

	if(ioPojo!=null){
		try {
				connection = new DBConnect().getConnection();
				sql = connection.prepareStatement(TB_INSERT);
				// Each row is bound with the same 13-column order as the single inserts. A null
				// element throws NullPointerException, which is not caught.
				for(int i = 0 ; i < ioPojo.length; i++){
					sql.setString(1, String.valueOf(ioPojo[i].getID()));
					sql.setString(2, String.valueOf(ioPojo[i].getActivityUID()));
					sql.setString(3, String.valueOf(ioPojo[i].getProcessUID()));
					sql.setString(4, String.valueOf(ioPojo[i].getObjectUUID()));
					sql.setString(5, String.valueOf(ioPojo[i].getType()));
					sql.setString(6, String.valueOf(ioPojo[i].getUser()));
					sql.setString(7, String.valueOf(ioPojo[i].getIsEvaluated()));
					sql.setString(8, String.valueOf(ioPojo[i].getDescription()));
					sql.setString(9, String.valueOf(ioPojo[i].getDatecreated()));
					sql.setString(10, String.valueOf(ioPojo[i].getIsinput()));
					sql.setString(11, String.valueOf(ioPojo[i].getIsoutput()));
					sql.setString(12, String.valueOf(ioPojo[i].getControllerUID()));
					sql.setString(13, String.valueOf(ioPojo[i].getIsControlled()));
					sql.addBatch();
				}
				  
				// The per-statement counts returned by executeBatch are not examined; success
				// means only that no exception was thrown.
				sql.executeBatch();
				success = 1;
				   

			} catch (GalException e) {					
				success = -1;					
			} catch (SQLException e) {
				success = -1;					
			}			
			finally{	
				closeAllDBStuff(connection, sql, null);			
			}
		

	}else{
		success = -1;
	}
	return success;
}

public ENOVIDataObject[] whereUsed(String objectUUID, CATSession session) {

	// Collects the process UIDs referencing the object in the IO and attachment tables. They are
	// then resolved as GAL- objects and template-filtered by getGalRealObjectArray.
	String[] contributingProcessArray = whereUsedGlobal(objectUUID);	

	return getGalRealObjectArray(contributingProcessArray, session);	
}

public ENOVIDataObject[] whereUsedControlled(String objectUUID, CATSession session){

	// Uses only controller entries, so the result lists the process or processes recorded as
	// controlling the object.
	String[] strProArray = whereUsedOnPreReq(objectUUID);
	return getGalRealObjectArray(strProArray, session);
}

public ENOVIDataObject[] whereUsed(Vector objectUUIDs) {

	// Resolves the given UUIDs as they stand, without the GAL- prefix and without template
	// filtering, on the current session.
	String[] contributingProcessArray = vect2StringArray(objectUUIDs);

	return getRealObjectArray(contributingProcessArray, null);
}


/**
 * This method will search and collect the "Where Used" information for the given
 * Document UUID. This will search for the object id in the following tables
 * 1) GWFPreReqIO
 * 2) GWFAttachment
 * 
 * @param objectUUID
 * @return
 */
public String[] whereUsedGlobal(String objectUUID) {

	// Both lookups run on separate connections. A null objectUUID, or a lookup failure, returns
	// null from getWhereUsedByTable.
	Vector ioWhereUsedOrdering = getWhereUsedByTable(objectUUID,IDBConstant.TABLE_GWFPREREQIO, null);
	Vector attWhereUsedOrdering = getWhereUsedByTable(objectUUID,IDBConstant.TABLE_GWFATTACHMENT, null);

	// IO results come first and attachment results are appended only when new. For example, IO
	// [p1, p2] and attachments [p2, p3] give [p1, p2, p3]. The IO vector itself is extended in
	// place.
	String[]	whereUsedContributingProcess =  mergeWithDistinctValues(ioWhereUsedOrdering,attWhereUsedOrdering);
	
	return whereUsedContributingProcess;
	
}

	
public String[] whereUsedOnPreReq(String objectUUID){

	// Queries the controller table, whose PROCESSUID per object is the controlling process.
	Vector ioWhereUsedOrderedVector = getWhereUsedByTable(objectUUID,IDBConstant.TABLE_GWFIOCONTROLLER, null);

	return this.vect2StringArray(ioWhereUsedOrderedVector);
}
	/**
	 * 
	 * @param objectUUID
	 * @param tableName
	 * @param additionalColumn is an optional additional column. It has to be null 
	 * if nothing is required. 
	 * If a value is specified, it is selected too and the list is ordered by it
	 *   
	 * @return The list of where used process
	 */
	private Vector getWhereUsedByTable(String objectUUID, String tableName, String additionalColumn) {

		// Returns the distinct PROCESSUID values of tableName rows for the object. It returns null
		// for a null objectUUID or any database failure, and an empty vector when nothing matches.
		Vector vectorHolding = new Vector();
		//DB Connection object
		Connection connection = null;
		PreparedStatement sql = null;
		ResultSet result = null;
		String strProcessId = "";
		String sqlSare = "";
		

		try {
			//Getting DB
			connection = new DBConnect().getConnection();

			if (objectUUID != null) {
				
				// The table name is placed in the SQL text, so callers pass the IDBConstant table
				// names; only the UUID is bound as a parameter.
				String processIdQry = tableName + " WHERE OBJECTUUID =?";
				
				//check if we need to order by an additional column
				if(null != additionalColumn) {
					String ident = "";
					// DISTINCT here covers the pair, so a process with rows of different
					// DATECREATED values can appear more than once. Sorting ascending puts the
					// oldest first, which removeProcessIO relies on.
					ident = " SELECT DISTINCT(PROCESSUID), "+ additionalColumn+" FROM " + processIdQry;
					sqlSare = ident + " ORDER BY " + additionalColumn + " ASC" ;
					
				}
				else {
					sqlSare = " SELECT DISTINCT(PROCESSUID) FROM " + processIdQry;
				}

				sql = connection.prepareStatement(sqlSare);
				sql.setString(1, objectUUID);
				result = sql.executeQuery();
				while (result.next()) {
					
					strProcessId = result.getString(1);			

					vectorHolding.add(strProcessId);
				}
			}
			else {
				// The connection was already opened above; the finally block still closes it on
				// this early return.
				return null;
			}

		}
		catch (GalException e) {

			return null;
		}
		catch (SQLException e) {

			e.printStackTrace();
			return null;
		}
		finally {
			closeAllDBStuff(connection, sql, result);
		}

		return vectorHolding;

	}
	
	/**
	 * 
	 * Method to combine several arrays of UUID without doubles 
	 * 
	 * @param v1 First Array (using in first place)
	 * @param v2 Second Array
	 * @return the merged list of UUID
	 */
	private String[]  mergeWithDistinctValues(Vector v1, Vector v2) {
		
		// Appends to v1, so the caller's first vector is changed. The check is a linear scan,
		// giving quadratic cost in the list sizes.
		for (int i=0;i<v2.size();i++) {
			
			if (elementDoesntExist(v1, (String)v2.elementAt(i))) {
				v1.add((String)v2.elementAt(i));
			}
			
		}
		
		
		return vect2StringArray(v1);
	}
	
	/**
	 * 
	 * Method to check that an element is not in the vector
	 * 
	 * @param vect
	 * @param elem
	 * @return
	 */
	private boolean elementDoesntExist(Vector vect, String elem) {
		
				
		for (int i=0;i<vect.size();i++) {
			
			// Compares with elem.equals, so a null elem throws NullPointerException while null
			// entries in the vector simply never match.
			if (elem.equals((String)vect.elementAt(i))){
					return false;
			}
			
		}
		
		return true;
	}

	//method to get RealObject

	public ENOVIDataObject getRealObject( String objectUUID, CATSession session ){

		// A null session falls back to the current session. Resolution errors are printed and
		// produce null.
		ENOVIDataObject dataObject = null;
		try {

			if(session == null) {
				session = CATSession.getCurrentSession();
			}
			dataObject = LCAJDialogUtils.getDataObject(session, objectUUID);	

		} catch(Exception e){
			System.out. println( "Exception in getRealObject: " + e.getMessage());

		}
		return dataObject;
	}

	public ENOVIDataObject[] getRealObjectArray(String[] objectUUID, CATSession session) {

		// The output has the same length and order as the input, with null where a UUID did not
		// resolve. A null input array throws NullPointerException.
		ENOVIDataObject[] objectArray = null;
		int count = objectUUID.length;
		objectArray = new ENOVIDataObject[count];
		for(int i =0; i < objectArray.length ; i ++){

			objectArray[i] = getRealObject(objectUUID[i], session);	
		}
		return objectArray;
	}

	public ENOVIDataObject getGalRealObject( String objectUUID, CATSession session ){

		// Adds the GAL- prefix that getInputObject strips, so process UIDs from the IO tables can
		// be fetched as data objects.
		ENOVIDataObject dataObject = null;
		try {

			dataObject = LCAJDialogUtils.getDataObject(session, "GAL-"+objectUUID);	

		} catch(Exception e){
			System.out. println( "Exception in getRealObject: " + e.getMessage());

		}
		return dataObject;
	}
	
	public ENOVIDataObject[] getGalRealObjectArray(String[] objectUUID, CATSession session) {

		// The array allocated with count only bounds the loop; it is replaced by the result of
		// filter.
		ENOVIDataObject[] objectArray = null;
		int count = objectUUID.length;
		objectArray = new ENOVIDataObject[count];
		
		List<ENOVIDataObject> possibleIO = new LinkedList<ENOVIDataObject>();

		ENOVIDataObject obj = null;
		
		// Unresolved UUIDs are dropped, so three UUIDs with one failing give two objects before
		// filtering.
		for(int i =0; i < objectArray.length ; i ++){

			obj =  getGalRealObject(objectUUID[i], session);
			if(null != obj) {
				possibleIO.add(obj);
			}
		}
		
		// Allowed templates come from the logon token of the given session. filter keeps every
		// resolved object but marks those whose template is not allowed.
		Set allowedTemplates = GalWFUtil.getAllowedTemplates(LCAJDialogUtils.getLogonToken(session));
	
		//check constraint 
		objectArray =   filter( possibleIO.toArray(new ENOVIDataObject [0]), allowedTemplates);
		return objectArray;
		
	}
	
	public int 	getArrayIndex(String baseString, String itemString) {

		// Parses the number between the first "[" after itemString and the next "]". For
		// "ENODS[3].enovalue" with item "ENODS": the base position is 0, "[" is at 5 and "]" at 7,
		// so substring(6, 7) gives "3" and the result is 3.
		String ARR_OPEN = "[";
		String ARR_CLOSE = "]";
		String idx = "-1";

		int posBaseString = baseString.indexOf(itemString);
		int posIdxOpen =    baseString.indexOf(ARR_OPEN,posBaseString);
		int posIdxClose =   baseString.indexOf(ARR_CLOSE,posIdxOpen);

		try {
			//Getting idx
			idx = baseString.substring((posIdxOpen+1), posIdxClose);
			// Non-numeric text between the brackets returns -1. A missing "[" makes the substring
			// bounds invalid and throws StringIndexOutOfBoundsException, which is not caught.
			int index =  Integer.parseInt(idx);

			return index;

		} 
		catch (NumberFormatException e) {
			System.err.println("NumberFormatException  :" + e.getMessage());
			return -1;
		}
	}

	public String getProcessController(String objectUID)throws Exception {
		
		// Returns the controlling process UID recorded for the object. It is null for a null
		// objectUID or no row, and the last row read when several exist. Database errors are
		// rethrown unchanged.
		String controller = null;
		ResultSet result = null;
		PreparedStatement sql = null;
		Connection connection = null;
		String SQL_PRIO = " SELECT processUID FROM portal.GWFIOController " ;
			
		try {
			
			connection = new DBConnect().getConnection();
			// The connection is opened before this check; the finally block closes it on this
			// return too.
			if (objectUID == null) {
				return null;
			}
			sql = connection.prepareStatement(SQL_PRIO + " WHERE objectUUID =?");
			sql.setString(1, objectUID);
			result = sql.executeQuery();
			while (result.next()) {
				
				controller =  result.getString(1);				
				
				}
											
		}//end of try
		catch (GalException e) {	
			throw e;
		}
		catch (SQLException e) {	
			throw e;
		}
		finally{	
			closeAllDBStuff(connection, sql, result);
		}
			
		return controller;	
	}

public boolean updateObjectController(String processUID,String objectUID) throws Exception {
		
		// Marks the object's IO rows within the process as controlled. Only when at least one row
		// changed does it add a controller row through GalIOResolveHelper on the same connection.
		// Returns false for null arguments or no matching rows.
		boolean result = false;
		//DB Connection object
		ResultSet res = null;
		Connection connection = null;
		PreparedStatement sql = null;
		int controller = 0;
		
		String Q = " UPDATE " + IDBConstant.TABLE_GWFPREREQIO + " SET ISCONTROLLED='TRUE'";
		
		try {
			
			connection = new DBConnect().getConnection();
			if (null != processUID && null != objectUID)
			{
				sql = connection.prepareStatement(Q + " WHERE OBJECTUUID =? AND PROCESSUID =?");
				sql.setString(1, objectUID);
				sql.setString(2, processUID);
				controller = sql.executeUpdate();
				if (controller > 0){
					// Running the insert only after a successful update ensures a process gets a
					// controller entry only for an object it actually has IO rows for.
					new GalIOResolveHelper().insertControllingProcess(connection , objectUID, processUID);
					result = true;
				}else{
					result = false;
				}
			}			
			
		}catch (GalException e) {
			
			e.printStackTrace();		
			throw e;
			
		}
		catch (SQLException e) {
			
			e.printStackTrace();					
			throw e;
		}
		finally {
			//Closing all DB Objects
			closeAllDBStuff(connection, sql, res);
			}			
		
		return result;
		
	}

		/**
			 * This method will close all the DB processes related
			 * to this SQL Connection
			 * 
			 */
			private static void closeAllDBStuff(Connection DB_Connection, Statement DB_Sql, ResultSet DB_Result)
			{
				//DB Close Resultset
				if (DB_Result != null) {
					// Each close is attempted independently; a failure on one does not stop the
					// others. Setting the parameter to null affects only this local copy.
					try {
						DB_Result.close();
						DB_Result = null;
					} catch (SQLException e) {
						//Nothing to worry
					}
				}
				
				//DB Statement Close
				if (DB_Sql != null) {
					try {
						DB_Sql.close();
						DB_Sql = null;
					} catch (SQLException e) {
						//Nothing to worry
					}
				}
									
				//DB Connection Close
				if (DB_Connection != null) {
					try {
						DB_Connection.close();
						DB_Connection = null;
					} catch (SQLException e) {
						//Nothing to worry
					}
				}
			}

		public boolean cleanUPDeletedProcess(String processUID){
			
			// Deletes every IO row that either belongs to the process or names it as controller,
			// with the same UID bound to both placeholders.
			boolean success = false;			
			//DB Connection object
			Connection connection = null;
			ResultSet rs = null;
			PreparedStatement sql = null;
			
			String Q = " DELETE FROM portal.GWFPreReqIO WHERE controller=?" ;

			try {
				//Getting DB Connection			
				connection = new DBConnect().getConnection();
				if (null != processUID )
				{

					sql = connection.prepareStatement(Q + " OR processUID =?");
					sql.setString(1, processUID);
					sql.setString(2, processUID);
					int rows = sql.executeUpdate();
					// True only when at least one row was deleted. A null UID, no matching rows,
					// or a database error returns false.
					if(rows > 0){
					success = true;
					}else{
						return false;
					}
				}		
				
			}catch (GalException e) {
				
				return false;
			}
			catch (SQLException e) {
				
				return false;
			}
			finally {
				//Closing all DB Objects
				closeAllDBStuff(connection, sql, rs);
			}			
			return success;
		}

		
		public static  ENOVIDataObject[] getOneIOObject(String objectId,ENOVIType type,ENOVILogonToken token) {
			
			// Builds one GalBaseIOObject for an IO ID. The first query joins GWFIOController to
			// get the controlling process; if no row comes back, a second query without the join
			// fills controllerUID with "". The element stays null when neither query finds the ID,
			// and any exception returns null.
			ENOVIDataObject[] objectArray = new ENOVIDataObject[1];

	    	/** DB Connection declarations **/
			Connection connection = null;
			PreparedStatement statement = null;
			ResultSet result = null;
			String objectUUID = "";
			ENOVIDataObject objvo = null;
			CATSession usxSession = CATSession.getCurrentSession();					
			
			boolean isIO= false;
			
			String resSQL = "SELECT A.ID as ID,A.activityUID as activityUID,A.processUID as processUID,A.objectUUID as objectUUID,A.type as type,A.username as username,A.description as description,A.isEvaluated as isEvaluated,A.datecreated as datecreated,A.isinput as isinput,A.isoutput as isoutput,B.processUID as controller,A.isControlled as iscontrolled FROM " + IDBConstant.TABLE_GWFPREREQIO + " A," + IDBConstant.TABLE_GWFIOCONTROLLER + " B" + " WHERE A.objectUUID = B.objectUUID AND" +" A.ID = ?";
			
			try {
					// Read-mask type under the web type name of the given type, used to create the
					// IO object.
					ENOVIType atype = ENOVTypeFactory.getTypeEngine(token).getType(type.getWebTypeName(), ENOVTypeMask.READ_MASK);
										
					//Getting DB
					connection = new DBConnect().getConnection();
					statement = connection.prepareStatement(resSQL);
					statement.setString(1, objectId);
					result = statement.executeQuery();
					while (result.next()) {
						isIO = true;
						GalBaseObject objreal = new GalBaseIOObject("GWFPreReqIO", atype, token);
						// The attached object is resolved only to obtain its name for the
						// description. A failed lookup leaves the name from an earlier row, or ""
						// if there was none.
						objvo = LCAJDialogUtils.getDataObject(usxSession, result.getString("objectUUID"));
						if(null != objvo) {
							objectUUID = objvo.getObjectName();
						}
						objreal.setAttrValue("ID",result.getString("ID"));						
						objreal.setAttrValue("activityUID",result.getString("activityUID"));
						objreal.setAttrValue("processUID",result.getString("processUID"));						
						objreal.setAttrValue("objectUUID",result.getString("objectUUID"));						
						objreal.setAttrValue("gwftype",result.getString("type"));
						objreal.setAttrValue("user",result.getString("username"));
						String descrp = result.getString("description");
						// A description longer than one character that starts with "0" or "1" has
						// that digit replaced by the matching GWFPreReqIOTags text. For example,
						// "1Drawing" becomes the tag for "1" followed by "Drawing", while "0" on
						// its own stays as it is.
						if (null != descrp && descrp.length()>1){
							if (descrp.startsWith("0")){
								descrp = GalObjectBuilder.getValue("GWFPreReqIOTags","0")+ descrp.substring(1);
							}else if (descrp.startsWith("1")){
								descrp = GalObjectBuilder.getValue("GWFPreReqIOTags","1")+ descrp.substring(1);
							}
						}
						
						if(null != objvo) {
							// When the object resolves, " | " and its name are appended so the
							// description also shows what is attached.
							objreal.setAttrValue("description",descrp + " | " + objectUUID);
						}
						else {
							objreal.setAttrValue("description",descrp);
						}
	
						objreal.setAttrValue("isEvaluated",result.getString("isEvaluated"));
						objreal.setAttrValue("datecreated",result.getDate("datecreated"));	
						// This branch stores Booleans for isInput, isOutput and isControlled,
						// while the fallback branch stores the raw strings.
						objreal.setAttrValue("isInput",new Boolean(result.getString("isinput")));
						objreal.setAttrValue("isOutput",new Boolean(result.getString("isoutput")));
						objreal.setAttrValue("controllerUID",result.getString("controller"));
						objreal.setAttrValue("isControlled",new Boolean(result.getString("isControlled")));
	
						objectArray[0] = objreal;
					}
										
					// Closes the first statement and result set but keeps the connection for the
					// fallback query.
					closeAllDBStuff(null, statement, result);
					
					if(!isIO){
						
						resSQL = "SELECT A.ID as ID,A.activityUID as activityUID,A.processUID as processUID,A.objectUUID as objectUUID,A.type as type,A.username as username,A.description as description,A.isEvaluated as isEvaluated,A.datecreated as datecreated,A.isinput as isinput,A.isoutput as isoutput,A.isControlled as iscontrolled FROM PORTAL.GWFPreREqIO A WHERE A.ID = ?";
						statement = connection.prepareStatement(resSQL);
						statement.setString(1, objectId);
						result = statement.executeQuery();
						while (result.next()) {
							GalBaseObject objreal = new GalBaseIOObject("GWFPreReqIO", atype, token);
							objvo = LCAJDialogUtils.getDataObject(usxSession, result.getString("objectUUID"));
							if(null != objvo) {
								objectUUID = objvo.getObjectName();
							}
							// Columns are read by position, so these indexes must follow the
							// SELECT list of the fallback query.
							objreal.setAttrValue("ID",result.getString(1));						
							objreal.setAttrValue("activityUID",result.getString(2));
							objreal.setAttrValue("processUID",result.getString(3));						
							objreal.setAttrValue("objectUUID",result.getString(4));						
							objreal.setAttrValue("gwftype",result.getString(5));
							objreal.setAttrValue("user",result.getString(6));
							String descrp = result.getString(7);
							if (null !=descrp && descrp.length()>1){
								if (descrp.startsWith("0")){
								descrp = GalObjectBuilder.getValue("GWFPreReqIOTags","0")+ descrp.substring(1);
								}else if (descrp.startsWith("1")){
								descrp = GalObjectBuilder.getValue("GWFPreReqIOTags","1")+ descrp.substring(1);
								}
							}
								if(null != objvo) {
									objreal.setAttrValue("description",descrp + " | " + objectUUID);								
								}
								else {
									objreal.setAttrValue("description",descrp);
								}
				
					
							objreal.setAttrValue("isEvaluated",result.getString(8));
							objreal.setAttrValue("datecreated",result.getDate(9));	
							objreal.setAttrValue("isInput",result.getString(10));
							objreal.setAttrValue("isOutput",result.getString(11));
							// No controller row exists for this ID, so the controller is left
							// empty.
							objreal.setAttrValue("controllerUID","");
							objreal.setAttrValue("isControlled",result.getString(12));
							
							objectArray[0] = objreal;
						}						
					}
				}
	
					catch (java.lang.Exception e) {
						e.printStackTrace();
						return null;
					}										
					finally{
						closeAllDBStuff(connection, statement, result);
					}
				
			return objectArray;
		}
		
		public boolean removeProcessIO(String processUID)
		{
			// Removes a process's IO rows, then hands control of each object it controlled to
			// another process. For each object, the remaining referencing processes are read
			// ordered by DATECREATED, the process's controller rows are removed, and the oldest
			// remaining process is promoted. Returns false on any exception.
			ResultSet result = null;
			PreparedStatement sql = null;
			Connection connection = null;
			String outputSQL = "DELETE FROM " + IDBConstant.TABLE_GWFPREREQIO + " WHERE ";
			
			try
			{
				connection = new DBConnect().getConnection();
				sql = connection.prepareStatement(outputSQL + "PROCESSUID=?");
				sql.setString(1, processUID);
				// Deleting the IO rows first keeps this process out of the where-used lists read
				// in the loop.
				sql.executeUpdate();
				// Closed before sql is reassigned, since the finally block closes only the last
				// statement.
				sql.close();
				
				String selectUids = "SELECT OBJECTUUID FROM " + IDBConstant.TABLE_GWFIOCONTROLLER + " WHERE PROCESSUID=?";
				String objectUid;
				
				sql = connection.prepareStatement(selectUids);
				sql.setString(1, processUID);
				result = sql.executeQuery();
				while (result.next()) {
	    			objectUid = result.getString("OBJECTUUID");
	    			// Each where-used lookup uses its own connection and returns null on failure.
	    			// A null result then throws NullPointerException here, which the generic catch
	    			// turns into false.
	    			Vector<String> whereUsed = getWhereUsedByTable(objectUid,IDBConstant.TABLE_GWFPREREQIO, "DATECREATED");

					// Removes the controller rows by processUID for the whole process rather than
					// for this object alone, and runs once per object with the same arguments.
					GalHelperHistory.removeControllerIOFromDB(connection, "processUID", processUID);
					
	    			// the oldest remaining IO becomes the new controller
	    			if(0 < whereUsed.size()){
	    				
	    				String newControler = whereUsed.elementAt(0);
	    				// updateObjectController opens its own connection; it marks the promoted
	    				// process's rows controlled and records it in the controller table.
	    				this.updateObjectController(newControler, objectUid);
	    				
	    			}
				}
			}
			catch (GalException e)
			{
				e.printStackTrace();
				return false;
			}
			catch (SQLException e)
			{
				e.printStackTrace();
				System.out.println(e.getMessage());
				return false;
			}
			catch(Exception e) {
				e.printStackTrace();
				return false;
			}
			finally
			{
				closeAllDBStuff(connection, sql, result);
			}
			
			return true;
		}

		private ActivityInstance[] getActivities(String processInstanceOID, ExecutionService session) {
			// Returns all activity instances of the persistent process through its process
			// monitor, or null after printing an FmcException.
			try {
				return session.persistentProcessInstance(processInstanceOID)
				.obtainProcessMonitor(true).activityInstances();
			} catch (FmcException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		public ActivityInstance getSourceInProcess(ProcessInstance proIns, ExecutionService es) {
			// Finds the first activity with no incoming control connector. If that activity is a
			// block, the search descends into the block and repeats until it reaches a non-block
			// activity. Returns null when no source is found or a workflow call fails. A null
			// activity list throws NullPointerException, which is not caught here.
			try {
				//get activities List
				ActivityInstance[] activities = getActivities(proIns.persistentOid(), es);
				for (int i = 0; i < activities.length; i++) {
					if (isSource(activities[i], proIns, es)) {
						//the source may be a block
						ActivityInstance act = activities[i];
						// Example: source block B contains block C, which starts with activity a.
						// The loop steps from B to C to a and returns a.
						while (isBlock(act,proIns)) {
							ActivityInstance[] bloc_acts = 
								getBlocActivities( act, proIns);
							act= getFirstActivityInBlock(bloc_acts,proIns,es);
						}
						return act;
					}
				}
				return null;
			} catch (FmcException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		/**
		 * Return true if no control connector has the activity as target
		 * @param act current activity instance
		 * @param proIns Processinstance holding the connectors
		 */
		private boolean isSource(ActivityInstance act, ProcessInstance proIns, ExecutionService es) {
			// Returns false on the first connector whose target is this activity. Every
			// connector's target OID is resolved through the execution service before the
			// comparison.
			try {
				ControlConnectorInstance[] controlConnectorInstances;
				
				//get controlconnectors list
				controlConnectorInstances = 
					proIns.obtainProcessMonitor(true).controlConnectorInstances();
				//to search
				String source = act.persistentOid();
				//compare the activity with the target activities
				//if found, it can't be the source
				for (int i = 0; i < controlConnectorInstances.length; i++) {
					// The target is fetched as an activity instance and compared by persistent
					// OID, which costs one service lookup per connector.
					if (source.equals(es.persistentActivityInstance
							(controlConnectorInstances[i].persistentOidOfTargetActivity())
							.persistentOid())) {
						return false;
					}
				}
				return true;
			} catch (FmcException e) {
				e.printStackTrace();
			}
			return false;
		}
		
		private boolean isBlock(ActivityInstance act, ProcessInstance proIns) {
			// An activity counts as a block when the process monitor can supply a block monitor
			// for it. Any FmcException is read as "not a block".
			InstanceMonitor instanceMonitor = null;
			try {
				instanceMonitor = proIns.obtainProcessMonitor(true).obtainBlockMonitor(act);
				if (null != instanceMonitor) {
					return true;
				}
			} catch (FmcException e) {
				return false;
			}
			return false;
}
		/**
		 * Return the list of activity contains in a block
		 * @param act Activity instance of the block
		 * @param proIns Processinstance holding the block
		 */
		private ActivityInstance[] getBlocActivities(ActivityInstance act, ProcessInstance proIns) {
			// Returns the block's activity instances, or null when no block monitor exists or a
			// workflow call fails.
			try {
				InstanceMonitor instanceMonitor_bloc = 
					proIns.obtainProcessMonitor(true).obtainBlockMonitor( act);
				if (null != instanceMonitor_bloc) {
					return instanceMonitor_bloc.activityInstances();
				}
			} catch (FmcException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		/**
		 * Return the first source activity of the block
		 * 
		 * @param activities activities of the block
		 * @param proIns Processinstance holding the block
		 */
		private ActivityInstance getFirstActivityInBlock(ActivityInstance[] activities, ProcessInstance proIns, ExecutionService es) {
			// Takes the first activity of the block that isSource accepts. The connectors checked
			// are those returned by the process instance's monitor.
			for (int i = 0; i < activities.length; i++) {
				if (isSource(activities[i],proIns, es)) {
					return activities[i];
				}
			}
			return null;
		}
		
		
	public boolean addRealObject(String receivedObjectId, ENOVIDataObject[] receivedObj) throws Exception {
		
		// Attaches the first received object to the IO row receivedObjectId. An empty array does
		// nothing and returns false; only element 0 is used when several are passed.
		boolean success = false;
		
		if(receivedObj.length > 0) {

			// Reads the type column of the IO row. A null type, which includes an unknown ID, is
			// logged and leaves the result false.
			String type = getIOattvalue(receivedObjectId,"type");
			
			if(null == type) {				
				System.err.println("IO object type is not set in the database ");
			}
			else {

				String realObjectUUID = receivedObj[0].getObjectUUID();

			// An object without a UUID cannot be stored in the IO row and raises a GalException
			// with no key.
			if(null == realObjectUUID) {
					
				System.err.println("object ID is null");
				throw new GalException();
				}

				// updateRealInputObject creates the controller entry when missing and marks the
				// row controlled and evaluated.
				success = this.updateRealInputObject(receivedObjectId, realObjectUUID);

				if(success) {
						
					System.out.println("Updated IO object to the database");
						
					}
					else {
					
						System.err.println("Unable to update the database");
						throw new GalException();
					}
			}
		}
		else {
				
			System.err.println("No objects selected ");
		}
			 
	return success;
		}
		
		
		public String getIOattvalue(String receivedObjectId,String preRequisiteAtt) {
			ResultSet result = null;
			// Returns the named column of the IO row with the given ID, or null when no row exists
			// or the connection or query fails. If several rows match, the last read wins.
			PreparedStatement qsql = null;
			Connection connection = null;

			
			// The column name is placed in the SQL text and also used as the result label, so it
			// must be an actual column name of GWFPreREqIO.
			String SQLAtt =  "SELECT " + preRequisiteAtt + " FROM PORTAL.GWFPreREqIO WHERE ";
			String SQLQuery = "";
			String preRequsiteRealValue = null; 
			try {
				
				connection = new DBConnect().getConnection();
				SQLQuery = SQLAtt + "ID = ?";
				qsql = connection.prepareStatement(SQLQuery);
				qsql.setString(1, receivedObjectId);
				result = qsql.executeQuery();
				while (result.next()) {
					
					preRequsiteRealValue = result.getString(preRequisiteAtt);	
					
				}
			}
			catch(GalException e) {
				
			}
			catch(SQLException e) {
			
				System.out.println(e.getMessage());
				return null;
			}
			finally {
				closeAllDBStuff(connection, qsql, result);
			}
			return preRequsiteRealValue;
		}
		
		public boolean writeWIOutputcontainer(String workItemUID,String qualifierNameOfOutPut,String realObjectUID) {

			// Stays true even when no element matches the qualifier; it becomes false only when a
			// container call throws.
			boolean success = true;
			ContainerElement[] ENO_Container = null;
			ExecutionService session = GalWFUtil.getServiceFromHash();
			try {
			
				WorkItem workItem = session.persistentWorkItem(workItemUID);					
				ReadWriteContainer outContainer = workItem.outContainer();
				
				// ENOIO is a struct; the array of entries is taken from its first member.
				ContainerElement parentOfObject = ((Container)outContainer).getElement("ENOIO");
					
				ContainerElement[] enoioArray = parentOfObject.structMembers(); 
					
				ENO_Container = enoioArray[0].arrayElements();
				
				// Every element name is printed, and empty elements are skipped.
				for(int i = 0; i < ENO_Container.length ; i++) {
						
						
						System.out.println(ENO_Container[i].fullName());
						if(ENO_Container[i].isEmpty()) {
							System.out.println("true and empty");
						}
						else{
							System.out.println("false and not empty");
							String nameOfTag = "";
							String valueOfValueTag = "";
							try {
									// Both reads take the element's own string value; that value
									// is compared with the qualifier name.
									String typeVendor = ENO_Container[i].getString();
									nameOfTag = "";
									System.out.println("nameOfTag " + typeVendor);
									valueOfValueTag = ENO_Container[i].getString();
									
									try {
										if(qualifierNameOfOutPut.equals(valueOfValueTag)) 
										{
											// The loop position i is used as the array index for
											// ENOIO.ENOValue, so the written slot is the one whose
											// entry matched.
											outContainer.setString2("ENOIO.ENOValue", i, realObjectUID);
										}
														
									} 
									catch (Exception e) 
									{
										success = false;
										System.out.println("valueOfValueTag icannot be set");
										return success;
									}

								} catch (Exception e) {
									success = false;
									System.out.println("typeTagValue is not set");
									return success;
								}
								}
							}
						}//end of try
						
						catch(FmcException e){		
							System.err.println("Error at resolveProcessInput :" + e.getMessage());
							success = false;
						}///end of catch	
						catch(Exception e){		
							System.err.println("Error at resolveProcessInput :" + e.getMessage());
							success = false;
						}///end of catch
				return success;
			}

		public ActivityInstance getLastActInProcess(ProcessInstance proIns, ExecutionService es) {
			// Mirror of getSourceInProcess. It finds the first activity with no outgoing control
			// connector and, for a block, descends to the block's last activity until it reaches a
			// non-block.
			try {
				//get activities List
				ActivityInstance[] activities = getActivities(proIns.persistentOid(), es);

				for (int i = 0; i < activities.length; i++) {
					if (isTarget(activities[i], proIns, es)) {
						//the target may be a block
						ActivityInstance act = activities[i];
						while (isBlock(act,proIns)) {
							ActivityInstance[] bloc_acts = 
								getBlocActivities( act, proIns);
								act= getLastActivityInBlock(bloc_acts,proIns,es);
						}
						return act;
					}
				}
				return null;
			} catch (FmcException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		/**
		 * Return true if no control connector has the activity as source
		 * @param act current activity instance
		 * @param proIns Processinstance holding the connectors
		 */
		private boolean isTarget(ActivityInstance act, ProcessInstance proIns, ExecutionService es) {
			// Returns false on the first connector whose source is this activity, resolving each
			// source OID through the execution service. An FmcException also gives false.
			try {
				//get controlconnectors list
				ControlConnectorInstance[] controlConnectorInstances = 
					proIns.obtainProcessMonitor(true).controlConnectorInstances();
				//to search
				String target = act.persistentOid();
				//compare the activity with the source activities
				//if found, it can't be the target
				for (int i = 0; i < controlConnectorInstances.length; i++) {
					if (target.equals(es.persistentActivityInstance
							(controlConnectorInstances[i].persistentOidOfSourceActivity())
							.persistentOid())) {
						return false;
					}
				}
				return true;
			} catch (FmcException e) {
				e.printStackTrace();
			}
			return false;
		}
		
		

		
		
		private ActivityInstance getLastActivityInBlock(ActivityInstance[] activities, ProcessInstance proIns, ExecutionService es) {
			// Takes the first activity of the block that isTarget accepts, checked against the
			// connectors of the process instance's monitor.
			for (int i = 0; i < activities.length; i++) {
				if (isTarget(activities[i],proIns, es)) {
					return activities[i];
				}
			}
			return null;
		}
		
		/**
		 * Collect the I/O objects of an activity; every one of them must be resolved
		 * 
		 * @param activityUID UID of the activity
		 * @param direction "OUT" for the outputs, anything else for the inputs
		 */
		public ArrayList checkInputObjectsResolution(String activityUID, String direction) throws Exception {

			// Returns an IOObject for each input (or output) row of the activity, carrying its
			// UUID, type and ndx. The first row without a UUID aborts the whole call with the
			// UnResolvedIOObjects key and discards the partial list. No ORDER BY is used, so the
			// list follows the database's row order.
			ArrayList ioObjects = new ArrayList();
			String ioColumn = "A.isinput";
			if (direction.equals("OUT")) {
				ioColumn = "A.isoutput";
			}
			// A direction of exactly "OUT" selects output rows; any other value, including
			// lowercase "out", selects input rows. A null direction throws NullPointerException.
			String SQL_IO = "SELECT A.objectUUID,A.type,A.ndx FROM PORTAL.GWFPreReqIO A  WHERE " + ioColumn + " = 'TRUE' AND  A.activityUID = ?";

			Connection connection = null;
			PreparedStatement sql = null;
			ResultSet result = null;
			try {
				connection = new DBConnect().getConnection();
				sql = connection.prepareStatement(SQL_IO);
				sql.setString(1, activityUID);
				result = sql.executeQuery();
				while (result.next()) {
					IOObject ioObject = new IOObject();
					String objectUUID = result.getString(1);
					if (null == objectUUID || "".equals(objectUUID)) {
						throw new GalException("Error.GWFWorkItem.CheckIn.UnResolvedIOObjects");
					}
					ioObject.setObjectValue(objectUUID);
					ioObject.setObjectType(result.getString(2));
					ioObject.setNdx(result.getString(3));
					ioObjects.add(ioObject);
				}
				// Returning from inside the try still runs the finally block. SQL and connection
				// errors are not caught and reach the caller unchanged.
				return ioObjects;
			}
			finally {
				closeAllDBStuff(connection, sql, result);
			}
		}
}
