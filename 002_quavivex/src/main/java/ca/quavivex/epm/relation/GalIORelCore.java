/*
 * Stores and reads the IO prerequisite rows of workflow activities and processes in the portal
 * GWFPreREqIO table, links each row to a real object UUID and, for non-ENOVIA adapters, to a
 * portal UID, and resolves those links into data objects for the web client. The read paths first
 * join with GWFIOController to get the controlling process, then fall back to a plain query for
 * rows that have no controller entry. Several readers fill in a missing objectUUID by resolving
 * the stored portal UID and writing it back through updateRealIOObject. Where-used lookups search
 * the IO, attachment and controller tables by object UUID and return template-filtered process
 * objects. A second group walks workflow process monitors to find the first and last activities,
 * descending into blocks. Most database methods open a connection through DBConnect and release it
 * with closeAllDBStuff.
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

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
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
import com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils;
import com.dassault_systemes.pprnblcabase.utils.pprobject.ENOVPortalUIDDataObject;
import com.ibm.workflow.api.ActivityInstance;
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
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Core class which manages IO Relations and the Where Used functionality in
 * AP.
 * 
 */
public class GalIORelCore implements ENOVIWebTypeMapper {

	/**
	 * Created lazily by getInstance; the static read helpers use it to write resolved UUIDs back
	 * through updateRealIOObject.
	 */
	private static GalIORelCore INSTANCE = null;

	/**
	 * Component name passed to WSTraceMgr.startMethod, so every traced method of this class logs
	 * under one name.
	 */
	private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEpm.GalIORelCore";
	private static final String QUOTE = "'";
	/**
	 * Evaluates to quote, comma, quote: the separator placed between single-quoted SQL string
	 * literals.
	 */
	private static final String COMQT = QUOTE + "," + QUOTE;
	/**
	 * Prefix of an INSERT that supplies values for every column of the prerequisite table in table
	 * order.
	 */
	private static final String INS_PRIO = " INSERT INTO portal.GWFPreREqIO VALUES(";
	/**
	 * Prefix shared by the updateRealIOObject and removeIOObject statements; callers append the
	 * SET list and a WHERE ID clause.
	 */
	private static final String UP_OBJECT = " UPDATE portal.GWFPreREqIO SET ";
	/**
	 * Ends inside an opened quote, so a caller must append the UUID and the closing quote itself.
	 */
	private static final String REM_CONTROLLING_OBJECT = " DELETE FROM portal.GWFIOController WHERE objectUUID ='";

	/**
	 * Builds the shared instance on the first call and returns that same instance on every later
	 * call.
	 */
	public static GalIORelCore getInstance() {
		if (null == INSTANCE) {
			INSTANCE = new GalIORelCore();
		}
		return INSTANCE;
	}

	/**
	 * Gets a specific attribute of the given work item
	 * 
	 * @param attrName
	 * @param work_item
	 * @return
	 */
	public String getObjectValue(String attrName, WorkItem work_item) {
		// Reads a named element of the work item's input container; a workflow FmcException is
		// printed and turns into null.
		try {
			return (work_item.inContainer().getString(attrName));
		} catch (FmcException e) {
			System.err.println("Error at getObjectValue :" + e.getMessage());
			return null;
		}
	}

	/**
	 * True only when the set is non-empty and holds neither "ALL" nor "all". For example, {"T1"}
	 * gives true, {"T1","ALL"} gives false, and an empty set gives false, so nothing is filtered.
	 * Other spellings such as "All" do not count as the wildcard.
	 */
	protected boolean mustFilter(Set templateFilter) {
		boolean mustFilter = (!templateFilter.isEmpty()
				&& !templateFilter.contains("ALL") && !templateFilter
				.contains("all"));

		return mustFilter;
	}

	/**
	 * Returns the input array unchanged when mustFilter is false. Otherwise it keeps, in their
	 * original order, the objects whose templateName is in the set. Each object it drops is first
	 * marked so that computeWebType reports it as GWFNotAutorizeProcessInstance. A dropped object
	 * must be a GalBaseObject, or the cast throws ClassCastException.
	 */
	protected ENOVIDataObject[] filter(ENOVIDataObject[] dataObjects,
			Set templateFilter) {
		if (mustFilter(templateFilter)) {
			List list = new LinkedList();
			for (int i = 0, size = dataObjects.length; i < size; ++i) {
				ENOVIDataObject dataObject = dataObjects[i];
				if (templateFilter.contains(dataObject
						.getAttrValue("templateName"))) {
					list.add(dataObject);
				} else {
					// The marker attribute is set before postCreateInit, so that initialisation
					// already sees the changed type.
					dataObject.setAttrValue("changetypeto",
							"GWFNotAutorizeProcessInstance");
					((GalBaseObject) dataObject).postCreateInit();
				}
			}
			dataObjects = (ENOVIDataObject[]) list
					.toArray(new ENOVIDataObject[list.size()]);
		}
		return dataObjects;
	}

	/**
	 * Type-mapper hook: objects marked by filter map to the GWFNotAutorizeProcessInstance web
	 * type, and any other object gets null.
	 */
	public String computeWebType(ENOVIDataObject dataObject) {
		if ("GWFNotAutorizeProcessInstance".equals(dataObject
				.getAttrString("changetypeto"))) {
			return "GWFNotAutorizeProcessInstance"; //$NON-NLS-1$
		}
		return null;
	}

	/**
	 * Updates the PreReq table. Should be called to write the new object into
	 * the database who has been connected by user.
	 * 
	 * @param ioObjectId
	 * @param objectUUID
	 * @return
	 * @throws Exception
	 */

	public boolean updateRealIOObject(String ioObjectId, String objectUUID)
			throws Exception {
		// Attaches a real object to one IO row by its ID, using only the ENOVIA UUID. It returns
		// false at once when the UUID is null, returns true when exactly one row was updated, and
		// otherwise throws GalException.
		Connection connection = null;
		PreparedStatement statement = null;
		int updatedRows = 0;
		boolean isControlled = true;
		try {

			// This early return happens before any connection is opened, so the finally block
			// receives only nulls and closes nothing.
			if (null == objectUUID) {
				return false;
			}

			ExecutionService serv = GalWFUtil.getServiceFromHash();
			// The resolve helper is told about the attachment before the table row is written.
			new GalIOResolveHelper().manageRealObjectAttach(null, serv,
					objectUUID, ioObjectId);

			String isControldString = "FALSE";

			// isControlled is initialised to true and never reassigned, so this column is written
			// as TRUE on every call.
			if (isControlled) { // IS CONTROLLED
				isControldString = "TRUE";
			}

			// DBConnect
			DBConnect dbConnect = new DBConnect();

			connection = dbConnect.getConnection();

			// Marks the row as evaluated and controlled and stores the UUID. The ID binds to the
			// third placeholder.
			String sqlStr = UP_OBJECT + "iscontrolled=?"
					+ ", isEvaluated='TRUE', objectUUID=?"
					+ " " + "WHERE ID =?";

			statement = connection.prepareStatement(sqlStr);
			statement.setString(1, isControldString);
			statement.setString(2, objectUUID);
			statement.setString(3, ioObjectId);

			updatedRows = statement.executeUpdate();

			// Zero rows (unknown ID) and several rows (duplicate IDs) both fall through to the
			// throw below.
			if (updatedRows == 1) {
				return true;
			}

			throw new GalException("Error.GWFPreReqIO.AddRealObject.Unabletoattach");

		} catch (GalException e) {
			System.out.println(e.getMessage());
			throw new GalException("Error.GWFPreReqIO.AddRealObject.Unabletoattach");
		} catch (SQLException e) {
			System.out.println(e.getMessage());
			throw new GalException("Error.GWFPreReqIO.AddRealObject.Unabletoattach");
		} finally {
			closeAllDBStuff(connection, statement, null);
		}
	}

	/**
	 * Variant that also stores the non-ENOVIA portal UID and the adapter. It goes ahead when at
	 * least one of objectUUID and nonEnoviaportalUid is non-null, so a portal-UID-only call can
	 * write a null objectUUID. Non-ENOVIA callers pass the resolved UUID together with the portal
	 * UID.
	 */
	public boolean updateRealIOObject(String ioObjectId, String objectUUID,
			String nonEnoviaportalUid, String adapter) throws Exception {

		Connection connection = null;
		PreparedStatement statement = null;
		int updatedRows = 0;
		boolean isControlled = true;
		try {

			if (null == objectUUID && null == nonEnoviaportalUid) {
				return false;
			}

			// The helper still receives objectUUID, which may be null when only a portal UID is
			// given.
			ExecutionService serv = GalWFUtil.getServiceFromHash();
			new GalIOResolveHelper().manageRealObjectAttach(null, serv,
					objectUUID, ioObjectId);

			String isControldString = "FALSE";

			if (isControlled) { // IS CONTROLLED
				isControldString = "TRUE";
			}

			// DBConnect
			DBConnect dbConnect = new DBConnect();

			connection = dbConnect.getConnection();

			String sqlStr = UP_OBJECT + "iscontrolled=?"
					+ ", isEvaluated='TRUE', objectUUID=?, "
					+ "NONENOVIAPORTALUID =?"
					+ ", ADAPTER =? WHERE ID =?";

			statement = connection.prepareStatement(sqlStr);
			statement.setString(1, isControldString);
			statement.setString(2, objectUUID);
			statement.setString(3, nonEnoviaportalUid);
			// String.valueOf turns a null adapter into the literal text "null" in the ADAPTER
			// column.
			statement.setString(4, String.valueOf(adapter));
			statement.setString(5, ioObjectId);

			updatedRows = statement.executeUpdate();

			if (updatedRows == 1) {
				return true;
			}

			throw new GalException("Error.GWFPreReqIO.AddRealObject.Unabletoattach");

		} catch (GalException e) {
			System.out.println(e.getMessage());
			throw new GalException("Error.GWFPreReqIO.AddRealObject.Unabletoattach");
		} catch (SQLException e) {
			System.out.println(e.getMessage());
			throw new GalException("Error.GWFPreReqIO.AddRealObject.Unabletoattach");
		} finally {
			closeAllDBStuff(connection, statement, null);
		}
	}

