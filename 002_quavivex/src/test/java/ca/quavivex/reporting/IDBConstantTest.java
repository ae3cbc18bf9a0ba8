package ca.quavivex.reporting;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IDBConstantTest {

	@Test
	public void loadsAppProperties() {
		assertEquals("oracle.jdbc.driver.OracleDriver", IDBConstant.DB_DRIVER_NAME);
		assertEquals("FMC.AUDIT_TRAIL", IDBConstant.DB_TABLE_AUDIT);
		assertEquals("PORTAL.PROCESS", IDBConstant.DB_TABLE_PROCESS);
		assertEquals("target/epm/", IDBConstant.DB_LOG_LASTPASS);
		assertEquals(8080, IDBConstant.LCANAV_SERVER_PORT);
	}

	@Test
	public void decryptsTheDatabasePassword() {
		assertEquals("epm", IDBConstant.DB_PASSWORD);
	}
}
