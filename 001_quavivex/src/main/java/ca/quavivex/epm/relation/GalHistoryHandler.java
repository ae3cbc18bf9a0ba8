/*
 * Reads and writes process and activity history rows. The two static methods take an activity or
 * process OID from a data object. They pass it, with a query type from the type engine, to
 * GalHistoryBuilder, and return an empty array on null or on any exception. The add methods build
 * a SQL VALUES list from a wrapper's fields and pass it to DBConnect.push for the portal schema
 * tables, reporting success as a boolean. The FromDB methods run a parameterised select on one
 * column and map each row into a wrapper object.
 */
package ca.quavivex.epm.relation;

import ca.quavivex.DBConnect;
import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.epm.relation.wrappers.GalActivityHistory;
import ca.quavivex.epm.relation.wrappers.GalProcessHistory;
import ca.quavivex.reporting.IDBConstant;

import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.WorkItem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * GalHistoryHandler contient des méthodes pour insérer et lire les données
 * d'historique dans la base de données
 */
public class GalHistoryHandler {
	/**
	 * Schema, table and column list are passed together to DBConnect.push; each column list names
	 * the eleven columns that the add methods fill, in the same order.
	 */
	public static final String schema = "portal";
	public static final String tableProc = "GWFProcessHistory";
	public static final String tableAct  = "GWFActivityHistory";
	public static final String columnsProc = "(ID,processUID,operation,historyType,userName,status,objectID1,objectID2,description,dateCreated,dateModified)";
	public static final String columnsAct = "(ID,activityUID,operation,historyType,userName,status,objectID1,objectID2,description,dateCreated,dateModified)";
	private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEPM.GalHistoryHandler";

	/**
	 * GalHistoryHandler constructeur
	 */
	public GalHistoryHandler() {
		// The constructor only records entry and exit in the trace; instances carry no state of
		// their own.
		WSTrace hMT = WSTraceMgr.startMethod(TRACE_NAME, "GalHistoryHandler::GalHistoryHandler");
		hMT.endMethod();
	}

	public static ENOVIType _type;

    public static ENOVIDataObject[] getActivityHistory(ENOVIDataObject doWrapper, ENOVILogonToken ctx) {

		WSTrace hMT = WSTraceMgr.startMethod(TRACE_NAME, "GalHistoryHandler::getActivityHistory");
		ENOVIDataObject[] groupObjects = null;

		try{
	        // Stays empty for any object type other than the two handled below, or when the
	        // looked-up workflow object is neither a WorkItem nor an ActivityInstance; the empty
	        // OID is still passed to the builder.
	        String    strAOID   = "";
	        String    dbPersistantUID = doWrapper.getAttrString("persistantOID");
	        String    strObjectType = doWrapper.getObjectType();
			if(("GWFWorkItem").equals(strObjectType)){
			    String strWorkflowOID = doWrapper.getAttrString("persistantOID");
			    // For a work item, the persistent OID may resolve to either kind of workflow
			    // object: a WorkItem yields the OID of its activity instance, while an
			    // ActivityInstance's own OID is used as is.
			    Object oObject = GalWFUtil.getWorkflowObject(strWorkflowOID);
			    if(oObject instanceof WorkItem)
			        strAOID = ((WorkItem) (GalWFUtil.getWorkflowObject(strWorkflowOID))).persistentOidOfActivityInstance();
			    else if(oObject instanceof ActivityInstance)
	             {
			        strAOID = strWorkflowOID;
	             }
			}else if(("GWFActivityInstance").equals(strObjectType)){
			    strAOID = dbPersistantUID;
			}

			ENOVIType type = ENOVTypeFactory.getTypeEngine(ctx).getType("GWFActivityHistory", ENOVTypeMask.QUERY_MASK);

            // Page 0 with Integer.MAX_VALUE as size puts no practical limit on how many history
            // rows are requested.
            int currentPage = 0;
            int pageSize = Integer.MAX_VALUE;

            groupObjects = new GalHistoryBuilder().getGWFActivityHistory(strAOID, type, ctx, currentPage, pageSize);

			// Callers always get an array, empty when the builder returns null or, below, when
			// anything throws; only the exception message is logged.
			if(null == groupObjects){
			    groupObjects = new ENOVIDataObject[0];
			}

		} catch (Exception e) {
			hMT.printError(e.getMessage());
            groupObjects =  new ENOVIDataObject[0];
		} finally {
			hMT.endMethod();
		}

		return  groupObjects;
	}