	/**
	 * Detaches the real object from an IO row. The resolve helper is called first with the
	 * adapter, portal UID and process. The row is then reset: both UIDs become empty strings and
	 * isevaluated and iscontrolled become FALSE, while ADAPTER keeps its value. It returns true
	 * for exactly one updated row and throws GalException otherwise.
	 */
	public boolean removeIOObject(String ioObjectId, String objectUUID,
			String processUID, String nonEnoviaportalUid, String adapter)
			throws Exception {

		Connection connection = null;
		PreparedStatement statement = null;
		String isControldString = "FALSE";

		try {

			ExecutionService serv = GalWFUtil.getServiceFromHash();

			new GalIOResolveHelper().manageRealObjectRemove(null, serv,
					ioObjectId, adapter, nonEnoviaportalUid, processUID);

			// DBConnect
			DBConnect dbConnect = new DBConnect();

			connection = dbConnect.getConnection();

			// Clear the objectUUID.

			if (null == ioObjectId || "".equals(ioObjectId)) {
				throw new GalException("Error.GWFPreReqIO.GetRealIOObject.UnabletoRemove");
			}

			String sqlStr = UP_OBJECT
					+ "objectUUID='', NONENOVIAPORTALUID='', isevaluated='FALSE', iscontrolled=?"
					+ " " + "WHERE ID =?";

			statement = connection.prepareStatement(sqlStr);
			statement.setString(1, isControldString);
			statement.setString(2, ioObjectId);

			int updatedRows = statement.executeUpdate();

			if (updatedRows == 1) {
				return true;
			} else {
				throw new GalException("Error.GWFPreReqIO.GetRealIOObject.UnabletoRemove");
			}

		} catch (GalException e) {
			throw e;
		} catch (SQLException sqle) {
			throw sqle;
		} finally {
			closeAllDBStuff(connection, statement, null);
		}

	}

	/**
	 * Resolves the real objects attached to the IO rows of an activity or process in one
	 * direction. It returns null when there is no current session, when the id is null, or when no
	 * rows exist. Rows with an empty objectUUID are skipped, so the result can be shorter than the
	 * row count. Exceptions are printed and not rethrown.
	 */
	public static ENOVIDataObject[] getRealIOObject(String id, String type,
			String dir) {

		WSTrace aTrace = WSTraceMgr.startMethod(TRACE_NAME,
				"GalIORelCore::getRealIOObject");

		ENOVIDataObject[] ioReturnRealObjects = null;

		try {

			CATSession session = CATSession.getCurrentSession();
			if (null == session || null == id) {
				return ioReturnRealObjects;
			}
			GalPreReqIO ioObjects[] = (new GalIORelCore())
					.getIOObjectFromDB(id, type, dir);

			if (null == ioObjects || 0 == ioObjects.length) {
				return null;
			}

			int length = ioObjects.length;
			int validObjectCount = 0;

			// Exact number of object count is unknown, because there might be
			// resolved
			// IO's, that don't have an object connected. Therefore, we keep
			// track of
			// the number of valid objects:
			String[] ioUUIDs = new String[length];
			String[] ioIds = new String[length];

			// Compacts the rows that have a UUID to the front. For example, UUIDs "a", "" and "b"
			// give ioUUIDs {"a","b",null} and validObjectCount 2.
			for (int i = 0; i < length; i++) {
				String uuid = ioObjects[i].getObjectUUID();

				if (null != uuid && uuid.length() > 0) {
					// UUID may not be null and not empty
					ioUUIDs[validObjectCount] = uuid;
					ioIds[validObjectCount] = ioObjects[i].getID();
					validObjectCount++;
				}

			}

			ioReturnRealObjects = new ENOVIDataObject[validObjectCount];

			for (int i = 0; i < validObjectCount; i++) {

				ioReturnRealObjects[i] = GalRelationManager
						.evaluateObjectUIDString(session, ioUUIDs[i]);

				// If portalUID (or nonEnoviaObject), then set the ObjectUUID as
				// soon as possible
				if (PortalUID.isUIDFormat(ioUUIDs[i])
						&& !PortalUID.getPortalUID(ioUUIDs[i]).getAdapter()
								.equals("ENOVIA")) {
					String portalUID = ioReturnRealObjects[i].getObjectUUID();
					getInstance().updateRealIOObject(ioIds[i], portalUID,
							ioUUIDs[i], PortalUID.getPortalUID(ioUUIDs[i]).getAdapter());
				}
			}

			return ioReturnRealObjects;
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			aTrace.endMethod();
		}

		return ioReturnRealObjects;
	}

	/**
	 * Resolves the real object of a single IO data object. When the object carries no objectUUID,
	 * the row is read through getOneIOObject, the found UUID is cached on pio, and that UUID is
	 * resolved. Any exception, including a missing row, gives null.
	 */
	public static ENOVIDataObject[] getRealIOObject(ENOVIDataObject pio,
			ENOVILogonToken inToken) throws GalException {
		try {

			ENOVIDataObject rdo[] = new ENOVIDataObject[1];
			CATSession session = CATSession.getCurrentSession();

			String objectUID[] = new String[1];
			objectUID[0] = pio.getAttrString("objectUUID");

			if ("".equals(objectUID[0]) || null == objectUID[0]) {

				// Query the database because this information is not stored in
				// the object

				ENOVIDataObject bo[] = getOneIOObject(
						pio.getAttrString("ID"),
						ENOVTypeFactory.getTypeEngine(inToken).getType(
								"GWFPreReqIO", ENOVTypeMask.READ_MASK),
						inToken);

				// getOneIOObject returns a one-element array holding null when no row matches. The
				// dereference then fails and the generic catch returns null.
				objectUID[0] = bo[0].getAttrString("objectUUID");

				if ("".equals(objectUID[0]) || null == objectUID[0])
					throw new GalException("Error.GWFPreReqIO.GetRealIOObject.NoRealObject");

				// Caching the UUID on pio lets the next call skip the database read.
				pio.setAttrValue("objectUUID", objectUID[0]);

				// Resolve the object string UID
				rdo[0] = GalRelationManager.evaluateObjectUIDString(session,
						objectUID[0]);

				return rdo;

			}

			// Resolve the object string UID
			rdo[0] = GalRelationManager.evaluateObjectUIDString(session,
					objectUID[0]);

			System.out.println("My resolved object is "
					+ rdo[0].getObjectName() + " " + rdo[0].getObjectType());

			if (rdo[0] == null)
				rdo = new ENOVIDataObject[0];
			// For a non-ENOVIA portal UID, the resolved UUID is stored in the row and also
			// replaces pio's objectUUID, so later calls resolve the object directly.
			if (PortalUID.isUIDFormat(objectUID[0])) {
				String adapter = PortalUID.getPortalUID(objectUID[0])
						.getAdapter();
				if (!adapter.equals("ENOVIA")) {
					String portalUID = rdo[0].getObjectUUID();
					getInstance().updateRealIOObject(pio.getAttrString("ID"),
							portalUID, objectUID[0], adapter);
					pio.setAttrValue("objectUUID", portalUID);
				}
			}

			return rdo;

		} catch (GalException e) {
			System.out
					.println("Exception in GalIORelCore.getRealObject: "
							+ e.getMessage());
			return null;
		} catch (Exception e) {
			System.out
					.println("Exception in GalIORelCore.getRealObject: "
							+ e.getMessage());
			return null;
		}

	}

	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal; for example,
	 * O'Neil becomes O''Neil. Null stays null, and string concatenation then inserts the text
	 * "null".
	 */
	private static String escapeQuotes(String value) {
		return null == value ? null : GalWFUtil.replace(value, QUOTE, QUOTE
				+ QUOTE);
	}

	/**
	 * Copies the elements in order, casting each one to String; an element that is not a String
	 * throws ClassCastException.
	 */
	private String[] vect2StringArray(Vector vect) {
		String[] s_array = new String[vect.size()];
		for (int i = 0; i < vect.size(); i++)
			s_array[i] = (String) vect.elementAt(i);
		return s_array;
	}

