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
import com.ibm.workflow.api.ProcessInstance;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.junit.Test;

/**
 * The branches of GalCommandHandler that no job test takes, on the sample definitions (data/mqwf/definitions.xml):
 * users ADMIN, USER1 and USER2; DocumentReview runs CreateDocument (USER1), then DocumentReview (USER2).
 */
public class GalCommandHandlerTest {

	/**
	 * One logon token per user, reused across tests and calls for the whole run.
	 */
	private static final Map<String, ENOVILogonToken> TOKENS = new HashMap<String, ENOVILogonToken>();
	private static int count;

	/** Makes a session of the user's LCA logon the current one and gives its workflow service, as commands get it. */
	private static ExecutionService logon(String user) {
		if (!TOKENS.containsKey(user)) {
			TOKENS.put(user, new ENOVAuthenticationFactory.LogonToken(user, null));
		}
		// The session is not kept. Only the constructor's effect of making it current matters, and
		// it must come before the service is fetched.
		new CATSession(TOKENS.get(user));
		return GalWFUtil.getServiceFromHash();
	}

	/** A name no run has used yet. */
	private static String unique() {
		// The counter keeps names apart within one millisecond, e.g. "WF1000N1" then "WF1000N2".
		// The time keeps them apart across runs.
		return "WF" + System.currentTimeMillis() + "N" + (++count);
	}

	/** USER1 creates and starts a DocumentReview instance. */
	private static ProcessInstance started() throws Exception {
		Hashtable input = new Hashtable();
		input.put("DocDS$d_description", "first draft");
		return GalCommandHandler.getInstance().createAndStartInstance(logon("USER1"), "DocumentReview", unique(), input);
	}

	/** createInstance, which no dialog calls (the create-instance job takes createInstance1). */
	@Test
	public void createInstanceNotCreateInstance1RefusesANameInUse() throws Exception {
		ExecutionService service = logon("USER1");
		String name = unique();
		assertTrue(GalCommandHandler.getInstance().createInstance(service, "DocumentReview", name, ""));
		try {
			// Any template, not only the first one, refuses a name already in use.
			GalCommandHandler.getInstance().createInstance(service, "ChangeRequest", name, "");
			fail();
		} catch (GalException e) {
			assertEquals("Error.GWFTemplate.Createinstance.Duplicate", e.getMessage());
		}
	}

	/** resumeInstance, which no command calls (the resume job resumes in its command, galresume). */
	@Test
	public void resumeInstanceRefusesOneNotSuspendedAndResumesASuspendedOne() throws Exception {
		ProcessInstance pi = started();
		ExecutionService service = logon("USER1");
		try {
			// Resuming an instance that is not suspended must throw and leave its state at 2, the
			// state a started instance has.
			GalCommandHandler.getInstance().resumeInstance(pi);
			fail();
		} catch (GalException e) {
			assertEquals(2, pi.state().value());
		}
		assertTrue(GalCommandHandler.getInstance().suspendInstance(service, pi.persistentOid(), null, false));
		// The instance is resumed through a handle fetched again by its oid. The next assertion
		// reads pi, so it relies on state() giving the stored state.
		assertTrue(GalCommandHandler.getInstance().resumeInstance(service.persistentProcessInstance(pi.persistentOid())));
		assertEquals(2, pi.state().value());
	}

	/** The creator, who is not an administrator, may terminate and delete (the job tests do it as ADMIN). */
	@Test
	public void creatorNotAdministratorMayTerminateAndDelete() throws Exception {
		ProcessInstance pi = started();
		ExecutionService service = logon("USER1");
		// Terminated by its creator USER1, with no ADMIN logon. State 4 is what the next line
		// expects after termination.
		assertTrue(GalCommandHandler.getInstance().terminateInstance(service, pi.persistentOid(), "USER1"));
		assertEquals(4, pi.state().value());
		assertTrue(GalCommandHandler.getInstance().deleteInstance(service, pi.persistentOid(), "USER1", false));
		// An empty name is what this test takes as the sign that the instance was deleted.
		assertEquals("", pi.name());
	}
}
