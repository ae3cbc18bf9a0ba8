/*
 * Loads the report rows once per class with H2's RunScript. Each test then logs on as USER1, or
 * starts an instance through started, and runs a Navigator command, list or tab on the report
 * types. It checks dialog fields, session messages, chart applet HTML or what GalMonitorServlet
 * writes. Tests that need more rows insert them into PORTAL.PROCESS_REPORT_NVUP,
 * PORTAL.ACTIVITY_REPORT_NVUP or FMC.AUDIT_TRAIL over JDBC with the same URL, and delete them in
 * finally, so the shared rows stay as loaded for the other tests.
 */
package ca.quavivex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ca.quavivex.reporting.Reporter;
import ca.quavivex.reporting.controller.EPMAppletWidget;
import ca.quavivex.reporting.controller.GalAppletWidget;
import ca.quavivex.reporting.controller.GalCompareController;
import ca.quavivex.servlet.GalMonitorServlet;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjsystem.CATServletRequest;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.lcanavigator.Navigator;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Properties;

import org.h2.tools.RunScript;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Reports from the Navigator on the rows of data/reports/report-rows.sql: the report of an instance, statistics
 * of a template, comparison of process reports (the chart applet's data), print and export through GalMonitorServlet.
 */
public class ReportsJobTest extends NavigatorSteps {

	/** The database of the settings (app.properties). */
	private static String url() throws Exception {
		Properties p = new Properties();
		// The settings come from the class path, so the tests read and write the same database the
		// code under test uses.
		InputStream in = ReportsJobTest.class.getResourceAsStream("/app.properties");
		p.load(in);
		in.close();
		// Returns null if app.properties has no DB_URL, and the connections below would then fail.
		return p.getProperty("DB_URL");
	}

	/** Puts the report rows in the database, as the README has a person do. */
	@BeforeClass
	public static void rows() throws Exception {
		// The last argument, false, stops the script at its first failing statement instead of
		// running on.
		RunScript.execute(url(), "EPM", "epm", "data/reports/report-rows.sql", StandardCharsets.UTF_8, false);
	}

	/** The answer of GalMonitorServlet to the query, in the session of the user logged on. */
	private String servlet(String query) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The servlet writes its whole answer into the byte buffer, which is decoded as UTF-8.
		new GalMonitorServlet().request(query, nav.session, new CATServletRequest(out));
		return out.toString("UTF-8");
	}

	@Test
	public void galstatisticsShowsTheTemplateFigures() throws Exception {
		nav = Navigator.logon("USER1", null);
		nav.step("run", new String[] { "galstatistics", "GWFProcessReport", "ProcessName=RPT0005" });
		assertEquals("3", ((CATTextField) nav.dialog.find("_ANumber1")).getText());
		assertEquals("38400.00 Secs", ((CATTextField) nav.dialog.find("_AElapsed1")).getText());
		assertEquals("1", ((CATTextField) nav.dialog.find("_ANumber2")).getText());
		// The print check names the template in the query path itself, not through the dialog.
		assertTrue(servlet("/command=printPS/template=ChangeRequest").contains("Process Statistics Report for ChangeRequest"));
	}

	@Test
	public void templateStatisticsCountTheRejections() throws Exception {
		nav = Navigator.logon("USER1", null);
		// RPT0002 of the three finished DocumentReview processes was rejected once
		String[] stats = Reporter.getProcessStats("DocumentReview");
		// 0.33 is one rejection over three finished processes, since 1/3 rounded to two places is
		// 0.33.
		assertEquals("0.33", stats[1]);
		assertEquals("1.0", stats[16]);
	}

	@Test
	public void processReportWithoutTimesShowsNoTimesOfTheRowBefore() throws Exception {
		nav = Navigator.logon("USER1", null);
		try (Connection c = DriverManager.getConnection(url(), "EPM", "epm"); Statement s = c.createStatement()) {
			// The new row has an elapsed time of 60 but no work time.
			s.executeUpdate("INSERT INTO PORTAL.PROCESS_REPORT_NVUP (PROCESSOID, PROCESSNAME, PROCTEMPLNAME, STARTDATE, ELAPSEDTIME)"
					+ " VALUES ('RPTOID0008', 'RPT0008', 'DocumentReview', '2026-03-27-09.00.00.000000', 60)");
			try {
				// listed after RPT0003 (work time 43200 s), the new report has no work time
				String workTime = null;
				for (ENOVIDataObject report : nav.list("GWFProcessReport", new String[] { "ProcTemplName=DocumentReview" })) {
					if ("RPT0008".equals(report.getAttrString("ProcessName"))) {
						workTime = report.getAttrString("WorkTime");
					}
				}
				// .00 Secs is what an absent work time is expected to read. A value carried over
				// from the row listed before would read as 43200 instead.
				assertEquals(".00 Secs", workTime);
			} finally {
				// The row is removed even when the assertion fails, so later tests see only the
				// script's rows.
				s.executeUpdate("DELETE FROM PORTAL.PROCESS_REPORT_NVUP WHERE PROCESSOID = 'RPTOID0008'");
			}
		}
	}

	@Test
	public void galcompareComparesReportsOfOneTemplate() throws Exception {
		nav = Navigator.logon("USER1", null);
		nav.step("run", new String[] { "galcompare", "GWFProcessReport", "ProcTemplName=DocumentReview", "*" });
		// Checking the controller first shows that galcompare ran at all before its empty message
		// list is trusted.
		assertTrue(nav.controller instanceof GalCompareController);
		assertTrue(nav.session.getMessages().isEmpty());
		StringWriter chart = new StringWriter();
		((GalAppletWidget) applet(nav.dialog)).writeHTML(chart);
		// The HTML is passed as the assertion message so a failure shows it. label.2 and wait.0
		// are parameters written for the chart applet.
		assertTrue(chart.toString(), chart.toString().contains("CODE='ca.quavivex.reporting.charts.GalCompareChart'")
				&& chart.toString().contains("label.2='RPT0003'") && chart.toString().contains("wait.0='165600.0'"));
	}

	/** The chart applet of the dialog. */
	private static CATDialog applet(CATDialog w) {
		// Searches depth-first through the children and returns the first GalAppletWidget found,
		// or null when the tree holds none.
		for (CATDialog c : w.children) {
			CATDialog found = c instanceof GalAppletWidget ? c : applet(c);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void activityChartShowsOneChartOfTheStyleChosen() throws Exception {
		nav = Navigator.logon("USER1", null);
		nav.step("tab", new String[] { "ca.quavivex.reporting.controller.EPMActivityChartController", "GWFActivityReport", "GAL-ARRPTACT0011" });
		nav.step("set", new String[] { "_StyleSelect=Bar" });
		nav.step("press", new String[] { "onStyleChange" });
		int charts = 0;
		StringWriter chart = new StringWriter();
		// Only the direct children of _frame are counted, so a chart left from the previous style
		// would raise the count above one.
		for (CATDialog w : nav.dialog.find("_frame").children) {
			if (w instanceof EPMAppletWidget) {
				charts++;
				((EPMAppletWidget) w).writeHTML(chart);
			}
		}
		assertEquals(1, charts);
		assertTrue(chart.toString().contains("LCABarChart"));
	}

	@Test
	public void galcompareRefusesReportsOfTwoTemplates() throws Exception {
		nav = Navigator.logon("USER1", null);
		// The filter ParentProcName=RPT0000 is expected to list reports of more than one template,
		// which galcompare refuses.
		nav.step("run", new String[] { "galcompare", "GWFProcessReport", "ParentProcName=RPT0000", "*" });
		assertEquals(error("Error.GWFProcessReport.Compare"), nav.session.getMessages().get(0));
	}

	@Test
	public void galcompareRefusesMoreThanFiveReports() throws Exception {
		nav = Navigator.logon("USER1", null);
		// With only * and no filter, every report row is listed, and there are more than five.
		nav.step("run", new String[] { "galcompare", "GWFProcessReport", "*" });
		assertEquals(error("Error.GWFProcessReport.Compare.Size"), nav.session.getMessages().get(0));
	}

	@Test
	public void galprintExportsTheSelectedReports() throws Exception {
		nav = Navigator.logon("USER1", null);
		nav.step("run", new String[] { "galprint", "GWFProcessReport", "ProcTemplName=DocumentReview", "*" });
		nav.step("set", new String[] { "_report_selection=Export", "_level=Selected object" });
		nav.step("press", new String[] { "onOK" });
		String url = (String) nav.session.getProperty("url");
		// The selected ids are joined by | in the export URL, and type is left empty.
		assertEquals("http://localhost/GAL/command=exportP/id=RPT0001|RPT0002|RPT0003/type=", url);
		// Only the path from /command= on is given to the servlet, in the same form as the query
		// in servlet's other calls.
		String csv = servlet(url.substring(url.indexOf("/command=")));
		assertTrue(csv, csv.contains("\nRPT0001,DocumentReview,") && csv.contains("\nRPT0003,DocumentReview,")
				&& csv.contains(",,,,,,,DocumentReview,RPT0001,false,0,"));
		assertTrue(servlet("/command=printP/id=RPT0002/type=").contains("<tr><td><font size='1' face='Arial'>CreateDocument</font>"
				+ "</td><td><font size='1' face='Arial'>RPT0002</font>"));
		// the activity reports of a process: their rows
		nav.step("run", new String[] { "galprint", "GWFActivityReport", "ProcessName=RPT0002", "*" });
		nav.step("set", new String[] { "_report_selection=Export", "_level=Selected object" });
		nav.step("press", new String[] { "onOK" });
		url = (String) nav.session.getProperty("url");
		// The activity export names the two activity reports of RPT0002.
		assertEquals("http://localhost/GAL/command=exportA/id=RPTACT0021|RPTACT0022/type=", url);
		csv = servlet(url.substring(url.indexOf("/command=")));
		assertTrue(csv, csv.contains("\nCreateDocument,RPT0002,FALSE,1,") && csv.contains("\nDocumentReview,RPT0002,FALSE,1,"));
	}

	@Test
	public void galreportOpensTheReportsOfAnInstanceAndItsActivity() throws Exception {
		String name = started("Report", "DocumentReview");
		// substring(4) drops the first four characters of the object UUID. The rest is stored as
		// PROCESSOID, and galreport is expected to open GAL-PR followed by it.
		String oid = nav.select("GWFProcessInstance", new String[] { name }).getObjectUUID().substring(4);
		String activity = nav.select("GWFActivityInstance", new String[] { "process=" + name }).getObjectUUID().substring(4);
		try (Connection c = DriverManager.getConnection(url(), "EPM", "epm"); Statement s = c.createStatement()) {
			s.executeUpdate("INSERT INTO PORTAL.PROCESS_REPORT_NVUP (PROCESSOID, PROCESSNAME, PROCTEMPLNAME, STARTDATE, ELAPSEDTIME)"
					+ " VALUES ('" + oid + "', '" + name + "', 'DocumentReview', '2026-03-02-09.00.00.000000', 60)");
			s.executeUpdate("INSERT INTO PORTAL.ACTIVITY_REPORT_NVUP (PROCESSOID, PROCESSNAME, PROCTEMPLNAME, ACTIVITYNAME, ACTIVITYOID,"
					+ " STARTDATE, ELAPSEDTIME, USERID) VALUES ('" + oid + "', '" + name + "', 'DocumentReview', 'CreateDocument', '"
					+ activity + "', '2026-03-02-09.00.00.000000', 60, 'USER1')");
			try {
				nav.step("run", new String[] { "galreport", "GWFProcessInstance", name });
				// top() is the document opened last, so each check sees the report that galreport
				// has just opened.
				assertEquals("UUID=GAL-PR" + oid, CATDocumentManager.top().parameters);
				nav.step("run", new String[] { "galreport", "GWFActivityInstance", "process=" + name });
				assertEquals("UUID=GAL-AR" + activity, CATDocumentManager.top().parameters);
			} finally {
				s.executeUpdate("DELETE FROM PORTAL.PROCESS_REPORT_NVUP WHERE PROCESSOID = '" + oid + "'");
				s.executeUpdate("DELETE FROM PORTAL.ACTIVITY_REPORT_NVUP WHERE PROCESSOID = '" + oid + "'");
			}
		}
	}

	@Test
	public void aProcessReportIsFoundByANameWithAnApostrophe() throws Exception {
		nav = Navigator.logon("USER1", null);
		try (Connection c = DriverManager.getConnection(url(), "EPM", "epm"); Statement s = c.createStatement()) {
			s.executeUpdate("INSERT INTO PORTAL.PROCESS_REPORT_NVUP (PROCESSOID, PROCESSNAME, PROCTEMPLNAME, STARTDATE, ELAPSEDTIME)"
					+ " VALUES ('RPTOID0008', 'RPT O''Brien', 'DocumentReview', '2026-03-02-09.00.00.000000', 60)");
			try {
				assertEquals(1, nav.list("GWFProcessReport", new String[] { "ProcessName=RPT O'Brien" }).length);
			} finally {
				s.executeUpdate("DELETE FROM PORTAL.PROCESS_REPORT_NVUP WHERE PROCESSOID = 'RPTOID0008'");
			}
		}
	}

	@Test
	public void processEventReportsAreFoundByEventTypeAndName() throws Exception {
		nav = Navigator.logon("USER1", null);
		try (Connection c = DriverManager.getConnection(url(), "EPM", "epm"); Statement s = c.createStatement()) {
			s.executeUpdate("INSERT INTO FMC.AUDIT_TRAIL (CREATED, EVENT, PROCESS_NAME, PROCESS_ID, PROC_TEMPL_NAME, USER_NAME)"
					+ " VALUES (CURRENT_TIMESTAMP, 21000, 'RPT0008', 'RPTOID0008', 'DocumentReview', 'USER1')");
			try {
				// EventType=* accepts any event code, so the one inserted row is found through its
				// process name.
				assertEquals(1, nav.list("GWFProcessEventReport", new String[] { "EventType=*", "ProcessName=RPT0008" }).length);
			} finally {
				s.executeUpdate("DELETE FROM FMC.AUDIT_TRAIL WHERE PROCESS_ID = 'RPTOID0008'");
			}
		}
	}

	@Test
	public void activityEventReportsShowTheirActivity() throws Exception {
		nav = Navigator.logon("USER1", null);
		try (Connection c = DriverManager.getConnection(url(), "EPM", "epm"); Statement s = c.createStatement()) {
			s.executeUpdate("INSERT INTO FMC.AUDIT_TRAIL (CREATED, EVENT, PROCESS_NAME, PROCESS_ID, PROC_TEMPL_NAME, USER_NAME,"
					+ " SECOND_USER_NAME, ACTIVITY_NAME, ASSOCIATED_OBJECT) VALUES (CURRENT_TIMESTAMP, 21007, 'RPT0008', 'RPTOID0008',"
					+ " 'DocumentReview', 'USER1', 'USER2', 'CreateDocument', 'RPTACT0081')");
			try {
				// [0] takes the first listed event, which is the inserted row if it is the only
				// row for RPT0008.
				ENOVIDataObject event = nav.list("GWFActivityEventReport", new String[] { "EventType=*", "ProcessName=RPT0008" })[0];
				assertEquals("CreateDocument USER2 RPTACT0081", event.getAttrString("ActivityName") + " "
						+ event.getAttrString("SecondUserId") + " " + event.getAttrString("AssociatedObject"));
			} finally {
				s.executeUpdate("DELETE FROM FMC.AUDIT_TRAIL WHERE PROCESS_ID = 'RPTOID0008'");
			}
		}
	}

	@Test
	public void galreportOpensTheReportOfAnActivityOfAProcessNamedWithAnApostrophe() throws Exception {
		String name = started("O'Brien", "DocumentReview");
		String oid = nav.select("GWFProcessInstance", new String[] { name }).getObjectUUID().substring(4);
		String activity = nav.select("GWFActivityInstance", new String[] { "process=" + name }).getObjectUUID().substring(4);
		try (Connection c = DriverManager.getConnection(url(), "EPM", "epm"); Statement s = c.createStatement()) {
			s.executeUpdate("INSERT INTO PORTAL.ACTIVITY_REPORT_NVUP (PROCESSOID, PROCESSNAME, PROCTEMPLNAME, ACTIVITYNAME, ACTIVITYOID,"
					+ " STARTDATE, ELAPSEDTIME, USERID) VALUES ('" + oid + "', '" + name.replace("'", "''") + "', 'DocumentReview',"
					+ " 'CreateDocument', '" + activity + "', '2026-03-02-09.00.00.000000', 60, 'USER1')");
			try {
				nav.step("run", new String[] { "galreport", "GWFActivityInstance", "process=" + name });
				assertEquals("UUID=GAL-AR" + activity, CATDocumentManager.top().parameters);
			} finally {
				s.executeUpdate("DELETE FROM PORTAL.ACTIVITY_REPORT_NVUP WHERE PROCESSOID = '" + oid + "'");
			}
		}
	}

	@Test
	public void galreportRefusesAnInstanceWithoutReport() throws Exception {
		String name = started("Report", "DocumentReview");
		// The new instance has no process report row, so the only message expected is the NoReport
		// error.
		assertEquals(Arrays.asList(error("Error.GWFProcessInstance.Report.NoReport")), steps("run", "galreport|GWFProcessInstance|" + name));
	}
}
