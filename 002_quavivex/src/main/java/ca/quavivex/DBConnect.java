/*
 * Runs SQL against a database reached through a JNDI-named DataSource. It offers read helpers that
 * return strings, vectors, lists, enumerations, row counts or a disconnected row set; write
 * helpers for inserts, batch inserts, updates, deletes and DDL; and lookups of seven-character
 * authorization numbers in TBLRCDATA. Each method does its own JNDI lookup from the contextFactory
 * and dataSource fields, takes a fresh connection and runs one statement or batch. Every method
 * except getConnection closes that connection in a finally block, so nothing is held between
 * calls. Naming failures become GalException code E1003, SQL failures E1001, and any other
 * exception a GalException carrying only its message.
 */
package ca.quavivex;

import ca.quavivex.reporting.IDBConstant;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

public class DBConnect {
	/**
	 * this class handles all things database related
	 */
	public static String DBtype;
	/**
	 * Character sets for the authorization-number tests: indexOf on a one-character string returns
	 * -1 when that character is not in the set, which is how the loops below classify each
	 * position.
	 */
	private String upperCaseLetters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private String digits = "0123456789";
	/**
	 * Static, so every instance shares it, and reassigning it changes the schema that qualifies
	 * TBLRCDATA in getLastObject, getLastRFC and isGenerated for all later calls.
	 */
	public static String imsSchema = IDBConstant.SCHEMA;
	public Properties p = null;

	/**
	 * Read on every call when the JNDI environment is built, so changing this or dataSource on an
	 * instance redirects all later calls made through that instance without reconstructing it.
	 */
	public String contextFactory = IDBConstant.DS_INITIAL_CONTEXT_FACTORY;
	public String dataSource = IDBConstant.DS_DATASOURCE_NAME;

	public String log4jconfig;

	// close database connection
	public void close() throws SQLException {

	}

	// get a connection from the configured datasource
	public Connection getConnection() throws GalException {
		// The connection obtained here is returned open. The caller owns it and must close it
		// itself, because close() on this class does nothing.
		DataSource ds = null;
		Connection conMain = null;
		try {
			java.util.Hashtable<String, String> env = new java.util.Hashtable<String, String>();
			// Only the initial context factory is set explicitly; any other JNDI settings come
			// from what InitialContext picks up by default, such as system properties or a
			// jndi.properties resource.
			env.put(Context.INITIAL_CONTEXT_FACTORY, this.contextFactory);
			Context ctx = new InitialContext(env);
			ds = (javax.sql.DataSource) ctx.lookup(this.dataSource);

		} catch (NamingException e) {
			throw new GalException("E1003", e.getMessage());
		}

		// The lookup has its own try, so a naming failure is reported as E1003 before any database
		// call is attempted.
		try {
			conMain = ds.getConnection();
			return conMain;

		} catch (SQLException dbException) {
			throw new GalException("E1001", dbException.getMessage());

		} catch (Exception dbException) {
			// Any non-SQL exception, runtime ones included, is rewrapped as a GalException with no
			// error code and only the original message.
			throw new GalException(dbException.getMessage());

		}
	}

	// fetch a string from database via select statement on datasource
	public String getData(String selectQuery) throws GalException {
		DataSource ds = null;
		Connection con = null;
		// Starts empty, so a query with no rows returns "", which recordFound and recordFoundWhere
		// read as "not found".
		String data = "";
		try {
			java.util.Hashtable<String, String> env = new java.util.Hashtable<String, String>();
			env.put(Context.INITIAL_CONTEXT_FACTORY, this.contextFactory);
			Context ctx = new InitialContext(env);
			ds = (javax.sql.DataSource) ctx.lookup(this.dataSource);
		} catch (NamingException e) {
			throw new GalException("E1003", e.getMessage());
		}

		try {
			con = ds.getConnection();
			Statement stmt = con.createStatement();
			ResultSet rs = stmt.executeQuery(selectQuery);
			while (rs.next()) {
				// Each row adds its first column plus a newline, so rows "A" and "B" give
				// "A\nB\n". A SQL NULL becomes the text "null" through string concatenation, so
				// any row at all makes the result non-empty.
				data = data + rs.getString(1) + "\n";
			}
			stmt.close();
		} catch (SQLException dbException) {
			throw new GalException("E1001", dbException.getMessage());
		} catch (Exception dbException) {
			throw new GalException(dbException.getMessage());
		} finally {
			try {
				if (con != null) {
					con.close();
				}
			} catch (SQLException dbException) {
				throw new GalException("E1001", dbException.getMessage());
			}
		}
		return data;
	}

	// fetch a vector from database via select statement on datasource
	public Vector getData(String selectQuery, int count) throws GalException {
		DataSource ds = null;
		Connection con = null;
		// The result is flat and row-major. With count 3 and two rows, the vector holds row 1
		// columns 1 to 3, then row 2 columns 1 to 3, six elements in all, so the caller must know
		// count to split rows back apart.
		Vector data = new java.util.Vector();
		try {
			java.util.Hashtable<String, String> env = new java.util.Hashtable<String, String>();
			env.put(Context.INITIAL_CONTEXT_FACTORY, this.contextFactory);
			Context ctx = new InitialContext(env);
			ds = (javax.sql.DataSource) ctx.lookup(this.dataSource);
		} catch (NamingException e) {
			throw new GalException("E1003", e.getMessage());
		}

		try {
			con = ds.getConnection();
			Statement stmt = con.createStatement();
			ResultSet rs = stmt.executeQuery(selectQuery);
			while (rs.next()) {
				// count must not exceed the number of selected columns, or getString throws and
				// the call fails with E1001. A count of 0 adds nothing however many rows there
				// are.
				for(int i=1;i<=count;i++)
				data.addElement(rs.getString(i));
				
			}
			stmt.close();
		} catch (SQLException dbException) {
			throw new GalException("E1001", dbException.getMessage());
		} catch (Exception dbException) {
			throw new GalException(dbException.getMessage());
		} finally {
			try {
				if (con != null) {
					con.close();
				}
			} catch (SQLException dbException) {
				throw new GalException("E1001", dbException.getMessage());
			}
		}
		return data;
	}

