/*
 * Runs SQL against a database reached through a JNDI DataSource and returns the results as
 * strings, vectors, lists, counts or a disconnected row set. Every public method does the same
 * steps on its own: it builds an initial context from contextFactory, looks up the DataSource
 * named by dataSource, opens a connection, runs one statement and closes the connection in a
 * finally block. Only getConnection hands an open connection back to the caller. Naming failures
 * are rethrown as GalException with code E1003, SQL failures with code E1001, and any other
 * exception with its message only. A further group of methods reads RC_AUTHNUMBER values from
 * imsSchema's TBLRCDATA to find or test seven-character authority numbers that count as generated.
 */
package ca.quavivex;

import ca.quavivex.reporting.IDBConstant;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

/** DBConnect class enables connection to the database

 */
public class DBConnect
{
    /**
     * Upper-case letters for the generated-number checks: a value whose first six characters
     * include any of these is not counted as generated.
     */
    private String schar = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Digits for the generated-number checks: a value whose seventh character is one of these is
     * never counted as generated.
     */
    private String sdigit = "0123456789";

    public static String DBtype;
    /**
     * Static, so it is shared by every instance; it qualifies TBLRCDATA in getLastObject,
     * getLastRFC and isGenerated, and changing it affects all later calls from any instance.
     */
    public static String imsSchema = IDBConstant.SCHEMA;
    public Properties p = null;
    /**
     * Read again on every call when the naming context is built, so assigning this field on an
     * instance redirects that instance's later calls.
     */
    public String contextFactory = IDBConstant.DS_INITIAL_CONTEXT_FACTORY;
    /**
     * JNDI name looked up on every call; like contextFactory it is read per call, not cached.
     */
    public String dataSource = IDBConstant.DS_DATASOURCE_NAME;
    public String log4jconfig;

/**
 *DBConnect class default constructor
 */
    public DBConnect()
    throws GalException
    {}

/**
 *DBConnect close() method
 *@throws SQLException
 */
    public void close()
    throws SQLException
    {}

/**
 *DBConnect getConnection() method
 *Returns an database Connection
 *@throws GalException
 */
	public Connection getConnection()
	throws GalException
   	{
		// Unlike every other method here, the connection is returned open and the caller owns it;
		// close() on this class has an empty body, so the caller must close the returned
		// Connection itself.
		Connection conn = null;
		DataSource ds = null;
		Context ctx = null;

    	try {
			Hashtable prop = new Hashtable();
			// The only environment entry given to InitialContext is the factory class, so the
			// provider location and any credentials come from the factory's own defaults.
			prop.put("java.naming.factory.initial",contextFactory);
			ctx = new InitialContext(prop);
			// The cast fails with ClassCastException if the bound object is not a DataSource; that
			// lands in no catch here and reaches the caller unwrapped.
			ds = (DataSource) ctx.lookup(dataSource);
		}
		catch(NamingException ne){
			// A missing name or an unreachable naming service ends the call here with E1003 before
			// any connection is attempted.
			throw new GalException("E1003",ne.getMessage());
		}
       	try {
       		// No finally follows, because closing here would hand the caller a dead connection.
       		conn = ds.getConnection();
       	}
       	catch(SQLException se){
       			throw new GalException("E1001",se.getMessage());
		}
       	catch(Exception e){
       			// Anything other than an SQLException loses its code and keeps only its message.
       			throw new GalException(e.getMessage());
		}
     	return conn;
    }

/**
 *DBConnect getData() method
 *Executes an database query
 *@param sql query text
 *@return String result of the query
 *@throws GalException
 */
	public String getData(String sqlText)
	throws GalException
    {
		// Starts empty, so a query that returns no rows yields "" – recordFound and
		// recordFoundWhere depend on exactly this.
		String data="";
		Context ctx = null;
		Connection conn = null;
		Statement stat = null;
		ResultSet rslt = null;
		DataSource ds = null;

		try {
			Hashtable prop = new Hashtable();
			prop.put("java.naming.factory.initial",contextFactory);
			ctx = new InitialContext(prop);
			ds = (DataSource) ctx.lookup(dataSource);
		}
		catch(NamingException ne){
			throw new GalException("E1003",ne.getMessage());
		}

    	try
    	{
			conn = ds.getConnection();
       		stat = conn.createStatement();
       		// The text is run exactly as passed, with no parameters bound.
       		rslt = stat.executeQuery(sqlText);

       		// Only column 1 of each row is read, each value followed by a newline; for rows "A"
       		// and "B" the result is "A\nB\n". A SQL NULL is appended as the text "null" by string
       		// concatenation, so such a row still makes the result non-empty.
       		while (rslt.next())
       			data = data +rslt.getString(1) +"\n";
       		// Only the statement is closed here; the connection is closed in finally on both
       		// success and failure.
       		stat.close();
    	}
    	catch(SQLException se){
       			throw new GalException("E1001",se.getMessage());
		}
       	catch(Exception e){
       			throw new GalException(e.getMessage());
		}
        finally
        {
        	try {
        		// A failure while closing is itself rethrown as E1001.
        		if (conn!=null) conn.close();
       		}
       		catch(SQLException se){
       			throw new GalException("E1001",se.getMessage());
			}
        }
		
		return data;
    }

/**
 *DBConnect getData() method
 *Executes an database query
 *@param sql query text, nubmer of columns to return
 *@return Vector containing data
 *@throws GalException
 */
	public Vector getData(String sqlText, int columns)
	throws GalException
    {
		// Values go in row by row with no row markers, so the caller has to regroup them every
		// columns entries.
		Vector data_v = new Vector();
		Context ctx = null;
		Connection conn = null;
		Statement stat = null;
		ResultSet rslt = null;
		DataSource ds = null;

		try {
			Hashtable prop = new Hashtable();
			prop.put("java.naming.factory.initial",contextFactory);
			ctx = new InitialContext(prop);
			ds = (DataSource) ctx.lookup(dataSource);
		}
		catch(NamingException ne){
			throw new GalException("E1003",ne.getMessage());
		}

    	try
    	{
			conn = ds.getConnection();
       		stat = conn.createStatement();
       		rslt = stat.executeQuery(sqlText);

       		// For each row, columns 1 to columns are read in order; two rows of three columns give
       		// six entries, and the second row starts at index 3. A columns value larger than the
       		// select list makes getString throw, which is reported as E1001.
       		while (rslt.next())
       			for(int i=1;i<=columns;i++)
       				data_v.addElement(rslt.getString(i));
       		stat.close();
    	}
    	catch(SQLException se){
       			throw new GalException("E1001",se.getMessage());
		}
       	catch(Exception e){
       			throw new GalException(e.getMessage());
		}
        finally
        {
        	try {
        		if (conn!=null) conn.close();
       		}
       		catch(SQLException se){
       			throw new GalException("E1001",se.getMessage());
			}
        }
		
		return data_v;
    }

/**
 *DBConnect getData() method
 *Executes an database query
 *@param sql query text, number of columns, first row offset, number of rows
 *@return Vector containing data
 *@throws GalException
 */
	public Vector getData(String sqlText, int columns, int startat, int num_rec)
	throws GalException {
		Vector data_v = new Vector();
		Context ctx = null;
		Connection conn = null;
		Statement stat = null;
		ResultSet rslt = null;
		DataSource ds = null;

		try {
			Hashtable prop = new Hashtable();
			prop.put(
				"java.naming.factory.initial",
				contextFactory);
			ctx = new InitialContext(prop);
			ds = (DataSource) ctx.lookup(dataSource);
		} catch (NamingException ne) {
			throw new GalException(
				"E1003",
				ne.getMessage());
		}

		try {
			conn = ds.getConnection();
        	// A scroll-insensitive result set is required because the loop below jumps to rows
        	// with absolute(), which a forward-only set does not allow.
        	stat =conn.createStatement(rslt.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			rslt = stat.executeQuery(sqlText);

		//--Read num_rec rows starting after row startat
			for(int k=0;k<num_rec;k++) {
				// absolute() is 1-based, so startat counts the rows to skip: startat=10 and
				// num_rec=5 read rows 11 to 15. absolute() returns false past the last row, so a
				// short final page stops early instead of failing.
				if (!rslt.absolute(startat+1+k)) break;
				for (int i = 0; i < columns; i++) {
					// i runs from 0, so i+1 maps it to JDBC's 1-based column index.
					data_v.add(rslt.getString(i+1));				
			}
			}
			
			stat.close();

		} catch (SQLException se) {
			throw new GalException(
				"E1001",
				se.getMessage());
		} catch (Exception e) {
			throw new GalException(e.getMessage());
		} finally {
			try {
				if (conn != null)
					conn.close();
			} catch (SQLException se) {
				throw new GalException(
					"E1001",
					se.getMessage());
			}
		}
		return data_v;
	}

/**
 *DBConnect getData() method
 *Executes an database query
 *@param SQL statement text, nubmer of columns to return
 *@return ArrayList of data strings (each row of resultset)
 *@throws GalException
 */
	public ArrayList getDataList(String sqlText, int columns)
	throws GalException
    {
		// Same flat row-by-row layout as getData(sqlText, columns), but returned as an ArrayList.
		ArrayList dataList = new ArrayList();
		Context ctx = null;
		Connection conn = null;
		Statement stat = null;
		ResultSet rslt = null;
		DataSource ds = null;

		try {
			Hashtable prop = new Hashtable();
			prop.put("java.naming.factory.initial",contextFactory);
			ctx = new InitialContext(prop);
			ds = (DataSource) ctx.lookup(dataSource);
		}
		catch(NamingException ne){
			throw new GalException("E1003",ne.getMessage());
		}

    	try
    	{
			conn = ds.getConnection();
       		stat = conn.createStatement();
       		rslt = stat.executeQuery(sqlText);

       		while (rslt.next())
       			for(int i=1;i<=columns;i++)
       				dataList.add(rslt.getString(i));
       		stat.close();
    	}
    	catch(SQLException se){
       			throw new GalException("E1001",se.getMessage());
		}
       	catch(Exception e){
       		throw new GalException(e.getMessage());
		}
        finally
        {
        	try {
        		if (conn!=null) conn.close();
       		}
       		catch(SQLException se){
       			throw new GalException("E1001",se.getMessage());
			}
        }
		
		return dataList;
    }

/**
 *DBConnect getLastObject() method
 *Executes an database query
 *@param specified suffix
 *@return last generated authority number with the given suffix,
 *or "000000" followed by the suffix if none
 *@throws GalException
 */
	public String getLastObject(String suffix)
	throws GalException
    {
		// Takes upper-cased seven-character authority numbers whose seventh character equals the
		// suffix, sorted first by that character and then by the first six characters, so the last
		// row has the highest six-character prefix in the database's sort order.
		String sqlText = "SELECT UPPER(RC_AUTHNUMBER) FROM "
							+ imsSchema +".TBLRCDATA"
							+" WHERE LENGTH(RC_AUTHNUMBER)=7 AND " 
							+ "UPPER(SUBSTR(RC_AUTHNUMBER,7,1)) = ? "
							+ "ORDER BY UPPER(SUBSTR(RC_AUTHNUMBER,7,1)) ASC,"
							+" UPPER(SUBSTR(RC_AUTHNUMBER,1,6)) ASC";
		
		Context ctx = null;
		Connection conn = null;
		PreparedStatement stat = null;
		ResultSet rslt = null;
		DataSource ds = null;
		boolean isLast = false;
		String genValue = new String();

		Vector genList = new Vector();

		try 
		{
			Hashtable prop = new Hashtable();
			prop.put("java.naming.factory.initial",contextFactory);
			ctx = new InitialContext(prop);
			ds = (DataSource) ctx.lookup(dataSource);
		}
		catch(NamingException ne){
			throw new GalException("E1003",ne.getMessage());
		}

		try 
		{
			conn = ds.getConnection();
			stat = conn.prepareStatement(sqlText);
			// The suffix is bound as a parameter and compared with the upper-cased seventh
			// character, so it must be passed in upper case to match any row.
			stat.setString(1, suffix);
			rslt = stat.executeQuery();

			while (rslt.next())	//--For each authority number
			{
				genValue = rslt.getString(1);
												
				//--If the last character is not a digit, check that the first characters contain no letters
				if (sdigit.indexOf(String.valueOf(genValue.charAt(6)))==-1)
					for (int index = 0; index <= genValue.length()-2; index++) 
					{
						// Reached only when the seventh character is not a digit; the loop covers
						// indexes 0 to 5, stops at the first upper-case letter with isLast false,
						// and otherwise leaves it true. For "000123Q" all six checks pass, so
						// isLast is true; for "AB0123Q" the first check fails.
						if (schar.indexOf(String.valueOf(genValue.charAt(index))) >= 0) {
							isLast=false;
							break;
						}
						isLast=true;
					}

				// Rows are added in query order, so genList stays sorted and its last element is
				// the highest qualifying prefix.
				if (isLast) //--Generated value, add to list
					genList.addElement(genValue); //--Add value
			}

			stat.close();
		}
		catch(SQLException se){
			throw new GalException("E1001",se.getMessage());
		}
		catch(Exception e){
			throw new GalException(e.getMessage());
		}
		finally
		{
			try {
				if (conn!=null) conn.close();
			}
			catch(SQLException se){
				throw new GalException("E1001",se.getMessage());
			}
		}

		String genValueNEW = new String();

		if (!genList.isEmpty()){
			// For qualifying rows "000123Q" and "000456Q" the result is "000456Q", because that
			// row sorts last.
			genValueNEW = (String) genList.lastElement();
		} else {
			// With no qualifying row the result is six zeros plus the suffix exactly as passed,
			// e.g. "000000Q" for suffix "Q".
			genValueNEW = "000000"+suffix;
		}	
		
		return genValueNEW;
	}

/**
 *getLastRFC() method
 *Executes an database query
 *@return Last authority number
 *@throws GalException
 */
	public String getLastRFC()
	throws GalException 
    {
		// Same query as getLastObject without the suffix filter, so every seven-character number
		// is read, sorted first by its seventh character.
		String sqlText = "SELECT UPPER(RC_AUTHNUMBER) FROM "
							+ imsSchema +".TBLRCDATA"
							+" WHERE LENGTH(RC_AUTHNUMBER)=7 " 
							+ "ORDER BY UPPER(SUBSTR(RC_AUTHNUMBER,7,1)) ASC,"
							+" UPPER(SUBSTR(RC_AUTHNUMBER,1,6)) ASC";

		Context ctx = null;
		Connection conn = null;
		Statement stat = null;
		ResultSet rslt = null;
		DataSource ds = null;
		boolean isLast = false;
		String genValue = new String();

		Vector genList = new Vector();

		try 
		{
			Hashtable prop = new Hashtable();
			prop.put("java.naming.factory.initial",contextFactory);
			ctx = new InitialContext(prop);
			ds = (DataSource) ctx.lookup(dataSource);
		}
		catch(NamingException ne){
			throw new GalException("E1003",ne.getMessage());
		}


		try 
		{
			conn = ds.getConnection();
			stat = conn.createStatement();
			rslt = stat.executeQuery(sqlText);

			while (rslt.next())	//--For each authority number
			{
				genValue = rslt.getString(1);
				// Reset for each row so that a row skipped by the digit test cannot keep the
				// result of the row before it.
				isLast=false;
												
				//--If the last character is not a digit, check that the first characters contain no letters
				if (sdigit.indexOf(String.valueOf(genValue.charAt(6)))==-1)
					for (int index = 0; index <= genValue.length()-2; index++) 
					{
						if (schar.indexOf(String.valueOf(genValue.charAt(index))) >= 0) {
							isLast=false;
							break;
						} 
						isLast=true;
					}

				// Because the sort puts the seventh character first, the last element comes from
				// the highest suffix in the sort order before the prefix is considered.
				if (isLast) //--Generated value, add to list
					genList.addElement(genValue); //--Add value
			}

			stat.close();
		}
		catch(SQLException se){
			throw new GalException("E1001",se.getMessage());
		}
		catch(Exception e){
			throw new GalException(e.getMessage());
		}
		finally
		{
			try {
				if (conn!=null) conn.close();
			}
			catch(SQLException se){
				throw new GalException("E1001",se.getMessage());
			}
		}

		String genValueNEW = new String();

		if (!genList.isEmpty()){
			// For "000900A" and "000100Q" the result is "000100Q", because Q sorts after A
			// whatever the prefixes are.
			genValueNEW = (String) genList.lastElement();
		} else {
			// The fallback always carries the fixed suffix Q when no qualifying row exists.
			genValueNEW = "000000Q";
		}	
		return genValueNEW;
	}


    
/**
 *DBConnect getRecCount() method
 *Executes an database query
 *@param sql query text
 *@return number of rows returned by the query
 *@throws GalException
 */
	public int getRecCount(String sqlText)
	throws GalException
    {
		
		Context ctx = null;
		Connection conn = null;
		Statement stat = null;
		ResultSet rslt = null;
		DataSource ds = null;
		int rec_count = 0;

		try {
			Hashtable prop = new Hashtable();
			prop.put("java.naming.factory.initial",contextFactory);
			ctx = new InitialContext(prop);
			ds = (DataSource) ctx.lookup(dataSource);
		}
		catch(NamingException ne){
			throw new GalException("E1003",ne.getMessage());
		}

    	try
    	{
			conn = ds.getConnection();
			// Scroll-insensitive so that last() can jump to the final row without reading every
			// row in turn.
			stat =conn.createStatement(rslt.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			rslt = stat.executeQuery(sqlText);

       		// The row count is the position of the last row; for an empty result last() finds no
       		// row and getRow() returns 0, so the count is 0.
       		rslt.last();
   			rec_count = rslt.getRow();
   			// Closed here, before the statement and the connection are closed.
   			rslt.close();

        	stat.close();
       	}
       	catch(SQLException se){
       			throw new GalException("E1001",se.getMessage());
		}
       	catch(Exception e){
       			throw new GalException(e.getMessage());
		}
        finally
        {
        	try {
        		if (conn!=null) conn.close();
       		}
       		catch(SQLException se){
       			throw new GalException("E1001",se.getMessage());
			}
        }

		return rec_count;
    }

/**
 *DBConnect getResultSet() method
 *Executes an database query
 *@param sql query text
 *@return ResultSet of the query
 *@throws GalException
 */
	public ResultSet getResultSet(String sqlText)
	throws GalException
	{
		
		Context ctx = null;
		Connection conn = null;
		Statement stat = null;
		ResultSet rslt = null;
		DataSource ds = null;

		try {
			Hashtable prop = new Hashtable();
			prop.put("java.naming.factory.initial",contextFactory);
			ctx = new InitialContext(prop);
			ds = (DataSource) ctx.lookup(dataSource);
		}
		catch(NamingException ne){
			throw new GalException("E1003",ne.getMessage());
		}

    	try
    	{
			conn = ds.getConnection();
			stat =conn.createStatement(rslt.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			rslt = stat.executeQuery(sqlText);
			// The rows are copied into a CachedRowSet, which stays readable after the connection
			// is closed in finally; returning the live result set would leave the caller with a
			// closed cursor.
			CachedRowSet crs = RowSetProvider.newFactory().createCachedRowSet();
			crs.populate(rslt);
			// rslt is switched to the copy, so the copy, not the database cursor, is what gets
			// returned.
			rslt = crs;

        	stat.close();
        	
       	}
       	catch(SQLException se){
       			throw new GalException("E1001",se.getMessage());
		}
       	catch(Exception e){
       			throw new GalException(e.getMessage());
		}
        finally
        {
        	try {
        		if (conn!=null) conn.close();
       		}
       		catch(SQLException se){
       			throw new GalException("E1001",se.getMessage());
			}
        }

		// If populate fails the call throws, so the returned value is always the populated copy.
		return rslt;
    }

/**
 *DBConnect getResultSet() method
 *Executes an database query
 *@param sql query text, first row offset, number of rows
 *@return ArrayList of "prefname" values
 *@throws GalException
 */
	public ArrayList getResultSet(String sqlText, int startat, int num_rec)
	throws GalException
	{
		ArrayList data_v = new ArrayList();
		Context ctx = null;
		Connection conn = null;
		Statement stat = null;
		ResultSet rslt = null;
		DataSource ds = null;

		try {
			Hashtable prop = new Hashtable();
			prop.put(
				"java.naming.factory.initial",
				contextFactory);
			ctx = new InitialContext(prop);
			ds = (DataSource) ctx.lookup(dataSource);
		} catch (NamingException ne) {
			throw new GalException(
				"E1003",
				ne.getMessage());
		}

		try {
			conn = ds.getConnection();
			// Scroll-insensitive for the same reason as in getData's paging form: absolute() is
			// used below.
			stat =conn.createStatement(rslt.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			rslt = stat.executeQuery(sqlText);
		
		//--Read num_rec rows starting after row startat
			for(int k=0;k<num_rec;k++) {
				// Same paging arithmetic as getData(sqlText, columns, startat, num_rec): startat=0
				// and num_rec=20 read rows 1 to 20, and the loop stops at the end of the data.
				if (!rslt.absolute(startat+1+k)) break;
					
					// Read by column label, so the caller's SELECT must produce a column named
					// prefname, or getString throws and the call fails with E1001.
					data_v.add(rslt.getString("prefname"));				
			}

			stat.close();
		} catch (SQLException se) {
			throw new GalException(
				"E1001",
				se.getMessage());
		} catch (Exception e) {
			throw new GalException(e.getMessage());
		} finally {
			try {
				if (conn != null)
					conn.close();
			} catch (SQLException se) {
				throw new GalException(
					"E1001",
					se.getMessage());
			}
		}
		
		return data_v;
	}

/**
 *DBConnect getResultSetTodel() method
 *Executes an database query
 *@param sql query text
 *@return ArrayList of "prefname" values
 *@throws GalException
 */
	public ArrayList getResultSetTodel(String sqlText)
	throws GalException
	{
		ArrayList data_v = new ArrayList();
		Context ctx = null;
		Connection conn = null;
		Statement stat = null;
		ResultSet rslt = null;
		DataSource ds = null;

		try {
			Hashtable prop = new Hashtable();
			prop.put(
				"java.naming.factory.initial",
				contextFactory);
			ctx = new InitialContext(prop);
			ds = (DataSource) ctx.lookup(dataSource);
		} catch (NamingException ne) {
			throw new GalException(
				"E1003",
				ne.getMessage());
		}

		try {
			conn = ds.getConnection();
			stat =conn.createStatement(rslt.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// Rows are read only forward with next() here, even though the statement is created
			// scrollable.
			rslt = stat.executeQuery(sqlText);

				while(rslt.next()) {
					
					// Every row's prefname value is collected, with no paging, so the list holds
					// as many entries as the query returns rows.
					data_v.add(rslt.getString("prefname"));				
				
				}

			stat.close();
		} catch (SQLException se) {
			throw new GalException(
				"E1001",
				se.getMessage());
		} catch (Exception e) {
			throw new GalException(e.getMessage());
		} finally {
			try {
				if (conn != null)
					conn.close();
			} catch (SQLException se) {
				throw new GalException(
					"E1001",
					se.getMessage());
			}
		}
		
		return data_v;
	}

    
/**
 *getResultSetWhereUsed() method
 *Executes an database query
 *@param sql query text
 *@return ArrayList of first column values
 *@throws GalException
 */
	public ArrayList getResultSetWhereUsed(String sqlText)
	throws GalException {
		
		ArrayList data_v = new ArrayList();
		Context ctx = null;
		Connection conn = null;
		Statement stat = null;
		ResultSet rslt = null;
		DataSource ds = null;

		try {
			Hashtable prop = new Hashtable();
			prop.put(
				"java.naming.factory.initial",
				contextFactory);
			ctx = new InitialContext(prop);
			ds = (DataSource) ctx.lookup(dataSource);
		} catch (NamingException ne) {
			throw new GalException(
				"E1003",
				ne.getMessage());
		}

		try {
			conn = ds.getConnection();
			stat = conn.createStatement();
			// A plain forward-only statement, since rows are only read in order.
			rslt = stat.executeQuery(sqlText);
		
			while(rslt.next()) {
					
				// Only the first column is kept, one entry per row, in query order.
				data_v.add(rslt.getString(1));
			}

			stat.close();
		} catch (SQLException se) {
			throw new GalException(
				"E1001",
				se.getMessage());
		} catch (Exception e) {
			throw new GalException(e.getMessage());
		} finally {
			try {
				if (conn != null)
					conn.close();
			} catch (SQLException se) {
				throw new GalException(
					"E1001",
					se.getMessage());
			}
		}

		return data_v;

	}

/**
 *isGenerated() method
 *@param RFC Authority Number
 *@return is generated
 *@throws GalException
 */
	public boolean isGenerated(String authNum)
	throws GalException 
	{
        // Exact match on the full number, also limited to seven characters, so at most the
        // matching rows of that one value come back.
        String sqlText = "SELECT UPPER(RC_AUTHNUMBER) FROM "
							+ imsSchema +".TBLRCDATA " 
							+ "WHERE RC_AUTHNUMBER=? "
							+ "AND LENGTH(RC_AUTHNUMBER)=7 "
							+ "ORDER BY SUBSTR(RC_AUTHNUMBER,7,1),"
							+" SUBSTR(RC_AUTHNUMBER,1,6)";

		Context ctx = null;
		Connection conn = null;
		PreparedStatement stat = null;
		ResultSet rslt = null;
		DataSource ds = null;
		boolean isLast = false;
		String genValue = new String();

		try 
		{
			Hashtable prop = new Hashtable();
			prop.put("java.naming.factory.initial",contextFactory);
			ctx = new InitialContext(prop);
			ds = (DataSource) ctx.lookup(dataSource);
		}
		catch(NamingException ne){
			throw new GalException("E1003",ne.getMessage());
		}

		
		try 
		{
			conn = ds.getConnection();
			stat = conn.prepareStatement(sqlText);
			// Bound as a parameter; the WHERE clause compares the stored value, not its
			// upper-cased form.
			stat.setString(1, authNum);
			rslt = stat.executeQuery();

			while (rslt.next())	//--For each authority number
			{
				genValue = rslt.getString(1);
												
				//--If the last character is not a digit, check that the first characters contain no letters
				if (sdigit.indexOf(String.valueOf(genValue.charAt(6)))==-1)
					for (int index = 0; index <= genValue.length()-2; index++) {
						// Same test as in getLastObject: a non-digit seventh character and no
						// upper-case letter in the first six make the value count as generated.
						if (schar.indexOf(String.valueOf(genValue.charAt(index))) >= 0) {
							isLast=false;
							break;
						} 
							isLast=true;
					}
			}

			stat.close();
		}
		catch(SQLException se){
			throw new GalException("E1001",se.getMessage());
		}
		catch(Exception e){
			throw new GalException(e.getMessage());
		}
		finally
		{
			try {
				if (conn!=null) conn.close();
			}
			catch(SQLException se){
				throw new GalException("E1001",se.getMessage());
			}
		}

		// With no matching row isLast keeps its initial false, so unknown numbers report as not
		// generated.
		return isLast;
	}

/**
 *DBConnect pullData() method
 *Executes an database query
 *@param SQL statement
 *@return String of first column values, one per line
 *@throws GalException
 */
	public String pullData(String schema, String table, String field, int no_fields)
	throws GalException
    {
		// Field, schema and table are placed into the SQL text as given; field may list several
		// columns, but only the first is read below.
		String sqlText = "SELECT "+field+" FROM "+schema+"."+table;
		String array = "";

		Context ctx = null;
		Connection conn = null;
		Statement stat = null;
		ResultSet rslt = null;
		DataSource ds = null;

		try {
			Hashtable prop = new Hashtable();
			prop.put("java.naming.factory.initial",contextFactory);
			ctx = new InitialContext(prop);
			ds = (DataSource) ctx.lookup(dataSource);
		}
		catch(NamingException ne){
			throw new GalException("E1003",ne.getMessage());
		}

    	try
    	{
			conn = ds.getConnection();
			stat = conn.createStatement();
			rslt = stat.executeQuery(sqlText);
			// Each row adds column 1 and a newline, giving the same string layout as
			// getData(sqlText).
			while (rslt.next())		//-- For each row
				array = array +rslt.getString(1) +"\n";
			rslt.close();
			stat.close();
    	}
    	catch(SQLException se){
       		throw new GalException("E1001",se.getMessage());
		}
       	catch(Exception e){
       		throw new GalException(e.getMessage());
		}
        finally
        {
			try {
				if (conn!=null) conn.close();
       		}
       		catch(SQLException se){
       			throw new GalException("E1001",se.getMessage());
			}
        }
		
		return array;
    }

/**
 *DBConnect pullData() method
 *Executes an database query
 *@param SQL statement
 *@return Vector elements
 *@throws GalException
 */
	public Enumeration pullData(String table, String field, String statement, int no_fields, boolean session)
	throws GalException
	{

		// The table name is used as given with no schema prefix added, so a caller wanting one
		// must put it in table; statement becomes the whole WHERE condition.
		String sqlText = "SELECT "+field+" FROM "+table+" WHERE "+statement;

		Vector array = new Vector();

		Context ctx = null;
		Connection conn = null;
		Statement stat = null;
		ResultSet rslt = null;
		DataSource ds = null;

		try {
			Hashtable prop = new Hashtable();
			prop.put("java.naming.factory.initial",contextFactory);
			ctx = new InitialContext(prop);
			ds = (DataSource) ctx.lookup(dataSource);
		}
		catch(NamingException ne){
			throw new GalException("E1003",ne.getMessage());
		}

    	try
    	{
			conn = ds.getConnection();
			stat = conn.createStatement();
			rslt = stat.executeQuery(sqlText);
			// Flattened row by row like getData(sqlText, columns), with no_fields deciding how
			// many columns per row are read.
			while (rslt.next())		//-- For each row
				for(int i=1;i<=no_fields;i++)
					array.addElement(rslt.getString(i));
			rslt.close();
			stat.close();
    	}
    	catch(SQLException se){
       		throw new GalException("E1001",se.getMessage());
		}
       	catch(Exception e){
       		throw new GalException(e.getMessage());
		}
        finally
        {
			try {
				if (conn!=null) conn.close();
       		}
       		catch(SQLException se){
       			throw new GalException("E1001",se.getMessage());
			}
        }

		// The Vector is not returned; the caller gets only an Enumeration over its elements, read
		// once in row-major order.
		return array.elements();
    }

/**
 *DBConnect pullData() method
 *Executes an database query
 *@param SQL statement
 *@return Vector elements
 *@throws GalException
 */
    public Enumeration pullData(String schema, String table, String field, String statement, int no_fields)
    throws GalException
    {
		// Same as the five-argument form except that the schema is joined to the table with a dot
		// here.
		String sqlText = "SELECT "+field+" FROM "+schema+"."+table+" WHERE "+statement;

		Vector array = new Vector();
		Context ctx = null;
		Connection conn = null;
		Statement stat = null;
		ResultSet rslt = null;
		DataSource ds = null;

		try {
			Hashtable prop = new Hashtable();
			prop.put("java.naming.factory.initial",contextFactory);
			ctx = new InitialContext(prop);
			ds = (DataSource) ctx.lookup(dataSource);
		}
		catch(NamingException ne){
			throw new GalException("E1003",ne.getMessage());
		}

    	try
    	{
			conn = ds.getConnection();
			stat = conn.createStatement();
			rslt = stat.executeQuery(sqlText);
			while (rslt.next())		//-- For each row
				for(int i=1;i<=no_fields;i++)
					array.addElement(rslt.getString(i));
			rslt.close();
			stat.close();
    	}
    	catch(SQLException se){
       		throw new GalException("E1001",se.getMessage());
		}
       	catch(Exception e){
       		throw new GalException(e.getMessage());
		}
        finally
        {
			try {
				if (conn!=null) conn.close();
       		}
       		catch(SQLException se){
       			throw new GalException("E1001",se.getMessage());
			}
        }
		
		return array.elements();
    }

/**
 *pullData() method ORDER BY field1,....
 *Executes an database query
 *@param Schema and table names, SQL: Field1,Field2....,
 *conditions, SQL, number of fields to get
 *@return Vector elements
 *@throws GalException
 */
    public Enumeration pullData(String schema, String table, String fieldList, String statement, String order, int no_fields)
    throws GalException
    {
		// fieldList and order go straight into the SELECT and ORDER BY clauses, e.g. fieldList
		// "A,B" and order "A" give SELECT A,B FROM schema.table WHERE statement ORDER BY A.
		String sqlText = "SELECT "+fieldList+" FROM "+schema+"."+table+" WHERE "+statement+" ORDER BY "+order;

		Vector array = new Vector();
		Context ctx = null;
		Connection conn = null;
		Statement stat = null;
		ResultSet rslt = null;
		DataSource ds = null;

		try {
			Hashtable prop = new Hashtable();
			prop.put("java.naming.factory.initial",contextFactory);
			ctx = new InitialContext(prop);
			ds = (DataSource) ctx.lookup(dataSource);
		}
		catch(NamingException ne){
			throw new GalException("E1003",ne.getMessage());
		}

    	try
    	{
			conn = ds.getConnection();
			stat = conn.createStatement();
			rslt = stat.executeQuery(sqlText);
			// no_fields should match the number of names in fieldList; reading more than the
			// select list provides makes getString throw, reported as E1001.
			while (rslt.next())		//-- For each row
				for(int i=1;i<=no_fields;i++)
					array.addElement(rslt.getString(i));
			rslt.close();
			stat.close();
    	}
    	catch(SQLException se){
       		throw new GalException("E1001",se.getMessage());
		}
       	catch(Exception e){
       		throw new GalException(e.getMessage());
		}
        finally
        {
			try {
				if (conn!=null) conn.close();
       		}
       		catch(SQLException se){
       			throw new GalException("E1001",se.getMessage());
			}
        }
		
		return array.elements();
    }


/**
 *push()
 *Executes an INSERT Statement
 *@param SQL Insert Statement
 *@return String
 *@throws GalException
 */
	public String push(String schema, String table, String field, String values)
	throws GalException
    {
		String resultstatus = "OK";

		// field follows the table name directly, so it must carry its own parentheses: field
		// "(A,B)" with values "('x',1)" gives INSERT INTO schema.table (A,B) VALUES ('x',1).
		String sqlText = "INSERT INTO "+schema+"."+table+" "+field+" VALUES "+values;

		Connection conn = null;
		DataSource ds = null;
		Statement stat = null;
		Context ctx = null;

		try {
			Hashtable prop = new Hashtable();
			prop.put("java.naming.factory.initial",contextFactory);
			ctx = new InitialContext(prop);
			ds = (DataSource) ctx.lookup(dataSource);
		}
		catch(NamingException ne){
			throw new GalException("E1003",ne.getMessage());
		}

    	try
    	{
			conn = ds.getConnection();
			stat = conn.createStatement();
			// Runs with the connection's default commit behaviour; no commit or rollback is issued
			// here.
			stat.execute(sqlText);
			stat.close();
    	}
    	catch(SQLException se){
       		throw new GalException("E1001",se.getMessage());
		}
       	catch(Exception e){
       		throw new GalException(e.getMessage());
		}
        finally
        {
        	try {
        		if (conn!=null) conn.close();
       		}
       		catch (SQLException se){
       			throw new GalException("E1001",se.getMessage());
			}
        }

		// Success is always "OK"; any failure is reported only by the thrown GalException.
		return resultstatus;
	}

/**
 *push()
 *Executes an INSERT Statements batch
 *@param Schema, table and field, values
 *@return int[] update counts
 *@throws GalException
 */
	public int[] push(String schema, String table, String field, Vector input)
	throws GalException
    {
		// A shared prefix ending in VALUES; each input element supplies its own parenthesised
		// value list.
		String sqlText = "INSERT INTO "+schema+"."+table+" "+field+" VALUES ";

		int ret[] = null;

		Connection conn = null;
		DataSource ds = null;
		Statement stat = null;
		Context ctx = null;

		try {
			Hashtable prop = new Hashtable();
			prop.put("java.naming.factory.initial",contextFactory);
			ctx = new InitialContext(prop);
			ds = (DataSource) ctx.lookup(dataSource);
		}
		catch(NamingException ne){
			throw new GalException("E1003",ne.getMessage());
		}

    	try
    	{
			conn = ds.getConnection();
			stat = conn.createStatement();

			//--Add SQL to Batch
			for (int i=0;i<input.size();i++)
			{
				// Each element is cast to String, so every Vector entry must be a String such as
				// "('x',1)" or a ClassCastException ends the call.
				String values = sqlText+(String) input.elementAt(i);
				stat.addBatch(values);
			}

			// The update counts come back in the order the statements were added, one per input
			// element.
			ret = stat.executeBatch();
			stat.close();
    	}
    	catch(SQLException se){
			throw new GalException("E1001",se.getMessage());
		}
       	catch(Exception e){
			throw new GalException(e.getMessage());
		}
        finally
        {
        	try {
        		if (conn!=null) conn.close();
       		}
       		catch (SQLException se){
       			throw new GalException("E1001",se.getMessage());
			}
        }

		return ret;
	}

/**
 *push()
 *Executes an INSERT Statements batch
 *@param Schema, table and field, values
 *@return int[] update counts
 *@throws GalException
 */
	public int[] push(String schema,String table, String field, ArrayList input)
	throws GalException
    {
		String sqlText = "INSERT INTO "+schema+"."+table+" "+field+" VALUES ";

		int ret[] = null;

		Connection conn = null;
		DataSource ds = null;
		Statement stat = null;
		Context ctx = null;

		try {
			Hashtable prop = new Hashtable();
			prop.put("java.naming.factory.initial",contextFactory);
			ctx = new InitialContext(prop);
			ds = (DataSource) ctx.lookup(dataSource);
		}
		catch(NamingException ne){
			throw new GalException("E1003",ne.getMessage());
		}

    	try
    	{
			conn = ds.getConnection();
			stat = conn.createStatement();

			//--Add SQL to Batch
			for (int i=0;i<input.size();i++)
			{
				// Same rules as the Vector form: each element is a String value list appended to
				// the shared INSERT prefix.
				String values = sqlText+(String) input.get(i);
				stat.addBatch(values);
			}

			ret = stat.executeBatch();
			stat.close();
    	}
    	catch(SQLException se)
    	{
        	throw new GalException("E1001",se.getMessage());
		}
       	catch(Exception e)
       	{
       		throw new GalException(e.getMessage());
		}
        finally
        {
        	try {
        		if (conn!=null) conn.close();
       		}
       		catch (SQLException se){
       			throw new GalException("E1001",se.getMessage());
			}
        }

		return ret;
	}

/**
 *pushSelect()
 *Executes an INSERT Statement with SELECT
 *@param SQL Insert Statement
 *@return String
 *@throws GalException
 */
	public String pushSelect(String schema, String table, String select)
	throws GalException
	{
		String resultstatus = "OK";

		// select follows the table name directly, so it may start with a column list, e.g. "(A,B)
		// SELECT A,B FROM S.T".
		String sqlText = "INSERT INTO "+schema+"."+table+" "+select;

		Connection conn = null;
		DataSource ds = null;
		Statement stat = null;
		Context ctx = null;

		try {
			Hashtable prop = new Hashtable();
			prop.put("java.naming.factory.initial",contextFactory);
			ctx = new InitialContext(prop);
			ds = (DataSource) ctx.lookup(dataSource);
		}
		catch(NamingException ne){
			throw new GalException("E1003",ne.getMessage());
		}

    	try
    	{
			conn = ds.getConnection();
			stat = conn.createStatement();
			stat.execute(sqlText);
			stat.close();
    	}
    	catch(SQLException se){
       		throw new GalException("E1001",se.getMessage());
		}
       	catch(Exception e){
       		throw new GalException(e.getMessage());
		}
        finally
        {
        	try {
        		if (conn!=null) conn.close();
       		}
       		catch (SQLException se){
       			throw new GalException("E1001",se.getMessage());
			}
        }

		return resultstatus;
	}

/**
 *recordFound
 *Executes an SELECT Statement
 *@param SQL statement
 *@return boolean - Record found TRUE(FOUND) or FALSE(NOT FOUND)
 *@throws GalException
 */
	public boolean recordFound(DBConnect db, String schema, String table, String field, String data)
	throws GalException
    {
		// Runs through the db argument's getData, not this instance, so that object's
		// contextFactory and dataSource decide where it runs. data is inserted raw, so string
		// values need their own quotes, e.g. data "'A1'" gives where CODE='A1'.
		String sqlText = "SELECT "+field+" FROM "+schema+"."+table+" where "+field+"="+data;

		String resultData = "";

    	try
    	{
       		resultData = db.getData(sqlText);
    	}
    	catch(Exception e){
      		// Any failure from getData, including a GalException, is wrapped again with its
      		// message only.
      		throw new GalException(e.getMessage());
		}

		// Found means getData returned any text at all, i.e. at least one row came back.
		if (resultData.equals("")) return false;
		else return true;
    }

/**
 *recordFoundWhere
 *Executes an SELECT Statement
 *@param SQL statement
 *@return boolean - Record found TRUE(FOUND) or FALSE(NOT FOUND)
 *@throws GalException
 */
	public boolean recordFoundWhere(DBConnect db, String schema, String table, String field, String where)
	throws GalException
    {
		// Takes a whole WHERE condition instead of one field=value pair, so several conditions can
		// be combined; otherwise it behaves like recordFound.
		String sqlText = "SELECT "+field+" FROM "+schema+"."+table+" where "+where;

		String resultData = "";

    	try
    	{
       		resultData = db.getData(sqlText);
    	}
    	catch(Exception e){
      		throw new GalException(e.getMessage());
		}

		if (resultData.equals("")) return false;
		else return true;
    }

/**
 *removeData()
 *Executes an DELETE Statement
 *@param SQL Delete Statement
 *@return String
 *@throws GalException
 */
	public String removeData(String schema, String table, String where)
	throws GalException
    {
		String resultstatus = "OK";

		// where is required in the text; the statement always has a WHERE keyword.
		String sqlText = "DELETE FROM "+schema+"."+table+" WHERE "+where;

		Connection conn = null;
		DataSource ds = null;
		Statement stat = null;
		Context ctx = null;

		try {
			Hashtable prop = new Hashtable();
			prop.put("java.naming.factory.initial",contextFactory);
			ctx = new InitialContext(prop);
			ds = (DataSource) ctx.lookup(dataSource);
		}
		catch(NamingException ne){
			throw new GalException("E1003",ne.getMessage());
		}

    	try
    	{
			conn = ds.getConnection();
			stat = conn.createStatement();
			// The number of deleted rows is discarded, so deleting nothing still returns "OK".
			stat.executeUpdate(sqlText);
			stat.close();
    	}
    	catch(SQLException se){
       		throw new GalException("E1001",se.getMessage());
		}
       	catch(Exception e){
       		throw new GalException(e.getMessage());
		}
        finally
        {
        	try {
        		if (conn!=null) conn.close();
       		}
       		catch (SQLException se){
       			throw new GalException("E1001",se.getMessage());
			}
        }

		return resultstatus;
	}

/**
 *update()
 *Executes an UPDATE Statement
 *@param SQL Update Statement
 *@return String
 *@throws GalException
 */
	public String update(String schema, String table, String fieldColumn, String where)
	throws GalException
    {
		String resultstatus = "OK";

		// fieldColumn is the whole SET list, e.g. "A=1, B='x'", and where is the whole condition.
		String sqlText = "UPDATE "+schema+"."+table+" SET "+fieldColumn+" WHERE "+where;

		Connection conn = null;
		DataSource ds = null;
		Statement stat = null;
		Context ctx = null;

		try {
			Hashtable prop = new Hashtable();
			prop.put("java.naming.factory.initial",contextFactory);
			ctx = new InitialContext(prop);
			ds = (DataSource) ctx.lookup(dataSource);
		}
		catch(NamingException ne){
			throw new GalException("E1003",ne.getMessage());
		}

    	try
    	{
			conn = ds.getConnection();
			stat = conn.createStatement();
			// As in removeData, the affected row count is not checked, so matching no row still
			// returns "OK".
			stat.executeUpdate(sqlText);
			stat.close();
    	}
    	catch(SQLException se){
       		throw new GalException("E1001",se.getMessage());
		}
       	catch(Exception e){
       		throw new GalException(e.getMessage());
		}
        finally
        {
        	try {
        		if (conn!=null) conn.close();
       		}
       		catch (SQLException se){
       			throw new GalException("E1001",se.getMessage());
			}
        }

		return resultstatus;
	}

/**
 *createTable()
 *Creates an Object SQL Statement
 *@param SQL Create Statement
 *@return String
 *@throws GalException
 */
	public String createTable(String objName)
	throws GalException
    {
		Connection conn = null;
		DataSource ds = null;
		Statement stat = null;
		Context ctx = null;
		String resultstatus = "";

		try {
			Hashtable prop = new Hashtable();
			prop.put("java.naming.factory.initial",contextFactory);
			ctx = new InitialContext(prop);
			ds = (DataSource) ctx.lookup(dataSource);
		}
		catch(NamingException ne){
			throw new GalException("E1003",ne.getMessage());
		}

    	try
    	{
			conn = ds.getConnection();
			// Set before the statement runs, but it reaches the caller only when nothing throws;
			// on failure the exception replaces it.
			resultstatus = "OK";
			stat = conn.createStatement();
			// Runs whatever statement text is passed, not only CREATE TABLE, through
			// executeUpdate.
			stat.executeUpdate(objName);
			stat.close();
    	}
    	catch(SQLException se){
       		// The SQL error message is prefixed so callers can tell a creation failure from other
       		// E1001 errors.
       		throw new GalException("E1001","Error in Object Creation "+se.getMessage());
		}
       	catch(Exception e){
       		throw new GalException(e.getMessage());
		}
        finally
        {
        	try {
        		if (conn!=null) conn.close();
       		}
       		catch (SQLException se){
       			throw new GalException("E1001",se.getMessage());
			}
        }

		return resultstatus;
	}

/**
 *dropTable()
 *Deletes an Object SQL Statement
 *@param SQL Drop Statement
 *@return String
 *@throws GalException
 */
	public String dropTable(String objName)
	throws GalException
    {
		Connection conn = null;
		DataSource ds = null;
		Statement stat = null;
		Context ctx = null;
		String resultstatus = "OK";

		try {
			Hashtable prop = new Hashtable();
			prop.put("java.naming.factory.initial",contextFactory);
			ctx = new InitialContext(prop);
			ds = (DataSource) ctx.lookup(dataSource);
		}
		catch(NamingException ne){
			throw new GalException("E1003",ne.getMessage());
		}

    	try
    	{
			conn = ds.getConnection();
			stat = conn.createStatement();
			// As in createTable, any statement text passed is run, not only DROP.
			stat.executeUpdate(objName);
			stat.close();
    	}
    	catch(SQLException se){
       		// Prefixed in the same way as createTable's error, here with the removal wording.
       		throw new GalException("E1001","Error in removing Object "+se.getMessage());
		}
       	catch(Exception e){
       		throw new GalException(e.getMessage());
		}
        finally
        {
        	try {
        		if (conn!=null) conn.close();
       		}
       		catch (SQLException se){
       			throw new GalException("E1001",se.getMessage());
			}
        }

		return resultstatus;
    }

}