	/**
	 * @param id
	 *            The UID of the activity or of the process.
	 * @param type
	 *            Type of the object whose IO to query. Types are
	 *            GWFActivityInstance or GWFProcessInstance
	 * @param dir
	 *            IN or OUT
	 * @return the IO objects found
	 * @throws Exception
	 */
	public synchronized GalPreReqIO[] getIOObjectFromDB(String id,
			String type, String dir) throws Exception {
		// Loads the IO rows of one activity or process in two passes over one connection. The
		// first pass joins each row with its controller entry to fill the controller field. The
		// second pass adds the rows whose IDs the first pass did not return, with an empty
		// controller. Controlled rows therefore come first. SQLException is wrapped as E1001 and
		// any other exception as E1000.
		WSTrace aTrace = WSTraceMgr.startMethod(TRACE_NAME,
				"GalIORelCore::getIOObjectFromDB");
		List resultList = new ArrayList();
		// GWFProcessInstance selects the processUID column; any other type, including
		// GWFActivityInstance, selects activityUID.
		String searchString = "activityUID";
		if ("GWFProcessInstance".equals(type))
			searchString = "processUID";

		// Only "OUT" selects output rows; "IN" or any other value selects input rows. A null dir
		// throws NullPointerException here, before the try block, so it is not wrapped.
		String filterSearch = "A.isinput = 'TRUE'";
		if (dir.equals("OUT")) {
			filterSearch = "A.isoutput = 'TRUE'";
		}

		GalPreReqIO[] ioObjectArray = new GalPreReqIO[0];
		PreparedStatement statement = null;
		ResultSet rs = null;
		Connection connection = null;

		try {

			DBConnect dbconnect = new DBConnect();
			// Find all the IO's on this activity:

			String SQLSTR = "SELECT A.ID as ID," + "A.activityUID as activityUID,"
					+ "A.processUID as processUID," + "A.objectUUID as objectUUID,"
					+ "A.NONENOVIAPORTALUID as nonEnoviaPortalUID,"
					+ "A.ADAPTER as adapter," + "A.type as type,"
					+ "A.username as username," + "A.description as description,"
					+ "A.isEvaluated as isEvaluated," + "A.datecreated as datecreated,"
					+ "A.isinput as isinput," + "A.isoutput as isoutput,"
					+ "B.processUID as controller," + "A.isControlled as isControlled"
					+ " FROM PORTAL.GWFPreREqIO A " + ", PORTAL.GWFIOController B "
					+ "WHERE A." + searchString + " =?" + " AND "
					+ filterSearch + " AND A.objectUUID = B.objectUUID";

			// Same columns without the join, so it also returns the uncontrolled rows and the rows
			// with an empty UUID.
			String backstring = "SELECT A.ID as ID," + "A.activityUID as activityUID ,"
					+ "A.processUID as processUID," + "A.objectUUID as objectUUID,"
					+ "A.NONENOVIAPORTALUID as nonEnoviaPortalUID,"
					+ "A.ADAPTER as adapter," + "A.type as type,"
					+ "A.username as username," + "A.description as description,"
					+ "A.isEvaluated as isEvaluated," + "A.datecreated as datecreated,"
					+ "A.isinput as isinput," + "A.isoutput as isoutput,"
					+ " A.isControlled as iscontrolled" + " FROM PORTAL.GWFPreREqIO A "
					+ " WHERE A." + searchString + " =?" + " AND "
					+ filterSearch;

			connection = dbconnect.getConnection();

			int i = 0;

			// IDs seen in the first pass; the second pass uses them to avoid adding the same IO
			// twice.
			ArrayList ids = new ArrayList();
			statement = connection.prepareStatement(SQLSTR);
			statement.setString(1, id);

			rs = statement.executeQuery();

			while (rs.next()) {
				String ioID = rs.getString("ID");
				ids.add(ioID);
				// new Boolean(String) is true only for "true" in any letter case. The stored
				// "TRUE" gives true, while null or any other text gives false.
				resultList.add(new GalPreReqIO(ioID, rs
						.getString("activityUID"), rs.getString("processUID"),
						rs.getString("objectUUID"), rs.getString("type"), rs
								.getString("username"), new Boolean(rs
								.getString("isEvaluated")), rs
								.getString("description"), rs
								.getTimestamp("dateCreated"), new Boolean(rs
								.getString("isinput")), new Boolean(rs
								.getString("isoutput")),
						rs.getString("controller"), new Boolean(rs
								.getString("isControlled")), rs
								.getString("nonEnoviaPortalUID"), rs
								.getString("adapter")));
				i++;
			}

			// Closes only the first statement and result set; the connection stays open for the
			// second query.
			closeAllDBStuff(null, statement, rs);
			statement = connection.prepareStatement(backstring);
			statement.setString(1, id);
			rs = statement.executeQuery();

			while (rs.next()) {
				String ioID = rs.getString("ID");
				if (!ids.contains(ioID)) {
					resultList.add(new GalPreReqIO(ioID, rs
							.getString("activityUID"), rs
							.getString("processUID"), rs
							.getString("objectUUID"), rs.getString("type"), rs
							.getString("username"), new Boolean(rs
							.getString("isEvaluated")), rs
							.getString("description"), rs
							.getTimestamp("dateCreated"), new Boolean(rs
							.getString("isinput")), new Boolean(rs
							.getString("isoutput")), "", new Boolean(rs
							.getString("isControlled")),
							rs.getString("nonEnoviaPortalUID"), rs
									.getString("adapter")));
					i++;
				}
			}

			ioObjectArray = new GalPreReqIO[resultList.size()];

			for (int loop = 0; loop < resultList.size(); loop++) {

				ioObjectArray[loop] = (GalPreReqIO) resultList.get(loop);

			}

		} catch (SQLException sqle) {

			throw new GalException("E1001", sqle.getMessage());

		} catch (Exception e) {

			throw new GalException("E1000", e.getMessage());

		} finally {
			// Resources are closed here directly in result-set, statement, connection order, and a
			// close failure is only printed.
			aTrace.endMethod();

			/** Release the resources */

			try {
				if (rs != null)
					rs.close();
				if (statement != null)
					statement.close();

				if (connection != null)
					connection.close();
			} catch (SQLException ex) {

				ex.printStackTrace();
			}
		}

		return ioObjectArray;
	}

	/**
	 * @param activityuid
	 *            The id of the activity.
	 * @return the input IO objects of the activity
	 */
	public GalPreReqIO[] getWIInputObjectFromDB(String activityuid) {

		// Returns the input IO rows of an activity as GalPreReqIO beans. It returns null when
		// there are no rows or when DBConnect raises GalException. The local rs, statement and
		// connection are never assigned, so the finally block has nothing to close.
		ResultSet rs = null;
		Statement statement = null;
		Connection connection = null;
		GalPreReqIO[] resIO = null;
		try {
			DBConnect dbconnect = new DBConnect();

			// getDataList returns every column of every row in one flat list, 15 entries per row
			// and in SELECT order. The activity UID is placed inside the SQL literal after its
			// quotes are doubled.
			ArrayList result = dbconnect
					.getDataList(
							"SELECT ID,activityUID,processUID,objectUUID,NONENOVIAPORTALuid,ADAPTER,type,username,description,isEvaluated,datecreated,isinput,isoutput,controller,isControlled FROM PORTAL.GWFPreREqIO WHERE activityuid='"
									+ escapeQuotes(activityuid)
									+ "' AND isinput = 'TRUE'",
							15);

			if (result != null && result.size() > 0) {
				// Integer division: a list of 30 entries gives 2 rows, and row 1's type is read at
				// 15*1+6 = 21. Any trailing partial row would be ignored.
				int count = result.size() / 15;
				resIO = new GalPreReqIO[count];
				for (int i = 0; i < count; i++) {
					GalPreReqIO element = new GalPreReqIO();
					element.setID((String) result
							.get((15 * i) + 0));
					element.setActivityUID((String) result
							.get((15 * i) + 1));
					element.setProcessUID((String) result
							.get((15 * i) + 2));
					element.setObjectUUID((String) result
							.get((15 * i) + 3));
					element.setNonEnoviaPortalUID((String) result
							.get((15 * i) + 4));
					element.setAdapter((String) result
							.get((15 * i) + 5));
					element.setType((String) result
							.get((15 * i) + 6));
					element.setUser((String) result
							.get((15 * i) + 7));
					element.setDescription((String) result
							.get((15 * i) + 8));
					String isEva = (String) result
							.get((15 * i) + 9);
					element.setIsEvaluated(new Boolean(isEva));
					// This position must hold a java.util.Date in the list, or the cast throws
					// ClassCastException.
					element.setDatecreated((Date) result
							.get((15 * i) + 10));
					String isIn = (String) result
							.get((15 * i) + 11);
					element.setIsinput(new Boolean(isIn));
					String isOUt = (String) result
							.get((15 * i) + 12);
					element.setIsoutput(new Boolean(isOUt));
					element.setControllerUID((String) result
							.get((15 * i) + 13));
					String iscont = (String) result
							.get((15 * i) + 14);
					element.setIsControlled(new Boolean(iscont));
					resIO[i] = element;
				}
			}

			return resIO;

		} catch (GalException e) {
			return null;
		} finally {
			closeAllDBStuff(connection, statement, rs);
		}
	}

	/**
	 * @param activityuid
	 *            The id of the activity.
	 * @return the output IO objects of the activity
	 */
	public GalPreReqIO[] getWIOutputObjectFromDB(String activityuid) {

		// Same as getWIInputObjectFromDB but for the activity's output rows (isoutput = 'TRUE'),
		// with the same flat 15-column layout and the same null results.
		ResultSet rs = null;
		Statement statement = null;
		Connection connection = null;
		GalPreReqIO[] resIO = null;
		try {
			DBConnect dbconnect = new DBConnect();

			ArrayList result = dbconnect
					.getDataList(
							"SELECT ID,activityUID,processUID,objectUUID,NONENOVIAPORTALuid,ADAPTER,type,username,description,isEvaluated,datecreated,isinput,isoutput,controller,isControlled FROM PORTAL.GWFPreREqIO WHERE activityuid='"
									+ escapeQuotes(activityuid)
									+ "' AND isoutput = 'TRUE'",
							15);

			if (result != null && result.size() > 0) {
				int count = result.size() / 15;
				resIO = new GalPreReqIO[count];
				for (int i = 0; i < count; i++) {
					GalPreReqIO element = new GalPreReqIO();
					element.setID((String) result
							.get((15 * i) + 0));
					element.setActivityUID((String) result
							.get((15 * i) + 1));
					element.setProcessUID((String) result
							.get((15 * i) + 2));
					element.setObjectUUID((String) result
							.get((15 * i) + 3));
					element.setNonEnoviaPortalUID((String) result
							.get((15 * i) + 4));
					element.setAdapter((String) result
							.get((15 * i) + 5));
					element.setType((String) result
							.get((15 * i) + 6));
					element.setUser((String) result
							.get((15 * i) + 7));
					element.setDescription((String) result
							.get((15 * i) + 8));
					String isEva = (String) result
							.get((15 * i) + 9);
					element.setIsEvaluated(new Boolean(isEva));
					element.setDatecreated((Date) result
							.get((15 * i) + 10));
					String isIn = (String) result
							.get((15 * i) + 11);
					element.setIsinput(new Boolean(isIn));
					String isOUt = (String) result
							.get((15 * i) + 12);
					element.setIsoutput(new Boolean(isOUt));
					element.setControllerUID((String) result
							.get((15 * i) + 13));
					String iscont = (String) result
							.get((15 * i) + 14);
					element.setIsControlled(new Boolean(iscont));
					resIO[i] = element;
				}
			}

			return resIO;

		} catch (GalException e) {
			return null;
		} finally {
			closeAllDBStuff(connection, statement, rs);
		}
	}