    public static ENOVIDataObject[] getProcessHistory(ENOVIDataObject doWrapper, ENOVILogonToken ctx) {

		WSTrace hMT = WSTraceMgr.startMethod(TRACE_NAME, "GalHistoryHandler::getProcessHistory");
		ENOVIDataObject[] groupObjects = null;

		try{
	        // Process history is looked up directly by the object's persistantOID, with no work
	        // item resolution as in the activity case.
	        String    strPersistantUID   = doWrapper.getAttrString("persistantOID");

			ENOVIType type = ENOVTypeFactory.getTypeEngine(ctx).getType("GWFProcessHistory", ENOVTypeMask.QUERY_MASK);

            int currentPageProc = 0;
            int pageSizeProc = Integer.MAX_VALUE;

            groupObjects = new GalHistoryBuilder().getGWFProcessHistory(strPersistantUID, type, ctx, currentPageProc, pageSizeProc);

			if(null == groupObjects){
			    groupObjects = new ENOVIDataObject[0];
			}

		} catch (Exception e) {
			hMT.printError(e.getMessage());
            groupObjects =  new ENOVIDataObject[0];
		} finally {
			hMT.endMethod();
		}

		return  groupObjects;
	}

    public boolean addProcessHistoryInDB(GalProcessHistory processToAdd)
	{

		boolean bResult = false;
		WSTrace hMT = WSTraceMgr.startMethod(TRACE_NAME, "GalHistoryHandler::addProcessHistoryInDB");
		String id = processToAdd.getID();

		String processUID = processToAdd.getProcessUID();

		String operation = processToAdd.getOperation();

		String historytype =      processToAdd.getHistorytype();

		String user = processToAdd.getUser();

		String status = processToAdd.getStatus();

		String objectid1 = processToAdd.getObjectID1();

		String objectid2 = processToAdd.getObjectID2();

		String description = processToAdd.getDescription();

		// Builds the row as one text: nine quoted values then two timestamps, eleven in all to
		// match columnsProc. For id 7, uid P1 and the rest A to G it gives
		// ('7','P1','A',...,'G',CURRENT TIMESTAMP - CURRENT TIMEZONE,CURRENT TIMESTAMP - CURRENT
		// TIMEZONE).
		String values = "('";
		values += escapeQuotes(id) + "','";
		values += escapeQuotes(processUID) + "','";
		values += escapeQuotes(operation) + "','";
		values += escapeQuotes(historytype) + "','";
		values += escapeQuotes(user) + "','";
		values += escapeQuotes(status) + "','";
		values += escapeQuotes(objectid1)+"','";
		values += escapeQuotes(objectid2)+"','";
		// The last quoted value ends with a quote and comma only, because the timestamp
		// expressions that follow are not quoted.
		values +=  escapeQuotes(description)+"',";
		// Subtracting CURRENT TIMEZONE from CURRENT TIMESTAMP gives the database server's time as
		// UTC; the same expression fills both dateCreated and dateModified.
		values += "CURRENT TIMESTAMP - CURRENT TIMEZONE" + ",";
		values += "CURRENT TIMESTAMP - CURRENT TIMEZONE" + ")";
		try
		{
			// The push result is compared with the OK literal; any other result, or a
			// GalException, leaves bResult false, so failures reach the caller only as the boolean
			// and a log line.
			if ("OK" == new DBConnect().push(schema, tableProc, columnsProc, values))
			{
				System.err.println("The insert is done");
				bResult = true;
			}
			else
			{
				System.err.println("The insert is not done");
			}
		}
		catch (GalException ex)
		{
			hMT.printError(ex.getMessage());
		}
		finally
		{
			hMT.endMethod();
		}
		return bResult;
	}

