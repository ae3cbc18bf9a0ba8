/*
 * Checks through a Navigator session logged on as USER1 that a document attached to a started
 * DocumentReview instance is listed under one where-used relation of the handler but not under the
 * controlling one. It also checks that GalIntegrator creates an ECR, reads back its status by UUID
 * and deletes it. The helper reads the objects that the relation step leaves in nav.listed.
 */
package ca.quavivex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ca.quavivex.GalWFUtil;
import ca.quavivex.integration.GalIntegrator;
import ca.quavivex.workflow.GalCommandHandler;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.lcanavigator.Navigator;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;

import java.util.Arrays;
import java.util.Hashtable;

import org.junit.Before;
import org.junit.Test;

/**
 * On the LCA data of the stand-in: where an LCA document is used in EPM (the relations of
 * ENOVGalWhereUsedHandler, as the Navigator expands them on the document), and GalIntegrator making and deleting an
 * ECR in the LCA server.
 */
public class WhereUsedJobTest extends NavigatorSteps {

	/**
	 * Ends with a dot, so appending a relation name gives the first argument of the relation step.
	 */
	private static final String HANDLER = "ca.quavivex.lcajgalprocessmgmt.lcajgalwhereused.ENOVGalWhereUsedHandler.";
	/**
	 * Static and pre-incremented, so the first name made ends in N1 and names made in the same
	 * millisecond still differ.
	 */
	private static int count;

	@Before
	public void logon() throws Exception {
		// Each test gets a fresh session in nav, the field the helper and the steps use.
		nav = Navigator.logon("USER1", null);
	}

	/** The names of the processes the relation gives for the document. */
	private String whereUsed(String relation, String document) throws Exception {
		nav.step("relation", new String[] { HANDLER + relation, "ENOVIA_VPMDocFile", document });
		// Sized from nav.listed as the relation step just filled it; an empty listing yields "[]",
		// the value expected for the controlling relation.
		String[] names = new String[nav.listed.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = nav.listed[i].getObjectName();
		}
		return Arrays.toString(names);
	}

	@Test
	public void documentAttachedToAProcessIsUsedThere() throws Exception {
		// Millisecond time plus counter makes the instance name unique, so contains() below cannot
		// match an instance of an earlier run.
		String name = "J19N" + System.currentTimeMillis() + "N" + (++count);
		GalCommandHandler.getInstance().createAndStartInstance(GalWFUtil.getServiceFromHash(), "DocumentReview", name,
				new Hashtable());
		nav.run("lcaattach", "GWFProcessInstance", new String[] { name });
		nav.step("choose", new String[] { "ENOVIA_VPMDocFile", "V_ID=DOC-0003" });
		nav.press("onOK");
		assertTrue(whereUsed("WhereUsedInEPM", "DOC-0003").contains(name));
		assertEquals("[]", whereUsed("WhereUsedInEPMControlling", "DOC-0003"));
	}

	@Test
	public void integratorCreatesAndDeletesAnEcr() throws Exception {
		GalIntegrator integrator = new GalIntegrator("ECR", nav.session);
		Hashtable values = new Hashtable();
		values.put("V_name", "Stiffer valve spring");
		values.put("C508_isReleased", "false");
		Hashtable results = integrator.createLCAECR(values, nav.session.getLogonToken());
		assertEquals(Boolean.TRUE, results.get("resultStatus"));
		ENOVIDataObject ecr = (ENOVIDataObject) results.get("CreatedObject");
		// The status read back by UUID is expected to equal the C508_isReleased value given at
		// creation, as a string.
		assertEquals("false", GalIntegrator.queryLCAECRStatus(ecr.getObjectUUID()));
		assertTrue(integrator.deleteLCAECR(ecr, nav.session.getLogonToken()));
		// Once deleted, a lookup by the same UUID is expected to give null.
		assertNull(LCAJDialogUtils.getDataObject(nav.session, ecr.getObjectUUID()));
	}
}