	/**
	 * 
	 * Implementation for getting the input object action, based on the
	 * relationship navigator
	 */
	public ENOVIDataObject[] getInputObject(ENOVIDataObject dataobject,
			ENOVILogonToken inToken) {

		// Returns the input side of a workflow object. The UID is stripped of "GAL-", and a work
		// item is swapped for its activity instance OID, with the type becoming
		// GWFActivityInstance. A graph object gets the resolved real objects; any other object
		// gets all IO rows from GalRelObjectBuilder. Any exception gives null.
		ENOVIDataObject relevantObjects[] = null;

		WSTrace aTrace = WSTraceMgr.startMethod(TRACE_NAME,
				"GalRelObjectBuilder::getInputObject");

		CATSession session = CATSession.getCurrentSession();

		try {
			String strParamsAdmin = "";
			ArrayList arlParams = null;

			String type = dataobject.getObjectType();
			// The session keeps the original web type, for example GWFWorkItem, and this runs
			// before the type is remapped below.
			session.setProperty("webType", type);
			String belId = dataobject.getObjectUUID();

			// For example, "GAL-ABC" becomes "ABC"; a null UUID becomes "".
			String typeWorkItemPI = null != belId ? GalWFUtil.replace(belId,
					"GAL-", "") : "";

			if ("GWFWorkItem".equals(type)) {
				typeWorkItemPI = ((WorkItem) GalWFUtil
						.getWorkflowObject(typeWorkItemPI))
						.activityInstance().persistentOid();
				type = "GWFActivityInstance";
			}

			// This query type is used only by the properties-dialog branch.
			ENOVIType edmid_gwf_178 = ENOVTypeFactory.getTypeEngine(inToken)
					.getType("GWFPreReqIO", ENOVTypeMask.QUERY_MASK);

			if (dataobject instanceof ENOVPortalUIDDataObject) {
				// we are coming from the relationship navigator graph
				aTrace.println("Navigating the Input Object relationship using Relationship Navigator graph");
				relevantObjects = GalIORelCore.getRealIOObject(
						typeWorkItemPI, type, "IN");

			} else {
				// we are coming from the Properties dialog
				aTrace.println("Navigating the Input Object relationship using properties dialog");
				GalRelObjectBuilder galRelObjectBuilder = new GalRelObjectBuilder();

				// Paging from 0 to Integer.MAX_VALUE requests every row.
				relevantObjects = galRelObjectBuilder.getGWFInputObject(
						typeWorkItemPI, type, edmid_gwf_178, inToken, 0,
						Integer.MAX_VALUE); // Retrieve all
			}

		} catch (Exception e) {
			System.out.println("Exception in getInputObject: " + e.getMessage());

			aTrace.printError(e);
			return null;
		} finally {
			aTrace.endMethod();
		}

		return relevantObjects;
	}

	public ENOVIDataObject[] getOutputObject(ENOVIDataObject dataobject,
			ENOVILogonToken inToken) {

		// Output counterpart of getInputObject with the same UID normalisation and branching. Any
		// exception gives null.
		ENOVIDataObject relevantObjects[] = null;

		WSTrace aTrace = WSTraceMgr.startMethod(TRACE_NAME,
				"GalRelObjectBuilder::getOutputObject");

		CATSession session = CATSession.getCurrentSession();

		try {
			String strParamsAdmin = "";
			ArrayList arlParams = null;

			String type = dataobject.getObjectType();
			session.setProperty("webType", type);
			String belId = dataobject.getObjectUUID();

			String typeWorkItemPI = null != belId ? GalWFUtil.replace(belId,
					"GAL-", "") : "";

			if ("GWFWorkItem".equals(dataobject.getObjectType())) {
				typeWorkItemPI = ((WorkItem) GalWFUtil
						.getWorkflowObject(typeWorkItemPI)).activityInstance()
						.persistentOid();
				type = "GWFActivityInstance";
			}

			ENOVIType edmid_gwf_178 = ENOVTypeFactory.getTypeEngine(inToken)
					.getType("GWFPreReqIO", ENOVTypeMask.QUERY_MASK);

			// Repeats the "GAL-" stripping on the value that may already have been replaced by the
			// activity OID.
			typeWorkItemPI = null != typeWorkItemPI ? GalWFUtil.replace(
					typeWorkItemPI, "GAL-", "") : "";

			if (dataobject instanceof ENOVPortalUIDDataObject) {
				// we are coming from the relationship navigator graph
				aTrace.println("Navigating the Output Object relationship using Relationship Navigator graph");
				relevantObjects = GalIORelCore.getRealIOObject(typeWorkItemPI,
						type, "OUT");

			} else {
				// we are coming from the Properties dialog
				aTrace.println("Navigating the Output Object relationship using properties dialog");
				GalRelObjectBuilder galRelObjectBuilder = new GalRelObjectBuilder();
				relevantObjects = galRelObjectBuilder.getOutputObject(
						typeWorkItemPI, type, edmid_gwf_178, inToken, 0,
						Integer.MAX_VALUE); // Retrieve all
			}

		} catch (Exception e) {
			System.out.println("Exception in getOutputObject: "
					+ e.getMessage());

			aTrace.printError(e);
			return null;
		} finally {
			aTrace.endMethod();
		}

		return relevantObjects;
	}

	/**
	 * Returns where used for an EDM (non Enovia) Part By definition returns the
	 * where used for the object within AP(Portal-Web application)
	 * 
	 * @param objectUID
	 *            String
	 * @return ENOVIDataObject[]
	 */
	public ENOVIDataObject[] whereUsed(String objectUID, CATSession session) {
		// Finds the process UIDs that reference the object in either the IO table or the
		// attachment table, prefixes each with "GAL-", drops the ones that do not resolve, and
		// applies the template filter of the session's logon token.
		return getGalRealObjectArray(whereUsedGlobal(objectUID), session);
	}

	public ENOVIDataObject[] whereUsedControlled(String objectUID,
			CATSession session) {
		// Same pipeline, but only processes recorded as controllers of the object count.
		return getGalRealObjectArray(whereUsedOnPreReq(objectUID), session);
	}

	/**
	 * Resolves raw UIDs without the "GAL-" prefix and without template filtering; unresolved
	 * entries stay as nulls.
	 */
	public ENOVIDataObject[] whereUsed(Vector vect) {
		return getRealObjectArray(vect2StringArray(vect), null);
	}

	/**
	 * The IO-table processes keep their order, and attachment-table processes not already present
	 * are appended.
	 */
	public String[] whereUsedGlobal(String objectUID) {
		// Where Used : IO Objects + Resolved Attachment
		return mergeWithDistinctValues(getWhereUsedByTable(objectUID,
				IDBConstant.TABLE_GWFPREREQIO, null), getWhereUsedByTable(
				objectUID, IDBConstant.TABLE_GWFATTACHMENT, null));
	}

	public String[] whereUsedOnPreReq(String objectUID) {
		// Where Used : IO Objects Only if Controlled
		return vect2StringArray(getWhereUsedByTable(objectUID,
				IDBConstant.TABLE_GWFIOCONTROLLER, null));
	}

	/**
	 * Returns the distinct PROCESSUID values of rows whose OBJECTUUID contains objectUUID
	 * anywhere, because LIKE '%uid%' is a substring match. UID "AB" therefore also matches a
	 * stored "XABY". When orderFieldName is given, that column is selected and sorted ascending,
	 * and DISTINCT applies to the pair, so a process can repeat. It returns null for a null UID or
	 * on failure, and an empty vector when nothing matches.
	 */
	private Vector getWhereUsedByTable(String objectUID, String tableName,
			String orderFieldName) {

		Vector vect = new Vector();
		ResultSet rs = null;
		PreparedStatement statement = null;
		Connection connection = null;
		String sql = "";

		try {

			connection = new DBConnect().getConnection();

			if (objectUID != null) {
				sql += tableName + " WHERE " + "OBJECTUUID" + " LIKE ?";
				if (null != orderFieldName) {
					sql = " SELECT DISTINCT(PROCESSUID), " + orderFieldName
							+ " FROM " + sql;
					sql += " ORDER BY " + orderFieldName + " ASC";
				} else {
					sql = " SELECT DISTINCT(PROCESSUID) FROM " + sql;
				}
				statement = connection.prepareStatement(sql);
				statement.setString(1, "%" + objectUID + "%");
				rs = statement.executeQuery();
				while (rs.next()) {
					// Only the first column, the process UID, is kept; the sort column only sets
					// the order.
					vect.add(rs.getString(1));
				}
				return vect;
			}

		} catch (GalException gex) {
			return null;
		} catch (SQLException sqlExcp) {
			sqlExcp.printStackTrace();
			return null;
		} finally {
			closeAllDBStuff(connection, statement, rs);

		}
		return null;
	}

