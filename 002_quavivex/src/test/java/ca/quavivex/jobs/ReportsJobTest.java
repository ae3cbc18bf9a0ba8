package ca.quavivex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ca.quavivex.reporting.controller.GalCompareController;
import ca.quavivex.servlet.GalMonitorServlet;

import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjsystem.CATServletRequest;
import com.dassault_systemes.lcanavigator.Navigator;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.h2.tools.RunScript;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 15, reports from the Navigator on the rows of data/reports/report-rows.sql: statistics of a template,
 * comparison of process reports, print and export through GalMonitorServlet.
 */
public class ReportsJobTest {

	/** Puts the report rows in the database, as the README has a person do. */
	@BeforeClass
	public static void rows() throws Exception {
		Properties p = new Properties();
		InputStream in = ReportsJobTest.class.getResourceAsStream("/app.properties");
		p.load(in);
		in.close();
		RunScript.execute(p.getProperty("DB_URL"), "EPM", "epm", "data/reports/report-rows.sql", StandardCharsets.UTF_8, false);
	}

	/** The answer of GalMonitorServlet to the query. */
	private static String servlet(Navigator nav, String query) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new GalMonitorServlet().request(query, nav.session, new CATServletRequest(out));
		return out.toString("UTF-8");
	}

	@Test
	public void galstatisticsShowsTheTemplateFigures() throws Exception {
		Navigator nav = Navigator.logon("USER1", null);
		nav.step("run", new String[] { "galstatistics", "GWFProcessReport", "RPT0001" });
		assertEquals("3", ((CATTextField) nav.dialog.find("_ANumber1")).getText());
		assertEquals("214800.00 Secs", ((CATTextField) nav.dialog.find("_AElapsed1")).getText());
		assertTrue(servlet(nav, "/command=printPS/template=DocumentReview").contains("Process Statistics Report for DocumentReview"));
	}

	@Test
	public void galcompareComparesReportsOfOneTemplate() throws Exception {
		Navigator nav = Navigator.logon("USER1", null);
		nav.step("run", new String[] { "galcompare", "GWFProcessReport", "ProcTemplName=DocumentReview", "*" });
		assertTrue(nav.controller instanceof GalCompareController);
		assertTrue(nav.session.getMessages().isEmpty());
	}

	@Test
	public void galcompareRefusesReportsOfTwoTemplates() throws Exception {
		Navigator nav = Navigator.logon("USER1", null);
		nav.step("run", new String[] { "galcompare", "GWFProcessReport", "ParentProcName=RPT0000", "*" });
		assertEquals("[ERROR] Please select at least two process reports to compare.", MonitorJobTest.lastMessage(nav));
	}

	@Test
	public void galcompareRefusesMoreThanFiveReports() throws Exception {
		Navigator nav = Navigator.logon("USER1", null);
		nav.step("run", new String[] { "galcompare", "GWFProcessReport", "*" });
		assertEquals("[ERROR] At most 5 process reports can be compared.", nav.session.getMessages().get(0));
	}

	@Test
	public void galprintExportsTheSelectedReports() throws Exception {
		Navigator nav = Navigator.logon("USER1", null);
		nav.step("run", new String[] { "galprint", "GWFProcessReport", "ProcTemplName=DocumentReview", "*" });
		nav.step("set", new String[] { "_report_selection=Export", "_level=Selected object" });
		nav.step("press", new String[] { "onOK" });
		String url = (String) nav.session.getProperty("url");
		assertEquals("http://localhost/GAL/command=exportP/id=RPT0001|RPT0002|RPT0003/type=", url);
		String csv = servlet(nav, url.substring(url.indexOf("/command=")));
		assertTrue(csv, csv.contains("\nRPT0001,") && csv.contains("\nRPT0003,"));
		assertTrue(servlet(nav, "/command=printP/id=RPT0002/type=").contains("<font size='1' face='Arial'>RPT0002</font>"));
	}

	@Test
	public void galreportRefusesAnInstanceWithoutReport() throws Exception {
		Navigator nav = Navigator.logon("USER1", null);
		String name = MonitorJobTest.instance(nav, "galcreateinstance");
		nav.step("run", new String[] { "galreport", "GWFProcessInstance", name });
		assertEquals("[ERROR] No report is available for this process instance.", MonitorJobTest.lastMessage(nav));
	}
}