    public boolean addActivityHistoryInDB(GalActivityHistory activityToAdd)
	{

		boolean bResult = false;
		WSTrace hMT = WSTraceMgr.startMethod(TRACE_NAME, "GalHistoryHandler::addActivityHistoryInDB");
		String id = activityToAdd.getID();

		String activityUID = activityToAdd.getActivityUID();

		String operation = activityToAdd.getOperation();

		String historytype =      activityToAdd.getHistorytype();

		String user = activityToAdd.getUser();

		String status = activityToAdd.getStatus();

		String objectid1 = activityToAdd.getObjectID1();

		String objectid2 = activityToAdd.getObjectID2();

		String description = activityToAdd.getDescription();

		// Same layout as the process insert, with activityUID in second place to match columnsAct.
		String values = "('";
		values += escapeQuotes(id) + "','";
		values += escapeQuotes(activityUID) + "','";
		values += escapeQuotes(operation) + "','";
		values += escapeQuotes(historytype) + "','";
		values += escapeQuotes(user) + "','";
		values += escapeQuotes(status) + "','";
		values += escapeQuotes(objectid1)+"','";
		values += escapeQuotes(objectid2)+"','";
		values +=  escapeQuotes(description)+"',";
		values += "CURRENT TIMESTAMP - CURRENT TIMEZONE" + ",";
		values += "CURRENT TIMESTAMP - CURRENT TIMEZONE" + ")";
		try
		{
			if ("OK" == new DBConnect().push(schema, tableAct, columnsAct, values))
			{
				System.err.println("The insert is done");
				bResult = true;
			}
			else
			{
				System.err.println("The insert is not done");
			}
		}
		catch (GalException ex)
		{
			hMT.printError(ex.getMessage());
		}
		finally
		{
			hMT.endMethod();
		}
		return bResult;
	}


    /**
	 * Cette méthode retourne un array de GalProcessHistory tiré de la base de données correspondant
	 * à la chaîne de caractères passée en argumentet appartient au colonne dans Process History
	 * @param columnNameName le nom du colonne à étudier
	 * @param columnContent la partie de la chaîne de caractères qui nous représente les données de
	 * d'histoire
	 * @exception GalException lanced quand se passe un problemme avec la base de données
	 */
	public GalProcessHistory[] getProcessHistoryFromDB(String columnNameName, String columnContent) throws GalException
	{
		WSTrace hMT = WSTraceMgr.startMethod(TRACE_NAME, "GalHistoryHandler::getProcessHistoryFromDB");
		Vector vResult = new Vector();
		GalProcessHistory[] galActProcessArrayHistory = null;
		// Only the value is bound as a parameter; columnNameName goes into the SQL text as given,
		// so it must name a column of the table, such as processUID.
		String sqlQuery = "select * from " + IDBConstant.TABLE_GWFPROCESSHISTORY;
		sqlQuery += " where " + columnNameName + "=" + "?";

		// on déclare un curseur pour récupérer les informations de la requête
		Connection con = (new DBConnect()).getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		int nNumberTuples = 0;
		try
		{
			stmt = con.prepareStatement(sqlQuery);
			stmt.setString(1, columnContent);
			rs = stmt.executeQuery();
			// Each row becomes one GalProcessHistory, with columns read by name in the
			// constructor's argument order and the two dates read as timestamps.
			while (rs.next())
			{
				vResult.add(
					new GalProcessHistory(
						rs.getString("ID"),
						rs.getString("processUID"),
						rs.getString("operation"),
						rs.getString("historyType"),
						rs.getString("userName"),
						rs.getString("status"),
						rs.getString("objectID1"),
						rs.getString("objectID2"),
						rs.getString("description"),
						rs.getTimestamp("dateCreated"),
						rs.getTimestamp("dateModified")));
				nNumberTuples++;
			}
			// Copied into an array of the exact row count; no matching row gives an empty array,
			// not null.
			galActProcessArrayHistory = new GalProcessHistory[vResult.size()];
			for (int i = 0; i < vResult.size(); i++)
			{
				galActProcessArrayHistory[i] = (GalProcessHistory) vResult.get(i);
			}
		}
		catch (SQLException ex)
		{
			// Any SQL failure during the query is rethrown as GalException with code E1001 and the
			// driver's message.
			throw new GalException("E1001", ex.getMessage());
		}
		finally
		{
			// Closes result set, statement and connection in that order; a failure while closing
			// is only printed, so it does not replace the method's result or the exception already
			// thrown.
			try
			{
				if (null != rs)
					rs.close();
				if (null != stmt)
					stmt.close();
				if (null != con)
					con.close();
			}
			catch (SQLException ex1)
			{
				ex1.printStackTrace();
			}
			finally
			{
				hMT.endMethod();
			}
		}
		return galActProcessArrayHistory;
	}

