/*
 * Reads IO object descriptors from a workflow activity or process instance and records them in
 * reporting tables. resolveIOObjectType gets type/value pairs in one of two ways: from the ENOIO
 * structure found by a recursive search of a container, or, for an activity's output, by parsing
 * its exit-condition text in parseExitCondition. createIOColsValueArray turns each IOObject into a
 * SQL VALUES tuple, and on the way creates or reassigns the object's row in the controller table;
 * updateIOObjectsToDB then sends the tuples as a batch of inserts. The shared ExecutionService
 * field must be set, through the constructor or setService, before any method that looks up
 * instances is called.
 */
package ca.quavivex.reporting.IOObject;

import ca.quavivex.GalException;
import ca.quavivex.UUIDGenerator;
import ca.quavivex.epm.relation.type.IOObject;
import ca.quavivex.reporting.IDBConstant;

import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.Container;
import com.ibm.workflow.api.ContainerElement;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;
import com.ibm.workflow.api.ProcessInstance;
import com.ibm.workflow.api.ProcessInstancePackage.ExecutionState;
import com.ibm.workflow.api.Service;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class GalIOResolveHelper {
	/**
	 * Workflow service used to refresh and fetch persistent instances; it stays null until the
	 * constructor or setService supplies one.
	 */
	private ExecutionService service;

	/**
	 * 
	 * @param service ExecutionService
	 */
	public GalIOResolveHelper(ExecutionService service) {
		setService(service);
	}
	public GalIOResolveHelper() {
	}

	/**
	 * 
	 * @param p_service ExecutionService
	 */
	public void setService(ExecutionService p_service) {
		this.service = p_service;
	}

	/**
	 * 
	 * @return ExecutionService
	 */
	public ExecutionService getService() {
		return this.service;
	}

	/**
	 * @return ActivityInstance
	 */
	public ActivityInstance getActivityInstance(String aiOid) throws Exception {
		// The service is cast to Service and refreshed before the lookup, so a service object that
		// does not also implement Service raises ClassCastException here.
		ExecutionService service = getService();
		((Service) service).refresh();
		ActivityInstance activity = service.persistentActivityInstance(aiOid);
		return activity;
	}

	/**
	 * @return ProcessInstance
	 */
	public ProcessInstance getProcessInstance(String piOid) throws Exception {
		ExecutionService service = getService();
		((Service) service).refresh();
		ProcessInstance process = service.persistentProcessInstance(piOid);
		return process;
	}
	/**
	 * @param v_pi activity or process instance to resolve
	 * @param p_direction "IN" or "OUT"
	 * @return ArrayList 
	 */
	public ArrayList resolveIOObjectType(Object v_pi, String p_direction)
		throws Exception {

		ArrayList alist = new ArrayList();
		IOObject io = null;
		Container container = null;

		// For an activity, "IN" reads its input container, while "OUT" reads no container at all
		// and returns the objects parsed from the exit condition, or an empty list when that
		// condition is null or empty. For a process, "IN" and "OUT" pick the input and output
		// containers. Any other object type or direction leaves container null, and the
		// structMembers call below then throws NullPointerException, which is not caught.
		if (v_pi instanceof ActivityInstance) {
			if ("IN".equals(p_direction))
				container = ((ActivityInstance) v_pi).inContainer();
			else if ("OUT".equals(p_direction)) {
				String exitCondition =
					((ActivityInstance) v_pi).exitCondition();
				System.out.println("EXitCondition : " + exitCondition);
				if (null != exitCondition && !"".equals(exitCondition))
					return parseExitCondition(exitCondition);
				return alist;
			}

		} else if (v_pi instanceof ProcessInstance) {
			if ("IN".equals(p_direction))
				container = ((ProcessInstance) v_pi).inContainer();
			else if ("OUT".equals(p_direction))
				container = ((ProcessInstance) v_pi).outContainer();
		}

		ContainerElement ceTmp = null;
		// An FmcException from structMembers is logged and leaves ceTmp null, so the method
		// returns an empty list; getENOIOElement also returns null when no element is named ENOIO.
		try {
			ceTmp = getENOIOElement(container.structMembers());
		} catch (FmcException fe) {
			System.out.println(
				"Element Not Found in Container : " + fe.getMessage());
		}

		// ENOIO is read as a struct whose first member is an array of type tags and whose second
		// is a parallel array of values, so position i in one matches position i in the other; at
		// least two members are expected.
		if (null != ceTmp) {
			ContainerElement[] userStruct = ceTmp.structMembers();
			ContainerElement[] alStruct = userStruct[0].arrayElements();
			ContainerElement[] typeValStruct = userStruct[1].arrayElements();

			for (int i = 0; i < alStruct.length; i++) {

				System.out.println(alStruct[i].fullName());

				// Empty type slots are skipped, so the list can be shorter than the array. ndx
				// keeps the original position so that output can later go back to the same slot:
				// with slots 0 and 2 set and slot 1 empty, two objects come back with ndx "0" and
				// "2".
				if (alStruct[i].isEmpty()) {
					System.out.println(alStruct[i].fullName() + " : NOT SET");
				} else {
					System.out.println(alStruct[i].fullName() + " :  SET");

					try {
						String vTypeTagValue = alStruct[i].getString();
						System.out.println(
							"IO Type Tag " + vTypeTagValue);

						String vValueTagValue = "";

						// The value is read only for a non-blank type. Any failure reading it,
						// including a value array shorter than the type array, is logged, and the
						// object is still added with an empty value.
						try {
							if (!vTypeTagValue.trim().equals(""))
								vValueTagValue = typeValStruct[i].getString();

						} catch (Exception e2) {
							System.out.println(
								"IO Value Tag  is not set");
						}

						// A type tag made only of whitespace produces no object.
						if (!vTypeTagValue.trim().equals("")) {
							io = new IOObject();
							io.setObjectType(vTypeTagValue);
							io.setObjectValue(vValueTagValue);
							//save the index of the element for output
							io.setNdx(String.valueOf(i));
							alist.add(io);
						}

					} catch (Exception e1) {
						// A failure reading the type tag drops only this slot; the loop goes on
						// with the next one.
						System.out.println(
							"TypeTagValue is not set");
					}

				}
				System.out.println("SIZE $$$$$ " + alist.size());

			}
		}
		return alist;
	}

	/**
	 * Searches the container elements recursively for the ENOIO element.
	 * @param p_ceArr
	 */
	public ContainerElement getENOIOElement(ContainerElement[] p_ceArr) {
		// Depth-first search: each element's name is tested before its struct members are visited,
		// so the first match in traversal order wins, and an element named ENOIO is returned
		// without looking inside it. An FmcException is caught by the call in which it was raised;
		// that call returns null, and its caller continues with its own next sibling.
		try {
			for (int i = 0; i < p_ceArr.length; i++) {
				String vAttrName = (p_ceArr[i]).name();

				System.out.println(
					"Investigating container element named "
						+ vAttrName);

				if ("ENOIO".equals(vAttrName)) {
					return p_ceArr[i];
				}

				ContainerElement[] cePseudoArr = p_ceArr[i].structMembers();

				ContainerElement tmp = getENOIOElement(cePseudoArr);

				if (null != tmp) {
					return tmp;
				}
			}

		} catch (FmcException e) {
			System.err.println(e);
		}
		return null;
	}

	/**
	 * Builds the VALUES tuples for inserting the IO objects into the
	 * intermediate table, registering controlling processes on the way.
	 * @return list of value tuples as strings
	 */

	public ArrayList createIOColsValueArray(
		Connection conn,
		ArrayList alist,
		Object p_o,
		String parentProcessID,
		String PARSETYPE,
		String direction)
		throws Exception {

		// Each returned string is one parenthesised tuple of thirteen values, in the order of the
		// column list in updateIOObjectsToDB: generated ID, activity OID (empty for a process),
		// parent process ID, object value, type, PARSETYPE (stored in the username column),
		// evaluated flag, description, a timestamp expression, input and output flags, index and
		// controlled flag.
		ArrayList VValues = new ArrayList();
		ProcessInstance v_pi = null;
		StringBuffer sbValue = null;
		String v_pid = "";
		String v_aid = "";
		String v_nam = "";
		// The flags are the text TRUE or FALSE; a direction other than "IN" or "OUT" leaves both
		// flags FALSE.
		String vISin = "FALSE";
		String vISout = "FALSE";
		int v_type;
		int v_state;

		if ("IN".equals(direction))
			vISin = "TRUE";
		else if ("OUT".equals(direction))
			vISout = "TRUE";

		// The description prefix is "0 : " for a process and "1 : " for an activity. For an
		// activity, the process instance is fetched by parentProcessID through the service. If p_o
		// is neither type, v_pi stays null and processTemplateName throws NullPointerException.
		if (p_o instanceof ProcessInstance) {
			v_pi = (ProcessInstance) p_o;
			v_nam = "0 : " + v_pi.name();
		} else if (p_o instanceof ActivityInstance) {
			ActivityInstance vTASK = (ActivityInstance) p_o;
			v_aid = vTASK.persistentOid();
			v_pi = service.persistentProcessInstance(parentProcessID);
			v_nam = "1 : " + vTASK.name();
		}

		String vPName = v_pi.processTemplateName();

		System.out.println("Number of objects alist " + alist);

		for (int i = 0; i < alist.size(); i++) {

			sbValue = new StringBuffer();

			IOObject vIO = new IOObject();
			vIO = (IOObject) alist.get(i);

			String vObjectDesc = "";
			String vObjectValue = vIO.getObjectValue();
			String vObjectNdx = vIO.getNdx();

			String vControlled = "FALSE";
			String isEvaulated = "";

			// Only objects with a value take part in controller tracking. An existing controller
			// row moves to parentProcessID only when its current process is not active, and a
			// missing row is created for parentProcessID. The controller is then read back, and
			// isControlled is TRUE only when it equals parentProcessID. Example: object X is owned
			// by active process P1 and this call is for P2, so nothing is updated, the controller
			// stays P1, and isControlled is FALSE.
			if (!(null == vObjectValue || "".equals(vObjectValue))) {
				/*
				* we have to determine if it is or not controlling process
				* Insert controlling process
				*/
				if (doesControllerExist(conn, vObjectValue)) {
					if (!checkProcessIsActive(conn, vObjectValue)) {
						updateControllingProcess(
							conn,
							vObjectValue,
							parentProcessID);
					}
				} else {
					insertControllingProcess(
						conn,
						vObjectValue,
						parentProcessID);
				}
				/*Get Controlling process
				* registered --> isControlled = "TRUE"
				*/

				if (parentProcessID.equals(
					getControllingProcess(conn, vObjectValue))) {
					vControlled = "TRUE";
				}
				isEvaulated = "TRUE";
			} else {
				// Objects without a value are marked not evaluated and keep isControlled FALSE.
				isEvaulated = "FALSE";
			}

			// Every value except the fixed TRUE/FALSE flags and the timestamp expression goes
			// through toSqlLiteral, so embedded quotes are doubled. A null value comes back null,
			// and StringBuffer appends it as the text null, so it is stored as the string 'null'.
			sbValue.append("(");
			sbValue.append("'");
			sbValue.append(UUIDGenerator.getUUID());
			sbValue.append("','");
			sbValue.append(toSqlLiteral(v_aid));
			sbValue.append("','");
			sbValue.append(toSqlLiteral(parentProcessID));
			sbValue.append("','");
			sbValue.append(toSqlLiteral(vObjectValue));
			sbValue.append("','");
			sbValue.append(toSqlLiteral(vIO.getObjectType()));
			sbValue.append("','");
			sbValue.append(toSqlLiteral(PARSETYPE));

			sbValue.append("','");
			sbValue.append(isEvaulated);
			sbValue.append("','");
			sbValue.append(toSqlLiteral(v_nam));
			sbValue.append("',");
			//have to add current timestamp
			sbValue.append("CURRENT TIMESTAMP - CURRENT TIMEZONE");
			sbValue.append(",'");
			sbValue.append(vISin);
			sbValue.append("','");
			sbValue.append(vISout);
			sbValue.append("','");
			sbValue.append(toSqlLiteral(vObjectNdx));
			sbValue.append("','");
			sbValue.append(vControlled);
			sbValue.append("')");

			VValues.add(sbValue.toString());
		}

		return VValues;
	}

	/**
	 * Doubles single quotes so the value stays inside its SQL string literal.
	 */
	private static String toSqlLiteral(String p_value) {
		if (p_value == null)
			return null;
		// Example: O'Brien becomes O''Brien, which the database reads back as O'Brien inside the
		// quoted literal.
		return p_value.replaceAll("'", "''");
	}

	/**
	 * Puts the same INSERT header in front of each tuple and adds it to one JDBC batch, so N
	 * tuples give N single-row inserts executed together. SQLException becomes GalException E1001
	 * and other exceptions pass through unchanged. The statement is closed on success and closed
	 * again in finally; the connection is left open for the caller.
	 */
	public void updateIOObjectsToDB(Connection conn, ArrayList vValues) throws Exception {
		Statement stmt = null;
		StringBuffer sbPart1 = new StringBuffer();
		sbPart1.append("INSERT INTO ");
		sbPart1.append(IDBConstant.TABLE_GWFPREREQIO);
		sbPart1.append(" ");
		sbPart1.append(
			"( ID, activityUID, processUID, objectUUID, type, username, isEvaluated, description, datecreated, Isinput, Isoutput, ndx, isControlled)");
		sbPart1.append(" VALUES ");

		try {
			System.out.println("UID:" + IDBConstant.DB_UID);
			stmt = conn.createStatement();

			String vDynamicSQL = "";

			for (int i = 0; i < vValues.size(); i++) {
				vDynamicSQL = (String) vValues.get(i);

				StringBuffer sbTmp = new StringBuffer();
				sbTmp.append(sbPart1);
				sbTmp.append(vDynamicSQL);

				stmt.addBatch(sbTmp.toString());

				System.out.println(
					"vValues.elementAt(" + i + "): " + (String) vValues.get(i));
			}

			stmt.executeBatch();
			stmt.close();

		} catch (SQLException e) {
			throw new GalException("E1001", e.getMessage());
		} catch (Exception e) {
			throw e;

		} finally {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException f) {
				throw new GalException("E1001", f.getMessage());
			}
		}
	}

	/**
	 * Returns true when at least one controller row has this objectUUID. Duplicates still give
	 * true, and SQL errors become GalException E1001.
	 */
	public boolean doesControllerExist(Connection conn, String objectUUID)
		throws Exception {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		boolean vExists = false;
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ");
		sb.append("objectUUID");
		sb.append(" FROM ");
		sb.append(IDBConstant.TABLE_GWFIOCONTROLLER);
		sb.append(" WHERE ");
		sb.append("objectUUID=?");

		try {
			stmt = conn.prepareStatement(sb.toString());
			stmt.setString(1, objectUUID);
			rs = stmt.executeQuery();

			if (rs.next()) {
				vExists = true;
			}

			stmt.close();
		} catch (SQLException e) {
			throw new GalException("E1001", e.getMessage());

		} catch (Exception e) {
			throw e;

		} finally {
			try {
				if (rs != null)
					rs.close();
				if (stmt != null)
					stmt.close();
			} catch (SQLException f) {
				throw new GalException("E1001", f.getMessage());
			}
		}
		return vExists;
	}

	/**
	 * Returns processUID of the intermediate row with the given ID; the table is named literally
	 * here rather than through IDBConstant. When no row matches, a GalException is thrown.
	 */
	public String getProcessUIDFromIntermediate(Connection conn, String ID)
		throws Exception {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String vProcessUID = null;
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ");
		sb.append("processUID");
		sb.append(" FROM ");
		sb.append("portal");
		sb.append(".");
		sb.append("GWFPreReqIO");
		sb.append(" WHERE ");
		sb.append("ID");
		sb.append("=?");

		try {
			stmt = conn.prepareStatement(sb.toString());
			stmt.setString(1, ID);
			rs = stmt.executeQuery();
			if (rs.next()) {
				vProcessUID = rs.getString(1);

			} else
				throw new GalException();

			stmt.close();
		} catch (SQLException e) {
			throw new GalException("E1001", e.getMessage());

		} catch (Exception e) {
			throw e;

		} finally {
			try {
				if (rs != null)
					rs.close();
				if (stmt != null)
					stmt.close();
			} catch (SQLException f) {
				throw new GalException("E1001", f.getMessage());
			}
		}
		return vProcessUID;
	}
	/**
	 * Checks if the controlling process of intermediate variable is actually active
	 * 
	 * @param p_objectUUID is the object from which controlling process is searched
	 * 
	 * @return boolean true if process is active
	 */
	private boolean checkProcessIsActive(Connection p_conn, String p_objectUUID)
		throws Exception {
		// Looks up the controller's process OID and asks the workflow service for that instance's
		// execution state. Only the state values 1, 2, 5 and 7 give true; any other value, or no
		// controller row, gives false. A null objectUUID throws a plain Exception. Only the
		// statement and result set are closed, so the caller's connection stays open.
		PreparedStatement stmt = null;
		ResultSet rset = null;
		boolean result = false;
		String sql = " SELECT processUID FROM portal.GWFIOController ";

		try {

			ProcessInstance pi = null;
			ExecutionState vState = null;

			stmt = p_conn.prepareStatement(sql + " WHERE objectUUID = ?");
			if (null != p_objectUUID) {
				stmt.setString(1, p_objectUUID);
				rset = stmt.executeQuery();
			} else {
				throw new Exception();
			}
			if (rset.next()) {
				String oid = rset.getString(1);

				pi = service.persistentProcessInstance(oid);
				vState = pi.state();
				// execution states treated as active
				if (vState.value() == 1
					|| vState.value() == 2
					|| vState.value() == 5
					|| vState.value() == 7) {
					result = true;
				}
			}

		} catch (GalException pf) {
			throw pf;
		} catch (SQLException sqle) {
			throw sqle;
		} catch (Exception ex) {
			throw ex;
		} finally {
			closeAllDBStuff(null, stmt, rset);
		}
		return result;
	}

	/**
	 * Moves the controller row for an object to a new process. Exactly one row must change,
	 * otherwise GalException is thrown, so both a missing row and duplicate rows for the same
	 * objectUUID fail. A null objectUUID throws a plain Exception.
	 */
	public void updateControllingProcess(
		Connection p_conn,
		String p_objectUUID,
		String p_parentProcessUID)
		throws Exception {
		PreparedStatement stmt = null;
		String sql =
			" UPDATE portal.GWFIOController SET " + " processUID = ?";

		try {

			stmt = p_conn.prepareStatement(sql + " WHERE objectUUID = ?");
			if (null != p_objectUUID) {
				stmt.setString(1, p_parentProcessUID);
				stmt.setString(2, p_objectUUID);
				if (1 != stmt.executeUpdate()) {
					throw new GalException("Error.GWFPreReqIO.UpdateControllingProcess");
				}

			} else {
				throw new Exception();
			}

		} catch (GalException pf) {
			throw pf;
		} catch (SQLException sqle) {
			throw sqle;
		} catch (Exception ex) {
			throw ex;
		} finally {
			closeAllDBStuff(null, stmt, null);
		}

	}

	/**
	 * Returns the processUID from the first controller row for the object, or null when there is
	 * none. A null objectUUID throws a plain Exception.
	 */
	public String getControllingProcess(
		Connection p_conn,
		String p_objectUUID)
		throws Exception {
		PreparedStatement stmt = null;
		ResultSet rset = null;
		String result = null;
		String sql = " SELECT processUID FROM portal.GWFIOController ";

		try {

			stmt = p_conn.prepareStatement(sql + " WHERE objectUUID = ?");
			if (null != p_objectUUID) {
				stmt.setString(1, p_objectUUID);
				rset = stmt.executeQuery();
			} else {
				throw new Exception();
			}
			if (rset.next()) {
				result = rset.getString(1);
			}

		} catch (GalException pf) {
			throw pf;
		} catch (SQLException sqle) {
			throw sqle;
		} catch (Exception ex) {
			throw ex;
		} finally {
			closeAllDBStuff(null, stmt, rset);
		}
		return result;
	}

	/**
	 * Values are bound by position with no column list, so they go into the table's first two
	 * columns in its declared order. Exactly one inserted row is expected; all exceptions
	 * propagate unchanged.
	 */
	public void insertControllingProcess(
		Connection p_conn,
		String p_objectUUID,
		String p_parentProcessUID)
		throws Exception {
		PreparedStatement stmt = null;
		StringBuffer sql = new StringBuffer();
		sql.append(" INSERT into ");
		sql.append(IDBConstant.TABLE_GWFIOCONTROLLER);
		sql.append(" values ");
		sql.append("(?,?)");
		System.out.println("Insert sql is : " + sql.toString());
		try {
			stmt = p_conn.prepareStatement(sql.toString());
			stmt.setString(1, p_objectUUID);
			stmt.setString(2, p_parentProcessUID);
			if (1 != stmt.executeUpdate())
				throw new GalException("Error.GWFPreReqIO.InsertControllingProcess");

		} finally {
			closeAllDBStuff(null, stmt, null);
		}

	}

	/**
	 * Splits the exit condition on spaces and keeps tokens containing ENOType (not at their
	 * start). Each kept token is split on "=": the left part becomes the name and its bracketed
	 * number the ndx, and the right part, with its first and last characters dropped, becomes the
	 * type. Example: x.ENOType[2]="Doc" gives name x.ENOType[2], ndx "2" and type Doc. A kept
	 * token with no "=" throws NoSuchElementException.
	 */
	public ArrayList parseExitCondition(String s) {
		String vTester = s;
		ArrayList alist = new ArrayList();

		int icount = countWords(vTester, "ENOType");
		String g[] = new String[icount];

		StringTokenizer st = new StringTokenizer(s, " ");
		String str = "";
		int ii = 0;

		while (st.hasMoreTokens()) {
			str = st.nextToken(" ");
			if (str.indexOf("ENOType") > 0) {
				System.out.println(" str " + str);
				g[ii] = str.trim();
				ii++;
			}
		}
		//print it out
		for (int i = 0; i < g.length; i++) {
			System.out.println(" allEq[" + i + "] : " + g[i]);
		}

		String token1;
		String token2;
		StringTokenizer st1;

		IOObject io;

		for (int i = 0; i < g.length; i++) {
			st1 = new StringTokenizer(g[i], "=");
			io = new IOObject();
			token1 = st1.nextToken("=");
			System.out.println(" token1 " + token1);
			String index = getIndex(token1);
			io.setObjectName(token1);

			token2 = st1.nextToken("=");
			//take care of the quotes
			token2 = token2.substring(1, token2.length() - 1);
			io.setObjectType(token2);
			System.out.println(" token2 " + token2);
			io.setObjectValue("");
			io.setNdx(index);
			alist.add(io);
		}

		return alist;
	}
	/**
	 * 
	 * @param s java.lang.String
	 * @param w java.lang.String
	 * @return int
	 */
	private int countWords(String s, String w) {
		// Counts non-overlapping occurrences, searching on from the end of each match. The loop
		// runs only while pos > 0, so an occurrence at index 0 makes the count 0; "a ENOType b
		// ENOType" counts 2.
		int pos = s.indexOf(w);
		if (pos < 0)
			return 0;
		int count = 0;
		while (pos > 0) {
			count++;
			pos = s.indexOf(w, pos + w.length());
		}
		return count;
	}
	/**
	 * @param name2 
	 * @return number or empty string if error
	 */
	private String getIndex(String name2) {
		//resolution by  NAME and its string tail parsing
		String name = name2;
		String num = "";
		// Takes the text between the first "[" after ENOType and the next "]": x.ENOType[12] gives
		// "12". When substring throws, the error is logged and the empty string is returned.
		int f1 = name.indexOf("[", name.indexOf("ENOType"));
		int f2 = name.indexOf("]", f1);

		try {
			System.out.println(name.substring(f1 + 1, f2));
			num = name.substring(f1 + 1, f2);
		} catch (Exception ex) {
			System.err.println(
				"Error at setOutputObjectByName :" + ex.getMessage());
		}
		return num;
	}
	/**
	 * Helper method for closing all db stuff...
	 */
	public void closeAllDBStuff(
		Connection c,
		Statement s,
		ResultSet rset) {
		// Closes in reverse order of creation (result set, statement, connection), skipping nulls
		// and ignoring SQLException, so one failing close does not stop the rest.
		if (rset != null) {
			try {
				rset.close();
				rset = null;
			} catch (SQLException e) {
			}
		}
		if (s != null) {
			try {
				s.close();
				s = null;
			} catch (SQLException e) {
			}
		}
		if (c != null) {
			try {
				c.close();
				c = null;
			} catch (SQLException e) {
			}
		}
	}

}
