/*
 * Opens JDBC connections from settings in IDBConstant and reads and writes rows of
 * portal.GWFRequestInfo keyed by ActivityId. SaveRequestInfo inserts a row for a new request,
 * SaveVPMActionInfo and SaveContextInfo update columns of that row, and getRequestInfo reads its
 * correlation ID and process context back. Each of these methods opens its own connection through
 * getConnection, runs one prepared statement and closes everything in closeAllDBStuff from a
 * finally block, so no connection outlives a call.
 */
package ca.quavivex.EPMVPMInterop;

import ca.quavivex.GalException;
import ca.quavivex.reporting.IDBConstant;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class VPMDBHelper
{
    /**
     * Static, so they are shared by every instance and overwritten each time a helper is
     * constructed.
     */
    private static String url;
    private static String dbUser;
    private static String dbPass;
    private static String dbDriver;

    /**
     * Holds the most recent connection getConnection opened; the calling method closes it through
     * its own local reference.
     */
    Connection con = null;    

    public VPMDBHelper()
    {
        try
		{
			url = IDBConstant.DB_URL;
			dbUser = IDBConstant.DB_UID;
			dbPass = IDBConstant.DB_PASSWORD;
			dbDriver = IDBConstant.DB_DRIVER_NAME;
			
			System.out.println("DB Setting for EPM-VPM Interop:-");
			System.out.println("DB_URL = "+ url);
			System.out.println("DB_UID = "+ dbUser);
			System.out.println("DB_PASSWORD = ********");
			System.out.println("DB_DRIVER_NAME = "+ dbDriver);
						
		} catch ( Exception e )
		{
			System.out.println("[EPMVPMInteropListener::EPMVPMInteropListener()] ERROR GETTING THE PROPERTIES FILE.");
			e.printStackTrace();
			System.exit(-1);
		}                
    }

    public Connection getConnection()
    {
        try 
        {
            // The driver class is loaded on every call before asking DriverManager for a new
            // connection; any failure, including a missing driver, is printed and becomes a null
            // return rather than an exception.
            Class.forName( dbDriver );
            con =  DriverManager.getConnection (url, dbUser,
					   							 dbPass);
            return con;
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            System.err.println( "Exception ex1 :" + e.getMessage() );

            return null;
        }
    }
	
    public String[] getRequestInfo( String strActivityId)
    throws GalException
	{
		// Two slots for the two selected columns in order; if no row matches, both stay null and
		// the array is still returned.
		String[] resultArray = new String[2];
		ResultSet resultSet = null;
		PreparedStatement stmt = null;
		Connection connection = null;

		String strQuery =" SELECT ActImplCorrelID,ProcessContext FROM portal.GWFRequestInfo ";

		try
		{
            try {
                connection = getConnection();
            } catch(Exception e) {
                throw new GalException(e.getMessage());
            }

			stmt = connection.prepareStatement(strQuery+" WHERE ActivityId = ?");
            // A null ID returns null after the statement is prepared; the finally block still
            // closes the statement and connection.
            if(strActivityId==null)
            return null;
            stmt.setString(1, strActivityId);
           resultSet = stmt.executeQuery();
            // Only the first matching row is read: column 1 fills resultArray[0] (ActImplCorrelID)
            // and column 2 fills resultArray[1] (ProcessContext).
            if (resultSet.next()){
                for (int colCounter=0;colCounter<=1;colCounter++)
                {
                    resultArray[colCounter] = resultSet.getString(colCounter+1);
                }
            }

		} catch (SQLException ex3)
		{
			// A SQL error is printed and reported as a null result, whereas the save methods throw
			// GalException.
			ex3.printStackTrace();
			return null;
		} finally
		{
			closeAllDBStuff(connection, stmt, resultSet);
		}            
        return resultArray;
 	}
	public boolean SaveVPMActionInfo( String strActivityId, String strActionObjectUUID,
						String strActionDesc, String strActionState)
		throws GalException
		{
			StringBuffer sValueInfo =  new StringBuffer();

			StringBuffer sColumnName = new StringBuffer(); 

			// Each column is paired with its own placeholder, giving SET (VPMActionPortalUUID) =
			// (?),(VPMActionDesc) = (?),(VPMActionState) = (?); the binds below follow that order,
			// with ActivityId last as parameter 4.
			sColumnName.append("(VPMActionPortalUUID) = (?)");
			sColumnName.append(",(VPMActionDesc) = " + "(?)");
			sColumnName.append(",(VPMActionState) = " + "(?)");
            
            Connection connection = null;
			PreparedStatement stmt = null;
			ResultSet resultSet = null;
			String strQuery = "UPDATE portal.GWFRequestInfo SET " + sColumnName + " WHERE ActivityId = (?)";
			
			System.out.println("SQLQuery = " + strQuery);
			try {
                connection = getConnection();
				stmt = connection.prepareStatement(strQuery);
				// String.valueOf turns a null argument into the text "null", so a null value is
				// stored as that word rather than as SQL NULL; the same holds for every bind in
				// this class.
				stmt.setString(1, String.valueOf(strActionObjectUUID));
				stmt.setString(2, String.valueOf(strActionDesc));
				stmt.setString(3, String.valueOf(strActionState));
				stmt.setString(4, String.valueOf(strActivityId));
				// The updated row count is not checked, so an ActivityId with no matching row
				// still returns true.
				stmt.executeUpdate();
			} catch(SQLException ex3){
				// SQL errors and any other failure become GalException. A null connection from
				// getConnection counts as another failure, because it fails at prepareStatement
				// and is caught by the general catch.
				throw new GalException("Error at  VPMQueueWorker::SaveRequestInfo",ex3.getMessage());
			} catch(Exception e) {
				throw new GalException(e.getMessage());
			} finally {
				closeAllDBStuff(connection, stmt, resultSet);
			}            
				
			return true;
		}
		public boolean SaveContextInfo(String strActivityId,
				String strProcessContext ) throws GalException
				{
					StringBuffer sValueInfo =  new StringBuffer();
                    

					sValueInfo.append("(?)");
					
					Connection connection = null;
					PreparedStatement stmt = null;
					ResultSet resultSet = null;
					// Sets ProcessContext on the row for the given ActivityId; parameter 1 is the
					// context and parameter 2 the ID.
					String strQuery = "UPDATE portal.GWFRequestInfo SET "						+ "(ProcessContext)"						+ "=" + sValueInfo.toString()
					+ "WHERE ActivityId = (?)";
					
					System.out.println("SQLQuery = " + strQuery);
					try {
						connection = getConnection();
						stmt = connection.prepareStatement(strQuery);
						stmt.setString(1, String.valueOf(strProcessContext));
						stmt.setString(2, String.valueOf(strActivityId));
						stmt.executeUpdate();
					} catch(SQLException ex3){
						throw new GalException("Error at  VPMQueueWorker::SaveRequestInfo",ex3.getMessage());
					} catch(Exception e) {
						throw new GalException(e.getMessage());
					} finally {
						closeAllDBStuff(connection, stmt, resultSet);
					}            
						
					return true;
				}
		
	public boolean SaveRequestInfo( String strActivityname, String strActivityId,String strProcessDetailName,
										String strProcessDetailId,String strActImplCorrelID, String strProcessContext )
		throws GalException
		{
			StringBuffer sValueInfo =  new StringBuffer();
			StringBuffer sColumnInfo = new StringBuffer();

			// Only five placeholders are built; the sixth value, for ProcessContext, is a literal
			// single space, so strProcessContext is never bound.
			sValueInfo.append("(?");
			sValueInfo.append(",?");
			sValueInfo.append(",?");
			sValueInfo.append(",?");
			sValueInfo.append(",?");
			sValueInfo.append(",' ')" );
			
            

			sColumnInfo.append("(ActivityName");
			sColumnInfo.append(",ActivityId");
			sColumnInfo.append(",ProcessName");
			sColumnInfo.append(",ProcessId");
			sColumnInfo.append(",ActImplCorrelID");
			sColumnInfo.append(",ProcessContext");
			sColumnInfo.append(")" );
			sColumnInfo.append(" VALUES ");
            Connection connection = null;
			PreparedStatement stmt = null;
			ResultSet resultSet = null;
			// Yields INSERT INTO portal.GWFRequestInfo
			// (ActivityName,ActivityId,ProcessName,ProcessId,ActImplCorrelID,ProcessContext)
			// VALUES (?,?,?,?,?,' '), adding a new row on each call.
			String strQuery = "INSERT INTO portal.GWFRequestInfo " + sColumnInfo.toString() + sValueInfo.toString();
			
			System.out.println("SQLQuery = " + strQuery);
			try {
                connection = getConnection();
				stmt = connection.prepareStatement(strQuery);
				stmt.setString(1, String.valueOf(strActivityname));
				stmt.setString(2, String.valueOf(strActivityId));
				stmt.setString(3, String.valueOf(strProcessDetailName));
				stmt.setString(4, String.valueOf(strProcessDetailId));
				stmt.setString(5, String.valueOf(strActImplCorrelID));
				stmt.executeUpdate();
			} catch(SQLException ex3){
				throw new GalException("Error at  VPMQueueWorker::SaveRequestInfo",ex3.getMessage());
			} catch(Exception e) {
				throw new GalException(e.getMessage());
			} finally {
				closeAllDBStuff(connection, stmt, resultSet);
			}            
				
			return true;
		}
    /**
     * Closes the result set, statement and connection in that order, skipping nulls and ignoring
     * each SQLException so that one failed close does not stop the later ones; assigning null only
     * clears the local parameters.
     */
    private void closeAllDBStuff(Connection con, Statement stmt, ResultSet resultSet)
	{
		
		if (resultSet != null)
		{
			try
			{
				resultSet.close();
				resultSet = null;
			} catch (SQLException ex4)
			{
				// ignore -- as we can't do anything about it here
			}
		}
		if (stmt != null)
		{
			try
			{
				stmt.close();
				stmt = null;
			} catch (SQLException ex5) 
			{
				// ignore -- as we can't do anything about it here
			}
		}
		if (con != null)
		{
			try
			{
				con.close();
				con = null;
			} catch (SQLException ex6) 
			{
				// ignore -- as we can't do anything about it here
			}
		}
	}

}
