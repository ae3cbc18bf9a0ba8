/* Stand-in for Oracle SQL functions (Oracle Corporation) that H2 lacks, written for EPM: TO_NUMBER,
 * SYS_EXTRACT_UTC and the MQ Workflow package function TIMESTAMP_WF.AS_STRING. The schema
 * (002_quavivex sql/epm-schema.sql) registers them with CREATE ALIAS. */
package oracle.jdbc.driver;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

public class OracleSqlFunctions {

	private static final DateTimeFormatter WF_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd-HH.mm.ss.SSSSSS");

	/** TO_NUMBER(text): the number the text writes, null for null. */
	public static BigDecimal toNumber(String text) {
		return text == null ? null : new BigDecimal(text.trim());
	}

	/** SYS_EXTRACT_UTC(timestamp with time zone): the same instant as a UTC timestamp. */
	public static LocalDateTime sysExtractUtc(OffsetDateTime time) {
		return time == null ? null : time.withOffsetSameInstant(ZoneOffset.UTC).toLocalDateTime();
	}

	/** TIMESTAMP_WF.AS_STRING(created): the timestamp as MQ Workflow writes it, yyyy-mm-dd-hh.mi.ss.ffffff. */
	public static String asString(LocalDateTime created) {
		return created == null ? null : created.format(WF_FORMAT);
	}
}
