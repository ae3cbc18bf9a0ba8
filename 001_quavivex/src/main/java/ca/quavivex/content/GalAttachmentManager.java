/*
 * Records which objects are attached to a process in the portal table tblattach, and logs each add
 * or remove in portal.attachhistory for display. addAttachments drives the main path:
 * checkUUIDExist filters out objects already attached, one batch push inserts the rest, then
 * getAttachId fetches each generated attach id so that addHistory can write one history row per
 * newly inserted object. The static helpers read or delete rows by process oid, and
 * detachAttachments deletes rows from GWFAttachment by ID instead. Each method opens its own
 * DBConnect, so no connection state is shared between calls. Every string that goes into a quoted
 * SQL literal passes through escapeLiteral first.
 */
package ca.quavivex.content;

import ca.quavivex.DBConnect;
import ca.quavivex.GalDateFormatter;
import ca.quavivex.GalWFUtil;
import ca.quavivex.content.controller.AttachHistoryBean;
import ca.quavivex.reporting.IDBConstant;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Class: GalAttachmentManager
 * Function: Manage adding/removing attachments of a process and
 * recording them and their history in the portal database tables.
 */

public class GalAttachmentManager {

    /**
     * Copied from IDBConstant when the object is built; in the code shown, the constructor only
     * logs these three values and the queries do not use them.
     */
    public String theSchema = IDBConstant.SCHEMA;
    public String contextFactory = IDBConstant.DS_INITIAL_CONTEXT_FACTORY;
    public String dataSource = IDBConstant.DS_DATASOURCE_NAME;

	/**
	 * Passed to GalDateFormatter in addHistory to format the history date, so a manager that
	 * writes history needs the caller's session.
	 */
	protected CATSession  session = null;
    private static final String TRACE_NAME = GalAttachmentManager.class.getName();

    public GalAttachmentManager(CATSession  session) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalAttachmentManager::GalAttachmentManager");

		this.session = session;

