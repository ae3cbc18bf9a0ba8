package ca.quavivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ca.quavivex.reporting.IDBConstant;

import java.sql.Connection;
import java.sql.Timestamp;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;

import org.junit.Test;

public class DBConnectTest {

	private static final String UTC_NOW = "CAST(SYS_EXTRACT_UTC(CURRENT_TIMESTAMP)as DATE)";

	@Test
	public void getConnectionReachesTheH2DatabaseThroughJndi() throws Exception {
		Connection con = new DBConnect().getConnection();
		try {
			assertEquals("jdbc:h2:file:./target/epm/FMC", con.getMetaData().getURL());
			assertEquals(IDBConstant.DB_AUDIT_SCHEMA, con.getCatalog());
		} finally {
			con.close();
		}
	}

	@Test
	public void historyInsertStampsTheRowWithTheUtcTime() throws Exception {
		DBConnect dbc = new DBConnect();
		String id = UUIDGenerator.getUUID();
		dbc.push(IDBConstant.SCHEMA, "GWFProcessHistory",
				"(ID,processUID,operation,historyType,userName,status,objectID1,objectID2,description,dateCreated,dateModified)",
				"('" + id + "','P1','lcaattach','Systemgenerated','ADMIN','1','ECR','','d'," + UTC_NOW + "," + UTC_NOW + ")");
		String created = dbc.getData("SELECT DATECREATED FROM PORTAL.GWFPROCESSHISTORY WHERE ID='" + id + "'").trim();
		LocalDateTime stamp = Timestamp.valueOf(created).toLocalDateTime();
		assertTrue(Duration.between(stamp, LocalDateTime.now(ZoneOffset.UTC)).abs().getSeconds() < 60);
	}

	@Test
	public void auditTrailSelectReadsWorkflowTimestamps() throws Exception {
		DBConnect dbc = new DBConnect();
		String process = UUIDGenerator.getUUID();
		dbc.push(IDBConstant.DB_AUDIT_SCHEMA, "AUDIT_TRAIL", "(CREATED, EVENT, PROCESS_ID)",
				"(TIMESTAMP '2004-05-12 10:20:30.123456', 21000, '" + process + "')");
		String as = IDBConstant.DB_AUDIT_SCHEMA + ".timestamp_wf.as_string(created)";
		assertEquals("2004-05-12-10.20.30.123456\n", dbc.getData("select " + as + " as oracle_created from "
				+ IDBConstant.DB_TABLE_AUDIT + " where " + as + "> '2004-05-12-00.00.00.000000' and PROCESS_ID='" + process + "'"));
	}

	@Test
	public void elapsedTimeFormulaRunsWithOracleFunctions() throws Exception {
		DBConnect dbc = new DBConnect();
		String uuid = UUIDGenerator.getUUID();
		String hourAgo = Timestamp.valueOf(LocalDateTime.now(ZoneOffset.UTC).minusHours(1)).toString()
				.substring(0, 19).replace(' ', '-').replace(':', '.');
		dbc.push(IDBConstant.SCHEMA, "process", "(uuid, startdate, active)", "('" + uuid + "', '" + hourAgo + "', 1)");
		long elapsed = Long.parseLong(dbc.getData("select " + IDBConstant.DATE_FORMULE + " from "
				+ IDBConstant.DB_TABLE_PROCESS + " where uuid='" + uuid + "'").trim());
		assertTrue(Math.abs(elapsed - 3600) < 60);
	}
}