    /**
	 * Cette méthode retourne un array de GalActivityHistory tiré de la base de données correspondant
	 * à la chaîne de caractères passée en argumentet appartient au colonne dans Activity History
	 * @param columnNameName le nom du colonne à étudier
	 * @param columnContent la partie de la chaîne de caractères qui nous représente les données de
	 * d'histoire
	 * @exception GalException lanced quand se passe un problemme avec la base de données
	 */
	public GalActivityHistory[] getActivityHistoryFromDB(String columnNameName, String columnContent) throws GalException
	{
		WSTrace hMT = WSTraceMgr.startMethod(TRACE_NAME, "GalHistoryHandler::getActivityHistoryFromDB");
		Vector vResult = new Vector();
		GalActivityHistory[] galActArrayHistory = null;
		// Mirrors getProcessHistoryFromDB on the activity history table, with activityUID in place
		// of processUID.
		String sqlQuery = "select * from " + IDBConstant.TABLE_GWFACTIVITYHISTORY;
		sqlQuery += " where " + columnNameName + "=" + "?";

		// on déclare un curseur pour récupérer les informations de la requête
		Connection con = (new DBConnect()).getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		int nNumberTuples = 0;
		try
		{
			stmt = con.prepareStatement(sqlQuery);
			stmt.setString(1, columnContent);
			rs = stmt.executeQuery();
			while (rs.next())
			{
				vResult.add(
					new GalActivityHistory(
						rs.getString("ID"),
						rs.getString("activityUID"),
						rs.getString("operation"),
						rs.getString("historyType"),
						rs.getString("userName"),
						rs.getString("status"),
						rs.getString("objectID1"),
						rs.getString("objectID2"),
						rs.getString("description"),
						rs.getTimestamp("dateCreated"),
						rs.getTimestamp("dateModified")));
				nNumberTuples++;
			}
			galActArrayHistory = new GalActivityHistory[vResult.size()];
			for (int i = 0; i < vResult.size(); i++)
			{
				galActArrayHistory[i] = (GalActivityHistory) vResult.get(i);
			}
		}
		catch (SQLException ex)
		{
			throw new GalException("E1001", ex.getMessage());
		}
		finally
		{
			try
			{
				if (null != rs)
					rs.close();
				if (null != stmt)
					stmt.close();
				if (null != con)
					con.close();
			}
			catch (SQLException ex1)
			{
				ex1.printStackTrace();
			}
			finally
			{
				hMT.endMethod();
			}
		}
		return galActArrayHistory;
	}

	// double les apostrophes d'une valeur insérée dans un littéral SQL
	private static String escapeQuotes(String value)
	{
		// So it's becomes it''s. A null value stays null, which the callers' string concatenation
		// then writes as the four letters null between the quotes.
		return value == null ? null : value.replace("'", "''");
	}
}