	/**
	 * Mutates vect1 in place by appending the values of vect2 that it lacks. Duplicates already
	 * inside vect1 are kept. The cost is proportional to the product of the two sizes.
	 */
	private String[] mergeWithDistinctValues(Vector vect1, Vector vect2) {
		for (int i = 0; i < vect2.size(); i++) {
			if (elementDoesntExist(vect1, (String) vect2.elementAt(i)))
				vect1.add((String) vect2.elementAt(i));
		}

		return vect2StringArray(vect1);
	}

	/**
	 * Compares with equals, so refElement must be non-null; for example, "P1" in {"P1","P2"} gives
	 * false.
	 */
	private boolean elementDoesntExist(Vector vect, String refElement) {
		for (int i = 0; i < vect.size(); i++) {
			if (refElement.equals((String) vect.elementAt(i)))
				return false;
		}

		return true;
	}

	/**
	 * Gets the real object based on the object string id.
	 * 
	 * @param objectUID
	 *            String
	 * @return the resolved data object, or null
	 */
	public ENOVIDataObject getRealObject(String objectUID, CATSession session) {
		try {
			if (session == null)
				session = CATSession.getCurrentSession();
			return LCAJDialogUtils.getDataObject(session, objectUID);
		} catch (Exception e) {
			System.out
					.println("Exception in getRealObject: " + e.getMessage());
			return null;
		}
	}

	/**
	 * The result has the same length as the input, with null where a UID did not resolve.
	 */
	public ENOVIDataObject[] getRealObjectArray(String[] objectUIDs,
			CATSession session) {
		ENOVIDataObject[] realObjArray = new ENOVIDataObject[objectUIDs.length];

		for (int i = 0; i < realObjArray.length; i++)
			realObjArray[i] = getRealObject(objectUIDs[i], session);

		return realObjArray;
	}

	/**
	 * Prefixes "GAL-" and uses the session as given, without the current-session fallback that
	 * getRealObject has.
	 */
	public ENOVIDataObject getGalRealObject(String objectUID, CATSession session) {
		try {
			return LCAJDialogUtils.getDataObject(session,
					"GAL-" + objectUID);
		} catch (Exception e) {
			System.out
					.println("Exception in getRealObject: " + e.getMessage());
			return null;
		}
	}

	public ENOVIDataObject[] getGalRealObjectArray(String[] objectUIDs,
			CATSession session) {
		// This array only supplies the loop bound; the result is built from the list, so
		// unresolved UIDs are left out.
		ENOVIDataObject[] realObjArray = new ENOVIDataObject[objectUIDs.length];

		ENOVIDataObject realObject = null;

		List list = new LinkedList();
		for (int i = 0; i < realObjArray.length; i++) {
			realObject = getGalRealObject(objectUIDs[i], session);
			if (null != realObject) {
				list.add(realObject);
			}
		}

		ENOVILogonToken token = LCAJDialogUtils.getLogonToken(session);
		Set templateFilter = GalWFUtil.getAllowedTemplates(token);
		return filter((ENOVIDataObject[]) list
				.toArray(new ENOVIDataObject[0]), templateFilter);

	}

	/**
	 * Parses the number between the first "[" after tagName and the next "]". For example, source
	 * "ENOIO.ENOTag[3].x" with tagName "ENOIO" gives 3. A non-numeric index gives -1. A source
	 * with no "]" after that point makes substring throw StringIndexOutOfBoundsException, which is
	 * not caught.
	 */
	public int getArrayIndex(String source, String tagName) {
		int firstIndex = source.indexOf("[", source.indexOf(tagName));
		int endIndex = source.indexOf("]", firstIndex);
		try {
			return Integer.parseInt(source.substring(
					firstIndex + 1, endIndex));
		} catch (NumberFormatException nfe) {
			System.err.println("NumberFormatException  :" + nfe.getMessage());
			return -1;
		}
	}

	public String getProcessController(String objectUUID) throws Exception {

		// Returns the controlling process of the object. When the query returns several rows, the
		// last one read wins. A null UUID skips the query and, like a UUID with no entry, gives
		// null.
		String processUID = null;
		ResultSet rs = null;
		PreparedStatement statement = null;
		Connection connection = null;

		String sql = " SELECT processUID FROM portal.GWFIOController ";

		try {

			connection = new DBConnect().getConnection();

			if (objectUUID != null) {
				sql += " WHERE " + "objectUUID" + " =?";

				statement = connection.prepareStatement(sql);
				statement.setString(1, objectUUID);
				rs = statement.executeQuery();
				while (rs.next()) {
					processUID = rs.getString(1);
				}
			}
		} catch (GalException e) {
			throw e;
		} catch (SQLException sqlExcp) {
			throw sqlExcp;
		} finally {

			closeAllDBStuff(connection, statement, rs);
		}

		return processUID;

	}

	public boolean updateObjectController(String processUID, String objectUID)
			throws Exception {
		// Marks this process's IO rows for the object as controlled. When at least one row
		// changed, it records the process as the controller on the same connection, before the
		// finally block closes it. Null arguments give false after a connection has been opened
		// and closed.
		ResultSet rs = null;
		PreparedStatement statement = null;
		Connection connection = null;

		String sql = " UPDATE " + IDBConstant.TABLE_GWFPREREQIO
				+ " SET ISCONTROLLED='TRUE'";

		try {

			connection = new DBConnect().getConnection();

			if (null == processUID || null == objectUID) {
				return false;
			}

			sql += " WHERE " + "OBJECTUUID" + " =?"
					+ " AND PROCESSUID =?";

			statement = connection.prepareStatement(sql);
			statement.setString(1, objectUID);
			statement.setString(2, processUID);

			int updRows = statement.executeUpdate();

			if (updRows > 0) {
				new GalIOResolveHelper().insertControllingProcess(connection,
						objectUID, processUID);
				return true;
			}
		} catch (GalException e) {
			e.printStackTrace();
			throw e;
		} catch (SQLException sqlExcp) {
			sqlExcp.printStackTrace();
			throw sqlExcp;
		} finally {
			closeAllDBStuff(connection, statement, rs);
		}

		return false;
	}

	/**
	 * Closes the result set, then the statement, then the connection, and skips any null argument.
	 * Callers pass null for the connection to close one statement and keep the connection for the
	 * next query. Close errors are swallowed, and nulling the parameters only changes the local
	 * copies.
	 */
	private static void closeAllDBStuff(Connection connection,
			Statement statement, ResultSet rs) {

		/** Release the resources */

		if (rs != null) {
			try {
				rs.close();
				rs = null;
			} catch (SQLException ex) {

			}
		}

		if (statement != null) {
			try {
				statement.close();
				statement = null;
			} catch (SQLException ex) {

			}
		}

		if (connection != null) {
			try {
				connection.close();
				connection = null;
			} catch (SQLException ex) {

			}
		}

	}

	/**
	 * Deletes every IO row whose controller column or processUID equals oid. It returns true when
	 * at least one row went away, and false for a null oid, for no matching rows, or for any
	 * database error.
	 */
	public boolean cleanUPDeletedProcess(String oid) {

		ResultSet rs = null;
		PreparedStatement statement = null;
		Connection connection = null;
		String sql = " DELETE FROM portal.GWFPreReqIO WHERE controller=?";

		try {

			connection = new DBConnect().getConnection();
			if (oid == null)
				return false;
			statement = connection.prepareStatement(sql
					+ " OR processUID =?");
			statement.setString(1, oid);
			statement.setString(2, oid);
			int i = statement.executeUpdate();
			return (i > 0);

		} catch (GalException ex) {
			return false;
		} catch (SQLException sqlExcp) {
			return false;
		} finally {
			closeAllDBStuff(connection, statement, rs);

		}
	}