	// fetch a vector from database via select statement with limits on datasource
	public Vector getData(String selectQuery, int fieldCount, int firstRec, int noRecs) throws GalException {
		DataSource ds = null;
		Connection con = null;
		Vector data = new java.util.Vector();
		int i = 1;
		try {
			java.util.Hashtable<String, String> env = new java.util.Hashtable<String, String>();
			env.put(Context.INITIAL_CONTEXT_FACTORY, this.contextFactory);
			Context ctx = new InitialContext(env);
			ds = (javax.sql.DataSource) ctx.lookup(this.dataSource);
		} catch (NamingException e) {
			throw new GalException("E1003", e.getMessage());
		}

		try {
			con = ds.getConnection();
			// A scrollable type is needed because the loop positions with absolute(), which a
			// forward-only result set rejects.
			Statement stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = stmt.executeQuery(selectQuery);
			String strOut="";
			
			// firstRec is a zero-based offset turned into the one-based absolute row. With
			// firstRec 10 and noRecs 5 the loop reads rows 11 to 15. absolute returns false past
			// the last row, so a page that runs off the end stops early, and a start beyond the
			// end yields an empty vector.
			for(i=0;i<noRecs;i++){
				if (!rs.absolute(firstRec+1)) break;
				for(int j=0;j<fieldCount;j++){
					// fieldCount values per row are appended flat, in the same row-major layout as
					// the two-argument variant.
					data.add(rs.getString(j+1));

				}
				// Only the local copy of the offset advances, so the caller's value is unchanged
				// after the call.
				firstRec++;

			}
			stmt.close();
		} catch (SQLException dbException) {
			throw new GalException("E1001", dbException.getMessage());
		} catch (Exception dbException) {
			throw new GalException(dbException.getMessage());
		} finally {
			try {
				if (con != null) {
					con.close();
				}
			} catch (SQLException dbException) {
				throw new GalException("E1001", dbException.getMessage());
			}
		}
		return data;
	}
	// fetch an ArrayList from database via select statement on datasource
	public ArrayList getDataList(String selectQuery, int count) throws GalException {
		DataSource ds = null;
		Connection con = null;
		// Same row-major layout and column-count rule as the Vector variant, collected into an
		// ArrayList.
		ArrayList data = new ArrayList();
		try {
			java.util.Hashtable<String, String> env = new java.util.Hashtable<String, String>();
			env.put(Context.INITIAL_CONTEXT_FACTORY, this.contextFactory);
			Context ctx = new InitialContext(env);
			ds = (javax.sql.DataSource) ctx.lookup(this.dataSource);
		} catch (NamingException e) {
			throw new GalException("E1003", e.getMessage());
		}

		try {
			con = ds.getConnection();
			Statement stmt = con.createStatement();
			ResultSet rs = stmt.executeQuery(selectQuery);
			while (rs.next()) {
				for(int i=1;i<=count;i++)
				data.add(rs.getString(i));
				
			}
			stmt.close();
		} catch (SQLException dbException) {
			throw new GalException("E1001", dbException.getMessage());
		} catch (Exception dbException) {
			throw new GalException(dbException.getMessage());
		} finally {
				try {
					if (con != null) {
						con.close();
					}
				} catch (SQLException dbException) {
					throw new GalException("E1001", dbException.getMessage());
				}
			}
		
		return data;
	}

