/*
 * Records and reads workflow history entries for processes and activities. On the read side, rows
 * loaded through the GalHistoryHandler become web data objects: either pages of raw stored values,
 * or single entries with translated codes and local dates. On the write side, logHistory finds the
 * target web object in the current session and names the related objects. The do*ObjectToInsert
 * methods then build a row with a fresh UUID and the workflow object's current state, and the
 * handler inserts it. Write failures surface as GalException with key "Error.HistoryFailed"; read
 * failures yield an empty array.
 */
package ca.quavivex.epm.relation;

import ca.quavivex.ENOVObjects.GalBaseActivityHistory;
import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.ENOVObjects.GalBaseProcessHistory;
import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.UUIDGenerator;
import ca.quavivex.epm.relation.wrappers.GalActivityHistory;
import ca.quavivex.epm.relation.wrappers.GalPreReqIO;
import ca.quavivex.epm.relation.wrappers.GalProcessHistory;
import ca.quavivex.reporting.GalHelperHistory;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.ProcessInstance;
import com.ibm.workflow.api.WorkItem;

import java.sql.Timestamp;

public class GalHistoryBuilder
{
	/**
	 * Component name passed to every WSTraceMgr.startMethod call, so all trace entries of this
	 * class are grouped under one key.
	 */
	private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEPM.GalHistoryBuilder";

	/**
	 * Handler shared by all methods of one builder: the read methods query history rows from it,
	 * and the logHistory variants insert the rows built here.
	 */
	private GalHistoryHandler ghh = new GalHistoryHandler();

