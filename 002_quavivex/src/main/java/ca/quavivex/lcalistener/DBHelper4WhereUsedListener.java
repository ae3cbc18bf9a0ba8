/*
 * Reads process lookup data over JDBC, using the connection settings in IDBConstant. It finds
 * which processes reference an object in portal.GWFPreReqIO, which process controls an object in
 * portal.GWFIOController, and a process's name and finished state from FMC.AUDIT_TRAIL. Each query
 * opens its own connection through getConnection, binds its key to one prepared statement, and
 * releases the connection, statement and result set in a finally block through closeAllDBStuff.
 * SQL errors are printed, and the query then returns an empty Vector, null, an empty string or
 * false instead of throwing.
 */
package ca.quavivex.lcalistener;

import ca.quavivex.reporting.IDBConstant;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * This class will get the where used information from the WS Table in the portal db.
 */
public class DBHelper4WhereUsedListener {
    /**
     * Holds the last connection that getConnection opened; each query method declares a local con
     * that hides this field and closes only that local.
     */
    Connection con = null;
    
    public  DBHelper4WhereUsedListener() {}
    
    /**
     * Opens a new connection on every call and stores it in the field as well; on any exception it
     * prints the error and returns null.
     */
    public  Connection getConnection(){
	   	String url = IDBConstant.DB_URL;
	   	//connection url for the database.
		String uid = IDBConstant.DB_UID;
		//user id of the database
		String pwd = IDBConstant.DB_PASSWORD;
		//password of the database
		String driver = IDBConstant.DB_DRIVER_NAME;
		//driver for the jdbc connection
		     try {
		    	 // Loading the driver class registers it with DriverManager before the connection
		    	 // is requested.
		    	 Class.forName(driver);
		    	 con = DriverManager.getConnection(url,uid,pwd);
		    	 return con;
		       }
		     catch(Exception ex1)
		      {
		       ex1.printStackTrace();
		       System.err.println("Exception ex1 :"+ex1.getMessage());
		      }	   
		 return null;
		
    }
    
    public  String[] whereUsedOnPreReq(String objectUUID)
    {
    	Vector whereUsedInfo = new Vector();
    	// The DISTINCT covers processUID and objectUUID, and objectUUID is fixed by the WHERE
    	// clause, so each processUID appears once.
    	whereUsedInfo = getWhereUsedByTable(objectUUID,"GWFPreReqIO");
    	return vect2StringArray(whereUsedInfo);
    }
    
    
    /**
     * Appends each slave string that master lacks, changing master in place; for example master
     * [a,b] with slave [b,c] becomes [a,b,c].
     */
    private  String[] mergeWithDistinctValues(Vector master, Vector slave)
    {
    	String[] temp ;
    	
    	for (int i=0;i<slave.size();i++)
	    {
    		if (elementDoesntExist(master,(String)slave.elementAt(i)))
    			master.add((String)slave.elementAt(i));
	    }
    	temp = vect2StringArray(master);
    	return temp;
    }
    
    
    /**
     * Linear scan using equals, so el must be non-null or the call throws a NullPointerException.
     */
    private  boolean elementDoesntExist (Vector t, String el)
    {
    	
    	
    	for (int i=0;i<t.size();i++)
    	{
    		if (el.equals((String)t.elementAt(i)))
    			return false;
    	}
    	return true;
    }
    
