/*
 * Starts one DocumentReview and one ReviewNotice instance as USER1 before any test, then checks
 * what the Navigator lists, searches and refreshes for them. Every test shares the static nav and
 * the two instances, so no test may change their state. Tests that log on as USER2 reassign nav to
 * a new USER1 logon as their last step, but only when their asserts pass.
 */
package ca.quavivex.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import ca.quavivex.GalWFUtil;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.lcanavigator.Navigator;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Browsing and searching the workflow objects through the Navigator (GalQuery, GalObjectBuilder,
 * epm/core/search, AdvancedProcessSearchController, lcarefresh).
 */
public class BrowseAndSearchTest {
	/**
	 * The time suffix gives each run new instance names, for example "J1" + 1234567890123.
	 */
	private static final String INSTANCE = "J1" + System.currentTimeMillis();
	private static Navigator nav;

	@BeforeClass
	public static void startAnInstance() throws Exception {
		nav = Navigator.logon("USER1", null);
		// The empty Hashtable starts the instance with no input values.
		GalCommandHandler.getInstance().createAndStartInstance(GalWFUtil.getServiceFromHash(), "DocumentReview", INSTANCE, new Hashtable());
		// The "N" suffix keeps the ReviewNotice instance apart from the DocumentReview one of the
		// same run.
		GalCommandHandler.getInstance().createAndStartInstance(GalWFUtil.getServiceFromHash(), "ReviewNotice", INSTANCE + "N", new Hashtable());
	}

	private static List<String> names(ENOVIDataObject[] objects) {
		List<String> names = new ArrayList<String>();
		for (ENOVIDataObject o : objects) {
			names.add(o.getObjectName());
		}
		return names;
	}

	@Test
	public void eachWebTypeLists() throws Exception {
		assertTrue(names(nav.list("GWFTemplate", new String[0])).contains("DocumentReview"));
		// The index [0] throws if the filter matches nothing, rather than failing the assert.
		assertEquals("Running", nav.list("GWFProcessInstance", new String[] { "name=" + INSTANCE })[0].getAttrString("state"));
		assertEquals(3, nav.list("GWFActivityInstance", new String[] { "process=" + INSTANCE }).length);
		assertEquals(1, nav.list("GWFWorkItem", new String[] { "process=" + INSTANCE }).length);
		assertEquals(0, nav.list("GWFWorkList", new String[] { "name=NoSuchList" }).length);
	}

	@Test
	public void advancedSearchFindsByNameAndState() throws Exception {
		// The first six characters are "J1" plus four leading digits of the time, so
		// "J11234567890123" gives "name=J11234*", which also matches instances of nearby runs.
		String name = "name=" + INSTANCE.substring(0, 6) + "*";
		// The search criterion is written RUNNING, while the listed attribute reads "Running".
		assertTrue(names(nav.search("GWFProcessInstance", new String[] { "template=DocumentReview", name, "state=RUNNING" })).contains(INSTANCE));
		// This holds only while no instance whose name has that prefix is suspended.
		assertEquals(0, nav.search("GWFProcessInstance", new String[] { name, "state=SUSPENDED" }).length);
	}

	@Test
	public void refreshShowsTheObjectAgain() throws Exception {
		ENOVIDataObject shown = nav.run("lcarefresh", "GWFProcessInstance", new String[] { INSTANCE });
		// The refresh must give a new object, not the one nav holds in listed.
		assertNotSame(nav.listed[0], shown);
		assertEquals(INSTANCE, shown.getObjectName());
	}

	/** USER2 is notified when CheckDocument of ReviewNotice is ready. */
	@Test
	public void refreshShowsAnActivityNotification() throws Exception {
		Navigator other = Navigator.logon("USER2", null);
		ENOVIDataObject shown = other.run("lcarefresh", "GWFWorkItem", new String[] { "process=" + INSTANCE + "N" });
		assertEquals(INSTANCE + "N", shown.getAttrString("process"));
		// The expected type text comes from USER2's message catalog, so it follows that catalog.
		assertEquals(other.session.getMessageCatalog().get("GalWorkflowStates", "ActivityNotification"), shown.getAttrString("gwftype"));
		nav = Navigator.logon("USER1", null);
	}

	@Test
	public void templatesNotAllowedToTheUserAreNotListed() throws Exception {
		assertTrue(names(nav.list("GWFTemplate", new String[0])).contains("DynamicPerformers"));
		Navigator other = Navigator.logon("USER2", null);
		// The template is listed for USER1 but not for USER2.
		assertFalse(names(other.list("GWFTemplate", new String[0])).contains("DynamicPerformers"));
		nav = Navigator.logon("USER1", null);
	}

	@Test
	public void anUnknownWebTypeListsNothing() throws Exception {
		// An unknown web type gives an empty array, not an exception.
		assertEquals(0, nav.list("GWFNoSuchType", new String[0]).length);
	}
}