	/**
	 * Builds a GalBaseIOObject for one IO row ID. The joined query supplies the controller, and
	 * the plain fallback runs only when it found nothing. The result is always a one-element
	 * array, holding null when no row exists; any exception is printed and gives null.
	 */
	public static ENOVIDataObject[] getOneIOObject(String ioId,
			ENOVIType incomingtype, ENOVILogonToken inToken) {

		ENOVIDataObject rdo[] = new ENOVIDataObject[1];

		ResultSet rs = null;
		PreparedStatement statement = null;
		Connection connection = null;
		String objName = "";

		ENOVIDataObject realObject = null;
		CATSession session = CATSession.getCurrentSession();
		int found = 0;

		try {
			// The type is fetched again with READ_MASK under the incoming type's web name, for the
			// objects built below.
			ENOVIType edmid_gwf_178 = ENOVTypeFactory.getTypeEngine(inToken)
					.getType(incomingtype.getWebTypeName(),
							ENOVTypeMask.READ_MASK);

			String sql = "SELECT A.ID as ID,"
					+ "A.activityUID as activityUID,"
					+ "A.processUID as processUID,"
					+ "A.objectUUID as objectUUID,"
					+ "A.NONENOVIAPORTALUID as nonEnoviaPortalUID,"
					+ "A.ADAPTER as adapter,"
					+ "A.type as type,"
					+ "A.username as username,"
					+ "A.description as description,"
					+ "A.isEvaluated as isEvaluated,"
					+ "A.datecreated as datecreated,"
					+ "A.isinput as isinput,"
					+ "A.isoutput as isoutput,"
					+ "B.processUID as controller,"
					+ "A.isControlled as iscontrolled"
					+ " FROM "
					+ IDBConstant.TABLE_GWFPREREQIO
					+ " A,"
					+ IDBConstant.TABLE_GWFIOCONTROLLER
					+ " B"
					+ " WHERE A.objectUUID = B.objectUUID"
					+ " AND A.ID = ?";

			connection = new DBConnect().getConnection();

			statement = connection.prepareStatement(sql);
			statement.setString(1, ioId);

			rs = statement.executeQuery();

			// When the join returns several rows for the ID, each one overwrites rdo[0], so the
			// last row read wins.
			while (rs.next()) {
				found = 1;

				GalBaseIOObject worFlowObject = new GalBaseIOObject(
						"GWFPreReqIO", edmid_gwf_178, inToken);
				String adapter = rs.getString("adapter");

				String isEvaluated = rs.getString("isEvaluated");
				String uuid = rs.getString("objectUUID");

				if (adapter.equals("ENOVIA")) {
					realObject = (GalRelationManager.evaluateObjectUIDString(
							session, uuid));

				} else {
					// If the adapter is different than ENOVIA and isEvaluated
					// is true but the uuid is null, then store the uuid of the
					// object.
					if (isEvaluated.equals("TRUE") && uuid == null) {
						String portalUID = rs.getString("nonEnoviaPortalUID");
						realObject = (GalRelationManager
								.evaluateObjectUIDString(session, portalUID));
						uuid = realObject.getObjectUUID();
						getInstance().updateRealIOObject(rs.getString("ID"),
								uuid, portalUID, adapter);

					} else {
						realObject = (GalRelationManager
								.evaluateObjectUIDString(session, uuid));
					}
				}

				if (null != realObject) {
					objName = realObject.getObjectName();
				}

				worFlowObject.setAttrValue("ID", rs.getString("ID"));
				worFlowObject
						.setAttrValue("activityUID", rs.getString("activityUID"));
				worFlowObject.setAttrValue("processUID", rs.getString("processUID"));
				worFlowObject.setAttrValue("objectUUID", uuid);
				worFlowObject.setAttrValue("nonEnoviaPortalUID", rs.getString("nonEnoviaPortalUID"));
				worFlowObject.setAttrValue("adapter", rs.getString("adapter"));
				worFlowObject.setAttrValue("gwftype", rs.getString("type"));
				worFlowObject.setAttrValue("user", rs.getString("username"));
				String dispDescription = rs.getString("description");

				// A leading "0" or "1" in a description of at least two characters is replaced by
				// the label stored under that key in GWFPreReqIOTags. For example, "0Drawing"
				// becomes the label for "0" followed by "Drawing". A one-character description
				// stays unchanged.
				if (dispDescription != null && dispDescription.length() > 1) {
					if (dispDescription.startsWith("0")) {
						dispDescription = GalObjectBuilder.getValue(
								"GWFPreReqIOTags", "0")
								+ dispDescription.substring(1);
					} else if (dispDescription.startsWith("1")) {
						dispDescription = GalObjectBuilder.getValue(
								"GWFPreReqIOTags", "1")
								+ dispDescription.substring(1);
					}
				}

				// A resolved object's name is appended after " | " so the list shows what is
				// attached.
				if (null != realObject) {
					worFlowObject.setAttrValue("description",
							dispDescription + " | " + objName);

				} else {

					worFlowObject.setAttrValue("description", dispDescription);
				}
				worFlowObject.setAttrValue("isEvaluated", rs
						.getString("isEvaluated").trim());
				worFlowObject.setAttrValue("datecreated", rs
						.getDate("datecreated"));
				// This path stores Boolean values for isInput, isOutput and isControlled, while
				// the fallback path stores the raw column strings.
				worFlowObject.setAttrValue("isInput", new Boolean(rs
						.getString("isinput")));
				worFlowObject.setAttrValue("isOutput", new Boolean(rs
						.getString("isoutput")));
				worFlowObject
						.setAttrValue("controllerUID", rs.getString("controller"));
				worFlowObject.setAttrValue("isControlled", new Boolean(rs
						.getString("isControlled")));

				rdo[0] = worFlowObject;
			}
			// Closes only the joined query's resources; the same connection serves the fallback
			// query.
			closeAllDBStuff(null, statement, rs);
			if (found == 0) {
				String backSql = "SELECT A.ID as ID,"
						+ "A.activityUID as activityUID,"
						+ "A.processUID as processUID,"
						+ "A.objectUUID as objectUUID,"
						+ "A.NONENOVIAPORTALUID as nonEnoviaPortalUID,"
						+ "A.ADAPTER as adapter,"
						+ "A.type as type,"
						+ "A.username as username,"
						+ "A.description as description,"
						+ "A.isEvaluated as isEvaluated,"
						+ "A.datecreated as datecreated,"
						+ "A.isinput as isinput,"
						+ "A.isoutput as isoutput,"
						+ "A.isControlled as iscontrolled"
						+ " FROM PORTAL.GWFPreREqIO"
						+ " A"
						+ " WHERE A.ID = ?";
				statement = connection.prepareStatement(backSql);
				statement.setString(1, ioId);
				rs = statement.executeQuery();
				while (rs.next()) {
					GalBaseIOObject bo = new GalBaseIOObject("GWFPreReqIO",
							edmid_gwf_178, inToken);
					String adapter = rs.getString("adapter").trim();
					String isEvaluated = rs.getString("isEvaluated").trim();
					String objectUUID1 = rs.getString("objectUUID");
					System.out.println("|==>objUUID=" + objectUUID1);
					try {
						// Here an empty or null UUID triggers the portal-UID resolution and
						// write-back. The object still receives the row's original, empty
						// objectUUID column.
						if (objectUUID1 == null || objectUUID1.equals("")) {
							if (!adapter.equals("ENOVIA")
									&& isEvaluated.equals("TRUE")) {

								System.out
										.println("Adapter Value is : " + adapter);
								System.out.println("isEvaluated Value is : "
										+ isEvaluated);
								String portalUID = rs
										.getString("nonEnoviaPortalUID");
								realObject = (GalRelationManager
										.evaluateObjectUIDString(session,
												portalUID));
								String objectUid = realObject.getObjectUUID();
								getInstance().updateRealIOObject(
										rs.getString("ID"), objectUid,
										portalUID, adapter);
							}
						} else {
							// A stored UUID is resolved through LCAJDialogUtils here, not through
							// GalRelationManager as in the joined path.
							realObject = LCAJDialogUtils.getDataObject(session,
									rs.getString("objectUUID"));

						}

					} catch (Exception ex1) {
						ex1.printStackTrace();
					}

					if (null != realObject) {
						objName = realObject.getObjectName();
					}

					// Positions 1 to 14 follow the column order of backSql.
					bo.setAttrValue("ID", rs.getString(1));
					bo.setAttrValue("activityUID", rs.getString(2));
					bo.setAttrValue("processUID", rs.getString(3));
					bo.setAttrValue("objectUUID", rs.getString(4));
					bo.setAttrValue("nonEnoviaPortalUID", rs.getString(5));
					bo.setAttrValue("adapter", rs.getString(6));
					bo.setAttrValue("gwftype", rs.getString(7));

					bo.setAttrValue("user", rs.getString(8));
					String dispDescription = rs.getString(9);

					if (dispDescription != null && dispDescription.length() > 1) {
						if (dispDescription.startsWith("0")) {
							dispDescription = GalObjectBuilder.getValue(
									"GWFPreReqIOTags", "0")
									+ dispDescription.substring(1);
						} else if (dispDescription.startsWith("1")) {
							dispDescription = GalObjectBuilder.getValue(
									"GWFPreReqIOTags", "1")
									+ dispDescription.substring(1);
						}
					}

					if (null != realObject) {
						bo.setAttrValue("description", dispDescription + " | "
								+ objName);

					} else {

						bo.setAttrValue("description", dispDescription);
					}
					bo.setAttrValue("isEvaluated", rs.getString(10));
					bo.setAttrValue("datecreated", rs.getDate(11));
					bo.setAttrValue("isInput", rs.getString(12));
					bo.setAttrValue("isOutput", rs.getString(13));
					// Rows found only by the fallback have no controller entry, so controllerUID
					// is empty.
					bo.setAttrValue("controllerUID", "");
					bo.setAttrValue("isControlled", rs.getString(14));
					rdo[0] = bo;
				}

			}

			return rdo;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			closeAllDBStuff(connection, statement, rs);
		}
	}

	public boolean removeProcessIO(String oid) {

		// Deletes the process's IO rows, then hands control of each object the process controlled
		// to another process that still uses it. The process's controller entries are removed, and
		// the process of the earliest-created remaining IO row becomes the new controller. It
		// returns true even when nothing was deleted, and false on any exception.
		ResultSet rs = null;
		PreparedStatement statement = null;
		Connection connection = null;

		try {
			DBConnect dbconnect = new DBConnect();

			connection = dbconnect.getConnection();
			statement = connection.prepareStatement("DELETE FROM "
					+ IDBConstant.TABLE_GWFPREREQIO + " WHERE PROCESSUID=?");
			statement.setString(1, oid);
			statement.executeUpdate();
			closeAllDBStuff(null, statement, null);

			statement = connection.prepareStatement("SELECT OBJECTUUID FROM "
					+ IDBConstant.TABLE_GWFIOCONTROLLER + " WHERE PROCESSUID=?");
			statement.setString(1, oid);
			rs = statement.executeQuery();

			while (rs.next()) {
				String objectUUID = rs.getString("OBJECTUUID");

				/* Here, we need to find the controller if another process exists */

				Vector where_used = getWhereUsedByTable(objectUUID,
						IDBConstant.TABLE_GWFPREREQIO, "DATECREATED");

				/* Remove the Controlling Object for this process */

				/* Delete from the Controller table */

				GalHelperHistory.removeControllerIOFromDB(connection,
						"processUID", oid);

				if (0 < where_used.size()) {

					/* update the object in the PreReq table */

					updateObjectController((String) where_used.elementAt(0),
							objectUUID);

				}

			}
			return true;
		} catch (GalException gex) {
			gex.printStackTrace();
			return false;
		} catch (SQLException sqlExcp) {
			sqlExcp.printStackTrace();
			System.out.println(sqlExcp.getMessage());
			return false;
		} catch (Exception exception) {
			exception.printStackTrace();
			return false;
		} finally {

			closeAllDBStuff(connection, statement, rs);
		}

	}

