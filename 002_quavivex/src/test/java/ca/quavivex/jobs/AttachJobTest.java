/*
 * Drives attach and detach through the Navigator steps of NavigatorSteps on a new DocumentReview
 * instance for each test. startInstance starts the instance and then writes the input objects of
 * its ready activity to the reporting database, so the input relation has rows to list. Each test
 * runs a command, chooses objects or presses buttons, and then checks the outcome. It does this
 * either by listing a relation again or by comparing the last session message with error(key).
 * input() leaves one input object as the listed selection before the GWFPreReqIO commands, which
 * are run with no ids.
 */
package ca.quavivex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ca.quavivex.GalWFUtil;
import ca.quavivex.reporting.IDBConstant;
import ca.quavivex.reporting.IOObject.GalIOResolveHelper;
import ca.quavivex.workflow.GalCommandHandler;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.lcanavigator.Navigator;
import com.ibm.workflow.api.ActivityInstance;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Hashtable;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * Attach and detach, as the Navigator runs them on a running DocumentReview instance of USER1 whose input
 * container asks for a document (ENOIO.ENOType[0] ENOVIA_VPMDocFile) and a configuration handler (%%CONTEXT): LCA
 * objects chosen in the host's chooser attached to the process (GWFATTACHMENT) and to the input objects of
 * CreateDocument (GWFPREREQIO), the rows read back through the relations of GalRelationManager and GalIORelCore.
 */
public class AttachJobTest extends NavigatorSteps {

	/**
	 * These are the method names the relation step calls: one lists the attachments of a process,
	 * the other the input objects of a work item or a process.
	 */
	private static final String ATTACHMENTS = "ca.quavivex.epm.relation.GalRelationManager.getAttachments";
	private static final String INPUTS = "ca.quavivex.epm.relation.GalIORelCore.getInputObject";
	/**
	 * Appended to the clock in the instance name, so two starts in the same millisecond still get
	 * distinct names.
	 */
	private static int count;
	/**
	 * These are one-element target arrays as run and step take them: the process name, and a
	 * filter for that process's work items.
	 */
	private String[] process;
	private String[] item;
	/**
	 * The persistent oid of the started instance, which the suspend test needs.
	 */
	private String oid;

	@Before
	public void startInstance() throws Exception {
		nav = Navigator.logon("USER1", null);
		String name = "J11N" + System.currentTimeMillis() + "N" + (++count);
		process = new String[] { name };
		item = new String[] { "process=" + name };
		Hashtable input = new Hashtable();
		// Index 0 asks for a document and index 1 for a configuration handler; input() finds each
		// by these ENOType values.
		input.put("ENOIO$ENOType__0__", "ENOVIA_VPMDocFile");
		input.put("ENOIO$ENOType__1__", "%%CONTEXT");
		oid = GalCommandHandler.getInstance().createAndStartInstance(GalWFUtil.getServiceFromHash(), "DocumentReview", name,
				input).persistentOid();
		// the input objects of the ready activity, as the audit listener writes them on its event 21006
		ActivityInstance act = GalWFUtil.getServiceFromHash().persistentWorkItem(nav.list("GWFWorkItem", item)[0]
				.getAttrString("persistantOID")).activityInstance();
		// Resolves the IN objects of the activity, builds their column values with the instance
		// oid and user, and inserts them. These are the two rows the input relation later lists.
		GalIOResolveHelper helper = new GalIOResolveHelper(GalWFUtil.getServiceFromHash());
		Connection con = DriverManager.getConnection(IDBConstant.DB_URL, IDBConstant.DB_UID, IDBConstant.DB_PASSWORD);
		try {
			helper.insertIOObjectsToDB(con, helper.createIOColsValueArray(con, helper.resolveIOObjectType(act, "IN"), act, oid,
					"USER1", "IN"));
		} finally {
			// Closed in finally, so a failed insert doesn't leave the connection open.
			con.close();
		}
	}

	/**
	 * Runs the relation step on the first target and returns the Navigator's listing. That listing
	 * also replaces nav.listed, which input() then narrows.
	 */
	private ENOVIDataObject[] relation(String method, String webType, String[] target) throws Exception {
		nav.step("relation", new String[] { method, webType, target[0] });
		return nav.listed;
	}

	/**
	 * The newest session message. On an empty list, get(-1) throws.
	 */
	private String lastMessage() {
		List<String> messages = nav.session.getMessages();
		return messages.get(messages.size() - 1);
	}

	/** The input object of that type (ENOType) of the work item, made the object listed last. */
	private ENOVIDataObject input(String type) throws Exception {
		// Matched on gwftype, and the first match wins.
		for (ENOVIDataObject o : relation(INPUTS, "GWFWorkItem", item)) {
			if (type.equals(o.getAttrString("gwftype"))) {
				nav.listed = new ENOVIDataObject[] { o };
				return o;
			}
		}
		throw new AssertionError("no input object " + type);
	}

	@Test
	public void documentIsAttachedToTheProcessThenDetached() throws Exception {
		nav.run("lcaattach", "GWFProcessInstance", process);
		nav.step("choose", new String[] { "ENOVIA_VPMDocFile", "V_ID=DOC-0001" });
		nav.press("onOK");
		ENOVIDataObject[] attached = relation(ATTACHMENTS, "GWFProcessInstance", process);
		assertEquals(1, attached.length);
		assertTrue(attached[0].getAttrString("objectUUID").endsWith("DOC-0001"));
		nav.run("lcadetach", "GWFProcessInstance", process);
		// The attachments are listed again before the choose step of the detach, which is given no
		// object of its own.
		relation(ATTACHMENTS, "GWFProcessInstance", process);
		nav.step("choose", new String[0]);
		nav.press("onOK");
		assertEquals(0, relation(ATTACHMENTS, "GWFProcessInstance", process).length);
	}

