/*
 * Runs single passes of the audit listener over audit rows written either by the data/audit script
 * or by direct inserts. It checks the PORTAL history, IO and attachment rows, the last-pass date
 * written to report.log, and the emails sent. A GreenMail SMTP server on a free port catches the
 * mail. One listener is connected for the whole class, and its private connect and doAPass methods
 * and its lastPassDate field are reached by reflection. Tests that change lastPassDate restore it
 * in finally.
 */
package ca.quavivex.reporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ca.quavivex.reporting.email.EmailTemplateFactory;
import ca.quavivex.workflow.GalCommandHandler;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.WorkItem;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Hashtable;

import javax.mail.Message.RecipientType;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Passes of the audit listener over audit rows of a real instance of the workflow stand-in, with the
 * README's SQL (data/audit/audit-rows.sql), and its emails caught by a local SMTP server.
 */
public class AuditListenerTest {

	private static GreenMail smtp;
	private static AuditListener listener;
	private static Connection con;

	@BeforeClass
	public static void startListener() throws Exception {
		// Binding port 0 lets the system pick a free port, which is closed again so GreenMail can
		// bind it.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		// the mail session of EmailTemplateSender is made on the system properties
		System.setProperty("mail.smtp.port", String.valueOf(port));
		// Uses the same port as the mail property, so the listener's mails reach this server.
		smtp = new GreenMail(new ServerSetup(port, "localhost", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		// Shared by all tests, so its lastPassDate carries over from one test to the next unless a
		// test restores it.
		listener = new AuditListener();
		// connect runs once, before any doAPass; the tests then take the workflow service from
		// this listener with getService.
		call("connect");
		// A separate connection for the tests' own queries and inserts, closed in stop.
		con = DriverManager.getConnection(IDBConstant.DB_URL, IDBConstant.DB_UID, IDBConstant.DB_PASSWORD);
	}

	@AfterClass
	public static void stop() throws Exception {
		con.close();
		smtp.stop();
	}

	/** Runs a private step of the listener: main's endless loop is connect, then doAPass and a sleep, forever. */
	private static void call(String method) throws Exception {
		Method m = AuditListener.class.getDeclaredMethod(method);
		m.setAccessible(true);
		// Any exception the private method throws comes back wrapped in InvocationTargetException.
		m.invoke(listener);
	}

	/** The date of the next pass that the listener keeps between passes; main sets it from its argument. */
	private static Field lastPass() throws Exception {
		Field f = AuditListener.class.getDeclaredField("lastPassDate");
		f.setAccessible(true);
		return f;
	}

	/** Starts the last pass a few seconds ago, in GMT as the audit trail, through report.log. */
	private static void startFromNow() throws Exception {
		// The date is ten seconds before the current UTC time, written in Timestamp.toString form,
		// yyyy-mm-dd hh:mm:ss.f...
		new AuditDebug().logLastPass(Timestamp.valueOf(LocalDateTime.now(ZoneOffset.UTC).minusSeconds(10)).toString());
	}

	private static Object value(String sql) throws Exception {
		Statement s = con.createStatement();
		try {
			ResultSet rs = s.executeQuery(sql);
			// Assumes a first row exists, as it always does for the COUNT and MAX queries used
			// here.
			rs.next();
			return rs.getObject(1);
		} finally {
			s.close();
		}
	}

	private static String reportLog() throws Exception {
		BufferedReader in = new BufferedReader(new FileReader(IDBConstant.DB_LOG_LASTPASS + "report.log"));
		try {
			// Only the first line is read; the tests parse it as a timestamp.
			return in.readLine();
		} finally {
			in.close();
		}
	}

	@Test
	public void auditRowsOfAnInstanceBecomeHistoryIOAndAttachmentRowsAndAnEmail() throws Exception {
		ExecutionService service = listener.getService();
		String name = "RS" + System.currentTimeMillis();
		String document = "DOC-" + name;
		Hashtable input = new Hashtable();
		input.put("ENORoutingSlipActionUUID", "ECO-0001");
		input.put("ENOIO$ENOType__0__", "Document");
		input.put("ENOIO$ENOValue__0__", document);
		// The persistent oid of the started instance is the PROCESSUID the PORTAL rows are checked
		// against.
		String process = GalCommandHandler.getInstance().createAndStartInstance(service, "RoutingSlip", name, input)
				.persistentOid();
		// The instance's first work item; its activity id and its own id go into the script
		// variables below.
		WorkItem item = service.queryWorkItems("PROCESS_NAME = '" + name + "'", null, null)[0];
		String activity = item.persistentOidOfActivityInstance();
		// Written before the script runs; the file sets the ids of this instance, activity and
		// work item as SQL variables.
		Files.write(Paths.get("target/epm/audit-instance.sql"), ("SET @PROCESS_NAME = '" + name + "';\n"
				+ "SET @PROCESS_ID = '" + process + "';\nSET @ACTIVITY_ID = '" + activity + "';\n"
				+ "SET @WORKITEM_ID = '" + item.persistentOid() + "';\n").getBytes());
		startFromNow();
		con.createStatement().execute("RUNSCRIPT FROM 'data/audit/audit-rows.sql'");

		call("doAPass");

		assertEquals(1L, value("SELECT COUNT(*) FROM PORTAL.GWFPROCESSHISTORY WHERE PROCESSUID='" + process
				+ "' AND OPERATION='changeofstatus' AND STATUS='2' AND USERNAME='admin'"));
		assertEquals(1L, value("SELECT COUNT(*) FROM PORTAL.GWFACTIVITYHISTORY WHERE ACTIVITYUID='" + activity
				+ "' AND OPERATION='galcheckout' AND STATUS='21203' AND USERNAME='user1'"));
		assertEquals(1L, value("SELECT COUNT(*) FROM PORTAL.GWFPREREQIO WHERE PROCESSUID='" + process
				+ "' AND ACTIVITYUID='" + activity + "' AND OBJECTUUID='" + document + "' AND ISINPUT='TRUE'"));
		assertEquals(1L, value("SELECT COUNT(*) FROM PORTAL.GWFIOCONTROLLER WHERE PROCESSUID='" + process
				+ "' AND OBJECTUUID='" + document + "'"));
		assertEquals(1L, value("SELECT COUNT(*) FROM PORTAL.GWFATTACHMENT WHERE PROCESSUID='" + process
				+ "' AND ACTIVITYUID='" + activity + "' AND ATTACHOBJTYPE='Action_Design' AND ISCHILDACTION='true'"));
		// 26 characters fits yyyy-mm-dd hh:mm:ss plus a dot and six fraction digits.
		assertEquals(26, reportLog().length());
		// The logged date is expected to equal the newest CREATED among this instance's audit
		// rows.
		assertEquals(value("SELECT MAX(CREATED) FROM " + IDBConstant.DB_TABLE_AUDIT + " WHERE PROCESS_ID='" + process + "'"),
				Timestamp.valueOf(reportLog()));
		smtp.waitForIncomingEmail(5000, 1);
		MimeMessage mail = null;
		for (MimeMessage m : smtp.getReceivedMessages()) {
			// Keeps the last received mail whose subject contains the instance name, because the
			// server also holds mails from other tests.
			mail = m.getSubject().contains(name) ? m : mail;
		}
		assertNotNull("no email for " + name, mail);
		assertEquals("[E-PM Activity Ready] - " + name + "::UpdateRoutingSlip", mail.getSubject());
		assertEquals("user1@example.com", ((InternetAddress) mail.getRecipients(RecipientType.TO)[0]).getAddress());
		assertEquals("admin@example.com", ((InternetAddress) mail.getFrom()[0]).getAddress());
		String body = GreenMailUtil.getBody(mail);
		assertTrue(body, body.contains("The routing slip of process " + name + " is ready for you to update"));
		// The link opens the ID card of the work item, whose UUID is "GAL-" followed by the work
		// item's persistent id.
		assertTrue(body, body.contains("http://" + IDBConstant.LCANAV_SERVER_NAME + ":" + IDBConstant.LCANAV_SERVER_PORT + "/"
				+ IDBConstant.LCANAV_SERVLET_CONTEXT + "/LCA?Command=lcaIDCardOpen&UUID=GAL-" + item.persistentOid()));
	}

	@Test
	public void aFirstNoticeGoesToThePersonsTheActivityNotifies() throws Exception {
		ExecutionService service = listener.getService();
		String name = "RN" + System.currentTimeMillis();
		String process = GalCommandHandler.getInstance()
				.createAndStartInstance(service, "ReviewNotice", name, new Hashtable()).persistentOid();
		// The instance's first activity; its id becomes the ASSOCIATED_OBJECT of the audit row.
		String activity = service.queryActivityInstances("PROCESS_NAME = '" + name + "'", null, null)[0].persistentOid();
		startFromNow();
		// One audit row of event 21008 on CheckDocument, dated one second ago in UTC, is all the
		// pass is given for this instance.
		con.createStatement().executeUpdate("INSERT INTO " + IDBConstant.DB_TABLE_AUDIT + " (CREATED, EVENT, PROCESS_NAME,"
				+ " PROCESS_ID, TOP_LVL_PROC_NAME, PROC_TEMPL_NAME, ACTIVITY_NAME, ASSOCIATED_OBJECT) VALUES"
				+ " (SYS_EXTRACT_UTC(CURRENT_TIMESTAMP) - INTERVAL '1' SECOND, 21008, '" + name + "', '" + process + "', '"
				+ name + "', 'ReviewNotice', 'CheckDocument', '" + activity + "')");
		// Counts the mails already caught, so the wait below asks for one more than that.
		int before = smtp.getReceivedMessages().length;

		call("doAPass");

		smtp.waitForIncomingEmail(5000, before + 1);
		MimeMessage mail = null;
		for (MimeMessage m : smtp.getReceivedMessages()) {
			mail = m.getSubject().contains(name) ? m : mail;
		}
		assertNotNull("no email for " + name, mail);
		assertEquals("user2@example.com", ((InternetAddress) mail.getRecipients(RecipientType.CC)[0]).getAddress());
	}

	@Test
	public void rowsDatedInTheFutureAreSkipped() throws Exception {
		String process = "FUTURE" + System.currentTimeMillis();
		Statement s = con.createStatement();
		// Dated an hour ahead; the pass must write no history for it, and the logged last-pass
		// date must stay before the current UTC time.
		s.executeUpdate("INSERT INTO " + IDBConstant.DB_TABLE_AUDIT + " (CREATED, EVENT, PROCESS_NAME, PROCESS_ID)"
				+ " VALUES (SYS_EXTRACT_UTC(CURRENT_TIMESTAMP) + INTERVAL '1' HOUR, 21000, '" + process + "', '" + process + "')");
		try {
			startFromNow();
			call("doAPass");
			assertEquals(0L, value("SELECT COUNT(*) FROM PORTAL.GWFPROCESSHISTORY WHERE PROCESSUID='" + process + "'"));
			assertTrue(Timestamp.valueOf(reportLog()).before(Timestamp.valueOf(LocalDateTime.now(ZoneOffset.UTC))));
		} finally {
			// Deleted in finally, so the future row does not stay in the shared audit table
			// whatever the assertions do.
			s.executeUpdate("DELETE FROM " + IDBConstant.DB_TABLE_AUDIT + " WHERE PROCESS_ID='" + process + "'");
			s.close();
		}
	}

	@Test
	public void aStartDateWithoutTimeAsTheUsageTextShowsIsPassedFromMidnight() throws Exception {
		// Saved so that the shared listener gets back its former value after the test.
		Object last = lastPass().get(listener);
		// A bare yyyy-mm-dd date with no time, as the test name says the usage text shows; the
		// pass is expected to start from its midnight.
		String tomorrow = LocalDate.now(ZoneOffset.UTC).plusDays(1).toString();
		lastPass().set(listener, tomorrow);
		try {
			call("doAPass");
			assertEquals(Timestamp.valueOf(tomorrow + " 00:00:00"), Timestamp.valueOf(reportLog()));
		} finally {
			lastPass().set(listener, last);
		}
	}

	@Test
	public void anInputObjectControlledByARunningProcessIsNotControlledByASecondOne() throws Exception {
		ExecutionService service = listener.getService();
		String document = "DOC-SHARED" + System.currentTimeMillis();
		String[] process = new String[2];
		Statement s = con.createStatement();
		// Two DocumentReview instances take the same document as input; their audit rows are two
		// and one seconds old, so the first instance's row is the earlier one.
		for (int i = 0; i < 2; i++) {
			String name = "DR" + System.currentTimeMillis() + "N" + i;
			Hashtable input = new Hashtable();
			input.put("ENOIO$ENOType__0__", "Document");
			input.put("ENOIO$ENOValue__0__", document);
			process[i] = GalCommandHandler.getInstance().createAndStartInstance(service, "DocumentReview", name, input)
					.persistentOid();
			String activity = service.queryActivityInstances("PROCESS_NAME = '" + name + "'", null, null)[0].persistentOid();
			s.executeUpdate("INSERT INTO " + IDBConstant.DB_TABLE_AUDIT + " (CREATED, EVENT, PROCESS_NAME, PROCESS_ID,"
					+ " ACTIVITY_NAME, ASSOCIATED_OBJECT) VALUES (SYS_EXTRACT_UTC(CURRENT_TIMESTAMP) - INTERVAL '" + (2 - i)
					+ "' SECOND, 21006, '" + name + "', '" + process[i] + "', 'CreateDocument', '" + activity + "')");
		}
		s.close();
		Object last = lastPass().get(listener);
		// Cleared before startFromNow writes report.log.
		lastPass().set(listener, null);
		startFromNow();
		try {
			call("doAPass");
			// The earlier instance is expected to control the document, and the later one must
			// not.
			assertEquals("TRUE", value("SELECT ISCONTROLLED FROM PORTAL.GWFPREREQIO WHERE PROCESSUID='" + process[0]
					+ "' AND OBJECTUUID='" + document + "'"));
			assertEquals("FALSE", value("SELECT ISCONTROLLED FROM PORTAL.GWFPREREQIO WHERE PROCESSUID='" + process[1]
					+ "' AND OBJECTUUID='" + document + "'"));
		} finally {
			lastPass().set(listener, last);
		}
	}

	@Test
	public void aTransferOfTheCurrentWorkItemGoesToTheHistoryOfItsActivity() throws Exception {
		// Made-up process id: the rows name no real instance, and they are deleted in finally.
		String process = "TRANSFER" + System.currentTimeMillis();
		Statement s = con.createStatement();
		String insert = "INSERT INTO " + IDBConstant.DB_TABLE_AUDIT + " (CREATED, EVENT, PROCESS_NAME, PROCESS_ID,"
				+ " ACTIVITY_NAME, ASSOCIATED_OBJECT, USER_NAME, SECOND_USER_NAME) VALUES (SYS_EXTRACT_UTC(CURRENT_TIMESTAMP) - ";
		// activity and work item ready before the pass, the transfer in it
		s.executeUpdate(insert + "INTERVAL '1' HOUR, 21006, '" + process + "', '" + process + "', 'Review', 'A-" + process + "', 'ADMIN', NULL)");
		s.executeUpdate(insert + "INTERVAL '1' HOUR, 21010, '" + process + "', '" + process + "', 'Review', 'W-" + process + "', 'USER1', NULL)");
		// The work item row names USER2 and then USER1; the history is expected to record them in
		// lower case as "user1 -> user2", with user2 as the user.
		s.executeUpdate(insert + "INTERVAL '1' SECOND, 21009, '" + process + "', '" + process + "', 'Review', 'W-" + process + "', 'USER2', 'USER1')");
		try {
			startFromNow();
			call("doAPass");
			// The history row is expected under the activity id A-process, although the transfer
			// row names the work item W-process.
			assertEquals(1L, value("SELECT COUNT(*) FROM PORTAL.GWFACTIVITYHISTORY WHERE ACTIVITYUID='A-" + process
					+ "' AND OPERATION='galtransfer' AND STATUS='21200' AND USERNAME='user2' AND DESCRIPTION='user1 -> user2'"));
		} finally {
			s.executeUpdate("DELETE FROM " + IDBConstant.DB_TABLE_AUDIT + " WHERE PROCESS_ID='" + process + "'");
			s.close();
		}
	}

	@Test
	public void anActivityWithoutATemplateKeyGetsTheDefaultEmail() throws Exception {
		// DocumentReview's CreateDocument activity has no template key, so the default template is
		// expected.
		String body = EmailTemplateFactory.getInstance().getActivityEmailTemplate("DocumentReview", "CreateDocument")
				.getMessageBody();
		// Every ${...} placeholder made of lower-case letters is removed from the default file
		// before the comparison.
		assertEquals(new String(Files.readAllBytes(Paths.get(IDBConstant.EMT_REPOSITORY, "default_activity_ready.emt")))
				.replaceAll("\\$\\{[a-z]+\\}", ""), body);
	}
}