		try {
			trace.println("GalAttachmentManager::Constructor, contextfactory : " + contextFactory);
			trace.println("GalAttachmentManager::Constructor, data source : " + dataSource);
			trace.println("GalAttachmentManager::Constructor, schema : " + theSchema);
		}
		finally
		{
			trace.endMethod();
		}
    }



    /**
     * Returns false when every object is already attached to oid, when the batch push returns
     * null, or on any exception. It returns true after the insert even if some history writes
     * fail, because the results of addHistory are not checked.
     */
    public boolean addAttachments(String oid, ENOVIDataObject[] newobjs, ENOVILogonToken lt, String activityName) {
    	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalAttachmentManager::addAttachments");

		try {

			DBConnect dbc = new DBConnect();

			int res[];
			String vals;
			Vector tmpValCol = new Vector();
			// Marks which positions in newobjs produced a new tblattach row, so the second loop
			// writes history only for those objects and skips ones that were already attached.
			boolean[] pushed = new boolean[newobjs.length];
			String operation = "";
			String User = "";
			String description = "";
			String ID = "";
			String actName = activityName ;

			for (int k=0; k < newobjs.length;k++) {
				System.out.println ("WEBTYPE IS :" + newobjs[k].getObjectType());
				String uuid = newobjs[k].getObjectUUID();
				String objType = newobjs[k].getObjectType();

				// If checkUUIDExist hits a database error it returns false, so the object is
				// treated as new and queued for insert.
				if (!checkUUIDExist(uuid, oid))
				{
					vals = "('" + escapeLiteral(oid) + "','" + escapeLiteral(uuid) + "','" + escapeLiteral(objType) + "')";
					tmpValCol.add(vals);
					pushed[k] = true;
				}
			}
			// With nothing new to insert, no push is made, so a call made only with objects that
			// are already attached returns false.
			if (tmpValCol.size()==0)
			{
				return false;
			}

			// Every new row is sent in one push call. Each element of tmpValCol is one
			// parenthesised tuple in column order oid, uuid, type, for example ('P1','U1','DOC').
			res = dbc.push("portal","tblattach","(oid,uuid,type)",tmpValCol);

         if (null == res) {
            return false;
         } else {

            for (int k=0; k < newobjs.length;k++) {
            	String uuid = newobjs[k].getObjectUUID();
            	String attachID = getAttachId(uuid, oid);
  				String objType = newobjs[k].getObjectType();

               // res only holds results for the rows actually pushed
               if (k < res.length && 0 < res[k]) {
               System.out.println(" GalAttachmentManager::addAttachments success full added attachid no: " + attachID);
               }

               // The attach id is read back after the insert because the method never builds it
               // itself. If the lookup returns "" (no row, or an error), no history row is written
               // for that object.
               if (pushed[k] && !attachID.equals("")) {
               System.out.println("GalAttachmentManager::addAttachments before addhistory, type = " + objType);
               addHistory(attachID,oid,lt,newobjs[k],actName,objType);
               System.out.println("GalAttachmentManager::addAttachments after addhistory");
               }
            }

			return true;
         }
		} catch (Exception e) {
			trace.printError("Exception in addAttachments: " + e.getMessage());
			return false;
		}
		finally
		{
			trace.endMethod();
		}
    }

	/**
	 * Inserts a single attachhistory row for a newly attached object and returns true only when
	 * the push reports "OK"; a failed push or any exception yields false.
	 */
	public boolean addHistory(String attachID,String oid,ENOVILogonToken lt,ENOVIDataObject dobj,String activityName, String type) {

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalAttachmentManager::createHistory");

		try {

			DBConnect dbc = new DBConnect();

			String vals = "";
			String cols;
			String operation = "";
			String description = " ";
			String user = " ";
			String actName = activityName;

			user = lt.getUserId();
			Calendar today = Calendar.getInstance();
			// This date comes from the session-aware workflow formatter, while updateHistory
			// writes a raw timestamp string, so the two kinds of rows can store activitydate in
			// different formats.
			String dateday = GalDateFormatter.formatWorkflowDate(session, today);
			// attachid goes into the SQL unquoted, so it must be numeric. A non-numeric or empty
			// id throws NumberFormatException, which is caught and returns false.
			int AID = Integer.parseInt(attachID) ;

			// Related objects of type ECR are described by their V_name attribute; every other
			// type is described by V_ID and V_version. Missing attributes become empty text
			// through null2Empty.
			if ("ECR".equals(type))
			{
				operation = "Related Object Created" ;
				description = "Object : " + GalWFUtil.null2Empty(dobj.getAttrString("V_name"));
			}
			else
			{
				String ID = GalWFUtil.null2Empty(dobj.getAttrString("V_ID"));
				String Version = GalWFUtil.null2Empty(dobj.getAttrString("V_version"));
				operation =  "Attachment Added";
				description = "Object : " + "Doc-ID : " + ID + " Version : " + Version;
			}

			// Builds one tuple whose order must match cols below, for example (12,'P1','Attachment
			// Added','u1','Review','Object : Doc-ID : D7 Version : A','<date>').
			vals = vals + "(" + AID + ",'" + escapeLiteral(oid) +"','"+escapeLiteral(operation)+"','"+escapeLiteral(user)+"','"+escapeLiteral(actName)+"','"+escapeLiteral(description)+"','"+escapeLiteral(dateday)+"')";
			cols = "(attachid,oid,operation,userid,activityname,description,activitydate)";
			if ("OK".equals(dbc.push("portal","attachhistory",cols,vals))){
				System.out.println("GalAttachmentManager::addHistory dbc.push(\"portal\",\"attachhistory\",cols,vals).equals(\"OK\")%%%%%");
				System.out.println("GalAttachmentManager::addHistory cols = "+cols);
				System.out.println("GalAttachmentManager::addHistory vals = "+vals);
				return true;
			}

		} catch (Exception e) {
			trace.printError("Exception in addHistory: " + e.getMessage());
			return false;
		}
		finally
		{
			trace.endMethod();
		}
		return false;
	}

	/**
	 * Writes the "removed" history row for one attachment. It mirrors addHistory, but uses
	 * different operation text and its own date format.
	 */
	public boolean updateHistory(String attachID,String oid,ENOVILogonToken lt,ENOVIDataObject dobj,String activityName, String type) {

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalAttachmentManager::updateHistory");

		try {

			DBConnect dbc = new DBConnect();

			String vals = "";
			String valsR = "";
			String cols ;
			String operation = "";
			String description = " ";
			String user = " ";
			String actName = activityName;


			user = lt.getUserId();
			// Timestamp.toString gives yyyy-mm-dd hh:mm:ss.fffffffff; keeping the first 19
			// characters drops the fractional seconds.
			String dateday = new Timestamp((new Date()).getTime()).toString().substring(0,19);
			int AID = Integer.parseInt(attachID) ;
			// Unlike addHistory, this calls equals on type itself, so a null type throws; the
			// catch turns that into false.
			if (type.equals("ECR")) {
				operation = "Related Object removed" ;
				description = "Object : " + GalWFUtil.null2Empty(dobj.getAttrString("V_name"));
			}
			else
			{
				String ID = GalWFUtil.null2Empty(dobj.getAttrString("V_ID"));
				String Version = GalWFUtil.null2Empty(dobj.getAttrString("V_version"));
				operation =  "Attachment removed";
				description = "Object : " + "Doc-ID : " + ID + " Version : " + Version;
			}

			vals = vals + "(" + AID + ",'" + escapeLiteral(oid) +"','"+escapeLiteral(operation)+"','"+escapeLiteral(user)+"','"+escapeLiteral(actName)+"','"+escapeLiteral(description)+"','"+escapeLiteral(dateday)+"')";
			cols = "(attachid,oid,operation,userid,activityname,description,activitydate)";
			if ((dbc.push("portal","attachhistory",cols,vals)).equals("OK")){
				System.out.println("%%%% dbc.push(\"portal\",\"attachhistory\",cols,vals).equals(\"OK\")%%%%%");
				System.out.println("%%%% cols = %%%%%"+cols);
				System.out.println("%%%% vals = %%%%%"+vals);

				return true;
			}

		} catch (Exception e) {
			System.out.println("%%%%exception in update history %%%%%");
			trace.printError("Exception in updateHistory: " + e.getMessage());
			return false;
		}
		finally
		{
			trace.endMethod();
		}
		return false;
	}

	/**
	 * Looks up the generated attachid for the (oid, uuid) pair. It returns the first value when
	 * several rows match, and "" when no row matches or an exception is caught, so callers test
	 * for "" rather than null.
	 */
	public String getAttachId(String uuid, String oid) {

		String attachID = "";

		try {
			DBConnect dbc = new DBConnect();

			String query = "select attachid from portal.tblattach where oid='"+escapeLiteral(oid)+"' and uuid='"+escapeLiteral(uuid)+"'";
			System.out.println("GalAttachmentManager::getAttachId, query for attchid = " + query );
			ArrayList tmpAIDCol =dbc.getDataList(query, 1);

			System.out.println("GalAttachmentManager::getAttachId, list returned by query " + tmpAIDCol.toString());
			if ((null != tmpAIDCol) && (0 < tmpAIDCol.size()))
			{
				attachID = (String)tmpAIDCol.get(0);
				System.out.println("GalAttachmentManager::getAttachId,  first element returned by query of attachid = " + attachID );
			}


		} catch (Exception e) {
			System.out.println("Exception in getAttachId: " + e.getMessage());
		}
		return attachID;
  }

  /**
   * Counts tblattach rows for the pair. Returns true only if the count is positive; any exception,
   * including a count that does not parse, gives false.
   */
  public boolean checkUUIDExist(String uuid, String oid)
  {
	  try
	  {
		  DBConnect dbc = new DBConnect();
		  String query = "select count(*) from portal.tblattach where oid='"+escapeLiteral(oid)+"' and uuid='"+escapeLiteral(uuid)+"'";
		  System.out.println("%%%%query for uuid exist =  %%%%%"+ query);
		  String res = dbc.getData(query);
		  // The count is trimmed before parsing because the value from getData may carry
		  // whitespace that Integer.parseInt would reject.
		  res = res.trim();
		  System.out.println("GalAttachmentManager::checkUUIDExist count of result = "+res);

		  if (Integer.parseInt(res)>0)
			  return true;
		  else
			  return false;
	  }catch(Exception e)
	  {
		  System.out.println("Exception in checkUUIDExist: "+e.getMessage());
	      return false;
	  }

  }

  /**
   * Deletes the tblattach rows for every listed object of oid in one removeData call and returns
   * true only when it reports "OK". The lt and type parameters are not used, and no history row is
   * written here.
   */
  public static boolean deleteAttachments(String oid, ENOVIDataObject[] delobjs,ENOVILogonToken lt, String type) {
		try {

			String vals="";
			DBConnect dbc = new DBConnect();

			for (int k=0; k < delobjs.length;k++) {
				// Each object adds one OR-term, so two objects give "(oid='P1' and uuid ='U1') or
				// (oid='P1' and uuid ='U2') or ".
				vals = vals + "(oid='"+escapeLiteral(oid)+"' and uuid ='"+ escapeLiteral(delobjs[k].getObjectUUID())+"') or ";
			}
			// Cutting three characters removes the trailing "or" plus its space, but leaves one
			// space in place. With an empty delobjs, vals is "", so substring(0,-3) throws, the
			// exception is caught, and the method returns false.
			vals = vals.substring(0,vals.length()-3);
			System.out.println("vals is "+vals);
			if ((dbc.removeData("portal","tblattach",vals)).equals("OK")) {
				System.out.println("%%%%dbc.removeData(\"portal\",\"tblattach\",vals).equals(\"OK\") %%%%%");
				System.out.println("%%%% vals = %%%%%"+vals);
				return true;
			}

		} catch (Exception e) {
			System.out.println("Exception in deleteAttachments: " + e.getMessage());
		}
		return false;
	}

     /**
      * Returns one bean per attachhistory row for oid, in the order the query returns them. It
      * returns an empty list when there are no rows and null when an exception occurs.
      */
     public static ArrayList getAttachHistoryBeans(String oid) {
        ArrayList ahBeanList = new ArrayList();
            try {

				DBConnect dbc = new DBConnect();
				String query = "";
				String vals = "";
				System.out.println("%%%%query for getattachhistorybeans %%%%%");
				query = "select operation,userid,activityname,description,activitydate from portal.attachhistory where oid='"+escapeLiteral(oid)+"'";
				System.out.println("%%%% "+query+"%%%%%");
				System.out.println("%%%% %%%%%");
				// getDataList is called with 5 columns, and the rows come back flattened into one
				// list, so row k occupies indexes 5k to 5k+4.
				ArrayList tmpList =dbc.getDataList(query, 5);
				System.out.println("Activity List"+tmpList);

				if ((tmpList != null) && (tmpList.size() > 0)) {
					int fatcount = 5 ;
					// Integer division sets the number of beans; with 10 values, attcount is 2,
					// and row 1 reads indexes 5 to 9.
					int attcount = tmpList.size()/fatcount;
					System.out.println("%%%% attach count = %%%%%"+attcount);
					for (int k=0; k < attcount;k++) {
						System.out.println("%%%% attach nbr %%%%%"+k);
						System.out.println("%%%%----------------------------- %%%%%");
						AttachHistoryBean ahBean = new AttachHistoryBean();
						System.out.println("%%%% after new attachhistorybean%%%%%");

						ahBean.setOperation((String)tmpList.get(fatcount*k+0));
						System.out.println("%%%%operation =  %%%%%"+ahBean.getOperation());

						ahBean.setUserid((String)tmpList.get(fatcount*k+1));
						System.out.println("%%%%userid =  %%%%%"+ahBean.getUserid());

						String actName = (String)tmpList.get(fatcount*k+2);
						// A null, "null" or empty activity name is stored as "Process Level",
						// which marks history recorded without an activity. The checks that follow
						// repeat the same test and only log.
						if (actName == null) actName = "Process Level";
						if(actName.equals("null") || actName.equals(""))
						{
							actName = "Process Level";
						}

						System.out.println("%%%%activity from db =  %%%%%"+actName );

						if (actName == null) {
							System.out.println("%%%% actName is null %%%%%");
							actName="Process Level";
							System.out.println("%%%% after actName=\"Process Level\"; %%%%%");
						}
						if (actName.equals(null)) {System.out.println("%%%% actName equals null %%%%%");}
						System.out.println("%%%% after if (actName.equals(null)) %%%%%");

						if (actName.equalsIgnoreCase("")) {System.out.println("%%%% actName equals \"\" %%%%%");}
						System.out.println("%%%% after if (actName.equals(\"\")) %%%%%");

						if (actName.equalsIgnoreCase("null")) {System.out.println("%%%% actName equals \"null\" %%%%%");}
						System.out.println("%%%% after if (actName.equals(\"null\")) %%%%%");

						if ((null == actName) ||("null".equals(actName)) || (actName.equals(""))) {System.out.println("%%%% inside if actName = null %%%%%");actName="Process Level"; System.out.println("GalAttachmentManager::getAttachHistoryBeans, after actName=\"Process Level\";");}
						ahBean.setActivityname(actName);
						System.out.println("GalAttachmentManager::getAttachHistoryBeans, activity name = " +ahBean.getActivityname());

						ahBean.setDescription((String)tmpList.get(fatcount*k+3));
						System.out.println("GalAttachmentManager::getAttachHistoryBeans, description = " +ahBean.getDescription());

						ahBean.setActivitydate((String)tmpList.get(fatcount*k+4));
						System.out.println("GalAttachmentManager::getAttachHistoryBeans, avtivity date =  " +ahBean.getActivitydate());


						ahBeanList.add(ahBean);
						System.out.println("GalAttachmentManager::getAttachHistoryBeans, after add ahBeanList( "+ k+") " + ahBeanList.get(k).toString());
						System.out.println("GalAttachmentManager::getAttachHistoryBeans, ahBean = %%%%%"+ahBean.toString());
					}
				} else {
					// Empty or null results return the new empty list, not null, so callers can
					// tell "no history" apart from the null returned on error.
					return ahBeanList;
				}

			  } catch (Exception e) {
			  		System.out.println("GalAttachmentManager::getAttachHistoryBeans, Exception: " + e.getMessage());
					return null;
			  }

	    return ahBeanList;
     }

     /**
      * Returns the uuids of every non-ECR attachment of oid. It returns null, not an empty array,
      * when there are none or on error, which differs from getAttachedECR.
      */
     public static String [] getAttachedDocuments(String oid)
     {
		 try
		 {
			  DBConnect dbc = new DBConnect();
			  String query;
			  ArrayList tmpList;

				tmpList = new ArrayList();
				// type<>'ECR' excludes the related change objects, so documents and related ECRs
				// are fetched separately.
				query = "select uuid from portal.tblattach where oid='" + escapeLiteral(oid) + "' and type<>'ECR'";

				System.out.println("GalAttachmentManager::getAttachedDocuments, Query: "+ query + "%%%%%");
				tmpList =dbc.getDataList(query, 1);

				if(tmpList!= null && tmpList.size()>0) {
					String res[] = new String[tmpList.size()];
					for (int j=0; j< tmpList.size();j++) {
						res[j] = (String)tmpList.get(j);
						System.out.println("GalAttachmentManager::getAttachedDocuments, result " + j + " of select "+res[j] );
					}
					return res;
				}
		  return null;
      }
      catch(Exception e)
      {
        System.out.println("GalAttachmentManager::getAttachedDocuments, Exception: " + e.getMessage());
	return null;
      }
      }

     /**
      * The ECR counterpart of getAttachedDocuments. It returns an empty array instead of null when
      * nothing matches or on error.
      */
     public static String [] getAttachedECR(String oid)
     {
		 try
		 {
			  DBConnect dbc = new DBConnect();
			  String query;
			  ArrayList tmpList;

			  tmpList = new ArrayList();
			  query = "select uuid from portal.tblattach where oid='";
			  System.out.println("GalAttachmentManager::getAttachedECR, Query: "+ query + oid + "' and type='ECR'" );


			  // The logged query shows the raw oid, while the one that runs uses the escaped oid.
			  tmpList =dbc.getDataList((query + escapeLiteral(oid) + "' and type='ECR'"), 1);

			  if(tmpList!= null && tmpList.size()>0) {
				String res[] = new String[tmpList.size()];
				for (int j=0; j< tmpList.size();j++) {
					res[j] = (String)tmpList.get(j);
					System.out.println("%%%% result "+j+" of select %%%%%"+res[j]);
				}
				return res;
			  }
			  return new String [0];
		  }
		  catch(Exception e)
		  {
			  System.out.println("GalAttachmentManager::getAttachedECR, Exception: " + e.getMessage());
 	    		 return new String [0];
		  }
     }

     /**
      * Reads a separate table, gwfattachment, keyed by PROCESSUID and filtered on ATTACHOBJTYPE,
      * and returns the OBJECTUUID values. It returns an empty array when nothing matches or on
      * error.
      */
     public static String [] getRelatedECR(String actID)
     {
		 try
		 {
			  DBConnect dbc = new DBConnect();
			  String query;
			  ArrayList tmpList;

			  tmpList = new ArrayList();
			  query = "select OBJECTUUID from portal.gwfattachment where PROCESSUID='";
			  System.out.println("GalAttachmentManager::getAttachedECR, Query: "+ query + actID + "' and type='ECR'" );


			  tmpList =dbc.getDataList((query + escapeLiteral(actID) + "' and ATTACHOBJTYPE='ECR'"), 1);

			  if(tmpList!= null && tmpList.size()>0) {
				String res[] = new String[tmpList.size()];
				for (int j=0; j< tmpList.size();j++) {
					res[j] = (String)tmpList.get(j);
					System.out.println("%%%% result "+j+" of select %%%%%"+res[j]);
				}
				return res;
			  }
			  return new String [0];
		  }
		  catch(Exception e)
		  {
			  System.out.println("GalAttachmentManager::getAttachedECR, Exception: " + e.getMessage());
 	    		 return new String [0];
		  }
     }

     /**
      * Returns the uuids of the activities whose oid equals processOid. The join with
      * portal.process keeps only those oids that also exist in process. It returns null when there
      * are none or on error.
      */
     public static String [] getAttachedActivitiesUUIDs(String processOid) {
		 try
		 {
			  DBConnect dbc = new DBConnect();
			  String query;
			  ArrayList tmpList;

			  tmpList = new ArrayList();

			  query = "select a.uuid from portal.activities a,portal.process b where a.oid='" + escapeLiteral(processOid) + "' and a.oid=b.oid";
			  tmpList =dbc.getDataList(query, 1);

			  if(tmpList!= null && tmpList.size()>0) {
				String res[] = new String[tmpList.size()];
				for (int j=0; j< tmpList.size();j++) {
					res[j] = (String)tmpList.get(j);
				}
				return res;
			  }
		  } catch (Exception e) {
			  System.out.println("GalAttachmentManager::getAttachedActivities, Exception: " + e.getMessage());
		  }
		  return null;
      }

	/**
	 * Deletes rows from GWFAttachment by ID, not from tblattach by uuid, and writes no history. It
	 * returns true only when removeData reports "OK"; an empty delobjs builds no condition and
	 * returns false.
	 */
	public boolean detachAttachments(String oid, ENOVIDataObject[] delobjs, ENOVILogonToken lt, String activityname)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalAttachmentManager::detachAttachments");

		try {
			String vals="";
			DBConnect dbc = new DBConnect();
			Hashtable attids = new Hashtable();
      	java.sql.Timestamp ts = new java.sql.Timestamp((new java.util.Date()).getTime());
      	// dateday has the same 19-character yyyy-mm-dd hh:mm:ss form as in updateHistory, but it
      	// is not used after this point in the method.
      	String dateday = ts.toString().substring(0,19);
			for (int k=0; k < delobjs.length;k++) {
					// the object UUID carries a 4 character prefix that the ID column does not
					vals = vals + "(ID ='"+ escapeLiteral(delobjs[k].getObjectUUID().substring(4)) +"') or ";
					attids.put(oid, delobjs);
			}
			trace.println("vals: "+vals);
				// The guard skips the removal for an empty delobjs, so the trailing-"or" trim
				// never runs on an empty string here.
				if (!vals.equals("")) {
					vals = vals.substring(0,vals.length()-3);
					  if ("OK".equals(dbc.removeData("portal","GWFAttachment",vals)))
					  {
						  trace.println("GalAttachmentManager::detachAttachments, dbc.removeData(\"portal\",\"tblattach\",vals).equals(\"OK\")" );
						  trace.println("GalAttachmentManager::detachAttachments, vals = "+vals );
						  return true;
					  }
				}
		} catch (Exception e) {
			trace.printError(e);
			trace.printError("GalAttachmentManager::detachAttachments, Exception: " + e.getMessage());
			return false;
		}
		finally
		{
			trace.endMethod();
		}

		return false;
	}

	/**
	 * Maps each object to its attachid for oid, in input order. Objects with no tblattach row are
	 * skipped, so the list can be shorter than newobjs and indexes may not line up. Stops early on
	 * an exception and returns what it has collected so far.
	 */
	public ArrayList getAttachIDList(String oid, ENOVIDataObject[] newobjs)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalAttachmentManager::getAttachIDList");

		ArrayList attachIDList = new ArrayList();
		String oidTmp = "";
		String uuid	= "";

		try
		{
			for (int i=0; i < newobjs.length;i++)
			{
				trace.println("WEBTYPE IS :" + newobjs[i].getObjectType());
				uuid = newobjs[i].getObjectUUID();
				oidTmp = getAttachId(uuid, oid);
				if (null != oidTmp && !"".equals(oidTmp))
				{
					attachIDList.add(oidTmp);
				}
				System.out.println("%%%% id attached = %%%%%" +oidTmp);
    		}
		} catch (Exception e) {
			System.out.println("GalAttachmentManager::detachAttachments, Exception: " + e.getMessage());
			trace.printError(e.getMessage());
		}
		finally
		{
			trace.endMethod();
		}

		return attachIDList;
	}

	/**
	 * Like getAttachIDList, but keys each found attachid to its data object, so callers can look
	 * up the object for an id, for example when writing history.
	 */
	public Hashtable getAttachIDObjectHash(String oid, ENOVIDataObject[] newobjs)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalAttachmentManager::getAttachIDObjectHash");

		Hashtable attachHashTab = new Hashtable();
		String oidTmp = "";
		String uuid	= "";

		try
		{
			for (int i=0; i < newobjs.length;i++)
			{
				trace.println("WEBTYPE IS :" + newobjs[i].getObjectType());
				uuid = newobjs[i].getObjectUUID();
				oidTmp = getAttachId(uuid, oid);
				if (null != oidTmp && !"".equals(oidTmp))
				{
					// If two objects resolve to the same attachid, the later one replaces the
					// earlier one in the table.
					attachHashTab.put(oidTmp, newobjs[i]);
				}
    		}
		} catch (Exception e) {
			System.out.println("GalAttachmentManager::getAttachIDObjectHash, Exception:" + e.getMessage());
			trace.printError(e.getMessage());
		}
		finally
		{
			trace.endMethod();
		}

		return attachHashTab;
	}

	/**
	 * Doubles every single quote, so O'Neil becomes O''Neil and the value stays inside its quoted
	 * SQL literal. A null input is returned as null and then appears as the text null when
	 * concatenated.
	 */
	private static String escapeLiteral(String value) {
		if (value == null) {
			return null;
		}
		return value.replaceAll("'", "''");
	}
}