	/**
	 * Presses OK with nothing chosen and captures the console to show that no "onOK failed" line
	 * appears and that nothing gets attached.
	 */
	@Test
	public void nothingChosenIsTheControllersToAnswer() throws Exception {
		nav.run("lcaattach", "GWFProcessInstance", process);
		PrintStream console = System.out;
		ByteArrayOutputStream shown = new ByteArrayOutputStream();
		// Autoflush is on, so each println reaches the buffer before it is read.
		System.setOut(new PrintStream(shown, true));
		try {
			nav.press("onOK");
		} finally {
			// Restored in finally, so later output goes to the console even if the press throws.
			System.setOut(console);
		}
		assertFalse(shown.toString(), shown.toString().contains("onOK failed"));
		assertEquals(0, relation(ATTACHMENTS, "GWFProcessInstance", process).length);
	}

	@Test
	public void documentIsAttachedToTheInputObjectThenDetached() throws Exception {
		input("ENOVIA_VPMDocFile");
		nav.run("lcaattach", "GWFPreReqIO", new String[0]);
		nav.step("choose", new String[] { "ENOVIA_VPMDocFile", "V_ID=DOC-0002" });
		nav.press("onOK");
		// The chosen document's id becomes the objectUUID of the input object.
		assertEquals("DOC-0002", input("ENOVIA_VPMDocFile").getAttrString("objectUUID"));
		// A second attach on an input object that is already filled is refused with the Exists
		// error.
		nav.run("lcaattach", "GWFPreReqIO", new String[0]);
		assertEquals(error("Error.GWFPreReqIO.AddRealObject.Exists"), lastMessage());
		nav.run("lcadetach", "GWFPreReqIO", new String[0]);
		nav.step("choose", new String[] { "ENOVIA_VPMDocFile", "V_ID=DOC-0002" });
		nav.press("onOK");
		String left = input("ENOVIA_VPMDocFile").getAttrString("objectUUID");
		// After the detach, both null and an empty objectUUID are accepted.
		assertTrue(left == null || left.length() == 0);
	}

	@Test
	public void newDocumentRevisionBecomesTheInputObject() throws Exception {
		input("ENOVIA_VPMDocFile");
		nav.run("epmdocfileinpobj", "GWFPreReqIO", new String[0]);
		// getParameter is found by reflection on the controller's runtime class; DocRev holds the
		// revision that the command made.
		String revision = (String) nav.controller.getClass().getMethod("getParameter", String.class).invoke(nav.controller, "DocRev");
		nav.press("onOK");
		assertEquals(revision, input("ENOVIA_VPMDocFile").getAttrString("objectUUID"));
	}

	@Test
	public void inputObjectsSeenFromTheProcessAreNotChanged() throws Exception {
		// These are the two rows written in startInstance. With the process as source, both attach
		// and detach are refused with NotAllowed.
		assertEquals(2, relation(INPUTS, "GWFProcessInstance", process).length);
		nav.run("lcaattach", "GWFPreReqIO", new String[0]);
		assertEquals(error("Error.GWFPreReqIO.AddRealObject.NotAllowed"), lastMessage());
		nav.run("lcadetach", "GWFPreReqIO", new String[0]);
		assertEquals(error("Error.GWFPreReqIO.RemoveRealObject.NotAllowed"), lastMessage());
	}

	@Test
	public void attachAndDetachNeedARunningProcess() throws Exception {
		// The suspend must report true; otherwise the NotRunning errors below would test nothing.
		assertTrue(GalCommandHandler.getInstance().suspendInstance(GalWFUtil.getServiceFromHash(), oid, null, false));
		nav.run("lcaattach", "GWFProcessInstance", process);
		assertEquals(error("Error.GWFProcessInstance.NotRunning"), lastMessage());
		nav.run("lcadetach", "GWFProcessInstance", process);
		assertEquals(error("Error.GWFProcessInstance.Suspend.NotRunning"), lastMessage());
	}

	@Test
	public void configurationHandlerFoundByTheVpmSearchIsAttached() throws Exception {
		input("%%CONTEXT");
		nav.run("epmvpmconfhandlerattach", "GWFPreReqIO", new String[0]);
		nav.set("V_name", "Pump housing*");
		nav.press("GetRes");
		nav.set("_searchResults", "CH-0001");
		nav.press("onOK");
		nav.set("_contextTable", "1");
		nav.press("onOk");
		assertEquals("UID:Classic VPM1:default:CONFIG_HANDLER:CH-0002", input("%%CONTEXT").getAttrString("objectUUID"));
	}

	@Test
	public void attachRefusesTheWrongKindOfInputObject() throws Exception {
		input("%%CONTEXT");
		nav.run("lcaattach", "GWFPreReqIO", new String[0]);
		assertEquals(error("Error.GWFPreReqIO.AddRealObject.InvalidType"), lastMessage());
		nav.run("epmdocfileinpobj", "GWFPreReqIO", new String[0]);
		assertEquals(error("Error.GWFPreReqIO.AddRealObject.InvalidType"), lastMessage());
		input("ENOVIA_VPMDocFile");
		nav.run("epmvpmconfhandlerattach", "GWFPreReqIO", new String[0]);
		assertEquals(error("Error.GWFPreReqIO.AddConfigHandler.NotAllowed"), lastMessage());
	}
}
