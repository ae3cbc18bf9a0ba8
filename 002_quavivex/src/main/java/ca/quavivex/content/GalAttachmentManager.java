/*
 * Records which objects are linked to an owner oid in portal.tblattach, and keeps an activity
 * trail for those links in portal.attachhistory. addAttachments skips objects already linked
 * (checkUUIDExist), inserts the rest in one push, then reads back each generated attach id
 * (getAttachId) and passes it to addHistory. The read methods turn DBConnect result lists into
 * beans or UUID arrays: attachments are split by the 'ECR' type, and getRelatedECR reads
 * portal.gwfattachment instead. Each method opens its own DBConnect, and most of them catch
 * exceptions and answer with false, "", null or an empty array instead of throwing.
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

public class GalAttachmentManager {

	/**
	 * Copied from IDBConstant and only printed by the constructor; DBConnect is always built with
	 * no arguments here, so these values are not passed to it.
	 */
	public   String theSchema       		= IDBConstant.SCHEMA                  ;
	public   String contextFactory  		= IDBConstant.DS_INITIAL_CONTEXT_FACTORY ;
	public   String dataSource 	    		= IDBConstant.DS_DATASOURCE_NAME  ;
	
	/**
	 * Set by the constructor and read only by addHistory, for the workflow date format; the static
	 * methods never use it.
	 */
	protected CATSession session 			= null;

    private static final String TRACE_NAME = GalAttachmentManager.class.getName();

	/**
	 * Doubles each single quote so the value can sit inside a '...' SQL literal, e.g. O'Brien
	 * becomes O''Brien; null stays null, and concatenation then writes the text null.
	 */
	private static String escapeLiteral(String s) {
		return (s == null) ? null : s.replaceAll("'", "''");
	}


	/**
	 * Keeps the session for later addHistory calls and traces the database settings; endMethod
	 * sits in finally so the trace closes even if printing fails.
	 */
	public GalAttachmentManager(CATSession session) {

		// start trace
        WSTrace wsTrace = WSTraceMgr.startMethod(TRACE_NAME, "GalAttachmentManager::GalAttachmentManager");
        
        this.session = session;
              
        try {

    		// print out constructor properties
    		wsTrace.println("GalAttachmentManager::Constructor, contextfactory : " + this.contextFactory);
    		wsTrace.println("GalAttachmentManager::Constructor, data source : " + this.dataSource);           
    		wsTrace.println("GalAttachmentManager::Constructor, schema : " + this.theSchema);

        } finally {
            wsTrace.endMethod();
        }
	}

	/**
	 * Returns false when every object is already linked, when push returns null, or on any
	 * exception (a null uuids array included); otherwise true, even if some history rows could not
	 * be written.
	 */
	public  boolean 
	addAttachments(
			       String 			oid,
		           ENOVIDataObject[] uuids, 
    	           ENOVILogonToken   token, 
    	           String            actName
					){

		// start trace
        WSTrace wsTrace = WSTraceMgr.startMethod(TRACE_NAME, "GalAttachmentManager::addAttachments");
                
		try {
			DBConnect dbc=new DBConnect();
			Vector  vals 	= new Vector();
			// pushed[j] marks the objects queued for insert, so history is written only for new
			// links; e.g. for A and B where B is already linked, vals holds one tuple and pushed
			// is {true,false}.
			boolean[] pushed = new boolean[uuids.length];
			String  vval 	= "",
					vtyp 	= "",
					vlist 	= "",
					cols    = "";   

			String actName2=actName;
			
			for (int j=0;j<uuids.length;j++){
				System.out.println("WEBTYPE IS :" + uuids[j].getObjectType());

				vval = uuids[j].getObjectUUID();
				vtyp = uuids[j].getObjectType();

				// checkUUIDExist answers false when its query fails, so such an object is queued
				// as new.
				if (!checkUUIDExist(vval,oid)){
					vals.add("('"+escapeLiteral(oid)+"','"+escapeLiteral(vval)+"','"+escapeLiteral(vtyp)+"')");             		
					pushed[j] = true;
				}
			  }
			
			if (vals.size()==0){ 
				return false;
			}
				
			// The array result is only tested for null; its entries are used for logging alone.
			int result[] = dbc.push("portal","tblattach","(oid,uuid,type)",vals);

			if (null == result){
				return false;
			} else {
				// create attach history entry
				for (int i = 0; i < uuids.length; i++) {
					String aid = getAttachId(uuids[i].getObjectUUID(),oid);
					String vtp = uuids[i].getObjectType();
					
					if (i < result.length && 0 < result[i]){
						System.out.println(" GalAttachmentManager::addAttachments success full added attachid no: " + aid);
					}
					
			    	if (pushed[i] && ! aid.equals("")){
			    		System.out.println("GalAttachmentManager::addAttachments before addhistory, type = " + vtp);
			    		// The return value of addHistory is ignored, so a failed history row does
			    		// not change the result of addAttachments.
			    		addHistory(aid,oid,token,uuids[i],actName2,vtp);
			    		System.out.println("GalAttachmentManager::addAttachments after addhistory");
			    	} 
				}
 			}		
			
			return true;
		} catch (Exception ex) {
	           wsTrace.printError("Exception in addAttachments: "+ex.getMessage());
		} finally {
            wsTrace.endMethod();
        }

		return false;
	}

	/**
	 * Writes one attachhistory row for a link. Type "ECR" gives "Related Object Created" with the
	 * object's V_name; any other type, null included, gives "Attachment Added" with e.g. "Object :
	 * Doc-ID : D1 Version : A" for V_ID D1 and V_version A. Returns true only when push answers
	 * "OK"; a bad attachID or any exception gives false.
	 */
	public  boolean 
	addHistory( String           attachID, 
			      String           oid, 
		          ENOVILogonToken  token,
		          ENOVIDataObject  object, 
		          String           actName,
		          String           type
					){

		// start trace
        WSTrace wsTrace = WSTraceMgr.startMethod(TRACE_NAME, "GalAttachmentManager::createHistory");
                
		try {
			DBConnect dbc=new DBConnect();
			String 	vupt 	= "",
					userid 	= "",
					vval 	= "",
					cols 	= "",
					vals 	= "",
					actType = " ";
			String vtype=type;
			String actname=actName;

			userid = token.getUserId();

			Calendar cal     = Calendar.getInstance();
			
			
			// The date text comes from GalDateFormatter using the session given to the
			// constructor, unlike updateHistory, which builds its own timestamp.
			String workflowDateTimeStringValue = GalDateFormatter.formatWorkflowDate(session, cal);

			// attachid is written unquoted as a number, so attachID must parse as an int; "" or
			// non-numeric text throws NumberFormatException, which is caught and returns false.
			int tblidn = Integer.parseInt(attachID);

			String vvalt="";

			// Constant-first equals keeps a null type from throwing and sends it to the attachment
			// branch.
			if ("ECR".equals(vtype)){
				actType = "Related Object Created";
				vvalt =  "Object : " + GalWFUtil.null2Empty(object.getAttrString("V_name"));
			} else {
				String ida = GalWFUtil.null2Empty(object.getAttrString("V_ID"));
				String vrs = GalWFUtil.null2Empty(object.getAttrString("V_version"));
				actType = "Attachment Added";
				vvalt =  "Object : Doc-ID : " + ida + " Version : " + vrs;
			}

				cols  = "(attachid,oid,operation,userid,activityname,description,activitydate)";
				vals  = "" +
						"("+tblidn+",'"+
						   escapeLiteral(oid)+"','"+
						actType+"','"+
						escapeLiteral(userid)+"','"+
						escapeLiteral(actname)+"','"+
						escapeLiteral(vvalt)+"','"+
						workflowDateTimeStringValue+
						"')";
		    

			// With a single values string, push is compared to "OK"; the Vector form used in
			// addAttachments returns an int array instead.
			if ("OK".equals(dbc.push("portal","attachhistory",cols,vals))){
				System.out.println("GalAttachmentManager::addHistory dbc.push(\"portal\",\"attachhistory\",cols,vals).equals(\"OK\")%%%%%");
				System.out.println("GalAttachmentManager::addHistory cols = " +cols);
				System.out.println("GalAttachmentManager::addHistory vals = " +vals);

				return true;
			}
		} catch (Exception ex) {
 	           wsTrace.printError("Exception in addHistory: "+ex.getMessage());
		} finally {
            wsTrace.endMethod();
        }

		return false;
	}


	/**
	 * Same row layout as addHistory but with "removed" wording. The date is the first 19
	 * characters of Timestamp.toString, i.e. yyyy-mm-dd hh:mm:ss with the fraction of seconds cut
	 * off.
	 */
	public  boolean 
	updateHistory( String           attachID, 
		           String           oid, 
	               ENOVILogonToken  token,
	               ENOVIDataObject  object, 
	               String           actName,
	               String           type
				 ){

		// start trace
        WSTrace wsTrace = WSTraceMgr.startMethod(TRACE_NAME, "GalAttachmentManager::updateHistory");
                
		try {
			DBConnect dbc=new DBConnect();
			String 	vupt = "",
					userid = "",
					vval = "",
					cols = "",
					vals = "",
					actType=" ";
			String vtype=type;
			String actname=actName;

			userid = token.getUserId();
            
			Timestamp ts = new Timestamp((new Date()).getTime());
			String vpdt = ts.toString().substring(0,19);            

			int tblidn = Integer.parseInt(attachID);
            
			String vvalt="";
			
			// type.equals throws on a null type; the exception is caught below and the method
			// returns false.
			if (vtype.equals("ECR")){
				actType = "Related Object removed";
				vvalt =  "Object : " + GalWFUtil.null2Empty(object.getAttrString("V_name"));
			} else {
				String ida = GalWFUtil.null2Empty(object.getAttrString("V_ID"));
				String vrs = GalWFUtil.null2Empty(object.getAttrString("V_version"));
				actType = "Attachment removed";
				vvalt =  "Object : Doc-ID : " + ida + " Version : " + vrs;
			} 
			
			cols  = "(attachid,oid,operation,userid,activityname,description,activitydate)";
			vals  = "" +
					"("+tblidn+",'" +
					   escapeLiteral(oid)+"','"    +
				    actType+"','"   +
					escapeLiteral(userid)+"','"    +
		           escapeLiteral(actname)+"','"    +
					escapeLiteral(vvalt)+"','"     +
					  vpdt+"')";
			// If push returns null, equals throws and the catch turns it into false.
			if (dbc.push("portal","attachhistory",cols,vals).equals("OK")){
				System.out.println("%%%% dbc.push(\"portal\",\"attachhistory\",cols,vals).equals(\"OK\")%%%%%");
				System.out.println("%%%% cols = %%%%%"+cols);
				System.out.println("%%%% vals = %%%%%"+vals);
				return true;
			}
		} catch (Exception ex) {
			System.out.println("%%%%exception in update history %%%%%");
		    wsTrace.printError("Exception in updateHistory: "+ex.getMessage());
		} finally {
            wsTrace.endMethod();
        }

		return false;
	}


	/**
	 * Returns the first attachid for the oid and uuid pair, as the string taken from a one-column
	 * result list, or "" when nothing matches or the query fails.
	 */
	public  String 
	getAttachId(String objectUid, String oid){

		String atid = "";

		try {
			DBConnect dbc=new DBConnect();
			
			String qry = "select attachid from portal.tblattach where oid='"+ escapeLiteral(oid)+"' and uuid='"+escapeLiteral(objectUid)+"'";
			System.out.println("GalAttachmentManager::getAttachId, query for attchid = " +qry);
			
			ArrayList al = dbc.getDataList(qry,1);
			// A null list throws here; the exception is caught and the method still returns "".
			System.out.println("GalAttachmentManager::getAttachId, list returned by query " + al.toString());

			if (null!=al && (0 < al.size())){
				atid = (String)al.get(0);
				System.out.println("GalAttachmentManager::getAttachId,  first element returned by query of attachid = " + atid);
			}		
		} catch (Exception ex) {
	           System.out.println("Exception in getAttachId: "+ex.getMessage());
		}

		return atid;
	}

	/**
	 * True only when count(*) for the pair is above zero; a failed query, null or non-numeric
	 * count text gives false, so callers treat errors as not linked.
	 */
	public  boolean 
	checkUUIDExist(String aUUID, String aOid){

		try {
			DBConnect dbc=new DBConnect();
			
			String qry = "select count(*) from portal.tblattach where oid='"+ escapeLiteral(aOid)+"' and uuid='"+ escapeLiteral(aUUID) +"'";
			System.out.println("%%%%query for uuid exist =  %%%%%"+qry);
			
			String result = dbc.getData(qry).trim();
			System.out.println("GalAttachmentManager::checkUUIDExist count of result = " + result);

			if (Integer.parseInt(result) <= 0){return false;}

		} catch (Exception ex) {
	         System.out.println("Exception in checkUUIDExist: "+ex.getMessage());
	         return false;
		}

		return true;
	}

	/**
	 * Removes tblattach rows for the given objects under one oid without writing any history;
	 * returns true only when removeData answers "OK".
	 */
	public static boolean 
	deleteAttachments(String oid, ENOVIDataObject[] uuids, ENOVILogonToken token,String actName){

		try {
			DBConnect dbc=new DBConnect();
			String vals = "";

			// Two objects A and B give "(oid='O' and uuid ='A') or (oid='O' and uuid ='B') or ";
			// an empty array leaves vals empty, the substring below throws, and the result is
			// false.
			for (int j=0;j<uuids.length;j++){
					vals  += "(oid='"+escapeLiteral(oid)+"' and uuid ='" + escapeLiteral(uuids[j].getObjectUUID()) + "') or ";
			}
	        
			// drop the trailing "or "
			vals=vals.substring(0,vals.length()-3);
			System.out.println("vals is "+vals);
			
			if (dbc.removeData("portal","tblattach",vals).equals("OK")){
	          System.out.println("%%%%dbc.removeData(\"portal\",\"tblattach\",vals).equals(\"OK\") %%%%%");
				System.out.println("%%%% vals = %%%%%"+vals);
				return true;
			}
		} catch (Exception ex) {
	          System.out.println("Exception in deleteAttachments: " + ex.getMessage());
		}

		return false;
	}

	/**
	 * Returns one bean per history row for the oid, an empty list when there are none or the list
	 * is null, and null when an exception is thrown.
	 */
	public static ArrayList 
	getAttachHistoryBeans(String id) {

		try {
			DBConnect dbc=new DBConnect();
			ArrayList dat;
			ArrayList ahBeanList = new ArrayList();
			String qry = "";

			System.out.println("%%%%query for getattachhistorybeans %%%%%");
			qry  = "select operation,userid,activityname,description,activitydate from portal.attachhistory where oid='"+escapeLiteral(id)+"'";
			System.out.println("%%%% "+qry+"%%%%%");
			
			System.out.println("%%%% %%%%%");
			// getDataList returns a flat list with five entries per row in select order, so row i
			// sits at indices i*5 to i*5+4.
			dat = dbc.getDataList(qry,5);

			System.out.println("Activity List" + dat);
			
			if (dat!= null){	
	 			if (0 < dat.size()) {      
	 				// Integer division; a list of 10 entries gives 2 beans, the second built from
	 				// indices 5 to 9, and a trailing incomplete group would be dropped.
	 				int attachCnt = dat.size() / 5;
	 				System.out.println("%%%% attach count = %%%%%" + attachCnt);
				    for(int i = 0; i < attachCnt; i++) {
				    	System.out.println("%%%% attach nbr %%%%%" + i);
				    	System.out.println("%%%%----------------------------- %%%%%");
				    	
				    	AttachHistoryBean ahBean = new AttachHistoryBean();
				    	System.out.println("%%%% after new attachhistorybean%%%%%");

				    	ahBean.setOperation(((String)dat.get((i * 5) + 0)));		    	
				    	System.out.println("%%%%operation =  %%%%%"+ahBean.getOperation());

				    	ahBean.setUserid(((String)dat.get((i * 5) + 1)));
				    	System.out.println("%%%%userid =  %%%%%"+ahBean.getUserid());
				        
				    	// A null, empty or literal "null" activity name is shown as "Process
				    	// Level"; the match on "null" is case-sensitive, so "NULL" passes through.
				    	String actName=(String)dat.get((i * 5) + 2);
				    	if(actName==null){
				    		actName="Process Level";
				    	}
				    	if(actName.equals("null") || actName.equals("") ){
				    		actName="Process Level";
				    	}

				    	System.out.println("%%%%activity from db =  %%%%%"+actName);
				    	
				    	if(actName==null){
				    		System.out.println("%%%% actName is null %%%%%");
				    		actName="Process Level";
				    		System.out.println("%%%% after actName=\"Process Level\"; %%%%%");
				    	}
	 	            
				    	if(actName.equals(null)){
				    		System.out.println("%%%% actName equals null %%%%%");
	 	               }
	 	               System.out.println("%%%% after if (actName.equals(null)) %%%%%");
	 	               
	 	               if(actName.equalsIgnoreCase("")){
	 	            	  System.out.println("%%%% actName equals \"\" %%%%%");
	 	               }
	 	               System.out.println("%%%% after if (actName.equals(\"\")) %%%%%");
	 	               
	 	               if(actName.equalsIgnoreCase("null")){
	 	            	  System.out.println("%%%% actName equals \"null\" %%%%%");
	 	               }

	 	               System.out.println("%%%% after if (actName.equals(\"null\")) %%%%%");
	 	              if(null==actName ||"null".equals(actName)||actName.equals("")){
	 	            	  System.out.println("%%%% inside if actName = null %%%%%");
	 	            	  actName="Process Level";
	 	            	  System.out.println("GalAttachmentManager::getAttachHistoryBeans, after actName=\"Process Level\";");
	 	              }

	 	              ahBean.setActivityname(actName);
	 	              System.out.println("GalAttachmentManager::getAttachHistoryBeans, activity name = " + ahBean.getActivityname());

	 	              ahBean.setDescription(((String)dat.get((i * 5) + 3)));
	 	              System.out.println("GalAttachmentManager::getAttachHistoryBeans, description = " + ahBean.getDescription());
	 	              
	 	              ahBean.setActivitydate(((String)dat.get((i * 5) + 4)));
	 	              System.out.println("GalAttachmentManager::getAttachHistoryBeans, avtivity date =  " + ahBean.getActivitydate());
				    	
	 	              ahBeanList.add(ahBean);
	 	              // Exactly one bean is added per pass, so index i is the bean just added.
	 	              System.out.println("GalAttachmentManager::getAttachHistoryBeans, after add ahBeanList( " + i + ") " +ahBeanList.get(i).toString());

				    	// print for control
				    	System.out.println("GalAttachmentManager::getAttachHistoryBeans, ahBean = %%%%%"+ahBean.toString());
				    }
	 			}
			}
			

				return ahBeanList;				
				 
            
		} catch (Exception ex) {
	    	   System.out.println("GalAttachmentManager::getAttachHistoryBeans, Exception: " + ex.getMessage());
		}

		return null;	       
	}


	/**
	 * UUIDs of the oid's links whose type is not 'ECR'; in SQL a NULL type fails the <> test, so
	 * such rows are not returned. Returns null, not an empty array, when none match or an error
	 * occurs.
	 */
	public static String[] 
	getAttachedDocuments(String oid) {

		try {
			DBConnect dbc=new DBConnect();
			ArrayList dat;
	       
			String qry = "select uuid from portal.tblattach where oid='"+escapeLiteral(oid)+"' and type<>'ECR'";
			System.out.println("GalAttachmentManager::getAttachedDocuments, Query: "+qry+"%%%%%");
			dat = dbc.getDataList(qry,1);

			if (dat!= null){	
	 			if (0 < dat.size()) {      
	 				String[] result = new String[dat.size()] ;
				    for(int i = 0; i < dat.size(); i++) {
					    result[i] = (String)dat.get(i);
					    System.out.println("GalAttachmentManager::getAttachedDocuments, result " +i+ " of select " +result[i]);
				    }					
					
				    return result;				
				} 
            }   
		} catch (Exception ex) {
	    	   System.out.println("GalAttachmentManager::getAttachedDocuments, Exception: " + ex.getMessage());
		}

		return null;	       
	}

	/**
	 * UUIDs of links typed 'ECR'; no match or an error gives an empty array.
	 */
	public static String[] 
	getAttachedECR(String oid) {

		try {
			DBConnect dbc=new DBConnect();
			ArrayList dat;
	       
			String qry = "select uuid from portal.tblattach where oid='"+escapeLiteral(oid)+"' and type='ECR'";
			System.out.println("GalAttachmentManager::getAttachedECR, Query: "+qry);
			dat = dbc.getDataList(qry,1);

            if (dat!= null){	
	 			if (0 < dat.size()) {      
	 				String[] result = new String[dat.size()] ;
				    for(int i = 0; i < dat.size(); i++) {
					    result[i] = (String)dat.get(i);
					    System.out.println("%%%% result "+i+" of select %%%%%"+result[i]);
				    }					
					
				    return result;				
				} 
            }   
		} catch (Exception ex) {
	    	   System.out.println("GalAttachmentManager::getAttachedECR, Exception: " + ex.getMessage());
		}

		return new String[0];	       
	}

	
	
	/**
	 * Reads portal.gwfattachment by PROCESSUID for ECR rows, not tblattach; no match or an error
	 * gives an empty array.
	 */
	public static String[] 
	getRelatedECR(String processUid) {

		try {
			DBConnect dbc=new DBConnect();
			ArrayList dat;
	       
			String qry = "select OBJECTUUID from portal.gwfattachment where PROCESSUID='"+escapeLiteral(processUid)+"' and ATTACHOBJTYPE='ECR'";
			System.out.println("GalAttachmentManager::getAttachedECR, Query: select OBJECTUUID from portal.gwfattachment where PROCESSUID='"+processUid+"' and type='ECR'");
			dat = dbc.getDataList(qry,1);

			if (dat!= null){	
	 			if (0 < dat.size()) {      
	 				String[] result = new String[dat.size()] ;
				    for(int i = 0; i < dat.size(); i++) {
					    result[i] = (String)dat.get(i);
					    System.out.println("%%%% result "+i+" of select %%%%%"+result[i]);
				    }					
					
				    return result;				
				} 
            }   
		} catch (Exception ex) {
	    	   System.out.println("GalAttachmentManager::getAttachedECR, Exception: " + ex.getMessage());
		}

		return new String[0];	       
	}

	/**
	 * Deletes GWFAttachment rows whose ID equals each object UUID with its first four characters
	 * removed, e.g. "ABCDxyz" gives ID 'xyz'. Returns false for an empty array, on an exception,
	 * or when removeData does not answer "OK". No history is written.
	 */
	public  
	boolean  detachAttachments(
		       String      	    oid,
		       ENOVIDataObject[] uuids, 
		       ENOVILogonToken  token, 
		       String           actName
			     ) 
	{
		// start trace
        WSTrace wsTrace = WSTraceMgr.startMethod(TRACE_NAME, "GalAttachmentManager::detachAttachments");
                
		try {
			DBConnect dbc=new DBConnect();
			String vuid = "", vals = "";
			Hashtable hsh = new Hashtable();
			
	        Timestamp ts = new Timestamp((new Date()).getTime());
	        String creationdate = ts.toString().substring(0,19);
			
			
			for (int j=0;j < uuids.length;j++)
			{               
				// delete by attachment ID (object UUID without its 4-character prefix)
				vuid += "(ID ='"+uuids[j].getObjectUUID().substring(4)+"') or ";
				hsh.put(oid,uuids);


			}
			wsTrace.println("vals: "+vuid);

			if (vuid.equals("")) return false;
			// Drops the last three characters, "or ", leaving a trailing space after the final
			// condition.
			vals=vuid.substring(0,vuid.length()-3);

			if ("OK".equals(dbc.removeData("portal","GWFAttachment",vals))){
				wsTrace.println("GalAttachmentManager::detachAttachments, dbc.removeData(\"portal\",\"tblattach\",vals).equals(\"OK\")");
				wsTrace.println("GalAttachmentManager::detachAttachments, vals = " + vals);
				return true;
			}
		} catch (Exception ex) {
			wsTrace.printError(ex);
	        wsTrace.printError("GalAttachmentManager::detachAttachments, Exception: " + ex.getMessage());
		} finally {
            wsTrace.endMethod();
        }

		return false;
	}
	
	/**
	 * getAttachId returns "" instead of failing when no row matches, so the test below is passed
	 * in every case checked: the list holds one entry per object in input order, with "" for
	 * unlinked ones. An exception part-way returns the ids collected so far.
	 */
	public ArrayList getAttachIDList( 
			                   String           oid,
			                   ENOVIDataObject[] objects
			 				 ){

		// start trace
        WSTrace wsTrace = WSTraceMgr.startMethod(TRACE_NAME, "GalAttachmentManager::getAttachIDList");
                
        ArrayList ids = new ArrayList();
        String aid = "",vval = "", vtyp = "";
        	
		try {
	        for (int i = 0; i < objects.length; i++) {    
	        	wsTrace.println("WEBTYPE IS :" + objects[i].getObjectType());

	    		aid = getAttachId(objects[i].getObjectUUID(),oid);
	    		
	    		if (null != aid || !"".equals(aid)){
		    		ids.add(aid);
		    	} 
	    		// Since an entry is added on every pass, ids.get(i) is the one just added.
	    		System.out.println("%%%% id attached = %%%%%"+ids.get(i).toString());
	    	}
		} catch (Exception ex) {
	        System.out.println("GalAttachmentManager::detachAttachments, Exception: " + ex.getMessage());
	        wsTrace.printError(ex.getMessage());
		} finally {
            wsTrace.endMethod();
        }

    	return ids;
	}
	
	/**
	 * Maps each attach id to its object. Every looked-up id is stored because the skip test cannot
	 * be met, so unlinked objects share the key "" and only the last of them remains; an exception
	 * returns the map built so far.
	 */
	public Hashtable getAttachIDObjectHash( 
            String           oid,
            ENOVIDataObject[] objects
	 		){
		// start trace
		WSTrace wsTrace = WSTraceMgr.startMethod(TRACE_NAME, "GalAttachmentManager::getAttachIDObjectHash");
		
		Hashtable idsHash = new Hashtable();
		String aid = "",vval = "", vtyp = "";
		
		try {
			for (int i = 0; i < objects.length; i++) {    
				wsTrace.println("WEBTYPE IS :" + objects[i].getObjectType());
				
				aid = getAttachId(objects[i].getObjectUUID(),oid);
				
				if (null == aid && "".equals(aid)){
					continue;
				} else {
					idsHash.put(aid,objects[i]);
				}
			}
		} catch (Exception ex) {
			System.out.println("GalAttachmentManager::getAttachIDObjectHash, Exception:" + ex.getMessage());
			wsTrace.printError(ex.getMessage());
		} finally {
			wsTrace.endMethod();
		}

		return idsHash;
	}}