	// ////////////////////
	// Resolving source & Target
	// ////////////////////

	private ActivityInstance[] getActivities(String processOid,
			ExecutionService es) {
		// Gets the process's activity instances from a process monitor; a workflow failure gives
		// null.
		try {
			ProcessInstance pi = es.persistentProcessInstance(processOid);
			InstanceMonitor im = pi.obtainProcessMonitor(true);
			ActivityInstance activityInstances[] = im.activityInstances();
			return activityInstances;
		} catch (FmcException e) {
			e.printStackTrace();
			return null;
		}
	}

	public ActivityInstance getSourceInProcess(ProcessInstance pi,
			ExecutionService es) {
		// Returns the first activity, in monitor order, that no control connector targets. While
		// that activity is a block, the search descends to the first such activity inside the
		// block, which covers nested blocks. It returns null when no activity qualifies or on
		// FmcException.
		try {
			ActivityInstance activities[] = getActivities(pi.persistentOid(),
					es);
			for (int i = 0; i < activities.length; i++) {
				ActivityInstance activity = activities[i];

				if (isSource(activity, pi, es)) {
					// Block members are tested against the process monitor's connectors, not
					// against the block's own connectors.
					while (isBlock(activity, pi))
						activity = getFirstActivityInBlock(
								getBlocActivities(activity, pi), pi, es);

					return activity;
				}
			}
			return null;

		} catch (FmcException e) {
			e.printStackTrace();
			return null;
		}
	}

	private boolean isSource(ActivityInstance tmp, ProcessInstance pi,
			ExecutionService es) {
		// True when no control connector of the process ends at tmp. Each connector's target is
		// fetched again as a persistent activity so that OIDs are compared. FmcException gives
		// false.
		ControlConnectorInstance ccs[];
		try {
			ccs = pi.obtainProcessMonitor(true).controlConnectorInstances();
			String soid = tmp.persistentOid();

			for (int i = 0; i < ccs.length; i++) {

				ControlConnectorInstance cci = ccs[i];
				String toOid = es.persistentActivityInstance(
						cci.persistentOidOfTargetActivity()).persistentOid();

				if (soid.equals(toOid))
					return false;

			}
			return true;

		} catch (FmcException e) {
			e.printStackTrace();
			return false;
		}
	}

	private boolean isBlock(ActivityInstance ai, ProcessInstance pi) {
		// An activity counts as a block when the process monitor returns a block monitor for it;
		// FmcException gives false.
		try {

			InstanceMonitor im = null;
			im = pi.obtainProcessMonitor(true).obtainBlockMonitor(ai);
			if (im == null)
				return false;
			return true;

		} catch (FmcException e) {
			return false;
		}
	}

	private ActivityInstance[] getBlocActivities(ActivityInstance ai,
			ProcessInstance pi) {
		// Lists the activities inside the block, or gives null when the activity is not a block or
		// the monitor call fails.
		try {
			InstanceMonitor im = null;
			im = pi.obtainProcessMonitor(true).obtainBlockMonitor(ai);
			if (im == null)
				return null;
			ActivityInstance blocActivities[] = im.activityInstances();
			return blocActivities;

		} catch (FmcException e) {
			e.printStackTrace();
			return null;
		}
	}

	private ActivityInstance getFirstActivityInBlock(
			ActivityInstance activities[], ProcessInstance pi,
			ExecutionService es) {
		// Returns the first member that is a source under isSource, or null.
		for (int i = 0; i < activities.length; i++) {
			ActivityInstance activity = activities[i];
			if (isSource(activity, pi, es)) {
				return activity;
			}
		}
		return null;
	}

	// ///////////////////////////////
	// End of resolving source & target
	// ///////////////////////////////

	public boolean persistRealIOObject(String preReqIOId, PortalUID[] portalUID)
			throws Exception {
		// Stores the first selected portal UID on the IO row. It requires the row to have a type:
		// a missing row or a null type only prints a message and returns false, as does an empty
		// array. For an ENOVIA adapter the objectUUID is the portal UID's ID; otherwise it is
		// empty and the portal UID string is stored. A failed update throws GalException.
		if (portalUID.length > 0) {
			// Check if we should even update the DB
			if (null == getIOattvalue(preReqIOId, "type")) {
				System.err.println("IO object type is not set "
						+ "in the database ");
			} else {
				// The portal UID's string form is what is stored in NONENOVIAPORTALUID.
				String objID = portalUID[0].toString();

				if (null == objID) {
					System.err.println("object ID is null");
					throw new GalException();
				}
				String _adapter = portalUID[0].getAdapter();

				boolean updated;
				if (_adapter.equals("ENOVIA")) {
					updated = updateRealIOObject(preReqIOId, portalUID[0]
							.getID(), objID, _adapter);
				} else {
					// The empty objectUUID is filled in later by readers such as
					// checkInputObjectsResolution, which resolve the portal UID and write the
					// result back.
					updated = updateRealIOObject(preReqIOId, "", objID, _adapter);
				}

				if (!updated) {
					System.err.println("Unable to update the database");
					throw new GalException();
				} else {
					System.out.println("Updated "
							+ "IO object to the database");
					return true;
				}
			}
		} else {
			// The user didn't select objects
			System.err.println("No objects selected ");
		}
		return false;
	}

	public boolean persistRealIOObject(String preReqIOId,
			ENOVIDataObject[] dataObjects) throws Exception {
		// Stores the first data object's UUID with an empty portal UID and the ENOVIA adapter. An
		// empty array or a row without a type gives false, and a null UUID throws GalException.
		if (dataObjects.length > 0) {
			// Check if we should even update the DB
			if (null == getIOattvalue(preReqIOId, "type")) {
				System.err.println("IO object type is not set"
						+ " in the database ");
			} else {
				String objID = dataObjects[0].getObjectUUID();
				if (null == objID) {
					System.err.println("object ID is null");
					throw new GalException();
				}

				if (!updateRealIOObject(preReqIOId, objID, "", "ENOVIA")) {
					System.err.println("Unable to update the database");
					throw new GalException();
				} else {
					System.out.println("Updated "
							+ "IO object to the database");
					return true;
				}
			}
		} else {
			// The user didn't select objects
			System.err.println("No objects selected ");
		}
		return false;
	}

	public boolean persistRealIOObject(String preReqIOId,
			ENOVIDataObject[] dataObjects, PortalUID[] portalUID)
			throws Exception {
		// Combines both selections. A data object supplies the UUID and the ENOVIA adapter, and a
		// portal UID, when present, replaces both the stored portal UID and the adapter. With only
		// data objects, the portal UID is derived from the first one. For example, one data object
		// and no portal UIDs give that object's UUID, its derived portal UID, and ENOVIA.
		if (dataObjects.length <= 0 && portalUID.length <= 0) {
			// The user didn't select objects
			System.err.println("No objects selected ");
		} else if (null == getIOattvalue(preReqIOId, "type")) {
			System.err.println("IO object type is not set "
					+ "in the database ");
		} else {
			String objID = null;
			String _adapter = null;

			if (dataObjects.length > 0) {
				objID = dataObjects[0].getObjectUUID();
				_adapter = "ENOVIA";
			}

			String uuid = null;
			if (portalUID.length > 0) {
				uuid = portalUID[0].toString();
				_adapter = portalUID[0].getAdapter();
			} else {
				PortalUID portalUid = LCAJPortalUtils
						.getPortalUID(CATSession.getCurrentSession(),
								dataObjects[0]);
				uuid = portalUid.toString();

			}

			// The update is skipped only when both identifiers are null.
			if (null == objID && null == uuid) {
				System.err.println("Both object ID and "
						+ "Portal UID are null");
				throw new GalException();
			} else {
				if (!updateRealIOObject(preReqIOId, objID, uuid, _adapter)) {
					System.err.println("Unable to update the database");
					throw new GalException();
				} else {
					System.out.println("Updated IO object to the database");
					return true;
				}

			}

		}
		return false;
	}

	public String getIOattvalue(String Id, String value) {

		// Reads the column named by value from the row with this ID. The name is placed into the
		// SQL text and also used as the result label, so it must be a plain column name. A missing
		// row, a null column or any error gives null.
		ResultSet rs = null;
		PreparedStatement statement = null;
		Connection connection = null;
		String value1 = null;
		String sql = "SELECT " + value + " FROM PORTAL.GWFPreREqIO WHERE ";

		try {

			connection = new DBConnect().getConnection();
			statement = connection.prepareStatement(sql + "ID = ?");
			statement.setString(1, Id);

			rs = statement.executeQuery();
			while (rs.next()) {

				value1 = rs.getString(value);

			}
			return value1;

		} catch (GalException ex) {
			return null;
		} catch (SQLException sqlExcp) {
			System.out.println(sqlExcp.getMessage());
			return null;
		} finally {
			closeAllDBStuff(connection, statement, rs);

		}

	}

