/*
 * Takes one create-and-start request off an input queue, forwards the workflow instantiation XML
 * it contains to a second queue manager, waits there for the matching reply, writes attachment and
 * history rows to a database, and relays the reply to the requester. Each queue manager session is
 * opened, used, committed and disconnected before the next one starts, so the request is removed
 * from its queue before the forward happens. The requester's message id and reply-to routing are
 * saved in fields when the request is read and are reused when the reply is relayed and on the
 * error path. If any step throws, the original request message is put on an error queue on the
 * input queue manager.
 */
package ca.quavivex.mq.lcaepmcomm;

import ca.quavivex.GalException;
import ca.quavivex.UUIDGenerator;
import ca.quavivex.epm.relation.wrappers.GalRelationObject;
import ca.quavivex.lcalistener.GalQueueManager;
import ca.quavivex.reporting.IDBConstant;

import com.ibm.mq.MQMessage;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class GalCreateAndStartInstanceTrigger {

	/**
	 * Name of the queue that is notifying that a new process should be created
	 */
	private String instantiateQ = null;

	/**
	 * Name of the queue that will be placed the 'execute as xml instance'
	 * instruction to MQWF
	 */
	private String exeXmlInputQ = null;
	
	/**
	 * Queue on the workflow queue manager that is set as reply-to for the forwarded message and is
	 * later read for the reply.
	 */
	private String instantiateReplyQ = null;

	private String outputReceiverQ = null;
	/**
	 * Name of the Queue manager where InputQ and ResponseQ exists
	 */
	private String inputQM = null;
	
	/**
	 * Queue on the input queue manager that receives the relayed reply.
	 */
	private String responseQ = null;
	
	/**
	 * Name of the Queue manager which runs MQWF and its InputQ and ResponseQ exists
	 */
	private String wfQM = null;

	/**
	 * Receives a copy of the original request when any step of createAndStart fails.
	 */
	private String errorQueue = null;

	private String loop_interval = null;
	/**
	 * User under which the process will be instantiated.
	 */
	private String wfuser = null;

	/**
	 * Replaced by a new instance for each session, so only the most recent connection is ever
	 * referenced.
	 */
	private GalQueueManager qmgr = null;
	public static String objectUUID=null;
	public static String objectType=null;
	private String dbDriver = null;
	private String dbUrl = null;
	private String dbPass = null;
	private String dbUser = null;
	/**
	 * Id of the request message, passed to putString when the reply is relayed to the requester.
	 */
	public byte[] msgID=null;
	/**
	 * Static, so the value is shared by every instance; it is written by createAndStart and by the
	 * static getReplyToQueueManager.
	 */
	public static String replyToQM=null;
	public static String replyToQ=null;
	private StringReader reader = null;
	private InputSource source = null;
	/**
	 * Kept in a field so the catch block in createAndStart can forward the original message to the
	 * error queue.
	 */
	private MQMessage instantiateMessage=null;
	/**
	 * History table written by logHistory; the column list below has eleven columns, nine bound as
	 * parameters and the last two filled by a database timestamp expression.
	 */
	public static final String  tableAct = "GWFProcessHistory";
	public static final String columnsProc="(ID,processUID,operation,historyType,userName,status,objectID1,objectID2,description,dateCreated,dateModified)";
	
		
	/**
	 * Copies queue, user and database settings from IDBConstant; any exception ends the JVM with
	 * status -1.
	 */
	public GalCreateAndStartInstanceTrigger() {
		try {
			instantiateQ = IDBConstant.REQ_INPUT_QUEUE;
			exeXmlInputQ = IDBConstant.REQ_WF_QUEUE;
			instantiateReplyQ = IDBConstant.REQ_REPLY_QUEUE;
			inputQM=IDBConstant.INPUT_QUEUE_MANAGER;
			responseQ=IDBConstant.REQ_OUTPUT_QUEUE;
			wfQM=IDBConstant.WF_QUEUE_MANAGER;
			errorQueue=IDBConstant.REQ_ERROR_QUEUE;
			wfuser = IDBConstant.WFUSER;
			dbDriver = IDBConstant.DB_DRIVER_NAME;
			dbUrl = IDBConstant.DB_URL;
			dbUser = IDBConstant.DB_UID;
			dbPass = IDBConstant.DB_PASSWORD;

		} catch (Exception e) {
			System.out.println("[GalCreateAndStartInstanceTrigger]."
					+ e.getMessage());
			e.printStackTrace();
			System.exit(-1);
		}
	}

	/**
	 * Runs the whole read, forward, wait, record and reply cycle once; exceptions are caught here
	 * and never propagate to the caller.
	 */
	public void createAndStart() {
		try {

			int messageLength = 0;
			qmgr = new GalQueueManager(inputQM);
			
			instantiateMessage = qmgr.getMessage(instantiateQ, 0);
										
			msgID=instantiateMessage.messageId;
			Document doc = null;	

			// The reported length sizes the buffer so readFully takes the whole body, which is
			// then decoded as UTF-8 before XML parsing.
			messageLength = instantiateMessage.getMessageLength();
			replyToQM= instantiateMessage.replyToQueueManagerName;
			replyToQ=instantiateMessage.replyToQueueName;
            System.out.println("|==>inside DBCS code...");
			byte[] messageBytes = new byte[messageLength];
			instantiateMessage.readFully(messageBytes);
			String utf8String = new String(messageBytes, "UTF-8");
			System.out.println("UTF8 String = " + utf8String);
			
			reader = new StringReader(utf8String);
			source = new InputSource(reader);

			doc = EPMPIRequestParser.getDocumentFromMessage(source);

			GalRelationObject[] galRelObjectList = EPMPIRequestParser
					.getRelatedObjectsFromDocument(doc);
			// Both the related objects and the forward message come from the same parsed request
			// document.
			String mqwfpiMessage = EPMPIRequestParser.getMQWFPIMessagefromDocument(doc);

			// Committing here removes the request from instantiateQ before forwarding, so after
			// this point only the catch block's error-queue put keeps a copy.
			qmgr.commit();
			qmgr.disconnect();			
			System.out.println("Disconnected from :" + inputQM);
			
			//Now connecting to MQWF...
			qmgr=new GalQueueManager(wfQM);
			// The reply-to settings route the workflow's reply to instantiateReplyQ on the
			// workflow queue manager.
			qmgr.setReplyToQueueManager(wfQM);
			qmgr.setReplyToQueueName(instantiateReplyQ);
			// The returned id is passed to getString below so the read asks for the reply to this
			// message.
			byte[] corrid=qmgr.putStringXML(exeXmlInputQ, mqwfpiMessage, 0, null, wfuser);
			System.out.println("Instantiate Message delivered to MQWF /n" + mqwfpiMessage);
			System.out.println("CorrelID of Instantiate Message delivered to MQWF : /n"+new String(corrid));
			qmgr.commit();
			qmgr.disconnect();
			System.out.println("Disconnected from :" + wfQM);

			// now reading back
			qmgr=new GalQueueManager(wfQM);						
			System.out.println("Reading from :" + instantiateReplyQ);
			// The 20000 argument is the wait passed to getString; the response text is then parsed
			// for the process instance id, state and name.
			String responsemsg = qmgr.getString(instantiateReplyQ,corrid,20000);
			System.out.println("Instantiate Response Message from MQWF : /n" + responsemsg);
			qmgr.commit();
			qmgr.disconnect();
			System.out.println("Disconnected from :" + wfQM);
			reader = new StringReader(responsemsg);
			source = new InputSource(reader);
			
			Document getDocumentFromResponseMessage = EPMPIRequestParser.getDocumentFromMessage(source);
			
			String procOid = EPMPIRequestParser.getProcessInstanceOIDFromResponseMessage(getDocumentFromResponseMessage);
			String status  = EPMPIRequestParser.getProcessInstanceStateFromResponseMessage(getDocumentFromResponseMessage);
			// populateAttachments runs before logHistory; if it throws, no history is written, no
			// reply is relayed, and the request goes to the error queue.
			populateAttachments(procOid, galRelObjectList, getDocumentFromResponseMessage);
			logHistory(procOid, galRelObjectList, getDocumentFromResponseMessage, status);		
			
			//Now sending response to the requestor
			qmgr=new GalQueueManager(inputQM);
			// Routing comes from the reply-to values saved from the request, not from this class's
			// configuration.
			qmgr.setReplyToQueueManager(replyToQM);
			qmgr.setReplyToQueueName(replyToQ);
			System.out.println("Sending Response Message to the instantiate requestor....");
			qmgr.putString(responseQ,responsemsg,(short) 2,msgID);
			qmgr.commit();
			qmgr.disconnect();
			System.out.println("Disconnected from :" + inputQM);

		} catch (Exception e) {
			 System.out.println("***Error at GalCreateAndStartInstanceTrigger::createAndStart() " +
			 e.getMessage());
			 try{			
				 // Null when the failure happened before a request was read, in which case nothing
				 // is sent to the error queue.
				 if(null !=instantiateMessage){			
				  qmgr=new GalQueueManager(inputQM);
				  qmgr.setReplyToQueueManager(replyToQM);
				  qmgr.setReplyToQueueName(replyToQ);			 
				  qmgr.putMessage(errorQueue,instantiateMessage);				 
				  qmgr.commit();
				  qmgr.disconnect();
				 }
			 }
			 catch(Exception er){
				 System.out.println("Error at GalCreateAndStartInstanceTrigger::createAndStart() " +
				 er.getMessage());
				 er.printStackTrace();				 
			 }
			 e.printStackTrace();
		}
	}

	

	/**
	 * Loads the driver class by name so DriverManager can find it, then opens a connection; both
	 * failures are printed and rethrown to the caller.
	 */
	private Connection getConnection() throws Exception {
		try {
			Class.forName(dbDriver).newInstance();
		} catch (Exception e) {
			System.out
					.println("[GalCreateAndStartInstanceTrigger] could not instanciate the JDBC driver ("
							+ dbDriver + ")");
			e.printStackTrace();
			throw e;
		}
		Connection con = null;
		try {
			System.out.println("URL:"+dbUrl);
			System.out.println("UID:"+dbUser);
			
			con = DriverManager.getConnection(dbUrl, dbUser, dbPass);
		} catch (SQLException sqle) {
			System.out
					.println("Unable to connect to the DB, please check the driver, the url and the user password");
			System.out.println("ERROR MESSAGE: " + sqle.getMessage());
			throw sqle;
		}

		return con;
	}

	/**
	 * Closes result set, statement and connection in that order; each close failure is printed and
	 * does not stop the remaining closes.
	 */
	private void closeAllDBEntities(Connection carg, Statement starg,
			ResultSet rsarg) {
		if (rsarg != null) {
			try {
				rsarg.close();
				rsarg = null;
			} catch (SQLException sqle) {
				System.out.println(sqle.getMessage());
				sqle.printStackTrace();
			}
		}
		if (starg != null) {
			try {
				starg.close();
				starg = null;
			} catch (SQLException sqle) {
				System.out.println(sqle.getMessage());
				sqle.printStackTrace();
			}
		}
		if (carg != null) {
			try {
				carg.close();
				carg = null;
			} catch (SQLException sqle) {
				System.out.println(sqle.getMessage());
				sqle.printStackTrace();
			}
		}
	}

	public static void main(String args[]) {
		try {
			new GalCreateAndStartInstanceTrigger().createAndStart();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Also overwrites the shared static replyToQM, so later sends in any instance see this value.
	 */
	public static String getReplyToQueueManager(MQMessage mqm) {
		replyToQM = mqm.replyToQueueManagerName ;
		return replyToQM;
	}

	public static String getReplyToQueue(MQMessage mqm) {
		replyToQ= mqm.replyToQueueName;				
		return replyToQ;
	}
	
	/**
	 * Pulls the adapter name out of a UID path: "PortalUID//host/ADP/id" skips past the first
	 * slash and one more character to "host/ADP/id", then past the next slash to "ADP/id",
	 * returning "ADP"; "UID/ADP/id" gives "ADP" the same way. Any other prefix returns the fixed
	 * default adapter name. A UID with no slash after the adapter throws
	 * StringIndexOutOfBoundsException, and null throws NullPointerException.
	 */
	private String getAdapter(String strUUID) {

		if (strUUID.startsWith("PortalUID/")) {
			String tmpStr = strUUID.substring(strUUID.indexOf('/') + 2);
			tmpStr = tmpStr.substring(tmpStr.indexOf('/') + 1);
			return tmpStr.substring(0, tmpStr.indexOf('/'));

		}
		else if (strUUID.startsWith("UID/")) {
			String tmpStr = strUUID.substring(strUUID.indexOf('/') + 1);

			return tmpStr.substring(0, tmpStr.indexOf('/'));
		}
		return "ENOVIA";
	}
	/**
	 * Null or any string without either prefix returns false.
	 */
	public  static boolean isPortalUID(String portalUID) {	
		if (portalUID != null && (portalUID.startsWith("UID/")||portalUID.startsWith("PortalUID/"))) {	
			return true;
		}		
		return false;
 	}

	/**
	 * Doubles single quotes so the value can be placed inside an SQL string literal.
	 */
	private static String escapeSql(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("'", "''");
	}
	
	/**
	 * Inserts one GWFATTACHMENT row per related object whose relation is Attachment, all in one
	 * batch on a connection with auto-commit off; returns false with no SQL run when there are
	 * none.
	 */
	public boolean populateAttachments(String processUID, GalRelationObject[] objectsList, Document doc)
	throws Exception
{
	Connection conn = null;
	PreparedStatement stmt = null;
	try {
		conn = getConnection();
		conn.setAutoCommit(false);
		boolean retVal = false;
		Vector paramTable = new Vector();
		String activityUID = "";
		String objectUUID = "";
		String description = "";
		String createdBy = "";	
		String checkLifecycle = "";	
		String controller = "";	
		String owner = "";	
		String wf_user = wfuser;	
		String isControlled = "";	
		String isChildAction = "";	
		String adapter = "";
		String message = null;		
		String objectType = "";
		String initActionName = "";
		String portalUID ="";
		String nonEnoviaPortalUid = "";
		String uuid=null;
		System.out.println("|==>inside GalCreateAndStartInstanceTrigger::populateAttachments");			

		// A missing process name changes only the description text; null is still bound to the
		// PROCESSNAME column.
		String processname 	= EPMPIRequestParser.getProcessInstanceNameFromResponseMessage(doc);

		if(null != processname)
			description = "Attachment made in Process : " + processname;
		else
			description = "The Process Name was not found";
		
		System.out.println("|==>About to set the timestamp value..");
		String db_driver = IDBConstant.DB_DRIVER_NAME;
		System.out.println("|==>db_driver=" + db_driver);
		String timestampStr = "";
		// A driver name containing "DB2" selects that dialect's current-UTC expression; every
		// other driver gets the other dialect's expression.
		if (db_driver.indexOf("DB2") > -1) {
			 System.out.println("inside db_driver=DB2"); 
			 timestampStr ="CURRENT TIMESTAMP - CURRENT TIMEZONE";			
		} else {
			 System.out.println("inside db_driver=ORACLE");
			timestampStr
					="CAST(SYS_EXTRACT_UTC(CURRENT_TIMESTAMP)as DATE)" ;
		}
		System.out.println("|==>timestampStr=" + timestampStr);
		for (int i = 0; i < objectsList.length; i++) {			
			// Relation names are matched without regard to case, so "attachment" also qualifies.
			if (objectsList[i].getRelationName().equalsIgnoreCase(
					"Attachment")) {
				portalUID=objectsList[i].getObjectPortalUID();							
				objectType=objectsList[i].getObjectType();
				uuid=UUIDGenerator.getUUID();				
				nonEnoviaPortalUid="";
				// nonEnoviaPortalUid always keeps the original UID, while the objectUUID column
				// gets it only when the adapter is the default one and an empty string otherwise.
				adapter=getAdapter(portalUID);
				nonEnoviaPortalUid=portalUID;
				if(!adapter.equals("ENOVIA")){					
					portalUID="";
				}				
				// Fifteen values fill the fifteen placeholders in order: the first nine run up to
				// creator, then checkLifecycle "false", isChildAction "false", controller "",
				// isControlled "false", PROCESSNAME and ACTIVITYNAME, the last bound to the empty
				// controller value.
				paramTable.add(new String[] { uuid, activityUID, processUID,
						portalUID, nonEnoviaPortalUid, adapter, objectType,
						description, wf_user, "false", "false", "",
						"false", processname, controller });
			}
		}

		if (paramTable.size() != 0) {
			// The timestamp expression is concatenated into the SQL text rather than bound, so the
			// database evaluates it for both date columns.
			String sql = "INSERT INTO " + IDBConstant.SCHEMA + "." + "GWFATTACHMENT" + " "
			+ "( ID, activityUID, processUID, objectUUID, NONENOVIAPORTALUID, ADAPTER, attachObjType, description, creator, datecreated, datemodified, checkLifecycle, isChildAction, controller, isControlled, PROCESSNAME, ACTIVITYNAME)"
			+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, " + timestampStr + ", "
			+ timestampStr + ", ?, ?, ?, ?, ?, ?)";
			int[] updateCounts;
			try {
				stmt = conn.prepareStatement(sql);
				for (int i = 0; i < paramTable.size(); i++) {
					String[] values = (String[]) paramTable.elementAt(i);
					for (int j = 0; j < values.length; j++) {
						// JDBC parameter indexes start at 1, hence j + 1.
						stmt.setString(j + 1, values[j]);
					}
					stmt.addBatch();
					System.out.println("Values to be inserted : " + sql
							+ " " + Arrays.asList(values));
				}
			
				updateCounts = stmt.executeBatch();
				
				stmt.close();			
			} catch (SQLException sqle) {
				// The batch failure's chained exception supplies the message of the GalException.
				sqle.getNextException().printStackTrace();
				throw new GalException("E1001", sqle.getNextException().getMessage());
			} catch (Exception e) {
				throw new GalException(e.getMessage());
			} 
			if (null != updateCounts) {
				retVal = true;
				conn.commit();
			} else {
				retVal = false;
			}
			conn.rollback();
		}		
		return retVal;
	} catch (Exception e) {
		System.out.println("[GalCreateAndStartInstanceTrigger]"
				+ "Exception in populateAttachments: " + e.getMessage());
		
		// conn is null when getConnection itself failed, so the rollback is skipped then.
		if (conn != null) {
			conn.rollback();
		}
		throw new GalException(e.getMessage());
	} finally {
		// Runs on both success and failure paths, closing the statement and connection opened in
		// this call.
		closeAllDBEntities(conn, stmt, null);
	}
			
}	
/**
 * Writes one history row per Attachment relation using the same batch and transaction pattern as
 * populateAttachments, with operation "lcaattach", type "Systemgenerated", the workflow user and
 * the state from the reply.
 */
public boolean logHistory(String processUID, GalRelationObject[] objectsList, Document doc, String status)
throws GalException
{
	Connection conn = null;
	PreparedStatement stmt = null;
	try {
		conn = getConnection();
		conn.setAutoCommit(false);
		boolean retVal = false;
		Vector paramTable = new Vector();
		String objectID1 = "";
		String objectID2 = "";
		String operation = "";
		String historyType = "";
		String userName = "";	
		String statusStr="";
		String description = "";	
		String uuid = null;
		String message = null;
		String processname 	= EPMPIRequestParser.getProcessInstanceNameFromResponseMessage(doc);
	
		
		System.out.println("|==>inside GalCreateAndStartInstanceTrigger::logHistory");			
		System.out.println("|==>About to set the timestamp value..");
		String db_driver = IDBConstant.DB_DRIVER_NAME;
		System.out.println("|==>db_driver=" + db_driver);
		String timestampStr = "";
		if (db_driver.indexOf("DB2") > -1) {
			 System.out.println("inside db_driver=DB2"); 
			 timestampStr ="CURRENT TIMESTAMP - CURRENT TIMEZONE";			
		} else {
			 System.out.println("inside db_driver=ORACLE");
			timestampStr
					="CAST(SYS_EXTRACT_UTC(CURRENT_TIMESTAMP)as DATE)" ;
		}
		System.out.println("|==>timestampStr=" + timestampStr);
		operation  = "lcaattach";
		historyType= "Systemgenerated";
		statusStr  = status;
		userName   = this.wfuser;
		description="";	
		for (int i = 0; i < objectsList.length; i++) {			
			if (objectsList[i].getRelationName().equalsIgnoreCase(
					"Attachment")) {
				// objectID1 carries the related object's type; objectID2 and description stay
				// empty for every row.
				objectID1=objectsList[i].getObjectType();							
				
				uuid=UUIDGenerator.getUUID();				
								
				paramTable.add(new String[] { uuid, processUID, operation,
						historyType, userName, statusStr, objectID1,
						objectID2, description });
			}
		}

		if (paramTable.size() != 0) {
			// Nine bound values are followed by the timestamp expression twice, for dateCreated
			// and dateModified.
			String sql = "INSERT INTO " + IDBConstant.SCHEMA + "." + tableAct + " " + columnsProc
			+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, " + timestampStr + ", "
			+ timestampStr + ")";
			int[] updateCounts;
			try {
				stmt = conn.prepareStatement(sql);
				for (int i = 0; i < paramTable.size(); i++) {
					String[] values = (String[]) paramTable.elementAt(i);
					System.out.println("Values to be inserted : " + sql
							+ " " + Arrays.asList(values));
					for (int j = 0; j < values.length; j++) {
						stmt.setString(j + 1, values[j]);
					}
					stmt.addBatch();
				}
			
				updateCounts = stmt.executeBatch();
				
				stmt.close();			
			} catch (SQLException sqle) {
				sqle.getNextException().printStackTrace();
				throw new GalException("E1001", sqle.getNextException().getMessage());
			} catch (Exception e) {
				throw new GalException(e.getMessage());
			} 
			if (null != updateCounts) {
				retVal = true;
				conn.commit();
			} else {
				retVal = false;
			}
			conn.rollback();
		}		
		return retVal;
	} catch (Exception e) {
		System.out.println("[GalCreateAndStartInstanceTrigger]"
				+ "Exception in logHistory: " + e.getMessage());
		// Wrapped in its own try because conn is null when getConnection failed, and the original
		// error must still be rethrown.
		try{
		conn.rollback();
		}
		catch(Exception er){
			System.out.println("[GalCreateAndStartInstanceTrigger]"
					+ "Exception in logHistory: " + er.getMessage());
		}
		throw new GalException(e.getMessage());
	} finally {
		closeAllDBEntities(conn, stmt, null);
	}
			
}	
}
