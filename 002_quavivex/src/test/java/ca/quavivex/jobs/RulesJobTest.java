/*
 * Evaluates command rules from ca.quavivex.command.rules on an object picked with nav.select, each
 * time with fresh rule and object contexts. The evaluations come before and after the Navigator
 * steps that should change each rule's answer. Report rows are loaded once through
 * ReportsJobTest's setup. Each test logs on itself, or through started, which sets the nav that
 * rule() reads.
 */
package ca.quavivex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ca.quavivex.GalWFUtil;
import ca.quavivex.command.rules.EPMIsActivityCheckedOut;
import ca.quavivex.command.rules.EPMIsActivityFinishedOrCheckedOut;
import ca.quavivex.command.rules.EPMIsWorkItemOwnedAndCheckedOut;
import ca.quavivex.command.rules.EPMProduct;
import ca.quavivex.command.rules.EpmVpmAttach;
import ca.quavivex.command.rules.IsEPMVpmInterop;
import ca.quavivex.command.rules.isDiagnosticsVisible;
import ca.quavivex.reporting.IDBConstant;
import ca.quavivex.reporting.IOObject.GalIOResolveHelper;
import ca.quavivex.workflow.GalCommandHandler;

import com.dassault_systemes.lcanavigator.Navigator;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRObjectContext;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRRuleContext;
import com.ds.lcajappbase.lcajappbase.rules.LCACommandRulePredicate;
import com.ibm.workflow.api.ActivityInstance;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The command rules evaluated as the host (the Navigator's rule step) does: on the object selected, with new
 * rule and object contexts.
 */
public class RulesJobTest extends NavigatorSteps {

	/**
	 * Reuses the report-rows load, which JUnit runs once before this class's tests. The
	 * GWFActivityReport rows selected in the diagnostics test come from it.
	 */
	@BeforeClass
	public static void reportRows() throws Exception {
		ReportsJobTest.rows();
	}

	/** The rule's answer on the object of the web type found by the criteria, for the user logged on. */
	private boolean rule(LCACommandRulePredicate rule, String webType, String... target) throws Exception {
		// nav must already be logged on. select picks the object the criteria find, and the new
		// contexts carry no state from earlier evaluations.
		return rule.evaluate(nav.select(webType, target), new PPRRuleContext(), new PPRObjectContext());
	}

	@Test
	public void manualActivityRulesHoldOnceCheckedOut() throws Exception {
		String process = "process=" + started("Rules", "ManualReview");
		// Before checkout, both rules answer false on a started ManualReview instance.
		assertFalse(rule(new EPMIsActivityFinishedOrCheckedOut(), "GWFActivityInstance", process));
		assertFalse(rule(new EPMIsWorkItemOwnedAndCheckedOut(), "GWFWorkItem", process));
		// The checkout step on the work item is what turns both answers to true.
		steps("run", "galcheckout|GWFWorkItem|" + process);
		assertTrue(rule(new EPMIsActivityFinishedOrCheckedOut(), "GWFActivityInstance", process));
		assertTrue(rule(new EPMIsWorkItemOwnedAndCheckedOut(), "GWFWorkItem", process));
	}

	@Test
	public void anAutomaticActivityIsNeverFinishedOrCheckedOut() throws Exception {
		String process = "process=" + started("Rules", "DocumentReview");
		steps("run", "galcheckout|GWFWorkItem|" + process);
		// Even after checkout, the DocumentReview activity keeps this rule false.
		assertFalse(rule(new EPMIsActivityFinishedOrCheckedOut(), "GWFActivityInstance", process));
	}

	@Test
	public void activityCheckedOutHoldsOnTheActivitysInputObject() throws Exception {
		nav = Navigator.logon("USER1", null);
		// The criterion form is kept whole for the steps. substring(8) drops the eight characters
		// of "process=" to give the name, so "process=Rules 123" yields "Rules 123".
		String process = "process=Rules " + System.nanoTime();
		// The single input entry gives the instance an input object of type ENOVIA_VPMDocFile.
		Hashtable input = new Hashtable();
		input.put("ENOIO$ENOType__0__", "ENOVIA_VPMDocFile");
		String oid = GalCommandHandler.getInstance().createAndStartInstance(GalWFUtil.getServiceFromHash(), "ManualReview",
				process.substring(8), input).persistentOid();
		// the input object of the ready activity, as the audit listener writes it on its event 21006
		ActivityInstance act = GalWFUtil.getServiceFromHash().persistentWorkItem(nav.list("GWFWorkItem", new String[] { process })[0]
				.getAttrString("persistantOID")).activityInstance();
		// The input object's rows are written directly, with direction IN, resolved from the ready
		// activity.
		GalIOResolveHelper helper = new GalIOResolveHelper(GalWFUtil.getServiceFromHash());
		try (Connection con = DriverManager.getConnection(IDBConstant.DB_URL, IDBConstant.DB_UID, IDBConstant.DB_PASSWORD)) {
			helper.insertIOObjectsToDB(con, helper.createIOColsValueArray(con, helper.resolveIOObjectType(act, "IN"), act, oid,
					"USER1", "IN"));
		}
		steps("run", "galcheckout|GWFWorkItem|" + process);
		// On the activity itself the rule stays false, even after checkout.
		assertFalse(rule(new EPMIsActivityCheckedOut(), "GWFActivityInstance", process));
		// The relation step moves to the work item's input object, which has the web type
		// GWFPreReqIO.
		steps("relation", "ca.quavivex.epm.relation.GalIORelCore.getInputObject|GWFWorkItem|" + process);
		assertTrue(rule(new EPMIsActivityCheckedOut(), "GWFPreReqIO"));
	}

	@Test
	public void vpmAttachIsForProcessInstances() throws Exception {
		nav = Navigator.logon("USER1", null);
		assertTrue(rule(new EpmVpmAttach(), "GWFProcessInstance", "*"));
		assertFalse(rule(new EpmVpmAttach(), "GWFTemplate", "DocumentReview"));
	}

	@Test
	public void vpmInteropFollowsItsProperty() throws Exception {
		nav = Navigator.logon("USER1", null);
		assertTrue(rule(new IsEPMVpmInterop(), "GWFTemplate", "DocumentReview"));
	}

	@Test
	public void diagnosticsAreVisibleToAnAdministratorOnly() throws Exception {
		nav = Navigator.logon("ADMIN", null);
		// Same rule and same criteria in both calls; only the logged-on user differs.
		assertTrue(rule(new isDiagnosticsVisible(), "GWFActivityReport", "name=*"));
		nav = Navigator.logon("USER1", null);
		assertFalse(rule(new isDiagnosticsVisible(), "GWFActivityReport", "name=*"));
	}

	@Test
	public void theProductLicenceIsRefused() throws Exception {
		nav = Navigator.logon("ADMIN", null);
		// The licence rule answers false even for ADMIN.
		assertEquals(false, rule(new EPMProduct(), "GWFTemplate", "DocumentReview"));
	}
}