	// get last RC_AuthNumber to be used for next generation
	public String getLastObject(String type) throws GalException {
		// Selects seven-character numbers whose upper-cased seventh character equals type.
		// Ordering by that suffix and then the first six characters puts the highest value under
		// the database's string ordering last, so 000120R comes before 000123R.
		String sqlstr = "SELECT UPPER(RC_AUTHNUMBER) FROM "
				+ imsSchema
				+ ".TBLRCDATA"
				+ " WHERE LENGTH(RC_AUTHNUMBER)=7 AND UPPER(SUBSTR(RC_AUTHNUMBER,7,1)) = ? "
				+ "ORDER BY UPPER(SUBSTR(RC_AUTHNUMBER,7,1)) ASC,"
				+ " UPPER(SUBSTR(RC_AUTHNUMBER,1,6)) ASC";
		DataSource ds = null;
		Connection con = null;
		String lastObject = new String();
		Vector allObjects = new Vector();
		boolean isNumber = false;
		String element;
		try {
			Hashtable<String, String> env = new Hashtable<String, String>();
			env.put(Context.INITIAL_CONTEXT_FACTORY, this.contextFactory);
			Context ctx = new InitialContext(env);
			ds = (DataSource) ctx.lookup(this.dataSource);
		} catch (NamingException e) {
			throw new GalException("E1003", e.getMessage());
		}

		try {
			con = ds.getConnection();
			PreparedStatement stmt = con.prepareStatement(sqlstr);
			// The suffix is bound as a parameter rather than spliced into the SQL text.
			stmt.setString(1, type);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				element = rs.getString(1);
				// keep numbers whose last character is not a digit and whose leading characters are not letters
				if (this.digits.indexOf(String.valueOf(element.charAt(6))) == -1) {
					// Checks indices 0 to 5, the six leading characters. charAt(6) above is always
					// in range because the query returns only length-7 values. The query
					// upper-cases values, so lower-case letters are rejected too, while
					// punctuation passes: 000123A is kept and AB1234C fails at index 0.
					for (int k = 0; k <= element.length() - 2; k++) {
						if (this.upperCaseLetters.indexOf(String.valueOf(element.charAt(k))) >= 0) {
							isNumber = false;
							break;
						}
						isNumber = true;

					}
				}
				if (isNumber)
					allObjects.addElement(element);
			}
			stmt.close();
			// get the last object in the list vector
			String lastObjectReturn = new String();
			if (!allObjects.isEmpty()) {
				// Rows arrive in ascending order, so the last kept element is the highest
				// qualifying number for this suffix.
				lastObjectReturn = (String)allObjects.lastElement();
			} else {
				// With no qualifying row, the method returns six zeros followed by the requested
				// suffix, so type R gives 000000R.
				lastObjectReturn = "000000"+type;
			}
			return lastObjectReturn;
		} catch (SQLException dbException) {
			throw new GalException("E1001", dbException.getMessage());
		} catch (Exception dbException) {
			throw new GalException(dbException.getMessage());
		} finally {
			try {
				if (con != null) {
					con.close();
				}
			} catch (SQLException dbException) {
				throw new GalException("E1001", dbException.getMessage());
			}
		}


	}

	// return the last RFC authorization number from table
	public String getLastRFC() throws GalException {
		String lastObjectReturn = new String();
		// There is no suffix filter here, so ordering by suffix first makes the result come from
		// the highest suffix present, then the highest six characters within it. Given 000900A and
		// 000001B, the result is 000001B.
		String sqlstr = "SELECT UPPER(RC_AUTHNUMBER) FROM "
				+ imsSchema
				+ ".TBLRCDATA"
				+ " WHERE LENGTH(RC_AUTHNUMBER)=7 "
				+ "ORDER BY UPPER(SUBSTR(RC_AUTHNUMBER,7,1)) ASC,"
				+ " UPPER(SUBSTR(RC_AUTHNUMBER,1,6)) ASC";
		DataSource ds = null;
		Connection con = null;
		Vector allObjects = new Vector();
		boolean isNumber = false;
		String element;
		try {
			Hashtable<String, String> env = new Hashtable<String, String>();
			env.put(Context.INITIAL_CONTEXT_FACTORY, this.contextFactory);
			Context ctx = new InitialContext(env);
			ds = (DataSource) ctx.lookup(this.dataSource);
		} catch (NamingException e) {
			throw new GalException("E1003", e.getMessage());
		}

		try {
			con = ds.getConnection();
			Statement stmt = con.createStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			while (rs.next()) {
				element = rs.getString(1);
				// Reset for each row, so a row whose last character is a digit does not inherit
				// the previous row's verdict and get added.
				isNumber = false;
				// keep numbers whose last character is not a digit and whose leading characters are not letters
				if (this.digits.indexOf(String.valueOf(element.charAt(6))) == -1) {
					for (int k = 0; k <= element.length() - 2; k++) {
						if (this.upperCaseLetters.indexOf(String.valueOf(element.charAt(k))) >= 0) {
							isNumber = false;
							break;
						}
						isNumber = true;

					}
				}
				if (isNumber)
					allObjects.addElement(element);
			}
			stmt.close();
			// get the last object in the list vector
			if (!allObjects.isEmpty()) {
				lastObjectReturn = (String)allObjects.lastElement();
			} else {
				// When nothing qualifies, the fallback is a zero-numbered value with suffix Q.
				lastObjectReturn = "000000Q";
			}
			return lastObjectReturn;
		} catch (SQLException dbException) {
			throw new GalException("E1001", dbException.getMessage());
		} catch (Exception dbException) {
			throw new GalException(dbException.getMessage());
		} finally {
			try {
				if (con != null) {
					con.close();
				}
			} catch (SQLException dbException) {
				throw new GalException("E1001", dbException.getMessage());
			}
		}

	}

	// find number of rows returned by a select statement
	public int getRecCount(String selectQuery) throws GalException {
		DataSource ds = null;
		Connection con = null;
		int recCount = 0;
		try {
			java.util.Hashtable<String, String> env = new java.util.Hashtable<String, String>();
			env.put(Context.INITIAL_CONTEXT_FACTORY, this.contextFactory);
			Context ctx = new InitialContext(env);
			ds = (javax.sql.DataSource) ctx.lookup(this.dataSource);
		} catch (NamingException e) {
			throw new GalException("E1003", e.getMessage());
		}

		try {
			con = ds.getConnection();
			// The scrollable type is required for last() below; a forward-only result set would
			// reject it.
			Statement stmt = con.createStatement(
					java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
					java.sql.ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = stmt.executeQuery(selectQuery);
			// last() moves to the final row and getRow gives its one-based number, which is the
			// row count. On an empty result last() returns false and getRow returns 0, so the
			// method returns 0.
			rs.last();
			recCount = rs.getRow();
			rs.close();
			stmt.close();
			return recCount;
		} catch (SQLException dbException) {
			throw new GalException("E1001", dbException.getMessage());
		} catch (Exception dbException) {
			throw new GalException(dbException.getMessage());
		} finally {
			try {
				if (con != null) {
					con.close();
				}
			} catch (SQLException dbException) {
				throw new GalException("E1001", dbException.getMessage());
			}
		}
	}

	// issue a select statement and return a result set
	public ResultSet getResultSet(String selectQuery) throws GalException {
		DataSource ds = null;
		Connection con = null;
		ResultSet rs = null;
		try {
			java.util.Hashtable<String, String> env = new java.util.Hashtable<String, String>();
			env.put(Context.INITIAL_CONTEXT_FACTORY, this.contextFactory);
			Context ctx = new InitialContext(env);
			ds = (javax.sql.DataSource) ctx.lookup(this.dataSource);
		} catch (NamingException e) {
			throw new GalException("E1003", e.getMessage());
		}

		try {
			con = ds.getConnection();
			Statement stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			rs = stmt.executeQuery(selectQuery);
			// Copies every row into a CachedRowSet, which stays readable after the finally block
			// closes the connection. Closing a connection closes its result sets, so returning the
			// live cursor would hand back a closed one. The whole result is held in memory.
			CachedRowSet crs = RowSetProvider.newFactory().createCachedRowSet();
			crs.populate(rs);
			rs = crs;
			stmt.close();
			return rs;
		} catch (SQLException dbException) {
			throw new GalException("E1001", dbException.getMessage());
		} catch (Exception dbException) {
			throw new GalException(dbException.getMessage());
		} finally {
			try {
				if (con != null) {
					con.close();
				}
			} catch (SQLException dbException) {
				throw new GalException("E1001", dbException.getMessage());
			}
		}

	}

	// get a range of prefnames from a select statement
	public ArrayList getResultSet(String selectQuery, int recStart, int reclmt) throws GalException {
		DataSource ds = null;
		Connection con = null;
		ArrayList data = new ArrayList();
		String strOut = "";
		try {
			java.util.Hashtable<String, String> env = new java.util.Hashtable<String, String>();
			env.put(Context.INITIAL_CONTEXT_FACTORY, this.contextFactory);
			Context ctx = new InitialContext(env);
			ds = (javax.sql.DataSource) ctx.lookup(this.dataSource);
		} catch (NamingException e) {
			throw new GalException("E1003", e.getMessage());
		}

		try {
			con = ds.getConnection();
			Statement stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = stmt.executeQuery(selectQuery);
			// Uses the same zero-based paging as the four-argument getData. With recStart 0 and
			// reclmt 20 it returns the first 20 names. Only the column labelled prefname is read,
			// so the query must select a column with that label, or getString throws and the call
			// fails with E1001.
			for(int i=0;i<reclmt;i++){
				if (!rs.absolute(recStart+1)) break;
				data.add(rs.getString("prefname"));
				recStart++;
			}	
			stmt.close();
			return data;
		} catch (SQLException dbException) {
			throw new GalException("E1001", dbException.getMessage());
		} catch (Exception dbException) {
			throw new GalException(dbException.getMessage());
		} finally {
			try {
				if (con != null) {
					con.close();
				}
			} catch (SQLException dbException) {
				throw new GalException("E1001", dbException.getMessage());
			}
		}

	}
	// get all prefnames returned by a select statement
	public ArrayList getResultSetTodel(String selectQuery) throws GalException {
		DataSource ds = null;
		Connection con = null;
		ArrayList data = new ArrayList();
		String strOut = "";
		try {
			java.util.Hashtable<String, String> env = new java.util.Hashtable<String, String>();
			env.put(Context.INITIAL_CONTEXT_FACTORY, this.contextFactory);
			Context ctx = new InitialContext(env);
			ds = (javax.sql.DataSource) ctx.lookup(this.dataSource);
		} catch (NamingException e) {
			throw new GalException("E1003", e.getMessage());
		}

		try {
			con = ds.getConnection();
			Statement stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = stmt.executeQuery(selectQuery);
			// Collects prefname from every row in query order. A query without that column label
			// fails with E1001, and an empty result gives an empty list.
			while(rs.next()){
				data.add(rs.getString("prefname"));
			}	
			stmt.close();
			return data;
		} catch (SQLException dbException) {
			throw new GalException("E1001", dbException.getMessage());
		} catch (Exception dbException) {
			throw new GalException(dbException.getMessage());
		} finally {
			try {
				if (con != null) {
					con.close();
				}
			} catch (SQLException dbException) {
				throw new GalException("E1001", dbException.getMessage());
			}
		}

	}
	// get the first column of every row returned by a select statement
	public ArrayList getResultSetWhereUsed(String selectQuery) throws GalException {
		DataSource ds = null;
		Connection con = null;
		ArrayList data = new ArrayList();
		String strOut = "";
		try {
			java.util.Hashtable<String, String> env = new java.util.Hashtable<String, String>();
			env.put(Context.INITIAL_CONTEXT_FACTORY, this.contextFactory);
			Context ctx = new InitialContext(env);
			ds = (javax.sql.DataSource) ctx.lookup(this.dataSource);
		} catch (NamingException e) {
			throw new GalException("E1003", e.getMessage());
		}

		try {
			con = ds.getConnection();
			Statement stmt = con.createStatement();
			ResultSet rs = stmt.executeQuery(selectQuery);
			while (rs.next()) {
				// Adds one entry per row from the first column. Unlike getData(String), nothing is
				// joined, so a SQL NULL stays a null entry instead of becoming text.
				data.add(rs.getString(1));
			}	
			stmt.close();
			return data;
		} catch (SQLException dbException) {
			throw new GalException("E1001", dbException.getMessage());
		} catch (Exception dbException) {
			throw new GalException(dbException.getMessage());
		} finally {
			try {
				if (con != null) {
					con.close();
				}
			} catch (SQLException dbException) {
				throw new GalException("E1001", dbException.getMessage());
			}
		}

	}
	// check if given object is generated
	public boolean isGenerated(String prefname) throws GalException {

		// Matches the given value exactly and only when it is seven characters long, so input of
		// any other length always yields false. The ORDER BY only fixes the processing order when
		// several rows match.
		String sqlstr = "SELECT UPPER(RC_AUTHNUMBER) FROM "
				+ imsSchema
				+ ".TBLRCDATA "
				+ "WHERE RC_AUTHNUMBER=?"
				+ " AND LENGTH(RC_AUTHNUMBER)=7 "
				+ "ORDER BY SUBSTR(RC_AUTHNUMBER,7,1), SUBSTR(RC_AUTHNUMBER,1,6)";
		DataSource ds = null;
		Connection con = null;
		String elem = new String();
		boolean isGen = false;

		try {
			Hashtable<String, String> env = new Hashtable<String, String>();
			env.put(Context.INITIAL_CONTEXT_FACTORY, this.contextFactory);
			Context ctx = new InitialContext(env);
			ds = (DataSource) ctx.lookup(this.dataSource);
		} catch (NamingException e) {
			throw new GalException("E1003", e.getMessage());
		}

		try {
			con = ds.getConnection();
			PreparedStatement stmt = con.prepareStatement(sqlstr);
			// The value is bound as a parameter, so quotes in prefname need no escaping.
			stmt.setString(1, prefname);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				elem = rs.getString(1);
				// Same test as the authorization filters: true means the stored value ends in a
				// non-digit and its first six characters hold no upper-case letter. With no
				// matching row, isGen stays false. The match uses the raw column, while the test
				// runs on the upper-cased copy.
				if (this.digits.indexOf(String.valueOf(elem.charAt(6))) == -1) {
					for (int k = 0; k <= elem.length() - 2; k++) {
						if (this.upperCaseLetters.indexOf(String.valueOf(elem.charAt(k))) >= 0) {
							isGen = false;
							break;
						}
						isGen = true;

					}
				}
			}
			stmt.close();
			return isGen;
		} catch (SQLException dbException) {
			throw new GalException("E1001", dbException.getMessage());
		} catch (Exception dbException) {
			throw new GalException(dbException.getMessage());
		} finally {
			try {
				if (con != null) {
					con.close();
				}
			} catch (SQLException dbException) {
				throw new GalException("E1001", dbException.getMessage());
			}
		}

	}

	// select certain columns (or one column) from a certain table and fetch the values of the first one
	public String pullData(String ownerName, String tableName, String columnSet,
			int colNum) throws GalException {

		// Builds a SELECT with no WHERE clause and joins the first column of every row with
		// newlines, as getData(String) does, whatever other columns columnSet lists.
		String sqlstr = "SELECT " + columnSet + " FROM " + ownerName + "."
				+ tableName;
		DataSource ds = null;
		Connection con = null;
		String message = "";

		try {
			Hashtable<String, String> env = new Hashtable<String, String>();
			env.put(Context.INITIAL_CONTEXT_FACTORY, this.contextFactory);
			Context ctx = new InitialContext(env);
			ds = (DataSource) ctx.lookup(this.dataSource);
		} catch (NamingException e) {
			throw new GalException("E1003", e.getMessage());
		}

		try {
			con = ds.getConnection();
			Statement stmt = con.createStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			while (rs.next()) {
				message = message + rs.getString(1) + "\n";
			}
			rs.close();
			stmt.close();
			return message;
		} catch (SQLException dbException) {
			throw new GalException("E1001", dbException.getMessage());
		} catch (Exception dbException) {
			throw new GalException(dbException.getMessage());
		} finally {
			try {
				if (con != null) {
					con.close();
				}
			} catch (SQLException dbException) {
				throw new GalException("E1001", dbException.getMessage());
			}
		}

	}

	// select certain columns (or one column) from a certain table with where clause and fetch their (its) values
	public java.util.Enumeration pullData(String tableName, String columnSet,
			String whereCondition, int colNum, boolean isPiM)
			throws GalException {
		// No owner prefix is added, so tableName must be resolvable as given or already be
		// qualified. An empty whereCondition leaves a bare WHERE, and the statement fails with
		// E1001.
		String sqlstr = "SELECT " + columnSet + " FROM " + tableName + " WHERE "
				+ whereCondition;

		DataSource ds = null;
		Connection con = null;
		String message = new String();
		Vector allRows = new Vector();

		try {
			Hashtable<String, String> env = new Hashtable<String, String>();
			env.put(Context.INITIAL_CONTEXT_FACTORY, this.contextFactory);
			Context ctx = new InitialContext(env);
			ds = (DataSource) ctx.lookup(this.dataSource);
		} catch (NamingException e) {
			throw new GalException("E1003", e.getMessage());
		}

		try {
			con = ds.getConnection();
			Statement stmt = con.createStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			// The while has no braces, so the for loop is its whole body. Each row contributes
			// colNum values in column order, giving a flat row-major sequence.
			while (rs.next())

				for (int i = 1; i <= colNum; i++) {
					allRows.addElement(rs.getString(i));

				}
			rs.close();
			stmt.close();
		} catch (SQLException dbException) {
			throw new GalException("E1001", dbException.getMessage());
		} catch (Exception dbException) {
			throw new GalException(dbException.getMessage());
		} finally {
			try {
				if (con != null) {
					con.close();
				}
			} catch (SQLException dbException) {
				throw new GalException("E1001", dbException.getMessage());
			}
		}

		// The Enumeration walks a Vector filled before the connection closed, so its values stay
		// readable after the call.
		java.util.Enumeration ret = allRows.elements();
		return ret;

	}

	// select certain columns (or one column) from a certain table with where clause and fetch their (its) values
	public java.util.Enumeration pullData(String ownerName, String tableName,
			String columnSet, String whereCondition, int colNum)
			throws GalException {
		// Same as the previous variant, except that the table is qualified with ownerName and
		// there is no isPiM parameter.
		String sqlstr = "SELECT " + columnSet + " FROM " + ownerName + "."
				+ tableName + " WHERE " + whereCondition;
		DataSource ds = null;
		Connection con = null;
		String message = new String();
		Vector allRows = new Vector();

		try {
			Hashtable<String, String> env = new Hashtable<String, String>();
			env.put(Context.INITIAL_CONTEXT_FACTORY, this.contextFactory);
			Context ctx = new InitialContext(env);
			ds = (DataSource) ctx.lookup(this.dataSource);
		} catch (NamingException e) {
			throw new GalException("E1003", e.getMessage());
		}

		try {
			con = ds.getConnection();
			Statement stmt = con.createStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			while (rs.next())

				for (int i = 1; i <= colNum; i++) {
					allRows.addElement(rs.getString(i));

				}
			rs.close();
			stmt.close();
		} catch (SQLException dbException) {
			throw new GalException("E1001", dbException.getMessage());
		} catch (Exception dbException) {
			throw new GalException(dbException.getMessage());
		} finally {
			try {
				if (con != null) {
					con.close();
				}
			} catch (SQLException dbException) {
				throw new GalException("E1001", dbException.getMessage());
			}
		}

		java.util.Enumeration ret = allRows.elements();
		return ret;

	}

	// select certain columns (or one column) from a certain table with where clause and order clause and fetch their (its) values
	public java.util.Enumeration pullData(String ownerName, String tableName,
			String columnSet, String whereCondition, String orderCondition, int colNum)
			throws GalException {
		// ORDER BY is appended after the WHERE clause, so the flat sequence follows
		// orderCondition. With colNum 2, rows (a,1) and (b,2) give a, 1, b, 2.
		String sqlstr = "SELECT " + columnSet + " FROM " + ownerName + "."
				+ tableName + " WHERE " + whereCondition+ " ORDER BY " + orderCondition;
		DataSource ds = null;
		Connection con = null;
		Vector<String> allRows = new Vector();
		String message = new String();

		try {
			Hashtable<String, String> env = new Hashtable<String, String>();
			env.put(Context.INITIAL_CONTEXT_FACTORY, this.contextFactory);
			Context ctx = new InitialContext(env);
			ds = (DataSource) ctx.lookup(this.dataSource);
		} catch (NamingException e) {
			throw new GalException("E1003", e.getMessage());
		}

		try {
			con = ds.getConnection();
			Statement stmt = con.createStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			while (rs.next())

				for (int i = 1; i <= colNum; i++) {
					allRows.addElement(rs.getString(i));

				}
			rs.close();
			stmt.close();
		} catch (SQLException dbException) {
			throw new GalException("E1001", dbException.getMessage());
		} catch (Exception dbException) {
			throw new GalException(dbException.getMessage());
		} finally {
			try {
				if (con != null) {
					con.close();
				}
			} catch (SQLException dbException) {
				throw new GalException("E1001", dbException.getMessage());
			}
		}
		
		java.util.Enumeration ret = allRows.elements();
		return ret;

	}

	// insert a row in a table with certain values for certain columns
	public String push(String ownerName, String tableName, String columnNames,
			String columnValues) throws GalException {

		String retMessage = "KO";
		String elem;
		// columnNames follows the table name directly and columnValues follows VALUES, so both
		// must carry their own parentheses, such as "(ID, NAME)" and "(1, 'x')". String literals
		// need their own quotes.
		String sqlstr = "INSERT INTO " + ownerName + "." + tableName + " "
				+ columnNames + " VALUES " + columnValues;
		DataSource ds = null;
		Connection con = null;
		try {
			java.util.Hashtable<String, String> env = new java.util.Hashtable<String, String>();
			env.put(Context.INITIAL_CONTEXT_FACTORY, this.contextFactory);
			Context ctx = new InitialContext(env);

			ds = (javax.sql.DataSource) ctx.lookup(this.dataSource);
		} catch (NamingException e) {
			throw new GalException("E1003", e.getMessage());
		}

		try {
			con = ds.getConnection();
			Statement stmt = con.createStatement();
			stmt.execute(sqlstr);
			stmt.close();
			// Reached only if execute did not throw, so a caller sees either "OK" or a
			// GalException.
			retMessage = "OK";
			return retMessage;
		} catch (SQLException dbException) {
			throw new GalException("E1001", dbException.getMessage());
		} catch (Exception dbException) {
			throw new GalException(dbException.getMessage());
		} finally {
			try {
				if (con != null) {
					con.close();
				}
			} catch (SQLException dbException) {
				throw new GalException("E1001", dbException.getMessage());
			}
		}

	}

	// insert multiple rows to a table  with certain values for certain columns
	public int[] push(String ownerName, String tableName, String columnNames,
			java.util.Vector columnValues) throws GalException {

		String elem;
		// Each element is appended to this prefix and queued as its own INSERT. Elements must be
		// parenthesised value lists such as "(1, 'x')". A non-String element fails the cast, and
		// the call ends with a GalException without a code.
		String sqlstr = "INSERT INTO " + ownerName + "." + tableName + " "
				+ columnNames + " VALUES ";
		DataSource ds = null;
		Connection con = null;

		try {
			java.util.Hashtable<String, String> env = new java.util.Hashtable<String, String>();
			env.put(Context.INITIAL_CONTEXT_FACTORY, this.contextFactory);
			Context ctx = new InitialContext(env);
			ds = (javax.sql.DataSource) ctx.lookup(this.dataSource);
		} catch (NamingException e) {
			throw new GalException("E1003", e.getMessage());
		}

		try {
			con = ds.getConnection();
			Statement stmt = con.createStatement();
			for (int i = 0; i < columnValues.size(); i++) {
				stmt.addBatch(sqlstr + (String)columnValues.elementAt(i));
			}
			// executeBatch returns one update count per queued statement, in order. A failing
			// statement raises BatchUpdateException, a SQLException, reported as E1001. Whether
			// rows inserted before the failure persist depends on the connection's commit mode.
			int[] rowsAffect = stmt.executeBatch();
			stmt.close();
			return rowsAffect;
		} catch (SQLException dbException) {
			throw new GalException("E1001", dbException.getMessage());
		} catch (Exception dbException) {
			throw new GalException(dbException.getMessage());
		} finally {
			try {
				if (con != null) {
					con.close();
				}
			} catch (SQLException dbException) {
				throw new GalException("E1001", dbException.getMessage());
			}
		}

	}

	// insert multiple rows to a table  with certain values for certain columns
	public int[] push(String ownerName, String tableName, String columnNames,
			ArrayList columnValues) throws GalException {

		String elem;
		String sqlstr = "INSERT INTO " + ownerName + "." + tableName + " "
				+ columnNames + " VALUES ";
		DataSource ds = null;
		Connection con = null;

		try {
			java.util.Hashtable<String, String> env = new java.util.Hashtable<String, String>();
			env.put(Context.INITIAL_CONTEXT_FACTORY, this.contextFactory);
			Context ctx = new InitialContext(env);
			ds = (javax.sql.DataSource) ctx.lookup(this.dataSource);
		} catch (NamingException e) {
			throw new GalException("E1003", e.getMessage());
		}

		try {
			con = ds.getConnection();
			Statement stmt = con.createStatement();
			for (int i = 0; i < columnValues.size(); i++) {
				// Same batching as the Vector variant, reading elements by index from the
				// ArrayList.
				stmt.addBatch(sqlstr + (String)columnValues.get(i));
			}
			int[] rowsAffect = stmt.executeBatch();
			stmt.close();
			return rowsAffect;
		} catch (SQLException dbException) {
			throw new GalException("E1001", dbException.getMessage());
		} catch (Exception dbException) {
			throw new GalException(dbException.getMessage());
		} finally {
			try {
				if (con != null) {
					con.close();
				}
			} catch (SQLException dbException) {
				throw new GalException("E1001", dbException.getMessage());
			}
		}

	}

	// insert new set of rows from select statement result
	public String pushSelect(String ownerName, String tableName,
			String selectStatement) throws GalException {
		String retMessage = "OK";
		String elem;
		// selectStatement follows the table name directly, so it may begin with a parenthesised
		// target column list before SELECT. Its columns must line up with the target columns.
		String sqlstr = "INSERT INTO " + ownerName + "." + tableName + " "
				+ selectStatement;
		DataSource ds = null;
		Connection con = null;
		try {
			java.util.Hashtable<String, String> env = new java.util.Hashtable<String, String>();
			env.put(Context.INITIAL_CONTEXT_FACTORY, this.contextFactory);
			Context ctx = new InitialContext(env);
			ds = (javax.sql.DataSource) ctx.lookup(this.dataSource);
		} catch (NamingException e) {
			throw new GalException("E1003", e.getMessage());
		}

		try {
			con = ds.getConnection();
			Statement stmt = con.createStatement();
			stmt.execute(sqlstr);
			stmt.close();
		} catch (SQLException dbException) {
			throw new GalException("E1001", dbException.getMessage());
		} catch (Exception dbException) {
			throw new GalException(dbException.getMessage());
		} finally {
			try {
				if (con != null) {
					con.close();
				}
			} catch (SQLException dbException) {
				throw new GalException("E1001", dbException.getMessage());
			}
		}

		// The message is always "OK" when returned, since any failure throws before this point.
		return retMessage;

	}

	// find out if a record with certain values for certain columns is found in a certain table
	public boolean recordFound(DBConnect dbEntity, String ownerName,
			String tableName, String columnNames, String columnValues)
			throws GalException {

		// columnNames is both the select list and the left side of the equality, so it should name
		// one column. columnValues is spliced in as SQL, so columnNames ID with columnValues 5
		// gives "... where ID=5", and strings need their own quotes.
		String sqlstr = "SELECT " + columnNames + " FROM " + ownerName + "."
				+ tableName + " where " + columnNames + "=" + columnValues;
		String ret = "";
		try {
			// The query runs through the passed dbEntity, so that object's datasource settings are
			// used, not this instance's.
			ret = dbEntity.getData(sqlstr);
		} catch (Exception dbException) {
			throw new GalException(dbException.getMessage());
		}

		// getData adds a newline for every row, so any matching row, even one whose selected
		// column is NULL, gives a non-empty string and returns true.
		if (ret.equals("")) {
			return false;

		} else {
			return true;
		}
	}

	// find out if a record satisfying where clause is found in table
	public boolean recordFoundWhere(DBConnect dbEntity, String ownerName,
			String tableName, String columnNames, String whereStatement)
			throws GalException {
		// whereStatement is used whole as the condition; columnNames only shapes the select list
		// and has no effect on the outcome.
		String sqlstr = "SELECT " + columnNames + " FROM " + ownerName + "."
				+ tableName + " where " + whereStatement;
		String ret = "";
		try {
			ret = dbEntity.getData(sqlstr);
		} catch (Exception dbException) {
			throw new GalException(dbException.getMessage());
		}

		if (ret.equals("")) {
			return false;

		} else {
			return true;
		}
	}

	// delete certain rows from a certain table
	public String removeData(String ownerName, String tableName,
			String whereCondition) throws GalException {

		String retMessage = "OK";
		String elem;
		// Deletes every row matching whereCondition. The count of deleted rows is discarded, so
		// "OK" comes back even when nothing matched.
		String sqlstr = "DELETE FROM " + ownerName + "." + tableName
				+ " WHERE " + whereCondition;
		DataSource ds = null;
		Connection con = null;

		try {
			java.util.Hashtable<String, String> env = new java.util.Hashtable<String, String>();
			env.put(Context.INITIAL_CONTEXT_FACTORY, this.contextFactory);
			Context ctx = new InitialContext(env);
			ds = (javax.sql.DataSource) ctx.lookup(this.dataSource);
		} catch (NamingException e) {
			throw new GalException("E1003", e.getMessage());
		}

		try {
			con = ds.getConnection();
			Statement stmt = con.createStatement();
			stmt.executeUpdate(sqlstr);
			stmt.close();
		} catch (SQLException dbException) {
			throw new GalException("E1001", dbException.getMessage());
		} catch (Exception dbException) {
			throw new GalException(dbException.getMessage());
		} finally {
			try {
				if (con != null) {
					con.close();
				}
			} catch (SQLException dbException) {
				throw new GalException("E1001", dbException.getMessage());
			}
		}

		return retMessage;

	}

	// update certain columns of a certain table with certain values based on certain condition
	public String update(String ownerName, String tableName, String updates,
			String whereCondition) throws GalException {
		String retMessage = "OK";
		String elem;
		// updates becomes the SET list, for example "A = 1, B = 'x'". As in removeData, the
		// affected-row count is not reported, so "OK" does not mean any row changed.
		String sqlstr = "UPDATE " + ownerName + "." + tableName + " SET "
				+ updates + " WHERE " + whereCondition;
		DataSource ds = null;
		Connection con = null;

		try {
			java.util.Hashtable<String, String> env = new java.util.Hashtable<String, String>();
			env.put(Context.INITIAL_CONTEXT_FACTORY, this.contextFactory);
			Context ctx = new InitialContext(env);
			ds = (javax.sql.DataSource) ctx.lookup(this.dataSource);
		} catch (NamingException e) {
			throw new GalException("E1003", e.getMessage());
		}

		try {
			con = ds.getConnection();
			Statement stmt = con.createStatement();
			stmt.executeUpdate(sqlstr);
			stmt.close();
		} catch (SQLException dbException) {
			throw new GalException("E1001", dbException.getMessage());
		} catch (Exception dbException) {
			throw new GalException(dbException.getMessage());
		} finally {
			try {
				if (con != null) {
					con.close();
				}
			} catch (SQLException dbException) {
				throw new GalException("E1001", dbException.getMessage());
			}
		}

		return retMessage;

	}

	// create a db object from the given statement
	public String createTable(String objectSQL) throws GalException {
		Connection con = null;
		String errMessage = "";
		String msg = null;
		DataSource ds = null;
		try {
			java.util.Hashtable<String, String> env = new java.util.Hashtable<String, String>();
			env.put(Context.INITIAL_CONTEXT_FACTORY, this.contextFactory);
			Context ctx = new InitialContext(env);
			ds = (javax.sql.DataSource) ctx.lookup(this.dataSource);
		} catch (NamingException e) {
			throw new GalException("E1003", e.getMessage());
		}

		try {
			con = ds.getConnection();
			msg = null;

			msg = "OK";
			Statement stmt = con.createStatement();
			// executeUpdate accepts DDL such as CREATE TABLE, for which it returns 0. The count is
			// ignored, and the method returns "OK" unless an exception is thrown.
			stmt.executeUpdate(objectSQL);
			stmt.close();
		} catch (SQLException dbException) {
			// SQL errors keep code E1001, but the message gains a fixed prefix, so callers can
			// tell a creation failure from a connection failure.
			throw new GalException("E1001", "Error in Object Creation " + dbException.getMessage());
		} catch (Exception dbException) {
			throw new GalException(dbException.getMessage());
		} finally {
			try {
				if (con != null) {
					con.close();
				}
			} catch (SQLException dbException) {
				throw new GalException("E1001", dbException.getMessage());
			}
		}

		return msg;
	}

	// remove a db object with the given statement
	public String dropTable(String objectSQL) throws GalException {
		Connection con = null;
		Object msg = null;
		DataSource ds = null;
		String str = "OK";

		try {
			Hashtable<String, String> env = new Hashtable<String, String>();
			env.put(Context.INITIAL_CONTEXT_FACTORY, this.contextFactory);
			Context ctx = new InitialContext(env);
			ds = (DataSource) ctx.lookup(this.dataSource);
		} catch (NamingException e) {
			throw new GalException("E1003", e.getMessage());
		}

		try {
			con = ds.getConnection();
			msg = null;

			Statement stmt = con.createStatement();
			// DDL for removal goes through the same executeUpdate path. Any SQL error is rethrown
			// with its own prefix, so a returned value is always "OK".
			stmt.executeUpdate(objectSQL);
			stmt.close();
		} catch (SQLException dbException) {
			throw new GalException("E1001", "Error in removing Object " + dbException.getMessage());
		} catch (Exception dbException) {
			throw new GalException(dbException.getMessage());
		} finally {
			try {
				if (con != null) {
					con.close();
				}
			} catch (SQLException dbException) {
				throw new GalException("E1001", dbException.getMessage());
			}
		}

		return str;
	}

	// constructor
	public DBConnect() throws GalException {
		// No connection or lookup happens here. Every field comes from its initializer, and each
		// method connects on demand.
		super();

	}
}
