package ca.quavivex.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVAuthenticationFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;
import com.ibm.workflow.api.ProcessInstance;
import com.ibm.workflow.api.WorkItem;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.junit.Test;

/**
 * The workflow commands of GalCommandHandler on the sample definitions (data/mqwf/definitions.xml): users ADMIN,
 * USER1 and USER2; DocumentReview runs CreateDocument (USER1), then DocumentReview (USER2), exit condition _RC = 0.
 */
public class GalCommandHandlerTest {

	private static final Map<String, ENOVILogonToken> TOKENS = new HashMap<String, ENOVILogonToken>();
	private static int count;

	/** Makes a session of the user's LCA logon the current one and gives its workflow service, as commands get it. */
	private static ExecutionService logon(String user) {
		if (!TOKENS.containsKey(user)) {
			TOKENS.put(user, new ENOVAuthenticationFactory.LogonToken(user, null));
		}
		new CATSession(TOKENS.get(user));
		return GalWFUtil.getServiceFromHash();
	}

	/** A name no run has used yet. */
	private static String unique() {
		return "WF" + System.currentTimeMillis() + "N" + (++count);
	}

	private static Hashtable hash(String key, String value) {
		Hashtable h = new Hashtable();
		h.put(key, value);
		return h;
	}

	/** USER1 creates and starts a DocumentReview instance. */
	private static ProcessInstance started() throws Exception {
		return GalCommandHandler.getInstance().createAndStartInstance(logon("USER1"), "DocumentReview", unique(),
				hash("DocDS$d_description", "first draft"));
	}

	/** The only work item of the instance in the user's work list. */
	private static WorkItem item(ExecutionService service, ProcessInstance pi) throws Exception {
		WorkItem[] items = service.queryWorkItems("PROCESS_NAME = '" + pi.name() + "'", null, null);
		assertEquals(1, items.length);
		return items[0];
	}

	/** USER1 checks out the first work item of a started instance. */
	private static WorkItem checkedOut(ProcessInstance pi) throws Exception {
		WorkItem wi = item(logon("USER1"), pi);
		assertTrue(GalCommandHandler.getInstance().checkoutWorkItem(wi.persistentOid(), "USER1"));
		return wi;
	}

	@Test
	public void createdInstanceIsReadyAndStartsRunning() throws Exception {
		ExecutionService service = logon("USER1");
		String name = unique();
		ProcessInstance pi = GalCommandHandler.getInstance().createInstance1(service, "DocumentReview", name, "a review");
		assertEquals(1, pi.state().value());
		assertEquals("a review", pi.description());
		assertTrue(GalCommandHandler.getInstance().startInstance(service, pi.persistentOid(), "", name, new Hashtable()));
		assertEquals(2, pi.state().value());
		assertEquals("CreateDocument", item(service, pi).name());
	}

	@Test
	public void instanceNameIsUnique() throws Exception {
		ExecutionService service = logon("USER1");
		String name = unique();
		assertTrue(GalCommandHandler.getInstance().createInstance(service, "DocumentReview", name, ""));
		try {
			GalCommandHandler.getInstance().createInstance(service, "ChangeRequest", name, "");
			fail();
		} catch (GalException e) {
			assertEquals("Error.GWFTemplate.Createinstance.Duplicate", e.getMessage());
		}
	}

	@Test
	public void createAndStartKeepsTheInput() throws Exception {
		ProcessInstance pi = started();
		assertEquals(2, pi.state().value());
		assertEquals("first draft", pi.inContainer().getString("DocDS.d_description"));
	}

	@Test
	public void suspendAndResume() throws Exception {
		ProcessInstance pi = started();
		ExecutionService service = logon("USER1");
		assertTrue(GalCommandHandler.getInstance().suspendInstance(service, pi.persistentOid(), null, false));
		assertEquals(5, pi.state().value());
		assertTrue(GalCommandHandler.getInstance().resumeInstance(service.persistentProcessInstance(pi.persistentOid())));
		assertEquals(2, pi.state().value());
	}

	@Test
	public void resumeOfAnInstanceNotSuspendedIsRefused() throws Exception {
		ProcessInstance pi = started();
		try {
			GalCommandHandler.getInstance().resumeInstance(pi);
			fail();
		} catch (GalException e) {
			assertEquals(2, pi.state().value());
		}
	}

