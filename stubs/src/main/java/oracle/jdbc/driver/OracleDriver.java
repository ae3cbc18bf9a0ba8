/* Stand-in for Oracle's JDBC driver (Oracle Corporation), written for EPM: the code takes its Oracle SQL when
 * DB_DRIVER_NAME contains "Oracle"; this driver is H2's, and the database URLs of the settings open H2 in
 * MODE=Oracle. The Oracle functions H2 lacks are in OracleSqlFunctions. */
package oracle.jdbc.driver;

public class OracleDriver extends org.h2.Driver {
}