	public boolean writeWIOutputcontainer(String workItemId, String tagName,
			String tagValue) {
		// Looks through the first struct member of the ENOIO array in the work item's output
		// container. For every non-empty element whose string equals tagName, it writes tagValue
		// into ENOIO.ENOValue at the same array index. It returns true even when nothing matched,
		// and false on any exception.
		ExecutionService serv = GalWFUtil.getServiceFromHash();
		try {
			ReadWriteContainer inputContainer = serv.persistentWorkItem(
					workItemId).outContainer();
			ContainerElement ce[] = inputContainer.getElement("ENOIO")
					.structMembers()[0].arrayElements();

			for (int i = 0; i < ce.length; i++) {
				System.out.println(ce[i].fullName());
				if (ce[i].isEmpty()) {
					System.out.println("true and empty");
				} else {
					System.out.println("false and not empty");
					try {
						String typeTagValue = "";
						// typeTagValue and valueOfValueTag both read the same element's string,
						// and only the second one is compared.
						typeTagValue = ce[i].getString();
						System.out.println("nameOfTag " + typeTagValue);
						String valueOfValueTag = ce[i].getString();
						try {
							if (tagName.equals(valueOfValueTag)) {
								inputContainer.setString2("ENOIO.ENOValue", i,
										tagValue);
							}
						} catch (Exception e) {
							System.out.println("valueOfValueTag icannot be set");
							return false;
						}
					} catch (Exception e) {
						System.out.println("typeTagValue is not set");
						return false;
					}
				}
			}
			return true;
		} catch (FmcException e) {
			System.err.println("Error at resolveProcessInput :"
					+ e.getMessage());
			return false;
		} catch (Exception e) {
			System.err.println("Error at resolveProcessInput :"
					+ e.getMessage());
			return false;
		}
	}

	public com.ibm.workflow.api.ActivityInstance getLastActInProcess(
			com.ibm.workflow.api.ProcessInstance pi,
			com.ibm.workflow.api.ExecutionService es) {
		// Mirror of getSourceInProcess: returns the first activity with no outgoing control
		// connector, descending into blocks through their last activity.
		try {
			ActivityInstance activities[] = getActivities(pi.persistentOid(),
					es);
			for (int i = 0; i < activities.length; i++) {
				ActivityInstance activity = activities[i];

				if (isTarget(activity, pi, es)) {
					while (isBlock(activity, pi))
						activity = getLastActivityInBlock(
								getBlocActivities(activity, pi), pi, es);

					return activity;
				}
			}
			return null;

		} catch (FmcException e) {
			e.printStackTrace();
			return null;
		}
	}

	private boolean isTarget(ActivityInstance tmp, ProcessInstance pi,
			ExecutionService es) {
		// True when no control connector of the process starts at tmp; FmcException gives false.
		ControlConnectorInstance ccs[];
		try {
			ccs = pi.obtainProcessMonitor(true).controlConnectorInstances();
			String soid = tmp.persistentOid();

			for (int i = 0; i < ccs.length; i++) {

				ControlConnectorInstance cci = ccs[i];
				String toOid = es.persistentActivityInstance(
						cci.persistentOidOfSourceActivity()).persistentOid();

				if (soid.equals(toOid))
					return false;

			}
			return true;

		} catch (FmcException e) {
			e.printStackTrace();
			return false;
		}
	}

	private ActivityInstance getLastActivityInBlock(
			ActivityInstance activities[], ProcessInstance pi,
			ExecutionService es) {
		// Returns the first member that is a target under isTarget, or null.
		for (int i = 0; i < activities.length; i++) {
			ActivityInstance activity = activities[i];
			if (isTarget(activity, pi, es)) {
				return activity;
			}
		}
		return null;
	}

	// begin check for unResolved IO objects

	public ArrayList checkInputObjectsResolution(String activityUID, String NDX)
			throws Exception {
		// Checks before check-in that every input IO row of the activity is resolved, and returns
		// one IOObject per row. An ENOVIA row needs an objectUUID, and any other row needs a
		// portal UID; otherwise GalException with UnResolvedIOObjects is thrown. A non-ENOVIA row
		// that lacks a UUID is resolved and written back.
		Connection cn = null;
		PreparedStatement st = null;
		ResultSet rs = null;
		ArrayList result = new ArrayList();
		String sql = "SELECT A.ID,"
				+ "A.objectUUID,"
				+ "A.NONENOVIAPORTALUID,"
				+ "A.ADAPTER,"
				+ "A.type,"
				+ "A.ndx"
				+ " FROM PORTAL.GWFPreReqIO A " + " WHERE " + "A.isinput"
				+ " = 'TRUE'" + " AND " + " A.activityUID = ?";
		try {
			DBConnect dbconnect = new DBConnect();
			cn = dbconnect.getConnection();
			st = cn.prepareStatement(sql);
			st.setString(1, activityUID);
			rs = st.executeQuery();
			while (rs.next()) {
				IOObject io = new IOObject();
				String objectUUID = rs.getString(2);
				String adapter = rs.getString(4);
				if (adapter.equals("ENOVIA")) {
					if (null == objectUUID || "".equals(objectUUID)) {
						throw new GalException("Error.GWFWorkItem.CheckIn.UnResolvedIOObjects");
					}
					// The IOObject value is the UUID for ENOVIA rows and the portal UID for all
					// others.
					io.setObjectValue(objectUUID);
					io.setObjectType(rs.getString(5));
					io.setNdx(rs.getString(6));
					result.add(io);
				} else {
					String portalUID = rs.getString(3);
					if (null == portalUID || "".equals(portalUID)) {
						throw new GalException("Error.GWFWorkItem.CheckIn.UnResolvedIOObjects");
					} else if (null == objectUUID || "".equals(objectUUID)) {
						// Must resolve the objectUUID and store it back in the
						// database
						ENOVIDataObject dataObject = GalRelationManager
								.evaluateObjectUIDString(CATSession
										.getCurrentSession(), portalUID);
						objectUUID = dataObject.getObjectUUID();
						// updateRealIOObject opens its own connection while this result set is
						// still open.
						updateRealIOObject(rs.getString(1), objectUUID,
								portalUID, adapter);

					}
					io.setObjectValue(portalUID);
					io.setObjectType(rs.getString(5));
					io.setNdx(rs.getString(6));
					result.add(io);
				}
			}
			return result;
		} catch (GalException ge1) {
			throw ge1;
		} catch (SQLException se) {
			throw se;
		} catch (Exception e) {
			throw e;
		} finally {
			closeAllDBStuff(cn, st, rs);
		}
	}

	public ArrayList checkOutputObjectsResolution(String activityUID,
			String NDX) throws Exception {
		// Collects the output IO rows ordered by ndx without requiring each one to be resolved.
		// Missing UUIDs are resolved and written back when a portal UID exists. The activity's
		// exit condition is then checked against the rows keyed by ndx, and UnResolvedIOObjects is
		// thrown when the check fails.
		Connection cn = null;
		PreparedStatement st = null;
		ResultSet rs = null;
		ArrayList result = new ArrayList();
		Hashtable hs = new Hashtable();
		String sql = "SELECT A.ID,"
				+ "A.objectUUID,"
				+ "A.NONENOVIAPORTALUID,"
				+ "A.ADAPTER,"
				+ "A.type,"
				+ "A.ndx"
				+ " FROM PORTAL.GWFPreReqIO A "
				+ " WHERE "
				+ "A.isoutput"
				+ " = 'TRUE'"
				+ " AND " + " A.activityUID = ?"
				+ " order by A.ndx";
		try {
			DBConnect dbconnect = new DBConnect();
			cn = dbconnect.getConnection();
			st = cn.prepareStatement(sql);
			st.setString(1, activityUID);
			rs = st.executeQuery();
			while (rs.next()) {

				IOObject io = new IOObject();
				String objectUUID = rs.getString(2);
				String adapter = rs.getString(4);
				if (adapter.equals("ENOVIA")) {
					io.setObjectValue(objectUUID);
					io.setObjectType(rs.getString(5));
					String ndx_ = rs.getString(6);
					io.setNdx(ndx_);
					result.add(io);
					// Rows that share an ndx value all stay in the result list, but the hashtable
					// keeps only the last of them.
					hs.put(ndx_, io);
				} else {
					String portalUID = rs.getString(3);
					if (null != portalUID && !"".equals(portalUID)) {
						if (null == objectUUID || "".equals(objectUUID)) {
							// Must resolve the objectUUID and store it back in
							// the database
							ENOVIDataObject dataObject = GalRelationManager
									.evaluateObjectUIDString(CATSession
											.getCurrentSession(), portalUID);
							objectUUID = dataObject.getObjectUUID();
							updateRealIOObject(rs.getString(1), objectUUID,
									portalUID, adapter);

						}
					}
					io.setObjectValue(portalUID);
					io.setObjectType(rs.getString(5));
					String ndx_ = rs.getString(6);
					io.setNdx(ndx_);
					result.add(io);
					hs.put(ndx_, io);

				}
			}

			// The exit condition string comes from the activity instance fetched through a helper
			// bound to the cached execution service.
			String exitCondition = ((new GalIOResolveHelper(GalWFUtil
					.getServiceFromHash()))).getActivityInstance(activityUID)
					.exitCondition();

			EPMExitConditionAnalyzer analyzer = new EPMExitConditionAnalyzer();

			// The analyzer receives the ndx-to-IOObject map, so the condition is judged from the
			// rows collected above.
			if (!analyzer.analyzeExitCondition(exitCondition, hs)) {
				throw new GalException("Error.GWFWorkItem.CheckIn.UnResolvedIOObjects");
			}
			return result;

		} catch (GalException ge1) {
			throw ge1;
		} catch (SQLException se) {
			throw se;
		} catch (Exception e) {
			throw e;
		} finally {
			closeAllDBStuff(cn, st, rs);
		}
	}
}
