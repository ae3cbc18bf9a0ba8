package ca.quavivex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ca.quavivex.GalWFUtil;
import ca.quavivex.workflow.GalCommandHandler;

import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.lcanavigator.Navigator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Work on an activity through its dialog, as the Navigator joins the plug-in: check out the work item
 * (galcheckout opens the dialog named after the activity's program), fill the widgets and press a button. The
 * sample templates of data/mqwf/definitions.xml run one activity family each.
 */
public class ActivityDialogJobTest {

	/**
	 * Appended to the name so that two starts within the same millisecond still differ.
	 */
	private static int count;

	/** Starts an instance of the template, as USER1, under a name no run has used yet, its input from the pairs given. */
	static String started(String template, String... data) throws Exception {
		// The instance is started under this USER1 logon.
		Navigator.logon("USER1", null);
		String name = "J7" + System.currentTimeMillis() + "N" + (++count);
		Hashtable input = new Hashtable();
		// The data is read as key, value pairs. An odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < data.length; i += 2) {
			input.put(data[i], data[i + 1]);
		}
		GalCommandHandler.getInstance().createAndStartInstance(GalWFUtil.getServiceFromHash(), template, name, input);
		return name;
	}

	/** The user checks out the ready work item of the activity in the process, which opens its dialog. */
	static Navigator checkedOut(String user, String process, String activity) throws Exception {
		Navigator nav = Navigator.logon(user, null);
		// The work item is given to galcheckout by its UUID.
		nav.run("galcheckout", "GWFWorkItem", new String[] { uuid(nav, "GWFWorkItem", process, activity) });
		return nav;
	}

	private static String uuid(Navigator nav, String webType, String process, String name) throws Exception {
		for (ENOVIDataObject o : nav.list(webType, new String[] { "process=" + process })) {
			// Returns the first object, in list order, whose name starts with the given name, so a
			// name that begins another name can match that other object.
			if (o.getObjectName().startsWith(name)) {
				return o.getObjectUUID();
			}
		}
		// Fails the test and names what was not found.
		throw new AssertionError("No " + webType + " " + name + " in " + process);
	}

	/** The states of the process's activities, by name. */
	static Map<String, String> states(Navigator nav, String process) throws Exception {
		Map<String, String> states = new HashMap<String, String>();
		for (ENOVIDataObject o : nav.list("GWFActivityInstance", new String[] { "process=" + process })) {
			// When two activities share a name, the last one listed wins.
			states.put(o.getObjectName(), o.getAttrString("state"));
		}
		return states;
	}

	/** The error messages shown to the user. */
	static List<String> errors(Navigator nav) {
		List<String> errors = new ArrayList<String>();
		for (String m : nav.session.getMessages()) {
			// Every message without the [INFO] prefix counts, even plain ones such as "Work item
			// DefineApprovers was saved.".
			if (!m.startsWith("[INFO]")) {
				errors.add(m);
			}
		}
		return errors;
	}

	/** Asserts that the dialog refused a required field left blank, and the activity stays checked out. */
	static void refusedBlank(Navigator nav, String process, String activity) throws Exception {
		assertTrue(nav.session.getMessages().toString(), nav.session.getMessages().contains("[ERROR] Please fill in all required fields."));
		// Still checked out means the refused OK did not finish the activity.
		assertEquals("Checked Out", states(nav, process).get(activity));
	}

	/** Asserts that the activity finished and the next one is ready. */
	static void finishedThenReady(Navigator nav, String process, String finished, String next) throws Exception {
		Map<String, String> states = states(nav, process);
		assertEquals("Finished", states.get(finished));
		assertEquals("Ready", states.get(next));
	}

	/** Each dialog template runs every activity dialog of a family, all ready at start; DynamicPerformers the context one. */
	@Test
	public void everyActivityDialogOpensOnItsWorkItem() throws Exception {
		for (String template : new String[] { "DocumentReviewDialogs", "ChangeRequestDialogs", "ECOProcessDialogs",
				"DynamicProcessDialogs", "PenetrationDialogs", "SampleTemplateDialogs", "WorkAssignmentDialogs", "DynamicPerformers" }) {
			// Every template gets the same CR data at start.
			String process = started(template, "CR_Type", "Design", "CR_StartDate", "01/04/2027", "CR_EndDate", "02/26/2027");
			// The work items are listed once at start. Each is checked out on a fresh logon, so
			// each opens its own dialog.
			for (ENOVIDataObject item : Navigator.logon("USER1", null).list("GWFWorkItem", new String[] { "process=" + process })) {
				Navigator nav = Navigator.logon("USER1", null);
				nav.run("galcheckout", "GWFWorkItem", new String[] { item.getObjectUUID() });
				// The dialog name is the implementation in lower case without underscores:
				// "Doc_Review" gives "docreview".
				assertEquals(item.getAttrString("implementation").toLowerCase().replace("_", ""), nav.dialog.name);
				assertEquals(Collections.emptyList(), errors(nav));
			}
		}
	}

	/** The work area tab of an activity, and the input data the work assignment dialog shows. */
	@Test
	public void workAreaTabAndInputDataOpen() throws Exception {
		String process = started("WorkAssignment");
		Navigator nav = checkedOut("USER1", process, "DefineApprovers");
		nav.press("onInputData");
		assertEquals("epmviewinputdata", nav.dialog.name);
		// The tab step takes the controller class, the web type and the object's UUID.
		nav.step("tab", new String[] { "ca.quavivex.controller.GalWorkAreaController", "GWFActivityInstance",
				uuid(nav, "GWFActivityInstance", process, "DefineApprovers") });
		assertEquals("GalWorkAreaController", nav.dialog.name);
		assertEquals(Collections.emptyList(), errors(nav));
	}

	@Test
	public void sampleCreateDocumentOK() throws Exception {
		String process = started("DocumentReview");
		Navigator nav = checkedOut("USER1", process, "CreateDocument");
		nav.set("DocDS$d_description", "first draft");
		nav.press("onOK");
		finishedThenReady(nav, process, "CreateDocument", "DocumentReview");
	}

	/** The four sample approval dialogs name their OK callback onOk (README). */
	@Test
	public void sampleTechApprovalOkIsOnOk() throws Exception {
		String process = started("DocumentReviewDialogs");
		Navigator nav = checkedOut("USER1", process, "TechApproval");
		nav.press("onOk");
		assertEquals("Finished", states(nav, process).get("TechApproval"));
	}

	/** The ecr dialogs put no _RC: the exit condition holds on what OK writes, so Save is refused and OK finishes. */
	@Test
	public void ecrStatusReviewSaveRefusedOKFinishesIt() throws Exception {
		String process = started("ChangeRequest");
		Navigator nav = checkedOut("USER1", process, "StatusReview");
		nav.set("ChangeProposalDS$budget", "1000");
		// Only the OK that follows is checked; Save is expected to be refused.
		nav.press("onSave");
		nav.press("onOK");
		finishedThenReady(nav, process, "StatusReview", "CreationApproval");
	}

	/** PromoteToECO promotes the ECR of the LCA data that LCAMessage[0] names to the ECO of LCAMessage[1]. */
	@Test
	public void ecrPromoteToECOPromotesTheECR() throws Exception {
		// The keys give the ENOValue of the first entry of LCAMessage 0 and LCAMessage 1.
		String process = started("ChangeRequestDialogs", "LCAMessage__0__$ENOIO$ENOValue__0__", "ECR-0001",
				"LCAMessage__1__$ENOIO$ENOValue__0__", "ECO-0001");
		Navigator nav = checkedOut("USER1", process, "PromoteToECO");
		nav.press("onOK");
		// The ECR and ECO names in the message are those of the LCA data for ECR-0001 and
		// ECO-0001.
		assertTrue(nav.session.getMessages().contains("[INFO] ECR Thicker pump housing promoted to ECO Valve seat order."));
		assertEquals("Finished", states(nav, process).get("PromoteToECO"));
	}

	@Test
	public void ecoCreatorReviewOK() throws Exception {
		String process = started("ECOProcess");
		Navigator nav = checkedOut("USER1", process, "CreatorReview");
		nav.set("currentComments", "looks right");
		nav.press("onOK");
		finishedThenReady(nav, process, "CreatorReview", "ResolveApproverLead");
	}

	@Test
	public void ecoApproverReviewRejectFinishesIt() throws Exception {
		String process = started("ECOProcessDialogs");
		Navigator nav = checkedOut("USER1", process, "ApproverReview");
		nav.set("currentComments", "not this way");
		nav.press("onReject");
		assertEquals("Finished", states(nav, process).get("ApproverReview"));
	}

	@Test
	public void ecoResolveApproverLeadRefusesABlankLead() throws Exception {
		String process = started("ECOProcessDialogs");
		Navigator nav = checkedOut("USER1", process, "ResolveApproverLead");
		nav.press("onOK");
		refusedBlank(nav, process, "ResolveApproverLead");
	}

	@Test
	public void dynamicProcessSaveKeepsItReopenedOKFinishesIt() throws Exception {
		String process = started("DynamicProcess");
		Navigator nav = checkedOut("USER1", process, "ForYourAction");
		nav.set("V_Description", "draft");
		nav.press("onSave");
		assertEquals("Checked Out", states(nav, process).get("ForYourAction"));
		// A fresh logon reopens the saved, still checked out item through epmopenworkitem, which
		// opens the same fya dialog.
		nav = Navigator.logon("USER1", null);
		nav.run("epmopenworkitem", "GWFWorkItem", new String[] { uuid(nav, "GWFWorkItem", process, "ForYourAction") });
		assertEquals("fya", nav.dialog.name);
		nav.press("onOK");
		finishedThenReady(nav, process, "ForYourAction", "ForYourDecision");
	}

	@Test
	public void dynamicProcessDecisionTakesTheResponse() throws Exception {
		// The decision's choices come from AllowedResponses. No next steps are offered.
		String process = started("DynamicProcessDialogs", "AllowedResponses", "Approve,Reject", "AllowedNextSteps", "");
		Navigator nav = checkedOut("USER1", process, "FYD");
		nav.set("V_Comment", "not now");
		// The chosen response is one of the AllowedResponses given at start.
		nav.set("AllowedResponses", "Reject");
		nav.press("onOK");
		assertEquals("Finished", states(nav, process).get("FYD"));
	}

	@Test
	public void dynamicProcessDecisionRefusesABlankComment() throws Exception {
		String process = started("DynamicProcessDialogs");
		Navigator nav = checkedOut("USER1", process, "FYD");
		nav.press("onOK");
		refusedBlank(nav, process, "FYD");
	}

	@Test
	public void penetrationProposeSaveThenOKThenApprove() throws Exception {
		String process = started("Penetration");
		Navigator nav = checkedOut("USER1", process, "Propose");
		nav.set("_penID", "PEN-1");
		nav.press("onSave");
		assertEquals("Checked Out", states(nav, process).get("Propose"));
		nav.press("onOK");
		// Approve becomes ready only after Propose's OK. USER2 works it on a logon of its own.
		nav = checkedOut("USER2", process, "Approve");
		nav.set("_approveRadio", "true");
		nav.press("onOK");
		finishedThenReady(nav, process, "Approve", "Incorporate");
	}

	@Test
	public void penetrationApproveRefusesNoDecision() throws Exception {
		String process = started("PenetrationDialogs");
		Navigator nav = checkedOut("USER1", process, "Approve");
		nav.press("onOK");
		refusedBlank(nav, process, "Approve");
	}

	@Test
	public void sampleTemplateCreateChangeRequestOK() throws Exception {
		String process = started("SampleTemplate", "CR_Type", "Design", "CR_StartDate", "01/04/2027", "CR_EndDate", "02/26/2027");
		Navigator nav = checkedOut("USER1", process, "CreateChangeRequest");
		nav.set("CR_Number", "CR-1");
		nav.set("CR_Comment", "new hinge");
		nav.press("onOK");
		finishedThenReady(nav, process, "CreateChangeRequest", "ApproveChangeRequest");
	}

	@Test
	public void workAssignmentDefineApproversOK() throws Exception {
		String process = started("WorkAssignment");
		Navigator nav = checkedOut("USER1", process, "DefineApprovers");
		nav.set("DocumentOwner", "USER2");
		nav.set("_docOwnerCtxtSelected", "USER2.ORG1.PROJ1");
		nav.set("PublicReviewTeam", "Reviewers");
		nav.set("PublicRoutingSlip", "Slip1");
		nav.press("onOK");
		finishedThenReady(nav, process, "DefineApprovers", "AssignWorkDocs");
	}

	@Test
	public void workAssignmentDefineApproversSavesADraftBeforeTheContextIsChosen() throws Exception {
		String process = started("WorkAssignmentDialogs");
		Navigator nav = checkedOut("USER1", process, "DefineApprovers");
		nav.set("DocumentOwner", "USER2");
		nav.press("onSave");
		// The saved message has no [INFO] prefix, so errors() returns it. It must be the only
		// message.
		assertEquals(Arrays.asList("Work item DefineApprovers was saved."), errors(nav));
		assertEquals("Checked Out", states(nav, process).get("DefineApprovers"));
	}

	@Test
	public void workAssignmentDefineApproversRefusesABlankOwner() throws Exception {
		String process = started("WorkAssignmentDialogs");
		Navigator nav = checkedOut("USER1", process, "DefineApprovers");
		nav.press("onOK");
		refusedBlank(nav, process, "DefineApprovers");
	}

	/** The work assignment result shows the name and description in the container and saves them with the opinion. */
	@Test
	public void workAssignmentResultKeepsNameDescriptionAndOpinion() throws Exception {
		String process = started("WorkAssignmentDialogs", "V_name", "Pump check", "V_description", "Check the drawings");
		Navigator nav = checkedOut("USER1", process, "Result");
		nav.set("WorkAssignment_DS$Opinion", "Approve");
		nav.press("onSave");
		nav.step("tab", new String[] { "ca.quavivex.controller.GalOutputDSController", "GWFWorkItem", uuid(nav, "GWFWorkItem", process, "Result") });
		List<String> kept = new ArrayList<String>();
		// Column 1 holds the name and column 3 the value. containsAll lets other rows be present.
		for (String[] row : ((CATTable) nav.dialog.find("_containerTable")).getRows()) {
			kept.add(row[1] + "=" + row[3]);
		}
		assertTrue(kept.toString(), kept.containsAll(Arrays.asList("V_name=Pump check", "V_description=Check the drawings", "Opinion=Approve")));
	}
}
