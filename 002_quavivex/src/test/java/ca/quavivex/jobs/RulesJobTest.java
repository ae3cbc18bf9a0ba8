package ca.quavivex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ca.quavivex.command.rules.EPMIsActivityCheckedOut;
import ca.quavivex.command.rules.EPMIsActivityFinishedOrCheckedOut;
import ca.quavivex.command.rules.EPMIsWorkItemOwnedAndCheckedOut;
import ca.quavivex.command.rules.EPMProduct;
import ca.quavivex.command.rules.EpmVpmAttach;
import ca.quavivex.command.rules.IsEPMVpmInterop;
import ca.quavivex.command.rules.isDiagnosticsVisible;

import com.dassault_systemes.lcanavigator.Navigator;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRObjectContext;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRRuleContext;
import com.ds.lcajappbase.lcajappbase.rules.LCACommandRulePredicate;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 18, the command rules evaluated as the host (the Navigator's rule step) does: on the object selected, with new
 * rule and object contexts.
 */
public class RulesJobTest {

	@BeforeClass
	public static void reportRows() throws Exception {
		ReportsJobTest.rows();
	}

	/** The rule's answer on the object of the web type found by the criteria. */
	private static boolean rule(Navigator nav, LCACommandRulePredicate rule, String webType, String... target) throws Exception {
		return rule.evaluate(nav.select(webType, target), new PPRRuleContext(), new PPRObjectContext());
	}

	/** A ManualReview instance USER1 started: its activity is started and ended by hand. */
	private static String manualReview(Navigator nav) throws Exception {
		nav.step("run", new String[] { "galcreateandstartinstance", "GWFTemplate", "ManualReview" });
		nav.step("press", new String[] { "onOK" });
		List<String> messages = nav.session.getMessages();
		return "process=" + messages.get(messages.size() - 1).split(" ")[2];
	}

	@Test
	public void manualActivityRulesHoldOnceCheckedOut() throws Exception {
		Navigator nav = Navigator.logon("USER1", null);
		String process = manualReview(nav);
		assertFalse(rule(nav, new EPMIsActivityFinishedOrCheckedOut(), "GWFActivityInstance", process));
		assertFalse(rule(nav, new EPMIsWorkItemOwnedAndCheckedOut(), "GWFWorkItem", process));
		nav.step("run", new String[] { "galcheckout", "GWFWorkItem", process });
		assertTrue(rule(nav, new EPMIsActivityFinishedOrCheckedOut(), "GWFActivityInstance", process));
		assertTrue(rule(nav, new EPMIsWorkItemOwnedAndCheckedOut(), "GWFWorkItem", process));
	}

	@Test
	public void anAutomaticActivityIsNeverFinishedOrCheckedOut() throws Exception {
		Navigator nav = Navigator.logon("USER1", null);
		String process = "process=" + MonitorJobTest.instance(nav, "galcreateandstartinstance");
		nav.step("run", new String[] { "galcheckout", "GWFWorkItem", process });
		assertFalse(rule(nav, new EPMIsActivityFinishedOrCheckedOut(), "GWFActivityInstance", process));
	}

	@Test
	public void activityCheckedOutNeedsTheOriginObject() throws Exception {
		Navigator nav = Navigator.logon("USER1", null);
		String process = manualReview(nav);
		nav.step("run", new String[] { "galcheckout", "GWFWorkItem", process });
		assertFalse(rule(nav, new EPMIsActivityCheckedOut(), "GWFActivityInstance", process));
	}

	@Test
	public void vpmAttachIsForProcessInstances() throws Exception {
		Navigator nav = Navigator.logon("USER1", null);
		assertTrue(rule(nav, new EpmVpmAttach(), "GWFProcessInstance", "*"));
		assertFalse(rule(nav, new EpmVpmAttach(), "GWFTemplate", "DocumentReview"));
	}

	@Test
	public void vpmInteropFollowsItsProperty() throws Exception {
		assertTrue(rule(Navigator.logon("USER1", null), new IsEPMVpmInterop(), "GWFTemplate", "DocumentReview"));
	}

	@Test
	public void diagnosticsAreVisibleToAnAdministratorOnly() throws Exception {
		assertTrue(rule(Navigator.logon("ADMIN", null), new isDiagnosticsVisible(), "GWFActivityReport", "name=*"));
		assertFalse(rule(Navigator.logon("USER1", null), new isDiagnosticsVisible(), "GWFActivityReport", "name=*"));
	}

	@Test
	public void theProductLicenceIsRefused() throws Exception {
		assertEquals(false, rule(Navigator.logon("ADMIN", null), new EPMProduct(), "GWFTemplate", "DocumentReview"));
	}
}