	@Test
	public void suspendUntilAPastDateGivesRc802() throws Exception {
		ProcessInstance pi = started();
		Calendar past = Calendar.getInstance();
		past.add(Calendar.HOUR, -1);
		try {
			GalCommandHandler.getInstance().suspendInstance(logon("USER1"), pi.persistentOid(), past, false);
			fail();
		} catch (FmcException e) {
			assertEquals(802, e.rc);
		}
		assertEquals(2, pi.state().value());
	}

	@Test
	public void terminateThenDelete() throws Exception {
		ProcessInstance pi = started();
		ExecutionService service = logon("USER1");
		assertTrue(GalCommandHandler.getInstance().terminateInstance(service, pi.persistentOid(), "USER1"));
		assertEquals(4, pi.state().value());
		assertTrue(GalCommandHandler.getInstance().deleteInstance(service, pi.persistentOid(), "USER1", false));
		assertEquals("", pi.name());
	}

	@Test
	public void terminateByAnotherUserIsRefused() throws Exception {
		ProcessInstance pi = started();
		try {
			GalCommandHandler.getInstance().terminateInstance(logon("USER2"), pi.persistentOid(), "USER2");
			fail();
		} catch (GalException e) {
			assertEquals("Error.GWFProcessInstance.Terminate.NotAuthorized", e.getMessage());
		}
		assertEquals(2, pi.state().value());
	}

	@Test
	public void deleteOfARunningInstanceIsRefused() throws Exception {
		ProcessInstance pi = started();
		try {
			GalCommandHandler.getInstance().deleteInstance(logon("USER1"), pi.persistentOid(), "USER1", false);
			fail();
		} catch (GalException e) {
			assertEquals("Error.GWFProcessInstance.Delete.InstanceState", e.getMessage());
		}
	}

	@Test
	public void checkOutByStaffMember() throws Exception {
		WorkItem wi = checkedOut(started());
		assertEquals(7, wi.state().value());
		assertEquals("USER1", wi.owner());
		assertEquals(7, wi.activityInstance().state().value());
	}

	@Test
	public void checkOutByUserNotInStaffIsRefused() throws Exception {
		WorkItem wi = item(logon("USER1"), started());
		logon("USER2");
		try {
			GalCommandHandler.getInstance().checkoutWorkItem(wi.persistentOid(), "USER2");
			fail();
		} catch (GalException e) {
			assertEquals("Error.GWFWorkItem.CheckOut.NotAuthorized", e.getMessage());
		}
		assertEquals(1, wi.state().value());
	}

	@Test
	public void checkInWithRc1KeepsTheActivityReady() throws Exception {
		WorkItem wi = checkedOut(started());
		assertTrue(GalCommandHandler.getInstance().checkinWorkItem(logon("USER1"), wi.persistentOid(),
				hash("_RC", "1"), "USER1"));
		assertEquals(1, wi.state().value());
		assertEquals(1, wi.activityInstance().state().value());
	}

	@Test
	public void checkInWithRc0ReadiesTheNextActivity() throws Exception {
		ProcessInstance pi = started();
		WorkItem wi = checkedOut(pi);
		String activity = wi.persistentOidOfActivityInstance();
		ExecutionService service = logon("USER1");
		assertTrue(GalCommandHandler.getInstance().checkinWorkItem(service, wi.persistentOid(), hash("_RC", "0"), "USER1"));
		assertEquals(3, service.persistentActivityInstance(activity).state().value());
		assertEquals("", wi.name());
		WorkItem next = item(logon("USER2"), pi);
		assertEquals("DocumentReview", next.name());
		assertEquals("USER2", next.owner());
		assertEquals(1, next.state().value());
	}

	@Test
	public void transferToAPersonTheUserMayActFor() throws Exception {
		WorkItem wi = item(logon("USER1"), started());
		assertEquals(wi.name(), GalCommandHandler.getInstance().transferWorkItem(wi.persistentOid(), "USER2", "USER1"));
		assertEquals("USER2", wi.owner());
	}

	@Test
	public void transferToAnotherPersonIsRefused() throws Exception {
		WorkItem wi = item(logon("USER1"), started());
		try {
			GalCommandHandler.getInstance().transferWorkItem(wi.persistentOid(), "ADMIN", "USER1");
			fail();
		} catch (GalException e) {
			assertEquals("Error.GWFWorkItem.Transfer.NotAuthorized", e.getMessage());
		}
		assertEquals("USER1", wi.owner());
	}
}