	/**
	 * Holds no setup beyond the handler field; the constructor only records a trace entry.
	 */
	public GalHistoryBuilder()
	{
		WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME, "GalHistoryBuilder::GalHistoryBuilder");
		tracer.endMethod();
	}

	/**
	 * Returns one page of an activity's history rows as GWFActivityHistory web objects, found by
	 * the "activityUID" column. Stored values are copied as they are, with no code translation or
	 * date conversion, unlike getOneGWFActivityHistory. A null handler result or any exception
	 * gives an empty array.
	 */
	public ENOVIDataObject[] getGWFActivityHistory(String activityUID, ENOVIType objectType,
			ENOVILogonToken serverToken, int start, int limit)
	{
		WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME, "GalHistoryBuilder::getGWFActivityHistory");
		// Starts as an empty array so that a null handler result returns no entries rather than
		// null.
		ENOVIDataObject[] objects = new ENOVIDataObject[0];
		try
		{
			GalActivityHistory[] histories = this.ghh.getActivityHistoryFromDB("activityUID", activityUID);
			if (histories != null)
			{
				// a page of at most "limit" entries, beginning at "start"
				if (limit > histories.length - start)
					limit = histories.length - start;
				// With 10 rows, start 8 and limit 5, limit is cut to 2, end is 10, and rows 8 and
				// 9 fill objects[0] and objects[1]. If start is past the last row, limit becomes
				// negative and the array allocation throws, which the catch turns into an empty
				// result.
				int end = start + limit;
				objects = new ENOVIDataObject[limit];
				for (int i = start; i < end; i++)
				{
					GalBaseActivityHistory act = new GalBaseActivityHistory("GWFActivityHistory", objectType,
							serverToken);

					// Each web object is initialised with postCreateInit before any attribute is
					// set; the paged and single builders both keep this order.
					act.postCreateInit();

					act.setAttrValue("ID", histories[i].getID());
					act.setAttrValue("activityUID", histories[i].getActivityUID());
					act.setAttrValue("operation", histories[i].getOperation());
					act.setAttrValue("historyType", histories[i].getHistorytype());
					act.setAttrValue("user", histories[i].getUser());
					act.setAttrValue("status", histories[i].getStatus());
					act.setAttrValue("objectID1", histories[i].getObjectID1());
					act.setAttrValue("objectID2", histories[i].getObjectID2());
					act.setAttrValue("description", histories[i].getDescription());
					act.setAttrValue("dateCreated", histories[i].getDateCreated());
					act.setAttrValue("dateModified", histories[i].getDateModified());

					// The index is shifted by start, so the returned array is zero-based whatever
					// the page offset.
					objects[(i - start)] = act;
				}
			}
		}
		catch (Exception ex)
		{
			tracer.printError(ex.getMessage());
			objects = new ENOVIDataObject[0];
		}
		finally
		{
			tracer.endMethod();
		}
		return objects;
	}

	/**
	 * Wraps a single history entry in a one-element array. Operation, history type and status are
	 * mapped through GalObjectBuilder.getValue under their named value groups. Both dates go from
	 * GMT to local time through GalHelperHistory, so they must be Timestamps or the cast throws. A
	 * null history or any exception gives an empty array.
	 */
	public ENOVIDataObject[] getOneGWFActivityHistory(GalActivityHistory history, ENOVIType objectType,
			ENOVILogonToken serverToken)
	{
		WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME, "GalHistoryBuilder::getOneGWFActivityHistory");
		ENOVIDataObject[] objects = new ENOVIDataObject[0];

		try
		{
			if (history != null)
			{
				objects = new ENOVIDataObject[1];

				GalBaseActivityHistory act = new GalBaseActivityHistory("GWFActivityHistory",
						objectType, serverToken);
				act.postCreateInit();
				act.setAttrValue("ID", history.getID());
				act.setAttrValue("activityUID", history.getActivityUID());
				act.setAttrValue("operation", GalObjectBuilder.getValue("GalHistoryOperation", history.getOperation()));
				act.setAttrValue("historyType", GalObjectBuilder.getValue("GalHistoryType", history.getHistorytype()));
				act.setAttrValue("user", history.getUser());
				// The stored status is the numeric state string written by
				// doActivityHistoryObjectToInsert, so it is mapped through the activity state
				// group; the process variant uses the process state group.
				act.setAttrValue("status", GalObjectBuilder.getValue("GalActivityStatesNumber", history.getStatus()));
				act.setAttrValue("objectID1", history.getObjectID1());
				act.setAttrValue("objectID2", history.getObjectID2());
				// Unlike the process variant, the activity description is always copied
				// untranslated.
				act.setAttrValue("description", history.getDescription());
				GalHelperHistory ext = new GalHelperHistory();
				act.setAttrValue("dateCreated",
						ext.formatDateFromGmtToLocal((Timestamp) history.getDateCreated()));
				act.setAttrValue("dateModified",
						ext.formatDateFromGmtToLocal((Timestamp) history.getDateModified()));
				objects[0] = act;
			}
		}
		catch (Exception ex)
		{
			tracer.printError(ex.getMessage());
			objects = new ENOVIDataObject[0];
		}
		finally
		{
			tracer.endMethod();
		}
		return objects;
	}

	/**
	 * Process counterpart of getGWFActivityHistory: same paging and error handling, but queried by
	 * the "processUID" column, producing GWFProcessHistory objects with raw stored values.
	 */
	public ENOVIDataObject[] getGWFProcessHistory(String processUID, ENOVIType objectType,
			ENOVILogonToken serverToken, int start, int limit)
	{
		WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME, "GalHistoryBuilder::getGWFProcessHistory");
		ENOVIDataObject[] objects = new ENOVIDataObject[0];
		try
		{
			GalProcessHistory[] histories = this.ghh.getProcessHistoryFromDB("processUID", processUID);
			if (histories != null)
			{
				// a page of at most "limit" entries, beginning at "start"
				if (limit > histories.length - start)
					limit = histories.length - start;
				// Because limit is capped at histories.length - start, end never exceeds
				// histories.length, so the loop cannot read past the handler's array.
				int end = start + limit;
				objects = new ENOVIDataObject[limit];
				for (int i = start; i < end; i++)
				{
					GalBaseProcessHistory pcs = new GalBaseProcessHistory("GWFProcessHistory", objectType,
							serverToken);

					pcs.postCreateInit();

					pcs.setAttrValue("ID", histories[i].getID());
					pcs.setAttrValue("processUID", histories[i].getProcessUID());
					pcs.setAttrValue("operation", histories[i].getOperation());
					pcs.setAttrValue("historyType", histories[i].getHistorytype());
					pcs.setAttrValue("user", histories[i].getUser());
					pcs.setAttrValue("status", histories[i].getStatus());
					pcs.setAttrValue("objectID1", histories[i].getObjectID1());
					pcs.setAttrValue("objectID2", histories[i].getObjectID2());
					pcs.setAttrValue("description", histories[i].getDescription());
					pcs.setAttrValue("dateCreated", histories[i].getDateCreated());
					pcs.setAttrValue("dateModified", histories[i].getDateModified());

					objects[(i - start)] = pcs;
				}
			}
		}
		catch (Exception ex)
		{
			tracer.printError(ex.getMessage());
			objects = new ENOVIDataObject[0];
		}
		finally
		{
			tracer.endMethod();
		}
		return objects;
	}

	/**
	 * Process counterpart of getOneGWFActivityHistory: operation, type and status are translated
	 * the same way (status with the process state group), and the dates are converted the same
	 * way. The only difference is how the description is handled.
	 */
	public ENOVIDataObject[] getOneGWFProcessHistory(GalProcessHistory history, ENOVIType objectType,
			ENOVILogonToken serverToken)
	{
		WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME, "GalHistoryBuilder::getOneGWFProcessHistory");
		ENOVIDataObject[] objects = new ENOVIDataObject[0];
		try
		{
			if (history != null)
			{
				objects = new ENOVIDataObject[1];

				GalBaseProcessHistory pcs = new GalBaseProcessHistory("GWFProcessHistory",
						objectType, serverToken);
				pcs.postCreateInit();
				pcs.setAttrValue("ID", history.getID());
				pcs.setAttrValue("processUID", history.getProcessUID());
				pcs.setAttrValue("operation", GalObjectBuilder.getValue("GalHistoryOperation", history.getOperation()));
				pcs.setAttrValue("historyType", GalObjectBuilder.getValue("GalHistoryType", history.getHistorytype()));
				pcs.setAttrValue("user", history.getUser());
				pcs.setAttrValue("status", GalObjectBuilder.getValue("GalProcessStatesNumber", history.getStatus()));
				pcs.setAttrValue("objectID1", history.getObjectID1());
				pcs.setAttrValue("objectID2", history.getObjectID2());
				// comments are stored as free text, other descriptions are message keys
				if ("galaddcomment".equalsIgnoreCase(history.getOperation()))
					pcs.setAttrValue("description", history.getDescription());
				else
					pcs.setAttrValue("description", GalObjectBuilder.getValue("GalHistoryDesc", history.getDescription()));

				// A new GalHelperHistory is created for each call, only to convert the two dates.
				GalHelperHistory ext = new GalHelperHistory();
				pcs.setAttrValue("dateCreated", ext.formatDateFromGmtToLocal((Timestamp) history.getDateCreated()));
				pcs.setAttrValue("dateModified", ext.formatDateFromGmtToLocal((Timestamp) history.getDateModified()));
				objects[0] = pcs;
			}
		}
		catch (Exception ex)
		{
			tracer.printError(ex.getMessage());
			objects = new ENOVIDataObject[0];
		}
		finally
		{
			tracer.endMethod();
		}
		return objects;
	}

	/**
	 * Builds an activity history row, without storing it, for a GWFWorkItem, GWFActivityInstance
	 * or GWFPreReqIO web object. The row gets a fresh UUID as ID and stores the activity's
	 * persistent OID and its current numeric workflow state as a string. An unsupported web type
	 * or workflow object returns null after tracing. Any exception becomes
	 * GalException("Error.HistoryFailed"), and the original cause is dropped. The finally block
	 * closes the trace on every exit, including the early returns.
	 */
	public GalActivityHistory doActivityHistoryObjectToInsert(ENOVIDataObject webObject, String operation,
			String historyType, String user, String objectID1, String objectID2, String description)
			throws GalException
	{
		WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME, "GalHistoryBuilder::doActivityHistoryObjectToInsert");
		String ID = UUIDGenerator.getUUID();
		String type = webObject.getObjectType();
		GalActivityHistory history = null;
		Object businessObject = null;
		String activityUID = "";
		String activityState = "";
		try
		{
			if ("GWFWorkItem".equals(type))
			{
				String oid = webObject.getAttrString("persistantOID");
				businessObject = GalWFUtil.getWorkflowObject(oid);

				if ((businessObject instanceof WorkItem))
				{
					WorkItem wi = (WorkItem) businessObject;
					// A work item points to its activity instance, so the row is keyed by that
					// activity's OID, while the state is read from the work item itself.
					activityUID = wi.persistentOidOfActivityInstance();
					activityState = String.valueOf(wi.state().value());
				}
				else if ((businessObject instanceof ActivityInstance))
				{
					ActivityInstance ai = (ActivityInstance) businessObject;
					// When the OID resolves directly to an activity instance, that OID is the key.
					activityUID = oid;
					activityState = String.valueOf(ai.state().value());
				}
				else
				{
					tracer.printError("the type should be WorkItem or ActivityInstance");
					return null;
				}
			}
			else if (("GWFActivityInstance".equals(type)) || ("GWFPreReqIO".equals(type)))
			{
				String oid;
				if ("GWFActivityInstance".equals(type))
				{
					oid = webObject.getAttrString("persistantOID");
				}
				else
				{
					// For GWFPreReqIO the activity is reached through the web object's
					// "activityUID" attribute instead of its own persistantOID.
					oid = webObject.getAttrString("activityUID");
				}
				businessObject = GalWFUtil.getWorkflowObject(oid);

				if ((businessObject instanceof ActivityInstance) || (businessObject instanceof GalPreReqIO))
				{
					activityUID = oid;
					activityState = String.valueOf(((ActivityInstance) GalWFUtil.getWorkflowObject(oid)).state()
							.value());
				}
				else
				{
					tracer.printError("the type should be WorkItem or ActivityInstance");
					return null;
				}
			}
			else
			{
				tracer.printError("it is not the appropriate web type: GWFWorkItem or GWFActivityInstance");
				return null;
			}
			// The state stored is the one read while building the row, so it reflects the workflow
			// object at the moment of logging.
			history = new GalActivityHistory(ID, activityUID, operation, historyType, user, activityState,
					objectID1, objectID2, description);
		}
		catch (Exception ex)
		{
			tracer.printError("Error.HistoryFailed");
			throw new GalException("Error.HistoryFailed");
		}
		finally
		{
			tracer.endMethod();
		}
		return history;
	}

	/**
	 * Process counterpart: a row is built only for a GWFProcessInstance web object whose
	 * persistantOID resolves to a ProcessInstance. The key is that OID, and the state is the
	 * numeric process state as a string. Other cases return null, and exceptions become
	 * GalException("Error.HistoryFailed").
	 */
	public GalProcessHistory doProcessHistoryObjectToInsert(ENOVIDataObject webObject, String operation,
			String historyType, String user, String objectID1, String objectID2, String description)
			throws GalException
	{
		WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME, "GalHistoryBuilder::doProcessHistoryObjectToInsert");
		String ID = UUIDGenerator.getUUID();
		String type = webObject.getObjectType();
		GalProcessHistory history = null;
		String processUID = "";
		String processState = "";
		try
		{
			if ("GWFProcessInstance".equals(type))
			{
				String oid = webObject.getAttrString("persistantOID");

				if ((GalWFUtil.getWorkflowObject(oid) instanceof ProcessInstance))
				{
					// The workflow object is fetched again for the cast, using the same OID as the
					// type check.
					ProcessInstance pi = (ProcessInstance) GalWFUtil.getWorkflowObject(oid);
					processUID = oid;
					processState = String.valueOf(pi.state().value());
				}
				else
				{
					tracer.printError("the type should be ProcessInstance");
					return null;
				}
			}
			else
			{
				tracer.printError("it is not the appropriate web type: GWFProcessInstance");
				return null;
			}

			history = new GalProcessHistory(ID, processUID, operation, historyType, user, processState,
					objectID1, objectID2, description);
		}
		catch (Exception ex)
		{
			tracer.printError("Error.HistoryFailed");
			throw new GalException("Error.HistoryFailed");
		}
		finally
		{
			tracer.endMethod();
		}
		return history;
	}

	/**
	 * Writes history for the object held in the current CATSession under webTypePrefix + id, one
	 * row per entry of lcaObjects1. Entries whose lcaStatuses flag is false are skipped. Each
	 * row's objectID1 and objectID2 are the names of the matching entries of lcaObjects1 and
	 * lcaObjects2, which must have equal length; lcaStatuses needs at least as many entries. A
	 * process instance gets process history, and a work item or prerequisite gets activity
	 * history. Any other type, a null build or a failed insert throws
	 * GalException("Error.HistoryFailed").
	 */
	public void logHistory(String id, String webTypePrefix, ENOVIDataObject[] lcaObjects1,
			ENOVIDataObject[] lcaObjects2, String histOperation, String histType, String histDescription,
			boolean[] lcaStatuses) throws GalException
	{
		WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME, "GalHistoryBuilder::logHistory");
		String user = LCAJDialogUtils.getCurrentUser();
		CATSession session = CATSession.getCurrentSession();
		// The session key is the prefix followed by the id; for example, prefix "P_" and id "42"
		// give "P_42".
		String sid = webTypePrefix + id;
		// The lookup result is cast to GalBaseObject, so a non-null session object must be of that
		// class.
		GalBaseObject lcaObject = (GalBaseObject) LCAJDialogUtils.getDataObject(session, sid);
		if (lcaObject == null)
		{
			tracer.printError("the ID = " + id + "; " + "the object prefix = " + webTypePrefix);
			throw new GalException("Error.HistoryFailed");
		}

		String objectID1 = "";
		String objectID2 = "";
		// When no related objects are given, the loop still runs once, writing a single row with
		// empty object IDs.
		int len = 1;
		if (lcaObjects1 != null)
			len = lcaObjects1.length;
		for (int i = 0; i < len; i++)
		{
			// only entries whose operation succeeded are logged
			if (!lcaStatuses[i])
			{
				tracer.printError(" Couldn't delete [" + lcaObject.getObjectName() + "]");
			}
			else
			{
				if (lcaObjects1 != null)
					objectID1 = getObjectName(session, lcaObjects1[i]);
				if (lcaObjects2 != null)
				{
					if (lcaObjects2.length != lcaObjects1.length)
					{
						tracer.printError("wrong parameter: lcaObjects2[].length != " + lcaObjects1.length);
						throw new GalException("Error.HistoryFailed");
					}
					objectID2 = getObjectName(session, lcaObjects2[i]);
				}
				// The type is taken from the session object, not from the related objects, so
				// every row of one call goes to the same kind of history.
				if (lcaObject.getObjectType().equals("GWFProcessInstance"))
				{
					GalProcessHistory processHistory = doProcessHistoryObjectToInsert(lcaObject, histOperation,
							histType, user, objectID1, objectID2, histDescription);
					if (processHistory == null)
					{
						tracer.printError("object GalProcessHistory = null !!!");
						throw new GalException("Error.HistoryFailed");
					}

					// The handler reports the insert through its boolean result; false is turned
					// into the same GalException as the other failures.
					boolean histAdded = this.ghh.addProcessHistoryInDB(processHistory);
					if (!histAdded)
					{
						tracer.printError("boolean histAdded = " + histAdded);
						throw new GalException("Error.HistoryFailed");
					}
				}
				else
				{
					if ((lcaObject.getObjectType().equals("GWFWorkItem"))
							|| (lcaObject.getObjectType().equals("GWFPreReqIO")))
					{
						GalActivityHistory activityHistory = doActivityHistoryObjectToInsert(lcaObject,
								histOperation, histType, user, objectID1, objectID2, histDescription);
						if (activityHistory == null)
						{
							tracer.printError("object GalActivityHistory = null !!!");
							throw new GalException("Error.HistoryFailed");
						}

						boolean histAdded = this.ghh.addActivityHistoryInDB(activityHistory);
						if (!histAdded)
						{
							tracer.printError("boolean histAdded = " + histAdded);
							throw new GalException("Error.HistoryFailed");
						}
					}
					else
					{
						tracer.printError("web type is not GWFWorkItem or GWFProcessInstance");
						throw new GalException("Error.HistoryFailed");
					}
				}
			}
		}
	}

	/**
	 * Same as the status-aware logHistory, except that every entry is logged; there is no
	 * per-entry skipping.
	 */
	public void logHistory(String id, String webTypePrefix, ENOVIDataObject[] lcaObjects1,
			ENOVIDataObject[] lcaObjects2, String histOperation, String histType, String histDescription)
			throws GalException
	{
		WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME, "GalHistoryBuilder::logHistory");
		String user = LCAJDialogUtils.getCurrentUser();
		CATSession session = CATSession.getCurrentSession();
		String sid = webTypePrefix + id;
		ENOVIDataObject lcaObject = (GalBaseObject) LCAJDialogUtils.getDataObject(session, sid);
		if (lcaObject == null)
		{
			tracer.printError("the ID = " + id + "; " + "the object prefix = " + webTypePrefix);
			throw new GalException("Error.HistoryFailed");
		}

		String objectID1 = "";
		String objectID2 = "";
		int len = 1;
		if (lcaObjects1 != null)
			len = lcaObjects1.length;
		for (int i = 0; i < len; i++)
		{
			if (lcaObjects1 != null)
				objectID1 = getObjectName(session, lcaObjects1[i]);
			if (lcaObjects2 != null)
			{
				if (lcaObjects2.length != lcaObjects1.length)
				{
					tracer.printError("wrong parameter: lcaObjects2[].length != " + lcaObjects1.length);
					throw new GalException("Error.HistoryFailed");
				}
				objectID2 = getObjectName(session, lcaObjects2[i]);
			}
			if (lcaObject.getObjectType().equals("GWFProcessInstance"))
			{
				GalProcessHistory processHistory = doProcessHistoryObjectToInsert(lcaObject, histOperation,
						histType, user, objectID1, objectID2, histDescription);
				if (processHistory == null)
				{
					tracer.printError("object GalProcessHistory = null !!!");
					throw new GalException("Error.HistoryFailed");
				}

				boolean histAdded = this.ghh.addProcessHistoryInDB(processHistory);
				if (!histAdded)
				{
					tracer.printError("boolean histAdded = " + histAdded);
					throw new GalException("Error.HistoryFailed");
				}
			}
			else
			{
				if ((lcaObject.getObjectType().equals("GWFWorkItem")) || (lcaObject.getObjectType().equals("GWFPreReqIO")))
				{
					GalActivityHistory activityHistory = doActivityHistoryObjectToInsert(lcaObject, histOperation,
							histType, user, objectID1, objectID2, histDescription);
					if (activityHistory == null)
					{
						tracer.printError("object GalActivityHistory = null !!!");
						throw new GalException("Error.HistoryFailed");
					}

					boolean histAdded = this.ghh.addActivityHistoryInDB(activityHistory);
					if (!histAdded)
					{
						tracer.printError("boolean histAdded = " + histAdded);
						throw new GalException("Error.HistoryFailed");
					}
				}
				else
				{
					tracer.printError("web type is not GWFWorkItem or GWFProcessInstance");
					throw new GalException("Error.HistoryFailed");
				}
			}
		}
	}
	/**
	 * Variant taking identifiers that are already resolved: each string in objectsPersist becomes
	 * objectID1 as given, with no session lookup through getObjectName, and objectID2 stays empty.
	 * A null array writes one row with both IDs empty. Type dispatch and failure handling match
	 * the other variants.
	 */
	public void logHistory(String id, String webTypePrefix,String[] objectsPersist,
			 String histOperation, String histType, String histDescription)
			throws GalException
	{
		WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME, "GalHistoryBuilder::logHistory");
		String user = LCAJDialogUtils.getCurrentUser();
		CATSession session = CATSession.getCurrentSession();
		String sid = webTypePrefix + id;
		ENOVIDataObject lcaObject = (GalBaseObject) LCAJDialogUtils.getDataObject(session, sid);
		if (lcaObject == null)
		{
			tracer.printError("the ID = " + id + "; " + "the object prefix = " + webTypePrefix);
			throw new GalException("Error.HistoryFailed");
		}

		String objectID1 = "";
		String objectID2 = "";
		int len = 1;
		if (objectsPersist != null)
			len = objectsPersist.length;
		for (int i = 0; i < len; i++)
		{
			if (objectsPersist != null)
				objectID1=objectsPersist[i];
			if (lcaObject.getObjectType().equals("GWFProcessInstance"))
			{
				GalProcessHistory processHistory = doProcessHistoryObjectToInsert(lcaObject, histOperation,
						histType, user, objectID1, objectID2, histDescription);
				if (processHistory == null)
				{
					tracer.printError("object GalProcessHistory = null !!!");
					throw new GalException("Error.HistoryFailed");
				}

				boolean histAdded = this.ghh.addProcessHistoryInDB(processHistory);
				if (!histAdded)
				{
					tracer.printError("boolean histAdded = " + histAdded);
					throw new GalException("Error.HistoryFailed");
				}
			}
			else
			{
				if ((lcaObject.getObjectType().equals("GWFWorkItem")) || (lcaObject.getObjectType().equals("GWFPreReqIO")))
				{
					GalActivityHistory activityHistory = doActivityHistoryObjectToInsert(lcaObject, histOperation,
							histType, user, objectID1, objectID2, histDescription);
					if (activityHistory == null)
					{
						tracer.printError("object GalActivityHistory = null !!!");
						throw new GalException("Error.HistoryFailed");
					}

					boolean histAdded = this.ghh.addActivityHistoryInDB(activityHistory);
					if (!histAdded)
					{
						tracer.printError("boolean histAdded = " + histAdded);
						throw new GalException("Error.HistoryFailed");
					}
				}
				else
				{
					tracer.printError("web type is not GWFWorkItem or GWFProcessInstance");
					throw new GalException("Error.HistoryFailed");
				}
			}
		}
	}

	/**
	 * Finds the identifier stored in a history row for a related object, which is its "V_ID"
	 * attribute. For web types starting with "GWF", the object is first looked up in the session
	 * by its "objectUUID" attribute and V_ID is read from the result; an empty string is returned
	 * when nothing is found. A null type throws GalException("Error.HistoryFailed").
	 */
	private String getObjectName(CATSession session, ENOVIDataObject webObject) throws GalException
	{
		WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME, "GalHistoryBuilder::getObjectName");
		String objectUUID = "";
		String lcaObjId = "";
		String type = webObject.getObjectType();
		if (type != null)
		{
			// workflow web objects reference the underlying object through its UUID
			if (type.substring(0, 3).equals("GWF"))
			{
				objectUUID = webObject.getAttrString("objectUUID");
				tracer.println("The UUID of the object = " + objectUUID);
				ENOVIDataObject lcaObject = LCAJDialogUtils.getDataObject(session, objectUUID);
				if (lcaObject != null)
					lcaObjId = lcaObject.getAttrString("V_ID");
			}
			else
			{
				// Other web types carry V_ID themselves, so it is read directly with no session
				// lookup.
				lcaObjId = webObject.getAttrString("V_ID");
			}
		}
		else
		{
			tracer.printError("type = " + type);
			throw new GalException("Error.HistoryFailed");
		}
		return lcaObjId;
	}
}