    /**
     * Does the actual WhereUsed lookup
     * @param objectUUID The UUID of the object we want to check the where used for
     * @param tableName The name of the table which is checked.
     * @return A vector with the processUID of the processes which use this object.
     */
    private  Vector getWhereUsedByTable(String objectUUID, String tableName)
    {
    	ResultSet rs = null;
		PreparedStatement stm = null;
		Connection con = null;
		Vector result  		= new Vector();
			
		String strSql			= " SELECT DISTINCT(processUID), objectUUID FROM portal.";
		try
		{
			   con = getConnection();

			   if (objectUUID != null)
			   {
				   // A table name cannot be a bind parameter, so it is concatenated, and only the
				   // UUID is bound.
				   strSql = strSql + tableName + " WHERE objectUUID = ?";
			   }

			   stm = con.prepareStatement(strSql);
			   if (objectUUID != null)
			   {
				   stm.setString(1, objectUUID);
			   }

			   rs = stm.executeQuery();
			   
			   while(rs.next())
			   {
			   		// Only column 1 (processUID) is kept; the objectUUID column is read by the
			   		// query but not stored.
			   		result.add(rs.getString(1));
			   }
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			// Returns the rows collected before the error; the finally block still closes the
			// resources.
			return result;
			
		}
		finally
		{
		  closeAllDBStuff(con,stm,rs);
		  
		}
		return result;
    }
    
    
    /**
     * Copies in order; any element that is not a String causes a ClassCastException.
     */
    private  String[] vect2StringArray (Vector vect)
    {
    	String[] f = new String[vect.size()];
    	
    	for (int i=0;i<vect.size();i++)
    		f[i]=(String)vect.elementAt(i);
    
    	return f;
    }
    
    
    public  String getProcessController(String objectUUID)
    { 
    	
    	String strObject =null;
    	ResultSet rs = null;
		PreparedStatement stm = null;
		Connection con = null;
			
		String strSql			= " SELECT processUID FROM portal.GWFIOController ";
		try
		{
			   con = getConnection();

			   if (objectUUID != null)
			   {
				   strSql = strSql +  " WHERE objectUUID = ?";
			   } else
			   {
			   	// The finally block still runs, so the connection opened above is closed.
			   	return null;
			   }

			   stm = con.prepareStatement(strSql);
			   stm.setString(1, objectUUID);
			   rs = stm.executeQuery();
			   
			   // Every row overwrites strObject, so the last processUID wins; the result stays
			   // null when no row matches.
			   while(rs.next())
			   {
			   		strObject = rs.getString(1);  //put result to string
			   }
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			return null;
			
		}
		finally
		{
		  closeAllDBStuff(con,stm,rs);
		  
		}
    	return strObject;
    }

    
	/**
	 * Closes in reverse order of creation, and each close has its own try, so one failure does not
	 * stop the others.
	 */
	private  void closeAllDBStuff(Connection con, Statement stm, ResultSet rs)
    {
    		   /* close the Connection objects */
			
				if (rs != null) 
				{
					try 
					{
						rs.close(); rs  = null;
						
					} 
					catch (SQLException e) 
					{}
				}
			
				if (stm != null) 
				{
					try 
					{
						stm.close(); stm = null;
					} 
					catch (SQLException e) 
					{}
				}
			
				if (con != null) 
				{
					try 
					{
						con.close(); con = null;
					} 
					catch (SQLException e) 
					{}
				}
		
    }
    
    
    
    public  String getProcessName(String oid)
    { 
    	System.out.println("|==> DBHelper4WhereUsedListener::getProcessName");
    	String strObject ="";
    	ResultSet rs = null;
		PreparedStatement stm = null;
		Connection con = null;
			
		// The trailing spaces let the WHERE clause appended below join without a separator.
		String strSql			= " SELECT PROCESS_NAME FROM FMC.AUDIT_TRAIL  ";
		
		if (oid != null)
		{
			System.out.println("|==> oid="+oid);
			try
			{
				   con = getConnection();
	
				   
					   strSql = strSql +  "WHERE PROCESS_ID = ?";
				   
				   System.out.println("|==> strSql= "+strSql);
				   stm = con.prepareStatement(strSql);
				   stm.setString(1, oid);
				   rs = stm.executeQuery();
				   
				   // Only the first matching row is read; the result stays "" when no row matches.
				   if(rs.next())
				   {
				   		strObject = rs.getString("PROCESS_NAME");  //put result to string
				   		System.out.println("|==> procName is set to:"+strObject);
				   }
			}
			catch (SQLException e)
			{
				e.printStackTrace();
				return strObject;
				
			}
			finally
			{
			  closeAllDBStuff(con,stm,rs);
			  
			}
		} else
		{ 
			System.out.println("|==> oid is null");
			return strObject;
			
		}
    	
    	System.out.println("|==> returning the procName:"+strObject);
    	return strObject;
    	
    }
    
    
    
    // Returns true if the audit trail holds a finishing event for the given process.
    public  boolean isProcessFinished(String oid)
    { 
    	
    	int i=-1;
    	ResultSet rs = null;
		PreparedStatement stm = null;
		Connection con = null;
			
		String strSql			= " SELECT EVENT  FROM FMC.AUDIT_TRAIL ";
		try
		{
			   con = getConnection();

			   if (oid != null)
			   {
				   strSql = strSql +  " WHERE (EVENT = 21004 OR EVENT = 21025 OR "+
                                                           " EVENT = 21026) "+
                                                           " AND PROCESS_ID = ?";
			   } else
			   {
			   	return false;
			   }

			   stm = con.prepareStatement(strSql);
			   stm.setString(1, oid);
			   rs = stm.executeQuery();
			   
			   // i keeps the last event read and stays -1 when nothing matches.
			   while(rs.next())
			   {
			   		i = rs.getInt(1);
			   }
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			return false;
			
		}
		finally
		{
		  closeAllDBStuff(con,stm,rs);
		  
		}
		// All three event codes in the filter are positive, so any matching row gives true.
		if (i>0)return true;
		else return false;
		
    }
    
    
    public static void main (String[] args)
    {
    }

}
